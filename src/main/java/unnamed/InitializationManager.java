/*
 * Lazily creates one shared instance with double-checked locking, calling
 * AppContextHolder.getContext() once beforehand.
 */
package unnamed;

public class InitializationManager {

	private static InitializationManager instance = null;

	public static InitializationManager getInstance() {
		if (instance == null) {
			synchronized (InitializationManager.class) {
				if (instance == null) {
					AppContextHolder.getContext();
					instance = new InitializationManager();
				}
			}
		}
		return instance;
	}
}
