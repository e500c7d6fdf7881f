/*
 * Base pointer handling for a text editing view. A press clears stale state, a drag extends the
 * selection between an anchor and the current hit, and a release turns the final hit into a caret
 * position or a selection. The touch handler reached through state.getState() supplies hit tests,
 * the hit bias and an integer gesture state that the branches test against 2, 4, 5, 6, 37 and 50.
 * Subclasses override the entry points and can call back into these versions; shouldIgnoreMouse is
 * their hook for presses.
 */
package emo.wp.input.mouse;

import android.view.MotionEvent;
import android.view.View;

import com.android.java.awt.Point;
import com.android.java.awt.Rectangle;

import app.text.layout.HitTester;
import emo.table.layout.CellMerge;
import emo.editor.selection.FormatToggler;
import emo.text.handler.EditorState;
import emo.text.handler.WpEditView;
import emo.wp.action.EditHelper;
import emo.wp.action.EditOps;
import emo.wp.action.ProtectUtil;
import emo.wp.action.TouchHandler;
import emo.wp.layout.TextLayout;
import emo.wp.model.MUtilities;

public abstract class MouseHandler
{
    private boolean handled;
    private boolean dragging;
    /**
     * Reused two-element buffer holding the drag's anchor and hit, created on the first drag that
     * needs it.
     */
    private long[] selRange;
    protected WpEditView view;
    /**
     * The controller taken from the view's mouse manager, not a private copy; release releases it
     * and drops the reference.
     */
    protected MouseState state;

    public MouseHandler(final WpEditView view) {
        this.view = view;
        this.state = view.getMouseManager().getController();
    }

    /**
     * True when the touch handler is not editable; the event itself is not consulted.
     */
    private boolean isNotDragging(final MotionEvent motionEvent) {
        return !this.state.getState().isEditable();
    }

    public void onMouseDown(final View view, final MotionEvent event) {
        final TouchHandler touchState = this.state.getState();
        final EditorState caret = this.view.getCaret();
        touchState.setSelectionAnchor(-1L);
        // With a selection, the caret's point is put at the top-left of the caret's rectangle
        // (modelToView of its offset with its bias: WPCaret.isEmpty answers the backward bias).
        if (this.view.getSelectionArray() != null) {
            final Rectangle dirtyRegion = this.view.modelToView(caret.getOffset(), caret.isEmpty());
            if (dirtyRegion != null) {
                caret.getPoint().setLocation(dirtyRegion.x, dirtyRegion.y);
            }
        }
        // Any press ends format painter mode.
        if (this.view.getMediator().getFormatPainterMode() > 0) {
            this.view.getMediator().setFormatPainterMode(0);
        }
        // Pending input attributes are reset only when a text selection exists and the press's
        // cursor hit lies outside it.
        if (!this.shouldIgnoreMouse(event) && !EditOps.isOffsetSelected(this.view, touchState.hitTestCursor(false)) && this.view.hasTextSelection()) {
            this.view.getInputAttrManager().reset();
        }
    }

    /**
     * Skipped while dragging. The hit test starts from the touch handler's last hit. It uses the
     * hit tester's offset instead when CellMerge.containsTable is true for that hit, and the
     * caret's long when no hit is recorded (-1).
     */
    protected void handleMouseDown(final WpEditView view, final MotionEvent event) {
        final EditorState caret = view.getCaret();
        if (!this.isDragging()) {
            view.getSelectionStart();
            view.getSelectionEnd();
            final Point mousePoint = view.getMousePoint();
            caret.setDirty(false);
            caret.setMarked(false);
            long anchor = this.state.getState().getLastHit();
            if (CellMerge.containsTable(view.getDocument(), anchor)) {
                anchor = HitTester.getHitOffset();
            }
            if (anchor == -1L) {
                anchor = caret.getLong();
            }
            // The shared flag array carries the caret's bias into computeRangeAt, which may
            // rewrite it. Later steps read it back as the hit's bias.
            final boolean[] flagArray = FormatToggler.getFlagArray();
            flagArray[0] = caret.isEmpty();
            final long hitTest = view.getUI().computeRangeAt(anchor, mousePoint.x, mousePoint.y, flagArray, view.hasTextSelection());
            boolean toggled;
            // Row toggling is tried only at a row start and outside gesture states 5 and 6. With a
            // backward bias, the offset before the hit is the one tested.
            if (FormatToggler.isStartOfRow(view, anchor, flagArray[0] ? (hitTest - 1L) : hitTest) && this.state.getState().getState() != 5 && this.state.getState().getState() != 6) {
                // The protection adjustment may move the anchor and the hit. The first toggle of a
                // gesture marks the controller extended and records the caret's long as the FT
                // state anchor.
                final long[] adjustProtectRange = ProtectUtil.adjustProtectRange(view, new long[] { anchor, hitTest, hitTest });
                if (!this.state.isExtended()) {
                    final long start = caret.getLong();
                    this.state.setExtended(true);
                    view.getFTState().setExtending(true);
                    view.getFTState().setAnchor(start);
                }
                toggled = FormatToggler.canToggleRange(adjustProtectRange[0], adjustProtectRange[1], flagArray[0], view);
            }
            else {
                toggled = false;
            }
            if (!toggled) {
                final long hitTestCaret = this.state.getState().hitTestCaret(true);
                // With an extended gesture and formatting in the range from position2 to the hit,
                // the anchor is reset to position2. Focus is switched on only around setAnchor.
                if (this.state.isExtended() && FormatToggler.rangeHasFormat(caret.getPosition2(), false, hitTestCaret, this.state.getState().isHit(), view)) {
                    caret.setFocused(true);
                    caret.setAnchor(caret.getPosition2());
                    caret.setFocused(false);
                }
                // The selection is updated only when the hit differs from the caret: it is
                // extended from the mark to the hit with the hit's bias, as the drag does.
                if (hitTestCaret != caret.getLong()) {
                    caret.setEndFlag(hitTestCaret, this.state.getState().isHit());
                }
            }
            // A comment being edited stops being edited after every press in the text (-1: the
            // caret stays where the press put it).
            emo.wp.funcs.WPEditUtil.moveCaretToEditBound(view, -1);
            // Dirty and marked stay cleared for the whole update and are set again only here.
            caret.setDirty(true);
            caret.setMarked(true);
        }
    }

