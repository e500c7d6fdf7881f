/*
 * Handles the conversation-picker step of the emotion-sending page. Instead of sending anything
 * itself, it passes the emotion package id, its full description and the chosen conversation to an
 * injected ActivityLogicInjecter.
 */
package com.alibaba.android.dingtalkim.forward;

import android.content.Intent;
import android.os.Bundle;

import com.alibaba.android.dingtalkbase.DingtalkBaseActivity;
import com.alibaba.android.dingtalkbase.utils.ActivityLogicInjecter;
import com.alibaba.android.dingtalkim.base.model.DingtalkConversation;

/**
 * 用于发表情页面的选择会话逻辑
 */
public class EmotionConversationPickerHandler extends BaseForwardHandler {
    private String mPackageId;
    private String mPackageFullDesc;
    private ActivityLogicInjecter mDelegate;

    public EmotionConversationPickerHandler(String packageId, String packageFullDesc, ActivityLogicInjecter delegate) {
        this.mPackageId = packageId;
        this.mPackageFullDesc = packageFullDesc;
        this.mDelegate = delegate;
    }

    @Override
    protected boolean paramInvalidate() {
        // A missing delegate makes the input invalid, because share2SingleConversationImpl must
        // hand its work to it.
        return mDelegate == null || super.paramInvalidate();
    }

    @Override
    public boolean isSupportMultiple() {
        return false;
    }

    @Override
    protected void share2SingleConversationImpl(DingtalkBaseActivity activity, DingtalkConversation ccc, String title) {
        // Without an activity, the base class failure path is called with code 1001 and the
        // delegate is never invoked.
        if (activity == null) {
            onFail(1001, null);
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("intent_key_emotion_package_id", mPackageId);
        intent.putExtra("intent_key_emotion_package_full_desc", mPackageFullDesc);
        Bundle bundle = new Bundle();
        // The conversation goes into the Intent extras as a serialized value under the key
        // "conversation", next to the two package strings, for the delegate to read.
        bundle.putSerializable("conversation", ccc.mConversation);
        intent.putExtras(bundle);
        mDelegate.doLogic(activity, intent);
    }
}
