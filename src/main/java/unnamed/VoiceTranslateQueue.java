package unnamed;

import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.Message;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The received messages waiting for automatic translation, translated one at a time, and the last
 * translation status of each message id ("failed" stops later automatic attempts).
 */
public class VoiceTranslateQueue {

    private static final VoiceTranslateQueue INSTANCE = new VoiceTranslateQueue();

    private final Map<Long, String> statuses = new HashMap<>();
    /** Waiting messages by id with their conversation; a message queued twice waits once. */
    private final LinkedHashMap<Long, Object[]> waiting = new LinkedHashMap<>();
    private boolean translating;

    public static VoiceTranslateQueue getInstance() {
        return INSTANCE;
    }

    public synchronized void putStatus(long messageId, String status) {
        statuses.put(messageId, status);
    }

    public synchronized String getStatus(long messageId) {
        return statuses.get(messageId);
    }

    /** Queues the message unless it waits already, then starts the next translation if none runs. */
    public void enqueue(Conversation conversation, Message message) {
        if (message == null) {
            return;
        }
        synchronized (this) {
            if (waiting.containsKey(message.messageId())) {
                return;
            }
            waiting.put(message.messageId(), new Object[]{conversation, message});
        }
        processNext();
    }

    private void processNext() {
        Object[] next;
        synchronized (this) {
            if (translating || waiting.isEmpty()) {
                return;
            }
            Long id = waiting.keySet().iterator().next();
            next = waiting.remove(id);
            translating = true;
        }
        AutoTranslateUtil.translateMessage((Conversation) next[0], (Message) next[1], new Callback<Void>() {
            @Override
            public void onSuccess(Void result) {
                finishOne();
            }

            @Override
            public void onException(String code, String reason) {
                finishOne();
            }

            @Override
            public void onProgress(Void data, int progress) {
            }
        });
    }

    private void finishOne() {
        synchronized (this) {
            translating = false;
        }
        processNext();
    }
}
