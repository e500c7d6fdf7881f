/*
 * Restores which drawing objects are selected when a compound edit is undone or redone, using one
 * array captured before the edit and one captured after. Each undo or redo first runs the child
 * edits through the superclass, then clears the mediator's selection if it no longer matches the
 * target array. It then marks each target object, or its outermost cell target, selectable, and
 * syncs the mediator and notifies listeners. Finally it refreshes the word-processing view when
 * needed and lays the objects out again.
 */
package emo.wp.undo;

import android.view.View;

import emo.sheet.undo.CompoundEdit;
import emo.hit.SelectionEvent;
import emo.hit.editor.ObjectEditor;
import emo.draw.shape.ShapeObject;
import emo.pg.layout.LayoutUpdater;
import emo.text.handler.WpEditView;
import emo.wp.action.ShapeTextObject;

/**
 * 此类用于编辑前后对象选区改变时使用，此类对象包含编辑前选中的对象和编辑后选中对象
 *
 */
public class ObjectSelectionEdit extends CompoundEdit {

	/**
	 * Selection to restore on undo; redoObjects is the one restored on redo, and both are taken as
	 * passed, without copying.
	 */
	private ShapeObject[] undoObjects;
	private ShapeObject[] redoObjects;
	private ObjectEditor mediator;
	private View view;
	
	public ObjectSelectionEdit(ObjectEditor mediator, ShapeObject[] before, ShapeObject[] after, View view)
	{
		this.undoObjects = before;
		this.redoObjects = after;
		this.mediator = mediator;
		this.view = view;
	}
	
	/**
	 * Drops every reference, so redo or undo must not be called afterwards: both dereference
	 * mediator without a null check.
	 */
	@Override
	public void die(){
		this.redoObjects = null;
		this.undoObjects = null;
		this.view = null;
		this.mediator = null;
	}
	
	@Override
	public boolean redo()
	{
		boolean flag = false;
		if(super.redo())
		{
			flag = true;
			boolean editing = mediator.getView().isEditing();
	    	ShapeObject[] objects = mediator.getSelectedObjects();
	    	boolean remove = false;
	    	if(objects !=null && redoObjects!=null)
	    	{
	    		// For example, current selection {A, B} against target {A} gives different
	    		// lengths, so the selection is cleared.
	    		remove = objects.length != redoObjects.length;
	    		if(!remove)// 长度相同时逐个比较选中对象
	    		{
	    			for(int i = 0; i < objects.length; i++)
	    			{
	    				// Same objects in the same order still force a clear if one is isGrouped3,
	    				// so grouped objects are always reselected from scratch.
	    				if(objects[i] != redoObjects[i] || objects[i].isGrouped3())
	    				{
	    					remove = true;
	    					break;
	    				}
	    			}
	    		}
	    	}
	    	// Skips the clear when the view is editing and the target is one object that is
	    	// already first in the selection, e.g. typing inside A with target {A}; clearing would
	    	// end that in-place edit.
	    	if(!editing || (redoObjects == null ||  redoObjects.length != 1
				|| objects == null || objects[0] != redoObjects[0]))
	    	{
		    	if(remove)
		    	{
		    		mediator.deSelectAll(false);
		    	}
	    	}
	    	if(redoObjects != null)
	    	{
	    		for(int i = 0; i < redoObjects.length; i++)
	    		{
	    			emo.draw.shape.ObjectEditor content = redoObjects[i].getContent();
	    			if(content instanceof ShapeTextObject)
	    			{
	    				((ShapeTextObject)content).refreshAlignment();
	    				((ShapeTextObject)content).getEditorView().refreshDocument();
	    			}
	    			// Follows getCellTargetShape links to the last object in the chain and makes
	    			// that one selectable instead of the inner shape.
	    			ShapeObject obj = (ShapeObject)redoObjects[i].getCellTargetShape();
	    			while(obj!=null && obj.getCellTargetShape()!=null)
	    			{
	    				obj = (ShapeObject)obj.getCellTargetShape();
	    			}
	    			if(obj!=null){
	    				obj.setSelectable(true);
	    			} else {
	    				redoObjects[i].setSelectable(true);
	    			}
	    		}
		    	// Runs only after every target is selectable, so the synced state and the fired
		    	// SelectionEvent see the final selection.
		    	mediator.resetCursor();
		    	mediator.synchronizeState(redoObjects);
		    	mediator.fireStateChangeEvent(SelectionEvent.createFor(mediator.getView(), redoObjects));
	    	}
	    	// Only the first object's type decides the document refresh; types 0 and 3 trigger it.
	    	if(redoObjects != null && (redoObjects[0].getObjectType() == 0 || redoObjects[0].getObjectType() == 3)&& view instanceof WpEditView)
	    	{
				((WpEditView)view).refreshDocument();
				if(((WpEditView)view).getInputAttrManager() != null)
					{((WpEditView)view).getInputAttrManager().updateSelection();}
			}
			
			for(int k = 0; redoObjects != null && k < redoObjects.length; ++k)
			{
				// Lays out each restored object in mode 1 so its geometry matches the restored
				// state.
				LayoutUpdater.layoutObjectMode(redoObjects[k], mediator.getView(), 1);
			}
		}
		return flag;
	}
	
