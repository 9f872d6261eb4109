/*
 * Wires ProfileFragment to its profile layout by looking up required views by id into the
 * fragment's fields. For seven of those views it also installs a debouncing click listener that
 * forwards every click to the fragment's single OnButtomBtnClick handler. Those seven views are
 * also kept in this object's own fields, because unbind must detach their listeners after it has
 * nulled the fragment's fields. Construction needs an inflated layout as source. unbind reverses
 * the binding once, and a second call throws.
 */
package com.raldelor.jiuban.ui.profile;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.raldelor.jiuban.R;
import com.raldelor.jiuban.widget.PhotoWall;
import com.raldelor.jiuban.widget.ProfileGift;
import com.raldelor.jiuban.widget.ProfileModelList;

import pl.droidsonroids.gif.GifTextView;

public class ProfileFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; the null check in unbind depends on this.
   */
  private ProfileFragment target;

  /**
   * Each of these seven fields keeps one clickable view so that unbind can remove its listener;
   * nothing else in this class reads them.
   */
  private View view2131231733;

  private View view2131231672;

  private View view2131231708;

  private View view2131231659;

  private View view2131231713;

  private View view2131231707;

  private View view2131231694;

  /**
   * target is final because the anonymous listeners capture it. Each listener therefore holds a
   * reference to the fragment until unbind removes it from its view.
   */
  public ProfileFragment_ViewBinding(final ProfileFragment target, View source) {
    this.target = target;

    View view;
    target.llContainer = Utils.findRequiredViewAsType(source, R.id.ll_container, "field 'llContainer'", LinearLayout.class);
    target.photoWall = Utils.findRequiredViewAsType(source, R.id.avatar_photoWall, "field 'photoWall'", PhotoWall.class);
    target.tvAge = Utils.findRequiredViewAsType(source, R.id.tv_gender_age, "field 'tvAge'", TextView.class);
    target.tvConstellation = Utils.findRequiredViewAsType(source, R.id.tv_constellation, "field 'tvConstellation'", TextView.class);
    target.tvLevelName = Utils.findRequiredViewAsType(source, R.id.tv_level_name, "field 'tvLevelName'", TextView.class);
    // tvLevel must be a GifTextView from the gif library, a TextView subclass, or the typed lookup
    // fails.
    target.tvLevel = Utils.findRequiredViewAsType(source, R.id.tv_level, "field 'tvLevel'", GifTextView.class);
    target.tvLevelArrow = Utils.findRequiredViewAsType(source, R.id.tv_level_arrow, "field 'tvLevelArrow'", TextView.class);
    // Clickable views are fetched untyped first and cast separately for the field, and the untyped
    // reference is kept for the listener. The description names both the field and the method, so
    // a missing view is reported against both.
    view = Utils.findRequiredView(source, R.id.ll_vip, "field 'llVip' and method 'OnButtomBtnClick'");
    target.llVip = Utils.castView(view, R.id.ll_vip, "field 'llVip'", LinearLayout.class);
    view2131231733 = view;
    // The debouncing listener drops a rapid repeat click, so a fast double tap reaches
    // OnButtomBtnClick once rather than twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All seven listeners call the same method with the clicked view, so the fragment must
        // tell rows apart by the view's id. Adding another clickable row means handling its id
        // there as well.
        target.OnButtomBtnClick(v);
      }
    });
    target.ivVipIcon = Utils.findRequiredViewAsType(source, R.id.iv_vip_icon, "field 'ivVipIcon'", ImageView.class);
    target.tvViplArrow = Utils.findRequiredViewAsType(source, R.id.tv_vip_arrow, "field 'tvViplArrow'", TextView.class);
    target.tvSignature = Utils.findRequiredViewAsType(source, R.id.tv_signature, "field 'tvSignature'", TextView.class);
    target.tvFans = Utils.findRequiredViewAsType(source, R.id.tv_fansnum, "field 'tvFans'", TextView.class);
    target.tvNickTitle = Utils.findRequiredViewAsType(source, R.id.tv_nick_title, "field 'tvNickTitle'", TextView.class);
    target.tvNick = Utils.findRequiredViewAsType(source, R.id.tv_nick, "field 'tvNick'", TextView.class);
    target.tv_room = Utils.findRequiredViewAsType(source, R.id.tv_room, "field 'tv_room'", TextView.class);
    target.tvRelation = Utils.findRequiredViewAsType(source, R.id.tv_relation, "field 'tvRelation'", TextView.class);
    target.tv_city = Utils.findRequiredViewAsType(source, R.id.tv_city, "field 'tv_city'", TextView.class);
    target.tv_hometown = Utils.findRequiredViewAsType(source, R.id.tv_hometown, "field 'tv_hometown'", TextView.class);
    target.tv_hobbies = Utils.findRequiredViewAsType(source, R.id.tv_hobbies, "field 'tv_hobbies'", TextView.class);
    target.tvLastOnlineTime = Utils.findRequiredViewAsType(source, R.id.tv_dynamic_info, "field 'tvLastOnlineTime'", TextView.class);
    // rv_receive_gift and rvModelList use the app's own ProfileGift and ProfileModelList widget
    // classes, so the layout must declare these exact types.
    target.rv_receive_gift = Utils.findRequiredViewAsType(source, R.id.rv_receive_gift, "field 'rv_receive_gift'", ProfileGift.class);
    target.iv_empty = Utils.findRequiredViewAsType(source, R.id.iv_empty, "field 'iv_empty'", ImageView.class);
    target.tv_forbidden_tips = Utils.findRequiredViewAsType(source, R.id.tv_forbidden_tips, "field 'tv_forbidden_tips'", TextView.class);
    target.ll_nick = Utils.findRequiredViewAsType(source, R.id.ll_nick, "field 'll_nick'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.ll_level, "field 'll_level' and method 'OnButtomBtnClick'");
    target.ll_level = Utils.castView(view, R.id.ll_level, "field 'll_level'", LinearLayout.class);
    view2131231672 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnButtomBtnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_room, "field 'll_room' and method 'OnButtomBtnClick'");
    target.ll_room = Utils.castView(view, R.id.ll_room, "field 'll_room'", LinearLayout.class);
    view2131231708 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnButtomBtnClick(v);
      }
    });
    target.ll_fansnum = Utils.findRequiredViewAsType(source, R.id.ll_fansnum, "field 'll_fansnum'", LinearLayout.class);
    target.ll_relation = Utils.findRequiredViewAsType(source, R.id.ll_relation, "field 'll_relation'", LinearLayout.class);
    target.ll_bottom_bar = Utils.findRequiredViewAsType(source, R.id.ll_bottom_bar, "field 'll_bottom_bar'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.ll_follow, "field 'll_follow' and method 'OnButtomBtnClick'");
    target.ll_follow = Utils.castView(view, R.id.ll_follow, "field 'll_follow'", LinearLayout.class);
    view2131231659 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnButtomBtnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_send_gift, "field 'll_send_gift' and method 'OnButtomBtnClick'");
    target.ll_send_gift = Utils.castView(view, R.id.ll_send_gift, "field 'll_send_gift'", LinearLayout.class);
    view2131231713 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnButtomBtnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_report_msg, "field 'll_report_msg' and method 'OnButtomBtnClick'");
    target.ll_report_msg = Utils.castView(view, R.id.ll_report_msg, "field 'll_report_msg'", LinearLayout.class);
    view2131231707 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnButtomBtnClick(v);
      }
    });
    target.rvModelList = Utils.findRequiredViewAsType(source, R.id.rv_model_list, "field 'rvModelList'", ProfileModelList.class);
    target.llModelPanel = Utils.findRequiredViewAsType(source, R.id.ll_model_panel, "field 'llModelPanel'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.ll_phone_num, "field 'llPhoneNum' and method 'OnButtomBtnClick'");
    // Unlike the other clickable rows, this one must be a RelativeLayout in the layout, or the
    // cast fails.
    target.llPhoneNum = Utils.castView(view, R.id.ll_phone_num, "field 'llPhoneNum'", RelativeLayout.class);
    view2131231694 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnButtomBtnClick(v);
      }
    });
    target.tv_phone_num = Utils.findRequiredViewAsType(source, R.id.tv_phone_num, "field 'tv_phone_num'", TextView.class);
  }

  @Override
  public void unbind() {
    ProfileFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first so that a repeated call throws at the null check rather than nulling fields
    // and detaching listeners twice.
    this.target = null;

    target.llContainer = null;
    target.photoWall = null;
    target.tvAge = null;
    target.tvConstellation = null;
    target.tvLevelName = null;
    target.tvLevel = null;
    target.tvLevelArrow = null;
    target.llVip = null;
    target.ivVipIcon = null;
    target.tvViplArrow = null;
    target.tvSignature = null;
    target.tvFans = null;
    target.tvNickTitle = null;
    target.tvNick = null;
    target.tv_room = null;
    target.tvRelation = null;
    target.tv_city = null;
    target.tv_hometown = null;
    target.tv_hobbies = null;
    target.tvLastOnlineTime = null;
    target.rv_receive_gift = null;
    target.iv_empty = null;
    target.tv_forbidden_tips = null;
    target.ll_nick = null;
    target.ll_level = null;
    target.ll_room = null;
    target.ll_fansnum = null;
    target.ll_relation = null;
    target.ll_bottom_bar = null;
    target.ll_follow = null;
    target.ll_send_gift = null;
    target.ll_report_msg = null;
    target.rvModelList = null;
    target.llModelPanel = null;
    target.llPhoneNum = null;
    target.tv_phone_num = null;

    // After the fragment's fields are nulled, these saved references are the only route left to
    // the clickable views. Without this step the views would keep listeners that reference the
    // fragment. All seven fields are non-null here, because the constructor either assigned every
    // one of them or threw before a binding existed.
    view2131231733.setOnClickListener(null);
    view2131231733 = null;
    view2131231672.setOnClickListener(null);
    view2131231672 = null;
    view2131231708.setOnClickListener(null);
    view2131231708 = null;
    view2131231659.setOnClickListener(null);
    view2131231659 = null;
    view2131231713.setOnClickListener(null);
    view2131231713 = null;
    view2131231707.setOnClickListener(null);
    view2131231707 = null;
    view2131231694.setOnClickListener(null);
    view2131231694 = null;
  }
}
