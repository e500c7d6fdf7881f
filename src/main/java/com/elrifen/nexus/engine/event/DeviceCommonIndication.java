package com.elrifen.nexus.engine.event;

public class DeviceCommonIndication extends EventBase {
    /** 2 layer-1 bypass, 3 enforcement. */
    public final int type;
    public final String details;
    public DeviceCommonIndication(int type, String details) {
        super(20);
        this.type = type;
        this.details = details;
    }
}
