/*
 * Issues the account-related HTTP requests through Volley GsonRequest objects: account details,
 * the product list, paged charge records, and the query, setting and change of an operate
 * password. Each request carries the key from getKey(), is dispatched with HttpManager.request and
 * returns immediately. Results come back on listeners that notify the observer registered in
 * NotificationCenter for the matching AccountCallback interface. Account and product responses are
 * cached in fields so the getters can serve them without a request, and a charge-record cursor is
 * kept between calls to page through records.
 */
package com.raldelor.jiuban.logic;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.raldelor.jiuban.api.bean.Account;
import com.raldelor.jiuban.api.bean.ChargeRecordList;
import com.raldelor.jiuban.api.bean.PasswordResult;
import com.raldelor.jiuban.api.bean.ProductList;
import com.raldelor.jiuban.common.http.GsonRequest;
import com.raldelor.jiuban.common.http.HttpManager;
import com.raldelor.jiuban.common.notification.NotificationCenter;
import com.raldelor.jiuban.logic.callback.AccountCallback;
import com.raltelor.phonebinding.bean.BindingResultBean;
import com.galnoro.common.commonUtils.log.Logger;

import org.json.JSONObject;

public class AccountLogic extends BaseLogic {
    private static final String TAG = "AccountLogic";
    /**
     * Set by the last successful queryAccountInfo response; while null, getAccountInfo starts a
     * fetch.
     */
    private Account account;
    /**
     * Set by the last successful queryProductInfo response; while null, getProductList starts a
     * fetch.
     */
    private ProductList productList;
    /**
     * Paging cursor for charge records. Empty means the pending request is for the first page;
     * otherwise it holds the start value of the last successful page and is sent as the next
     * request's start parameter.
     */
    private String recordListStart = "";
    /**
     * Page size sent as the count parameter for product and charge-record requests.
     */
    private static final int COUNT = 30;

    public static final int REQUEST_CODE_PAYMENT = 1;
    private static final int CHANNEL_WECHAT = 1;
    private static final int CHANNEL_ALIPAY = 2;

