// Stand-in for the mPaaS H5 container's page parameters (com.alipay.mobile.h5container.api.H5Bundle,
// not served by any registry): the Bundle ("url" or "appId") a page is created from.
package com.alipay.mobile.h5container.api;

import android.os.Bundle;

public class H5Bundle {
    private Bundle params = new Bundle();

    public void setParams(Bundle params) {
        this.params = params == null ? new Bundle() : params;
    }

    public Bundle getParams() {
        return params;
    }
}
