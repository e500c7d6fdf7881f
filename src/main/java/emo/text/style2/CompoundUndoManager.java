/*
 * Collects the undoable edits fired while the document changes and commits them to the inherited
 * undo list as named compound steps. An edit reaches addUndoableEdit and goes to one of three
 * places: it is dropped during undo or redo, it goes to the innermost open collection during
 * nested collection, or it goes to activeEdit while that is in progress. A fire method then ends
 * activeEdit, names it and adds it. Consecutive typing can merge into the step already on the
 * list, and undo, redo and editBreak clear insertFlag so that the next insertion starts a new
 * step.
 */
package emo.text.style2;

import java.util.ArrayList;

public class CompoundUndoManager extends emo.sheet.undo.UndoManager implements UndoableEditor {
	private static final long serialVersionUID = -6029343924678891026L;
	
	/**
	 * 1 after a named insertion was committed, which makes the next adjoining insertion a
	 * candidate for merging; otherwise 0.
	 */
	protected int insertFlag;
	/**
	 * Stack of open collections, one per startCollectEdit level, with index deep - 1 the
	 * innermost.
	 */
	private ArrayList<emo.sheet.undo.CompoundEdit> list = new ArrayList<emo.sheet.undo.CompoundEdit>();
	private int deep;
	private int lastContentlength;
	private long lastInsertOffset = -1L;
	
	public final static int undoredoProcess = 1;
	public final static int autoshapeProcess = 2;
	public final static int disposeUndoProcess =3;
	private final static char NAME_MARK ='\"';
	private final static char NAME_TAIL = '\u2026';
	/**
	 * Bit set of active processes; bit (1 << process) is on while that process runs.
	 */
	private int falgs;

	/** Current compound edit. */
	protected emo.sheet.undo.CompoundEdit activeEdit;

	public CompoundUndoManager() {
		super();
	}

	public CompoundUndoManager(int size) {
		super(size);
	}

	/**
	 * Returns existedEdit holding activeEdit's changes, or null when existedEdit is not a
	 * CompoundEdit. If both edits are mergeable, their own uniteEdit is tried first; otherwise
	 * existedEdit is reset, the ended activeEdit is nested inside it, and it is ended again.
	 */
	private emo.sheet.undo.CompoundEdit compoundDoubleEdits(emo.sheet.undo.CompoundEdit activeEdit, emo.sheet.undo.UndoableEdit existedEdit) {
		emo.sheet.undo.CompoundEdit newEdit = null;
		if (existedEdit instanceof emo.sheet.undo.CompoundEdit
				&& existedEdit instanceof MergeableEdit
				&& activeEdit instanceof MergeableEdit) {
			if (((MergeableEdit) existedEdit).uniteEdit((MergeableEdit) activeEdit)) {
				newEdit = (emo.sheet.undo.CompoundEdit) existedEdit;
			}
		}
		if (newEdit == null && existedEdit instanceof emo.sheet.undo.CompoundEdit) {
			newEdit = (emo.sheet.undo.CompoundEdit) existedEdit;
			newEdit.reset();
			activeEdit.end();
			newEdit.addEdit(activeEdit);
			newEdit.end();
		}
		return newEdit;
	}
	
	/**
	 * Appends actionName to a quoted insert name. The text after the first quote mark, without the
	 * last character, is kept. For example, inner "abc" plus "d" gives the prefix followed by abcd
	 * and a closing quote. Past 40 characters the text is cut to 40 and closed with an ellipsis.
	 * Names already ending in an ellipsis, and the unmergeable name, are left unchanged.
	 */
	private void compoundEditName(emo.sheet.undo.UndoableEdit edit, String actionName) {
		String existedEditName =  edit.getPresentationName();
		String editName = null;
		if(existedEditName!=null && actionName!=null
				&& !existedEditName.equals(emo.resource.comment.ResourceIds.UNMERGEABLE_NAME)
				&& existedEditName.charAt(existedEditName.length()-1)!=NAME_TAIL){
			String insertName = existedEditName.substring(existedEditName.indexOf(NAME_MARK)+1, existedEditName.length()-1);
			if(insertName.length()<41){
				insertName = insertName.concat(actionName);
				if(insertName.length()>40){
					editName = insertName.substring(0, 40) + NAME_TAIL;
					editName = emo.resource.comment.ResourceIds.INSERT_NAME_PREFIX.concat(editName);
				}else{
					insertName = insertName + '\"';
					editName = emo.resource.comment.ResourceIds.INSERT_NAME_PREFIX + insertName;
				}
				edit.setPresentationName(editName);
			}
		}
	}
	
	protected boolean addActiveEdit(emo.sheet.undo.CompoundEdit activeEdit) {
		return addEdit(activeEdit);
	}
	
