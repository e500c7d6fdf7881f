/*
 * Reacts to edits reported through DocTracker, choosing its work from an integer mode. Text
 * inserts, pastes and most attribute and style changes first call saveState, which in modes 2 and
 * 3 hands the offset to a SlideLayoutUtils routine. In mode 1, inserts, breaks, pastes and
 * removals go through toggleEditFlag, which records a TextInputEdit and flips the current page's
 * locked flag. Leaf and paragraph attribute changes inside a master section are filtered, then
 * merged into the SlideStyleCache row of each touched paragraph's based style, with a
 * StyleRestoreEdit per row when undo is on.
 */
package emo.pg.layout;

import emo.clipboard.ClipItem;
import emo.pg.data.PresentationModel;
import emo.pg.layout2.SlideLayout;
import emo.pg.undo.StyleRestoreEdit;
import emo.pg.undo.TextInputEdit;
import emo.sheet.CellOps;
import emo.text.font.TextFontCache;
import emo.text.style2.DocElement;
import emo.text.style2.DocTracker;
import emo.text.style2.DocumentModel;
import emo.text.style2.TextAttributes;
import emo.wp.model.AttrStyleManager;

/**
 * The AttributeTracker follows text input and attribute changes in slide text
 * and carries attribute changes in master sections over to the style area.<br>
 */
public final class AttributeTracker implements DocTracker {

	/** the document */
	private DocumentModel model;
	
	/**
	 * Chooses the reactions: 1 enables the toggleEditFlag calls, 2 and 3 pick the saveState
	 * routine, and any other value disables both.
	 */
	private int mode;
	
	/**
	 * Only written by setInterrupted and returned by isInterrupted; nothing else in this class
	 * reads it.
	 */
	private boolean interrupted;

	/**
	 * Creates a tracker for the given document.
	 * 
	 * @param model
	 *            the document
	 * @param mode
	 *            the kind of text tracked
	 */
	public AttributeTracker(DocumentModel model, int mode) {
		this.model = model;
		this.mode = mode;
	}

	/**
	 * Does nothing unless the section at offset carries master attributes. The incoming attributes
	 * are read as key triples and pruned before being merged into the style rows.
	 */
	private void applyAttributes(long offset, long length, TextAttributes a) {
		AttrStyleManager attrManager = model.getAttributeStyleManager();
		DocElement se = model.getSection(offset);
		if (attrManager.isMaster(se.getAttributes())) {
			short[] styles2 = a.getAttributes(model);
			if (styles2 != null && styles2.length >= 3) {
				// Walks the triples from the last one down, so removing the triple at i shifts
				// only entries that were already checked. Example: keys A, 110, B lose the middle
				// triple and leave 6 shorts.
				for (int i = styles2.length-3; i >= 0; i -= 3) {
					// attribute -307 present: leave the styles as they are
					if (styles2[i] == -307) {
						return;
					}
					if (styles2[i] == -276
							|| styles2[i] == 111
							|| styles2[i] == 110
							|| styles2[i] == -275
							|| styles2[i] == -274
							|| styles2[i] == -277
							|| styles2[i] == -9
							||styles2[i] == -313
							||styles2[i] == 152
							||styles2[i] == -6
							||styles2[i] == -282
							||styles2[i] == -487
							||styles2[i] == -488) {
						// A listed key in the only remaining triple aborts the whole change rather
						// than leaving an empty set to merge.
						if (styles2.length < 6) {
							return;
						}
						short[] attrs = new short[styles2.length-3];
						System.arraycopy(styles2, 0, attrs, 0, i);
						System.arraycopy(styles2, i+3, attrs, i, styles2.length-3-i);
						styles2 = attrs;
					}
				}
				PresentationModel pc = SlideLayoutUtils.getPresentationModel(model);
				SlideStyleCache helper = pc.getLayoutHelper();
				long end;
				// Each pass jumps to one past the current paragraph's end offset, so the loop
				// steps paragraph by paragraph through the range.
				for (long i = offset; i < offset+length; i = 1L + end) {
					DocElement pe = model.getParagraph(i);
					int styleIndex = attrManager.getBasedStyle(pe.getAttributes());
					end = pe.getEndOffset(model);
					// A row that reads back null is skipped, so it gets neither an undo record nor
					// a write.
					short[] styles = helper.readRowData(styleIndex);
					if (styles != null) {
						// The undo record holds the row as it was before merging; mergeAttributes
						// works on a copy, so this snapshot stays unchanged.
						if (model.getUndoFlag()) {
							model.fireUndoableEditUpdate(new StyleRestoreEdit(helper, styleIndex, styles));
						}
						helper.setSheetData(styleIndex, mergeAttributes(styles, styles2));
					}
				}
				// Runs once after all rows are written: cached font lists are cleared, then style
				// rows are refreshed from the based style taken for the paragraph at offset.
				TextFontCache.clearViewFontLists(model.getAttributeStyleManager());
				StyleRestoreEdit.refreshStyleRows(pc, attrManager.getBasedStyle(model.getParagraph(offset)));
			}
		}
	}

