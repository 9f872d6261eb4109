// Stand-in for AgentWeb's downloader: the WebView's DownloadListener. After the
// PermissionInterceptor lets it ("Storage"), the file is fetched over HTTP in the background
// (one at a time, or in parallel when AgentWeb was built with openParallelDownload) into the
// app's external Download folder (internal files dir when there is none), with a notification
// using the given icon, and the DownLoadResultListeners are told on the main thread.
package com.just.library;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.webkit.DownloadListener;
import android.webkit.URLUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

class DefaultDownLoader implements DownloadListener {

    private static final String CHANNEL_ID = "agentweb_download";
    private static final AtomicInteger NOTIFY_IDS = new AtomicInteger(0x5A00);

    private final Context context;
    private final List<DownLoadResultListener> listeners;
    private final PermissionInterceptor permissionInterceptor;
    private final int notifyIcon;
    private final ExecutorService executor;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    DefaultDownLoader(Context context, List<DownLoadResultListener> listeners,
                      PermissionInterceptor permissionInterceptor, boolean parallel, int notifyIcon) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.listeners = listeners;
        this.permissionInterceptor = permissionInterceptor;
        this.notifyIcon = notifyIcon;
        this.executor = parallel ? Executors.newCachedThreadPool() : Executors.newSingleThreadExecutor();
    }

    @Override
    public void onDownloadStart(final String url, final String userAgent, String contentDisposition,
                                String mimetype, long contentLength) {
        if (permissionInterceptor != null && permissionInterceptor.intercept(url,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, "Storage")) {
            return;
        }
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (dir == null) {
            dir = new File(context.getFilesDir(), "download");
        }
        dir.mkdirs();
        final File target = new File(dir, URLUtil.guessFileName(url, contentDisposition, mimetype));
        final int notifyId = NOTIFY_IDS.incrementAndGet();
        showNotification(notifyId, target.getName(), "正在下载");
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    fetch(url, userAgent, target);
                    showNotification(notifyId, target.getName(), "下载完成");
                    report(target.getAbsolutePath(), url, null, null);
                } catch (Exception e) {
                    target.delete();
                    showNotification(notifyId, target.getName(), "下载失败");
                    report(target.getAbsolutePath(), url, String.valueOf(e.getMessage()), e);
                }
            }
        });
    }

    private static void fetch(String url, String userAgent, File target) throws IOException {
        URLConnection conn = new URL(url).openConnection();
        conn.setConnectTimeout(15000);
        conn.setReadTimeout(30000);
        if (userAgent != null) {
            conn.setRequestProperty("User-Agent", userAgent);
        }
        if (conn instanceof HttpURLConnection) {
            int code = ((HttpURLConnection) conn).getResponseCode();
            if (code < 200 || code >= 300) {
                throw new IOException("HTTP " + code);
            }
        }
        InputStream in = conn.getInputStream();
        OutputStream out = new FileOutputStream(target);
        try {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
        } finally {
            out.close();
            in.close();
        }
    }

    private void report(final String path, final String url, final String cause, final Throwable e) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (DownLoadResultListener l : listeners) {
                    if (e == null) {
                        l.success(path);
                    } else {
                        l.error(path, url, cause, e);
                    }
                }
            }
        });
    }

    private void showNotification(int id, String title, String text) {
        if (notifyIcon == 0) {
            return;
        }
        try {
            NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (nm == null) {
                return;
            }
            Notification.Builder b;
            if (Build.VERSION.SDK_INT >= 26) {
                nm.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "下载",
                        NotificationManager.IMPORTANCE_LOW));
                b = new Notification.Builder(context, CHANNEL_ID);
            } else {
                b = new Notification.Builder(context);
            }
            nm.notify(id, b.setSmallIcon(notifyIcon).setContentTitle(title).setContentText(text).build());
        } catch (RuntimeException ignored) {
            // No notification service in this runtime.
        }
    }
}
