/*
 * Singleton Handler bound to the main Looper. The holder class defers creating the instance until
 * the first getInstance call. JVM class initialization ensures that creation happens only once.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

/**
 * 主线程Handler
 *
 */
public class MainHandler extends Handler {

    protected MainHandler(Looper looper) {
        super(looper);
    }

    public static MainHandler getInstance() {
        return InstanceHolder.INSTANCE;
    }


    static class InstanceHolder {
        static MainHandler INSTANCE = new MainHandler(Looper.getMainLooper());

        private InstanceHolder() {
        }
    }
}