	@Override
	public void addUndoableEdit(UndoEditEvent event) {
		// The edit is discarded during undo or redo, goes to the innermost collection while
		// collecting, or goes to activeEdit while it is open; with no target it is killed.
		if (event != null) {
			emo.sheet.undo.UndoableEdit edit = event.getEdit();

			if (edit != null) {
				if (getFlag(undoredoProcess)) {
					edit.die();
				} else if (getFlag(autoshapeProcess)) {
					emo.sheet.undo.CompoundEdit activeUndoableEdit = null;
					// The bounds check guards against deep having no matching list entry; in that
					// case the edit dies.
					if (deep > 0 && deep - 1 < list.size()) {
						activeUndoableEdit = list.get(deep - 1);
					}
					if (activeUndoableEdit != null) {
						activeUndoableEdit.addEdit(edit);
					} else {
						edit.die();
					}
				} else {
					if (activeEdit != null && activeEdit.isInProgress()) {
						activeEdit.addEdit(edit);
					} else {

						edit.die();
					}
				}
			}
		}
	}


	/**
	 * Checks whether the current activeEdit holds any edits. If it does not, the
	 * activeEdit and all collected edits are discarded.
	 * 
	 * @see #fireUndoActionName(String)
	 * 
	 * @return true if the activeEdit can be added to the undo list
	 */
	protected boolean checkActiveEdit() {
		boolean checked = false;

		if (activeEdit == null || activeEdit.isEmpty()) {
			if (activeEdit != null) {
				activeEdit.die();
			}
			activeEdit = null;
			deep = 0;
			list.clear();
		} else {
			checked = true;
		}

		return checked;
	}

	public void clearActiveEdit() {
		if (activeEdit != null) {
			activeEdit.die();
			activeEdit = null;
		}
	}

	@Override
	public boolean compoundRedo(int process) {
		setFlag(undoredoProcess, true);
		insertFlag = 0;
		boolean Result = super.compoundRedo(process);
		setFlag(undoredoProcess, false);
		return Result;
	}

	@Override
	public boolean compoundUndo(int process) {
		setFlag(undoredoProcess, true);
		insertFlag = 0;
		boolean Result = super.compoundUndo(process);
		setFlag(undoredoProcess, false);
		return Result;
	}

	/**
	 * Opens an undo (or redo) action of the caller: edits fired from here on (the caller commits
	 * the open cell edit before it undoes) are side effects that addUndoableEdit drops, as during
	 * undo() itself, which clears the mark when it ends; endUndo clears it where undo() was not
	 * reached.
	 */
	public void startUndo() {
		setFlag(undoredoProcess, true);
		insertFlag = 0;
	}

	public void endUndo() {
		setFlag(undoredoProcess, false);
	}

	public void startRedo() {
		startUndo();
	}

	public void endRedo() {
		endUndo();
	}

	@Override
	public void discardAllEdits() {
		setFlag(disposeUndoProcess, true);
		super.discardAllEdits();
		setFlag(disposeUndoProcess, false);
	}
	
	public void discardAllEditsInCertainSheet(String starttoend, int style){}
	
	public void discardAllEditsInCertainBook(String starttoend){}

	@Override
	public void editBreak() {
		insertFlag = 0;
	}

	public emo.sheet.undo.CompoundEdit endCollectEdit() {
		return endCollectEdit(autoshapeProcess);
	}

	@Override
	public emo.sheet.undo.CompoundEdit endCollectEdit(int process) {
		// Any process value is handled as autoshapeProcess.
		if (process != autoshapeProcess) {
			process = autoshapeProcess;
		}
		emo.sheet.undo.CompoundEdit edit;
		if (process == autoshapeProcess) {
			deep--;
			// An unmatched end is answered with an empty, ended edit rather than touching the
			// stack.
			if (deep < 0) {
				deep = 0;
				edit = new emo.sheet.undo.CompoundEdit();
				edit.end();
				return edit;
			}
		}

		// The collecting flag is cleared only when the outermost level closes.
		if (deep == 0) {
			setFlag(process, false);
		}
		// After the decrement, deep indexes the collection opened at this level. For example, two
		// starts give deep 2; the first end removes index 1, the inner one.
		if (deep >= 0 && deep < list.size()) {
			edit = list.remove(deep);
			edit.end();
		} else {
			edit = new emo.sheet.undo.CompoundEdit();
			edit.end();
		}
		return edit;
	}

	@Override
	public void fireUndoActionName(String actionName) {
		if (!checkActiveEdit()) {
			insertFlag = 0;
			deep = 0;
			list.clear();
		} else {
			activeEdit.end();
			activeEdit.setPresentationName(actionName);
			addActiveEdit(activeEdit);
			activeEdit = null;
			insertFlag = 0;
		}
	}
	
