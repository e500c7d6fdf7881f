/*
 * Keeps document protection as document attributes (a protect mode and an encoded protect code)
 * and enforces it. The edit-permission checks and the caret and selection adjusters all read the
 * mode back through getProtectMode or the style manager. Mode 1 goes with revision tracking, and
 * modes 3 and 4 go with per-section protected flags. Mode 6 goes with type-7 protect bookmarks
 * held by the document's handler 0, and offsets outside the text-box area are tested against those
 * bookmarks. switchProtectMode and unprotect change the mode together with its side effects, and
 * both may discard the document's undo history.
 */
package emo.wp.action;

import emo.draw.shape.ShapeObject;
import emo.main.MainApp;
import emo.pg.layout.ContentTypes;
import emo.resource.comment.ResourceIds;
import emo.text.handler.PaintHandler;
import emo.text.handler.WpEditView;
import emo.text.style2.TextAttributes;
import emo.text.style2.AttributeArraySet;
import emo.text.style2.DocElement;
import emo.text.style2.DocumentModel;
import emo.wp.funcs.WPEditUtil;
import emo.wp.funcs.auxundo.RevisionCommentLayout;
import emo.wp.funcs.bookmark.Bookmark;
import emo.wp.funcs.bookmark.BookmarkHandler;
import emo.wp.funcs.wpshape.WPShapeUtil;
import emo.wp.model.AttrStyleManager;
import emo.wp.model.MUtilities;
import emo.wp.model.undo.WPUndoManager;

import java.util.Arrays;

public class ProtectUtil
{
	/**
	 * This flag is shared by every view because it is static. Being private, it is read and
	 * written only by the two accessors below.
	 */
	private static boolean ignoreProtect = false;

	// Protect codes are stored reversed, with letters shifted by 4 and digits by 3.
	private static char encodeChar(char ch)
	{
		// Letters wrap inside their own case. 'Y' + 4 lands on ']', which lies between 'Z' and
		// '^', so 26 is taken off and the result is 'C'. 'y' + 4 passes 'z' and becomes 'c'. Any
		// other character is returned unchanged.
		if (((ch >= 'a') && (ch <= 'z'))
				|| ((ch >= 'A') && (ch <= 'Z')))
		{
			ch = (char) (ch + 4);
			if (((ch > 'Z') && (ch <= '^')) || (ch > 'z'))
				ch = (char) (ch - 26);
		}
		else if ((ch >= '0') && (ch <= '9'))
		{
			// '8' + 3 goes past '9' and wraps by 10 to '1'.
			ch = (char) (ch + 3);
			if (ch > '9')
				ch = (char) (ch - 10);
		}
		return ch;
	}

	/**
	 * Reverses the stored encoding. A null document gives null, and a null stored code also comes
	 * back as null.
	 */
	public static String getProtectCode(DocumentModel doc)
	{
		if (doc != null)
		{
			String code = doc.getAttributeStyleManager().getDocProtectCode((TextAttributes) doc);
			return decodeCode(code);
		}
		return null;
	}

	/**
	 * Writes the shifted characters in reverse order, so "ab1" becomes "4fe". decodeCode undoes
	 * this exactly, so any string round-trips.
	 */
	private static String encodeCode(String code)
	{
		if (code == null)
			return null;
		char[] chars = new char[code.length()];
		for (int i = chars.length - 1; i >= 0; i--)
			chars[i] = encodeChar(code.charAt(chars.length - i - 1));
		return new String(chars);
	}

	/**
	 * Undoes what the current mode set up, then stores mode 0 and a null code. A mode-5 document
	 * is left untouched. A single-section mode 4 reads as 3 here, and both take the same path.
	 */
	public static void unprotect(WpEditView view)
	{
		DocumentModel doc = view.getDocument();
		int mode = getProtectMode(doc);
		if (mode == 5)
			return;
		if (mode == 1)
		{
			doc.setTrackRevisions(false);
		}
		else if ((mode == 3) || (mode == 4))
		{
			AttrStyleManager styleManager = doc.getAttributeStyleManager();
			AttributeArraySet attrs = new AttributeArraySet();
			styleManager.setSectionProtected(attrs, false);
			// Clears the protected flag across the whole body, from 0 to its length, not only the
			// sections that were marked.
			doc.setSectionAttributes(0L, doc.getLength(0L), attrs);
		}
		else if (mode == 6)
		{
			((BookmarkHandler) view.getDocument().getHandler(0)).changePBPosDirect(false);
		}
		// Storing a null code also zeroes any nonzero FC password, through setProtectCode.
		setProtectMode(doc, 0);
		setProtectCode(doc, (String) null);
		// Dropping this document's undo edits and refreshing the app's undo state means nothing
		// recorded before unprotecting can be undone afterwards.
		WPUndoManager undoManager = (WPUndoManager) view.getUndoManager();
		undoManager.discardAllEditsInCertainSheet(view.getDocument());
		MainApp.getInstance().updateUndo(undoManager);
	}

