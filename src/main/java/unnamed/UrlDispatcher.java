/*
 * Routes links tapped inside rendered markdown messages, and also opens the image preview and the
 * upgrade prompt for such messages. dispatchUrl reads the click from MdParams. For the dtmd scheme
 * with the expected authority, it picks a handler by URI path: send or reply with text, send a
 * template message fetched locally or over RPC, signal an emotion, jump to a message, show a
 * harassment menu, or open a member-deletion page. Other schemes go to the app navigator. Many
 * handlers report through ResultListener.onResult with a style code and a success flag, and
 * several chain asynchronous loads (message, then profile or template) before sending. Query
 * values are read through getQueryParam, which turns any failure into null.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;

import com.alibaba.android.dingtalk.navigator.NavigatorInterface;
import com.alibaba.android.dingtalk.photoui.PhotoUIInterface;
import com.alibaba.android.dingtalk.userbase.ContactInterface;
import com.alibaba.android.dingtalk.userbase.UserEngineInterface;
import com.alibaba.android.dingtalk.userbase.model.UserProfileObject;
import com.alibaba.android.dingtalkim.activities.ChatMsgBaseActivity;
import com.alibaba.android.dingtalkim.chat.chatinput.CustomMessageManager;
import com.alibaba.android.dingtalkim.mdrender.util.MdParams;
import com.alibaba.dingtalk.cmailbase.mail.MailInterface;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.impl.statistics.ut.DoraemonUT;
import com.alibaba.doraemon.navigator.Navigator;
import com.alibaba.doraemon.performance.DDStringBuilder;
import com.alibaba.doraemon.performance.DDStringBuilderProxy;
import com.alibaba.laiwang.photokit.browser.PhotoObject;
import com.alibaba.laiwang.photokit.swipe.SwipeObject;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.idl.im.models.AuthMediaParam;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageContent;
import com.selrovel.protocol.media.MediaId;

import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * markdown中url(scheme)的分发处理类
 */
public class UrlDispatcher {

    /**
     * url(scheme)处理策略协议
     */
    public interface UrlPolicy {
        /**
         * Consulted only in the dtmd branch of dispatchUrl. Returning false there reports (0,
         * false) and stops before the path is read. A null policy in MdParams is replaced by
         * AlwaysEnabledCheck, so the branch is open by default.
         */
        boolean isEnabled();
    }

    /**
     * 处理url的结果参数
     */
    public interface ResultListener {
        /**
         * 处理url的结果，
         *
         * @param styleType   当前的样式类型
         * @param useInternal 是否处理成功
         */
        void onResult(int styleType, boolean useInternal);
    }

