/*
 * Pairs a view contract for showing attendee pages, errors, progress and an empty state with a
 * presenter contract that starts an attendee page query and returns a handle for the request.
 */
package unnamed;

import com.alibaba.taurus.todo.model.Attendee;
import com.alibaba.taurus.todo.model.AttendeeQueryCondition;

public interface AttendeeContract {
    interface AttendeeView extends StateCallback {
        void showError(ErrorResult error);

        void showAttendees(CursorPage<Attendee> result);

        void dismissLoading();

        void showProgress();

        void hideProgress();

        void showEmpty();
    }

    interface AttendeeQueryPresenter extends Model {
        RequestHandle queryAttendees(AttendeeQueryCondition condition, ApiCallback<CursorPage<Attendee>> callback);
    }
}
