/*
 * Plain data holders for the server's payment responses, with one nested class per payment
 * channel. Each holds only private fields with matching getters and setters and has no logic of
 * its own. Wechat serves every WeChat route: its named fields feed a direct PayReq, and its payurl
 * map carries the keyed parameters that the other routes in WechatPay read. Ali is the Alipay
 * response, and AliPay reads only its sdkUrl.
 */
package com.raldelor.jiuban.logic.payment;

import java.util.Map;

public class PayInfo {

    /**
     * Its thirteen fields mirror keys that WechatPay reads from Wechat.payurl. creatPayMessage
     * copies eleven of them into PreSignMessageUtil, and bramelio_send passes mhtSignature and
     * mhtSignType to GetMessage, which appends them to the message.
     */
    public static class brameLio {

        private String mhtCharset;// 编码方式
        /**
         * Like the order fields, it is copied from payurl into the pre-sign message by
         * creatPayMessage.
         */
        private String payChannelType;
        private String mhtOrderName;// 订单名称
        private String appId;// 应用标识
        private String mhtSignType;// 签名类型
        private String mhtOrderStartTime;// 订单启动时间
        private String mhtOrderNo;// 订单号
        private String mhtOrderDetail;// 订单详情
        private String mhtOrderType;// 交易类型
        private String mhtSignature;// 签名
        private String notifyUrl;// 商户通知地址 回调地址
        private String mhtOrderAmt;// 订单金额
        private String mhtCurrencyType;// 交易币种

        public String getMhtCharset() {
            return mhtCharset;
        }

        public String getPayChannelType() {
            return payChannelType;
        }

        public String getMhtOrderName() {
            return mhtOrderName;
        }

        public String getAppId() {
            return appId;
        }

        public String getMhtSignType() {
            return mhtSignType;
        }

        public String getMhtOrderStartTime() {
            return mhtOrderStartTime;
        }

        public String getMhtOrderNo() {
            return mhtOrderNo;
        }

        public String getMhtOrderDetail() {
            return mhtOrderDetail;
        }

        public String getMhtOrderType() {
            return mhtOrderType;
        }

        public String getMhtSignature() {
            return mhtSignature;
        }

        public String getNotifyUrl() {
            return notifyUrl;
        }

        public String getMhtOrderAmt() {
            return mhtOrderAmt;
        }

        public String getMhtCurrencyType() {
            return mhtCurrencyType;
        }

        public void setMhtCharset(String mhtCharset) {
            this.mhtCharset = mhtCharset;
        }

        public void setPayChannelType(String payChannelType) {
            this.payChannelType = payChannelType;
        }

        public void setMhtOrderName(String mhtOrderName) {
            this.mhtOrderName = mhtOrderName;
        }

        public void setAppId(String appId) {
            this.appId = appId;
        }

        public void setMhtSignType(String mhtSignType) {
            this.mhtSignType = mhtSignType;
        }

        public void setMhtOrderStartTime(String mhtOrderStartTime) {
            this.mhtOrderStartTime = mhtOrderStartTime;
        }

        public void setMhtOrderNo(String mhtOrderNo) {
            this.mhtOrderNo = mhtOrderNo;
        }

        public void setMhtOrderDetail(String mhtOrderDetail) {
            this.mhtOrderDetail = mhtOrderDetail;
        }

        public void setMhtOrderType(String mhtOrderType) {
            this.mhtOrderType = mhtOrderType;
        }

        public void setMhtSignature(String mhtSignature) {
            this.mhtSignature = mhtSignature;
        }

        public void setNotifyUrl(String notifyUrl) {
            this.notifyUrl = notifyUrl;
        }

        public void setMhtOrderAmt(String mhtOrderAmt) {
            this.mhtOrderAmt = mhtOrderAmt;
        }

        public void setMhtCurrencyType(String mhtCurrencyType) {
            this.mhtCurrencyType = mhtCurrencyType;
        }
    }

    /**
     * Response of buy/product/wechat. payType selects the route in WechatPay.pay. Route 0 builds a
     * PayReq from appId, partnerId, perpayId, nonceStr, timeStamp and sign. Routes 1 and 3 read
     * only payurl, and route 2 reads payurl's token_id plus appId.
     */
    public static class Wechat {

        private String appId;
        private String partnerId;
        /**
         * Copied into PayReq.prepayId by WechatPay.send.
         */
        private String perpayId;
        private String packageValue;
        private String nonceStr;
        private String timeStamp;
        private String sign;
        private String sdkUrl;
        /**
         * Route selector. Values other than 0 to 3 match no branch in WechatPay.pay, so no payment
         * starts and no observer is notified.
         */
        private int payType;
        /**
         * Keyed parameters for routes 1 to 3. Route 3 reads wsfurl for the web page, route 2 reads
         * token_id for PayPlugin, and route 1 reads the order and signature fields for
         * BramelioPlugin. A missing key yields null from get and is passed on as null.
         */
        private Map<String, String> payurl;

        public Map<String, String> getPayurl() {
            return payurl;
        }

        public void setPayurl(Map<String, String> payurl) {
            this.payurl = payurl;
        }

        public int getPayType() {
            return payType;
        }

        public void setPayType(int payType) {
            this.payType = payType;
        }


        public String getAppId() {
            return appId;
        }

        public void setAppId(String appId) {
            this.appId = appId;
        }

        public String getPartnerId() {
            return partnerId;
        }

        public void setPartnerId(String partnerId) {
            this.partnerId = partnerId;
        }

        public String getPerpayId() {
            return perpayId;
        }

        public void setPerpayId(String perpayId) {
            this.perpayId = perpayId;
        }

        public String getPackageValue() {
            return packageValue;
        }

        public void setPackageValue(String packageValue) {
            this.packageValue = packageValue;
        }

        public String getNonceStr() {
            return nonceStr;
        }

        public void setNonceStr(String nonceStr) {
            this.nonceStr = nonceStr;
        }

        public String getTimeStamp() {
            return timeStamp;
        }

        public void setTimeStamp(String timeStamp) {
            this.timeStamp = timeStamp;
        }

        public String getSign() {
            return sign;
        }

        public void setSign(String sign) {
            this.sign = sign;
        }

        public String getSdkUrl() {
            return sdkUrl;
        }

        public void setSdkUrl(String sdkUrl) {
            this.sdkUrl = sdkUrl;
        }
    }

    /**
     * Response of buy/product/ali. AliPay hands only sdkUrl to PayTask.pay as the order string.
     */
    public static class Ali {

        private String orderInfo;
        private String signOderInfo;
        private String signType;
        private String sdkUrl;

        public String getOrderInfo() {
            return orderInfo;
        }

        public void setOrderInfo(String orderInfo) {
            this.orderInfo = orderInfo;
        }

        public String getSignOderInfo() {
            return signOderInfo;
        }

        public void setSignOderInfo(String signOderInfo) {
            this.signOderInfo = signOderInfo;
        }

        public String getSignType() {
            return signType;
        }

        public void setSignType(String signType) {
            this.signType = signType;
        }

        public String getSdkUrl() {
            return sdkUrl;
        }

        public void setSdkUrl(String sdkUrl) {
            this.sdkUrl = sdkUrl;
        }
    }
}
