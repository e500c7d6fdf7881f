/*
 * Performs shape-level commands for an ObjectEditor: moving, grouping, ungrouping, rebuilding
 * groups from stored paths, changing shape types and deleting. Each change is packaged as an
 * undoable edit made from the nested edit classes. Each command takes snapshots (connector state,
 * attributes, paths, member transforms) before or after its steps as undo needs them, then wraps
 * them in a GroupingEdit or CompoundEdit. GroupingEdit and ObjectActionEdit restore the selection
 * after their undo or redo through finishSelectionEdit and redoSelectionEdit, which also replay
 * the word editor's text selection. Most leaf edits use one swap routine for both directions,
 * storing the live value and writing the saved one. The static editCount ties grouping calls to
 * path ids, and detach clears the mediator that the instance commands rely on.
 */
package app.text.warp;

import emo.hit.editor.ObjectEditor;
import com.android.java.awt.Point;

import emo.sheet.view.ChartController;
import emo.sheet.view.SheetObjectList;
import emo.ss.border.AutoFill;
import emo.cell.attr.ChartObject;
import emo.chart.axis.ChartRenderer;
import emo.chart.axis.ChartView;
import emo.hit.EditorView;
import emo.hit.ObjectContainer;
import emo.hit.ObjectHitTester;
import emo.hit.SelectionEvent;
import emo.shape.CurvePath;
import emo.shape.ElbowConnector;
import emo.shape.BaseShape;
import emo.draw.edit.ShapeFlipper;
import emo.draw.shape.GroupShape;
import emo.draw.shape.RotatableGroup;
import emo.draw.shape.ShapeGroup;
import emo.draw.shape.ShapeObject;
import emo.drawing.model.ShapeTypes;
import emo.i.effects.ShapeFillKit;
import emo.i.effects.LineAttr;
import emo.sheet.AuxSheet;
import emo.sheet.SheetData2;
import emo.config.SettingsAccessor;
import emo.sheet.undo.BaseEdit;
import emo.sheet.undo.CompoundEdit;
import emo.sheet.undo.UndoableEdit;
import emo.main.MainApp;
import emo.pg.layout.SlideLayoutUtils;
import emo.pg.data.PresentationModel;
import emo.pg.data.PresentationUtil;
import emo.pg.view.PresentationView;
import emo.text.style2.DocumentModel;
import emo.text.handler.WpEditView;
import emo.wp.action.EditHelper;
import emo.wp.action.ProtectUtil;
import emo.wp.action.EditOps;
import emo.wp.action.ShapeTextObject;
import emo.wp.undo.SelectionEdit;
import emo.wp.funcs.wpshape.WPShapeMediator;
import emo.wp.funcs.wpshape.WPShapeUtil;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Vector;

import unnamed.Bounds;
import unnamed.Point2D;

/**
 * Runs the shape commands of one ObjectEditor. The instance methods read and change what that
 * editor holds, while the static helpers and static nested edits take everything they need as
 * arguments.
 */
public class ShapeEditor {

    /**
     * Shared by every ShapeEditor. groupShapes appends the current value to each grouped shape's
     * path and then increments it, so shapes grouped by different calls carry different ids.
     */
    public static int editCount = 0;

    /**
     * Editor whose selection, view, sheet and group operations the instance methods use. detach
     * sets it to null, after which those methods can't run.
     */
    private ObjectEditor mediator;

    public ShapeEditor(ObjectEditor mediator) {
        this.mediator = mediator;
    }

    /**
     * Same as setShapeIndexOrNew with createEdit true, so the caller always gets an IndexEdit to
     * add to its compound.
     */
    public static UndoableEdit setShapeIndex(ShapeObject shape, int id) {
        return setShapeIndexOrNew(shape, id, true);
    }

    /**
     * Trims the shape's path (getCoordTable) to its nesting depth, appends id through
     * appendIdToArray and, when createEdit is set, returns an IndexEdit. Depth is only counted for
     * a non-empty path on a shape with a cell target. It starts at 1 and grows by one for each
     * ancestor above the direct parent, so a parent with a grandparent gives 2, while no parent or
     * a lone parent gives 1. Without a cell target depth stays 0.
     */
    public static UndoableEdit setShapeIndexOrNew(ShapeObject shape, int id, boolean createEdit) {
        int[] tmpAry = shape.getCoordTable();
        int oAryLen = (tmpAry != null) ? tmpAry.length : 0;
        int depth = 0;
        if (oAryLen > 0 && shape.getCellTargetShape() != null) {
            ShapeObject parent = shape.getParentObject();
            depth = 1;
            while (parent != null) {
                parent = parent.getParentObject();
                if (parent != null) {
                    depth++;
                }
            }
        }

        // Example: path [5,7,9] with depth 2 becomes [5,7] before the id is appended, and with
        // depth 0 the path becomes null. A path already of length depth is left alone. The copy
        // takes the first depth entries, so depth must not exceed the old length.
        if (oAryLen != depth) {
            int[] noAry = (depth != 0) ? new int[depth] : null;
            if (noAry != null && tmpAry != null) {
                System.arraycopy(tmpAry, 0, noAry, 0, depth);
            }
            shape.setIndices(noAry);
        }
        shape.appendIdToArray(id);
        // The edit keeps tmpAry, the untrimmed array read at the start, so undoing restores the
        // full old path rather than the trimmed one.
        return createEdit ? new ShapeEditor.IndexEdit(shape, tmpAry) : null;
    }

    // Detaches the connectors of the given shapes and records their previous state.
    public static UndoableEdit groupObjects(Vector vector) {
        // Runs in two passes so the snapshot sees connectors before any end is cleared. The first
        // pass gathers connectors in the vector, plus parentless children of the other shapes,
        // into one set. The second clears the ends of each connector in the vector and calls
        // resetConnections on every other shape. If the order were reversed, the ShapeStateEdit
        // would record already detached connectors. An empty vector, or one that yields no
        // connector, returns null.
        ShapeStateEdit stateEdit;
        if (vector.size() > 0) {
            int size = vector.size();
            // A set, so a connector listed in the vector and also glued to a shape in it, or glued
            // to two of its shapes, is snapshotted once.
            HashSet connectors = null;
            for (int i = 0; i < size; i++) {
                ShapeObject shape = (ShapeObject) vector.get(i);
                if (ShapeTypes.isConnector(shape.getType())) {
                    if (connectors == null)
                        connectors = new HashSet();
                    connectors.add(shape);
                    continue;
                }
                // A shape with no child enumeration is skipped. For the rest, only children whose
                // getParentObject is null are added; they are snapshotted, but the second pass
                // only clears ends of connectors listed in the vector itself.
                Enumeration links = shape.getChildEnumeration();
                if (links == null)
                    continue;
                while (links.hasMoreElements()) {
                    ShapeObject link = (ShapeObject) links.nextElement();
                    if (link.getParentObject() == null) {
                        if (connectors == null)
                            connectors = new HashSet();
                        connectors.add(link);
                    }
                }
            }

            stateEdit = connectors != null
                    ? new ShapeStateEdit((ShapeObject[]) connectors.toArray(new ShapeObject[0]))
                    : null;
            int count = vector.size();
            for (int k = 0; k < count; k++) {
                ShapeObject shape = (ShapeObject) vector.get(k);
                if (ShapeTypes.isConnector(shape.getType())) {
                    // The cast takes isConnector to mean the geometry is an ElbowConnector. Each
                    // end is cleared only if it is set.
                    ElbowConnector connector = (ElbowConnector) shape.getGeometry();
                    if (connector.getStartHandle() != null) {
                        connector.setStartHandle(shape, null);
                    }
                    if (connector.getEndHandle() != null) {
                        connector.setEndHandle(shape, null);
                    }
                    continue;
                }
                // Non-connectors hand their links to GeometryUtil.resetConnections.
                GeometryUtil.resetConnections(shape);
            }
        } else {
            stateEdit = null;
        }
        return stateEdit;
    }

    /**
     * Builds the RotatableGroup nesting for the locked shapes whose path refers to the group id
     * path[0]; depth is path's length. Matching shapes become members and are also added to
     * collected, and groups left in pending by earlier calls join as members too. With two or more
     * members, findGroupRanges orders them from the longest path to the shortest and splits them
     * into runs. Each run becomes a group that also holds the group built for the run before it.
     * The last group built is returned; a null path, fewer than two members or a null from
     * findGroupRanges give null.
     */
    private RotatableGroup createCellGroups(ObjectContainer container,
            AuxSheet sheet, ArrayList collected, ArrayList pending,
            ShapeObject[] shapes, boolean[] visited, int[] path) {
        if (path != null) {
            int oid = path[0];
            int depth = path.length;
            int count = shapes.length;
            ArrayList members = new ArrayList();
            for (int i = 0; i < count; i++) {
                // visited stops a locked shape from being tested again by a later call for another
                // path. Shapes whose getCountP is 6 are never taken.
                if (visited[i] || shapes[i].getCountP() == 6)
                    continue;
                int[] shapePath = shapes[i].getCoordTable();
                if (shapePath != null && shapePath.length >= depth) {
                    // The entry compared sits depth places from the end, so a shape nested deeper
                    // than the path still matches at this level. Example: path [8,3] gives oid 8
                    // and depth 2; a shape with path [4,8,3] reads index 3-2=1, which is 8, so it
                    // joins.
                    if (shapePath[shapePath.length - depth] == oid) {
                        members.add(shapes[i]);
                        collected.add(shapes[i]);
                    }
                    // A shape with a long enough path is marked visited whether or not its entry
                    // matched. Shorter paths stay open for later calls.
                    visited[i] = true;
                }
            }

            // Walks pending from the end because matching groups are removed from it inside the
            // loop, and removing behind the cursor keeps the remaining indices valid.
            for (int i = pending.size() - 1; i >= 0; i--) {
                ShapeObject shape = (ShapeObject) pending.get(i);
                int[] shapePath = shape.getCoordTable();
                // Only pending groups not placed inside a cell target are absorbed; the others
                // stay in pending.
                if (shapePath != null && shapePath.length >= depth && shape.getCellTargetShape() == null
                        && shapePath[shapePath.length - depth] == oid) {
                    members.add(shape);
                    pending.remove(shape);
                }
            }
            int size = members.size();
            // A single member makes no group, so members is cleared and null returned.
            if (size > 1) {
                ShapeObject[] memberArray = new ShapeObject[size];
                members.toArray(memberArray);
                // findGroupRanges sorts memberArray in place, so start and end below index the
                // sorted order.
                int[] ranges = findGroupRanges(container, memberArray, size, depth);
                if (ranges != null) {
                    int rangeCount = ranges.length;
                    int pos = 0;
                    RotatableGroup previous = null;
                    boolean previousFirst = true;
                    // Ranges come in start/end pairs, hence pos advancing by two. Each run's group
                    // gets room for its members plus one slot for the previous run's group.
                    while (pos < rangeCount) {
                        int start = ranges[pos];
                        int end = ranges[pos + 1];
                        int capacity = (end - start) + 1;
                        if (previous != null) {
                            capacity++;
                            // The previous group goes before this run's members when the last
                            // member of the previous run lies on a lower layer than this run's
                            // first member, and after them otherwise. Example: layers 4 and 7 put
                            // it at index 0; layers 7 and 4 put it at the end.
                            previousFirst = container.getLayer(memberArray[start - 1])
                                    < container.getLayer(memberArray[start]);
                        }
                        RotatableGroup group = new RotatableGroup(sheet, capacity);
                        int index;
                        if (previous != null && previousFirst) {
                            group.insertRange(new ShapeObject[] { previous }, 0, 0, 0);
                            index = 1;
                        } else {
                            index = 0;
                        }
                        // Run members go in from index 0, or from 1 when the previous group took
                        // slot 0. The loop marks them unselectable and advances index past them,
                        // so a trailing previous group lands right after the last member.
                        group.insertRange(memberArray, start, end, index);
                        for (int k = start; k <= end; k++) {
                            memberArray[k].setSelectable(false);
                            index++;
                        }
                        if (previous != null && !previousFirst) {
                            group.insertRange(new ShapeObject[] { previous }, 0, 0, index);
                        }
                        int[] firstPath = memberArray[start].getCoordTable();
                        int pathLength = firstPath.length;
                        // The group's path is its first member's path without the first entry, one
                        // level up. Example: member path [4,8,3] gives the group [8,3]. A
                        // one-entry path leaves the group without one.
                        if (pathLength > 1) {
                            int[] parentPath = new int[pathLength - 1];
                            System.arraycopy(firstPath, 1, parentPath, 0, pathLength - 1);
                            group.setIndices(parentPath);
                        }
                        // Each new group goes to pending, where a later call for an outer path can
                        // pick it up as a member.
                        pending.add(group);
                        // The run that reaches the last member ends the nesting, and that group is
                        // returned without being stored on the sheet. It also stops when the next
                        // member's path is longer than this run's by more than one.
                        if (end >= size - 1) {
                            return group;
                        }
                        if (memberArray[end + 1].getCoordTable().length > ++pathLength) {
                            return group;
                        }
                        // Intermediate groups are stored on the sheet with setCellObject(49,
                        // group), whose result becomes the group index, and are carried into the
                        // next run as previous. Example: path lengths 3,3,2 give runs [0,1] and
                        // [2,2]. The first group holds members 0 and 1 and is stored; the second
                        // holds member 2 and the first group, and is returned.
                        group.setGroupIndex(sheet.setCellObject(49, group));
                        pos += 2;
                        previous = group;
                    }
                }
            }
            members.clear();
        }
        // Reached when the path is null or no group could be formed.
        return null;
    }

