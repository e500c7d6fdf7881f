/*
 * Boolean flag that starts false; its volatile reads see the latest write from another thread.
 */
package unnamed;

/**
 * 线程可见的标识类
 *
 */
public class VolatileFlag {

    private volatile boolean enabled = false;

    public boolean isEnabled() {
        return enabled;
    }
}
