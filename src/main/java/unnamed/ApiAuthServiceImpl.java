package unnamed;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.dinggov.foundation.network.NetworkRequest;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.taurus.config.EnvConfig;
import com.alibaba.taurus.web.core.open.jsapi.JsApiPlugin;
import com.alibaba.taurus.web.core.open.jsapi.auth.model.ValidResult;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Created only through getInstance, so every caller shares one grant map and one protected-API
 * list.
 */
public class ApiAuthServiceImpl implements JsApiService {
    private static final String TAG = "ApiAuthServiceImpl";
    /**
     * Base URL for both requests sent to validate_ticket.json.
     */
    private final String appId;
    private final Map<String, List<String>> authApiMap;
    /**
     * Names of protected APIs. It stays null until a fetchAuthApiList callback assigns it.
     */
    private List<String> jsApiAuthList;
    /**
     * Stays null when the config value is empty, which makes isAuthUrl return false for every URL.
     */
    private List<String> authUrlList;

    /**
     * The holder class is initialized once, on first access, so the private constructor runs only
     * once.
     */
    public static ApiAuthServiceImpl getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private ApiAuthServiceImpl() {

        // Config must be readable at this point, because the first getInstance call runs this
        // constructor.
        ConfigProvider configService = ServiceLocator.getService(ConfigProvider.class);
        EnvConfig envConfig = configService.getEnvConfig();

        appId = envConfig.getUrl(2);
        authApiMap = new HashMap<>();

        String authUrlListString = configService.getConfig("jsapi_authUrlList");

        // String.valueOf logs "null" when the config key is absent.
        LogUtil.logInfo("ApiAuthServiceImpl", "authUrlListString", String.valueOf(authUrlListString));

        if (!TextUtils.isEmpty(authUrlListString)) {
            String[] urlList = authUrlListString.split("\n");
            if (urlList.length > 0) {
                authUrlList = Arrays.asList(urlList);
            }
        }
    }


    /**
     * A local resource flag, defaulting to true, is the master switch. Only when it is on can the
     * remote "jsapi_authRequired" value turn checks off.
     */
    public boolean isAuthEnabled() {
        boolean enableAuth = ResourceUtil.getBooleanOrDefault(ResourceIds12.StringIds.taurus_js_api_auth_enable, true);

        // jsapi 鉴权开关
        if (enableAuth) {
            String s = ServiceLocator.getService(ConfigProvider.class).getConfig("jsapi_authRequired");
            if (TextUtils.isEmpty(s)) {
                enableAuth = true;
            }else {
                try {
                    // Boolean.valueOf yields true only for "true" in any case, so a value such as
                    // "yes" turns checks off.
                    enableAuth = Boolean.valueOf(s);
                }catch (Exception e) {
                    enableAuth = true;
                }
            }
        }

        LogUtil.logInfo("ApiAuthServiceImpl", "enableAuth", String.valueOf(enableAuth));

        return enableAuth;
    }

    public boolean isAuthUrl(String url) {
        if (TextUtils.isEmpty(url) || authUrlList == null || authUrlList.size() == 0) {
            return false;
        }

        Uri uri = Uri.parse(url);
        String authUrl = uri.getScheme() + "://" + uri.getHost();
        return authUrlList.contains(authUrl);
    }

    /**
     * For example, an API that is not protected returns true for any non-empty URL. A protected
     * API returns true only after a successful authConfig reply from the same origin listed it.
     */
    public boolean isApiAuthorized(String apiName, String url) {
        boolean ret = true;
        if (TextUtils.isEmpty(apiName) || TextUtils.isEmpty(url)) {
            ret = false;
        } else if (isAuthApi(apiName)) {
            ret = false;
            String authUrl = getAuthUrl(url);
            if (authApiMap != null && authApiMap.containsKey(authUrl)) {
                List<String> authApiList = authApiMap.get(authUrl);
                if (authApiList != null && authApiList.contains(apiName)) {
                    ret = true;
                }
            }
        }
        return ret;
    }

    /**
     * When the cached list is null or empty, an async fetch starts and this call falls back to
     * JsApiPlugin's list; the fetched result is only seen on later calls. If the server returns an
     * empty list, every later call fetches again.
     */
    public boolean isAuthApi(String apiName) {
        List<String> innerAuthApiList = jsApiAuthList;
        if (innerAuthApiList == null || innerAuthApiList.size() == 0) {
            fetchAuthApiList();
            innerAuthApiList = JsApiPlugin.getAuthJSApiList();
        }


        if (innerAuthApiList == null) {
            innerAuthApiList = new ArrayList<>();
        }

        // An empty name is never treated as protected.
        return TextUtils.isEmpty(apiName) ? false : innerAuthApiList.contains(apiName);
    }

    @Override
    public List<String> getApiNames() {
        List<String> apiList = new ArrayList<>();
        apiList.add("authConfig");
        return apiList;
    }

    @Override
    public boolean handle(String action, final JsApiRequest context, final JsApiCallback callBack) {
        boolean ret = false;
        if (!TextUtils.isEmpty(action)) {
            switch (action) {
                case "authConfig":
                    ret = validateTicket(context, callBack);
                    break;
                default:
                    break;
            }
        }
        return ret;
    }

