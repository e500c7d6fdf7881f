/*
 * Target link that tracks a list of cell indexes, each the kind of a shape on the linked sheet.
 * When run, it selects or hands over the shape at the current list position. The list is
 * transient: adjustBeforeSave copies it into savedIndexes, and adjustAfterOpen rebuilds it, so
 * both must run around a save and reload. addIndexEdit appends a new index and returns a LinkEdit
 * with the old and new lists. clone returns this same object.
 */
package emo.edit.column;

import emo.hit.editor.ObjectEditor;
import emo.draw.shape.ShapeObject;
import emo.sheet.AuxSheet;
import emo.sheet.CellOps;
import emo.sheet.DocumentManager;
import emo.sheet.SheetContext;
import emo.sheet.undo.UndoableEdit;

import java.util.Vector;

public class SelectionLink extends ObjectLink implements Runnable {

	/**
	 * Non-transient copy of indexList. Only adjustBeforeSave writes it and only adjustAfterOpen
	 * reads it.
	 */
	private int[] savedIndexes;
	/**
	 * Read by run as the position in indexList of the shape to act on. It defaults to 0.
	 */
	private transient int listPos;
	private transient Vector<Integer> indexList;
	private transient int cellIndex;

	public SelectionLink() {
	}

	public SelectionLink(AuxSheet sheet, int cellIndex, int linkType) {
		this.cellIndex = cellIndex;
		this.setLinkType(linkType);
		this.setSheetID(sheet.getMainSheet().getID());
		this.attachBinder(sheet.getParent());
		// A type-6 link names its own binder as project and records its cell index at once. No
		// undo edit is kept because no sheet is passed.
		if (linkType == 6) {
			this.setProjectName(sheet.getParent().getDisplayName());
			this.addCurrentIndex();
		}

	}

	private void handleSourceChange(RegistrableLink registrableLink) {

	}

	protected UndoableEdit addIndexEdit(AuxSheet m_sheet, int cellIndex) {
		UndoableEdit edit = null;
		// The shared updating flag is set even when the index is already present and nothing
		// changes.
		LinkUtils.setUpdating(true);
		this.cellIndex = cellIndex;
		Vector oldIndex;
		int i;
		// For the first index, the list is created, and the edit's second vector holds the new
		// one-item list while the first is null.
		if (this.indexList == null) {
			this.indexList = new Vector(1);
			this.indexList.add(cellIndex);
			oldIndex = new Vector(this.indexList.size());

			for(i = 0; i < this.indexList.size(); ++i) {
				oldIndex.add(this.indexList.get(i));
			}

			edit = m_sheet == null ? null : new LinkEdit(m_sheet, this, (Vector)null, oldIndex);
		} else if (!this.indexList.contains(cellIndex)) {
			oldIndex = new Vector(this.indexList.size());

			for(i = 0; i < this.indexList.size(); ++i) {
				oldIndex.add((Integer)this.indexList.get(i));
			}

			this.indexList.add(cellIndex);
			Vector newIndex = new Vector(this.indexList.size());

			for(int j = 0; j < this.indexList.size(); ++j) {
				newIndex.add((Integer)this.indexList.get(j));
			}

			if (m_sheet != null) {
				edit = new LinkEdit(m_sheet, this, oldIndex, newIndex);
			}
		}

		return (UndoableEdit)edit;
	}

	public void adjustAfterOpen(AuxSheet m_sheet, int start, int end) {
		super.adjustAfterOpen(m_sheet, start, end);
		// A null or empty saved array leaves indexList as it was.
		if (this.savedIndexes != null && this.savedIndexes.length > 0) {
			this.indexList = new Vector();

			for(int i = 0; i < this.savedIndexes.length; ++i) {
				this.indexList.add(this.savedIndexes[i]);
			}
		}

	}

	public void adjustBeforeSave(AuxSheet m_sheet, int start, int end) {
		super.adjustBeforeSave(m_sheet, start, end);
		if (this.indexList != null) {
			int len = this.indexList.size();
			if (len > 0) {
				this.savedIndexes = new int[len];

				for(int i = 0; i < len; ++i) {
					this.savedIndexes[i] = (Integer)this.indexList.get(i);
				}
			}
		}

	}

	public void addCurrentIndex() {
		this.addIndexEdit((AuxSheet)null, this.cellIndex);
	}

	public int getCellIndex() {
		return this.cellIndex;
	}

	public Object clone() {
		return this;
	}

	public int getDoorsObjectType() {
		return 2097152;
	}

	public void linkOperate(int type, Object ... objectArgs) {
		switch(type) {
			case 4:
				this.handleSourceChange((RegistrableLink)objectArgs[0]);
			default:
		}
	}

	public void run() {
		// With no indexes, the link's cell object at row 79 of its sheet is removed.
		if (this.indexList == null) {
			SheetContext binder = DocumentManager.findBinderByName(this.getBinderName());
			if (binder != null) {
				AuxSheet m_sheet = binder.findSheet(this.getSheetID());
				if (m_sheet != null) {
					m_sheet.modifyCellObject(79, this.getColNumber(), (Object)null);
				}
			}
		} else {
			Operable handler;
			// For a link in row 0, handler 2 may handle the cell first with operation 0, and a
			// true result ends the run.
			if (this.getRow() == 0) {
				SheetContext binder = DocumentManager.findBinderByName(this.getBinderName());
				if (binder != null) {
					AuxSheet m_sheet = binder.findSheet(this.getSheetID());
					if (m_sheet != null) {
						handler = LinkUtils.getHandler(2);
						if (handler != null && (Boolean)handler.invoke(0, m_sheet, this.getCellIndex())) {
							return;
						}
					}
				}
			}

			// The shape is looked up by the kind stored at listPos.
			ShapeObject shape = LinkUtils.findShape(this.getBinderName(), this.getSheetID(), this.indexList.get(this.listPos));
			if (shape != null) {
				// On sheets in group 2, the shape is passed to handler 2 with operation 1.
				// Otherwise it is selected in the page editor found for this binder and sheet, if
				// that editor has a view.
				if (CellOps.getGroupIndex(this.getSheetID()) == 2) {
					handler = LinkUtils.getHandler(2);
					if (handler != null) {
						handler.invoke(1, shape);
					}
				} else {
					ObjectEditor dhes = LinkUtils.findPage(this.getBinderName(), this.getSheetID());
					if (dhes != null && dhes.getView() != null && this.indexList != null) {
						dhes.select(shape, true, false, true);
					}
				}
			}
		}

	}

	public UndoableEdit sourceDelete() {
		return null;
	}
}
