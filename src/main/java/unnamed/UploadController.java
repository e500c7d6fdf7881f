/*
 * Connects a cancel request to an Uploader that may be attached before or after it. If cancel came
 * first, setUploader cancels the new uploader at once. The listener hears of a cancel through
 * onFailed with UPLOAD_CANCEL, once at most.
 */
package unnamed;

import com.selrovel.protocol.upload.ErrorMsg;
import com.selrovel.protocol.upload.OnUploadListener;
import com.selrovel.protocol.upload.Uploader;

public class UploadController {
    private Uploader uploader = null;
    private OnUploadListener listener = null;
    private boolean canceled = false;

    /**
     * Returns early, without setting canceled or telling the listener, when the attached uploader
     * was already canceled elsewhere.
     */
    public synchronized void cancel() {
        if (!canceled) {
            if (uploader != null) {
                if (uploader.isCanceled()) {
                    return;
                }
                uploader.cancel();
            }
            canceled = true;
            if (listener != null) {
                listener.onFailed(ErrorMsg.UPLOAD_CANCEL);
            }
        }
    }

    /**
     * Replaces any earlier uploader without canceling it.
     */
    public synchronized void setUploader(Uploader uploader) {
        this.uploader = uploader;
        if (canceled && uploader != null && !uploader.isCanceled()) {
            uploader.cancel();
        }
    }

    public void setListener(OnUploadListener listener) {
        this.listener = listener;
    }
}
