/*
 * Singleton observer that fans compress events out to listeners. Each CompressEvent registers it
 * and notifies it on construction. update then calls every listener whose type list holds a value
 * equal to the event's type value.
 */
package unnamed;

import com.alibaba.laiwang.photokit.compress.CompressEventType;

import java.util.Iterator;
import java.util.Observable;
import java.util.Observer;
import java.util.Vector;

public class CompressEventDispatcher implements Observer {
    private static final CompressEventDispatcher INSTANCE = new CompressEventDispatcher();

    private Vector<CompressEventListener> listeners = new Vector<CompressEventListener>();

    private CompressEventDispatcher() {
    }

    @SuppressWarnings("rawtypes")
    @Override
    public void update(Observable observa, Object data) {
        CompressItem source = (CompressItem) data;
        // The observable is the event itself, so only CompressEvent instances can be dispatched
        // here.
        CompressEvent event = (CompressEvent) observa;
        Vector<CompressEventListener> listeners_tmp = null;
        synchronized (listeners) {
            // The snapshot is taken under the vector's lock and the copy is iterated, so a
            // listener added or removed during dispatch does not disturb this loop.
            listeners_tmp = new Vector<CompressEventListener>(listeners);
        }
        Iterator it = listeners_tmp.iterator();
        while (it.hasNext()) {
            CompressEventListener el = (CompressEventListener) it.next();
            Iterator et = el.getEventTypes().iterator();
            while (et.hasNext()) {
                CompressEventType eventType = (CompressEventType) et.next();
                // Types match by getValue. A listener that added the same type twice is called
                // twice for one event.
                if (eventType.getValue() == event.getEventType().getValue()) {
                    el.onEvent(event);
                }
            }
        }

    }

    public static CompressEventDispatcher getInstance() {
        return INSTANCE;
    }

    public void addListener(CompressEventListener listener) {
        if (listener != null) {
            // Duplicates are kept. Vector.remove drops only the first occurrence per call.
            this.listeners.add(listener);
        }
    }

    public void removeListener(CompressEventListener listener) {
        if (listener != null) {
            this.listeners.remove(listener);
        }
    }
}
