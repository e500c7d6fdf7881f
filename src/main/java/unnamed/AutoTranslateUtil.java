/*
 * Reads and writes per-conversation auto-translation settings stored as conversation private
 * extensions such as "auto_translate", "trans_language", "transRecvOpen" and the target-language
 * keys. Reads are local. Each setter sends a one-entry map through
 * ConversationTranslateApi.setAutoMessageTranslate and leaves the other keys alone. Per-message
 * helpers read translation state from message extensions (original text, provider, format) and
 * from local extras (translated text, "trans_to", "translate_status"). The class also loads the
 * supported-language list from an asset on first use, keeps tip time and count in preferences, and
 * builds a translation-score page URL while publishing the text pair on a channel flag.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.alibaba.dingtalk.runtimebase.LightAppRuntimeReverseInterface;
import com.alibaba.doraemon.utils.UrlUtil;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageContent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 自动翻译工具类
 */
public class AutoTranslateUtil {
    private static Map<Long, Boolean> autoTranslateEnabled = new ConcurrentHashMap<>();
    private static Map<Long, Long> tipTimestamps = new ConcurrentHashMap<>();

    /**
     * Filled on first use by getLanguageDisplayName. If loading or parsing fails, it stays null or
     * empty, so the next call tries the asset again.
     */
    private static List<AiLanguageModel> supportedLanguages;

    public static boolean isTranslateEnabledForChat(Conversation conversation) {
        boolean result = false;
        if (conversation != null) {
            String autoTranslate = conversation.privateExtension("auto_translate");
            // Encrypted conversations are never reported as enabled, even when "auto_translate" is
            // "1". isAutoTranslateEnabled below skips this check.
            result = !ConversationUtils.isEncryptConversation(conversation) && "1".equals(autoTranslate);
        }
        return result;
    }

    /**
     * 判断会话是否开启翻译
     */
    public static boolean isAutoTranslateEnabled(final Conversation conversation) {
        boolean enabled = false;
        if (conversation == null) {
            enabled = false;
        } else {
            String autoTranslate = conversation.privateExtension("auto_translate");
            // Only the exact string "1" enables translation. "0", null or any other value gives
            // false.
            enabled = "1".equals(autoTranslate);
        }
        return enabled;
    }

    /**
     * 自动翻译新功能唤醒
     */
    public static boolean hasAutoTranslateTip(final Conversation conversation) {
        boolean hasTip = false;
        // Reads the flag written by markAutoTranslateTip. A null conversation or null local extras
        // gives false.
        if (conversation != null && conversation.localExtras() != null) {
            String localExtra = (String) conversation.localExtras().get("auto_translate_tip");
            hasTip = "1".equals(localExtra);
        }
        return hasTip;
    }

    public static void markAutoTranslateTip(final Conversation conversation) {
        if (conversation != null) {
            conversation.updateLocalExtras("auto_translate_tip", "1");
        }
    }

    public static String getReceiveTargetLanguage(final Conversation conversation) {
        // With no conversation, or an empty "transRecvToLang", the app's current language is used
        // as the receive target.
        if (conversation == null || TextUtils.isEmpty(conversation.privateExtension("transRecvToLang"))) {
            return getCurrentLanguage();
        }
        return conversation.privateExtension("transRecvToLang");
    }

    /**
     * 获取发送给的对象语言
     */
    public static String getSendTargetLanguage(final Conversation conversation) {
        if (conversation != null && !TextUtils.isEmpty(conversation.privateExtension("trans_send_to_lang"))) {
            return conversation.privateExtension("trans_send_to_lang");
        } else {
            // Unlike the receive fallback, the send fallback is only "zh_CN" (simplified or
            // traditional Chinese UI) or "en_US" (any other UI).
            boolean isChinese = ToastUtils5.isSimplifiedChinese() || ToastUtils5.isTraditionalChinese();
            return isChinese ? "zh_CN" : "en_US";
        }
    }

