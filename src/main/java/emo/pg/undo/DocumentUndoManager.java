/*
 * Keeps the presentation's undo history in the inherited edits list, where indexOfNextAdd splits
 * undoable entries (below it) from redoable ones. addPresentableEdit wraps each incoming edit in a
 * CompoundEdit ending with a ViewStateCommand. addEdit then cuts the redoable tail, appends the
 * edit and trims the list to limit. compoundUndo and compoundRedo first close in-place editing,
 * then apply several steps, then resync the outline, notes and active editors through
 * refreshAfterUndo. The constructor registers this manager as undo listener on the editors fetched
 * with 14 and 10, and detachListeners removes it and releases model and pageView.
 */
package emo.pg.undo;

import emo.hit.editor.ObjectEditor;
import emo.draw.shape.ShapeObject;
import emo.main.MainApp;
import emo.pg.data.PresentationModel;
import emo.pg.data.PresentationUtil;
import emo.pg.layout.ContentTypes;
import emo.pg.layout.SlideLayoutUtils;
import emo.pg.view.PresentationView;
import emo.sheet.undo.CompoundEdit;
import emo.sheet.undo.UndoFactory;
import emo.sheet.undo.UndoableEdit;
import emo.text.handler.WpEditView;
import emo.text.style2.CompoundUndoManager;
import emo.text.style2.DocumentModel;
import emo.text.style2.UndoableEditor;
import emo.wp.action.ShapeTextObject;

import java.util.Enumeration;

public final class DocumentUndoManager extends CompoundUndoManager {

	private PresentationView pageView;
	private PresentationModel model;
	/**
	 * Public static flag that is true only while refreshAfterUndo refreshes the document of the
	 * editor fetched with 14.
	 */
	public static boolean updating;
	public DocumentUndoManager(PresentationModel doc) {
		super();
		limit = UndoFactory.createUndoLimit(2);
		edits.ensureCapacity(limit);
		model = doc;
		// With a null model, no editors are registered and pageView stays null.
		if (doc != null) {
			pageView = doc.getViewPane();
			WpEditView wpe = ShapeTextObject.getEditor2(doc.getSheet(), 14);

			wpe.addUndoListener2((UndoableEditor) this);

			wpe = ShapeTextObject.getEditor2(doc.getSheet(), 10);
			wpe.addUndoListener2((UndoableEditor) this);
		}
	}

	/**
	 * Kills and removes edits from stop down to start inclusive, going backwards so indices not
	 * yet visited stay valid. indexOfNextAdd then drops by the number removed if it lay past the
	 * range, or moves to start if it lay inside. Example: indexOfNextAdd 8 and discardRange(2, 4)
	 * removes 3 edits, leaving 5.
	 */
	private void discardRange(int start, int stop) {

		if (start > stop)
			return;

		for (int i = stop; start <= i; i--) {
			((UndoableEdit) edits.get(i)).die();
			edits.removeElementAt(i);
		}

		if (indexOfNextAdd > stop)
			indexOfNextAdd -= stop - start + 1;
		else if (indexOfNextAdd >= start)
			indexOfNextAdd = start;
	}

	/**
	 * Keeps at most limit edits in a window around indexOfNextAdd - 1 and discards both ends.
	 * Example: limit 4, size 6, indexOfNextAdd 6 gives slop 2, first 3, last 7; the width of 5
	 * exceeds 4, so first becomes 4; last >= 6 gives shift -2, so the window is 2..5, edits 0..1
	 * go, and indexOfNextAdd becomes 4.
	 */
	private void trimEdits() {
		if ((limit <= 0))
			return;
		int size = edits.size();
		if ((size > limit)) {
			int slop = limit / 2;
			int first = indexOfNextAdd - 1 - slop;
			int last = indexOfNextAdd - 1 + slop;
			if (((last - first) + 1) > limit) {
				first++;
			}
			// A window that starts before 0 slides right and keeps its width.
			if (first < 0) {
				last -= first;
				first = 0;
			}
			// shift is negative here and slides the window left so that it ends at size - 1.
			if (last >= size) {
				int shift = size - last - 1;
				last += shift;
				first += shift;
			}
			// The tail is cut first because removing the head first would shift the indices that
			// last refers to.
			discardRange(last + 1, size - 1);
			discardRange(0, first - 1);
		}
	}

