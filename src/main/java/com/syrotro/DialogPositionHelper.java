package com.syrotro;

import android.app.Activity;
import android.app.Dialog;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

/**
 * Places a pop-up panel of the office frame under the tool bar button it belongs to: horizontally
 * centred on the button and kept on the screen. Without the button on screen the dialog keeps its
 * place.
 */
public class DialogPositionHelper {
    private final Activity activity;
    private final int anchorViewId;

    public DialogPositionHelper(Activity activity, int anchorViewId) {
        this.activity = activity;
        this.anchorViewId = anchorViewId;
    }

    public void setup(Dialog dialog) {
        View anchor = activity.findViewById(anchorViewId);
        if (anchor == null) {
            return;
        }
        int[] loc = new int[2];
        anchor.getLocationOnScreen(loc);
        WindowManager.LayoutParams wlp = dialog.getWindow().getAttributes();
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        int width = wlp.width > 0 ? wlp.width : 0;
        int x = loc[0] + anchor.getWidth() / 2 - width / 2;
        x = Math.max(0, Math.min(x, dm.widthPixels - width));
        wlp.gravity = Gravity.TOP | Gravity.LEFT;
        wlp.x = x;
        wlp.y = loc[1] + anchor.getHeight();
        dialog.getWindow().setAttributes(wlp);
    }
}
