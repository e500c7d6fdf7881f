/*
 * Per-host-type bookkeeping of which notifications are shown, with types 1 and 2 set up in the
 * constructor. Each type has a list of notifications, compared through their group-identifier
 * equals, and a map counting adds per key. Removals take a flag that decides whether the counts
 * follow. The controller passes false when applying a stack mode, so counts can then run ahead of
 * what the list holds.
 */
package unnamed;

import android.util.SparseArray;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class NotificationStack {

    private SparseArray<HashMap<String, Integer>> countsByType = new SparseArray<>();
    private SparseArray<List<InAppNotification>> notificationsByType;

    public NotificationStack() {
        countsByType.put(1, new HashMap<String, Integer>());
        countsByType.put(2, new HashMap<String, Integer>());
        notificationsByType = new SparseArray<>();
        notificationsByType.put(1, new ArrayList<InAppNotification>());
        notificationsByType.put(2, new ArrayList<InAppNotification>());
    }

    public boolean add(InAppNotification notification) {
        // The host type must be 1 or 2, the only types with lists.
        List<InAppNotification> list = notificationsByType.get(notification.getHostType());
        // A notification equal by group identifier is refused, and the counts stay untouched.
        if (list.contains(notification)) {
            return false;
        } else {
            list.add(notification);

            HashMap<String, Integer> counts = countsByType.get(notification.getHostType());
            Integer count = counts.get(notification.getKey());
            // The first add under a key starts the count at 1; a third add of the same key raises
            // 2 to 3.
            if (count == null) {
                count = 1;
            } else {
                count++;
            }
            counts.put(notification.getKey(), count);
            return true;
        }

    }

    public boolean remove(InAppNotification notification) {
        return remove(notification, true);
    }

    public boolean remove(InAppNotification notification, boolean syncCount) {
        List<InAppNotification> list = notificationsByType.get(notification.getHostType());
        boolean success = list.remove(notification);
        if (success && syncCount) {
            HashMap<String, Integer> counts = countsByType.get(notification.getHostType());
            Integer count = counts.get(notification.getKey());
            // A key without a count is left alone, so a removal never creates a count. Counts may
            // reach zero and stay in the map.
            if (count != null) {
                counts.put(notification.getKey(), --count);
            }
        }
        return success;
    }

    public void removeGroup(int type, String group, boolean syncCount) {
        List<InAppNotification> list = notificationsByType.get(type);
        Iterator<InAppNotification> iterator = list.iterator();
        while (iterator.hasNext()) {
            InAppNotification notification = iterator.next();
            // Removes every notification whose key equals the group argument.
            if (notification.getKey().equals(group)) {
                iterator.remove();
            }
        }

        if (syncCount) {
            HashMap<String, Integer> counts = countsByType.get(type);
            // Drops the whole count entry for that key rather than decrementing it.
            counts.remove(group);
        }

    }

    public void clear(int type) {
        clear(type, true);
    }

    public void clear(int type, boolean clearCounts) {
        List<InAppNotification> list = notificationsByType.get(type);
        list.clear();
        if (clearCounts) {
            HashMap<String, Integer> counts = countsByType.get(type);
            counts.clear();
        }
    }

    public boolean contains(InAppNotification notification) {
        List<InAppNotification> list = notificationsByType.get(notification.getHostType());
        return list.contains(notification);
    }


}
