/*
 * Wraps the app's gift, backpack and diamond server calls behind one object. Each request method
 * builds a GsonRequest carrying the session key, sends it through HttpManager, and reports the
 * parsed result or failure to the matching GiftCallback observer from NotificationCenter, so
 * callers get data through callbacks and not return values. The gift catalog and the gift count
 * list are cached in fields, and the synchronous getters read those caches. The sent and received
 * gift record lists remember the server's next-page cursor between calls, so first-page and
 * more-page requests must go through the same instance. A catalog fetch keeps requesting pages
 * until the server reports no more.
 */
package com.raldelor.jiuban.logic;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.raldelor.jiuban.R;
import com.raldelor.jiuban.api.bean.BackpackValue;
import com.raldelor.jiuban.api.bean.Diamond;
import com.raldelor.jiuban.api.bean.DiamondRecord;
import com.raldelor.jiuban.api.bean.Gift;
import com.raldelor.jiuban.api.bean.GiftCountList;
import com.raldelor.jiuban.api.bean.GiftList;
import com.raldelor.jiuban.api.bean.HttpResult;
import com.raldelor.jiuban.api.bean.MyGiftList;
import com.raldelor.jiuban.api.bean.SendGiftResult;
import com.raldelor.jiuban.common.http.GsonRequest;
import com.raldelor.jiuban.common.http.HttpManager;
import com.raldelor.jiuban.common.notification.NotificationCenter;
import com.raldelor.jiuban.common.util.NumberUtils;
import com.raldelor.jiuban.logic.callback.GiftCallback;
import com.galnoro.common.commonUtils.log.Logger;
import com.galnoro.common.commonUtils.logUtils.Logs;
import com.galnoro.common.commonUtils.uiUtils.ToastHelper;
import com.galnoro.report.ReportHelp;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The cached fields below are written only by response listeners, so the getters return null until
 * a matching request has succeeded.
 */
public class GiftLogic extends BaseLogic {
    private static String TAG = "GiftLogic";
    /**
     * Full gift catalog built up from every fetched page. A first-page response replaces it, and
     * each later page's gifts are appended to its list.
     */
    private GiftList giftList;
    /**
     * Last successful gift/count response. The shown code never clears it, so once set,
     * getGiftCountList keeps returning it.
     */
    private GiftCountList giftCountList;
    /**
     * Page size, sent as the string "30" in the count parameter of the catalog and record queries.
     * gift/count is requested without it.
     */
    private static final int COUNT = 30;
    /**
     * These are the next-page cursors from the server, and "" means start from the first page.
     * Only the gift record queries use them.
     */
    private String send_start = "";
    private String receive_start = "";
    /**
     * True while a catalog fetch started by getGiftList is still running.
     */
    private boolean giftListLoading;

