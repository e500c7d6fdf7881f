// Stand-in for the security guard's static data store (com.alibaba.wireless.security.open): app keys
// and extra values the app was provisioned with.
package com.alibaba.wireless.security.open.staticdatastore;

public interface IStaticDataStoreComponent {
    String getAppKeyByIndex(int index, String authCode);

    String getExtraData(String key, String authCode);
}
