/*
 * Applies shadow-effect and panel format changes to the editor's selected shapes and records each
 * change as one undo step. Every apply method except applyPanelFormat, plus toggleGroups, follows
 * the same path: it reads the selection through GeometryUtil.toShapes and wraps it in a
 * ShapeEditor.GroupingEdit. It then hands the array from GeometryUtil.copyShapes to a matching
 * method that returns an UndoableEdit, adds that edit, ends the compound and fires it under a
 * string-resource label. Finally it synchronizes the editor and fires a SelectionEvent. The
 * edit-building methods share one loop: skip shapes whose type ShapeFillPainter rejects, switch
 * the effect on through prepareShape, store the attribute index each ShadowEffects setter returns
 * back on the shape, and mark the style cache. applyPanelFormat and getPanelFormat work on the
 * selection directly, without that wrapper.
 */
package app.text.warp;

import emo.hit.editor.ObjectEditor;
import com.android.java.awt.Color;

import emo.hit.SelectionEvent;
import emo.i.effects.LineAttr;
import emo.i.effects.ShadowAttr;
import emo.i.effects.ShadowEffects;
import emo.i.effects.ShapeFillKit;
import emo.draw.shape.ShapeFillPainter;
import emo.draw.shape.ShapeObject;
import emo.resource.strings.draw.StringResources;
import emo.sheet.SheetData2;
import emo.sheet.undo.CompoundEdit;
import emo.sheet.undo.UndoableEdit;

/**
 * Static commands that change the effect settings of the selected shapes
 * and record each change as an undoable edit.
 */
public class ArrangeActions {

    /**
     * Lowers the value read by getOffsetX by 5 on each valid shape; applyTilt uses it for mode 3.
     * A shape is skipped only when that value is already exactly -90, so from -85 one call reaches
     * -90 and further calls leave it there.
     */
    public static final UndoableEdit stepRotationDown(ObjectEditor editor, ShapeObject[] shapes) {
        // The undo record is built before the loop touches any shape, so whatever it captures at
        // construction reflects the state before this command.
        ShapeAttributeUndo result = new ShapeAttributeUndo(editor, shapes, 0);
        for (int i = 0; i < shapes.length; ++i) {
            ShapeObject shape = shapes[i];
            // Shapes of a type ShapeFillPainter rejects are passed over entirely: no effect
            // switch, no flags.
            if (!ShapeFillPainter.isValidShapeType(shape.getType())) {
                continue;
            }
            // prepareShape returns true only when the effect was already on, so groupFlag2 is set
            // just for those shapes; a shape it has just switched on keeps its current flag.
            if (ArrangeActions.prepareShape(shape)) {
                shape.setGroupFlag2(true);
            }
            // Read after prepareShape, so a shape whose effect was off is read only once the
            // effect has been enabled.
            float angle = ShadowEffects.getOffsetX(shape.getDocument2(), shape.getTypeCodeD(), shape.getThreeDAttrIndex());
            if (angle == -90.0f) continue;
            angle -= 5.0f;
            // Each ShadowEffects setter returns the index the shape must hold from then on;
            // storing it right away matters because every later call in the loop reads
            // getThreeDAttrIndex again.
            shape.setThreeDAttrIndex(ShadowEffects.setOffsetX(shape.getDocument2(), shape.getTypeCodeD(), shape.getThreeDAttrIndex(), angle));
            shape.setBit31(true);
            shape.getStyleCache().setPlacementChanged(true);
            shape.getShadowStyle().invalidate();
        }
        return result;
    }

    /**
     * Sets both coordinate triples from a 3x3 grid position: the column action%3 and the row
     * action/3 each map to -50000, 0 or 50000, and the third slot is always -10000. For action 0,
     * X becomes [-50000, -50000, -10000] and Y [50000, 0, -10000]; for action 7, X is [0, 50000,
     * -10000] and Y [0, -50000, -10000]. Values outside 0–8 are not checked; 9 gives an X row
     * value of 100000.
     */
    public static final UndoableEdit distributeShapes(ObjectEditor editor, ShapeObject[] shapes, int action) {
        ShapeAttributeUndo result = new ShapeAttributeUndo(editor, shapes, 0);
        for (int i = 0; i < shapes.length; ++i) {
            ShapeObject shape = shapes[i];
            if (!ShapeFillPainter.isValidShapeType(shape.getType())) {
                continue;
            }
            if (ArrangeActions.prepareShape(shape)) {
                shape.setGroupFlag2(true);
            }
            float[] coordsX = new float[3];
            float[] coordsY = new float[3];
            // action indexes a 3x3 grid; 4 is the centre
            if (action == 4) {
                coordsX[0] = 0.0f;
                coordsX[1] = 0.0f;
            } else {
                coordsX[0] = (float)(action % 3 - 1) * 50000.0f;
                coordsX[1] = (float)(action / 3 - 1) * 50000.0f;
            }
            coordsX[2] = -10000.0f;
            // X is written and stored before Y is derived, because Y reuses the X values computed
            // here.
            shape.setThreeDAttrIndex(ShadowEffects.setCoordsX(shape.getDocument2(), shape.getTypeCodeD(), shape.getThreeDAttrIndex(), coordsX));
            if (action == 4) {
                coordsY[0] = 0.0f;
                coordsY[1] = 0.0f;
            } else if (action % 3 == 1) {
                coordsY[0] = 0.0f;
                coordsY[1] = -coordsX[1];
            } else {
                coordsY[0] = -coordsX[0];
                coordsY[1] = 0.0f;
            }
            coordsY[2] = -10000.0f;
            shape.setThreeDAttrIndex(ShadowEffects.setCoordsY(shape.getDocument2(), shape.getTypeCodeD(), shape.getThreeDAttrIndex(), coordsY));
            shape.getStyleCache().setAppearanceChanged(true);
        }
        return result;
    }

