/*
 * Lazily created singleton that answers skin color lookups through ColorConfig. It keeps
 * registered Refreshable views in a ViewRegistry that SkinRefreshTask reads, and reports night
 * mode from a flag object.
 */
package unnamed;

import android.text.TextUtils;

import java.util.concurrent.atomic.AtomicBoolean;

public class SkinManager {

    private VolatileFlag themeChecker = new VolatileFlag();
    /**
     * Package-private so that SkinRefreshTask can take snapshots of it.
     */
    ViewRegistry viewRegistry = new ViewRegistry();
    private ColorConfig colorConfig = new ColorConfig();
    private AtomicBoolean ready = new AtomicBoolean(false);

    private SkinManager() {
    }

    public static SkinManager getInstance() {
        return SingletonHolder.instance;
    }

    public void registerView(Refreshable view) {
        if (null != view) {
            viewRegistry.add(view);
        }
    }

    public void unregisterView(Refreshable view) {
        if (null != view) {
            viewRegistry.remove(view);
        }
    }

    public boolean isReady() {
        return ready.get();
    }

    public int getColor(String stylerType, int defaultColor) {
        int color = defaultColor;
        // A null or empty key returns the default without any lookup, which also keeps null away
        // from the ConcurrentHashMap.
        if (!TextUtils.isEmpty(stylerType)) {
            color = colorConfig.getColor(stylerType, defaultColor);
        }
        return color;
    }

    public int getToolbarColor(int defaultColor) {
        // These keys use the same group@id form that SkinAttr builds.
        return getColor("toolbar@fg_color", defaultColor);
    }

    public int getSwitchColor(int defaultColor){
        return getColor("switch@check_color",defaultColor);
    }

    public boolean isNightMode(){
        return themeChecker.isEnabled();
    }

    static class SingletonHolder {
        /**
         * Built on the first getInstance call, when the JVM initializes this holder class.
         */
        static final SkinManager instance = new SkinManager();

        private SingletonHolder() {
        }
    }
}
