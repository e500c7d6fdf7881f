/*
 * Runs an upload in streaming mode and relays the uploader's callbacks to the listener list
 * inherited from UploadTask2. start() registers one shared OnUploadListener with the inherited
 * controller, marks the extra as streaming, and starts Uploader.uploadFile. It then hands the
 * returned Uploader to the controller. Success and failure go straight to every non-null listener,
 * with no result caching or breakpoint handling.
 */
package com.alibaba.wukong.auth;

import com.selrovel.protocol.upload.ErrorMsg;
import com.selrovel.protocol.upload.OnUploadListener;
import com.selrovel.protocol.upload.UploadResult;
import com.selrovel.protocol.upload.Uploader;
import com.selrovel.protocol.upload.UploaderExtra;

import unnamed.TraceUtils2;
import unnamed.UploadCallback;
import unnamed.UploadResult2;

class StreamUploadTask extends UploadTask2 {

    /**
     * One listener instance serves the whole task, so its progress field carries over if start()
     * is called more than once.
     */
    private final OnUploadListener uploadListener = new OnUploadListener() {
        // Holds the highest whole percentage reported so far. It only rises, so repeated or lower
        // progress values are dropped.
        volatile int progress = 0;

        @Override
        public void onSuccess(UploadResult result) {
            String mediaId = result.getMediaId();
            String authMediaId = result.getAuthMediaId();

            TraceUtils2.info("[TAG] UploadService", "[Upload] upload stream succ "
                    + mediaId + " authMedia:" + authMediaId, "base");

            final UploadResult2 response = new UploadResult2();
            response.setMediaId(mediaId);
            response.setAuthMediaId(authMediaId);
			for(final UploadCallback<UploadResult2> listener : listeners) {
				if (listener != null) {
					listener.onSuccess(response);
				}
			}
        }

        @Override
        public void onFailed(final ErrorMsg.EStatus ex) {
			// A null status is mapped to the unknown-error code and reason, so listeners always
			// receive a code and a description.
			final int errCode = ex == null ? ErrorMsg.UNKNOWN_ERROR.code()
					: ex.code();
			final String errDesc = ex == null ? ErrorMsg.UNKNOWN_ERROR.reason()
					: ex.reason();

            TraceUtils2.error("[TAG] UploadService", "[Upload] upload stream fail " + errCode + " " + errDesc, "base");

			for(final UploadCallback<UploadResult2> listener : listeners) {
				if (listener != null) {
					listener.onException(errCode, errDesc);
				}
			}
        }

        @Override
        public void onProgress(long total, long current, UploaderExtra ex) {
            // Skips progress when the total size is zero or unknown, which also keeps the division
            // below from dividing by zero.
            if (total > 0) {
                // Whole percent, e.g. 512 of 2048 bytes gives 25. Listeners are called only when
                // this exceeds the last value.
                int progress = (int) (current * 100 / total);
                if (progress > this.progress) {
                    this.progress = progress;
					for(final UploadCallback<UploadResult2> listener : listeners) {
						if (listener != null) {
							listener.onProgress(total, current, this.progress);
						}
					}
                }
            }
        }
    };

    public StreamUploadTask(UploaderExtra extra) {
        super(extra);
    }

    public void start() {
        if (controller != null) {
            controller.setListener(uploadListener);
        }

        extra.setStreaming(true);

        Uploader mUploader = Uploader.uploadFile(extra, uploadListener);

        if (controller != null) {
            controller.setUploader(mUploader);
        }
    }
}
