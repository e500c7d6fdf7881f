/*
 * Wraps a map from String keys to SyncTopicModel entries; decode assigns the map only for index 1
 * and ignores every other index.
 */
package com.alibaba.wukong.idl.sync.models;

import com.selrovel.idl.FieldId;

import java.util.Map;

import unnamed.Decodable;

public final class SyncContextModel implements Decodable{

	
	/**
	 * fd 1 
	 */
	@FieldId(1) public Map<String, SyncTopicModel> topics;


	@Override
	public void decode(int index, Object o) {
		switch (index) {
			case 1:
				topics = (Map<String, SyncTopicModel>) o;
				break;
			default:
				break;
		}
	}
}
