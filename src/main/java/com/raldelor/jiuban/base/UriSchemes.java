package com.raldelor.jiuban.base;

import android.app.Activity;
import android.net.Uri;

import com.galnoro.common.commonUtils.log.Logger;
import com.raldelor.jiuban.common.util.NumberUtils;
import com.raldelor.jiuban.ui.room.logic.core.RoomLogic;

/**
 * Routes the app's deep links: {@code jb://<roomid>} (room cards in chats) and links carrying a
 * {@code roomid=} query parameter (share/invite pages).
 */
public class UriSchemes {

    private static final String TAG = "UriSchemes";

    public static final String SCHEME_JB = "jb";

    /**
     * @return true when the uri named something this app opened
     */
    public static boolean handleUri(Activity activity, Uri uri) {
        if (activity == null || uri == null) {
            return false;
        }
        Logger.info(TAG, "UriSchemes::handleUri %s", uri.toString());
        if (SCHEME_JB.equalsIgnoreCase(uri.getScheme())) {
            long roomId = NumberUtils.toLong(uri.getHost());
            if (roomId > 0) {
                RoomLogic.getInstance().joinRoom(roomId);
                return true;
            }
        }
        if (uri.isOpaque()) {
            return false;
        }
        long roomId = NumberUtils.toLong(uri.getQueryParameter("roomid"));
        if (roomId > 0) {
            RoomLogic.getInstance().joinRoom(roomId);
            return true;
        }
        return false;
    }
}
