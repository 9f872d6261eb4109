/*
 * Shows a family's managers and members in a paged pull-to-refresh list, and lets the family owner
 * or a VP act on one member through a bottom popup menu. Page requests go to FamilyLogic. Results
 * arrive at the FamilyCallback methods, with a boolean that tells a follow-on page from a first
 * page. The tapped member is held in operateMember until a matching success or any failure
 * callback, so the adapter can promote, demote or remove that exact entry while the list keeps its
 * scroll place. The fragment is a NotificationCenter observer only between onResume and onPause,
 * and each resume reloads the first page.
 */
package com.raldelor.jiuban.ui.family.family;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.raldelor.jiuban.R;
import com.raldelor.jiuban.api.bean.Family;
import com.raldelor.jiuban.api.bean.UserInfo;
import com.raldelor.jiuban.base.BaseFragmentRecyclerView;
import com.raldelor.jiuban.base.BaseLinearLayoutManager;
import com.raldelor.jiuban.common.notification.NotificationCenter;
import com.raldelor.jiuban.logic.FamilyLogic;
import com.raldelor.jiuban.logic.UserLogic;
import com.raldelor.jiuban.logic.callback.FamilyCallback;
import com.raldelor.jiuban.logic.data.FamilyEnum;
import com.raldelor.jiuban.ui.adapter.FamilyMember2Adapter;
import com.raldelor.jiuban.ui.utils.UIHelper;
import com.raldelor.jiuban.widget.popup.PopupBottomMenu;
import com.galnoro.common.commonUtils.log.Logger;
import com.galnoro.common.commonUtils.uiUtils.ToastHelper;
import com.galnoro.uibase.widget.pulltoloadview.PullCallback;
import com.galnoro.uibase.widget.pulltoloadview.PullToLoadView;

/**
 * Implements five callback interfaces, so one instance receives list pages, item taps, menu picks,
 * manager changes and kick-out results.
 */
