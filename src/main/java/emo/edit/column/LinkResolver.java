/*
 * Keeps a per-binder registry of link sources and targets in the cells of one sheet. registerLink
 * stores a target's address in a row chosen for its source, adds the source's address to that row
 * when it is missing, and gathers each cell write into a CompoundEdit. registerName keeps a table
 * of other binder names with reference counts, and a target stores the column index it gets as its
 * source index. getNameAt maps that index back to a name, and findSource and getAddrOf read stored
 * addresses back to reach the live link objects.
 */
package emo.edit.column;

import emo.sheet.AuxSheet;
import emo.sheet.CellOps;
import emo.sheet.DocumentManager;
import emo.sheet.SheetContext;
import emo.sheet.undo.CompoundEdit;
import emo.sheet.undo.UndoableEdit;

public class LinkResolver {

	private AuxSheet sheet;
	private String sheetName;

	public LinkResolver(AuxSheet sheet) {
		this.sheet = sheet;
		// Name of the binder that owns this sheet. Names equal to it are never entered in the name
		// table, and they mark a link as local.
		this.sheetName = sheet.getParent().getDisplayName();
	}

	private int findSourceIndex(CompoundEdit edit, SettableLink link) {
		int index = -1;
		// The entry goes into the target binder's own name table under this resolver's binder
		// name. This is because ObjectLink.getSourceBinderName reads the name back from its own
		// binder's table. The result is -1 when that binder is not found.
		SheetContext binder = DocumentManager.findBinderByName(link.getBinderName());
		if (binder != null) {
			index = binder.getDocumentSettings().registerName(edit, this.sheetName);
		}

		return index;
	}

	private CellAddress2 getAddrAt(int row, int col) {
		Object o = this.sheet.getDoorsUnit(row, col);
		return o instanceof CellAddress2 ? (CellAddress2)o : null;
	}

	private LinkCell resolveCell(CellAddress2 addr, boolean isLinkBinder) {
		if (addr != null) {
			String binderName = addr.getBinderName();
			SheetContext binder;
			if (isLinkBinder) {
				// The two lookups differ only in that findBinder returns null at once for a null,
				// empty or single-space name.
				binder = LinkUtils.findBinder(binderName, false);
			} else {
				binder = DocumentManager.findBinderByName(binderName);
			}

			if (binder != null) {
				AuxSheet m_sheet = binder.getSheetAt(addr.getSheetID());
				if (m_sheet != null) {
					Object cellObject = m_sheet.getCellObject(addr.getRow(), addr.getCol());
					if (cellObject instanceof LinkCell) {
						return (LinkCell)cellObject;
					}
				}
			}
		}

		return null;
	}

	// Row 1 holds the registered binder names, row 2 their reference counts.
	public int registerName(CompoundEdit edit, String name) {
		int index = -1;
		// A name equal to the owning binder is never stored, and the -1 result tells the caller
		// the link is local.
		if (this.sheetName.equals(name)) {
			return index;
		} else {
			int colNum = this.sheet.getColumnCount(1);
			int emptyCol = -1;

			// The loop also tries the column one past the current count. It remembers the first
			// empty column while it searches for a matching name.
			for(int i = 0; i < colNum + 1; ++i) {
				Object nameO = this.sheet.getDoorsUnit(1, i);
				if (nameO == null) {
					if (emptyCol == -1) {
						emptyCol = i;
					}
				} else if (nameO instanceof String && ((String)nameO).equals(name)) {
					index = i;
					Object num = this.sheet.getDoorsUnit(2, i);
					// Only an Integer count is incremented. The edit records the old and new
					// counts so undo can restore them.
					if (num instanceof Integer) {
						this.sheet.setDoorsUnit(2, i, (Integer)num + 1);
						if (edit != null) {
							edit.addEdit(new LinkEdit(this.sheet, true, 2, i, num, (Integer)num + 1));
						}
					}

					return index;
				}
			}

			// No match was found, so the name goes into the first empty column. For example, with
			// names in columns 0 and 2 and column 1 empty, the new name goes to column 1 with
			// count 1.
			this.sheet.setDoorsUnit(1, emptyCol, name);
			this.sheet.setDoorsUnit(2, emptyCol, 1);
			if (edit != null) {
				edit.addEdit(new LinkEdit(this.sheet, true, 1, emptyCol, (Object)null, name));
				edit.addEdit(new LinkEdit(this.sheet, true, 2, emptyCol, (Object)null, 1));
			}

			index = emptyCol;
			return index;
		}
	}

	public UndoableEdit registerLink(RegistrableLink source, SettableLink target) {
		CompoundEdit edit = null;
		if (source != null && target != null) {
			// A source that already has a row reuses it, and the target takes the next column,
			// which is that row's column count. A new source gets the sheet's row count, raised to
			// at least 129, and the target gets column 2. For example, a row count of 40 gives row
			// 129, and 200 gives 200.
			int col = 2;
			int row;
			if (source.getRow() != 0) {
				row = source.getRow();
				col = this.sheet.getColumnCount(row);
			} else {
				row = this.sheet.getRowCount();
				if (row < 129) {
					row = 129;
				}
			}

			source.setRow(row);
			target.setRow(row);
			target.setCol(col);
			target.setAttr((short)CellOps.getGroupIndex(source.getSheetID()));
			edit = new CompoundEdit();
			// A target in this same binder gets source index -1, which
			// ObjectLink.getSourceBinderName reads as "use my own binder name".
			if (this.sheetName.equals(target.getBinderName())) {
				target.setSourceIndex(-1);
			} else {
				target.setSourceIndex(this.findSourceIndex(edit, target));
			}

			if (this.sheet.getParent() != null) {
				this.sheet.getParent().save();
			}

			this.sheet.setDoorsUnit(row, col, target.getCellAddr());
			// The value is read back after the write, so the edit records what the sheet actually
			// holds.
			edit.addEdit(new LinkEdit(this.sheet, true, row, col, (Object)null, this.sheet.getDoorsUnit(row, col)));
			if (LinkUtils.isLinkable(target)) {
				LinkUtils.setUpdating(true);
			}

			CellAddress2 sourceAddr = this.getAddrAt(source.getRow(), source.getCol());
			// The source registers itself and records its address only when its column in this row
			// is still empty. Several targets that share one source therefore leave a single
			// source entry.
			if (sourceAddr == null) {
				source.registSource();
				this.sheet.setDoorsUnit(row, source.getCol(), source.getCellAddr());
			}

			target.setProjectName(source.getProjectName());
			edit.end();
		}

		return edit;
	}

	public RegistrableLink findSource(SettableLink link, boolean isLinkBook) {
		if (link == null) {
			return null;
		} else {
			// Sources are looked for in column 1 of the link's row, which matches
			// SourceLinkBase.getCol.
			CellAddress2 addr = this.getAddrAt(link.getRow(), 1);
			LinkCell src = this.resolveCell(addr, isLinkBook);
			return src instanceof RegistrableLink ? (RegistrableLink)src : null;
		}
	}

	public CellAddress2 getAddrOf(LinkCell link) {
		return link != null ? this.getAddrAt(link.getRow(), link.getCol()) : null;
	}

	public String getNameAt(int index) {
		Object nameObj = this.sheet.getDoorsUnit(1, index);
		return nameObj instanceof String ? (String)nameObj : null;
	}
}
