/*
 * Customizes how the IM SDK's conversation list draws its rows, sorting each conversation into one
 * of four row kinds that all use one row layout. getCustomItemViewType picks the kind,
 * getCustomItemView sends it to a matching handler, and each handler gets a new or recycled row
 * through makeConversationViewHolder before filling its views. Group rows take their icons from
 * mGrouplist, which onResume refreshes either through a group query whose success callback stores
 * the result, or at once with an empty list when the user is in no family. onActivityCreated must
 * run before onResume, because it fetches the logic objects that onResume reads.
 */
package com.raldelor.jiuban.ui.openim.custom;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alibaba.mobileim.aop.Pointcut;
import com.alibaba.mobileim.aop.custom.IMConversationListUI;
import com.alibaba.mobileim.contact.IYWContact;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.conversation.YWP2PConversationBody;
import com.alibaba.mobileim.conversation.YWTribeConversationBody;
import com.alibaba.mobileim.gingko.model.tribe.YWTribe;
import com.alibaba.mobileim.kit.contact.YWContactHeadLoadHelper;
import com.alibaba.mobileim.lib.model.message.Message;
import com.raldelor.jiuban.R;
import com.raldelor.jiuban.actionbar.ActionBarThirdPartySupport;
import com.raldelor.jiuban.api.bean.Family;
import com.raldelor.jiuban.base.AppConfig;
import com.raldelor.jiuban.logic.UserLogic;
import com.raldelor.jiuban.logic.callback.FamilyCallback;
import com.raldelor.jiuban.openim.OpenImHelper;
import com.raldelor.jiuban.openim.logic.FamilyTribeLogic;
import com.raldelor.jiuban.ui.family.logic.FamilyLogic;
import com.raldelor.jiuban.ui.utils.ToolUtil;
import com.raldelor.jiuban.ui.utils.UIHelper;
import com.raldelor.jiuban.widget.EmojiTextView;
import com.galnoro.cache.ImageCache;
import com.galnoro.common.commonUtils.uiUtils.ToastHelper;
import com.galnoro.uibase.components.CircleImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 定制会话列表的contentView
 */

public class ConversationListUICustomSample extends IMConversationListUI implements FamilyCallback.FamilyGroupListResult {
    /**
     * Action-bar helper created with this object; it supplies the activity for toasts, the row
     * text colors and the logic objects fetched in onActivityCreated.
     */
    private ConversationActionBar conversationActionBar = new ConversationActionBar();

    /**
     * These three stay null until onActivityCreated assigns them through the action-bar helper.
     */
    private FamilyLogic familyLogic;
    private UserLogic userLogic;
    private FamilyTribeLogic familyTribeLogic;


    /**
     * Groups delivered by the last onGroupListSuccess; null before the first result, which
     * findTribe treats as no match.
     */
    private List<Family.TribeEntity> mGrouplist;

    /**
     * Linear scan by group id that returns the first entry whose getGroupid equals tribeId, or
     * null when the list is unset or holds no such id, in which case the group row falls back to
     * the default image.
     */
    public Family.TribeEntity findTribe(long tribeId) {
        if (mGrouplist == null) return null;
        for (Family.TribeEntity t : mGrouplist) {
            if (t.getGroupid() == tribeId) return t;
        }
        return null;
    }

    public ConversationListUICustomSample(Pointcut pointcut) {
        super(pointcut);
    }

    @Override
    public int getCustomItemViewTypeCount() {
        // Must cover the kinds this class returns: the helper's constants run 0 to 3, giving four
        // kinds.
        return 4;
    }

    /**
     * One-to-one and group conversations map straight to their kinds. A custom conversation
     * becomes the notification-center or group-notice kind only when its identity string matches.
     * Every other custom conversation and every other type is left to the base class.
     */
    @Override
    public int getCustomItemViewType(YWConversation conversation) {
        switch (conversation.getConversationType()) {
            case P2P:
                return CustomSampleHelper.TYPE_P2P;
            case Tribe:
                return CustomSampleHelper.TYPE_TRIBE;
            case Custom:
                if (CustomSampleHelper.isCustomConversation(conversation, CustomSampleHelper.SYSTEM_NOTIFICATION_CONVERSATION)) {
                    return CustomSampleHelper.TYPE_NOTIFICATION_CONVERSATION;
                } else if (CustomSampleHelper.isCustomConversation(conversation, CustomSampleHelper.SYSTEM_TRIBE_CONVERSATION)) {
                    return CustomSampleHelper.TYPE_SYSTEM_TRIBE;
                }
                return super.getCustomItemViewType(conversation);
            default:
                return super.getCustomItemViewType(conversation);
        }
    }

