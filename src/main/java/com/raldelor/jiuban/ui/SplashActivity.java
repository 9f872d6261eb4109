/*
 * Shows the splash screen until three startup conditions are settled: a location fix, an
 * auto-login result, and any invite data carried by a LinkedME link. Each condition has a boolean
 * flag that its callback sets once, and every callback leads into checkInitComplete. That method
 * first asks for storage permission. When all three flags are true, it cancels a five-second
 * timeout, opens the main or login screen and finishes. The timeout forces the location and login
 * flags so the screen cannot wait forever. The static isInit and err fields keep their values
 * across instances for the life of the process.
 */
package com.raldelor.jiuban.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.view.WindowManager;

import com.raldelor.jiuban.R;
import com.raldelor.jiuban.actionbar.ActionBarActivity;
import com.raldelor.jiuban.api.SessionManager;
import com.raldelor.jiuban.api.bean.Family;
import com.raldelor.jiuban.common.notification.NotificationCenter;
import com.raldelor.jiuban.common.util.NumberUtils;
import com.raldelor.jiuban.logic.LBSInfoLogic;
import com.raldelor.jiuban.logic.callback.LBSCallback;
import com.raldelor.jiuban.logic.callback.LoginCallback;
import com.raldelor.jiuban.logic.login.LoginLogic;
import com.raldelor.jiuban.ui.utils.UIHelper;
import com.galnoro.common.commonUtils.fileUtils.PreferencesUtils;
import com.galnoro.common.commonUtils.jsonUtils.JsonUtils;
import com.galnoro.common.commonUtils.log.Logger;
import com.galnoro.common.commonUtils.uiUtils.ToastHelper;
import com.galnoro.report.ReportHelp;
import com.microquation.linkedme.android.LinkedME;
import com.microquation.linkedme.android.util.LinkProperties;

import java.util.HashMap;

public class SplashActivity extends ActionBarActivity implements LBSCallback.LocationInfo, LoginCallback.Login {

    private static final String TAG = "SplashActivity";

    /**
     * Copy of the launching intent that is handed to the next screen. It becomes null once invite
     * data from a link has been read and stored in preferences.
     */
    private Intent mIntentParam = null;

    private LBSInfoLogic lbsInfoLogic;

    /**
     * The three readiness flags are never reset to false in this class. Once a flag is true,
     * repeated callbacks and the timeout's forced calls for that condition do nothing.
     */
    private boolean bLocation = false;

    private boolean bLogin = false;

    private boolean bLink = false;

    /**
     * Runs the five-second timeout. checkInitComplete sets it to null, and onStart creates a new
     * one if it finds it null.
     */
    private Handler loadingHandler = new Handler();

    private Runnable loadingRunnable;

    private static String[] PERMISSIONS_STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private static final int REQUEST_EXTERNAL_STORAGE = 1;


