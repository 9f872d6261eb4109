/*
 * Client-side logic for user profiles, for both the signed-in user and others. Most public methods
 * build an HTTP request with the _key value from getKey() and a path from getUrl(), and report the
 * result asynchronously to observers fetched from NotificationCenter; reports are shown as a toast
 * instead. Two request stacks are used: RequestBuilder with HttpSuccessEvent/HttpErrorEvent
 * listeners, and Volley GsonRequest builders sent through HttpManager. Successful user and space
 * queries feed two bounded in-memory caches, each holding up to 50 distinct users. When the query
 * is for the signed-in uid, they also update the SessionManager session. The synchronous getters
 * read those caches; on a miss they start a query and return null, so callers must also listen for
 * the matching callback.
 */
package com.raldelor.jiuban.logic;

import android.text.TextUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.raldelor.jiuban.R;
import com.raldelor.jiuban.api.SessionManager;
import com.raldelor.jiuban.api.bean.DiamondResult;
import com.raldelor.jiuban.api.bean.HttpResult;
import com.raldelor.jiuban.api.bean.Level;
import com.raldelor.jiuban.api.bean.LoginResult;
import com.raldelor.jiuban.api.bean.Photo;
import com.raldelor.jiuban.api.bean.RelationCount;
import com.raldelor.jiuban.api.bean.SpaceInfo;
import com.raldelor.jiuban.api.bean.UserInfo;
import com.raldelor.jiuban.api.bean.UserList;
import com.raldelor.jiuban.api.bean.VipInfo;
import com.raldelor.jiuban.api.request.PhotoAddRequest;
import com.raldelor.jiuban.api.request.UploadImage;
import com.raldelor.jiuban.common.http.GsonRequest;
import com.raldelor.jiuban.common.http.HttpManager;
import com.raldelor.jiuban.common.notification.NotificationCenter;
import com.raldelor.jiuban.logic.callback.IncomeCallback;
import com.raldelor.jiuban.logic.callback.UserCallback;
import com.galnoro.common.commonUtils.basicUtils.BasicUtils;
import com.galnoro.common.commonUtils.log.Logger;
import com.galnoro.common.commonUtils.logUtils.Logs;
import com.galnoro.common.commonUtils.uiUtils.ToastHelper;
import com.galnoro.httpbase.RequestBuilder;
import com.galnoro.httpbase.event.HttpErrorEvent;
import com.galnoro.httpbase.event.HttpSuccessEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * getKey, getUrl, getUID, getContext and getErrorMessage are not defined here and are inherited.
 */
public class UserLogic extends BaseLogic {
    private static final String TAG = "UserLogic";

    /**
     * Caps each order list at 50 entries. When an add brings a list to 51, its oldest entry is
     * dropped.
     */
    private final int MAX_CACHE = 50;

    /**
     * Insertion order for mUserInfoMap, one entry per addUserCache call, so the same uid can
     * appear several times. The map drops a uid only when its last entry leaves this list.
     */
    private List<Long> mUserCache = new ArrayList<Long>();
    /**
     * Insertion order for mSpaceInfoMap.
     */
    private List<Long> mSpaceCache = new ArrayList<Long>();
    /**
     * Both maps hold only uids still present in their order list, so each holds at most MAX_CACHE
     * records.
     */
    private Map<Long, SpaceInfo> mSpaceInfoMap = new HashMap<Long, SpaceInfo>();
    private Map<Long, UserInfo> mUserInfoMap = new HashMap<>();

    /**
     * Nothing to set up here, because the caches start empty at construction.
     */
    @Override
    public void init() {
    }

    public void getVerificationCode(final String mobileNum) {

        Logger.info(TAG, "UserLogic::getVerificationCode");

        // The chain ends in build(), and no separate send call follows here.
        RequestBuilder<HttpResult> builder = new RequestBuilder<HttpResult>();
        builder.addParams("_key", getKey())
                .addParams("mobile_num", mobileNum)
                .url(getUrl("send/checknum"))
                .errorListener(new HttpErrorEvent() {
                    @Override
                    public void onError(final String errMsg, String detail, int code) {
                        Logger.error(UserLogic.this, "UserLogic::getVerificationCode errMsg: " + errMsg);

                        // The error text goes through getErrorMessage before it reaches PhoneCode
                        // observers.
                        NotificationCenter.INSTANCE.getObserver(IncomeCallback.PhoneCode.class)
                                .onPhoneCodeFail(getErrorMessage(errMsg));
                    }
                }).successListener(new HttpSuccessEvent<HttpResult>() {
            @Override
            public void onSuccess(HttpResult result, String msg, int code) {
                Logger.info(UserLogic.this, "UserLogic::getVerificationCode success.");

                NotificationCenter.INSTANCE.getObserver(IncomeCallback.PhoneCode.class)
                        .onPhoneCodeSuccess();
            }
        })
                .build();
    }

