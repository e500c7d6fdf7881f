package com.taobao.taopai.utils;

import android.support.constraint.ConstraintLayout;

public final class TPViewUtil {

    private TPViewUtil() {
    }

    /** Makes the view keep width:height inside its constraint layout; no change for an empty size. */
    public static void setConstraintRatio(ConstraintLayout.LayoutParams lp, int width, int height) {
        if (width > 0 && height > 0) {
            lp.dimensionRatio = width + ":" + height;
        }
    }
}
