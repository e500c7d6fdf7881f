/*
 * Static helpers that tie word-processor shapes to the text document. The document's auxiliary
 * sheet holds shapes in table 49 and a second shape list in table 65, and text-box objects are
 * scanned from table 48. Table 77, row 1, holds an array of table-49 columns, and table 78, row 1,
 * holds how many of its entries are valid; most lookups walk that pair. Each shape is placed in
 * the text as a leaf whose autoshape attribute names its column, so the offset helpers skip or
 * find those leaves. The geometry helpers take the layout rectangle at a shape's offset, scale it
 * by the view zoom, and use it for hit tests, bounds and painting, sharing the static page and
 * viewLocation scratch objects.
 */
package emo.wp.funcs.wpshape;

import android.graphics.Canvas;
import android.view.View;

import com.android.java.awt.Color;
import com.android.java.awt.Font;
import com.android.java.awt.Point;
import com.android.java.awt.Rectangle;
import com.android.java.awt.geom.AffineTransform;

import emo.config.SettingsAccessor;
import emo.sheet.AuxSheet;
import emo.i.effects.LineAttr;
import emo.hit.EditView;
import app.text.warp.PathUtils;
import app.text.warp.Alignment;
import app.text.warp.GeometryUtil;
import emo.draw.shape.NodeChain;
import emo.draw.shape.ObjectEditor;
import emo.draw.shape.ShapeGroup;
import emo.draw.shape.ShapeObject;
import emo.hit.EditorView;
import emo.hit.SelectionEvent;
import emo.hit.ShapeTouchHandler;
import emo.table.layout.CellMerge;
import emo.text.handler.EditorState;
import emo.text.handler.WpEditView;
import emo.text.style2.AttributeArraySet;
import emo.text.style2.DocElement;
import emo.text.style2.DocumentModel;
import emo.text.style2.TextAttributes;
import emo.text.layout.TextRun;
import emo.text.font.CompositeFontMetrics;
import emo.text.font.DecoratedGraphics;
import emo.text.font.TextFontCache;
import emo.text.font.TextPathBuilder;
import emo.wp.action.EditHelper;
import emo.wp.action.EditOps;
import emo.wp.action.ShapeTextObject;
import emo.wp.layout.FlowLayoutBlock;
import emo.wp.layout.LayoutUnit;
import emo.wp.layout.ObjectFactory;
import emo.wp.layout.TextLayout;
import emo.wp.model.AttrStyleManager;
import emo.wp.model.ComposeElement;
import emo.wp.model.DocDoorsKit;
import emo.wp.model.MUtilities;
import emo.wp.model.WPDocument;
import emo.wp.funcs.auxundo.RevisionCommentLayout;
import emo.ebeans.Theme;
import emo.resource.comment.Labels;
import emo.unit.UnitUtil;
import emo.sheet.undo.CompoundEdit;
import emo.sheet.undo.UndoableEdit;
import emo.i.effects.ShapeFillKit;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import unnamed.Bounds;
import unnamed.Graphics;
import unnamed.Graphics2D;
import unnamed.GraphicsState;
import unnamed.Paint2;
import unnamed.Point2D;
import unnamed.RenderingHints;
import unnamed.Shape2;
import unnamed.Stroke;

public class WPShapeUtil {

    /**
     * Shorthand with the page-break check off, isChangeTrack true and isDelete false, so a
     * position at a table cell end is still stepped over after the shape leaves are skipped.
     */
    public static long adjustOffset(DocumentModel doc, long pos) {
        return adjustOffset(doc, pos, false, true);
    }

    /**
     * Passes isDelete as false, so the table cell-end step in the full form stays active.
     */
    public static long adjustOffset(DocumentModel doc, long pos, boolean isPageBreak, boolean isChangeTrack) {
        return adjustOffset(doc, pos, isPageBreak, isChangeTrack, false);
    }

    /**
     * Moves pos forward past a run of leaves that carry shapes which do not sit in the text, then
     * steps over a table cell end. For example, if the leaves at 10 and 11 hold floating shapes
     * and leaf 12 is plain text, pos 10 becomes 12. If leaf 12 is also a cell end and isDelete is
     * false, the result is 13. isChangeTrack is accepted but this body never reads it.
     */
    public static long adjustOffset(DocumentModel doc, long pos, boolean isPageBreak, boolean isChangeTrack, boolean isDelete) {
        // With isPageBreak set, a position whose leaf already names a shape is returned at once,
        // before any skipping. getShapeByOffset reads the leaf at pos, so a leaf must exist there
        // in that case.
        if (isPageBreak && getShapeByOffset(doc, pos) != null) {
            return pos;
        }
        AttrStyleManager asm = doc.getAttributeStyleManager();

        // Without a leaf at pos there is nothing to inspect, so pos is returned unchanged and no
        // table step is applied.
        if (doc.getLeaf(pos) == null) {
            return pos;
        }
        // 跳过非嵌入型对象所占的位置
        int nAutoShape = asm.getAutoshape(doc.getLeaf(pos).getAttributes());
        // The loop runs while the current leaf's autoshape column is zero or more; a negative
        // column marks an ordinary leaf and ends the skip.
        while (nAutoShape >= 0) {
            ShapeObject object = getShapeByColumn(doc, nAutoShape);
            // If the column holds no shape in table 49, the skip stops and pos stays on that leaf.
            if (object == null) {
                break;
            }
            int mode = object.getModeByteE();
            // Mode 6 is the same test isObjectInText uses. Such shapes take a place in the text,
            // so the caret may rest on them and they are not skipped.
            if (mode == 6) {
                break;
            }
            pos++;
            DocElement leaf = doc.getLeaf(pos);
            // Running past the last leaf returns the first position that has no leaf, and the
            // cell-end step below is not reached.
            if (leaf == null) {
                return pos;
            }
            nAutoShape = asm.getAutoshape(doc.getLeaf(pos).getAttributes());
        }
        if (EditHelper.hasTable(doc)) {
            // After the skip, a table cell end is passed over by one position. Deletion keeps pos
            // on the cell end.
            if (CellMerge.isCellEnd(pos, doc) && !isDelete) {
                pos++;
            }
        }
        return pos;
    }

    /**
     * Performs the same forward skip over leaves of shapes that do not sit in the text, with no
     * page-break shortcut and no table cell-end step. A null leaf at the starting pos returns pos
     * unchanged.
     */
    public static long adjustShapeOffset(DocumentModel doc, long pos) {
        AttrStyleManager asm = doc.getAttributeStyleManager();
        DocElement leaf = doc.getLeaf(pos);
        if (leaf == null) {
            return pos;
        }
        int nAutoShape = asm.getAutoshape(leaf.getAttributes());
        while (nAutoShape >= 0) {
            ShapeObject object = getShapeByColumn(doc, nAutoShape);
            if (object == null) {
                break;
            }
            int mode = object.getModeByteE();
            if (mode == 6) {
                break;
            }
            pos++;
            nAutoShape = asm.getAutoshape(doc.getLeaf(pos).getAttributes());
        }
        return pos;
    }

    /**
     * Moves one position past a table cell end and ignores shapes. Any other pos is returned
     * unchanged.
     */
    public static long adjustShapeOffset1(DocumentModel doc, long pos) {
        if (CellMerge.isCellEnd(pos, doc)) {
            pos++;
        }
        return pos;
    }

    /**
     * Walks backward from pos - 1, never below the start of pos's area, over leaves carrying
     * shapes, and returns the first position of that run. With backType -2, nAutoShape takes each
     * shape's own type, so the type test always passes. Example: shapes at 7, 8 and 9, text at 6,
     * pos 10 gives 7. With any other backType, nAutoShape stays -1, and a shape with a type other
     * than -1 stops the walk at once, so pos comes back unchanged.
     */
    public static long adjustShapeOffsetBackward(DocumentModel doc, long pos, int backType) {
        AttrStyleManager asm = doc.getAttributeStyleManager();

        long eStart = doc.getAreaStartOffset(pos);

        // A position at its area's start has nothing before it inside the area, so it is returned
        // as is.
        if (pos == eStart) {
            return pos;
        }
        pos--;
        int nAutoShape = -1;
        // The bound keeps the walk inside one area. If every leaf down to eStart is a matching
        // shape, pos ends at eStart - 1 and eStart is returned.
        while (pos >= eStart) {
            DocElement leaf = doc.getLeaf(pos);
            int nAutoShapeTmp = asm.getAutoshape(leaf.getAttributes());
            if (nAutoShapeTmp < 0) {
                break;
            }
            ShapeObject object = getShapeByColumn(doc, nAutoShapeTmp);
            // Under backType -2 the expected type is reset from each shape before it is compared,
            // so only a missing shape or mode 6 can stop the walk there.
            if (object != null && backType == -2) {
                nAutoShape = object.getType();
            }
            if (object == null ||
                    object.getType() != nAutoShape ||
                    object.getModeByteE() == 6) {
                break;
            }
            pos--;
        }
        // pos sits on the leaf that ended the walk, or just before eStart, so pos + 1 is the first
        // position of the run.
        return pos + 1;
    }

    /**
     * Returns true only for the eleven type codes listed. A null object or any other type returns
     * false.
     */
    public static boolean canConsiderAsPic(ShapeObject object) {
        if (object != null) {
            int type = object.getType();
            if (type == 5
                    || type == 17
                    || type == 6
                    || type == 0
                    || type == 3
                    || type == 14
                    || type == 2
                    || type == 24
                    || type == 9
                    || type == 30
                    || type == 11
            )
                return true;
        }
        return false;
    }