    /**
     * On failure only a log line is written, so RelationNum observers hear nothing when the
     * request fails.
     */
    public void queryRelationNum() {

        Logger.info(TAG, "UserLogic::queryRelationNum");

        RequestBuilder<RelationCount> builder = new RequestBuilder<RelationCount>();
        builder.addParams("_key", getKey())
                .url(getUrl("user/friend/count"))
                .errorListener(new HttpErrorEvent() {
                    @Override
                    public void onError(final String errMsg, String detail, int code) {
                        Logger.error(UserLogic.this, "UserLogic::queryRelationNum errMsg: " + errMsg);
                    }
                }).successListener(new HttpSuccessEvent<RelationCount>() {
            @Override
            public void onSuccess(RelationCount result, String msg, int code) {
                Logger.info(UserLogic.this, "UserLogic::queryRelationNum success.");

                NotificationCenter.INSTANCE.getObserver(UserCallback.RelationNum.class)
                        .onRelationNum(result);
            }
        })
                .build();
    }

    public void queryUserInfo(final long uid) {

        Logger.info(TAG, "UserLogic::queryUserInfo uid: " + uid);

        RequestBuilder<UserInfo.UserResult> builder = new RequestBuilder<UserInfo.UserResult>();
        builder.addParams("_key", getKey())
                .addParams("user_id", String.valueOf(uid))
                .url(getUrl("user/info"))
                .errorListener(new HttpErrorEvent() {
                    @Override
                    public void onError(final String errMsg, String detail, int code) {
                        Logger.error(UserLogic.this, "UserLogic::queryUserInfo errMsg: " + errMsg);

                        NotificationCenter.INSTANCE.getObserver(UserCallback.UserInfoResult.class)
                                .onUserInfoFail(uid);
                    }
                }).successListener(new HttpSuccessEvent<UserInfo.UserResult>() {
            @Override
            public void onSuccess(UserInfo.UserResult result, String msg, int code) {
                Logger.info(UserLogic.this, "UserLogic::queryUserInfo success uid:%d", uid);

                // The cache and the session are updated before observers run. A callback that
                // calls getUserInfo(uid) or getMyUserInfo() therefore sees the new data instead of
                // starting another query.
                addUserCache(result.getUser());

                // Only the signed-in user's record replaces the session's user.
                if (uid == getUID()) {
                    SessionManager.getInstance().getSession().setUser(result.getUser());
                }

                NotificationCenter.INSTANCE.getObserver(UserCallback.UserInfoResult.class)
                        .onUserInfo(uid, result.getUser());
            }
        })
                .build();
    }

    /**
     * Fetches several users in one request. uids is sent unchanged as user_ids, so its format is
     * set by the server. Observers get the whole list once, after every entry has been cached.
     */
    public void queryMutiUserInfo(final String uids){
        Logger.info(TAG, "UserLogic::queryUserInfo uids: " + uids);
        RequestBuilder<UserList> builder = new RequestBuilder<UserList>();
        builder.addParams("_key", getKey())
                .addParams("user_ids", uids)
                .url(getUrl("user/infos"))
                .errorListener(new HttpErrorEvent() {
                    @Override
                    public void onError(final String errMsg, String detail, int code) {
                        Logger.error(UserLogic.this, "UserLogic::queryUserInfo errMsg: " + errMsg);

                        NotificationCenter.INSTANCE.getObserver(UserCallback.MutiUserInfoResult.class)
                                .onMutiUserInfoFail();
                    }
                }).successListener(new HttpSuccessEvent<UserList>() {
            @Override
            public void onSuccess(UserList result, String msg, int code) {
                Logger.info(UserLogic.this, "UserLogic::queryUserInfo success uids:%s", uids);

                Iterator<UserInfo> iterator = result.getUserlist().iterator();
                while (iterator.hasNext()){
                    UserInfo info = iterator.next();
                    addUserCache(info);

                    // Any entry for the signed-in user also refreshes the session, as in
                    // queryUserInfo.
                    if (info.getUserID() == getUID()) {
                        SessionManager.getInstance().getSession().setUser(info);
                    }
                }

                NotificationCenter.INSTANCE.getObserver(UserCallback.MutiUserInfoResult.class)
                        .onMutiUserInfo(result.getUserlist());

            }
        })
                .build();
    }

