/*
 * Binds GameMessageHodler's game_view field to the RoomGameLinkView with id game_view in the row,
 * and clears it on unbind.
 */
package com.raldelor.jiuban.widget.message;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raldelor.jiuban.R;
import com.raldelor.jiuban.ui.openim.widget.RoomGameLinkView;

public class GameMessageHodler_ViewBinding implements Unbinder {
  private GameMessageHodler target;

  public GameMessageHodler_ViewBinding(GameMessageHodler target, View source) {
    this.target = target;

    target.game_view = Utils.findRequiredViewAsType(source, R.id.game_view, "field 'game_view'", RoomGameLinkView.class);
  }

  @Override
  public void unbind() {
    GameMessageHodler target = this.target;
    // After the first unbind target is null, so any later call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.game_view = null;
  }
}
