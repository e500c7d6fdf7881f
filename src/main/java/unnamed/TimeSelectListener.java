package unnamed;

import android.view.View;

import java.util.Date;

/**
 * Told the date and time chosen in a DateTimePickerView.
 */
public interface TimeSelectListener {
    void onTimeSelected(Date date, View v);
}
