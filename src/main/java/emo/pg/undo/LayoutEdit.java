/*
 * Reapplies the source slide's page style to a shape through SlideLayoutUtils. This happens on
 * redo when flag is false and on undo when flag is true, so one edit covers either direction of a
 * layout change.
 */
package emo.pg.undo;

import emo.sheet.undo.BaseEdit;
import emo.pg.layout2.SlideLayout;
import emo.pg.layout.SlideLayoutUtils;
import emo.draw.shape.ShapeObject;

public final class LayoutEdit extends BaseEdit {

	private ShapeObject shape;
	private boolean flag;

	public LayoutEdit(ShapeObject shape, boolean flag) {
		this.shape = shape;
		this.flag = flag;
	}

	@Override
	public void clear() {
		shape = null;
	}

	@Override
	public boolean redo() {
		boolean applied = false;
		super.redo();
		if (!flag) {
			// The cast requires getPathHolderA to return a SlideLayout.
			SlideLayoutUtils.applyPageStyle(
					shape.getAuxSheet(),
					shape,
					((SlideLayout)shape.getPathHolderA()).getSourceSlide());
		}
		applied = true;
		return applied;
	}

	public boolean undo() {
		boolean applied = false;
		super.undo();
		if (flag) {
			SlideLayoutUtils.applyPageStyle(
					shape.getAuxSheet(),
					shape,
					((SlideLayout)shape.getPathHolderA()).getSourceSlide());
		}
		applied = true;
		return applied;
	}
}
