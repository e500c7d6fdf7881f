/*
 * Encrypts outgoing messages and decrypts incoming text through the secret-chat SDK, keyed by the
 * conversation id that buildEncryptParams wraps. encryptMessage acts only when the SDK reports a
 * positive version for the conversation, then works by content type. Texts get encrypted values
 * set on them, while image, video, audio and 6000 content have their local files encrypted into
 * fresh cache files whose paths become the upload path or media id. A successful message gets
 * open_crypto=1 and the SDK's cid, and decryptText needs that flag plus needsDecrypt before
 * rewriting text. buildXpnInfo maps content type and chat kind to a push template id.
 */
package unnamed;

import android.graphics.BitmapFactory;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.alibaba.android.encrypt.sdk.EncryptParams;
import com.alibaba.android.encrypt.sdk.EncryptSdkErrorEnum;
import com.alibaba.android.encrypt.sdk.EncryptSdkException;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageContent;
import com.alibaba.wukong.im.StructContent;
import com.alibaba.wukong.im.XPNInfo;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * helper class for encrypt and decrypt message
 */
public class MessageEncryptHelper {

    /**
     * Returns false for a null message or content, a missing conversation, a conversation without
     * encryption, or any type not handled below. Types 1, 2, 3, 4, 202 and 6000 are handled only
     * when the content object is of the matching class.
     */
    public static boolean encryptMessage(Message message) {
        if (message == null || message.messageContent() == null) {
            return false;
        }
        Conversation conversation = message.conversation();
        if (conversation == null || !isEncryptConversation(conversation)) {
            return false;
        }
        EncryptParams params = buildEncryptParams(conversation);
        MessageContent messageContent = message.messageContent();
        boolean encryptResult = false;
        EncryptSdk sdk = SecretChatHelper.getSecretChatSdk();
        switch (messageContent.type()) {
            case 1:
                if (messageContent instanceof StructContent) {
                    StructContent structContent = (StructContent) messageContent;
                    List<MessageContent.TextContent> texts = structContent.texts();
                    // The first pass encrypts each non-empty text into a map keyed by plain text,
                    // and no text is written until all succeed, so a failure leaves the content
                    // untouched. Starting true means a struct with no non-empty texts succeeds and
                    // is marked.
                    encryptResult = true;
                    Map<String, String> encryptionMap = new HashMap<>();
                    for (MessageContent.TextContent text : texts) {
                        try {
                            String msgText = text.text();
                            if (StringUtils2.isEmpty(msgText)) {
                                continue;
                            }
                            String encryptText = sdk.encryptText(params, msgText);
                            // An SDK result equal to its input counts as failure and stops the
                            // pass.
                            encryptResult = !TextUtils.equals(encryptText, msgText);
                            if (encryptResult) {
                                // Keyed by plain text, so two identical texts end up with the same
                                // encrypted value.
                                encryptionMap.put(msgText, encryptText);
                            } else {
                                break;
                            }
                        } catch (EncryptSdkException e) {
                            // a text that fails to encrypt fails the whole message
                            encryptResult = false;
                            break;
                        }
                    }
                    if (encryptResult) {
                        // The second pass looks each text up by its plain text and stores the
                        // encrypted form on it.
                        for (MessageContent.TextContent text : texts) {
                            if (StringUtils2.isEmpty(text.text())) {
                                continue;
                            }
                            String encryptText = encryptionMap.get(text.text());
                            text.setEncryptedText(encryptText);
                        }
                        Map<String, String> extraMap = new HashMap<>();
                        extraMap.put("isDecrypt", "1");
                        message.updateLocalExtrasByKeys(extraMap);
                    }
                } else if (messageContent instanceof MessageContent.TextContent) {
                    MessageContent.TextContent text = (MessageContent.TextContent) messageContent;
                    String msgText = text.text();
                    String encryptText = null;
                    try {
                        // An SDK exception leaves encryptText null, which the next check treats as
                        // failure.
                        encryptText = sdk.encryptText(params, msgText);
                    } catch (EncryptSdkException ignore) {
                    }
                    // Fails on null, empty or unchanged output; for example, "hi" coming back as
                    // "hi" is a failure.
                    encryptResult = !TextUtils.isEmpty(encryptText) && !TextUtils.equals(encryptText, msgText);
                    if (encryptResult) {
                        text.setEncryptedText(encryptText);
                        // For a text content, isDecrypt=1 makes needsDecrypt return false while
                        // text() differs from encryptedText().
                        Map<String, String> extraMap = new HashMap<>();
                        extraMap.put("isDecrypt", "1");
                        message.updateLocalExtrasByKeys(extraMap);
                    }
                }
                break;
            case 2:
                if (messageContent instanceof MessageContent.ImageContent) {
                    MessageContent.ImageContent image = (MessageContent.ImageContent) messageContent;
                    // The image url is used as a local path, and encryptFile returns null when no
                    // file exists there.
                    String encryptPath = encryptFile(params, image.url());
                    encryptResult = !TextUtils.isEmpty(encryptPath);
                    if (encryptResult) {
                        // Dimensions are read from the original file at url(), not from the
                        // encrypted cache copy.
                        String localPath = image.url();
                        image.setUploadPath(encryptPath);
                        image.setMimeType("file/unknown");
                        try {
                            BitmapFactory.Options options = new BitmapFactory.Options();
                            // inJustDecodeBounds fills outWidth and outHeight without loading the
                            // pixels.
                            options.inJustDecodeBounds = true;
                            BitmapFactory.decodeFile(localPath, options);
                            message.updateLocalExtension("image_width", String.valueOf(options.outWidth));
                            message.updateLocalExtension("image_height", String.valueOf(options.outHeight));
                        } catch (Exception e) {
                            /* width/height is optional */
                        }
                    }
                    // A url starting with "http" has no local file, so encryptFile returned null
                    // above. The message is still treated as a success and is marked encrypted.
                    if (UrlUtils2.isHttpUrl(image.url())) {
                        encryptResult = true;
                    }
                }
                break;
            case 4:
            case 202: {
                if (messageContent instanceof MessageContent.CommonVideoContent) {
                    MessageContent.CommonVideoContent video = (MessageContent.CommonVideoContent) messageContent;
                    String encryptPath = encryptFile(params, video.url());
                    String encryptPicPath = encryptFile(params, video.picUrl());
                    // Both the video and its cover picture must encrypt, or neither upload path is
                    // set.
                    encryptResult = !TextUtils.isEmpty(encryptPath) && !TextUtils.isEmpty(encryptPicPath);
                    if (encryptResult) {
                        video.setUploadPath(encryptPath);
                        video.setPicUploadPath(encryptPicPath);
                        video.setPicMimeType("file/unknown");
                        try {
                            BitmapFactory.Options options = new BitmapFactory.Options();
                            options.inJustDecodeBounds = true;
                            // Width and height come from the cover picture's local file.
                            BitmapFactory.decodeFile(video.picUrl(), options);
                            message.updateLocalExtension("video_width", String.valueOf(options.outWidth));
                            message.updateLocalExtension("video_height", String.valueOf(options.outHeight));
                        } catch (Exception ignore) {
                            /* width/height is optional */
                        }
                    }
                    // Both urls must start with "http" to turn a failed encryption into success.
                    if (UrlUtils2.isHttpUrl(video.url()) && UrlUtils2.isHttpUrl(video.picUrl())) {
                        encryptResult = true;
                    }
                }
                break;
            }
            case 3: {
                if (messageContent instanceof MessageContent.AudioContent) {
                    MessageContent.AudioContent audio = (MessageContent.AudioContent) messageContent;
                    String encryptAudioPath = encryptFile(params, audio.url());
                    encryptResult = !TextUtils.isEmpty(encryptAudioPath);
                    if (encryptResult) {
                        audio.setUploadPath(encryptAudioPath);
                    }
                    if (UrlUtils2.isHttpUrl(audio.url())) {
                        encryptResult = true;
                    }
                }
                break;
            }
            case 6000: {
                if (messageContent instanceof MessageContent.CustomMessageContent) {
                    MessageContent.CustomMessageContent customMsg = (MessageContent.CustomMessageContent) messageContent;
                    Map<String, String> extensionMap = customMsg.extension();
                    // f_mediaId is used as a local file path. On success it is overwritten in the
                    // same map with the encrypted copy's path.
                    String mediaId = extensionMap.get("f_mediaId");
                    String encryptAudioPath = encryptFile(params, mediaId);
                    encryptResult = !TextUtils.isEmpty(encryptAudioPath);
                    if (encryptResult) {
                        extensionMap.put("f_mediaId", encryptAudioPath);
                    }
                }
                break;
            }
            default: {
                break;
            }
        }
        // Only successful results are flagged, including http-url media that had nothing
        // encrypted.
        if (encryptResult) {
            markEncrypted(message, params);
        }
        return encryptResult;
    }

