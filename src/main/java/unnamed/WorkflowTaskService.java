package unnamed;

import com.alibaba.taurus.todo.model.WorkflowSearchCondition;
import com.alibaba.taurus.todo.model.WorkflowTask;

/**
 * The workflow tasks of the todo list (to do, done, initiated), a page at a time. TodoActivator
 * registers WorkflowTaskServiceImpl under this interface.
 */
public interface WorkflowTaskService {
    RequestHandle queryWorkflowTasks(WorkflowSearchCondition condition, ApiCallback<PagedResult<WorkflowTask>> callBack);
}
