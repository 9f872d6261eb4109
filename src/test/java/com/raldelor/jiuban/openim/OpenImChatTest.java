package com.raldelor.jiuban.openim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.alibaba.mobileim.IMStore;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.kit.chat.ChattingActivity;
import com.galnoro.common.commonUtils.fileUtils.PreferencesUtils;
import com.google.gson.JsonObject;
import com.raldelor.jiuban.AppTestSupport;
import com.raldelor.jiuban.BackendUsers;
import com.raldelor.jiuban.api.SessionManager;
import com.raldelor.jiuban.logic.AppLogic;
import com.raldelor.jiuban.logic.NoticeLogic;
import com.raldelor.jiuban.logic.login.LoginLogic;
import com.raldelor.jiuban.ui.RootActivity;
import com.raldelor.jiuban.ui.openim.widget.IMRoomLinkView;
import com.raldelor.jiuban.ui.room.RoomActivity;
import com.raldelor.jiuban.ui.openim.custom.CustomSampleHelper;
import com.raldelor.jiuban.ui.utils.UIHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The OpenIM session that follows the app's login, its conversation list and one-to-one chats. */
@RunWith(RobolectricTestRunner.class)
public class OpenImChatTest {

    /**
     * Logs the app in as this backend user the way a saved session does (keylogin), which logs
     * OpenIM in with the login's IM password, and sets the IM user up as the main screen does.
     */
    public static void logInApp(JsonObject login) throws Exception {
        final String uid = String.valueOf(BackendUsers.uid(login));
        PreferencesUtils.putString(RuntimeEnvironment.getApplication(), "session", login.toString());
        AppLogic.INSTANCE.getLogic(LoginLogic.class).autoLogin();
        AppTestSupport.idleUntil(() -> SessionManager.getInstance().getSession() != null
                && BackendUsers.key(login).equals(SessionManager.getInstance().getSession().get_key())
                && uid.equals(IMStore.getInstance().getCurrentUserId()), 10000);
        assertEquals(uid, IMStore.getInstance().getCurrentUserId());
        OpenImHelper.setCurUserid(uid);
        CustomSampleHelper.initCustom();
    }

    /** The next test starts without this one's signed-in user (the app's singletons outlive a test). */
    public static void logOutApp() {
        SessionManager.getInstance().setSession(null);
    }

    @After
    public void logOut() {
        logOutApp();
    }

    @Test
    public void aTextSentInTheChatReachesThePeerAsOneUnreadMessage() throws Exception {
        JsonObject a = BackendUsers.newUser("发信人");
        JsonObject b = BackendUsers.newUser("收信人");
        String aId = String.valueOf(BackendUsers.uid(a));
        String bId = String.valueOf(BackendUsers.uid(b));
        logInApp(a);

        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        UIHelper.startOpenImChatActivity(from, bId);
        Intent chat = shadowOf(from).getNextStartedActivity();
        assertEquals(ChattingActivity.class.getName(), chat.getComponent().getClassName());
        ChattingActivity screen = Robolectric.buildActivity(ChattingActivity.class, chat).setup().get();
        EditText input = findFirst(screen.getWindow().getDecorView(), EditText.class);
        input.setText("晚上开黑");
        findText(screen.getWindow().getDecorView(), "发送").performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();

        YWConversation atB = IMStore.getInstance().findP2PConversation(bId, aId);
        assertNotNull(atB);
        assertEquals(1, atB.getUnreadCount());
        assertEquals("晚上开黑", atB.getLatestContent());
    }

    @Test
    public void theConversationListShowsTheNoticeCentreAndTheNewChatWhoseRowOpensIt() throws Exception {
        JsonObject a = BackendUsers.newUser("来信人");
        JsonObject b = BackendUsers.newUser("列表主人");
        String aId = String.valueOf(BackendUsers.uid(a));
        IMStore.getInstance().login(aId, a.get("impwd").getAsString());
        logInApp(b);
        IMStore.getInstance().sendP2PText(aId, String.valueOf(BackendUsers.uid(b)), "在吗");
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The IM unread total reaches the app's unread counts (the Messages badges).
        assertEquals(1, AppLogic.INSTANCE.getLogic(NoticeLogic.class).getUnreadInfo().getMessage());

        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        UIHelper.startOpenImConversationActivity(from);
        Intent list = shadowOf(from).getNextStartedActivity();
        RootActivity screen = Robolectric.buildActivity(RootActivity.class, list).setup().get();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        View root = screen.getWindow().getDecorView();
        assertNotNull(findText(root, "通知中心"));
        View row = findText(root, "来信人");
        assertNotNull(row);
        android.widget.ListView lv = findFirst(root, android.widget.ListView.class);
        int position = lv.getPositionForView(row);
        lv.performItemClick(lv.getChildAt(position - lv.getFirstVisiblePosition()), position, lv.getItemIdAtPosition(position));
        Intent chat = shadowOf(screen).getNextStartedActivity();
        assertEquals(ChattingActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(aId, chat.getStringExtra(ChattingActivity.EXTRA_TARGET_USER_ID));
    }

    @Test
    public void aShareLinkInAOneToOneChatIsARoomCardThatJoinsTheRoom() throws Exception {
        JsonObject me = BackendUsers.newUser("收到链接");
        JsonObject friend = BackendUsers.newUser("发链接");
        String friendId = String.valueOf(BackendUsers.uid(friend));
        IMStore.getInstance().login(friendId, friend.get("impwd").getAsString());
        logInApp(me);
        // What ShareLogic shares for the seeded room 100001.
        IMStore.getInstance().sendP2PText(friendId, String.valueOf(BackendUsers.uid(me)),
                "来玩 http://share.example/invite2.html?userid=" + friendId + "&roomid=100001&t=" + System.currentTimeMillis());

        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        UIHelper.startOpenImChatActivity(from, friendId);
        ChattingActivity chat = Robolectric.buildActivity(ChattingActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        AppTestSupport.idleUntil(() -> findFirst(chat.getWindow().getDecorView(), IMRoomLinkView.class) != null, 10000);
        IMRoomLinkView card = findFirst(chat.getWindow().getDecorView(), IMRoomLinkView.class);
        assertEquals("ID: 100001", ((android.widget.TextView) card.findViewById(com.raldelor.jiuban.R.id.tv_title)).getText().toString());
        card.performClick();
        Intent room = AppTestSupport.nextStarted(chat, 10000);
        assertEquals(RoomActivity.class.getName(), room.getComponent().getClassName());
    }

    @Test
    public void aLogoutBeforeTheImLoginLeavesForTheLauncher() throws Exception {
        logInApp(BackendUsers.newUser("先登出"));
        LoginLogic login = AppLogic.INSTANCE.getLogic(LoginLogic.class);
        login.logout();
        AppTestSupport.idleUntil(() -> OpenImHelper.getYWIMKit() == null, 10000);
        // A new sign-in whose IM login has not happened yet: no IM kit.
        BackendUsers.signInApp(BackendUsers.newUser("未登IM"));
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        login.logout();
        Intent restart = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName()).getComponent(), restart.getComponent());
    }

    public static View findText(View view, String text) {
        if (view instanceof android.widget.TextView && text.equals(((android.widget.TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    public static <T extends View> T findFirst(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return (T) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = findFirst(group.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
