/*
 * Wraps the translation service for chat messages: automatic translation of received messages,
 * manual translation of a single message, and choosing which text and translation a bubble shows.
 * translateReceived and translateSingleSentence first mark the message's local extras as in
 * progress, then send a TranslateRequest to TranslateService, and their listeners write the
 * outcome (text, provider, languages, status) back into the same extras map and persist it with
 * updateLocalExtras. VoiceTranslateQueue keeps a per-message status, and a "failed" status there
 * stops translateReceived from sending again. resolveOutgoingText and resolveIncomingText later
 * read those stored values through AutoTranslateUtil and MessageUtils to decide whether one text
 * or two are displayed.
 */
package unnamed;

import android.app.Activity;
import android.text.TextUtils;

import com.alibaba.android.dingtalk.userbase.ContactInterface;
import com.alibaba.android.dingtalkim.activities.ChatMsgBaseActivity;
import com.alibaba.android.dingtalkim.models.idl.TranslateRequest;
import com.alibaba.android.dingtalkim.models.idl.TranslateResult;
import com.alibaba.android.dingtalkim.models.idl.service.TranslateService;
import com.alibaba.dingtalk.oabase.OAInterface;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.Message;

import java.util.HashMap;
import java.util.Map;

/**
 * 翻译功能统一封装
 */
public class TranslateService2 {
    /**
     * 接收到信息对应的翻译
     *
     * @param content      消息原始文本
     */
    public static void translateReceived(final Conversation conversation, final Message message, final String content) {
        // Passes a null callback, so every early return and every result of the full overload goes
        // unreported to the caller.
        translateReceived(conversation, message, content, null);
    }

