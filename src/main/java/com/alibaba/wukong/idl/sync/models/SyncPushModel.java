/*
 * Groups a push package, an extra-type record and an extension record into one message. decode
 * expects each value to be the already built nested model, not raw data.
 */
package com.alibaba.wukong.idl.sync.models;

import com.selrovel.idl.FieldId;

import unnamed.Decodable;

public final class SyncPushModel implements Decodable{

	
	/**
	 * fd 1 
	 */
	@FieldId(1) public SyncPushPackageModel syncPushPackage;

	/**
	 * fd 2 
	 */
	@FieldId(2) public SyncExtraTypeModel syncExtraType;

	/**
	 * fd 3 
	 */
	@FieldId(3) public SyncExtensionModel syncExtension;


	@Override
	public void decode(int index, Object o) {
		// A value of another model class, such as a SyncExtensionModel given with index 1, throws
		// ClassCastException.
		switch (index) {
			case 1:
				syncPushPackage = (SyncPushPackageModel) o;
				break;
			case 2:
				syncExtraType = (SyncExtraTypeModel) o;
				break;
			case 3:
				syncExtension = (SyncExtensionModel) o;
				break;
			default:
				break;
		}
	}
}
