/*
 * Result channel for a JS API call: success with a JSON object or raw value, or an error code with
 * optional message and data.
 */
package unnamed;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.taurus.web.jsapi.JsApiErrorCode;

public interface JsApiCallback {
    void onSuccess(JSONObject result);

    void onSuccessRaw(Object rawResult);

    void onError(@JsApiErrorCode String errorCode);

    void onErrorMessage(@JsApiErrorCode String errorCode, String errorMsg);

    void onErrorWithData(@JsApiErrorCode String errorCode, String errorMsg, JSONObject data);
}
