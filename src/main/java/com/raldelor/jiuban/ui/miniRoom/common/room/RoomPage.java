/*
 * Shows the current room as a mini-view page: an action bar with the room title, ID and online
 * count, and a paged list of online members. onCreate builds the list and wires refresh, retry and
 * load-more to queryFirst or queryMore. onShow enters the room through the RoomLogic singleton and
 * requests the first page. Member results come back through onRoomMemberListInfo or
 * onRoomMemberListFail, where the isFirst flag decides whether to replace or append items and how
 * an error is shown. Room callbacks update the title and subtitle, and the message callbacks
 * return without doing anything.
 */
package com.raldelor.jiuban.ui.miniRoom.common.room;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.raldelor.jiuban.R;
import com.raldelor.jiuban.api.bean.RoomMemberList;
import com.raldelor.jiuban.base.BaseLinearLayoutManager;
import com.raldelor.jiuban.service.message.protocol.TurnMessage.ChatMessage;
import com.raldelor.jiuban.service.message.protocol.TurnMessage.DickMessage;
import com.raldelor.jiuban.service.message.protocol.TurnMessage.EmotionMessage;
import com.raldelor.jiuban.service.message.protocol.TurnMessage.ExpUpMessage;
import com.raldelor.jiuban.service.message.protocol.TurnMessage.LevelUpMessage;
import com.raldelor.jiuban.service.message.protocol.TurnMessage.RoomLevelMessage;
import com.raldelor.jiuban.service.message.protocol.TurnMessage.SendGiftMessage;
import com.raldelor.jiuban.service.message.protocol.TurnMessage.TaskProcessMessage;
import com.raldelor.jiuban.service.message.protocol.TurnMessage.UserEnterRoomMessage;
import com.raldelor.jiuban.service.message.protocol.TurnMessage.UserExitRoomMessage;
import com.raldelor.jiuban.ui.adapter.RoomMemberAdapter;
import com.raldelor.jiuban.ui.miniRoom.base.BaseMiniView;
import com.raldelor.jiuban.ui.miniRoom.base.MiniActionBar;
import com.raldelor.jiuban.ui.room.data.RoomInfo;
import com.raldelor.jiuban.ui.room.data.SeatStatus;
import com.raldelor.jiuban.ui.room.logic.RoomMemberCallback;
import com.raldelor.jiuban.ui.room.logic.RoomMemberLogic;
import com.raldelor.jiuban.ui.room.logic.core.RoomCallback;
import com.raldelor.jiuban.ui.room.logic.core.RoomLogic;
import com.raldelor.jiuban.ui.utils.ToolUtil;
import com.galnoro.common.commonUtils.log.Logger;
import com.galnoro.common.commonUtils.logUtils.Logs;
import com.galnoro.common.commonUtils.uiUtils.ToastHelper;
import com.galnoro.uibase.widget.pulltoloadview.PullCallback;
import com.galnoro.uibase.widget.pulltoloadview.PullToLoadView;

import java.util.List;
import java.util.Locale;

public class RoomPage extends BaseMiniView implements RoomMemberCallback.RoomMemberResult, RoomCallback, MiniActionBar.OnItemClickListener {
    private static final String TAG = "RoomPage";
    private PullToLoadView pullToLoadView;
    private RoomMemberAdapter adapter;
    private RoomMemberLogic roomMemberLogic;
    private MiniActionBar actionBar;

    public RoomPage(Context context) {
        super(context);
    }

    public RoomPage(Context context, ViewGroup parent) {
        super(context, parent);
    }

