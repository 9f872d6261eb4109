/*
 * Declares listeners for four ranking lists; each pairs a success method taking RankList data, or
 * a nested list type of it, with a failure method that takes no arguments.
 */
package com.raldelor.jiuban.logic.callback;

import android.view.View;

import com.raldelor.jiuban.api.bean.RankList;

public interface RankCallback {

    public interface ContributeRankInfo{

        public void OnContributeRankList(RankList rankList);
        public void OnContributeRankListFail();
    }
    public interface CharmRankInfo {

        public void onCharmRankList(RankList rankList);
        public void onCharmRankListFail();
    }

    public interface RoomRankInfo{
        void onRoomRankList(RankList.RoomRankList roomRankList);
        /**
         * Only the room ranking also reports row clicks, passing the clicked view and its entry.
         */
        void onRoomItemClick(View view, RankList.RoomRankEntity item);
        void onRoomRankListFail();
}
    public interface FamilyRankInfo{
        void onFamilyRankList(RankList.FamilyList familyList);
        void onFamilyRankListFail();
    }

}
