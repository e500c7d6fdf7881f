package com.alibaba.android.dingtalkim.base.shortcut.object;

import com.alibaba.android.dingtalkim.base.shortcut.models.ToolbarConfigDetailModel;
import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

import unnamed.NumberParser;

public class ToolbarConfigDetailObject implements Serializable {
    private static final long serialVersionUID = 8094012700184162195L;

    @JSONField(name = "configs")
    public List<ToolbarConfigObject> mConfigs;

    @JSONField(name = "errorMsg")
    public String mErrorMsg;

    @JSONField(name = "retCode")
    public int mRetCode;

    /**
     * Null gives null. mConfigs is null rather than empty when the model has no configs,
     * independent of mRetCode.
     */
    public static ToolbarConfigDetailObject fromIdl(ToolbarConfigDetailModel model) {
        if (model == null) {
            return null;
        }
        ToolbarConfigDetailObject object = new ToolbarConfigDetailObject();
        object.mConfigs = ToolbarConfigObject.fromIdl(model.configs);
        object.mErrorMsg = model.errorMsg;
        object.mRetCode = NumberParser.parse(model.retCode);
        return object;
    }
}
