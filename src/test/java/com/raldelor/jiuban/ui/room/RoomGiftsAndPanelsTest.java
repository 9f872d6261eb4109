package com.raldelor.jiuban.ui.room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.raldelor.jiuban.AppTestSupport;
import com.raldelor.jiuban.BackendUsers;
import com.raldelor.jiuban.R;
import com.raldelor.jiuban.TestLogin;
import com.raldelor.jiuban.api.SessionManager;
import com.raldelor.jiuban.api.bean.Room;
import com.raldelor.jiuban.service.message.protocol.TurnMessage.ChatMessage;
import com.raldelor.jiuban.ui.SearchActivity;
import com.raldelor.jiuban.ui.dialog.GiftDialog;
import com.raldelor.jiuban.ui.room.logic.core.RoomLogic;
import com.raldelor.jiuban.ui.room.logic.core.RoomTextMessageLogic;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * The room's gift sheet, emotions and dice, share and invite panels, music, tree page and profile
 * card as the app runs them: 阿木 (100002, logged in on the login screen) joins rooms from a room
 * list (SearchActivity); 小西瓜 (100001) is a plain client of the backend where a job needs
 * someone else in the room.
 */
@RunWith(RobolectricTestRunner.class)
public class RoomGiftsAndPanelsTest {
    private static final long AMU = 100002;
    private static final long XIGUA = 100001;
    private static final long TANGTANG_ROOM = 100003;

    private ActivityController<SearchActivity> listController;
    private ActivityController<RoomActivity> roomController;
    private BackendUsers.SocketUser xigua;
    private JsonObject xiguaLogin;

    @Before
    public void logIn() throws Exception {
        TestLogin.logIn();
        listController = Robolectric.buildActivity(SearchActivity.class).setup();
        while (org.robolectric.Shadows.shadowOf(listController.get()).getNextStartedActivity() != null) {
            // the login screen's hand-over to the main screen
        }
        xiguaLogin = JsonParser.parseString(AppTestSupport.phoneLogin("13800000001")).getAsJsonObject();
    }

    @After
    public void leave() throws Exception {
        RoomLogic.getInstance().exitRoom();
        if (roomController != null) {
            roomController.pause().stop().destroy();
        }
        listController.pause().stop().destroy();
        if (xigua != null) {
            xigua.close();
        }
        TestLogin.logOut();
    }

    @Test
    public void aGiftPickedInTheGiftSheetReachesTheSeatedReceiverWithItsNoticeAndAnimation() throws Exception {
        xiguaSits(TANGTANG_ROOM);
        RoomMainFragment room = enter(TANGTANG_ROOM);
        assertTrue(AppTestSupport.idleUntil(() -> RoomLogic.getInstance().isUserOnMic(XIGUA), 15000));
        long before = balance();

        room.getView().findViewById(R.id.iv_gift).performClick();
        GiftDialog sheet = shown(room, GiftDialog.class);
        assertTrue(AppTestSupport.idleUntil(() -> sheet.hasUserSelect() && cell(sheet.getView(), "玫瑰") != null, 15000));
        cell(sheet.getView(), "玫瑰").performClick();
        sheet.onMenuItemClick(new RoboMenuItem(R.id.action_10));
        sheet.getView().findViewById(R.id.rl_give_gift).performClick();

        assertTrue(AppTestSupport.idleUntil(() -> hasMessage(2, "你送给小西瓜 10个玫瑰"), 15000));
        // the ten-gift notice played (Robolectric runs a view animation's frames at once; its
        // texts stay)
        View notice = room.getView().findViewById(R.id.gift_notice_view);
        assertTrue(AppTestSupport.idleUntil(() -> "x10".contentEquals(
                ((TextView) notice.findViewById(R.id.tv_send_count)).getText()), 5000));
        assertEquals("你 送给 小西瓜", ((TextView) notice.findViewById(R.id.tv_send_name)).getText().toString());
        assertEquals(before - 10, balance());
        // one request, to the picked receiver only: none went to a user 0 and failed
        AppTestSupport.idleUntil(() -> false, 500);
        assertTrue(!ShadowToast.showedToast(room.getString(R.string.gift_send_failed)));
    }

    // ------------------------------------------------------------------ helpers

    /** 小西瓜 enters the room and sits on seat 1, as another user's phone would. */
    private void xiguaSits(long roomId) throws Exception {
        xigua = new BackendUsers.SocketUser(xiguaLogin);
        xigua.send(31001, "{\"roomID\":" + roomId + ",\"passwd\":0}");
        xigua.next(32001);
        xigua.send(31007, "{\"roomID\":" + roomId + ",\"userID\":" + XIGUA + ",\"pos\":1,\"seatStat\":1}");
        xigua.next(32007);
    }

    /** Joins from the room list and opens the screen the join starts; waits for its seats and info. */
    private RoomMainFragment enter(long roomId) throws Exception {
        Room room = new Room();
        room.setRoomID(roomId);
        SearchActivity list = listController.get();
        list.onRoomListItemClick(room, list.findViewById(R.id.et_search));
        Intent next = AppTestSupport.nextStarted(list, 15000);
        assertEquals(RoomActivity.class.getName(), next.getComponent().getClassName());
        roomController = Robolectric.buildActivity(RoomActivity.class, next).setup().visible();
        RoomActivity activity = roomController.get();
        final RoomMainFragment[] main = new RoomMainFragment[1];
        assertTrue(AppTestSupport.idleUntil(() -> {
            for (android.support.v4.app.Fragment f : activity.getSupportFragmentManager().getFragments()) {
                if (f instanceof RoomMainFragment) {
                    main[0] = (RoomMainFragment) f;
                }
            }
            return main[0] != null && ReflectionHelpers.getField(main[0], "mSeatStatuses") != null
                    && RoomLogic.getInstance().getRoomInfo() != null;
        }, 15000));
        return main[0];
    }

    /** A dialog or page fragment the room shows, once its view is there. */
    private static <T extends android.support.v4.app.Fragment> T shown(RoomMainFragment room, Class<T> type) throws Exception {
        final Object[] found = new Object[1];
        assertTrue(AppTestSupport.idleUntil(() -> {
            for (android.support.v4.app.Fragment f : room.getActivity().getSupportFragmentManager().getFragments()) {
                if (type.isInstance(f) && f.getView() != null) {
                    found[0] = f;
                }
            }
            return found[0] != null;
        }, 5000));
        return type.cast(found[0]);
    }

    /** The item (a list row or grid cell) showing this text, the window laid out as on a screen. */
    private static View cell(View view, String text) {
        View root = view.getRootView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        root.layout(0, 0, 1080, root.getMeasuredHeight());
        View found = AppTestSupport.findText(view, text);
        while (found != null && !found.isClickable()) {
            found = (View) found.getParent();
        }
        return found;
    }

    private long balance() throws Exception {
        return BackendUsers.call("user/account", "_key", SessionManager.getInstance().getSession().get_key())
                .getAsJsonObject("result").get("diamond").getAsLong();
    }

    private static boolean hasMessage(int chatType, String text) {
        for (ChatMessage m : RoomTextMessageLogic.getInstance().getMessageList()) {
            if (m.getChatType() == chatType && m.getMessage() != null && m.getMessage().contains(text)) {
                return true;
            }
        }
        return false;
    }
}
