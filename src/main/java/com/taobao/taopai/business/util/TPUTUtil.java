package com.taobao.taopai.business.util;

import com.taobao.taopai.logging.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * User-action tracking of the recording and editing screens. There is no tracking service in
 * this app, so events go to the log under the tag "TPUT".
 */
public final class TPUTUtil {

    private static final String TAG = "TPUT";

    private TPUTUtil() {
    }

    /** Event arguments. */
    public static class CommonMap<K, V> extends HashMap<K, V> {
    }

    public static void commit(String page, String type, String name, Map<String, String> args) {
        Log.d(TAG, page + "/" + type + "/" + name + " " + args);
    }

    public static void utExposure(String page, String name, Map<String, String> args) {
        Log.d(TAG, page + "/exposure/" + name + " " + args);
    }

    public static void onVideoRecordingPreviewDeleteSelectedClip() {
        commit("Page_VideoRecordingPreview", "Button", "DeleteSelectedClip", new CommonMap<String, String>());
    }

    /** Events of the export page. */
    public static final class VideoExport {
        private VideoExport() {
        }

        public static void onActivityCreate(android.app.Activity activity) {
            commit("Page_VideoExport", "Page", "Create", new CommonMap<String, String>());
        }

        public static void onConfirmPublish() {
            commit("Page_VideoExport", "Button", "ConfirmPublish", new CommonMap<String, String>());
        }
    }

    /** Reports a state the edit screens should never reach. */
    public static final class VideoEdit {
        private VideoEdit() {
        }

        public static void bug(String what) {
            Log.e(TAG, "Page_VideoEdit/bug/" + what);
        }
    }
}
