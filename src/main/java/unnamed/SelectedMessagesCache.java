/*
 * Process-wide holder of selected-message lists, keyed by the millisecond time at which each list
 * was stored. A caller stores a list, passes the returned key along, and later reads or removes
 * the list with it.
 */
package unnamed;

import com.alibaba.wukong.im.Message;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 *  聊天中心页面多选状态，存储已选择的消息列表
 */
public class SelectedMessagesCache {
    /**
     * Volatile, so the double-checked lazy creation in getInstance publishes a fully built
     * instance.
     */
    private static volatile SelectedMessagesCache instance;

    private Map<Long, List<Message>> messagesByTime;

    private SelectedMessagesCache() {
        messagesByTime = new HashMap<Long, List<Message>>();
    }

    public static SelectedMessagesCache getInstance() {
        if (instance == null) {
            synchronized (SelectedMessagesCache.class) {
                if (instance == null) {
                    instance = new SelectedMessagesCache();
                }
            }
        }
        return instance;
    }

    /**
     * @param messages 已选择的消息列表
     * @return timeStamp 存取消息列表所用的key
     */
    public long storeMessages(List<Message> messages) {
        // Two stores within the same millisecond share a key, and the later list replaces the
        // earlier one. A null list is not stored, but a key is still returned.
        long timeStamp = System.currentTimeMillis();
        if (messages != null) {
            messagesByTime.put(timeStamp, messages);
        }
        return timeStamp;
    }

    public List<Message> getMessages(long timeStamp) {
        // Returns null for a key that was never stored or was already removed.
        return messagesByTime.get(timeStamp);
    }

    public List<Message> removeMessages(long timeStamp) {
        return messagesByTime.remove(timeStamp);
    }
}
