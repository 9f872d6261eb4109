/*
 * Builds requests for a location-based recommended-room list, paged by a stored cursor, and for a
 * lookup by one id. Outcomes are reported to SearchCallback observers through NotificationCenter.
 * init() must run before a recommended-room query, because it fetches the LBSInfoLogic that
 * supplies latitude and longitude.
 */
package com.raldelor.jiuban.logic;

import android.text.TextUtils;

import com.raldelor.jiuban.api.bean.RecommedRoomList;
import com.raldelor.jiuban.api.bean.SearchResult;
import com.raldelor.jiuban.common.notification.NotificationCenter;
import com.raldelor.jiuban.logic.callback.SearchCallback;
import com.galnoro.common.commonUtils.log.Logger;
import com.galnoro.httpbase.RequestBuilder;
import com.galnoro.httpbase.event.HttpErrorEvent;
import com.galnoro.httpbase.event.HttpSuccessEvent;

public class SearchLogic extends BaseLogic {
    private static final String TAG = "SearchLogic";
    /**
     * Page size sent as "count" for recommended rooms.
     */
    private static final int COUNT = 24;
    private LBSInfoLogic lbsInfoLogic;
    /**
     * Cursor from the last successful recommended-room response; queryFirstRecommendRooms resets
     * it to "".
     */
    private String recommendStart = "";

    @Override
    public void init() {
        // Until init() runs, this field is null.
        lbsInfoLogic = getLogic(LBSInfoLogic.class);

    }

    private void queryRecommendRooms(final String start){
        Logger.info(TAG, "SearchLogic::queryRecommendRooms");

        final RequestBuilder<RecommedRoomList> builder = new RequestBuilder();

        // Latitude and longitude are read when the request is built, not when the response
        // arrives.
        builder.addParams("_key", this.getKey())
                .addParams("lat", String.valueOf(lbsInfoLogic.getLat()))
                .addParams("lng", String.valueOf(lbsInfoLogic.getLng()))
                .addParams("start", start)
                .addParams("count", String.valueOf(COUNT))
                .url(getUrl("search/default"))
                .errorListener(new HttpErrorEvent() {
                    @Override
                    public void onError(String msg, String debug, int code) {
                        Logger.error(TAG, "SearchLogic::queryRecommendRooms errMsg: " + msg);
                        // An empty start marks a refresh, and observers receive this flag on both
                        // the failure and success paths.
                        boolean refresh = TextUtils.isEmpty(start);
                        NotificationCenter.INSTANCE.getObserver(SearchCallback.RecommendRoomsResult.class)
                                .onRecoomendRoomsFailed(refresh);
                    }
                })
                .successListener(new HttpSuccessEvent<RecommedRoomList>() {
                    @Override
                    public void onSuccess(RecommedRoomList result, String msg, int count) {
                        Logger.info(TAG, "GameGroupLogic::queryGameList success.");
                        boolean refresh = TextUtils.isEmpty(start);
                        // Only a "more" value of 1 means there are further pages.
                        boolean hasMore = result.getMore() == 1;
                        // Saved before observers are notified, so a more request made from inside
                        // the observer already uses the new cursor.
                        recommendStart = result.getStart();
                        NotificationCenter.INSTANCE.getObserver(SearchCallback.RecommendRoomsResult.class)
                                .onRecommendRoomsSuccess(result.getRoomList(),refresh,hasMore);
                    }
                })
                .build();

    }


    /**
     *  获取推荐房间第一页
     */
    public void queryFirstRecommendRooms(){
        // Until a response arrives, queryMoreRecommendRooms also sends "" and so asks for the
        // first page again.
        recommendStart = "";
        queryRecommendRooms(recommendStart);
    }

    public void queryMoreRecommendRooms(){
        queryRecommendRooms(recommendStart);
    }

    public void search(long id){
        Logger.info(TAG, "SearchLogic::search uid: %d",id);

        final RequestBuilder<SearchResult> builder = new RequestBuilder();

        // The id is sent as its decimal text, and results go to the SearchResultInfo observer with
        // no paging state.
        builder.addParams("_key", this.getKey())
                .addParams("id", String.valueOf(id))
                .url(getUrl("search"))
                .errorListener(new HttpErrorEvent() {
                    @Override
                    public void onError(String msg, String debug, int code) {
                        Logger.error(TAG, "SearchLogic::queryRecommendRooms errMsg: " + msg);
                        NotificationCenter.INSTANCE.getObserver(SearchCallback.SearchResultInfo.class)
                                .onSearchResultFailed();
                    }
                })
                .successListener(new HttpSuccessEvent<SearchResult>() {
                    @Override
                    public void onSuccess(SearchResult result, String msg, int count) {
                        Logger.info(TAG, "GameGroupLogic::queryGameList success.");
                        NotificationCenter.INSTANCE.getObserver(SearchCallback.SearchResultInfo.class)
                                .onSearchResultSuccess(result);
                    }
                })
                .build();
    }
}
