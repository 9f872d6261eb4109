package com.raldelor.jiuban.ui.openim.tribe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.support.v7.widget.RecyclerView;

import com.alibaba.mobileim.lib.model.message.Message;
import com.alibaba.mobileim.lib.model.message.YWSystemMessage;

import com.alibaba.mobileim.IMStore;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.gingko.model.tribe.YWTribeCheckMode;
import com.alibaba.mobileim.kit.chat.ChattingActivity;
import com.google.gson.JsonObject;
import com.raldelor.jiuban.AppTestSupport;
import com.raldelor.jiuban.BackendUsers;
import com.raldelor.jiuban.R;
import com.raldelor.jiuban.common.notification.NotificationCenter;
import com.raldelor.jiuban.logic.AppLogic;
import com.raldelor.jiuban.openim.OpenImChatTest;
import com.raldelor.jiuban.openim.OpenImHelper;
import com.raldelor.jiuban.openim.callback.TribeInfoCallback;
import com.raldelor.jiuban.openim.logic.OpenImTribeInfoLogic;
import com.raldelor.jiuban.ui.RootActivity;
import com.raldelor.jiuban.ui.utils.UIHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/** A family's tribes (OpenIM groups) as the app makes, joins and runs them. */
@RunWith(RobolectricTestRunner.class)
public class TribeJobsTest {

    /** A family owned by this user; its id. */
    static int newFamily(JsonObject owner) throws Exception {
        return BackendUsers.call("family/v2/create", "_key", BackendUsers.key(owner),
                "family_name", "家族" + BackendUsers.uid(owner)).getAsJsonObject("result").get("id").getAsInt();
    }

    /** The host's family with the member in it, and a tribe of the host's in that family; the tribe id. */
    static long familyTribe(JsonObject host, JsonObject member) throws Exception {
        String hostKey = BackendUsers.key(host);
        int familyId = newFamily(host);
        BackendUsers.call("family/v2/user/apply", "_key", BackendUsers.key(member), "familyId", String.valueOf(familyId));
        String applyId = BackendUsers.call("notice/list", "_key", hostKey).getAsJsonObject("result")
                .getAsJsonArray("list").get(0).getAsJsonObject().getAsJsonObject("noticeContent").get("applyId").getAsString();
        BackendUsers.call("family/user/audit", "_key", hostKey, "apply_id", applyId, "type_id", "1");
        return BackendUsers.call("family/v3/group/manger", "_key", hostKey, "type_id", "1",
                "family_gname", "家族群", "family_gtype", "1").getAsJsonObject("result").get("newGroupid").getAsLong();
    }

