// Stand-in for fastjson's JSON facade (com.alibaba:fastjson). Parsing and writing are handed to Gson
// (com.google.code.gson): object trees come back as JSONObject/JSONArray with Integer/Long/BigDecimal
// numbers; bean binding honours @JSONField(name, serialize, deserialize). Where a bean's field gives
// Gson no type (declared Object, or by a type variable), what it holds comes back as JSONObject,
// JSONArray and those numbers too, as fastjson gives it.
package com.alibaba.fastjson;

import com.alibaba.fastjson.annotation.JSONField;
import com.alibaba.fastjson.parser.Feature;
import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.FieldNamingStrategy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.google.gson.ToNumberPolicy;
import com.google.gson.TypeAdapter;
import com.google.gson.internal.LazilyParsedNumber;
import com.google.gson.internal.LinkedTreeMap;
import com.google.gson.internal.Streams;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

public abstract class JSON {

    static final Gson GSON = new GsonBuilder()
            .setFieldNamingStrategy(new FieldNamingStrategy() {
                @Override
                public String translateName(Field f) {
                    JSONField a = f.getAnnotation(JSONField.class);
                    return a != null && a.name().length() > 0 ? a.name() : f.getName();
                }
            })
            .addSerializationExclusionStrategy(new FieldExclusion(true))
            .addDeserializationExclusionStrategy(new FieldExclusion(false))
            .registerTypeHierarchyAdapter(JSON.class, new TreeAdapter())
            .serializeSpecialFloatingPointValues()
            .setObjectToNumberStrategy(ToNumberPolicy.LAZILY_PARSED_NUMBER)
            .create();

    public static Object parse(String text) {
        if (text == null || text.isEmpty()) {
            return null;
        }
        return fromTree(tree(text));
    }

    public static JSONObject parseObject(String text) {
        Object o = parse(text);
        if (o == null || o instanceof JSONObject) {
            return (JSONObject) o;
        }
        throw new JSONException("not a JSON object: " + text);
    }

    public static <T> T parseObject(String text, Class<T> clazz, Feature... features) {
        return parseObject(text, (Type) clazz, features);
    }

    public static <T> T parseObject(String text, TypeReference<T> type, Feature... features) {
        return parseObject(text, type.getType(), features);
    }

    @SuppressWarnings("unchecked")
    public static <T> T parseObject(String text, Type type, Feature... features) {
        if (text == null || text.isEmpty()) {
            return null;
        }
        try {
            return (T) untyped(GSON.fromJson(text, type), new IdentityHashMap<>());
        } catch (RuntimeException e) {
            throw new JSONException(e.getMessage(), e);
        }
    }

    public static JSONArray parseArray(String text) {
        Object o = parse(text);
        if (o == null || o instanceof JSONArray) {
            return (JSONArray) o;
        }
        throw new JSONException("not a JSON array: " + text);
    }

    public static <T> List<T> parseArray(String text, Class<T> clazz) {
        JSONArray array = parseArray(text);
        if (array == null) {
            return null;
        }
        List<T> list = new ArrayList<>(array.size());
        for (Object item : array) {
            list.add(toJavaObject(item, clazz));
        }
        return list;
    }

    public static String toJSONString(Object object) {
        return GSON.toJson(object);
    }

    public static byte[] toJSONBytes(Object object) {
        return toJSONString(object).getBytes(StandardCharsets.UTF_8);
    }

    public static Object toJSON(Object javaObject) {
        if (javaObject == null || javaObject instanceof JSON) {
            return javaObject;
        }
        return fromTree(GSON.toJsonTree(javaObject));
    }

    public static <T> T toJavaObject(JSON json, Class<T> clazz) {
        return toJavaObject((Object) json, clazz);
    }

    public String toJSONString() {
        return toJSONString(this);
    }

    @Override
    public String toString() {
        return toJSONString();
    }

    /** Converts a tree value (or any object) to the given type, as fastjson's casts do. */
    @SuppressWarnings("unchecked")
    static <T> T toJavaObject(Object value, Type type) {
        if (value == null) {
            return null;
        }
        if (type instanceof Class && ((Class<?>) type).isInstance(value)) {
            return (T) value;
        }
        if (type == String.class) {
            return (T) (value instanceof JSON ? ((JSON) value).toJSONString() : value.toString());
        }
        JsonElement tree = value instanceof String && !(type instanceof Class && isScalar((Class<?>) type))
                ? tree((String) value) : GSON.toJsonTree(value);
        try {
            return (T) untyped(GSON.fromJson(tree, type), new IdentityHashMap<>());
        } catch (RuntimeException e) {
            throw new JSONException("can not cast to " + type + ": " + value, e);
        }
    }

    private static boolean isScalar(Class<?> c) {
        return c.isPrimitive() || Number.class.isAssignableFrom(c) || c == Boolean.class || c == Character.class
                || c.isEnum();
    }

