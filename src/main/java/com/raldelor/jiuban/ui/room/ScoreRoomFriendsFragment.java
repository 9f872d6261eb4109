/*
 * Lists room members so the user can pick friends for a score invitation, using either the online
 * list or the manager list, chosen by the "type" argument. Row selections arrive through
 * onFrindeScoreBangClickItem, which keeps inventList of user ids and datas of ScoreResult entries
 * in step, refreshes the row and updates the invite button. Tapping the button sends inventList
 * through RoomManageLogic and shows a loading dialog; on success the activity finishes and datas
 * is passed to the ScoreLocalRankInfo observer from NotificationCenter. Member pages come from
 * RoomMemberLogic, and each result callback is ignored unless it matches memberType.
 */
package com.raldelor.jiuban.ui.room;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.raldelor.jiuban.R;
import com.raldelor.jiuban.actionbar.ActionBarFragment;
import com.raldelor.jiuban.api.bean.RoomMember;
import com.raldelor.jiuban.api.bean.RoomMemberList;
import com.raldelor.jiuban.base.BaseLinearLayoutManager;
import com.raldelor.jiuban.common.notification.NotificationCenter;
import com.raldelor.jiuban.logic.RelationLogic;
import com.raldelor.jiuban.logic.callback.ScoreRankCallback;
import com.raldelor.jiuban.service.message.protocol.TurnMessage.ScoreDateMessage;
import com.raldelor.jiuban.ui.adapter.ScoreRoomMemberAdapter;
import com.raldelor.jiuban.ui.dialog.LoadingDialog;
import com.raldelor.jiuban.ui.room.logic.RoomManageLogic;
import com.raldelor.jiuban.ui.room.logic.RoomMemberCallback;
import com.raldelor.jiuban.ui.room.logic.RoomMemberLogic;
import com.raldelor.jiuban.ui.room.logic.core.RoomCallback;
import com.raldelor.jiuban.ui.room.logic.core.RoomLogic;
import com.galnoro.common.commonUtils.log.Logger;
import com.galnoro.common.commonUtils.uiUtils.ToastHelper;
import com.galnoro.uibase.widget.pulltoloadview.PullCallback;
import com.galnoro.uibase.widget.pulltoloadview.PullToLoadView;

import java.util.ArrayList;
import java.util.List;

public class ScoreRoomFriendsFragment extends ActionBarFragment implements RoomMemberCallback.RoomMemberResult, RoomMemberCallback.RoomManagerResult, RoomCallback.FrindeScoreBang, View.OnClickListener {


    /**
     * Values for memberType. Any other value sends manager queries in queryFirst and queryMore,
     * but neither pair of result callbacks accepts it.
     */
    public static final int ROOM_MEMBER_ONLINE = 1;
    public static final int ROOM_MEMBER_MANAGER = 2;
    private static final String TAG = "RoomMemberFragment";
    PullToLoadView member_list;
    Button btnInvent;
    private LoadingDialog loadingDialog;
    private ScoreRoomMemberAdapter adapter;
    private LinearLayoutManager layoutManager;
    private RelationLogic relationLogic;
    private RoomManageLogic roomManageLogic;
    private RoomMemberLogic roomMemberLogic;

    private RoomMember mOnClickMember;
    /**
     * Stays ONLINE only when the fragment has no arguments; onCreate overwrites it otherwise.
     */
    private int memberType = ROOM_MEMBER_ONLINE;

    private int lastFirstPosition = 0;
    /**
     * RoomMember    select
     */

    private List<Integer> inventList = new ArrayList<>();
    //分数榜
    private ScoreDateMessage.ScoreResult scoreResult;
    /**
     * Built in the same order as inventList, one entry per selected user id.
     */
    private List<ScoreDateMessage.ScoreResult> datas = new ArrayList<>();

