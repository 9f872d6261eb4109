/*
 * Shows a pull-to-refresh, paged list of rooms queried with the held latitude and longitude, a
 * floating mini-room panel while the user is in a room, and a one-time prompt to turn on location.
 * Queries go out through RoomListLogic, and results come back through the load callbacks, which
 * fill the adapter and end the list's loading state. A stored first_use flag decides whether the
 * location prompt shows and whether a refresh restarts location. The host activity must be a
 * MainActivity, which supplies joinRoomImp and gameSpaceInstall.
 */
package com.raldelor.jiuban.ui.main;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.raldelor.jiuban.R;
import com.raldelor.jiuban.api.SessionManager;
import com.raldelor.jiuban.api.bean.Room;
import com.raldelor.jiuban.api.bean.RoomListResult;
import com.raldelor.jiuban.base.BaseFragmentRecyclerView;
import com.raldelor.jiuban.base.BaseLinearLayoutManager;
import com.raldelor.jiuban.logic.LanteVikLogic;
import com.raldelor.jiuban.logic.GameGiftPackLogic;
import com.raldelor.jiuban.logic.LBSInfoLogic;
import com.raldelor.jiuban.logic.RoomListLogic;
import com.raldelor.jiuban.logic.callback.LBSCallback;
import com.raldelor.jiuban.logic.callback.RoomListCallback;
import com.raldelor.jiuban.logic.gamespace.GameSpaceInstall;
import com.raldelor.jiuban.ui.adapter.RoomAdapter;
import com.raldelor.jiuban.ui.dialog.LoadingDialog;
import com.raldelor.jiuban.ui.game.GameGroupLogic;
import com.raldelor.jiuban.ui.room.data.RoomInfo;
import com.raldelor.jiuban.ui.room.logic.SimpleJoinRoomImp;
import com.raldelor.jiuban.ui.room.logic.core.RoomCallback;
import com.raldelor.jiuban.ui.room.logic.core.RoomLogic;
import com.raldelor.jiuban.ui.utils.UIHelper;
import com.galnoro.cache.ImageCache;
import com.galnoro.common.commonUtils.fileUtils.PreferencesUtils;
import com.galnoro.common.commonUtils.log.Logger;
import com.galnoro.common.commonUtils.logUtils.Logs;
import com.galnoro.common.commonUtils.uiUtils.ToastHelper;
import com.galnoro.report.ReportHelp;
import com.galnoro.uibase.components.CircleImageView;
import com.galnoro.uibase.widget.pulltoloadview.PullCallback;
import com.galnoro.uibase.widget.pulltoloadview.PullToLoadView;

