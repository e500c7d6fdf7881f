/*
 * Caches the latest progress value per message id and pushes every update to listeners registered
 * under an activity hash code and that message id. updateProgress stores only values from 1 to 100
 * but notifies each activity whose inner map holds the message id, whatever the value. getProgress
 * reads the cache and falls back to 0. Listeners are removed one at a time, with the activity
 * entry dropped once its inner map is empty, or for a whole activity at once.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

public class ProgressManager {

    private static ProgressManager instance = null;
    private HashMap<Long, Integer> progressMap = new HashMap<Long, Integer>();
    private HashMap<Integer, HashMap<Long, DataListener2<ProgressEvent>>> listenerMap = new HashMap<Integer, HashMap<Long, DataListener2<ProgressEvent>>>();

    public static synchronized ProgressManager getInstance() {
        if (instance == null) {
            instance = new ProgressManager();
        }
        return instance;
    }

    /**
     * Adding again for the same activity and message id replaces the earlier listener; a null
     * inner map stored under the activity is replaced with a new one.
     */
    public void addListener(int activityHashcode, long messageId, DataListener2<ProgressEvent> listener) {
        if (listenerMap.containsKey(activityHashcode)) {
            HashMap<Long, DataListener2<ProgressEvent>> listenerHashMap = listenerMap.get(activityHashcode);
            if (null == listenerHashMap) {
                listenerHashMap = new HashMap<Long, DataListener2<ProgressEvent>>();
            }
            listenerHashMap.put(messageId, listener);
            listenerMap.put(activityHashcode, listenerHashMap);
        } else {
            HashMap<Long, DataListener2<ProgressEvent>> listenerHashMap = new HashMap<Long, DataListener2<ProgressEvent>>();
            listenerHashMap.put(messageId, listener);
            listenerMap.put(activityHashcode, listenerHashMap);
        }
    }

    public int getProgress(long messageId) {
        // Unknown message ids give 0.
        return progressMap.containsKey(messageId) ? progressMap.get(messageId).intValue() : 0;
    }

    public void removeListener(int activityHashcode, long messageId) {
        if (listenerMap.containsKey(activityHashcode) && listenerMap.get(activityHashcode) != null) {
            HashMap<Long, DataListener2<ProgressEvent>> listenerHashMap = listenerMap.get(activityHashcode);
            if (listenerHashMap.containsKey(messageId)) {
                listenerHashMap.remove(messageId);
            }
            if (0 == listenerHashMap.size()) {
                listenerMap.remove(activityHashcode);
            }
        }

    }

    public void removeListeners(int activityHashcode) {
        if (listenerMap.containsKey(activityHashcode) && listenerMap.get(activityHashcode) != null) {
            listenerMap.get(activityHashcode).clear();
            listenerMap.remove(activityHashcode);
        }
    }

    public void updateProgress(long messageId, int progress) {
        // Only 1 to 100 is cached, yet listeners still get the raw value: updateProgress(7, 0)
        // sends progress 0 while getProgress(7) keeps the last cached value.
        if (progress > 0 && progress <= 100) {
            progressMap.put(messageId, progress);
        }
        // Iterates over a copy of the outer map, so a listener that adds or removes activities
        // from inside onDataReceived does not disturb this loop; the inner maps are not copied.
        for (Map.Entry<Integer, HashMap<Long, DataListener2<ProgressEvent>>> entry : new HashMap<Integer, HashMap<Long, DataListener2<ProgressEvent>>>(listenerMap).entrySet()) {
            HashMap<Long, DataListener2<ProgressEvent>> listenerHashMap = entry.getValue();
            if (listenerHashMap.containsKey(messageId) && listenerHashMap.get(messageId) != null) {
                listenerHashMap.get(messageId).onDataReceived(new ProgressEvent(messageId, progress));
            }
        }
    }

    public class ProgressEvent {
        public long messageId;
        public int progress;

        public ProgressEvent(long messageId, int progress) {
            this.messageId = messageId;
            this.progress = progress;
        }

    }

}
