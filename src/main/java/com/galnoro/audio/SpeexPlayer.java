/*
 * Plays a chunked speex file, with each chunk a 4-byte little-endian length followed by that many
 * encoded bytes. It decodes every chunk to 16-bit mono PCM at 8 kHz and streams it to an
 * AudioTrack on a background thread. start spawns the thread and returns at once. stop only clears
 * the volatile flag, which the loop checks before each chunk, so playback ends after the current
 * chunk. Progress and errors go as empty messages with the MSG_ codes to the Handler given through
 * setHandle, which the worker reads each time it reports.
 */
package com.galnoro.audio;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Handler;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * 解码spx音频文件 并且播放
 */
public class SpeexPlayer {

    /**
     * Sent as Message.what. MSG_PLAY_STOPPED ends every run except those that fail on the buffer
     * size or on opening the file.
     */
    public static final int MSG_PLAY_STARTED = 0; // 文件开始播放
    public static final int MSG_PLAY_STOPPED = 1; // 文件停止播放
    public static final int MSG_ERROR_GET_MIN_BUFFERSIZE = 2;
    public static final int MSG_ERROR_OPEN_FILE = 3;
    public static final int MSG_ERROR_PLAY_START = 4;
    public static final int MSG_ERROR_AUDIO_PLAY = 5;
    public static final int MSG_ERROR_AUDIO_DECODE = 6; // 解码出错
    public static final int MSG_ERROR_READ_FILE = 7; // 读取文件出错
    public static final int MSG_ERROR_CLOSE_FILE = 8;


    /**
     * Volatile because start and stop run on the caller's thread while the worker reads it and
     * clears it.
     */
    private volatile boolean mIsPlaying = false;
    protected String mFilePath;  //路径

    /**
     * Null means every event is dropped silently.
     */
    private Handler mHandler;

    public SpeexPlayer(String filepath) {

        mFilePath = filepath;
    }

