/*
 * Listener contracts that connect the music screens to PlayLogic: row checks and clicks, deletes,
 * and playback progress on each tick.
 */
package com.raldelor.jiuban.ui.room.music;

public interface PlayCallback {

  interface AddMusicItemClick {
    void onItemClick(boolean isCheck, Mp3Info.Mp3SelInfo info);
  }

  interface PlayMusicItemClick{
    void onItemClick(Mp3Info info);
    void onDelBtnClick(Mp3Info info);
  }

  interface PlayMusicInfo{
    void onPlayMusicInfo(Mp3Info info,long curTime,long totalTime);
  }

}
