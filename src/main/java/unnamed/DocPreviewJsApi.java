/*
 * Handles the previewDoc bridge call. It turns the page's fileId into an HTTP URL through
 * MediaIdUtils and hands that URL, with the file name, to DocumentPreviewHelper2, which opens the
 * document on the request's activity. The helper's download callback is relayed to the page: an
 * empty JSONObject on success, or its error code and message on failure.
 */
package unnamed;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Description :文档预览
 */
public class DocPreviewJsApi implements JsApiService {
    @Override
    public List<String> getApiNames() {
        List<String> nameList = new ArrayList<>();
        nameList.add("previewDoc");
        return nameList;
    }

    @Override
    public List<String> getEventNames() {
        // The same single name as getApiNames, as a fixed-size list.
        return Arrays.asList("previewDoc");
    }

    @Override
    public boolean handle(String apiName, final JsApiRequest context, final JsApiCallback callBack) {
        if (TextUtils.isEmpty(apiName)) {
            return false;
        }
        boolean handled = false;
        switch (apiName) {
            case "previewDoc":
                handled = true;
                previewDocument(context, callBack);
                break;
            default:
                break;
        }
        return handled;
    }


    private void previewDocument(final JsApiRequest context, final JsApiCallback callBack) {
        JSONObject param = context.getParams();
        String fileUrl = MediaIdUtils.toHttpUrl(param.getString("fileId"));
        String fileName = param.getString("fileName");
        // A new helper is created for each request, so no state is shared between previews.
        DocumentPreviewHelper2 previewHelper = new DocumentPreviewHelper2();
        previewHelper.openDocument(context.getActivity(), fileUrl, fileName, new DocumentPreviewHelper2.DownloadCallback() {
            @Override
            public void onSuccess() {
                callBack.onSuccess(new JSONObject());
            }

            @Override
            public void onFailure(String errorCode, String errorMsg) {
                // Concatenating with "" turns a null errorCode into the string "null" rather than
                // passing null on.
                callBack.onErrorMessage(""+errorCode, errorMsg);
            }
        });
    }
}