    /**
     * Failure is only logged and no UserSpaceInfo callback fires. A caller waiting after
     * getUserSpaceInfo returned null gets no signal.
     */
    public void queryUserSpaceInfo(final long uid) {

        Logger.info(TAG, "UserLogic::queryUserSpaceInfo uid: " + uid);

        RequestBuilder<SpaceInfo> builder = new RequestBuilder<SpaceInfo>();
        builder.addParams("_key", getKey())
                .addParams("user_id", String.valueOf(uid))
                .url(getUrl("user/space"))
                .errorListener(new HttpErrorEvent() {
                    @Override
                    public void onError(final String errMsg, String detail, int code) {
                        Logger.error(UserLogic.this, "UserLogic::queryUserSpaceInfo errMsg: " + errMsg);
                    }
                }).successListener(new HttpSuccessEvent<SpaceInfo>() {
            @Override
            public void onSuccess(SpaceInfo result, String msg, int code) {
                Logger.info(UserLogic.this, "UserLogic::queryUserSpaceInfo success uid:%d", uid);

                // The space cache is keyed by the uid inside the response's user, not by the uid
                // argument. The embedded user also goes into the user cache, so a later
                // getUserInfo for it finds it without its own request.
                addSpaceCache(result);
                addUserCache(result.getUser());

                if (uid == getUID()) {
                    SessionManager.getInstance().getSession().setUser(result.getUser());
                }

                NotificationCenter.INSTANCE.getObserver(UserCallback.UserSpaceInfo.class)
                        .onUserSpaceInfo(uid, result);
            }
        })
                .build();
    }

