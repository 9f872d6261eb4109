/*
 * Butter Knife binding for FamilySettingFragment. The constructor looks up each required view in
 * the inflated layout, casts it and stores it in the fragment's field. It forwards clicks to
 * OnClick and the group row's long-press to onLongClick. Click listeners are
 * DebouncingOnClickListener, which drops repeated taps that arrive too close together. unbind may
 * run once: it nulls the fragment's view fields and detaches every listener attached here.
 */
package com.raldelor.jiuban.ui.family.family;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.raldelor.jiuban.R;
import com.galnoro.uibase.components.CircleImageView;

public class FamilySettingFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value marks the binding as already cleared.
   */
  private FamilySettingFragment target;

  /**
   * Each view that got a listener is kept in a field, so unbind can detach the listener later.
   */
  private View view2131231393;

  private View view2131231746;

  private View view2131232285;

  private View view2131232287;

  private View view2131232286;

  public FamilySettingFragment_ViewBinding(final FamilySettingFragment target, View source) {
    this.target = target;

    // findRequiredView throws when the id is absent from the layout. The description string names
    // the field and method for that error message.
    View view;
    target.imageAvatar = Utils.findRequiredViewAsType(source, R.id.image_avatar, "field 'imageAvatar'", ImageView.class);
    // The avatar is looked up, cast, stored and given its click listener. The same pattern repeats
    // below for the logout button and each row.
    view = Utils.findRequiredView(source, R.id.hi_profile_headicon, "field 'hiProfileHeadicon' and method 'OnClick'");
    target.hiProfileHeadicon = Utils.castView(view, R.id.hi_profile_headicon, "field 'hiProfileHeadicon'", CircleImageView.class);
    view2131231393 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    target.tvFamilyName = Utils.findRequiredViewAsType(source, R.id.tv_family_name, "field 'tvFamilyName'", TextView.class);
    target.tvFamilyNameArrow = Utils.findRequiredViewAsType(source, R.id.tv_family_name_arrow, "field 'tvFamilyNameArrow'", TextView.class);
    target.tvFamilyQq = Utils.findRequiredViewAsType(source, R.id.tv_family_qq, "field 'tvFamilyQq'", TextView.class);
    target.tvFamilyQqArrow = Utils.findRequiredViewAsType(source, R.id.tv_family_qq_arrow, "field 'tvFamilyQqArrow'", TextView.class);
    target.tvFamilyNotice = Utils.findRequiredViewAsType(source, R.id.tv_family_notice, "field 'tvFamilyNotice'", TextView.class);
    target.tvFamilyNoticeArrow = Utils.findRequiredViewAsType(source, R.id.tv_family_notice_arrow, "field 'tvFamilyNoticeArrow'", TextView.class);
    target.tvFamilyManager = Utils.findRequiredViewAsType(source, R.id.tv_family_manager, "field 'tvFamilyManager'", TextView.class);
    view = Utils.findRequiredView(source, R.id.logout, "field 'logout' and method 'OnClick'");
    target.logout = Utils.castView(view, R.id.logout, "field 'logout'", TextView.class);
    view2131231746 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_family_name, "field 'rlFamilyName' and method 'OnClick'");
    target.rlFamilyName = Utils.castView(view, R.id.rl_family_name, "field 'rlFamilyName'", RelativeLayout.class);
    view2131232285 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    // The group row is the only view given both a click and a long-click listener.
    view = Utils.findRequiredView(source, R.id.rl_family_qq, "field 'rlFamilyQq', method 'OnClick', and method 'onLongClick'");
    target.rlFamilyQq = Utils.castView(view, R.id.rl_family_qq, "field 'rlFamilyQq'", RelativeLayout.class);
    view2131232287 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    // This listener is not debounced. Its boolean result tells the framework whether the
    // long-press was consumed.
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View v) {
        return target.onLongClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_family_notice, "field 'rlFamilyNotice' and method 'OnClick'");
    target.rlFamilyNotice = Utils.castView(view, R.id.rl_family_notice, "field 'rlFamilyNotice'", RelativeLayout.class);
    view2131232286 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    FamilySettingFragment target = this.target;
    // A second unbind call fails here with a clear message, before it would touch fields that are
    // already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageAvatar = null;
    target.hiProfileHeadicon = null;
    target.tvFamilyName = null;
    target.tvFamilyNameArrow = null;
    target.tvFamilyQq = null;
    target.tvFamilyQqArrow = null;
    target.tvFamilyNotice = null;
    target.tvFamilyNoticeArrow = null;
    target.tvFamilyManager = null;
    target.logout = null;
    target.rlFamilyName = null;
    target.rlFamilyQq = null;
    target.rlFamilyNotice = null;

    // Detaching the listeners stops the views from keeping a reference to the fragment after
    // unbind. The group row also loses its long-click listener.
    view2131231393.setOnClickListener(null);
    view2131231393 = null;
    view2131231746.setOnClickListener(null);
    view2131231746 = null;
    view2131232285.setOnClickListener(null);
    view2131232285 = null;
    view2131232287.setOnClickListener(null);
    view2131232287.setOnLongClickListener(null);
    view2131232287 = null;
    view2131232286.setOnClickListener(null);
    view2131232286 = null;
  }
}
