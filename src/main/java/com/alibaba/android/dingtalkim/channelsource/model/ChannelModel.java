/*
 * Decodable holder of a channel's org id, org name, logo media id and preview URL, filled by
 * decode using the FieldId numbers.
 */
package com.alibaba.android.dingtalkim.channelsource.model;

import com.selrovel.idl.FieldId;

import unnamed.Decodable;

public class ChannelModel implements Decodable {

	@FieldId(1)
	public Long orgId;

	@FieldId(2)
	public String orgName;

	@FieldId(3)
	public String logoMediaId;

	@FieldId(4)
	public String previewUrl;

	/**
	 * Ids outside 1 to 4 are ignored. A value whose type does not match the field's cast throws
	 * ClassCastException.
	 */
	@Override
	public void decode(int i, Object o) {
		switch (i){
			case 1:{
				this.orgId = (Long)o;
				break;
			}
			case 2:{
				this.orgName = (String)o;
				break;
			}
			case 3:{
				this.logoMediaId = (String)o;
				break;
			}
			case 4:{
				this.previewUrl = (String)o;
				break;
			}
		}
	}
}
