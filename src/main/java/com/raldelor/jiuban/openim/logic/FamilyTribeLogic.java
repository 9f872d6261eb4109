/*
 * Sends family-group (tribe) management requests to the server and reports each outcome through
 * NotificationCenter observers. Most requests go to family/v3/group/manger with the session key
 * from getKey() and a type_id from FamilyEnum.FamilyGroupManagerType that selects the operation.
 * queryGroupList and queryGroupInfo use their own endpoints. Nothing is returned: each call
 * attaches an error listener and a success listener, and each listener notifies the FamilyCallback
 * interface for that operation. Creating a tribe and changing its icon take two steps, uploading
 * the image first and sending the group request only from inside the upload's success callback.
 * Every call builds its own RequestBuilder, so calls share no state besides the log tag.
 */
package com.raldelor.jiuban.openim.logic;

import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.lib.model.message.Message;
import com.raldelor.jiuban.api.bean.Family;
import com.raldelor.jiuban.api.request.UploadImage;
import com.raldelor.jiuban.common.notification.NotificationCenter;
import com.raldelor.jiuban.logic.BaseLogic;
import com.raldelor.jiuban.logic.callback.FamilyCallback;
import com.raldelor.jiuban.logic.data.FamilyEnum;
import com.raldelor.jiuban.openim.OpenImHelper;
import com.galnoro.common.commonUtils.log.Logger;
import com.galnoro.httpbase.RequestBuilder;
import com.galnoro.httpbase.event.HttpErrorEvent;
import com.galnoro.httpbase.event.HttpSuccessEvent;

import org.json.JSONObject;

/**
 * 部落接口管理逻辑类
 *
 */

public class FamilyTribeLogic extends BaseLogic{
    /**
     * Log tag shared by every Logger.info call in this class.
     */
    private static final String TAG = "FamilyTribeLogic";


    /**
     * Creates a tribe in two steps: it uploads the local image named by img, then passes the URL
     * that the upload returns to createTribe. If the upload fails, no tribe request is sent, and
     * FamilyCreateTribeResult gets code -1 when the server answers but rejects the upload, or -2
     * when the upload itself errors, both with an empty message. The parameters are final so the
     * anonymous listener can forward them.
     */
    public void createTribeAndUploadIcon(final String img, final String tribeName, final String tribeNotice, final int tribeType) {
        Logger.info(TAG, "createTribeAndUploadIcon");

        UploadImage uploadImage = new UploadImage();
        uploadImage.setFileName(img);
        uploadImage.setRequestListener(new HttpSuccessEvent<JSONObject>() {
            @Override
            public void onSuccess(JSONObject jsonObject, String cmd, int result) {
                Logger.info(TAG, "createTribeAndUploadIcon::onSuccess" + jsonObject.toString());
                // Upload success here means a "code" of 0. org.json's optInt returns 0 for a
                // missing key, so a response without "code" also counts as success, and
                // optString("data") then yields an empty URL.
                if(0 == jsonObject.optInt("code")){
                    String imageUrl = jsonObject.optString("data");
                    createTribe(imageUrl, tribeName, tribeNotice, tribeType);
                } else {
                    // -1 marks an upload the server answered but did not accept, e.g. {"code":1};
                    // no tribe request follows.
                    NotificationCenter.INSTANCE.getObserver(FamilyCallback.FamilyCreateTribeResult.class).onCreateTribeFail(-1,"");
                }
            }
        }, new HttpErrorEvent() {
            @Override
            public void onError(String s, String cmd, int result) {
                Logger.info(TAG, "createTribeAndUploadIcon::onError" + s);
                // -2 marks a failure of the upload request itself, which keeps it distinguishable
                // from a rejected upload.
                NotificationCenter.INSTANCE.getObserver(FamilyCallback.FamilyCreateTribeResult.class).onCreateTribeFail(-2,"");
            }
        });
        // createTribe is called only from the success listener above, never directly from this
        // method.
        uploadImage.execute();
    }

