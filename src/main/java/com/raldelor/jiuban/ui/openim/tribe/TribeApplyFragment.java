/*
 * Shows one user's request to join a group and lets the viewer agree or refuse it. The request
 * arrives as a system message in the activity intent. onCreateView takes the group id from the
 * message author and the applicant id from OpenImHelper, then looks up both locally and asks the
 * server for the group when none is cached. updateView draws only once user and group are both
 * known; the user-info and group-info callbacks fill in whichever was missing and draw again.
 * Refusing calls reject directly, agreeing runs a member check first, and each success closes the
 * activity.
 */
package com.raldelor.jiuban.ui.openim.tribe;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.gingko.model.tribe.YWTribe;
import com.alibaba.mobileim.lib.model.message.Message;
import com.alibaba.mobileim.lib.model.message.YWSystemMessage;
import com.raldelor.jiuban.R;
import com.raldelor.jiuban.actionbar.ActionBarFragment;
import com.raldelor.jiuban.actionbar.BackHandledInterface;
import com.raldelor.jiuban.api.bean.Family;
import com.raldelor.jiuban.api.bean.UserInfo;
import com.raldelor.jiuban.logic.AppLogic;
import com.raldelor.jiuban.logic.FamilyLogic;
import com.raldelor.jiuban.logic.UserLogic;
import com.raldelor.jiuban.logic.callback.FamilyCallback;
import com.raldelor.jiuban.logic.callback.UserCallback;
import com.raldelor.jiuban.logic.data.FamilyEnum;
import com.raldelor.jiuban.openim.OpenImHelper;
import com.raldelor.jiuban.openim.callback.TribeInfoCallback;
import com.raldelor.jiuban.openim.logic.FamilyTribeLogic;
import com.raldelor.jiuban.openim.logic.OpenImTribeInfoLogic;
import com.raldelor.jiuban.ui.utils.ToolUtil;
import com.raldelor.jiuban.ui.utils.UIHelper;
import com.galnoro.cache.ImageCache;
import com.galnoro.common.commonUtils.uiUtils.ToastHelper;
import com.galnoro.uibase.components.CircleImageView;

import pl.droidsonroids.gif.GifTextView;

