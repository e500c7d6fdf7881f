package com.elrifen.nexus.engine.event;

public class DeviceWipeDataRequest extends EventBase {

    public DeviceWipeDataRequest() {
        super(32);

    }
}
