/*
 * A bottom popup that hosts a GiftPanelView and keeps it up to date. When built, it registers
 * itself with NotificationCenter to receive gift-list and account callbacks, and it unregisters
 * when dismissed. On construction it fills the panel from the gift list GiftLogic already holds
 * and the balances from AccountLogic's cached account. Callers set the target user, the gift click
 * listener and an optional recharge handler.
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
import com.raldelor.jiuban.widget.popup.PopupBottomWindow;
import com.galnoro.common.commonUtils.logUtils.Logs;
import com.galnoro.common.commonUtils.uiUtils.ToastHelper;

public class PopupBottomGift extends PopupBottomWindow implements
        GiftCallback.GiftListInfo,AccountCallback.AccountInfo {

	private static final String TAG = "PopupBottomGift";
	private GiftPanelView giftView = null;
	Context mContext;
	GiftLogic giftLogic;
	AccountLogic accountLogic;
	private TextView tvDiamond,tvGold;

	public PopupBottomGift(Context context, View anchor) {
		super(context, anchor);
		init(context);
	}

    
	private void init(Context context) {
		mContext = context;
        NotificationCenter.INSTANCE.addObserver(this);
        giftView = new GiftPanelView(context);
        // The diamond and gold labels live inside the panel's inflated layout, so they are looked
        // up through the panel.
        tvDiamond = (TextView) giftView.findViewById(R.id.tv_diamond);
        tvGold    = (TextView) giftView.findViewById(R.id.tv_gold);
		giftLogic = AppLogic.INSTANCE.getLogic(GiftLogic.class);
		accountLogic = AppLogic.INSTANCE.getLogic(AccountLogic.class);

		// A null cached list leaves the panel empty until OnGiftListInfo delivers one.
		fillGiftData(giftLogic.getGiftList());
		// A fresh account query is sent only when a cached account already exists. Without one,
		// the labels keep their layout text and no query is made here.
		if(accountLogic.getAccountInfo() != null){
			tvDiamond.setText(String.valueOf(accountLogic.getAccountInfo().getDiamond()));
			tvGold.setText(String.valueOf(accountLogic.getAccountInfo().getGold()));
			accountLogic.queryAccountInfo();
		}

		Logs.d(TAG, "PopupBottomGift init");
	}

	private void fillGiftData(GiftList list) {

		if(list == null){
			return;
		}

		giftView.setGifts(list.getList());
	}

	public void setSendToUser(String userName){
		giftView.setSendToUser(userName);
	}
	
	@Override
    public void show() {
		try {
	        // The panel is set as content on every show. Any exception from setting content or
	        // showing is printed and not rethrown.
	        super.setContentView(giftView);
	        super.show();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		
	}
	
	@Override
	public void dismiss() {
		super.dismiss();
        // Until dismiss runs, the popup stays registered and keeps receiving callbacks, even while
        // not shown.
        NotificationCenter.INSTANCE.removeObserver(this);
	}

    public void setOnGiftItemClickListener(GiftGrid.OnGiftItemClickListener listener) {
    	giftView.setOnGiftItemClickListener(listener);
	}
    public void setOnRechargeClickListener(View.OnClickListener listener) {
    	// Replaces the panel's default listener, which opens the charge screen, with the caller's
    	// listener.
    	View view = giftView.findViewById(R.id.bt_recharge);
    	view.setClickable(true);
    	view.setOnClickListener(listener);
	}


	@Override
	public void OnGiftListInfo(GiftList list) {
		Logs.d(TAG, "OnGiftListInfo gift size" + list.getList().size());
		// Rebuilds every page of the panel from the new list.
		fillGiftData(list);
	}

	@Override
	public void OnGiftListInfoFail() {
		Logs.d(TAG, "OnGiftListInfoFail");
		// Shows a short toast saying the gift list could not be fetched; the panel keeps whatever
		// pages it had.
		ToastHelper.toastBottom(mContext, "获取礼物失败");
	}

	@Override
	public void OnAccountInfo(Account info) {
		// The query sent at construction lands here and overwrites the cached balances shown at
		// first.
		tvDiamond.setText(String.valueOf(info.getDiamond()));
		tvGold.setText(String.valueOf(info.getGold()));
		Logs.d(TAG, String.format("OnAccountInfo diamod: %d gold: %d",info.getDiamond(),info.getGold()));
	}

	@Override
	public void OnAccountInfoFail() {
		Logs.d(TAG, "OnAccountInfoFail");

	}
}
