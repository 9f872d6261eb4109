/*
 * Shows one family's profile and paged member list, lets the current user apply to join, and lets
 * an owner or vice-president manage other members through a popup menu. The family id comes from
 * the hosting activity's intent. The current user's cached info decides isSelf, meaning the user's
 * family record points at this family, and initView redraws the join row and options menu from
 * those two values. FamilyLogic requests answer through the callback methods below, which fill the
 * header, append pages to the adapter, or change single members. The member operations share
 * operateMember between the long click that opens the menu and the callback that ends the request.
 */
package com.raldelor.jiuban.ui.family.family;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnLongClick;

import com.raldelor.jiuban.R;
import com.raldelor.jiuban.actionbar.ActionBarFragment;
import com.raldelor.jiuban.api.bean.UserInfo;
import com.raldelor.jiuban.base.BaseLinearLayoutManager;
import com.raldelor.jiuban.common.notification.NotificationCenter;
import com.raldelor.jiuban.logic.NoticeLogic;
import com.raldelor.jiuban.logic.UserLogic;
import com.raldelor.jiuban.logic.callback.NoticeCallback;
import com.raldelor.jiuban.logic.callback.UserCallback;
import com.raldelor.jiuban.ui.adapter.FaimilyMemberAdapter;
import com.raldelor.jiuban.ui.dialog.ConfirmDialog;
import com.raldelor.jiuban.ui.dialog.LoadingDialog;
import com.raldelor.jiuban.ui.family.logic.FamilyCallback;
import com.raldelor.jiuban.ui.family.logic.FamilyInfo;
import com.raldelor.jiuban.ui.family.logic.FamilyLogic;
import com.raldelor.jiuban.ui.utils.ToolUtil;
import com.raldelor.jiuban.ui.utils.UIHelper;
import com.raldelor.jiuban.widget.popup.PopupBottomMenu;
import com.galnoro.cache.ImageCache;
import com.galnoro.common.commonUtils.log.Logger;
import com.galnoro.common.commonUtils.logUtils.Logs;
import com.galnoro.common.commonUtils.uiUtils.ToastHelper;
import com.galnoro.uibase.components.CircleImageView;
import com.galnoro.uibase.widget.pulltoloadview.PullCallback;
import com.galnoro.uibase.widget.pulltoloadview.PullToLoadView;

import java.util.Locale;