	/**
	 * Parameter roles: sections, when given, names the sections to mark. code is stored encoded.
	 * text, in modes 0 and 6, replaces the selection and is wrapped in a protect bookmark.
	 */
	public static void switchProtectMode(WpEditView view, int mode, String code, boolean[] sections, String text)
	{
		if (view == null)
			return;
		if (mode == 2)
		{
			// Mode 2 starts with no selection and the highlighter flushed.
			view.getMediator().deSelectAll();
			view.getHighlighter().flushPaint();
		}
		DocumentModel doc = view.getDocument();
		if (sections != null)
		{
			protectSections(doc, sections);
			if (view.getHFEditing())
				view.getActionManager().switchHeaderFooter(view, false);
			// A section array overrides the requested mode.
			mode = 4;
		}
		else if (mode == 3)
		{
			// Mode 3 marks every section protected.
			protectSections(doc, (boolean[]) null);
			ShapeObject[] selected = view.getMediator().getSelectedObjects();
			// The selection survives only when its first shape reports isFlagQ. Otherwise it is
			// cleared and the caret goes to offset 0.
			boolean keepSelection = false;
			if ((selected != null) && (selected.length > 0))
				keepSelection = selected[0].isFlagQ();
			if ((!keepSelection) && (view.getMediator() != null))
				view.getMediator().deSelectAll();
			if (view.getHFEditing())
				view.getActionManager().switchHeaderFooter(view, false);
			if (!keepSelection)
				view.getCaret().setLongValue(0L);
		}
		// Read after the section flags change but before the new mode is written, so this holds
		// the previous mode used for the bookmark direction switch below.
		int oldMode = getProtectMode(doc);
		// Mode 6 is not stored here. It is written only after any text insertion below.
		if (mode != 6)
			setProtectMode(doc, mode);
		setProtectCode(doc, code);
		if (mode == 1)
		{
			doc.setTrackRevisions(true);
		}
		else if (mode == 4)
		{
			if (view.getMediator() != null)
			{
				long shapeOffset = -1L;
				ShapeObject[] selected = view.getMediator().getSelectedObjects();
				// Only a single selected shape whose mode byte is 6 gives a caret target. Its
				// offset is used when getAreaTypeIndex is 0; otherwise the caret stays at its
				// current dot after the refresh.
				if ((selected != null) && (selected.length == 1) && (selected[0] != null) && (selected[0].getModeByteE() == 6))
					shapeOffset = EditOps.getFirstShapeOffset(doc, selected);
				view.getMediator().deSelectAll();
				if ((shapeOffset != -1L) && (EditOps.getAreaTypeIndex(shapeOffset) == 0))
				{
					view.refreshDocument();
					view.getCaret().setLongValue(shapeOffset);
				}
				else
				{
					view.refreshDocument();
					view.getCaret().setLongValue(view.getCaret().getDot());
				}
			}
			else
			{
				view.refreshDocument();
				view.getCaret().setLongValue(view.getCaret().getDot());
			}
		}
		else if ((mode == 0) || (mode == 6))
		{
			long start = view.getSelectionStart();
			long end = view.getSelectionEnd();
			BookmarkHandler bookmarkHandler = (BookmarkHandler) view.getDocument().getHandler(0);
			if ((text != null) && (text.length() > 0))
			{
				// Example: with selection 10..15 and text "abc", five characters are removed and
				// the text is inserted at 10. If insertString returns 10, the bookmark spans
				// 10..13 and the caret moves to 13.
				view.commitEdit();
				view.removeRange(start, end - start);
				long insertOffset = doc.insertString(start, text, (AttributeArraySet) view.getInputAttributes());
				start = text.length() + insertOffset;
				bookmarkHandler.createProtectBookmark(insertOffset, start);
				view.refreshDocument();
				view.getCaret().setLongValue(start);
			}
			if (mode == 6)
			{
				setProtectMode(doc, 6);
				if (view.getMediator() != null)
					view.getMediator().deSelectAll();
				// Moves forward to an allowed offset. If that offset lies in a type-7 bookmark,
				// the caret goes to the bookmark's start instead.
				long caretOffset = adjustCaretOffset(view, start, true);
				Bookmark bookmark = bookmarkHandler.getBookmark(caretOffset, 7);
				if (bookmark != null)
					view.getCaret().setLongValue(bookmark.getStart(doc));
				else
					view.getCaret().setLongValue(caretOffset);
			}
			// The bookmark handler's direction flag changes only on a switch between modes 0 and
			// 6, in either direction.
			if ((mode != oldMode) && ((((mode == 0) && (oldMode == 6)) || ((mode == 6) && (oldMode == 0)))))
				bookmarkHandler.changePBPosDirect(mode == 6);
		}
		// Every mode other than 0 also clears this document's undo history. Switching to mode 0
		// only names the undo action.
		if (mode != 0)
		{
			view.fireUndoActionName2(ResourceIds.PROTECT_CHANGED);
			WPUndoManager undoManager = (WPUndoManager) view.getUndoManager();
			undoManager.discardAllEditsInCertainSheet(view.getDocument());
			MainApp.getInstance().updateUndo(undoManager);
		}
		else
		{
			view.fireUndoActionName2(ResourceIds.PROTECT_CHANGED);
		}
	}

