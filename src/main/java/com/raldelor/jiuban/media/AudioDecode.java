/*
 * Decodes the first audio track of a file into raw PCM and serves it in chunks of a requested
 * size. setAudioFilePath frees any previous decoder and sets up a MediaExtractor and MediaCodec
 * for the new file, filling sampleRate and channel. Each getPCMData call then drains codec output
 * through getCurrentPCM into a growable ByteCache and cuts the requested bytes from its front. All
 * public methods synchronize on the instance, and release frees the codec and extractor.
 */
package com.raldelor.jiuban.media;

import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.text.TextUtils;
import android.util.Log;

import com.galnoro.common.commonUtils.log.Logger;

import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;

public class AudioDecode {

    public static AudioDecode newInstance() {
        return new AudioDecode();
    }

    private static final String TAG = "AudioDecode";

    /**
     * Each dequeue call waits at most 1000 microseconds (1 ms) for a buffer.
     */
    private static final int TIMEOUT_US = 1000;
    private String encodeType;

    private MediaExtractor mediaExtractor;
    private MediaCodec mediaDecode;

    private String srcPath;

    private MediaCodec.BufferInfo decodeBufferInfo;
    private ByteBuffer[] decodeInputBuffers;
    private ByteBuffer[] decodeOutputBuffers;
    /**
     * inputEOS stops feeding the codec; outputEOS ends decoding once the codec has flushed its
     * last buffer.
     */
    private boolean inputEOS;
    private boolean outputEOS;

    /**
     * Starts at 10 * 1024 = 10240 bytes and grows when a chunk does not fit.
     */
    private ByteCache pcmData = new ByteCache(10 * 1024);

    /**
     * Set only when an audio track is found, and not reset by release, so they keep the last
     * file's values until another audio file is set.
     */
    public int sampleRate = 0;
    public int channel = 0;

    /**
     * An empty or null path returns false and leaves the current decoder untouched. Any other path
     * releases the old decoder and cache first, and the result is whether a decoder could be
     * built.
     */
    public synchronized boolean setAudioFilePath(String srcPath) {
        if (TextUtils.isEmpty(srcPath)) {
            return false;
        }
        release();
        this.srcPath = srcPath;

        pcmData.clear();

        return initMediaDecode();
    }

