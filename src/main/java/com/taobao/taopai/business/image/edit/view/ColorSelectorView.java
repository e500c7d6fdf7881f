package com.taobao.taopai.business.image.edit.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * The graffiti colours of the picture editor's colour panel (BottomColorFragment): a row of round
 * swatches; tapping one checks it and tells the listener its colour.
 */
public class ColorSelectorView extends LinearLayout implements View.OnClickListener {

    public interface OnColorCheckedListener {
        void onColorChecked(int color);
    }

    private static final int[] COLORS = {Color.WHITE, Color.BLACK, Color.RED, 0xFFFF9500, Color.YELLOW,
            Color.GREEN, Color.BLUE, 0xFF8E44AD};

    private OnColorCheckedListener listener;
    private View checked;

    public ColorSelectorView(Context context) {
        this(context, null);
    }

    public ColorSelectorView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        int size = (int) (28 * getResources().getDisplayMetrics().density);
        for (int color : COLORS) {
            View swatch = new View(context);
            GradientDrawable circle = new GradientDrawable();
            circle.setShape(GradientDrawable.OVAL);
            circle.setColor(color);
            swatch.setBackground(circle);
            swatch.setTag(color);
            swatch.setOnClickListener(this);
            LayoutParams lp = new LayoutParams(size, size);
            lp.setMargins(size / 4, 0, size / 4, 0);
            addView(swatch, lp);
        }
    }

    public void setOnColorCheckedListener(OnColorCheckedListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        if (checked != null) {
            checked.setScaleX(1f);
            checked.setScaleY(1f);
        }
        checked = v;
        v.setScaleX(1.2f);
        v.setScaleY(1.2f);
        if (listener != null) {
            listener.onColorChecked((Integer) v.getTag());
        }
    }
}
