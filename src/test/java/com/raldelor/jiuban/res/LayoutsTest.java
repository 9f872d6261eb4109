package com.raldelor.jiuban.res;

import static org.junit.Assert.assertTrue;

import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.raldelor.jiuban.AppTestSupport;
import com.raldelor.jiuban.R;
import com.raldelor.jiuban.TestLogin;
import com.raldelor.jiuban.logic.AppLogic;
import com.raldelor.jiuban.logic.GiftLogic;

import org.junit.After;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class LayoutsTest {

    @After
    public void logOut() {
        TestLogin.logOut();
    }

    /**
     * Every layout the app and its libraries hold inflates in the app's theme, in the state the
     * app shows them in: a user logged in and the gift counts loaded (MainActivity loads them).
     */
    @Test
    public void everyLayoutInflates() throws Exception {
        TestLogin.logIn();
        final GiftLogic gifts = AppLogic.INSTANCE.getLogic(GiftLogic.class);
        AppTestSupport.idleUntil(() -> gifts.getGiftCountList() != null, 10000);
        ContextThemeWrapper context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);
        LayoutInflater inflater = LayoutInflater.from(context);
        StringBuilder failed = new StringBuilder();
        for (Field field : R.layout.class.getFields()) {
            try {
                inflater.inflate(field.getInt(null), new FrameLayout(context), true);
            } catch (RuntimeException e) {
                Throwable cause = e;
                while (cause.getCause() != null) {
                    cause = cause.getCause();
                }
                failed.append('\n').append(field.getName()).append(": ").append(e).append("\n    cause: ").append(cause);
            }
        }
        assertTrue("layouts that do not inflate:" + failed, failed.length() == 0);
    }
}
