package emo.pg.data;

import emo.sheet.AuxSheet;
import emo.sheet.undo.BaseEdit;
import emo.sheet.undo.CompoundEdit;

/**
 * The custom slide shows of a presentation: the IndexList cell objects of row 81 of its sheet,
 * where the readers store them in show order.
 */
public class IndexListStore {

	/** Sheet row holding the custom shows. */
	public static final int ROW = 81;

	private final AuxSheet sheet;

	public IndexListStore(AuxSheet sheet) {
		this.sheet = sheet;
	}

	public int getCount() {
		return sheet.getColumnCount(ROW);
	}

	/** The show at index, or null when that slot holds none. */
	public IndexList getList(int index) {
		Object obj = sheet.getCellObject(ROW, index);
		return obj instanceof IndexList ? (IndexList) obj : null;
	}

	public IndexList[] getLists() {
		int count = getCount();
		IndexList[] lists = new IndexList[count];
		for (int i = 0; i < count; i++) {
			lists[i] = getList(i);
		}
		return lists;
	}

	/** The custom show of that name (a hyperlink to a named show), null when none has it. */
	public IndexList find(String name) {
		if (name == null) {
			return null;
		}
		for (int i = 0, count = getCount(); i < count; i++) {
			IndexList list = getList(i);
			if (list != null && name.equals(list.getName())) {
				return list;
			}
		}
		return null;
	}

	/**
	 * Removes a deleted slide's id from every show; undo puts the shows' previous ids back.
	 */
	public CompoundEdit removeIndexFromLists(int slideId) {
		CompoundEdit edit = new CompoundEdit();
		for (int i = 0, n = getCount(); i < n; i++) {
			IndexList list = getList(i);
			if (list != null && list.contains(slideId)) {
				int[] before = list.getSlideIds();
				list.removeValue(slideId);
				edit.addEdit(new ListEdit(list, before, list.getSlideIds()));
			}
		}
		edit.end();
		return edit;
	}

	/** Restores or reapplies one show's slide ids. */
	private static final class ListEdit extends BaseEdit {
		private final IndexList list;
		private final int[] before;
		private final int[] after;

		ListEdit(IndexList list, int[] before, int[] after) {
			this.list = list;
			this.before = before;
			this.after = after;
		}

		@Override
		public boolean undo() {
			if (!super.undo()) {
				return false;
			}
			list.setSlideIds(before);
			return true;
		}

		@Override
		public boolean redo() {
			if (!super.redo()) {
				return false;
			}
			list.setSlideIds(after);
			return true;
		}
	}
}
