/*
 * Plays one audio file from a path with a MediaPlayer that is created on each start and dropped on
 * stop. start replaces any player still held, so a second call restarts playback from the
 * beginning. A failure to load or prepare is swallowed and leaves no player behind.
 */
package com.galnoro.audio;

import android.media.MediaPlayer;

public class AmrAudioPlayer {
    private MediaPlayer audioPlayer = null;
    private String mFilePath = null;


    public AmrAudioPlayer(String filePath) {
        mFilePath = filePath;
    }

    public void start() {
        startAudioPlayer();
    }

    public void stop() {
        releaseAudioPlayer();
    }

    private boolean startAudioPlayer() {
        if (audioPlayer != null) {
            audioPlayer.reset();
            audioPlayer.release();
        }
        audioPlayer = new MediaPlayer();
        try {
            audioPlayer.reset();
            audioPlayer.setDataSource(mFilePath);
            // prepare is synchronous and blocks the calling thread until the file is ready.
            audioPlayer.prepare();
            audioPlayer.start();
        } catch (Exception e) {
            releaseAudioPlayer();
            return false;
        }
        return true;
    }

    private void releaseAudioPlayer() {
        if (audioPlayer != null) {
            try {
                if (audioPlayer.isPlaying()) {
                    audioPlayer.pause();
                }
                audioPlayer.release();
                // Cleared only after release succeeds; if release throws, the old reference stays
                // and is released again by the next start.
                audioPlayer = null;
            } catch (Exception e) {
            }
        }
    }
}
