package com.raldelor.jiuban;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;

/**
 * Music on the test device: MP3 files of 7 seconds (1.2 MB, silent) in the app's files folder,
 * listed in MediaStore's audio table as the system's media provider lists them (Robolectric has
 * no media provider).
 */
public class DeviceTracks {
    private static final String[] COLUMNS = {"_id", "is_music", "_data", "title", "artist", "_display_name",
            "duration", "_size", "album", "album_id"};

    public static void put(String... titles) throws Exception {
        final List<Object[]> tracks = new ArrayList<>();
        for (int i = 0; i < titles.length; i++) {
            File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), titles[i] + ".mp3");
            try (RandomAccessFile data = new RandomAccessFile(file, "rw")) {
                data.setLength(1200 * 1024);
            }
            tracks.add(new Object[]{i + 1, 1, file.getPath(), titles[i], "小树", titles[i] + ".mp3", 7000L,
                    file.length(), "院子", 1});
        }
        ShadowContentResolver.registerProviderInternal("media", new ContentProvider() {
            @Override
            public boolean onCreate() {
                return true;
            }

            @Override
            public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
                MatrixCursor rows = new MatrixCursor(COLUMNS);
                for (Object[] track : tracks) {
                    rows.addRow(track);
                }
                return rows;
            }

            @Override
            public String getType(Uri uri) {
                return null;
            }

            @Override
            public Uri insert(Uri uri, ContentValues values) {
                return null;
            }

            @Override
            public int delete(Uri uri, String selection, String[] args) {
                return 0;
            }

            @Override
            public int update(Uri uri, ContentValues values, String selection, String[] args) {
                return 0;
            }
        });
    }
}
