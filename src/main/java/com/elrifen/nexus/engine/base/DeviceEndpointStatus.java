package com.elrifen.nexus.engine.base;

/**
 * The engine's state: the provisioning state of the device, the launch state of the tunnel and,
 * for a failed launch, the reason (launchSubStatus).
 */
public class DeviceEndpointStatus {
    public static final int PROVISION_NONE = 0;
    public static final int PROVISION_DONE = 1;
    public static final int PROVISION_DECRYPTED = 2;
    public static final int PROVISION_DELETED = 3;
    public static final int PROVISION_DB_IO_ERROR = 4;
    public static final int PROVISION_ACTIVATE_FAILED = 5;
    public static final int PROVISION_RESUME_FAILED = 6;

    public static final int LAUNCH_STOPPED = 0;
    public static final int LAUNCH_STARTING = 1;
    public static final int LAUNCH_RUNNING = 2;
    public static final int LAUNCH_FAILED = 3;

    public final int provisionStatus;
    public final int launchStatus;
    public final int launchSubStatus;

    public DeviceEndpointStatus(int provisionStatus, int launchStatus, int launchSubStatus) {
        this.provisionStatus = provisionStatus;
        this.launchStatus = launchStatus;
        this.launchSubStatus = launchSubStatus;
    }

    public boolean isRunning() {
        return launchStatus == LAUNCH_RUNNING;
    }

    public boolean isFailed() {
        return launchStatus == LAUNCH_FAILED;
    }

    public boolean isStopped() {
        return launchStatus == LAUNCH_STOPPED;
    }

    public boolean isDecrypted() {
        return provisionStatus == PROVISION_DECRYPTED;
    }

    public boolean isDeleted() {
        return provisionStatus == PROVISION_DELETED;
    }

    public boolean isDBIOError() {
        return provisionStatus == PROVISION_DB_IO_ERROR;
    }

    public boolean isActivateFailed() {
        return provisionStatus == PROVISION_ACTIVATE_FAILED;
    }

    public boolean isResumeFailed() {
        return provisionStatus == PROVISION_RESUME_FAILED;
    }

    @Override
    public String toString() {
        return "DeviceEndpointStatus{provision=" + provisionStatus + ", launch=" + launchStatus
                + ", sub=" + launchSubStatus + "}";
    }
}
