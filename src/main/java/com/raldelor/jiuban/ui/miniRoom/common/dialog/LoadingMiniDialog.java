/*
 * A loading dialog built on BaseMiniDialog. Builder.build makes the dialog, attaches itself as the
 * dialog's builder and calls create. create runs onCreate, which inflates the layout and applies
 * the title, the icon visibility and a spinning animation. The caller still has to call show on
 * the dialog that comes back.
 */
package com.raldelor.jiuban.ui.miniRoom.common.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.raldelor.jiuban.R;

public class LoadingMiniDialog extends BaseMiniDialog {
    private TextView tvTitle;
    private ImageView ivLoading;
    private ImageView ivLoadingIcon;

    public LoadingMiniDialog(Context context) {
        super(context);
    }

    @Override
    protected View onCreate() {
        View view = inflate(R.layout.dialog_room_loading);

        ivLoading = (ImageView) view.findViewById(R.id.iv_loading);
        tvTitle = (TextView) view.findViewById(R.id.tv_title);
        ivLoadingIcon = (ImageView) view.findViewById(R.id.iv_loading_icon);

        // build sets builder before create, so this holds on that path. A dialog created any other
        // way gets no title, icon setting or animation.
        if (getBuilder() != null) {
            // A null or empty title keeps whatever text the layout already has.
            if (!TextUtils.isEmpty(builder.title)) {
                tvTitle.setText(builder.title);
            }
            if (getBuilder().isShownIcon) {
                ivLoadingIcon.setVisibility(View.VISIBLE);
            } else {
                ivLoadingIcon.setVisibility(View.GONE);
            }
            Animation animation = AnimationUtils.loadAnimation(view.getContext(), R.anim.roate_circle_image);
            // Linear interpolation keeps the rotation at a constant speed instead of easing in and
            // out at each turn.
            animation.setInterpolator(new LinearInterpolator());
            ivLoading.setAnimation(animation);
        }
        return view;
    }

    private Builder getBuilder() {
        return (Builder) builder;
    }

    public static class Builder extends BaseMiniDialog.Builder<Builder> implements IBuildListener<LoadingMiniDialog> {

        /**
         * Defaults to true, so the icon shows unless setShowIcon(false) is called.
         */
        private boolean isShownIcon = true;

        public LoadingMiniDialog build(Context context) {
            LoadingMiniDialog dialog = new LoadingMiniDialog(context);
            dialog.builder = this;
            dialog.create();
            return dialog;
        }

        public Builder setShowIcon(boolean showIcon) {
            isShownIcon = showIcon;
            return this;
        }


    }
}
