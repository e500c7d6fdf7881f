package com.alibaba.dinggov.bundle.contact.model;

import android.support.annotation.Keep;

import java.io.Serializable;

/**
 * 条线 Model: a business line of the line tree, by its code and name.
 */
@Keep
public class BusinessLine implements Serializable {
    public String code;
    public String name;
}