public class FamilyFragment extends ActionBarFragment
        implements FamilyCallback.AddFamilyResult,
        FamilyCallback.MemberInfo,
        UserCallback.UserInfoResult,
        NoticeCallback.FamilyNotice,
        PopupBottomMenu.OnMenuItemClickListener,
        PopupBottomMenu.OnDismissListener,
        FamilyCallback.OnClickMemberItem,
        FamilyCallback.KickOutMember,
        FamilyCallback.FamilyManagerOperation {
    private static final String TAG = "FamilyFragment";
    /**
     * Static handle to the live fragment. It is set in onCreateView and cleared in onDestroyView
     * only while it still points at this instance, so an older fragment's teardown does not null a
     * newer one.
     */
    public static FamilyFragment INSTANCE;
    @BindView(R.id.cv_family_logo)
    CircleImageView cvFamilyLogo;
    @BindView(R.id.tv_qq_group)
    TextView tvQqGroup;
    @BindView(R.id.tv_family_intro)
    TextView tvFamilyIntro;
    @BindView(R.id.menbers_content)
    PullToLoadView membersContent;
    @BindView(R.id.tv_apply_for_join)
    TextView tvApplyForJoin;
    @BindView(R.id.tv_applying)
    TextView tvApplying;
    @BindView(R.id.rl_apply_for_join)
    RelativeLayout rlApplyForJoin;
    /**
     * Family id from the intent's "FID" extra; 0 when the extra is absent.
     */
    private int mFID = 0;
    private UserLogic userLogic;
    private FamilyLogic familyLogic;
    private NoticeLogic noticeLogic;
    private FaimilyMemberAdapter adapter = new FaimilyMemberAdapter();
    /**
     * True when the current user's family record has the id mFID. Combined with the FamilyLogic
     * membership checks, it gates the settings menu, copying the QQ group number and member
     * management.
     */
    private boolean isSelf = false;
    private LoadingDialog progressDialog;
    /**
     * Runs the five-second fallback that closes the apply progress dialog if no add-family result
     * arrives.
     */
    private Handler timerHandler = new Handler();
    private Runnable timerRunnable;
    private LinearLayoutManager layoutManager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_family, container, false);
        inject(this, view);
        setTitle(R.string.family_info);
        INSTANCE = this;
        setHasOptionsMenu(true);
        Intent intent = getActivity().getIntent();
        // The extra is read as a long and narrowed to int to match mFID.
        mFID = (int) intent.getLongExtra("FID", 0L);
        Logger.info(TAG, "FamilyFragment::onCreateView mFID:" + mFID);
        noticeLogic = getLogic(NoticeLogic.class);
        // Opening the page clears both kinds of family notification and sets the unread family
        // counter to zero.
        noticeLogic.clearNotification(NoticeLogic.NOTICE_FAMILY_OTHER);
        noticeLogic.clearNotification(NoticeLogic.NOTICE_FAMILY);
        noticeLogic.getUnreadInfo().setFamily(0);
        userLogic = getLogic(UserLogic.class);
        familyLogic = getLogic(FamilyLogic.class);
        userInfo = userLogic.getMyUserInfo();
        // isSelf is computed here and recomputed in onResume and onUserInfo. onJoinFamilyFailed and
        // onKickoutFamily also set it back to false.
        if (userInfo != null && userInfo.getFamily() != null && userInfo.getFamily().getId() == mFID) {
            isSelf = true;
        }
        // initView reads both userInfo and isSelf, so they must be set before this call.
        initView();

        layoutManager = new BaseLinearLayoutManager(getContext());
        membersContent.getRecyclerView().setLayoutManager(layoutManager);
        membersContent.setAdapter(adapter);
        // Only appending pages is offered. The first page is loaded once below and again from the
        // empty layout's retry button.
        membersContent.isPullEnabled(false);
        membersContent.isLoadMoreEnabled(true);
        membersContent.setPullCallback(new PullCallback() {
            @Override
            public void onLoadMore() {
                // The loading flag is set before each request, and the result callbacks clear it.
                membersContent.setLoading(true);
                familyLogic.queryMoreMembers(mFID);
            }

            @Override
            public void onRefresh() {
                membersContent.setLoading(true);
                familyLogic.queryFirstMembers(mFID);
            }
        });
        membersContent.getEmptyLayout().setOnRetryClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                membersContent.setLoading(true);
                familyLogic.queryFirstMembers(mFID);
            }
        });
        // Starts the first page request. The result returns through onFirstMemberInfoSuccess or
        // onFirstMemberInfoFail.
        membersContent.setFirstLoad();
        membersContent.setLoading(true);
        familyLogic.queryFirstMembers(mFID);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The fragment stays registered only while resumed; onPause removes it.
        NotificationCenter.INSTANCE.addObserver(this);
        // The cached user info is read again on each resume, so changes made while the page was
        // hidden show up when it returns.
        userInfo = userLogic.getMyUserInfo();
        isSelf = userInfo != null && userInfo.getFamily() != null && userInfo.getFamily().getId() == mFID;
        initView();
    }

    /**
     * Redraws the header and join row from the cached userInfo. When isSelf is true, a member sees
     * no join row and an applicant sees a disabled "applying" state. A user whose record matches
     * but who is neither a member nor an applicant keeps the row as it was. When isSelf is false,
     * the row is reset to a clickable apply button. The options menu is invalidated first so
     * onCreateOptionsMenu runs again with the current state.
     */
    private void initView() {
        Logger.info(TAG, "FamilyFragment::initView isSelf:" + isSelf);
        getActivity().invalidateOptionsMenu();
        if (isSelf) {
            // Header fields come from the cached family, so they show before the member query
            // returns.
            setTitle(userInfo.getFamily().getName());
            tvFamilyIntro.setText(userInfo.getFamily().getNotice());
            tvQqGroup.setText(String.valueOf(userInfo.getFamily().getQqgroup()));
            ImageCache.getInstance().displayImage(userInfo.getFamily().getIcon(), cvFamilyLogo);
            if (familyLogic.isUserInfamily(userInfo)) {
                rlApplyForJoin.setVisibility(View.GONE);
            } else if (familyLogic.isUserInApplyFamily(userInfo)) {
                rlApplyForJoin.setVisibility(View.VISIBLE);
                rlApplyForJoin.setClickable(false);
                tvApplyForJoin.setVisibility(View.GONE);
                tvApplying.setVisibility(View.VISIBLE);
            }
        } else {
            rlApplyForJoin.setVisibility(View.VISIBLE);
            rlApplyForJoin.setClickable(true);
            tvApplyForJoin.setVisibility(View.VISIBLE);
            tvApplying.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        Logs.d(TAG, "FamilyFragment::onCreateOptionsMenu");
        // The settings menu appears only for a current member of this family.
        if (isSelf && familyLogic.isUserInfamily(userInfo)) {
            inflater.inflate(R.menu.global, menu);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Logs.d(TAG, "FamilyFragment::onOptionsItemSelected");
        if (item.getItemId() == R.id.action_settings) {
            UIHelper.startFamilySettingActivity(getContext(), mFID);
        }
        return super.onOptionsItemSelected(item);
    }

    @OnClick(R.id.rl_apply_for_join)
    public void onClick(View v) {
        if (v.getId() == R.id.rl_apply_for_join) {
            if (familyLogic.isUserInCreatingFamily(userInfo)) {
                ToastHelper.toastBottom(getContext(), R.string.family_apply_family_creating_message);
            } else if (familyLogic.isUserInApplyFamily(userInfo)) {
                showConfirmDialog();
            } else if (familyLogic.isUserInfamily(userInfo)) {
                ToastHelper.toastBottom(getContext(), R.string.family_apply_family_in_family);
            } else {
                familyLogic.addFamily(mFID);
                showProgressDialog();
            }
        }
    }

    private void showConfirmDialog() {
        ConfirmDialog.Builder dialogBuilder = new ConfirmDialog.Builder()
                .setTitle(getString(R.string.family_apply_family_applying_title))
                .setMessage(getString(R.string.family_apply_family_applying_message))
                .setPositiveText(R.string.okay)
                .setNegativeText(R.string.cancel)
                .setDialogListener(new ConfirmDialog.Builder.ConfirmDialogListener() {
                    @Override
                    public void onPositiveButtonClicked(int id) {
                        familyLogic.addFamily(mFID);
                        showProgressDialog();
                    }

                    @Override
                    public void onNegativeButtonClicked(int id) {

                    }
                });
        dialogBuilder.build().show(this);
    }

    @OnLongClick(R.id.tv_qq_group)
    public boolean onLongClick(View v) {
        if (isSelf && familyLogic.isUserInfamily(userInfo)) {
            //长按复制群号
            ToolUtil.saveToClipboard(String.valueOf(userInfo.getFamily().getQqgroup()));
            ToastHelper.toastBottom(getContext(), R.string.copy_success);
            return true;
        }
        return false;
    }

    /**
     * Builds a loading dialog that cannot be cancelled and schedules timerRunnable to dismiss it
     * after 5 * 1000 = 5000 ms. The runnable is created once and reused, so a single
     * removeCallbacks in the result handlers cancels every pending post. It reads progressDialog
     * when it runs, so it closes the latest dialog.
     */
    private void showProgressDialog() {
        LoadingDialog.Builder progressDialogBuilder = new LoadingDialog.Builder();
        progressDialogBuilder.setTitle(getString(R.string.family_apply_loading))
                .setCancelable(false)
                .setShowIcon(false);
        progressDialog = progressDialogBuilder.build();
        showDialog(progressDialog);
        if (timerRunnable == null) {
            timerRunnable = new Runnable() {
                @Override
                public void run() {
                    dismissDialog(progressDialog);
                }
            };
        }
        timerHandler.postDelayed(timerRunnable, 5 * 1000);
    }

    @Override
    public void onAddFamilySuccess() {
        Logger.info(TAG, "FamilyFragment::onAddFamilySuccess");
        dismissDialog(progressDialog);
        // Cancels the fallback dismissal, since the result has already arrived.
        timerHandler.removeCallbacks(timerRunnable);
        tvApplyForJoin.setVisibility(View.GONE);
        tvApplying.setVisibility(View.VISIBLE);
        rlApplyForJoin.setClickable(false);
        // Asks for fresh user info. The reply in onUserInfo recomputes isSelf and redraws the join
        // row.
        userLogic.queryUserInfo(userLogic.uid());
        ToastHelper.toastBottom(getContext(), R.string.family_apply_success);
    }

    @Override
    public void onAddFamilyFail() {
        Logger.info(TAG, "FamilyFragment::onAddFamilyFail");
        dismissDialog(progressDialog);
        timerHandler.removeCallbacks(timerRunnable);
        ToastHelper.toastBottom(getContext(), R.string.family_apply_fail);
    }

    @Override
    public void onFirstMemberInfoFail() {
        Logger.info(TAG, "FamilyFragment::onFirstFamilyInfoFail");
        membersContent.setRefreshError();
    }

    @Override
    public void onFirstMemberInfoSuccess(FamilyInfo familyInfo, boolean moreAvailable) {
        Logger.info(TAG, "FamilyFragment::onFirstFamilyInfoSuccess");
        setTitle(familyInfo.getFamily().getName());
        String subTitle = String.format(Locale.getDefault(),"ID:%d 人数:%d", familyLogic.getFamilyDisplayId(familyInfo.getFamily()), familyInfo.getFamily().getCount());
        getSupportActionBar().setSubtitle(subTitle);
        getSupportActionBar().setSubtitleColor(R.color.room_sub_title);
        ImageCache.getInstance().displayImage(familyInfo.getFamily().getIcon(), cvFamilyLogo);
        // Members see the full QQ group number. Others see it masked when it has more than four
        // digits, with positions 2 to 4 replaced by "***". For example, 123456789 becomes
        // 12***6789 and 12345 becomes 12***.
        if (isSelf && familyLogic.isUserInfamily(userInfo)) {
            tvQqGroup.setText(String.valueOf(familyInfo.getFamily().getQqgroup()));
        } else {
            String strQQ = String.valueOf(familyInfo.getFamily().getQqgroup());
            if (strQQ.length() > 4) {
                strQQ = strQQ.substring(0, 2) + "***" + strQQ.substring(5);
                tvQqGroup.setText(strQQ);
            } else {
                tvQqGroup.setText(strQQ);
            }
        }
        tvFamilyIntro.setText(familyInfo.getFamily().getNotice());
        // The first page and later pages are both appended with addItems.
        adapter.addItems(familyInfo.getUserlist());
        membersContent.setLoading(false);
        membersContent.setComplete();
        membersContent.setMore(moreAvailable);
    }

    @Override
    public void onMoreMemberInfoSuccess(FamilyInfo familyInfo, boolean moreAvailable) {
        Logger.info(TAG, "FamilyFragment::onMoreFamilyInfoSuccess");
        adapter.addItems(familyInfo.getUserlist());
        membersContent.setLoading(false);
        membersContent.setComplete();
        membersContent.setMore(moreAvailable);
    }

    @Override
    public void onMoreMemberInfoFail() {
        Logger.info(TAG, "FamilyFragment::onMoreFamilyInfoFail");
        // Only stops the loading indicator; pages already loaded stay in the list.
        membersContent.setLoading(false);
    }

    @Override
    public void onUserInfo(long uid, UserInfo userInfo) {
        Logger.info(TAG, "FamilyFragment::onUserInfo");
        // Replies about other users are ignored.
        if (uid != userLogic.uid()) {
            return;
        }
        this.userInfo = userInfo;
        isSelf = this.userInfo.getFamily() != null && this.userInfo.getFamily().getId() == mFID;
        initView();
    }

    @Override
    public void onUserInfoFail(long uid) {
        Logger.info(TAG, "FamilyFragment::onUserInfoFail");
        // A failed user-info query only ends the list's loading state; isSelf and the join row
        // keep their last values.
        membersContent.setLoading(false);
        membersContent.setComplete();
    }

    @Override
    public void onMemberItemCLick(View view, UserInfo userInfo) {
        Logger.info(TAG, "FamilyFragment::onMemberItemCLick");
        // Opens the tapped member's profile.
        UIHelper.startProfileActivity(getContext(), userInfo.getUserID());
    }

    private UserInfo userInfo;
    /**
     * The member targeted by the open management menu. It is set on long click and cleared when
     * the menu is dismissed, on any operation failure, and after a matching success.
     */
    private UserInfo operateMember;

    @Override
    public void onMemberItemLongClick(View view, UserInfo userInfo) {
        Logger.info(TAG, "FamilyFragment::onMemberItemLongClick");
        if (isSelf && familyLogic.isUserInfamily(this.userInfo)) {
            if (userInfo.getUserID() == this.userInfo.getUserID()) {
                //自己
                return;
            }
            FamilyMemberOperateMenu popupBottomMenu = null;
            if (this.userInfo.getFamily().getFamilylevel() == FamilyInfo.FAMILY_OWNER) {
                operateMember = userInfo;
                popupBottomMenu = FamilyMemberOperateMenu.build(getContext(), view, userInfo);
                popupBottomMenu.setOnMenuItemClickListener(this);
                popupBottomMenu.setOnDismissListener(this);
                popupBottomMenu.show();
                // Dims the window while the menu is open. The dismiss listener set below undims
                // it.
                alphaWindow(true);
            } else if (this.userInfo.getFamily().getFamilylevel() == FamilyInfo.FAMILY_VP && userInfo.getFamily().getFamilylevel() == FamilyInfo.NORMAL_MEMBER) {
                operateMember = userInfo;
                popupBottomMenu = FamilyMemberOperateMenu.build(getContext(), view, userInfo);
                popupBottomMenu.setOnMenuItemClickListener(this);
                popupBottomMenu.setOnDismissListener(this);
                popupBottomMenu.show();
                alphaWindow(true);
            }
            if (popupBottomMenu != null) {
                popupBottomMenu.setOnDismissListener(new PopupBottomMenu.OnDismissListener() {
                    @Override
                    public void onDismiss(PopupBottomMenu popupBottomMenu) {
                        alphaWindow(false);
                    }
                });
            }
        }
    }

    @Override
    public void onDismiss(PopupBottomMenu popupBottomMenu) {
        operateMember = null;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        if (operateMember == null) {
            return false;
        }
        switch (item.getItemId()) {
            case R.id.action_promote_member:
                familyLogic.setManager(operateMember.getUserID());
                break;
            case R.id.action_remove_vp:
                familyLogic.delManager(operateMember.getUserID());
                break;
            case R.id.action_kick_out_member:
                familyLogic.kickoutFamily(operateMember.getUserID());
                break;
        }
        return true;
    }

    @Override
    public void onSetManagerSuccess(int uid) {
        Logger.info(TAG, "FamilyFragment::onSetManagerSuccess");
        // The position is saved before and restored after the adapter change so the list keeps its
        // scroll offset instead of jumping. The adapter is updated from operateMember, and only when
        // its user id matches the uid argument.
        if (operateMember != null && operateMember.getUserID() == uid) {
            saveLastPosition();
            adapter.promotMember(operateMember);
            restorePosition();
            operateMember = null;
            ToastHelper.toastBottom(getContext(), R.string.operate_success);
        }
    }

    @Override
    public void onSetManagerFail(int uid, int code, String message) {
        Logger.info(TAG, "FamilyFragment::onSetManagerFail");
        operateMember = null;
        if (code == -1) {
            ToastHelper.toastBottom(getContext(), R.string.operate_failed);
        } else {
            ToastHelper.toastBottom(getContext(), message);
        }
    }

    @Override
    public void onDelManagerSuccess(int uid) {
        Logger.info(TAG, "FamilyFragment::onDelManagerSuccess");
        if (operateMember != null && operateMember.getUserID() == uid) {
            saveLastPosition();
            adapter.fireMember(operateMember);
            restorePosition();
            operateMember = null;
            ToastHelper.toastBottom(getContext(), R.string.operate_success);
        }
    }

    @Override
    public void onDelManagerFail(int uid, int code, String message) {
        Logger.info(TAG, "FamilyFragment::onDelManagerFail");
        operateMember = null;
        if (code == -1) {
            ToastHelper.toastBottom(getContext(), R.string.operate_failed);
        } else {
            ToastHelper.toastBottom(getContext(), message);
        }
    }

    @Override
    public void onKickOutMemberSuccess(int uid) {
        Logger.info(TAG, "FamilyFragment::onKickOutMemberSuccess");
        if (operateMember != null && operateMember.getUserID() == uid) {
            saveLastPosition();
            adapter.removeMember(operateMember);
            restorePosition();
            operateMember = null;
            ToastHelper.toastBottom(getContext(), R.string.operate_success);
        }
    }

    @Override
    public void onKickOutMemberFail(int uid, int code, String message) {
        Logger.info(TAG, "FamilyFragment::onKickOutMemberFail");
        operateMember = null;
        if (code == - 1) {
            ToastHelper.toastBottom(getContext(), R.string.operate_failed);
        } else {
            ToastHelper.toastBottom(getContext(), message);
        }
    }

    /**
     * Adapter position of the first visible row, captured by saveLastPosition.
     */
    private int lastFirstPosition = 0;

    private void saveLastPosition() {
        lastFirstPosition = layoutManager.findFirstVisibleItemPosition();
    }

    /**
     * Finds the view now at the saved position and scrolls so that position sits at that view's
     * current top. If no laid-out view has that position, nothing is scrolled.
     */
    private void restorePosition() {
        View firstVisibleChildView = layoutManager.findViewByPosition(lastFirstPosition);
        if (null != firstVisibleChildView) {
            int top = firstVisibleChildView.getTop();
            layoutManager.scrollToPositionWithOffset(lastFirstPosition,top);
        }
    }

    @Override
    public void onJoinFamilySuccess(String message,long familyId) {
        Logger.info(TAG, "FamilyFragment::onJoinFamilySuccess message:" + message);
    }

    @Override
    public void onJoinFamilyFailed(String message) {
        Logger.info(TAG, "FamilyFragment::onJoinFamilyFailed message:" + message);
        isSelf = false;
        initView();
    }

    @Override
    public void onKickoutFamily(String message) {
        Logger.info(TAG, "FamilyFragment::onKickoutFamily ");
        isSelf = false;
        initView();
        saveLastPosition();
        adapter.removeMember(userInfo);
        restorePosition();
    }

    @Override
    public void onPause() {
        Logger.info(TAG, "RecommendFamilyFragment::onPause");
        super.onPause();
        NotificationCenter.INSTANCE.removeObserver(this);
    }

    @Override
    public void onDestroyView() {
        // The static handle is released here, after the views are torn down.
        super.onDestroyView();
        if (INSTANCE == this) {
            INSTANCE = null;
        }
    }
}
