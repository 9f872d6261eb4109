/*
 * Feeds the search screen's list in one of two modes, chosen by whether any search result is held.
 * With no room, user or family set, it shows a title row followed by each recommended room. Once
 * any result is set, it shows a title row plus one item for each of room, user and family that is
 * present, in that order. getItemCount, getItemViewType and getItem all work out positions from
 * the same section counts, so the three must stay in step. Setters swap the held data and call
 * notifyDataSetChanged, and family rows report taps through an optional OnItemClickListener.
 */
package com.raldelor.jiuban.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.raldelor.jiuban.R;
import com.raldelor.jiuban.api.bean.Family;
import com.raldelor.jiuban.api.bean.Room;
import com.raldelor.jiuban.api.bean.UserInfo;
import com.raldelor.jiuban.logic.data.FamilyEnum;
import com.raldelor.jiuban.ui.holder.FamilyRecommendLineHolder;
import com.raldelor.jiuban.ui.holder.RelationLineHolder;
import com.raldelor.jiuban.ui.holder.RoomLineHolder;
import com.raldelor.jiuban.ui.holder.SearchTitleLineHolder;
import com.raldelor.jiuban.ui.utils.ToolUtil;
import com.galnoro.uibase.widget.pulltoloadview.PullToLoadAdapter;
import com.galnoro.uibase.widget.pulltoloadview.PullToLoadViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * @desc 搜索页根据索引展示不同样式的Item
 */

public class SearchAdapter extends PullToLoadAdapter<Object> {
    private final static String TAG = SearchAdapter.class.getSimpleName();
    /**
     * View-type ids in which title and item types alternate; onCreateChildViewHolder maps all four
     * title types to the same title holder.
     */
    private static final int RECOMMEND_ROOM_TITLE = 0;//推荐房间标题
    private static final int RECOMMEND_ROOM = 1;//推荐房间
    private static final int ROOM_TITLE = 2;//房间标题
    private static final int ROOM = 3;//房间
    private static final int USER_TITLE = 4;//用户标题
    private static final int USER = 5;//用户
    private static final int FAMILY_TITLE = 6;//家族标题
    private static final int FAMILY = 7;//家族

    /**
     * Shown only while room, user and familyInfo are all null; setRecmmendRoomItems replaces this
     * reference with the caller's own list.
     */
    private List<Room> remmendRooms = new ArrayList<>();
    /**
     * Each search section holds at most one result, and a null value hides that section together
     * with its title.
     */
    private Room room = null;
    private UserInfo user = null;
    private Family.FamilyEntity familyInfo = null;

