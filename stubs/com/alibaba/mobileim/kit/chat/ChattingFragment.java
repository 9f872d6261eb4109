// Stand-in for part of the Alibaba OpenIM SDK: the kit's chat screen (one-to-one or tribe),
// built in code. It shows the conversation's messages from the in-process IM store (pull down
// for older ones), sends text, offers an "@" member picker in tribes, and consults the app's
// chat advices: IMChattingPageUI (title, lifecycle hooks) and IMChattingPageOperateion (custom
// message views, URL views and clicks, long press, reply bar items).
package com.alibaba.mobileim.kit.chat;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.format.DateFormat;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Patterns;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.mobileim.IMStore;
import com.alibaba.mobileim.YWAPI;
import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.aop.AdviceBinder;
import com.alibaba.mobileim.aop.PointCutEnum;
import com.alibaba.mobileim.aop.Pointcut;
import com.alibaba.mobileim.aop.custom.IMChattingPageOperateion;
import com.alibaba.mobileim.aop.custom.IMChattingPageUI;
import com.alibaba.mobileim.aop.model.ReplyBarItem;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.contact.IYWContact;
import com.alibaba.mobileim.contact.IYWContactHeadClickListener;
import com.alibaba.mobileim.conversation.IYWMessageListener;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.conversation.YWTribeConversationBody;
import com.alibaba.mobileim.fundamental.widget.refreshlist.PullToRefreshBase;
import com.alibaba.mobileim.fundamental.widget.refreshlist.PullToRefreshDummyHeadListView;
import com.alibaba.mobileim.gingko.model.tribe.YWTribe;
import com.alibaba.mobileim.gingko.model.tribe.YWTribeMember;
import com.alibaba.mobileim.kit.contact.YWContactHeadLoadHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;

public class ChattingFragment extends Fragment implements IYWMessageListener, IMStore.ChangeListener {
    private static final int PAGE_SIZE = 20;
    private static final int REQUEST_AT_MEMBER = 0x4001;

    private String owner;
    private String ownerAppKey;
    private String peerUserId;
    private String peerAppKey;
    private long tribeId = -1;
    private YWIMKit kit;
    private YWConversation conversation;
    private IMChattingPageUI uiAdvice;
    private IMChattingPageOperateion opAdvice;
    private YWContactHeadLoadHelper headLoadHelper;

