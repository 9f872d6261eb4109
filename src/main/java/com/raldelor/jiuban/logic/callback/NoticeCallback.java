/*
 * Listener interfaces for notices: unread counts, a prompt to bind a mobile, item clicks, notice
 * list loading, family join and kick notices, task rewards, invites, message updates and unread IM
 * messages. Most declare one event method rather than a success and failure pair; only
 * NoticeListInfo and FamilyNotice have more than one method.
 */
package com.raldelor.jiuban.logic.callback;

import android.view.View;

import com.raldelor.jiuban.api.bean.NoticeList;
import com.raldelor.jiuban.logic.NoticeLogic;
import com.raldelor.jiuban.service.message.protocol.NoticeMessage;

public interface NoticeCallback {

    public interface NoticeInfo {

        public void onGetNoticeInfo(NoticeMessage.UnreadCountEntity unreadCountEntity);
    }

    public interface NoticeBindMobile {

        public void onNoticeBindMobile();
    }

    public interface OnItemClick {

        public void onItemClick(View view, NoticeList.NoticeEntity noticeItem);
    }

    public interface NoticeListInfo {

        /**
         * Both branches carry calledByNoticeView, so a failure can still be routed back to the
         * view that asked; success adds a freshData flag.
         */
        public void onNoticeListInfo(NoticeList noticeList, boolean freshData, boolean calledByNoticeView);

        public void onNoticeListFail(boolean calledByNoticeView);

    }

    public interface FamilyNotice {
        public void onKickoutFamily(String message);

        /**
         * Join success carries the long groupId as well as a message, while a kick and a join
         * failure carry only a message.
         */
        public void onJoinFamilySuccess(String message, long groupId);

        public void onJoinFamilyFailed(String message);
    }

    public interface FamilyTaskReward {

        void onTaskReward(int leagueRoleId, String leagueName);

    }

    public interface InviteNotice {

        public void onInviteNotice(NoticeMessage noticeMessage);

    }

    public interface NoticeMessageUpdate {

        public void onNoticeMessageUpdate();
    }

    public interface IMMessageNotice {

        /**
         * Passes a NoticeLogic.ConvergentMsgNotice object together with an int flag.
         */
        public void onUnReadMessage(NoticeLogic.ConvergentMsgNotice mNoticeObject, int msgFlag);
    }

}
