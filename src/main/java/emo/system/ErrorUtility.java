package emo.system;

import android.util.Log;

/** The office screens' trace of network steps (UploadFile writes the request it sends). */
public class ErrorUtility {
	private static final String TAG = "office";

	public static void writeLog(String message) {
		Log.d(TAG, message);
	}
}