	/**
	 * Selects the whole type-7 bookmark containing the smaller of start and end. Nothing is
	 * selected when no such bookmark exists.
	 */
	public static void selectProtectRange(WpEditView view, long start, long end, PaintHandler paintHandler)
	{
		long offset = start > end ? end : start;
		DocumentModel doc = view.getDocument();
		BookmarkHandler bookmarkHandler = (BookmarkHandler) view.getDocument().getHandler(0);
		Bookmark bookmark = bookmarkHandler.getBookmark(offset, 7);
		if (bookmark != null)
			paintHandler.select(true, bookmark.getStart(doc), bookmark.getEnd(doc), false, false);
	}

	/**
	 * Values outside 0..6 and a null document are ignored.
	 */
	public static void setProtectMode(DocumentModel doc, int mode)
	{
		if ((doc != null) && (mode >= 0) && (mode <= 6))
		{
			AttrStyleManager styleManager = doc.getAttributeStyleManager();
			AttributeArraySet attrs = new AttributeArraySet();
			styleManager.setDocProtectMode(attrs, mode);
			doc.setDocAttributes(attrs, false);
		}
	}

	/**
	 * The code is stored encoded, so it must be read back through getProtectCode. A null code is
	 * stored as null.
	 */
	public static void setProtectCode(DocumentModel doc, String code)
	{
		if (doc != null)
		{
			code = encodeCode(code);
			AttrStyleManager styleManager = doc.getAttributeStyleManager();
			AttributeArraySet attrs = new AttributeArraySet();
			styleManager.setDocProtectCode(attrs, code);
			// Any nonzero FC password is reset to 0 in the same attribute update.
			if (styleManager.getDocFCPassword((TextAttributes) doc) != 0)
				styleManager.setDocFCPassword(attrs, 0);
			doc.setDocAttributes(attrs);
		}
	}

	/**
	 * Only sets flags. Entries that are false, and sections past the array's end, keep whatever
	 * protection they already had. A null array protects every section.
	 */
	public static void protectSections(DocumentModel doc, boolean[] sections)
	{
		if (doc != null)
		{
			AttrStyleManager styleManager = doc.getAttributeStyleManager();
			AttributeArraySet attrs = new AttributeArraySet();
			styleManager.setSectionProtected(attrs, true);
			if (sections == null)
			{
				sections = new boolean[doc.getSectionCount(0L)];
				for (int i = 0; i < sections.length; i++)
					sections[i] = true;
			}
			for (int i = 0; i < sections.length; i++)
				if (sections[i])
				{
					DocElement section = doc.getSectionElement(i);
					// Section indices with no element are skipped.
					if (section != null)
						doc.setSectionAttributes(section.getStartOffset(doc), section.getLength(doc), attrs);
				}
		}
	}

	public static void setIgnoreProtect(boolean ignore)
	{
		ignoreProtect = ignore;
	}

	public static boolean isIgnoreProtect()
	{
		return ignoreProtect;
	}

