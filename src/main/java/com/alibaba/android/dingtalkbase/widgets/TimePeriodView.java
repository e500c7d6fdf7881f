/*
 * Compound view that shows a start entry and an end entry, each a clickable row holding a date
 * text and a time text. Every constructor runs initViews, so all six view fields are set before
 * any public method can be called. setShowConcreteTime shows or hides both time texts together.
 * The click listeners go on the whole start row or end row rather than on the single texts.
 */
package com.alibaba.android.dingtalkbase.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import unnamed.ResourceIds14;

public class TimePeriodView extends RelativeLayout{

    private LinearLayout startLayout;
    private TextView startDateView;
    private TextView startTimeView;

    private LinearLayout endLayout;
    private TextView endDateView;
    private TextView endTimeView;

    private boolean showConcreteTime = true;

    public TimePeriodView(Context context) {
        super(context);
        initViews();
    }

    public TimePeriodView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public TimePeriodView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }


    /**
     * GONE rather than INVISIBLE, so hidden time texts take up no space and each row shrinks to
     * its date text alone.
     */
    public void setShowConcreteTime(boolean showConcreteTime) {
        this.showConcreteTime = showConcreteTime;
        startTimeView.setVisibility(showConcreteTime ? View.VISIBLE : View.GONE);
        endTimeView.setVisibility(showConcreteTime ? View.VISIBLE : View.GONE);
    }

    public void setStartOnClickListener(OnClickListener onClickListener) {
        startLayout.setOnClickListener(onClickListener);
    }

    public void setEndOnClickListener(OnClickListener onClickListener) {
        endLayout.setOnClickListener(onClickListener);
    }

    private void initViews() {
        // The layout is inflated with a null parent, so its root's own layout params are not
        // applied; the addView call below supplies match-parent width and wrap-content height
        // instead.
        View mainView = LayoutInflater.from(getContext()).inflate(ResourceIds14.LayoutIds.layout_time_period, null);

        startLayout = (LinearLayout) mainView.findViewById(ResourceIds14.ViewIds.ll_start);
        startDateView = (TextView) mainView.findViewById(ResourceIds14.ViewIds.tv_start_date);
        startTimeView = (TextView) mainView.findViewById(ResourceIds14.ViewIds.tv_start_time);

        endLayout = (LinearLayout) mainView.findViewById(ResourceIds14.ViewIds.ll_end);
        endDateView = (TextView) mainView.findViewById(ResourceIds14.ViewIds.tv_end_date);
        endTimeView = (TextView) mainView.findViewById(ResourceIds14.ViewIds.tv_end_time);

        addView(mainView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }


}
