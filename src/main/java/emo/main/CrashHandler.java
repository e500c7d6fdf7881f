/*
 * Handles uncaught exceptions: an OutOfMemoryError, when a context is set, opens a dedicated
 * activity and ends the process; otherwise the error goes to the crash logger.
 */
package emo.main;

import android.content.Context;
import android.content.Intent;
import android.os.Process;

import emo.dialog.CrashLogger;

public class CrashHandler implements Thread.UncaughtExceptionHandler{

	public CrashHandler(Context con) {
		this.context = con;
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		if (context != null) {

			String name = ex.getClass().getName();
			// Matches by exact class name, not by type, so subclasses don't match.
			if (name.equals(OOM)) {
				Intent intent = new Intent(context, OutOfMemoryActivity.class);
				context.startActivity(intent);
				Process.killProcess(Process.myPid());
				System.exit(1);
			}
		}

		CrashLogger.writeLog(ex);

	}
	private Context context;
	private static final String OOM = "java.lang.OutOfMemoryError";
}
