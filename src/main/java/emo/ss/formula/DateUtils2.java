/*
 * Static helpers for calendar rules, a finite-number test and bounds checks on plain integer
 * codes; the methods keep no state. daysInMonth combines isLeapYear with monthLength, and
 * isLastDayOfMonth builds on daysInMonth.
 */
package emo.ss.formula;

public class DateUtils2 {
    static double min(double a, double b) {
        return a < b ? a : b;
    }

    static int daysInMonth(int month, int year) {
        boolean isLeapYear = isLeapYear(year);
        return monthLength(month, isLeapYear);
    }

    static int monthLength(int month, boolean isLeapYear) {
        switch (month) {
            case 2:
                return isLeapYear ? 29 : 28;
            case 4:
            case 6:
            case 9:
            case 11:
                return 30;
            // Any month value outside 2, 4, 6, 9 and 11, including out-of-range values such as 0
            // or 13, falls through to 31.
            default:
                return 31;
        }
    }

    static boolean isNonFinite(double d) {
        if (Double.isInfinite(d) || Double.isNaN(d)) {
            return true;
        }
        return false;
    }

    static boolean isLeapYear(int year) {
        // Gregorian rule: 1900 is divisible by 100 but not by 400, so it is not leap; 2000 is
        // divisible by 400, so it is.
        return (year % 4 == 0 && year % 100 != 0) || year % 400 == 0;
    }

    static boolean isLastDayOfMonth(int year, int month, int day) {
        return day == daysInMonth(month, year);
    }

    static boolean isOutOfDateRange(long validDates) {
        // Both bounds are inclusive, so 0 and 2958465 pass.
        return validDates < 0L || validDates > 2958465L;
    }

    static boolean isUnsupportedType(int weekDateType) {
        return weekDateType != 1 && weekDateType != 2 && weekDateType != 4;
    }

    static boolean isOutOfRangeIndex(int weekDay) {
        return weekDay < 0 || weekDay > 4;
    }
}
