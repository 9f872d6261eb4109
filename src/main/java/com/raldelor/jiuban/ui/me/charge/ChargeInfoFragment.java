/*
 * Shows the user's diamond and gold balances and a list of charge products, and starts a purchase
 * when a product is tapped. onCreateView binds the views, gets AccountLogic and PaymentLogic, and
 * draws any cached account and product data. The logic objects answer through the AccountCallback
 * and PaymentCallback methods this class implements. Tapping a product opens a PayOptionDialog
 * whose buttons start an Alipay or WeChat payment and report an analytics event. A successful
 * payment shows a toast and queries the account again; the answer lands in OnAccountInfo and
 * refreshes the balances.
 */
package com.raldelor.jiuban.ui.me.charge;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raldelor.jiuban.R;
import com.raldelor.jiuban.actionbar.ActionBarFragment;
import com.raldelor.jiuban.api.bean.Account;
import com.raldelor.jiuban.api.bean.Product;
import com.raldelor.jiuban.api.bean.ProductList;
import com.raldelor.jiuban.logic.AccountLogic;
import com.raldelor.jiuban.logic.callback.AccountCallback;
import com.raldelor.jiuban.logic.callback.PaymentCallback;
import com.raldelor.jiuban.logic.payment.PaymentLogic;
import com.raldelor.jiuban.ui.adapter.ProductAdapter;
import com.raldelor.jiuban.ui.dialog.PayOptionDialog;
import com.raldelor.jiuban.ui.utils.UIHelper;
import com.galnoro.common.commonUtils.log.Logger;
import com.galnoro.common.commonUtils.logUtils.Logs;
import com.galnoro.common.commonUtils.uiUtils.ToastHelper;
import com.galnoro.report.ReportHelp;

import java.util.HashMap;

