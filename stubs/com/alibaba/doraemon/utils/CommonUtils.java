// Stand-in for the Doraemon CommonUtils (not published): string joining, stack traces as text, a
// main-thread guard and flat JSON <-> Map conversion (through org.json).
package com.alibaba.doraemon.utils;

import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class CommonUtils {
    private CommonUtils() {
    }

    public static String getAppendString(Object... parts) {
        StringBuilder sb = new StringBuilder();
        if (parts != null) {
            for (Object p : parts) {
                sb.append(p);
            }
        }
        return sb.toString();
    }

    public static String getStackMsg(Throwable t) {
        if (t == null) {
            return "";
        }
        StringWriter w = new StringWriter();
        t.printStackTrace(new PrintWriter(w));
        return w.toString();
    }

    public static void throwExceptionNotMainThread() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException("must be called on the main thread");
        }
    }

    /** The string values of a flat JSON object; empty for text that is not one. */
    public static Map<String, String> json2Map(String json) {
        Map<String, String> map = new HashMap<>();
        if (json == null || json.isEmpty()) {
            return map;
        }
        try {
            JSONObject o = new JSONObject(json);
            for (Iterator<String> it = o.keys(); it.hasNext(); ) {
                String k = it.next();
                map.put(k, o.optString(k));
            }
        } catch (JSONException e) {
            map.clear();
        }
        return map;
    }

    public static String map2JSONString(Map<String, String> map) {
        return map == null ? "{}" : new JSONObject(map).toString();
    }
}
