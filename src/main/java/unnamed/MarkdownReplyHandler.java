/*
 * Sends a quoted reply as a robot markdown message. sendReply checks the reply context, puts
 * mentions into the text, and builds markdown with the quoted text above a separator line and each
 * reply line as a level-4 heading. It rejects text over the length limit, merges mentions and
 * builds the message, wrapping it in a reply message when the feature flag is on. It then copies
 * local extensions, caches the parsed markdown tree under the message id and sends. The static
 * helpers are also used by PlainReplyHandler.
 */
package unnamed;

import android.text.TextUtils;

import com.alibaba.doraemon.performance.DDStringBuilder;
import com.alibaba.doraemon.performance.DDStringBuilderProxy;
import com.alibaba.wukong.im.IMEngine;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageBuilder;
import com.alibaba.wukong.im.MessageContent;
import com.alibaba.wukong.im.MessageResponseParams;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.commonmark.node.Node;

public class MarkdownReplyHandler implements ReplyHandler {

    private MarkdownReplyInfo replyInfo;

    public MarkdownReplyHandler(MarkdownReplyInfo replyInfo) {
        this.replyInfo = replyInfo;
    }

    @Override
    public boolean sendReply(MarkdownCacheGroup cacheGroup, ChatMessageSender sender, String responseText,
        HashMap<Long, String> atIdsMap, HashMap<String, String> extensions) {
        Message msg = null;
        boolean realSend = true;

        if (null == this.replyInfo || !this.replyInfo.isValid() || null == this.replyInfo.getMessage()
            || null == this.replyInfo.getMessage().conversation() || null == sender
            || TextUtils.isEmpty(responseText)) {
            // Invalid context, a missing sender or empty text returns true without sending; false
            // is kept for text that is too long and messages that cannot be built.
            return realSend;
        }

        // replace atUids
        String text = TextHelper.replaceAtUids(responseText, atIdsMap);

        // build markdown text
        String markdownText = buildMarkdownContent(text, this.replyInfo);
        int length = markdownText.length();
        // Measured on the full markdown, quote included, so a long quoted text also counts against
        // the limit.
        if (length >= MarkdownTextUtils.getMarkdownLengthLimit()) {
            ToastUtils5.showToast(AppResources11.StringIds.dt_im_reply_text_too_long);
            return false;
        }

        HashMap<Long, String> mergedAtIds = mergeAtUids(atIdsMap, this.replyInfo);

        // build message
        msg = sender.buildRobotMarkdown(mergedAtIds, text, markdownText, buildExtension(this.replyInfo), this.replyInfo.mediaParams);
        if (null == msg) {
            TraceLogger2.logError("im", null, "[MarkdownReplyHandler] buildRobotMarkdownMessage null");
            realSend = false;
        } else {
            // With the flag on, the markdown message becomes the compat content of a reply
            // message; otherwise it is sent as a plain robot markdown message.
            if (ImGrayFeatures.isReplyLikeV2Enabled()) {
                msg = buildReplyMessage(mergedAtIds, text, msg, this.replyInfo);
            }
            if (null == msg) {
                TraceLogger2.logError("im", null, "[MarkdownReplyHandler] buildReplyMessage null");
                realSend = false;
            } else {
                if (null != extensions) {
                    Iterator<Map.Entry<String, String>> it = extensions.entrySet().iterator();
                    while (it.hasNext()) {
                        Map.Entry<String, String> entry = it.next();
                        // Entries with an empty key are skipped; null values are passed on as they
                        // are.
                        if (!TextUtils.isEmpty(entry.getKey())) {
                            msg.updateLocalExtension(entry.getKey(), entry.getValue());
                        }
                    }
                }

                // Hook runs before caching and sending, so a subclass sees the final message
                // before it leaves.
                onMessageSent(msg);

                // Caching before sending lets rendering find the parsed tree by message id as soon
                // as the message shows up.
                cacheMarkdownNode(cacheGroup, msg, markdownText);

                sender.sendMessageAuto(msg, false, false);
                ArtifactLocator.getStatistics().ctrlClicked("chat_quote_send");
            }
        }
        return realSend;
    }

    /**
     * Returns null only when replyInfo is null; replyInfo.getMessage() must not be null. A
     * non-null originMsg must carry RobotMarkdownContent for the cast, and a null one leaves the
     * compat content unset, as the plain handler does.
     */
    public static Message buildReplyMessage(final HashMap<Long, String> atIds, final String text, Message originMsg,
        MarkdownReplyInfo replyInfo) {
        if (null == replyInfo) {
            return null;
        }
        MessageResponseParams replyParams = new MessageResponseParams();
        replyParams.mSourceSenderNick = replyInfo.senderNick;
        replyParams.mReplyText = text;
        replyParams.mAtOpenIds = atIds;
        replyParams.mSourceMid = replyInfo.getMessage().messageId();
        replyParams.mSourceSenderId = replyInfo.getMessage().senderId();
        if (null != originMsg) {
            replyParams.mCompatMessageContent = (MessageContent.RobotMarkdownContent)originMsg.messageContent();
        }
        replyParams.mSourceMessage = replyInfo.getMessage();
        MessageBuilder builder = IMEngine.getIMService(MessageBuilder.class);
        return builder.buildReplyMessage(replyParams);
    }