public class TribeApplyFragment extends ActionBarFragment implements
        UserCallback.UserInfoResult, TribeInfoCallback.TribeInfoFromServer, TribeInfoCallback.TribeRejectResult,
        FamilyCallback.FamilyTribeCheckMembersResult, TribeInfoCallback.TribeAcceptResult {
    CircleImageView ivAvatar;
    ImageView ivNewUser;
    TextView tvNickName;
    TextView tvGenderAge;
    GifTextView tvLevel;
    TextView tvFamily;
    TextView tvBody;
    LinearLayout llBottomBtn;
    TextView tvSignature;
    TextView tvTitle;
    TextView tvResults;

    private UserLogic userLogic;
    private OpenImTribeInfoLogic tribeInfoLogic;
    private FamilyTribeLogic familyTribeLogic;
    private long mTribeid;
    private int mUserId;
    private UserInfo mUser;
    private YWTribe mTribe;
    private Message mMessage;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host activity must implement BackHandledInterface, or this cast throws
        // ClassCastException as soon as the fragment is created.
        mBackHandledInterface = (BackHandledInterface) getActivity();

        // These logic objects are fetched once here and reused by onCreateView, the click handler
        // and the member-check callback.
        userLogic = getLogic(UserLogic.class);
        tribeInfoLogic = getLogic(OpenImTribeInfoLogic.class);
        familyTribeLogic = getLogic(FamilyTribeLogic.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tribe_apply, container, false);
        inject(this, view);
        setHasOptionsMenu(true);
        setTitle("群申请");
        // The intent must carry a "message" extra holding a Message. updateResult and the click
        // handler later cast it to YWSystemMessage, so it must also be one of those.
        mMessage = (Message) getActivity().getIntent().getSerializableExtra("message");
        // For this message the author id is the group id. Long.valueOf throws
        // NumberFormatException if it is not a plain number.
        mTribeid = Long.valueOf(mMessage.getAuthorId());
        mUserId = Integer.valueOf(OpenImHelper.getFromUserId(mMessage));
        // This can be null, and then nothing is drawn until onUserInfo supplies the user for the
        // same id.
        mUser = userLogic.getUserInfo(mUserId);
        mTribe = OpenImHelper.getTribe(mTribeid);
        // The server is asked only when no local group is found, and its answer arrives in
        // onTribeInfoFromServerSuccess.
        if (mTribe == null) {
            tribeInfoLogic.getTribeInfoFromServer(mTribeid);
        }
        updateView();
        return view;
    }

    /**
     * One handler serves the three views wired in the binding class and tells them apart by id.
     * Any other id is ignored.
     */
    void OnItemClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.btn_refuse:
                tribeInfoLogic.reject((YWSystemMessage) mMessage);
                break;
            case R.id.btn_agree:
                // Agreeing does not accept yet: accept runs later from onTribeCheckMembersSuccess,
                // and only if the check allows it.
                familyTribeLogic.checkGroupMembersAccept(mTribeid, mMessage);
                break;
            case R.id.rl_user_item:
                UIHelper.startProfileActivity(getContext(), mUserId);
                break;
            default:
        }
    }

    /**
     * Returns early until both mUser and mTribe are set. Every field is rewritten on each call, so
     * a second callback just refreshes the screen.
     */
    private void updateView() {
        if (mUser == null || mTribe == null) {
            return;
        }
        tvNickName.setText(mUser.getNick());
        // An empty colour, or one Color.parseColor rejects, falls back to item_title. For example
        // "#FF0000" is applied, while "#12" throws and uses the fallback.
        if (TextUtils.isEmpty(mUser.getNickColor())) {
            tvNickName.setTextColor(ToolUtil.getColor(R.color.item_title));
        } else {
            try {
                tvNickName.setTextColor(Color.parseColor(mUser.getNickColor()));
            } catch (IllegalArgumentException e) {
                tvNickName.setTextColor(ToolUtil.getColor(R.color.item_title));
                e.printStackTrace();
            }
        }
        tvSignature.setText(mUser.getSignature());
        tvGenderAge.setText(String.valueOf(mUser.getAge()));
        // Only the value 1 shows the new-user badge; any other value hides it.
        if (mUser.getIsnew() == 1) {
            ivNewUser.setVisibility(View.VISIBLE);
        } else {
            ivNewUser.setVisibility(View.GONE);
        }
        // Gender 0 gets the male icon and background, and every other value gets the female ones.
        if (mUser.getGender() == 0) {
            tvGenderAge.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_male, 0, 0, 0);
            tvGenderAge.setBackgroundResource(R.drawable.gender_bg_male);
        } else {
            tvGenderAge.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_female, 0, 0, 0);
            tvGenderAge.setBackgroundResource(R.drawable.gender_bg_female);
        }
        // The tag keeps the last raw avatar URL, so a repeat call with the same avatar does not
        // reload the image. A URL like ".../a" is loaded as ".../a_180x180.jpeg", except URLs
        // containing that one host, which are loaded unchanged.
        if (!TextUtils.equals((String) ivAvatar.getTag(), mUser.getAvatar())) {
            ImageCache.getInstance().displayImage(mUser.getAvatar()
                    + (mUser.getAvatar().indexOf("thirdwx.qlogo.cn") >= 0 ? "" : "_180x180.jpeg"), ivAvatar);
            ivAvatar.setTag(mUser.getAvatar());
        }

        tvLevel.setText(tvLevel.getResources().getString(R.string.level_pattern, mUser.getLevel()));
        tvLevel.setBackgroundResource(ToolUtil.getLevelBackgroud(mUser.getLevel()));

        FamilyLogic familyLogic = AppLogic.INSTANCE.getLogic(FamilyLogic.class);
        FamilyEnum.UserStatus status = familyLogic.getUserStatus(mUser);
        FamilyEnum.UserLevel level = familyLogic.getUserLevel(mUser);
        // The family badge shows only for JOINED users. Owner and VP get their own colours, and
        // everyone else gets the plain family style.
        if (status == FamilyEnum.UserStatus.JOINED) {
            tvFamily.setVisibility(View.VISIBLE);
            tvFamily.setText(mUser.getFamily().getName());
            if (level == FamilyEnum.UserLevel.FAMILY_OWNER) {
                tvFamily.setBackgroundResource(R.drawable.family_ow_bg);
                tvFamily.setTextColor(tvFamily.getResources().getColor(R.color.family_icon_name_ow));
            } else if (level == FamilyEnum.UserLevel.FAMILY_VP) {
                tvFamily.setBackgroundResource(R.drawable.family_vp_bg);
                tvFamily.setTextColor(tvFamily.getResources().getColor(R.color.family_icon_name_vp));
            } else {
                tvFamily.setBackgroundResource(R.drawable.family_name_bg);
                tvFamily.setTextColor(tvFamily.getResources().getColor(R.color.family_icon_name));
            }
        } else {
            tvFamily.setVisibility(View.GONE);
        }

        tvTitle.setText(Html.fromHtml(getString(R.string.tribe_apply_title, mTribe.getTribeName())));

        // Empty extra info from the applicant is replaced by a fixed placeholder text.
        if (TextUtils.isEmpty(mMessage.getTribeExtraInfo())) {
            tvBody.setText("无");
        } else {
            tvBody.setText(mMessage.getTribeExtraInfo());
        }
        updateResult();
    }

    /**
     * An accepted or ignored request hides the buttons and shows the outcome text instead, so it
     * cannot be answered twice. Otherwise the buttons are shown.
     */
    private void updateResult() {
        YWSystemMessage message = (YWSystemMessage) mMessage;
        if (message.isAccepted()) {
            tvResults.setText(getString(R.string.tribe_result_agree));
            llBottomBtn.setVisibility(View.GONE);
            tvResults.setVisibility(View.VISIBLE);
        } else if (message.isIgnored()) {
            tvResults.setText(getString(R.string.tribe_result_refuse));
            llBottomBtn.setVisibility(View.GONE);
            tvResults.setVisibility(View.VISIBLE);
        } else {
            tvResults.setVisibility(View.GONE);
            llBottomBtn.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onUserInfo(long userId, UserInfo userInfo) {
        // The ids are checked so that results meant for other users are ignored. The int mUserId
        // is widened to long for the comparison.
        if (userId == mUserId) {
            this.mUser = userInfo;
            updateView();
        }
    }

    @Override
    public void onUserInfoFail(long userId) {
        if (userId == mUserId) {
            ToastHelper.toastBottom(getContext(), "获取用户数据失败");
        }
    }

    @Override
    public void onTribeInfoFromServerSuccess(long tribeId, Object... object) {
        if (tribeId == mTribeid) {
            // The first extra argument is taken to be the YWTribe, and a different type would
            // throw ClassCastException here.
            this.mTribe = (YWTribe) object[0];
            updateView();
        }
    }

    @Override
    public void onTribeInfoFromServerError(long tribeId, int error, String msg) {
        if (tribeId == mTribeid) {
            if (TextUtils.isEmpty(msg)) {
                ToastHelper.toastBottom(getContext(), "获取群数据失败");
            } else {
                ToastHelper.toastBottom(getContext(), msg);
            }
        }
    }

    @Override
    public void onTribeRejectFail(int error, String msg) {
        if (TextUtils.isEmpty(msg)) {
            ToastHelper.toastBottom(getContext(), "操作失败");
        } else {
            ToastHelper.toastBottom(getContext(), msg);
        }
    }

    @Override
    public void onTribeRejectSuccess(YWSystemMessage message, Object... object) {
        ToastHelper.toastBottom(getContext(), "拒绝申请");
        // Both success callbacks close the hosting activity, so the screen never shows the updated
        // result itself.
        getActivity().finish();
    }

    @Override
    public void onTribeAcceptFail(int error, String msg) {
        if (TextUtils.isEmpty(msg)) {
            ToastHelper.toastBottom(getContext(), "操作失败");
        } else {
            ToastHelper.toastBottom(getContext(), msg);
        }
    }

    @Override
    public void onTribeAcceptSuccess(YWSystemMessage message, Object... object) {
        ToastHelper.toastBottom(getContext(), "同意加入");
        getActivity().finish();
    }

    @Override
    public void onTribeCheckMembersFail(int error, String msg) {
        if (TextUtils.isEmpty(msg)) {
            ToastHelper.toastBottom(getContext(), "操作失败");
        } else {
            ToastHelper.toastBottom(getContext(), msg);
        }
    }

    @Override
    public void onTribeCheckMembersSuccess(long id, int tribeType, Family.TribeManagerResult result, YWMessage message) {
        if (id != mTribeid) {
            return;
        }
        // Accept is sent only for group type 2 with a non-negative status. Any other type or a
        // negative status does nothing and shows no message. It uses the message handed back by
        // the check, not mMessage.
        if (tribeType == 2) {
            if (result.getSucstatus() >= 0) {
                tribeInfoLogic.accept((YWSystemMessage) message);
            }
        }
    }
}
