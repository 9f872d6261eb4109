/*
 * Records microphone audio on a background thread, encodes it with the native speex codec, and
 * writes it as chunks: a 4-byte little-endian length from intToByte, then that many encoded bytes.
 * SpeexPlayer reads this same layout. start sets the volatile flag and spawns the worker, and stop
 * clears it so the worker ends after its current frame. Status and errors go as empty messages
 * with the MSG_ codes to the Handler from setHandle. Once the output file opens, nested finally
 * blocks make sure the AudioRecord is released and the codec is closed on every path.
 */
package com.galnoro.audio;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Locale;

/**
 * 录制音频编码为spx格式
 */
public class SpeexRecorder {

    private String mFilePath; // 路径

    /**
     * Volatile because start and stop run on the caller's thread while the worker reads it and
     * clears it.
     */
    private volatile boolean mIsRecording = false; //是否正在录音

    /**
     * Null means every event is dropped silently.
     */
    private Handler mHandler;

    /**
     * Sent as Message.what. MSG_REC_STOPPED follows only a run that reached the recording loop,
     * and failures before it send just their own error code.
     */
    public static final int MSG_REC_STARTED = 0;
    public static final int MSG_REC_STOPPED = 1;
    public static final int MSG_ERROR_GET_MIN_BUFFERSIZE = 2;
    public static final int MSG_ERROR_CREATE_FILE = 3;
    public static final int MSG_ERROR_REC_START = 4;
    public static final int MSG_ERROR_AUDIO_RECORD = 5;
    public static final int MSG_ERROR_AUDIO_ENCODE = 6;
    public static final int MSG_ERROR_WRITE_FILE = 7;
    public static final int MSG_ERROR_CLOSE_FILE = 8;

    public SpeexRecorder(String filepath) {
        mFilePath = filepath;
    }

