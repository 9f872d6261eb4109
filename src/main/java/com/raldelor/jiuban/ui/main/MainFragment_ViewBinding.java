/*
 * Binds MainFragment's view fields to views found by id under source, and sends clicks on three of
 * those views to the fragment's onButtonsClick. The constructor looks up each required view, casts
 * it to the field's type and stores it on the target. It also keeps the three clickable views in
 * its own fields, so unbind can detach their listeners later. unbind nulls every field it set and
 * must run at most once, because a second call throws once target is null.
 */
package com.raldelor.jiuban.ui.main;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.raldelor.jiuban.R;
import com.raldelor.jiuban.widget.banner.Banner;
import com.raldelor.jiuban.widget.tagTab.indicator.ScrollIndicatorView;
import com.galnoro.uibase.components.CircleImageView;
import com.galnoro.uibase.widget.pulltoloadview.MySwipeRefreshLayout;

import ru.noties.scrollable.ScrollableLayout;

public class MainFragment_ViewBinding implements Unbinder {
  /**
   * Held until unbind; a null value marks the binding as already cleared.
   */
  private MainFragment target;

  private View rlErrorPanelView;

  private View rlMiniRoomView;

  private View rlFollowAllView;

  public MainFragment_ViewBinding(final MainFragment target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws with a message naming the field or method when the id is absent,
    // so a layout missing any of these views fails here rather than later.
    view = Utils.findRequiredView(source, R.id.rl_error_panel, "field 'rlErrorPanel' and method 'onButtonsClick'");
    target.rlErrorPanel = Utils.castView(view, R.id.rl_error_panel, "field 'rlErrorPanel'", RelativeLayout.class);
    rlErrorPanelView = view;
    // DebouncingOnClickListener ignores repeated clicks that come in quick succession, so a fast
    // double tap reaches onButtonsClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onButtonsClick(p0);
      }
    });
    target.ivError = Utils.findRequiredViewAsType(source, R.id.iv_error, "field 'ivError'", ImageView.class);
    target.mBanner = Utils.findRequiredViewAsType(source, R.id.id_banner, "field 'mBanner'", Banner.class);
    target.tabIndicator = Utils.findRequiredViewAsType(source, R.id.tab_indicator, "field 'tabIndicator'", ScrollIndicatorView.class);
    target.roomPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'roomPager'", ViewPager.class);
    target.scrollContainer = Utils.findRequiredViewAsType(source, R.id.scroll_container, "field 'scrollContainer'", ScrollableLayout.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", MySwipeRefreshLayout.class);
    target.imgMiniRoomAvatar = Utils.findRequiredViewAsType(source, R.id.img_mini_room_avatar, "field 'imgMiniRoomAvatar'", CircleImageView.class);
    view = Utils.findRequiredView(source, R.id.rl_mini_room, "field 'rlMiniRoom' and method 'onButtonsClick'");
    target.rlMiniRoom = Utils.castView(view, R.id.rl_mini_room, "field 'rlMiniRoom'", RelativeLayout.class);
    rlMiniRoomView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onButtonsClick(p0);
      }
    });
    target.followLinearLayout = Utils.findRequiredViewAsType(source, R.id.ll_follow, "field 'followLinearLayout'", LinearLayout.class);
    target.starRoomView = Utils.findRequiredViewAsType(source, R.id.starRoom_View, "field 'starRoomView'", RecyclerView.class);
    // Only a click listener is bound here and the fragment has no field for this view, so
    // rlFollowAllView is the only reference unbind can use to detach it.
    view = Utils.findRequiredView(source, R.id.rl_follow_all, "method 'onButtonsClick'");
    rlFollowAllView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onButtonsClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    MainFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Target is cleared before the fields, so a second unbind throws above instead of running the
    // cleanup again.
    this.target = null;

    target.rlErrorPanel = null;
    target.ivError = null;
    target.mBanner = null;
    target.tabIndicator = null;
    target.roomPager = null;
    target.scrollContainer = null;
    target.swipeRefreshLayout = null;
    target.imgMiniRoomAvatar = null;
    target.rlMiniRoom = null;
    target.followLinearLayout = null;
    target.starRoomView = null;

    // The anonymous listeners capture target, so removing them stops the views from holding on to
    // the fragment after unbind.
    rlErrorPanelView.setOnClickListener(null);
    rlErrorPanelView = null;
    rlMiniRoomView.setOnClickListener(null);
    rlMiniRoomView = null;
    rlFollowAllView.setOnClickListener(null);
    rlFollowAllView = null;
  }
}
