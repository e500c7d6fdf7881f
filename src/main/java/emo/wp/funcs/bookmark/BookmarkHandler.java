/*
 * Stores, looks up, edits and draws the bookmarks of one document, all kept as entries of the aux
 * sheet's bookmark column. The create methods clamp the range to the text area that holds the end
 * offset, make two position handles, append the Bookmark and re-sort the column, then mark the sys
 * sheet for saving and, when undo is on, fire a BookmarkUndoEdit. The delete methods remove
 * entries from the column, some of them also dropping the position handles and firing an undo
 * edit. copy and cut write one offset record per bookmark into a WPClipItemInfo, and paste
 * rebuilds the bookmarks at the paste offset. During a batch copy-paste the shared map pairs the
 * start half and end half of a bookmark that was split across operations. paintBookmark uses find
 * and findBookmark to draw the boundary marks, and the goto methods move the caret or scroll a
 * WpEditView.
 */
package emo.wp.funcs.bookmark;

import emo.text.style2.DocumentModel;
import com.android.java.awt.Color;
import com.android.java.awt.Rectangle;

import emo.draw.shape.ShapeObject;
import emo.sheet.SheetContext;
import emo.sheet.CellOps;
import emo.sheet.undo.UndoableEdit;
import emo.sheet.select.CellSelector;
import emo.table.layout.CellMerge;
import emo.table.layout.CellSpan;
import emo.table.layout.SheetView;
import emo.text.handler.WpEditView;
import emo.text.layout.FloatRectangle;
import emo.text.layout.TextRun;
import emo.wp.action.EditOps;
import emo.wp.action.ProtectUtil;
import emo.wp.funcs.WpFuncBase;
import emo.wp.funcs.WPEditUtil;
import emo.wp.funcs.wpshape.WPShapeUtil;
import emo.wp.layout.LayoutUnit;
import emo.wp.layout.TextLayout;
import emo.wp.model.DocDoorsKit;
import emo.wp.model.WPClipItemInfo;
import emo.wp.model.WPDocument;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import unnamed.Graphics;

/**
 * Keeps the bookmarks of one DocumentModel in column 63 of its aux sheet, addressed by index. Start
 * and end are position handles, resolved to offsets with getStart(doc) and getEnd(doc). Index
 * lookups and findBookmark rely on the column being kept in start order by bookmarkQuikSort after
 * every insertion.
 */
public class BookmarkHandler extends WpFuncBase implements IBookmarkHandler {

	/**
	 * Set once by the constructor and cleared by dispose. Every lookup reads the aux sheet through
	 * it, so no method can run after dispose.
	 */
	private DocumentModel doc;
	/**
	 * Four-digit random prefix in [1000, 9999] shared by the _Ref, _Toc and _Cit names. It is
	 * drawn once per handler, while still 0, and redrawn until hasSameNumber finds no existing
	 * name that uses it.
	 */
	private int before;
	/**
	 * Second number in _Ref and _Cit names. 0 means not started; the first use draws a random
	 * value from 1000 to 9999, and each later use increments it, so consecutive names differ.
	 */
	private int refNext;
	/**
	 * Same counter as refNext, used only for _Toc names.
	 */
	private int tocNext;
	/**
	 * Becomes true once a prefix for `before` has been found that clashes with no existing
	 * _Ref/_Toc name. After that, createHideBookmark stops drawing new prefixes.
	 */
	private boolean hasSame;
	/**
	 * Read by deleteBookMark(long, long, DocumentModel) when a selection exactly covers a type-7
	 * bookmark. It is set from outside through setSpaceFlag.
	 */
	private boolean flag = true;

	/**
	 * Mark colour for bookmarks whose name has no "^". Names with "^" get one of two fixed colours
	 * chosen in paintBookmark.
	 */
	private static Color bookmarkColor = new Color(173, 170, 173);
	/**
	 * Start offsets of the bookmarks drawn during one paintBookmark call. Type 8 is skipped and
	 * duplicates are not added. The list is emptied at the end of every call.
	 */
	private ArrayList<Long> leftList = new ArrayList<Long>();
	/**
	 * End offsets collected the same way as leftList, and also emptied after each paint.
	 */
	private ArrayList<Long> rigthtList = new ArrayList<Long>();
	/**
	 * True between batchCopyPasteStart and batchCopyPasteEnd. Only then does
	 * getContainBookMarkType report a partial overlap (2 or 3) instead of 0.
	 */
	private boolean isBatChCopyPaste;
	/**
	 * Exposed only through getCanPaint and setCanPaint.
	 */
	private boolean isPaint = true;
	/**
	 * Keyed by the bookmark's column index at copy time, and used to pair the two halves of a
	 * split bookmark. copy stores Integer 2 for a head half and a WPClipItemInfo for a tail half.
	 * paste stores an Integer PM2 position handle for a head half and the new Bookmark for a tail
	 * half.
	 */
	private HashMap<Integer, Object> map = new HashMap<Integer, Object>(5);
	/**
	 * Text inserted at the end of a fully selected protected bookmark by deleteBookMark(long,
	 * long, DocumentModel).
	 */
	private static String SPACE = " ";
	/**
	 * When true, deleteBookMark skips inserting SPACE. Set by setFunDel.
	 */
	private boolean isFunDel = false;
	/**
	 * When false, deleteBookMark keeps a collapsed bookmark sitting exactly at the deletion start,
	 * whatever its type.
	 */
	private boolean removeOnly = true;

	/**
	 * Private constructor; instances are obtained from createManager.
	 */
	private BookmarkHandler(DocumentModel document) {
		this.doc = document;
	}

	/**
	 * Valid indices run from 0 to count-1. For example, with 3 bookmarks index 3 or -1 throws
	 * IndexOutOfBoundsException, and with an empty column every index throws.
	 */
	private void bookMarkRangeCheck(int index) {
		int size = this.getBookmarkCount();
		if (index >= size || index < 0)
			throw new IndexOutOfBoundsException("Index:" + index + ",Size: " + size);
	}

	/**
	 * Returns the type-7 bookmarks sorted by descending end offset, and does not write them back
	 * to the column. It returns null when there is none. For example, ends 5, 20, 12 come back in
	 * the order 20, 12, 5.
	 */
	private Bookmark[] bookmarkQuikSort_Back() {
		Bookmark[] bookmarks = getAllBookmark(7);
		if (bookmarks == null || bookmarks.length <= 0)
			return null;

		// Insertion sort using a strict comparison, so bookmarks with equal ends keep their column
		// order.
		for (int i = 1, n = bookmarks.length; i < n; i++) {
			Bookmark tmp = bookmarks[i];
			int j;
			for (j = i; j > 0 && bookmarks[j - 1].getEnd(doc) < tmp.getEnd(doc); j--) {
				bookmarks[j] = bookmarks[j - 1];
			}
			bookmarks[j] = tmp;
		}
		return bookmarks;
	}

	/**
	 * The only way to get a handler; each call builds a new one bound to the given document.
	 */
	public static BookmarkHandler createManager(DocumentModel document) {
		return (new BookmarkHandler(document));
	}

	/**
	 * Fires the undo edit first, while the bookmark still resolves, then drops both position
	 * handles, then clears column entry `index`. Callers keep their index unchanged after this
	 * call, so they rely on the following entries moving down by one.
	 */
	private void deleteBookmarkFromDoors(DocumentModel doc, Bookmark bookmark, int index) {
		if (doc.getUndoFlag()) {
			doc.fireUndoableEditUpdate(new BookmarkUndoEdit(this, bookmark, false));
		}
		((WPDocument) doc).removePosition(bookmark.getStart(), -1);
		((WPDocument) doc).removePosition(bookmark.getEnd(), -1);
		DocDoorsKit.replace(doc, bookmark.getStart(doc), doc.getAuxSheet(), 63, index, 1, null);
	}

	/**
	 * Binary search over the start-sorted column. It looks for a bookmark whose start (isStart) or
	 * end lies inside [sstart, send] and returns the first probe that hits. Otherwise it returns
	 * where the search stopped. The column must not be empty: with count 0, right is -1, mid is (0
	 * + -1) / 2 = 0, and getBookmark(0) throws.
	 */
	private int find(long sstart, long send, boolean isStart) {

		int left = 0;
		int right = getBookmarkCount() - 1;

		while (true) {
			int mid = (left + right) / 2;
			Bookmark temp = getBookmark(mid);

			long tstart = temp.getStart(doc);
			long tend = temp.getEnd(doc);
			long ptn = isStart ? tstart : tend;

			// A boundary exactly on sstart or send counts as a hit only for a non-collapsed
			// bookmark.
			if ((ptn == sstart || ptn == send) && tstart != tend) {
				right = mid;
				return right;
			}
			// A boundary strictly inside the range always counts as a hit.
			if (ptn > sstart && ptn < send) {
				right = mid;
				return right;
			}
			// the bounds are only checked after probing the middle bookmark
			if (left > right)
				break;
			// In start mode the search moves right while the probed start is before send. In end
			// mode it moves right while the probed end is after sstart. Otherwise it moves left.
			if (ptn < send && isStart || ptn > sstart && !isStart) {
				left = mid + 1;
				continue;
			}
			right = mid - 1;
		}

		// If the search ran off the left edge, start mode falls back to index 0 and end mode falls
		// back to the last index. For example, with 4 bookmarks and right = -1, end mode returns
		// 3.
		if (right < 0) {
			if (isStart) {
				right = 0;
			} else {
				right = getBookmarkCount() - 1;
			}
		}

		return right;
	}

