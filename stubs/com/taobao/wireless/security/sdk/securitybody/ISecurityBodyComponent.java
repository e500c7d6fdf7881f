// Stand-in for the security guard SDK's security-body component (com.taobao.wireless.security.sdk): a
// device-signed token over the caller's data (see GuardCrypto).
package com.taobao.wireless.security.sdk.securitybody;

public interface ISecurityBodyComponent {
    boolean initSecurityBody(String appKey);

    String getSecurityBodyData(String data, String appKey);
}
