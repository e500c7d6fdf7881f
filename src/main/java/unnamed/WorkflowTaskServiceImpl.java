/*
 * Fetches one page of workflow tasks of a given kind and turns the server's paged JSON into a
 * PagedResult of WorkflowTask. The condition's type picks the endpoint path, while keyword, page
 * number and page size go as parameters. The inner callback copies the paging fields, converts
 * each JSON task with fastjson's toJavaObject, and then calls the caller's callback. Unlike the
 * calendar service, the request is sent with the inner callback itself rather than wrapped in
 * ResponseCallback2.
 */
package unnamed;

import com.alibaba.dinggov.bundle.base.BaseBizPageResultResponse;
import com.alibaba.dinggov.foundation.network.NetworkRequest;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.taurus.todo.model.WorkflowSearchCondition;
import com.alibaba.taurus.todo.model.WorkflowTask;

import java.util.ArrayList;
import java.util.List;

public class WorkflowTaskServiceImpl implements WorkflowTaskService {
    /**
     * Read once at construction from the same config entry the calendar service uses.
     */
    private final String bizCode = ServiceLocator.getService(ConfigProvider.class).getEnvConfig().getUrl(2);

    @Override
    public RequestHandle queryWorkflowTasks(WorkflowSearchCondition condition, final ApiCallback<PagedResult<WorkflowTask>> callBack) {
        RequestSender apiService = ServiceLocator.getService(RequestSender.class);
        NetworkRequest.NetworkRequestBuilder builder = new NetworkRequest.NetworkRequestBuilder()
                .setBaseUrl(bizCode)
                .addParam("keyword", condition.getKeyword())
                .addParam("pageNo", Integer.toString(condition.getPageNum()))
                .addParam("pageSize", Integer.toString(condition.getPageSize()));
        if ("done".equals(condition.getType())) {
            builder.setPath("/tc/openapi/task/getDoneList.json");
        } else if ("todo".equals(condition.getType())) {
            builder.setPath("/tc/openapi/task/getTodoList.json");
        } else if ("initiated".equals(condition.getType())) {
            builder.setPath("/tc/openapi/Inst/getList.json");
        }

        ApiCallback<BaseBizPageResultResponse<JSONObject>> innerCallback = new ApiCallback<BaseBizPageResultResponse<JSONObject>>() {
            @Override
            public void onFailure(ErrorResult o) {
                notifyError(o);
            }

            public void notifyError(ErrorResult error) {
                callBack.onFailure(error);
            }

            @Override
            public void onSuccess(BaseBizPageResultResponse<JSONObject> result) {
                // A null result still reaches the caller, as a PagedResult with no fields set.
                PagedResult<WorkflowTask> taskPageResult = new PagedResult<>();
                if (result != null) {
                    taskPageResult.setPageSize(result.pageSize);
                    // The server's currentPage becomes pageNum, matching the pageNo parameter sent
                    // in the request.
                    taskPageResult.setPageNum(result.currentPage);
                    taskPageResult.setTotalSize(result.totalSize);
                    List<WorkflowTask> workflowTasks = new ArrayList<>();
                    // Tasks are converted in server order, one WorkflowTask per JSON object.
                    for (JSONObject task : result.data) {
                        workflowTasks.add(task.toJavaObject(WorkflowTask.class));
                    }
                    taskPageResult.setList(workflowTasks);
                }
                callBack.onSuccess(taskPageResult);
            }
        };
        NetworkRequest networkRequest = builder.build();
        return apiService.send(networkRequest, innerCallback);
    }
}
