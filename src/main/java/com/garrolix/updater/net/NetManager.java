/*
 * Provides two network operations. checkNewestVersion sends an asynchronous OkHttp GET and posts
 * the outcome to the main thread through one shared Handler. downloadNewestApk gives the APK
 * address to the system DownloadManager and saves the file under a versioned name in the app's
 * external Downloads directory. Without that service, it opens the address with ACTION_VIEW
 * instead. The client and handler are static, so every instance shares them.
 */
package com.garrolix.updater.net;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.squareup.okhttp.Callback;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

/**
 * Desc：网络管理类
 */

public class NetManager {
    private static final String DOWNLOAD_TITLE = "版本更新";
    private static final String DOWNLOAD_DESCRIPTION = "西瓜星球正在下载...";
    /**
     * OkHttp runs its callbacks on a background thread. Posting them to this main-looper handler
     * lets callers show toasts and dialogs directly.
     */
    private static Handler sHandler = new Handler(Looper.getMainLooper());
    private static OkHttpClient sOkHttpClient = new OkHttpClient();

    static {
        // Only the connect timeout is set, to 5 seconds. The read and write timeouts keep the
        // client defaults.
        sOkHttpClient.setConnectTimeout(5, TimeUnit.SECONDS);
    }

    /**
     * 检查服务器上是否有新版本
     */
    public void checkNewestVersion(String url, final INetCallback callback) {
        Request request = new Request.Builder().url(url).get().build();
        sOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Request request, final IOException e) {
                sHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.failed(e);
                    }
                });
            }

            @Override
            public void onResponse(Response response) throws IOException {
                try {
                    // A non-2xx reply has its body closed and is then thrown as an IOException.
                    // The catch below turns it into failed, so a 404 reaches the caller as
                    // "Unexpected code 404".
                    if (!response.isSuccessful()) {
                        response.body().close();
                        throw new IOException("Unexpected code " + response.code());
                    }
                    // The body is read on the background thread, because string() consumes the
                    // stream and blocks until it is read.
                    final String responseString = response.body().string();
                    sHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.success(responseString);
                        }
                    });
                } catch (final Exception e) {
                    e.printStackTrace();
                    sHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.failed(e);
                        }
                    });
                }

            }
        });
    }

    /**
     * 下载服务器的最新版本
     */
    public void downloadNewestApk(Context context, String url, Long remoteVersionCode) {
        DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        final Uri uri = Uri.parse(url);
        if (downloadManager != null) {
            DownloadManager.Request request = new DownloadManager.Request(uri);
            // Allows the download over both mobile data and Wi-Fi.
            request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);
            request.setTitle(DOWNLOAD_TITLE);
            request.setDescription(DOWNLOAD_DESCRIPTION);
            // This name must stay in step with the path that AppUpdater checks. For
            // remoteVersionCode 7 the file is xigua_offical_7.apk.
            request.setDestinationInExternalFilesDir(context, Environment.DIRECTORY_DOWNLOADS, "xigua_offical_" + remoteVersionCode + ".apk");
            // The returned download id is not kept. Nothing here waits for completion or starts
            // the install, and that happens only on a later check once the file exists.
            downloadManager.enqueue(request);
            Toast.makeText(context, "新版本正在下载...", Toast.LENGTH_SHORT).show();

        } else {    // 系统下载服务不可用时，交给其他应用打开下载地址
            // Hands the address to whichever app handles viewing it, which usually means a
            // browser.
            Intent serviceIntent = new Intent(Intent.ACTION_VIEW);
            serviceIntent.setData(uri);
            context.startActivity(serviceIntent);
        }
    }
}
