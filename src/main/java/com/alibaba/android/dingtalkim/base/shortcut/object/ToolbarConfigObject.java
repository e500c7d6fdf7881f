package com.alibaba.android.dingtalkim.base.shortcut.object;

import com.alibaba.android.dingtalkim.base.shortcut.models.ToolbarConfigDetail;
import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import unnamed.CollectionUtil;
import unnamed.NumberParser;

public class ToolbarConfigObject implements Serializable{
    /**
     * Keep this value unchanged so previously serialized instances still deserialize.
     */
    private static final long serialVersionUID = -6764916885169573891L;
    @JSONField(name = "itemId")
    public long mItemId;

    @JSONField(name = "iconFont")
    public String mIconFont;

    @JSONField(name = "iconColor")
    public String mIconColor;

    @JSONField(name = "iconBgColor")
    public String mIconBgColor;

    @JSONField(name = "title")
    public String mTitle;

    @JSONField(name = "syncVersion")
    public int mSyncVersion;

    @JSONField(name = "status")
    public int mStatus;

    @JSONField(name = "tooltip")
    public String mTooltip;
    public static ToolbarConfigObject fromIdl(ToolbarConfigDetail model) {
        if (model == null) {
            return null;
        }
        ToolbarConfigObject object = new ToolbarConfigObject();
        object.mItemId = NumberParser.parse(model.itemId);
        object.mIconFont = model.iconFont;
        object.mIconColor = model.iconColor;
        object.mIconBgColor = model.iconBgColor;
        object.mTitle = model.title;
        object.mSyncVersion = NumberParser.parse(model.syncVersion);
        object.mStatus = NumberParser.parse(model.status);
        object.mTooltip = model.tooltip;
        return object;
    }

    /**
     * Empty input gives null. Null entries are dropped, so the result may be shorter than the
     * input, and if every entry is null it is empty but not null.
     */
    public static List<ToolbarConfigObject> fromIdl(List<ToolbarConfigDetail> model) {
        if (CollectionUtil.isEmpty(model)) {
            return null;
        }
        // Presized to the input size, which is the most entries the list can hold.
        List<ToolbarConfigObject> items = new ArrayList<ToolbarConfigObject>(model.size());
        for (int i=0; i<model.size(); i++) {
            ToolbarConfigObject item = ToolbarConfigObject.fromIdl(model.get(i));
            if (item != null) {
                items.add(item);
            }
        }
        return items;
    }

}
