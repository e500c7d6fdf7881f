package com.elrifen.nexus.engine.event;

public class DeviceDisableSubprocess extends EventBase {
    public final boolean disable;
    public DeviceDisableSubprocess(boolean disable) {
        super(13);
        this.disable = disable;
    }
}
