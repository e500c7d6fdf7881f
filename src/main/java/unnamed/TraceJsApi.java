/*
 * Implements the ut JS API, forwarding a custom tracking event named by key with the value object
 * as its parameters.
 */
package unnamed;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.alibaba.taurus.android.trace.model.TraceMap;

import java.util.ArrayList;
import java.util.List;

public class TraceJsApi implements JsApiService {
    @Override
    public List<String> getApiNames() {
        List<String> ret = new ArrayList<>();
        ret.add("ut");
        return ret;
    }

    @Override
    public boolean handle(String apiName, JsApiRequest request, JsApiCallback callback) {
        boolean ret = false;
        if (TextUtils.isEmpty(apiName)) {
            return false;
        }
        switch (apiName) {
            case "ut":
                uploadTrace(request, callback);
                ret = true;
                break;
        }
        return ret;
    }

    private void uploadTrace(JsApiRequest request, JsApiCallback callback) {
        JSONObject jsonObject = request.getParams();
        String key = jsonObject.getString("key");
        JSONObject value = jsonObject.getJSONObject("value");
        // A missing value becomes an empty map; otherwise the object is serialized and parsed back
        // into TraceMap.
        TraceMap params = JSONObject.parseObject(value == null ? "{}" : value.toJSONString(), new TypeReference<TraceMap>() {
        });
        AnalyticsTracker.getInstance().trackCustomEvent(key, params);

        // The page always receives an empty success object, since tracking gives no result.
        callback.onSuccess(new JSONObject());
    }

    @Override
    public List getEventNames() {
        return JsApiServiceUtil.loadEventNames(this);
    }
}
