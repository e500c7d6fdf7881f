// Stand-in for the mPaaS H5 container's page (com.alipay.mobile.h5container.api.H5Page, not served by
// any registry): one H5 page and the view that shows it.
package com.alipay.mobile.h5container.api;

import android.os.Bundle;
import android.view.View;

public interface H5Page {
    View getContentView();

    H5Bridge getBridge();

    /** The params the page was created from ("url" or "appId"). */
    Bundle getParams();
}
