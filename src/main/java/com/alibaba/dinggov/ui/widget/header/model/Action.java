package com.alibaba.dinggov.ui.widget.header.model;

import android.support.annotation.Keep;

/**
 * What a header item does when clicked: its type ("custom" is handled by the page) and its value
 * (a URL that HeaderWidget navigates to).
 */
@Keep
public class Action {
    public String actionType;
    public String actionValue;

    @Override
    public String toString() {
        return "Action{actionType='" + actionType + "', actionValue='" + actionValue + "'}";
    }
}
