/*
 * Logs single messages through the Doraemon trace. Each call to info, error or infoWithMid starts
 * a trace, writes one entry through a TraceHandle, and ends the trace in a finally block so it is
 * closed even if writing throws. The trace name joins the current open id, a path separator, the
 * module and moduleSuffix.
 */
package unnamed;

import android.util.Log;

import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.performance.DDStringBuilder;
import com.alibaba.doraemon.performance.DDStringBuilderProxy;
import com.alibaba.doraemon.trace.Trace;
import com.alibaba.wukong.auth.AuthService;

import java.io.File;

/**
 * @hide
 * <p>
 *   Trace工具类，对Doraemon Trace进行封装
 */
public class TraceUtils2 {

    /**
     * Appended to every module name in trace names; empty by default.
     */
    public static String moduleSuffix = "";

    public static TraceHandle startTrace(String tag, String module) {
        Trace trace = (Trace) Doraemon.getArtifact("TRACE");
        if (trace != null) {
            DDStringBuilder builder = DDStringBuilderProxy.getDDStringBuilder();
            builder.append(AuthService.getInstance().getOpenId()).append(File.separator).append(module).append(moduleSuffix);

            trace.startTrace(tag, builder.toString());
        } else {
            Log.w("WKLog", "Trace getArtifact is null");
        }

        // Returns a handle even when the artifact is missing, so callers need no null check; the
        // handle's calls then do nothing.
        return new TraceHandle(trace);
    }

    public static void infoWithMid(String tag, String msg, String mid, String module) {
        TraceHandle traceHandle = null;
        try {
            traceHandle = startTrace(tag, module);
            traceHandle.infoLinked(msg, mid);
        } finally {
            endTrace(traceHandle);
        }
    }

    public static void endTrace(TraceHandle traceHandle) {

        if (traceHandle != null) {
            traceHandle.endTrace();
        }
    }

    /**
     * traceId子日志，直接打印msg到日志中
     */
    public static void info(String tag, String msg, String module) {
        TraceHandle traceHandle = null;
        try {
            traceHandle = startTrace(tag, module);
            // Passes false, unlike TraceHandle.info, which passes true.
            traceHandle.infoOnThread(false, msg);
        } finally {
            endTrace(traceHandle);
        }
    }

    /**
     * 错误日志
     */
    public static void error(String tag, String msg, String module) {
        TraceHandle traceHandle = null;
        try {
            traceHandle = startTrace(tag, module);
            traceHandle.error(msg);
        } finally {
            endTrace(traceHandle);
        }
    }

}
