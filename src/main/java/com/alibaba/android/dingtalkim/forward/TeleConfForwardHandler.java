/*
 * Shares an existing conference, identified by mConfId, into one chosen conversation through
 * TelConfInterface, but only when the action is "conf_action_share"; the activity is then finished
 * if it is still valid.
 */
package com.alibaba.android.dingtalkim.forward;

import android.text.TextUtils;

import com.alibaba.android.dingtalkbase.DingtalkBaseActivity;
import com.alibaba.android.dingtalkim.base.model.DingtalkConversation;
import com.alibaba.dingtalk.telebase.TelConfInterface;

import unnamed.ToastUtils5;
import unnamed.TraceLogger2;

/**
 * 群组电话会议
 */
public class TeleConfForwardHandler extends BaseForwardHandler {
    private static final long serialVersionUID = 5270703567856553555L;
    private static final String TAG = "TeleConfForwardHandler";
    private String mConfId;
    private String mConfAction;

    public TeleConfForwardHandler(String confId, String confAction) {
        mConfId = confId;
        mConfAction = confAction;
    }

    @Override
    public boolean isSupportMultiple() {
        return false;
    }

    @Override
    protected void share2SingleConversationImpl(DingtalkBaseActivity activity, DingtalkConversation dingtalkConversation, String appendInfo) {
        // Logs and returns without any user-facing toast.
        if(dingtalkConversation == null || dingtalkConversation.mConversation == null || TextUtils.isEmpty(mConfId)){
            TraceLogger2.logError("im", TAG, "share2SingleConversation failed, param error!");
            return;
        }
        // Any other action value does nothing and leaves the activity open.
        if("conf_action_share".equals(mConfAction)){
            TelConfInterface.getInterfaceImpl().shareConfToConversation(mConfId, dingtalkConversation.mConversation);
            // Finishes only a valid activity; the share call above has already been made either
            // way.
            if(ToastUtils5.isActivityValid(activity)){
                activity.finish();
            }
        }
    }
}
