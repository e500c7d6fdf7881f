package unnamed;

/** The device's management state in this process: locked, restricted, suspended. */
public final class DeviceStatus {
    private static volatile boolean locked;
    private static volatile boolean restricted;
    private static volatile boolean suspended;

    private DeviceStatus() {
    }

    public static void setLocked(boolean value) {
        locked = value;
    }

    public static void setRestricted(boolean value) {
        restricted = value;
    }

    public static void setSuspended(boolean value) {
        suspended = value;
    }
}
