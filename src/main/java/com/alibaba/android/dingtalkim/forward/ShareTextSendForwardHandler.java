/*
 * Sends text shared from another app into one or more conversations. When a feature switch is on
 * and the text came from the system share sheet, a URL in the text is first parsed through
 * ShareReverseInterface into title, url and thumbnail fields, with a loading indicator shown while
 * it runs, and then the base handling goes on. At send time a link message is preferred when those
 * fields are complete. Otherwise the text goes out as a plain message, with @-mentions added in
 * group chats after user profiles are fetched. Either way, the text sender from getTextSender is
 * run once the first message succeeds or fails. When the share is done it can navigate home and
 * broadcast a callback id to the caller.
 */
package com.alibaba.android.dingtalkim.forward;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.alibaba.android.dingtalk.navigator.NavigatorInterface;
import com.alibaba.android.dingtalk.userbase.ContactInterface;
import com.alibaba.android.dingtalk.userbase.FeatureSwitchInterface;
import com.alibaba.android.dingtalk.userbase.model.UserProfileObject;
import com.alibaba.android.dingtalkbase.DingtalkBaseActivity;
import com.alibaba.android.dingtalkim.base.IMInterface;
import com.alibaba.android.dingtalkim.base.model.DingtalkConversation;
import com.alibaba.android.dingtalkim.base.model.MessageRecipientDataObject;
import com.alibaba.dingtalk.sharebase.ShareReverseInterface;
import com.alibaba.dingtalk.sharebase.idl.ShareModel;
import com.alibaba.doraemon.performance.DDStringBuilder;
import com.alibaba.doraemon.performance.DDStringBuilderProxy;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.Message;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

import unnamed.AppResources11;
import unnamed.ArtifactLocator;
import unnamed.CallbackProxy;
import unnamed.ChatMessageSender;
import unnamed.DataListener2;
import unnamed.DingtalkBase;
import unnamed.MediaIdUtils;
import unnamed.TextHelper;
import unnamed.ToastUtils5;
import unnamed.TraceLogger2;

/**
 * 从其它app分享,发送text消息进行的forward处理.
 *
 */
public class ShareTextSendForwardHandler extends Single2MultipleForwardHandler {
    /**
     * Source message whose conversation is reported by getRealContext; may be null.
     */
    private Message mSrcMessage;
    private String mShareText;
    /**
     * True only for text from the system share sheet; it gates link parsing, link sending and
     * navigation home.
     */
    private boolean mFromSystemShare;
    /**
     * Only positive user ids are kept; for {0, 42, -1} the list becomes [42].
     */
    private List<Long> mAtUserIdList;
    /**
     * When not empty, broadcast with "action_im_share_callback" on completion and on back press.
     */
    private String mShareCallbackId;
    /**
     * When set, sent with the message under the "stats_biz_type" content key.
     */
    private String mShareBizType;
    // 需解析share text为link消息才会有值.
    private boolean mParsedToLinkInfo;
    private String mLinkTitle;
    private String mLinkContent;
    private String mLinkUrl;
    private String mLinkThumbUrl;
    /**
     * Thumbnail used when the parse gives no media id, or fails for text that mixes a link with
     * other words.
     */
    private final String DEFAULT_THUMB_URL = "https://static.example/media/lALPBbCc1cHuh2xgYA_96_96.png";

    public ShareTextSendForwardHandler(Message srcMessage,
                                       String shareText,
                                       boolean fromSystemShare,
                                       long[] atUserIdArr,
                                       String shareCallbackId,
                                       String shareBizType) {
        mSrcMessage = srcMessage;
        mShareText = shareText;
        mFromSystemShare = fromSystemShare;
        mShareCallbackId = shareCallbackId;
        mShareBizType = shareBizType;
        mAtUserIdList = new ArrayList<>();
        if(atUserIdArr != null && atUserIdArr.length > 0){
            for (final long atUserId : atUserIdArr){
                if(atUserId > 0){
                    mAtUserIdList.add(atUserId);
                }
            }
        }
    }

