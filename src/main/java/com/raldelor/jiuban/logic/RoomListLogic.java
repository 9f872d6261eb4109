/*
 * Loads the home-screen banner info and paged room lists, and reports results to RoomListCallback
 * observers through NotificationCenter. Banner info is cached with an expiry time and refreshed on
 * demand by getRoomListInfo. The tag lists keep one cursor and one list of already-seen room ids
 * per type; the location-sorted list keeps a single cursor and a single id list. Each "more"
 * request sends the seen ids as "room_ids" along with the cursor. A "first" call resets that
 * list's state before it requests, and release() wipes all list state.
 */
package com.raldelor.jiuban.logic;

import android.util.SparseArray;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.raldelor.jiuban.api.bean.Room;
import com.raldelor.jiuban.api.bean.RoomListInfo;
import com.raldelor.jiuban.api.bean.RoomListResult;
import com.raldelor.jiuban.base.AppConfig;
import com.raldelor.jiuban.common.http.GsonRequest;
import com.raldelor.jiuban.common.http.HttpManager;
import com.raldelor.jiuban.common.notification.NotificationCenter;
import com.raldelor.jiuban.logic.callback.RoomListCallback;
import com.raldelor.jiuban.ui.utils.ToolUtil;
import com.galnoro.common.commonUtils.log.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * 开播房间逻辑
 */
public class RoomListLogic extends BaseLogic{
    private static final String TAG = "RoomListLogic";
    /**
     * 1000 * 60 * 30 = 1,800,000 ms, which is added to the success time to get the moment cached
     * banner info goes stale.
     */
    private static final long TAG_EXPIRES_TIME = 1000 * 60 * 30;//主页标签过期时间(30分钟)
    private static final int COUNT = 12;//每页请求条数
    /**
     * Holds an expiry timestamp, not the fetch time: a success at time t stores t +
     * TAG_EXPIRES_TIME. It starts at 0, but getRoomListInfo checks roomListInfo for null first, so
     * the value only matters once info exists.
     */
    private long lastTime;//标签更新时间
    private RoomListInfo roomListInfo;//主页标签缓存
    /**
     * Cursor for the location-sorted list. It is set only by queryRoomListEx responses and reset
     * by queryRoomListFirstEx and release().
     */
    private String mStart = "";//WEB经过地理位置排序的翻页index
    /**
     * Keyed by the tag type id. A missing key and "" both mean the next request is a first page.
     */
    private SparseArray<String> startMap = new SparseArray<String>();//所有页面的翻页index
    /**
     * Room ids already received for each type, in arrival order and without duplicates. They are
     * joined with ',' and sent as "room_ids" on more requests.
     */
    private SparseArray<List<Long>> roomMap = new SparseArray<>();//所有页面房间缓存
    /**
     * Room ids already received by the location-sorted list. Recommended rooms skipped on the
     * first page are not included.
     */
    private List<Long> roomIds = new ArrayList<>();//地理位置排序本地缓存列表

    /**
     * Clears all list state but not the banner cache or its expiry. Responses still in flight
     * after this skip roomMap, but they still write startMap and mStart, and the location list
     * still appends to roomIds.
     */
    public void release(){
        roomMap.clear();
        startMap.clear();
        roomIds.clear();
        mStart = "";
    }

    public RoomListLogic(){
        lastTime=0;
    }

