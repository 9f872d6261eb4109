/*
 * Screen for creating a family: the user picks an avatar photo, enters a name, a notice and a
 * group number, and submits them through FamilyLogic. onCreateView reads the cached user info, and
 * initView either locks the form to show a creation that is already pending or unlocks it for a
 * new request. A submit goes straight to ceateFamily, or first through a confirmation dialog when
 * the user already belongs to a family, and a loading dialog is shown meanwhile. The result
 * callbacks close that dialog; on success the user info is queried again, and onUserInfo then
 * either opens the family page or redraws the form. Family notices reach the fragment only between
 * onResume and onPause.
 */
package com.raldelor.jiuban.ui.family.family;

import android.net.Uri;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.raldelor.jiuban.R;
import com.raldelor.jiuban.actionbar.ActionBarFragment;
import com.raldelor.jiuban.api.bean.UserInfo;
import com.raldelor.jiuban.common.notification.NotificationCenter;
import com.raldelor.jiuban.logic.UserLogic;
import com.raldelor.jiuban.logic.callback.NoticeCallback;
import com.raldelor.jiuban.logic.callback.UserCallback;
import com.raldelor.jiuban.ui.dialog.ConfirmDialog;
import com.raldelor.jiuban.ui.dialog.LoadingDialog;
import com.raldelor.jiuban.ui.family.logic.FamilyCallback;
import com.raldelor.jiuban.ui.family.logic.FamilyLogic;
import com.raldelor.jiuban.ui.utils.UIHelper;
import com.galnoro.cache.ImageCache;
import com.galnoro.common.commonUtils.log.Logger;
import com.galnoro.common.commonUtils.uiUtils.ToastHelper;
import com.galnoro.uibase.components.CircleImageView;

/**
 * The fragment is its own listener for creation results, user info results and family notices. The
 * view fields are package-private so the binding class can assign them.
 */
