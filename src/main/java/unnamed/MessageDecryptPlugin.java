/*
 * Decrypts an incoming message's text in place and, on success, marks the message with the local
 * extra isDecrypt=1. Struct content succeeds only if every non-empty text decrypts, and it stops
 * at the first failure. A plain text content is tried only when its type is 1.
 */
package unnamed;

import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageContent;
import com.alibaba.wukong.im.StructContent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MessageDecryptPlugin extends MessageInterceptPlugin {
    @Override
    public boolean onIntercept(Message message) {
        boolean result = false;
        if (message != null && message.messageContent() != null) {
            MessageContent text = message.messageContent();
            if (text instanceof StructContent) {
                StructContent structContent = (StructContent) text;
                List<MessageContent.TextContent> texts = structContent.texts();
                // Starts true, so a struct with no non-empty texts counts as decrypted and still
                // gets marked.
                result = true;
                for (MessageContent.TextContent txt : texts) {
                    if (StringUtils2.isEmpty(txt.text())) {
                        continue;
                    }
                    if (!MessageEncryptHelper.decryptText(message, txt)) {
                        result = false;
                        break;
                    }
                }
                if (result) {
                    Map<String, String> extraMap = new HashMap<>();
                    extraMap.put("isDecrypt", "1");
                    message.updateLocalExtrasByKeys(extraMap);
                }
            } else if (text instanceof MessageContent.TextContent) {
                // Text content of any other type is left alone and the method returns false.
                if (text.type() == 1) {
                    result = MessageEncryptHelper.decryptText(message, message.messageContent());
                    if (result) {
                        Map<String, String> extraMap = new HashMap<>();
                        extraMap.put("isDecrypt", "1");
                        message.updateLocalExtrasByKeys(extraMap);
                    }
                }
            }
        }
        return result;
    }
}
