/*
 * Fetches paged follower, following, friend and followed-live lists from the server, sends follow
 * and unfollow requests, and reports each outcome to RelationCallback observers through
 * NotificationCenter. Each list has a public "first" method that passes an empty cursor and a
 * "more" method that passes the cursor saved from that list's last successful response. The
 * success listener overwrites the cursor before notifying observers. A failure leaves the cursor
 * as it was, so the next "more" call asks for the same page again. Requests are asynchronous, so a
 * "more" call made before the previous response arrives still uses the older cursor.
 */
package com.raldelor.jiuban.logic;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.raldelor.jiuban.api.bean.FollowLiveList;
import com.raldelor.jiuban.api.bean.HttpResult;
import com.raldelor.jiuban.api.bean.RelationList;
import com.raldelor.jiuban.common.http.GsonRequest;
import com.raldelor.jiuban.common.http.HttpManager;
import com.raldelor.jiuban.common.notification.NotificationCenter;
import com.raldelor.jiuban.common.util.NumberUtils;
import com.raldelor.jiuban.logic.callback.RelationCallback;
import com.galnoro.common.commonUtils.log.Logger;

/**
 * 关注粉丝好友列表相关
 */
public class RelationLogic extends BaseLogic {
    private static final String TAG = "RelationLogic";
    /**
     * Page size sent as "count" for the follower, following and friend lists; the followed-live
     * list uses LIVECOUNT instead.
     */
    private static final int COUNT = 30;//请求条数(粉丝、关注列表用)
    /**
     * Each cursor starts empty, so a "more" call made before any success asks for the first page.
     * Each cursor is written only inside its own list's success listener.
     */
    private String fans_start = "";//粉丝列表翻页index
    private String follow_start = "";//关注列表翻页index
    private String friend_start = "";//朋友列表翻页index
    private String follow_live_start = "";//关注直播列表翻页index

    /**
     * Page size for the followed-live list, sent as its "count" parameter.
     */
    private static final int LIVECOUNT = 6;//直播关注列表每页6个

    @Override
    public void init() {

    }

    /**
     * 获取关注直播的第一页列表
     */
    public void queryFollowLiveFirstList() {
        // The empty cursor is what lets the response handler send this page to
        // onFollowLiveListFirst.
        queryFollowLiveList("");
    }

    /**
     * 获取粉丝第一页列表
     */
    public void queryFansFirstList() {
        // The follower result goes to onFansList for both first and later pages; only the live
        // list chooses between separate first and more callbacks.
        queryFansList("");
    }

    /**
     * 获取关注第一页列表
     */
    public void queryFollowFirstList() {
        queryFollowList("");
    }

    /**
     * 获取朋友第一页列表
     */
    public void queryFriendFirstList() {
        queryFriendsList("");
    }

    /**
     * 更多关注直播
     */
    public void queryFollowLiveMoreList() {
        // Reads the cursor saved by the last successful live-list response. If none has arrived
        // yet, it is still "" and the request goes out as a first page.
        queryFollowLiveList(follow_live_start);
    }
    /**
     * 更多粉丝
     */
    public void queryFansMoreList() {
        queryFansList(fans_start);
    }

    /**
     * 更多关注
     */
    public void queryFollowMoreList() {
        queryFollowList(follow_start);
    }

    /**
     * 更多朋友
     */
    public void queryFriendMoreList() {
        queryFriendsList(friend_start);
    }