    /**
     * 更新会话的翻译语言
     *
     * @param srcLanguage:   原始语言
     * @param targetLanguage 目标语言
     */
    public static void updateTranslateLanguage(final Conversation conversation, String srcLanguage, String targetLanguage) {
        // An empty source or target leaves the stored pair unchanged and logs nothing.
        if (conversation == null || TextUtils.isEmpty(srcLanguage) || TextUtils.isEmpty(targetLanguage)) {
            return;
        }

        ImLogger.logWithTag("AutoTranslateUtil", TextHelper.concat("updateTranslateLanguage src = ", srcLanguage, "; target = " + targetLanguage));
        // Stored as "src@target"; for example "zh_CN" and "en_US" give "zh_CN@en_US", which
        // getTranslateLanguagePair splits back on "@".
        String languages = TextHelper.concat(srcLanguage, "@", targetLanguage);
        conversation.updatePrivateExtension("trans_language", languages);

        Map<String, String> args = new HashMap();
        args.put("type", languages);
        // Each successful update also sends a statistics click event carrying the new pair as
        // "type".
        ArtifactLocator.getStatistics().ctrlClicked("chat_auto_trans_switch_type", args);
    }

    public static void changeTargetLanguage(final Conversation conversation, final String targetLanguage) {
        // Keeps the current source language. If the stored pair does not split into exactly two
        // parts, the source is "" and updateTranslateLanguage returns without storing anything.
        updateTranslateLanguage(conversation, getSourceLanguage(conversation), targetLanguage);
    }

    /**
     * 获取用户选择的翻译语种，格式为 src@target ，例如 “zh_CN@en_US”
     */
    public static String[] getTranslateLanguagePair(final Conversation conversation) {
        if (conversation == null) {
            return getDefaultLanguagePair();
        }
        String languagePair = conversation.privateExtension("trans_language");
        // A stored value without "@" splits into one element, and getSourceLanguage then treats it
        // as invalid.
        return !TextUtils.isEmpty(languagePair) ? languagePair.split("@") : getDefaultLanguagePair();
    }

    /**
     * 根据语言对，获取语言对数组中的原始语言
     */
    public static String getSourceLanguage(final Conversation conversation) {
        String[] languageArray = getTranslateLanguagePair(conversation);
        // For example "zh_CN@en_US" gives "zh_CN". Any array whose length is not 2 gives "".
        return (languageArray != null && 2 == languageArray.length) ? languageArray[0] : "";
    }

    /**
     * 获取默认语言对
     */
    public static String[] getDefaultLanguagePair() {
        String curLanguage = getCurrentLanguage();
        // An English UI gives en_US→zh_CN. A Chinese UI and every other language give zh_CN→en_US.
        if ("zh_CN".equals(curLanguage)) {
            return new String[] {
                "zh_CN",
                "en_US"};
        } else if ("en_US".equals(curLanguage)) {
            return new String[] {
                "en_US",
                "zh_CN"};
        } else {
            return new String[] {
                "zh_CN",
                "en_US"};
        }
    }

    public static String getCurrentLanguage() {
        return ToastUtils5.getCurrentLanguage();
    }

    public static void broadcastAutoTranslateChange(String cid, boolean isEnabled) {
        if (TextUtils.isEmpty(cid)) {
            return;
        }
        // Sent through LocalBroadcastManager, so only receivers registered in this app for
        // "action_auto_translate_change" get the cid and the new flag. An empty cid sends nothing.
        Intent intent = new Intent("action_auto_translate_change");
        intent.putExtra("cid", cid);
        intent.putExtra("intent_key_auto_translate_open", isEnabled);
        LocalBroadcastManager.getInstance(DingtalkBase.getInstance().getApplication()).sendBroadcast(intent);
    }