    private boolean isEnableParseShareText2Url() {
        // Link parsing is done only while the "f_im_sys_for_text_parse_link" feature is open.
        return FeatureSwitchInterface.getInterfaceImpl().isFeatureOpen("f_im_sys_for_text_parse_link");
    }

    @Override
    public void handle(final DingtalkBaseActivity activity, final ArrayList<MessageRecipientDataObject> data) {
        // Without an activity, data or the feature, the base handling runs straight away with no
        // parse.
        if (!(activity != null && data != null && isEnableParseShareText2Url())) {
            superHandle(activity, data);
            return;
        }

        // Both success and failure continue with the base handling, so a failed parse only means
        // the text is sent as plain text.
        final DataListener2<Void> onPreparseFinish = new DataListener2<Void>() {

            @Override
            public void onProgress(Object result, int progress) {
            }

            @Override
            public void onDataReceived(Void result) {
                activity.dismissLoading();
                superHandle(activity, data);
            }

            @Override
            public void onException(String code, String reason) {
                // 客户端解析link 异常时, 忽略之.
                activity.dismissLoading();
                superHandle(activity, data);
            }
        };

        // The loading indicator is dismissed in each branch of the listener above, before the base
        // handling resumes.
        activity.showDefaultLoading();
        preparseBeforeShare(activity, ArtifactLocator.newCallback(onPreparseFinish, DataListener2.class, activity));
    }

    @Override
    public void share2SingleConversation(final DingtalkBaseActivity activity,
                                         final DingtalkConversation dingtalkConversation,
                                         final String embeddedMessageText) {
        if (!(activity != null && dingtalkConversation != null && isEnableParseShareText2Url())) {
            superShare2SingleConversation(activity, dingtalkConversation, embeddedMessageText);
            return;
        }

        final DataListener2<Void> onPreparseFinish = new DataListener2<Void>() {

            @Override
            public void onProgress(Object result, int progress) {
            }

            @Override
            public void onDataReceived(Void result) {
                activity.dismissLoading();
                superShare2SingleConversation(activity, dingtalkConversation, embeddedMessageText);
            }

            @Override
            public void onException(String code, String reason) {
                // 客户端解析link 异常时, 忽略之.
                activity.dismissLoading();
                superShare2SingleConversation(activity, dingtalkConversation, embeddedMessageText);
            }
        };

        activity.showDefaultLoading();
        preparseBeforeShare(activity, ArtifactLocator.newCallback(onPreparseFinish, DataListener2.class, activity));
    }

    /**
     * Wrappers that let the anonymous listeners call the base class methods; a bare super inside
     * an anonymous class would refer to the listener's own parent.
     */
    private void superShare2SingleConversation(final DingtalkBaseActivity activity,
                                               final DingtalkConversation dingtalkConversation,
                                               final String embeddedMessageText) {
        super.share2SingleConversation(activity, dingtalkConversation, embeddedMessageText);
    }

    private void superHandle(final DingtalkBaseActivity activity, final ArrayList<MessageRecipientDataObject> data) {
        super.handle(activity, data);
    }

