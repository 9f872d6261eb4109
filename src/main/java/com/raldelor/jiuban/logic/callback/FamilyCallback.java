/*
 * Collects the listener interfaces for family features: creating, applying to, quitting and
 * updating a family, bonuses, tasks, ranks, recommendation, member and manager lists, titles,
 * rooms, and the tribes attached to a family. Many pair a success method with a failure method
 * that carries an int error code and a message string. Every interface that takes a boolean
 * contain passes it to both branches, so the implementer receives it whichever way the request
 * ends. Several success methods echo identifiers such as leagueId, groupId, userId or targetId,
 * which lets the implementer match a result to its request. OnClickMemberItem, ManagerChange and
 * onClickItem carry UI events rather than request results.
 */
package com.raldelor.jiuban.logic.callback;

import android.view.View;

import com.alibaba.mobileim.conversation.YWMessage;
import com.raldelor.jiuban.api.bean.Family;
import com.raldelor.jiuban.api.bean.RankList;
import com.raldelor.jiuban.api.bean.UserInfo;
import com.raldelor.jiuban.logic.data.FamilyEnum;
import com.raldelor.jiuban.ui.family.bean.FamilyRoomAdd;

import java.util.List;

public interface FamilyCallback {

    public static interface CreateFamilyResult {

        /**
         * The errorCode given to onCreateFamilyFail can be compared with this value. As an
         * interface field it is implicitly public static final, so it is read as
         * CreateFamilyResult.ERROR_CODE_NOT_ENOUGH_MONEY.
         */
        public static final int ERROR_CODE_NOT_ENOUGH_MONEY = 104;

        public void onCreateFamilySuccess(int groupId);

        public void onCreateFamilyFail(int errorCode, String message);

    }

    public interface PassFamilyApply {
        /**
         * Success carries a long leagueId plus a reason string, and failure carries an int code
         * with the reason. The league id is long here but int in RecipeBonusFamilyResult.
         */
        public void onPassFamilyApplySuccess(long leagueId, String reason);

        public void onPassFamilyApplyFail(int code, String reason);
    }

    public interface FamilyQuitResult {

        public void onQuitFamilySuccess();

        public void onQuitFamilyFail(int errorCode, String message);
    }

    public interface RecipeBonusFamilyResult {
        /**
         * Both branches carry the int leagueId, so a failure can still be matched to its family.
         * The failure puts errorCode before leagueId, and both are ints.
         */
        public void onRecipeBonusFamilySuccess(Family.RecipeBonusResult result, int leagueId);

        public void onRecipeBonusFamilyFail(int errorCode, int leagueId, String message);
    }

    public interface CheckInFamilyResult {
        public void onCheckInFamilySuccess(String message);

        public void onCheckInFamilyFail(int errorCode, String message);
    }

    public interface UpdateFamilyResult {
        public void onUpdateFamilySuccess();

        public void onUpdateFamilyFail(int errorCode, String message);
    }

    /**
     * Neither branch carries data, unlike its neighbours, whose failures take an error code and a
     * message.
     */
    public interface InviteReportFamilyResult {
        public void onInviteReportFamilySuccess();

        public void onInviteReportFamilyFail();
    }

    public interface FatRedFamilyResult {
        public void onFatRedFamilySuccess();

        public void onFatRedFamilyFail(int errorCode, String message);
    }

    public interface SignFamilyResult {
        public void onSignFamilySuccess();

        public void onSignFamilyFail(int errorCode, String message);
    }

    public interface ApplyFamilyResult {
        public void onApplyFamilySuccess();

        public void onApplyFamilyFail(int errorCode, String message);
    }

    /**
     * The failure method is declared before the success method, and neither takes an argument.
     */
    public interface FamilySubmitNoticeResult {
        void onFamilyNoticeSubmitFailed();

        void onFamilyNoticeSubmitSuccess();
    }


    /**
     * Both branches echo the RecommendType and the contain flag, so a failed request still tells
     * the implementer which recommendation list it was for.
     */
    public interface FamilyRecommendListResult {
        void onFamilyRecommendListFail(FamilyEnum.RecommendType recommendType, boolean contain);

        void onFamilyRecommendListSuccess(Family.FamilyRecommend familyRecommend, FamilyEnum.RecommendType recommendType, boolean contain);
    }


    public interface SearchMemberListResult {
        void onSearchMemberListFail(boolean contain);

        void onSearchMemberListSuccess(Family.SearchMemberResult searchMemberResult, boolean contain);
    }

