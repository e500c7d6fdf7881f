package unnamed;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wukong.upload.UploadParams;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Uploads a local file for a page (uploadFile, param filePath) through the app's upload service and
 * answers the media id the server gave it.
 */
public class UploadFileJsApiService implements JsApiService {
    private final String apiName = "uploadFile";

    @Override
    public List<String> getApiNames() {
        List<String> apiList = new ArrayList<String>();
        apiList.add(apiName);
        return apiList;
    }

    @Override
    public List<String> getEventNames() {
        return JsApiServiceUtil.loadEventNames(this);
    }

    @Override
    public boolean handle(String apiName, JsApiRequest request, JsApiCallback callBack) {
        if (!this.apiName.equals(apiName)) {
            return false;
        }
        JSONObject params = request.getParams();
        String filePath = params == null ? null : params.getString("filePath");
        if (TextUtils.isEmpty(filePath) || !new File(filePath).isFile()) {
            callBack.onErrorMessage("2", "params invalid");
            return true;
        }
        UploadParams uploadParams = new UploadParams();
        uploadParams.a(filePath);
        final JsApiCallback callback = callBack;
        UploadManager.getInstance().doUploadFile(uploadParams, new UploadCallback<UploadResult2>() {
            @Override
            public void onSuccess(UploadResult2 result) {
                JSONObject data = new JSONObject();
                data.put("mediaId", result.getMediaId());
                callback.onSuccess(data);
            }

            @Override
            public void onProgress(long totalSize, long uploadSize, int progress) {
            }

            @Override
            public void onException(int errorCode, String message) {
                callback.onErrorMessage(String.valueOf(errorCode), message);
            }
        });
        return true;
    }
}
