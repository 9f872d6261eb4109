package com.raldelor.jiuban.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.raldelor.jiuban.AppTestSupport;
import com.raldelor.jiuban.common.notification.NotificationCenter;
import com.raldelor.jiuban.logic.callback.UpdateCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DownloadServiceTest {

    @Test
    public void theUpdateDownloadsWithProgressAndGoesToTheInstallerThroughTheFileProvider() throws Exception {
        final String url = AppTestSupport.startBackend().baseUrl() + "files/seed_game1";
        final List<String> events = new ArrayList<>();
        UpdateCallback.updateProgress observer = new UpdateCallback.updateProgress() {
            public void onUpdateProgress(String u, int progress) {
                events.add(String.valueOf(progress));
            }

            public void onUpdateComplete(String u) {
                events.add("done");
            }

            public void onUpdateProgressFailed(String u) {
                events.add("failed");
            }
        };
        NotificationCenter.INSTANCE.addObserver(observer);
        Application app = RuntimeEnvironment.getApplication();
        try {
            Intent start = new Intent(app, DownloadService.class).putExtra(DownloadService.EXTRA_URL, url);
            Robolectric.buildService(DownloadService.class, start).create().startCommand(0, 1);
            AppTestSupport.idleUntil(() -> events.contains("done") || events.contains("failed"), 10000);
        } finally {
            NotificationCenter.INSTANCE.removeObserver(observer);
        }
        assertEquals("0", events.get(0));
        assertEquals("100", events.get(events.size() - 2));
        assertEquals("done", events.get(events.size() - 1));
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("content", install.getData().getScheme());
        assertEquals("com.sytanix.xigua.fileprovider", install.getData().getAuthority());
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }
}
