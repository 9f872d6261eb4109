/*
 * RecyclerView that creates its own MessageListAdapter, a BaseLinearLayoutManager and a
 * bottom-spacing decoration, and keeps the newest message in view. Callers replace the whole list
 * through setAdapterData. When messages arrive, notifyDataChanged scrolls to the end only if the
 * user was already near the end or the newest message is the signed-in user's own. The list also
 * jumps to the end whenever its height grows.
 */
package com.raldelor.jiuban.widget.message;

import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import com.raldelor.jiuban.R;
import com.raldelor.jiuban.api.SessionManager;
import com.raldelor.jiuban.base.BaseLinearLayoutManager;
import com.raldelor.jiuban.service.message.protocol.TurnMessage.ChatMessage;
import com.galnoro.common.commonUtils.logUtils.Logs;

import java.util.List;

public class MessageList extends RecyclerView {
    private String TAG = "MessageList";
    /**
     * Every constructor creates this before init, because init passes it to setAdapter.
     */
    private MessageListAdapter adapter;

    public MessageList(Context context) {
        super(context);
        adapter = new MessageListAdapter();
        init(context);
    }

    public MessageList(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        adapter = new MessageListAdapter();
        init(context);
    }

    public MessageList(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        adapter = new MessageListAdapter();
        init(context);
    }

    private void init(Context context) {
        setAdapter(adapter);
        setLayoutManager(new BaseLinearLayoutManager(context));
        addItemDecoration(new MessageListDecoration(context));
    }

    public void setAdapterData(final List<ChatMessage> contentList) {

        adapter.setContentList(contentList);
        // Every row is rebound, and this method does not scroll, unlike notifyDataChanged.
        adapter.notifyDataSetChanged();

    }

    public void notifyDataChanged(int scrollMinCount) {
        // This is measured before notifyDataSetChanged, so it reflects the current layout.
        // Example: with 20 items and scrollMinCount 3 the threshold is (20-2)-3 = 15, so a last
        // visible position of 15 or more counts as near the end. The cast assumes the layout
        // manager set in init is a LinearLayoutManager.
        boolean atLast = ((LinearLayoutManager) getLayoutManager()).findLastVisibleItemPosition() >= (adapter.getItemCount() - 2) - scrollMinCount;
        // Expects at least one item; on an empty adapter the index is -1 and the lookup throws.
        ChatMessage newMessage = adapter.getChatMessage(adapter.getItemCount() - 1);
        adapter.notifyDataSetChanged();
        long myUid = SessionManager.getInstance().getSession().getUser().getUserID();
        // A newest message from the signed-in user scrolls to the end even when the user has
        // scrolled far up.
        if (atLast || newMessage.getUserId() == myUid) {
            Logs.d(TAG, "addLastMessage scool to last position.");
            scrollToPosition(adapter.getItemCount() - 1);
        }
    }

    public void scrollToLastPosition() {
        scrollToPosition(adapter.getItemCount() - 1);
    }


    class MessageListDecoration extends ItemDecoration {
        private int margin;

        public MessageListDecoration(Context context) {
            margin = context.getResources().getDimensionPixelSize(R.dimen.room_msg_item_padding);
        }


        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, State state) {
            // Only the bottom offset is set, so every row, the last one included, gets the same
            // gap below it.
            outRect.bottom = margin;
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        Logs.d(TAG, "onSizeChanged(w:%d, h:%d, old:%d oldh:%d)", w, h, oldw, oldh);
        // The first size change comes with oldh 0, so the first layout also jumps to the last
        // item; a shrinking height does not scroll.
        if (h > oldh) scrollToPosition(adapter.getItemCount() - 1);
    }
}
