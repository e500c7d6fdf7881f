/*
 * Edits the shadow attributes of selected shapes and packages each change as an undoable edit. The
 * helpers that take a shape array create a ShapeAttributeUndo first. For each qualifying shape
 * they append a row of raw key values to the shape's SheetData2 pool, fold it into the current
 * shadow index through clearKey and store the returned index on the shape, and in most paths they
 * also turn the ShadowEffects shadow off. The selection-level methods read the editor's selection
 * and run one helper on a copy inside a GroupingEdit. They then end the edit, publish it under a
 * string resource label, fire a selection event and synchronize the editor.
 */
package app.text.warp;

import emo.hit.editor.ObjectEditor;
import com.android.java.awt.Color;

import emo.hit.SelectionEvent;
import emo.i.effects.ShadowAttr;
import emo.i.effects.ShadowEffects;
import emo.i.effects.ShapeFillKit;
import emo.draw.shape.ShapeFillPainter;
import emo.draw.shape.ShapeObject;
import emo.resource.text.undo.StringResources;
import emo.sheet.SheetData2;
import emo.sheet.undo.BaseEdit;
import emo.sheet.undo.CompoundEdit;
import emo.sheet.undo.UndoableEdit;

public class ElementStyles {
	/**
	 * Returns the edit even when shapes is null, in which case nothing changes. Each text shape
	 * either gets a shadow row or has its ShadowAttr visibility cleared, depending on the mix
	 * found in the first pass. A non-text shape only has an enabled ShadowEffects shadow switched
	 * off. Every shape gets setGroupFlag2, but text shapes skipped as already visible never reach
	 * setBit31.
	 */
	public static final UndoableEdit normalizeElements(
			ObjectEditor editor,
			ShapeObject[] shapes) {
		ShapeAttributeUndo undo = new ShapeAttributeUndo(
				editor, shapes,
				0);
		if (shapes != null) {
			// 记录选中的形状中是否同时含有两类形状
			int hasOther = 0;
			int hasMovable = 0;
			// The first pass only classifies the selection: each flag becomes 1 once a movable or
			// a non-movable shape is seen, and the loop stops as soon as both are 1, since neither
			// can change after that.
			for (int index = 0; index < shapes.length; index++) {
				ShapeObject shape = shapes[index];
				shape.getDocument2();
				if (PathUtils.isMovable(shape))
					hasMovable = 1;
				else
					hasOther = 1;
				if ((hasMovable != 0) && (hasOther != 0))
					break;
			}
			for (int index = 0; index < shapes.length; index++) {
				ShapeObject shape = shapes[index];
				shape.setGroupFlag2(true);
				SheetData2 pool = shape.getDocument2();
				int typeCode = shape.getTypeCodeE();
				int shadowIndex = shape.getShadowIndex();
				if (shape.isTextShape()) {
					// False only when hasMovable is 1 and hasOther is 0, that is, when every shape
					// passed PathUtils.isMovable; then visibility is switched off instead. A mixed
					// selection (1,1) or one with no movable shape (0,1) takes the shadow row
					// path.
					if (((hasMovable != 0) && (hasOther != 0))
							|| (hasMovable == 0) || (hasOther != 0)) {
						// 已有该属性的形状不再处理
						if (ShadowAttr.isShadowVisible(pool, typeCode, shadowIndex)) {
							continue;
						}
						// Before the shadow row is written, the ShadowEffects shadow is disabled,
						// but only if it is currently enabled.
						if (ShadowEffects.isShadowEnabled(pool,
								shape.getTypeCodeD(),
								shape.getThreeDAttrIndex())) {
							shape.setThreeDAttrIndex(ShadowEffects
									.setShadowEnabled(pool,
											shape.getTypeCodeD(),
											shape.getThreeDAttrIndex(), false));
						}
						int kind = ShadowAttr.getShadowStyle(pool, typeCode, shadowIndex);
						// The row is sized for the keys written below: one for -445, plus one for
						// -444 when the current style is 20, so with style 20 the row also carries
						// -444 set to 13.
						int row = pool.appendRow(kind == 20 ? 2 : 1);
						pool.setRawValue(row, -445, 1);
						if (kind == 20)
							pool.setRawValue(row, -444, 13);
						// The index clearKey returns for this row and the shape's current type
						// code and index replaces the shape's shadow index.
						shape.setShadowIndex(pool.clearKey(row, typeCode, shadowIndex));
					} else {
						shape.setShadowIndex(ShadowAttr.setShadowVisible(pool,
								typeCode, shadowIndex, false));
					}
				} else if (ShadowEffects.isShadowEnabled(pool,
						shape.getTypeCodeD(),
						shape.getThreeDAttrIndex())) {
					shape.setThreeDAttrIndex(ShadowEffects.setShadowEnabled(pool,
							shape.getTypeCodeD(),
							shape.getThreeDAttrIndex(), false));
				}
				shape.setBit31(true);
			}
		}
		return undo;
	}

