/*
 * Applies text and paragraph attributes either to the text inside selected shapes or to the ranges
 * of an edit view, then refreshes so the change shows. Range arrays hold a count n at index 0, and
 * range i sits at indexes 2i and 2i+1. When that array is missing or too short, the selection
 * start or caret offset is used instead. Only applyToRange, setAttributes2 and
 * setParagraphAttributes change a document.
 */
package emo.text.handler;

import android.view.View;

import emo.draw.shape.ObjectEditor;
import emo.draw.shape.ShapeObject;
import app.format.selection.TableDefault;
import emo.table.layout.CellSpan;
import emo.table.layout.RowGroup;
import emo.table.layout.SheetView;
import emo.text.style2.AttributeArraySet;
import emo.text.style2.DocElement;
import emo.text.style2.DocumentModel;
import emo.text.style2.TextAttributes;
import emo.wp.action.EditHelper;
import emo.wp.action.EditOps;
import emo.wp.action.ShapeTextObject;

public class AttributeHandler implements TextHandler {
    @Override
    public void applyToRange(View host, ShapeObject[] shapes, TextAttributes attrs, int mode) {
        // Indexed like shapes; a slot stays null when that shape's content is not a
        // ShapeTextObject.
        ShapeTextObject[] textObjects =new ShapeTextObject[shapes.length];
        for(int i=0;i<shapes.length;i++){
            ObjectEditor obj = shapes[i].getContent();
            if(!(obj instanceof ShapeTextObject)) continue;
            textObjects[i] = (ShapeTextObject) obj;
            WpEditView editView = textObjects[i].getEditorView();
            editView.attachView();
            DocumentModel doc = editView.getDocument();
            long start = textObjects[i].getStartOffset();
            long end = textObjects[i].getEndOffset();
            // A start or end of -1 skips the shape, and refreshDocument is then not called for it.
            if(start == -1||end==-1) continue;
            // Mode 0 sets leaf attributes and mode 1 paragraph attributes. Modes 2 and 3 set the
            // leaf or paragraph style that the style manager bases on attrs. Any other mode
            // changes nothing, though the shape is still refreshed. The length is end minus start,
            // so 5..12 covers 7 characters.
            if(mode==0)
                doc.setLeafAttributes(start,end-start,attrs);
            else if(mode ==1)
                doc.setParagraphAttributes(start,end-start,attrs);
            else if(mode ==2)
                doc.setLeafStyle(start,end-start,doc.getAttributeStyleManager().getBasedStyle(attrs));
            else if(mode==3)
                doc.setParagraphStyle(start,end-start,doc.getAttributeStyleManager().getBasedStyle(attrs));
            // Each changed shape refreshes its own view. Afterwards host is cast to WpEditView for
            // one final refreshView, so host must be a WpEditView.
            editView.refreshDocument();
        }
        ((WpEditView)host).refreshView();
    }

    @Override
    public void onStart(WpEditView host) {
    }

    @Override
    public void onDrag(WpEditView host, float x, float y, float[] xs, float[] ys, SheetView sheet) {

    }

    @Override
    public void onMove(WpEditView host, int dx, int dy, boolean block) {

    }

    public void setParaAlignment(WpEditView host, int n, boolean ctrl) {

    }

    public void placeCaret(WpEditView host, long offset) {

    }

    public void deleteRange(WpEditView host, long start, long length) {

    }

    @Override
    public void onCursorChange(WpEditView host, TableDefault sel) {

    }

    @Override
    public void onShape(WpEditView host, CellSpan span, float height, boolean fixedLayout, boolean fixedMask) {

    }

    @Override
    public void onScale(WpEditView host, RowGroup rows, float scale) {

    }

    @Override
    public void onSelectionShape(WpEditView host, SheetView context, CellSpan[] mergeCells, float height, boolean erase, boolean fixSelection) {

    }

    @Override
    public void onExtra(WpEditView host, Object n) {

    }

    @Override
    public void onFlag(WpEditView host, boolean key) {

    }

