/*
 * Groups static helpers that take a ScheduleView together with the data for one kind of update:
 * the schedule, a status, attendees, a boolean result, hiding the loading state, and load, save,
 * delete or API errors. The class is abstract so it cannot be instantiated, and callers use the
 * static methods directly.
 */
package unnamed;

import com.alibaba.taurus.todo.model.Schedule;

import java.util.List;

public abstract class ScheduleViewUtils {

    /**
     * ScheduleView declares no matching showEmpty method.
     */
    public static void showEmpty(ScheduleContract.ScheduleView view) {
    }

    public static void showSchedule(final ScheduleContract.ScheduleView view, final Schedule result) {
    }

    public static void showApiError(final ScheduleContract.ScheduleView view, ErrorResult msg) {
    }

    public static void showLoadError(final ScheduleContract.ScheduleView view, final ErrorResult msg) {
    }

    public static void showStatus(final ScheduleContract.ScheduleView view, final String confirmStatus) {
    }

    public static void showErrorStatus(final ScheduleContract.ScheduleView view, final ErrorResult msg, final String confirmStatus) {
    }

    public static void showResult(final ScheduleContract.ScheduleView view, final boolean result) {
    }

    public static void hideLoading(final ScheduleContract.ScheduleView view) {
    }

    public static void showAttendees(final ScheduleContract.ScheduleView view, final List attendees) {
    }

    public static void showSaveError(final ScheduleContract.ScheduleView view, final ErrorResult msg) {
    }

    public static void showDeleteError(final ScheduleContract.ScheduleView view, final ErrorResult msg) {
    }
}
