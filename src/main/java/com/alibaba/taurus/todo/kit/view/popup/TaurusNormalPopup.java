package com.alibaba.taurus.todo.kit.view.popup;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * A popup with one content view and the settings of its look, each setter returning the popup so
 * that they chain.
 */
public class TaurusNormalPopup<T extends TaurusNormalPopup<T>> extends TaurusBasePopup {

    private float textSize;
    private int paddingHorizontal;
    private int paddingVertical;
    private int direction;

    public TaurusNormalPopup(Context context, int width, int height) {
        super(context, width, height);
    }

    @SuppressWarnings("unchecked")
    private T self() {
        return (T) this;
    }

    public T setContentView(View contentView) {
        this.contentView = contentView;
        return self();
    }

    /** Text size (sp) of the texts of the content. */
    public T setTextSize(float textSize) {
        this.textSize = textSize;
        return self();
    }

    public T setDimAmount(float dimAmount) {
        this.dimAmount = dimAmount;
        return self();
    }

    public T setDimEnabled(boolean dimEnabled) {
        this.dimEnabled = dimEnabled;
        return self();
    }

    public T setOffset(int offsetX, int offsetY) {
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        return self();
    }

    /** Gravity of the popup against its anchor (android.view.Gravity). */
    public T setGravity(int gravity) {
        this.gravity = gravity;
        return self();
    }

    /** 0: above the anchor, otherwise below it. */
    public T setDirection(int direction) {
        this.direction = direction;
        return self();
    }

    public T setPaddingHorizontal(int padding) {
        this.paddingHorizontal = padding;
        return self();
    }

    public T setPaddingVertical(int padding) {
        this.paddingVertical = padding;
        return self();
    }

    @Override
    public TaurusBasePopup show(View anchor) {
        if (contentView != null) {
            contentView.setPadding(paddingHorizontal, paddingVertical, paddingHorizontal, paddingVertical);
            if (textSize > 0) {
                applyTextSize(contentView);
            }
        }
        int baseOffsetY = offsetY;
        if (direction == 0 && contentView != null) {
            contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            offsetY -= anchor.getHeight() + contentView.getMeasuredHeight();
        }
        try {
            return super.show(anchor);
        } finally {
            offsetY = baseOffsetY;
        }
    }

    private void applyTextSize(View view) {
        if (view instanceof TextView) {
            ((TextView) view).setTextSize(textSize);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                applyTextSize(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
