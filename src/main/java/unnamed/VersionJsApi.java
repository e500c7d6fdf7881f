/*
 * Answers the version call with the app's version name from AppInfoUtil, returned as {"version":
 * ...}.
 */
package unnamed;

import com.alibaba.fastjson.JSONObject;

import java.util.Arrays;
import java.util.List;

public class VersionJsApi implements JsApiService {
    @Override
    public List<String> getApiNames() {
        return Arrays.asList("version");
    }

    @Override
    public boolean handle(String apiName, final JsApiRequest context, final JsApiCallback callBack) {

        // Any other name, including null, returns false; calling "version".equals avoids a
        // NullPointerException when apiName is null.
        return "version".equals(apiName) ? getVersion(context, callBack) : false;

    }

    private boolean getVersion(JsApiRequest context, JsApiCallback callBack) {
        String version = AppInfoUtil.getVersionName(context.getActivity());

        JSONObject result = new JSONObject();
        result.put("version", version);
        callBack.onSuccess(result);
        return true;

    }

    @Override
    public List getEventNames() {
        return JsApiServiceUtil.loadEventNames(this);
    }
}
