// Stand-in for the mPaaS push SDK's vendor channel types (com.alipay.pushsdk.data.PushOsType, not served by
// any registry): the platform type handed to AliPushRcvService.handleActionThirdId.
package com.alipay.pushsdk.data;

public enum PushOsType {
    XIAOMI(1),
    HUAWEI(2),
    OPPO(3),
    VIVO(4);

    private final int value;

    PushOsType(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }
}
