package unnamed;

import android.os.Handler;
import android.os.Looper;

/**
 * The main-thread handler under its other names; getInstance comes from MainHandler.
 */
public class MainHandler2 extends MainHandler {

    private MainHandler2(Looper looper) {
        super(looper);
    }

    public static Handler getHandler() {
        return getInstance();
    }

    public static Handler getMainHandler() {
        return getInstance();
    }
}
