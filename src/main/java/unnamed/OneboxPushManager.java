/*
 * Process-wide fan-out for onebox push batches: listeners register and unregister on the lazily
 * created singleton. dispatch posts one UI-thread task that hands the same batch to every non-null
 * listener.
 */
package unnamed;

import com.alibaba.android.dingtalkim.models.idl.OneboxPushModel;
import com.alibaba.wukong.CallbackUtils;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class OneboxPushManager {
    public static OneboxPushManager instance;

    public static synchronized OneboxPushManager getInstance() {
        if (instance == null) {
            instance = new OneboxPushManager();
        }
        return instance;
    }

    private List<OneboxPushListener> listeners;

    private OneboxPushManager() {
        // A copy-on-write list lets listeners be added or removed while the UI-thread loop
        // iterates over a snapshot.
        listeners = new CopyOnWriteArrayList<>();
    }

    public void addListener(OneboxPushListener listener) {
        if (listeners != null) {
            // There is no duplicate check: a listener added twice is called twice per batch.
            listeners.add(listener);
        }
    }

    public void removeListener(OneboxPushListener listener) {
        if (listeners != null) {
            listeners.remove(listener);
        }
    }

    public void dispatch(final List<OneboxPushModel> oneboxPushModels) {
        // A batch that arrives while no listener is registered is dropped, not queued.
        if (listeners == null || listeners.isEmpty()) {
            return;
        }

        if (oneboxPushModels == null || oneboxPushModels.isEmpty()) {
            return;
        }

        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                for (OneboxPushListener changeListener : listeners) {
                    if (changeListener != null) {
                        changeListener.onPush(oneboxPushModels);
                    }
                }
            }
        };
        CallbackUtils.runOnUiThread(runnable);
    }
}