    /**
     * 分发处理markdown中点击的url
     * <p>
     * 协议：{scheme}://dingtalkclient/{节点}?{参数},每个节点都对应于一个功能
     * ，比如：dtmd://dingtalkclient/sendMessage?content=hello
     *
     * @param mdParams markdown的相关参数
     */
    public static void dispatchUrl(final MdParams mdParams) {
        // A null MdParams returns with no callback at all, because the listener itself would come
        // from it.
        if (mdParams == null) {
            return;
        }
        Context context = mdParams.getContext();
        String url = mdParams.getUrl();
        Conversation conversation = mdParams.getConversation();
        long messageId = mdParams.getMessageId();
        // fromWeex is true only for source value 1. It only matters in sendTemplateMessage, where
        // it chooses which CustomMessageManager call sends the picked template.
        boolean fromWeex = mdParams.getSource() == 1;
        UrlPolicy urlDispatcherPolicy = mdParams.getPolicy();
        ResultListener dispatchResultListener = mdParams.getListener();
        // Context, URL and conversation are required for every scheme, web links included, because
        // the group-space link needs the conversation id. Any of them missing reports style 1 with
        // failure.
        if (context == null || TextUtils.isEmpty(url) || conversation == null) {
            if (dispatchResultListener != null) {
                dispatchResultListener.onResult(1, false);
            }
            return;
        }
        // Substituting a policy here means the later isEnabled() call never has to handle null.
        if (urlDispatcherPolicy == null) {
            urlDispatcherPolicy = new AlwaysEnabledCheck();
        }
        Uri targetUri = Uri.parse(url);
        final String scheme = targetUri.getScheme();
        // Only this exact lower-case scheme is policy-gated. Every other scheme, http included,
        // falls to the navigator branch further down.
        if ("dtmd".equals(scheme)) {
            if (!urlDispatcherPolicy.isEnabled()) {
                //策略不允许处理scheme
                if (dispatchResultListener != null) {
                    dispatchResultListener.onResult(0, false);
                }
                return;
            }
            // Paths are matched exactly, including the leading slash. /emotion, /jumpToMsg,
            // /against_harassment and /delete_add_members never call the listener. An unknown path
            // or authority goes to dispatchUnsupported.
            if ("dingtalkclient".equals(targetUri.getAuthority())) {
                String path = targetUri.getPath();
                //发送消息
                if ("/sendMessage".equals(path)) {
                    // messageId is the id of the message holding the link. dispatchSendMessage
                    // uses it to load that message and @ its sender.
                    dispatchSendMessage(context, targetUri, conversation, messageId, dispatchResultListener);
                } else if ("/replyMessage".equals(path)) {
                    dispatchReplyMessage(context, targetUri, conversation, dispatchResultListener);
                } else if ("/sendCustomMessage".equals(path)) {
                    dispatchCustomMessage(context, targetUri, conversation, messageId, fromWeex,
                            dispatchResultListener);
                } else if ("/emotion".equals(path)) {
                    popEmotion(targetUri, conversation);
                } else if ("/jumpToMsg".equals(path)) {
                    jumpToMessage(context, targetUri);
                } else if ("/against_harassment".equals(path)) {
                    dispatchAgainstHarassment(context, targetUri, conversation);
                } else if ("/delete_add_members".equals(path)) {
                    dispatchDdContext(context, targetUri, conversation, messageId);
                } else {
                    //参数错误
                    dispatchUnsupported(dispatchResultListener);
                }
            } else {
                //节点错误
                dispatchUnsupported(dispatchResultListener);
            }
        } else {//dingtalk或着其他
            // This one switch decides two things: whether links accepted by isDingtalkUrl try
            // native navigation first, and which result pair is reported at the end of this
            // branch.
            boolean enableUrlOpt = ImGrayFeatures.isMarkdownUnsupportLinkOptEnabled();
            boolean isJumpSuccess = true;
            // Mail-login links go to the mail module whatever the context type, and they leave
            // isJumpSuccess true.
            if (url.startsWith("https://qr.example/page/maillogin")) {
                MailInterface.getInterfaceImpl().nav2MailLogin(context, url);
            } else if (context instanceof Activity) {
                Activity activity = (Activity) context;

                // The group-space setting page gets a cid parameter with this conversation's id.
                // Only targetUri is rebuilt; the url string stays as it was.
                if (url.startsWith("dingtalk://dingtalkclient/page/groupSpaceSetting")) {
                    targetUri = Uri.parse(url).buildUpon().appendQueryParameter("cid", conversation.conversationId()).build();
                }
                // Native matching runs first. Only when it returns false does the Navigator
                // artifact get a try below.
                if (enableUrlOpt && isDingtalkUrl(targetUri)) {
                    // 先尝试使用钉钉内部跳转
                    isJumpSuccess = NavigatorInterface.getInterfaceImpl().navigateToNativeFromUrlIfMatch(activity, targetUri, null);
                    if (!isJumpSuccess) {
                        try {
                            // The fallback gets the url string, not the rebuilt targetUri. An
                            // exception leaves isJumpSuccess at the false from the native attempt
                            // and is only logged.
                            isJumpSuccess = ((Navigator) Doraemon.getArtifact("NAVIGATOR")).from(activity).to(url, null, null);
                        } catch (Exception e) {
                            ImLogger.logWithTag("MdUrlDispatcher", TextHelper.concat("jump exp: ", e.getMessage()));
                        }
                    }
                } else {
                    // On this path the outcome is not checked, so isJumpSuccess keeps its initial
                    // true.
                    NavigatorInterface.getInterfaceImpl().navigateFromUrlInternally(activity, targetUri, null);

                }
            } else {
                // A context that is not an Activity cannot start navigation. This flag only
                // changes the result when the switch is on.
                isJumpSuccess = false;
            }

            // Example with the switch on: a successful jump reports (1, true) and a failed one
            // reports (-1, false). With the switch off, (1, true) is reported even when nothing
            // was opened because the context was not an Activity.
            if (enableUrlOpt) {
                if (dispatchResultListener != null) {
                    dispatchResultListener.onResult(isJumpSuccess ? 1 : -1, isJumpSuccess);
                }
            } else {
                if (dispatchResultListener != null) {
                    dispatchResultListener.onResult(1, true);
                }
            }
        }
    }

    /**
     * Passes this conversation's id and the type query value, which is null when absent, to
     * CustomMessageManager.notifyEmotion. With the switch off it only logs. No listener is ever
     * told the outcome.
     */
    private static void popEmotion(Uri targetUri, Conversation conversation) {
        if (conversation == null) {
            return;
        }
        if (!ImGrayFeatures.isChatEmotionSchemeEnabled()) {
            ImLogger.logWithTag("MdUrlDispatcher", "popEmotion return, isChatEmotionSchemeEnabled = false");
            return;
        }
        String type = getQueryParam(targetUri, "type");
        CustomMessageManager.getInstance().notifyEmotion(conversation.conversationId(), type);
    }

    /**
     * Accepts the dingtalk scheme in any letter case, or an http/https link whose host equals the
     * checked host ignoring case. So a mixed-case HTTPS link to that host matches, while a dtmd
     * URI, another host, or null gives false.
     */
    private static boolean isDingtalkUrl(Uri targetUri) {
        if (targetUri != null) {
            final String scheme = targetUri.getScheme();
            final String host = targetUri.getHost();
            return ("dingtalk".equalsIgnoreCase(scheme)
                    || (("https".equalsIgnoreCase(scheme) || "http".equalsIgnoreCase(scheme)) && "qr.example".equalsIgnoreCase(host)));
        }
        return false;
    }