    private void preparseBeforeShare(final DingtalkBaseActivity activity, final DataListener2<Void> onPreparseFinish) {
        // With no listener there is no way to resume, so nothing happens.
        if (onPreparseFinish == null) {
            return;
        }
        if (activity == null) {
            onPreparseFinish.onDataReceived(null);
            return;
        }

        // Each early exit still calls onDataReceived so the waiting caller resumes; a second call
        // after a parse skips straight through.
        if (!mFromSystemShare // 非从原生系统分享text, 立即返回.
                || mParsedToLinkInfo // 已解析过分享文本, 立即返回.
                || TextUtils.isEmpty(mShareText) // 分享text为空, 立即返回.
                ) {
            onPreparseFinish.onDataReceived(null);
            return;
        }

        // 分享text内容不为空并且包含link才解析为link.
        final String shareUrl = parseUrl(mShareText);
        if (TextUtils.isEmpty(shareUrl) // 非url link, 立即返回.
                || !ToastUtils5.isActivityValid(activity)) {
            onPreparseFinish.onDataReceived(null);
            return;
        }
        // 当前分享文本是否直接为link.
        final String shareTextTrim = mShareText.trim();
        final boolean isTextAllUrl = TextUtils.equals(shareTextTrim, shareUrl);

        final DataListener2<ShareModel> onParseFinish = new DataListener2<ShareModel>() {
            @Override
            public void onDataReceived(ShareModel shareModel) {
                mParsedToLinkInfo = true;
                // A URL-only share takes its title from the parsed model; with a null model the
                // title stays empty, so the send falls back to plain text.
                if (isTextAllUrl) {
                    // 当前分享文本直接为link.
                    if (shareModel != null) {
                        mLinkTitle = shareModel.title;
                        mLinkContent = shareUrl;
                        mLinkUrl = shareUrl;
                    }
                } else {
                    // 分享文本为link加上其它text.
                    mLinkTitle = mShareText;
                    mLinkContent = shareUrl;
                    mLinkUrl = shareUrl;
                }

                // A media id from the parse is turned into an HTTP thumbnail address; without one
                // the default thumbnail is used.
                if (shareModel != null
                        && !TextUtils.isEmpty(shareModel.mediaId)) {
                    mLinkThumbUrl = MediaIdUtils.toHttpUrl(shareModel.mediaId);
                }
                if (TextUtils.isEmpty(mLinkThumbUrl)) {
                    mLinkThumbUrl = DEFAULT_THUMB_URL;
                }
                onPreparseFinish.onDataReceived(null);
            }

            @Override
            public void onProgress(Object shareModel, int progress) {

            }

            @Override
            public void onException(String code, String reason) {
                // On failure, a URL-only share gets no link fields and is sent as text, while
                // mixed text still becomes a link with the default thumbnail.
                mParsedToLinkInfo = true;
                if (!isTextAllUrl) {
                    mLinkTitle = mShareText;
                    mLinkUrl = shareUrl;
                    mLinkContent = shareUrl;
                    mLinkThumbUrl = DEFAULT_THUMB_URL;
                }
                onPreparseFinish.onDataReceived(null);
            }
        };
        // The listener is wrapped with the activity before it is given to the parser.
        final DataListener2<ShareModel> onParseFinsihProxy = CallbackProxy.wrap(onParseFinish, DataListener2.class, activity);
        ShareReverseInterface.getInterfaceImpl().parseUrlFilter(shareUrl, onParseFinsihProxy);
    }

    private String parseUrl(String content) {
        return TextHelper.extractUrl(content);
    }

    /**
     * 参数校验
     */
    @Override
    protected boolean paramInvalidate() {
        // 文本分享不允许text为空.
        return TextUtils.isEmpty(mShareText) || super.paramInvalidate();
    }

    @Override
    public boolean isSupportMultiple() {
        // Whether several recipients may be chosen comes from the IM share configuration.
        return IMInterface.getInterfaceImpl().getConfigModel().shareConfig.enableTextShareMultiple;
    }

    @Override
    public String getForwardTipInfo() {
        // The plain share text is shown unless a link with a title was parsed from a system share.
        if (!mFromSystemShare // 非从原生系统分享text.
                || !mParsedToLinkInfo // 分享文本未解析出link信息.
                || TextUtils.isEmpty(mLinkTitle)) { // 未解析link 链接标题.
            return mShareText;
        }

        String tipInfo = "";
        // The tip is formatted with the link title; if formatting throws, it is formatted again
        // with a single space.
        try {
            tipInfo = DingtalkBase.getInstance().getApplication()
                    .getString(AppResources11.StringIds.dt_im_trans_to_multiple_link_message_tip, mLinkTitle);
        } catch (Exception e) {
            e.printStackTrace();
            tipInfo = DingtalkBase.getInstance().getApplication()
                    .getString(AppResources11.StringIds.dt_im_trans_to_multiple_link_message_tip, " ");
        }
        return tipInfo;
    }