	/**
	 * Does nothing unless the model records undo. With before set, a position whose text length is
	 * 1 on a locked page unlocks it; otherwise, if the removal leaves at most 1, an unlocked page
	 * is locked. Example: textlen 5 and length 4 leave 1, so the page locks. The TextInputEdit is
	 * fired before the flag changes.
	 */
	private void toggleEditFlag(boolean before, long offset, long length) {
		if (!model.getUndoFlag()) {
			return;
		}
		PresentationModel document = SlideLayoutUtils.getPresentationModel(model);
		SlideLayout layout = document.getCurrentPage();
		long textlen = model.getLength(offset);
		if (before) {
			if (textlen == 1 && layout.isLocked()) {
				model.fireUndoableEditUpdate(new TextInputEdit(layout, true, offset));
				layout.setLocked(false);
			}
		} else {
			if (textlen-length <= 1 && !layout.isLocked()) {
				model.fireUndoableEditUpdate(new TextInputEdit(layout, false, offset+length));
				layout.setLocked(true);
			}
		}
	}
	
	/**
	 * Treats attrs0 as triples of a key and two value shorts in ascending key order, and keeps
	 * that order. A matching key is dropped when value is Integer.MIN_VALUE, otherwise its value
	 * is written into attrs0 itself; a missing key goes before the first larger key or at the end.
	 * Example: keys 5 and 9 with key 7 put the new triple at index 3, growing 6 shorts to 9.
	 */
	private short[] insertAttribute(short[] attrs0, int key, int value) {
		int i = 0;
		while (i < attrs0.length) {
			if (attrs0[i] == key) {
				if (value == Integer.MIN_VALUE) { // 移除特定的属性项
					short[] attrs = new short[attrs0.length-3];
					System.arraycopy(attrs0, 0, attrs, 0, i);
					System.arraycopy(attrs0, i+3, attrs, i, attrs0.length-3-i);
					attrs0 = attrs;
				} else { // 设值
					i++;
					CellOps.setIntEntry(attrs0, i, value);
				}
				return attrs0;
			} else if (attrs0[i] > key) {
				short[] attrs = new short[attrs0.length+3];
				System.arraycopy(attrs0, 0, attrs, 0, i);
				attrs[i] = (short) key;
				CellOps.setIntEntry(attrs, i+1, value);
				System.arraycopy(attrs0, i, attrs, i+3, attrs0.length-i);
				attrs0 = attrs;
				return attrs0;
			}
			i += 3;
		}
		short[] attrs = new short[attrs0.length+3];
		System.arraycopy(attrs0, 0, attrs, 0, attrs0.length);
		attrs[attrs0.length] = (short) key;
		CellOps.setIntEntry(attrs, attrs0.length+1, value);
		attrs0 = attrs;
		return attrs0;
	}
	
