/*
 * Converts server OwnnessBriefModel records into serializable client objects, either one at a time
 * through fromIdl or as a list through fromIdls, which runs fromIdl on each element. Neither
 * conversion sets showType, so it stays SHOW_TYPE_CONTENT until a caller changes it.
 */
package com.alibaba.android.dingtalk.userbase.model.ownness;

import com.alibaba.android.dingtalk.userbase.idl.ownness.OwnnessBriefModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import unnamed.NumberParser;

public class OwnnessBriefObject implements Serializable {
    private static final long serialVersionUID = 791555126628402142L;
    public static final int SHOW_TYPE_CONTENT = 0;
    public static final int SHOW_TYPE_NONE = 1;
    public static final int SHOW_TYPE_ADD = 2;

    public int type;
    public String uniqueKey;
    public String icon;
    public String status;
    public String emojiKey;
    //用来控制显示方式，默认值为：SHOW_TYPE_CONTENT，总共3种：
    //1.SHOW_TYPE_CONTENT：item显示icon、status
    //2.SHOW_TYPE_NONE：不显示
    //3.SHOW_TYPE_ADD：仅显示“添加状态文案”
    public int showType = SHOW_TYPE_CONTENT;

    /**
     * Returns null for a null model; the boxed type is unboxed through NumberParser.unboxInt, and
     * the string fields are assigned directly.
     */
    public static OwnnessBriefObject fromIdl(OwnnessBriefModel o) {
        OwnnessBriefObject ownnessInfo = null;
        if (o != null) {
            ownnessInfo = new OwnnessBriefObject();
            ownnessInfo.type = NumberParser.unboxInt(o.type);
            ownnessInfo.uniqueKey = o.uniqueKey;
            ownnessInfo.icon = o.icon;
            ownnessInfo.status = o.status;
            ownnessInfo.emojiKey = o.emojiKey;
        }
        return ownnessInfo;
    }

    public static List<OwnnessBriefObject> fromIdls(List<OwnnessBriefModel> models) {
        List<OwnnessBriefObject> objectList = null;
        // A null or empty input gives a new empty list rather than null, so callers can iterate
        // the result without checking.
        if (models == null || models.size() == 0) {
            objectList = new ArrayList<>(0);
        } else {
            objectList = new ArrayList<>();
            for (OwnnessBriefModel model : models) {
                OwnnessBriefObject object = fromIdl(model);
                // fromIdl returns null for null elements, and those are dropped, so [a, null, b]
                // yields two objects.
                if (object != null) {
                    objectList.add(object);
                }
            }
        }
        return objectList;
    }
}
