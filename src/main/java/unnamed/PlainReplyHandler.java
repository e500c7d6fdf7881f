/*
 * Sends a quoted reply as a plain reply message with no markdown body. It runs the same checks,
 * mention substitution, mention merging and extension copying as the markdown handler, using that
 * handler's static helpers, and it does no length check or tree caching.
 */
package unnamed;

import android.text.TextUtils;

import com.alibaba.wukong.im.Message;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class PlainReplyHandler implements ReplyHandler {

    private MarkdownReplyInfo replyInfo;

    public PlainReplyHandler(MarkdownReplyInfo replyInfo) {
        this.replyInfo = replyInfo;
    }

    @Override
    public boolean sendReply(MarkdownCacheGroup cacheGroup, ChatMessageSender sender, String responseText, HashMap<Long, String> atIdsMap, HashMap<String, String> extensions) {
        Message msg = null;
        boolean realSend = true;

        if (null == this.replyInfo || !this.replyInfo.isValid()
                || null == this.replyInfo.getMessage()
                || null == this.replyInfo.getMessage().conversation()
                || null == sender || TextUtils.isEmpty(responseText)) {
            // As in the markdown handler, skipped input is reported as true, so only a message
            // that cannot be built returns false.
            return realSend;
        }

        // replace atUids
        String text = TextHelper.replaceAtUids(responseText, atIdsMap);

        HashMap<Long, String> mergedAtIds = MarkdownReplyHandler.mergeAtUids(atIdsMap, this.replyInfo);

        // build message
        msg = MarkdownReplyHandler.buildReplyMessage(mergedAtIds, text, null, this.replyInfo);
        if (null == msg) {
            TraceLogger2.logError("im", null, "[MarkdownReplyHandler] buildReplyMessage null");
            realSend = false;
        } else {
            if (null != extensions) {
                Iterator<Map.Entry<String, String>> it = extensions.entrySet().iterator();
                while (it.hasNext()) {
                    Map.Entry<String, String> entry = it.next();
                    // Empty keys are skipped; each other entry is stored as a local extension
                    // before sending.
                    if (!TextUtils.isEmpty(entry.getKey())) {
                        msg.updateLocalExtension(entry.getKey(), entry.getValue());
                    }
                }
            }

            sender.sendMessageAuto(msg, false, false);
            ArtifactLocator.getStatistics().ctrlClicked("chat_quote_send");
        }

        return realSend;
    }
}