	/**
	 * Classifies a bookmark against the selection [fSelStart, fSelEnd]. It returns -1 for an
	 * invalid selection or bookmark, 0 for not copied, 1 for wholly inside, 2 for a head that
	 * starts inside and ends after, and 3 for a tail that starts before and ends inside. Results 2
	 * and 3 only occur during a batch copy-paste. For example, selection [10, 20] with bookmark
	 * [15, 25] gives 2 in a batch and 0 outside one.
	 */
	private int getContainBookMarkType(long fSelStart, long fSelEnd, Bookmark aBookmark) {

		int result = 1;
		long bEnd = aBookmark.getEnd(doc);
		long bStart = aBookmark.getStart(doc);

		if (fSelStart < 0 || fSelStart > fSelEnd || aBookmark == null) {
			result = -1;
		} else if (bStart > bEnd || bStart < 0) {
			result = -1;
		} else {
			// A collapsed bookmark is inside only when fSelStart <= b < fSelEnd, so one at the
			// selection end is excluded.
			if (bStart == bEnd) {
				if (bStart < fSelStart || bEnd >= fSelEnd) {
					result = 0;
				}
			} else {
				if (bStart < fSelStart || bEnd > fSelEnd) {
					if (bStart >= fSelStart && bEnd > fSelEnd && bStart < fSelEnd && isBatChCopyPaste) {
						result = 2;
					} else if (bStart < fSelStart && bEnd <= fSelEnd && bEnd > fSelStart && isBatChCopyPaste) {
						result = 3;
					} else {
						result = 0;
					}
				}
			}

		}

		return result;
	}

	/**
	 * Returns 0 for every document, so the protect checks that call it (such as isProctect in
	 * paintBookmark) come out false.
	 */
	public static int getProtectType(DocumentModel doc) {
		return 0;
	}

	/**
	 * Selects whole table cells when the range starts inside a table and its first and last
	 * characters fall in different cells. send - 1 is used because send is exclusive. For example,
	 * [40, 60] compares the cells at offsets 40 and 59. Collapsed ranges do nothing.
	 */
	private void gotoOffsetInFT(WpEditView te, long sstart, long send) {
		DocumentModel doc = te.getDocument();
		SheetView aSheetView = CellMerge.findTableAt(sstart, doc);
		if (aSheetView == null || sstart == send)
			return;
		CellSpan startCell = aSheetView.getCellAtPos(sstart, doc);
		CellSpan endCell = aSheetView.getCellAtPos(send - 1, doc);
		if (startCell != endCell && startCell != null && endCell != null)
			CellSelector.selectCells(sstart, send, true, te);
	}

	/**
	 * Appends at index count, which is the next free index. Column order is only restored by a
	 * later bookmarkQuikSort, which every create method calls.
	 */
	public void addBookmarkToDoors(DocumentModel doc, long off, Bookmark bookmark) {
		int idx = DocDoorsKit.getColCount(doc.getAuxSheet(), 63);
		DocDoorsKit.setData(doc, off, doc.getAuxSheet(), 63, idx, bookmark);
	}

	@Override
	public void batchCopyPasteEnd() {
		isBatChCopyPaste = false;
		Collection<Object> objsplit = map.values();
		for (Iterator<Object> iterator = objsplit.iterator(); iterator.hasNext();) {
			Object aobjsplit = iterator.next();
			if (aobjsplit instanceof Bookmark) {
				Bookmark temp = (Bookmark) aobjsplit;
				deleteBookMark(temp.getName());
			}
		}
		map.clear();

	}

	@Override
	public void batchCopyPasteStart() {
		isBatChCopyPaste = true;
		map.clear();
	}

	/**
	 * Insertion sort by start offset. It uses a strict comparison, so equal starts keep their
	 * relative order. The result is written back to indices 0..n-1, which is the order that find
	 * and the index lookups rely on. It returns null when the column is empty.
	 */
	public Bookmark[] bookmarkQuikSort() {
		Bookmark[] bookmarks = getAllBookmark();
		if (bookmarks == null || bookmarks.length <= 0)
			return null;

		for (int i = 1, n = bookmarks.length; i < n; i++) {
			Bookmark tmp = bookmarks[i];
			int j;
			for (j = i; j > 0 && bookmarks[j - 1].getStart(doc) > tmp.getStart(doc); j--) {
				bookmarks[j] = bookmarks[j - 1];
			}
			bookmarks[j] = tmp;
		}

		for (int i = 0; i < bookmarks.length; i++) {
			DocDoorsKit.setData(doc, doc.getAuxSheet(), 63, i, bookmarks[i]);
		}

		return bookmarks;
	}

	/**
	 * Compares raw handle values, not resolved offsets. Only collapsed bookmarks whose start and
	 * end handles both equal oldpos are moved to newpos, and then the column is re-sorted.
	 */
	public void changeBMPostion(int oldpos, int newpos) {
		Bookmark[] bMarks = this.getAllBookmark();
		if (bMarks != null && bMarks.length > 0) {
			for (int i = 0; i < bMarks.length; i++) {
				if (bMarks[i].getStart() == oldpos && bMarks[i].getEnd() == oldpos) {
					bMarks[i].setStart(newpos);
					bMarks[i].setEnd(newpos);
				}
			}
		}
		this.bookmarkQuikSort();
	}

	/**
	 * Flips the direction flag of the start and end handles of one bookmark group. bkType 7
	 * selects the type-12 bookmarks, and any other value selects type 7. With isNext, starts get
	 * false, and ends get true unless the character just before the end is '\n' or '\r', in which
	 * case they get false. Without isNext, starts get true and ends get false.
	 */
	public void changePBPosDirect(int bkType, boolean isNext) {

		Bookmark[] bookmarks = getAllBookmark(bkType == 7 ? 12 : 7);
		if (bookmarks == null || bookmarks.length <= 0)
			return;

		for (int i = 0; i < bookmarks.length; i++) {
			if (isNext) {
				bookmarks[i].setStart(doc.getPM().changePostionType(bookmarks[i].getStart(), false,
						bookmarks[i].getStart(doc)));
				long offset = bookmarks[i].getEndPosition(doc);
				String tmpStr = doc.getTextString(offset - 1, 1);
				// pat is also true when no character could be read before the end.
				boolean pat = (tmpStr == null || tmpStr.length() <= 0) ? true : (tmpStr.charAt(0) == '\n' || tmpStr
						.charAt(0) == '\r') ? false : true;
				bookmarks[i].setEnd(doc.getPM().changePostionType(bookmarks[i].getEnd(), pat,
						bookmarks[i].getEnd(doc)));
			} else {
				bookmarks[i].setStart(doc.getPM().changePostionType(bookmarks[i].getStart(), true,
						bookmarks[i].getStart(doc)));
				bookmarks[i].setEnd(doc.getPM().changePostionType(bookmarks[i].getEnd(), false,
						bookmarks[i].getEnd(doc)));
			}
		}
	}

	/**
	 * Passes 6, which is not 7, so this overload works on the type-7 bookmarks.
	 */
	public void changePBPosDirect(boolean isNext) {
		changePBPosDirect(6, isNext);
	}

	@Override
	public int[][] copy(DocumentModel doc, long start, long width, WPClipItemInfo info) {
		long beg = start;
		long end = beg + width;
		int docid = doc.getAuxSheet().getID();

		ArrayList<Integer> list = null;
		ArrayList<long[]> bksList = null;
		int[][] roots = null;
		int n = getBookmarkCount();
		for (int i = 0; i < n; i++) {
			Bookmark bk = getBookmark(i);
			int type = getContainBookMarkType(beg, end, bk);

			if (type <= 0) {
				continue;
			}

			if (list == null) {
				list = new ArrayList<Integer>();
				bksList = new ArrayList<long[]>();
			}

			long bkst = bk.getStart(doc);
			long bken = bk.getEnd(doc);

			long bkst2 = bkst - beg;
			if (type == 2) {
				// 拷贝偏移量;裁剪开始到裁剪的结束;关联书签的索引值;关联的书签长度
				long nl[] = new long[] { bkst2, -1, i, bken - bkst };
				// Head records add no clip cell, so paste reads roots only for records whose
				// second field is not negative.
				bksList.add(nl);

				// Pairs this head with a tail of the same index seen earlier in the batch. If a
				// tail info is waiting, flag 14 is set on that info and the entry is dropped;
				// otherwise Integer 2 is left for a later tail.
				if (!info.isHasTextProtected()) {
					if (map.containsKey(i)) {
						Object obj = map.get(i);
						if (obj instanceof WPClipItemInfo) {
							((WPClipItemInfo) obj).setFlag(14, true);
							map.remove(i);
						}
					} else {
						map.put(i, 2);
					}
				}
			} else {
				long nl[] = new long[] { bkst2, bken - beg, i, bken - bkst };
				bksList.add(nl);

				// Copies the bookmark's cell into the clip binder's column 63. The three values
				// added to list just below are handed to convertCliptoData to build the roots for
				// this copy.
				int index = CellOps.copyCellByOwner(doc.getAuxSheet(), 63, i, info.getClipBinder(), 63, -1, docid);

				list.add(3735552);
				list.add(63);
				list.add(index);

				// For protected bookmarks: a whole one sets flag 14 on this info and discards all
				// pending pairings. A tail pairs with a waiting Integer head marker, or otherwise
				// parks this info under its index for a later head.
				if (bk.getType() == 7) {
					if (type == 1) {
						info.setFlag(14, true);
						map.clear();
					} else if (type == 3 && !info.isHasTextProtected()) {
						if (map.containsKey(i)) {
							Object obj = map.get(i);
							if (obj instanceof Integer) {
								info.setFlag(14, true);
								map.remove(i);
							}
						} else {
							map.put(i, info);
						}
					}

				}

			}

		}

		// Roots stay null when no bookmark touched the range, and the info is then left untouched.
		if (bksList == null || bksList.size() == 0) {
			roots = null;
		} else {

			roots = WPClipItemInfo.convertCliptoData(list, docid, 1);
			info.addBookMarkRoots(roots);
			info.setBookmarksedlist(bksList);
		}

		return roots;
	}

