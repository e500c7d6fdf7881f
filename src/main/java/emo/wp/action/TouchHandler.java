/*
 * Keeps the touch and selection state of one WpEditView. It turns points into document ranges
 * through the editor's UI, records whether the last test was a hit, and holds the selection
 * anchor, a state code, a level and a magnifier flag that clears itself after a second. Each hit
 * test sets hits[0] to true, passes the array to the range computation and then keeps hits[0].
 * After release, editor and hits are null, so methods that use them must not be called.
 */
package emo.wp.action;

import com.android.java.awt.Point;
import com.android.java.awt.Rectangle;

import emo.text.handler.WpEditView;
import emo.text.style2.DocumentModel;
import emo.wp.model.MUtilities;

public class TouchHandler {

    /**
     * Posted on the editor one second after the magnifier is shown. The null check covers release
     * clearing the editor before the task runs.
     */
    private Runnable hideMagnifier = new Runnable() {
        @Override
        public void run() {
            magnifierVisible = false;
            if (editor != null) {
                editor.postInvalidate();
            }
        }
    };

    /**
     * hits[0] is the primary hit flag and hits[1] the secondary one; the array is handed to the
     * range computations. hits[1] is never reset here, so it keeps whatever the last computation
     * left.
     */
    private boolean[] hits = new boolean[2];
    private WpEditView editor;
    /**
     * -1 means no anchor has been set through setSelectionAnchor.
     */
    private long anchorOffset = -1L;
    private long lastHit;
    private long hitResult;
    private int state;
    private int level;
    private boolean selecting;
    Rectangle bounds;
    private boolean magnifierVisible;
    private boolean handled;
    private boolean pending;

    public TouchHandler(WpEditView edit) {
        this.editor = edit;
    }

    public int getState() {
        return this.state;
    }

    /**
     * hit test
     */
    public long hitTest(Point p, boolean handlePara) {
        hits[0] = true;
        // A non-negative offset from EditOps anchors the range computation at that position; a
        // negative one falls back to computing from the coordinates alone.
        long offset = EditOps.getOffsetAtPoint(editor, p);
        long result;
        if(offset < 0){
            result = editor.getUI().computeRange((float) p.getX(), (float) p.getY(), hits, handlePara);
        }else {
            result = editor.getUI().computeRangeAt(offset, (float) p.getX(), (float) p.getY(), hits, handlePara);
        }

        setHit(hits[0]);

        return result;
    }

    public long hitTestCursor(boolean handlePara) {
        hits[0] = true;
        Point p = editor.getMouseManager().getController().getMousePoint();
        hitResult = editor.getUI().computeRange((float) p.getX(), (float) p.getY(), hits, handlePara);

        setHit(hits[0]);

        return hitResult;
    }

    /**
     * 设置状态
     */
    public void setState(int s) {
        this.state = s;
    }

    /**
     * 设置选择锚点
     */
    public void setSelectionAnchor(long offset) {
        this.anchorOffset = offset;
    }

    public long hitTestCaret(boolean handlePara) {
        hits[0] = true;
        Point p = editor.getMouseManager().getController().getMousePoint();

        if (EditOps.isTextArea(editor.getComponentType())) {
            DocumentModel doc = editor.getDocument();
            long editOffset = EditHelper.getEditOffset(doc, editor.getCaret().getOffset());
            // edit area inside a text box
            if (MUtilities.getEditArea(editOffset) == 5764607523034234880L) {
                ShapeTextObject shapeTextObject = editor.getTextObject();
                if (shapeTextObject != null) {
                    final long textOffset = shapeTextObject.getEditState() != null ? shapeTextObject.getEditState().getLeafOffset(doc) : editOffset;
                    hitResult = editor.getUI().computeRangeAt(textOffset, (float) p.getX(), (float) p.getY(), hits, handlePara);
                }
            } else {
                hitResult = editor.getUI().computeRangeAt(editOffset, (float) p.getX(), (float) p.getY(), hits, handlePara);
            }
        } else {
            hitResult = editor.getUI().computeRange((float) p.getX(), (float) p.getY(), hits, handlePara);
        }

        setHit(hits[0]);
        return hitResult;
    }

    public void setLevel(int l) {
        this.level = l;
    }

    /**
     * 设置最后点击
     */
    public void setLastHit(Point lastPoint, boolean handlePara) {
        this.lastHit = hitTest(lastPoint, handlePara);
    }

    /**
     * 命中
     * @return boolean
     */
    public boolean isHit() {
        return hits[0];
    }

    /**
     * 副命中
     * @return boolean
     */
    public boolean isHitSecondary() {
        return hits[1];
    }

    public long hitTestAt(Point p, boolean handlePara) {
        return hitTest(p, handlePara);
    }

    public void setHit(boolean isHit) {
        hits[0] = isHit;
    }

    public long getLastHit() {
        return this.lastHit;
    }

    public void setSelecting(boolean selecting) {
        this.selecting = selecting;
    }

    public boolean isEditable() {
        int state = getState();
        // states 11, 2 and 4 do not allow editing
        return editor.isEditable() && state != 11
                && state != 2
                && state != 4;
    }

    public long hitTestLastPoint(boolean handlePara) {
        // Tests the point where the current gesture started, not the current mouse point used by
        // hitTestCursor and hitTestCaret.
        Point down = editor.getMouseManager().getController().getStartPoint();
        return hitTest(down, handlePara);
    }

    public long getAnchorOffset() {
        return anchorOffset;
    }

    public void setPending(boolean pending) {
        this.pending = pending;
    }

    public void setMagnifierVisible(boolean magnifierVisible) {
        this.magnifierVisible = magnifierVisible;

        // Removing any pending hide restarts the one-second timer on each call, so showing at 0 ms
        // and again at 600 ms clears the flag at 1600 ms. Passing false cancels the pending hide.
        editor.removeCallbacks(hideMagnifier);
        if (magnifierVisible) {
            editor.postDelayed(hideMagnifier, 1000);
        }
    }

    public boolean isHandled() {
        return this.handled;
    }

    public boolean isMagnifierVisible() {
        return magnifierVisible;
    }

    public void release() {
        editor = null;
        hits = null;
        bounds = null;
    }
}
