/*
 * Handles a pause/resume push for the SDK's own apps (cmd=28) by parsing the aps content and
 * walking its app list. Only entries with appId 1 are acted on. When their enable value differs
 * from the stored "mem_is_enable" flag, the flag is rewritten and RemoteControlHelper is obtained
 * and reset. The method ends by setting and returning successCode, even when parsing yields null
 * or an empty list.
 */
package com.obvivex.emmsdk.component.push.processor;

import android.content.Context;

import com.obvivex.emmsdk.base.model.PushApsModel;
import com.obvivex.emmsdk.base.model.PushModel;
import com.obvivex.emmsdk.component.net.response.info.AppInfo;

import unnamed.Logger8;
import unnamed.PushJsonUtil;
import unnamed.RemoteControlHelper;
import unnamed.SharedPreferenceManager;

public final class AppPauseProcessor extends BasePushProcessor {

    public AppPauseProcessor(Context context) {
        super(context);
    }

    @Override
    public final int handlePush(PushModel model) {
        Logger8.info(logTag, "MDM自有应用配置暂停/使用cmd=28");
        PushApsModel pushApsModel = PushJsonUtil.parseApsModel(model.getApsCnt());
        SharedPreferenceManager instance = SharedPreferenceManager.getInstance();
        // The preference singleton is initialised with this context before any read from it.
        instance.init(context);
        Logger8.info(logTag, "aps=" + pushApsModel);
        if (pushApsModel != null && pushApsModel.getAppList() != null && pushApsModel.getAppList().length > 0) {
            for (AppInfo app : pushApsModel.getAppList()) {
                switch (app.appId) {
                    case 1:
                        // A nonzero difference means the pushed value differs from the stored one.
                        // For example, stored 1 and pushed 0 gives 1, so the flag becomes 0. Equal
                        // values give 0 and nothing is changed.
                        if (instance.getInt("mem_is_enable") - app.enable != 0) {
                            // 与本地标记位不同才执行下列操作
                            instance.putInt("mem_is_enable", app.enable);
                            RemoteControlHelper.getInstance(context);
                            model.getFlownum();
                            int enable = app.enable;
                            RemoteControlHelper.reset();
                        }
                        break;
                    default:
                }
            }

        }
        resultCode = successCode;
        return resultCode;
    }
}
