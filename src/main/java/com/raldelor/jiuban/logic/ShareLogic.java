/*
 * Builds share content for rooms, for the app itself and for families, hands it to the QQ, Qzone,
 * WeChat and Weibo SDKs, and turns their callbacks into observer notifications, report events and
 * a server record of the share. init must run first, because it fills the three SDK handles and
 * the ConstantLogic that supplies default texts. Each share method fills empty fields with
 * defaults and sends. WeChat and Weibo shares first load a thumbnail through ImageCache. Results
 * arrive later through onActivityResultData, onNewIntent and onResponse, or onWeChatResult, which
 * the hosting UI must forward. A successful room or app share leads to commitShareInfo with a
 * numeric type, while family shares call FamilyLogic.inviteReport instead.
 */
package com.raldelor.jiuban.logic;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.raldelor.jiuban.R;
import com.raldelor.jiuban.api.SessionManager;
import com.raldelor.jiuban.api.bean.Family;
import com.raldelor.jiuban.api.bean.ShareSetting;
import com.raldelor.jiuban.common.http.GsonRequest;
import com.raldelor.jiuban.common.http.HttpManager;
import com.raldelor.jiuban.common.notification.NotificationCenter;
import com.raldelor.jiuban.logic.callback.ShareCallback;
import com.raldelor.jiuban.logic.social.Social;
import com.raldelor.jiuban.ui.room.data.RoomInfo;
import com.galnoro.cache.ImageCache;
import com.galnoro.common.commonUtils.log.Logger;
import com.galnoro.common.commonUtils.logUtils.Logs;
import com.galnoro.common.commonUtils.uiUtils.ToastHelper;
import com.galnoro.httpbase.RequestBuilder;
import com.galnoro.httpbase.event.HttpErrorEvent;
import com.galnoro.httpbase.event.HttpSuccessEvent;
import com.galnoro.report.ReportHelp;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * getContext, getLogic, getKey, getUrl, getUID and getString are not defined here, so they come
 * from BaseLogic or its ancestors.
 */
public class ShareLogic extends BaseLogic {

    private static final String TAG = "ShareLogic";

    /**
     * Source of the SHARE_TITLE and SHARE_CONTENT defaults; it stays null until init runs.
     */
    private ConstantLogic constantLogic;

    /**
     * The three SDK handles stay null until init, so no share or result method may run before it.
     */
    private Tencent mTencent;
    private IWXAPI wxApi;
    private IWeiboShareAPI wbApi;

    /**
     * Written by every QQ and Qzone share that gets past its null check, and read in
     * onActivityResultData to choose which listener gets the result. Being a single field, only
     * the latest QQ or Qzone share decides that routing.
     */
    private boolean isQQFamilyShare = false;
    /**
     * Byte budget, 32768 or 32 KB, that the re-encode loop in bmpToByteArray works toward for
     * WeChat thumbnails.
     */
    private static final int WX_MAX_SIZE = 32768;

    @Override
    public void init() {

        mTencent = Social.QQ.getTencentInstance(getContext());

        wxApi = Social.WeChat.getIWXAPIInstance(getContext());

        wbApi = Social.Weibo.getWeiboAPIInstance(getContext());

        // Looked up once here and reused by every default-text branch below.
        constantLogic = getLogic(ConstantLogic.class);
    }

