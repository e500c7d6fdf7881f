// Stand-in for flexbox's FlexItem (com.google.android.flexbox; its Central build needs androidx): the
// layout params of a child laid out by FlexboxLayoutManager.
package com.google.android.flexbox;

public interface FlexItem {
    int getMarginLeft();

    int getMarginTop();

    int getMarginRight();

    int getMarginBottom();
}