    /**
     * Returns false only when the touch handler is not editable, and that is the only case in
     * which onMouseDrag extends the selection. An editable handler with a selection and no picture
     * clip marks the view as dragging instead.
     */
    protected boolean startDragging() {
        boolean editable = true;
        if (this.state.getState().isEditable()) {
            if (this.view.getSelectionArray() != null && !this.view.getMediator().getView().isPictureClip()) {
                this.view.setDraging(true);
            }
        }
        else {
            editable = false;
        }
        return editable;
    }

    /**
     * Hook for subclasses. When it returns true, a press never resets the input attributes.
     */
    protected boolean shouldIgnoreMouse(final MotionEvent motionEvent) {
        return false;
    }

    /**
     * Copies the caret's offset and long into the word info and records the mouse point as the
     * gesture start. The touch handler's last hit is updated unless button 1 was down and the
     * pointer moved.
     */
    protected void updateSelection(final MotionEvent motionEvent) {
        this.view.getWordInfo().setStart(this.view.getCaret().getOffset());
        this.view.getWordInfo().setEnd(this.view.getCaret().getLong());
        this.state.setStartPoint(this.view.getMousePoint());
        if (this.state.getButton() != 1 || !this.state.hasMoved()) {
            this.view.getViewState().getTouchHandler().setLastHit(this.view.getMousePoint(), false);
        }
    }

    public void onMouseUp(final View view, final MotionEvent event) {
        this.updateSelection(event);
        this.view.setDraging(false);
        final TouchHandler touchState = this.state.getState();
        if (touchState != null) {
            final EditorState caret = this.view.getCaret();
            caret.setFloatPair(event.getX(), event.getY());
            final int state = touchState.getState();
            // In gesture states 5, 6 and 37, or with a negative cursor hit, a release changes only
            // the word info, start point, drag flag and float pair set above.
            if (state != 5 && state != 6 && state != 37 && this.state.getState().hitTestCursor(false) >= 0L) {
                if (!this.isHandled() && state != 50) {
                    this.view.getCaret().setByteValue((byte)2);
                    this.view.getHighlighter().flushPaint();
                    this.view.getFTState().setEnabled(false);
                    if (this.isNotDragging(event)) {
                        touchState.setSelecting(false);
                        // In states 2 and 4, the hit is snapped to the start of its node.
                        long offset = this.state.getState().hitTest(this.view.getMousePoint(), false);
                        if (state == 4 || state == 2) {
                            offset = TextLayout.getNodeStart(this.view, offset, this.state.getState().isHit());
                        }
                        final int areaTypeIndex = EditOps.getAreaTypeIndex(offset);
                        final int areaTypeIndex2 = EditOps.getAreaTypeIndex(this.view.getCaret().getOffset());
                        // A release in area 1 or 2 while the caret is in another area uses the
                        // caret hit test instead of the point hit.
                        if ((areaTypeIndex == 1 || areaTypeIndex == 2) && areaTypeIndex2 != 1 && areaTypeIndex2 != 2) {
                            offset = this.state.getState().hitTestCaret(false);
                        }
                        // adjustSelection may widen the collapsed range [offset, offset]. If it
                        // does, the widened range is selected, with bias false at the start and
                        // bias true at the end.
                        final long[] normalizeSelectionRange = FormatToggler.adjustSelection(this.view, new long[] { offset, offset, offset });
                        if (normalizeSelectionRange[0] != normalizeSelectionRange[1]) {
                            this.view.getCaret().setFocused(true);
                            this.view.getCaret().setStartFlag(normalizeSelectionRange[0], false);
                            this.view.getCaret().setFocused(false);
                            this.view.getCaret().setEndFlag(normalizeSelectionRange[1], true);
                            if (this.state.isEnabled()) {
                                this.view.setSelectTextStatus(EditOps.isCaretAtLineStart(this.view));
                            }
                        }
                        else {
                            // Passed as the third setFlags argument; it is false for states 2 and
                            // 4.
                            final boolean b = state != 4 && state != 2;
                            if (EditOps.getAreaTypeIndex(offset) != areaTypeIndex2) {
                                EditOps.moveCaret(this.view, offset, offset, false);
                            }
                            // A release on the unchanged collapsed caret with the same bias keeps
                            // the gesture's start point as the caret point and records whether the
                            // pointer moved.
                            if (caret.getOffset() == caret.getLong() && caret.getOffset() == offset && caret.isEmpty() == this.state.getState().isHit()) {
                                this.view.getCaret().setRepeat(this.view.getMouseManager().getController().hasMoved());
                                this.view.getCaret().getPoint().setLocation(this.view.getMouseManager().getController().getStartPoint());
                                caret.setFlags(offset, this.state.getState().isHit(), false, false, false);
                            }
                            else {
                                caret.setFlags(offset, this.state.getState().isHit(), b, false, false);
                            }
                        }
                    }
                    // Mode 0 is restored after each release that got past the handled and state-50
                    // checks.
                    this.view.getMouseManager().getController().setMode((byte)0);
                }
                this.view.setEditingPoint(this.view.getMousePoint());
            }
        }
    }

