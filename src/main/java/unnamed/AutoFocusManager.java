package unnamed;

import android.content.Context;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;

/**
 * Focuses the camera again and again while the preview runs: after focusDelay, then every
 * autoFocusInterval, telling the listener how each focus went.
 */
public class AutoFocusManager implements Camera.AutoFocusCallback {

    public interface FocusListener {
        void onFocus(boolean success);
    }

    private final Camera camera;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private long autoFocusInterval = 2000L;
    private long focusDelay;
    private FocusListener focusListener;
    private boolean stopped;
    private boolean started;

    private final Runnable focusTask = new Runnable() {
        @Override
        public void run() {
            if (stopped) {
                return;
            }
            try {
                camera.autoFocus(AutoFocusManager.this);
            } catch (RuntimeException e) {
                schedule(autoFocusInterval);
            }
        }
    };

    public AutoFocusManager(Context context, Camera camera) {
        this.camera = camera;
    }

    public void setAutoFocusInterval(long interval) {
        autoFocusInterval = interval;
    }

    /** Also starts the focusing, focusDelay after the manager was set up. */
    public void setFocusDelay(long delay) {
        focusDelay = delay;
        if (!started) {
            started = true;
            schedule(focusDelay);
        }
    }

    public void setFocusListener(FocusListener listener) {
        focusListener = listener;
    }

    @Override
    public void onAutoFocus(boolean success, Camera camera) {
        if (stopped) {
            return;
        }
        if (focusListener != null) {
            focusListener.onFocus(success);
        }
        schedule(autoFocusInterval);
    }

    private void schedule(long delay) {
        handler.removeCallbacks(focusTask);
        handler.postDelayed(focusTask, delay);
    }

    public void stop() {
        stopped = true;
        handler.removeCallbacks(focusTask);
        try {
            camera.cancelAutoFocus();
        } catch (RuntimeException e) {
            // the camera may already be released
        }
    }
}
