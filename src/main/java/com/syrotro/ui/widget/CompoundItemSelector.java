package com.syrotro.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A choice of a SingleSelectLinearLayout that shows a text (the number styles of the cell format
 * panel), from its layout's android:text or setText; checked is its selected state.
 */
public class CompoundItemSelector extends LinearLayout implements Checkable {
    private final TextView label;
    private boolean checked;

    public CompoundItemSelector(Context context, AttributeSet attrs) {
        super(context, attrs);
        label = new TextView(context);
        // the choice's words as its layout gives them (android:text)
        android.content.res.TypedArray a = context.obtainStyledAttributes(attrs, new int[] {android.R.attr.text});
        label.setText(a.getText(0));
        a.recycle();
        addView(label, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
    }

    public void setText(String text) {
        label.setText(text);
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void setChecked(boolean checked) {
        this.checked = checked;
        setSelected(checked);
    }

    @Override
    public void toggle() {
        setChecked(!checked);
    }
}
