package com.alibaba.android.dingtalkim.base.shortcut.object;

import com.alibaba.android.dingtalkim.base.shortcut.models.MiniAppVerModel;

import java.io.Serializable;

public class MiniAppVerObject implements Serializable {
    public String appId;
    public String page;

    /**
     * A null model gives null, so ToolbarObject keeps a null preload field when the model has
     * none.
     */
    public static MiniAppVerObject fromIdl(MiniAppVerModel miniAppVerModel) {
        if (miniAppVerModel == null) {
            return null;
        }
        MiniAppVerObject miniApp = new MiniAppVerObject();
        miniApp.appId = miniAppVerModel.appId;
        miniApp.page = miniAppVerModel.page;
        return miniApp;
    }
}
