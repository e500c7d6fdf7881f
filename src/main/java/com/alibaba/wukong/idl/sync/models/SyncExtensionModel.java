/*
 * Holds two Integer extension fields, each filled by decode through its @FieldId number.
 */
package com.alibaba.wukong.idl.sync.models;

import com.selrovel.idl.FieldId;

import unnamed.Decodable;

public final class SyncExtensionModel implements Decodable{

	
	/**
	 * fd 1  reconnectType
	 */
	@FieldId(1) public Integer reconnectType;

	/**
	 * fd 3 
	 */
	@FieldId(3) public Integer xpnState;


	@Override
	public void decode(int index, Object o) {
		// No field has id 2, so decode(2, x) falls to default and changes nothing; xpnState is set
		// only by index 3.
		switch (index) {
			case 1:
				reconnectType = (Integer) o;
				break;
			case 3:
				xpnState = (Integer) o;
				break;
			default:
				break;
		}
	}
}
