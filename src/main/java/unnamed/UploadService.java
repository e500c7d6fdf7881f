/*
 * Upload entry points. There are two deprecated file-path forms and three that take UploadParams.
 * One of those also sends a thumbnail, and two accept an UploadController for canceling.
 */
package unnamed;

import com.alibaba.wukong.upload.UploadParams;

public interface UploadService {
    @Deprecated
    void doUploadFile(String filePath, UploadObserver observer);
    @Deprecated
    void doUploadFile(String filePath, UploadCallback<UploadResult2> callback);

    void doUploadFile(UploadParams uploadParams, UploadCallback<UploadResult2> callback);

    void doUploadFile(UploadParams mainFileParams, UploadParams thumbFileParams, UploadCallback<UploadResult2> callback, UploadController uploadController);

    void doUploadFile(UploadParams uploadParams, UploadCallback<UploadResult2> callback, UploadController controller);
}
