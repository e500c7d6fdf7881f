/*
 * Fetches message-box lists from a remote notification query service and forwards schedule and
 * workflow searches to services obtained from ServiceLocator. Each of the two message-box loaders
 * takes its host from the environment config and uses a fixed path and fixed parameters. It sends
 * the request through RequestSender and, on success, uses fastjson to map one array inside the
 * JSON reply to a typed bean list. The schedule and workflow searches pass the condition and
 * callback straight to their services. The request methods share no state between calls.
 */
package com.alibaba.taurus.todo.kit.mvp.model;

import android.util.LongSparseArray;

import com.alibaba.dinggov.foundation.network.NetworkRequest;
import com.alibaba.dinggov.ui.mvp.BaseModel;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.taurus.im.notification.banner.model.MessageBoxBean;
import com.alibaba.taurus.todo.kit.bean.TodoMessageBox;
import com.alibaba.taurus.todo.model.Schedule;
import com.alibaba.taurus.todo.model.ScheduleSearchCondition;
import com.alibaba.taurus.todo.model.WorkflowSearchCondition;
import com.alibaba.taurus.todo.model.WorkflowTask;

import java.util.List;

import unnamed.ApiCallback;
import unnamed.ConfigProvider;
import unnamed.ErrorResult;
import unnamed.LogUtil;
import unnamed.PagedResult;
import unnamed.RequestSender;
import unnamed.ScheduleService;
import unnamed.ServiceLocator;
import unnamed.TodoContract;
import unnamed.WorkflowTaskService;

public class TodoModel extends BaseModel implements TodoContract.TodoPresenter2 {

    private volatile boolean loaded = false;
    private final LongSparseArray<List<MessageBoxBean>> messageBoxCache = new LongSparseArray<List<MessageBoxBean>>(1);

    /**
     * 查询消息盒子信息
     */
    @Override
    public void loadMessageBoxes(final ApiCallback<List<TodoMessageBox>> callBack) {
        // With no callback there is nobody to hand a result to, so no service is looked up and no
        // request is sent.
        if(null == callBack) {
            return;
        }

        final String API_GROUP_NAME = "/notification/message/MessageQueryService";
        final String API_NAME = "/messageBoxApp/query";
        // The full path is the group and API names joined:
        // "/notification/message/MessageQueryService/messageBoxApp/query".
        final String API = API_GROUP_NAME + API_NAME;

        ConfigProvider configService = ServiceLocator.getService(ConfigProvider.class);
        // The host is read from the environment config on every call, so a config change takes
        // effect on the next request.
        String host = configService.getEnvConfig().getUrl(2);

        RequestSender networkService = ServiceLocator.getService(RequestSender.class);

        NetworkRequest.NetworkRequestBuilder builder = new NetworkRequest.NetworkRequestBuilder();

        //需要添加到参数列表里的参数暂时直接放在这里
        //TODO 参数列表确定
        //参数1: pageIndex:0    pageSize:10
        builder.setBaseUrl(host)
                .setPath(API)
                .addParam("pageIndex","0")
                .addParam("pageSize", "10")
                .addParam("messageBoxKey", "todo");

        // A network failure is logged here and passed on to callBack.onFailure.
        networkService.send(builder.build(), new ApiCallback<String>() {
            @Override
            public void onFailure(ErrorResult error) {
                LogUtil.logError("IM", "TodoModel",  "onError: " + error.errorMsg);
                callBack.onFailure(error);
            }

            @Override
            public void onSuccess(String result) {
                LogUtil.logDebug("IM", "TodoModel","getWorkandScheduelCount:" + result);
                try {
                    // Expects a JSON object whose "data" key holds an array. A reply that is not a
                    // JSON object throws and is caught below.
                    JSONArray data = JSON.parseObject(result).getJSONArray("data");
                    // When "data" is absent or not an array, getJSONArray gives null and neither
                    // callback method is called.
                    if(null != data) {
                        List<TodoMessageBox> messageBoxBeanList = JSON.parseArray(data.toJSONString(), TodoMessageBox.class);
                        callBack.onSuccess(messageBoxBeanList);
                    }
                } catch (Exception e) {
                    // Parse errors are only logged. callBack receives neither onSuccess nor
                    // onFailure in this case.
                    LogUtil.logException("IM",  "TodoModel","onError: ",  e);
                }
            }
        });
    }

    @Override
    public void searchSchedules(ScheduleSearchCondition condition, final ApiCallback<List<Schedule>> callback) {
        // The service is looked up on each call. Result and error handling are left entirely to
        // ScheduleService.
        ScheduleService scheduleService = ServiceLocator.getService(ScheduleService.class);
        scheduleService.querySchedules(condition, callback);
    }

    @Override
    public void searchWorkflows(WorkflowSearchCondition condition, final ApiCallback<PagedResult<WorkflowTask>> callback) {
        // Paged results and errors come back from WorkflowTaskService unchanged.
        WorkflowTaskService workflowService = ServiceLocator.getService(WorkflowTaskService.class);
        workflowService.queryWorkflowTasks(condition, callback);
    }

    /**
     * 查询不同类型的账号消息
     *
     * @param userId 用户ID
     * @param callBack 回掉
     */
    @Override
    public void loadMessageBoxesByType(String userId, final ApiCallback<List<MessageBoxBean>> callBack){
        // TODO 增加筛选userId
        if(null == callBack) {
            return;
        }

        final String API_GROUP_NAME = "/notification/message/MessageQueryService";
        final String API_NAME = "/positionMessageBox/query";
        final String API = API_GROUP_NAME + API_NAME;

        ConfigProvider configService = ServiceLocator.getService(ConfigProvider.class);

        String host = configService.getEnvConfig().getUrl(2);

        RequestSender networkService = ServiceLocator.getService(RequestSender.class);

        NetworkRequest.NetworkRequestBuilder builder = new NetworkRequest.NetworkRequestBuilder();

        // The only parameter is messageBoxPositions=tabBar, which is why the reply is read under a
        // "tabBar" key.
        builder.setBaseUrl(host)
                .setPath(API)
                .addParam("messageBoxPositions","tabBar");

        networkService.send(builder.build(), new ApiCallback<String>() {
            @Override
            public void onFailure(ErrorResult error) {
                LogUtil.logError("IM", "TodoModel",  "onError: " + error.errorMsg);
                callBack.onFailure(error);
            }

            @Override
            public void onSuccess(String result) {
                LogUtil.logDebug("IM", "TodoModel","getMessageWindowFromRemote:" + result);
                try {
                    // Reads data.tabBar, for example {"data":{"tabBar":[...]}}. If "data" is
                    // missing, getJSONObject gives null, the next call throws, and the exception
                    // is caught and logged below.
                    JSONArray messageWindow = JSON.parseObject(result).getJSONObject("data").getJSONArray("tabBar");

                    // When "tabBar" is missing, no callback method is called.
                    if(null != messageWindow) {

                        List<MessageBoxBean> messageBoxBeanList = JSON.parseArray(messageWindow.toJSONString(), MessageBoxBean.class);
                        callBack.onSuccess(messageBoxBeanList);
                    }

                } catch (Exception e) {
                    // As in loadMessageBoxes, a parse failure is logged but not reported to
                    // callBack.
                    LogUtil.logException("IM",  "TodoModel","onError: ",  e);
                }
            }
        });
    }

}
