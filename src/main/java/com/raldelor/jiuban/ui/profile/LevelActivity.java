/*
 * Shows level progress for the user. On creation it binds its views, sets up the action bar with
 * an up button and swipe-back support, and asks UserLogic for level info. The answer arrives
 * through onLevelInfoSuccess, which fills the labels, the progress bar and the bonus list, or
 * through onLevelInfoFail, which only logs and leaves the layout defaults. The swipe-back helper
 * is created in onCreate and must exist before onPostCreate and the swipe-back methods run,
 * because they use it without a null check.
 */
package com.raldelor.jiuban.ui.profile;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.raldelor.jiuban.R;
import com.raldelor.jiuban.actionbar.ActionBar;
import com.raldelor.jiuban.actionbar.ActionBarActivity;
import com.raldelor.jiuban.api.bean.Level;
import com.raldelor.jiuban.logic.UserLogic;
import com.raldelor.jiuban.logic.callback.UserCallback;
import com.raldelor.jiuban.widget.LevelBonusList;
import com.raldelor.jiuban.widget.SwipeBack.SwipeBackLayout;
import com.raldelor.jiuban.widget.SwipeBack.Utils;
import com.raldelor.jiuban.widget.SwipeBack.app.SwipeBackActivityBase;
import com.raldelor.jiuban.widget.SwipeBack.app.SwipeBackActivityHelper;
import com.galnoro.common.commonUtils.log.Logger;

public class LevelActivity extends ActionBarActivity implements SwipeBackActivityBase,UserCallback.LevelInfoResult{

    private static final String TAG = "LevelActivity";

    /**
     * These view fields are package-visible and not assigned in this class;
     * LevelActivity_ViewBinding assigns them under the same names.
     */
    ActionBar actionBar;

    TextView tvCurrLevel;

    TextView tvNeedExprence;

    TextView tvProgressCurrLevel;

    ProgressBar pbLevelProgress;

    TextView tvProgressNextLevel;

    TextView tvLevelNotice;

    LevelBonusList lbBonusList;
    private SwipeBackActivityHelper mHelper;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Logger.info(TAG, "LevelActivity::onCreate");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person_level);
        // Must follow setContentView, since binding looks up required views in the window content,
        // and must precede setSupportActionBar, which needs the bound actionBar.
        inject(this);
        setSupportActionBar(actionBar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(R.string.level_title);

        // Created after binding, so any findViewById call made during inject finds mHelper null
        // and uses only the normal lookup.
        mHelper = new SwipeBackActivityHelper(this);
        mHelper.onActivityCreate();

        getLogic(UserLogic.class).queryLevelInfo();
    }

    @Override
    public void onLevelInfoSuccess(Level info) {
        Logger.info(TAG, "LevelActivity::onLevelInfoSuccess");
        tvCurrLevel.setText(getString(R.string.level_pattern,info.getLevel()));
        tvProgressCurrLevel.setText(getString(R.string.level_pattern,info.getLevel()));
        // The next-level label is simply the current level plus one, so level 4 shows the pattern
        // filled with 5.
        tvProgressNextLevel.setText(getString(R.string.level_pattern,info.getLevel()+1));
        tvLevelNotice.setText(info.getIntroduce());
        tvNeedExprence.setText(getString(R.string.level_need_exprence,info.getNeed_experience(),info.getLevel()+1));
        // The bar shows experience already earned inside the current level: with level_experience
        // 1000 and need_experience 300, the max is 1000 and the fill is 700.
        pbLevelProgress.setMax(info.getLevel_experience());
        pbLevelProgress.setProgress(info.getLevel_experience()-info.getNeed_experience());
        lbBonusList.setItems(info.getBonus());
    }

    @Override
    public void onLevelInfoFail() {
        Logger.info(TAG, "LevelActivity::onLevelInfoFail");
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            LevelActivity.this.onBackPressed();
            return true;
        }
        // Other menu items are not handled here, and returning false leaves them to default
        // handling.
        return false;
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        mHelper.onPostCreate();
    }

    @Override
    public View findViewById(int id) {
        View v = super.findViewById(id);
        // Falls back to the swipe-back helper's views only when the normal lookup finds nothing
        // and the helper already exists.
        if (v == null && mHelper != null)
            return mHelper.findViewById(id);
        return v;
    }

    @Override
    public SwipeBackLayout getSwipeBackLayout() {
        return mHelper.getSwipeBackLayout();
    }

    @Override
    public void setSwipeBackEnable(boolean enable) {
        getSwipeBackLayout().setEnableGesture(enable);
    }

    @Override
    public void scrollToFinishActivity() {
        Utils.convertActivityToTranslucent(this);
        getSwipeBackLayout().scrollToFinishActivity();
    }
}