    /**
     * Applies a to every range in offsets. With no usable ranges, or a single empty one, it
     * instead makes a the input attributes at that point.
     */
    @Override
    public void setAttributes2(WpEditView host, long[] offsets, TextAttributes a) {
        host.attachView();
        DocumentModel doc = host.getDocument();
        // The null test must come first, since reading length or offsets[0] of a null array would
        // throw. An array is usable only with at least 2n+2 entries for n ranges; for example, n=2
        // needs 6.
        if (offsets == null || offsets.length < offsets[0] * 2 + 2) {
            long pos = host.getSelectionStart();
            // a must be an AttributeArraySet here, or the cast throws.
            host.setInputAttrbutes((AttributeArraySet) a);
            // When pos is the last character of its paragraph (the paragraph's end offset equals
            // pos+1), that one character also receives a through EditOps.setLeafAttributes3.
            if (doc.getParagraph(pos).getEndOffset(doc) == pos + 1) {
                EditOps.setLeafAttributes3(host, pos, 1, a);
            }
            host.refreshDocument();
            return;
        } else if (  offsets[0] == 1  && offsets[2] == offsets[3] ) {
            long off = offsets[2];
            host.setInputAttrbutes((AttributeArraySet) a);
            if (doc.getParagraph(off).getEndOffset(doc) == off + 1) {
                EditOps.setLeafAttributes3(host, off, 1, a);
            }
            host.refreshDocument();
            return;
        }
        // expandRanges may return replacement ranges plus one flag per range. The result is used
        // only when it is non-null and its first row is non-empty; otherwise the given offsets
        // stay and every range gets a unchanged.
        long[][] r = EditHelper.expandRanges(host, a, offsets);
        long[] rangeFlags = null;
        if (r != null && r[0].length > 0) {
            offsets = r[0];
            rangeFlags = r[1];
        }
        // s and sn are two versions of a: s drops attribute 107, and sn drops 106 and -58. Flag 1
        // selects s, flag 2 selects sn, and flag 0 or a missing flag array selects a.
        AttributeArraySet s = new AttributeArraySet(a, doc);
        AttributeArraySet sn = s.copy();
        s.removeAttribute(107);
        sn.removeAttribute(106);
        sn.removeAttribute(-58);
        long first = offsets[2];
        long last = offsets[(int) offsets[0] * 2 + 1];
        // Walks the ranges from last to first. rangeFlags is indexed from 0, hence i-1.
        for (int i = (int) offsets[0]; i > 0; i--) {
            long offset = offsets[i * 2];
            long end = offsets[i * 2 + 1];
            // A range that starts a paragraph and stops one short of that paragraph's end offset
            // is widened by one. Example: a paragraph starting at 10 with end offset 21 turns
            // range 10..20 into 10..21. This applies only while end lies before
            // EditHelper.getParagraphEnd for the range start.
            if (end < EditHelper.getParagraphEnd(doc, offset)) {
                DocElement para = doc.getParagraph(end - 1);
                if (offset == para.getStartOffset(doc) && end == para.getEndOffset(doc) - 1) {
                    end = end + 1;
                }
            }
            if (rangeFlags != null && rangeFlags[i - 1] != 0) {
                if (rangeFlags[i - 1] == 1) {
                    doc.setLeafAttributes(offset, end - offset, s);
                } else if (rangeFlags[i - 1] == 2) {
                    doc.setLeafAttributes(offset, end - offset, sn);
                }
            } else {//set attr to range
                doc.setLeafAttributes(offset, end - offset, a);
            }
        }
        if (last == doc.getAreaEndOffset(first) - 1) {
            long next = last + 1;
        }
        // One refresh after all ranges are set, not one per range.
        host.refreshDocument();
    }

    @Override
    public void onRangeFlag(WpEditView host, long[] offsets, boolean key) {

    }

    public void applyToRanges(WpEditView host, long[] offsets, boolean key, boolean fixSelection) {

    }

    public void applyToRanges(WpEditView host, long[] offsets, boolean key) {

    }

    public void changeIndentLevel(WpEditView host, long[] offsets, boolean increment, boolean directApply) {

    }

    /**
     * Accepts every n.
     */
    @Override
    public boolean canHandle(WpEditView host, int n) {
        return true;
    }

    @Override
    public void onReset() {

    }

    @Override
    public void onBeforeInput(WpEditView host) {

    }

    @Override
    public void onIntInput(WpEditView host, int n) {

    }

    @Override
    public void onBoolInput(WpEditView host, boolean b) {

    }

    /**
     * Sets paragraph attributes on each range, last to first. With no usable range array, it sets
     * them at the caret offset with length 1.
     */
    @Override
    public void setParagraphAttributes(WpEditView host, long[] offsets, TextAttributes a) {
        host.attachView();
        DocumentModel doc = host.getDocument();
        if (offsets == null || offsets.length < offsets[0] * 2 + 2) {
            long pos = host.getCaret().getOffset();
            doc.setParagraphAttributes(pos, 1, a);
            host.refreshDocument();
            return;
        }
        for (int i = (int) offsets[0]; i > 0; i--) {
            long offset = offsets[i * 2];
            long end = offsets[i * 2 + 1];
            // Math.max keeps the length at least 1, so a collapsed range such as 42..42 is still
            // applied with length 1.
            doc.setParagraphAttributes(offset, Math.max(1, end - offset), a);
        }
        host.refreshDocument();
    }

    public void onRangeFlagsStep(WpEditView host, long[] offsets, boolean key, boolean onlyCopy) {

    }

    /**
     * Reports no range as selected, whatever start and length are.
     */
    @Override
    public boolean isRangeSelected(WpEditView host, long start, long length) {
        return false;
    }

    @Override
    public void onEnd(WpEditView host) {

    }

    @Override
    public void onIntEnd(WpEditView host, int n) {

    }

    @Override
    public void onBoolEnd(WpEditView host, boolean b) {

    }

    @Override
    public void onDetach(WpEditView host) {

    }

    public void onDetachInt(WpEditView host, int n) {

    }

    @Override
    public void onDetachFlag(WpEditView host, boolean key) {

    }

    @Override
    public void onExit(WpEditView host) {

    }

    @Override
    public void onExitInt(WpEditView host, int n) {

    }

    public void onExitFlag(WpEditView host, boolean key) {

    }

    @Override
    public void onFocus(WpEditView host) {

    }

    @Override
    public void onGain(WpEditView host) {

    }

    @Override
    public void onHide(WpEditView host) {

    }

    @Override
    public void onInit(WpEditView host) {

    }

    @Override
    public void onJump(WpEditView host) {

    }

    public void onKey(WpEditView host) {

    }

    @Override
    public void onLoad(WpEditView host) {

    }

    @Override
    public void onMark(WpEditView host) {

    }

    @Override
    public void onNew(WpEditView host) {

    }

    @Override
    public void onOpen(WpEditView host) {

    }

    @Override
    public void onPause(WpEditView host) {

    }

    @Override
    public void onQuit(WpEditView host) {

    }

    @Override
    public void onRefresh(WpEditView host) {

    }

    /**
     * Returns emo.hit.editor.ObjectEditor, written in full because the imported ObjectEditor is
     * the emo.draw.shape type used in applyToRange. The value comes straight from the host.
     */
    @Override
    public emo.hit.editor.ObjectEditor getMediator(WpEditView host) {
        return host.getMediator();
    }

    @Override
    public void onTail(WpEditView host) {

    }
}
