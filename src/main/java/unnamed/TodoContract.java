/*
 * Declares the to-do screen contract. The view shows schedules, message boxes, detail and
 * more-item lists, and workflow tasks with a page number. It has separate load, refresh and
 * general error outlets, and a loading state that can be shown or hidden. The presenter's methods
 * start searches or loads and report only through an ApiCallback.
 */
package unnamed;

import android.support.annotation.Nullable;

import com.alibaba.taurus.im.notification.banner.model.MessageBoxBean;
import com.alibaba.taurus.todo.kit.bean.TodoMessageBox;
import com.alibaba.taurus.todo.model.Schedule;
import com.alibaba.taurus.todo.model.ScheduleSearchCondition;
import com.alibaba.taurus.todo.model.WorkflowSearchCondition;
import com.alibaba.taurus.todo.model.WorkflowTask;

import java.util.List;

public interface TodoContract {
    interface TodoView extends StateCallback {

        void showSchedules(List<Schedule> result);

        void showLoadError(ErrorResult error);

        void showError(ErrorResult error);

        /**
         * The refresh error is nullable, so implementations must handle a call that carries no
         * error.
         */
        void showRefreshError(@Nullable ErrorResult error);

        /**
         * 加载时"加载中"状态样式
         */
        void showLoading();

        /**
         * 加载完成后"隐藏"状态样式
         */
        void hideLoading();

        void showDetails(List<MessageBoxVO> result);

        void showMessageBoxes(List<TodoMessageBox> result);

        void showMoreItems(List<MessageBoxVO> result);

        /**
         * The page number is delivered together with the tasks for that page.
         */
        void showWorkflowTasks(List<WorkflowTask> result, int page);
    }

    interface TodoPresenter2 extends Model {

        /**
         * Unlike the schedule presenter, these methods return no RequestHandle, so this contract
         * gives callers no handle to a running request.
         */
        void searchSchedules(ScheduleSearchCondition condition, ApiCallback<List<Schedule>> callback);

        void loadMessageBoxesByType(String queryType, ApiCallback<List<MessageBoxBean>> callback);

        /**
         * 获取消息盒子信息列表信息
         */
        void loadMessageBoxes(ApiCallback<List<TodoMessageBox>> callback);

        void searchWorkflows(WorkflowSearchCondition condition, ApiCallback<PagedResult<WorkflowTask>> callback);

    }

}
