/*
 * Link movement method that also reacts to spans implementing OnSpanClickListener. On press it
 * highlights the touched span by selecting its text range. On release it fires the span's click,
 * unless the press lasted at least the long-press timeout. Touches that hit no span clear the
 * selection and go to the default handling. One shared instance comes from getInstance, so every
 * widget using it shares the press-time field.
 */
package unnamed;

import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.TextView;

public class SpanLinkMovementMethod extends LinkMovementMethod {

    private static volatile SpanLinkMovementMethod instance;

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        int action = event.getAction();

        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
            int x = (int) event.getX();
            int y = (int) event.getY();

            // Converts the touch point into layout coordinates by removing padding and adding
            // scroll. For example, x=40 with 16 left padding and no scroll becomes layout x=24.
            x -= widget.getTotalPaddingLeft();
            y -= widget.getTotalPaddingTop();

            x += widget.getScrollX();
            y += widget.getScrollY();

            Layout layout = widget.getLayout();
            int line = layout.getLineForVertical(y);
            int off = layout.getOffsetForHorizontal(line, x);

            // Where both kinds of span cover the offset, the ClickableSpan takes priority.
            ClickableSpan[] linkSpans = buffer.getSpans(off, off, ClickableSpan.class);
            OnSpanClickListener[] touchSpans = buffer.getSpans(off, off, OnSpanClickListener.class);

            if (linkSpans.length != 0 || touchSpans.length != 0) {

                // Only trigger the click on release if the press was shorter than a long press

                if (action == MotionEvent.ACTION_UP) {
                    long clickedTime = System.currentTimeMillis();
                    // With a 500 ms timeout, a release 300 ms after the press fires the click,
                    // while a release after 600 ms only clears the highlight.
                    if (clickedTime - mLongPressTriggeredTime < ViewConfiguration.getLongPressTimeout()) {
                        if (linkSpans.length > 0) {
                            linkSpans[0].onClick(widget);
                        } else {
                            touchSpans[0].onClick(widget);
                        }
                    } else {
                        //Already has triggered long press event, remove span after click up
                        Selection.removeSelection(buffer);
                    }
                } else if (action == MotionEvent.ACTION_DOWN) {
                    mLongPressTriggeredTime = System.currentTimeMillis();
                    int start, end;
                    if (linkSpans.length > 0) {
                        start = buffer.getSpanStart(linkSpans[0]);
                        end = buffer.getSpanEnd(linkSpans[0]);
                    } else {
                        start = buffer.getSpanStart(touchSpans[0]);
                        end = buffer.getSpanEnd(touchSpans[0]);
                    }

                    Selection.setSelection(buffer, start, end);
                }
                // Span touches are consumed here without calling super.
                return true;
            } else {
                Selection.removeSelection(buffer);
            }
        }

        // Move and cancel events and touches that miss every span reach LinkMovementMethod, and
        // false is returned whatever super returns.
        super.onTouchEvent(widget, buffer, event);

        return false;
    }

    /**
     * Double-checked locking, with the field declared volatile, so other threads see a fully built
     * instance.
     */
    public static SpanLinkMovementMethod getInstance() {
        if (instance == null) {
            synchronized (SpanLinkMovementMethod.class) {
                if (instance == null) {
                    instance = new SpanLinkMovementMethod();
                }
            }
        }
        return instance;
    }

    /**
     * Wall-clock time of the last ACTION_DOWN on a span, and 0 before any press.
     */
    private long mLongPressTriggeredTime;

}