    /**
     * Turns a scale mode into one value written to every valid shape; applySize is the caller.
     * Modes 1–4 give 36 doubled per step (36, 72, 144, 288), mode 5 gives 9600, modes 6 and 10
     * take customValue, and any other mode leaves scale at 0 and writes that.
     */
    public static final UndoableEdit distributeShapes(ObjectEditor editor, ShapeObject[] shapes, int method, float customValue) {
        float scale = 0.0f;
        ShapeAttributeUndo result = new ShapeAttributeUndo(editor, shapes, 0);
        switch (method) {
            case 1: 
            case 2: 
            case 3: 
            case 4: {
                // For method 3: 36 × 2^(3-1) = 36 × 4 = 144.
                scale = (float)(36.0 * Math.pow(2.0, method - 1));
                break;
            }
            case 5: {
                scale = 9600.0f;
            }
        }
        // customValue is read only for modes 6 and 10; for every other mode it is ignored.
        if (method == 6) {
            scale = customValue;
        }
        if (method == 10) {
            scale = customValue;
        }
        for (int i = 0; i < shapes.length; ++i) {
            ShapeObject shape = shapes[i];
            if (!ShapeFillPainter.isValidShapeType(shape.getType())) {
                continue;
            }
            if (ArrangeActions.prepareShape(shape)) {
                shape.setGroupFlag2(true);
            }
            shape.setThreeDAttrIndex(ShadowEffects.setScale(shape.getDocument2(), shape.getTypeCodeD(), shape.getThreeDAttrIndex(), scale));
            shape.setBit31(true);
            shape.getStyleCache().setScaleChanged(true);
        }
        return result;
    }

    /**
     * Writes the shadow colour and then the style index; the second setter receives the index the
     * first one returned, so the two writes must stay in this order.
     */
    public static final UndoableEdit setColor(ObjectEditor editor, ShapeObject[] shapes, Color color, int colorIndex) {
        ShapeAttributeUndo result = new ShapeAttributeUndo(editor, shapes, 0);
        for (int i = 0; i < shapes.length; ++i) {
            ShapeObject shape = shapes[i];
            if (!ShapeFillPainter.isValidShapeType(shape.getType())) {
                continue;
            }
            if (ArrangeActions.prepareShape(shape)) {
                shape.setGroupFlag2(true);
            }
            shape.setThreeDAttrIndex(ShadowEffects.setShadowColor(shape.getDocument2(), shape.getTypeCodeD(), shape.getThreeDAttrIndex(), color));
            shape.setThreeDAttrIndex(ShadowEffects.setStyleIndex(shape.getDocument2(), shape.getTypeCodeD(), shape.getThreeDAttrIndex(), colorIndex));
            shape.getStyleCache().setAppearanceChanged(true);
        }
        return result;
    }

    /**
     * Writes the flipped flag to each valid shape. When the flag is cleared on a shape whose scale
     * is exactly 9600 (scale mode 5), the scale falls back to 288, the mode-4 value; setting the
     * flag leaves the scale alone.
     */
    public static final UndoableEdit setFlag(ObjectEditor editor, ShapeObject[] shapes, boolean flag) {
        ShapeAttributeUndo result = new ShapeAttributeUndo(editor, shapes, 0);
        for (int i = 0; i < shapes.length; ++i) {
            ShapeObject shape = shapes[i];
            if (!ShapeFillPainter.isValidShapeType(shape.getType())) {
                continue;
            }
            if (ArrangeActions.prepareShape(shape)) {
                shape.setGroupFlag2(true);
            }
            shape.setThreeDAttrIndex(ShadowEffects.setFlipped(shape.getDocument2(), shape.getTypeCodeD(), shape.getThreeDAttrIndex(), flag));
            // getScale is read after setFlipped has been stored, so it sees the index produced by
            // that write.
            if (ShadowEffects.getScale(shape.getDocument2(), shape.getTypeCodeD(), shape.getThreeDAttrIndex()) == 9600.0f && !flag) {
                shape.setThreeDAttrIndex(ShadowEffects.setScale(shape.getDocument2(), shape.getTypeCodeD(), shape.getThreeDAttrIndex(), 288.0f));
            }
            shape.setBit31(true);
            shape.getStyleCache().setPlacementChanged(true);
        }
        return result;
    }

