package emo.hit.editor;

import com.android.java.awt.Point;
import com.android.java.awt.Rectangle;

import app.text.warp.Alignment;
import app.text.warp.GeometryUtil;
import app.text.warp.SelectionAttributes;
import app.text.warp.ShapeEditor;

import emo.clipboard.ClipItem;
import emo.draw.shape.ShapeGroup;
import emo.draw.shape.ShapeObject;
import emo.hit.EditorView;
import emo.hit.HandleFactory;
import emo.hit.ObjectHitTester;
import emo.hit.ObjectContainer;
import emo.hit.SelectionEvent;
import emo.hit.SelectionListener;
import emo.i.effects.ShapeFillKit;
import emo.sheet.AuxSheet;
import emo.sheet.SheetData2;
import emo.sheet.undo.CompoundEdit;
import emo.sheet.undo.UndoableEdit;
import emo.shape.BaseShape;
import emo.shape.ConnectorShape2;
import emo.shape.CurvePath;
import emo.shape.ElbowConnector;
import emo.unit.UnitUtil;

import java.util.ArrayList;

import unnamed.Point2D;

/**
 * The mediator between the shapes of a document (the model, an ObjectContainer) and the view that
 * shows and edits them (an EditorView). It keeps the selection, which lives in the shapes'
 * selected flags, tells the model's listeners when it changes, adds and deletes shapes through
 * the model, and holds the ink and format-painter modes of its editor. The word, sheet, chart and
 * slide editors extend it and supply the active sheet, the view port and their default column.
 */
public abstract class ObjectEditor {
    /**
     * The largest shape id given out so far. Ink strokes count on from 1024 above it, so a
     * stroke numbered at or below lastShapeId + 1024 was not drawn in this session.
     */
    public static int lastShapeId;

    protected ObjectContainer model;
    protected EditorView view;
    /**
     * The object views of the sheet views a sheet's mediator serves, as they register; here so
     * that it exists before the constructor's registerModel, which the sheet mediator overrides
     * to walk it.
     */
    protected final ArrayList<EditorView> viewCollection = new ArrayList<EditorView>();
    /** Scratch list that getSelectedObjects fills and empties again before it returns. */
    protected ArrayList<ShapeObject> select = new ArrayList<ShapeObject>();
    /** The selection last told to the model's listeners (synchronizeState); null for none. */
    protected ShapeObject[] selectedObjects;
    private boolean objectSelected;
    private boolean suppressUpdates;
    /** 0 off; otherwise the format painter copies the selected shape's format (1 once). */
    private int formatPainterMode;
    /** The ink pen mode, -1 while no pen is active. */
    private int yutongMode = -1;
    /** The shapes added while the ink pen mode is on (getYutongVector). */
    private java.util.Vector<ShapeObject> yutongShapes;
    private boolean markRubberMode;
    private boolean markHide;
    private int markPenType;
    private double markLineWidth = 1.0;
    private Object markTexture;
    /**
     * The attribute libraries (-32766 entries) that new shapes take, in the order fill, line,
     * shadow, 3D, solid object, auto shape, word art; -1 is no library.
     */
    private final int[] customLibs = {-1, -1, -1, -1, -1, -1, -1};

    /** The attribute state of the shapes the toolbar shows (getToolbarInfo), made on first use. */
    private SelectionAttributes toolbarInfo;

    public ObjectEditor(ObjectContainer model) {
        registerModel(model);
    }

    public void registerModel(ObjectContainer newModel) {
        this.model = newModel;
        if (newModel != null && this.view instanceof SelectionListener) {
            newModel.addStateChangeListener((SelectionListener) this.view);
        }
    }

    /**
     * The view hears the model's selection changes when it is a SelectionListener.
     */
    public void registerView(EditorView newView) {
        if (this.model != null && this.view instanceof SelectionListener) {
            this.model.removeStateChangeListener((SelectionListener) this.view);
        }
        this.view = newView;
        if (this.model != null && newView instanceof SelectionListener) {
            this.model.addStateChangeListener((SelectionListener) newView);
        }
    }

