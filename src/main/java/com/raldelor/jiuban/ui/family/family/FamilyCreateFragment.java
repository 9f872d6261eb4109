/*
 * Collects a family avatar photo, name, notice and type selection, checks them, and asks
 * FamilyLogic to create the family. Family types are queried as soon as the view is built; if the
 * user opens the type menu before they arrive, isPendingShown defers the menu until
 * onFamilyTypesInfoSuccess. On a successful create, the new id is stored and the current user's
 * info is queried. The family main screen opens and the activity finishes once that query answers,
 * whether it succeeds or fails. The fragment registers itself as a NotificationCenter observer
 * only while resumed.
 */
package com.raldelor.jiuban.ui.family.family;

import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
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
import com.raldelor.jiuban.logic.UserLogic;
import com.raldelor.jiuban.logic.callback.FamilyCallback;
import com.raldelor.jiuban.logic.callback.UserCallback;
import com.raldelor.jiuban.ui.dialog.ConfirmDialog;
import com.raldelor.jiuban.ui.dialog.LoadingDialog;
import com.raldelor.jiuban.ui.utils.ToolUtil;
import com.raldelor.jiuban.ui.utils.UIHelper;
import com.raldelor.jiuban.widget.SwipeBack.app.SwipeBackActivityHelper;
import com.raldelor.jiuban.widget.family.typemenu.FamilyBottomTypeMenu;
import com.galnoro.common.commonUtils.log.Logger;
import com.galnoro.common.commonUtils.uiUtils.BasicUiUtils;
import com.galnoro.common.commonUtils.uiUtils.ToastHelper;
import com.galnoro.uibase.components.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class FamilyCreateFragment extends ActionBarFragment implements
        FamilyCallback.CreateFamilyResult,
        FamilyCallback.FamilyTypesInfoResult,
        UserCallback.UserInfoResult {

    private static final String TAG = "FamilyCreatActivity";
    private UserLogic userLogic;
    private FamilyLogic familyLogic;

    private LoadingDialog loadingDialog;
    /**
     * Empty means no photo has been picked yet, and checkCreateInfo rejects that case;
     * dealWithSelectedPhoto sets it to the chosen photo's path.
     */
    private String imgPath = "";
    /**
     * Starts empty, so its subtypes fail the check in checkCreateInfo until the menu delivers a
     * selection.
     */
    private Family.TypeList selTypes = new Family.TypeList();
    /**
     * Null until onFamilyTypesInfoSuccess stores a result; while it is null, showSelectTypesMenu
     * queries again instead of opening.
     */
    private Family.TypeResult typeResult;
    /**
     * Set when the menu was asked for before types were loaded, so that the result callbacks know
     * the user is waiting.
     */
    private boolean isPendingShown = false;
    private SwipeBackActivityHelper mHelper;
    ImageView imageAvatar;
    CircleImageView hiProfileHeadicon;
    RelativeLayout avatarLayout;
    RelativeLayout rlHeadImage;
    TextView tvFamilyName;
    EditText etFamilyName;
    RelativeLayout rlFamilyName;
    TextView tvFamilyTypes;
    LinearLayout llFamilyTypes;
    TextView tvFamilyTypesTips;
    RelativeLayout rlFamilyTypes;
    TextView tvFamilyNotice;
    EditText etFamilyNotice;
    RelativeLayout rlFamilyNotice;
    Button tvCreateFamily;
    TextView tvTips;
    private static final int REQUEST_CODE_PHOTO = 0x21;

    /**
     * Stays 0 until onCreateFamilySuccess; the user-info callbacks only navigate when it is
     * positive, so user-info results that do not follow a creation are ignored.
     */
    private int mFID = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_family_create, container, false);
        // inject fills the view fields, so it must run before tvTips is touched below.
        inject(this, root);
        setHasOptionsMenu(true);
        setTitle(R.string.family_create);
        tvTips.setText(Html.fromHtml(getString(R.string.family_create_tips)));

        userLogic = getLogic(UserLogic.class);
        familyLogic = getLogic(FamilyLogic.class);
        // Queried up front so the type menu can usually open at once when tapped.
        familyLogic.queryFamilyTypes();
        return root;
    }

    /**
     * Receives clicks on the four views wired up in FamilyCreateFragment_ViewBinding. Both avatar
     * views open the photo picker.
     */
    void OnItemClick(View view) {
        switch (view.getId()) {
            case R.id.image_avatar:
                {
                    showSelectPhotoDialog();
                }
                break;
            case R.id.hi_profile_headicon:
                {
                    showSelectPhotoDialog();
                }
                break;
            case R.id.rl_family_types:
                {
                    // Hides the keyboard first so it does not sit over the bottom menu.
                    BasicUiUtils.hideInputMethod(getView());
                    showSelectTypesMenu();
                }
                break;
            case R.id.tv_create_family:
                {
                    String name = etFamilyName.getText().toString();
                    String notice = etFamilyNotice.getText().toString();
                    if (this.checkCreateInfo(name, notice)) {
                        Logger.info(TAG, "FamilyCreatActivity::onClick::createFamily");
                        // The loading dialog is shown after the request is sent, and both create
                        // callbacks dismiss it.
                        familyLogic.createFamily(imgPath, name, notice, selTypes);
                        showprocessDialog();
                    }
                }
                break;
        }
    }

    @Override
    protected void dealWithSelectedPhoto(int requestCode, String photoPath) {
        imageAvatar.setVisibility(View.GONE);
        hiProfileHeadicon.setVisibility(View.VISIBLE);
        hiProfileHeadicon.setImageURI(Uri.parse(photoPath));
        imgPath = photoPath;
    }


    @Override
    public void onCreateFamilySuccess(final int fid) {
        Logger.info(TAG, "FamilyCreatActivity::onCreateFamilySuccess");
        dismissDialog(loadingDialog);
        mFID = fid;
        // Navigation waits for the user-info answer in onUserInfo or onUserInfoFail, which both
        // act only while mFID is set.
        userLogic.queryUserInfo(userLogic.uid());
    }

    @Override
    public void onCreateFamilyFail(int errcode, String errmsg) {
        Logger.info(TAG, "FamilyCreatActivity::onCreateFamilyFail errCode:" + errcode);
        dismissDialog(loadingDialog);
        // ERROR_CODE_NOT_ENOUGH_MONEY shows the recharge dialog instead of a toast. Other codes toast the
        // server message, or a generic string when that message is empty.
        if (ERROR_CODE_NOT_ENOUGH_MONEY == errcode) {
            this.showRechargeDialog();
        } else if (!TextUtils.isEmpty(errmsg)) {
            ToastHelper.toastBottom(getContext(), errmsg);
        } else {
            ToastHelper.toastBottom(getContext(), R.string.family_create_failed);
        }
    }

    @Override
    public void onUserInfo(long uid, UserInfo info) {
        // Reacts only to the current user's info, and only after a creation succeeded.
        if (uid == userLogic.uid()) {
            if (mFID > 0) {
                ToastHelper.toastBottom(getContext(), R.string.family_creating_notice);
                UIHelper.startFamilyMainActivity(getContext(), mFID);
                getActivity().finish();
            }
        }
    }

    @Override
    public void onUserInfoFail(long uid) {
        // Proceeds exactly as on success, so a failed refresh does not block opening the new
        // family.
        if (uid == userLogic.uid()) {
            if (mFID > 0) {
                ToastHelper.toastBottom(getContext(), R.string.family_creating_notice);
                UIHelper.startFamilyMainActivity(getContext(), mFID);
                getActivity().finish();
            }
        }
    }

    @Override
    public void onFamilyTypesInfoFailed() {
        // Toasts only if the user tapped for the menu, and clears the flag so the next tap starts
        // a fresh query.
        if (isPendingShown) {
            ToastHelper.toastBottom(getContext(),R.string.family_create_failed_net_error);
            isPendingShown = false;
        }
    }

    @Override
    public void onFamilyTypesInfoSuccess(Family.TypeResult types) {
        // Cached for later taps, and the menu opens now only if a tap was waiting.
        typeResult = types;
        if (isPendingShown) {
            this.showSelectTypesMenu();
        }
    }

    private void showprocessDialog() {
        loadingDialog = new LoadingDialog.Builder()
                .setTitle(getString(R.string.family_creating))
                .setShowIcon(false)
                .build();
        this.showDialog(loadingDialog);
    }

    private void showMsgDialog(String msg) {
        ConfirmDialog dialog = new ConfirmDialog
                .Builder()
                .setTitle(getString(R.string.family_create_failed))
                .setMessage(msg)
                .setPositiveText(R.string.okay)
                .setDialogListener(new ConfirmDialog.Builder.ConfirmDialogListener() {
                    @Override
                    public void onPositiveButtonClicked(int id) {

                    }

                    @Override
                    public void onNegativeButtonClicked(int id) {

                    }
                })
                .build();
        dialog.show(this);
    }

    /**
     * Positive opens the charge screen, while negative only closes the dialog.
     */
    private void showRechargeDialog() {
        new ConfirmDialog.Builder()
                .setTitle(getString(R.string.family_create_failed))
                .setMessage(getString(R.string.family_create_not_enough_diamond))
                .setPositiveText(R.string.recharge)
                .setNegativeText(R.string.cancel)
                .setDialogListener(new ConfirmDialog.Builder.ConfirmDialogListener() {
                    @Override
                    public void onPositiveButtonClicked(int id) {
                        UIHelper.startChargeInfoActivity(FamilyCreateFragment.this.getContext());
                    }

                    @Override
                    public void onNegativeButtonClicked(int id) {

                    }
                })
                .build()
                .show(this);
    }

    /**
     * Checks run in order: avatar, name, notice, types. The first failure toasts and returns
     * false, so only one message shows. For example, with a photo picked and both name and notice
     * empty, only the missing-name toast appears.
     */
    private boolean checkCreateInfo(String name, String notice) {
        if (TextUtils.isEmpty(imgPath)) {
            ToastHelper.toastBottom(getContext(),R.string.family_create_none_avatar);
            return false;
        }
        if (TextUtils.isEmpty(name)) {
            ToastHelper.toastBottom(getContext(),R.string.family_create_none_name);
            return false;
        }
        if (TextUtils.isEmpty(notice)) {
            ToastHelper.toastBottom(getContext(),R.string.family_create_none_notice);
            return false;
        }
        // A null or empty subtype list both fail, so a main type chosen without subtypes is not
        // enough.
        if (selTypes.getSubtypes() == null || selTypes.getSubtypes().isEmpty()) {
            ToastHelper.toastBottom(getContext(),R.string.family_create_none_types);
            return false;
        }
        return true;
    }

    private void showSelectTypesMenu() {
        // Types not loaded: re-query and mark pending. onFamilyTypesInfoSuccess calls back into
        // this method with typeResult set.
        if (typeResult == null) {
            familyLogic.queryFamilyTypes();
            isPendingShown = true;
            return;
        }
        isPendingShown = false;
        // The current selTypes is passed in so the menu can reflect what is already chosen.
        FamilyBottomTypeMenu menu = new FamilyBottomTypeMenu(getContext(), getView(),
                typeResult.getTypelist(), selTypes);
        menu.setOnSelectedListener(new FamilyBottomTypeMenu.OnSelectedTypesListener() {
            @Override
            public void onSelected(Family.TypeList selected) {
                // A null selection resets to an empty list, clears the tags and shows the tip
                // again.
                if (selected == null) {
                    selTypes = new Family.TypeList();
                    llFamilyTypes.removeAllViews();
                    tvFamilyTypesTips.setVisibility(View.VISIBLE);
                } else {
                    // Keeps the result of ToolUtil.deepCopy rather than the menu's own object,
                    // then redraws the tags.
                    selTypes = ToolUtil.deepCopy(selected,Family.TypeList.class);
                    updateTypes();
                }
            }
        });
        // alphaWindow(true) dims the window while the popup is up; this listener undoes it however
        // the popup is closed.
        menu.getPopup().setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                alphaWindow(false);
            }
        });
        menu.show();
        alphaWindow(true);
    }

    /**
     * Rebuilds the tag row from selTypes: the main type's name comes first, then each subtype name
     * not already listed. For example, type "Game" with subtypes "Game" and "Chat" gives two tags,
     * Game then Chat.
     */
    private void updateTypes() {
        tvFamilyTypesTips.setVisibility(View.GONE);
        llFamilyTypes.removeAllViews();
        List<String> display = new ArrayList<>();
        if (selTypes.getType() != null) {
            display.add(selTypes.getType().getName());
        }
        // getSubtypes() must be non-null here; the only caller runs after a non-null selection.
        for (Family.TypeEnity subtype : selTypes.getSubtypes()) {
            if (!display.contains(subtype.getName()))
                display.add(subtype.getName());
        }
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (int i = 0; i < display.size(); i++) {
            TextView view = (TextView) inflater.inflate(R.layout.view_family_tag_text, null);
            view.setText(display.get(i));
            // Every tag after the first gets a 10dp left margin so tags are spaced without a
            // leading gap.
            if (i > 0) {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT
                );
                params.setMargins(BasicUiUtils.dip2px(getContext(),10.0F),0,0,0);
                view.setLayoutParams(params);
            }
            llFamilyTypes.addView(view);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with onResume, so the fragment is registered with NotificationCenter only while
        // it is resumed.
        NotificationCenter.INSTANCE.removeObserver(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        NotificationCenter.INSTANCE.addObserver(this);
    }
}