	/**
	 * Toggles the shadow alpha of each text shape and leaves other shapes untouched; shapes is
	 * read without a null check, so it must not be null.
	 */
	public static final UndoableEdit applyEmphasis(
			ObjectEditor editor,
			ShapeObject[] shapes, int type) {
		ShapeAttributeUndo undo = new ShapeAttributeUndo(
				editor, shapes,
				0);
		for (int index = 0; index < shapes.length; index++) {
			ShapeObject shape = shapes[index];
			if (shape.isTextShape()) {
				SheetData2 pool = shapes[index].getDocument2();
				shape.setGroupFlag2(true);
				int typeCode = shape.getTypeCodeE();
				int shadowIndex = shape.getShadowIndex();
				int kind = ShadowAttr.getShadowStyle(pool, typeCode, shadowIndex);
				// The alpha read here drives the toggle below: 128 becomes 255, while 255 or any
				// other value becomes 128.
				int alpha = ShadowAttr.getShadowAlpha(pool, typeCode, shadowIndex);
				// The row capacity matches the keys written: -445 and -439, plus -444 for style
				// 20.
				int row = pool.appendRow(kind == 20 ? 3 : 2);
				pool.setRawValue(row, -445, 1);
				if (kind == 20)
					pool.setRawValue(row, -444, 13);
				// 在128与255之间切换
				pool.setRawValue(row, -439, alpha == 128 ? 255 : 128);
				shape.setShadowIndex(pool.clearKey(row, typeCode, shadowIndex));
				// After the new shadow index is stored, the ShadowEffects shadow is switched off
				// unconditionally, whereas normalizeElements checks it first.
				shape.setThreeDAttrIndex(ShadowEffects
						.setShadowEnabled(pool,
								shape.getTypeCodeD(),
								shape.getThreeDAttrIndex(), false));
				shape.setGroupFlag2(true);
			}
		}
		return undo;
	}

	/**
	 * Shifts each text shape's shadow offset by dx and dy from its current value; for example, an
	 * offset of (4, 4) with dx = -1 and dy = 2 becomes (3, 6). Non-text shapes are skipped, and
	 * shapes must not be null.
	 */
	public static final UndoableEdit applyOffsets(
			ObjectEditor editor,
			ShapeObject[] shapes, int dx, int dy) {
		ShapeAttributeUndo undo = new ShapeAttributeUndo(
				editor, shapes,
				0);
		for (int index = 0; index < shapes.length; index++) {
			ShapeObject shape = shapes[index];
			if (shape.isTextShape()) {
				SheetData2 pool = shape.getDocument2();
				int typeCode = shape.getTypeCodeE();
				int shadowIndex = shape.getShadowIndex();
				int kind = ShadowAttr.getShadowStyle(pool, typeCode, shadowIndex);
				// The capacity covers -445, -443 and -442, plus -444 when the style is 20.
				int row = pool.appendRow(kind == 20 ? 4 : 3);
				pool.setRawValue(row, -445, 1);
				if (kind == 20)
					pool.setRawValue(row, -444, 13);
				pool.setRawValue(row, -443,
						ShadowAttr.getShadowOffsetX(pool, typeCode, shadowIndex) + dx);
				pool.setRawValue(row, -442,
						ShadowAttr.getShadowOffsetY(pool, typeCode, shadowIndex) + dy);
				shape.setShadowIndex(pool.clearKey(row, typeCode, shadowIndex));
				shape.setThreeDAttrIndex(ShadowEffects
						.setShadowEnabled(pool,
								shape.getTypeCodeD(),
								shape.getThreeDAttrIndex(), false));
				shape.setBit31(true);
				shape.setGroupFlag2(true);
			}
		}
		return undo;
	}