    /**
     * Set to true by the first onStart in the process and never reset here. Because it is static,
     * it outlives this activity.
     */
    private static boolean isInit = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        lbsInfoLogic = getLogic(LBSInfoLogic.class);
        // 已有任务被带到前台时直接关闭
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            // Calling finish() inside onCreate makes the system go straight to onDestroy, so none
            // of the startup work in onStart runs.
            finish();
            return;
        }

        // Keeps the screen on and shows the splash above the lock screen while it is visible.
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_EXTERNAL_STORAGE:
                // Both a grant and a denial continue startup. After a denial, checkInitComplete
                // asks again while err is at most 3. An empty grantResults, which Android returns
                // when the request is interrupted, continues nothing.
                if(grantResults != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
                    checkInitComplete();
                }
                else if(grantResults != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED){
                    checkInitComplete();
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Asks for both storage permissions, but only when write permission is missing. The answer
     * comes back in onRequestPermissionsResult with code REQUEST_EXTERNAL_STORAGE.
     */
    public static void verifyStoragePermissions(Activity activity) {
        try {
            if (ActivityCompat.checkSelfPermission(activity,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
            {
                ActivityCompat.requestPermissions(activity,
                        PERMISSIONS_STORAGE,
                        REQUEST_EXTERNAL_STORAGE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public static boolean isInit(){
        return isInit;
    }
    /**
     * Counts storage permission requests for the whole process. checkInitComplete asks while err
     * is 0, 1, 2 or 3, so it makes at most four requests before startup goes on without the
     * permission.
     */
    static int err = 0;
    @Override
    protected void onStart() {
        super.onStart();

        Logger.info(TAG, TAG + "::onStart");

        NotificationCenter.INSTANCE.addObserver(this);

        isInit = true;

        ReportHelp.onEvent(this, "landing_page");

        // first_use defaults to true when it is absent. Location is started only when no positive
        // latitude is stored and this is not the first use. Otherwise the location condition
        // counts as met at once.
        boolean isFirstUse = PreferencesUtils.getBoolean(this, "first_use", true);
        if (lbsInfoLogic.getLat() <= 0 && !isFirstUse) {
            lbsInfoLogic.initLbsInfo();
            lbsInfoLogic.startLocation();
        } else {
            bLocation = true;
        }

        // If already logged in, the flow goes straight through onLoginSuccess. Otherwise bLogin
        // stays false until a login callback or the timeout sets it.
        if (getLogic(LoginLogic.class).getLoginres() == LoginLogic.LOGINRES.LOGIN_SUCCESS) {
            onLoginSuccess();
        }
        else {
            getLogic(LoginLogic.class).autoLogin();
        }

        // Copied before invite handling, because onInappDataReturned may set it to null.
        mIntentParam = new Intent(getIntent());
        onInappDataReturned();

        // 进入页面初始化5秒超时
        if (loadingHandler == null)
            loadingHandler = new Handler();
        if (loadingRunnable == null) {
            loadingRunnable = new Runnable() {
                @Override
                public void run() {
                    // Each call does nothing for a condition whose flag is already true. A forced
                    // onLoginFail(-1) reports auto_login_failed but shows no ban toast.
                    onLocationChanged(-1);
                    onLoginFail(-1);
                }
            };
        }
        // Fires after 5 * 1000 = 5000 ms unless checkInitComplete removes it first.
        loadingHandler.postDelayed(loadingRunnable, 1000 * 5);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        Logger.info(TAG, "SplashFragment::onNewIntent");
        setIntent(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Logger.info(TAG, "SplashFragment::onPause");
    }

    // LocationInfo
    @Override
    public void onLocationChanged(int resCode) {
        Logger.info(TAG, TAG + "::onLocationChanged resCode: %d", resCode);
        if (bLocation)
            return;

        bLocation = true;

        // Reached only on the first location result or on the timeout, whichever comes first.
        checkInitComplete();
    }

    // Login
    @Override
    public void onLoginFail(int errCode) {
        Logger.info(TAG, TAG + "::onLoginFail errcode: %d", errCode);
        if (bLogin)
            return;

        bLogin = true;

        ReportHelp.onEvent(this, "auto_login_failed");

        // Error code 105 shows the login_fail_ban string as a toast before startup continues.
        if (errCode == 105) {
            ToastHelper.toastBottom(SplashActivity.this, R.string.login_fail_ban);
        }

        checkInitComplete();
    }

    @Override
    public void onLoginSuccess() {
        Logger.info(TAG, TAG + "::onLoginSuccess");
        if (bLogin)
            return;

        bLogin = true;

        ReportHelp.onEvent(this, "auto_login_success");

        boolean isFirstUse = PreferencesUtils.getBoolean(SplashActivity.this, "first_use", true);
        // Starts location even when onStart had already marked location as met, but bLocation
        // stays true, so a later location result changes nothing here.
        if (!isFirstUse) {
            lbsInfoLogic.initLbsInfo();
            lbsInfoLogic.startLocation();
        }
        int uid = SessionManager.getInstance().getSession().getUser().getUserID();
        String jpushalias = String.format("%d_dev", uid);

        checkInitComplete();
    }

    // invite
    private void onInappDataReturned() {
        Logger.info(TAG, TAG + "::onInappDataReturned");
        // With no link properties there is no invite, so the link condition is met at once and
        // mIntentParam is kept.
        LinkProperties linkProperties = getIntent().getParcelableExtra("lmLinkProperties");
        if (linkProperties == null) {
            bLink = true;
            checkInitComplete();
            return;
        }
        HashMap<String, String> linkInfo = linkProperties.getControlParams();
        long userID = NumberUtils.toLong(linkInfo.get("userid"));
        long roomID = NumberUtils.toLong(linkInfo.get("roomid"));
        long familyID = NumberUtils.toLong(linkInfo.get("familyid"));

        // All three IDs are stored even when they are zero or below. INVITE_FAMILY_INFO is written
        // only when both userID and familyID are positive.
        PreferencesUtils.putLong(this, "invitID", userID);
        PreferencesUtils.putLong(this, "invitRoomID", roomID);
        PreferencesUtils.putLong(this, "invitFamilyID", familyID);

        if (userID > 0 && familyID > 0) {
            try {
                Family.InviteEntity inviteEntity = new Family.InviteEntity();
                inviteEntity.setUid(userID);
                inviteEntity.setFid(familyID);
                String json = JsonUtils.ObjectToJson(inviteEntity);
                PreferencesUtils.putString(this, "INVITE_FAMILY_INFO", json);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Set to null so the next screen opens without the launching intent once invite data has
        // been handled.
        mIntentParam = null;

        bLink = true;

        Logger.info(TAG, TAG + "::onInappDataReturned userID:%d roomID:%d familyID:%d", userID, roomID, familyID);

        checkInitComplete();
    }

    private void checkInitComplete() {
        // While write permission is missing and err is at most 3, every call ends here with a new
        // request. Readiness is checked only once the permission is held or four requests have
        // been made.
        if(err <=3 && ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED){
            err ++;
            verifyStoragePermissions(SplashActivity.this);
        }
        else {
            Logger.info(TAG, TAG + "::checkInitComplete");
            if (!(bLogin && bLocation && bLink))
                return;

            Logger.info(TAG, TAG + "::checkInitComplete complete.");

            if (loadingRunnable != null) {
                loadingHandler.removeCallbacks(loadingRunnable);
                loadingRunnable = null;
            }
            // Set to null after the timeout is cancelled. A later onStart sees the null and
            // creates a new Handler.
            loadingHandler = null;

            LinkedME.getInstance().setImmediate(true);

            // The route depends on the current login state, not on bLogin. So if the timeout
            // forced a login failure but login has succeeded by now, the main screen still opens.
            if (getLogic(LoginLogic.class).getLoginres() == LoginLogic.LOGINRES.LOGIN_SUCCESS) {
                UIHelper.startMainActivity(SplashActivity.this, mIntentParam);
                Logger.info(TAG, TAG + "::checkInitComplete start to MainActivity");
            } else {
                UIHelper.startLoginActivity(SplashActivity.this, mIntentParam);
                Logger.info(TAG, TAG + "::checkInitComplete start to LoginActivity");
            }

            // Finishing the splash keeps it out of the back stack once the next screen has
            // started.
            finish();
        }
    }
}
