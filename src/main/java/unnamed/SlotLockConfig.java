/*
 * Reads the "lock_app_for_slot2" boolean from the shared preference store, passing false as the
 * fallback.
 */
package unnamed;

public final class SlotLockConfig extends ConfigBase {

	public static boolean isAppLockedForSlot() {
		return store.getBoolean("lock_app_for_slot2", Boolean.valueOf(false));
	}
	
}
