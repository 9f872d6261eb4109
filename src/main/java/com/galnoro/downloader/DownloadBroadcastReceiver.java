/*
 * Reacts to a finished download: it finds the recorded task the download belongs to, launches the
 * package installer on the downloaded file and drops the record. The records are a
 * url-to-download-id map stored as JSON under key "task" in the "downloader" preferences, which is
 * the same place FileDownloader writes them. The two classes share that state only through
 * preferences, and the in-memory map here is reloaded on every broadcast.
 */
package com.galnoro.downloader;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

import com.galnoro.common.commonUtils.fileUtils.PreferencesUtils;
import com.galnoro.common.commonUtils.jsonUtils.JsonUtils;
import com.galnoro.common.commonUtils.logUtils.Logs;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Map;

public class DownloadBroadcastReceiver extends BroadcastReceiver {
    private final String preferenceName = "downloader";
    private Map<String, Long> tasks = new HashMap<>();
    /**
     * Scans the map linearly for the first url whose recorded id equals the given one. It returns
     * null when that id was never recorded, which also covers the -1 used when the intent carries
     * no id.
     */
    private Uri getUri(long id) {
        //遍历列表，找uri
        for (Map.Entry<String, Long> entry : tasks.entrySet()) {
            if (entry.getValue() == id) {
                return Uri.parse(entry.getKey());
            }
        }
        return null;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
        String json = PreferencesUtils.getString(context, preferenceName, "task", "");
        Logs.d(json);

        //反序列
        try {
            tasks = (Map<String, Long>) JsonUtils.JsonToObject(json, new TypeToken<Map<String, Long>>() {}.getType());
            //找uri
            Uri uri = getUri(id);
            // For a download this app did not record, nothing is installed and the stored map is
            // left untouched.
            if (uri != null) {
                //安装apk
                String localFileName = getLocalFileName(context, id);
                if (localFileName != null) {
                    installApk(context, localFileName);
                }

                //删除缓存记录
                tasks.remove(uri.toString());
                json = JsonUtils.ObjectToJson(tasks);
                Logs.d(json);
                PreferencesUtils.putString(context, preferenceName, "task", json);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void installApk(Context context, String localUri) {
        Intent install = new Intent(Intent.ACTION_VIEW);
        install.setDataAndType(Uri.parse(localUri), "application/vnd.android.package-archive");
        // The receiver's context is not an activity, so the new-task flag is needed to start the
        // installer from it.
        install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(install);
    }

    private String getLocalFileName(Context context, long downloadId) {
        String localUri = null;
        DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Query query = new DownloadManager.Query();
        query.setFilterById(downloadId);
        Cursor cursor = manager.query(query);
        // An empty cursor leaves the result null, and the caller then skips the install.
        if (cursor.moveToFirst()) {
                localUri = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
                Logs.d(localUri);
        }
        cursor.close();
        return localUri;
    }
}
