/*
 * Shows the members of one tribe as a list with a search overlay, and lets a host or manager act
 * on a member through TribeMemberOperateMenu. onCreateView gets the logic objects, then initData
 * reads the tribe and host IDs from the activity intent and works out the viewer's role. initView
 * then wires both lists, and a tribe listener is registered, with its token kept for onDestroy.
 * Each onResume requests members from the server; the success callback sorts them and gives the
 * same list to both adapters. Membership and role changes call getMembers again.
 */
package com.raldelor.jiuban.ui.openim.tribe;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.mobileim.gingko.model.tribe.YWTribe;
import com.alibaba.mobileim.gingko.model.tribe.YWTribeMember;
import com.alibaba.mobileim.gingko.model.tribe.YWTribeRole;
import com.raldelor.jiuban.R;
import com.raldelor.jiuban.base.BaseFragmentRecyclerView;
import com.raldelor.jiuban.base.BaseLinearLayoutManager;
import com.raldelor.jiuban.common.notification.NotificationCenter;
import com.raldelor.jiuban.common.util.NumberUtils;
import com.raldelor.jiuban.logic.UserLogic;
import com.raldelor.jiuban.logic.callback.FamilyCallback;
import com.raldelor.jiuban.openim.OpenImHelper;
import com.raldelor.jiuban.openim.callback.TribeInfoCallback;
import com.raldelor.jiuban.openim.logic.FamilyTribeLogic;
import com.raldelor.jiuban.openim.logic.OpenImTribeInfoLogic;
import com.raldelor.jiuban.ui.openim.adapter.TribeMemberAdapter;
import com.raldelor.jiuban.ui.openim.adapter.TribeMemberSearchAdapter;
import com.raldelor.jiuban.ui.utils.UIHelper;
import com.raldelor.jiuban.widget.popup.PopupBottomMenu;
import com.galnoro.common.commonUtils.log.Logger;
import com.galnoro.common.commonUtils.uiUtils.ToastHelper;
import com.galnoro.uibase.widget.pulltoloadview.EmptyLayout;
import com.galnoro.uibase.widget.pulltoloadview.PullCallback;
import com.galnoro.uibase.widget.pulltoloadview.PullToLoadView;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as listener for its own menu and adapter clicks and for member-list, tribe-change, kick and
 * expel results, so all reactions to member operations are handled in this one class.
 */