    /**
     * Uses the active text pane and does nothing when there is none. nStart is the document
     * position of the shape's leaf. With needAddHotPoint, the caret spans that single leaf, and a
     * revision is recorded while revision tracking is on. Otherwise, the caret collapses onto the
     * leaf and revision data for the leaf is removed. withLayer then removes and re-adds the
     * object's layer entry through the mediator.
     */
    public static void changeObjectAttr(ShapeObject object, boolean needAddHotPoint, boolean withLayer) {

        WpEditView word = EditOps.getActiveTextPane();
        if (word != null) {
            DocumentModel doc = word.getDocument();
            WPShapeMediator shapeHandler = word.getMediator();
            EditorState cursor = word.getCaret();
            long nStart;
            nStart = doc.getPosition(object.getCountP());
            if (needAddHotPoint) {
                // The caret is changed only while the shape view is not editing, so caret changes
                // never interrupt text being typed inside a shape.
                if (!shapeHandler.getView().isEditing()) {
                    // Anchor at nStart and start at nStart + 1 select exactly the one-character
                    // shape leaf.
                    cursor.setAnchor(nStart);
                    cursor.setStart(nStart + 1);
                }
                if (doc.isTrackRevisions()) {
                    ((WPDocument) doc).getTracker().addRevisionToAutoshape(nStart);
                }
            } else {
                if (!shapeHandler.getView().isEditing()) {
                    cursor.setLongValue(nStart);
                }
                // A revision already on the leaf is removed first. The tracker records removal of
                // the shape leaf only when the leaf has no revision and tracking is on.
                if (doc.getAttributeStyleManager().getRevision(doc.getLeaf(nStart).getAttributes()) != null) {
                    ((WPDocument) doc).getTracker().removeRevisionToAutoshape(nStart);
                } else if (doc.isTrackRevisions()) {
                    ((WPDocument) doc).getTracker().removeShapeLeaf(nStart, (WPDocument) doc);
                }
                // The pane's component type is reset unless it is 25, in which case it is left as
                // it is.
                if (word.getComponentType() != 25) {
                    EditOps.resetComponentType(word);
                }
            }
            if (withLayer) {
                shapeHandler.removeLayer(object.getGroupIndex());
                shapeHandler.addLayer(object.getGroupIndex());
            }
        }
    }

    /**
     * A null object is ignored. Only when the object leaves mode 6 for another layout is its
     * current position frozen into the anchor. The anchor is taken from getPosX(false) and
     * getPosY(false), the hide state is cleared, and the caret and revision state are updated
     * through changeObjectAttr without a hot point and without layer changes. The wrap type is
     * written in every non-null case, even when it does not change.
     */
    public static void changePageCoordinateByLayout(ShapeObject object, byte layoutType) {
        if (object == null) {
            return;
        }
        if (object.getModeByteE() == 6 && layoutType != 6) {
            object.setAnchorX(object.getPosX(false));
            object.setAnchorY(object.getPosY(false));
            object.setHideState((byte) 0);
            changeObjectAttr(object, false, false);
        }

        object.setWrapType(layoutType);
    }

    /**
     * Reads the column array from table 77 and its valid count from table 78, then resolves the
     * first nLayer columns in table 49. The result keeps that order and skips empty columns. A
     * missing count is taken as 0. null is returned instead of an empty array, whether the index
     * array is absent or no column holds a shape.
     */
    public static ShapeObject[] getAllObjects(DocumentModel doc) {
        ShapeObject[] objects = null;
        AuxSheet auxSheet = doc.getAuxSheet();
        int[] nShapeIndex = (int[]) (int[]) DocDoorsKit.getData(auxSheet, 77, 1);
        if (nShapeIndex != null) {
            Object data = DocDoorsKit.getData(auxSheet, 78, 1);
            Integer nLayer = 0;
            if (data != null) {
                nLayer = (Integer) data;
            }

            Vector object = null;
            for (int i = 0; i < nLayer; i++) {
                ShapeObject shape = (ShapeObject) DocDoorsKit.getData(auxSheet, 49, nShapeIndex[i]);
                if (shape != null) {
                    if (object == null) {
                        object = new Vector();
                    }
                    object.add(shape);
                }
            }
            // toArray is given a one-element array. When exactly one shape was found it is filled
            // in place, and for more a new array is allocated, so the length always equals the
            // number of shapes found.
            objects = object == null ? null : (ShapeObject[]) object.toArray(new ShapeObject[]{null});
        }
        return objects;
    }

    /**
     * Like getAllObjects, but keeps only shapes whose leaf position lies in the half-open range
     * from start to end. For start 10 and end 20, a shape at 10 is kept and one at 20 is dropped.
     */
    public static ShapeObject[] getAllObjects(DocumentModel doc, long start, long end) {

        AuxSheet array = doc.getAuxSheet();
        int[] nShapeIndex = (int[]) (int[]) DocDoorsKit.getData(array, 77, 1);
        if (nShapeIndex == null)
            return null;
        else {

            Vector object = null;
            int nLayer = 0;
            Object data = DocDoorsKit.getData(array, 78, 1);
            if (data != null) {
                nLayer = (Integer) data;
            }

            for (int i = 0; i < nLayer; i++) {
                ShapeObject shape = (ShapeObject) DocDoorsKit.getData(array, 49, nShapeIndex[i]);
                if (shape != null) {
                    long selectStart = doc.getPosition(shape.getCountP());
                    // The range test uses the shape's own leaf, not the leaf of a top-level group.
                    if (selectStart >= end || selectStart < start) {
                        continue;
                    }
                    if (object == null) {
                        object = new Vector();
                    }
                    object.add(shape);
                }
            }
            return object == null ? null : (ShapeObject[]) object.toArray(new ShapeObject[]{null});
        }
    }

    /**
     * Scans every column of table 49 directly by position, not through the table-77 index array,
     * so any stored shape is returned whether or not that array lists it. Returns null when no
     * column holds a shape.
     */
    public static ShapeObject[] getAllObjectsInDoc(DocumentModel doc) {
        int nLayer = DocDoorsKit.getColCount(doc.getAuxSheet(), 49);
        Vector object = null;
        for (int i = 0; i < nLayer; i++) {
            ShapeObject shape = (ShapeObject) DocDoorsKit.getData(doc.getAuxSheet(), 49, i);
            if (shape != null) {
                if (object == null) {
                    object = new Vector();
                }
                object.add(shape);
            }
        }
        return object == null ? null : (ShapeObject[]) object.toArray(new ShapeObject[]{null});
    }

    /**
     * Collects ShapeTextObject entries from table 48 in column order. It skips nulls, other object
     * kinds and text objects whose component type is 14. The vector is created at the first
     * ShapeTextObject met, before the type-14 test.
     */
    public static ShapeTextObject[] getAllTextObjects(DocumentModel doc) {
        int nLayer;
        Object object;
        AuxSheet array = doc.getAuxSheet();
        nLayer = DocDoorsKit.getColCount(array, 48);
        Vector shape = null;

        for (int i = 0; i < nLayer; i++) {
            object = DocDoorsKit.getData(array, 48, i);
            if (object == null) {
                continue;
            }
            if (!(object instanceof ShapeTextObject)) {
                continue;
            }
            if (shape == null) {
                shape = new Vector();
            }
            if (((ShapeTextObject) object).getComponentType() != 14) {
                shape.add((ShapeTextObject) object);
            }
        }

        return shape == null ? null : (ShapeTextObject[]) shape.toArray(new ShapeTextObject[]{null});
    }

    /**
     * Returns the text-box shapes, those whose content is a ShapeTextObject, from the indexed
     * shapes. With isMain it keeps shapes in edit area 0, and otherwise it keeps those in any
     * other area. A grouped shape contributes its children, each judged by the group's leaf
     * position. null stands for no match.
     */
    public static ShapeObject[] getEditAreaTextBox(DocumentModel doc, boolean isMain) {
        Vector e = null;
        AuxSheet array = doc.getAuxSheet();
        int[] nShapeIndex = (int[]) (int[]) DocDoorsKit.getData(array, 77, 1);
        if (nShapeIndex == null) {
            return null;
        } else {
            Object data = DocDoorsKit.getData(array, 78, 1);
            Integer nLayer = 0;
            if (data != null) {
                nLayer = (Integer) data;
            }
            for (int i = 0; i < nLayer; i++) {
                ShapeObject shape = (ShapeObject) DocDoorsKit.getData(array, 49, nShapeIndex[i]);
                if (shape != null) {
                    long start = doc.getPosition(shape.getCountP());
                    // Children are tested against the parent's start, because only the top-level
                    // shape owns a leaf in the text.
                    if (shape.isGrouped3()) {
                        ShapeObject[] child = shape.getChildShapes();
                        if (child != null) {
                            for (ShapeObject c : child) {
                                // getTextBox may create the vector, so its return value must
                                // replace e each time.
                                e = getTextBox(doc, c, e, isMain, start);
                            }
                        }
                    } else {
                        e = getTextBox(doc, shape, e, isMain, start);
                    }
                }
            }
            return e == null || e.size() < 1 ? null : (ShapeObject[]) e.toArray(new ShapeObject[]{null});
        }
    }

    /**
     * Area -1 turns off the area filter, so ink from every area is returned.
     */
    public static ShapeObject[] getInkMarks(DocumentModel doc) {
        return getInkMarks(doc, -1);
    }

