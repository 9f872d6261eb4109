/*
 * Shows an official notice row in a RecyclerView. The constructor binds tv_text_message through
 * ButterKnife, and setData puts the message text into the room_office_noitce format string and
 * sets the result.
 */
package com.raldelor.jiuban.widget.message;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.raldelor.jiuban.R;
import com.raldelor.jiuban.service.message.protocol.TurnMessage.ChatMessage;

public class OfficialMessageHolder extends RecyclerView.ViewHolder{

    TextView tv_text_message;
    public OfficialMessageHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    public void setData(ChatMessage message){
        // The one-element array is passed as getString's varargs, so the message fills the
        // format's first placeholder.
        Object[] parm = new Object[1];
        parm[0] = message.getMessage();
        String text = tv_text_message.getResources().getString(R.string.room_office_noitce,parm);
        tv_text_message.setText(text);
    }
}
