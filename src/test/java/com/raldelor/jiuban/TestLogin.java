package com.raldelor.jiuban;

import android.app.Activity;
import android.widget.EditText;

import com.raldelor.jiuban.api.SessionManager;
import com.raldelor.jiuban.ui.LoginActivity;

import org.robolectric.Robolectric;

/** Logs a seeded user of the backend replacement in through the login screen, as a user would. */
public class TestLogin {
    /** The first seeded user's number (backend.Seed gives seeded users 1380000 + their id). */
    public static final String SEEDED_PHONE = "13800000002";

    public static void logIn() throws Exception {
        AppTestSupport.grantUserPermissions();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        askCode(login, SEEDED_PHONE);
        String code = AppTestSupport.startBackend().lastCheckNum(SEEDED_PHONE);
        ((EditText) login.findViewById(R.id.login_code_et)).setText(code);
        login.findViewById(R.id.login_btn).performClick();
        if (!AppTestSupport.idleUntil(() -> SessionManager.getInstance().isLogin(), 10000)) {
            throw new IllegalStateException("login with the seeded phone did not give a session");
        }
    }

    /** Drops the in-memory session, which outlives the test (the app's statics stay in the test JVM). */
    public static void logOut() {
        SessionManager.getInstance().setSession(null);
    }

    /** Types the number and taps "get code", waiting until the backend has sent one. */
    public static void askCode(Activity login, final String phone) throws Exception {
        ((EditText) login.findViewById(R.id.login_phone_et)).setText(phone);
        login.findViewById(R.id.login_get_code_tv).performClick();
        if (!AppTestSupport.idleUntil(() -> AppTestSupport.startBackend().lastCheckNum(phone) != null, 10000)) {
            throw new IllegalStateException("no code was sent to " + phone);
        }
    }
}