    @Override
    protected View onCreate() {
        // Every view and logic field below is set here, so the callbacks that read pullToLoadView,
        // adapter, actionBar or roomMemberLogic depend on onCreate having run first.
        View view = inflate(R.layout.layout_mini_room, R.id.room_root);
        actionBar = (MiniActionBar) view.findViewById(R.id.actionbar);

        pullToLoadView = (PullToLoadView) view.findViewById(R.id.mini_room_list);
        adapter = new RoomMemberAdapter(1);
        roomMemberLogic = getLogic(RoomMemberLogic.class);

        actionBar.setDelegate(this);

        BaseLinearLayoutManager layoutManager = new BaseLinearLayoutManager(getContext());
        pullToLoadView.getRecyclerView().setLayoutManager(layoutManager);
        pullToLoadView.setAdapter(adapter);
        pullToLoadView.setPullCallback(new PullCallback() {
            @Override
            public void onLoadMore() {
                Logs.d(TAG, "onLoadMore");
                // The loading state is set before the query and is only cleared by showData or
                // showError when the result arrives.
                pullToLoadView.setLoading(true);
                queryMore();
            }

            @Override
            public void onRefresh() {
                Logs.d(TAG, "onRefresh");
                pullToLoadView.setLoading(true);
                queryFirst();
            }
        });
        // Retry from the empty or error layout reloads from the first page, the same as a
        // pull-to-refresh.
        pullToLoadView.getEmptyLayout().setOnRetryClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pullToLoadView.setLoading(true);
                queryFirst();
            }
        });
        // The list starts in its first-load state and shows loading, which stays until onShow's
        // first query returns.
        pullToLoadView.isLoadMoreEnabled(true);
        pullToLoadView.setFirstLoad();
        pullToLoadView.setLoading(true);

        return view;
    }

    @Override
    public void onSetRoomInfo(RoomInfo roomInfo) {
        // A locked room's title is wrapped in a format string that takes the plain title as its
        // argument.
        if(RoomLogic.getInstance().isRoomLocked()) {
            actionBar.setTitle(String.format(ToolUtil.getString(R.string.room_titile_locked_format), roomInfo.getTitle()));
        } else {
            actionBar.setTitle(roomInfo.getTitle());
        }
        // The room number is preferred when positive, otherwise the room ID is used. For example,
        // roomNo 0 with roomID 5 and 12 online gives the subtitle "ID:5 人数:12".
        long roomId = roomInfo.getRoomNo() > 0? roomInfo.getRoomNo() : roomInfo.getRoomID();
        String subTitle = String.format(Locale.getDefault(), "ID:%d 人数:%d", roomId, roomInfo.getOnlineCount());
        actionBar.setSubTitle(subTitle);
        actionBar.setSubTitleColor(R.color.room_sub_title);
    }

    @Override
    public void onSetSeatInfo(List<SeatStatus> list) {
        //不处理麦位信息返回
    }

    @Override
    public void onRoomOnlineCount(RoomInfo roomInfo) {
        // This repeats onSetRoomInfo's subtitle logic so an online-count update refreshes the ID
        // and count without touching the title.
        long roomId = roomInfo.getRoomNo() > 0? roomInfo.getRoomNo() : roomInfo.getRoomID();
        String subTitle = String.format(Locale.getDefault(), "ID:%d 人数:%d", roomId, roomInfo.getOnlineCount());
        actionBar.setSubTitle(subTitle);
        actionBar.setSubTitleColor(R.color.room_sub_title);
    }

    /**
     * Chat, dice, emotion, task, level, gift, experience and enter/exit messages all return
     * immediately, so this page only reacts to room info and online count.
     */
    @Override
    public void onRecvChatMessage(ChatMessage message) {
        return;
    }

    @Override
    public void onDiceMessage(DickMessage message) {
        return;
    }

    @Override
    public void onEmotionMessage(EmotionMessage message) {
        return;
    }

    @Override
    public void onTaskProcessMessage(TaskProcessMessage message) {
        return;
    }

    @Override
    public void onSetRoomMemberLevel(RoomLevelMessage message) {
        return;
    }

    @Override
    public void onSendGiftMessage(SendGiftMessage sendGiftMessage) {
        return;
    }

    @Override
    public void onSendGiftBroadcastMessage(SendGiftMessage sendGiftMessage, int roomId) {
        return;
    }

    @Override
    public void onSendAllGift(String content, long totalValue, long roomId) {
        return;
    }

    @Override
    public void onUserLevelUpMessage(LevelUpMessage message) {
        return;
    }

    @Override
    public void onUserExpUpMessage(ExpUpMessage message) {
        return;
    }

    @Override
    public void onEnterRoomMessage(UserEnterRoomMessage message) {
        return;
    }

    @Override
    public void onExitRoomMessage(UserExitRoomMessage message) {
        return;
    }

    private void queryFirst() {
        Logger.info(TAG, "RoomMemberFragment::queryFirst type = ROOM_MEMBER_ONLINE");
        // The room ID is read from the RoomLogic singleton at call time, so the query targets
        // whatever room that singleton currently holds.
        roomMemberLogic.queryFirstRoomMemberList(RoomLogic.getInstance().getRoomId());
    }

    private void queryMore() {
        Logger.info(TAG, "RoomMemberFragment::queryMore type = ROOM_MEMBER_ONLINE");
        roomMemberLogic.queryMoreRoomMemberList(RoomLogic.getInstance().getRoomId());
    }

    @Override
    public void onRoomMemberListFail(boolean isFirst) {
        Logger.info(TAG, "RoomMemberFragment::onRoomMemberListFail");
        showError(isFirst);
    }

    @Override
    public void onRoomMemberListInfo(RoomMemberList roomMemberList, boolean isFirst, boolean isINRoom) {
        Logger.info(TAG, "RoomMemberFragment::onRoomMemberListInfo");
        showData(roomMemberList, isFirst, isINRoom);
    }

    private void showData(RoomMemberList roomMemberList, boolean isFirst, boolean isINRoom) {
        Logger.info(TAG, "RoomMemberFragment::showData");
        // 显示数据视图
        pullToLoadView.setMore(isINRoom);
        // A first-page result replaces the adapter contents, and a later page is appended to them.
        // A refresh therefore discards earlier pages.
        if (isFirst) {
            adapter.setItems(roomMemberList.getList());
        } else {
            adapter.addItems(roomMemberList.getList());
        }
        pullToLoadView.setLoading(false);
        pullToLoadView.setComplete();
    }

    private void showError(boolean isFirst) {
        Logger.info(TAG, "RoomMemberFragment::showError");
        // 显示网络错误页面
        if (isFirst) {
            pullToLoadView.setRefreshError();
        } else {
            pullToLoadView.setLoading(false);
            pullToLoadView.setComplete();
            ToastHelper.toastBottom(getContext(), R.string.load_fail);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onHide() {
        super.onHide();
    }

    @Override
    protected void onShow() {
        super.onShow();
        //进入房间
        RoomLogic.getInstance().enterRoom();
        queryFirst();
    }

    @Override
    public void onBackClicked() {
        // The action bar's back button goes back from this page, and the menu button does nothing.
        back();
    }

    @Override
    public void onMenuClicked() {
    }
}
