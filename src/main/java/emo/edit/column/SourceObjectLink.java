/*
 * Source link for a shape identified by its kind on a sheet. registSource places the link in row
 * 80 of its sheet and keeps the slot it received as its column number. getSource returns the
 * linked shape, or for link type 11 asks handler 2 first. equals and intersect compare binder
 * name, sheet ID and cell index against another source or against a SelectionLink target.
 */
package emo.edit.column;

import java.util.Objects;

import emo.sheet.AuxSheet;
import emo.sheet.SheetContext;
import emo.sheet.undo.UndoableEdit;

public class SourceObjectLink extends SourceLinkBase {
	private int cellIndex;

	public SourceObjectLink() {
	}

	public SourceObjectLink(AuxSheet m_sheet, int cellIndex, int linkType) {
		this.cellIndex = cellIndex;
		// The binder is the sheet's parent, and the sheet ID comes from the sheet's main sheet.
		this.setBinder(m_sheet.getParent());
		this.setSheetID(m_sheet.getMainSheet().getID());
		this.setLinkType(linkType);
	}

	public int getCellIndex() {
		return this.cellIndex;
	}

	public boolean equals(RegistrableLink register) {
		if (!(register instanceof SourceObjectLink)) {
			return false;
		} else {
			// Two null binder names still match, because Objects.equals treats them as equal.
			return !Objects.equals(this.getSourceBinderName(), register.getSourceBinderName())
					? false
					: this.getSheetID() == register.getSheetID() && this.cellIndex == ((SourceObjectLink) register).getCellIndex();
		}
	}

	public int getDoorsObjectType() {
		return 2162688;
	}

	public String getProjectName() {
		// A single space, which ObjectLink.getProjectName treats as "no project name".
		return " ";
	}

	public Object getSource() {
		// Type-11 links ask handler 2 with operation 7, and when the handler exists its result is
		// returned even if it is null. Only when the binder, sheet or handler is missing is the
		// shape searched for by kind instead.
		if (this.getLinkType() == 11) {
			SheetContext binder = LinkUtils.findBinder(this.getSourceBinderName(), false);
			if (binder != null) {
				AuxSheet m_sheet = binder.findSheet(this.getSheetID());
				if (m_sheet != null) {
					m_sheet.getParent().getParentContext();
					Operable handler = LinkUtils.getHandler(2);
					if (handler != null) {
						return handler.invoke(7, m_sheet, this.getCellIndex());
					}
				}
			}
		}

		return LinkUtils.findShape(this.getSourceBinderName(), this.getSheetID(), this.cellIndex);
	}

	public void goTo() {
	}

	public boolean intersect(SettableLink link) {
		// A match needs type 11 on this link, plus equal binder name, sheet ID and cell index.
		return !(link instanceof SelectionLink) ? false : Objects.equals(this.getSourceBinderName(), link.getBinderName()) && this.getSheetID() == link.getSheetID() && this.getLinkType() == 11 && this.getCellIndex() == ((SelectionLink)link).getCellIndex();
	}

	public UndoableEdit registSource() {
		SheetContext binder = LinkUtils.findBinder(this.getSourceBinderName(), false);
		if (binder != null) {
			AuxSheet m_sheet = binder.getSheetAt(this.getSheetID());
			if (m_sheet != null) {
				int pos = m_sheet.setCellObject(80, this);
				// setCellObject returns the slot used in row 80. Storing it as the column number
				// makes getCellAddr point at that slot.
				this.setColNumber(pos);
				return new LinkEdit(m_sheet, false, 80, pos, (Object)null, this);
			}
		}

		return null;
	}

	public UndoableEdit sourceDelete() {
		return null;
	}
}