    /**
     * Adds replyInfo.atOpenIds only when the given map is null, empty or has no key 10, and only
     * when replyInfo has mentions. The given map is changed in place and returned. Example:
     * {5:"a"} with reply mentions {7:"b"} becomes {5:"a", 7:"b"} in the same map, but a map
     * holding key 10 comes back unchanged. replyInfo must not be null.
     */
    public static HashMap<Long, String> mergeAtUids(final HashMap<Long, String> outAtIds, MarkdownReplyInfo replyInfo) {
        HashMap<Long, String> atIds = outAtIds;
        if ((null == atIds || atIds.isEmpty() || !atIds.containsKey(10L)) && !(null == replyInfo.atOpenIds
            || replyInfo.atOpenIds.isEmpty())) {
            if (null == atIds) {
                atIds = new HashMap<Long, String>();
            }
            atIds.putAll(replyInfo.atOpenIds);
        }
        return atIds;
    }

    /**
     * Empty hook for subclasses, called with the built message just before it is sent.
     */
    protected void onMessageSent(Message msg) {
    }

    // parse markdown node and cache it
    private void cacheMarkdownNode(MarkdownCacheGroup cacheGroup, Message msg, String markdownText) {
        if (null == cacheGroup || null == msg || TextUtils.isEmpty(markdownText)) {
            return;
        }

        Node node = null;
        // Parser built from the cache group is tried first; on any Throwable the same formatted
        // text goes to the static parser, whose own failure is not caught here.
        try {
            node = MarkdownParserFactory.createParser(cacheGroup).parse(
                MarkdownTextUtils.formatMarkdownText(markdownText, msg.atOpenIds()));
        } catch (Throwable e) {
            e.printStackTrace();
            TraceLogger2.logError("Markdown-Parse", null,
                TextHelper.concat("[MarkdownReplyHandler] onMessageGenerated error,text", String.valueOf(msg.messageId()),
                    ",error:", e.toString()));
            node = MarkdownParser.parseMarkdown(MarkdownTextUtils.formatMarkdownText(markdownText, msg.atOpenIds()));
        }
        if (null != node) {
            cacheGroup.getOriginalCache().put(msg.messageId(), node);
            MessageBuilder bd = IMEngine.getIMService(MessageBuilder.class);
            HashMap<String, String> localExt = new HashMap<String, String>();
            localExt.put("message_id_before_send", String.valueOf(msg.messageId()));
        }
    }

    /**
     * Example: quoted text "Hi" and reply "a\n\nb". Each run of CR/LF becomes "\n#### ", giving
     * "a\n#### b". It does not start with a newline, so "#### " is prepended and the result is
     * "Hi\n\n---------------\n#### a\n#### b".
     */
    public static String buildMarkdownContent(String text, MarkdownReplyInfo replyInfo) {
        DDStringBuilder quoteText = DDStringBuilderProxy.getDDStringBuilder();
        quoteText.append(replyInfo.replyText);
        quoteText.append("\n");
        quoteText.append("\n");
        quoteText.append("---------------");
        quoteText.append("\n");
        String replyText = text.replaceAll("(\\r|\\n)*(\\r|\\n)", TextHelper.concat("\n", "#### "));
        // Reply text that began with a line break already starts with "\n#### " after the
        // replacement, so the prefix is added only otherwise.
        if (!replyText.startsWith("\n")) {
            quoteText.append("#### ");
        }
        quoteText.append(replyText);
        return quoteText.toString();
    }

    /**
     * Needs the source message and its conversation to be non-null; sendReply checks both before
     * calling.
     */
    public static Map<String, String> buildExtension(MarkdownReplyInfo replyInfo) {
        Map<String, String> extensions = new HashMap<String, String>();
        extensions.put("md_ver", String.valueOf(1));
        extensions.put("md_original_cid", replyInfo.getMessage().conversation().conversationId());
        extensions.put("md_original_mid", String.valueOf(replyInfo.getMessage().messageId()));
        return extensions;
    }

    /**
     * Tolerant variant: a null message adds only the version key, and a message without a
     * conversation gets an empty conversation id.
     */
    public static Map<String, String> buildExtensionFromMessage(Message msg) {
        Map<String, String> extensions = new HashMap<String, String>();
        extensions.put("md_ver", String.valueOf(1));
        if (null != msg) {
            String conversationId = "";
            if (null != msg.conversation()) {
                conversationId = msg.conversation().conversationId();
            }
            extensions.put("md_original_cid", conversationId);
            extensions.put("md_original_mid", String.valueOf(msg.messageId()));
        }
        return extensions;
    }

}