    /**
     * needFindInk works as a one-shot skip. When it is false, this call sets it back to true and
     * returns null without scanning, so the next call scans. Qualifying ink objects are those
     * ShapeBinder.isValidInkObject accepts, either top-level or as children of grouped shapes.
     * With area not -1, a candidate is kept only when EditOps.getAreaTypeIndex of the top-level
     * leaf position equals area.
     */
    public static ShapeObject[] getInkMarks(DocumentModel doc, long area) {
        Vector object = null;
        if (!((WPDocument) doc).needFindInk) {
            ((WPDocument) doc).needFindInk = true;
            return null;
        }
        AuxSheet array = doc.getAuxSheet();

        int[] nShapeIndex = (int[]) (int[]) DocDoorsKit.getData(array, 77, 1);
        if (nShapeIndex == null)
            return null;
        else {

            int nLayer = 0;
            Object data = DocDoorsKit.getData(array, 78, 1);
            if (data != null) {
                nLayer = (Integer) data;
            }

            for (int i = 0; i < nLayer; i++) {
                ShapeObject shape = (ShapeObject) DocDoorsKit.getData(array, 49, nShapeIndex[i]);
                if (shape != null && shape.isGrouped3()) {
                    ShapeObject[] child = shape.getChildShapes();
                    for (int j = 0; j < child.length; j++) {
                        if (child[j] != null && emo.shape2.ShapeBinder.isValidInkObject(child[j])) {
                            if (object == null) {
                                object = new Vector();
                            }
                            if (area == -1) {
                                object.add(child[j]);
                            } else {
                                // Children are placed by the group's leaf, so the group's position
                                // decides the area.
                                long start = doc.getPosition(shape.getCountP());
                                if (area == EditOps.getAreaTypeIndex(start)) {

                                    object.add(child[j]);
                                }
                            }
                        }
                    }
                } else if (shape != null && emo.shape2.ShapeBinder.isValidInkObject(shape)) {
                    if (object == null) {
                        object = new Vector();
                    }
                    if (area == -1) {
                        object.add(shape);
                    } else {
                        long start = doc.getPosition(shape.getCountP());
                        if (area == EditOps.getAreaTypeIndex(start)) {
                            object.add(shape);
                        }
                    }
                }
            }

            // The vector is created before the area test, so it can exist and still be empty. The
            // size check turns that case into null as well.
            return object == null || object.size() <= 0 ? null : (ShapeObject[]) object.toArray(new ShapeObject[]{null});
        }
    }

    /**
     * Scans table 49 from the highest column down and skips grouped shapes. It returns the text
     * object of the first shape found whose top-level position lies in edit area areaType, which
     * is the highest-numbered match. Returns null when none matches.
     */
    public static ShapeTextObject getLastTextObject(DocumentModel doc, long areaType) {
        AuxSheet array = doc.getAuxSheet();
        int nLayer = DocDoorsKit.getColCount(array, 49);
        for (int i = nLayer - 1; i >= 0; i--) {
            ShapeObject shape = (ShapeObject) DocDoorsKit.getData(array, 49, i);
            if (shape == null || shape.isGrouped3()) {
                continue;
            }
            ObjectEditor content = shape.getContent();
            // 是否有文本框  是文本框需要是该区域
            if (content != null && content instanceof ShapeTextObject && areaType == MUtilities.getEditArea(getShapeOffset(doc, shape))) {
                return (ShapeTextObject) content;
            }
        }
        return null;
    }

    /**
     * Returns a new array holding the first nLayer entries of the table-77 column array. Changes
     * to it do not reach the stored array. null means no index array, and a missing count gives an
     * empty array.
     */
    public static int[] getLayers(DocumentModel doc) {
        AuxSheet array = doc.getAuxSheet();
        int[] nShapeIndex = (int[]) (int[]) DocDoorsKit.getData(array, 77, 1);
        if (nShapeIndex == null) {
            return null;
        } else {
            Object data = DocDoorsKit.getData(array, 78, 1);
            Integer nLayer = 0;
            if (data != null) {
                nLayer = (Integer) data;
            }
            int[] layers = nLayer == null ? new int[0] : new int[nLayer];
            System.arraycopy(nShapeIndex, 0, layers, 0, nLayer);
            return layers;
        }
    }

    /**
     * main selects table 65 and skips the area test. Otherwise table 49 is scanned and a shape's
     * top-level position must lie in edit area area. Returns the text object of the lowest-column,
     * non-grouped shape that has one, or null.
     */
    public static ShapeTextObject getListFirstTextObject(DocumentModel doc, boolean main, long area) {
        AuxSheet array = doc.getAuxSheet();
        int nType = 49;
        if (main)
            nType = 65;
        int nLayer = DocDoorsKit.getColCount(array, nType);
        for (int i = 0; i < nLayer; i++) {
            ShapeObject shape = (ShapeObject) DocDoorsKit.getData(array, nType, i);
            if (shape == null || shape.isGrouped3()) {
                continue;
            }
            ObjectEditor content = shape.getContent();
            // 是否有文本框  是文本框需要是该区域
            if (content != null && content instanceof ShapeTextObject &&
                    (main || area == MUtilities.getEditArea(getShapeOffset(doc, shape)))) {
                return (ShapeTextObject) content;
            }
        }
        return null;
    }

    /**
     * Finds the neighbour of object in table 49, or in table 65 when the object's type is 23,
     * stepping up (back false) or down (back true) from the object's group index. A candidate must
     * be non-grouped and have an unlocked text object that passes isListTextObjectVoid. Its group
     * index must equal its column, and outside type 23 it must share the object's edit area. For
     * index 4 with back true, columns 3, 2, 1 and 0 are tried in that order.
     */
    public static ShapeObject getListSolidObjectByOffset(DocumentModel doc, ShapeObject object, boolean back) {
        if (object == null) {
            return null;
        }
        boolean isMain = (object.getType() == 23);
        int index = object.getGroupIndex();
        // A negative group index means the object has no column to step from, so null is returned.
        if (index < 0) {
            return null;
        }
        long fType = -1;
        if ((!isMain)) {
            long start = getShapeOffset(doc, object);
            // When the object has no position in the document (negative), getFlagBits is passed to
            // getEditArea instead. A negative area ends the search.
            fType = MUtilities.getEditArea(start >= 0 ? start : object.getFlagBits());
            if (fType < 0) {
                return null;
            }
        }
        int nType = 49;
        if (isMain) {
            nType = 65;
        }
        AuxSheet array = doc.getAuxSheet();
        int nLayer = DocDoorsKit.getColCount(array, nType);
        // The walk starts one column away from the object's own, so the object itself is never
        // returned.
        int start = (back ? -1 : 1) + index;
        for (int i = start; back ? i >= 0 : i < nLayer; i += (back ? -1 : 1)) {
            ShapeObject shape = (ShapeObject) DocDoorsKit.getData(array, nType, i);
            if (shape == null || shape.isGrouped3()) {
                continue;
            }
            ObjectEditor content = shape.getContent();
            ShapeTextObject t = (content != null && content instanceof ShapeTextObject) ? (ShapeTextObject) content : null;

            if (t != null && !t.isDocumentLocked() && isListTextObjectVoid(t)
                    && shape.getGroupIndex() == i) {
                if (isMain || fType == MUtilities.getEditArea(getShapeOffset(doc, shape))) {
                    return shape;
                }
            }
        }
        return null;
    }

    /**
     * Returns the layout rectangle at the top-level leaf of object in unzoomed layout units.
     * getPagePoint applies the zoom, but this method does not. The rectangle is newly created on
     * each call.
     */
    public static Rectangle getObjectPageRect(ShapeObject object, EditorView content) {
        WpEditView word = (WpEditView) content.getComponent();
        DocumentModel doc = word.getDocument();
        return TextLayout.getRectAtOffset(WPShapeUtil.getShapeOffset(doc, object), false, new Rectangle(), word);
    }

    /**
     * Flattens getAllObjects for the range by replacing each grouped shape with its children in
     * place. For [A, G, B], where G has children g1, g2 and g3, the result is [A, g1, g2, g3, B].
     * Without groups, the array from getAllObjects is returned as it is, and null stays null.
     */
    public static ShapeObject[] getObjectsAndChildren(DocumentModel doc, long start, long end) {
        ShapeObject[] objects = getAllObjects(doc, start, end);

        if (objects != null) {

            int count = 0;
            boolean isExitGroup = false;
            for (int i = 0; i < objects.length; i++) {
                if (objects[i].isGrouped3()) {
                    if (!isExitGroup) {
                        isExitGroup = true;
                    }
                    count += objects[i].getChildShapes().length;
                } else {
                    count ++;
                }
            }
            // A group with exactly one child leaves count equal to the array length, so the
            // isExitGroup flag is needed to flatten that case too.
            if (count != objects.length || isExitGroup) {

                ShapeObject[] result = new ShapeObject[count];
                int index = 0;
                for (int i = 0; i < objects.length; i++) {
                    ShapeObject[] child = null;
                    if (objects[i].isGrouped3()) {
                        child = objects[i].getChildShapes();
                    } else {
                        child = new ShapeObject[]{objects[i]};
                    }
                    for (int j = 0; j < child.length; j++) {
                        result[index++] = child[j];
                    }
                }
                return result;
            }
        }
        return objects;
    }

    /**
     * The layout's shape index list holds table-49 columns for shapes on that page. Empty columns
     * are dropped, and null is returned when the list is null or no shape is found.
     */
    public static ShapeObject[] getObjectsInPage(LayoutUnit layout, DocumentModel doc) {
        List index = layout.getShapeIndexes();
        if (index == null) {
            return null;
        } else {
            Vector my = new Vector();
            int size = index.size();
            for (int i = 0; i < size; ++i) {
                ShapeObject shape = (ShapeObject) DocDoorsKit.getData(doc.getAuxSheet(), 49, (Integer) index.get(i));
                if (shape != null) {
                    my.add(shape);
                }
            }
            return my.size() < 1 ? null : (ShapeObject[]) ((ShapeObject[]) my.toArray(new ShapeObject[]{null}));
        }
    }

