/*
 * Keeps track of which revision views on the laid-out pages are selected, following the caret or
 * the selection. It also carries revision author ids through copy and paste: copy records an
 * id-to-author-name table, and paste maps each name to this document's author index and rewrites
 * the pasted ids. Layout start and end callbacks rescan the pages, and a whole-document change is
 * fired when the pages gain or lose revisions. The select methods append to the shared revisions
 * list, and clearSelection resets and empties it. Author mapping needs install to have set body
 * before refreshListening does anything.
 */
package emo.wp.funcs.revision;

import emo.text.handler.EditorState;
import emo.text.handler.TextListener;
import emo.text.handler.WpEditView;
import emo.text.style2.ClipHandler;
import emo.text.style2.ElementHandler2;
import emo.text.style2.ElementCursor;
import emo.text.style2.ElementInfo;
import emo.text.style2.DocElement;
import emo.text.style2.DocumentModel;
import emo.text.style2.TextAttributes;
import emo.text.layout.LayoutEvent;
import emo.text.layout.TextRun;
import emo.text.layout.TextLayout;
import emo.wp.layout.BodyComponent;
import emo.wp.layout.PageLayout;
import emo.wp.layout.RevisionView;
import emo.wp.layout.LayoutUnit;
import emo.wp.action.EditOps;
import emo.wp.action.ViewCache;
import emo.wp.model.AttrStyleManager;
import emo.wp.model.MUtilities;
import emo.wp.model.Tracker;
import emo.wp.model.TrackerFindUtility;
import emo.wp.model.WPClipItemInfo;
import emo.wp.model.WPDocument;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

/**
 * filter, remove, insert and layoutChanged carry no logic here, apart from filter passing the
 * length through.
 */
public class RevisionTrackHandler implements TextListener, ClipHandler, TextLayout, ElementHandler2 {
	private DocumentModel document;
	private Tracker tracker;
	/**
	 * Revision views now marked selected; each keeps a nonzero select state until clearSelection
	 * resets it to 0.
	 */
	private List<RevisionView> revisions = new ArrayList<RevisionView>();
	/**
	 * Starts true; while it is true, refreshListening only records the scan result and clears the
	 * flag instead of notifying.
	 */
	private boolean listening = true;
	/**
	 * Result of the last page scan; a document change is fired only when a new scan flips it.
	 */
	private boolean hadRevisions;
	/**
	 * Set only by install; refreshListening does nothing while it is null.
	 */
	private BodyComponent body;

	public RevisionTrackHandler(DocumentModel document) {
		this.document = document;
		// The cast means the model must be a WPDocument, or construction throws
		// ClassCastException.
		this.tracker = ((WPDocument) document).getTracker();
	}

	@Override
	public long filter(long offset, long length) {
		return length;
	}

	/**
	 * Looks up the start of the revision of this type around offset, then selects with state 1 the
	 * first view on that start's page whose type and start both match; returns 1 on a hit, 0
	 * otherwise.
	 */
	private int selectRevisionByType(long offset, byte type, WpEditView view) {
		long start = TrackerFindUtility.getInstanceTF().getRevisionStart(document, offset, type);
		List<RevisionView> pageRevisions = emo.wp.layout.TextLayout.<PageLayout>getPageAt(view, start, false).getRevisionViews();
		if (pageRevisions != null) {
			Iterator<RevisionView> it = pageRevisions.iterator();
			while (it.hasNext()) {
				RevisionView rv = it.next();
				if (rv.getType() == type && rv.getStartOffset2(document) == start) {
					rv.setSelectState(1);
					revisions.add(rv);
					return 1;
				}
			}
		}
		return 0;
	}