    /**
     * Sends the CREATE request with the uploaded image URL, name, notice and type, the type sent
     * as its decimal string (3 becomes "3"). It is reached only from createTribeAndUploadIcon's
     * upload callback, so calling it elsewhere would skip the icon upload.
     */
    private void createTribe(String img, String tribeName, String tribeNotice, int tribeType){
        Logger.info(TAG, "createTribe");

        RequestBuilder<Family.TribeManagerResult> tribeManagerResultBuilder;
        tribeManagerResultBuilder = new RequestBuilder<>();
        // _key is sent with every request in this class; type_id is the operation code read from
        // FamilyEnum and turned into its decimal string.
        tribeManagerResultBuilder.addParams("_key", getKey())
                                     .addParams("type_id", String.valueOf(FamilyEnum.FamilyGroupManagerType.CREATE.value()))
                                     .addParams("image", img)
                                     .addParams("family_gname", tribeName)
                                     .addParams("family_gnotice", tribeNotice)
                                     .addParams("family_gtype", String.valueOf(tribeType))
                                     .url(getUrl("family/v3/group/manger"))
                                     .errorListener(new HttpErrorEvent() {
                                         @Override
                                         public void onError(String s, String cmd, int code) {
                                             Logger.info(TAG, "createTribe errMsg: %s", s);
                                             // Server-side failures carry a code and message
                                             // derived from the raw error string s by the
                                             // BaseLogic helpers, unlike the fixed -1 and -2 of
                                             // the upload step.
                                             NotificationCenter.INSTANCE.getObserver(FamilyCallback.FamilyCreateTribeResult.class).onCreateTribeFail(getErrorCode(s), getErrorMessage(s));
                                         }
                                     })
                                     .successListener(new HttpSuccessEvent<Family.TribeManagerResult>() {
                                         @Override
                                         public void onSuccess(Family.TribeManagerResult result, String extra, int code) {
                                             Logger.info(TAG, "createTribe result: %s", result.getSucstatus() + ", tribeid:" + result.getNewGroupid());
                                             // Success reports the group id taken from the server
                                             // response, because the caller has no id before
                                             // creation.
                                             NotificationCenter.INSTANCE.getObserver(FamilyCallback.FamilyCreateTribeResult.class).onCreateTribeSuccess(result.getNewGroupid());
                                         }
                                     })
                                     .build();
    }

    /**
     * Dissolves the tribe with the given id through the DISS operation. tribeId is final because
     * the success listener reports it back.
     */
    public void dissTribe(final long tribeId) {
        Logger.info(TAG, "dissTribe");

        RequestBuilder<Family.TribeManagerResult> tribeManagerResultBuilder;
        tribeManagerResultBuilder = new RequestBuilder<>();
        tribeManagerResultBuilder.addParams("_key", getKey())
                                     .addParams("type_id", String.valueOf(FamilyEnum.FamilyGroupManagerType.DISS.value()))
                                     .addParams("family_gid", String.valueOf(tribeId))
                                     .url(getUrl("family/v3/group/manger"))
                                     .errorListener(new HttpErrorEvent() {
                                         @Override
                                         public void onError(String s, String cmd, int code) {
                                             Logger.info(TAG, "dissTribe errMsg: %s", s);
                                             NotificationCenter.INSTANCE.getObserver(FamilyCallback.FamilyDissTribeResult.class).onDissTribeFail(getErrorCode(s), getErrorMessage(s));
                                         }
                                     })
                                     .successListener(new HttpSuccessEvent<Family.TribeManagerResult>() {
                                         @Override
                                         public void onSuccess(Family.TribeManagerResult result, String extra, int code) {
                                             Logger.info(TAG, "dissTribe result: %s", result.getSucstatus() + ", tribeid:" + result.getNewGroupid());
                                             // The observer receives the tribeId that was passed
                                             // in, not an id from the response, so it names the
                                             // same tribe the caller asked to dissolve.
                                             NotificationCenter.INSTANCE.getObserver(FamilyCallback.FamilyDissTribeResult.class).onDissTribeSuccess(tribeId);
                                         }
                                     })
                                     .build();
    }

