package com.elrifen.nexus.engine.event;

public class DeviceDisableSubprocessRequest extends EventBase {
    public final com.elrifen.nexus.engine.device.DeviceRuntime runtime;
    public DeviceDisableSubprocessRequest(com.elrifen.nexus.engine.device.DeviceRuntime runtime) {
        super(35);
        this.runtime = runtime;
    }
}