	/**
	 * Returns 0 when nothing overlaps, 1 when overlapping views were marked with state 1, and 2
	 * when a type 1 or 2 view holding the whole range was selected alone.
	 */
	private int selectRevisionsInRange(long start, long end, WpEditView view) {
		AttrStyleManager attrs = document.getAttributeStyleManager();
		int mode = attrs.getRevisionViewMode((TextAttributes) document);

		// move the layout search start back to the beginning of revisions at the start offset
		long searchStart = start;
		// A revision at start may begin earlier, even on a previous page, so the page scan moves
		// back to its start; for example, a range from 120 inside a revision starting at 80 scans
		// from the page of 80. Only the listed type and mode pairs are moved back.
		int[] characterRevisionAttrs = attrs.getRevision(document.getLeaf(start));
		if (characterRevisionAttrs != null) {
			for (int i = attrs.getRevisionCount(characterRevisionAttrs) - 1; i >= 0; --i) {
				byte type = (byte) attrs.getRevisionType(characterRevisionAttrs, i);
				long r = searchStart;
				if (type == 2 && mode == 0) {
					r = TrackerFindUtility.getInstanceTF().getRevisionStart(document, start, type);
				} else if (type == 1 && mode == 2) {
					r = TrackerFindUtility.getInstanceTF().getRevisionStart(document, start, type);
				} else if (type == 12) {
					r = TrackerFindUtility.getInstanceTF().getRevisionStart(document, start, type);
				}

				if (r < searchStart) {
					searchStart = r;
				}
			}
		}
		// For the paragraph only the first revision entry is used.
		int[] rev = attrs.getRevision(document.getParagraph(start));
		if (rev != null) {
			byte type = (byte) attrs.getRevisionType(rev, 0);
			long r = TrackerFindUtility.getInstanceTF().getRevisionStart(document, start, type);
			if (r < searchStart) {
				searchStart = r;
			}
		}
		List<RevisionView> rvList = new ArrayList<RevisionView>();
		LayoutUnit c = emo.wp.layout.TextLayout.getPageAt(view, searchStart, false);
		LayoutUnit endpage = emo.wp.layout.TextLayout.getPageAt(view, end, false);
		// Gathers views from the page of searchStart through the page of end inclusive, and stops
		// early at a null or non-page unit.
		while (c != null && c instanceof PageLayout) {
			if (c.getRevisionViews() != null) {
				rvList.addAll(c.getRevisionViews());
			}
			if (c == endpage) {
				break;
			}
			c = (LayoutUnit) c.getNext();
		}
		int result = 0;
		for (RevisionView rv : rvList) {
			if (rv != null) {
				long rvStart = rv.getStartOffset2(document);
				long rvEnd = rv.getEndOffset(document);
				byte type = (byte) rv.getType();
				// Overlap test, with start 10 and end 20: a view over 15 to 30 matches by its
				// start, a view over 5 to 12 matches because it holds start, and a view starting
				// at 20 does not match.
				if (start <= rvStart && end > rvStart || start >= rvStart && start < rvEnd) {
					// clearSelection here also drops views marked earlier in this loop or before
					// the call, so this view ends up the only selected one.
					if ((type == 1 || type == 2) && (start >= rvStart && end <= rvEnd)) {
						clearSelection();
						rv.setSelectState(2);
						revisions.add(rv);
						return 2;
					}
					rv.setSelectState(1);
					revisions.add(rv);
					result = 1;
				}
			}
		}
		return result;
	}

