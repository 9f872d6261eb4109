/*
 * Connects PlayMusicFragment's annotated fields to views in its layout and routes play button
 * clicks to its OnClick method. The constructor looks up each view by id and fails if one is
 * missing or has the wrong type. unbind clears the fields and the click listener, and it may run
 * only once.
 */
package com.raldelor.jiuban.ui.room.music;

import android.view.View;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.raldelor.jiuban.R;
import com.galnoro.uibase.widget.pulltoloadview.PullToLoadView;

public class PlayMusicFragment_ViewBinding implements Unbinder {
  private PlayMusicFragment target;

  /**
   * Kept so unbind can detach the click listener from the play button.
   */
  private View view2131231408;

  public PlayMusicFragment_ViewBinding(final PlayMusicFragment target, View source) {
    this.target = target;

    View view;
    target.pullToLoadView = Utils.findRequiredViewAsType(source, R.id.pullToLoadView, "field 'pullToLoadView'", PullToLoadView.class);
    target.musicSeekbar = Utils.findRequiredViewAsType(source, R.id.music_play_music_time_seekbar, "field 'musicSeekbar'", SeekBar.class);
    target.tvMusicName = Utils.findRequiredViewAsType(source, R.id.tv_music_name, "field 'tvMusicName'", TextView.class);
    target.musicElapseTime = Utils.findRequiredViewAsType(source, R.id.music_play_elapse_time, "field 'musicElapseTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ib_play_music, "field 'ibPlayMusic' and method 'OnClick'");
    target.ibPlayMusic = Utils.castView(view, R.id.ib_play_music, "field 'ibPlayMusic'", ImageButton.class);
    view2131231408 = view;
    // The debouncing listener drops clicks that come too close together before calling OnClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OnClick(clicked);
      }
    });
    target.volumeSeekbar = Utils.findRequiredViewAsType(source, R.id.music_volume_seek, "field 'volumeSeekbar'", SeekBar.class);
  }

  @Override
  public void unbind() {
    PlayMusicFragment target = this.target;
    // A second unbind throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pullToLoadView = null;
    target.musicSeekbar = null;
    target.tvMusicName = null;
    target.musicElapseTime = null;
    target.ibPlayMusic = null;
    target.volumeSeekbar = null;

    view2131231408.setOnClickListener(null);
    view2131231408 = null;
  }
}
