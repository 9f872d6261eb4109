/*
 * Client-side logic for the family feature: it sends family requests to the server and passes each
 * outcome to an observer. Most methods fill a RequestBuilder with the session key from getKey()
 * and a path resolved by getUrl(), then finish with build(). Results arrive only in the success
 * and error listeners, which fetch one FamilyCallback observer from NotificationCenter and call
 * it. Paged lists keep a cursor string per list: a queryFirst call clears it, each success stores
 * the response's getStart(), and a queryMore call sends the stored value back. Creating or
 * updating a family first uploads an image with UploadImage, then posts the family fields with the
 * returned image path. init() and release() connect the class to the event bus for socket
 * broadcasts, and the helpers at the end read membership data without any network call.
 */
package com.raldelor.jiuban.logic;

import android.text.TextUtils;
import android.util.SparseArray;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.raldelor.jiuban.R;
import com.raldelor.jiuban.api.bean.Family;
import com.raldelor.jiuban.api.bean.HttpResult;
import com.raldelor.jiuban.api.bean.RankList;
import com.raldelor.jiuban.api.bean.UserInfo;
import com.raldelor.jiuban.api.request.UploadImage;
import com.raldelor.jiuban.common.http.GsonRequest;
import com.raldelor.jiuban.common.http.HttpManager;
import com.raldelor.jiuban.common.notification.NotificationCenter;
import com.raldelor.jiuban.logic.callback.FamilyCallback;
import com.raldelor.jiuban.logic.data.FamilyEnum;
import com.raldelor.jiuban.service.message.protocol.BaseMessage;
import com.raldelor.jiuban.service.message.tcpclient.RecvEvent;
import com.raldelor.jiuban.ui.utils.ToolUtil;
import com.galnoro.common.commonUtils.eventUtils.EventBusUtils;
import com.galnoro.common.commonUtils.fileUtils.PreferencesUtils;
import com.galnoro.common.commonUtils.jsonUtils.JsonUtils;
import com.galnoro.common.commonUtils.log.Logger;
import com.galnoro.common.commonUtils.uiUtils.ToastHelper;
import com.galnoro.httpbase.RequestBuilder;
import com.galnoro.httpbase.event.HttpErrorEvent;
import com.galnoro.httpbase.event.HttpSuccessEvent;
import com.galnoro.report.ReportHelp;

import java.util.List;

import org.json.JSONObject;

/**
 * Uses the inherited getKey(), getUrl(), getContext(), getErrorCode() and getErrorMessage(). In
 * the error listeners, the last two are applied to the raw error string to get the code and
 * message that the fail callbacks receive. No request method returns a value, so callers must
 * register an observer for the matching FamilyCallback interface before calling, or they will
 * never see the result.
 */
public class FamilyLogic extends BaseLogic {

    private static final String TAG = "FamilyLogic";

    /**
     * Page size sent as "count" by every paged query here. fatRed is the exception: its "count"
     * parameter comes from the caller and is not a page size.
     */
    private static final int COUNT = 12;

    /**
     * Passed to uploadFamilyInfo to choose the endpoint (create or update), the callback interface
     * (CreateFamilyResult or UpdateFamilyResult) and the report event. Any value other than
     * CREATE_FAMILY_TYPE takes the update branch.
     */
    private static final int CREATE_FAMILY_TYPE = 0;
    private static final int UPDATE_FAMILY_TYPE = 1;

    /**
     * Sent as they are as "type_id" to the manager endpoint. operatMannger tests only for
     * OPERAT_MANAGER_ADD, so any other value, 0 included, is reported through the delete
     * callbacks.
     */
    private static final int OPTERAT_MANAGER_DEL = 0;
    private static final int OPERAT_MANAGER_ADD = 2;

    /**
     * One rank period shared by the charm, active and contribution rank queries, and sent as their
     * "type_id". It starts at RankType.ZHOUBANG, which is 1.
     */
    private int rank_type = RankType.ZHOUBANG;

    /**
     * Paging cursors, one per list. An empty string means "first page" and makes the request's
     * more flag false. Only a success listener overwrites a cursor, using the response's
     * getStart(). A failed request leaves the cursor as it was, so the next queryMore call asks
     * for the same page again.
     */
    private String charm_start = "";
    private String active_start = "";
    private String contribute_start = "";
    private String bonus_start = "";
    private String bonus_record_recv_start = "";
    private String bonus_record_send_start = "";
    private String bonus_info_start = "";
    private String member_start = "";
    private String task_start = "";
    private String search_start = "";

    /**
     * Query text saved by searchFirstFamilyMember so that searchMoreFamilyMember keeps paging the
     * same search without the caller passing it again.
     */
    private String search_text = "";

    /**
     * Cursors for the recommend lists, keyed by RecommendType.value(), so that ALL, GAME and
     * INTENT each page on their own. A key that was never stored reads back as "" through get(key,
     * "").
     */
    private SparseArray<String> rsList = new SparseArray<String>();

    /**
     * Int values for rank_type, handed to the server as "type_id" by the three rank queries.
     */
    public interface RankType {
        int ZHONGBANG = 0;
        int ZHOUBANG = 1;
        int YUEBANG = 2;
    }

    @Override
    public void init() {
        EventBusUtils.register(this);
    }

    /**
     * Must be paired with init(). Without it the bus keeps delivering socket events to this
     * object.
     */
    public void release() {
        EventBusUtils.unregister(this);
    }

    public void onEventMainThread(RecvEvent ev) {

    }

    /**
     * Handles only the family common broadcast protocol id; every other received command is
     * ignored. The thread name is logged to show which thread delivered the event.
     */
    public void onEventBackgroundThread(RecvEvent ev) {
        int recvCmd = ev.getProtocolId();
        String message = ev.getMsgJson();
        // family common broadcast
        if (recvCmd == BaseMessage.SOCKET_FAMILY_COMMON_BROADCAST_RECV) {
            Logger.info(TAG, "[%s] SOCKET_FAMILY_COMMON_BROADCAST_RECV: %s", Thread.currentThread().getName(), message);
            onRecvFamilyCommonBroadcastMessage(message);
        }
    }

