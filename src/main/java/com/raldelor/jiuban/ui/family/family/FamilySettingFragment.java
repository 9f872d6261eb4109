/*
 * Shows and edits the settings of the family the current user belongs to: icon, name, notice,
 * group number and the names of VP-level members. onCreateView reads the cached user info and
 * calls initView only when that user is in a family. initView fills the screen from the cached
 * family and asks FamilyLogic for fresh family info, which comes back through the callback
 * methods. Only owner status unlocks edits: each edit writes into the shared family field, then
 * submitEditInfo sends all four fields at once. A successful update refreshes the views and
 * queries the user again, which runs initView again.
 */
package com.raldelor.jiuban.ui.family.family;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raldelor.jiuban.R;
import com.raldelor.jiuban.actionbar.ActionBarFragment;
import com.raldelor.jiuban.api.bean.Family;
import com.raldelor.jiuban.api.bean.UserInfo;
import com.raldelor.jiuban.common.notification.NotificationCenter;
import com.raldelor.jiuban.logic.NoticeLogic;
import com.raldelor.jiuban.logic.UserLogic;
import com.raldelor.jiuban.logic.callback.UserCallback;
import com.raldelor.jiuban.ui.dialog.ConfirmDialog;
import com.raldelor.jiuban.ui.dialog.EditNameDialog;
import com.raldelor.jiuban.ui.family.logic.FamilyCallback;
import com.raldelor.jiuban.ui.family.logic.FamilyInfo;
import com.raldelor.jiuban.ui.family.logic.FamilyLogic;
import com.raldelor.jiuban.ui.utils.ToolUtil;
import com.raldelor.jiuban.ui.utils.UIHelper;
import com.galnoro.cache.ImageCache;
import com.galnoro.common.commonUtils.log.Logger;
import com.galnoro.common.commonUtils.uiUtils.ToastHelper;
import com.galnoro.uibase.components.CircleImageView;

