package com.raldelor.jiuban.ui.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.raldelor.jiuban.AppTestSupport;
import com.raldelor.jiuban.BackendUsers;
import com.raldelor.jiuban.common.notification.NotificationCenter;
import com.raldelor.jiuban.logic.AppLogic;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GameGroupLogicTest {

    private static class Observer implements GameGroupCallback.GameInfoResult, GameGroupCallback.GameGroupResult,
            GameGroupCallback.BindWZResult, GameGroupCallback.GameBindInfoResult {
        final List<String> events = new ArrayList<>();
        List<GameGroupInfo.GroupEntity> groups;

        public void onGameInfoSuccess(List<GameGroupInfo.Game> games) {
            events.add("games");
        }

        public void onGameInfoFailed() {
            events.add("games failed");
        }

        public void onGameGroupFirstSuccess(List<GameGroupInfo.GroupEntity> list, boolean more) {
            groups = list;
            events.add("groups");
        }

        public void onGameGroupFirstFailed() {
            events.add("groups failed");
        }

        public void onGameGroupMoreSuccess(List<GameGroupInfo.GroupEntity> list, boolean more) {
        }

        public void onGameGroupMoreFailed() {
        }

        public void onGameGroupItemClick(android.view.View view, GameGroupInfo.GroupEntity group) {
        }

        public void onBindWZSuccess() {
            events.add("bound");
        }

        public void onBinddWZFailed() {
            events.add("bind failed");
        }

        public void onGameBindInfoSuccess() {
            events.add("bind info");
        }

        public void onGameBindInfoFailed() {
            events.add("bind info failed");
        }
    }

    @Test
    public void gamesTheirGroupsAndTheBoundAccountComeFromTheServer() throws Exception {
        BackendUsers.signInApp(BackendUsers.newUser("王者玩家"));
        final GameGroupLogic logic = AppLogic.INSTANCE.getLogic(GameGroupLogic.class);
        final Observer observer = new Observer();
        NotificationCenter.INSTANCE.addObserver(observer);
        try {
            AppTestSupport.idleUntil(() -> logic.getGameList() != null, 10000);
            GameGroupInfo.Game kings = logic.getGameList().get(0);
            assertEquals("com.tencent.tmgp.sgame", kings.getGamePackage());

            logic.queryFirstGameGroupInfo(logic.getGameListMessage(kings));
            AppTestSupport.idleUntil(() -> observer.groups != null, 10000);
            List<Long> rooms = new ArrayList<>();
            for (GameGroupInfo.GroupEntity group : observer.groups) {
                rooms.add(group.getRoomId());
            }
            // 阿木's room (topic 王者五排) is a group of the game.
            assertTrue(rooms.toString(), rooms.contains(100002L));

            logic.bindWZAccount("wz-20481");
            AppTestSupport.idleUntil(() -> observer.events.contains("bound"), 10000);
            logic.queryGameBindingInfo();
            AppTestSupport.idleUntil(() -> observer.events.contains("bind info"), 10000);
        } finally {
            NotificationCenter.INSTANCE.removeObserver(observer);
        }
        assertEquals("wz-20481", logic.getWZBindInfo().getWid());
        assertNull(logic.getBobBindInfo());
    }
}
