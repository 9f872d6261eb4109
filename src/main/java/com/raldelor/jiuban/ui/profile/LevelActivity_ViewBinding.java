/*
 * Binds eight views of the level screen into LevelActivity's package-visible fields by id and
 * clears them on unbind. Either constructor fails as soon as a view is missing or has another
 * type. unbind may run only once.
 */
package com.raldelor.jiuban.ui.profile;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raldelor.jiuban.R;
import com.raldelor.jiuban.actionbar.ActionBar;
import com.raldelor.jiuban.widget.LevelBonusList;

public class LevelActivity_ViewBinding implements Unbinder {
    private LevelActivity target;

    public LevelActivity_ViewBinding(LevelActivity target) {
        // Uses the window's decor view as the lookup root, so the activity's content view must
        // already be set when this runs.
        this(target, target.getWindow().getDecorView());
    }

    public LevelActivity_ViewBinding(LevelActivity target, View source) {
        this.target = target;

        // The view must be the app's own ActionBar class from its actionbar package, or the typed
        // lookup fails.
        target.actionBar = Utils.findRequiredViewAsType(source, R.id.action_bar, "field 'actionBar'", ActionBar.class);
        target.tvCurrLevel = Utils.findRequiredViewAsType(source, R.id.tv_curr_level, "field 'tvCurrLevel'", TextView.class);
        target.tvNeedExprence = Utils.findRequiredViewAsType(source, R.id.tv_need_exprence, "field 'tvNeedExprence'", TextView.class);
        target.tvProgressCurrLevel = Utils.findRequiredViewAsType(source, R.id.tv_progress_curr_level, "field 'tvProgressCurrLevel'", TextView.class);
        target.pbLevelProgress = Utils.findRequiredViewAsType(source, R.id.pb_level_progress, "field 'pbLevelProgress'", ProgressBar.class);
        target.tvProgressNextLevel = Utils.findRequiredViewAsType(source, R.id.tv_progress_next_level, "field 'tvProgressNextLevel'", TextView.class);
        target.tvLevelNotice = Utils.findRequiredViewAsType(source, R.id.tv_level_notice, "field 'tvLevelNotice'", TextView.class);
        target.lbBonusList = Utils.findRequiredViewAsType(source, R.id.lb_bonus_list, "field 'lbBonusList'", LevelBonusList.class);
    }

    @Override
    public void unbind() {
        LevelActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulling target before clearing the fields makes a repeated unbind throw at the null
        // check.
        this.target = null;

        target.actionBar = null;
        target.tvCurrLevel = null;
        target.tvNeedExprence = null;
        target.tvProgressCurrLevel = null;
        target.pbLevelProgress = null;
        target.tvProgressNextLevel = null;
        target.tvLevelNotice = null;
        target.lbBonusList = null;
    }
}
