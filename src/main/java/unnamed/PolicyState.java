package unnamed;

/**
 * The state of the device's policies as DeviceUtil2 folds it into the E and H flags: one Entry per
 * policy, enabled while it is in force and handled once the device has acted on it.
 */
public final class PolicyState {
    private PolicyState() {
    }

    public static class Entry {
        public boolean enabled;
        public boolean handled;
    }
}
