package com.alibaba.android.dingtalkbase.models.dos;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.google.gson.annotations.SerializedName;

import java.lang.reflect.Field;

import java.util.HashMap;
import java.util.Map;

/**
 * Turns a data object ("Do": fields named for the wire through SerializedName) into the string
 * map a message carries as its extension, and back. A field holding an object or a list travels
 * as its JSON text.
 */
public final class DoUtils {
    private static final Gson GSON = new Gson();

    private DoUtils() {
    }

    /** Null in, null out; null fields are left out. */
    public static Map<String, String> Do2StringMap(Object object) {
        if (object == null) {
            return null;
        }
        Map<String, String> map = new HashMap<>();
        JsonElement tree = GSON.toJsonTree(object);
        if (!tree.isJsonObject()) {
            return map;
        }
        for (Map.Entry<String, JsonElement> entry : tree.getAsJsonObject().entrySet()) {
            JsonElement value = entry.getValue();
            if (value == null || value.isJsonNull()) {
                continue;
            }
            map.put(entry.getKey(), value.isJsonPrimitive() ? value.getAsString() : value.toString());
        }
        return map;
    }

    /** Null map or class gives null; a value that is not of its field's kind fails the whole read (null). */
    public static <T> T StringMap2Do(Map<String, String> map, Class<T> clazz) {
        if (map == null || clazz == null) {
            return null;
        }
        JsonObject json = new JsonObject();
        for (Map.Entry<String, String> entry : map.entrySet()) {
            String value = entry.getValue();
            if (entry.getKey() == null || value == null) {
                continue;
            }
            json.add(entry.getKey(), isStringField(clazz, entry.getKey()) ? new JsonPrimitive(value) : toElement(value));
        }
        try {
            return GSON.fromJson(json, clazz);
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static boolean isStringField(Class<?> clazz, String key) {
        for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (field.getType() != String.class) {
                    continue;
                }
                SerializedName name = field.getAnnotation(SerializedName.class);
                if (name == null) {
                    if (field.getName().equals(key)) {
                        return true;
                    }
                    continue;
                }
                if (name.value().equals(key)) {
                    return true;
                }
                for (String alternate : name.alternate()) {
                    if (alternate.equals(key)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    private static JsonElement toElement(String value) {
        String trimmed = value.trim();
        if (trimmed.startsWith("{") || trimmed.startsWith("[")) {
            try {
                return JsonParser.parseString(trimmed);
            } catch (RuntimeException e) {
                // not JSON after all: kept as text
            }
        }
        return new JsonPrimitive(value);
    }
}
