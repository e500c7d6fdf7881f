/*
 * Uploads a batch of stored log entries through a singleton, guarded against reentry by a volatile
 * flag and against other processes by a cross-process lock. uploadLogs proceeds only when the task
 * controller is not running and the network is connected. uploadLogsFromStore then queries up to
 * the upload limit, sends the batch through the server's result factory, and posts a retry handler
 * after a failure.
 */
package unnamed;

import java.util.List;

public class LogUploader extends BaseTask {

    private static LogUploader INSTANCE = new LogUploader();

    /**
     * Failed attempts left before giving up; reset to 3 after a success or after the third
     * consecutive failure.
     */
    private int retryCount = 3;

    private volatile boolean uploading = false;


    public static LogUploader getInstance() {
        return INSTANCE;
    }


    public void uploadLogs() {
        try {
            if (!TaskController.getInstance().isRunning() && NetworkUtil2.isNetworkConnected(UtVariables.getInstance().getContext())) {
                uploadLogsFromStore();
            } else {
                Logger5.warn("UploadLogFromLogStore", "Upload is Stopped or Network is unconnected");
            }
        } catch (Throwable e) {
            Logger5.error("UploadLogFromLogStore", e);
        }
    }


    private void uploadLogsFromStore() {

        Logger5.debug("UploadLogFromLogStore", "UploadEventLog");
        // Returns at once if this instance already has an upload in progress.
        if (uploading) {
            return;
        }
        uploading = true;

        try {
            // When another process holds the lock, the method returns, and the finally block still
            // clears the flag and calls releaseLock.
            if (!MultiProcessLock.acquireLock(UtVariables.getInstance().getContext())) {
                Logger5.debug("UploadLogFromLogStore", "Other Process is Uploading...");
                return;
            }

            LogDatabase localLogAdapters = LogDatabase.getInstance();
            Store<LogEntry> logAdapters = localLogAdapters.getStore();
            List<LogEntry> adapters = logAdapters.query(null, getUploadLimit());
            if (adapters == null || adapters.size() == 0) {
                Logger5.debug("UploadLogFromLogStore", "Logs is null");
                uploading = false;
                return;
            }

            ResultFactory resultFactory = ServerManager.getInstance().getResultFactory();
            if (resultFactory == null) {
                uploading = false;
                return;
            }

            boolean result = upload(resultFactory, adapters);

            if (result) {
                retryCount = 3;
            } else {
                // On the first and second failures the count drops to 2 and then 1 and the retry
                // handler is posted; the third failure reaches 0, posts nothing, and resets the
                // count to 3.
                retryCount--;
                if (retryCount > 0) {
                    UploadEventManager.getInstance().post(CustomUploadHandler.getInstance());
                } else {
                    retryCount = 3;
                }
            }
        } catch (Throwable e) {
            Logger5.debug("UploadLogFromLogStore", new Object[]{e});
        } finally {
            // Runs on every exit after the flag is set, including the early returns, so the flag
            // does not stay set.
            uploading = false;
            MultiProcessLock.releaseLock();
        }

    }

}