	private void selectRevisionsAtCaret(long offset, WpEditView view) {
		EditorState caret = view.getCaret();
		long pos = caret.getDot();
		boolean atPointCaret = caret.isEmpty();
		boolean validCaret = caret.isSet();
		// The page comes from the caret's dot, not from the offset argument.
		List<RevisionView> pageRevisions = emo.wp.layout.TextLayout.<PageLayout>getPageAt(view, pos, atPointCaret).getRevisionViews();

		if (pageRevisions != null && pageRevisions.size() > 0) {
			Iterator<RevisionView> it = pageRevisions.iterator();
			while (it.hasNext()) {
				RevisionView rv = it.next();
				// With a set caret, only type 1 or 2 views are tested and the first hit is
				// selected alone with state 2; otherwise each view starting or ending exactly at
				// offset gets state 1.
				if (validCaret) {
					if (rv.getType() == 1 || rv.getType() == 2) {
						if (rv.isSelectedAt(pos, caret.isValid())) {
							clearSelection();
							rv.setSelectState(2);
							revisions.add(rv);
							return;
						}
					}
				} else {
					if (offset == rv.getStartOffset2(document) || offset == rv.getEndOffset(document)) {
						rv.setSelectState(1);
						revisions.add(rv);
					}
				}
			}
			// Any selected entry ends the method, even one left from before the call when the
			// caller did not clear.
			if (revisions != null && revisions.size() > 0) {
				return;
			}
		}

		// Fallback: selects by the revision attributes of the character and paragraph at offset.
		AttrStyleManager attrs = document.getAttributeStyleManager();
		DocElement dc = document.getLeaf(offset);
		DocElement pe = document.getParagraph(offset);
		int[] char_rev = attrs.getRevision(dc);
		if (char_rev != null) {
			int count = attrs.getRevisionCount(char_rev);
			for (int i = 0; i < count; ++i) {
				byte type = (byte) attrs.getRevisionType(char_rev, i);
				// Types 1 and 2 are skipped here; other types are selected only when their author
				// is shown.
				if (type != 1 && type != 2 && tracker
						.isShowingAuthor(tracker.getRevisionAuthor(char_rev, i))) {
					selectRevisionByType(offset, type, view);
				}
			}
		}
		int[] par_rev = attrs.getRevision(pe);
		// Only the first entry's author is checked, and the lookup always uses type 17 whatever
		// the stored type is.
		if (par_rev != null && tracker.isShowingAuthor(tracker.getRevisionAuthor(par_rev, 0))) {
			selectRevisionByType(offset, (byte) 17, view);
		}
	}

	/**
	 * When component lookup returns null, body stays unset and the handler is not added as a
	 * listener. The cast assumes the handler under id 22 is this class.
	 */
	public static void install(WpEditView editView) {
		if (editView != null) {
			DocumentModel doc = editView.getDocument();
			RevisionTrackHandler handler = (RevisionTrackHandler) doc.getHandler(22);
			BodyComponent component = (BodyComponent) ViewCache.findCaret(doc, 10);
			if (component != null) {
				handler.body = component;
				// The view's root tells its layout listeners when the layout of a change starts and
				// ends, in this layout and the ones that replace it.
				editView.addShapeListener(handler);
			}
		}
	}

	/**
	 * The first name stored for an id wins; later names for the same id are ignored.
	 */
	private void putAuthor(Hashtable table, String name, int value) {
		if (!hasKey(table, value)) {
			table.put(new Integer(value), name);
		}
	}

