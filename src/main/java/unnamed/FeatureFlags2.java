/*
 * Reports whether the feature is on by returning MeetingApi.MeetingFlags.getEnabled().
 */
package unnamed;

public abstract class FeatureFlags2 {
    public static boolean isEnabled() {
        return MeetingApi.MeetingFlags.getEnabled();
    }
}