    /**
     * With the switch off this only logs, and the listener is never called, so the caller receives
     * no result. With it on, the caller gets (-1, false).
     */
    private static void dispatchUnsupported(ResultListener dispatchResultListener) {
        if (!ImGrayFeatures.isMarkdownUnsupportLinkOptEnabled()) {
            TraceLogger2.logError("im", "MdUrlDispatcher", "isMarkdownUnsupportLinkOptEnabled:false");
            return;
        }
        if (dispatchResultListener != null) {
            dispatchResultListener.onResult(-1, false);
        }
    }

    /**
     * custom message 取消配合
     * dtmd://dingtalkclient/delete_add_members?dd_context=ddeneifj
     */
    private static void dispatchDdContext(final Context context, Uri targetUri, final Conversation conversation, long messageId) {
        // Handles the member-deletion link. A missing dd_context makes URLDecoder.decode throw
        // NullPointerException, which the catch at the end logs, so nothing opens and no result is
        // reported.
        try {
            String dd_context = URLDecoder.decode(getQueryParam(targetUri, "dd_context"), "UTF-8");
            // A non-positive id means there is no source message to load, so it returns silently.
            if (messageId <= 0) {
                return;
            }
            // Only an Activity can host the jump. Any other context makes this method do nothing.
            if (context instanceof Activity) {
                final String ddContext = dd_context;
                // Loads the message holding the link asynchronously, then hands the activity, the
                // decoded context and that message to MdUtils.jumpToDeleteMembers. A load failure
                // is only logged.
                conversation.getMessage(messageId, new Callback<Message>() {
                    @Override
                    public void onSuccess(Message message) {
                        MdUtils.jumpToDeleteMembers((Activity) context, ddContext, message);
                    }

                    @Override
                    public void onProgress(Message message, int pos) {
                    }

                    @Override
                    public void onException(final String code, final String reason) {
                        TraceLogger2.logError("im", null, TextHelper.concat("[MdUrlDispatcher]", "dispatchMdUrl error,code:", code, ",reason:", reason));
                    }
                });
            }
        } catch (Exception e) {
            TraceLogger2.logError("im", null, TextHelper.concat("[MdUrlDispatcher]", " dispatchMdUrl error=", e.getMessage()));
        }
    }

    private static void dispatchAgainstHarassment(Context context, Uri targetUri, Conversation conversation) {
        try {
            // A missing openid makes decode throw; the catch logs it and no menu is shown.
            String openId = URLDecoder.decode(getQueryParam(targetUri, "openid"), "UTF-8");
            MediaId mDiaId = MediaIdUtils.toMediaIdObj(openId);
            // If MediaIdUtils cannot convert the openid, the target uid becomes 0, and the menu is
            // still shown with that value when the context is an Activity.
            long targetUid = (mDiaId != null) ? mDiaId.getSequence() : 0L;
            if (context instanceof Activity) {
                AgainstHarassmentUtils.showHarassmentMenu((Activity) context, conversation, targetUid);
            }
        } catch (Exception e) {
            TraceLogger2.logError("im", null, TextHelper.concat("against harassment get openId failed error=", e.getMessage()));
        }
    }

    private static void jumpToMessage(Context context, Uri targetUri) {
        // Two id forms are accepted. A non-empty cid plus a positive msgId jumps within the
        // current chat screen; otherwise the encoded triple is tried below.
        String cid = getQueryParam(targetUri, "cid");
        long msgId = NumberParser.parseLong(getQueryParam(targetUri, "msgId"));
        if (!TextUtils.isEmpty(cid) && msgId > 0L) {
            // The plain ids only work when the context is the chat activity itself. For any other
            // context nothing happens and no click statistic is recorded.
            if (context instanceof ChatMsgBaseActivity) {
                ChatMsgBaseActivity chatMsgBaseActivity = (ChatMsgBaseActivity) context;
                chatMsgBaseActivity.jumpToOriginalMessage(cid, msgId, false);
                ArtifactLocator.getStatistics().ctrlClicked("chat_quote_markdown_click");
            }
        } else if (ImGrayFeatures.isImServiceGroupV2Enabled()) {
            String cidEnc = getQueryParam(targetUri, "cidEnc");
            String msgIdEnc = getQueryParam(targetUri, "msgIdEnc");
            String dingTalkId = getQueryParam(targetUri, "dingTalkId");
            if (!TextUtils.isEmpty(cidEnc) && !TextUtils.isEmpty(msgIdEnc) && !TextUtils.isEmpty(dingTalkId)) {
                ServiceGroupUtils.jumpToMessage(context, cidEnc, msgIdEnc, dingTalkId);
            }
        }
    }

