/*
 * Shows a bottom-anchored dialog for sending gifts, blessing bags or backpack gifts to users on
 * room seats. It has a three-page ViewPager for the item kinds, a horizontal avatar strip for
 * choosing recipients and a popup menu for the send count. onCreateView builds the views in init
 * and then loads state in initView, which reads the Builder's seats, preselects recipients, fills
 * the item lists from the logic singletons and registers the dialog with NotificationCenter. The
 * list, account, bag-value and clear-bag callbacks then update the lists, the balance text, the
 * page selection or the open state. At most one of selectGift, selectBag and selectBackpackBag is
 * non-null at a time, and the give button sends that item once per selected user with the shared
 * count before dismissing.
 */
package com.raldelor.jiuban.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.PointF;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raldelor.jiuban.R;
import com.raldelor.jiuban.api.bean.Account;
import com.raldelor.jiuban.api.bean.BackpackGift;
import com.raldelor.jiuban.api.bean.BackpackGiftList;
import com.raldelor.jiuban.api.bean.BackpackValue;
import com.raldelor.jiuban.api.bean.Bag;
import com.raldelor.jiuban.api.bean.BagList;
import com.raldelor.jiuban.api.bean.Gift;
import com.raldelor.jiuban.api.bean.GiftList;
import com.raldelor.jiuban.api.bean.HttpResult;
import com.raldelor.jiuban.base.BaseLinearLayoutManager;
import com.raldelor.jiuban.common.notification.NotificationCenter;
import com.raldelor.jiuban.logic.AccountLogic;
import com.raldelor.jiuban.logic.AppLogic;
import com.raldelor.jiuban.logic.BackpackGiftLogic;
import com.raldelor.jiuban.logic.BlessingBagLogic;
import com.raldelor.jiuban.logic.GiftLogic;
import com.raldelor.jiuban.logic.UserLogic;
import com.raldelor.jiuban.logic.callback.AccountCallback;
import com.raldelor.jiuban.logic.callback.BackpackGiftCallback;
import com.raldelor.jiuban.logic.callback.BagCallback;
import com.raldelor.jiuban.logic.callback.GiftCallback;
import com.raldelor.jiuban.ui.gift.BaseViewPagerAdapter;
import com.raldelor.jiuban.ui.gift.GiftFragment;
import com.raldelor.jiuban.ui.gift.SeatBagGrid;
import com.raldelor.jiuban.ui.gift.SeatGiftGrid;
import com.raldelor.jiuban.ui.room.data.SeatStatus;
import com.raldelor.jiuban.ui.utils.ToolUtil;
import com.raldelor.jiuban.widget.CircleAvatarImageView;
import com.galnoro.common.commonUtils.logUtils.Logs;
import com.galnoro.common.commonUtils.uiUtils.ToastHelper;
import com.galnoro.uibase.widget.viewpager.ViewPageIndicator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The dialog is its own receiver for the gift, bag, backpack, account, bag-value and clear-bag
 * callbacks, and for the count popup's item-click and dismiss events.
 */