    /**
     * The value with what Gson read without a type (its own maps, and numbers) turned into
     * JSONObject, JSONArray and fastjson's numbers, also inside beans, lists and maps; a field
     * declared Object that holds a list gets a JSONArray.
     */
    @SuppressWarnings("unchecked")
    private static Object untyped(Object value, IdentityHashMap<Object, Object> seen) {
        if (value instanceof LinkedTreeMap || value instanceof LazilyParsedNumber) {
            return fromTree(GSON.toJsonTree(value));
        }
        if (value == null || value instanceof JSON || seen.put(value, value) != null || isScalar(value.getClass())
                || value instanceof CharSequence || value.getClass().isArray()) {
            return value;
        }
        if (value instanceof List) {
            List<Object> list = (List<Object>) value;
            for (int i = 0; i < list.size(); i++) {
                Object item = untyped(list.get(i), seen);
                if (item != list.get(i)) {
                    list.set(i, item);
                }
            }
        } else if (value instanceof Map) {
            for (Map.Entry<Object, Object> entry : ((Map<Object, Object>) value).entrySet()) {
                Object item = untyped(entry.getValue(), seen);
                if (item != entry.getValue()) {
                    entry.setValue(item);
                }
            }
        } else if (!value.getClass().getName().matches("(java|javax|android|kotlin|com\\.google)\\..*")) {
            for (Class<?> c = value.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
                for (Field f : c.getDeclaredFields()) {
                    if ((f.getModifiers() & (Modifier.STATIC | Modifier.TRANSIENT)) != 0 || f.getType().isPrimitive()) {
                        continue;
                    }
                    try {
                        f.setAccessible(true);
                        Object held = f.get(value);
                        Object now = f.getType() == Object.class && held instanceof List && !(held instanceof JSON)
                                ? fromTree(GSON.toJsonTree(held)) : untyped(held, seen);
                        if (now != held && f.getType().isInstance(now)) {
                            f.set(value, now);
                        }
                    } catch (ReflectiveOperationException | RuntimeException e) {
                        // a field that cannot be reached keeps what Gson gave it
                    }
                }
            }
        }
        return value;
    }

    static JsonElement tree(String text) {
        try {
            return JsonParser.parseString(text);
        } catch (RuntimeException e) {
            throw new JSONException(e.getMessage(), e);
        }
    }

    static Object fromTree(JsonElement e) {
        if (e == null || e.isJsonNull()) {
            return null;
        }
        if (e.isJsonObject()) {
            JSONObject o = new JSONObject();
            for (Map.Entry<String, JsonElement> entry : e.getAsJsonObject().entrySet()) {
                o.put(entry.getKey(), fromTree(entry.getValue()));
            }
            return o;
        }
        if (e.isJsonArray()) {
            JSONArray a = new JSONArray();
            for (JsonElement item : e.getAsJsonArray()) {
                a.add(fromTree(item));
            }
            return a;
        }
        JsonPrimitive p = e.getAsJsonPrimitive();
        if (p.isBoolean()) {
            return p.getAsBoolean();
        }
        if (p.isNumber()) {
            return number(p.getAsString());
        }
        return p.getAsString();
    }

    static Number number(String s) {
        if (s.indexOf('.') >= 0 || s.indexOf('e') >= 0 || s.indexOf('E') >= 0) {
            return new BigDecimal(s);
        }
        BigInteger big = new BigInteger(s);
        if (big.bitLength() < 32) {
            return big.intValue();
        }
        if (big.bitLength() < 64) {
            return big.longValue();
        }
        return big;
    }

    /** Writes and reads JSONObject/JSONArray (also as fields of beans) through Gson's tree. */
    private static final class TreeAdapter extends TypeAdapter<JSON> {
        @Override
        public void write(JsonWriter out, JSON value) throws IOException {
            Streams.write(toTree(value), out);
        }

        @Override
        public JSON read(JsonReader in) throws IOException {
            return (JSON) fromTree(Streams.parse(in));
        }

        private static JsonElement toTree(Object value) {
            if (value == null) {
                return JsonNull.INSTANCE;
            }
            if (value instanceof Map) {
                JsonObject o = new JsonObject();
                for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                    o.add(String.valueOf(entry.getKey()), toTree(entry.getValue()));
                }
                return o;
            }
            if (value instanceof List) {
                JsonArray a = new JsonArray();
                for (Object item : (List<?>) value) {
                    a.add(toTree(item));
                }
                return a;
            }
            return GSON.toJsonTree(value);
        }
    }

    private static final class FieldExclusion implements ExclusionStrategy {
        private final boolean serializing;

        FieldExclusion(boolean serializing) {
            this.serializing = serializing;
        }

        @Override
        public boolean shouldSkipField(FieldAttributes f) {
            JSONField a = f.getAnnotation(JSONField.class);
            return a != null && !(serializing ? a.serialize() : a.deserialize());
        }

        @Override
        public boolean shouldSkipClass(Class<?> clazz) {
            return false;
        }
    }
}
