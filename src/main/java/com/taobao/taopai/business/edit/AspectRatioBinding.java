package com.taobao.taopai.business.edit;

import android.view.View;
import android.view.ViewGroup;

/**
 * Keeps a view at the aspect ratio of a recording mode: 1 is 9:16, 2 is 3:4, 4 is 16:9 and
 * 8 is 1:1. The height follows the width the view is laid out with.
 */
public class AspectRatioBinding {

    private final View view;
    private int widthPart = 9;
    private int heightPart = 16;

    public AspectRatioBinding(View view) {
        this.view = view;
        view.addOnLayoutChangeListener((v, l, t, r, b, ol, ot, or, ob) -> apply());
    }

    public void setAspectRatio(int mode) {
        switch (mode) {
            case 2:
                widthPart = 3;
                heightPart = 4;
                break;
            case 4:
                widthPart = 16;
                heightPart = 9;
                break;
            case 8:
                widthPart = 1;
                heightPart = 1;
                break;
            default:
                widthPart = 9;
                heightPart = 16;
                break;
        }
        apply();
    }

    private void apply() {
        int width = view.getWidth();
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (width <= 0 || lp == null) {
            return;
        }
        int height = width * heightPart / widthPart;
        if (lp.height != height) {
            lp.height = height;
            view.post(view::requestLayout);
        }
    }
}
