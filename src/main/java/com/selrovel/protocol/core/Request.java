package com.selrovel.protocol.core;

import com.selrovel.protocol.attribute.Attribute;
import com.selrovel.protocol.attribute.AttributeKey;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A request over the long link: the service url, headers, the encoded payload and attributes.
 */
public final class Request {

    private final String url;
    private final Map<String, List<String>> headers;
    private final byte[] payload;
    private final int timeout;
    private final Map<AttributeKey<?>, Attribute<?>> attrs;

    private Request(Builder builder) {
        this.url = builder.url;
        this.headers = new LinkedHashMap<>();
        for (Map.Entry<String, List<String>> e : builder.headers.entrySet()) {
            headers.put(e.getKey(), new ArrayList<>(e.getValue()));
        }
        this.payload = builder.payload;
        this.timeout = builder.timeout;
        this.attrs = new HashMap<>(builder.attrs);
    }

    public static Builder request(String url) {
        return new Builder().url(url);
    }

    public String url() {
        return url;
    }

    public byte[] payload() {
        return payload;
    }

    public int timeout() {
        return timeout;
    }

    /** The first value of the header, or null. */
    public String header(String name) {
        List<String> values = headers.get(name);
        return values == null || values.isEmpty() ? null : values.get(0);
    }

    public Map<String, List<String>> headers() {
        return Collections.unmodifiableMap(headers);
    }

    /** The attribute under key, made empty on first use. */
    @SuppressWarnings("unchecked")
    public synchronized <T> Attribute<T> attr(AttributeKey<T> key) {
        Attribute<T> attribute = (Attribute<T>) attrs.get(key);
        if (attribute == null) {
            attribute = new Attribute<T>();
            attrs.put(key, attribute);
        }
        return attribute;
    }

    public static final class Builder {
        private String url;
        private final Map<String, List<String>> headers = new LinkedHashMap<>();
        private byte[] payload;
        private int timeout;
        private final Map<AttributeKey<?>, Attribute<?>> attrs = new HashMap<>();

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        public String url() {
            return url;
        }

        /** Adds a value to the header. */
        public Builder header(String name, String value) {
            List<String> values = headers.get(name);
            if (values == null) {
                values = new ArrayList<>();
                headers.put(name, values);
            }
            values.add(value);
            return this;
        }

        /** The values of the header, or null. */
        public List<String> headers(String name) {
            return headers.get(name);
        }

        public Builder payload(byte[] payload) {
            this.payload = payload;
            return this;
        }

        /** In milliseconds (callers give int or long). */
        public Builder timeout(long timeout) {
            this.timeout = (int) Math.min(timeout, Integer.MAX_VALUE);
            return this;
        }

        public <T> Builder attr(AttributeKey<T> key, T value) {
            Attribute<T> attribute = new Attribute<T>();
            attribute.set(value);
            attrs.put(key, attribute);
            return this;
        }

        public Request build() {
            return new Request(this);
        }
    }
}
