/*
 * Process-wide singleton that forwards every doUploadFile overload to one replaceable
 * UploadService, a FileUploaderImpl by default. With a null service, every call does nothing and
 * no callback is ever invoked.
 */
package unnamed;

import com.alibaba.wukong.upload.UploadParams;

public class UploadManager implements UploadService{
    private static UploadManager instance;
    private UploadService service;

    private UploadManager() {
        service = new FileUploaderImpl();
    }

    public static synchronized UploadManager getInstance() {
        if (instance == null) {
            instance = new UploadManager();
        }
        return instance;
    }

    /**
     * Later calls go to the new service. Uploads already started stay with the service that began
     * them.
     */
    public void setService(UploadService service) {
        this.service = service;
    }

    @Override
    @Deprecated
    public void doUploadFile(String file, UploadObserver observer) {
        if (service != null) {
            service.doUploadFile(file, observer);
        }
    }

    @Override
    @Deprecated
    public void doUploadFile(String file, UploadCallback<UploadResult2> callback) {
        if (service != null) {
            service.doUploadFile(file, callback);
        }
    }

    @Override
    public void doUploadFile(UploadParams uploadParams, UploadCallback<UploadResult2> callback) {
        if (service != null) {
            service.doUploadFile(uploadParams, callback);
        }
    }

    /**
     * The controller is passed through as is, so cancel works only as far as the service attaches
     * its uploader to it.
     */
    @Override
    public void doUploadFile(UploadParams mainFileParams, UploadParams thumbFileParams, UploadCallback<UploadResult2> callback, UploadController uploadController) {
        if (service != null) {
            service.doUploadFile(mainFileParams, thumbFileParams, callback, uploadController);
        }
    }

    @Override
    public void doUploadFile(UploadParams uploadParams, UploadCallback<UploadResult2> callback, UploadController controller) {
        if (service != null) {
            service.doUploadFile(uploadParams, callback, controller);
        }
    }
}