	public static boolean canEdit(WpEditView view, long offset)
	{
		return canEditAt(view, offset, false);
	}

	public static boolean canEditRange(WpEditView view, long offset, long length)
	{
		return canEditRangeChecked(view, offset, length, false);
	}

	/**
	 * Views whose component type is not a text area are always editable. With checkRange set,
	 * checkEditRange decides using the offset; otherwise the document-level canEditView decides.
	 * Any exception makes the result true.
	 */
	public static boolean canEditRangeChecked(WpEditView view, long offset, long length, boolean checkRange)
	{
		if (!EditOps.isTextAreaType(view.getComponentType()))
			return true;
		try
		{
			if (checkRange)
			{
				if (!checkEditRange(view, offset, length))
					return false;
			}
			else if (!canEditView(view))
				return false;
			DocumentModel doc = view.getDocument();
			int mode = getProtectMode(doc);
			// 5764607523034234880L is the text box edit area
			if ((mode == 6) && (WPEditUtil.hasHandler(0, doc)) && (MUtilities.getEditArea(offset) != 5764607523034234880L))
				return EditOps.isRangeInside(view, offset, length);
			// Every section from the one holding offset to the one holding offset + length is
			// tested. Example: offset 100 with length 50, spanning sections 1 and 2, fails if
			// either is protected. A zero length tests only the first section.
			AttrStyleManager styleManager = doc.getAttributeStyleManager();
			int first = doc.getSectionIndex(offset);
			int last = length > 0L ? doc.getSectionIndex(offset + length) : first;
			for (int index = first; index <= last; index++)
				if (styleManager.isSectionProtected(doc.getSectionElement(index).getAttributes()))
					return false;
			return true;
		}
		catch (Exception e)
		{
		}
		return true;
	}

	/**
	 * Reads the raw stored mode, so a single-section mode 4 is still handled as 4 here, unlike
	 * getProtectMode. Modes other than 3, 4 and 6, and any exception, allow editing.
	 */
	public static boolean canEditAt(WpEditView view, long offset, boolean flag)
	{
		try
		{
			DocumentModel doc = view.getDocument();
			// An offset equal to the length reported for its area is stepped back by one, so the
			// lookups below use the last position inside.
			if (offset == doc.getLength(EditOps.getAreaEndOffset(view, offset)))
				offset -= 1L;
			AttrStyleManager styleManager = doc.getAttributeStyleManager();
			int mode = styleManager.getDocProtectMode((TextAttributes) doc);
			if (mode == 3)
				return false;
			if (mode == 4)
			{
				// In mode 4 the two edit areas tested here are never editable, whatever their
				// section flag.
				if (MUtilities.getEditArea(offset) == 3458764513820540928L)
					return false;
				if (MUtilities.getEditArea(offset) == 4611686018427387904L)
					return false;
				if (styleManager.isSectionProtected(doc.getSection(offset).getAttributes()))
					return false;
			}
			else if (mode == 6)
			{
				// Outside the text-box area, isFieldAt decides at the offset itself. Inside it,
				// shape type 23 is refused, other text boxes are checked at the shape's own
				// offset, and an offset with no text box is allowed.
				if (MUtilities.getEditArea(offset) != 5764607523034234880L)
					return EditOps.isFieldAt(view, offset, flag);
				ShapeObject textBox = WPShapeUtil.getTrueTextBoxByOffset(doc, offset);
				if (textBox != null)
				{
					if (textBox.getShapeType() == 23)
						return false;
					long shapeOffset = WPShapeUtil.getShapeOffset(doc, textBox);
					return EditOps.isFieldAt(view, shapeOffset, flag);
				}
			}
		}
		catch (Exception e)
		{
		}
		return true;
	}

	/**
	 * Document-level test with no offset. Modes 2 and 3 refuse, except in mode 2 when the comment
	 * layout reports a comment for this view. Mode 6 refuses when no type-7 bookmark exists, and a
	 * null view is editable. Because getProtectMode maps single-section mode 4 to 3, such
	 * documents are refused.
	 */
	public static boolean canEditDocument(WpEditView view, boolean flag)
	{
		if (view == null)
			return true;
		DocumentModel doc = view.getDocument();
		int mode = getProtectMode(doc);
		if ((mode == 2) && (WPEditUtil.hasHandler(3, doc)))
		{
			RevisionCommentLayout commentLayout = (RevisionCommentLayout) doc.getHandler(3);
			if (commentLayout.hasComment(view))
				return true;
		}
		if ((mode == 2) || (mode == 3))
			return false;
		if ((mode == 6) && (WPEditUtil.hasHandler(0, doc)))
		{
			BookmarkHandler bookmarkHandler = (BookmarkHandler) doc.getHandler(0);
			Bookmark[] bookmarks = bookmarkHandler.getAllBookmark(7);
			if ((bookmarks == null) || (bookmarks.length <= 0))
				return false;
		}
		return true;
	}

