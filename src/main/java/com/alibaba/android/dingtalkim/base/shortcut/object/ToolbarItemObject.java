package com.alibaba.android.dingtalkim.base.shortcut.object;

import com.alibaba.android.dingtalkim.base.shortcut.models.ToolbarItemModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import unnamed.CollectionUtil;
import unnamed.NumberParser;

/**
 * Unlike the config objects, these fields carry no JSONField names, so JSON keys follow the field
 * names, some with the m prefix and some without.
 */
public class ToolbarItemObject implements Serializable {

    /**
     * Keep this value unchanged so previously serialized instances still deserialize.
     */
    private static final long serialVersionUID = 8723505150589692090L;

    public String mIconMediaId;

    public String mTitle;

    public String mActionUrl;

    public String mIconFont;

    public String mIconColor;

    public String mIconBgColor;

    public String mContext;

    public long mItemId;

    public String redDotKey;

    public long pluginId;

    public String extUrl;

    public String tipsKey;

    public String tipsText;

    public static ToolbarItemObject fromIdl(ToolbarItemModel model) {
        if (model == null) {
            return null;
        }
        ToolbarItemObject object = new ToolbarItemObject();
        object.mIconMediaId = model.iconMediaId;
        object.mTitle = model.title;
        object.mActionUrl = model.actionUrl;
        object.mIconFont = model.iconFont;
        object.mIconColor = model.iconColor;
        object.mIconBgColor = model.iconBgColor;
        object.mContext = model.context;
        object.mItemId = NumberParser.parse(model.itemId);
        object.redDotKey = model.redDotKey;
        object.pluginId = NumberParser.parse(model.pluginId);
        object.extUrl = model.extUrl;
        object.tipsKey = model.tipsKey;
        object.tipsText = model.tipsText;
        return object;
    }

    /**
     * Returns null for empty input. Null entries are skipped, so an all-null list yields an empty,
     * non-null list.
     */
    public static List<ToolbarItemObject> fromIdl(List<ToolbarItemModel> model) {
        if (CollectionUtil.isEmpty(model)) {
            return null;
        }
        List<ToolbarItemObject> items = new ArrayList<ToolbarItemObject>(model.size());
        for (int i = 0; i < model.size(); i++) {
            ToolbarItemObject item = ToolbarItemObject.fromIdl(model.get(i));
            if (item != null) {
                items.add(item);
            }
        }
        return items;
    }
}
