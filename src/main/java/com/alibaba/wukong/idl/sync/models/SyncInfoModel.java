/*
 * Holds pts, seq, timestamp, highPts, a tag string and a topic. SyncService sends it as the
 * request of all three calls and gets it back as getState's reply.
 */
package com.alibaba.wukong.idl.sync.models;

import com.selrovel.idl.FieldId;

import unnamed.Decodable;

public final class SyncInfoModel implements Decodable{

	
	/**
	 * fd 1 
	 */
	@FieldId(1) public Long pts;

	/**
	 * fd 2 
	 */
	@FieldId(2) public Long seq;

	/**
	 * fd 3 
	 */
	@FieldId(3) public Long timestamp;

	/**
	 * fd 4 
	 */
	@FieldId(4) public Long highPts;

	/**
	 * fd 5 
	 */
	@FieldId(5) public String tooLong2Tag;

	/**
	 * fd 6 
	 */
	@FieldId(6) public String topic;


	@Override
	public void decode(int index, Object o) {
		// The index order differs from SyncTopicModel: here 2 is seq and 4 is highPts, while
		// SyncTopicModel puts highPts at 2 and seq at 3.
		switch (index) {
			case 1:
				pts = (Long) o;
				break;
			case 2:
				seq = (Long) o;
				break;
			case 3:
				timestamp = (Long) o;
				break;
			case 4:
				highPts = (Long) o;
				break;
			case 5:
				tooLong2Tag = (String) o;
				break;
			case 6:
				topic = (String) o;
				break;
			default:
				break;
		}
	}
}