	/**
	 * Clamps the range to the area that holds send: start is raised to the area start and end is
	 * capped at area end - 1. For example, with area [100, 200), sstart 50 and send 200, the
	 * result is [100, 199]. Both handles are created with false.
	 */
	public Bookmark createBookMark(long sstart, long send, String bmName, int type) {
		long bookEnd = doc.getAreaEndOffset(send) - 1;
		long beg = doc.getAreaStartOffset(send);
		long end = send;

		if (end > bookEnd)
			end = bookEnd;

		if (sstart > beg)
			beg = sstart;

		int pos1 = doc.createPosition(beg, false);
		int pos2 = doc.createPosition(end, false);

		Bookmark aBookmark = new Bookmark(pos1, pos2, bmName, type, beg);
		addBookmarkToDoors(doc, beg, aBookmark);
		bookmarkQuikSort();
		doc.getSysSheet().mustSave(true);

		if (doc.getUndoFlag()) {
			doc.fireUndoableEditUpdate(new BookmarkUndoEdit(this, aBookmark, true));
		}

		return aBookmark;
	}

	/**
	 * start and end are existing position handles. No clamping is done, the type is fixed at 10,
	 * and the stored offset is resolved from the start handle.
	 */
	public Bookmark createBookMarkForObject(int start, int end, String bmName) {
		long st = doc.getPosition(start);
		Bookmark aBookmark = new Bookmark(start, end, bmName, 10, st);
		addBookmarkToDoors(doc, st, aBookmark);
		bookmarkQuikSort();
		doc.getSysSheet().mustSave(true);
		if (doc.getUndoFlag()) {
			doc.fireUndoableEditUpdate(new BookmarkUndoEdit(this, aBookmark, true));
		}
		return aBookmark;
	}

	/**
	 * Alias for createBookMark.
	 */
	public Bookmark createBookmark(long sstart, long send, String bmName, int type) {
		return createBookMark(sstart, send, bmName, type);
	}

	/**
	 * Type-8 bookmark with the same clamping. isEnd sets the start handle's flag, and the end
	 * handle gets the opposite flag.
	 */
	public Bookmark createDocFieldBookmark(long sstart, long send, String bmName, boolean isEnd) {
		long bookEnd = doc.getAreaEndOffset(send) - 1;
		long beg = doc.getAreaStartOffset(send);
		long end = send;

		if (end > bookEnd)
			end = bookEnd;

		if (sstart > beg)
			beg = sstart;

		int pos1 = doc.createPosition(beg, isEnd);
		int pos2 = doc.createPosition(end, !isEnd);

		Bookmark aBookmark = new Bookmark(pos1, pos2, bmName, 8, beg);
		addBookmarkToDoors(doc, beg, aBookmark);
		bookmarkQuikSort();
		doc.getSysSheet().mustSave(true);

		if (doc.getUndoFlag()) {
			doc.fireUndoableEditUpdate(new BookmarkUndoEdit(this, aBookmark, true));
		}

		return aBookmark;
	}

	@Override
	public Bookmark createHideBookmark(long beg, long end, int type) {

		long bookEnd = doc.getAreaEndOffset(end) - 1;
		long bookStart = doc.getAreaStartOffset(end);
		if (end > bookEnd)
			end = bookEnd;

		if (beg > bookStart)
			bookStart = beg;

		int pos1 = (type == 6) ? doc.createPosition(bookStart, true) : doc.createPosition(bookStart, false);
		int pos2 = (type == 6) ? doc.createPosition(end, true) : doc.createPosition(end, false);

		StringBuffer bkName = new StringBuffer();

		// For example, with before 4321 and refNext 5678, type 1 gives "_Ref43215678" and the next
		// call gives "_Ref43215679". Type 6 shares refNext and uses "_Cit", type 2 uses tocNext,
		// and other types not listed get an empty name.
		switch (type) {
		case 1:
			bkName.append("_Ref");
			if (before == 0) {
				// Draws until a prefix that no _Ref/_Toc name uses is found. hasSame then stays
				// true, so later calls never redraw.
				while (!hasSame) {
					before = (int) (Math.random() * 9000 + 1000);
					if (!hasSameNumber("" + before))
						hasSame = true;
				}
			}
			bkName.append(String.valueOf(before));
			if (refNext == 0) {
				refNext = (int) (Math.random() * 9000 + 1000);
				bkName.append(String.valueOf(refNext));
			} else {
				refNext++;
				bkName.append(String.valueOf(refNext));
			}
			break;
		case 2:
			bkName.append("_Toc");
			if (before == 0) {
				while (!hasSame) {
					before = (int) (Math.random() * 9000 + 1000);
					if (!hasSameNumber("" + before))
						hasSame = true;
				}
			}
			bkName.append(String.valueOf(before));
			if (tocNext == 0) {
				tocNext = (int) (Math.random() * 9000 + 1000);
				bkName.append(String.valueOf(tocNext));
			} else {
				tocNext++;
				bkName.append(String.valueOf(tocNext));
			}
			break;
		// "_Top" is unique: if one exists it is returned as is, and no handles are added to the
		// column.
		case 3:
			bkName.append("_Top");
			if (this.getBookmark(bkName.toString()) != null)
				return this.getBookmark(bkName.toString());
			break;
		case 4: {
			// 从offset开始的段落文字做为默认的名字
			long pend = doc.getParagraph(bookStart).getEndOffset(doc) - 1;// 去掉回车
			// Length from bookStart up to, but not including, the paragraph's last character.
			long la = pend - bookStart;
			String title = doc.getTextString(bookStart, la);

			// Titles longer than 35 characters are cut to their first 34. A title of exactly 35 is
			// kept whole.
			if (title.length() > 35)
				title = title.substring(0, 34);

			bkName.append("_");
			bkName.append(title);
			// getTitle appends _1, _2 and so on when "_" plus the title is already taken.
			String finalName = getTitle(bkName.toString());
			bkName.delete(0, bkName.length());
			bkName.append(finalName);
			break;
		}
		case 6:
			bkName.append("_Cit");
			if (before == 0) {
				while (!hasSame) {
					before = (int) (Math.random() * 9000 + 1000);
					if (!hasSameNumber("" + before))
						hasSame = true;
				}
			}
			bkName.append(String.valueOf(before));
			if (refNext == 0) {
				refNext = (int) (Math.random() * 9000 + 1000);
				bkName.append(String.valueOf(refNext));
			} else {
				refNext++;
				bkName.append(String.valueOf(refNext));
			}
			break;
		default:
			break;
		}

		String typeName = bkName.toString();

		Bookmark aBookmark = new Bookmark(pos1, pos2, typeName, type, bookStart);
		addBookmarkToDoors(doc, bookStart, aBookmark);
		bookmarkQuikSort();
		doc.getSysSheet().mustSave(true);

		if (doc.getUndoFlag()) {
			doc.fireUndoableEditUpdate(new BookmarkUndoEdit(this, aBookmark, true));
		}

		return aBookmark;
	}

	/**
	 * Same clamping as createBookMark, but the start handle is created with true and the end with
	 * false. No undo edit is fired here even when undo is on.
	 */
	public UndoableEdit createLinkBookmark(long sstart, long send, String bmName, int type) {
		long bookEnd = doc.getAreaEndOffset(send) - 1;
		long beg = doc.getAreaStartOffset(send);
		long end = send;

		if (end > bookEnd)
			end = bookEnd;

		if (sstart > beg)
			beg = sstart;

		int pos1 = doc.createPosition(beg, true);
		int pos2 = doc.createPosition(end, false);

		Bookmark aBookmark = new Bookmark(pos1, pos2, bmName, type, beg);
		addBookmarkToDoors(doc, beg, aBookmark);
		bookmarkQuikSort();
		doc.getSysSheet().mustSave(true);

		// the caller registers the returned edit itself
		return new BookmarkUndoEdit(this, aBookmark, true);
	}

	/**
	 * Type-12 bookmark named "Area" plus the number of existing type-12 bookmarks, so with two
	 * existing the name is "Area2". Start handle true, end handle false.
	 */
	public Bookmark createProtectAreaBookmark(long sstart, long send) {
		int len = 0;
		long bookEnd = doc.getAreaEndOffset(send) - 1;
		long beg = doc.getAreaStartOffset(send);
		long end = send;

		if (end > bookEnd)
			end = bookEnd;
		if (sstart > beg)
			beg = sstart;

		int pos1 = doc.createPosition(beg, true);
		int pos2 = doc.createPosition(end, false);

		Bookmark bookmarks[] = this.getAllBookmark(12);
		if (bookmarks != null)
			len = bookmarks.length;

		Bookmark aBookmark = new Bookmark(pos1, pos2, "Area" + len, 12, beg);
		addBookmarkToDoors(doc, beg, aBookmark);
		this.bookmarkQuikSort();
		doc.getSysSheet().mustSave(true);

		if (doc.getUndoFlag()) {
			doc.fireUndoableEditUpdate(new BookmarkUndoEdit(this, aBookmark, true));
		}
		return aBookmark;
	}

