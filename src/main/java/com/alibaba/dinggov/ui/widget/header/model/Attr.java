package com.alibaba.dinggov.ui.widget.header.model;

import android.support.annotation.Keep;

/**
 * What a header item shows: its view type (text, iconfont, richtext, localImage...), the value
 * the view shows, and whether it is shown (callers hide an item by setting show to false).
 */
@Keep
public class Attr {
    public String viewType;
    public String viewValue;
    public boolean show = true;

    @Override
    public String toString() {
        return "Attr{viewType='" + viewType + "', viewValue='" + viewValue + "', show=" + show + "}";
    }
}
