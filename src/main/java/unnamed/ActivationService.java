/*
 * Declares device activation with server, tenant, name, code and device details; results arrive
 * through ActivationCallback, and ServerConfigCallback delivers or cancels a ServerConfig2.
 */
package unnamed;

public interface ActivationService {

	void activate(String server, String tenant, String name, String code, String model, String osVersion, ActivationCallback callback);

	boolean isActivated();
	interface ActivationCallback {
		void onSuccess(String result);
		void onFailure(int errorCode);
		void onClear();
	}

	interface ServerConfigCallback {
		void onConfigReady(ServerConfig2 config);
		void onCancel();
	}
}
