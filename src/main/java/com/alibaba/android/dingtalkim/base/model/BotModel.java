/*
 * Decodable bot description. A decoder calls decode once for each received field, passing its
 * FieldId number and value, and the switch casts the value and stores it in the field with that
 * same FieldId, from 1 botId to 26 linkUrl. Fields that never arrive stay null, and
 * BotModelObject.fromIdl replaces those nulls with defaults. The nested values conv,
 * botTemplateModel and topicList must already be decoded into ConvModel, BotTemplateModel and a
 * List of TopicModel objects.
 */
package com.alibaba.android.dingtalkim.base.model;

import com.selrovel.idl.FieldId;

import java.util.List;
import java.util.Map;

import unnamed.Decodable;

public class BotModel implements Decodable {
    /**
     * Fields use boxed types so an absent value stays null and can be told apart from 0 or false.
     */
    @FieldId(1)
    public Long botId;
    @FieldId(2)
    public String name;
    @FieldId(3)
    public String icon;
    @FieldId(4)
    public Boolean isCreator;
    @FieldId(5)
    public Integer status;
    @FieldId(6)
    public String url;
    @FieldId(7)
    public ConvModel conv;
    @FieldId(8)
    public String type;
    @FieldId(9)
    public Long templateId;
    /**
     * Holds whatever map instance the decoder supplies.
     */
    @FieldId(10)
    public Map<String, String> extension;
    @FieldId(11)
    public Integer manageable;
    @FieldId(12)
    public String guideURL;
    @FieldId(13)
    public Long creatorId;
    @FieldId(14)
    public String creatorNick;
    @FieldId(15)
    public Long botUid;
    @FieldId(16)
    public String mobileGuideURL;
    @FieldId(17)
    public Integer mobileSwitch;
    @FieldId(18)
    public String targetURL;
    @FieldId(19)
    public Integer function;
    @FieldId(20)
    public String settingBotURL;
    @FieldId(21)
    public List<TopicModel> topicList;
    @FieldId(22)
    public String outgoingUrl;//外部的robot的http服务地址
    @FieldId(23)
    public BotTemplateModel botTemplateModel; //robot模版
    @FieldId(24)
    public String outgoingToken;
    @FieldId(25)
    public String directSettingBotURL;//直达机器人详情页
    @FieldId(26)
    public String linkUrl;

    /**
     * Each case number must equal the FieldId on its field. A mismatch silently puts a value in
     * the wrong field, or throws ClassCastException if the types differ.
     */
    @Override
    public void decode(int i, Object fieldObject) {
        switch (i) {
            case 1:
                botId = (Long) fieldObject;
                break;
            case 2:
                name = (String) fieldObject;
                break;
            case 3:
                icon = (String) fieldObject;
                break;
            case 4:
                isCreator = (Boolean)fieldObject;
                break;
            case 5:
                status = (Integer) fieldObject;
                break;
            case 6:
                url = (String) fieldObject;
                break;
            case 7:
                conv = (ConvModel) fieldObject;
                break;
            case 8:
                type = (String) fieldObject;
                break;
            case 9:
                templateId = (Long)fieldObject;
                break;
            case 10:
                // Unchecked cast: only the Map itself is checked at runtime, so non-String keys or
                // values would surface only when they are read.
                extension = (Map<String, String>) fieldObject;
                break;
            case 11:
                manageable = (Integer)fieldObject;
                break;
            case 12:
                guideURL = (String) fieldObject;
                break;
            case 13:
                creatorId = (Long) fieldObject;
                break;
            case 14:
                creatorNick = (String) fieldObject;
                break;
            case 15:
                botUid = (Long) fieldObject;
                break;
            case 16:
                mobileGuideURL = (String) fieldObject;
                break;
            case 17:
                mobileSwitch = (Integer) fieldObject;
                break;
            case 18:
                targetURL = (String) fieldObject;
                break;
            case 19:
                function = (Integer) fieldObject;
                break;
            case 20:
                settingBotURL = (String) fieldObject;
                break;
            case 21:
                // Also unchecked: the list elements are checked only when they are read as
                // TopicModel.
                topicList = (List<TopicModel>)fieldObject;
                break;
            case 22:
                outgoingUrl = (String) fieldObject;
                break;
            case 23:
                botTemplateModel = (BotTemplateModel)fieldObject;
                break;
            case 24:
                outgoingToken = (String) fieldObject;
                break;
            case 25:
                directSettingBotURL = (String) fieldObject;
                break;
            case 26:
                linkUrl = (String)fieldObject;
            // Indices outside 1 to 26 are ignored.
            default:
        }
    }
}