    /**
     * 消息是否是自己的已翻译消息
     */
    public static boolean isTranslatedOwnMessage(Message message) {
        // True only for messages sent by the current user that carry either the original-text
        // extension or the provider extension.
        return null != message && message.senderId() == DingtalkBase.getInstance().getDDContext().getCurrentUid()
            && (!TextUtils.isEmpty(message.extension("msg_trans_original"))
            || !TextUtils.isEmpty(message.extension("msg_trans_provider")));
    }

    /**
     * 获取发送消息的显示模式
     */
    public static String getSendDisplayMode(final Conversation conversation) {
        // Falls back to display mode "1" when the conversation is null or the key is empty.
        if (conversation != null && !TextUtils.isEmpty(conversation.privateExtension("trans_display"))) {
            return conversation.privateExtension("trans_display");
        } else {
            return "1";
        }
    }

    /**
     * 获取接收消息的显示模式
     */
    public static String getReceiveDisplayMode(final Conversation conversation) {
        if (conversation != null && !TextUtils.isEmpty(conversation.privateExtension("transRecvDisplay"))) {
            return conversation.privateExtension("transRecvDisplay");
        }
        return "1";
    }

    /**
     * 设置发送消息的显示模式
     */
    public static void setTransDisplay(final String cid, final String displayMode, DataListener2<Void> listener) {
        // With an empty cid or mode, nothing is sent and the listener is never called. The same
        // holds for the other setters below.
        if (TextUtils.isEmpty(cid) || TextUtils.isEmpty(displayMode)) {
            return;
        }
        Map<String, String> extension = new HashMap<>(1);
        extension.put("trans_display", String.valueOf(displayMode));
        ConversationTranslateApi.setAutoMessageTranslate(cid, extension, listener);
    }

    /**
     * 设置接收消息的显示模式
     */
    public static void setReceiveDisplay(final String cid, final String displayMode, DataListener2<Void> listener) {
        if (TextUtils.isEmpty(cid) || TextUtils.isEmpty(displayMode)) {
            return;
        }
        Map<String, String> extension = new HashMap<>(1);
        extension.put("transRecvDisplay", displayMode);
        ConversationTranslateApi.setAutoMessageTranslate(cid, extension, listener);
    }

    /**
     * 获取发送翻译格式
     */
    public static String getSendTransFormat(final Message message) {
        // Returns the raw "send_trans_format" extension, which may be null even for a non-null
        // message.
        if (message == null) {
            return null;
        }
        String srcLanguage = message.extension("send_trans_format");
        return srcLanguage;
    }

    /**
     * 获取已翻译消息中原文
     */
    public static String getOriginalText(final Message message) {
        if (message == null) {
            return null;
        }
        return message.extension("msg_trans_original");
    }

    public static String getRobotMarkdownTitle(Message message) {
        if (null != message && message.messageContent() instanceof MessageContent.RobotMarkdownContent) {
            MessageContent.RobotMarkdownContent content = (MessageContent.RobotMarkdownContent) message.messageContent();
            if (content != null) {
                return content.title();
            }
        }
        return null;
    }

    public static boolean isReceiveOpen(Conversation conversation) {
        boolean result = false;
        if (conversation != null) {
            String autoTranslate = conversation.privateExtension("transRecvOpen");
            // Shares the encryption rule of isTranslateEnabledForChat: encrypted conversations
            // never report receive translation as open.
            result = !ConversationUtils.isEncryptConversation(conversation) && "1".equals(autoTranslate);
        }
        return result;
    }

    public static boolean isReceiveTargetLanguageUnset(Conversation conversation) {
        boolean result = false;
        if (conversation != null) {
            String autoTranslateReceiveTargetLanguage = conversation.privateExtension("transRecvToLang");
            // Only an absent key counts as unset. An empty string counts as set here, while
            // getReceiveTargetLanguage treats it as missing.
            result = autoTranslateReceiveTargetLanguage == null;
        }
        return result;
    }

    public static boolean isSendTargetLanguageUnset(Conversation conversation) {
        boolean result = false;
        if (conversation != null) {
            String autoTranslateSendTargetLanguage = conversation.privateExtension("trans_send_to_lang");
            result = autoTranslateSendTargetLanguage == null;
        }
        return result;
    }

