package com.alibaba.dinggov.bundle.contact.model;

import android.support.annotation.Keep;

import java.io.Serializable;

/**
 * 行政区划 Model: an area of the area tree, by its code and name.
 */
@Keep
public class Area implements Serializable {
    public String code;
    public String name;
}