    /**
     * 把分享文本发送到会话
     */
    @Override
    public void send2ConversationsImpl(final DingtalkBaseActivity activity,
                                       final Conversation conversation) {
        // A parsed link is sent instead of plain text when the link path accepts the request.
        if (send2ConversationsImplByLink(activity, conversation)){
            return;
        }
        // A share_in click with type "link" is recorded before the length check, on every non-link
        // path.
        final Map<String, String> trackParam = new HashMap<>();
        trackParam.put("type", "link");
        ArtifactLocator.getStatistics().ctrlClicked("share_in", trackParam);
        // A length of 5000 or more fails, e.g. 4999 characters pass and 5000 are rejected, and
        // checkComplete gets false.
        if (!TextUtils.isEmpty(mShareText) && mShareText.length() >= 5000) {// 文本长度需小于5000个字符
            onFail("", DingtalkBase.getInstance().getApplication().getString(AppResources11.StringIds.text_too_long));
            checkComplete(activity, false);
        } else if(conversation.type() == Conversation.ConversationType.GROUP && !mAtUserIdList.isEmpty()){
            final DataListener2<List<UserProfileObject>> getProfileListCb = new DataListener2<List<UserProfileObject>>() {
                @Override
                public void onDataReceived(List<UserProfileObject> upList) {
                    // An empty or null profile result is treated as a failure with the
                    // unknown_error message.
                    if (upList == null || upList.isEmpty()) {
                        onFail("0", DingtalkBase.getInstance().getApplication().getString(AppResources11.StringIds.unknown_error));
                        checkComplete(activity, false);
                    } else {
                        // Maps each user id to its alias; a repeated uid keeps the last alias.
                        final Map<Long, String> uidNameMap = new HashMap<>();
                        for (UserProfileObject up : upList) {
                            uidNameMap.put(up.uid, ContactInterface.getInterfaceImpl().getAlias(up));
                        }
                        doSend2ConversationWithAt(activity, conversation, uidNameMap);
                    }
                }
                @Override
                public void onProgress(Object userProfileObjects, int i) {
                }
                @Override
                public void onException(String code, String reason) {
                    onFail(code, reason);
                    checkComplete(activity, false);
                }
            };
            final DataListener2<List<UserProfileObject>> proxyCb = ArtifactLocator.newCallback(getProfileListCb, DataListener2.class, activity);
            ContactInterface.getInterfaceImpl().getUserProfileList(mAtUserIdList, proxyCb);
        } else {
            doSend2ConversationWithAt(activity, conversation, null);
        }
    }

    private boolean send2ConversationsImplByLink(final DingtalkBaseActivity activity,
                                                 final Conversation conversation) {
        // Every link field must be non-empty; otherwise false is returned and the caller sends
        // plain text.
        if (activity == null
                || conversation == null
                || !mFromSystemShare // 非从原生系统分享text.
                || !mParsedToLinkInfo // 分享文本未解析出link信息.
                || TextUtils.isEmpty(mLinkTitle)
                || TextUtils.isEmpty(mLinkContent)
                || TextUtils.isEmpty(mLinkThumbUrl)
                || TextUtils.isEmpty(mLinkUrl)) {
            return false;
        }

        // The link goes out through mMessageSender; textSender is passed to sendText when that
        // send succeeds or fails, so it runs in either case.
        final ChatMessageSender mMessageSender = new ChatMessageSender(conversation);
        final ChatMessageSender textSender = this.getTextSender(conversation);
        getFromSingleThreadPool().start(new Runnable() {
            @Override
            public void run() {
                mMessageSender.setListener(new ChatMessageSender.SendListener(){
                    @Override
                    public void onSent(Message msg) {
                        sendText(textSender);
                    }
                    @Override
                    public void onFailed(Message msg, String errorCode, String statusDesc) {
                        if (msg != null) {
                            TraceLogger2.logError("im", null,
                                    TextHelper.concat("[ShareTextSendForwardHandler]send2ConversationsImplByLink error,msgId:", String.valueOf(msg.messageId()),",code:",errorCode,",reason:",statusDesc));
                        }
                        sendText(textSender);
                    }
                    @Override
                    public void onProgress3(Message msg, int progress) {
                    }
                });
                mMessageSender.sendLinkMessage(mLinkUrl, mLinkTitle, mLinkContent, mLinkThumbUrl, false);
                // Completion is reported as soon as the link send starts, without waiting for
                // onSent or onFailed.
                checkComplete(activity, true);
            }
        });
        return true;
    }

