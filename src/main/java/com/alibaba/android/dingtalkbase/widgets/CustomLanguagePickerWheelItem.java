/*
 * Builds one wheel row: a FrameLayout with two centered single-line TextViews, a 12dip title and a
 * 17dip description, each truncated at the end. The tags 10000 and 10001 are how
 * CustomLanguagePickerWheelView finds the two views to recolor them, so they must stay in step
 * with that class.
 */
package com.alibaba.android.dingtalkbase.widgets;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import unnamed.FeatureSwitch;
import unnamed.ToastUtils5;

public class CustomLanguagePickerWheelItem extends FrameLayout {
    private TextView titleView;
    private TextView descView;

    public CustomLanguagePickerWheelItem(Context context) {
        super(context);
        initViews();
    }

    public CustomLanguagePickerWheelItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public CustomLanguagePickerWheelItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    public void setText(CharSequence text) {
        titleView.setText(text);
    }

    public void setTextDes(CharSequence text) {
        descView.setText(text);
    }

    private void initViews() {
        titleView = new TextView(getContext());
        // findViewWithTag(10000) autoboxes to an Integer that equals this tag.
        titleView.setTag(Integer.valueOf(10000));
        titleView.setSingleLine();
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        titleView.setIncludeFontPadding(false);
        titleView.setGravity(Gravity.CENTER);

        titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        LayoutParams textLayoutParams = new LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        //请针对屏幕密度进行适配
        textLayoutParams.setMargins(0, ToastUtils5.dipToPixel(null, 32), 0, 0);
        // Both children sit at the top of the FrameLayout and are placed only by their top
        // margins. The description, with the smaller margin, therefore appears above the title.
        addView(titleView, textLayoutParams);

        descView = new TextView(getContext());
        descView.setTag(Integer.valueOf(10001));
        descView.setSingleLine();
        descView.setEllipsize(TextUtils.TruncateAt.END);
        descView.setIncludeFontPadding(false);
        descView.setGravity(Gravity.CENTER);

        descView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
        LayoutParams textDesLayoutParams = new LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        //请针对屏幕密度进行适配
        textDesLayoutParams.setMargins(0, ToastUtils5.dipToPixel(null, 8), 0, 0);
        addView(descView, textDesLayoutParams);

        // When the switch is on, the row keeps focus from its TextViews.
        if (FeatureSwitch.isWheelItemClickEnabled()) {
            setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        }
    }
}
