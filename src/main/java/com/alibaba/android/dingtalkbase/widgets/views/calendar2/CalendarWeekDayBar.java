/*
 * Draws a header row of weekday labels, one per entry in DingtalkBaseConsts.weekdayNames, spread
 * in equal columns across the width, plus a full-size foreground TextView added last that can be
 * shown over them. The two-argument constructor reads styling from the CalendarWeekDayBar
 * attributes before the labels are built, since each label copies text size and color when
 * created. onMeasure sets the bar height from the text size and both paddings, and onLayout shifts
 * each label down by the top padding.
 */
package com.alibaba.android.dingtalkbase.widgets.views.calendar2;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.dingtalkbase.utils.DingtalkBaseConsts;

import unnamed.ResourceIds14;
import unnamed.ToastUtils5;

public class CalendarWeekDayBar extends ViewGroup {

    private final int dayCount = 7;//周日到周六一周的天数

    /**
     * Label styling is copied when the labels are built; changing these fields later does not
     * restyle existing labels.
     */
    private int textColor;

    private float textSize;
    /**
     * Also the labels' top offset in onLayout; with paddingBottom and textSize it sets the bar
     * height.
     */
    private float paddingTop;
    private float paddingBottom;

    /**
     * Created by addForegroundView in both constructors, so setForegroundVisible can rely on it.
     */
    private TextView foregroundView;

    public CalendarWeekDayBar(Context context) {
        super(context);
        textColor = Color.BLACK;
        addDayLabels();
    }

    public CalendarWeekDayBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        textColor = Color.BLACK;
        // Defaults are set before the try, so a failing attribute read still leaves textColor and
        // textSize with values.
        textSize = ToastUtils5.toPx(context, 11f);
        TypedArray a = null;
        try {
            a = context.getTheme().obtainStyledAttributes(attrs, ResourceIds14.styleable.CalendarWeekDayBar, 0, 0);
            setBackgroundColor(a.getColor(ResourceIds14.styleable.CalendarWeekDayBar_week_day_bar_bg_color, Color.WHITE));
            textColor = a.getColor(ResourceIds14.styleable.CalendarWeekDayBar_week_day_bar_text_color, Color.BLACK);
            textSize = a.getDimension(ResourceIds14.styleable.CalendarWeekDayBar_week_day_bar_text_size, ToastUtils5.toPx(context, 11f));
            paddingTop = a.getDimension(ResourceIds14.styleable.CalendarWeekDayBar_week_day_bar_padding_top, ToastUtils5.toPx(context, 19f));
            paddingBottom = a.getDimension(ResourceIds14.styleable.CalendarWeekDayBar_week_day_bar_padding_bottom, ToastUtils5.toPx(context, 19f));
        } catch (RuntimeException e) {
            // The failure is logged and the constructor continues with the values read so far.
            e.printStackTrace();
        } finally {
            // Recycled in finally so the TypedArray is returned even after an exception.
            if (a != null) {
                a.recycle();
            }
        }

        // Labels are created only after the attributes are read, since they copy textSize and
        // textColor at creation.
        addDayLabels();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Child 0 is the first label, so children are measured only once addDayLabels has run.
        View dayView = getChildAt(0);
        if (dayView != null) {
            // Example: width 1080 px gives 154 px columns; text of 33 px with 57 px paddings gives
            // a 147 px bar, the cast dropping any fraction.
            int calendarViewPagerWidth = View.MeasureSpec.getSize(widthMeasureSpec);
            int dayWidth = calendarViewPagerWidth / dayCount;
            int dayHeight = (int) (textSize + paddingTop + paddingBottom);
            setMeasuredDimension(calendarViewPagerWidth, dayHeight);
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (child == null) {
                    continue;
                }

                if (child.getId() == ResourceIds14.id.calendar_weekdar_forground) {
                    // The foreground covers the whole bar.
                    child.measure(View.MeasureSpec.makeMeasureSpec(calendarViewPagerWidth, View.MeasureSpec.EXACTLY),
                            View.MeasureSpec.makeMeasureSpec(dayHeight, View.MeasureSpec.EXACTLY));
                } else {
                    child.measure(View.MeasureSpec.makeMeasureSpec(dayWidth, View.MeasureSpec.EXACTLY),
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                }
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child == null) {
                break;
            }

            if (child.getId() == ResourceIds14.id.calendar_weekdar_forground) {
                child.layout(0, 0, child.getMeasuredWidth(), child.getMeasuredHeight());
            } else {
                // With seven labels at children 0 to 6, row stays 0 and only the column varies;
                // label 3 at 154 px width starts at x 462.
                int row = i / dayCount;
                int column = i % dayCount;

                int childWidth = child.getMeasuredWidth();
                int childHeight = child.getMeasuredHeight();

                int childLeft = column * childWidth;
                // The top padding shifts labels down; the bottom padding only adds height in
                // onMeasure.
                int childTop = row * childHeight + (int) paddingTop;
                child.layout(childLeft, childTop, childLeft + childWidth, childTop + childHeight);
            }
        }
    }


    private void addDayLabels() {
        // One label per weekdayNames entry, added without a layout request during construction.
        for (int i = 0; i < DingtalkBaseConsts.weekdayNames.length; i++) {
            TextView dayLabel = new TextView(getContext());
            dayLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            dayLabel.setTextColor(textColor);
            dayLabel.setText(getContext().getString(DingtalkBaseConsts.weekdayNames[i]));
            dayLabel.setGravity(Gravity.CENTER);
            dayLabel.setIncludeFontPadding(false);

            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            addViewInLayout(dayLabel, -1, layoutParams, true);
        }
        // Added last so it draws above the labels when visible.
        addForegroundView();
    }


    public void setForegroundVisible(boolean visible) {
        foregroundView.setVisibility(visible ? VISIBLE : INVISIBLE);
    }

    private void addForegroundView() {
        foregroundView = new TextView(getContext());
        foregroundView.setId(ResourceIds14.id.calendar_weekdar_forground);
        foregroundView.setTextColor(Color.BLACK);
        foregroundView.setIncludeFontPadding(false);
        foregroundView.setGravity(Gravity.CENTER_HORIZONTAL);
        foregroundView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        foregroundView.setBackgroundColor(getResources().getColor(ResourceIds14.color.color_calendar_bar_background));
        addViewInLayout(foregroundView, -1, layoutParams, true);
        // Starts hidden; setForegroundVisible switches between VISIBLE and INVISIBLE, so its
        // layout space is kept either way.
        foregroundView.setVisibility(INVISIBLE);
    }
}
