// Stand-in for the Doraemon request Response (not published): the outcome of a request.
package com.alibaba.doraemon.request;

import java.util.Map;

public interface Response extends Cloneable {
    boolean isSuccess();

    String getErrorDescription();

    int getStatusCode();

    Map<String, String> getResponseHeaders();

    String getResponseHeader(String key);

    RequestInputStream getResponseBody();

    long dataLength();

    Response clone();
}
