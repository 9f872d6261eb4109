/*
 * Connects RoomListFragment's view fields to views found by id in the inflated layout, and sends
 * clicks on the mini-room panel and the open-location button to its onClick, using ButterKnife's
 * helpers. The constructor does every lookup, failing on any missing required view, and keeps the
 * clicked views so unbind can detach their listeners. Unbind clears the fields and listeners and
 * works once; a second call throws.
 */
package com.raldelor.jiuban.ui.main;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.raldelor.jiuban.R;
import com.galnoro.uibase.components.CircleImageView;
import com.galnoro.uibase.widget.pulltoloadview.PullToLoadView;

public class RoomListFragment_ViewBinding implements Unbinder {
  private RoomListFragment target;

  private View rlMiniRoomView;
  private View btnOpenLocationView;

  public RoomListFragment_ViewBinding(final RoomListFragment target, View source) {
    this.target = target;

    View view;
    target.pullToLoadView = Utils.findRequiredViewAsType(source, R.id.pullToLoadView, "field 'pullToLoadView'", PullToLoadView.class);
    target.imgMiniRoomAvatar = Utils.findRequiredViewAsType(source, R.id.img_mini_room_avatar, "field 'imgMiniRoomAvatar'", CircleImageView.class);
    view = Utils.findRequiredView(source, R.id.rl_mini_room, "field 'rlMiniRoom' and method 'onClick'");
    target.rlMiniRoom = Utils.castView(view, R.id.rl_mini_room, "field 'rlMiniRoom'", RelativeLayout.class);
    rlMiniRoomView = view;
    // The debouncing listener delivers a quick double tap as a single click.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.locationView = Utils.findRequiredViewAsType(source, R.id.ll_location, "field 'locationView'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_open_location, "method 'onClick'");
    btnOpenLocationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    RoomListFragment target = this.target;
    // A null target means unbind already ran, so a second call is rejected.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pullToLoadView = null;
    target.imgMiniRoomAvatar = null;
    target.rlMiniRoom = null;
    target.locationView = null;

    // Detaches the listeners so the views no longer hold the fragment.
    rlMiniRoomView.setOnClickListener(null);
    rlMiniRoomView = null;
    btnOpenLocationView.setOnClickListener(null);
    btnOpenLocationView = null;
  }
}
