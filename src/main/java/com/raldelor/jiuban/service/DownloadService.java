package com.raldelor.jiuban.service;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.galnoro.common.commonUtils.log.Logger;
import com.garrolix.updater.utils.AppUtils;
import com.raldelor.jiuban.common.notification.NotificationCenter;
import com.raldelor.jiuban.logic.callback.DownLoadApkCallbck;
import com.raldelor.jiuban.logic.callback.UpdateCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashSet;
import java.util.Set;

/**
 * Downloads an APK and hands it to the system installer.
 *
 * Started with extras {@code url} (required), {@code icon} (drawable id for the notification,
 * default the app icon) and {@code name} (title, default the app label). Each url downloads once at
 * a time, on its own thread, into the app's external Download folder. Progress goes to a
 * notification and, on the main thread, to {@link UpdateCallback.updateProgress} observers
 * (onUpdateProgress(url, percent); onUpdateComplete(url) / onUpdateProgressFailed(url) at the end);
 * a finished download also reaches {@link DownLoadApkCallbck#onDownLoadSuccess(String)} with the
 * url. The service stops itself when no download is left.
 */
public class DownloadService extends Service {

    private static final String TAG = "DownloadService";

    public static final String EXTRA_URL = "url";
    public static final String EXTRA_ICON = "icon";
    public static final String EXTRA_NAME = "name";

    private static final String CHANNEL_ID = "SYS_NOTICE";
    private static final int NOTIFY_ID_BASE = 0x4400;

    private final Set<String> running = new HashSet<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private int lastStartId;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        lastStartId = startId;
        String url = intent == null ? null : intent.getStringExtra(EXTRA_URL);
        if (TextUtils.isEmpty(url)) {
            stopIfIdle();
            return START_NOT_STICKY;
        }
        ApplicationInfo appInfo = getApplicationInfo();
        int icon = intent.getIntExtra(EXTRA_ICON, appInfo.icon);
        String name = intent.getStringExtra(EXTRA_NAME);
        if (TextUtils.isEmpty(name)) {
            CharSequence label = appInfo.loadLabel(getPackageManager());
            name = label == null ? getPackageName() : label.toString();
        }
        synchronized (running) {
            if (!running.add(url)) {
                Logger.info(TAG, "DownloadService::onStartCommand already downloading %s", url);
                return START_NOT_STICKY;
            }
        }
        Logger.info(TAG, "DownloadService::onStartCommand download %s", url);
        new DownloadTask(url, icon == 0 ? android.R.drawable.stat_sys_download : icon, name).start();
        return START_NOT_STICKY;
    }

    private void stopIfIdle() {
        synchronized (running) {
            if (running.isEmpty()) {
                stopSelf(lastStartId);
            }
        }
    }

    /**
     * Target file for a url: the app's external Download folder (internal files when there is no
     * external storage), named after a hash of the url and the url's last path segment.
     */
    private File targetFile(String url) {
        File dir = getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (dir == null) {
            dir = new File(getFilesDir(), Environment.DIRECTORY_DOWNLOADS);
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        String fileName = android.net.Uri.parse(url).getLastPathSegment();
        if (TextUtils.isEmpty(fileName)) {
            fileName = Integer.toHexString(url.hashCode());
        }
        fileName = Integer.toHexString(url.hashCode()) + "_" + fileName.replaceAll("[^A-Za-z0-9._-]", "_");
        if (!fileName.endsWith(".apk")) {
            fileName = fileName + ".apk";
        }
        return new File(dir, fileName);
    }

    private class DownloadTask extends Thread {
        private final String url;
        private final int icon;
        private final String name;
        private final int notifyId;
        private final NotificationManager notificationManager;
        private final NotificationCompat.Builder builder;

        DownloadTask(String url, int icon, String name) {
            super("DownloadService-" + name);
            this.url = url;
            this.icon = icon;
            this.name = name;
            this.notifyId = NOTIFY_ID_BASE + (url.hashCode() & 0xff);
            this.notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            this.builder = new NotificationCompat.Builder(DownloadService.this, CHANNEL_ID)
                    .setSmallIcon(this.icon)
                    .setContentTitle(name)
                    .setOnlyAlertOnce(true)
                    .setOngoing(true)
                    .setProgress(100, 0, false);
        }

        @Override
        public void run() {
            File file = targetFile(url);
            File part = new File(file.getPath() + ".part");
            boolean ok = false;
            notifyProgress(0);
            HttpURLConnection connection = null;
            try {
                connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setConnectTimeout(15000);
                connection.setReadTimeout(60000);
                connection.setUseCaches(false);
                int code = connection.getResponseCode();
                if (code / 100 != 2) {
                    throw new IOException("HTTP " + code);
                }
                long total = connection.getContentLength();
                long read = 0;
                int lastPercent = 0;
                InputStream in = connection.getInputStream();
                OutputStream out = new FileOutputStream(part);
                try {
                    byte[] buf = new byte[16 * 1024];
                    int len;
                    while ((len = in.read(buf)) != -1) {
                        out.write(buf, 0, len);
                        read += len;
                        if (total > 0) {
                            int percent = (int) (read * 100 / total);
                            if (percent != lastPercent) {
                                lastPercent = percent;
                                notifyProgress(percent);
                            }
                        }
                    }
                } finally {
                    out.close();
                    in.close();
                }
                if (total > 0 && read != total) {
                    throw new IOException("short body " + read + "/" + total);
                }
                if (file.exists()) {
                    file.delete();
                }
                if (!part.renameTo(file)) {
                    throw new IOException("cannot write " + file);
                }
                ok = true;
            } catch (Exception e) {
                Logger.error(TAG, "DownloadService download %s failed: %s", url, e.toString());
                part.delete();
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
            finish(ok, file);
        }

        private void notifyProgress(final int percent) {
            builder.setProgress(100, percent, false).setContentText(percent + "%");
            if (notificationManager != null) {
                notificationManager.notify(notifyId, builder.build());
            }
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    NotificationCenter.INSTANCE.getObserver(UpdateCallback.updateProgress.class)
                            .onUpdateProgress(url, percent);
                }
            });
        }

        private void finish(final boolean ok, final File file) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (notificationManager != null) {
                        notificationManager.cancel(notifyId);
                    }
                    if (ok) {
                        Logger.info(TAG, "DownloadService download %s done: %s", url, file.getPath());
                        NotificationCenter.INSTANCE.getObserver(UpdateCallback.updateProgress.class)
                                .onUpdateComplete(url);
                        NotificationCenter.INSTANCE.getObserver(DownLoadApkCallbck.class)
                                .onDownLoadSuccess(url);
                        AppUtils.installApk(DownloadService.this, file);
                    } else {
                        NotificationCenter.INSTANCE.getObserver(UpdateCallback.updateProgress.class)
                                .onUpdateProgressFailed(url);
                    }
                    synchronized (running) {
                        running.remove(url);
                    }
                    stopIfIdle();
                }
            });
        }
    }
}
