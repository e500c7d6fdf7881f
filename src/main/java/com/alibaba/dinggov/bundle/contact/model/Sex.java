/*
 * Represents a sex as a code plus a display name, with shared constants for female, male and
 * unknown whose codes are the Type strings "2", "1" and "0".
 */
package com.alibaba.dinggov.bundle.contact.model;

import android.support.annotation.Keep;

import java.io.Serializable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 性别 Model
 *
 */
@Keep
public class Sex implements Serializable {

    public String code;
    public String name;

    public final static Sex FEMALE = new Sex(Type.FEMALE, "female");
    public final static Sex MALE = new Sex(Type.MALE, "male");
    public final static Sex UNKNOWN = new Sex(Type.UNKNOWN, "unknown");

    @Retention(RetentionPolicy.SOURCE)
    public @interface Type {
        String FEMALE = "2";
        String MALE = "1";
        String UNKNOWN = "0";
    }

    public Sex() {
    }

    /**
     * Takes the code first and the description second, stores them in code and name, and getType
     * and getDesc read them back.
     */
    public Sex(String type, String desc) {
        this.name = desc;
        this.code = type;
    }

    public String getType() {
        return code;
    }

    public String getDesc() {
        return name;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setName(String name) {
        this.name = name;
    }
}
