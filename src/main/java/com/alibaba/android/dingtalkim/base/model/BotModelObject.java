/*
 * Converts decoded BotModel data into a serializable bot object with primitive fields and fixed
 * defaults, and answers simple status questions about it. fromIdl copies each field, replaces
 * nulls with defaults, and converts the nested conv, topic and template models through their own
 * fromIdl helpers; fromListIdl applies it across a list. The constants are the codes that status,
 * manageable and mobileSwitch are compared against.
 */
package com.alibaba.android.dingtalkim.base.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import unnamed.NumberParser;

/**
 * 机器人和外部链接
 */
public class BotModelObject implements Serializable{

    public static final int STATUS_STOP = 0;
    public static final int STATUS_START = 1;

    public static final int UNMANAGEABLE = 0;
    public static final int MANAGEABLE = 1;

    /**
     * 机器人移动端开启开关
     */
    public static final int MOBILE_SWITCH_OFF = 0;
    public static final int MOBILE_SWITCH_ON = 1;

    private static final long serialVersionUID = 5655664988262811471L;
    public long botId;
    public String name;
    public String icon;
    public boolean isCreator;
    public int status;
    public String url;
    public ConvModelObject conv;
    @Deprecated
    public String type;
    @Deprecated
    public long templateId;
    public Map<String, String> extension;

    /**
     * 是否可管理
     * 0: 不可管理
     * 1：可管理
     */
    public int manageable;

    /**
     * 操作指南的URL
     */
    public String guideURL;

    public long creatorId;
    public String creatorNick;

    /**
     * 机器人开发者uid
     */
    public long botUid;

    /**
     * 移动端 安装指南
     */
    public String mobileGuideURL;

    /**
     * 移动端开启开关
     * 0: 关闭
     * 1：打开
     */
    public int mobileSwitch;

    public String targetURL;

    @Deprecated
    public int function;

    /**
     * 机器人设置的URL
     */
    public String settingBotURL;

    /**
     * 话题列表
     */
    public List<TopicObject> topicList;

    public String outgoingUrl;  //外部robot的http地址
    public BotTemplateModelObject botTemplateModelObject;

    public String outgoingToken;

    public String directSettingBotURL;//直达机器人详情页

    public String linkUrl;

    /**
     * Returns null for null input. Defaults for missing values differ: botId becomes 0, isCreator
     * false, status 0 (STATUS_STOP) and manageable UNMANAGEABLE, while templateId, creatorId and
     * botUid become -1, so a bot without a templateId reports isTemplateIdValid false.
     */
    public static BotModelObject fromIdl(BotModel botModel) {
        if (botModel == null) {
            return null;
        }
        BotModelObject result = new BotModelObject();
        if (null == botModel.botId) {
            result.botId = 0L;
        } else {
            result.botId = botModel.botId;
        }
        result.name = botModel.name;
        result.icon = botModel.icon;
        result.isCreator = botModel.isCreator == null ? false : botModel.isCreator;
        result.status = botModel.status == null ? 0 : botModel.status;
        result.url = botModel.url;
        result.conv = ConvModelObject.fromIdl(botModel.conv);
        result.type = botModel.type;
        result.templateId = botModel.templateId == null ? -1 : botModel.templateId;
        // Assigns the same map instance, not a copy, so a change made through either object shows
        // in both.
        result.extension = botModel.extension;
        result.manageable = botModel.manageable == null ? UNMANAGEABLE : botModel.manageable;
        result.guideURL = botModel.guideURL;
        result.creatorId = botModel.creatorId == null ? -1 : botModel.creatorId;
        result.creatorNick = botModel.creatorNick;
        result.botUid = botModel.botUid == null ? -1 : botModel.botUid;
        result.mobileGuideURL = botModel.mobileGuideURL;
        result.mobileSwitch = NumberParser.orZero(botModel.mobileSwitch);
        result.targetURL = botModel.targetURL;
        result.function = NumberParser.orZero(botModel.function);
        result.settingBotURL = botModel.settingBotURL;
        result.topicList = TopicObject.fromListIdl(botModel.topicList);
        result.outgoingUrl = botModel.outgoingUrl;
        // The source field is named botTemplateModel, while the result stores it as
        // botTemplateModelObject.
        result.botTemplateModelObject = BotTemplateModelObject.fromIdl(botModel.botTemplateModel);
        result.outgoingToken = botModel.outgoingToken;
        result.directSettingBotURL = botModel.directSettingBotURL;
        result.linkUrl = botModel.linkUrl;
        return result;
    }

    /**
     * A null list gives null and an empty list gives an empty list. Null elements are dropped
     * because fromIdl returns null for them, and the rest keep their order: [a, null, b] yields
     * two objects.
     */
    public static List<BotModelObject> fromListIdl(List<BotModel> botModels) {
        if(botModels == null) {
            return null;
        }
        List<BotModelObject> objectList = new ArrayList<>();
        for(BotModel model : botModels) {
            BotModelObject object = fromIdl(model);
            if(object != null) {
                objectList.add(object);
            }
        }
        return objectList;
    }

    /**
     * Only manageable equal to 1 counts; 0 and any unknown code give false.
     */
    public boolean isManageable() {
        return manageable == MANAGEABLE;
    }

    /**
     * True only for a positive id; both the -1 default and 0 fail.
     */
    public boolean isTemplateIdValid() {
        return templateId > 0;
    }

    /**
     * Only status 1 counts as started; 0 and any other code read as not started.
     */
    public boolean isStarted() {
        return status == STATUS_START;
    }
}
