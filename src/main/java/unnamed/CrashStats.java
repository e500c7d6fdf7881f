/*
 * Writes three crash-related integers to the shared preference store, each setter overwriting its
 * own key.
 */
package unnamed;

public final class CrashStats extends ConfigBase{
	
	public static void setUnableStartCount(int count) {
		store.putInt("unable_start_count", count);
	}
	
	public static void setCrashCycle(int hours) {
		store.putInt("crash_cycle", hours);
	}
	
	public static void setCrashCycleCount(int count) {
		store.putInt("crash_cycle_count", count);
	}
}
