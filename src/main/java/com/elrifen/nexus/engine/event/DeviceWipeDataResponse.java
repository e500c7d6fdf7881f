package com.elrifen.nexus.engine.event;

public class DeviceWipeDataResponse extends EventBase {
    public final boolean isSuccess;
    public DeviceWipeDataResponse(boolean isSuccess) {
        super(33);
        this.isSuccess = isSuccess;
    }
}
