/*
 * Carries a list of SyncDataModel items along with seq bounds, a timestamp, pts maxima, a minimum
 * create time and a hasMore flag. SyncService.getDiff delivers it, and SyncPushModel nests it.
 * decode sets one field per call by @FieldId.
 */
package com.alibaba.wukong.idl.sync.models;

import com.selrovel.idl.FieldId;

import java.util.List;

import unnamed.Decodable;

public final class SyncPushPackageModel implements Decodable{

	
	/**
	 * fd 1 
	 */
	@FieldId(1) public Long startSeq;

	/**
	 * fd 2 
	 */
	@FieldId(2) public Long endSeq;

	/**
	 * fd 3 
	 */
	@FieldId(3) public Long timestamp;

	/**
	 * fd 4 
	 */
	@FieldId(4) public Long maxPts;

	/**
	 * fd 5 
	 */
	@FieldId(5) public Boolean hasMore;

	/**
	 * fd 6 
	 */
	@FieldId(6) public List<SyncDataModel> data;

	/**
	 * fd 7 
	 */
	@FieldId(7) public Long maxHighPts;

	/**
	 * fd 8 
	 */
	@FieldId(8) public Long minCreateTime;


	@Override
	public void decode(int index, Object o) {
		// All fields are boxed, so a field never decoded stays null; unboxing hasMore into a
		// boolean or maxPts into a long without a null check throws NullPointerException.
		switch (index) {
			case 1:
				startSeq = (Long) o;
				break;
			case 2:
				endSeq = (Long) o;
				break;
			case 3:
				timestamp = (Long) o;
				break;
			case 4:
				maxPts = (Long) o;
				break;
			case 5:
				hasMore = (Boolean) o;
				break;
			case 6:
				data = (List<SyncDataModel>) o;
				break;
			case 7:
				maxHighPts = (Long) o;
				break;
			case 8:
				minCreateTime = (Long) o;
				break;
			default:
				break;
		}
	}
}
