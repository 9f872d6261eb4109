package com.raldelor.jiuban.api.request;

import static org.junit.Assert.assertEquals;

import com.google.gson.JsonObject;
import com.raldelor.jiuban.AppTestSupport;
import com.raldelor.jiuban.BackendUsers;
import com.raldelor.jiuban.common.notification.NotificationCenter;
import com.raldelor.jiuban.logic.AppLogic;
import com.raldelor.jiuban.logic.FamilyLogic;
import com.raldelor.jiuban.logic.callback.FamilyCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The envelope {status, code, msg, result} as the app's RequestBuilder calls hand it on. */
@RunWith(RobolectricTestRunner.class)
public class HttpResultParserTest {

    @Test
    public void successReachesTheListenerAndAnErrorBringsTheServersCodeAndMessage() throws Exception {
        JsonObject owner = BackendUsers.newUser("族长");
        int familyId = BackendUsers.call("family/v2/create", "_key", BackendUsers.key(owner),
                "family_name", "瓜田" + BackendUsers.uid(owner)).getAsJsonObject("result").get("id").getAsInt();
        BackendUsers.signInApp(BackendUsers.newUser("申请人"));
        final List<String> seen = new ArrayList<>();
        FamilyCallback.ApplyFamilyResult observer = new FamilyCallback.ApplyFamilyResult() {
            @Override
            public void onApplyFamilySuccess() {
                seen.add("ok");
            }

            @Override
            public void onApplyFamilyFail(int errorCode, String message) {
                seen.add(errorCode + " " + message);
            }
        };
        NotificationCenter.INSTANCE.addObserver(observer);
        try {
            FamilyLogic familyLogic = AppLogic.INSTANCE.getLogic(FamilyLogic.class);
            familyLogic.applyFamily(familyId);
            AppTestSupport.idleUntil(() -> seen.size() == 1, 10000);
            familyLogic.applyFamily(familyId);
            AppTestSupport.idleUntil(() -> seen.size() == 2, 10000);
        } finally {
            NotificationCenter.INSTANCE.removeObserver(observer);
        }
        assertEquals("[ok, 104 已经申请过了，请等待审核]", seen.toString());
    }
}
