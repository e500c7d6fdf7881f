/*
 * Answers getConfig with a single field, mediaHost, read with getUrl(4) from the ConfigProvider
 * service's environment configuration. The reply is synchronous: callBack.onSuccess runs before
 * handle returns true.
 */
package unnamed;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class MediaConfigJsApi implements JsApiService {
    @Override
    public List<String> getApiNames() {
        List<String> nameList = new ArrayList<>();
        nameList.add("getConfig");
        return nameList;
    }

    @Override
    public boolean handle(String apiName, final JsApiRequest context, final JsApiCallback callBack) {

        if (TextUtils.isEmpty(apiName)) {
            return false;
        }

        boolean handled = false;
        switch (apiName) {
            case "getConfig":
                handled = true;
                fetchMediaConfig(context, callBack);
                break;
            default:
                break;
        }

        return handled;
    }

    private void fetchMediaConfig(final JsApiRequest context, final JsApiCallback callBack) {
        JSONObject result = new JSONObject();
        // A missing ConfigProvider or environment config throws here, and the exception propagates
        // out of handle.
        result.put("mediaHost", ServiceLocator.getService(ConfigProvider.class).getEnvConfig().getUrl(4));
        callBack.onSuccess(result);
    }

    @Override
    public List getEventNames() {
        // Event names are derived by the shared utility instead of a fixed list.
        return JsApiServiceUtil.loadEventNames(this);
    }
}
