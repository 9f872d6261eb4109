/*
 * Shows VIP progress inside a fragment. onCreateView inflates and binds the layout, sets the title
 * and requests VIP info from UserLogic. The result arrives in onVipInfoSuccess, which hands it to
 * fillVipInfo, or in onVipInfoFail, which only logs. fillVipInfo clamps the level to the range 1
 * to MAX_VIP_LEVEL and picks the labels and progress values from it.
 */
package com.raldelor.jiuban.ui.profile;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.raldelor.jiuban.R;
import com.raldelor.jiuban.actionbar.ActionBarFragment;
import com.raldelor.jiuban.api.bean.VipInfo;
import com.raldelor.jiuban.logic.UserLogic;
import com.raldelor.jiuban.logic.callback.UserCallback;
import com.galnoro.cache.ImageCache;
import com.galnoro.common.commonUtils.log.Logger;
import com.galnoro.common.commonUtils.logUtils.Logs;

public class VipInfoFragment extends ActionBarFragment implements UserCallback.VipInfoResult {

    private static final String TAG = "VipInfoFragment";
    /**
     * Highest VIP level shown; any larger level is displayed as this one.
     */
    private static final int MAX_VIP_LEVEL = 50;

    ImageView ivCurLevel;

    TextView tvNeedExprence;

    TextView tvProgressCurrLevel;

    ProgressBar pbLevelProgress;

    TextView tvProgressNextLevel;

    TextView tvLevelNotice;

    private UserLogic userLogic;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Logs.d(TAG, "onCreateView");
        // Inflated without attaching, because the container adds the returned view itself.
        View view = inflater.inflate(R.layout.fragment_vip_info, container, false);
        inject(this, view);
        setHasOptionsMenu(true);
        initView();
        userLogic = getLogic(UserLogic.class);
        // Requested last, after binding, so the views already exist when a result is written into
        // them.
        userLogic.queryVipInfo();
        return view;
    }

    private void initView() {
        setTitle(R.string.vip_info_title);
    }

    @Override
    public void onVipInfoSuccess(VipInfo info) {
        fillVipInfo(info);
    }

    @Override
    public void onVipInfoFail() {
        Logger.info(TAG, "VipInfoFragment:onVipInfoFail");
    }

    private void fillVipInfo(VipInfo info) {
        int level = info.getLevel();
        // Worked cases: raw level 0 is clamped to 1, but its labels read VIP0 and VIP1 because
        // they test the raw value. Raw 63 becomes 50 and gets the max-level text with labels VIP49
        // and VIP50. Raw 12 stays 12 and gets labels VIP12 and VIP13.
        if(level < 1) {
            level = 1;
        }
        if(level > MAX_VIP_LEVEL) {
            level = MAX_VIP_LEVEL;
        }
        ImageCache.getInstance().displayImage(info.getIcon(), ivCurLevel, R.drawable.icon_vip_01);
        if(level == MAX_VIP_LEVEL) {
            tvNeedExprence.setText(R.string.vip_info_level_max);
        } else {
            // Uses info's unclamped level plus one, not the clamped local value.
            tvNeedExprence.setText(getString(R.string.vip_info_level_up, info.getNeed_experience(), info.getLevel() + 1));
        }
        if(info.getLevel() < 1) {
            tvProgressCurrLevel.setText("VIP0");
            tvProgressNextLevel.setText("VIP1");
        } else {
            if(level == MAX_VIP_LEVEL) {
                tvProgressCurrLevel.setText("VIP49");
                tvProgressNextLevel.setText("VIP50");
            } else {
                tvProgressCurrLevel.setText("VIP" + level);
                tvProgressNextLevel.setText("VIP" + (level + 1));
            }
        }
        // Same fill rule as the level screen: the max is level_experience and the progress is
        // level_experience minus need_experience.
        pbLevelProgress.setMax(info.getLevel_experience());
        pbLevelProgress.setProgress(info.getLevel_experience() - info.getNeed_experience());
        tvLevelNotice.setText(info.getIntroduce());
    }
}
