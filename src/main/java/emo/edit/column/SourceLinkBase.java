/*
 * Base for source links. getCol reports column 1, and the address they build uses row 80 and their
 * column number. The sheet ID, binder name and link type are transient. getSheetID refreshes the
 * ID from the address held by the source binder's resolver, and getSourceBinderName refreshes the
 * name from the attached binder, so each keeps its last good value when a lookup fails.
 */
package emo.edit.column;

import emo.sheet.AuxSheet;
import emo.sheet.DocumentManager;
import emo.sheet.SheetContext;
import emo.sheet.undo.UndoableEdit;

public abstract class SourceLinkBase extends LinkBase implements RegistrableLink {
	private transient String sourceBinderName;
	private transient int sheetID;
	private transient int linkType;

	public SourceLinkBase() {
	}

	public void adjustAfterOpen(AuxSheet m_sheet, int start, int end) {
		super.adjustAfterOpen(m_sheet, start, end);
		if (m_sheet != null && m_sheet.getParent() != null) {
			String newName = m_sheet.getParent().getDisplayName();
			// An empty display name keeps the earlier binder and name.
			if (!newName.equals("")) {
				this.sourceBinderName = newName;
				this.setBinder(m_sheet.getParent());
			}
		}

	}

	/**
	 * This takes a RegistrableLink, not Object, so it overloads rather than overrides
	 * Object.equals.
	 */
	public abstract boolean equals(RegistrableLink other);

	public CellAddress2 getCellAddr() {
		return new CellAddress2(this.getSourceBinderName(), this.getSheetID(), 80, this.getColNumber());
	}

	public int getCol() {
		return 1;
	}

	public int getLinkType() {
		return this.linkType;
	}

	public abstract String getProjectName();

	public int getSheetID() {
		SheetContext binder = DocumentManager.findBinderByName(this.getSourceBinderName());
		if (binder != null) {
			CellAddress2 addr = binder.getDocumentSettings().getAddrOf(this);
			// An address whose sheet ID is -1, the CellAddress2 default, does not overwrite the
			// cached ID.
			if (addr != null && addr.getSheetID() != -1) {
				this.sheetID = addr.getSheetID();
			}
		}

		return this.sheetID;
	}

	public abstract Object getSource();

	public String getSourceBinderName() {
		if (this.getBinder() != null) {
			this.sourceBinderName = this.getBinder().getDisplayName();
		}

		return this.sourceBinderName;
	}

	public abstract void goTo();

	protected void goToApp() {
	}

	public abstract boolean intersect(SettableLink link);

	public abstract UndoableEdit registSource();

	public void setBinder(SheetContext binder) {
		this.binder = binder;
		if (binder != null) {
			this.sourceBinderName = binder.getDisplayName();
		}

	}

	public void setLinkType(int linkType) {
		this.linkType = linkType;
	}

	public void setSheetID(int id) {
		this.sheetID = id;
	}
}
