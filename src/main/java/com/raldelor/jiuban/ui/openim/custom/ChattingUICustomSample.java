package com.raldelor.jiuban.ui.openim.custom;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.alibaba.mobileim.aop.Pointcut;
import com.alibaba.mobileim.aop.custom.IMChattingPageUI;
import com.alibaba.mobileim.contact.IYWContact;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWConversationType;
import com.alibaba.mobileim.conversation.YWP2PConversationBody;
import com.alibaba.mobileim.conversation.YWTribeConversationBody;
import com.alibaba.mobileim.gingko.model.tribe.YWTribe;
import com.alibaba.mobileim.kit.chat.ChattingFragment;
import com.raldelor.jiuban.R;
import com.raldelor.jiuban.openim.OpenImHelper;
import com.raldelor.jiuban.ui.room.logic.SimpleJoinRoomImp;
import com.raldelor.jiuban.ui.utils.UIHelper;
import com.galnoro.common.commonUtils.log.Logger;

/**
 * 定制聊天界面的UI：the app's own title bar (back, the peer's or tribe's name, and a button that
 * opens the peer's profile or the tribe's info page) and the room-join helper used by the room
 * cards in the chat (see ChattingOperationCustomSample).
 */
public class ChattingUICustomSample extends IMChattingPageUI {
    private static final String TAG = "ChattingUICustomSample";

    /**
     * Joins the room of a tapped room card; created once the chat's activity exists.
     */
    SimpleJoinRoomImp simpleJoinRoomImp;

    private TextView titleView;

    public ChattingUICustomSample(Pointcut pointcut) {
        super(pointcut);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState, Fragment fragment) {
        super.onActivityCreated(savedInstanceState, fragment);
        simpleJoinRoomImp = new SimpleJoinRoomImp(fragment.getActivity(), fragment.getContext());
    }

    @Override
    public void onStart(Fragment fragment) {
        super.onStart(fragment);
        if (simpleJoinRoomImp != null) {
            simpleJoinRoomImp.onStart();
        }
    }

    @Override
    public void onResume(Fragment fragment) {
        super.onResume(fragment);
        // Names may have arrived since the title bar was built.
        if (titleView != null && fragment instanceof ChattingFragment) {
            titleView.setText(getTitle(((ChattingFragment) fragment).getConversation()));
        }
    }

    @Override
    public void onStop(Fragment fragment) {
        if (simpleJoinRoomImp != null) {
            simpleJoinRoomImp.onStop();
        }
        super.onStop(fragment);
    }

    @Override
    public void onDestroy(Fragment fragment) {
        if (simpleJoinRoomImp != null) {
            simpleJoinRoomImp.onDestroy();
            simpleJoinRoomImp = null;
        }
        titleView = null;
        super.onDestroy(fragment);
    }

    @Override
    public boolean needHideTitleView(Fragment fragment) {
        return false;
    }

    @Override
    public View getCustomTitleView(final Fragment fragment, final Context context, LayoutInflater inflater, final YWConversation conversation) {
        View view = inflater.inflate(R.layout.layout_chatting_title, null);
        titleView = (TextView) view.findViewById(R.id.chat_title_name);
        TextView actionView = (TextView) view.findViewById(R.id.chat_title_action);

        titleView.setText(getTitle(conversation));
        view.findViewById(R.id.chat_title_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (fragment.getActivity() != null) {
                    fragment.getActivity().finish();
                }
            }
        });

        if (conversation == null) {
            actionView.setVisibility(View.GONE);
            return view;
        }
        if (conversation.getConversationType() == YWConversationType.Tribe) {
            // The own tribe's info page (model 0): name, notice, members, exit.
            final YWTribe tribe = ((YWTribeConversationBody) conversation.getConversationBody()).getTribe();
            actionView.setText(R.string.chat_title_tribe_info);
            actionView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    YWTribe current = tribe != null ? tribe : ((YWTribeConversationBody) conversation.getConversationBody()).getTribe();
                    if (current == null) {
                        return;
                    }
                    Logger.info(TAG, "ChattingUICustomSample::open tribe info %d", current.getTribeId());
                    UIHelper.startTribeInfoActivity(context, current.getTribeId(), 0, null);
                }
            });
        } else if (conversation.getConversationType() == YWConversationType.P2P) {
            final IYWContact contact = ((YWP2PConversationBody) conversation.getConversationBody()).getContact();
            final String userId = contact == null ? null : contact.getUserId();
            // Only app users (numeric ids) have a profile page.
            if (userId != null && TextUtils.isDigitsOnly(userId) && !userId.isEmpty()) {
                actionView.setText(R.string.chat_title_profile);
                actionView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UIHelper.startProfileActivity(context, Long.valueOf(userId));
                    }
                });
            } else {
                actionView.setVisibility(View.GONE);
            }
        } else {
            actionView.setVisibility(View.GONE);
        }
        return view;
    }

    private static String getTitle(YWConversation conversation) {
        if (conversation == null) {
            return "";
        }
        if (conversation.getConversationType() == YWConversationType.Tribe) {
            YWTribe tribe = ((YWTribeConversationBody) conversation.getConversationBody()).getTribe();
            return tribe == null || tribe.getTribeName() == null ? "" : tribe.getTribeName();
        }
        if (conversation.getConversationType() == YWConversationType.P2P) {
            IYWContact contact = ((YWP2PConversationBody) conversation.getConversationBody()).getContact();
            if (contact == null) {
                return "";
            }
            if (TextUtils.isEmpty(contact.getShowName())) {
                IYWContact known = OpenImHelper.getContact(contact.getUserId(), contact.getAppKey());
                if (known != null && !TextUtils.isEmpty(known.getShowName())) {
                    return known.getShowName();
                }
                return contact.getUserId() == null ? "" : contact.getUserId();
            }
            return contact.getShowName();
        }
        return "";
    }
}
