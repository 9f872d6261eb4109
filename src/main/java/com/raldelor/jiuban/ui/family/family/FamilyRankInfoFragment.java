/*
 * Shows a family's rank: its icon, level label, progress toward the next level, introduction text
 * and the row of rank icons. The family id comes from the host activity's FID intent extra and is
 * queried at once. A success result is applied only when its fid equals that id. Before any data
 * arrives, initView makes the action bar and window backgrounds transparent and shows a medal
 * background image.
 */
package com.raldelor.jiuban.ui.family.family;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import com.raldelor.jiuban.R;
import com.raldelor.jiuban.actionbar.ActionBarFragment;
import com.raldelor.jiuban.api.bean.Family;
import com.raldelor.jiuban.logic.FamilyLogic;
import com.raldelor.jiuban.logic.callback.FamilyCallback;
import com.raldelor.jiuban.widget.family.FamilyRankInfoList;
import com.galnoro.cache.ImageCache;
import com.galnoro.common.commonUtils.log.Logger;
import com.galnoro.common.commonUtils.logUtils.Logs;

import java.util.Locale;

public class FamilyRankInfoFragment extends ActionBarFragment implements FamilyCallback.FamilyRankInfoResult {

    private static final String TAG = "FamilyRankInfoFragment";

    /**
     * Highest rank shown. Ranks are clamped to 1 through 10 before display.
     */
    private static final int MAX_RANK_LEVEL = 10;

    @BindView(R.id.iv_rank_icon)
    ImageView ivRankIcon;
    @BindView(R.id.tv_rank_text)
    TextView tvRankText;
    @BindView(R.id.tv_progress_curr_level)
    TextView tvProgressCurrLevel;
    @BindView(R.id.pb_level_progress)
    ProgressBar pbLevelProgress;
    @BindView(R.id.tv_progress_next_level)
    TextView tvProgressNextLevel;
    @BindView(R.id.tv_rank_notice_title)
    TextView tvRankNoticeTitle;
    @BindView(R.id.tv_rank_notice)
    TextView tvRankNotice;
    @BindView(R.id.lb_rank_list)
    FamilyRankInfoList lbRankList;

    private FamilyLogic familyLogic;

    /**
     * Stays 0 when the intent has no FID extra. Results for any other family are dropped.
     */
    private int mFID = 0;



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Logs.d(TAG, "onCreateView");
        View v = inflater.inflate(R.layout.fragment_family_rank_info, container, false);
        inject(this, v);
        setHasOptionsMenu(true);

        initView();

        // A missing extra gives 0, and that id is still queried.
        mFID = getActivity().getIntent().getIntExtra("FID", 0);

        familyLogic = getLogic(FamilyLogic.class);

        familyLogic.queryFamilyRankInfo(mFID);

        return v;
    }

    /**
     * Reaches into the host activity's views, so the activity's layout must contain
     * window_background, img_backgound and rl_root.
     */
    private void initView() {
        setTitle(R.string.family_rank_info_title);

        View view = getActivity().findViewById(R.id.window_background);
        ImageView bgImg = (ImageView) getActivity().findViewById(R.id.img_backgound);

        getActivity().findViewById(R.id.rl_root).setBackgroundResource(R.color.family_rank_info_bg_color);

        getSupportActionBar().setBackgroundResource(R.color.transparent);

        view.setBackgroundResource(R.color.transparent);

        bgImg.setImageResource(R.drawable.bg_floor_medal);
        bgImg.setVisibility(View.VISIBLE);
    }

    @Override
    public void onFamilyRankInfoSuccess(Family.FamilyRankInfo familyRankInfo, int fid) {
        // Ignores results for a family other than the one this screen asked about.
        if (this.mFID == fid) {
            fillRankInfo(familyRankInfo);
        }
    }

    @Override
    public void onFamilyRankInfoFailed(int fid) {
        Logger.info(TAG, "VipInfoFragment:onVipInfoFail");
    }

    /**
     * Example: rank 3 with level_experience 1000 and need_experience 300 shows Lv.3 and Lv.4, with
     * the bar at 700 of 1000. Rank 12 clamps to 10 and shows Lv.9 to Lv.10 with a full bar. Rank 0
     * or below shows as Lv.1.
     */
    private void fillRankInfo(Family.FamilyRankInfo rankInfo) {
        int currRank = rankInfo.getRank();
        if (currRank < 1) {
            currRank = 1;
        }
        if (currRank > MAX_RANK_LEVEL) {
            currRank = MAX_RANK_LEVEL;
        }

        // Shows the big level-1 rank drawable until the icon URL loads, or in its place if it
        // never does.
        ImageCache.getInstance().displayImage(rankInfo.getIcon(), ivRankIcon, R.drawable.ic_family_rank_big_1);

        tvRankText.setText(String.format(Locale.getDefault(), "Lv.%d", currRank));
        // At the top rank there is no next level, so the bar shows the last step, 9 to 10, as
        // complete.
        if (currRank == MAX_RANK_LEVEL) {
            tvProgressCurrLevel.setText(String.format(Locale.getDefault(), "Lv.%d", MAX_RANK_LEVEL - 1));
            tvProgressNextLevel.setText(String.format(Locale.getDefault(), "Lv.%d", MAX_RANK_LEVEL));

            pbLevelProgress.setMax(rankInfo.getLevel_experience());
            pbLevelProgress.setProgress(rankInfo.getLevel_experience());
        } else {
            tvProgressCurrLevel.setText(String.format(Locale.getDefault(), "Lv.%d", currRank));
            tvProgressNextLevel.setText(String.format(Locale.getDefault(), "Lv.%d", currRank + 1));

            pbLevelProgress.setMax(rankInfo.getLevel_experience());
            // Progress is level_experience minus need_experience, measured against a maximum of
            // level_experience.
            pbLevelProgress.setProgress(rankInfo.getLevel_experience() - rankInfo.getNeed_experience());
        }

        tvRankNotice.setText(rankInfo.getIntroduce());

        lbRankList.setItems(rankInfo.getIcons());
    }
}
