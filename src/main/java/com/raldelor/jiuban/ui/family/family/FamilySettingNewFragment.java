/*
 * Lets the owner of a family change the family's icon, name, notice and types, or dismiss the
 * family. onCreateView checks the current user's level. Only for an owner does it deep-copy the
 * family into the working copy `family` and fill the views; any other user's activity is finished.
 * Each dialog or menu writes its result into that copy, and submitEditInfo sends the whole copy
 * through FamilyLogic. The fragment registers as a NotificationCenter observer only between
 * onResume and onPause, and the callback methods at the bottom handle update, dismiss, type-list
 * and user-info results. Update results trigger a fresh user-info query, and onUserInfo replaces
 * the working copy with what comes back.
 */
package com.raldelor.jiuban.ui.family.family;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raldelor.jiuban.R;
import com.raldelor.jiuban.actionbar.ActionBarFragment;
import com.raldelor.jiuban.api.bean.Family;
import com.raldelor.jiuban.api.bean.UserInfo;
import com.raldelor.jiuban.common.notification.NotificationCenter;
import com.raldelor.jiuban.logic.FamilyLogic;
import com.raldelor.jiuban.logic.NoticeLogic;
import com.raldelor.jiuban.logic.UserLogic;
import com.raldelor.jiuban.logic.callback.FamilyCallback;
import com.raldelor.jiuban.logic.callback.UserCallback;
import com.raldelor.jiuban.logic.data.FamilyEnum;
import com.raldelor.jiuban.ui.dialog.ConfirmDialog;
import com.raldelor.jiuban.ui.dialog.EditBodyDialog;
import com.raldelor.jiuban.ui.dialog.EditNameDialog;
import com.raldelor.jiuban.ui.utils.ToolUtil;
import com.raldelor.jiuban.ui.utils.UIHelper;
import com.raldelor.jiuban.widget.family.typemenu.FamilyBottomTypeMenu;
import com.galnoro.cache.ImageCache;
import com.galnoro.common.commonUtils.log.Logger;
import com.galnoro.common.commonUtils.uiUtils.BasicUiUtils;
import com.galnoro.common.commonUtils.uiUtils.ToastHelper;
import com.galnoro.uibase.components.CircleImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 家族设置(New)
 */
public class FamilySettingNewFragment extends ActionBarFragment implements FamilyCallback.UpdateFamilyResult, UserCallback.UserInfoResult, FamilyCallback.FamilyQuitResult, FamilyCallback.FamilyTypesInfoResult {

    private static final String TAG = "FamilySettingFragment";

    /**
     * View fields are filled by FamilySettingNewFragment_ViewBinding through inject() and are null
     * again after its unbind().
     */
    ImageView imageAvatar;
    CircleImageView hiProfileHeadicon;
    RelativeLayout avatarLayout;
    RelativeLayout rlHeadImage;

    TextView tvFamilyNameTitle;
    TextView tvFamilyName;
    TextView tvFamilyNameArrow;
    RelativeLayout rlFamilyName;

    TextView tvFamilyTypes;
    LinearLayout llFamilyTypes;
    TextView tvFamilyTypesTips;
    TextView tvFamilyTypesArrow;
    RelativeLayout rlFamilyTypes;

    TextView tvFamilyNoticeTitle;
    TextView tvFamilyNotice;
    TextView tvFamilyNoticeArrow;
    RelativeLayout rlFamilyNotice;

    TextView logout;

    private UserLogic userLogic;
    private FamilyLogic familyLogic;
    /**
     * Working copy of the family that the edit handlers change. userInfo.getFamily() keeps the
     * last value received, so the dialogs compare input against it to skip unchanged submits.
     */
    private Family.FamilyEntity family;
    private UserInfo userInfo;

