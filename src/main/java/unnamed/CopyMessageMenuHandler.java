/*
 * Menu action that copies a message's text to the clipboard. It tracks the click first, then
 * prefers the translated text, replacing at-mentions in it for text messages. When that text is
 * empty, it picks content by message type: plain text, a stored voice translation, announcement
 * text, a reply title with a markdown fallback, or a rich-text description. When none of these
 * yields text, the clipboard is left untouched.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.android.dingtalkbase.models.dos.announce.AnnounceMessageDo;
import com.alibaba.android.dingtalkim.base.model.DingtalkMessage;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageContent;

import java.util.HashMap;
import java.util.Map;

public class CopyMessageMenuHandler implements ChatMenuHandler {

    @Override
    public void handle(Context context, Conversation conversation, Message message, long atSeed, MenuPopupConfig chatMsgMenuContext, final MenuItem2 menuObject) {
        if (message == null || context == null) {
            return;
        }

        Map<String, String> property = new HashMap<>();
        // Conversations whose tag is 16 get an extra tracking property.
        if (conversation != null && conversation.tag() == 16L) {
            property.put("isretail", String.valueOf(true));
        }
        ChatTrackingUtils.trackClickWithProps(conversation, "more_copy_click", property);

        String content = MessageUtils.getTranslatedText(message);
        // -1 stands for a message without content; it matches no case below, so nothing is copied
        // unless translated text exists.
        int type = -1;
        if (message.messageContent() != null) {
            type = message.messageContent().type();
        }
        if (!TextUtils.isEmpty(content)) {
            // Only text messages get mention ids replaced, using the message's at-id map.
            if (1 == type) {
                Map<Long, String> atUidMap = message.atOpenIds();
                content = TextHelper.replaceAtUids(content, atUidMap);
            }
            ClipboardUtil.copy(context, content, DingtalkBase.getInstance().getApplication().getString(AppResources11.StringIds.chat_copy_is_success));
        } else {
            switch (type) {
                // text
                case 1: {
                    MessageContent.TextContent textContent = (MessageContent.TextContent) message.messageContent();
                    Map<Long, String> atUidMap = message.atOpenIds();
                    if (!TextUtils.isEmpty(textContent.text())) {
                        content = TextHelper.replaceAtUids(textContent.text(), atUidMap);
                    }
                    break;
                }
                // voice messages: copy the stored translation
                case 3:
                case 204:
                case 252: {
                    if (message != null && message.localExtras() != null) {
                        // The translation comes from the message's local extras; without one,
                        // nothing is copied.
                        content = (String) message.localExtras().get("voice_translate_content");
                    }
                    if (TextUtils.isEmpty(content)) {
                        return;
                    }
                    break;
                }
                // announcement
                case 700: {
                    // Only a message of this subclass whose third-party object is an
                    // AnnounceMessageDo yields text.
                    if (message instanceof DingtalkMessage) {
                        DingtalkMessage dingtalkMessage = (DingtalkMessage) message;
                        Object object = dingtalkMessage.mThirdPartyDo;
                        if (object != null && object instanceof AnnounceMessageDo) {
                            AnnounceMessageDo announce = (AnnounceMessageDo) object;
                            content = announce.text;
                        }
                    }
                    break;
                }
                case 1200:
                case 1205:
                    // Reply title first, then the config's normal markdown text when the title is
                    // empty.
                    content = ReplyMarkdownUtils.getReplyTitle(message);
                    if (TextUtils.isEmpty(content)) {
                        if (chatMsgMenuContext != null && !TextUtils.isEmpty(chatMsgMenuContext.getNormalMarkdownText())) {
                            content = chatMsgMenuContext.getNormalMarkdownText();
                        }
                    }

                    if (TextUtils.isEmpty(content)) {
                        return;
                    }
                    break;
                // rich text
                case 3100: {
                    MessageContent messageContent = message.messageContent();
                    if (messageContent instanceof MessageContent.RichTextMessageContent) {
                        MessageContent.RichTextMessageContent richTextMessageContent = (MessageContent.RichTextMessageContent) messageContent;
                        // An empty description leaves content empty, so nothing is copied.
                        if (!TextUtils.isEmpty(richTextMessageContent.getDesc())) {
                            content = richTextMessageContent.getDesc();
                        }
                    }
                    break;
                }
                default: {
                    break;
                }
            }

            if (TextUtils.isEmpty(content)) {
                return;
            }
            ClipboardUtil.copy(context, content, DingtalkBase.getInstance().getApplication().getString(AppResources11.StringIds.chat_copy_is_success));
        }
    }
}
