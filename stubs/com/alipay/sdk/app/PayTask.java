// Stand-in for the Alipay payment SDK's PayTask (com.alipay.sdk.app.PayTask). There is no payment
// service here: every payment answers unpaid, in the SDK's result format (status 6001, cancelled).
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    public PayTask(Activity activity) {
    }

    /** The result of paying the order: "resultStatus={...};memo={...};result={...}". */
    public String pay(String orderInfo, boolean isShowPayLoading) {
        return "resultStatus={6001};memo={not paid};result={}";
    }
}
