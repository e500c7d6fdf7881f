/*
 * Holds one approval instance summary decoded from an IDL message. decode receives a numeric tag
 * that matches a field's FieldId annotation, plus the value, and stores the value in that field.
 * ApprovalInfoObject.fromIdl later copies these fields into a serializable form.
 */
package com.alibaba.android.dingtalkim.onebox.approval.model;

import com.selrovel.idl.FieldId;

import java.util.List;

import unnamed.Decodable;

public final class AFlowAbstractModel implements Decodable {
	
		/** 审批单实例标题 */
	@FieldId(1)
	public String title;
		/** 审批实例摘要信息列表 */
	@FieldId(2)
	public List<ApprovalAbstractVO> approvalAbstractList;
	@FieldId(3)
	public String icon;
		/** 实例创建时间戳 */
	@FieldId(4)
	public Long createTime;
		/** 审批进度状态 */
	@FieldId(5)
	public String status;
		/** 审批状态字的颜色 */
	@FieldId(6)
	public String statusColor;
		/** 审批单h5点击跳转链接 */
	@FieldId(7)
	public String detailUrl;
	
	@Override
	public void decode(int tag, Object value){

		// Unknown tags are ignored. A value whose runtime type does not match a known tag makes
		// the cast throw ClassCastException.
		switch(tag){
		
			case 1:
				title = (String)value;
				break;
			case 2:
				// The cast does not check element types, so wrong elements only fail when they are
				// read.
				approvalAbstractList = (List<ApprovalAbstractVO>)value;
				break;
			case 3:
				icon = (String)value;
				break;
			case 4:
				createTime = (Long)value;
				break;
			case 5:
				status = (String)value;
				break;
			case 6:
				statusColor = (String)value;
				break;
			case 7:
				detailUrl = (String)value;
				break;
			default:
				break;
		}
	}

}
