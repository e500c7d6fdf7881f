package emo.system.app.state;

/**
 * The application's sheet tab state as one shared object: whether it is active (the chart data
 * undo keeps a selected item of -1 only while it is).
 */
public final class SheetTabHelper {

    /** The one instance. */
    public static final SheetTabHelper instance = new SheetTabHelper();

    /** Whether the tab state is active (nothing in the code sets it). */
    private boolean active;

    private SheetTabHelper() {
    }

    /** Whether the tab state is active. */
    public boolean isActive() {
        return active;
    }
}
