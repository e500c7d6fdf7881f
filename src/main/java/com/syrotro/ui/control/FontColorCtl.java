/*
 * Links a ColorPanel to the current font color. When the color selector page is set up, it reads
 * the color from the app, shows it as selected, and then sends each new pick as action 52.
 * fontColor remembers the last color shown or sent, so a repeated pick is ignored.
 */
package com.syrotro.ui.control;

import android.graphics.Color;
import android.view.View;

import com.syrotro.IAppActionInterface;
import com.syrotro.office.R;
import com.syrotro.ui.widget.ColorPanel;
import com.syrotro.ui.widget.ViewAnimatorEx;

import java.util.Vector;

public class FontColorCtl extends Interactive implements ColorPanel.OnColorChangedListener {
    private int fontColor;
    private int appType;

    public FontColorCtl(IFrameAction frame, IAppActionInterface wpActivity, ViewAnimatorEx pageHost, int type) {
        super(frame, wpActivity, pageHost);
        appType = type;
    }

    @Override
    public void onColorChanged(ColorPanel view, int oldColor) {
        // The comparison uses fontColor, which setAttributes seeds, so picking the color already
        // in effect sends nothing; oldColor is used here as the newly picked color.
        if (fontColor != oldColor) {
            fontColor = oldColor;
            performAction(52, fontColor);
        }
    }

    @Override
    public void setAttributes(int layoutId, View view, View focusView) {
        // Black is kept if the app returns null or, for types other than 0, if index 2 does not
        // hold an Integer.
        int color = Color.BLACK;
        if (layoutId == R.layout._phone_panel_color_selector) {
            if (appType == 0) {
                // appType 0 reads a Vector from action 252 and takes its third element as the
                // color; every other type reads an Object array from action 46 instead.
                Vector<Object> objs = (Vector<Object>) getActionValue(252);
                if (objs != null)
                    color = (Integer) objs.get(2);
            } else {
                Object[] fontInfo = (Object[]) getActionValue(46);
                if (fontInfo != null && fontInfo[2] != null && (fontInfo[2] instanceof Integer))
                    color = (Integer) fontInfo[2];
            }

            fontColor = color;
            ColorPanel mark = (ColorPanel) view.findViewById(R.id._color_panel);
            mark.setOnColorChangedListener(this);
            mark.setSelectedColor(fontColor);
        } else {
            // Any other layout is handed to FreeTableAttributeCtl.notHandViewEvent together with
            // the focused view.
            FreeTableAttributeCtl.notHandViewEvent(focusView);
        }
    }

    @Override
    public void setImageRes(int layoutId) {
    }

}
