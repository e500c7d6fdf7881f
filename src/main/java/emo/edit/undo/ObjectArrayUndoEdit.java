/*
 * Undoes and redoes the insertion or removal of a run of rows or layout items at rowIndex in a
 * SheetView, holding the document write lock for each change. insertMode tells whether the
 * recorded action inserted; redo repeats it and undo reverses it, and only opType 1 does anything.
 * The first undo also reports the change to the tracker, if one was given, as a TableChange of
 * kind 256.
 */
package emo.edit.undo;

import emo.table.layout.LayoutItem;
import emo.table.layout.RowGroup;
import emo.table.layout.SheetView;
import emo.table.layout.TableChange;
import emo.text.style2.DocumentModel;
import emo.text.style2.ElementInfo;
import emo.wp.model.undo.WPAbstractUndoableEdit;

public class ObjectArrayUndoEdit extends WPAbstractUndoableEdit {
	
	public ObjectArrayUndoEdit(SheetView sheetObject, int offset, Object objArray, boolean state, int opType, ElementInfo tracker){
		this.sheetObject = sheetObject;
		this.rowIndex = offset;
		this.objects = objArray;
		// True when the recorded action inserted objects, so redo inserts them again and undo
		// takes them out; false means the reverse.
		this.insertMode = state;
		this.opType = opType;
		this.tracker = tracker;
	}
	
	@Override
  	public void die(){
		sheetObject = null;
		objects = null;
	}
	
	private void setDirty(boolean dirty){
		this.dirty = dirty;
	}
	
	@Override
	public boolean redo(){
		boolean flag = false;
		if(canRedo()){
			switch(opType){
			case 1:
				DocumentModel textModel;
				try{
					textModel = sheetObject.getDocument();
					textModel.writeLock();
					if(!insertMode){
						if(objects instanceof RowGroup[]){
							// Removing: the count is the array's length and no replacement items
							// are passed, so the stored objects stay in this edit for the next
							// undo.
							sheetObject.replaceChildren(sheetObject.getDocument(), rowIndex, ((RowGroup[])objects).length, null, null, null);
						} else if(objects instanceof LayoutItem[]){
							sheetObject.replaceChildren(sheetObject.getDocument(), rowIndex, ((LayoutItem[])objects).length, null, null, null);
						} 
					} else{
						if(objects instanceof RowGroup[]){
							sheetObject.replaceChildren(sheetObject.getDocument(), rowIndex, 0, (RowGroup[])objects, null, null);
						} else if(objects instanceof LayoutItem[]){
							sheetObject.replaceChildren(sheetObject.getDocument(), rowIndex, 0, (LayoutItem[])objects, null, null);
						} 
					}
				} finally{
					// The document is fetched again here because textModel is only assigned inside
					// the try.
					textModel = sheetObject.getDocument();
					textModel.writeUnlock();
				}
				break;
			}
			flag = true;
		}
		return flag;
	}
	
	@Override
	public boolean undo(){
		boolean flag = false;
		if(canUndo()){
			switch(opType){
			case 1:
				DocumentModel textModel = sheetObject.getDocument();
				try{
					textModel.writeLock();
					if(insertMode){
						if(objects instanceof RowGroup[]){
							sheetObject.updateRows(textModel, rowIndex, ((RowGroup[])objects).length, null, false);
						} else if(objects instanceof LayoutItem[]){
							sheetObject.updateRows(sheetObject.getDocument(), rowIndex, ((LayoutItem[])objects).length, null, false);
						}
						// dirty makes the tracker see this change only once, on the first undo;
						// later undos skip the report.
						if(tracker != null && !dirty){
							// Here the objects go in the second array slot of the TableChange,
							// while the re-insert branch below passes them in the first.
							TableChange change = new TableChange(sheetObject, sheetObject, rowIndex, null, (LayoutItem[])objects, 256);
							tracker.addFTChanges(change);
							setDirty(true);
						}
					} else{
						if(objects instanceof RowGroup[]){
							sheetObject.replaceChildren(textModel, rowIndex, 0, (RowGroup[])objects, null, null);
						} else if(objects instanceof LayoutItem[]){
							sheetObject.replaceChildren(textModel, rowIndex, 0, (LayoutItem[])objects, null, null);
						}
						if(tracker != null && !dirty){
							TableChange change = new TableChange(sheetObject, sheetObject, rowIndex, (LayoutItem[])objects, null, 256);
							tracker.addFTChanges(change);
							setDirty(true);
						}
					}
				} finally{
					textModel.writeUnlock();
				}
				break;
			}
			flag = true;
		}
		return flag;
	}
	
	private boolean insertMode;
	private Object objects;
	private SheetView sheetObject;
	private int rowIndex;
	private int opType;
	private ElementInfo tracker;
	/**
	 * Set after the first report to tracker and never reset.
	 */
	private boolean dirty = false;
	
}
