package com.taobao.taopai.business.request;

import android.content.Context;

import com.taobao.taopai.business.module.upload.UploaderTaskException;
import com.uploader.export.ITaskResult;
import com.uploader.export.TaskError;
import com.uploader.export.UploaderManager;

import io.reactivex.Single;

/** The recording flow's requests to the content platform and its file storage. */
public class DataService {

    private static final String BIZ_IMAGE = "image";

    private final Context context;

    public DataService(Context context) {
        this.context = context;
    }

    public static DataService newInstance(Context context) {
        return new DataService(context);
    }

    /** Uploads a picture; the answer holds its url. A null bizType uploads it as a plain image. */
    public Single<ITaskResult> sendImage(final String path, final String bizType) {
        return Single.create(emitter -> UploaderManager.getInstance().uploadAsync(path,
                bizType == null ? BIZ_IMAGE : bizType, new UploaderManager.ITaskListener() {
                    @Override
                    public void onProgress(int percent) {
                    }

                    @Override
                    public void onSuccess(ITaskResult result) {
                        emitter.onSuccess(result);
                    }

                    @Override
                    public void onFailure(TaskError error) {
                        emitter.tryOnError(new UploaderTaskException(UploaderTaskException.TYPE_IMAGE, error));
                    }
                }));
    }
}
