/*
 * Screen for choosing which local MP3s make up the play list. It wraps every cached local track in
 * a selectable item and pre-checks the tracks whose path is already in the play list. As the user
 * toggles rows, the checked tracks are kept in selectList. Confirming with the okay action hands
 * selectList to PlayLogic, which replaces the whole play list with it, and then the activity
 * closes.
 */
package com.raldelor.jiuban.ui.room.music;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.raldelor.jiuban.R;
import com.raldelor.jiuban.base.BaseFragmentRecyclerView;
import com.raldelor.jiuban.base.BaseLinearLayoutManager;
import com.raldelor.jiuban.ui.adapter.AddMusicAdapter;
import com.galnoro.common.commonUtils.logUtils.Logs;

import java.util.ArrayList;
import java.util.List;

public class AddMusicFragment extends BaseFragmentRecyclerView implements PlayCallback.AddMusicItemClick {

  private static final String TAG = "AddMusicFragment";

  private AddMusicAdapter adapter = new AddMusicAdapter();

  private PlayLogic playLogic;

  /**
   * Tracks that are currently checked. initAdapter seeds this list and onItemClick edits it, so it
   * must be filled before the okay action is used.
   */
  private List<Mp3Info> selectList= new ArrayList<>();

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    Logs.d(TAG, "AddMusicFragment::onCreateView");
    View parentView = super.onCreateView(inflater, container, savedInstanceState);
    setTitle(R.string.add_music_list);
    setHasOptionsMenu(true);

    // This must run before initAdapter, which asks playLogic for the current play list.
    playLogic = getLogic(PlayLogic.class);
    pullToLoadView.getRecyclerView().setLayoutManager(new BaseLinearLayoutManager(getContext()));
    pullToLoadView.isPullEnabled(false);
    pullToLoadView.setAdapter(adapter);
    initAdapter();

    return parentView;
  }

  private void initAdapter(){
    List<Mp3Info> mp3Infos = LocalMusicUtls.getMp3Infos(getContext());
    List<Mp3Info.Mp3SelInfo> items = new ArrayList<>();
    for (Mp3Info info :mp3Infos) {
      Mp3Info.Mp3SelInfo item = new Mp3Info.Mp3SelInfo();
      item.setInfo(info);
      // Tracks are matched by path, so a saved play list entry and a local track count as the same
      // song even when they are different objects.
      if(isInPlayList(info)){
        item.setIsSel(true);
        selectList.add(info);
      }
      items.add(item);
    }
    adapter.setItems(items);
  }

  private boolean isInPlayList(Mp3Info info){
    for (Mp3Info playListInfo: playLogic.getPlayList()) {
      if(TextUtils.equals(playListInfo.getPath(), info.getPath())){
        return true;
      }
    }

    return false;
  }

  @Override
  public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    Logs.d(TAG, "AddMusicFragment::onCreateOptionsMenu");
    inflater.inflate(R.menu.okay, menu);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    Logs.d(TAG, "AddMusicFragment::onOptionsItemSelected");
    if (item.getItemId() == R.id.action_okay) {
      // addPlayList clears the old list first, so unchecked tracks are dropped rather than merged.
      playLogic.addPlayList(selectList);
      getActivity().finish();
    }
    return super.onOptionsItemSelected(item);
  }

  @Override
  public void onItemClick(boolean isCheck, Mp3Info.Mp3SelInfo info) {
    if(isCheck){
      selectList.add(info.getInfo());
    }else{
      selectList.remove(info.getInfo());
    }

    adapter.setItemCheckable(info, isCheck);

  }


}
