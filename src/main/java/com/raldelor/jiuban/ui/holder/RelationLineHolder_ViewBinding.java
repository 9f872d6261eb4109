/*
 * Fills the twelve @BindView fields of RelationLineHolder from the row root and nulls the same
 * fields again on unbind. The binding holds its holder until unbind, after which the holder's view
 * fields are null.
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

public class RelationLineHolder_ViewBinding implements Unbinder {
    private RelationLineHolder target;

    public RelationLineHolder_ViewBinding(RelationLineHolder target, View source) {
        this.target = target;

        // A missing id or a view of the wrong type throws an exception whose message names the
        // quoted field, so layout mismatches surface when the row is created.
        target.tv_gender_age = Utils.findRequiredViewAsType(source, R.id.tv_gender_age, "field 'tv_gender_age'", TextView.class);
        target.tv_nickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'tv_nickname'", TextView.class);
        target.tv_signature = Utils.findRequiredViewAsType(source, R.id.tv_signature, "field 'tv_signature'", TextView.class);
        target.avatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'avatar'", CircleImageView.class);
        // The divider fields are plain View, so their lookup does no type check.
        target.fullDivider = Utils.findRequiredView(source, R.id.full_divider, "field 'fullDivider'");
        target.paddingleftDivider = Utils.findRequiredView(source, R.id.paddingleft_divider, "field 'paddingleftDivider'");
        target.tvFamily = Utils.findRequiredViewAsType(source, R.id.tv_family, "field 'tvFamily'", TextView.class);
        target.tvLastLoginTime = Utils.findRequiredViewAsType(source, R.id.tv_last_login_time, "field 'tvLastLoginTime'", TextView.class);
        // The level badge must be a GifTextView in the layout; any other view type fails this
        // typed lookup.
        target.tvLevel = Utils.findRequiredViewAsType(source, R.id.tv_level, "field 'tvLevel'", GifTextView.class);
        target.ivNewUser = Utils.findRequiredViewAsType(source, R.id.iv_new_user, "field 'ivNewUser'", ImageView.class);
        target.ivRoomIcon = Utils.findRequiredViewAsType(source, R.id.iv_room_icon, "field 'ivRoomIcon'", ImageView.class);
        target.ivLive = Utils.findRequiredViewAsType(source, R.id.iv_live, "field 'ivLive'", ImageView.class);
    }

    @Override
    public void unbind() {
        RelationLineHolder target = this.target;
        // unbind works only once: the held target is cleared, so a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tv_gender_age = null;
        target.tv_nickname = null;
        target.tv_signature = null;
        target.avatar = null;
        target.fullDivider = null;
        target.paddingleftDivider = null;
        target.tvFamily = null;
        target.tvLastLoginTime = null;
        target.tvLevel = null;
        target.ivNewUser = null;
        target.ivRoomIcon = null;
        target.ivLive = null;
    }
}