	/**
	 * Mirrors redo step for step, but against undoObjects.
	 */
	@Override
	public boolean undo()
	{
		boolean flag = false;
		if(super.undo())
		{
			flag = true;
	    	boolean editing = mediator.getView().isEditing();
	    	ShapeObject[] objects = mediator.getSelectedObjects();
	    	boolean remove = false;
	    	if(objects !=null && undoObjects!=null)
	    	{
	    		remove = objects.length != undoObjects.length;
	    		if(!remove)// 长度相同时逐个比较选中对象
	    		{
	    			for(int i = 0; i < objects.length; i++)
	    			{
	    				if(objects[i] != undoObjects[i] || objects[i].isGrouped3())
	    				{
	    					remove = true;
	    					break;
	    				}
	    			}
	    		}
	    	}
	    	if(!editing || (undoObjects == null ||  undoObjects.length != 1
				|| objects == null || objects[0] != undoObjects[0]))
	    	{
		    	if(remove)
		    	{
		    		mediator.deSelectAll(false);
		    	}
	    	}
	    	if(undoObjects != null)
	    	{
	    		for(int i = 0; i < undoObjects.length; i++)
	    		{
	    			emo.draw.shape.ObjectEditor content = undoObjects[i].getContent();
	    			if(content instanceof ShapeTextObject)
	    			{
	    				((ShapeTextObject)content).refreshAlignment();
	    				((ShapeTextObject)content).getEditorView().refreshDocument();
	    			}
	    			ShapeObject obj = (ShapeObject)undoObjects[i].getCellTargetShape();
	    			while(obj!=null && obj.getCellTargetShape()!=null)
	    			{
	    				obj = (ShapeObject)obj.getCellTargetShape();
	    			}
	    			if(obj!=null){
	    				obj.setSelectable(true);
	    			} else {
	    				undoObjects[i].setSelectable(true);
	    			}
	    		}
		    	mediator.resetCursor();
		    	mediator.synchronizeState(undoObjects);
		    	mediator.fireStateChangeEvent(SelectionEvent.createFor(mediator.getView(), undoObjects));
	    	}
	    	if(undoObjects != null && (undoObjects[0].getObjectType() == 0 || undoObjects[0].getObjectType() == 3)&& view instanceof WpEditView)
	    	{
				((WpEditView)view).refreshDocument();
				if(((WpEditView)view).getInputAttrManager() != null)
					{((WpEditView)view).getInputAttrManager().updateSelection();}
			}
			
			for(int k = 0; undoObjects != null && k < undoObjects.length; ++k)
			{
				LayoutUpdater.layoutObjectMode(undoObjects[k], mediator.getView(), 1);
			}
		}
		return flag;
	}
}
