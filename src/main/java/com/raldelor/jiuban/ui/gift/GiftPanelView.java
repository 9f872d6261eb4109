/*
 * Builds the gift picker panel. It inflates its layout, splits the gift list into pages of at most
 * eight, and shows each page as a GiftGrid inside a ViewPager. The page indicator appears only
 * when there is more than one page. setGifts copies the list and rebuilds every page. The click
 * listener is kept in a field, so grids built later get it as well as those already built. The
 * recharge button opens the charge screen unless a caller replaces its listener.
 */
package com.raldelor.jiuban.ui.gift;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raldelor.jiuban.R;
import com.raldelor.jiuban.api.bean.Gift;
import com.raldelor.jiuban.ui.utils.UIHelper;
import com.galnoro.uibase.widget.viewpager.ViewPageIndicator;

import java.util.ArrayList;
import java.util.List;

public class GiftPanelView extends LinearLayout{
	private static final String TAG = "GiftPanelView";
    private ViewPager gift_pager;
    private List<Gift> giftList = new ArrayList<>();
    private ViewPageIndicator gift_pager_indicator;
    private RelativeLayout rl_bottom;
    /**
     * There is one adapter for the panel's life. initGrid later hands it the panel's own grids
     * list, so both fields point to the same list object.
     */
    private GiftPagerAdapter giftPagerAdapter = new GiftPagerAdapter();
    private TextView btRecharge;
    private GiftGrid.OnGiftItemClickListener listener;
    private List<GiftGrid> grids = new ArrayList<>();

	private TextView tvSendTo;
		    
	public GiftPanelView(Context context){
		super(context);
		init(context);
	}


    private void init(final Context context) {
        inflate(context, R.layout.view_give_gift, this);
		gift_pager_indicator = (ViewPageIndicator) findViewById(R.id.gift_pager_indicator);
        rl_bottom = (RelativeLayout) findViewById(R.id.rl_bottom);
		gift_pager = (ViewPager) findViewById(R.id.gift_pager);
	    gift_pager.setAdapter(giftPagerAdapter);
        gift_pager_indicator.setViewPager(gift_pager);
	    tvSendTo = (TextView) findViewById(R.id.tv_sendtitle);
		btRecharge = (TextView) findViewById(R.id.bt_recharge);
        btRecharge.setOnClickListener(new OnClickListener() {
        	public void onClick(View v) {
        		
                        UIHelper.startChargeInfoActivity(context);
				}
        	
        	});


    }
    
    
    /**
     * This can be called before or after setGifts: existing grids are updated here, and initGrid
     * passes the stored listener to grids it builds later.
     */
    public void setOnGiftItemClickListener(GiftGrid.OnGiftItemClickListener listener){
    	this.listener = listener;
    	for(GiftGrid grid : grids){
    		grid.setOnGiftItemClickListener(listener);
    	}
	}

	public void setSendToUser(String userName){		
		// Fills the user name into the gift_send_title format string.
		tvSendTo.setText(getResources().getString(R.string.gift_send_title,userName));
	}
        
	public void setGifts(List<Gift> list){
			// The elements are copied, so later changes to the caller's list do not alter the
			// pages until setGifts is called again.
			giftList.clear();
			giftList.addAll(list);
			initGrid();
	}
            
	private void initGrid(){
			grids.clear();
			// This is ceiling division by eight. 19 gifts give 19/8 = 2, plus one for the
			// remainder 3, so three pages. An empty list gives zero pages and no grids.
			int pageCount = giftList.size()/8;
			if(giftList.size()%8 > 0){
				pageCount++;
			}
			int gift_length = giftList.size();
			Gift[] gifts_all = new Gift[gift_length];
			giftList.toArray(gifts_all);
			for (int i = 0;i < pageCount;i++){
				Gift[] gifts;
				// Only the last page can be short. For 19 gifts, page 2 has (2+1)*8 = 24 > 19, so
				// it gets 19 - 16 = 3 gifts, while pages 0 and 1 copy a full eight.
				if ((i+1)*8>gift_length){
					gifts = new Gift[gift_length-i*8];
					System.arraycopy(gifts_all,i*8,gifts,0,gift_length-i*8);
				}else{
					gifts = new Gift[8];
					System.arraycopy(gifts_all,i*8,gifts,0,8);
				}
				GiftGrid grid = new GiftGrid(getContext(),gifts);
				grid.setOnGiftItemClickListener(listener);
				grids.add(grid);
			}
			// After the first call the adapter already holds this same list object, so the clear
			// above also empties the adapter's data.
			giftPagerAdapter.setGrids(grids);
			giftPagerAdapter.notifyDataSetChanged();
			// Returns to the first page, since an old page index may not exist in the new set.
			gift_pager.setCurrentItem(0);
			gift_pager_indicator.notifyDataSetChanged();
			// With zero or one page the indicator is hidden.
			if (grids.size()>1){
				gift_pager_indicator.setVisibility(View.VISIBLE);
			}else{
				gift_pager_indicator.setVisibility(View.GONE);
			}
	}
	
	private static class GiftPagerAdapter extends PagerAdapter {
		private List<GiftGrid> grids = new ArrayList<GiftGrid>();
		public void setGrids(List<GiftGrid> grids){
			this.grids = grids;
		}
	        @Override
	        public int getCount() {
	            return grids.size();
	        }

	        @Override
	        public Object instantiateItem(ViewGroup container, final int position) {
	            // Pages are the prebuilt grid views themselves, added to the container rather than
	            // inflated here, so isViewFromObject can compare by identity.
	            View grid = grids.get(position);
	            container.addView(grid);
	            return grid;
	        }

			@Override
			public int getItemPosition(Object object) {
				// Reporting every page as gone makes the ViewPager destroy and re-create all pages
				// on notifyDataSetChanged, so the newly built grids replace the old ones.
				return POSITION_NONE;
			}

			@Override
	        public void destroyItem(ViewGroup container, int position, Object view) {
	            container.removeView((View) view);
	        }
	
	        @Override
	        public boolean isViewFromObject(View view, Object object) {
	            return view == object;
	        }
	    }

}
