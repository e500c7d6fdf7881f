/*
 * Undoes and redoes changes to how shapes are linked into chains, after first running the child
 * edits through CompoundEdit. The creator passes the editor and a mode, then fills the arrays
 * through the setters. In mode 2, undo relinks the stored before-chains and restores their compose
 * elements, while redo relinks the after-chains, cuts them loose from outside neighbours and moves
 * the new elements onto their heads. Modes 0 and 1 mirror each other: one direction selects
 * firstShape with its previous link, the other pairs firstShape with startElement and refreshes
 * the result. Most paths end by firing a selection event through the editor.
 */
package app.text.warp;

import emo.hit.editor.ObjectEditor;
import emo.hit.SelectionEvent;
import emo.draw.shape.NodeChain;
import emo.draw.shape.ShapeObject;
import emo.sheet.undo.CompoundEdit;
import emo.wp.action.ShapeTextObject;
import emo.wp.model.ComposeElement;

/**
 * 为形状之间的链接关系提供Undo功能
 * 
 */
public class StyleUndoEdit extends CompoundEdit {

	/**
	 * 互相链接的形状组，这个形状组中每个形状的rev引用上一个形状，ref引用下一个形状
	 */
	private ShapeObject[][] rowsBefore;

	/**
	 * 选中的形状
	 */
	private ShapeObject[] selection;

	/**
	 * Undo时需恢复原始元素的形状
	 */
	private ShapeObject[] oldElements;

	/**
	 * 用于解析形状链的形状
	 */
	private ShapeObject firstShape;

	/**
	 * 与firstShape一起用于解析形状链
	 */
	private ShapeObject startElement;

	/**
	 * 编辑器
	 */
	private ObjectEditor editor2;

	/**
	 * 模式
	 */
	private int mode = 0;
	/**
	 * Chains after the change, relinked by redo; each index k refers to the same chain in
	 * rowsBefore, attrsFlags, newElements and the other per-chain arrays.
	 */
	private ShapeObject[][] rowsAfter;
	/**
	 * Optional per-chain shapes whose compose elements are restored from elementsGrid on undo;
	 * both the rows and their entries may be null.
	 */
	private ShapeObject[][] mergedRows;
	/**
	 * Per chain, whether compose elements are swapped as well as links.
	 */
	private boolean[] attrsFlags;
	/**
	 * The attribute id here and the entry in otherAttrs are applied to newElements[k] on undo.
	 */
	private int[] attrsIds;
	private short[][] otherAttrs;
	private ComposeElement[][] elementsGrid;
	/**
	 * Elements put back on oldElements[k] on undo.
	 */
	private ComposeElement[] originalElements;
	/**
	 * Elements given to the head of each before-chain on undo and to the head of each after-chain
	 * on redo.
	 */
	private ComposeElement[] newElements;

	/**
	 * 创建链接关系变化undo
	 * 
	 * @param outer
	 *            编辑器
	 * @param mode
	 *            模式
	 */
	public StyleUndoEdit(ObjectEditor outer, int mode) {
		// Only the editor and mode are set here; the arrays stay null until their setters run, and
		// mode 2 reads them whenever rowsBefore is set.
		this.editor2 = outer;
		this.mode = mode;
	}

	@Override
	public void die() {
		firstShape = null;
		startElement = null;
		editor2 = null;
		rowsBefore = null;
		rowsAfter = null;
		mergedRows = null;
		elementsGrid = null;
		attrsFlags = null;
		attrsIds = null;
		otherAttrs = null;
		selection = null;
		oldElements = null;
		originalElements = null;
		newElements = null;
	}

	@Override
	public boolean isEmpty() {
		return false;
	}

	@Override
	public boolean isSignificant() {
		return true;
	}

