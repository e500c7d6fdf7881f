/*
 * Records a shape's layer array and size, stored in cells (77,1) and (78,1) of an auxiliary sheet,
 * before and after a change, and writes back the old pair on undo and the new pair on redo.
 */
package emo.wp.funcs.wpshape;

import emo.sheet.AuxSheet;
import emo.wp.model.undo.WPAbstractUndoableEdit;

public class WPShapeUndoEdit extends WPAbstractUndoableEdit {
	AuxSheet auxSheet;
	Object oldLayers, oldSize, newLayers, newSize;

	public WPShapeUndoEdit(AuxSheet auxSheet, Object oldLayers, Object oldSize, Object newL, Object newSize) {
		this.auxSheet = auxSheet;
		this.oldLayers = oldLayers;
		this.oldSize = oldSize;
		this.newLayers = newL;
		this.newSize = newSize;
	}

	@Override
	public boolean redo() {
		// Each write passes a fresh clone, so the stored snapshot is never written into the sheet
		// itself; both layer arguments must be int arrays.
		auxSheet.modifyCellObject(77, 1, ((int[]) newLayers).clone());
		auxSheet.modifyCellObject(78, 1, newSize);
		return true;
	}

	@Override
	public boolean undo() {
		auxSheet.modifyCellObject(77, 1, ((int[]) oldLayers).clone());
		auxSheet.modifyCellObject(78, 1, oldSize);
		return true;
	}
}
