// Stand-in for fastjson's JSONException (com.alibaba:fastjson): thrown when text is not the JSON asked for.
package com.alibaba.fastjson;

public class JSONException extends RuntimeException {
    public JSONException() {
    }

    public JSONException(String message) {
        super(message);
    }

    public JSONException(String message, Throwable cause) {
        super(message, cause);
    }
}