    /**
     * Sets up chart editing for a restored selection, except in a read-only view or for a null
     * array. A lone mode-3 shape with chart content and no parent gets its chart view prepared.
     * Otherwise, a state-3 first shape in app type 3 hands chart editing to the chart controller's
     * second editor.
     */
    private static void applyEditorSelection(EditorView editorview, ShapeObject[] shapes) {
        if (!MainApp.getInstance().isReadOnlyView() && shapes != null) {
            if (shapes.length == 1 && shapes[0].getModeValue() == 3) {
                emo.draw.shape.ObjectEditor content = shapes[0].getContent();
                if (content instanceof ChartObject) {
                    ChartObject chartobject = (ChartObject) content;
                    if (shapes[0].getParentObject() == null) {
                        ChartView chartview = chartobject.prepareChart();
                        if (chartview != null) {
                            // If the chart's own mediator still holds a selection, the chart item
                            // becomes -2. Otherwise item 0 is selected and the outer editor's
                            // object-selected flag is cleared.
                            if (chartview.getChartMediator().getSelectedObjects() != null) {
                                chartview.setSelectedItem(-2);
                            } else {
                                chartview.setSelectedItem(0);
                                editorview.getMediator().setObjectSelected(false);
                            }
                        }
                        // By Java precedence this reads (not editing and state 0) or state 3, so a
                        // state-3 shape begins chart editing even if the chart is already editing.
                        if (!chartobject.isEditing() && shapes[0].getState() == 0
                                || shapes[0].getState() == 3) {
                            ChartRenderer.beginChartEdit(shapes[0], chartobject, editorview, null);
                        }
                    }
                }
            } else if (shapes[0].getState() == 3) {
                // The view's mediator is cast to ChartController and its model to SheetObjectList.
                // Any exception in this block is caught and ignored, leaving the selection as it
                // was.
                try {
                    if (editorview.getAppType() == 3) {
                        ChartController chartcontroller = (ChartController) editorview.getMediator();
                        ObjectEditor chartMediator = chartcontroller.getView2();
                        chartMediator.deSelectAll(false);
                        ChartObject chart = ((SheetObjectList) editorview.getMediator().getModel())
                                .getContext().getApplicatinChart();
                        Object chartShape = chart.getSolidObject();
                        if (chart != null && chartShape != null && chartShape != null
                                && (chartShape instanceof ShapeObject)) {
                            ShapeObject shape = (ShapeObject) chartShape;
                            // A writable document only makes the chart's shape selectable, while a
                            // read-only one selects it through the chart editor. Either way chart
                            // editing begins in that editor's view.
                            if (!SettingsAccessor.isDocumentReadOnly()) {
                                shape.setSelectable(true);
                            } else {
                                chartMediator.select(shape, true);
                            }
                            ChartRenderer.beginChartEdit(shape, chart, chartMediator.getView(), null);
                        }
                    }
                } catch (Exception exception) {
                }
            }
        }
    }

    /**
     * For a single mode-3 chart shape, pushes the chart mediator's current selection back through
     * synchronizeState. Null arrays, other shapes or an empty chart selection do nothing.
     */
    private static void syncSelectedChart(ShapeObject[] shapes) {
        if (shapes != null && shapes.length == 1 && shapes[0] != null
                && shapes[0].getModeValue() == 3
                && (shapes[0].getContent() instanceof ChartObject)) {
            ChartObject chartobject = (ChartObject) shapes[0].getContent();
            ChartView chartview = chartobject.prepareChart();
            if (chartview != null) {
                ShapeObject[] selected = chartview.getChartMediator().getSelectedObjects();
                if (selected != null) {
                    chartview.getChartMediator().synchronizeState(selected);
                }
            }
        }
    }

    // Orders the shapes by descending path length and returns start/end index pairs
    // of runs with equal path length, or null if the path lengths leave a gap.
    private int[] findGroupRanges(ObjectContainer container, ShapeObject[] shapes, int count,
            int depth) {
        // paths caches each shape's path and is swapped in step with shapes, so the sort and the
        // run scan don't call getCoordTable again.
        int[][] paths = new int[count][];
        for (int i = count - 1; i >= 0; i--) {
            paths[i] = shapes[i].getCoordTable();
        }
        // Selection sort from the back: each pass moves the shortest path among positions 0..i to
        // position i, leaving the array ordered by descending path length. Example: lengths
        // [2,3,3] become [3,3,2].
        for (int i = count - 1; i >= 0; i--) {
            ShapeObject shape = shapes[i];
            int minLength = paths[i].length;
            int minIndex = i;
            for (int k = 0; k < i; k++) {
                if (minLength > paths[k].length) {
                    minLength = paths[k].length;
                    minIndex = k;
                }
            }

            if (minIndex != i) {
                shapes[i] = shapes[minIndex];
                shapes[minIndex] = shape;
                int[] tmp = paths[i];
                paths[i] = paths[minIndex];
                paths[minIndex] = tmp;
            }
        }
        // Scans for runs of equal path length and records each run's start and end. It stops early
        // when a run's length is more than one below the previous run's, with gapLength keeping
        // the previous run's length. A full scan leaves gapLength 0.
        ArrayList ranges = new ArrayList();
        int gapLength;
        int start = 0;
        while (true) {
            if (start >= count) {
                gapLength = 0;
                break;
            }
            int end;
            for (end = start; end < count - 1 && paths[end].length == paths[end + 1].length; end++)
                ;
            // The first run is never tested. Example: lengths 4,4,3 give ranges [0,1,2,2]; lengths
            // 4,4,2 stop at index 2 with gapLength 4.
            if (start != 0 && paths[start].length < paths[start - 1].length - 1) {
                gapLength = paths[start - 1].length;
                break;
            }
            ranges.add(Integer.valueOf(start));
            ranges.add(Integer.valueOf(end));
            start = end + 1;
        }
        int[] result;
        // A gap at a length above depth+1 discards all runs; otherwise the runs found before the
        // gap are returned. Example: lengths 4,4,2 with depth 2 give null, and with depth 3 give
        // [0,1], leaving out the shorter member.
        if (gapLength > depth + 1) {
            result = null;
        } else {
            int size = ranges.size();
            result = new int[size];
            for (int k = 0; k < size; k++) {
                result[k] = ((Integer) ranges.get(k)).intValue();
            }
        }
        return result;
    }

    /**
     * Restores a selection after an undo. GroupingEdit calls it with its layer, and
     * ObjectActionEdit calls it through finishSelectionEditDefault with -1. It ends or reopens
     * editing, clears the current selection when it differs from shapes, and makes shapes
     * selectable again. It then fires one selection event and undoes the word selection edit, so
     * the text selection comes back after the shape selection. shape, when given, is an object
     * another mediator was editing when the edit was made; it is selected and edited again.
     */
    private static void finishSelectionEdit(ObjectEditor objectEditor, ShapeObject[] shapes, ShapeObject shape,
            boolean copy, int eventType, SelectionEdit undo, int layer) {
        EditorView editorview = objectEditor.getView();
        // In app type 2, focus is pulled back to the editor component when the outline pane or
        // focus view 3 holds it (the view's focus fields back to 2, as PresentationView does when
        // its focus view 3 loses its slides).
        if (editorview != null && editorview.getAppType() == 2
                && (((PresentationModel) objectEditor.getModel()).getViewPane().getOutlinePane().hasFocus()
                || ((PresentationModel) objectEditor.getModel()).getViewPane().getCurrentFocusView() == 3)) {
            editorview.getComponent().requestFocus();
            ((PresentationModel) objectEditor.getModel()).getViewPane().restoreEditorFocus();
        }
        // editing and editObject are read before anything is deselected. In app type 3 the edit
        // object comes from the chart controller's second editor, and a failure there leaves it
        // null.
        boolean editing = editorview != null ? editorview.isEditing() : false;
        ShapeObject editObject = null;
        if (editorview != null) {
            if (editorview.getAppType() != 3) {
                editObject = editorview.getEditObject();
            } else {
                try {
                    ChartController chartcontroller = (ChartController) editorview.getMediator();
                    ObjectEditor chartMediator = chartcontroller.getView2();
                    editObject = chartMediator.getView().getEditObject();
                } catch (Exception exception) {
                }
            }
        }
        ShapeObject[] selected = objectEditor.getSelectedObjects();
        // With nothing selected, any running edit is stopped before the restore.
        if (selected == null && (editing || editObject != null)) {
            objectEditor.stopAll();
        }
        // deleteShapes builds its GroupingEdit with layer 100, so undoing a delete while editing
        // clears the active mediator's selection first; other callers pass -1.
        if (editing && layer == 100) {
            MainApp.getActiveMediator().deSelectAll();
        }
        if (shape != null) {
            ObjectEditor active = MainApp.getActiveMediator();
            active.select(shape, true);
            active.getView().beginEdit();
        }
        // selectionChanged turns true when the current selection differs from shapes in length or
        // order, or holds a group at any compared position. Example: selected [A,B] and shapes
        // [A,B] with no groups leave it false, while selected [A] against [A,B] sets it. It stays
        // false if shape is set or either array is null.
        boolean selectionChanged = false;
        if (shape == null && selected != null && shapes != null) {
            if (selected.length == shapes.length) {
                int length = selected.length;
                for (int i = 0; i < length; i++) {
                    if (selected[i] != shapes[i] || selected[i].isGroup()) {
                        selectionChanged = true;
                        break;
                    }
                }
            } else {
                selectionChanged = true;
            }
        }
        // Clears the selection when it changed, unless an edit is running and the only target is
        // already the first selected shape.
        if ((!editing && editObject == null || shapes == null || shapes.length != 1
                || selected == null || selected[0] != shapes[0]) && selectionChanged) {
            // The chart's selected item is read before deSelectAll, and AutoFill.initialize runs
            // afterwards only when it was 0 for a lone chart shape.
            int selectItem = -1;
            if (shapes[0].getModeValue() == 3
                    && (shapes[0].getContent() instanceof ChartObject)) {
                ChartObject chartobject = (ChartObject) shapes[0].getContent();
                if (chartobject != null) {
                    ChartView chartview = chartobject.prepareChart();
                    if (chartview != null) {
                        selectItem = chartview.getSelectItem();
                    }
                }
            }
            objectEditor.deSelectAll(false);
            if (shapes != null
                    && shapes.length == 1 && shapes[0].getModeValue() == 3
                    && (shapes[0].getContent() instanceof ChartObject)) {
                ChartObject chartobject = (ChartObject) shapes[0].getContent();
                if (chartobject != null) {
                    ChartView chartview = chartobject.prepareChart();
                    if (chartview != null && selectItem == 0) {
                        AutoFill.initialize(chartview);
                    }
                }
            }
        }
        // Each target becomes selectable again, except mode-10 shapes whose getCellIndexC is 0; in
        // a read-only view none does. Alignment.stopEditingTree runs for every target but those
        // mode-10 shapes.
        if (shapes != null) {
            int length = shapes.length;
            applyEditorSelection(editorview, shapes);
            int selectedCount = 0;
            for (int i = 0; i < length; i++) {
                if (shapes[i].getModeValue() == 10
                        && shapes[i].getCellIndexC() == 0) {
                    continue;
                }
                if (!MainApp.getInstance().isReadOnlyView()) {
                    shapes[i].setSelectable(true);
                    selectedCount++;
                }
                Alignment.stopEditingTree(shapes[i]);
            }
        }
        // The event carries the restored shapes, the copy flag and eventType, which the edits in
        // this class pass as -1.
        objectEditor.fireStateChangeEvent(SelectionEvent.createFlaggedIndex(objectEditor
                .getView(), shapes, copy, eventType));
        if (shape != null) {
            shape.refreshView(MainApp.getActiveMediator());
        }
        // Undoing the word selection edit after the shapes are selected puts the text selection
        // back to what it was when the edit was built.
        if (undo != null) {
            undo.undo();
        }
        // Cursor and state are synced last, once the final selection is in place, and then a lone
        // chart's own selection is resynced.
        objectEditor.resetCursor();
        objectEditor.synchronizeState(shapes);
        syncSelectedChart(shapes);
    }

    private static void finishSelectionEditDefault(ObjectEditor objectEditor, ShapeObject[] shapes,
            ShapeObject shape, boolean copy, int eventType, SelectionEdit undo) {
        finishSelectionEdit(objectEditor, shapes, shape, copy, eventType, undo, -1);
    }

