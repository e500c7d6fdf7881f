package com.syrotro.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CompoundButton;

/**
 * An on/off option of a tool panel: a CustomSwitch that reports each change of its state, by the
 * user or by setSwitchOn, to one listener with the view.
 */
public class SwitchAdjust extends CustomSwitch implements CompoundButton.OnCheckedChangeListener {
    private OnSwitchChangedListener listener;

    public SwitchAdjust(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnCheckedChangeListener(this);
    }

    public void setSwitchOn(boolean on) {
        setChecked(on);
    }

    public void setOnSwitchChangedListener(OnSwitchChangedListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (listener != null) {
            listener.onSwitchChanged(this, isChecked);
        }
    }

    public interface OnSwitchChangedListener {
        void onSwitchChanged(View view, boolean isChecked);
    }
}
