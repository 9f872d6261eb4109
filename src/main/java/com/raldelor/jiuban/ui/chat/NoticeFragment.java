/*
 * Shows the notification list in a pull-to-load view and reacts to taps on its entries.
 * onCreateView wires the adapter and pull callbacks, clears system notifications and starts the
 * first query. NoticeLogic answers through onNoticeListInfo or onNoticeListFail, and both turn the
 * loading state off. A refresh replaces the adapter's items and a load-more appends to them. Taps
 * open a screen chosen by notice type, and an approved family application updates its row in
 * place.
 */
package com.raldelor.jiuban.ui.chat;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.raldelor.jiuban.R;
import com.raldelor.jiuban.actionbar.ActionBarActivity;
import com.raldelor.jiuban.actionbar.ActionBarFragment;
import com.raldelor.jiuban.api.bean.NoticeList;
import com.raldelor.jiuban.api.bean.Room;
import com.raldelor.jiuban.base.BaseLinearLayoutManager;
import com.raldelor.jiuban.logic.NoticeLogic;
import com.raldelor.jiuban.logic.callback.FamilyCallback;
import com.raldelor.jiuban.logic.callback.NoticeCallback;
import com.raldelor.jiuban.ui.adapter.NoticeAdapter;
import com.raldelor.jiuban.ui.openim.custom.CustomSampleHelper;
import com.raldelor.jiuban.ui.room.logic.SimpleJoinRoomImp;
import com.raldelor.jiuban.ui.room.logic.core.RoomLogic;
import com.raldelor.jiuban.ui.utils.UIHelper;
import com.galnoro.common.commonUtils.logUtils.Logs;
import com.galnoro.common.commonUtils.uiUtils.ToastHelper;
import com.galnoro.report.ReportHelp;
import com.galnoro.uibase.widget.pulltoloadview.PullCallback;
import com.galnoro.uibase.widget.pulltoloadview.PullToLoadView;

/**
 * 通知中心界面
 */
