/*
 * Customizes the IM kit's conversation list. It supplies the head image and default head resource,
 * names for two system custom conversations, item clicks that open the matching activity, and a
 * long-press delete dialog. Custom conversations are told apart by the identities "sysTribe" and
 * "sysNotification_jiuban". Head and name lookups match them with equals, while onItemClick
 * matches with startsWith. Clicks on custom conversations are debounced through a static timestamp
 * shared by all instances.
 */
package com.raldelor.jiuban.ui.openim.custom;

import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.alibaba.mobileim.aop.Pointcut;
import com.alibaba.mobileim.aop.custom.IMConversationListOperation;
import com.alibaba.mobileim.contact.IYWContact;
import com.alibaba.mobileim.contact.IYWContactProfileCallback;
import com.alibaba.mobileim.contact.IYWCrossContactProfileCallback;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWConversationType;
import com.alibaba.mobileim.conversation.YWCustomConversationBody;
import com.alibaba.mobileim.conversation.YWP2PConversationBody;
import com.alibaba.mobileim.conversation.YWTribeConversationBody;
import com.alibaba.mobileim.fundamental.widget.WxAlertDialog;
import com.alibaba.mobileim.gingko.model.tribe.YWTribe;
import com.raldelor.jiuban.R;
import com.raldelor.jiuban.openim.OpenImHelper;
import com.raldelor.jiuban.ui.utils.ToolUtil;
import com.raldelor.jiuban.ui.utils.UIHelper;

/**
 * 会话列表的自定义操作：头像、名称、点击与长按事件
 */
public class ConversationListOperationCustomSample extends IMConversationListOperation {
	
    public ConversationListOperationCustomSample(Pointcut pointcut) {
		super(pointcut);
	}

    @Override
    public String getConversationHeadPath(Fragment fragment, YWConversation conversation) {
        // Only tribe conversations get a fixed remote head image; every other type returns null.
        if (conversation.getConversationType() == YWConversationType.Tribe) {
            return "http://7xlpp2.com1.z0.glb.clouddn.com/%40/res/ugc/12D76150-4D07-4A78-9F0C-A18FDE7B7047.png";
        }
        return null;
    }

    /**
     * 会话的默认头像资源ID
     */
    @Override
    public int getConversationDefaultHead(Fragment fragment, YWConversation conversation) {
        if (conversation.getConversationType() == YWConversationType.Custom) {
            String identity = ((YWCustomConversationBody) conversation.getConversationBody()).getIdentity();
            // The identity is compared exactly, so an identity that merely begins with "sysTribe"
            // falls to the last branch, unlike in onItemClick.
            if (identity.equals("sysTribe")) {

                //群通知的头像资源ID
                return R.drawable.ic_launcher;
            } else if (identity.equals("sysNotification_jiuban")) {
                //通知中心消息的头像资源ID
                return R.drawable.ic_launcher;
            } else {
                //其他custom会话的头像资源ID
                return R.drawable.img_room_default;
            }

        } else if (conversation.getConversationType() == YWConversationType.Tribe) {
            // Tribes share the room placeholder with unknown custom conversations, while P2P and
            // any other type get ic_launcher.
            return R.drawable.img_room_default;
        }

        return R.drawable.ic_launcher;
    }

    /**
     * 自定义会话名称
     * @return 非群通知、通知中心的会话返回null
     */
    @Override
    public String getConversationName(Fragment fragment, YWConversation conversation) {
        // The body's class is checked rather than the conversation type. Any other custom
        // identity, and every non-custom conversation, returns null.
        if(conversation.getConversationBody() instanceof YWCustomConversationBody){
            YWCustomConversationBody customConversationBody = (YWCustomConversationBody)conversation.getConversationBody();
            if(customConversationBody.getIdentity().equals("sysTribe")){
                return "群通知";

            } else if(customConversationBody.getIdentity().equals("sysNotification_jiuban")){
                return "通知中心";

            }
        }
        return null;
    }

