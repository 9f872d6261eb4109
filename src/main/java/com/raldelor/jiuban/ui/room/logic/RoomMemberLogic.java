/*
 * Sends HTTP requests for a room's contribution rank, its paged member and manager lists, and
 * setting or deleting a member's room level. Each result goes to an observer taken from
 * NotificationCenter, so no method returns data. Each paged list keeps its own cursor string. The
 * "first" entry point clears the cursor and sends an empty start, a successful reply stores the
 * start the server returns, and the "more" entry point sends that stored value back. An empty
 * start marks the reply as a refresh. A member's level and gender are also mapped to a badge
 * drawable id.
 */
package com.raldelor.jiuban.ui.room.logic;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.raldelor.jiuban.R;
import com.raldelor.jiuban.api.bean.HttpResult;
import com.raldelor.jiuban.api.bean.RoomMember;
import com.raldelor.jiuban.api.bean.RoomMemberList;
import com.raldelor.jiuban.api.bean.RoomRankResult;
import com.raldelor.jiuban.common.http.GsonRequest;
import com.raldelor.jiuban.common.http.HttpManager;
import com.raldelor.jiuban.common.notification.NotificationCenter;
import com.raldelor.jiuban.logic.BaseLogic;
import com.raldelor.jiuban.ui.room.logic.core.RoomLogic;
import com.galnoro.common.commonUtils.log.Logger;

public class RoomMemberLogic extends BaseLogic {
    private static final String TAG = "RoomMemberLogic";
    /**
     * Page size, sent as "count" by both the member-list query and the manager-list query.
     */
    private static final int COUNT = 24;

    /**
     * Cursor for the member list. "" asks for the first page. It changes only on success, so after
     * a failed load-more the next "more" call sends the same start again.
     */
    private String roomMemberStart = "";
    /**
     * Cursor for the manager list, kept apart from roomMemberStart so the two lists page
     * independently.
     */
    private String roomManagerStart = "";