    public static void setReceiveOpen(final String cid, final boolean open, DataListener2<Void> listener) {
        if (TextUtils.isEmpty(cid)) {
            return;
        }
        Map<String, String> extension = new HashMap<>(1);
        // The boolean is stored as "1"/"0" to match the "1" checks in isReceiveOpen.
        extension.put("transRecvOpen", open ? "1" : "0");
        ConversationTranslateApi.setAutoMessageTranslate(cid, extension, listener);
    }

    /**
     * 设置会话的自动翻译状态
     */
    public static void setAutoTranslate(final String cid, final boolean open, DataListener2<Void> listener) {
        if (TextUtils.isEmpty(cid)) {
            return;
        }
        Map<String, String> extension = new HashMap<>(1);
        extension.put("auto_translate", open ? "1" : "0");
        ConversationTranslateApi.setAutoMessageTranslate(cid, extension, listener);
    }

    /**
     * 设置发送给目标的语言
     */
    public static void setSendTargetLanguage(final String cid, final String targetLanguage, DataListener2<Void> listener) {
        if (TextUtils.isEmpty(cid) || TextUtils.isEmpty(targetLanguage)) {
            return;
        }
        Map<String, String> extension = new HashMap<>(1);
        extension.put("trans_send_to_lang", targetLanguage);
        ConversationTranslateApi.setAutoMessageTranslate(cid, extension, listener);
    }

    /**
     * 设置接收的目标语言
     */
    public static void setReceiveTargetLanguage(final String cid, final String targetLanguage, DataListener2<Void> listener) {
        if (TextUtils.isEmpty(cid) || TextUtils.isEmpty(targetLanguage)) {
            return;
        }
        Map<String, String> extension = new HashMap<>(1);
        extension.put("transRecvToLang", targetLanguage);
        ConversationTranslateApi.setAutoMessageTranslate(cid, extension, listener);
    }

    /**
     * 获取已翻译消息的翻译文本
     */
    public static String getTranslatedText(final Message message) {
        // The translated text lives in the "translate" local extra, not in the message extensions
        // that hold the original text.
        if (message != null && message.localExtras() != null) {
            return (String) message.localExtras().get("translate");
        }
        return null;
    }

    /**
     * 当前消息是否是已翻译消息
     */
    public static boolean isTranslatedMessage(final Message message) {
        // A message counts as translated when its original-text extension is non-empty, whatever
        // its local extras say.
        return !TextUtils.isEmpty(getOriginalText(message));
    }

