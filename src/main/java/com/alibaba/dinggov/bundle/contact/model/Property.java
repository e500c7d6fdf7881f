package com.alibaba.dinggov.bundle.contact.model;

import android.support.annotation.Keep;

import java.io.Serializable;

/**
 * 敏感属性 Model: one sensitive property of a staff; value holds it encrypted (Base64) when the
 * lookup succeeded.
 */
@Keep
public class Property implements Serializable {
    public boolean success;
    public String value;
    /** The server's message when the lookup failed. */
    public String errorMsg;
}