    /**
     * Makes userId a manager of tribe tribeId through SETMANGER. Both ids are sent as decimal
     * strings and echoed back to FamilySetTribeMangerResult on success.
     */
    public void setManger(final long tribeId, final int userId) {
        Logger.info(TAG, "setManger");

        RequestBuilder<Family.TribeManagerResult> tribeManagerResultBuilder;
        tribeManagerResultBuilder = new RequestBuilder<>();
        tribeManagerResultBuilder.addParams("_key", getKey())
                                     .addParams("type_id", String.valueOf(FamilyEnum.FamilyGroupManagerType.SETMANGER.value()))
                                     .addParams("family_gid", String.valueOf(tribeId))
                                     .addParams("user_id", String.valueOf(userId))
                                     .url(getUrl("family/v3/group/manger"))
                                     .errorListener(new HttpErrorEvent() {
                                         @Override
                                         public void onError(String s, String cmd, int code) {
                                             Logger.info(TAG, "setManger errMsg: %s", s);
                                             NotificationCenter.INSTANCE.getObserver(FamilyCallback.FamilySetTribeMangerResult.class).onSetTribeMangerFail(getErrorCode(s), getErrorMessage(s));
                                         }
                                     })
                                     .successListener(new HttpSuccessEvent<Family.TribeManagerResult>() {
                                         @Override
                                         public void onSuccess(Family.TribeManagerResult result, String extra, int code) {
                                             Logger.info(TAG, "setManger result: %s", result.getSucstatus() + ", tribeid:" + result.getNewGroupid());
                                             NotificationCenter.INSTANCE.getObserver(FamilyCallback.FamilySetTribeMangerResult.class).onSetTribeMangerSuccess(tribeId, userId);
                                         }
                                     })
                                     .build();
    }

    /**
     * Removes userId from tribe tribeId through the KICK operation. The request has the same shape
     * as setManger and differs only in type_id and the observer notified.
     */
    public void kickMember(final long tribeId, final int userId) {
        Logger.info(TAG, "kickMember");

        RequestBuilder<Family.TribeManagerResult> tribeManagerResultBuilder;
        tribeManagerResultBuilder = new RequestBuilder<>();
        tribeManagerResultBuilder.addParams("_key", getKey())
                                     .addParams("type_id", String.valueOf(FamilyEnum.FamilyGroupManagerType.KICK.value()))
                                     .addParams("family_gid", String.valueOf(tribeId))
                                     .addParams("user_id", String.valueOf(userId))
                                     .url(getUrl("family/v3/group/manger"))
                                     .errorListener(new HttpErrorEvent() {
                                         @Override
                                         public void onError(String s, String cmd, int code) {
                                             Logger.info(TAG, "kickMember errMsg: %s", s);
                                             NotificationCenter.INSTANCE.getObserver(FamilyCallback.FamilyKickTribeMemberResult.class).onKickTribeMemberFail(getErrorCode(s), getErrorMessage(s));
                                         }
                                     })
                                     .successListener(new HttpSuccessEvent<Family.TribeManagerResult>() {
                                         @Override
                                         public void onSuccess(Family.TribeManagerResult result, String extra, int code) {
                                             Logger.info(TAG, "kickMember result: %s", result.getSucstatus() + ", tribeid:" + result.getNewGroupid());
                                             NotificationCenter.INSTANCE.getObserver(FamilyCallback.FamilyKickTribeMemberResult.class).onKickTribeMemberSuccess(tribeId, userId);
                                         }
                                     })
                                     .build();
    }

