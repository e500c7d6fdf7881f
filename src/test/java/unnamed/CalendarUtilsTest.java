package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.Calendar;
import java.util.List;

/** The calendar widget's month grid: six weeks from the Sunday before the 1st. */
public class CalendarUtilsTest {

    @Test
    public void monthGridStartsWithThePreviousMonthsDays() {
        // 1 May 2024 is a Wednesday: the grid opens with 28-30 April and ends on 8 June.
        List<CalendarBean> days = CalendarUtils.getMonthDays(2024, Calendar.MAY);
        assertEquals(42, days.size());
        CalendarBean first = days.get(0);
        assertEquals(Calendar.APRIL, first.getMonth());
        assertEquals(28, first.getDay());
        CalendarBean may1 = days.get(3);
        assertEquals(Calendar.MAY, may1.getMonth());
        assertEquals(1, may1.getDay());
        CalendarBean last = days.get(41);
        assertEquals(Calendar.JUNE, last.getMonth());
        assertEquals(8, last.getDay());
    }
}