	/**
	 * Type-7 bookmark named "Text" plus the current type-7 count, with the same handle flags as
	 * createProtectAreaBookmark.
	 */
	public Bookmark createProtectBookmark(long sstart, long send) {
		int len = 0;
		long bookEnd = doc.getAreaEndOffset(send) - 1;
		long beg = doc.getAreaStartOffset(send);
		long end = send;

		if (end > bookEnd)
			end = bookEnd;

		if (sstart > beg)
			beg = sstart;

		int pos1 = doc.createPosition(beg, true);
		int pos2 = doc.createPosition(end, false);

		Bookmark bookmarks[] = this.getAllBookmark(7);
		if (bookmarks != null)
			len = bookmarks.length;
		Bookmark aBookmark = new Bookmark(pos1, pos2, "Text" + len, 7, beg);
		addBookmarkToDoors(doc, beg, aBookmark);
		this.bookmarkQuikSort();
		doc.getSysSheet().mustSave(true);
		if (doc.getUndoFlag()) {
			doc.fireUndoableEditUpdate(new BookmarkUndoEdit(this, aBookmark, true));
		}
		return aBookmark;
	}

	/**
	 * The name is bookMarkName, "^", index, ";" and the type-7 count, for example "Sec^3;2".
	 * paintBookmark draws type-7 bookmarks only when the name holds that "^".
	 */
	public Bookmark createProtectBookmark(String bookMarkName, long sstart, long send, int index) {
		long bookEnd = doc.getAreaEndOffset(send) - 1;
		long beg = doc.getAreaStartOffset(send);
		long end = send;

		if (end > bookEnd)
			end = bookEnd;

		if (sstart > beg)
			beg = sstart;

		int pos1 = doc.createPosition(beg, true);
		int pos2 = doc.createPosition(end, false);

		Bookmark bookmarks[] = this.getAllBookmark(7);
		int len = bookmarks == null ? 0 : bookmarks.length;
		Bookmark aBookmark = new Bookmark(pos1, pos2, bookMarkName + "^" + index + ";" + len, 7,
				beg);
		addBookmarkToDoors(doc, beg, aBookmark);
		this.bookmarkQuikSort();
		doc.getSysSheet().mustSave(true);
		if (doc.getUndoFlag()) {
			doc.fireUndoableEditUpdate(new BookmarkUndoEdit(this, aBookmark, true));
		}
		return aBookmark;
	}

	@Override
	public int[][] cut(DocumentModel doc, long start, long width, WPClipItemInfo data) {
		return copy(doc, start, width, data);
	}

	@Override
	public void deleteBookMark(long sstart, long send, DocumentModel doc) {

		int idx = 0;
		while (idx < this.getBookmarkCount()) {
			Bookmark aBookmark = getBookmark(idx);
			long bStart = aBookmark.getStart(doc);
			long bEnd = aBookmark.getEnd(doc);
			if (bStart != bEnd) {
				// On an exact match with a protected bookmark, the bookmark is kept and idx moves
				// past it. When `flag` is set, a following type-7 bookmark that starts at send has
				// its start handle flipped to true around the SPACE insertion and back to false
				// afterwards.
				if (sstart <= bStart && send >= bEnd) {

					// 选择区全包含了文本保护书签范围 ==== 只删除给的区间内的
					if (sstart == bStart && send == bEnd && aBookmark.getType() == 7
							&& (getProtectType(doc) == 6 || getProtectType(doc) == 2)) {

						idx++;
						if (flag) {
							boolean flag2 = false;
							Bookmark aBookmark2 = null;
							if (idx < getBookmarkCount()) {
								aBookmark2 = getBookmark(idx);
								if (aBookmark2 != null && aBookmark2.getType() == 7 && aBookmark2.getStart(doc) == send) {
									flag2 = true;
									aBookmark2.setStart(doc
											.getPM()
											.changePostionType(aBookmark2.getStart(), true,
													send));
								}
							}
							if (!isFunDel) {
								((WPDocument) doc).minsertString(send, SPACE, doc.getLeaf(sstart).getAttributes());
							}

							if (flag2 && aBookmark2 != null) {
								aBookmark2.setStart(doc.getPM().changePostionType(aBookmark2.getStart(), false,
										send));
							}

							continue;
						}

						flag = true;
						continue;
					}

					// Checks the index before removal.
					this.bookMarkRangeCheck(idx);
					deleteBookmarkFromDoors(doc, aBookmark, idx);
					continue;
				}
				idx++;
			} else {
				// A collapsed bookmark survives unless sstart <= b < send, so one at send is
				// always kept.
				if (sstart > bStart || send <= bStart) {
					idx++;
					continue;
				}

				// A collapsed bookmark at the deletion start is kept when its type is 0 or 4, or
				// when removeOnly is false. For example, deleting [10, 20] keeps a type-0 mark at
				// 10 and removes a type-1 mark there.
				if ((sstart == bStart || send == bStart) && (aBookmark.getType() == 4 || aBookmark.getType() == 0 || !removeOnly)) {
					idx++;
					continue;
				}
				deleteBookmarkFromDoors(doc, aBookmark, idx);
			}
		}
	}

	@Override
	public void deleteBookMark(String bmName) {
		Bookmark aBookmark = getBookmark(bmName);
		if (aBookmark == null)
			return;

		int n = DocDoorsKit.getColCount(doc.getAuxSheet(), 63);
		for (int i = 0; i < n; i++) {
			Bookmark tempMark = (Bookmark) DocDoorsKit.getData(doc.getAuxSheet(), 63, i);
			if (tempMark.getName().equalsIgnoreCase(bmName)) {
				if (doc.getUndoFlag()) {
					doc.fireUndoableEditUpdate(new BookmarkUndoEdit(this, aBookmark, false));
				}
				((WPDocument) doc).removePosition(tempMark.getStart(), -1);
				((WPDocument) doc).removePosition(tempMark.getEnd(), -1);
				DocDoorsKit.replace(doc, tempMark.getStart(doc), doc.getAuxSheet(), 63, i, 1, null);
				doc.getSysSheet().mustSave(true);
				return;
			}
		}

	}

	/**
	 * Deletes every type-10 object bookmark whose start handle resolves to offset. idx is not
	 * advanced after a removal, because later entries move down.
	 */
	public void deleteBookmaraForObject(DocumentModel doc, long offset) {
		int idx = 0;
		while (idx < this.getBookmarkCount()) {
			Bookmark aBookmark = getBookmark(idx);
			long newoff = doc.getPosition(aBookmark.getStart());

			if (newoff == offset && aBookmark.getTypeForObject() == 10) {
				deleteBookmarkFromDoors(doc, aBookmark, idx);
				continue;
			}
			idx++;
		}
	}

	@Override
	public void dispose() {
		this.doc = null;
	}

	/**
	 * Starts from find's index and adds the probed bookmark, then scans down and then up for more
	 * bookmarks whose start (or end) is in range. The order is: probe, then lower indices
	 * descending, then higher indices ascending. The downward scan stops at the first miss only in
	 * start mode, because ends are not sorted. The upward scan stops at the first miss in both
	 * modes. The column must be non-empty (see find).
	 */
	public Bookmark[] findBookmark(long sstart, long send, boolean isStart) {
		int idx = find(sstart, send, isStart);
		int len = this.getBookmarkCount();
		if (idx < 0 || idx > len)
			return null;

		Vector<Bookmark> bookmarks = new Vector<Bookmark>();
		Bookmark tempMark = getBookmark(idx);
		long bStart = isStart ? tempMark.getStart(doc) : tempMark.getEnd(doc);
		boolean isEqual = (tempMark.getStart(doc) == tempMark.getEnd(doc)) ? true : false;
		// Besides the usual rules, the probed bookmark is also taken when it is collapsed and sits
		// exactly on sstart.
		if (((bStart > sstart || (isEqual && bStart == sstart)) && bStart < send) || (isStart && bStart == sstart)
				|| (!isStart && bStart == send && !isEqual)) {
			bookmarks.add(tempMark);
		}
		for (int i = idx - 1; i >= 0; i--) {
			Bookmark aMark = getBookmark(i);
			long pos = isStart ? aMark.getStart(doc) : aMark.getEnd(doc);
			if ((pos > sstart && pos < send) || (isStart && pos == sstart)
					|| (!isStart && pos == send && aMark.getStart(doc) != aMark.getEnd(doc))) {
				bookmarks.add(aMark);
			} else { // 减小查找区域
				if (isStart)
					break;
			}

		}

		for (int i = idx + 1; i < len; i++) {
			Bookmark aMark = getBookmark(i);
			long st = aMark.getStart(doc);
			long end = aMark.getEnd(doc);
			long pos = isStart ? st : end;
			if ((pos > sstart && pos < send) || (isStart && pos == sstart)
					|| (!isStart && pos == send && st != end)) {
				bookmarks.add(aMark);
			} else // 减小查找区域
				break;
		}

		return (Bookmark[]) bookmarks.toArray(new Bookmark[0]);
	}

	/**
	 * Entries come in column order, which is start order after any create. Returns null when the
	 * column is empty.
	 */
	public Bookmark[] getAllBookmark() {
		int n = DocDoorsKit.getColCount(doc.getAuxSheet(), 63);
		if (n <= 0)
			return null;

		List<Bookmark> bookmarks = new ArrayList<Bookmark>();
		for (int i = 0; i < n; i++) {
			Bookmark mark = (Bookmark) DocDoorsKit.getData(doc.getAuxSheet(), 63, i);
			bookmarks.add(mark);
		}
		return bookmarks.toArray(new Bookmark[0]);
	}

	/**
	 * Returns null only when the column is empty. An empty array means bookmarks exist but none
	 * has this type.
	 */
	public Bookmark[] getAllBookmark(int type) {
		ArrayList<Bookmark> bkArray = getAllBookmarks(type);
		if (bkArray == null)
			return null;

		return bkArray.toArray(new Bookmark[0]);
	}

	/**
	 * true returns every bookmark, false returns only the type-0 ones.
	 */
	public Bookmark[] getAllBookmark(boolean flag) {
		if (flag) {
			return getAllBookmark();
		} else
			return getNotHideBookmark();
	}

