/*
 * Routes per-module log messages to trace artifacts obtained from Doraemon, and to logcat in debug
 * mode. Each message opens a trace under "<current uid>/<module>" (uid "0" without a context),
 * writes one info or error line, and ends the trace in a finally block. Error messages also go to
 * a second trace artifact with "_new_trace" suffixes while the TraceSwitch registered in
 * ManagerRegistry reports enabled.
 */
package unnamed;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.trace.Trace;

import java.io.File;

/**
 * 按模块记录错误日志的工具类
 */
public class TraceLogger2 {

    /**
     * Off when no TraceSwitch is registered or its flag is false; it is looked up again on every
     * call.
     */
    private static boolean isTraceEnabled(){
        ManagerRegistry manager = ManagerRegistry.getInstance();
        TraceSwitch traceState = (TraceSwitch) manager.getManager(TraceSwitch.class );
        return traceState != null && traceState.getEnabled() ;
    }

    /**
     * 根据模块开始记录trace，记录路径为 uid/模块名称<br/>
     * 需要和trace.endTrace() 配对使用
     *
     * @param module 模块名称
     * @param tag   日志tag
     */
    public static Trace startTrace(String module, String tag) {
        // Returns null when no TRACE artifact is available; then nothing is started and callers
        // skip endTrace.
        Trace trace = (Trace) Doraemon.getArtifact("TRACE");
        BaseAppContext ddContext = DingtalkBase.getInstance().getDDContext() ;
        String curUid = "0";
        if (ddContext != null){
            curUid = String.valueOf(ddContext.getCurrentUid());
        }
        if(trace != null) {
            trace.startTrace(tag, TextHelper.concat(curUid ,File.separator,module));
        }
        return trace;
    }

    /**
     * 开关开启时，以 _new_trace 后缀的模块和tag开始记录新trace，否则返回null
     */
    private static Trace startNewTrace(String module, String tag) {
        if (!isTraceEnabled()){
            return null ;
        }
        BaseAppContext ddContext = DingtalkBase.getInstance().getDDContext() ;
        String curUid = "0";
        if (ddContext != null){
            curUid = String.valueOf(ddContext.getCurrentUid());
        }
        Trace trace = (Trace) Doraemon.getArtifact("TRACE2");
        if (trace != null){
            // Suffixing both module and tag keeps these records apart from the main trace. Null
            // names become "new_trace", and module "common" gives the path
            // "<uid>/common_new_trace".
            String newModule = module != null ? module + "_new_trace": "new_trace";
            String newTag = (tag != null) ? tag + "_new_trace" : "new_trace";
            trace.startTrace(
                    newTag, TextHelper.concat(curUid ,File.separator,newModule));
        }
        return trace;
    }

    /**
     * 根据模块记录错误日志
     *
     * @param module 模块名称
     * @param tag 日志tag
     * @param msg 日志内容
     */
    public static void logError(String module, String tag, String msg) {
        // In debug mode the message is echoed to logcat at info level with the module as tag, even
        // for errors and even when the module is empty.
        if (Doraemon.getRunningMode() == Doraemon.MODE_DEBUG){
            Log.i(module, msg);
        }

        if (TextUtils.isEmpty(module)){
            return;
        }
        Trace _trace = null ;
        // The finally block ends the trace even if error() throws, so each started trace is
        // closed.
        try {
            _trace = startTrace(module,tag) ;
            if (_trace != null && !TextUtils.isEmpty(msg)) {
                _trace.error(msg);
            }
        } finally {
            if (_trace != null) {
                _trace.endTrace();
            }
        }

        // The secondary trace is written only while the switch is on; startNewTrace checks the
        // switch again itself.
        if (!isTraceEnabled()){
            return ;
        }

        _trace = null ;
        try {
            _trace = startNewTrace(module,tag) ;
            if (_trace != null && !TextUtils.isEmpty(msg)) {
                _trace.error(msg);
            }
        } finally {
            if (_trace != null) {
                _trace.endTrace();
            }
        }
    }

    /**
     * Records an information line of the module's trace (logcat too in debug mode).
     */
    public static void log(String module, String tag, String msg) {
        if (Doraemon.getRunningMode() == Doraemon.MODE_DEBUG) {
            Log.i(module, msg);
        }
        if (TextUtils.isEmpty(module)) {
            return;
        }
        Trace trace = null;
        try {
            trace = startTrace(module, tag);
            if (trace != null && !TextUtils.isEmpty(msg)) {
                trace.info(msg);
            }
        } finally {
            if (trace != null) {
                trace.endTrace();
            }
        }
    }

    /**
     * Info and warning levels are both recorded as info lines through log.
     */
    public static void i(String module, String tag, String msg) {
        log(module, tag, msg);
    }

    public static void w(String module, String tag, String msg) {
        log(module, tag, msg);
    }

    /**
     * Goes through logError, so errors also reach the secondary trace.
     */
    public static void e(String module, String tag, String msg) {
        logError(module, tag, msg);
    }

    /**
     * 根据tag 打印错误信息
     */
    @Deprecated
    public static void logErrorByTag(String tag, String msg){
        if (Doraemon.getRunningMode() == Doraemon.MODE_DEBUG){
            Log.i(tag, msg);
        }
        if (TextUtils.isEmpty(tag)){
            return;
        }
        Trace _trace = null;
        try {
            // The tag doubles as the module, so records go under "<uid>/<tag>".
            _trace = startTrace(tag, tag);
            if (_trace != null && !TextUtils.isEmpty(msg)) {
                _trace.error(msg);
            }
        } finally {
            if (_trace != null) {
                _trace.endTrace();
            }
        }

        if (!isTraceEnabled()){
            return ;
        }

        _trace = null ;
        try {
            _trace = startNewTrace(tag, tag) ;
            if (_trace != null && !TextUtils.isEmpty(msg)) {
                _trace.error(msg);
            }
        } finally {
            if (_trace != null) {
                _trace.endTrace();
            }
        }
    }

    /**
     * Switch object looked up through ManagerRegistry. getEnabled reports the enabled field, which
     * is false unless assigned.
     */
    public static class TraceSwitch implements Recordable {
        public boolean getEnabled(){
           return enabled ;
        }
        private boolean enabled;
    }
}