public class FamilyMemberListFragment extends BaseFragmentRecyclerView implements FamilyCallback.FamilyMemberListResult,
        FamilyCallback.OnClickMemberItem,
        PopupBottomMenu.OnMenuItemClickListener,
        FamilyCallback.FamilyManagerOperation,
        FamilyCallback.KickOutMember {

    private static final String TAG = "FamilyMemberListFragment";

    @BindView(R.id.tv_search)
    TextView tvSearch;
    @BindView(R.id.ll_search)
    LinearLayout llSearch;
    @BindView(R.id.pullToLoadView)
    PullToLoadView pullToLoadView;
    /**
     * Created with the fragment and reused across reloads; it holds both the manager rows and the
     * member rows.
     */
    private FamilyMember2Adapter adapter = new FamilyMember2Adapter();
    private FamilyLogic familyLogic;
    /**
     * The member that the open menu acts on. It is set only when the owner or a VP taps a member,
     * and cleared after a matching success, after any failure, or when an ordinary user taps.
     * While it is null, onMenuItemClick ignores picks.
     */
    private UserInfo operateMember;
    private UserLogic userLogic;
    private LinearLayoutManager layoutManager;
    /**
     * Adapter index of the first visible row, saved just before a list change so restorePosition
     * can scroll back to it.
     */
    private int lastFirstPosition = 0;



    @OnClick(R.id.ll_search)
    void onSearchClick()  {
        Logger.info(TAG, "FamilyMemberListFragment::onSearchClick");
        UIHelper.startFamilySearchActivity(getContext());
    }

    /**
     * Inflates the shared search-list layout, binds the views and fetches both logic objects, then
     * wires the list. A pull asks for the first page, reaching the end asks for the next page, and
     * the empty-layout retry also reloads the first page. Each path sets the loading flag before
     * its request, so progress shows until a callback clears it.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search_list, container, false);
        inject(this, view);
        setTitle(R.string.family_member_title);
        setHasOptionsMenu(true);
        familyLogic = getLogic(FamilyLogic.class);
        userLogic = getLogic(UserLogic.class);
        layoutManager = new BaseLinearLayoutManager(getContext());
        pullToLoadView.getRecyclerView().setLayoutManager(layoutManager);
        pullToLoadView.setAdapter(adapter);
        pullToLoadView.isLoadMoreEnabled(true);
        pullToLoadView.setPullCallback(new PullCallback() {
            @Override
            public void onLoadMore() {
                pullToLoadView.setLoading(true);
                familyLogic.queryMoreMemberList();
            }

            @Override
            public void onRefresh() {
                pullToLoadView.setLoading(true);
                familyLogic.queryFirstMemberList();
            }
        });

        pullToLoadView.getEmptyLayout().setOnRetryClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pullToLoadView.setLoading(true);
                familyLogic.queryFirstMemberList();
            }
        });
        // The view starts in its first-load, loading state. The request itself comes from
        // onResume, which the fragment lifecycle runs after view creation.
        pullToLoadView.isLoadMoreEnabled(true);
        pullToLoadView.setFirstLoad();
        pullToLoadView.setLoading(true);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Observer registration lasts only while the fragment is resumed. The first page is
        // queried on every resume, so coming back from the profile or title screens reloads the
        // list.
        NotificationCenter.INSTANCE.addObserver(this);
        familyLogic.queryFirstMemberList();
    }

    @Override
    public void onPause() {
        super.onPause();
        NotificationCenter.INSTANCE.removeObserver(this);
    }

    @Override
    public void onFamilyMemberListSuccess(Family.MemberResult result, boolean more) {
        Logger.info(TAG, "FamilyMemberListFragment::onFamilyMemberListSuccess");
        pullToLoadView.setMore(result.getMore() == 1);
        if(more) {
            adapter.addMembers(result.getUserlist());
        } else {
            adapter.setManagers(result.getManagerlist());
            adapter.setMembers(result.getUserlist());

        }
        // Ends both the refresh state and the load state, whichever one started the request.
        pullToLoadView.setComplete();
        pullToLoadView.setLoading(false);

    }

    @Override
    public void onFamilyMemberListFail(boolean more) {
        Logger.info(TAG, "FamilyMemberListFragment::onFamilyMemberListFail");
        if(more) {
            pullToLoadView.setLoading(false);
            pullToLoadView.setComplete();
            ToastHelper.toastBottom(getActivity(), R.string.load_fail);
        } else {
            pullToLoadView.setRefreshError();
        }
    }

    @Override
    public void onMemberItemCLick(View view, UserInfo userInfo) {
        Logger.info(TAG, "FamilyMemberListFragment::onMemberItemCLick");
        onMemberItemClick(userInfo);
    }

    /**
     * A long press goes the same way as a tap.
     */
    @Override
    public void onMemberItemLongClick(View view, UserInfo userInfo) {
        Logger.info(TAG, "FamilyFragment::onMemberItemLongClick");
        onMemberItemClick(userInfo);
    }

    /**
     * The owner and VPs get the operate menu for the tapped member, and everyone else goes
     * straight to that member's profile. The menu itself removes further items based on both
     * users' levels.
     */
    private void onMemberItemClick(UserInfo userInfo) {
        UserInfo myInfo = userLogic.getMyUserInfo();
        FamilyEnum.UserLevel level = familyLogic.getUserLevel(myInfo);

        if(level == FamilyEnum.UserLevel.FAMILY_OWNER || level == FamilyEnum.UserLevel.FAMILY_VP) {
            // Stored before the menu opens, so the menu picks and the later result callbacks know
            // their target.
            operateMember = userInfo;
            FamilyMemberOperateMenu menu = FamilyMemberOperateMenu.build(getContext(), getView(), userInfo);
            menu.setOnMenuItemClickListener(this);
            // The window is dimmed when the menu opens and restored on any dismiss, including a
            // dismiss without a pick.
            menu.setOnDismissListener(new PopupBottomMenu.OnDismissListener() {
                @Override
                public void onDismiss(PopupBottomMenu menu) {
                    alphaWindow(false);
                }
            });
            menu.show();
            alphaWindow(true);
        } else {
            UIHelper.startProfileActivity(getContext(), userInfo.getUserID());
            operateMember = null;
        }
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        if (operateMember == null) {
            return false;
        }

        switch (item.getItemId()) {
            case R.id.action_profile:
                UIHelper.startProfileActivity(getContext(), operateMember.getUserID());
                break;
            case R.id.action_set_title:
                UIHelper.startFamilyUserTitleActivity(getActivity(), operateMember.getUserID(), operateMember.getFamily().getTitleid());
                break;
            case R.id.action_remove_vp:
                familyLogic.delManager(operateMember.getUserID());
                break;
            case R.id.action_promote_member:
                familyLogic.setManager(operateMember.getUserID());
                break;
            case R.id.action_kick_out_member:
                familyLogic.kickoutFamily(operateMember.getUserID());
                break;
        }
        return true;
    }

    private void saveLastPosition() {
        lastFirstPosition = layoutManager.findFirstVisibleItemPosition();

    }

    /**
     * After the adapter has changed, finds the row now at the saved index and scrolls so that
     * index keeps its current top offset. If that row is not laid out, findViewByPosition returns
     * null and nothing scrolls.
     */
    private void restorePosition() {
        View view = layoutManager.findViewByPosition(lastFirstPosition);
        if(view != null) {
            int top = view.getTop();
            layoutManager.scrollToPositionWithOffset(lastFirstPosition, top);
        }
    }

    @Override
    public void onSetManagerSuccess(int toUserID) {
        Logger.info(TAG, "FamilyFragment::onSetManagerSuccess");
        if(operateMember != null && toUserID == operateMember.getUserID() ) {
            saveLastPosition();
            adapter.promotManager(operateMember);
            restorePosition();
            operateMember = null;
            ToastHelper.toastBottom(getContext(), R.string.operate_success);
        }
    }

    @Override
    public void onSetManagerFail(int toUserID, int code, String msg) {
        Logger.info(TAG, "FamilyFragment::onSetManagerFail");
        operateMember = null;
        if (TextUtils.isEmpty(msg)) {
            ToastHelper.toastBottom(getContext(), R.string.operate_failed);
        } else {
            ToastHelper.toastBottom(getContext(), msg);
        }
    }

    @Override
    public void onDelManagerSuccess(int toUserID) {
        Logger.info(TAG, "FamilyFragment::onDelManagerSuccess");
        if(operateMember != null && toUserID == operateMember.getUserID() ) {
            saveLastPosition();
            adapter.fireManager(operateMember);
            restorePosition();
            operateMember = null;
            ToastHelper.toastBottom(getContext(), R.string.operate_success);
        }
    }

    @Override
    public void onDelManagerFail(int toUserID, int code, String msg) {
        Logger.info(TAG, "FamilyFragment::onDelManagerFail");
        operateMember = null;
        if (TextUtils.isEmpty(msg)) {
            ToastHelper.toastBottom(getContext(), R.string.operate_failed);
        } else {
            ToastHelper.toastBottom(getContext(), msg);
        }
    }

    @Override
    public void onKickOutMemberSuccess(int toUserID) {
        Logger.info(TAG, "FamilyFragment::onKickOutMemberSuccess");
        if(operateMember != null && toUserID == operateMember.getUserID() ) {
            saveLastPosition();
            adapter.removeMember(operateMember);
            restorePosition();
            operateMember = null;
            ToastHelper.toastBottom(getContext(), R.string.operate_success);
        }
    }

    @Override
    public void onKickOutMemberFail(int toUserID, int code, String msg) {
        Logger.info(TAG, "FamilyFragment::onKickOutMemberFail");
        operateMember = null;
        if (TextUtils.isEmpty(msg)) {
            ToastHelper.toastBottom(getContext(), R.string.operate_failed);
        } else {
            ToastHelper.toastBottom(getContext(), msg);
        }
    }
}