    /**
     * 处理dingtalkclient/sendCustomMessage的操作
     */
    private static void dispatchCustomMessage(final Context context, final Uri targetUri, final Conversation conversation, final long messageId, final boolean fromWeex,
                                              final ResultListener dispatchResultListener) {
        // With the switch off, the caller gets (0, false) and no click statistics are uploaded.
        if (!ImGrayFeatures.isNewUserWelcomeEnabled()) {
            ImLogger.logWithTag("MdUrlDispatcher", "feature newUserWelcome disabled");
            if (dispatchResultListener != null) {
                dispatchResultListener.onResult(0, false);
            }
            return;
        }
        // sendTemplateMessage returns before its asynchronous loads finish. The statistics below
        // are therefore uploaded right away, whether or not a message is eventually sent.
        sendTemplateMessage(context, conversation, messageId, targetUri, fromWeex, dispatchResultListener);
        // Capacity 4 matches the four keys put below. scene is stored as null when the link has no
        // scene parameter.
        Map<String, String> arg = new HashMap<String, String>(4);
        String scene = getQueryParam(targetUri, "scene");
        arg.put("scene", scene);
        arg.put("uid", String.valueOf(UserEngineInterface.getInterfaceImpl().getCurrentUid()));
        arg.put("cid", conversation.conversationId());
        arg.put("oid", String.valueOf(ConversationUtils.getOrgIdOfConversation(conversation)));
        DoraemonUT.uploadClickProps(null, "Welcome_Markdown", arg, "YOUR_SPM_ID");
    }

    /**
     * 处理dingtalkclient/sendMessage的操作，发送一条文本消息，参数如下：
     * <ul>
     * <li>content: 发送的文本内容，必填</li>
     * <li>autoLink: 放入消息扩展的callback</li>
     * </ul>
     *
     * @param context               上下文
     * @param targetUri             触发的url
     * @param conversation          消息所在会话
     * @param messageId             消息的id
     * @param dispatchResultListener 触发回调结果监听器
     */
    private static void dispatchSendMessage(Context context, Uri targetUri, final Conversation conversation, long messageId, ResultListener dispatchResultListener) {
        // dispatchUrl already rejects a null context; this check only matters if the method is
        // called another way.
        if (context == null) {
            if (dispatchResultListener != null) {
                dispatchResultListener.onResult(0, false);
            }
            return;
        }

        String content = getQueryParam(targetUri, "content");//发送的消息内容
        String autoLink = getQueryParam(targetUri, "autoLink");//关联上的外部链接
        String msgContext = getQueryParam(targetUri, "context");//需要设置渲染的md源
        String atme = getQueryParam(targetUri, "atme");
        // Only the exact value "0" turns off the automatic @. A missing atme, "1" or "false" all
        // keep it on.
        boolean autoAt = !("0".equals(atme));

        // The extension map is created only when autoLink is present. Later steps create it on
        // demand for md_context_origin.
        Map<String, String> extension = null;
        if (!TextUtils.isEmpty(autoLink)) {
            extension = new HashMap<>();
            extension.put("message_extension_callback", autoLink);
        }
        //content不为空才发送
        if (!TextUtils.isEmpty(content)) {
            //有@项的强制走IM的@
            if (messageId > 0 && autoAt && conversation.type() == 2) {
                // The @ path needs the source message id, autoAt, and conversation type 2. It
                // finishes asynchronously and reports (0, true) only after the sender profile
                // arrives; failures along that chain are only logged and report nothing.
                sendMessageWithAt(context, content, extension, msgContext, messageId, conversation, dispatchResultListener);
            } else {
                // The markdown source travels under md_context_origin, alongside any autoLink
                // callback already in the map.
                if (!TextUtils.isEmpty(msgContext)) {
                    if (extension == null) {
                        extension = new HashMap<>();
                    }
                    extension.put("md_context_origin", msgContext);
                }
                ChatMessageSender sender = new ChatMessageSender(conversation);
                // The listener below is told (0, true) as soon as sendTextByMode returns; delivery
                // is not awaited.
                sender.sendTextByMode(content, null, extension);
                if (dispatchResultListener != null) {
                    dispatchResultListener.onResult(0, true);
                }
            }
        } else {
            // A missing or empty content sends nothing and reports (0, false).
            if (dispatchResultListener != null) {
                dispatchResultListener.onResult(0, false);
            }
        }
    }

    /**
     * Uses the same id rules as jumpToMessage. A plain cid with a positive msgId opens a reply to
     * that message through CustomMessageManager; otherwise the encoded triple is used when the
     * switch is on. Only a null context ever calls the listener here.
     */
    private static void dispatchReplyMessage(final Context context, Uri targetUri, final Conversation conversation, ResultListener dispatchResultListener) {
        if (context == null) {
            if (dispatchResultListener != null) {
                dispatchResultListener.onResult(0, false);
            }
            return;
        }
        String cid = getQueryParam(targetUri, "cid");
        long messageId = NumberParser.parseLong(getQueryParam(targetUri, "msgId"));
        if (!TextUtils.isEmpty(cid) && messageId > 0) {
            CustomMessageManager.getInstance().replyToMessage(cid, messageId, true, null, null);
        } else if (ImGrayFeatures.isImServiceGroupV2Enabled()) {
            String cidEnc = getQueryParam(targetUri, "cidEnc");
            String msgIdEnc = getQueryParam(targetUri, "msgIdEnc");
            String dingTalkId = getQueryParam(targetUri, "dingTalkId");
            if (!TextUtils.isEmpty(cidEnc) && !TextUtils.isEmpty(msgIdEnc) && !TextUtils.isEmpty(dingTalkId)) {
                ServiceGroupUtils.replyToMessage(context, cidEnc, msgIdEnc, dingTalkId);
            }
        }

    }

