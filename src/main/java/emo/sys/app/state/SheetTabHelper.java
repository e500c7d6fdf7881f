package emo.sys.app.state;

/**
 * The application's current tab index, which the sheet controller reads on undo: with no current
 * index (-1) the shape mediator stops its editing first.
 */
public final class SheetTabHelper {

    /** The current tab index; -1 = none (nothing in the code sets one). */
    public static int currentIndex = -1;

    private SheetTabHelper() {
    }
}
