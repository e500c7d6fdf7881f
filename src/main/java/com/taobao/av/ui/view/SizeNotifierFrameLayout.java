/*
 * A FrameLayout that forwards each size change to one optional listener, passing itself along with
 * the new and old width and height.
 */
package com.taobao.av.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import unnamed.SizeChangeLayout;

public class SizeNotifierFrameLayout extends FrameLayout implements SizeChangeLayout {

    /**
     * Only one listener is kept; setting a new one replaces the previous one, and null stops
     * notifications.
     */
    private SizeChangeLayout.OnSizeChangedListener2 sizeChangedListener;

    public SizeNotifierFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public SizeNotifierFrameLayout(Context context) {
        super(context);
    }

    public SizeNotifierFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setOnSizeChangedListener(SizeChangeLayout.OnSizeChangedListener2 listener) {
        sizeChangedListener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldW, int oldH) {
        // The superclass runs first, so the listener sees the view after its own size handling.
        super.onSizeChanged(w, h, oldW, oldH);

        if (sizeChangedListener != null) {
            sizeChangedListener.onSizeChanged(this, w, h, oldW, oldH);
        }
    }
}