	public ArrayList<Bookmark> getAllBookmarks(int type) {
		int n = DocDoorsKit.getColCount(doc.getAuxSheet(), 63);
		if (n <= 0)
			return null;

		ArrayList<Bookmark> bookmarks = new ArrayList<Bookmark>();
		for (int i = 0; i < n; i++) {
			Bookmark mark = (Bookmark) DocDoorsKit.getData(doc.getAuxSheet(), 63, i);

			if (mark.getType() == type)
				bookmarks.add(mark);
		}

		return bookmarks;
	}

	/**
	 * Overlap test: a bookmark is taken when its start lies in [sstart, send) or its end in
	 * (sstart, send]. For example, with range [10, 20], [5, 15] and [15, 30] are taken but [5, 30]
	 * is not. Returns null when nothing matches.
	 */
	public Bookmark[] getAllBookmarks(long sstart, long send) {
		Bookmark[] bMarks = null;
		int length = getBookmarkCount();
		if (length != 0) {
			Vector<Bookmark> vector = new Vector<Bookmark>();
			for (int i = 0; i < length; i++) {
				Bookmark aBookmark = getBookmark(i);
				long bStart = aBookmark.getStart(doc);
				long bEnd = aBookmark.getEnd(doc);
				if ((sstart <= bStart && send > bStart) || (sstart < bEnd && send >= bEnd)) {
					vector.add(getBookmark(i));
				}
			}
			if (vector.size() > 0) {
				int size = vector.size();
				bMarks = new Bookmark[size];
				for (int i = 0; i < size; i++) {
					bMarks[i] = vector.get(i);
				}
			}
		}

		return bMarks;
	}

	/**
	 * First bookmark in column order whose name matches case-insensitively and whose type equals
	 * aType.
	 */
	public Bookmark getBookMarkField(String bmName, int aType) {

		Bookmark[] bookmarks = getAllBookmark();
		if (bookmarks == null || bookmarks.length <= 0)
			return null;

		for (int i = 0; i < bookmarks.length; i++) {
			Bookmark tmpMark = bookmarks[i];
			if (tmpMark.getName().equalsIgnoreCase(bmName) && tmpMark.getType() == aType) {
				return tmpMark;
			}
		}

		return null;
	}

	/**
	 * Index order is column order, and indices outside 0..count-1 throw.
	 */
	public Bookmark getBookmark(int idx) {

		this.bookMarkRangeCheck(idx);
		return (Bookmark) DocDoorsKit.getData(doc.getAuxSheet(), 63, idx);
	}

	/**
	 * Same as getBookmark(cursorPos, true), which considers only non-collapsed type-0 bookmarks.
	 */
	public Bookmark getBookmark(long cursorPos) {

		return getBookmark(cursorPos, true);
	}

	/**
	 * Among bookmarks of this type that contain pos inclusively, returns the one with the smallest
	 * end. For example, pos 12 with [10, 30] and [11, 15] gives [11, 15]. On equal ends the
	 * earlier entry wins.
	 */
	public Bookmark getBookmark(long pos, int type) {

		Bookmark bookmark = null;
		int bookmarkCount = getBookmarkCount();

		if (bookmarkCount != 0) {
			for (int i = 0; i < bookmarkCount; i++) {
				Bookmark temp = getBookmark(i);
				long start = temp.getStart(doc);
				long end = temp.getEnd(doc);
				if (temp.getType() == type && (pos >= start && pos <= end)) {
					if (bookmark != null && end < bookmark.getEnd(doc) || bookmark == null)
						bookmark = temp;
				}
			}
		}

		return bookmark;
	}

	/**
	 * Collapsed bookmarks are always skipped. When isvisified is true only type 0 is considered,
	 * and the smallest-end rule picks the innermost match.
	 */
	public Bookmark getBookmark(long pos, boolean isvisified) {

		Bookmark bookmark = null;
		int bookmarkCount = getBookmarkCount();

		if (bookmarkCount != 0) {
			for (int i = 0; i < bookmarkCount; i++) {
				Bookmark temp = getBookmark(i);
				long start = temp.getStart(doc);
				long end = temp.getEnd(doc);
				if (start == end)
					continue;
				if (isvisified && temp.getType() != 0) {
					continue;
				} else {
					if ((pos >= start && pos <= end)) {
						if (bookmark != null && end < bookmark.getEnd(doc) || bookmark == null)
							bookmark = temp;
					}
				}
			}
		}

		return bookmark;
	}

	/**
	 * Case-insensitive match. The first match in column order wins.
	 */
	@Override
	public Bookmark getBookmark(String bookMarkName) {

		Bookmark[] bookmarks = getAllBookmark();
		if (bookmarks == null || bookmarks.length <= 0)
			return null;

		for (int i = 0; i < bookmarks.length; i++) {
			Bookmark tmpMark = bookmarks[i];
			if (tmpMark.getName().equalsIgnoreCase(bookMarkName)) {
				return tmpMark;
			}
		}

		return null;

	}

	/**
	 * Any count at or below 0 is reported as 0.
	 */
	public int getBookmarkCount() {

		int n = DocDoorsKit.getColCount(doc.getAuxSheet(), 63);
		return (n <= 0) ? 0 : n;
	}

	/**
	 * Exact, case-sensitive name match, unlike getBookmark(String). Returns -1 when no name
	 * matches.
	 */
	public long getBookmarkEnd(String name) {
		int n = getBookmarkCount();
		for (int i = 0; i < n; i++) {
			Bookmark aBookmark = getBookmark(i);
			if (aBookmark.getName().equals(name))
				return aBookmark.getEnd(doc);
		}
		return -1;
	}

	/**
	 * Exact, case-sensitive match, as in getBookmarkEnd. Returns -1 when no name matches.
	 */
	public long getBookmarkStart(String name) {
		int n = getBookmarkCount();
		for (int i = 0; i < n; i++) {
			Bookmark aBookmark = getBookmark(i);
			if (aBookmark.getName().equals(name))
				return aBookmark.getStart(doc);
		}
		return -1;
	}

	/**
	 * All bookmarks except types 7 and 8. Returns null instead of an empty array when none remain.
	 */
	public Bookmark[] getBookmarks() {
		Bookmark[] bkMarks = getAllBookmark();
		ArrayList<Bookmark> list = new ArrayList<Bookmark>();
		if (bkMarks != null && bkMarks.length > 0) {
			for (int i = 0; i < bkMarks.length; i++) {
				Bookmark bk = bkMarks[i];
				if (bk.getType() == 7 || bk.getType() == 8)
					continue;

				list.add(bk);
			}
		}

		return list.size() > 0 ? list.toArray(new Bookmark[list.size()]) : null;
	}

	@Override
	public Bookmark[] getBookmarks(long sstart, long send) {
		Bookmark[] bMarks = null;
		int length = getBookmarkCount();
		if (length != 0) {
			Vector<Bookmark> vector = new Vector<Bookmark>();
			for (int i = 0; i < length; i++) {
				Bookmark aBookmark = getBookmark(i);
				long bStart = aBookmark.getStart(doc);
				long bEnd = aBookmark.getEnd(doc);
				if (bStart == bEnd) {
					if (send > bStart && sstart <= bEnd) {
						vector.add(getBookmark(i));
					}
				} else if (sstart <= bStart && send >= bEnd) {
					vector.add(getBookmark(i));
				}
			}
			if (vector.size() > 0) {
				int size = vector.size();
				bMarks = new Bookmark[size];
				for (int i = 0; i < size; i++) {
					bMarks[i] = vector.get(i);
				}
			}
		}

		return bMarks;
	}

	/**
	 * Reads the view's document, not the handler's. Uses an exact, case-sensitive name match and
	 * returns -1 when no name matches.
	 */
	public long getBotoBookmarkOffset(WpEditView te, String bmName) {
		DocumentModel doc = te.getDocument();
		int n = DocDoorsKit.getColCount(doc.getAuxSheet(), 63);
		for (int i = 0; i < n; i++) {
			Bookmark aBookmark = (Bookmark) DocDoorsKit.getData(doc.getAuxSheet(), 63, i);
			if (aBookmark.getName().equals(bmName)) {
				return aBookmark.getStart(doc);
			}
		}
		return -1;
	}

	/**
	 * Returns -1 both when no name matches and when no layout node exists at the start.
	 */
	public int getBotoBookmarkScrollY(WpEditView te, String bmName) {

		DocumentModel doc = te.getDocument();
		int n = DocDoorsKit.getColCount(doc.getAuxSheet(), 63);
		for (int i = 0; i < n; i++) {
			Bookmark aBookmark = (Bookmark) DocDoorsKit.getData(doc.getAuxSheet(), 63, i);
			if (aBookmark.getName().equals(bmName)) {
				// the scroll that puts the layout node of the bookmark's start at the view's top
				// (Navigator2's goto step: TextLayout.getNodeAt, its top at the zoom)
				LayoutUnit line = TextLayout.getNodeAt(te, aBookmark.getStart(doc));
				return line != null ? (int) (line.getTop() * te.getZoom()) : -1;
			}
		}
		return -1;
	}

	public boolean getCanPaint() {
		return this.isPaint;
	}

	/**
	 * Finds a document-field bookmark, which is type 8.
	 */
	public Bookmark getDocField(String bmName) {

		return getBookMarkField(bmName, 8);
	}

	@Override
	public DocumentModel getDocument() {
		return doc;
	}

	@Override
	public int getFlag() {
		return 0;
	}

	public int getHandlerType() {
		return 0;
	}

	/**
	 * Only type-0 bookmarks. Returns null when the column is empty, and an empty array when none
	 * is type 0.
	 */
	public Bookmark[] getNotHideBookmark() {
		Bookmark[] bmk = getAllBookmark();
		if (bmk == null || bmk.length <= 0)
			return null;

		List<Bookmark> list = new ArrayList<Bookmark>();
		for (int i = 0; i < bmk.length; i++) {
			if (bmk[i].getType() == 0) {
				list.add(bmk[i]);
			}
		}

		return list.toArray(new Bookmark[0]);
	}

