/*
 * Holds a single Integer type; decode assigns it for index 1 and leaves it unchanged for any other
 * index.
 */
package com.alibaba.wukong.idl.sync.models;

import com.selrovel.idl.FieldId;

import unnamed.Decodable;

public final class SyncExtraTypeModel implements Decodable{

	
	/**
	 * fd 1 
	 */
	@FieldId(1) public Integer type;


	@Override
	public void decode(int index, Object o) {
		switch (index) {
			case 1:
				type = (Integer) o;
				break;
			default:
				break;
		}
	}
}
