/*
 * Holds per-topic pts, highPts, seq, timestamp and a tag; SyncContextModel keeps instances as the
 * values of its topics map. decode sets one field for each index from 1 to 5 and ignores any
 * other.
 */
package com.alibaba.wukong.idl.sync.models;

import com.selrovel.idl.FieldId;

import unnamed.Decodable;

public final class SyncTopicModel implements Decodable{

	
	/**
	 * fd 1 
	 */
	@FieldId(1) public Long pts;

	/**
	 * fd 2 
	 */
	@FieldId(2) public Long highPts;

	/**
	 * fd 3 
	 */
	@FieldId(3) public Long seq;

	/**
	 * fd 4 
	 */
	@FieldId(4) public Long timestamp;

	/**
	 * fd 5 
	 */
	@FieldId(5) public String tag;


	@Override
	public void decode(int index, Object o) {
		switch (index) {
			case 1:
				pts = (Long) o;
				break;
			case 2:
				highPts = (Long) o;
				break;
			case 3:
				seq = (Long) o;
				break;
			case 4:
				timestamp = (Long) o;
				break;
			case 5:
				tag = (String) o;
				break;
			default:
				break;
		}
	}
}