    /**
     * Revokes userId's manager role in tribe tribeId through UNSETMANGER, reported to
     * FamilyUnSetTribeMangerResult with both ids echoed on success.
     */
    public void unSetManger(final long tribeId, final int userId) {
        Logger.info(TAG, "unSetManger");

        RequestBuilder<Family.TribeManagerResult> tribeManagerResultBuilder;
        tribeManagerResultBuilder = new RequestBuilder<>();
        tribeManagerResultBuilder.addParams("_key", getKey())
                                     .addParams("type_id", String.valueOf(FamilyEnum.FamilyGroupManagerType.UNSETMANGER.value()))
                                     .addParams("family_gid", String.valueOf(tribeId))
                                     .addParams("user_id", String.valueOf(userId))
                                     .url(getUrl("family/v3/group/manger"))
                                     .errorListener(new HttpErrorEvent() {
                                         @Override
                                         public void onError(String s, String cmd, int code) {
                                             Logger.info(TAG, "unSetManger errMsg: %s", s);
                                             NotificationCenter.INSTANCE.getObserver(FamilyCallback.FamilyUnSetTribeMangerResult.class).onUnSetTribeMangerFail(getErrorCode(s), getErrorMessage(s));
                                         }
                                     })
                                     .successListener(new HttpSuccessEvent<Family.TribeManagerResult>() {
                                         @Override
                                         public void onSuccess(Family.TribeManagerResult result, String extra, int code) {
                                             Logger.info(TAG, "unSetManger result: %s", result.getSucstatus() + ", tribeid:" + result.getNewGroupid());
                                             NotificationCenter.INSTANCE.getObserver(FamilyCallback.FamilyUnSetTribeMangerResult.class).onUnSetTribeMangerSuccess(tribeId, userId);
                                         }
                                     })
                                     .build();
    }

    /**
     * Reports to the server, through the SHOW operation, that tribe tribeId is being shown. The
     * response status is only logged, and the observer gets back the tribeId that was passed in.
     */
    public void reportTribeUiShow(final long tribeId) {
        Logger.info(TAG, "reportTribeUiShow");

        RequestBuilder<Family.TribeManagerResult> tribeManagerResultBuilder;
        tribeManagerResultBuilder = new RequestBuilder<>();
        tribeManagerResultBuilder.addParams("_key", getKey())
                                     .addParams("type_id", String.valueOf(FamilyEnum.FamilyGroupManagerType.SHOW.value()))
                                     .addParams("family_gid", String.valueOf(tribeId))
                                     .url(getUrl("family/v3/group/manger"))
                                     .errorListener(new HttpErrorEvent() {
                                         @Override
                                         public void onError(String s, String cmd, int code) {
                                             Logger.info(TAG, "reportTribeUiShow errMsg: %s", s);
                                             NotificationCenter.INSTANCE.getObserver(FamilyCallback.FamilyReportTribeUiShowResult.class).onReportTribeUiShowFail(getErrorCode(s), getErrorMessage(s));
                                         }
                                     })
                                     .successListener(new HttpSuccessEvent<Family.TribeManagerResult>() {
                                         @Override
                                         public void onSuccess(Family.TribeManagerResult result, String extra, int code) {
                                             Logger.info(TAG, "reportTribeUiShow result: %s", result.getSucstatus());
                                             NotificationCenter.INSTANCE.getObserver(FamilyCallback.FamilyReportTribeUiShowResult.class).onReportTribeUiShowSuccess(tribeId);
                                         }
                                     })
                                     .build();
    }

    /**
     * Fetches the tribe types through TYPELIST. It is the only manger-endpoint request here
     * without family_gid.
     */
    public void queryGroupTypeList() {
        Logger.info(TAG, "queryGroupTypeList");

        RequestBuilder<Family.TribeManagerResult> tribeManagerResultBuilder;
        tribeManagerResultBuilder = new RequestBuilder<>();
        tribeManagerResultBuilder.addParams("_key", getKey())
                                     .addParams("type_id", String.valueOf(FamilyEnum.FamilyGroupManagerType.TYPELIST.value()))
                                     .url(getUrl("family/v3/group/manger"))
                                     .errorListener(new HttpErrorEvent() {
                                         @Override
                                         public void onError(String s, String cmd, int code) {
                                             Logger.info(TAG, "queryGroupTypeList errMsg: %s", s);
                                             NotificationCenter.INSTANCE.getObserver(FamilyCallback.FamilyTribeTypeListResult.class).onTribeTypeListFail(getErrorCode(s), getErrorMessage(s));
                                         }
                                     })
                                     .successListener(new HttpSuccessEvent<Family.TribeManagerResult>() {
                                         @Override
                                         public void onSuccess(Family.TribeManagerResult result, String extra, int code) {
                                             Logger.info(TAG, "queryGroupTypeList result: %s", result.getSucstatus());
                                             // Only this call reads getTypelist() from the shared
                                             // TribeManagerResult type; the other manger calls
                                             // ignore that field.
                                             NotificationCenter.INSTANCE.getObserver(FamilyCallback.FamilyTribeTypeListResult.class).onTribeTypeListSuccess(result.getTypelist());
                                         }
                                     })
                                     .build();
    }

