/*
 * Signs the user out by starting a LogoutTask and tracks login state through UserPrefs.
 * getInstance keeps the context from the first call only. logout marks the user as logged out
 * right after starting the task, without waiting for its result, which is only logged on the main
 * thread.
 */
package unnamed;

import android.content.Context;
import android.icu.impl.IllegalIcuArgumentException;
import android.os.Handler;
import android.os.Message;

public class LogoutManager implements LogoutChecker {

	public static final String TAG = LogoutManager.class.getSimpleName();
	private static LogoutManager instance = null;

	private Context context = null;
	private LoginTask syncTask = null;
	private LogoutTask logoutTask = null;
	private ChangePasswordTask statusTask = null;

	private LogoutManager (Context context) {
		this.context = context;
	}

	public static LogoutChecker getInstance(Context context) {
		if (context == null) {
			// A null context is rejected even when the instance already exists.
			throw new IllegalIcuArgumentException("context is null!");
		}
		if (instance == null) {
			synchronized (LogoutManager.class) {
				if (instance == null) {
					instance = new LogoutManager(context);
				}
			}
		}
		return instance;
	}

	@Override
	public void logout() {
		// Returns at once when no login is recorded, so repeated calls start at most one task per
		// login.
		if (isLoggedIn()) {
			if (logoutTask != null) {
				logoutTask.cancel();
				logoutTask = null;
			}

			Handler handler = new Handler(context.getMainLooper()) {
				@Override
				public final void handleMessage(Message msg) {
					switch (msg.what) {
						case 0:
							Logger8.log(TAG, "logout success.");
							break;

						default:
							Logger8.log(TAG, "logout task return " + msg.what);
							break;
					}
					logoutTask = null;
				}
			};
			String userName = UserPrefs.getUserName();
			logoutTask = new LogoutTask(context, handler, userName);
			logoutTask.start();
			UserPrefs.setHasLoggedIn(false);
		}
	}

	public boolean isLoggedIn() {
		return UserPrefs.hasLoggedIn();
	}

	@Override
	public boolean isLoggedOut() {
		return !isLoggedIn();
	}

	@Override
	public boolean isVacation() {
		return SharedPreferenceManager.getInstance().getBoolean("userVacation", false);
	}
}
