/*
 * Serializable form of a bot creation request whose fields are marked for Gson with @Expose.
 * fromIDLModel copies a CreateBotModel into it, and CreateBotModel.fromCreateBotObject converts it
 * back.
 */
package com.alibaba.android.dingtalkim.base.model;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.Map;

import unnamed.NumberParser;

public class CreateBotObject
implements Serializable {

	/**
	 * 机器人模板Id
	 */
	@Expose
	public long mTemplateId;
	/**
	 * bot名称
	 */
	@Expose
	public String mName;
	/**
	 * mediaId
	 */
	@Expose
	public String mIcon;
	/**
	 * 会话ID
	 */
	@Expose
	public String mCid;
	/**
	 * 拓展参数
	 */
	@Expose
	public Map<String, String> mExtension;

	public static CreateBotObject fromIDLModel(CreateBotModel createBotModel)
	{
		// Starts as null so that a null model yields null.
		CreateBotObject createBotObject = null;
		if (createBotModel != null) {
			createBotObject = new CreateBotObject();
			// Only the template id changes type, from Long to long through NumberParser; the
			// extension map is assigned by reference, not copied.
			createBotObject.mTemplateId = NumberParser.toLong(createBotModel.templateId);
			createBotObject.mName = createBotModel.name;
			createBotObject.mIcon = createBotModel.icon;
			createBotObject.mCid = createBotModel.cid;
			createBotObject.mExtension = createBotModel.extension;
		}
		return createBotObject;
	}
}
