/*
 * Wraps a single list of strings, set by decode for index 1; any other index leaves it unchanged.
 */
package com.alibaba.dingtalk.httpagent;

import com.selrovel.idl.FieldId;

import java.util.List;

import unnamed.Decodable;

public final class StringListHolder implements Decodable {
	@FieldId(1)
    public List<String> values;

	@Override
	public void decode(int idx, Object value) {
		switch (idx) {
		case 1:
			this.values = (List<String>) value;
			break;
		}
	}
}