    /**
     * Fetches one page of received-gift records starting at the given cursor. A success stores the
     * server's cursor for queryMoreReceiveGiftList. A failure leaves the cursor as it was, so the
     * next more-page call asks for the same page again.
     */
    public void queryReciveGiftInfo(String start) {
        Logger.info(TAG, "GiftLogic::queryReciveGiftInfo");
        HttpManager.request(new GsonRequest.RequestBuilder()
                .clazz(MyGiftList.class)
                .addParams("_key", getKey())
                .addParams("start", start)
                .addParams("count", COUNT + "")
                .url(getUrl("gift/receive/list"))
                .errorListener(new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        Logger.error(TAG, volleyError);
                        NotificationCenter.INSTANCE.getObserver(GiftCallback.ReceiveGiftInfo.class).onReceiveGiftListFail();
                    }
                })
                .successListener(new Response.Listener<MyGiftList>() {
                    @Override
                    public void onResponse(MyGiftList myGiftList) {
                        // The cursor is saved before observers are notified, so an observer that
                        // calls queryMoreReceiveGiftList from inside its callback already gets the
                        // following page.
                        receive_start = myGiftList.getStart();
                        NotificationCenter.INSTANCE.getObserver(GiftCallback.ReceiveGiftInfo.class).OnReceiveGiftList(myGiftList);
                    }
                }).build());
    }

    /**
     * Same as the received-gift query, but for the sent-gift list, with its cursor kept in
     * send_start.
     */
    public void querySendGiftInfo(String start) {
        Logger.info(TAG, "GiftLogic::querySendGiftInfo");
        HttpManager.request(new GsonRequest.RequestBuilder()
                .clazz(MyGiftList.class)
                .addParams("_key", getKey())
                .addParams("start", start)
                .addParams("count", COUNT + "")
                .url(getUrl("gift/send/list"))
                .errorListener(new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        Logger.error(TAG, volleyError);
                        NotificationCenter.INSTANCE.getObserver(GiftCallback.SendGiftInfo.class).OnSendGiftListFail();
                    }
                })
                .successListener(new Response.Listener<MyGiftList>() {
                    @Override
                    public void onResponse(MyGiftList myGiftList) {
                        // Saved before notifying, for the same reason as the received-gift cursor.
                        send_start = myGiftList.getStart();
                        NotificationCenter.INSTANCE.getObserver(GiftCallback.SendGiftInfo.class).OnSendGiftList(myGiftList);
                    }
                }).build());
    }

    /**
     * Fetches one catalog page. start is final because the success listener reads it later to
     * choose between replacing and extending the cache.
     */
    public void queryGiftListInfo(final String start) {
        Logger.info(TAG, "GiftLogic::queryGiftListInfo");
        HttpManager.request(new GsonRequest.RequestBuilder()
                .clazz(GiftList.class)
                .addParams("_key", getKey())
                .addParams("start", start)
                .addParams("count", COUNT + "")
                .url(getUrl("gift/list"))
                .errorListener(new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        Logger.error(GiftLogic.this, volleyError);
                        // Clearing the flag on any failed page lets the next getGiftList call
                        // start a new fetch from the first page.
                        giftListLoading = false;
                        NotificationCenter.INSTANCE.getObserver(GiftCallback.GiftListInfo.class).OnGiftListInfoFail();
                    }
                })
                .successListener(new Response.Listener<GiftList>() {
                    @Override
                    public void onResponse(GiftList giftListRet) {
                        Logger.info(TAG, "GiftLogic::queryGiftListInfo success.");
                        synchronized (this) {
                            // A start that turns into 0, including the "" that getGiftList passes,
                            // through the 0 fallback given here, is treated as the first page and
                            // replaces the cache. Any other cursor appends to the cached list and
                            // copies the newer more and start values.
                            if (NumberUtils.toInt(start, 0) != 0) {
                                // The new page is added to the existing list object and set back,
                                // so the cache keeps the gifts of every page read so far.
                                List<Gift> list = giftList.getList();
                                list.addAll(giftListRet.getList());
                                giftList.setList(list);
                                giftList.setMore(giftListRet.getMore());
                                giftList.setStart(giftListRet.getStart());
                            } else {
                                giftList = giftListRet;
                            }
                            // A nonzero more chains the next request with the returned cursor, and
                            // giftListLoading stays true for the whole chain. For example, 70
                            // gifts at 30 per page gives three requests, and only the third
                            // returns more 0 and clears the flag.
                            if (giftListRet.getMore() != 0) {
                                queryGiftListInfo(giftListRet.getStart());
                            } else {
                                giftListLoading = false;
                            }
                        }

                        // Observers are notified after every page, so they may first get a partial
                        // catalog that grows over several callbacks.
                        NotificationCenter.INSTANCE.getObserver(GiftCallback.GiftListInfo.class).OnGiftListInfo(giftList);
                    }
                }).build());
    }

    /**
     * Fetches the gift count data in one unpaged request. A success replaces the cache that
     * getGiftCountList returns.
     */
    public void querySendGiftCountList() {
        Logger.info(TAG, "GiftLogic::querySendGiftCountList");
        HttpManager.request(new GsonRequest.RequestBuilder()
                .clazz(GiftCountList.class)
                .addParams("_key", getKey())
                .url(getUrl("gift/count"))
                .errorListener(new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        Logger.error(TAG, volleyError);
                        // The error code goes only to the debug log. The failure callback carries
                        // no details.
                        Logs.d(TAG, "error code: " + getErrorCode(volleyError));
                        NotificationCenter.INSTANCE.getObserver(GiftCallback.SendGiftCountInfo.class).OnSendGiftCountFail();
                    }
                })
                .successListener(new Response.Listener<GiftCountList>() {
                    @Override
                    public void onResponse(GiftCountList giftCountListRet) {
                        Logger.info(TAG, "GiftLogic::querySendGiftCountList success.");
                        giftCountList = giftCountListRet;
                        NotificationCenter.INSTANCE.getObserver(GiftCallback.SendGiftCountInfo.class).OnSendGiftCount(giftCountList);
                    }
                }).build());
    }

    /**
     * Sends giftAmount of gift giftId to userId. The toast is shown here, not by the caller, and
     * observers then get a success or a failure carrying the server error code.
     */
    public void sendGift(long userId, final int giftId, int giftAmount) {
        Logger.info(TAG, "GiftLogic::sendGift");
        HttpManager.request(new GsonRequest.RequestBuilder()
                .clazz(SendGiftResult.class)
                .addParams("_key", getKey())
                .addParams("user_id", String.valueOf(userId))
                .addParams("gift_id", String.valueOf(giftId))
                .addParams("gift_amount", String.valueOf(giftAmount))
                .url(getUrl("gift/send"))
                .errorListener(new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        Logger.error(TAG, volleyError);
                        // The extracted code picks the toast text and is also passed on to
                        // observers.
                        int code = getErrorCode(volleyError);
                        // 104: account balance not enough
                        if(code==104){
                            ToastHelper.toastBottom(getContext(), R.string.gift_send_not_enough_money);
                        }else {
                            ToastHelper.toastBottom(getContext(), R.string.gift_send_failed);
                        }
                        NotificationCenter.INSTANCE.getObserver(GiftCallback.SendGift.class).OnSendGiftFail(code);
                    }
                })
                .successListener(new Response.Listener<SendGiftResult>() {
                    @Override
                    public void onResponse(SendGiftResult result) {
                        // The toast is picked from the reward. Gold and growth both above 0 give
                        // the message with both numbers, and gold alone above 0 gives the gold
                        // message. Any other case uses the plain text, for example a null reward,
                        // or gold 0 with growth 3.
                        if (result.getReward() != null && result.getReward().getGold() > 0 && result.getReward().getGrowth() > 0) {
                            ToastHelper.toastBottom(getContext(), getString(R.string.gfit_send_success_2,result.getReward().getGold(),result.getReward().getGrowth()));
                        } else if (result.getReward() != null && result.getReward().getGold() > 0) {
                            ToastHelper.toastBottom(getContext(), getString(R.string.gift_send_success_1,result.getReward().getGold()));
                        } else{
                            ToastHelper.toastBottom(getContext(), R.string.gift_send_success);
                        }
                        // Observers are told of the success before the report step, so an early
                        // return there can't keep them from hearing of it.
                        NotificationCenter.INSTANCE.getObserver(GiftCallback.SendGift.class).OnSendGiftSuccess();

                        //统计
                        Gift gift = getGiftInfo(giftId);
                        // The report needs the gift name from the cached catalog. If the catalog
                        // isn't loaded or lacks this id, the event is skipped, and no fetch is
                        // started.
                        if(gift == null){
                            return;
                        }
                        // The event records the amount the caller asked to send, not a count
                        // confirmed by the server.
                        HashMap<String,String> eventMap=new HashMap<String, String>();
                        eventMap.put("name",gift.getName());
                        eventMap.put("count",String.valueOf(giftAmount));
                        ReportHelp.onEvent(getContext(), "send_gift_success",eventMap);
                    }
                }).build());
    }

    /**
     * Resets the cursor so the request asks for the first page. Later calls to
     * queryMoreSendGiftList continue from the cursor that each success stores.
     */
    public void queryFirstSendGiftList(){
        send_start = "";
        querySendGiftInfo(send_start);
    }

    /**
     * Received-gift version of queryFirstSendGiftList.
     */
    public void queryFirstReciveGiftList(){
        receive_start = "";
        queryReciveGiftInfo(receive_start);
    }

    /**
     * If no sent-gift page has loaded yet, send_start is still "" and this fetches the first page.
     */
    public void queryMoreSendGiftList(){
        querySendGiftInfo(send_start);
    }

    /**
     * Uses whatever cursor the last successful received-gift page stored.
     */
    public void queryMoreReceiveGiftList(){
        queryReciveGiftInfo(receive_start);
    }

    /**
     * On a cold cache this returns null and starts a full catalog fetch, with results arriving
     * through GiftListInfo. Calls made while that fetch is still running do not start another.
     */
    public GiftList getGiftList() {
        Logger.info(TAG, "GiftLogic::getGiftList");
        if (giftList != null) {
            return giftList;
        }
        if (!giftListLoading) {
            giftListLoading = true;
            queryGiftListInfo("");
        }
        return null;
    }

    /**
     * Scans the cached catalog in order and returns the first gift whose id matches. It returns
     * null when the catalog isn't loaded or has no such id, and unlike getGiftList it never starts
     * a fetch.
     */
    public Gift getGiftInfo(int id) {
        Logger.info(TAG, "GiftLogic::getGiftInfo");
        if (giftList != null) {
            for (Gift gift : giftList.getList()) {
                if (gift.getGiftID() == id) {
                    return gift;
                }
            }
        }
        return null;
    }

    /**
     * Returns the cached count list, or starts a request and returns null. Nothing marks a request
     * as in flight, so each call made before the first success sends another request.
     */
    public GiftCountList getGiftCountList() {
        Logger.info(TAG, "GiftLogic::getGiftCountList");
        if (giftCountList != null) {
            return giftCountList;
        }

        querySendGiftCountList();
        return null;
    }

    /**
     * Asks for the backpack's total value. The result isn't cached and reaches callers only
     * through BagValueInfo.
     */
    public void getBagValue(){
        HttpManager.request(new GsonRequest.RequestBuilder()
                .clazz(BackpackValue.class)
                .addParams("_key", getKey())
                .url(getUrl("user/backpack/total"))
                .errorListener(new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        //查询背包价值报错
                        NotificationCenter.INSTANCE.getObserver(GiftCallback.BagValueInfo.class).onGetBagValueInfoFailed();
                    }
                })
                .successListener(new Response.Listener<BackpackValue>() {
                    @Override
                    public void onResponse(BackpackValue backpackValue) {
                        NotificationCenter.INSTANCE.getObserver(GiftCallback.BagValueInfo.class).onGetBagValueInfoSuccess(backpackValue);
                    }
                }).build());
    }

    /**
     * Asks the server to clear backpack gifts for receiverId, and passes the raw HttpResult to
     * observers on success.
     */
    public void clearBag(int receiverId){
        HttpManager.request(new GsonRequest.RequestBuilder()
                .clazz(HttpResult.class)
                .addParams("_key", getKey())
                .addParams("receiveUserID", String.valueOf(receiverId))
                .url(getUrl("clean/backpack/gift"))
                .errorListener(new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        NotificationCenter.INSTANCE.getObserver(GiftCallback.ClearBagInfo.class).onClearBagFailed();
                    }
                })
                .successListener(new Response.Listener<HttpResult>() {
                    @Override
                    public void onResponse(HttpResult httpResult) {
                        NotificationCenter.INSTANCE.getObserver(GiftCallback.ClearBagInfo.class).onClearBagSuccess(httpResult);
                    }
                }).build());
    }


    /**
     * Fetches the account's diamond data. On failure it passes on the server's msg text when one
     * can be read.
     */
    public void queryAccountDiamond(){
        HttpManager.request(new GsonRequest.RequestBuilder()
                .clazz(Diamond.class)
                .addParams("_key", getKey())
                .url(getUrl("user/account"))
                .errorListener(new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {

                        // In Volley, networkResponse is null when no HTTP response arrived, as on
                        // a timeout or with no connection. The message then falls back to "".
                        byte[] htmlBodyBytes = volleyError.networkResponse != null ? volleyError.networkResponse.data : null;
                        JSONObject jsonObject = null;
                        if (htmlBodyBytes != null) {
                            try {
                                // The body is decoded with the platform default charset. A body
                                // that isn't a JSON object throws, leaves jsonObject null, and so
                                // gives "". optString also gives "" when msg is missing.
                                jsonObject = new JSONObject(new String(htmlBodyBytes));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        NotificationCenter.INSTANCE.getObserver(GiftCallback.QueryDiamondInfo.class).queryFailed(jsonObject != null ? jsonObject.optString("msg") : "");
                    }
                })
                .successListener(new Response.Listener<Diamond>() {
                    @Override
                    public void onResponse(Diamond diamond) {
                        NotificationCenter.INSTANCE.getObserver(GiftCallback.QueryDiamondInfo.class).querySuccess(diamond);
                    }
                }).build());
    }

    /**
     * Transfers diamond diamonds to userId, with the password sent as a request parameter. A
     * success reports only the diamond value from the parsed response.
     */
    public void sendDiamond(int userId, int diamond,String password){
        HttpManager.request(new GsonRequest.RequestBuilder()
                .clazz(Diamond.class)
                .addParams("_key", getKey())
                .addParams("userid", ""+userId)
                .addParams("diamond", ""+diamond)
                .addParams("password", password)
                .url(getUrl("send/diamond"))
                .errorListener(new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        // Same body parsing as in queryAccountDiamond: no response, a non-JSON
                        // body or a missing msg all give "".
                        byte[] htmlBodyBytes = volleyError.networkResponse != null ? volleyError.networkResponse.data : null;
                        JSONObject jsonObject = null;
                        if (htmlBodyBytes != null) {
                            try {
                                jsonObject = new JSONObject(new String(htmlBodyBytes));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        NotificationCenter.INSTANCE.getObserver(GiftCallback.SendDiamondInfo.class).sendDiamondFailed(jsonObject != null ? jsonObject.optString("msg") : "");
                    }
                })
                .successListener(new Response.Listener<Diamond>() {
                    @Override
                    public void onResponse(Diamond result) {
                        NotificationCenter.INSTANCE.getObserver(GiftCallback.SendDiamondInfo.class).sendDiamondSuccess(result.getDiamond());
                    }
                }).build());
    }

    /**
     * Fetches one page of received-diamond records. Unlike the gift record queries, no cursor is
     * stored here, so the caller must supply start for every page.
     */
    public void queryReciveDiamondInfo(String start) {
        Logger.info(TAG, "GiftLogic::queryReciveGiftInfo");
        HttpManager.request(new GsonRequest.RequestBuilder()
                .clazz(DiamondRecord.class)
                .addParams("_key", getKey())
                .addParams("start", start)
                .addParams("count", COUNT + "")
                .url(getUrl("diamond/receive/list"))
                .errorListener(new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        Logger.error(TAG, volleyError);
                        NotificationCenter.INSTANCE.getObserver(GiftCallback.DiamondReceivedRecordInfo.class).onReceiveDiamondListFail();
                    }
                })
                .successListener(new Response.Listener<DiamondRecord>() {
                    @Override
                    public void onResponse(DiamondRecord diamondRecord) {
                        NotificationCenter.INSTANCE.getObserver(GiftCallback.DiamondReceivedRecordInfo.class).onReceiveDiamondList(diamondRecord);
                    }
                }).build());
    }

    /**
     * Sent-diamond version of the record query above. It also stores no cursor.
     */
    public void querySendDiamondInfo(String start) {
        Logger.info(TAG, "GiftLogic::querySendGiftInfo");
        HttpManager.request(new GsonRequest.RequestBuilder()
                .clazz(DiamondRecord.class)
                .addParams("_key", getKey())
                .addParams("start", start)
                .addParams("count", COUNT + "")
                .url(getUrl("diamond/send/list"))
                .errorListener(new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        Logger.error(TAG, volleyError);
                        NotificationCenter.INSTANCE.getObserver(GiftCallback.DiamondSentRecordInfo.class).onSendDiamondListFail();
                    }
                })
                .successListener(new Response.Listener<DiamondRecord>() {
                    @Override
                    public void onResponse(DiamondRecord diamondRecord) {
                        NotificationCenter.INSTANCE.getObserver(GiftCallback.DiamondSentRecordInfo.class).onSendDiamondList(diamondRecord);
                    }
                }).build());
    }



    /**
     * Left empty, since the fields get their start values where they are declared and the caches
     * fill on demand.
     */
    @Override
    public void init() {

    }
}
