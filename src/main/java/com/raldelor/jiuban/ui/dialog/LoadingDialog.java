/*
 * Shows a loading dialog whose layout is inflated and bound in onCreateView, then set up from the
 * LoadingDialog.Builder that build() attaches. The builder supplies an optional title and whether
 * the icon shows, and a rotation animation is attached to the spinner image. When no builder is
 * attached, the layout keeps its own defaults and no animation is set.
 */
package com.raldelor.jiuban.ui.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.raldelor.jiuban.R;

public class LoadingDialog extends BaseDialog {

    ImageView ivLoading;
    TextView  tvTitle;
    ImageView tvLoadingIcon;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.dialog_room_loading, container, false);
        inject(this, rootView);
        if (getBuilder() != null) {
            // A null or empty title keeps the layout's own text.
            if (!TextUtils.isEmpty(getBuilder().getTitle()))
                tvTitle.setText(getBuilder().getTitle());

            if (getBuilder().isShownIcon == false)
                tvLoadingIcon.setVisibility(View.GONE);
            else
                tvLoadingIcon.setVisibility(View.VISIBLE);

            Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.roate_circle_image);
            // A linear interpolator keeps the rotation at a constant speed instead of easing in
            // and out.
            LinearInterpolator lin = new LinearInterpolator();
            animation.setInterpolator(lin);
            ivLoading.setAnimation(animation);
        }
        return rootView;
    }

    public static class Builder extends BaseDialog.Builder<Builder>
            implements IBuildListener<LoadingDialog> {

        /**
         * Defaults to true, so the icon shows unless setShowIcon(false) is called.
         */
        private boolean isShownIcon = true;

        public LoadingDialog build() {
            LoadingDialog loadingDialog = new LoadingDialog();
            // The dialog reads this builder back through getBuilder(), which casts it to this
            // Builder type.
            loadingDialog.builder = this;
            return loadingDialog;
        }

        public Builder setShowIcon(boolean isShown){
            isShownIcon = isShown;
            return this;
        }
    }

    public LoadingDialog.Builder getBuilder() {
        return (LoadingDialog.Builder) builder;
    }
}
