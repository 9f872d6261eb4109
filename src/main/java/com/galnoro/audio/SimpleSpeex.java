/*
 * Java handle on a native speex codec loaded from the "speex" library when the class is first
 * used. init opens it at compression level 8, and the recorder and player share its fixed 8 kHz
 * 16-bit PCM format.
 */
package com.galnoro.audio;

import android.media.AudioFormat;

public class SimpleSpeex {

    static {
        System.loadLibrary("speex");
    }

    public static final int audioFormat = AudioFormat.ENCODING_PCM_16BIT;

    public static final int sampleRate = 8000;

    private static final int DEFAULT_COMPRESSION = 8;


    public SimpleSpeex() {

    }

    public void init() {
        open(DEFAULT_COMPRESSION);
    }

    public native int open(int compression);

    public native int getFrameSize();

    public native int encode(short[] lin, int offset, byte[] encoded, int size);

    public native int decode(byte[] encoded, short[] lin, int size);

    public native void close();
}
