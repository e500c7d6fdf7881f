package com.taobao.taopai.business.media;

import com.taobao.taopai.business.util.TPUTUtil;

import java.util.Map;

/** The media pages' user-action events, handed to the flow's tracking (TPUTUtil). */
public final class AliMediaTrackUtils {

    private AliMediaTrackUtils() {
    }

    public static void clickTrack(String page, String control, Map<String, String> args) {
        TPUTUtil.commit(page, "Button", control, args);
    }

    public static void exposureTrack(String page, String control, Map<String, String> args) {
        TPUTUtil.utExposure(page, control, args);
    }

    /** A custom event; kvPairs are "key=value" strings. */
    public static void commitEvent(String page, int eventId, String arg1, String arg2, String arg3, String... kvPairs) {
        Map<String, String> args = new TPUTUtil.CommonMap<>();
        args.put("eventId", String.valueOf(eventId));
        if (arg2 != null) {
            args.put("arg2", arg2);
        }
        if (arg3 != null) {
            args.put("arg3", arg3);
        }
        for (String pair : kvPairs) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                args.put(pair.substring(0, eq), pair.substring(eq + 1));
            }
        }
        TPUTUtil.commit(page, "Event", arg1, args);
    }
}
