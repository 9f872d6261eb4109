/*
 * Shows the instant-messaging system conversation's group notices in a pull-to-load list. init
 * wires the adapter and pull callbacks, marks the conversation read, starts loadMessage and
 * registers the fragment as a message listener, which onDestroy removes. loadMessage hands the
 * adapter the user's family group list (empty when the user has no family) and asks for 20
 * messages. Every load callback reads the returned mList again and treats its first mList.size() -
 * lastSize entries as new. Incoming or updated messages and an accepted invite redraw the whole
 * mList. Accepting an invite from the list first runs a member check, and only a passing check for
 * sub-type 2 leads to the accept call.
 */
package com.raldelor.jiuban.ui.openim.tribe;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.alibaba.mobileim.conversation.IYWMessageListener;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.conversation.YWMessageLoader;
import com.alibaba.mobileim.conversation.YWSystemConversation;
import com.alibaba.mobileim.lib.model.message.YWSystemMessage;
import com.raldelor.jiuban.R;
import com.raldelor.jiuban.actionbar.ActionBarFragment;
import com.raldelor.jiuban.actionbar.BackHandledInterface;
import com.raldelor.jiuban.api.bean.Family;
import com.raldelor.jiuban.base.BaseLinearLayoutManager;
import com.raldelor.jiuban.logic.UserLogic;
import com.raldelor.jiuban.logic.callback.FamilyCallback;
import com.raldelor.jiuban.openim.OpenImHelper;
import com.raldelor.jiuban.openim.OpenImWxCallbackUtil;
import com.raldelor.jiuban.openim.callback.TribeInfoCallback;
import com.raldelor.jiuban.openim.logic.FamilyTribeLogic;
import com.raldelor.jiuban.openim.logic.OpenImTribeInfoLogic;
import com.raldelor.jiuban.ui.family.logic.FamilyLogic;
import com.raldelor.jiuban.ui.openim.adapter.TribeSystemMessageAdapter;
import com.raldelor.jiuban.ui.utils.UIHelper;
import com.galnoro.common.commonUtils.uiUtils.ToastHelper;
import com.galnoro.uibase.widget.pulltoloadview.PullCallback;
import com.galnoro.uibase.widget.pulltoloadview.PullToLoadView;
import com.galnoro.util.VUiKit;

import java.util.ArrayList;
import java.util.List;

/**
 * 群通知
 */