	@Override
	public boolean undo() {
		if (!super.undo()) {
			return false;
		} else {
			switch (this.mode) {
			case 0:
				// Mode 0 selects firstShape together with its previous link when one exists, using
				// MODE_ELEVEN.
				ShapeObject next = firstShape.getPrevLink();
				ShapeObject[] s;
				if (next != null) {
					s = new ShapeObject[] { firstShape, next };
				} else {
					s = new ShapeObject[] { firstShape };
				}
				SelectionEvent event = SelectionEvent.createFlaggedIndex(
						editor2.getView(), s, true, SelectionEvent.MODE_ELEVEN);
				event.setExtraObjects(s);
				editor2.fireStateChangeEvent(event);
				break;
			case 1:
				// Mode 1 returns false when pairNodes gives null, after the child undos have
				// already run. The first shape of the result is not refreshed, every later one is,
				// and an empty result fires no event.
				s = NodeChain.pairNodes(firstShape, startElement);
				if (s == null) {
					return false;
				}
				if (s.length > 0) {
					if (s.length > 1) {
						for (int index0 = 1; index0 < s.length; index0++) {
							s[index0]
									.refreshView(editor2);
						}
					}
					event = SelectionEvent.createFlaggedIndex(editor2
							.getView(), s, true, SelectionEvent.MODE_TEN);
					event.setExtraObjects(s);
					editor2.fireStateChangeEvent(event);
				}
				break;
			case 2:
				relinkRows();
			}
			return true;
		}
	}

	/**
	 * Rebuilds each chain in rowsBefore by linking every shape to the next and setting that next
	 * shape's parent back; for a chain [A, B, C], A links to B and B to C, with A as B's parent
	 * and B as C's parent.
	 */
	private void relinkRows() {
		if (rowsBefore != null) {
			int length0 = rowsBefore.length;
			for (int k = 0; k < length0; k++) {
				int length1 = rowsBefore[k].length;
				for (int m = 0; m < length1 - 1; m++) {
					rowsBefore[k][m].linkShape(rowsBefore[k][m + 1]);
					rowsBefore[k][(m + 1)]
							.setParentShape(rowsBefore[k][m]);
				}
				// When a chain's flag is set, the old element shape gets its original compose
				// element back, and the new element receives the stored attrs id and other
				// attributes before becoming the chain head's element.
				if (attrsFlags[k]) {
					if (oldElements[k] != null) {
						// The shape is removed from its editor view's selection before its element
						// changes and added back afterwards.
						ShapeTextObject content = (ShapeTextObject) oldElements[k]
								.getContent();
						content.getEditorView().getUI()
								.getSelection().removeShape(oldElements[k]);
						content.setComposeElement(
								originalElements[k], false);
						content.getEditorView().getUI()
								.getSelection().addShape(oldElements[k]);
					}
					newElements[k].setAttrsID(getAttrsIndex(k), null);
					newElements[k].setOtherAttr(getOtherAttr(k));
					((ShapeTextObject) rowsBefore[k][0].getContent())
							.setComposeElement(newElements[k], false);
					// mergedRows and each of its entries may be null; elementsGrid[k][n] must
					// exist wherever mergedRows[k][n] does.
					if ((mergedRows != null) && (mergedRows[k] != null)) {
						int length2 = mergedRows[k].length;
						for (int n = 0; n < length2; n++) {
							if (mergedRows[k][n] != null) {
								((ShapeTextObject) mergedRows[k][n]
										.getContent()).setComposeElement(
										elementsGrid[k][n], false);
							}
						}
					}
				}
				// rowsAfter must be set whenever rowsBefore is, since its length is read here;
				// only a one-shape after-chain is refreshed.
				if (rowsAfter[k].length == 1) {
					rowsAfter[k][0]
							.refreshView(editor2);
				}
			}
			SelectionEvent event = SelectionEvent.createFlaggedIndex(editor2
					.getView(), selection, true, SelectionEvent.MODE_TEN);
			event.setExtraObjects(selection);
			editor2.fireStateChangeEvent(event);
		}
	}

	@Override
	public boolean redo() {
		if (!super.redo()) {
			return false;
		} else {
			switch (this.mode) {
			case 0:
				ShapeObject[] s = NodeChain.pairNodes(firstShape, startElement);
				if (s == null) {
					return false;
				}
				if (s.length > 0) {
					int length = s.length;
					if (length > 1) {
						for (int index0 = 1; index0 < length; index0++) {
							s[index0]
									.refreshView(editor2);
						}
					}
					SelectionEvent event = SelectionEvent.createFlaggedIndex(
							editor2.getView(), s, true,
							SelectionEvent.MODE_TEN);
					event.setExtraObjects(s);
					editor2.fireStateChangeEvent(event);
				}
				break;
			case 1:
				ShapeObject next = firstShape.getPrevLink();
				if (next != null) {
					s = new ShapeObject[] { firstShape, next };
				} else {
					s = new ShapeObject[] { firstShape };
				}
				SelectionEvent event = SelectionEvent.createFlaggedIndex(
						editor2.getView(), s, true,
						SelectionEvent.MODE_ELEVEN);
				event.setExtraObjects(s);
				editor2.fireStateChangeEvent(event);
				break;
			case 2:
				relinkColumns();
			}
			return true;
		}
	}