    /**
     * 接收到信息对应的翻译
     *
     * @param content        消息原始文本
     */
    public static void translateReceived(final Conversation conversation, final Message message, final String content, final Callback<Void> transCallback) {
        // Each early return below reports its reason through transCallback.onException with an
        // empty code, and no request is sent.
        if (message == null || TextUtils.isEmpty(content)) {
            if (transCallback != null) {
                transCallback.onException("", "message == null || TextUtils.isEmpty(content)");
            }
            return;
        }

        // A message whose previous request ended in onException is marked failed again through
        // AutoTranslateUtil and is not sent again.
        if (hasFailedLastTime(message)) {
            AutoTranslateUtil.markTranslateFailed(message);
            if (transCallback != null) {
                transCallback.onException("", "isRequestTranslateFailedLastTime");
            }
            return;
        }

        //把@XX 的名称还原成openId 的形式，不要影响识别。
        String originalAtString = MessageUtils.getOriginalAtString(message, content);
        // If restoring the @ mentions leaves no text, there is nothing to translate and the call
        // ends here.
        if (TextUtils.isEmpty(originalAtString)) {
            if (transCallback != null) {
                transCallback.onException("", "TextUtils.isEmpty(originalAtString)");
            }
            return;
        }
        // The cast requires a HashMap, so any other Map implementation skips both replacements and
        // the text is sent as getOriginalAtString returned it. The second call adds a null
        // argument and a space character.
        if (message.atOpenIds() instanceof HashMap) {
            originalAtString = ChatUtil.replaceAtMentions(originalAtString, (HashMap<Long, String>) message.atOpenIds());
            originalAtString = ChatUtil.replaceAtMentions(originalAtString, (HashMap<Long, String>) message.atOpenIds(), null, ' ');
        }

        // The target language comes from the conversation's receive settings, not from the
        // message.
        final String toLanguage = AutoTranslateUtil.getReceiveTargetLanguage(conversation);

        // Skips messages already recorded as translated into this language, so binding the same
        // bubble again does not send a second request.
        if (AutoTranslateUtil.isTranslatedTo(message, toLanguage)) {
            //原文语言与目标语言相同，跳过
            if (transCallback != null) {
                transCallback.onException("", "translateReceiveMsg isOriginAndCompileLanguageSame");
            }
            return;
        }

        // localExtras can be null for a message that has never been extended. A new map is used in
        // that case and is persisted by updateLocalExtras below.
        Map<String, String> msgExt = message.localExtras();
        if (msgExt == null) {
            msgExt = new HashMap<>();
        }

        final String loading = "loading";
        // "loading" in MsgTranslateResult marks a request that is still in flight. Without this
        // check, binding the bubble again before the reply arrives would send a duplicate request.
        if (loading.equals(msgExt.get("MsgTranslateResult"))) {
            if (transCallback != null) {
                transCallback.onException("", "translateReceiveMsg is loading");
            }
            return;
        }

        // The listener closes over this same map instance, so its writes build on the in-progress
        // values stored here.
        final Map<String, String> localExtras = msgExt;
        // Status "3" is shown by TranslationView as the in-progress label. It is persisted before
        // the request so the label appears right away.
        localExtras.put("translate_status", "3");
        localExtras.put("MsgTranslateResult", loading);
        message.updateLocalExtras(localExtras);

        DataListener2<TranslateResult> callback = new DataListener2<TranslateResult>() {
            @Override
            public void onDataReceived(TranslateResult data) {
                handleResult(data);
            }

            public void handleResult(TranslateResult ret) {
                // A null or empty result falls back to the original content as the translation,
                // and the status still becomes "1".
                if (ret != null && !TextUtils.isEmpty(ret.result)) {
                    localExtras.put("translate", ret.result);
                    TraceLogger2.logError("im", "TranslateUtils", "translate suc");
                } else {
                    localExtras.put("translate", content);
                    TraceLogger2.logError("im", "TranslateUtils", "translate ret null");
                }
                // The provider, provider URL, rating and source-language fields are stored as null
                // when no result came back.
                localExtras.put("msg_trans_provider", ret != null ? ret.provider : null);
                localExtras.put("trans_provider_url", ret != null ? ret.providerUrl : null);
                localExtras.put("translate_status", "1");
                localExtras.put("trans_rate", ret != null ? ret.rateThisTranslation : null);
                localExtras.put("MsgTranslateResult", "translated");
                // trans_to is first set to the requested language and is then replaced by ret.to
                // whenever a result object exists.
                localExtras.put("trans_to", toLanguage);
                localExtras.put("trans_from", ret != null ? ret.from : null);
                if (ret != null) {
                    localExtras.put("trans_to", ret.to);
                }
                // Persists the finished entry and only then notifies the caller, with a null
                // value.
                message.updateLocalExtras(localExtras);
                if (transCallback != null) {
                    transCallback.onSuccess(null);
                }
            }

            @Override
            public void onProgress(Object data, int progress) {}

            @Override
            public void onException(String code, String reason) {
                // Recording "failed" here makes hasFailedLastTime reject any later
                // translateReceived call for the same messageId.
                VoiceTranslateQueue.getInstance().putStatus(message.messageId(), "failed");
                // For codes 440001, 440002 and 440003 the original content is stored as the
                // translation with status "1". Any other code is reported through ToastUtils5 and
                // the status is cleared, so updateTranslateStatus falls back to the message
                // extension.
                if ("440001".equals(code) || "440003".equals(code) || "440002".equals(code)) {
                    localExtras.put("translate", content);
                    localExtras.put("translate_status", "1");
                } else {
                    ToastUtils5.reportError(code, reason);
                    localExtras.put("translate_status", null);
                }

                localExtras.put("trans_to", toLanguage);
                // Replacing "loading" lifts the in-flight guard above, but later retries are still
                // blocked by the queue status.
                localExtras.put("MsgTranslateResult", "failed");
                message.updateLocalExtras(localExtras);

                if (transCallback != null) {
                    transCallback.onException(code, reason);
                }
                TraceLogger2.logError("im", "TranslateUtils", TextHelper.concat(code, " ", reason));
            }
        };
        // Without a conversation the ID stays null, and requestTranslation then puts a null
        // sessionId into the attributes.
        String conversationId = null;
        if (message.conversation() != null) {
            conversationId = message.conversation().conversationId();
        }

        // Scene "recv_auto" and action "receive_tranx" mark this as an automatic translation of a
        // received message.
        requestTranslation(conversationId, message.messageId(), originalAtString, toLanguage, "recv_auto", "receive_tranx", callback);
    }

