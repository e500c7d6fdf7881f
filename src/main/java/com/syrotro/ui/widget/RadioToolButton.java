package com.syrotro.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

/** A button of a ToolRadioGroup: a click checks it, only the group unchecks it. */
public class RadioToolButton extends CompoundToolButton {

    public RadioToolButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void toggle() {
        if (!isChecked()) {
            setChecked(true);
        }
    }
}
