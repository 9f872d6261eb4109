/*
 * Binds ScoreRoomFriendsFragment's member list to the pullToLoadView view and its invite button to
 * btn_room_add, each found by id and checked by type in the given root view. unbind nulls both
 * fields, and a second unbind throws IllegalStateException.
 */
package com.raldelor.jiuban.ui.room;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raldelor.jiuban.R;
import com.galnoro.uibase.widget.pulltoloadview.PullToLoadView;

public class ScoreRoomFriendsFragment_ViewBinding implements Unbinder {
  private ScoreRoomFriendsFragment target;

  public ScoreRoomFriendsFragment_ViewBinding(ScoreRoomFriendsFragment target, View source) {
    this.target = target;

    // A missing view or one of the wrong type makes this throw while binding, rather than leaving
    // a null field to fail later.
    target.member_list = Utils.findRequiredViewAsType(source, R.id.pullToLoadView, "field 'member_list'", PullToLoadView.class);
    target.btnInvent = Utils.findRequiredViewAsType(source, R.id.btn_room_add, "field 'btnInvent'", Button.class);
  }

  @Override
  public void unbind() {
    ScoreRoomFriendsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.member_list = null;
    target.btnInvent = null;
  }
}
