/*
 * Adapts file-upload requests to the AIM media service's UploadFile call and relays its listener
 * events to the caller's UploadObserver or UploadCallback. Each path-based overload builds an
 * AIMUploadFileParam from the path and a MIME type from MimeTypes.getMimeType, then starts the
 * upload. Later events arrive on an anonymous AIMUploadFileListener: progress is turned into a
 * percentage, success carries the media id, and failure carries the AIMError code and reason. The
 * UploadParams overloads take only the file path from their params and route through the
 * path-plus-UploadCallback overload.
 */
package unnamed;

import android.text.TextUtils;

import com.alibaba.android.ark.AIMError;
import com.alibaba.android.ark.AIMUploadFileListener;
import com.alibaba.android.ark.AIMUploadFileParam;
import com.alibaba.wukong.upload.UploadParams;

public class FileUploaderImpl implements UploadService {
    /**
     * Observer-based upload that passes an empty string as the first argument of every observer
     * callback.
     */
    @Override
    public void doUploadFile(String filePath, final UploadObserver uploadObserver) {
        // An empty path is rejected here only when an observer is present; with a null observer
        // the upload is still started.
        if (TextUtils.isEmpty(filePath) && uploadObserver != null) {
            uploadObserver.onError("", -1, "file path is null");
            return;
        }
        // The MIME type comes from the path's extension, so "/sdcard/a.PNG" is sent as
        // "image/png".
        AIMUploadFileParam uploadFileParam = new AIMUploadFileParam(filePath, MimeTypes.getMimeType(filePath));
        AimServiceManager.Companion.getImManager().getMediaService()
                .UploadFile(uploadFileParam, new AIMUploadFileListener() {
                    @Override
                    public void OnCreate(String taskId) {

                    }

                    @Override
                    public void OnStart() {

                    }

                    @Override
                    public void OnProgress(long progressCurrent, long progressTotal) {
                        if (uploadObserver != null) {
                            // The percentage is computed in long before the int cast, so 250 of
                            // 1000 bytes gives 25.
                            uploadObserver.onProgress("", (int)progressCurrent, (int) progressTotal, (int) (100 * progressCurrent / progressTotal));
                        }
                    }

                    @Override
                    public void OnSuccess(String mediaId) {
                        if (uploadObserver != null) {
                            uploadObserver.onSuccess("", mediaId);
                        }
                    }

                    @Override
                    public void OnFailure(AIMError err) {
                        if (uploadObserver != null) {
                            // A null AIMError is reported as code 0 with an empty reason.
                            uploadObserver.onError("", err != null ? err.code : 0, err != null ? err.reason : "");
                        }
                    }
                });
    }


    @Override
    public void doUploadFile(UploadParams mainParams, UploadParams thumbParams, UploadCallback<UploadResult2> uploadListener, UploadController uploadController) {

    }

    /**
     * Same flow as the observer overload, but results are reported through UploadCallback and
     * progress values stay long.
     */
    @Override
    public void doUploadFile(String filePath, final UploadCallback<UploadResult2> uploadListener) {
        if (TextUtils.isEmpty(filePath) && uploadListener != null) {
            uploadListener.onException(-1, "file path is null");
            return;
        }
        AIMUploadFileParam uploadFileParam = new AIMUploadFileParam(filePath, MimeTypes.getMimeType(filePath));
        AimServiceManager.Companion.getImManager().getMediaService()
                .UploadFile(uploadFileParam, new AIMUploadFileListener() {
                    @Override
                    public void OnCreate(String taskId) {

                    }

                    @Override
                    public void OnStart() {

                    }

                    @Override
                    public void OnProgress(long progressCurrent, long progressTotal) {
                        if (uploadListener != null) {
                            uploadListener.onProgress(progressCurrent, progressTotal, (int) (100 * progressCurrent / progressTotal));
                        }
                    }

                    @Override
                    public void OnSuccess(String mediaId) {
                        if (uploadListener != null) {
                            // The media id returned by the service is stored as both the auth
                            // media id and the media id.
                            UploadResult2 uploadResponse = new UploadResult2();
                            uploadResponse.setAuthMediaId(mediaId);
                            uploadResponse.setMediaId(mediaId);
                            uploadListener.onSuccess(uploadResponse);
                        }
                    }

                    @Override
                    public void OnFailure(AIMError err) {
                        if (uploadListener != null) {
                            uploadListener.onException(err != null ? err.code : 0, err != null ? err.reason : "");
                        }
                    }
                });
    }

    @Override
    public void doUploadFile(UploadParams uploadParams, final UploadCallback<UploadResult2> uploadListener) {
        // The null check reports only when a listener exists; the delegation below then reads the
        // file path from uploadParams.
        if (uploadParams == null && uploadListener != null) {
            uploadListener.onException(-1, "uploadParams is null");
            return;
        }
        // Delegates to the path overload with uploadParams.getFilePath(); no other field of
        // uploadParams is read here.
        doUploadFile(uploadParams.getFilePath(), uploadListener);
    }

    @Override
    public void doUploadFile(UploadParams uploadParams, UploadCallback<UploadResult2> uploadListener, UploadController uploadController) {
        if (uploadParams == null && uploadListener != null) {
            uploadListener.onException(-1, "uploadParams is null");
            return;
        }
        doUploadFile(uploadParams.getFilePath(), uploadListener);
    }


}
