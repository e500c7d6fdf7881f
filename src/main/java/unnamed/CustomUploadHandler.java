/*
 * Lazily created singleton registered under the key "CustomUpload". Calling reset on it starts
 * LogUploader's log upload.
 */
package unnamed;

public class CustomUploadHandler implements NamedResource {
    private static volatile CustomUploadHandler instance;

    public static CustomUploadHandler getInstance(){

        // Double-checked locking: the volatile field makes a fully built instance visible to other
        // threads, and the second null check inside the lock stops two racing threads from each
        // creating one.
        if (instance == null){
            synchronized (CustomUploadHandler.class) {
                if (instance == null) {
                    instance = new CustomUploadHandler();
                }
            }
        }

        return instance;
    }

    @Override
    public String getKey() {
        return "CustomUpload";
    }

    @Override
    public void reset() {
        LogUploader.getInstance().uploadLogs();
    }
}
