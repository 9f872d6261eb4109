/*
 * Pages the gift dialog's bagList into grids of up to eight bags shown in a ViewPager, with the
 * page indicator visible only for more than one page. A tap on a bag stores the view on the
 * dialog, hands the bag to setSelectBag and leaves it as the selected entry of the shared list.
 * getSelect and both setSelect overloads work on giftDialog.bagList itself, so their flags are
 * what the dialog sees.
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
import com.raldelor.jiuban.api.bean.Bag;
import com.raldelor.jiuban.ui.gift.SeatBagGrid;
import com.galnoro.uibase.widget.viewpager.ViewPageIndicator;

import java.util.ArrayList;
import java.util.List;

public class BagFragment1 extends Fragment {
	private GiftDialog giftDialog;
	private BagPagerAdapter bagPagerAdapter;
	private List<SeatBagGrid> bags = new ArrayList<SeatBagGrid>();
	ViewPager gift_pager;
	ViewPageIndicator gift_pager_indicator;

	public BagFragment1() {
	}

	/**
	 * giftDialog and context are set only here; the no-argument constructor leaves both null.
	 */
	public BagFragment1(Context context, GiftDialog giftDialog) {
		this.giftDialog = giftDialog;
		this.context = context;
	}

	Context context;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.fg_content_bag, container, false);
		gift_pager = (ViewPager) view.findViewById(R.id.gift_pager);
		gift_pager_indicator = (ViewPageIndicator) view.findViewById(R.id.gift_pager_indicator);

		bagPagerAdapter = new BagPagerAdapter();
		gift_pager.setAdapter(bagPagerAdapter);
		gift_pager_indicator.setViewPager(gift_pager);

		gift_pager.setFocusable(true);
		gift_pager.setFocusableInTouchMode(true);
		gift_pager.requestFocus();

		gift_pager.clearFocus();
		// Without a dialog there is no list to page, so the pager keeps its empty adapter.
		if (giftDialog == null) {
			return view;
		}
		initBag();

		return view;
	}

	private void initBag() {
		bags.clear();

		// Ceiling division: 8 bags give 1 page, 9 give 1 + 1 = 2, and an empty list gives 0 pages
		// and a hidden indicator.
		int pageCount = giftDialog.bagList.size() / 8;
		if (giftDialog.bagList.size() % 8 > 0) {
			pageCount += 1;
		}
		int length = giftDialog.bagList.size();
		Bag[] allBags = new Bag[length];
		giftDialog.bagList.toArray(allBags);
		for (int i = 0; i < pageCount; i++) {
			Bag[] pageBags;
			// Only the final page can be short: with 9 bags, page 1 has 2 * 8 = 16 > 9, so it
			// copies 9 - 8 = 1 bag from index 8.
			if ((i + 1) * 8 > length) {
				pageBags = new Bag[length - i * 8];
				System.arraycopy(allBags, i * 8, pageBags, 0, length - i * 8);

			} else {
				pageBags = new Bag[8];
				System.arraycopy(allBags, i * 8, pageBags, 0, 8);
			}

			// A grid whose constructor throws is left out, so the page count can be less than
			// pageCount.
			try {
				SeatBagGrid bagGrid = new SeatBagGrid(context, pageBags);
				bagGrid.setOnBagItemClickListener(new SeatBagGrid.OnBagItemClickListener() {
					@Override
					public void onClickBag(View view, Bag bag) {
						giftDialog.selectView = view;
						giftDialog.setSelectBag(bag);
						setSelect(bag);
					}
				});
				bags.add(bagGrid);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// The adapter keeps a reference to this list rather than a copy.
		bagPagerAdapter.setGrids(bags);
		bagPagerAdapter.notifyDataSetChanged();
		gift_pager.setCurrentItem(0);
		gift_pager_indicator.notifyDataSetChanged();

		if (bags.size() > 1) {
			gift_pager_indicator.setVisibility(View.VISIBLE);

		} else {
			gift_pager_indicator.setVisibility(View.GONE);

		}

		// Registers a second Bag listener on the dialog itself; unlike the grid listener it does
		// not call setSelect, so the flags in bagList stay as they were.
		giftDialog.setOnBagItemClickListener(new SeatBagGrid.OnBagItemClickListener() {
			@Override
			public void onClickBag(View view, Bag bag) {
				giftDialog.selectView = view;
				giftDialog.setSelectBag(bag);
			}
		});
	}

	/**
	 * First bag flagged as selected, or null if none is.
	 */
	Bag getSelect() {
		List<Bag> bagList = giftDialog.bagList;
		for (int i = 0; i < bagList.size(); i++) {
			if (bagList.get(i).isSelect()) {
				return bagList.get(i);
			}
		}
		return null;
	}

	/**
	 * Matches by getBagId() with ==; all matches are flagged and the index of the last is
	 * returned. A null bag clears every flag and yields -1.
	 */
	int setSelect(Bag bag) {
		List<Bag> bagList = giftDialog.bagList;
		int index = -1;
		for (int i = 0; i < bagList.size(); i++) {
			if (bag != null && bagList.get(i).getBagId() == bag.getBagId()) {
				index = i;
				bagList.get(i).setSelect(true);
			} else {
				bagList.get(i).setSelect(false);
			}
		}

		return index;
	}

	/**
	 * Flags only the entry at index and returns it; any index outside the list clears every flag
	 * and returns null.
	 */
	Bag setSelect(int index) {
		List<Bag> bagList = giftDialog.bagList;
		Bag bag = null;
		for (int i = 0; i < bagList.size(); i++) {
			if (i == index) {
				bagList.get(i).setSelect(true);
				bag = bagList.get(i);
			} else {
				bagList.get(i).setSelect(false);
			}
		}

		return bag;
	}

	private class BagPagerAdapter extends PagerAdapter {

		private List<SeatBagGrid> bags = new ArrayList<SeatBagGrid>();

		public void setGrids(List<SeatBagGrid> bb) {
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

		/**
		 * Returning POSITION_NONE makes notifyDataSetChanged re-create all pages from the current
		 * grid list.
		 */
		@Override
		public int getItemPosition(Object object) {
			return POSITION_NONE;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

	}

}
