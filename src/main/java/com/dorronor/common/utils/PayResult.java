/*
 * Splits the raw result on ';' and picks each field by its key prefix. gatValue then strips
 * 'key={' and the last '}'. A null or empty raw result, or a missing key, leaves that field null.
 */
package com.dorronor.common.utils;

import android.text.TextUtils;

/**
 * The result string of an Alipay payment, resultStatus={9000};memo={...};result={...}, taken apart.
 * resultStatus "9000" means paid, "8000" means the result is still being confirmed, anything else
 * not paid.
 */
public class PayResult {
    private String resultStatus;
    private String result;
    private String memo;

    public PayResult(String rawResult) {
        if (TextUtils.isEmpty(rawResult)) {
            return;
        }
        String[] resultParams = rawResult.split(";");
        for (String resultParam : resultParams) {
            if (resultParam.startsWith("resultStatus=")) {
                resultStatus = gatValue(resultParam, "resultStatus");
            }
            // 'resultStatus=' does not pass this test, since its seventh character is 'S', not
            // '='.
            if (resultParam.startsWith("result=")) {
                result = gatValue(resultParam, "result");
            }
            if (resultParam.startsWith("memo=")) {
                memo = gatValue(resultParam, "memo");
            }
        }
    }

    private String gatValue(String content, String key) {
        String prefix = key + "={";
        if (!content.startsWith(prefix)) {
            return null;
        }
        // Cuts between the prefix and the last '}', e.g. 'resultStatus={9000}' with the
        // 14-character prefix gives '9000'.
        return content.substring(prefix.length(), content.lastIndexOf("}"));
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getMemo() {
        return memo;
    }

    public String getResult() {
        return result;
    }
}
