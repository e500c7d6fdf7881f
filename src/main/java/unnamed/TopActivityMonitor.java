package unnamed;

import android.app.admin.DevicePolicyManager;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

/**
 * While the device password does not meet the policy, brings the system's set-password screen to the top every
 * minute until the password is sufficient or the monitor is stopped.
 */
public final class TopActivityMonitor {
    private static final long INTERVAL = 60 * 1000L;
    private static final TopActivityMonitor INSTANCE = new TopActivityMonitor();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Context context;
    private final Runnable check = new Runnable() {
        @Override
        public void run() {
            if (context == null) {
                return;
            }
            DevicePolicyManager dpm = (DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE);
            if (dpm != null && !dpm.isActivePasswordSufficient()) {
                Intent intent = new Intent(DevicePolicyManager.ACTION_SET_NEW_PASSWORD);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                handler.postDelayed(this, INTERVAL);
            }
        }
    };

    private TopActivityMonitor() {
    }

    public static TopActivityMonitor getInstance() {
        return INSTANCE;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void startMonitor() {
        handler.removeCallbacks(check);
        handler.post(check);
    }

    public void stopMonitor() {
        handler.removeCallbacks(check);
    }
}
