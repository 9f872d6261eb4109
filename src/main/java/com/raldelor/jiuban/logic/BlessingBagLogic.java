/*
 * Handles blessing bags: the paged lists of received and sent bags, the bag catalogue from
 * bag/list, the send counts from bag/count, and sending a bag to a user. The received and sent
 * lists page on request. The query-first methods reset a stored cursor, each success stores the
 * server's next cursor, and the query-more methods resume from it. The catalogue pages itself the
 * way the backpack list does, cached in bagList, with bagListLoading letting getBagList run one
 * load at a time. sendBag names the bag in its analytics event by looking it up in that cache.
 */
package com.raldelor.jiuban.logic;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.raldelor.jiuban.R;
import com.raldelor.jiuban.api.bean.Bag;
import com.raldelor.jiuban.api.bean.BagCountList;
import com.raldelor.jiuban.api.bean.BagList;
import com.raldelor.jiuban.api.bean.MyBagList;
import com.raldelor.jiuban.api.bean.SendBagResult;
import com.raldelor.jiuban.common.http.GsonRequest;
import com.raldelor.jiuban.common.http.HttpManager;
import com.raldelor.jiuban.common.notification.NotificationCenter;
import com.raldelor.jiuban.common.util.NumberUtils;
import com.raldelor.jiuban.logic.callback.BagCallback;
import com.galnoro.common.commonUtils.log.Logger;
import com.galnoro.common.commonUtils.logUtils.Logs;
import com.galnoro.common.commonUtils.uiUtils.ToastHelper;
import com.galnoro.report.ReportHelp;

import java.util.HashMap;
import java.util.List;

/**
 * 福袋
 *
 */
public class BlessingBagLogic extends BaseLogic {

    private static String TAG = "BagLogic";

    /**
     * Page size shared by the received, sent and catalogue list requests.
     */
    private static final int COUNT = 30;

    /**
     * Catalogue cache: null until the first page of bag/list arrives; first pages replace it and
     * later pages are appended.
     */
    private BagList bagList;
    
    /**
     * Last bag/count result, returned by getBagCountList without a new request.
     */
    private BagCountList bagCountList;
    /**
     * Cursor for the next page of sent bags, overwritten by every successful querySendBagInfo.
     */
    private String send_start = "";
    /**
     * Cursor for the next page of received bags, overwritten by every successful
     * queryReciveBagInfo.
     */
    private String receive_start = "";
    /**
     * True while a bag list fetch started by getBagList is still running.
     */
    private boolean bagListLoading;

