/*
 * Records one table-layout operation, chosen by opType, and replays it through the CellMerge
 * helpers. Each constructor fills only the fields its op types read: a positions array, a
 * CellSpan, or an ElementInfo event with a mode and the view's start position at construction.
 * undo and redo both call applyOp. Every op type except 9 does the same thing in both directions;
 * op 9 acts only in the direction its mode selects.
 */
package emo.edit.undo;

import emo.table.layout.CellMerge;
import emo.table.layout.CellSpan;
import emo.table.layout.SheetView;
import emo.text.style2.DocumentModel;
import emo.text.style2.ElementInfo;
import emo.wp.model.WPDocument;
import emo.wp.model.undo.WPAbstractUndoableEdit;

public class ModelOpEdit extends WPAbstractUndoableEdit {
	private CellSpan info;
	private long[] positions;
	private SheetView model;
	/**
	 * mode stays -1 unless the event constructor sets it, so an op 9 built any other way never
	 * matches mode 0 or 1 and does nothing.
	 */
	private int opType, mode = -1;
	private ElementInfo event;
	private long startPos;
	
	public ModelOpEdit(SheetView model, int opType) {
		this.model = model;
		this.opType = opType;
	}
	
	public ModelOpEdit(SheetView model, CellSpan info, int opType) {
		this.model = model;
		this.info = info;
		this.opType = opType;
	}
	
	public ModelOpEdit(SheetView model, ElementInfo event, int opType, int mode) {
		this.model = model;
		this.event = event;
		this.opType = opType;
		// Read at construction, before later edits move the table, and passed to bottomElement
		// when op 9 replays.
		startPos = model.getStartPos();
		this.mode = mode;
	}
	
	public ModelOpEdit(SheetView model, long[] positions, int opType) {
		this.model = model;
		this.positions = positions;
		this.opType = opType;
	}
	
	private void afterUpdate(DocumentModel doc) {
	
	}
	
	private void applyOp(boolean undo) {
		long start, length;
		DocumentModel doc;
		// An opType with no case here leaves the model untouched on both undo and redo.
		switch(opType) {
		case 1:
			// As every op here runs alike on undo and redo, it announces the change rather than
			// making it: the views lay the ranges' stretch out again.
			CellMerge.clearRanges(model, positions);
			break;
		case 3:
			CellMerge.updateCell(model, info);
			break;
		case 0:
			CellMerge.clearRanges(model, positions);
			break;
		case 11:
			CellMerge.createSheetId(model);
			break;
		case 10:
			CellMerge.clearRanges(model, positions);
			break;
		case 6:
			CellMerge.rebuildMerges(model.getDocument(), model);
			CellMerge.clearAttrCache(model);
			break;
		case 8:
			CellMerge.rebuildMerges(model.getDocument(), model);
			CellMerge.clearAttrCache(model);
			break;
		case 7:
			CellMerge.createSheetId(model);
			break;	
		case 5:
			CellMerge.deleteTableRecord(model);
			break;	
		case 4:
			CellMerge.updateCell(model, info);
			break;
		case 2:
			// positions must hold at least two entries; both are narrowed to int.
			CellMerge.addRowRangeChange(model, (int) positions[0], (int) positions[1]);
			break;
		case 9:
			// mode 0 is replayed on undo, mode 1 on redo
			if (undo && mode == 0 || (!undo && mode == 1)) {
				doc = model.getDocument();
				// A view no longer in the document's table list only has its merges rebuilt;
				// bottomElement and the event are skipped.
				if (((WPDocument) doc).getTableList().indexOf(model) == -1) {
					CellMerge.rebuildMerges(doc, model);
					break;
				}
				CellMerge.bottomElement(model, startPos);
				CellMerge.rebuildMerges(doc, model);
				start = model.getStartPos();
				((WPDocument.DefaultModelEvent) event).setOffset(model.getStartPos());
				// The event's span is taken from the rebuilt table, so a table now at 100 to 160
				// gives offset 100 and length 60.
				length = model.getEndPos() - start;
				event.setLength(length);
				if (event.getFTChanges() == null) {
					// Without table changes there is nothing for the views to apply, so the table
					// record is deleted instead.
					CellMerge.deleteTableRecord(model);
				} else {
					// the event carries the table changes: the views apply them
					((WPDocument) doc).fireChangedUpdate(event);
				}
				afterUpdate(doc);
			}
			break;
		case 12:
			// Cells are deleted before their ranges are cleared, over the same positions.
			CellMerge.deleteCellsAt(model, positions);
			CellMerge.clearRanges(model, positions);
			break;
		}
	}

	@Override
	public void die() {
		model = null;
		info = null;
		positions = null;
		event = null;
	}

	@Override
	public boolean redo() {
		boolean s = canRedo();
		if (s) {
			applyOp(false);
		}
		return s;
	}

	@Override
	public boolean undo() {
		boolean s = canUndo();
		if (s) {
			applyOp(true);
		}
		return s;
	}
}
