/*
 * Singleton that reports a region work state to the server as request 12013, sending nothing until
 * device registration is complete.
 */
package unnamed;

import android.content.Context;

import java.util.HashMap;

public class RegionStateManager {
    private static RegionStateManager instance;

    private RegionStateManager() {
    }

    public static RegionStateManager getInstance() {
        if (instance == null) {
            synchronized (RegionStateManager.class) {
                if (instance == null) {
                    instance = new RegionStateManager();
                }
            }
        }
        return instance;
    }

    /**
     * Each request gets a fresh RequestTask2 that is started at once.
     */
    private void sendRequest(Context context, int requestID, ResultCallback2 callback, HashMap<String, String> params) {
        RequestTask2 task = new RequestTask2(context, requestID, callback, params);
        task.start();
    }

    /**
     * 上传双域工作状态
     *
     * @param context  上下文
     * @param callback 回调
     * @param status   true 上传 0，false 上传 1
     */
    public void uploadRegionState(Context context, ResultCallback2 callback, boolean status) {
        uploadRegionState(context, callback, status ? 0 : 1);
    }

    /**
     * 上传双域工作状态，仅在设备注册完成后执行
     *
     * @param context  上下文
     * @param callback 接口回调
     * @param status   状态码
     */
    public void uploadRegionState(Context context, ResultCallback2 callback, int status) {
        // When registration is incomplete the call returns silently and the callback is never
        // invoked, so callers must not wait on it.
        if (DevicePrefs.isRegisterDiviceComplete()) {
            Logger8.log("EmmRequestManager", "uploadRegionState state=" + status);
            HashMap<String, String> extraParams = new HashMap<>();
            // The status is sent as decimal text, so 1 becomes "1".
            extraParams.put("daulStatus", String.valueOf(status));
            sendRequest(context, 12013, callback, extraParams);
        }
    }
}
