/*
 * Base for conversion callbacks. A listener names one or more event types, and the dispatcher
 * calls onConvertEvent for matching events.
 */
package unnamed;

import com.alibaba.laiwang.photokit.convert.ConvertEventType;

import java.util.Vector;

public abstract class ConvertListener {
    private Vector<ConvertEventType> eventTypes;

    public ConvertListener(ConvertEventType type){
        eventTypes = new Vector<ConvertEventType>();
        addEventType(type);
    }

    public void addEventType(ConvertEventType type) {
        eventTypes.add(type);
    }

    /**
     * Returns the live vector, which the dispatcher iterates directly.
     */
    public Vector<ConvertEventType> getEventType() {
        return eventTypes;
    }

    public abstract void onConvertEvent(ConvertEvent event);
}
