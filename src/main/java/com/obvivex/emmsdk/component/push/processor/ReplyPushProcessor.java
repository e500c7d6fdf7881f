/*
 * Sends request 3333, carrying the flow result for the push's flow number, through
 * AccountRequestProcessor and acts on the reply. Each JSON string in the reply's push content list
 * is fed back into PushCommandManager.analyzeJson, and any next action info is run by
 * ExecOperatorOrder. resultCode becomes 1 only when the reply has a non-null push content list,
 * even an empty one.
 */
package com.obvivex.emmsdk.component.push.processor;

import android.content.Context;

import com.obvivex.emmsdk.base.model.PushModel;
import com.obvivex.emmsdk.component.net.AccountRequestProcessor;
import com.obvivex.emmsdk.component.net.response.info.ReplyInfo;

import unnamed.ExecOperatorOrder;
import unnamed.Logger8;
import unnamed.PushCommandManager;

/**
 * 回复操作结果
 *
 */
public final class ReplyPushProcessor extends BasePushProcessor {

    public ReplyPushProcessor(Context context) {
        super(context);
    }

    @Override
    public final int handlePush(PushModel pushModel) {
        AccountRequestProcessor requestProcessor = new AccountRequestProcessor(context);
        ReplyInfo replyInfo = requestProcessor.sendRequest(3333, buildFlowResult(pushModel.getFlownum()));

        if (replyInfo != null) {
            if (replyInfo.pushContentList != null) {
                Logger8.info(logTag, "实际push内容:" + replyInfo.pushContentList);
                for (String pushJson : replyInfo.pushContentList) {
                    //自维护的处理
                    PushCommandManager.getInstance(context).analyzeJson(pushJson);
                }
                resultCode = 1;
            }
            //下一次动作
            if (replyInfo.nextActionInfo != null) {
                // This runs independently of the content list, so a reply carrying only next
                // action info still triggers it but leaves resultCode unchanged.
                ExecOperatorOrder.execute(context, replyInfo.nextActionInfo);
            }
        }

        return resultCode;
    }
}
