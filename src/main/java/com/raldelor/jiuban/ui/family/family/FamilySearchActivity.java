/*
 * Screen that searches family members by keyword and, for a user at FAMILY_OWNER or FAMILY_VP
 * level, lets them act on a member through a popup menu. A search starts from the search button,
 * the Enter or Search key, or the empty layout's retry. FamilyLogic runs it, and the
 * SearchMemberListResult callbacks fill or extend the adapter and settle the list's loading state.
 * Tapping a member either stores it in operateMember and opens the menu, or opens its profile.
 * Promote, demote and kick-out results come back through the manager and kick-out callbacks, which
 * update that member in the adapter while keeping the scroll position.
 */
package com.raldelor.jiuban.ui.family.family;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.raldelor.jiuban.R;
import com.raldelor.jiuban.actionbar.ActionBarActivity;
import com.raldelor.jiuban.api.bean.Family;
import com.raldelor.jiuban.api.bean.UserInfo;
import com.raldelor.jiuban.base.BaseLinearLayoutManager;
import com.raldelor.jiuban.common.notification.NotificationCenter;
import com.raldelor.jiuban.logic.FamilyLogic;
import com.raldelor.jiuban.logic.UserLogic;
import com.raldelor.jiuban.logic.callback.FamilyCallback;
import com.raldelor.jiuban.logic.data.FamilyEnum;
import com.raldelor.jiuban.ui.adapter.FamilySearchAdapter;
import com.raldelor.jiuban.ui.dialog.LoadingDialog;
import com.raldelor.jiuban.ui.utils.UIHelper;
import com.raldelor.jiuban.widget.SwipeBack.SwipeBackLayout;
import com.raldelor.jiuban.widget.SwipeBack.Utils;
import com.raldelor.jiuban.widget.SwipeBack.app.SwipeBackActivityBase;
import com.raldelor.jiuban.widget.SwipeBack.app.SwipeBackActivityHelper;
import com.raldelor.jiuban.widget.popup.PopupBottomMenu;
import com.galnoro.common.commonUtils.log.Logger;
import com.galnoro.common.commonUtils.uiUtils.ToastHelper;
import com.galnoro.uibase.widget.pulltoloadview.EmptyLayout;
import com.galnoro.uibase.widget.pulltoloadview.PullCallback;
import com.galnoro.uibase.widget.pulltoloadview.PullToLoadView;