	/**
	 * Only mode 6 outside the text-box area restricts, and there isBookmarkAt decides. Unlike
	 * canEditSpan, it does not check that handler 0 exists.
	 */
	public static boolean canEditOffset(DocumentModel doc, long offset)
	{
		int mode = getProtectMode(doc);
		return (mode == 6) && (MUtilities.getEditArea(offset) != 5764607523034234880L) ? EditOps.isBookmarkAt(doc, offset, false) : true;
	}

	/**
	 * Span form of canEditOffset, tested with isBookmarkRange and only when handler 0 is present.
	 */
	public static boolean canEditSpan(DocumentModel doc, long offset, long length)
	{
		int mode = getProtectMode(doc);
		return (mode == 6) && (WPEditUtil.hasHandler(0, doc)) && (MUtilities.getEditArea(offset) != 5764607523034234880L) ? EditOps.isBookmarkRange(doc, offset, length) : true;
	}

	/**
	 * Changes range in place and returns the same array. range[1] is the end that moves and
	 * range[0] stays put. Modes other than 4 and 6 leave it untouched.
	 */
	public static long[] adjustProtectRange(WpEditView view, long[] range)
	{
		DocumentModel doc = view.getDocument();
		int mode = getProtectMode(doc);
		if (mode == 4)
		{
			AttrStyleManager styleManager = doc.getAttributeStyleManager();
			// Text-box offsets are mapped to the section of their outermost shape first.
			int from = getSectionIndexAt(view, range[0]);
			int to = getSectionIndexAt(view, range[1]);
			if (from <= to)
			{
				// Scanning forward, the first protected section stops the range. Example: with
				// sections 0..199 free, 200..599 protected and range {10, 500}, range[1] becomes
				// 199. A protected section starting at 0 leaves range[1] unchanged.
				for (int index = from; index <= to; index++)
				{
					DocElement section = doc.getSectionElement(index);
					if ((section != null) && (styleManager.isSectionProtected(section.getAttributes())))
					{
						// When range[0] lies beyond range[1], range[1] moves to the section's end
						// offset instead.
						if (range[0] > range[1])
						{
							range[1] = section.getEndOffset(doc);
							break;
						}
						if (section.getStartOffset(doc) - 1L >= 0L)
							range[1] = (section.getStartOffset(doc) - 1L);
						break;
					}
				}
			}
			else
			{
				// Scanning downward from the section of range[0]. Example: with section 0
				// protected, section 1 free and range {500, 10}, section 0 is hit first and
				// range[1] becomes its end offset.
				for (int index = from; index >= to; index--)
				{
					DocElement section = doc.getSectionElement(index);
					if (!styleManager.isSectionProtected(section.getAttributes()))
						continue;
					if (range[0] > range[1])
					{
						range[1] = section.getEndOffset(doc);
						break;
					}
					if (section.getStartOffset(doc) - 1L >= 0L)
						range[1] = (section.getStartOffset(doc) - 1L);
					break;
				}
			}
		}
		else if (mode == 6)
		{
			BookmarkHandler bookmarkHandler = (BookmarkHandler) doc.getHandler(0);
			Bookmark[] bookmarks = bookmarkHandler.getAllBookmark(7);
			if ((bookmarks != null) && (bookmarks.length != 0))
				bookmarkHandler.resetmarkDotArray(range);
		}
		return range;
	}

	/**
	 * Inverse of encodeChar. 'a'..'d' first get 26 added, so taking 4 off wraps them to 'w'..'z'.
	 * '1' - 3 falls below '0' and becomes '8'.
	 */
	private static char decodeChar(char ch)
	{
		if (((ch >= 'a') && (ch <= 'z'))
				|| ((ch >= 'A') && (ch <= 'Z')))
		{
			if (((ch >= 'a') && (ch <= 'd'))
					|| ((ch >= 'A') && (ch <= 'D')))
				ch = (char) (ch + 26);
			ch = (char) (ch - 4);
		}
		else if ((ch >= '0') && (ch <= '9'))
		{
			ch = (char) (ch - 3);
			if (ch < '0')
				ch = (char) (ch + 10);
		}
		return ch;
	}

