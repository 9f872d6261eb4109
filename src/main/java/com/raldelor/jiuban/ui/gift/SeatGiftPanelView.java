/*
 * A gift-sending panel: the user picks a gift, one or more seated users and a count, then sends.
 * setGifts splits the gift list into pages of eight, each a SeatGiftGrid shown in a ViewPager with
 * a page indicator, and a tap on a gift records selectGift and selectView. setSeatList fills a
 * horizontal avatar strip with occupied seats other than the current user, and the avatar adapter
 * keeps the selection keyed by user ID. The count comes from a popup menu. The send button checks
 * the gift, the recipients and the count, calls GiftLogic.sendGift once per selected user, then
 * calls dismissListener, so setOnDismiss must be called before any send.
 */
package com.raldelor.jiuban.ui.gift;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raldelor.jiuban.R;
import com.raldelor.jiuban.api.bean.Bag;
import com.raldelor.jiuban.api.bean.Gift;
import com.raldelor.jiuban.base.BaseLinearLayoutManager;
import com.raldelor.jiuban.logic.AppLogic;
import com.raldelor.jiuban.logic.GiftLogic;
import com.raldelor.jiuban.logic.UserLogic;
import com.raldelor.jiuban.ui.room.data.SeatStatus;
import com.raldelor.jiuban.ui.utils.ToolUtil;
import com.raldelor.jiuban.widget.CircleAvatarImageView;
import com.galnoro.common.commonUtils.uiUtils.ToastHelper;
import com.galnoro.uibase.widget.viewpager.ViewPageIndicator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/*
 * 座位礼物面板
 */
public class SeatGiftPanelView extends LinearLayout implements PopupMenu.OnMenuItemClickListener, PopupMenu.OnDismissListener {
    private static final String TAG = "SeatGiftPanelView";
    private RecyclerView rv_avatar_list;
    private ViewPageIndicator gift_pager_indicator;
    private RelativeLayout rl_bottom;
    private ViewPager gift_pager;
    private ViewPager all_gift_pager;
    private RelativeLayout rl_give_gift;
    private TextView tv_gift_count;
    private RelativeLayout btn_select_all;
    private RelativeLayout rl_number;
    private CheckBox cb_gift_pull;
    /**
     * Copy of the gifts last passed to setGifts; initGrid pages through it.
     */
    private List<Gift> giftList = new ArrayList<>();
    // 礼物版面
    private GiftPagerAdapter giftPagerAdapter = new GiftPagerAdapter();
    // list 礼物版面容器
    private List<SeatGiftGrid> grids = new ArrayList<>();
    /**
     * Gift from the most recent tap in any grid; null until the first tap, and the send button
     * refuses to send while it is null.
     */
    private Gift selectGift;
    /**
     * View of the last tapped gift; its selected state is cleared when a different gift is tapped.
     */
    private View selectView;
    private AvatarListAdapter mAvatarListAdapter = new AvatarListAdapter();
    private OnDismissListener dismissListener;
    /**
     * Kept so that grids built later get the same tap listener as the existing ones.
     */
    private SeatGiftGrid.OnGiftItemClickListener listener;
    private TextView btRecharge;

    /**
     * Number of the chosen gift sent to each selected user; starts at 1 in init, is set from the
     * popup menu, and a value of 0 blocks sending.
     */
    private int giftcount;