    /**
     * Three asynchronous steps run in order: load the message holding the link, fetch its template
     * text, then pick and send one template. Every failure along the way reports (0, false);
     * success reports (0, true).
     */
    private static void sendTemplateMessage(final Context context, final Conversation conversation, final long messageId,
                                            final Uri targetUri, final boolean fromWeex, final ResultListener dispatchResultListener) {
        if (context == null || conversation == null) {
            if (dispatchResultListener != null) {
                dispatchResultListener.onResult(0, false);
            }
            return;
        }
        final String templateType = getQueryParam(targetUri, "t_type");
        final String selectType = getQueryParam(targetUri, "s_type");
        final String templateIdArrayStr = getQueryParam(targetUri, "t_ids");
        List<String> tmp = null;
        if (!TextUtils.isEmpty(templateIdArrayStr)) {
            // Example: t_ids=a,b,c gives the list [a, b, c], a fixed-size view of the split array.
            // A missing or empty value leaves the list null, and it is passed on as null.
            String[] templateIds = templateIdArrayStr.split(",");
            tmp = Arrays.asList(templateIds);
        }
        final List<String> templateIdList = tmp;

        // Random selection applies when s_type is missing or is "random" in any case. Any other
        // value, such as "first", makes pickTemplateContent return null, so the caller gets (0,
        // false).
        final boolean randomSelect = TextUtils.isEmpty(selectType) || "random".equalsIgnoreCase(selectType);

        // messageId is not checked here; a non-positive id is left for getMessage to fail, which
        // reports (0, false) via onException below.
        conversation.getMessage(messageId, new Callback<Message>() {
            @Override
            public void onSuccess(Message message) {
                if (message == null) {
                    if (dispatchResultListener != null) {
                        dispatchResultListener.onResult(0, false);
                    }
                } else {

                    fetchTemplate(context, conversation, message, templateType, templateIdList, new Callback<String>() {
                        @Override
                        public void onSuccess(String templateMessage) {
                            // result is null for an empty template text, unparsable or empty JSON,
                            // a missing language entry in release mode, or non-random selection.
                            Pair<String, Map<Long, String>> result = pickTemplateContent(templateMessage, randomSelect);
                            if (result == null) {
                                if (dispatchResultListener != null) {
                                    dispatchResultListener.onResult(0, false);
                                }
                            } else {
                                String content = result.first;
                                Map<Long, String> aUserMap = result.second;
                                // For fromWeex clicks the template always goes through
                                // dispatchCustomMessage with true, so the welcome-reply check
                                // below is skipped.
                                if (fromWeex) {
                                    CustomMessageManager.getInstance().dispatchCustomMessage(conversation.conversationId(),
                                            content, aUserMap, true);
                                } else {
                                    // 回复欢迎新员工
                                    if (ImGrayFeatures.isWelcomeNewMembersReplyEnabled() && MessageUtils.isWelcomeNewMembers(message)) {
                                        // When the message is a welcome-new-members message and
                                        // the switch is on, the template is sent as a reply to
                                        // that message, keeping its messageId.
                                        CustomMessageManager.getInstance().replyToMessage(conversation.conversationId(), messageId, false, content, aUserMap);
                                    } else {
                                        CustomMessageManager.getInstance().dispatchCustomMessage(conversation.conversationId(),
                                                content, aUserMap, false);
                                    }
                                }
                                // Success is reported once the content is handed to
                                // CustomMessageManager, not when it is delivered.
                                if (dispatchResultListener != null) {
                                    dispatchResultListener.onResult(0, true);
                                }
                            }
                        }

                        @Override
                        public void onException(String code, String reason) {
                            if (dispatchResultListener != null) {
                                dispatchResultListener.onResult(0, false);
                            }
                        }

                        @Override
                        public void onProgress(String s, int progress) {

                        }
                    });

                }
            }

            @Override
            public void onException(final String code, final String reason) {
                // A failed message load is logged and reported as (0, false), so the template is
                // never fetched.
                ImLogger.logWithTag("MdUrlDispatcher", TextHelper.concat("get message fail when want to get templateMessage from local, code: ",
                        code, ", reason: ", reason));
                if (dispatchResultListener != null) {
                    dispatchResultListener.onResult(0, false);
                }
            }

            @Override
            public void onProgress(Message message, int pos) {
            }
        });
    }

