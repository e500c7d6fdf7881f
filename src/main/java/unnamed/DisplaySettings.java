package unnamed;

import android.content.res.Resources;

/** The screen's resolution: the system display metrics' density, and the office layout's resolution. */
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

    /**
     * The screen resolution the office's page layout reckons with (UnitUtil): 96 dots per inch, a
     * desktop screen's; its zoom scales the page from there.
     */
    public int getScreenResolution() {
        return 96;
    }
}
