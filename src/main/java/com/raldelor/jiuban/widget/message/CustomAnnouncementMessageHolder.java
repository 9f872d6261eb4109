/*
 * Row holder for announcement-type chat messages; it renders the message text as HTML after a
 * fixed prefix of four escaped characters in the body view.
 */
package com.raldelor.jiuban.widget.message;

import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.raldelor.jiuban.service.message.protocol.TurnMessage.ChatMessage;

public class CustomAnnouncementMessageHolder extends RecyclerView.ViewHolder {
    TextView tvTextBody;
    TextView tvTextHead;

    public CustomAnnouncementMessageHolder(View itemView) {
        super(itemView);
        // ButterKnife.bind fills tvTextBody and tvTextHead through
        // CustomAnnouncementMessageHolder_ViewBinding, so the fields stay null until this call.
        ButterKnife.bind(this, itemView);
    }

    public void setData(ChatMessage chatMessage) {
        String head = "\u3000\u3000\u3000\u3000";
        String body = chatMessage.getMessage();
        // TextUtils.concat keeps the styling spans produced by Html.fromHtml, which plain string
        // joining would drop.
        tvTextBody.setText(TextUtils.concat(head, Html.fromHtml(body)));
    }
}