    /**
     * Encrypts srcPath into a fresh cache file and returns that file's absolute path. It returns
     * null when the path is empty, the file is missing, params is null, or the SDK returns false
     * or throws.
     */
    private static String encryptFile(EncryptParams params , String srcPath) {
        if (TextUtils.isEmpty(srcPath)) {
            return null;
        }
        File file = new File(srcPath);
        if (!file.exists() || params == null) {
            return null;
        }
        // A null name makes newCacheFile generate one ending in the current nanoTime.
        File cacheFile = MessageEncryptHelper.newCacheFile(null);
        String encryptPath = cacheFile.getAbsolutePath();
        EncryptSdk sdk = SecretChatHelper.getSecretChatSdk();
        try {
            boolean encryptResult = sdk.encryptFile(params, srcPath, cacheFile.getAbsolutePath());
            if (!encryptResult) {
                encryptPath = null;
            }
        } catch (EncryptSdkException e) {
            LogUtil.logException("IM", "MessageEncryptHelper", "encryptFile mid:" + params.mCid, e);
            encryptPath = null;
        }
        return encryptPath;
    }

    /**
     * Records open_crypto=1 and the SDK's cid under "resource" as local extensions; it is called
     * only after encryption succeeded.
     */
    private static void markEncrypted(Message message, EncryptParams params) {
        message.updateLocalExtension("open_crypto", "1");
        EncryptSdk sdk = SecretChatHelper.getSecretChatSdk();
        String cid = sdk.getCid(params);
        message.updateLocalExtension("resource", cid);
    }

