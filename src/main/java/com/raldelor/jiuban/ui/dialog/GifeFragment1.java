/*
 * Lays out the gifts of a GiftDialog as pages of up to eight in a ViewPager, each page a
 * SeatGiftGrid, with an indicator shown only when there is more than one page. Selection lives in
 * each Gift's select flag inside giftDialog.giftList, and taps copy the chosen gift and its view
 * into the GiftDialog through setSelectGift and selectView. The two-argument constructor must be
 * used, since onCreateView gives no view while giftDialog is null; initGrid then relies on the
 * pager and indicator that onCreateView has just found.
 */
package com.raldelor.jiuban.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.raldelor.jiuban.R;
import com.raldelor.jiuban.api.bean.Gift;
import com.raldelor.jiuban.ui.gift.SeatGiftGrid;
import com.galnoro.uibase.widget.viewpager.ViewPageIndicator;

import java.util.ArrayList;
import java.util.List;

public class GifeFragment1 extends Fragment {

    ViewPager gift_pager;
    ViewPageIndicator gift_pager_indicator;
    private GiftDialog giftDialog;
    private GiftPagerAdapter giftPagerAdapter;
    private List<SeatGiftGrid> grids = new ArrayList<SeatGiftGrid>();
    Context context;
    /**
     * Leaves giftDialog and context null, which makes onCreateView return no view.
     */
    public GifeFragment1()
    {
    }

    public GifeFragment1(Context context,GiftDialog giftDialog)
    {
        this.giftDialog = giftDialog;
        this.context=context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (giftDialog == null) {
            return null;
        }
        View view = inflater.inflate(R.layout.fg_content, container, false);
        gift_pager = (ViewPager) view.findViewById(R.id.gift_pager);
        gift_pager_indicator = (ViewPageIndicator) view.findViewById(R.id.gift_pager_indicator);
        giftPagerAdapter = new GiftPagerAdapter();
        gift_pager.setAdapter(giftPagerAdapter);
        gift_pager_indicator.setViewPager(gift_pager);
        gift_pager.setFocusable(true);
        gift_pager.setFocusableInTouchMode(true);
        gift_pager.requestFocus();
        initGrid();
        gift_pager.setCurrentItem(0);
        return view;
    }

    /**
     * Rebuilds every page from scratch on each call, clearing the old grids first.
     */
    private void initGrid() {
        grids.clear();
        // Page count is the gift count divided by eight, rounded up: 19 gifts give 2 plus 1, so 3
        // pages; 16 gifts give exactly 2; an empty list gives 0 pages and hides the indicator.
        int pageCount = giftDialog.giftList.size() / 8;
        if(giftDialog.giftList.size()%8>0)
        {
            pageCount++;
        }
        int giftCount =giftDialog. giftList.size();
        Gift[] allGifts = new Gift[giftCount];
        giftDialog.giftList.toArray(allGifts);
        for (int i = 0; i < pageCount; i++) {
            Gift[] gifts = null;
            // Only the last page can be short: with 19 gifts, page index 2 has 24 > 19, so it gets
            // 19 - 16 = 3 gifts copied from index 16.
            if ((i + 1) * 8 > giftCount) {
                gifts = new Gift[giftCount - i * 8];
                System.arraycopy(allGifts, i * 8, gifts, 0, giftCount - i * 8);


            }else {
                gifts = new Gift[8];
                System.arraycopy(allGifts, i * 8, gifts, 0, 8);
            }
            try {
                SeatGiftGrid grid = new SeatGiftGrid(context, gifts);
                // A tap in a grid records the tapped view and gift on the dialog and moves the
                // select flag to that gift by ID.
                grid.setOnGiftItemClickListener(new SeatGiftGrid.OnGiftItemClickListener() {
                    @Override
                    public void onClickGift(View childView, Gift gift) {
                        giftDialog.selectView = childView;
                        giftDialog.setSelectGift(gift);
                        setSelect(gift);
                    }
                });
                grids.add(grid);
                // With more than two gifts, a gift is preselected: the one already flagged, or
                // else index 1, the second gift. This runs once per page, but after the first page
                // getSelect finds the flag and keeps it.
                if (giftDialog.giftList.size() > 2) {
                    if (null == getSelect()) {
                        giftDialog.setSelectGift(setSelect(1));
                    }else
                    {
                        giftDialog.setSelectGift(getSelect());
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        giftPagerAdapter.setGrids(grids);
        giftPagerAdapter.notifyDataSetChanged();
        gift_pager.setCurrentItem(0);
        gift_pager_indicator.notifyDataSetChanged();
        if (grids.size() > 1) {
            gift_pager_indicator.setVisibility(View.VISIBLE);
        } else {
            gift_pager_indicator.setVisibility(View.GONE);
        }
        // Unlike the grid listener, this one updates the dialog's chosen gift and view but leaves
        // the select flags unchanged.
        giftDialog.setOnGiftItemClickListener(new SeatGiftGrid.OnGiftItemClickListener() {
            @Override
            public void onClickGift(View childView, Gift gift) {
                giftDialog.selectView = childView;
                giftDialog.setSelectGift(gift);
            }
        });
    }

     /**
      * Returns the first gift in list order whose select flag is set, or null if none is.
      */
     Gift getSelect() {
        Gift selectedGift = null;
         List<Gift> giftList= giftDialog.giftList;
        for (int i = 0; i < giftList.size(); i++) {
            if (giftList.get(i).isSelect()) {
                selectedGift = giftList.get(i);
                break;
            }
        }
        return selectedGift;
    }

     /**
      * Flags every gift whose ID matches and clears all others; returns the last matching index,
      * or -1 when nothing matches. A null gift clears every flag.
      */
     int setSelect(Gift gift) {
         List<Gift> giftList= giftDialog.giftList;
        int position = -1;
        for (int i = 0; i < giftList.size(); i++) {
            if (null != gift && giftList.get(i).getGiftID() == gift.getGiftID()) {
                giftList.get(i).setSelect(true);
                position = i;
            } else {
                giftList.get(i).setSelect(false);
            }

        }
        return position;
    }

     /**
      * Flags only the gift at the given index and returns it; an index outside the list clears
      * every flag and returns null.
      */
     Gift setSelect(int position) {
         List<Gift> giftList= giftDialog.giftList;
        Gift gift = null;
        for (int i = 0; i < giftList.size(); i++) {
            if (position == i) {
                giftList.get(i).setSelect(true);
                gift = giftList.get(i);
            } else {
                giftList.get(i).setSelect(false);
            }

        }
        return gift;
    }

    /**
     * Each page is the SeatGiftGrid view itself, added to and removed from the pager directly.
     */
    private class GiftPagerAdapter extends PagerAdapter {

        private List<SeatGiftGrid> grids = new ArrayList<SeatGiftGrid>();

        public void setGrids(List<SeatGiftGrid> grids) {
            // Keeps the passed list itself, so later changes to the fragment's grids list show up
            // here.
            this.grids = grids;
        }

        @Override
        public int getCount() {
            return grids.size();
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

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager drop and recreate every page on notifyDataSetChanged,
            // so a rebuilt grids list is shown in full.
            return POSITION_NONE;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }
}
