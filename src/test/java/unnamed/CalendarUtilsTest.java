package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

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

    @Test
    public void daysBetweenCountsTheShortDayWhenClocksGoForward() {
        // In New York 10 March 2024 has 23 hours; 11 March is still 15 days after 25 February.
        TimeZone saved = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
        try {
            assertEquals(15, CalendarUtils.daysBetween(new CalendarBean(2024, Calendar.FEBRUARY, 25),
                    new CalendarBean(2024, Calendar.MARCH, 11)));
        } finally {
            TimeZone.setDefault(saved);
        }
    }
}