    /**
     * Decrypts msg in place and returns true only when decryption yields non-empty text. msg must
     * be a TextContent, or the cast below throws. Nothing is tried unless the message is flagged
     * encrypted and still needs decrypting.
     */
    public static boolean decryptText(Message message, MessageContent msg) {
        LogUtil.logDebug("IM", "MessageEncryptHelper", "decryptText mid:" + message.messageId());
        boolean result = false;
        if (isEncrypted(message) && needsDecrypt(message)) {
            EncryptParams param = buildEncryptParams(message.conversation());
            EncryptSdk sdk = SecretChatHelper.getSecretChatSdk();
            MessageContent.TextContent text = (MessageContent.TextContent) msg;
            String decryptText = null;
            String text2 = text.text();
            if (!TextUtils.isEmpty(text2)) {
                try {
                    decryptText = sdk.decryptText(param, text2);
                } catch (EncryptSdkException ee) {
                    LogUtil.logException("IM", "MessageEncryptHelper", "decryptText(EncryptSdkException) mid:" + message.messageId(), ee);
                    // not in encrypted format: keep the text as it is
                    if (TextUtils.equals(ee.getErrorCode(), EncryptSdkErrorEnum.DECRYPT_FORMAT_INVALID.getCodeString())) {
                        decryptText = text2;
                        LogUtil.logError("IM", "MessageEncryptHelper", "decryptText(DECRYPT_FORMAT_INVALID) mid:" + message.messageId());
                    }
                    else if (TextUtils.equals(ee.getErrorCode(), EncryptSdkErrorEnum.DECRYPT_KEY_LOADING.getCodeString())) {
                        // A key that is still loading leaves decryptText null, so the text stays
                        // as it is and false is returned.
                        LogUtil.logError("IM", "MessageEncryptHelper", "decryptText(DECRYPT_KEY_LOADING) mid:" + message.messageId());
                    } else {
                        LogUtil.logError("IM", "MessageEncryptHelper", "decryptText(Other Exception) mid:" + message.messageId());
                    }
                } catch (Exception e) {
                    LogUtil.logException("IM", "MessageEncryptHelper", "decryptText(Exception) mid:" + message.messageId(), e);
                }
                // An empty result counts as failure rather than blanking the message.
                if (!TextUtils.isEmpty(decryptText)) {
                    result = true;
                    text.setText(decryptText);
                }
            }
        } else {
            LogUtil.logDebug("IM", "MessageEncryptHelper", "decryptText(plain text) mid:" + message.messageId());
        }
        return result;
    }

