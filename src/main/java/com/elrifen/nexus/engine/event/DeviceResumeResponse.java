package com.elrifen.nexus.engine.event;

public class DeviceResumeResponse extends EventBase {
    public final boolean isSuccess;
    public DeviceResumeResponse(boolean isSuccess) {
        super(16);
        this.isSuccess = isSuccess;
    }
}