    public boolean isHandled() {
        return this.handled;
    }

    /**
     * After this, getState returns null, and every entry point fails on the null view or state, so
     * none may be called again.
     */
    public void release() {
        this.view = null;
        if (this.state != null) {
            this.state.release();
            this.state = null;
        }
    }

    public void onMouseDrag(final MotionEvent motionEvent) {
        if (!this.startDragging()) {
            // Only states 2 and 4 extend the selection here; other states go straight to
            // handleMouseDown.
            final int state = this.state.getState().getState();
            if (state == 2 || state == 4) {
                long anchorOffset = this.state.getState().getAnchorOffset();
                // With no anchor recorded, the node start at the cursor hit becomes the anchor.
                if (anchorOffset == -1L) {
                    anchorOffset = TextLayout.getNodeStart(this.view, this.state.getState().hitTestCursor(true), this.state.getState().isHit());
                }
                long hitTestCaret = this.state.getState().hitTestCaret(true);
                // A drag that crosses into another edit area is dropped, and handleMouseDown is
                // not run either.
                if (MUtilities.getEditArea(anchorOffset) != MUtilities.getEditArea(hitTestCaret)) {
                    return;
                }
                if (this.selRange == null) {
                    this.selRange = new long[2];
                }
                this.selRange[0] = anchorOffset;
                this.selRange[1] = hitTestCaret;
                // compactRanges may rewrite both ends; when it returns true, its start and end are
                // used as they stand.
                if (FormatToggler.compactRanges(this.view, this.selRange)) {
                    this.view.getCaret().setStart(this.selRange[0]);
                    hitTestCaret = this.selRange[1];
                }
                else if (hitTestCaret > anchorOffset) {
                    this.view.getCaret().setRaised(false);
                    this.view.getCaret().setStart(anchorOffset);
                    hitTestCaret = TextLayout.nextOffset(this.view, hitTestCaret, this.state.getState().isHit());
                    // the end moved to the next offset belongs to the character before it: the
                    // hit bias the end flag below is set with
                    this.state.getState().setHit(true);
                }
                else if (hitTestCaret <= anchorOffset) {
                    final long nextOffset = TextLayout.nextOffset(this.view, anchorOffset, false);
                    this.view.getCaret().setRaised(true);
                    this.view.getCaret().setStart(nextOffset);
                    hitTestCaret = TextLayout.getNodeStart(this.view, hitTestCaret, this.state.getState().isHit());
                }
                if (EditOps.isTextAreaType(this.view.getComponentType())) {
                    this.view.getCaret().setEndFlag(hitTestCaret, this.state.getState().isHit());
                }
                else {
                    this.view.getCaret().setEndFlag(hitTestCaret, this.state.getState().isHit());
                }
                EditHelper.fillDragEnds(this.view, (int)motionEvent.getX(), (int)motionEvent.getY());
            }
            // Runs even when the drag did not extend the selection, and is itself skipped while
            // isDragging is true.
            this.handleMouseDown(this.view, motionEvent);
        }
    }

    /**
     * Refreshes the select-text status only while the controller is enabled, then moves the view
     * state's location to the mouse point.
     */
    public void onMouseMove(final MotionEvent motionEvent) {
        if (this.state.isEnabled()) {
            this.view.setSelectTextStatus(EditOps.isCaretAtLineStart(this.view));
        }
        this.view.getViewState().setLocation(this.view.getMousePoint());
    }

    public boolean isDragging() {
        return this.dragging;
    }
}
