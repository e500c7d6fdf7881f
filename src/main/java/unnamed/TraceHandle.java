/*
 * Wraps a possibly null Trace, so every logging call and endTrace does nothing when no trace is
 * available.
 */
package unnamed;

import com.alibaba.doraemon.trace.Trace;

/**
 * @hide
 * <p>
 * 对Doraemon Trace进行封装
 */
public class TraceHandle {

    private Trace trace;

    public TraceHandle(Trace trace) {
        this.trace = trace;
    }

    /**
     * Passes true as the first argument, as infoOnThread does when forceWorkerThread is set.
     */
    public void info(String msg) {
        if (trace != null) {
            trace.info(true, msg);
        }
    }

    public void infoOnThread(boolean forceWorkerThread, String msg) {
        if (trace != null) {
            trace.info(forceWorkerThread, msg);
        }
    }

    public void error(String msg) {
        if (trace != null) {
            trace.error(msg);
        }
    }

    /**
     * Logs the message together with linkTraceId, so the entry is linked to that id.
     */
    public void infoLinked(String msg, String linkTraceId) {
        if (trace != null) {
            trace.info(msg, linkTraceId);
        }
    }

    public void endTrace() {
        if (trace != null) {
            trace.endTrace();
        }
    }
}