public class RoomListFragment extends BaseFragmentRecyclerView
        implements View.OnClickListener, LBSCallback.LocationInfo,
        RoomListCallback.LoadRoomList, RoomCallback.RoomKickOut, SimpleJoinRoomImp.OnJoinRoomFailedListener,
        RoomListCallback.RoomListItem, RoomCallback.HeartTimeOut {

    private static final String TAG = "RoomListFragment";
    private RoomListLogic roomListLogic;
    private LBSInfoLogic lbsInfoLogic;
    private GameGroupLogic gameGroupLogic;
    private GameGiftPackLogic gameGiftPackLogic;
    private LanteVikLogic lanteVikLogic;
    PullToLoadView pullToLoadView;
    CircleImageView imgMiniRoomAvatar;
    RelativeLayout rlMiniRoom;
    LinearLayout locationView;
    /**
     * Mirrors the stored first_use preference; whenever it is turned off here, the false value is
     * written back too, so the prompt does not return.
     */
    private boolean isFirstUse = false;
    private RoomAdapter adapter = new RoomAdapter();
    private RelativeLayout mainView;
    private LoadingDialog progressDialog;
    private SimpleJoinRoomImp joinRoomImp;
    private GameSpaceInstall gameSpaceInstall;

    public static RoomListFragment newInstance() {
        return new RoomListFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Logs.d(TAG, "RoomListFragment::onCreateView");
        mainView = (RelativeLayout) inflater.inflate(R.layout.fragment_room_list, container, false);
        inject(this, mainView);
        roomListLogic = getLogic(RoomListLogic.class);
        lbsInfoLogic = getLogic(LBSInfoLogic.class);
        gameGroupLogic = getLogic(GameGroupLogic.class);
        gameGiftPackLogic = getLogic(GameGiftPackLogic.class);
        // The cast fails with ClassCastException unless the fragment is hosted by MainActivity.
        joinRoomImp = ((MainActivity) getActivity()).joinRoomImp;
        gameSpaceInstall = ((MainActivity) getActivity()).gameSpaceInstall;
        lanteVikLogic = getLogic(LanteVikLogic.class);
        gameSpaceInstall.queryNewVersion();
        // The default of true means a missing key counts as first use, so the location prompt is
        // shown.
        isFirstUse = PreferencesUtils.getBoolean(getContext(), "first_use", true);
        if (isFirstUse) {
            locationView.setVisibility(View.VISIBLE);
        } else {
            // Removes the prompt from the layout and nulls the field, so later calls do nothing.
            cleanLocationView();
        }
        pullToLoadView.setAdapter(adapter);
        pullToLoadView.getRecyclerView().setLayoutManager(new BaseLinearLayoutManager(getContext()));
        pullToLoadView.setPullCallback(new PullCallback() {
            @Override
            public void onLoadMore() {
                // Loading is set before the query; the finished and error callbacks set it back.
                pullToLoadView.setLoading(true);
                roomListLogic.queryRoomListMoreEx(lbsInfoLogic.getLat(), lbsInfoLogic.getLng());
            }

            @Override
            public void onRefresh() {
                // During first use, location starts only through the open-location button.
                // Afterwards each refresh restarts it unless it is already running, while this
                // query still uses the coordinates already held.
                if (!isFirstUse && !lbsInfoLogic.isLocating()) {
                    lbsInfoLogic.startLocation();
                }
                pullToLoadView.setLoading(true);
                roomListLogic.queryRoomListFirstEx(lbsInfoLogic.getLat(), lbsInfoLogic.getLng());
            }

        });
        pullToLoadView.getEmptyLayout().setOnRetryClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry from the empty layout reruns the first-page query without setting the
                // loading state.
                roomListLogic.queryRoomListFirstEx(lbsInfoLogic.getLat(), lbsInfoLogic.getLng());
            }
        });
        pullToLoadView.isLoadMoreEnabled(true);
        pullToLoadView.setFirstLoad();
        return mainView;
    }

    @Override
    public void onStart() {
        super.onStart();
        pullToLoadView.setLoading(true);
        // Runs on every start, so returning to this fragment reloads the first page.
        roomListLogic.queryRoomListFirstEx(lbsInfoLogic.getLat(), lbsInfoLogic.getLng());
    }

    @Override
    public void onResume() {
        Logger.info(TAG, "RoomListFragment::onResume");
        super.onResume();
        updateMiniRoom();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //下一级页面返回，如果房间还在，则展示。
        updateMiniRoom();
    }

    /**
     * 更新悬浮的mini房间
     */
    private void updateMiniRoom() {
        Logger.info(TAG, "RoomListFragment::updateMiniRoom");
        if (RoomLogic.getInstance().isUserInRoom()) {
            rlMiniRoom.setVisibility(View.VISIBLE);
            final RoomInfo roomInfo = RoomLogic.getInstance().getRoomInfo();
            // With no room info, the panel stays visible with whatever avatar it last showed.
            if (roomInfo == null) return;

            if (!TextUtils.isEmpty(roomInfo.getImg())) {
                // origRoomIcon holds the last image loaded, so repeated onResume calls skip
                // reloading the same avatar.
                if (!TextUtils.equals(roomInfo.getImg(), origRoomIcon)) {
                    origRoomIcon = roomInfo.getImg();
                    // Unless the image string contains the given host, a size suffix is appended,
                    // so an image path p becomes p_180x180.jpeg.
                    String url = roomInfo.getImg() + (roomInfo.getImg().indexOf("thirdwx.qlogo.cn") >= 0 ? "" : "_180x180.jpeg");
                    ImageCache.getInstance().displayImage(url, imgMiniRoomAvatar);
                }
            } else {
                imgMiniRoomAvatar.setImageResource(R.drawable.default_face);
                // Clearing the cache makes the next non-empty image load even if it matches an
                // earlier one.
                origRoomIcon = null;
            }
        } else {
            rlMiniRoom.setVisibility(View.GONE);
            origRoomIcon = null;
        }
    }

    @Override
    public void onLocationChanged(int resCode) {
        Logger.info(TAG, "RoomListFragment::onLocationChanged resCode: " + resCode);
        // Only the first location result while the prompt is active triggers a reload and ends
        // first use; later results are ignored here.
        if (isFirstUse) {
            pullToLoadView.setLoading(true);
            roomListLogic.queryRoomListFirstEx(lbsInfoLogic.getLat(), lbsInfoLogic.getLng());
            isFirstUse = false;
            PreferencesUtils.putBoolean(getContext(), "first_use", false);
            // A non-zero resCode counts as a location failure: the loading dialog closes and a
            // toast shows, but the list query above has already been sent with the held
            // coordinates.
            if (resCode != 0) {
                dismissDialog(progressDialog);
                ToastHelper.toastBottom(getContext(), R.string.load_more_room_fail);
            }
        }
    }

    private void cleanLocationView() {
        if (locationView != null) {
            locationView.setVisibility(View.GONE);
            // Assumes the prompt is a direct child of mainView.
            mainView.removeView(locationView);
            locationView = null;
        }
    }

    @Override
    public void onLoadFirstFinished(RoomListResult result, int total, int curTotal, boolean more) {
        Logger.info(TAG, "RoomListFragment::onLoadFirstFinished more: " + more);
        // Stores the user's own room title in the session before the list is shown; getMyRoom must
        // return a room here.
        SessionManager.getInstance().getSession().setRoom(result.getMyRoom().getTitle());
        adapter.setItems(result.getMyRoom(), result.getRooms().getList());
        // A first page with more than 5 rooms also ends first use, so 6 rooms clear the flag and
        // the prompt, while 5 keep them.
        if (isFirstUse && result.getRooms().getList().size() > 5) {
            isFirstUse = false;
            PreferencesUtils.putBoolean(getContext(), "first_use", false);
            cleanLocationView();
        }
        pullToLoadView.setComplete();
        pullToLoadView.setMore(more);
        pullToLoadView.setLoading(false);

        // Closes the dialog opened by the open-location button, if one was shown.
        dismissDialog(progressDialog);
    }

    @Override
    public void onLoadMoreFinished(RoomListResult result, int total, int curTotal, boolean more) {

        Logger.info(TAG, "RoomListFragment::onLoadMoreFinished more: " + more);
        // Appends to the items already in the adapter rather than replacing them.
        adapter.addItems(result.getRooms().getList());
        pullToLoadView.setComplete();
        pullToLoadView.setMore(more);
        pullToLoadView.setLoading(false);
    }

    @Override
    public void onLoadFirstError(String msg, int code) {
        Logger.error(TAG, "RoomListFragment::onLoadFirstError");
        pullToLoadView.setRefreshError();
        dismissDialog(progressDialog);
    }

    @Override
    public void onLoadMoreError(String msg, int code) {
        Logger.error(TAG, "RoomListFragment::onLoadMoreError");
        // The items already loaded are kept, and only a toast reports the failure.
        pullToLoadView.setLoading(false);
        ToastHelper.toastBottom(getActivity(), R.string.load_fail);
    }
    private String origRoomIcon;

    private void showFirstDialog() {
        // Not cancelable, so it stays up until onLocationChanged reports a failure or a first-page
        // load finishes or fails.
        progressDialog = new LoadingDialog.Builder().setTitle(getString(R.string.load_more_room)).setCancelable(false).setShowIcon(false).build();
        showDialog(progressDialog);
    }

    @Override
    public void onJoinRoomFailed() {
        // Hides the mini-room panel when joining a room fails.
        rlMiniRoom.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        // Both ids get their click listeners from the view binding class.
        switch (v.getId()) {
            case R.id.btn_open_location:
                // The location service is initialised before location is started.
                lbsInfoLogic.initLbsInfo();
                lbsInfoLogic.startLocation();
                showFirstDialog();
                cleanLocationView();
                ReportHelp.onEvent(getContext(), "room_list_open_location");
                break;
            case R.id.rl_mini_room:
                UIHelper.startRoomActivity(getContext());
                ReportHelp.onEvent(getContext(),"room_enter_miniroom");
                break;
        }
    }


    @Override
    public void onRoomListItemClick(Room item, View v) {
        Logger.info(TAG, "RoomListFragment::onRoomListItemClick");
        // Ignores clicks from item views whose context is not this fragment's context.
        if (v.getContext() !=getContext())return;
        joinRoomImp.joinRoom(item);

    }

    @Override
    public void onRoomListItemLongClick(Room item, View itemView) {
    }

    @Override
    public void onHeartTimeOut() {
        // Re-checks RoomLogic, which hides the panel if the user is no longer in a room.
        updateMiniRoom();
    }

    @Override
    public void onKickRoomMessage() {
        Logger.info(TAG, "RoomListFragment::onKickRoomMessage");
        // A kick-out refreshes the panel the same way a heartbeat timeout does.
        updateMiniRoom();
    }
}
