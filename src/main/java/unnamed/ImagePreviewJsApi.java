/*
 * Implements previewImage by copying the urls array into a list and opening ImagePreviewActivity
 * at the position of the current URL.
 */
package unnamed;

import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.taurus.uikit.widget.activity.ImagePreviewActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 图片预览
 */
public class ImagePreviewJsApi implements JsApiService {
    @Override
    public List<String> getApiNames() {
        return Arrays.asList("previewImage");
    }

    @Override
    public boolean handle(String apiName, JsApiRequest request, JsApiCallback callback) {
        boolean handled = false;
        if ("previewImage".equals(apiName)) {
            handled = previewImage(request, callback);
        }
        return handled;
    }

    private boolean previewImage(JsApiRequest request, JsApiCallback callback) {
        JSONObject params = request.getParams();
        JSONArray urlsParam = params.getJSONArray("urls");
        String currentUrlParam = params.getString("current");
        // A missing or empty urls array is answered with error "2" and still counts as handled.
        if (urlsParam == null || urlsParam.size() == 0) {
            callback.onError("2");
            return true;
        }
        ArrayList<String> urls = new ArrayList<>();
        for (int index = 0; index < urlsParam.size(); index++) {
            String url = urlsParam.getString(index);
            urls.add(url);
        }
        int defaultPosition = 0;
        // The first matching position is used; a current URL not in the list, or an empty one,
        // falls back to index 0.
        if (!TextUtils.isEmpty(currentUrlParam) && urls.contains(currentUrlParam)) {
            defaultPosition = urls.indexOf(currentUrlParam);
        }
        Intent intent = new Intent(request.getActivity(), ImagePreviewActivity.class);
        // The list is passed in the IMAGE_LIST extra and the start position in
        // DEFAULT_IMAGE_INDEX.
        intent.putExtra("IMAGE_LIST", urls);
        intent.putExtra("DEFAULT_IMAGE_INDEX", defaultPosition);
        request.getActivity().startActivity(intent);
        return true;
    }

    @Override
    public List getEventNames() {
        return JsApiServiceUtil.loadEventNames(this);
    }
}
