/*
 * Shows the gift dialog's backpackList as pager pages of up to eight gifts each, with a page
 * indicator that appears only when there are two or more pages. Tapping a gift records the view on
 * the dialog, passes the gift to setSelectBackpackBag and leaves it as the selected entry of the
 * shared list. The select methods read and write giftDialog.backpackList directly, so their flags
 * are the dialog's own.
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
import com.raldelor.jiuban.api.bean.BackpackGift;
import com.raldelor.jiuban.api.bean.Bag;
import com.raldelor.jiuban.ui.gift.SeatBackpackBagGrid;
import com.raldelor.jiuban.ui.gift.SeatBagGrid;
import com.galnoro.uibase.widget.viewpager.ViewPageIndicator;

import java.util.ArrayList;
import java.util.List;

public class BackpackFragment extends Fragment {
	private GiftDialog giftDialog;
	private BackpackBagPagerAdapter bagPagerAdapter;
	private List<SeatBackpackBagGrid> bags = new ArrayList<SeatBackpackBagGrid>();
	ViewPager gift_pager;
	ViewPageIndicator gift_pager_indicator;

	public BackpackFragment() {
	}

	/**
	 * Only this constructor sets giftDialog and the context used to build grids; with the
	 * no-argument one both stay null and onCreateView leaves the pager empty.
	 */
	public BackpackFragment(Context context, GiftDialog giftDialog) {
		this.giftDialog = giftDialog;
		this.context = context;
	}

	Context context;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.fg_content_bag, container, false);
		gift_pager = (ViewPager) view.findViewById(R.id.gift_pager);
		gift_pager_indicator = (ViewPageIndicator) view.findViewById(R.id.gift_pager_indicator);

		bagPagerAdapter = new BackpackBagPagerAdapter();
		gift_pager.setAdapter(bagPagerAdapter);
		gift_pager_indicator.setViewPager(gift_pager);

		gift_pager.setFocusable(true);
		gift_pager.setFocusableInTouchMode(true);
		gift_pager.requestFocus();

		gift_pager.clearFocus();

		if (giftDialog != null) {
			initBag();
		}

		return view;
	}

	private void initBag() {
		bags.clear();
		// Page count rounds up: 19 gifts give 19 / 8 = 2 with remainder 3, so 3 pages.
		int size = (giftDialog.backpackList.size()) / 8;
		if (giftDialog.backpackList.size() % 8 > 0) {
			size += 1;
		}
		int length = giftDialog.backpackList.size();
		BackpackGift[] bag = new BackpackGift[length];
		giftDialog.backpackList.toArray(bag);
		for (int i = 0; i < size; i++) {

			BackpackGift[] nBag;
			// Only the last page can be short: for 19 gifts, page i = 2 has 3 * 8 = 24 > 19, so it
			// copies 19 - 16 = 3 gifts starting at index 16.
			if ((i + 1) * 8 > length) {
				nBag = new BackpackGift[length - i * 8];
				System.arraycopy(bag, i * 8, nBag, 0, length - i * 8);

			} else {
				nBag = new BackpackGift[8];
				System.arraycopy(bag, i * 8, nBag, 0, 8);
			}

			try {
				SeatBackpackBagGrid bagGrid = new SeatBackpackBagGrid(context, nBag);
				bagGrid.setOnBagItemClickListener(new SeatBackpackBagGrid.OnBagItemClickListener() {
					@Override
					public void onClickBag(View view, BackpackGift backpackGift) {
						giftDialog.selectView = view;
						giftDialog.setSelectBackpackBag(backpackGift);
						setSelect(backpackGift);
					}
				});
				bags.add(bagGrid);
			} catch (Exception e) {

				e.printStackTrace();
			}

		}

		// setGrids keeps this same list rather than a copy, so the next initBag's clear also
		// empties the adapter's list.
		bagPagerAdapter.setGrids(bags);
		bagPagerAdapter.notifyDataSetChanged();
		gift_pager.setCurrentItem(0);
		gift_pager_indicator.notifyDataSetChanged();

		// With zero or one page the indicator is hidden.
		if (bags.size() > 1) {
			gift_pager_indicator.setVisibility(View.VISIBLE);

		} else {
			gift_pager_indicator.setVisibility(View.GONE);

		}

		// Also registers a Bag listener on the dialog that records the view and passes the bag to
		// setSelectBag, without changing flags in backpackList.
		giftDialog.setOnBagItemClickListener(new SeatBagGrid.OnBagItemClickListener() {
			@Override
			public void onClickBag(View view, Bag bag) {
				giftDialog.selectView = view;
				giftDialog.setSelectBag(bag);
			}
		});

	}

	/**
	 * Returns the first entry flagged as selected, or null when none is.
	 */
	BackpackGift getSelect() {
		List<BackpackGift> backpackGifts = giftDialog.backpackList;
		for (int i = 0; i < backpackGifts.size(); i++) {
			if (backpackGifts.get(i).isSelect()) {
				return backpackGifts.get(i);
			}
		}
		return null;
	}

	/**
	 * Flags every entry whose getGiftId() compares == to the given gift's and clears all others.
	 * It returns the index of the last match, or -1 when there is none; a null argument clears
	 * every flag.
	 */
	int setSelect(BackpackGift backpackGift) {
		List<BackpackGift> backpackGifts = giftDialog.backpackList;
		int index = -1;
		for (int i = 0; i < backpackGifts.size(); i++) {
			if (backpackGift != null && backpackGifts.get(i).getGiftId() == backpackGift.getGiftId()) {

				backpackGifts.get(i).setSelect(true);
				index = i;
			} else {
				backpackGifts.get(i).setSelect(false);
			}
		}

		return index;
	}

	/**
	 * Flags only the entry at index and returns it; an index outside the list clears every flag
	 * and returns null.
	 */
	BackpackGift setSelect(int index) {
		List<BackpackGift> giftInfos = giftDialog.backpackList;
		BackpackGift giftInfo = null;
		for (int i = 0; i < giftInfos.size(); i++) {
			if (i == index) {
				giftInfos.get(i).setSelect(true);
				giftInfo = giftInfos.get(i);
			} else {
				giftInfos.get(i).setSelect(false);
			}
		}

		return giftInfo;
	}

	private class BackpackBagPagerAdapter extends PagerAdapter {

		private List<SeatBackpackBagGrid> bags = new ArrayList<SeatBackpackBagGrid>();

		public void setGrids(List<SeatBackpackBagGrid> bb) {
			bags = bb;


		}

		@Override
		public int getCount() {
			return bags.size();
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View mView = bags.get(position);

			container.addView(mView);
			return mView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE makes the pager drop and re-create every page on notifyDataSetChanged,
			// so a rebuilt grid list is shown.
			return POSITION_NONE;
		}

		@Override
		public boolean isViewFromObject(View view, Object arg1) {
			return view == arg1;
		}

	}

}