    /**
     * 设置点击事件
     *
     * @param fragment
     * @param conversation
     * @return true:点击事件已自己处理，false：未处理该事件
     */
    @Override
    public boolean onItemClick(Fragment fragment, YWConversation conversation) {
        switch (conversation.getConversationType()) {
            case P2P: {
                YWP2PConversationBody p2PConversationBody = (YWP2PConversationBody) conversation.getConversationBody();//获得会话实体
                IYWContact contact = p2PConversationBody.getContact();
                // A P2P body without a contact breaks out and returns false, leaving the click
                // unhandled.
                if(contact!=null){
                    UIHelper.startOpenImChatActivity(fragment.getActivity(), contact.getUserId());
                    return true;
                }
                break;
            }
            case Tribe: {
                YWTribeConversationBody tribeConversationBody = (YWTribeConversationBody) conversation.getConversationBody();//获得会话实体
                YWTribe tribe = tribeConversationBody.getTribe();
                if(tribe!=null){
                    // The tribe's id selects which family tribe screen opens.
                    UIHelper.startFamilyTribeActivity(fragment.getActivity(), tribe.getTribeId());
                    return true;
                }
                break;
            }
            case Custom: {
                YWCustomConversationBody customConversationBody = (YWCustomConversationBody) conversation.getConversationBody();//获得会话实体
                String identity = customConversationBody.getIdentity();
                // Debounce example: with clicks at 1000 ms and 1300 ms, the gap of 300 is below
                // 500, so the second click is ignored and returns false. lastClickTime stays at
                // 1000, so a click at 1600 is accepted.
                long currentTime = System.currentTimeMillis();
                if(currentTime - lastClickTime < MIN_CLICK_DELAY_TIME){
                    break;
                }
                // The timestamp is updated even when the identity matches neither prefix, so such
                // a click still blocks the next 500 ms.
                lastClickTime = currentTime;
                // Prefix matching also accepts identities that only start with these strings.
                if(identity.startsWith("sysTribe")){
                    UIHelper.startTribeSystemMessageActivity(fragment.getActivity());
                    return true;
                }else if(identity.startsWith("sysNotification_jiuban")){
                    UIHelper.startNotifyActivity(fragment.getActivity());
                    return true;
                }
                break;
            }
            default:
                break;
        }
        return false;
    }

    /**
     * Both fields are static, so the 500 ms window is shared across every instance of this class.
     */
    private static final int MIN_CLICK_DELAY_TIME = 500;
    private static long lastClickTime = 0L;

    /**
     * 获取会话的名称：对方昵称、群名称 or 群通知 or 通知中心，根据conversation定义的类型如上
     */
    private String getShowName(YWConversation conversation) {
        // A null conversation yields an empty title.
        if(conversation==null){
            return "";
        }
        String showName = "";
        if(conversation.getConversationType() == YWConversationType.Tribe){
            // A tribe body without a tribe leaves the title empty.
            YWTribe tribe = ((YWTribeConversationBody)conversation.getConversationBody()).getTribe();
            if(tribe!=null){
                showName = tribe.getTribeName();
            }
        }else if(conversation.getConversationType() == YWConversationType.P2P){
            IYWContact contact = ((YWP2PConversationBody)conversation.getConversationBody()).getContact();
            if(contact==null){
                return showName;
            }
            String userId = contact.getUserId();
            String appKey = contact.getAppKey();
            // The lookup order matches the chat page: cross-app callback or same-app callback,
            // then the contact manager, then the userId.
            IYWCrossContactProfileCallback cbCross = OpenImHelper.getYWIMKit().getCrossProfileCallback();
            if(cbCross!=null){
                IYWContact infoContact = cbCross.onFetchContactInfo(userId, appKey);
                if(infoContact!=null && !TextUtils.isEmpty(infoContact.getShowName())){
                    return infoContact.getShowName();
                }
            }else{
                // 同应用获取用户信息回调
                IYWContactProfileCallback cbSelf = OpenImHelper.getYWIMKit().getProfileCallback();
                if(cbSelf!=null){
                    IYWContact infoContact = cbSelf.onFetchContactInfo(userId);
                    if(infoContact!=null && !TextUtils.isEmpty(infoContact.getShowName())){
                        return infoContact.getShowName();
                    }
                }
            }
            IYWContact contactProfileInfo = OpenImHelper.getYWIMKit().getIMCore().getContactManager().getWXIMContact(userId);
            if(contactProfileInfo!=null && !TextUtils.isEmpty(contactProfileInfo.getShowName())){
                showName = contactProfileInfo.getShowName();
            }else {
                showName = userId;
            }
        }else {
            // Other types get a system title only for the two known custom identities, otherwise a
            // null title.
            showName = CustomSampleHelper.isCustomConversation(conversation, "sysNotification_jiuban") ? "通知中心" : (CustomSampleHelper.isCustomConversation(conversation, "sysTribe") ? "群通知" : null);
        }
        return showName;
    }

    /**
     *
     * 设置会话item的长按事件
     */
    @Override
    public boolean onConversationItemLongClick(Fragment fragment,final YWConversation conversation) {
        // A single option, matched by its label when clicked.
        final String[] items = {"删除会话"};
        WxAlertDialog alertDialog = new WxAlertDialog.Builder(fragment.getActivity()).setTitle(getShowName(conversation)).setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if ("删除会话".equals(items[which])) {
                    // Deletion is handed to OpenImHelper with the captured conversation.
                    OpenImHelper.deleteConversation(conversation);
                }
            }
        }).setNegativeButton(ToolUtil.getString(R.string.cancel),
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                }).create();
        alertDialog.show();
        // Returning true consumes the long press.
        return true;
    }
}