	@Override
	public void fireUndoActionName(String actionName,String name, long startpos,boolean findflag){
		if (!checkActiveEdit()) {
			insertFlag = 0;
			deep = 0;
			list.clear();
		} else {
			emo.sheet.undo.CompoundEdit edit = activeEdit;
			emo.sheet.undo.UndoableEdit oldEdit = null;
			boolean longAction = false;
			// The display name is capped at 40 characters, and longAction makes the name end with
			// an ellipsis instead of a quote.
			if (name.length() > 40) {
				name = name.substring(0, 40);
				longAction = true;
			}
			// An insertion that directly continues the previous one is merged into the previous edit.
			if(insertFlag==1 && findflag==false && (lastInsertOffset+lastContentlength)==(startpos)){
				oldEdit = editToBeUndone();
				if(oldEdit==null){
					activeEdit.setPresentationName( name);
				}else{
					edit = compoundDoubleEdits(edit, oldEdit);
					if (edit == null) {
						activeEdit.setPresentationName( name);
						edit = activeEdit;
					} else {
						// The merged edit is the list's last entry; it is taken off here and added
						// back below, so the list does not hold it twice.
						compoundEditName(edit, name);
						edits.remove(edits.size() - 1);
						indexOfNextAdd = edits.size();
					}
				}
			}else{
				if(longAction){
					activeEdit.setPresentationName( emo.resource.comment.ResourceIds.INSERT_NAME_PREFIX.concat(name) + NAME_TAIL);
				}else{
					activeEdit.setPresentationName( emo.resource.comment.ResourceIds.INSERT_NAME_PREFIX.concat(name) + NAME_MARK);
				}
			}
			edit.end();
			addActiveEdit(edit);
			activeEdit = null;
			// This offset and the content length are the merge test for the next call.
			lastInsertOffset = startpos;
			
			if(actionName!=null){
				lastContentlength = actionName.length();
				insertFlag = 1;
			}else{
				insertFlag = 0;
			}
		}
	}

	@Override
	public void fireUndoEdit(emo.sheet.undo.CompoundEdit activeEdit, String actionName) {
		// Edits created by an undo or redo are dropped instead of being recorded.
		if (getFlag(undoredoProcess)) {
			activeEdit.die();
		} else {
			this.activeEdit = activeEdit;

			if(!checkActiveEdit()){
				insertFlag = 0;
				deep = 0;
				list.clear();
			} else {
				this.activeEdit.end();
				this.activeEdit.setPresentationName(actionName);
				addActiveEdit(this.activeEdit);
				this.activeEdit = null;
				insertFlag = 0;
			}
		}
	}

	@Override
	public final emo.sheet.undo.UndoableEdit getActiveUndoEdit() {
		return activeEdit;
	}

	@Override
	public boolean getFlag(int flag) {
		// True when the bit is already set. For example, with flag 1, OR-ing bit 2 into falgs
		// leaves it unchanged.
		return (falgs == (falgs | (1 << flag)));
	}
	
	public emo.sheet.undo.UndoableEdit getUndoList(int index) {
		// Only edits before indexOfNextAdd, the ones that can still be undone, are returned.
		if (index >= getIndexOfNextAdd() || index >= edits.size()){
			throw (new ArrayIndexOutOfBoundsException(index + " >= " + indexOfNextAdd + "or" + edits.size()));
		}
		return (emo.sheet.undo.UndoableEdit) edits.get(index);
	}

	public int getUndoListSize() {
		return getIndexOfNextAdd();
	}

	@Override
	public void initActiveEdit(emo.sheet.undo.CompoundEdit edit) {
		// The previous active edit is killed, and any open collection state is discarded along
		// with it.
		if(activeEdit!=null) activeEdit.die();
		this.activeEdit = edit;
		deep = 0;
		list.clear();
	}

	@Override
	public boolean redo() {
		setFlag(undoredoProcess, true);
		insertFlag = 0;
		boolean Result = super.redo();
		setFlag(undoredoProcess, false);
		return Result;
	}

	public void setFlag(int flag, boolean value) {
		if (value) {
			falgs |= (1 << flag);
		} else {
			falgs &= ~(1 << flag);
		}
	}
	
	public void startCollectEdit() {
		startCollectEdit(autoshapeProcess);
	}
	
	@Override
	public void startCollectEdit(int process) {
		if (process != autoshapeProcess) {
			process = autoshapeProcess;
		}
		if (process == autoshapeProcess) {
			// Each call opens one nesting level with its own empty compound edit, and each level
			// is closed by one endCollectEdit.
			deep++;
		}
		if (deep > 0) {
			list.add(new emo.sheet.undo.CompoundEdit());
		}
		setFlag(process, true);
	}
	
	@Override
	public boolean undo() {
		setFlag(undoredoProcess, true);
		insertFlag = 0;
		boolean Result = super.undo();
		setFlag(undoredoProcess, false);
		return Result;
	}
}
