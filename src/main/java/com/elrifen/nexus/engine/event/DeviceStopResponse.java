package com.elrifen.nexus.engine.event;

public class DeviceStopResponse extends EventBase {
    /** Why the engine stopped: the confirm key given to stop (2 wipe data, 5 replay). */
    public final int reason;
    public DeviceStopResponse(int reason) {
        super(17);
        this.reason = reason;
    }
}