    /**
     * Unlike the member and search list interfaces, this one takes no contain flag, and it reports
     * failure with an error code and a message.
     */
    public interface FamilyManagerListResult {
        void onManagerListSuccess(Family.ManagerResult managerResult);

        void onManagerListFail(int errCode, String message);
    }

    public interface FamilyMemberListResult {
        void onFamilyMemberListFail(boolean contain);

        void onFamilyMemberListSuccess(Family.MemberResult memberResult, boolean contain);
    }

    /**
     * Success also carries the int leagueId; failure carries only the error code and contain.
     */
    public interface FamilyBonusInfoResult {
        void onFamilyBonusInfoFail(int errorCode, boolean contain);

        void onFamilyBonusInfoSuccess(Family.BonusInfoResult bonusInfoResult, int leagueId, boolean contain);
    }


    /**
     * The send and receive record interfaces share the Family.BonusRecordResult bean and differ
     * only in their method names.
     */
    public interface FamilyBonusSendResult {
        void onFamilyBonusSendFail(boolean contain);

        void onFamilyBonusSendList(Family.BonusRecordResult bonusRecordResult, boolean contain);
    }

    public interface FamilyBonusRecvResult {
        void onFamilyBonusRecvFail(boolean contain);

        void onFamilyBonusRecvList(Family.BonusRecordResult bonusRecordResult, boolean contain);
    }

    public interface FamilyBonusResult {
        void onFamilyBonusFail(boolean contain);

        void onFamilyBonusList(Family.BonusResult bonusResult, boolean contain);
    }


    /**
     * Same shape as FamilyBonusInfoResult: leagueId on success, error code and contain on failure,
     * but success is declared first here.
     */
    public interface FamilyTaskInfoResult {
        void onFamilyTaskInfoSuccess(Family.TaskResult taskResult, int leagueId, boolean contain);

        void onFamilyTaskInfoFail(int errorCode, boolean contain);
    }

    public interface FamilyTypesInfoResult {
        void onFamilyTypesInfoFailed();

        void onFamilyTypesInfoSuccess(Family.TypeResult typeResult);
    }

    public interface FamilyRankInfoResult {
        void onFamilyRankInfoFailed(int errorCode);

        void onFamilyRankInfoSuccess(Family.FamilyRankInfo familyRankInfo, int familyId);
    }

    /**
     * Like FamilyRankInfoResult, success echoes the int familyId, and failure gives an error code
     * without a message.
     */
    public interface FamilyInfoResult {
        void onFamilyInfoFailed(int errorCode);

        void onFamilyInfoSuccess(Family.FamilyInfo familyInfo, int familyId);
    }

    /**
     * ContributeRank, ActiveRank and CharmRank share one shape: a RankList plus the contain flag
     * on success, or only that flag on failure.
     */
    public interface ContributeRank {
        void onContributeRankList(RankList rankList, boolean contain);

        void onContributeRankListFail(boolean contain);
    }

    public interface ActiveRank {
        void onActiveRankList(RankList rankList, boolean contain);

        void onActiveRankListFail(boolean contain);
    }

    public interface CharmRank {
        void onCharmRankList(RankList rankList, boolean contain);

        void onCharmRankListFail(boolean contain);
    }

    public interface FamilyUpdateBulletinResult {
        void onUpdateBulletinSuccess(String result);

        void onUpdateBulletinFail(int errCode, String message);
    }

    public interface FamilyCreateTribeResult {
        /**
         * Success returns the new tribe id as a long. Group ids in the tribe interfaces below are
         * long as well, while user ids are int.
         */
        void onCreateTribeSuccess(long tribeId);

        void onCreateTribeFail(int errCode, String message);
    }

    public interface FamilyDissTribeResult {
        void onDissTribeSuccess(long groupId);

        void onDissTribeFail(int errCode, String message);
    }

    /**
     * SetTribeManger, KickTribeMember and UnSetTribeManger each echo the long groupId and int
     * userId on success, so the implementer can update that member in that group.
     */
    public interface FamilySetTribeMangerResult {
        void onSetTribeMangerSuccess(long groupId, int userId);

        void onSetTribeMangerFail(int errCode, String message);
    }

    public interface FamilyKickTribeMemberResult {
        void onKickTribeMemberSuccess(long groupId, int userId);

        void onKickTribeMemberFail(int errCode, String message);
    }

    public interface FamilyUnSetTribeMangerResult {
        void onUnSetTribeMangerSuccess(long groupId, int userId);

