/*
 * Pairs an Integer objectType with a raw byte payload. For index 2, decode stores the given array
 * reference itself, so later writes to that array show through data.
 */
package com.alibaba.wukong.idl.sync.models;

import com.selrovel.idl.FieldId;

import unnamed.Decodable;

public final class SyncDataModel implements Decodable{

	
	/**
	 * fd 1  
	 */
	@FieldId(1) public Integer objectType;

	/**
	 * fd 2 
	 */
	@FieldId(2) public byte[] data;


	@Override
	public void decode(int index, Object o) {
		switch (index) {
			case 1:
				objectType = (Integer) o;
				break;
			case 2:
				data = (byte[]) o;
				break;
			default:
				break;
		}
	}
}
