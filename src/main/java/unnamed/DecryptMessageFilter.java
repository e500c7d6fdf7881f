/*
 * Receive hook that tries to decrypt an incoming message's text in place through
 * MessageEncryptHelper and, on success, marks the message with the local extra "isDecrypt" = "1"
 * and returns true. Struct content is handled text by text. A plain text content is handled only
 * when its type() is 1. Any other content, a null message or null content returns false without
 * touching the message.
 */
package unnamed;

import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageContent;
import com.alibaba.wukong.im.StructContent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DecryptMessageFilter extends MessageReceivePlugin {
    @Override
    public boolean onReceive(Message message) {
        if (message != null && message.messageContent() != null) {
            MessageContent messageContent = message.messageContent();
            if (messageContent instanceof StructContent) {
                StructContent structContent = (StructContent) messageContent;
                List<MessageContent.TextContent> provideTextContents = structContent.texts();
                // Every non-empty text must decrypt. The first failure stops the loop, leaving
                // later texts untouched, and nothing is marked; empty texts are skipped. So a
                // struct with no texts, or only empty ones, still counts as decrypted and gets
                // marked.
                boolean resultDecrypt = true;
                for (MessageContent.TextContent currentTextContent: provideTextContents) {
                    String oriText = currentTextContent.text();
                    boolean isKeywordMessage = StringUtils2.isEmpty(oriText);
                    if (isKeywordMessage) {
                        continue;
                    }
                    boolean decrypt = MessageEncryptHelper.decryptText(message, currentTextContent);
                    if (!decrypt) {
                        resultDecrypt = false;
                        break;
                    }
                }
                if (resultDecrypt) {
                    Map<String, String> map = new HashMap<>();
                    map.put("isDecrypt", "1");
                    // Only the listed key is written into the message's local extras.
                    message.updateLocalExtrasByKeys(map);
                    return true;
                }
                return false;
            } else if (messageContent instanceof MessageContent.TextContent && messageContent.type() == 1) {
                boolean decrypt = MessageEncryptHelper.decryptText(message, message.messageContent());
                if (decrypt) {
                    Map<String, String> map = new HashMap<>();
                    map.put("isDecrypt", "1");
                    message.updateLocalExtrasByKeys(map);
                    return true;
                }
                return false;
            } else {
                return false;
            }

        }
        return false;
    }

}
