/*
 * Declares listeners for search results and recommended rooms; the recommend success carries the
 * room list with two boolean flags, and its failure carries only the first flag.
 */
package com.raldelor.jiuban.logic.callback;

import com.raldelor.jiuban.api.bean.Room;
import com.raldelor.jiuban.api.bean.SearchResult;

import java.util.List;

public interface SearchCallback {
    public interface SearchResultInfo{

        public void onSearchResultSuccess(SearchResult result);
        public void onSearchResultFailed();
    }

    public interface RecommendRoomsResult{
        public void onRecommendRoomsSuccess(List<Room> list, boolean first, boolean isFirstLoad);
        public void onRecoomendRoomsFailed(boolean first);
    }
}
