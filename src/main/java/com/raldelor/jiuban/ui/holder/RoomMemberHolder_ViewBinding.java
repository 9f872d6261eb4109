/*
 * Looks up each view of a RoomMemberHolder row by id, assigns it to the holder's matching field,
 * and clears those fields again on unbind. Utils.findRequiredViewAsType throws, quoting the field
 * name, if an id is absent or its view has another type. A layout missing one of these ids
 * therefore fails at bind time rather than on first use.
 */
package com.raldelor.jiuban.ui.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raldelor.jiuban.R;
import com.galnoro.uibase.components.CircleImageView;

import pl.droidsonroids.gif.GifTextView;

public class RoomMemberHolder_ViewBinding implements Unbinder {
    /**
     * The holder being bound; unbind sets it to null, which marks the binding as cleared.
     */
    private RoomMemberHolder target;

    public RoomMemberHolder_ViewBinding(RoomMemberHolder target, View source) {
        this.target = target;

        target.tv_gender_age = Utils.findRequiredViewAsType(source, R.id.tv_gender_age, "field 'tv_gender_age'", TextView.class);
        target.tv_nickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'tv_nickname'", TextView.class);
        target.tv_signature = Utils.findRequiredViewAsType(source, R.id.tv_signature, "field 'tv_signature'", TextView.class);
        // Field and id names differ in places: avatar reads iv_avatar, and ivUserLevel reads
        // img_user_level.
        target.avatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'avatar'", CircleImageView.class);
        target.img_on_mic = Utils.findRequiredViewAsType(source, R.id.img_on_mic, "field 'img_on_mic'", ImageView.class);
        target.tvFamily = Utils.findRequiredViewAsType(source, R.id.tv_family, "field 'tvFamily'", TextView.class);
        target.tvLevel = Utils.findRequiredViewAsType(source, R.id.tv_level, "field 'tvLevel'", GifTextView.class);
        target.ivNewUser = Utils.findRequiredViewAsType(source, R.id.iv_new_user, "field 'ivNewUser'", ImageView.class);
        target.ivUserLevel = Utils.findRequiredViewAsType(source, R.id.img_user_level, "field 'ivUserLevel'", ImageView.class);
    }

    @Override
    public void unbind() {
        RoomMemberHolder target = this.target;
        // A second unbind throws IllegalStateException, because the first one nulled target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        this.target = null;

        // Nulling these fields drops the holder's references to its views.
        target.tv_gender_age = null;
        target.tv_nickname = null;
        target.tv_signature = null;
        target.avatar = null;
        target.img_on_mic = null;
        target.tvFamily = null;
        target.tvLevel = null;
        target.ivNewUser = null;
        target.ivUserLevel = null;
    }
}
