package com.alibaba.taurus.todo.kit.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The todo calendar: the weeks of a month (month view) or the week of the selected day (week view),
 * one cell a day. A tap selects a day; days with schedules are marked. The view starts on today.
 */
public class CalendarView extends LinearLayout {

    /** Told the selected day (isClick: chosen by a tap), or a day out of the calendar's range. */
    public interface OnCalendarSelectListener {
        void onCalendarOutOfRange(Calendar calendar);

        void onCalendarSelect(Calendar calendar, boolean isClick);
    }

    /** Told the year and month (1-12) now shown. */
    public interface OnMonthChangeListener {
        void onMonthChange(int year, int month);
    }

    /** Told the days of the week now shown. */
    public interface OnWeekChangeListener {
        void onWeekChange(List<Calendar> weekCalendars);
    }

    /** Told whether the month view (true) or the week view (false) is now shown. */
    public interface OnViewChangeListener {
        void onViewChange(boolean isMonthView);
    }

    private OnCalendarSelectListener selectListener;
    private OnMonthChangeListener monthChangeListener;
    private OnWeekChangeListener weekChangeListener;
    private OnViewChangeListener viewChangeListener;

    private final Calendar today;
    private Calendar selected;
    private boolean monthView = true;
    private final Set<Calendar> schemes = new HashSet<>();

    public CalendarView(Context context) {
        this(context, null);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        today = Calendar.of(java.util.Calendar.getInstance());
        selected = today;
        render();
    }

    public void setOnCalendarSelectListener(OnCalendarSelectListener listener) {
        this.selectListener = listener;
    }

    public void setOnMonthChangeListener(OnMonthChangeListener listener) {
        this.monthChangeListener = listener;
    }

    public void setOnWeekChangeListener(OnWeekChangeListener listener) {
        this.weekChangeListener = listener;
    }

    public void setOnViewChangeListener(OnViewChangeListener listener) {
        this.viewChangeListener = listener;
    }

    public Calendar getSelectedCalendar() {
        return selected;
    }

    public int getCurYear() {
        return today.getYear();
    }

    public int getCurMonth() {
        return today.getMonth();
    }

    /** The seven days, Sunday first, of the week holding the selected day. */
    public List<Calendar> getCurrentWeekCalendars() {
        java.util.Calendar day = toJava(selected);
        day.add(java.util.Calendar.DAY_OF_MONTH, java.util.Calendar.SUNDAY - day.get(java.util.Calendar.DAY_OF_WEEK));
        List<Calendar> week = new ArrayList<>(7);
        for (int n = 0; n < 7; n++) {
            week.add(Calendar.of(day));
            day.add(java.util.Calendar.DAY_OF_MONTH, 1);
        }
        return week;
    }

    /** Every day of the month of the selected day, first to last. */
    public List<Calendar> getCurrentMonthCalendars() {
        java.util.Calendar day = toJava(selected);
        day.set(java.util.Calendar.DAY_OF_MONTH, 1);
        int days = day.getActualMaximum(java.util.Calendar.DAY_OF_MONTH);
        List<Calendar> month = new ArrayList<>(days);
        for (int n = 0; n < days; n++) {
            month.add(Calendar.of(day));
            day.add(java.util.Calendar.DAY_OF_MONTH, 1);
        }
        return month;
    }

    /** Goes back to today and selects it. */
    public void scrollToCurrent(boolean smoothScroll) {
        select(today, false);
    }

    /** Marks these days as having schedules. */
    public void addSchemeDates(List<Calendar> schemeDates) {
        for (Calendar calendar : schemeDates) {
            Calendar mark = new Calendar();
            mark.setYear(calendar.getYear());
            mark.setMonth(calendar.getMonth());
            mark.setDay(calendar.getDay());
            schemes.add(mark);
        }
        render();
    }

    boolean isMonthView() {
        return monthView;
    }

    void showMonthView(boolean month) {
        if (monthView == month) {
            return;
        }
        monthView = month;
        render();
        if (viewChangeListener != null) {
            viewChangeListener.onViewChange(month);
        }
        if (!month && weekChangeListener != null) {
            weekChangeListener.onWeekChange(getCurrentWeekCalendars());
        }
    }

    private void select(Calendar calendar, boolean isClick) {
        Calendar before = selected;
        java.util.List<Calendar> weekBefore = getCurrentWeekCalendars();
        selected = calendar;
        render();
        if (selectListener != null) {
            selectListener.onCalendarSelect(calendar, isClick);
        }
        if (monthChangeListener != null && (before.getYear() != calendar.getYear() || before.getMonth() != calendar.getMonth())) {
            monthChangeListener.onMonthChange(calendar.getYear(), calendar.getMonth());
        }
        if (!monthView && weekChangeListener != null && !weekBefore.contains(calendar)) {
            weekChangeListener.onWeekChange(getCurrentWeekCalendars());
        }
    }

    private void render() {
        removeAllViews();
        List<Calendar> days = monthView ? getCurrentMonthCalendars() : getCurrentWeekCalendars();
        int lead = toJava(days.get(0)).get(java.util.Calendar.DAY_OF_WEEK) - java.util.Calendar.SUNDAY;
        LinearLayout row = null;
        for (int cell = 0; cell < (lead + days.size() + 6) / 7 * 7; cell++) {
            if (cell % 7 == 0) {
                row = new LinearLayout(getContext());
                row.setOrientation(HORIZONTAL);
                addView(row, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            TextView text = new TextView(getContext());
            text.setGravity(Gravity.CENTER);
            if (cell >= lead && cell - lead < days.size()) {
                final Calendar day = days.get(cell - lead);
                text.setText(String.valueOf(day.getDay()));
                text.setTag(day);
                if (day.equals(selected)) {
                    text.setTypeface(Typeface.DEFAULT_BOLD);
                    text.setTextColor(Color.WHITE);
                    text.setBackgroundColor(Color.rgb(0x32, 0x96, 0xFA));
                } else if (schemes.contains(day)) {
                    text.setTextColor(Color.rgb(0x32, 0x96, 0xFA));
                }
                text.setOnClickListener(v -> select(day, true));
            }
            row.addView(text, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        }
    }

    private static java.util.Calendar toJava(Calendar calendar) {
        return new java.util.GregorianCalendar(calendar.getYear(), calendar.getMonth() - 1, calendar.getDay());
    }
}
