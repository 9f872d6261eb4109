package com.raldelor.jiuban.logic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.galnoro.common.commonUtils.eventUtils.EventBusUtils;
import com.google.gson.JsonObject;
import com.raldelor.jiuban.AppTestSupport;
import com.raldelor.jiuban.BackendUsers;
import com.raldelor.jiuban.service.message.tcpclient.RecvEvent;
import com.raldelor.jiuban.ui.SplashActivity;
import com.raldelor.jiuban.ui.main.MainActivity;
import com.raldelor.jiuban.ui.me.RelationFragment;
import com.raldelor.jiuban.ui.utils.UIHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NoticeLogicTest {

    @Test
    public void aFollowPushCountsAFanAndItsNotificationOpensTheFansList() throws Exception {
        AppTestSupport.grantUserPermissions();
        JsonObject me = BackendUsers.newUser("被关注的人");
        JsonObject fan = BackendUsers.newUser("粉丝");
        BackendUsers.signInApp(me);
        NoticeLogic noticeLogic = AppLogic.INSTANCE.getLogic(NoticeLogic.class);
        noticeLogic.getUnreadInfo().setFollow(0);

        byte[] push;
        try (BackendUsers.SocketUser socket = new BackendUsers.SocketUser(me)) {
            BackendUsers.call("friendship/follow", "_key", BackendUsers.key(fan),
                    "user_id", String.valueOf(BackendUsers.uid(me)));
            push = socket.next(32050);
        }
        // What the app's socket handler does with every frame it receives.
        EventBusUtils.post(new RecvEvent(push));

        assertEquals(1, noticeLogic.getUnreadInfo().getFollow());
        Context context = RuntimeEnvironment.getApplication();
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getNotification(NoticeLogic.NOTICE_FOLLOW);
        assertNotNull(notification);
        Intent tapped = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(SplashActivity.class.getName(), tapped.getComponent().getClassName());

        // Splash hands the tapped intent to MainActivity, whose onCreate routes it.
        Intent main = new Intent(context, MainActivity.class).putExtra(UIHelper.INTENT_VALUE, tapped);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, main).create().get();
        Intent next;
        while ((next = shadowOf(activity).getNextStartedActivity()) != null
                && !RelationFragment.class.getName().equals(next.getStringExtra(UIHelper.FRAGMENT_CLASS))) {
        }
        assertNotNull(next);
        assertEquals(1, next.getIntExtra("type", -1));
    }

    @Test
    public void theReplyToACountsQueryOnlyRefreshesTheCounts() throws Exception {
        JsonObject me = BackendUsers.newUser("查询的人");
        JsonObject fan = BackendUsers.newUser("另一个粉丝");
        NoticeLogic noticeLogic = AppLogic.INSTANCE.getLogic(NoticeLogic.class);
        byte[] reply;
        try (BackendUsers.SocketUser socket = new BackendUsers.SocketUser(me)) {
            BackendUsers.call("friendship/follow", "_key", BackendUsers.key(fan),
                    "user_id", String.valueOf(BackendUsers.uid(me)));
            socket.next(32050);
            socket.send(31050, "{\"clientMsgId\":\"q1\"}");
            reply = socket.next(32050);
        }
        noticeLogic.getUnreadInfo().setFollow(0);
        EventBusUtils.post(new RecvEvent(reply));

        assertEquals(1, noticeLogic.getUnreadInfo().getFollow());
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        assertNull(shadowOf(manager).getNotification(NoticeLogic.NOTICE_FOLLOW));
    }
}
