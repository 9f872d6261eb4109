package com.galnoro.common.commonUtils.fileUtils;

import android.text.TextUtils;

import java.io.File;

public class FileUtils {

    /** True when the path names an existing regular file. */
    public static boolean isFileExist(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return false;
        }
        File file = new File(filePath);
        return file.exists() && file.isFile();
    }
}