public class ChargeInfoFragment extends ActionBarFragment implements AccountCallback.AccountInfo,
        AccountCallback.ProductSelectInfo,AccountCallback.ProductInfo,AccountCallback.PaymentChargeInfo, PaymentCallback {
    private static final String TAG = "ChargeInfoFragment";
    /**
     * Codes for the pay channel held in mChoicePay; updatePaySelected and OnPaymentClick compare
     * against them.
     */
    public static final int PAY_WEXIN = 0;
    public static final int PAY_ZHIFUBAO = 1;
    /**
     * These view fields are set by ChargeInfoFragment_ViewBinding during inject and become null
     * again after unbind.
     */
    RecyclerView product_list;
    TextView tv_diamond;
    TextView tv_gold;

    private ProductAdapter adapter = new ProductAdapter();
    private AccountLogic accountLogic;
    private PaymentLogic paymentLogic;

    RelativeLayout ll_pay_channel_wx;
    RelativeLayout ll_pay_channel_alipay;


    /**
     * Channel highlighted in the layout; it starts on Alipay and changes only in OnPaymentClick.
     * The dialog in showPaymentDialog offers its own channel buttons and does not read this value.
     */
    private int mChoicePay = PAY_ZHIFUBAO;

    TextView tvChargeTips;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_charge_info, container, false);
        setTitle(R.string.my_account);
        // inject fills the view fields, so every line below that touches them must run after it.
        inject(this, contentView);
        setHasOptionsMenu(true);

        accountLogic = getLogic(AccountLogic.class);
        paymentLogic = getLogic(PaymentLogic.class);

        product_list.setAdapter(adapter);
        // The list does not scroll on its own; MyLinearLayoutManager makes it tall enough to hold
        // every row.
        product_list.setLayoutManager(new MyLinearLayoutManager(getActivity()));
        product_list.setNestedScrollingEnabled(false);
        tvChargeTips.setText(Html.fromHtml(getString(R.string.Contact_info)));

        // Cached data is drawn at once and a fresh query is sent, whose reply arrives in
        // OnAccountInfo; when the cache is null, neither step runs here.
        if (accountLogic.getAccountInfo() != null){
            fillAccountInfo(accountLogic.getAccountInfo());
            accountLogic.queryAccountInfo();
        }

        if (accountLogic.getProductList() != null){
            fillProductInfo(accountLogic.getProductList());
            accountLogic.queryProductInfo();
        }

        // Applies the starting Alipay highlight before the view is returned.
        updatePaySelected();
        return contentView;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.product_earn_gold,menu);
    }

    private static final int MIN_CLICK_DELAY_TIME = 500;
    /**
     * Static, so the 500 ms throttle is shared by every instance of this fragment.
     */
    private static long lastClickTime;
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        long currentTime = System.currentTimeMillis();
        // Example: a tap at 1000 ms sets lastClickTime; a tap at 1300 ms is only 300 ms later,
        // below 500, so it skips the record screen and goes to super; a tap at 1500 ms passes.
        if (currentTime - lastClickTime >= MIN_CLICK_DELAY_TIME) {
            lastClickTime = currentTime;
            int itemId = item.getItemId();
            if (itemId == R.id.action_recharge_record) {
                UIHelper.startChargeRecordActivity(getActivity());
                return true;
            }
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Writes both balances as decimal text; a null account leaves the views as they were.
     */
    private void fillAccountInfo(Account data) {
        if (data == null){
            return;
        }
        Logs.d(TAG,String.format("OnAccountInfo gold:%d diamond:%d",data.getGold(),data.getDiamond()));
        tv_diamond.setText(String.valueOf(data.getDiamond()));
        tv_gold.setText(String.valueOf(data.getGold()));
    }

    @Override
    public void OnAccountInfo(Account account) {
        fillAccountInfo(account);
    }

    @Override
    public void OnAccountInfoFail() {
        Logs.d(TAG,"OnAccountInfoFail");
    }

    /**
     * Starts a purchase: opens the pay dialog for the tapped product, then reports its price under
     * the charge_product event.
     */
    @Override
    public void OnProductItemClick(Product po) {
        Logs.d(TAG,"OnProductItemClick " + po.getAmount());
        showPaymentDialog(po);
        HashMap<String,String> map = new HashMap<>();
        map.put("product",String.valueOf(po.getPrice()));
        ReportHelp.onEvent(getContext(),"charge_product",map);
    }

    /**
     * Marks exactly one channel layout as selected; any mChoicePay other than the two codes leaves
     * both states as they were.
     */
    private void updatePaySelected() {
        if ( mChoicePay == PAY_WEXIN) {
            ll_pay_channel_wx.setSelected(true);
            ll_pay_channel_alipay.setSelected(false);

        } else if ( mChoicePay == PAY_ZHIFUBAO) {
            ll_pay_channel_wx.setSelected(false);
            ll_pay_channel_alipay.setSelected(true);

        }
    }

    public class MyLinearLayoutManager extends LinearLayoutManager {

        public MyLinearLayoutManager(Context context) {
            super(context);
        }

        @Override
        public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
            super.onMeasure(recycler, state, widthSpec, heightSpec);
            try {
                // Size the list to the first item's height times the item count
                View child = null;
                child = recycler.getViewForPosition(0);
                if(child != null){
                    measureChild(child, 0, 0);
                    int measuredWidth = View.MeasureSpec.getSize(widthSpec);
                    int measuredHeight = child.getMeasuredHeight();
                    // Example: rows 60 px tall with 5 items give a height of 300 px, and the width
                    // comes from widthSpec. If fetching position 0 throws, as with no items, the
                    // exception is printed and the size set by super stays.
                    setMeasuredDimension(measuredWidth, measuredHeight * getItemCount());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Click handler the view binding attaches to both channel layouts; clicks from any other view
     * id change nothing.
     */
    public void OnPaymentClick(View view){
        int viewId = view.getId();

        if (viewId == R.id.ll_pay_channel_wx) {
            mChoicePay = PAY_WEXIN;
            updatePaySelected();
        } else if (viewId == R.id.ll_pay_channel_alipay) {
            mChoicePay = PAY_ZHIFUBAO;
            updatePaySelected();
        }
    }

    /**
     * Hands the product list to the adapter to redraw the rows; null keeps the rows already shown.
     */
    private void fillProductInfo(ProductList data) {
        if (data == null){
            return;
        }
        adapter.setItems(data.getList());
    }

    @Override
    public void OnProductInfo(ProductList productList) {
        fillProductInfo(productList);
    }

    /**
     * On a failed product load, the error is logged and a toast is shown; the rows shown before
     * stay.
     */
    @Override
    public void OnProductInfoFail() {
        Logger.error(this,"OnProductInfoFail");
        ToastHelper.toastBottom(getActivity(),R.string.load_fail);
    }

    @Override
    public void OnPaymentChargeFail() {
        ToastHelper.toastBottom(getContext(),R.string.payment_failed);
    }

    // AliPay and WechatPay report through PaymentCallback.
    @Override
    public void onPaymentFailed() {
        OnPaymentChargeFail();
    }

    @Override
    public void onPaymentSuccess() {
        onPaymentChargeSucess();
    }

    /**
     * Queries the account again so the new balance reaches OnAccountInfo and fillAccountInfo.
     */
    @Override
    public void onPaymentChargeSucess() {
        ToastHelper.toastBottom(getContext(),R.string.payment_sucess);
        accountLogic.queryAccountInfo();
    }

    /**
     * Builds the dialog from the product's amount, gain and price. Each button reports a
     * charge_payment event with the path taken. The WeChat call passes this fragment in, while the
     * Alipay call gets only the activity.
     */
    private void showPaymentDialog(Product po) {
        new PayOptionDialog.Builder().setDiamond(po.getAmount()).setBonus(po.getGain()).setMoney(po.getPrice())
                .setOnClickListener(new PayOptionDialog.PaymentOnClickListener() {
                    @Override
                    public void onAlipayClick() {
                        paymentLogic.paymentByAlipay(getActivity(),po.getProductID());
                        HashMap<String,String> map = new HashMap<>();
                        map.put("payment","alipay");
                        ReportHelp.onEvent(getContext(),"charge_payment",map);
                    }

                    @Override
                    public void onWeChatPayClick() {
                        paymentLogic.paymentByWeChat(ChargeInfoFragment.this,
                                getActivity(),po.getProductID());

                        HashMap<String,String> map = new HashMap<>();
                        map.put("payment","wechat");
                        ReportHelp.onEvent(getContext(),"charge_payment",map);
                    }

                    @Override
                    public void onPayCancel() {
                        HashMap<String,String> map = new HashMap<>();
                        map.put("payment","cancel");
                        ReportHelp.onEvent(getContext(),"charge_payment",map);

                    }
                }).build().show(this);
    }
}
