// Stand-in for the security guard SDK's SecurityGuardManager (com.taobao.wireless.security.sdk; not on
// Maven Central): hands out its components. Encryption is real AES (javax.crypto): "static" keys are
// derived from the app's package and the key name the caller gives, the "dynamic" key is made once on
// this device and kept in the app's private preferences; the secure stores keep their values encrypted
// with it in SharedPreferences. The static data store answers only what the app was provisioned with
// (nothing here), so app keys looked up in it are null.
package com.taobao.wireless.security.sdk;

import android.content.Context;

import com.taobao.wireless.security.sdk.dynamicdataencrypt.IDynamicDataEncryptComponent;
import com.taobao.wireless.security.sdk.dynamicdatastore.IDynamicDataStoreComponent;
import com.taobao.wireless.security.sdk.initialize.IInitializeComponent;
import com.taobao.wireless.security.sdk.securitybody.ISecurityBodyComponent;
import com.taobao.wireless.security.sdk.staticdataencrypt.IStaticDataEncryptComponent;
import com.taobao.wireless.security.sdk.staticdatastore.IStaticDataStoreComponent;

public final class SecurityGuardManager {
    private static SecurityGuardManager sInstance;
    private static final IInitializeComponent INITIALIZER = new GuardCrypto.Initializer();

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

    public static IInitializeComponent getInitializer() {
        return INITIALIZER;
    }

    public IStaticDataEncryptComponent getStaticDataEncryptComp() {
        return crypto;
    }

    public IDynamicDataEncryptComponent getDynamicDataEncryptComp() {
        return crypto;
    }

    public IStaticDataStoreComponent getStaticDataStoreComp() {
        return crypto;
    }

    public IDynamicDataStoreComponent getDynamicDataStoreComp() {
        return crypto;
    }

    public ISecurityBodyComponent getSecurityBodyComp() {
        return crypto;
    }
}
