/*
 * Lists the current room's members who are not on a mic seat, in pages, and inviting the tapped
 * member into the seat chosen by the calling screen. Each request reads the room ID from the
 * RoomLogic singleton and passes it to RoomMemberLogic, whose callbacks report whether the result
 * is a first page, so no load-more flag is kept here. Tapping a member sends the seat invitation
 * through RoomLogic with the seat position taken from the activity intent, then closes the
 * activity.
 */
package com.raldelor.jiuban.ui.room;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.raldelor.jiuban.R;
import com.raldelor.jiuban.api.bean.RoomMember;
import com.raldelor.jiuban.api.bean.RoomMemberList;
import com.raldelor.jiuban.base.BaseFragmentRecyclerView;
import com.raldelor.jiuban.base.BaseLinearLayoutManager;
import com.raldelor.jiuban.common.notification.NotificationCenter;
import com.raldelor.jiuban.ui.adapter.InviteSeatAdapter;
import com.raldelor.jiuban.ui.room.logic.RoomMemberCallback;
import com.raldelor.jiuban.ui.room.logic.RoomMemberLogic;
import com.raldelor.jiuban.ui.room.logic.core.RoomCallback;
import com.raldelor.jiuban.ui.room.logic.core.RoomLogic;
import com.galnoro.common.commonUtils.log.Logger;
import com.galnoro.common.commonUtils.uiUtils.ToastHelper;
import com.galnoro.uibase.widget.pulltoloadview.PullCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * 邀请房间成员上麦
 */

public class InviteSeatFragment extends BaseFragmentRecyclerView implements RoomMemberCallback.RoomMemberResult, RoomCallback.RoomInviteClick {

    private static final String TAG = "InviteSeatFragment";
    private InviteSeatAdapter adapter;
    private RoomMemberLogic roomMemberLogic;
    /**
     * Seat index for the invitation. The -1 is always replaced in onCreateView by the intent
     * extra, which defaults to 0 when the extra is missing.
     */
    private int mPosition = -1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        setHasOptionsMenu(true);
        setTitle(R.string.room_invite_member);
        roomMemberLogic = getLogic(RoomMemberLogic.class);

        pullToLoadView.getRecyclerView().setLayoutManager(new BaseLinearLayoutManager(getContext()));
        adapter = new InviteSeatAdapter();
        pullToLoadView.setAdapter(adapter);
        // The extra key is spelled INVITE_POSITON, so the caller must use exactly that spelling or
        // the seat falls back to 0.
        mPosition = getActivity().getIntent().getIntExtra("INVITE_POSITON", 0);

        pullToLoadView.setPullCallback(new PullCallback() {
            @Override
            public void onLoadMore() {
                roomMemberLogic.queryMoreRoomMemberList(RoomLogic.getInstance().getRoomId());
                pullToLoadView.setLoading(true);
            }

            @Override
            public void onRefresh() {
                roomMemberLogic.queryFirstRoomMemberList(RoomLogic.getInstance().getRoomId());
                pullToLoadView.setLoading(true);
            }
        });
        pullToLoadView.getEmptyLayout().setOnRetryClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pullToLoadView.setLoading(true);
                roomMemberLogic.queryFirstRoomMemberList(RoomLogic.getInstance().getRoomId());
            }
        });
        pullToLoadView.isLoadMoreEnabled(true);
        pullToLoadView.setLoading(true);
        pullToLoadView.setFirstLoad();
        // Initial request; its result arrives in onRoomMemberListInfo or onRoomMemberListFail with
        // isFirstLoad set by RoomMemberLogic.
        roomMemberLogic.queryFirstRoomMemberList(RoomLogic.getInstance().getRoomId());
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
    public void onRoomMemberListFail(boolean isFirstLoad) {
        Logger.error(TAG, "InviteSeatFragment::onRoomMemberListFail");
        if (isFirstLoad) {
            pullToLoadView.setRefreshError();
        } else {
            pullToLoadView.setLoading(false);
            ToastHelper.toastBottom(getActivity(), R.string.load_fail);
        }
    }

    @Override
    public void onRoomMemberListInfo(RoomMemberList result, boolean isFirstLoad, boolean hasMore) {
        Logger.info(TAG, "InviteSeatFragment::onRoomMemberListInfo");
        // hasMore is taken from the response as returned, before the filter below removes any
        // rows.
        pullToLoadView.setMore(hasMore);
        List<RoomMember> roomMembers = new ArrayList<>();
        for (RoomMember member: result.getList()) {
            // Members already on a mic are dropped. A page can therefore show fewer rows than it
            // returned, or none at all, while load-more stays enabled.
            if(!RoomLogic.getInstance().isUserOnMic(member.getUser().getUserID())) {
                roomMembers.add(member);
            }
        }
        if (isFirstLoad) {
            adapter.setItems(roomMembers);
        } else {
            adapter.addItems(roomMembers);
        }
        pullToLoadView.setLoading(false);
        pullToLoadView.setComplete();
    }

    @Override
    public void onRoomMemberClick(View view, RoomMember member) {
        Logger.info(TAG, "InviteSeatFragment::onRoomMemberClick");
        // The success toast and finish follow the request directly; no result callback is waited
        // for here.
        RoomLogic.getInstance().inventSeatDown(member.getUser().getUserID(), mPosition);
        ToastHelper.toastBottom(getContext(), R.string.room_invite_seat_success);
        getActivity().finish();
    }
}