	/**
	 * Runs only when rowsBefore is set, then walks rowsAfter, so both must be present for mode 2.
	 */
	private void relinkColumns() {
		if (rowsBefore != null) {
			int length0 = rowsAfter.length;
			for (int k = 0; k < length0; k++) {
				int length1 = rowsAfter[k].length;
				for (int m = 0; m < length1 - 1; m++) {
					rowsAfter[k][m].linkShape(rowsAfter[k][(m + 1)]);
					rowsAfter[k][(m + 1)]
							.setParentShape(rowsAfter[k][m]);
				}
				// After linking, the head is detached from any parent and the tail from any ref,
				// which cuts the chain off from shapes outside it; an empty chain skips this.
				if (length1 > 0) {
					ShapeObject parent = rowsAfter[k][0].getParentShape();
					if (parent != null) {
						rowsAfter[k][0].setParentShape(null);
						parent.linkShape(null);
					}
					ShapeObject ref = rowsAfter[k][(length1 - 1)]
							.getRefObject();
					if (ref != null) {
						rowsAfter[k][(length1 - 1)].linkShape(null);
						ref.setParentShape(null);
					}
				}
				// The after-chain head takes newElements[k] with the same selection remove and
				// re-add, and the before-chain head's element and state are cleared to null.
				if (attrsFlags[k]) {
					if (rowsAfter[k].length > 0) {
						ShapeTextObject content = (ShapeTextObject) rowsAfter[k][0]
								.getContent();
						content.getEditorView().getUI()
								.getSelection()
								.removeShape(rowsAfter[k][0]);
						content.setComposeElement(newElements[k],
								false);
						content.getEditorView().getUI()
								.getSelection()
								.addShape(rowsAfter[k][0]);
					}
					((ShapeTextObject) rowsBefore[k][0].getContent())
							.setElementAndState(null, null);
				}
			}
			// Redo announces the selection with MODE_TWO, while undo uses MODE_TEN.
			SelectionEvent event = SelectionEvent.createFlaggedIndex(editor2
					.getView(), selection, true, SelectionEvent.MODE_TWO);
			event.setExtraObjects(selection);
			editor2.fireStateChangeEvent(event);
		}
	}

	/**
	 * The index must lie within the array given to setAttrsIds; relinkRows reads it for each
	 * flagged chain.
	 */
	public int getAttrsIndex(int index) {
		return this.attrsIds[index];
	}

	/**
	 * Writes into the array from setSelection, which must be called first.
	 */
	public void setElementAt(ShapeObject object, int index) {
		this.selection[index] = object;
	}

	public void setAttrsIds(int[] ids) {
		this.attrsIds = ids;
	}

	public void setSelection(ShapeObject[] selection) {
		this.selection = selection;
	}

	/**
	 * Needs setRows to be called first; the row replaces one whole chain.
	 */
	public void setRowAt(ShapeObject[] row, int index) {
		this.rowsBefore[index] = row;
	}

	public void setOriginalElements(ComposeElement[] origin) {
		this.originalElements = origin;
	}

	/**
	 * Needs setOtherElements to be called first.
	 */
	public void setElementsAt(ComposeElement[] elements, int index) {
		this.elementsGrid[index] = elements;
	}

	public void setAttrsFlags(boolean[] flags) {
		this.attrsFlags = flags;
	}

	public void setRows(ShapeObject[][] rows) {
		this.rowsBefore = rows;
	}

	public void setOtherElements(ComposeElement[][] others) {
		this.elementsGrid = others;
	}

	public void setOtherAttrs(short[][] others) {
		this.otherAttrs = others;
	}

	public void setOldElements(ShapeObject[] olds) {
		this.oldElements = olds;
	}

	/**
	 * Needs setColumns to be called first.
	 */
	public void setColumnAt(ShapeObject[] columns, int index) {
		this.rowsAfter[index] = columns;
	}

	public void setNewElements(ComposeElement[] newElements2) {
		this.newElements = newElements2;
	}

	public void setMergedRows(ShapeObject[][] merged) {
		this.mergedRows = merged;
	}

	/**
	 * Returns the stored array itself, which relinkRows passes to setOtherAttr.
	 */
	public short[] getOtherAttr(int index) {
		return this.otherAttrs[index];
	}

	public void setColumns(ShapeObject[][] columns) {
		this.rowsAfter = columns;
	}
}
