// Stand-in for the Agora voice SDK's event handler: the callbacks the app's AgoraMedia overrides,
// all empty by default. The stand-in RtcEngine calls them on the main looper.
package io.agora.rtc;

public abstract class IRtcEngineEventHandler {

    /** One speaker in a volume report: uid 0 is the local user; volume 0..255. */
    public static class AudioVolumeInfo {
        public int uid;
        public int volume;

        public AudioVolumeInfo() {
        }

        public AudioVolumeInfo(int uid, int volume) {
            this.uid = uid;
            this.volume = volume;
        }
    }

    public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
    }

    public void onRejoinChannelSuccess(String channel, int uid, int elapsed) {
    }

    public void onUserMuteAudio(int uid, boolean muted) {
    }

    public void onAudioVolumeIndication(AudioVolumeInfo[] speakers, int totalVolume) {
    }

    public void onError(int err) {
    }
}
