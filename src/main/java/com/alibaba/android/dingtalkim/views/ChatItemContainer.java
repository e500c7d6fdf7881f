package com.alibaba.android.dingtalkim.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * The root of a chat item. In select mode (multi-select of messages) the item's own views take no
 * touches: the whole item answers as one, so a tap selects the message instead of opening it.
 */
public class ChatItemContainer extends FrameLayout {

    private boolean selectMode;

    public ChatItemContainer(Context context) {
        super(context);
    }

    public ChatItemContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return selectMode || super.onInterceptTouchEvent(ev);
    }
}
