package com.raldelor.jiuban.ui.room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.raldelor.jiuban.AppTestSupport;
import com.raldelor.jiuban.R;
import com.raldelor.jiuban.api.SessionManager;
import com.raldelor.jiuban.api.bean.Room;
import com.raldelor.jiuban.logic.AppLogic;
import com.raldelor.jiuban.logic.UserLogic;
import com.raldelor.jiuban.logic.login.PhoneLogin;
import com.raldelor.jiuban.service.message.protocol.TurnMessage.ChatMessage;
import com.raldelor.jiuban.service.message.tcpclient.RecvEvent;
import com.galnoro.common.commonUtils.eventUtils.EventBusUtils;
import com.raldelor.jiuban.ui.SearchActivity;
import com.raldelor.jiuban.ui.dialog.ConfirmDialog;
import com.raldelor.jiuban.ui.dialog.EditBodyDialog;
import com.raldelor.jiuban.ui.dialog.EditNameDialog;
import com.raldelor.jiuban.ui.dialog.GiftDialog;
import com.raldelor.jiuban.ui.dialog.PasswordDialog;
import com.raldelor.jiuban.ui.room.logic.core.RoomLogic;
import com.raldelor.jiuban.ui.room.logic.core.RoomTextMessageLogic;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.Socket;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.CopyOnWriteArrayList;

import backend.BackendServer;

/**
 * The room jobs as the app runs them: logged in by phone code as 阿木 (100002), rooms joined from a
 * room list (SearchActivity) and driven through RoomActivity's own views. Other users (小西瓜
 * 100001, 糖糖 100003, newly registered users) are plain clients of the backend where a job needs
 * someone else in the room.
 */
@RunWith(RobolectricTestRunner.class)
public class RoomJobsTest {
    private static final String AMU_PHONE = "13800000002";
    private static final long AMU = 100002;
    private static final long XIGUA = 100001;
    private static final long TANGTANG_ROOM = 100003;

    private final BackendServer backend = AppTestSupport.startBackend();
    private ActivityController<SearchActivity> listController;
    private ActivityController<RoomActivity> roomController;
    private SearchActivity list;
    private Peer peer;
    private final SocketWatch socket = new SocketWatch();

    /** Sees the socket replies the app gets (the room logic takes them from the same bus). */
    public static class SocketWatch {
        final List<Integer> protocols = new CopyOnWriteArrayList<>();

        public void onEvent(RecvEvent e) {
            protocols.add(e.getProtocolId());
        }
    }

    @Before
    public void logIn() throws Exception {
        AppTestSupport.grantUserPermissions();
        EventBusUtils.register(socket);
        listController = Robolectric.buildActivity(SearchActivity.class).setup();
        list = listController.get();
        AppLogic.INSTANCE.getLogic(UserLogic.class).getVerificationCode(AMU_PHONE);
        assertTrue(AppTestSupport.idleUntil(() -> backend.lastCheckNum(AMU_PHONE) != null, 15000));
        AppLogic.INSTANCE.getLogic(PhoneLogin.class).userPhoneLogin(list, AMU_PHONE, backend.lastCheckNum(AMU_PHONE));
        assertTrue(AppTestSupport.idleUntil(() -> socket.protocols.contains(12001), 10000));
    }

    @After
    public void leave() throws Exception {
        RoomLogic.getInstance().exitRoom();
        if (roomController != null) {
            roomController.pause().stop().destroy();
        }
        if (listController != null) {
            listController.pause().stop().destroy();
        }
        EventBusUtils.unregister(socket);
        if (peer != null) {
            peer.close();
        }
    }

    @Test
    public void enterARoomFromTheListShowsTheRoomWithItsSeats() throws Exception {
        RoomMainFragment room = enter(TANGTANG_ROOM);
        assertEquals(TANGTANG_ROOM, RoomLogic.getInstance().getRoomInfo().getRoomID());
        assertTrue(AppTestSupport.idleUntil(() -> "唱歌的小屋".contentEquals(room.getActivity().getTitle()), 15000));
        TextView subtitle = (TextView) room.getActivity().findViewById(R.id.my_action_bar).findViewById(R.id.tv_sub_title);
        assertTrue(subtitle.getText().toString().startsWith("ID:100003 人数:"));
        assertEquals(9, RoomLogic.getInstance().getSeatStatusList().size());
        assertTrue(AppTestSupport.idleUntil(() -> hasMessage(1, "欢迎来到房间"), 15000));
        // the room's background comes through RoomBgCallback, blurred behind the room
        android.widget.ImageView background = (android.widget.ImageView) room.getActivity().findViewById(R.id.room_bg_iv);
        assertTrue(AppTestSupport.idleUntil(() -> background.getDrawable() != null, 15000));
    }

