/*
 * Declares listener interfaces nested in UserCallback for user data operations: profile updates,
 * single and multiple user lookups, space info, photo edits, relation counts, level and VIP data,
 * location hiding and diamond claims. Most interfaces pair a success method with a failure method,
 * but UserSpaceInfo and RelationNum have only a success method. UserInfoResult carries the uid on
 * both success and failure. Photo successes carry the photo id, while photo failures carry
 * nothing.
 */
package com.raldelor.jiuban.logic.callback;

import com.raldelor.jiuban.api.bean.DiamondResult;
import com.raldelor.jiuban.api.bean.HttpResult;
import com.raldelor.jiuban.api.bean.Level;
import com.raldelor.jiuban.api.bean.RelationCount;
import com.raldelor.jiuban.api.bean.SpaceInfo;
import com.raldelor.jiuban.api.bean.UserInfo;
import com.raldelor.jiuban.api.bean.VipInfo;

import java.util.List;

    public interface UserCallback {
        public interface UpdateUserInfo {
            public void onUpdateUserInfo();

            /**
             * Only the failure carries a message string; success has no arguments.
             */
            public void onUpdateUserInfoFail(String msg);
        }

        public interface UserInfoResult {
            public void onUserInfo(long uid, UserInfo userInfo);

            public void onUserInfoFail(long uid);

        }

        public interface MutiUserInfoResult {
            public void onMutiUserInfo(List<UserInfo> list);

            public void onMutiUserInfoFail();

        }

        public interface UserSpaceInfo {
            public void onUserSpaceInfo(long uid, SpaceInfo info);

        }

        public interface PhotoInfo {
            /**
             * Add and update both return the photo id with its url, while delete returns only the
             * id.
             */
            public void onAddedPhoto(int pid, String url);

            public void onAddedPhotoFail();

            public void onUpdatePhoto(int pid, String url);

            public void onUpdatePhotoFail();

            public void onDeletePhoto(int pid);

            public void onDeletePhotoFail();

        }

        public interface RelationNum {
            public void onRelationNum(RelationCount count);
        }

        public interface LevelInfoResult {

            public void onLevelInfoSuccess(Level level);

            public void onLevelInfoFail();
        }

        public interface VipInfoResult {
            public void onVipInfoSuccess(VipInfo info);

            public void onVipInfoFail();
        }
        public interface VipOpenResult {
            /**
             * The month count is passed together with the raw HttpResult.
             */
            public void onVipOpenSuccess(int months, HttpResult info);

            public void onVipOpenFail();
        }

        public interface LocationHideResult {
            /**
             * The hide value is passed together with the raw HttpResult.
             */
            public void onLocationHideSuccess(int hide, HttpResult info);

            public void onLocationhideFailed();
        }

        public interface ReceiveDiamondResult {
            public void onReceiveDiamondSuccess(DiamondResult result);

            public void onReceiveDiamondFail();
        }

    }
