/*
 * Room screen that shows the play list, the current track with its elapsed time, a play/pause
 * button and a volume slider. Views are bound by inject in onCreateView. onResume reloads the list
 * from PlayLogic, so changes made on the add screen appear on return. Each PlayLogic tick arrives
 * through onPlayMusicInfo and redraws the track name, progress bar, time text and button icon,
 * while user actions call straight into PlayLogic.
 */
package com.raldelor.jiuban.ui.room.music;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.raldelor.jiuban.R;
import com.raldelor.jiuban.actionbar.ActionBarFragment;
import com.raldelor.jiuban.base.BaseLinearLayoutManager;
import com.raldelor.jiuban.ui.adapter.PlayMusicAdapter;
import com.raldelor.jiuban.ui.dialog.LoadingDialog;
import com.raldelor.jiuban.ui.utils.UIHelper;
import com.galnoro.common.commonUtils.logUtils.Logs;
import com.galnoro.uibase.widget.pulltoloadview.PullToLoadView;

public class PlayMusicFragment extends ActionBarFragment
    implements PlayCallback.PlayMusicItemClick, PlayCallback.PlayMusicInfo {

  private static final String TAG = "PlayMusicFragment";

  private PlayMusicAdapter adapter = new PlayMusicAdapter();

  private PlayLogic playLogic;

  private LoadingDialog loadingDialog;

  @BindView(R.id.pullToLoadView)
  PullToLoadView pullToLoadView;

  @BindView(R.id.music_play_music_time_seekbar)
  SeekBar musicSeekbar;

  @BindView(R.id.tv_music_name)
  TextView tvMusicName;

  @BindView(R.id.music_play_elapse_time)
  TextView musicElapseTime;

  @BindView(R.id.ib_play_music)
  ImageButton ibPlayMusic;

  @BindView(R.id.music_volume_seek)
  SeekBar volumeSeekbar;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View main = inflater.inflate(R.layout.fragment_play_list, container, false);
    inject(this, main);
    setTitle(R.string.play_music_list);
    setHasOptionsMenu(true);
    playLogic = getLogic(PlayLogic.class);
    pullToLoadView.setAdapter(adapter);
    pullToLoadView.getRecyclerView().setLayoutManager(new BaseLinearLayoutManager(getContext()));
    pullToLoadView.isPullEnabled(false);
    // The volume bar starts at the stored volume, which defaults to 30.
    volumeSeekbar.setProgress((int)playLogic.getPlayerVolume());
    volumeSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
      @Override
      public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only user drags are saved, so the setProgress call above does not write the volume back.
        if(fromUser) {
          playLogic.SetPlayerVolume(progress);
        }
      }

      @Override
      public void onStartTrackingTouch(SeekBar seekBar) {

      }

      @Override
      public void onStopTrackingTouch(SeekBar seekBar) {

      }
    });
    return main;
  }

  @Override
  public void onResume() {
    super.onResume();
    dismissLoadingDialog();
    initAdapter();
  }

  private void initAdapter() {
    adapter.setItems(playLogic.getPlayList());
  }

  @OnClick({R.id.ib_play_music})
  public void OnClick(View v) {
    if(v.getId() == R.id.ib_play_music){
      // The button toggles based on PlayLogic's isPlaying flag, not on its own icon.
      if(playLogic.isPlaying()){
        playLogic.paushMusic();
      }else {
        playLogic.resumeMusic();
      }
    }
  }

  @Override
  public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    Logs.d(TAG, "AddMusicFragment::onCreateOptionsMenu");
    inflater.inflate(R.menu.add, menu);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    Logs.d(TAG, "AddMusicFragment::onOptionsItemSelected");
    if (item.getItemId() == R.id.action_add) {
      showLoadingDialog();
      // Local music is rescanned synchronously so the add screen lists fresh tracks. The loading
      // dialog is shown before the scan and dismissed after it.
      LocalMusicUtls.initMp3Infos(getContext());
      dismissLoadingDialog();
      UIHelper.startAddMusicActivity(getContext());
    }
    return super.onOptionsItemSelected(item);
  }

  private void showLoadingDialog() {
    if (loadingDialog == null) {
      loadingDialog = new LoadingDialog.Builder().setShowIcon(false).setCancelable(false)
          .setTitle(getString(R.string.music_loading))
          .build();
    }
    showDialog(loadingDialog);
  }

  private void dismissLoadingDialog() {
    dismissDialog(loadingDialog);
  }

  @Override
  public void onDelBtnClick(Mp3Info info) {
    playLogic.deleteMusic(info.getPath());
    // The last visible row is recorded before the row is removed, then scrolled back to, so the
    // list stays near where it was.
    LinearLayoutManager layoutManager = (LinearLayoutManager)pullToLoadView.getRecyclerView().getLayoutManager();
    int pos = layoutManager.findLastVisibleItemPosition();
    adapter.delItem(info);
    pullToLoadView.getRecyclerView().scrollToPosition(pos);
  }

  @Override
  public void onItemClick(Mp3Info info) {
    // Stops the current file in MediaSDK before starting the chosen one.
    playLogic.stopMusic();
    playLogic.playMusic(info);
  }

  @Override
  public void onPlayMusicInfo(Mp3Info info,long curTime,long totalTime) {
    // Ticks can arrive while views are unbound. The bound fields are null then, so the update is
    // skipped.
    if(tvMusicName == null){
      return;
    }
    if(info != null){
      tvMusicName.setText(info.getTitle());
      // Millisecond values are cast to int for the progress bar.
      musicSeekbar.setMax((int)totalTime);
      musicSeekbar.setProgress((int)curTime);
      musicElapseTime.setText(String.format("%s / %s",getTimeString(curTime),getTimeString(totalTime)));
      if(playLogic.isPlaying()){
        ibPlayMusic.setImageResource(R.drawable.btn_stop_music);
      }else{
        ibPlayMusic.setImageResource(R.drawable.btn_play_music);
      }
    }else{
      // When no track is selected, the screen resets to placeholder text, an empty bar with max
      // 100 and the play icon.
      tvMusicName.setText(getString(R.string.music_none));
      musicSeekbar.setMax(100);
      musicSeekbar.setProgress(0);
      musicElapseTime.setText(getString(R.string.music_time_defalut));
      ibPlayMusic.setImageResource(R.drawable.btn_play_music);
    }

  }

  private String getTimeString(long time){
    // Splits milliseconds into minutes and leftover seconds. For example, 125,000 gives 2 and 5,
    // shown as 02:05.
    long min = time/(60*1000);
    long sec = time/1000 - 60*min;
    return String.format("%1$02d:%2$02d", min, sec);
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
  }
}
