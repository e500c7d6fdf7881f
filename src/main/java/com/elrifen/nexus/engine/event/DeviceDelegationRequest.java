package com.elrifen.nexus.engine.event;

public class DeviceDelegationRequest extends EventBase {
    public final String token;
    public DeviceDelegationRequest(String token) {
        super(9);
        this.token = token;
    }
}
