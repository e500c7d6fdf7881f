/*
 * Decides whether an IM message is encrypted and whether it was decrypted, and looks up
 * per-conversation keys from the encryption SDK. A message counts as encrypted only when its
 * extension has open_crypto set to "1" and its content type is in the listed set. Keys are looked
 * up by org id and conversation id, with the org id parsed from the conversation's extension map.
 */
package unnamed;

import android.text.TextUtils;

import com.alibaba.android.encrypt.sdk.EncryptParams;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageContent;

import java.util.Map;

public class MessageCryptoUtils {
    // Only these content types are treated as encrypted when the message carries the open_crypto flag
    public static boolean isCryptoMessage(Message message) {
        boolean isCrypto = false;
        if (message != null && message.messageContent() != null) {
            if (isOpenCryptoMessage(message)) {
                int type = message.messageContent().type();
                isCrypto = type == 2 || type == 3 || type == 4
                        || type == 501 || type == 103
                        || type == 202
                        || (message.messageContent() instanceof MessageContent.CustomMessageContent
                            && message.messageContent().type() == 6000);
            }
        }
        return isCrypto;
    }

    /**
     * Returns null when shouldEncrypt is false or the conversation is null. Otherwise it returns
     * the SDK's getVersion result for this org and conversation.
     */
    private static String getConversationKey(Conversation conversation) {
        String key = null;
        if (EncryptManager.getInstance().shouldEncrypt()) {
            if (conversation != null) {
                long orgId = getOrgId(conversation);
                EncryptSdk sdk = EncryptManager.getInstance().getSdk();
                key = sdk.getVersion(new EncryptParams(orgId, conversation.conversationId()));
            }
        }
        return key;
    }

    /**
     * "id" takes priority over "orgId": {"id":"7","orgId":"42"} gives 7, {"orgId":"42"} gives 42,
     * and neither key gives 0. A non-numeric value makes Long.parseLong throw
     * NumberFormatException.
     */
    public static long getOrgId(Conversation conversation) {
        long orgId = 0;
        if (conversation != null && conversation.extension() != null) {
            Map<String, String> map = conversation.extension();
            if (map.get("id") != null) {
                orgId = Long.parseLong(map.get("id"));
            } else if (map.get("orgId") != null) {
                orgId = Long.parseLong(map.get("orgId"));
            }
        }
        return orgId;
    }

    public static boolean hasConversationKey(Conversation conversation) {
        return !TextUtils.isEmpty(getConversationKey(conversation));
    }

    /**
     * Unlike hasConversationKey, this queries the SDK without checking shouldEncrypt first.
     */
    public static boolean hasEncryptKey(long orgId, String conversationId) {
        EncryptSdk sdk = EncryptManager.getInstance().getSdk();
        return !TextUtils.isEmpty(sdk.getVersion(new EncryptParams(orgId, conversationId)));
    }

    public static boolean isOpenCryptoMessage(Message message) {
        return message != null && message.extension() != null
                && TextUtils.equals(message.extension().get("open_crypto"), "1");
    }

    /** An encrypted message whose content could not be decrypted. */
    public static boolean isCryptoFailed(Message message) {
        // isDecryptedMessage accepts only TextContent, so an encrypted message of any other
        // content class counts as failed here.
        return isCryptoMessage(message) && !isDecryptedMessage(message);
    }

    /**
     * True for a text message that is not encrypted, or for an encrypted text message whose
     * localExtras has isDecrypt "1". Every non-text content gives false.
     */
    public static boolean isDecryptedMessage(Message message) {
        boolean decrypted = false;
        if (message != null && message.messageContent() instanceof MessageContent.TextContent) {
            if (!isOpenCryptoMessage(message)) {
                decrypted = true;
            } else {
                Map<String, String> extras = message.localExtras();
                if (extras != null) {
                    String value = extras.get("isDecrypt");
                    if (TextUtils.equals(value, "1")) {
                        decrypted = true;
                    }
                }
            }
        }
        return decrypted;
    }

    /**
     * Always returns false, so callers never see encryption as disabled.
     */
    public static boolean isCryptoDisabled() {
        return false;
    }

    public static com.alibaba.doraemon.threadpool.Thread getCryptoThread() {
        return ThreadHelper.newThread("OpenEncryptModule", 1);
    }
}