    /**
     * Switches the effect on or off for the whole selection through toggleGroupState, under the
     * UNDO_TOGGLE label.
     */
    public static void toggleGroups(ObjectEditor editor) {
        ShapeObject[] shapes = GeometryUtil.toShapes(editor.getSelectedObjects());
        CompoundEdit result = new ShapeEditor.GroupingEdit(editor, shapes, shapes);
        ShapeObject[] copies = GeometryUtil.copyShapes(shapes);
        result.addEdit(ArrangeActions.toggleGroupState(editor, copies));
        result.end();
        editor.fireUndoableEditUpdate(result, StringResources.UNDO_TOGGLE);
        editor.synchronizeState(shapes);
        editor.fireStateChangeEvent(SelectionEvent.createFlagged(editor.getView(), shapes, true));
    }

    public static void applyZOrder(ObjectEditor editor, int n) {
        // A level outside 0–20 returns before the selection is read, so no undo step or event is
        // produced.
        if (n < 0 || n > 20) {
            return;
        }
        ShapeObject[] shapes = GeometryUtil.toShapes(editor.getSelectedObjects());
        CompoundEdit result = new ShapeEditor.GroupingEdit(editor, shapes, shapes, true);
        ShapeObject[] copies = GeometryUtil.copyShapes(shapes);
        result.addEdit(ArrangeActions.setZOrder(editor, copies, n));
        result.end();
        // Level 20 is the special case that setZOrder treats differently, and it gets its own undo
        // label.
        editor.fireUndoableEditUpdate(result, n == 20 ? StringResources.UNDO_PRESET : StringResources.UNDO_SETTINGS);
        editor.synchronizeState(shapes);
        editor.fireStateChangeEvent(SelectionEvent.createFlagged(editor.getView(), shapes, true));
    }

    /**
     * Passes scaleMode and customScale unchanged to the four-argument distributeShapes.
     */
    public static void applySize(ObjectEditor editor, int scaleMode, float customScale) {
        ShapeObject[] shapes = GeometryUtil.toShapes(editor.getSelectedObjects());
        CompoundEdit compoundUndo = new ShapeEditor.GroupingEdit(editor, shapes, shapes);
        ShapeObject[] scaled = GeometryUtil.copyShapes(shapes);
        compoundUndo.addEdit(ArrangeActions.distributeShapes(editor, scaled, scaleMode, customScale));
        compoundUndo.end();
        editor.fireUndoableEditUpdate(compoundUndo, StringResources.UNDO_SETTINGS);
        editor.fireStateChangeEvent(SelectionEvent.createFlagged(editor.getView(), shapes, true));
        editor.synchronizeState(shapes);
    }

    /**
     * Colour and colourIndex go unchanged to setColor, which stores both on every valid shape.
     */
    public static void applyColor(ObjectEditor editor, Color color, int colorIndex) {
        ShapeObject[] shapes = GeometryUtil.toShapes(editor.getSelectedObjects());
        CompoundEdit compoundUndo = new ShapeEditor.GroupingEdit(editor, shapes, shapes);
        ShapeObject[] colored = GeometryUtil.copyShapes(shapes);
        compoundUndo.addEdit(ArrangeActions.setColor(editor, colored, color, colorIndex));
        compoundUndo.end();
        editor.fireUndoableEditUpdate(compoundUndo, StringResources.UNDO_COLOR);
        editor.fireStateChangeEvent(SelectionEvent.createFlagged(editor.getView(), shapes, false));
        editor.synchronizeState(shapes);
    }

    /**
     * horizontal becomes setFlag's flag; clearing it can also reset a 9600 scale to 288.
     */
    public static void applyFlag(ObjectEditor editor, boolean horizontal) {
        ShapeObject[] shapes = GeometryUtil.toShapes(editor.getSelectedObjects());
        CompoundEdit compoundUndo = new ShapeEditor.GroupingEdit(editor, shapes, shapes);
        ShapeObject[] flipped = GeometryUtil.copyShapes(shapes);
        compoundUndo.addEdit(ArrangeActions.setFlag(editor, flipped, horizontal));
        compoundUndo.end();
        editor.fireUndoableEditUpdate(compoundUndo, StringResources.UNDO_SETTINGS);
        editor.fireStateChangeEvent(SelectionEvent.createFlagged(editor.getView(), shapes, true));
        editor.synchronizeState(shapes);
    }

