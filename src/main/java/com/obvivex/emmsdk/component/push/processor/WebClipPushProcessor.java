/*
 * Replaces the web clip apps tied to a push's flow number. Existing history and saved apps for
 * that flow number are deleted, a new history entry is added, the apps parsed from the push are
 * saved, and a change broadcast is sent. It always returns successCode, which is 1.
 */
package com.obvivex.emmsdk.component.push.processor;

import android.content.Context;
import android.content.Intent;

import com.obvivex.emmsdk.api.model.WebApp;
import com.obvivex.emmsdk.webapp.WebAppHelper;
import com.obvivex.emmsdk.base.model.PushModel;

import java.util.List;

import unnamed.PolicyUtil;

/**
 * WEB应用
 *
 */
public final class WebClipPushProcessor extends BasePushProcessor {

    /**
     * handlePush returns only successCode; failCode is never returned in this class.
     */
    protected final int successCode = 1;
    protected final int failCode = 0;
    private Context appContext;
    private WebAppHelper webClipManager;

    public WebClipPushProcessor(Context context) {
        super(context);

        this.appContext = context;
        webClipManager = new WebAppHelper(appContext);
    }

    @Override
    public final int handlePush(PushModel pushModel) {
        List<WebApp> newApps = WebAppHelper.parseApps(pushModel.getWebClipsContent());

        // 先删除旧的策略
        PolicyUtil.deleteWebClipHistory(context, pushModel.getFlownum());
        // Deleting by flow number before saving means apps re-sent under the same flow number
        // replace the earlier ones instead of being added a second time.
        webClipManager.deleteAppsByFlownum(pushModel.getFlownum());

        // 新增策略记录
        PolicyUtil.addWebClipsHistory(context, pushModel.getFlownum(), pushModel.getName(), "");

        // 实际插入新的数据
        webClipManager.saveApps(newApps, pushModel.getFlownum());
        //通知应用WEB应用信息变更
        Intent intent = new Intent("com.nq.mdm.broadcast.webclip.changed");
        context.sendBroadcast(intent);

        return successCode;
    }
}