    /**
     * Stays null until onFamilyTypesInfoSuccess runs. isPendingShown marks that the user tapped
     * the types row before the list arrived, so the menu opens once it loads.
     */
    private Family.TypeResult typeResult;
    private boolean isPendingShown = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_family_setting_new, container, false);
        // Binding must happen before initView, which touches the bound views.
        inject(this, rootView);
        setHasOptionsMenu(true);
        setTitle(R.string.family_setting);

        familyLogic = getLogic(FamilyLogic.class);
        // Requested up front so that a later tap on the types row can usually open the menu
        // straight away instead of waiting.
        familyLogic.queryFamilyTypes();
        userLogic = getLogic(UserLogic.class);
        // 清除通知中心通知
        NoticeLogic noticeLogic = getLogic(NoticeLogic.class);
        noticeLogic.clearNotification(NoticeLogic.NOTICE_FAMILY_OTHER);
        noticeLogic.clearNotification(NoticeLogic.NOTICE_FAMILY);
        // Clearing both family notification kinds and zeroing the family unread count marks family
        // news as read once this screen is opened.
        noticeLogic.getUnreadInfo().setFamily(0);

        userInfo = userLogic.getMyUserInfo();
        FamilyEnum.UserLevel level = familyLogic.getUserLevel(userInfo);
        // For non-owners, `family` stays null and initView is never called, so the page only lives
        // until the activity finishes.
        if (level == FamilyEnum.UserLevel.FAMILY_OWNER) {
            // Deep copy, so that edits to `family` do not touch the cached user's family, which
            // the dialogs use as the unchanged reference.
            family = ToolUtil.deepCopy(userInfo.getFamily(), Family.FamilyEntity.class);
            initView();
        } else {
            getActivity().finish();
        }
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        NotificationCenter.INSTANCE.addObserver(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        NotificationCenter.INSTANCE.removeObserver(this);
    }

    private void initView() {
        Logger.info(TAG, "FamilySettingFragment::initView");
        // The plain avatar image is hidden and the round head icon is shown, which is the only
        // avatar view with a click handler.
        imageAvatar.setVisibility(View.GONE);
        hiProfileHeadicon.setVisibility(View.VISIBLE);
        fillFamilyInfo();
        // The bottom button reads as dismissing the family, and its click goes to showQuitDialog.
        logout.setText(R.string.family_dismiss);
        tvFamilyNameArrow.setVisibility(View.VISIBLE);
        tvFamilyNoticeArrow.setVisibility(View.VISIBLE);
        tvFamilyTypesArrow.setVisibility(View.VISIBLE);
    }

    /**
     * Called from every click listener set in the binding class. A row id that is not listed falls
     * through and does nothing.
     */
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.hi_profile_headicon://更换家族头像
                showSelectPhotoDialog();
                break;
            case R.id.rl_family_name://家族名修改
                showEditNameDialog();
                break;
            case R.id.rl_family_types://家族类型修改
                showSelectTypesMenu();
                break;
            case R.id.rl_family_notice://家族公告修改
                showEditNoticeDialog();
                break;
            case R.id.logout://解散家族
                showQuitDialog();
                break;
            default:
                break;
        }
    }

    @Override
    protected void dealWithSelectedPhoto(int reqCode, String path) {
        // The chosen path is stored as the icon and submitted at once, together with all the other
        // current fields.
        family.setIcon(path);
        submitEditInfo();
    }

    private void showQuitDialog() {
        ConfirmDialog dialog = new ConfirmDialog.Builder()
                .setTitle(getString(R.string.family_dismiss))
                .setMessage(getString(R.string.family_dismiss_tips))
                .setPositiveText(R.string.okay)
                .setNegativeText(R.string.cancel)
                .setDialogListener(new ConfirmDialog.Builder.ConfirmDialogListener() {
                    @Override
                    public void onPositiveButtonClicked(int i) {
                        // The outcome arrives in onQuitFamilySuccess or onQuitFamilyFail.
                        familyLogic.dismissFamily();
                    }

                    @Override
                    public void onNegativeButtonClicked(int i) {

                    }
                })
                .build();
        showDialog(dialog);
    }

    private void showEditNameDialog() {
        EditNameDialog dialog = new EditNameDialog.Builder()
                .setTitle(getString(R.string.family_setting_edit_name_title))
                .setLimitNum(10)
                .setNameText(family.getName())
                .setPositiveButton(getString(R.string.okay), new EditNameDialog.NameInfoListener() {
                    @Override
                    public boolean onClick(String name) {
                        // The level is read again from userInfo, which onUserInfo can replace
                        // while the dialog is open. A user who is no longer owner gets true with
                        // nothing submitted.
                        if (userInfo.getFamily().getFamilylevel() != FamilyEnum.UserLevel.FAMILY_OWNER.value()) {
                            return true;
                        }
                        if (TextUtils.isEmpty(name)) {
                            ToastHelper.toastBottom(getContext(), R.string.family_create_none_name);
                            // Empty input is the only case that returns false, after a toast.
                            return false;
                        }
                        // No request is sent when the name equals the last received name. For
                        // example, reopening the dialog and confirming "Abc" unchanged sends
                        // nothing.
                        if (!TextUtils.equals(name, userInfo.getFamily().getName())) {
                            family.setName(name);
                            submitEditInfo();
                        }
                        return true;
                    }
                })
                .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .build();
        showDialog(dialog);
    }

    private void showEditNoticeDialog() {
        EditBodyDialog dialog = new EditBodyDialog.Builder()
                .setTitle(getString(R.string.family_edit_notice))
                .setLimitNum(300)
                .setNameText(family.getNotice())
                .setPositiveButton(getString(R.string.okay), new EditBodyDialog.BodyInfoListener() {
                    @Override
                    public boolean onClick(String notice) {
                        // Same rules as the name dialog: owner re-check, empty input rejected with
                        // a toast, and no submit for an unchanged notice (limit 300 characters).
                        if (userInfo.getFamily().getFamilylevel() != FamilyEnum.UserLevel.FAMILY_OWNER.value()) {
                            return true;
                        }
                        if (TextUtils.isEmpty(notice)) {
                            ToastHelper.toastBottom(getContext(), R.string.family_create_none_notice);
                            return false;
                        }
                        if (!TextUtils.equals(notice, userInfo.getFamily().getNotice())) {
                            family.setNotice(notice);
                            submitEditInfo();
                        }
                        return true;
                    }
                })
                .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .build();
        showDialog(dialog);
    }

    private void showSelectTypesMenu() {
        // Types are not loaded yet, so the fragment asks again and sets the flag.
        // onFamilyTypesInfoSuccess then calls back into this method, and onFamilyTypesInfoFailed
        // reports the error and clears the flag.
        if (typeResult == null) {
            familyLogic.queryFamilyTypes();
            isPendingShown = true;
            return;
        }
        isPendingShown = false;
        // Preselects the family's current main type and subtypes in the menu.
        Family.TypeList typeList = new Family.TypeList();
        typeList.setType(family.getType());
        typeList.setSubtypes(family.getSubtype());
        FamilyBottomTypeMenu bottomMenu = new FamilyBottomTypeMenu(getContext(), getView(), typeResult.getTypelist(), typeList);
        bottomMenu.setOnSelectedListener(new FamilyBottomTypeMenu.OnSelectedTypesListener() {
            @Override
            public void onSelected(Family.TypeList typeList) {
                if (typeList != null) {
                    family.setType(typeList.getType());
                    family.setSubtype(typeList.getSubtypes());
                    updateTypes();
                } else {
                    family.setSubtype(new ArrayList<Family.TypeEnity>());
                    llFamilyTypes.removeAllViews();
                    tvFamilyTypesTips.setVisibility(View.VISIBLE);
                }
                // Submits in both branches, so clearing the selection is also saved.
                submitEditInfo();
            }
        });
        bottomMenu.getPopup().setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                alphaWindow(false);
            }
        });
        bottomMenu.show();
        // Dims the window while the menu is open; the dismiss listener above undims it.
        alphaWindow(true);
    }

    /**
     * Builds one tag per distinct name: the main type first, then each subtype whose name is not
     * yet listed. For example, main type "A" with subtypes A, B, B gives the tags A, B.
     */
    private void updateTypes() {
        tvFamilyTypesTips.setVisibility(View.GONE);
        llFamilyTypes.removeAllViews();
        List<String> typeLabelList = new ArrayList<>();
        typeLabelList.add(family.getType().getName());
        for (Family.TypeEnity type : family.getSubtype()) {
            if (!typeLabelList.contains(type.getName())) {
                typeLabelList.add(type.getName());
            }
        }
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (int i = 0; i < typeLabelList.size(); i++) {
            TextView tvTag = (TextView) inflater.inflate(R.layout.view_family_tag_text, null);
            tvTag.setText(typeLabelList.get(i));
            // Only tags after the first get a 10dp left margin, so the row starts flush.
            if (i > 0) {
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(BasicUiUtils.dip2px(getContext(), 10.0F), 0, 0, 0);
                tvTag.setLayoutParams(layoutParams);
            }
            llFamilyTypes.addView(tvTag);
        }
    }

    /**
     * Always sends every field of the working copy, even when only one changed, so a failed
     * partial edit is resent with the next submit unless onUserInfo has replaced the copy.
     */
    private void submitEditInfo() {
        Logger.info(TAG, "FamilySettingFragment::submitEditInfo");
        Family.TypeList typeList = new Family.TypeList();
        typeList.setType(family.getType());
        typeList.setSubtypes(family.getSubtype());
        familyLogic.updataFamily(family.getIcon(), family.getName(), family.getNotice(), family.getBulletin(), typeList);
    }

    private void fillFamilyInfo() {
        // Null when the user was not owner in onCreateView.
        if (family == null) {
            return;
        }
        // The view tag holds the last loaded icon URL, so an unchanged icon is not reloaded on
        // every refill.
        if (!TextUtils.equals((String) hiProfileHeadicon.getTag(), family.getIcon())) {
            // The size suffix is appended unless the URL contains that host. For example, "x"
            // becomes "x_180x180.jpeg".
            ImageCache.getInstance().displayImage(family.getIcon() + (family.getIcon().indexOf("thirdwx.qlogo.cn") >= 0 ? "" : "_180x180.jpeg"), hiProfileHeadicon);
            hiProfileHeadicon.setTag(family.getIcon());
        }
        tvFamilyName.setText(family.getName());
        tvFamilyNotice.setText(family.getNotice());
        // Types are drawn only when there are subtypes; a family with only a main type shows the
        // tip instead.
        if (family.getSubtype() != null && !family.getSubtype().isEmpty()) {
            updateTypes();
        } else {
            tvFamilyTypesTips.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onFamilyTypesInfoFailed() {
        // Failure is reported only if the user tapped the types row and is waiting; the silent
        // initial query fails quietly.
        if (isPendingShown) {
            ToastHelper.toastBottom(getContext(), R.string.family_create_failed_net_error);
            isPendingShown = false;
        }
    }

    @Override
    public void onFamilyTypesInfoSuccess(Family.TypeResult typeResult) {
        this.typeResult = typeResult;
        if (isPendingShown) {
            showSelectTypesMenu();
        }
    }

    @Override
    public void onUserInfo(long uid, UserInfo userInfo) {
        Logger.info(TAG, "FamilySettingFragment::onUserInfo uid:" + uid);
        // Replies for other users are ignored.
        if (uid != userLogic.uid()) {
            return;
        }
        this.userInfo = userInfo;
        // Only membership is checked here, not ownership. Any reply for a member replaces the
        // working copy with a fresh deep copy, dropping unsent local changes.
        if (familyLogic.isUserInFamily(userInfo)) {
            family = ToolUtil.deepCopy(this.userInfo.getFamily(), Family.FamilyEntity.class);
            initView();
        }
    }

    @Override
    public void onUserInfoFail(long uid) {
        Logger.info(TAG, "FamilySettingFragment::onUserInfoFail");
    }

    @Override
    public void onQuitFamilySuccess() {
        Logger.info(TAG, "FamilySettingFragment::onQuitFamilySuccess");
        ToastHelper.toastBottom(getContext(), R.string.family_setting_dismiss_family_success);
        // The fragment unregisters before finishing, so the user-info reply it triggers next does
        // not reach it.
        NotificationCenter.INSTANCE.removeObserver(this);
        userLogic.queryUserInfo(userInfo.getUserID());
        getActivity().finish();
        UIHelper.startRecommendFamilyActivity(getContext());
    }

    @Override
    public void onQuitFamilyFail(int errno, String errmsg) {
        Logger.info(TAG, "FamilySettingFragment::onQuitFamilyFail");
        if (TextUtils.isEmpty(errmsg)) {
            ToastHelper.toastBottom(getContext(), R.string.family_setting_dismiss_family_failed);
        } else {
            ToastHelper.toastBottom(getContext(), errmsg);
        }
    }

    @Override
    public void onUpdateFamilySuccess() {
        // The views are redrawn from the working copy, then user info is queried so onUserInfo
        // replaces the copy with what the server returned.
        fillFamilyInfo();
        userLogic.queryUserInfo(userLogic.uid());
    }

    @Override
    public void onUpdateFamilyFail(int errno, String errmsg) {
        Logger.info(TAG, "FamilySettingFragment::onUpdateFamilyFail");
        if (TextUtils.isEmpty(errmsg)) {
            ToastHelper.toastBottom(getContext(), R.string.family_setting_update_failed);
        } else {
            ToastHelper.toastBottom(getContext(), errmsg);
        }
        // Queried after a failure as well, so onUserInfo resets the working copy and the failed
        // edit is not kept locally.
        userLogic.queryUserInfo(userLogic.uid());
    }
}
