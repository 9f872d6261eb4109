package com.raldelor.jiuban.ui.family.logic;

import android.view.View;

import com.raldelor.jiuban.api.bean.UserInfo;

/**
 * Groups the listener interfaces for family screens. Each nested interface pairs a success
 * callback with a failure callback for one operation or list load.
 */
public interface FamilyCallback {
    /**
     *创建家族返回
     */
    interface CreateFamilyResult {
        /**
         * 创建家族成功
         */
        void onCreateFamilySuccess();
        /**
         * The errorCode passed to onCreateFamilyFail can be compared against this constant. Other
         * codes have no named constant here.
         */
        int ERROR_CODE_NOT_ENOUGH_MONEY = 104;
        /**
         * Called with the failure code when creating a family fails. Implementers should check it
         * against ERROR_CODE_NOT_ENOUGH_MONEY before treating the failure as generic.
         */
        void onCreateFamilyFail(int errorCode);
    }

    /**
     *申请加入家族结果
     */
    interface AddFamilyResult {
        /**
         * 申请成功
         */
        void onAddFamilySuccess();

        /**
         * 申请失败
         */
        void onAddFamilyFail();
    }

    /**
     *家族列表
     */
    interface RecommendInfo {
        /**
         * 第一次家族列表加载成功
         * @param recommendList 家族列表实体结果
         * @param hasMore 有无更多
         */
        void onFirstRecommendListSuccess(FamilyInfo.RecommendResult recommendList, boolean hasMore);
        /**
         * 第一次家族列表加载失败
         */
        void onFirstRecommendListFail();

        /**
         * 加载更多 家族列表加载成功
         * @param recommendInfo 更多的家族列表 实体结果
         * @param hasMore 有无更多
         */
        void onMoreRecommendListSuccess(FamilyInfo.RecommendResult recommendInfo, boolean hasMore);

        /**
         * 加载更多失败
         */
        void onMoreRecommendListFail();
    }

    /**
     * 批准申请
     */
    interface PassFamilyApply {
        /**
         * 批准失败
         */
        void onPassFamilyApplyFail();

        /**
         * 批准成功
         * @param uid 用户ID
         */
        void onPassFamilyApplySuccess(long uid, String address);
    }

    /**
     * 踢出家族成员
     */
    interface KickOutMember {
        /**
         * 踢出成功
         * @param uid 用户ID
         */
        void onKickOutMemberSuccess(int uid);

        /**
         * 踢出失败
         */
        void onKickOutMemberFail(int uid, int errorCode, String message);
    }

    /**
     * 家族信息
     */
    interface FamilyInfoResult {
        /**
         * 家族信息
         * @param info 家族信息 实体结果
         */
        void onFamilyInfoSuccess(FamilyInfo.FamilyResult info);

        /**
         * 家族信息加载失败
         */
        void onFamilyInfoFail();
    }

    /**
     * 家族操作
     */
    interface FamilyOperation {
        /**
         * 退出家族成功
         */
        void onQuitFamilySuccess();

        /**
         * 退出家族失败
         */
        void onQuitFamilyFail(int errorCode);
    }

    /**
     *家族管理员操作
     */
    interface FamilyManagerOperation {
        /**
         * 删除管理员成功
         * @param uid 用户ID
         */
        void onDelManagerSuccess(int uid);

        /**
         * 删除管理员失败
         * @param uid 用户ID
         * @param errorCode 错误码
         * @param message 错误信息
         */
        void onDelManagerFail(int uid,int errorCode,String message);

        /**
         * 设置管理员成功
         * @param uid 用户ID
         */
        void onSetManagerSuccess(int uid);

        /**
         * 设置管理员失败
         * @param uid 用户ID
         * @param errorCode 错误码
         * @param message 错误信息
         */
        void onSetManagerFail(int uid,int errorCode,String message);
    }

    /**
     * 家族更新
     */
    interface UpdateFamilyResult {
        /**
         * 家族更新 success
         */
        void onUpdateFamilySuccess();

        /**
         *  家族更新失败
         * @param errorCode 错误码
         */
        void onUpdateFamilyFail(int errorCode);
    }

    /**
     * 加载家族成员列表
     */
    interface MemberInfo {
        /**
         * 加载家族成员列表成功
         * @param familyMembers 家族成员信息
         * @param hasMore 是否更多
         */
        void onFirstMemberInfoSuccess(FamilyInfo familyMembers, boolean hasMore);

        /**
         * 加载家族成员列表失败
         */
        void onFirstMemberInfoFail();

        /**
         * 加载更多家族成员成功
         * @param familyMembers 家族成员信息
         * @param hasMore 是否更多
         */
        void onMoreMemberInfoSuccess(FamilyInfo familyMembers, boolean hasMore);

        /**
         * 加载更多成员失败
         */
        void onMoreMemberInfoFail();
    }

    /**
     *  事件监听
     */
    interface OnClickMemberItem {
        /**
         * item 选择
         * @param sharedView item样式
         * @param userInfo 用户信息
         */
        void onMemberItemCLick(View sharedView, UserInfo userInfo);

        /**
         * 监听 item长按事件
         * @param sharedView item 样式
         * @param userInfo 用户信息
         */
        void onMemberItemLongClick(View sharedView, UserInfo userInfo);
    }

}
