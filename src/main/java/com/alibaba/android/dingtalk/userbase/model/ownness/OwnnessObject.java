/*
 * Maps a user status between the server UserOwnnessModel and a serializable client object in both
 * directions. fromIdl unboxes the numeric fields, turns the autoReply int into a boolean, parses
 * the extension JSON into OwnnessExtObject and sorts its durationConfig. toIdl reverses these
 * steps: zero times become null and ext is written back as JSON. fromIdls applies fromIdl across a
 * list and skips null results, and hasDuration reports which status types carry a duration.
 */
package com.alibaba.android.dingtalk.userbase.model.ownness;

import com.alibaba.android.dingtalk.userbase.idl.ownness.UserOwnnessModel;
import com.alibaba.fastjson.JSON;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import unnamed.AutoReplyItem;
import unnamed.CollectionUtils5;
import unnamed.NumberParser;

public class OwnnessObject implements Serializable {
    private static final long serialVersionUID = -5131479224151793349L;

    public static final int TYPE_ON_VACATION = 1;             //休假状态
    public static final int TYPE_IN_SICKNESS = 2;             //生病状态
    public static final int TYPE_ON_BUSINESS = 3;             //出差中状态
    public static final int TYPE_IN_MEETING  = 4;             //会议中状态
    public static final int TYPE_IN_FOCUS    = 5;             //专注时间状态
    public static final int TYPE_USER_CUSTOM = 6;             //自定义状态

    public String uniqueKey;
    public int type;
    public String icon;
    public String status;
    public long startTime;
    public long endTime;
    public boolean autoReply;
    public List<AutoReplyItem> replyTextList;
    public OwnnessExtObject ext;           // 数据为 json
    public int bizUpdate;                  //是否被biz更新的状态
    public String emojiKey;                //emoji key

    /**
     * Returns null for a null model; every other model yields a new object.
     */
    public static OwnnessObject fromIdl(UserOwnnessModel ownness) {
        OwnnessObject object = null;
        if (ownness != null) {
            object = new OwnnessObject();
            object.uniqueKey = ownness.uniqueKey;
            object.type = NumberParser.unboxInt(ownness.type);
            object.icon = ownness.icon;
            object.status = ownness.status;
            object.startTime = NumberParser.unboxLong(ownness.startTime);
            object.endTime = NumberParser.unboxLong(ownness.endTime);
            // Any nonzero value counts as true, and toIdl writes back only 1 or 0, so a stored 2
            // comes back as 1.
            object.autoReply = NumberParser.unboxInt(ownness.autoReply) != 0;
            object.bizUpdate = NumberParser.unboxInt(ownness.bizUpdate);
            object.replyTextList = AutoReplyItem.fromModels(ownness.replyTextList);
            object.ext = JSON.parseObject(ownness.extension, OwnnessExtObject.class);
            // Sorts the list ascending in place, so [60, 15, 30] becomes [15, 30, 60]; this is
            // skipped when ext is null or the list is empty.
            if(object.ext!=null && !CollectionUtils5.isEmpty(object.ext.durationConfig)){
                Collections.sort(object.ext.durationConfig);
            }
            object.emojiKey = ownness.emojiKey;
        }
        return object;
    }

    /**
     * Inverse of fromIdl; returns null for null input.
     */
    public static UserOwnnessModel toIdl(OwnnessObject ownness) {
        UserOwnnessModel model = null;
        if (ownness != null) {
            model = new UserOwnnessModel();
            model.uniqueKey = ownness.uniqueKey;
            model.type = ownness.type;
            model.icon = ownness.icon;
            model.status = ownness.status;
            // A zero time is treated as unset and sent as null, while any other value, such as 1,
            // is sent unchanged.
            model.startTime = ownness.startTime == 0 ? null : ownness.startTime;
            model.endTime = ownness.endTime == 0 ? null : ownness.endTime;
            model.autoReply = ownness.autoReply ? 1 : 0;
            model.bizUpdate = ownness.bizUpdate;
            model.replyTextList = AutoReplyItem.toModels(ownness.replyTextList);
            // When ext is null, extension is left unassigned instead of being serialized.
            if(ownness.ext!=null) {
                model.extension = JSON.toJSONString(ownness.ext);
            }

            model.emojiKey = ownness.emojiKey;
        }
        return model;
    }

    public static List<OwnnessObject> fromIdls(List<UserOwnnessModel> userOwnnessModels) {
        List<OwnnessObject> objectList = null;
        // Both branches build a fresh mutable list, so a null or empty input gives an empty list,
        // never null.
        if (userOwnnessModels == null || userOwnnessModels.size() == 0) {
            objectList = new ArrayList<>();
        } else {
            objectList = new ArrayList<>();
            for (UserOwnnessModel model : userOwnnessModels) {
                OwnnessObject object = fromIdl(model);
                // Null input elements produce null from fromIdl and are left out of the result.
                if (object != null) {
                    objectList.add(object);
                }
            }
        }
        return objectList;
    }

    /**
     * True only for TYPE_IN_MEETING (4) and TYPE_IN_FOCUS (5); any other type, such as vacation
     * (1), returns false.
     */
    public boolean hasDuration(){
        return type == TYPE_IN_MEETING || type == TYPE_IN_FOCUS;
    }
}