	/**
	 * When a layout edit is pending and the selected shape's type passes isAltType, in-place
	 * editing is stopped before any step is applied.
	 */
	private void finishEditing() {
		if (SlideLayoutUtils.pendingEdit != null) {
			if (model.getListenerHost().getView() != null
					&& model.getListenerHost().getView().isEditing()) {

				ShapeObject selected = ContentTypes
						.findSelectedShape(model);
				if (selected != null
						&& PresentationUtil.isAltType(selected
								.getSmallValue()))
					model.getListenerHost().getView().stopEdit();
			}
		}

		WpEditView wpe = ShapeTextObject.getEditor2(model.getSheet(), 14);
		if (wpe != null) {
			wpe.commitEdit(); // ends the input method's composing text
		}
	}

	/**
	 * Runs after undo or redo steps. It clears the typing state, resets the mediator's background
	 * and cursor, then refreshes the outline editor, the editor fetched with 14 and the notes
	 * editor. Finally it keeps the active editor's caret inside the new document length.
	 */
	private void refreshAfterUndo() {
		resetTypingFlag();

		if (pageView.getMediator() != null) {
			pageView.getMediator().changeEditorBackground();
			pageView.getMediator().resetCursor();
		}

		//试图更新
		WpEditView wpe = pageView.getOutlinePane();
		if (wpe != null) {
			// Outline syncing is switched off only for the duration of the refresh.
			SlideLayoutUtils.unsyncOutline(model);
			wpe.refreshDocument();
			SlideLayoutUtils.syncOutline(model);
			if (model.getPageCountValue() == 0)
				wpe.refreshView();
		}

		wpe = ShapeTextObject.getEditor2(model.getSheet(), 14);

		if (wpe != null) {
			updating = true;
			wpe.refreshDocument();
			updating = false;
		}

		wpe = ContentTypes.getNotesEditor(model);	//查找ppt编辑器
		if (wpe != null)
			wpe.refreshDocument();				//更新文档视图编辑器

		//更新编辑器
		wpe = ContentTypes.getActiveEditor();
		if (wpe != null) {
			if (wpe.isEditable()) {
				long start = wpe.getSelectionStart();
				long end = wpe.getDocument().getLength(0);
				// A selection that reaches past the document moves the caret to end - 1. Example:
				// length 10 and selection start 12 puts the caret at 9.
				if (start >= end || wpe.getSelectionEnd() > end) {
					wpe.getCaret().setLongValue(end - 1);
				}

				// With no pages, the caret goes to 0, overriding the clamp above.
				if (model.getPageCountValue() == 0)
					wpe.getCaret().setLongValue(0);
			}
			wpe.getInputAttrManager().updateSelection();
		} else {
			// With no active editor, the listener host resynchronises its selected objects, but
			// only for ruler values 0, 9, 5, 8 and 7.
			int t = model.getRuler();
			if ((t == 0 || t == 9 || t == 5 || t == 8 || t == 7)) {
				ObjectEditor d = model.getListenerHost();
				if (d != null) {
					d.synchronizeState(d.getSelectedObjects());
				}
			}
		}
	}

	private void resetTypingFlag() {
		ContentTypes.typingState = 0;
	}

	/**
	 * Requires model to be set. After it clears model and pageView, the methods that use them
	 * cannot run.
	 */
	public void detachListeners() {
		WpEditView wpe = ShapeTextObject.getEditor2(model.getSheet(), 14);
		wpe.removeUndoListener(this);
		DocumentModel wpdoc = wpe.getDocument();
		if (wpdoc != null) {
			wpdoc.removeUndoListener(this);
		}
		wpe = ShapeTextObject.getEditor2(model.getSheet(), 10);
		wpe.removeUndoListener(this);

		wpdoc = wpe.getDocument();
		if (wpdoc != null) {
			wpdoc.removeUndoListener(this);
		}
		model = null;
		pageView = null;
	}

