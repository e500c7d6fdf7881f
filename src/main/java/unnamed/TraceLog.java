/*
 * Logging helpers. logDebug, logError and logWarn write to logcat only while the static
 * debugEnabled flag is on. traceInfo, traceLog and traceError also send one message to a Trace
 * obtained from Doraemon, and end that trace in a finally block once obtained. shortenUrl
 * lowercases a URL and trims it around a media extension from a fixed list.
 */
package unnamed;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.trace.Trace;
import com.alibaba.wukong.auth.AuthService;

import java.io.File;
import java.util.Arrays;
import java.util.List;

/**
 * 日志上报工具类
 */
public class TraceLog {

    // 日志开关
    public static boolean debugEnabled = false;
   
    /**
     * 调试日志
     */
    public static int logDebug(String tag, String msg){
        if (debugEnabled){
            // ""+msg turns a null msg into the text "null". The method returns Log's result, or 0
            // when logging is off.
            return Log.d(tag,""+msg);
        }
        return 0;
    }
    
    /**
     * 错误日志
     */
    public static int logError(String tag, String msg){
        if (debugEnabled){
            return Log.e(tag,""+msg);
        }
        return 0;
    }
    
    
    /**
     * 警告日志
     */
    public static int logWarn(String tag, String msg){
        if (debugEnabled){
            return Log.w(tag,""+msg);
        }
        return 0;
    }

    
    /**
     * 格式化后上报信息日志，格式化失败时把参数直接拼接在描述后面
     */
    public static void traceInfo(String project, String description,
            Object... args) {
        // An empty project means nothing is traced or logged.
        if (TextUtils.isEmpty(project)) {
            return;
        }
        Trace trace = null;
        try {
            trace = startTrace(project);
            if (trace != null && !TextUtils.isEmpty(description)) {
                // description is a format string. A mismatch with args, such as "%d" with a
                // String, throws and falls into the catch below.
                String msg = String.format(description, args);
                trace.info(msg);
                if(debugEnabled){
                    Log.i(project,msg);   
                }
            }
        } catch (Throwable e) {
            if (trace != null && !TextUtils.isEmpty(description)) {
                // Fallback: each arg is appended after ",args:", so "id %d" with "x" gives "id
                // %d,args:x". Null args become " null ".
                StringBuilder msg = new StringBuilder(description);
                if (args != null) {
                    for (Object arg : args) {
                        msg.append(",args:");
                        msg.append(arg != null ? arg.toString() : " null ");
                    }
                }
                trace.info(msg.toString());
                if(debugEnabled){
                    Log.i(project,msg.toString());  
                }
            }
            e.printStackTrace();
        } finally {
            if (trace != null) {
                trace.endTrace();
            }
        }
    }

    public static void traceLog(String project, String description) {
        // logDebug checks debugEnabled again, so this outer check only skips the call.
        if(TraceLog.debugEnabled){
            logDebug(project,description);
        }
        // The logcat line is written even for an empty project, but nothing is traced.
        if (TextUtils.isEmpty(project)) {
            return;
        }
        Trace trace = null;
        try {
            trace = startTrace(project);
            if (trace != null && !TextUtils.isEmpty(description)) {
                trace.info(description);
            }
        } finally {
            if (trace != null) {
                trace.endTrace();
            }
        }
    }
    
    /**
     * Debug lines go to logcat alone, and only while debugEnabled is on.
     */
    public static void traceDebug(String project, String description) {
        logDebug(project, description);
    }

    public static void traceError(String project, String description) {
        // Same shape as traceLog, but at error level in both logcat and the trace.
        if(debugEnabled){
            logError(project,description);
        }
        if (TextUtils.isEmpty(project)) {
            return;
        }
        Trace trace = null;
        try {
            trace = startTrace(project);
            if (trace != null && !TextUtils.isEmpty(description)) {
                trace.error(description);
            }
        } finally {
            if (trace != null) {
                trace.endTrace();
            }
        }
    }

    /**
     * 打开日志
     */
    public static Trace startTrace(String project) {

        // Returns null when Doraemon has no "TRACE" artifact, and callers then skip writing.
        // Otherwise the trace is started under the current open id, the file separator and "img".
        Trace trace = (Trace) Doraemon.getArtifact("TRACE");
        if (trace != null) {
            trace.startTrace(project, AuthService.getInstance().getOpenId()
                    + File.separator + "img");
        }

        return trace;
    }

    // 截取一段URL字符串
    private static String truncateAroundSuffix(String url,
            List<String> suffixList) {
        // Checks suffixes in list order and stops at the first one it can cut around, keeping 20
        // (else 10) characters before the suffix through the suffix's end. A 40-character URL with
        // ".jpg" at index 30 gives substring(10, 34).
        int urlLength = url.length();
        // 遍历后缀
        for (String suffix : suffixList) {
            int suffixLength = suffix.length();
            int suffixAt = url.indexOf(suffix);
            // indexOf finds the first occurrence, so an extension earlier in the path is used
            // before a later one.
            if (suffixAt == -1) {
                continue;
            }
            // 尝试截取20个字符
            if (suffixAt > 20 && (suffixAt + suffixLength) < urlLength) {
                url = url.substring(suffixAt - 20, suffixAt + suffixLength);
                break;
            }

            // 尝试截取10个字符
            if (suffixAt > 10 && (suffixAt + suffixLength) < urlLength) {
                url = url.substring(suffixAt - 10, suffixAt + suffixLength);
                break;
            }
        }
        return url;
    }
    
    /**
     * 简化上报URL,省略无关参数，减少体积
     */
    public static String shortenUrl(String url) {
        // Null yields the text "null" rather than throwing.
        if (url == null) {
            return "null";
        }
        // Lowercasing first lets ".JPG" match; the returned text stays lowercase.
        url = url.toLowerCase();
        List<String> suffixList = Arrays.asList(".jpg", ".jpeg",
                 ".png",".gif",".webp",
                 ".mp4",".ogg",".amr",".avi",".rmvb",".flv");
        String shortenUrl = truncateAroundSuffix(url, suffixList);
        return shortenUrl;
    }

}
