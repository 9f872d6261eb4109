/*
 * Shows the invite-notification settings: a master switch and a paged list of per-user switches.
 * onCreateView starts the first query; OnNotifyInfo fills the list, replacing items on the first
 * page and appending later ones, while OnNotifyInfoFail shows a retryable error or a toast.
 * Toggling either kind of switch commits the new value through NotifySettingLogic, failed commits
 * are kept in changedNotifys, and onDestroy sends each kept entry again.
 */
package com.raldelor.jiuban.ui.me.setting;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.raldelor.jiuban.R;
import com.raldelor.jiuban.actionbar.ActionBarFragment;
import com.raldelor.jiuban.api.bean.NotifySettingList;
import com.raldelor.jiuban.base.BaseLinearLayoutManager;
import com.raldelor.jiuban.logic.AppLogic;
import com.raldelor.jiuban.logic.NotifySettingLogic;
import com.raldelor.jiuban.logic.callback.NotifySettingCallback;
import com.raldelor.jiuban.ui.adapter.NotifySettingAdapter;
import com.galnoro.common.commonUtils.logUtils.Logs;
import com.galnoro.common.commonUtils.uiUtils.ToastHelper;
import com.galnoro.uibase.widget.pulltoloadview.PullCallback;
import com.galnoro.uibase.widget.pulltoloadview.PullToLoadView;

import java.util.HashMap;
import java.util.Map;

public class NotificationFragment extends ActionBarFragment implements NotifySettingCallback.NotifyInfo,NotifySettingCallback.NotifyChecked
, NotifySettingCallback.NotifyCommitResult{
    private static final String TAG="NotificationFragment";
    CheckBox cbNotifyAll;
    LinearLayout ll_notify_list;
    PullToLoadView notify_list;

    private NotifySettingLogic notifyLogic;
    private NotifySettingAdapter mAdapter;

    //尝试发送失败的配置缓存至此
    private Map<Long,Integer> changedNotifys=new HashMap<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragment_setting_invent_notice,container,false);
        setTitle(R.string.setting_invite_notice);
        setHasOptionsMenu(true);
        inject(this,view);
        notifyLogic= AppLogic.INSTANCE.getLogic(NotifySettingLogic.class);

        mAdapter=new NotifySettingAdapter();
        notify_list.setAdapter(mAdapter);
        notify_list.getRecyclerView().setLayoutManager(new BaseLinearLayoutManager(getContext()));
        notify_list.isPullEnabled(false);
        notify_list.setPullCallback(new PullCallback() {
            @Override
            public void onLoadMore() {
                notifyLogic.queryMoreNotifyInfo();
            }

            @Override
            public void onRefresh() {
                notifyLogic.quryNotifyInfoFirst();
                notify_list.setLoading(true);
            }
        });
        // The empty layout's retry repeats the first query and shows the loading state again, the
        // same steps as the initial load.
        notify_list.getEmptyLayout().setOnRetryClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                notifyLogic.quryNotifyInfoFirst();
                notify_list.setLoading(true);
            }
        });
        notifyLogic.quryNotifyInfoFirst();
        notify_list.setLoading(true);
        return view;
    }

    public void OnNofiticationCheckChanged(CompoundButton compoundButton,boolean isChecked){
        if(isChecked){
            ll_notify_list.setVisibility(View.VISIBLE);
        }else {
            ll_notify_list.setVisibility(View.GONE);
        }
        // The boolean is sent as 1 for on and 0 for off, the same encoding getNotice() uses in
        // fillData.
        notifyLogic.commitNotifySetting(isChecked?1:0);
    }

    @Override
    public void OnNotifyChecked(long userId, boolean isChecked) {
        notifyLogic.commitUserNotifySetting(userId,isChecked?1:0);
    }

    @Override
    public void OnNotifyInfo(NotifySettingList info) {
        fillData(info);
    }
    @Override
    public void OnNotifyInfoFail() {
        showError();
    }

    private void fillData(NotifySettingList info){

        // Only a getMore() value of 1 enables loading further pages.
        notify_list.setMore(info.getMore() == 1);
        // On the first page the master switch comes from getNotice(); if that differs from the
        // current check state, setChecked fires the bound listener, which commits the master value
        // again.
        if(notifyLogic.isFirstLoad()){
            if(info.getNotice()==1){
                cbNotifyAll.setChecked(true);
                ll_notify_list.setVisibility(View.VISIBLE);
            }else {
                cbNotifyAll.setChecked(false);
                ll_notify_list.setVisibility(View.GONE);
            }
            mAdapter.setItems(info.getList());
        }else {
            mAdapter.addItems(info.getList());
        }
        notify_list.setComplete();
        notify_list.setLoading(false);
    }
    private void showError(){

        // A failed first load shows the list's error state with its retry; a failed later page
        // keeps the loaded items and only toasts.
        if(notifyLogic.isFirstLoad()){
            notify_list.setRefreshError();
        }else {
            ToastHelper.toastBottom(getActivity(),R.string.load_fail);
        }
    }

    @Override
    public void onNotifyCommitResultSuccess(long userId, int isNotify) {
        Logs.d(TAG,"onNotifyCommitResultSuccess");
        changedNotifys.remove(userId);
    }

    /**
     * 提交失败的通知配置
     */
    @Override
    public void onNotifyCommitResultFailed(long userId, int isNotify) {
        Logs.d(TAG,String.format("onNotifyCommitResultFailed userId: %d switch: %d",userId,isNotify));
        // put overwrites, so repeated failures for one user keep only the latest value.
        changedNotifys.put(userId,isNotify);
    }

    /**
     * 重新提交之前失败的通知配置
     */
    private void commitFailedSetting(){
        // HashMap iteration order is unspecified, so kept entries are resubmitted in no fixed
        // order.
        for (Map.Entry<Long,Integer> entry : changedNotifys.entrySet()) {
            //总开关
            if(entry.getKey()==-1){
                notifyLogic.commitNotifySetting(entry.getValue());
                continue;
            }
            notifyLogic.commitUserNotifySetting(entry.getKey(),entry.getValue());
        }
    }

    @Override
    public void onDestroy() {
        Logs.d(TAG,"onDestroy commit failed setting");
        // Resubmits the kept failures as the fragment is destroyed; nothing in this method waits
        // for their results.
        commitFailedSetting();
        super.onDestroy();
    }
}
