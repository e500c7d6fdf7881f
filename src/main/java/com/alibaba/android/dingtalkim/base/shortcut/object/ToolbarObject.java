package com.alibaba.android.dingtalkim.base.shortcut.object;

import com.alibaba.android.dingtalkim.base.shortcut.models.ToolbarModel;

import java.io.Serializable;
import java.util.List;

import unnamed.NumberParser;

public class ToolbarObject implements Serializable {

    private static final long serialVersionUID = -5501269320737358433L;

    public List<ToolbarItemObject> mItems;

    public long mCacheExpiredMs;

    public long mVersion;

    public MiniAppVerObject mMiniAppVerObject;

    public boolean isDegrade;

    public static ToolbarObject fromIdl(ToolbarModel model) {
        if (model == null) {
            return null;
        }
        ToolbarObject object = new ToolbarObject();
        // mItems is null, not an empty list, when the model has no items.
        object.mItems = ToolbarItemObject.fromIdl(model.items);
        object.mCacheExpiredMs = NumberParser.parse(model.cacheExpiredMS);
        object.mVersion = NumberParser.parse(model.version);
        // Null when the model has no preload mini app.
        object.mMiniAppVerObject = MiniAppVerObject.fromIdl(model.preloadMiniapp);
        object.isDegrade = NumberParser.parse(model.isDegrade);
        return object;
    }
}
