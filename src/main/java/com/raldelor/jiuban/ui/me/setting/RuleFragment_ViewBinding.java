/*
 * Connects seven rule entries in the RuleFragment layout to the fragment's single onClick handler,
 * and later disconnects them. The constructor finds each view by id in source, keeps it in a
 * private field and gives it a debouncing listener that passes the clicked view to target.onClick.
 * unbind must then run once, removing every listener and clearing the same fields.
 */
package com.raldelor.jiuban.ui.me.setting;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.raldelor.jiuban.R;

public class RuleFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which also marks the bindings as already cleared.
   */
  private RuleFragment target;

  /**
   * These view fields exist only so unbind can detach listeners; the fragment gets no field for
   * these views.
   */
  private View tvRuleId;

  private View tvRuleRoom;

  private View tvRuleEvent;

  private View tvRuleGain;

  private View tvRuleLevel;

  private View tvRuleVip;

  private View tvRuleCoManage;

  public RuleFragment_ViewBinding(final RuleFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException naming method 'onClick' when the id is absent
    // from source, so a layout missing any of the seven ids fails at bind time rather than on
    // first click.
    view = Utils.findRequiredView(source, R.id.tv_rule_id, "method 'onClick'");
    tvRuleId = view;
    // The debouncing listener drops rapid repeat clicks, and all seven views call the same
    // onClick, which has to tell them apart by the view it receives, for example by its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_rule_room, "method 'onClick'");
    tvRuleRoom = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_rule_event, "method 'onClick'");
    tvRuleEvent = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_rule_gain, "method 'onClick'");
    tvRuleGain = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_rule_level, "method 'onClick'");
    tvRuleLevel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_rule_vip, "method 'onClick'");
    tvRuleVip = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_rule_co_manage, "method 'onClick'");
    tvRuleCoManage = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // A second call throws a clear error here instead of failing on the view fields, which are
    // already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Listeners are removed because each anonymous listener captures target, so a view left with
    // its listener would keep the fragment reachable.
    tvRuleId.setOnClickListener(null);
    tvRuleId = null;
    tvRuleRoom.setOnClickListener(null);
    tvRuleRoom = null;
    tvRuleEvent.setOnClickListener(null);
    tvRuleEvent = null;
    tvRuleGain.setOnClickListener(null);
    tvRuleGain = null;
    tvRuleLevel.setOnClickListener(null);
    tvRuleLevel = null;
    tvRuleVip.setOnClickListener(null);
    tvRuleVip = null;
    tvRuleCoManage.setOnClickListener(null);
    tvRuleCoManage = null;
  }
}