    /**
     * A view of the editor's shapes registers itself: the primary one becomes the editor's view
     * (getView); a secondary one (a preview) leaves it. The views add themselves to the model's
     * listeners on their own.
     */
    public void registerView(EditorView newView, boolean primary) {
        if (primary) {
            this.view = newView;
        }
    }

    /** A view being disposed checks out: the editor forgets it when it is the editor's view. */
    public void checkOutView(EditorView oldView) {
        if (this.view == oldView) {
            this.view = null;
        }
    }

    public ObjectContainer getModel() {
        return this.model;
    }

    public EditorView getView() {
        return this.view;
    }

    /**
     * The attribute state (fill, line, shadow, 3-D) of the shapes the toolbar shows; the editors
     * point it at the shapes being edited.
     */
    public SelectionAttributes getToolbarInfo() {
        if (toolbarInfo == null) {
            toolbarInfo = new SelectionAttributes(this);
        }
        return toolbarInfo;
    }

    public abstract AuxSheet getActiveCellSheet();

    public abstract int getDefaultColumn();

    public abstract Rectangle getViewPortSize();

    /**
     * No master libraries here, so new shapes take the custom libraries
     * (ShapeObject.applyDefaultAttrs); a slide editor answers its master's.
     */
    public int[] getActiveMasterLibs() {
        return null;
    }

    public int getCustomFillLib() {
        return this.customLibs[0];
    }

    public int getCustomLineLib() {
        return this.customLibs[1];
    }

    public int getCustomShadowLib() {
        return this.customLibs[2];
    }

    public int getCustomThreeDLib() {
        return this.customLibs[3];
    }

    public int getCustomSolidObjectLib() {
        return this.customLibs[4];
    }

    public int getCustomAutoShapeLib() {
        return this.customLibs[5];
    }

    public int getCustomWordArtLib() {
        return this.customLibs[6];
    }

    /**
     * Gives a shape made in this editor its id in the model; the editors add their own defaults
     * (wrap, lock and edit modes) after this.
     */
    public void setDefaultOthers(ShapeObject obj) {
        if (this.model != null && obj != null) {
            this.model.setObjectID(obj);
        }
    }

    // ---- selection

    public ShapeObject[] getSelectedObjects() {
        return getSelectedObjects(0);
    }

    /**
     * The selected shapes among the model's current objects, or null when none is selected.
     */
    public ShapeObject[] getSelectedObjects(int shapeFilter) {
        ShapeObject[] objects = this.model != null ? this.model.getCurrentObjects() : null;
        if (objects == null) {
            return null;
        }
        for (int i = 0; i < objects.length; i++) {
            if (objects[i] != null && objects[i].isSelected()) {
                this.select.add(objects[i]);
            }
        }
        ShapeObject[] result = null;
        if (!this.select.isEmpty()) {
            result = this.select.toArray(new ShapeObject[this.select.size()]);
            this.select.clear();
        }
        return result;
    }

    public boolean isObjectSelect() {
        return this.objectSelected;
    }

    public void setObjectSelected(boolean selected) {
        this.objectSelected = selected;
    }

    public void select(ShapeObject shape, boolean toggle) {
        select(shape, toggle, true, true);
    }

    public void select(ShapeObject shape, boolean toggle, boolean repaint) {
        select(shape, toggle, repaint, true);
    }

    /**
     * With toggle the shape joins the selection, or leaves it when it was selected already;
     * without, it becomes the only selected shape. recordAlter marks the change as the editor's
     * own (isObjectSelect).
     */
    public void select(ShapeObject shape, boolean toggle, boolean repaint, boolean recordAlter) {
        if (shape == null) {
            return;
        }
        if (toggle) {
            shape.setSelected(!shape.isSelected());
        } else {
            clearSelection(shape);
            shape.setSelected(true);
        }
        if (recordAlter) {
            this.objectSelected = getSelectedObjects() != null;
        }
        if (repaint) {
            synchronizeState(getSelectedObjects());
        }
    }