    /**
     * Redo counterpart of finishSelectionEdit: it selects newTargets and calls redo on the word
     * selection edit. Unlike the undo path it never stops edits or applies the layer-100 rule, and
     * in a read-only view it always deselects.
     */
    private static void redoSelectionEdit(ObjectEditor objectEditor, ShapeObject[] shapes, ShapeObject shape,
            boolean copy, int eventType, SelectionEdit undo) {
        ShapeObject editObject = null;
        int index = 0;
        ShapeObject[] selected = objectEditor.getSelectedObjects();
        EditorView editorview = objectEditor.getView();
        if (editorview != null && editorview.getAppType() == 2) {
            PresentationView presentationview = ((PresentationModel) objectEditor
                    .getModel()).getViewPane();
            if (presentationview.getOutlinePane().hasFocus()
                    || presentationview.getCurrentFocusView() == 3) {
                editorview.getComponent().requestFocus();
                presentationview.restoreEditorFocus();
            }
        }
        boolean editing = editorview != null ? editorview.isEditing() : false;
        if (editorview != null) {
            if (editorview.getAppType() != 3) {
                editObject = editorview.getEditObject();
            } else {
                try {
                    ChartController chartcontroller = (ChartController) editorview.getMediator();
                    ObjectEditor chartMediator = chartcontroller.getView2();
                    editObject = chartMediator.getView().getEditObject();
                } catch (Exception exception) {
                }
            }
        }
        // An object that was being edited in another mediator is selected there and its editing
        // restarted.
        if (shape != null) {
            ObjectEditor active = MainApp.getActiveMediator();
            active.select(shape, true);
            active.getView().beginEdit();
        }
        boolean selectionChanged = false;
        if (shape == null && selected != null && shapes != null) {
            int length = selected.length;
            if (length != shapes.length) {
                selectionChanged = true;
            } else {
                for (int i = 0; i < length; i++) {
                    if (selected[i] != shapes[i]
                            || selected[i].isGroup()) {
                        selectionChanged = true;
                        break;
                    }
                }
            }
        }
        // In a read-only view the current selection is always dropped, besides the
        // changed-selection case shared with undo.
        boolean viewOnly = MainApp.getInstance().isReadOnlyView();
        if ((!editing && editObject == null || shapes == null || shapes.length != 1
                || selected == null || selected[0] != shapes[0]) && selectionChanged || viewOnly) {
            objectEditor.deSelectAll(false);
        }
        if (objectEditor.getView() != null) {
            if (shapes != null) {
                // Targets are marked selectable unless this is app type 0 in a read-only view.
                // With no targets, the object-selected flag is cleared instead.
                if (objectEditor.getView().getAppType() != 0 || !viewOnly) {
                    applyEditorSelection(editorview, shapes);
                    int length = shapes.length;
                    for (; index < length; index++) {
                        if (shapes[index].getModeValue() == 10
                                && shapes[index].getCellIndexC() == 0) {
                            continue;
                        }
                        if (!MainApp.getInstance().isReadOnlyView()) {
                            shapes[index].setSelectable(true);
                        }
                        Alignment.stopEditingTree(shapes[index]);
                    }
                }
                if (shape != null) {
                    shape.refreshView(MainApp.getActiveMediator());
                }
            } else if (objectEditor.isObjectSelect()) {
                objectEditor.setObjectSelected(false);
            }
            objectEditor.fireStateChangeEvent(SelectionEvent.createFlaggedIndex(objectEditor
                    .getView(), shapes, copy, eventType));
            // The word selection is redone after the event, so the text selection matches the
            // state after the operation.
            if (undo != null) {
                undo.redo();
            }
            // App type 1 skips synchronizeState for a null array and never resyncs a chart; other
            // app types always do both.
            if (objectEditor.getView().getAppType() == 1) {
                if (shapes != null) {
                    objectEditor.synchronizeState(shapes);
                }
            } else {
                objectEditor.synchronizeState(shapes);
                syncSelectedChart(shapes);
            }
        }
    }

    /**
     * Moves shapes by (x, y) and collects the connector state, attribute snapshots and the
     * editor's moveShapeLeaf edit into one GroupingEdit. A null array, a refused canvas move or a
     * zero offset return null. When the shapes sit in a canvas and can't be aligned, the offset is
     * first clamped by offsetWithinCanvas. A selected connector with neither end on a selected
     * shape is detached and moved; connectors glued to moved shapes are rerouted once all shapes
     * have moved.
     */
    public UndoableEdit moveShapes(ObjectEditor mediator, ShapeObject[] shapes, float x, float y, int xlState) {
        GroupingEdit undo;
        if (shapes != null) {
            ShapeGroup canvas = Alignment.getOwningCanvas(shapes[0]);
            if (canvas != null && !Alignment.canBeAligned(shapes)) {
                // An embedded, anchored canvas refuses the move when the first shape has a
                // non-zero layout mode.
                if (canvas.isEmbedded() && canvas.isAnchored() && shapes[0].getLayoutMode() != 0) {
                    return null;
                }
                Point2D.Point2 offset = Alignment.offsetWithinCanvas(canvas, shapes, x, y);
                x = offset.x;
                y = offset.y;
                // Example: a shape already at the canvas edge pushed further out gets offset (0,
                // 0), so no edit is produced.
                if (x == 0.0F && y == 0.0F) {
                    return null;
                }
            }
            // Old and new targets are the same array, so the GroupingEdit constructor clones them
            // and later changes to shapes don't reach the edit.
            undo = new GroupingEdit(mediator, shapes, shapes);
            // Built before any shape moves, but added to undo only after the loop, so it comes
            // after the connector state edit in the compound.
            ShapeAttributeUndo attributeUndo = new ShapeAttributeUndo(mediator, shapes, 4);
            undo.addEdit(GeometryUtil.createStateEdit(shapes));
            HashSet set = null;
            int mode = mediator.getView().getAppType();
            int count = shapes.length;
            for (int i = 0; i < count; i++) {
                ShapeObject shape = shapes[i];
                BaseShape geometry = shape.getGeometry();
                // The centre is read before offsetBounds and handed to moveLinkedShapes below, as
                // ShapeStateEdit and ShapeObject.resizeToShape do.
                Point2D anchor = geometry.getCenter();
                float fx = (float) anchor.getX();
                float fy = (float) anchor.getY();
                // A connector with an end glued to a selected shape, or to a shape whose topmost
                // parent is selected, isn't moved here; it follows as a link of that shape in the
                // loops below.
                if (ShapeTypes.isConnector(shape.getType())) {
                    ElbowConnector connector = (ElbowConnector) shape.getGeometry();
                    ShapeObject start = connector.getStartHandle();
                    ShapeObject end = connector.getEndHandle();
                    ShapeObject startRoot = start;
                    if (start != null) {
                        while (startRoot.getParentObject() != null) {
                            startRoot = startRoot.getParentObject();
                        }
                    }
                    ShapeObject endRoot = end;
                    if (end != null) {
                        while (endRoot.getParentObject() != null) {
                            endRoot = endRoot.getParentObject();
                        }
                    }
                    // Detach the connector unless one of its ends moves along with it.
                    if ((start == null || !start.isSelected() && !startRoot.isSelected())
                            && (end == null || !end.isSelected() && !endRoot.isSelected())) {
                        connector.setStartHandle(shape, null);
                        connector.setEndHandle(shape, null);
                        shape.adjustBounds(x, y, x, y, 0);
                    }
                } else {
                    // adjustBounds gets the same offset for both corners, so the shape moves
                    // without resizing.
                    shape.adjustBounds(x, y, x, y, 0);
                }
                SelectionHandles.applyFlagRecursive(shape, true);
                shape.moveLinkedShapes(geometry, fx, fy);
                GeometryUtil.refreshObject(shape);
                // In app type 2 the path holder of the outermost cell target is marked rendered;
                // the walk follows getCellTargetShape until it returns null.
                if (mode == 2) {
                    ShapeObject top = shape;
                    for (; top.getCellTargetShape() != null; top = (ShapeObject) top.getCellTargetShape())
                        ;
                    top.getPathHolderA().setRendered(true);
                }
                // Connectors glued to this shape (its parentless children) get their handle
                // offsets updated for it and go into a set, so a connector glued to two moved
                // shapes is rerouted once.
                Enumeration links = shape.getChildEnumeration();
                while (links.hasMoreElements()) {
                    ShapeObject link = (ShapeObject) links.nextElement();
                    if (link.getParentObject() == null) {
                        if (set == null) {
                            set = new HashSet();
                        }
                        set.add(link);
                        ((ElbowConnector) link.getGeometry()).updateHandleOffsets(shape);
                    }
                }
            }

            // Rerouting waits until every shape has moved, so a connector between two moved shapes
            // sees both final positions.
            if (set != null) {
                Iterator iterator = set.iterator();
                while (iterator.hasNext()) {
                    ShapeObject link = (ShapeObject) iterator.next();
                    ((ElbowConnector) link.getGeometry()).reconnect(link);
                }
            }
            // A second pass over all shapes reconnects each parentless link's handles to the shape
            // it is glued to.
            for (int k = 0; k < count; k++) {
                Enumeration links = shapes[k].getChildEnumeration();
                if (links != null) {
                    while (links.hasMoreElements()) {
                        ShapeObject link = (ShapeObject) links.nextElement();
                        if (link.getParentObject() == null) {
                            ((ElbowConnector) link.getGeometry()).connectHandles(link, shapes[k]);
                        }
                    }
                }
            }
            // Editor bounds and cursor follow the new positions before the attribute snapshots are
            // appended.
            mediator.resetEditorBounds();
            mediator.resetCursor();
            undo.addEdit(attributeUndo);
            // The canvas's kind-6 attributes are recorded after the move, in addition to the
            // shapes' kind-4 snapshot.
            if (canvas != null) {
                undo.addEdit(new ShapeAttributeUndo(mediator,
                        new ShapeObject[] { canvas }, 6));
            }
            // Appended last, after the shapes are in their final position: the editor re-anchors
            // the moved shapes (in the word editor, in their text), as ShapeTouchHandler's move.
            undo.addEdit(mediator.moveShapeLeaf(shapes, xlState));
            undo.end();
        } else {
            undo = null;
        }
        return undo;
    }

    /**
     * Works only when the shape's geometry is a CurvePath, as the cast demands; the curve's
     * finishEdit builds the edit for the given point.
     */
    public UndoableEdit selectAtPoint(ShapeObject shape, Point point, ObjectEditor mediator) {
        CurvePath cpath = (CurvePath) shape.getGeometry();
        return cpath.finishEdit(shape, point, mediator);
    }

    /**
     * Deletes the mediator's current selection through deleteShapes.
     */
    public UndoableEdit deleteSelectedShapes(ObjectContainer container, boolean presentation, boolean flag) {
        return deleteShapes(mediator.getSelectedObjects(), container, presentation, flag);
    }

    public UndoableEdit ungroupShapes(ObjectContainer container, ShapeObject[] shapes) {
        // Dissolves the selected groups among shapes that are neither embedded nor mode 27, and
        // returns an edit that puts them back. Before anything changes, each type-22 group's
        // member transforms are recorded, and its members, plus non-embedded mode-21 shapes, are
        // snapshotted. Each group's refreshBounds then yields its members, which mediator.ungroup
        // places on the group's layer. Shapes not ungrouped become unselectable. With no group to
        // dissolve, only the state edit, or null, is returned.
        ArrayList memberLists = new ArrayList();
        ArrayList groups = new ArrayList();
        ArrayList children = new ArrayList();
        int count = shapes.length;
        for (int i = 0; i < count; i++) {
            // Mode-22 shapes are RotatableGroups. Their member transforms are recorded
            // and their sub-shapes are gathered for the state snapshot.
            if (shapes[i].isTypeTwentyTwo()) {
                memberLists.add(new GroupTransformEdit((RotatableGroup) shapes[i]));
                ShapeObject[] subShapes = shapes[i].getSubShapes();
                if (subShapes != null) {
                    for (int k = 0; k < subShapes.length; k++) {
                        children.add(subShapes[k]);
                    }
                }
            } else if (shapes[i].getModeValue() == 21 && !shapes[i].isEmbedded()) {
                children.add(shapes[i]);
            }
        }

        // children is reused below for the members collected from dissolved groups, hence the
        // clear.
        ShapeObject[] childArray = (ShapeObject[]) children.toArray(new ShapeObject[0]);
        children.clear();
        ShapeStateEdit stateEdit = GeometryUtil.createStateEdit(childArray);
        UndoableEdit[] edits;
        // Transform edits cover type-22 groups. When there are none, a kind-10 attribute snapshot
        // of the gathered shapes takes their place; toArray never returns null, so one of the two
        // is always present.
        if (memberLists.size() > 0) {
            edits = (GroupTransformEdit[]) memberLists.toArray(new GroupTransformEdit[0]);
        } else {
            edits = null;
        }
        if (edits == null && childArray != null) {
            edits = new UndoableEdit[] { new ShapeAttributeUndo(mediator, childArray, 10, false) };
        }
        memberLists.clear();
        int compoundCount = 0;
        for (int i = 0; i < count; i++) {
            if (shapes[i].isSelected() && shapes[i].isGroup()) {
                compoundCount++;
            }
        }

        for (int i = 0; i < count; i++) {
            // Only selected groups that are neither mode 27 nor embedded are ungrouped.
            // Every other shape just becomes unselectable.
            if (!shapes[i].isSelected() || !shapes[i].isGroup()
                    || shapes[i].getModeValue() == 27
                    || shapes[i].isEmbedded()) {
                shapes[i].setSelectable(false);
                continue;
            }
            ShapeObject[] members = ((GroupShape) shapes[i]).refreshBounds();
            memberLists.add(members);
            groups.add(shapes[i]);
            if (members != null) {
                boolean outline = shapes[i].isTypeTwentyTwo();
                // Members are collected in reverse order. Members of a type-22 group take the
                // group's value of the key setAttrFloatF writes (16313, read by getMarginTop).
                for (int k = members.length - 1; k >= 0; k--) {
                    children.add(members[k]);
                    if (outline) {
                        members[k].setAttrFloatF(shapes[i].getMarginTop());
                    }
                }
            }
        }

        CompoundEdit groupingEdit;
        if (groups.size() > 0) {
            GroupShape[] groupArray = new GroupShape[groups.size()];
            ShapeObject[][] memberArrays = new ShapeObject[groups.size()][];
            groups.toArray(groupArray);
            memberLists.toArray(memberArrays);
            // Redo targets are the members in their reversed collection order.
            GroupingEdit undo = new GroupingEdit(mediator, shapes,
                    (ShapeObject[]) children.toArray(new ShapeObject[] { null }));
            // skipRedo also stops the bounds caching in undo, not only in redo.
            undo.setSkipRedo(true);
            children.clear();
            // MultiGroupEdit rebuilds the groups' member lists on undo. The transform or attribute
            // edits are nested in it, and it is closed before it joins undo.
            CompoundEdit compoundgroup = new MultiGroupEdit(groupArray, memberArrays);
            if (edits != null) {
                int length = edits.length;
                for (int i = 0; i < length; i++) {
                    compoundgroup.addEdit(edits[i]);
                }
            }
            compoundgroup.end();
            undo.addEdit(compoundgroup);
            int size = groups.size();
            for (int i = 0; i < size; i++) {
                ShapeObject[] members = (ShapeObject[]) memberLists.get(i);
                if (members != null && members.length > 0) {
                    ShapeObject group = (ShapeObject) groups.get(i);
                    // Connector members take their ends from the glued shapes' site points before
                    // the group is dissolved; after a group rotation their route is laid out anew.
                    boolean rotated = group.getRotation() != 0.0F;
                    // The layer is read while the group is still in the container, then passed to
                    // mediator.ungroup for its members.
                    int layer = container.getLayer(group);
                    // In app type 2 every member's geometry is marked dirty before it leaves the
                    // group.
                    if (MainApp.applicationType == 2) {
                        for (ShapeObject member : members) {
                            member.getGeometry().setGeometryDirty(true);
                        }
                    }
                    int length = members.length;
                    for (int k = 0; k < length; k++) {
                        // Members become selectable and leave any edit tree before
                        // mediator.ungroup takes them.
                        members[k].setSelectable(true);
                        Alignment.stopEditingTree(members[k]);
                        if (ShapeTypes.isConnector(members[k].getType())) {
                            ((ElbowConnector) members[k].getGeometry()).syncPoints(rotated);
                            members[k].refreshState();
                        }
                    }
                    // Each group's ungroup edit is appended in group order, after the compound of
                    // snapshots.
                    undo.addEdit(mediator.ungroup(container, group, layer, members));
                }
            }
            undo.end();
            groupingEdit = undo;
        } else {
            groupingEdit = null;
        }
        CompoundEdit result;
        // The connector state edit is appended after the grouping edit.
        if (stateEdit != null) {
            result = new CompoundEdit();
            result.addEdit(groupingEdit);
            result.addEdit(stateEdit);
            result.end();
        } else {
            result = groupingEdit;
        }
        return result;
    }