	/**
	 * Writes value under -441 and, when color is non-null, its packed RGB under -440 for each text
	 * shape. The current shadow color is resolved first, using the format of getPathHolderA when
	 * that holder exists and null otherwise.
	 */
	public static final UndoableEdit applyHighlight(
			ObjectEditor editor,
			ShapeObject[] shapes, Color color, int value) {
		ShapeAttributeUndo undo = new ShapeAttributeUndo(
				editor, shapes,
				0);
		for (int index = 0; index < shapes.length; index++) {
			ShapeObject shape = shapes[index];
			if (shape.isTextShape()) {
				SheetData2 pool = shape.getDocument2();
				int typeCode = shape.getTypeCodeE();
				int shadowIndex = shape.getShadowIndex();
				Color oldColor = ShadowAttr.resolveShadowColor(pool, typeCode, shadowIndex,
						shape.getPathHolderA() == null ? null
								: shape.getPathHolderA().getFormat(), 0);
				// The color counts as changed when exactly one of the two is null, or both are
				// non-null and unequal; setGroupFlag2 is also set after the update below either
				// way.
				if (((color == null) ^ (oldColor == null))
						|| ((oldColor != null) && (color != null)
								&& (!oldColor.equals(color)))) {
					shape.setGroupFlag2(true);
				}
				int kind = ShadowAttr.getShadowStyle(pool, typeCode, shadowIndex);
				// The capacity allows for -445, -441 and -440, plus -444 for style 20; -440 is
				// written only when color is non-null.
				int row = pool.appendRow(kind == 20 ? 4 : 3);
				pool.setRawValue(row, -445, 1);
				if (kind == 20)
					pool.setRawValue(row, -444, 13);
				pool.setRawValue(row, -441, value);
				if (color != null)
					pool.setRawValue(row, -440, color.getRGB());
				shape.setShadowIndex(pool.clearKey(row, typeCode, shadowIndex));
				shape.setThreeDAttrIndex(ShadowEffects
						.setShadowEnabled(pool,
								shape.getTypeCodeD(),
								shape.getThreeDAttrIndex(), false));
				shape.setGroupFlag2(true);
			}
		}
		return undo;
	}

	/**
	 * Runs normalizeElements on a copy of the current selection inside a GroupingEdit, publishes
	 * it under the SHADOW label, then fires a flagged selection event for the original selection
	 * and synchronizes the editor.
	 */
	public static void applyDefaultStyle(ObjectEditor editor) {
		ShapeObject[] selected = GeometryUtil
				.toShapes(editor.getSelectedObjects());
		// The GroupingEdit receives the same selection as both of its arrays, before any attribute
		// changes.
		CompoundEdit compoundEdit = new ShapeEditor.GroupingEdit(
				editor, selected, selected);
		ShapeObject[] shapes = GeometryUtil
				.copyShapes(selected);
		compoundEdit.addEdit(normalizeElements(
				editor,
				shapes));
		// end closes the compound edit before fireUndoableEditUpdate hands it on.
		compoundEdit.end();
		editor.fireUndoableEditUpdate(compoundEdit,
				StringResources.SHADOW);
		editor
				.fireStateChangeEvent(SelectionEvent
						.createFlagged(editor
								.getView(), selected, true));
		editor.synchronizeState(selected);
	}