    /**
     * Runs the CHECK operation with flag "2" and also sends the id of the sender of message, read
     * through OpenImHelper.getFromUserId. message must be a Message instance, or the cast throws
     * ClassCastException before any request is built. The message itself is not sent; it is handed
     * back unchanged to the observer together with the response.
     */
    public void checkGroupMembersAccept(final long tribeId, final YWMessage message) {
        Logger.info(TAG, "checkGroupMembersAccept");

        RequestBuilder<Family.TribeManagerResult> tribeManagerResultBuilder;
        tribeManagerResultBuilder = new RequestBuilder<>();
        tribeManagerResultBuilder.addParams("_key", getKey())
                                     .addParams("type_id", String.valueOf(FamilyEnum.FamilyGroupManagerType.CHECK.value()))
                                     .addParams("family_gid", String.valueOf(tribeId))
                                     .addParams("user_id", OpenImHelper.getFromUserId((Message) message))
                                     .addParams("flag", "2")
                                     .url(getUrl("family/v3/group/manger"))
                                     .errorListener(new HttpErrorEvent() {
                                         @Override
                                         public void onError(String s, String cmd, int code) {
                                             Logger.info(TAG, "checkGroupMembersAccept errMsg: %s", s);
                                             // Both CHECK variants report failure to the same
                                             // FamilyTribeCheckMembersResult observer without the
                                             // flag, so a failure does not say which variant
                                             // failed.
                                             NotificationCenter.INSTANCE.getObserver(FamilyCallback.FamilyTribeCheckMembersResult.class).onTribeCheckMembersFail(getErrorCode(s), getErrorMessage(s));
                                         }
                                     })
                                     .successListener(new HttpSuccessEvent<Family.TribeManagerResult>() {
                                         @Override
                                         public void onSuccess(Family.TribeManagerResult result, String extra, int code) {
                                             Logger.info(TAG, "checkGroupMembersAccept result: %s", result.getSucstatus());
                                             // The 2 matches the flag sent above and lets one
                                             // observer tell this call apart from
                                             // checkGroupMembers, which reports 1.
                                             NotificationCenter.INSTANCE.getObserver(FamilyCallback.FamilyTribeCheckMembersResult.class).onTribeCheckMembersSuccess(tribeId, 2, result, message);
                                         }
                                     })
                                     .build();
    }

    /**
     * Same CHECK operation as checkGroupMembersAccept, but with flag "1" and no user_id. message
     * is therefore never read; it is only passed through to the observer on success.
     */
    public void checkGroupMembers(final long tribeId, final YWMessage message) {
        Logger.info(TAG, "checkGroupMembers");

        RequestBuilder<Family.TribeManagerResult> tribeManagerResultBuilder;
        tribeManagerResultBuilder = new RequestBuilder<>();
        tribeManagerResultBuilder.addParams("_key", getKey())
                                     .addParams("type_id", String.valueOf(FamilyEnum.FamilyGroupManagerType.CHECK.value()))
                                     .addParams("family_gid", String.valueOf(tribeId))
                                     .addParams("flag", "1")
                                     .url(getUrl("family/v3/group/manger"))
                                     .errorListener(new HttpErrorEvent() {
                                         @Override
                                         public void onError(String s, String cmd, int code) {
                                             Logger.info(TAG, "checkGroupMembers errMsg: %s", s);
                                             NotificationCenter.INSTANCE.getObserver(FamilyCallback.FamilyTribeCheckMembersResult.class).onTribeCheckMembersFail(getErrorCode(s), getErrorMessage(s));
                                         }
                                     })
                                     .successListener(new HttpSuccessEvent<Family.TribeManagerResult>() {
                                         @Override
                                         public void onSuccess(Family.TribeManagerResult result, String extra, int code) {
                                             Logger.info(TAG, "modifyGroupInfo result: %s", result.getSucstatus());
                                             // 1 mirrors the flag that was sent, as the
                                             // counterpart of the 2 reported by
                                             // checkGroupMembersAccept.
                                             NotificationCenter.INSTANCE.getObserver(FamilyCallback.FamilyTribeCheckMembersResult.class).onTribeCheckMembersSuccess(tribeId, 1, result, message);
                                         }
                                     })
                                     .build();
    }

