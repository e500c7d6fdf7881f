/*
 * Keeps one UploadFileJsApiService per process behind a lazily created, double-checked singleton,
 * so every getServices list registers the same upload service.
 */
package unnamed;

public class UploadServiceHolder {
    private static volatile UploadServiceHolder instance;
    private UploadFileJsApiService uploadService;

    public static UploadServiceHolder getInstance() {
        if(null == instance) {
            synchronized (UploadServiceHolder.class) {
                if(null == instance) {
                    instance = new UploadServiceHolder();
                }
            }
        }
        return instance;
    }

    private UploadServiceHolder() {
        this.uploadService = new UploadFileJsApiService();
    }

    public UploadFileJsApiService getUploadService() {
        return this.uploadService;
    }
}
