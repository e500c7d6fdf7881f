// Stand-in for the network library's logger (anet.channel.util.ALog, not published): writes to
// android.util.Log, the trailing key/value pairs appended to the message.
package anet.channel.util;

import android.util.Log;

public class ALog {
    public static void i(String tag, String msg, String seqNo, Object... kvs) {
        Log.i(tag, format(msg, seqNo, kvs));
    }

    public static void e(String tag, String msg, String seqNo, Throwable e, Object... kvs) {
        Log.e(tag, format(msg, seqNo, kvs), e);
    }

    private static String format(String msg, String seqNo, Object... kvs) {
        StringBuilder sb = new StringBuilder();
        if (seqNo != null) {
            sb.append('[').append(seqNo).append("] ");
        }
        sb.append(msg);
        for (int i = 0; kvs != null && i + 1 < kvs.length; i += 2) {
            sb.append(' ').append(kvs[i]).append('=').append(kvs[i + 1]);
        }
        return sb.toString();
    }
}