    /**
     * Turns the effect on if it is off, clearing any shadow attributes first.
     * Returns true if the effect was already on.
     */
    private static final boolean prepareShape(ShapeObject shape) {
        boolean bl = true;
        if (!ShadowEffects.isShadowEnabled(shape.getDocument2(), shape.getTypeCodeD(), shape.getThreeDAttrIndex())) {
            // The shadow index is rewritten only when the shadow is visible, so a shape without a
            // visible shadow keeps its index.
            if (ShadowAttr.isShadowVisible(shape.getDocument2(), shape.getTypeCodeE(), shape.getShadowIndex())) {
                shape.setShadowIndex(ShadowAttr.setShadowVisible(shape.getDocument2(), shape.getTypeCodeE(), shape.getShadowIndex(), false));
            }
            shape.setThreeDAttrIndex(ShadowEffects.setShadowEnabled(shape.getDocument2(), shape.getTypeCodeD(), shape.getThreeDAttrIndex(), true));
            // Layout mode 2 is set only on this switch-on path; a shape whose effect was already
            // on keeps its layout mode.
            shape.setLayoutMode(2);
            bl = false;
        }
        return bl;
    }

    /**
     * Lowers the value read by getOffsetY by 5 per call; applyTilt uses it for mode 2. It stops
     * only when the value is exactly -90.
     */
    public static final UndoableEdit stepSlantDown(ObjectEditor editor, ShapeObject[] shapes) {
        ShapeAttributeUndo result = new ShapeAttributeUndo(editor, shapes, 0);
        for (int i = 0; i < shapes.length; ++i) {
            ShapeObject shape = shapes[i];
            if (!ShapeFillPainter.isValidShapeType(shape.getType())) {
                continue;
            }
            if (ArrangeActions.prepareShape(shape)) {
                shape.setGroupFlag2(true);
            }
            float angle = ShadowEffects.getOffsetY(shape.getDocument2(), shape.getTypeCodeD(), shape.getThreeDAttrIndex());
            if (angle == -90.0f) continue;
            angle -= 5.0f;
            shape.setThreeDAttrIndex(ShadowEffects.setOffsetY(shape.getDocument2(), shape.getTypeCodeD(), shape.getThreeDAttrIndex(), angle));
            shape.setBit31(true);
            shape.getStyleCache().setPlacementChanged(true);
            shape.getShadowStyle().invalidate();
        }
        return result;
    }

    /**
     * Maps a level to the value passed to setSpread: 1 gives 0.7, 2 gives 0.4, and any other
     * level, including 0 and negatives, gives 1.0.
     */
    public static final UndoableEdit setOpacity(ObjectEditor editor, ShapeObject[] shapes, int level) {
        ShapeAttributeUndo result = new ShapeAttributeUndo(editor, shapes, 0);
        for (int i = 0; i < shapes.length; ++i) {
            ShapeObject shape = shapes[i];
            if (!ShapeFillPainter.isValidShapeType(shape.getType())) {
                continue;
            }
            if (ArrangeActions.prepareShape(shape)) {
                shape.setGroupFlag2(true);
            }
            float fill = 1.0f;
            if (level == 1) {
                fill = 0.7f;
            } else if (level == 2) {
                fill = 0.4f;
            }
            shape.setThreeDAttrIndex(ShadowEffects.setSpread(shape.getDocument2(), shape.getTypeCodeD(), shape.getThreeDAttrIndex(), fill));
            shape.getStyleCache().setAppearanceChanged(true);
        }
        return result;
    }

    /**
     * Maps tiltMode to one step method: 1 raises the getOffsetY value by 5, 2 lowers it by 5, 3
     * lowers the getOffsetX value by 5, and 4 raises it by 5. Any other mode builds no edit, so no
     * undo step is fired and the editor is not synchronized. The selection event is still sent
     * whenever the selection is not null.
     */
    public static void applyTilt(ObjectEditor editor, int tiltMode) {
        ShapeObject[] shapes = GeometryUtil.toShapes(editor.getSelectedObjects());
        CompoundEdit compoundEdit = new ShapeEditor.GroupingEdit(editor, shapes, shapes);
        UndoableEdit edit = null;
        if (shapes != null) {
            if (tiltMode == 1) {
                edit = ArrangeActions.stepRotationUp(editor, GeometryUtil.copyShapes(shapes));
            } else if (tiltMode == 2) {
                edit = ArrangeActions.stepSlantDown(editor, GeometryUtil.copyShapes(shapes));
            } else if (tiltMode == 4) {
                edit = ArrangeActions.stepSlantUp(editor, GeometryUtil.copyShapes(shapes));
            } else if (tiltMode == 3) {
                edit = ArrangeActions.stepRotationDown(editor, GeometryUtil.copyShapes(shapes));
            }
            // The compound is ended and fired only when a step method ran, so an unknown mode
            // leaves the GroupingEdit unused.
            if (edit != null) {
                compoundEdit.addEdit(edit);
                compoundEdit.end();
                editor.fireUndoableEditUpdate(compoundEdit, StringResources.UNDO_TILT);
                editor.synchronizeState(shapes);
            }
            editor.fireStateChangeEvent(SelectionEvent.createFlagged(editor.getView(), shapes, true));
        }
    }