	/**
	 * Innermost type-7 bookmark containing cursorPos inclusively, judged by the smallest end.
	 * Collapsed ones qualify when they sit on cursorPos.
	 */
	public Bookmark getProctedBookmark(long cursorPos) {

		Bookmark bookmark = null;
		int bookmarkCount = getBookmarkCount();

		if (bookmarkCount != 0)
			for (int i = 0; i < bookmarkCount; i++) {
				Bookmark tempBookmark = getBookmark(i);
				long bstart = tempBookmark.getStart(doc);
				long bend = tempBookmark.getEnd(doc);
				if (tempBookmark.getType() == 7 && cursorPos >= bstart && cursorPos <= bend)
					if (bookmark != null && bend < bookmark.getEnd(doc) || bookmark == null)
						bookmark = tempBookmark;
			}

		return bookmark;
	}

	/**
	 * Uses the same containment rule as getBookmarks(long, long), but looks only at type-7
	 * bookmarks.
	 */
	public Bookmark[] getProtectBookmarks(long sstart, long send) {
		Bookmark[] bMarks = null;

		Bookmark[] tmp = getAllBookmark(7);
		int length = tmp == null ? 0 : tmp.length;

		if (tmp == null || length == 0)
			return bMarks;

		Vector<Bookmark> vector = new Vector<Bookmark>();
		for (int i = 0; i < length; i++) {
			Bookmark aBookmark = tmp[i];
			long bStart = aBookmark.getStart(doc);
			long bEnd = aBookmark.getEnd(doc);
			if (bStart == bEnd) {
				if (send > bStart && sstart <= bEnd) {
					vector.add(aBookmark);
				}
			} else if (sstart <= bStart && send >= bEnd) {
				vector.add(aBookmark);
			}
		}
		if (vector.size() > 0) {
			int size = vector.size();
			bMarks = new Bookmark[size];
			for (int i = 0; i < size; i++) {
				bMarks[i] = vector.get(i);
			}
		}

		return bMarks;
	}

	/**
	 * Passes 0 as keepStart, which is compared with the bookmark type, so only type-0 bookmarks
	 * qualify.
	 */
	public Bookmark getSelectedBookmark(long sstart, long send) {

		return getSelectedBookmark(sstart, send, 0);
	}

	/**
	 * Among non-collapsed bookmarks of type keepStart whose start, or else end, lies in [sstart,
	 * send], it keeps a pick and a flag: 1 if the pick matched by start, 0 if by end. A later
	 * bookmark replaces the pick when its in-range boundary lies before the pick's start (flag 1)
	 * or end (flag 0).
	 */
	public Bookmark getSelectedBookmark(long sstart, long send, int keepStart) {

		Bookmark bMarks = null;
		int length = getBookmarkCount();
		if (length == 0)
			return null;
		int flag = -1;
		for (int i = 0; i < length; i++) {
			Bookmark aBookmark = getBookmark(i);
			long bStart = aBookmark.getStart(doc);
			long bEnd = aBookmark.getEnd(doc);
			if (bStart == bEnd || aBookmark.getType() != keepStart)
				continue;
			if (sstart <= bStart && send >= bStart) {
				if (bMarks == null) {
					bMarks = aBookmark;
					flag = 1;
				} else if (flag == 1 && bMarks.getStart(doc) > bStart || flag == 0 && bMarks.getEnd(doc) > bStart) {
					flag = 1;
					bMarks = aBookmark;
				}
			} else if (sstart <= bEnd && send >= bEnd) {
				if (bMarks == null) {
					bMarks = aBookmark;
					flag = 0;
				} else if (flag == 1 && bMarks.getStart(doc) > bEnd || flag == 0 && bMarks.getEnd(doc) > bEnd) {
					flag = 1;
					bMarks = aBookmark;
				}
			}
		}
		return bMarks;
	}

	/**
	 * Finds the type-7 bookmark that a selection from sstart toward send first reaches. A forward
	 * selection scans ascending and uses >= comparisons, so on ties the later entry wins. A
	 * backward selection (sstart > send) scans descending and checks boundaries inside [send,
	 * sstart]. For example, a selection from 30 back to 10 matches [5, 15] by its end.
	 */
	public Bookmark getSpanProText(long sstart, long send) {

		Bookmark bookMark = null;
		int length = getBookmarkCount();

		if (length == 0) {
			return null;
		} else if (sstart <= send) {
			int flag = -1;

			for (int i = 0; i < length; i++) {
				Bookmark aBookmark = getBookmark(i);
				long bStart = aBookmark.getStart(doc);
				long bEnd = aBookmark.getEnd(doc);
				if (bStart == bEnd)
					continue;
				if (aBookmark.getType() != 7)
					continue;
				if (sstart <= bStart && send >= bStart) {
					if (bookMark == null) {
						bookMark = aBookmark;
						flag = 1;
					} else if (flag == 1 && bookMark.getStart(doc) >= bStart || flag == 0
							&& bookMark.getEnd(doc) >= bStart) {
						flag = 1;
						bookMark = aBookmark;
					}
				} else if (sstart <= bEnd && send >= bEnd) {
					if (bookMark == null) {
						bookMark = aBookmark;
						flag = 0;
					} else if (flag == 1 && bookMark.getStart(doc) >= bEnd || flag == 0 && bookMark.getEnd(doc) >= bEnd) {
						flag = 1;
						bookMark = aBookmark;
					}
				}
			}
			return bookMark;
		} else {
			int flag = -1;
			for (int i = length - 1; i >= 0; i--) {
				Bookmark aBookmark = getBookmark(i);
				long bStart = aBookmark.getStart(doc);
				long bEnd = aBookmark.getEnd(doc);
				if (bStart == bEnd)
					continue;
				if (aBookmark.getType() != 7)
					continue;
				// In a backward selection, an end between send and sstart counts first. A start
				// counts only if the end does not.
				if (sstart >= bEnd && send <= bEnd) {
					if (bookMark == null) {
						bookMark = aBookmark;
						flag = 0;
					} else if (flag == 1 && bookMark.getStart(doc) <= bStart || flag == 0
							&& bookMark.getEnd(doc) <= bStart) {
						flag = 0;
						bookMark = aBookmark;
					}
				} else if (send <= bStart && sstart >= bStart) {
					if (bookMark == null) {
						bookMark = aBookmark;
						flag = 1;
					} else if (flag == 1 && bookMark.getStart(doc) <= bEnd || flag == 0 && bookMark.getEnd(doc) <= bEnd) {
						flag = 0;
						bookMark = aBookmark;
					}
				}
			}

			return bookMark;
		}
	}

	/**
	 * Makes one pass in column order over names starting with "_", skipping _Ref, _Toc and _Top.
	 * Each exact match bumps the suffix. For example, with "_Intro" followed by "_Intro_1", the
	 * input "_Intro" becomes "_Intro_2".
	 */
	public String getTitle(String strTitle) {
		Bookmark[] bookmarks = getAllBookmark();
		if (bookmarks == null || bookmarks.length <= 0)
			return strTitle;

		int idx = 0;
		String keyTitle = strTitle;
		for (int i = 0; i < bookmarks.length; i++) {
			String tmpStr = bookmarks[i].getName();
			if (tmpStr.startsWith("_")) {

				if (tmpStr.startsWith("_Ref") || tmpStr.startsWith("_Toc") || tmpStr.startsWith("_Top")) {
					continue;
				}

				if (keyTitle.equals(tmpStr)) {
					idx++;
					keyTitle = strTitle + "_" + String.valueOf(idx);
				}
			}
		}

		return keyTitle;
	}

	/**
	 * Acts on the first exact name match. For a type-10 object bookmark with a shape at its start,
	 * it selects only the shape when the start is the area's last position; otherwise it moves the
	 * caret over the one-character anchor and selects the shape. Any other bookmark, or an object
	 * bookmark without a shape, selects [start, end] when isStart is set and otherwise places the
	 * caret at start.
	 */
	public void gotoBookmark(WpEditView te, String name, boolean isStart) {
		DocumentModel doc = te.getDocument();
		int n = DocDoorsKit.getColCount(doc.getAuxSheet(), 63);
		for (int i = 0; i < n; i++) {
			Bookmark aBookmark = (Bookmark) DocDoorsKit.getData(doc.getAuxSheet(), 63, i);
			if (aBookmark.getName().equals(name)) {
				long bStart = aBookmark.getStart(doc);
				if (aBookmark.getTypeForObject() == 10) {
					ShapeObject shape = WPShapeUtil.getShapeByOffset(doc, aBookmark.getStart(doc));
					if (shape != null) {
						if (aBookmark.getStart(doc) + 1 > doc.getAreaEndOffset(aBookmark.getStart(doc))) {
							te.getMediator().select(shape, true);
							break;
						}

						EditOps.moveCaret(te, bStart, bStart + 1, false);
						te.getMediator().select(shape, true, true, true);
						break;
					}
				}

				long bEnd = aBookmark.getEnd(doc);
				if (isStart) {
					EditOps.moveCaret(te, bStart, bEnd, true);

					gotoOffsetInFT(te, bStart, bEnd);
				} else {
					EditOps.moveCaret(te, bStart, bStart, false);
					gotoOffsetInFT(te, bStart, bEnd);
				}
				break;
			}
		}

	}

