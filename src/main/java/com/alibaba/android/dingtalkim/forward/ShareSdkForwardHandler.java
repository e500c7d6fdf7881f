/*
 * Hands a single chosen conversation to a ShareDelegate and tells the delegate when the user backs
 * out. A null delegate makes the parameters count as invalid.
 */
package com.alibaba.android.dingtalkim.forward;

import com.alibaba.android.dingtalkbase.DingtalkBaseActivity;
import com.alibaba.android.dingtalkim.base.model.DingtalkConversation;
import com.alibaba.android.dingtalkim.models.ShareDelegate;

public class ShareSdkForwardHandler extends BaseForwardHandler {

    private ShareDelegate mShareDelegate;

    public ShareSdkForwardHandler(ShareDelegate shareDelegate) {
        mShareDelegate = shareDelegate;
    }

    @Override
    protected boolean paramInvalidate() {
        // A null delegate is reported as invalid here, before share2SingleConversationImpl calls
        // the delegate without a null check.
        return mShareDelegate == null;
    }

    @Override
    public boolean isSupportMultiple() {
        return false;
    }

    @Override
    public void onBackPressed(DingtalkBaseActivity activity){
        super.onBackPressed(activity);
        // Reports the cancel only when there is an activity, and only after the base back handling
        // has run.
        if(mShareDelegate != null && activity != null){
            mShareDelegate.onUserCancel();
        }
    }

    @Override
    protected void share2SingleConversationImpl(DingtalkBaseActivity activity, DingtalkConversation dingtalkConversation, String embeddedMessageText) {
        mShareDelegate.shareToConversation(dingtalkConversation.mConversation);
    }
}
