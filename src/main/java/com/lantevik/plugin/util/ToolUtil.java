package com.lantevik.plugin.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.SystemClock;
import android.text.TextUtils;

import com.galnoro.common.commonUtils.log.Logger;
import com.lantevik.SGameApp;
import com.lantevik.plugin.model.ResourceData;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class ToolUtil {

    private static final String TAG = "ToolUtil";

    /**
     * Reads the whole asset through the app context. Returns "" on any failure.
     */
    public static String getJsonData(String fileName) {
        String jsonData = "";
        InputStream is = null;
        try {
            is = SGameApp.getAppContext().getAssets().open(fileName);
            byte[] buffers = new byte[2048];
            StringBuilder str = new StringBuilder();
            int len;
            while ((len = is.read(buffers)) > 0) {
                str.append(new String(buffers, 0, len));
            }
            jsonData = str.toString();
        } catch (Exception err) {
            err.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException err) {
                }
            }
        }
        return jsonData;
    }

    /**
     * 是否是阿米
     */
    public static boolean isAmigo() {
        // Returns false when getprop could not be run. The match ignores case.
        String version = getSystemProperty("ro.build.display.id");
        if (version == null) {
            return false;
        }
        if (version.toLowerCase().contains("amigo")) {
            return true;
        }
        return false;
    }

    public static String getSystemProperty(String key) {
        BufferedReader reader = null;
        try {
            java.lang.Process p = Runtime.getRuntime().exec("getprop " + key);
            reader = new BufferedReader(new InputStreamReader(p.getInputStream()), 1024);
            // Only the first output line is returned.
            return reader.readLine();
        } catch (IOException ex) {
            Logger.error(TAG, "Unable to read sysprop " + key, ex);
            return null;
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException ex) {
                    Logger.error(TAG, "Exception while closing InputStream", ex);
                }
            }
        }
    }

    public static ResourceData parseSource(CharSequence src) {
        if (android.text.TextUtils.isEmpty(src)) {
            return null;
        }
        // The shortest value this accepts is 7 characters, e.g. "@file:x".
        if (src.length() <= 6) { //@file:路径 支持本地路径至少6个字符
            return null;
        }
        String source = src.toString();
        int index = source.indexOf(":");
        if (index == -1) {
            return null;
        }
        ResourceData rcs = new ResourceData();
        // The prefix keeps its colon, and index moves past it. Example: "@assets:img/a.png" gives
        // type "@assets:" and value "img/a.png".
        String type = source.subSequence(0, ++index).toString();
        if (type.equalsIgnoreCase("@file:")) {
            rcs.srcType = ResourceData.SRC_TYPE.SRC_TYPE_FILE;
        } else if (type.equalsIgnoreCase("@assets:")) {
            rcs.srcType = ResourceData.SRC_TYPE.SRC_TYPE_ASSETS;
        }
        // Prefixes other than the two above leave srcType as constructed, and this check rejects
        // that state.
        if (rcs.srcType == ResourceData.SRC_TYPE.SRC_TYPE_NULL) {
            return null;
        }
        try {
            rcs.value = source.substring(index, source.length());
        } catch (Exception ep) {
            ep.printStackTrace();
            return null;
        }
        return rcs;
    }

    /**
     * 根据资源路径获取输入流（仅支持@assets:）
     */
    public static InputStream getFileByResPath(String src) {
        if (TextUtils.isEmpty(src)) {
            return null;
        }
        InputStream is = null;
        try {
            // 8 is the length of "@assets:". The asset is opened through the host context. Other
            // prefixes or an IOException give null; the caller must close the stream.
            if (src.indexOf("@assets:") == 0) {
                is = SGameApp.getHostContext().getAssets().open(src.substring(8));
            }
        } catch (IOException ep) {
            ep.printStackTrace();
        }
        return is;
    }

    /**
     * 屏幕截图, 需要root权限
     */
    public static Bitmap captureScreen() {
        Process sh = null;
        Bitmap bitmap = null;
        // The root check starts its own su process before the capture starts another.
        if (!upgradeRootPermission()) {
            return bitmap;
        }
        try {
            long start = SystemClock.elapsedRealtime();
            sh = Runtime.getRuntime().exec("su");
            DataOutputStream os = new DataOutputStream(sh.getOutputStream());
            // screencap -p writes a PNG to stdout, which is decoded straight from the process
            // output.
            os.writeBytes("screencap -p \n");
            os.writeBytes("exit\n");
            os.flush();
            bitmap = BitmapFactory.decodeStream(sh.getInputStream());
            os.close();
            long end = SystemClock.elapsedRealtime();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (sh != null) {
                try {
                    // exitValue throws while the process is still running, so only a live process
                    // is destroyed.
                    sh.exitValue();
                } catch (IllegalThreadStateException e) {
                    sh.destroy();
                }
            }
        }

        return bitmap;
    }

    /**
     * 申请root权限
     */
    public static boolean upgradeRootPermission() {
        Process process = null;
        DataOutputStream os = null;
        try {
            String cmd = "touch /data/roottest.txt";
            process = Runtime.getRuntime().exec("su");
            os = new DataOutputStream(process.getOutputStream());
            os.writeBytes(cmd + "\n");
            os.writeBytes("exit\n");
            os.flush();
            process.waitFor();
        } catch (Exception e) {
            return false;
        } finally {
            try {
                if (os != null) {
                    os.close();
                }
                process.destroy();
            } catch (Exception e) {
            }
        }
        return true;
    }
}
