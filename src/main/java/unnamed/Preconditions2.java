/*
 * Runtime guards: a null check that returns its argument, and a main-thread check that throws only
 * in debug running mode and passes silently in any other mode.
 */
package unnamed;

import com.alibaba.doraemon.Doraemon;

public final class Preconditions2 {
    public static <T> T checkNotNull(T reference) {
        if (reference == null) {
            throw new NullPointerException();
        }

        return reference;
    }

    public static void checkMainThread() {
        if(!ColorUtils4.isMainThread() && Doraemon.MODE_DEBUG == Doraemon.getRunningMode()){
            throw new IllegalStateException("Should be called in Main Thread!!!");
        }
    }
}
