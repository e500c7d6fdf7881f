/*
 * Handles a log upload push. It reads fileName and wifidownload from the upload config JSON, then
 * runs LogUploadHelper.uploadLogByName on a separate thread. That thread is joined, so the caller
 * still blocks until the upload call returns. The helper's return value becomes resultCode, which
 * is what handlePush returns.
 */
package com.obvivex.emmsdk.component.push.processor;

import android.content.Context;

import com.obvivex.emmsdk.base.model.PushModel;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.LogUploadHelper;
import unnamed.Logger8;

public final class LogUploadPushProcessor extends BasePushProcessor {
    private final String TAG = "LogUploadPushProcessor";
    private String logFileName;
    private String wifiDownload;

    public LogUploadPushProcessor(Context context) {
        super(context);
    }

    @Override
    public final int handlePush(PushModel model) {
        Logger8.debug(TAG, "push日志上传");
        try {
            JSONObject jsonObject = new JSONObject(model.getUploadLogConfig());
            // Null or absent keys become empty strings. If parsing throws, both fields keep their
            // values from an earlier push on this instance, or null on the first push.
            logFileName = !jsonObject.isNull("fileName") ? jsonObject.getString("fileName") : "";
            wifiDownload = !jsonObject.isNull("wifidownload") ? jsonObject.getString("wifidownload") : "";
        } catch (JSONException e) {
            Logger8.error(logTag, "parse log info exception:" + e);
        }
        Thread uploadThread = new Thread() {
            private int counter = 0;

            @Override
            public void run() {
                LogUploadHelper uploadHelper = LogUploadHelper.getInstance(context);
                resultCode = uploadHelper.uploadLogByName(logFileName, wifiDownload);
            }
        };
        uploadThread.start();
        try {
            // Joining makes the thread's write to resultCode visible here before it is returned.
            // If interrupted, the interrupt flag is restored and the current resultCode is
            // returned, which may still be the previous value.
            uploadThread.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }

        return resultCode;
    }
}
