package emo.common.frame;

/**
 * Sizes of the bars framing a document view. barHeight: the height of the bar under the sheet area (sheet tabs and
 * the horizontal scroll bar), which SheetView keeps free when either is shown; 0 until the frame that lays the bar out sets it.
 */
public final class BarMetrics {
    public static int barHeight;

    private BarMetrics() {
    }
}
