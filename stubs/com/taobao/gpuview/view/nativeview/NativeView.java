// Stand-in for the effect renderer of the media engine (com.taobao.gpuview): the Android view that holds the decorations the renderer draws over.
package com.taobao.gpuview.view.nativeview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class NativeView extends FrameLayout {

    public NativeView(Context context) {
        super(context);
    }

    public NativeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
