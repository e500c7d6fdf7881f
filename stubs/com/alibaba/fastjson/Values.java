// Part of the fastjson stand-in (com.alibaba:fastjson): the value casts shared by JSONObject and JSONArray.
package com.alibaba.fastjson;

final class Values {
    private Values() {
    }

    static Number number(Object v) {
        if (v == null) {
            return null;
        }
        if (v instanceof Number) {
            return (Number) v;
        }
        if (v instanceof Boolean) {
            return (Boolean) v ? 1 : 0;
        }
        String s = v.toString().trim();
        if (s.isEmpty() || "null".equals(s)) {
            return null;
        }
        try {
            return JSON.number(s);
        } catch (NumberFormatException e) {
            throw new JSONException("can not cast to number: " + s, e);
        }
    }

    static Boolean bool(Object v) {
        if (v == null) {
            return null;
        }
        if (v instanceof Boolean) {
            return (Boolean) v;
        }
        if (v instanceof Number) {
            return ((Number) v).intValue() == 1;
        }
        String s = v.toString().trim();
        if (s.isEmpty() || "null".equals(s)) {
            return null;
        }
        if ("true".equalsIgnoreCase(s) || "1".equals(s)) {
            return true;
        }
        if ("false".equalsIgnoreCase(s) || "0".equals(s)) {
            return false;
        }
        throw new JSONException("can not cast to boolean: " + s);
    }
}
