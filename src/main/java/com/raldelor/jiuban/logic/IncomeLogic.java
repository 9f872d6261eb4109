/*
 * Fetches and caches the user's income figures, pages through cash and earnings records, and runs
 * withdrawal, diamond exchange, phone-code and Alipay account requests against server endpoints
 * built by getUrl. Each public method fires one asynchronous request that carries the session key.
 * Every result reaches the UI through the matching IncomeCallback observer from
 * NotificationCenter, not through a return value. Read requests go through HttpManager as
 * Gson-parsed Volley requests. Write requests use the RequestBuilder chain, and their error
 * reasons pass through getErrorMessage before observers see them. Two fields tie calls together:
 * record_start carries the paging cursor between record pages, and tmpTicket from
 * checkIdentificate is sent as bill by later account lookups and updates.
 */
package com.raldelor.jiuban.logic;

import android.text.TextUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.raldelor.jiuban.api.bean.HttpResult;
import com.raldelor.jiuban.api.bean.Income;
import com.raldelor.jiuban.common.http.GsonRequest;
import com.raldelor.jiuban.common.http.HttpManager;
import com.raldelor.jiuban.common.notification.NotificationCenter;
import com.raldelor.jiuban.logic.callback.IncomeCallback;
import com.galnoro.common.commonUtils.log.Logger;
import com.galnoro.httpbase.RequestBuilder;
import com.galnoro.httpbase.event.HttpErrorEvent;
import com.galnoro.httpbase.event.HttpSuccessEvent;

public class IncomeLogic extends BaseLogic {

    private static final String TAG = "IncomeLogic";

    /**
     * Sent as type_id by withDraw. WITHDRAW_CASH selects the WithdrawResult observer; any other
     * type, and WITHDRAW_DIAMOND is the only other one passed, goes to ExchangeDiamondResult.
     */
    private static final int WITHDRAW_CASH = 1; //提现
    private static final int WITHDRAW_DIAMOND = 2; //兑换酒粒

    /**
     * Page size, sent as count for both the cash record list and the earnings record list.
     */
    private static final int COUNT = 25; //拉取数据个数

    /**
     * Cursor for the cash record list. queryFirstIncomeRecordInfo resets it, and each successful
     * page replaces it with the server's start value, so queryMoreIncomeRecordInfo resumes where
     * the last page ended. A failed request leaves it unchanged, so a retry asks for the same page
     * again.
     */
    private String record_start = "";

    /**
     * Last successful results of queryIncomeInfo and queryWithdrawInfo, handed out by the getters.
     * They are null until the first success, and a later failure keeps the earlier value.
     */
    private Income.IncomeInfo incomeInfo;
    private Income.WithdrawInfo withdrawInfo;

    /**
     * Ticket from the last successful checkIdentificate. queryAlipayAccount and
     * updateAlipayAccount send it as bill, so they rely on that check having succeeded first;
     * otherwise they send the initial value.
     */
    private String tmpTicket = ""; //临时票据