    /**
     * IM 域内部请求翻译接口方法
     *
     * @param conversationId im会话id
     * @param messageId      im messageId
     * @param requestText    文本内容
     * @param toLanguage     到翻译的目标语句
     */
    public static void requestTranslation(String conversationId, long messageId, String requestText, String toLanguage, String scene, String action, final DataListener2<TranslateResult> listener) {
        // Returns without calling the listener, so a caller that passes empty text never hears
        // back.
        if (listener == null || TextUtils.isEmpty(requestText)) {
            return;
        }
        final String targetLanguage = toLanguage;
        // Forwards results unchanged and logs each failure with the target language before passing
        // it on.
        DataListener2<TranslateResult> callback = new DataListener2<TranslateResult>() {

            @Override
            public void onDataReceived(TranslateResult data) {
                handleResult(data);
            }

            public void handleResult(TranslateResult ret) {
                if (listener != null) {
                    listener.onDataReceived(ret);
                }
            }

            @Override
            public void onProgress(Object data, int progress) {}

            @Override
            public void onException(String code, String reason) {
                TraceLogger2.logError("im", null, TextHelper.concat("translate fail ", " target:", targetLanguage, " code:", code, " reason:", reason));
                if (listener != null) {
                    listener.onException(code, reason);
                }
            }
        };

        TranslateRequest request = new TranslateRequest();
        Map<String, String> attributes = new HashMap<>();
        // messageId is sent as a decimal string, and sessionId and action are stored as given,
        // even when null.
        attributes.put("messageId", String.valueOf(messageId));
        attributes.put("sessionId", conversationId);
        attributes.put("action", action);
        // currentCompanyId is only added when an OA interface implementation is registered.
        if (OAInterface.getInterfaceImpl() != null) {
            attributes.put("currentCompanyId", String.valueOf(OAInterface.getInterfaceImpl().getCurrentOrgId(null)));
        }
        request.attributes = attributes;

        // orgId stays 0 and is sent as "0" when no contact interface or main organization is
        // available.
        long orgId = 0;
        if (ContactInterface.getInterfaceImpl() != null) {
            if (ContactInterface.getInterfaceImpl().getCurrentUserMainOrg() != null) {
                orgId = ContactInterface.getInterfaceImpl().getCurrentUserMainOrg().orgId;
            }
        }
        request.orgId = String.valueOf(orgId);
        request.to = toLanguage;
        request.query = requestText;
        request.scene = scene;
        // The empty anonymous subclass adapts the DataListener2 to the callback type that
        // TranslateService.translate accepts.
        ListenerCallback<TranslateResult> apiEventListener = new ListenerCallback<TranslateResult>(callback) {};
        ServiceLocator3.getService(TranslateService.class).translate(request, apiEventListener);
    }

