/*
 * Null-tolerant fastjson lookups used when reading signaling messages.
 */
package com.obravex.mediasdk.util;

import android.support.annotation.NonNull;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

public class JSONUtils {
    public static String getString(JSONObject jObject, String key, String defaultValue) throws JSONException {
        // The default covers a null object or an absent key; a key that is present with a null
        // value yields null.
        String msid = defaultValue;
        if (jObject != null && jObject.containsKey(key)) {
            msid = jObject.getString(key);
        }
        return msid;
    }

    public static JSONObject getJSONObject(@NonNull JSONObject jObject, String key) {
        // A missing or null value is replaced by a new empty object stored under the key, so later
        // writes land in the message.
        JSONObject body = jObject.getJSONObject(key);
        if (body == null) {
            body = new JSONObject();
            jObject.put(key, body);

        }
        return body;
    }

}
