/*
 * Starts an APK download for a url and records it, so that DownloadBroadcastReceiver can install
 * the file when the download completes. The class is a lazily created singleton, and init must
 * supply a context before start is called. On API 9 and above, the system DownloadManager does the
 * work, and the url-to-id pair is merged into the JSON kept under key "task" in the "downloader"
 * preferences. On older versions the url is simply handed to any activity that can view it, and no
 * record is kept.
 */
package com.galnoro.downloader;

import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;

import com.galnoro.common.commonUtils.fileUtils.PreferencesUtils;
import com.galnoro.common.commonUtils.jsonUtils.JsonUtils;
import com.galnoro.common.commonUtils.logUtils.Logs;
import com.galnoro.common.commonUtils.urlUtils.MD5Utils;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Map;

public class FileDownloader {
    private final String preferenceName = "downloader";
    /**
     * The volatile field and the double check in getInstance let threads see a fully built
     * instance without locking on every call.
     */
    private static volatile FileDownloader instance;
    private Context context;
    private Map<String, Long> tasks = new HashMap<>();

    public static FileDownloader getInstance() {
        if(instance == null) {
            synchronized (FileDownloader.class) {
                if (instance == null) {
                    instance = new FileDownloader();
                }
            }
        }
        return instance;
    }

    private FileDownloader() {

    }

    public void init(Context context) {
        this.context = context;
    }

    public void start(String url) {
        if (Build.VERSION.SDK_INT >= 9) {
            startTarget9(url);
        } else {
            startTargetLess9(url);
        }
    }

    private void startTarget9(String url) {
        DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        Uri uri = Uri.parse(url);
        DownloadManager.Request request = new DownloadManager.Request(uri);

        // The file is named after the url's MD5 hash, so each url gets a fixed file name in the
        // public Downloads directory. Repeated downloads of one url therefore target the same
        // name.
        String fileName = MD5Utils.stringMD5(url) + ".apk";
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);

        request.setDescription("软件下载");
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setMimeType("application/vnd.android.package-archive");
        // 设置为可被媒体扫描器找到
        request.allowScanningByMediaScanner();
        // 设置为可见和可管理
        request.setVisibleInDownloadsUi(true);
        //加入队列
        long id = downloadManager.enqueue(request);
        // The receiver removes finished records from the cache, so the map is read back from it
        // instead of reusing the old one.
        Map<String, Long> saved = JsonUtils.JsonToObject(PreferencesUtils.getString(context, preferenceName, "task", ""),
                new TypeToken<Map<String, Long>>() {}.getType());
        // A null read starts a fresh empty map.
        tasks = saved != null ? saved : new HashMap<String, Long>();
        // Starting the same url again overwrites its earlier id, so the receiver recognises only
        // the newest download of that url.
        tasks.put(url, id);
        //缓存id
        try {
            String json = JsonUtils.ObjectToJson(tasks);
            Logs.d(json);
            PreferencesUtils.putString(context, preferenceName, "task", json);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void startTargetLess9(String url) {
        try {
            // If no app can open the url, the exception is printed and nothing else happens.
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }
}
