/*
 * Renders one game group row with a logo, title, online count and up to five tag labels, and
 * forwards taps on the row. The constructor binds the views and collects the tag TextViews in
 * order. setData stores the entity, reloads the logo only on a change, highlights the title for
 * the user's own room and fills the tags. onClick hands the stored entity to the GameGroupResult
 * observer.
 */
package com.raldelor.jiuban.ui.holder;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.raldelor.jiuban.R;
import com.raldelor.jiuban.api.SessionManager;
import com.raldelor.jiuban.common.notification.NotificationCenter;
import com.raldelor.jiuban.ui.game.GameGroupCallback;
import com.raldelor.jiuban.ui.game.GameGroupInfo;
import com.raldelor.jiuban.ui.room.data.RoomInfo;
import com.raldelor.jiuban.ui.room.logic.core.RoomLogic;
import com.raldelor.jiuban.ui.utils.ToolUtil;
import com.galnoro.cache.ImageCache;
import com.galnoro.uibase.components.CircleImageView;
import com.galnoro.uibase.widget.pulltoloadview.PullToLoadViewHolder;

import java.util.ArrayList;
import java.util.List;

public class GameGroupHolder extends PullToLoadViewHolder implements View.OnClickListener {

    public View fullDivider;

    public View paddingleftDivider;

    CircleImageView ivLogo;

    TextView tvOnlineNum;

    TextView tvTitle;

    TextView tvTag1;

    TextView tvTag2;

    TextView tvTag3;

    TextView tvTag4;

    TextView tvTag5;

    /**
     * Holds tvTag1 to tvTag5 in display order. It is filled only after binding, because before
     * that the fields are null.
     */
    private List<TextView> tagsView = new ArrayList<>();

    private GameGroupInfo.GroupEntity mInfo;

    public GameGroupHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        tagsView.add(tvTag1);
        tagsView.add(tvTag2);
        tagsView.add(tvTag3);
        tagsView.add(tvTag4);
        tagsView.add(tvTag5);
        itemView.setOnClickListener(this);
    }

    public static GameGroupHolder build(ViewGroup parent) {
        View view = inflate(parent, R.layout.item_game_group_linear);
        return new GameGroupHolder(view);
    }

    public void setData(GameGroupInfo.GroupEntity data) {
        mInfo = data;
        // The tag keeps the raw icon string, without the size suffix, so rebinding a recycled view
        // with the same icon skips the reload.
        if (!TextUtils.equals((String) ivLogo.getTag(), data.getIcon())) {
            // Icons from thirdwx.qlogo.cn are used as given; any other icon gets "_180x180.jpeg"
            // appended, so "abc" becomes "abc_180x180.jpeg".
            ImageCache.getInstance().displayImage(data.getIcon() + (data.getIcon().indexOf("thirdwx.qlogo.cn") >= 0 ? "" : "_180x180.jpeg"), ivLogo);
            ivLogo.setTag(data.getIcon());
        }
        tvTitle.setText(data.getTitle());
        tvOnlineNum.setText(String.valueOf(data.getOnlineCount()));

        // The color is reset first because a recycled view may still carry the highlight from an
        // earlier item.
        tvTitle.setTextColor(ToolUtil.getColor(R.color.room_title_normal));
        if(RoomLogic.getInstance().isUserInRoom()) {
            RoomInfo info = RoomLogic.getInstance().getRoomInfo();
            if(info != null) {
                long userId = SessionManager.getInstance().getSession().getUser().getUserID();
                if (info.getRoomID() == userId) {
                    tvTitle.setTextColor(ToolUtil.getColor(R.color.my_room_topic));
                }
            }
        }

        String all_txt = ToolUtil.getString(R.string.game_group_filter_all);
        List<String> viewList = new ArrayList<>();
        if(data.getTags() != null){
            for(String tag : data.getTags()) {
                // Empty tags and the game_group_filter_all label are dropped. For example, "",
                // "A", the all label and "B" leave "A" and "B".
                if(!TextUtils.isEmpty(tag) && !TextUtils.equals(tag, all_txt))
                    viewList.add(tag);
            }
        }

        for(int i = 0; i < tagsView.size(); i++){
            // Only the first five kept tags show. Unfilled slots become GONE, so two tags fill
            // tvTag1 and tvTag2 and hide the other three.
            if(i < viewList.size()){
                tagsView.get(i).setText(viewList.get(i));
                tagsView.get(i).setVisibility(View.VISIBLE);
            }else{
                tagsView.get(i).setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        NotificationCenter.INSTANCE.getObserver(GameGroupCallback.GameGroupResult.class)
                .onGameGroupItemClick(v, mInfo);
    }
}
