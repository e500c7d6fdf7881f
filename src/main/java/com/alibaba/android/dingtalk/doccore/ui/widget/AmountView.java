/*
 * Shows an integer amount between plus and minus controls inflated from a layout, steps it by a
 * set unit within limits, and tells a listener about changes made by taps. Every path that changes
 * the amount goes through updateAmount, which stores the value, refreshes the text, and notifies
 * only when asked. setAmount and the first render pass false for notify, while clicks pass true.
 */
package com.alibaba.android.dingtalk.doccore.ui.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import unnamed.AppResources;

/**
 * AmountView
 */
public class AmountView extends LinearLayout implements View.OnClickListener {

    private View plusButton;
    private View subButton;
    private TextView unitView;
    private TextView valueView;
    private OnAmountChangeListener changeListener;

    /**
     * The limits are checked only against the current amount before a click steps it, and the
     * setters don't re-clamp the stored amount.
     */
    private int maxValue = 32;
    private int minValue = 9;
    private int amount = 0;
    private int unit = 1;

    public AmountView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // The layout must be inflated into this view before initViews looks up its children, or
        // findViewById returns null.
        inflate(context, AppResources.LayoutIds.amount_view_layout, this);
        initViews();
    }

    private void initViews() {
        plusButton = findViewById(AppResources.ViewIds.amount_plus_tv);
        plusButton.setOnClickListener(this);
        subButton = findViewById(AppResources.ViewIds.amount_sub_tv);
        subButton.setOnClickListener(this);
        unitView = findViewById(AppResources.ViewIds.amount_unit_tv);
        valueView = findViewById(AppResources.ViewIds.amount_value_tv);
        // Renders the starting value of 0 without notifying anyone.
        updateAmount(amount, false);
    }

    public void setAmount(int amountValue) {
        updateAmount(amountValue, false);
    }

    /**
     * Takes the value as given, with no clamping to the minimum or maximum.
     */
    public void updateAmount(int amountValue, boolean notify) {
        amount = amountValue;
        valueView.setText(String.valueOf(amount));
        if (notify && changeListener != null) {
            changeListener.onAmountChanged(amountValue);
        }
    }

    public float getAmount() {
        return amount;
    }

    public void setUnit(int unit) {
        this.unit = unit;
    }

    public void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
    }

    public void setMinValue(int minValue) {
        this.minValue = minValue;
    }

    public void setUnitSymbol(String unitSymbol) {
        if (TextUtils.isEmpty(unitSymbol)) {
            unitView.setVisibility(GONE);
        } else {
            unitView.setVisibility(VISIBLE);
            unitView.setText(unitSymbol);

        }
    }

    public void setOnAmountChangeListener(OnAmountChangeListener listener) {
        changeListener = listener;
    }

    @Override
    public void onClick(View v) {
        if (v == plusButton) {
            // Example with unit 1 and max 32: at 31 a tap gives 32, and at 32 further taps do
            // nothing.
            if (amount < maxValue) {
                updateAmount(amount + unit, true);
            }
        } else if (v == subButton) {
            if (amount > minValue) {
                updateAmount(amount - unit, true);
            }
        }
    }

    public static interface OnAmountChangeListener {
        /**
         * Receives the new amount widened to float.
         */
        void onAmountChanged(float amount);
    }
}
