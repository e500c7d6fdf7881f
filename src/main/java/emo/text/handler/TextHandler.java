/*
 * Methods a WpEditView-based editor calls on a handler: hooks that take the host view, attribute
 * setters that work on range arrays, and applyToRange for the text inside selected shapes.
 * Extending CellInfo, it also requires that interface's methods from implementers.
 */
package emo.text.handler;

import android.view.View;

import emo.hit.editor.ObjectEditor;
import emo.draw.shape.ShapeObject;
import app.format.selection.TableDefault;
import emo.table.layout.CellSpan;
import emo.table.layout.RowGroup;
import emo.table.layout.SheetView;
import emo.text.style2.TextAttributes;

public interface TextHandler extends CellInfo {

    /**
     * In AttributeHandler, mode 0 to 3 picks leaf attributes, paragraph attributes, leaf style or
     * paragraph style.
     */
    void applyToRange(View host, ShapeObject[] selectedShapes, TextAttributes as, int mode);

    void onStart(WpEditView host);

    void onDrag(WpEditView host, float x, float y, float[] d, float[] e, SheetView sheet);

    void onMove(WpEditView host, int dx, int dy, boolean block);

    void onCursorChange(WpEditView host, TableDefault sel);

    void onShape(WpEditView host, CellSpan span, float height, boolean fixedLayout, boolean fixedMask);

    void onScale(WpEditView host, RowGroup rows, float scale);

    void onSelectionShape(WpEditView host, SheetView context, CellSpan[] mergeCells, float height, boolean erase, boolean fixSelection);

    void onExtra(WpEditView host, Object n);

    void onFlag(WpEditView host, boolean key);

    /**
     * offsets holds a range count n at index 0, and range i sits at indexes 2i and 2i+1, as
     * AttributeHandler reads them.
     */
    void setAttributes2(WpEditView host, long[] offsets, TextAttributes a);

    void onRangeFlag(WpEditView host, long[] offsets, boolean key);

    /**
     * AttributeHandler returns true for every n.
     */
    boolean canHandle(WpEditView host, int n);

    void onReset();

    void onBeforeInput(WpEditView host);

    void onIntInput(WpEditView host, int n);

    void onBoolInput(WpEditView host, boolean b);

    void setParagraphAttributes(WpEditView host, long[] offsets, TextAttributes a);

    boolean isRangeSelected(WpEditView host, long start, long length);

    void onEnd(WpEditView host);

    void onIntEnd(WpEditView host, int n);

    void onBoolEnd(WpEditView host, boolean b);

    void onDetach(WpEditView host);

    void onDetachFlag(WpEditView host, boolean key);

    void onExit(WpEditView host);

    void onExitInt(WpEditView host, int n);

    void onFocus(WpEditView host);

    void onGain(WpEditView host);

    void onHide(WpEditView host);

    void onInit(WpEditView host);

    void onJump(WpEditView host);

    void onLoad(WpEditView host);

    void onMark(WpEditView host);

    void onNew(WpEditView host);

    void onOpen(WpEditView host);

    void onPause(WpEditView host);

    void onQuit(WpEditView host);

    void onRefresh(WpEditView host);

    /**
     * The return type is the emo.hit.editor ObjectEditor, not the emo.draw.shape type of the same
     * simple name.
     */
    ObjectEditor getMediator(WpEditView host);

    void onTail(WpEditView host);
}
