/*
 * Opens a preview for an emotion sent as a message. showPreview gathers ids, dimensions, auth
 * values and a local path or URL from the message and its photo extension map, then
 * dispatchPreview chooses between a web view and a native preview page. The web view route applies
 * only to quick-praise emotions when the feature is on. It writes the conversation id and an
 * expiry time to domain storage and opens the page in that call's success callback. All other
 * cases navigate to the native preview page, passing every gathered value as an intent extra.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.dingtalk.runtimebase.LightAppRuntimeReverseInterface;
import com.alibaba.doraemon.navigator.IntentRewriter;
import com.alibaba.laiwang.photokit.browser.PhotoObject;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageContent;
import com.selrovel.protocol.media.MediaIdManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GifEmotionUtils {
    public static void showPreview(Context context, Message message) {
        // Returns without any preview when the message is null or its photo has no extension map.
        if (message == null) {
            return;
        }

        PhotoObject photoObject = MessageExtraUtils.buildImagePhoto(message);

        if (photoObject == null || photoObject.extension == null) {
            return;
        }

        String authEntity = null;
        String emotionMediaId = null;
        String emotionAuthMediaId = null;
        String authCode = null;
        int thirdPartyWidth = 0;
        int thirdPartyHeight = 0;
        String emotionUrl = null;

        // The whole message is serialized and passed along as the auth entity.
        authEntity = ImMessageHelper.instance.messageToJson(message);

        // For non-image content the URL, auth code, media ids and sizes stay null or 0, while the
        // extension-map values are still read.
        if (message.messageContent() instanceof MessageContent.ImageContent) {
            MessageContent.ImageContent imageContent = (MessageContent.ImageContent) message.messageContent();
            if (imageContent.getExtension() != null) {
                // Missing or non-numeric width and height values become 0.
                thirdPartyWidth = NumberParser.parseIntOrDefault(imageContent.getExtension().get(
                        "3rd_emotion_width"), 0);
                thirdPartyHeight = NumberParser.parseIntOrDefault(imageContent.getExtension().get(
                        "3rd_emotion_height"), 0);
            }

            authCode = imageContent.getAuthCode();
            emotionMediaId = MediaIdUtils.toMediaIdUrl(imageContent.url());
            String mediaUrl = MediaUrlUtils.getMediaUrl(imageContent, message);

            // The auth media id is set only when the resolved media URL differs from the raw URL;
            // otherwise it stays null.
            if (!TextUtils.equals(imageContent.url(), mediaUrl)) {
                emotionAuthMediaId = MediaIdUtils.toMediaIdUrl(mediaUrl);
            }

            // The cache key is normalized to media-id form when possible. If conversion throws,
            // the raw URL is kept as the key.
            String mediaKey = mediaUrl;
            if (!MediaIdManager.isMediaIdUri(mediaKey)) {
                try {
                    mediaKey = MediaIdUtils.toMediaIdUrl(mediaKey);
                } catch (Exception e) {
                    // keep the original url as key when conversion fails
                }
            }

            // Lookup order is UrlStore, then FilePathCache, then the media URL itself. Each step
            // runs only if the previous one returned empty.
            emotionUrl = UrlStore.getPathByMediaId(mediaKey);

            if (TextUtils.isEmpty(emotionUrl)) {
                emotionUrl = FilePathCache.getInstance().getPath(mediaKey);
            }

            if (TextUtils.isEmpty(emotionUrl)) {
                emotionUrl = mediaUrl;
            }
        }

        int emotionType;
        // emotionUrl may still be null here for non-image content.
        emotionType = QuickPraiseController.getEmotionType(emotionUrl);

        long emotionId = NumberParser.parseLong(
                photoObject.extension.get("e_id"));

        long topicId = NumberParser.parseLong(
                photoObject.extension.get("p_t_id"));

        int emotionPackageId = NumberParser.parseInt(
                photoObject.extension.get("p_id"));

        int praiseType = NumberParser.parseInt(
                photoObject.extension.get("pr_type"));
        String praiseUuid = photoObject.extension.get("pr_uuid");
        String praiseUrl = photoObject.extension.get("pr_url");
        String thirdPartyEmotionId = photoObject.extension.get("3rd_emotion_id");
        String praiseName = MessageUtils.getEmotionPackageName(message.messageContent());
        // Stays empty when the message has no conversation.
        String conversationId = "";

        if (message.conversation() != null) {
            conversationId = message.conversation().conversationId();
        }

        long messageId = message.messageId();

        dispatchPreview(context, message, emotionPackageId, emotionId, emotionType, emotionMediaId, emotionAuthMediaId,
                authCode, emotionUrl, authEntity, topicId, thirdPartyEmotionId, praiseName,
                thirdPartyWidth, thirdPartyHeight, praiseUuid, praiseType, praiseUrl, conversationId, messageId);
    }

    //quickPraiseEnabled, if the emotion package is praise and
    //the praise type is quick praise, open in webview way else native way;
    private static void dispatchPreview(final Context context, Message message, final int emotionPackageId,
                                        final long emotionId, final int emotionType, final String emotionMediaId,
                                        final String emotionAuthMediaId, final String authCode, final String url,
                                        final String authEntity, final long topicId, final String thirdPartyEmotionId,
                                        final String praiseName, final int thirdPartyEmotionWidth, final int thirdPartyEmotionHeight,
                                        final String praiseUuid, final int praiseType, final String praiseUrl,
                                        final String conversationId, final long messageId) {
        String webviewUrl = null;

        // All four conditions must hold. Example: package -10 with praise type 2 takes the native
        // route, though it still records the preview statistic with userWebview 0.
        if (QuickPraiseController.isFeatureEnabled() &&
                emotionPackageId == -10L &&
                praiseType == 1 && !TextUtils.isEmpty(praiseUuid)) {
            webviewUrl = QuickPraiseController.buildPraiseUrl(praiseUrl, praiseUuid);
        }

        //has webviewUrl, open in webview
        if (!TextUtils.isEmpty(webviewUrl)) {
            // The JSON is filled only when a conversation exists; otherwise "{}" is stored. A
            // failure after putting cid leaves the object partly filled.
            JSONObject jsonObject = new JSONObject();

            if (message != null && message.conversation() != null) {
                try {
                    jsonObject.put("cid", message.conversation().conversationId());
                    jsonObject.put("expTime", ToastUtils5.getExpireTime());
                } catch (JSONException e) {
                    //ignore
                }
            }

            final String finalWebviewUrl = webviewUrl;
            // The web view opens only on success. On exception the error is reported and logged
            // with the uuid, and there is no native fallback.
            Callback<Void> cb = new Callback<Void>() {

                @Override
                public void onSuccess(Void data) {
                    openQuickPraiseWebView(data);
                }

                @Override
                public void onProgress(Void data, int progress) {
                }

                @Override
                public void onException(String code, String reason) {
                    ToastUtils5.reportError(code, reason);
                    TraceLogger2.logError("im", null, TextHelper.concat(
                            "[GifEmotionUtils] setDomainStorageItem", " exception, code:", code, ",reason:", reason, ",uuid:", praiseUuid));
                }

                public void openQuickPraiseWebView(Void data) {
                    Bundle args = new Bundle();
                    args.putString("url", finalWebviewUrl);

                    Map<String, String> args2 = new HashMap<String, String>();
                    args2.put("type", String.valueOf(praiseType));
                    args2.put("uuid", praiseUuid);
                    args2.put("userWebview", "1");
                    ArtifactLocator.getStatistics().ctrlClicked("chat_quickenmotion_like_preview", args2);

                    LightAppRuntimeReverseInterface.getInterfaceImpl().navToCommonWebView(context, args);
                }
            };

            Callback<Void> cb2 = cb;
            // With an Activity context the callback is wrapped through the event butler together
            // with that Activity; otherwise the plain callback is used.
            if (context instanceof Activity) {
                cb2 = ArtifactLocator.getEventButler().newCallback(cb, Callback.class, (Activity) context);
            }

            // The storage write must finish before navigation, because navigation happens inside
            // its success callback.
            LightAppRuntimeReverseInterface.getInterfaceImpl().setDomainStorageItem("im_", "praise_story_info", jsonObject.toString(), true, cb2);
        } else {
            // Praise-package previews still record the statistic on the native route, marked with
            // userWebview 0.
            if (emotionPackageId == -10L) {
                Map<String, String> args2 = new HashMap<String, String>();
                args2.put("type", String.valueOf(praiseType));
                args2.put("uuid", praiseUuid);
                args2.put("userWebview", "0");
                ArtifactLocator.getStatistics().ctrlClicked("chat_quickenmotion_like_preview", args2);
            }

            //open in native way
            IntentRewriter rewriter = new IntentRewriter() {
                @Override
                public Intent onIntentRewrite(Intent intent) {
                    // Every gathered value is added as an extra, including nulls and zero
                    // defaults.
                    intent.putExtra("intent_key_emotion_package_id", emotionPackageId);
                    intent.putExtra("intent_key_emotion_id", emotionId);
                    intent.putExtra("intent_key_emotion_type", emotionType);
                    intent.putExtra("intent_key_emotion_media_id", emotionMediaId);
                    intent.putExtra("intent_key_emotion_auth_media_id", emotionAuthMediaId);
                    intent.putExtra("intent_key_emotion_auth_code", authCode);
                    intent.putExtra("intent_key_emotion_url", url);
                    intent.putExtra("intent_key_emotion_auth_entity", authEntity);
                    intent.putExtra("intent_key_emotion_topic_id", topicId);
                    intent.putExtra("3rd_emotion_id", thirdPartyEmotionId);
                    intent.putExtra("p_name", praiseName);
                    intent.putExtra("3rd_emotion_width", thirdPartyEmotionWidth);
                    intent.putExtra("3rd_emotion_height", thirdPartyEmotionHeight);
                    intent.putExtra("pr_uuid", praiseUuid);
                    intent.putExtra("pr_type", praiseType);
                    intent.putExtra("pr_url", praiseUrl);
                    intent.putExtra("conversation_id", conversationId);
                    intent.putExtra("message_id", messageId);

                    return intent;
                }
            };

            ArtifactLocator.getNavigator(context).to("https://qr.messenger.example/im/emotion_preview", rewriter);
        }
    }
}
