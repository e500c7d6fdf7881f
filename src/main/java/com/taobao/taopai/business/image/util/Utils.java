package com.taobao.taopai.business.image.util;

import android.content.Context;

/** Sizes of the picture pages. */
public final class Utils {

    private Utils() {
    }

    public static int dp2px(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