    /**
     * 单条翻译
     */
    public static void translateSingleSentence(final Message message, final String content, final Callback<TranslateResult> callback) {
        // Unlike translateReceived, invalid input returns without calling the callback.
        if (message == null || TextUtils.isEmpty(content)) {
            return;
        }

        //把@XX 的名称还原成openId 的形式，不要影响识别。
        String originalAtString = MessageUtils.getOriginalAtString(message, content);
        if (TextUtils.isEmpty(originalAtString)) {
            return;
        }

        // A missing extras map is replaced by a new one, which is persisted on the next update.
        Map<String, String> msgExt = message.localExtras();
        if (msgExt == null) {
            msgExt = new HashMap<>();
        }

        final Map<String, String> localExtras = msgExt;
        // Marks the message in progress but writes and checks no "loading" marker, so each call
        // sends its own request.
        localExtras.put("translate_status", "3");
        message.updateLocalExtras(localExtras);

        DataListener2<TranslateResult> apiEventListener = new DataListener2<TranslateResult>() {
            @Override
            public void onDataReceived(TranslateResult data) {
                handleResult(data);
            }

            public void handleResult(TranslateResult ret) {
                // As in translateReceived, an empty or missing result stores the original content
                // as the translation.
                if (ret != null && !TextUtils.isEmpty(ret.result)) {
                    localExtras.put("translate", ret.result);
                    TraceLogger2.logError("im", "TranslateUtils", "translate suc");
                } else {
                    localExtras.put("translate", content);
                    TraceLogger2.logError("im", "TranslateUtils", "translate ret null");
                }

                localExtras.put("msg_trans_provider", ret != null ? ret.provider : null);
                localExtras.put("trans_provider_url", ret != null ? ret.providerUrl : null);
                localExtras.put("translate_status", "1");
                localExtras.put("trans_rate", ret != null ? ret.rateThisTranslation : null);
                // The target language is the app-wide value from ToastUtils5, the same one sent in
                // request.to, and it is replaced by ret.to when a result exists.
                localExtras.put("trans_to", ToastUtils5.getTargetLanguage());
                // MsgTranslateResult is cleared here rather than set to "translated" as the
                // received path does.
                localExtras.put("MsgTranslateResult", "");
                localExtras.put("trans_from", ret != null ? ret.from : null);
                if (ret != null) {
                    localExtras.put("trans_to", ret.to);
                }
                message.updateLocalExtras(localExtras);

                // The success path passes the result to the caller's callback. The exception
                // handler below reports the error code to it.
                if (callback != null) {
                    callback.onSuccess(ret);
                }
            }

            @Override
            public void onProgress(Object data, int progress) {}

            @Override
            public void onException(String code, String reason) {
                // Same code handling as translateReceived, but nothing is written to
                // VoiceTranslateQueue and trans_to is left unchanged.
                if ("440001".equals(code) || "440003".equals(code) || "440002".equals(code)) {
                    localExtras.put("translate", content);
                    localExtras.put("translate_status", "1");
                } else {
                    ToastUtils5.reportError(code, reason);
                    localExtras.put("translate_status", null);
                }

                localExtras.put("MsgTranslateResult", "failed");
                message.updateLocalExtras(localExtras);
                if (callback != null) {
                    callback.onException(code, reason);
                }
                TraceLogger2.logError("im", "TranslateUtils", TextHelper.concat(code, " ", reason));
            }
        };

        // The request is built directly rather than through requestTranslation, so failures skip
        // that method's target-language log line.
        TranslateRequest request = new TranslateRequest();
        request.query = originalAtString;
        Map<String, String> attributes = new HashMap<>();

        attributes.put("messageId", String.valueOf(message.messageId()));
        // sessionId is left out entirely when the message has no conversation.
        if (message.conversation() != null) {
            attributes.put("sessionId", message.conversation().conversationId());
        }
        attributes.put("action", "single_sentence");

        if (OAInterface.getInterfaceImpl() != null) {
            attributes.put("currentCompanyId", String.valueOf(OAInterface.getInterfaceImpl().getCurrentOrgId(null)));
        }
        request.attributes = attributes;

        long orgId = 0;
        if (ContactInterface.getInterfaceImpl() != null) {
            if (ContactInterface.getInterfaceImpl().getCurrentUserMainOrg() != null) {
                orgId = ContactInterface.getInterfaceImpl().getCurrentUserMainOrg().orgId;
            }
        }
        request.orgId = String.valueOf(orgId);
        // Scene "chat_manual" and action "single_sentence" distinguish this request from automatic
        // receive translation.
        request.scene = "chat_manual";
        request.to = ToastUtils5.getTargetLanguage();

        ListenerCallback<TranslateResult> apiEventListener1 = new ListenerCallback<TranslateResult>(apiEventListener) {};
        ServiceLocator3.getService(TranslateService.class).translate(request, apiEventListener1);
    }

    /**
     * True only when the queue status for this messageId is exactly "failed". A null message gives
     * false.
     */
    private static boolean hasFailedLastTime(Message message) {
        return message != null ? "failed".equals(VoiceTranslateQueue.getInstance().getStatus(message.messageId())) : false;
    }

