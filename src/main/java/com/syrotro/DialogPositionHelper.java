package com.syrotro;

import android.app.Activity;
import android.app.Dialog;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

/**
 * Places a pop-up panel of the office frame under the tool bar button it belongs to, or over it
 * where the screen has no room below (the bottom tool bar's buttons): horizontally centred on the
 * button and kept on the screen. A dialog that wraps its content is as large as its content
 * measures. Without the button on screen the dialog keeps its place.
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
        View content = dialog.getWindow().getDecorView();
        content.measure(View.MeasureSpec.makeMeasureSpec(dm.widthPixels, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(dm.heightPixels, View.MeasureSpec.AT_MOST));
        int width = wlp.width > 0 ? wlp.width : wlp.width == WindowManager.LayoutParams.MATCH_PARENT ? dm.widthPixels : content.getMeasuredWidth();
        int height = wlp.height > 0 ? wlp.height : wlp.height == WindowManager.LayoutParams.MATCH_PARENT ? dm.heightPixels : content.getMeasuredHeight();
        int x = loc[0] + anchor.getWidth() / 2 - width / 2;
        x = Math.max(0, Math.min(x, dm.widthPixels - width));
        int y = loc[1] + anchor.getHeight();
        if (y + height > dm.heightPixels) {
            y = Math.max(0, loc[1] - height);
        }
        wlp.gravity = Gravity.TOP | Gravity.LEFT;
        wlp.x = x;
        wlp.y = y;
        dialog.getWindow().setAttributes(wlp);
    }
}