    public void selectAll() {
        ShapeObject[] objects = this.model != null ? this.model.getCurrentObjects() : null;
        if (objects != null) {
            for (int i = 0; i < objects.length; i++) {
                if (objects[i] != null) {
                    objects[i].setSelected(true);
                }
            }
        }
        this.objectSelected = objects != null && objects.length > 0;
        synchronizeState(getSelectedObjects());
    }

    public void deSelect(ShapeObject shape) {
        if (shape != null && shape.isSelected()) {
            shape.setSelected(false);
            synchronizeState(getSelectedObjects());
        }
    }

    public void deSelectAll() {
        deSelectAll(true);
    }

    public void deSelectAll(boolean repaint) {
        deSelectAll(repaint, null);
    }

    /** Deselects every shape but keep. */
    public void deSelectAll(ShapeObject keep) {
        deSelectAll(true, keep);
    }

    public void deSelectAll(boolean repaint, ShapeObject keep) {
        clearSelection(keep);
        this.objectSelected = keep != null && keep.isSelected();
        if (repaint) {
            synchronizeState(getSelectedObjects());
        }
    }

    private void clearSelection(ShapeObject keep) {
        ShapeObject[] selected = getSelectedObjects();
        if (selected != null) {
            for (int i = 0; i < selected.length; i++) {
                if (selected[i] != keep) {
                    selected[i].setSelected(false);
                }
            }
        }
    }

    public void synchronizeState(ShapeObject shape) {
        synchronizeState(shape != null ? new ShapeObject[] {shape} : null);
    }

    /**
     * Tells the model's listeners (the view, the tool panels) that these shapes are now the
     * selection; nothing is told while updates are suppressed.
     */
    public void synchronizeState(ShapeObject[] shapes) {
        this.selectedObjects = shapes;
        if (!this.suppressUpdates) {
            fireStateChangeEvent(SelectionEvent.createFor(this.view, shapes));
        }
    }

    /**
     * As synchronizeState(shapes), for shapes that follow another editor's edit state (the word
     * editor's comment shapes follow the active editor): the shape that editor edits, when given
     * and not among the shapes, goes with the event as an extra object (the shapes also touched,
     * SelectionEvent.setExtraObjects), so the listeners keep it in their update.
     */
    public void synchronizeState(ShapeObject[] shapes, ShapeObject edited) {
        boolean among = edited == null;
        for (int i = 0; !among && shapes != null && i < shapes.length; i++) {
            among = shapes[i] == edited;
        }
        if (among) {
            synchronizeState(shapes);
            return;
        }
        this.selectedObjects = shapes;
        if (!this.suppressUpdates) {
            SelectionEvent event = SelectionEvent.createFor(this.view, shapes);
            if (event != null) {
                event.setExtraObjects(new ShapeObject[] {edited});
            }
            fireStateChangeEvent(event);
        }
    }

    public void fireStateChangeEvent(SelectionEvent event) {
        if (this.model != null && event != null) {
            this.model.fireStateChangeEvent(event);
        }
    }

    public boolean isSuppressUpdates() {
        return this.suppressUpdates;
    }

    public void setSuppressUpdates(boolean suppress) {
        this.suppressUpdates = suppress;
    }

    // ---- edits through the model

    public void fireUndoableEditUpdate(UndoableEdit edit, String name) {
        if (this.model != null && edit != null) {
            this.model.fireUndoableEditUpdate(edit, name);
        }
    }

    public UndoableEdit addObject(ShapeObject shape) {
        return addObject(shape, true);
    }

    /**
     * Gives the shape this editor's defaults, adds it to the model and, with select, makes it the
     * selection.
     */
    public UndoableEdit addObject(ShapeObject shape, boolean select) {
        if (this.model == null || shape == null) {
            return null;
        }
        setDefaultOthers(shape);
        UndoableEdit edit = this.model.addObject(shape);
        if (select) {
            select(shape, false);
        }
        return edit;
    }

    public UndoableEdit deleteSelectObjects() {
        return deleteSelectObjects(false);
    }

