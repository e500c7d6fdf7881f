/*
 * Turns JS API callback outcomes into JSON results sent back through an H5 bridge context. A
 * success result carries errorCode "0" and the payload under "result". An error result carries the
 * code and a message, and onError looks up a localized message for a few known codes. Every path
 * ends in sendBridgeResultWithCallbackKept on the same context.
 */
package unnamed;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.h5container.api.H5BridgeContext;

import java.util.HashMap;
import java.util.Map;

public class H5BridgeResponder implements JsApiCallback {
    private H5BridgeContext bridgeContext;

    /**
     * Maps error codes to string resource ids. Any code not listed here is sent with an empty
     * message.
     */
    private static final Map<String, Integer> errorCodeResources = new HashMap<String, Integer>() {
        {
            this.put("2", ResourceIds.StringIds.js_api_response_params_invalid);
            this.put("-1", ResourceIds.StringIds.js_api_response_user_cancel);
            this.put("3", ResourceIds.StringIds.js_api_response_unknown_error);
            this.put("25", ResourceIds.StringIds.js_api_response_network_error);
        }
    };

    public H5BridgeResponder(H5BridgeContext h5BridgeContext)
    {
        bridgeContext = h5BridgeContext;
    }

    @Override
    public void onSuccess(JSONObject param) {
        // Delegates so that JSON and raw success payloads build the same response.
        onSuccessRaw(param);
    }

    @Override
    public void onSuccessRaw(Object param) {
        JSONObject responseData = new JSONObject();
        responseData.put("errorCode", "0");
        responseData.put("result", param);

        bridgeContext.sendBridgeResultWithCallbackKept(responseData);
    }

    @Override
    public void onError(String errorCode) {
        String errorMsg = "";
        // 获取错误码相应的文字描述
        if (errorCodeResources.containsKey(errorCode)) { //非空判断
            // If there is no activity, the message stays empty but the error code is still sent.
            if (bridgeContext != null && bridgeContext.getActivity() != null) {
                errorMsg = bridgeContext.getActivity().getString(errorCodeResources.get(errorCode));
            }
        }
        onErrorMessage(errorCode, errorMsg);
    }

    @Override
    public void onErrorMessage(String errorCode, String errorMessage) {
        JSONObject responseData = new JSONObject();
        responseData.put("errorCode", errorCode);
        responseData.put("errorMsg", errorMessage);

        bridgeContext.sendBridgeResultWithCallbackKept(responseData);
    }

    @Override
    public void onErrorWithData(String errorCode, String errorMessage, JSONObject param)
    {
        JSONObject responseData = new JSONObject();
        responseData.put("errorCode", errorCode);
        responseData.put("errorMsg", errorMessage);
        // Unlike onErrorMessage, this also attaches a payload under "result", so the page can get
        // both an error and data.
        responseData.put("result", param);

        bridgeContext.sendBridgeResultWithCallbackKept(responseData);
    }
}
