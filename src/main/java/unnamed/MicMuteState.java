package unnamed;

/** Whether the policy wants the microphone muted (kept so later calls apply the same state). */
public final class MicMuteState {
    private static volatile boolean muted;

    private MicMuteState() {
    }

    public static void setMuted(boolean value) {
        muted = value;
    }

    public static boolean isMuted() {
        return muted;
    }
}
