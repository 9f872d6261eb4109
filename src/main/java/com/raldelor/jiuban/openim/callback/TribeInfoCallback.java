/*
 * Groups the listener interfaces that tribe features use to report their outcomes. Every nested
 * interface except the change listener pairs a success method with an error method that takes a
 * code and a message. Most success methods receive the tribe id plus the raw results as varargs.
 * The accept and reject listeners also pass the system message they acted on, and a few success
 * methods pass typed values instead of raw results.
 */
package com.raldelor.jiuban.openim.callback;

import com.alibaba.mobileim.gingko.model.tribe.YWTribeMember;
import com.alibaba.mobileim.gingko.presenter.tribe.IYWTribeChangeListener;
import com.alibaba.mobileim.lib.model.message.YWSystemMessage;

public interface TribeInfoCallback {

    /**
     * Adds no methods to the SDK's tribe change listener; it only gives that listener a name
     * inside this interface.
     */
    interface TribeChangeListener extends IYWTribeChangeListener {

    }

    /**
     * 同意群审请求处理
     */
    interface TribeAcceptResult {
        /**
         * Receives the system message for the accepted request, along with the raw results.
         */
        void onTribeAcceptSuccess(YWSystemMessage ywSystemMessage, Object... results);

        void onTribeAcceptFail(int errorCode, String description);
    }


    /**
     * 拒绝群审请求处理
     */
    interface TribeRejectResult {
        void onTribeRejectSuccess(YWSystemMessage ywSystemMessage, Object... results);

        void onTribeRejectFail(int errorCode, String description);
    }

    /**
     * Join outcome; success reports the id of the tribe that was joined.
     */
    interface TribeJoinResult {
        void onTribeJoinSuccess(long tribeId, Object... results);

        void onTribeJoinFail(int errorCode, String description);

    }

    /**
     * 获取服务器所有群回调。
     */
    interface GetAllTribesFromServer {
        void onGetAllTribesFromServerSuccess(Object... results);

        void onGetAllTribesFromServerError(int errorCode, String description);
    }

    /**
     * 群消息接收设置回调
     */
    interface TribeMsgRecSet {
        void onTribeMsgRecSetSuccess(long tribeId, Object... results);

        void onTribeMsgRecSetError(int code, String info);
    }

    /**
     * 发言人员回调
     */
    interface TribeMembersFromServer {
        void onTribeMembersFromServerSuccess(long tribeId, Object... results);

        void onTribeMembersFromServerError(int code, String info);
    }

    /**
     * 群详情获取
     */
    interface TribeInfoFromServer {
        void onTribeInfoFromServerSuccess(long tribeId, Object... results);

        /**
         * Unlike most error methods here, a failure also reports which tribe id the lookup was
         * for.
         */
        void onTribeInfoFromServerError(long tribeId, int code, String info);
    }


    /**
     * 群昵称操作 结果回调
     */
    interface TribeNick {
        void onTribeNickSuccess(long tribeId, Object... results);

        void onTribeNickError(int code, String info);
    }


    /**
     * 修改群昵称 结果回调
     */

    interface ModifyTribeNick {
        /**
         * Success passes the new name directly rather than raw results.
         */
        void onModifyTribeNickSuccess(long tribeId, String tribeName);

        void onModifyTribeNickError(int code, String info);
    }


    /**
     * 退群 结果回调
     */
    interface ExitFromTribe {
        /**
         * Only the tribe id is reported on success, with no extra results.
         */
        void onExitFromTribeSuccess(long tribeId);

        void onExitFromTribeError(int code, String info);
    }


    /**
     * 修改群信息 结果回调
     */
    interface ModifyTribeInfo {

        void onModifyTribeInfoSuccess(long tribeId, Object... results);

        void onModifyTribeInfoError(int code, String info);

    }


    /**
     * 获取群成员信息 结果回调
     */
    interface TribeSelfInfo {
        void onTribeSelfInfoSuccess(long tribeId, Object... results);

        /**
         * The error carries the tribe id as well, like the tribe detail lookup.
         */
        void onTribeSelfInfoError(long tribeId, int code, String info);
    }


    /**
     * 群@所有人控制接口    结果回调
     */
    interface TribeAtAllForNormalMembers {
        void onTribeAtAllForNormalMembersSuccess(long tribeId, Object... results);

        void onTribeAtAllForNormalMembersError(int code, String info);

    }


    /**
     * 群审核模式接口设置及获取 结果回调
     */
    interface TribeCheckMode {
        void onTribeCheckModeSuccess(long tribeId, Object... results);

        void onTribeCheckModeError(int code, String info);
    }


    /**
     * 群成员踢出群      结果回调
     */
    interface TribeExpelMember {
        /**
         * Success passes the expelled member as a typed tribe member object.
         */
        void onTribeExpelMemberSuccess(long tribeId, YWTribeMember user);

        void onTribeExpelMemberError(int code, String info);
    }


}