    /**
     * 获取收入记录
     */
    private void queryIncomeRecordInfo(final String start) {
        // An empty start marks the first page. Both listeners apply the same test to choose the
        // First or the More callback, so the cursor the caller passes decides how the result is
        // reported.
        Logger.info(TAG, "%s::queryIncomeRecordInfo", TAG);

        HttpManager.request(new GsonRequest.RequestBuilder<Income.IncomeRecordResult>()
                .clazz(Income.IncomeRecordResult.class)
                .addParams("_key", getKey())
                .addParams("start", start)
                .addParams("count", String.valueOf(COUNT))
                .url(getUrl("user/cash/detail"))
                .errorListener(new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Logger.error(TAG, error);
                        if (TextUtils.isEmpty(start)) {
                            NotificationCenter.INSTANCE.getObserver(IncomeCallback.IncomeRecordInfo.class).onIncomeRecordInfoFirstFail();
                        } else {
                            NotificationCenter.INSTANCE.getObserver(IncomeCallback.IncomeRecordInfo.class).onIncomeRecordInfoMoreFail();
                        }
                    }
                })
                .successListener(new Response.Listener<Income.IncomeRecordResult>() {
                    @Override
                    public void onResponse(Income.IncomeRecordResult response) {
                        // The next cursor is stored before observers are notified, so an observer
                        // that asks for more right away already gets the new position.
                        record_start = response.getStart();

                        // The server flags further pages with the integer 1. Any other value, 0
                        // included, is passed on as no more data.
                        boolean isMore = response.getMore() == 1;
                        if (TextUtils.isEmpty(start)) {
                            NotificationCenter.INSTANCE.getObserver(IncomeCallback.IncomeRecordInfo.class).onIncomeRecordInfoFirstSuccess(response.getList(), isMore);
                        } else {
                            NotificationCenter.INSTANCE.getObserver(IncomeCallback.IncomeRecordInfo.class).onIncomeRecordInfoMoreSuccess(response.getList(), isMore);
                        }
                    }
                })
                .build());
    }

    public void queryFirstIncomeRecordInfo() {
        // Clearing the cursor stops a later queryMoreIncomeRecordInfo from continuing an old list.
        record_start = "";
        queryIncomeRecordInfo("");
    }

    public void queryMoreIncomeRecordInfo() {
        // Uses the cursor from the last successful page. Called before any success, it sends an
        // empty start, and the listeners then report the result through the First callbacks.
        queryIncomeRecordInfo(record_start);
    }

    public void queryIncomeInfo() {
        Logger.info(TAG, "%s::queryIncomeInfo", TAG);

        HttpManager.request(new GsonRequest.RequestBuilder<Income.IncomeInfo>()
                .clazz(Income.IncomeInfo.class)
                .addParams("_key", getKey())
                .url(getUrl("user/amount"))
                .errorListener(new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Logger.error(TAG, error);
                        NotificationCenter.INSTANCE.getObserver(IncomeCallback.IncomeInfoResult.class).onIncomeInfoFail();
                    }
                })
                .successListener(new Response.Listener<Income.IncomeInfo>() {
                    @Override
                    public void onResponse(Income.IncomeInfo response) {
                        incomeInfo = response;
                        NotificationCenter.INSTANCE.getObserver(IncomeCallback.IncomeInfoResult.class).onIncomeInfoSuccess(response);
                    }
                }).build());
    }

    /**
     * Both entry points issue the same request. Whether the result counts as first or more depends
     * only on pageid being 0, not on which of the two methods was called.
     */
    public void queryEarningsRecord(int pageid) {
        queryEarningsRecordInfo(pageid);
    }

    /**
     * The page id comes entirely from the caller. The success callbacks pass on the pageid the
     * server returned with the profits list.
     */
    public void queryMoreEarningsRecord(int pageid) {
        queryEarningsRecordInfo(pageid);
    }

    /**
     * Earnings records page by a numeric page id instead of a string cursor. Unlike record_start,
     * no paging state is kept here between calls.
     */
    private void queryEarningsRecordInfo(final int pageid) {
        Logger.info(TAG, "%s:: queryEarningsRecordInfo", TAG);

        HttpManager.request(new GsonRequest.RequestBuilder<Income.EarningsrecordResult>()
                .clazz(Income.EarningsrecordResult.class)
                .addParams("_key", getKey())
                .addParams("pageid", String.valueOf(pageid))
                .addParams("count", String.valueOf(COUNT))
                .url(getUrl("user/amount/detail"))
                .errorListener(new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Logger.error(TAG, error);
                        // Page id 0 means the first page. Every other id, negatives included, is
                        // treated as a follow-up page.
                        if (pageid == 0) {
                            NotificationCenter.INSTANCE.getObserver(IncomeCallback.EarningsRecordInfo.class).onEarningsRecordFirstFail();
                        } else {
                            NotificationCenter.INSTANCE.getObserver(IncomeCallback.EarningsRecordInfo.class).onEarningsRecordMoreFail();
                        }
                    }
                })
                .successListener(new Response.Listener<Income.EarningsrecordResult>() {
                    @Override
                    public void onResponse(Income.EarningsrecordResult response) {
                        if (pageid == 0) {
                            // The profits list and the server's page id go straight to the
                            // observer; nothing from this response is cached.
                            NotificationCenter.INSTANCE.getObserver(IncomeCallback.EarningsRecordInfo.class).onEarningsRecordFirstSuccess(response.getProfits(),response.getPageid());
                        } else {
                            NotificationCenter.INSTANCE.getObserver(IncomeCallback.EarningsRecordInfo.class).onEarningsRecordMoreSuccess(response.getProfits(),response.getPageid());
                        }

                    }
                })
                .build());
    }

    public Income.IncomeInfo getIncomeInfo() {
        return incomeInfo;
    }

    /**
     * Cash withdrawal and diamond exchange share this method. The amount is sent in its float
     * string form, so 50f becomes "50.0" and 12.5f becomes "12.5". Zero or negative amounts are
     * sent as given.
     */
    private void withDraw(final int type, final float amount) {
        Logger.info(TAG, "%s::withDraw type: %d", TAG, type);

        new RequestBuilder<HttpResult>()
                .addParams("_key", getKey())
                .addParams("type_id", String.valueOf(type))
                .addParams("cashamount", String.valueOf(amount))
                .url(getUrl("user/cash"))
                .errorListener(new HttpErrorEvent() {
                    @Override
                    public void onError(String reason, String extraData, int flag) {
                        Logger.error(TAG, TAG + "::withDraw errMsg: " + reason);
                        // The raw reason is logged first, then replaced by the result of
                        // getErrorMessage before any observer sees it.
                        reason = getErrorMessage(reason);
                        // Only WITHDRAW_CASH is tested, so every other type goes to the exchange
                        // observers, on failure here and on success below.
                        if (type == WITHDRAW_CASH) {
                            NotificationCenter.INSTANCE.getObserver(IncomeCallback.WithdrawResult.class).onWithdrawFail(reason);
                        } else {
                            NotificationCenter.INSTANCE.getObserver(IncomeCallback.ExchangeDiamondResult.class).onExchangeDiamondFail(reason);
                        }
                    }
                })
                .successListener(new HttpSuccessEvent<HttpResult>() {
                    @Override
                    public void onSuccess(HttpResult response, String extraData, int flag) {
                        Logger.info(TAG, "%s::withDraw success.", TAG);
                        if (type == WITHDRAW_CASH) {
                            NotificationCenter.INSTANCE.getObserver(IncomeCallback.WithdrawResult.class).onWithdrawSuccess();
                        } else {
                            NotificationCenter.INSTANCE.getObserver(IncomeCallback.ExchangeDiamondResult.class).onExchangeDiamondSuccess();
                        }
                    }
                }).build();
    }

    /**
     * 提现
     * @param amount 提现金额
     */
    public void withdrawCase(float amount) {
        Logger.info(TAG, "%s::withdrawCase", TAG);
        withDraw(WITHDRAW_CASH, amount);
    }

    /**
     * 兑换酒粒
     * @param amount 金额
     */
    public void exchangeDiamond(float amount) {
        Logger.info(TAG, "%s::exchangeDiamond", TAG);
        withDraw(WITHDRAW_DIAMOND, amount);
    }

    public void getPhoneCode(String phone) {
        // Asks the server to send a code to the given mobile number. The checknum parameter that
        // checkIdentificate and the Alipay account requests send is a separate argument of those
        // calls.
        Logger.info(TAG, "%s::getPhoneCode phone: %s", TAG, phone);

        new RequestBuilder<HttpResult>()
                .addParams("_key", getKey())
                .addParams("mobile_num", phone)
                .url(getUrl("send/checknum"))
                .errorListener(new HttpErrorEvent() {
                    @Override
                    public void onError(String reason, String extraData, int flag) {
                        Logger.error(TAG, TAG + "::getPhoneCode errMsg: " + reason);
                        reason = getErrorMessage(reason);
                        NotificationCenter.INSTANCE.getObserver(IncomeCallback.PhoneCode.class).onPhoneCodeFail(reason);                    }
                })
                .successListener(new HttpSuccessEvent<HttpResult>() {
                    @Override
                    public void onSuccess(HttpResult response, String extraData, int flag) {
                        Logger.info(TAG, "%s::getPhoneCode success.", TAG);
                        NotificationCenter.INSTANCE.getObserver(IncomeCallback.PhoneCode.class).onPhoneCodeSuccess();
                    }
                }).build();
    }

    public void queryWithdrawInfo() {
        Logger.info(TAG, "%s::queryWithdrawInfo", TAG);

        HttpManager.request(new GsonRequest.RequestBuilder<Income.WithdrawInfo>()
                .clazz(Income.WithdrawInfo.class)
                .addParams("_key", getKey())
                .url(getUrl("user/cash/info"))
                .errorListener(new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Logger.error(TAG, error);
                        NotificationCenter.INSTANCE.getObserver(IncomeCallback.WithdrawInfoResult.class).onWithdrawInfoFail();                    }
                })
                .successListener(new Response.Listener<Income.WithdrawInfo>() {
                    @Override
                    public void onResponse(Income.WithdrawInfo response) {
                        withdrawInfo = response;
                        NotificationCenter.INSTANCE.getObserver(IncomeCallback.WithdrawInfoResult.class).onWithdrawInfoSuccess(response);
                    }
                }).build());
    }

    public Income.WithdrawInfo getWithdrawInfo() {
        return withdrawInfo;
    }

    public void checkIdentificate(String checkNum) {
        Logger.info(TAG, "%s::checkIdentificate", TAG);

        new RequestBuilder<Income.TempTicket>()
                .addParams("_key", getKey())
                .addParams("checknum", checkNum)
                .url(getUrl("tmp/note"))
                .errorListener(new HttpErrorEvent() {
                    @Override
                    public void onError(String reason, String extraData, int flag) {
                        Logger.error(TAG, TAG + "::checkIdentificate errMsg: " + reason);
                        // A failure leaves any earlier tmpTicket in place.
                        reason = getErrorMessage(reason);
                        NotificationCenter.INSTANCE.getObserver(IncomeCallback.TempTicketResult.class).onTempTicketFail(reason);
                    }
                })
                .successListener(new HttpSuccessEvent<Income.TempTicket>() {
                    @Override
                    public void onSuccess(Income.TempTicket response, String extraData, int flag) {
                        Logger.info(TAG, "%s::checkIdentificate success.", TAG);
                        // The ticket is stored before observers are notified, so getTmpTicket
                        // already returns it inside onTempTicketSuccess.
                        tmpTicket = response.getTmpBill();
                        NotificationCenter.INSTANCE.getObserver(IncomeCallback.TempTicketResult.class).onTempTicketSuccess(tmpTicket);

                    }
                }).build();
    }

    public String getTmpTicket() {
        return tmpTicket;
    }

    public void addAlipayAccount(String account, String authenticityName, String idCard, String phone, String pinCode) {
        Logger.info(TAG, "%s::addAlipayAccount", TAG);

        // Sends the same five account fields as updateAlipayAccount but no bill, so adding an
        // account does not depend on checkIdentificate.
        new RequestBuilder<HttpResult>()
                .addParams("_key", getKey())
                .addParams("aliaccount", account)
                .addParams("aliname", authenticityName)
                .addParams("identificate", idCard)
                .addParams("mobile_num", phone)
                .addParams("checknum", pinCode)
                .url(getUrl("cash/account/add"))
                .errorListener(new HttpErrorEvent() {
                    @Override
                    public void onError(String reason, String extraData, int flag) {
                        Logger.error(TAG, TAG + "::checkIdentificate errMsg: " + reason);
                        reason = getErrorMessage(reason);
                        NotificationCenter.INSTANCE.getObserver(IncomeCallback.AddAccount.class).onAddAccountFail(reason);                     }
                })
                .successListener(new HttpSuccessEvent<HttpResult>() {
                    @Override
                    public void onSuccess(HttpResult response, String extraData, int flag) {
                        Logger.info(TAG, "%s::checkIdentificate success.", TAG);
                        NotificationCenter.INSTANCE.getObserver(IncomeCallback.AddAccount.class).onAddAccountSuccess();
                    }
                }).build();
    }

    public void queryAlipayAccount() {
        Logger.info(TAG, "%s::queryAlipayAccount", TAG);

        // bill takes tmpTicket at the moment the request is built, so checkIdentificate must have
        // succeeded before this call for the ticket to be current.
        HttpManager.request(new GsonRequest.RequestBuilder<Income.AccountInfo>()
                .clazz(Income.AccountInfo.class)
                .addParams("_key", getKey())
                .addParams("bill", tmpTicket)
                .url(getUrl("cash/account/info"))
                .errorListener(new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Logger.error(TAG, error);
                        NotificationCenter.INSTANCE.getObserver(IncomeCallback.AccountInfoResult.class).onAccountInfoFail();
                    }
                })
                .successListener(new Response.Listener<Income.AccountInfo>() {
                    @Override
                    public void onResponse(Income.AccountInfo response) {
                        // The account info goes straight to the observer; unlike income and
                        // withdraw info, it is not cached.
                        NotificationCenter.INSTANCE.getObserver(IncomeCallback.AccountInfoResult.class).onAccountInfoSuccess(response);
                    }
                }).build());
    }

    public void updateAlipayAccount(String account, String authenticityName, String idCard, String phone, String pinCode) {
        Logger.info(TAG, "%s::addAlipayAccount", TAG);

        // Matches addAlipayAccount except for the endpoint, the EditAccount observer and the extra
        // bill taken from tmpTicket.
        new RequestBuilder<HttpResult>()
                .addParams("_key", getKey())
                .addParams("aliaccount", account)
                .addParams("aliname", authenticityName)
                .addParams("identificate", idCard)
                .addParams("mobile_num", phone)
                .addParams("checknum", pinCode)
                .addParams("bill", tmpTicket)
                .url(getUrl("cash/account/update"))
                .errorListener(new HttpErrorEvent() {
                    @Override
                    public void onError(String reason, String extraData, int flag) {
                        Logger.error(TAG, TAG + "::checkIdentificate errMsg: " + reason);
                        reason = getErrorMessage(reason);
                        NotificationCenter.INSTANCE.getObserver(IncomeCallback.EditAccount.class).onEditAccountFail(reason);                     }
                })
                .successListener(new HttpSuccessEvent<HttpResult>() {
                    @Override
                    public void onSuccess(HttpResult response, String extraData, int flag) {
                        Logger.info(TAG, "%s::checkIdentificate success.", TAG);
                        NotificationCenter.INSTANCE.getObserver(IncomeCallback.EditAccount.class).onEditAccountSuccess();
                    }
                }).build();
    }

    /**
     * Nothing to set up here; every field starts from its initialiser.
     */
    @Override
    public void init() {

    }
}
