/*
 * Records the removal of shape objects from a page so they can be put back. Undo saves each
 * object's group index in savedIds and takes the objects off the page; in modes 0 and 1 it also
 * ends view editing and fires event 201. Redo inserts the saved ids at index and marks them
 * selectable unless the ruler is 3; only mode 0 fires event 200. Redo needs savedIds from an
 * earlier undo. The applied field is true only while undone, and that is when clear frees the
 * objects from cell table 49.
 */
package emo.pg.undo;

import emo.sheet.AuxSheet;
import emo.sheet.undo.BaseEdit;
import emo.pg.data.PresentationModel;
import emo.pg.event.PresentationEvent;
import emo.pg.layout2.Table;
import emo.draw.shape.ShapeObject;

/**
 * 页面对象列表编辑
 *
 */
public final class MediaObjectEdit extends BaseEdit {

	private Table page;
	
	private ShapeObject[] objects;
	
	private int[] savedIds;
	
	private int index;
	
	private PresentationModel sheet;
	
	private int mode;
	
	private boolean applied;
	
	public MediaObjectEdit(Table page, ShapeObject shape) {
		// When no index is given, the objects are inserted at the page's current cell count.
		this(page, new ShapeObject[] {shape}, page.getCellCount(), 0);
	}
	
	public MediaObjectEdit(Table page, ShapeObject shape, int index) {
		this(page, new ShapeObject[] {shape}, index, 0);
	}
	
	public MediaObjectEdit(Table page, ShapeObject shape, int index, int mode) {
		this(page, new ShapeObject[] {shape}, index, mode);
	}
	
	public MediaObjectEdit(Table page, ShapeObject[] shape, int index) {
		this(page, shape, index, 0);
	}
	
	public MediaObjectEdit(Table page, ShapeObject[] shape, int index, int mode) {
		this.page = page;
		this.objects = shape;
		this.index = index;
		this.mode = mode;
		sheet = page.getDocument();
	}

	public void clear() {
		super.clear();
		
		// In mode 1, clear never frees the objects, even when the edit is left undone.
		if(mode == 1) {
			applied = false;
		}
		
		//若undo的对象且未redo，则需要清除
		if(applied) {
			AuxSheet auxSheet = page.getSheet().getAuxSheet();
			for(int i = 0; i < objects.length; i++) {
				objects[i].clear(auxSheet, 49, auxSheet.getID());
				auxSheet.modifyCellObject(49, objects[i].getGroupIndex(), null);
			}
		}
		
		page = null;
		objects = null;
		savedIds = null;
		sheet = null;
	}
	
	public boolean redo() {
		boolean applied = false;
		if(!super.redo()) {
			applied = false;
		} else {
			this.applied = false;
			
			page.insertAll(index, savedIds);
			
			if(sheet.getRuler() != 3) {
				AuxSheet auxSheet = sheet.getSheet();
				for(int i = 0; i < savedIds.length; i++) {
					((ShapeObject)auxSheet.getCellObject(49, savedIds[i])).setSelectable(true);
				}
			}
			
			if(mode == 0) {
				PresentationEvent evt = new PresentationEvent(page, 200, objects);
				page.getDocument().fireEvent(evt);
			}
			
			applied = true;
		}
		return applied;
	}

	public boolean undo() {
		boolean applied = false;
		
		// Media playback is stopped before the base check, so it stops even when undo is refused.
		sheet.getListenerHost().stopMedia();
		if(super.undo()) {
			this.applied = true;
			
			//保存当前对象组成
			savedIds = new int[objects.length];
			for(int i = 0; i < savedIds.length; i++) {
				savedIds[i] = objects[i].getGroupIndex();
			}
			
			page.removeElements(objects);
			
			if(mode == 0 || mode == 1) {
				if(sheet.getListenerHost().getView() != null) {
					sheet.getListenerHost().getView().stopEdit();
					sheet.getListenerHost().getView().setLineEdit(false);
				}
				
				//刷新
				PresentationEvent evt = new PresentationEvent(page, 201, objects);
				if(mode == 1) {
					evt.setHandled(false);
				}
				sheet.fireEvent(evt);
			}
			
			applied = true;
		}
		return applied;
	}
	
}
