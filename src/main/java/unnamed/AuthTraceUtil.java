/*
 * Writes authentication messages to the app's "TRACE" artifact and to the Android error log.
 * recordTrace concatenates its arguments, opens a trace through startTrace, logs the text through
 * a TraceWrapper, and ends the trace in a finally block. TraceWrapper tolerates a missing Trace
 * artifact, so messages still reach Log.e when none is available.
 */
package unnamed;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.performance.DDStringBuilder;
import com.alibaba.doraemon.performance.DDStringBuilderProxy;
import com.alibaba.doraemon.trace.Trace;
import com.alibaba.doraemon.utils.StringUtils;
import com.alibaba.wukong.auth.AuthService;

import java.io.File;

public class AuthTraceUtil {

    private static final String TAG = "Auth";

    private static TraceWrapper startDefaultTrace() {
        return startTrace("");
    }

    /**
     * Looks up the "TRACE" artifact and starts a trace under a uid/Auth path built from the
     * current open id; a wrapper is returned even when the artifact is null.
     */
    public static TraceWrapper startTrace(String desc) {
        Trace trace = (Trace) Doraemon.getArtifact("TRACE");
        String uid = String.valueOf(AuthService.getInstance().getOpenId());
        if (trace != null) {
            trace.startTrace(desc, StringUtils.getAppendString(uid, File.separator, TAG));
        }
        return new TraceWrapper(trace);
    }

    public static void endTrace(TraceWrapper traceWrapper) {
        if (traceWrapper != null) {
            traceWrapper.endTrace();
        }
    }

    /**
     * Null or empty varargs return before any trace is opened; exceptions raised while logging are
     * swallowed, so callers never see them.
     */
    public static void recordTrace(String... msg) {
        if (msg == null || msg.length == 0) {
            return;
        }
        DDStringBuilder msgStringBuilder = DDStringBuilderProxy.getDDStringBuilder();
        for (int i = 0, paramNum = msg.length; i < paramNum; i++) {
            msgStringBuilder.append(msg[i]);
        }
        String logMsg = msgStringBuilder.toString();
        TraceWrapper traceWrapper = null;
        try {
            traceWrapper = AuthTraceUtil.startDefaultTrace();
            if (traceWrapper != null) {
                if (!TextUtils.isEmpty(logMsg)) {
                    traceWrapper.log(logMsg);
                }
            }
        } catch (Exception e) {
            //no.op
        } finally {
            AuthTraceUtil.endTrace(traceWrapper);
        }
    }

    static class TraceWrapper {

        private Trace trace;

        TraceWrapper(Trace trace) {
            this.trace = trace;
        }

        /**
         * Empty joined text is dropped; otherwise it goes to the trace when one exists, and to the
         * error log in every case.
         */
        void log(String... msg) {
            String desc = joinMessages(msg);
            if (TextUtils.isEmpty(desc)) {
                return;
            }
            if (trace != null) {
                trace.info(true, desc);
            }
            Log.e(TAG, desc);
        }

        /**
         * Returns an empty string for null or zero-length input.
         */
        private String joinMessages(String[] msg) {
            String desc = "";
            if (msg != null && msg.length != 0) {
                DDStringBuilder msgStringBuilder = DDStringBuilderProxy.getDDStringBuilder();
                for (String str : msg) {
                    msgStringBuilder.append(str);
                }
                desc = msgStringBuilder.toString();
            }
            return desc;
        }

        void endTrace() {
            if (trace != null) {
                trace.endTrace();
            }
        }
    }
}
