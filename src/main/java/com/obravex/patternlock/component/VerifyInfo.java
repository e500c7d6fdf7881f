/*
 * Carries the parameters of one verification request: whether other methods may be offered, a
 * method type string, the input code, the business context and a bit-flag set of supported
 * methods. The three is…Support methods test bits in mVerifyFlags.
 */
package com.obravex.patternlock.component;

import java.io.Serializable;

public class VerifyInfo implements Serializable {
    // 是否支持多种验证方式
    public boolean enableMutipleVerifyWays = true;

    // 手势密码 指纹验证 密码等高一点检验方式
    public String verifyType;

    // 验证对象
    public String inputCode;

    /**
     * bizType picks the path in FingerprintImpl.verifyWithCallback: 1 shows the fingerprint
     * dialog, 2 starts the manager's fingerprint verify, and any other value, including the
     * default 0, does nothing there.
     */
    public static final int bizTypeSetting = 1;//setting
    public static final int bizTypeLauncher = 2;//lock_launcher
    public int bizType;

    private static final int VERIFY_MASK = VerifyInfo.GESTURE + VerifyInfo.FINGERPRINT;
    public static final int PASSWORD = 0;// 0000 0000
    public static final int GESTURE = 1;// 0000 0001
    public static final int FINGERPRINT = 16;// 0001 0000
    /**
     * For example, flags 17 (GESTURE | FINGERPRINT) give 17 & 1 = 1 and 17 & 16 = 16, so
     * isGestureSupport and isFingerSupport are both true.
     */
    public int mVerifyFlags;

    public VerifyInfo() {
    }

    public VerifyInfo(String inputCode) {
        this.inputCode = inputCode;
    }

    public VerifyInfo(String inputCode, String verifyType) {
        this.inputCode = inputCode;
        this.verifyType = verifyType;
    }

    public final boolean isPasswordSupport() {
        return (mVerifyFlags & PASSWORD) == PASSWORD;
    }

    public final boolean isGestureSupport() {
        return GESTURE == (mVerifyFlags & GESTURE);
    }

    public final boolean isFingerSupport() {
        return FINGERPRINT == (mVerifyFlags & FINGERPRINT);
    }
}
