/* Stand-in for Alipay SDK: not served by any registry; only the members this app calls. */
package com.alipay.sdk.app;

import android.app.Activity;

/** No Alipay service can be reached: every payment answers "not paid" (resultStatus 4000, order payment failed). */
public class PayTask {
    public PayTask(Activity activity) {
    }

    /** The result in Alipay's form: resultStatus={..};memo={..};result={..}. */
    public String pay(String orderInfo, boolean showPayLoading) {
        return "resultStatus={4000};memo={Alipay is not available: not paid};result={}";
    }
}