public class TribeSystemMessageFragment extends ActionBarFragment
        implements IYWMessageListener, FamilyCallback.FamilyGroupListResult
        , TribeSystemMessageAdapter.OnItemClickListener
        , TribeInfoCallback.TribeAcceptResult,
        TribeInfoCallback.TribeRejectResult, FamilyCallback.FamilyTribeCheckMembersResult {


    /**
     * Queries the family group list and runs the member check before an accept; onCreate fills it
     * through getLogic.
     */
    private FamilyTribeLogic familyTribeLogic;
    /**
     * Sends the accept for an invite once onTribeCheckMembersSuccess lets it through.
     */
    private OpenImTribeInfoLogic tribeInfoLogic;


    private FamilyLogic familyLogic;
    private UserLogic userLogic;
    private YWSystemConversation systemConversation;
    private LinearLayoutManager layoutManager;
    @BindView(R.id.pullToLoadView) PullToLoadView pullToLoadView;

    /**
     * Size of mList when it was last counted; loadMessage resets it to 0 so the whole first page
     * counts as new.
     */
    private int lastSize;
    /**
     * List returned by the loader's loadMessage; it stays null until a load runs with a non-null
     * loader.
     */
    private List<YWMessage> mList;
    /**
     * Built when the field is set, so init can wire it as soon as the view is inflated.
     */
    private TribeSystemMessageAdapter adapter = new TribeSystemMessageAdapter();


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host activity must implement BackHandledInterface, or this cast throws
        // ClassCastException.
        mBackHandledInterface = (BackHandledInterface) getActivity();

        familyTribeLogic = getLogic(FamilyTribeLogic.class);
        tribeInfoLogic = getLogic(OpenImTribeInfoLogic.class);

        familyLogic = getLogic(FamilyLogic.class);
        userLogic = getLogic(UserLogic.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tribe_system_message, container, false);
        // Binds pullToLoadView, which init uses on the very next calls.
        inject(this, view);
        setHasOptionsMenu(true);
        setTitle("群通知");
        // Starts the first load, so the view and systemConversation must be ready before any later
        // refresh.
        init();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Asks for older messages. Whether more exist is decided only by whether mList grew past
     * lastSize.
     */
    private void loadMoreMessage() {
        pullToLoadView.setLoading(true);
        systemConversation.getMessageLoader().loadMoreMessage(new OpenImWxCallbackUtil("loadMoreMessage") {
            @Override
            public void onSuccessSimplify(Object... result) {
                // An empty result resets the loading state, turns load-more off and returns here.
                if (OpenImHelper.isEmpytResult(result)) {
                    pullToLoadView.setLoading(false);
                    pullToLoadView.setComplete();
                    pullToLoadView.setMore(false);
                    return;
                }
                pullToLoadView.setLoading(false);
                pullToLoadView.setComplete();


                // Example: lastSize 20 and mList now 35 keeps load-more on and adds
                // mList.subList(0, 15). A size of 20 or less turns load-more off.
                if (lastSize >= mList.size()) {
                    pullToLoadView.setMore(false);
                } else {
                    pullToLoadView.setMore(true);
                    adapter.addItems(mList.subList(0,mList.size() - lastSize));
                }
                lastSize = mList.size();
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onErrorSimplify(int code, String info) {
                pullToLoadView.setMore(false);
                pullToLoadView.setRefreshError();
            }
        });
    }

    private void loadMessage() {
        pullToLoadView.setLoading(true);
        YWMessageLoader loader = systemConversation.getMessageLoader();
        // Family members get their group list through onGroupListSuccess or onGroupListFail; other
        // users get an empty list at once, which also ends the loading state.
        if (familyLogic.isUserInfamily(userLogic.getMyUserInfo())) {
            familyTribeLogic.queryGroupList();
        } else {
            onGroupListSuccess(new ArrayList<Family.TribeEntity>());
        }

        if (loader != null) {
            // On a refresh mList is already set, so the conversation's message list is cleared and
            // the reload starts from empty.
            if (mList != null) {
                systemConversation.getMessageList().clear();
            }
            lastSize = 0;
            // Example: a first page of 20 messages with lastSize 0 turns load-more on and adds all
            // 20; an empty page turns it off.
            mList = loader.loadMessage(20, new OpenImWxCallbackUtil("loadMessage") {
                @Override
                public void onSuccessSimplify(Object... result) {
                    if (lastSize >= mList.size()) {
                        pullToLoadView.setMore(false);
                    } else {
                        pullToLoadView.setMore(true);
                        adapter.addItems(mList.subList(0, mList.size() - lastSize));
                    }
                    lastSize = mList.size();

                    // The loading state ends and the list redraws only once the adapter reports
                    // ready; until then it waits for a later callback.
                    if (adapter.isReady()) {
                        pullToLoadView.setLoading(false);
                        pullToLoadView.setComplete();
                        adapter.notifyDataSetChanged();
                    }
                }

                @Override
                public void onErrorSimplify(int code, String info) {
                    pullToLoadView.setMore(false);
                    pullToLoadView.setRefreshError();
                }
            });
            // Replaces the adapter's items with an empty list right after the request is issued;
            // the load callbacks then add to it.
            adapter.setItems(new ArrayList<YWMessage>());
        }
    }


    private void init() {
        adapter.setItemClickListener(this);
        systemConversation = OpenImHelper.getSystemConversation();
        // Marks the notices read as soon as the screen opens.
        OpenImHelper.markReaded(systemConversation);
        layoutManager = new BaseLinearLayoutManager(getContext());
        pullToLoadView.getRecyclerView().setLayoutManager(layoutManager);
        pullToLoadView.setAdapter(adapter);

        pullToLoadView.isLoadMoreEnabled(true);
        pullToLoadView.setPullCallback(new PullCallback() {
            @Override
            public void onLoadMore() {
                loadMoreMessage();
            }

            @Override
            public void onRefresh() {
                loadMessage();
            }
        });
        pullToLoadView.getEmptyLayout().setOnRetryClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadMessage();
            }
        });

        pullToLoadView.isLoadMoreEnabled(true);
        // Shows the first-load state before the initial request.
        pullToLoadView.setFirstLoad();
        pullToLoadView.setLoading(true);
        loadMessage();
        // Registers for incoming and updated messages; onDestroy removes this listener.
        systemConversation.getMessageLoader().addMessageListener(this);

    }

    @Override
    public void onItemUpdated() {
        // Deferred through VUiKit.post, then hands the adapter the whole mList instead of
        // appending a slice.
        VUiKit.post(new Runnable() {
            @Override
            public void run() {
                if (adapter.isReady()) {
                    pullToLoadView.setLoading(false);
                    pullToLoadView.setComplete();
                    adapter.setItems(mList);
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public void onItemComing() {
        VUiKit.post(new Runnable() {
            @Override
            public void run() {
                if (adapter.isReady()) {
                    pullToLoadView.setLoading(false);
                    pullToLoadView.setComplete();
                    adapter.setItems(mList);
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public void onInputStatus(byte status) {

    }

    @Override
    public void onDestroy() {
        // Unregistering first keeps the listener callbacks from reaching a fragment being
        // destroyed.
        systemConversation.getMessageLoader().removeMessageListener(this);
        super.onDestroy();
    }


    @Override
    public void onGroupListFail(int code, String info) {
        // A failed group query still ends the loading state so the list stays usable.
        pullToLoadView.setLoading(false);
        pullToLoadView.setComplete();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onGroupListSuccess(List<Family.TribeEntity> groups) {
        pullToLoadView.setLoading(false);
        pullToLoadView.setComplete();
        // Stores the groups in the adapter without a redraw; the message callbacks redraw later.
        adapter.setGroupList(groups);
    }

    @Override
    public void onItemClick(View view, YWMessage ywMessage) {
        // Reads the sub-type through getSubTypeMask, while onItemEnterClick uses getSubType; both
        // act only on 2 or 3.
        int subType = OpenImHelper.getSubTypeMask(ywMessage);
        if (subType == 3 || subType == 2) {
            UIHelper.startTribeApplyActivity(getActivity(), ywMessage);
        }
    }

    @Override
    public void onItemEnterClick(View view, YWMessage ywMessage) {
        if (ywMessage.getSubType() == 3 || ywMessage.getSubType() == 2) {
            // The author id must parse as a long, or Long.valueOf throws NumberFormatException;
            // the result arrives in onTribeCheckMembersSuccess or onTribeCheckMembersFail.
            familyTribeLogic.checkGroupMembersAccept(Long.valueOf(ywMessage.getAuthorId()), ywMessage);
        }
    }


    @Override
    public void onTribeAcceptFail(int code, String info) {
        // An empty error text falls back to a generic failure toast.
        if (TextUtils.isEmpty(info)) {
            ToastHelper.toastBottom(getContext(), "操作失败");
        } else {
            ToastHelper.toastBottom(getContext(), info);
        }
    }

    @Override
    public void onTribeAcceptSuccess(YWSystemMessage tribeInviteMsg, Object... result) {
        // After the toast, the whole mList is redrawn so the accepted invite shows its new state.
        ToastHelper.toastBottom(getContext(), "同意加入");
        if (adapter.isReady()) {
            pullToLoadView.setLoading(false);
            pullToLoadView.setComplete();
            adapter.setItems(mList);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onTribeRejectSuccess(YWSystemMessage tribeInviteMsg, Object... result) {
        // A rejection reloads the list from scratch, which also clears the conversation's message
        // list.
        loadMessage();
    }

    @Override
    public void onTribeRejectFail(int code, String info) {
    }

    @Override
    public void onTribeCheckMembersFail(int code, String error) {
        if (TextUtils.isEmpty(error)) {
            ToastHelper.toastBottom(getContext(), "操作失败");
        } else {
            ToastHelper.toastBottom(getContext(), error);
        }
    }

    @Override
    public void onTribeCheckMembersSuccess(long familyId, int subType, Family.TribeManagerResult app, YWMessage message) {
        // Only sub-type 2 with a non-negative sucstatus goes on to accept; a sub-type 3 message
        // that passes the check does nothing more here.
        if (subType == 2 && app.getSucstatus() >= 0) {
            tribeInfoLogic.accept((YWSystemMessage) message);
        }

    }
}
