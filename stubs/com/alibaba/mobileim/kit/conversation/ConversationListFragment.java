// Stand-in for part of the Alibaba OpenIM SDK: the kit's conversation list screen, built in
// code. It lists the user's conversations from the in-process IM store, draws rows through the
// app's IMConversationListUI advice (falling back to a plain row), sends taps and long presses
// to the IMConversationListOperation advice (falling back to opening the chat), and redraws
// whenever the store reports a change.
package com.alibaba.mobileim.kit.conversation;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.mobileim.IMStore;
import com.alibaba.mobileim.YWAPI;
import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.aop.AdviceBinder;
import com.alibaba.mobileim.aop.PointCutEnum;
import com.alibaba.mobileim.aop.Pointcut;
import com.alibaba.mobileim.aop.custom.IMConversationListOperation;
import com.alibaba.mobileim.aop.custom.IMConversationListUI;
import com.alibaba.mobileim.contact.IYWContact;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWConversationType;
import com.alibaba.mobileim.conversation.YWCustomConversationBody;
import com.alibaba.mobileim.conversation.YWP2PConversationBody;
import com.alibaba.mobileim.conversation.YWTribeConversationBody;
import com.alibaba.mobileim.fundamental.widget.refreshlist.PullToRefreshBase;
import com.alibaba.mobileim.fundamental.widget.refreshlist.PullToRefreshDummyHeadListView;
import com.alibaba.mobileim.gingko.model.tribe.YWTribe;
import com.alibaba.mobileim.kit.contact.YWContactHeadLoadHelper;

import java.util.ArrayList;
import java.util.List;

public class ConversationListFragment extends Fragment implements IMStore.ChangeListener {
    private static final String ARG_OWNER = "ownerUserId";
    private static final String ARG_APP_KEY = "ownerAppKey";

    private String owner;
    private String appKey;
    private YWIMKit kit;
    private IMConversationListUI uiAdvice;
    private IMConversationListOperation opAdvice;
    private YWContactHeadLoadHelper headLoadHelper;
    private PullToRefreshDummyHeadListView listView;
    private TextView emptyView;
    private final List<YWConversation> items = new ArrayList<YWConversation>();
    private final ConversationAdapter adapter = new ConversationAdapter();

