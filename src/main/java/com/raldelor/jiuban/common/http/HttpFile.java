/*
 * Downloads a URL's body with a blocking GET into a byte array and can report progress through an
 * Android Handler. The one static method connects, reads in 1 KB chunks, and after each chunk
 * sends a message whose what-code is the whole percent read. An empty body, a -1 response code, or
 * an exception before the bytes are copied all give null.
 */
package com.raldelor.jiuban.common.http;

import android.os.Handler;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpFile {

    public static byte[] getNetFile(String uri, Handler handler) {
        HttpURLConnection httpURLConnection = null;
        InputStream inputStream;
        URL url;
        byte[] buffer = null;
        int len;
        int readlen = 0;
        ByteArrayOutputStream baos = null;
        double readProgress;
        try {
            url = new URL(uri);
            httpURLConnection = (HttpURLConnection) url.openConnection();
            httpURLConnection.setRequestMethod("GET");
            httpURLConnection.setConnectTimeout(5_000);
            httpURLConnection.setReadTimeout(60_000);
            httpURLConnection.setUseCaches(false);
            httpURLConnection.connect();

            // getResponseCode returns -1 when the reply is not valid HTTP.
            if (httpURLConnection.getResponseCode() == -1) {
                return null;
            }
            baos = new ByteArrayOutputStream();
            // This is -1 when the server sends no length, which is why progress is only posted
            // when it is positive.
            long contentLen = httpURLConnection.getContentLength();
            inputStream = httpURLConnection.getInputStream();
            byte[] buf = new byte[1024];
            while ((len = inputStream.read(buf)) != -1) {
                baos.write(buf, 0, len);
                readlen = readlen + len;
                //读取大小
                readProgress = readlen * 1.0 / contentLen * 100;
                if (handler != null && contentLen > 0) {
                    handler.obtainMessage((int) readProgress).sendToTarget();
                }

            }
            inputStream.close();
            // An empty body gives null, not a zero-length array.
            buffer = baos.size() > 0 ? baos.toByteArray() : null;
            baos.close();
            httpURLConnection.disconnect();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The connection is closed on the error path too.
            if (httpURLConnection != null) {
                httpURLConnection.disconnect();
            }
        }
        return buffer;
    }

}
