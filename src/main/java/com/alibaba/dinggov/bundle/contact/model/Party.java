package com.alibaba.dinggov.bundle.contact.model;

import android.support.annotation.Keep;

import java.io.Serializable;

/**
 * 政治面貌 Model: its code and its name.
 */
@Keep
public class Party implements Serializable {
    public String code;
    public String name;

    public Party() {
    }

    public Party(String code, String name) {
        this.code = code;
        this.name = name;
    }
}
