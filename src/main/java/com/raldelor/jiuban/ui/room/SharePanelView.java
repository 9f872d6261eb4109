/*
 * Builds a room share and invite panel as a four-column RecyclerView grid, filled once at
 * construction from two parallel arrays of string and drawable resources. Each item's id is its
 * array index, and the SHARE_ID constants equal those indices, so a tap dispatches on the id: to
 * ShareLogic for the social targets, to the invite-friends screen, to a fan invite, to a clipboard
 * copy of an invite link, or to a family-invite report. After dispatch the tap is reported to
 * analytics where the branch set parameters, and the id is passed to the registered click
 * listener. setActivity and setRoomInfo must be called before a tap, because several branches hand
 * these on.
 */
package com.raldelor.jiuban.ui.room;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raldelor.jiuban.R;
import com.raldelor.jiuban.api.SessionManager;
import com.raldelor.jiuban.api.bean.UserInfo;
import com.raldelor.jiuban.logic.AppLogic;
import com.raldelor.jiuban.logic.FamilyLogic;
import com.raldelor.jiuban.logic.ShareLogic;
import com.raldelor.jiuban.logic.UserLogic;
import com.raldelor.jiuban.logic.data.FamilyEnum;
import com.raldelor.jiuban.ui.room.data.RoomInfo;
import com.raldelor.jiuban.ui.room.logic.RoomManageLogic;
import com.raldelor.jiuban.ui.utils.ToolUtil;
import com.raldelor.jiuban.ui.utils.UIHelper;
import com.raldelor.jiuban.widget.RoundedImageView;
import com.galnoro.cache.ImageCache;
import com.galnoro.common.commonUtils.log.Logger;
import com.galnoro.common.commonUtils.uiUtils.ToastHelper;
import com.galnoro.report.ReportHelp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SharePanelView extends LinearLayout {

    private static final String TAG = "SharePanelView";

    public interface OnShareItemClickListner{
        void onItemClick(int id);
    }

    /**
     * Values are positions in SHARE_ITEM_NAMES and SHARE_ITEM_IMGS, not an order of their own; for
     * example, SHARE_ID_WEIBO is 4, which is the invite-friend entry, and tapping it opens the
     * invite-friends screen.
     */
    public static final int SHARE_ID_QQ = 0;
    public static final int SHARE_ID_WECHAT = 1;
    public static final int SHARE_ID_QZONE = 2;
    public static final int SHARE_ID_CIRCLE = 3;
    public static final int SHARE_ID_FANS = 5;
    public static final int SHARE_ID_COPY = 6;
    public static final int SHARE_ID_WEIBO = 4;
    public static final int SHARE_ID_FAMILY = 7;

    /**
     * Kept index-aligned with SHARE_ITEM_IMGS and the SHARE_ID values; the family entry must stay
     * last, since a user without the required level gets length - 1 items.
     */
    private static final int[] SHARE_ITEM_NAMES = {
            R.string.room_share_qq,
            R.string.room_share_wechat,
            R.string.room_share_qzone,
            R.string.room_share_circle,
            R.string.room_invite_friend,
            R.string.room_share_fans,
            R.string.room_share_copy,
            R.string.room_invite_family,
    };

    private static final int[] SHARE_ITEM_IMGS = {
            R.drawable.share_icon_qq_2x,
            R.drawable.share_icon_weixin_2x,
            R.drawable.share_icon_qzone_2x,
            R.drawable.share_icon_circle_2x,
            R.drawable.ic_invent_friends,
            R.drawable.share_icon_fans_2x,
            R.drawable.share_icon_copy_2x,
            R.drawable.share_icon_copy_2x
    };

    private RecyclerView shareGrid;
    private ShareAdapter adapter = new ShareAdapter();
    private RoomInfo roomInfo;
    private OnShareItemClickListner itemClickListener;
    private Activity activity;

    public SharePanelView(Context context) {
        super(context);
        initView(context);
    }

    public SharePanelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public SharePanelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public SharePanelView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    /**
     * The item list is built before the layout is inflated and the adapter attached, so the
     * adapter already holds its data when the grid first binds.
     */
    private void initView(Context context) {
        Logger.info(TAG, "SharePanelView::initView");
        initData();
        inflate(context, R.layout.layout_room_share, this);
        shareGrid = (RecyclerView)findViewById(R.id.share_grid);
        shareGrid.setAdapter(adapter);
        shareGrid.setLayoutManager(new GridLayoutManager(context, 4));
    }

    /**
     * The user's family level is read once here, so the panel does not add or drop the family item
     * later if that level changes.
     */
    private void initData() {
        Logger.info(TAG, "SharePanelView::initData");
        FamilyLogic familyLogic = AppLogic.INSTANCE.getLogic(FamilyLogic.class);
        UserInfo userInfo = AppLogic.INSTANCE.getLogic(UserLogic.class).getMyUserInfo();
        familyLogic.getUserStatus(userInfo);
        FamilyEnum.UserLevel level = familyLogic.getUserLevel(userInfo);
        int count = 0;
        // the family invite item is only shown to family owners and vice presidents
        if(level == FamilyEnum.UserLevel.FAMILY_OWNER || level == FamilyEnum.UserLevel.FAMILY_VP){
            // Eight items for an owner or vice president, and seven (the family entry left out)
            // for anyone else.
            count = SHARE_ITEM_NAMES.length;
        }else{
            count = SHARE_ITEM_NAMES.length - 1;
        }
        List<ShareItemInfo> list = new ArrayList<>();
        for(int i=0;i<count;i++){
            ShareItemInfo item = new ShareItemInfo();
            // The id equals the loop index, which is what the click switch compares against the
            // SHARE_ID constants.
            item.setId(i);
            item.setName(getResources().getString(SHARE_ITEM_NAMES[i]));
            item.setIcon(SHARE_ITEM_IMGS[i]);
            list.add(item);
        }
        // Assigned straight into the adapter with no change notification; this works only because
        // initView calls it before setAdapter.
        this.adapter.datas = list;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void setRoomInfo(RoomInfo roomInfo) {
        this.roomInfo = roomInfo;
    }

    public void setOnItemCilckListener(OnShareItemClickListner listener){
        this.itemClickListener = listener;
    }

    /**
     * Binds ShareItemInfo entries to item_room_share rows; it holds no state beyond the list that
     * initData supplies.
     */
    private class ShareAdapter extends RecyclerView.Adapter<ShareItemHolder>{

        private List<ShareItemInfo> datas = new ArrayList<>();

        @Override
        public ShareItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_room_share, parent, false);
            return new ShareItemHolder(view);
        }

        @Override
        public void onBindViewHolder(ShareItemHolder holder, int position) {
            holder.setData(datas.get(position));
        }

        @Override
        public int getItemCount() {
            return datas.size();
        }
    }

    private class ShareItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        RoundedImageView ivIcon;
        TextView tvTitle;
        ShareItemInfo shareItemInfo;

        public ShareItemHolder(View itemView) {
            super(itemView);
            ivIcon = (RoundedImageView)itemView.findViewById(R.id.share_icon);
            tvTitle = (TextView)itemView.findViewById(R.id.tv_title);
            itemView.setOnClickListener(this);
        }

        /**
         * The family entry loads the user's family icon through ImageCache and passes the item's
         * drawable along with it; with no family, or for any other item, the drawable resource is
         * shown directly.
         */
        public void setData(ShareItemInfo info){
            this.shareItemInfo = info;
            if(info.getId() == SHARE_ID_FAMILY){
                UserInfo userInfo = AppLogic.INSTANCE.getLogic(UserLogic.class).getMyUserInfo();
                if(userInfo.getFamily() != null){
                    ImageCache.getInstance().displayImage(userInfo.getFamily().getIcon(),ivIcon,info.getIcon());
                }else{
                    ivIcon.setImageResource(info.getIcon());
                }
            }else{
                ivIcon.setImageResource(info.getIcon());
            }
            tvTitle.setText(info.getName());
        }

        @Override
        public void onClick(View v) {
            ShareLogic logic = AppLogic.INSTANCE.getLogic(ShareLogic.class);
            HashMap<String, String> reportParams = new HashMap<>();
            RoomManageLogic manageLogic = AppLogic.INSTANCE.getLogic(RoomManageLogic.class);

            switch (shareItemInfo.getId()){
                case SHARE_ID_QQ:{
                    logic.shareToQQ(activity, roomInfo);
                    reportParams.put("type", "qq");
                    break;
                }
                case SHARE_ID_WECHAT:{
                    logic.shareToWeChat(roomInfo);
                    reportParams.put("type", "wechat");
                    break;
                }
                case SHARE_ID_QZONE:{
                    logic.shareToQzone(activity, roomInfo);
                    reportParams.put("type", "qzone");
                    break;
                }
                case SHARE_ID_CIRCLE:{
                    logic.shareToCircle(roomInfo);
                    reportParams.put("type", "circle");
                    break;
                }
                case SHARE_ID_WEIBO:{
                    UIHelper.startInviteFriendsActivity(getContext());
                    reportParams.put("type", "invite_friend");
                    break;
                }
                case SHARE_ID_FANS: {
                    manageLogic.inviteFans();
                    ReportHelp.onEvent(getContext(), "invite_fans");
                    break;
                }
                case SHARE_ID_COPY:{
                    // The invite link carries the current user ID, the room ID and the current
                    // time in ms. %d accepts only integral values, so String.format throws if any
                    // of them is not an integer type.
                    String result = String.format("http://invite.example/invite2.html?userid=%d&roomid=%d&t=%d",
                            SessionManager.getInstance().getSession().getUser().getUserID(), roomInfo.getRoomID(), System.currentTimeMillis());
                    // The link is placed on the clipboard and a toast confirms the copy; nothing
                    // is shared directly.
                    ToolUtil.saveToClipboard(result);
                    ToastHelper.toastBottom(getContext(), R.string.copy_success);
                    break;
                }
                case SHARE_ID_FAMILY:{
                    ReportHelp.onEvent(getContext(), "invite_family");
                    break;
                }
                default:
                    break;
            }
            if(!reportParams.isEmpty()){
                ReportHelp.onEvent(getContext(), "share", reportParams);
            }
            if(itemClickListener != null){
                itemClickListener.onItemClick(shareItemInfo.getId());
            }
        }
    }

    /**
     * A plain holder for one grid cell: the id used for dispatch, a drawable resource and a
     * display name.
     */
    public static class ShareItemInfo{
        private int id;
        private int icon;
        private String name;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getIcon() {
            return icon;
        }

        public void setIcon(int icon) {
            this.icon = icon;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
