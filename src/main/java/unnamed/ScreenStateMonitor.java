/*
 * Process-wide singleton that owns one ScreenStateReceiver built on the application context.
 * getInstance must be called before requireInstance.
 */
package unnamed;

import android.content.Context;

import com.elrifen.nexus.engine.net.ScreenStateReceiver;

/**
 * Starts the screen state receiver once per process.
 */
public class ScreenStateMonitor {
	private static final String TAG = ScreenStateMonitor.class.getSimpleName();

	private static ScreenStateMonitor instance;

	private final Context appContext;

	private ScreenStateReceiver screenReceiver;

	private ScreenStateMonitor(Context ctx) {
		appContext = ctx.getApplicationContext();
	}

	public static ScreenStateMonitor requireInstance() {
		assert instance != null;
		return instance;
	}

	public static ScreenStateMonitor getInstance(Context ctx) {
		if (instance == null) {
			instance = new ScreenStateMonitor(ctx);
		}
		return instance;
	}

	/**
	 * Only the first call creates and starts the receiver; later calls just log a warning. There
	 * is no matching stop method, so the receiver runs for the life of the process.
	 */
	public void startMonitoring() {
		if (screenReceiver == null) {
			screenReceiver = new ScreenStateReceiver(appContext);
			screenReceiver.start();
		}
		else{
			Logger9.logWarning(TAG,"already started!!!");
		}

	}
}
