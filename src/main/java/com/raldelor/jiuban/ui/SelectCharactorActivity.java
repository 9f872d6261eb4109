/*
 * Lets the user choose between a student and a regular profile by tapping one of two panels. The
 * choice is stored in UserCharactorLogic, and the panels are redrawn from what that logic then
 * reports. updateSelectStatus runs at start and after each choice, so the screen mirrors the
 * stored value. The enter button stays disabled until a value is stored; tapping it opens the main
 * screen with the intent's parcelable passed along.
 */
package com.raldelor.jiuban.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.raldelor.jiuban.R;
import com.raldelor.jiuban.actionbar.ActionBarActivity;
import com.raldelor.jiuban.logic.UserCharactorLogic;
import com.raldelor.jiuban.logic.callback.UserCharactorCallback;
import com.raldelor.jiuban.logic.data.UserCharactor;
import com.raldelor.jiuban.ui.utils.UIHelper;
import com.galnoro.common.commonUtils.log.Logger;

public class SelectCharactorActivity extends ActionBarActivity implements UserCharactorCallback.SetUserCharactorResult {

    /**
     * These three views are set by SelectCharactorActivity_ViewBinding.
     */
    RelativeLayout flSchool;

    RelativeLayout flNotSchool;

    Button btnEnterGband;

    private UserCharactorLogic userCharactorLogic;

    private static final String TAG = "SelectCharactorActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_seclet_charactor);
        inject(this);
        userCharactorLogic = getLogic(UserCharactorLogic.class);
        updateSelectStatus();
    }

    private void updateSelectStatus() {
        UserCharactor userCharactor = userCharactorLogic.getUserCharactor();
        // With nothing stored, neither panel is highlighted and entering is blocked.
        if (userCharactor == null) {
            flSchool.setBackgroundResource(R.drawable.bg_school_select_not);
            flNotSchool.setBackgroundResource(R.drawable.bg_school_select_not);
            btnEnterGband.setEnabled(false);
        } else {
            switch (userCharactor) {
                case STUDENT:
                    flSchool.setBackgroundResource(R.drawable.bg_school_select);
                    flNotSchool.setBackgroundResource(R.drawable.bg_school_select_not);
                    btnEnterGband.setEnabled(true);
                    break;
                case NORMAL:
                    flSchool.setBackgroundResource(R.drawable.bg_school_select_not);
                    flNotSchool.setBackgroundResource(R.drawable.bg_school_select);
                    btnEnterGband.setEnabled(true);
                    break;
            }
        }
        // Setting a background resource can replace a view's padding with the drawable's own
        // padding, so both panels are reset to zero padding after each change.
        flSchool.setPadding(0, 0, 0, 0);
        flNotSchool.setPadding(0, 0, 0, 0);
    }

    public void onItemClick(View v){
        switch (v.getId()){
            case R.id.fl_school:
                userCharactorLogic.setUserCharactor(UserCharactor.STUDENT);
                updateSelectStatus();
                break;
            case R.id.fl_not_school:
                userCharactorLogic.setUserCharactor(UserCharactor.NORMAL);
                updateSelectStatus();
                break;

            case R.id.btn_enter_gband:
                // The main screen is started first, and then the stored choice is queried again.
                UIHelper.startMainActivity(this, getIntent().getParcelableExtra(UIHelper.INTENT_VALUE));
                userCharactorLogic.queryUserCharactor();
                break;
        }
    }

    @Override
    public void onSetUserCharactorFailed() {
        // Both result callbacks only log; the panel state comes from updateSelectStatus, not from
        // here.
        Logger.info(TAG,"SelectCharactorActivity::onSetUserCharactorFailed");
    }

    @Override
    public void onSetUserCharactorSuccess(UserCharactor charactor) {
        Logger.info(TAG,"SelectCharactorActivity::onSetUserCharactorSuccess");
    }
}
