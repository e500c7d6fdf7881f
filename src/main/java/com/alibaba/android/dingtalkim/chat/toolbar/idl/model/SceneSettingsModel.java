/*
 * Holds the toolbar scene settings decoded from tagged fields: decode gets each tag with its value
 * and stores it in the field whose FieldId matches, and it ignores unknown tags.
 */
package com.alibaba.android.dingtalkim.chat.toolbar.idl.model;

import com.selrovel.idl.FieldId;

import unnamed.Decodable;

public final class SceneSettingsModel implements Decodable {

	@FieldId(1)
	public Integer toolbarSwitch;

	@FieldId(2)
	public Integer toolbarStatus;

	@FieldId(3)
    public String toolbarSettingUrl;

	@Override
	public void decode(int tag, Object value) {
		switch (tag) {
		case 1:
			this.toolbarSwitch = (Integer) value;
			break;
		case 2:
			this.toolbarStatus = (Integer) value;
			break;
		case 3:
			this.toolbarSettingUrl = (String) value;
			break;
		}
	}
}
