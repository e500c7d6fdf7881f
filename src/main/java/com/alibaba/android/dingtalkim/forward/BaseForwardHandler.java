/*
 * Forwards messages to one or many recipients and reports the result with toasts and a completion
 * broadcast. `handleMultiShare` runs a realm share check, then posts `handle` to the main thread.
 * `handle` runs the permission pre-check and then either shows the batch forward dialog or calls
 * `share2Conversations`. That method resets the shared counter and size, then either passes the
 * whole list to `send2ConversationsImpl(list)` or resolves a `Conversation` for each recipient and
 * passes it to `send2ConversationsImpl(conversation)`. Failure paths here call `checkComplete`
 * themselves; the success path leaves that to the subclass override, and the call that brings the
 * counter to `mSize` posts the final toast, broadcast and `onShareComplete`.
 */
package com.alibaba.android.dingtalkim.forward;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.dingtalk.userbase.model.UserIdentityObject;
import com.alibaba.android.dingtalk.userbase.model.UserProfileObject;
import com.alibaba.android.dingtalkbase.DingtalkBaseActivity;
import com.alibaba.android.dingtalkim.base.model.DingtalkConversation;
import com.alibaba.android.dingtalkim.base.model.MessageRecipientDataObject;
import com.alibaba.android.dingtalkim.imtools.ConversationTools;
import com.alibaba.dingtalk.cspacebase.space.SpaceInterface;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.ConversationService;
import com.alibaba.wukong.im.IMEngine;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.jetbrains.annotations.NotNull;

import unnamed.ArtifactLocator;
import unnamed.AppResources11;
import unnamed.ChatMessageSender;
import unnamed.ConversationUtils;
import unnamed.DataListener2;
import unnamed.DingtalkBase;
import unnamed.ForwardDialogHelper;
import unnamed.MainHandler2;
import unnamed.PermissionState;
import unnamed.RealmShareChecker;
import unnamed.SelectedMessagesCache;
import unnamed.ToastUtils5;

/**
 * Subclasses must supply `isSupportMultiple` and `share2SingleConversationImpl`; every other hook
 * has an empty or fixed default body here.
 */
public abstract class BaseForwardHandler implements Serializable {
    private static final long serialVersionUID = 2509973170477244746L;
    private static final String GROUP_MULTI_FORWARD = "group_multi_forward";
    /**
     * Stays null unless `setMsgForwardStatistics` is called, so users of this field check it for
     * null.
     */
    protected MsgForwardStatistics mMsgForwardStatistics;
    /**
     * Counts finished recipients in one batch. It is created in `share2Conversations`, and
     * `checkComplete` dereferences it, so `checkComplete` needs a prior `share2Conversations`
     * call.
     */
    protected AtomicInteger mAtomicInteger;
    /**
     * Counts every list entry, including null ones, because each entry is expected to end in
     * exactly one `checkComplete` call.
     */
    protected int mSize;
    /**
     * Set by `share2Conversations`. `handle` passes the value this field holds at that moment, not
     * a new one.
     */
    protected String mAppendText;
    /**
     * Overwritten for each contact recipient, so after a loop it holds the last contact handled.
     */
    protected UserIdentityObject mUserIdentityObject;
    /**
     * Key into `SelectedMessagesCache`; only a value above 0 turns on the cross-org file check in
     * `preCheckPermissionBeforeForward`.
     */
    protected long mForwardTimeStamp;
    private RealmContext mRealmContext = new RealmContext();