    public static ConversationListFragment newInstance(String ownerUserId, String appKey) {
        ConversationListFragment f = new ConversationListFragment();
        Bundle args = new Bundle();
        args.putString(ARG_OWNER, ownerUserId);
        args.putString(ARG_APP_KEY, appKey);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        owner = args != null ? args.getString(ARG_OWNER) : null;
        appKey = args != null ? args.getString(ARG_APP_KEY) : null;
        if (owner == null) {
            owner = IMStore.getInstance().getCurrentUserId();
        }
        kit = YWAPI.getIMKitInstance(owner, appKey != null ? appKey : YWAPI.getAppKey());
        Pointcut pointcut = new Pointcut();
        uiAdvice = AdviceBinder.createAdvice(PointCutEnum.CONVERSATION_FRAGMENT_UI_POINTCUT, pointcut,
                IMConversationListUI.class, new IMConversationListUI(pointcut));
        opAdvice = AdviceBinder.createAdvice(PointCutEnum.CONVERSATION_FRAGMENT_OPERATION_POINTCUT, pointcut,
                IMConversationListOperation.class, new IMConversationListOperation(pointcut));
        headLoadHelper = new YWContactHeadLoadHelper(appKey);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context ctx = inflater.getContext();
        LinearLayout root = new LinearLayout(ctx);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        if (!uiAdvice.needHideTitleView(this)) {
            TextView title = new TextView(ctx);
            title.setText("消息");
            title.setGravity(Gravity.CENTER);
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            int pad = dp(ctx, 12);
            title.setPadding(pad, pad, pad, pad);
            root.addView(title, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        emptyView = new TextView(ctx);
        emptyView.setText("暂无会话");
        emptyView.setGravity(Gravity.CENTER);
        emptyView.setVisibility(View.GONE);
        root.addView(emptyView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(ctx, 80)));

        listView = new PullToRefreshDummyHeadListView(ctx);
        listView.setPullToRefreshEnabled(uiAdvice.getPullToRefreshEnabled());
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh() {
                reload();
                listView.onRefreshComplete();
            }

            @Override
            public void onPullUpToRefresh() {
                listView.onRefreshComplete();
            }
        });
        ListView lv = listView.getRefreshableView();
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position >= 0 && position < items.size()) {
                    onConversationClick(items.get(position));
                }
            }
        });
        lv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                if (position < 0 || position >= items.size()) {
                    return false;
                }
                return opAdvice.onConversationItemLongClick(ConversationListFragment.this, items.get(position));
            }
        });
        root.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        uiAdvice.onActivityCreated(savedInstanceState, this);
    }

    @Override
    public void onResume() {
        super.onResume();
        IMStore.getInstance().addChangeListener(owner, this);
        uiAdvice.onResume(this);
        reload();
    }

    @Override
    public void onPause() {
        IMStore.getInstance().removeChangeListener(owner, this);
        uiAdvice.onPause(this);
        super.onPause();
    }

    @Override
    public void onDestroy() {
        uiAdvice.onDestroy(this);
        super.onDestroy();
    }

    @Override
    public void onStoreChanged() {
        if (isAdded()) {
            reload();
        }
    }

    private void reload() {
        items.clear();
        if (kit != null) {
            items.addAll(kit.getConversationService().getConversationList());
        }
        adapter.notifyDataSetChanged();
        if (emptyView != null) {
            emptyView.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
        }
    }

    private void onConversationClick(YWConversation conversation) {
        if (opAdvice.onItemClick(this, conversation) || kit == null || getActivity() == null) {
            return;
        }
        Intent intent = null;
        if (conversation.getConversationType() == YWConversationType.P2P) {
            IYWContact c = ((YWP2PConversationBody) conversation.getConversationBody()).getContact();
            if (c != null) {
                intent = kit.getChattingActivityIntent(c.getUserId(), c.getAppKey());
            }
        } else if (conversation.getConversationType() == YWConversationType.Tribe) {
            YWTribe tribe = ((YWTribeConversationBody) conversation.getConversationBody()).getTribe();
            if (tribe != null) {
                intent = kit.getTribeChattingActivityIntent(tribe.getTribeId());
            }
        }
        if (intent != null) {
            intent.putExtra("conversationId", conversation.getConversationId());
            startActivity(intent);
        } else {
            kit.getConversationService().markReaded(conversation);
        }
    }

    private String defaultName(YWConversation conversation) {
        String name = opAdvice.getConversationName(this, conversation);
        if (!TextUtils.isEmpty(name)) {
            return name;
        }
        switch (conversation.getConversationType()) {
            case P2P: {
                IYWContact c = ((YWP2PConversationBody) conversation.getConversationBody()).getContact();
                if (c != null && kit != null) {
                    IYWContact p = kit.getContactService().getContactProfileInfo(c.getUserId(), c.getAppKey());
                    if (p != null && !TextUtils.isEmpty(p.getShowName())) {
                        return p.getShowName();
                    }
                }
                return c == null ? "" : c.getUserId();
            }
            case Tribe: {
                YWTribe t = ((YWTribeConversationBody) conversation.getConversationBody()).getTribe();
                return t == null ? "" : t.getTribeName();
            }
            default:
                return ((YWCustomConversationBody) conversation.getConversationBody()).getIdentity();
        }
    }

    private View defaultRow(YWConversation conversation, ViewGroup parent) {
        Context ctx = parent.getContext();
        LinearLayout row = new LinearLayout(ctx);
        row.setOrientation(LinearLayout.HORIZONTAL);
        row.setGravity(Gravity.CENTER_VERTICAL);
        int pad = dp(ctx, 10);
        row.setPadding(pad, pad, pad, pad);

        ImageView head = new ImageView(ctx);
        int headRes = opAdvice.getConversationDefaultHead(this, conversation);
        if (headRes != 0) {
            head.setImageResource(headRes);
        } else if (conversation.getConversationType() == YWConversationType.P2P) {
            IYWContact c = ((YWP2PConversationBody) conversation.getConversationBody()).getContact();
            headLoadHelper.setHeadView(head, c == null ? null : c.getUserId());
        } else {
            head.setImageResource(android.R.drawable.sym_action_chat);
        }
        row.addView(head, new LinearLayout.LayoutParams(dp(ctx, 44), dp(ctx, 44)));

        LinearLayout texts = new LinearLayout(ctx);
        texts.setOrientation(LinearLayout.VERTICAL);
        texts.setPadding(pad, 0, pad, 0);
        TextView name = new TextView(ctx);
        name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        name.setSingleLine(true);
        name.setText(defaultName(conversation));
        TextView content = new TextView(ctx);
        content.setSingleLine(true);
        content.setText(conversation.getLatestContent());
        texts.addView(name);
        texts.addView(content);
        row.addView(texts, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));

        LinearLayout right = new LinearLayout(ctx);
        right.setOrientation(LinearLayout.VERTICAL);
        right.setGravity(Gravity.END);
        TextView time = new TextView(ctx);
        long t = conversation.getLatestTimeInMillisecond();
        time.setText(t > 0 ? DateFormat.format("MM-dd HH:mm", t) : "");
        right.addView(time);
        int unread = conversation.getUnreadCount();
        if (unread > 0) {
            TextView badge = new TextView(ctx);
            badge.setText(unread > 99 ? "99+" : String.valueOf(unread));
            badge.setTextColor(Color.WHITE);
            badge.setBackgroundColor(Color.RED);
            badge.setPadding(dp(ctx, 5), 0, dp(ctx, 5), 0);
            right.addView(badge);
        }
        if (conversation.isTop()) {
            TextView top = new TextView(ctx);
            top.setText("置顶");
            right.addView(top);
        }
        row.addView(right);
        return row;
    }

    private static int dp(Context ctx, int v) {
        return (int) (v * ctx.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** Rows are made afresh each time (no recycling), so custom views never get a foreign view. */
    private final class ConversationAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            YWConversation conversation = items.get(position);
            int customCount = uiAdvice.getCustomItemViewTypeCount();
            int type = uiAdvice.getCustomItemViewType(conversation);
            if (type >= 0 && type < customCount) {
                View v = uiAdvice.getCustomItemView(ConversationListFragment.this, conversation, null, type,
                        headLoadHelper, parent);
                if (v != null) {
                    return v;
                }
            }
            return defaultRow(conversation, parent);
        }
    }
}