    /**
     * Removes the selected shapes from the model (isCut: they go to the clipboard first, which
     * the editors do) and clears the selection.
     */
    public UndoableEdit deleteSelectObjects(boolean isCut) {
        ShapeObject[] selected = getSelectedObjects();
        if (this.model == null || selected == null) {
            return null;
        }
        deSelectAll(false);
        UndoableEdit edit = this.model.removeObjects(selected, 0);
        synchronizeState((ShapeObject[]) null);
        return edit;
    }

    /**
     * Puts a group that already holds the shapes into the container at the given layer and
     * takes the shapes out of the container's list (flag 2: they live on in the group), then
     * selects the group. Public with ungroup and regroup: ShapeEditor (app.text.warp) runs the
     * three on its mediator, and the mediators of the documents override them.
     */
    public UndoableEdit group(ObjectContainer container, int layer, ShapeObject head, ShapeObject[] objs) {
        CompoundEdit edit = new CompoundEdit();
        edit.addEdit(container.insertObject(layer, head, 0));
        if (objs != null) {
            edit.addEdit(container.removeObjects(objs, 2));
        }
        edit.end();
        select(head, false);
        return edit;
    }

    /**
     * Takes the group out of the container and puts its members back in its place (the group's
     * layer), the inverse of group; the members are selected.
     */
    public UndoableEdit ungroup(ObjectContainer container, ShapeObject head, int layer, ShapeObject[] objs) {
        CompoundEdit edit = new CompoundEdit();
        edit.addEdit(container.removeObject(head, 2));
        if (objs != null) {
            edit.addEdit(container.insertObjects(objs, layer, 0, false));
        }
        edit.end();
        deSelectAll(false);
        if (objs != null) {
            for (int i = 0; i < objs.length; i++) {
                objs[i].setSelected(true);
            }
        }
        synchronizeState(getSelectedObjects());
        return edit;
    }

    /**
     * Puts each group into the container at its layer and takes its members (memberLists, one
     * ShapeObject[] a group) out of the container's list, as group does for one; the groups are
     * selected.
     */
    public UndoableEdit regroup(ObjectContainer container, ArrayList layers, ShapeObject[] groups,
            ArrayList memberLists) {
        CompoundEdit edit = new CompoundEdit();
        deSelectAll(false);
        for (int i = 0; groups != null && i < groups.length && i < layers.size(); i++) {
            edit.addEdit(container.insertObject(((Integer) layers.get(i)).intValue(), groups[i], 0));
            if (i < memberLists.size() && memberLists.get(i) != null) {
                edit.addEdit(container.removeObjects((ShapeObject[]) memberLists.get(i), 2));
            }
            groups[i].setSelected(true);
        }
        edit.end();
        synchronizeState(getSelectedObjects());
        return edit;
    }

    /** The container the selection's shapes live in: its canvas, else the model. */
    private ObjectContainer getSelectionContainer() {
        ShapeGroup canvas = getCurrentCanvas();
        return canvas != null ? canvas : this.model;
    }

    /**
     * The kit that builds this editor's shape edits (delete, type change, group, path edit), each
     * returning its undoable edit: a ShapeEditor on this editor, as setGroup/changeType use it.
     */
    public ShapeEditor getUndoEditKit() {
        return new ShapeEditor(this);
    }

    /** Groups the selected shapes (two or more) into one group, as one undoable step. */
    public void setGroup() {
        ShapeObject[] selected = getSelectedObjects();
        if (selected != null && selected.length > 1) {
            fireUndoableEditUpdate(new ShapeEditor(this).groupShapes(getSelectionContainer(), selected, false), null);
        }
    }

    /** Dissolves the selected groups into their members, as one undoable step. */
    public void setUnGroup() {
        ShapeObject[] selected = getSelectedObjects();
        if (selected != null) {
            fireUndoableEditUpdate(new ShapeEditor(this).ungroupShapes(getSelectionContainer(), selected), null);
        }
    }

    /** Groups the selected shapes' former groups again, as one undoable step. */
    public void regroup() {
        ShapeObject[] selected = getSelectedObjects();
        if (selected != null) {
            fireUndoableEditUpdate(new ShapeEditor(this).regroupShapes(getSelectionContainer(), selected, false), null);
        }
    }

