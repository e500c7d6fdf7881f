/*
 * Removes and restores the content of a picture or media shape. Undo saves the shape's index and
 * clears the content; for types 13, 5 and 6 it stops playback first. For type 0, redo updates a
 * Picture's path or builds one from path. For type 13 it sets state 7, and for types 13, 5 and 6
 * it puts the saved index back as the type code. Each direction fires event 203 on the shape's
 * document.
 */
package emo.pg.undo;

import emo.sheet.CellOps;
import emo.sheet.undo.BaseEdit;
import emo.image.Picture;
import emo.pg.event.PresentationEvent;
import emo.draw.shape.ObjectEditor;
import emo.draw.shape.ShapeObject;

/**
 * 图片操作
 *
 */
public final class PictureEdit extends BaseEdit {

	private ShapeObject shape;
	
	private int type;
	
	//应用状态，默认已应用，undo时变为否，再redo时变为是
	private boolean applied = true;
	
	//undo保存
	int savedIndex;
	
	private String path;
	
	private int newIndex = -1;
	
	private int oldIndex = -1;
	
	/**
	 * type，undo或redo后的类型
	 * @param shape		对象
	 * @param type		类型
	 */
	public PictureEdit(ShapeObject shape, int type) {
		this(shape, type, -1);
	}
	
	public PictureEdit(ShapeObject shape, int type, int oldIndex) {
		this.shape = shape;
		this.type = type;
		// The third argument is kept as newIndex, the cell that clear frees while the edit stays
		// applied.
		this.newIndex = oldIndex;
	}
	
	public PictureEdit(ShapeObject shape, String path) {
		this.shape = shape;
		// This form takes its type from the shape's current state and leaves newIndex at -1.
		this.type = shape.getState();
		this.path = path;
	}

	public void clear() {
		super.clear();
		int index;
		if(applied) {
			index = newIndex;
		} else {
			index = oldIndex;
		}
		// A negative index, including the default -1, frees nothing from cell table 48.
		if(index >= 0) {
			if(CellOps.isValidInt(index)) {
				if(shape.getAuxSheet() != null) {
					shape.getAuxSheet().modifyCellObject(48, index, null);
				}
			}
		}
		shape = null;
	}
	
	public boolean redo() {
		boolean applied = false;
		if(!super.redo()) {
			applied = false;
		} else {
			this.applied = true;
			if(type == 0) {
				// Existing content is cast to Picture and given the path; when there is no
				// content, a Picture is created only if a path is known.
				if(shape.getContent() != null) {
					Picture picture = (Picture)shape.getContent();
					if(picture != null) {
						picture.setImagePath(path);
					}
					
				} else {
					if(path != null) {
						Picture picturePlay = new Picture(path, shape.getAuxSheet());
						shape.setEditor(picturePlay);
					}
				}
			} else if(type == 13) {
				shape.setState(7);
				shape.setTypeCode(savedIndex);
			} else if(type == 5 || type == 6) {
				shape.setTypeCode(savedIndex);
			}
			PresentationEvent evt = new PresentationEvent(shape.getPathHolderA(), 
					203,
					shape);
			shape.getPathHolderA().getDocument().fireEvent(evt);
			
			applied = true;
		}
		return applied;
	}

	public boolean undo() {
		boolean applied = false;
		if(super.undo()) {
			this.applied = false;
			oldIndex = shape.getIndex();
			savedIndex = shape.getIndex();
			if(type == 0) {
				shape.setContent((ObjectEditor) null);
			} else if(type == 13) {
				shape.getPathHolderA().getDocument().getListenerHost().stopAll();
				shape.setContent((ObjectEditor) null);
				// restore the media state
				shape.setState(13);
			} else if(type == 5 || type == 6) {
				shape.getPathHolderA().getDocument().getListenerHost().stopMedia();
				shape.setContent((ObjectEditor) null);
			}
			
			PresentationEvent evt = new PresentationEvent(shape.getPathHolderA(), 
					203, 
					shape);
			shape.getPathHolderA().getDocument().fireEvent(evt);
			
			applied = true;
		}
		return applied;
	}
	
}