    /**
     * Any exception thrown while inflating or wiring the views is caught and printed, so the panel
     * can be left partly set up.
     */
    public SeatGiftPanelView(Context context) {
        super(context);
        try {
            init(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs however the popup closes, and unchecks the arrow checkbox that the click listener
     * checked when it opened the popup.
     */
    @Override
    public void onDismiss(PopupMenu menu) {
        cb_gift_pull.setChecked(false);
    }


    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Maps each menu item ID to a fixed count; any other ID gives 0, which the send button
        // then rejects with a toast.
        switch (item.getItemId()) {
            case R.id.action_1:
                giftcount = 1;
                break;
            case R.id.action_10:
                giftcount = 10;
                break;
            case R.id.action_66:
                giftcount = 66;
                break;
            case R.id.action_188:
                giftcount = 188;
                break;
            case R.id.action_520:
                giftcount = 520;
                break;
            case R.id.action_1314:
                giftcount = 1314;
                break;
            default:
                giftcount = 0;
                break;
        }
        // The label is updated so it shows the count that the next send will use; returning true
        // marks the click as handled.
        cb_gift_pull.setChecked(false);
        tv_gift_count.setText(String.valueOf(giftcount));

        return true;
    }

    /**
     * 礼物面板版面适配器
     */
    private static class GiftPagerAdapter extends PagerAdapter {
        private List<SeatGiftGrid> grids = new ArrayList<>();

        /**
         * Keeps the list reference without copying it; the panel passes its own grids field, so
         * initGrid's clear and refill become visible here at the next notifyDataSetChanged.
         */
        public void setGrids(List<SeatGiftGrid> grids) {
            this.grids = grids;
        }

        @Override
        public int getCount() {
            return grids.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        /**
         * POSITION_NONE makes ViewPager drop and rebuild every page on notifyDataSetChanged, which
         * initGrid needs because it replaces every grid view.
         */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = grids.get(position);
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    private void init(Context context) {
        // Attaches the layout to this view; every findViewById below depends on it.
        inflate(context, R.layout.view_seat_give_gift, this);
        giftcount = 1;
        rv_avatar_list = (RecyclerView) findViewById(R.id.rv_avatar_list);
        gift_pager_indicator = (ViewPageIndicator) findViewById(R.id.gift_pager_indicator);
        rl_bottom = (RelativeLayout) findViewById(R.id.rl_bottom);
        gift_pager = (ViewPager) findViewById(R.id.gift_pager);
        all_gift_pager = (ViewPager) findViewById(R.id.all_gift_pager);
        rl_give_gift = (RelativeLayout) findViewById(R.id.rl_give_gift);
        tv_gift_count = (TextView) findViewById(R.id.tv_gift_count);
        btn_select_all = (RelativeLayout) findViewById(R.id.btn_select_all);
        rl_number = (RelativeLayout) findViewById(R.id.rl_number);
        cb_gift_pull = (CheckBox) findViewById(R.id.cb_gift_pull);
        tv_gift_count.setText(String.valueOf(giftcount));
        gift_pager.setAdapter(giftPagerAdapter);

        giftFragment = new GiftFragment();

        // The indicator is bound only after the pager has its adapter.
        gift_pager_indicator.setViewPager(gift_pager);

        rv_avatar_list.setHasFixedSize(true);
        rv_avatar_list.setNestedScrollingEnabled(false);
        rv_avatar_list.setFocusable(false);
        rv_avatar_list.setLayoutManager(new BaseLinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        rv_avatar_list.setAdapter(mAvatarListAdapter);
        // Marks every listed seat as selected; it never deselects anyone.
        btn_select_all.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mAvatarListAdapter.selectAll();
            }
        });

        // Shared by the arrow checkbox and the count area. Each tap builds a new popup and checks
        // the box while it is open; onDismiss and onMenuItemClick uncheck it again.
        OnClickListener listener = new OnClickListener() {
            @Override
            public void onClick(final View v) {
                PopupMenu popup = new PopupMenu(getContext(), v);
                MenuInflater inflater = popup.getMenuInflater();
                inflater.inflate(R.menu.room_give_count_menu, popup.getMenu());
                popup.show();
                popup.setOnMenuItemClickListener(SeatGiftPanelView.this);
                popup.setOnDismissListener(SeatGiftPanelView.this);
                cb_gift_pull.setChecked(true);
            }
        };

        cb_gift_pull.setOnClickListener(listener);
        rl_number.setOnClickListener(listener);

        rl_give_gift.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Checks run in order (gift, then recipients, then count), and the first failure
                // shows a toast and returns without sending anything.
                if (selectGift == null) {
                    ToastHelper.toastBottom(getContext(), R.string.unselect_gift);
                    return;
                }
                if (mAvatarListAdapter.getSelectMap().size() <= 0) {
                    ToastHelper.toastBottom(getContext(), R.string.unselect_gift_user);
                    return;
                }
                if (giftcount <= 0) {
                    ToastHelper.toastBottom(getContext(), R.string.gift_count_zero);
                    return;
                }
                GiftLogic giftLogic = AppLogic.INSTANCE.getLogic(GiftLogic.class);
                // The map holds only selected IDs because unselecting removes the key. One call is
                // made per user, each with the same gift and count: two users and a count of 10
                // give two calls of 10 each.
                for (Long id : mAvatarListAdapter.getSelectMap().keySet()) {
                    giftLogic.sendGift(id, selectGift.getGiftID(), giftcount);
                }
                dismissListener.onDismiss();
            }
        });
    }

    public void setOnDismiss(OnDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    /**
     * Stores the listener for grids built later and pushes it to every existing grid.
     */
    private void setOnGiftItemClickListener(SeatGiftGrid.OnGiftItemClickListener listener) {
        this.listener = listener;
        for (SeatGiftGrid grid : grids) {
            grid.setOnGiftItemClickListener(listener);
        }
    }

    /**
     * Copies the given list, then rebuilds all pages from it.
     */
    public void setGifts(List<Gift> gifts) {
        giftList.clear();
        giftList.addAll(gifts);
        initGrid();
    }

    private void initGrid() {
        grids.clear();
        // Page count is the ceiling of size / 8. For 19 gifts, 19 / 8 = 2 and the remainder 3 adds
        // a page, giving 3. An empty list gives 0 pages, an empty pager and a hidden indicator.
        int pages = giftList.size() / 8;
        if ((giftList.size() % 8) > 0) {
            pages++;
        }
        int length = giftList.size();
        Gift[] allGifts = new Gift[length];
        giftList.toArray(allGifts);
        Gift[] pageGifts = null;
        for (int i = 0; i < pages; i++) {
            // True only for a last page that holds fewer than eight gifts; for 19 gifts, page 2
            // copies indexes 16 to 18.
            if ((i + 1) * 8 > length) {
                pageGifts = new Gift[length - i * 8];
                System.arraycopy(allGifts, i * 8, pageGifts, 0, length - i * 8);
            } else {
                pageGifts = new Gift[8];
                System.arraycopy(allGifts, i * 8, pageGifts, 0, 8);
            }
            // The grid gets the currently stored listener; on the first call that is null, and it
            // is filled in by the setOnGiftItemClickListener call at the end of this method.
            SeatGiftGrid grid = new SeatGiftGrid(getContext(), pageGifts);
            grid.setOnGiftItemClickListener(listener);
            grids.add(grid);
        }
        giftPagerAdapter.setGrids(grids);
        giftPagerAdapter.notifyDataSetChanged();
        // Goes back to the first page after a rebuild.
        gift_pager.setCurrentItem(0);
        gift_pager_indicator.notifyDataSetChanged();
        // The indicator is shown only when there is more than one page.
        if (grids.size() > 1) {
            gift_pager_indicator.setVisibility(View.VISIBLE);
        } else {
            gift_pager_indicator.setVisibility(View.GONE);
        }
        // Each rebuild installs a new listener on all grids; it clears the previous gift view's
        // selected state and records the new gift and view.
        setOnGiftItemClickListener(new SeatGiftGrid.OnGiftItemClickListener() {

            @Override
            public void onClickGift(View view, Gift gift) {
                if (selectView != null) {
                    selectView.setSelected(false);
                }
                selectView = view;
                selectGift = gift;
            }
        });
    }

    private Bag selectBag;
    GiftFragment giftFragment;

    private List<Fragment> viewContainer = new ArrayList<>();

    /**
     * Keeps seats with a positive user ID that are not the current user, in their original order.
     * posMap stores each kept user's index in the full input list, so a user at index 3 shows the
     * number 3.
     */
    public void setSeatList(List<SeatStatus> seatList) {
        UserLogic logic = AppLogic.INSTANCE.getLogic(UserLogic.class);
        List<SeatStatus> list = new ArrayList<>();
        for (int i = 0; i < seatList.size(); i++) {
            SeatStatus seat = seatList.get(i);
            if (seat.getUserID() > 0 && seat.getUserID() != logic.getMyUserInfo().getUserID()) {
                list.add(seat);
                mAvatarListAdapter.setPosNumber(seat.getUserID(), i);
            }
        }
        mAvatarListAdapter.setSeatList(list);
    }

    public void setSelect(long userID) {
        mAvatarListAdapter.setSelect(userID);
    }

    public void setUnSelect(long userID) {
        mAvatarListAdapter.setUnSelect(userID);
    }

    /**
     * 麦位适配器
     */
    private static class AvatarListAdapter extends RecyclerView.Adapter<SeatStatusHolder> {
        /**
         * Keys are the selected user IDs; the values are always true, because unselecting removes
         * the key.
         */
        private Map<Long, Boolean> selectMap = new HashMap<>();
        /**
         * User ID to seat index shown on the avatar; entries are added by setSeatList and never
         * removed.
         */
        private Map<Long, Integer> posMap = new HashMap<>();

        private List<SeatStatus> seatList = new ArrayList<>();

        public Map<Long, Boolean> getSelectMap() {
            return selectMap;
        }

        public void setPosNumber(long userID, int posNumber) {
            posMap.put(userID, posNumber);
        }

        /**
         * Each setSelect call triggers its own notifyDataSetChanged.
         */
        public void selectAll() {
            for (SeatStatus seat : seatList) {
                setSelect(seat.getUserID());
            }
        }

        public void setSelect(long userID) {
            selectMap.put(userID, true);
            notifyDataSetChanged();
        }

        /**
         * A user with no entry counts as unselected.
         */
        public boolean isSelect(long userID) {
            if (selectMap.containsKey(userID)) {
                return selectMap.get(userID);
            }
            return false;
        }

        public void setUnSelect(long userID) {
            selectMap.remove(userID);
            notifyDataSetChanged();
        }

        /**
         * Drops selections for users no longer listed, so a send only targets users shown in the
         * current strip.
         */
        public void setSeatList(List<SeatStatus> seatList) {
            this.seatList = seatList;
            Set<Long> seated = new HashSet<>();
            for (SeatStatus seat : seatList) {
                seated.add(seat.getUserID());
            }
            selectMap.keySet().retainAll(seated);
            notifyDataSetChanged();
        }

        @Override
        public SeatStatusHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_give_gift_avatar_card, parent, false);
            return new SeatStatusHolder(view);
        }

        @Override
        public void onBindViewHolder(SeatStatusHolder holder, int position) {
            final SeatStatus seat = seatList.get(position);
            holder.iv_avatar.setImageURI(seat.getAvatar());
            // Unboxed to int; this relies on setSeatList having recorded a position for every
            // listed user before the list is shown.
            int posNumber = posMap.get(seat.getUserID());
            holder.tv_number.setText(String.valueOf(posNumber));
            // The number's color and the background reflect the selection state.
            if (isSelect(seat.getUserID())) {
                holder.tv_number.setTextColor(ToolUtil.getColor(R.color.room_seat_rb_select));
                holder.rl_rb_bg.setBackgroundResource(R.drawable.bg_give_gift_avatar_select);
            } else {
                holder.tv_number.setTextColor(ToolUtil.getColor(R.color.room_seat_rb_unselect));
                holder.rl_rb_bg.setBackgroundResource(R.drawable.bg_give_gift_avatar);
            }
            // A tap toggles this seat's selection, and each toggle rebinds the whole list.
            holder.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isSelect(seat.getUserID())) {
                        setUnSelect(seat.getUserID());
                    } else {
                        setSelect(seat.getUserID());
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return seatList.size();
        }
    }

    /**
     * 麦位持有者
     */
    private static class SeatStatusHolder extends RecyclerView.ViewHolder {
        public CircleAvatarImageView iv_avatar;
        public TextView tv_number;
        public RelativeLayout rl_rb_bg;

        public SeatStatusHolder(View itemView) {
            super(itemView);
            iv_avatar = (CircleAvatarImageView) itemView.findViewById(R.id.iv_avatar);
            tv_number = (TextView) itemView.findViewById(R.id.tv_number);
            rl_rb_bg = (RelativeLayout) itemView.findViewById(R.id.rl_rb_bg);
        }

        public void setOnClickListener(OnClickListener listener) {
            itemView.setOnClickListener(listener);
        }
    }

    /**
     * Callback the panel fires after it sends gifts.
     */
    public interface OnDismissListener {
        void onDismiss();
    }
}
