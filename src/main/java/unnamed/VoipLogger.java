/*
 * Logs VoIP messages at four levels, each defaulting to the "OpenAV" tag. Each call first hands
 * the message to any listener registered with PostDataManager, and only then writes to Android's
 * Log when verbose logging is enabled.
 */
package unnamed;

import android.util.Log;

public class VoipLogger {

	public static void info(String log) {
		info("OpenAV", log);
	}

    /**
     * Posting happens before the prefix is added, so info("Net", "up") posts the text
     * TextHelper.concat builds from "[", "Net", "]" and "up", but logs "[VoIP] up" under tag
     * "Net".
     */
    public static void info(String tag, String log) {
        PostDataManager.PostListener postListener = PostDataManager.getInstance().getListener();
        // With no listener registered, nothing is posted, but the Log output below still depends
        // only on the loggable check.
        if(postListener != null) {
            postListener.onPosted(TextHelper.concat("[", tag, "]", log));
        }
        if (isVerboseEnabled()) {
            log = "[VoIP] " + log;
            Log.i(tag, log);
        }
    }

    public static void debug(String log) {
        debug("OpenAV", log);
    }

    public static void debug(String tag, String log) {
        PostDataManager.PostListener postListener = PostDataManager.getInstance().getListener();
        if(postListener != null) {
            postListener.onPosted(TextHelper.concat("[", tag, "]", log));
        }
		if (isVerboseEnabled()) {
            log = "[VoIP] " + log;
            Log.d(tag, log);
		}
	}
    
    public static void warn(String log) {
        warn("OpenAV", log);
    }

    /**
     * Same post-then-log sequence as info, writing at warn level.
     */
    public static void warn(String tag, String log) {
        PostDataManager.PostListener postListener = PostDataManager.getInstance().getListener();
        if(postListener != null) {
            postListener.onPosted(TextHelper.concat("[", tag, "]", log));
        }
        if (isVerboseEnabled()) {
            log = "[VoIP] " + log;
            Log.w(tag, log);
        }
    }
    
    public static void error(String log) {
        error("OpenAV", log);
    }

    /**
     * Same post-then-log sequence as info, writing at error level.
     */
    public static void error(String tag, String log) {
        PostDataManager.PostListener postListener = PostDataManager.getInstance().getListener();
        if(postListener != null) {
            postListener.onPosted(TextHelper.concat("[", tag, "]", log));
        }
        if (isVerboseEnabled()) {
            log = "[VoIP] " + log;
            Log.e(tag, log);
        }
    }

	/**
	 * Checks the fixed "OpenAV" tag, so the tag passed to a logging call never affects whether
	 * Android Log output is written.
	 */
	private static boolean isVerboseEnabled() {
		return Log.isLoggable("OpenAV", Log.VERBOSE);
	}
}
