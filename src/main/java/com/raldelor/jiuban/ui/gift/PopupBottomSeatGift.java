/*
 * A bottom popup that hosts a SeatGiftPanelView. It fills the panel from cached gift and account
 * data, registers with NotificationCenter for updates while open, and unregisters on dismiss. Seat
 * data and selections are forwarded to the panel by user id. The panel can also close the popup
 * through its dismiss callback.
 */
package com.raldelor.jiuban.ui.gift;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.raldelor.jiuban.R;
import com.raldelor.jiuban.api.bean.Account;
import com.raldelor.jiuban.api.bean.GiftList;
import com.raldelor.jiuban.common.notification.NotificationCenter;
import com.raldelor.jiuban.logic.AccountLogic;
import com.raldelor.jiuban.logic.AppLogic;
import com.raldelor.jiuban.logic.GiftLogic;
import com.raldelor.jiuban.logic.callback.AccountCallback;
import com.raldelor.jiuban.logic.callback.GiftCallback;
import com.raldelor.jiuban.ui.room.data.SeatStatus;
import com.raldelor.jiuban.widget.popup.PopupBottomWindow;
import com.galnoro.common.commonUtils.logUtils.Logs;
import com.galnoro.common.commonUtils.uiUtils.ToastHelper;

import java.util.List;

public class PopupBottomSeatGift extends PopupBottomWindow implements
        GiftCallback.GiftListInfo,AccountCallback.AccountInfo {

	private static final String TAG = "PopupBottomGift";
	private SeatGiftPanelView giftView = null;
	Context mContext;
	GiftLogic giftLogic;
	AccountLogic accountLogic;
	private TextView tvDiamond,tvGold;

	public PopupBottomSeatGift(Context context, View anchor) {
		super(context, anchor);
		init(context);
	}

    
	private void init(Context context) {
		mContext = context;
        NotificationCenter.INSTANCE.addObserver(this);
        giftView = new SeatGiftPanelView(context);
        // The diamond and gold labels come from inside the seat panel's layout.
        tvDiamond = (TextView) giftView.findViewById(R.id.tv_diamond);
        tvGold    = (TextView) giftView.findViewById(R.id.tv_gold);
		giftLogic = AppLogic.INSTANCE.getLogic(GiftLogic.class);
		accountLogic = AppLogic.INSTANCE.getLogic(AccountLogic.class);

		// A null cached list leaves the panel without gifts until OnGiftListInfo arrives.
		fillGiftData(giftLogic.getGiftList());
		// Balances are shown, and a fresh query is sent, only when AccountLogic already has an
		// account cached.
		if(accountLogic.getAccountInfo() != null){
			tvDiamond.setText(String.valueOf(accountLogic.getAccountInfo().getDiamond()));
			tvGold.setText(String.valueOf(accountLogic.getAccountInfo().getGold()));
			accountLogic.queryAccountInfo();
		}
		// Lets the panel close this popup. Going through dismiss below also unregisters it from
		// NotificationCenter.
		giftView.setOnDismiss(new SeatGiftPanelView.OnDismissListener() {
			public void onDismiss() {
                PopupBottomSeatGift.this.dismiss();
			}

		});


		Logs.d(TAG, "PopupBottomGift init");
	}

    
	private void fillGiftData(GiftList list) {

		if(list == null){
			return;
		}

		giftView.setGifts(list.getList());
	}

	/**
	 * The seat list is passed straight to the panel, which owns seat display and selection.
	 */
	public void setSeatList(List<SeatStatus> seatList){
		giftView.setSeatList(seatList);
	}

	/**
	 * Selection is keyed by user id; setUnSelect reverses it for the same id.
	 */
	public void setSelect(long uid){
		giftView.setSelect(uid);
	}

	public void setUnSelect(long uid){
		giftView.setUnSelect(uid);
	}


	
	@Override
    public void show() {
		try {
	        // Content is set on every show. Any exception from setting content or showing is
	        // printed and swallowed.
	        super.setContentView(giftView);
	        super.show();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		
	}
	
	@Override
	public void dismiss() {
		super.dismiss();
        NotificationCenter.INSTANCE.removeObserver(this);
	}


	@Override
	public void OnGiftListInfo(GiftList list) {
		Logs.d(TAG, "OnGiftListInfo gift size" + list.getList().size());
		// Rebuilds the panel's gifts from the newly delivered list.
		fillGiftData(list);
	}

	@Override
	public void OnGiftListInfoFail() {
		Logs.d(TAG, "OnGiftListInfoFail");
		ToastHelper.toastBottom(mContext, "获取礼物失败");
	}

	@Override
	public void OnAccountInfo(Account info) {
		// Overwrites the cached balances shown at construction with the queried values.
		tvDiamond.setText(String.valueOf(info.getDiamond()));
		tvGold.setText(String.valueOf(info.getGold()));
		Logs.d(TAG, String.format("OnAccountInfo diamod: %d gold: %d",info.getDiamond(),info.getGold()));
	}

	@Override
	public void OnAccountInfoFail() {
		Logs.d(TAG, "OnAccountInfoFail");

	}
}