    /**
     * Picks the first track whose MIME type starts with "audio". An IOException is printed and
     * leaves mediaDecode null, and because release already cleared it, that null check also
     * catches files with no audio track.
     */
    private synchronized boolean initMediaDecode() {
        inputEOS = false;
        outputEOS = false;
        try {
            mediaExtractor = new MediaExtractor();
            mediaExtractor.setDataSource(srcPath);// 设置数据源
            for (int i = 0; i < mediaExtractor.getTrackCount(); i++) {
                MediaFormat format = mediaExtractor.getTrackFormat(i);
                String mime = format.getString(MediaFormat.KEY_MIME);
                if (mime.startsWith("audio")) {
                    mediaExtractor.selectTrack(i);
                    mediaDecode = MediaCodec.createDecoderByType(mime);
                    mediaDecode.configure(format, null, null, 0);

                    sampleRate = format.getInteger(MediaFormat.KEY_SAMPLE_RATE);
                    channel = format.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
                    break;
                }
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
        if (mediaDecode == null) {
            Logger.error(TAG, "create mediaDecode failed");
            release();
            return false;
        }
        Log.i(TAG, String.format(TAG + "::initMediaDecode samprate: %d, channel: %d", sampleRate, channel));
        mediaDecode.start(); // 启动MediaCodec ，等待传入数据
        // Indexes returned by the dequeue calls point into these arrays, which are fetched after
        // start; the output array is fetched again when the codec reports a change.
        decodeInputBuffers = mediaDecode.getInputBuffers();
        decodeOutputBuffers = mediaDecode.getOutputBuffers();
        decodeBufferInfo = new MediaCodec.BufferInfo();

        Logger.info(TAG, "buffers:" + decodeInputBuffers.length);

        return true;
    }

    /**
     * Returns exactly length bytes when the cache holds more than that. Otherwise it decodes one
     * more chunk and tries again. With length 4096, a cache of 3000 and a 2048-byte chunk, the
     * cache reaches 5048, and 4096 bytes are returned, leaving 952. At the end of the stream the
     * shorter remainder comes back once, then null. A cache holding exactly length bytes still
     * triggers one more decode first.
     */
    public synchronized byte[] getPCMData(int length) {
        byte[] data;
        if (pcmData.length() > length) {
            data = pcmData.get(length);
        } else {
            byte[] chunkPCM = getCurrentPCM(); //取出解码PCM数据
            // Reached whenever getCurrentPCM returns null. That happens with no decoder, at the
            // end of the stream, or an exception.
            if (chunkPCM == null) { //所有数据解码完
                if (pcmData.length() > 0) {
                    data = pcmData.get(pcmData.length());   //取出剩余的数据
                } else {
                    data = null;
                }
            } else { //加入新的pcm
                pcmData.add(chunkPCM);
                if (pcmData.length() > length) {
                    data = pcmData.get(length);
                } else {
                    // Each recursion level adds one decoded chunk, repeating until enough bytes
                    // are cached or decoding ends.
                    data = getPCMData(length);
                }

            }
        }
        return data;
    }

    /**
     * 获取解码后的pcm数据
     */
    private synchronized byte[] getCurrentPCM() {

        if (mediaDecode == null) {
            return null;
        }

        byte[] chunkPCM = null;
        try {
            // Each pass feeds at most one input buffer and checks one output buffer. It stops at
            // the first decoded chunk or once output end is seen, so a call after the end returns
            // null at once.
            while (chunkPCM == null && !outputEOS) {
                //向编码器输入数据
                int inputIndex = inputEOS ? -1 : mediaDecode.dequeueInputBuffer(TIMEOUT_US);
                if (inputIndex >= 0) {
                    ByteBuffer inputBuffer = decodeInputBuffers[inputIndex];// 拿到inputbuffer
                    ((Buffer) inputBuffer).clear(); //清空之前传入inputbuffer内的数据
                    int sampleSize = mediaExtractor.readSampleData(inputBuffer, 0);   //MediaExtractor读取数据到inputbuffer中
                    // A negative size means the extractor has no more samples, so end of stream is queued.
                    if (sampleSize >= 0) {
                        mediaDecode.queueInputBuffer(inputIndex, 0, sampleSize, 0, 0); //通知MediaDecode解码刚刚传入的数据
                        mediaExtractor.advance();//MediaExtractor移动到下一取样处
                    } else {
                        mediaDecode.queueInputBuffer(inputIndex, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                        inputEOS = true;
                    }
                }

                //获取解码得到的byte[]数据
                int outputIndex = mediaDecode.dequeueOutputBuffer(decodeBufferInfo, TIMEOUT_US);
                // Negative indexes, such as try-again or format and buffer changes, produce no data
                // and the loop waits for the next output.
                if (outputIndex >= 0) {
                    ByteBuffer outputBuffer = decodeOutputBuffers[outputIndex];//拿到用于存放PCM数据的Buffer

                    // The last buffer can be empty; a zero-length chunk is then returned, and the
                    // next call returns null because outputEOS is set.
                    chunkPCM = new byte[decodeBufferInfo.size];//BufferInfo内定义了此数据块的大小
                    Log.i(TAG, String.format(TAG + "::initMediaDecode chunkPCM.length: %d", decodeBufferInfo.size));
                    outputBuffer.get(chunkPCM);//将Buffer内的数据取出到字节数组中
                    ((Buffer) outputBuffer).clear();//数据取出后一定记得清空此Buffer MediaCodec是循环使用这些Buffer的，不清空下次会得到同样的数据
                    mediaDecode.releaseOutputBuffer(outputIndex, false);//此操作一定要做，不然MediaCodec用完所有的Buffer后 将不能向外输出数据
                    outputEOS = (decodeBufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0;
                } else if (outputIndex == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
                    decodeOutputBuffers = mediaDecode.getOutputBuffers();
                }
            }


        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return chunkPCM;
    }

    /**
     * Each resource is checked for null, so a second call only clears srcPath and the cache again.
     */
    public synchronized void release() {
        if (mediaDecode != null) {
            //关闭编码器
            mediaDecode.stop();
            mediaDecode.release();
            mediaDecode = null;
        }
        if (mediaExtractor != null) {
            mediaExtractor.release();
            mediaExtractor = null;
        }

        srcPath = null;

        pcmData.clear();
    }

    /**
     * Growable byte buffer: the first len bytes of cache are valid data, and reads remove bytes
     * from the front.
     */
    private class ByteCache {
        private byte[] cache = null;
        private int len = 0;

        public ByteCache(int initCapacity) {
            cache = new byte[initCapacity];
        }

        public int length() {
            return len;
        }

        /**
         * Zeroes the whole array and keeps its current capacity.
         */
        public void clear() {
            for (int i = 0; i < cache.length; i++) {
                cache[i] = 0;
            }
            len = 0;
        }

        /**
         * When the chunk does not fit, a new array of exactly the needed size replaces the old
         * one; capacity 10240 holding 10000 bytes plus a 500-byte chunk gives a 10500-byte array,
         * full.
         */
        public void add(byte[] chunkPCM) {

            if (chunkPCM.length + len > cache.length) {
                byte[] newCache = new byte[chunkPCM.length + len];
                System.arraycopy(cache, 0, newCache, 0, len);
                System.arraycopy(chunkPCM, 0, newCache, len, chunkPCM.length);
                cache = newCache;
                len = newCache.length;
            } else {
                System.arraycopy(chunkPCM, 0, cache, len, chunkPCM.length);
                len += chunkPCM.length;
            }
        }

        /**
         * With more than length bytes stored, the first length are copied out and the rest shifted
         * to the front; otherwise everything is returned and the cache cleared. Holding 5048 and
         * asking 4096 leaves 952.
         */
        public byte[] get(int length) {
            byte[] data;
            if (len > length) {
                data = new byte[length];
                System.arraycopy(cache, 0, data, 0, length);
                align(length);
            } else {
                data = new byte[len];
                System.arraycopy(cache, 0, data, 0, len);
                clear();
            }
            return data;
        }

        /**
         * 截取后移位
         *
         * @param mov
         */
        private void align(int mov) {
            int remaining = len - mov;
            for (int i = 0; i < len; i++) {
                if (i < remaining) {
                    cache[i] = cache[i + mov];
                } else {
                    cache[i] = 0;
                }
            }
            len -= mov;
        }
    }
}
