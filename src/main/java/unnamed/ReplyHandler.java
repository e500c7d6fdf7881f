/*
 * Sends a reply; both shown implementations return true even when they skip invalid input.
 */
package unnamed;

import java.util.HashMap;

public interface ReplyHandler {

    boolean sendReply(MarkdownCacheGroup cacheGroup, ChatMessageSender sender, String responseText,
            HashMap<Long, String> atIdsMap, HashMap<String, String> extensions);

}
