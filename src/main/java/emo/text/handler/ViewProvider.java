/*
 * Hands out a paint state for a WpEditView and a touch handler, takes a location, and can reset,
 * invalidate and repaint.
 */
package emo.text.handler;

import com.android.java.awt.Point;

import emo.hit.EditorView;
import emo.text.style2.TextAttributes;
import emo.wp.action.TouchHandler;

public interface ViewProvider {
    EditorView getPaintState(WpEditView wpView);

    void reset();

    void setLocation(Point location);

    void invalidate();

    int getIndex();

    TouchHandler getTouchHandler();

    void repaint();

    TextAttributes getDocument();
}
