/*
 * Scans the device's external audio store and keeps one cached list of tracks for the whole
 * process. A track is kept only if it is flagged as music, is not a hidden file, has a path ending
 * in .mp3 in any letter case, is at least 1 MiB and is longer than six seconds. getMp3Infos builds
 * the cache only on first use, while initMp3Infos rebuilds it on demand. A null cursor leaves the
 * cache as an empty list, not null.
 */
package com.raldelor.jiuban.ui.room.music;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.galnoro.common.commonUtils.logUtils.Logs;

import java.util.ArrayList;
import java.util.List;

public class LocalMusicUtls {

  private static final String TAG = "LocalMusicUtls";

  /**
   * Shared cache. It stays null until first built and is replaced as a whole on each rebuild.
   */
  private static List<Mp3Info> mp3Infos;

  /**
   * Milliseconds, matching the MediaStore DURATION column. A track must be strictly longer than
   * this to be kept.
   */
  private static final long MIN_DURATION = 6000L;

  private static Cursor getMediaCursor(Context context) {
    // scan
    Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
    // The scan request is broadcast before the query, and the query does not wait for the scan to
    // finish.
    intent.setData(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI);
    context.sendBroadcast(intent);
    ContentResolver resolver = context.getContentResolver();
    // Rows come back sorted by title key, so the cached list is in title order.
    return resolver.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, null, null,
        MediaStore.Audio.Media.TITLE_KEY);
  }

  public static void initMp3Infos(Context context) {
    Cursor cursor = getMediaCursor(context);
    mp3Infos = new ArrayList<>();
    if (cursor == null) {
      return;
    }
    cursor.moveToFirst();
    while (!cursor.isAfterLast()) {
      Mp3Info mp3Info = null;
      try {
        // A row that throws while being read is skipped, and so is a row that a filter turns into
        // null.
        mp3Info = getMp3InfoByCursor(cursor);
      } catch (Exception e) {
        e.printStackTrace();
      }
      if (mp3Info != null && mp3Info.getDuration() > MIN_DURATION) {
        Logs.d(TAG, "%s %s %s- %s %d", mp3Info.getTitle(), mp3Info.getArtist(),
            mp3Info.getDisplayName(), mp3Info.getAlbum(),
            mp3Info.getDuration());
        mp3Infos.add(mp3Info);
      }
      cursor.moveToNext();
    }
    cursor.close();
  }


  public static List<Mp3Info> getMp3Infos(Context context) {
    if (mp3Infos == null) {
      initMp3Infos(context);
    }
    return mp3Infos;
  }

  private static Mp3Info getMp3InfoByCursor(Cursor cursor) {
    boolean isMusic = cursor.getInt(cursor.getColumnIndex(MediaStore.Audio.Media.IS_MUSIC)) != 0;
    if (!isMusic) {
      return null;
    }

    String path = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DATA));
    if (path.substring(path.lastIndexOf('/') + 1).startsWith(".")) {
      return null;    // hide file
    }

    // Takes the last four characters and lower-cases them below, so song.MP3 also passes.
    String endWith = path.substring(path.length() - 4);
    if (!TextUtils.equals(endWith.toLowerCase(), ".mp3")) {
      return null;    // mp3
    }

    Mp3Info info = new Mp3Info();
    long id = cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Media._ID));

    String title = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.TITLE));
    String strSplit = "-";
    String artist = null;
    String name;
    // A title like "Artist - Song" is split at the dash: parts[0] becomes the artist and parts[1]
    // the name. Anything after a second dash is dropped, so "A-B-C" gives artist A and name B.
    // "Artist -" splits into one part, so the name is unknown and the full title is kept.
    if (title.contains(strSplit)) {
      String[] parts = title.split(strSplit);
      artist = parts[0].trim();
      if (parts.length == 1) {
        name = MediaStore.UNKNOWN_STRING;
      } else {
        name = parts[1].trim();
      }
    } else {
      // Without a dash, the name and artist come from the store's own title and artist columns.
      name = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.TITLE));
      artist = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.ARTIST));
    }

    // keep the full title when no song name could be split off
    if (!name.equals(MediaStore.UNKNOWN_STRING)) {
      title = name;
    }

    // An unknown artist is shown as blank.
    if (artist.equals(MediaStore.UNKNOWN_STRING)) {
      artist = "";
    }

    String displayName =
        cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DISPLAY_NAME));
    if (displayName == null) {
      displayName = "";
    }
    if (displayName.contains(".mp3")) {
      try {
        // Keeps only the display name text before the first match of .mp3.
        displayName = displayName.split(".mp3")[0].trim();
      } catch (Exception e) {
        e.printStackTrace();
      }
    }

    long duration = cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Media.DURATION));
    long size = cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Media.SIZE));
    String album = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.ALBUM));
    long albumId = cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Media.ALBUM_ID));

    // filter audio smaller than 1M
    if (size < 1 * 1024 * 1024) {
      return null;
    }

    info.setId(id);
    info.setTitle(title);
    info.setArtist(artist);
    info.setDuration(duration);
    info.setDisplayName(displayName);
    info.setSize(size);
    info.setPath(path);
    info.setAlbumId(albumId);
    info.setAlbum(album);
    return info;
  }


}
