/*
 * Translates a message's text and records the outcome in two maps of the message, its extension
 * and its localExtras. translate first moves translate_rpc_status from the extension into
 * localExtras and saves both. It then reports success at once if an earlier request succeeded;
 * otherwise it asks TranslateService2 to translate the stored original text into the target
 * language. The response path writes provider and status keys, replaces the text content, and
 * saves both maps before calling back; failures mark the status as failed instead. When the
 * translation equals the original, the translation keys are removed so nothing translated is
 * shown.
 */
package unnamed;

import com.alibaba.android.dingtalkim.models.idl.TranslateResult;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageContent;
import com.alibaba.wukong.im.TextTranslate;

import java.util.HashMap;
import java.util.Map;

/**
 * 文本翻译的功能实现，根据消息的RPC状态决定是否发起去服务端的RPC调用
 */
public class TextTranslateImpl implements TextTranslate {
    @Override
    public void translate(final Message message, final Callback<Void> callback) {
        // A null message returns without calling the callback, so a caller waiting on it gets no
        // answer.
        if (message == null) {
            return;
        }
        Map<String, String> localExtras = message.localExtras();
        if (localExtras == null) {
            // Missing maps are replaced by fresh ones so the reads and writes below never hit
            // null; updateMessageExtras later writes these fresh maps to the message.
            localExtras = new HashMap<String, String>(16);
        }
        Map<String, String> extension = message.extension();
        if (extension == null) {
            extension = new HashMap<String, String>(16);
        }
        // The extension value takes priority, and localExtras is consulted only when the extension
        // has none. Example: success in the extension and failed in localExtras gives success.
        String translateRpcUpdateStatus = extension.get("translate_rpc_status");
        if (translateRpcUpdateStatus == null) {
            translateRpcUpdateStatus = localExtras.get("translate_rpc_status");
        }
        // 将extension中的translate_rpc_status复制到localExtras
        localExtras.put("translate_rpc_status", translateRpcUpdateStatus);
        // After the move the status lives only in localExtras, so a later call reads it from
        // there; if neither map had it, null is written under the key.
        extension.remove("translate_rpc_status"); // 复制完毕后从extension中删除该状态

        // The maps are saved before the callback check, so even a call with a null callback moves
        // the status; with a null callback no request is made.
        updateMessageExtras(message, localExtras, extension);
        if (callback != null) {
            // A message already marked success never triggers a second request.
            if ("translate_rpc_status_success".equals(translateRpcUpdateStatus)) {
                // 已成功执行过服务端翻译请求的消息直接返回成功
                callback.onSuccess(null);
            } else {
                // 尚未执行过RPC或未执行过成功RPC的消息需要重新请求服务端
                final Map<String, String> finalLocalExtras = localExtras;
                final Map<String, String> finalExtension = extension;
                final String originalText = extension.get("msg_trans_original");
                String toLanguageCode = extension.get("trans_to");
                // Without the original text or the target language there is nothing to send, and
                // the call is reported as a success rather than an error.
                if (originalText == null || toLanguageCode == null) {
                    // 若未配置原文和翻译的语言是无法进行翻译的。
                    callback.onSuccess(null);
                    return;
                }
                Conversation conversation = message.conversation();
                if (conversation == null) {
                    callback.onSuccess(null);
                    return;
                } else {
                    // The request carries the conversation id and message id along with the fixed
                    // strings chat_auto and send_tranx.
                    TranslateService2.requestTranslation(conversation.conversationId(), message.messageId(),
                            originalText, toLanguageCode, "chat_auto", "send_tranx", new DataListener2() {
                                @Override
                                public void onDataReceived(Object data) {
                                    // The response object is cast to TranslateResult, so the
                                    // listener relies on the service delivering that type.
                                    handleTranslateResult((TranslateResult) data);
                                }

                                public void handleTranslateResult(TranslateResult result) {
                                    // result为空代表服务端翻译失败。
                                    if (result == null) {
                                        // A null result takes the same failure path as a transport
                                        // error.
                                        onException("TextTranslateImpl", "Translate result null");
                                        return;
                                    } else {
                                        // Example: original hello with result hello takes the else
                                        // branch and clears the keys; result bonjour writes the
                                        // provider data and replaces the text with bonjour.
                                        if (!originalText.equals(result.result)) {
                                            applyTranslateResultToLocalExtras(finalLocalExtras, result);
                                            applyTranslateResultToExtension(finalExtension, result);

                                            if (message.messageContent() instanceof MessageContent.TextContent) {
                                                ((MessageContent.TextContent) message.messageContent()).setText(result.result);
                                            } else if (message.messageContent() instanceof MessageContent.ReplyMessageContent) {
                                                ((MessageContent.ReplyMessageContent) message.messageContent()).setReplyText(result.result);
                                            } else {
                                                // Other content types end in onException. The apply
                                                // calls above have already written success values,
                                                // so the failure path overwrites only the two status
                                                // keys and the provider keys stay.
                                                onException("TextTranslateImpl", "Message content incorrect");
                                                return;
                                            }
                                        } else {
                                            // 原文和译文完全一样时，清除翻译相关数据，不展示译文
                                            clearTranslateKeys(finalLocalExtras, finalExtension);
                                        }
                                    }
                                    // Both maps are saved before the callback, so a listener
                                    // reading the message sees the new state.
                                    updateMessageExtras(message, finalLocalExtras, finalExtension);
                                    callback.onSuccess(null);
                                }

                                @Override
                                public void onProgress(Object data, int progress) {
                                }

                                @Override
                                public void onException(String code, String reason) {
                                    TraceLogger2.logError("im",
                                            "TextTranslateImpl", TextHelper.concat(
                                                    "Translate error: code=[", code,
                                                    "], message=[", reason, "]."));
                                    // 执行出错时，将RPC状态和翻译状态设置为失败
                                    applyTranslateResultToLocalExtras(finalLocalExtras, null);
                                    applyTranslateResultToExtension(finalExtension, null);
                                    // The failure state is saved to the message before
                                    // callback.onException, so the message carries status 2 when
                                    // the caller is told.
                                    updateMessageExtras(message, finalLocalExtras, finalExtension);
                                    callback.onException(code, reason);
                                }
                            });
                }
            }
        }
    }

