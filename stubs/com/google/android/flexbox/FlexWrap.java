// Stand-in for flexbox's FlexWrap (com.google.android.flexbox; its Central build needs androidx).
package com.google.android.flexbox;

public final class FlexWrap {
    public static final int NOWRAP = 0;
    public static final int WRAP = 1;

    private FlexWrap() {
    }
}