    public UndoableEdit groupShapes(ObjectContainer container, ShapeObject[] shapes, boolean flag) {
        // Wraps shapes into a new RotatableGroup on the active cell sheet and returns the edit
        // that dissolves it again. Every shape gets editCount appended to its path with an
        // IndexEdit, becomes unselectable and is inserted into the group at index 0 in array
        // order. The group goes on the layer of the last shape, and connectors with no end among
        // the group's shapes are detached.
        RotatableGroup rotatablegroup = new RotatableGroup(mediator.getActiveCellSheet(), shapes.length);
        Vector vector = new Vector();
        HashSet set = null;
        // Old targets are the shapes and new targets the group alone, so undo reselects the shapes
        // and redo the group.
        CompoundEdit undo = new GroupingEdit(mediator, shapes, new ShapeObject[] { rotatablegroup });
        // In app type 1 the shapes' kind-6 attributes are also recorded.
        if (mediator.getView().getAppType() == 1) {
            undo.addEdit(new ShapeAttributeUndo(mediator, shapes, 6));
        }
        int count = shapes.length;
        for (int i = 0; i < count; i++) {
            undo.addEdit(setShapeIndex(shapes[i], editCount));
            shapes[i].setSelectable(false);
            vector.add(shapes[i]);
            if (ShapeTypes.isConnector(shapes[i].getType())) {
                if (set == null) {
                    set = new HashSet();
                }
                set.add(shapes[i]);
            }
        }

        // The group's layer is that of the last shape in the array, read before insertAt.
        int layer = container.getLayer(shapes[count - 1]);
        rotatablegroup.insertAt(shapes, 0);
        ShapeStateEdit stateEdit;
        // Connector state is snapshotted before any end is detached. A connector stays glued when
        // either end is found in the result of collectChildren for the shapes.
        if (set != null) {
            stateEdit = new ShapeStateEdit((ShapeObject[]) set.toArray(new ShapeObject[0]));
            ShapeObject[] roots = GeometryUtil.collectChildren(shapes);
            Iterator iterator = set.iterator();
            while (iterator.hasNext()) {
                ShapeObject shape = (ShapeObject) iterator.next();
                ElbowConnector connector = (ElbowConnector) shape.getGeometry();
                // Connectors whose ends lie outside the new group are detached.
                if (ObjectHitTester.indexOfObject(connector.getStartHandle(), roots) < 0
                        && ObjectHitTester.indexOfObject(connector.getEndHandle(), roots) < 0) {
                    connector.setStartHandle(shape, null, false);
                    connector.setEndHandle(shape, null, false);
                }
            }
        } else {
            stateEdit = null;
        }
        // With no layer (-1) nothing below runs, so the group is never placed and undo holds just
        // the path and attribute edits.
        if (layer != -1) {
            int length = shapes.length;
            ShapeObject[] withGroup = new ShapeObject[length + 1];
            System.arraycopy(shapes, 0, withGroup, 0, length);
            withGroup[withGroup.length - 1] = rotatablegroup;
            rotatablegroup.setSelectable(true);
            // ArrayGroupEdit is built before the loop below zeroes setOthers16011, so it records
            // each member's previous getClampedMode. It does so only for states 3 and 0 of the
            // first shape, the same test used here.
            undo.addEdit(new ArrayGroupEdit(rotatablegroup, shapes));
            if (shapes[0].getState() == 3 || shapes[0].getState() == 0) {
                for (int i = 0; i < count; i++) {
                    shapes[i].setOthers16011(0);
                }
            }
            if (stateEdit != null) {
                undo.addEdit(stateEdit);
            }
            // The group is flagged no-op before mediator.group adds it with the vector's copy of
            // the shapes.
            rotatablegroup.setNoOp(true);
            undo.addEdit(mediator.group(container, layer, rotatablegroup,
                    (ShapeObject[]) vector.toArray(new ShapeObject[0])));
            // Inside a ShapeGroup container the new group gets an object id from the model.
            if (container instanceof ShapeGroup) {
                mediator.getModel().setObjectID(rotatablegroup);
            }
            undo.end();
        }
        // editCount advances after every call, including one that left the group unplaced.
        editCount++;
        return undo;
    }

    public UndoableEdit changeShapeType(ShapeObject[] shapes, int type) {
        // Changes every eligible child shape to the given type and returns one compound edit. For
        // each shape, PathUtils.childrenOf lists the shapes to check. For a child whose type
        // differs, its glued connectors are snapshotted, its attributes recorded as kind 9, its
        // type set and each connector's handle detached from it. When the shapes sit in a canvas,
        // the canvas is then resized to the union of its sub-shapes' bounds, with bounds edits
        // taken before the children change and before the resize.
        CompoundEdit compound = new CompoundEdit();
        HashSet set = null;
        ShapeGroup canvas = Alignment.getOwningCanvas(shapes[0]);
        Alignment.BoundsEdit undo = null;
        if (canvas != null) {
            undo = new Alignment.BoundsEdit(canvas, false);
        }
        // A shape for which childrenOf returns null is skipped entirely.
        for (int j = 0; j < shapes.length; j++) {
            ShapeObject[] children = PathUtils.childrenOf(shapes[j]);
            if (children != null) {
                int length = children.length;
                for (int k = 0; k < length; k++) {
                    // Only children that can take the new type are touched (ShapeObject.
                    // changeShapeType's own gate), and those already of that type are only relaid
                    // out and refreshed.
                    if (!GeometryUtil.canChangeShapeType(children[k], type)) {
                        continue;
                    }
                    if (children[k].getType() != type) {
                        // The connector set spans all shapes, so a connector glued to several
                        // retyped children gets one ShapeStateEdit, taken before any handle is
                        // detached.
                        Enumeration enumeration = children[k].getChildEnumeration();
                        while (enumeration.hasMoreElements()) {
                            if (set == null) {
                                set = new HashSet();
                            }
                            ShapeObject shape = (ShapeObject) enumeration.nextElement();
                            if (set.add(shape)) {
                                compound.addEdit(new ShapeStateEdit(new ShapeObject[] { shape }));
                            }
                        }
                        compound.addEdit(new ShapeAttributeUndo(mediator,
                                new ShapeObject[] { children[k] }, 9));
                        // Connectors are detached only after the type changes and the attribute
                        // snapshot exists.
                        children[k].setType(type);
                        Enumeration links = children[k].getChildEnumeration();
                        while (links.hasMoreElements()) {
                            ((ElbowConnector) ((ShapeObject) links.nextElement()).getGeometry())
                                    .detachHandle(children[k]);
                        }
                        children[k].refreshView(mediator);
                    }
                    // relayoutChildren gets the whole children array on each pass of the inner
                    // loop, and the child's fill cache is cleared even when its type didn't
                    // change.
                    GeometryUtil.relayoutChildren(children);
                    children[k].getFillCache().invalidate();
                }
            }
        }

        compound.addEdit(undo);
        if (canvas != null) {
            // The canvas snapshot after its children changed, as moveShapes takes it.
            compound.addEdit(new ShapeAttributeUndo(mediator,
                    new ShapeObject[] { canvas }, 6));
            // The anchored flag is cleared during the resize and set back afterwards only if it
            // was on.
            boolean anchored = canvas.isAnchored();
            if (anchored) {
                canvas.setOther16440(false);
            }
            compound.addEdit(new Alignment.BoundsEdit(canvas, false));
            // Each resize argument is an edge delta from the old frame to the children's union.
            // Example: canvas (10,10,100,50) and union (5,12,120,40) give left -5, top 2, right
            // 125-110=15 and bottom 52-60=-8, with mode 3.
            Bounds rect = GroupLayout.getBounds(canvas.getSubShapes());
            float fx = canvas.getOriginX();
            float fy = canvas.getOriginY();
            float fw = canvas.getWidth();
            float fh = canvas.getHeight();
            // Update suppression is forced off so the resize takes effect, and the caller's
            // setting is restored right after.
            boolean suppress = Alignment.isSuppressUpdates();
            Alignment.setSuppressUpdates(false);
            canvas.resize((float) (rect.getX() - fx), (float) (rect.getY() - fy),
                    (float) ((rect.getX() + rect.getWidth()) - (fx + fw)),
                    (float) ((rect.getY() + rect.getHeight()) - (fy + fh)), 3);
            Alignment.setSuppressUpdates(suppress);
            if (anchored) {
                canvas.setOther16440(anchored);
            }
        }
        compound.end();
        return compound;
    }

