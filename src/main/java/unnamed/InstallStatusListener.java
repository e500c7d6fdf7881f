package unnamed;

import com.obvivex.emmsdk.api.AppManager;

/** Install status changes of an app. */
public interface InstallStatusListener {
    void onStatusChanged(int appId, AppManager.AppStatus status);
}
