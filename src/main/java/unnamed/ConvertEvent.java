/*
 * Event for a converted object that publishes itself on construction. It notifies the shared
 * ConvertEventDispatcher, passing the source object as the argument, before the constructor
 * returns.
 */
package unnamed;

import com.alibaba.laiwang.photokit.convert.ConvertEventType;

import java.util.Observable;

public class ConvertEvent extends Observable {
    private ConvertedObject source;
    private ConvertEventType eventType;

    public ConvertEvent(ConvertedObject _source, ConvertEventType _eventType) {
        super();
        source = _source;
        eventType = _eventType;
        super.addObserver(ConvertEventDispatcher.getInstance());
        // Required, or notifyObservers sends nothing.
        super.setChanged();
        super.notifyObservers(source);
    }

    public ConvertedObject getSource() {
        return source;
    }

    public ConvertEventType getEventType() {
        return eventType;
    }
}