    /**
     * 自己发的文本消息处理
     */
    public static TranslateModel resolveOutgoingText(Activity activity, Message message, String content) {
        // The display changes only when the flag is on, the activity is a ChatMsgBaseActivity and
        // translation is enabled for its conversation. Every other branch shows content together
        // with the stored translation.
        TranslateModel translateModel = new TranslateModel();
        String translation = getTranslationText(message);
        if (ImGrayFeatures.isReceiveMsgAutoTranslateEnabled(activity)) {
            // While the flag is on, a non-ChatMsgBaseActivity shows the content and translation as is.
            if (activity instanceof ChatMsgBaseActivity) {
                ChatMsgBaseActivity chatMsgBaseActivity = (ChatMsgBaseActivity) activity;
                Conversation conversation = chatMsgBaseActivity.getConversation2();

                if (AutoTranslateUtil.isTranslateEnabledForChat(conversation)) {
                    // A message already marked failed keeps that mark, which is checked again just
                    // below.
                    if (!AutoTranslateUtil.isTranslateFailed(message)) {
                        AutoTranslateUtil.markTranslating(message);
                    }

                    // Send display mode "2", or a failed translation, shows a single text with no
                    // translation line.
                    boolean shouldShowOneText = false;
                    String sendDisplayMode = AutoTranslateUtil.getSendDisplayMode(message.conversation());
                    if ("2".equals(sendDisplayMode)) {
                        shouldShowOneText = true;
                    } else if (AutoTranslateUtil.isTranslateFailed(message)) {
                        shouldShowOneText = true;
                    } else if (!TextUtils.isEmpty(translation)) {
                        String temp = translation;
                        translation = content;
                        content = temp;
                    }

                    // In single-text mode the model's translation stays unset, which makes
                    // TranslationView hide the translation view.
                    if (shouldShowOneText) {
                        translateModel.text = content;
                    } else {
                        translateModel.text = content;
                        translateModel.translation = translation;
                    }
                } else {
                    //翻译没开启
                    translateModel.text = content;
                    translateModel.translation = translation;
                }
            } else {
                translateModel.text = content;
                translateModel.translation = translation;
            }
        } else {
            //没有灰度
            translateModel.text = content;
            translateModel.translation = translation;
        }

        return translateModel;
    }