    /**
     * Not paged, so it keeps no cursor. The reply is parsed as RoomRankResult and passed whole to
     * the RoomRankInfoResult observer.
     */
    public void queryRoomRankList(final long roomId) {
        Logger.info(TAG, "RoomMemberLogic::queryRoomRankList roomId%d", roomId);

        HttpManager.request( new GsonRequest.RequestBuilder<RoomRankResult>()
                .clazz(RoomRankResult.class)
                .addParams("_key", getKey())
                .addParams("room_id", String.valueOf(roomId))
                .url(getUrl("room/contribution/rank"))
                .errorListener(new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Logger.error(TAG, error);
                        // The observer gets no error detail; the VolleyError is only logged.
                        NotificationCenter.INSTANCE.getObserver(RoomMemberCallback.RoomRankInfoResult.class).onRoomRankInfoFailed();
                    }
                })
                .successListener(new Response.Listener<RoomRankResult>() {
                    @Override
                    public void onResponse(RoomRankResult response) {
                        Logger.info(TAG, "RoomMemberLogic::queryRoomRankList success.");
                        NotificationCenter.INSTANCE.getObserver(RoomMemberCallback.RoomRankInfoResult.class).onRoomRankInfoSuccess(response);
                    }
                })
                .build());
    }

    /**
     * Shared worker for both member-list entry points. start is the paging cursor, and an empty
     * start tells the observers this is a refresh rather than an appended page.
     */
    private void queryRoomMemberList(final String start, final long roomId) {
        Logger.info(TAG, "RoomMemberLogic::queryRoomMemberList start: %s roomId%d", start, roomId);

        HttpManager.request( new GsonRequest.RequestBuilder<RoomMemberList>()
                        .clazz(RoomMemberList.class)
                        .addParams("_key", getKey())
                        .addParams("start", start)
                        .addParams("count", String.valueOf(COUNT))
                        .addParams("room_id", String.valueOf(roomId))
                        .url(getUrl("room/user/list"))
                        .errorListener(new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                Logger.error(TAG, error);
                                // A failure is also tagged as refresh or load-more, so the
                                // observer knows which request failed.
                                final boolean isRefresh = (start.length() == 0) ? true : false;
                                NotificationCenter.INSTANCE.getObserver(RoomMemberCallback.RoomMemberResult.class).onRoomMemberListFail(isRefresh);
                            }
                        })
                        .successListener(new Response.Listener<RoomMemberList>() {
                            @Override
                            public void onResponse(RoomMemberList response) {
                                Logger.info(TAG, "RoomMemberLogic::queryRoomMemberList success.");
                                // Only a more value of exactly 1 means another page exists; 0 or
                                // any other value ends paging.
                                final boolean isMore = (response.getMore() == 1) ? true : false;
                                final boolean isRefresh = (start.length() == 0) ? true : false;
                                // Observers run before the cursor is stored below, so a load-more
                                // started from inside onRoomMemberListInfo would still send the
                                // previous start.
                                NotificationCenter.INSTANCE.getObserver(RoomMemberCallback.RoomMemberResult.class).onRoomMemberListInfo(response, isRefresh, isMore);
                                // The server's start becomes the cursor that
                                // queryMoreRoomMemberList sends next.
                                roomMemberStart = response.getStart();
                            }
                        })
                        .build());
    }

    /**
     * Clears the cursor before the request. If queryMoreRoomMemberList runs before this reply
     * arrives, it also sends "" and its reply is flagged as a refresh.
     */
    public void queryFirstRoomMemberList(final long roomId) {
        roomMemberStart = "";
        queryRoomMemberList("", roomId);
    }

    /**
     * Sends whatever cursor the last successful member-list reply left. Before any success it is
     * "", so the reply counts as a refresh.
     */
    public void queryMoreRoomMemberList(final long roomId) {
        queryRoomMemberList(roomMemberStart, roomId);
    }

    /**
     * Same paging scheme as queryRoomMemberList, but it calls room/userlevel/list, reports to
     * RoomManagerResult and uses its own cursor.
     */
    private void queryRoomManagerInfo(final String start, final long roomId) {
        Logger.info(TAG, "RoomMemberLogic::queryRoomManagerInfo start: %s roomId%d", start, roomId);

        HttpManager.request( new GsonRequest.RequestBuilder<RoomMemberList>()
                        .clazz(RoomMemberList.class)
                        .addParams("_key", getKey())
                        .addParams("start", start)
                        .addParams("count", String.valueOf(COUNT))
                        .addParams("room_id", String.valueOf(roomId))
                        .url(getUrl("room/userlevel/list"))
                        .errorListener(new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                // Only the error message is logged here, not the whole error
                                // object.
                                Logger.error(TAG, "RoomMemberLogic::queryRoomManagerInfo. msg: %s", error.getMessage());
                                final boolean isRefresh = (start.length() == 0) ? true : false;
                                NotificationCenter.INSTANCE.getObserver(RoomMemberCallback.RoomManagerResult.class).onRoomManagerInfoFail(isRefresh);
                            }
                        })
                        .successListener(new Response.Listener<RoomMemberList>() {
                            @Override
                            public void onResponse(RoomMemberList response) {
                                Logger.info(TAG, "RoomMemberLogic::queryRoomManagerInfo success.");
                                // Same rule as the member list: only 1 means more pages remain.
                                final boolean isMore = (response.getMore() == 1) ? true : false;
                                final boolean isRefresh = (start.length() == 0) ? true : false;
                                NotificationCenter.INSTANCE.getObserver(RoomMemberCallback.RoomManagerResult.class).onRoomManagerInfoSuccess(response, isRefresh, isMore);
                                // Stored after observers run, as in the member list.
                                roomManagerStart = response.getStart();
                            }
                        })
                        .build());
    }

    /**
     * Resets the manager cursor and asks for the first page, which the reply flags as a refresh.
     */
    public void queryFirstRoomManagerInfo(final long roomId) {
        roomManagerStart = "";
        queryRoomManagerInfo("", roomId);
    }

    /**
     * Continues the manager list from the start stored by the last successful manager reply.
     */
    public void queryMoreManagerInfo(final long roomId) {
        queryRoomManagerInfo(roomManagerStart, roomId);
    }

    /**
     * memberType is never sent to the server. It only comes back unchanged to the
     * SetMemberLevelResult observer on both success and failure. Success fires for any reply that
     * parses as HttpResult, because the body is not inspected here.
     */
    public void setRoomMemberLevel(final long roomId, final long userId, final int level, final int memberType) {
        Logger.info(TAG, "RoomMemberLogic::setRoomMemberLevel roomId: %d userId: %d level: %d", roomId, userId, level);

        HttpManager.request( new GsonRequest.RequestBuilder<HttpResult>()
                .clazz(HttpResult.class)
                .addParams("_key", getKey())
                .addParams("room_id", String.valueOf(roomId))
                .addParams("user_id", String.valueOf(userId))
                .addParams("room_user_level", String.valueOf(level))
                .url(getUrl("room/userlevel/set"))
                .errorListener(new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Logger.error(TAG, "RoomMemberLogic::setRoomMemberLevel. msg: %s", error.getMessage());
                        NotificationCenter.INSTANCE.getObserver(RoomMemberCallback.SetMemberLevelResult.class).onSetMemberLevelFail(memberType);
                    }
                })
                .successListener(new Response.Listener<HttpResult>() {
                    @Override
                    public void onResponse(HttpResult response) {
                        Logger.info(TAG, "RoomMemberLogic::setRoomMemberLevel success.");
                        // On success, roomId, userId and level are echoed back so the observer can
                        // update its local data without a new query.
                        NotificationCenter.INSTANCE.getObserver(RoomMemberCallback.SetMemberLevelResult.class).onSetMemberLevelSuccess(roomId, userId, level, memberType);
                    }
                })
                .build());
    }

    /**
     * Same request shape as setRoomMemberLevel but on room/userlevel/delete. The level being
     * removed is still sent as room_user_level, and memberType is echoed to
     * DelRoomMemberLevelResult in the same way.
     */
    public void deleteRoomMemberLevel(final long roomId, final long userId, final int level, final int memberType) {
        Logger.info(TAG, "RoomMemberLogic::deleteRoomMemberLevel roomId: %d userId: %d level: %d", roomId, userId, level);

        HttpManager.request( new GsonRequest.RequestBuilder<HttpResult>()
                .clazz(HttpResult.class)
                .addParams("_key", getKey())
                .addParams("room_id", String.valueOf(roomId))
                .addParams("user_id", String.valueOf(userId))
                .addParams("room_user_level", String.valueOf(level))
                .url(getUrl("room/userlevel/delete"))
                .errorListener(new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Logger.error(TAG, "RoomMemberLogic::deleteRoomMemberLevel. msg: %s", error.getMessage());
                        NotificationCenter.INSTANCE.getObserver(RoomMemberCallback.DelRoomMemberLevelResult.class).onDelMemberLevelFail(memberType);
                    }
                })
                .successListener(new Response.Listener<HttpResult>() {
                    @Override
                    public void onResponse(HttpResult response) {
                        Logger.info(TAG, "RoomMemberLogic::deleteRoomMemberLevel success.");
                        NotificationCenter.INSTANCE.getObserver(RoomMemberCallback.DelRoomMemberLevelResult.class).onDelMemberLevelSuccess(roomId, userId, level, memberType);
                    }
                })
                .build());
    }

    /**
     * Returns a drawable id, or -1 when there is no badge: a null member, a null user, or a
     * roomlevel that is not 2, 3 or 4 when isOW is false.
     */
    public int getRoomMemberLevelIcon(final RoomMember member) {
        if(member == null)
            return -1;
        if(member.getUser() == null)
            return -1;

        // isOW is checked first, so its icon wins over any roomlevel. For example, a user with
        // roomlevel 3 for whom isOW is true gets ic_room_ow.
        if(RoomLogic.getInstance().isOW(member.getUser().getUserID())) {
            // 房主
            return R.drawable.ic_room_ow;

        }else if(member.getRoomlevel() == 2) {
            // 副房主
            if( member.getUser().getGender() == 0) {
                // Gender 0 picks the male icon, and any other gender value picks the female icon.
                // Levels 3 and 4 below use the same rule.
                return R.drawable.ic_room_vp_male;
            }else {
                return R.drawable.ic_room_vp_female;
            }

        }else if(member.getRoomlevel() == 3) {
            // 管理员
            if( member.getUser().getGender() == 0) {
                return R.drawable.ic_room_admin_male;
            }else {
                return R.drawable.ic_room_admin_female;
            }

        }else if(member.getRoomlevel() == 4) {
            // vip
            if( member.getUser().getGender() == 0) {
                return R.drawable.ic_room_vip_male;
            }else {
                return R.drawable.ic_room_vip_female;
            }
        }
        // Callers must treat -1 as "no icon", not as a resource id.
        return -1;
    }

    /**
     * Nothing to set up; all state lives in the two cursor fields.
     */
    @Override
    public void init() {

    }
}