    public void start() {
        // 已在播放
        if (mIsPlaying) {
            return;
        }
        // Set before the thread starts, so a second start right after this returns early instead
        // of spawning another player.
        mIsPlaying = true;
        new Thread() {
            @Override
            public void run() {

                int minBufferSize = AudioTrack.getMinBufferSize(
                        SimpleSpeex.sampleRate, AudioFormat.CHANNEL_OUT_MONO,
                        SimpleSpeex.audioFormat);
                // A negative value is one of AudioTrack's error codes, for example for an
                // unsupported format.
                if (minBufferSize < 0) {
                    if (mHandler != null) {
                        mHandler.sendEmptyMessage(MSG_ERROR_GET_MIN_BUFFERSIZE);
                    }
                    mIsPlaying = false;
                    return;
                }
                AudioTrack audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC,
                        SimpleSpeex.sampleRate, AudioFormat.CHANNEL_OUT_MONO, SimpleSpeex.audioFormat,
                        minBufferSize, AudioTrack.MODE_STREAM);
                // minBufferSize is a byte count but is used here as an element count for both
                // buffers; it also caps the chunk length accepted below.
                short[] lin = new short[minBufferSize];
                byte[] encoded = new byte[minBufferSize];

                // Covers stop being called while the track was being built: the track is released
                // and STOPPED is sent without opening the file.
                if(!mIsPlaying) {
                    audioTrack.release();
                    if (mHandler != null) {
                        mHandler.sendEmptyMessage(MSG_PLAY_STOPPED);
                    }
                    return;
                }

                FileInputStream spxfile = null;
                try {
                    spxfile = new FileInputStream(new File(mFilePath));
                } catch (FileNotFoundException e) {
                    if (mHandler != null) {
                        mHandler.sendEmptyMessage(MSG_ERROR_OPEN_FILE);
                    }
                    mIsPlaying = false;
                    return;
                }
                SimpleSpeex simplespeex = new SimpleSpeex();
                simplespeex.init();
                if (mHandler != null) {
                    mHandler.sendEmptyMessage(MSG_PLAY_STARTED);
                }

                // If play fails, the flag is cleared, so the loop is skipped, but the file and
                // track are still closed and STOPPED is still sent.
                try {
                    audioTrack.play();
                } catch (IllegalStateException e) {
                    if (mHandler != null) {
                        mHandler.sendEmptyMessage(MSG_ERROR_PLAY_START);
                    }
                    mIsPlaying = false;
                }
                int totalLen = 0; // 读取的总长度
                while (mIsPlaying) {
                    try {
                        byte[] sizeBuffer = new byte[4];
                        // Only end of file, a negative return, ends playback here; the 4 bytes are
                        // the length prefix written by intToByte.
                        if (spxfile.read(sizeBuffer, 0, 4) < 0) {  // 读文件大小, 该缓冲区每个chunk的大小
                            break;
                        } else {
                            // Example: bytes {0x26, 0, 0, 0} announce a 38-byte chunk.
                            int chunkLen = ByteIntUtils.bytesToInt(sizeBuffer);
                            // A negative length or one larger than encoded cannot be read into the
                            // buffer, so playback stops with MSG_ERROR_READ_FILE.
                            if (chunkLen < 0 || chunkLen > encoded.length) {
                                if (mHandler != null) {
                                    mHandler.sendEmptyMessage(MSG_ERROR_READ_FILE);
                                }
                                break;
                            }
                            // read may return fewer than chunkLen bytes; chunkSize, not chunkLen,
                            // is what gets decoded.
                            int chunkSize = spxfile.read(encoded, 0, chunkLen);//读取一个chunk的数据
                            if (chunkSize < 0) {
                                if (mHandler != null) {
                                    mHandler.sendEmptyMessage(MSG_ERROR_READ_FILE);
                                }
                                break;
                            } else {
                                // 解码
                                int decsize = simplespeex.decode(encoded, lin, chunkSize);
                                // decsize is used as the number of samples in lin to write to the
                                // track; a negative value stops playback with
                                // MSG_ERROR_AUDIO_DECODE.
                                if (decsize < 0) {
                                    if (mHandler != null) {
                                        mHandler.sendEmptyMessage(MSG_ERROR_AUDIO_DECODE);
                                    }
                                    break;
                                } else {
                                    // Counts decoded samples and is used only by the log line
                                    // after the loop.
                                    totalLen += decsize;
                                    // 播放
                                    audioTrack.write(lin, 0, decsize);
                                }
                            }
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        if (mHandler != null) {
                            mHandler.sendEmptyMessage(MSG_ERROR_READ_FILE);
                        }
                        break;
                    }
                }
                // Cleanup runs however the loop ended: end of file, an error break, or stop.
                try {
                    spxfile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    if (mHandler != null) {
                        mHandler.sendEmptyMessage(MSG_ERROR_CLOSE_FILE);
                    }
                }
                Log.i("speexplayer","org size = " + Integer.toString(totalLen));
                // Also cleared after a natural end of file, so isPlaying turns false and start can
                // run again.
                mIsPlaying = false;
                try {
                    // stop throws IllegalStateException on a track that was not properly
                    // initialized, the same case that makes play fail; it is ignored so release
                    // still runs.
                    audioTrack.stop();
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
                audioTrack.release();
                System.out.println("release............");
                if (mHandler != null) {
                    mHandler.sendEmptyMessage(MSG_PLAY_STOPPED);
                }
            }
        }.start();
    }

    public void stop() {
        // Only requests the end; the worker finishes its current chunk, then closes the file,
        // releases the track and sends MSG_PLAY_STOPPED.
        mIsPlaying = false;
    }

    public boolean isPlaying() {
        // Turns false as soon as stop is called, even while the worker may still be writing its
        // last chunk and releasing the track.
        return mIsPlaying;
    }

    public void setHandle(Handler handler) {
        mHandler = handler;
    }
}
