/*
 * A wheel view that recolors and fades rows around the selected one. It keeps its own reference to
 * the last style set, because refreshItemView reads colors and alpha from it. The initial empty
 * style covers any refresh that happens before setStyle.
 */
package com.alibaba.android.dingtalkbase.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.dingtalkbase.widgets.views.wheelview.WheelView;

import unnamed.WheelViewStyle;

public class CustomLanguagePickerWheelView<T> extends WheelView<T> {
    private WheelViewStyle style = new WheelViewStyle();

    public CustomLanguagePickerWheelView(Context context) {
        super(context);
    }

    public CustomLanguagePickerWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomLanguagePickerWheelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setStyle(WheelViewStyle style) {
        // Assigned before the super call, so any refresh reached from there already reads the new
        // style.
        this.style = style;
        super.setStyle(style);
    }

    @Override
    protected void refreshItemView(int position, int curPosition, View itemView) {
        // Rows must contain views tagged 10000 and 10001, as CustomLanguagePickerWheelItem does;
        // otherwise these are null.
        TextView textView = (TextView) itemView.findViewWithTag(10000);
        TextView textDesView = (TextView) itemView.findViewWithTag(10001);
        if (curPosition == position) {
            textView.setTextColor(style.getSelectedTextColor());
            itemView.setAlpha(style.getTextAlpha());
            textDesView.setTextColor(style.getSelectedTextColor());
        } else {
            textView.setTextColor(style.getTextColor());
            // Alpha falls off as textAlpha to the power of distance plus one. With 0.8, a row two
            // away gets 0.8³ = 0.512.
            itemView.setAlpha((float) Math.pow(style.getTextAlpha(), Math.abs(position - curPosition) + 1));
            textDesView.setTextColor(style.getTextColor());
        }
    }
}
