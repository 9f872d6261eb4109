/*
 * Renders one game-group room row and reports taps on it. The constructor binds the views,
 * collects the two tag labels into tagsView in order, and makes the row the click target. setData
 * fills the icon, title, online count and tags from a GroupEntity, and colors the title
 * differently when the room id equals the signed-in user's id. It also keeps the entity, which
 * onClick passes to the GameGroup observer from NotificationCenter.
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
import com.raldelor.jiuban.ui.game.GameGroupInfo;
import com.raldelor.jiuban.ui.miniRoom.common.room.logic.MiniRoomCallback;
import com.raldelor.jiuban.ui.utils.ToolUtil;
import com.galnoro.cache.ImageCache;
import com.galnoro.uibase.components.CircleImageView;
import com.galnoro.uibase.widget.pulltoloadview.PullToLoadViewHolder;

import java.util.ArrayList;
import java.util.List;

public class MiniGroupHolder extends PullToLoadViewHolder implements View.OnClickListener {
    public View fullDivider;
    public View paddingleftDivider;
    CircleImageView ivLogo;
    TextView tvOnlineNum;
    TextView tvTitle;
    TextView tvTag1;
    TextView tvTag2;
    private List<TextView> tagsView = new ArrayList<>();
    private GameGroupInfo.GroupEntity mInfo;

    public MiniGroupHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        // This order decides placement: the first non-empty tag goes into tvTag1 and the second
        // into tvTag2. ButterKnife.bind must run first, or these fields would still be null when
        // added.
        tagsView.add(tvTag1);
        tagsView.add(tvTag2);
        itemView.setOnClickListener(this);
    }

    public static MiniGroupHolder build(ViewGroup parent) {
        View v = inflate(parent, R.layout.item_mini_room_linear);
        return new MiniGroupHolder(v);
    }

    public void setData(GameGroupInfo.GroupEntity info) {
        mInfo = info;
        // The tag holds the last loaded icon URL, so rebinding the same group skips a repeated
        // image load.
        if (!TextUtils.equals((String) ivLogo.getTag(), info.getIcon())) {
            ImageCache.getInstance().displayImage(info.getIcon() + (info.getIcon().indexOf("thirdwx.qlogo.cn") >= 0 ? "" : "_180x180.jpeg"), ivLogo);
            ivLogo.setTag(info.getIcon());
        }
        tvTitle.setText(info.getTitle());
        tvOnlineNum.setText(String.valueOf(info.getOnlineCount()));
        long userId = SessionManager.getInstance().getSession().getUser().getUserID();
        // A room whose id equals the user id gets my_room_topic. Both branches set a color because
        // a recycled row may still carry the other one.
        if (info.getRoomId() == userId) {
            tvTitle.setTextColor(ToolUtil.getColor(R.color.my_room_topic));
        } else {
            tvTitle.setTextColor(ToolUtil.getColor(R.color.room_title_normal));
        }
        List<String> list = new ArrayList<>();
        // Null tag lists and empty strings are dropped. For example, tags ["", "PvP", "Chat"] put
        // PvP in tvTag1 and Chat in tvTag2.
        if (info.getTags() != null) {
            for (String str : info.getTags()) {
                if (!TextUtils.isEmpty(str)) {
                    list.add(str);
                }
            }
        }
        // Labels with no matching tag are hidden, and tags beyond the two labels are not shown.
        for (int i = 0; i < tagsView.size(); i++) {
            if (i < list.size()) {
                tagsView.get(i).setText(list.get(i));
                tagsView.get(i).setVisibility(View.VISIBLE);
            } else {
                tagsView.get(i).setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClick(View view) {
        NotificationCenter.INSTANCE.getObserver(MiniRoomCallback.GameGroup.class).onGroupItemClick(view, mInfo);
    }
}
