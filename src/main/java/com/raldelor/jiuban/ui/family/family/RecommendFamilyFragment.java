/*
 * Shows a paged list of recommended families in a pull-to-load view, with the current user's
 * family (or a blank placeholder) and a second blank entry placed ahead of the fetched results.
 * onCreateView connects refresh, load-more and retry to FamilyLogic's first-page and next-page
 * queries. The RecommendInfo methods this fragment implements fill the adapter and reset the
 * loading state. The fragment is registered with NotificationCenter only between onResume and
 * onPause. User-info and family notices refresh the first row and the toolbar menu, whose visible
 * items depend on whether the user is in, or is creating, a family.
 */
package com.raldelor.jiuban.ui.family.family;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toolbar;

import com.raldelor.jiuban.R;
import com.raldelor.jiuban.api.bean.Family;
import com.raldelor.jiuban.api.bean.UserInfo;
import com.raldelor.jiuban.base.BaseFragmentRecyclerView;
import com.raldelor.jiuban.base.BaseLinearLayoutManager;
import com.raldelor.jiuban.common.notification.NotificationCenter;
import com.raldelor.jiuban.logic.NoticeLogic;
import com.raldelor.jiuban.logic.UserLogic;
import com.raldelor.jiuban.logic.callback.NoticeCallback;
import com.raldelor.jiuban.logic.callback.UserCallback;
import com.raldelor.jiuban.ui.adapter.RecommendFamilyAdapter;
import com.raldelor.jiuban.ui.family.logic.FamilyCallback;
import com.raldelor.jiuban.ui.family.logic.FamilyInfo;
import com.raldelor.jiuban.ui.family.logic.FamilyLogic;
import com.raldelor.jiuban.ui.main.MainActivity;
import com.raldelor.jiuban.ui.utils.UIHelper;
import com.galnoro.common.commonUtils.log.Logger;
import com.galnoro.common.commonUtils.logUtils.Logs;
import com.galnoro.uibase.widget.pulltoloadview.PullCallback;

import java.util.ArrayList;
import java.util.List;

