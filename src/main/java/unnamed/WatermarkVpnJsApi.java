/*
 * Serves getWaterMarkConfig, which returns the watermark configuration for a page as parsed JSON,
 * and enableVpn, which makes sure the VPN is both active and connected. enableVpn checks the
 * network first, then activates or connects as needed and reports enabled true on success.
 */
package unnamed;

import android.text.TextUtils;

import com.alibaba.dinggov.util.NetworkUtil;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 水印和VPN对接
 */
public class WatermarkVpnJsApi implements JsApiService {
    @Override
    public List<String> getApiNames() {
        List<String> ret = new ArrayList<>();
        ret.add("getWaterMarkConfig");
        ret.add("enableVpn");
        return ret;
    }

    @Override
    public List<String> getEventNames() {
        return Arrays.asList(new String[]{"enableVpn"});
    }

    @Override
    public boolean handle(String apiName, JsApiRequest request, JsApiCallback callback) {
        boolean ret = false;
        if (TextUtils.isEmpty(apiName)) {
            return false;
        }
        switch (apiName) {
            case "getWaterMarkConfig":
                getWaterMarkConfig(request, callback);
                ret = true;
                break;
            case "enableVpn":
                enableVpn(request, callback);
                ret = true;
                break;
        }
        return ret;
    }

    private void getWaterMarkConfig(JsApiRequest request, final JsApiCallback callback) {
        String pageInfo = request.getParams().getString("pageInfo");
        String config = DingGuardManager.getInstance().getH5WatermarkConfig(pageInfo);
        JSONObject result;
        try {
            // The configuration is a JSON string; a parse failure is reported as error "3".
            result = JSON.parseObject(config);
            callback.onSuccess(result);
        } catch (Exception e) {
            e.printStackTrace();
            callback.onError("3");
        }

    }


    private void enableVpn(JsApiRequest request, final JsApiCallback callback) {
        // Without any network connection the call fails at once with error "25".
        if (!NetworkUtil.isNetworkConnected(request.getActivity())) {
            callback.onError("25");
            return;
        }
        // Already active and connected: answers immediately without contacting the VPN.
        if (DingRouter.getInstance().isActive() && DingRouter.getInstance().isConnected3()) {
            JSONObject result = new JSONObject();
            result.put("enabled", true);
            callback.onSuccess(result);
        } else if (!DingRouter.getInstance().isActive()) {
            ResultStatus result = ServiceLocator.getService(ResultStatus.class);
            result.getMessage();
            DingRouter.getInstance().activateManually(new ApiCallback<Void>() {
                @Override
                public void onSuccess(Void result) {
                    JSONObject result2 = new JSONObject();
                    result2.put("enabled", true);
                    callback.onSuccess(result2);
                }

                @Override
                public void onFailure(ErrorResult error) {
                    JSONObject result = new JSONObject();
                    result.put("enabled", false);
                    callback.onErrorMessage("-1", error.errorMsg);
                }
            });
        } else if (!DingRouter.getInstance().isConnected3()) {
            DingRouter.getInstance().connect2(new ApiCallback<Void>() {
                @Override
                public void onSuccess(Void aVoid) {
                    JSONObject result2 = new JSONObject();
                    result2.put("enabled", true);
                    callback.onSuccess(result2);
                }

                @Override
                public void onFailure(ErrorResult error) {
                    JSONObject result = new JSONObject();
                    result.put("enabled", false);
                    // A null error is allowed here and sends an empty message, with enabled false
                    // in the data.
                    callback.onErrorWithData("-1", error == null ? "" : error.errorMsg, result);
                }
            });
        }
    }
}
