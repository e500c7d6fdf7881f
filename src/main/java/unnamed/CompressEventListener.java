/*
 * Base class for compress listeners. A subclass names the event types it wants, and the dispatcher
 * calls onEvent for each event whose type value matches one of them.
 */
package unnamed;

import com.alibaba.laiwang.photokit.compress.CompressEventType;

import java.util.Vector;

public abstract class CompressEventListener {
    private Vector<CompressEventType> eventTypes = new Vector<CompressEventType>();

    public CompressEventListener(CompressEventType _type) {
        addEventType(_type);
    }

    public void addEventType(CompressEventType _type) {
        this.eventTypes.add(_type);
    }

    public abstract void onEvent(CompressEvent compressEvent);

    /**
     * Returns the live vector, which the dispatcher iterates directly during dispatch.
     */
    public Vector<CompressEventType> getEventTypes() {
        return eventTypes;
    }
}
