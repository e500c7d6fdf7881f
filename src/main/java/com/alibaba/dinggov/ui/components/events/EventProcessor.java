/*
 * Keeps an ordered set of event handlers and offers each event to them in registration order until
 * one accepts it, after first passing it to an optional parent dispatcher. Registration, removal
 * and the handler loop all synchronize on the set itself.
 */
package com.alibaba.dinggov.ui.components.events;

import java.io.Serializable;
import java.util.LinkedHashSet;
import java.util.Set;

import unnamed.ValueHolder2;

public class EventProcessor
        implements IEventDispatcher, IEventHandler, Serializable {

    private IEventDispatcher mParentDispatcher;

    /**
     * LinkedHashSet preserves registration order for handleEvent and ignores a second registration
     * of the same handler.
     */
    private final Set<IEventHandler> eventHandlers = new LinkedHashSet<>();

    public void registerEventHandler(IEventHandler eventHandler) {
        synchronized (eventHandlers) {
            eventHandlers.add(eventHandler);
        }
    }

    public void unregisterEventHandler(IEventHandler eventHandler) {
        synchronized (eventHandlers) {
            eventHandlers.remove(eventHandler);
        }
    }

    @Override
    public boolean dispatchEvent(ValueHolder2 eventData) {
        // The parent, when set, is asked first, but the local handlers run whatever it returns,
        // and the method always reports true.
        if (mParentDispatcher != null && !mParentDispatcher.dispatchEvent(eventData)) {
            this.handleEvent(eventData);
        } else {
            this.handleEvent(eventData);
        }
        return true;
    }

    @Override
    public void setDispatchParent(IEventDispatcher dispatcher) {
        this.mParentDispatcher = dispatcher;
    }

    @Override
    public boolean handleEvent(ValueHolder2 eventData) {
        synchronized (eventHandlers) {
            for (IEventHandler eventHandler : eventHandlers) {
                // The first handler returning true stops the loop; false overall means none
                // accepted the event.
                if (eventHandler.handleEvent(eventData)) {
                    return true;
                }
            }
        }

        return false;
    }
}
