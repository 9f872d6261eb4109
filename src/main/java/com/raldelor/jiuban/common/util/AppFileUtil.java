/*
 * Builds the app's storage locations under one fixed folder on external storage (temp, image,
 * voice, gif, music) and maps URLs to local file paths inside them, using either a URL's last path
 * segment or its MD5 as the file name. Directory getters create their folder before returning it,
 * so callers get paths whose folders already exist. Static helpers copy, delete, read and write
 * whole files, and resolve content or document Uris to file paths through MediaStore. An instance
 * wraps one buffered output stream: createFile opens it on a file, write compresses bitmaps into
 * it, and close must follow to flush and release it.
 */
package com.raldelor.jiuban.common.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

import com.galnoro.common.commonUtils.log.Logger;
import com.galnoro.common.commonUtils.urlUtils.MD5Utils;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 将于文件有关的操作，尽量放到这个工具类中，便于维护 现在提供的功能有：
 * 保存图片
 * 复制文件
 * 获取语音路径
 * 获取图片地址
 */
public class AppFileUtil {

    private static final String TAG = "AppfileUtil";

    /**
     * 拼接 参数连接符
     */
    private static final String PARM_DIVIDE = "&";


    private static final String GIF_DIR = "/gif";
    private static final String VOICE_DIR = "/voice";
    private static final String IMAGE_DIR = "/image";
    private static final String TEMP_DIR = "/temp";
    /**
     * 音乐文件路径
     */
    private static final String MUSIC_DIR = "/music";
    private static final String MUSIC_TEMP_DIR = "/music/temp";

    /**
     * Bounds for the copyFile buffer: a stream that reports 0 available bytes gets 4 KB, and
     * anything from 1 MB upward is capped at 1 MB.
     */
    private static final int MAX_BUFF_SIZE = 1024 * 1024;
    private static final int MIN_BUFF_SIZE = 4 * 1024;

    /**
     * Per-instance state is set only by the private constructor, and close flushes the buffered
     * stream before closing the underlying one.
     */
    private File mFile = null;
    private FileOutputStream mFileOutputStream = null;
    private BufferedOutputStream mBufferedOutputStream = null;


    // get the file extension name, files.txt -> .txt
    public static String getFileExtension(final String path) {
        // Only the name after the last separator is searched, so a dot in a directory name is
        // ignored: "a.b/files.txt" gives ".txt" and "a.b/readme" gives null. A null path makes
        // getFileName return null, and the lastIndexOf call below then throws a
        // NullPointerException.
        final String fileName = getFileName(path);
        final int last = fileName.lastIndexOf('.');
        if (last != -1)
            return fileName.substring(last);
        else
            return null;
    }

    public static String getFileName(final String path) {
        // With no separator, lastIndexOf gives -1 and the whole string is returned; a trailing
        // separator yields an empty name.
        return path != null ? path.substring(path.lastIndexOf(File.separator) + 1) : null;
    }


    public static String getPropsConfigNotifyFilePath(Context context, String url) {
        // Only the URL's last segment is kept as the file name, placed in the per-app cache
        // directory from Universal Image Loader's StorageUtils, so two URLs ending in the same
        // name map to the same file.
        String filename = url;
        int end = filename.lastIndexOf(File.separatorChar);
        if (end != -1) {
            filename = filename.substring(end + 1);
        }
        return new File(StorageUtils.getIndividualCacheDirectory(context),
                filename).getAbsolutePath();
    }