    /**
     * Raises the value read by getOffsetY by 5 per call; applyTilt uses it for mode 1. It stops
     * only when the value is exactly 90.
     */
    public static final UndoableEdit stepRotationUp(ObjectEditor editor, ShapeObject[] shapes) {
        ShapeAttributeUndo result = new ShapeAttributeUndo(editor, shapes, 0);
        for (int i = 0; i < shapes.length; ++i) {
            ShapeObject shape = shapes[i];
            if (!ShapeFillPainter.isValidShapeType(shape.getType())) {
                continue;
            }
            if (ArrangeActions.prepareShape(shape)) {
                shape.setGroupFlag2(true);
            }
            float angle = ShadowEffects.getOffsetY(shape.getDocument2(), shape.getTypeCodeD(), shape.getThreeDAttrIndex());
            if (angle == 90.0f) continue;
            angle += 5.0f;
            shape.setThreeDAttrIndex(ShadowEffects.setOffsetY(shape.getDocument2(), shape.getTypeCodeD(), shape.getThreeDAttrIndex(), angle));
            shape.setBit31(true);
            shape.getStyleCache().setPlacementChanged(true);
            shape.getShadowStyle().invalidate();
        }
        return result;
    }

    /**
     * Passes variant unchanged to ShadowEffects.setVariant for each valid shape and marks only the
     * appearance as changed.
     */
    public static final UndoableEdit setRotation(ObjectEditor editor, ShapeObject[] shapes, int variant) {
        ShapeAttributeUndo result = new ShapeAttributeUndo(editor, shapes, 0);
        for (int i = 0; i < shapes.length; ++i) {
            ShapeObject shape = shapes[i];
            if (!ShapeFillPainter.isValidShapeType(shape.getType())) {
                continue;
            }
            if (ArrangeActions.prepareShape(shape)) {
                shape.setGroupFlag2(true);
            }
            shape.setThreeDAttrIndex(ShadowEffects.setVariant(shape.getDocument2(), shape.getTypeCodeD(), shape.getThreeDAttrIndex(), variant));
            shape.getStyleCache().setAppearanceChanged(true);
        }
        return result;
    }

    /**
     * Runs setRotationPreset on the selection, so each shape gets a fixed distance and angle for
     * the preset.
     */
    public static void applyRotationPreset(ObjectEditor editor, int preset) {
        ShapeObject[] shapes = GeometryUtil.toShapes(editor.getSelectedObjects());
        CompoundEdit compoundEdit = new ShapeEditor.GroupingEdit(editor, shapes, shapes);
        ShapeObject[] copies = GeometryUtil.copyShapes(shapes);
        compoundEdit.addEdit(ArrangeActions.setRotationPreset(editor, copies, preset));
        compoundEdit.end();
        editor.fireUndoableEditUpdate(compoundEdit, StringResources.UNDO_SETTINGS);
        editor.synchronizeState(shapes);
        editor.fireStateChangeEvent(SelectionEvent.createFlagged(editor.getView(), shapes, true));
    }

    /**
     * Raises the value read by getOffsetX by 5 per call; applyTilt uses it for mode 4. It stops
     * only when the value is exactly 90.
     */
    public static final UndoableEdit stepSlantUp(ObjectEditor editor, ShapeObject[] shapes) {
        ShapeAttributeUndo result = new ShapeAttributeUndo(editor, shapes, 0);
        for (int i = 0; i < shapes.length; ++i) {
            ShapeObject shape = shapes[i];
            if (!ShapeFillPainter.isValidShapeType(shape.getType())) {
                continue;
            }
            if (ArrangeActions.prepareShape(shape)) {
                shape.setGroupFlag2(true);
            }
            float angle = ShadowEffects.getOffsetX(shape.getDocument2(), shape.getTypeCodeD(), shape.getThreeDAttrIndex());
            if (angle == 90.0f) continue;
            angle += 5.0f;
            shape.setThreeDAttrIndex(ShadowEffects.setOffsetX(shape.getDocument2(), shape.getTypeCodeD(), shape.getThreeDAttrIndex(), angle));
            shape.setBit31(true);
            shape.getStyleCache().setPlacementChanged(true);
            shape.getShadowStyle().invalidate();
        }
        return result;
    }