    /**
     * Every field is always sent: nulls become empty text, and gender becomes its decimal string,
     * e.g. gender 2 goes as "2".
     */
    public void updateUserInfo(final String nick, final String birthday,
                               final String hobbies, final String city,
                               final String hometown, final int gender,
                               final String signature) {
        Logger.info(TAG, "UserLogic::updateUserInfo");
        // Sent through HttpManager as a Volley GsonRequest parsed into HttpResult, so errors
        // arrive as a VolleyError rather than the errMsg text used by RequestBuilder calls.
        HttpManager.request(new GsonRequest.RequestBuilder()
                .clazz(HttpResult.class)
                .addParams("_key", getKey())
                .addParams("nick", nick == null ? "" : nick)
                .addParams("birthday", birthday == null ? "" : birthday)
                .addParams("hobbies", hobbies == null ? "" : hobbies)
                .addParams("city", city == null ? "" : city)
                .addParams("hometown", hometown == null ? "" : hometown)
                .addParams("gender", "" + String.valueOf(gender))
                .addParams("signature", signature == null ? "" : signature)
                .url(getUrl("user/info/update"))
                .errorListener(new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Takes the server's msg field from the error body. If there is no network
                        // response, or the body is not JSON, the exception lands in the catch and
                        // a fixed network-error text is used. A JSON body without msg gives empty
                        // text.
                        String errMsg = "";
                        try {
                            errMsg = new JSONObject(new String(error.networkResponse.data)).optString("msg");
                        } catch (Exception e) {
                            e.printStackTrace();
                            errMsg = "网络异常";
                        }

                        Logger.error(UserLogic.this, error);

                        NotificationCenter.INSTANCE.getObserver(UserCallback.UpdateUserInfo.class)
                                .onUpdateUserInfoFail(errMsg);
                    }
                })
                .successListener(new Response.Listener<HttpResult>() {
                    @Override
                    public void onResponse(HttpResult response) {
                        Logger.info(UserLogic.this, "UserLogic::updateUserInfo success.");

                        // Refreshes the signed-in user's space record, which also updates the user
                        // cache and the session. The refresh is asynchronous, so onUpdateUserInfo
                        // fires before it arrives.
                        queryMySpaceInfo();

                        NotificationCenter.INSTANCE.getObserver(UserCallback.UpdateUserInfo.class)
                                .onUpdateUserInfo();
                    }
                }).build());
    }

    public void updateUserInfo(UserInfo user) {
        // This sends every editable field of user. Fields left null are sent as empty text by
        // the overload above.
        updateUserInfo(user.getNick(), user.getBirthday(), user.getHobbies(), user.getCity(), user.getHometown(), user.getGender(), user.getSignature());
    }

    /**
     * 上传并添加图片，类型默认为 10
     *
     * @param fileName 本地图片文件
     */
    public void addPhoto(String fileName){

        Logger.info(TAG, "UserLogic::addPhoto");
        // Goes through the two-argument constructor, so observers receive the server's postID from
        // add_image.
        new AddImgage(fileName, 10);
    }

    /**
     * 上传并添加图片
     *
     * @param fileName 本地图片文件
     * @param type 图片类型；回调中返回的是服务器的图片ID (postID)，不是 type
     */
    public void addPhoto(String fileName, int type){

        Logger.info(TAG, "UserLogic::addPhoto");
        new AddImgage(fileName, type);
    }

    /**
     * Each instance runs one upload as soon as it is constructed. UploadImage sends the file; a
     * reply with code 0 carries the stored image reference in data, and add_image then records it.
     * Failed uploads and failed add_image replies end in onAddedPhotoFail.
     */
    class AddImgage {
        UploadImage updateImage;

        /**
         * Besides the onAddedPhoto that add_image sends later with the postID, this path notifies
         * at once with the fixed id 10 and the data text.
         */
        AddImgage(String fileName){
            updateImage = new UploadImage();
            updateImage.setFileName(fileName);
            updateImage.setRequestListener(new HttpSuccessEvent<JSONObject>() {
                        @Override
                        public void onSuccess(JSONObject jsonObject, String msg, int code) {

                            // A missing code field reads as 0 through optInt, so it counts as
                            // success.
                            if(jsonObject.optInt("code") != 0){
                                NotificationCenter.INSTANCE.getObserver(UserCallback.PhotoInfo.class)
                                        .onAddedPhotoFail();
                            }
                            else{
                                add_image(jsonObject.optString("data",""));
                                NotificationCenter.INSTANCE.getObserver(UserCallback.PhotoInfo.class)
                                        .onAddedPhoto(10, jsonObject.optString("data", ""));
                                Logs.d(TAG, String.format("UserLogic::AddImgage success url: %s", jsonObject.optString("data","")));
                            }
                        }
                    },
                    new HttpErrorEvent() {
                        @Override
                        public void onError(final String errMsg, String detail, int code) {
                            Logger.error(UserLogic.this, "UserLogic::AddImgage errMsg: " + errMsg);

                            NotificationCenter.INSTANCE.getObserver(UserCallback.PhotoInfo.class)
                                    .onAddedPhotoFail();
                        }
                    }
            );
            // Starts the upload immediately; constructing the object is all a caller does.
            updateImage.execute();
        }

        AddImgage(String fileName, final int type){
            updateImage = new UploadImage();
            updateImage.setFileName(fileName);
            updateImage.setRequestListener(new HttpSuccessEvent<JSONObject>() {
                                               @Override
                                               public void onSuccess(JSONObject jsonObject, String msg, int code) {

                                                   if (jsonObject.optInt("code") != 0) {
                                                       NotificationCenter.INSTANCE.getObserver(UserCallback.PhotoInfo.class)
                                                               .onAddedPhotoFail();
                                                   } else {
                                                       // An exception while starting add_image is only
                                                       // printed, and no PhotoInfo callback follows in that
                                                       // case.
                                                       try {
                                                           add_image(jsonObject.optString("data", ""));
                                                       } catch (Exception e) {
                                                           e.printStackTrace();
                                                       }
                                                       // Observers get onAddedPhoto from add_image, with the
                                                       // server's postID as the photo id.
                                                       Logs.d(TAG, String.format("UserLogic::AddImgage success url: %s", jsonObject.optString("data", "")));
                                                   }
                                               }
                                           },
                    new HttpErrorEvent() {
                        @Override
                        public void onError(final String errMsg, String detail, int code) {
                            Logger.error(UserLogic.this, "UserLogic::AddImgage errMsg: " + errMsg);

                            NotificationCenter.INSTANCE.getObserver(UserCallback.PhotoInfo.class)
                                    .onAddedPhotoFail();
                        }
                    }
            );
            updateImage.execute();
        }

        /**
         * Records an uploaded image on the server. Success needs status 1 and a result object,
         * whose postID becomes the photo id passed to onAddedPhoto together with the uploaded
         * reference.
         */
        private void add_image(final String photo)
        {
            PhotoAddRequest request = new PhotoAddRequest();
            request.setImg(photo);
            request.setRequestListener(new HttpSuccessEvent<JSONObject>() {
                                           @Override
                                           public void onSuccess(JSONObject result, String msg, int code) {

                                               try {

                                                   // This is read before the status check. A reply with
                                                   // no result object throws into the catch and is
                                                   // reported as a failure even when status is 1.
                                                   JSONObject jsonObject = result.getJSONObject("result");

                                                   // A missing postID gives 0 through optInt.
                                                   if (result.optInt("status") == 1) {
                                                       Logger.info(UserLogic.this, "UserLogic::add image success.");

                                                       NotificationCenter.INSTANCE.getObserver(UserCallback.PhotoInfo.class)
                                                               .onAddedPhoto(jsonObject.optInt("postID"), photo);
                                                       return;
                                                   }
                                               } catch (Exception e) {
                                                   e.printStackTrace();
                                               }

                                               Logger.error(UserLogic.this, "UserLogic::add_image failed.");

                                               // Reached for any status other than 1 and for any
                                               // exception thrown while parsing the reply.
                                               NotificationCenter.INSTANCE.getObserver(UserCallback.PhotoInfo.class)
                                                       .onAddedPhotoFail();
                                           }
                                       },
                    new HttpErrorEvent() {
                        @Override
                        public void onError(final String errMsg, String detail, int code) {
                            Logger.error(UserLogic.this, "UserLogic::add_image errMsg: " + errMsg);

                            NotificationCenter.INSTANCE.getObserver(UserCallback.PhotoInfo.class)
                                    .onAddedPhotoFail();
                        }
                    }
            );
            request.execute();
        }
    }

    /**
     * Replaces photo photoID with the local file photo: the file is uploaded first, then
     * photo/update is called.
     */
    public void updatePhoto(final int photoID, final String photo) {

        Logger.info(TAG, "UserLogic::updatePhoto photoID: " + photoID);

        new UpdateImage(photoID, photo);
    }

    /**
     * Follows the same two-stage pattern as AddImgage. Every failing branch ends in
     * onUpdatePhotoFail.
     */
    class UpdateImage {
        UploadImage updateImage;

        UpdateImage(final int photoID, String fileName){
            updateImage = new UploadImage();
            updateImage.setFileName(fileName);
            updateImage.setRequestListener(new HttpSuccessEvent<JSONObject>() {
                        @Override
                        public void onSuccess(JSONObject jsonObject, String msg, int code) {

                            if(jsonObject.optInt("code") != 0){
                                NotificationCenter.INSTANCE.getObserver(UserCallback.PhotoInfo.class)
                                        .onUpdatePhotoFail();
                            }
                            else{
                                // optString without a default returns empty text when data is
                                // missing, and that text is then sent as img.
                                update_img(photoID, jsonObject.optString("data"));
                            }
                        }
                    },
                    new HttpErrorEvent() {
                        @Override
                        public void onError(final String errMsg, String detail, int code) {
                            NotificationCenter.INSTANCE.getObserver(UserCallback.PhotoInfo.class)
                                    .onUpdatePhotoFail();
                        }
                    }
            );
            updateImage.execute();
        }

        private void update_img(final int photoID, final String photo)
        {
            // No clazz is set and the listener takes a String, so the raw reply body is parsed by
            // hand below.
            HttpManager.request(new GsonRequest.RequestBuilder()
                    .addParams("_key", getKey())
                    .addParams("photoID", String.valueOf(photoID))
                    .addParams("img", photo)
                    .url(getUrl("photo/update"))
                    .errorListener(new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            Logger.error(UserLogic.this, error);

                            NotificationCenter.INSTANCE.getObserver(UserCallback.PhotoInfo.class)
                                    .onUpdatePhotoFail();
                        }
                    })
                    .successListener(new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            Logs.d(TAG, response);

                            try {
                                JSONObject root = new JSONObject(response);
                                // Both getJSONObject and getInt throw on a missing key. Either
                                // way, control reaches the failure notice after the catch.
                                JSONObject result = root.getJSONObject("result");

                                if (root.getInt("status") == 1) {
                                    Logger.info(UserLogic.this, "UserLogic::updatePhoto id:%d img:%s",
                                            photoID, photo);

                                    // Observers receive the postID from the reply, not the photoID
                                    // passed in.
                                    NotificationCenter.INSTANCE.getObserver(UserCallback.PhotoInfo.class)
                                            .onUpdatePhoto(result.optInt("postID"), photo);

                                    return;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            Logger.error(UserLogic.this, "UserLogic::update image failed.");

                            NotificationCenter.INSTANCE.getObserver(UserCallback.PhotoInfo.class)
                                    .onUpdatePhotoFail();
                        }
                    }).build());
        }
    }

    /**
     * Any successful HTTP response counts as a deletion. The body is not inspected, and observers
     * get the requested photoID back.
     */
    public void deletePhoto(final int photoID) {

        Logger.info(TAG, "UserLogic::deletePhoto photoID: " + photoID);

        HttpManager.request(new GsonRequest.RequestBuilder()
                .clazz(HttpResult.class)
                .addParams("_key", getKey())
                .addParams("photoID", String.valueOf(photoID))
                .url(getUrl("photo/del"))
                .errorListener(new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Logger.error(UserLogic.this, error);

                        NotificationCenter.INSTANCE.getObserver(UserCallback.PhotoInfo.class)
                                .onDeletePhotoFail();
                    }
                })
                .successListener(new Response.Listener<HttpResult>() {
                    @Override
                    public void onResponse(HttpResult response) {
                        Logger.info(UserLogic.this, "UserLogic::deletePhoto img:%d", photoID);

                        NotificationCenter.INSTANCE.getObserver(UserCallback.PhotoInfo.class)
                                .onDeletePhoto(photoID);
                    }
                }).build());
    }

    /**
     * Report category codes 1 to 4. reportUser takes its category as text.
     */
    public interface ReportType {
        int SEQING = 1;
        int GUANGGAO = 2;
        int MANMA = 3;
        int ZHENGZHI = 4;
    }

    /**
     * The outcome is shown as a bottom toast built from string resources, and no observer is
     * notified. String concatenation turns a null complaint_type into the text "null".
     */
    public void reportUser(final long userId, String complaint_type) {
        Logger.info(TAG, "UserLogic::reportUser userId: " + userId);
        HttpManager.request(new GsonRequest.RequestBuilder()
                .clazz(HttpResult.class)
                .addParams("_key", getKey())
                .addParams("user_id", "" + userId)
                .addParams("complaint_type","" + complaint_type)
                .url(getUrl("user/report"))
                .errorListener(new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Logger.error(UserLogic.this, error);

                        ToastHelper.toastBottom(getContext(),
                                getContext().getString(R.string.rofile_report_fail));
                    }
                })
                .successListener(new Response.Listener<HttpResult>() {
                    @Override
                    public void onResponse(HttpResult response) {
                        Logger.info(UserLogic.this, "UserLogic::report user success.");

                        ToastHelper.toastBottom(getContext(),
                                getContext().getString(R.string.profile_report_success));
                    }
                }).build());
    }

    /**
     * The parsed Level goes to LevelInfoResult observers unchanged.
     */
    public void queryLevelInfo() {

        Logger.info(TAG, "UserLogic::queryLevelInfo");

        RequestBuilder<Level> builder = new RequestBuilder<Level>();
        builder.addParams("_key", getKey())
                .url(getUrl("bonus/info"))
                .errorListener(new HttpErrorEvent() {
                    @Override
                    public void onError(final String errMsg, String detail, int code) {
                        Logger.error(UserLogic.this, "UserLogic::queryLevelInfo errMsg: " + errMsg);

                        NotificationCenter.INSTANCE.getObserver(UserCallback.LevelInfoResult.class)
                                .onLevelInfoFail();
                    }
                }).successListener(new HttpSuccessEvent<Level>() {
            @Override
            public void onSuccess(Level result, String msg, int code) {
                Logger.info(UserLogic.this, "UserLogic::queryLevelInfo success.");

                NotificationCenter.INSTANCE.getObserver(UserCallback.LevelInfoResult.class)
                        .onLevelInfoSuccess(result);
            }
        })
                .build();
    }

    /**
     * pos_status is sent unchanged and echoed back to observers with the result, so they know
     * which state was applied.
     */
    public void hideLocationInfo(final int pos_status)
    {
        RequestBuilder<HttpResult> builder = new RequestBuilder<>();
        builder.addParams("_key", getKey())
                .addParams("position_status", String.valueOf(pos_status))
                .url(getUrl("user/postion/open"))
                .errorListener(new HttpErrorEvent() {
                    @Override
                    public void onError(final String errMsg, String detail, int code) {
                        Logger.error(UserLogic.this, "UserLogic::hideLocationInfo errMsg: " + errMsg);

                        NotificationCenter.INSTANCE.getObserver(UserCallback.LocationHideResult.class)
                                .onLocationhideFailed();
                    }
                }).successListener(new HttpSuccessEvent<HttpResult>() {
                            @Override
                            public void onSuccess(HttpResult result, String msg, int code) {
                                Logger.info(UserLogic.this, "UserLogic::hideLocationInfo success.");

                                NotificationCenter.INSTANCE.getObserver(UserCallback.LocationHideResult.class)
                                        .onLocationHideSuccess(pos_status, result);
                            }
                        }
        ).build();
    }

    /**
     * Follows the same pattern as hideLocationInfo: vip is sent as vip_status and echoed to
     * VipOpenResult observers on success.
     */
    public void setVipSwitch(final int vip)
    {
        RequestBuilder<HttpResult> builder = new RequestBuilder<>();
        builder.addParams("_key", getKey())
                .addParams("vip_status", String.valueOf(vip))
                .url(getUrl("user/vip/open"))
                .errorListener(new HttpErrorEvent() {
                    @Override
                    public void onError(final String errMsg, String detail, int code) {
                        Logger.error(UserLogic.this, "UserLogic::setVipSwitch errMsg: " + errMsg);

                        NotificationCenter.INSTANCE.getObserver(UserCallback.VipOpenResult.class)
                                .onVipOpenFail();
                    }
                }).successListener(new HttpSuccessEvent<HttpResult>() {
                            @Override
                            public void onSuccess(HttpResult result, String msg, int code) {
                                Logger.info(UserLogic.this, "UserLogic::setVipSwitch success.");

                                NotificationCenter.INSTANCE.getObserver(UserCallback.VipOpenResult.class)
                                        .onVipOpenSuccess(vip, result);
                            }
                        }
        ).build();
    }

    /**
     * Only _key is sent. The DiamondResult from the server goes straight to ReceiveDiamondResult
     * observers.
     */
    public void receiveDiamond(){

        Logger.info(TAG, "UserLogic::receiveDiamond");

        RequestBuilder<DiamondResult> builder = new RequestBuilder<>();
        builder.addParams("_key", getKey())
                .url(getUrl("user/reward/receive"))
                .errorListener(new HttpErrorEvent() {
                                   @Override
                                   public void onError(final String errMsg, String detail, int code) {
                                       Logger.error(UserLogic.this, "UserLogic::receiveDiamond errMsg: " + errMsg);

                                       NotificationCenter.INSTANCE.getObserver(UserCallback.ReceiveDiamondResult.class)
                                               .onReceiveDiamondFail();
                                   }
                               }
                ).successListener(new HttpSuccessEvent<DiamondResult>() {
            @Override
            public void onSuccess(DiamondResult result, String msg, int code) {
                Logger.info(UserLogic.this, "UserLogic::receiveDiamond success.");

                NotificationCenter.INSTANCE.getObserver(UserCallback.ReceiveDiamondResult.class)
                        .onReceiveDiamondSuccess(result);
            }
        }
        ).build();
    }

    public void queryVipInfo() {

        Logger.info(TAG, "UserLogic::queryVipInfo");

        // BasicUtils.getVersionCode reads the installed version code from the context, and it is
        // sent as app_version.
        int version_code = BasicUtils.getVersionCode(getContext());

        RequestBuilder<VipInfo> builder = new RequestBuilder<>();
        builder.addParams("_key", getKey())
                .addParams("app_version", String.valueOf(version_code))
                .url(getUrl("user/vip/level"))
                .errorListener(new HttpErrorEvent() {
                    @Override
                    public void onError(final String errMsg, String detail, int code) {
                        Logger.error(UserLogic.this, "UserLogic::queryVipInfo errMsg: " + errMsg);

                        NotificationCenter.INSTANCE.getObserver(UserCallback.VipInfoResult.class)
                                .onVipInfoFail();
                    }
                }).successListener(new HttpSuccessEvent<VipInfo>() {
                            @Override
                            public void onSuccess(VipInfo result, String msg, int code) {
                                Logger.info(UserLogic.this, "UserLogic::queryVipInfo success.");

                                NotificationCenter.INSTANCE.getObserver(UserCallback.VipInfoResult.class)
                                        .onVipInfoSuccess(result);
                            }
                        }
        ).build();
    }

    /**
     * Always requests fresh data and skips the space cache, unlike getMySpaceInfo.
     */
    public void queryMySpaceInfo() {

        Logger.info(TAG, "UserLogic::queryMySpaceInfo");

        queryUserSpaceInfo(uid());
    }

    /**
     * A cache hit returns at once. A miss starts queryUserSpaceInfo and returns null, and the data
     * arrives later through UserSpaceInfo observers. Each further miss before the reply starts
     * another request.
     */
    public SpaceInfo getUserSpaceInfo(long uid) {

        Logger.info(TAG, "UserLogic::getUserSpaceInfo uid: " + uid);

        if (mSpaceInfoMap.containsKey(uid)) {
            return mSpaceInfoMap.get(uid);
        }

        queryUserSpaceInfo(uid);

        return null;
    }

    /**
     * Uses the same cache-first pattern for users. queryUserInfo, queryMutiUserInfo and
     * queryUserSpaceInfo fill this cache; a miss returns null, and the answer arrives through
     * UserInfoResult.
     */
    public UserInfo getUserInfo(long uid)
    {
        Logger.info(TAG, "UserLogic::getUserInfo uid: " + uid);

        if (mUserInfoMap.containsKey(uid)) {
            return mUserInfoMap.get(uid);
        }

        queryUserInfo(uid);

        return null;
    }

    /**
     * Checks the user cache without starting a request, unlike getUserInfo.
     */
    public boolean hasUserInfoCache(long uid)
    {
        return mUserInfoMap.containsKey(uid);
    }

    /**
     * Prefers the user held in the session. Only when there is no session, or no user in it, does
     * it fall back to the cache, which may return null and start a query.
     */
    public UserInfo getMyUserInfo() {

        Logger.info(TAG, "UserLogic::getMyUserInfo");

        LoginResult session = SessionManager.getInstance().getSession();
        if (session == null) {
            return getUserInfo(uid());
        }

        UserInfo user = session.getUser();
        if (user != null) {
            return user;
        }

        return getUserInfo(uid());
    }

    /**
     * Forces a network fetch of the signed-in user's record; on success it also replaces the
     * session user.
     */
    public void queryMyUserInfo()
    {
        Logger.info(TAG, "UserLogic::queryMyUserInfo");

        queryUserInfo(uid());
    }

    public SpaceInfo getMySpaceInfo() {

        Logger.info(TAG, "UserLogic::getMySpaceInfo");

        return getUserSpaceInfo(uid());
    }

    /**
     * Example: uid 7 is added first and again as the 30th add. On the 51st add the list drops its
     * oldest entry, that first 7, but 7 is still in the list, so its map record stays. A later put
     * for the same uid replaces the stored record.
     */
    private void addUserCache(UserInfo user) {

        if(user == null){
            return;
        }

        mUserCache.add(Long.valueOf(user.getUserID()));
        mUserInfoMap.put((long)user.getUserID(), user);

        // drop the oldest entry once the cache is full
        if (mUserCache.size() > MAX_CACHE) {
            // remove(int) takes an index here, so it removes the oldest entry and returns its uid.
            Long uid = mUserCache.remove(0);

            // Another entry for this uid keeps its map record alive, so every map key stays in the
            // list.
            if (!mUserCache.contains(uid)) {
                mUserInfoMap.remove(uid);
            }
        }
    }

    /**
     * Mirrors addUserCache for space records, keyed by the uid of the space's user.
     */
    private void addSpaceCache(SpaceInfo info) {

        if(info == null){
            return;
        }

        mSpaceCache.add(Long.valueOf(info.getUser().getUserID()));
        mSpaceInfoMap.put((long)info.getUser().getUserID(), info);

        if (mSpaceCache.size() > MAX_CACHE) {
            Long uid = mSpaceCache.remove(0);

            if (!mSpaceCache.contains(uid)) {
                mSpaceInfoMap.remove(uid);
            }
        }
    }

    /**
     * Compares an edited user with the cached space record of the signed-in user. With no cached
     * record it answers true, and getMySpaceInfo starts a space query. Otherwise it compares
     * gender and six text fields, with empty and null counting as equal.
     */
    public boolean isMyUserInfoChanged(UserInfo userInfo){

        if(getMySpaceInfo() == null){
            return true;
        }

        SpaceInfo space = getMySpaceInfo();
        if(space.getUser().getGender() != userInfo.getGender()){
            return true;
        }
        if(!isNullEqual(space.getUser().getNick(), userInfo.getNick())){
            return true;
        }
        if(!isNullEqual(space.getUser().getBirthday(), userInfo.getBirthday())){
            return true;
        }
        if(!isNullEqual(space.getUser().getHobbies(), userInfo.getHobbies())){
            return true;
        }
        if(!isNullEqual(space.getUser().getCity(), userInfo.getCity())){
            return true;
        }
        if(!isNullEqual(space.getUser().getHometown(), userInfo.getHometown())){
            return true;
        }
        if(!isNullEqual(space.getUser().getSignature(), userInfo.getSignature())){
            return true;
        }

        return false;
    }

    public long uid() {
        return getUID();
    }

    /**
     * Returns null rather than an empty list while the space is not cached, and the lookup then
     * starts a query.
     */
    public List<Photo> getPhotoList(long uid) {

        SpaceInfo space = getUserSpaceInfo(uid);
        if (space != null) {
            return space.getPhotos();
        }

        return null;
    }

    public List<Photo> getMyPhotoList()
    {
        return getPhotoList(uid());
    }

    /**
     * Treats null and empty text as the same value: null vs "" gives true, "a" vs null gives
     * false, and otherwise TextUtils.equals decides.
     */
    private boolean isNullEqual(String str1, String str2){
        if(((str1 == null || TextUtils.isEmpty(str1)) && (str2 == null || TextUtils.isEmpty(str2)))){
            return true;
        }
        if(TextUtils.equals(str1, str2)){
            return true;
        }

        return false;
    }
}
