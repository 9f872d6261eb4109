/*
 * Fetches the user's backpack gifts page by page from user/backpack into an in-memory list, and
 * sends backpack gifts to other users through send/backpack/gift. queryBackpackListInfo calls
 * itself with the server's cursor while a response says more pages exist. It merges each page into
 * backpackList and notifies GiftListInfo observers after every page. sendGift reports its outcome
 * through toasts and SendGift observers. It then looks the gift up by id in that cached list to
 * name it in an analytics event, so the event is only reported after a list has been loaded.
 */
package com.raldelor.jiuban.logic;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.raldelor.jiuban.R;
import com.raldelor.jiuban.api.bean.BackpackGift;
import com.raldelor.jiuban.api.bean.BackpackGiftList;
import com.raldelor.jiuban.api.bean.GiftCountList;
import com.raldelor.jiuban.api.bean.SendGiftResult;
import com.raldelor.jiuban.common.http.GsonRequest;
import com.raldelor.jiuban.common.http.HttpManager;
import com.raldelor.jiuban.common.notification.NotificationCenter;
import com.raldelor.jiuban.common.util.NumberUtils;
import com.raldelor.jiuban.logic.callback.BackpackGiftCallback;
import com.galnoro.common.commonUtils.log.Logger;
import com.galnoro.common.commonUtils.uiUtils.ToastHelper;
import com.galnoro.report.ReportHelp;

import java.util.HashMap;
import java.util.List;

/**
 * 背包礼物
 *
 */
public class BackpackGiftLogic extends BaseLogic {

    private static String TAG = "GiftLogic";

    /**
     * Page size sent as the count parameter on every backpack list request.
     */
    private static final int COUNT = 30;

    /**
     * Cached backpack list: null until a first page arrives, replaced by each first page and
     * extended by each later page.
     */
    private BackpackGiftList backpackList;
    
    private GiftCountList giftCountList;
    private String send_start = "";
    private String receive_start = "";