    //  /openplatform/application/validate_ticket.json   type=auth
    private void fetchAuthApiList() {

        ApiCallback<List<String>> callBack = new ApiCallback<List<String>>() {
            @Override
            public void onFailure(ErrorResult obj) {
                notifyError(obj);
            }

            public void notifyError(ErrorResult obj) {
                // action list用兜底配置
                jsApiAuthList = JsApiPlugin.getAuthJSApiList();
            }

            @Override
            public void onSuccess(List<String> result) {
                if (result == null) {
                    jsApiAuthList = JsApiPlugin.getAuthJSApiList();
                } else {
                    jsApiAuthList = result;
                }
            }
        };

        requestAuthApiList("auth", callBack);
    }

    /**
     * Forwards the outcome to the caller's callback first and logs it after, as a list or as
     * "errorCode:errorMsg".
     */
    private void requestAuthApiList(String type, final ApiCallback<List<String>> callBack) {

        RequestSender apiService = ServiceLocator.getService(RequestSender.class);

        NetworkRequest.NetworkRequestBuilder builder = new NetworkRequest.NetworkRequestBuilder()
                .setBaseUrl(appId)
                .setPath("/openplatform/application/validate_ticket.json")
                .addParam("type", type);

        ApiCallback<List<String>> innerCallBack = new ApiCallback<List<String>>() {
            @Override
            public void onFailure(ErrorResult obj) {
                notifyError(obj);
            }

            @Override
            public void onSuccess(List<String> result) {
                if (callBack != null) {
                    callBack.onSuccess(result);
                }
                String strLog = result == null ? "null" : result.toString();
                LogUtil.logInfo("WebCoreImpl_ApiAuthServiceImpl", "getAuthApiList", strLog);

            }

            public void notifyError(ErrorResult obj) {
                if (callBack != null) {
                    callBack.onFailure(obj);
                }
                String strLog = obj == null ? "null" : obj.errorCode + ":" + obj.errorMsg;
                LogUtil.logInfo("WebCoreImpl_ApiAuthServiceImpl", "getAuthApiList", strLog);

            }
        };

        apiService.send(builder.build(), new ResponseCallback2(
                innerCallBack));

    }

    /**
     * A missing ticket or an empty jsApiList fails at once with onError("2"), with no request
     * sent. The method still returns true, so handle reports the action as taken.
     */
    private boolean validateTicket(final JsApiRequest context, JsApiCallback callBack) {
        final JSONObject params = context.getParams();
        String ticket = params.getString("ticket");
        JSONArray jsApiList = params.getJSONArray("jsApiList");

        if (TextUtils.isEmpty(ticket) || jsApiList == null || jsApiList.isEmpty()) {
            callBack.onError("2");
            return true;
        }

        RequestSender apiService = ServiceLocator.getService(RequestSender.class);

        NetworkRequest.NetworkRequestBuilder builder = new NetworkRequest.NetworkRequestBuilder()
                .setBaseUrl(appId)
                .setPath("/openplatform/application/validate_ticket.json")
                .addParam("ticket", ticket);

        // Adds one "jsApiList" parameter per requested name.
        for (int i = 0; i < jsApiList.size(); i++) {
            builder.addParam(new String("jsApiList"), jsApiList.getString(i));
        }

        ApiCallback<List<ValidResult>> innerCallback = new ApiCallback<List<ValidResult>>() {
            @Override
            public void onFailure(ErrorResult obj) {
                notifyError(obj);
            }

            @Override
            public void onSuccess(List<ValidResult> result) {
                LogUtil.logInfo(TAG, "api auth success", String.valueOf(result));

                if (callBack != null) {
                    // The page receives the raw result before the grant map is updated.
                    callBack.onSuccessRaw(result);
                }

                if (result != null) {
                    String url = getAuthUrl(context.getUrl());
                    List<String> apiList = new ArrayList<>();

                    // For example, replies for a (true), b (false) and an empty name (true) give
                    // the list [a].
                    for (ValidResult validResult : result) {
                        if (validResult.result && !TextUtils.isEmpty(validResult.name)) {
                            apiList.add(validResult.name);
                        }
                    }

                    if (!TextUtils.isEmpty(url)) {
                        // This replaces any earlier list for the origin. If nothing was granted,
                        // an empty list is stored, and every protected API is then denied for that
                        // origin.
                        authApiMap.put(url, apiList);
                    }
                }
            }

            public void notifyError(ErrorResult errorResult) {
                LogUtil.logError(TAG, "api auth error", errorResult.errorCode + ":" + errorResult.errorMsg);
                if (callBack != null) {
                    callBack.onErrorMessage(errorResult.errorCode, errorResult.errorMsg);
                }

                // On failure the origin's earlier grants are removed, so a failed re-check revokes
                // access.
                String url = getAuthUrl(context.getUrl());
                if (!TextUtils.isEmpty(url)) {
                    authApiMap.remove(url);
                }
            }
        };
        apiService.send(builder.build(), new ResponseCallback2(innerCallback));
        return true;
    }

    private String getAuthUrl(String url) {
        String authUrl = null;
        if (!TextUtils.isEmpty(url)) {
            Uri uri = Uri.parse(url);
            authUrl = uri.getScheme() + "://" + uri.getHost();
        }

        return authUrl;
    }


    @Override
    public List getEventNames() {
        return JsApiServiceUtil.loadEventNames(this);
    }

    static final class InstanceHolder {
        private static final ApiAuthServiceImpl INSTANCE = new ApiAuthServiceImpl();

        private InstanceHolder() {
        }
    }
}
