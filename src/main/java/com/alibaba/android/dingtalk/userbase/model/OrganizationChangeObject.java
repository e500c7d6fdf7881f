/*
 * Holds the organization-change result read after fetching organization info: server time, a brief
 * change marker, the resulting orgId and flags for level, admin and CRM binding changes.
 */
package com.alibaba.android.dingtalk.userbase.model;

import com.alibaba.android.dingtalk.userbase.idl.OrganizationChangeModel;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

import unnamed.NumberParser;

/**
 * <per>
 * 获取组织信息后数据的bean
 * </per>
 */

public class OrganizationChangeObject implements Serializable{

    private static final long serialVersionUID = -4494231490934452399L;

    @Expose
    public long time;             //服务器当前时间
    @Expose
    public String brief;          //是否变化的标识
    @Expose
    public long orgId;            //操作后的orgId
    @Expose
    public boolean isLevelChange;
    @Expose
    public boolean userRightsChange;    //管理员是否发生变更
    @Expose
    public boolean crmChange; // 是否绑定或解绑大客户

    /**
     * Never returns null; a null model gives time and orgId 0, brief null and every flag false, so
     * callers need no null check but cannot tell this from an empty response.
     */
    public static OrganizationChangeObject fromIDLModel(OrganizationChangeModel model){
        OrganizationChangeObject obj =new OrganizationChangeObject();

        if (model!=null) {
            obj.time = NumberParser.unbox(model.time);
            obj.brief = model.brief;
            obj.orgId = NumberParser.unbox(model.orgId);
            obj.isLevelChange = NumberParser.unbox(model.isLevelChange);
            obj.userRightsChange = NumberParser.unbox(model.userRightsChange);
            obj.crmChange = NumberParser.unbox(model.crmChange);
        }

        return obj;
    }
}
