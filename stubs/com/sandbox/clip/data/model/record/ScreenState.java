/*
 * Stand-in for the sandbox engine's record of the clip being copied (outside code): the last
 * constructed record gets the text set between prepare and finish, and the copy time.
 */
package com.sandbox.clip.data.model.record;

public class ScreenState extends ClipDataRecord {
    private static ScreenState current;
    private static String pending;
    private static long started;

    public ScreenState() {
        current = this;
    }

    /** Clears the text of the previous copy. */
    public static void prepare() {
        pending = null;
        started = 0;
    }

    public static void setText(CharSequence text) {
        pending = text == null ? null : text.toString();
    }

    public static void start() {
        started = System.currentTimeMillis();
    }

    /** Hands the text and time of this copy to the record being built. */
    public static void finish() {
        if (current != null) {
            current.text = pending;
            current.time = started;
        }
    }

    /** The text of the last copy ("" when none). */
    public static String getText() {
        return pending == null ? "" : pending;
    }
}
