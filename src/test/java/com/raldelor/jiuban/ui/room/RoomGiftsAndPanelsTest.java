package com.raldelor.jiuban.ui.room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.raldelor.jiuban.AppTestSupport;
import com.raldelor.jiuban.BackendUsers;
import com.raldelor.jiuban.DeviceTracks;
import com.raldelor.jiuban.R;
import com.raldelor.jiuban.TestLogin;
import com.raldelor.jiuban.api.SessionManager;
import com.raldelor.jiuban.api.bean.Room;
import com.raldelor.jiuban.logic.EmotionLogic;
import com.raldelor.jiuban.logic.GiftLogic;
import com.raldelor.jiuban.service.message.protocol.TurnMessage.ChatMessage;
import com.raldelor.jiuban.ui.RootActivity;
import com.raldelor.jiuban.ui.SearchActivity;
import com.raldelor.jiuban.ui.dialog.GiftDialog;
import com.raldelor.jiuban.ui.room.logic.core.RoomLogic;
import com.raldelor.jiuban.ui.room.logic.core.RoomTextMessageLogic;
import com.raldelor.jiuban.ui.room.music.AddMusicFragment;
import com.raldelor.jiuban.ui.room.music.PlayMusicFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowChoreographer;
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
        // the gifts the main screen loads at start
        GiftLogic gifts = com.raldelor.jiuban.logic.AppLogic.INSTANCE.getLogic(GiftLogic.class);
        assertTrue(AppTestSupport.idleUntil(() -> gifts.getGiftList() != null, 15000));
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

    @Test
    public void aCardEmotionShowsOnTheSendersSeatWithTheCardsTheServerDealtAndADiceShowsItsRoll() throws Exception {
        // the emotions the main screen loads at start
        EmotionLogic emotions = com.raldelor.jiuban.logic.AppLogic.INSTANCE.getLogic(EmotionLogic.class);
        assertTrue(AppTestSupport.idleUntil(() -> emotions.getEmotions() != null, 15000));
        RoomMainFragment room = enter(AMU);
        assertTrue(AppTestSupport.idleUntil(() -> RoomLogic.getInstance().isUserOnMic(AMU), 15000));
        View ownerSeat = room.getView().findViewById(R.id.chatroom_ow_avatar_layout);

        room.cbEmotion.performClick();
        assertTrue(AppTestSupport.idleUntil(() -> cell(room.emotionPanelView, "扑克") != null, 5000));
        // the bottom emotion popup fills its panel from the same emotions
        com.raldelor.jiuban.ui.room.emotion.PopupBottomEmotion popup =
                new com.raldelor.jiuban.ui.room.emotion.PopupBottomEmotion(room.getContext(), room.getView());
        popup.show();
        assertTrue(AppTestSupport.idleUntil(() -> cell(popup.getContentView(), "扑克") != null, 5000));
        popup.dismiss();
        cell(room.emotionPanelView, "扑克").performClick();
        View emotion = ownerSeat.findViewById(R.id.anim_emoji);
        assertTrue(AppTestSupport.idleUntil(() -> ReflectionHelpers.getField(emotion, "mPokers") != null, 15000));
        java.util.List<Integer> cards = ReflectionHelpers.getField(emotion, "mPokers");
        // three different cards of the emotion's result frames (3..8), dealt by the server
        assertEquals(3, new java.util.HashSet<>(cards).size());
        for (int card : cards) {
            assertTrue(card >= 3 && card <= 8);
        }

        openFunctions(room);
        cell(room.bottomMoreMenu, "骰子").performClick();
        View dice = ownerSeat.findViewById(R.id.dice_view);
        assertTrue(AppTestSupport.idleUntil(() -> ReflectionHelpers.<Integer>getField(dice, "mDiceNumber") > 0, 15000));
        assertTrue(dice.isShown() && ReflectionHelpers.<Integer>getField(dice, "mDiceNumber") <= 6);
    }

    @Test
    public void theShareLinkIsCopiedAndAFriendsInviteReachesTheRoomsPrivateChat() throws Exception {
        RoomMainFragment room = enter(AMU);
        openFunctions(room);
        cell(room.bottomMoreMenu, "分享").performClick();
        assertTrue(AppTestSupport.idleUntil(() -> cell(room.sharePanelView, "复制链接") != null, 5000));
        cell(room.sharePanelView, "复制链接").performClick();
        android.content.ClipboardManager clipboard = (android.content.ClipboardManager) room.getContext()
                .getSystemService(android.content.Context.CLIPBOARD_SERVICE);
        assertTrue(clipboard.getPrimaryClip().getItemAt(0).getText().toString()
                .matches("http://invite\\.example/invite2\\.html\\?userid=100002&roomid=100002&t=\\d+"));

        // 小西瓜, in his own room, invites 阿木
        xigua = new BackendUsers.SocketUser(xiguaLogin);
        xigua.send(31001, "{\"roomID\":" + XIGUA + ",\"passwd\":0}");
        xigua.next(32001);
        BackendUsers.call("room/invite/friend", "_key", BackendUsers.key(xiguaLogin), "user_ids", "" + AMU);
        room.cbPrivateMessage.performClick();
        assertTrue(AppTestSupport.idleUntil(() -> cell(room.message_list, "小西瓜在「西瓜电台」") != null, 15000));
    }

    @Test
    public void musicAddedFromTheDevicePlaysThroughTheVoiceEngineAndMovesToTheNextTrack() throws Exception {
        DeviceTracks.put("浇水歌", "夏天");
        RoomMainFragment room = enter(AMU);
        assertTrue(AppTestSupport.idleUntil(() -> RoomLogic.getInstance().isUserOnMic(AMU), 15000));
        openFunctions(room);
        cell(room.bottomMoreMenu, "音乐").performClick();
        ActivityController<RootActivity> playPage = Robolectric.buildActivity(RootActivity.class,
                AppTestSupport.nextStarted(room.getActivity(), 5000)).setup();
        PlayMusicFragment play = (PlayMusicFragment) playPage.get().getSupportFragmentManager().getFragments().get(0);

        play.onOptionsItemSelected(new RoboMenuItem(R.id.action_add));
        ActivityController<RootActivity> addPage = Robolectric.buildActivity(RootActivity.class,
                AppTestSupport.nextStarted(playPage.get(), 5000)).setup();
        AddMusicFragment add = (AddMusicFragment) addPage.get().getSupportFragmentManager().getFragments().get(0);
        assertTrue(AppTestSupport.idleUntil(() -> cell(add.getView(), "夏天") != null, 5000));
        cell(add.getView(), "浇水歌").performClick();
        cell(add.getView(), "夏天").performClick();
        add.onOptionsItemSelected(new RoboMenuItem(R.id.action_okay));
        assertTrue(addPage.get().isFinishing());
        addPage.pause().stop().destroy();
        playPage.pause().resume();

        assertTrue(AppTestSupport.idleUntil(() -> cell(play.getView(), "浇水歌") != null, 5000));
        cell(play.getView(), "浇水歌").performClick();
        assertTrue(mixing().endsWith("浇水歌.mp3"));
        // the service PlayLogic starts ticks the play position; the 7 s track ends and the next plays
        org.robolectric.android.controller.ServiceController<com.raldelor.jiuban.service.PlayerService> ticks =
                Robolectric.buildService(com.raldelor.jiuban.service.PlayerService.class).create();
        try {
            assertTrue(AppTestSupport.idleUntil(() -> mixing().endsWith("夏天.mp3"), 15000));
            assertEquals("夏天", ((TextView) play.getView().findViewById(R.id.tv_music_name)).getText().toString());
        } finally {
            ticks.destroy();
            playPage.pause().stop().destroy();
        }
    }

    @Test
    public void aNameInAGiftLineOpensTheCardToFollowReportAndSendDiamonds() throws Exception {
        xiguaSits(TANGTANG_ROOM);
        RoomMainFragment room = enter(TANGTANG_ROOM);
        String key = SessionManager.getInstance().getSession().get_key();
        // a 188 banner plays on while a single gift, which has no animation of its own, comes in
        // (with the frames paused, they run as the clock moves, so the banner lasts its 3.4 s)
        ShadowChoreographer.setPaused(true);
        BackendUsers.call("gift/send", "_key", key, "user_id", "" + XIGUA, "gift_id", "1", "gift_amount", "188");
        View banner = room.getView().findViewById(R.id.gift_188_anim_view);
        assertTrue(AppTestSupport.idleUntil(banner::isShown, 15000));
        BackendUsers.call("gift/send", "_key", key, "user_id", "" + XIGUA, "gift_id", "1", "gift_amount", "1");
        assertTrue(AppTestSupport.idleUntil(() -> cell(room.message_list, "送给小西瓜 1个玫瑰") != null, 15000));
        assertTrue(banner.isShown());
        // a 520 stops a ten-gift notice that still holds the room, and the notice's animation
        // with it
        BackendUsers.call("gift/send", "_key", key, "user_id", "" + XIGUA, "gift_id", "1", "gift_amount", "10");
        View notice = room.getView().findViewById(R.id.gift_notice_view);
        assertTrue(AppTestSupport.idleUntil(notice.findViewById(R.id.tv_send_count)::isShown, 15000));
        AppTestSupport.startBackend().markChargePaid(BackendUsers.call("buy/product/ali", "_key", key, "product_id", "3")
                .getAsJsonObject("result").get("orderid").getAsString());
        BackendUsers.call("gift/send", "_key", key, "user_id", "" + XIGUA, "gift_id", "1", "gift_amount", "520");
        assertTrue(AppTestSupport.idleUntil(room.getView().findViewById(R.id.gift_520_anim_view)::isShown, 15000));
        assertNull(notice.getAnimation());
        ShadowChoreographer.setPaused(false);
        cell(room.message_list, "送给小西瓜 1个玫瑰").performClick();
        com.raldelor.jiuban.ui.dialog.ProfileCardDialog card = shown(room, com.raldelor.jiuban.ui.dialog.ProfileCardDialog.class);
        TextView name = (TextView) card.getView().findViewById(R.id.dialog_user_name);
        assertTrue(AppTestSupport.idleUntil(() -> "小西瓜".contentEquals(name.getText()), 15000));

        card.getView().findViewById(R.id.dialog_follow).performClick();
        assertTrue(AppTestSupport.idleUntil(() -> "已关注".contentEquals(
                ((TextView) card.getView().findViewById(R.id.dialog_follow)).getText()), 15000));

        card.getView().findViewById(R.id.dialog_btn_report).performClick();
        com.raldelor.jiuban.ui.dialog.ReportDialog report = shown(room, com.raldelor.jiuban.ui.dialog.ReportDialog.class);
        report.getView().findViewById(R.id.tv_item2).performClick();
        report.getView().findViewById(R.id.btn_sure).performClick();
        assertTrue(AppTestSupport.idleUntil(() -> ShadowToast.showedToast(room.getString(R.string.profile_report_success)), 15000));

        // the card's gift button opens the room's gift sheet with the seated user picked
        card.getView().findViewById(R.id.dialog_send_gift).performClick();
        GiftDialog sheet = shown(room, GiftDialog.class);
        assertTrue(AppTestSupport.idleUntil(sheet::hasUserSelect, 15000));
        sheet.dismiss();

        // the card offers diamonds to someone one has given a gift
        assertTrue(card.getView().findViewById(R.id.dialog_send_diamond).isShown());
        long before = balance();
        card.getView().findViewById(R.id.dialog_send_diamond).performClick();
        ActivityController<RootActivity> page = Robolectric.buildActivity(RootActivity.class,
                AppTestSupport.nextStarted(room.getActivity(), 5000)).setup();
        try {
            View diamonds = page.get().getSupportFragmentManager().getFragments().get(0).getView();
            assertEquals("小西瓜", ((TextView) diamonds.findViewById(R.id.receiver_name_tv)).getText().toString());
            ((TextView) diamonds.findViewById(R.id.send_diamond_num_et)).setText("08");
            ((TextView) diamonds.findViewById(R.id.send_diamond_num_confirm_et)).setText("8");
            View send = diamonds.findViewById(R.id.send_diamond_btn);
            assertTrue(AppTestSupport.idleUntil(send::isEnabled, 5000));
            assertEquals("捌", ((TextView) diamonds.findViewById(R.id.confirm_diamond_tv)).getText().toString());
            // the amount in capitals, as the screen writes it for larger amounts
            assertEquals("壹佰", SendDiamondFragment.getChsCap(100).toString());
            assertEquals("壹万零壹拾", SendDiamondFragment.getChsCap(10010).toString());
            send.performClick();
            assertTrue(AppTestSupport.idleUntil(() -> balance() == before - 8, 15000));
        } finally {
            page.pause().stop().destroy();
        }
    }

    @Test
    public void theTreeButtonOpensTheShippedPageWhichCallsOnlyTheRoomsBridge() throws Exception {
        RoomMainFragment room = enter(TANGTANG_ROOM);
        room.getView().findViewById(R.id.iv_open_tree).performClick();
        android.webkit.WebView tree = (android.webkit.WebView) room.getView().findViewById(R.id.wv_open_tree);
        assertTrue(tree.isShown());
        String url = org.robolectric.Shadows.shadowOf(tree).getLastLoadedUrl();
        assertEquals("file:///android_asset/dist/index.html?v=5", url);
        assertEquals(room, org.robolectric.Shadows.shadowOf(tree).getJavascriptInterface("android"));

        String page;
        try (java.util.Scanner in = new java.util.Scanner(room.getContext().getAssets().open("dist/index.html"), "UTF-8")) {
            page = in.useDelimiter("\\A").next();
        }
        java.util.regex.Matcher call = java.util.regex.Pattern.compile("android\\.(\\w+)\\(").matcher(page);
        java.util.Set<String> called = new java.util.TreeSet<>();
        while (call.find()) {
            called.add(call.group(1));
        }
        java.util.Set<String> bridge = new java.util.TreeSet<>();
        for (java.lang.reflect.Method m : RoomMainFragment.class.getMethods()) {
            if (m.isAnnotationPresent(android.webkit.JavascriptInterface.class)) {
                bridge.add(m.getName());
            }
        }
        assertEquals(bridge, called);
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
        return RoomJobsTest.mainPage(roomController.get());
    }

    /** A dialog or page fragment the room shows (a dialog's own dialogs too), once its view is there. */
    private static <T extends android.support.v4.app.Fragment> T shown(RoomMainFragment room, Class<T> type) throws Exception {
        final Object[] found = new Object[1];
        assertTrue(AppTestSupport.idleUntil(() -> (found[0] = find(room.getActivity().getSupportFragmentManager(), type)) != null, 5000));
        return type.cast(found[0]);
    }

    private static Object find(android.support.v4.app.FragmentManager fm, Class<?> type) {
        for (android.support.v4.app.Fragment f : fm.getFragments()) {
            Object child = f == null ? null : type.isInstance(f) && f.getView() != null ? f : find(f.getChildFragmentManager(), type);
            if (child != null) {
                return child;
            }
        }
        return null;
    }

    /** Opens the function panel; it is filled again a moment later, which is waited for. */
    private static void openFunctions(RoomMainFragment room) throws Exception {
        room.cbShare.performClick();
        AppTestSupport.idleUntil(() -> false, 300);
    }

    /** The item (a list row or grid cell) showing this text, the window laid out as on a screen. */
    private static View cell(View view, String text) {
        View root = view.getRootView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        root.layout(0, 0, 1080, root.getMeasuredHeight());
        View found = AppTestSupport.findText(view, text);
        while (found != null && !found.isClickable()) {
            found = found.getParent() instanceof View ? (View) found.getParent() : null;
        }
        return found;
    }

    /** The file the voice engine mixes into the channel now. */
    private static String mixing() {
        Object engine = ReflectionHelpers.getStaticField(io.agora.rtc.RtcEngine.class, "sInstance");
        String file = ReflectionHelpers.getField(engine, "mMixingFile");
        return file == null ? "" : file;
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
