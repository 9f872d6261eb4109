// Stand-in for RongCloud IMKit's conversation list fragment: a support Fragment built in code (a
// ListView, no XML) listing the connected user's conversations from the in-memory RongIMClient,
// newest first, with name (from RongUserInfoManager, else the id), unread count and latest text.
// The Uri given with setUri (rong://<package>/conversationlist?<type name>=<aggregate>...) selects
// the types shown; without one every type is shown. Tapping a row opens the chat through
// RongIM.startConversation. The list follows store and user-info changes while resumed.
package io.rong.imkit.fragment;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import io.rong.imkit.RongIM;
import io.rong.imkit.userInfoCache.RongUserInfoManager;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.UserInfo;

public class ConversationListFragment extends Fragment {

    private Uri uri;
    private ListView listView;
    private TextView emptyView;
    private final List<Conversation> items = new ArrayList<>();
    private final ConversationAdapter adapter = new ConversationAdapter();

    private final Runnable refresher = new Runnable() {
        @Override
        public void run() {
            refresh();
        }
    };

    public ConversationListFragment() {
    }

    public void setUri(Uri uri) {
        this.uri = uri;
    }

    public Uri getUri() {
        return uri;
    }

    /** Types named in the Uri's query, or all types when the Uri names none. */
    Conversation.ConversationType[] shownTypes() {
        List<Conversation.ConversationType> types = new ArrayList<>();
        if (uri != null && uri.isHierarchical()) {
            for (String name : uri.getQueryParameterNames()) {
                Conversation.ConversationType t = Conversation.ConversationType.fromName(name);
                if (t != null) {
                    types.add(t);
                }
            }
        }
        if (types.isEmpty()) {
            return Conversation.ConversationType.values();
        }
        return types.toArray(new Conversation.ConversationType[0]);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context ctx = inflater.getContext();
        FrameLayout root = new FrameLayout(ctx);
        listView = new ListView(ctx);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Conversation c = items.get(position);
                RongIM.getInstance().startConversation(getActivity(), c.getConversationType(),
                        c.getTargetId(), displayName(c.getTargetId()), null);
            }
        });
        emptyView = new TextView(ctx);
        emptyView.setText("暂无会话");
        emptyView.setGravity(Gravity.CENTER);
        root.addView(listView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        root.addView(emptyView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        listView.setEmptyView(emptyView);
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        RongIMClient.getInstance().addChangeListener(refresher);
        RongUserInfoManager.getInstance().addChangeListener(refresher);
        refresh();
    }

    @Override
    public void onPause() {
        RongIMClient.getInstance().removeChangeListener(refresher);
        RongUserInfoManager.getInstance().removeChangeListener(refresher);
        super.onPause();
    }

    private void refresh() {
        items.clear();
        items.addAll(RongIMClient.getInstance().getConversationList(shownTypes()));
        adapter.notifyDataSetChanged();
    }

    static String displayName(String userId) {
        UserInfo info = RongUserInfoManager.getInstance().getUserInfo(userId);
        return info != null && info.getName() != null ? info.getName() : userId;
    }

    private class ConversationAdapter extends BaseAdapter {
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
            LinearLayout row;
            TextView title;
            TextView latest;
            if (convertView instanceof LinearLayout) {
                row = (LinearLayout) convertView;
                title = (TextView) row.getChildAt(0);
                latest = (TextView) row.getChildAt(1);
            } else {
                Context ctx = parent.getContext();
                row = new LinearLayout(ctx);
                row.setOrientation(LinearLayout.VERTICAL);
                int pad = (int) (12 * ctx.getResources().getDisplayMetrics().density);
                row.setPadding(pad, pad, pad, pad);
                title = new TextView(ctx);
                title.setTextSize(16);
                title.setTextColor(Color.BLACK);
                latest = new TextView(ctx);
                latest.setTextSize(13);
                latest.setTextColor(Color.GRAY);
                latest.setSingleLine(true);
                row.addView(title);
                row.addView(latest);
            }
            Conversation c = items.get(position);
            String name = displayName(c.getTargetId());
            title.setText(c.getUnreadMessageCount() > 0 ? name + " (" + c.getUnreadMessageCount() + ")" : name);
            latest.setText(c.getLatestMessage() == null ? "" : c.getLatestMessage().getText());
            return row;
        }
    }
}
