package emo.ss.model.copy;

import emo.draw.shape.ShapeObject;
import emo.hit.editor.ObjectEditor;
import emo.sheet.undo.BaseEdit;
import emo.wp.action.ShapeTextObject;

/**
 * The undo steps of a sheet copy that are not cell data.
 */
public final class ECopySheet {

	private ECopySheet() {
	}

	/**
	 * Follows ClipboardKit.configTextBox for a pasted, cut or moved text box: the box's text is
	 * set up in the paste, and on undo and redo the view's selection state has to be brought up
	 * to date (the callers' note: "undo后需要更新选中状态"). Redo gives the shape back its text
	 * editor; both mark the text changed so that it is laid out again, then the mediator
	 * synchronizes its state with its selection.
	 */
	public static class ConfigTextBoxEdit extends BaseEdit {

		private ShapeObject shape;
		private ShapeTextObject textObject;
		private ObjectEditor mediator;

		public ConfigTextBoxEdit(ShapeObject shape, ShapeTextObject textObject, ObjectEditor mediator) {
			this.shape = shape;
			this.textObject = textObject;
			this.mediator = mediator;
		}

		@Override
		public boolean undo() {
			if (!super.undo())
				return false;
			update();
			return true;
		}

		@Override
		public boolean redo() {
			if (!super.redo())
				return false;
			if (shape != null && textObject != null && shape.getContent() != textObject)
				shape.setContent(textObject);
			update();
			return true;
		}

		private void update() {
			if (textObject != null)
				textObject.setChanged(true);
			if (mediator != null)
				mediator.synchronizeState(mediator.getSelectedObjects());
		}

		@Override
		public void clear() {
			shape = null;
			textObject = null;
			mediator = null;
		}
	}
}
