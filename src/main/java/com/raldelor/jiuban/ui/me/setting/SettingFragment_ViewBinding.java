/*
 * Binds the SettingFragment layout in two ways: it writes five views (two TextViews, a
 * RelativeLayout and two CheckBoxes) into fragment fields, and it gives nine views a debouncing
 * click listener that forwards to target.onClick. Three views, rl_bob_bind, btn_vip_hidden and
 * btn_location_hidden, are both fragment fields and click sources. unbind reverses both steps: it
 * nulls the fragment fields, then detaches the nine listeners, and it throws if called a second
 * time.
 */
package com.raldelor.jiuban.ui.me.setting;

import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.raldelor.jiuban.R;

public class SettingFragment_ViewBinding implements Unbinder {
  /**
   * Becomes null in unbind, which is how a repeated unbind is detected.
   */
  private SettingFragment target;

  /**
   * The nine private view fields are kept only so unbind can remove their listeners.
   */
  private View rlBobBindView;

  private View btnVipHiddenView;

  private View btnLocationHiddenView;

  private View tvInventNoticeView;

  private View tvAboutView;

  private View tvFeedbackView;

  private View tvPrivacyView;

  private View tvRegisterView;

  private View logoutView;

  public SettingFragment_ViewBinding(final SettingFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType both finds and type-checks the view: a missing id, or a view that is
    // not a TextView, throws IllegalStateException quoting the field description.
    target.tvBobBindArrow = Utils.findRequiredViewAsType(source, R.id.tv_bob_bind_arrow, "field 'tvBobBindArrow'", TextView.class);
    // The view is looked up once and used twice, once cast into the fragment field and once kept
    // for the listener, so the description names both uses.
    view = Utils.findRequiredView(source, R.id.rl_bob_bind, "field 'rlBobBind' and method 'onClick'");
    // castView throws if the view at rl_bob_bind is not a RelativeLayout, before any listener is
    // attached to it.
    target.rlBobBind = Utils.castView(view, R.id.rl_bob_bind, "field 'rlBobBind'", RelativeLayout.class);
    rlBobBindView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvBobBindTitle = Utils.findRequiredViewAsType(source, R.id.tv_bob_bind_title, "field 'tvBobBindTitle'", TextView.class);
    // A CheckBox toggles its checked state before its click listener runs, so onClick sees the new
    // state of btnVipHidden.
    view = Utils.findRequiredView(source, R.id.btn_vip_hidden, "field 'btnVipHidden' and method 'onClick'");
    target.btnVipHidden = Utils.castView(view, R.id.btn_vip_hidden, "field 'btnVipHidden'", CheckBox.class);
    btnVipHiddenView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_location_hidden, "field 'btnLocationHidden' and method 'onClick'");
    target.btnLocationHidden = Utils.castView(view, R.id.btn_location_hidden, "field 'btnLocationHidden'", CheckBox.class);
    btnLocationHiddenView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // From here on the views are click-only: the fragment gets no field, and only the private
    // reference is kept.
    view = Utils.findRequiredView(source, R.id.tv_invent_notice, "method 'onClick'");
    tvInventNoticeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_about, "method 'onClick'");
    tvAboutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_feedback, "method 'onClick'");
    tvFeedbackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_privacy, "method 'onClick'");
    tvPrivacyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_register, "method 'onClick'");
    tvRegisterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.logout, "method 'onClick'");
    logoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // Copying to a local lets the fragment's fields be cleared after this.target is already null.
    SettingFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fragment fields are nulled first so the fragment does not hold views of a discarded
    // layout; the listener views are handled separately below.
    target.tvBobBindArrow = null;
    target.rlBobBind = null;
    target.tvBobBindTitle = null;
    target.btnVipHidden = null;
    target.btnLocationHidden = null;

    // Listeners are detached because each anonymous listener captures target.
    rlBobBindView.setOnClickListener(null);
    rlBobBindView = null;
    btnVipHiddenView.setOnClickListener(null);
    btnVipHiddenView = null;
    btnLocationHiddenView.setOnClickListener(null);
    btnLocationHiddenView = null;
    tvInventNoticeView.setOnClickListener(null);
    tvInventNoticeView = null;
    tvAboutView.setOnClickListener(null);
    tvAboutView = null;
    tvFeedbackView.setOnClickListener(null);
    tvFeedbackView = null;
    tvPrivacyView.setOnClickListener(null);
    tvPrivacyView = null;
    tvRegisterView.setOnClickListener(null);
    tvRegisterView = null;
    logoutView.setOnClickListener(null);
    logoutView = null;
  }
}
