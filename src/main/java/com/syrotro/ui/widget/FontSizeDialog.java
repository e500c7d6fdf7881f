package com.syrotro.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.syrotro.IAppActionInterface;

/**
 * The font size chooser of the tool bar: one number adjust over the selection's size, set as the
 * text panels set it (read with action 46, its first value the size; written with action 113, the
 * size as a float; 1 to 1638 points, the panels' range). getFontSizeText: the text the tool bar
 * shows for a size in points, whole sizes without decimals (12), others with one (10.5).
 */
public class FontSizeDialog extends Dialog implements NumberAdjust.OnNumberChangedListener {

    private final IAppActionInterface actionInterface;

    public FontSizeDialog(Context context, IAppActionInterface actionInterface) {
        super(context);
        this.actionInterface = actionInterface;
        NumberAdjust adjust = new NumberAdjust(context, null);
        adjust.setMaxValue(1638);
        adjust.setMinValue(1);
        Object[] properties = (Object[]) actionInterface.getActionValue(46);
        if (properties != null && properties[0] != null) {
            adjust.setValue((int) (((Number) properties[0]).floatValue() + 0.5f));
        }
        adjust.setOnNumberChangedListener(this);
        setContentView(adjust);
    }

    @Override
    public void onNumberChanged(View view, Number number) {
        actionInterface.performAction(113, number.floatValue());
    }

    public static String getFontSizeText(float size) {
        float tenths = Math.round(size * 10) / 10f;
        if (tenths == (int) tenths) {
            return String.valueOf((int) tenths);
        }
        return String.valueOf(tenths);
    }
}