    /**
     * 收到别人发的文本消息处理
     */
    public static TranslateModel resolveIncomingText(Activity activity, Message message, String content) {
        // Same fallback as resolveOutgoingText: without the flag or outside a ChatMsgBaseActivity,
        // content and the stored translation are shown unchanged.
        TranslateModel translateModel = new TranslateModel();
        String translation = getTranslationText(message);
        if (ImGrayFeatures.isReceiveMsgAutoTranslateEnabled(activity)) {
            // Keeps the incoming content so it can be restored if the stored lookups below yield
            // empty text.
            String backText = content;
            boolean oneText = false;
            if (activity instanceof ChatMsgBaseActivity) {
                ChatMsgBaseActivity chatMsgBaseActivity = (ChatMsgBaseActivity) activity;
                Conversation conversation = chatMsgBaseActivity.getConversation2();
                if (AutoTranslateUtil.isReceiveOpen(conversation)) { //接收翻译开启

                    // Hands the message to VoiceTranslateQueue whenever receive translation is on
                    // for this conversation.
                    VoiceTranslateQueue.getInstance().enqueue(conversation, message);

                    //区分 原消息选统一展示 则要判断 ： orgin == translate ，避免出现翻译前后一样的展示
                    if (AutoTranslateUtil.isTranslatedMessage(message)) {
                        // For a message that carries translation data, the stored original text
                        // replaces the displayed content.
                        String translateMsgOriginContent = AutoTranslateUtil.getOriginalText(message);
                        String localTranslateContent = AutoTranslateUtil.getTranslatedText(message);
                        content = translateMsgOriginContent;
                        //原文和译文都存在且内容不相等才进行展示，否则只显示原文
                        if (!TextUtils.isEmpty(translateMsgOriginContent) && !TextUtils.isEmpty(localTranslateContent) && (translateMsgOriginContent.equalsIgnoreCase(localTranslateContent) || ChatUtil.replaceAtMentions(translateMsgOriginContent, message.atOpenIds(), null, ' ').equalsIgnoreCase(localTranslateContent))) {
                            oneText = true;
                            AutoTranslateUtil.markTranslateFailed(message);  //这种情况下标记为失败状态，控制展示模式
                        } else {
                            translation = localTranslateContent;
                        }
                    } else {
                        // For other messages, the original content and the locally stored
                        // translation are compared the same way.
                        String originContent = AutoTranslateUtil.getOriginalContent(message);
                        String translateContent = AutoTranslateUtil.getTranslatedText(message);
                        content = originContent;
                        if (!TextUtils.isEmpty(originContent) && !TextUtils.isEmpty(translateContent) && (originContent.equalsIgnoreCase(translateContent) || ChatUtil.replaceAtMentions(originContent, message.atOpenIds(), null, ' ').equalsIgnoreCase(translateContent))) {
                            oneText = true;
                            AutoTranslateUtil.markTranslateFailed(message);  //这种情况下标记为失败状态，控制展示模式
                        } else {
                            translation = translateContent;
                        }
                    }
                    //翻译策略控制展示模式
                    String viewStrategy = AutoTranslateUtil.getReceiveDisplayMode(conversation);
                    // Receive display mode "2" shows only the translated text in place of the
                    // original, which overrides the choice made above.
                    if ("2".equals(viewStrategy)) {
                        //显示译文，且隐藏翻译source textView
                        content = AutoTranslateUtil.getTranslatedText(message);
                        oneText = true;
                    }
                } else { //接收翻译关闭
                    if (AutoTranslateUtil.isTranslatedMessage(message)) { // 判断消息本身是否是经过翻译后的文本
                        // Receive translation is off here, so the sender's stored texts are used:
                        // the original text as content and the original content as translation.
                        content = AutoTranslateUtil.getOriginalText(message);
                        translation = AutoTranslateUtil.getOriginalContent(message);
                        AutoTranslateUtil.markTranslating(message);
                        if (!TextUtils.isEmpty(translation) && translation.equalsIgnoreCase(content)) {
                            //原文和译文都存在且内容不相等才进行展示，否则只显示原文
                            oneText = true;
                            AutoTranslateUtil.markTranslateFailed(message);  //这种情况下标记为失败状态，控制展示模式
                        }

                        //显示方式
                        String viewStrategy = AutoTranslateUtil.getSendTransFormat(message);
                        // The sender's format "2" shows only the original content, as a single
                        // text.
                        if ("2".equals(viewStrategy)) {
                            //显示译文，且隐藏翻译source textView
                            content = AutoTranslateUtil.getOriginalContent(message);
                            oneText = true;
                        }

                        // Any failed mark, including one set just above, forces single-text
                        // display.
                        if (AutoTranslateUtil.isTranslateFailed(message)) {
                            oneText = true;
                        }
                    }
                }

                // Falls back to the incoming content when the stored text is empty, so the bubble
                // never ends up blank.
                if (TextUtils.isEmpty(content)) {
                    content = backText;
                }

                // Replaces @ uid tokens in both strings using the message's atOpenIds.
                if (message != null) {
                    content = TextHelper.replaceAtUids(content, message.atOpenIds());
                    translation = TextHelper.replaceAtUids(translation, message.atOpenIds());
                }

                if (oneText) {
                    translateModel.text = content;
                } else {
                    translateModel.text = content;
                    translateModel.translation = translation;
                }
            } else {
                translateModel.text = content;
                translateModel.translation = translation;
            }
        } else {
            //没有灰度
            translateModel.text = content;
            translateModel.translation = translation;
        }

        return translateModel;
    }

    /**
     * Prefers MessageUtils.getTranslatedText and falls back to getAutoOriginalText(message, true),
     * then replaces @ uid tokens. The message must be non-null because atOpenIds() is called
     * unconditionally.
     */
    private static String getTranslationText(Message message) {
        String translation = MessageUtils.getTranslatedText(message);
        if (TextUtils.isEmpty(translation)) {
            translation = MessageUtils.getAutoOriginalText(message, true);
        }
        Map<Long, String> atUidMap = message.atOpenIds();
        if (!TextUtils.isEmpty(translation)) {
            translation = TextHelper.replaceAtUids(translation, atUidMap);
        }
        return translation;
    }
}