    public static ScoreRoomFriendsFragment newInstance(int type) {
        ScoreRoomFriendsFragment fragment = new ScoreRoomFriendsFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Bundle.getInt returns 0 when "type" is absent, which matches neither constant.
            memberType = bundle.getInt("type");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Added in onResume and removed in onPause, so the registration covers only the resumed
        // period.
        NotificationCenter.INSTANCE.addObserver(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        NotificationCenter.INSTANCE.removeObserver(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_score_friends, container, false);
        setHasOptionsMenu(true);
        inject(this, view);
        setTitle(R.string.room_invite_member);

        adapter = new ScoreRoomMemberAdapter();
        layoutManager = new BaseLinearLayoutManager(getContext());
        member_list.getRecyclerView().setLayoutManager(layoutManager);
        member_list.setAdapter(adapter);

        roomMemberLogic = getLogic(RoomMemberLogic.class);
        relationLogic = getLogic(RelationLogic.class);
        roomManageLogic = getLogic(RoomManageLogic.class);

        // Load-more asks for the next page and refresh asks for the first; both then show loading
        // until showData or showError ends it.
        member_list.setPullCallback(new PullCallback() {
            @Override
            public void onLoadMore() {
                queryMore();
                member_list.setLoading(true);
            }

            @Override
            public void onRefresh() {
                queryFirst();
                member_list.setLoading(true);
            }
        });

        // After a failed first load the empty layout's retry starts over from the first page.
        member_list.getEmptyLayout().setOnRetryClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                member_list.setLoading(true);
                queryFirst();
            }
        });

        // Whether more pages are offered afterwards is set from hasMore in showData.
        member_list.isLoadMoreEnabled(true);

        member_list.setFirstLoad();
        member_list.setLoading(true);
        queryFirst();


        // Sets label and enabled state from inventList, which is empty for a new fragment, so the
        // button starts disabled.
        updateButtonState();
        btnInvent.setOnClickListener(this);
        return view;
    }


    /**
     * Each call builds a new dialog and replaces the field, so the result callbacks dismiss the
     * latest one.
     */
    private void showLoadingDialog() {
        loadingDialog = new LoadingDialog.Builder()
                .setShowIcon(false)
                .setTitle(getString(R.string.room_invite_friend_loading))
                .build();
        showDialog(loadingDialog);
    }


    /**
     * Example: with three selected ids the long label is formatted with 3 and the button is
     * enabled; with none the short label is shown and the button is disabled.
     */
    private void updateButtonState() {


        if (inventList.size() > 0) {
            btnInvent.setText(getString(R.string.room_score_invent_friend_long, inventList.size()));
            btnInvent.setEnabled(true);
        } else {
            btnInvent.setText(R.string.room_score_invent_friend_short);
            btnInvent.setEnabled(false);
        }
    }

    /**
     * Does nothing before onCreateView has bound member_list.
     */
    public void updateMemberList() {
        if (member_list != null) {
            if (memberType == ROOM_MEMBER_ONLINE) {
                Logger.info(TAG, "RoomMemberFragment::updateMemberList ROOM_MEMBER_ONLINE");
            } else {
                Logger.info(TAG, "RoomMemberFragment::updateMemberList ROOM_MEMBER_MANAGER");
            }
            member_list.setLoading(true);
            queryFirst();
        }
    }

    /**
     * Both query paths use the room id held by RoomLogic; results arrive through the callbacks
     * below.
     */
    private void queryFirst() {
        if (memberType == ROOM_MEMBER_ONLINE) {
            Logger.info(TAG, "RoomMemberFragment::queryFirst type = ROOM_MEMBER_ONLINE");
            roomMemberLogic.queryFirstRoomMemberList(RoomLogic.getInstance().getRoomId());
        } else {
            Logger.info(TAG, "RoomMemberFragment::queryFirst type = ROOM_MEMBER_MANAGER");
            roomMemberLogic.queryFirstRoomManagerInfo(RoomLogic.getInstance().getRoomId());
        }
    }

    private void queryMore() {
        if (memberType == ROOM_MEMBER_ONLINE) {
            Logger.info(TAG, "RoomMemberFragment::queryMore type = ROOM_MEMBER_ONLINE");
            roomMemberLogic.queryMoreRoomMemberList(RoomLogic.getInstance().getRoomId());
        } else {
            Logger.info(TAG, "RoomMemberFragment::queryMore type = ROOM_MEMBER_MANAGER");
            roomMemberLogic.queryMoreManagerInfo(RoomLogic.getInstance().getRoomId());
        }
    }


    /**
     * Online and manager callbacks share this listener, so each one checks memberType before
     * touching the list.
     */
    @Override
    public void onRoomMemberListFail(boolean isRefresh) {
        if (memberType == ROOM_MEMBER_ONLINE) {
            Logger.info(TAG, "RoomMemberFragment::onRoomMemberListFail");
            showError(isRefresh);
        }
    }

    @Override
    public void onRoomMemberListInfo(RoomMemberList list, boolean isRefresh, boolean hasMore) {
        if (memberType == ROOM_MEMBER_ONLINE) {
            Logger.info(TAG, "RoomMemberFragment::onRoomMemberListInfo");
            showData(list, isRefresh, hasMore);
        }
    }

    @Override
    public void onRoomManagerInfoFail(boolean isRefresh) {
        if (memberType == ROOM_MEMBER_MANAGER) {
            Logger.info(TAG, "RoomMemberFragment::onRoomManagerInfoFail");
            showError(isRefresh);
        }
    }

    @Override
    public void onRoomManagerInfoSuccess(RoomMemberList list, boolean isRefresh, boolean hasMore) {
        if (memberType == ROOM_MEMBER_MANAGER) {
            Logger.info(TAG, "RoomMemberFragment::onRoomManagerInfoSuccess");
            showData(list, isRefresh, hasMore);
        }
    }

    /**
     * hasMore is applied first; a refresh replaces the adapter's items, while a later page is
     * appended to them.
     */
    private void showData(RoomMemberList list, boolean isRefresh, boolean hasMore) {
        Logger.info(TAG, "RoomMemberFragment::showData");
        member_list.setMore(hasMore);
        if (isRefresh){
            adapter.setItems(list.getList());
        }else{
            adapter.addItems(list.getList());
        }

        member_list.setLoading(false);
        member_list.setComplete();
    }

    /**
     * A failed refresh switches the list into its error state with the retry button; a failed
     * later page keeps the loaded items, ends loading and shows a toast.
     */
    private void showError(boolean isRefresh) {
        Logger.info(TAG, "RoomMemberFragment::showError");

        if (isRefresh) {
            member_list.setRefreshError();
        } else {
            member_list.setLoading(false);
            member_list.setComplete();
            ToastHelper.toastBottom(getActivity(), R.string.load_fail);
        }
    }

    @Override
    public void onFrindeScoreBangClickItem(RoomMember roomMember, boolean isSelect) {
        if (isSelect) {
            if (!inventList.contains(roomMember.getUser().getUserID())) {
                inventList.add(roomMember.getUser().getUserID());

                for (int i = 0; i < inventList.size(); i++) {
                    scoreResult = new ScoreDateMessage.ScoreResult();
                }
                // The loop leaves scoreResult as a newly created object, since inventList holds at
                // least the id just added; the member's level is stored as its rank.
                scoreResult.setUserid(roomMember.getUser().getUserID());
                scoreResult.setNick(roomMember.getUser().getNick());
                scoreResult.setAvatar(roomMember.getUser().getAvatar());
                scoreResult.setVip(roomMember.getUser().getVip());
                scoreResult.setRank(roomMember.getUser().getLevel());


                // Appended right after the id, which keeps datas index-aligned with inventList.
                datas.add(scoreResult);
            }
        } else {
            if (inventList.contains(roomMember.getUser().getUserID())) {
                // inventList and datas are filled together, so the same index holds the member in both
                int index = inventList.indexOf(roomMember.getUser().getUserID());
                inventList.remove(index);
                datas.remove(index);
            }
        }
        // The row's select flag and the button are updated even when the lists did not change,
        // such as a repeated select.
        roomMember.setSelect(isSelect ? 1 : 0);
        adapter.notifyItem(roomMember);
        updateButtonState();

    }

    @Override
    public void onFrindeScoreBangSuccess() {
        // finish only asks the activity to close, so the observer call after it still runs and
        // receives the full datas list.
        dismissDialog(loadingDialog);
        ToastHelper.toastBottom(getContext(), R.string.room_invite_firend_success);
        getActivity().finish();
        NotificationCenter.INSTANCE.getObserver(ScoreRankCallback.ScoreLocalRankInfo.class)
                .onScoreRankLocalList(datas);
    }

    @Override
    public void onFrindeScoreBangFail() {
        // The selections are kept on failure, so the user can tap invite again without
        // reselecting.
        dismissDialog(loadingDialog);

        ToastHelper.toastBottom(getContext(), R.string.room_invite_friend_failed);

    }

    //上分
    @Override
    public void onClick(View v) {
        // The button is disabled while inventList is empty, but the check still guards against
        // sending an empty invite.
        if (inventList.isEmpty()) {
            ToastHelper.toastBottom(getContext(), R.string.room_invite_friend_empty);
        } else {
            // The loading dialog stays up until onFrindeScoreBangSuccess or onFrindeScoreBangFail
            // dismisses it.
            roomManageLogic.inviteScoreFriend(inventList);
            showLoadingDialog();
        }
    }
}
