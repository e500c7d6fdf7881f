// Stand-in for the mPaaS H5 container's plugin base (com.alipay.mobile.h5container.api.H5SimplePlugin,
// not served by any registry). A plugin names its JS APIs in onPrepare; the container offers each
// call first to interceptEvent, then to handleEvent; true means the plugin answered it.
package com.alipay.mobile.h5container.api;

public class H5SimplePlugin {

    public void onPrepare(H5EventFilter filter) {
    }

    public boolean interceptEvent(H5Event event, H5BridgeContext context) {
        return false;
    }

    public boolean handleEvent(H5Event event, H5BridgeContext context) {
        return false;
    }
}
