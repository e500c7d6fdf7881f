package com.syrotro.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;

/**
 * A tool bar button with an on/off state (bold, italic, expand ...): a click toggles it, then goes
 * to the click listener it was given (a layout's onClick); each change of the state is reported to
 * its listener and shown as the view's selected state.
 */
public class CompoundToolButton extends ToolButton implements Checkable, View.OnClickListener {
    private boolean checked;
    private OnCheckedChangeListener listener;
    // set while View's constructor reads the layout's onClick, so it takes no initial value here
    private View.OnClickListener clickListener;

    public CompoundToolButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        toggle();
        if (clickListener != null) {
            clickListener.onClick(v);
        }
    }

    @Override
    public void setOnClickListener(View.OnClickListener l) {
        if (l == this) {
            super.setOnClickListener(l);
        } else {
            clickListener = l;
        }
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void setChecked(boolean checked) {
        if (this.checked == checked) {
            return;
        }
        this.checked = checked;
        setSelected(checked);
        if (listener != null) {
            listener.onCheckedChanged(this, checked);
        }
    }

    @Override
    public void toggle() {
        setChecked(!checked);
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.listener = listener;
    }

    public interface OnCheckedChangeListener {
        void onCheckedChanged(CompoundToolButton buttonView, boolean isChecked);
    }
}
