/*
 * Serializable copy, with fastjson field names, of an approval instance summary built from the
 * decoded AFlowAbstractModel by fromIdl. Scalar fields are assigned directly, and the summary list
 * is converted row by row through ApprovalAbstractObject.fromIdlList.
 */
package com.alibaba.android.dingtalkim.onebox.approval.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

public class ApprovalInfoObject  implements Serializable {

   private static final long serialVersionUID = -3741548647936128887L;
	/**
	 * 审批单实例标题
	 */
	@JSONField(name="title")
    public String title;
	/**
	 * 审批实例摘要信息列表
	 */
	@JSONField(name="approvalAbstractList")
    public List<ApprovalAbstractObject> approvalAbstractList;
	@JSONField(name="icon")
    public String icon;
	/**
	 * 实例创建时间戳
	 */
	@JSONField(name="createTime")
    public Long createTime;
	/**
	 * 审批进度状态
	 */
	@JSONField(name="status")
    public String status;
	/**
	 * 审批状态字的颜色
	 */
	@JSONField(name="statusColor")
    public String statusColor;
	/**
	 * 审批单h5点击跳转链接
	 */
	@JSONField(name="detailUrl")
    public String detailUrl;

	
	/**
	 * Returns null for null input.
	 */
	public static ApprovalInfoObject fromIdl(AFlowAbstractModel idlObject){ 
		if(idlObject == null){ 
			return null;
		}
		ApprovalInfoObject pojoObject = new ApprovalInfoObject(); 
		pojoObject.title = idlObject.title;
		pojoObject.icon = idlObject.icon;
		pojoObject.createTime = idlObject.createTime;
		pojoObject.status = idlObject.status;
		pojoObject.statusColor = idlObject.statusColor;
		pojoObject.detailUrl = idlObject.detailUrl;
		// A null or empty source list becomes null here, not an empty list, so readers must
		// null-check approvalAbstractList.
		pojoObject.approvalAbstractList = ApprovalAbstractObject.fromIdlList(idlObject.approvalAbstractList);
		return pojoObject;
	}

}
