/*
 * Connects TribeApplyFragment's view fields to views in the inflated layout by id and sends clicks
 * on the refuse, agree and user views to OnItemClick. It uses ButterKnife's Utils, where
 * findRequiredViewAsType throws if a view is missing or has another type. The constructor does all
 * the lookups and listener setup at once. unbind reverses this exactly once, clearing both the
 * fields and the listeners.
 */
package com.raldelor.jiuban.ui.openim.tribe;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.raldelor.jiuban.R;
import com.galnoro.uibase.components.CircleImageView;

import pl.droidsonroids.gif.GifTextView;

public class TribeApplyFragment_ViewBinding implements Unbinder {
  private TribeApplyFragment target;

  /**
   * The clickable views are kept only so that unbind can detach their listeners.
   */
  private View view2131231014;

  private View view2131230977;

  private View view2131232369;

  public TribeApplyFragment_ViewBinding(final TribeApplyFragment target, View source) {
    this.target = target;

    View view;
    // Every view lookup must succeed before any listener is set. A layout lacking one of these ids
    // fails here, not at first use.
    target.tvBody = Utils.findRequiredViewAsType(source, R.id.tv_body, "field 'tvBody'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvSignature = Utils.findRequiredViewAsType(source, R.id.tv_signature, "field 'tvSignature'", TextView.class);
    target.tvFamily = Utils.findRequiredViewAsType(source, R.id.tv_family, "field 'tvFamily'", TextView.class);
    target.tvLevel = Utils.findRequiredViewAsType(source, R.id.tv_level, "field 'tvLevel'", GifTextView.class);
    target.tvGenderAge = Utils.findRequiredViewAsType(source, R.id.tv_gender_age, "field 'tvGenderAge'", TextView.class);
    target.ivNewUser = Utils.findRequiredViewAsType(source, R.id.iv_new_user, "field 'ivNewUser'", ImageView.class);
    target.tvNickName = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'tvNickName'", TextView.class);
    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'", CircleImageView.class);
    target.llBottomBtn = Utils.findRequiredViewAsType(source, R.id.ll_bottom_btn, "field 'llBottomBtn'", LinearLayout.class);
    target.tvResults = Utils.findRequiredViewAsType(source, R.id.tv_results, "field 'tvResults'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_refuse, "method 'OnItemClick'");
    view2131231014 = view;
    // DebouncingOnClickListener ignores a click that arrives right after another one, so a quick
    // double tap cannot send reject or accept twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OnItemClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_agree, "method 'OnItemClick'");
    view2131230977 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OnItemClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_user_item, "method 'OnItemClick'");
    view2131232369 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OnItemClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    TribeApplyFragment target = this.target;
    // A second unbind throws. Clearing target first makes any later call fail fast instead of
    // touching stale views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvBody = null;
    target.tvTitle = null;
    target.tvSignature = null;
    target.tvFamily = null;
    target.tvLevel = null;
    target.tvGenderAge = null;
    target.ivNewUser = null;
    target.tvNickName = null;
    target.ivAvatar = null;
    target.llBottomBtn = null;
    target.tvResults = null;

    // Removing the listeners stops the views from keeping the fragment reachable through their
    // click handlers.
    view2131231014.setOnClickListener(null);
    view2131231014 = null;
    view2131230977.setOnClickListener(null);
    view2131230977 = null;
    view2131232369.setOnClickListener(null);
    view2131232369 = null;
  }
}
