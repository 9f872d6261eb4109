/*
 * Sends room management requests for the current user and reports each outcome to UI observers or
 * as a toast. Almost every method builds one GsonRequest with the `_key` from getKey() and a path
 * from getUrl(), then hands it to HttpManager. Success and error listeners either call an observer
 * fetched from NotificationCenter by its RoomCallback interface, or show a bottom toast. Room
 * settings share the single `room/manage` path and differ only in the `opt_type` and `opt_value`
 * they send. The only state is the tag list cache and its expiry time, which only queryRoomTags
 * and its listeners read or write. A background change runs as two chained requests: an image
 * upload, then a room/manage call carrying the URL the upload returned.
 */
package com.raldelor.jiuban.ui.room.logic;

import android.text.TextUtils;
import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.raldelor.jiuban.R;
import com.raldelor.jiuban.api.bean.HttpResult;
import com.raldelor.jiuban.api.bean.RoomTag;
import com.raldelor.jiuban.api.bean.UserInfo;
import com.raldelor.jiuban.api.request.UploadImage;
import com.raldelor.jiuban.common.http.GsonRequest;
import com.raldelor.jiuban.common.http.HttpManager;
import com.raldelor.jiuban.common.notification.NotificationCenter;
import com.raldelor.jiuban.logic.BaseLogic;
import com.raldelor.jiuban.logic.FamilyLogic;
import com.raldelor.jiuban.logic.UserLogic;
import com.raldelor.jiuban.logic.data.FamilyEnum;
import com.raldelor.jiuban.ui.room.logic.core.RoomCallback;
import com.raldelor.jiuban.ui.utils.ToolUtil;
import com.galnoro.common.commonUtils.log.Logger;
import com.galnoro.common.commonUtils.uiUtils.ToastHelper;
import com.galnoro.httpbase.event.HttpErrorEvent;
import com.galnoro.httpbase.event.HttpSuccessEvent;

import java.util.List;

import org.json.JSONObject;

/**
 * 房间管理的逻辑模块
 */
public class RoomManageLogic extends BaseLogic {
    /**
     * One tag shared by every Logger and Log call in this class, so all room management logging
     * can be filtered together.
     */
    private static final String TAG = "RoomManageLogic";

    /**
     * Nothing to set up here: the tag cache starts as null with an expiry of 0 from its field
     * declarations, and the first queryRoomTags call fills it.
     */
    @Override
    public void init() {

    }

