package com.raldelor.jiuban.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.RadioButton;

import com.raldelor.jiuban.AppTestSupport;
import com.raldelor.jiuban.R;
import com.raldelor.jiuban.TestLogin;
import com.raldelor.jiuban.api.SessionManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LoginScreensTest {
    private static final String NEW_PHONE = "13912345678";

    @Before
    public void grant() {
        AppTestSupport.grantUserPermissions();
    }

    @After
    public void logOut() {
        TestLogin.logOut();
    }

    /** A number the server does not know leads from the login screen to the first-time profile. */
    @Test
    public void aNewNumberLeadsToTheProfileScreenThatCreatesTheAccount() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        TestLogin.askCode(login, NEW_PHONE);
        ((EditText) login.findViewById(R.id.login_code_et)).setText(AppTestSupport.startBackend().lastCheckNum(NEW_PHONE));
        login.findViewById(R.id.login_btn).performClick();
        Intent next = AppTestSupport.nextStarted(login, 10000);
        assertNotNull(next);
        assertEquals(LoginSetActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(NEW_PHONE, next.getStringExtra("phone"));

        LoginSetActivity set = Robolectric.buildActivity(LoginSetActivity.class, next).setup().get();
        ((EditText) set.findViewById(R.id.login_set_nick_et)).setText("新玩家");
        ((RadioButton) set.findViewById(R.id.login_set_female_rb)).setChecked(true);
        set.findViewById(R.id.login_set_birthday_tv).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(2001, 4, 6);
        picker.onClick(picker, DialogInterface.BUTTON_POSITIVE);
        set.findViewById(R.id.login_set_submit_btn).performClick();

        assertTrue(AppTestSupport.idleUntil(() -> SessionManager.getInstance().isLogin(), 10000));
        assertEquals("新玩家", SessionManager.getInstance().getSession().getUser().getNick());
        assertEquals("2001-05-06", SessionManager.getInstance().getSession().getUser().getBirthday());
    }
}