    /** Gives the selected shapes the auto shape type, as one undoable step. */
    public void changeType(int type) {
        ShapeObject[] selected = getSelectedObjects();
        if (selected != null) {
            fireUndoableEditUpdate(new ShapeEditor(this).changeShapeType(selected, type), null);
            synchronizeState(selected);
        }
    }

    /**
     * The canvas that holds the selection (its first shape), or null when the selection lies
     * directly in the document.
     */
    public ShapeGroup getCurrentCanvas() {
        ShapeObject[] selected = getSelectedObjects();
        if (selected == null || selected.length == 0) {
            return null;
        }
        return Alignment.getOwningCanvas(selected[0]);
    }

    /**
     * Changes the stacking of the shapes (the selection when null): type 1 one step backward, 2
     * one step forward, 3 to the back, 4 to the front. Here only shapes that lie in a canvas are
     * restacked; the word, sheet and slide editors restack their documents' own layers.
     */
    public void changePosition(int type, ShapeObject[] shapes) {
        if (shapes == null) {
            shapes = getSelectedObjects();
        }
        if (Alignment.changeCanvasLayer(this, shapes, type, null)) {
            fireStateChangeEvent(SelectionEvent.createFor(this.view, shapes));
        }
    }

    /**
     * Copy, cut and paste of a shape go through the editor's own clipboard (the word, sheet and
     * slide editors); an editor without one leaves the shapes as they are.
     */
    public void copy(ShapeObject shape) {
    }

    public void cut(ShapeObject shape) {
    }

    public void paste(ShapeObject shape) {
    }

    /**
     * After a move, re-anchors the shapes in the text they are anchored to (the word editor); the
     * shapes of the other editors have no text anchor, so there is no edit (null).
     */
    public UndoableEdit moveShapeLeaf(ShapeObject[] shapes, int markType) {
        return moveShapeLeaf(shapes, markType, null);
    }

    public UndoableEdit moveShapeLeaf(ShapeObject[] shapes, int markType, Point location) {
        return null;
    }

    /** The Escape key: ends the edit of a shape's content, or else deselects every shape. */
    public void escAction() {
        if (this.view != null && this.view.getEditObject() != null) {
            this.view.stopEdit();
        } else {
            deSelectAll();
        }
    }

    /**
     * Called after an edit that may have changed the pointer's shape; the touch views show no
     * pointer, so there is nothing to reset.
     */
    public void resetCursor() {
    }

    /**
     * Adds a shape of the editor's own kind; mode is the editor's (a placement mode, a cell
     * index or a shape id).
     */
    public abstract UndoableEdit addObject(int mode);

    /** Only the word and slide editors make a difference for the flag. */
    public UndoableEdit addObject(int mode, boolean flag) {
        return addObject(mode);
    }

    /** Adds the shapes to the model, unselected, as one undoable step. */
    public UndoableEdit addObjects(ShapeObject[] objs) {
        if (objs == null || objs.length == 0) {
            return null;
        }
        CompoundEdit edit = new CompoundEdit();
        for (int i = 0; i < objs.length; i++) {
            edit.addEdit(addObject(objs[i], false));
        }
        edit.end();
        return edit;
    }

