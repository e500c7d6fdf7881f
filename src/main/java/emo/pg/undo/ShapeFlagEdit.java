/*
 * Sets one flag value on a group of slide layouts and can put back each layout's earlier outline
 * state. The constructor takes the document from the first layout and saves isOutlined for each
 * layout. Redo writes locked to all of them and undo writes the saved values; both then invalidate
 * the outline view.
 */
package emo.pg.undo;

import emo.sheet.undo.BaseEdit;
import emo.pg.data.PresentationModel;
import emo.pg.layout2.SlideLayout;
import emo.pg.view.PresentationView;

/**
 * 对象标记编辑
 *
 */
public final class ShapeFlagEdit extends BaseEdit {

	private SlideLayout[] shapes;
	
	private boolean locked;
	
	private boolean[] states;
	
	private PresentationModel sheet;
	
	public ShapeFlagEdit(SlideLayout[] shapes, boolean locked) {
		this.shapes = shapes;
		this.locked = locked;
		// With a null or empty array, sheet and states stay null, and refreshOutline returns at
		// once.
		if(shapes == null
				|| shapes.length == 0) {
			//shape为0不操作
		} else {
			sheet = shapes[0].getDocument();
			states = new boolean[shapes.length];
			for(int i = 0; i < states.length; i++) {
				states[i] = shapes[i].isOutlined(); 
			}
		}
	}
	
	/**
	 * 刷新大纲视图
	 */
	private void refreshOutline() {
		if(sheet == null) {
			return;
		}
		PresentationView embedded = sheet.getViewPane();
		// The outline view is repainted only when the ruler is 0 and an outline view exists.
		if(sheet.getRuler() == 0 && embedded.getNormalView().getOutlineView() != null) {
			embedded.getNormalView().getOutlineView().invalidate();
		}
	}

	public void clear() {
		super.clear();
		shapes = null;
		sheet = null;
	}

	public boolean redo() {
		boolean applied = false;
		if(super.redo()) {
			for(int i = 0; i < shapes.length; i++) {
				shapes[i].setFlagValue(locked);
			}
			refreshOutline();
			applied = true;
		}
		return applied;
	}

	public boolean undo() {
		boolean applied = false;
		if(super.undo()) {
			for(int i = 0; i < shapes.length; i++) {
				shapes[i].setFlagValue(states[i]);
			}
			
			refreshOutline();
			
			applied = true;
		}
		return applied;
	}
	
}