	/**
	 * Linear scan that compares the int values of the keys.
	 */
	private boolean hasKey(Hashtable table, int value) {
		Enumeration enu = table.keys();
		while (enu.hasMoreElements()) {
			Integer i = (Integer) enu.nextElement();
			if (i.intValue() == value) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Returns Integer.MIN_VALUE when the key is absent, and paste then writes that value into the
	 * attributes.
	 */
	private int lookupValue(Hashtable table, int key) {
		Enumeration enu = table.keys();
		while (enu.hasMoreElements()) {
			Integer i = null;
			i = (Integer) enu.nextElement();
			if (i.intValue() == key) {
				return ((Integer) table.get(i)).intValue();
			}
		}
		return Integer.MIN_VALUE;
	}

	@Override
	public void remove(long offset, long length) {
	}

	@Override
	public int[][] copy(DocumentModel document, long offset, long len, WPClipItemInfo ci) {
		// Returns early when the range leaves the area that contains offset.
		if (offset < document.getAreaStartOffset(offset) || offset + len > document.getAreaEndOffset(offset)) {
			return null;
		}

		AttrStyleManager and = document.getAttributeStyleManager();
		Hashtable table = new Hashtable();
		DocElement p = document.getParagraph(offset);
		if (p == null) {
			return null;
		}
		long paraOffset = p.getStartOffset(document);

		// Sections are followed only in edit area 0; elsewhere sec stays null and the section
		// check never matches.
		boolean sectionIsMainText = MUtilities.getEditArea(offset) == 0L;
		DocElement sec = null;
		long secOffset = offset + 1;
		long secEnd = offset + 1;

		if (sectionIsMainText) {
			sec = document.getSection(offset);
			secOffset = sec.getStartOffset(document);
			secEnd = sec.getEndOffset(document);
		}
		long current = offset;
		long end = offset + len;
		DocElement char_e = null;

		ElementCursor ec = document.getLeafPath(offset);
		// Walks leaf by leaf, moving current to each leaf's end; a null cursor or child stops the
		// walk with null.
		while (current < end) {
			if (ec != null)
				char_e = ec.getChild();
			else
				char_e = null;
			if (char_e == null)
				return null;
			// When the cursor's child field differs from p, the paragraph and its offset are
			// reread, and the section is reread once that paragraph starts at or past the current
			// section's end.
			if (p != ec.child) {
				p = ec.child;
				paraOffset = p.getStartOffset(document);
				if (sectionIsMainText && sec != null && paraOffset >= secEnd) {
					sec = document.getSection(paraOffset);
					secOffset = sec.getStartOffset(document);
					secEnd = sec.getEndOffset(document);
				}
			}
			int[] attrs = and.getRevision(char_e);
			int count = and.getRevisionCount(attrs);
			for (int i = 0; i < count; ++i) {
				// Revision arrays hold four ints per entry; the first int of each group is the
				// key, so entry 2 reads attrs[8], paired with that entry's author name.
				int value = attrs[i * 4];
				String name = tracker.getAuthor(and.getRevisionAuthor(attrs, i));
				if (name != null) {
					putAuthor(table, name, value);
				}
			}
			// Paragraph and section revisions count only when the current leaf begins exactly at
			// their start, and then only their first entry.
			if (current == paraOffset) {
				int[] parrev = and.getRevision(p);
				int rcount = and.getRevisionCount(parrev);
				if (rcount > 0) {
					int value = parrev[0];
					String name = tracker.getAuthor(and.getRevisionAuthor(parrev, 0));
					if (name != null) {
						putAuthor(table, name, value);
					}
				}
			}
			if (sec != null && current == secOffset) {
				int[] secrev = and.getRevision(sec);
				int count1 = and.getRevisionCount(secrev);
				if (count1 > 0) {
					int value = secrev[0];
					String name = tracker.getAuthor(and.getRevisionAuthor(secrev, 0));
					if (name != null) {
						putAuthor(table, name, value);
					}
				}
			}
			current = ec.getEndOffset();
			ec = ec.next();
		}
		if (table.size() > 0) {
			ci.setTrackTable(table);
			ci.setCopyFucFlag(true, 22);
		}
		return null;
	}

	@Override
	public void paste(DocumentModel document, long offset, long len, WPClipItemInfo ci) {
		int type = document.getContentType();
		// Only text area content types and type 13 are handled.
		if (!EditOps.isTextAreaType(type) && type != 13) {
			return;
		}
		AttrStyleManager and = document.getAttributeStyleManager();
		Hashtable table = ci.getTrackTable();
		if (table == null || table.size() == 0) {
			return;
		}
		// The values are replaced in a clone, so the table in the clip item keeps its names for
		// later pastes.
		table = (Hashtable) table.clone();
		// Rewrites a copy of the clip table, from source author id to author name into source
		// author id to the index returned by this document's tracker.
		Enumeration enu = table.keys();
		while (enu.hasMoreElements()) {
			Integer i = (Integer) enu.nextElement();
			String name = (String) table.get(i);
			if (name != null) {
				WPDocument doc = (WPDocument) document;
				Tracker tracker = doc.getTracker();
				int value = tracker.addAuthor(name);
				table.put(i, new Integer(value));
			}
		}

		// With revision tracking on, the authors are registered but the pasted attributes are left
		// unchanged.
		if (document.isTrackRevisions()) {
			return;
		}

		DocElement p = document.getParagraph(offset);
		if (p == null) {
			return;
		}
		long paraOffset = p.getStartOffset(document);

		boolean sectionIsMainText = MUtilities.getEditArea(offset) == 0L;
		DocElement sec = null;
		long secOffset = offset + 1;
		long secEnd = offset + 1;

		if (sectionIsMainText) {
			sec = document.getSection(offset);
			secOffset = sec.getStartOffset(document);
			secEnd = sec.getEndOffset(document);
		}
		long current = offset;
		long end = offset + len;
		DocElement char_e = null;
		ElementCursor ec = document.getLeafPath(offset);
		// Same walk as copy, but ids are rewritten in place in the arrays getRevision returns; for
		// example, if source id 3 maps to a name this tracker indexes as 5, attrs[i*4] changes
		// from 3 to 5.
		while (current < end) {
			if (ec != null)
				char_e = ec.getChild();
			else
				char_e = null;
			if (char_e == null)
				return;
			if (p != ec.child) {
				p = ec.child;
				paraOffset = p.getStartOffset(document);
				if (sectionIsMainText && sec != null && paraOffset >= secEnd) {
					sec = document.getSection(paraOffset);
					secOffset = sec.getStartOffset(document);
					secEnd = sec.getEndOffset(document);
				}
			}
			int[] attrs = and.getRevision(char_e);
			int count = and.getRevisionCount(attrs);
			if (count > 0) {
				for (int i = 0; i < count; ++i) {
					int value = attrs[i * 4];
					attrs[i * 4] = lookupValue(table, value);
				}
			}
			if (current == paraOffset) {
				int[] parrev = and.getRevision(p);
				int rcount = and.getRevisionCount(parrev);
				if (rcount > 0) {
					int value = parrev[0];
					parrev[0] = lookupValue(table, value);
				}
			}
			if (sec != null && current == secOffset) {
				int[] secrev = and.getRevision(sec);
				int count1 = and.getRevisionCount(secrev);
				if (count1 > 0) {
					int value = secrev[0];
					secrev[0] = lookupValue(table, value);
				}
			}
			current = ec.getEndOffset();
			ec = ec.next();
		}
	}

	/**
	 * With range false the old selection is cleared first; with range true new marks add to it.
	 * Start and end may be passed in either order.
	 */
	public void updateSelection(long start, long end, WpEditView view, boolean range) {
		// Records the earlier selection so the view also refreshes when the selection becomes
		// empty.
		boolean old = false;

		if (this.revisions.size() > 0) {
			old = true;
		}

		if (!range) {
			clearSelection();
		}
		AttrStyleManager attrs = document.getAttributeStyleManager();
		int mode = attrs.getRevisionViewMode((TextAttributes) document);
		// In view modes 1 and 3 nothing is selectable, and the method returns without refreshing.
		if (mode == 1 || mode == 3) {
			clearSelection();
			return;
		} else if (end == start) {
			selectRevisionsAtCaret(end, view);
		} else {
			selectRevisionsInRange((start <= end) ? start : end, (start <= end) ? end : start, view);
		}
		if (old || revisions.size() > 0) {
			view.refreshView();
		}
	}

	public void clearSelection() {
		Iterator<RevisionView> it = revisions.iterator();
		while (it.hasNext()) {
			RevisionView rv = it.next();
			rv.setSelectState(0);
		}
		revisions.clear();
	}

	@Override
	public void dispose() {
		// After this, the methods that read document or tracker cannot be used.
		document = null;
		tracker = null;
	}

	@Override
	public void insert(long ofs, long len) {
	}

	/**
	 * The layout of an element ended (TextListener, OffsetView.notifyLayoutEnd): whether the laid-out
	 * pages hold revisions is read again.
	 */
	@Override
	public void layoutEnd(ElementInfo structuralUpdate) {
		// Both layout callbacks clear listening, so the rescan after a layout can notify; the
		// rescan is skipped for view level 1048576, the same value notifyDocumentChanged puts in
		// its event.
		this.listening = false;
		if (structuralUpdate.getViewLevel() != 1048576) {
			refreshListening();
		}
	}

	/**
	 * The layout of an element starts (TextListener, OffsetView.notifyLayoutStart).
	 */
	@Override
	public void layoutStart(ElementInfo structuralUpdate) {
		this.listening = false;
	}

	@Override
	public void layoutChanged(LayoutEvent e) {
	}

	@Override
	public void refreshListening() {
		if (body != null) {
			TextRun c = body.getFirstChild();
			boolean hasRevision = false;
			while (c != null) {
				if (c instanceof PageLayout) {
					PageLayout p = (PageLayout) c;
					List<?> l = p.getRevisionViews();
					if (p.hasTrackedChanges() == true || (l != null && l.size() > 0)) {
						hasRevision = true;
						break;
					}
				}
				c = c.getNext();
			}
			if (hadRevisions) {
				hadRevisions = hasRevision;
				if (listening) {
					listening = false;
				} else if (!hasRevision) {
					notifyDocumentChanged();
				}
			} else {
				hadRevisions = hasRevision;
				if (listening) {
					listening = false;
				} else if (hasRevision) {
					notifyDocumentChanged();
				}
			}
		}
	}

	/** fire DocumentChangeUpdate */
	private void notifyDocumentChanged() {
		// Only content types 0, 1, 2 and 4 are notified: a change over the whole length is fired,
		// then the document's view is refreshed.
		if (!listening) {
			DocumentModel doc = document;
			int docType = doc.getContentType();
			if (docType != 0 && docType != 1 && docType != 2 && docType != 4)
				return;
			WPDocument.DefaultModelEvent evt = ((WPDocument) doc).new DefaultModelEvent(doc, 0L, doc.getLength(0L),
					4, 1048576);
			((WPDocument) doc).fireChangedUpdate(evt);
			ViewCache.findView(doc).refreshDocument();
		}
	}

	/**
	 * 给定区间，在已选修订中找到起止位置与区间完全相同的修订
	 */
	public RevisionView findRevisionExact(long from, long to) {
		RevisionView result = null;

		Iterator<RevisionView> it = revisions.iterator();
		while (it.hasNext()) {
			RevisionView revision = it.next();
			if (revision.getStartOffset2(document) == from && revision.getEndOffset(document) == to) {
				result = revision;
				break;
			}
		}
		return result;
	}

	/**
	 * 给定文本区间，找到覆盖给定区间的修订，调用前需要先找到从该位置开始的区间包含的修订
	 */
	public RevisionView findRevisionCovering(long from, long to) {
		Iterator<RevisionView> it = revisions.iterator();
		while (it.hasNext()) {
			RevisionView revision = it.next();
			if (revision.getStartOffset2(document) <= from && revision.getEndOffset(document) >= to) {
				byte type = (byte) revision.getType();
				if (type == 2 || type == 1) {
					return revision;
				}
			}
		}
		return null;
	}

	/**
	 * Returns the live list itself, so changes made by a caller change the selection.
	 */
	public List getRevisions() {
		return revisions;
	}

	/**
	 * Runs only when the page has revision views, and rebuilds the selection from the caret or
	 * from the selection array; unlike updateSelection it does not refresh the view.
	 */
	public void applySelection(PageLayout page, WpEditView editView) {
		List l = page.getRevisionViews();
		if (l != null && l.size() > 0) {
			AttrStyleManager asm = document.getAttributeStyleManager();
			int mode = asm.getRevisionViewMode((TextAttributes) document);
			if (mode == 1 || mode == 3) {
				clearSelection();
				return;
			} else {
				long offset = editView.getCaret().getDot();
				long[] apl = editView.getSelectionArray();
				if (apl == null) {
					clearSelection();
					selectRevisionsAtCaret(offset, editView);
				} else {
					clearSelection();
					// apl[0] holds the number of ranges, and range i is at indexes 2i+2 and 2i+3,
					// so a count of 2 reads apl[2] to apl[3] and apl[4] to apl[5]. The loop stops
					// once a range selects a single containing revision.
					long count = apl[0];
					for (int i = 0; i < count; i++) {
						if (selectRevisionsInRange(apl[(i + 1) * 2], apl[(i + 1) * 2 + 1], editView) == 2) {
							break;
						}
					}
				}
			}
		}
	}
}
