/*
 * Password-check request model holding an encryptType string, a password and an int sence, read
 * through getters, with source-only constant sets for both. The private constructor copies these
 * from a Builder whose defaults are EncryptType.NONE and Sence.CHANGE_PASSWORD.
 */
package com.alibaba.dinggov.bundle.account.model;

import android.support.annotation.Keep;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Keep
public class CheckPassword {
    /**
     * Expected to hold one of the EncryptType strings, for example "SHA-256" or "NONE".
     */
    private String encryptType;
    private String password;
    private int sence;

    private CheckPassword(Builder builder) {
        this.encryptType = builder.encryptType;
        this.password = builder.password;
        this.sence = builder.sence;
    }

    public String getEncryptType() {
        return encryptType;
    }

    public String getPassword() {
        return password;
    }

    public int getSence() {
        return sence;
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface EncryptType {
        String SHA_256 = "SHA-256";
        String MD5 = "MD5";
        String SM3 = "SM3";
        String NONE = "NONE";
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface Sence {
        int CHANGE_PASSWORD = 1;
        int GESTURE = 1;
        int FINGERPRINT = 1;
        int CHANGE_MOBILE = 2;
    }

    public static class Builder {


        private String encryptType = EncryptType.NONE;
        private String password;
        private int sence = Sence.CHANGE_PASSWORD;
    }
}
