package com.raldelor.jiuban.ui.rongim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.raldelor.jiuban.AppTestSupport;
import com.raldelor.jiuban.BackendUsers;
import com.raldelor.jiuban.R;
import com.raldelor.jiuban.openim.OpenImChatTest;
import com.raldelor.jiuban.api.SessionManager;
import com.raldelor.jiuban.ui.RootActivity;
import com.raldelor.jiuban.ui.utils.UIHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import io.rong.imkit.RongIM;

import io.rong.imlib.RongIMClient;

/** RongCloud private messages: counted on the Messages tab and listed in the conversation list. */
@RunWith(RobolectricTestRunner.class)
public class RongImTest {

    @After
    public void logOut() {
        OpenImChatTest.logOutApp();
    }

    @Test
    public void aPrivateMessageCountsOnTheMessagesTabAndShowsInTheConversationList() throws Exception {
        JsonObject me = BackendUsers.newUser("私信主人");
        JsonObject friend = BackendUsers.newUser("私信好友");
        String myId = String.valueOf(BackendUsers.uid(me));
        OpenImChatTest.logInApp(me);
        // What the main screen does on start: connect with the login's RongCloud token.
        RongIM.connect(SessionManager.getInstance().getSession().getRongToken(), 10, null);
        AppTestSupport.idleUntil(() -> myId.equals(RongIMClient.getInstance().getCurrentUserId()), 10000);
        RongIMClient.deliverPrivateMessage(String.valueOf(BackendUsers.uid(friend)), myId, "周末来玩");

        Intent tab = new Intent(RuntimeEnvironment.getApplication(), RootActivity.class)
                .putExtra(UIHelper.FRAGMENT_CLASS, ConvergentMsgFragment.class.getName());
        RootActivity messages = Robolectric.buildActivity(RootActivity.class, tab).setup().get();
        TextView badge = (TextView) messages.findViewById(R.id.tv_message_badage);
        AppTestSupport.idleUntil(() -> badge.getVisibility() == View.VISIBLE, 10000);
        assertEquals("1", badge.getText().toString());

        messages.findViewById(R.id.rl_message).performClick();
        Intent list = shadowOf(messages).getNextStartedActivity();
        assertNotNull(list);
        ConversationListActivity screen = Robolectric.buildActivity(ConversationListActivity.class, list).setup().get();
        assertTrue(AppTestSupport.idleUntil(() -> OpenImChatTest.findText(screen.getWindow().getDecorView(), "周末来玩") != null, 10000));
    }
}