    /**
     * Adds a shape of the kind the insert command names (the triple MainApp.getShapeType holds:
     * content type, shape type and its variant, the line ends/style HandleFactory.createHandle
     * takes), centred in the visible part of the view (getViewPortSize, taken to the model through
     * the view's location and scale; the word editor first points the location at the page there),
     * as one undoable step, selected. A shape without a size of its own gets one inch square
     * (UnitUtil.dpi, the default width ConnectorShape2 gives a new connector).
     */
    public void addNewShape(int contentType, int shapeType, int variant) {
        AuxSheet sheet = getActiveCellSheet();
        if (this.model == null || this.view == null || sheet == null) {
            return;
        }
        BaseShape geometry = HandleFactory.createHandle(shapeType, variant);
        if (geometry == null) {
            return;
        }
        ShapeObject shape = ObjectHitTester.createObject(sheet, getActiveMasterLibs(), geometry, true, this.view,
                new int[] {contentType, shapeType, variant});
        float w = shape.getWidth() > 0 ? shape.getWidth() : UnitUtil.dpi;
        float h = shape.getHeight() > 0 ? shape.getHeight() : UnitUtil.dpi;
        Rectangle port = getViewPortSize();
        double scale = this.view.getViewScale() > 0 ? this.view.getViewScale() : 1.0;
        Point2D centre = GeometryUtil.toModelPoint(new Point2D.Double(port == null ? 0 : port.x + port.width / 2.0,
                port == null ? 0 : port.y + port.height / 2.0), scale, scale, this.view.getViewLocation());
        float x = (float) (centre.getX() - w / 2), y = (float) (centre.getY() - h / 2);
        shape.setBounds3(x, y, w, h);
        if (geometry instanceof ConnectorShape2) {
            // a callout's setBounds lays its leader out between two given ends (ConnectorShape2.setBounds); put
            // down whole, it takes the leader its type starts with (stretchFromPoint) and the inch as its box
            geometry.stretchFromPoint(x, y, 1, 1, null);
            geometry.setBoundsRaw(x, y, x + w, y + h);
        } else if (geometry instanceof CurvePath && ((CurvePath) geometry).getKind() == 3) {
            // a line's setBounds takes only an end dragged to a point and leaves a straight line
            // (CurvePath.moveEndpoint): its ends are the box's corners
            ((CurvePath) geometry).setEndpoints(x, y, x + w, y + h);
        }
        // the theme's fill and line colours (entry -104, which applyDefaultAttrs sets), on as the geometry has
        // fill and border, as a shape drawn by touch gets them (ShapeTouchHandler.insertObject)
        SheetData2 sd = shape.getSheetData();
        int kind = shape.getTypeCodeB();
        shape.setFlagRange(ShapeFillKit.setFillEnabled(sd, kind,
                ShapeFillKit.buildSolidColorFill(sd, kind, shape.getFillAttrIndex(), true, -1, null, 0), geometry.hasFill()));
        shape.setVerticalOffset(ShapeFillKit.setFillEnabled(sd, kind,
                ShapeFillKit.buildSolidColorFill(sd, kind, shape.getLineFillAttrIndex(), true, -1, null, 0), geometry.hasBorder()));
        deSelectAll(false);
        UndoableEdit edit = Alignment.createInsertEdit(this, shape, null);
        fireUndoableEditUpdate(edit, null);
        synchronizeState(shape);
    }

    /** Adds a ready shape (a bean of the editor's kind) to the model, selected, as one undoable step. */
    public void addBean(ShapeObject shape) {
        if (shape != null) {
            fireUndoableEditUpdate(addObject(shape, true), null);
        }
    }

    /**
     * Gives the selected connectors (the shapes with a connector geometry, the only ones an edge
     * type fits, GeometryUtil.canChangeShapeType) the connector type, as one undoable step; the
     * other selected shapes keep theirs.
     */
    public void changeConnector(int type) {
        ShapeObject[] selected = getSelectedObjects();
        if (selected == null) {
            return;
        }
        ArrayList<ShapeObject> connectors = new ArrayList<ShapeObject>();
        for (int i = 0; i < selected.length; i++) {
            if (selected[i].getGeometry() instanceof ElbowConnector) {
                connectors.add(selected[i]);
            }
        }
        if (!connectors.isEmpty()) {
            fireUndoableEditUpdate(new ShapeEditor(this).changeShapeType(
                    connectors.toArray(new ShapeObject[connectors.size()]), type), null);
            synchronizeState(selected);
        }
    }

    /**
     * The state of the insert-text-box command: 2 where a text box may be drawn (the word editor's
     * page views always answer 2), 0 while the view edits a shape's content (the caret is in a
     * shape) or the editor has no view.
     */
    public int getTextBoxState() {
        if (this.view == null || this.view.isEditing()) {
            return 0;
        }
        return 2;
    }

