/*
 * Handles openBrowser by opening an http or https URL from the params in an external app, then
 * reporting success. The URL is checked before any activity is started. browserType selects the
 * default handler, a forced chooser, or one fixed browser package, and falls back to a chooser
 * when the target cannot be resolved.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class OpenBrowserJsApiService implements JsApiService {
    @Override
    public List<String> getApiNames() {
        List<String> apiList = new ArrayList<String>();
        apiList.add("openBrowser");
        return apiList;
    }




    @Override
    public boolean handle(String apiName, JsApiRequest request, JsApiCallback callBack) {
        boolean callResult = false;
        if ("openBrowser".equalsIgnoreCase(apiName)) {
            openBrowser(request, callBack);
            callResult = true;
        }
        return callResult;
    }
    private void openBrowser(JsApiRequest request, JsApiCallback callBack) {
        JSONObject params = request.getParams();
        String url = "";
        if (null != params) {
            try {
                url = params.getString("url");
            } catch (Exception ex) {
                callBack.onError("url为空");
            }
        }

        // -1 means "not given": getInteger returns null for a missing key, and unboxing that null
        // throws into the catch.
        int browserType = -1;
        if (null != params) {
            try {
                browserType = params.getInteger("browserType");
            } catch (Exception ex) {
                browserType = -1;
            }
        }

        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        Uri content_url = Uri.parse(null == url ? "" : url);
        String scheme = content_url.getScheme();
        if (!"http".equalsIgnoreCase(scheme) && !"https".equalsIgnoreCase(scheme)) {
            callBack.onErrorMessage("2", "params invalid");
            return;
        }

        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        intent.setData(content_url);

        // Example: with browserType 2 and that browser absent, resolveActivity returns null and
        // the chooser opens instead. Any value other than -1, 1 or 2 always shows the chooser.
        if (-1 == browserType) {
            if (intent.resolveActivity(request.getActivity().getPackageManager()) != null) {
                request.getActivity().startActivity(intent);
            } else {
                request.getActivity().startActivity(Intent.createChooser(intent, "请选择浏览器"));
            }
        } else if (1 == browserType) {
            request.getActivity().startActivity(Intent.createChooser(intent, "请选择浏览器"));
        } else if (2 == browserType) {
            intent.setClassName("com.android.chrome", "com.google.android.apps.chrome.Main"); // 指定使用谷歌浏览器打开
            if (intent.resolveActivity(request.getActivity().getPackageManager()) != null) {
                request.getActivity().startActivity(intent);
            } else {
                request.getActivity().startActivity(Intent.createChooser(intent, "请选择浏览器"));
            }
        } else {
            request.getActivity().startActivity(Intent.createChooser(intent, "请选择浏览器"));
        }

        callBack.onSuccess(null);
    }

    @Override
    public List getEventNames() {
        return JsApiServiceUtil.loadEventNames(this);
    }
}
