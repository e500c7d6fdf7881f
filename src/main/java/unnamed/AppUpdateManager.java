/*
 * Runs an update check on a background task and turns its messages into one UpdateCallback call on
 * the main thread. getInstance stores the context statically and creates a single instance whose
 * Handler is bound to that context's main looper. checkUpdate cancels any running task, records
 * the listener and starts a new AppVersionCheckTask that reports back through the handler.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.obvivex.emmsdk.component.net.response.info.ClientUpdateInfo;

public class AppUpdateManager implements UpdateChecker {

    private static Context appContext;
    private static AppUpdateManager instance = null;
    private UpdateCallback listener;
    private AppVersionCheckTask updateTask;
    /**
     * Built when the instance is constructed, so appContext must already be set; getInstance
     * assigns it before creating the instance.
     */
    private Handler handler = new Handler(appContext.getMainLooper()) {
        @Override
        public final void handleMessage(Message msg) {
            if (appContext != null && listener != null) {
                switch (msg.what) {
                    case 100: // 升级任务取消
                        listener.onCancelled();
                        break;
                    case 101: // 无升级
                        listener.onResult(null);
                        break;
                    case 102: // 有升级
                        ClientUpdateInfo info = (ClientUpdateInfo) msg.obj;
                        UpdateInfo update = new UpdateInfo();
                        update.checkCycle = info.checkCycle;
                        update.description = info.desc;
                        update.forceUpdate = info.forceUpdate;
                        update.latestBuild = info.lastedBuild;
                        update.latestVersion = info.lastedVersion;
                        update.downloadUrl = info.url;
                        update.fileHash = info.fileHash;
                        listener.onResult(update);
                        break;
                    case 103:
                        listener.onCancelled();
                        break;
                }
                // The listener is cleared after any message, including an unrecognised what code,
                // so each check reaches its listener at most once and later messages are ignored.
                listener = null;
            }
        }
    };

    public static AppUpdateManager getInstance(Context appContext) {
        AppUpdateManager.appContext = appContext;
        if (instance == null) {
            synchronized (AppUpdateManager.class) {
                if (instance == null) {
                    instance = new AppUpdateManager();
                }
            }
        }
        return instance;
    }

    public void checkUpdate(UpdateCallback listener) {
        this.listener = listener;
        if (updateTask != null) {
            updateTask.cancel();
        }
        if (appContext != null && handler != null) {
            updateTask = new AppVersionCheckTask(appContext, handler);
            updateTask.start();
        }
    }
}
