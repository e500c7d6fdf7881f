// Stand-in for the mPaaS location kit's listener (com.alipay.mobile.common.lbs.LBSLocationListener,
// not served by any registry).
package com.alipay.mobile.common.lbs;

public interface LBSLocationListener {
    void onLocationUpdate(LBSLocation location);

    void onLocationFailed(int errorCode);
}