	/**
	 * Applies shadow style kind through applyTextStyle. The GroupingEdit here takes an extra true
	 * argument, and the undo label is SHADOW_NONE for kind 20 and SHADOW_STYLE for any other kind.
	 */
	public static void applyScript(ObjectEditor editor, int kind) {
		ShapeObject[] selected = GeometryUtil
				.toShapes(editor.getSelectedObjects());
		CompoundEdit compoundEdit = new ShapeEditor.GroupingEdit(
				editor, selected, selected,
				true);
		ShapeObject[] shapes = GeometryUtil
				.copyShapes(selected);
		compoundEdit.addEdit(applyTextStyle(
				editor,
				shapes, kind));
		compoundEdit.end();
		editor
				.fireUndoableEditUpdate(compoundEdit, kind == 20 ? StringResources.SHADOW_NONE
						: StringResources.SHADOW_STYLE);
		editor
				.fireStateChangeEvent(SelectionEvent
						.createFlagged(editor
								.getView(), selected, true));
		editor.synchronizeState(selected);
	}

	/**
	 * Follows the same sequence as applyDefaultStyle but uses applyOffsets, labelled
	 * SHADOW_OFFSET; dx and dy are added to each shadow's existing offsets.
	 */
	public static void applyBaselineShift(ObjectEditor editor,
			int dx, int dy) {
		ShapeObject[] selected = GeometryUtil
				.toShapes(editor.getSelectedObjects());
		CompoundEdit compoundEdit = new ShapeEditor.GroupingEdit(
				editor, selected, selected);
		ShapeObject[] shapes = GeometryUtil
				.copyShapes(selected);
		compoundEdit.addEdit(applyOffsets(
				editor,
				shapes, dx, dy));
		compoundEdit.end();
		editor.fireUndoableEditUpdate(compoundEdit,
				StringResources.SHADOW_OFFSET);
		editor
				.fireStateChangeEvent(SelectionEvent
						.createFlagged(editor
								.getView(), selected, true));
		editor.synchronizeState(selected);
	}

	/**
	 * Follows the same sequence but uses applyHighlight, labelled SHADOW_COLOR; unlike the style
	 * and offset paths, the selection event is created with false.
	 */
	public static void applyHighlightToSelection(
			ObjectEditor editor, Color color, int value) {
		ShapeObject[] selected = GeometryUtil
				.toShapes(editor.getSelectedObjects());
		CompoundEdit compoundEdit = new ShapeEditor.GroupingEdit(
				editor, selected, selected);
		ShapeObject[] shapes = GeometryUtil
				.copyShapes(selected);
		compoundEdit.addEdit(applyHighlight(
				editor, shapes, color, value));
		compoundEdit.end();
		editor.fireUndoableEditUpdate(compoundEdit,
				StringResources.SHADOW_COLOR);
		editor
				.fireStateChangeEvent(SelectionEvent
						.createFlagged(editor
								.getView(), selected, false));
		editor.synchronizeState(selected);
	}

