package com.raldelor.jiuban.ui.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import com.google.gson.JsonObject;
import com.raldelor.jiuban.AppTestSupport;
import com.raldelor.jiuban.BackendUsers;
import com.raldelor.jiuban.R;
import com.raldelor.jiuban.openim.OpenImChatTest;
import com.raldelor.jiuban.ui.RootActivity;
import com.raldelor.jiuban.ui.utils.UIHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The notice centre lists the server's notices; a family application is approved from its row. */
@RunWith(RobolectricTestRunner.class)
public class NoticeFragmentTest {

    @After
    public void logOut() {
        OpenImChatTest.logOutApp();
    }

    @Test
    public void aFamilyApplicationListedInTheNoticeCentreIsApprovedFromItsRow() throws Exception {
        JsonObject owner = BackendUsers.newUser("家族长");
        JsonObject applicant = BackendUsers.newUser("新人");
        int familyId = BackendUsers.call("family/v2/create", "_key", BackendUsers.key(owner),
                "family_name", "家族" + BackendUsers.uid(owner)).getAsJsonObject("result").get("id").getAsInt();
        BackendUsers.call("family/v2/user/apply", "_key", BackendUsers.key(applicant), "familyId", String.valueOf(familyId));
        OpenImChatTest.logInApp(owner);

        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        UIHelper.startNotifyActivity(from);
        RootActivity notices = Robolectric.buildActivity(RootActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        View decor = notices.getWindow().getDecorView();
        AppTestSupport.idleUntil(() -> OpenImChatTest.findText(decor, "新人 申请加入家族") != null, 10000);
        View row = OpenImChatTest.findText(decor, "新人 申请加入家族");
        while (row.findViewById(R.id.tv_enter_btn) == null) {
            row = (View) row.getParent();
        }
        row.findViewById(R.id.tv_enter_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        AppTestSupport.idleUntil(() -> userFamily(applicant) == familyId, 10000);
        assertEquals(familyId, userFamily(applicant));

        // the notice list's launcher opens the same notice centre
        UIHelper.startNoticeListActivity(from);
        RootActivity list = Robolectric.buildActivity(RootActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        assertTrue(list.getSupportFragmentManager().findFragmentById(R.id.container) instanceof NoticeFragment);
    }

    private static int userFamily(JsonObject user) throws Exception {
        JsonObject info = BackendUsers.call("user/info", "_key", BackendUsers.key(user)).getAsJsonObject("result").getAsJsonObject("user");
        if (!info.has("family") || !info.get("family").isJsonObject()
                || info.getAsJsonObject("family").get("userstatus").getAsInt() == 0) {
            return 0;
        }
        return info.getAsJsonObject("family").get("id").getAsInt();
    }
}
