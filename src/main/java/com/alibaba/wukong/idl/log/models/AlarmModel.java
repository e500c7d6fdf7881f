/*
 * Holds the five fields of an alarm report. decode fills one field per call, choosing it by the
 * number that matches the field's @FieldId, so every field is set only after one call per id.
 */
package com.alibaba.wukong.idl.log.models;

import com.selrovel.idl.FieldId;

import java.util.Map;

import unnamed.Decodable;

public final class AlarmModel implements Decodable{

	
	/**
	 * fd 1 
	 */
	@FieldId(1) public Long localDate;

	/**
	 * fd 2 
	 */
	@FieldId(2) public String moduleName;

	/**
	 * fd 3 
	 */
	@FieldId(3) public Map<String, String> reason;

	/**
	 * fd 4 
	 */
	@FieldId(4) public Integer subtype;

	/**
	 * fd 5 
	 */
	@FieldId(5) public String subtypeDesc;


	@Override
	public void decode(int index, Object o) {
		// Indices other than 1 to 5 change nothing, and a null o sets the chosen field to null.
		switch (index) {
			case 1:
				localDate = (Long) o;
				break;
			case 2:
				moduleName = (String) o;
				break;
			case 3:
				reason = (Map<String, String>) o;
				break;
			case 4:
				subtype = (Integer) o;
				break;
			case 5:
				subtypeDesc = (String) o;
				break;
			default:
				break;
		}
	}
}
