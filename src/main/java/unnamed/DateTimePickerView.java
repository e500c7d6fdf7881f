package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TimePicker;

import com.alibaba.taurus.todo.kit.widget.timepicker.BasePickerView;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * The picker of the meeting form: a date and an hour:minute, shown from the bottom of the screen.
 * Confirming hands the chosen time to the TimeSelectListener and closes the picker.
 */
public class DateTimePickerView extends BasePickerView {

    private final TimeSelectListener listener;
    private final DatePicker datePicker;
    private final TimePicker timePicker;

    public DateTimePickerView(Context context, TimeSelectListener listener) {
        super(context);
        this.listener = listener;
        configTime = new PickerOptions();
        initView();
        initAnimation();

        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(0xFFFFFFFF);
        Button confirm = new Button(context);
        confirm.setText(android.R.string.ok);
        datePicker = new DatePicker(context);
        timePicker = new TimePicker(context);
        timePicker.setIs24HourView(true);
        content.addView(confirm);
        content.addView(datePicker);
        content.addView(timePicker);
        contentContainer.addView(content);
        pickerView = content;

        confirm.setOnClickListener(this::confirm);
    }

    /** The picker opens on this date and time. */
    public void setDate(Calendar date) {
        datePicker.updateDate(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));
        timePicker.setHour(date.get(Calendar.HOUR_OF_DAY));
        timePicker.setMinute(date.get(Calendar.MINUTE));
    }

    private void confirm(View v) {
        Calendar chosen = new GregorianCalendar(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(),
                timePicker.getHour(), timePicker.getMinute());
        if (listener != null) {
            listener.onTimeSelected(chosen.getTime(), v);
        }
        dismiss();
    }
}
