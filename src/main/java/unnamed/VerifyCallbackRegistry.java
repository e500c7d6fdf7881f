/*
 * Its static registration method accepts a callback and does nothing with it.
 */
package unnamed;

public abstract class VerifyCallbackRegistry {

	public static void registerCallback(VerifyCallback callback) {
	}

}
