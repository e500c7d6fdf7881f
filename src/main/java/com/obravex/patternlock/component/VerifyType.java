/*
 * A source-retained annotation whose string constants name the verification methods;
 * FingerprintImpl passes GESTURE and PASSWORD to PatternLockManager.getVerifyStrategy to look up
 * those strategies.
 */
package com.obravex.patternlock.component;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface VerifyType {
    String GESTURE = "GESTURE_VERIFY";     // 手势密码方式
    String PASSWORD = "PASSWORD_VERIFY";     // 密码方式
    String FACE = "FACE_VERIFY";     // 人脸验证方式
    String FINGER_PRINT = "FINGER_PRINT_VERIFY";     //系统指纹解锁
}