    /**
     * 当前消息是否是指定语言的已翻译消息
     */
    public static boolean isTranslatedTo(final Message message, final String translateTo) {
        // The message must not be null. The result is true only when translateTo is non-empty and
        // equals the last "trans_to" local extra.
        Map<String, String> extra = message.localExtras();
        if (extra != null && !extra.isEmpty()) {
            String lastTranslateLang = extra.get("trans_to");
            if (!TextUtils.isEmpty(translateTo) && translateTo.equals(lastTranslateLang)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Status "1" marks a translation in progress and "2" marks a failure, which isTranslateFailed
     * reads. Without existing extras, a new map is written through updateLocalExtrasByKeys.
     * Otherwise the map returned by localExtras() is modified in place.
     */
    public static void markTranslating(final Message message) {
        if (message != null) {
            Map<String, String> extra = message.localExtras();
            if (extra == null) {
                extra = new HashMap<>();
                extra.put("translate_status", "1");
                message.updateLocalExtrasByKeys(extra);
            } else {
                extra.put("translate_status", "1");
            }
        }
    }

    /**
     * 判断翻译是否失败
     */
    public static boolean isTranslateFailed(final Message message) {
        // A null message, or null or empty extras, counts as failed. With extras present, only
        // status "2" counts, so "1" (translating) gives false.
        boolean retValue = true;
        if (message != null) {
            Map<String, String> extra = message.localExtras();
            if (extra != null && !extra.isEmpty()) {
                retValue = "2".equals(extra.get("translate_status"));
            } else {
                retValue = true;
            }
        }
        return retValue;
    }

    public static void markTranslateFailed(final Message message) {
        if (message != null) {
            Map<String, String> extra = message.localExtras();
            // Does nothing when extras are null or empty. Such a message already reads as failed
            // in isTranslateFailed.
            if (extra != null && !extra.isEmpty()) {
                extra.put("translate_status", "2");
            }
        }
    }

    /**
     * 翻译消息
     */
    public static void translateMessage(Conversation conversation, Message message, Callback<Void> callback) {
        if (message == null) {
            if (callback != null) {
                callback.onException("exception", " message = null");
            }
            return;
        }

        String text = "";
        // For an already translated message, the stored original text is sent for translation
        // rather than the displayed content. getOriginalContent can return null for other content
        // types, and that null is passed on unchanged.
        if (isTranslatedMessage(message)) {
            text = getOriginalText(message);
        } else {
            text = getOriginalContent(message);
        }
        TranslateService2.translateReceived(conversation, message, text, callback);
    }

    public static String getOriginalContent(final Message message) {
        String text = null;
        if (message != null && message.messageContent() != null) {
            // Only plain text and reply messages yield text. Every other content type gives null.
            if (message.messageContent() instanceof MessageContent.TextContent) {
                MessageContent.TextContent content = (MessageContent.TextContent) message.messageContent();
                text = content.text();
            } else if (message.messageContent() instanceof MessageContent.ReplyMessageContent) {
                MessageContent.ReplyMessageContent replyMessageContent = (MessageContent.ReplyMessageContent) message.messageContent();
                text = replyMessageContent.getReplyText();
            }
        }
        return text;
    }

    /**
     * 消息是否有翻译文本或原文
     */
    public static boolean hasTranslation(Message message) {
        String translateText = null;
        translateText = AutoTranslateUtil.getTranslatedText(message);
        // The translated text is checked first and the original text second, so either one being
        // non-empty counts as having a translation.
        if (TextUtils.isEmpty(translateText)) {
            translateText = AutoTranslateUtil.getOriginalText(message);
        }
        return !TextUtils.isEmpty(translateText);
    }

    public static String getLanguageDisplayName(Context context, String language) {
        if (context == null || TextUtils.isEmpty(language)) {
            return "";
        }
        // On first use, reads "ai_support_language.json" from assets, expects an object with a
        // "languages" array, and parses it into AiLanguageModel entries. Failures are logged and
        // leave the list empty.
        if (ListUtils.isNullOrEmpty(supportedLanguages)) {
            JSONObject jsonObject = null;
            JSONArray languageJsonArray = null;
            try {
                jsonObject = JsonUtils.parseObject(VideoUtils.readAssets(context, "ai_support_language.json"));
            } catch (Exception e) {
                ImLogger.logWithTag("AutoTranslateUtil", "parse assets Object exception = " + e.getMessage());
            }
            if (jsonObject != null && jsonObject.get("languages") instanceof JSONArray) {
                languageJsonArray = (JSONArray) jsonObject.get("languages");
                if (languageJsonArray != null) {
                    try {
                        supportedLanguages = JsonUtils.parseArray(languageJsonArray.toString(), AiLanguageModel.class);
                    } catch (Exception e) {
                        ImLogger.logWithTag("AutoTranslateUtil", "parse parseArray exception = " + e.getMessage());
                    }
                }
            }
        }
        if (!ListUtils.isNullOrEmpty(supportedLanguages)) {
            for (AiLanguageModel lang : supportedLanguages) {
                if (lang != null) {
                    // Matches the language code against each entry's value and returns its display
                    // name. An unknown code gives "".
                    if (language.equals(lang.value)) {
                        return lang.name;
                    }
                }
            }

        }
        return "";
    }

    public static void updateLastTipTime() {
        // Stores the current wall-clock time in milliseconds. getLastTipTime returns 0 if no time
        // was ever stored.
        PreferenceUtils2.putLong("pref_key_auto_translate_tip_last_time", System.currentTimeMillis());
    }

    public static long getLastTipTime() {
        return PreferenceUtils2.getLong("pref_key_auto_translate_tip_last_time", 0);
    }

    public static int getTipCount() {
        return PreferenceUtils2.getInt(DingtalkBase.getInstance().getApplication(), "pref_key_auto_translate_tip_current_count", 0);
    }

    public static void setTipCount(final int count) {
        // Negative counts are ignored and the stored count stays as it was.
        if (count >= 0) {
            PreferenceUtils2.putInt(DingtalkBase.getInstance().getApplication(), "pref_key_auto_translate_tip_current_count", count);
        }
    }

    public static boolean isManualTranslationSameAsOrigin(Message message) {
        if (null != message) {
            String manualTranslateText = MessageUtils.getTranslatedText(message);
            String rawText;
            // The raw text is the original-text extension for translated messages. Otherwise it is
            // the robot markdown title, which is null for other content, and
            // equalsIgnoreCase(null) gives false.
            if (isTranslatedMessage(message)) {
                rawText = AutoTranslateUtil.getOriginalText(message);
            } else {
                rawText = AutoTranslateUtil.getRobotMarkdownTitle(message);
            }
            if (!TextUtils.isEmpty(manualTranslateText)) {
                // At-uid placeholders in the manual translation are replaced before the
                // case-insensitive comparison with the raw text.
                String transContent = TextHelper.replaceAtUids(manualTranslateText, message.atOpenIds());
                if (null != transContent && transContent.equalsIgnoreCase(rawText)) {
                    //翻译内容就是原始内容
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 翻译消息反馈
     *
     * @param conversationId       会话 id
     * @param messageId            消息 id
     * @param srcLanguage          原始语言
     * @param targetLanguage       目标语言
     * @param sendString           发送的原文
     * @param remoteTranslatedText 服务端翻译结果
     * @param modifiedText         修正后的翻译
     */
    public static void submitTranslationFeedback(final Activity activity, String conversationId, long messageId,
                                                 String srcLanguage, String targetLanguage, String sendString,
                                                 final String remoteTranslatedText, final String modifiedText) {
        if (activity == null || TextUtils.isEmpty(remoteTranslatedText)) {
            return;
        }
        // Marked as a problem whenever the user's text differs from the server result. A null
        // modifiedText also counts as different.
        boolean isProblem = !remoteTranslatedText.equals(modifiedText);
        DataListener2<Void> realCallback = new DataListener2<Void>() {
            @Override
            public void onDataReceived(Void data) {
                handleResult(data);
            }

            @Override
            public void onProgress(Object data, int progress) {

            }

            @Override
            public void onException(String code, String reason) {
                TraceLogger2.logError("im", null,
                    String.format("AnalysisIService onException s = %s; s1 = %s", code, reason));
            }

            public void handleResult(Void data) {
            }
        };

        // realCallback is wrapped by the event butler together with the activity before being
        // passed to reportTranslation. The conversation id is not checked, and "" is passed as the
        // ninth argument.
        DataListener2<Void> callback = ArtifactLocator.getEventButler().newCallback(realCallback, DataListener2.class, activity);
        ChatUtil.reportTranslation(conversationId, messageId, srcLanguage, targetLanguage, sendString, remoteTranslatedText, modifiedText, isProblem, "", callback);

    }

    public static String getMessageTransFrom(Message entity) {
        return getExtensionOrLocal(entity, "trans_from");
    }

    public static String getTransTo(Message entity) {
        return getExtensionOrLocal(entity, "trans_to");
    }

    /**
     * Extension values take priority over local extras. A null message gives "". The result can be
     * null when neither source holds the key.
     */
    private static String getExtensionOrLocal(Message entity, String key) {
        String result = "";
        if (entity != null) {
            //先取extension
            result = entity.extension(key);
            if (TextUtils.isEmpty(result)) {
                Map<String, String> loackExtra = entity.localExtras();
                if (loackExtra != null) {
                    result = loackExtra.get(key);
                }
            }
        }
        return result;
    }

    public static String buildTranslationScoreUrl(Message message, boolean sendMsg) {
        String url = "";
        if (message == null) {
            return url;
        }
        url = "https://translate.example/markets/app/translation-score";
        if (!TextUtils.isEmpty(url)) {
            url = UrlUtil.addParam(url, "isShowClose", "0");
            url = UrlUtil.addParam(url, "clientVersion", ToastUtils5.getClientVersion(null));
            url = UrlUtil.addParam(url, "messageId", String.valueOf(message.messageId()));
            Conversation conversation = message.conversation();
            // The message must have a non-null conversation here.
            String cid = conversation.conversationId();
            if (!TextUtils.isEmpty(cid)) {
                url = UrlUtil.addParam(url, "sessionId", cid);
            }

            String source = "";
            String target = "";
            // For sent messages, a translated message pairs its original-text extension with the
            // displayed content. An untranslated one pairs the displayed content with the locally
            // stored translation.
            if (sendMsg) {
                if (AutoTranslateUtil.isTranslatedMessage(message)) {
                    source = AutoTranslateUtil.getOriginalText(message);
                    target = AutoTranslateUtil.getOriginalContent(message);
                } else {
                    source = AutoTranslateUtil.getOriginalContent(message);
                    target = AutoTranslateUtil.getTranslatedText(message);
                }
            } else {
                // For received translated messages, the target is the local translation when
                // receive translation is open, and the displayed content otherwise.
                if (AutoTranslateUtil.isTranslatedMessage(message)) {
                    source = AutoTranslateUtil.getOriginalText(message);
                    if (AutoTranslateUtil.isReceiveOpen(message.conversation())) {
                        target = AutoTranslateUtil.getTranslatedText(message);
                    } else {
                        target = AutoTranslateUtil.getOriginalContent(message);
                    }
                } else {
                    source = AutoTranslateUtil.getOriginalContent(message);
                    target = AutoTranslateUtil.getTranslatedText(message);
                }
            }
            // At-uid placeholders are replaced in both texts before they are URL-encoded.
            target = TextHelper.replaceAtUids(target, message.atOpenIds());
            source = TextHelper.replaceAtUids(source, message.atOpenIds());
            // The text pair and language codes are not added to the URL. Only non-empty values go
            // into a JSON object that is set as the "ai_translation_score" flag on the
            // "ai_translation" channel. The URL carries only isShowClose, clientVersion, messageId
            // and sessionId.
            UniqueChannel flagChannel = LightAppRuntimeReverseInterface.getInterfaceImpl().getUniqueChannel("ai_translation");
            JSONObject param = new JSONObject();
            String encodeSrouce = ToastUtils5.urlEncode(source);
            String encodeTarget = ToastUtils5.urlEncode(target);
            if (!TextUtils.isEmpty(encodeSrouce)) {
                param.put("source", encodeSrouce);
            }
            if (!TextUtils.isEmpty(encodeTarget)) {
                param.put("target", encodeTarget);
            }
            String sourceLanguage = AutoTranslateUtil.getMessageTransFrom(message);
            String targetLanguage = AutoTranslateUtil.getTransTo(message);
            if (!TextUtils.isEmpty(sourceLanguage)) {
                param.put("sourceLanguage", sourceLanguage);
            }
            if (!TextUtils.isEmpty(targetLanguage)) {
                param.put("targetLanguage", targetLanguage);
            }
            flagChannel.setFlagData("ai_translation_score", true, param);
        }
        return url;
    }

    public static String getTranslationScoreTitle() {
        return DingtalkBase.getInstance().getApplication().getString(ResourceIds.StringIds.message_translate_score);
    }
}