    /**
     * Changes a tribe's icon in two steps: it uploads imgFileName, then calls modifyGroupInfo with
     * the returned URL. Both upload failures go to FaimlyTribeModifyResult with an empty message:
     * -1 for a rejected upload and -2 for an upload error.
     */
    public void modifyGroupIcon(final long tribeId, final String imgFileName) {
        Logger.info(TAG, "modifyGroupIcon");

        UploadImage uploadImage = new UploadImage();
        uploadImage.setFileName(imgFileName);
        uploadImage.setRequestListener(new HttpSuccessEvent<JSONObject>() {
            @Override
            public void onSuccess(JSONObject jsonObject, String cmd, int result) {
                Logger.info(TAG, "modifyGroupIcon::onSuccess" + jsonObject.toString());
                // This upload is judged by a "status" equal to 1, and its URL is read from "url",
                // not from the "code"/"data" pair used in createTribeAndUploadIcon. A missing
                // "status" gets optInt's default of 0 and is reported as -1.
                if(1 == jsonObject.optInt("status")){
                    // The notice is passed as null and the type as 0, so modifyGroupInfo sends an
                    // empty family_gnotice and family_gtype "0". For example, tribe 42 with upload
                    // URL U sends image=U, family_gnotice="" and family_gtype="0".
                    modifyGroupInfo(tribeId, jsonObject.optString("url"), null, 0);
                } else {
                    NotificationCenter.INSTANCE.getObserver(FamilyCallback.FaimlyTribeModifyResult.class).onTribeModifyFail(-1,"");
                }
            }
        }, new HttpErrorEvent() {
            @Override
            public void onError(String s, String cmd, int result) {
                Logger.info(TAG, "modifyGroupIcon::onError" + s);
                NotificationCenter.INSTANCE.getObserver(FamilyCallback.FaimlyTribeModifyResult.class).onTribeModifyFail(-2,"");
            }
        });
        uploadImage.execute();
    }

    /**
     * Sends the MODIFY operation for tribe tribeId. A null tribeImg or tribeNotice is sent as an
     * empty string. tribeType is always sent as given, 0 included.
     */
    public void modifyGroupInfo(final long tribeId, final String tribeImg, final String tribeNotice, final int tribeType) {
        Logger.info(TAG, "modifyGroupInfo");

        RequestBuilder<Family.TribeManagerResult> tribeManagerResultBuilder;
        tribeManagerResultBuilder = new RequestBuilder<>();
        tribeManagerResultBuilder.addParams("_key", getKey())
                                     .addParams("type_id", String.valueOf(FamilyEnum.FamilyGroupManagerType.MODIFY.value()))
                                     .addParams("family_gid", String.valueOf(tribeId))
                                     .addParams("image", tribeImg == null ? "" : tribeImg)
                                     .addParams("family_gnotice", tribeNotice != null ? tribeNotice : "")
                                     .addParams("family_gtype", String.valueOf(tribeType))
                                     .url(getUrl("family/v3/group/manger"))
                                     .errorListener(new HttpErrorEvent() {
                                         @Override
                                         public void onError(String s, String cmd, int code) {
                                             Logger.info(TAG, "modifyGroupInfo errMsg: %s", s);
                                             NotificationCenter.INSTANCE.getObserver(FamilyCallback.FaimlyTribeModifyResult.class).onTribeModifyFail(getErrorCode(s), getErrorMessage(s));
                                         }
                                     })
                                     .successListener(new HttpSuccessEvent<Family.TribeManagerResult>() {
                                         @Override
                                         public void onSuccess(Family.TribeManagerResult result, String extra, int code) {
                                             Logger.info(TAG, "modifyGroupInfo result: %s", result.getSucstatus());
                                             // The observer gets the arguments as they were
                                             // passed, so a null image or notice arrives as null
                                             // even though an empty string was sent.
                                             NotificationCenter.INSTANCE.getObserver(FamilyCallback.FaimlyTribeModifyResult.class).onTribeModifySuccess(tribeId, tribeImg, tribeNotice, tribeType);
                                         }
                                     })
                                     .build();
    }

