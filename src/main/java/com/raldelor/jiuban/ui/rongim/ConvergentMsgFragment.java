package com.raldelor.jiuban.ui.rongim;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raldelor.jiuban.R;
import com.raldelor.jiuban.actionbar.ActionBarFragment;
import com.raldelor.jiuban.common.notification.NotificationCenter;
import com.raldelor.jiuban.logic.AppLogic;
import com.raldelor.jiuban.logic.NoticeLogic;
import com.raldelor.jiuban.logic.callback.NoticeCallback;
import com.raldelor.jiuban.service.message.protocol.NoticeMessage;
import com.raldelor.jiuban.ui.utils.UIHelper;
import com.galnoro.common.commonUtils.log.Logger;

import io.rong.imkit.RongIM;
import io.rong.imkit.fragment.ConversationListFragment;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

/**
 * description：集合类消息页面fragment（系统通知、融云消息）
 */
public class ConvergentMsgFragment extends ActionBarFragment
        implements View.OnClickListener, NoticeCallback.IMMessageNotice {

    private static final String TAG = "ConvergentMsgFragment";

    private NoticeLogic noticeLogic;
    private RelativeLayout rl_sys_notice;       //系统消息
    private RelativeLayout rl_message;          //融云消息
    private TextView tv_sys_notice_badage;
    private TextView tv_message_badage;

    public ConvergentMsgFragment() {
        super();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_convergent_msg, container, false);
        // Fetched here because onResume and onGetUnreadInfo read it and expect it to be set.
        noticeLogic = AppLogic.INSTANCE.getLogic(NoticeLogic.class);
        setHasOptionsMenu(false);
        rl_sys_notice = (RelativeLayout) view.findViewById(R.id.rl_sys_notice);
        rl_message = (RelativeLayout) view.findViewById(R.id.rl_message);
        tv_sys_notice_badage = (TextView) view.findViewById(R.id.tv_sys_notice_badage);
        tv_message_badage = (TextView) view.findViewById(R.id.tv_message_badage);

        rl_sys_notice.setOnClickListener(this);
        rl_message.setOnClickListener(this);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registered in onStart and removed in onStop, so badge pushes through onUnReadMessage
        // arrive only between these two calls. onResume re-reads the counts to cover changes made
        // while stopped.
        NotificationCenter.INSTANCE.addObserver(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The system notice badge comes from NoticeLogic's local counts. The message badge is
        // filled later, when RongIM answers asynchronously.
        onGetUnreadInfo();

        RongIM.getInstance().getTotalUnreadCount(new RongIMClient.ResultCallback<Integer>() {
            @Override
            public void onSuccess(Integer unreadCount) {
                // Zero or a negative count hides the badge. Counts above 99 show "99+", so 150
                // shows "99+" and 42 shows "42".
                if(unreadCount>0){
                    String badge = unreadCount>99? "99+" : String.valueOf(unreadCount);
                    tv_message_badage.setText(badge);
                    tv_message_badage.setVisibility(View.VISIBLE);
                }else {
                    tv_message_badage.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(RongIMClient.ErrorCode e) {

            }
        });
    }

    @Override
    public void onStop() {
        super.onStop();
        NotificationCenter.INSTANCE.removeObserver(this);
    }

    /*
     * 点击事件:系统通知、融云消息
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_sys_notice:
                UIHelper.startNotifyActivity(getContext());
                break;
            case R.id.rl_message:
                UIHelper.startImConversationListActivity(getContext());
                break;
        }
    }

    /*
     * 设置会话列表界面，并用Fragment的形式加载。
     *
     * @return  会话列表的Fragment
     */
    private ConversationListFragment getConversationList() {
        ConversationListFragment fragment = new ConversationListFragment();
        Uri uri = Uri.parse("rong://" + getContext().getApplicationInfo().packageName).buildUpon()
                .appendPath("conversationlist")
                .appendQueryParameter(Conversation.ConversationType.PRIVATE.getName(), "false") //设置私聊会话非聚合显示
                .appendQueryParameter(Conversation.ConversationType.GROUP.getName(), "false")//设置群组会话非聚合显示
                .appendQueryParameter(Conversation.ConversationType.PUBLIC_SERVICE.getName(), "false")//设置公共服务号会话非聚合显示
                .appendQueryParameter(Conversation.ConversationType.APP_PUBLIC_SERVICE.getName(), "false")//设置订阅号会话非聚合显示
                .appendQueryParameter(Conversation.ConversationType.SYSTEM.getName(), "true")//设置系统会话聚合显示
                .build();
        fragment.setUri(uri);

        return fragment;
    }

    private void onGetUnreadInfo() {
        Logger.info(TAG,"LeftFragment::onGetUnreadInfo");
        NoticeMessage.UnreadCountEntity unreadInfo = noticeLogic.getUnreadInfo();
        // The badge shows if any of the three counts is positive, and the number shown is their
        // sum. For example, family 3, system 2 and message 100 give 105, shown as "99+".
        if(unreadInfo.getFamily() >0|| unreadInfo.getSysMsg() >0 || unreadInfo.getMessage() >0){
            int unreadCount = unreadInfo.getFamily()+unreadInfo.getSysMsg()+unreadInfo.getMessage();
            String badge = unreadCount>99? "99+" : String.valueOf(unreadCount);
            tv_sys_notice_badage.setText(badge);
            tv_sys_notice_badage.setVisibility(View.VISIBLE);
        }else {
            tv_sys_notice_badage.setVisibility(View.GONE);
        }
    }

    @Override
    public void onUnReadMessage(NoticeLogic.ConvergentMsgNotice tag, int nCount) {
        // The text is built once, but only the badge matching the tag is updated. Other tag values
        // change nothing.
        String badge = nCount>99? "99+" : String.valueOf(nCount);
        switch (tag){
            case NOTICE_SYSTEM:
                if(nCount >0){
                    tv_sys_notice_badage.setText(badge);
                    tv_sys_notice_badage.setVisibility(View.VISIBLE);
                }else {
                    tv_sys_notice_badage.setVisibility(View.GONE);
                }
                break;
            case NOTICE_RONGIM_MSG:
                if(nCount >0){
                    tv_message_badage.setText(badge);
                    tv_message_badage.setVisibility(View.VISIBLE);
                }else {
                    tv_message_badage.setVisibility(View.GONE);
                }
                break;
        }
    }
}
