/*
 * Describes one network call (base URL, path, method, version, parameters and headers) as an
 * object assembled only through NetworkRequestBuilder. The builder collects values, drops entries
 * whose value is null in build(), and hands its own maps to the new request. Its copy constructor
 * turns an existing request back into a builder for a changed copy. toString flattens both maps
 * into a single readable line.
 */
package com.alibaba.dinggov.foundation.network;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.Map;

public class NetworkRequest {

    private String path;
    private String baseUrl;

    private Map<String, String> params = Collections.EMPTY_MAP;
    private Map<String, String> headers = Collections.EMPTY_MAP;

    private String method = Method.POST;
    private String version = "1.0";

    /**
     * The maps are shared with the builder, not copied, so adding to the same builder after
     * build() also changes this request's params and headers.
     */
    private NetworkRequest(NetworkRequestBuilder builder) {
        baseUrl = builder.baseUrl;
        path = builder.path;
        method = builder.method;

        // direct assignment
        headers = builder.headers;
        params = builder.params;

        version = builder.version;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public String getMethod() {
        return method;
    }

    public Map<String, String> getParams() {
        return params;
    }

    @Override
    public String toString() {
        // Parameters and headers are rendered as key:value; pairs, e.g. params {a=1} and headers
        // {t=x} yield ", params=a:1;, headers=t:x;".
        StringBuilder tmp = new StringBuilder(", params=");
        for (Map.Entry<String, String> entry : params.entrySet()) {
            final String k = entry.getKey();
            final String v = entry.getValue();
            tmp.append(k + ":" + v + ";");
        }

        tmp.append(", headers=");
        for (Map.Entry<String, String> entry : headers.entrySet()) {
            final String k = entry.getKey();
            final String v = entry.getValue();
            tmp.append(k + ":" + v + ";");
        }

        return "NetworkRequest{" +
                "path='" + path + '\'' +
                ", baseUrl='" + baseUrl + '\'' +
                tmp.toString() +
                ", method=" + method +
                ", version='" + version + '\'' +
                '}';
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public String getPath() {
        return path;
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface Method {
        String GET = "GET";
        String POST = "POST";
    }

    /**
     * Network request builder.
     */
    public static class NetworkRequestBuilder {
        private String                path;
        private String                baseUrl;
        /**
         * IdentityHashMap compares keys by reference, so two different String objects with the
         * same text are kept as separate params, while a reused literal key replaces the earlier
         * value.
         */
        private Map<String, String>   params    = new IdentityHashMap<>(8);
        private Map<String, String>   headers   = new HashMap<>(8);
        private String                method    = Method.POST;
        private String                version   = "1.0";

        public NetworkRequestBuilder() {

        }

        /**
         * Copies the request's maps into this builder's own fresh maps, so editing the builder
         * leaves the source request unchanged.
         */
        public NetworkRequestBuilder(NetworkRequest networkRequest) {
            baseUrl = networkRequest.baseUrl;
            path = networkRequest.path;

            params.putAll(networkRequest.params);

            headers.putAll(networkRequest.headers);

            method = networkRequest.method;
            version = networkRequest.version;
        }

        public NetworkRequestBuilder setBaseUrl(String baseUrl) {
            this.baseUrl = baseUrl;
            return this;
        }

        public NetworkRequestBuilder setPath(String path) {
            this.path = path;
            return this;
        }

        /**
         * A null value is accepted here and removed later in build().
         */
        public NetworkRequestBuilder addParam(String keu, String val) {
            params.put(keu, val);
            return this;
        }

        public NetworkRequest build() {
            // Entries with null values are deleted through the iterator, the only way to remove
            // while iterating without a ConcurrentModificationException.
            Iterator<Map.Entry<String, String>> it = params.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<String, String> entry = it.next();
                String key = entry.getKey();
                // Looks the value up by the same key object, which for the identity map returns
                // this entry's own value.
                String value = params.get(key);
                if (value == null) {
                    it.remove();
                }
            }

            Iterator<Map.Entry<String, String>> it2 = headers.entrySet().iterator();
            while (it2.hasNext()) {
                Map.Entry<String, String> entry = it2.next();
                String key = entry.getKey();
                String value = headers.get(key);
                if (value == null) {
                    it2.remove();
                }
            }
            return new NetworkRequest(this);
        }
    }
}