	/**
	 * In the text-box area the section comes from the document position of the outermost shape,
	 * reached by following getCellTargetShape. A missing shape or a negative position falls back
	 * to the offset's own section.
	 */
	private static int getSectionIndexAt(WpEditView view, long offset)
	{
		DocumentModel doc = view.getDocument();
		long position = -1L;
		if (MUtilities.getEditArea(offset) == 5764607523034234880L)
		{
			// Walk up to the outermost shape holding the text box
			ShapeObject shape = WPShapeUtil.getTextBoxByOffset(doc, offset);
			while ((shape != null) && (shape.getCellTargetShape() != null))
				shape = (ShapeObject) shape.getCellTargetShape();
			if (shape != null)
				position = doc.getPosition(shape.getCountP());
			if (position >= 0L)
				return doc.getSectionIndex(position);
		}
		return doc.getSectionIndex(offset);
	}

	/**
	 * Returns 0 when the document or its style manager is missing. A stored mode 4 in a document
	 * with one section is reported as 3, so every caller of this method handles it as mode 3.
	 */
	public static int getProtectMode(DocumentModel doc)
	{
		int mode = 0;
		if ((doc != null) && (doc.getAttributeStyleManager() != null))
		{
			mode = doc.getAttributeStyleManager().getDocProtectMode((TextAttributes) doc);
			if ((mode == 4) && (doc.getSectionCount(0L) == 1))
				mode = 3;
		}
		return mode;
	}

	/**
	 * Mode 3 always yields 0, and modes 0 to 2 return offset unchanged. Other modes move offset to
	 * a place the protection allows, in the given direction.
	 */
	public static long adjustCaretOffset(WpEditView view, long offset, boolean forward)
	{
		DocumentModel doc = view.getDocument();
		int mode = getProtectMode(doc);
		if (mode == 3)
			return 0L;
		else if ((mode == 0) || (mode == 1) || (mode == 2))
			return offset;
		// In mode 4 the two special edit areas first send the offset to the start of the section
		// containing it, or 0 when there is none.
		if ((mode == 4) && ((MUtilities.getEditArea(offset) == 3458764513820540928L) || (MUtilities.getEditArea(offset) == 4611686018427387904L)))
		{
			DocElement current = doc.getSectionElement(doc.getSectionIndex(offset));
			offset = current != null ? current.getStartOffset(doc) : 0L;
		}
		AttrStyleManager styleManager = doc.getAttributeStyleManager();
		DocElement section = doc.getSection(offset);
		if (section != null)
		{
			int sectionIndex = doc.getSectionIndex(offset);
			if (styleManager.isSectionProtected(section.getAttributes()))
				if (forward)
				{
					// The forward search hides the caret and returns the start of the next
					// unprotected section, wrapping to the first unprotected one before it. If
					// every section is protected, offset is kept and the mode-6 step below still
					// runs.
					view.getCaret().setVisible(false);
					int count = doc.getSectionCount(0L);
					for (int k = sectionIndex + 1; k < count; k++)
					{
						DocElement element = doc.getSectionElement(k);
						if ((element != null) && (!styleManager.isSectionProtected(element.getAttributes())))
						{
							offset = element.getStartOffset(doc);
							return offset;
						}
					}
					for (int k = 0; k < sectionIndex; k++)
					{
						DocElement element = doc.getSectionElement(k);
						if ((element != null) && (!styleManager.isSectionProtected(element.getAttributes())))
						{
							offset = element.getStartOffset(doc);
							return offset;
						}
					}
				}
				else
				{
					// The backward search starts at the current section, which is skipped because
					// it is protected. It returns the end of the nearest unprotected section minus
					// one, clamped to 0, and wraps from the last section.
					for (int k = sectionIndex; k >= 0; k--)
					{
						DocElement element = doc.getSectionElement(k);
						if ((element != null) && (!styleManager.isSectionProtected(element.getAttributes())))
						{
							long endOffset = element.getEndOffset(doc);
							offset = endOffset == 0L ? 0L : endOffset - 1L;
							return offset;
						}
					}
					for (int k = doc.getSectionCount(0L) - 1; k > sectionIndex; k--)
					{
						DocElement element = doc.getSectionElement(k);
						if ((element != null) && (!styleManager.isSectionProtected(element.getAttributes())))
						{
							long endOffset = element.getEndOffset(doc);
							offset = endOffset == 0L ? 0L : endOffset - 1L;
							return offset;
						}
					}
				}
			// An offset outside every type-7 bookmark moves to a bookmark edge in edit area 0.
			// Starts and ends are sorted separately. Example: with starts {20, 80}, forward from
			// 50 gives 80, and forward from 90 wraps to 20.
			if ((mode == 6) && (MUtilities.getEditArea(offset) != 5764607523034234880L))
			{
				BookmarkHandler bookmarkHandler = (BookmarkHandler) view.getDocument().getHandler(0);
				Bookmark[] bookmarks = bookmarkHandler.getAllBookmark(7);
				if ((bookmarks != null) && (bookmarks.length != 0))
				{
					Bookmark bookmark = bookmarkHandler.getBookmark(offset, 7);
					if (bookmark == null)
					{
						long[] starts = new long[bookmarks.length];
						long[] ends = new long[bookmarks.length];
						for (int k = 0; k < bookmarks.length; k++)
						{
							starts[k] = bookmarks[k].getStart(view.getDocument());
							ends[k] = bookmarks[k].getEnd(view.getDocument());
						}
						Arrays.sort(starts);
						Arrays.sort(ends);
						if (forward)
						{
							boolean found = false;
							for (int k = 0; k < bookmarks.length; k++)
								if ((MUtilities.getEditArea(starts[k]) == 0L) && (offset < starts[k]))
								{
									found = true;
									offset = starts[k];
									break;
								}
							if (!found)
							{
								for (int k = 0; k < bookmarks.length; k++)
									if (MUtilities.getEditArea(starts[k]) == 0L)
									{
										offset = starts[k];
										break;
									}
							}
						}
						else
						{
							// Backward picks the largest end below offset, or wraps to the largest
							// end, again only in edit area 0.
							boolean found = false;
							for (int k = bookmarks.length - 1; k >= 0; k--)
								if ((MUtilities.getEditArea(ends[k]) == 0L) && (offset > ends[k]))
								{
									found = true;
									offset = ends[k];
									break;
								}
							if (!found)
							{
								for (int k = bookmarks.length - 1; k >= 0; k--)
									if (MUtilities.getEditArea(ends[k]) == 0L)
									{
										offset = ends[k];
										break;
									}
							}
						}
					}
				}
				else
				{
					// With no type-7 bookmarks, the offset comes from WPShapeUtil.adjustOffset
					// starting at 0.
					offset = WPShapeUtil.adjustOffset(doc, 0L, false, false);
				}
			}
		}
		return offset;
	}