    /**
     * Scratch objects shared by getPagePoint, both getRealEditRect forms and isInSamePage with a
     * Point. The Point2D that getPagePoint returns is this same instance, so a later call to any
     * of these overwrites it; copy it if it must outlast that call.
     */
    private static Rectangle page = new Rectangle();
    private static Point2D viewLocation = new Point2D.Float();

    /**
     * Scales the origin of the layout rectangle at offset into view coordinates. A rectangle at
     * (100, 200) with zoom 1.5 gives (150, 300).
     */
    public static Point2D getPagePoint(WpEditView word, long offset) {
        page = TextLayout.getRectAtOffset(offset, false, page, word);
        float zoomFactor = word.getZoom();
        viewLocation.setLocation(page.getX() * zoomFactor, page.getY() * zoomFactor);
        return viewLocation;
    }

    /**
     * Finds the layout rectangle under a view point through the zoom-aware lookup. Its origin is
     * stored without being multiplied by the zoom, unlike the offset form.
     */
    public static Point2D getPagePoint(WpEditView word, Point pagePoint) {

        float zoomFactor = word.getZoom();
        page = TextLayout.getRectAtPointScaled(pagePoint.x, pagePoint.y, page, word, zoomFactor);
        viewLocation.setLocation(page.getX(), page.getY());
        return viewLocation;
    }

    /**
     * Maps the value from SettingsAccessor.getMaxRecentFiles to a layout byte. Setting 0 gives 6,
     * 1 gives 0, 2 gives 1, 3 gives 4, 5 gives 2 and 6 gives 3. Any other value, 4 for instance,
     * keeps the default 5.
     */
    public static byte getPictureLayoutType() {
        int lType = 5;
        switch (SettingsAccessor.getMaxRecentFiles()) {
            case 0:
                lType = 6;
                break;
            case 1:
                lType = 0;
                break;
            case 2:
                lType = 1;
                break;
            case 5:
                lType = 2;
                break;
            case 3:
                lType = 4;
                break;
            case 6:
                lType = 3;
                break;

        }
        return (byte) lType;

    }

    public static Bounds getRealEditRect(WpEditView word, ShapeObject object, Point pagePoint) {
        // Converts the integer point into the float form and delegates.
        return getRealEditRect(word, object, new Point2D.Float(pagePoint.x, pagePoint.y));

    }

    /**
     * The page origin comes from the layout rectangle nearest point2d at the shape's position. For
     * type 23 that is the object's own leaf, and for any other type the leaf of its top-level
     * object. The origin is scaled by the zoom, and GeometryUtil builds the edit bounds with the
     * zoom on both axes. The static page and viewLocation are overwritten.
     */
    public static Bounds getRealEditRect(WpEditView word, ShapeObject object, Point2D.Float point2d) {
        if (object.getType() == 23) {
            DocumentModel doc = word.getDocument();
            float zoomFactor = word.getZoom();
            page = TextLayout.getRectAtOffsetNear(doc.getPosition(object.getCountP()), false, page, word,
                    point2d);
            viewLocation.setLocation(page.getX() * zoomFactor, page.getY()
                    * zoomFactor);
            return GeometryUtil.getEditBounds(object, zoomFactor, zoomFactor, viewLocation);
        } else {
            DocumentModel doc = word.getDocument();
            float zoomFactor = word.getZoom();
            page = TextLayout.getRectAtOffsetNear(getShapeOffset(doc, object), false, page, word, point2d);
            viewLocation.setLocation(page.getX() * zoomFactor, page.getY() * zoomFactor);
            return GeometryUtil.getEditBounds(object, zoomFactor, zoomFactor, viewLocation);

        }
    }

    /**
     * The same lookup as getRealEditRect, but at scale 1.0 throughout, so the bounds stay in
     * layout units.
     */
    public static Bounds getRealEditRectNoZoom(WpEditView word, ShapeObject object, Point2D.Float point2d) {
        if (object.getType() == 23) {
            DocumentModel doc = word.getDocument();
            page = TextLayout.getRectAtOffsetNear(doc.getPosition(object.getCountP()), false, page, word,
                    point2d);
            viewLocation.setLocation(page.getX(), page.getY());
            return GeometryUtil.getEditBounds(object, 1.0, 1.0, viewLocation);
        } else {
            DocumentModel doc = word.getDocument();
            page = TextLayout.getRectAtOffsetNear(getShapeOffset(doc, object), false, page, word, point2d);
            viewLocation.setLocation(page.getX(), page.getY());
            return GeometryUtil.getEditBounds(object, 1.0, 1.0, viewLocation);
        }
    }

    /** getRealRect into an Insets2 frame (OffsetShapeWrapper's cached bounds); frame is overwritten and returned. */
    public static final Bounds.Insets2 getRealRect(ShapeObject object, Bounds.Insets2 frame) {
        // The result is built in a temporary Rect and then copied, so frame's previous contents
        // never feed the calculation.
        Bounds.Rect rect = getRealRect(object, new Bounds.Rect());
        frame.setRect(rect.x, rect.y, rect.width, rect.height);
        return frame;
    }

    /**
     * Starts from the object's bounds rectangle. Unless the bounds are fixed, it adds the render
     * bounds, or the rotated outline's bounds when rotation is not 0. A solid-filled line of at
     * most 2 pixels widens the rect on each side. Example: a 1.5 px line on a non-type-0 shape is
     * halved to 0.75, so (10, 10, 100, 50) becomes (9.25, 9.25, 101.5, 51.5); for type 0 the full
     * 1.5 px is used. Lines wider than 2 px add nothing.
     */
    public static final Bounds.Rect getRealRect(ShapeObject object, Bounds.Rect rect) {
        // Anchor bounds are refreshed first so the bounds read next reflect the current anchor.
        object.refreshAnchorBounds();
        Bounds.Insets2 bRect = object.getBoundsRect(false);
        rect.setFrame(bRect.x, bRect.y, bRect.width, bRect.height);
        float lineWidth = 0;
        if (!object.hasFixedBounds()) {
            if (object.getRotation() == 0) {
                rect.add(object.getRenderBounds());
            } else {
                rect.add(GeometryUtil.getOutline(object, 1.0, 1.0, null, true).getBounds2D());
            }
        }

        if (object.isLineEnabled() && ShapeFillKit.isFillSolid(object.getDocument2(), object
                .getTypeCodeB(), object.getLineFillAttrIndex())) {

            lineWidth = LineAttr.getLineWidth(object.getDocument2(),
                    object.getTypeCodeC(), object.getLineAttrIndex());
            // The stored line width is multiplied by UnitUtil.pixelScale, so the 2-pixel test is
            // made in pixels.
            lineWidth *= UnitUtil.pixelScale;
            if (lineWidth <= 2) {
                if (object.getType() != 0) {
                    lineWidth /= 2;
                }
                rect.setRect(rect.x - lineWidth, rect.y - lineWidth,
                        rect.width + lineWidth + lineWidth, lineWidth
                                + (rect.height + lineWidth));
            }
        }
        return rect;
    }

    public static Rectangle getRepaintAreaByObject(WpEditView word, ShapeObject object) {
        return null;
    }

    /**
     * Returns the table-49 entry at column cast to ShapeObject, or null when the column is empty.
     * No range check happens here.
     */
    public static ShapeObject getShapeByColumn(DocumentModel doc, int column) {
        Object element = DocDoorsKit.getData(doc.getAuxSheet(), 49, column);
        return (ShapeObject) element;
    }

    /**
     * Reads the autoshape column from the leaf at pos, so a leaf must exist there. A leaf that
     * names no shape gives whatever table 49 holds for the negative column.
     */
    public static ShapeObject getShapeByOffset(DocumentModel doc, long pos) {
        AttrStyleManager asm = doc.getAttributeStyleManager();
        int column = asm.getAutoshape(doc.getLeaf(pos).getAttributes());
        return getShapeByColumn(doc, column);
    }

    /**
     * Grouped children have no leaf of their own, so the top-level object given by
     * Alignment.getTopObject decides the position. The object itself is used when there is none.
     */
    public static long getShapeOffset(DocumentModel doc, ShapeObject object) {
        ShapeObject top = Alignment.getTopObject(object);
        if (top == null)
            top = object;
        return doc.getPosition(top.getCountP());
    }

    /**
     * Only when the view is editing inside a WpEditView. The selection array holds the range count
     * at index 0 and then start/end pairs at 2i and 2i + 1 for i from 1. The start of each range
     * is resolved to its text-box shape. For count 2, entries 2 and 4 are read. The result has one
     * slot per range, and ranges with no text box leave trailing null slots.
     */
    public static ShapeObject[] getSolidObjBySelectArray(EditView view) {
        if (view == null) {
            return null;
        }
        if (view.isEditing()) {
            View v = view.getEditor();
            if (v instanceof WpEditView) {
                WpEditView word = (WpEditView) v;
                DocumentModel doc = word.getDocument();
                long[] selectionArray = word.getSelectionArray2();
                ShapeObject[] objects = new ShapeObject[(int) selectionArray[0]];
                int count = 0;
                for (int i = 1; i < selectionArray[0] + 1; i++) {
                    ShapeObject objByChar = getTrueTextBoxByOffset(doc, selectionArray[i * 2]);
                    if (objByChar != null) {
                        objects[count++] = objByChar;
                    }
                }
                return objects;
            }
        }
        return null;
    }

    public static ShapeObject getSolidObjectByPoint(WpEditView word, Point p) {
        // all false returns the first shape hit in layout order, without collecting every hit.
        return getSolidObjectByPoint(word, p, false);
    }