    private void doSend2ConversationWithAt(final DingtalkBaseActivity activity,
                                           final Conversation conversation,
                                           final Map<Long, String> uidNameMap) {
        final ChatMessageSender mMessageSender = new ChatMessageSender(conversation);
        final ChatMessageSender textSender = this.getTextSender(conversation);
        getFromSingleThreadPool().start(new Runnable() {
            @Override
            public void run() {
                mMessageSender.setListener(new ChatMessageSender.SendListener(){
                    @Override
                    public void onSent(Message msg) {
                        sendText(textSender);
                    }
                    @Override
                    public void onFailed(Message msg, String errorCode, String statusDesc) {
                        sendText(textSender);
                    }
                    @Override
                    public void onProgress3(Message msg, int progress) {
                    }
                });
                // Plain send with no mentions; the null uidNameMap passes through to
                // sendTextByMode as is.
                if (uidNameMap == null) {
                    Map<String, String> contentMap = null;
                    if (mShareBizType != null) {
                        contentMap = new HashMap<>();
                        contentMap.put("stats_biz_type", mShareBizType);
                    }
                    mMessageSender.sendTextByMode(mShareText, uidNameMap, contentMap);
                } else {
                    final DDStringBuilder ddStringBuilder = DDStringBuilderProxy.getDDStringBuilder();
                    // Each mentioned uid is put in front as "@uid ", e.g. uids 7 and 9 with "hi"
                    // give "@7 @9 hi" or "@9 @7 hi", since HashMap key order is not fixed.
                    for (long uid : uidNameMap.keySet()) {
                        ddStringBuilder.append("@").append(String.valueOf(uid)).append(" ");
                    }
                    ddStringBuilder.append(mShareText);
                    Map<String, String> contentMap = null;
                    if (mShareBizType != null) {
                        contentMap = new HashMap<>();
                        contentMap.put("stats_biz_type", mShareBizType);
                    }
                    mMessageSender.sendTextByMode(ddStringBuilder.toString(), uidNameMap, contentMap);
                }
                checkComplete(activity, true);
            }
        });
    }

    @Override
    protected void onShareComplete(DingtalkBaseActivity activity) {
        // Only shares from the system share sheet return to the home page.
        if(mFromSystemShare){
            NavigatorInterface.getInterfaceImpl().nav2HomePage(activity, null);
        }
        // The completion broadcast carries the callback id with no result code; the back press
        // broadcast below adds code -1.
        if(!TextUtils.isEmpty(mShareCallbackId)){
            final Intent callbackIntent = new Intent("action_im_share_callback");
            callbackIntent.putExtra("im_share_callback_id", mShareCallbackId);
            LocalBroadcastManager.getInstance(DingtalkBase.getInstance().getApplication()).sendBroadcast(callbackIntent);
        }
    }

    @Override
    public void onBackPressed(DingtalkBaseActivity activity) {
        super.onBackPressed(activity);
        if(!TextUtils.isEmpty(mShareCallbackId)){
            final Intent callbackIntent = new Intent("action_im_share_callback");
            callbackIntent.putExtra("im_share_callback_id", mShareCallbackId);
            callbackIntent.putExtra("im_share_callback_result_code", -1);
            LocalBroadcastManager.getInstance(DingtalkBase.getInstance().getApplication()).sendBroadcast(callbackIntent);
        }
    }

    @NotNull
    @Override
    public RealmContext getRealContext() {
        RealmContext context = super.getRealContext();
        // The real context's conversation is the source message's conversation, or null when there
        // is no source message.
        context.conversation = mSrcMessage == null ? null : mSrcMessage.conversation();
        return context;
    }

    @Override
    public int getShareType() {
        return 1;
    }
}