public class FamilySettingFragment extends ActionBarFragment implements FamilyCallback.FamilyInfoResult, FamilyCallback.UpdateFamilyResult,
        UserCallback.UserInfoResult, FamilyCallback.FamilyOperation {
    private final static String TAG = "FamilySettingFragment";

    /**
     * Assigned by FamilySettingFragment_ViewBinding, so they are package-private rather than
     * private, and set back to null by its unbind.
     */
    ImageView imageAvatar;
    CircleImageView hiProfileHeadicon;
    TextView tvFamilyName;
    TextView tvFamilyNameArrow;
    TextView tvFamilyQq;
    TextView tvFamilyQqArrow;
    TextView tvFamilyNotice;
    TextView tvFamilyNoticeArrow;
    TextView tvFamilyManager;
    TextView logout;
    RelativeLayout rlFamilyName;
    RelativeLayout rlFamilyQq;
    RelativeLayout rlFamilyNotice;

    private FamilyLogic familyLogic;
    private UserLogic userLogic;
    /**
     * Current user's info. onUserInfo replaces it when a query for the own uid returns, and the
     * dialogs and owner checks read it.
     */
    private UserInfo userInfo;
    /**
     * Starts as userInfo's family, but onFamilyInfoSuccess replaces it with the server's copy.
     * Edits are written into it before submitEditInfo sends it.
     */
    private Family.FamilyEntity family;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_family_setting, container, false);
        inject(this, view);
        setHasOptionsMenu(true);
        setTitle(R.string.family_setting);
        familyLogic = getLogic(FamilyLogic.class);
        userLogic = getLogic(UserLogic.class);

        // clear pending family notifications
        NoticeLogic noticeLogic = getLogic(NoticeLogic.class);
        noticeLogic.clearNotification(NoticeLogic.NOTICE_FAMILY_OTHER);
        noticeLogic.clearNotification(NoticeLogic.NOTICE_FAMILY);
        // Also zeroes the in-memory family unread count, so that count agrees with the
        // notifications just cleared.
        noticeLogic.getUnreadInfo().setFamily(0);
        userInfo = userLogic.getMyUserInfo();
        // initView and fillFamilyInfo read the family's fields, so they run only for a user in a
        // family. Otherwise the layout stays as inflated and nothing is queried.
        if (userInfo != null && familyLogic.isUserInfamily(userInfo)) {
            family = userInfo.getFamily();
            initView();
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The fragment is a NotificationCenter observer only while resumed. It is removed in
        // onPause and also right after a successful quit.
        NotificationCenter.INSTANCE.addObserver(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        NotificationCenter.INSTANCE.removeObserver(this);
    }

    private void initView() {
        Logger.info(TAG, "FamilySettingFragment::initView");
        // Swaps the plain avatar view for the round one that fillFamilyInfo loads the family icon
        // into.
        imageAvatar.setVisibility(View.GONE);
        hiProfileHeadicon.setVisibility(View.VISIBLE);
        fillFamilyInfo();
        // Non-owners get rows that are not clickable and no arrow hints. OnClick checks owner
        // status again on its own.
        boolean isOW = familyLogic.isOWInFamily(userInfo);
        rlFamilyName.setClickable(isOW);
        rlFamilyQq.setClickable(isOW);
        rlFamilyNotice.setClickable(isOW);
        hiProfileHeadicon.setClickable(isOW);
        if (isOW) {
            logout.setText(R.string.family_dismiss);
            tvFamilyNameArrow.setVisibility(View.VISIBLE);
            tvFamilyNoticeArrow.setVisibility(View.VISIBLE);
            tvFamilyQqArrow.setVisibility(View.VISIBLE);
        } else {
            logout.setText(R.string.family_quit);
            tvFamilyNameArrow.setVisibility(View.GONE);
            tvFamilyNoticeArrow.setVisibility(View.GONE);
            tvFamilyQqArrow.setVisibility(View.GONE);
        }
        // Asks for fresh family data. The reply arrives in onFamilyInfoSuccess, which replaces
        // family and refills the views.
        familyLogic.queryFamilyInfo(userInfo.getFamily().getId());
    }

    /**
     * The view binding wires this to the avatar, the three rows and the logout button. It does
     * nothing once the user is no longer in a family. Edit dialogs open only for the owner, while
     * a non-owner tapping the group row copies the group number instead.
     */
    public void OnClick(View view) {
        if (!familyLogic.isUserInfamily(userInfo)) {
            return;
        }
        switch (view.getId()) {
            case R.id.hi_profile_headicon:
                boolean isOW = familyLogic.isOWInFamily(userInfo);
                if (isOW) {
                    showSelectPhotoDialog();
                }
                break;
            case R.id.rl_family_name:
                if (familyLogic.isOWInFamily(userInfo)) {
                    showEditNameDialog();
                }
                break;
            case R.id.rl_family_notice:
                if (familyLogic.isOWInFamily(userInfo)) {
                    showEditNoticeDialog();
                }
                break;
            case R.id.rl_family_qq:
                if (familyLogic.isOWInFamily(userInfo)) {
                    showEditQQDialog();
                } else {
                    ToolUtil.saveToClipboard(String.valueOf(family.getQqgroup()));
                    ToastHelper.toastBottom(getContext(), R.string.copy_success);
                }
                break;
            case R.id.logout:
                showQuitDialog();
                break;
        }
    }

    /**
     * Long-press on the group row. For any member it copies the group number and returns true to
     * consume the press; otherwise it returns false.
     */
    public boolean onLongClick(View view) {
        if (familyLogic.isUserInfamily(userInfo)) {
            ToolUtil.saveToClipboard(String.valueOf(family.getQqgroup()));
            ToastHelper.toastBottom(getContext(), R.string.copy_success);
            return true;
        }
        return false;
    }


    /**
     * Runs with the chosen photo after showSelectPhotoDialog. The path becomes the family icon,
     * and all fields are submitted with it.
     */
    @Override
    protected void dealWithSelectedPhoto(int type, String photoPath) {
        family.setIcon(photoPath);
        submitEditInfo();
    }

    /**
     * Owner status comes straight from familylevel. The same isOW value picks the title, the
     * message and the action run on confirm: dismissFamily for the owner, quitFamily otherwise.
     */
    private void showQuitDialog() {
        boolean isOW = userInfo.getFamily().getFamilylevel() == FamilyInfo.FAMILY_OWNER;
        String title = getString(isOW ? R.string.family_dismiss : R.string.family_quit);
        String message = getString(isOW ? R.string.family_dismiss_tips : R.string.family_quit_tips);
        new ConfirmDialog.Builder()
                .setTitle(title)
                .setMessage(message)
                .setPositiveText(R.string.okay)
                .setNegativeText(R.string.cancel)
                .setDialogListener(new ConfirmDialog.Builder.ConfirmDialogListener() {
                    @Override
                    public void onPositiveButtonClicked(int which) {
                        if (isOW) {
                            familyLogic.dismissFamily();
                        } else {
                            familyLogic.quitFamily();
                        }
                    }

                    @Override
                    public void onNegativeButtonClicked(int which) {
                    }
                })
                .build()
                .show(this);
    }

    /**
     * Name is limited to 10 characters. The listener returns false after a toast for an empty
     * name, and true otherwise. The comparison uses userInfo's family, not the family field, so a
     * name equal to the cached user's family name sends no request.
     */
    private void showEditNameDialog() {
        new EditNameDialog.Builder()
                .setTitle(getString(R.string.family_edit_name))
                .setLimitNum(10)
                .setNameText(family.getName())
                .setPositiveButton(getString(R.string.okay), new EditNameDialog.NameInfoListener() {
                    @Override
                    public boolean onClick(String name) {
                        // If the user is no longer at owner level when confirming, the input is
                        // accepted and nothing changes.
                        if (userInfo.getFamily().getFamilylevel() != FamilyInfo.FAMILY_OWNER) {
                            return true;
                        }
                        if (TextUtils.isEmpty(name)) {
                            ToastHelper.toastBottom(getContext(), R.string.family_create_none_name);
                            return false;
                        }
                        // valid family name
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
                .build()
                .show(this);
    }

    /**
     * Same flow as the name dialog, with a 50-character limit and the notice field.
     */
    private void showEditNoticeDialog() {
        new EditNameDialog.Builder()
                .setTitle(getString(R.string.family_edit_notice))
                .setLimitNum(50)
                .setNameText(family.getNotice())
                .setPositiveButton(getString(R.string.okay), new EditNameDialog.NameInfoListener() {
                    @Override
                    public boolean onClick(String notice) {
                        if (userInfo.getFamily().getFamilylevel() != FamilyInfo.FAMILY_OWNER) {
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
                .build()
                .show(this);
    }

    /**
     * Numeric input with no length limit set; fewer than 4 digits is refused with a toast.
     * Example: "123" is refused, while "1234" becomes 1234 and is submitted only if it differs
     * from the cached user's group number.
     */
    private void showEditQQDialog() {
        new EditNameDialog.Builder()
                .setTitle(getString(R.string.family_edit_qqgroup))
                .setNumeric(true)
                .setNameText(String.valueOf(family.getQqgroup()))
                .setPositiveButton(getString(R.string.okay), new EditNameDialog.NameInfoListener() {
                    @Override
                    public boolean onClick(String qq) {
                        if (userInfo.getFamily().getFamilylevel() != FamilyInfo.FAMILY_OWNER) {
                            return true;
                        }
                        if (TextUtils.isEmpty(qq) || qq.length() < 4) {
                            ToastHelper.toastBottom(getContext(), R.string.family_create_none_qqgroup);
                            return false;
                        }
                        if (Long.valueOf(qq).longValue() != userInfo.getFamily().getQqgroup()) {
                            family.setQqgroup(Long.valueOf(qq));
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
                .build()
                .show(this);
    }

    /**
     * Sends icon, name, notice and group number from family in one request, so editing one field
     * resends the others as they stand. The reply arrives in onUpdateFamilySuccess or
     * onUpdateFamilyFail.
     */
    private void submitEditInfo() {
        Logger.info(TAG, "FamilySettingFragment::submitEditInfo");
        familyLogic.editFamilyInfo(family.getIcon(),
                family.getName(),
                family.getNotice(),
                family.getQqgroup());
    }

    @Override
    public void onFamilyInfoSuccess(FamilyInfo.FamilyResult familyResult) {
        Logger.info(TAG, "FamilySettingFragment::onFamilyInfoSuccess");
        family = familyResult.getFamily();
        fillFamilyInfo();
        if (familyResult.getUserlist() != null && familyResult.getUserlist().size() > 1) {
            String mgr = "";
            for (UserInfo member : familyResult.getUserlist()) {
                if (member.getFamily().getFamilylevel() == FamilyInfo.FAMILY_VP) {
                    mgr += member.getNick() + " ";
                }
            }
            tvFamilyManager.setText(mgr);
        }
    }

    @Override
    public void onFamilyInfoFail() {
        // Failure is only logged, and the views keep the cached data.
        Logger.info(TAG, "FamilySettingFragment::onFamilyInfoFail");
    }

    private void fillFamilyInfo() {
        String orgImg = (String) hiProfileHeadicon.getTag();
        Logger.info(TAG, "FamilySettingFragment::fillFamilyInfo orgImg: %s familyIcon: %s", orgImg, family.getIcon());
        if (!TextUtils.equals(orgImg, family.getIcon())) {
            // WeChat avatar URLs take no size suffix
            String icon = family.getIcon() + (family.getIcon().indexOf("thirdwx.qlogo.cn") >= 0 ? "" : "_180x180.jpeg");
            ImageCache.getInstance().displayImage(icon, hiProfileHeadicon);
            hiProfileHeadicon.setTag(family.getIcon());
        }
        tvFamilyName.setText(family.getName());
        tvFamilyNotice.setText(family.getNotice());
        tvFamilyQq.setText(String.valueOf(family.getQqgroup()));
    }

    @Override
    public void onUpdateFamilySuccess() {
        fillFamilyInfo();
        userLogic.queryUserInfo(userLogic.uid());
    }

    @Override
    public void onUpdateFamilyFail(int code) {
        Logger.info(TAG, "FamilySettingFragment::onUpdateFamilyFail");
    }

    @Override
    public void onUserInfo(long uid, UserInfo userInfo) {
        Logger.info(TAG, "FamilySettingFragment::onUserInfo uid:" + uid);
        if (uid != userLogic.uid()) {
            return;
        }
        this.userInfo = userInfo;
        family = userInfo.getFamily();
        if (familyLogic.isUserInfamily(userInfo)) {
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
        ToastHelper.toastBottom(getContext(), R.string.family_quit_success);
        NotificationCenter.INSTANCE.removeObserver(this);
        userLogic.getMyUserInfo().setFamily(null);
        // The family screen and the recommend screen may be gone, so each is finished only when
        // present. A fresh recommend screen is started last.
        if (FamilyFragment.INSTANCE != null && FamilyFragment.INSTANCE.getActivity() != null) {
            FamilyFragment.INSTANCE.getActivity().finish();
        }
        if (RecommendFamilyFragment.INSTANCE != null && RecommendFamilyFragment.INSTANCE.getActivity() != null) {
            RecommendFamilyFragment.INSTANCE.getActivity().finish();
        }
        getActivity().finish();
        UIHelper.startRecommendFamilyActivity(getContext());
    }

    @Override
    public void onQuitFamilyFail(int code) {
        Logger.info(TAG, "FamilySettingFragment::onQuitFamilyFail");
    }
}