    public static String getFilePathFromUri(Context context, Uri uri) {
        if (uri == null) return null;
        File file = new File(uri.getPath());
        if (file.isFile())
            return file.getPath();
        else if (uri.toString().indexOf("file://") == 0)
            return decodeUri(uri.toString().substring("file://".length()));
        else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && DocumentsContract.isDocumentUri(context, uri)) {
            String wholeID = DocumentsContract.getDocumentId(uri);
            // Split at colon, use second item in the array
            String[] parts = wholeID.split(":", -1);
            // A document id such as "image:42" gives id 42, and an id with no colon is used whole.
            String id = parts.length > 1 ? parts[1] : parts[0];
            String[] column = {MediaStore.Images.Media.DATA};
            String sel = MediaStore.Images.Media._ID + "=?";
            ContentResolver contentResolver = context.getContentResolver();
            Cursor cursor = contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    column, sel, new String[]{id}, null);
            // If no MediaStore row matches the id this stays as initialised, so this branch
            // returns an empty path rather than null.
            String filePath = "";
            int columnIndex = cursor.getColumnIndex(column[0]);
            if (cursor.moveToFirst()) {
                filePath = cursor.getString(columnIndex);
            }
            cursor.close();
            return filePath;
        }
        // Fallback for other content Uris: asks the provider for the image DATA column and
        // percent-decodes the first row's value.
        Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.ImageColumns.DATA}, null, null, null);
        if (cursor != null && cursor.moveToFirst()) {
            String ret = decodeUri(cursor.getString(0));
            cursor.close();
            return ret;
        }
        if (cursor != null)
            cursor.close();
        return null;
    }

    public static String decodeUri(String s) {
        // Input that FunctionalUtil.empty accepts is returned as given, and decoding runs only
        // when a '%' is present, so plain paths come back unchanged.
        if (FunctionalUtil.empty(s))
            return s;
        if (s.indexOf('%') != -1) {
            return Uri.decode(s);
        }
        return s;
    }


    /**
     * 获取根目录
     *
     * @return the root directory
     */
    public static String getRootDir() {
        // Every directory getter below builds on this path, so changing it moves all voice, image,
        // gif, music and temp files.
        return Environment.getExternalStorageDirectory().getPath() + File.separator + "com.sytanix.xigua";
    }

    public static String getTempDir() {
        // The folder is created before the path is returned, so callers can write into it at once;
        // a failing mkdirs is not reported.
        ensureDirExists(getRootDir() + TEMP_DIR);
        return getRootDir() + TEMP_DIR;
    }

    /**
     * 获取图片缓存目录
     *
     * @return the image dir
     */
    public static String getImageDir() {
        // Image, voice and gif paths end with a separator so callers append a bare file name,
        // whereas getTempDir does not, and its callers add the separator themselves.
        ensureDirExists(getRootDir() + IMAGE_DIR + File.separator);
        return getRootDir() + IMAGE_DIR + File.separator;
    }


    /**
     * 语音文件目录
     *
     * @return the voice dir
     */
    public static String getVoiceDir() {
        ensureDirExists(getRootDir() + VOICE_DIR + File.separator);
        return getRootDir() + VOICE_DIR + File.separator;
    }

    /**
     * gif 目录
     *
     * @return
     */
    public static String getGifDir() {
        ensureDirExists(getRootDir() + GIF_DIR + File.separator);
        return getRootDir() + GIF_DIR + File.separator;
    }

    /**
     * 根据URL 获取 文件路径
     *
     * @param url the url
     */
    public static String getVoiceFilePathFromUrl(String url) {
        String fileName = getFileName(url);
        // The voice directory is only resolved for a non-empty name: ".../a/b.amr" maps to the
        // voice dir plus "b.amr".
        return FunctionalUtil.empty(fileName) ? null : getVoiceDir() + fileName;
    }

    /**
     * 获取一个图片路径
     *
     * @param url
     * @return
     */
    public static String getImageFileLocalPath(String url) {
        // Empty input is handed back unchanged instead of being mapped to a path.
        if (FunctionalUtil.empty(url))
            return url;
        int end = url.lastIndexOf(File.separatorChar);
        String filename = url;
        if (end != -1) {
            filename = filename.substring(end + 1);
        }
        String dir = getImageDir();
        // Also places a .nomedia marker in the image directory so Android's media scanner skips
        // these cached images.
        createDir(dir, true);
        return dir + filename;
    }


    public static String getGifFilePathByUrl(String url) {
        // Hashing the URL gives each distinct URL its own file name regardless of the characters
        // it contains, and every GIF gets the same ".jb" extension.
        return getGifDir() + MD5Utils.getMD5(url) + ".jb";
    }


    /**
     * 创建应用需要的目录
     *
     * @param createNoMedia whether to create a .nomedia file in the dir
     */
    public static void createDir(String dirName, boolean createNoMedia) {
        ensureDirExists(dirName);
        if (createNoMedia) {
            File noMediaFile = new File(dirName + "/.nomedia");
            try {
                // createNewFile leaves an existing .nomedia untouched, and an IOException is
                // swallowed so the directory creation above still stands.
                noMediaFile.createNewFile();
            } catch (IOException ignored) {
            }
        }
    }

    public static void ensureDirExists(String dirName) {
        File file = new File(dirName);
        if (!file.exists())
            file.mkdirs();
    }

    public static String getDirOfFilePath(String path) {
        if (FunctionalUtil.empty(path)) {
            return null;
        }
        int end = path.lastIndexOf(File.separatorChar);
        // Returns everything before the last separator: "/a/b/c.jpg" gives "/a/b", and a bare name
        // with no separator gives null.
        return end != -1 ? path.substring(0, end) : null;
    }


    public static void copyFile(File oldPth, File newPth)
            throws IOException {
        // An existing target is deleted and recreated first; failures here are only logged and the
        // copy is still attempted, because FileOutputStream below creates or truncates the file
        // itself.
        if (newPth.exists() && !newPth.delete()) {
            Logger.error(TAG, "delete file failed: %s", newPth);
        }
        if (!newPth.createNewFile()) {
            Logger.error(TAG, "create file failed: %s", newPth);
        }
        int byteread;
        FileInputStream inStream = null;
        FileOutputStream outStream = null;
        try {
            inStream = new FileInputStream(oldPth);
            outStream = new FileOutputStream(newPth);
            byte[] buffer;
            // available() only estimates how many bytes can be read without blocking, so it sizes
            // the buffer while the loop reads until -1: a 300 KB file gets a 300 KB buffer, and a
            // 5 MB file gets a 1 MB buffer filled at least five times.
            int size = inStream.available();
            if (size == 0)
                size = MIN_BUFF_SIZE;
            else if (size >= MAX_BUFF_SIZE)
                size = MAX_BUFF_SIZE;

            buffer = new byte[size];

            while ((byteread = inStream.read(buffer)) != -1) {
                outStream.write(buffer, 0, byteread);
            }
            inStream.close();
            outStream.flush();
            outStream.close();
        } catch (IOException e) {
            // Closes whichever streams were opened and rethrows the original error, so the String
            // overload can log it and return false.
            if (inStream != null)
                inStream.close();
            if (outStream != null)
                outStream.close();
            throw e;
        }
    }

    public static boolean copyFile(String oldPth, String newPth) {
        // Wraps the File version and turns any exception into a false result after logging it.
        try {
            copyFile(new File(oldPth), new File(newPth));
            return true;
        } catch (Exception e) {
            Logger.error(TAG, "lcy copy file failed: %s", e);
        }
        return false;

    }

    public static String getTempFileName() {
        // Names come from the current time in milliseconds, so two calls within the same
        // millisecond get the same path.
        return getTempDir() + File.separator + System.currentTimeMillis() + ".jb";
    }

    /**
     * 获取临时文件：SD卡可用时放在临时目录下，否则放在应用私有目录中
     */
    public static File getTempFile(Context context, String name) {
        // Falls back to the app's private files directory via Context.getFileStreamPath when
        // external storage is unmounted or below the free-space threshold.
        if (isSDCardMounted()) {
            return new File(getTempDir() + File.separator + name);
        } else {
            return context.getFileStreamPath(name);
        }
    }

    /**
     * SD卡是不是被挂载
     *
     * @return
     */
    public static boolean isSDCardMounted() {
        // True only when external storage is mounted and has at least 10 KB free, as computed by
        // availableMemInSDcard.
        return availableMemInSDcard();
    }

    /**
     * Returns whether the external storage is available for reading or writing.
     */
    public static boolean externalStorageExist() {
        return Environment.getExternalStorageState().equalsIgnoreCase(Environment.MEDIA_MOUNTED);
    }

    /**
     * Returns whether there is enough memory available on the SD card
     */
    public static boolean availableMemInSDcard() {

        if (!externalStorageExist())
            return false;
        File sdCardDir = Environment.getExternalStorageDirectory();
        StatFs sf = new StatFs(sdCardDir.getPath());
        long blockSize = sf.getBlockSize();
        long blocks = sf.getAvailableBlocks();
        // available space in KB
        long availableSize = blocks * blockSize / 1024;
        // Free blocks times block size in bytes, divided by 1024: 3 free blocks of 4096 bytes give
        // 12 KB, which passes the 10 KB check.
        return availableSize >= 10;
    }

    public static File createFileOnSD(String fileDir, String name) {
        // Returns null if storage is unavailable or the file can neither be found nor created; an
        // existing file is returned as is, without truncation.
        if (isSDCardMounted()) {
            createDir(fileDir, true);
            String fullPath = fileDir + File.separator + name;
            File f = new File(fullPath);
            try {
                if (f.exists() || f.createNewFile()) {
                    return f;
                }
            } catch (IOException e) {
                Logger.error(TAG, "can not create file on SD card, path = " + fullPath);
            }
        }
        return null;
    }

    public static AppFileUtil createFile(String path) throws Exception {
        // A null result from createFileOnSD makes the constructor throw, so callers get an
        // exception rather than an unusable instance; the caller owns the returned instance and
        // must call close.
        File file = createFileOnSD(getDirOfFilePath(path), getFileName(path));
        return new AppFileUtil(file, null);
    }

    public static void deleteFile(String name) {
        deleteFile(new File(name));
    }


    /**
     * 递归删除文件
     *
     * @param file
     */
    public static void deleteFile(File file) {
        // Children are deleted depth-first so each directory is already empty when its own delete
        // runs; for a plain file the final delete repeats the one already done.
        if (file.exists()) {
            if (file.isFile()) {
                file.delete();
            } else if (file.isDirectory()) {
                File files[] = file.listFiles();
                for (int i = 0; i < files.length; i++) {
                    deleteFile(files[i]);
                }
            }
            file.delete();
        }
    }

    /**
     * Requires a non-null file; when no stream is passed, one is opened, which truncates existing
     * content, and it is wrapped in the buffer that write and close use.
     */
    private AppFileUtil(File file, FileOutputStream fileOutputStream) throws Exception {
        mFile = file;
        mFileOutputStream = fileOutputStream;

        if (mFile == null) {
            throw new Exception("APPFileOutput, can not create file output stream");
        }

        if (mFileOutputStream == null) {
            mFileOutputStream = new FileOutputStream(mFile);
        }

        mBufferedOutputStream = new BufferedOutputStream(mFileOutputStream);
    }

    public void write(Bitmap bitmap) {
        // Default JPEG quality of 80 on Bitmap.compress's 0-100 scale.
        write(bitmap, 80);

    }

    public void write(Bitmap bitmap, int quality) {
        // Always JPEG whatever the file's extension, and the bytes may stay buffered until close
        // flushes them.
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, mBufferedOutputStream);
    }

    public void close() {
        // Closing the BufferedOutputStream also closes the wrapped FileOutputStream, so the second
        // close repeats it; IO errors are logged, not thrown.
        try {
            if (mBufferedOutputStream != null) {
                mBufferedOutputStream.flush();
                mBufferedOutputStream.close();
            }
            if (mFileOutputStream != null) {
                mFileOutputStream.close();
            }
        } catch (IOException e) {
            Logger.error(this, e);
        }
    }

    public static boolean isSameFile(String firstPath, String secondPath) {
        if (firstPath == null || secondPath == null) {
            Logger.error(TAG, "lcy input illegal for comparsion %s %s.", firstPath, secondPath);
            return false;
        }
        // File.equals compares abstract pathnames, not contents or resolved links, so "a/b" and
        // "./a/b" count as different.
        return new File(firstPath).equals(new File(secondPath));
    }

    private static String getSubString(String str, String startTag, String endTag) {
        try {
            int start = str.indexOf(startTag);
            if (start == -1) {
                return "";
            }
            start += startTag.length();
            int end = str.indexOf(endTag, start);
            if (end == -1) {
                end = str.length();
            }
            return str.substring(start, end);
        } catch (Throwable ignored) {
        }
        return "";
    }


    /**
     * 获取消息记录中图片的本地缓存路径
     */
    public static String getImageFilePath(String url) {
        // Unlike getImageFileLocalPath, this writes no .nomedia marker and splits the URL with
        // getFileName.
        return getImageDir() + getFileName(url);
    }

    public static String getMusicDir() {
        // Creates the folder inline like the other getters; getMusicTempDir nests its folder under
        // this one.
        String musicDir = getRootDir() + MUSIC_DIR + File.separator;
        File dir = new File(musicDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return musicDir;
    }

    public static String getMusicPath(long musicId) {
        // Files are keyed by music id: id 42 becomes "42_l.mp3" in the music dir, and
        // getMusicTempPath uses the same name under the temp subfolder.
        return getMusicDir() + musicId + "_l.mp3";
    }

    public static String getMusicTempDir() {
        String dir = getRootDir() + MUSIC_TEMP_DIR + File.separator;
        File musicTempDir = new File(dir);
        if (!musicTempDir.exists()) {
            musicTempDir.mkdirs();
        }
        return dir;
    }

    public static String getMusicTempPath(long musicId) {
        return getMusicTempDir() + musicId + "_l.mp3";
    }


    /**
     * 异步，将数据保存到SD卡里
     *
     * @param path
     * @param data
     */
    public static void asyncBytesToDisk(final String path, final byte[] data) {
        // Returns immediately while the write runs on ThreadPool; failures are only printed, so
        // callers get no signal of success.
        ThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                saveBytesToSD(path, data);
            }
        });
    }

    public static void saveBytesToSD(String path, byte[] data) {
        // Null data writes nothing; otherwise the file is created or truncated and filled with
        // data in a single write.
        if (data != null) {
            FileOutputStream fileOutputStream = null;
            try {
                File file = new File(path);
                fileOutputStream = new FileOutputStream(file);
                fileOutputStream.write(data);
                fileOutputStream.flush();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (fileOutputStream != null)
                    try {
                        fileOutputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
            }
        }
    }


    public static byte[] getBytesFromSD(String path) {
        byte[] result = null;
        FileInputStream fis = null;
        try {
            File file = new File(path);
            if (!file.exists()) return result;
            fis = new FileInputStream(file);
            // Allocates the file's full length in one array; if that allocation fails, the
            // OutOfMemoryError is caught and null is returned, as it is for a missing file.
            byte[] bytes = new byte[(int) file.length()];
            result = bytes;
            fis.read(bytes);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fis != null)
                try {
                    fis.close();
                } catch (Exception ignored) {
                }
        }
        return result;
    }

    public static String getFaceGifLocalPath(String url, String faceId) {
        return "";
    }

    public static String getFaceThumbLocalPath(String url, String faceId) {
        return "";
    }

}
