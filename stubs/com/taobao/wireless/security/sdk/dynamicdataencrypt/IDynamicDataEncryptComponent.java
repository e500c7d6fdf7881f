// Stand-in for the security guard SDK's dynamic encryption component (com.taobao.wireless.security.sdk):
// encrypts under this device's own key (see GuardCrypto).
package com.taobao.wireless.security.sdk.dynamicdataencrypt;

public interface IDynamicDataEncryptComponent {
    String dynamicEncrypt(String data);

    String dynamicDecrypt(String data);
}
