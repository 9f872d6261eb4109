/*
 * Finds each view of a RoomRankItemHolder row by id, stores it in the holder's matching field, and
 * nulls those fields on unbind. findRequiredViewAsType throws, naming the field, when an id is
 * missing or its view has another type. The item_rank layout must therefore hold every id listed
 * here.
 */
package com.raldelor.jiuban.ui.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raldelor.jiuban.R;

public class RoomRankItemHolder_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind; a second unbind finds it null and throws IllegalStateException.
     */
    private RoomRankItemHolder target;

    public RoomRankItemHolder_ViewBinding(RoomRankItemHolder target, View source) {
        this.target = target;

        target.llContainer = Utils.findRequiredViewAsType(source, R.id.ll_container, "field 'llContainer'", LinearLayout.class);
        target.img_avatar = Utils.findRequiredViewAsType(source, R.id.img_avatar, "field 'img_avatar'", ImageView.class);
        target.tv_position = Utils.findRequiredViewAsType(source, R.id.tv_position, "field 'tv_position'", TextView.class);
        // Some fields read ids with other names: img_position reads iv_position, and tvRankType
        // reads right_title.
        target.img_position = Utils.findRequiredViewAsType(source, R.id.iv_position, "field 'img_position'", ImageView.class);
        target.tv_user_name = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tv_user_name'", TextView.class);
        target.tv_description = Utils.findRequiredViewAsType(source, R.id.tv_description, "field 'tv_description'", TextView.class);
        target.tv_count = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'tv_count'", TextView.class);
        target.tvRankType = Utils.findRequiredViewAsType(source, R.id.right_title, "field 'tvRankType'", TextView.class);
        // itemLine is fetched with findRequiredView and no type check, because the field is a
        // plain View.
        target.itemLine = Utils.findRequiredView(source, R.id.itemLine, "field 'itemLine'");
    }

    @Override
    public void unbind() {
        RoomRankItemHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        this.target = null;

        // After these lines, the holder keeps no references to its views.
        target.llContainer = null;
        target.img_avatar = null;
        target.tv_position = null;
        target.img_position = null;
        target.tv_user_name = null;
        target.tv_description = null;
        target.tv_count = null;
        target.tvRankType = null;
        target.itemLine = null;
    }
}
