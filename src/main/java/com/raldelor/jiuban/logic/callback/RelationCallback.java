/*
 * Declares listeners for follow-related results: friend, fan and follow lists arrive as
 * RelationList, follow and unfollow report the affected user id, and each failure method takes no
 * arguments.
 */
package com.raldelor.jiuban.logic.callback;

import com.raldelor.jiuban.api.bean.FollowLiveList;
import com.raldelor.jiuban.api.bean.RelationList;

public interface RelationCallback {

    public interface Friend{
        public void onFriendList(RelationList relationList);
        public void onFriendListFail();
    }
    public interface Fans{
        public void onFansList(RelationList relationList);
        public void onFansListFail();
    }

    public interface Follow{
        public void onFollow(long userId);
        public void onFollowFail();
    }
    public interface CancelFollow{
        public void onCacelFollow(long userId);
        public void onCancelFollowFail();
    }

    public interface FollowList{
        public void onFollowList(RelationList relationList);
        public void onFollowListFail();
    }

    /**
     * Success is split into a first-page method and a more-pages method, both receiving
     * FollowLiveList, while a single failure method covers both.
     */
    interface FollowLive {
        void onFollowLiveListListFail();

        void onFollowLiveListMore(FollowLiveList followLiveList);

        void onFollowLiveListFirst(FollowLiveList followLiveList);
    }
}
