/*
 * Shows a paged list of the user's friends, lets the user tick any of them, and sends the ticked
 * user IDs to the current room as an invitation. Friend pages are requested from RelationLogic and
 * come back through onFriendList or onFriendListFail, where isLoadMore decides whether the page
 * replaces the list or is appended to it. Ticked IDs are kept in inventList, separately from the
 * adapter rows, so they drive both the pre-ticking of reloaded rows and the invite button's label
 * and enabled state. The invite request goes through RoomManageLogic, and its success or failure
 * callback closes the loading dialog. The fragment is registered with NotificationCenter only
 * while resumed.
 */
package com.raldelor.jiuban.ui.room;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.raldelor.jiuban.R;
import com.raldelor.jiuban.actionbar.ActionBarFragment;
import com.raldelor.jiuban.api.bean.InventFriends;
import com.raldelor.jiuban.api.bean.Relation;
import com.raldelor.jiuban.api.bean.RelationList;
import com.raldelor.jiuban.base.BaseLinearLayoutManager;
import com.raldelor.jiuban.common.notification.NotificationCenter;
import com.raldelor.jiuban.logic.RelationLogic;
import com.raldelor.jiuban.logic.callback.RelationCallback;
import com.raldelor.jiuban.ui.adapter.InventFriendsAdapter;
import com.raldelor.jiuban.ui.dialog.LoadingDialog;
import com.raldelor.jiuban.ui.room.logic.RoomManageLogic;
import com.raldelor.jiuban.ui.room.logic.core.RoomCallback;
import com.galnoro.common.commonUtils.uiUtils.ToastHelper;
import com.galnoro.uibase.widget.pulltoloadview.PullCallback;
import com.galnoro.uibase.widget.pulltoloadview.PullToLoadView;

import java.util.ArrayList;
import java.util.List;

/**
 * 邀请好友Fragment
 */

public class InviteFriendsFragment extends ActionBarFragment implements RelationCallback.Friend, RoomCallback.InviteFriend {

    private static final String TAG = "InviteFriendsFragment";

    // bound by InviteFriendsFragment_ViewBinding
    PullToLoadView pullToLoadView;
    Button btnInvent;

    private InventFriendsAdapter adapter;
    private RelationLogic relationLogic;
    /**
     * Set before every friend-list request and read by both result callbacks: true means the
     * result is appended and a failure only toasts, false means the result replaces the list and a
     * failure shows the refresh-error state.
     */
    private boolean isLoadMore = false;

