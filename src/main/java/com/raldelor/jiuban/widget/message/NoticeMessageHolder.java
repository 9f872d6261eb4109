/*
 * Row holder for notice messages. It splits the text at a fixed marker into two clickable views
 * and shows the nick, when there is one, in a third view. Tapping the first view sends the sender
 * id, and tapping the second sends the receiver id, to RoomMessageClickListener through
 * NotificationCenter.
 */
package com.raldelor.jiuban.widget.message;

import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.raldelor.jiuban.R;
import com.raldelor.jiuban.common.notification.NotificationCenter;
import com.raldelor.jiuban.service.message.protocol.TurnMessage.ChatMessage;

public class NoticeMessageHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    TextView tvTextMessage;
    TextView tvTextMessage2;
    TextView tvTextGain;

    /**
     * senderId and receiverId are stored by setData so clicks report the ids of the message
     * currently bound.
     */
    private long senderId;
    private long receiverId;

    public NoticeMessageHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        // Only the two message views take clicks; the gain view and the rest of the row do not.
        tvTextMessage.setOnClickListener(this);
        tvTextMessage2.setOnClickListener(this);
    }

    public void setData(ChatMessage chatMessage) {
        String message1 = null;
        senderId = chatMessage.getSenderId();
        receiverId = chatMessage.getReceiverId();
        String message2 = null;
        String source = chatMessage.getMessage();
        // Text before the first occurrence of the marker becomes message1, and the marker with
        // everything after it becomes message2.
        int index = source.indexOf("送给");
        if (index != -1) {
            message1 = source.substring(0, index);
            message2 = source.substring(index);
        }
        // No marker (index -1) leaves message1 null, and a marker at index 0 leaves it empty. In
        // both cases the whole text goes to the second view, and the first view is blanked so a
        // recycled row shows no old text.
        if (message1 == null || message1.equals("")) {
            tvTextMessage.setText("");
            tvTextMessage2.setText(Html.fromHtml(chatMessage.getMessage()));
        } else {
            tvTextMessage.setText(Html.fromHtml(message1));
            tvTextMessage2.setText(Html.fromHtml(message2));
        }
        // The nick fills the gain view; when it is null or empty the view is set to GONE and takes
        // no space.
        if (!TextUtils.isEmpty(chatMessage.getNick())) {
            tvTextGain.setVisibility(View.VISIBLE);
            tvTextGain.setText(Html.fromHtml(chatMessage.getNick()));
        } else {
            tvTextGain.setVisibility(View.GONE);
        }
    }


    @Override
    public void onClick(View v) {
        // The tapped view's id decides which stored id is reported; any other id does nothing.
        switch (v.getId()) {
            case R.id.tv_text_message:
                NotificationCenter.INSTANCE.getObserver(RoomMessageClickListener.class).messageClickListener(senderId);
                break;
            case R.id.tv_text_message2:
                NotificationCenter.INSTANCE.getObserver(RoomMessageClickListener.class).messageClickListener(receiverId);
                break;
        }

    }
}
