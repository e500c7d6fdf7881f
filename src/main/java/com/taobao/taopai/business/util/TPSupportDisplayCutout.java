package com.taobao.taopai.business.util;

import android.content.Context;
import android.os.Build;
import android.view.DisplayCutout;
import android.view.WindowInsets;

/** The screen's cutout (notch), from the window insets. */
public final class TPSupportDisplayCutout {

    private TPSupportDisplayCutout() {
    }

    private static DisplayCutout cutout(WindowInsets insets) {
        if (insets == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return null;
        }
        return insets.getDisplayCutout();
    }

    public static boolean isCutoutScreen(Context context, WindowInsets insets) {
        DisplayCutout cutout = cutout(insets);
        return cutout != null && cutout.getSafeInsetTop() > 0;
    }

    /** How far the cutout reaches down from the top, in pixels. */
    public static int getCutoutHeight(Context context, WindowInsets insets) {
        DisplayCutout cutout = cutout(insets);
        return cutout == null ? 0 : cutout.getSafeInsetTop();
    }
}
