package com.syrotro.ui.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * A colour chooser of the tool panels: its swatches are the views its layout puts in it (at any
 * depth), each showing its colour as a plain background. A click on a swatch selects its colour and
 * tells the listener; setSelectedColor marks the swatch of a colour without telling it.
 */
public class ColorPanel extends LinearLayout implements View.OnClickListener {
    private OnColorChangedListener listener;
    private int selectedColor;

    public ColorPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        hookSwatch(child);
    }

    private void hookSwatch(View view) {
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                hookSwatch(group.getChildAt(i));
            }
        } else if (view.getBackground() instanceof ColorDrawable) {
            view.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        int color = ((ColorDrawable) v.getBackground()).getColor();
        setSelectedColor(color);
        if (listener != null) {
            listener.onColorChanged(this, color);
        }
    }

    public void setSelectedColor(int color) {
        selectedColor = color;
        markSwatches(this);
    }

    private void markSwatches(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof ViewGroup) {
                markSwatches((ViewGroup) child);
            } else {
                Drawable bg = child.getBackground();
                child.setSelected(bg instanceof ColorDrawable && ((ColorDrawable) bg).getColor() == selectedColor);
            }
        }
    }

    public void setOnColorChangedListener(OnColorChangedListener listener) {
        this.listener = listener;
    }

    public interface OnColorChangedListener {
        void onColorChanged(ColorPanel view, int color);
    }
}
