// Stand-in for the security guard's SecurityGuardManager (com.alibaba.wireless.security.open): the same
// stores as com.taobao.wireless.security.sdk.SecurityGuardManager (GuardCrypto), under this package's
// component types.
package com.alibaba.wireless.security.open;

import android.content.Context;

import com.alibaba.wireless.security.open.dynamicdatastore.IDynamicDataStoreComponent;
import com.alibaba.wireless.security.open.staticdatastore.IStaticDataStoreComponent;
import com.taobao.wireless.security.sdk.GuardCrypto;

public final class SecurityGuardManager {
    private static SecurityGuardManager sInstance;
    private final GuardCrypto crypto;

    private SecurityGuardManager(Context context) {
        crypto = GuardCrypto.of(context);
    }

    public static synchronized SecurityGuardManager getInstance(Context context) {
        if (sInstance == null && context != null) {
            sInstance = new SecurityGuardManager(context);
        } else if (context != null) {
            GuardCrypto.of(context);
        }
        return sInstance;
    }

    public IStaticDataStoreComponent getStaticDataStoreComp() {
        return new IStaticDataStoreComponent() {
            @Override
            public String getAppKeyByIndex(int index, String authCode) {
                return crypto.getAppKeyByIndex(index, authCode);
            }

            @Override
            public String getExtraData(String key, String authCode) {
                return crypto.getExtraData(key, authCode);
            }
        };
    }

    public IDynamicDataStoreComponent getDynamicDataStoreComp() {
        return new IDynamicDataStoreComponent() {
            @Override
            public boolean putStringDDpEx(String key, String value, int flag) {
                return crypto.putStringDDpEx(key, value, flag);
            }

            @Override
            public String getStringDDpEx(String key, int flag) {
                return crypto.getStringDDpEx(key, flag);
            }

            @Override
            public void removeStringDDpEx(String key, int flag) {
                crypto.removeStringDDpEx(key, flag);
            }
        };
    }
}