    /**
     * Gives each valid shape distance 0.5 and then an angle by preset: 0 gives 135, 1 gives 90, 2
     * gives 45, 3 gives 180, 5 gives -360, 6 gives -135, 7 gives -90 and 8 gives -45. Preset 4
     * sets both distance and angle to 0. Any other preset keeps distance 0.5 and leaves the angle
     * as it was.
     */
    public static final UndoableEdit setRotationPreset(ObjectEditor editor, ShapeObject[] shapes, int preset) {
        ShapeAttributeUndo result = new ShapeAttributeUndo(editor, shapes, 0);
        for (int i = 0; i < shapes.length; ++i) {
            ShapeObject shape = shapes[i];
            if (!ShapeFillPainter.isValidShapeType(shape.getType())) {
                continue;
            }
            if (ArrangeActions.prepareShape(shape)) {
                shape.setGroupFlag2(true);
            }
            // Distance is written before the switch so that preset 4 can overwrite it with 0.
            shape.setThreeDAttrIndex(ShadowEffects.setDistance(shape.getDocument2(), shape.getTypeCodeD(), shape.getThreeDAttrIndex(), 0.5f));
            switch (preset) {
                case 0: {
                    shape.setThreeDAttrIndex(ShadowEffects.setAngle(shape.getDocument2(), shape.getTypeCodeD(), shape.getThreeDAttrIndex(), 135.0f));
                    break;
                }
                case 1: {
                    shape.setThreeDAttrIndex(ShadowEffects.setAngle(shape.getDocument2(), shape.getTypeCodeD(), shape.getThreeDAttrIndex(), 90.0f));
                    break;
                }
                case 2: {
                    shape.setThreeDAttrIndex(ShadowEffects.setAngle(shape.getDocument2(), shape.getTypeCodeD(), shape.getThreeDAttrIndex(), 45.0f));
                    break;
                }
                case 3: {
                    shape.setThreeDAttrIndex(ShadowEffects.setAngle(shape.getDocument2(), shape.getTypeCodeD(), shape.getThreeDAttrIndex(), 180.0f));
                    break;
                }
                case 4: {
                    shape.setThreeDAttrIndex(ShadowEffects.setDistance(shape.getDocument2(), shape.getTypeCodeD(), shape.getThreeDAttrIndex(), 0.0f));
                    shape.setThreeDAttrIndex(ShadowEffects.setAngle(shape.getDocument2(), shape.getTypeCodeD(), shape.getThreeDAttrIndex(), 0.0f));
                    break;
                }
                case 5: {
                    shape.setThreeDAttrIndex(ShadowEffects.setAngle(shape.getDocument2(), shape.getTypeCodeD(), shape.getThreeDAttrIndex(), -360.0f));
                    break;
                }
                case 6: {
                    shape.setThreeDAttrIndex(ShadowEffects.setAngle(shape.getDocument2(), shape.getTypeCodeD(), shape.getThreeDAttrIndex(), -135.0f));
                    break;
                }
                case 7: {
                    shape.setThreeDAttrIndex(ShadowEffects.setAngle(shape.getDocument2(), shape.getTypeCodeD(), shape.getThreeDAttrIndex(), -90.0f));
                    break;
                }
                case 8: {
                    shape.setThreeDAttrIndex(ShadowEffects.setAngle(shape.getDocument2(), shape.getTypeCodeD(), shape.getThreeDAttrIndex(), -45.0f));
                    break;
                }
            }
            shape.setBit31(true);
            shape.getStyleCache().setPlacementChanged(true);
        }
        return result;
    }

    /**
     * Passes command to the three-argument distributeShapes as a 3x3 grid position, where 4 clears
     * both coordinate pairs.
     */
    public static void applyDistribution(ObjectEditor editor, int command) {
        ShapeObject[] shapes = GeometryUtil.toShapes(editor.getSelectedObjects());
        CompoundEdit compoundUndo = new ShapeEditor.GroupingEdit(editor, shapes, shapes);
        ShapeObject[] copies = GeometryUtil.copyShapes(shapes);
        compoundUndo.addEdit(ArrangeActions.distributeShapes(editor, copies, command));
        compoundUndo.end();
        editor.fireUndoableEditUpdate(compoundUndo, StringResources.UNDO_SETTINGS);
        editor.synchronizeState(shapes);
        editor.fireStateChangeEvent(SelectionEvent.createFlagged(editor.getView(), shapes, false));
    }

