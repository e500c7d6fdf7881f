/*
 * Plain-typed, Serializable view of a bot template, built from a BotTemplateModel by fromIdl,
 * which replaces the model's null boxed numbers with defaults and converts the nested org and
 * extra models. The instance checks compare templateType, mobileSwitch, nameModify and iconModify
 * against the constants in the class. The static checks classify a bare template id or robot type
 * without needing an instance. fromListIdl applies fromIdl to a whole list.
 */
package com.alibaba.android.dingtalkim.base.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import unnamed.BotActionInfo;
import unnamed.NumberParser;

/**
 * 机器人模板
 */
public final class BotTemplateModelObject
implements Serializable
{

	/**
	 * 通用模板
	 */
	public static final int TEMPLATE_TYPE_UNIVERSAL = 1;

	/**
	 * 组织内部模板
	 */
	public static final int TEMPLATE_TYPE_ORG_INNER = 2;

	/**
	 * 组织外部模板
	 */
	public static final int TEMPLATE_TYPE_ORG_OUTER = 3;

	/**
	 * 不确定的机器人类型，用来做默认值
	 */
	public static final int ROBOT_TYPE_NONE = 0;

	/**
	 * 收信机器人
	 */
	public static final int ROBOT_TYPE_INCOMING = 1;

	/**
	 * 发信机器人
	 */
	public static final int ROBOT_TYPE_OUTGOING = 2;

	/**
	 * 收发机器人
	 */
	public static final int ROBOT_TYPE_INOUT = 3;

	/**
	 * 自定义bot id
	 */
	public static final int TEMPLATE_CUSTOM_ID = 20000;

	/**
	 * 鑫知bot id
	 */
	public static final int TEMPLATE_XINZHI_ID = 80000;

	/**
	 * bot模板id(每个模板的唯一标识)
	 */
	public long templateId;

	/**
	 * bot模板名称
	 */
	public String name;

	/**
	 * bot模板头像
	 */
	public String icon;

	/**
	 * bot模板简介
	 */
	public String brief;

	/**
	 * bot添加页面url
	 */
	public String addURL;

	/**
	 * bot预览消息mediaId
	 */
	public String previewMediaId;

	/**
	 * 开发者信息
	 */
	public String dev;

	/**
	 * bot来源
	 */
	public String sourceURL;

	/**
	 * 更多应用
	 */
	public String moreURL;

	/**
	 * PC客户端引导页
	 */
	public String guideURL;

	/**
	 * bot描述
	 */
	public String desc;

	/**
	 * 移动端引导页
	 */
	public String mobileGuideURL;

	/**
	 * 目标app导入引导页
	 */
	public String targetURL;

	/**
	 * bot模板添加开关
	 */
	public int mobileSwitch;

	/**
	 * bot模板所属功能
	 */
	public int function;

	/**
	 * bot管理页的地址
	 */
	public String addBotURL;

	/**
	 * template类型 1 通用 2 组织内部 3 组织外部
	 */
	public int templateType;

	/**
	 * bot所在组织
	 */
	public BotOrgObject botOrgObject;

	/**
	 * bot的设置界面
	 */
	public String settingBotURL;

	/**
	 * bot的全局uid
	 */
	public long globalBotUid;

	/**
	 * bot名字是否可以修改
	 */
	public int nameModify;

	/**
	 * bot头像是否可以修改
	 */
	public int iconModify;

	/**
	 * 机器人的扩展类型
	 */
	public int extraType;

	/**
	 * 机器人额外信息
	 */
	public BotActionInfo botExtraObject;

	/**
	 * bot的类型
	 */
	public String type;

	/**
	 * 自定义机器人直接跳转地址
	 */
	public String directSettingBotURL;

	/**
	 * 是否显示webhook
	 */
	public int showWebhook;

	/**
	 * 可以通过移动端添加
	 */
	public boolean canAddInMobile() {
		// Only the value 1 counts, and fromIdl stores 0 when the model sent no switch, so a
		// missing value reads as not addable.
		return mobileSwitch == CAN_ADD_THROUGH_MOBILE;
	}

	/**
	 * 是否是通用模板
	 */
	public boolean isUniversal() {
		return templateType == TEMPLATE_TYPE_UNIVERSAL;
	}

	/**
	 * 是否为鑫知机器人 != 官方机器人
	 */
	public static boolean isXinZhiTemplate(long botTemplateId) {
		return botTemplateId == TEMPLATE_XINZHI_ID;
	}

	/**
	 * 是否为自定义机器人
	 */
	public static boolean isCustomTemplate(long botTemplateId) {
		return botTemplateId == TEMPLATE_CUSTOM_ID;
	}
	/**
	 * 模板ID是否合法（大于0）
	 */
	public static boolean isTemplateValid(long botTemplateId){
		// Zero and negative ids are invalid, and that includes the -1 that fromIdl stores for a
		// missing template id.
		return botTemplateId > 0;
	}
	/**
	 * 是否为官方template
	 */
	public static boolean isOfficialTemplate(long templateId) {
		// an invalid template is never official
		if (!isTemplateValid(templateId)){
			return false;
		}
		// Official means valid and neither of the two special ids: 20000 and 80000 give false, 0
		// gives false through the check above, and 12345 gives true.
		return (!isXinZhiTemplate(templateId) && !isCustomTemplate(templateId));
	}

	/**
	 * 收信机器人
	 */
	public static boolean isIncoming(int type) {
		return type == ROBOT_TYPE_INCOMING;
	}

	/**
	 * 发信机器人
	 */
	public static boolean isOutgoing(int type) {
		return type == ROBOT_TYPE_OUTGOING;
	}

	/**
	 * 收发机器人
	 */
	public static boolean isInOut(int type) {
		return type == ROBOT_TYPE_INOUT;
	}

	/**
	 * 不确定类型
	 */
	public static boolean isNone(int type) {
		return type == ROBOT_TYPE_NONE;
	}

	/**
	 * 是否在企业组织结构内
	 */
	public boolean isOrgInner() {
		return templateType == TEMPLATE_TYPE_ORG_INNER;
	}

	/**
	 * 是否在企业组织结构外
	 */
	public boolean isOrgOuter() {
		return templateType == TEMPLATE_TYPE_ORG_OUTER;
	}

	/**
	 * 是否可以修改名字
	 */
	public boolean canNameModify() {
		// nameModify and iconModify share CAN_MODIFY, whose value is 1; any other number,
		// including a default 0, means the name or icon cannot be modified.
		return nameModify == CAN_MODIFY;
	}

	/**
	 * 是否可以修改头像
	 */
	public boolean canIconModify() {
		return iconModify == CAN_MODIFY;
	}

	/**
	 * 由IDL模型转换
	 */
	public static BotTemplateModelObject fromIdl(BotTemplateModel model)
	{
		// A null model yields null rather than an empty object, and fromListIdl relies on this to
		// skip null entries.
		if (model == null) {
			return null;
		}

		BotTemplateModelObject object = new BotTemplateModelObject();

		// A missing id becomes -1, which isTemplateValid rejects.
		object.templateId = model.templateId == null ? -1l : model.templateId;
		object.name = model.name;
		object.icon = model.icon;
		object.brief = model.brief;
		object.addURL = model.addURL;
		object.previewMediaId = model.previewMediaId;
		object.dev = model.dev;
		object.sourceURL = model.sourceURL;
		object.moreURL = model.moreURL;
		object.guideURL = model.guideURL;
		object.desc = model.desc;
		object.mobileGuideURL = model.mobileGuideURL;
		object.targetURL = model.targetURL;
		// mobileSwitch gets an explicit CANNOT_ADD_THROUGH_MOBILE default, while the other numbers
		// below go through NumberParser instead.
		object.mobileSwitch = model.mobileSwitch == null ? CANNOT_ADD_THROUGH_MOBILE : model.mobileSwitch;
		object.function = NumberParser.toInt(model.function);
		object.addBotURL = model.addBotURL;
		object.templateType = NumberParser.toInt(model.templateType);
		// Nested models are converted by their own factory methods, so these fields hold object
		// types rather than the IDL model types.
		object.botOrgObject = BotOrgObject.fromIdl(model.botOrgModel);
		object.settingBotURL = model.settingBotURL;
		object.globalBotUid = NumberParser.toLong(model.globalBotUid);
		object.nameModify = NumberParser.toInt(model.nameModify);
		object.iconModify = NumberParser.toInt(model.iconModify);
		object.extraType = NumberParser.toInt(model.extraType);
		object.botExtraObject = BotActionInfo.fromBotExtra(model.botExtraModel);
		object.type = model.type;
		object.directSettingBotURL = model.directSettingBotURL;
		object.showWebhook = NumberParser.toInt(model.showWebhook);
		return object;
	}

	public static List<BotTemplateModelObject> fromListIdl(List<BotTemplateModel> botTemplates)
	{
		// A null list returns null, while an empty list returns a new empty list.
		if (botTemplates == null) {
			return null;
		}

		List<BotTemplateModelObject> objects = new ArrayList<BotTemplateModelObject>();
		for (BotTemplateModel botTemplate : botTemplates) {
			BotTemplateModelObject object = fromIdl(botTemplate);
			// Null entries in the input are dropped, so the result can be shorter than the input
			// but keeps the order of the rest.
			if (object != null) {
				objects.add(object);
			}
		}
		return objects;
	}

	/**
	 * These are the values for mobileSwitch and for nameModify and iconModify; Java lets the
	 * methods above use them even though they are declared here at the end.
	 */
	public static final int CANNOT_ADD_THROUGH_MOBILE = 0;
	public static final int CAN_ADD_THROUGH_MOBILE = 1;
	public static final int CAN_MODIFY = 1;
}
