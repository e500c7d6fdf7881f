package unnamed;

import com.obvivex.emmsdk.api.AppManager;

/** Progress of one app operation: its status, start, progress. */
public interface AppOperationCallback {
    void onAppStatus(int appId, AppManager.AppStatus status);
    void onStart();
    void onProgress(int progress);
    void onProgressDetail(int appId, int progress);
}
