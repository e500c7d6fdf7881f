/*
 * Serializable key/value summary row, mapped from an ApprovalAbstractVO, with fastjson names "key"
 * and "value". fromIdlList runs each element through fromIdl and keeps only the non-null results.
 */
package com.alibaba.android.dingtalkim.onebox.approval.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ApprovalAbstractObject  implements Serializable {

   private static final long serialVersionUID = 3363075167629001045L;
	@JSONField(name="key")
    public String key;
	@JSONField(name="value")
    public String value;

	
	public static ApprovalAbstractObject fromIdl(ApprovalAbstractVO idlObject){ 
		if(idlObject == null){ 
			return null;
		}
		ApprovalAbstractObject pojoObject = new ApprovalAbstractObject(); 
		pojoObject.key = idlObject.key;
		pojoObject.value = idlObject.value;
		return pojoObject;
	}

	/**
	 * Returns null rather than an empty list for null or empty input. Null elements are dropped,
	 * so [a, null, b] yields a two-element list.
	 */
	public static List<ApprovalAbstractObject> fromIdlList(List<ApprovalAbstractVO> idlObjects){ 
	    if(idlObjects == null || idlObjects.isEmpty()){
	        return null;
	    }
		List<ApprovalAbstractObject> pojoObjects = new ArrayList<ApprovalAbstractObject>();
		for(ApprovalAbstractVO idlObject : idlObjects){
			ApprovalAbstractObject pojoObject = fromIdl(idlObject);
			if(pojoObject != null){
				pojoObjects.add(pojoObject);
			}
		}
		return pojoObjects;
	}

}
