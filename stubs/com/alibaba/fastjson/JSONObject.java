// Stand-in for fastjson's JSONObject (com.alibaba:fastjson): an ordered String -> Object map with typed
// getters that convert the stored value; written and read through JSON (Gson underneath).
package com.alibaba.fastjson;

import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class JSONObject extends JSON implements Map<String, Object>, Cloneable, java.io.Serializable {
    private final Map<String, Object> map;

    public JSONObject() {
        this(new LinkedHashMap<String, Object>());
    }

    public JSONObject(int initialCapacity) {
        this(new LinkedHashMap<String, Object>(initialCapacity));
    }

    public JSONObject(Map<String, Object> map) {
        this.map = map == null ? new LinkedHashMap<String, Object>() : map;
    }

    public JSONObject getJSONObject(String key) {
        Object v = map.get(key);
        if (v == null || v instanceof JSONObject) {
            return (JSONObject) v;
        }
        if (v instanceof String) {
            return JSON.parseObject((String) v);
        }
        return (JSONObject) JSON.toJSON(v);
    }

    public JSONArray getJSONArray(String key) {
        Object v = map.get(key);
        if (v == null || v instanceof JSONArray) {
            return (JSONArray) v;
        }
        if (v instanceof String) {
            return JSON.parseArray((String) v);
        }
        return (JSONArray) JSON.toJSON(v);
    }

    public <T> T getObject(String key, Class<T> clazz) {
        return JSON.toJavaObject(map.get(key), clazz);
    }

    public <T> T getObject(String key, Type type) {
        return JSON.toJavaObject(map.get(key), type);
    }

    public String getString(String key) {
        Object v = map.get(key);
        if (v == null) {
            return null;
        }
        return v instanceof JSON ? ((JSON) v).toJSONString() : v.toString();
    }

    public Integer getInteger(String key) {
        Number n = Values.number(map.get(key));
        return n == null ? null : n.intValue();
    }

    public int getIntValue(String key) {
        Number n = Values.number(map.get(key));
        return n == null ? 0 : n.intValue();
    }

    public Long getLong(String key) {
        Number n = Values.number(map.get(key));
        return n == null ? null : n.longValue();
    }

    public long getLongValue(String key) {
        Number n = Values.number(map.get(key));
        return n == null ? 0L : n.longValue();
    }

    public Double getDouble(String key) {
        Number n = Values.number(map.get(key));
        return n == null ? null : n.doubleValue();
    }

    public double getDoubleValue(String key) {
        Number n = Values.number(map.get(key));
        return n == null ? 0D : n.doubleValue();
    }

    public Float getFloat(String key) {
        Number n = Values.number(map.get(key));
        return n == null ? null : n.floatValue();
    }

    public float getFloatValue(String key) {
        Number n = Values.number(map.get(key));
        return n == null ? 0F : n.floatValue();
    }

    public BigDecimal getBigDecimal(String key) {
        Number n = Values.number(map.get(key));
        return n == null ? null : new BigDecimal(n.toString());
    }

    public Boolean getBoolean(String key) {
        return Values.bool(map.get(key));
    }

    public boolean getBooleanValue(String key) {
        Boolean b = Values.bool(map.get(key));
        return b != null && b;
    }

    public JSONObject fluentPut(String key, Object value) {
        map.put(key, value);
        return this;
    }

    public <T> T toJavaObject(Class<T> clazz) {
        return JSON.toJavaObject((Object) this, clazz);
    }

    public Map<String, Object> getInnerMap() {
        return map;
    }

    @Override
    public int size() {
        return map.size();
    }

    @Override
    public boolean isEmpty() {
        return map.isEmpty();
    }

    @Override
    public boolean containsKey(Object key) {
        return map.containsKey(key);
    }

    @Override
    public boolean containsValue(Object value) {
        return map.containsValue(value);
    }

    @Override
    public Object get(Object key) {
        return map.get(key);
    }

    @Override
    public Object put(String key, Object value) {
        return map.put(key, value);
    }

    @Override
    public Object remove(Object key) {
        return map.remove(key);
    }

    @Override
    public void putAll(Map<? extends String, ?> m) {
        map.putAll(m);
    }

    @Override
    public void clear() {
        map.clear();
    }

    @Override
    public Set<String> keySet() {
        return map.keySet();
    }

    @Override
    public Collection<Object> values() {
        return map.values();
    }

    @Override
    public Set<Map.Entry<String, Object>> entrySet() {
        return map.entrySet();
    }

    @Override
    public Object clone() {
        return new JSONObject(new LinkedHashMap<String, Object>(map));
    }

    @Override
    public boolean equals(Object o) {
        return map.equals(o instanceof JSONObject ? ((JSONObject) o).map : o);
    }

    @Override
    public int hashCode() {
        return map.hashCode();
    }
}