    /**
     * Removes a drawing canvas (shape type 21) left empty: the selection is that one canvas and it
     * holds no shape. One undoable step; true when the canvas was removed.
     */
    public boolean removeAutoCanvas() {
        ShapeObject[] selected = getSelectedObjects();
        if (this.model == null || selected == null || selected.length != 1 || selected[0].getShapeType() != 21
                || !(selected[0] instanceof ShapeGroup)) {
            return false;
        }
        ShapeObject[] children = ((ShapeGroup) selected[0]).getChildren();
        if (children != null && children.length > 0) {
            return false;
        }
        deSelectAll(false);
        fireUndoableEditUpdate(this.model.removeObject(selected[0], 0), null);
        synchronizeState((ShapeObject[]) null);
        return true;
    }

    /**
     * Adds an organisation chart (its group made by the caller) as one undoable step, where its
     * bounds put it; the slide editor first fits and centres it on the page.
     */
    public void addOrganization(ShapeGroup orgGroup) {
        if (orgGroup != null) {
            fireUndoableEditUpdate(addObject(orgGroup), null);
        }
    }

    /**
     * Makes the shapes the selection and groups them when there are several (setGroup), then
     * tells the listeners.
     */
    public void setGroupInText(java.util.Vector<ShapeObject> shapes) {
        int len = shapes != null ? shapes.size() : 0;
        if (len > 0) {
            deSelectAll(false);
            for (int i = 0; i < len; i++) {
                select(shapes.get(i), true, false, false);
            }
            if (len > 1) {
                setGroup();
            }
        }
        synchronizeState(getSelectedObjects());
    }

    /**
     * After the shape's text changed its bounds (LayoutUpdater fits a slide shape to its text), the
     * listeners hear of the shape so the views show its new bounds.
     */
    public void changeTextAction(ShapeObject shape) {
        if (shape != null && !this.suppressUpdates) {
            fireStateChangeEvent(SelectionEvent.create(this.view, shape));
        }
    }

    /**
     * A shape move hides the tooltip a chart shows over its items; no editor here shows one (no
     * chart tooltip exists in the code), so there is nothing to hide.
     */
    public void hideChartToolTip() {
    }

    /** Deletes the selection (the shape the command came from is among it) as one undoable step. */
    public void delete(ShapeObject obj) {
        fireUndoableEditUpdate(deleteSelectObjects(), null);
    }

    /**
     * The selected shapes, with a comment's own shape where the editor has comments (the word
     * editor); here the selection alone.
     */
    public ShapeObject[] getSelectedObjectsAndComment(int shapeFilter) {
        return getSelectedObjects(shapeFilter);
    }

    // ---- editor-specific steps; an editor without the feature leaves them empty

    /** Word art is added by the editors that have it; the chart editor has none. */
    public void addWordArtObject(ShapeObject object) {
    }

    /** Media (sound, video) exist in slides only. */
    public void stopMedia() {
    }

    /** Placeholders exist in slides only. */
    public void updateHolder(ShapeObject[] objs, int dataMasks) {
    }

    /** Diagram nodes take the slide theme's colour; other editors keep the node's own. */
    public void setNodeDefaultColor(ShapeObject shape) {
    }

    /** Copies the paragraph formats of a shape's text where the editor keeps them apart. */
    protected void copyTextFormat(ShapeObject obj) {
    }

    /** Prepares the clipboard shapes' contents before they are cloned; nothing to do here. */
    public void processContentBeforeClone(ClipItem item, ShapeObject[] objs, int newType) {
    }

    /**
     * "Format AutoShape" on the selected shapes: in-place editing ends and the selection is told
     * to the model's listeners again (synchronizeState), the tool panels that edit its format.
     * The chart editor refuses it, as the comment editor does for a selected chart item; a slide
     * passes its paste flag.
     */
    public void formatAutoShape() {
        formatAutoShape(false);
    }

    public void formatAutoShape(boolean autoPaste) {
        formatAutoShape(autoPaste, true);
    }

    public void formatAutoShape(boolean autoPaste, boolean notify) {
        stopAll();
        if (notify) {
            synchronizeState(getSelectedObjects());
        }
    }

    // ---- the view

    /** Ends any in-place editing in the view. */
    public void stopAll() {
        if (this.view != null && this.view.isEditing()) {
            this.view.stopEdit();
        }
    }

