/*
 * Injects the seven views of an invite-seat row into InviteSeatHolder's fields and clears them on
 * unbind. ButterKnife.bind in the holder's constructor creates this object, and unbind may be
 * called only once.
 */
package com.raldelor.jiuban.ui.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raldelor.jiuban.R;
import com.galnoro.uibase.components.CircleImageView;

public class InviteSeatHolder_ViewBinding implements Unbinder {
  private InviteSeatHolder target;

  public InviteSeatHolder_ViewBinding(InviteSeatHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when the id is missing or the view is not of the given class.
    // Here tvLevel is read as a plain TextView, not a GifTextView as in the invite-friends row.
    target.tv_gender_age = Utils.findRequiredViewAsType(source, R.id.tv_gender_age, "field 'tv_gender_age'", TextView.class);
    target.tv_nickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'tv_nickname'", TextView.class);
    target.tv_signature = Utils.findRequiredViewAsType(source, R.id.tv_signature, "field 'tv_signature'", TextView.class);
    target.avatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'avatar'", CircleImageView.class);
    target.tvFamily=Utils.findRequiredViewAsType(source,R.id.tv_family,"field 'tvFamily'",TextView.class);
    target.tvLevel= Utils.findRequiredViewAsType(source,R.id.tv_level,"field 'tvLevel'",TextView.class);
    target.ivNewUser = Utils.findRequiredViewAsType(source, R.id.iv_new_user, "field 'ivNewUser'", ImageView.class);
  }

  @Override
  public void unbind() {
    InviteSeatHolder target = this.target;
    // Clearing target first makes a repeated unbind throw instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_gender_age = null;
    target.tv_nickname = null;
    target.tv_signature = null;
    target.avatar=null;
    target.tvFamily=null;
    target.tvLevel=null;
    target.ivNewUser = null;

  }
}
