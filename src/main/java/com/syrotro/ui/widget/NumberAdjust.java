/*
 * Edits a float value between a minimum and maximum in fixed steps, through increase and decrease
 * buttons, a seek bar and a text readout, any of which the chosen layout may leave out. The
 * constructor reads the XML attributes, picks one of six layouts and a padding set by style,
 * inflates the layout into itself and looks up the child views; later code null-checks those
 * views. Buttons change the value and notify the listener at once. Seek-bar drags update the value
 * at once, repaint the text after a 100 ms delay and notify only when the drag ends. Range and
 * step setters rebuild the seek bar.
 */
package com.syrotro.ui.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.syrotro.office.R;

/**
 * 自定义数字调节器
 */
public class NumberAdjust extends RelativeLayout implements View.OnClickListener,
        SeekBar.OnSeekBarChangeListener, Runnable {
    /**
     * Dimension resource ids for left, top, right and bottom padding; the style picks one set.
     */
    private static final int[] PADDING_0 = {
            R.dimen._eben_dialog_item_padding, R.dimen._eben_dialog_item_padding,
            R.dimen._eben_dialog_item_padding, R.dimen._eben_dialog_item_padding};
    private static final int[] PADDING_1 = {
            R.dimen._phone_widget_number_adjust_2_padding_left,
            R.dimen._phone_widget_number_adjust_2_padding_top,
            R.dimen._phone_widget_number_adjust_2_padding_right,
            R.dimen._phone_widget_number_adjust_2_padding_bottom};
    private static final int[] PADDING_2 = {
            R.dimen.eben_widget_number_adjust_padding_left,
            R.dimen.eben_widget_number_adjust_padding_top,
            R.dimen.eben_widget_number_adjust_padding_right,
            R.dimen.eben_widget_number_adjust_padding_bottom};
    /**
     * printf pattern built from the decimals count, for example %.2f for 2.
     */
    private String numberFormat;
    private float stepValue;
    /**
     * The buttons and the seek bar keep the value within minValue..maxValue, but the XML attribute
     * and setValue store it without clamping.
     */
    private float value;
    private float minValue;
    private float maxValue;
    /**
     * Styles 1 to 5 select their own layouts and any other number uses the default layout; only
     * style 0 gets the special unit handling in setUnit.
     */
    private int style;

    private View numberIncrease, numberDecrease;
    private TextView numberTextView;
    private SeekBar numberSeekBar;
    private OnNumberChangedListener listener;

    public NumberAdjust(Context context, AttributeSet attrs) {
        super(context, attrs);

        final int[] padding;
        final int layoutId;

        // Defaults used when an attribute is missing: value 0, step 1, range 1 to 100, no unit or
        // label, style 0, 0 decimals.
        float tempValue = 0;
        float tempStepValue = 1;
        float tempMinValue = 1;
        float tempMaxValue = 100;
        String tempUnit = "";
        String tempLabel = "";
        int tempStyle = 0;
        int tempDecimals = 0;

        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                R.styleable.number_adjust);
        for (int i = 0, count = typedArray.getIndexCount(); i < count; i++) {
            int attr = typedArray.getIndex(i);
            if (attr == R.styleable.number_adjust_value) {
                tempValue = typedArray.getFloat(attr, 0);
            } else if (attr == R.styleable.number_adjust_stepValue) {
                tempStepValue = typedArray.getFloat(attr, 1);
            } else if (attr == R.styleable.number_adjust_minValue) {
                tempMinValue = typedArray.getFloat(attr, 0);
            } else if (attr == R.styleable.number_adjust_maxValue) {
                tempMaxValue = typedArray.getFloat(attr, 100);
            } else if (attr == R.styleable.number_adjust_unit) {
                tempUnit = typedArray.getString(attr);
            } else if (attr == R.styleable.number_adjust_label) {
                tempLabel = typedArray.getString(attr);
            } else if (attr == R.styleable.number_adjust_style) {
                tempStyle = typedArray.getInt(attr, 0);
            } else if (attr == R.styleable.number_adjust_decimals) {
                tempDecimals = typedArray.getInt(attr, 0);
            }
        }
        typedArray.recycle();

        this.style = tempStyle;
        this.value = tempValue;
        this.stepValue = tempStepValue;
        this.minValue = tempMinValue;
        this.maxValue = tempMaxValue;
        // A negative decimals count is made positive: -2 gives %.2f.
        this.numberFormat = "%."
                + String.valueOf(Math.abs(tempDecimals)).toString() + "f";

        switch (style) {
            case 1:
                padding = PADDING_1;
                layoutId = R.layout._phone_widget_number_adjust_2;
                break;
            case 2:
                padding = PADDING_1;
                layoutId = R.layout._phone_widget_number_adjust_3;
                break;
            case 3:
                padding = PADDING_1;
                layoutId = R.layout._phone_widget_number_adjust_4;
                break;
            case 4:
                padding = PADDING_2;
                layoutId = R.layout.eben_widget_number_adjust;
                break;
            case 5:
                padding = PADDING_2;
                layoutId = R.layout.eben_widget_number_adjust_2;
                break;
            default:
                padding = PADDING_0;
                layoutId = R.layout._phone_widget_number_adjust;
                break;
        }

        Resources resources = context.getResources();
        this.setPadding(resources.getDimensionPixelSize(padding[0]),
                resources.getDimensionPixelSize(padding[1]),
                resources.getDimensionPixelSize(padding[2]),
                resources.getDimensionPixelSize(padding[3]));

        // Inflates with this control as the root, so the layout's views become its children and
        // the lookups below find them.
        this.inflate(context, layoutId, this);

        this.numberIncrease = this
                .findViewById(R.id._button_number_adjust_increase);
        if (this.numberIncrease != null) {
            this.numberIncrease.setOnClickListener(this);
        }
        this.numberDecrease = this
                .findViewById(R.id._button_number_adjust_decrease);
        if (this.numberDecrease != null) {
            this.numberDecrease.setOnClickListener(this);
        }
        this.numberTextView = (TextView) this
                .findViewById(R.id._text_number_adjust_number);
        // The readout is filled before the seek bar is set up, and the seek bar before the unit
        // and label are applied.
        this.refreshNumber();
        this.numberSeekBar = (SeekBar) this
                .findViewById(R.id._seekbar_number_adjust_seek);
        this.setupSeekBar();

        this.setUnit(tempUnit);
        this.setLabel(tempLabel);
    }

    private String formatNumber(float number) {
        return String.format(this.numberFormat, number);
    }

    private void notifyListener(float value) {
        if (this.listener != null) {
            this.listener.onNumberChanged(this, value);
        }
    }

    /**
     * Cancels any pending delayed refresh (this Runnable) before refreshing now or posting again,
     * so at most one refresh is queued.
     */
    private void postRefreshNumber(boolean immediate) {
        this.removeCallbacks(this);
        if (immediate) {
            this.refreshNumber();
        } else {
            this.postDelayed(this, 100);
        }
    }

    private void refreshNumber() {
        if (this.numberTextView != null) {
            this.numberTextView.setText(this.formatNumber(this.value));
        }
    }

    private void setupSeekBar() {
        if (this.numberSeekBar != null) {
            // Progress counts steps from the minimum: min 1, max 100, step 0.5 and value 10 give
            // bar max 200 - 2 = 198 and progress 20 - 2 = 18; fractional quotients are truncated
            // by the casts.
            int min = (int) (this.minValue / this.stepValue);
            int max = (int) (this.maxValue / this.stepValue);
            int value = (int) (this.value / this.stepValue);
            this.numberSeekBar.setMax(max - min);
            this.numberSeekBar.setProgress(value - min);
            // The listener is attached after setProgress, so the first setup does not rewrite
            // value from the progress; on later calls it is already attached, and setMax or
            // setProgress changing the progress calls onProgressChanged, which recomputes value
            // from the new progress.
            this.numberSeekBar.setOnSeekBarChangeListener(this);
        }
    }

    /**
     * Returns the stored float, boxed.
     */
    public Number getValue() {
        return this.value;
    }

    /**
     * implements OnClickListener
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id._button_number_adjust_increase) {
            // Each click moves one step and clamps at the bound: max 100, step 3 and value 99 give
            // 100; at the bound nothing changes and the listener is not called.
            if (this.value < this.maxValue) {
                this.value = Math.min(this.maxValue, this.value + this.stepValue);
                this.refreshNumber();
                this.notifyListener(this.value);
            }
        } else if (id == R.id._button_number_adjust_decrease) {
            if (this.value > this.minValue) {
                this.value = Math.max(this.minValue, this.value - this.stepValue);
                this.refreshNumber();
                this.notifyListener(this.value);
            }
        } else {
            // Only the two button views are given this listener, so any other id is rejected.
            throw new IllegalArgumentException();
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        if (this.numberIncrease != null) {
            this.numberIncrease.setEnabled(this.isEnabled());
        }
        if (this.numberDecrease != null) {
            this.numberDecrease.setEnabled(this.isEnabled());
        }
        if (this.numberSeekBar != null) {
            this.numberSeekBar.setEnabled(this.isEnabled());
        }
    }

    /**
     * implements SeekBar.OnSeekBarChangeListener
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress,
                                  boolean fromUser) {
        if (seekBar.getId() == R.id._seekbar_number_adjust_seek) {
            int currProgress = seekBar.getProgress();
            // The ends of the bar map exactly to min and max, so max is reached even when the
            // range is not a whole number of steps; in between, value = progress * step + min,
            // e.g. progress 18, step 0.5 and min 1 give 10.
            if (currProgress == 0) {
                this.value = this.minValue;
                // Each change replaces the pending repaint, so during a fast drag the text is
                // redrawn once the thumb pauses for 100 ms.
                this.postRefreshNumber(false);
            } else if (currProgress == seekBar.getMax()) {
                this.value = this.maxValue;
                this.postRefreshNumber(false);
            } else {
                this.value = currProgress * this.stepValue + this.minValue;
                this.postRefreshNumber(false);
            }
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Ends the drag by repainting the text at once and reporting the final value, once per
        // drag.
        this.postRefreshNumber(true);
        this.notifyListener(this.value);
    }

    /**
     * implements Runnable
     */
    @Override
    public void run() {
        this.refreshNumber();
    }

    /**
     * Only the readout changes; the stored value keeps its full precision.
     */
    public void setDecimals(int decimals) {
        this.numberFormat = "%." + String.valueOf(Math.abs(decimals)).toString()
                + "f";
        this.refreshNumber();
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);

        if (this.numberIncrease != null) {
            this.numberIncrease.setEnabled(this.isEnabled());
        }
        if (this.numberDecrease != null) {
            this.numberDecrease.setEnabled(this.isEnabled());
        }
        if (this.numberSeekBar != null) {
            this.numberSeekBar.setEnabled(this.isEnabled());
        }
    }

    public void setLabel(CharSequence label) {
        TextView labelTextView = (TextView) this
                .findViewById(R.id._text_number_adjust_label);
        if (labelTextView != null) {
            labelTextView.setText(label);
        }
    }

    /**
     * Only the seek bar is rebuilt; the current value is not clamped to the new range.
     */
    public void setMaxValue(Number maxValue) {
        this.maxValue = maxValue.floatValue();
        this.setupSeekBar();
    }

    public void setMinValue(Number minValue) {
        this.minValue = minValue.floatValue();
        this.setupSeekBar();
    }

    public void setOnNumberChangedListener(OnNumberChangedListener listener) {
        this.listener = listener;
    }

    public void setStepValue(Number stepValue) {
        this.stepValue = stepValue.floatValue();
        this.setupSeekBar();
    }

    public void setUnit(CharSequence unit) {
        TextView unitTextView = (TextView) this
                .findViewById(R.id._text_number_adjust_unit);
        if (unitTextView != null) {
            // Style 0 draws the unit in fake bold; an empty unit is hidden and the number
            // centered, otherwise the number is right-aligned beside the unit. Other styles only
            // set the text.
            if (this.style == 0) {
                Paint paint = unitTextView.getPaint();
                paint.setFakeBoldText(true);

                if (TextUtils.isEmpty(unit)) {
                    unitTextView.setVisibility(View.GONE);
                    this.numberTextView.setGravity(Gravity.CENTER_HORIZONTAL);
                } else {
                    unitTextView.setVisibility(View.VISIBLE);
                    unitTextView.setText(unit);
                    this.numberTextView.setGravity(Gravity.RIGHT);
                }

            } else {
                unitTextView.setText(unit);
            }
        }
    }

    /**
     * Updates the readout and the seek bar without calling the change listener.
     */
    public void setValue(Number value) {
        this.value = value.floatValue();
        this.refreshNumber();
        this.setupSeekBar();
    }

    /**
     * Receives this control and the new value after a button click or at the end of a seek-bar
     * drag.
     */
    public static interface OnNumberChangedListener {
        void onNumberChanged(View view, Number value);
    }
}
