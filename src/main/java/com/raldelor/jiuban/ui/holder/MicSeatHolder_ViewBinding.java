/*
 * Connects a MicSeatHolder to a seat layout through ButterKnife. The constructor assigns all
 * twelve bound fields from views found in source, and unbind drops the target reference and then
 * nulls every field. Once unbound, the holder's views are null, so the holder cannot render a seat
 * again until a new binding is made.
 */
package com.raldelor.jiuban.ui.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raldelor.jiuban.R;
import com.raldelor.jiuban.widget.AvatarEmotionView;
import com.raldelor.jiuban.widget.CircleAvatarImageView;
import com.raldelor.jiuban.widget.DiceView;

public class MicSeatHolder_ViewBinding implements Unbinder {
  private MicSeatHolder target;

  public MicSeatHolder_ViewBinding(MicSeatHolder target, View source) {
    this.target = target;

    // Each typed lookup throws if the id is missing from source or the view is not of the given
    // class. The quoted field name appears in that error.
    target.avatar_imageview = Utils.findRequiredViewAsType(source, R.id.chatroom_mic_avatar, "field 'avatar_imageview'", CircleAvatarImageView.class);
    target.chatroom_mic_avatar_bigger = Utils.findRequiredViewAsType(source, R.id.chatroom_mic_avatar_bigger, "field 'chatroom_mic_avatar_bigger'", CircleAvatarImageView.class);
    target.mic_disable_img = Utils.findRequiredViewAsType(source, R.id.chatroom_mic_disable_img, "field 'mic_disable_img'", ImageView.class);
    target.ivCloseMic = Utils.findRequiredViewAsType(source, R.id.ic_colse_mic, "field 'ivCloseMic'", ImageView.class);
    target.hat = Utils.findRequiredViewAsType(source, R.id.hat, "field 'hat'", ImageView.class);
    target.labelling = Utils.findRequiredViewAsType(source, R.id.labelling, "field 'labelling'", ImageView.class);
    target.select_text = Utils.findRequiredViewAsType(source, R.id.select_text, "field 'select_text'", TextView.class);
    // The press overlay is looked up as a plain View, with no class check, because the holder only
    // sets tags and listeners on it.
    target.chatroom_mic_press = Utils.findRequiredView(source, R.id.chatroom_mic_press, "field 'chatroom_mic_press'");
    target.tv_mic_name = Utils.findRequiredViewAsType(source, R.id.chatroom_mic_name, "field 'tv_mic_name'", TextView.class);
    target.tv_mic_charm = Utils.findRequiredViewAsType(source, R.id.chatroom_charm, "field 'tv_mic_charm'", TextView.class);
    target.animEmojiView = Utils.findRequiredViewAsType(source, R.id.anim_emoji, "field 'animEmojiView'", AvatarEmotionView.class);
    target.diceView = Utils.findRequiredViewAsType(source, R.id.dice_view, "field 'diceView'", DiceView.class);
  }

  @Override
  public void unbind() {
    MicSeatHolder target = this.target;
    // The target is cleared first, so calling unbind a second time throws here instead of
    // repeating the clearing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.avatar_imageview = null;
    target.chatroom_mic_avatar_bigger = null;
    target.mic_disable_img = null;
    target.ivCloseMic = null;
    target.hat = null;
    target.labelling = null;
    target.select_text = null;
    target.chatroom_mic_press = null;
    target.tv_mic_name = null;
    target.tv_mic_charm = null;
    target.animEmojiView = null;
    target.diceView = null;
  }
}