    @Test
    public void beingKickedOutByTheOwnerLeavesTheRoomAndClosesItsScreen() throws Exception {
        peer = new Peer("13900000077");
        peer.enter(peer.uid);
        RoomMainFragment room = enter(peer.uid);
        peer.send(31006, "{\"roomID\":" + peer.uid + ",\"bizType\":1003,\"bizData\":"
                + "\"{\\\"userId\\\":" + AMU + ",\\\"message\\\":\\\"bye\\\"}\"}");
        assertTrue(AppTestSupport.idleUntil(() -> room.getActivity() == null || room.getActivity().isFinishing(), 15000));
        assertTrue(!RoomLogic.getInstance().isUserInRoom());
        assertEquals(list.getString(R.string.kick_room_message), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aMinuteWithoutHeartbeatLeavesTheRoomAndClosesItsScreen() throws Exception {
        RoomMainFragment room = enter(TANGTANG_ROOM);
        // The server can't be reached: the reconnect the failure starts finds no one on the port.
        com.raldelor.jiuban.service.message.tcpclient.TcpClientSocket socket =
                com.raldelor.jiuban.service.message.tcpclient.TcpClientSocket.shareInstance();
        ReflectionHelpers.setField(socket, "HTCHAT_PORT", 1);
        try {
            // what the chat connection posts when a heartbeat goes unanswered
            de.greenrobot.event.EventBus.getDefault().post(new com.raldelor.jiuban.service.message.tcpclient.HeartFialedEvent());
            // the connection has dropped (its drop starts the countdown again)
            AppTestSupport.idleUntil(() -> false, 3000);
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(61));
            assertTrue(room.getActivity() == null || room.getActivity().isFinishing());
            assertTrue(!RoomLogic.getInstance().isUserInRoom());
        } finally {
            ReflectionHelpers.setField(socket, "HTCHAT_PORT", 7500);
            java.util.concurrent.atomic.AtomicBoolean connecting = ReflectionHelpers.getField(
                    com.raldelor.jiuban.service.message.manager.SocketManager.shareInstance(), "cLock");
            AppTestSupport.idleUntil(() -> !connecting.get(), 10000);
        }
    }

    @Test
    public void aChatMessageReachesTheRoom() throws Exception {
        peer = new Peer("13800000001");
        peer.enter(TANGTANG_ROOM);
        RoomMainFragment room = enter(TANGTANG_ROOM);
        room.et_input.setText("大家好 1+1");
        room.btnSend.performClick();
        assertTrue(AppTestSupport.idleUntil(() -> peer.got(34006, "大家好 1+1") || peer.got(32060, "大家好 1+1"), 15000));
        assertTrue(AppTestSupport.idleUntil(() -> hasMessage(0, "大家好 1+1"), 15000));
    }

    @Test
    public void turningThePhoneInTheRoomKeepsTheRoomsMessagesComing() throws Exception {
        peer = new Peer("13800000001");
        enter(TANGTANG_ROOM);
        peer.enter(TANGTANG_ROOM);
        // the system may destroy the list behind the room, which leaves the room screen alone
        listController.pause().stop().destroy();
        listController = null;
        RoomMainFragment room = mainPage(roomController.recreate().get());
        peer.send(31006, "{\"roomID\":" + TANGTANG_ROOM + ",\"bizType\":1001,\"bizData\":"
                + "\"{\\\"userId\\\":" + XIGUA + ",\\\"nick\\\":\\\"小西瓜\\\",\\\"message\\\":\\\"转过来了\\\"}\"}");
        assertTrue(AppTestSupport.idleUntil(() -> AppTestSupport.findText(room.getActivity(), "小西瓜：转过来了") != null, 15000));
    }

    @Test
    public void backingOutOfTheAppAndOpeningItAgainKeepsTheRoomsMessagesComing() throws Exception {
        // the last screen is closed and the process stays, so the app starts again without onCreate
        listController.pause().stop().destroy();
        listController = Robolectric.buildActivity(SearchActivity.class).setup();
        list = listController.get();
        peer = new Peer("13800000001");
        RoomMainFragment room = enter(TANGTANG_ROOM);
        peer.enter(TANGTANG_ROOM);
        peer.send(31006, "{\"roomID\":" + TANGTANG_ROOM + ",\"bizType\":1001,\"bizData\":"
                + "\"{\\\"userId\\\":" + XIGUA + ",\\\"nick\\\":\\\"小西瓜\\\",\\\"message\\\":\\\"又来了\\\"}\"}");
        assertTrue(AppTestSupport.idleUntil(() -> AppTestSupport.findText(room.getActivity(), "小西瓜：又来了") != null, 15000));
    }

    @Test
    public void aTeamLinkInTheChatShowsAsAGameCardThatStartsTheGame() throws Exception {
        RoomMainFragment room = enter(TANGTANG_ROOM);
        String link = "http://gamecenter.qq.com/gcjump?appid=1104466820&pf=invite&plat=qq"
                + "&ADTAG=gameobj.msg_invite&gamedata=ShareTeam_0_0_0_0_0_0_0_1_1_20011_0_0_0_5";
        room.et_input.setText(link);
        room.btnSend.performClick();
        assertTrue(AppTestSupport.idleUntil(() -> room.getView().findViewById(R.id.game_view) != null, 15000));
        View card = room.getView().findViewById(R.id.game_view);
        assertNotNull(AppTestSupport.findText(card, "匹配 - 王者峡谷"));
        android.content.pm.PackageInfo game = new android.content.pm.PackageInfo();
        game.packageName = "com.tencent.tmgp.sgame";
        shadowOf(list.getPackageManager()).installPackage(game);
        card.performClick();
        assertEquals("com.lantevik.view.ui.GameStartActivity",
                shadowOf(list.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void sittingOnASeatShowsMeThereAndTheMicCanBeClosed() throws Exception {
        RoomMainFragment room = enter(TANGTANG_ROOM);
        room.seatGridView.getItemViews().get(0).findViewById(R.id.chatroom_mic_press).performClick();
        assertTrue(AppTestSupport.idleUntil(() -> seatOf(AMU) == 1, 15000));
        TextView name = (TextView) room.seatGridView.getItemViews().get(0).findViewById(R.id.chatroom_mic_name);
        assertEquals("阿木", name.getText().toString());
        assertEquals(1, RoomLogic.getInstance().getSeatStatusList().get(1).getSeatStat());
        assertTrue(AppTestSupport.idleUntil(() -> RoomLogic.getInstance().isMicOpened(), 3000));

        room.seatGridView.getItemViews().get(0).findViewById(R.id.chatroom_mic_press).performClick();
        clickPanelItem(room, R.string.close_mic);
        assertTrue(AppTestSupport.idleUntil(() -> RoomLogic.getInstance().getSeatStatusList().get(1).getSeatStat() == 4, 15000));
        assertTrue(AppTestSupport.idleUntil(() -> !RoomLogic.getInstance().isMicOpened(), 3000));
    }

    @Test
    public void leavingTheRoomFromTheMoreMenuEndsTheStay() throws Exception {
        RoomMainFragment room = enter(TANGTANG_ROOM);
        RoomFragment roomFragment = (RoomFragment) room.getActivity().getSupportFragmentManager()
                .findFragmentById(R.id.room_container);
        moreMenuItem(roomFragment, R.id.action_exit_room);
        assertTrue(room.getActivity().isFinishing());
        assertTrue(!RoomLogic.getInstance().isUserInRoom());
        peer = new Peer("13800000001");
        assertTrue(AppTestSupport.idleUntil(() -> !peer.roomOnline(TANGTANG_ROOM).contains("" + AMU), 15000));
    }

    @Test
    public void aGiftToASeatedUserCostsItsPriceAndTheRoomSeesIt() throws Exception {
        peer = new Peer("13800000001");
        peer.enter(AMU);
        peer.send(31007, "{\"roomID\":" + AMU + ",\"userID\":" + XIGUA + ",\"pos\":1,\"seatStat\":1}");
        peer.waitFor(32007);
        long before = balance();
        RoomMainFragment room = enter(AMU);
        assertTrue(AppTestSupport.idleUntil(() -> seatOf(XIGUA) == 1, 15000));
        room.seatGridView.getItemViews().get(0).findViewById(R.id.chatroom_mic_press).performClick();
        clickPanelItem(room, R.string.give_gifts);
        GiftDialog gifts = dialog(room, GiftDialog.class);
        assertTrue(AppTestSupport.idleUntil(() -> ReflectionHelpers.<List<?>>getField(gifts, "giftList").size() > 2, 15000));
        gifts.getView().findViewById(R.id.rl_give_gift).performClick();
        // with more than two gifts the second (棒棒糖, 5 diamonds) is chosen, one of it
        assertTrue(AppTestSupport.idleUntil(() -> peer.got(34006, "棒棒糖") || peer.got(32060, "棒棒糖"), 15000));
        assertEquals(before - 5, balance());
        assertTrue(AppTestSupport.idleUntil(() -> hasMessage(2, "棒棒糖"), 15000));
    }

    @Test
    public void theOwnerKicksASeatedUserOutOfTheRoom() throws Exception {
        peer = new Peer("13800000003");
        peer.enter(AMU);
        peer.send(31007, "{\"roomID\":" + AMU + ",\"userID\":100003,\"pos\":2,\"seatStat\":1}");
        peer.waitFor(32007);
        RoomMainFragment room = enter(AMU);
        assertTrue(AppTestSupport.idleUntil(() -> seatOf(100003) == 2, 15000));
        room.seatGridView.getItemViews().get(1).findViewById(R.id.chatroom_mic_press).performClick();
        clickPanelItem(room, R.string.kick_room);
        ReflectionHelpers.<View>getField(dialog(room, ConfirmDialog.class), "positive").performClick();
        assertTrue(AppTestSupport.idleUntil(() -> peer.got(34006, "\"bizType\":1003"), 15000));
        assertTrue(AppTestSupport.idleUntil(() -> seatOf(100003) == -1, 15000));
        peer.send(31001, "{\"roomID\":" + AMU + ",\"passwd\":0}");
        peer.waitFor(33001);
        assertTrue(peer.got(33001, "-10233001"));
    }

    @Test
    public void theOwnerLocksTheRoomSoOthersMustGiveThePassword() throws Exception {
        peer = new Peer("13800000001");
        RoomMainFragment room = enter(AMU);
        RoomFragment roomFragment = (RoomFragment) room.getActivity().getSupportFragmentManager()
                .findFragmentById(R.id.room_container);
        try {
            moreMenuItem(roomFragment, R.id.action_lock_room);
            typePassword(dialog(room, PasswordDialog.class), "246810");
            assertTrue(AppTestSupport.idleUntil(() -> RoomLogic.getInstance().isRoomLocked(), 15000));
            peer.send(31001, "{\"roomID\":" + AMU + ",\"passwd\":0}");
            peer.waitFor(33001);
            assertTrue(peer.got(33001, "-10333001"));
            peer.send(31001, "{\"roomID\":" + AMU + ",\"passwd\":246810}");
            peer.waitFor(32001);
        } finally {
            peer.get("room/manage", "_key", amuKey(), "room_id", "" + AMU, "opt_type", "DELETE_ROOM_LOCK", "opt_value", "");
        }
    }

    @Test
    public void theOwnerRenamesTheRoomAndSetsItsAnnouncement() throws Exception {
        RoomMainFragment room = enter(AMU);
        RoomFragment roomFragment = (RoomFragment) room.getActivity().getSupportFragmentManager()
                .findFragmentById(R.id.room_container);
        moreMenuItem(roomFragment, R.id.action_edit_room_name);
        EditNameDialog edit = dialog(room, EditNameDialog.class);
        ((TextView) edit.getView().findViewById(R.id.et_name_text)).setText("阿木的车队");
        edit.getView().findViewById(R.id.btn_sure).performClick();
        assertTrue(AppTestSupport.idleUntil(() -> "阿木的车队".contentEquals(room.getActivity().getTitle()), 15000));

        moreMenuItem(roomFragment, R.id.action_edit_room_announcement);
        EditBodyDialog notice = dialog(room, EditBodyDialog.class);
        ((TextView) notice.getView().findViewById(R.id.et_name_text)).setText("今晚八点开黑");
        notice.getView().findViewById(R.id.btn_sure).performClick();
        assertTrue(AppTestSupport.idleUntil(() -> hasMessage(8, "今晚八点开黑"), 15000));
    }

    @Test
    public void aPrivateReplyFromTheChatMenuShowsAsTypedAndAnOfflineReceiverIsReported() throws Exception {
        peer = new Peer("13800000001");
        RoomMainFragment room = enter(TANGTANG_ROOM);
        peer.enter(TANGTANG_ROOM);
        peer.send(31006, "{\"roomID\":" + TANGTANG_ROOM + ",\"bizType\":1001,\"bizData\":"
                + "\"{\\\"userId\\\":" + XIGUA + ",\\\"nick\\\":\\\"小西瓜\\\",\\\"message\\\":\\\"你好\\\"}\"}");
        assertTrue(AppTestSupport.idleUntil(() -> AppTestSupport.findText(room.getActivity(), "小西瓜：你好") != null, 15000));
        ((View) AppTestSupport.findText(room.getActivity(), "小西瓜：你好").getParent()).performLongClick();
        popupItem("私聊");
        room.et_input.setText("1+1=2");
        room.btnSend.performClick();
        assertTrue(AppTestSupport.idleUntil(() -> peer.got(34011, "1+1\\u003d2"), 15000));
        assertTrue(AppTestSupport.idleUntil(() -> hasMessage(4, "1+1=2"), 15000));

        peer.close();
        assertTrue(AppTestSupport.idleUntil(() -> !peer.roomOnline(TANGTANG_ROOM).contains("" + XIGUA), 15000));
        room.et_input.setText("还在吗");
        room.btnSend.performClick();
        assertTrue(AppTestSupport.idleUntil(() -> "对方不在线".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()), 15000));
    }

    @Test
    public void aChatAfterTheServerLostMeEntersTheRoomAgain() throws Exception {
        peer = new Peer("13800000001");
        RoomMainFragment room = enter(TANGTANG_ROOM);
        com.raldelor.jiuban.service.message.SocketServiceManager.getInstance().exitRoom(TANGTANG_ROOM);
        assertTrue(AppTestSupport.idleUntil(() -> !peer.roomOnline(TANGTANG_ROOM).contains("" + AMU), 15000));
        room.et_input.setText("还在吗");
        room.btnSend.performClick();
        // 33006 "not in the room" for the room the app is in: it enters again
        assertTrue(AppTestSupport.idleUntil(() -> peer.roomOnline(TANGTANG_ROOM).contains("" + AMU), 15000));
        assertTrue(RoomLogic.getInstance().isUserInRoom());
    }

    @Test
    public void theMemberPageNamesItsTabsForAPlainMember() throws Exception {
        RoomMainFragment room = enter(TANGTANG_ROOM);
        room.btnRoomMember.performClick();
        android.view.ViewGroup tabs = (android.view.ViewGroup) room.getActivity().findViewById(R.id.scv_tab);
        assertTrue(AppTestSupport.idleUntil(() -> tabs.getChildCount() == 2, 5000));
        assertEquals("成员", ((TextView) tabs.getChildAt(0)).getText().toString());
        assertEquals("排行", ((TextView) tabs.getChildAt(1)).getText().toString());
    }

    @Test
    public void aViceOwnerMakesAMemberAVipFromTheMemberPage() throws Exception {
        peer = new Peer("13800000001");
        peer.get("room/userlevel/set", "_key", peer.key, "room_id", "" + XIGUA, "user_id", "" + AMU, "room_user_level", "2");
        try (Peer tang = new Peer("13800000003")) {
            tang.enter(XIGUA);
            RoomMainFragment room = enter(XIGUA);
            room.btnRoomMember.performClick();
            assertTrue(AppTestSupport.idleUntil(() -> AppTestSupport.findText(room.getActivity(), "糖糖") != null, 15000));
            ((View) AppTestSupport.findText(room.getActivity(), "糖糖").getParent().getParent().getParent()).performClick();
            popupItem("设为贵宾");
            ReflectionHelpers.<View>getField(dialog(room, ConfirmDialog.class), "positive").performClick();
            assertTrue(AppTestSupport.idleUntil(() -> RoomLogic.getInstance().getLevelInRoom(100003) == 4, 15000));
        } finally {
            peer.get("room/userlevel/delete", "_key", peer.key, "room_id", "" + XIGUA, "user_id", "" + AMU, "room_user_level", "2");
            peer.get("room/userlevel/delete", "_key", peer.key, "room_id", "" + XIGUA, "user_id", "100003", "room_user_level", "4");
        }
    }

    @Test
    public void aVipEnteringIsWelcomedByNameAndALevelUpIsAnnounced() throws Exception {
        peer = new Peer("13900000088");
        String order = peer.get("buy/product/ali", "_key", peer.key, "product_id", "2")
                .getAsJsonObject("result").get("orderid").getAsString();
        assertTrue(AppTestSupport.startBackend().markChargePaid(order));
        RoomMainFragment room = enter(TANGTANG_ROOM);
        peer.enter(TANGTANG_ROOM);
        TextView welcome = (TextView) room.vipEnterView.findViewById(R.id.tv_nick_name);
        assertTrue(AppTestSupport.idleUntil(() -> welcome.getText().toString().contains("房主"), 15000));
        // five beers (100 diamonds) lift the sender to level 1
        peer.get("gift/send", "_key", peer.key, "user_id", "" + AMU, "gift_id", "4", "gift_amount", "5");
        assertTrue(AppTestSupport.idleUntil(() -> hasMessage(2, "恭喜房主升到1级"), 15000));
    }

    // ------------------------------------------------------------------ rules the jobs rest on

    @Test
    public void refusedJoinsSayWhyAndALockedRoomOpensOnlyWithItsPassword() throws Exception {
        Room gone = new Room();
        gone.setRoomID(999);
        list.onRoomListItemClick(gone, list.findViewById(R.id.et_search));
        assertTrue(AppTestSupport.idleUntil(() -> list.getString(R.string.room_invalide)
                .equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()), 15000));
        assertTrue(!RoomLogic.getInstance().isUserInRoom());

        peer = new Peer("13800000001");
        peer.get("room/manage", "_key", peer.key, "room_id", "" + XIGUA, "opt_type", "LOCK_ROOM", "opt_value", "135790");
        try {
            Room locked = new Room();
            locked.setRoomID(XIGUA);
            locked.setLocked(1);
            list.onRoomListItemClick(locked, list.findViewById(R.id.et_search));
            typePassword(dialogIn(list, PasswordDialog.class), "111111");
            assertTrue(AppTestSupport.idleUntil(() -> list.getString(R.string.room_pass_error)
                    .equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()), 15000));
            assertTrue(!RoomLogic.getInstance().isUserInRoom());
            assertEquals(null, org.robolectric.Shadows.shadowOf(list).getNextStartedActivity());

            list.onRoomListItemClick(locked, list.findViewById(R.id.et_search));
            typePassword(dialogIn(list, PasswordDialog.class), "135790");
            Intent next = AppTestSupport.nextStarted(list, 10000);
            assertEquals(RoomActivity.class.getName(), next.getComponent().getClassName());
            assertEquals(XIGUA, RoomLogic.getInstance().getRoomId());
        } finally {
            peer.get("room/manage", "_key", peer.key, "room_id", "" + XIGUA, "opt_type", "DELETE_ROOM_LOCK", "opt_value", "");
        }
    }

    @Test
    public void aSeatTheOwnerLockedCannotBeTakenUntilUnlocked() throws Exception {
        peer = new Peer("13800000001");
        peer.enter(AMU);
        RoomMainFragment room = enter(AMU);
        View seat = room.seatGridView.getItemViews().get(3).findViewById(R.id.chatroom_mic_press);
        seat.performClick();
        clickPanelItem(room, R.string.lock_seat);
        assertTrue(AppTestSupport.idleUntil(() -> RoomLogic.getInstance().getSeatStatusList().get(4).getSeatStat() == 8, 15000));
        peer.send(31007, "{\"roomID\":" + AMU + ",\"userID\":" + XIGUA + ",\"pos\":4,\"seatStat\":1}");
        peer.waitFor(33007);

        seat.performClick();
        clickPanelItem(room, R.string.unlock_seat);
        assertTrue(AppTestSupport.idleUntil(() -> RoomLogic.getInstance().getSeatStatusList().get(4).getSeatStat() == 2, 15000));
        peer.send(31007, "{\"roomID\":" + AMU + ",\"userID\":" + XIGUA + ",\"pos\":4,\"seatStat\":1}");
        peer.waitFor(32007);
        assertTrue(AppTestSupport.idleUntil(() -> seatOf(XIGUA) == 4, 15000));
    }

    @Test
    public void enteringTheSameRoomAgainAfterLeavingShowsItsInfoAgain() throws Exception {
        RoomMainFragment first = enter(TANGTANG_ROOM);
        assertTrue(AppTestSupport.idleUntil(() -> "唱歌的小屋".contentEquals(first.getActivity().getTitle()), 15000));
        RoomLogic.getInstance().exitRoom();
        roomController.pause().stop().destroy();
        AppTestSupport.idleUntil(() -> false, 1200);  // the list's join guard lifts after a second

        RoomMainFragment again = enter(TANGTANG_ROOM);
        assertTrue(AppTestSupport.idleUntil(() -> "唱歌的小屋".contentEquals(again.getActivity().getTitle()), 15000));
        assertEquals(TANGTANG_ROOM, RoomLogic.getInstance().getRoomInfo().getRoomID());
    }

    // ------------------------------------------------------------------ helpers

    /** Joins from the room list and opens the screen the join starts; waits for its seats and info. */
    private RoomMainFragment enter(long roomId) throws Exception {
        Room room = new Room();
        room.setRoomID(roomId);
        list.onRoomListItemClick(room, list.findViewById(R.id.et_search));
        Intent next = AppTestSupport.nextStarted(list, 15000);
        assertNotNull(next);
        assertEquals(RoomActivity.class.getName(), next.getComponent().getClassName());
        roomController = Robolectric.buildActivity(RoomActivity.class, next).setup();
        return mainPage(roomController.get());
    }

    /** The room screen's main page, once its seats and the room's info are there. */
    static RoomMainFragment mainPage(RoomActivity activity) throws Exception {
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

    /** Opens the room's more menu (ActionBar "more") and picks an entry. */
    private static void moreMenuItem(RoomFragment roomFragment, int id) {
        roomFragment.onOptionsItemSelected(new org.robolectric.fakes.RoboMenuItem(R.id.action_more));
        com.raldelor.jiuban.widget.popup.PopupBottomMenu more = ReflectionHelpers.getField(roomFragment, "moreMenu");
        roomFragment.onMenuItemClick(more.getMenu().findItem(id));
    }

    private <T extends android.support.v4.app.Fragment> T dialog(RoomMainFragment room, Class<T> type) throws Exception {
        return dialogIn(room.getActivity(), type);
    }

    private static <T extends android.support.v4.app.Fragment> T dialogIn(android.support.v4.app.FragmentActivity activity,
            Class<T> type) throws Exception {
        final Object[] found = new Object[1];
        assertTrue(AppTestSupport.idleUntil(() -> (found[0] = find(activity.getSupportFragmentManager(), type)) != null, 3000));
        return type.cast(found[0]);
    }

    /** A shown fragment of the type, also among the fragments' own children. */
    private static Object find(android.support.v4.app.FragmentManager fm, Class<?> type) {
        for (android.support.v4.app.Fragment f : fm.getFragments()) {
            if (f == null) {
                continue;
            }
            if (type.isInstance(f) && f.getView() != null) {
                return f;
            }
            Object child = find(f.getChildFragmentManager(), type);
            if (child != null) {
                return child;
            }
        }
        return null;
    }

    private static void typePassword(PasswordDialog dialog, String password) {
        android.view.ViewGroup grid = (android.view.ViewGroup) dialog.getView().findViewById(R.id.et_password);
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (grid.getChildAt(i) instanceof android.widget.EditText) {
                ((android.widget.EditText) grid.getChildAt(i)).setText(password);
            }
        }
        dialog.getView().findViewById(R.id.btn_sure).performClick();
    }

    private long balance() throws Exception {
        return peer.get("user/account", "_key", amuKey()).getAsJsonObject("result").get("diamond").getAsLong();
    }

    private String amuKey() {
        return SessionManager.getInstance().getSession().get_key();
    }

    private static int seatOf(long uid) {
        List<com.raldelor.jiuban.ui.room.data.SeatStatus> seats = RoomLogic.getInstance().getSeatStatusList();
        for (int i = 0; seats != null && i < seats.size(); i++) {
            if (seats.get(i).getUserID() == uid) {
                return i;
            }
        }
        return -1;
    }

    private static boolean hasMessage(int chatType, String text) {
        for (ChatMessage m : RoomTextMessageLogic.getInstance().getMessageList()) {
            if (m.getChatType() == chatType && m.getMessage() != null && m.getMessage().contains(text)) {
                return true;
            }
        }
        return false;
    }

    /** Taps the row with this title in the bottom menu shown last. */
    private static void popupItem(String title) throws Exception {
        final View[] row = new View[1];
        assertTrue(AppTestSupport.idleUntil(() -> {
            android.widget.PopupWindow popup = org.robolectric.Shadows.shadowOf(
                    org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            row[0] = popup == null ? null : AppTestSupport.findText(popup.getContentView(), title);
            return row[0] != null;
        }, 3000));
        ((View) row[0].getParent()).performClick();
    }

    /** Taps the seat menu entry with the given label in the room's ProfilePanelView. */
    private static void clickPanelItem(RoomMainFragment room, int label) throws Exception {
        String text = room.getString(label);
        RecyclerView grid = (RecyclerView) room.profilePanelView.findViewById(R.id.profile_panel_grid);
        final View[] item = new View[1];
        assertTrue(AppTestSupport.idleUntil(() -> {
            grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
            grid.layout(0, 0, 1080, grid.getMeasuredHeight());
            for (int i = 0; i < grid.getChildCount(); i++) {
                TextView title = (TextView) grid.getChildAt(i).findViewById(R.id.tv_title);
                if (title != null && text.contentEquals(title.getText())) {
                    item[0] = grid.getChildAt(i);
                }
            }
            return item[0] != null;
        }, 3000));
        item[0].performClick();
    }

    /** Another user, as a plain client of the backend's HTTP API and room socket. */
    private class Peer implements AutoCloseable {
        final String key;
        final Socket socket = new Socket("127.0.0.1", backend.getSocketPort());
        final DataOutputStream out = new DataOutputStream(socket.getOutputStream());
        final List<String> received = new CopyOnWriteArrayList<>();

        final long uid;

        /** Logs the phone's user in; a new phone is registered first. */
        Peer(String phone) throws Exception {
            get("send/checknum", "mobile_num", phone);
            JsonObject login = get("phone/login", "mobile_num", phone, "device_id", "peer", "checknum",
                    backend.lastCheckNum(phone)).getAsJsonObject("result");
            if (login.get("_key").getAsString().isEmpty()) {
                login = get("phone/login", "mobile_num", phone, "device_id", "peer", "nick", "房主")
                        .getAsJsonObject("result");
            }
            key = login.get("_key").getAsString();
            uid = login.getAsJsonObject("user").get("userID").getAsLong();
            Thread reader = new Thread(() -> {
                try {
                    DataInputStream in = new DataInputStream(socket.getInputStream());
                    while (true) {
                        int len = in.readInt();
                        int protocol = in.readInt();
                        in.readInt();
                        byte[] body = new byte[len];
                        in.readFully(body);
                        received.add(protocol + " " + new String(body, StandardCharsets.UTF_8));
                    }
                } catch (Exception ignored) {
                }
            });
            reader.setDaemon(true);
            reader.start();
            send(11001, "{\"_key\":\"" + key + "\",\"deviceID\":\"peer\"}");
            waitFor(12001);
        }

        void enter(long roomId) throws Exception {
            send(31001, "{\"roomID\":" + roomId + ",\"passwd\":0}");
            waitFor(32001);
        }

        void send(int id, String body) throws Exception {
            byte[] data = body.getBytes(StandardCharsets.UTF_8);
            synchronized (out) {
                out.writeInt(data.length);
                out.writeInt(id);
                out.writeInt(0);
                out.write(data);
                out.flush();
            }
        }

        boolean got(int protocol, String text) {
            for (String m : received) {
                if (m.startsWith(protocol + " ") && m.contains(text)) {
                    return true;
                }
            }
            return false;
        }

        void waitFor(int protocol) throws Exception {
            long end = System.currentTimeMillis() + 5000;
            while (!got(protocol, "") && System.currentTimeMillis() < end) {
                Thread.sleep(10);
            }
            assertTrue("no reply " + protocol, got(protocol, ""));
        }

        String roomOnline(long roomId) throws Exception {
            return get("room/user/list", "_key", key, "room_id", "" + roomId, "start", "0", "count", "24").toString();
        }

        JsonObject get(String path, String... kv) throws Exception {
            StringBuilder q = new StringBuilder();
            for (int i = 0; i < kv.length; i += 2) {
                q.append(i == 0 ? "" : "&").append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
            }
            HttpURLConnection c = (HttpURLConnection) new URL(backend.baseUrl() + path + "?" + q).openConnection();
            try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
                return JsonParser.parseString(s.hasNext() ? s.next() : "{}").getAsJsonObject();
            }
        }

        @Override
        public void close() throws Exception {
            socket.close();
        }
    }
}
