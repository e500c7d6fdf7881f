/*
 * Holds a conversation's id, name, icon and member count as decoded from IDL fields 1 to 4;
 * ConvModelObject.fromIdl turns it into plain types.
 */
package com.alibaba.android.dingtalkim.base.model;

import com.selrovel.idl.FieldId;

import unnamed.Decodable;

@SuppressWarnings("JavadocReference")
public class ConvModel
implements Decodable {

	/**
	 * 会话的id
	 */
	@FieldId(1)
	public String cid;
	/**
	 * 会话的名称
	 */
	@FieldId(2)
	public String name;
	/**
	 * 会话的头像id
	 */
	@FieldId(3)
	public String icon;
	/**
	 * 会话的成员个数
	 */
	@FieldId(4)
	public Integer memberCount;

	/**
	 * Unknown ids are ignored, and each value is cast to its field's type, so a mismatched type
	 * throws ClassCastException.
	 */
	@Override
	public void decode(int fieldId, Object value) {
		switch (fieldId) {
			case 1:
				this.cid = (String)value;
				break;
			case 2:
				this.name = (String)value;
				break;
			case 3:
				this.icon = (String)value;
				break;
			case 4:
				this.memberCount = (Integer)value;
				break;
		}
	}
}