    /**
     * User IDs of the ticked friends, kept free of duplicates by onClickItem. A refresh does not
     * clear it, so selections survive reloads and paging.
     */
    private List<Integer> inventList = new ArrayList<>();
    private RoomManageLogic roomManageLogic;
    private LoadingDialog loadingDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_invent_friends, container, false);

        setHasOptionsMenu(true);
        setTitle(R.string.room_invite_member);

        // Fills pullToLoadView and btnInvent, so it must run before either is touched below,
        // including in updateButtonState.
        inject(this, view);
        relationLogic = getLogic(RelationLogic.class);
        roomManageLogic = getLogic(RoomManageLogic.class);

        pullToLoadView.getRecyclerView().setLayoutManager(new BaseLinearLayoutManager(getContext()));
        adapter = new InventFriendsAdapter();
        pullToLoadView.setAdapter(adapter);
        pullToLoadView.setPullCallback(new PullCallback() {
            @Override
            public void onLoadMore() {
                isLoadMore = true;
                relationLogic.queryFriendMoreList();
                pullToLoadView.setLoading(true);
            }

            @Override
            public void onRefresh() {
                isLoadMore = false;
                relationLogic.queryFriendFirstList();
                pullToLoadView.setLoading(true);
            }
        });
        pullToLoadView.getEmptyLayout().setOnRetryClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pullToLoadView.setLoading(true);
                isLoadMore = false;
                relationLogic.queryFriendFirstList();
            }
        });
        // Initial load: isLoadMore is still false here, so the first response fills the adapter
        // with setItems.
        pullToLoadView.isLoadMoreEnabled(true);
        pullToLoadView.setLoading(true);
        pullToLoadView.setFirstLoad();
        relationLogic.queryFriendFirstList();
        // Gives the button its state for the current selection; with nothing selected that is the
        // short label and a disabled button.
        updateButtonState();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        NotificationCenter.INSTANCE.addObserver(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        NotificationCenter.INSTANCE.removeObserver(this);
    }

    @Override
    public void onFriendList(RelationList relationList) {
        // Only a value of 1 counts as more pages; any other value stops further load-more
        // requests.
        pullToLoadView.setMore(relationList.getMore() == 1);
        List<InventFriends> inventFriendsList = new ArrayList<>();
        for (Relation relation : relationList.getList()) {
            InventFriends inventFriends = new InventFriends();
            // Rows whose user is already in inventList come back ticked; for example, if user 42
            // was ticked before a pull-to-refresh, the reloaded row for 42 gets select = 1.
            inventFriends.setSelect(inventList.contains(relation.getUser().getUserID()) ? 1 : 0);
            inventFriends.setUser(relation.getUser());
            inventFriendsList.add(inventFriends);
        }
        if (isLoadMore) {
            adapter.addAll(inventFriendsList);
        } else {
            adapter.setItems(inventFriendsList);
        }
        pullToLoadView.setComplete();
        pullToLoadView.setLoading(false);
    }

    @Override
    public void onFriendListFail() {
        // A failed next page keeps the rows already shown and only reports the error. A failed
        // first page switches to the refresh-error view, whose retry click requests the first page
        // again.
        if (isLoadMore) {
            pullToLoadView.setLoading(false);
            pullToLoadView.setComplete();
            ToastHelper.toastBottom(getActivity(), R.string.load_fail);
        } else {
            pullToLoadView.setRefreshError();
        }
    }

    @Override
    public void onClickItem(InventFriends result, boolean isSelect) {
        if (isSelect) {
            // The contains check keeps each ID in the list at most once, even if the same row is
            // ticked twice.
            if (!inventList.contains(result.getUser().getUserID())) inventList.add(result.getUser().getUserID());
        } else {
            // The cast to Integer makes this call remove(Object), which removes the ID value;
            // without it, remove(int) would treat the ID as a list position.
            if (inventList.contains(result.getUser().getUserID())) inventList.remove((Integer) result.getUser().getUserID());
        }
        // The row's own flag is updated as well, so the adapter redraws it to match inventList.
        result.setSelect(isSelect ? 1 : 0);
        adapter.notifyItem(result);
        updateButtonState();
    }

    /**
     * Called from the click listener set up in InviteFriendsFragment_ViewBinding. The empty check
     * still guards the request when nothing is selected.
     */
    public void onInviteBtnClick() {
        if (inventList.isEmpty()) {
            ToastHelper.toastBottom(getContext(), R.string.room_invite_friend_empty);
        } else {
            // The whole current selection is sent at once; the loading dialog stays up until
            // onInviteFriendSuccess or onInviteFriendFailed dismisses it.
            roomManageLogic.inviteFriend(inventList);
            showLoadingDialog();
        }
    }

    @Override
    public void onInviteFriendFailed() {
        dismissDialog(loadingDialog);
        ToastHelper.toastBottom(getContext(), R.string.room_invite_friend_failed);
    }

    @Override
    public void onInviteFriendSuccess() {
        dismissDialog(loadingDialog);
        ToastHelper.toastBottom(getContext(), R.string.room_invite_firend_success);
        // A successful invite closes the hosting activity rather than only this fragment.
        getActivity().finish();
    }

    private void showLoadingDialog() {
        // Stored in a field so both invite callbacks can dismiss this same dialog instance.
        loadingDialog = new LoadingDialog.Builder().setShowIcon(false).setTitle(getString(R.string.room_invite_friend_loading)).build();
        showDialog(loadingDialog);
    }

    private void updateButtonState() {
        if (inventList.size() > 0) {
            // The count is formatted into the long label; for example, three ticked friends give
            // the long string filled in with 3.
            btnInvent.setText(getString(R.string.room_invent_friend_long, inventList.size()));
            btnInvent.setEnabled(true);
        } else {
            btnInvent.setText(R.string.room_invent_friend_short);
            btnInvent.setEnabled(false);
        }
    }
}