    /**
     * 根据RPC结果的success或failure修改localExtras
     *
     * @param finalLocalExtras    消息的localExtras
     * @param translateResult 翻译结果，失败时为null
     */
    private static void applyTranslateResultToLocalExtras(final Map<String, String> finalLocalExtras, final TranslateResult translateResult) {

        // On success the rpc status becomes translate_rpc_status_success, which makes later
        // translate calls answer at once without a request. translate_status is 1 on success and 2
        // on failure.
        if (translateResult != null) {
            finalLocalExtras.put("msg_trans_provider",
                    translateResult.provider);
            finalLocalExtras.put("trans_provider_url",
                    translateResult.providerUrl);
            finalLocalExtras.put("trans_rate",
                    translateResult.rateThisTranslation);

            finalLocalExtras.put("translate_rpc_status",
                    "translate_rpc_status_success"); // 标记此条消息已经成功执行过翻译，确保不会再次执行RPC
            finalLocalExtras.put("translate_status", "1");
        } else {
            finalLocalExtras.put("translate_rpc_status",
                    "translate_rpc_status_failed");
            finalLocalExtras.put("translate_status", "2");
        }
        // 删除translate字段
        finalLocalExtras.remove("translate");
    }

    /**
     * 根据RPC结果的success或failure修改extension
     *
     * @param finalExtension      消息的extension
     * @param translateResult 翻译结果，失败时为null
     */
    private static void applyTranslateResultToExtension(final Map<String, String> finalExtension,
                                                        final TranslateResult translateResult) {
        // The extension gets the same provider data and translate_status but never
        // translate_rpc_status, which translate keeps only in localExtras.
        if (translateResult != null) {
            finalExtension.put("msg_trans_provider",
                    translateResult.provider);
            finalExtension.put("trans_provider_url",
                    translateResult.providerUrl);
            finalExtension.put("trans_rate",
                    translateResult.rateThisTranslation);
            finalExtension.put("translate_status", "1");
        } else {
            finalExtension.put("translate_status", "2");
        }
        finalExtension.remove("translate");
    }

    /**
     * 需要清除翻译数据时，将translate相关数据都从extension和localExtra中删除
     */
    private static void clearTranslateKeys(Map<String, String> localExtras,
                                           Map<String, String> extension) {
        // Unlike the extension, localExtras also loses translate_rpc_status. With
        // msg_trans_original gone from the extension as well, a later translate stops at the
        // missing original text and reports success without a request.
        if (localExtras != null) {
            localExtras.remove("msg_trans_original");
            localExtras.remove("msg_trans_provider");
            localExtras.remove("trans_provider_url");
            localExtras.remove("trans_rate");
            localExtras.remove("translate_rpc_status");
            localExtras.remove("translate_status");
            localExtras.remove("trans_from");
            localExtras.remove("trans_to");
            localExtras.remove("send_trans_format");
        }
        if (extension != null) {
            extension.remove("msg_trans_original");
            extension.remove("msg_trans_provider");
            extension.remove("trans_provider_url");
            extension.remove("trans_rate");
            extension.remove("translate_status");
            extension.remove("trans_from");
            extension.remove("trans_to");
            extension.remove("send_trans_format");
        }
    }

    /**
     * 更新消息的extras，将更新操作包装了一层
     */
    private static void updateMessageExtras(Message message, Map<String, String> localExtras, Map<String, String> extension) {
        // localExtras is updated before the extension, and a null message is ignored.
        if (message != null) {
            message.updateLocalExtras(localExtras);
            message.updateExtension(extension);
        }
    }
}
