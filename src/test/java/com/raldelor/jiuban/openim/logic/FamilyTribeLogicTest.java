package com.raldelor.jiuban.openim.logic;

import static org.junit.Assert.assertEquals;

import com.alibaba.mobileim.IMStore;
import com.google.gson.JsonObject;
import com.raldelor.jiuban.AppTestSupport;
import com.raldelor.jiuban.BackendUsers;
import com.raldelor.jiuban.common.notification.NotificationCenter;
import com.raldelor.jiuban.logic.AppLogic;
import com.raldelor.jiuban.logic.callback.FamilyCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** A family tribe's host manages it from the app; the IM tribe follows the server. */
@RunWith(RobolectricTestRunner.class)
public class FamilyTribeLogicTest {

    @Test
    public void aManagerSetAndAMemberKickedReachTheImTribe() throws Exception {
        JsonObject host = BackendUsers.newUser("群主");
        JsonObject member = BackendUsers.newUser("群员");
        String hostKey = BackendUsers.key(host);
        String memberId = String.valueOf(BackendUsers.uid(member));
        int familyId = BackendUsers.call("family/v2/create", "_key", hostKey,
                "family_name", "部落" + BackendUsers.uid(host)).getAsJsonObject("result").get("id").getAsInt();
        BackendUsers.call("family/v2/user/apply", "_key", BackendUsers.key(member), "familyId", String.valueOf(familyId));
        String applyId = BackendUsers.call("notice/list", "_key", hostKey).getAsJsonObject("result")
                .getAsJsonArray("list").get(0).getAsJsonObject().getAsJsonObject("noticeContent").get("applyId").getAsString();
        BackendUsers.call("family/user/audit", "_key", hostKey, "apply_id", applyId, "type_id", "1");
        final long tribeId = BackendUsers.call("family/v3/group/manger", "_key", hostKey, "type_id", "1",
                "family_gname", "开黑群", "family_gtype", "1").getAsJsonObject("result").get("newGroupid").getAsLong();
        BackendUsers.call("family/v3/group/manger", "_key", BackendUsers.key(member), "type_id", "6",
                "family_gid", String.valueOf(tribeId), "flag", "1");
        BackendUsers.call("family/v3/group/manger", "_key", hostKey, "type_id", "6",
                "family_gid", String.valueOf(tribeId), "flag", "2", "user_id", memberId);
        IMStore im = IMStore.getInstance();
        assertEquals("{" + BackendUsers.uid(host) + "=1, family" + familyId + "=4, " + memberId + "=4}",
                im.getTribeMemberRoles(tribeId).toString());

        BackendUsers.signInApp(host);
        final List<String> done = new ArrayList<>();
        FamilyCallback.FamilySetTribeMangerResult managers = new FamilyCallback.FamilySetTribeMangerResult() {
            public void onSetTribeMangerSuccess(long groupId, int userId) {
                done.add("manager");
            }

            public void onSetTribeMangerFail(int errCode, String message) {
                done.add(message);
            }
        };
        FamilyCallback.FamilyKickTribeMemberResult kicks = new FamilyCallback.FamilyKickTribeMemberResult() {
            public void onKickTribeMemberSuccess(long groupId, int userId) {
                done.add("kicked");
            }

            public void onKickTribeMemberFail(int errCode, String message) {
                done.add(message);
            }
        };
        NotificationCenter.INSTANCE.addObserver(managers);
        NotificationCenter.INSTANCE.addObserver(kicks);
        FamilyTribeLogic logic = AppLogic.INSTANCE.getLogic(FamilyTribeLogic.class);
        try {
            logic.setManger(tribeId, BackendUsers.uid(member));
            AppTestSupport.idleUntil(() -> done.size() == 1, 10000);
            assertEquals(Integer.valueOf(IMStore.ROLE_MANAGER), im.getTribeMemberRoles(tribeId).get(memberId));
            logic.kickMember(tribeId, BackendUsers.uid(member));
            AppTestSupport.idleUntil(() -> done.size() == 2, 10000);
        } finally {
            NotificationCenter.INSTANCE.removeObserver(managers);
            NotificationCenter.INSTANCE.removeObserver(kicks);
        }
        assertEquals("[manager, kicked]", done.toString());
        assertEquals(2, im.getTribeMemberRoles(tribeId).size());
    }

    @Test
    public void aTribeTypeEditedFromItsInfoKeepsTheIntroduction() throws Exception {
        JsonObject host = BackendUsers.newUser("改群类型");
        String key = BackendUsers.key(host);
        BackendUsers.call("family/v2/create", "_key", key, "family_name", "类型" + BackendUsers.uid(host));
        long tribeId = BackendUsers.call("family/v3/group/manger", "_key", key, "type_id", "1", "family_gname", "唱歌群",
                "family_gnotice", "每晚唱歌", "family_gtype", "1").getAsJsonObject("result").get("newGroupid").getAsLong();
        BackendUsers.signInApp(host);
        final List<Integer> types = new ArrayList<>();
        FamilyCallback.FaimlyTribeModifyResult modified = new FamilyCallback.FaimlyTribeModifyResult() {
            public void onTribeModifySuccess(long id, String img, String notice, int type) {
                types.add(type);
            }

            public void onTribeModifyFail(int code, String message) {
                types.add(-1);
            }
        };
        NotificationCenter.INSTANCE.addObserver(modified);
        try {
            // What TribeInfoFragment sends when the host picks another type: no image, no notice.
            AppLogic.INSTANCE.getLogic(FamilyTribeLogic.class).modifyGroupInfo(tribeId, null, null, 3);
            AppTestSupport.idleUntil(() -> types.size() == 1, 10000);
        } finally {
            NotificationCenter.INSTANCE.removeObserver(modified);
        }
        assertEquals("[3]", types.toString());
        JsonObject group = BackendUsers.call("family/v3/group/info", "_key", key, "family_gid", String.valueOf(tribeId))
                .getAsJsonObject("result").getAsJsonObject("group");
        assertEquals("每晚唱歌", group.get("intr").getAsString());
        assertEquals("唱歌", group.get("typename").getAsString());
    }
}
