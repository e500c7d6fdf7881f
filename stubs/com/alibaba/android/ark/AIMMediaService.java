// Stand-in for the native IM engine's media service: files are uploaded to ImServer's media store.
package com.alibaba.android.ark;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

public class AIMMediaService {

    AIMMediaService() {
    }

    public void UploadFile(AIMUploadFileParam param, AIMUploadFileListener listener) {
        String taskId = "upload" + ImServer.get().now();
        listener.OnCreate(taskId);
        if (param == null || param.path == null || !new File(param.path).isFile()) {
            listener.OnFailure(AIMManager.error(AIMErrClientCode.AIM_ERR_INVALIDARG.getValue(), "no file"));
            return;
        }
        listener.OnStart();
        try {
            byte[] data = Files.readAllBytes(new File(param.path).toPath());
            listener.OnProgress(data.length, data.length);
            listener.OnSuccess(ImServer.get().putMedia(data, param.mimeType));
        } catch (IOException e) {
            listener.OnFailure(AIMManager.error(500, e.getMessage()));
        }
    }
}