    private TextView titleText;
    private PullToRefreshDummyHeadListView pullListView;
    private EditText input;
    private List<YWMessage> messages = new ArrayList<YWMessage>();
    private final Map<String, String> tribeNicks = new HashMap<String, String>();
    private final MessageAdapter adapter = new MessageAdapter();
    private boolean resumed;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        owner = args.getString(ChattingActivity.EXTRA_OWNER_USER_ID);
        if (owner == null) {
            owner = IMStore.getInstance().getCurrentUserId();
        }
        ownerAppKey = args.getString(ChattingActivity.EXTRA_OWNER_APP_KEY, YWAPI.getAppKey());
        peerUserId = args.getString(ChattingActivity.EXTRA_TARGET_USER_ID);
        peerAppKey = args.getString(ChattingActivity.EXTRA_TARGET_APP_KEY, ownerAppKey);
        tribeId = args.getLong(ChattingActivity.EXTRA_TRIBE_ID, -1L);
        kit = YWAPI.getIMKitInstance(owner, ownerAppKey);
        IMStore store = IMStore.getInstance();
        if (owner != null) {
            if (tribeId > 0) {
                conversation = store.getOrCreateTribeConversation(owner, tribeId);
            } else if (!TextUtils.isEmpty(peerUserId)) {
                conversation = store.getOrCreateP2PConversation(owner, peerUserId);
            }
        }
        Pointcut pointcut = new Pointcut();
        uiAdvice = AdviceBinder.createAdvice(PointCutEnum.CHATTING_FRAGMENT_UI_POINTCUT, pointcut,
                IMChattingPageUI.class, new IMChattingPageUI(pointcut));
        opAdvice = AdviceBinder.createAdvice(PointCutEnum.CHATTING_FRAGMENT_OPERATION_POINTCUT, pointcut,
                IMChattingPageOperateion.class, new IMChattingPageOperateion(pointcut));
        headLoadHelper = new YWContactHeadLoadHelper(ownerAppKey);
    }

    /** The conversation shown here (null when the tribe does not exist). */
    public YWConversation getConversation() {
        return conversation;
    }

    public boolean isTribeChat() {
        return tribeId > 0;
    }

    /** Redraws the message list (e.g. after a custom view learned more about a link). */
    public void refresh() {
        if (getActivity() == null) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                updateTribeNicks();
                updateTitle();
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context ctx = inflater.getContext();
        FrameLayout root = new FrameLayout(ctx);
        root.setBackgroundColor(Color.rgb(0xF2, 0xF2, 0xF2));
        LinearLayout column = new LinearLayout(ctx);
        column.setOrientation(LinearLayout.VERTICAL);
        root.addView(column, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        if (!uiAdvice.needHideTitleView(this)) {
            View custom = uiAdvice.getCustomTitleView(this, ctx, inflater, conversation);
            column.addView(custom != null ? custom : defaultTitle(ctx), new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        if (conversation == null) {
            TextView error = new TextView(ctx);
            error.setGravity(Gravity.CENTER);
            error.setText(tribeId > 0 ? "群不存在" : "会话不存在");
            column.addView(error, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
            return root;
        }

        pullListView = new PullToRefreshDummyHeadListView(ctx);
        ListView lv = pullListView.getRefreshableView();
        lv.setDivider(null);
        lv.setStackFromBottom(true);
        lv.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_NORMAL);
        lv.setAdapter(adapter);
        pullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh() {
                conversation.getMessageLoader().loadMoreMessage(new SimpleCallback() {
                    @Override
                    public void onSuccess(Object... result) {
                        pullListView.onRefreshComplete();
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(int code, String info) {
                        pullListView.onRefreshComplete();
                    }
                });
            }

            @Override
            public void onPullUpToRefresh() {
                pullListView.onRefreshComplete();
            }
        });
        column.addView(pullListView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));

        List<ReplyBarItem> items = opAdvice.getCustomReplyBarItemList(this, conversation, new ArrayList<ReplyBarItem>());
        if (items != null && !items.isEmpty()) {
            LinearLayout bar = new LinearLayout(ctx);
            bar.setOrientation(LinearLayout.HORIZONTAL);
            for (ReplyBarItem item : items) {
                if (item == null || item.isNeedHide()) {
                    continue;
                }
                Button b = new Button(ctx);
                b.setText(item.getItemLabel() != null ? item.getItemLabel() : String.valueOf(item.getItemId()));
                b.setOnClickListener(item.getOnClicklistener());
                bar.addView(b);
            }
            column.addView(bar);
        }

        LinearLayout inputRow = new LinearLayout(ctx);
        inputRow.setOrientation(LinearLayout.HORIZONTAL);
        inputRow.setBackgroundColor(Color.WHITE);
        input = new EditText(ctx);
        input.setHint("说点什么");
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (isTribeChat() && count == 1 && before == 0 && start < s.length() && s.charAt(start) == '@') {
                    openAtMemberPicker();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        inputRow.addView(input, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        Button send = new Button(ctx);
        send.setText("发送");
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendText();
            }
        });
        inputRow.addView(send);
        column.addView(inputRow, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return root;
    }

    private View defaultTitle(Context ctx) {
        LinearLayout bar = new LinearLayout(ctx);
        bar.setOrientation(LinearLayout.HORIZONTAL);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setBackgroundColor(Color.WHITE);
        int pad = dp(ctx, 10);
        bar.setPadding(pad, pad, pad, pad);
        TextView back = new TextView(ctx);
        back.setText("‹");
        back.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
        back.setPadding(0, 0, pad, 0);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() != null) {
                    getActivity().finish();
                }
            }
        });
        bar.addView(back);
        titleText = new TextView(ctx);
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        titleText.setSingleLine(true);
        bar.addView(titleText, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        updateTitle();
        return bar;
    }

    private void updateTitle() {
        if (titleText == null) {
            return;
        }
        if (tribeId > 0) {
            YWTribe tribe = conversation == null ? null
                    : ((YWTribeConversationBody) conversation.getConversationBody()).getTribe();
            titleText.setText(tribe != null ? tribe.getTribeName() : String.valueOf(tribeId));
        } else {
            titleText.setText(showName(peerUserId, peerAppKey));
        }
    }

    private String showName(String userId, String appKey) {
        if (tribeId > 0) {
            String nick = tribeNicks.get(userId);
            if (!TextUtils.isEmpty(nick)) {
                return nick;
            }
        }
        IYWContact c = kit != null ? kit.getContactService().getContactProfileInfo(userId, appKey) : null;
        if (c != null && !TextUtils.isEmpty(c.getShowName())) {
            return c.getShowName();
        }
        return userId == null ? "" : userId;
    }

    private void updateTribeNicks() {
        tribeNicks.clear();
        if (tribeId > 0) {
            for (YWTribeMember m : IMStore.getInstance().getTribeMembers(tribeId)) {
                if (!TextUtils.isEmpty(m.getTribeNick())) {
                    tribeNicks.put(m.getUserId(), m.getTribeNick());
                }
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        uiAdvice.onActivityCreated(savedInstanceState, this);
    }

    @Override
    public void onStart() {
        super.onStart();
        uiAdvice.onStart(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
        IMStore store = IMStore.getInstance();
        store.addChangeListener(owner, this);
        if (conversation != null) {
            store.setViewingConversation(owner, conversation.getConversationId());
            if (kit != null) {
                kit.getConversationService().markReaded(conversation);
            }
            conversation.getMessageLoader().addMessageListener(this);
            updateTribeNicks();
            messages = conversation.getMessageLoader().loadMessage(PAGE_SIZE, new SimpleCallback() {
                @Override
                public void onSuccess(Object... result) {
                    adapter.notifyDataSetChanged();
                    scrollToBottom();
                }
            });
            adapter.notifyDataSetChanged();
        }
        updateTitle();
        uiAdvice.onResume(this);
    }

    @Override
    public void onPause() {
        resumed = false;
        IMStore store = IMStore.getInstance();
        store.removeChangeListener(owner, this);
        store.setViewingConversation(owner, null);
        if (conversation != null) {
            conversation.getMessageLoader().removeMessageListener(this);
        }
        uiAdvice.onPause(this);
        super.onPause();
    }

    @Override
    public void onStop() {
        uiAdvice.onStop(this);
        super.onStop();
    }

    @Override
    public void onDestroy() {
        uiAdvice.onDestroy(this);
        super.onDestroy();
    }

    // IYWMessageListener
    @Override
    public void onItemUpdated() {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemComing() {
        adapter.notifyDataSetChanged();
        scrollToBottom();
        if (resumed && kit != null && conversation != null) {
            kit.getConversationService().markReaded(conversation);
        }
    }

    @Override
    public void onInputStatus(byte status) {
    }

    // IMStore.ChangeListener
    @Override
    public void onStoreChanged() {
        if (isAdded()) {
            updateTribeNicks();
            updateTitle();
            adapter.notifyDataSetChanged();
        }
    }

    private void scrollToBottom() {
        if (pullListView != null && adapter.getCount() > 0) {
            pullListView.getRefreshableView().setSelection(adapter.getCount() - 1);
        }
    }

    private void sendText() {
        if (input == null || conversation == null) {
            return;
        }
        String text = input.getText().toString().trim();
        if (text.isEmpty()) {
            return;
        }
        IMStore store = IMStore.getInstance();
        IMStore.Result r = tribeId > 0 ? store.sendTribeText(owner, tribeId, text)
                : store.sendP2PText(owner, peerUserId, text);
        if (r.isOk()) {
            input.setText("");
        } else if (getContext() != null) {
            Toast.makeText(getContext(), "发送失败：" + r.info, Toast.LENGTH_SHORT).show();
        }
    }

    private void openAtMemberPicker() {
        if (getActivity() == null || kit == null) {
            return;
        }
        Intent intent = new Intent(getActivity(), SelectTribeMemberActivity.class);
        intent.putExtra(SelectTribeMemberActivity.EXTRA_TRIBE_ID, tribeId);
        intent.putExtra(SelectTribeMemberActivity.EXTRA_OWNER_USER_ID, owner);
        intent.putExtra(SelectTribeMemberActivity.EXTRA_CONTACT_SERVICE, kit.getContactService().toString());
        try {
            startActivityForResult(intent, REQUEST_AT_MEMBER);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_AT_MEMBER || resultCode != Activity.RESULT_OK || data == null || input == null) {
            return;
        }
        String[] names = data.getStringArrayExtra(SelectTribeMemberActivity.RESULT_NAMES);
        if (names == null || names.length == 0) {
            return;
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < names.length; i++) {
            if (i > 0) {
                sb.append('@');
            }
            sb.append(names[i]).append(' ');
        }
        int pos = Math.max(0, input.getSelectionStart());
        input.getText().insert(pos, sb.toString());
    }

    private static int dp(Context ctx, int v) {
        return (int) (v * ctx.getResources().getDisplayMetrics().density + 0.5f);
    }

    private View messageRow(final YWMessage message, ViewGroup parent) {
        Context ctx = parent.getContext();
        final String author = message.getAuthorUserId();
        final boolean mine = owner != null && owner.equals(author);

        LinearLayout wrapper = new LinearLayout(ctx);
        wrapper.setOrientation(LinearLayout.VERTICAL);
        int pad = dp(ctx, 8);
        wrapper.setPadding(pad, pad / 2, pad, pad / 2);

        TextView time = new TextView(ctx);
        time.setGravity(Gravity.CENTER);
        time.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        time.setTextColor(Color.GRAY);
        time.setText(DateFormat.format("MM-dd HH:mm", message.getTimeInMillisecond()));
        wrapper.addView(time);

        LinearLayout row = new LinearLayout(ctx);
        row.setOrientation(LinearLayout.HORIZONTAL);
        row.setGravity(mine ? Gravity.END : Gravity.START);

        ImageView head = new ImageView(ctx);
        headLoadHelper.setHeadView(head, author);
        head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IYWContactHeadClickListener l = kit == null ? null : kit.getContactService().getContactHeadClickListener();
                if (l != null) {
                    l.onUserHeadClick(ChattingFragment.this, conversation, author, peerAppKey, !mine);
                }
            }
        });
        LinearLayout.LayoutParams headLp = new LinearLayout.LayoutParams(dp(ctx, 40), dp(ctx, 40));

        LinearLayout column = new LinearLayout(ctx);
        column.setOrientation(LinearLayout.VERTICAL);
        column.setGravity(mine ? Gravity.END : Gravity.START);
        column.setPadding(pad, 0, pad, 0);
        if (tribeId > 0 && !mine) {
            TextView name = new TextView(ctx);
            name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            name.setTextColor(Color.GRAY);
            name.setText(showName(author, peerAppKey));
            column.addView(name);
        }

        View content = null;
        int customCount = opAdvice.getCustomViewTypeCount();
        int type = opAdvice.getCustomViewType(message);
        if (type >= 0 && type < customCount) {
            content = opAdvice.getCustomView(this, message, null, type, headLoadHelper);
        }
        if (content != null) {
            if (content.getParent() instanceof ViewGroup) {
                ((ViewGroup) content.getParent()).removeView(content);
            }
            column.addView(content);
        } else {
            column.addView(textBubble(ctx, message, mine));
            Matcher m = Patterns.WEB_URL.matcher(message.getContent() == null ? "" : message.getContent());
            while (m.find()) {
                View urlView = opAdvice.getCustomUrlView(this, message, m.group(), conversation);
                if (urlView != null) {
                    if (urlView.getParent() instanceof ViewGroup) {
                        ((ViewGroup) urlView.getParent()).removeView(urlView);
                    }
                    column.addView(urlView);
                }
            }
        }
        View.OnLongClickListener longClick = new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return opAdvice.onMessageLongClick(ChattingFragment.this, message);
            }
        };
        column.setOnLongClickListener(longClick);
        for (int i = 0; i < column.getChildCount(); i++) {
            column.getChildAt(i).setOnLongClickListener(longClick);
        }

        LinearLayout.LayoutParams colLp = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f);
        if (mine) {
            row.addView(column, colLp);
            row.addView(head, headLp);
        } else {
            row.addView(head, headLp);
            row.addView(column, colLp);
        }
        wrapper.addView(row);
        return wrapper;
    }

    private TextView textBubble(Context ctx, final YWMessage message, boolean mine) {
        TextView tv = new TextView(ctx);
        int pad = dp(ctx, 8);
        tv.setPadding(pad, pad, pad, pad);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        tv.setBackgroundColor(mine ? Color.rgb(0xA0, 0xE7, 0x5A) : Color.WHITE);
        String text = message.getContent() == null ? "" : message.getContent();
        SpannableString span = new SpannableString(text);
        Matcher m = Patterns.WEB_URL.matcher(text);
        boolean hasUrl = false;
        while (m.find()) {
            final String url = m.group();
            hasUrl = true;
            span.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    onUrlTapped(message, url);
                }
            }, m.start(), m.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        tv.setText(span);
        if (hasUrl) {
            tv.setMovementMethod(LinkMovementMethod.getInstance());
        }
        return tv;
    }

    private void onUrlTapped(YWMessage message, String url) {
        if (opAdvice.onUrlClick(this, message, url, conversation)) {
            return;
        }
        String target = url.contains("://") ? url : "http://" + url;
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(target)));
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /** Rows are made afresh each time (no recycling), so custom views never get a foreign view. */
    private final class MessageAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return messages == null ? 0 : messages.size();
        }

        @Override
        public Object getItem(int position) {
            return messages.get(position);
        }

        @Override
        public long getItemId(int position) {
            return messages.get(position).getMsgId();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return messageRow(messages.get(position), parent);
        }
    }

    private abstract static class SimpleCallback implements IWxCallback {
        @Override
        public void onError(int code, String info) {
        }

        @Override
        public void onProgress(int progress) {
        }
    }
}