    public void start() {
        // 已在录音
        if (mIsRecording) {
            return;
        }
        // Set before the thread starts, so a second start right after this returns early instead
        // of opening a second recorder.
        mIsRecording = true;
        new Thread() {
            @Override
            public void run() {
                // Urgent-audio priority lets the read loop be scheduled ahead of normal threads
                // while capturing.
                android.os.Process
                        .setThreadPriority(android.os.Process.THREAD_PRIORITY_URGENT_AUDIO);
                int bufferSize = AudioRecord.getMinBufferSize(SimpleSpeex.sampleRate,
                        AudioFormat.CHANNEL_IN_MONO, SimpleSpeex.audioFormat);
                // A negative value is one of AudioRecord's error codes, for example for an
                // unsupported format.
                if (bufferSize < 0) {
                    if (mHandler != null) {
                        mHandler.sendEmptyMessage(MSG_ERROR_GET_MIN_BUFFERSIZE);
                    }
                    mIsRecording = false;
                    return;
                }
                AudioRecord recordInstance = new AudioRecord(MediaRecorder.AudioSource.MIC,
                        SimpleSpeex.sampleRate, AudioFormat.CHANNEL_IN_MONO,
                        SimpleSpeex.audioFormat, bufferSize);
                // bufferSize is a byte count used here as an element count; each read fills only
                // getFrameSize() samples of tempBuffer.
                short[] tempBuffer = new short[bufferSize];
                byte[] encodedBuffer = new byte[bufferSize];



                // A stop that arrives during setup releases the recorder and ends the run with no
                // message at all.
                if(!mIsRecording) {
                    recordInstance.release();
                    return;
                }

                FileOutputStream spxfile = null;
                try {
                    // Opens without append, so any existing file at this path is truncated.
                    spxfile = new FileOutputStream(new File(mFilePath));
                } catch (FileNotFoundException e) {
                    if (mHandler != null) {
                        mHandler.sendEmptyMessage(MSG_ERROR_CREATE_FILE);
                    }
                    mIsRecording = false;
                    return;
                }

                SimpleSpeex simplespeex = new SimpleSpeex();
                simplespeex.init();
                int totalLen = 0;
                try {
                    // The outer finally block still closes the codec and clears mIsRecording, even
                    // on the early return when startRecording fails.
                    try {
                        recordInstance.startRecording();
                    } catch (IllegalStateException e) {
                        // The inner finally is not active yet, so the recorder is released here by
                        // hand; the return also skips MSG_REC_STOPPED.
                        recordInstance.release();
                        try {
                            spxfile.close();
                        } catch (IOException ignored) {
                        }
                        if (mHandler != null) {
                            mHandler.sendEmptyMessage(MSG_ERROR_REC_START);
                        }
                        return;
                    }
                    try {
                        if (mHandler != null) {
                            mHandler.sendEmptyMessage(MSG_REC_STARTED);
                        }
                        while (mIsRecording) {
                            // Asks for exactly one codec frame per pass, so each encode call gets
                            // one frame; the result is the number of samples read or a negative
                            // error.
                            int bufferReadResult = recordInstance.read(tempBuffer, 0, simplespeex.getFrameSize());
                            if (bufferReadResult < 0) {
                                if (mHandler != null) {
                                    mHandler.sendEmptyMessage(MSG_ERROR_AUDIO_RECORD);
                                }
                                break;
                            } else if (bufferReadResult == 0) {
                                // Nothing was read, so poll again; the flag is checked first, so
                                // stop still ends the loop.
                                continue;
                            } else {
                                // Counts samples read and is used only by the log line.
                                totalLen += bufferReadResult;
                                // 进行编码
                                int encLen = simplespeex.encode(tempBuffer, 0, encodedBuffer,
                                        bufferReadResult);
                                // The return is used as the byte count in encodedBuffer; 0 means
                                // there is nothing to write for this frame.
                                if (encLen < 0) {
                                    if (mHandler != null) {
                                        mHandler.sendEmptyMessage(MSG_ERROR_AUDIO_ENCODE);
                                    }
                                    break;
                                } else if (encLen == 0){
                                    continue;
                                } else {
                                    // 将spx实际长度和实体存入
                                    try {
                                        // Length prefix first, then the payload. Example: encLen
                                        // 38 writes 26 00 00 00 and then 38 bytes.
                                        spxfile.write(ByteIntUtils.intToByte(encLen));
                                        spxfile.write(encodedBuffer, 0, encLen);
                                    } catch (IOException e) {
                                        if (mHandler != null) {
                                            mHandler.sendEmptyMessage(MSG_ERROR_WRITE_FILE);
                                        }
                                        break;
                                    }
                                }
                            }
                        }
                        try {
                            // Closed however the loop ended; if close fails, MSG_ERROR_CLOSE_FILE
                            // is sent and MSG_REC_STOPPED still follows.
                            spxfile.close();
                        } catch (IOException e) {
                            if (mHandler != null) {
                                mHandler.sendEmptyMessage(MSG_ERROR_CLOSE_FILE);
                            }
                        }
                    } finally {
                        // Runs whether the loop ended by stop, by an error break or by an
                        // exception; startRecording succeeded on this path, so stop is called on a
                        // started recorder.
                        recordInstance.stop();
                        recordInstance.release();
                    }
                } finally {
                    simplespeex.close();
                    // Clearing the flag here makes isRecording report false and lets a later start
                    // spawn a new worker.
                    mIsRecording = false;
                }
                // The logged value is totalLen / 16000; for example, 24000 counted samples log as
                // 1.5.
                Log.i("speexrecorder", String.format(Locale.getDefault(), "原始大小 = %d 时长 = %f 秒",
                        totalLen, (totalLen / 16000.0F)));
                if (mHandler != null) {
                    mHandler.sendEmptyMessage(MSG_REC_STOPPED);
                }
            }
        }.start();
    }

    public void stop() {
        // Only requests the end; if the loop is running, the worker encodes and writes the frame
        // in hand, closes everything and then sends MSG_REC_STOPPED.
        mIsRecording = false;
    }

    public boolean isRecording() {
        // Turns false as soon as stop is called, while the worker may still be writing; the file
        // is complete only when MSG_REC_STOPPED arrives.
        return mIsRecording;
    }

    public void setHandle(Handler handler) {
        mHandler = handler;
    }
}
