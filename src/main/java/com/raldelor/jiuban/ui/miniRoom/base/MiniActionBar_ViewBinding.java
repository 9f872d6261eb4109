package com.raldelor.jiuban.ui.miniRoom.base;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raldelor.jiuban.R;

public class MiniActionBar_ViewBinding implements Unbinder {
  private MiniActionBar target;

  public MiniActionBar_ViewBinding(MiniActionBar target) {
    this(target, target);
  }

  public MiniActionBar_ViewBinding(MiniActionBar target, View source) {
    this.target = target;

    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvSubTitle = Utils.findRequiredViewAsType(source, R.id.tv_sub_title, "field 'tvSubTitle'", TextView.class);
    target.rlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'rlTitle'", RelativeLayout.class);
    target.ivBarMenu = Utils.findRequiredViewAsType(source, R.id.iv_bar_menu, "field 'ivBarMenu'", ImageView.class);
    target.tvBarMenu = Utils.findRequiredViewAsType(source, R.id.tv_bar_menu, "field 'tvBarMenu'", TextView.class);
    target.actionBarMenu = Utils.findRequiredViewAsType(source, R.id.action_bar_menu, "field 'actionBarMenu'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    MiniActionBar target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.tvTitle = null;
    target.tvSubTitle = null;
    target.rlTitle = null;
    target.ivBarMenu = null;
    target.tvBarMenu = null;
    target.actionBarMenu = null;
  }
}