    /**
     * @param all 为 true 时收集所有命中的对象，用于选择对象
     */
    public static ShapeObject getSolidObjectByPoint(WpEditView word, Point pp, boolean all) {
        // The point is divided by the zoom to find the page in layout units; at zoom 2, (300, 400)
        // becomes (150, 200). pp itself stays in view coordinates for every hit test below.
        float sf = word.getZoom();
        float x = pp.x / sf;
        float y = pp.y / sf;

        LayoutUnit layout = TextLayout.findMainAt(word, x, y);
        // No page, no shapes on it or no visible rectangle means nothing can be hit, so null is
        // returned.
        if (layout == null) {
            return null;
        }
        List index = layout.getShapeIndexes();
        if (index == null) {
            return null;
        }
        Rectangle stest = word.getVisibleRect();
        if (stest == null) {
            return null;
        }

        AuxSheet array = word.getDocument().getAuxSheet();
        WPShapeMediator shapeHandler = word.getMediator();
        EditorView shapeView = shapeHandler.getView();


        // point2d is the page origin in view units. It is the shared viewLocation, so no method
        // that rewrites that field may run inside the loop.
        Point2D point2d = getPagePoint(word, pp);
        ArrayList shapes = null;
        int size = index.size();
        for (int i = 0; i < size; ++i) {
            ShapeObject shapeObject = (ShapeObject) DocDoorsKit.getData(array, 49, (Integer) index.get(i));
            if (shapeObject != null && !all) {
                ShapeObject[] objEds = null;
                // A ShapeGroup contributes its children from index 1 on, and any other grouped
                // shape contributes all its children plus itself last. For example, a ShapeGroup
                // with [c0, c1, c2] gives [c1, c2], and another grouped shape with [c0, c1] gives
                // [c0, c1, itself].
                if (shapeObject.isGrouped3()) {
                    ShapeObject[] children = shapeObject.getChildShapes();
                    if (shapeObject instanceof ShapeGroup) {
                        objEds = new ShapeObject[children.length - 1];
                        System.arraycopy(children, 1, objEds, 0, children.length - 1);
                    } else {
                        objEds = new ShapeObject[children.length + 1];
                        System.arraycopy(children, 0, objEds, 0, children.length);
                        objEds[children.length] = shapeObject;
                    }
                } else {
                    objEds = new ShapeObject[]{shapeObject};
                }
                for (int oi = 0, col = objEds.length; oi < col; oi++) {
                    // The bounds are moved to view coordinates with the zoom and the page origin.
                    // A null result skips this candidate.
                    Shape2 rect = (Shape2) objEds[oi].getBoundsAt(1);
                    rect = GeometryUtil.transform(rect, sf, sf, point2d);
                    if (rect == null) {
                        continue;
                    }
                    // the shape's outline (turned as drawn) in the view coordinates of rect
                    Shape2 area = GeometryUtil.getOutline(objEds[oi], sf, sf, point2d, true);
                    Rectangle sp = rect.getBounds();

                    // Zero-width or zero-height boxes, such as straight lines, are widened to 1 so
                    // the visibility test can still succeed.
                    if (sp.width == 0) {
                        sp.width = 1;
                    }
                    if (sp.height == 0) {
                        sp.height = 1;
                    }

                    // The first and direct hit requires the box to touch the visible area and the
                    // turned outline to contain pp.
                    if ((stest.intersects(sp) || stest.contains(sp)) && area != null && area.contains(pp))
                        return objEds[oi];

                    // A connector point within 3 view pixels of pp also counts as a hit.
                    Point2D p2 = GeometryUtil.findConnectorPoint(shapeView, null, objEds[oi], 1.0, 1.0, point2d, false);
                    if (p2 != null) {
                        if (p2.distance(pp) <= 3) {
                            return objEds[oi];
                        }
                    }

                    // probeConnector returns a hit code, with -1 for none. Codes 4 to 7 are
                    // discarded for shapes that have no side handles.
                    int dates = GeometryUtil.probeConnector(shapeHandler.getView(), objEds[oi], pp, 1.0, 1.0,
                            point2d);
                    if (!GeometryUtil.hasSideHandles(objEds[oi]) && dates > 3
                            && dates < 8) {
                        dates = -1;
                    }
                    if (dates == -1) {
                        dates = -1;
                    }
                    // If nothing else hit a text shape that has content, its outline is stroked
                    // with the shape's line width. A point on that stroke yields code 14.
                    if (dates == -1
                            && objEds[oi].isTextShape()) {
                        if (objEds[oi].getContent() != null) {
                            Shape2 shapeSet = PathUtils
                                    .createStrokeShape(GeometryUtil.getOutline(objEds[oi], 1.0, 1.0, point2d, true), LineAttr
                                            .getLineWidth(
                                                    objEds[oi].getDocument2(), objEds[oi].getTypeCodeC(),
                                                    objEds[oi].getLineAttrIndex()));
                            if (shapeSet.contains(pp)) {
                                dates = 14;
                            }
                        }

                    }
                    // Any code other than -1 returns this candidate, so the earliest hit in layout
                    // order wins.
                    if (dates != -1)
                        return objEds[oi];
                }
            } else if (shapeObject != null && all) {
                // In collect mode every hit is gathered, and the topmost is chosen after the loop.
                if (shapes == null) shapes = new ArrayList();
                ShapeObject[] objEds = null;
                if (shapeObject.isGrouped3()) {
                    ShapeObject[] children = shapeObject.getChildShapes();
                    if (shapeObject instanceof ShapeGroup) {
                        objEds = new ShapeObject[children.length - 1];
                        System.arraycopy(children, 1, objEds, 0, children.length - 1);
                    } else {
                        objEds = new ShapeObject[children.length + 1];
                        System.arraycopy(children, 0, objEds, 0, children.length);
                        objEds[children.length] = shapeObject;
                    }
                } else {
                    objEds = new ShapeObject[]{shapeObject};
                }
                for (int oi = 0, col = objEds.length; oi < col; oi++) {
                    Shape2 rect = (Shape2) objEds[oi].getBoundsAt(1);
                    rect = GeometryUtil.transform(rect, sf, sf, point2d);
                    if (rect == null) {
                        continue;
                    }
                    Rectangle sp = rect.getBounds();

                    if (sp.width == 0) {
                        sp.width = 1;
                    }
                    if (sp.height == 0) {
                        sp.height = 1;
                    }

                    // The fallback tests run when the box does not touch the visible area or does
                    // not contain pp. A visible box that contains pp is added directly, without
                    // any outline test.
                    if (!stest.intersects(sp) && !stest.contains(sp) || !sp.contains(pp)) {
                        Point2D p2 = GeometryUtil.findConnectorPoint(shapeView, null, objEds[oi], 1.0, 1.0, point2d, false);
                        if (p2 != null) {
                            if (p2.distance(pp) <= 3) {
                                shapes.add(objEds[oi]);
                                continue;
                            }
                        }

                        int dates = GeometryUtil.probeConnector(shapeHandler.getView(), objEds[oi], pp, 1.0, 1.0,
                                point2d);
                        if (!GeometryUtil.hasSideHandles(objEds[oi]) && dates > 3
                                && dates < 8) {
                            dates = -1;
                        }
                        if (dates == -1) {
                            dates = -1;
                        }
                        if (dates == -1
                                && objEds[oi].isTextShape()) {
                            if (objEds[oi].getContent() != null) {
                                Shape2 shapeSet = PathUtils
                                        .createStrokeShape(GeometryUtil.getOutline(objEds[oi], 1.0, 1.0, point2d, true), LineAttr
                                                .getLineWidth(
                                                        objEds[oi].getDocument2(), objEds[oi].getTypeCodeC(),
                                                        objEds[oi].getLineAttrIndex()));
                                if (shapeSet.contains(pp)) {
                                    dates = 14;
                                }
                            }

                        }
                        if (dates != -1)
                            shapes.add(objEds[oi]);

                    } else {
                        shapes.add(objEds[oi]);
                    }
                }
            }
        }

        // Sorts the hits by layer index through the mediator, carrying each hit's position in
        // order, so the last entry is the topmost.
        if (all) {
            if (shapes == null || shapes.size() <= 0) {
                return null;
            }
            int count = shapes.size();
            int[] shapeLayers = new int[count];
            int[] order = new int[count];
            for (int i = 0; i < count; i++) {
                shapeLayers[i] = shapeHandler.getLayerIndex(((ShapeObject) shapes.get(i)).getGroupIndex());
                order[i] = i;
            }
            sortShapes(shapeLayers, order, shapeHandler);
            // The winner is the shape with the highest layer index. Its layer index is mapped back
            // through getShapeLayers to a column. When it has no layer index (-1), the collected
            // shape itself is returned.
            int last = shapeLayers[count - 1];
            if (last == -1) {
                return (ShapeObject) shapes.get(order[count - 1]);
            }
            int[] layouts = shapeHandler.getShapeLayers();
            return getShapeByColumn(word.getDocument(), layouts[last]);
        }


        // Reached only in first-hit mode when no candidate was hit.
        return null;
    }


    /**
     * Appends shape when its content is a ShapeTextObject and the edit area of start is 0 (isMain)
     * or not 0 (not isMain). The vector is created on first use, so callers must keep the returned
     * reference.
     */
    private static Vector getTextBox(DocumentModel doc, ShapeObject shape, Vector e, boolean isMain, long start) {
        ObjectEditor subContent = shape.getContent();
        if (subContent instanceof ShapeTextObject) {
            if (isMain) {
                if (MUtilities.getEditArea(start) == 0L) {
                    if (e == null) {
                        e = new Vector();
                    }
                    e.add(shape);
                }
            } else {
                if (MUtilities.getEditArea(start) != 0L) {
                    if (e == null) {
                        e = new Vector();
                    }
                    e.add(shape);
                }
            }
        }
        return e;
    }

