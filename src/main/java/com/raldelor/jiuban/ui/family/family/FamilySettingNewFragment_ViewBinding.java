/*
 * Butterknife binding for FamilySettingNewFragment. The constructor looks up every view the
 * fragment uses in the inflated layout and stores it in the fragment's fields. It also attaches
 * debouncing click listeners to five of them, each calling the fragment's OnClick. unbind() nulls
 * the fragment's fields, detaches those listeners and drops its own references. It may be called
 * once; a second call throws.
 */
package com.raldelor.jiuban.ui.family.family;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.raldelor.jiuban.R;
import com.galnoro.uibase.components.CircleImageView;

public class FamilySettingNewFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind, which uses null to detect a repeated unbind.
   */
  private FamilySettingNewFragment target;

  /**
   * These five fields keep the views that got click listeners, so unbind can detach the listeners
   * after the fragment's fields are already null.
   */
  private View hiProfileHeadiconView;

  private View rlFamilyNameView;

  private View rlFamilyTypesView;

  private View rlFamilyNoticeView;

  private View logoutView;

  public FamilySettingNewFragment_ViewBinding(final FamilySettingNewFragment target,
      View source) {
    this.target = target;

    // The required lookups throw, with the description string as the message, if the layout lacks
    // the id or the view has the wrong type.
    target.imageAvatar = Utils.findRequiredViewAsType(source, R.id.image_avatar, "field 'imageAvatar'", ImageView.class);
    View view;
    // Lookup and cast are split so the same view can be both stored in the fragment field and kept
    // here for unbinding.
    view = Utils.findRequiredView(source, R.id.hi_profile_headicon, "field 'hiProfileHeadicon' and method 'OnClick'");
    target.hiProfileHeadicon = Utils.castView(view, R.id.hi_profile_headicon, "field 'hiProfileHeadicon'", CircleImageView.class);
    hiProfileHeadiconView = view;
    // Butterknife's debouncing listener ignores a further click in quick succession. Every bound
    // row passes its own view to OnClick, which switches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OnClick(clicked);
      }
    });
    target.avatarLayout = Utils.findRequiredViewAsType(source, R.id.avatar_layout, "field 'avatarLayout'", RelativeLayout.class);
    target.rlHeadImage = Utils.findRequiredViewAsType(source, R.id.rl_head_image, "field 'rlHeadImage'", RelativeLayout.class);
    target.tvFamilyNameTitle = Utils.findRequiredViewAsType(source, R.id.tv_family_name_title, "field 'tvFamilyNameTitle'", TextView.class);
    target.tvFamilyName = Utils.findRequiredViewAsType(source, R.id.tv_family_name, "field 'tvFamilyName'", TextView.class);
    target.tvFamilyNameArrow = Utils.findRequiredViewAsType(source, R.id.tv_family_name_arrow, "field 'tvFamilyNameArrow'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_family_name, "field 'rlFamilyName' and method 'OnClick'");
    target.rlFamilyName = Utils.castView(view, R.id.rl_family_name, "field 'rlFamilyName'", RelativeLayout.class);
    rlFamilyNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OnClick(clicked);
      }
    });
    target.tvFamilyTypes = Utils.findRequiredViewAsType(source, R.id.tv_family_types, "field 'tvFamilyTypes'", TextView.class);
    target.llFamilyTypes = Utils.findRequiredViewAsType(source, R.id.ll_family_types, "field 'llFamilyTypes'", LinearLayout.class);
    target.tvFamilyTypesTips = Utils.findRequiredViewAsType(source, R.id.tv_family_types_tips, "field 'tvFamilyTypesTips'", TextView.class);
    target.tvFamilyTypesArrow = Utils.findRequiredViewAsType(source, R.id.tv_family_types_arrow, "field 'tvFamilyTypesArrow'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_family_types, "field 'rlFamilyTypes' and method 'OnClick'");
    target.rlFamilyTypes = Utils.castView(view, R.id.rl_family_types, "field 'rlFamilyTypes'", RelativeLayout.class);
    rlFamilyTypesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OnClick(clicked);
      }
    });
    target.tvFamilyNoticeTitle = Utils.findRequiredViewAsType(source, R.id.tv_family_notice_title, "field 'tvFamilyNoticeTitle'", TextView.class);
    target.tvFamilyNotice = Utils.findRequiredViewAsType(source, R.id.tv_family_notice, "field 'tvFamilyNotice'", TextView.class);
    target.tvFamilyNoticeArrow = Utils.findRequiredViewAsType(source, R.id.tv_family_notice_arrow, "field 'tvFamilyNoticeArrow'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_family_notice, "field 'rlFamilyNotice' and method 'OnClick'");
    target.rlFamilyNotice = Utils.castView(view, R.id.rl_family_notice, "field 'rlFamilyNotice'", RelativeLayout.class);
    rlFamilyNoticeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OnClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.logout, "field 'logout' and method 'OnClick'");
    target.logout = Utils.castView(view, R.id.logout, "field 'logout'", TextView.class);
    logoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OnClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    FamilySettingNewFragment target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageAvatar = null;
    target.hiProfileHeadicon = null;
    target.avatarLayout = null;
    target.rlHeadImage = null;
    target.tvFamilyNameTitle = null;
    target.tvFamilyName = null;
    target.tvFamilyNameArrow = null;
    target.rlFamilyName = null;
    target.tvFamilyTypes = null;
    target.llFamilyTypes = null;
    target.tvFamilyTypesTips = null;
    target.tvFamilyTypesArrow = null;
    target.rlFamilyTypes = null;
    target.tvFamilyNoticeTitle = null;
    target.tvFamilyNotice = null;
    target.tvFamilyNoticeArrow = null;
    target.rlFamilyNotice = null;
    target.logout = null;

    // Listeners are removed so the views no longer reference the fragment through their click
    // handlers once unbound.
    hiProfileHeadiconView.setOnClickListener(null);
    hiProfileHeadiconView = null;
    rlFamilyNameView.setOnClickListener(null);
    rlFamilyNameView = null;
    rlFamilyTypesView.setOnClickListener(null);
    rlFamilyTypesView = null;
    rlFamilyNoticeView.setOnClickListener(null);
    rlFamilyNoticeView = null;
    logoutView.setOnClickListener(null);
    logoutView = null;
  }
}
