package unnamed;

import com.obvivex.emmsdk.api.AppManager;

/** Status of the managed apps: per-app status and download progress, enabled state, end of an operation. */
public interface AppOperationListener {
    void onAppStatusUpdate(int appId, AppManager.AppStatus status);
    void onUpdate(int appId, int progress);
    void onEnabledChanged(boolean enabled);
    void onFinish();
}
