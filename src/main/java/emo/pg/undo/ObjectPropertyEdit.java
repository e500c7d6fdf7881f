package emo.pg.undo;

import emo.sheet.undo.BaseEdit;
import emo.pg.layout.LayoutUpdater;
import emo.i.effects.SpacingAttr;
import emo.draw.shape.ShapeObject;
import emo.wp.action.ShapeTextObject;

/**
 *
 * 对象属性编辑
 */
public final class ObjectPropertyEdit extends BaseEdit {
	ShapeObject shape;

	//0--缩放比例，1--间距，2--填充，4--回复
	int type;

	//之前的值
	int oldValue;

	//之后的值
	int newValue;

	public ObjectPropertyEdit(ShapeObject shape, int type, int oldValue, int newValue) {
		this.shape = shape;
		this.type = type;
		this.oldValue = oldValue;
		this.newValue = newValue;
	}

	@Override
	public void clear() {
		super.clear();
		shape = null;
	}

	@Override
	public boolean redo() {
		boolean applied = false;
		if(super.redo()) {
			// As SlideLayout records them: 0 the placeholder kind (16002), 1 the text frame border, 2 the
			// body number (16021), 3 the indexed body (16022), 4 hidden. Any type outside 0 to 4 changes nothing but still
			// reports success.
			if(type == 0) {
				shape.setOthers16002(newValue);
			} else if(type == 1) {
				// The text frame border flag (-477) is set from the stored value, and then the editor is refreshed
				// and the object relaid out. For this type, getContent must be a ShapeTextObject.
				shape.setSpacing(SpacingAttr.setBorderVisible(shape.getDocument2(), shape.getTypeCodeF(), shape.getAutoShapeIndex(), newValue != 0));
				ShapeTextObject textObject = (ShapeTextObject) shape.getContent();
				textObject.refreshAlignment();
				LayoutUpdater.layoutObjectMode(shape, shape.getPathHolderA().getDocument().getListenerHost().getView(), 0);
			} else if(type == 2) {
				shape.setOther16021(newValue);
			} else if(type == 3) {
				shape.setOther16022(newValue);
			} else if(type == 4) {
				// Type 4 keeps a boolean as an int: any nonzero value sets the flag.
				shape.setHidden(newValue != 0);
			}
			applied = true;
		}
		return applied;
	}

	@Override
	public boolean undo() {
		boolean applied = false;
		if(super.undo()) {
			if(type == 0) {
				shape.setOthers16002(oldValue);
			} else if(type == 1) {
				shape.setSpacing(SpacingAttr.setBorderVisible(shape.getDocument2(), shape.getTypeCodeF(), shape.getAutoShapeIndex(), oldValue != 0));
				ShapeTextObject textObject = (ShapeTextObject)shape.getContent();
				textObject.refreshAlignment();
				LayoutUpdater.layoutObjectMode(shape, shape.getPathHolderA().getDocument().getListenerHost().getView(), 0);
			} else if(type == 2) {
				shape.setOther16021(oldValue);
			} else if(type == 3) {
				shape.setOther16022(oldValue);
			} else if(type == 4) {
				shape.setHidden(oldValue != 0);
			}
			applied = true;
		}
		return applied;
	}

}