    @Override
    public boolean getPullToRefreshEnabled() {
        return false;
    }


    /**
     * Shows the server's message as a bottom toast, or a fixed fallback text when the message is
     * null or empty; the stored group list is left as it was.
     */
    @Override
    public void onGroupListFail(int errorCode, String errorMsg) {
        if (TextUtils.isEmpty(errorMsg)) {
            ToastHelper.toastBottom(conversationActionBar.getActivity(), "获取群详细信息失败");
        } else {
            ToastHelper.toastBottom(conversationActionBar.getActivity(), errorMsg);
        }
    }

    @Override
    public void onGroupListSuccess(List<Family.TribeEntity> families) {
        // The list is replaced wholesale, so an empty list removes every group icon match. The
        // notify call comes after the assignment, so anything it triggers already sees the new
        // list.
        mGrouplist = families;
        OpenImHelper.notifyContactProfileUpdate();

    }

    @Override
    public View getCustomItemView(Fragment fragment, YWConversation ywConversation, View convertView, int viewType, YWContactHeadLoadHelper headLoadHelper, ViewGroup parent) {
        // Dispatches on the kind from getCustomItemViewType; any kind outside the four is drawn by
        // the base class.
        switch (viewType) {
            case CustomSampleHelper.TYPE_NOTIFICATION_CONVERSATION:
                return handleNotificationCreateChildViewHolder(fragment, ywConversation, convertView, parent);
            case CustomSampleHelper.TYPE_TRIBE:
                return handleTribeCreateChildViewHolder(fragment, ywConversation, convertView, parent);
            case CustomSampleHelper.TYPE_P2P:
                return handleP2PCreateChildViewHolder(fragment, ywConversation, convertView, parent);
            case CustomSampleHelper.TYPE_SYSTEM_TRIBE:
                return handleSysTribeCreateChildViewHolder(fragment, ywConversation, convertView, parent);
            default:
                return super.getCustomItemView(fragment, ywConversation, convertView, viewType, headLoadHelper, parent);
        }

    }


