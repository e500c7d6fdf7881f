package com.alibaba.android.dingtalkbase.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TimePicker;

import java.util.Calendar;

/**
 * Picks a point in time: a date page (on by default) and the time of day, whose minutes snap to
 * the dialog's interval. With the day page on, only the day is picked and the time is its start.
 * The listener hears of a confirmed time, a cancel and the dialog going away.
 */
public class SelectDateDialog extends Dialog {

    public enum INTERVAL {
        INTERVAL_FIVE(5);

        final int minutes;

        INTERVAL(int minutes) {
            this.minutes = minutes;
        }
    }

    public interface LayoutRefresher {
        void onCancel();

        void onTimeSelected(long startMilSecond);

        void onDismiss();
    }

    private final INTERVAL interval;
    private LayoutRefresher layoutRefresher;
    private boolean customRepeatEnabled = true;
    private boolean datePageEnabled = true;
    private boolean dayPageEnabled;
    private long selectedTime = System.currentTimeMillis();
    private DatePicker datePicker;
    private TimePicker timePicker;

    public SelectDateDialog(Activity activity, INTERVAL interval) {
        super(activity);
        this.interval = interval == null ? INTERVAL.INTERVAL_FIVE : interval;
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (layoutRefresher != null) {
                    layoutRefresher.onDismiss();
                }
            }
        });
    }

    public void setLayoutRefresher(LayoutRefresher layoutRefresher) {
        this.layoutRefresher = layoutRefresher;
    }

    /** This picker offers no repeat rules; the flag only records whether a caller allows them. */
    public void setCustomRepeatEnabled(boolean enabled) {
        this.customRepeatEnabled = enabled;
    }

    public void setSelectedTime(long timeMillis) {
        this.selectedTime = timeMillis;
    }

    public void setDatePageEnabled(boolean enabled) {
        this.datePageEnabled = enabled;
    }

    public void setDayPageEnabled(boolean enabled) {
        this.dayPageEnabled = enabled;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(selectedTime);

        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);

        datePicker = new DatePicker(getContext());
        datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), null);
        datePicker.setVisibility(datePageEnabled || dayPageEnabled ? View.VISIBLE : View.GONE);
        root.addView(datePicker);

        timePicker = new TimePicker(getContext());
        timePicker.setHour(calendar.get(Calendar.HOUR_OF_DAY));
        timePicker.setMinute(calendar.get(Calendar.MINUTE));
        timePicker.setVisibility(dayPageEnabled ? View.GONE : View.VISIBLE);
        root.addView(timePicker);

        LinearLayout buttons = new LinearLayout(getContext());
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        Button cancel = new Button(getContext());
        cancel.setText(android.R.string.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (layoutRefresher != null) {
                    layoutRefresher.onCancel();
                }
                dismiss();
            }
        });
        Button ok = new Button(getContext());
        ok.setText(android.R.string.ok);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                long time = getPickedTime();
                if (layoutRefresher != null) {
                    layoutRefresher.onTimeSelected(time);
                }
                dismiss();
            }
        });
        buttons.addView(cancel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(ok, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        root.addView(buttons);

        setContentView(root);
    }

    /** The picked day and time, minutes rounded down to the interval, seconds cleared. */
    long getPickedTime() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(selectedTime);
        if (datePicker != null && datePicker.getVisibility() == View.VISIBLE) {
            calendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
        }
        int hour = 0;
        int minute = 0;
        if (!dayPageEnabled) {
            hour = timePicker != null ? timePicker.getHour() : calendar.get(Calendar.HOUR_OF_DAY);
            minute = timePicker != null ? timePicker.getMinute() : calendar.get(Calendar.MINUTE);
        }
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute - minute % interval.minutes);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }
}
