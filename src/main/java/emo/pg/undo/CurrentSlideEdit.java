package emo.pg.undo;

import emo.pg.data.PresentationModel;
import emo.pg.layout.ContentTypes;
import emo.sheet.undo.BaseEdit;

/**
 * Brings back the slide that was current when an outline edit was made. As in ViewRefreshEdit,
 * redoFlag picks the direction: true selects the slide again on undo, false on redo.
 */
public final class CurrentSlideEdit extends BaseEdit {

	private PresentationModel model;
	private int index;
	private boolean redoFlag;

	public CurrentSlideEdit(PresentationModel model, int index, boolean redoFlag) {
		this.model = model;
		this.index = index;
		this.redoFlag = redoFlag;
	}

	@Override
	public void clear() {
		model = null;
	}

	@Override
	public boolean redo() {
		if (!super.redo()) {
			return false;
		}
		if (!redoFlag) {
			ContentTypes.selectSlide(model, index);
		}
		return true;
	}

	@Override
	public boolean undo() {
		if (!super.undo()) {
			return false;
		}
		if (redoFlag) {
			ContentTypes.selectSlide(model, index);
		}
		return true;
	}
}
