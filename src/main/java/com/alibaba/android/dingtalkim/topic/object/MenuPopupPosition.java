package com.alibaba.android.dingtalkim.topic.object;

/**
 * Where a message menu pops up: the anchor's screen position and size.
 */
public class MenuPopupPosition {
    public int xoffset;
    public int yoffset;
    public int anchorWidth;
    public int anchorHeight;
}