    /**
     * `handle` is reached only through the Runnable given to the realm check. It is posted to the
     * main thread, where its dialogs and toasts run.
     */
    public void handleMultiShare(final DingtalkBaseActivity activity, final ArrayList<MessageRecipientDataObject> data) {
        RealmShareChecker.runRealmShareCheckFromContextData(activity, getShareType(), getRealContext(), data, new Runnable() {
            @Override
            public void run() {
                MainHandler2.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        BaseForwardHandler.this.handle(activity, data);
                    }
                });
            }
        });
    }

    /**
     * Outcomes once the permission result arrives: null shows a generic error toast, not permitted
     * shows the result's token, and permitted shows the batch dialog or shares directly. All
     * outcomes are dropped if the activity is no longer alive.
     */
    public void handle(final DingtalkBaseActivity activity, final ArrayList<MessageRecipientDataObject> data) {
        preCheckPermissionBeforeForward(activity, data, new DataListener2() {

            @Override
            public void onDataReceived(Object data) {
                checkPermission((PermissionState) data);
            }

            public void checkPermission(PermissionState permissionCheckResult) {
                if (ToastUtils5.isActivityAlive(activity)) {
                    if (permissionCheckResult == null) {
                        ToastUtils5.showToast(AppResources11.StringIds.dt_im_forward_permission_check_error_none_result);
                    } else if (!permissionCheckResult.getPermitted()) {
                        ToastUtils5.showToast(permissionCheckResult.getToken());
                    } else if (needShowBatchForwardTipsDialog()) {
                        ForwardDialogHelper.showForwardDialog(activity, data, mAppendText, BaseForwardHandler.this);
                    } else {
                        BaseForwardHandler.this.share2Conversations(activity, data, mAppendText);
                    }
                }
            }


            @Override
            public void onProgress(Object id, int progress) {
            }

            // An error from the pre-check only shows a toast; nothing is shared and no counter is
            // touched.
            @Override
            public void onException(String errorCode, String reason) {
                if (ToastUtils5.isActivityAlive(activity)) {
                    ToastUtils5.showToast(errorCode, reason);
                }
            }
        });


    }

    public void setMsgForwardStatistics(MsgForwardStatistics msgForwardStatistics) {
        mMsgForwardStatistics = msgForwardStatistics;
    }

    public void setForwardTimeStamp(long forwardTimeStamp) {
        mForwardTimeStamp = forwardTimeStamp;
    }

    public abstract boolean isSupportMultiple();

    /**
     * A null or empty list fails with 1003 and a `paramInvalidate` veto fails with 1001, both
     * before any state changes. Otherwise the counter, size and append text are reset for this
     * batch.
     */
    public void share2Conversations(final DingtalkBaseActivity activity, final List<MessageRecipientDataObject> list, String appendInfo) {
        if (list != null && !list.isEmpty()) {

            if (paramInvalidate()) {
                onFail(1001);
            } else {
                mAtomicInteger = new AtomicInteger(0);
                mSize = list.size();
                mAppendText = appendInfo;
                // On the together path no `checkComplete` call is made here; the list override
                // handles completion itself.
                if (dealWithTogether()) {
                    send2ConversationsImpl(activity, list);
                } else {
                    for (MessageRecipientDataObject messageRecipientDataObject : list) {
                        if (messageRecipientDataObject != null) {
                            forward2Recipient(activity, messageRecipientDataObject);

                        } else {
                            // A null entry counts as a failed recipient so the counter can still
                            // reach `mSize`. Example: with 3 entries and one null, the null adds 1
                            // and the other two must bring the count to 3.
                            checkComplete(activity, false);
                        }
                    }
                }
            }
        } else {
            onFail(1003);
        }
    }

    /**
     * Tells listeners through the application-scoped `LocalBroadcastManager` that the
     * multi-forward finished.
     */
    protected void finishCurrentPage() {
        LocalBroadcastManager.getInstance(DingtalkBase.getInstance().getApplication()).
                sendBroadcast(new Intent("action_message_multi_forward_completed"));
    }

    /**
     * Picks a route by type and payload. A contact with a `UserIdentityObject` gets a new chat
     * conversation created for it. A group with a `DingtalkConversation` uses the loaded
     * conversation, or else fetches it by cid. Any other combination fails with 1003 and is
     * counted as done.
     */
    private void forward2Recipient(final DingtalkBaseActivity activity, MessageRecipientDataObject messageRecipientDataObject) {
        if (messageRecipientDataObject.getType() == MessageRecipientDataObject.MessageDataType.CONTACT &&
                messageRecipientDataObject.getData() instanceof UserIdentityObject) {
            mUserIdentityObject = (UserIdentityObject) messageRecipientDataObject.getData();
            // Creation is asynchronous; success continues in `send2Conversation`, and an error
            // reports and counts the recipient.
            createChatConversation(mUserIdentityObject, new Callback() {
                @Override
                public void onProgress(Object data, int progress) {
                    onConversationProgress((Conversation) data, progress);
                }

                @Override
                public void onSuccess(Object data) {
                    onConversation((Conversation) data);
                }

                public void onConversation(Conversation conversation) {
                    BaseForwardHandler.this.send2Conversation(activity, conversation);
                }

                @Override
                public void onException(String code, String reason) {
                    onFail(code, reason);
                    BaseForwardHandler.this.checkComplete(activity, false);
                }

                public void onConversationProgress(Conversation conversation, int progress) {
                }
            });
        } else if (messageRecipientDataObject.getType() == MessageRecipientDataObject.MessageDataType.GROUP_CONVERSATION &&
                messageRecipientDataObject.getData() instanceof DingtalkConversation) {
            final DingtalkConversation item = (DingtalkConversation) messageRecipientDataObject.getData();
            // An already loaded conversation is used directly; only the map-backed form needs the
            // cid lookup and service fetch.
            if (item.mConversation != null) {
                send2Conversation(activity, item.mConversation);
            } else if (item.mConversationMap != null) {
                String cid = ConversationUtils.getCidOfDisplay(item);
                if (TextUtils.isEmpty(cid)) {
                    onFail(1003);
                    checkComplete(activity, false);
                } else {
                    // Async fetch by cid. A null result or an exception is reported and counted,
                    // so the batch still completes.
                    IMEngine.getIMService(ConversationService.class).getConversation(new Callback() {
                        @Override
                        public void onProgress(Object data, int progress) {
                            onConversationProgress((Conversation) data, progress);
                        }

                        @Override
                        public void onSuccess(Object data) {
                            onConversation((Conversation) data);
                        }

                        public void onConversation(Conversation conversation) {
                            if (conversation != null) {
                                BaseForwardHandler.this.send2Conversation(activity, conversation);
                            } else {
                                onFail(1003);
                                checkComplete(activity, false);
                            }
                        }

                        @Override
                        public void onException(String code, String reason) {
                            onFail(code, reason);
                            checkComplete(activity, false);
                        }


                        public void onConversationProgress(Conversation conversation, int progress) {
                        }
                    }, cid);
                }

            } else {
                onFail(1003);
                checkComplete(activity, false);
            }

        } else {
            onFail(1003);
            checkComplete(activity, false);
        }

    }

    /**
     * Defaults to also broadcasting that the page is finished.
     */
    protected synchronized void checkComplete(final DingtalkBaseActivity activity, final boolean showSuccessToast) {
        checkComplete(activity, showSuccessToast, true);
    }

    /**
     * Synchronized and atomic, so only the call whose increment equals `mSize` posts the finishing
     * work. Example: with `mSize` 2, the first call gets 1 and returns, and the second gets 2 and
     * posts. Any further calls get 3 or more and do nothing.
     */
    protected synchronized void checkComplete(final DingtalkBaseActivity activity, final boolean showSuccessToast, final boolean finishCurrentPage) {
        int count = mAtomicInteger.incrementAndGet();
        if (count == mSize) {
            MainHandler2.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    if (showSuccessToast) {
                        ToastUtils5.showToast(DingtalkBase.getInstance().getApplication().getString(AppResources11.StringIds.send_success));
                    }
                    if (finishCurrentPage) {
                        finishCurrentPage();
                    }
                    onShareComplete(activity);
                }
            });
        }
    }

    /**
     * Runs on the main thread after the last recipient is counted; empty by default.
     */
    protected void onShareComplete(DingtalkBaseActivity activity) {

    }

    private void send2Conversation(DingtalkBaseActivity activity, Conversation conversation) {
        send2ConversationsImpl(activity, conversation);
    }

    /**
     * Per-conversation send hook, empty here. An override must end each recipient with
     * `checkComplete`, or the batch never completes.
     */
    protected void send2ConversationsImpl(final DingtalkBaseActivity activity, Conversation conversation) {

    }

    /**
     * Returning true stops `share2Conversations` and `share2SingleConversation` with error 1001
     * before anything is sent.
     */
    protected boolean paramInvalidate() {
        return false;
    }

    protected String getForwardTipInfo() {
        return null;
    }

    /**
     * A null view is ignored, so overrides of `fillForwardTipImpl` always get a non-null view.
     */
    public final void fillForwardTip(TextView tipTextView) {
        if (tipTextView != null) {
            fillForwardTipImpl(tipTextView);
        }
    }

    /**
     * With the default `getForwardTipInfo` returning null, the tip view is hidden.
     */
    protected void fillForwardTipImpl(TextView tipTextView) {
        String tip = getForwardTipInfo();
        if (TextUtils.isEmpty(tip)) {
            tipTextView.setVisibility(View.GONE);
        } else {
            tipTextView.setVisibility(View.VISIBLE);
            tipTextView.setText(tip);
        }
    }

    /**
     * Receives the whole list only when `dealWithTogether` returns true; empty here.
     */
    protected void send2ConversationsImpl(final DingtalkBaseActivity activity, List<MessageRecipientDataObject> list) {

    }

    public void resetAppendHint(EditText editText) {

    }

    /**
     * Forwards each callback to the delegate and drops it when the delegate is null.
     */
    public static class CallbackWrapper<T> implements Callback<T> {

        private Callback<T> delegate;

        public CallbackWrapper(Callback<T> delegate) {
            this.delegate = delegate;
        }

        @Override
        public void onSuccess(T t) {
            if (delegate != null) {
                delegate.onSuccess(t);
            }
        }

        @Override
        public void onException(String s, String s1) {
            if (delegate != null) {
                delegate.onException(s, s1);
            }
        }

        @Override
        public void onProgress(T t, int i) {
            if (delegate != null) {
                delegate.onProgress(t, i);
            }
        }
    }

    /**
     * Sends the batch's append text, if any.
     */
    protected final void sendText(ChatMessageSender sender) {
        sendText(sender, mAppendText);
    }

    /**
     * Sends nothing when the text is empty or no sender exists. This pairs with `getTextSender`,
     * which returns null when there is no append text.
     */
    protected final void sendText(ChatMessageSender sender, String text) {
        if (!TextUtils.isEmpty(text) && sender != null) {
            sender.sendTextPlain(text, (Map) null);
        }
    }

    public void onBackPressed(DingtalkBaseActivity activity) {

    }

    public void onDestroy() {
    }


    /**
     * Does nothing when the callback is null. Otherwise it builds a single-user profile from the
     * identity's uid, display name and media id, then derives the icon string from it. The nick,
     * icon and uid are then passed to `createConversation` through a `CallbackWrapper`.
     */
    private void createChatConversation(UserIdentityObject userIdentityObject, Callback<Conversation> callback) {
        if (callback != null) {
            UserProfileObject userCore = new UserProfileObject();
            userCore.uid = userIdentityObject.uid;
            userCore.nick = userIdentityObject.displayName;
            userCore.avatarMediaId = userIdentityObject.mediaId;
            List<UserProfileObject> contacts = new ArrayList<>(1);
            contacts.add(userCore);
            String icon = ConversationTools.getInstance().buildIconString(contacts, false);
            IMEngine.getIMService(ConversationService.class).createConversation(
                    new BaseForwardHandler.CallbackWrapper(callback),
                    userCore.nick,
                    icon,
                    null,
                    1,
                    userCore.uid);
        }
    }


    /**
     * Needs both the wrapper and its loaded `mConversation`, otherwise it fails with 1003. The
     * subclass step runs only through the Runnable handed to the realm check.
     */
    public void share2SingleConversation(final DingtalkBaseActivity activity, final DingtalkConversation conversation, final String title) {
        if (conversation != null && conversation.mConversation != null) {
            if (paramInvalidate()) {
                onFail(1001);
            } else {
                RealmShareChecker.runRealmShareCheckFromContext(activity, getShareType(), getRealContext(), conversation.mConversation, new Runnable() {
                    @Override
                    public void run() {
                        share2SingleConversationImpl(activity, conversation, title);
                    }
                });

            }
        } else {
            onFail(1003);
        }
    }

    protected abstract void share2SingleConversationImpl(DingtalkBaseActivity activity, DingtalkConversation conversation, String title);

    /**
     * Returns null when there is no append text or no conversation, which `sendText` then skips.
     */
    protected ChatMessageSender getTextSender(Conversation conversation) {
        ChatMessageSender msgBaseSender =
                !TextUtils.isEmpty(mAppendText) && conversation != null ? new ChatMessageSender(conversation) : null;
        return msgBaseSender;
    }

    /**
     * Threads come from the named group with an argument of 1.
     */
    protected com.alibaba.doraemon.threadpool.Thread getFromSingleThreadPool() {
        return ToastUtils5.newThread(GROUP_MULTI_FORWARD, 1);
    }

    protected void onFail(final int errorCode) {
        onFail(errorCode, null);
    }

    /**
     * Error 1001 maps to the invalid-parameter toast and 1003 to the invalid-target toast. Any
     * other code is shown as its number with the message, always on the main thread.
     */
    protected void onFail(final int errorCode, final String msg) {
        MainHandler2.getInstance().post(new Runnable() {
            @Override
            public void run() {
                if (errorCode == 1001) {
                    ToastUtils5.showToast(AppResources11.StringIds.dt_im_trans_to_multiple_error_param_invalid);
                } else if (errorCode == 1003) {
                    ToastUtils5.showToast(AppResources11.StringIds.dt_im_trans_to_multiple_error_target_invalid);
                } else {
                    ToastUtils5.showToast(String.valueOf(errorCode), msg);
                }
            }
        });
    }

    /**
     * An empty code shows the message, or the generic send-failure text when the message is empty
     * too; otherwise the code and message are shown together.
     */
    protected void onFail(final String errorCode, final String msg) {
        MainHandler2.getInstance().post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(errorCode)) {
                    ToastUtils5.showToast(TextUtils.isEmpty(msg) ? DingtalkBase.getInstance().getApplication().getString(AppResources11.StringIds.send_fail) : msg);
                } else {
                    ToastUtils5.showToast(errorCode, msg);
                }
            }
        });
    }

    protected void showSucceedToast() {
        MainHandler2.getInstance().post(new Runnable() {
            @Override
            public void run() {
                ToastUtils5.showToast(DingtalkBase.getInstance().getApplication().getString(AppResources11.StringIds.send_success));
            }
        });
    }

    /**
     * False by default, so each recipient is resolved and sent one by one.
     */
    protected boolean dealWithTogether() {

        return false;
    }


    /**
     * When an activity is given, the listener is wrapped through `ArtifactLocator` with that
     * activity. Without a positive forward timestamp, the check is skipped and a permitted result
     * is delivered at once on the calling thread.
     */
    protected void preCheckPermissionBeforeForward(DingtalkBaseActivity activity,
                                                   List<MessageRecipientDataObject> receivers,
                                                   DataListener2<PermissionState> listener) {
        if (activity != null) {
            listener = ArtifactLocator.newCallback(
                    listener,
                    DataListener2.class,
                    activity);
        }
        if (mForwardTimeStamp > 0) {
            SpaceInterface.getInterfaceImpl().checkSpaceFilesForwardCrossOrgSupport(activity,
                    SelectedMessagesCache.getInstance().getMessages(mForwardTimeStamp), receivers, listener);
        } else {
            PermissionState result = new PermissionState();
            result.setPermitted(true);
            listener.onDataReceived(result);
        }
    }

    /**
     * True by default, so `handle` shows the batch tip dialog before sharing.
     */
    protected boolean needShowBatchForwardTipsDialog() {
        return true;
    }

    /**
     * Passed to both realm share checks; 0 unless overridden.
     */
    public int getShareType() {
        return 0;
    }

    @NotNull
    public RealmContext getRealContext() {
        return mRealmContext;
    }
}
