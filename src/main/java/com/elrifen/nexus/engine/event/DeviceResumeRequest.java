package com.elrifen.nexus.engine.event;

public class DeviceResumeRequest extends EventBase {
    public final String decryptKey;
    public DeviceResumeRequest(String decryptKey) {
        super(7);
        this.decryptKey = decryptKey;
    }
}
