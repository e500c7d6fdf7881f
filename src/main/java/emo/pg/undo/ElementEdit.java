/*
 * Lets a set of page elements be taken out of the model and put back. The constructor saves each
 * element's sheet index in oldValues and the model's indexesOf result in newValues. Undo saves the
 * current selection, removes the elements and selects oldIndex. Redo calls movePageTo for each
 * element with position baseIndex + i and its saved sheet index, then restores the selection saved
 * by the last undo. The applied field is true only between an undo and the next redo, and clear
 * uses it to release the elements left out of the model.
 */
package emo.pg.undo;

import emo.core.settings.Settings2;
import emo.sheet.undo.BaseEdit;
import emo.pg.data.PresentationModel;
import emo.pg.event.SelectionEvent;
import emo.pg.layout2.GroupShape;

/**
 *
 * 页面元素编辑
 *
 */
public final class ElementEdit extends BaseEdit {

	private int oldIndex;
	private int baseIndex;
	
	private PresentationModel sheet;
	/**
	 * Selection saved by undo and given back by redo; it stays null until the first undo, and redo
	 * then skips setCurrentIndexes.
	 */
	private int[] savedIds;
	private GroupShape[] elements;
	private int[] oldValues;
	private int[] newValues;
	
	private boolean applied = false;
	
	public ElementEdit(PresentationModel sheet, GroupShape element, int oldindex, int newindex) {
		this(sheet, new GroupShape[] {element}, oldindex, newindex);
	}
	
	public ElementEdit(PresentationModel sheet, GroupShape[] element, int oldindex, int newindex) {
		this.sheet = sheet;
		this.elements = element;
		//redo后选中的页面
		baseIndex = newindex;
		//undo后选中的页面
		oldIndex = oldindex;
		oldValues = new int[element.length];
		for(int i = 0; i < element.length; i++) {
			oldValues[i] = element[i].getSheetIndex();
		}
		// Undo attaches these model positions to its selection event (type 109).
		newValues = sheet.indexesOf(element);
	}

	public void clear() {
		super.clear();
		//undo后未redo，需要清除
		if(applied) {
			for(int i = 0; i < elements.length; i++) {
				elements[i].clear(elements[i].getSheet(), Settings2.defaultLimit, elements[i].getSheet().getID());
			}
		}
		sheet = null;
		elements = null;
		oldValues = null;
		newValues = null;
	}
	
	public boolean redo() {
		boolean applied = false;
		if(super.redo()) {
			this.applied = false;
			
			for(int i = 0; i < elements.length; i++) {
				sheet.movePageTo(baseIndex + i, oldValues[i]);
			}
			// When baseIndex is -1, redo moves the elements but changes no selection and fires no
			// event; undo treats oldIndex of -1 the same way.
			if(baseIndex != -1) {
				sheet.setSelectedIndex(baseIndex);
				//恢复选中的多个页面
				if(savedIds != null) {
					sheet.setCurrentIndexes(savedIds);
				}
				SelectionEvent evt = new SelectionEvent(sheet, 108);
				sheet.fireSelectionEvent(evt);
			}
			applied = true;
		}
		return applied;
	}
	
	public boolean undo() {
		boolean applied = false;
		if(super.undo()) {
			this.applied = true;
			
			//保存选中的页面索引
			savedIds = sheet.getSelectedIndexes();
			
			sheet.removeElements(elements);
			if(oldIndex != -1) {
				sheet.setSelectedIndex(oldIndex);
				SelectionEvent evt = new SelectionEvent(sheet, 109);
				evt.setSelectedIndices(newValues);
				sheet.fireSelectionEvent(evt);
			}
			
			applied = true;
		}
		return applied;
	}
	
}