	/**
	 * Scrolls by the line top at the zoom minus the visible top, since rect.y cancels apart from
	 * rounding. For example, with the visible top at 500, a line top of 80 and zoom 1.5, the call
	 * is scrollBy(0, -380). Nothing happens when the view rectangle is empty or no layout node
	 * exists.
	 */
	public void gotoBookmark(WpEditView te, String name, boolean isStart, boolean isword) {

		DocumentModel doc = te.getDocument();
		int n = DocDoorsKit.getColCount(doc.getAuxSheet(), 63);
		for (int i = 0; i < n; i++) {
			Bookmark aBookmark = (Bookmark) DocDoorsKit.getData(doc.getAuxSheet(), 63, i);
			if (aBookmark.getName().equals(name)) {
				long start = aBookmark.getStart(doc);
				Rectangle r = te.modelToView(start, false);
				float zoom = te.getZoom();
				// 只取放大缩小后的矩形
				Rectangle rect = new Rectangle((int) (r.x * zoom), (int) (r.y * zoom), (int) (r.width * zoom),
						(int) (r.height * zoom));

				if (rect != null && (rect.width != 0 || rect.height != 0)) {
					double dety = te.getVisibleRect().getY() - rect.getY();
					rect.width = rect.width <= 2 ? 2 : rect.width;
					rect.height = rect.height <= 2 ? 2 : rect.height;
					LayoutUnit layout = TextLayout.getNodeAt(te, start);
					if (layout != null) {
						// the node's top, as Navigator2 scrolls to a position (its top at the
						// view's top)
						float baseOffset = layout.getTop();// 行内于基线的距离
						float baseOffsetPixel = baseOffset * zoom;
						te.scrollBy(0, (int) (-dety) - (int) (rect.y - (baseOffsetPixel)));
					}
				}
				break;
			}
		}
	}

	/**
	 * Overlap test: true when begin lies in [bstart, bend], or end in (bstart, bend], or [begin,
	 * end] covers the bookmark. For example, [5, 12] against [10, 20] is true. A collapsed
	 * selection exactly at the bookmark's end is excluded when the raw end handle is negative.
	 */
	public boolean hasAreaProtectBookmark(long begin, long end, Bookmark bookMark) {
		boolean has = false;
		long bstart = bookMark.getStart(doc);
		long bend = bookMark.getEnd(doc);

		has = (begin >= bstart && begin <= bend) || (end > bstart && end <= bend) || (begin <= bstart && end >= bend);

		if (has) {
			if (begin == end && bend == end) {
				if (bookMark.getEnd() < 0)
					has = false;
			}
		}

		return has;
	}

	/**
	 * Compares tmpNo with the characters from index 4 up to 8, exclusive, of names starting with
	 * _Ref or _Toc.
	 */
	public boolean hasSameNumber(String tmpNo) {
		boolean hasSame = false;
		Bookmark[] bookmarks = getAllBookmark();
		if (bookmarks == null || bookmarks.length <= 0)
			return false;
		for (int i = 0; i < bookmarks.length; i++) {
			String tmpStr = bookmarks[i].getName();

			if (tmpStr.startsWith("_Ref") || tmpStr.startsWith("_Toc")) {// 此段书签为保存编号
				int len = tmpStr.length();
				// For example, "_Ref12345678" yields "1234" and "_Toc12" yields "12".
				len = len >= 8 ? 8 : len;
				String no = tmpStr.substring(4, len);
				if (tmpNo.equalsIgnoreCase(no)) {
					hasSame = true;
					break;
				}
			}
		}

		return hasSame;
	}

	/**
	 * Inclusive containment of [begin, end] in the bookmark. For example, [10, 20] inside [10, 20]
	 * is true.
	 */
	public boolean hasTextProtectBookmark(long begin, long end, Bookmark bookMark) {
		long bstart = bookMark.getStart(doc);
		long bend = bookMark.getEnd(doc);

		return (bstart <= begin && end <= bend);
	}

	/**
	 * A non-collapsed bookmark must lie within the selection, ends included. A collapsed one must
	 * lie strictly inside, except that a type-10 object bookmark may also sit on selstart. For
	 * example, a collapsed type-0 mark at 10 is not in [10, 20], but a type-10 mark there is.
	 */
	public boolean isContains(long selstart, long selend, Bookmark bookMark) {
		long bookMarkStart = bookMark.getStart(doc);
		long bookMarkEnd = bookMark.getEnd(doc);
		if (bookMarkStart == bookMarkEnd) {
			return (selstart < bookMarkStart && bookMarkStart < selend)
					|| (selstart <= bookMarkStart && bookMarkStart < selend && bookMark.getTypeForObject() == 10);
		}
		return selstart <= bookMarkStart && selend >= bookMarkEnd;
	}

	@Override
	public void paintBookmark(Graphics g, long sstart, long send, WpEditView te, FloatRectangle rect, TextRun s, float X,
			float Y, float Line) {
		// 首先获得画笔的颜色，用后恢复，不影响其他
		Color c = g.getColor();

		if (getBookmarkCount() > 0) {

			// getProtectType returns 0, so isProctect is false and "^" names are drawn in (128,
			// 128, 128).
			boolean isProctect = getProtectType(doc) != 0;
			// 先画start光标前的书签

			Bookmark[] bookmarks = findBookmark(sstart, send, true);
			if (bookmarks != null && bookmarks.length > 0) {
				for (int i = 0; i < bookmarks.length; i++) {
					Bookmark aBookMark = bookmarks[i];
					long off = aBookMark.getStart(doc);
					if (aBookMark.getType() != 8 && !leftList.contains(off)) {
						leftList.add(off);
					}

					int flag = aBookMark.getName().indexOf("^");
					Color newColor = bookmarkColor;
					if (flag != -1) {
						newColor = isProctect ? new Color(128, 128, 0) : new Color(128, 128, 128);
					}

					// Only type-0 bookmarks, and type-7 ones whose name holds "^", are drawn. A
					// collapsed bookmark gets a line mark, and other bookmarks get a row mark at
					// their start.
					if (aBookMark.getType() == 0 || aBookMark.getType() == 7
							&& flag != -1) {

						if (off == aBookMark.getEnd(doc)) {
							WPEditUtil.paintLineMark(false, 0, newColor, g, off, off, te, rect, s, X,
									Y, Line);
						} else {
							WPEditUtil.paintRowMark(false, 0, newColor, g, off, te, rect, s, X, Y, Line);
						}
					}
				}
			}

			// 然后画end后面的书签
			bookmarks = findBookmark(sstart, send, false);
			if (bookmarks != null && bookmarks.length > 0) {
				for (int i = 0; i < bookmarks.length; i++) {
					Bookmark aBookMark = bookmarks[i];
					long off = aBookMark.getEnd(doc);
					if (aBookMark.getType() != 8 && !rigthtList.contains(off)) {
						rigthtList.add(off);
					}

					int flag = aBookMark.getName().indexOf("^");
					Color newColor = bookmarkColor;
					if (flag != -1) {
						newColor = isProctect ? new Color(128, 128, 0) : new Color(128, 128, 128);
					}

					// At the end side, a collapsed bookmark is again drawn as a line mark, and
					// other bookmarks get a caret mark at their end.
					if (aBookMark.getType() == 0 || aBookMark.getType() == 7
							&& flag != -1) {
						if (aBookMark.getStart(doc) == off) {
							WPEditUtil.paintLineMark(false, 0, newColor, g, off, off, te, rect, s, X,
									Y, Line);
						} else {
							WPEditUtil.paintCaretMark(false, 0, newColor, g, off, te, rect, s, X, Y, Line);
						}
					}
				}
			}
		}

		// 画笔颜色恢复为原始
		g.setColor(c);

		// The offset lists only live for one call.
		leftList.clear();
		rigthtList.clear();
	}

