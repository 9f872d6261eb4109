package com.raldelor.jiuban.common.http;

import static org.junit.Assert.assertEquals;

import com.raldelor.jiuban.AppTestSupport;
import com.raldelor.jiuban.api.bean.RoomTag;
import com.raldelor.jiuban.common.notification.NotificationCenter;
import com.raldelor.jiuban.logic.AppLogic;
import com.raldelor.jiuban.ui.room.logic.RoomManageLogic;
import com.raldelor.jiuban.ui.room.logic.core.RoomCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** GsonRequest over OkHttpStack, queued by HttpManager, as RoomManageLogic asks the backend. */
@RunWith(RobolectricTestRunner.class)
public class GsonRequestTest {

    @Test
    public void theRoomTagsArriveAsBeans() throws Exception {
        final List<String> names = new ArrayList<>();
        RoomCallback.RoomTagsInfo observer = new RoomCallback.RoomTagsInfo() {
            @Override
            public void onRoomTagsInfoSuccess(List<RoomTag> tags) {
                for (RoomTag tag : tags) {
                    names.add(tag.getId() + tag.getName());
                }
            }

            @Override
            public void onRoomTagsInfoFailed() {
                names.add("failed");
            }
        };
        NotificationCenter.INSTANCE.addObserver(observer);
        try {
            AppLogic.INSTANCE.getLogic(RoomManageLogic.class).queryRoomTags();
            AppTestSupport.idleUntil(() -> !names.isEmpty(), 10000);
        } finally {
            NotificationCenter.INSTANCE.removeObserver(observer);
        }
        assertEquals("[1交友, 2唱歌, 3游戏, 4电台, 5相亲]", names.toString());
    }
}