    /**
     * Removes shapes and returns the edit that restores them. After GeometryUtil.toShapes, an
     * empty result gives null, a non-zero layout mode hands the job to
     * TreeLayout.arrangeSelection, and shapes in a canvas are removed through the canvas's
     * ungroup. Otherwise, in a presentation each shape's small value decides whether it is removed
     * or kept with an edit from PresentationUtil.createDeleteEdit; elsewhere all are removed.
     * Removed shapes first lose their connector links, then leave the container, then have their
     * node chains collected into a link edit. The edit is returned and the event fired only when
     * something changed.
     */
    public UndoableEdit deleteShapes(ShapeObject[] shapes, ObjectContainer container, boolean presentation,
            boolean flag) {
        if (!MainApp.autoShapeDrawing) {
        }
        ShapeObject[] valid = GeometryUtil.toShapes(shapes);
        if (valid == null || valid.length < 1) {
            return null;
        }
        // A mode-3 first shape whose sheet belongs to a workbook clears the chart data area before
        // deletion.
        if (valid[0] != null
                && valid[0].getModeValue() == 3
                && valid[0].getSheet().getParent().getWorkBook() != null) {
            AutoFill.clearChartDataArea();
        }
        // Only the first shape's layout mode is checked.
        if (valid[0].getLayoutMode() != 0) {
            return TreeLayout.arrangeSelection(mediator);
        }
        // In a canvas, the canvas ungroups the shapes with a mode-two event, and a bounds edit
        // records the canvas afterwards; the presentation rules below don't apply.
        ShapeGroup canvas = Alignment.getOwningCanvas(valid[0]);
        if (canvas != null) {
            SelectionEvent event = SelectionEvent.createWithIndex(mediator.getView(), canvas,
                    SelectionEvent.MODE_TWO);
            GroupingEdit undo = new GroupingEdit(mediator, valid, new ShapeObject[] { canvas }, true);
            undo.addEdit(canvas.ungroup(event, mediator));
            undo.addEdit(new Alignment.BoundsEdit(canvas, false));
            undo.end();
            mediator.fireStateChangeEvent(event);
            return undo;
        }
        // Layer 100 makes undo clear the active selection first when editing (see
        // finishSelectionEdit).
        GroupingEdit undo = new GroupingEdit(mediator, valid, null, false, 100);
        boolean changed = false;
        SelectionEvent event;
        if (valid != null) {
            int length = valid.length;
            Vector vector = new Vector();
            for (int i = 0; i < length; i++) {
                boolean remove;
                if (presentation) {
                    PresentationModel presentationmodel = (PresentationModel) container;
                    ShapeObject shape = valid[i];
                    // changed records that a presentation rule acted even when nothing is removed,
                    // so keeping a shape with a delete edit still returns an edit.
                    switch (shape.getSmallValue()) {
                    // Small value 12 is removed outright on a locked current page, and otherwise
                    // kept with a delete edit.
                    case 12:
                        changed = true;
                        if (presentationmodel.getCurrentPage().isLocked()) {
                            remove = true;
                            break;
                        }
                        undo.addEdit(PresentationUtil.createDeleteEdit(shape));
                        remove = false;
                        break;
                    case 13:
                    case 14:
                    case 15:
                    case 16:
                    case 17:
                    case 18:
                        changed = true;
                        // With a span index, a shape that has content is kept with a delete edit.
                        // An empty one is removed, for special types after an edit that resets its
                        // text to the layout's (direction, paragraph styles).
                        if (shape.getSpanIndex() != -1) {
                            if (shape.hasContent()) {
                                undo.addEdit(PresentationUtil.createDeleteEdit(shape));
                                remove = false;
                                break;
                            }
                            if (PresentationUtil.isSpecialType(shape.getSmallValue())) {
                                undo.addEdit(SlideLayoutUtils.resetShapeText(shape));
                            }
                            remove = true;
                            break;
                        }
                        if (shape.hasContent()) {
                            undo.addEdit(PresentationUtil.createDeleteEdit(shape));
                        }
                        remove = true;
                        break;
                    // Values 20, 21, 22 and 24 are kept only when they have content and a span
                    // index; otherwise they are removed.
                    case 20:
                    case 21:
                    case 22:
                    case 24:
                        changed = true;
                        if (shape.hasContent() && shape.getSpanIndex() != -1) {
                            undo.addEdit(PresentationUtil.createDeleteEdit(shape));
                            remove = false;
                            break;
                        }
                        remove = true;
                        break;
                    // Any other small value is removed with no extra edit.
                    default:
                        remove = true;
                        break;
                    }
                    // Kept shapes get setAttrBoolD(false).
                    if (!remove) {
                        shape.setAttrBoolD(false);
                    }
                } else {
                    remove = true;
                }
                if (remove) {
                    vector.add(valid[i]);
                }
            }

            // The event is built from every valid shape, removed or kept.
            event = SelectionEvent.createFlaggedIndex(mediator.getView(), valid, true,
                    SelectionEvent.MODE_TWO);
            if (vector.size() > 0) {
                boolean trackRevisions = false;
                boolean editable = false;
                // Connector state of the removed shapes is recorded and their links cleared before
                // removeObjects.
                undo.addEdit(groupObjects(vector));
                if (vector.size() > 0) {
                    WpEditView wpeditview;
                    DocumentModel documentmodel;
                    // editable comes from ProtectUtil at the first removed shape's offset in the
                    // word document, and trackRevisions from that document. Other mediators leave
                    // both false.
                    if (mediator instanceof WPShapeMediator
                            && (wpeditview = ((WPShapeMediator) mediator).getWord()) != null) {
                        documentmodel = wpeditview.getDocument();
                        editable = ProtectUtil.canEdit(wpeditview,
                                EditOps.getFirstShapeOffset(documentmodel,
                                        (ShapeObject[]) vector.toArray(new ShapeObject[0])));
                    } else {
                        editable = false;
                        documentmodel = null;
                    }
                    if (documentmodel != null && documentmodel.isTrackRevisions()) {
                        trackRevisions = true;
                    }
                }
                ShapeObject[] removed = (ShapeObject[]) vector.toArray(new ShapeObject[0]);
                undo.addEdit(container.removeObjects(removed, 0));
                // inline holds when the first removed shape's getCountP is 6.
                boolean inline = removed != null && removed.length > 0
                        && removed[0].getCountP() == 6;
                // The link edit is skipped only for a word mediator where the shapes can't be
                // edited, revisions are tracked and the first shape is inline. In every other case
                // the chains are collected and attached to the event as extra objects.
                if (!(mediator instanceof WPShapeMediator)
                        || editable || !trackRevisions || !inline) {
                    StyleUndoEdit linkEdit = new StyleUndoEdit(mediator, 2);
                    ShapeObject[] links = emo.draw.shape.NodeChain.collectNodes(vector, linkEdit); // the text chains through the removed shapes cut, as WPShapeMediator does before its removals
                    undo.addEdit(linkEdit);
                    event.setExtraObjects(links);
                }
                changed = true;
            }
            vector.removeAllElements();
            // Redo targets become whatever remains selected after removal.
            undo.setTargets(mediator.getSelectedObjects());
        } else {
            event = null;
            changed = false;
        }
        UndoableEdit result;
        if (changed) {
            undo.end();
            // App type 1 fires through WPShapeMediator.fireStateChangeEvent2 with false; the cast
            // relies on that app type having a WPShapeMediator.
            if (mediator.getView().getAppType() == 1) {
                ((WPShapeMediator) mediator).fireStateChangeEvent2(event, false);
            } else {
                mediator.fireStateChangeEvent(event);
            }
            result = undo;
        } else {
            result = null;
        }
        // The cursor is reset whether or not an edit is returned.
        mediator.resetCursor();
        return result;
    }

    /**
     * Drops the mediator, after which instance methods that read it can't run.
     */
    public void detach() {
        mediator = null;
    }

    public UndoableEdit regroupShapes(ObjectContainer container, ShapeObject[] shapes, boolean flag) {
        // Rebuilds the group nesting recorded in the paths of locked container objects and returns
        // the edit that dissolves it again. Null shapes, a null current-object list or no locked
        // object return null. If no group can be formed, shapes without a path are made selectable
        // again and IllegalStateException is thrown.
        if (shapes == null)
            return null;
        // Line editing is ended before the structure changes.
        if (mediator.getView().isLineEdit()) {
            mediator.getView().setLineEdit(false);
        }
        ShapeObject[] current = container.getCurrentObjects();
        if (current == null) {
            return null;
        }
        int currentCount = current.length;
        // Two passes: count the locked2 objects, then copy them into an array of exactly that
        // size.
        int lockedCount = 0;
        for (int i = 0; i < currentCount; i++) {
            if (current[i].isLocked2())
                lockedCount++;
        }

        if (lockedCount == 0)
            return null;
        ShapeObject[] locked = new ShapeObject[lockedCount];
        int index = 0;
        for (int i = 0; i < currentCount; i++) {
            if (current[i].isLocked2())
                locked[index++] = current[i];
        }

        ArrayList groups = new ArrayList();
        ArrayList memberLists = new ArrayList();
        ArrayList layers = new ArrayList();
        ArrayList collected = new ArrayList();
        ArrayList pending = new ArrayList();
        int lockedLength = locked.length;
        // One visited flag per locked object, shared by all createCellGroups calls in this pass,
        // so each locked shape is tested only by the first call whose path is long enough for it.
        boolean[] visited = new boolean[lockedLength];
        for (int i = 0; i < lockedLength; i++) {
            visited[i] = false;
        }

        int length = shapes.length;
        // Only locked shapes with a path start a rebuild; the rest become unselectable. collected
        // is cleared before each call, so it holds only the shapes taken by that call.
        for (int i = 0; i < length; i++) {
            if (shapes[i].getCoordTable() != null
                    && shapes[i].isLocked2()) {
                collected.clear();
                RotatableGroup rotatablegroup = createCellGroups(container,
                        mediator.getActiveCellSheet(), collected, pending, locked, visited,
                        shapes[i].getCoordTable());
                // Each returned group is flagged no-op and recorded with its members and the layer
                // of its last collected member.
                if (rotatablegroup != null) {
                    rotatablegroup.setNoOp(true);
                    int size = collected.size();
                    ShapeObject[] members = (ShapeObject[]) collected.toArray(new ShapeObject[size]);
                    layers.add(Integer.valueOf(container.getLayer(members[size - 1])));
                    groups.add(rotatablegroup);
                    memberLists.add(members);
                }
            } else {
                shapes[i].setSelectable(false);
            }
        }

        GroupingEdit undo;
        if (groups.size() > 0) {
            // Top groups are those with no cell target; they become the edit's new targets, while
            // memberArrays keeps the members of every group, top or nested.
            int size = groups.size();
            int topCount = 0;
            for (int i = 0; i < size; i++) {
                if (((RotatableGroup) groups.get(i)).getCellTargetShape() == null)
                    topCount++;
            }
            RotatableGroup[] topGroups = new RotatableGroup[topCount];
            int top = 0;
            ShapeObject[][] memberArrays = new ShapeObject[size][];
            for (int i = 0; i < size; i++) {
                RotatableGroup group = (RotatableGroup) groups.get(i);
                if (group.getCellTargetShape() == null) {
                    topGroups[top++] = group;
                }
                memberArrays[i] = (ShapeObject[]) memberLists.get(i);
            }
            undo = new GroupingEdit(mediator, shapes, topGroups);
            int groupCount = groups.size();
            for (int i = 0; i < groupCount; i++) {
                RotatableGroup group = (RotatableGroup) groups.get(i);
                // Each group gets an object id inside a ShapeGroup container, and parentless
                // groups become selectable.
                if (container instanceof ShapeGroup) {
                    mediator.getModel().setObjectID(group);
                }
                if (group.getParentObject() == null) {
                    group.setSelectable(true);
                }
            }
            // mediator.regroup receives the layers, top groups and member lists. ArrayGroupEdit
            // follows, recording member modes before the loop below zeroes them in app types 3 and
            // 0.
            undo.addEdit(mediator.regroup(container, layers, topGroups, memberLists));
            undo.addEdit(new ArrayGroupEdit(topGroups, memberArrays));
            if (mediator.getView().getAppType() == 3
                    || mediator.getView().getAppType() == 0) {
                for (int i = 0; i < size; i++) {
                    if (memberArrays[i] != null) {
                        for (int k = memberArrays[i].length - 1; k >= 0; k--) {
                            memberArrays[i][k].setOthers16011(0);
                        }
                    }
                }
            }
            undo.end();
        } else {
            undo = null;
        }
        // The working lists are emptied once the edits are built.
        layers.clear();
        memberLists.clear();
        groups.clear();
        pending.clear();
        // With no group formed, shapes without a path are re-enabled before the exception.
        if (undo == null) {
            int count = shapes.length;
            for (int i = 0; i < count; i++) {
                if (shapes[i].getCoordTable() == null) {
                    shapes[i].setSelectable(true);
                }
            }
            throw new IllegalStateException("Can't regroup");
        }
        return undo;
    }

    // transform edit of the members of a group
    class GroupTransformEdit extends BaseEdit {

        /**
         * Members of the group, read at construction. The parallel arrays hold each member's
         * origin, size and z-order and are swapped with the live values on each undo and redo.
         */
        ShapeObject shapes[];
        float xs[];
        float ys[];
        float widths[];
        float heights[];
        int zOrders[];
        /**
         * Group rotation, added to each member on redo and subtracted on undo; flipX and flipY say
         * whether the group was flipped on that axis.
         */
        float rotationDelta;
        boolean flipX;
        boolean flipY;

        public GroupTransformEdit(RotatableGroup rotatablegroup) {
            shapes = rotatablegroup.getSubShapes();
            int cc = shapes.length;
            xs = new float[cc];
            ys = new float[cc];
            widths = new float[cc];
            heights = new float[cc];
            zOrders = new int[cc];
            for (int i = 0; i < cc; i++) {
                xs[i] = shapes[i].getOriginX();
                ys[i] = shapes[i].getOriginY();
                widths[i] = shapes[i].getWidth();
                heights[i] = shapes[i].getHeight();
                zOrders[i] = shapes[i].getZOrder();
            }

            flipX = rotatablegroup.isFlipX();
            flipY = rotatablegroup.isFlipY();
            rotationDelta = rotatablegroup.getRotation();
        }

        @Override
        public boolean redo() {
            boolean flag = false;
            // Each member's rotation gains rotationDelta and its flips toggle where the group was
            // flipped; then bounds and z-order are swapped with the saved ones. Example: a member
            // at 10 degrees in a group at 30 degrees ends at 40.
            if (super.redo()) {
                for (int i = 0; i < shapes.length; i++) {
                    shapes[i].setNoOp(true);
                    shapes[i].setRotationValue(shapes[i].getRotationAngle() + rotationDelta);
                    if (flipX)
                        shapes[i].setFlipX(!shapes[i].isFlipX());
                    if (flipY)
                        shapes[i].setFlipY(!shapes[i].isFlipY());
                    // The member is detached from any cell target before its bounds are set.
                    shapes[i].setCellTarget(null);
                    float x = shapes[i].getOriginX();
                    float y = shapes[i].getOriginY();
                    float width = shapes[i].getWidth();
                    float height = shapes[i].getHeight();
                    int zOrder = shapes[i].getZOrder();
                    // Locked2 is cleared only while setBounds runs and set afterwards, so every
                    // member ends with it on.
                    shapes[i].setLocked2(false);
                    shapes[i].setBounds(xs[i], ys[i], widths[i], heights[i]);
                    shapes[i].setLocked2(true);
                    // The values read before the swap replace the saved ones, so the next call
                    // goes the other way.
                    xs[i] = x;
                    ys[i] = y;
                    widths[i] = width;
                    heights[i] = height;
                    shapes[i].setZOrder(zOrders[i]);
                    zOrders[i] = zOrder;
                    GeometryUtil.refreshObject(shapes[i]);
                }

                flag = true;
            }
            return flag;
        }

        @Override
        public void clear() {
            // Nulls the arrays; the flip and rotation fields stay.
            shapes = null;
            heights = null;
            widths = null;
            ys = null;
            xs = null;
            zOrders = null;
        }