public class TribeMembersFragment extends BaseFragmentRecyclerView implements
        TribeInfoCallback.TribeMembersFromServer,
        PopupBottomMenu.OnMenuItemClickListener,
        TribeMemberAdapter.OnItemClickListener,
        TribeInfoCallback.TribeChangeListener,
        FamilyCallback.FamilyKickTribeMemberResult,
        TribeInfoCallback.TribeExpelMember {
    private static final String TAG = "TribeMembersFragment";


    private OpenImTribeInfoLogic tribeInfoLogic;
    private FamilyTribeLogic familyTribeLogic;
    private UserLogic userLogic;
    /**
     * Handle returned by addTribeListener; onDestroy passes it to removeTribeListener, so it must
     * be kept for the fragment's whole life.
     */
    private Object token;

    private long mTribeId;
    private YWTribe mTribe;
    /**
     * Host user ID from the intent extra tribe_host, 0 when absent; it overrides the viewer's
     * role, pins the host to the top of the list and is passed to both adapters.
     */
    private int mHost;
    @BindView(R.id.pullToLoadView)
    PullToLoadView pullToLoadView;
    private LinearLayoutManager layoutManager;
    private TribeMemberAdapter adapter = new TribeMemberAdapter();

    private LinearLayoutManager layoutSearchManager;
    private TribeMemberSearchAdapter searchAdapter = new TribeMemberSearchAdapter();


    @BindView(R.id.aliwx_search_contacts_layout)
    LinearLayout mSearchContactsLayout;
    @BindView(R.id.aliwx_search_key)
    EditText mSearchKey;

    @BindView(R.id.aliwx_search_contacts_listview)
    PullToLoadView mSearchListView;


    /**
     * 我的角色
     */
    private YWTribeRole mSelfRole = YWTribeRole.TRIBE_MEMBER;
    /**
     * 当前操作的成员
     */
    private YWTribeMember operateMember;

    /**
     * Must run after userLogic is set. The role starts from OpenImHelper's answer for the login
     * user and becomes TRIBE_HOST when the user's ID equals mHost; e.g. user 1001 with tribe_host
     * 1001 is treated as host whatever the tribe reports.
     */
    public void initData() {
        mTribeId = getActivity().getIntent().getLongExtra("tribeId", 0L);
        mHost = getActivity().getIntent().getIntExtra("tribe_host", 0);

        mTribe = OpenImHelper.getTribe(mTribeId);
        mSelfRole = YWTribeRole.getEnumType(OpenImHelper.getLoginUserRole(mTribe));
        if (userLogic.getMyUserInfo().getUserID() == mHost) {
            mSelfRole = YWTribeRole.TRIBE_HOST;
        }
    }

    public void initView() {
        // Two layout managers are needed because a RecyclerView's layout manager cannot be
        // attached to two lists at once.
        layoutManager = new BaseLinearLayoutManager(getContext());
        layoutSearchManager = new BaseLinearLayoutManager(getContext());
        searchAdapter.setItemClickListener(this);
        adapter.setItemClickListener(this);
        searchAdapter.setHost(mHost);
        adapter.setHost(mHost);

        // The search list has no pull-to-refresh or load-more, and its empty layout is hidden from
        // the start.
        mSearchListView.isPullEnabled(false);
        mSearchListView.getRecyclerView().setLayoutManager(layoutSearchManager);
        mSearchListView.setAdapter(searchAdapter);
        mSearchListView.isLoadMoreEnabled(false);
        mSearchListView.setLoading(false);
        mSearchListView.getEmptyLayout().setState(EmptyLayout.HIDE_LAYOUT);
        // The search list is filtered again on every text change. Empty-layout state HIDE_LAYOUT
        // is set when no member matches.
        mSearchKey.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Loading is switched on before filtering and off in onFilterComplete, which
                // Filter calls after its asynchronous filtering finishes.
                mSearchListView.setLoading(true);
                searchAdapter.getFilter().filter(s, new Filter.FilterListener() {
                    public void onFilterComplete(int count) {
                        mSearchListView.setMore(false);
                        mSearchListView.setComplete();
                        mSearchListView.setLoading(false);
                        if (count <= 0) {
                            mSearchListView.getEmptyLayout().setState(EmptyLayout.HIDE_LAYOUT);
                        }

                    }
                });
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // The main list reloads from the server on pull, load-more and empty-layout retry; each
        // path sets loading first so the spinner stays until the success or error callback.
        pullToLoadView.getRecyclerView().setLayoutManager(layoutManager);
        pullToLoadView.setAdapter(adapter);
        pullToLoadView.isLoadMoreEnabled(true);
        pullToLoadView.setPullCallback(new PullCallback() {
            public void onLoadMore() {
                pullToLoadView.setLoading(true);
                tribeInfoLogic.getMembersFromServer(mTribeId);

            }

            public void onRefresh() {
                pullToLoadView.setLoading(true);
                tribeInfoLogic.getMembersFromServer(mTribeId);

            }
        });

        pullToLoadView.getEmptyLayout().setOnRetryClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pullToLoadView.setLoading(true);
                tribeInfoLogic.getMembersFromServer(mTribeId);

            }
        });
        // Load-more ends up disabled here, so pull-to-refresh and retry are the reload paths in
        // practice.
        pullToLoadView.isLoadMoreEnabled(false);


        pullToLoadView.setFirstLoad();
        pullToLoadView.setLoading(true);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mSearchContactsLayout.getVisibility() == View.VISIBLE) {
                mSearchContactsLayout.setVisibility(View.GONE);
                return true;
            }
            return super.onKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_tribe_members, container, false);
        // Views are bound before initView, which uses the bound views.
        inject(this, root);
        setTitle(R.string.tribe_members_title);
        setHasOptionsMenu(true);

        tribeInfoLogic = getLogic(OpenImTribeInfoLogic.class);
        familyTribeLogic = getLogic(FamilyTribeLogic.class);
        userLogic = getLogic(UserLogic.class);


        // Order matters: initData needs userLogic, initView needs mHost for the adapters, and
        // addTribeListener needs mTribeId.
        initData();
        initView();
        token = tribeInfoLogic.addTribeListener(mTribeId);
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The observer is registered only while resumed; the fetch refreshes the list every time
        // the fragment returns to the foreground.
        NotificationCenter.INSTANCE.addObserver(this);
        tribeInfoLogic.getMembersFromServer(mTribeId);
    }

    @Override
    public void onPause() {
        super.onPause();
        NotificationCenter.INSTANCE.removeObserver(this);

    }

    @Override
    public void onDestroy() {
        // Releases the tribe listener from onCreateView before the base teardown.
        tribeInfoLogic.removeTribeListener(token);
        super.onDestroy();
    }

    @OnClick({R.id.aliwx_cancel_search,R.id.ll_search})
    public void onClick(View view){
        switch (view.getId()){
            case R.id.aliwx_cancel_search:
                mSearchContactsLayout.setVisibility(View.GONE);
                break;
            case R.id.ll_search:
                mSearchContactsLayout.setVisibility(View.VISIBLE);
                // The field is made focusable and focused before the keyboard is toggled, so input
                // goes to the search box.
                mSearchKey.setFocusable(true);
                mSearchKey.setFocusableInTouchMode(true);
                mSearchKey.requestFocus();
                InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                break;
        }
    }

    @Override
    public void onTribeMembersFromServerSuccess(long tribeId, Object... info) {
        // Results for another tribe or with no payload are ignored, leaving the loading state
        // unchanged.
        if (tribeId != mTribeId || OpenImHelper.isEmpytResult(info)) {
            return;
        }
        pullToLoadView.setMore(false);

        pullToLoadView.setComplete();
        pullToLoadView.setLoading(false);

        // info[0] is taken as the member list through an unchecked cast.
        List<YWTribeMember> list = (List<YWTribeMember>) info[0];

        List<YWTribeMember> results = new ArrayList<>();
        List<YWTribeMember> hostAndManagers = new ArrayList<>();
        List<YWTribeMember> members = new ArrayList<>();

        // The member whose ID equals mHost goes to index 0. IDs starting with family and any other
        // member OpenImHelper reports as host are dropped. Managers follow in arrival order, then
        // ordinary members. Example: mHost 7 and input [m5 manager, m7, family1, m9] give [m7, m5,
        // m9].
        for (YWTribeMember member : list) {
            if (TextUtils.equals(member.getUserId(), String.valueOf(mHost))) {
                hostAndManagers.add(0, member);
            } else if (member.getUserId().startsWith("family") || OpenImHelper.isHost(member)) {//过滤掉机器人 和 群主
            } else {
                if (OpenImHelper.isManager(member)) {
                    hostAndManagers.add(member);
                } else {
                    members.add(member);
                }

            }
        }

        results.addAll(hostAndManagers);
        results.addAll(members);

        // Both adapters get the same sorted results, so search runs over the members the main list
        // shows.
        adapter.setItems(results);
        searchAdapter.setItems(results);

    }

    @Override
    public void onTribeMembersFromServerError(int errorCode, String errorMsg) {
        Logger.info(TAG, "onTribeMembersFromServerError");
        ToastHelper.toastBottom(getContext(), "获取群成员列表失败:" + errorMsg);
        // Puts the list in its error state, where the empty layout's retry click reloads.
        pullToLoadView.setRefreshError();
    }


    /**
     * 执行操作
     */
    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // operateMember is set by onItemClick before the menu is shown; without one the click is
        // reported unhandled.
        if (operateMember == null) return false;

        switch (item.getItemId()) {
            case R.id.action_set_member:
                // Member IDs are strings; Integer.valueOf parses them and throws
                // NumberFormatException for a non-numeric ID.
                familyTribeLogic.setManger(mTribeId, Integer.valueOf(operateMember.getUserId()));

                break;
            case R.id.action_unset_member:
                familyTribeLogic.unSetManger(mTribeId, Integer.valueOf(operateMember.getUserId()));

                break;
            case R.id.action_kick_out_member:
                // Managers are removed through FamilyTribeLogic.kickMember, ordinary members
                // through tribeInfoLogic.expelMember.
                if (OpenImHelper.isManager(operateMember)) {//管理员
                    familyTribeLogic.kickMember(mTribeId, Integer.valueOf(operateMember.getUserId()));
                } else {//普通
                    tribeInfoLogic.expelMember(mTribeId, operateMember);
                }
                break;
            case R.id.action_profile:
                // Only a positive parsed ID opens a profile; any other result is just logged.
                long userId = NumberUtils.toLong(operateMember.getUserId());
                if (userId > 0) {
                    UIHelper.startProfileActivity(getActivity(), userId);
                } else {
                    Logger.warn(TAG, "do not show userid:" + operateMember.getUserId());
                }

                break;
        }
        // Once a member is selected, every item, including IDs not matched above, is reported as
        // handled.
        return true;
    }

    /**
     * Static, so the 500 ms window is shared by every instance; e.g. clicks at 1000 and 1300 ms
     * keep only the first.
     */
    private static long lastClickTime;
    private static final int MIN_CLICK_DELAY_TIME = 500;

    @Override
    public void onItemClick(View itemView, YWTribeMember item) {
        long currentTime = System.currentTimeMillis();
        if ((currentTime - lastClickTime) >= MIN_CLICK_DELAY_TIME) {
            lastClickTime = currentTime;
            // Viewers who are neither host nor manager go straight to the profile; others get the
            // operate menu, which itself hides actions their role may not use.
            if (mSelfRole != YWTribeRole.TRIBE_HOST && mSelfRole != YWTribeRole.TRIBE_MANAGER) {
                long userId = NumberUtils.toLong(item.getUserId());
                if (userId > 0) {
                    UIHelper.startProfileActivity(getContext(), userId);
                }
            } else {
                // Stored so onMenuItemClick knows which member the chosen action applies to.
                this.operateMember = item;

                TribeMemberOperateMenu popup = TribeMemberOperateMenu.build(getContext(), getView(), item, mSelfRole);
                popup.setOnMenuItemClickListener(this);
                popup.setOnDismissListener(new PopupBottomMenu.OnDismissListener() {
                    @Override
                    public void onDismiss(PopupBottomMenu popup) {
                        alphaWindow(false);

                    }
                });
                popup.show();
                // The window is dimmed after showing and restored by the dismiss listener set
                // above.
                alphaWindow(true);

            }
        }


    }

    @Override
    public void onInvite(YWTribe ywTribe, YWTribeMember ywTribeMember) {

    }

    /**
     * Join, quit, removal, manager and role changes each reload members for mTribeId rather than
     * for the tribe passed in.
     */
    @Override
    public void onUserJoin(YWTribe ywTribe, YWTribeMember ywTribeMember) {
        tribeInfoLogic.getMembers(mTribeId);
    }

    @Override
    public void onUserQuit(YWTribe ywTribe, YWTribeMember ywTribeMember) {
        tribeInfoLogic.getMembers(mTribeId);
    }

    @Override
    public void onUserRemoved(YWTribe ywTribe, YWTribeMember ywTribeMember) {
        tribeInfoLogic.getMembers(mTribeId);
    }

    @Override
    public void onTribeInfoUpdated(YWTribe ywTribe) {

    }

    @Override
    public void onTribeDestroyed(YWTribe ywTribe) {

    }

    @Override
    public void onTribeManagerChanged(YWTribe ywTribe, YWTribeMember ywTribeMember) {
        tribeInfoLogic.getMembers(mTribeId);
    }

    @Override
    public void onTribeRoleChanged(YWTribe ywTribe, YWTribeMember ywTribeMember) {
        tribeInfoLogic.getMembers(mTribeId);
    }

    /**
     * Success does nothing here; only failures show a toast.
     */
    @Override
    public void onKickTribeMemberSuccess(long l, int i) {

    }

    @Override
    public void onKickTribeMemberFail(int errorCode, String errorMsg) {
        // An empty error message falls back to a generic toast text.
        if (TextUtils.isEmpty(errorMsg)) {
            ToastHelper.toastBottom(getContext(), "操作失败");
        } else {
            ToastHelper.toastBottom(getContext(), errorMsg);
        }
    }

    @Override
    public void onTribeExpelMemberSuccess(long l, YWTribeMember ywTribeMember) {

    }

    @Override
    public void onTribeExpelMemberError(int errorCode, String errorMsg) {
        if (TextUtils.isEmpty(errorMsg)) {
            ToastHelper.toastBottom(getContext(), "操作失败");
        } else {
            ToastHelper.toastBottom(getContext(), errorMsg);
        }
    }
}