    private static void fetchTemplate(final Context context, final Conversation conversation, final Message message,
                                      String templateType, List<String> templateIds, Callback<String> callback) {
        // With no callback there is nobody to notify, so it only logs.
        if (callback == null) {
            ImLogger.logWithTag("MdUrlDispatcher", TextHelper.concat("callback is null when getTemplateMessage"));
            return;
        }
        // The error code is an empty string; callers here only use onException to report failure.
        if (context == null || conversation == null || message == null) {
            ImLogger.logWithTag("MdUrlDispatcher", TextHelper.concat("params error when getTemplateMessage"));
            callback.onException("", "params error when getTemplateMessage");
            return;
        }
        // The local form reads the message extension templateMessage. onSuccess is called even
        // when that value is null or empty, leaving pickTemplateContent to reject it.
        if ("local".equals(templateType)) {
            String content = message.extension("templateMessage");
            callback.onSuccess(content);
        } else if ("rpc".equals(templateType)) {
            // Both outcomes are forwarded to the caller's callback. The exception path also logs
            // the code and reason.
            DataListener2<String> apiEventListener = new DataListener2<String>() {
                @Override
                public void onDataReceived(String s) {
                    callback.onSuccess(s);
                }

                @Override
                public void onProgress(Object s, int progress) {
                }

                @Override
                public void onException(String code, String reason) {
                    ImLogger.logWithTag("MdUrlDispatcher", TextHelper.concat("getCustomMessage exp, code: ", code, ", reason: ", reason));
                    callback.onException(code, reason);
                }
            };
            if (context instanceof Activity) {
                // When the context is an Activity, the listener is wrapped by
                // ArtifactLocator.newCallback with that Activity before it is handed to the
                // service.
                apiEventListener = ArtifactLocator.newCallback(apiEventListener, DataListener2.class, (Activity) context);
            }
            // Requests templates for this conversation and message id, limited to templateIds when
            // given. 5000 is passed unchanged to the service (CustomMessageManager2 fetches the custom message).
            ServiceHub.getInstance().getStreamService().createGroupNotice(conversation.conversationId(), String.valueOf(message.messageId()), templateIds, 5000, apiEventListener);
        } else {
            // Any other t_type, including a missing one, fails through onException without a
            // request.
            ImLogger.logWithTag("MdUrlDispatcher", TextHelper.concat("customMsg templateType: ", templateType, " not Support"));
            callback.onException("", "unsupported templateType");
        }
    }

    /**
     * Returns the picked text and the uid map from customMessage.convert(), or null when nothing
     * usable was found. Every null case is logged.
     */
    private static Pair<String, Map<Long, String>> pickTemplateContent(String templateMessage, boolean randomSelect) {
        Pair<String, Map<Long, String>> result = null;

        if (TextUtils.isEmpty(templateMessage)) {
            ImLogger.logWithTag("MdUrlDispatcher", "templateMessage is null");
        } else if (randomSelect) {
            /**
             {
             "templates":
             [{"zh_CN":"hello","en_US":"hello en","ja_JP":"hello ja"},
             {"zh_CN":"world","en_US":"world en","ja_JP":"world ja"}]
             }
             */
            CustomMessageManager.CustomMessage customMessage = JsonUtils.parseObject(templateMessage, CustomMessageManager.CustomMessage.class);
            if (customMessage == null || customMessage.templates == null || customMessage.templates.isEmpty()) {
                ImLogger.logWithTag("MdUrlDispatcher", "customMessage error");
            } else {
                List<Map<String, String>> candidates = customMessage.templates;
                int size = candidates.size();
                // Example: with three templates, nextInt(3) yields 0, 1 or 2. With one template
                // Random is skipped and index 0 is used.
                int index = (size > 1) ? new Random().nextInt(size) : 0;
                Map<String, String> template = candidates.get(index);
                if (template == null) {
                    ImLogger.logWithTag("MdUrlDispatcher", "template is null");
                } else {
                    // The template is keyed by the exact string from
                    // ToastUtils5.getCurrentLanguage(). If the current language is not among the
                    // keys, the lookup gives null.
                    String lang = ToastUtils5.getCurrentLanguage();
                    String content = template.get(lang);
                    if (TextUtils.isEmpty(content)) {
                        ImLogger.logWithTag("MdUrlDispatcher", "content is null");
                        // Outside release mode a missing translation throws from inside the
                        // callback chain. In release mode it returns null, and the caller reports
                        // (0, false).
                        if (Doraemon.getRunningMode() != Doraemon.MODE_RELEASE) {
                            throw new RuntimeException(TextHelper.concat("cannot obtain template from currentLanguage:", lang));
                        }
                    } else {
                        // The map from convert() is what sendTemplateMessage passes on as
                        // aUserMap.
                        result = new Pair<String, Map<Long, String>>(content, customMessage.convert());
                    }
                }
            }
        }
        return result;
    }

    /**
     * First of three chained steps: load the source message, load its sender's profile, then send
     * with an @ to that sender. These guards return without calling the listener.
     */
    private static void sendMessageWithAt(final Context context, final String content, final Map<String, String> prevExt, final String msgContext,
                                          long messageId, final Conversation conversation, final ResultListener dispatchResultListener) {
        if (context == null || TextUtils.isEmpty(content) || messageId <= 0 || conversation == null) {
            return;
        }
        Callback<Message> apiEventListener = new Callback<Message>() {
            @Override
            public void onSuccess(Message message) {
                sendMessageWithAtByMessage(context, content, prevExt, msgContext, message, conversation, dispatchResultListener);
            }

            @Override
            public void onProgress(Message data, int progress) {
            }

            @Override
            public void onException(String code, String reason) {
                TraceLogger2.logError("im", null, TextHelper.concat("sendMessageWithAt error,errorCode:", code, ",errorMsg:", reason));
            }
        };
        if (context instanceof Activity) {
            // Same Activity wrapping as in fetchTemplate, applied to the message-load callback.
            apiEventListener = ArtifactLocator.newCallback(apiEventListener, Callback.class, (Activity) context);
        }
        conversation.getMessage(messageId, apiEventListener);
    }