	/**
	 * Returns styles itself when styles2 holds no full triple; otherwise each incoming triple's
	 * two value shorts are packed into one int by CellOps.packCellRef and set on a copy, so
	 * in-place writes never touch styles.
	 */
	private short[] mergeAttributes(short[] styles, short[] styles2) {
		if (styles2 != null && styles2.length >= 3) {
			short[] merged = new short[styles.length];
			System.arraycopy(styles, 0, merged, 0, styles.length);
			for (int i = 0; i < styles2.length; i += 3) {
				int attr = CellOps.packCellRef(styles2[i+1], styles2[i+2]);
				merged = insertAttribute(merged, styles2[i], attr);
			}
			return merged;
		}
		return styles;
	}
	
	/**
	 * Mode 2 and mode 3 each call one SlideLayoutUtils routine at offset; every other mode does
	 * nothing here.
	 */
	public void saveState(long offset) {
		if (mode == 2) {
			SlideLayoutUtils.revealHiddenParagraph(model, offset);
		} else if (mode == 3) {
			SlideLayoutUtils.finishHiddenParagraph(model, offset);
		}
	}

	@Override
	public void copy(long[] mv, ClipItem pi) {
	}

	@Override
	public void insertBreak(long offset, TextAttributes attr, int dataLength,
			int direction) {
		if (mode == 1) {
			toggleEditFlag(true, offset, 0);
		}
	}

	@Override
	public void insertNote(long offset, TextAttributes attr, int dataLength,
			String uid, int direction) {
	}

	@Override
	public void insertShapeLeaf(long offset, TextAttributes attr) {
	}

	@Override
	public long insertString(long offset, String string, TextAttributes attr) {
		// saveState runs before the lock check, and the offset is returned unchanged.
		saveState(offset);
		if (mode == 1) {
			toggleEditFlag(true, offset, 0);
		}
		return offset;
	}

	@Override
	public void insertString(long offset, String string, TextAttributes a0,
			TextAttributes a1, int direction) {
		// Only a0 is used; a1 and direction are dropped.
		insertString(offset, string, a0);
	}

	@Override
	public void insertString(long offset, String[] prefix, String suffix,
			TextAttributes[] attrs) {
		// Only the suffix is forwarded, with no attributes; the prefix strings and their
		// attributes are ignored.
		insertString(offset, suffix, null);
	}

	@Override
	public boolean isInterrupted() {
		return interrupted;
	}

	@Override
	public void moveShapeLeaf(long s, long e) {
	}

	@Override
	public void paste(long offset, ClipItem param) {
		if (mode == 1) {
			// A paste changes the lock only when SlideLayoutUtils reports the model as an editing
			// target, and unlike insertString, saveState runs after the lock check.
			if (SlideLayoutUtils.isEditingTarget(model)) {
				toggleEditFlag(true, offset, 0);
			}
		}
		saveState(offset);
	}

	@Override
	public void remove(long offset, long length) {
		if (mode == 1) {
			// Removals can only lock; passing the removed length lets the check judge what will
			// remain.
			toggleEditFlag(false, offset, length);
		}
	}

	@Override
	public void removeShapeLeaf(long offset) {
	}

	@Override
	public void removeShapeLeaf(long s, long e) {
	}

	@Override
	public void setDocAttributes(TextAttributes attr) {
	}

	@Override
	public void setInterrupted(boolean flag) {
		interrupted = flag;
	}

	@Override
	public void setLeafAttributes(long offset, long length, TextAttributes attr) {
		saveState(offset);
		applyAttributes(offset, length, attr);
	}

	@Override
	public void setLeafStyle(long offset, long length, int style) {
		saveState(offset);
	}

	@Override
	public void setParagraphAttributes(long offset, int a, int b,
			TextAttributes attr) {
	}

	@Override
	public void setParagraphAttributes(long offset, long length,
			TextAttributes attr) {
		saveState(offset);
		// The state hook runs before the master-section merge; the int-based overload above does
		// neither.
		applyAttributes(offset, length, attr);
	}

	@Override
	public void setParagraphStyle(long offset, long length, int style) {
		saveState(offset);
	}

	@Override
	public void setSectionAttributes(long offset, long length,
			TextAttributes attr) {
		saveState(offset);
	}

}