    /**
     * A fresh row is inflated without attaching it to parent, and its holder is stored as the
     * view's tag. A recycled row hands back that tag, so every row passed in must have come from
     * this method.
     */
    private ConversationViewHolder makeConversationViewHolder(Fragment fragment, View convertView, ViewGroup parent) {
        ConversationViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(
                    fragment.getActivity()).inflate(R.layout.item_chat_conversation, parent, false);
            holder = new ConversationViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ConversationViewHolder) convertView.getTag();
        }
        return holder;
    }

    /**
     * Draws a one-to-one chat row. With no contact in the body, the recycled row is returned
     * without being filled.
     */
    private View handleP2PCreateChildViewHolder(Fragment fragment, YWConversation conversation, View convertView, ViewGroup parent) {
        ConversationViewHolder holder = makeConversationViewHolder(fragment, convertView, parent);
        if (holder != null) {
            YWP2PConversationBody conversationBody = (YWP2PConversationBody) conversation.getConversationBody();
            IYWContact contact = conversationBody.getContact();
            if (contact == null) {
                return holder.mView;
            }

            // A contact without a display name is swapped for a lookup by user id and app key. If
            // the lookup returns null, the original contact is still used.
            if (TextUtils.isEmpty(contact.getShowName())) {
                IYWContact iywContact = OpenImHelper.getContact(contact.getUserId(), contact.getAppKey());
                contact = iywContact != null ? iywContact : contact;
            }
            holder.setAvatar(contact.getAvatarPath());
            holder.name.setTextColor(conversationActionBar.getColor(R.color.chat_conversation_title));
            holder.name.setText(contact.getShowName());
            // ToolUtil.timeT7 turns the latest message time, in milliseconds, into the row's time
            // text.
            holder.time.setText(ToolUtil.timeT7(conversation.getLatestTimeInMillisecond()));
            holder.content.setText(conversation.getLatestContent());
            // The bubble shows the exact count: for example 12 unread messages give the text 12. A
            // count of zero hides it with GONE, so it takes no space in the row.
            if (conversation.getUnreadCount() > 0) {
                holder.unread.setVisibility(View.VISIBLE);
                holder.unread.setText(String.valueOf(conversation.getUnreadCount()));
            } else {
                holder.unread.setVisibility(View.GONE);
            }

        }
        return holder.mView;
    }


    /**
     * Draws a group chat row. The avatar comes from the matching entry in mGrouplist, so rows
     * drawn before the group query returns get the default image.
     */
    private View handleTribeCreateChildViewHolder(Fragment fragment, YWConversation conversation, View convertView, ViewGroup parent) {
        ConversationViewHolder holder = makeConversationViewHolder(fragment, convertView, parent);
        if (holder != null) {
            YWTribeConversationBody conversationBody = (YWTribeConversationBody) conversation.getConversationBody();
            YWTribe tribe = conversationBody.getTribe();
            if (tribe == null) {
                return holder.mView;
            }
            Family.TribeEntity tribeEntity = findTribe(tribe.getTribeId());
            if (tribeEntity != null) {
                holder.setAvatar(tribeEntity.getIcon());
            } else {
                // the cached avatar url no longer matches what is shown
                holder.avatar.setTag(null);
                holder.avatar.setImageResource(R.drawable.img_room_default);
            }
            holder.name.setTextColor(conversationActionBar.getColor(R.color.chat_conversation_title));
            holder.name.setText(tribe.getTribeName());
            holder.time.setText(ToolUtil.timeT7(conversation.getLatestTimeInMillisecond()));
            holder.content.setText(conversation.getLatestContent());
            // tribe message receive setting decides which slice icon is shown
            int receiveMsgOpType = OpenImHelper.getTribeMsgRecType(tribe.getTribeId());
            // Only the values 1 and 0 show a slice icon, each with its own drawable; any other
            // value hides the icon.
            if (receiveMsgOpType == 1) {
                holder.ivSlice.setImageResource(R.drawable.aliwx_tribe_slice1);
                holder.ivSlice.setVisibility(View.VISIBLE);
            } else if (receiveMsgOpType == 0) {
                holder.ivSlice.setImageResource(R.drawable.aliwx_tribe_slice2);
                holder.ivSlice.setVisibility(View.VISIBLE);
            } else {
                holder.ivSlice.setVisibility(View.GONE);
            }
            if (conversation.getUnreadCount() > 0) {
                holder.unread.setVisibility(View.VISIBLE);
                holder.unread.setText(String.valueOf(conversation.getUnreadCount()));
            } else {
                holder.unread.setVisibility(View.GONE);
            }

        }
        return holder.mView;
    }


    /**
     * Fills the group-notice row's content from the message's sub type. Types 0 and 1 put the user
     * id found in the content into a string resource and render it as HTML, or fall back to the
     * raw content when no id is found. Types 2 and 3 put the sender's display name into the invite
     * or apply-join resource, or fall back to the raw content when the sender is not found. Any
     * other type leaves the text unchanged.
     */
    private void handleSysMessageContact(Message msg, EmojiTextView tvContent) {
        String fromId = OpenImHelper.getFromUserId(msg);
        // The sender is looked up under the app's own app key; the result is only read for sub
        // types 2 and 3.
        IYWContact iywContact = OpenImHelper.getContact(fromId, AppConfig.getOpenimAppKey());
        // sub type of the tribe system message
        int subType = OpenImHelper.getSubTypeMask(msg);
        switch (subType) {
            case 0:
            case 1:
                String uid = OpenImHelper.getMessageContentUid(msg);
                if (!TextUtils.isEmpty(uid)) {
                    String content = OpenImHelper.replaceMessageContent(msg, uid, R.string.tribe_name_replace_title);
                    tvContent.setText(Html.fromHtml(content));
                } else {
                    tvContent.setText(msg.getContent());
                }
                break;
            case 2: {
                if (iywContact != null) {
                    tvContent.setText(Html.fromHtml(ToolUtil.getString(R.string.tribe_invite_title, iywContact.getShowName())));
                } else {
                    tvContent.setText(msg.getContent());
                }
            }
            break;
            case 3: {
                if (iywContact != null) {
                    tvContent.setText(Html.fromHtml(ToolUtil.getString(R.string.tribe_apply_join_title, iywContact.getShowName())));
                } else {
                    tvContent.setText(msg.getContent());
                }
            }
            break;
            default:
                break;

        }

    }


    /**
     * Draws the group-notice row with a fixed icon and title. Its content and time come from the
     * latest group system message, not from the conversation, so they are set only when such a
     * message exists.
     */
    private View handleSysTribeCreateChildViewHolder(Fragment fragment, YWConversation conversation, View convertView, ViewGroup parent) {
        ConversationViewHolder holder = makeConversationViewHolder(fragment, convertView, parent);
        if (holder != null) {
            holder.avatar.setImageResource(R.drawable.ic_tribe_notice);
            holder.name.setTextColor(conversationActionBar.getColor(R.color.chat_conversation_title));
            holder.name.setText("群通知");

            YWMessage ywMessage = OpenImHelper.getTribeLastestMessage();
            if (ywMessage != null) {
                // The cast expects the helper to return the SDK's Message implementation.
                handleSysMessageContact((Message) ywMessage, holder.content);
                holder.time.setText(ToolUtil.timeT7(ywMessage.getTimeInMillisecond()));
            }
            if (conversation.getUnreadCount() > 0) {
                holder.unread.setVisibility(View.VISIBLE);
                holder.unread.setText(String.valueOf(conversation.getUnreadCount()));
            } else {
                holder.unread.setVisibility(View.GONE);
            }

        }
        return holder.mView;
    }

    /**
     * Draws the notification-center row with a fixed icon and title, and a title color different
     * from the other kinds. An empty latest content is replaced by a fixed placeholder text.
     */
    private View handleNotificationCreateChildViewHolder(Fragment fragment, YWConversation conversation, View convertView, ViewGroup parent) {
        ConversationViewHolder holder = makeConversationViewHolder(fragment, convertView, parent);
        if (holder != null) {
            holder.unread.setVisibility(View.GONE);
            holder.avatar.setImageResource(R.drawable.ic_notice_center);
            holder.name.setTextColor(conversationActionBar.getColor(R.color.officer_title));
            holder.name.setText("通知中心");
            holder.time.setText(ToolUtil.timeT7(conversation.getLatestTimeInMillisecond()));
            if (TextUtils.isEmpty(conversation.getLatestContent())) {
                holder.content.setText("系统通知消息");
            } else {
                holder.content.setText(conversation.getLatestContent());
            }
            if (conversation.getUnreadCount() > 0) {
                holder.unread.setVisibility(View.VISIBLE);
                holder.unread.setText(String.valueOf(conversation.getUnreadCount()));
            } else {
                holder.unread.setVisibility(View.GONE);
            }

        }
        return holder.mView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState, Fragment fragment) {
        super.onActivityCreated(savedInstanceState, fragment);
        // The helper is created for this fragment first, because the logic objects are fetched
        // through it a few lines later.
        conversationActionBar.onCreate(savedInstanceState, fragment, this);
        conversationActionBar.invalidateOptionsMenu();
        conversationActionBar.setTitle("消息");
        familyTribeLogic = conversationActionBar.getLogic(FamilyTribeLogic.class);
        userLogic = conversationActionBar.getLogic(UserLogic.class);
        familyLogic = conversationActionBar.getLogic(FamilyLogic.class);
    }

    @Override
    public void onResume(Fragment fragment) {
        super.onResume(fragment);
        // Runs on every resume. A user outside any family gets an empty list through the same
        // success callback, synchronously, so group rows drop stale icons instead of keeping them.
        if (familyLogic.isUserInfamily(userLogic.getMyUserInfo())) {
            familyTribeLogic.queryGroupList();
        } else {
            onGroupListSuccess(new ArrayList<Family.TribeEntity>());
        }
    }

    @Override
    public void onDestroy(Fragment fragment) {
        // The action-bar helper is torn down before the base class's destroy runs.
        conversationActionBar.onDestroy(this);
        super.onDestroy(fragment);
    }

    @Override
    public boolean needHideTitleView(Fragment fragment) {
        return true;
    }

    /**
     * Row holder shared by all four kinds. Its package-private view fields are filled by the
     * generated binding class when the constructor calls ButterKnife.bind.
     */
    public class ConversationViewHolder {
        public View mView;
        CircleImageView avatar;
        TextView name;
        TextView unread;
        EmojiTextView content;
        TextView time;

        ImageView ivSlice;

        ConversationViewHolder(View view) {
            ButterKnife.bind(this, view);
            mView = view;
        }

        /**
         * Keeps the shown image URL in the avatar's tag and skips the load when the same URL comes
         * again; for example, a row redrawn with an unchanged icon starts no new load. Code that
         * puts a fixed drawable on the avatar must clear the tag, as the group fallback does, or a
         * later call with the old URL would be skipped.
         */
        public void setAvatar(String icon) {
            String shownUrl = (String) avatar.getTag();
            if (!TextUtils.equals(shownUrl, icon)) {
                ImageCache.getInstance().displayImage(icon, avatar);
                avatar.setTag(icon);
            }
        }
    }

    /**
     * Adds a menu whose friend item opens the contact list. The event is still passed to the base
     * handler afterwards.
     */
    private class ConversationActionBar extends ActionBarThirdPartySupport {

        @Override
        public boolean onOptionsItemSelected(MenuItem item) {
            if (item.getItemId() == R.id.action_friend) {
                UIHelper.startChatContactActivity(getActivity());
            }
            return super.onOptionsItemSelected(item);
        }

        @Override
        public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
            super.onCreateOptionsMenu(menu, inflater);
            inflater.inflate(R.menu.chat_friend, menu);
        }
    }

}
