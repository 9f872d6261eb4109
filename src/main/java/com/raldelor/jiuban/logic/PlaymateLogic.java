/*
 * Requests pages of the player's playmates from "user/playmate" and of held playmates from
 * "user/hold/playmate", 25 rows per request. The caller owns paging: it passes the page id, and
 * this class keeps no page state between calls. Page id 0 is treated as the first page and routed
 * to the first-load callbacks; any other id goes to the "more" callbacks. The First and More entry
 * points both delegate unchanged, so the page id, not the method called, decides the routing.
 */
package com.raldelor.jiuban.logic;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.raldelor.jiuban.api.bean.MaintainPlaymateData;
import com.raldelor.jiuban.api.bean.PlaymateData;
import com.raldelor.jiuban.common.http.GsonRequest;
import com.raldelor.jiuban.common.http.HttpManager;
import com.raldelor.jiuban.common.notification.NotificationCenter;
import com.raldelor.jiuban.logic.callback.PlaymateCallback;
import com.galnoro.common.commonUtils.log.Logger;

public class PlaymateLogic extends BaseLogic {

    private static final String TAG = "PlaymateLogic";
    /**
     * Page size sent as "count" by both list requests.
     */
    private final static int COUNT = 25;

    /**
     * Behaves exactly like queryMorePlaymateInfo; passing a non-zero id here is still reported
     * through the "more" callbacks.
     */
    public void queryFirstPlaymateInfo(int pageid) {
        queryPlaymateInfo(pageid);
    }

    public void queryMorePlaymateInfo(int pageid) {
        queryPlaymateInfo(pageid);
    }

    private void queryPlaymateInfo(final int pageid) {
        Logger.info(TAG, "IncomeLogic:: queryEarningsRecordInfo");
        GsonRequest<PlaymateData.MyPlaymateResult> myReq = new GsonRequest.RequestBuilder<PlaymateData.MyPlaymateResult>()//
                .clazz(PlaymateData.MyPlaymateResult.class) //
                .addParams("_key", getKey()) //
                .addParams("pageid", String.valueOf(pageid))//
                .addParams("count", String.valueOf(COUNT))
                .url(getUrl("user/playmate")) //
                .errorListener(new Response.ErrorListener() {
                    public void onErrorResponse(VolleyError pError) {
                        Logger.error(TAG, pError);
                        // Failure routing follows the same rule as success: 0 is the first page,
                        // anything else a continuation.
                        if (pageid == 0) {
                            NotificationCenter.INSTANCE.getObserver(PlaymateCallback.PlaymateInfo.class).onPlaymatedInfoFirstFail();
                        } else {
                            NotificationCenter.INSTANCE.getObserver(PlaymateCallback.PlaymateInfo.class).onMorePlaymatedInfoFail();
                        }
                    }
                }).successListener(new Response.Listener<PlaymateData.MyPlaymateResult>() {
                    @Override
                    public void onResponse(PlaymateData.MyPlaymateResult result) {
                        if (pageid == 0) {
                            // Only the first page forwards the total and the hold value;
                            // continuation replies pass just the list and the page id the server
                            // returned.
                            NotificationCenter.INSTANCE.getObserver(PlaymateCallback.PlaymateInfo.class).onPlaymatedInfoFirstSuccess(result.getPlist(), result.getTotal()
                                    ,result.getPageid(),result.getHold());
                        } else {
                            // The server's page id is forwarded so the caller can use it in its
                            // next request.
                            NotificationCenter.INSTANCE.getObserver(PlaymateCallback.PlaymateInfo.class).onMorePlaymatedInfoSuccess(result.getPlist(),result.getPageid());
                        }
                    }
                }).build();
        HttpManager.request(myReq);
    }

    @Override
    public void init() {

    }

    /**
     * No "more" entry point exists for held playmates, but passing a non-zero turnpageid still
     * uses the "more" callbacks.
     */
    public void queryFirstMainTainPlaymateInfo(int turnpageid) {
        queryMainTainPlaymateInfo(turnpageid);
    }

    private void queryMainTainPlaymateInfo(final int turnpageid) {
        Logger.info(TAG, "IncomeLogic:: queryEarningsRecordInfo");
        GsonRequest<MaintainPlaymateData.MyMaintainPlaymateResult> myReq = new GsonRequest.RequestBuilder<MaintainPlaymateData.MyMaintainPlaymateResult>()//
                .clazz(MaintainPlaymateData.MyMaintainPlaymateResult.class) //
                .addParams("_key", getKey()) //
                .addParams("pageid", String.valueOf(turnpageid))//
                .addParams("count", String.valueOf(COUNT))//
                .url(getUrl("user/hold/playmate")) //
                .errorListener(new Response.ErrorListener() {
                    public void onErrorResponse(VolleyError pError) {
                        Logger.error(TAG, pError);
                        if (turnpageid == 0) {
                            NotificationCenter.INSTANCE.getObserver(PlaymateCallback.MainTainInfo.class).onMainTainInfoFirstFail();
                        } else {
                            NotificationCenter.INSTANCE.getObserver(PlaymateCallback.MainTainInfo.class).onMoreMainTainInfoFail();
                        }
                    }
                }).successListener(new Response.Listener<MaintainPlaymateData.MyMaintainPlaymateResult>() {
                    @Override
                    public void onResponse(MaintainPlaymateData.MyMaintainPlaymateResult result) {
                        // Same rule as the playmate list, tested in the opposite order: non-zero
                        // is a continuation and 0 is the first page.
                        if (turnpageid != 0) {
                            NotificationCenter.INSTANCE.getObserver(PlaymateCallback.MainTainInfo.class).onMoreMainTainPlaymatedInfoSuccess(result.getHplist(),result.getPageid());
                        } else {
                            NotificationCenter.INSTANCE.getObserver(PlaymateCallback.MainTainInfo.class).onMainTainPlaymatedInfoFirstSuccess(result.getHplist(),result.getPageid());
                        }
                    }
                }).build();
        HttpManager.request(myReq);
    }
}
