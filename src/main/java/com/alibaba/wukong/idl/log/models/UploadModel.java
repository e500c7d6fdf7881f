/*
 * Carries an upload request. decode sets the field whose @FieldId equals index, so all five fields
 * hold values only after one call per id.
 */
package com.alibaba.wukong.idl.log.models;

import com.selrovel.idl.FieldId;

import java.util.Map;

import unnamed.Decodable;

public final class UploadModel implements Decodable{

	
	/**
	 * fd 1 
	 */
	@FieldId(1) public String mediaId;

	/**
	 * fd 2 
	 */
	@FieldId(2) public Long timestamp;

	/**
	 * fd 3 
	 */
	@FieldId(3) public Map<String, String> callbackParams;

	/**
	 * fd 4 
	 */
	@FieldId(4) public Integer callbackType;

	/**
	 * fd 5 
	 */
	@FieldId(5) public Integer zip;


	@Override
	public void decode(int index, Object o) {
		// An o of the wrong class throws ClassCastException; for example, a Long passed with index
		// 1 fails the String cast. Indices outside 1 to 5 are ignored.
		switch (index) {
			case 1:
				mediaId = (String) o;
				break;
			case 2:
				timestamp = (Long) o;
				break;
			case 3:
				callbackParams = (Map<String, String>) o;
				break;
			case 4:
				callbackType = (Integer) o;
				break;
			case 5:
				zip = (Integer) o;
				break;
			default:
				break;
		}
	}
}