    @Override
    public PullToLoadViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case RECOMMEND_ROOM:
            case ROOM:
                return RoomLineHolder.build(parent);
            case RECOMMEND_ROOM_TITLE:
            case ROOM_TITLE:
            case USER_TITLE:
            case FAMILY_TITLE:
                return SearchTitleLineHolder.build(parent);
            case USER:
                return RelationLineHolder.build(parent);
            case FAMILY:
                return FamilyRecommendLineHolder.build(parent);
            default:
                // Unknown view types get no holder; getItemViewType only returns the eight ids
                // declared above.
                return null;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int type = getItemViewType(position);
        switch (type) {
            case RECOMMEND_ROOM_TITLE:
            case ROOM_TITLE:
                ((SearchTitleLineHolder) holder).setData((String) getItem(position), false);
                break;
            case RECOMMEND_ROOM:
            case ROOM:
                RoomLineHolder roomHolder = (RoomLineHolder) holder;
                Room item = (Room) getItem(position);
                roomHolder.setData(item);
                // A room row gets the full-width divider when it ends its section. A recommended
                // room does so when it is the last row overall, and a search room does so at
                // position 1, the end of the two-row room section (getRoomResultCount() == 2).
                if ((type == RECOMMEND_ROOM ? getItemCount() == position + 1 : getRoomResultCount() == position + 1)) {
                    roomHolder.fullDivider.setVisibility(View.VISIBLE);
                    roomHolder.paddingleftDivider.setVisibility(View.GONE);
                } else {
                    roomHolder.fullDivider.setVisibility(View.GONE);
                    roomHolder.paddingleftDivider.setVisibility(View.VISIBLE);
                }
                break;
            case USER_TITLE:
                ((SearchTitleLineHolder) holder).setData((String) getItem(position), getRoomResultCount() > 0);
                break;
            case USER:
                RelationLineHolder relationHolder = (RelationLineHolder) holder;
                UserInfo userItem = (UserInfo) getItem(position);
                relationHolder.setData(userItem);
                if (getItemCount() == position + 1) {
                    relationHolder.fullDivider.setVisibility(View.VISIBLE);
                    relationHolder.paddingleftDivider.setVisibility(View.GONE);
                } else {
                    relationHolder.fullDivider.setVisibility(View.GONE);
                    relationHolder.paddingleftDivider.setVisibility(View.VISIBLE);
                }
                break;
            case FAMILY_TITLE:
                ((SearchTitleLineHolder) holder).setData((String) getItem(position), getRoomResultCount() + getUserResultCount() > 0);
                break;
            case FAMILY:
                FamilyRecommendLineHolder familyHolder = (FamilyRecommendLineHolder) holder;
                familyHolder.setData((Family.FamilyEntity) getItem(position), FamilyEnum.RecommendType.ALL.value());
                if (getItemCount() == position + 1) {
                    familyHolder.fullDivider.setVisibility(View.VISIBLE);
                    familyHolder.paddingleftDivider.setVisibility(View.GONE);
                } else {
                    familyHolder.fullDivider.setVisibility(View.GONE);
                    familyHolder.paddingleftDivider.setVisibility(View.VISIBLE);
                }
                // The listener re-reads getItem(position) when tapped, so it reports whatever
                // family is held at that moment; taps are ignored while no listener is set.
                familyHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onClickListener != null) {
                            onClickListener.onClick(((Family.FamilyEntity) getItem(position)));
                        }
                    }
                });
                break;
        }
    }

    @Override
    public int getItemCount() {
        // Search mode starts as soon as any one of the three results is non-null. Example: room
        // and family set with user null gives 2 + 0 + 2 = 4 rows.
        if (room == null && user == null && familyInfo == null) {//表示没有搜索
            return getRecommendRoomCount();
        } else {//表示进入搜索
            return getRoomResultCount() + getUserResultCount() + getFamilyResultCount();
        }
    }

    @Override
    public int getAdapterItemCount() {
        return getItemCount();
    }

    private int getRecommendRoomCount() {
        // One title row plus one row per room, so 3 rooms give 4; an empty list gives 0, so no
        // lone title is shown.
        return remmendRooms.size() > 0 ? remmendRooms.size() + 1 : 0;//显示推荐房间标题
    }

    private int getRoomResultCount() {
        // Two rows: the title, then the single result. The user and family counts below follow the
        // same rule.
        return room != null ? 2 : 0;//显示房间标题
    }

    private int getUserResultCount() {
        return user != null ? 2 : 0;//显示用户标题
    }

    private int getFamilyResultCount() {
        return familyInfo != null ? 2 : 0;//显示家族标题
    }

    @Override
    public int getItemViewType(int position) {
        if (room == null && user == null && familyInfo == null) { //没有搜索展示推荐房间
            if (position == 0) {
                return RECOMMEND_ROOM_TITLE;//展示推荐房间标题
            } else {
                return RECOMMEND_ROOM;//展示推荐房间
            }
        } else {//展示搜索结果
            // Sections run room, user, family, and each starts at the sum of the earlier counts.
            // Example with room and family only: 0 ROOM_TITLE, 1 ROOM, 2 FAMILY_TITLE (0 + 2 + 0),
            // 3 FAMILY.
            if (position < getRoomResultCount()) { //0~1 展示房间标题和房间
                if (position == 0) {
                    return ROOM_TITLE;//展示房间标题
                } else {
                    return ROOM;//展示房间
                }
            } else if (position < getRoomResultCount() + getUserResultCount()) {
                if (position == getRoomResultCount()) {
                    return USER_TITLE;//展示用户标题
                } else {
                    return USER;//展示用户
                }
            } else {
                // Positions past the room and user rows exist only when familyInfo is set, because
                // getItemCount adds the family rows only then.
                if (position == getRoomResultCount() + getUserResultCount()) {
                    return FAMILY_TITLE;//展示家族标题
                } else {
                    return FAMILY;//展示家族
                }
            }
        }
    }

    @Override
    public Object getItem(int position) {
        // Title rows return a string from resources and item rows return the held object, which is
        // why onBindViewHolder casts by view type.
        switch (getItemViewType(position)) {
            case RECOMMEND_ROOM_TITLE: {
                return ToolUtil.getString(R.string.search_recommend_room);
            }
            case RECOMMEND_ROOM:
                return remmendRooms.get(position - 1);//因为前面有一个标题所以需要减1
            case ROOM_TITLE:
                return ToolUtil.getString(R.string.room);
            case ROOM:
                return room;
            case USER_TITLE:
                return ToolUtil.getString(R.string.user);
            case USER:
                return user;
            case FAMILY_TITLE:
                return ToolUtil.getString(R.string.family);
            case FAMILY:
                return familyInfo;
        }
        return null;
    }

    /**
     * Clears all search results to return to recommend mode, and keeps the given list itself
     * rather than a copy.
     */
    public void setRecmmendRoomItems(List<Room> datas) {
        room = null;
        user = null;
        familyInfo = null;
        remmendRooms = datas;
        notifyDataSetChanged();
    }

    /**
     * Appends to the current list, which after setRecmmendRoomItems is the caller's own list.
     */
    public void addRecommendRoomItems(List<Room> datas) {
        remmendRooms.addAll(datas);
        notifyDataSetChanged();
    }

    /**
     * Passing all three as null has the same effect as cleanSearchResult: the recommended rooms
     * come back.
     */
    public void setSearchResult(Room room, UserInfo user, Family.FamilyEntity familyInfo) {
        this.room = room;
        this.user = user;
        this.familyInfo = familyInfo;
        notifyDataSetChanged();
    }

    /**
     * Drops the results but keeps remmendRooms, so the recommend list reappears without being
     * reloaded.
     */
    public void cleanSearchResult() {
        this.room = null;
        this.user = null;
        this.familyInfo = null;
        notifyDataSetChanged();
    }


    public void setItemOnClickListener(OnItemClickListener l) {
        onClickListener = l;
    }

    /**
     * Receives the family entity of a tapped family row.
     */
    public interface OnItemClickListener {
        void onClick(Family.FamilyEntity familyEntity);
    }

    private OnItemClickListener onClickListener;

}
