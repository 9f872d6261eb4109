package com.raldelor.jiuban.logic.payment;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Result string handed back by the Alipay client, in the form
 * {@code resultStatus={9000};memo={...};result={...}}. Only the status is read by AliPay:
 * "9000" paid, "8000" still being confirmed, anything else failed.
 */
public class PayResult {

    private static final String KEY_RESULT_STATUS = "resultStatus";
    /** Start of one "key={" part; a value runs to the "}" just before the next part or the end. */
    private static final Pattern PART_START = Pattern.compile("(?:^|;)\\s*(\\w+)=\\{");

    private String resultStatus;

    public PayResult(String rawResult) {
        if (rawResult == null) {
            return;
        }
        Matcher m = PART_START.matcher(rawResult);
        String key = null;
        int valueStart = -1;
        while (m.find()) {
            if (key != null) {
                take(key, rawResult.substring(valueStart, m.start()));
            }
            key = m.group(1);
            valueStart = m.end();
        }
        if (key != null) {
            take(key, rawResult.substring(valueStart));
        }
    }

    private void take(String key, String value) {
        value = value.trim();
        if (value.endsWith("}")) {
            value = value.substring(0, value.length() - 1);
        }
        if (KEY_RESULT_STATUS.equals(key)) {
            resultStatus = value;
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }
}
