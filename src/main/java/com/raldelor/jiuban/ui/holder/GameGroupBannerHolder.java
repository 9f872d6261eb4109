/*
 * Shows a fixed banner row whose tap calls UIHelper.startPermissionsGuardActivity with the clicked
 * view's context. The image is set once in the constructor, after ButterKnife has filled
 * imgBanner, and nothing in this class changes it afterwards. The whole item view is the click
 * target.
 */
package com.raldelor.jiuban.ui.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.raldelor.jiuban.R;
import com.raldelor.jiuban.ui.utils.UIHelper;
import com.galnoro.uibase.widget.pulltoloadview.PullToLoadViewHolder;

public class GameGroupBannerHolder extends PullToLoadViewHolder implements View.OnClickListener {

    public View fullDivider;

    public View paddingleftDivider;

    ImageView imgBanner;

    public GameGroupBannerHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        imgBanner.setImageResource(R.drawable.img_bob_banner);
        itemView.setOnClickListener(this);
    }

    public static GameGroupBannerHolder build(ViewGroup parent) {
        View view = inflate(parent, R.layout.item_bob_banner);
        return new GameGroupBannerHolder(view);
    }

    @Override
    public void onClick(View v) {
        UIHelper.startPermissionsGuardActivity(v.getContext());
    }
}
