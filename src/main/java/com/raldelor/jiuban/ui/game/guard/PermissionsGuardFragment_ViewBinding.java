/*
 * Connects PermissionsGuardFragment's layout to the fragment using ButterKnife. The constructor
 * looks up each required view by id, stores it in the fragment's package-private fields, and
 * routes the clicks of eight buttons to the single onButtonClick method. unbind undoes this in
 * reverse: it nulls the fragment fields, detaches every listener, and lets itself be called only
 * once.
 */
package com.raldelor.jiuban.ui.game.guard;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.raldelor.jiuban.R;

public class PermissionsGuardFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared first in unbind; a null here means the bindings are already
   * gone.
   */
  private PermissionsGuardFragment target;

  /**
   * Each clicked view is kept here even when the fragment has no field for it, so unbind can
   * detach its listener; btn_disable_powerMode and btn_start_bob are reachable only through these
   * fields.
   */
  private View clickUsageStats;
  private View clickAlertWindow;
  private View clickInstallPx;
  private View clickProtect;
  private View clickBindBob;
  private View clickBindWz;
  private View clickDisablePowerMode;
  private View clickStartBob;

  public PermissionsGuardFragment_ViewBinding(final PermissionsGuardFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the inflated layout or has the wrong
    // view type. The quoted description appears only in that error message.
    target.llPowerMode = Utils.findRequiredViewAsType(source, R.id.ll_powerMode, "field 'llPowerMode'", LinearLayout.class);
    View view;
    // Views that are both a field and a click target follow one pattern: find the view, cast it to
    // Button for the field, keep the raw view for unbind, then attach the listener.
    view = Utils.findRequiredView(source, R.id.btn_enable_usage_stats, "field 'btnUsageStats' and method 'onButtonClick'");
    target.btnUsageStats = Utils.castView(view, R.id.btn_enable_usage_stats, "field 'btnUsageStats'", Button.class);
    clickUsageStats = view;
    // DebouncingOnClickListener ignores a second click that arrives before the first one is
    // processed, so a double tap calls onButtonClick only once. The clicked view is passed
    // through, which lets the fragment switch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onButtonClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_enable_alert_window, "field 'btnAlertWindow' and method 'onButtonClick'");
    target.btnAlertWindow = Utils.castView(view, R.id.btn_enable_alert_window, "field 'btnAlertWindow'", Button.class);
    clickAlertWindow = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onButtonClick(p0);
      }
    });
    target.llAlertWindow = Utils.findRequiredViewAsType(source, R.id.ll_alertwindow, "field 'llAlertWindow'", LinearLayout.class);
    target.tvTipsJump = Utils.findRequiredViewAsType(source, R.id.tv_tips_jump, "field 'tvTipsJump'", TextView.class);
    target.layoutUsageStats = Utils.findRequiredViewAsType(source, R.id.ll_usagestats, "field 'layoutUsageStats'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_install_px, "field 'btnInstallGameSpace' and method 'onButtonClick'");
    target.btnInstallGameSpace = Utils.castView(view, R.id.btn_install_px, "field 'btnInstallGameSpace'", Button.class);
    clickInstallPx = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onButtonClick(p0);
      }
    });
    target.llProtect = Utils.findRequiredViewAsType(source, R.id.ll_protect, "field 'llProtect'", LinearLayout.class);
    target.tvProtectTitle = Utils.findRequiredViewAsType(source, R.id.tv_protect_title, "field 'tvProtectTitle'", TextView.class);
    target.tvProtectContent = Utils.findRequiredViewAsType(source, R.id.tv_protect_content, "field 'tvProtectContent'", TextView.class);
    target.tvProtectTips = Utils.findRequiredViewAsType(source, R.id.tv_protect_tips, "field 'tvProtectTips'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_protect, "field 'btnProtect' and method 'onButtonClick'");
    target.btnProtect = Utils.castView(view, R.id.btn_protect, "field 'btnProtect'", Button.class);
    clickProtect = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onButtonClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_bind_bob, "field 'btnBindBob' and method 'onButtonClick'");
    target.btnBindBob = Utils.castView(view, R.id.btn_bind_bob, "field 'btnBindBob'", Button.class);
    clickBindBob = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onButtonClick(p0);
      }
    });
    target.llBobBind = Utils.findRequiredViewAsType(source, R.id.ll_bob_bind, "field 'llBobBind'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_bind_wz, "field 'btnBindWz' and method 'onButtonClick'");
    target.btnBindWz = Utils.castView(view, R.id.btn_bind_wz, "field 'btnBindWz'", Button.class);
    clickBindWz = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onButtonClick(p0);
      }
    });
    target.llWzBind = Utils.findRequiredViewAsType(source, R.id.ll_wz_bind, "field 'llWzBind'", LinearLayout.class);
    target.llPingxing = Utils.findRequiredViewAsType(source, R.id.ll_pingxing, "field 'llPingxing'", LinearLayout.class);
    // These two buttons are wired only for clicks; the fragment has no field for them.
    view = Utils.findRequiredView(source, R.id.btn_disable_powerMode, "method 'onButtonClick'");
    clickDisablePowerMode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onButtonClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_start_bob, "method 'onButtonClick'");
    clickStartBob = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onButtonClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // A second unbind call throws instead of silently doing nothing. The target field is cleared
    // before the fragment's fields are touched, so any later call fails.
    PermissionsGuardFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llPowerMode = null;
    target.btnUsageStats = null;
    target.btnAlertWindow = null;
    target.llAlertWindow = null;
    target.tvTipsJump = null;
    target.layoutUsageStats = null;
    target.btnInstallGameSpace = null;
    target.llProtect = null;
    target.tvProtectTitle = null;
    target.tvProtectContent = null;
    target.tvProtectTips = null;
    target.btnProtect = null;
    target.btnBindBob = null;
    target.llBobBind = null;
    target.btnBindWz = null;
    target.llWzBind = null;
    target.llPingxing = null;

    // Detaching the listeners drops their references to the fragment held through the captured
    // target, even if the views themselves stay alive.
    clickUsageStats.setOnClickListener(null);
    clickUsageStats = null;
    clickAlertWindow.setOnClickListener(null);
    clickAlertWindow = null;
    clickInstallPx.setOnClickListener(null);
    clickInstallPx = null;
    clickProtect.setOnClickListener(null);
    clickProtect = null;
    clickBindBob.setOnClickListener(null);
    clickBindBob = null;
    clickBindWz.setOnClickListener(null);
    clickBindWz = null;
    clickDisablePowerMode.setOnClickListener(null);
    clickDisablePowerMode = null;
    clickStartBob.setOnClickListener(null);
    clickStartBob = null;
  }
}
