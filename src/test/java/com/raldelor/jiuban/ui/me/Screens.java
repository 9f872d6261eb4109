package com.raldelor.jiuban.ui.me;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.galnoro.common.commonUtils.fileUtils.PreferencesUtils;
import com.google.gson.JsonObject;
import com.raldelor.jiuban.AppTestSupport;
import com.raldelor.jiuban.R;
import com.raldelor.jiuban.logic.AppLogic;
import com.raldelor.jiuban.logic.login.LoginLogic;
import com.raldelor.jiuban.ui.RootActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.function.Consumer;

/** For the Me and Family tests: the app signs in with a saved session (keylogin) and opens screens the app's way. */
public class Screens {

    /** The app signs in as this backend user through LoginLogic.autoLogin (user/keylogin). */
    public static void login(JsonObject login) throws Exception {
        AppTestSupport.grantUserPermissions();
        PreferencesUtils.putString(RuntimeEnvironment.getApplication(), "session", login.toString());
        final LoginLogic logic = AppLogic.INSTANCE.getLogic(LoginLogic.class);
        logic.autoLogin();
        if (!AppTestSupport.idleUntil(() -> logic.getLoginres() == LoginLogic.LOGINRES.LOGIN_SUCCESS, 10000)) {
            throw new AssertionError("keylogin did not succeed");
        }
    }

    /** Runs one of UIHelper's start methods and opens the RootActivity it started. */
    public static FragmentActivity open(Consumer<android.content.Context> start) throws Exception {
        FragmentActivity host = Robolectric.buildActivity(RootActivity.class).setup().get();
        start.accept(host);
        Intent intent = shadowOf(host).getNextStartedActivity();
        return (FragmentActivity) Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                .asSubclass(android.app.Activity.class), intent).setup().get();
    }

    @SuppressWarnings("unchecked")
    public static <T extends Fragment> T fragment(FragmentActivity activity) {
        return (T) activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /** A tap as a user makes it: after the main looper has run (ButterKnife drops a second tap in the same frame). */
    public static void click(android.view.View view) {
        shadowOf(android.os.Looper.getMainLooper()).idle();
        view.performClick();
    }

    public static boolean until(java.util.concurrent.Callable<Boolean> condition) throws Exception {
        return AppTestSupport.idleUntil(condition, 10000);
    }
}
