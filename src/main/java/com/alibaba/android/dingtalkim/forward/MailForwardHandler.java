/*
 * Shares a mail, identified by account name and server id, into one chat conversation through
 * MailInterface.checkSendMailAndChat. The listener closes the current page on success and reports
 * an error on failure. A volatile destroy flag, set in onDestroy, silences both outcomes once the
 * handler has been torn down.
 */
package com.alibaba.android.dingtalkim.forward;

import android.text.TextUtils;

import com.alibaba.android.dingtalkbase.DingtalkBaseActivity;
import com.alibaba.android.dingtalkim.base.model.DingtalkConversation;
import com.alibaba.dingtalk.cmailbase.mail.MailInterface;

import unnamed.DataListener2;

public class MailForwardHandler extends BaseForwardHandler {
    private String mMailAccountName;
    private String mMailServerId;
    /**
     * Written on destroy and read from listener callbacks, which may run on another thread.
     * volatile makes the write visible to those reads.
     */
    private volatile boolean mDestroy;

    public MailForwardHandler(String mailAccountName, String mailServerId) {
        mMailAccountName = mailAccountName;
        mMailServerId = mailServerId;
    }

    @Override
    protected boolean paramInvalidate() {
        // Both identifiers must be non-empty before the base class checks run.
        return TextUtils.isEmpty(mMailAccountName) || TextUtils.isEmpty(mMailServerId) || super.paramInvalidate();
    }

    @Override
    public boolean isSupportMultiple() {
        return false;
    }

    @Override
    protected void share2SingleConversationImpl(final DingtalkBaseActivity activity, final DingtalkConversation ccc, final String title) {
        // The base class path always passes showConfirm as false.
        share2SingleConversationImpl(activity, ccc, title, false);
    }

    public void share2SingleConversationImpl(final DingtalkBaseActivity activity, final DingtalkConversation ccc, final String title, final boolean showConfirm) {
        final DataListener2<Void> listener = new DataListener2() {
            @Override
            public void onDataReceived(Object o) {
                finishPage((Void) o);
            }

            @Override
            public void onProgress(Object o, int i) {

            }

            @Override
            public void onException(String errorCode, String reason) {
                // After onDestroy, errors are dropped, so no failure is reported to a torn-down
                // handler.
                if (!mDestroy) {
                    onFail(errorCode, null);
                }
            }

            // Closes the current page only while the handler is not destroyed. The Void result is
            // ignored.
            public void finishPage(Void bool) {
                if (!mDestroy) {
                    MailForwardHandler.this.finishCurrentPage();
                }
            }
        };

        MailInterface.getInterfaceImpl().checkSendMailAndChat(activity, mMailAccountName, mMailServerId, ccc.mConversation, showConfirm, listener);
    }

    @Override
    public void onDestroy() {
        mDestroy = true;
    }
}
