// Stand-in for the security guard SDK's static encryption component (com.taobao.wireless.security.sdk):
// encrypts under a key named by the caller (see GuardCrypto).
package com.taobao.wireless.security.sdk.staticdataencrypt;

public interface IStaticDataEncryptComponent {
    String staticSafeEncrypt(int type, String keyName, String data);

    String staticSafeDecrypt(int type, String keyName, String data);

    byte[] staticBinarySafeEncrypt(int type, String keyName, byte[] data);

    byte[] staticBinarySafeDecrypt(int type, String keyName, byte[] data);

    byte[] staticBinarySafeEncryptNoB64(int type, String keyName, byte[] data);

    byte[] staticBinarySafeDecryptNoB64(int type, String keyName, byte[] data);
}
