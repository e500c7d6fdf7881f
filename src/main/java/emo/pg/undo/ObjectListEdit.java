/*
 * Swaps a page's list of entries between its state before and after an insert, delete or reorder.
 * Undo clears the selection and, if no after list was given, saves the current entries as
 * indicesAfter. It then restores indicesBefore and resets each object's container, cell target,
 * wrap mode and level. Redo sets indicesAfter again. Both directions fire event 200 unless mode is
 * 1. In mode 2 the undo event is marked unhandled.
 */
package emo.pg.undo;

import emo.sheet.AuxSheet;
import emo.sheet.undo.BaseEdit;
import emo.pg.event.PresentationEvent;
import emo.pg.layout2.Table;
import emo.draw.shape.ShapeObject;

/**
 * 父容器编辑，包括插入，删除，各种对象的列表变更
 *
 */
public final class ObjectListEdit extends BaseEdit {

	private Table page;
	
	private ShapeObject[] objects;
	
	int[] indicesBefore;
	int[] indicesAfter;
	
	//操作模式：1时不激发事件，2时clear不释放对象
	private int mode;
	
	//应用状态，默认已应用，undo时变为否，再redo时变为是
	private boolean applied = true;
	
	//保存的对象索引
	private int[] savedStates;
	
	public ObjectListEdit(Table page, ShapeObject[] objects, int[] before, int[] after, int mode) {
		this.page = page;
		this.objects = objects;
		this.indicesBefore = before;
		this.indicesAfter = after;
		this.mode = mode;
		// Each object's group index at construction, passed back to setLevel on undo.
		savedStates = new int[objects.length];
		for(int i = 0; i < objects.length; i++) {
			savedStates[i] = objects[i].getGroupIndex();
		}
	}

	public void clear() {
		super.clear();
		if(mode == 2) {
			applied = false;
		}
		//若redo的对象且未undo，则需要清除
		if(applied) {
			// A null or empty object array leaves nothing to free.
			if(objects != null && objects.length > 0) {
				AuxSheet auxSheet = page.getSheet().getAuxSheet();
				for(int i = 0; i < objects.length; i++) {
					objects[i].clear(auxSheet, 49, auxSheet.getID());
					auxSheet.modifyCellObject(49, objects[i].getGroupIndex(), null);
				}
			}
		}
		
		page = null;
	}

	public boolean redo() {
		boolean applied = false;
		if(!super.redo()) {
			applied = false;
		} else {
			this.applied = true;
			
			// With a null object array, redo and undo change nothing but still return true once
			// the base call succeeds.
			if(objects != null) {
				page.setEntries(indicesAfter);
				if(mode != 1) {
					if(page.getDocument().getListenerHost().getView() != null) {
						page.getDocument().getListenerHost().getView().stopEdit();
					}
					PresentationEvent evt = new PresentationEvent(page, 200, objects);
					page.getDocument().fireEvent(evt);
				}
			} 
			
			applied = true;
		}
		return applied;
	}

	public boolean undo() {
		boolean applied = false;
		if(super.undo()) {
			//去除选中的对象标识
			page.getDocument().getListenerHost().deSelectAll();
			
			this.applied = false;
			
			if(objects != null) {
				//保存当前对象组成
				if(indicesAfter == null) {
					indicesAfter = page.getCellIndexes();
				}
				//恢复插入前的父容器对象组成
				page.setEntries(indicesBefore);
				//恢复每个对象的信息
				for(int i = 0; i < objects.length; i++) {
					objects[i].setContainer(page);
					objects[i].setCellTarget((Object) null);
					objects[i].setWrapMode((byte) 2);
					objects[i].setLevel(savedStates[i]);
				}
				if(mode != 1) {
					PresentationEvent evt = new PresentationEvent(page, 200, objects);
					if(mode == 2) {
						evt.setHandled(false);
					}
					page.getDocument().fireEvent(evt);
				}
			}
			
			applied = true;
		}
		return applied;
	}
	
}
