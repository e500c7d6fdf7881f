package com.elrifen.nexus.engine.event;

public class DeviceDisableRequest extends EventBase {
    public final boolean disable;
    public DeviceDisableRequest(boolean disable) {
        super(11);
        this.disable = disable;
    }
}