    private static void sendMessageWithAtByMessage(final Context context, final String content, final Map<String, String> prevExt, final String msgContext,
                                                   Message message, final Conversation conversation, final ResultListener dispatchResultListener) {
        if (context == null || TextUtils.isEmpty(content) || message == null || conversation == null) {
            return;
        }
        // The @ target is the sender of the message holding the link, not the person tapping it.
        long userId = message.senderId();
        DataListener2 apiEventListener = new DataListener2<UserProfileObject>() {
            @Override
            public void onDataReceived(UserProfileObject s) {
                // A null profile ends the chain silently: nothing is sent and no result is
                // reported.
                if (s != null) {
                    sendWithAtUser(context, content, prevExt, msgContext, s, conversation, dispatchResultListener);
                }
            }

            @Override
            public void onProgress(Object data, int progress) {
            }

            @Override
            public void onException(String code, String reason) {
                TraceLogger2.logError("im", null, TextHelper.concat("sendMessageWithAtByMessage error,errorCode:", code, ",errorMsg:", reason));
            }
        };
        if (context instanceof Activity) {
            apiEventListener = ArtifactLocator.newCallback(apiEventListener, DataListener2.class, (Activity) context);
        }
        InterfaceFactory.getInstance().createInstance(ContactInterface.class).getUserProfile(userId, apiEventListener);
    }

    private static void sendWithAtUser(Context context, String content, final Map<String, String> prevExt, final String msgContext,
                                       UserProfileObject userProfile, Conversation conversation, final ResultListener dispatchResultListener) {
        if (context == null || TextUtils.isEmpty(content) || userProfile == null || conversation == null) {
            return;
        }
        // The map has a single entry, mapping the sender's uid to the alias from ContactInterface;
        // it goes to the sender as the @ list.
        Map<Long, String> atUidMap = new HashMap<Long, String>();
        atUidMap.put(userProfile.uid, ContactInterface.getInterfaceImpl().getAlias(userProfile));
        DDStringBuilder sb = DDStringBuilderProxy.getDDStringBuilder();
        long value;
        // Builds the text prefix from the map keys. Example: uid 12345 and content "thanks" give
        // "@12345 thanks".
        for (long uid : atUidMap.keySet()) {
            value = uid;
            sb.append("@").append(String.valueOf(value)).append(" ");
        }
        sb.append(content);
        ChatMessageSender sender = new ChatMessageSender(conversation);
        // This may be the same map dispatchSendMessage built for autoLink, so md_context_origin is
        // written into that map.
        Map<String, String> extension = prevExt;
        if (!TextUtils.isEmpty(msgContext)) {
            if (extension == null) {
                extension = new HashMap<>();
            }
            extension.put("md_context_origin", msgContext);
        }
        sender.sendTextByMode(sb.toString(), atUidMap, extension);
        // As on the plain path, (0, true) is reported once sendTextByMode returns.
        if (dispatchResultListener != null) {
            dispatchResultListener.onResult(0, true);
        }
    }

    /**
     * Returns null for a null URI, an absent key, or any exception from getQueryParameter, which
     * Android throws as UnsupportedOperationException for a non-hierarchical URI such as mailto:x.
     * Callers treat null as missing.
     */
    private static String getQueryParam(Uri targetUri, String key) {
        String ret = null;
        if (targetUri != null) {
            try {
                ret = targetUri.getQueryParameter(key);
            } catch (Exception exp) {
                exp.printStackTrace();
            }
        }
        return ret;
    }

