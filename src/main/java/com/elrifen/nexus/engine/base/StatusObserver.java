package com.elrifen.nexus.engine.base;

public interface StatusObserver {
    void onStatusChanged(DeviceEndpointStatus status);
}
