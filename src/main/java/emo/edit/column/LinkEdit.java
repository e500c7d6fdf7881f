/*
 * Records one undoable change to link bookkeeping. Kind 1 is a single sheet cell, with old and new
 * value and whether it was an add. Kind 3 is a change to a link's index list, with old and new
 * index vectors. Both undo and redo return true, and clear drops every held reference.
 */
package emo.edit.column;

import emo.draw.shape.ShapeObject;
import emo.sheet.AuxSheet;
import emo.sheet.undo.BaseEdit;

import java.util.Vector;

public class LinkEdit extends BaseEdit {
	private AuxSheet sheet;
	private int row;
	private int col;
	private boolean insert;
	private Object oldValue;
	private Object newValue;
	private ShapeObject cellObject;
	private int editKind;
	private SettableLink link;
	private Vector<Integer> oldIndexes;
	private Vector<Integer> newIndexes;

	public LinkEdit(AuxSheet sheet, SettableLink link, Vector<Integer> oldIndexes, Vector<Integer> newIndexes) {
		// Kind 3 marks an index-list edit. SelectionLink passes null as the first vector when its
		// list is first created.
		this.editKind = 3;
		this.sheet = sheet;
		this.link = link;
		this.oldIndexes = oldIndexes;
		this.newIndexes = newIndexes;
	}

	public LinkEdit(AuxSheet sheet, boolean isAdd, int row, int col, Object oldValue, Object newValue) {
		this.editKind = 1;
		this.sheet = sheet;
		this.insert = isAdd;
		this.row = row;
		this.col = col;
		this.oldValue = oldValue;
		this.newValue = newValue;
	}

	public void clear() {
		super.clear();
		this.sheet = null;
		this.oldValue = null;
		this.newValue = null;
		this.cellObject = null;
		this.link = null;
		this.oldIndexes = null;
		this.newIndexes = null;
	}

	public boolean redo() {
		return true;
	}

	public boolean undo() {
		return true;
	}
}