	/**
	 * If a compound edit is open in activeEdit, the incoming edit goes inside it and the whole is
	 * closed and recorded as one step. Otherwise the edit (reopened if it is compound) or a new
	 * CompoundEdit holding it gets a trailing ViewStateCommand. In every case one named step is
	 * added and the application's undo state is updated.
	 */
	public void addPresentableEdit(UndoableEdit anEdit, String name) {

		if (activeEdit != null) {
			CompoundEdit lastOld = activeEdit;
			lastOld.reset();
			// An incoming compound is ended first so that it sits inside activeEdit as a closed
			// unit.
			if (anEdit instanceof CompoundEdit) {
				((CompoundEdit) anEdit).end();
			}
			lastOld.insertEdit(anEdit);
			lastOld.addEdit(new ViewStateCommand(pageView));
			lastOld.end();
			activeEdit = null;
			anEdit = lastOld;
		} else {
			if (anEdit instanceof CompoundEdit) {
				CompoundEdit comp = (CompoundEdit) anEdit;
				comp.reset();
				comp.addEdit(new ViewStateCommand(pageView));
				comp.end();
			} else {
				CompoundEdit comp = new CompoundEdit();
				comp.addEdit(anEdit);
				comp.addEdit(new ViewStateCommand(pageView));
				comp.end();
				anEdit = comp;
			}
		}
		anEdit.setPresentationName(name);
		addEdit(anEdit);
		MainApp.getInstance().updateUndo(this);
	}

	/**
	 * Kills and drops every edit, like discardAllEdits, but without disposing auxiliary elements
	 * or notifying the application.
	 */
	public synchronized void clearQueue(boolean isNextSave) {

		Enumeration<?> cursor = edits.elements();
		while (cursor.hasMoreElements()) {
			((UndoableEdit) cursor.nextElement()).die();
		}

		edits.clear();
		indexOfNextAdd = 0;
	}

	//添加视图状态改变
	@Override
	protected boolean addActiveEdit(CompoundEdit lastOld) {

		// Reopens the finished compound to append a ViewStateCommand, the same shape that
		// addPresentableEdit produces, then records it.
		lastOld.reset();
		lastOld.addEdit(new ViewStateCommand(pageView));
		lastOld.end();
		return addEdit(lastOld);
	}

	@Override
	public synchronized boolean addEdit(UndoableEdit anEdit) {
		boolean retVal = false;
		if (anEdit == null) {
			return false;
		}

		// A ViewStateCommand neither cuts the redo tail nor moves indexOfNextAdd, trims or marks
		// the model modified; only other edits do.
		boolean cursorCommand = anEdit instanceof ViewStateCommand;
		if (!cursorCommand) {
			discardRange(indexOfNextAdd, edits.size() - 1);
		}
		retVal = super.addEdit(anEdit);

		// While inProgress, the add is reported as successful whatever super.addEdit returned.
		if (inProgress) {
			retVal = true;
		}
		if (!cursorCommand) {
			// After the add, every stored edit is undoable and none is redoable.
			indexOfNextAdd = edits.size();
			trimEdits();
			model.setModified(true);
		}

		return retVal;
	}

	@Override
	public synchronized boolean canRedo() {
		// While inProgress, the answer comes from the next edit's own canRedo.
		if (inProgress) {
			UndoableEdit last = editToBeRedone();
			return last != null ? last.canRedo() : false;
		}
		return super.canRedo();
	}

	@Override
	public synchronized boolean canUndo() {
		if (inProgress) {
			UndoableEdit last = editToBeUndone();
			return last != null ? last.canUndo() : false;
		}
		return super.canUndo();
	}

