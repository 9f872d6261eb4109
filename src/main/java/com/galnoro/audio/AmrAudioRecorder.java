/*
 * Records microphone input to a file as mono AMR narrowband at 8 kHz through MediaRecorder. start
 * throws away any recorder still held and configures a new one, and stop finalizes and releases
 * it. Errors in prepare or start are swallowed after releasing, so the caller gets no signal of
 * failure.
 */
package com.galnoro.audio;

import android.media.MediaRecorder;

public class AmrAudioRecorder {

    private MediaRecorder audioRecorder = null;
    private String mFilePath = null;

    public AmrAudioRecorder(String filePath) {
        mFilePath = filePath;
    }

    public void start() {
        startAudioRecording();
    }

    public void stop() {
        releaseMediaRecorder();
    }

    private boolean startAudioRecording() {
        if (audioRecorder != null) {
            audioRecorder.reset();
            audioRecorder.release();
        }
        audioRecorder = new MediaRecorder();
        // MediaRecorder requires this order: source, then output format, then encoder settings and
        // the output file, all before prepare.
        audioRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);

        audioRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
        audioRecorder.setAudioChannels(1);
        audioRecorder.setAudioSamplingRate(8000);
        audioRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);

        audioRecorder.setOutputFile(mFilePath);
        try {
            audioRecorder.prepare();
            audioRecorder.start();
        } catch (Exception e) {
            releaseMediaRecorder();
            return false;
        }
        return true;
    }

    private void releaseMediaRecorder() {
        try {
            if (audioRecorder == null) {
                return;
            }
            try {
                // stop throws when no valid audio was captured, for example right after start; it
                // is caught so reset and release still run.
                audioRecorder.stop();
            } catch (Exception e) {
                e.printStackTrace();
            }
            audioRecorder.reset();
            audioRecorder.release();
            audioRecorder = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