    public void resetEditorBounds() {
        if (this.view != null) {
            this.view.resetEditorBounds();
        }
    }

    public void changeEditorBackground() {
        if (this.view != null) {
            this.view.changeEditorBackground();
        }
    }

    // ---- format painter and ink

    public int getFormatPainterMode() {
        return this.formatPainterMode;
    }

    public void setFormatPainterMode(int mode) {
        this.formatPainterMode = mode;
        // Turning the painter on takes its format from the shape selected then.
        if (mode != 0) {
            ShapeObject[] selection = getSelectedObjects();
            this.formatSource = selection != null && selection.length > 0 ? selection[0] : null;
        }
    }

    public int getYutongMode() {
        return this.yutongMode;
    }

    public void setYutongMode(int mode) {
        this.yutongMode = mode;
    }

    /**
     * The shapes added while an ink pen mode is on (getYutongMode() > -1; PageObjectController's
     * addObject collects them), made on first use.
     */
    public java.util.Vector<ShapeObject> getYutongVector() {
        if (this.yutongShapes == null) {
            this.yutongShapes = new java.util.Vector<ShapeObject>();
        }
        return this.yutongShapes;
    }

    public boolean getMarkRubberMode() {
        return this.markRubberMode;
    }

    public void setMarkRubberMode(boolean rubber) {
        setMarkRubberMode(rubber, true);
    }

    /**
     * The eraser and the pen exclude each other: switching the eraser on ends the pen. With
     * notify the view hears of the change.
     */
    public void setMarkRubberMode(boolean rubber, boolean notify) {
        this.markRubberMode = rubber;
        if (rubber) {
            this.yutongMode = -1;
        }
        if (notify) {
            synchronizeState(getSelectedObjects());
        }
    }

    public boolean isMarkHide() {
        return this.markHide;
    }

    public void setMarkHide(boolean hide) {
        this.markHide = hide;
    }

    public int getMarkPenType() {
        return this.markPenType;
    }

    public void setMarkPenType(int type) {
        this.markPenType = type;
    }

    public double getMarkLineWidth() {
        return this.markLineWidth;
    }

    public void setMarkLineWidth(double width) {
        this.markLineWidth = width;
    }

    public Object getMarkTexture() {
        return this.markTexture;
    }

    public void setMarkTexture(Object texture) {
        this.markTexture = texture;
    }

    /** Starts ink marking in the view with the current pen; the eraser goes off. */
    public void startInkMark() {
        this.markRubberMode = false;
        if (this.view != null) {
            this.view.setInkMark(true);
        }
    }

    public void endInkMark() {
        if (this.view != null) {
            this.view.setInkMark(false);
        }
    }

    /** Ends both the pen and the eraser. */
    public void endMark() {
        this.markRubberMode = false;
        this.yutongMode = -1;
        endInkMark();
    }

    public void dispose() {
        // the view goes (registerView takes a view: the text mediator reads the one it gets)
        this.view = null;
        this.model = null;
        this.select.clear();
    }

    /** The shape whose format the painter copies (the selection when the painter was turned on). */
    private ShapeObject formatSource;

    /**
     * Gives the shape the painter's format: the source's fill, line, shadow, 3-D, shared,
     * auto-shape and line fill attributes (ShapeObject.setAttrIndexes' order), where both use the
     * same attribute store.
     */
    public void applyFormat(ShapeObject target) {
        ShapeObject source = this.formatSource;
        if (source == null || target == null || source == target || source.getDocument2() != target.getDocument2()) {
            return;
        }
        target.setAttrIndexes(new int[] {source.getFillAttrIndex(), source.getLineAttrIndex(),
                source.getShadowAttrIndex(), source.getThreeDAttrIndex(), source.getSharedAttrIndex(),
                source.getAutoShapeAttrIndex(), source.getLineFillAttrIndex()});
    }

    /**
     * Adds a bar code the user made (its shape) as a new object of the model, selected, in one
     * undoable step (addBean); anything but a shape adds nothing.
     */
    public void insertBarCode(Object obj) {
        if (obj instanceof ShapeObject) {
            addBean((ShapeObject) obj);
        }
    }
}
