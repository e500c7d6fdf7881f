// Stand-in for the security guard SDK's static data store (com.taobao.wireless.security.sdk): app keys
// and extra values the app was provisioned with.
package com.taobao.wireless.security.sdk.staticdatastore;

public interface IStaticDataStoreComponent {
    String getAppKeyByIndex(int index);

    String getAppKeyByIndex(int index, String authCode);

    String getExtraData(String key);

    String getExtraData(String key, String authCode);
}