    /**
     * Always answers through the RoomTagsInfo observer and never returns the tags directly. The
     * answer comes straight from the cache when it is fresh, and from a `room/tag/list` request
     * otherwise. A failed request still answers with the old cache when there is one.
     */
    public void queryRoomTags() {

        // Both a null list and an empty list count as no cache, so an empty server result is
        // fetched again on every call instead of being cached.
        if (roomTags != null && roomTags.size() > 0) {
            // tagsExpireTime holds an absolute expiry moment, not the time of the last fetch, so the
            // cache stays fresh while now is at or before it.
            if(System.currentTimeMillis() <= tagsExpireTime){
                // On a cache hit the observer is called synchronously, before queryRoomTags
                // returns. On the network path it is called later, from a listener, so callers
                // must handle both timings.
                NotificationCenter.INSTANCE
                        .getObserver(RoomCallback.RoomTagsInfo.class)
                        .onRoomTagsInfoSuccess(roomTags);
                // Returning here is what stops a second, redundant network request from going out
                // when the cache already answered.
                return;
            }
        }

        // Only the `_key` parameter is sent; the tag list does not depend on a room id here.
        HttpManager.request(new GsonRequest
                .RequestBuilder()
                .clazz(RoomTag.RoomTagList.class)
                .addParams("_key",getKey())
                .url(getUrl("room/tag/list"))
                .errorListener(new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Logger.error(TAG,error);
                        // Only a null cache counts as failure. An expired but non-null list, or
                        // even an empty one, is still sent to onRoomTagsInfoSuccess, so the UI
                        // keeps working with stale tags while the network is down.
                        if(roomTags == null){
                            NotificationCenter.INSTANCE
                                    .getObserver(RoomCallback.RoomTagsInfo.class)
                                    .onRoomTagsInfoFailed();
                        }else{
                            NotificationCenter.INSTANCE
                                    .getObserver(RoomCallback.RoomTagsInfo.class)
                                    .onRoomTagsInfoSuccess(roomTags);
                        }
                    }
                })
                .successListener(new Response.Listener<RoomTag.RoomTagList>() {
                    @Override
                    public void onResponse(RoomTag.RoomTagList response) {
                        Logger.info(TAG,"RoomManageLogic::updateRoomAnnouncement success");
                        // Replaces the whole cache with the server list. If getRoomTags() yields
                        // null, the next call fails the cache check and fetches again.
                        roomTags = response.getRoomTags();
                        // Expiry is set 30 minutes ahead. A fetch finishing at 1,000,000 ms gives
                        // tagsExpireTime 1,000,000 + 1,800,000 = 2,800,000, and calls up to that moment
                        // are answered from the cache.
                        tagsExpireTime = System.currentTimeMillis() + TAG_EXPIRES_TIME;
                        // The observer gets the same list object that is now cached, so anything
                        // it changes in that list also changes the cache.
                        NotificationCenter.INSTANCE
                                .getObserver(RoomCallback.RoomTagsInfo.class)
                                .onRoomTagsInfoSuccess(roomTags);
                    }
                })
                .build());
    }

    /**
     * The room id is taken from getUID() instead of a parameter, so this only edits the room that
     * belongs to the current user's id. The announcement goes as `opt_value` with `opt_type`
     * MODIFY_NOTICE.
     */
    public void updateRoomAnnouncement(final String announcement) {
        Logger.info(TAG,"RoomManageLogic::updateRoomAnnouncement announcement: %s",announcement);
        HttpManager.request(new GsonRequest
                .RequestBuilder()
                .clazz(HttpResult.class)
                .addParams("_key",getKey())
                .addParams("room_id",String.valueOf(getUID()))
                .addParams("opt_type","MODIFY_NOTICE")
                .addParams("opt_value",announcement)
                .url(getUrl("room/manage"))
                .errorListener(new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Logger.error(TAG,error);
                        // Transport and parse failures land here and are reported the same way as
                        // a server-side rejection in the success listener.
                        NotificationCenter.INSTANCE
                                .getObserver(RoomCallback.RoomManage.class)
                                .onModifyRoomNoticeFail();
                    }
                })
                .successListener(new Response.Listener<HttpResult>() {
                    @Override
                    public void onResponse(final HttpResult response) {
                        Logger.info(TAG,"RoomManageLogic::updateRoomAnnouncement res:" + response.getSucstatus());
                        // Unlike the title, topic and other setters here, this one reads the
                        // server status instead of treating any parsed response as success.
                        int res = response.getSucstatus();
                        // Only a sucstatus of 1 counts as success. Any other status is reported
                        // through onModifyRoomNoticeFail.
                        if(res == 1) {
                            NotificationCenter.INSTANCE
                                    .getObserver(RoomCallback.RoomManage.class)
                                    .onModifyRoomNotice();
                        }else{
                            NotificationCenter.INSTANCE
                                    .getObserver(RoomCallback.RoomManage.class)
                                    .onModifyRoomNoticeFail();
                        }
                    }
                })
                .build());
    }

    /**
     * The room id comes from the uid argument, not getUID(), so callers can rename a room other
     * than the one keyed by the current user's id.
     */
    public void updateRoomTitle(final String title,long uid) {
        Logger.info(TAG,"RoomManageLogic::updateRoomTitle name: %s",title);
        HttpManager.request(new GsonRequest
                .RequestBuilder()
                .clazz(HttpResult.class)
                .addParams("_key",getKey())
                .addParams("room_id",String.valueOf(uid))
                .addParams("opt_type","MODIFY_ROOM_TITLE")
                .addParams("opt_value",title)
                .url(getUrl("room/manage"))
                .errorListener(new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Logger.error(TAG,error);
                        NotificationCenter.INSTANCE
                                .getObserver(RoomCallback.RoomManage.class)
                                .onModifyRoomTitleFail();
                    }
                })
                .successListener(new Response.Listener<HttpResult>() {
                    @Override
                    public void onResponse(HttpResult response) {
                        Logger.info(TAG,"RoomManageLogic::updateRoomTitle success.");
                        // sucstatus is not checked. Any response that parses as HttpResult is
                        // reported as a successful title change.
                        NotificationCenter.INSTANCE
                                .getObserver(RoomCallback.RoomManage.class)
                                .onModifyRoomTitle();
                    }
                })
                .build());
    }

    /**
     * Same request shape as the announcement setter, with `opt_type` MODIFY_ROOM_TOPIC and the
     * room id from getUID(). Success is reported without reading sucstatus.
     */
    public void updateRoomTopic(final String topic) {
        Logger.info(TAG,"RoomManageLogic::updateRoomTopic topic: %s",topic);
        HttpManager.request(new GsonRequest
                .RequestBuilder()
                .clazz(HttpResult.class)
                .addParams("_key",getKey())
                .addParams("room_id",String.valueOf(getUID()))
                .addParams("opt_type","MODIFY_ROOM_TOPIC")
                .addParams("opt_value",topic)
                .url(getUrl("room/manage"))
                .errorListener(new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Logger.error(TAG,error);
                        NotificationCenter.INSTANCE
                                .getObserver(RoomCallback.RoomManage.class)
                                .onModifyRoomTopicFail();
                    }
                })
                .successListener(new Response.Listener<HttpResult>() {
                    @Override
                    public void onResponse(HttpResult response) {
                        Logger.info(TAG,"RoomManageLogic::updateRoomTopic success.");
                        NotificationCenter.INSTANCE
                                .getObserver(RoomCallback.RoomManage.class)
                                .onModifyRoomTopic();
                    }
                })
                .build());
    }

    /**
     * Changing the background takes two steps. First the local file at filePath is uploaded
     * through UploadImage. Only when the upload JSON has status 1 is its `url` passed to
     * uploadRoomBackgroud, which saves it on the room. Every failure, at either step, calls the
     * same onModityRoomBackgroudFail, so the observer cannot tell which step failed.
     */
    public void updateRoomBackgroud(String filePath) {
        Logger.info(TAG,"RoomManageLogic::updateRoomBackgroud");
        UploadImage uploadImage = new UploadImage();
        uploadImage.setFileName(filePath);
        uploadImage.setRequestListener(new HttpSuccessEvent<JSONObject>() {
            @Override
            public void onSuccess(JSONObject response, String parseKey, int requestId) {
                // optInt falls back to 0 when `status` is missing or not a number, so such a
                // response takes the failure branch.
                int status = response.optInt("status");
                if(status == 1) {
                    Logger.info(TAG,"RoomManageLogic::updateRoomBackgroud success");
                    String url = response.optString("url");
                    // The second request is started only from here, so a failed upload never
                    // reaches room/manage.
                    uploadRoomBackgroud(url);
                }else{
                    Logger.error(TAG,"RoomManageLogic::updateRoomBackgroud failed");
                    NotificationCenter.INSTANCE
                            .getObserver(RoomCallback.RoomManage.class)
                            .onModityRoomBackgroudFail();
                }
            }
        }, new HttpErrorEvent() {
            @Override
            public void onError(String message, String parseKey, int requestId) {
                // Upload errors arrive as a message string rather than a VolleyError, so only that
                // text is logged.
                Logger.error(TAG,message);
                NotificationCenter.INSTANCE
                        .getObserver(RoomCallback.RoomManage.class)
                        .onModityRoomBackgroudFail();
            }
        });
        // Both listeners are set before execute() so that neither outcome of the upload can be
        // missed.
        uploadImage.execute();
    }

    /**
     * The url is final because the success listener captures it and passes it to
     * onModityRoomBackgroud. That lets the UI show the new background without fetching room data
     * again. Success is reported without reading sucstatus.
     */
    private void uploadRoomBackgroud(final String url) {
        Logger.info(TAG,"RoomManageLogic::uploadRoomBackgroud url: %s",url);
        HttpManager.request(new GsonRequest
                .RequestBuilder()
                .clazz(HttpResult.class)
                .addParams("_key",getKey())
                .addParams("room_id",String.valueOf(getUID()))
                .addParams("opt_type","MODIFY_ROOM_BLACK")
                .addParams("opt_value",url)
                .url(getUrl("room/manage"))
                .errorListener(new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Logger.error(TAG,error);
                        NotificationCenter.INSTANCE
                                .getObserver(RoomCallback.RoomManage.class)
                                .onModityRoomBackgroudFail();
                    }
                })
                .successListener(new Response.Listener<HttpResult>() {
                    @Override
                    public void onResponse(HttpResult response) {
                        Logger.info(TAG,"RoomManageLogic::uploadRoomBackgroud success.");
                        NotificationCenter.INSTANCE
                                .getObserver(RoomCallback.RoomManage.class)
                                .onModityRoomBackgroud(url);
                    }
                })
                .build());
    }

    /**
     * 设置房间冠名
     */
    public void setRoomGuanming(String text) {
        // Sends text as `opt_value` with `opt_type` MODIFY_SORSHIP for the room keyed by getUID().
        // Success is reported without reading sucstatus.
        Logger.info(TAG,"RoomManageLogic::setRoomGuanming text: %s",text);
        HttpManager.request(new GsonRequest
                .RequestBuilder()
                .clazz(HttpResult.class)
                .addParams("_key",getKey())
                .addParams("room_id",String.valueOf(getUID()))
                .addParams("opt_type","MODIFY_SORSHIP")
                .addParams("opt_value",text)
                .url(getUrl("room/manage"))
                .errorListener(new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Logger.error(TAG,error);
                        NotificationCenter.INSTANCE
                                .getObserver(RoomCallback.RoomManage.class)
                                .onModifyRoomGuanmingFail();
                    }
                })
                .successListener(new Response.Listener<HttpResult>() {
                    @Override
                    public void onResponse(HttpResult response) {
                        Logger.info(TAG,"RoomManageLogic::setRoomGuanming success.");
                        NotificationCenter.INSTANCE
                                .getObserver(RoomCallback.RoomManage.class)
                                .onModifyRoomGuanming();
                    }
                })
                .build());
    }

    /**
     * 邀请粉丝
     */
    public void inviteFans() {
        // Sends only `_key` to `room/invitefans`, with no room id. Success and ordinary failure
        // show toasts. Only an error whose code equals OVER_CODE goes to the RoomManage observer,
        // through onInviteFansOver.
        Logger.info(TAG,"RoomManageLogic::inviteFans.");
        HttpManager.request(new GsonRequest
                .RequestBuilder()
                .clazz(HttpResult.class)
                .addParams("_key",getKey())
                .url(getUrl("room/invitefans"))
                .errorListener(new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Logger.error(TAG,error);
                        // getErrorCode comes from BaseLogic and pulls a numeric code out of the
                        // VolleyError, which is then compared with OVER_CODE.
                        int code = getErrorCode(error);
                        if(code == OVER_CODE){
                            NotificationCenter.INSTANCE
                                    .getObserver(RoomCallback.RoomManage.class)
                                    .onInviteFansOver();
                            // The early return keeps the generic failure toast below from also
                            // showing once the observer has handled the OVER_CODE case.
                            return;
                        }

                        // Every other error, including network failures with no server code, ends
                        // in this one generic toast.
                        ToastHelper.toastBottom(getContext(),getString(R.string.room_invite_fans_fail));
                    }
                })
                .successListener(new Response.Listener<HttpResult>() {
                    @Override
                    public void onResponse(HttpResult response) {
                        Logger.info(TAG,"RoomManageLogic::inviteFans success.");
                        ToastHelper.toastBottom(getContext(),getString(R.string.room_invite_fans_suceess));
                    }
                })
                .build());
    }

    /**
     * 邀请家族成员
     */
    public void inviteFamily(String desc) {
        // The description goes to `family/invite`. The result is shown only as toasts, and no
        // observer is notified on any path.
        Logger.info(TAG,"RoomManageLogic::inviteFamily.");
        HttpManager.request(new GsonRequest
                .RequestBuilder()
                .clazz(HttpResult.class)
                .addParams("_key",getKey())
                .addParams("description",desc)
                .url(getUrl("family/invite"))
                .errorListener(new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Logger.error(TAG,error);

                        int code = getErrorCode(error);
                        if(code == OVER_CODE){
                            // When the error code equals OVER_CODE, the message depends on the
                            // current user's family level, which FamilyLogic works out from the
                            // UserInfo that UserLogic holds.
                            UserInfo userInfo = getLogic(UserLogic.class).getMyUserInfo();
                            FamilyEnum.UserLevel level = getLogic(FamilyLogic.class).getUserLevel(userInfo);
                            // Only FAMILY_OWNER gets the `_ow` message. Every other level,
                            // including a null result, falls through to the `_vp` message.
                            if(level == FamilyEnum.UserLevel.FAMILY_OWNER){
                                ToastHelper.toastBottom(getContext(),R.string.room_invite_family_over_ow);
                            }else{
                                ToastHelper.toastBottom(getContext(),R.string.room_invite_family_over_vp);
                            }
                            return;
                        }

                        // Errors with any other code, or with none, show the plain failure toast.
                        ToastHelper.toastBottom(getContext(),getString(R.string.room_invite_family_failed));
                    }
                })
                .successListener(new Response.Listener<HttpResult>() {
                    @Override
                    public void onResponse(HttpResult response) {
                        Logger.info(TAG,"RoomManageLogic::inviteFamily success.");
                        ToastHelper.toastBottom(getContext(),getString(R.string.room_invite_family_success));
                    }
                })
                .build());
    }

    /**
     * 锁房
     */
    public void lockRoom(int coins) {
        // The coins amount goes as the decimal string in `opt_value` with `opt_type` LOCK_ROOM,
        // for example 50 becomes "50". There is no range check here, so zero or negative values
        // reach the server unchanged. The outcome is shown only as a toast, without reading
        // sucstatus.
        Logger.info(TAG,"RoomManageLogic::lockRoom.");
        HttpManager.request(new GsonRequest
                .RequestBuilder()
                .clazz(HttpResult.class)
                .addParams("_key",getKey())
                .addParams("room_id",String.valueOf(getUID()))
                .addParams("opt_type","LOCK_ROOM")
                .addParams("opt_value",String.valueOf(coins))
                .url(getUrl("room/manage"))
                .errorListener(new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Logger.error(TAG,error);
                        ToastHelper.toastBottom(getContext(),R.string.room_lock_room_fail);
                    }
                })
                .successListener(new Response.Listener<HttpResult>() {
                    @Override
                    public void onResponse(HttpResult response) {
                        Logger.info(TAG,"RoomManageLogic::lockRoom success.");
                        ToastHelper.toastBottom(getContext(),R.string.room_lock_room_suceess);
                    }
                })
                .build());
    }

    /**
     * 解除锁房
     */
    public void unlockRoom() {
        // Sends an empty `opt_value`, because DELETE_ROOM_LOCK takes no argument. The outcome is
        // shown only as a toast.
        Logger.info(TAG,"RoomManageLogic::unlockRoom.");
        HttpManager.request(new GsonRequest
                .RequestBuilder()
                .clazz(HttpResult.class)
                .addParams("_key",getKey())
                .addParams("room_id",String.valueOf(getUID()))
                .addParams("opt_type","DELETE_ROOM_LOCK")
                .addParams("opt_value","")
                .url(getUrl("room/manage"))
                .errorListener(new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Logger.error(TAG,error);
                        ToastHelper.toastBottom(getContext(),R.string.room_unlock_room_fail);
                    }
                })
                .successListener(new Response.Listener<HttpResult>() {
                    @Override
                    public void onResponse(HttpResult response) {
                        Logger.info(TAG,"RoomManageLogic::unlockRoom success.");
                        ToastHelper.toastBottom(getContext(),R.string.room_unlock_room_suceess);
                    }
                })
                .build());
    }

    /**
     * 邀请朋友进房间
     */
    public void inviteFriend(List<Integer> list){
        // Invites friends through `room/invite/friend` and reports the result to the InviteFriend
        // observer.
        Logger.info(TAG,"RoomManageLogic::inviteFriend.");
        // The integer ids are joined by ToolUtil.listToString with ',' as the separator and sent
        // as the single `user_ids` parameter.
        String ids = ToolUtil.listToString(list,',');
        HttpManager.request(new GsonRequest
                .RequestBuilder()
                .clazz(HttpResult.class)
                .addParams("_key",getKey())
                .addParams("user_ids",ids)
                .url(getUrl("room/invite/friend"))
                .errorListener(new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // This failure is logged at info level, and the VolleyError itself is not
                        // logged.
                        Logger.info(TAG,"RoomManageLogic::inviteFriend failed.");
                        NotificationCenter.INSTANCE
                                .getObserver(RoomCallback.InviteFriend.class)
                                .onInviteFriendFailed();
                    }
                })
                .successListener(new Response.Listener<HttpResult>() {
                    @Override
                    public void onResponse(HttpResult response) {
                        Logger.info(TAG,"RoomManageLogic::inviteFriend success.");
                        // Success is reported without reading sucstatus, unlike the scoreboard
                        // calls below.
                        NotificationCenter.INSTANCE
                                .getObserver(RoomCallback.InviteFriend.class)
                                .onInviteFriendSuccess();
                    }
                })
                .build());
    }


    /**
     * Starts the scoreboard for the given user ids. They are joined with ',' like inviteFriend but
     * sent as `uids` to `/scoreboard/start`. Both a transport error and a sucstatus other than 1
     * end in onFrindeScoreBangFail.
     */
    public void inviteScoreFriend(List<Integer> list){
        Logger.info(TAG,"RoomManageLogic::inviteScoreFriend.");
        String ids = ToolUtil.listToString(list,',');
        HttpManager.request(new GsonRequest
                .RequestBuilder()
                .clazz(HttpResult.class)
                .addParams("_key",getKey())
                .addParams("uids",ids)
                .url(getUrl("/scoreboard/start"))
                .errorListener(new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Logger.info(TAG,"RoomManageLogic::inviteFriend failed.");
                        NotificationCenter.INSTANCE
                                .getObserver(RoomCallback.FrindeScoreBang.class)
                                .onFrindeScoreBangFail();
                    }
                })
                .successListener(new Response.Listener<HttpResult>() {
                    @Override
                    public void onResponse(HttpResult response) {
                        Logger.info(TAG,"RoomManageLogic::inviteFriend success.");
                        // Only sucstatus 1 counts as success. Any other value, including a missing
                        // one, is reported as failure.
                        if(response.getSucstatus()==1){
                            NotificationCenter.INSTANCE
                                    .getObserver(RoomCallback.FrindeScoreBang.class)
                                    .onFrindeScoreBangSuccess();
                        }else
                            {
                            NotificationCenter.INSTANCE
                                    .getObserver(RoomCallback.FrindeScoreBang.class)
                                    .onFrindeScoreBangFail();
                        }
                    }
                })
                .build());
    }

    /**
     * Sends only `_key` to `/scoreboard/stop`. The result goes to the StopScoreBang observer, and
     * only sucstatus 1 counts as success.
     */
    public void stopScoreFriend() {
        Logger.info(TAG,"RoomManageLogic::stopScoreFriend.");
        HttpManager.request(new GsonRequest
                .RequestBuilder()
                .clazz(HttpResult.class)
                .addParams("_key",getKey())
                .url(getUrl("/scoreboard/stop"))
                .errorListener(new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Logger.info(TAG,"RoomManageLogic::inviteFriend failed.");
                        NotificationCenter.INSTANCE
                                .getObserver(RoomCallback.StopScoreBang.class)
                                .onStopScoreBangFail();
                    }
                })
                .successListener(new Response.Listener<HttpResult>() {
                    @Override
                    public void onResponse(HttpResult response) {
                        Logger.info(TAG,"RoomManageLogic::inviteFriend success.");
                        if(response.getSucstatus()==1){
                            // Both branches also write through android.util.Log at error level,
                            // beside the Logger line above, so the outcome shows in logcat
                            // whichever way it goes.
                            Log.e(TAG, "onResponse: +执行成功");
                            NotificationCenter.INSTANCE
                                    .getObserver(RoomCallback.StopScoreBang.class)
                                    .onStopScoreBangSuccess();
                        }else
                        {
                            Log.e(TAG, "onResponse: +执行失败");
                            NotificationCenter.INSTANCE
                                    .getObserver(RoomCallback.StopScoreBang.class)
                                    .onStopScoreBangFail();
                        }

                    }
                })
                .build());


    }

    /**
     * Sends only `_key` to `/scoreboard/close`. It follows the same pattern as stopScoreFriend but
     * notifies the CloseScoreBang observer, again treating only sucstatus 1 as success.
     */
    public void closeScoreFriend() {
        Logger.info(TAG,"RoomManageLogic::closeScoreFriend.");
        HttpManager.request(new GsonRequest
                .RequestBuilder()
                .clazz(HttpResult.class)
                .addParams("_key",getKey())
                .url(getUrl("/scoreboard/close"))
                .errorListener(new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Logger.info(TAG,"RoomManageLogic::inviteFriend failed.");
                        NotificationCenter.INSTANCE
                                .getObserver(RoomCallback.CloseScoreBang.class)
                                .onCloseScoreBangFail();
                    }
                })
                .successListener(new Response.Listener<HttpResult>() {
                    @Override
                    public void onResponse(HttpResult response) {
                        Logger.info(TAG,"RoomManageLogic::inviteFriend success.");
                        if(response.getSucstatus()==1){
                            NotificationCenter.INSTANCE
                                    .getObserver(RoomCallback.CloseScoreBang.class)
                                    .onCloseScoreBangSuccess();
                        }else
                        {
                            NotificationCenter.INSTANCE
                                    .getObserver(RoomCallback.CloseScoreBang.class)
                                    .onCloseScoreBangFail();
                        }
                    }
                })
                .build());

    }

    /**
     * Sets the room's tag with `opt_type` MODIFY_TAG and the tag id as a decimal string. The tag
     * id would normally be one of the RoomTag entries that queryRoomTags delivers. The outcome is
     * shown only as a toast.
     */
    public void changeRoomTag(int tagId) {
        Logger.info(TAG,"RoomManageLogic::unlockRoom.");
        HttpManager.request(new GsonRequest
                .RequestBuilder()
                .clazz(HttpResult.class)
                .addParams("_key",getKey())
                .addParams("room_id",String.valueOf(getUID()))
                .addParams("opt_type","MODIFY_TAG")
                .addParams("opt_value",String.valueOf(tagId))
                .url(getUrl("room/manage"))
                .errorListener(new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Logger.error(TAG,error);
                        // The server's error message is shown when there is one. TextUtils.isEmpty
                        // treats both null and "" as missing, and then the fixed failure text is
                        // used instead.
                        String msg = error.getMessage();
                        if(TextUtils.isEmpty(msg)){
                            ToastHelper.toastBottom(getContext(),R.string.room_change_tag_failed);
                        }else{
                            ToastHelper.toastBottom(getContext(),msg);
                        }
                    }
                })
                .successListener(new Response.Listener<HttpResult>() {
                    @Override
                    public void onResponse(HttpResult response) {
                        Logger.info(TAG,"RoomManageLogic::unlockRoom success.");
                        ToastHelper.toastBottom(getContext(),R.string.room_change_tag_success);
                    }
                })
                .build());
    }

    /**
     * Always sends `opt_value` "1" with `opt_type` CHARM_ENABEL for the room given by uid. This
     * method can only send 1, never any other value.
     */
    public void updateGlamourValue(long uid) {
        Logger.info(TAG,"RoomManageLogic::updateGlamourValue ");
        HttpManager.request(new GsonRequest
                .RequestBuilder()
                .clazz(HttpResult.class)
                .addParams("_key",getKey())
                .addParams("room_id",String.valueOf(uid))
                .addParams("opt_type","CHARM_ENABEL")
                .addParams("opt_value","1")
                .url(getUrl("room/manage"))
                .errorListener(new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Logger.error(TAG,error);
                        // Both outcomes go to the RoomManage observer, and success is reported
                        // without reading sucstatus.
                        NotificationCenter.INSTANCE
                                .getObserver(RoomCallback.RoomManage.class)
                                .onUpdateGlamourValueFail();
                    }
                })
                .successListener(new Response.Listener<HttpResult>() {
                    @Override
                    public void onResponse(HttpResult response) {
                        Logger.info(TAG,"RoomManageLogic::updateRoomTitle success.");
                        NotificationCenter.INSTANCE
                                .getObserver(RoomCallback.RoomManage.class)
                                .onUpdateGlamourValue();
                    }
                })
                .build());
    }

    /**
     * Null until the first successful tag fetch. After that it is replaced on each successful
     * fetch and never cleared by this class.
     */
    private List<RoomTag> roomTags;
    // 房间标签缓存的过期时刻
    private long tagsExpireTime = 0;
    /**
     * Cache lifetime in milliseconds: 1,800,000 ms is 30 × 60 × 1,000, which is 30 minutes.
     */
    private static final long TAG_EXPIRES_TIME = 1800000;

    /**
     * Compared with getErrorCode results by inviteFans and inviteFamily. A match sends them to
     * their special handling instead of the generic failure toast.
     */
    private static final int OVER_CODE = 112;
}
