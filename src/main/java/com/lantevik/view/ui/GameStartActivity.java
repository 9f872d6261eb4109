/*
 * Launched with a game package and an optional team value in its intent extras, this screen
 * initializes the screenshot factory and, for the one supported package, asks for screen-capture
 * consent before launching the game through GameManager and finishing. The consent outcome is
 * saved under the preference key "last_screenshot" and reported as an event. The game launches
 * whether consent was given or refused. Any other package, or a missing one, closes the activity
 * at once.
 */
package com.lantevik.view.ui;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.WindowManager;

import com.galnoro.common.commonUtils.fileUtils.PreferencesUtils;
import com.galnoro.common.commonUtils.log.Logger;
import com.galnoro.report.ReportHelp;
import com.lantevik.R;
import com.lantevik.base.util.GameManager;
import com.lantevik.plugin.Constants;
import com.lantevik.plugin.screenshot.ScreenShotFactory;

/**
 * 游戏具体管理类，主要用于权限请求
 */
public class GameStartActivity extends AppCompatActivity {
    private static final String TAG = GameStartActivity.class.getSimpleName();

    /**
     * Intent extra keys; callers must put the game package and the optional team value under these
     * exact names.
     */
    public static final String GAME_PKG = "GAME_PACKAGE";
    public static final String SGAME_TEAM = "SGAME_TEAM";


    /**
     * Read once in onCreate; null when the extra is missing, in which case TextUtils.equals fails
     * and the activity simply finishes.
     */
    private String mGamePkg;
    /**
     * Null or empty means startGame uses the overload without a team argument.
     */
    private String mSGameTeam;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_game_main);
        translucentStatusBar();

        mGamePkg = getIntent().getStringExtra(GAME_PKG);
        mSGameTeam = getIntent().getStringExtra(SGAME_TEAM);

        // The factory is initialized here, before requestPermission below and before hasPermission
        // in onActivityResult, both of which use it.
        ScreenShotFactory.getInstance().init();
        // 只支持 sgame
        if (TextUtils.equals(mGamePkg, "com.tencent.tmgp.sgame")){
            // The consent's answer arrives in onActivityResult; with capture already running none
            // is asked and the game starts at once.
            if (ScreenShotFactory.getInstance().requestPermission(this)) {
                // startGame also finishes the activity, so nothing after this point runs a second
                // launch.
                startGame();
            }
        } else{
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        Logger.info(TAG, "GameStartActivity::onActivityResult requestCode: " + requestCode + ", resultCode:" + resultCode);
        // Only SCREEN_CAPTURE_REQUEST_CODE is handled. Any other result leaves the activity open.
        switch (requestCode){
            case Constants.SCREEN_CAPTURE_REQUEST_CODE:
                // Both branches store the outcome and then fall through to startGame, so a refused
                // capture still launches the game, only without screenshots.
                if (ScreenShotFactory.getInstance().hasPermission(requestCode, resultCode, data)){
                    PreferencesUtils.putBoolean(this, "last_screenshot", true);
                    ReportHelp.onEvent(GameStartActivity.this, "start_game_has_screenshot");
                } else{
                    PreferencesUtils.putBoolean(this, "last_screenshot", false);
                    ReportHelp.onEvent(GameStartActivity.this, "start_game_not_has_screenshot");
                }
                startGame();
                break;
            default:
                break;
        }
    }

    private void startGame() {
        // isEmpty covers both null and "", so an extra present but blank behaves like no team.
        if (TextUtils.isEmpty(mSGameTeam)){
            GameManager.startSGame(GameStartActivity.this);
        } else {
            GameManager.startSGame(GameStartActivity.this, mSGameTeam);
        }

        // Finishing after the launch means this activity never stays behind the game.
        finish();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    // 设置状态栏透明
    private void translucentStatusBar(){
        // The translucent status and navigation flags exist only from API 19 (KITKAT), so older
        // devices skip them and keep the normal bars.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
    }
}
