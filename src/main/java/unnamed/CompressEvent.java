/*
 * An event that publishes itself as soon as it is built. The constructor stores the item and type,
 * then notifies the shared CompressEventDispatcher, which hands it to listeners registered for
 * that type.
 */
package unnamed;

import com.alibaba.laiwang.photokit.compress.CompressEventType;

import java.util.Observable;

public class CompressEvent extends Observable {
    private CompressItem source;
    private CompressEventType eventType;

    public CompressEvent(CompressItem _source, CompressEventType _eventType) {
        super();
        source = _source;
        eventType = _eventType;
        dispatch();
    }

    public CompressItem getSource() {
        return source;
    }

    public CompressEventType getEventType() {
        return eventType;
    }

    private void dispatch() {
        super.addObserver(CompressEventDispatcher.getInstance());
        // java.util.Observable sends nothing unless the changed flag is set first.
        super.setChanged();
        super.notifyObservers(source);
    }
}