    /**
     * 关注直播列表
     * @param start
     */
    private void queryFollowLiveList(final String start) {
        // Both listeners capture "start", so the log lines and the first/more choice use the
        // cursor this request was sent with, not the field's later value.
        Logger.info(TAG, "RelationLogic::queryFollowLiveList");
        HttpManager.request(
                new GsonRequest.RequestBuilder<FollowLiveList>()
                        .clazz(FollowLiveList.class)
                        .addParams("_key", getKey())
                        .addParams("start", start)
                        .addParams("count", String.valueOf(LIVECOUNT))
                        .url(getUrl("attention/list"))
                        .successListener(new Response.Listener<FollowLiveList>() {
                            @Override
                            public void onResponse(FollowLiveList response) {
                                Logger.info(TAG, "queryFollowLiveList,start:%s",start);
                                // Stores String.valueOf(getStart()) as the text sent as "start" on
                                // the next more call. It is stored before observers are notified,
                                // so an observer that asks for more right away already gets the
                                // new cursor.
                                follow_live_start = String.valueOf(response.getStart());
                                // Any sent cursor that NumberUtils.toInt(start, 0) reads as 0 is
                                // reported as a first page, a saved "0" included. A cursor such as
                                // "12" reads as 12 and goes to onFollowLiveListMore.
                                if (NumberUtils.toInt(start, 0) == 0) {
                                    NotificationCenter.INSTANCE.getObserver(RelationCallback.FollowLive.class)
                                            .onFollowLiveListFirst(response);

                                } else {
                                    NotificationCenter.INSTANCE.getObserver(RelationCallback.FollowLive.class)
                                            .onFollowLiveListMore(response);
                                }

                            }
                        })
                        .errorListener(new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                Logger.error(TAG, "queryFollowLiveList,start:%s,error:%s",start,error.getMessage());
                                // On failure the cursor stays unchanged, and this callback does
                                // not say whether a first or a later page failed.
                                NotificationCenter.INSTANCE.getObserver(RelationCallback.FollowLive.class)
                                        .onFollowLiveListListFail();
                            }
                        })
                        .build()
        );
    }


    /**
     * 获取关注列表
     * @param start
     */
    public void queryFollowList(final String start) {
        // This method is public, so callers may pass their own cursor. The response still
        // overwrites follow_start, which changes what queryFollowMoreList sends next.
        Logger.info(TAG, "RelationLogic::queryFollowList");
        HttpManager.request(
                new GsonRequest.RequestBuilder<RelationList>()
                        .clazz(RelationList.class)
                        .addParams("_key", getKey())
                        .addParams("start", start)
                        .addParams("count", String.valueOf(COUNT))
                        .url(getUrl("friendship/following/list"))
                        .successListener(new Response.Listener<RelationList>() {
                            @Override
                            public void onResponse(RelationList response) {
                                Logger.info(TAG, "queryFollowList,start:%s",start);
                                // The cursor is stored exactly as returned, with no conversion,
                                // before observers see the page.
                                follow_start = response.getStart();
                                    NotificationCenter.INSTANCE.getObserver(RelationCallback.FollowList.class)
                                            .onFollowList(response);

                            }
                        })
                        .errorListener(new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                Logger.error(TAG, "queryFollowList,start:%s,error:%s",start,error.getMessage());
                                NotificationCenter.INSTANCE.getObserver(RelationCallback.FollowList.class)
                                        .onFollowListFail();
                            }
                        })
                        .build()
        );
    }

    /**
     * 获取朋友列表
     * @param start
     */
    public void queryFriendsList(final String start) {
        // Same request shape as queryFollowList with COUNT items per page; only the endpoint, the
        // saved cursor and the observer interface differ.
        Logger.info(TAG, "RelationLogic::queryFriendsList");
        HttpManager.request(
                new GsonRequest.RequestBuilder<RelationList>()
                        .clazz(RelationList.class)
                        .addParams("_key", getKey())
                        .addParams("start", start)
                        .addParams("count", String.valueOf(COUNT))
                        .url(getUrl("friendship/friend/list"))
                        .successListener(new Response.Listener<RelationList>() {
                            @Override
                            public void onResponse(RelationList response) {
                                Logger.info(TAG, "queryFriends,start:%s",start);
                                friend_start = response.getStart();
                                NotificationCenter.INSTANCE.getObserver(RelationCallback.Friend.class)
                                        .onFriendList(response);

                            }
                        })
                        .errorListener(new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                Logger.error(TAG, "queryFriends,start:%s,error:%s",start,error.getMessage());
                                NotificationCenter.INSTANCE.getObserver(RelationCallback.Friend.class)
                                        .onFriendListFail();
                            }
                        })
                        .build()
        );
    }


    /**
     * 获取粉丝列表
     * @param start
     */
    public void queryFansList(final String start) {
        // Same shape again for followers; the returned cursor is saved in fans_start for
        // queryFansMoreList.
        Logger.info(TAG, "RelationLogic::queryFansList");
        HttpManager.request(
                new GsonRequest.RequestBuilder<RelationList>()
                        .clazz(RelationList.class)
                        .addParams("_key", getKey())
                        .addParams("start", start)
                        .addParams("count", String.valueOf(COUNT))
                        .url(getUrl("friendship/follower/list"))
                        .successListener(new Response.Listener<RelationList>() {
                            @Override
                            public void onResponse(RelationList response) {
                                Logger.info(TAG, "queryFans,start:%s",start);
                                fans_start = response.getStart();
                                NotificationCenter.INSTANCE.getObserver(RelationCallback.Fans.class)
                                        .onFansList(response);

                            }
                        })
                        .errorListener(new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                Logger.error(TAG, "queryFans,start:%s,error:%s",start,error.getMessage());
                                NotificationCenter.INSTANCE.getObserver(RelationCallback.Fans.class)
                                        .onFansListFail();
                            }
                        })
                        .build()
        );
    }

    /**
     * 关注
     * @param uid
     */
    public void follow(final long uid) {
        // Sends the target user id as "user_id". The HttpResult body is not inspected, so any
        // response that reaches the success listener is reported as a completed follow.
        Logger.info(TAG, "RelationLogic::follow uid: " + uid);
        HttpManager.request(new GsonRequest.RequestBuilder<HttpResult>()
                .clazz(HttpResult.class)
                .addParams("_key", this.getKey())
                .addParams("user_id", String.valueOf(uid))
                .url(getUrl("friendship/follow"))
                .successListener(new Response.Listener<HttpResult>() {
                    @Override
                    public void onResponse(HttpResult response) {
                        Logger.info(TAG, "follow,uid:%s",uid);
                        // Passes back the captured uid so observers know which user was followed;
                        // no cursor or cached list in this class changes.
                        NotificationCenter.INSTANCE.getObserver(RelationCallback.Follow.class)
                                .onFollow(uid);

                    }
                })
                .errorListener(new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Logger.error(TAG, "follow,uid:%s,error:%s",uid,error.getMessage());
                        NotificationCenter.INSTANCE.getObserver(RelationCallback.Follow.class)
                                .onFollowFail();
                    }
                })
                .build());
    }

    /**
     * 取消关注
     * @param uid
     */
    public void cancelFollow(final long uid) {
        // Mirror of follow against the unfollow endpoint; both outcomes go to the CancelFollow
        // observer along the same path.
        Logger.info(TAG, "RelationLogic::cancelFollow uid: " + uid);
        HttpManager.request(new GsonRequest.RequestBuilder<HttpResult>()
                .clazz(HttpResult.class)
                .addParams("_key", this.getKey())
                .addParams("user_id", String.valueOf(uid))
                .url(getUrl("friendship/unfollow"))
                .successListener(new Response.Listener<HttpResult>() {
                    @Override
                    public void onResponse(HttpResult response) {
                        Logger.info(TAG, "cancelFollow,uid:%s",uid);
                        NotificationCenter.INSTANCE.getObserver(RelationCallback.CancelFollow.class)
                                .onCacelFollow(uid);
                    }
                })
                .errorListener(new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Logger.error(TAG, "cancelFollow,uid:%s,error:%s",uid,error.getMessage());
                        NotificationCenter.INSTANCE.getObserver(RelationCallback.CancelFollow.class)
                                .onCancelFollowFail();
                    }
                }).build());
    }

}
