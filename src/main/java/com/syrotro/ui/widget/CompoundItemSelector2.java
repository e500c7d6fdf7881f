package com.syrotro.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/**
 * A CompoundItemSelector with a further step: its arrow opens the choice's detail page (the
 * listener, e.g. the cell format panel, pushes it on the page stack).
 */
public class CompoundItemSelector2 extends CompoundItemSelector implements View.OnClickListener {
    private OnItemNextStepListener listener;

    public CompoundItemSelector2(Context context, AttributeSet attrs) {
        super(context, attrs);
        TextView next = new TextView(context);
        next.setText(">");
        next.setOnClickListener(this);
        addView(next);
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            listener.onItemNextStep(this);
        }
    }

    public void SetItemNextStepListener(OnItemNextStepListener listener) {
        this.listener = listener;
    }

    public interface OnItemNextStepListener {
        void onItemNextStep(CompoundItemSelector2 selector);
    }
}