	/**
	 * Sets shadow style kind on each shape that PathUtils.canApply accepts. Kind 20 only rewrites
	 * the style through ShadowAttr.setShadowStyle. Any other kind writes a four-key row, may drop
	 * two color keys, always drops three further keys and switches the ShadowEffects shadow off.
	 */
	public static final BaseEdit applyTextStyle(
			ObjectEditor editor,
			ShapeObject[] shapes, int kind) {
		ShapeAttributeUndo undo = new ShapeAttributeUndo(
				editor, shapes,
				0);
		for (int index = 0; index < shapes.length; index++) {
			ShapeObject shape = shapes[index];
			if (PathUtils.canApply(shape, kind)) {
				SheetData2 pool = shape.getDocument2();
				int typeCode = shape.getTypeCodeE();
				int shadowIndex = shape.getShadowIndex();
				int oldKind = ShadowAttr.getShadowStyle(pool, typeCode, shadowIndex);
				// Kinds 12, 16 and 17 form one group. setGroupFlag2 is set early when a shape
				// enters or leaves the group, or leaves style 20; for example, old 16 to new 20
				// gives 1 ^ 0 = 1, while old 12 to new 16 gives 1 ^ 1 = 0.
				int oldGroup = ((oldKind == 12) || (oldKind == 16)) || (oldKind == 17) ? 1 : 0;
				int newGroup = ((kind == 12) || (kind == 16))
						|| (kind == 17) ? 1 : 0;
				if (((oldGroup ^ newGroup) != 0)
						|| ((oldKind == 20) && (kind != 20))) {
					shape.setGroupFlag2(true);
				}
				// Offsets are reset to 0, and -439 becomes 255 for kinds 16 and 17 and 128 for all
				// others.
				if (kind != 20) {
					int row = pool.appendRow(4);
					pool.setRawValue(row, -445, 1);
					pool.setRawValue(row, -444, kind);
					pool.setRawValue(row, -443, 0);
					pool.setRawValue(row, -442, 0);
					if ((kind != 16) && (kind != 17))
						pool.setRawValue(row, -439, 128);
					else
						pool.setRawValue(row, -439, 255);
					int element = pool.clearKey(row, typeCode, shadowIndex);
					// Only a move into or out of the 16/17 pair merges a column that removes -440
					// and -441. For example, old 12 to new 16 gives 0 ^ 1, so the column is merged
					// even though both kinds belong to the 12/16/17 group.
					if ((((oldKind == 16) || (oldKind == 17) ? 1 : 0)
							^ ((kind == 16) || (kind == 17) ? 1 : 0)) != 0) {
						int column = pool.appendColumn(2);
						pool.removeFromIndex(column, -440);
						pool.removeFromIndex(column, -441);
						element = pool.mergeRefColumn(column, typeCode, element);
					}
					// This column, which removes -492, -493 and -490, is merged for every kind
					// other than 20, on top of the element produced by the previous step.
					int column = pool.appendColumn(3);
					pool.removeFromIndex(column, -492);
					pool.removeFromIndex(column, -493);
					pool.removeFromIndex(column, -490);
					shape.setShadowIndex(pool.mergeRefColumn(column, typeCode, element));
					// For kinds 16 and 17 the line fill is switched off, but only for a solid
					// fill on a shape that is not a plain text shape (its content no
					// ShapeTextObject: pictures, media) or whose type is bordered.
					if ((kind == 16) || (kind == 17)) {
						int fillType = shape.getTypeCodeB();
						if (((!shape.isTextShape()) || (ShapeFillPainter
								.isBorderedTypeOpt(shape.getType(), false)))
								&& (ShapeFillKit.isFillSolid(pool,
										fillType,
										shape.getSolidIndex()))) {
							// Stored back with setVerticalOffset, as ShapeObject's picture and
							// media content switch their line fill (getThreeDIndex) off.
							shape.setVerticalOffset(shape
									.getFillBrushCache().setFillEnabled(
											pool, fillType, shape
													.getThreeDIndex(), false));
						}
					}
					shape.setThreeDAttrIndex(ShadowEffects
							.setShadowEnabled(pool,
									shape.getTypeCodeD(),
									shape.getThreeDAttrIndex(), false));
				} else {
					// Kind 20 uses the shape's current type code and shadow index directly and
					// writes no row.
					shape.setShadowIndex(ShadowAttr
							.setShadowStyle(pool, shape.getTypeCodeE(),
									shape.getShadowIndex(), 20));
				}
				// Both flags are set for every accepted shape, whichever branch ran.
				shape.setBit31(true);
				shape.setGroupFlag2(true);
			}
		}
		return undo;
	}

	/**
	 * Follows the same sequence with applyEmphasis, passing type through, labelled
	 * SHADOW_TRANSPARENCY and with a false selection flag.
	 */
	public static void applyDecoration(ObjectEditor editor,
			int type) {
		ShapeObject[] selected = GeometryUtil
				.toShapes(editor.getSelectedObjects());
		CompoundEdit compoundEdit = new ShapeEditor.GroupingEdit(
				editor, selected, selected);
		ShapeObject[] shapes = GeometryUtil
				.copyShapes(selected);
		compoundEdit.addEdit(applyEmphasis(
				editor,
				shapes, type));
		compoundEdit.end();
		editor.fireUndoableEditUpdate(compoundEdit,
				StringResources.SHADOW_TRANSPARENCY);
		editor
				.fireStateChangeEvent(SelectionEvent
						.createFlagged(editor
								.getView(), selected, false));
		editor.synchronizeState(selected);
	}
}
