/*
 * Shows the current room's rank list in a pull-to-load list with pull-refresh and load-more both
 * turned off. Creating the view builds the adapter and layout manager, gets RoomMemberLogic and
 * starts the first rank query for the room id held by RoomLogic. Results come back through the
 * success and failure callbacks, which fill the adapter or put the list into its error state. A
 * retry tap on the empty layout and updateRankList both repeat the same query, and tapping a rank
 * row opens that user's profile.
 */
package com.raldelor.jiuban.ui.room;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.raldelor.jiuban.R;
import com.raldelor.jiuban.actionbar.ActionBarFragment;
import com.raldelor.jiuban.api.bean.RoomRankResult;
import com.raldelor.jiuban.api.bean.UserInfo;
import com.raldelor.jiuban.base.BaseLinearLayoutManager;
import com.raldelor.jiuban.ui.adapter.RoomRankAdapter;
import com.raldelor.jiuban.ui.room.logic.RoomMemberCallback;
import com.raldelor.jiuban.ui.room.logic.RoomMemberLogic;
import com.raldelor.jiuban.ui.room.logic.core.RoomLogic;
import com.raldelor.jiuban.ui.utils.UIHelper;
import com.galnoro.common.commonUtils.log.Logger;
import com.galnoro.uibase.widget.pulltoloadview.PullToLoadView;

/**
 * 房间排行榜
 */

public class RoomRankFragment extends ActionBarFragment implements RoomMemberCallback.RoomRankInfoResult, RoomMemberCallback.RoomRankItemClick {

    private static final String TAG = "RoomRankFragment";
    PullToLoadView rankList;
    private RoomMemberLogic roomMemberLogic;
    private RoomRankAdapter mAdapter;
    private LinearLayoutManager layoutManager;
    private UserInfo mUser;

    public static RoomRankFragment newInstance() {
        return new RoomRankFragment();
    }

    private View shadeView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pull_refresh_recyclerview, container, false);
        // rankList is read on the lines below, so it has to be bound by this call before any of
        // them run.
        inject(this, view);

        // Looked up in the host activity's view hierarchy, not in the layout inflated above.
        shadeView = getActivity().findViewById(R.id.shadeView);


        mAdapter = new RoomRankAdapter();
        layoutManager = new BaseLinearLayoutManager(getContext());
        rankList.getRecyclerView().setLayoutManager(layoutManager);
        rankList.setAdapter(mAdapter);

        roomMemberLogic = getLogic(RoomMemberLogic.class);

        // After a failure the empty layout offers a retry, which shows loading again and reissues
        // the same rank query.
        rankList.getEmptyLayout().setOnRetryClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rankList.setLoading(true);
                roomMemberLogic.queryRoomRankList(RoomLogic.getInstance().getRoomId());
            }
        });

        rankList.isPullEnabled(false);
        rankList.isLoadMoreEnabled(false);

        // The list is marked as a first load and set loading before the request, so the loading
        // state shows until a result callback ends it.
        rankList.setFirstLoad();
        rankList.setLoading(true);
        roomMemberLogic.queryRoomRankList(RoomLogic.getInstance().getRoomId());

        return view;

    }

    /**
     * Before onCreateView has run rankList is still null, so calling this early does nothing
     * instead of querying.
     */
    public void updateRankList(){
        if (rankList != null){
            rankList.setLoading(true);
            roomMemberLogic.queryRoomRankList(RoomLogic.getInstance().getRoomId());

        }
    }

    @Override
    public void onRoomRankInfoSuccess(RoomRankResult result) {
        Logger.info(TAG, "RoomRankFragment::onRoomRankInfoSuccess");
        // The whole result is handed to the adapter at once; since paging is off, there is no
        // append case here.
        mAdapter.setInfos(result);
        rankList.setLoading(false);
        rankList.setComplete();
    }

    @Override
    public void onRoomRankInfoFailed() {
        Logger.info(TAG, "RoomRankFragment::onRoomRankInfoFailed");
        // Only the error state is set here, and the retry handler above starts a new query from
        // it.
        rankList.setRefreshError();
    }

    @Override
    public void onRoomRankItemClick(View v, UserInfo user) {
        Logger.info(TAG, "RoomRankFragment::onRoomRankItemClick");
        // user comes from the tapped row and must be non-null, since its id is read directly.
        UIHelper.startProfileActivity(getContext(), user.getUserID());
    }


}