public class NoticeFragment extends ActionBarFragment implements NoticeCallback.NoticeListInfo, FamilyCallback.PassFamilyApply, NoticeCallback.OnItemClick {
    @BindView(R.id.pullToLoadView)
    PullToLoadView pullToLoadView;
    private NoticeAdapter adapter = new NoticeAdapter();
    private final static String TAG = "NoticeFragment";
    private NoticeLogic noticeLogic;
    /**
     * Its onStart and onStop follow the fragment's onResume and onPause, and it is released in
     * onDestroy.
     */
    private SimpleJoinRoomImp joinRoomImp;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pull_refresh_recyclerview, container, false);
        setHasOptionsMenu(true);
        setTitle(R.string.notification_center);
        inject(this, view);
        pullToLoadView.getRecyclerView().setLayoutManager(new BaseLinearLayoutManager(getContext()));
        pullToLoadView.setAdapter(adapter);
        // NoticeLogic must be fetched before the pull callbacks and the first query below use it.
        noticeLogic = getLogic(NoticeLogic.class);
        joinRoomImp = new SimpleJoinRoomImp(this);
        // System notifications are cleared and the unread count is handed to the adapter each time
        // the view is built, and again on every refresh.
        noticeLogic.clearNotification(NoticeLogic.NOTICE_SYSTEM);
        adapter.setUnreadCount(noticeLogic.getUnreadInfo().getSysMsg());
        CustomSampleHelper.markReadedNotificationCenter();
        pullToLoadView.setPullCallback(new PullCallback() {
            @Override
            public void onLoadMore() {
                Logs.d(TAG, "onLoadMore");
                // Loading stays on until onNoticeListInfo or onNoticeListFail clears it.
                pullToLoadView.setLoading(true);
                noticeLogic.queryMoreNoticeList();
            }

            @Override
            public void onRefresh() {
                Logs.d(TAG, "onRefresh");
                pullToLoadView.setLoading(true);
                // Unlike load-more, a refresh also re-reads the unread count and clears system
                // notifications again.
                noticeLogic.queryFirstNoticeList();
                adapter.setUnreadCount(noticeLogic.getUnreadInfo().getSysMsg());
                noticeLogic.clearNotification(NoticeLogic.NOTICE_SYSTEM);
                CustomSampleHelper.markReadedNotificationCenter();
            }
        });
        // Retry from the empty layout repeats the first-page query.
        pullToLoadView.getEmptyLayout().setOnRetryClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                noticeLogic.queryFirstNoticeList();
                pullToLoadView.setLoading(true);
            }
        });
        pullToLoadView.isLoadMoreEnabled(true);
        pullToLoadView.setFirstLoad();
        //进入界面后主动加载
        pullToLoadView.setLoading(true);
        noticeLogic.queryFirstNoticeList();
        return view;
    }

    @Override
    public void onNoticeListFail(boolean first) {
        pullToLoadView.setLoading(false);
        if (first) {
            pullToLoadView.setRefreshError();
        } else {
            ToastHelper.toastBottom(getActivity(), R.string.load_fail);
        }
    }

    @Override
    public void onNoticeListInfo(NoticeList noticeList, boolean refresh, boolean more) {
        // more sets whether further pages can be pulled; a refresh replaces the items, and
        // otherwise the page is appended.
        pullToLoadView.setMore(more);
        if (refresh) {
            adapter.setItems(noticeList.getList());
        } else {
            adapter.addAll(noticeList.getList());
        }
        pullToLoadView.setLoading(false);
        pullToLoadView.setComplete();
    }

    @Override
    public void onPassFamilyApplySuccess(long familyID, String userName) {
        // A negative position means the application is not in the list, so nothing changes.
        // Otherwise the entry's apply status is set to 1 in place and only that row is rebound.
        int position = adapter.findFamilyItemPostion(familyID, userName);
        if (position >= 0) {
            NoticeList.NoticeEntity noticeInfo = adapter.getItem(position);
            noticeInfo.getNoticeContent().setApplyStatus(1);
            adapter.notifyItemChanged(position);
        }
    }

    @Override
    public void onPassFamilyApplyFail(int code, String message) {
        // TextUtils.isEmpty covers both null and empty messages, which fall back to the fixed
        // failure text.
        if (TextUtils.isEmpty(message)) {
            ToastHelper.toastBottom(getContext(), R.string.notice_apply_family_failed);
        } else {
            ToastHelper.toastBottom(getContext(), message);
        }
    }


    /**
     * This field is static, so the tap throttle is shared by every NoticeFragment instance.
     */
    private static long lastClickTime;

    private static final int MIN_CLICK_DELAY_TIME = 500;

    @Override
    public void onItemClick(View view, NoticeList.NoticeEntity entity) {
        // Taps closer than MIN_CLICK_DELAY_TIME to the last accepted tap are dropped. Example:
        // after a tap accepted at 1000 ms, a tap at 1300 ms is dropped (300 < 500), and one at
        // 1600 ms passes, because rejected taps do not move lastClickTime.
        long curClickTime = System.currentTimeMillis();
        long clickInterval = curClickTime - lastClickTime;
        if (clickInterval < MIN_CLICK_DELAY_TIME) {
            return;
        }
        lastClickTime = curClickTime;
        // 按通知类型跳转
        if (entity.getNoticeType() == 1) {
            UIHelper.startWebBrowser(getContext(), entity.getNoticeContent().getUrl(), entity.getNoticeContent().getTitle());
        } else if (entity.getNoticeType() == 3 || entity.getNoticeType() == 2) {
            // Types 2 and 3 enter the notice's room. A locked value of 1 opens the password dialog
            // first; any other value joins directly and reports the notice_joinroom event. Types
            // other than 1, 2, 3, 13 and 20 do nothing.
            if (entity.getNoticeContent().getLocked() == 1) {
                Room roomInfo = new Room();
                roomInfo.setRoomID(entity.getNoticeContent().getRoomID());
                roomInfo.setLocked(entity.getNoticeContent().getLocked());
                UIHelper.startEnterRoomPasswordDialog((ActionBarActivity) getActivity(), roomInfo);
            } else {
                RoomLogic.getInstance().joinRoom(entity.getNoticeContent().getRoomID());
                ReportHelp.onEvent(getContext(), "notice_joinroom");
            }
        } else if (entity.getNoticeType() == 20) {
            UIHelper.startLevelActivity(getContext());
        } else if (entity.getNoticeType() == 13) {
            // The family id is narrowed from long to int for this call.
            UIHelper.startFamilyMainActivity(getContext(), (int) entity.getNoticeContent().getFamilyID());
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        joinRoomImp.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
        joinRoomImp.onStart();
    }

    @Override
    public void onDestroy() {
        joinRoomImp.onDestroy();
        super.onDestroy();
    }

}
