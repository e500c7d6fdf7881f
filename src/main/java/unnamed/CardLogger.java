/*
 * Sends card log lines according to the run mode. Debug mode writes to logcat at error level with
 * a bracketed tag, and every other mode sends the same text through the trace logger under "card".
 */
package unnamed;

import android.util.Log;

import com.alibaba.doraemon.Doraemon;

public class CardLogger
{
	public static void log(String tag, String... contents)
	{
		if (isDebugMode())
		{
			Log.e("[CARD] [" + tag + "] ", TextHelper.concat(contents));
		}
		else
		{
			TraceLogger2.logError("card", tag, TextHelper.concat("[CARD] [", tag, "] ", TextHelper.concat(contents)));
		}
	}

	public static boolean isDebugMode()
	{
		return Doraemon.getRunningMode() == Doraemon.MODE_DEBUG;
	}

	public static boolean isReleaseMode()
	{
		return Doraemon.getRunningMode() == Doraemon.MODE_RELEASE;
	}
}
