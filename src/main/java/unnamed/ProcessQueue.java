/*
 * Collects items from suppliers on background threads, keyed by sortKey, then hands their values
 * to a Processor in ascending key order. onComplete is called once after the values. Items should
 * be enqueued before processAll; enqueue calls made after processAll has started are dropped.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProcessQueue<T> {
    /**
     * The map is keyed by sortKey, so an item with a key already present replaces the earlier one.
     */
    private Map<Long, QueueItem<T>> items = new HashMap<Long, QueueItem<T>>();
    /**
     * Set by processAll and never cleared here, so one queue instance runs processAll only once.
     */
    private volatile boolean running;
    
    public interface TaskSupplier<T> {
        QueueItem<T> nextItem();
    }
    
    public interface Processor<T> {
        void onItem(T item);
        void onComplete();
    }
    
    public static class QueueItem<T> {
        public long sortKey;
        public T value;
    }
    
    public void enqueue(final TaskSupplier<T> task) {
        // Once processing has started, new suppliers are ignored, including null ones.
        if (running) {
            return;
        }
        if (null != task) {
            // The supplier runs on a thread created through ToastUtils5.createThread; a null item
            // it returns is not stored.
            ToastUtils5.createThread("MultiInputProcessQueue_" + this.hashCode(), 1).start(new Runnable() {
                @Override
                public void run() {
                    QueueItem<T> item = task.nextItem();
                    if (null != item) {
                        items.put(item.sortKey, item);
                    }
                }
            });
        }
    }
    
    public void processAll(final Processor<T> processor) {
        if (null != processor) {
            // The check and set happen together under the lock, so two concurrent processAll calls
            // cannot both start.
            synchronized (this) {
                if (running) {
                    return;
                }
                running = true;
            }
            
            ToastUtils5.createThread("MultiInputProcessQueue_" + this.hashCode(), 1).start(new Runnable() {
                @Override
                public void run() {
                    // Works on a copy of the map values and sorts the copy.
                    List<QueueItem<T>> sortedItems = new ArrayList<>(items.values());
                    Collections.sort(sortedItems, new Comparator<QueueItem<T>>() {
                        @Override
                        public int compare(QueueItem<T> lhs, QueueItem<T> rhs) {
                            long t1 = 0;
                            long t2 = 0;
                            if (null != lhs) {
                                t1 = lhs.sortKey;
                            }
                            if (null != rhs) {
                                t2 = rhs.sortKey;
                            }
                            // A null item counts as key 0 when sorting, and the loop below then
                            // skips it.
                            return CompareUtils.compareLongs(t1, t2);
                        }
                    });
                    for (QueueItem<T> item : sortedItems) {
                        // Items with a null value are skipped, but onComplete is still called even
                        // when nothing was processed.
                        if (null != item && null != item.value) {
                            processor.onItem(item.value);
                        }
                    }
                    processor.onComplete();
                }
            });
        }
    }
}
