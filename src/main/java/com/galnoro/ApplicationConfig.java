/*
 * Builds the app's storage paths: the external storage root when it is mounted, otherwise the
 * app's private files directory, then a package-named folder under it with "images" and "Camera"
 * subfolders. Each call recomputes the path, and nothing here creates the directories.
 */
package com.galnoro;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class ApplicationConfig {

	/**
	 * 判断SDCard是否存在
	 */
	private static boolean CheckSDExist() {
		// Any state other than mounted, including mounted read-only, counts as absent.
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}

	/**
	 * 获取SD卡的根目录
	 */
	public static String getSDRootDir(Context ctx) {
		if (CheckSDExist()) {
			return Environment.getExternalStorageDirectory().toString();
		} else {
			return ctx.getFilesDir().getPath();
		}
	}

	/**
	 * APP's root directory.
	 */
	public static String getAppRootDir(Context ctx) {
		return getSDRootDir(ctx) + File.separator + ctx.getPackageName();
	}


	public static String getImageCacheDir(Context ctx) {
		return getAppRootDir(ctx) + File.separator + "images";
	}

	public static String getCameraDir(Context ctx) {
		return getAppRootDir(ctx) + File.separator + "Camera";
	}


}