public class CreateFamilyFragment extends ActionBarFragment
        implements FamilyCallback.CreateFamilyResult, UserCallback.UserInfoResult, NoticeCallback.FamilyNotice {

	private static final String TAG = "CreateFamilyFragment";
	ImageView imageAvatar;
	CircleImageView hiProfileHeadicon;
	EditText etFamilyName;
	EditText etFamilyNotice;
	EditText etFamilyQq;
	Button btnCreateFamily;

	private FamilyLogic familyLogic;
	private LoadingDialog loadingDialog;
	private UserLogic userLogic;
	private UserInfo userInfo;

	/**
	 * Path of the photo chosen in dealWithSelectedPhoto. It stays empty until one is picked, and
	 * an empty path makes checkCreateInfo reject the submit.
	 */
	private String imgPath = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The window resizes when the soft keyboard opens, so the lower input fields can still be
		// reached while typing.
		getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
	}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_create_family, container, false);
        inject(this, view);
        setHasOptionsMenu(true);
        setTitle(R.string.family_create);

        familyLogic = getLogic(FamilyLogic.class);
        userLogic = getLogic(UserLogic.class);
        userInfo = userLogic.getMyUserInfo();
        // Without cached user info, initView is skipped and the layout keeps its default state;
        // initView can still run later from onUserInfo.
        if (userInfo != null) {
            initView();
        }
        return view;
	}
	@Override
    public void onResume() {
        super.onResume();
        // Registration is paired with removal in onPause, so notices are handled only while the
        // screen is in the foreground.
        NotificationCenter.INSTANCE.addObserver(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        NotificationCenter.INSTANCE.removeObserver(this);
    }

	private void initView() {
	    // While this user's creation is pending, every input is disabled and filled from the
	    // stored family so it cannot be sent again. Otherwise the inputs are enabled for a new
	    // request.
	    if (familyLogic.isUserInCreatingFamily(userInfo)) {
	        btnCreateFamily.setEnabled(false);
            imageAvatar.setVisibility(View.GONE);
            hiProfileHeadicon.setVisibility(View.VISIBLE);
            hiProfileHeadicon.setClickable(false);
            etFamilyName.setEnabled(false);
            etFamilyNotice.setEnabled(false);
            etFamilyQq.setEnabled(false);
            // An icon URL containing the given host is loaded as it is; any other URL gets the
            // 180x180 size suffix appended.
            ImageCache.getInstance().displayImage(
                    userInfo.getFamily().getIcon() + (userInfo.getFamily().getIcon().indexOf("thirdwx.qlogo.cn") >= 0 ? "" :
                            "_180x180.jpeg"), hiProfileHeadicon);
            etFamilyName.setText(userInfo.getFamily().getName());
            etFamilyNotice.setText(userInfo.getFamily().getNotice());
            etFamilyQq.setText(String.valueOf(userInfo.getFamily().getQqgroup()));
            btnCreateFamily.setText(getString(R.string.family_creating_btn_text));
        } else {
	        btnCreateFamily.setEnabled(true);
            hiProfileHeadicon.setClickable(true);
            etFamilyName.setEnabled(true);
            etFamilyNotice.setEnabled(true);
            etFamilyQq.setEnabled(true);
            btnCreateFamily.setText(getString(R.string.family_group_submit));
        }
        // Both branches apply these limits: names up to 10 characters and notices up to 50. The
        // group field has no filter here, only the minimum length checked in checkCreateInfo.
        etFamilyName.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
	    etFamilyNotice.setFilters(new InputFilter[]{new InputFilter.LengthFilter(50)});
    }

    /**
     * The binding class routes clicks from both avatar views and the submit button here. Both
     * avatar views open the same photo selection dialog.
     */
    public void onClick(View view) {
		String familyName;
		String familyNotice;
		String familyQq;
		switch (view.getId()) {
			case R.id.hi_profile_headicon:
			case R.id.image_avatar:
				showSelectPhotoDialog();
				break;
			case R.id.tv_create_family:
				familyName = etFamilyName.getText().toString();
				familyNotice = etFamilyNotice.getText().toString();
				familyQq = etFamilyQq.getText().toString();
                if (checkCreateInfo(familyName, familyNotice, familyQq)) {
                    Logger.info(TAG, "CreateFamilyFragment::onClick::createFamily");
                    // The order matters. A user for whom isOWInFamily holds only sees a notice and
                    // nothing is sent. A member of a family must confirm first. A user in no
                    // family submits at once.
                    if (familyLogic.isOWInFamily(userInfo)) {
                        ToastHelper.toastBottom(getContext(),
                                R.string.family_create_family_notice_ow_mesasge);
                    } else if (familyLogic.isUserInfamily(userInfo)) {
                        showConfirmDialog(imgPath, familyName, familyNotice, Long.valueOf(familyQq));
                    } else {
                        familyLogic.ceateFamily(imgPath, familyName,
                                familyNotice, Long.valueOf(familyQq));
                        showprocessDialog();
                    }
                }
				break;
		}
    }

    @Override
    protected void dealWithSelectedPhoto(int requestCode, String imgPath) {
        imageAvatar.setVisibility(View.GONE);
        hiProfileHeadicon.setVisibility(View.VISIBLE);
        hiProfileHeadicon.setImageURI(Uri.parse(imgPath));
        this.imgPath = imgPath;
    }

    /**
     * Checks run in order (avatar, name, notice, group) and stop at the first problem, each with
     * its own toast. For example, group text "123" has length 3 and is rejected, while "1234"
     * passes.
     */
    private boolean checkCreateInfo(String familyName, String familyNotice, String familyQq) {
        if (TextUtils.isEmpty(imgPath)) {
            ToastHelper.toastBottom(getContext(), R.string.family_create_none_avatar);
            return false;
        }
        if (TextUtils.isEmpty(familyName)) {
            ToastHelper.toastBottom(getContext(), R.string.family_create_none_name);
            return false;
        }
        if (TextUtils.isEmpty(familyNotice)) {
            ToastHelper.toastBottom(getContext(), R.string.family_create_none_notice);
            return false;
        }
        if (TextUtils.isEmpty(familyQq) || familyQq.length() < 4) {
            ToastHelper.toastBottom(getContext(), R.string.family_create_none_qqgroup);
            return false;
        }
        return true;
    }

    @Override
	public void onCreateFamilySuccess() {
		Logger.info(TAG, "CreateFamilyFragment::onCreateFamilySuccess");
		dismissDialog(loadingDialog);
		ToastHelper.toastBottom(getContext(), R.string.family_creating_notice);
        userLogic.queryUserInfo(userLogic.uid());
    }

	@Override
	public void onCreateFamilyFail(int errCode) {
        Logger.info(TAG, "CreateFamilyFragment::onCreateFamilyFail errCode:" + errCode);
        // The loading dialog is closed on both success and failure, so the form does not stay
        // blocked.
        dismissDialog(loadingDialog);
        // not enough diamonds
        if (errCode == ERROR_CODE_NOT_ENOUGH_MONEY) {
            showRechargeDialog();
        } else {
            ToastHelper.toastBottom(getContext(), R.string.family_create_failed);
        }
    }

	private void showprocessDialog() {
        // Each call builds a new dialog and overwrites the field, so dismissDialog reaches only
        // the latest one.
        loadingDialog = new LoadingDialog.Builder().setTitle(getString(R.string.family_creating)).setShowIcon(false).build();
		showDialog(loadingDialog);
	}

    /**
     * The listener captures these parameters, so the request uses the values validated at click
     * time even if the fields change while the dialog is open.
     */
    private void showConfirmDialog(final String imgPath, final String familyName, final String familyNotice, final long familyQq) {
        new ConfirmDialog.Builder()
                .setTitle(getString(R.string.family_create_family_notice_title))
                .setMessage(getString(R.string.family_create_family_notice_message))
                .setPositiveText(R.string.okay)
                .setNegativeText(R.string.cancel)
                .setDialogListener(new ConfirmDialog.Builder.ConfirmDialogListener() {
                    @Override
                    public void onPositiveButtonClicked(int which) {
                        familyLogic.ceateFamily(imgPath, familyName, familyNotice, familyQq);
                        showprocessDialog();
                    }

                    @Override
                    public void onNegativeButtonClicked(int which) {

                    }
                })
                .build().show(this);
    }

    /**
     * Shown only for the not-enough-money error; the positive button opens the charge screen.
     */
    private void showRechargeDialog() {
        new ConfirmDialog.Builder()
                .setTitle(getString(R.string.family_create_failed))
                .setMessage(getString(R.string.family_create_not_enough_diamond))
                .setPositiveText(R.string.recharge)
                .setNegativeText(R.string.cancel)
                .setDialogListener(new ConfirmDialog.Builder.ConfirmDialogListener() {
                    @Override
                    public void onPositiveButtonClicked(int which) {
                        UIHelper.startChargeInfoActivity(getContext());
                    }

                    @Override
                    public void onNegativeButtonClicked(int which) {
                    }
                })
                .build().show(this);
    }

    @Override
    public void onUserInfo(long uid, UserInfo userInfo) {
        Logger.info(TAG, "CreateFamilyFragment::onUserInfo uid:" + uid);
        // Info for any other uid is ignored, so only the current user's own result can move this
        // screen on.
        if (uid != userLogic.uid()) {
            return;
        }
        // Now in a family: close the recommend screen's activity (when present) and this one, then
        // open the family page. Otherwise keep the new info and redraw, which shows the pending
        // state if creation is under review.
        if (familyLogic.isUserInfamily(userInfo)) {
            if (RecommendFamilyFragment.INSTANCE != null && RecommendFamilyFragment.INSTANCE.getActivity() != null) {
                RecommendFamilyFragment.INSTANCE.getActivity().finish();
            }
            // finish only schedules the close, so the fragment is still attached and getContext
            // can still start the family screen.
            getActivity().finish();
            UIHelper.startFamilyActivity(getContext(), userInfo.getFamily().getId());
        } else {
            this.userInfo = userInfo;
            initView();
        }
    }

    @Override
    public void onUserInfoFail(long uid) {
        Logger.info(TAG, "CreateFamilyFragment::onUserInfoFail uid:" + uid);
    }

    @Override
    public void onJoinFamilySuccess(String message, long familyId) {
        Logger.info(TAG, "CreateFamilyFragment::onJoinFamilySuccess message: %s familyId: %d", message, familyId);
    }

    @Override
    public void onJoinFamilyFailed(String message) {
        Logger.info(TAG, "CreateFamilyFragment::onJoinFamilySuccess message:" + message);
        userLogic.queryUserInfo(userLogic.uid());
    }

    @Override
    public void onKickoutFamily(String message) {
        Logger.info(TAG, "CreateFamilyFragment::onKickoutFamily message:" + message);
    }
}
