/*
 * Customizes the IM kit's chat page. It hides one reply-bar item and draws room-link messages as
 * IMRoomLinkView. It draws game links as IMGameLinkView, either directly or after a short link has
 * been resolved, and it routes URL clicks through game-install checks before opening the browser.
 * A long press opens a copy/delete dialog. Short-link resolution is asynchronous and shared
 * through tinyLinkMap: getCustomUrlView starts a query, onFindSuccess stores the target and
 * refreshes the fragment, and the next getCustomUrlView or onUrlClick call reads the cached
 * target.
 */
package com.raldelor.jiuban.ui.openim.custom;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.mobileim.aop.Pointcut;
import com.alibaba.mobileim.aop.custom.IMChattingPageOperateion;
import com.alibaba.mobileim.aop.custom.IMChattingPageUI;
import com.alibaba.mobileim.aop.model.ReplyBarItem;
import com.alibaba.mobileim.contact.IYWContact;
import com.alibaba.mobileim.contact.IYWContactProfileCallback;
import com.alibaba.mobileim.contact.IYWCrossContactProfileCallback;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWConversationType;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.conversation.YWP2PConversationBody;
import com.alibaba.mobileim.conversation.YWTribeConversationBody;
import com.alibaba.mobileim.fundamental.widget.WxAlertDialog;
import com.alibaba.mobileim.kit.chat.ChattingFragment;
import com.alibaba.mobileim.kit.contact.YWContactHeadLoadHelper;
import com.raldelor.jiuban.CRApplication;
import com.raldelor.jiuban.R;
import com.raldelor.jiuban.logic.AppLogic;
import com.raldelor.jiuban.openim.OpenImHelper;
import com.raldelor.jiuban.ui.openim.widget.IMGameLinkView;
import com.raldelor.jiuban.ui.openim.widget.IMRoomLinkView;
import com.raldelor.jiuban.ui.openim.widget.JBTinyWebView;
import com.raldelor.jiuban.ui.room.logic.core.RoomLogic;
import com.raldelor.jiuban.ui.utils.ToolUtil;
import com.raldelor.jiuban.ui.utils.UIHelper;
import com.galnoro.common.commonUtils.log.Logger;
import com.galnoro.common.commonUtils.uiUtils.BasicUiUtils;
import com.galnoro.common.commonUtils.uiUtils.ToastHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChattingOperationCustomSample extends IMChattingPageOperateion {

    private static final String TAG = "ChattingOperationCustomSample";

    /**
     * Maps a short link to its resolved target. A missing key means not yet queried, and an empty
     * string marks a failed lookup. Because of that empty-string marker, a failed link is never
     * queried again and simply renders no custom view.
     */
    private Map<String, String> tinyLinkMap = new HashMap<String, String>();

    public ChattingOperationCustomSample(Pointcut pointcut) {
        super(pointcut);
    }

    /**
     * 隐藏ID为6001的回复栏项
     */
    @Override
    public List<ReplyBarItem> getCustomReplyBarItemList(Fragment fragment,
                                                        YWConversation conversation, List<ReplyBarItem> currentItemList) {
        // The result holds the same item objects in the same order. Matching items are changed in
        // place and stay in the list, so the count and positions are unchanged.
        List<ReplyBarItem> ret = new ArrayList<ReplyBarItem>();
        for(ReplyBarItem item : currentItemList){
            if(item.getItemId() == 6001){
                item.setNeedHide(true);
                item.setOnClicklistener(null);
            }
            ret.add(item);
        }
        return ret;
    }
    /**
     * 获取会话的名称：群名称或对方昵称
     */
    private String getShowName(YWConversation conversation) {
        // A null conversation, for example one not found by id in onMessageLongClick, gives an
        // empty dialog title.
        if(conversation==null){
            return "";
        }
        String showName = "";
        // Every non-tribe conversation is treated as P2P and its body is cast to
        // YWP2PConversationBody.
        if(conversation.getConversationType() == YWConversationType.Tribe){
            YWTribeConversationBody tribeBody = (YWTribeConversationBody)conversation.getConversationBody();
            showName = tribeBody.getTribe() == null ? "" : tribeBody.getTribe().getTribeName();
        }else{
            IYWContact contact = ((YWP2PConversationBody)conversation.getConversationBody()).getContact();
            if(contact==null){
                return showName;
            }
            String userId = contact.getUserId();
            String appKey = contact.getAppKey();
            // Name lookup order: the cross-app callback if one is registered, otherwise the
            // same-app callback; then the contact manager; and finally the raw userId. When a
            // cross callback exists, the same-app callback is never consulted.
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
            // This point is reached when neither callback gave a non-empty name, so the contact
            // manager's name wins if present, else userId.
            IYWContact contactProfileInfo = OpenImHelper.getYWIMKit().getIMCore().getContactManager().getWXIMContact(userId);
            if(contactProfileInfo!=null && !TextUtils.isEmpty(contactProfileInfo.getShowName())){
                showName = contactProfileInfo.getShowName();
            }else {
                showName = userId;
            }
        }
        return showName;
    }

    @Override
    public int getCustomViewTypeCount() {
        return getCustomLinkLogic().getCustomCount();
    }

    @Override
    public int getCustomViewType(YWMessage message) {
        // Converts the message content to a custom-type enum and returns its int value.
        // getCustomView turns that int back into the enum with CustomType.valueOf.
        return getCustomLinkLogic().getContentCustomType(message.getContent()).value();
    }

    @Override
    public View getCustomView(final Fragment fragment, YWMessage message, View viewStub, int customType, YWContactHeadLoadHelper contactHeadLoadHelper) {
       if(OpenImCustomLinkLogic.CustomType.valueOf(customType) == OpenImCustomLinkLogic.CustomType.ROOM){
           // A recycled room-link view is reused, and gets this message's room info and click listener.
           int roomid = getCustomLinkLogic().getRoomID(message.getContent());
           // A non-positive room id yields no custom view.
           if(roomid<=0){
               return null;
           }
           IMRoomLinkView linkView = viewStub instanceof IMRoomLinkView
                   ? (IMRoomLinkView) viewStub : new IMRoomLinkView(fragment.getContext());
           linkView.setInfo(roomid);
           linkView.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View v) {
                   // Joins through the chat UI's own simpleJoinRoomImp when the UI is a
                   // ChattingUICustomSample, otherwise through the RoomLogic singleton.
                   IMChattingPageUI chatUI = getIMChattingUI();
                   if(chatUI instanceof ChattingUICustomSample){
                       ((ChattingUICustomSample)chatUI).simpleJoinRoomImp.joinRoom(roomid);
                   }else {
                       RoomLogic.getInstance().joinRoom(roomid);
                   }
               }
           });
           return  linkView;
       }
        return null;
    }

    @Override
    public View getCustomUrlView(final Fragment fragment, YWMessage ywMessage, final String url, YWConversation ywConversation) {
        GameLinkLogic.LinkType linkType = getGameLinkLogic().getLinkType(url);
        // On success the target is cached. The ChattingFragment is refreshed only when the target
        // is a game link, so the list redraws and the cached-target branch below builds the game
        // view.
        JBTinyWebView.OnTinyWebViewListener listener = new JBTinyWebView.OnTinyWebViewListener() {
            @Override
            public void onFindSuccess(String orgUrl, String targetUrl) {
                tinyLinkMap.put(orgUrl, targetUrl);
                GameLinkLogic.LinkType type = getGameLinkLogic().getLinkType(targetUrl);
                if(type == GameLinkLogic.LinkType.BOB || type == GameLinkLogic.LinkType.CF || type == GameLinkLogic.LinkType.WANGZHE){
                    if(fragment instanceof ChattingFragment){
                        ((ChattingFragment)fragment).refresh();
                    }
                }
            }

            @Override
            public void onFindFailed(String orgUrl) {
                Logger.info(TAG, "getCustomUrlView::onFindFailed orgUrl");
                // Storing an empty string rather than nothing keeps this link from being queried
                // again.
                tinyLinkMap.put(orgUrl, "");
            }
        };
        // Direct game links get a fresh IMGameLinkView on every call; no view is recycled here.
        if(linkType == GameLinkLogic.LinkType.BOB || linkType == GameLinkLogic.LinkType.CF || linkType == GameLinkLogic.LinkType.WANGZHE){
            IMGameLinkView linkView = new IMGameLinkView(fragment.getContext());
            linkView.setInfo(linkType, url);
            return linkView;
        }else if(linkType == GameLinkLogic.LinkType.TINYLINK){
            // There are three cases. If the key is absent, a query is started. If the target is a
            // game link, a view is built. Any other target, including the empty failure marker,
            // yields null.
            String targetUrl = tinyLinkMap.get(url);
            if(targetUrl!=null){
                GameLinkLogic.LinkType targetType = getGameLinkLogic().getLinkType(targetUrl);
                if(targetType == GameLinkLogic.LinkType.BOB || targetType == GameLinkLogic.LinkType.CF || targetType == GameLinkLogic.LinkType.WANGZHE){
                    IMGameLinkView linkView = new IMGameLinkView(fragment.getContext());
                    linkView.setInfo(targetType, targetUrl);
                    return linkView;
                }
            }else {
                // Links with this prefix are queried with a different match string than other
                // short links.
                if(url.contains("http://t.cn/")) {
                    JBTinyWebView.queryTinyLink(fragment, url, "www.battleofballs.com/share", listener);
                }else {
                    JBTinyWebView.queryTinyLink(fragment, url, "gamecenter", listener);
                }
            }
            // While a query is pending the message shows no custom view until onFindSuccess
            // triggers a refresh.
            return null;
        }
        return null;
    }

    private OpenImCustomLinkLogic customLinkLogic;
    /**
     * The logic object is fetched from AppLogic on first use and kept for later calls.
     */
    private OpenImCustomLinkLogic getCustomLinkLogic(){
        if(customLinkLogic==null){
            customLinkLogic = AppLogic.INSTANCE.getLogic(OpenImCustomLinkLogic.class);
        }
        return customLinkLogic;
    }

    private GameLinkLogic gameLinkLogic;
    private GameLinkLogic getGameLinkLogic(){
        if(gameLinkLogic==null){
            gameLinkLogic = AppLogic.INSTANCE.getLogic(GameLinkLogic.class);
        }
        return gameLinkLogic;
    }

    @Override
    public boolean onUrlClick(Fragment fragment, YWMessage ywMessage, String url, YWConversation ywConversation) {
        // The super result is ignored, and every path of this method returns true, so the click is
        // always reported as handled.
        super.onUrlClick(fragment, ywMessage, url, ywConversation);
        GameLinkLogic.LinkType linkType = getGameLinkLogic().getLinkType(url);
        // For this game, a missing app shows a toast and stops. A non-empty gamedata query
        // parameter opens the team-share screen. Otherwise control falls through to the browser.
        if(linkType == GameLinkLogic.LinkType.WANGZHE){
            if(!BasicUiUtils.isAppAvailable(CRApplication.getAppContext(), "com.tencent.tmgp.sgame")){
                ToastHelper.toastBottom(fragment.getContext(), "未安装王者荣耀");
                return true;
            }
            Uri uri = Uri.parse(url);
            String content = uri.getQueryParameter("gamedata");
            if(!TextUtils.isEmpty(content)){
                UIHelper.startWZShareTeamActivity(content);
                return true;
            }
        }else if(linkType == GameLinkLogic.LinkType.CF){
            if(!BasicUiUtils.isAppAvailable(CRApplication.getAppContext(), "com.tencent.tmgp.cf")){
                ToastHelper.toastBottom(fragment.getContext(), "未安装穿越火线");
            }
        }else if(linkType == GameLinkLogic.LinkType.BOB){
            if(!BasicUiUtils.isAppAvailable(CRApplication.getAppContext(), "com.ztgame.bob")){
                ToastHelper.toastBottom(fragment.getContext(), "未安装球球大作战");
            }
        }else if(linkType == GameLinkLogic.LinkType.TINYLINK){
            // Uses the cached target, if one has been resolved. An unresolved or failed short link
            // skips these checks and goes straight to the browser.
            String targetUrl = tinyLinkMap.get(url);
            if(!TextUtils.isEmpty(targetUrl)){
                GameLinkLogic.LinkType subLinkType = getGameLinkLogic().getLinkType(targetUrl);
                if(subLinkType == GameLinkLogic.LinkType.WANGZHE){
                    if(!BasicUiUtils.isAppAvailable(CRApplication.getAppContext(), "com.tencent.tmgp.sgame")){
                        ToastHelper.toastBottom(fragment.getContext(), "未安装王者荣耀");
                        return true;
                    }
                    Uri uri = Uri.parse(targetUrl);
                    String content = uri.getQueryParameter("gamedata");
                    if(!TextUtils.isEmpty(content)){
                        UIHelper.startWZShareTeamActivity(content);
                        return true;
                    }
                }else if(subLinkType == GameLinkLogic.LinkType.CF){
                    if(!BasicUiUtils.isAppAvailable(CRApplication.getAppContext(), "com.tencent.tmgp.cf")){
                        ToastHelper.toastBottom(fragment.getContext(), "未安装穿越火线");
                    }
                }else if(subLinkType == GameLinkLogic.LinkType.BOB){
                    if(!BasicUiUtils.isAppAvailable(CRApplication.getAppContext(), "com.ztgame.bob")){
                        ToastHelper.toastBottom(fragment.getContext(), "未安装球球大作战");
                    }
                }
            }
        }
        // The original url is opened, not the resolved target, even for short links.
        UIHelper.startWebBrowser(fragment.getContext(), url, "");
        return true;
    }



    /**
     * 消息长按：弹出复制/删除菜单
     * @return true : 已处理该长按事件
     */
    @Override
    public boolean onMessageLongClick(final Fragment fragment, final YWMessage message) {
        // The dialog reports a position, which is mapped back to its label through this array, so
        // reordering the items is safe.
        final String[] items = {"复制", "删除"};
        // The conversation may be null. The title is then empty and the delete option only shows a
        // failure toast.
        final YWConversation conversation = OpenImHelper.getConversationByConversationId(message.getConversationId());
        WxAlertDialog alertDialog = new WxAlertDialog.Builder(fragment.getActivity()).setTitle(getShowName(conversation)).setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if ("删除".equals(items[which])) {
                    if (conversation != null) {
                        conversation.getMessageLoader().deleteMessage(message);
                    } else {
                        ToastHelper.toastBottom(fragment.getActivity(), "删除失败，请稍后重试");
                    }

                } else if ("复制".equals(items[which])) {
                    ClipboardManager clipboard = (ClipboardManager) fragment
                            .getActivity().getSystemService(
                                    Context.CLIPBOARD_SERVICE);
                    String text = message.getMessageBody().getContent();
                    // Empty message content closes the choice without copying or showing a toast.
                    if (TextUtils.isEmpty(text)) {
                        return;
                    }
                    // Clipboard failures are printed and swallowed, so no success toast appears.
                    try {
                        clipboard.setText(text);
                        ToastHelper.toastBottom(fragment.getActivity(), "复制成功");
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                    }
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
