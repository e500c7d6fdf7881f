/*
 * Carries an HTTP request's fields, set one at a time by decode, which matches an index to the
 * field with the same FieldId and casts the value to that field's type.
 */
package com.alibaba.dingtalk.httpagent;

import com.selrovel.idl.FieldId;

import java.util.Map;

import unnamed.Decodable;

public final class HttpRequest implements Decodable {
	@FieldId(1)
	public String url;
	
	@FieldId(2)
	public String appKey;
	
	@FieldId(3)
	public Map<String, String> headers;
	
	@FieldId(4)
	public byte[] body;
	
	@FieldId(5)
	public Boolean compressed;
	
	@FieldId(6)
	public Map<String, String> params;

	@Override
	public void decode(int idx, Object value) {
		// Unknown indices are ignored; a wrongly typed value throws ClassCastException, and null
		// clears the field.
		switch (idx) {
		case 1:
			this.url = (String) value;
			break;
		case 2:
			this.appKey = (String) value;
			break;
		case 3:
			this.headers = (Map<String, String>) value;
			break;
		case 4:
			this.body = (byte[]) value;
			break;
		case 5:
			this.compressed = (Boolean) value;
			break;
		case 6:
			this.params = (Map<String, String>) value;
			break;
		}
	}
}
