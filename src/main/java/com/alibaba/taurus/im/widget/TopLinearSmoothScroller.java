/*
 * Smooth-scrolls a RecyclerView so the target item's top lines up with the list's top edge, rather
 * than stopping once the item is just visible.
 */
package com.alibaba.taurus.im.widget;

import android.content.Context;
import android.support.v7.widget.LinearSmoothScroller;

public class TopLinearSmoothScroller extends LinearSmoothScroller {

    public TopLinearSmoothScroller(Context context) {
        super(context);
    }

    @Override
    protected int getVerticalSnapPreference() {
        return SNAP_TO_START;
    }

}
