package com.alibaba.android.dingtalkim.mdrender.layout;

/**
 * How a markdown image's address is used: FIXED_URL loads it as it is given.
 */
public enum ImageStyle {
    FIXED_URL
}