    /**
     * 获取接收到的福袋列表
     */
    public void queryReciveBagInfo(final String start) {
        Logger.info(TAG, "BagLogic::queryReciveBagInfo");

        HttpManager.request(new GsonRequest.RequestBuilder<MyBagList>()
                .clazz(MyBagList.class)
                .addParams("_key", getKey())
                .addParams("start", start)
                .addParams("count", String.valueOf(COUNT))
                .url(getUrl("bag/receive/list"))
                .errorListener(new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Logger.error(BlessingBagLogic.TAG, error);
                        // The cursor is left unchanged on failure, so calling
                        // queryMoreReceiveBagList again retries the same page.
                        NotificationCenter.INSTANCE.getObserver(BagCallback.ReceiveBagInfo.class).onReceiveBagListFail();
                    }
                })
                .successListener(new Response.Listener<MyBagList>() {
                    // Stores the returned cursor whichever start was requested, so the next
                    // queryMoreReceiveBagList continues after the page that arrived most recently.
                    @Override
                    public void onResponse(MyBagList response) {
                        //更新界面数据
                        receive_start = response.getStart();
                        NotificationCenter.INSTANCE.getObserver(BagCallback.ReceiveBagInfo.class).OnReceiveBagList(response);
                    }
                })
                .build());
    }
    /**
     * 获取送出的福袋列表
     */
    public void querySendBagInfo(final String start) {
        Logger.info(TAG, "BagLogic::querySendBagInfo");

        HttpManager.request(new GsonRequest.RequestBuilder<MyBagList>()
                .clazz(MyBagList.class)
                .addParams("_key", getKey())
                .addParams("start", start)
                .addParams("count", String.valueOf(COUNT))
                .url(getUrl("bag/send/list"))
                .errorListener(new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Logger.error(BlessingBagLogic.TAG, error);
                        NotificationCenter.INSTANCE.getObserver(BagCallback.SendBagInfo.class).OnSendBagListFail();
                    }
                })
                .successListener(new Response.Listener<MyBagList>() {
                    // Same cursor handling as the received list, but kept in send_start.
                    @Override
                    public void onResponse(MyBagList response) {
                        //更新界面数据
                        send_start = response.getStart();
                        NotificationCenter.INSTANCE.getObserver(BagCallback.SendBagInfo.class).OnSendBagList(response);
                    }
                })
                .build());
    }

    /**
     * 查询福袋列表，有更多数据时继续查询下一页
     */
    public void queryBagListInfo(final String start) {
        Logger.info(TAG, "BagLogic::queryBagListInfo");

        HttpManager.request(new GsonRequest.RequestBuilder<BagList>()
                .clazz(BagList.class)
                .addParams("_key", getKey())
                .addParams("start", start)
                .addParams("count", String.valueOf(COUNT))
                .url(getUrl("bag/list"))
                .errorListener(new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Logger.error(BlessingBagLogic.this, error);
                        // Clearing the flag lets a later getBagList start over when the first page
                        // fails. If a later page fails, bagList stays non-null with the pages
                        // received so far, and getBagList returns that partial list.
                        bagListLoading = false;
                        NotificationCenter.INSTANCE.getObserver(BagCallback.BagListInfo.class).OnBagListInfoFail();
                    }
                })
                .successListener(new Response.Listener<BagList>() {
                    @Override
                    public void onResponse(BagList response) {
                        Logger.info(TAG, "BagLogic::queryBagListInfo success.");
                        //更新本地缓存数据
                        synchronized (this) {
                            // Example: start "" converts to the fallback 0, so the response
                            // becomes bagList. With more non-zero and start "30", the follow-up
                            // call with "30" appends its items and takes that page's more flag and
                            // cursor. The append branch relies on bagList having been set by a
                            // first page.
                            if (NumberUtils.toInt(start, 0) != 0) {  //第一页直接使用,游标不为0的合并
                                List<Bag> list = bagList.getList();
                                list.addAll(response.getList());
                                bagList.setList(list);
                                bagList.setMore(response.getMore());
                                bagList.setStart(response.getStart());    //取游标
                            } else {
                                bagList = response;
                            }
                            // bagListLoading stays true across the whole chain and is cleared only
                            // when a page reports no more data or a request fails.
                            if (response.getMore() != 0) {
                                queryBagListInfo(response.getStart());
                            } else {
                                bagListLoading = false;
                            }
                        }
                        //更新界面数据
                        NotificationCenter.INSTANCE.getObserver(BagCallback.BagListInfo.class).OnBagListInfo(bagList);
                    }
                })
                .build());
    }

    /**
     * 查询送出福袋的数量统计
     */
    public void querySendBagCountList() {
        Logger.info(TAG, "BagLogic::querySendBagCountList");

        // Sends only the session key, with no paging parameters.
        HttpManager.request(new GsonRequest.RequestBuilder<BagCountList>()
                .clazz(BagCountList.class)
                .addParams("_key", getKey())
                .url(getUrl("bag/count"))
                .errorListener(new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Logger.error(BlessingBagLogic.TAG, error);
                        // The code is only logged; observers get a failure notice without it, and
                        // bagCountList keeps any earlier value.
                        int errorCode = getErrorCode(error);
                        Logs.d(TAG, "error code: " + errorCode);
                        NotificationCenter.INSTANCE.getObserver(BagCallback.SendBagCountInfo.class).OnSendBagCountFail();
                    }
                })
                .successListener(new Response.Listener<BagCountList>() {
                    @Override
                    public void onResponse(BagCountList response) {
                        // The response replaces the cache, so getBagCountList returns it until
                        // another query succeeds.
                        Logger.info(TAG, "BagLogic::querySendBagCountList success.");
                        //更新本地缓存数据
                        bagCountList = response;
                        //更新界面数据
                        NotificationCenter.INSTANCE.getObserver(BagCallback.SendBagCountInfo.class).OnSendBagCount(bagCountList);
                    }
                })
                .build());
    }

    /**
     * 赠送
     *
     * @param userId 用户id
     * @param bagId 福袋id
     * @param count 数量
     */
    public void sendBag(long userId, final int bagId, int count) {
        Logger.info(TAG, "BagLogic::sendBag");

        // Sends receiver id, bag id and quantity to send/bag.
        HttpManager.request(new GsonRequest.RequestBuilder<SendBagResult>()
                .clazz(SendBagResult.class)
                .addParams("_key", getKey())
                .addParams("receiveUserID", String.valueOf(userId))
                .addParams("bagID", String.valueOf(bagId))
                .addParams("number", String.valueOf(count))
                .url(getUrl("send/bag"))
                .errorListener(new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Logger.error(BlessingBagLogic.TAG,error);
                        int errorCode = getErrorCode(error);
                        // Unlike sendGift, a failure shows no toast here; the server code, or -1,
                        // goes to SendBag observers.
                        NotificationCenter.INSTANCE.getObserver(BagCallback.SendBag.class).OnSendBagFail(errorCode);
                    }
                })
                .successListener(new Response.Listener<SendBagResult>() {
                    @Override
                    public void onResponse(SendBagResult response) {
                        // Same toast rules as sendGift: gold and growth both positive, gold alone,
                        // or the plain success text.
                        if (null!=response.getReward()&&response.getReward().getGold()>0&&response.getReward().getGrowth()>0){
                            ToastHelper.toastBottom(getContext(), getString(R.string.gfit_send_success_2,
                                    response.getReward().getGold(), response.getReward().getGrowth()));
                        }else if (null!=response.getReward()&&response.getReward().getGold()>0){
                            ToastHelper.toastBottom(getContext(), getString(R.string.gift_send_success_1, response.getReward().getGold()));
                        }else {
                            ToastHelper.toastBottom(getContext(), R.string.gift_send_success);
                        }
                        NotificationCenter.INSTANCE.getObserver(BagCallback.SendBag.class).OnSendBagSuccess();

                        // Found only if the catalogue is cached and holds this id; otherwise the
                        // analytics event is skipped after observers have been told of the
                        // success.
                        final Bag info = getBagInfo(bagId);
                        if(null == info){
                            return;
                        }
                        HashMap<String,String> eventMap = new HashMap<>();
                        eventMap.put("name",info.getName());
                        eventMap.put("count",String.valueOf(count));
                        ReportHelp.onEvent(getContext(),"send_bag_success",eventMap);
                    }
                })
                .build());
    }

    @Override
    public void init() {

    }

    public void queryFirstSendBagList() {
        // Resetting the cursor and requesting with "" starts from the first page; the success
        // handler then stores the next cursor.
        send_start="";
        querySendBagInfo("");
    }

    public void queryFirstReciveBagList() {
        // Same as queryFirstSendBagList, for the received list.
        receive_start ="";
        queryReciveBagInfo("");
    }

    public void queryMoreSendBagList() {
        // Resumes from the cursor stored by the last successful sent-list response; before any
        // response it is "", which requests the first page again.
        querySendBagInfo(send_start);
    }

    public void queryMoreReceiveBagList() {
        // Resumes the received list from receive_start, with the same behaviour before any
        // response as the sent list.
        queryReciveBagInfo(receive_start);
    }

    /**
     * 获取福袋列表，没有缓存时发起查询并返回null
     */
    public BagList getBagList() {
        Logger.info(TAG, "BagLogic::getBagList");
        // Once set, the cache is returned as is and never refreshed here. The first call returns
        // null, and the data arrives through BagCallback.BagListInfo. Calls made while that
        // fetch is still running do not start another.
        if(bagList != null) {
            return bagList;
        } else if (!bagListLoading) {
            bagListLoading = true;
            queryBagListInfo("");
        }
        return null;
    }

    /**
     * 获取福袋数据
     *
     * @param id 福袋id
     */
    public Bag getBagInfo(int id) {
        Logger.info(TAG, "BagLogic::getBagInfo");

        // Linear search returning the first bag with this id, or null when no catalogue is cached
        // or nothing matches.
        if (bagList != null) {
            for (Bag bag : bagList.getList()) {
                if (bag.getBagId() == id) {
                    return bag;
                }
            }
        }
        return null;
    }

    /**
     * 获取送出福袋的数量统计，没有缓存时发起查询并返回null
     */
    public BagCountList getBagCountList() {
        Logger.info(TAG, "BagLogic::getBagCountList");
        // There is no in-flight flag here, so each call made while bagCountList is null sends
        // another bag/count request; the result arrives through SendBagCountInfo observers.
        if(bagCountList != null) {
            return bagCountList;
        } else {
            querySendBagCountList();
        }
        return null;
    }
    
}
