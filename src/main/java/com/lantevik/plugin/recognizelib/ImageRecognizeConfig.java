package com.lantevik.plugin.recognizelib;

/**
 * This is tool class to control recognize
 */
public class ImageRecognizeConfig {
    private static final Boolean isEnableLog = true;
    /**
     * Result caching in ImageRecognizeLib is on exactly when logging is enabled, because both read
     * this one constant.
     */
    public static final Boolean isRepeatInvoke = isEnableLog;
    public static Boolean isLogingImgInfo = false;
    public static int logIndex = 0;

    public static boolean isEnable() {
        return isEnableLog;
    }

    /**
     * Reads and writes of isLogingImgInfo all hold the class lock.
     */
    public static boolean isLogingImg() {
        synchronized (ImageRecognizeConfig.class) {
            return isLogingImgInfo;
        }
    }

    public static void startLogingImg() {
        synchronized (ImageRecognizeConfig.class) {
            isLogingImgInfo = true;
        }
    }

    public static void stopLogingImg() {
        synchronized (ImageRecognizeConfig.class) {
            isLogingImgInfo = false;
        }
    }
}