        @Override
        public boolean undo() {
            boolean flag = false;
            if (super.undo()) {
                for (int i = 0; i < shapes.length; i++) {
                    shapes[i].setNoOp(true);
                    // Reverses redo: the rotation loses rotationDelta, for example 40 degrees back
                    // to 10 for a 30-degree group, and the flips are applied again.
                    shapes[i].setRotationValue(shapes[i].getRotationAngle() - rotationDelta);
                    // Mode 21 members are flipped through ShapeFlipper (their members mirrored), and all others by toggling
                    // their own flags.
                    if (shapes[i].getModeValue() == 21) {
                        ShapeFlipper.flip(shapes[i], flipX, flipY);
                    } else {
                        if (flipX)
                            shapes[i].setFlipX(!shapes[i].isFlipX());
                        if (flipY)
                            shapes[i].setFlipY(!shapes[i].isFlipY());
                    }
                    shapes[i].setCellTarget(null);
                    float x = shapes[i].getOriginX();
                    float y = shapes[i].getOriginY();
                    float width = shapes[i].getWidth();
                    float height = shapes[i].getHeight();
                    int zOrder = shapes[i].getZOrder();
                    // Here the z-order is set before the bounds, while redo sets it after.
                    shapes[i].setZOrder(zOrders[i]);
                    shapes[i].setLocked2(false);
                    shapes[i].setBounds(xs[i], ys[i], widths[i], heights[i]);
                    shapes[i].setLocked2(true);
                    xs[i] = x;
                    ys[i] = y;
                    widths[i] = width;
                    heights[i] = height;
                    zOrders[i] = zOrder;
                    GeometryUtil.refreshObject(shapes[i]);
                }

                flag = true;
            }
            return flag;
        }

    }

    // Records the geometry and links of connectors so that undo and redo can swap them back.
    public static class ShapeStateEdit extends BaseEdit {

        /**
         * Per-connector geometry read from the ElbowConnector: first position, second position
         * (the widths and heights entries) and direction.
         */
        private float xs[];
        private float ys[];
        private float widths[];
        private float heights[];
        private int rotations[];
        /**
         * Route points per connector. Slot 0 holds the count as a Point whose x and y both equal
         * it, and the points follow from slot 1, so a row of four holds at most three points.
         */
        private Point2D points[][];
        /**
         * types and flags hold the start and end point indices; prevLinks and nextLinks hold the
         * shapes glued at start and end.
         */
        int types[];
        int flags[];
        /**
         * Control handles of curved connectors, laid out like points in rows of three, so at most
         * two per connector. Rows stay empty for other connectors.
         */
        private Point2D fillPoints[][];
        private ShapeObject shapes[];
        ShapeObject prevLinks[];
        ShapeObject nextLinks[];
        /**
         * Parent and next ids, kept only when hasExtra is set.
         */
        int extraA[];
        int extraB[];
        boolean hasExtra;

        /**
         * Takes the current state of each shape, whose geometry must be an ElbowConnector.
         * hasExtra is decided by the first shape's layout mode alone and applies to all of them.
         */
        public ShapeStateEdit(ShapeObject shapeArray[]) {
            shapes = shapeArray;
            int count = shapeArray.length;
            xs = new float[count];
            ys = new float[count];
            widths = new float[count];
            heights = new float[count];
            rotations = new int[count];
            points = new Point2D[count][4];
            fillPoints = new Point2D[count][3];
            prevLinks = new ShapeObject[count];
            nextLinks = new ShapeObject[count];
            types = new int[count];
            flags = new int[count];
            hasExtra = shapeArray[0].getLayoutMode() != 0;
            if (hasExtra) {
                extraA = new int[count];
                extraB = new int[count];
            }
            for (int i = 0; i < count; i++) {
                ElbowConnector cpath = (ElbowConnector) shapeArray[i].getGeometry();
                xs[i] = cpath.getX();
                ys[i] = cpath.getY();
                widths[i] = cpath.getWidth();
                heights[i] = cpath.getHeight();
                rotations[i] = cpath.getDirection();
                Point pointArray[] = cpath.getPoints();
                int pointCount = pointArray != null ? pointArray.length : 0;
                // Each point is stored as its clone rather than the live object.
                points[i][0] = new Point(pointCount, pointCount);
                for (int k = 0; k < pointCount; k++) {
                    points[i][k + 1] = (Point2D) pointArray[k].clone();
                }

                prevLinks[i] = cpath.getStartHandle();
                types[i] = cpath.getStartPointIndex();
                nextLinks[i] = cpath.getEndHandle();
                flags[i] = cpath.getEndPointIndex();
                if (ShapeTypes.isCurvedConnector(shapeArray[i].getType())) {
                    Point2D handles[] = cpath.getControlHandles();
                    int handleCount = handles != null ? handles.length : 0;
                    fillPoints[i][0] = new Point(handleCount, handleCount);
                    for (int k = 0; k < handleCount; k++) {
                        fillPoints[i][k + 1] = (Point2D) handles[k].clone();
                    }
                }
                if (hasExtra) {
                    extraA[i] = shapeArray[i].getParentId();
                    extraB[i] = shapeArray[i].getNextId();
                }
            }

        }

        /**
         * Forgets both saved links, so the next apply leaves each connector with no start or end
         * shape.
         */
        protected void clearParents() {
            for (int i = 0; i < shapes.length; i++) {
                prevLinks[i] = null;
                nextLinks[i] = null;
            }

        }

        /**
         * Drops the main arrays; fillPoints and the extra arrays are left set.
         */
        @Override
        public void clear() {
            shapes = null;
            xs = null;
            ys = null;
            widths = null;
            heights = null;
            rotations = null;
            points = null;
            types = null;
            flags = null;
            prevLinks = null;
            nextLinks = null;
        }

        @Override
        public boolean redo() {
            boolean flag = false;
            // Undo and redo both call applyState, which swaps saved and current state, so the
            // direction comes from the call order.
            if (super.redo()) {
                applyState();
                flag = true;
            }
            return flag;
        }

        /**
         * Swaps each connector's live state with the saved one. The current values are read into
         * fresh arrays first, then the saved values are written, and finally the fresh arrays
         * become the saved state for the next call.
         */
        private void applyState() {
            int count = shapes.length;
            float xxs[] = new float[count];
            float yys[] = new float[count];
            float xws[] = new float[count];
            float xhs[] = new float[count];
            int xrs[] = new int[count];
            Point2D xps[][] = new Point2D[count][4];
            Point2D xfillPoints[][] = new Point2D[count][3];
            ShapeObject xprs[] = new ShapeObject[count];
            ShapeObject xnxt[] = new ShapeObject[count];
            int xtyps[] = new int[count];
            int xflgs[] = new int[count];
            int xbits[] = hasExtra ? new int[count] : null;
            int xbitsb[] = hasExtra ? new int[count] : null;
            for (int i = 0; i < count; i++) {
                ShapeObject shape = shapes[i];
                ElbowConnector cpath = (ElbowConnector) shape.getGeometry();
                // The centre is read before anything changes, so moveLinkedShapes below gets the
                // position from before the swap.
                Point2D anchor = cpath.getCenter();
                float anchorX = (float) anchor.getX();
                float anchorY = (float) anchor.getY();
                xxs[i] = cpath.getX();
                yys[i] = cpath.getY();
                xws[i] = cpath.getWidth();
                xhs[i] = cpath.getHeight();
                xrs[i] = cpath.getDirection();
                Point pointArray[] = cpath.getPoints();
                int pointCount = pointArray != null ? pointArray.length : 0;
                xps[i][0] = new Point(pointCount, pointCount);
                for (int k = 0; k < pointCount; k++) {
                    xps[i][k + 1] = (Point2D) pointArray[k].clone();
                }

                xprs[i] = cpath.getStartHandle();
                xtyps[i] = cpath.getStartPointIndex();
                xnxt[i] = cpath.getEndHandle();
                xflgs[i] = cpath.getEndPointIndex();
                if (ShapeTypes.isCurvedConnector(shape.getType())) {
                    Point2D handles[] = cpath.getControlHandles();
                    int handleCount = handles != null ? handles.length : 0;
                    xfillPoints[i][0] = new Point(handleCount, handleCount);
                    for (int k = 0; k < handleCount; k++) {
                        xfillPoints[i][k + 1] = (Point2D) handles[k].clone();
                    }
                }
                cpath.setPosition(xs[i], ys[i], false);
                cpath.setPosition2(widths[i], heights[i], false);
                cpath.setDirection(rotations[i]);
                Point2D savedPoints[] = points[i];
                // The count comes from slot 0's x, and null entries inside the count are skipped.
                int savedCount = (int) savedPoints[0].getX();
                cpath.setPointCount(savedCount);
                for (int k = 0; k < savedCount; k++) {
                    if (savedPoints[k + 1] != null) {
                        cpath.setPointFrom(savedPoints[k + 1], k);
                    }
                }

                // Start and end shapes and their point indices come back after the route points.
                cpath.setStartHandle(shape, prevLinks[i], false);
                cpath.setEndHandle(shape, nextLinks[i], false);
                cpath.setStartPointIndex(types[i]);
                cpath.setEndPointIndex(flags[i]);
                if (ShapeTypes.isCurvedConnector(shape.getType())) {
                    int handleCount = (int) fillPoints[i][0].getX();
                    // The geometry's control handles were saved with getControlHandles; they go
                    // back through setPointFrom, the pair ConnectorShape3 saves and restores with.
                    ElbowConnector curve = (ElbowConnector) shape.getGeometry();
                    for (int k = 0; k < handleCount; k++) {
                        if (fillPoints[i][k + 1] != null) {
                            curve.setPointFrom(fillPoints[i][k + 1], k);
                        }
                    }
                }
                // Parent and next ids are swapped through setOther16435 and setOther16445, after
                // getParentId and getNextId are read.
                if (hasExtra) {
                    xbits[i] = shape.getParentId();
                    xbitsb[i] = shape.getNextId();
                    shape.setOther16435(extraA[i]);
                    shape.setOther16445(extraB[i]);
                }
                // The route is refreshed only after every saved value is written, so it is built
                // from the restored ends and points.
                cpath.setGeometryDirty(true);
                cpath.refreshRoute();
                shape.refreshState();
                // Flip flags come from comparing the saved first position with the second. For
                // example, x 50 against a widths entry of 20 gives flipX true, and 20 against 50
                // gives false.
                shape.setFlipX(xs[i] > widths[i]);
                shape.setFlipY(ys[i] > heights[i]);
                shape.moveLinkedShapes(cpath, anchorX, anchorY);
                GeometryUtil.refreshObject(shape);
            }

            // Assigning the fresh arrays completes the swap.
            xs = xxs;
            ys = yys;
            widths = xws;
            heights = xhs;
            rotations = xrs;
            points = xps;
            prevLinks = xprs;
            types = xtyps;
            nextLinks = xnxt;
            flags = xflgs;
            fillPoints = xfillPoints;
            extraA = xbits;
            extraB = xbitsb;
        }

        @Override
        public boolean undo() {
            boolean flag = false;
            if (super.undo()) {
                applyState();
                flag = true;
            }
            return flag;
        }
    }

    public static class TextBoxEdit extends BaseEdit {

        /**
         * Shape whose text content is kept. The content is read once in the constructor and reused
         * by every redo.
         */
        ShapeObject shape;
        ObjectEditor mediator;
        ShapeTextObject textObject;

        public TextBoxEdit(ShapeObject shape, ObjectEditor mediator) {
            this.shape = shape;
            this.mediator = mediator;
            textObject = (ShapeTextObject) shape.getContent();
        }

        @Override
        public void clear() {
            shape = null;
            mediator = null;
        }

        @Override
        public boolean redo() {
            boolean flag = false;
            // Puts the kept text object back on the shape and starts editing it.
            if (super.redo()) {
                shape.setContent(textObject);
                mediator.getView().beginEdit(shape);
                mediator.resetCursor();
                flag = true;
            }
            return flag;
        }

        @Override
        public boolean undo() {
            boolean flag = false;
            // Stops editing, marks the kept text changed and clears its caches, then clears the
            // sheet's cell object entry 48 at the shape's group index.
            if (super.undo()) {
                mediator.getView().stopEdit();
                if (textObject != null) {
                    textObject.setChanged(true);
                    textObject.clearCaches();
                }
                shape.getSheet().modifyCellObject(48, shape.getGroupIndex(),
                        null);
                flag = true;
            }
            return flag;
        }
    }

    // line style change edit
    public static class ScaleEdit extends BaseEdit {

        int mode;
        /**
         * values holds the saved attribute per target, and newValues is rebuilt by every
         * applyValues call.
         */
        float values[];
        float newValues[];
        private ObjectEditor mediator;
        private SheetData2 source;
        private ShapeObject targets[];
        private int count;

        /**
         * Saves each target's current value for mode.
         */
        public ScaleEdit(ObjectEditor mediator, SheetData2 source, ShapeObject targets[], int mode) {
            this.mediator = mediator;
            this.source = source;
            this.targets = targets;
            this.mode = mode;
            count = targets.length;
            values = new float[count];
            for (int i = 0; i < count; i++) {
                // The mode is the line attribute's key: -202 the line style, -201 the dash and -200
                // the width (LineAttr). Any other mode leaves the saved values at 0.
                if (mode == -202) {
                    values[i] = LineAttr.getLineStyle(source,
                            targets[i].getTypeCodeC(), targets[i].getLineAttrIndex());
                } else if (mode == -201) {
                    values[i] = LineAttr.getLineJoin(source,
                            targets[i].getTypeCodeC(), targets[i].getLineAttrIndex());
                } else if (mode == -200) {
                    values[i] = LineAttr.getLineWidth(source,
                            targets[i].getTypeCodeC(), targets[i].getLineAttrIndex());
                }
            }
        }

