package unnamed;

import android.content.res.Resources;

/** The screen's resolution, read from the system display metrics. */
public final class DisplaySettings {

    private static final DisplaySettings INSTANCE = new DisplaySettings();

    private DisplaySettings() {
    }

    public static DisplaySettings getInstance() {
        return INSTANCE;
    }

    /** Dots per inch of the screen (160 on a medium-density screen). */
    public int getDpi() {
        return Resources.getSystem().getDisplayMetrics().densityDpi;
    }
}