    /**
     * Fetches share/list with the session key, lets Gson parse the reply into ShareSetting, and
     * reports to the ShareInfo observer. It returns nothing; the outcome only arrives
     * asynchronously through onShareInfoSuccess or onShareInfoFailed.
     */
    public void queryShareInfo() {
        Logger.info(TAG, "ShareLogic::queryShareInfo");
        final GsonRequest.RequestBuilder<ShareSetting> builder = new GsonRequest.RequestBuilder<>();
        GsonRequest<ShareSetting> mGsonRequest = builder.clazz(ShareSetting.class)
                .addParams("_key", getKey())
                .url(getUrl("share/list"))
                .errorListener(new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Logger.error(TAG, error);
                        NotificationCenter.INSTANCE.getObserver(ShareCallback.ShareInfo.class).onShareInfoFailed();
                    }
                })
                .successListener(new Response.Listener<ShareSetting>() {
                    @Override
                    public void onResponse(ShareSetting shareSetting) {
                        Logger.info(TAG, "queryShareInfo success");
                        NotificationCenter.INSTANCE.getObserver(ShareCallback.ShareInfo.class).onShareInfoSuccess(shareSetting);
                    }
                }).build();

        // Until this call the request is only built; handing it to HttpManager is what puts it on
        // the network queue.
        HttpManager.request(mGsonRequest);
    }

    /**
     * Records a finished share on the server under user/share. This class passes 1 for QQ, 2 for
     * WeChat session, 3 for Qzone, 4 for WeChat timeline and 5 for Weibo. Type 6 comes from other
     * callers and is handled differently: no report event and its own toasts. Every outcome ends
     * in exactly one ShareResult callback carrying the same share_type.
     */
    public void commitShareInfo(final int share_type) {
        Logger.info(TAG, "ShareLogic::commitShareInfo share_type: " + share_type);

        // The report event fires before the server answers and whether or not it succeeds.
        sendShareResultToUmeng(share_type);

        new RequestBuilder<String>()
                .addParams("_key", getKey())
                .addParams("share_type", String.valueOf(share_type))
                .url(getUrl("user/share"))
                .errorListener(new HttpErrorEvent() {
                    @Override
                    public void onError(String result, String message, int error) {
                        Logger.error(TAG, result);
                        NotificationCenter.INSTANCE.getObserver(ShareCallback.ShareResult.class).onShareResultFailed(share_type);
                    }
                })
                .successListener(new HttpSuccessEvent<String>() {
                    @Override
                    public void onSuccess(String object, String message, int status) {
                        try {
                            // Parsing errors and missing keys throw into the catch below, which
                            // reports failure like an explicit bad status.
                            JSONObject jsonObject = new JSONObject(object);
                            int resultStatus = jsonObject.optInt("status");

                            JSONObject result = jsonObject.getJSONObject("result");
                            // isfirst is read before status is checked, so a reply that lacks a
                            // result object fails here even when its status would have been 1.
                            int isfirst = result.getInt("isfirst");

                            // Only status 1 counts as success; any other value, including a
                            // missing status that optInt turns into 0, reports failure.
                            if (resultStatus == 1) {
                                Logger.info(TAG, "commitShareInfo success");
                                NotificationCenter.INSTANCE.getObserver(ShareCallback.ShareResult.class).onShareResultSuccess(share_type);

                                // bonus 分享奖励
                                if (isfirst == 1) {
                                    // Worked cases: isfirst 1 with type 6 shows the
                                    // profile-complete toast; isfirst 1 with type 2 shows the
                                    // bonus toast; isfirst 0 with type 6 shows nothing; isfirst 0
                                    // with type 3 shows the plain success toast.
                                    if (share_type == 6) {
                                        ToastHelper.toastBottom(getContext(), getString(R.string.share_complete_profile));
                                    } else {
                                        ToastHelper.toastBottom(getContext(),
                                                getString(R.string.share_succeed_with_bonus));
                                    }
                                } else {
                                    if (share_type != 6) {
                                        ToastHelper.toastBottom(getContext(),
                                                getString(R.string.share_succeed));
                                    }
                                }
                            } else {
                                NotificationCenter.INSTANCE.getObserver(ShareCallback.ShareResult.class).onShareResultFailed(share_type);
                            }
                        } catch (Exception e) {
                            Logger.error(TAG, e);
                            NotificationCenter.INSTANCE.getObserver(ShareCallback.ShareResult.class).onShareResultFailed(share_type);
                        }
                    }
                })
                .build();
    }

    /**
     * Sends a share_success report event tagged with the platform name for share_type; type 6
     * sends no event at all.
     */
    private void sendShareResultToUmeng(int share_type) {
        if (share_type == 6) {
            return;
        }

        HashMap<String, String> hashMap = new HashMap<String, String>();

        // A type outside 1 to 5 matches no case and leaves the map empty, but the event below
        // still fires.
        switch (share_type) {
            case 5:
                hashMap.put("type", "weibo");
                break;
            case 2:
                hashMap.put("type", "wechat");
                break;
            case 4:
                hashMap.put("type", "circle");
                break;
            case 1:
                hashMap.put("type", "qq");
                break;
            case 3:
                hashMap.put("type", "qzone");
                break;
        }

        ReportHelp.onEvent(getContext(), "share_success", hashMap);
    }

    /**
     * Passes null for every text field, so the defaults in the six-argument overload apply.
     */
    public void shareToQQ(final Activity activity, RoomInfo roomInfo) {
        shareToQQ(activity, roomInfo, null, null, null, null);
    }

    /**
     * The title alone decides the path. When it is empty, all four fields are replaced by
     * defaults, even any caller-supplied summary, URL or image. When it is set, the other three
     * are used exactly as given. For example, a roomInfo with room id 12 and no title yields a
     * targetUrl with roomid=12 plus the current millisecond time as t.
     */
    public void shareToQQ(final Activity activity, RoomInfo roomInfo, String title, String summary, String targetUrl, String imageUrl) {
        Logger.info(TAG, "ShareLogic::shareToQQ with roomInfo");

        if (TextUtils.isEmpty(title)) {
            if (roomInfo == null) {
                // A server-supplied constant wins, and the string resource is the fallback when
                // the constant is empty.
                title = constantLogic.getConstant(ConstantLogic.SHARE_TITLE);
                title = TextUtils.isEmpty(title) ? getString(R.string.share_qq_title) : title;
                summary = constantLogic.getConstant(ConstantLogic.SHARE_CONTENT);
                summary = TextUtils.isEmpty(summary) ? getString(R.string.share_qq_summary) : summary;
                // roomid 0 is what this class uses for a share that is not tied to a room.
                targetUrl = String.format("http://share.example/invite2.html?userid=%d&roomid=%d&t=%d", getUID(), 0, new Date().getTime());
                // Needs a live session with a user, because the current user's avatar is the
                // image.
                imageUrl = SessionManager.getInstance().getSession().getUser().getAvatar();
            } else {
                title = getString(R.string.share_qq_title_with_room);
                summary = getString(R.string.share_qq_summary_with_room, roomInfo.getTitle());
                targetUrl = String.format("http://share.example/invite2.html?userid=%d&roomid=%d&t=%d", getUID(), roomInfo.getRoomID(), new Date().getTime());
                imageUrl = roomInfo.getImg();
            }
        }

        // Cleared so that a result arriving through onActivityResultData goes to
        // mShareToQQUiListener rather than the family listener.
        isQQFamilyShare = false;
        Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", title);
        params.putString("summary", summary);
        params.putString("targetUrl", targetUrl);
        params.putString("imageUrl", imageUrl);
        params.putString("appName", getString(R.string.app_name));

        // The SDK may report through this listener directly, or after the activity forwards
        // request code 10103 to onActivityResultData.
        mTencent.shareToQQ(activity, params, mShareToQQUiListener);
    }

    /**
     * Family invite through QQ. A null entity only shows the failure toast and returns, leaving
     * isQQFamilyShare untouched.
     */
    public void shareToQQ(final Activity activity, Family.FamilyEntity entity) {
        if (entity == null) {
            ToastHelper.toastBottom(getContext(), R.string.share_fail);
            return;
        }
        // Must be set before launching, so that onActivityResultData routes the result to the
        // family listener.
        isQQFamilyShare = true;

        // Fixed Chinese templates are filled with the family name and id, and the link carries
        // familyid in place of roomid.
        String title = String.format("邀请您加入家族：%s", entity.getName());
        String summary = String.format("家族ID：%d，每日都可以领红包。搜索家族ID申请加入就行。", entity.getId());
        String targetUrl = String.format("http://share.example/invite2.html?userid=%d&familyid=%d&t=%d", getUID(), entity.getId(), new Date().getTime());
        String imageUrl = entity.getIcon();

        Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", title);
        params.putString("summary", summary);
        params.putString("targetUrl", targetUrl);
        params.putString("imageUrl", imageUrl);
        params.putString("appName", getString(R.string.app_name));

        // The family listener only calls inviteReport; it does not call commitShareInfo or notify
        // the share observers.
        mTencent.shareToQQ(activity, params, mShareFamilyToQQListener);
    }

    /**
     * App-level QQ share with no room and no preset text, so every field comes from defaults.
     */
    public void shareToQQ(final Activity activity) {
        Logger.info(TAG, "ShareLogic::shareToQQ");

        shareToQQ(activity, null, null, null, null, null);
    }

    public void shareToQzone(final Activity activity, RoomInfo roomInfo) {
        shareToQzone(activity, roomInfo, null, null, null, null);
    }

    /**
     * Uses the same default rules as the QQ overload. It differs in passing the image as a
     * one-element string list and adding cflag, and it reports to mShareToQzoneUiListener.
     */
    public void shareToQzone(final Activity activity, RoomInfo roomInfo, String title, String summary, String targetUrl, String imageUrl) {
        Logger.info(TAG, "ShareLogic::shareToQzone with roomInfo");

        if (TextUtils.isEmpty(title)) {
            if (roomInfo == null) {
                title = constantLogic.getConstant(ConstantLogic.SHARE_TITLE);
                title = TextUtils.isEmpty(title) ? getString(R.string.share_qq_title) : title;
                summary = constantLogic.getConstant(ConstantLogic.SHARE_CONTENT);
                summary = TextUtils.isEmpty(summary) ? getString(R.string.share_qq_summary) : summary;
                targetUrl = String.format("http://share.example/invite2.html?userid=%d&roomid=%d&t=%d", getUID(), 0, new Date().getTime());
                imageUrl = SessionManager.getInstance().getSession().getUser().getAvatar();
            } else {
                title = getString(R.string.share_qq_title_with_room);
                summary = getString(R.string.share_qq_summary_with_room, roomInfo.getTitle());
                targetUrl = String.format("http://share.example/invite2.html?userid=%d&roomid=%d&t=%d", getUID(), roomInfo.getRoomID(), new Date().getTime());
                imageUrl = roomInfo.getImg();
            }
        }

        // Cleared so that request code 10104 in onActivityResultData routes to
        // mShareToQzoneUiListener.
        isQQFamilyShare = false;
        Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", title);
        params.putString("summary", summary);
        params.putString("targetUrl", targetUrl);
        ArrayList<String> urlImgs = new ArrayList<>();
        urlImgs.add(imageUrl);
        params.putStringArrayList("imageUrl", urlImgs);
        params.putInt("cflag", 1);

        mTencent.shareToQzone(activity, params, mShareToQzoneUiListener);
    }

    /**
     * Family invite through Qzone. It reports to the same family listener as the QQ variant, and
     * onActivityResultData also picks that listener for 10104 while the flag is set.
     */
    public void shareToQzone(final Activity activity, Family.FamilyEntity entity) {
        if (entity == null) {
            ToastHelper.toastBottom(getContext(), R.string.share_fail);
            return;
        }
        isQQFamilyShare = true;

        String title = String.format("邀请您加入家族：%s", entity.getName());
        String summary = String.format("家族ID：%d，每日都可以领红包。搜索家族ID申请加入就行。", entity.getId());
        String targetUrl = String.format("http://share.example/invite2.html?userid=%d&familyid=%d&t=%d", getUID(), entity.getId(), new Date().getTime());
        String imageUrl = entity.getIcon();

        Bundle params = new Bundle();
        params.putString("title", title);
        params.putString("summary", summary);
        params.putString("targetUrl", targetUrl);
        ArrayList<String> urlImgs = new ArrayList<>();
        urlImgs.add(imageUrl);
        params.putStringArrayList("imageUrl", urlImgs);
        params.putInt("cflag", 1);

        mTencent.shareToQzone(activity, params, mShareFamilyToQQListener);
    }

    public void shareToQzone(final Activity activity) {
        Logger.info(TAG, "ShareLogic::shareToQzone");

        shareToQzone(activity, null, null, null, null, null);
    }

    /**
     * Shared WeChat sender for room and app shares. type selects the scene, and transaction
     * carries the prefix that onWeChatResult later routes on. Defaults follow the QQ rules, using
     * the WeChat room strings when a room is given. Nothing is sent until the thumbnail load
     * finishes or fails.
     */
    private void share2WeChat(final int type, final String transaction, RoomInfo roomInfo, String title, String description, String webpageUrl, String imageUrl) {
        Logger.info(TAG, "ShareLogic::share2WeChat");

        if (TextUtils.isEmpty(title)) {
            if (roomInfo == null) {
                title = constantLogic.getConstant(ConstantLogic.SHARE_TITLE);
                title = TextUtils.isEmpty(title) ? getString(R.string.share_qq_title) : title;
                description = constantLogic.getConstant(ConstantLogic.SHARE_CONTENT);
                description = TextUtils.isEmpty(description) ? getString(R.string.share_qq_summary) : description;
                webpageUrl = String.format("http://share.example/invite2.html?userid=%d&roomid=%d&t=%d", getUID(), 0, new Date().getTime());
                imageUrl = SessionManager.getInstance().getSession().getUser().getAvatar();
            } else {
                title = getString(R.string.share_wx_title_with_room);
                description = getString(R.string.share_wx_summary_with_room, roomInfo.getTitle());
                webpageUrl = String.format("http://share.example/invite2.html?userid=%d&roomid=%d&t=%d", getUID(), roomInfo.getRoomID(), new Date().getTime());
                imageUrl = roomInfo.getImg();
            }
        }

        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = webpageUrl;
        final WXMediaMessage msg = new WXMediaMessage(webpage);
        // The session scene shows the title alone; any other scene gets the title and description
        // joined by a newline.
        if (type == SendMessageToWX.Req.WXSceneSession) {
            msg.title = title;
        } else {
            msg.title = title + "\n" + description;
        }
        msg.description = description;
        // msg is final so both callbacks can finish filling it in. A failed load falls back to the
        // launcher icon, so the share is still sent without a remote image.
        ImageCache.getInstance().loadImage(imageUrl, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap bm) {
                msg.thumbData = bmpToByteArray(bm, true);

                SendMessageToWX.Req req = new SendMessageToWX.Req();
                req.transaction = transaction;
                req.message = msg;
                req.scene = type;
                wxApi.sendReq(req);

            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                Bitmap defaultBitmap = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.ic_launcher);
                msg.thumbData = bmpToByteArray(defaultBitmap, true);

                SendMessageToWX.Req req = new SendMessageToWX.Req();
                req.transaction = transaction;
                req.message = msg;
                req.scene = type;
                wxApi.sendReq(req);
            }
        });
    }

    /**
     * Family variant with no default path; the "family" transaction prefix makes onWeChatResult
     * call inviteReport instead of commitShareInfo.
     */
    public void share2WeChat(final int type, final String transaction, Family.FamilyEntity entity) {
        if (entity == null) {
            ToastHelper.toastBottom(getContext(), R.string.share_fail);
            return;
        }

        String title = String.format("邀请您加入家族：%s", entity.getName());
        String description = String.format("家族ID：%d，每日都可以领红包。搜索家族ID申请加入就行。", entity.getId());
        String webpageUrl = String.format("http://share.example/invite2.html?userid=%d&familyid=%d&t=%d", getUID(), entity.getId(), new Date().getTime());
        String imageUrl = entity.getIcon();

        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = webpageUrl;
        final WXMediaMessage msg = new WXMediaMessage(webpage);
        if (type == SendMessageToWX.Req.WXSceneSession) {
            msg.title = title;
        } else {
            msg.title = title + "\n" + description;
        }
        msg.description = description;

        ImageCache.getInstance().loadImage(imageUrl, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap bm) {
                msg.thumbData = bmpToByteArray(bm, true);

                SendMessageToWX.Req req = new SendMessageToWX.Req();
                req.transaction = transaction;
                req.message = msg;
                req.scene = type;
                wxApi.sendReq(req);
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                Bitmap defaultBitmap = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.ic_launcher);
                msg.thumbData = bmpToByteArray(defaultBitmap, true);

                SendMessageToWX.Req req = new SendMessageToWX.Req();
                req.transaction = transaction;
                req.message = msg;
                req.scene = type;
                wxApi.sendReq(req);
            }
        });
    }

    /**
     * Makes the WeChat thumbnail: it scales to 120x120 without filtering, encodes PNG, and
     * re-encodes while the bytes exceed WX_MAX_SIZE. The input bitmap is always recycled, and the
     * scaled copy only when needRecycle is true, so callers must not touch the source bitmap
     * afterwards.
     */
    private byte[] bmpToByteArray(Bitmap bitmap, boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        Bitmap pureBitmap = Bitmap.createScaledBitmap(bitmap, 120, 120, false);
        pureBitmap.compress(Bitmap.CompressFormat.PNG, 100, output);

        int options = 100;
        // Trace: quality starts at 100 and drops by 10 on each pass. The check on options happens
        // before the decrement, so the last pass encodes at 10, giving at most nine re-encodes.
        // The loop ends early once the output is 32768 bytes or less.
        while (output.toByteArray().length > WX_MAX_SIZE && options >= 20) {
            output.reset();
            options -= 10;
            pureBitmap.compress(Bitmap.CompressFormat.PNG, options, output);
        }

        // Recycled unconditionally, including bitmaps handed over by ImageCache callbacks.
        bitmap.recycle();

        if (needRecycle) {
            pureBitmap.recycle();
        }

        // The bytes are copied out before closing, and a failing close is only printed and does
        // not change the result.
        byte[] result = output.toByteArray();
        try {
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    public void shareToWeChat() {
        Logger.info(TAG, "ShareLogic::shareToWeChat");

        // Session scene with the "friend" prefix, which onWeChatResult maps to commitShareInfo(2).
        share2WeChat(SendMessageToWX.Req.WXSceneSession, buildTransaction("friend"), null, null, null, null, null);
    }

    public void shareToWeChat(RoomInfo roomInfo) {
        Logger.info(TAG, "ShareLogic::shareToWeChat with roomInfo");

        share2WeChat(SendMessageToWX.Req.WXSceneSession, buildTransaction("friend"), roomInfo, null, null, null, null);
    }

    public void shareToWeChat(Family.FamilyEntity entity) {
        // The "family" prefix routes the result to FamilyLogic.inviteReport.
        share2WeChat(SendMessageToWX.Req.WXSceneSession, buildTransaction("family"), entity);
    }

    /**
     * The caller's four fields are used only when title is non-empty; otherwise share2WeChat
     * replaces them with defaults.
     */
    public void shareToWeChat(RoomInfo roomInfo, String title, String description, String webpageUrl, String imageUrl) {
        share2WeChat(SendMessageToWX.Req.WXSceneSession, buildTransaction("friend"), roomInfo, title, description, webpageUrl, imageUrl);
    }

    public void shareToCircle() {
        Logger.info(TAG, "ShareLogic::shareToCircle");

        // Timeline scene with the "circle" prefix. Since that contains neither "family" nor
        // "friend", onWeChatResult falls to its last branch and commits type 4.
        share2WeChat(SendMessageToWX.Req.WXSceneTimeline, buildTransaction("circle"), null, null, null, null, null);
    }

    public void shareToCircle(RoomInfo roomInfo) {
        Logger.info(TAG, "ShareLogic::shareToCircle with roomInfo");

        share2WeChat(SendMessageToWX.Req.WXSceneTimeline, buildTransaction("circle"), roomInfo, null, null, null, null);
    }

    public void shareToCircle(Family.FamilyEntity entity) {
        share2WeChat(SendMessageToWX.Req.WXSceneTimeline, buildTransaction("family"), entity);
    }

    public void shareToCircle(RoomInfo roomInfo, String title, String description, String webpageUrl, String imageUrl) {
        share2WeChat(SendMessageToWX.Req.WXSceneTimeline, buildTransaction("circle"), roomInfo, title, description, webpageUrl, imageUrl);
    }

    public void shareToWeibo(final Activity activity, RoomInfo roomInfo) {
        Logger.info(TAG, "ShareLogic::shareToWeibo");

        shareToWeibo(activity, roomInfo, null, null, null, null);
    }

    /**
     * The link attached to the image is built first, from the room id or 0. When title is set, it
     * does not appear in the text itself: the text is openRoomTip followed by link, and imageUrl
     * is used as given. When title is empty, text and image come from the room or from the
     * session.
     */
    public void shareToWeibo(final Activity activity, RoomInfo roomInfo, String title, String openRoomTip, String link, String imageUrl) {
        Logger.info(TAG, "ShareLogic::shareToWeibo with roomInfo");

        ImageObject imageObject = new ImageObject();
        final String actionUrl = String.format("http://share.example/invite2.html?userid=%d&roomid=%d&t=%d", getUID(), roomInfo == null ? 0 : roomInfo.getRoomID(), new Date().getTime());

        String text;
        if (!TextUtils.isEmpty(title)) {
            text = String.format("%s, 活动链接：%s", openRoomTip, link);
        } else {
            if (roomInfo == null) {
                // The session room is turned into a string by concatenating it with an empty
                // string before it fills the resource template.
                text = getString(R.string.share_weibo_text, SessionManager.getInstance().getSession().getRoom() + "", String.format("http://share.example/invite2.html?userid=%d&roomid=%d&t=%d", getUID(), 0, new Date().getTime()));
                imageUrl = SessionManager.getInstance().getSession().getUser().getAvatar();
            } else {
                text = getString(R.string.share_weibo_text_with_room, roomInfo.getTitle(), String.format("http://share.example/invite2.html?userid=%d&roomid=%d&t=%d", getUID(), roomInfo.getRoomID(), new Date().getTime()));
                imageUrl = roomInfo.getImg();
            }
        }

        final WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
        TextObject textObject = new TextObject();
        textObject.text = text;
        weiboMessage.textObject = textObject;

        // Like the WeChat path, the request goes out only from the image callback. A failed load
        // uses a bundled drawable so the share still happens.
        ImageCache.getInstance().loadImage(imageUrl, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap bm) {
                // getImageObj sets its own actionUrl with roomid 0, so it is overwritten here to
                // keep this share's room id.
                weiboMessage.mediaObject = getImageObj(bm);
                weiboMessage.mediaObject.actionUrl = actionUrl;

                SendMultiMessageToWeiboRequest weiboRequest = new SendMultiMessageToWeiboRequest();
                // Gets a "weibo" prefix; onResponse switches only on errCode and does not read it.
                weiboRequest.transaction = buildTransaction("weibo");
                weiboRequest.multiMessage = weiboMessage;
                wbApi.sendRequest(activity, weiboRequest);
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                Bitmap defaultBitmap = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.bg_login_main_1);
                weiboMessage.mediaObject = getImageObj(defaultBitmap);
                weiboMessage.mediaObject.actionUrl = actionUrl;

                SendMultiMessageToWeiboRequest weiboRequest = new SendMultiMessageToWeiboRequest();
                weiboRequest.transaction = buildTransaction("weibo");
                weiboRequest.multiMessage = weiboMessage;
                wbApi.sendRequest(activity, weiboRequest);
            }
        });
    }

    public void shareToWeibo(final Activity activity) {
        Logger.info(TAG, "ShareLogic::shareToWeibo");

        shareToWeibo(activity, null, null, null, null, null);
    }

    /**
     * Wraps a Bitmap for Weibo with a room-less link; shareToWeibo replaces that link right after
     * calling this.
     */
    private ImageObject getImageObj(Bitmap bitmap) {
        ImageObject imageObject = new ImageObject();
        imageObject.setImageObject(bitmap);
        imageObject.actionUrl = String.format("http://share.example/invite2.html?userid=%d&roomid=%d&t=%d", getUID(), 0, new Date().getTime());
        return imageObject;
    }

    /**
     * Makes an id from an optional prefix and the current millisecond clock. For example, "circle"
     * becomes "circle" followed by those digits, and null becomes the digits alone. onWeChatResult
     * depends on the prefix surviving as a substring.
     */
    private String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * The activity that launched a QQ or Qzone share must forward its result here. The listener is
     * chosen from the request code and isQQFamilyShare, and any other request code is ignored.
     */
    public void onActivityResultData(int requestCode, int resultCode, Intent data) {
        Logs.d(TAG, String.format("onActivityResultData(requestCode=%d, resultCode=%d, data)", requestCode, resultCode));

        // 10103: QQ share request, 10104: Qzone share request
        if (requestCode == 10103) {
            if (isQQFamilyShare) {
                Tencent.handleResultData(data, mShareFamilyToQQListener);
            }
            else {
                Tencent.handleResultData(data, mShareToQQUiListener);
            }
        }
        else if (requestCode == 10104) {
            if (isQQFamilyShare) {
                Tencent.handleResultData(data, mShareFamilyToQQListener);
            }
            else {
                Tencent.handleResultData(data, mShareToQzoneUiListener);
            }
        }
    }

    /**
     * Passes the intent to the Weibo SDK, which decodes it and reports to the supplied handler.
     * onResponse below takes the BaseResponse such a handler receives.
     */
    public void onNewIntent(Intent intent, IWeiboHandler.Response response) {
        wbApi.handleWeiboResponse(intent, response);
    }

    /**
     * Codes other than 0, 1 and 2 match no case and are ignored without a log or toast.
     */
    public void onResponse(BaseResponse baseResponse) {
        // 0: ok, 1: canceled, 2: failed
        switch (baseResponse.errCode) {
            case 0:
                NotificationCenter.INSTANCE.getObserver(ShareCallback.ShareToWeiboResult.class).onShareToWeibo();
                // Type 5 is the Weibo entry in the mapping used by commitShareInfo and
                // sendShareResultToUmeng.
                commitShareInfo(5);
                break;
            case 1:
                Logger.info(TAG, "share to weibo canceled.");
                break;
            case 2:
                Logger.info(TAG, "share to weibo failed.");
                ToastHelper.toastBottom(getContext(), getString(R.string.share_fail));
                break;
        }
    }

    /**
     * Routes a WeChat result on its transaction text. "family" is checked first, then "friend",
     * and anything else counts as a timeline share. User cancel only logs; every other error code
     * shows the failure toast.
     */
    public void onWeChatResult(SendMessageToWX.Resp resp) {
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                if (resp.transaction.contains("family")) {
                    getLogic(FamilyLogic.class).inviteReport();
                }
                else if (resp.transaction.contains("friend")){
                    NotificationCenter.INSTANCE.getObserver(ShareCallback.ShareToWeChatResult.class).onShareToWeChat();
                    commitShareInfo(2);
                } else {
                    NotificationCenter.INSTANCE.getObserver(ShareCallback.ShareToWeChatResult.class).onShareToCircle();
                    commitShareInfo(4);
                }
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                Logger.info(TAG, "share to wechat canceled.");
                break;
            default:
                Logger.info(TAG, "share to wechat failed.");
                ToastHelper.toastBottom(getContext(), getString(R.string.share_fail));
                break;
        }
    }

    /**
     * Each listener below is a single instance made with this object and reused for every share of
     * its kind.
     */
    private BaseUiListener mShareToQQUiListener = new BaseUiListener() {
        @Override
        protected void doComplete(JSONObject values) {
            Logs.d(TAG, "ShareToQQUiListener json: " + values.toString());

            // QQ success notifies the ShareToQQResult observer and commits type 1.
            NotificationCenter.INSTANCE.getObserver(ShareCallback.ShareToQQResult.class).onShareToQQ();
            commitShareInfo(1);
        }
    };

    private BaseUiListener mShareToQzoneUiListener = new BaseUiListener() {
        @Override
        protected void doComplete(JSONObject values) {
            Logs.d(TAG, "ShareToQzoneUiListener json: " + values.toString());

            // Qzone success uses the same observer type but calls onShareToQzone, and commits type
            // 3.
            NotificationCenter.INSTANCE.getObserver(ShareCallback.ShareToQQResult.class).onShareToQzone();
            commitShareInfo(3);
        }
    };

    /**
     * Used for both QQ and Qzone family invites, so its log line and inviteReport call do not tell
     * the two platforms apart.
     */
    private BaseUiListener mShareFamilyToQQListener = new BaseUiListener() {
        @Override
        protected void doComplete(JSONObject values) {
            Logs.d(TAG, "mShareFamilyToQQListener json: " + values.toString());

            getLogic(FamilyLogic.class).inviteReport();
        }
    };

    /**
     * Adapts the Tencent IUiListener so subclasses only handle success. Errors show the failure
     * toast, and cancels are only logged. Qzone shares also go through here, so the "QQ" log text
     * covers both.
     */
    private abstract class BaseUiListener implements IUiListener {

        @Override
        public void onComplete(Object o) {
            // The SDK result arrives as Object and is cast to JSONObject before reaching
            // doComplete.
            doComplete((JSONObject) o);
        }

        protected abstract void doComplete(JSONObject values);

        @Override
        public void onError(UiError e) {
            ToastHelper.toastBottom(getContext(), getString(R.string.share_fail));

            Logger.info(TAG, "share to QQ failed.");
        }

        @Override
        public void onCancel() {
            Logger.info(TAG, "share to QQ canceled.");
        }
    }

}
