// Stand-in for the scripted video effects engine (com.taobao.ugcvision): the layer the script's decorations are edited in.
package com.taobao.ugcvision.widgets;

import android.content.Context;
import android.widget.FrameLayout;

public class NDecorEditLayout extends FrameLayout {

    public NDecorEditLayout(Context context) {
        super(context);
    }
}