    /**
     * If every shape passes {@link PathUtils#isEditable}, the effect is switched off on
     * the valid shapes; otherwise it is switched on. Invalid shapes only lose their
     * shadow attributes.
     */
    public static final UndoableEdit toggleGroupState(ObjectEditor editor, ShapeObject[] shapes) {
        ShapeAttributeUndo result = new ShapeAttributeUndo(editor, shapes, 0);
        // With a null array no shape is changed, and the empty undo record is still returned.
        if (shapes != null) {
            int sizes = shapes.length;
            boolean isEditable = false;
            boolean isEditable2 = false;
            // Finds whether at least one shape passes PathUtils.isEditable and at least one fails
            // it, stopping as soon as both are known.
            for (int j = 0; j < sizes; ++j) {
                if (PathUtils.isEditable(shapes[j])) {
                    isEditable = true;
                } else {
                    isEditable2 = true;
                }
                if (isEditable && isEditable2) break;
            }
            for (int k = 0; k < sizes; ++k) {
                ShapeObject shape = shapes[k];
                if (!ShapeFillPainter.isValidShapeType(shape.getType())) {
                    if (ShadowAttr.isShadowVisible(shape.getDocument2(), shape.getTypeCodeE(), shape.getShadowIndex())) {
                        shape.setShadowIndex(ShadowAttr.setShadowVisible(shape.getDocument2(), shape.getTypeCodeE(), shape.getShadowIndex(), false));
                        shape.setGroupFlag2(true);
                    }
                } else if (isEditable && isEditable2 || !isEditable || isEditable2) {
                    if (ArrangeActions.prepareShape(shape)) {
                        shape.setGroupFlag2(true);
                    }
                } else {
                    // Reached only when every shape in a non-empty array is editable; the effect
                    // is cleared without touching the shadow attributes.
                    shape.setThreeDAttrIndex(ShadowEffects.setShadowEnabled(shape.getDocument2(), shape.getTypeCodeD(), shape.getThreeDAttrIndex(), false));
                }
                // bit31 is set on every shape, including those of an invalid type that only had a
                // shadow hidden.
                shape.setBit31(true);
            }
        }
        return result;
    }

    /**
     * position is passed straight to ShadowEffects.createPresetShadow as the preset number;
     * applyZOrder limits it to 0–20.
     */
    public static final UndoableEdit setZOrder(ObjectEditor editor, ShapeObject[] shapes, int position) {
        ShapeAttributeUndo result = new ShapeAttributeUndo(editor, shapes, 0);
        for (int i = 0; i < shapes.length; ++i) {
            ShapeObject shape = shapes[i];
            if (!ShapeFillPainter.isValidShapeType(shape.getType())) {
                continue;
            }
            // preset 20 leaves shapes alone that carry shadow attributes while the effect is off
            if (position == 20 && ShadowAttr.isShadowVisible(shape.getDocument2(), shape.getTypeCodeE(), shape.getShadowIndex()) && !ShadowEffects.isShadowEnabled(shape.getDocument2(), shape.getTypeCodeD(), shape.getThreeDAttrIndex())) {
                continue;
            }
            if (ArrangeActions.prepareShape(shape)) {
                shape.setGroupFlag2(true);
            }
            // The current colour is read before the preset is built, so applying a preset
            // keeps the shape's shadow colour.
            Color color = ShadowEffects.getShadowColorOrDefault(shape.getDocument2(), shape.getTypeCodeD(), shape.getThreeDAttrIndex());
            shape.setThreeDAttrIndex(ShadowEffects.createPresetShadow(shape.getDocument2(), shape.getTypeCodeD(), shape.getThreeDAttrIndex(), position, color));
            shape.setBit31(true);
            // Unlike the other methods, this marks the preset as changed and also invalidates the
            // shadow style, since the whole effect is rebuilt.
            shape.getStyleCache().setPresetChanged(true);
            shape.getShadowStyle().invalidate();
        }
        return result;
    }

    /**
     * n is passed to setOpacity as the level: 1 and 2 reduce the spread value, and anything else
     * restores 1.0.
     */
    public static void applyOpacity(ObjectEditor editor, int n) {
        ShapeObject[] shapes = GeometryUtil.toShapes(editor.getSelectedObjects());
        CompoundEdit compoundUndo = new ShapeEditor.GroupingEdit(editor, shapes, shapes);
        ShapeObject[] modified = GeometryUtil.copyShapes(shapes);
        compoundUndo.addEdit(ArrangeActions.setOpacity(editor, modified, n));
        compoundUndo.end();
        editor.fireUndoableEditUpdate(compoundUndo, StringResources.UNDO_SETTINGS);
        editor.synchronizeState(shapes);
        editor.fireStateChangeEvent(SelectionEvent.createFlagged(editor.getView(), shapes, false));
    }

    /**
     * n is passed to setRotation and stored as the variant with no range check here.
     */
    public static void applyRotation(ObjectEditor editor, int n) {
        ShapeObject[] shapes = GeometryUtil.toShapes(editor.getSelectedObjects());
        CompoundEdit compoundUndo = new ShapeEditor.GroupingEdit(editor, shapes, shapes);
        ShapeObject[] modified = GeometryUtil.copyShapes(shapes);
        compoundUndo.addEdit(ArrangeActions.setRotation(editor, modified, n));
        compoundUndo.end();
        editor.fireUndoableEditUpdate(compoundUndo, StringResources.UNDO_SETTINGS);
        editor.synchronizeState(shapes);
        editor.fireStateChangeEvent(SelectionEvent.createFlagged(editor.getView(), shapes, false));
    }

