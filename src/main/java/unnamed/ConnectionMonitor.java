/*
 * Process-wide holder of the current connection type that fans changes out to registered
 * listeners. getInstance must be called once with a Context before any static method, since each
 * of them goes through requireInstance. startMonitoring creates a NetworkChangeDetector whose
 * callbacks store the new type and notify every listener. It also pushes the current type right
 * away, so listeners added beforehand see an initial value. Listeners are held in a
 * SafeIterableList and called with the application context.
 */
package unnamed;

import android.content.Context;

import com.elrifen.nexus.engine.net.NetworkChangeDetector;

/**
 * Provides network observation helpers.
 */
public class ConnectionMonitor {
	private static ConnectionMonitor instance;

	private static NetworkListener2 activeListener;

	public interface NetworkListener2 {
		void onConnectionChanged(Context ctx, int connectionType);
	}

	private final Context appContext;

	private final SafeIterableList<NetworkListener2> listeners;

	private int connectionType = 0;

	private NetworkChangeDetector monitor;

	private double bestScore = Double.POSITIVE_INFINITY;

	/**
	 * Keeps only the application context, so the singleton does not hold on to an Activity.
	 */
	private ConnectionMonitor(Context ctx) {
		appContext = ctx.getApplicationContext();

		listeners = new SafeIterableList<>();
	}

	public static ConnectionMonitor getInstance(Context ctx) {
		if (instance == null) {
			instance = new ConnectionMonitor(ctx);
		}
		return instance;
	}

	/**
	 * Stores the type before notifying, so a listener that calls isConnected sees the new value.
	 */
	private void updateConnectionType(int connectionType) {
		this.connectionType = connectionType;
		notifyListeners(connectionType);
	}

	public static void addListener(NetworkListener2 listener) {
		activeListener = listener;
		requireInstance().registerListener(listener);
	}

	/**
	 * Only the first enabling call creates a detector; later ones leave it and its WiFi setting
	 * unchanged. After creation, the current state is mapped and delivered at once rather than
	 * waiting for the first change.
	 */
	private void updateMonitoring(boolean shouldMonitor, boolean monitorWiFi) {
		if (shouldMonitor) {
			if (monitor == null) {
				monitor = new NetworkChangeDetector(new NetworkChangeDetector.ConnectionTypeListener() {
					@Override
					public void onConnectionTypeChanged(int connectionType) {
						updateConnectionType(connectionType);
					}
				}, appContext, monitorWiFi);

				NetworkChangeDetector.NetworkState networkState = monitor.getNetworkState();
				int connectionType = monitor.mapConnectionType(networkState);
				updateConnectionType(connectionType);
			}
		} else {
			stopMonitoring();
		}
	}

	public static boolean isCreated() {
		return instance != null;
	}

	public static ConnectionMonitor requireInstance() {
		assert instance != null;
		return instance;
	}

	private void notifyListeners(int connectionType) {
		for (NetworkListener2 listener : listeners) {
			listener.onConnectionChanged(appContext, connectionType);
		}
	}

	public static void removeListener(NetworkListener2 listener) {
		if (activeListener == listener) {
			activeListener = null;
		}
		requireInstance().unregisterListener(listener);
	}

	/** Starts connectivity monitoring, WiFi included. */
	public static void startMonitoring() {
		requireInstance().updateMonitoring(true, true);
	}

	private void registerListener(NetworkListener2 listener) {
		listeners.add(listener);
	}

	private void unregisterListener(NetworkListener2 listener) {
		listeners.remove(listener);
	}

	/**
	 * Type 0 is the initial value before monitoring starts. Both 0 and 6 count as not connected;
	 * every other value counts as connected.
	 */
	public static boolean isConnected() {
		int connectionType = requireInstance().getConnectionType();
		return connectionType != 6 && connectionType != 0;
	}

	public int getConnectionType() {
		return connectionType;
	}

	private void stopMonitoring() {
		if (monitor != null) {
			monitor.stop();
			monitor = null;
		}
	}
}
