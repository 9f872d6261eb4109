// Stand-in for the bramelio payment plugin's order fields. generatePreSignMessage joins the
// non-empty fields as key=value pairs with '&', keys in ascending order, values as set (unencoded).
package com.bramelio.plugin.utils;

import java.util.Map;
import java.util.TreeMap;

public class PreSignMessageUtil {

    public String appId;
    public String mhtOrderNo;
    public String mhtOrderName;
    public String mhtOrderAmt;
    public String mhtOrderDetail;
    public String mhtOrderStartTime;
    public String notifyUrl;
    public String mhtOrderType;
    public String mhtCurrencyType;
    public String mhtCharset;
    public String payChannelType;
    public String mhtReserved;

    public String generatePreSignMessage() {
        Map<String, String> fields = new TreeMap<String, String>();
        put(fields, "appId", appId);
        put(fields, "mhtOrderNo", mhtOrderNo);
        put(fields, "mhtOrderName", mhtOrderName);
        put(fields, "mhtOrderAmt", mhtOrderAmt);
        put(fields, "mhtOrderDetail", mhtOrderDetail);
        put(fields, "mhtOrderStartTime", mhtOrderStartTime);
        put(fields, "notifyUrl", notifyUrl);
        put(fields, "mhtOrderType", mhtOrderType);
        put(fields, "mhtCurrencyType", mhtCurrencyType);
        put(fields, "mhtCharset", mhtCharset);
        put(fields, "payChannelType", payChannelType);
        put(fields, "mhtReserved", mhtReserved);

        StringBuilder message = new StringBuilder();
        for (Map.Entry<String, String> field : fields.entrySet()) {
            if (message.length() > 0) {
                message.append('&');
            }
            message.append(field.getKey()).append('=').append(field.getValue());
        }
        return message.toString();
    }

    private static void put(Map<String, String> fields, String key, String value) {
        if (value != null && value.length() > 0) {
            fields.put(key, value);
        }
    }
}
