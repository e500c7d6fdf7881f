package com.syrotro.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

/** A button of the office tool bars (undo, redo, back ...). */
public class ToolButton extends ImageButton {

    public ToolButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
