/*
 * Request-side IDL model for creating a bot, holding the template id, name, icon, conversation id
 * and a string map of extra parameters. decode fills it field by field from IDL ids 1 to 5, and
 * fromCreateBotObject builds it from a CreateBotObject, the reverse of
 * CreateBotObject.fromIDLModel.
 */
package com.alibaba.android.dingtalkim.base.model;

import com.selrovel.idl.FieldId;

import java.util.Map;

import unnamed.Decodable;

public class CreateBotModel
implements Decodable {

	/**
	 * 机器人模板Id
	 */
	@FieldId(1)
	public Long templateId;
	/**
	 * bot名称
	 */
	@FieldId(2)
	public String name;
	/**
	 * mediaId
	 */
	@FieldId(3)
	public String icon;
	/**
	 * 会话ID
	 */
	@FieldId(4)
	public String cid;
	/**
	 * 扩展参数
	 */
	@FieldId(5)
	public Map<String, String> extension;

	@Override
	public void decode(int fieldId, Object value)
	{
		switch (fieldId) {
			case 1:
				this.templateId = (Long)value;
				break;
			case 2:
				this.name = (String)value;
				break;
			case 3:
				this.icon = (String)value;
				break;
			case 4:
				this.cid = (String)value;
				break;
			case 5:
				// The map is cast without checking its key and value types, so wrong entry types
				// only fail later, when an entry is read.
				this.extension = (Map<String, String>)value;
				break;
		}
	}

	public static CreateBotModel fromCreateBotObject(CreateBotObject createBotObject)
	{
		if (createBotObject == null) {
			return null;
		}
		CreateBotModel createBotModel = new CreateBotModel();
		// mTemplateId is a long and is boxed here, so a model built this way never has a null
		// templateId; the map reference is shared with the source object rather than copied.
		createBotModel.templateId = createBotObject.mTemplateId;
		createBotModel.name = createBotObject.mName;
		createBotModel.icon = createBotObject.mIcon;
		createBotModel.cid = createBotObject.mCid;
		createBotModel.extension = createBotObject.mExtension;
		return createBotModel;
	}
}