    /**
     * 查询主界面开播信息
     */
    public void queryRoomListInfo(){
        Logger.info(TAG, "RoomListLogic::queryRoomListInfo");
        HttpManager.request(
                new GsonRequest.RequestBuilder<RoomListInfo>()
                        .clazz(RoomListInfo.class)
                        .addParams("_key", this.getKey())
                        .url(getUrl("banner"))
                        .errorListener(new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                Logger.error(TAG, error);
                                // On failure, a cached banner is delivered even if it has expired,
                                // so observers get the last good data. onMainInfoFailed fires only
                                // when there is no cache at all.
                                if (roomListInfo != null) {
                                    NotificationCenter.INSTANCE.getObserver(RoomListCallback.MainInfo.class)
                                            .onMainInfo(roomListInfo);
                                } else {
                                    NotificationCenter.INSTANCE.getObserver(RoomListCallback.MainInfo.class)
                                            .onMainInfoFailed();
                                }
                            }
                        })
                        .successListener(new Response.Listener<RoomListInfo>() {
                            @Override
                            public void onResponse(RoomListInfo info) {
                                Logger.info(TAG, "query room list success.");
                                roomListInfo = info;
                                // The expiry is set before observers are notified, so a
                                // getRoomListInfo call from inside an observer returns the new
                                // cache instead of starting another request.
                                lastTime = System.currentTimeMillis() + TAG_EXPIRES_TIME;
                                NotificationCenter.INSTANCE.getObserver(RoomListCallback.MainInfo.class)
                                        .onMainInfo(RoomListLogic.this.roomListInfo);
                            }
                        })
                        .build()
        );
    }

    /**
     * 获取房间列表数据
     * @return
     */
    public RoomListInfo getRoomListInfo(){
        // Returns cached info only while it has not expired. Otherwise it starts a request and
        // returns null, and the data arrives later through the MainInfo observer; each call that
        // returns null issues its own request.
        if( roomListInfo == null ){
            queryRoomListInfo();
            return null;
        }else{
            if(System.currentTimeMillis() > lastTime){
                queryRoomListInfo();
                return null;
            }else {
                return roomListInfo;
            }
        }
    }

    /**
     * "type" selects the per-type state in roomMap and startMap and is passed to observers along
     * with category. An empty start marks a first page for both error and success reporting.
     */
    private void queryRoomList(final String start, final int type, final String roomIdsStr, final int category){
        Logger.info(TAG, "RoomListLogic::queryRoomList start: %s", start);
        HttpManager.request(
                new GsonRequest.RequestBuilder<RoomListResult>()
                        .clazz(RoomListResult.class)
                        .addParams("_key", this.getKey())
                        .addParams("type_id", String.valueOf(type))
                        .addParams("room_ids", roomIdsStr)
                        .addParams("start", start)
                        .addParams("count", String.valueOf(COUNT))
                        .addParams("category", String.valueOf(category))
                        .url(getUrl("room/tag/index"))
                        .errorListener(new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                Logger.error(TAG, error);
                                // First versus more is decided by the cursor this request was sent
                                // with, not by the current startMap entry.
                                if( start.length() == 0 ){
                                    NotificationCenter.INSTANCE.getObserver(RoomListCallback.LoadRoomList.class)
                                            .onLoadFirstError(error.getMessage(),type);
                                }else{
                                    NotificationCenter.INSTANCE.getObserver(RoomListCallback.LoadRoomList.class)
                                            .onLoadMoreError(error.getMessage(), type);
                                }

                            }
                        })
                        .successListener(new Response.Listener<RoomListResult>() {
                            @Override
                            public void onResponse(RoomListResult result) {
                                Logger.info(TAG, "query room list success.");
                                boolean more = false;
                                // Only a "more" value of exactly 1 signals further pages; 0 or any
                                // other value is treated as the end of the list.
                                if( result.getRooms().getMore() == 1){
                                    more = true;
                                }
                                for( Room room : result.getRooms().getList() ){
                                    // queryFirstRoomList and queryMoreRoomList create the list for
                                    // this type before sending; it is missing if release() ran
                                    // since. Each id is appended once, in arrival order.
                                    if( roomMap.get(type) != null && !roomMap.get(type).contains(room.getRoomID()) ){
                                        roomMap.get(type).add(room.getRoomID());
                                    }
                                }
                                if( start.length() == 0 ){
                                    NotificationCenter.INSTANCE.getObserver(RoomListCallback.LoadRoomList.class)
                                            .onLoadFirstFinished(result, type, category, more);
                                }else{
                                    NotificationCenter.INSTANCE.getObserver(RoomListCallback.LoadRoomList.class)
                                            .onLoadMoreFinished(result, type, category, more);
                                }
                                // The cursor is stored after observers are notified, so an
                                // observer that calls queryMoreRoomList synchronously from
                                // onLoad*Finished still sends the previous cursor.
                                startMap.put(type,result.getRooms().getStart());
                            }
                        })
                        .build()
        );
    }

    /**
     * Resets this type's cursor to "" and empties its id list, reusing the same list object, so
     * the request carries no exclusions. Other types keep their state.
     */
    public void queryFirstRoomList(int type, int category){
        startMap.put(type,"");
        if( roomMap.get(type) == null ){
            roomMap.put(type, new ArrayList<Long>());
        }else{
            roomMap.get(type).clear();
        }
        queryRoomList("", type, "", category);
    }

    public void queryMoreRoomList(int type, int category){
        // These defaults cover a type that was never loaded: a more call then sends start "" with
        // no room ids, and the result is reported through the first-page callbacks.
        if( roomMap.get(type) == null ){
            roomMap.put(type, new ArrayList<Long>());
        }
        if( startMap.get(type) == null ){
            startMap.put(type,"");
        }
        // Sends every id seen so far for this type, rendered by ToolUtil.listToString with ',' as
        // the separator.
        String roomIds = ToolUtil.listToString(roomMap.get(type), ',');
        queryRoomList(startMap.get(type), type, roomIds, category);
    }

    /**
     * 地理位置房间列表
     * @param start
     * @param roomIdsStr
     * @param lat
     * @param lng
     */
    private void queryRoomListEx(final String start, String roomIdsStr,final int lat,final int lng){
        // Location-sorted list: lat and lng arrive as ints and are sent as their decimal text,
        // together with the app's API version. Results are reported with type 0 and category 0, so
        // they share the tag-list callbacks under type 0.
        Logger.info(TAG, "RoomListLogic::queryRoomListEx start: %s lat:%d lng:%d", start,lat,lng);

        HttpManager.request(
                new GsonRequest.RequestBuilder<RoomListResult>()
                        .clazz(RoomListResult.class)
                        .addParams("_key", this.getKey())
                        .addParams("lat", String.valueOf(lat))
                        .addParams("lng", String.valueOf(lng))
                        .addParams("api_version", AppConfig.getApiVersion())
                        .addParams("start", start)
                        .addParams("count", String.valueOf(COUNT))
                        .addParams("room_ids", roomIdsStr)
                        .url(getUrl("room/list/v2"))
                        .errorListener(new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                Logger.error(TAG, error);
                                if( start.length() == 0 ){
                                    NotificationCenter.INSTANCE.getObserver(RoomListCallback.LoadRoomList.class)
                                            .onLoadFirstError(error.getMessage(),0);
                                }else{
                                    NotificationCenter.INSTANCE.getObserver(RoomListCallback.LoadRoomList.class)
                                            .onLoadMoreError(error.getMessage(),0);
                                }

                            }
                        })
                        .successListener(new Response.Listener<RoomListResult>() {
                            @Override
                            public void onResponse(RoomListResult result) {
                                Logger.info(TAG, "RoomListLogic::queryRoomListEx query room list success.");
                                int count = 0;
                                boolean more = false;
                                if( result.getRooms().getMore() == 1){
                                    more = true;
                                }
                                //第一页中，位置1-4上的推荐房间既不计数也不加入本地缓存列表
                                for( Room room : result.getRooms().getList() ){
                                    // Trace of a first page [A, R1, R2, B] where R1 and R2 are
                                    // recommended: A is checked at count 0 and counted, so count
                                    // becomes 1. R1 and R2 are skipped at count 1, which leaves
                                    // count unchanged. B is counted at 1, making count 2. The
                                    // first room is never skipped, and later pages skip nothing.
                                    if( start.length() == 0 && count > 0 && count < 5 && room.getIsRecommended() == 1){
                                        continue;
                                    }
                                    count++;
                                    // Duplicates across pages are dropped, so roomIds keeps one
                                    // entry per room in arrival order.
                                    if( !roomIds.contains(room.getRoomID()) ){
                                        roomIds.add(room.getRoomID());
                                    }
                                }
                                if( start.length() == 0 ){
                                    NotificationCenter.INSTANCE.getObserver(RoomListCallback.LoadRoomList.class)
                                            .onLoadFirstFinished(result, 0, 0, more);
                                }else{
                                    NotificationCenter.INSTANCE.getObserver(RoomListCallback.LoadRoomList.class)
                                            .onLoadMoreFinished(result, 0, 0, more);
                                }
                                // Written after observers are notified, the same as startMap in
                                // queryRoomList.
                                mStart = result.getRooms().getStart();
                            }
                        })
                        .build()
        );
    }

    /**
     *地理位置排序列表，第一页
     *
     */
    public void queryRoomListFirstEx(int lat ,int lng){
        // Clears the cursor and the seen ids before the request, so the first page goes out with
        // empty "start" and "room_ids".
        mStart = "";
        roomIds.clear();
        queryRoomListEx(mStart, "",lat,lng);
    }

    /**
     *地理位置排序列表，下一页
     *
     */
    public void queryRoomListMoreEx(int lat ,int lng){
        // Sends the cursor and the ids seen on earlier location pages. lat and lng are not stored
        // here, so the caller supplies them again.
        queryRoomListEx(mStart,ToolUtil.listToString(roomIds, ','),lat,lng);
    }


    /**
     * 明星房
     * @param start
     * @param count
     * @param roomIds
     */
    public void queryStarRoomList(final String start, final String count,
                                  String roomIds){
        // Keeps no cursor or id state: the caller supplies start, count and the ids to exclude.
        // Both outcomes go to the LoadStarRoom observer, with no split between first and later
        // pages.
        Logger.info(TAG, "RoomListLogic::queryStarRoomList start: %s", start);
        HttpManager.request(
                new GsonRequest.RequestBuilder<RoomListResult>()
                        .clazz(RoomListResult.class)
                        .addParams("_key", this.getKey())
                        .addParams("room_ids", roomIds)
                        .addParams("start", start)
                        .addParams("count", count)
                        .url(getUrl("room/recommended/list"))
                        .errorListener(new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                Logger.error(TAG, error);
                                NotificationCenter.INSTANCE.getObserver(RoomListCallback.LoadStarRoom.class)
                                        .onLoadStarRoomFailed(error.getMessage());
                            }
                        })
                        .successListener(new Response.Listener<RoomListResult>() {
                            @Override
                            public void onResponse(RoomListResult result) {
                                Logger.info(TAG, "query star room list success.");
                                NotificationCenter.INSTANCE.getObserver(RoomListCallback.LoadStarRoom.class)
                                        .onLoadStarRoomSuccess(result);
                            }
                        })
                        .build()
        );
    }


    @Override
    public void init() {

    }
}
