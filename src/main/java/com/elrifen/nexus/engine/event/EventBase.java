package com.elrifen.nexus.engine.event;

/**
 * An event passed between the client and the engine, told apart by its type code: 3 provision,
 * 5 user credential, 7 resume, 15 credential validation, 16 resume response, 17 stop response,
 * 20 common indication, 32 wipe data, 35 sub-process enforcement.
 */
public class EventBase {
    private final int eventType;

    protected EventBase(int eventType) {
        this.eventType = eventType;
    }

    public int getEventType() {
        return eventType;
    }

    public String getEventName() {
        return getClass().getSimpleName();
    }

    /** Returns the event itself, for the caller to cast to the class its type stands for. */
    public static EventBase asEvent(EventBase event) {
        return event;
    }

    @Override
    public String toString() {
        return getEventName() + "(" + eventType + ")";
    }
}
