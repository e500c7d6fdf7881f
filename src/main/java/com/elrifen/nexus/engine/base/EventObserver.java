package com.elrifen.nexus.engine.base;

import com.elrifen.nexus.engine.event.EventBase;

public interface EventObserver {
    void onEventReceived(EventBase event);
}
