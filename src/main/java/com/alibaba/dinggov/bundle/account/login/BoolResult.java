package com.alibaba.dinggov.bundle.account.login;

import android.support.annotation.Keep;

/**
 * A yes/no answer of the account server (for example, whether an SMS code was right).
 */
@Keep
public class BoolResult {
    private boolean result;

    public boolean isResult() {
        return result;
    }

    public void setResult(boolean result) {
        this.result = result;
    }
}