	//do the redo by number eles
	@Override
	public synchronized boolean compoundRedo(int count) {

		boolean success = false;
		boolean couldRedo = true;

		if (count >= 1) {

			// In-place editing is closed before flag 1 is raised. The count is capped at the list
			// size, so a request for 5 steps with 3 edits runs 3 passes. A failed step makes the
			// result false, but the loop carries on.
			finishEditing();
			setFlag(1, true);

			if (count > edits.size()) {
				count = edits.size();
			}

			for (int i = 0; i < count; i++) {
				if (inProgress) {
					UndoableEdit next = editToBeRedone();
					if (next == null) {
						couldRedo = false;
					}

					if (redoTo(next) == false) {
						couldRedo = false;
					}
				} else {
					if (super.redo() == false) {
						couldRedo = false;
					}
				}
			}

			success = couldRedo;
			model.setModified(true);
			MainApp.getInstance().updateUndo(this);
			// Views are resynced once after all steps, and flag 1 is cleared only after that.
			refreshAfterUndo();
			setFlag(1, false);
		}

		return success;
	}

	@Override
	public synchronized boolean compoundUndo(int count) {

		boolean success = false;
		boolean couldUndo = true;

		// Unlike compoundRedo, this does not mark the model modified.
		if (count >= 1) {
			setFlag(1, true);

			if (count > edits.size()) {
				count = edits.size();
			}

			finishEditing();

			for (int i = 0; i < count; i++) {

				if (inProgress) {

					UndoableEdit next = editToBeUndone();

					if (next == null) {
						couldUndo = false;
					}
					if (undoTo(next) == false) {
						couldUndo = false;
					}
				} else {

					if (super.undo() == false) {
						couldUndo = false;
					}
				}
			}

			success = couldUndo;
			MainApp.getInstance().updateUndo(this);
			refreshAfterUndo();
			setFlag(1, false);
		}

		return success;
	}

	@Override
	public synchronized void discardAllEdits() {

		// Auxiliary elements are disposed only while a model is attached, since detachListeners
		// sets it to null.
		if (model != null) {
			SlideLayoutUtils.disposeAuxElements(model.getSheet());
		}

		Enumeration<?> cursor = edits.elements();
		while (cursor.hasMoreElements()) {
			((UndoableEdit) cursor.nextElement()).die();
		}

		edits.clear();
		indexOfNextAdd = 0;
		MainApp.getInstance().updateUndo(this);

	}

	@Override
	public synchronized void end() {
		super.end();
		// Once the manager's compound is closed, any entries from indexOfNextAdd onward are
		// dropped.
		discardRange(indexOfNextAdd, edits.size() - 1);
	}

	@Override
	public boolean getFlag(int flag) {
		return super.getFlag(flag);
	}

	@Override
	public synchronized String getRedoPresentationName() {
		// Falls back to the literal "Redo" when nothing can be redone.
		if (inProgress) {
			return canRedo() ? editToBeRedone().getRedoPresentationName()
					: "Redo";
		} else {
			return super.getRedoPresentationName();
		}
	}

	@Override
	public synchronized String getUndoPresentationName() {
		if (inProgress) {
			return canUndo() ? editToBeUndone().getUndoPresentationName()
					: "Undo";
		} else {
			return super.getUndoPresentationName();
		}
	}

	@Override
	public synchronized boolean redo() {

		if (inProgress) {

			UndoableEdit next = editToBeRedone();
			if (next == null || redoTo(next) == false) {
				return false;
			}
		} else {

			if (super.redo() == false) {
				return false;
			}
		}

		// Only redo marks the model modified; undo returns without doing so.
		model.setModified(true);
		return true;
	}

	@Override
	public String toString() {
		return super.toString() + " limit: " + limit + " indexOfNextAdd: "
				+ indexOfNextAdd;
	}

	@Override
	public synchronized boolean undo() {

		if (inProgress) {
			UndoableEdit next = editToBeUndone();

			if (next == null || undoTo(next) == false) {
				return false;
			}
		} else {

			if (super.undo() == false) {
				return false;
			}
		}
		return true;
	}
}
