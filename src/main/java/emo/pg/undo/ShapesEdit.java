/*
 * Switches the format index of one or more tables between its value at construction and the value
 * found at the first undo. Undo saves the redo values once, writes back the original indices,
 * refreshes each format and fires selection event 114 scoped to the Select view. Redo writes the
 * saved redo values and fires the same event. Redo needs an earlier undo to have filled
 * redoIndices.
 */
package emo.pg.undo;

import emo.sheet.undo.BaseEdit;
import emo.pg.data.PresentationModel;
import emo.pg.event.SelectionEvent;
import emo.pg.layout2.Table;
import emo.pg.view.ViewScope;

/**
 * 对象格式编辑
 *
 */
public final class ShapesEdit extends BaseEdit {

	private Table[] elements;
	
	private int[] indices;
	
	/**
	 * -100 means the redo value is not captured yet. The first undo records elements[0]'s format
	 * index, and redo restores each element's own captured index.
	 */
	private int savedState = -100;
	
	private int[] redoIndices;
	
	private PresentationModel sheet;
	
	//当前是否应用
	private boolean applied = true;
	
	public ShapesEdit(Table element) {
		this(new Table[] {element});
	}
	
	public ShapesEdit(Table[] element) {
		this.elements = element;
		// The document comes from the first element, so the array must hold at least one.
		this.sheet = element[0].getDocument();
		indices = new int[elements.length];
		for(int i = 0; i < elements.length; i++) {
			if(elements[i].isInactive()) {
				// An inactive element records -1, which clear skips.
				indices[i] = -1;
			} else {
				indices[i] = elements[i].getFormatIndex();
			}
		}
	}
	
	public void clear() {
		super.clear();
		// While applied, clear frees the original format cells in table 36; once undone, it frees
		// only the cell saved from the first element.
		if(applied) {
			if(indices != null) {
				for(int i = 0; i < indices.length; i++) {
					if(indices[i] >= 0) {
						sheet.getSheet().modifyCellObject(36, indices[i], null);
					}
				}
			}
		} else {
			if(savedState >= 0) {
				sheet.getSheet().modifyCellObject(36, savedState, null);
			}
		}
		if(elements != null) {
			for(int i = 0; i < elements.length; i++) {
				elements[i] = null;
			}
		}
		sheet = null;
	}
	
	public boolean redo() {
		boolean applied = false;
		if(super.redo()) {
			this.applied = true;
			for(int i = 0; i < elements.length; i++) {
				elements[i].setFormatIndexValue(redoIndices[i]);
				elements[i].refreshFormat();
			}
			SelectionEvent evt = new SelectionEvent(elements, 114);
			evt.setView(ViewScope.Select);
			sheet.fireSelectionEvent(evt);
			applied = true;
		}
		return applied;
	}
	
	public boolean undo() {
		boolean applied = false;
		if(super.undo()) {
			this.applied = false;
			if(savedState == -100) {
				savedState = elements[0].getFormatIndex();
			}
			if(redoIndices == null) {
				redoIndices = new int[elements.length];
				for(int i = 0; i < elements.length; i++) {
					redoIndices[i] = elements[i].getFormatIndex();
				}
			}
			for(int i = 0; i < elements.length; i++) {
				elements[i].setFormatIndexValue(indices[i]);
				elements[i].refreshFormat();
			}
			SelectionEvent evt = new SelectionEvent(elements, 114);
			evt.setView(ViewScope.Select);
			sheet.fireSelectionEvent(evt);
			applied = true;
		}
		return applied;
	}
	
}
