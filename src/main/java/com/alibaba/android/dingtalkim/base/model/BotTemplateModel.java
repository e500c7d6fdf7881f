/*
 * Holds one bot template as decoded from the IDL wire format: a decoder calls decode once per
 * received field, passing the numeric id from the @FieldId annotation and a value of the matching
 * type, and the field with that number is set. Fields that were never sent stay null, so every
 * field is a boxed or reference type. BotTemplateModelObject.fromIdl later copies this model into
 * plain types and replaces those nulls with defaults.
 */
package com.alibaba.android.dingtalkim.base.model;

import com.selrovel.idl.FieldId;

import unnamed.Decodable;

@SuppressWarnings("JavadocReference")
public final class BotTemplateModel
implements Decodable {

	/**
	 * 模板ID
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
	 * bot 描述信息
	 */
	@FieldId(4)
	public String brief;
	/**
	 * 新增模式的引导页
	 */
	@FieldId(5)
	public String addURL;
	/**
	 * Bot预览消息mediaId
	 */
	@FieldId(6)
	public String previewMediaId;
	/**
	 * 开发者
	 */
	@FieldId(7)
	public String dev;
	/**
	 * bot来源
	 */
	@FieldId(8)
	public String sourceURL;
	/**
	 * 更多应用
	 */
	@FieldId(9)
	public String moreURL;
	/**
	 * PC引导页
	 */
	@FieldId(10)
	public String guideURL;
	/**
	 * bot描述
	 */
	@FieldId(11)
	public String desc;
	/**
	 * 移动端引导页
	 */
	@FieldId(12)
	public String mobileGuideURL;
	/**
	 * 目标app导入引导页
	 */
	@FieldId(13)
	public String targetURL;
	/**
	 * 移动端是否支持新增机器人（0-不支持，1-支持）
	 */
	@FieldId(14)
	public Integer mobileSwitch;
	/**
	 * 功能
	 */
	@FieldId(15)
	public Integer function;
	/**
	 * bot管理页的地址
	 */
	@FieldId(16)
	public String addBotURL;
	/**
	 * template类型, 1 通用，2 组织内部，3 组织外部
	 */
	@FieldId(17)
	public Integer templateType;
	/**
	 * bot所在组织
	 */
	@FieldId(18)
	public BotOrgModel botOrgModel;
	/**
	 * bot设置页地址
	 */
	@FieldId(19)
	public String settingBotURL;
	/**
	 * bot的全局uid
	 */
	@FieldId(20)
	public Long globalBotUid;
	/**
	 * 是否可以修改bot的名字
	 */
	@FieldId(21)
	public Integer nameModify;
	/**
	 * 是否可以修改bot的头像
	 */
	@FieldId(22)
	public Integer iconModify;
	/**
	 * 额外的功能扩展类型
	 */
	@FieldId(23)
	public Integer extraType;
	/**
	 * 额外的模板信息
	 */
	@FieldId(24)
	public BotExtraModel botExtraModel;
	/**
	 * 以字符串方式呈现的模板类型
	 */
	@FieldId(25)
	public String type;
	/**
	 *  自定义机器人直接跳转地址
	 */
	@FieldId(26)
	public String directSettingBotURL;
	/**
	 * 是否显示webhook
	 */
	@FieldId(27)
	public Integer showWebhook;

	@Override
	public void decode(int fieldId, Object value) {
		// Ids with no case, such as 28, fall through the switch and are ignored without error.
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
				this.brief = (String)value;
				break;
			case 5:
				this.addURL = (String)value;
				break;
			case 6:
				this.previewMediaId = (String)value;
				break;
			case 7:
				this.dev = (String)value;
				break;
			case 8:
				this.sourceURL = (String)value;
				break;
			case 9:
				this.moreURL = (String)value;
				break;
			case 10:
				this.guideURL = (String)value;
				break;
			case 11:
				this.desc = (String)value;
				break;
			case 12:
				this.mobileGuideURL = (String)value;
				break;
			case 13:
				this.targetURL = (String)value;
				break;
			case 14:
				this.mobileSwitch = (Integer)value;
				break;
			case 15:
				this.function = (Integer)value;
				break;
			case 16:
				this.addBotURL = (String)value;
				break;
			case 17:
				this.templateType = (Integer)value;
				break;
			case 18:
				// Nested models arrive already decoded as objects, so only a cast is needed here.
				this.botOrgModel = (BotOrgModel)value;
				break;
			case 19:
				this.settingBotURL = (String)value;
				break;
			case 20:
				this.globalBotUid = (Long)value;
				break;
			case 21:
				this.nameModify = (Integer) value;
				break;
			case 22:
				this.iconModify = (Integer) value;
				break;
			case 23:
				this.extraType = (Integer) value;
				break;
			case 24:
				this.botExtraModel = (BotExtraModel) value;
				break;
			case 25:
				this.type = (String) value;
				break;
			case 26:
				this.directSettingBotURL = (String) value;
				break;
			case 27:
				this.showWebhook = (Integer) value;
				break;
		}
	}
}
