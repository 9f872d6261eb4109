package com.raldelor.jiuban.common.util;

import android.graphics.BitmapFactory;
import android.text.TextUtils;

import java.io.File;

/**
 * Image file checks.
 */
public class ImageUtils {

    /**
     * @return true when the file at path exists and decodes as an image (only its bounds are read)
     */
    public static boolean isImage(String path) {
        if (TextUtils.isEmpty(path) || !new File(path).isFile()) {
            return false;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return options.outWidth > 0 && options.outHeight > 0;
    }
}