    @NonNull
    public static File newCacheFile(String name) {
        // A null name becomes a generated file name plus "_" and System.nanoTime(), placed in the
        // application's cache directory.
        if (name == null) {
            name = ToastUtils5.generateFileName() + "_" + System.nanoTime();
        }
        File filePath = FileUtils4.getCacheDir(DingtalkBase.getInstance().getApplication());
        return new File(filePath, name);
    }

    /**
     * Asks the SDK for the conversation's encryption version, parsed with 0 as the fallback. Only
     * a value above zero makes the conversation encrypted, so "0" gives false.
     */
    public static boolean isEncryptConversation(Conversation conversation) {
        EncryptParams params = buildEncryptParams(conversation);
        EncryptSdk sdk = SecretChatHelper.getSecretChatSdk();
        String version = sdk.getVersion(params);
        long versionLong = NumberParser.parseLong(version, 0L);
        return versionLong > 0;
    }

    public static boolean isEncrypted(Message message) {
        // Requires the exact string "1" under open_crypto in the message extension.
        return message != null && message.extension() != null && TextUtils.equals(message.extension("open_crypto"), "1");
    }

    public static EncryptParams buildEncryptParams(Conversation conversation) {
        // A null conversation yields params with a null conversation id instead of failing here.
        String cid = conversation == null ? null : conversation.conversationId();
        return new EncryptParams(0L, cid);
    }

    /**
     * message is text message and has not been decrypted.
     */
    public static boolean needsDecrypt(Message message) {
        boolean result = false;
        if (message != null && message.messageContent() instanceof MessageContent.TextContent) {
            Map<String, String> localExtras = message.localExtras();
            // A missing map, or an isDecrypt value other than "1", means the text still needs
            // decrypting.
            if (localExtras == null || !TextUtils.equals(localExtras.get("isDecrypt"), "1")) {
                result = true;
            } else {
                MessageContent.TextContent text = (MessageContent.TextContent)message.messageContent();
                // Even when marked, the text still needs decrypting if it equals its encrypted
                // form, such as when both hold the same cipher string.
                result = (text != null && TextUtils.equals(text.encryptedText(), text.text()));
            }
        }
        return result;
    }


    /**
     * Picks a push template id from the content type and whether the conversation is a single chat
     * (first id) or not (second). The pairs are: type 1 gives 9/10, type 2 gives 13/14, type 3
     * gives 15/16, type 4 gives 17/18, type 202 gives 19/20, and type 101 with customType 6000
     * gives 21/22. Any other case leaves 0 and returns null, as does a null message or content.
     */
    public static XPNInfo buildXpnInfo(Message mDingtalkMessage) {
        XPNInfo xPNInfo = null;

        if (mDingtalkMessage != null && mDingtalkMessage.messageContent() != null) {
            Conversation conversation = mDingtalkMessage.conversation();
            int contentType = mDingtalkMessage.messageContent().type();
            int templateId= 0;
            boolean isSingle= EncryptManager.getInstance().getFeatureProvider().isSingleChat(conversation);
            switch (contentType) {
                case 1:
                    if(isSingle) {
                        templateId= 9;
                    }else{
                        templateId= 10;
                    }
                    break;

                case 3:
                    if(isSingle) {
                        templateId= 15;
                    }else{
                        templateId= 16;
                    }
                    break;

                case 2:
                    if(isSingle) {
                        templateId= 13;
                    }else{
                        templateId= 14;
                    }
                    break;

                case 4:
                    if(isSingle) {
                        templateId= 17;
                    }else{
                        templateId= 18;
                    }
                    break;

                case 101:
                    // Assumes type 101 content is custom content. Custom types other than 6000
                    // keep templateId 0 and return null.
                    MessageContent.CustomMessageContent cmc = (MessageContent.CustomMessageContent) mDingtalkMessage.messageContent();
                    if (6000 == cmc.customType()) {
                        if(isSingle) {
                            templateId= 21;
                        }else{
                            templateId= 22;
                        }
                    }
                    break;

                case 202:
                    if(isSingle) {
                        templateId= 19;
                    }else{
                        templateId= 20;
                    }
                    break;
                default:
                    break;
            }

            if(templateId != 0){
                xPNInfo = new XPNInfo();
                xPNInfo.templateId = templateId;
            }
        }
        return xPNInfo;
    }
}
