/*
 * Merges the offset and length of each insert, remove and change event into one pending range, and
 * hands the editor one model event of type 8 covering that range. This happens only when the event
 * lies in the same edit area as the editor's document and the editor's view is not pausing events;
 * the range is then cleared. Events that are skipped still widen the range, so the next event that
 * fires also covers them. Structure updates go straight to the editor under the same area check,
 * and a full update sends a change over the whole document without touching the pending range.
 */
package emo.wp.action;

import android.view.View;

import emo.text.handler.DocumentListener;
import emo.text.handler.WpEditView;
import emo.text.style2.ElementInfo;
import emo.wp.layout.FlowLayoutBlock;
import emo.wp.model.WPDocument;

import java.util.Objects;

public class RangeEventDispatcher implements DocumentListener {
    /**
     * Both range fields hold -1 while nothing is pending; reset puts them back to -1.
     */
    private long rangeStart = -1L;
    private long rangeLength = -1L;
    private FlowLayoutBlock editor = null;

    public RangeEventDispatcher(FlowLayoutBlock editor, ShapeTextObject shapeTextObject) {
        this.editor = editor;
    }

    /**
     * Widens the pending range to the union of itself and [offset, offset+length). Starting empty,
     * offset 10 and length 5 give rs = min(-1, 10) = -1 and re = max(-2, 15) = 15, so start
     * becomes 10 and length 5. A later offset 3 with length 2 gives start 3 and re 15, so length
     * becomes 12.
     */
    private void extendRange(long offset, long length) {
        long rs = Math.min(this.rangeStart, offset);
        long re = Math.max(this.rangeStart + this.rangeLength, offset + length);
        // With no pending range, rs is the -1 marker, so the event's own offset becomes the start.
        if (rs == -1L) {
            this.rangeStart = offset;
        } else {
            this.rangeStart = rs;
        }

        this.rangeLength = re - this.rangeStart;
    }

    private void fireRange(ElementInfo event) {
        // The range is widened before the checks, so it grows even when nothing is fired.
        this.extendRange(event.getOffset(), event.getLength());
        if (this.editor != null) {
        }

        if (this.isRelevant(event)) {
            View v = this.editor.getView();
            if (!(v instanceof WpEditView) || !((WpEditView)v).isPauseEvent()) {
                WPDocument document = (WPDocument)this.editor.getDocument();
                emo.wp.model.WPDocument.DefaultModelEvent modelEvent = Objects.requireNonNull(document).new DefaultModelEvent(document, this.rangeStart, this.rangeLength, 8, 0);
                this.editor.applyEvent(modelEvent);
                // The range is cleared only after a fired event, never on the skip paths above.
                this.reset();
            }
        }
    }

    // An event is relevant when it lies in the same edit area as the editor's document.
    private boolean isRelevant(ElementInfo event) {
        // Returns false when the editor or its document is null, which also keeps fireRange from
        // reaching requireNonNull with a null document.
        return this.editor != null && this.editor.getDocument() != null ? EditOps.getArea(this.editor.belongsTo(this.editor.getDocument())) == EditOps.getArea(event.getOffset()) : false;
    }

    @Override
    public void fireFullUpdate() {
        if (this.editor != null) {
            WPDocument document = (WPDocument)this.editor.getDocument();
            long length = document.getLength(0L);
            emo.wp.model.WPDocument.DefaultModelEvent modelEvent = Objects.requireNonNull(document).new DefaultModelEvent(document, 0L, length, 8, 0);
            this.editor.applyEvent(modelEvent);
        }

    }

    public void setEditor(FlowLayoutBlock editor) {
        this.editor = editor;
    }

    @Override
    public void setEnabled(boolean b) {
    }

    @Override
    public void reset() {
        this.rangeStart = -1L;
        this.rangeLength = -1L;
    }

    @Override
    public void dispose() {
    }

    @Override
    public void changedUpdate(ElementInfo event) {
        this.fireRange(event);
    }

    @Override
    public void insertUpdate(ElementInfo event) {
        this.fireRange(event);
    }

    @Override
    public void removeUpdate(ElementInfo event) {
        this.fireRange(event);
    }

    @Override
    public void updateStructure(ElementInfo event) {
        if (this.editor != null && this.isRelevant(event)) {
            this.editor.updateStructure(event);
        }

    }
}