    /**
     * Fetches the group list from family/v3/groups with only the session key. The response is
     * parsed into Family.GroupListResult rather than TribeManagerResult.
     */
    public void queryGroupList() {
        Logger.info(TAG, "queryGroupList");

        RequestBuilder<Family.GroupListResult> tribeManagerResultBuilder;
        tribeManagerResultBuilder = new RequestBuilder<>();
        tribeManagerResultBuilder.addParams("_key", getKey())
                                     .url(getUrl("family/v3/groups"))
                                     .errorListener(new HttpErrorEvent() {
                                         @Override
                                         public void onError(String s, String cmd, int code) {
                                             Logger.info(TAG, "queryGroupList errMsg: %s", s);
                                             NotificationCenter.INSTANCE.getObserver(FamilyCallback.FamilyGroupListResult.class).onGroupListFail(getErrorCode(s), getErrorMessage(s));
                                         }
                                     })
                                     .successListener(new HttpSuccessEvent<Family.GroupListResult>() {
                                         @Override
                                         public void onSuccess(Family.GroupListResult result, String extra, int code) {
                                             Logger.info(TAG, "queryGroupList.");
                                             // Only the list from result.getGrouplist() is
                                             // forwarded to the observer; the rest of the result
                                             // is not passed on.
                                             NotificationCenter.INSTANCE.getObserver(FamilyCallback.FamilyGroupListResult.class).onGroupListSuccess(result.getGrouplist());
                                         }
                                     })
                                     .build();
    }


    /**
     * Fetches one tribe's details from family/v3/group/info by family_gid. On success it hands
     * result.getGroup() to FamilyGroupInfoResult.
     */
    public void queryGroupInfo(final long tribeId) {
        Logger.info(TAG, "queryGroupInfo");

        RequestBuilder<Family.GroupInfoResult> tribeManagerResultBuilder;
        tribeManagerResultBuilder = new RequestBuilder<>();
        tribeManagerResultBuilder.addParams("_key", getKey())
                                     .addParams("family_gid", String.valueOf(tribeId))
                                     .url(getUrl("family/v3/group/info"))
                                     .errorListener(new HttpErrorEvent() {
                                         @Override
                                         public void onError(String s, String cmd, int code) {
                                             Logger.info(TAG, "queryGroupInfo errMsg: %s", s);
                                             NotificationCenter.INSTANCE.getObserver(FamilyCallback.FamilyGroupInfoResult.class).onGroupInfoFail(getErrorCode(s), getErrorMessage(s));
                                         }
                                     })
                                     .successListener(new HttpSuccessEvent<Family.GroupInfoResult>() {
                                         @Override
                                         public void onSuccess(Family.GroupInfoResult result, String extra, int code) {
                                             Logger.info(TAG, "queryGroupInfo.");
                                             NotificationCenter.INSTANCE.getObserver(FamilyCallback.FamilyGroupInfoResult.class).onGroupInfoSuccess(result.getGroup());
                                         }
                                     })
                                     .build();
    }

    /**
     * Nothing to prepare here, because each request reads getKey() when it is built.
     */
    @Override
    public void init() {

    }
}