    /**
     * 查询背包礼物列表，有更多数据时继续查询下一页
     */
    public void queryBackpackListInfo(final String start) {
        Logger.info(TAG, "GiftLogic::queryBackpackListInfo");

        // The start cursor is sent exactly as given; the success handler converts it to a number
        // only to decide between replacing and merging.
        HttpManager.request(new GsonRequest.RequestBuilder<BackpackGiftList>()
                .clazz(BackpackGiftList.class)
                .addParams("_key", getKey())
                .addParams("start", start)
                .addParams("count", String.valueOf(COUNT))
                .url(getUrl("user/backpack"))
                .errorListener(new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Logger.error(BackpackGiftLogic.this, error);
                        // Only a failure notice goes out: the cached list keeps its previous
                        // pages, and a paging chain stops at the page that failed.
                        NotificationCenter.INSTANCE.getObserver(BackpackGiftCallback.GiftListInfo.class).OnBackpackGiftListInfoFail();
                    }
                })
                .successListener(new Response.Listener<BackpackGiftList>() {
                    @Override
                    public void onResponse(BackpackGiftList response) {
                        Logger.info(TAG, "GiftLogic::queryBackpackListInfo success.");
                        //更新本地缓存数据
                        synchronized (this) {
                            // Example: getBackpackList sends start "", which converts to the
                            // fallback 0, so the response replaces the cache; if it reports more=1
                            // and start "30", the follow-up call sends "30", which is non-zero, so
                            // its items are appended and the cache takes that page's more flag and
                            // cursor. The merge branch relies on backpackList having been set by
                            // an earlier first page.
                            if (NumberUtils.toInt(start, 0) != 0) {  //第一页直接使用,游标不为0的合并
                                // Items are appended to the cached list object itself, and setList
                                // stores that same list back.
                                List<BackpackGift> list = backpackList.getList();
                                list.addAll(response.getList());
                                backpackList.setList(list);
                                backpackList.setMore(response.getMore());
                                backpackList.setStart(response.getStart());    //取游标
                            } else {
                                backpackList = response;
                            }
                            // Any non-zero more flag chains another request with the returned
                            // cursor, so one first-page call loads every page, one request at a
                            // time.
                            if (response.getMore() != 0) {
                                queryBackpackListInfo(response.getStart());
                            }
                        }
                        //更新界面数据
                        NotificationCenter.INSTANCE.getObserver(BackpackGiftCallback.GiftListInfo.class).OnBackpackGiftListInfo(backpackList);
                        // The cache stays for getGiftInfo until the next first page replaces it.
                    }
                })
                .build());
    }

    /**
     * 赠送礼物
     *
     * @param userId 用户id
     * @param giftId 礼物id
     * @param count 数量
     */
    public void sendGift(long userId, final int giftId, int count) {
        Logger.info(TAG, "GiftLogic::sendGift");

        HttpManager.request(new GsonRequest.RequestBuilder<SendGiftResult>()
                .clazz(SendGiftResult.class)
                .addParams("_key", getKey())
                .addParams("receiveUserID", String.valueOf(userId))
                .addParams("giftID", String.valueOf(giftId))
                .addParams("number", String.valueOf(count))
                .url(getUrl("send/backpack/gift"))
                .errorListener(new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Logger.error(TAG,error);
                        // Yields the server's "code" field, or -1 when there is no response body
                        // or it can't be parsed.
                        int errorCode = getErrorCode(error);
                        // 104 gets its own toast string; any other code, including -1, gets the
                        // generic failure toast, and observers receive the code in both cases.
                        if (errorCode == 104) {// 余额不足
                            ToastHelper.toastBottom(getContext(),R.string.gift_send_not_enough_money);
                        } else {
                            ToastHelper.toastBottom(getContext(),R.string.gift_send_failed);
                        }
                        NotificationCenter.INSTANCE.getObserver(BackpackGiftCallback.SendGift.class).OnSendBackpackGiftFail(errorCode);
                    }
                })
                .successListener(new Response.Listener<SendGiftResult>() {
                    @Override
                    public void onResponse(SendGiftResult response) {
                        // Toast choice: gold and growth both positive shows both values; gold
                        // positive alone shows only gold; a null reward or zero gold shows the
                        // plain success text, even if growth is positive. Example: gold 10 and
                        // growth 0 takes the second branch.
                        if (null!=response.getReward()&&response.getReward().getGold()>0&&response.getReward().getGrowth()>0){
                            ToastHelper.toastBottom(getContext(), getString(R.string.gfit_send_success_2,
                                    response.getReward().getGold(), response.getReward().getGrowth()));
                        }else if (null!=response.getReward()&&response.getReward().getGold()>0){
                            ToastHelper.toastBottom(getContext(), getString(R.string.gift_send_success_1, response.getReward().getGold()));
                        }else {
                            ToastHelper.toastBottom(getContext(), R.string.gift_send_success);
                        }

                        // Observers hear of the success before the analytics lookup, so they are
                        // notified even when the gift can't be found.
                        NotificationCenter.INSTANCE.getObserver(BackpackGiftCallback.SendGift.class).OnSendBackpackGiftSuccess();
                        // Reads the cached backpack list; if none is loaded yet or it lacks this
                        // id, the method returns without reporting the event.
                        final BackpackGift info = getGiftInfo(giftId);
                        if(null == info){
                            return;
                        }
                        HashMap<String,String> eventMap = new HashMap<>();
                        eventMap.put("name",info.getGiftName());
                        eventMap.put("count",String.valueOf(count));
                        // The event carries the gift name and the requested quantity, both as
                        // strings.
                        ReportHelp.onEvent(getContext(),"send_gift_success",eventMap);
                    }
                })
                .build());
    }

    /**
     * 请求刷新背包数据，结果通过回调返回
     */
    public BackpackGiftList getBackpackList() {
        Logger.info(TAG, "GiftLogic::getGiftList");
        // Each call starts a fresh first-page load and its own paging chain, even if one is
        // already running; the method then returns null, and the list reaches callers only through
        // GiftListInfo observers.
        queryBackpackListInfo("");
        return null;
    }

    /**
     * 获取礼物数据
     *
     * @param id 礼物id
     */
    public BackpackGift getGiftInfo(int id) {
        Logger.info(TAG, "GiftLogic::getGiftInfo");

        // Linear search returning the first gift with this id, or null when no list is cached or
        // nothing matches.
        if (backpackList != null) {
            for (BackpackGift gift : backpackList.getList()) {
                if (gift.getGiftId() == id) {
                    return gift;
                }
            }
        }
        return null;
    }

    @Override
    public void init() {

    }
}
