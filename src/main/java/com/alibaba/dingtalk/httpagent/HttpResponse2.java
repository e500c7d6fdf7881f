/*
 * Carries an HTTP response's status, error text, named string lists and raw data, each set by
 * decode from the index of its FieldId.
 */
package com.alibaba.dingtalk.httpagent;

import com.selrovel.idl.FieldId;

import java.util.Map;

import unnamed.Decodable;

public final class HttpResponse2 implements Decodable {
	@FieldId(1)
    public Integer statusCode;
	
	@FieldId(2)
    public String errorMessage;
	
	@FieldId(3)
    public Map<String, StringListHolder> results;
	
	@FieldId(4)
    public byte[] data;

	@Override
	public void decode(int idx, Object value) {
		switch (idx) {
		case 1:
			this.statusCode = (Integer) value;
			break;
		case 2:
			this.errorMessage = (String) value;
			break;
		case 3:
			// The map's entries are not checked by this cast, so a value that is not a
			// StringListHolder fails only when it is read.
			this.results = (Map<String, StringListHolder>) value;
			break;
		case 4:
			this.data = (byte[]) value;
			break;
		}
	}
}