    static RootActivity open(Intent intent) {
        RootActivity screen = Robolectric.buildActivity(RootActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    /** A tap; then the main looper runs (ButterKnife takes one tap per frame). */
    static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Intent started(Runnable starter, Activity from) {
        starter.run();
        return shadowOf(from).getNextStartedActivity();
    }

    @After
    public void logOut() {
        OpenImChatTest.logOutApp();
    }

    @Test
    public void aTribeCreatedOnItsScreenHasTheCreatorAsHostAndAsksToJoin() throws Exception {
        JsonObject owner = BackendUsers.newUser("族长");
        newFamily(owner);
        OpenImChatTest.logInApp(owner);
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        RootActivity screen = open(started(() -> UIHelper.startFamilyTribeCreateActivity(from), from));

        // The avatar comes back from the photo picker.
        click(screen.findViewById(R.id.image_avatar));
        Intent picker = shadowOf(screen).getNextStartedActivity();
        File png = new File(RuntimeEnvironment.getApplication().getCacheDir(), "tribe.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ArrayList<String> picked = new ArrayList<>();
        picked.add(png.getPath());
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("outputList", picked));
        ((EditText) screen.findViewById(R.id.et_tribe_name)).setText("开黑一群");
        ((EditText) screen.findViewById(R.id.et_tribe_notice)).setText("每晚八点");
        click(screen.findViewById(R.id.rl_family_tribe_types));
        AppTestSupport.idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null, 10000);
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View tags = menu.getContentView().findViewById(R.id.tfl_tagview);
        ((android.view.ViewGroup) tags).getChildAt(0).performClick();
        menu.getContentView().findViewById(R.id.tv_okay).performClick();
        click(screen.findViewById(R.id.tv_create_tribe));

        String host = String.valueOf(BackendUsers.uid(owner));
        AppTestSupport.idleUntil(() -> screen.isFinishing(), 10000);
        List<Long> tribes = IMStore.getInstance().getTribeIdsOfUser(host);
        assertEquals(1, tribes.size());
        long tribeId = tribes.get(0);
        assertEquals("开黑一群", IMStore.getInstance().getTribeName(tribeId));
        assertEquals(Integer.valueOf(IMStore.ROLE_HOST), IMStore.getInstance().getTribeMemberRoles(tribeId).get(host));
        assertEquals(YWTribeCheckMode.ID_VERIFICATION,
                IMStore.getInstance().getKnownTribe(host, tribeId).getTribeCheckMode());
    }

    @Test
    public void aFamilyMemberOutsideTheTribeIsToldSoAndAppliesFromTheTribeInfo() throws Exception {
        JsonObject host = BackendUsers.newUser("群主甲");
        JsonObject member = BackendUsers.newUser("想进群的人");
        long tribeId = familyTribe(host, member);
        OpenImChatTest.logInApp(member);
        final int[] code = {0};
        TribeInfoCallback.TribeSelfInfo self = new TribeInfoCallback.TribeSelfInfo() {
            public void onTribeSelfInfoSuccess(long id, Object... result) {
                code[0] = -1;
            }

            public void onTribeSelfInfoError(long id, int error, String info) {
                code[0] = error;
            }
        };
        NotificationCenter.INSTANCE.addObserver(self);
        try {
            AppLogic.INSTANCE.getLogic(OpenImTribeInfoLogic.class).getMySelfInfoInTribe(tribeId);
            AppTestSupport.idleUntil(() -> code[0] != 0, 10000);
        } finally {
            NotificationCenter.INSTANCE.removeObserver(self);
        }
        assertEquals(9, code[0]);

        // Code 9 on the family page opens the tribe's info to apply.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        RootActivity info = open(started(() -> UIHelper.startTribeInfoActivity(from, tribeId, 1, null), from));
        TextView apply = (TextView) info.findViewById(R.id.btn_apply);
        String applyText = info.getString(R.string.tribe_apply_join);
        AppTestSupport.idleUntil(() -> applyText.equals(apply.getText().toString()), 10000);
        click(apply);

        String hostId = String.valueOf(BackendUsers.uid(host));
        AppTestSupport.idleUntil(() -> IMStore.getInstance().getSystemConversation(hostId).getLastestMessage() != null, 10000);
        Message request = (Message) IMStore.getInstance().getSystemConversation(hostId).getLastestMessage();
        assertEquals(IMStore.SYS_APPLY, request.getSubType() & 0x0f);
        assertEquals(String.valueOf(BackendUsers.uid(member)), OpenImHelper.getFromUserId(request));
        assertEquals(String.valueOf(tribeId), request.getAuthorId());
    }

    /** The host opens the tribe notices with one apply from member and taps the apply's button. */
    static void answerApply(JsonObject host, JsonObject member, long tribeId, int button) throws Exception {
        BackendUsers.call("family/v3/group/manger", "_key", BackendUsers.key(member), "type_id", "6",
                "family_gid", String.valueOf(tribeId), "flag", "1", "reason", "带我一个");
        OpenImChatTest.logInApp(host);
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        RootActivity notices = open(started(() -> UIHelper.startTribeSystemMessageActivity(from), from));
        RecyclerView list = OpenImChatTest.findFirst(notices.getWindow().getDecorView(), RecyclerView.class);
        AppTestSupport.idleUntil(() -> list.getChildCount() == 1, 10000);
        click(list.getChildAt(0));
        RootActivity apply = open(shadowOf(notices).getNextStartedActivity());
        click(apply.findViewById(button));
    }

    @Test
    public void theHostAgreesToAnApplyAmongTheTribeNoticesAndTheApplicantBecomesAMember() throws Exception {
        JsonObject host = BackendUsers.newUser("群主$乙");
        JsonObject member = BackendUsers.newUser("申请人");
        long tribeId = familyTribe(host, member);
        answerApply(host, member, tribeId, R.id.btn_agree);

        String memberId = String.valueOf(BackendUsers.uid(member));
        AppTestSupport.idleUntil(() -> IMStore.getInstance().getTribeMemberRoles(tribeId).containsKey(memberId), 10000);
        assertEquals(Integer.valueOf(IMStore.ROLE_MEMBER), IMStore.getInstance().getTribeMemberRoles(tribeId).get(memberId));
        AppTestSupport.idleUntil(() -> ((YWSystemMessage) IMStore.getInstance()
                .getSystemConversation(String.valueOf(BackendUsers.uid(host))).getLastestMessage()).isAccepted(), 10000);

        // the applicant's tribe notices name the host who agreed
        OpenImChatTest.logInApp(member);
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        RootActivity notices = open(started(() -> UIHelper.startTribeSystemMessageActivity(from), from));
        RecyclerView list = OpenImChatTest.findFirst(notices.getWindow().getDecorView(), RecyclerView.class);
        assertTrue(AppTestSupport.idleUntil(() -> list.getChildCount() == 1 && ((TextView) list.getChildAt(0)
                .findViewById(R.id.tv_sub_title)).getText().toString().startsWith("群主$乙 同意你加入群"), 10000));
    }

    @Test
    public void aTextInTheFamilyTribeChatReachesTheOtherMemberUnread() throws Exception {
        JsonObject host = BackendUsers.newUser("群主丙");
        JsonObject member = BackendUsers.newUser("群员丙");
        long tribeId = familyTribe(host, member);
        BackendUsers.call("family/v3/group/manger", "_key", BackendUsers.key(host), "type_id", "6",
                "family_gid", String.valueOf(tribeId), "flag", "2", "user_id", String.valueOf(BackendUsers.uid(member)));
        OpenImChatTest.logInApp(host);
        ChattingActivity chat = openTribeChat(tribeId);
        OpenImChatTest.findFirst(chat.getWindow().getDecorView(), EditText.class).setText("今晚集合");
        click(OpenImChatTest.findText(chat.getWindow().getDecorView(), "发送"));

        YWConversation atMember = IMStore.getInstance().findTribeConversation(String.valueOf(BackendUsers.uid(member)), tribeId);
        assertEquals(1, atMember.getUnreadCount());
        assertEquals("今晚集合", atMember.getLatestContent());
    }

    @Test
    public void theHostMakesAMemberManagerFromTheTribeChatsMemberList() throws Exception {
        JsonObject host = BackendUsers.newUser("群主丁");
        JsonObject member = BackendUsers.newUser("群员丁");
        long tribeId = familyTribe(host, member);
        String memberId = String.valueOf(BackendUsers.uid(member));
        BackendUsers.call("family/v3/group/manger", "_key", BackendUsers.key(host), "type_id", "6",
                "family_gid", String.valueOf(tribeId), "flag", "2", "user_id", memberId);
        OpenImChatTest.logInApp(host);
        ChattingActivity chat = openTribeChat(tribeId);
        click(chat.findViewById(R.id.chat_title_action));
        RootActivity info = open(shadowOf(chat).getNextStartedActivity());
        View manage = info.findViewById(R.id.manage_tribe_members_layout);
        AppTestSupport.idleUntil(() -> manage.isShown(), 10000);
        click(manage);
        RootActivity members = open(shadowOf(info).getNextStartedActivity());
        AppTestSupport.idleUntil(() -> OpenImChatTest.findText(members.getWindow().getDecorView(), "群员丁") != null, 10000);
        View row = OpenImChatTest.findText(members.getWindow().getDecorView(), "群员丁");
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        click(row);
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        click((View) OpenImChatTest.findText(menu.getContentView(), "设为管理员").getParent());

        AppTestSupport.idleUntil(() -> Integer.valueOf(IMStore.ROLE_MANAGER)
                .equals(IMStore.getInstance().getTribeMemberRoles(tribeId).get(memberId)), 10000);
        assertEquals(Integer.valueOf(IMStore.ROLE_MANAGER), IMStore.getInstance().getTribeMemberRoles(tribeId).get(memberId));
    }

    /** The tribe's chat as the family page opens it. */
    static ChattingActivity openTribeChat(long tribeId) {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        Intent intent = started(() -> UIHelper.startFamilyTribeActivity(from, tribeId), from);
        ChattingActivity chat = Robolectric.buildActivity(ChattingActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return chat;
    }

    @Test
    public void aRefusedApplyLeavesTheApplicantOutside() throws Exception {
        JsonObject host = BackendUsers.newUser("群主戊");
        JsonObject member = BackendUsers.newUser("被拒的人");
        long tribeId = familyTribe(host, member);
        answerApply(host, member, tribeId, R.id.btn_refuse);

        String hostId = String.valueOf(BackendUsers.uid(host));
        AppTestSupport.idleUntil(() -> ((YWSystemMessage) IMStore.getInstance()
                .getSystemConversation(hostId).getLastestMessage()).isIgnored(), 10000);
        assertTrue(((YWSystemMessage) IMStore.getInstance().getSystemConversation(hostId).getLastestMessage()).isIgnored());
        assertEquals(null, IMStore.getInstance().getTribeMemberRoles(tribeId).get(String.valueOf(BackendUsers.uid(member))));
    }
}
