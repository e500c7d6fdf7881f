package com.alibaba.taurus.todo.model;

import android.support.annotation.Keep;

/**
 * 流程任务的发起人或处理人
 */
@Keep
public class WorkflowTaskUser {
    /*姓名*/
    public String name;
    /*头像mediaId*/
    public String mediaId;
}
