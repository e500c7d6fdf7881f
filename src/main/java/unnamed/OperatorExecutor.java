/*
 * Runs posted tasks one after another on a single background HandlerThread. The thread is created
 * on the first post and is never stopped.
 */
package unnamed;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * 在单独的后台线程中执行各种策略操作
 */
public final class OperatorExecutor {
	private static HandlerThread handlerThread;
	private static boolean started = false;
	private static volatile Handler handler;

	/**
	 * Synchronized so that two first posts cannot each create a thread. The started flag guards
	 * creation.
	 */
	private static synchronized void postWithThread(Runnable what) {
		if (!started) {
			started = true;
			OperatorExecutor.handlerThread = new HandlerThread(
					"operator_thread");
			OperatorExecutor.handlerThread.start();
			OperatorExecutor.handler = new Handler(
					OperatorExecutor.handlerThread.getLooper());
		}
		
		// A zero delay queues the task behind those already posted, so tasks run in the order they
		// were posted.
		OperatorExecutor.handler.postDelayed(what, 0);
	}

	public static void post(Runnable what) {
		OperatorExecutor.postWithThread(what);
	}
}