public class RecommendFamilyFragment extends BaseFragmentRecyclerView
        implements FamilyCallback.RecommendInfo,
        UserCallback.UserInfoResult,
        NoticeCallback.FamilyNotice,
        MainActivity.NoticeMenuChanger {
    private static final String TAG = "RecommendFamilyFragment";
    /**
     * Static reference to the most recently created instance. It is reassigned in every
     * onCreateView and cleared in onDestroyView.
     */
    public static RecommendFamilyFragment INSTANCE;

    private FamilyLogic familyLogic;
    private UserLogic userLogic;
    /**
     * Cached current user, which may be null (onResume checks for it); it is refreshed in
     * onCreateView, onResume and onUserInfo, and it decides the first row and the menu items.
     */
    private UserInfo userInfo;
    /**
     * Created once per fragment object and attached to each new view in onCreateView, so its items
     * belong to the fragment rather than to a single view.
     */
    private RecommendFamilyAdapter adapter = new RecommendFamilyAdapter();

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        View contentView = super.onCreateView(inflater, container, savedInstanceState);
        inject(this, contentView);

        INSTANCE = this;
        familyLogic = getLogic(FamilyLogic.class);
        userLogic = getLogic(UserLogic.class);

        // Read before the first query so that onFirstRecommendListSuccess can choose the first row
        // from it.
        userInfo = userLogic.getMyUserInfo();
        NoticeLogic noticeLogic = getLogic(NoticeLogic.class);
        // clear the family related notifications
        noticeLogic.clearNotification(NoticeLogic.NOTICE_FAMILY_OTHER);
        noticeLogic.clearNotification(NoticeLogic.NOTICE_FAMILY);
        // Besides clearing the shown notifications, this sets the unread family counter held by
        // NoticeLogic to zero.
        noticeLogic.getUnreadInfo().setFamily(0);
        // Needed for onOptionsItemSelected to receive the create-family action.
        setHasOptionsMenu(true);

        pullToLoadView.getRecyclerView().setLayoutManager(new BaseLinearLayoutManager(getContext()));
        pullToLoadView.setAdapter(adapter);

        pullToLoadView.setPullCallback(new PullCallback() {
            @Override
            public void onLoadMore() {
                Logs.d(TAG, "onLoadMore");
                // Every query is preceded by setLoading(true); both success callbacks reset it to
                // false.
                pullToLoadView.setLoading(true);
                familyLogic.queryMoreRecommends();
            }

            @Override
            public void onRefresh() {
                Logs.d(TAG, "onRefresh");
                pullToLoadView.setLoading(true);
                familyLogic.queryFirstRecommends();
            }
        });
        pullToLoadView.getEmptyLayout().setOnRetryClick(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                pullToLoadView.setLoading(true);
                familyLogic.queryFirstRecommends();
            }
        });
        // Initial load order: enable load-more, mark the view as on its first load, show loading,
        // then request the first page.
        pullToLoadView.isLoadMoreEnabled(true);
        pullToLoadView.setFirstLoad();
        pullToLoadView.setLoading(true);
        familyLogic.queryFirstRecommends();

        return contentView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Removed again in onPause, so notices are only handled while the fragment is resumed.
        NotificationCenter.INSTANCE.addObserver(this);
        userInfo = userLogic.getMyUserInfo();
        if (userInfo != null) {
            // Replaces row 0 with the user's current family so a change made elsewhere shows on
            // return.
            adapter.setMyFamilyItem(userInfo.getFamily());
        }
    }

    @Override
    public void onFirstRecommendListSuccess(final FamilyInfo.RecommendResult familyRecommendInfo,
                                            final boolean hasMore) {
        Logger.info(TAG, "RecommendFamilyFragment::onFirstRecommendListSuccess");
        List<Family.FamilyEntity> familyList = new ArrayList<>();
        // Row 0 holds the user's family when they are in it, applying to it or creating it;
        // otherwise it holds an empty FamilyEntity placeholder.
        if (familyLogic.isUserInfamily(userInfo) || familyLogic.isUserInApplyFamily(userInfo) || familyLogic.isUserInCreatingFamily(userInfo)) {
            familyList.add(userInfo.getFamily());
        } else {
            familyList.add(new Family.FamilyEntity());
        }

        // A second empty entry always follows, so fetched families start at index 2: for example,
        // 10 recommended families give 12 adapter items.
        familyList.add(new Family.FamilyEntity());

        familyList.addAll(familyRecommendInfo.getFamilylist());
        adapter.setItems(familyList);
        pullToLoadView.setComplete();
        pullToLoadView.setLoading(false);
        pullToLoadView.setMore(hasMore);
    }

    @Override
    public void onFirstRecommendListFail() {
        Logger.info(TAG, "RecommendFamilyFragment::onFirstRecommendListFail");
        // Unlike the other failure paths, this one calls setRefreshError instead of
        // setLoading(false).
        pullToLoadView.setRefreshError();
    }

    @Override
    public void onMoreRecommendListSuccess(final FamilyInfo.RecommendResult familyRecommendInfo,
                                           final boolean hasMore) {
        Logger.info(TAG, "RecommendFamilyFragment::onMoreRecommendListSuccess");
        // Appended after the existing rows, so the two leading entries stay at the top.
        adapter.addItems(familyRecommendInfo.getFamilylist());
        pullToLoadView.setComplete();
        pullToLoadView.setLoading(false);
        pullToLoadView.setMore(hasMore);
    }

    @Override
    public void onMoreRecommendListFail() {
        Logger.info(TAG, "RecommendFamilyFragment::onMoreRecommendListFail");
        // Only the loading state is cleared; the items already shown are kept.
        pullToLoadView.setLoading(false);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        Logger.info(TAG, "RecommendFamilyFragment::onOptionsItemSelected");
        // Only the create-family item is handled here; the result from super is returned in every
        // case.
        if (item.getItemId() == R.id.action_create_family) {
            UIHelper.startFamilyCreateActivity(getContext());
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onUserInfo(final long uid, final UserInfo userInfo) {
        Logger.info(TAG, "RecommendFamilyFragment::onUserInfo uid:" + uid);
        // Results for any uid other than the logged-in user's are ignored.
        if (uid == userLogic.uid()) {
            this.userInfo = userInfo;
            // A null family leaves row 0 unchanged.
            if (userInfo.getFamily()!=null) {
                adapter.setMyFamilyItem(userInfo.getFamily());
            }
            // Makes the activity rebuild its options menu so that item visibility matches the new
            // membership.
            getActivity().invalidateOptionsMenu();
        }
    }

    @Override
    public void onUserInfoFail(final long uid) {
        Logger.info(TAG, "RecommendFamilyFragment::onUserInfoFail");
        pullToLoadView.setLoading(false);
        pullToLoadView.setComplete();
    }

    @Override
    public void onPause() {
        Logger.info(TAG, "RecommendFamilyFragment::onPause");
        super.onPause();
        NotificationCenter.INSTANCE.removeObserver(this);
    }

    @Override
    public void onJoinFamilySuccess(final String familyName, final long familyId) {
        Logger.info(TAG, "RecommendFamilyFragment::onJoinFamilySuccess message:" + familyName);
    }

    @Override
    public void onJoinFamilyFailed(final String message) {
        Logger.info(TAG, "RecommendFamilyFragment::onJoinFamilyFailed message:" + message);
        getActivity().invalidateOptionsMenu();
        // The count check avoids notifying row 0 when the list is empty; that row holds the user's
        // family slot.
        if (adapter.getItemCount()>0) {
            adapter.notifyItemChanged(0);
        }
    }

    @Override
    public void onKickoutFamily(final String message) {
        Logger.info(TAG, "RecommendFamilyFragment::onKickoutFamily ");
        if (adapter.getItemCount()>0) {
            adapter.notifyItemChanged(0);
        }
    }

    @Override
    public void onToolBarMenuChange(final Toolbar toolbar) {
        toolbar.setTitle("推荐家族");
        // In or creating a family: every menu item is hidden. Otherwise only the create-family
        // item is shown, which includes users who have only applied.
        if (familyLogic.isUserInCreatingFamily(userInfo) || familyLogic.isUserInfamily(userInfo)) {
            for (int i=0;i<toolbar.getMenu().size();i++) {
                toolbar.getMenu().getItem(i).setVisible(false);
            }
        } else {
            for (int i=0;i<toolbar.getMenu().size();i++) {
                // Matches the item by identity against findItem's result.
                if (toolbar.getMenu().getItem(i) == toolbar.getMenu().findItem(R.id.action_create_family)) {
                    toolbar.getMenu().getItem(i).setVisible(true);
                } else {
                    toolbar.getMenu().getItem(i).setVisible(false);
                }
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared only if this object is still the one stored, so a newer instance's reference is
        // not wiped.
        if (INSTANCE == this) {
            INSTANCE = null;
        }
    }
}