    /**
     * Parses the broadcast body as JSON and tells ManagerChange observers when "bizType" is 1.
     * Malformed JSON is caught and printed, and no callback fires in that case.
     */
    private void onRecvFamilyCommonBroadcastMessage(String message) {
        Logger.info(TAG, "RoomLogic::onRecvTurnRoomMessage");
        try {
            JSONObject jsonObj = new JSONObject(message);
            // optInt returns 0 when "bizType" is missing or not numeric, and 0 matches no branch,
            // so such messages are dropped.
            int bizType = jsonObj.optInt("bizType", 0);
            // manager change
            if (bizType == 1) {
                NotificationCenter.INSTANCE.getObserver(FamilyCallback.ManagerChange.class).onManagerChange();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Always uploads the image file first. Only after the upload succeeds does uploadFamilyInfo
     * post the family fields, with an empty bulletin and the create flag. So a create costs two
     * requests, and a failure in either one ends in CreateFamilyResult.onCreateFamilyFail.
     */
    public void createFamily(String fileName, final String name, final String notice,
                             final Family.TypeList selTypes) {
        Logger.info(TAG, "FamilyLogic::ceateFamily");
        UploadImage request = new UploadImage();
        request.setFileName(fileName);
        request.setRequestListener(new HttpSuccessEvent<JSONObject>() {
                                       @Override
                                       public void onSuccess(JSONObject result, String originFlag, int flag) {
                                           Logger.info(TAG, "ceateFamily::onSuccess" + result.toString());
                                           // The upload reply counts as good only when "code" is
                                           // 0; optInt gives 0 for a missing code as well. "data"
                                           // then holds the path that is passed on as the family
                                           // image.
                                           if (result.optInt("code") == 0) {
                                               String url = result.optString("data");//图片路径
                                               uploadFamilyInfo(url, name, notice, "", selTypes, CREATE_FAMILY_TYPE);
                                           } else {
                                               // A nonzero upload code is reported with code -1 and
                                               // an empty message, so the upload server's own text
                                               // never reaches the observer.
                                               NotificationCenter.INSTANCE.getObserver(FamilyCallback.CreateFamilyResult.class).onCreateFamilyFail(-1, "");
                                           }
                                       }
                                   }
                , new HttpErrorEvent() {
                @Override
                public void onError(String error, String flag, int status) {
                    Logger.info(TAG, "ceateFamily::onSuccess" + error);
                    // An HTTP failure of the upload is reported the same way as a rejected upload:
                    // code -1 and an empty message.
                    NotificationCenter.INSTANCE.getObserver(FamilyCallback.CreateFamilyResult.class).onCreateFamilyFail(-1, "");
                }
            });
        request.execute();
    }

    /**
     * Unlike createFamily, this method skips the upload when the image value is already a remote
     * path. Both paths end in uploadFamilyInfo with the update flag, which reports through
     * UpdateFamilyResult.
     */
    public void updataFamily(String fileName, final String name, final String notice,
                             final String bulletin, final Family.TypeList selTypes) {
        if (TextUtils.indexOf(fileName, "http") == 0) {
            uploadFamilyInfo(fileName, name, notice, bulletin, selTypes, UPDATE_FAMILY_TYPE);
        } else {
            UploadImage request = new UploadImage();
            request.setFileName(fileName);
            request.setRequestListener(new HttpSuccessEvent<JSONObject>() {
                                           @Override
                                           public void onSuccess(JSONObject result, String originFlag, int flag) {
                                               Logger.info(TAG, "ceateFamily::onSuccess" + result.toString());
                                               if (result.optInt("code") == 0) {
                                                   String url = result.optString("data");//图片路径
                                                   uploadFamilyInfo(url, name, notice, bulletin, selTypes, UPDATE_FAMILY_TYPE);
                                               } else {
                                                   NotificationCenter.INSTANCE.getObserver(FamilyCallback.UpdateFamilyResult.class).onUpdateFamilyFail(-1, "");
                                               }
                                           }
                                       }
                    , new HttpErrorEvent() {
                    @Override
                    public void onError(String error, String flag, int status) {
                        Logger.info(TAG, "ceateFamily::onSuccess" + error);
                        NotificationCenter.INSTANCE.getObserver(FamilyCallback.UpdateFamilyResult.class).onUpdateFamilyFail(-1, "");
                    }
                });
            request.execute();
        }
    }

    /**
     * Posts the family fields to the create or update endpoint. It reports success only when the
     * JSON reply has "status" 1; every other outcome goes to the matching fail callback. selTypes
     * must not be null, because its type id and subtype list are read while the parameters are
     * built.
     */
    private void uploadFamilyInfo(String imageUrl, String name, String notice, String bulletin,
                                  final Family.TypeList selTypes, final int typeFlag) {
        // The endpoint path depends only on typeFlag, which is also captured by the listeners
        // below so that they call the matching callback group.
        String url = "";
        if (typeFlag == CREATE_FAMILY_TYPE) {
            url = "family/v2/create";
        } else {
            url = "family/v2/update";
        }
        RequestBuilder builder = new RequestBuilder();
        // "family_subtype" is the pipe-joined id string from makeSubTypesString. "family_bulletin"
        // is empty when this is called from createFamily.
        builder.addParams("_key", getKey())
                .addParams("family_name", name)
                .addParams("family_notice", notice)
                .addParams("family_type", String.valueOf(selTypes.getType().getId()))
                .addParams("family_subtype", makeSubTypesString(selTypes.getSubtypes()))
                .addParams("family_bulletin", bulletin)
                .addParams("image", imageUrl)
                .url(getUrl(url))
                .errorListener(new HttpErrorEvent() {
                    @Override
                    public void onError(final String errMsg, String extra, int flag) {
                        // Transport or HTTP errors reach the observers as the code and message
                        // derived from errMsg, split by create or update just as the success
                        // listener does.
                        Logger.error(TAG, "FamilyLogic::updateFamily::onError" + errMsg);
                        if (typeFlag == CREATE_FAMILY_TYPE) {
                            NotificationCenter.INSTANCE.getObserver(FamilyCallback.CreateFamilyResult.class).onCreateFamilyFail(getErrorCode(errMsg),
                                    getErrorMessage(errMsg));
                        } else {
                            NotificationCenter.INSTANCE.getObserver(FamilyCallback.UpdateFamilyResult.class).onUpdateFamilyFail(getErrorCode(errMsg),
                                    getErrorMessage(errMsg));
                        }
                    }
                }).successListener(new HttpSuccessEvent<JSONObject>() {
            @Override
            public void onSuccess(JSONObject jsonObject, String msg, int code) {
                // These defaults are what the fail callback receives if reading the reply throws
                // before they are assigned.
                int icode = -1;
                String imsg = "";
                try {
                    icode = jsonObject.optInt("code");
                    imsg = jsonObject.optString("msg");

                    // "status" decides the outcome, separately from "code". optInt returns 0 when
                    // "status" is absent, which counts as failure.
                    int style = jsonObject.optInt("status");
                    if (style == 1) {
                        if (typeFlag == CREATE_FAMILY_TYPE) {
                            ReportHelp.onEvent(getContext(),"family_create");
                            // getJSONObject throws when "result" is missing. The catch below then
                            // moves on to the fail callback, using the code and msg already read,
                            // even though "status" was 1.
                            JSONObject resultJo = jsonObject.getJSONObject("result");
                            int fid = resultJo.optInt("familyId");
                            NotificationCenter.INSTANCE.getObserver(FamilyCallback.CreateFamilyResult.class).onCreateFamilySuccess(fid);
                        } else {
                            ReportHelp.onEvent(getContext(),"family_update");
                            NotificationCenter.INSTANCE.getObserver(FamilyCallback.UpdateFamilyResult.class).onUpdateFamilySuccess();
                        }
                        // Returning here keeps a successful reply from also reaching the fail
                        // callbacks below.
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Reached when "status" is not 1 or when reading the reply threw. The server's own
                // code and msg are passed on, for example code 5 with its message, or -1 and "" if
                // nothing could be read.
                if (typeFlag == CREATE_FAMILY_TYPE) {
                    NotificationCenter.INSTANCE.getObserver(FamilyCallback.CreateFamilyResult.class).onCreateFamilyFail(icode, imsg);
                } else {
                    NotificationCenter.INSTANCE.getObserver(FamilyCallback.UpdateFamilyResult.class).onUpdateFamilyFail(icode, imsg);
                }
            }
        });
        builder.build();
    }

    /**
     * Joins the subtype ids with "|" and no separator at either end. For example, ids 3, 7 and 9
     * give "3|7|9", a single id 4 gives "4", and an empty list gives "". A null list throws
     * NullPointerException in the for-each loop.
     */
    private String makeSubTypesString(List<Family.TypeEnity> types) {
        StringBuilder builder = new StringBuilder();
        // true only for the first element, so the separator is written before every id except the
        // first.
        boolean start = true;
        for (Family.TypeEnity one : types) {
            if (start) {
                start = false;
                builder.append(one.getId());
            } else {
                builder.append("|");
                builder.append(one.getId());
            }
        }
        return builder.toString();
    }

    /**
     * Not paged. fid is sent as "familyId" and is also passed to both callbacks, so an observer
     * that watches several families can match each reply to its request.
     */
    public void queryFamilyInfo(final int fid) {
        Logger.info(TAG, "RankLogic::queryFamilyInfo");
        RequestBuilder builder = new RequestBuilder();
        builder.addParams("_key", getKey())
                .addParams("familyId", String.valueOf(fid))
                .url(getUrl("family/v2/info"))
                .errorListener(new HttpErrorEvent() {
                    @Override
                    public void onError(String errMsg, String extra, int flag) {
                        Logger.error(FamilyLogic.this, errMsg);
                        NotificationCenter.INSTANCE.getObserver(FamilyCallback.FamilyInfoResult.class).onFamilyInfoFailed(fid);
                    }
                }).successListener(new HttpSuccessEvent<Family.FamilyInfo>() {
            @Override
            public void onSuccess(Family.FamilyInfo object, String s, int code) {
                NotificationCenter.INSTANCE.getObserver(FamilyCallback.FamilyInfoResult.class).onFamilyInfoSuccess(object, fid);
            }
        });
        builder.build();
    }

    /**
     * The success callback receives the bulletin the caller passed in, not text read from the
     * reply, and it fires for any reply that parses into HttpResult. Failures pass the code and
     * message derived from errMsg.
     */
    public void updateBulletin(int familyId, final String bulletin) {
        Logger.info(TAG, "RankLogic::updateBulletin");
        RequestBuilder builder = new RequestBuilder();
        builder.addParams("_key", getKey())
                .addParams("family_bulletin", bulletin)
                .url(getUrl("family/v2/update/bulletin"))
                .errorListener(new HttpErrorEvent() {
                    @Override
                    public void onError(String errMsg, String extra, int flag) {
                        Logger.info(TAG, "FamilyLogic::updateBulletin::onError errMsg: %s", errMsg);
                        NotificationCenter.INSTANCE.getObserver(FamilyCallback.FamilyUpdateBulletinResult.class).onUpdateBulletinFail(getErrorCode(errMsg), getErrorMessage(errMsg));
                    }
                }).successListener(new HttpSuccessEvent<HttpResult>() {
            @Override
            public void onSuccess(HttpResult object, String s, int code) {
                Logger.info(TAG, "FamilyLogic::updateBulletin::onSuccess result: %s", object.toString());
                NotificationCenter.INSTANCE.getObserver(FamilyCallback.FamilyUpdateBulletinResult.class).onUpdateBulletinSuccess(bulletin);
            }
        });
        builder.build();
    }

    /**
     * Pattern shared by the three rank queries: it sends the cursor, the shared rank_type and
     * COUNT, and on success stores the next cursor and forwards the list with the more flag. Only
     * the endpoint and the CharmRank callbacks are specific to this method.
     */
    private void queryCharmRankInfo(String start) {
        Logger.info(TAG, "RankLogic::queryCharmRankInfo");
        // more tells observers whether to append or replace. Example: queryFirstCharmRankInfo
        // sends "" so more is false. If that reply's getStart() is "12", the next
        // queryMoreCharmRankInfo sends "12" and more is true.
        final boolean more = !TextUtils.isEmpty(start);
        RequestBuilder builder = new RequestBuilder();
        builder.addParams("_key", getKey())
                .addParams("start", start)
                .addParams("type_id", String.valueOf(rank_type))
                .addParams("count", String.valueOf(COUNT))
                .url(getUrl("family/v2/charm"))
                .errorListener(new HttpErrorEvent() {
                    @Override
                    public void onError(String errMsg, String extra, int flag) {
                        Logger.info(TAG, "FamilyLogic::queryCharmRankInfo::onError errMsg: %s", errMsg);
                        // The more flag goes into the fail callback too, so the observer can tell
                        // a failed first load from a failed next page.
                        NotificationCenter.INSTANCE.getObserver(FamilyCallback.CharmRank.class).onCharmRankListFail(more);
                    }
                }).successListener(new HttpSuccessEvent<RankList>() {
            @Override
            public void onSuccess(RankList result, String originFlag, int flag) {
                Logger.info(TAG, "FamilyLogic::queryCharmRankInfo::onSuccess result: %s", result.toString());
                // The cursor is stored before the observer runs, so a queryMore call made from
                // inside the callback already sends the new cursor.
                charm_start = result.getStart();
                NotificationCenter.INSTANCE.getObserver(FamilyCallback.CharmRank.class).onCharmRankList(result, more);
            }
        });
        builder.build();
    }

    /**
     * Same flow as queryCharmRankInfo, but with the active endpoint, active_start as the cursor
     * and the ActiveRank callbacks.
     */
    private void queryActiveRankInfo(String start) {
        Logger.info(TAG, "RankLogic::queryActiveRankInfo");
        final boolean more = !TextUtils.isEmpty(start);
        RequestBuilder builder = new RequestBuilder();
        builder.addParams("_key", getKey())
                .addParams("start", start)
                .addParams("type_id", String.valueOf(rank_type))
                .addParams("count", String.valueOf(COUNT))
                .url(getUrl("family/v2/active"))
                .errorListener(new HttpErrorEvent() {
                    @Override
                    public void onError(String errMsg, String extra, int flag) {
                        Logger.info(TAG, "FamilyLogic::queryActiveRankInfo::onError errMsg: %s", errMsg);
                        NotificationCenter.INSTANCE.getObserver(FamilyCallback.ActiveRank.class).onActiveRankListFail(more);
                    }
                }).successListener(new HttpSuccessEvent<RankList>() {
            @Override
            public void onSuccess(RankList result, String originFlag, int flag) {
                Logger.info(TAG, "FamilyLogic::queryActiveRankInfo::onSuccess result: %s", result.toString());
                active_start = result.getStart();
                NotificationCenter.INSTANCE.getObserver(FamilyCallback.ActiveRank.class).onActiveRankList(result, more);
            }
        });
        builder.build();
    }

    /**
     * Same flow as queryCharmRankInfo, but with the contribution endpoint, contribute_start as the
     * cursor and the ContributeRank callbacks.
     */
    private void queryContributeRankInfo(String start) {
        Logger.info(TAG, "RankLogic::queryContributeRankInfo");
        final boolean more = !TextUtils.isEmpty(start);
        RequestBuilder builder = new RequestBuilder();
        builder.addParams("_key", getKey())
                .addParams("start", start)
                .addParams("type_id", String.valueOf(rank_type))
                .addParams("count", String.valueOf(COUNT))
                .url(getUrl("family/v2/contribution"))
                .errorListener(new HttpErrorEvent() {
                    @Override
                    public void onError(String errMsg, String extra, int flag) {
                        Logger.info(TAG, "FamilyLogic::queryContributeRankInfo::onError errMsg: %s", errMsg);
                        NotificationCenter.INSTANCE.getObserver(FamilyCallback.ContributeRank.class).onContributeRankListFail(more);
                    }
                }).successListener(new HttpSuccessEvent<RankList>() {
            @Override
            public void onSuccess(RankList result, String originFlag, int flag) {
                Logger.info(TAG, "FamilyLogic::queryContributeRankInfo::onSuccess result: %s", result.toString());
                contribute_start = result.getStart();
                NotificationCenter.INSTANCE.getObserver(FamilyCallback.ContributeRank.class).onContributeRankList(result, more);
            }
        });
        builder.build();
    }

    /**
     * Clearing the cursor first makes the request a first-page load (more is false), whatever was
     * paged before.
     */
    private void queryFirstCharmRankInfo() {
        charm_start = "";
        queryCharmRankInfo(charm_start);
    }

    /**
     * Sends whatever cursor the last successful charm reply left. If none has succeeded since the
     * reset, the cursor is still "" and this behaves like a first load.
     */
    private void queryMoreCharmRankInfo() {
        queryCharmRankInfo(charm_start);
    }

    private void queryFirstActiveRankInfo() {
        active_start = "";
        queryActiveRankInfo(active_start);
    }

    private void queryMoreActiveRankInfo() {
        queryActiveRankInfo(active_start);
    }

    private void queryFirstContributeRankInfo() {
        contribute_start = "";
        queryContributeRankInfo(contribute_start);
    }

    private void queryMoreContributeRankInfo() {
        queryContributeRankInfo(contribute_start);
    }

    /**
     * Any type other than CHARM or ACTIVE, null included, goes to the contribution list, because a
     * null reference matches neither comparison.
     */
    public void queryFirstRankInfo(FamilyEnum.UserRankTypeEnum type) {
        if (type == FamilyEnum.UserRankTypeEnum.CHARM) {
            queryFirstCharmRankInfo();
        } else if (type == FamilyEnum.UserRankTypeEnum.ACTIVE) {
            queryFirstActiveRankInfo();
        } else {
            queryFirstContributeRankInfo();
        }
    }

    /**
     * Same dispatch as queryFirstRankInfo, except that the stored cursors are kept instead of
     * cleared.
     */
    public void queryMoreRankInfo(FamilyEnum.UserRankTypeEnum type) {
        if (type == FamilyEnum.UserRankTypeEnum.CHARM) {
            queryMoreCharmRankInfo();
        } else if (type == FamilyEnum.UserRankTypeEnum.ACTIVE) {
            queryMoreActiveRankInfo();
        } else {
            queryMoreContributeRankInfo();
        }
    }

    public int getRankType() {
        return rank_type;
    }

    /**
     * Only stores the value. It neither clears the rank cursors nor fetches, so call
     * queryFirstRankInfo afterwards; otherwise a queryMore call would send a cursor from the old
     * period together with the new type_id.
     */
    public void setRankType(int type) {
        this.rank_type = type;
    }

    /**
     * Sends all room ids in one "rooms" string built by ToolUtil.listToString with ',' as the
     * separator. roomList must not be null, because its size is logged before anything else.
     */
    public void addFamilyRoom(List<Integer> roomList) {
        Logger.info(TAG, "FamilyLogic::addFamilyRoom roomList size:" + roomList.size());
        String room_ids = ToolUtil.listToString(roomList, ',');
        RequestBuilder request = new RequestBuilder();
        request.addParams("_key", getKey())
                .addParams("rooms", room_ids)
                .url(getUrl("family/v2/addroom"))
                .errorListener(new HttpErrorEvent() {
                    @Override
                    public void onError(String errMsg, String extra, int flag) {
                        Logger.error(TAG, "FamilyLogic::addFamilyRoom::onError" + errMsg);
                        NotificationCenter.INSTANCE.getObserver(FamilyCallback.FamilyRoomAddResult.class).
                                onFamilyRoomAddFailed(getErrorCode(errMsg), getErrorMessage(errMsg));
                    }
                }).successListener(new HttpSuccessEvent<HttpResult>() {
            @Override
            public void onSuccess(HttpResult nearbyRoomList, String originFlag, int flag) {
                Logger.info(TAG, "FamilyLogic::addFamilyRoom::onSuccess" + nearbyRoomList.toString());
                // HTTP success is not enough: only getSucstatus() equal to 1 counts as added. Any
                // other status is reported with code -1 and a null message.
                if (nearbyRoomList.getSucstatus() == 1) {
                    NotificationCenter.INSTANCE.getObserver(FamilyCallback.FamilyRoomAddResult.class).onFamilyRoomAddSuccess();
                } else {
                    NotificationCenter.INSTANCE.getObserver(FamilyCallback.FamilyRoomAddResult.class).onFamilyRoomAddFailed(-1, null);
                }
            }
        });
        request.build();
    }

    /**
     * Removes one room by id. Success again needs getSucstatus() == 1, and a rejection is reported
     * with code -1 and a null message rather than a server text.
     */
    public void delFamilyRoom(final int roomId) {

        Logger.info(TAG, "FamilyLogic::delFamilyRoom roomid: %d", roomId);
        RequestBuilder request = new RequestBuilder();
        request.addParams("_key", getKey())
                .addParams("room_id", String.valueOf(roomId))
                .url(getUrl("family/v2/delroom"))
                .errorListener(new HttpErrorEvent() {
                    @Override
                    public void onError(String errMsg, String extra, int flag) {
                        Logger.error(TAG, "FamilyLogic::delFamilyRoom::onError" + errMsg);
                        NotificationCenter.INSTANCE.getObserver(FamilyCallback.FamilyRoomRemoveResult.class).onFamilyRoomRemoveFailed(getErrorCode(errMsg), getErrorMessage(errMsg));
                    }
                }).successListener(new HttpSuccessEvent<HttpResult>() {
            @Override
            public void onSuccess(HttpResult httpResult, String originFlag, int flag) {
                Logger.info(TAG, "FamilyLogic::delFamilyRoom::onSuccess" + httpResult.toString());
                if (httpResult.getSucstatus() == 1) {
                    NotificationCenter.INSTANCE.getObserver(FamilyCallback.FamilyRoomRemoveResult.class).onFamilyRoomRemoveSuccess();
                } else {
                    NotificationCenter.INSTANCE.getObserver(FamilyCallback.FamilyRoomRemoveResult.class).onFamilyRoomRemoveFailed(-1, null);
                }
            }
        });
        request.build();
    }

    /**
     * Public, so a caller may pass any cursor. Only the value from the last successful reply (kept
     * in bonus_start) continues the list consistently. An empty or null start marks a first page.
     */
    public void queryFamilyBonus(String start) {
        Logger.info(TAG, "FamilyLogic::queryFamilyBonus");
        final boolean more = !TextUtils.isEmpty(start);
        RequestBuilder builder = new RequestBuilder();
        builder.addParams("_key", getKey())
                .addParams("start", start)
                .addParams("count", String.valueOf(COUNT))
                .url(getUrl("family/v2/welfare"))
                .errorListener(new HttpErrorEvent() {
                    @Override
                    public void onError(String errMsg, String extra, int flag) {
                        Logger.error(TAG, "FamilyLogic::queryFamilyBonus::onError" + errMsg);
                        NotificationCenter.INSTANCE.getObserver(FamilyCallback.FamilyBonusResult.class).onFamilyBonusFail(more);
                    }
                }).successListener(new HttpSuccessEvent<Family.BonusResult>() {
            @Override
            public void onSuccess(Family.BonusResult object, String s, int code) {
                Logger.info(TAG, "FamilyLogic::queryFamilyBonus::onSuccess");
                bonus_start = object.getStart();
                NotificationCenter.INSTANCE.getObserver(FamilyCallback.FamilyBonusResult.class).onFamilyBonusList(object, more);
            }
        });
        builder.build();
    }

    /**
     * Resets the bonus cursor and loads the first page.
     */
    public void queryFirstFamilyBonus() {
        bonus_start = "";
        queryFamilyBonus(bonus_start);
    }

    /**
     * Continues from the cursor left by the last successful bonus reply.
     */
    public void queryMoreFamilyBonus() {
        queryFamilyBonus(bonus_start);
    }

    /**
     * The received and sent bonus records use the same endpoint and differ only in "type_id" from
     * BonusRecordType. Each direction keeps its own cursor and callback interface, so paging one
     * does not move the other.
     */
    private void queryFamilyBonusRecvRecord(String start) {
        Logger.info(TAG, "FamilyLogic::queryFamilyBonusRecvRecord");
        final boolean more = !TextUtils.isEmpty(start);
        RequestBuilder builder = new RequestBuilder();
        builder.addParams("_key", getKey())
                .addParams("start", start)
                .addParams("count", String.valueOf(COUNT))
                .addParams("type_id", String.valueOf(FamilyEnum.BonusRecordType.RECV.value()))
                .url(getUrl("family/v2/welfare/record"))
                .errorListener(new HttpErrorEvent() {
                    @Override
                    public void onError(String errMsg, String extra, int flag) {
                        Logger.error(TAG, "FamilyLogic::queryFamilyBonusRecvRecord::onError" + errMsg);
                        NotificationCenter.INSTANCE.getObserver(FamilyCallback.FamilyBonusRecvResult.class).onFamilyBonusRecvFail(more);
                    }
                }).successListener(new HttpSuccessEvent<Family.BonusRecordResult>() {
            @Override
            public void onSuccess(Family.BonusRecordResult result, String originFlag, int flag) {
                Logger.info(TAG, "FamilyLogic::queryFamilyBonusRecvRecord::onSuccess");
                bonus_record_recv_start = result.getStart();
                NotificationCenter.INSTANCE.getObserver(FamilyCallback.FamilyBonusRecvResult.class).onFamilyBonusRecvList(result, more);
            }
        });
        builder.build();
    }

    /**
     * Counterpart of queryFamilyBonusRecvRecord for sent records. It updates
     * bonus_record_send_start and reports through FamilyBonusSendResult.
     */
    private void queryFamilyBonusSendRecord(String start) {
        Logger.info(TAG, "FamilyLogic::queryFamilyBonusRecvRecord:");
        final boolean more = !TextUtils.isEmpty(start);
        RequestBuilder builder = new RequestBuilder();
        builder.addParams("_key", getKey())
                .addParams("start", start)
                .addParams("count", String.valueOf(COUNT))
                .addParams("type_id", String.valueOf(FamilyEnum.BonusRecordType.SEND.value()))
                .url(getUrl("family/v2/welfare/record"))
                .errorListener(new HttpErrorEvent() {
                    @Override
                    public void onError(String errMsg, String extra, int flag) {
                        Logger.error(TAG, "FamilyLogic::queryFamilyBonusSendRecord::onError" + errMsg);
                        NotificationCenter.INSTANCE.getObserver(FamilyCallback.FamilyBonusSendResult.class).onFamilyBonusSendFail(more);
                    }
                }).successListener(new HttpSuccessEvent<Family.BonusRecordResult>() {
            @Override
            public void onSuccess(Family.BonusRecordResult result, String originFlag, int flag) {
                Logger.info(TAG, "FamilyLogic::queryFamilyBonusSendRecord::onSuccess");
                bonus_record_send_start = result.getStart();
                NotificationCenter.INSTANCE.getObserver(FamilyCallback.FamilyBonusSendResult.class).onFamilyBonusSendList(result, more);
            }
        });
        builder.build();
    }

    /**
     * The four methods below follow the same first/more cursor scheme for the two record
     * directions.
     */
    public void queryFirstFamilyBonusRecvRecord() {
        bonus_record_recv_start = "";
        queryFamilyBonusRecvRecord(bonus_record_recv_start);
    }

    public void queryMoreFamilyBonusRecvRecord() {
        queryFamilyBonusRecvRecord(bonus_record_recv_start);
    }

    public void queryFirstFamilyBonusSendRecord() {
        bonus_record_send_start = "";
        queryFamilyBonusSendRecord(bonus_record_send_start);
    }

    public void queryMoreFamilyBonusSendRecord() {
        queryFamilyBonusSendRecord(bonus_record_send_start);
    }

    /**
     * Uses the Volley-based GsonRequest path instead of RequestBuilder: errors arrive as a
     * VolleyError, and the reply is parsed into the class given to clazz(). The bonus id is sent
     * as "family_wid" and passed to both callbacks.
     */
    public void queryBonusInfo(final int id, String start) {
        Logger.info(TAG, "FamilyLogic::queryBonusInfo id:" + id);
        final boolean more = !TextUtils.isEmpty(start);
        GsonRequest.RequestBuilder builder = new GsonRequest.RequestBuilder();
        builder.clazz(Family.BonusInfoResult.class).addParams("_key", getKey())
                .addParams("family_wid", String.valueOf(id))
                .addParams("start", start)
                .addParams("count", String.valueOf(COUNT))
                .url(getUrl("family/v2/welfare/detail"))
                .errorListener(new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        Logger.error(FamilyLogic.this, volleyError);
                        NotificationCenter.INSTANCE.getObserver(FamilyCallback.FamilyBonusInfoResult.class).onFamilyBonusInfoFail(id, more);
                    }
                }).successListener(new Response.Listener<Family.BonusInfoResult>() {
            @Override
            public void onResponse(Family.BonusInfoResult result) {
                // bonus_info_start is a single cursor for all bonus ids. Call queryFirstBonusInfo
                // when switching to another id before using queryMoreBonnusInfo, or the new id is
                // paged with the old id's cursor.
                bonus_info_start = result.getStart();
                NotificationCenter.INSTANCE.getObserver(FamilyCallback.FamilyBonusInfoResult.class).onFamilyBonusInfoSuccess(result, id, more);
            }
        });
        // Here build() only produces the request, and HttpManager.request is the step that hands
        // it over for sending.
        HttpManager.request(builder.build());
    }

    /**
     * Clears the shared detail cursor and loads the first page for this id.
     */
    public void queryFirstBonusInfo(int id) {
        bonus_info_start = "";
        queryBonusInfo(id, bonus_info_start);
    }

    public void queryMoreBonnusInfo(int id) {
        queryBonusInfo(id, bonus_info_start);
    }

    /**
     * Serves both ALL and GAME: GAME asks the server for the game family type, and every other
     * type asks for all families. The next cursor is stored under the caller's RecommendType, so
     * ALL and GAME page on their own even though they share this endpoint.
     */
    private void queryRecommendList(String start, final FamilyEnum.RecommendType type) {
        Logger.info(TAG, "FamilyLogic::queryRecommendList type:" + type.value());
        final boolean more = !TextUtils.isEmpty(start);
        // For example, RecommendType.GAME sends FamilyType.GAME's value as "type_id", while ALL
        // sends FamilyType.ALL's value.
        FamilyEnum.FamilyType familyType = FamilyEnum.FamilyType.ALL;
        if (type == FamilyEnum.RecommendType.GAME) {
            familyType = FamilyEnum.FamilyType.GAME;
        }
        RequestBuilder builder = new RequestBuilder();
        builder.addParams("_key", getKey())
                .addParams("start", start)
                .addParams("count", String.valueOf(COUNT))
                .addParams("type_id", String.valueOf(familyType.value()))
                .url(getUrl("family/v2/list"))
                .errorListener(new HttpErrorEvent() {
                    @Override
                    public void onError(String errMsg, String extra, int flag) {
                        Logger.error(TAG, errMsg);
                        NotificationCenter.INSTANCE.getObserver(FamilyCallback.FamilyRecommendListResult.class).onFamilyRecommendListFail(type, more);
                    }
                }).successListener(new HttpSuccessEvent<Family.FamilyRecommend>() {
            @Override
            public void onSuccess(Family.FamilyRecommend result, String originFlag, int flag) {
                // The cursor is stored in rsList under the recommend type instead of in a field,
                // which gives each tab its own paging position.
                rsList.put(type.value(), result.getStart());
                NotificationCenter.INSTANCE.getObserver(FamilyCallback.FamilyRecommendListResult.class).onFamilyRecommendListSuccess(result, type, more);
            }
        });
        builder.build();
    }

    /**
     * INTENT variant: it uses the intent endpoint with no "type_id", but reports through the same
     * FamilyRecommendListResult callbacks, with the type set so observers can tell the lists
     * apart.
     */
    private void queryIntentList(String start, final FamilyEnum.RecommendType type) {
        Logger.info(TAG, "FamilyLogic::queryRecommendList type:" + type);
        final boolean more = !TextUtils.isEmpty(start);
        RequestBuilder builder = new RequestBuilder();
        builder.addParams("_key", getKey())
                .addParams("start", start)
                .addParams("count", String.valueOf(COUNT))
                .url(getUrl("family/v2/intent"))
                .errorListener(new HttpErrorEvent() {
                    @Override
                    public void onError(String errMsg, String extra, int flag) {
                        Logger.error(TAG, errMsg);
                        NotificationCenter.INSTANCE.getObserver(FamilyCallback.FamilyRecommendListResult.class).onFamilyRecommendListFail(type, more);
                    }
                }).successListener(new HttpSuccessEvent<Family.FamilyRecommend>() {
            @Override
            public void onSuccess(Family.FamilyRecommend result, String originFlag, int flag) {
                rsList.put(type.value(), result.getStart());
                NotificationCenter.INSTANCE.getObserver(FamilyCallback.FamilyRecommendListResult.class).onFamilyRecommendListSuccess(result, type, more);
            }
        });
        builder.build();
    }

    /**
     * Clears the stored cursor for this type, then requests with an empty start so that more is
     * false. A type outside the three handled cases is logged and no request is made.
     */
    public void queryFirstRecommendList(FamilyEnum.RecommendType type) {
        rsList.put(type.value(), "");
        switch (type) {
            case ALL:
                queryRecommendList("", type);
                break;
            case GAME:
                queryRecommendList("", type);
                break;
            case INTENT:
                queryIntentList("", type);
                break;
            default:
                Logger.error(TAG, "Unknown type");
                break;
        }
    }

    /**
     * Reads the cursor stored for this type. If that type has never loaded, get(key, "") returns
     * "", so the call acts as a first-page request with more false.
     */
    public void queryMoreRecommendList(FamilyEnum.RecommendType type) {
        switch (type) {
            case ALL:
                queryRecommendList(rsList.get(type.value(), ""), type);
                break;
            case GAME:
                queryRecommendList(rsList.get(type.value(), ""), type);
                break;
            case INTENT:
                queryIntentList(rsList.get(type.value(), ""), type);
                break;
            default:
                Logger.error(TAG, "Unknown type");
                break;
        }
    }

    /**
     * Loads the whole manager list in one request, with no cursor or count. Failures pass the code
     * and message derived from errMsg.
     */
    public void queryManagerList() {
        Logger.info(TAG, "FamilyLogic::queryMemberList");
        RequestBuilder builder = new RequestBuilder();
        builder.addParams("_key", getKey())
                .url(getUrl("family/v2/mlist"))
                .errorListener(new HttpErrorEvent() {
                    @Override
                    public void onError(String errMsg, String extra, int flag) {
                        Logger.error(TAG, errMsg);
                        NotificationCenter.INSTANCE.getObserver(FamilyCallback.FamilyManagerListResult.class)
                                .onManagerListFail(getErrorCode(errMsg), getErrorMessage(errMsg));
                    }
                }).successListener(new HttpSuccessEvent<Family.ManagerResult>() {
            @Override
            public void onSuccess(Family.ManagerResult object, String originFlag, int flag) {
                NotificationCenter.INSTANCE.getObserver(FamilyCallback.FamilyManagerListResult.class).onManagerListSuccess(object);
            }
        });
        builder.build();
    }

    /**
     * Member paging uses member_start, with the same first/more scheme as the other lists.
     */
    private void queryMemberList(String start) {
        Logger.info(TAG, "FamilyLogic::queryMemberList");
        final boolean more = !TextUtils.isEmpty(start);
        RequestBuilder builder = new RequestBuilder();
        builder.addParams("_key", getKey())
                .addParams("start", start)
                .addParams("count", String.valueOf(COUNT))
                .url(getUrl("family/v2/user/list"))
                .errorListener(new HttpErrorEvent() {
                    @Override
                    public void onError(String errMsg, String extra, int flag) {
                        Logger.error(TAG, errMsg);
                        NotificationCenter.INSTANCE.getObserver(FamilyCallback.FamilyMemberListResult.class).onFamilyMemberListFail(more);
                    }
                }).successListener(new HttpSuccessEvent<Family.MemberResult>() {
            @Override
            public void onSuccess(Family.MemberResult object, String originFlag, int flag) {
                member_start = object.getStart();
                NotificationCenter.INSTANCE.getObserver(FamilyCallback.FamilyMemberListResult.class).onFamilyMemberListSuccess(object, more);
            }
        });
        builder.build();
    }

    public void queryFirstMemberList() {
        member_start = "";
        queryMemberList(member_start);
    }

    public void queryMoreMemberList() {
        queryMemberList(member_start);
    }

    /**
     * Searches members by text with cursor paging. Each call, next pages included, records a
     * "family_search_member" report event before the request goes out.
     */
    private void searchFamilyMember(String start, String text) {
        Logger.info(TAG, "FamilyLogic::searchFamilyMember");
        ReportHelp.onEvent(getContext(),"family_search_member");
        final boolean more = !TextUtils.isEmpty(start);
        RequestBuilder builder = new RequestBuilder();
        builder.addParams("_key", getKey())
                .addParams("start", start)
                .addParams("count", String.valueOf(COUNT))
                .addParams("text", text)
                .url(getUrl("family/v2/search"))
                .errorListener(new HttpErrorEvent() {
                    @Override
                    public void onError(String errMsg, String extra, int flag) {
                        Logger.error(TAG, errMsg);
                        NotificationCenter.INSTANCE.getObserver(FamilyCallback.SearchMemberListResult.class).onSearchMemberListFail(more);
                    }
                }).successListener(new HttpSuccessEvent<Family.SearchMemberResult>() {
            @Override
            public void onSuccess(Family.SearchMemberResult object, String originFlag, int flag) {
                search_start = object.getStart();
                NotificationCenter.INSTANCE.getObserver(FamilyCallback.SearchMemberListResult.class).onSearchMemberListSuccess(object, more);
            }
        });
        builder.build();
    }

    /**
     * Stores both the cursor reset and the text, so that later searchMoreFamilyMember calls page
     * through this search.
     */
    public void searchFirstFamilyMember(String text) {
        search_start = "";
        search_text = text;
        searchFamilyMember(search_start, search_text);
    }

    /**
     * Uses the saved text and cursor. Before any searchFirstFamilyMember call both are "", which
     * sends an empty search as a first page.
     */
    public void searchMoreFamilyMember() {
        searchFamilyMember(search_start, search_text);
    }

    /**
     * type is sent as "family_taskid" and passed to both callbacks. task_start is one cursor for
     * all task ids, so start a new id with queryFirstTaskInfo before calling queryMoreTaskInfo.
     */
    private void queryTaskInfo(String start, final int type) {
        Logger.info(TAG, "FamilyLogic::queryTaskInfo type:" + type);
        final boolean more = !TextUtils.isEmpty(start);
        RequestBuilder builder = new RequestBuilder();
        builder.addParams("_key", getKey())
                .addParams("family_taskid", String.valueOf(type))
                .addParams("start", start)
                .addParams("count", String.valueOf(COUNT))
                .url(getUrl("family/v2/task/detail"))
                .errorListener(new HttpErrorEvent() {
                    @Override
                    public void onError(String errMsg, String extra, int flag) {
                        Logger.error(TAG, errMsg);
                        NotificationCenter.INSTANCE.getObserver(FamilyCallback.FamilyTaskInfoResult.class).onFamilyTaskInfoFail(type, more);
                    }
                }).successListener(new HttpSuccessEvent<Family.TaskResult>() {
            @Override
            public void onSuccess(Family.TaskResult object, String originFlag, int flag) {
                task_start = object.getStart();
                NotificationCenter.INSTANCE.getObserver(FamilyCallback.FamilyTaskInfoResult.class).onFamilyTaskInfoSuccess(object, type, more);
            }
        });
        builder.build();
    }

    public void queryFirstTaskInfo(int type) {
        task_start = "";
        queryTaskInfo(task_start, type);
    }

    public void queryMoreTaskInfo(int type) {
        queryTaskInfo(task_start, type);
    }

    /**
     * Not paged. Like queryFamilyInfo, it passes fid to both callbacks so replies can be matched
     * to requests.
     */
    public void queryFamilyRankInfo(final int fid) {
        Logger.info(TAG, "FamilyLogic::queryFamilyRankInfo fid:" + fid);
        RequestBuilder builder = new RequestBuilder();
        builder.addParams("_key", getKey())
                .addParams("familyId", String.valueOf(fid))
                .url(getUrl("family/v2/level/detail"))
                .errorListener(new HttpErrorEvent() {
                    @Override
                    public void onError(String errMsg, String extra, int flag) {
                        Logger.error(TAG, errMsg);
                        NotificationCenter.INSTANCE.getObserver(FamilyCallback.FamilyRankInfoResult.class).onFamilyRankInfoFailed(fid);
                    }
                }).successListener(new HttpSuccessEvent<Family.FamilyRankInfo>() {
            @Override
            public void onSuccess(Family.FamilyRankInfo object, String originFlag, int flag) {
                NotificationCenter.INSTANCE.getObserver(FamilyCallback.FamilyRankInfoResult.class).onFamilyRankInfoSuccess(object, fid);
            }
        });
        builder.build();
    }

    /**
     * Loads the type list in one request. The fail callback carries no code or message.
     */
    public void queryFamilyTypes() {
        Logger.info(TAG, "FamilyLogic::queryFamilyTypes");
        RequestBuilder req = new RequestBuilder();
        req.addParams("_key", getKey())
                .url(getUrl("family/v2/typelist"))
                .errorListener(new HttpErrorEvent() {
                    @Override
                    public void onError(String errMsg, String extra, int flag) {
                        Logger.error(TAG, "FamilyLogic::queryFamilyTypes::onError" + errMsg);
                        NotificationCenter.INSTANCE.getObserver(FamilyCallback.FamilyTypesInfoResult.class).onFamilyTypesInfoFailed();
                    }
                }).successListener(new HttpSuccessEvent<Family.TypeResult>() {
            @Override
            public void onSuccess(Family.TypeResult result, String originFlag, int flag) {
                Logger.info(TAG, "FamilyLogic::queryFamilyTypes::onSuccess.");
                NotificationCenter.INSTANCE.getObserver(FamilyCallback.FamilyTypesInfoResult.class).onFamilyTypesInfoSuccess(result);
            }
        });
        req.build();
    }

    /**
     * Credits an inviter only when a saved invite record names this same family. Example: a stored
     * record with fid 5 and uid 42 makes an application to family 5 send user_id 42, while an
     * application to family 6 sends 0. An unparseable record, or any exception while reading it,
     * also leaves user_id at 0.
     */
    public void applyFamily(long familyId) {
        Logger.info(TAG, "FamilyLogic::applyFamily familyId:" + familyId);
        // The record is a JSON string under "INVITE_FAMILY_INFO". An empty value skips parsing
        // entirely.
        String invite = PreferencesUtils.getString(getContext(), "INVITE_FAMILY_INFO", "");//邀请记录
        long uid = 0;
        if (!TextUtils.isEmpty(invite)) {
            try {
                Family.InviteEntity entity = JsonUtils.JsonToObject(invite, Family.InviteEntity.class);
                if (entity.getFid() == familyId) {
                    uid = entity.getUid();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        RequestBuilder builder = new RequestBuilder();
        builder.addParams("_key", getKey())
                .addParams("familyId", String.valueOf(familyId))
                .addParams("user_id", String.valueOf(uid))
                .url(getUrl("family/v2/user/apply"))
                .errorListener(new HttpErrorEvent() {
                    @Override
                    public void onError(String errMsg, String extra, int flag) {
                        Logger.error(TAG, "FamilyLogic::applyFamily::onError" + errMsg);
                        NotificationCenter.INSTANCE.getObserver(FamilyCallback.ApplyFamilyResult.class).onApplyFamilyFail(getErrorCode(errMsg), getErrorMessage(errMsg));
                    }
                }).successListener(new HttpSuccessEvent<HttpResult>() {
            @Override
            public void onSuccess(HttpResult httpResult, String originFlag, int flag) {
                Logger.info(TAG, "FamilyLogic::applyFamily::onSuccess" + httpResult.toString());
                // The invite record is cleared only after a confirmed success, so a failed
                // application keeps it for a retry.
                if (httpResult.getSucstatus() == 1) {
                    NotificationCenter.INSTANCE.getObserver(FamilyCallback.ApplyFamilyResult.class).onApplyFamilySuccess();
                    PreferencesUtils.putString(getContext(), "INVITE_FAMILY_INFO", "");
                } else {
                    // A reply with a status other than 1 is reported with code -1 and an empty
                    // message, not with the server's text.
                    NotificationCenter.INSTANCE.getObserver(FamilyCallback.ApplyFamilyResult.class).onApplyFamilyFail(-1, "");
                }
            }
        });
        builder.build();
    }

    /**
     * Runs the same steps as applyFamily and sends the same parameters to the same endpoint,
     * including the invite lookup and clearing the record on success. Only the SignFamilyResult
     * callbacks and the log text differ.
     */
    public void signFamily(long familyId) {
        Logger.info(TAG, "FamilyLogic::signFamily familyId:" + familyId);
        String invite = PreferencesUtils.getString(getContext(), "INVITE_FAMILY_INFO", "");//邀请记录
        long uid = 0;
        if (!TextUtils.isEmpty(invite)) {
            try {
                Family.InviteEntity entity = JsonUtils.JsonToObject(invite, Family.InviteEntity.class);
                if (entity.getFid() == familyId) {
                    uid = entity.getUid();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        RequestBuilder builder = new RequestBuilder();
        builder.addParams("_key", getKey())
                .addParams("familyId", String.valueOf(familyId))
                .addParams("user_id", String.valueOf(uid))
                .url(getUrl("family/v2/user/apply"))
                .errorListener(new HttpErrorEvent() {
                    @Override
                    public void onError(String errMsg, String extra, int flag) {
                        Logger.error(TAG, "FamilyLogic::signFamily::onError" + errMsg);
                        NotificationCenter.INSTANCE.getObserver(FamilyCallback.SignFamilyResult.class).onSignFamilyFail(getErrorCode(errMsg), getErrorMessage(errMsg));
                    }
                }).successListener(new HttpSuccessEvent<HttpResult>() {
            @Override
            public void onSuccess(HttpResult httpResult, String originFlag, int flag) {
                Logger.info(TAG, "FamilyLogic::signFamily::onSuccess" + httpResult.toString());
                if (httpResult.getSucstatus() == 1) {
                    NotificationCenter.INSTANCE.getObserver(FamilyCallback.SignFamilyResult.class).onSignFamilySuccess();
                    PreferencesUtils.putString(getContext(), "INVITE_FAMILY_INFO", "");
                } else {
                    NotificationCenter.INSTANCE.getObserver(FamilyCallback.SignFamilyResult.class).onSignFamilyFail(-1, "");
                }
            }
        });
        builder.build();
    }

    /**
     * Sends type, total and count as given, with no check here on money or count. A
     * "family_send_bonus" event is reported only after a confirmed status of 1.
     */
    public void fatRed(FamilyEnum.BonusType type, int money, int count) {
        Logger.info(TAG, "FamilyLogic::fatRed total:" + money + ", count:" + count);
        RequestBuilder request = new RequestBuilder();
        request.addParams("_key", getKey())
                .addParams("type_id", String.valueOf(type.value()))
                .addParams("total", String.valueOf(money))
                .addParams("count", String.valueOf(count))
                .url(getUrl("family/v2/fatred"))
                .errorListener(new HttpErrorEvent() {
                    @Override
                    public void onError(String errMsg, String extra, int flag) {
                        Logger.error(TAG, "FamilyLogic::fatRed::onError" + errMsg);
                        NotificationCenter.INSTANCE.getObserver(FamilyCallback.FatRedFamilyResult.class).onFatRedFamilyFail(getErrorCode(errMsg), getErrorMessage(errMsg));
                    }
                }).successListener(new HttpSuccessEvent<HttpResult>() {
            @Override
            public void onSuccess(HttpResult httpResult, String originFlag, int flag) {
                Logger.info(TAG, "FamilyLogic::fatRed::onSuccess" + httpResult.toString());
                if (httpResult.getSucstatus() == 1) {
                    ReportHelp.onEvent(getContext(),"family_send_bonus");
                    NotificationCenter.INSTANCE.getObserver(FamilyCallback.FatRedFamilyResult.class).onFatRedFamilySuccess();
                } else {
                    NotificationCenter.INSTANCE.getObserver(FamilyCallback.FatRedFamilyResult.class).onFatRedFamilyFail(-1, "");
                }
            }
        });
        request.build();
    }

    /**
     * Unlike the other methods, this one shows a toast itself on every outcome (share_succeed or
     * share_fail) as well as calling the InviteReportFamilyResult observer. Success still needs
     * getSucstatus() == 1.
     */
    public void inviteReport() {
        Logger.info(TAG, "FamilyLogic::inviteReport");
        RequestBuilder request = new RequestBuilder();
        request.addParams("_key", getKey())
                .url(getUrl("family/v2/invite"))
                .errorListener(new HttpErrorEvent() {
                    @Override
                    public void onError(String errMsg, String extra, int flag) {
                        Logger.error(TAG, "FamilyLogic::inviteReport::onError" + errMsg);
                        ToastHelper.toastBottom(getContext(), R.string.share_fail);
                        NotificationCenter.INSTANCE.getObserver(FamilyCallback.InviteReportFamilyResult.class).onInviteReportFamilyFail();
                    }
                }).successListener(new HttpSuccessEvent<HttpResult>() {
            @Override
            public void onSuccess(HttpResult httpResult, String originFlag, int flag) {
                Logger.info(TAG, "FamilyLogic::inviteReport::onSuccess" + httpResult.toString());
                if (httpResult.getSucstatus() == 1) {
                    ToastHelper.toastBottom(getContext(), R.string.share_succeed);
                    ReportHelp.onEvent(getContext(), "family_share_success");
                    NotificationCenter.INSTANCE.getObserver(FamilyCallback.InviteReportFamilyResult.class).onInviteReportFamilySuccess();
                } else {
                    ToastHelper.toastBottom(getContext(), R.string.share_fail);
                    NotificationCenter.INSTANCE.getObserver(FamilyCallback.InviteReportFamilyResult.class).onInviteReportFamilyFail();
                }
            }
        });
        request.build();
    }

    /**
     * Reports "family_recive_bonus" when called, before the request goes out, and
     * "family_recive_bonus_success" when a reply arrives. The bonus id is passed to both
     * callbacks.
     */
    public void recipeBonus(final int id) {
        Logger.info(TAG, "FamilyLogic::recipeBonus id:" + id);
        ReportHelp.onEvent(getContext(), "family_recive_bonus");
        RequestBuilder request = new RequestBuilder();
        request.addParams("_key", getKey())
                .addParams("family_wid", String.valueOf(id))
                .url(getUrl("family/v2/welfare/recipe"))
                .errorListener(new HttpErrorEvent() {
                    @Override
                    public void onError(String errMsg, String extra, int flag) {
                        Logger.error(TAG, "FamilyLogic::inviteReport::onError" + errMsg);
                        NotificationCenter.INSTANCE.getObserver(FamilyCallback.RecipeBonusFamilyResult.class).onRecipeBonusFamilyFail(id, getErrorCode(errMsg), getErrorMessage(errMsg));
                    }
                }).successListener(new HttpSuccessEvent<Family.RecipeBonusResult>() {
            @Override
            public void onSuccess(Family.RecipeBonusResult result, String originFlag, int flag) {
                // Any reply that parses into RecipeBonusResult is forwarded as success; no status
                // field is checked on this path.
                Logger.info(TAG, "FamilyLogic::inviteReport::onSuccess" + result.toString());
                ReportHelp.onEvent(getContext(), "family_recive_bonus_success");
                NotificationCenter.INSTANCE.getObserver(FamilyCallback.RecipeBonusFamilyResult.class).onRecipeBonusFamilySuccess(result, id);
            }
        });
        request.build();
    }

    /**
     * The success callback receives only the reply's message string, and a "family_task_checkin"
     * event is reported at the same time.
     */
    public void checkIn() {
        Logger.info(TAG, "FamilyLogic::checkIn");
        RequestBuilder request = new RequestBuilder();
        request.addParams("_key", getKey())
                .url(getUrl("family/v2/checkin"))
                .errorListener(new HttpErrorEvent() {
                    @Override
                    public void onError(String errMsg, String extra, int flag) {
                        Logger.error(TAG, "FamilyLogic::checkIn::onError" + errMsg);
                        NotificationCenter.INSTANCE.getObserver(FamilyCallback.CheckInFamilyResult.class).onCheckInFamilyFail(getErrorCode(errMsg), getErrorMessage(errMsg));
                    }
                }).successListener(new HttpSuccessEvent<Family.CheckInResult>() {
            @Override
            public void onSuccess(Family.CheckInResult result, String originFlag, int flag) {
                Logger.info(TAG, "FamilyLogic::checkIn::onSuccess " + result.getMsg());
                ReportHelp.onEvent(getContext(),"family_task_checkin");
                NotificationCenter.INSTANCE.getObserver(FamilyCallback.CheckInFamilyResult.class).onCheckInFamilySuccess(result.getMsg());
            }
        });
        request.build();
    }

    /**
     * Approves an application: "type_id" is always "1" here. applyId and same_entry are sent as
     * given and passed back to the success callback so the observer can update that entry.
     */
    public void passFamilyApply(final long applyId, final String same_entry) {
        Logger.info(TAG, "FamilyLogic::passFamilyApply applyId: %d same_enty: %s", applyId, same_entry);
        RequestBuilder request = new RequestBuilder();
        request.addParams("_key", getKey())
                .addParams("apply_id", String.valueOf(applyId))
                .addParams("type_id", "1")
                .addParams("same_entry", same_entry)
                .url(getUrl("family/user/audit"))
                .errorListener(new HttpErrorEvent() {
                    @Override
                    public void onError(String errMsg, String extra, int flag) {
                        Logger.error(TAG, "FamilyLogic::passFamilyApply::onError" + errMsg);
                        NotificationCenter.INSTANCE.getObserver(FamilyCallback.PassFamilyApply.class).onPassFamilyApplyFail(getErrorCode(errMsg), getErrorMessage(errMsg));
                    }
                }).successListener(new HttpSuccessEvent<HttpResult>() {
            @Override
            public void onSuccess(HttpResult result, String originFlag, int flag) {
                // Only a status of 1 counts as approved; any other status is reported with code -1
                // and an empty message.
                Logger.info(TAG, "FamilyLogic::passFamilyApply::onSuccess sucstatus: %d" + result.getSucstatus());
                if (result.getSucstatus() == 1) {
                    NotificationCenter.INSTANCE.getObserver(FamilyCallback.PassFamilyApply.class).onPassFamilyApplySuccess(applyId, same_entry);
                } else {
                    NotificationCenter.INSTANCE.getObserver(FamilyCallback.PassFamilyApply.class).onPassFamilyApplyFail(-1, "");
                }
            }
        });
        request.build();
    }

    /**
     * Success needs getSucstatus() == 1, and it also reports a "family_exit" event. Other statuses
     * give code -1 and an empty message.
     */
    public void quitFamily() {
        Logger.info(TAG, "FamilyLogic::quitFamily");
        RequestBuilder request = new RequestBuilder();
        request.addParams("_key", getKey())
                .url(getUrl("family/exit"))
                .errorListener(new HttpErrorEvent() {
                    @Override
                    public void onError(String errMsg, String extra, int flag) {
                        Logger.error(TAG, "FamilyLogic::quitFamily::onError" + errMsg);
                        NotificationCenter.INSTANCE.getObserver(FamilyCallback.FamilyQuitResult.class).onQuitFamilyFail(getErrorCode(errMsg), getErrorMessage(errMsg));
                    }
                }).successListener(new HttpSuccessEvent<HttpResult>() {
            @Override
            public void onSuccess(HttpResult httpResult, String originFlag, int flag) {
                Logger.info(TAG, "FamilyLogic::quitFamily::onSuccess" + httpResult.toString());
                if (httpResult.getSucstatus() == 1) {
                    ReportHelp.onEvent(getContext(),"family_exit");
                    NotificationCenter.INSTANCE.getObserver(FamilyCallback.FamilyQuitResult.class).onQuitFamilySuccess();
                } else {
                    NotificationCenter.INSTANCE.getObserver(FamilyCallback.FamilyQuitResult.class).onQuitFamilyFail(-1, "");
                }
            }
        });
        request.build();
    }

    /**
     * Sends no request of its own: it runs quitFamily, so the result arrives through the
     * FamilyQuitResult callbacks, not through any dismiss-specific interface.
     */
    public void dismissFamily() {
        Logger.info(TAG, "FamilyLogic::dismissFamily");
        quitFamily();
    }


    /**
     * Shared path for setManager and delManager. uid is sent as "user_id" and type as "type_id",
     * and both are captured so that each outcome goes to the set or delete callback with the
     * affected uid.
     */
    private void operatMannger(final int uid, final int type) {
        Logger.info(TAG, "FamilyLogic::operatMannger");
        RequestBuilder request = new RequestBuilder();
        request.addParams("_key", getKey())
                .addParams("user_id", String.valueOf(uid))
                .addParams("type_id", String.valueOf(type))
                .url(getUrl("family/add/manger"))
                .errorListener(new HttpErrorEvent() {
                    @Override
                    public void onError(String errMsg, String extra, int flag) {
                        Logger.error(TAG, "FamilyLogic::setManager::onError" + errMsg);
                        // The same ADD test routes errors and successes alike. Any other type
                        // value is treated as a delete.
                        if (type == OPERAT_MANAGER_ADD) {
                            NotificationCenter.INSTANCE.getObserver(FamilyCallback.FamilyManagerOperation.class).
                                    onSetManagerFail(uid, getErrorCode(errMsg), getErrorMessage(errMsg));
                        } else {
                            NotificationCenter.INSTANCE.getObserver(FamilyCallback.FamilyManagerOperation.class).
                                    onDelManagerFail(uid, getErrorCode(errMsg), getErrorMessage(errMsg));
                        }
                    }
                }).successListener(new HttpSuccessEvent<HttpResult>() {
            @Override
            public void onSuccess(HttpResult mannager, String originFlag, int flag) {
                Logger.info(TAG, "FamilyLogic::createFamily::onSuccess" + mannager.toString());
                // The try covers only the status check and the observer calls. If one of them
                // throws, the error is logged and the method carries on to the fail callbacks
                // below.
                try {
                    if (mannager.getSucstatus() == 1) {
                        if (type == OPERAT_MANAGER_ADD) {
                            NotificationCenter.INSTANCE.getObserver(FamilyCallback.FamilyManagerOperation.class).onSetManagerSuccess(uid);
                        } else {
                            NotificationCenter.INSTANCE.getObserver(FamilyCallback.FamilyManagerOperation.class).onDelManagerSuccess(uid);
                        }
                        // Returning keeps a confirmed change from also reaching the fail
                        // callbacks.
                        return;
                    }
                } catch (Exception e) {
                    Logger.error(TAG, e);
                }
                Logger.error(TAG, "FamilyLogic::createFamily::onError" + mannager.toString());
                // Reached when the status is not 1 or when the success branch threw. It reports
                // code -1 and a null message.
                if (type == OPERAT_MANAGER_ADD) {
                    NotificationCenter.INSTANCE.getObserver(FamilyCallback.FamilyManagerOperation.class).onSetManagerFail(uid, -1, null);
                } else {
                    NotificationCenter.INSTANCE.getObserver(FamilyCallback.FamilyManagerOperation.class).onDelManagerFail(uid, -1, null);
                }
            }
        });
        request.build();
    }

    /**
     * Sends OPERAT_MANAGER_ADD (2) as the type.
     */
    public void setManager(int uid) {
        Logger.info(TAG, "FamilyLogic::setManager uid:" + uid);
        operatMannger(uid, OPERAT_MANAGER_ADD);
    }

    /**
     * Sends OPTERAT_MANAGER_DEL (0) as the type.
     */
    public void delManager(int uid) {
        Logger.info(TAG, "FamilyLogic::delManager uid:" + uid);
        operatMannger(uid, OPTERAT_MANAGER_DEL);
    }

    /**
     * Removes a member by uid. Only a status of 1 counts as success, and it also reports a
     * "family_kickout" event. A rejection is logged and reported with code -1 and a null message.
     */
    public void kickoutFamily(final int uid) {
        Logger.info(TAG, "FamilyLogic::kickoutFamily");
        RequestBuilder request = new RequestBuilder();
        request.addParams("_key", getKey())
                .addParams("user_id", String.valueOf(uid))
                .url(getUrl("family/boot"))
                .errorListener(new HttpErrorEvent() {
                    @Override
                    public void onError(String errMsg, String extra, int flag) {
                        Logger.error(TAG, "FamilyLogic::kickoutFamily::onError" + errMsg);
                        NotificationCenter.INSTANCE.getObserver(FamilyCallback.KickOutMember.class)
                                .onKickOutMemberFail(uid, getErrorCode(errMsg), getErrorMessage(errMsg));
                    }
                }).successListener(new HttpSuccessEvent<HttpResult>() {
            @Override
            public void onSuccess(HttpResult baseHttpResult, String originFlag, int flag) {
                Logger.info(TAG, "FamilyLogic::kickoutFamily::onSuccess" + baseHttpResult.toString());
                if (baseHttpResult.getSucstatus() == 1) {
                    ReportHelp.onEvent(getContext(),"family_kickout");
                    NotificationCenter.INSTANCE.getObserver(FamilyCallback.KickOutMember.class).onKickOutMemberSuccess(uid);
                } else {
                    Logger.error(TAG, "FamilyLogic::kickoutFamily::onError" + baseHttpResult.toString());
                    NotificationCenter.INSTANCE.getObserver(FamilyCallback.KickOutMember.class).onKickOutMemberFail(uid, -1, null);
                }
            }
        });
        request.build();
    }

    /**
     * This and the five title methods after it all post to the same title endpoint. What changes
     * is the FamilyUserTitleTypeId value in "type_id" and which of "title", "title_id" and
     * "user_id" are added.
     */
    public void queryFamilyUserTitleList() {
        Logger.info(TAG, "FamilyLogic::queryFamilyUserTitleList");
        RequestBuilder request = new RequestBuilder();
        request.addParams("_key", getKey())
                .addParams("type_id", String.valueOf(FamilyEnum.FamilyUserTitleTypeId.GETLIST.value()))
                .url(getUrl("family/v4/title/manger"))
                .errorListener(new HttpErrorEvent() {
                    @Override
                    public void onError(String errMsg, String extra, int flag) {
                        Logger.error(TAG, "FamilyLogic::queryFamilyUserTitleList::onError" + errMsg);
                        NotificationCenter.INSTANCE.getObserver(FamilyCallback.TitleList.class)
                                .onTitleListFail(getErrorCode(errMsg), getErrorMessage(errMsg));
                    }
                }).successListener(new HttpSuccessEvent<Family.FamilyUserTitleList>() {
            @Override
            public void onSuccess(Family.FamilyUserTitleList familyUserTitleList, String originFlag, int flag) {
                Logger.info(TAG, "FamilyLogic::queryFamilyUserTitleList::onSuccess" + familyUserTitleList.toString());
                NotificationCenter.INSTANCE.getObserver(FamilyCallback.TitleList.class)
                        .onTitleListSuccess(familyUserTitleList);
            }
        });
        request.build();
    }

    /**
     * Sends only the new text. The server assigns the id, which the success callback receives
     * together with the text from the caller.
     */
    public void addFamilyUserTitle(final String title) {
        Logger.info(TAG, "FamilyLogic::addFamilyUserTitle");
        RequestBuilder request = new RequestBuilder();
        request.addParams("_key", getKey())
                .addParams("type_id", String.valueOf(FamilyEnum.FamilyUserTitleTypeId.ADDTITLE.value()))
                .addParams("title", title)
                .url(getUrl("family/v4/title/manger"))
                .errorListener(new HttpErrorEvent() {
                    @Override
                    public void onError(String errMsg, String extra, int flag) {
                        Logger.error(TAG, "FamilyLogic::addFamilyUserTitle::onError" + errMsg);
                        NotificationCenter.INSTANCE.getObserver(FamilyCallback.AddTitle.class)
                                .onAddTitleFail(getErrorCode(errMsg), getErrorMessage(errMsg));
                    }
                }).successListener(new HttpSuccessEvent<Family.FamilyUserTitleAddResult>() {
            @Override
            public void onSuccess(Family.FamilyUserTitleAddResult result, String originFlag, int flag) {
                Logger.info(TAG, "FamilyLogic::addFamilyUserTitle::onSuccess" + result.toString());
                // getTid() is the server-side id of the new title, needed for later edit, delete
                // or set calls.
                NotificationCenter.INSTANCE.getObserver(FamilyCallback.AddTitle.class)
                        .onAddTitleSuccess(result.getTid(), title);
            }
        });
        request.build();
    }

    /**
     * Sends the title id alone. The success callback gets that same id back and fires for any
     * reply that parses into HttpResult.
     */
    public void deleteFamilyUserTitle(final int tid) {
        Logger.info(TAG, "FamilyLogic::deleteFamilyUserTitle");
        RequestBuilder request = new RequestBuilder();
        request.addParams("_key", getKey())
                .addParams("type_id", String.valueOf(FamilyEnum.FamilyUserTitleTypeId.DELTITLE.value()))
                .addParams("title_id", String.valueOf(tid))
                .url(getUrl("family/v4/title/manger"))
                .errorListener(new HttpErrorEvent() {
                    @Override
                    public void onError(String errMsg, String extra, int flag) {
                        Logger.error(TAG, "FamilyLogic::deleteFamilyUserTitle::onError" + errMsg);
                        NotificationCenter.INSTANCE.getObserver(FamilyCallback.DeleteTitle.class)
                                .onDeleteTitleFail(getErrorCode(errMsg), getErrorMessage(errMsg));
                    }
                }).successListener(new HttpSuccessEvent<HttpResult>() {
            @Override
            public void onSuccess(HttpResult result, String originFlag, int flag) {
                Logger.info(TAG, "FamilyLogic::deleteFamilyUserTitle::onSuccess" + result.toString());
                NotificationCenter.INSTANCE.getObserver(FamilyCallback.DeleteTitle.class)
                        .onDeleteTitleSuccess(tid);
            }
        });
        request.build();
    }

    /**
     * Sends both the id and the new text, and passes the caller's values back on success rather
     * than values read from the reply.
     */
    public void editFamilyUserTitle(final int tid, final String title) {
        Logger.info(TAG, "FamilyLogic::editFamilyUserTitle");
        RequestBuilder request = new RequestBuilder();
        request.addParams("_key", getKey())
                .addParams("type_id", String.valueOf(FamilyEnum.FamilyUserTitleTypeId.EDITTITLE.value()))
                .addParams("title", title)
                .addParams("title_id", String.valueOf(tid))
                .url(getUrl("family/v4/title/manger"))
                .errorListener(new HttpErrorEvent() {
                    @Override
                    public void onError(String errMsg, String extra, int flag) {
                        Logger.error(TAG, "FamilyLogic::editFamilyUserTitle::onError" + errMsg);
                        NotificationCenter.INSTANCE.getObserver(FamilyCallback.EditTitle.class)
                                .onEditTitleFail(getErrorCode(errMsg), getErrorMessage(errMsg));
                    }
                }).successListener(new HttpSuccessEvent<HttpResult>() {
            @Override
            public void onSuccess(HttpResult result, String originFlag, int flag) {
                Logger.info(TAG, "FamilyLogic::editFamilyUserTitle::onSuccess" + result.toString());
                NotificationCenter.INSTANCE.getObserver(FamilyCallback.EditTitle.class)
                        .onEditTitleSuccess(tid, title);
            }
        });
        request.build();
    }

    /**
     * Gives title tid to user userid. Both ids are passed back to the success callback so the
     * observer can update that member.
     */
    public void setUserTitle(final int userid, final int tid) {
        Logger.info(TAG, "FamilyLogic::setUserTitle");
        RequestBuilder request = new RequestBuilder();
        request.addParams("_key", getKey())
                .addParams("type_id", String.valueOf(FamilyEnum.FamilyUserTitleTypeId.SETTITLE.value()))
                .addParams("title_id", String.valueOf(tid))
                .addParams("user_id", String.valueOf(userid))
                .url(getUrl("family/v4/title/manger"))
                .errorListener(new HttpErrorEvent() {
                    @Override
                    public void onError(String errMsg, String extra, int flag) {
                        Logger.error(TAG, "FamilyLogic::setUserTitle::onError" + errMsg);
                        NotificationCenter.INSTANCE.getObserver(FamilyCallback.SetTitle.class)
                                .onSetTitleFail(getErrorCode(errMsg), getErrorMessage(errMsg));
                    }
                }).successListener(new HttpSuccessEvent<HttpResult>() {
            @Override
            public void onSuccess(HttpResult result, String originFlag, int flag) {
                Logger.info(TAG, "FamilyLogic::setUserTitle::onSuccess" + result.toString());
                NotificationCenter.INSTANCE.getObserver(FamilyCallback.SetTitle.class)
                        .onSetTitleSuccess(userid, tid);
            }
        });
        request.build();
    }

    /**
     * Needs only the user id. The success callback gets that id back.
     */
    public void unSetUserTitle(final int userid) {
        Logger.info(TAG, "FamilyLogic::unSetUserTitle");
        RequestBuilder request = new RequestBuilder();
        request.addParams("_key", getKey())
                .addParams("type_id", String.valueOf(FamilyEnum.FamilyUserTitleTypeId.UNSETTITLE.value()))
                .addParams("user_id", String.valueOf(userid))
                .url(getUrl("family/v4/title/manger"))
                .errorListener(new HttpErrorEvent() {
                    @Override
                    public void onError(String errMsg, String extra, int flag) {
                        Logger.error(TAG, "FamilyLogic::unSetUserTitle::onError" + errMsg);
                        NotificationCenter.INSTANCE.getObserver(FamilyCallback.UnSetTitle.class)
                                .onUnSetTitleFail(getErrorCode(errMsg), getErrorMessage(errMsg));
                    }
                }).successListener(new HttpSuccessEvent<HttpResult>() {
            @Override
            public void onSuccess(HttpResult result, String originFlag, int flag) {
                Logger.info(TAG, "FamilyLogic::unSetUserTitle::onSuccess" + result.toString());
                NotificationCenter.INSTANCE.getObserver(FamilyCallback.UnSetTitle.class)
                        .onUnSetTitleSuccess(userid);
            }
        });
        request.build();
    }

    /**
     * A user counts as a member whenever getFamily() is non-null. Family or user status is not
     * checked, so a pending or other status still returns true.
     */
    public boolean isUserInFamily(UserInfo user) {
        if (user != null && user.getFamily() != null) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns true only when the user has a family whose id equals familyInfo's id.
     */
    public boolean isUserInFamily(UserInfo user, Family.FamilyEntity familyInfo) {
        // Because of short-circuit evaluation, familyInfo is read only when the user has a family;
        // if the user has one, familyInfo must not be null.
        if (user != null && isUserInFamily(user)
                && user.getFamily().getId() == familyInfo.getId()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * A null family maps to FamilyStatus.NONE. Otherwise the entity's raw status value is
     * converted by FamilyStatus.valueOf.
     */
    public FamilyEnum.FamilyStatus getFamilyStatus(Family.FamilyEntity familyInfo) {
        return familyInfo == null ? FamilyEnum.FamilyStatus.NONE : FamilyEnum.FamilyStatus.valueOf(familyInfo.getFamilystatus());
    }

    /**
     * Returns null, not a default level, for users outside any family, so callers must check for
     * null before using the result.
     */
    public FamilyEnum.UserLevel getUserLevel(UserInfo user) {
        if (isUserInFamily(user)) {
            return FamilyEnum.UserLevel.valueOf(user.getFamily().getFamilylevel());
        }
        return null;
    }

    /**
     * Users outside any family get UserStatus.NONE, so unlike getUserLevel this method never
     * returns null.
     */
    public FamilyEnum.UserStatus getUserStatus(UserInfo user) {
        if (isUserInFamily(user)) {
            return FamilyEnum.UserStatus.valueOf(user.getFamily().getUserstatus());
        }
        return FamilyEnum.UserStatus.NONE;
    }

    /**
     * Prefers the family number when it is set, falls back to the internal id, and gives 0 for a
     * null family. Example: fno 0 with id 815 returns 815, while fno 3021 returns 3021 whatever
     * the id is.
     */
    public int getFamilyDisplayId(Family.FamilyEntity familyInfo) {
        if (familyInfo != null) {
            if (familyInfo.getFno() != 0) {
                return familyInfo.getFno();
            } else {
                return familyInfo.getId();
            }
        }
        return 0;
    }

}
