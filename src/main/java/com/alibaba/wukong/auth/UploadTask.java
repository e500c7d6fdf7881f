/*
 * Runs a non-streaming file upload, caching the result and resumable breakpoints under the task
 * key through UploadCache. start() builds a fresh OnUploadListener, registers it with the
 * inherited controller, forces streaming off, and starts the upload through the overridable
 * uploadFile step. On success or failure, listeners are notified only inside a Runnable handed to
 * the UploadFinishListener channel, which decides when that Runnable runs; timing is then reported
 * via reportUpload. Temporary-auth uploads skip both the result cache and breakpoint writes.
 */
package com.alibaba.wukong.auth;

import android.os.SystemClock;

import com.alibaba.wukong.upload.UploadParams;
import com.selrovel.protocol.upload.ErrorMsg;
import com.selrovel.protocol.upload.OnUploadListener;
import com.selrovel.protocol.upload.UploadResult;
import com.selrovel.protocol.upload.Uploader;
import com.selrovel.protocol.upload.UploaderExtra;

import org.json.JSONObject;

import unnamed.TraceUtils2;
import unnamed.UploadCallback;
import unnamed.UploadResult2;

class UploadTask extends UploadTask2 {

    private Uploader mUploader = null;
    private final String mKey;
	/**
	 * With a null channel, success and failure never reach the listeners, though progress still
	 * does.
	 */
	private final UploadFinishListener channel;

    public UploadTask(String key, UploaderExtra extra, UploadFinishListener channel) {
        super(extra);
        this.mKey = key;
		this.channel = channel;
    }

    public void start() {
        final long startTime = SystemClock.elapsedRealtime();

        OnUploadListener mOnUploadListener = new OnUploadListener() {
            volatile int progress = 0;
            volatile long lastReportTime = SystemClock.uptimeMillis();
            volatile UploaderExtra lastExtra = null;

            @Override
            public void onSuccess(UploadResult result) {
                String mediaId = result.getMediaId();
                String authMediaId = result.getAuthMediaId();

                JSONObject ret = new JSONObject();
                // The cached value is JSON holding mediaId, authMediaId and md5. Any exception
                // here just skips the cache write.
                if (extra != null && extra.getAuthType() != UploadParams.AuthType.TEMP_AUTH.getValue()) {
                    try {
                        ret.put("mediaId", mediaId);
                        ret.put("authMediaId", authMediaId);
                        ret.put("md5", result.getFileMd5());
                        UploadCache.getInstance().writeCache(mKey, ret.toString());
                    } catch (Exception e) {
                    }
                }

                TraceUtils2.info("[TAG] UploadService", "[Upload] upload file succ " + ret.toString(), "base");
                // The breakpoint is dropped on success regardless of auth type, because the upload
                // has completed.
                UploadCache.getInstance().removeBreakpoint(mKey);

                final UploadResult2 response = new UploadResult2();
                response.setMediaId(mediaId);
                response.setAuthMediaId(authMediaId);
                response.setMd5(result.getFileMd5());

				if (channel != null) {
					channel.onUploadFinished(mKey, new Runnable() {
						@Override
						public void run() {
							for (final UploadCallback<UploadResult2> listener : listeners) {
								if (listener != null) {
									listener.onSuccess(response);
								}
							}
							// Clearing after notifying means each listener gets one terminal
							// callback from this task.
							listeners.clear();
						}
					});
				}

                long delta = SystemClock.elapsedRealtime() - startTime;
                reportUpload(1, true, delta, 200, result.getFileMd5());
            }

            @Override
            public void onProgress(long total, long offset, UploaderExtra ex) {
                lastExtra = ex;
                // Percent of bytes sent, e.g. offset 3000 of total 12000 gives 25. Only a rise
                // triggers breakpoint saving and listener callbacks.
                final int tmp = (int) (offset * 100 / total);
                if (tmp > progress) {
                    progress = tmp;

                    // save breakpoint debounce every 5 seconds
                    long now = SystemClock.uptimeMillis();
                    // A breakpoint is written at most once per 5000 ms of uptime, and only when
                    // progress rises.
                    if (now - lastReportTime > 5000) {
                        lastReportTime = now;
                        if (isValidExtra(ex) && extra.getAuthType() != UploadParams.AuthType.TEMP_AUTH.getValue()) {
                            String breakpointInfo = toJson(ex);
                            UploadCache.getInstance().writeBreakpoint(mKey, breakpointInfo);
                        }
                    }

					for(final UploadCallback<UploadResult2> listener : listeners) {
						if (listener != null) {
							listener.onProgress(total, offset, progress);
						}
					}
                }
            }

            @Override
			public void onFailed(final ErrorMsg.EStatus msg) {
				final int errCode = msg == null ? ErrorMsg.UNKNOWN_ERROR.code()
						: msg.code();
				final String errDesc = msg == null ? ErrorMsg.UNKNOWN_ERROR.reason()
						: msg.reason();

                TraceUtils2.error("[TAG] UploadService", "[Upload] upload file fail " + errCode + " " + errDesc, "base");

                if (extra != null && extra.getAuthType() != UploadParams.AuthType.TEMP_AUTH.getValue()) {
                    // Uses the extra from the latest progress callback, since the failure callback
                    // does not carry one.
                    UploaderExtra ex = lastExtra;
                    // Retry-exhausted, server and unknown errors discard the saved breakpoint.
                    // Other failures save one only when the part index is above zero.
                    if (msg == ErrorMsg.UPLOAD_RETRY
                            || msg == ErrorMsg.UPLOAD_SERVER_ERROR
                            || msg == ErrorMsg.UNKNOWN_ERROR) {
                        // 若为上述框架重试失败的异常 则删除断点记录
                        UploadCache.getInstance().removeBreakpoint(mKey);
                    } else {
                        if (isValidExtra(ex)) {
                            if (ex.getUpIdx() > 0) {
                                String breakpointInfo = toJson(ex);
                                UploadCache.getInstance().writeBreakpoint(mKey, breakpointInfo);
                            }
                        }
                    }
                }

				if (channel != null) {
					channel.onUploadFinished(mKey, new Runnable() {
						@Override
						public void run() {
							for (final UploadCallback<UploadResult2> listener : listeners) {
								if (listener != null) {
									listener.onException(errCode, errDesc);
								}
							}
							listeners.clear();
						}
					});
				}


                long delta = SystemClock.elapsedRealtime() - startTime;
                reportUpload(1, false, delta, errCode, null);
            }
        };

        if (controller != null) {
            controller.setListener(mOnUploadListener);
        }

        // change stream to false
        if (this.extra != null) {
            this.extra.setStreaming(false);
        }

        // The listener is registered with the controller before the upload starts, and the
        // returned Uploader is registered after.
        this.mUploader = this.uploadFile(this.extra, mOnUploadListener);

        if (controller != null) {
            controller.setUploader(mUploader);
        }
    }

    /**
     * Ignores its uploaderExtra argument and uploads this.extra. ThumbUploadTask overrides this
     * step to add a thumbnail.
     */
    protected Uploader uploadFile(UploaderExtra uploaderExtra, OnUploadListener onUploadListener) {
        return Uploader.uploadFile(this.extra, onUploadListener);
    }

    /**
     * Receives the task key and a Runnable that delivers the final result to listeners. The
     * implementation chooses when and on which thread that Runnable runs.
     */
    public interface UploadFinishListener {
        void onUploadFinished(String key, Runnable finishTask);
    }

}
