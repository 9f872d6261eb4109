// Stand-in screen of the RongCloud IMKit replacement: the private chat opened by
// RongIM.startConversation (Uri rong://<package>/conversation/<type>?targetId=..&title=..) when
// the app's manifest maps no activity to it. Built in code: the messages of the conversation
// from the in-memory RongIMClient (sender name: text), an input (hint 说点什么…) and a send button. While shown,
// the conversation is kept read and the list follows new messages. Needs a manifest entry.
package io.rong.imkit.activity;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import io.rong.imkit.userInfoCache.RongUserInfoManager;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;

public class ConversationActivity extends Activity {

    private Conversation.ConversationType type;
    private String targetId;
    private String title;
    private ArrayAdapter<String> adapter;
    private ListView listView;
    private EditText input;
    private boolean resumed;

    private final Runnable refresher = new Runnable() {
        @Override
        public void run() {
            refresh();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Uri data = getIntent().getData();
        if (data != null) {
            type = Conversation.ConversationType.fromName(data.getLastPathSegment());
            targetId = data.getQueryParameter("targetId");
            title = data.getQueryParameter("title");
        }
        if (type == null) {
            type = Conversation.ConversationType.PRIVATE;
        }
        if (targetId == null) {
            finish();
            return;
        }

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        listView = new ListView(this);
        listView.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        listView.setAdapter(adapter);
        root.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));

        LinearLayout bar = new LinearLayout(this);
        bar.setOrientation(LinearLayout.HORIZONTAL);
        input = new EditText(this);
        input.setHint("说点什么…");
        bar.addView(input, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        Button send = new Button(this);
        send.setText("发送");
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send();
            }
        });
        bar.addView(send, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(root);
        updateTitle();
    }

    private void send() {
        String text = input.getText().toString().trim();
        if (TextUtils.isEmpty(text)) {
            return;
        }
        Message sent = RongIMClient.getInstance().sendTextMessage(type, targetId, text);
        if (sent == null) {
            Toast.makeText(this, "发送失败", Toast.LENGTH_SHORT).show();
            return;
        }
        input.setText("");
    }

    private String nameOf(String userId) {
        UserInfo info = RongUserInfoManager.getInstance().getUserInfo(userId);
        return info != null && info.getName() != null ? info.getName() : userId;
    }

    private void updateTitle() {
        UserInfo info = RongUserInfoManager.getInstance().getUserInfo(targetId);
        if (info != null && info.getName() != null) {
            setTitle(info.getName());
        } else if (!TextUtils.isEmpty(title)) {
            setTitle(title);
        } else {
            setTitle(targetId);
        }
    }

    private void refresh() {
        if (!resumed) {
            return;
        }
        RongIMClient client = RongIMClient.getInstance();
        client.clearMessagesUnreadStatus(type, targetId);
        List<String> lines = new ArrayList<>();
        for (Message m : client.getHistoryMessages(type, targetId)) {
            lines.add(nameOf(m.getSenderUserId()) + ": " + m.getText());
        }
        adapter.clear();
        adapter.addAll(lines);
        adapter.notifyDataSetChanged();
        updateTitle();
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
        RongIMClient.getInstance().addChangeListener(refresher);
        RongUserInfoManager.getInstance().addChangeListener(refresher);
        refresh();
    }

    @Override
    protected void onPause() {
        resumed = false;
        RongIMClient.getInstance().removeChangeListener(refresher);
        RongUserInfoManager.getInstance().removeChangeListener(refresher);
        super.onPause();
    }
}
