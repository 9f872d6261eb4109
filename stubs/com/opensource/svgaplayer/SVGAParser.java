// Stand-in for the SVGA player's parser: loads an SVGA file from a URL (any scheme
// java.net.URL opens: http(s), file, jar) or from the app's assets on a background thread and
// reports on the main thread: onComplete with an SVGAVideoEntity (see there for what is read),
// or onError when the file cannot be opened or read. Nothing is rendered.
package com.opensource.svgaplayer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class SVGAParser {

    public interface ParseCompletion {
        void onComplete(SVGAVideoEntity videoItem);

        void onError();
    }

    private interface Source {
        InputStream open() throws IOException;
    }

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "SVGAParser");
            t.setDaemon(true);
            return t;
        }
    });

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public SVGAParser(Context context) {
        this.context = context;
    }

    public void parse(final URL url, final ParseCompletion callback) {
        load(new Source() {
            @Override
            public InputStream open() throws IOException {
                URLConnection conn = url.openConnection();
                conn.setConnectTimeout(15000);
                conn.setReadTimeout(15000);
                if (conn instanceof HttpURLConnection) {
                    int code = ((HttpURLConnection) conn).getResponseCode();
                    if (code < 200 || code >= 300) {
                        throw new IOException("HTTP " + code + " for " + url);
                    }
                }
                return conn.getInputStream();
            }
        }, callback);
    }

    /** Loads assets/assetName of the app. */
    public void parse(final String assetName, final ParseCompletion callback) {
        load(new Source() {
            @Override
            public InputStream open() throws IOException {
                return context.getAssets().open(assetName);
            }
        }, callback);
    }

    private void load(final Source source, final ParseCompletion callback) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                SVGAVideoEntity entity = null;
                InputStream in = null;
                try {
                    in = source.open();
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    byte[] buf = new byte[8192];
                    int n;
                    while ((n = in.read(buf)) > 0) {
                        out.write(buf, 0, n);
                    }
                    entity = new SVGAVideoEntity(out.toByteArray());
                } catch (Exception e) {
                    entity = null;
                } finally {
                    if (in != null) {
                        try {
                            in.close();
                        } catch (IOException ignored) {
                        }
                    }
                }
                final SVGAVideoEntity result = entity;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback == null) {
                            return;
                        }
                        if (result != null) {
                            callback.onComplete(result);
                        } else {
                            callback.onError();
                        }
                    }
                });
            }
        });
    }
}