        @Override
        public void clear() {
            mediator = null;
            source = null;
            targets = null;
            values = null;
            newValues = null;
        }

        @Override
        public boolean redo() {
            boolean flag = false;
            if (super.redo()) {
                applyValues();
                flag = true;
            }
            return flag;
        }

        @Override
        public boolean undo() {
            boolean flag = false;
            if (super.undo()) {
                applyValues();
                flag = true;
            }
            return flag;
        }

        private void applyValues() {
            // Swap: each target's current value goes into newValues, and the saved value is
            // written through LineAttr, whose setter returns the attribute index stored back on
            // the shape. newValues then becomes the saved value. Mode -201 reads and writes
            // through getLineJoin and setLineJoin.
            newValues = new float[count];
            for (int i = 0; i < count; i++) {
                if (mode == -202) {
                    newValues[i] = LineAttr.getLineStyle(source,
                            targets[i].getTypeCodeC(), targets[i].getLineAttrIndex());
                    // Style and join are written as int, truncating the saved float, and the width
                    // keeps the float.
                    targets[i].setLineAttrIndex(LineAttr.setLineStyle(source,
                            targets[i].getTypeCodeC(), targets[i].getLineAttrIndex(),
                            (int) values[i]));
                } else if (mode == -201) {
                    newValues[i] = LineAttr.getLineJoin(source,
                            targets[i].getTypeCodeC(), targets[i].getLineAttrIndex());
                    targets[i].setLineAttrIndex(LineAttr.setLineJoin(source,
                            targets[i].getTypeCodeC(), targets[i].getLineAttrIndex(),
                            (int) values[i]));
                } else if (mode == -200) {
                    newValues[i] = LineAttr.getLineWidth(source,
                            targets[i].getTypeCodeC(), targets[i].getLineAttrIndex());
                    targets[i].setLineAttrIndex(LineAttr.setLineWidth(source,
                            targets[i].getTypeCodeC(), targets[i].getLineAttrIndex(),
                            values[i]));
                    // A width change also sets layout mode 1.
                    targets[i].setLayoutMode(1);
                }
                // The style cache is marked dirty only for editable shapes, and the view is
                // refreshed only when a mediator is set.
                if (PathUtils.isEditable(targets[i])) {
                    targets[i].getStyleCache().setDirty(true);
                }
                values[i] = newValues[i];
                if (mediator != null) {
                    targets[i].refreshView(mediator);
                }
            }
        }
    }

    // background change edit
    public static class BackgroundEdit extends BaseEdit {

        /**
         * Shape whose fill data is swapped. Mode 0 works on its solid fill index and mode 1 on its
         * 3D index; other modes record and write nothing.
         */
        private ShapeObject target;
        int mode;
        short[] oldData;
        short[] newData;
        private EditorView editorView;
        private SheetData2 styleSource;

        public BackgroundEdit(SheetData2 styleSource, ShapeObject target,
                int mode) {
            this(null, styleSource, target, mode);
        }

        public BackgroundEdit(EditorView editorView,
                SheetData2 styleSource, ShapeObject target, int mode) {
            this.editorView = editorView;
            this.styleSource = styleSource;
            this.target = target;
            this.mode = mode;
            // The cell array for the chosen index is read from styleSource at construction.
            if (mode == 0)
                oldData = styleSource.cellArray(
                        target.getTypeCodeB(), target.getSolidIndex());
            else if (mode == 1)
                oldData = styleSource.cellArray(
                        target.getTypeCodeB(), target.getThreeDIndex());
        }

        private void applyData() {
            // Solidness is read before the swap so a change can be detected afterwards.
            boolean flag = ShapeFillKit.isFillSolid(styleSource,
                    target.getTypeCodeB(), target.getSolidIndex());
            if (mode == 0) {
                newData = styleSource.cellArray(target.getTypeCodeB(),
                        target.getSolidIndex());
                // The saved array is interned into styleSource and the resulting index set with
                // setFlagRange. The current array is kept for the next swap.
                target.setFlagRange(styleSource
                        .internCell(oldData, target.getTypeCodeB()));
                target.getFillCache().invalidate();
            } else if (mode == 1) {
                newData = styleSource.cellArray(target.getTypeCodeB(),
                        target.getThreeDIndex());
                // Mode 1 writes the interned index with setVerticalOffset and clears the fill
                // brush cache instead.
                target.setVerticalOffset(styleSource
                        .internCell(oldData, target.getTypeCodeB()));
                target.getFillBrushCache().invalidate();
            }
            oldData = newData;
            // When the swap switched the fill between solid and not solid on an editable shape
            // with locked geometry, its layout mode is set to 1.
            if (ShapeFillKit.isFillSolid(styleSource, target.getTypeCodeB(),
                    target.getSolidIndex()) != flag && PathUtils.isEditable(target)
                    && target.getGeometry().isLocked()) {
                target.setLayoutMode(1);
            }
            // Only the constructor that takes a view refreshes the editor background.
            if (editorView != null) {
                editorView.changeEditorBackground();
            }
        }

        @Override
        public void clear() {
            editorView = null;
            styleSource = null;
            target = null;
            oldData = null;
            newData = null;
        }

        @Override
        public boolean redo() {
            boolean flag = false;
            if (super.redo()) {
                applyData();
                flag = true;
            }
            return flag;
        }

        @Override
        public boolean undo() {
            boolean flag = false;
            if (super.undo()) {
                applyData();
                flag = true;
            }
            return flag;
        }
    }

    /**
     * Records a selection change alone: undo reselects oldTargets, redo reselects newTargets, and
     * both replay the word selection edit in app type 1.
     */
    public static class ObjectActionEdit extends BaseEdit {

        private ObjectEditor mediator;
        private SelectionEdit wordEdit;
        private ShapeObject[] newTargets;
        private ShapeObject[] oldTargets;
        private ShapeObject editing;
        private boolean copy;

        public ObjectActionEdit(ObjectEditor mediator,
                ShapeObject[] oldTargets, ShapeObject[] newTargets) {
            this(mediator, oldTargets, newTargets, false);
        }

        public ObjectActionEdit(ObjectEditor mediator,
                ShapeObject[] oldTargets, ShapeObject[] newTargets,
                boolean copy) {
            this.oldTargets = oldTargets;
            this.newTargets = newTargets;
            // Shared or null arrays are replaced by clones from GeometryUtil.cloneShapes.
            if (oldTargets == newTargets || oldTargets == null
                    || newTargets == null) {
                this.oldTargets = GeometryUtil.cloneShapes(this.oldTargets);
                this.newTargets = GeometryUtil.cloneShapes(this.newTargets);
            }

            this.copy = copy;
            this.mediator = mediator;
            createWordEdit();
            ObjectEditor objectEditor = MainApp.getActiveMediator();
            // The object being edited in another active mediator is remembered, so undo and redo
            // reopen its edit.
            if (objectEditor != mediator && objectEditor.getView().isEditing()) {
                editing = objectEditor.getView().getEditObject();
            }
        }

        private void createWordEdit() {
            // In app type 1 a word SelectionEdit is built around an empty BaseEdit and closed with
            // selection disabled, so its only child is that empty edit.
            if (mediator.getView().getAppType() == 1) {
                wordEdit = SelectionEdit
                        .obtain(((WPShapeMediator) mediator).getWord());
                wordEdit.addEdit(new BaseEdit() {
                });
                wordEdit.end();
                wordEdit.setSelectionEnabled(false);
            }
        }

        /**
         * Passed as eventType to the selection helpers.
         */
        private int getNoLayer() {
            return -1;
        }

        @Override
        public void clear() {
            oldTargets = null;
            newTargets = null;
        }

        @Override
        public boolean redo() {
            boolean flag = false;
            if (super.redo()) {
                redoSelectionEdit(mediator, newTargets, editing, copy,
                        getNoLayer(), wordEdit);
                flag = true;
            }
            return flag;
        }

        @Override
        public boolean undo() {
            boolean flag = false;
            if (super.undo()) {
                finishSelectionEditDefault(mediator, oldTargets, editing, copy,
                        getNoLayer(), wordEdit);
                flag = true;
            }
            return flag;
        }
    }

    public static class ValueEdit extends BaseEdit {

        ShapeObject targets[];
        /**
         * oldSizes holds rotations, compared with getRotation and written with setRotation; it
         * needs an entry per target.
         */
        float oldSizes[];

        public ValueEdit(ShapeObject targets[], float sizes[]) {
            oldSizes = sizes;
            this.targets = targets;
        }

        @Override
        public void clear() {
            targets = null;
            oldSizes = null;
        }

        @Override
        public boolean redo() {
            boolean flag = false;
            if (super.redo()) {
                swapSizes();
                flag = true;
            }
            return flag;
        }

        @Override
        public boolean undo() {
            boolean flag = false;
            if (super.undo()) {
                swapSizes();
                flag = true;
            }
            return flag;
        }

        private void swapSizes() {
            // Current rotations are read first, saved ones are applied only where they differ, and
            // the values read become the saved ones. Example: a saved 0 against a current 45 sets
            // 0 and stores 45 for the next swap.
            float rotations[] = GeometryUtil.getRotations(targets);
            int count = targets.length;
            for (int i = 0; i < count; i++) {
                if (targets[i].getRotation() != oldSizes[i]) {
                    targets[i].setRotation(oldSizes[i]);
                }
            }
            oldSizes = rotations;
        }
    }

    public static class RotationEdit extends BaseEdit {

        private ShapeObject target;
        /**
         * savedRotations holds the shape's point list as floats from getPointsAsFloats;
         * currentRotations is filled by each swap.
         */
        float savedRotations[];
        float currentRotations[];

        public RotationEdit(ShapeObject shape) {
            target = shape;
            savedRotations = shape.getPointsAsFloats();
        }

        @Override
        public void clear() {
            target = null;
            savedRotations = null;
            currentRotations = null;
        }

        @Override
        public boolean redo() {
            boolean flag = false;
            if (super.redo()) {
                swapRotations();
                flag = true;
            }
            return flag;
        }

        @Override
        public boolean undo() {
            boolean flag = false;
            if (super.undo()) {
                swapRotations();
                flag = true;
            }
            return flag;
        }

        /**
         * Swaps the shape's adjust-handle points (its relative point list) with the saved ones,
         * then refreshes the selection handles.
         */
        private void swapRotations() {
            currentRotations = target.getPointsAsFloats();
            target.setRelativePoints(savedRotations);
            SelectionHandles.setEditState(false, null, null, false);
            savedRotations = currentRotations;
        }
    }

    // swaps the curve geometry of a shape
    public static class RotationEdit2 extends BaseEdit {

        ObjectEditor mediator;
        ShapeObject target;
        /**
         * A clone of the geometry taken at construction after the geometry was marked dirty. Every
         * undo and redo swaps it with the live geometry.
         */
        CurvePath savedStyle;
        float delta;

        public RotationEdit2(ObjectEditor mediator, ShapeObject target,
                float delta) {
            this.mediator = mediator;
            this.target = target;
            ((CurvePath) target.getGeometry()).setDirty(true);
            savedStyle = (CurvePath) target.getGeometry().clone();
            this.delta = delta;
        }

        @Override
        public void clear() {
            savedStyle = null;
            target = null;
            mediator = null;
        }

        @Override
        public boolean redo() {
            boolean flag = false;
            if (super.redo()) {
                applyTransform(false);
                flag = true;
            }
            return flag;
        }

        @Override
        public boolean undo() {
            // flag starts true and is cleared when super.undo refuses, which gives the same result
            // as redo's logic.
            boolean flag = true;
            if (!super.undo()) {
                flag = false;
            } else {
                applyTransform(true);
            }
            return flag;
        }

        /**
         * flag is true on undo. With a non-zero delta, undo sets the rotation to delta and redo
         * sets it to 0; with delta 0 the rotation is left alone.
         */
        private void applyTransform(boolean flag) {
            float rotation = 0.0F;
            CurvePath current = (CurvePath) target.getGeometry();
            target.setGeometry(savedStyle);
            savedStyle.setDirty(true);
            target.setLayoutMode(0);
            if (delta != 0.0F) {
                target.setRotation(flag ? delta : rotation);
            }
            // The geometry just taken off the shape becomes the saved one.
            savedStyle = current;
            // The shape is reselected unless the geometry now saved reports isNoDrag.
            if (!savedStyle.isNoDrag())
                mediator.select(target, true);
            target.setGroupFlag2(true);
            mediator.synchronizeState(target);
            mediator.fireStateChangeEvent(SelectionEvent
                    .createMulti(mediator.getView(), target, true));
            savedStyle.setDirty(true);
            // Children are laid out again after the swap.
            GeometryUtil.relayoutChildren(new ShapeObject[] { target });
        }
    }

    /**
     * Compound edit for structural commands that also restores the selection. Undo runs the
     * children and then finishSelectionEdit with oldTargets; redo runs them and then
     * redoSelectionEdit with newTargets. Arrays that are the same object or null are cloned. When
     * wordEdit is set, its tree is laid out after each direction.
     */
    public static class GroupingEdit extends CompoundEdit {

        ShapeGroup wordEdit;
        private SelectionEdit wordEdit2;
        /**
         * skipRedo suppresses the temporary flag and bounds caching in both redo and undo.
         */
        private boolean skipRedo;
        private ShapeObject[] oldTargets;
        private ShapeObject[] newTargets;
        private boolean copy;
        private ObjectEditor mediator;
        private ShapeObject editing;
        /**
         * Passed to finishSelectionEdit on undo: 100 from deleteShapes, -1 otherwise.
         */
        private int layer;

