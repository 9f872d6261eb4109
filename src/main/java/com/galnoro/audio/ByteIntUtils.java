/*
 * Helpers for the 4-byte little-endian length prefix of the speex chunk files: intToByte writes
 * the least significant byte first and bytesToInt reads it back, so the two round-trip any int.
 */
package com.galnoro.audio;

public class ByteIntUtils {
    public static byte[] subBytes(byte[] src, int begin, int count) {
        byte[] bs = new byte[count];
        // begin + count must not exceed src.length, or this throws ArrayIndexOutOfBoundsException.
        for (int i = begin; i < begin + count; i++) bs[i - begin] = src[i];
        return bs;
    }

    public static int bytesToInt(byte[] src) {
        // Example: bytes {0x10, 0x01, 0, 0} give 0x0110 = 272.
        return (src[0] & 0xff) | (src[1] << 8 & 0xff00) | (src[2] << 16 & 0xff0000) | (src[3] << 24 & 0xff000000);
    }

    public static byte[] intToByte(int i) {
        byte[] result = new byte[4];
        result[0] = (byte) (i & 0xff);
        result[1] = (byte) ((i & 0xff00) >> 8);
        result[2] = (byte) ((i & 0xff0000) >> 16);
        result[3] = (byte) ((i & 0xff000000) >> 24);
        return result;
    }

    public static byte intToByteOnce(int i) {
        return (byte) (i & 0xff);
    }

    public static int toUnsigned(byte b) {
        return b & 0xff;
    }
}
