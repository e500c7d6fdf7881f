// Part of the security guard SDK stand-in (com.taobao.wireless.security.sdk): the one object behind all
// components. AES/CBC/PKCS5Padding with a random IV in front of the cipher text; the "B64" forms are
// Base64 text. Static keys: SHA-256 of "<package>:<key name>", first 16 bytes. Dynamic key: 16 random
// bytes made on first use and kept in the private preferences "security_guard". Secure store: values
// AES-encrypted under the dynamic key in the preferences "security_guard_store". Static data store: the
// install's settings that the app ships, assets/security_guard_static.properties (extra data under its
// own name, app keys as appkey_<index>).
package com.taobao.wireless.security.sdk;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.taobao.wireless.security.sdk.dynamicdataencrypt.IDynamicDataEncryptComponent;
import com.taobao.wireless.security.sdk.dynamicdatastore.IDynamicDataStoreComponent;
import com.taobao.wireless.security.sdk.initialize.IInitializeComponent;
import com.taobao.wireless.security.sdk.securitybody.ISecurityBodyComponent;
import com.taobao.wireless.security.sdk.staticdataencrypt.IStaticDataEncryptComponent;
import com.taobao.wireless.security.sdk.staticdatastore.IStaticDataStoreComponent;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Properties;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class GuardCrypto implements IStaticDataEncryptComponent, IDynamicDataEncryptComponent,
        IStaticDataStoreComponent, IDynamicDataStoreComponent, ISecurityBodyComponent {
    private static final SecureRandom RANDOM = new SecureRandom();
    private static GuardCrypto sInstance;

    private Context context;
    private byte[] dynamicKey;

    private GuardCrypto(Context context) {
        this.context = context;
    }

    /** The guard of the app that context belongs to (a new application, as in tests, replaces the old). */
    public static synchronized GuardCrypto of(Context context) {
        Context app = context == null ? null
                : context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (sInstance == null) {
            sInstance = new GuardCrypto(app);
        } else if (app != null && app != sInstance.context) {
            synchronized (sInstance) {
                sInstance.context = app;
                sInstance.dynamicKey = null;
            }
        }
        return sInstance;
    }

    // ---- keys and cipher

    private byte[] staticKey(String keyName) {
        try {
            byte[] h = MessageDigest.getInstance("SHA-256")
                    .digest((context.getPackageName() + ":" + keyName).getBytes(StandardCharsets.UTF_8));
            return Arrays.copyOf(h, 16);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private synchronized byte[] dynamicKey() {
        if (dynamicKey == null) {
            SharedPreferences sp = context.getSharedPreferences("security_guard", Context.MODE_PRIVATE);
            String stored = sp.getString("device_key", null);
            if (stored != null) {
                dynamicKey = Base64.decode(stored, Base64.NO_WRAP);
            } else {
                dynamicKey = new byte[16];
                RANDOM.nextBytes(dynamicKey);
                sp.edit().putString("device_key", Base64.encodeToString(dynamicKey, Base64.NO_WRAP)).commit();
            }
        }
        return dynamicKey;
    }

    static byte[] encrypt(byte[] key, byte[] plain) {
        if (plain == null) {
            return null;
        }
        try {
            byte[] iv = new byte[16];
            RANDOM.nextBytes(iv);
            Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
            c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
            byte[] body = c.doFinal(plain);
            byte[] out = new byte[iv.length + body.length];
            System.arraycopy(iv, 0, out, 0, iv.length);
            System.arraycopy(body, 0, out, iv.length, body.length);
            return out;
        } catch (GeneralSecurityException e) {
            return null;
        }
    }

    /** Null for data that is not cipher text made with this key. */
    static byte[] decrypt(byte[] key, byte[] data) {
        if (data == null || data.length < 32) {
            return null;
        }
        try {
            Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
            c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(data, 0, 16));
            return c.doFinal(data, 16, data.length - 16);
        } catch (GeneralSecurityException e) {
            return null;
        }
    }

    private static String b64(byte[] b) {
        return b == null ? null : Base64.encodeToString(b, Base64.NO_WRAP);
    }

    private static byte[] unb64(String s) {
        if (s == null) {
            return null;
        }
        try {
            return Base64.decode(s, Base64.NO_WRAP);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    private static byte[] utf8(String s) {
        return s == null ? null : s.getBytes(StandardCharsets.UTF_8);
    }

    private static String str(byte[] b) {
        return b == null ? null : new String(b, StandardCharsets.UTF_8);
    }

    // ---- static encryption (the int is the caller's algorithm code; every code gets AES-128 here)

    @Override
    public String staticSafeEncrypt(int type, String keyName, String data) {
        return b64(encrypt(staticKey(keyName), utf8(data)));
    }

    @Override
    public String staticSafeDecrypt(int type, String keyName, String data) {
        return str(decrypt(staticKey(keyName), unb64(data)));
    }

    @Override
    public byte[] staticBinarySafeEncrypt(int type, String keyName, byte[] data) {
        return utf8(b64(encrypt(staticKey(keyName), data)));
    }

    @Override
    public byte[] staticBinarySafeDecrypt(int type, String keyName, byte[] data) {
        return decrypt(staticKey(keyName), unb64(str(data)));
    }

    @Override
    public byte[] staticBinarySafeEncryptNoB64(int type, String keyName, byte[] data) {
        return encrypt(staticKey(keyName), data);
    }

    @Override
    public byte[] staticBinarySafeDecryptNoB64(int type, String keyName, byte[] data) {
        return decrypt(staticKey(keyName), data);
    }

    // ---- dynamic (device) encryption

    @Override
    public String dynamicEncrypt(String data) {
        return b64(encrypt(dynamicKey(), utf8(data)));
    }

    @Override
    public String dynamicDecrypt(String data) {
        return str(decrypt(dynamicKey(), unb64(data)));
    }

    // ---- static data store

    private Properties staticStore() {
        Properties settings = new Properties();
        try (InputStream in = context.getAssets().open("security_guard_static.properties")) {
            settings.load(in);
        } catch (IOException e) {
            // no settings shipped: the store is empty
        }
        return settings;
    }

    @Override
    public String getAppKeyByIndex(int index) {
        return staticStore().getProperty("appkey_" + index);
    }

    @Override
    public String getAppKeyByIndex(int index, String authCode) {
        return getAppKeyByIndex(index);
    }

    @Override
    public String getExtraData(String key) {
        return key == null ? null : staticStore().getProperty(key);
    }

    @Override
    public String getExtraData(String key, String authCode) {
        return getExtraData(key);
    }

    // ---- secure store

    private SharedPreferences secureStore() {
        return context.getSharedPreferences("security_guard_store", Context.MODE_PRIVATE);
    }

    @Override
    public boolean putString(String key, String value) {
        if (key == null || value == null) {
            return false;
        }
        return secureStore().edit().putString(key, dynamicEncrypt(value)).commit();
    }

    @Override
    public String getString(String key) {
        return key == null ? null : dynamicDecrypt(secureStore().getString(key, null));
    }

    @Override
    public void removeString(String key) {
        if (key != null) {
            secureStore().edit().remove(key).commit();
        }
    }

    /** The flag chooses a separate space of keys. */
    @Override
    public boolean putStringDDpEx(String key, String value, int flag) {
        return key != null && putString(flag + "#" + key, value);
    }

    @Override
    public String getStringDDpEx(String key, int flag) {
        return key == null ? null : getString(flag + "#" + key);
    }

    @Override
    public void removeStringDDpEx(String key, int flag) {
        if (key != null) {
            removeString(flag + "#" + key);
        }
    }

    // ---- security body: the data signed with the device key for the given app key

    @Override
    public boolean initSecurityBody(String appKey) {
        return appKey != null;
    }

    @Override
    public String getSecurityBodyData(String data, String appKey) {
        if (appKey == null) {
            return null;
        }
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(dynamicKey(), "HmacSHA256"));
            return b64(mac.doFinal(utf8(appKey + "&" + data)));
        } catch (GeneralSecurityException e) {
            return null;
        }
    }

    /** The initializer: nothing native to load, so initialising succeeds with code 0. */
    static final class Initializer implements IInitializeComponent {
        @Override
        public int initialize(Application application) {
            if (application != null) {
                of(application);
            }
            return 0;
        }
    }
}