	@Override
	public void paste(DocumentModel doc, long offset, long width, WPClipItemInfo data) {
		// Only the word document's text views and their child editors (13) take bookmarks, as
		// RevisionTrackHandler.paste takes revisions.
		int contentType = doc.getContentType();
		if (!EditOps.isTextAreaType(contentType) && contentType != 13)
			return;

		// Records are read in the order copy wrote them. Roots are consumed through k only for
		// records whose second field is not negative, which matches copy adding a clip cell only
		// for those. For example, record {10, 30, i, 20} pasted at 500 yields [510, 530].
		ArrayList<long[]> listBk = data.getBookmarksedlist();
		if (listBk == null || listBk.size() == 0)
			return;
		int[][] roots = data.getBookMarkRoots();

		long[][] buffer = (long[][]) listBk.toArray(new long[0][]);

		SheetContext auxBuffer = doc.getAuxSheet().getParent();
		int destid = doc.getSysSheet().getID();

		int k = 0;
		for (int i = 0; i < buffer.length; i++) {
			long[] bkMark = buffer[i];

			// Head half. If a tail Bookmark for the same source index is waiting, its start is set
			// when the lengths agree. Otherwise the head's start offset is parked as a PM2 handle
			// for a later tail.
			if (bkMark[1] < 0) {// 说明书签前半部分在当前选择sel区域内
				int index = (int) bkMark[2];// 当前关联的索引值
				long left = bkMark[0] + offset;
				// 如果缓存中换成了起始点对象，先必须移除
				Object obj = map.get(index);
				if (obj instanceof Bookmark) {
					Bookmark temp = (Bookmark) obj;
					if (temp != null) {
						long length = bkMark[3];
						if (temp.getEnd(doc) - left == length) {
							temp.setStart(left, doc);
							map.remove(index);
						}
					}
					continue;
				}
				// 移除结束点对象
				if (obj instanceof Integer)
					map.remove(index);
				int pos = ((WPDocument) doc).getPM2().addPosition(left, true);
				map.put((int) bkMark[2], pos);
				continue;
			}

			int docid = roots[k][0];
			int secid = roots[k][2];
			int row = roots[k][3];
			int cell = roots[k][4];
			k++;

			Object orgin = data.getRootObject(secid, docid, row, cell);

			if (orgin instanceof Bookmark) {
				Bookmark tmpBookmark = (Bookmark) orgin;
				String bookName = tmpBookmark.getName();
				// 裁剪文本书签时候 不判断相同名字
				if (tmpBookmark.getType() != 7) {
					if (this.getBookmark(bookName) != null)
						continue;
				}

			}

			// The clip binder's column 63 cell is cloned into this document's aux sheet under the
			// sys sheet's ID.
			Bookmark newBookmark = (Bookmark) CellOps.cloneValueByOwner(orgin, data.getClipBinder().getSheet(secid), 63,
					auxBuffer, 63, destid);
			// Citation (type 6) handles are created with true, as createHideBookmark does.
			boolean isCitation = (newBookmark.getType() == 6 ? true : false);

			long right = bkMark[1] + offset;// 整个都在裁剪区域内的书签
			long left;
			int pos1;
			// Tail half. A waiting head handle supplies the start, but only if right - left equals
			// the recorded length; otherwise the record is skipped. With no head yet, the start is
			// placed at right - 1 and the bookmark is parked in the map for a later head.
			if (bkMark[0] < 0) {// 裁剪的前半部分
				int index = (int) bkMark[2];
				Object obj = map.get(index);
				if (obj instanceof Integer) {
					int pos = (Integer) obj;
					map.remove(index);
					left = ((WPDocument) doc).getPM2().getPosition(pos);
					long length = bkMark[3];
					if ((right - left) != length) // 这里认为是不同位置的书签了
						continue;
					pos1 = doc.getPM().addPosition(left, isCitation);
				} else {
					if (obj instanceof Bookmark)
						map.remove(index);

					left = right - 1;
					pos1 = doc.getPM().addPosition(left, isCitation);
					map.put((int) bkMark[2], newBookmark);
				}
			} else {
				// 裁剪的整个部分 或者从最后开始
				left = bkMark[0] + offset;
				if (newBookmark.getType() == 7) {
					// Protected bookmarks take their handle flags from the protect mode: mode 6
					// gives start false and end true, and any other mode gives start true and end
					// false.
					pos1 = (ProtectUtil.getProtectMode(doc) == 6) ? doc.getPM().addPosition(left, false) : doc.getPM().addPosition(left,
							true);
				} else
					pos1 = doc.getPM().addPosition(left, isCitation);
			}
			int pos2 = newBookmark.getType() == 7 ? ((ProtectUtil.getProtectMode(doc) == 6) ? doc.getPM().addPosition(right, true)
					: doc.getPM().addPosition(right, false)) : doc.getPM().addPosition(right, isCitation);

			// Object bookmarks keep their cloned handles.
			if (newBookmark.getTypeForObject() != 10) {
				newBookmark.setStart(pos1);
				newBookmark.setEnd(pos2);
			}

			// Pasted protected bookmarks are renamed to "Text", the current type-7 count and "1".
			// For example, with 3 existing the name is "Text31".
			if (newBookmark.getType() == 7) {

				Bookmark[] protects = this.getAllBookmark(7);
				int len = protects == null ? 0 : protects.length;
				newBookmark.setName("Text" + len + "1");
			}

			// Each new bookmark is appended, and the column is sorted once after the loop.
			int index = DocDoorsKit.getColCount(doc.getAuxSheet(), 63);
			DocDoorsKit.setData(doc, offset, doc.getAuxSheet(), 63, index, newBookmark);
			if (doc.getUndoFlag()) {
				doc.fireUndoableEditUpdate(new BookmarkUndoEdit(this, newBookmark, true));
			}

		}
		bookmarkQuikSort();
	}

	@Override
	public void remove(long sstart, long len) {

		this.deleteBookMark(sstart, sstart + len, doc);
	}

	public void remove(long sstart, long len, DocumentModel doc) {

		this.deleteBookMark(sstart, sstart + len, doc);
	}

	/**
	 * With isall false, only type-0 entries are removed, and i is not advanced after a removal
	 * because later entries move down. With isall true, entry 0 is removed n times. Neither path
	 * fires undo, drops position handles or marks the sys sheet for saving.
	 */
	public void removeAllBookmark(boolean isall) {
		if (!isall) {
			int i = 0;
			while (i < DocDoorsKit.getColCount(doc.getAuxSheet(), 63)) {
				Bookmark tempMark = (Bookmark) DocDoorsKit.getData(doc.getAuxSheet(), 63, i);
				if (tempMark.getType() != 0) {
					i++;
					continue;
				} else {
					DocDoorsKit.replace(doc, tempMark.getStart(doc), doc.getAuxSheet(), 63, i, 1, null);
				}
			}

		} else {
			int n = DocDoorsKit.getColCount(doc.getAuxSheet(), 63);
			for (int i = 0; i < n; i++) {
				Bookmark tempMark = (Bookmark) DocDoorsKit.getData(doc.getAuxSheet(), 63, 0);
				DocDoorsKit.replace(doc, tempMark.getStart(doc), doc.getAuxSheet(), 63, 0, 1, null);
			}
		}
	}

	/**
	 * Clears only the first case-insensitive match. Unlike deleteBookMark(String), it fires no
	 * undo edit and leaves both handles in place.
	 */
	public void removeBookmark(String bmName) {
		int n = DocDoorsKit.getColCount(doc.getAuxSheet(), 63);
		for (int i = 0; i < n; i++) {
			Bookmark tempMark = (Bookmark) DocDoorsKit.getData(doc.getAuxSheet(), 63, i);
			if (tempMark.getName().equalsIgnoreCase(bmName)) {
				DocDoorsKit.replace(doc, tempMark.getStart(doc), doc.getAuxSheet(), 63, i, 1, null);
				doc.getSysSheet().mustSave(true);
				return;
			}
		}
	}

	/**
	 * Widens or trims the selection {dotB[0], dotB[1]} to the protected text it crosses, but only
	 * when getSpanProText finds a type-7 bookmark. For example, left to right with dot1 10, dot2
	 * 50 and bookmarks [20, 30] and [25, 40], the merged run is [20, 40] and dotB becomes {20,
	 * 40}.
	 */
	public void resetmarkDotArray(long dotB[]) {
		long dot1 = dotB[0];
		long dot2 = dotB[1];

		long tempBegin = -1;
		long tempEnd = -1;
		Bookmark[] bookmarks = this.getAllBookmark(7);
		boolean beginFromleft = dot1 < dot2;
		Bookmark bk = this.getSpanProText(dot1, dot2);
		if (bk == null || bookmarks == null || bookmarks.length <= 0)
			return;

		// Walks type-7 bookmarks in start order. The run begins at dot1 when a bookmark contains
		// dot1, or else at the first bookmark starting at or after dot1. It then grows over each
		// bookmark that starts within the run and ends past it.
		if (beginFromleft) { // 从左往右选
			for (int i = 0; i < bookmarks.length; i++) {
				Bookmark aBookmark = bookmarks[i];
				long bStart = aBookmark.getStart(doc);
				long bEnd = aBookmark.getEnd(doc);
				if (bStart <= dot1 && bEnd >= dot1) {
					if (bEnd > tempEnd) {
						tempEnd = bEnd;
						tempBegin = dot1;
					} else {
						tempBegin = dot1;
					}
				} else if (tempBegin == -1 && bStart >= dot1) {
					tempEnd = bEnd;
					tempBegin = bStart;
				} else if (bStart <= tempEnd && bEnd > tempEnd) {
					tempEnd = bEnd;
				}
			}
		} else {// 从右往左选
			// Mirror of the left-to-right walk, using type-7 bookmarks by descending end. The run
			// ends at dot1 when a bookmark contains it, or else at the first end at or before
			// dot1, and grows leftward. The array cannot be null here because type-7 bookmarks
			// were found above.
			Bookmark[] presetBookmark = bookmarkQuikSort_Back();
			for (int i = 0; i < presetBookmark.length; i++) {
				Bookmark aBookmark = presetBookmark[i];
				long bStart = aBookmark.getStart(doc);
				long bEnd = aBookmark.getEnd(doc);

				if (bEnd >= dot1 && bStart <= dot1) {
					if (bStart < tempBegin || tempBegin == -1) {
						tempBegin = bStart;
					}
					tempEnd = dot1;
				} else if (tempEnd == -1 && bEnd <= dot1) {
					tempEnd = bEnd;
					tempBegin = bStart;
				} else if (bStart <= tempBegin && bEnd >= tempBegin) {
					tempBegin = bStart;
				}
			}
		}

		// The result keeps dot2 as the far limit: left to right the end is min(run end, dot2), and
		// right to left the end is max(run start, dot2).
		if (tempBegin != -1 && tempEnd != -1) {
			if (beginFromleft) {
				dotB[0] = tempBegin;
				dotB[1] = (tempEnd >= dot2 ? dot2 : tempEnd);
			} else {
				dotB[0] = tempEnd;
				dotB[1] = (tempBegin > dot2 ? tempBegin : dot2);
			}
		}
	}

	/**
	 * Stored for getCanPaint only.
	 */
	public void setCanPaint(boolean canPaint) {
		isPaint = canPaint;
	}

	/**
	 * When true, deleteBookMark does not insert SPACE after a fully selected protected bookmark.
	 */
	public void setFunDel(boolean flag) {
		isFunDel = flag;
	}

	/**
	 * Passing false makes deleteBookMark keep every collapsed bookmark lying exactly at the
	 * deletion start.
	 */
	public void setRemoveOnly(boolean removeOnly) {
		this.removeOnly = removeOnly;
	}

	/**
	 * Sets `flag`, which deleteBookMark checks for fully selected protected bookmarks.
	 */
	public void setSpaceFlag(boolean flag) {
		this.flag = flag;
	}
}