        void onUnSetTribeMangerFail(int errCode, String message);
    }


    public interface FaimlyTribeModifyResult {
        /**
         * Success passes the group's avatar, name and int level along with its id.
         */
        void onTribeModifySuccess(long groupId, String groupAvatar, String groupName, int level);

        void onTribeModifyFail(int errCode, String message);
    }


    public interface FamilyTribeCheckMembersResult {
        /**
         * Success carries the group id, an int status, the manager result and a YWMessage from the
         * Alibaba mobile IM SDK.
         */
        void onTribeCheckMembersSuccess(long groupId, int status, Family.TribeManagerResult result, YWMessage ywMessage);

        void onTribeCheckMembersFail(int errCode, String message);
    }

    public interface FamilyTribeTypeListResult {
        void onTribeTypeListSuccess(List<Family.TribeTypeEntity> result);

        void onTribeTypeListFail(int errCode, String message);
    }

    public interface FamilyReportTribeUiShowResult {
        void onReportTribeUiShowSuccess(long tribeId);

        void onReportTribeUiShowFail(int errCode, String message);
    }

    public interface FamilyGroupListResult {
        void onGroupListSuccess(List<Family.TribeEntity> result);

        void onGroupListFail(int errCode, String message);
    }

    public interface FamilyGroupInfoResult {
        /**
         * The failure method is declared before success; success delivers a single
         * Family.TribeInfoEntiry.
         */
        void onGroupInfoFail(int errCode, String message);

        void onGroupInfoSuccess(Family.TribeInfoEntiry result);
    }

    /**
     * Mixes a result pair with onClickItem, which passes a FamilyRoomAdd item and its checked
     * state, so one implementer handles both selection and submission.
     */
    public interface FamilyRoomAddResult {
        void onFamilyRoomAddSuccess();

        void onFamilyRoomAddFailed(int errCode, String message);

        void onClickItem(FamilyRoomAdd family, boolean ischecked);
    }

    public interface FamilyRoomRemoveResult {
        void onFamilyRoomRemoveSuccess();

        void onFamilyRoomRemoveFailed(int errCode, String message);
    }

    public interface OnClickMemberItem {
        /**
         * Interface methods are implicitly public and abstract, so the explicit modifiers here
         * change nothing.
         */
        public abstract void onMemberItemCLick(View view, UserInfo userInfo);

        public abstract void onMemberItemLongClick(View view, UserInfo userInfo);
    }

    public interface ManagerChange {
        /**
         * Carries no data; it only signals that the manager set changed.
         */
        void onManagerChange();
    }

    /**
     * Every outcome carries the int targetId, so a failure still identifies whose role change it
     * concerns.
     */
    public interface FamilyManagerOperation {
        public abstract void onDelManagerSuccess(int targetId);

        /**
         * Argument order is targetId, errCode, message, as in KickOutMember. Both are ints, so a
         * swap still compiles.
         */
        public abstract void onDelManagerFail(int targetId, int errCode, String message);

        public abstract void onSetManagerSuccess(int targetId);

        public abstract void onSetManagerFail(int targetId, int errCode, String message);
    }

    public interface KickOutMember {
        /**
         * Failure is declared before success here, and targetId leads on both branches.
         */
        public abstract void onKickOutMemberFail(int targetId, int errCode, String message);

        public abstract void onKickOutMemberSuccess(int targetId);
    }

    public interface TitleList {
        public void onTitleListSuccess(Family.FamilyUserTitleList familyUserTitleList);

        public void onTitleListFail(int errCode, String message);
    }

    public interface AddTitle {
        /**
         * AddTitle and EditTitle return the int index and the title text, and DeleteTitle returns
         * only the index, so a title list can update that entry in place.
         */
        public void onAddTitleSuccess(int index, String title);

        public void onAddTitleFail(int errCode, String message);
    }

    public interface DeleteTitle {
        public void onDeleteTitleSuccess(int index);

        public void onDeleteTitleFail(int errCode, String message);
    }

    public interface EditTitle {
        public void onEditTitleSuccess(int index, String title);

        public void onEditTitleFail(int errCode, String message);
    }

    public interface SetTitle {
        /**
         * SetTitle reports the userId and the titleId assigned; UnSetTitle reports only the
         * userId.
         */
        public void onSetTitleSuccess(int userId, int titleId);

        public void onSetTitleFail(int errCode, String message);
    }

    public interface UnSetTitle {
        public void onUnSetTitleSuccess(int userId);

        public void onUnSetTitleFail(int errCode, String message);
    }

}
