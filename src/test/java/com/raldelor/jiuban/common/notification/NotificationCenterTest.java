package com.raldelor.jiuban.common.notification;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.raldelor.jiuban.logic.callback.NoticeCallback;
import com.raldelor.jiuban.service.message.protocol.NoticeMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NotificationCenterTest {

    private static class Counts implements NoticeCallback.NoticeInfo {
        final List<String> got = new ArrayList<>();

        @Override
        public void onGetNoticeInfo(NoticeMessage.UnreadCountEntity counts) {
            got.add(Thread.currentThread() == Looper.getMainLooper().getThread() ? "main" : "other");
        }
    }

    private static class Other implements NoticeCallback.NoticeBindMobile {
        int got;

        @Override
        public void onNoticeBindMobile() {
            got++;
        }
    }

    @Test
    public void aCallReachesEveryObserverOfItsInterfaceOnceAndNoneAfterRemoval() {
        Counts first = new Counts();
        Counts second = new Counts();
        Other other = new Other();
        NotificationCenter center = NotificationCenter.INSTANCE;
        center.addObserver(first);
        center.addObserver(first);
        // The game assistant's name for the registry shares the same observers.
        com.lantevik.base.notification.NotificationCenter.INSTANCE.addObserver(second);
        center.addObserver(other);
        NoticeCallback.NoticeInfo all = center.getObserver(NoticeCallback.NoticeInfo.class);

        all.onGetNoticeInfo(new NoticeMessage.UnreadCountEntity());
        center.removeObserver(first);
        all.onGetNoticeInfo(new NoticeMessage.UnreadCountEntity());
        center.removeObserver(second);
        center.removeObserver(other);
        all.onGetNoticeInfo(new NoticeMessage.UnreadCountEntity());

        assertEquals(1, first.got.size());
        assertEquals(2, second.got.size());
        assertEquals(0, other.got);
    }

    @Test
    public void aCallFromAnotherThreadReachesTheObserversOnTheMainThread() throws Exception {
        Counts observer = new Counts();
        NotificationCenter.INSTANCE.addObserver(observer);
        try {
            Thread socket = new Thread(() -> NotificationCenter.INSTANCE.getObserver(NoticeCallback.NoticeInfo.class)
                    .onGetNoticeInfo(new NoticeMessage.UnreadCountEntity()));
            socket.start();
            socket.join();
            assertEquals(0, observer.got.size());
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("[main]", observer.got.toString());
        } finally {
            NotificationCenter.INSTANCE.removeObserver(observer);
        }
    }
}
