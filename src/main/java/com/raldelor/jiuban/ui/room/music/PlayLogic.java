/*
 * Owns the room's background-music play list and playback state. init restores the volume and a
 * JSON play list from preferences, drops entries whose path no longer matches the local music
 * cache, and starts PlayerService. Every later change to the list is written back through
 * savePlayList. Playback runs through MediaSDK, but elapsed time is tracked here by adding the
 * wall-clock gap on each onTimerTicket, which also moves to the next track and reports progress to
 * the PlayMusicInfo observer. Leaving the room stops playback.
 */
package com.raldelor.jiuban.ui.room.music;

import android.content.Intent;
import android.text.TextUtils;

import com.raldelor.jiuban.common.notification.NotificationCenter;
import com.raldelor.jiuban.logic.BaseLogic;
import com.raldelor.jiuban.media.MediaSDK;
import com.raldelor.jiuban.service.PlayerService;
import com.raldelor.jiuban.ui.room.logic.core.RoomCallback;
import com.raldelor.jiuban.ui.room.logic.core.RoomLogic;
import com.galnoro.common.commonUtils.fileUtils.FileUtils;
import com.galnoro.common.commonUtils.fileUtils.PreferencesUtils;
import com.galnoro.common.commonUtils.jsonUtils.JsonUtils;
import com.galnoro.common.commonUtils.log.Logger;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PlayLogic extends BaseLogic implements RoomCallback.ExitRoomCallback {

  private static final String TAG = "PlayLogic";

  private static final int DEFAULT_VOLUME = 30;

  /**
   * The play list. getPlayList returns this same list object, not a copy.
   */
  private List<Mp3Info> mp3Infos = new ArrayList<>();

  private Mp3Info curMusic ;

  /**
   * Milliseconds played of curMusic. This only advances while isPlaying is true.
   */
  private long curPlayTime = 0;

  /**
   * Wall-clock time of the last tick or track start, used as the base for the next increment.
   */
  private long lastTime = 0;

  private boolean isPause = false;

  private boolean isPlaying = false;

  private int mVolume = DEFAULT_VOLUME;

  private void initPlayer() {
    curPlayTime = 0;
    isPlaying = false;
    isPause = false;
  }

  @Override
  public void init() {

    Logger.info(TAG, "PlayLogic::init");
    NotificationCenter.INSTANCE.addObserver(this);

    initPlayer();

    Intent intent = new Intent(getContext(), PlayerService.class);
    getContext().startService(intent);

    mVolume = PreferencesUtils.getInt(getContext(),"PLAYER_VOLUME", DEFAULT_VOLUME);
    String playList = PreferencesUtils.getString(getContext(),"PLAYER_MP3_LIST");
    Logger.info(TAG, "PlayLogic::init %s", playList);
    if(TextUtils.isEmpty(playList)){
      return;
    }

    boolean isDel = false;
    try {
      mp3Infos.clear();
      List<Mp3Info> savedList = JsonUtils
          .JsonToObject(playList, new TypeToken<ArrayList<Mp3Info>>() {
          }.getType());
      for (Mp3Info info:savedList) {
        // Each saved entry is compared with the local cache by path. Any entry not found marks the
        // saved list for rewriting.
        if(findInLocalMusic(info)){
          mp3Infos.add(info);
        }else{
          isDel = true;
        }
      }
      if(!mp3Infos.isEmpty()){
        curMusic = mp3Infos.get(0);
      }
      if(isDel){
        savePlayList();
      }
    } catch (Exception e) {
      e.printStackTrace();
    }

  }

  private boolean findInLocalMusic(Mp3Info info){
    for (Mp3Info localInfo: LocalMusicUtls.getMp3Infos(getContext())) {
      if(TextUtils.equals(localInfo.getPath(), info.getPath())){
        return true;
      }
    }
    return false;
  }

  public void addPlayList(List<Mp3Info> selList){
    mp3Infos.clear();
    mp3Infos.addAll(selList);
    savePlayList();
  }

  public void deleteMusic(String path){
    for (Mp3Info info:mp3Infos){
      if(TextUtils.equals(path, info.getPath())){
        // Removing inside the for-each works only because the loop breaks straight after.
        // Continuing would make the iterator throw ConcurrentModificationException.
        mp3Infos.remove(info);
        savePlayList();
        break;
      }
    }
  }

  public List<Mp3Info> getPlayList(){
    Iterator<Mp3Info> iterator = mp3Infos.iterator();
    while (iterator.hasNext()){
      // Prunes tracks that are no longer in the local cache. The iterator's own remove is used so
      // the list can change during the walk.
      if(!findInLocalMusic(iterator.next())){
        iterator.remove();
      }
    }
    return mp3Infos;
  }

  private void savePlayList(){
    try {
      String playList = JsonUtils.ObjectToJson(mp3Infos);
      Logger.info(TAG, "PlayLogic::savePlayList %s", playList);
      PreferencesUtils.putString(getContext(),"PLAYER_MP3_LIST", playList);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public void playMusic(Mp3Info mp3Info){

    // A missing file is ignored silently and the playback state is left untouched.
    if(!FileUtils.isFileExist(mp3Info.getPath())){
      return;
    }

    initPlayer();

    MediaSDK.getInstance().startPlayFile(mp3Info.getPath());
    MediaSDK.getInstance().setPlayVolume(mVolume);

    isPlaying = true;
    curMusic = mp3Info;
    curPlayTime = 0;
    lastTime = System.currentTimeMillis();
  }

  public void stopMusic(){
    Logger.info(TAG, "PlayLogic::stopMusic");

    isPlaying = false;
    isPause = false;
    MediaSDK.getInstance().stopPlayFile();
  }

  public void paushMusic(){
    Logger.info(TAG, "PlayLogic::paushMusic");
    isPause = true;
    isPlaying = false;
    MediaSDK.getInstance().paushPlayFile();
  }

  public void resumeMusic(){
    Logger.info(TAG, "PlayLogic::resumeMusic");
    // If paused, playback continues where it stopped. Otherwise curMusic, or the first entry if
    // there is none, restarts from the beginning.
    if(isPause) {
      MediaSDK.getInstance().resumePlayFile();
      isPlaying = true;
      isPause = false;
    }else{
      Mp3Info music = curMusic;
      if(music == null && !mp3Infos.isEmpty()){
        music = mp3Infos.get(0);
      }
      if(music != null){
        stopMusic();
        playMusic(music);
      }
    }
  }

  public void nextMusic(){
    Logger.info(TAG, "PlayLogic::nextMusic");
    Mp3Info mp3Info = findNextMusic();
    if(mp3Info != null){
      stopMusic();
      playMusic(mp3Info);
    }
  }

  private Mp3Info findNextMusic(){
    Logger.info(TAG, "PlayLogic::findNextMusic");
    if(mp3Infos.isEmpty()){
      return null;
    }
    if(curMusic == null ){
      return mp3Infos.get(0);
    }
    // nextIndex stays 0 when curMusic is the last entry or is not in the list, so the list wraps
    // around. With [A, B, C], B gives C, while C or an unknown track gives A.
    int nextIndex = 0;
    for (int index = 0; index < mp3Infos.size(); index++){
      if(TextUtils.equals(curMusic.getPath(), mp3Infos.get(index).getPath())){
        if(index < mp3Infos.size() - 1){
          nextIndex = index + 1;
          break;
        }
      }
    }

    Logger.info(TAG, "PlayLogic::findNextMusic %d", nextIndex);

    return mp3Infos.get(nextIndex);
  }

  public boolean isPlaying(){
    return isPlaying;
  }

  public void SetPlayerVolume(int iVolume)
  {
    mVolume = iVolume;
    PreferencesUtils.putInt(getContext(),"PLAYER_VOLUME", mVolume);
    MediaSDK.getInstance().setPlayVolume(iVolume);
  }

  public long getPlayerVolume()
  {
    return mVolume;
  }

  public void onTimerTicket() {
    if(RoomLogic.getInstance().isUserInRoom()){
      long curTime = System.currentTimeMillis();
      long totalTime = 0;
      if(curMusic != null){
        totalTime = curMusic.getDuration();
      }
      if(isPlaying ){
        // Adds the time since the previous tick: for example, lastTime 10,000 and now 10,500 add
        // 500 ms. lastTime is refreshed on every tick, paused or not, so paused time is never
        // counted.
        curPlayTime = curPlayTime + curTime - lastTime;
        // A track within 100 ms of its duration counts as finished. findNextMusic returns null
        // only when the list is empty.
        if(totalTime > 0 && totalTime - curPlayTime < 100l){
          if(findNextMusic() == null){
            stopMusic();
            initPlayer();
          }else{
            nextMusic();
          }
        }
      }
      // Sent on every tick while the user is in a room, with a null track when nothing is
      // selected.
      NotificationCenter.INSTANCE.getObserver(PlayCallback.PlayMusicInfo.class).onPlayMusicInfo(curMusic,curPlayTime,totalTime);
      lastTime = curTime;
    }
  }

  @Override
  public void onExitRoom() {
    Logger.info(TAG, "PlayLogic::onExitRoom");
    stopMusic();
  }
}
