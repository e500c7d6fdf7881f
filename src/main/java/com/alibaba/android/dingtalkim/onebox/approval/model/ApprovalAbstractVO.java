/*
 * Decodes one key/value summary row: tag 1 sets key, tag 2 sets value, and any other tag is
 * ignored.
 */
package com.alibaba.android.dingtalkim.onebox.approval.model;

import com.selrovel.idl.FieldId;

import unnamed.Decodable;

public final class ApprovalAbstractVO implements Decodable {
	
	@FieldId(1)
	public String key;
	@FieldId(2)
	public String value;
	
	@Override
	public void decode(int tag, Object value){

		switch(tag){
		
			case 1:
				key = (String)value;
				break;
			case 2:
				// "this." is required here because the parameter value shadows the field.
				this.value = (String)value;
				break;
			default:
				break;
		}
	}

}
