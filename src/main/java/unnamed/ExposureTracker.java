package unnamed;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.lifecycle.ActivityLifecycleCallbacksCompatAdapter;
import com.alibaba.doraemon.lifecycle.LifecycleMonitor;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 通过代码进行曝光计算的辅助逻辑, 延迟500ms采集, 如果500ms 以内过程丢失, 则不上报
 */
public class ExposureTracker {

    private static final int MSG_WHAT_EXPOSURE = 0;
    private static final int MSG_DELAY_MILLIS = 500;

    private static volatile ExposureTracker instance;

    private Map<PendingKey, ExposureHandler> pendingListeners;

    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_WHAT_EXPOSURE:
                    if (msg.obj instanceof PendingKey) {
                        PendingKey key = (PendingKey) msg.obj;
                        reportExposure(key);
                    }
                    break;
            }
        }
    };

    private ExposureTracker() {
        pendingListeners = new ConcurrentHashMap<>(64);
        LifecycleMonitor lifecycleMonitor = (LifecycleMonitor) Doraemon.getArtifact("LIFECYCLE");
        lifecycleMonitor.registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacksCompatAdapter() {
            @Override
            public void onActivityStopped(Activity activity) {
                pendingListeners.clear();
                handler.removeCallbacksAndMessages(null);
            }
        });
    }

    public static ExposureTracker getInstance() {
        if (instance == null) {
            synchronized (ExposureTracker.class) {
                if (instance == null) {
                    instance = new ExposureTracker();
                }
            }
        }
        return instance;
    }

    /**
     * 提交一个曝光逻辑捕获
     * @param listener 曝光捕获接口
     */
    public void track(ExposureHandler listener) {
        if (listener != null) {
            PendingKey key = new PendingKey(listener.getKey());
            pendingListeners.put(key, listener);
            Message msg = Message.obtain();
            msg.what = MSG_WHAT_EXPOSURE;
            msg.obj = key;
            handler.sendMessageDelayed(msg, MSG_DELAY_MILLIS);
        }
    }

    private void reportExposure(PendingKey key) {
        if (key != null) {
            ExposureHandler listener = pendingListeners.remove(key);
            if (listener != null && TextUtils.equals(key.id, listener.getKey())) {
                long exposureTime = ToastUtils5.currentTimeMillis() - key.timestamp;
                ExposureInfo info = new ExposureInfo(exposureTime);
                ExposureTarget target = listener.onExposure(info);
                if (target != null && !TextUtils.isEmpty(target.page) && !TextUtils.isEmpty(target.key)) {
                    ArtifactLocator.getStatistics().exposureManual(target.page, target.key, target.args);
                }
            }
        }
    }

    static final class PendingKey {
        final String id;
        final long timestamp;
        private PendingKey(String id) {
            this.id = id;
            this.timestamp = ToastUtils5.currentTimeMillis();
        }

        @Override
        public int hashCode() {
            int hashCode = hashLong(timestamp);
            return hashCode + (id == null ? 0 : id.hashCode());
        }

        @Override
        public boolean equals(Object o) {
            boolean equals = true;
            if (o != this) {
                if (o instanceof PendingKey) {
                    PendingKey key = (PendingKey) o;
                    if (!TextUtils.equals(id, key.id) || timestamp != key.timestamp) {
                        equals = false;
                    }
                } else {
                    equals = false;
                }
            }
            return equals;
        }

        private int hashLong(long value) {
            return (int) (value >>> 32 ^ value);
        }
    }

}
