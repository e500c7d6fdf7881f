package unnamed;

import android.view.View;
import android.view.ViewGroup;

/**
 * Makes the view of one day cell of a calendar month or week view: convertView is the cell's
 * current view (reuse it, or return a new one), selectedMonth the month shown (0-based), bean the
 * cell's day and selectedBean the day selected.
 */
public interface ICalendarDayViewAdapter {

    View getDayView(View convertView, ViewGroup parent, int selectedMonth, int position, CalendarBean bean,
                    CalendarBean selectedBean, boolean isCurrentPage);
}
