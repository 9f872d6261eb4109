// Stand-in for the SVGA player's parsed movie: keeps the loaded bytes and reads only the movie
// header (frame rate, frame count, view box) so SVGAImageView "plays" for the movie's length.
// Both container forms are read: a zip with movie.spec (JSON "movie" object) and a
// zlib-compressed protobuf whose field 2 holds the params (1 width, 2 height as float,
// 3 fps, 4 frames as varint). When the header cannot be read, 20 frames at 20 fps (1 s) are used.
package com.opensource.svgaplayer;

import org.json.JSONObject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.Inflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class SVGAVideoEntity {

    private static final int DEFAULT_FPS = 20;
    private static final int DEFAULT_FRAMES = 20;

    private final byte[] data;
    private int fps = DEFAULT_FPS;
    private int frames = DEFAULT_FRAMES;
    private double videoWidth;
    private double videoHeight;

    public SVGAVideoEntity(byte[] data) {
        this.data = data == null ? new byte[0] : data;
        try {
            if (this.data.length > 4 && this.data[0] == 'P' && this.data[1] == 'K') {
                readZipHeader();
            } else {
                readProtoHeader();
            }
        } catch (Exception ignored) {
            // Unreadable header: defaults stay.
        }
        if (fps <= 0 || frames <= 0) {
            fps = DEFAULT_FPS;
            frames = DEFAULT_FRAMES;
        }
    }

    public int getFPS() {
        return fps;
    }

    public int getFrames() {
        return frames;
    }

    public double getVideoWidth() {
        return videoWidth;
    }

    public double getVideoHeight() {
        return videoHeight;
    }

    public int getDataLength() {
        return data.length;
    }

    private void readZipHeader() throws Exception {
        ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(data));
        try {
            ZipEntry entry;
            while ((entry = zip.getNextEntry()) != null) {
                if ("movie.spec".equals(entry.getName())) {
                    String json = new String(readAll(zip), "UTF-8");
                    JSONObject movie = new JSONObject(json).getJSONObject("movie");
                    fps = movie.optInt("fps", DEFAULT_FPS);
                    frames = movie.optInt("frames", DEFAULT_FRAMES);
                    JSONObject box = movie.optJSONObject("viewBox");
                    if (box != null) {
                        videoWidth = box.optDouble("width", 0);
                        videoHeight = box.optDouble("height", 0);
                    }
                    return;
                }
            }
        } finally {
            zip.close();
        }
    }

    private static byte[] readAll(java.io.InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private void readProtoHeader() throws Exception {
        Inflater inflater = new Inflater();
        inflater.setInput(data);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        while (!inflater.finished()) {
            int n = inflater.inflate(buf);
            if (n == 0 && (inflater.needsInput() || inflater.needsDictionary())) {
                break;
            }
            out.write(buf, 0, n);
        }
        inflater.end();
        byte[] movie = out.toByteArray();
        int[] pos = {0};
        while (pos[0] < movie.length) {
            long tag = readVarint(movie, pos);
            int field = (int) (tag >>> 3);
            int wire = (int) (tag & 7);
            if (field == 2 && wire == 2) {
                int len = (int) readVarint(movie, pos);
                readParams(movie, pos[0], pos[0] + len);
                return;
            }
            skip(movie, pos, wire);
        }
    }

    private void readParams(byte[] b, int start, int end) throws IOException {
        int[] pos = {start};
        while (pos[0] < end) {
            long tag = readVarint(b, pos);
            int field = (int) (tag >>> 3);
            int wire = (int) (tag & 7);
            if ((field == 1 || field == 2) && wire == 5) {
                int bits = (b[pos[0]] & 0xff) | (b[pos[0] + 1] & 0xff) << 8 | (b[pos[0] + 2] & 0xff) << 16
                        | (b[pos[0] + 3] & 0xff) << 24;
                pos[0] += 4;
                if (field == 1) {
                    videoWidth = Float.intBitsToFloat(bits);
                } else {
                    videoHeight = Float.intBitsToFloat(bits);
                }
            } else if ((field == 3 || field == 4) && wire == 0) {
                int v = (int) readVarint(b, pos);
                if (field == 3) {
                    fps = v;
                } else {
                    frames = v;
                }
            } else {
                skip(b, pos, wire);
            }
        }
    }

    private static long readVarint(byte[] b, int[] pos) throws IOException {
        long result = 0;
        for (int shift = 0; shift < 64; shift += 7) {
            if (pos[0] >= b.length) {
                throw new IOException("truncated");
            }
            int x = b[pos[0]++] & 0xff;
            result |= (long) (x & 0x7f) << shift;
            if ((x & 0x80) == 0) {
                return result;
            }
        }
        throw new IOException("bad varint");
    }

    private static void skip(byte[] b, int[] pos, int wire) throws IOException {
        switch (wire) {
            case 0:
                readVarint(b, pos);
                break;
            case 1:
                pos[0] += 8;
                break;
            case 2:
                int len = (int) readVarint(b, pos);
                pos[0] += len;
                break;
            case 5:
                pos[0] += 4;
                break;
            default:
                throw new IOException("wire type " + wire);
        }
    }
}