	/**
	 * Reads the stored string from its last character to its first, so "4fe" decodes to "ab1".
	 */
	private static String decodeCode(String code)
	{
		if (code == null)
			return null;
		char[] chars = new char[code.length()];
		int i = 0;
		int length = chars.length;
		for (int k = chars.length - 1; i < length; k--)
		{
			chars[i] = decodeChar(code.charAt(k));
			i++;
		}
		return new String(chars);
	}

	/**
	 * Document-level check, used when no offset is at hand.
	 */
	public static boolean canEditView(WpEditView view)
	{
		return canEditDocument(view, true);
	}

	/**
	 * Offset-aware form of canEditDocument. The mode-2 comment exception also needs the offset
	 * inside a text box. Mode 6 refuses the text-box area and otherwise defers to isRangeInside,
	 * even when no bookmarks exist.
	 */
	private static boolean checkEditRange(WpEditView view, long offset, long length)
	{
		if (view == null)
			return true;
		DocumentModel doc = view.getDocument();
		int mode = getProtectMode(doc);
		if ((mode == 2) && (WPEditUtil.hasHandler(3, doc)))
		{
			RevisionCommentLayout commentLayout = (RevisionCommentLayout) doc.getHandler(3);
			if (commentLayout.hasComment(view))
				if (EditOps.isInTextBoxOffset(view, offset))
					return true;
		}
		if ((mode == 2) || (mode == 3))
			return false;
		if ((mode == 6) && (WPEditUtil.hasHandler(0, doc)))
		{
			if (MUtilities.getEditArea(offset) == 5764607523034234880L)
				return false;
			return EditOps.isRangeInside(view, offset, length);
		}
		return true;
	}
}