    /**
     * Opens a one-image preview for an image inside a markdown message. Nothing happens for a
     * recalled or shielded message, an empty URL list, an empty ruleUrl, or a ruleUrl that is not
     * in prevUrls. The list is only used for that membership test.
     */
    public static void showImagePreview(final Activity activity, View view, Message message, List<String> prevUrls, String ruleUrl, Map<String, AuthMediaParam> messageImageAuthTokenMap) {
        if (activity == null || message == null || message.recallStatus() != 0 || prevUrls == null || prevUrls.isEmpty() || TextUtils.isEmpty(ruleUrl)) {
            return;
        }
        if (message.shieldStatus() != 0) {
            return;
        }
        int index = prevUrls.indexOf(ruleUrl);
        if (index < 0) {
            return;
        }

        RenderStyle _rs = MdViewFactory.resolveStyle(message);
        // Messages without a resolved style fall back to normalStyle, whose image style shapes how
        // buildImageInfo builds the URLs.
        final RenderStyle rs = (_rs != null ? _rs : RenderStyle.normalStyle);
        ImageInfoBuilder.ImageInfo imageInfo = ImageInfoBuilder.buildImageInfo(ruleUrl, message, messageImageAuthTokenMap, rs.getImageStyle());
        // A null or invalid image info stops here, before any tracking or navigation.
        if (imageInfo == null || !imageInfo.isValid()) {
            return;
        }

        // Tracking prefers the display URL and uses the source URL only when the display URL is
        // empty.
        MessageTrackUtil.trackReply(activity, TextUtils.isEmpty(imageInfo.displayUrl) ? imageInfo.sourceUrl : imageInfo.displayUrl, message, false);

        // Only the tapped image is shown, even when prevUrls lists several.
        final PhotoObject[] photoObjects = new PhotoObject[1];
        photoObjects[0] = buildPhotoObject(message, ruleUrl, imageInfo);

        final Bundle extras = new Bundle();
        // 支持下滑关闭
        extras.putBoolean("intent_key_enable_swipe_to_dismiss", true);


        // The swipe object ties the preview to the message id and the tapped view, so
        // swipe-to-dismiss can return to it.
        SwipeObject swipeObject = SwipeHelper.buildSwipeObject(message.messageId(), view);
        extras.putParcelable("intent_key_swipe_object", swipeObject);

        PhotoUIInterface.getInterfaceImpl().nav2PicPreviewPage(activity, photoObjects, null, true, extras);
    }

    /**
     * Returns null only for a null message or image info. The photo shows the source URL, and the
     * image-info extension is copied into urlParams when it is non-empty.
     */
    public static PhotoObject buildPhotoObject(Message message, String ruleUrl, ImageInfoBuilder.ImageInfo imageInfo) {
        if (message == null || imageInfo == null) {
            return null;
        }
        PhotoObject photoObject = new PhotoObject();
        photoObject.id = message.messageId();
        photoObject.url = imageInfo.sourceUrl;
        if (imageInfo.extension != null && !imageInfo.extension.isEmpty()) {
            photoObject.urlParams = new HashMap<>(imageInfo.extension);
        }
        UserProfileObject profileObject = ContactInterface.getInterfaceImpl().getUserProfileFromCache(message.senderId());
        // Own messages get the localized "me" string and selfSend true. Others use the cached
        // nickname. If there is no cached profile, name and selfSend keep their defaults.
        if (DingtalkBase.getInstance().getDDContext().getCurrentUid() == message.senderId()) {
            photoObject.name = DingtalkBase.getInstance().getApplication().getString(R.string.me);
            photoObject.selfSend = true;
        } else if (profileObject != null) {
            photoObject.name = profileObject.nick;
            photoObject.selfSend = false;
        }
        photoObject.uid = message.senderId();
        photoObject.extension = new HashMap<>();
        // Favourite, forward and save-space entries are always hidden. Inline data: images also
        // hide saving to the phone.
        photoObject.extension.put("favorite_enter_hide", "true");
        photoObject.extension.put("forward_enter_hide", "true");
        photoObject.extension.put("save_space_enter_hide", "true");
        if (ruleUrl.startsWith("data:"))
            photoObject.extension.put("save_to_phone_enter_hide", "true");

        // The filename is the current local time, with the time digits run together, so it
        // contains no colons.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HHmmss");
        photoObject.filename = sdf.format(new Date());

        // data holds the message creation time.
        photoObject.data = message.createdAt();
        // Remote .bmp images get "@.png" appended, e.g. "pic.BMP" becomes "pic.BMP@.png". The
        // check lower-cases the URL first, so any letter case matches. Local URLs are left
        // unchanged.
        if (!MessageExtraUtils.isLocalUrl(photoObject.url) && !TextUtils.isEmpty(photoObject.url) && photoObject.url.toLowerCase().endsWith(".bmp")) {
            photoObject.url = photoObject.url + "@.png";
        }
        // When the message replies to an image message, that image's type, size and orientation
        // are copied and the method returns early. All other messages get picFlag 1 and picSize 0.
        if (message.messageContent() instanceof MessageContent.ReplyMessageContent) {
            MessageContent.ReplyMessageContent replyContent = (MessageContent.ReplyMessageContent) message.messageContent();
            Message replyMsg = replyContent.getSourceMessage();
            if (replyMsg != null && (replyMsg.messageContent() instanceof MessageContent.ImageContent)) {
                MessageContent.ImageContent imageContent = (MessageContent.ImageContent) replyMsg.messageContent();
                photoObject.picFlag = imageContent.picType();
                photoObject.picSize = imageContent.size();
                photoObject.orientation = imageContent.getOrientation();
                return photoObject;
            }
        }
        photoObject.picFlag = 1;
        photoObject.picSize = 0;
        return photoObject;
    }

    /**
     * Does nothing when ToastUtils5 reports the activity as invalid. The positive button dismisses
     * the dialog and opens app download through ImNavigator; cancel only dismisses.
     */
    public static void showUpgradeDialog(final Activity activity) {
        if (!ToastUtils5.isActivityValid(activity)) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage(R.string.dt_dingtalk_upgrade_message)
                .setPositiveButton(R.string.dt_im_update_now, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        ImNavigator.navToAppDownload(activity);
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create().show();
    }
}
