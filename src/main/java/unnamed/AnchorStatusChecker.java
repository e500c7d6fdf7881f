/*
 * Checks whether a message can be anchored in the chat list and reports a single boolean through
 * AnchorStatusListener. When the anchor view feature is off, it reports true right away. Otherwise
 * it asks ChatMessageManager.loadToAnchor2 to load around the message, and the result comes from
 * the load listener's callbacks or from a non-negative return code.
 */
package unnamed;

import com.alibaba.wukong.im.Message;

/**
 * 锚点状态检查器
 *
 */
public class AnchorStatusChecker {

    /**
     * @param cb 检查结果回调
     */
    public static void checkAnchorStatus(ChatMessageManager chatMsgListModel,
                                         Message message, final String anchorMode, final AnchorStatusListener cb) {
        // Without a listener there is nobody to report to, so no load is started.
        if (cb == null) {
            return;
        }

        // With the feature off, success is reported without touching the list. With it on, any
        // null argument returns silently and the listener is never called.
        if (!ImGrayFeatures.isShowAnchorViewEnabled()) {
            cb.onResult(true);
            return;
        } else if (chatMsgListModel == null || message == null || anchorMode == null) {
            return;
        }

        int result = chatMsgListModel.loadToAnchor2(message, new ChatMessageManager.MessageLoadListener() {
            // Set only by onLoadAnchored, so onLoadEnd can tell whether anchoring happened during
            // this load.
            boolean anchored = false;

            @Override
            public void onLoadStart(int direction, Object cursor) {
            }

            @Override
            public void onLoadError(int direction, String errorCode, String errorMessage, Object cursor) {
                cb.onResult(false);
            }

            @Override
            public void onLoadCancel(int direction, Object cursor) {

            }

            @Override
            public void onLoadProgress(int direction, Object cursor) {
            }

            @Override
            public void onLoadAnchored(int direction, int position, Object cursor) {
                long mid = message.messageId();
                String cid = "null";
                if (message.conversation() != null) {
                    cid = message.conversation().conversationId();
                }

                ImLogger.logAnchor("getAnchorStatus() success, mid: ", String.valueOf(mid),
                        ", cid:", cid,
                        ", pos: ", String.valueOf(position));

                anchored = true;
                // Anchoring with a negative position still counts as failure.
                cb.onResult(position >= 0);
            }

            @Override
            public void onLoadEnd(int direction, Object cursor, boolean hasMore) {
                // The load finished without onLoadAnchored, so the result is false and the message
                // id and direction are logged.
                if (!anchored) {
                    cb.onResult(false);
                    ImLogger.logAnchor("getAnchorStatus() error, mid:", String.valueOf(message.messageId()), ", mode:", String.valueOf(direction));
                }

            }
        }, true, anchorMode);

        // A non-negative return code reports true directly. A negative one leaves the result to
        // the listener callbacks above.
        if (result >= 0) {
            cb.onResult(true);
        }
    }

    public interface  AnchorStatusListener{
        public void onResult(boolean success);
    }
}