    public static ShapeObject getTextBoxByOffset(long pos) {
        WpEditView word = EditOps.getActiveTextPane();
        // Resolves against the active text pane, and returns null when there is none.
        return word == null ? null : getTextBoxByOffset(word, pos);
    }

    public static ShapeObject getTextBoxByOffset(WpEditView word, long pos) {
        return getTextBoxByOffset(word.getDocument(), pos);
    }

    public static ShapeObject getTextBoxByOffset(DocumentModel doc, long pos) {
        return getTextBoxByOffset(doc, pos, false);
    }

    public static ShapeObject getTextBoxByOffset(DocumentModel doc, long pos, boolean noOffsetPos) {
        // By default the indexed columns are scanned and ranges are half-open, including the start
        // offset and excluding the end.
        return getTextBoxByOffset(doc, pos, noOffsetPos, false);
    }

    /**
     * Finds the text box whose text range holds pos. Table 49 is scanned, with each grouped
     * shape's children tested in place of the group, then table 65. A linked box whose text run
     * has page count 4 is asked through run.isSelectedAt first. Otherwise, a box with range 100 to
     * 120 matches pos 100 but not 120 in normal mode. With edge set, it matches 120 but not 100.
     * noOffsetPos scans every column instead of the index array.
     */
    public static ShapeObject getTextBoxByOffset(DocumentModel doc, long pos, boolean noOffsetPos, boolean edge) {

        AuxSheet array = doc.getAuxSheet();
        ShapeObject result = null;
        int num = 0;

        int[] nShapeIndex = (int[]) (int[]) DocDoorsKit.getData(array, 77, 1);
        // Without an index array, and unless noOffsetPos is set, table 49 is skipped and only
        // table 65 is checked.
        if (nShapeIndex != null || noOffsetPos) {
            if (noOffsetPos) {

                num = array.getColumnCount(49);

            } else {
                Object data = DocDoorsKit.getData(array, 78, 1);
                if (data != null) {
                    num = (Integer) data;
                }
            }
            for (int i = 0; i < num; i++) {
                // noOffsetPos uses the loop counter as the column, and otherwise the column comes
                // from the index array.
                ShapeObject shape = (ShapeObject) DocDoorsKit.getData(array, 49, noOffsetPos ? i : nShapeIndex[i]);
                if (shape != null) {
                    if (shape.isGrouped3()) {
                        ShapeObject[] child = shape.getChildShapes();
                        for (int j = 0; j < child.length; j++) {
                            ObjectEditor content = child[j].getContent();
                            if (content == null || !(content instanceof ShapeTextObject)) {
                                continue;
                            }
                            ShapeTextObject st = (ShapeTextObject) content;
                            // A linked box whose run does not claim pos still falls through to the
                            // plain range test.
                            if (NodeChain.isLinked(child[j])) {
                                FlowLayoutBlock block = st.getEditState();
                                if (block != null) {
                                    TextRun run = block.getTextRun();
                                    if (run != null && run.getPageCount() == 4) {
                                        if (run.isSelectedAt(pos, edge)) {
                                            return child[j];
                                        }
                                    }
                                }
                            }
                            if (edge) {
                                if (pos > st.getStartOffset() && pos <= st.getEndOffset()) {
                                    return child[j];
                                }
                                // In edge mode the half-open test below must not run, so the loop
                                // moves on.
                                continue;
                            }
                            if (pos >= st.getStartOffset() && pos < st.getEndOffset()) {
                                return child[j];
                            }
                        }
                    } else {
                        ObjectEditor content = shape.getContent();
                        if (content == null || !(content instanceof ShapeTextObject)) {
                            continue;
                        }
                        ShapeTextObject st = (ShapeTextObject) content;
                        if (NodeChain.isLinked(shape)) {
                            FlowLayoutBlock block = st.getEditState();
                            if (block != null) {
                                TextRun run = block.getTextRun();
                                if (run != null && run.getPageCount() == 4) {
                                    if (run.isSelectedAt(pos, edge)) {
                                        return shape;
                                    }
                                }
                            }
                        }

                        if (edge) {
                            if (pos > st.getStartOffset() && pos <= st.getEndOffset()) {
                                return shape;
                            }
                            continue;
                        }
                        if (pos >= st.getStartOffset() && pos < st.getEndOffset()) {
                            return shape;
                        }

                    }
                }
            }
        }
        // Table 65 is consulted only when table 49 gave no match. Its content is cast straight to
        // ShapeTextObject, and only the half-open range is used, whatever edge is.
        int num1 = DocDoorsKit.getColCount(array, 65);
        for (int i = 0; i < num1; i++) {
            ShapeObject shape = (ShapeObject) DocDoorsKit.getData(array, 65, i);
            if (shape == null) {
                continue;
            }
            ShapeTextObject sot = (ShapeTextObject) shape.getContent();
            if (sot != null) {
                long startPos = sot.getStartOffset();
                if (pos >= startPos && pos < (sot.getEndOffset())) {
                    result = shape;
                    break;
                }
            }
        }
        return result;
    }

    public static long getTextBoxStartOffset(DocumentModel doc, ShapeObject object) {

        // The content must be a ShapeTextObject or null. Returns -1 when the object has no text
        // content.
        ShapeTextObject sot = (ShapeTextObject) object.getContent();

        return sot != null ? sot.getStartOffset() : -1;
    }

    /**
     * 返回偏移量所在文本框元素对应的文本框形状
     */
    public static ShapeObject getTrueTextBoxByOffset(DocumentModel doc, long pt) {
        AuxSheet array = doc.getAuxSheet();
        // The position's top four bits are cleared and it is shifted right by 32, so the upper
        // half names the element in table 23. A position of (5 << 32) + 17 looks up element 5.
        DocElement el = DocDoorsKit.getElement(array, 23,
                (int) ((pt & 0xFFFFFFFFFFFFFFFL) >> 32));
        if (el != null) {
            Object obj;
            // Each row of table 48 is checked. The match is by identity of the element object, not
            // by offset.
            int nLength = array.getRowLength(48);
            for (int i = 0; i < nLength; i++) {
                obj = array.getCellObject(48, i);
                if (!(obj instanceof ShapeTextObject)) {
                    continue;
                }
                ShapeTextObject ss = (ShapeTextObject) obj;
                DocElement e = ss.getOrCreateElement();
                if (e == el) {
                    // The owning shape of the matching text object is returned, which is not
                    // necessarily a top-level shape.
                    return ss.getSolidObject();
                }
            }
        }
        return null;
    }