public class GiftDialog extends BaseDialog implements GiftCallback.GiftListInfo, AccountCallback.AccountInfo,
        PopupMenu.OnMenuItemClickListener, PopupMenu.OnDismissListener, BagCallback.BagListInfo, BackpackGiftCallback.GiftListInfo
        ,GiftCallback.BagValueInfo, GiftCallback.ClearBagInfo {
    private static final String TAG = "GiftDialog";

    /**
     * Set in initView to a listener that calls dismiss(); the give button calls it after sending.
     */
    private OnDismissListener dismissListener;
    View selectView;
    GiftFragment giftFragment;
    List<Gift> giftList = new ArrayList<Gift>();
    List<Bag> bagList = new ArrayList<Bag>();
    List<BackpackGift> backpackList = new ArrayList<BackpackGift>();
    List<SeatGiftGrid> grids = new ArrayList<SeatGiftGrid>();
    private SeatGiftGrid.OnGiftItemClickListener listener;
    private SeatBagGrid.OnBagItemClickListener baglistener;
    private List<SeatBagGrid> bags = new ArrayList<SeatBagGrid>();

    /**
     * Static, so the chosen count is shared by every GiftDialog instance and outlives a closed
     * dialog. init resets it to 1 only when it is 0 or below; for example, picking 66 and
     * reopening the dialog shows 66 again.
     */
    private static int giftcount = 0;


    GiftLogic giftLogic;
    BlessingBagLogic bagLogic;
    AccountLogic accountLogic;
    BackpackGiftLogic backpackGiftLogic;

    /**
     * Assigned in initView and used for the toasts shown when a list request fails.
     */
    Context mContext;

    private TextView tvDiamond;
    private TextView tvGold;
    private RelativeLayout rl_give_gift;
    private Button sendAllGift;

    private RelativeLayout rl_number;
    private CheckBox cb_gift_pull;

    private RelativeLayout btn_select_all;
    private TextView tv_select_all;


    /**
     * Copied from the Builder in initView; the avatar strip works on a filtered list that
     * setSeatList builds from it.
     */
    protected List<SeatStatus> seatList;

    private RelativeLayout rl_bottom;

    private TextView tv_gift_count;

    private TextView tv_gift;       //礼物按钮
    private TextView tv_bag;    //福袋按钮
    private TextView backpack_bag;
    /**
     * Only one of these three is non-null at a time, because each setter clears the other two. The
     * give button checks them in the order gift, bag, backpack.
     */
    private Gift selectGift;
    private Bag selectBag;

    private BackpackGift selectBackpackBag;

    private RecyclerView rv_avatar_list;
    /**
     * Holds the recipient selection; the give and send-all handlers both read it from here.
     */
    private AvatarListAdapter mAvatarListAdapter = new AvatarListAdapter();
    private ViewPager vpager;


    private final String[] mTitles = {
            "礼物", "福袋", "背包"
    };
    /**
     * Pages in the order gift, bag, backpack. The list callbacks cast entries 0, 1 and 2 to those
     * types, so the order set in init must not change.
     */
    private ArrayList<Fragment> mFragments;

    private ViewPageIndicator gift_pager_indicator;

    private ViewPager all_gift_pager;
    private GiftDialogFragmentPagerAdapter mAdapter;

    private ViewPager gift_pager;
    private List<Fragment> viewContainer = new ArrayList<Fragment>();
    private Map<Long, Boolean> selectMap = new HashMap<Long, Boolean>();
    private TextView btRecharge;

    /**
     * Choosing a gift clears both bag selections, so the give button takes the gift branch.
     */
    public void setSelectGift(Gift gift) {
        this.selectGift = gift;
        this.selectBag = null;
        this.selectBackpackBag = null;
    }

    public void setSelectBag(Bag bag) {
        this.selectBag = bag;
        this.selectGift = null;
        this.selectBackpackBag = null;
    }

    public void setSelectBackpackBag(BackpackGift bag) {
        this.selectBackpackBag = bag;
        this.selectGift = null;
        this.selectBag = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.dialog_gift, container, false);
        getDialog().getWindow().setBackgroundDrawableResource(R.color.transparent);
        // Created here, before init runs, because init appends the three pages to it.
        mFragments = new ArrayList<Fragment>();
        Window window = getDialog().getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.BottomDialog_Animation);
        // init must run before initView, because initView writes to btn_select_all, tv_select_all,
        // tvDiamond and tvGold, which init looks up.
        init(getActivity(), root);
        initView(getActivity());
        return root;
    }

    @Override
    public void onStart() {
        super.onStart();

        Dialog dialog = getDialog();
        // getDialog returns null when the fragment is not shown as a dialog. Otherwise the window
        // spans the full width and wraps its content height.
        if (dialog != null) {
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public void OnBagListInfo(BagList gifts) {
        Logs.d(TAG, "OnGiftListInfo gift size" + gifts.getList().size());
        fillBagData(gifts);
        // The bag page selects its first entry on every new list. The dialog's send selection
        // changes only when the bag page is the one showing, so a bag list that arrives while
        // another page is open does not replace the item the user picked there.
        Bag select = ((BagFragment1) mFragments.get(1)).setSelect(0);
        int item = vpager.getCurrentItem();
        if (item == 1) {
            setSelectBag(select);
        }
    }

    @Override
    public void OnBagListInfoFail() {
        Logs.d(TAG, "OnGiftListInfoFail");
        ToastHelper.toastBottom(mContext, "获取福袋失败");
    }

    @Override
    public void OnBackpackGiftListInfo(BackpackGiftList t) {
        Logs.d(TAG, "OnGiftListInfo gift size" + t.getList().size());
        fillBackpackData(t);
        // Same rule as for the bag list: index 0 is preselected on the backpack page, and the send
        // selection follows only while page 2 is current.
        BackpackGift select = ((BackpackFragment) mFragments.get(2)).setSelect(0);
        int item = vpager.getCurrentItem();
        if (item == 2) {
            setSelectBackpackBag(select);
        }
    }

    @Override
    public void OnBackpackGiftListInfoFail() {
        Logs.d(TAG, "OnBackpackGiftListInfoFail");
        ToastHelper.toastBottom(mContext, "获取背包 失败");
    }

    /**
     * Creates its own three page fragments in the constructor and returns one for each position.
     * The pager set up in init uses a BaseViewPagerAdapter over mFragments.
     */
    public class GiftDialogFragmentPagerAdapter extends FragmentPagerAdapter {
        private GifeFragment1 gifeFragment1 = null;
        private BagFragment1 bagFragment1 = null;
        private BackpackFragment backpackFragment = null;

        private final int PAGER_COUNT = 2;

        public GiftDialogFragmentPagerAdapter(FragmentManager fm,Context context) {
            super(fm);

            gifeFragment1 = new GifeFragment1(context, GiftDialog.this);
            bagFragment1 = new BagFragment1(context, GiftDialog.this);
            backpackFragment = new BackpackFragment(context, GiftDialog.this);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return super.instantiateItem(container, position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            System.out.println("position Destory" + position);
            super.destroyItem(container, position, object);
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment = null;
            // Positions other than 0, 1 and 2 fall through and return null.
            switch (position) {
                case 0:
                    fragment = gifeFragment1;
                    break;
                case 1:
                    fragment = bagFragment1;
                    break;
                case 2:
                    fragment = backpackFragment;
                    break;
            }
            return fragment;

        }

        @Override
        public int getCount() {
            // The pager asks getItem only for positions below this count, here 0 and 1.
            return PAGER_COUNT;
        }
    }

    @Override
    public void OnGiftListInfo(GiftList gifts) {
        Logs.d(TAG, "OnGiftListInfo gift size" + gifts.getList().size());
        fillGiftData(gifts);
        // Unlike the other two pages, the gift page preselects index 1. The send selection follows
        // only while page 0 is current.
        Gift select = ((GifeFragment1) mFragments.get(0)).setSelect(1);
        int item = vpager.getCurrentItem();
        if (item == 0) {
            setSelectGift(select);
        }
    }

    @Override
    public void OnGiftListInfoFail() {
        Logs.d(TAG, "OnGiftListInfoFail");
        ToastHelper.toastBottom(mContext, "获取礼物失败");
    }

    /**
     * 初始化view
     */
    private void init(final Context context, View view) {
        // A count of 0, which the menu's default case can leave behind, is reset to 1 each time
        // the views are built.
        if (giftcount <= 0) {
            giftcount = 1;
        }

        sendAllGift = (Button) view.findViewById(R.id.btn_send_all_gift);
        // The send-all button starts hidden; changeDialogTileStyle shows it only on the backpack
        // page.
        sendAllGift.setVisibility(View.GONE);
        rv_avatar_list = (RecyclerView) view.findViewById(R.id.rv_avatar_list);

        rl_bottom = (RelativeLayout) view.findViewById(R.id.rl_bottom);

        rl_give_gift = (RelativeLayout) view.findViewById(R.id.rl_give_gift);

        tv_gift_count = (TextView) view.findViewById(R.id.tv_gift_count);

        btn_select_all = (RelativeLayout) view.findViewById(R.id.btn_select_all);
        tv_select_all = (TextView) view.findViewById(R.id.tv_select_all);
        rl_number = (RelativeLayout) view.findViewById(R.id.rl_number);
        cb_gift_pull = (CheckBox) view.findViewById(R.id.cb_gift_pull);


        tvDiamond = (TextView) view.findViewById(R.id.tv_diamond);
        tvGold = (TextView) view.findViewById(R.id.tv_gold);

        tv_bag = (TextView) view.findViewById(R.id.tv_bag);
        backpack_bag = (TextView) view.findViewById(R.id.backpack_bag);
        tv_gift = (TextView) view.findViewById(R.id.tv_gift);
        // Page 0 is shown first, so its title starts highlighted, which matches
        // changeDialogTileStyle(0).
        tv_gift.setTextColor(getResources().getColor(R.color.theme_pink_color));

        vpager = (ViewPager) view.findViewById(R.id.vpager);
        final GifeFragment1 gifeFragment1 = new GifeFragment1(context, this);
        final BagFragment1 bagFragment1 = new BagFragment1(context, this);
        final BackpackFragment backpackFragment = new BackpackFragment(context, this);

        mFragments.add(gifeFragment1);
        mFragments.add(bagFragment1);
        mFragments.add(backpackFragment);
        BaseViewPagerAdapter baseViewPagerAdapter = new BaseViewPagerAdapter(getChildFragmentManager(),mFragments);
        vpager.setAdapter(baseViewPagerAdapter);
        vpager.setFocusableInTouchMode(false);
        vpager.setCurrentItem(0);
        // Preselects index 1 on the gift page at build time. selectGift itself stays null until
        // OnGiftListInfo or a title click sets it.
        gifeFragment1.setSelect(1);
        vpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                changeDialogTileStyle(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        vpager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Both points are freshly created and equal, and every path returns false. The
                // pager therefore still handles the event itself, after its parent has been asked
                // not to intercept down, move and up events.
                PointF downP = new PointF();
                PointF curP = new PointF();
                int action = event.getAction();
                event.getAxisValue(0);
                if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE || action == MotionEvent.ACTION_UP) {
                    ((ViewGroup) v).requestDisallowInterceptTouchEvent(true);
                    if (downP.x == curP.x && downP.y == curP.y) {
                        return false;
                    }
                }

                return false;
            }
        });


        // Shows the shared count, which is at least 1 here after the reset above.
        tv_gift_count.setText(String.valueOf(giftcount));

        giftFragment = new GiftFragment();


        rv_avatar_list.setHasFixedSize(true);
        rv_avatar_list.setNestedScrollingEnabled(false);
        rv_avatar_list.setFocusable(false);
        rv_avatar_list.setLayoutManager(new BaseLinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        rv_avatar_list.setAdapter(mAvatarListAdapter);

        btn_select_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Toggles against the adapter's state. If not every seat is selected, all seats
                // are selected and the button takes its highlighted look; otherwise all are
                // cleared. With an empty seat list isSelectAll is false, so the button turns
                // highlighted while nothing is selected.
                if (mAvatarListAdapter.isSelectAll() == false) {
                    btn_select_all.setBackgroundResource(R.drawable.btn_give_gift_all_select_on);
                    tv_select_all.setTextColor(Color.parseColor("#000000"));

                    mAvatarListAdapter.selectAll();

                } else {
                    btn_select_all.setBackgroundResource(R.drawable.btn_give_gift_all_select);
                    tv_select_all.setTextColor(Color.parseColor("#FFFFFF"));

                    mAvatarListAdapter.unSelectAll();
                }
            }
        });


        mAvatarListAdapter.setOnItemClickListener(new AvatarListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                // Any avatar tap resets the select-all button to its unselected look, even when
                // the tap completes the selection. The adapter toggles the user only after this
                // callback returns.
                btn_select_all.setBackgroundResource(R.drawable.btn_give_gift_all_select);
                tv_select_all.setTextColor(Color.parseColor("#FFFFFF"));
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });

        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // One listener serves both the arrow checkbox and the number area. The checkbox is
                // checked while the menu is open and is cleared by onDismiss or onMenuItemClick.
                final PopupMenu popupMenu = new PopupMenu(getContext(), view);
                popupMenu.getMenuInflater().inflate(R.menu.room_give_count_menu, popupMenu.getMenu());
                popupMenu.show();
                popupMenu.setOnMenuItemClickListener(GiftDialog.this);
                popupMenu.setOnDismissListener(GiftDialog.this);
                cb_gift_pull.setChecked(true);
            }
        };
        cb_gift_pull.setOnClickListener(listener);
        rl_number.setOnClickListener(listener);
        tv_gift.setOnClickListener(new View.OnClickListener() {  //礼物
            @Override
            public void onClick(View v) {
                // Keeps the page's existing selection when there is one and otherwise picks index
                // 1, the gift page's default. A page change then restyles the titles through
                // onPageSelected.
                Gift gift = gifeFragment1.getSelect();
                if (gift == null) {
                    gift = gifeFragment1.setSelect(1);
                }
                setSelectGift(gift);
                vpager.setCurrentItem(0);
            }
        });
        //福袋切换选项
        tv_bag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Same pattern as the gift title, with the bag page's default index 0.
                Bag bag = bagFragment1.getSelect();
                if (bag == null) {
                    bag = bagFragment1.setSelect(0);
                }
                setSelectBag(bag);

                vpager.setCurrentItem(1);
            }
        });

        backpack_bag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Same pattern for the backpack page, defaulting to index 0.
                BackpackGift bag = backpackFragment.getSelect();
                if (bag == null) {
                    bag = backpackFragment.setSelect(0);
                }
                setSelectBackpackBag(bag);

                vpager.setCurrentItem(2);
            }
        });

        rl_give_gift.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // The checks run in this order: an item is chosen, at least one recipient is
                // selected, and the count is positive. Each failure shows a toast and leaves the
                // dialog open.
                if (selectGift == null && selectBag == null && selectBackpackBag == null) {
                    ToastHelper.toastBottom(getContext(), R.string.unselect_gift);
                    return;
                }
                // Keys here are only ever set to true, because both unselect paths remove the key.
                // The size therefore equals the number of selected users.
                if (mAvatarListAdapter.getSelectMap().size() <= 0) {
                    ToastHelper.toastBottom(getContext(), R.string.unselect_gift_user);
                    return;
                }
                if (giftcount <= 0) {
                    ToastHelper.toastBottom(getContext(), R.string.gift_count_zero);
                    return;
                }


                // 调用sendGift
                if (selectGift != null) {
                    GiftLogic logic = AppLogic.INSTANCE.getLogic(GiftLogic.class);
                    Map<Long, Boolean> selectMap = mAvatarListAdapter.getSelectMap();
                    for (Long userId : selectMap.keySet()) {
                        logic.sendGift(userId, selectGift.getGiftID(), giftcount);
                    }
                    // dismissListener calls dismiss(), which also removes the NotificationCenter
                    // observer.
                    dismissListener.onDismiss();

                } else if (selectBag != null) {
                    BlessingBagLogic blessingBagLogic = AppLogic.INSTANCE.getLogic(BlessingBagLogic.class);
                    Map<Long, Boolean> selectMap = mAvatarListAdapter.getSelectMap();
                    for (Long userId : selectMap.keySet()) {
                        blessingBagLogic.sendBag(userId, selectBag.getBagId(), giftcount);
                    }

                    dismissListener.onDismiss();
                } else if (selectBackpackBag!=null) {
                    BackpackGiftLogic blessingBackpackLogic = AppLogic.INSTANCE.getLogic(BackpackGiftLogic.class);
                    Map<Long, Boolean> selectMap = mAvatarListAdapter.getSelectMap();
                    for (Long userId : selectMap.keySet()) {
                        blessingBackpackLogic.sendGift(userId, selectBackpackBag.getGiftId(), giftcount);
                    }
                    dismissListener.onDismiss();
                }

            }
        });


        sendAllGift.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getAllUserSelect counts only positive ids marked true. Exactly one user is
                // required before the backpack value is queried, and the result is handled in
                // onGetBagValueInfoSuccess or onGetBagValueInfoFailed.
                int allselectsize = mAvatarListAdapter.getAllUserSelect().size();
                if (allselectsize == 0) {
                    ToastHelper.toastBottom(getContext(), "请选择送礼对象");
                } else if (allselectsize == 1) {
                    giftLogic.getBagValue();
                } else {
                    ToastHelper.toastBottom(getContext(), "只能选择单个用户送出");
                }

            }
        });


    }

    /**
     * Highlights the shown page's title in the theme pink, sets the other two to the plain title
     * color, and shows the send-all button only for page 2. Other positions change nothing.
     */
    private void changeDialogTileStyle(int position) {
        switch (position) {
            case 0:// 礼物
                tv_gift.setTextColor(getResources().getColor(R.color.theme_pink_color));
                tv_bag.setTextColor(getResources().getColor(R.color.giftdialog_title));
                backpack_bag.setTextColor(getResources().getColor(R.color.giftdialog_title));
                sendAllGift.setVisibility(View.GONE);
                break;
            case 1:// 福袋
                tv_gift.setTextColor(getResources().getColor(R.color.giftdialog_title));
                tv_bag.setTextColor(getResources().getColor(R.color.theme_pink_color));
                backpack_bag.setTextColor(getResources().getColor(R.color.giftdialog_title));
                sendAllGift.setVisibility(View.GONE);
                break;
            case 2:// 背包
                tv_gift.setTextColor(getResources().getColor(R.color.giftdialog_title));
                tv_bag.setTextColor(getResources().getColor(R.color.giftdialog_title));
                backpack_bag.setTextColor(getResources().getColor(R.color.theme_pink_color));
                sendAllGift.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Sets only the highlighted background; the label color and the adapter's selection are left
     * as they are.
     */
    public void setbtnSelectall() {
        btn_select_all.setBackgroundResource(R.drawable.btn_give_gift_all_select_on);
    }

    /**
     * set listener when window dismissed
     */
    public void setOnDismiss(OnDismissListener onDismissListener) {
        this.dismissListener = onDismissListener;
    }

    /**
     * set listener on item clicked
     */
    void setOnGiftItemClickListener(SeatGiftGrid.OnGiftItemClickListener listener) {
        this.listener = listener;

        for (SeatGiftGrid grid1 : grids) {
            grid1.setOnGiftItemClickListener(listener);
        }

    }

    /**
     * set listener on item clicked
     */
    void setOnBagItemClickListener(SeatBagGrid.OnBagItemClickListener listener) {
        this.baglistener = listener;
        for (SeatBagGrid grid1 : bags)
            grid1.setOnBagItemClickListener(listener);
    }


    /**
     * Reads seat data only when a Builder is set, which build() does. Without one, seats and
     * preselection are skipped and only the lists and balance are loaded.
     */
    public void initView(Context context) {
        this.mContext = context;
        // The observer added here is removed both in dismiss and in onDestroyView.
        NotificationCenter.INSTANCE.addObserver(this);
        if (builder != null) {
            seatList = ((Builder) builder).seatList;
            if (seatList != null) {
                // setSeatList drops empty seats and the current user's seat before the
                // preselection below.
                setSeatList(seatList);
                // This preselects the builder's seat user; opened from the gift button there is
                // none (user id 0), and nobody is preselected.
                if (((Builder) builder).seatStatus.getUserID() > 0) {
                    setSelect(((Builder) builder).seatStatus.getUserID());
                }
            }

            final FragmentActivity activity = getActivity();

            // 无人选中时延迟全选
            if (hasUserSelect() == false) {
                btn_select_all.setBackgroundResource(R.drawable.btn_give_gift_all_select_on);
                tv_select_all.setTextColor(Color.parseColor("#000000"));

                // The Timer runs the task on its own thread and cancels itself after the single
                // run. The selection is posted back with runOnUiThread because it notifies the
                // RecyclerView adapter.
                final Timer timer = new Timer();
                TimerTask task = new TimerTask() {
                    public void run() {
                        timer.cancel();
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mAvatarListAdapter.selectAll();
                            }
                        });
                    }
                };
                timer.schedule(task, 200);
            }
        }

        giftLogic = AppLogic.INSTANCE.getLogic(GiftLogic.class);
        bagLogic = AppLogic.INSTANCE.getLogic(BlessingBagLogic.class);
        accountLogic = AppLogic.INSTANCE.getLogic(AccountLogic.class);
        backpackGiftLogic = AppLogic.INSTANCE.getLogic(BackpackGiftLogic.class);

        // Shows whatever the logic singletons hold now. The fill methods ignore null lists, and
        // newer lists replace these in the list callbacks.
        fillGiftData(giftLogic.getGiftList());
        fillBagData(bagLogic.getBagList());
        fillBackpackData(backpackGiftLogic.getBackpackList());
        // Cached balances are shown first and a refresh is requested, which OnAccountInfo writes
        // to the same views. When there is no cached account, no refresh is requested.
        if (accountLogic.getAccountInfo() != null) {
            tvDiamond.setText(String.valueOf(accountLogic.getAccountInfo().getDiamond()));
            tvGold.setText(String.valueOf(accountLogic.getAccountInfo().getGold()));
            accountLogic.queryAccountInfo();
        }


        //窗口消失监听器
        this.setOnDismiss(new OnDismissListener() {
            @Override
            public void onDismiss() {
                dismiss();
            }
        });

        Logs.d(TAG, "PopupBottomGift init");

    }


    /**
     * fill gift's data
     */
    private void fillGiftData(GiftList gifts) {
        // A null list keeps the previous contents; otherwise the contents are replaced as a whole,
        // not merged.
        if (gifts == null) {
            return;
        }
        giftList.clear();
        giftList.addAll(gifts.getList());
    }

    private void fillBagData(BagList gifts) {
        if (gifts == null) {
            return;
        }
        bagList.clear();
        bagList.addAll(gifts.getList());
    }

    private void fillBackpackData(BackpackGiftList gifts) {
        if (gifts == null) {
            return;
        }
        backpackList.clear();
        backpackList.addAll(gifts.getList());
    }

    @Override
    public void dismiss() {
        // The observer is removed here and again in onDestroyView, so the dialog is unregistered
        // both when its own buttons close it and when its view is torn down.
        super.dismiss();
        NotificationCenter.INSTANCE.removeObserver(this);

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        NotificationCenter.INSTANCE.removeObserver(this);
    }


    @Override
    public void OnAccountInfo(Account account) {
        // Overwrites the cached values that initView showed.
        tvDiamond.setText(String.valueOf(account.getDiamond()));
        tvGold.setText(String.valueOf(account.getGold()));
        Logs.d(TAG, String.format("OnAccountInfo diamod: %d gold: %d", account.getDiamond(), account.getGold()));
    }

    @Override
    public void OnAccountInfoFail() {
        Logs.d(TAG, "OnAccountInfoFail");
    }

    /**
     * Builds the recipient strip from seats that hold another user, skipping seats with an id of 0
     * or below and the current user's seat. The position map keeps each seat's index in the full
     * list, so for the seats [empty, me, A, B] the strip shows A and B labelled 2 and 3.
     */
    public void setSeatList(List<SeatStatus> seatList) {
        UserLogic userLogic = AppLogic.INSTANCE.getLogic(UserLogic.class);
        List<SeatStatus> otherSeats = new ArrayList<>();
        for (int i = 0; i < seatList.size(); i++) {
            SeatStatus seat = seatList.get(i);
            if (seat.getUserID() <= 0 || seat.getUserID() == userLogic.getMyUserInfo().getUserID()) {
                continue;
            }
            otherSeats.add(seat);

            mAvatarListAdapter.setPosNumber(seat.getUserID(), i);
        }
        mAvatarListAdapter.setSeatList(otherSeats);
    }


    public void setSelect(long userid) {
        mAvatarListAdapter.setSelect(userid);
    }

    public boolean hasUserSelect() {
        return mAvatarListAdapter.hasUserSelect();
    }

    @Override
    public void onDismiss(PopupMenu menu) {
        cb_gift_pull.setChecked(false);
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Maps each menu entry to its fixed count. Any other id sets 0, which the give button then
        // refuses with the zero-count toast.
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
        // Clears the arrow checkbox here as well as in onDismiss, then shows the new count.
        cb_gift_pull.setChecked(false);
        tv_gift_count.setText(String.valueOf(giftcount));
        return true;
    }


    /**
     * Holds the inputs that initView reads from the dialog: seatList, and seatStatus, whose user
     * is preselected when the id is positive.
     */
    public static class Builder extends BaseDialog.Builder<Builder> implements IBuildListener<GiftDialog> {

        protected int limit = 0;
        protected String mName;
        protected String mHint;
        protected boolean bNumeric;
        protected String mPositiveButtonText;
        protected NameInfoListener mPositiveButtonListener;

        protected String mNegativeButtonText;

        protected DialogInterface.OnClickListener mNegativeButtonListener;
        protected List<SeatStatus> seatList = new ArrayList<>();
        /**
         * Defaults to an empty SeatStatus so initView can read its user id without a null check.
         * setSeatStatus ignores null to keep that so.
         */
        protected SeatStatus seatStatus = new SeatStatus();

        protected long userid;


        @Override
        public GiftDialog build() {
            // The dialog keeps this builder in its inherited builder field, and initView casts it
            // back to Builder.
            GiftDialog dialog = new GiftDialog();
            dialog.builder = this;
            return dialog;
        }


        public Builder setNameText(String name) {
            mName = name;
            return this;
        }

        public Builder setHint(String hint) {
            mHint = hint;
            return this;
        }


        public Builder setPositiveButton(String label, final NameInfoListener listener) {
            mPositiveButtonText = label;
            mPositiveButtonListener = listener;
            return this;
        }


        public Builder setNegativeButton(String label, final DialogInterface.OnClickListener listener) {
            mNegativeButtonText = label;
            mNegativeButtonListener = listener;
            return this;
        }

        public Builder setSeatList(List<SeatStatus> seatList) {
            this.seatList = seatList;
            return this;
        }

        public Builder setSeatStatus(SeatStatus seatStatus) {
            if (seatStatus != null) {
                this.seatStatus = seatStatus;
            }
            return this;
        }

        public Builder setSelect(long userid) {
            this.userid = userid;
            return this;
        }

        public Builder setLimitNum(int num) {
            this.limit = num;
            return this;
        }

        public Builder setNumeric(boolean numeric) {
            this.bNumeric = numeric;
            return this;
        }

        public Builder setWidth(int width) {
            this.width = width;
            return this;
        }
    }

    public interface NameInfoListener {
        boolean onClick(String name);
    }

    public interface OnDismissListener {
        void onDismiss();
    }


    /**
     * Shows one avatar card per seat in seatList and tracks the selected user ids in selectMap. A
     * user counts as selected only while its key is present with the value true.
     */
    private static class AvatarListAdapter extends RecyclerView.Adapter<SeatStatusHolder> {

        private List<SeatStatus> seatList = new ArrayList<>();
        private Map<Long, Boolean> selectMap = new HashMap<>();
        private OnItemClickListener mOnItemClickListener;
        /**
         * Maps a user id to its index in the full seat list. onBindViewHolder unboxes this value,
         * so every seat passed to setSeatList needs an entry from setPosNumber first.
         */
        private Map<Long, Integer> posMap = new HashMap<>();


        public void setPosNumber(long userid, int number) {
            posMap.put(userid, number);
        }

        /**
         * Marks each seat's user; ids already present are set to true again. The list is redrawn
         * once per seat.
         */
        public void selectAll() {
            for (SeatStatus seat : seatList) {
                setSelect(seat.getUserID());
            }
        }

        public void unSelectAll() {
            for (SeatStatus seat : seatList) {
                unSetSelect(seat.getUserID());
            }
        }

        /**
         * Returns a new map holding only positive ids whose value is true, so changing it does not
         * change the selection.
         */
        public Map<Long, Boolean> getAllUserSelect() {
            Map<Long, Boolean> allMap = new HashMap<>();

            for (Long userid : selectMap.keySet()) {
                if (userid > 0 && selectMap.get(userid) == true)
                    allMap.put(userid, selectMap.get(userid));
            }
            return allMap;
        }

        /**
         * Returns false for a null or empty seat list. Otherwise it returns true as soon as one
         * seat's user is selected; ids in selectMap that match no seat are not counted.
         */
        public boolean hasUserSelect() {

            if (seatList == null || seatList.size() == 0) {
                return false;
            }

            for (SeatStatus status : seatList) {
                if (isSelect(status.getUserID())) {
                    return true;
                }
            }
            return false;
        }

        /**
         * Returns false for an empty seat list, so select-all on an empty strip takes the
         * selecting branch.
         */
        public boolean isSelectAll() {

            if (seatList == null || seatList.size() == 0) {
                return false;
            }
            boolean b = true;
            for (SeatStatus status : seatList) {
                if (isSelect(status.getUserID()) == false) {
                    b = false;
                    return b;
                }
            }
            return b;
        }

        public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
            this.mOnItemClickListener = mOnItemClickListener;
        }

        public interface OnItemClickListener {

            void onItemClick(View view, int position);

            void onItemLongClick(View view, int position);
        }

        public void setSelect(long userId) {
            selectMap.put(userId, true);
            notifyDataSetChanged();
        }

        /**
         * The remove overrides the put straight away, so after this call the key is absent, the
         * same end state as setUnSelect.
         */
        public void unSetSelect(long userId) {
            selectMap.put(userId, false);
            selectMap.remove(userId);
            notifyDataSetChanged();
        }

        /**
         * A missing key reads as unselected.
         */
        public boolean isSelect(long userId) {

            if (selectMap.containsKey(userId)) {
                return selectMap.get(userId);
            }
            return false;
        }


        /**
         * Returns the live map, so callers iterating over it see later selection changes.
         */
        public Map<Long, Boolean> getSelectMap() {
            return selectMap;
        }


        public void setUnSelect(long userId) {
            selectMap.remove(userId);
            notifyDataSetChanged();
        }


        /**
         * Keeps the given list itself rather than a copy.
         */
        public void setSeatList(List<SeatStatus> seatList) {
            this.seatList = seatList;
            notifyDataSetChanged();
        }

        @Override
        public SeatStatusHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.item_give_gift_avatar_card, parent, false);
            return new SeatStatusHolder(view);
        }

        @Override
        public void onBindViewHolder(final SeatStatusHolder holder, final int position) {
            final SeatStatus seat = seatList.get(position);

            holder.iv_avatar.setImageURI(seat.getAvatar());

            int i = posMap.get(seat.getUserID());
            holder.tv_number.setText(String.valueOf(i));

            if (isSelect(seat.getUserID())) {

                holder.tv_number.setTextColor(ToolUtil.getColor(R.color.room_seat_rb_select));
                holder.rl_rb_bg.setBackgroundResource(R.drawable.bg_give_gift_avatar_select);

            } else {

                holder.tv_number.setTextColor(ToolUtil.getColor(R.color.room_seat_rb_unselect));
                holder.rl_rb_bg.setBackgroundResource(R.drawable.bg_give_gift_avatar);
            }


            // The click captures the bound position and seat. The outer listener runs first, then
            // the seat's user is toggled, which notifies the adapter that the whole list changed.
            holder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnItemClickListener.onItemClick(v, position);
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
     * Caches the avatar, seat-number and background views of an item_give_gift_avatar_card so that
     * binding does not look them up again.
     */
    private static class SeatStatusHolder extends RecyclerView.ViewHolder {
        public CircleAvatarImageView iv_avatar;
        public TextView tv_number;
        public RelativeLayout rl_rb_bg;

        public void setOnClickListener(View.OnClickListener l) {
            itemView.setOnClickListener(l);
        }

        public SeatStatusHolder(View view) {
            super(view);
            iv_avatar = (CircleAvatarImageView) view.findViewById(R.id.iv_avatar);
            tv_number = (TextView) view.findViewById(R.id.tv_number);
            rl_rb_bg = (RelativeLayout) view.findViewById(R.id.rl_rb_bg);
        }
    }

    @Override
    public void onGetBagValueInfoSuccess(BackpackValue backpackValue) {
        // -1 stands for a null result. Only exactly 0 counts as empty; any other value, -1
        // included, opens the confirmation showing that total.
        int totalValue = -1;
        if(backpackValue != null) {
            totalValue = backpackValue.getTotalValue();
        }
        if (totalValue == 0) {
            // 背包为空
            ToastHelper.toastBottom(getContext(), "背包空空如也哦~");
        } else {
            // 确认一键送出所有背包礼物
            ConfirmDialog.Builder dialogBuilder = new ConfirmDialog.Builder()
                    .setTitle("确定一键送出所有背包礼物？").setMessage("礼物总价值：" + totalValue + "钻")
                    .setNegativeText("取消").setPositiveText("确定")
                    .setDialogListener(new ConfirmDialog.Builder.ConfirmDialogListener() {
                        @Override
                        public void onPositiveButtonClicked(int which) {
                            // 一键送礼
                            Map<Long, Boolean> allMap = mAvatarListAdapter.getAllUserSelect();
                            for (long i : allMap.keySet()) {
                                giftLogic.clearBag((int) i);
                            }
                        }

                        @Override
                        public void onNegativeButtonClicked(int which) {
                        }
                    });
            ConfirmDialog confirmDialog = dialogBuilder.build();
            confirmDialog.show(getActivity());
        }
    }

    /**
     * A failed value query shows nothing and leaves the dialog open.
     */
    @Override
    public void onGetBagValueInfoFailed() {
    }

    @Override
    public void onClearBagSuccess(HttpResult result) {
        // A successful clear closes the dialog; a failure shows a toast and keeps it open.
        dismiss();
    }

    @Override
    public void onClearBagFailed() {
        ToastHelper.toastBottom(getContext(), "一键送礼请求失败");
    }

}