    public void queryAccountInfo() {
        Logger.info(TAG, "AccountLogic::queryAccountInfo");
        Request request = new GsonRequest.RequestBuilder().clazz(Account.class)
                .addParams("_key", getKey())
                .url(getUrl("user/account"))
                .errorListener(new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        Logger.error(TAG, volleyError);
                        NotificationCenter.INSTANCE.getObserver(AccountCallback.AccountInfo.class).OnAccountInfoFail();
                    }
                }).successListener(new Response.Listener<Account>() {

                    @Override
                    public void onResponse(Account response) {
                        // Stored before notifying, so an observer that calls getAccountInfo inside
                        // OnAccountInfo already gets this response.
                        account = response;
                        NotificationCenter.INSTANCE.getObserver(AccountCallback.AccountInfo.class).OnAccountInfo(response);
                    }
                }).build();
        HttpManager.request(request);
    }

    public void queryProductInfo() {
        Logger.info(TAG, "AccountLogic::queryProductInfo");
        // The start parameter is always empty, so only the first page of up to 30 products is
        // fetched and cached.
        Request request = new GsonRequest.RequestBuilder().clazz(ProductList.class).addParams("_key", getKey())
                .addParams("start", "")
                .addParams("count", "" + COUNT)
                .url(getUrl("product/list"))
                .errorListener(new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        Logger.error(TAG, volleyError);
                        NotificationCenter.INSTANCE.getObserver(AccountCallback.ProductInfo.class).OnProductInfoFail();
                    }
                }).successListener(new Response.Listener<ProductList>() {

                    @Override
                    public void onResponse(ProductList response) {
                        productList = response;
                        NotificationCenter.INSTANCE.getObserver(AccountCallback.ProductInfo.class).OnProductInfo(response);

                    }
                }).build();
        HttpManager.request(request);
    }

    /**
     * The start argument only sets the request parameter. Whether the listeners report a first or
     * a further page is decided from recordListStart, which is why callers use
     * queryFirstChargeRecord or queryMoreChargeRecord to keep the two in step.
     */
    public void queryChargeRecord(String start) {
        Logger.info(TAG, "AccountLogic::queryChargeRecord");
        Request request = new GsonRequest.RequestBuilder().clazz(ChargeRecordList.class)
                .addParams("_key", getKey())
                .addParams("start", start)
                .addParams("count", String.valueOf(COUNT))
                .url(getUrl("user/pay/list"))
                .errorListener(new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        Logger.error(TAG, volleyError);
                        // A failure leaves recordListStart unchanged, so calling
                        // queryMoreChargeRecord again requests the same page.
                        if (recordListStart.length() == 0) {
                            NotificationCenter.INSTANCE.getObserver(AccountCallback.ChargeRecordInfo.class)
                                    .onChargeRecordFirstInfoFail();
                        } else {
                            NotificationCenter.INSTANCE.getObserver(AccountCallback.ChargeRecordInfo.class)
                                    .onChargeRecordMoreInfoFail();
                        }
                    }
                }).successListener(new Response.Listener<ChargeRecordList>() {

                    @Override
                    public void onResponse(ChargeRecordList response) {
                        if (recordListStart.length() == 0) {
                            NotificationCenter.INSTANCE.getObserver(AccountCallback.ChargeRecordInfo.class)
                                    .onChargeRecordFirstInfo(response);
                        } else {
                            NotificationCenter.INSTANCE.getObserver(AccountCallback.ChargeRecordInfo.class)
                                    .onChargeRecordMoreInfo(response);
                        }
                        // Updated after notifying, so observers run while the cursor still marks
                        // the page just received. For example, queryFirstChargeRecord sends start
                        // "" and fires onChargeRecordFirstInfo. If the response start is "x", the
                        // next queryMoreChargeRecord sends "x" and fires onChargeRecordMoreInfo.
                        // An empty start in a response makes the next call be treated as a first
                        // page again.
                        recordListStart = response.getStart();
                    }
                }).build();
        HttpManager.request(request);
    }

    public void queryFirstChargeRecord() {
        Logger.info(TAG, "AccountLogic::queryFirstChargeRecord");
        // Resetting the cursor first makes both the request parameter and the listener branch
        // treat this request as the first page.
        recordListStart = "";
        queryChargeRecord(recordListStart);
    }

    public void queryMoreChargeRecord() {
        Logger.info(TAG, "AccountLogic::queryMoreChargeRecord");
        queryChargeRecord(recordListStart);
    }

    public Account getAccountInfo() {
        Logger.info(TAG, "AccountLogic::getAccountInfo");
        // The first call returns null and starts a request; the account then arrives through the
        // AccountCallback.AccountInfo observer. Later calls return the cached copy without a
        // network call. A failed load leaves the field null, so the next call requests again.
        if (account == null) {
            queryAccountInfo();
            return null;
        }
        return account;
    }

    public ProductList getProductList() {
        Logger.info(TAG, "AccountLogic::getProductList");
        // Same lazy pattern as getAccountInfo: null plus a request until a product list has
        // loaded, then the cached list, which results arrive for through
        // AccountCallback.ProductInfo.
        if (productList == null) {
            queryProductInfo();
            return null;
        }
        return productList;
    }

    /**
     * Both the success and the failure of this query go to the AccountCallback.queryPasswordState
     * observer.
     */
    public void queryOperatePasswordState() {
        Logger.info(TAG, "AccountLogic::queryPasswordState");
        Request request = new GsonRequest.RequestBuilder().clazz(PasswordResult.class).addParams("_key", getKey())
                .url(getUrl("account/switch/info"))
                .errorListener(new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        Logger.error(TAG, volleyError);
                        // The message comes from the "msg" field of the server's JSON error body,
                        // and is "" when that key is absent. With no network response
                        // (networkResponse null), a body that is not JSON, or any other exception,
                        // the fixed fallback message is used instead. The body is decoded with the
                        // platform default charset.
                        String msg = "";
                        try {
                            NetworkResponse networkResponse = volleyError.networkResponse;
                            String strJson = new String(networkResponse.data);
                            JSONObject jsonObject = new JSONObject(strJson);
                            msg = jsonObject.optString("msg");
                        } catch (Exception e) {
                            e.printStackTrace();
                            msg = "网络异常";
                        }
                        NotificationCenter.INSTANCE
                                .getObserver(AccountCallback.queryPasswordState.class)
                                .onQueryPasswordFailed(msg);

                    }
                }).successListener(new Response.Listener<PasswordResult>() {

                    @Override
                    public void onResponse(PasswordResult response) {
                        NotificationCenter.INSTANCE
                                .getObserver(AccountCallback.queryPasswordState.class)
                                .onQueryPassword(response);
                    }
                }).build();
        HttpManager.request(request);
    }

    /**
     * status is sent as the account_switch parameter together with the password; both outcomes go
     * to AccountCallback.setPasswordState.
     */
    public void setOperatePassword(String password, int status) {
        Logger.info(TAG, "AccountLogic::queryPasswordState");
        Request request = new GsonRequest.RequestBuilder().clazz(PasswordResult.class)
                .addParams("_key", getKey())
                .addParams("account_switch", "" + status)
                .addParams("password", password)
                .url(getUrl("set/account/switch"))
                .errorListener(new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        Logger.error(TAG, volleyError);
                        // Failure message is extracted the same way as in
                        // queryOperatePasswordState, from "msg" with a fixed fallback.
                        String msg = "";
                        try {
                            NetworkResponse networkResponse = volleyError.networkResponse;
                            String strJson = new String(networkResponse.data);
                            JSONObject jsonObject = new JSONObject(strJson);
                            msg = jsonObject.optString("msg");
                        } catch (Exception e) {
                            e.printStackTrace();
                            msg = "网络异常";
                        }
                        NotificationCenter.INSTANCE
                                .getObserver(AccountCallback.setPasswordState.class)
                                .onSetPasswordFailed(msg);
                    }
                }).successListener(new Response.Listener<PasswordResult>() {

                    @Override
                    public void onResponse(PasswordResult response) {
                        NotificationCenter.INSTANCE
                                .getObserver(AccountCallback.setPasswordState.class)
                                .onSetPassword(response);
                    }
                }).build();
        HttpManager.request(request);
    }

    /**
     * Sends the mobile number, check number and new password in one request. The response is
     * parsed as a BindingResultBean and delivered to AccountCallback.changePasswordState.
     */
    public void changeOperatePassword(String mobile_num, String checknum, String password) {
        Logger.info(TAG, "AccountLogic::queryPasswordState");
        Request request = new GsonRequest.RequestBuilder().clazz(BindingResultBean.class)
                .addParams("_key", getKey())
                .addParams("mobile_num", mobile_num)
                .addParams("checknum", checknum)
                .addParams("password", password)
                .url(getUrl("update/account/password"))
                .errorListener(new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        Logger.error(TAG, volleyError);
                        String msg = "";
                        try {
                            NetworkResponse networkResponse = volleyError.networkResponse;
                            String strJson = new String(networkResponse.data);
                            JSONObject jsonObject = new JSONObject(strJson);
                            msg = jsonObject.optString("msg");
                        } catch (Exception e) {
                            e.printStackTrace();
                            msg = "网络异常";
                        }
                        NotificationCenter.INSTANCE
                                .getObserver(AccountCallback.changePasswordState.class)
                                .onChangePasswordFailed(msg);
                    }
                }).successListener(new Response.Listener<BindingResultBean>() {

                    @Override
                    public void onResponse(BindingResultBean bean) {
                        NotificationCenter.INSTANCE
                                .getObserver(AccountCallback.changePasswordState.class)
                                .onChangePassword(bean);
                    }
                }).build();
        HttpManager.request(request);
    }

    /**
     * AppLogic.getLogic calls this once, right after construction. It does nothing here, so fields
     * keep their declared values and data loads only on demand.
     */
    @Override
    public void init() {

    }
}
