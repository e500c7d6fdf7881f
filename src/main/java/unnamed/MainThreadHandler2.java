/*
 * Provides one process-wide Handler on the main looper; the nested holder class is initialized on
 * the first getInstance call, once, by JVM class loading.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

public class MainThreadHandler2 extends Handler {

    private MainThreadHandler2(Looper looper) {
        super(looper);
    }

    public static MainThreadHandler2 getInstance() {
        return InstanceHolder.INSTANCE;
    }

    static class InstanceHolder {

        static MainThreadHandler2 INSTANCE = new MainThreadHandler2(Looper.getMainLooper());

        private InstanceHolder() {
        }
    }

}
