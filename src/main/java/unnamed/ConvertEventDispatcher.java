/*
 * Fans out conversion events to registered listeners. As an Observer it receives ConvertEvent
 * updates and forwards each one to every listener whose type list holds the event's type. One
 * shared instance is reached through double-checked locking on a volatile field.
 */
package unnamed;

import com.alibaba.laiwang.photokit.convert.ConvertEventType;

import java.util.Observable;
import java.util.Observer;
import java.util.Vector;

public class ConvertEventDispatcher implements Observer {
    private final Vector<ConvertListener> listeners = new Vector<ConvertListener>();
    public static volatile ConvertEventDispatcher instance;

    public static ConvertEventDispatcher getInstance() {
        if (instance == null) {
            synchronized (ConvertEventDispatcher.class) {
                if (instance == null) {
                    instance = new ConvertEventDispatcher();
                }
            }
        }
        return instance;
    }

    @Override
    public void update(Observable observable, Object data) {
        // Other observables are ignored, and the data argument is not used.
        if (observable instanceof ConvertEvent) {
            ConvertEvent event = (ConvertEvent) observable;
            Vector<ConvertListener> listenersCopy;
            synchronized (listeners) {
                // Listeners run on a snapshot, so a callback can add or remove listeners without
                // disturbing this loop.
                listenersCopy = new Vector<>(listeners);
            }
            for (ConvertListener listener : listenersCopy) {
                if (listener != null) {
                    Vector<ConvertEventType> types = listener.getEventType();
                    for (ConvertEventType t : types) {
                        // Types are matched by value, so a listener that lists the same type twice
                        // is called twice for one event.
                        if (t.getValue() == event.getEventType().getValue()) {
                            listener.onConvertEvent(event);
                        }
                    }
                }
            }
        }
    }

    public void addListener(ConvertListener listener) {
        if (listener != null) {
            synchronized (listeners) {
                listeners.add(listener);
            }
        }
    }

    public void removeListener(ConvertListener listener) {
        if (listener != null) {
            synchronized (listeners) {
                listeners.remove(listener);
            }
        }
    }
}
