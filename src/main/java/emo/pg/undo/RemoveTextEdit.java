/*
 * Records a text range start..end in a document together with a clip item. Undo deletes that
 * range, and redo pastes the clip back at start. setEnd can move the end of the range after
 * construction, before undo reads it.
 */
package emo.pg.undo;

import emo.clipboard.ClipItem;
import emo.pg.layout.PageClipUtil;
import emo.sheet.undo.BaseEdit;
import emo.text.style2.DocumentModel;
import emo.wp.funcs.WPEditUtil;
import emo.wp.funcs.bullet.BulletListHandler;
import emo.wp.model.EditBuffer;
import emo.wp.model.WPDocument;

public final class RemoveTextEdit extends BaseEdit {

	private DocumentModel document;
	private ClipItem attributes;
	private long start;
	private long end;

	public RemoveTextEdit(DocumentModel model, long startPos, long endPos,
			ClipItem clipIndex) {
		document = model;
		start = startPos;
		attributes = clipIndex;
		end = endPos;
	}



	/**
	 * Runs under the document's write lock. The bullet handler, if present, removes the range
	 * first with its no-undo flag cleared; the edit buffer and the bidi strategy follow, and then
	 * the remove event is fired. PM's isEnable stays false throughout and is turned back on in
	 * finally.
	 */
	private void removeRange(long startPos, long endPos) {

		BulletListHandler handler = null;
		if (WPEditUtil.hasHandler(5, document)) {

			handler = (BulletListHandler) document
					.getHandler(5);

		}

		boolean noUndo = false;
		try {
			document.writeLock();
			WPDocument.DefaultModelEvent event = ((WPDocument) document).new DefaultModelEvent(
					document, startPos, endPos, 2, 0);

			if (handler != null) {

				noUndo = handler.isNoUndo();
				handler.setNoUndo(false);
				handler.remove(startPos, endPos);

			}

			document.getPM().isEnable = false;
			EditBuffer.STRATEGY.remove(startPos, endPos, event);
			document.getBidiStrategy().remove(document, startPos, endPos, true);
			((WPDocument) document).fireRemoveUpdate(event);

		} catch (Exception e) {
			e.printStackTrace();
		} finally {

			// The flag was forced to false above, so it needs restoring only when it was true
			// before.
			if (handler != null && noUndo) {
				handler.setNoUndo(noUndo);
			}

			document.writeUnlock();
			document.getPM().isEnable = true;
		}
	}

	public void setEnd(long endPoint) {
		end = endPoint;
	}

	@Override
	public void clear() {
		super.clear();
		attributes = null;
		document = null;
	}

	@Override
	public boolean redo() {

		super.redo();
		// PM's isEnable is off only while the clip is pasted.
		document.getPM().isEnable = false;
		PageClipUtil.pasteClip(document, start, attributes);
		document.getPM().isEnable = true;

		return true;
	}

	@Override
	public boolean undo() {

		super.undo();
		removeRange(start, end);

		return true;
	}
}