        public GroupingEdit(ObjectEditor mediator, ShapeObject[] oldTargets, ShapeObject[] newTargets) {
            this(mediator, oldTargets, newTargets, false);
        }

        public GroupingEdit(ObjectEditor mediator, ShapeObject[] oldTargets, ShapeObject[] newTargets, boolean copy) {
            this(mediator, oldTargets, newTargets, copy, -1);
        }

        public GroupingEdit(ObjectEditor mediator, ShapeObject[] oldTargets, ShapeObject[] newTargets, boolean copy,
                int layer) {
            this.oldTargets = oldTargets;
            this.newTargets = newTargets;
            if (oldTargets == newTargets || oldTargets == null
                    || newTargets == null) {
                this.oldTargets = GeometryUtil.cloneShapes(this.oldTargets);
                this.newTargets = GeometryUtil.cloneShapes(this.newTargets);
            }
            this.copy = copy;
            this.mediator = mediator;
            createWordEdit();
            ObjectEditor objectEditor = MainApp.getActiveMediator();
            if (objectEditor != mediator && objectEditor.getView().isEditing()) {
                editing = objectEditor.getView().getEditObject();
            }
            this.layer = layer;
        }

        private void createWordEdit() {
            // In app type 1 the selection edit binds to a text box's caret editor when the first
            // old target that has a border style and lies in the word editor maps to a text box
            // with text content; otherwise it binds to the word view. It holds an empty child edit
            // and is closed with selection disabled.
            if (mediator.getView().getAppType() == 1) {
                WpEditView wp = null;
                if (oldTargets != null) {
                    int len = oldTargets.length;
                    for (int i = 0; i < len; i++) {
                        if (oldTargets[i].getBorderStyle() != -1
                                && WPShapeUtil.isObjectInEditor(oldTargets[i],
                                        ((WPShapeMediator) mediator).getWord())) {
                            ShapeObject textBox = WPShapeUtil.getTextBoxByOffset(
                                    ((WPShapeMediator) mediator).getDocument(),
                                    WPShapeUtil.getShapeOffset(((WPShapeMediator) mediator).getDocument(),
                                            oldTargets[i]),
                                    true);
                            if (textBox != null) {
                                emo.draw.shape.ObjectEditor content = textBox.getContent();
                                if (content instanceof ShapeTextObject) {
                                    wp = ((ShapeTextObject) content).getEditorWithCaret(true);
                                    break;
                                }
                            }
                        }
                    }
                }
                wordEdit2 = SelectionEdit
                        .obtain(wp == null ? ((WPShapeMediator) mediator).getWord() : wp);
                wordEdit2.addEdit(new BaseEdit() {
                });
                wordEdit2.end();
                wordEdit2.setSelectionEnabled(false);
            }
        }

        private int getNoLayer() {
            return -1;
        }

        public void setSkipRedo(boolean flag) {
            skipRedo = flag;
        }

        /**
         * Used by deleteShapes to make redo select what remained after removal.
         */
        public void setTargets(ShapeObject[] targets) {
            newTargets = targets;
        }

        @Override
        public void clear() {
            oldTargets = null;
            newTargets = null;
        }

        @Override
        public void end() {
            // While canUndo reports false at closing, the word selection edit calls captureAfter
            // with the view's component cast to WpEditView.
            if (!canUndo() && wordEdit2 != null) {
                wordEdit2.captureAfter((WpEditView) mediator.getView().getComponent());
            }
            super.end();
        }

        @Override
        public boolean redo() {
            boolean flag = false;
            // Each target's flags are set to 1 only while cacheBounds runs and are then restored,
            // so bounds are cached under that flag.
            if (!skipRedo && newTargets != null && mediator.getView() != null) {
                int length = newTargets.length;
                byte savedFlags[] = new byte[length];
                for (int i = 0; i < length; i++) {
                    savedFlags[i] = newTargets[i].getFlags();
                    newTargets[i].setFlags((byte) 1);
                }
                SelectionEvent.cacheBounds(newTargets, mediator.getView());
                for (int i = 0; i < length; i++) {
                    newTargets[i].setFlags(savedFlags[i]);
                }
            }
            // The children redo before the selection is rebuilt, so the selection targets the
            // redone structure.
            if (super.redo()) {
                redoSelectionEdit(mediator, newTargets, editing, copy,
                        getNoLayer(), wordEdit2);
                if (wordEdit != null) {
                    TreeLayout.layoutTree(wordEdit);
                }
                mediator.getView().resetEditorBounds();
                flag = true;
            }
            return flag;
        }

        @Override
        public boolean undo() {
            boolean flag = false;
            // Same flag swap as in redo, over oldTargets.
            if (!skipRedo && oldTargets != null && mediator.getView() != null) {
                int length = oldTargets.length;
                byte savedFlags[] = new byte[length];
                for (int i = 0; i < length; i++) {
                    savedFlags[i] = oldTargets[i].getFlags();
                    oldTargets[i].setFlags((byte) 1);
                }
                SelectionEvent.cacheBounds(oldTargets, mediator.getView());
                for (int i = 0; i < length; i++) {
                    oldTargets[i].setFlags(savedFlags[i]);
                }
            }
            if (super.undo()) {
                finishSelectionEdit(mediator, oldTargets, editing, copy,
                        getNoLayer(), wordEdit2, layer);
                if (wordEdit != null) {
                    TreeLayout.layoutTree(wordEdit);
                }
                mediator.getView().resetEditorBounds();
                flag = true;
            }
            return flag;
        }
    }

    /**
     * Compound of an ungroup's snapshot edits that also restores the dissolved groups' member
     * lists. Undo rebuilds them, and redo refreshes the groups after its children run.
     */
    class MultiGroupEdit extends CompoundEdit {

        private GroupShape groups[];
        private ShapeObject members[][];

        public MultiGroupEdit(GroupShape groups[], ShapeObject members[][]) {
            this.groups = groups;
            this.members = members;
        }

        @Override
        public void clear() {
            // Nulls each slot, so the member arrays passed in lose their references too.
            if (groups != null) {
                for (int i = groups.length - 1; i >= 0; i--) {
                    groups[i] = null;
                    if (members[i] != null && members[i].length > 0) {
                        for (int j = members[i].length - 1; j >= 0; j--) {
                            members[i][j] = null;
                        }
                    }
                    members[i] = null;
                }

                groups = null;
                members = null;
            }
        }

        @Override
        public boolean redo() {
            boolean flag = false;
            if (super.redo()) {
                applyGroups(true);
                flag = true;
            }
            return flag;
        }

        @Override
        public boolean undo() {
            boolean flag = false;
            if (super.undo()) {
                applyGroups(false);
                flag = true;
            }
            return flag;
        }

        private void applyGroups(boolean flag) {
            // Redo: getPaddingSum is called on each group from last to first, and members of
            // type-22 groups refresh their view in the outer editor.
            if (flag) {
                for (int j = groups.length - 1; j >= 0; j--) {
                    groups[j].getPaddingSum();
                    if (groups[j].isTypeTwentyTwo()) {
                        for (int i = members[j].length - 1; i >= 0; i--) {
                            members[j][i].refreshView(ShapeEditor.this.mediator);
                        }
                    }
                }

            } else {
                // Undo: type-22 groups get their member ids cleared and children set from the
                // saved members. Other groups with more than one member get the members from index
                // 1 on appended, while member 0 is left as it is.
                for (int k = groups.length - 1; k >= 0; k--) {
                    boolean outline = groups[k].isTypeTwentyTwo();
                    int length = members[k].length;
                    if (outline) {
                        // The member ids refreshBounds cleared are rebuilt from the saved members
                        // (RotatableGroup.setChildren appends them to the emptied id list).
                        groups[k].setMemberIds(null);
                        groups[k].setChildren(members[k]);
                        groups[k].refreshView(ShapeEditor.this.mediator);
                    } else if (length - 1 > 0) {
                        for (int i = 1; i < members[k].length; i++) {
                            groups[k].appendChild(members[k][i], false);
                        }
                    }
                }

            }
        }

    }

    /**
     * Records group membership for groupShapes and regroupShapes: redo rebuilds membership from
     * the saved members, and undo calls getPaddingSum. In both directions, saved modes from
     * getClampedMode are swapped with setOthers16011.
     */
    public class ArrayGroupEdit extends BaseEdit {

        private GroupShape groups[];
        private ShapeObject members[][];
        /**
         * Saved mode per member, present only when the first member of the first array has state 3
         * or 0.
         */
        private int indexes[][];

        public ArrayGroupEdit(GroupShape group, ShapeObject members[]) {
            this(new GroupShape[] { group }, new ShapeObject[][] { members });
        }

        public ArrayGroupEdit(GroupShape groups[], ShapeObject members[][]) {
            this.groups = groups;
            this.members = members;
            if (members != null
                    && (members[0][0].getState() == 3 || members[0][0]
                            .getState() == 0)) {
                int len = members.length;
                indexes = new int[len][];
                for (int i = 0; i < len; i++) {
                    int len2 = members[i].length;
                    indexes[i] = new int[len2];
                    for (int j = 0; j < len2; j++)
                        indexes[i][j] = members[i][j].getClampedMode();
                }
            }
        }

        @Override
        public void clear() {
            if (groups != null) {
                for (int i = groups.length - 1; i >= 0; i--) {
                    groups[i] = null;
                    for (int j = members[i].length - 1; j >= 0; j--) {
                        members[i][j] = null;
                    }
                    members[i] = null;
                }
                groups = null;
                members = null;
            }
            indexes = null;
        }

        @Override
        public boolean redo() {
            boolean flag = false;
            if (super.redo()) {
                applyArrayGroups(false);
                flag = true;
            }
            return flag;
        }

        @Override
        public boolean undo() {
            boolean flag = false;
            if (super.undo()) {
                applyArrayGroups(true);
                flag = true;
            }
            return flag;
        }

        /**
         * The mode swap runs after the membership work: the current clamped mode is read, the
         * saved one written, and the value read kept for the next call.
         */
        private void applyArrayGroups(boolean flag) {
            if (flag) {
                for (int j = groups.length - 1; j >= 0; j--) {
                    groups[j].getPaddingSum();
                }

            } else {
                for (int i = groups.length - 1; i >= 0; i--) {
                    boolean outline = groups[i].isTypeTwentyTwo();
                    int length = members[i].length;
                    if (outline) {
                        // The member ids refreshBounds cleared are rebuilt from the saved members
                        // (RotatableGroup.setChildren appends them to the emptied id list).
                        groups[i].setMemberIds(null);
                        groups[i].setChildren(members[i]);
                    } else if (length - 1 > 0) {
                        for (int k = 1; k < members[i].length; k++) {
                            groups[i].appendChild(members[i][k], false);
                        }
                    }
                }

            }
            if (indexes != null) {
                for (int j = 0; j < indexes.length; j++) {
                    for (int i = 0; i < indexes[j].length; i++) {
                        int mode = members[j][i].getClampedMode();
                        members[j][i].setOthers16011(indexes[j][i]);
                        indexes[j][i] = mode;
                    }
                }
            }
        }

    }

    /**
     * Both undo and redo end editing of the view's edit object when it is a mode-3 shape among
     * targets, then reset the cursor; otherwise they only change the base edit state.
     */
    public static class EditExitEdit extends BaseEdit {

        ObjectEditor mediator;
        ShapeObject targets[];

        public EditExitEdit(ObjectEditor mediator, ShapeObject targets[]) {
            this.mediator = mediator;
            this.targets = targets;
        }

        @Override
        public void clear() {
            mediator = null;
            targets = null;
        }

        @Override
        public boolean redo() {
            boolean flag = false;
            if (super.redo()) {
                ShapeObject shape = mediator.getView().getEditObject();
                if (shape != null && shape.getModeValue() == 3 && targets != null) {
                    for (int i = targets.length - 1; i >= 0; i--) {
                        if (shape == targets[i]) {
                            mediator.getView().stopEdit(shape);
                            mediator.resetCursor();
                            break;
                        }
                    }

                }
                flag = true;
            }
            return flag;
        }

        @Override
        public boolean undo() {
            boolean flag = false;
            if (super.undo()) {
                ShapeObject shape = mediator.getView().getEditObject();
                if (shape != null && shape.getModeValue() == 3 && targets != null) {
                    for (int i = targets.length - 1; i >= 0; i--) {
                        if (shape == targets[i]) {
                            mediator.getView().stopEdit(shape);
                            mediator.resetCursor();
                            break;
                        }
                    }

                }
                flag = true;
            }
            return flag;
        }
    }

    // path index edit used while grouping
    public static class IndexEdit extends BaseEdit {

        /**
         * savedIndex is the path to restore. Each undo or redo swaps it with the shape's current
         * path, so one method serves both directions. Example: saved [5,7,9] and current [5,7,12]
         * trade places on each call.
         */
        private ShapeObject shape;
        private int savedIndex[];

        public IndexEdit(ShapeObject shape, int indices[]) {
            this.shape = shape;
            savedIndex = indices;
        }

        private void swapIndexes() {
            int current[] = shape.getCoordTable();
            shape.setIndices(savedIndex);
            savedIndex = current;
        }

        @Override
        public void clear() {
            shape = null;
            savedIndex = null;
        }

        @Override
        public boolean redo() {
            boolean flag = false;
            if (super.redo()) {
                swapIndexes();
                flag = true;
            }
            return flag;
        }

        @Override
        public boolean undo() {
            boolean flag = false;
            if (super.undo()) {
                swapIndexes();
                flag = true;
            }
            return flag;
        }
    }

}