    /**
     * True as soon as one indexed column in table 49 holds any entry. False without an index array
     * or a count.
     */
    public static boolean hasAutoShape(DocumentModel doc) {
        AuxSheet array = doc.getAuxSheet();
        int[] nShapeIndex = (int[]) (int[]) DocDoorsKit.getData(array, 77, 1);
        if (nShapeIndex == null) {
            return false;
        } else {
            Object data = DocDoorsKit.getData(array, 78, 1);
            Integer nLayer = 0;
            if (data != null) {
                nLayer = (Integer) data;
            }

            for (int i = 0; i < nLayer; i++) {
                Object element = DocDoorsKit.getData(array, 49, nShapeIndex[i]);
                if (element != null) {
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * True when any indexed shape reports hasOutline. A document without an auxiliary sheet or
     * index array gives false.
     */
    public static boolean hasSelectObject(DocumentModel doc) {
        AuxSheet array = doc.getAuxSheet();
        if (array == null) {
            return false;
        }
        int[] nShapeIndex = (int[]) (int[]) DocDoorsKit.getData(array, 77, 1);
        if (nShapeIndex == null) {
            return false;
        } else {
            Object data = DocDoorsKit.getData(array, 78, 1);
            Integer nLayer = 0;
            if (data != null) {
                nLayer = (Integer) data;
            }

            for (int i = 0; i < nLayer; i++) {
                ShapeObject shape = (ShapeObject) DocDoorsKit.getData(array, 49, nShapeIndex[i]);
                if (shape != null && shape.hasOutline()) {
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * Inserts one character 8 per shape at off. Each character gets the input attributes at off,
     * minus attribute -294, and an autoshape attribute naming that shape's group index, which
     * getShapeByOffset later reads. Three shapes give a three-character insertion. Only the first
     * shape's mode decides whether the insertion is tracked as a revision.
     */
    protected static void insertShapeLeafs(WpEditView word, WPDocument doc, long off, ShapeObject[] shapes) {
        if (shapes != null) {

            TextAttributes attr = word.getInputAttrManager().getAttributesAt(off);
            String[] shapeStrs = new String[shapes.length];
            AttributeArraySet[] attrs = new AttributeArraySet[shapes.length];
            for (int i = 0; i < shapes.length; ++i) {
                AttributeArraySet as = new AttributeArraySet();
                if (attr != null) {
                    as.addAttributes(attr.getAttributes(doc));
                    as.removeAttribute(-294);
                }

                doc.getAttributeStyleManager().setAutoshape(as, (shapes[i].getGroupIndex()));

                attrs[i] = as;
                shapeStrs[i] = String.valueOf((char) 8);
            }

            // For mode 6 the insertion follows the document's current tracking setting. For other
            // shapes, tracking is switched off for the insertion and the previous setting is
            // restored afterwards, not forced to true.
            if (shapes[0] != null && isObjectInText(shapes[0])) {
                doc.insertString(off, shapeStrs, MUtilities.mergeStrings(shapeStrs), attrs);
            } else {
                boolean bTrack = doc.isTrackRevisions();
                doc.setTrackRevisions(false);
                doc.insertString(off, shapeStrs, MUtilities.mergeStrings(shapeStrs), attrs);
                doc.setTrackRevisions(bTrack);
            }
        }
    }

    public static boolean isInComment(DocumentModel doc, long off) {
        // Only area type 5 is checked further. Handler 3 is cast to RevisionCommentLayout and
        // decides whether off lies inside a comment.
        if (EditOps.getAreaTypeIndex(off) == 5) {
            RevisionCommentLayout l = (RevisionCommentLayout) doc.getHandler(3);
            return l.containsOffset(off);
        }
        return false;
    }

    /**
     * Scales the layout rectangle at pos into view units, truncating to int, and tests the point.
     * Example: (0, 0, 600, 800) at zoom 0.5 becomes (0, 0, 300, 400), so (350, 10) gives false.
     * The result is written into the shared page field.
     */
    public static boolean isInSamePage(WpEditView word, long pos, Point point) {
        page = TextLayout.getRectAtOffset(pos, false, page, word);
        if (page != null) {

            float zoomFactor = word.getZoom();
            page.setBounds((int) (page.x * zoomFactor),
                    (int) (page.y * zoomFactor),
                    (int) (page.width * zoomFactor),
                    (int) (page.height * zoomFactor));
        }

        if(page != null){
            return page.contains(point);
        }
        return false;
    }

    /**
     * The same test as the Point form, but the rectangle is local, so the shared page field stays
     * untouched.
     */
    public static boolean isInSamePage(WpEditView word, long pos, Point2D p2d) {
        Rectangle page = new Rectangle();

        page = TextLayout.getRectAtOffset(pos, false, page, word);
        if (page != null) {

            float zoomFactor = word.getZoom();
            page.setBounds((int) (page.x * zoomFactor),
                    (int) (page.y * zoomFactor),
                    (int) (page.width * zoomFactor),
                    (int) (page.height * zoomFactor));
        }

        if(page != null){
            return page.contains(p2d);
        }
        return false;
    }

    /**
     * True when every object's leaf lies in the same layout item as the first object's. A null
     * array gives false, and a single object gives true.
     */
    public static boolean isInSamePage(WPShapeMediator mediator, ShapeObject[] objs) {
        if (objs == null)
            return false;

        DocumentModel doc = mediator.getDocument();
        WpEditView word = mediator.getWord();
        int pageIndex = TextLayout.getItemIndex(doc.getPosition(objs[0].getCountP()), false, word);
        for (int i = 0; i < objs.length; i++) {
            if (pageIndex != TextLayout.getItemIndex(doc.getPosition(objs[i].getCountP()), false,
                    word))
                return false;
        }
        return true;
    }

    /**
     * 连接线是否在一页内的判断
     */
    public static boolean isInSamePageForConnector(ShapeObject n1, ShapeObject n2) {
        // Requires anchor mode 1 on n1 only, and an active text pane. Then it compares the layout
        // item indexes of both objects' own leaves.
        if (n1 == null || n2 == null)
            return false;
        if (n1.getAnchorMode() != 1) {
            return false;
        }
        WpEditView word = EditOps.getActiveTextPane();
        if (word == null) {
            return false;
        }
        DocumentModel doc = word.getDocument();
        long n11 = doc.getPosition(n1.getCountP());
        long n22 = doc.getPosition(n2.getCountP());
        if (TextLayout.getItemIndex(n11, false, word) == TextLayout.getItemIndex(n22, false, word)) {
            return true;
        }

        return false;
    }

    public static boolean isInSelectedArea(WpEditView word, ShapeObject shape) {

        // Each range in the selection array is half-open, and the shape's own leaf position is
        // tested. A null array gives false.
        long[] selectionArray = word.getSelectionArray();
        if (selectionArray == null) {
            return false;
        }

        DocumentModel doc = word.getDocument();
        long offset = doc.getPosition(shape.getCountP());
        for (int i = 1; i < (int) selectionArray[0] + 1; i++) {
            if (offset >= selectionArray[i * 2] && offset < selectionArray[i * 2 + 1]) {
                return true;
            }
        }
        return false;
    }

    private static boolean isListTextObjectVoid(ShapeTextObject textObject) {
        // True only when the text object's element exists and its offset column is not -1.
        ComposeElement ele = textObject.getOrCreateElement();
        if (ele != null) {
            return ele.getOffsetCol() != -1;
        }
        return false;
    }

    public static boolean isObjectInEditor(ShapeObject object) {
        // Uses the active text pane as the editor.
        return isObjectInEditor(object, EditOps.getActiveTextPane());
    }

    public static boolean isObjectInEditor(ShapeObject object, EditorView view) {
        // Only a WPShapeView supplies its own component. For any other view the active pane is
        // used.
        WpEditView word = view instanceof WPShapeView ? (WpEditView) view.getComponent() : EditOps
                .getActiveTextPane();
        return isObjectInEditor(object, word);
    }

    public static boolean isObjectInEditor(ShapeObject object, WpEditView word) {
        // Type 7 objects and null arguments give false. Otherwise the top-level leaf must be in
        // area type 5, the same area isInComment checks first.
        if (word != null && object != null) {
            if (object.getType() != 7) {
                DocumentModel doc = word.getDocument();
                return EditOps.getAreaTypeIndex(getShapeOffset(doc, object)) == 5;
            }
        }
        return false;
    }

    public static boolean isObjectInText(ShapeObject object) {
        // Mode 6 marks a shape placed in the text; adjustOffset stops its skip on such shapes.
        return object.getModeByteE() == 6;
    }

    public static boolean isObjectInText(DocumentModel doc, int column) {
        // An empty column gives false.
        ShapeObject shape = getShapeByColumn(doc, column);
        return (shape != null && shape.getModeByteE() == 6);
    }

    public static boolean isSelectObjectNoEditing(WpEditView word) {
        // True only outside text editing, when an indexed shape reports an outline.
        return !word.getMediator().getView().isEditing() && hasSelectObject(word.getDocument());
    }

    public static boolean isSelectObjectNoNeedCaret(WpEditView word) {
        // Edit mode 2 alone is enough. Because && binds tighter than ||, the second condition
        // repeats isSelectObjectNoEditing.
        return word.getMediator().getView().getEditMode() == 2 ||
                !word.getMediator().getView().isEditing() && hasSelectObject(word.getDocument());
    }

    public static boolean isSolidObjectInComment(emo.hit.editor.ObjectEditor se, ShapeObject object) {
        // Only a WPShapeMediator can supply the document. The object's top-level leaf is tested
        // with isInComment.
        if (object == null || !(se instanceof WPShapeMediator)) {
            return false;
        }
        DocumentModel doc = ((WPShapeMediator) se).getWord().getDocument();
        long offset = getShapeOffset(doc, object);
        return isInComment(doc, offset);
    }

    public static boolean needDeleteLineAttLib(ShapeObject object) {
        // Returns false only for a non-null object whose type is outside the five listed. A null
        // object returns true.
        if (object != null) {
            int type = object.getType();
            if (type != 5
                    && type != 17
                    && type != 6
                    && type != 3
                    && type != 8
            ) {
                return false;
            }
        }
        return true;
    }

    public static void paintAnchor(WpEditView word, Graphics2D g, Point2D off, boolean needChange) {

    }

    public static final void paintAutoShape(EditorView shapeEditView, Graphics2D g,
                                            ShapeObject object, float sf, boolean isOrigin) {
        // Type 0 is passed as the colour-model argument.
        paintAutoShape(shapeEditView, g, object, sf, isOrigin, 0);
    }

    public static final void paintAutoShape(EditorView shapeEditView, Graphics2D g,
                                            ShapeObject object, float sf, boolean isOrigin, int type) {
        // Paint, stroke, colour and rendering hints are saved before drawing and restored
        // afterwards in reverse, so the antialiasing turned on here does not outlast the call.
        Paint2 s = g.getPaint();
        Stroke st = g.getStroke();
        Color c = g.getColor();
        RenderingHints hints = g.getRenderingHints();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                RenderingHints.VALUE_ANTIALIAS_ON);

        if (object != null) {
            // Draws without an offset at scale sf on both axes, taking the absorb flag from the
            // view.
            paintObject(g, object, sf, sf, null, false, isOrigin, type, shapeEditView.isDrawAbsorb());
        }

        g.setRenderingHints(hints);
        g.setPaint(s);
        g.setStroke(st);
        g.setColor(c);
    }

    public static void paintAutoShapeForMove(WpEditView word, Canvas canvas, float s) {

        // Draws the shapes being moved, then the hint message. Each step uses its own
        // DecoratedGraphics made for the canvas and disposed after use.
        EditorView shapeEditView = word.getMediator().getView();
        // 绘制移动中的对象
        ShapeObject[] objects = shapeEditView.getMoveRubbers();
        if (objects != null) {
            DecoratedGraphics decoratedGraphics = ObjectFactory.getFont(word.getContext(), canvas);
            Point2D off = shapeEditView.getViewLocation();
            // The view location shifts drawing into page coordinates. The shift is undone before
            // dispose, and only if it was applied.
            if (off != null)
                decoratedGraphics.translate(off.getX(), off.getY());
            for (int i = 0, count = objects.length; i < count; i++) {
                paintAutoShape(shapeEditView, decoratedGraphics, objects[i], s, false);
            }
            if (off != null)
                decoratedGraphics.translate(-off.getX(), -off.getY());
            decoratedGraphics.dispose();
        }

        // 绘制提示信息
        ShapeTouchHandler handler = word.getMediator().getMouseListener();
        // The message is drawn only while the touch handler's contain state has index 10.
        if (handler != null && handler.getContainState().getIndex() == 10) {
            DecoratedGraphics decoratedGraphics = ObjectFactory.getFont(word.getContext(), canvas);
            handler.getMessage().drawMessage(decoratedGraphics);
            decoratedGraphics.dispose();
        }
    }

    public static final void paintBorder(EditorView shapeEditView, Graphics2D g,
                                         ShapeObject anObject, double sf, double sf1, Point2D off) {
        // Saves and restores the graphics state around GeometryUtil.paintBorder, the same way
        // paintAutoShape does. The line-edit flag comes from the view.
        Paint2 s = g.getPaint();
        Stroke st = g.getStroke();
        Color c = g.getColor();
        RenderingHints hints = g.getRenderingHints();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                RenderingHints.VALUE_ANTIALIAS_ON);

        GeometryUtil.paintBorder(shapeEditView, g, anObject, sf, sf1, off,
                shapeEditView.isLineEdit());
        g.setRenderingHints(hints);
        g.setPaint(s);
        g.setStroke(st);
        g.setColor(c);
    }


    public static void paintCanvasText(Bounds rect, Graphics2D g2, double radius) {
        // 画布背景提示
        final String s = Labels.canvasHint;
        // The text may span at most 90 percent of the rectangle; a 200-wide rect allows 180.
        int width = (int) (rect.getWidth() * 0.9);
        CompositeFontMetrics i = TextFontCache.getFontSetInfoForFont(
                TextFontCache.getFontWithSize(Theme.defaultFont.getFamily(),
                        Theme.defaultFont.getStyle(), Theme.defaultFont.getSize() + 2));
        int lastWidth = i.stringWidth(s);
        int a = lastWidth;
        int b = lastWidth;
        Font font = i.getFont();
        int size = font.getSize();
        boolean isSingle = true;
        // The font grows from the default size plus 2 for as long as the whole hint is narrower
        // than the limit. b keeps the width from the previous size. A hint that is already too
        // wide at the first size leaves isSingle true and is split into two lines.
        while (a < width) {
            b = a;
            font = TextFontCache.getFontWithSize(Theme.defaultFont.getFamily(),
                    Theme.defaultFont.getStyle(), ++size);
            i = TextFontCache.getFontSetInfoForFont(font);
            a = i.stringWidth(s);
            isSingle = false;
        }

        g2.setColor(Color.GRAY);
        g2.setFont(font);
        if (!isSingle) {
            // A single line is centred horizontally by b, with its baseline at the vertical centre
            // plus descent and leading.
            double w = (rect.getWidth() - b) / 2.0;
            double x = rect.getX();
            double y = rect.getY()
                    + rect.getHeight()
                    / 2.0 + i.getDescent() + (double) i.getLeading();
            g2.drawString(s, (float) (w + x), (float) y);
        } else {
            // The split search begins at half the characters. If that half already exceeds the
            // limit, nothing is drawn.
            int num = s.length() / 2;
            char[] chars = s.toCharArray();
            a = i.charsWidth(chars, 0, s.length() / 2);
            if (a > width)
                return;
            // Adds characters until the prefix reaches the limit. The first line then ends one
            // character before num, centred by b, the last width below the limit.
            while (a < width) {
                b = a;
                chars = s.toCharArray();
                num++;
                a = i.charsWidth(chars, 0, num);
            }
            g2.drawString(
                    s.substring(0, (num - 1)),
                    (float) (rect.getX() + (rect.getWidth() - b) / 2.0),
                    (float) (rect.getY() + rect.getHeight() / 2.0)
                            - i.getDescent());
            // The rest of the hint is measured to centre the second line, which sits one ascent
            // below the centre while the first sits one descent above it.
            a = i.charsWidth(chars, num - 1, s.length() - (num - 1));
            g2.drawString(s.substring(num - 1, s.length()),
                    (float) (rect.getX() + (rect.getWidth() - a) / 2.0),
                    (float) (rect.getY() + rect.getHeight() / 2.0) + i.getAscent());
        }
    }

    private static final void paintObject(Graphics2D g, ShapeObject object, double sf,
                                          double sf1, Point2D off, boolean isOffset, boolean isOrigin, int type, boolean isAbsorb) {
        if (object != null) {
            // The graphics state and the transform are saved before object.draw and restored
            // afterwards, transform first, so whatever draw changes on g is undone.
            Object g2 = GraphicsState.save((Graphics) g);
            AffineTransform at = g.getTransform();
            // The full draw form as ObjectPainter calls it: state -1, type the colour model
            // (AutoShapeRun passes LinkRangeDrawer.previewFlag there), isOrigin the print flag.
            object.draw(g, sf, sf1, off, false, false, -1, type, isOrigin, isAbsorb);
            g.setTransform(at);
            GraphicsState.restore(g, g2);
        }
    }

    public static void processTextBoxState(WpEditView word) {
        // Only an edited type-7 object is flagged for layout again. A missing view or other types
        // are left alone.
        EditorView view = word.getMediator().getView();
        if (view != null) {
            ShapeObject object = view.getEditObject();
            if (object != null && object.getType() == 7) {
                object.setNeedsLayout(true);
            }

        }
    }

    /**
     * 删除水印
     */
    public static UndoableEdit removeWartermark(DocumentModel doc) {
        // Finds the header object through TextPathBuilder for the active pane and removes it from
        // the shape model inside a CompoundEdit. Listeners then get a selection event for it.
        // Returns null when there is nothing to remove.
        AuxSheet array = doc.getAuxSheet();
        WPShapeMediator handler = (WPShapeMediator) doc.getHandler(2);
        WPShapeModel model = (WPShapeModel) handler.getModel();
        array.getColumnCount(49);
        ShapeObject objs = TextPathBuilder.findHeaderForDocument(EditOps.getActiveTextPane());
        CompoundEdit baseEdit = new CompoundEdit();
        if (objs != null) {
            baseEdit.addEdit(model.removeObject(objs, 0));
            // end closes the compound edit before it is returned to the caller.
            baseEdit.end();
            handler.fireStateChangeEvent(SelectionEvent.createMulti(
                    handler.getView(), objs, true));
        } else {
            baseEdit = null;
        }
        return baseEdit;

    }

    public static void setPageCoordinate(ShapeObject object, WPShapeMediator mediator, Point point) {
        // Only shapes outside mode 6 are repositioned. The anchor is rebased when the touch point
        // lies on a different page from the shape's leaf, and otherwise it is reset to the origin.
        // The hide state is then set from the two mode bytes.
        if (object.getModeByteE() != 6) {
            WpEditView word = mediator.getWord();
            long shapeOffset = getShapeOffset(word.getDocument(), object);
            float zoomFactor = word.getZoom();
            long editArea = MUtilities.getEditArea(shapeOffset);
            Rectangle anchorPage = null;
            // A negative offset means the shape has no leaf, so anchorPage stays null and the
            // point's page is used instead.
            if (shapeOffset >= 0L) {
                Rectangle rect = new Rectangle();
                // For the two edit-area values listed, the page is found from the view location
                // divided by the zoom instead of from the offset.
                if (editArea != 2305843009213693952L && editArea != 1152921504606846976L) {
                    anchorPage = TextLayout.getPageRectAtOffset(shapeOffset, false, rect, word);
                } else {
                    Point2D location = mediator.getView(word).getViewLocation();
                    anchorPage = TextLayout.getRectAtPointScaled((float) location.getX() / zoomFactor,
                            (float) location.getY() / zoomFactor, rect, word, 1.0F);
                }
            }
            if (point != null) {
                Rectangle rect = new Rectangle();
                Rectangle pointPage = TextLayout.getRectAtPointScaled(point.x / zoomFactor, point.y / zoomFactor,
                        rect, word, 1.0F);
                // Without an anchor page the point's page is used. A point outside its own page
                // falls back to the anchor page.
                if (anchorPage == null) {
                    anchorPage = pointPage;
                } else if (!pointPage.contains(point.x / zoomFactor, point.y / zoomFactor)) {
                    pointPage = anchorPage;
                }
                // Pages that do not intersect mean the point is on another page. The anchor moves
                // by the page difference, so an originY of 50 with pages at y 0 and 1000 gives
                // anchorY -950. The view location moves to the new page's scaled origin.
                if (!anchorPage.intersects(pointPage)) {
                    object.setAnchorX(object.getOriginX() - (pointPage.x - anchorPage.x));
                    object.setAnchorY(object.getOriginY() - (pointPage.y - anchorPage.y));
                    mediator.getView(word).setViewLocation(
                            new Point2D.Float(pointPage.x * zoomFactor, pointPage.y * zoomFactor));
                    object.setOriginPosition(object.getOffsetX(), object.getOffsetY(), false);
                } else {
                    object.setAnchorX(object.getOriginX());
                    object.setAnchorY(object.getOriginY());
                }
            } else {
                object.setAnchorX(object.getOriginX());
                object.setAnchorY(object.getOriginY());
            }
            // The hide state is 0 only when both the horizontal and the vertical anchor are -1
            // (the reference points 16297 / 16299 the readers set, -1 an absolute position).
            if (object.getModeByte() == -1 && object.getModeByteC() == -1) {
                object.setHideState((byte) 0);
            } else {
                object.setHideState((byte) 1);
            }
        }
    }

    /**
     * Bubble sort of s in ascending order, swapping e in step, so e[i] keeps the original position
     * of the key now in s[i]. Equal keys are never swapped. Example: s [3, -1, 2] and e [0, 1, 2]
     * become s [-1, 2, 3] and e [1, 2, 0].
     */
    public static void sortShapes(int[] s, int[] e, WPShapeMediator word) {
        int i, k, tmp;
        for (k = e.length - 1; k > 0; k--) {
            for (i = 0; i < k; i++) {
                if (s[i] > s[i + 1]) {
                    tmp = s[i];
                    s[i] = s[i + 1];
                    s[i + 1] = tmp;
                    tmp = e[i];
                    e[i] = e[i + 1];
                    e[i + 1] = tmp;
                }
            }
        }

    }
}
