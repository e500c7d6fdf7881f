package com.elrifen.nexus.engine.event;

public class DeviceProvisionRequest extends EventBase {
    public final String userName;
    public final String pinNumber;
    public DeviceProvisionRequest(String userName, String pinNumber) {
        super(3);
        this.userName = userName;
        this.pinNumber = pinNumber;
    }
}