    /**
     * The shape panels' format actions on the selected shapes, as one undoable step: 75 the fill
     * colour and 81 the line colour (ShapeColorCtl; 0xffffff, its "none" swatch, takes the fill or
     * line away), 83 the line dash (the line style grid: 0 solid to 7, LineAttr), 85 the shadow
     * preset (ShapeEffectCtl's grid: ShadowEffects.createPresetShadow, 20 none), 74 the fill's
     * transparency (percent) and 82 the line width (the colour page's number fields).
     */
    public static void applyPanelFormat(ObjectEditor editor, int action, int value) {
        ShapeObject[] shapes = GeometryUtil.toShapes(editor.getSelectedObjects());
        // An empty or null selection returns before any undo record is built or fired.
        if (shapes == null || shapes.length == 0) {
            return;
        }
        // A plain ShapeAttributeUndo is fired on its own, with no GroupingEdit. The selection
        // array itself is changed rather than a copyShapes result, and shapes are neither
        // type-filtered nor passed through prepareShape.
        UndoableEdit edit = new ShapeAttributeUndo(editor, shapes, 0);
        // Only actions 75 and 81 use this colour: 0xff0000 gives a red Color, while 0xffffff gives
        // null. The other actions use value as a number.
        Color color = value == 0xffffff ? null : new Color(value);
        for (ShapeObject shape : shapes) {
            SheetData2 data = shape.getSheetData();
            if (action == 75) {
                // The fill attribute built from the solid index is stored through setFlagRange;
                // action 74 stores its result there too, so the two share one slot.
                shape.setFlagRange(ShapeFillKit.buildPlainColorFill(data, shape.getTypeCodeB(), shape.getSolidIndex(), color));
            } else if (action == 81) {
                // The line colour is built from the line-fill index and stored through
                // setVerticalOffset.
                shape.setVerticalOffset(ShapeFillKit.buildPlainColorFill(data, shape.getTypeCodeB(), shape.getLineFillAttrIndex(), color));
            } else if (action == 83) {
                shape.setLineAttrIndex(LineAttr.setDashStyle(data, shape.getTypeCodeC(), shape.getLineAttrIndex(), value));
            } else if (action == 85) {
                // The preset is built with a null colour, unlike setZOrder, which passes the
                // shape's current shadow colour.
                shape.setThreeDAttrIndex(ShadowEffects.createPresetShadow(data, shape.getTypeCodeD(), shape.getThreeDAttrIndex(), value, null));
            } else if (action == 74) {
                // the fill's transparency in percent (-232, read by getTransparencyPercent)
                shape.setFlagRange(ShapeFillKit.getTransparency(data, shape.getTypeCodeB(), shape.getSolidIndex(), value));
            } else if (action == 82) {
                shape.setLineAttrIndex(LineAttr.setLineWidth(data, shape.getTypeCodeC(), shape.getLineAttrIndex(), value));
            }
            // The appearance flag is set for every shape even when action matches none of the
            // branches, and the undo step is still fired.
            shape.getStyleCache().setAppearanceChanged(true);
        }
        editor.fireUndoableEditUpdate(edit, StringResources.UNDO_SETTINGS);
        editor.synchronizeState(shapes);
    }

    /**
     * The shape panels' values of the first selected shape, read as applyPanelFormat writes them (null
     * without one): fill and line colour (75, 81; 0xffffff for none), line dash (83), fill
     * transparency (74, percent), line width (82; -1 unset), the 3-D grid off (106), whether the shape
     * holds text (327: the text tab and padding), and the panels' switches (100-104) on.
     */
    public static Object getPanelFormat(ObjectEditor editor, int action) {
        ShapeObject[] shapes = GeometryUtil.toShapes(editor.getSelectedObjects());
        if (shapes == null || shapes.length == 0) {
            return null;
        }
        // Only the first selected shape is read; other shapes may hold different values.
        ShapeObject shape = shapes[0];
        if (action == 75 || action == 81) {
            Color color = ShapeFillKit.getFillColor(shape.getSheetData(), shape.getTypeCodeB(), action == 75 ? shape.getSolidIndex() : shape.getLineFillAttrIndex());
            // A missing colour is reported as 0xffffff, the same value applyPanelFormat turns back
            // into null.
            return color == null ? 0xffffff : color.getRGB();
        }
        if (action == 83) {
            return LineAttr.getDashStyle(shape.getSheetData(), shape.getTypeCodeC(), shape.getLineAttrIndex());
        }
        if (action == 106) {
            // the effect page's 3-D grid: the code writes no 3-D preset (its action 90 is unanswered)
            return Boolean.FALSE;
        }
        if (action == 74) {
            return ShapeFillKit.getTransparencyPercent(shape.getSheetData(), shape.getTypeCodeB(), shape.getSolidIndex());
        }
        if (action == 82) {
            // The int cast drops any fraction, so a width of 2.75 is reported as 2.
            return (int) LineAttr.getLineWidth(shape.getSheetData(), shape.getTypeCodeC(), shape.getLineAttrIndex());
        }
        // Action 327 reports whether the first shape holds text; every action not matched above,
        // including 85, answers Boolean.TRUE.
        return action == 327 ? shape.isTextShape() : Boolean.TRUE;
    }
}
