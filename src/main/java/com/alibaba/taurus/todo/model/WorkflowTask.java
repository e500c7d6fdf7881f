/*
 * One workflow task as read from JSON, where fastjson maps taskUuid, subject, appKey, appName and
 * packageUuid onto id, title, sourceKey, sourceName and typeId. The type field holds one of the
 * Type strings.
 */
package com.alibaba.taurus.todo.model;

import android.support.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Date;

@Keep
public class WorkflowTask {

    /*任务ID*/
    @JSONField(name = "taskUuid")
    public String id;
    /*类型*/
    public String type;//引用了Type
    /*标题*/
    @JSONField(name = "subject")
    public String title;
    /*发起人*/
    public WorkflowTaskUser creator;
    /*处理人*/
    public WorkflowTaskUser assignee;
    /*创建时间*/
    public Date createTime;
    /*完成时间*/
    public Date finishTime;

    /**
     * 业务方字段获取
     */
    /*业务接入方的sourceKey*/
    @JSONField(name = "appKey")
    public String sourceKey;
    /*业务接入方的sourceName，应用服务名*/
    @JSONField(name = "appName")
    public String sourceName;
    /*业务接入方流程模版Id*/
    @JSONField(name = "packageUuid")
    public String typeId;
    /*链接地址*/
    public String url;
    /*移动链接地址*/
    public String mobileUrl;

    @Retention(RetentionPolicy.SOURCE)
    public @interface Type {
        String TODO = "todo";
        String DONE = "done";
        String INITIATED = "initiated";
    }


}
