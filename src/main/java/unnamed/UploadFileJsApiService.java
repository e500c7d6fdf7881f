package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wukong.upload.UploadParams;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Uploads a local file for a page (uploadFile, param filePath) through the app's upload service and
 * answers the media id the server gave it. Without a filePath the user picks the file: the chooser is
 * started for request code 3333 and its host hands the result back through handleActivityResult
 * (TestAudioActivity).
 */
public class UploadFileJsApiService implements JsApiService {
    private final String apiName = "uploadFile";
    private static final int REQUEST_PICK_FILE = 3333;
    private JsApiCallback pendingCallback;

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
        if (TextUtils.isEmpty(filePath) && request.getActivity() != null) {
            pendingCallback = callBack;
            Intent chooser = new Intent(Intent.ACTION_GET_CONTENT);
            chooser.setType("*/*");
            chooser.addCategory(Intent.CATEGORY_OPENABLE);
            request.getActivity().startActivityForResult(chooser, REQUEST_PICK_FILE);
            return true;
        }
        upload(filePath, callBack);
        return true;
    }

    /**
     * The picked file of a pending uploadFile call (request code 3333): it is copied into the cache
     * when it is not a plain file, then uploaded; a cancelled pick answers the page with an error.
     */
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        JsApiCallback callback = pendingCallback;
        if (requestCode != REQUEST_PICK_FILE || callback == null) {
            return;
        }
        pendingCallback = null;
        Uri uri = data == null ? null : data.getData();
        if (resultCode != Activity.RESULT_OK || uri == null) {
            callback.onErrorMessage("3", "canceled");
            return;
        }
        String path = ImagePathUtils.toLocalPath(AppContext2.getContext(), uri.toString());
        upload(path, callback);
    }

    private void upload(String filePath, JsApiCallback callBack) {
        if (TextUtils.isEmpty(filePath) || !new File(filePath).isFile()) {
            callBack.onErrorMessage("2", "params invalid");
            return;
        }
        UploadParams uploadParams = new UploadParams();
        uploadParams.setFilePath(filePath);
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
    }
}