public class FamilySearchActivity extends ActionBarActivity implements FamilyCallback.SearchMemberListResult, PopupBottomMenu.OnMenuItemClickListener,
        SwipeBackActivityBase, FamilyCallback.OnClickMemberItem, FamilyCallback.FamilyManagerOperation, FamilyCallback.KickOutMember{
    private static final String TAG = "FamilySearchActivity";

    @BindView(R.id.et_search)
    EditText etSearch;
    @BindView(R.id.pullToLoadView)
    PullToLoadView pullToLoadView;

    private FamilyLogic familyLogic;
    private UserLogic userLogic;
    /**
     * Created with the activity so onCreate can attach it to the list straight away; search
     * results replace or extend its items.
     */
    private FamilySearchAdapter adapter = new FamilySearchAdapter();
    /**
     * Dialog from the latest showLoadingDialog call; set back to null when a search result
     * dismisses it.
     */
    private LoadingDialog loadingDialog;
    /**
     * Member that the open menu acts on. It is set when the menu opens and cleared by every
     * operation result. onSetManagerSuccess, onDelManagerSuccess and onKickOutMemberSuccess apply
     * a result only when the user id matches this member.
     */
    private UserInfo operateMember;
    /**
     * Kept as a field because saveLastPosition and restorePosition read scroll state from it.
     */
    private LinearLayoutManager layoutManager;
    /**
     * Adapter index of the first visible row, saved before the adapter changes a member; 0 until
     * the first save.
     */
    private int lastFirstPosition = 0;
    /**
     * Stays null until onCreate creates it, which is why findViewById checks it before use.
     */
    private SwipeBackActivityHelper mHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        // Views must be bound here, before etSearch and pullToLoadView are used below.
        inject(this);
        mHelper = new SwipeBackActivityHelper(this);
        mHelper.onActivityCreate();

        familyLogic = getLogic(FamilyLogic.class);
        userLogic = getLogic(UserLogic.class);

        etSearch.setHint(R.string.family_search_edit_hint);
        etSearch.setOnKeyListener(editInputKeyListener);

        pullToLoadView.setAdapter(adapter);
        layoutManager = new BaseLinearLayoutManager(this);
        pullToLoadView.getRecyclerView().setLayoutManager(layoutManager);

        // Load-more asks FamilyLogic for the next page, whose result arrives with more set to
        // true; refresh reruns the first-page search.
        pullToLoadView.setPullCallback(new PullCallback() {
            @Override
            public void onLoadMore() {
                pullToLoadView.setLoading(true);
                familyLogic.searchMoreFamilyMember();
            }

            @Override
            public void onRefresh() {
                pullToLoadView.setLoading(true);
                search();
            }
        });

        pullToLoadView.getEmptyLayout().setOnRetryClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pullToLoadView.setLoading(true);
                search();
            }
        });

        // Pull-to-refresh is off and load-more is on. The empty layout starts in NODATA with the
        // search hint as its message until a first result arrives.
        pullToLoadView.isPullEnabled(false);
        pullToLoadView.isLoadMoreEnabled(true);
        pullToLoadView.getEmptyLayout().setState(EmptyLayout.NODATA);
        pullToLoadView.getEmptyLayout().setNoDataMessage(getString(R.string.family_search_edit_hint));
    }

    @Override
    public void onResume() {
        super.onResume();
        // The activity observes NotificationCenter only while resumed, and stops in onPause.
        NotificationCenter.INSTANCE.addObserver(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        NotificationCenter.INSTANCE.removeObserver(this);
    }

    @OnClick({R.id.iv_back, R.id.tv_search_btn})
    void onItemClick(View view) {
        switch(view.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.tv_search_btn:
                search();
                break;
        }
    }

    /**
     * Empty text sends no request and shows no dialog. Otherwise it asks for the first page and
     * shows the loading dialog, which either result callback dismisses.
     */
    private void search() {
        Logger.info(TAG, "FamilySearchActivity::search");
        String keyword = etSearch.getText().toString();
        if (!TextUtils.isEmpty(keyword)) {
            familyLogic.searchFirstFamilyMember(keyword);
            showLoadingDialog();
        }
    }

    /**
     * Acts only on ACTION_UP of Enter or Search, so one key press starts one search. Down events
     * and other keys return false and keep their normal handling.
     */
    private View.OnKeyListener editInputKeyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            if ( (event.getAction() == KeyEvent.ACTION_UP) &&
                    (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_SEARCH)) {
                search();
                return true;
            }
            return false;
        }
    };

    /**
     * A failed first page (more false) puts the list in its refresh error state, from which the
     * empty layout's retry searches again. A failed later page keeps the loaded rows, stops the
     * loading state and shows a toast.
     */
    @Override
    public void onSearchMemberListFail(boolean more) {
        Logger.info(TAG, "FamilySearchActivity::onSearchMemberListFail");

        dismissLoadingDialog();
        if (!more) {
            pullToLoadView.setRefreshError();
        } else {
            pullToLoadView.setLoading(false);
            ToastHelper.toastBottom(this, R.string.load_fail);
        }
    }

    /**
     * A first page (more false) replaces the adapter's items and a later page appends to them. The
     * list allows further load-more only when getMore() is 1; for example, a page with 1 keeps it
     * open and a page with 0 closes it.
     */
    @Override
    public void onSearchMemberListSuccess(Family.SearchMemberResult result, boolean more) {
        Logger.info(TAG, "FamilySearchActivity::onSearchMemberListSuccess");

        dismissLoadingDialog();

        if (!more) {
            adapter.setItems(result.getUserlist());
        } else {
            adapter.addItems(result.getUserlist());
        }
        pullToLoadView.setMore(result.getMore() == 1);
        pullToLoadView.setComplete();
        pullToLoadView.setLoading(false);
    }

    ////////////////////////////////////////////////////
    //// for member item click callback
    ////////////////////////////////////////////////////
    @Override
    public void onMemberItemCLick(View view, UserInfo userInfo) {
        Logger.info(TAG, "FamilyMemberListFragment::onMemberItemCLick");
        onMemberItemClick(userInfo);
    }

    @Override
    public void onMemberItemLongClick(View view, UserInfo userInfo) {
        Logger.info(TAG, "FamilyFragment::onMemberItemLongClick");
        onMemberItemClick(userInfo);
    }

    /**
     * Decides by the current user's level, not by the member tapped. At FAMILY_OWNER or FAMILY_VP
     * it stores the member and shows the operate menu, dimming the window until the menu is
     * dismissed. At any other level it opens the member's profile and clears operateMember.
     */
    private void onMemberItemClick(UserInfo userInfo) {
        UserInfo myInfo = userLogic.getMyUserInfo();
        FamilyEnum.UserLevel userLevel = familyLogic.getUserLevel(myInfo);

        if (userLevel == FamilyEnum.UserLevel.FAMILY_OWNER || userLevel == FamilyEnum.UserLevel.FAMILY_VP) {
            operateMember = userInfo;
            FamilyMemberOperateMenu menu = FamilyMemberOperateMenu.build(this, getWindow().getDecorView(), userInfo);
            menu.setOnMenuItemClickListener(this);
            menu.setOnDismissListener(new PopupBottomMenu.OnDismissListener() {
                @Override
                public void onDismiss(PopupBottomMenu menu) {
                    alphaWindow(false);
                }
            });
            menu.show();
            alphaWindow(true);
        } else {
            UIHelper.startProfileActivity(this, userInfo.getUserID());
            operateMember = null;
        }
    }

    ////////////////////////////////////////////////////
    //// for member operate menu popup callback
    ////////////////////////////////////////////////////
    @Override
    public boolean onMenuItemClick(MenuItem item) {
        if (operateMember == null) {
            return false;
        }

        switch(item.getItemId()) {
            case R.id.action_promote_member:
            {
                familyLogic.setManager(operateMember.getUserID());
                break;
            }
            case R.id.action_remove_vp:
            {
                familyLogic.delManager(operateMember.getUserID());
                break;
            }
            case R.id.action_kick_out_member:
            {
                familyLogic.kickoutFamily(operateMember.getUserID());
                break;
            }
            case R.id.action_profile:
            {
                UIHelper.startProfileActivity(this, operateMember.getUserID());
                break;
            }
            default:
                break;
        }
        return true;
    }

    ////////////////////////////////////////////////////
    //// for family manager operation callback
    ////////////////////////////////////////////////////
    @Override
    public void onDelManagerFail(int uid, int errorCode, String errorInfo) {
        operateMember = null;
        if (TextUtils.isEmpty(errorInfo)) {
            ToastHelper.toastBottom(this, R.string.operate_failed);
        } else {
            ToastHelper.toastBottom(this, errorInfo);
        }
    }

    /**
     * Results for any other user id are ignored. The first visible position is saved before the
     * adapter changes and restored after it, so the list stays where the user was looking.
     */
    @Override
    public void onSetManagerSuccess(int userid) {
        if (operateMember != null && operateMember.getUserID() == userid) {
            saveLastPosition();
            adapter.promotMember(operateMember);
            restorePosition();
            operateMember = null;
            ToastHelper.toastBottom(this, R.string.operate_success);
        }
    }

    @Override
    public void onSetManagerFail(int uid, int errorCode, String error) {
        operateMember = null;
        if (TextUtils.isEmpty(error)) {
            ToastHelper.toastBottom(this, R.string.operate_failed);
        } else {
            ToastHelper.toastBottom(this, error);
        }
    }

    @Override
    public void onDelManagerSuccess(int userid) {
        // 降职成功
        if (operateMember != null && operateMember.getUserID() == userid) {
            saveLastPosition();
            adapter.fireMember(operateMember);
            restorePosition();
            operateMember = null;
            ToastHelper.toastBottom(this, R.string.operate_success);
        }
    }

    ////////////////////////////////////////////////
    //// for family kick out member
    ////////////////////////////////////////////////
    @Override
    public void onKickOutMemberSuccess(int userid) {
        if (operateMember != null && operateMember.getUserID() == userid) {
            saveLastPosition();
            adapter.removeMember(operateMember);
            restorePosition();
            operateMember = null;
            ToastHelper.toastBottom(this, R.string.operate_success);
        }
    }

    @Override
    public void onKickOutMemberFail(int uid, int errorCode, String error) {
        operateMember = null;
        if (TextUtils.isEmpty(error)) {
            ToastHelper.toastBottom(this, R.string.operate_failed);
        } else {
            ToastHelper.toastBottom(this, error);
        }
    }

    private void saveLastPosition() {
        lastFirstPosition = layoutManager.findFirstVisibleItemPosition();
    }

    /**
     * Restores the scroll only if the row at the saved position is still laid out, using that
     * row's current top as the offset. For example, saved position 4 with its top at -30 gives
     * scrollToPositionWithOffset(4, -30). If the row is not laid out, nothing happens.
     */
    private void restorePosition() {
        View firstView = layoutManager.findViewByPosition(lastFirstPosition);
        if (firstView != null) {
            int offset = firstView.getTop();
            layoutManager.scrollToPositionWithOffset(lastFirstPosition, offset);
        }
    }


    /**
     * Builds a new icon-less dialog on each call and replaces whatever the field held.
     */
    private void showLoadingDialog() {
        loadingDialog = new LoadingDialog.Builder().setShowIcon(false)
                .setTitle(R.string.family_searching).build();
        showDialog(loadingDialog);

    }

    private void dismissLoadingDialog() {
        dismissDialog(loadingDialog);
        loadingDialog = null;
    }

    ////////////////////////////////////////////////////
    //// for swipeback layout
    ////////////////////////////////////////////////////
    @Override
    public View findViewById(int id) {
        View v = super.findViewById(id);
        if (v == null && mHelper != null)
            return mHelper.findViewById(id);
        return v;
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        mHelper.onPostCreate();
    }

    @Override
    public SwipeBackLayout getSwipeBackLayout() {
        return mHelper.getSwipeBackLayout();
    }

    @Override
    public void setSwipeBackEnable(boolean enable) {
        getSwipeBackLayout().setEnableGesture(enable);
    }

    @Override
    public void scrollToFinishActivity() {
        Utils.convertActivityToTranslucent(this);
        getSwipeBackLayout().scrollToFinishActivity();
    }
}
