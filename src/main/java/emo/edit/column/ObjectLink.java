/*
 * Base for target links. It stores a sheet ID, column, link type, project name and an index into
 * the binder-name table kept by LinkResolver. Source details are resolved lazily through that
 * resolver. getSourceBinderName maps the index to a name, and getSheetID and getProjectName use
 * that name to find the source binder and ask its resolver. Values fetched this way are cached in
 * fields, so a failed lookup returns the last known value.
 */
package emo.edit.column;

import emo.sheet.AuxSheet;
import emo.sheet.SheetContext;

public abstract class ObjectLink extends LinkBase implements SettableLink {
	private int sheetID;
	private short attr;
	private int sourceIndex;
	private int col;
	private int linkType;
	private String projectName;
	private transient String binderName;
	protected transient String sourceBinderName;

	public ObjectLink() {
		// -1 means the source lives in this link's own binder.
		this.sourceIndex = -1;
	}

	public String getBinderName() {
		if (this.getBinder() != null) {
			this.binderName = this.getBinder().getDisplayName();
		}

		return this.binderName;
	}

	public void setSourceIndex(int sourceIndex) {
		this.sourceIndex = sourceIndex;
	}

	public void attachBinder(SheetContext m_binder) {
		this.binder = m_binder;
		if (m_binder != null) {
			this.binderName = m_binder.getDisplayName();
		}

	}

	public void setProjectName(String ProjectName) {
		this.projectName = ProjectName;
	}

	public void setAttr(short attr) {
		this.attr = attr;
	}

	public void adjustAfterOpen(AuxSheet m_sheet, int start, int end) {
		super.adjustAfterOpen(m_sheet, start, end);
		// Type-6 links keep the binder they were built with. Other links take the binder of the
		// sheet they are opened in, unless that binder's display name is empty.
		if (m_sheet != null && m_sheet.getParent() != null && this.getLinkType() != 6) {
			String newName = m_sheet.getParent().getDisplayName();
			if (!newName.equals("")) {
				this.binderName = newName;
				this.attachBinder(m_sheet.getParent());
			}
		}

	}

	public void setCol(int col) {
		this.col = col;
	}

	public void setLinkType(int linkType) {
		this.linkType = linkType;
	}

	public void setSheetID(int id) {
		this.sheetID = id;
	}

	public CellAddress2 getCellAddr() {
		// Target addresses use row 79 and the column number set on open or at registration.
		return new CellAddress2(this.getBinderName(), this.getSheetID(), 79, this.getColNumber());
	}

	public int getCol() {
		return this.col;
	}

	public int getLinkType() {
		return this.linkType;
	}

	public String getProjectName() {
		SheetContext binder = LinkUtils.findBinder(this.getSourceBinderName(), false);
		if (binder != null) {
			RegistrableLink register = binder.getDocumentSettings().findSource(this, false);
			if (register != null) {
				String proName = register.getProjectName();
				// A single-space project name, which SourceObjectLink returns, leaves the cached
				// name unchanged.
				if (!" ".equals(proName)) {
					this.projectName = proName;
				}
			}
		}

		return this.projectName;
	}

	public int getSheetID() {
		// A sheet ID of 0 is treated as unset. The ID then comes from the address that the source
		// binder's resolver holds for this link, or is -1 if none is found.
		if (this.sheetID != 0) {
			return this.sheetID;
		} else {
			int id = -1;
			SheetContext binder = LinkUtils.findBinder(this.getSourceBinderName(), false);
			if (binder != null) {
				CellAddress2 addr = binder.getDocumentSettings().getAddrOf(this);
				if (addr != null) {
					id = addr.getSheetID();
				}
			}

			return id;
		}
	}

	public String getSourceBinderName() {
		// For example, source index 2 reads column 2 of row 1 in this binder's name table. If that
		// cell holds no string, the previously cached name is returned.
		if (this.sourceIndex == -1) {
			this.sourceBinderName = this.getBinderName();
		} else {
			SheetContext binder = LinkUtils.findBinder(this.getBinderName(), false);
			if (binder != null) {
				LinkResolver settings = binder.getDocumentSettings();
				String sourceName = settings.getNameAt(this.sourceIndex);
				if (sourceName != null) {
					this.sourceBinderName = sourceName;
				}
			}
		}

		return this.sourceBinderName;
	}
}
