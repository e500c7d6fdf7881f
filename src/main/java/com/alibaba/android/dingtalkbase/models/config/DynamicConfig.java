package com.alibaba.android.dingtalkbase.models.config;

import android.net.Uri;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Map;

/**
 * A conversation's own page, configured remotely (the "customize" config group, as JSON): the
 * schema url the chat or its settings open instead of the built-in page.
 */
public class DynamicConfig implements Serializable {
    private static final long serialVersionUID = 1L;

    @SerializedName("schema")
    public String schema;

    /** The schema with the given values added as query parameters; null when none is configured. */
    public Uri getSchema(Map<String, String> params) {
        if (TextUtils.isEmpty(schema)) {
            return null;
        }
        Uri.Builder builder = Uri.parse(schema).buildUpon();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (entry.getKey() != null && entry.getValue() != null) {
                    builder.appendQueryParameter(entry.getKey(), entry.getValue());
                }
            }
        }
        return builder.build();
    }
}
