/*
 * Serializable copy of an organization change record built from OrgInfoChangeModel: time, id,
 * name, logo, certification level and title, and an extension string.
 */
package com.alibaba.android.dingtalk.userbase.model;

import com.alibaba.android.dingtalk.userbase.idl.OrgInfoChangeModel;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

import unnamed.NumberParser;

public class OrgInfoChangeObject implements Serializable {
    private static final long serialVersionUID = -4908426337547990999L;

    /**
     * long	时间
     */
    @Expose
    public long time;
    /**
     * long	组织Id
     */
    @Expose
    public long orgId;
    /**
     * String	组织名称
     */
    @Expose
    public String orgName ;
    /**
     * String	logo
     */
    @Expose
    public String logoMediaId ;
    /**
     * int	认证级别
     */
    @Expose
    public Integer authLevel ;
    /**
     * String	认证称号
     */
    @Expose
    public String oaTitle ;

    /**
     * String	扩展字段
     */
    @Expose
    public String extension ;

    /**
     * Returns null for a null model. time and orgId are unboxed into primitives, authLevel goes
     * through NumberParser.unwrap but is stored in a boxed Integer field, and the string fields
     * are copied by reference.
     */
    public static OrgInfoChangeObject fromIdlModel(OrgInfoChangeModel orgInfoChangeModel){
        if(orgInfoChangeModel == null){
            return  null;
        }

        OrgInfoChangeObject orgInfoChangeObject = new OrgInfoChangeObject();
        orgInfoChangeObject.time = NumberParser.unwrap(orgInfoChangeModel.time);
        orgInfoChangeObject.orgId = NumberParser.unwrap(orgInfoChangeModel.orgId);
        orgInfoChangeObject.orgName = orgInfoChangeModel.orgName;
        orgInfoChangeObject.logoMediaId = orgInfoChangeModel.logoMediaId;
        orgInfoChangeObject.authLevel = NumberParser.unwrap(orgInfoChangeModel.authLevel);
        orgInfoChangeObject.oaTitle = orgInfoChangeModel.oaTitle;
        orgInfoChangeObject.extension = orgInfoChangeModel.extension;
        return  orgInfoChangeObject;
    }
}
