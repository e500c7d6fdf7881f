/*
 * Tracks hyperlinks in a text document model: a link is a HyperLink object held in leaf
 * attributes, and indexed links are read from the document's auxiliary sheet store under key 30.
 * getLinkStart and getLinkEnd find the extent of a run of adjacent leaves carrying one link
 * instance inside a paragraph area, and the click-action variants do the same walk keyed on
 * CellAttribute. getHyperLinks, containsDifferentLinks, adjustSelection and copy build on these
 * walks. The attribute writers apply or strip the link attribute and its styles over offset
 * ranges. Copy records link rows in the clipboard info, and paste clones them back and restyles
 * them, or falls back to restorePastedLinks when no rows were recorded.
 */
package emo.wp.funcs.hyperlink;

import com.android.java.awt.Color;

import emo.dialog.ErrorDialog;
import emo.draw.shape.ShapeObject;
import emo.pg.render.CellAttribute;
import emo.pg.layout.ContentTypes;
import emo.sheet.AuxSheet;
import emo.sheet.CellOps;
import emo.sheet.SheetContext;
import emo.text.handler.WpEditView;
import emo.text.style2.AttrStyleHelper;
import emo.text.style2.AttributeArraySet;
import emo.text.style2.DocElement;
import emo.text.style2.DocumentModel;
import emo.text.style2.ElementCursor;
import emo.url.HyperLink;
import emo.wp.action.EditOps;
import emo.wp.action.ShapeTextObject;
import emo.wp.action.ViewCache;
import emo.wp.funcs.WpFuncBase;
import emo.wp.funcs.bookmark.Bookmark;
import emo.wp.funcs.bookmark.BookmarkHandler;
import emo.wp.model.AttrStyleManager;
import emo.wp.model.DocDoorsKit;
import emo.wp.model.MUtilities;
import emo.wp.model.WPClipItemInfo;
import emo.wp.model.WPDocument;

import java.util.ArrayList;

/**
 * Instance methods work on the single document model given at construction; dispose clears it,
 * after which any method that touches the model fails with a NullPointerException.
 */
public class HyperlinkFunction extends WpFuncBase {

	private DocumentModel textModel;
	
	/**
	 * Passed along to applyLinkStyle, which does not read its view parameter.
	 */
	private WpEditView view;

	boolean enabled = true;

	public HyperlinkFunction(DocumentModel textModel) {
		this.textModel = textModel;
	}

	/**
	 * 确保链接所标识的bookmark存在。
	 */
	public static void ensureLinkBookmark(HyperLink link, AuxSheet sheet) {
		if (link == null || sheet == null) {
			return;
		}
		// Type, address and sheet index are read before the early return below, so they are read
		// even for links that already have a bookmark.
		int linkType = link.getLocationType();
		String name = link.getAddress();
		int index = link.getSheetIndex();
		// A link that already names a bookmark is left alone, so resolution happens at most once
		// per link.
		if (link.getBookmarkName() != null) {
			return;
		}

		// The target sheet is looked up in the parent context by the link's sheet index, not in
		// the sheet that was passed in.
		AuxSheet sheet2 = sheet.getParent().getSheetAt(index);
		if (sheet2 == null) {// 目标sheet不存在
			return;
		}
		DocumentModel document = ViewCache.obtainDocument(sheet2);
		// Handler slot 0 of the target document is assumed to be the bookmark handler.
		BookmarkHandler bmHandler = (BookmarkHandler) document.getHandler(0);

		// Type 0 resolves to "_Top", creating a hidden bookmark at offset 0 only when none by that
		// name exists yet.
		if (linkType == 0) { // 移到文档开头
			name = "_Top";
			if (bmHandler.getBookmark(name) == null) {
				name = bmHandler.createHideBookmark(0, 0, 3).getName();
			}
		} else if (linkType == 1) {
			long off = link.getPosition();
			name = "_" + name;
			if (bmHandler.getBookmark(name) == null) {
				name = bmHandler.createHideBookmark(off, off, 4).getName();
			} else {
				Bookmark[] bm = bmHandler.getBookmarks(off, off + 1);
				if (bm == null) {
					name = bmHandler.createHideBookmark(off, off, 4)
							.getName();
				} else {
					name = bm[0].getName();
				}
			}
		} else if (linkType == 2) { // 移到书签
		} else {
			// Any other type returns without assigning a bookmark name.
			return;
		}
		link.setBookmarkName(name);
	}

	/**
	 * 跳转到link所指向的bookmark。
	 * 
	 * @param link
	 * @param editView
	 *            当前可编辑视图。
	 * @param sheetContext
	 *            sheet上下文。
	 */
	public static void gotoLink(HyperLink link, WpEditView editView,
			SheetContext sheetContext) {
		if (link == null)
			return;

		int index = link.getSheetIndex();
		// Sheet indexes -1 and 0 are rejected with error message w10705 before any selection state
		// is changed.
		if(index == -1 || index == 0){
			ErrorDialog.showMessage("w10705");
			return;
		}
		// In a text area the current selection is cleared before jumping.
		if (editView != null
				&& EditOps.isTextAreaType(editView.getComponentType())) { // 在文本域时，取消其选择状态
											
			if (editView.getMediator() != null) {
				editView.getMediator().deSelectAll();
			}
		}
		// The link's own sheet context takes precedence, so the passed sheetContext is used only
		// when the link has no sheet, and in that case it must not be null.
		AuxSheet sheet = link.getSheet();
		if (sheet != null) {
			sheetContext = sheet.getParent();
		}

		// 从cache取
		AuxSheet targetSheet = sheetContext.getSheetAt(index);
		if (targetSheet == null) {
			ErrorDialog.showMessage("w10705");
			return;
		}
		// Only a document already in the view cache can be the target; one that is not loaded
		// produces the same error.
		DocumentModel document = ViewCache.findCachedDocument(targetSheet
				.getMainSheet());
		if (document == null) {
			ErrorDialog.showMessage("w10705");
			return;
		}

		// The bookmark is ensured only when there is no view, or the view is neither a text area
		// nor a document of content type 12.
		if (editView == null
				|| (!EditOps.isTextAreaType(editView.getComponentType()) && editView
						.getDocument().getContentType() != 12)) {
			ensureLinkBookmark(link, document.getSysSheet());
		}

		// The active text pane is preferred; the cached view of the target document is used only
		// when no pane is active.
		WpEditView editView2 = EditOps.getActiveTextPane();
		if (editView2 == null) {
			editView2 = ViewCache.findView(document);
		}

		String name = link.getBookmarkName();
		BookmarkHandler bmHandler = (BookmarkHandler) document.getHandler(0);
		Bookmark bm = bmHandler.getBookmark(name);

		// With no bookmark by that name, an address starting with "#" moves the caret to the start
		// of the link run around the current selection, found through handler slot 18. Any other
		// address moves the caret to offset 0.
		if (editView2 != null && bm == null) { // 跳到文件头
			if (editView != null && link != null && link.getAddress() != null
					&& link.getAddress().startsWith("#")) {// 跳转到当前超链接的起点
				long start = editView.getCaret().getSelectionStart();
				long end = editView.getCaret().getSelectionEnd();
				long areaStartOffset = ((HyperlinkFunction) editView
						.getDocument().getHandler(18)).getLinkStart(start, end);

				editView.getCaret().setLongValue(areaStartOffset);

			} else {
				EditOps.moveCaret(editView2, 0L, 0L, true);
			}
		} else { // 跳到指定bookmark
			bmHandler.gotoBookmark(editView2, name, false);
		}
	}

	/**
	 * Valid indexes run from 0 to getLinkCount() - 1.
	 */
	private void checkIndex(int index) {
		int size = getLinkCount();
		if (index >= size || index < 0) {
			throw new IndexOutOfBoundsException("Index:" + index + ",Size: "
					+ size);
		}
	}

	public int getLinkCount() {
		// A negative column count from the store is reported as 0.
		int count = DocDoorsKit.getColCount(textModel.getAuxSheet(), 30);
		if (count <= 0) {
			return 0;
		}
		return count;
	}

	/**
	 * Matches by identity, not equals, and returns -1 when absent; each probe goes through getLink
	 * and its bounds check.
	 */
	public int indexOfLink(HyperLink link) {
		int size = getLinkCount();
		int index = -1;
		for (int i = 0; i < size; i++) {
			if (link == getLink(i)) {
				index = i;
				break;
			}
		}
		return index;
	}

	/**
	 * 获取当前段落 连续而相同的link的结束位置
	 * 
	 * @param startOffset
	 * @param endOffset
	 * @return
	 */
	public long getLinkEnd(long startOffset, long endOffset, long realStartOffset) {
		// -1 from getLinkStart is passed through, so callers can chain the two calls. Example with
		// leaves [0,5) plain, [5,9) link A, [9,12) link A, [12,20) plain, area end 20:
		// getLinkEnd(6,6,5) sees A at 6, steps to 9 (still A) and then to 12 (plain), and returns
		// 12.
		if (realStartOffset == -1) {
			return -1;
		}
		long start = Math.min(startOffset, endOffset);
		long end = Math.max(startOffset, endOffset);
		long paraEnd = MUtilities.getAreaEndOffset(textModel, start);
		// paraEnd is computed before this check, so a negative start still reaches the model call.
		if (start < 0) {
			return -1;
		} else if (start > end) {
			return -1;
		}
		if (paraEnd < end) {
			return -1;
		}

		// When end sits exactly on the area end, the leaf just before it is inspected instead.
		if (textModel.getAreaEndOffset(start) == end) {
			end -= 1;
		}

		DocElement element = textModel.getLeaf(end);
		HyperLink link = textModel.getAttributeStyleManager().getHyperLink(
				element.getAttributes());

		// Forward case: the loop advances leaf by leaf while the next leaf holds the same instance
		// and the area end has not been reached, and returns the offset just past the run.
		if (link != null) {
			do {
				end = textModel.getLeafEndOffset(end);
				element = textModel
						.getLeaf(end == textModel.getAreaEndOffset(end) ? end - 1
								: end);
			} while (textModel.getAttributeStyleManager().getHyperLink(
					element.getAttributes()) == link
					&& textModel.getAreaEndOffset(end) != end);
			return end;
		} else {
			// Backward case: the loop steps back leaf by leaf from end to the nearest linked leaf
			// and returns the offset just after it. With the leaves above, getLinkEnd(4,14,…)
			// returns 12, but getLinkEnd(13,15,…) returns -1 because the walk would pass below
			// start.
			do {
				long curStart = textModel.getLeafStartOffset(end);
				if (curStart < start) {
					return -1;
				}
				end = curStart - 1;
				if (end == -1) {
					return -1;
				}
				element = textModel.getLeaf(end);
			} while (textModel.getAttributeStyleManager().getHyperLink(
					element.getAttributes()) == null);
			return end + 1;
		}
	}

	public HyperLink getLink(int index) {
		// index is a row in the key-30 store, not a text offset.
		checkIndex(index);
		return (HyperLink) DocDoorsKit.getData(textModel.getAuxSheet(), 30,
				index);
	}

	/**
	 * Sets offset and length on the passed object itself and returns it. realStartOffset is the
	 * range start and realEndOffset is used as the range length, as getHyperLinks passes them.
	 */
	public HyperLink clipLinkRange(HyperLink newLink, long startOffset, long realStartOffset,
			long realEndOffset) {
		if (newLink == null) {
			return null;
		}
		// The run is looked up from the leaf start alone; when there is no run there, the link is
		// returned with its offset and length untouched.
		long realStartOffset2 = getLinkStart(startOffset, startOffset);
		long realEndOffset2 = getLinkEnd(startOffset, startOffset, realStartOffset2);
		if (realStartOffset2 == -1 || realEndOffset2 == -1) {
			return newLink;
		}

		// The length stops at whichever comes first, the run end or the range end. Example: for
		// range (7, len 10) over run [5,12), the length is 12 - 7 = 5 and the offset is 7 - 7 = 0.
		long length = (realEndOffset2 > (realStartOffset + realEndOffset)) ? (realStartOffset
				+ realEndOffset - startOffset)
				: (realEndOffset2 - startOffset);
		newLink.setOffset(startOffset - realStartOffset);
		newLink.setLength(length);
		return newLink;
	}

	/**
	 * 
	 * @param offset
	 *            要去掉link属性的区域的起始offset
	 * @param len
	 *            要去掉link属性的区域的长度
	 * @param isSetNoColorLine
	 */
	public void removeLinkAttributes(long offset, long len, boolean isSetNoColorLine) { // 去掉超链接的style属性，包括蓝色-无色超链接界面以及out-link两种情况
		// The set starts with a null hyperlink, so every leaf written loses its link attribute.
		AttrStyleManager asManager = textModel.getAttributeStyleManager();
		AttributeArraySet set = new AttributeArraySet();

		asManager.setHyperLink(set, null);

		// The loop steps from one leaf end to the next, so each write covers one whole leaf.
		for (long index = offset; index < offset + len; index = textModel
				.getLeafEndOffset(index)) {

			// The one AttributeArraySet is reused across leaves; attribute -307 is dropped from it
			// at the start of each leaf.
			set.removeAttribute(-307);
			DocElement element = textModel.getLeaf(index);

			HyperLink link = asManager
					.getHyperLink(element.getAttributes());

			int styleIndex = asManager.getBasedStyle(element
					.getAttributes());
			// Three cases: a based style whose ID is 85 is reset to no based style; a linked leaf
			// with no based style (MIN_VALUE) has its underline and colour reset to unset; any
			// other leaf gets no underline and black text unless isSetNoColorLine is true.
			if (asManager.getStyle(styleIndex) != null
					&& asManager.getStyleID(styleIndex) == 85) {
				// 当leaf为intervalstyle为超链接字符样式，使其基于无
				asManager.setBasedStyle(set, -1);
			} else if (link != null && styleIndex == Integer.MIN_VALUE) { // 超链接自身字符样式还原
				asManager.setUnderlineType(set, Integer.MIN_VALUE);
				asManager.setFontColor(set, null);
			} else if (isSetNoColorLine == false) {
				asManager.setUnderlineType(set, 0);
				asManager.setFontColor(set, Color.BLACK);
			}

			// The write spans from index to the end of that leaf, which can run past offset + len
			// when the last leaf is only partly inside the range.
			textModel.setLeafAttributes(index,
					textModel.getLeafEndOffset(index) - index, set);
		}
	}

	/**
	 * @param newLink
	 *            超链接
	 * @param start
	 *            超链接的起始点
	 * @param len
	 *            超链接的长度
	 */
	public void applyLink(HyperLink newLink, long start, long len,
			boolean multiSetOperation) {
		AttrStyleManager asManager = textModel.getAttributeStyleManager();
		// The sheet's must-save flag is read before the write and set back afterwards.
		boolean old = textModel.getSysSheet().isMustSave();
		AttributeArraySet set = new AttributeArraySet();
		// The link is marked active before it is stored in the attribute set.
		newLink.setActive(true);
		asManager.setHyperLink(set, newLink);
		// The style with ID 86 is registered as in use and valid before any leaf refers to it.
		int index = asManager
				.getStyleIndexByID(86);
		asManager.addStyleInUse(index);
		asManager.addStyleValid(index);
		// When multiSetOperation is true, the batched msetLeafAttributes path is used, which
		// requires the model to be a WPDocument.
		if (multiSetOperation) {
			((WPDocument) textModel).msetLeafAttributes(start, len, set);
		} else {
			textModel.setLeafAttributes(start, len, set);
		}
		textModel.getSysSheet().mustSave(old);
	}

	/**
	 * @param newLink
	 *            超链接
	 * @param start
	 *            超链接的起始点
	 * @param len
	 *            超链接的长度
	 * @param isInserted
	 *            为true时以批量方式设置属性
	 */
	public void applyLinkStyle(HyperLink newLink, WpEditView view, long start,
			long len, boolean isInserted) {
		AttrStyleManager asManager = textModel.getAttributeStyleManager();
		AttributeArraySet set = new AttributeArraySet();
		asManager.setHyperLink(set, newLink);
		// Presentation content gets only the link attribute, in one batched write.
		if(ContentTypes.isPresentation(textModel.getContentType())){
			((WPDocument) textModel).msetLeafAttributes(start, len, set);
		} else {
			// Revision tracking is turned off for these writes and set back to its previous value
			// at the end.
			boolean isTrackRevisions = ((WPDocument) textModel)
					.isTrackRevisions();
			textModel.setTrackRevisions(false);
			int index = 0;
			// For content types other than 0 the style index comes from ClipSupport;
			// getPurpleUnderlineStyle is called for its effect, and its result is not used. Type 0
			// uses the style with ID 85.
			if (textModel.getContentType() != 0) {
				index = emo.text.style2.ClipSupport.getUnderlineStyleIndex(textModel);
				emo.text.style2.ClipSupport.getPurpleUnderlineStyle(textModel);
			} else {
				index = asManager
						.getStyleIndexByID(85);
			}
			// A fresh (not inserted) link first gets no underline colour, no font colour and
			// underline type 0 in the same set.
			if (!isInserted) { // 首先设置为无色
				asManager.setUnderlineColor(set, null);
				asManager.setFontColor(set, null);
				asManager.setUnderlineType(set, 0);

				asManager.addStyleInUse(index);
				asManager.addStyleValid(index);
			}

			// For inserted text only the link attribute is written, as a batched write.
			if (isInserted) {
				asManager.addStyleInUse(index);
				asManager.addStyleValid(index);
				if (index > 0 && textModel.getSysSheet().getAppType() == 1
						|| textModel.getSysSheet().getAppType() == 26) {
				}
				((WPDocument) textModel).msetLeafAttributes(start, len, set);
			} else {
				((WPDocument) textModel).setLeafAttributes(start, len, set);

				// The leaf style is set only for a positive index and app types 1, 26 or 15.
				if (index > 0 && (textModel.getSysSheet().getAppType() == 1
						|| textModel.getSysSheet().getAppType() == 26||textModel.getSysSheet().getAppType()==15)) {
					((WPDocument) textModel).setLeafStyle(start, len, index);
				}
				// The based style is applied as a separate write after the link attribute.
				AttributeArraySet set2 = new AttributeArraySet();
				asManager.setBasedStyle(set2, index);
				((WPDocument) textModel).setLeafAttributes(start, len, set2);
			}
			textModel.setTrackRevisions(isTrackRevisions);
		}
	}

	public void restorePastedLinks(DocumentModel document, long pasteStart, long len, WPClipItemInfo clipInfo) {

		// An empty paste has nothing to restore.
		if(len==0){
			return;
		}
		
		AttrStyleManager mgr = document.getAttributeStyleManager();
		
		// leaf1 is the character before the paste unless the paste starts its area, and leaf2 is
		// the character after it unless it ends at the area end. Together they are the neighbours
		// that decide whether the pasted text joins a link.
		DocElement leaf1 = document
				.getLeaf((pasteStart == document.getAreaStartOffset(pasteStart) ? pasteStart
						: (pasteStart - 1)));
		DocElement leaf2 = document.getLeaf((pasteStart + len == document
				.getAreaEndOffset(pasteStart + len) ? (pasteStart + len - 1)
				: (pasteStart + len)));
		int IndexOfBaseStyle = mgr.getBasedStyle(leaf1.getAttributes());
		HyperLink link1 = document.getAttributeStyleManager().getHyperLink(
				leaf1.getAttributes());

		HyperLink link2 = document.getAttributeStyleManager().getHyperLink(
				leaf2.getAttributes());
		
		// With no linked neighbour, the link style is stripped only when copy set flag 18, meaning
		// a part of a single link was copied.
		if( link1 == null && link2 == null){
			if(clipInfo.isCopyFucFlag(18)){
				removeLinkStyle(pasteStart, len);
			}
			return;
		}
		
		// The pasted text joins a link only when both neighbours hold the same link instance.
		if( link1 == null || link2 == null || link1 != link2){
			return;
		}
		
		// The based style of the leading neighbour picks the styling: ID 85 restyles as an
		// inserted link and ID 86 applies the link with a batched write.
		if (mgr.getStyle(IndexOfBaseStyle) != null
				&& mgr.getStyleID(IndexOfBaseStyle) == 85) {
			this.applyLinkStyle(link1, view, pasteStart, len, true);
		} else if (mgr.getStyle(IndexOfBaseStyle) != null
				&& mgr.getStyleID(IndexOfBaseStyle) == 86) {
			applyLink(link1, pasteStart, len, true);
		}

	}

	public boolean containsDifferentLinks(long selectionStart,
			long selectionEnd) { // 如果选区包含不同的超链接，返回true

		long start = Math.min(selectionStart, selectionEnd);
		long end = Math.max(selectionStart, selectionEnd);

		// With no link anywhere in the selection, the answer is false.
		HyperLink[] links = getHyperLinks(start, end - start);
		if (links.length == 0) {
			return false;
		}
		int len = links.length;

		long realStart = getLinkStart(start, end);
		long realEnd = getLinkEnd(start, end, realStart);

		// With one link, the result is true when one selection end lies strictly inside the run
		// and the other lies outside it. Example: run [5,12) with selection (3,8) gives realStart
		// 5 and realEnd 12, so the result is true.
		if (len == 1
				&& realStart != -1L
				&& realEnd != -1L
				&& (((selectionStart < realStart || selectionStart > realEnd) && selectionEnd > realStart && selectionEnd < realEnd) || (((selectionEnd < realStart || selectionEnd > realEnd)
						&& selectionStart > realStart && selectionStart < realEnd)))) {
			return true;
		} else if (len > 1) {
			return hasLinkAtEnd(selectionStart, selectionEnd);
		} else {
			return false;
		}
	}
	
	/**
	 * 按超链接的范围调整选区
	 * @param pane
	 * @param range
	 * @return
	 */

	public long[] adjustSelection(
			WpEditView pane, long[] range) {

		// range must hold at least three entries, since range[2] is read below. A null range, or
		// one that is exactly a whole paragraph, is returned as is.
		if(range == null || (textModel.getAreaStartOffset(range[0]) == range[0] && textModel.getAreaEndOffset(range[0]) == range[1])) { //选区是个段落
			return range;
		}
		
		long origReselectStart = range[0];
		long origReselectEnd = range[1];
		HyperLink link1 = textModel.getAttributeStyleManager()
				.getHyperLink(textModel.getLeaf(origReselectStart).getAttributes());

		boolean selectionDirection = pane.getCaret().isForward();
		// pos2 is pulled back from the area end, and by one more for a forward caret, so that it
		// names the last selected character.
		long pos2 = origReselectEnd == textModel.getAreaEndOffset(origReselectEnd) ? origReselectEnd - 1
				: origReselectEnd;
		pos2 = selectionDirection ? (pos2 - 1) : pos2;
		HyperLink link2 = textModel.getAttributeStyleManager().getHyperLink(
				textModel.getLeaf(pos2).getAttributes());

		long realStart = getLinkStart(origReselectStart, origReselectEnd);
		long realEnd = getLinkEnd(origReselectStart, origReselectEnd, realStart);

		// When both ends are linked and the selection starts at the run start, the end is
		// stretched to the run end.
		if(link1 != null && link2 != null) {
			if(realStart == origReselectStart && link2 != null ) {
				origReselectEnd = realEnd;
			}
		}
		
		// When the start is linked but the end is not, or the end is in another link, the start
		// snaps to the run start, or to the run end for a reversed selection.
		if ((link1 != null && link2 == null)
				|| (link1 != null && link2 != null && link1 != link2)) {
			if (realStart == -1L && realEnd == -1L) {
			} else {
				if (origReselectStart < origReselectEnd) {
					origReselectStart = realStart;
				} else {
					origReselectStart = realEnd;

				}
			}
		}
		
		// The end side is adjusted the same way. After that, a forward selection whose new end
		// lies before range[2] is cut back to the run start.
		if ((link1 == null && link2 != null)
				|| (link1 != null && link2 != null && link1 != link2)) {
			if (realStart == -1L && realEnd == -1L) {
			} else {
				if (origReselectStart < origReselectEnd) {
					origReselectEnd = realEnd;
				} else {
					origReselectEnd = realStart;
				}
				if(origReselectStart < origReselectEnd && origReselectEnd < range[2]) {
					origReselectEnd = realStart;
				} else if(origReselectStart > origReselectEnd && origReselectEnd > range[2]) {
				}
			}
		}
		
		// The array is changed in place and returned.
		range[0] = origReselectStart;
		range[1] = origReselectEnd;
		
		return range;
	}

	public long getClickActionEnd(long startOffset, long endOffset,
			long realStartOffset) {
		// Same walk as getLinkEnd, keyed on the click action (CellAttribute) instance.
		if (realStartOffset == -1) {
			return -1;
		}
		long start = Math.min(startOffset, endOffset);
		long end = Math.max(startOffset, endOffset);
		long paraEnd = MUtilities.getAreaEndOffset(textModel, start);
		if (start < 0) {
			return -1;
		} else if (start > end) {
			return -1;
		}
		if (paraEnd < end) {
			return -1;
		}

		if (textModel.getAreaEndOffset(start) == end) {
			end -= 1;
		}

		CellAttribute clickactionInfo = textModel
				.getAttributeStyleManager().getClickActionInfo(
						textModel.getLeaf(end).getAttributes());
		// The forward walk stops at the first leaf holding a different CellAttribute instance, or
		// at the area end, and returns that offset.
		if (clickactionInfo != null) {
			do {
				end = textModel.getLeafEndOffset(end);
				DocElement element = textModel
						.getLeaf(end == textModel.getAreaEndOffset(end) ? end - 1
								: end);
				if (textModel.getAttributeStyleManager()
						.getClickActionInfo(element.getAttributes()) != clickactionInfo
						|| textModel.getAreaEndOffset(end) == end) {
					break;
				}
			} while (true);
			return end;
		} else {
			// The backward walk keeps stepping while leaves carry click-action info and stops at
			// the first leaf without it, returning the offset just after that leaf, or -1 below
			// start or at offset 0.
			do {
				long curStart = textModel.getLeafStartOffset(end);
				if (curStart < start) {
					return -1;
				}
				end = curStart - 1;
				if (end == -1) {
					return -1;
				}
				DocElement element = textModel.getLeaf(end);
				if (textModel.getAttributeStyleManager().getClickActionInfo(
						element.getAttributes()) != null) {
				} else {
					break;
				}
			} while (true);
			return end + 1;
		}
	}

	public boolean hasLinkAtEnd(long startOffset, long endOffset) {
		// An end at or past the area end checks the character before it. startOffset is not read.
		long pos2 = endOffset >= textModel
				.getAreaEndOffset(endOffset) ? endOffset - 1 : endOffset;
		DocElement element = textModel.getLeaf(pos2);
		return textModel.getAttributeStyleManager().getHyperLink(
				element.getAttributes()) != null;
	}

	/**
	 * Example with the leaves above: getLinkStart(10,10) sees A at 10, steps back through the leaf
	 * at 8 (A), meets the plain leaf at 4, and returns 5. getLinkStart(3,8) finds no link at 3,
	 * walks forward, finds A at 5, and returns 5.
	 */
	public long getLinkStart(long start, long end) {
		long max = Math.max(start, end);
		start = Math.min(start, end);
		end = max;
		long paraEnd = MUtilities.getAreaEndOffset(textModel, start);
		if (start < 0) {
			start = -1;
		} else if (start > end) {
			start = -1;
		} else {
			if (paraEnd < end) {
				start = -1;
			} else {
				DocElement element = textModel.getLeaf(start);
				HyperLink link = textModel.getAttributeStyleManager()
						.getHyperLink(element.getAttributes());

				if (link != null) {
					do {
						long curEnd = textModel.getLeafStartOffset(start);
						// The backward walk also stops at offset 0, at the fixed constant checked
						// here, or at an area start, returning that leaf start.
						if (curEnd == 0
								|| curEnd == 5764607523034234880L
								|| curEnd == textModel
										.getAreaStartOffset(curEnd)) {
							return curEnd;
						}
						start = curEnd - 1;
						element = textModel.getLeaf(start);
						if (textModel.getAttributeStyleManager().getHyperLink(
								element.getAttributes()) == link) {

							continue;
						}
						return curEnd;
					} while (true);
				}

				// Unlinked start: the walk moves forward leaf by leaf to the first linked leaf
				// that starts before end; if there is none, the result is -1.
				do {
					start = textModel.getLeafEndOffset(start);
					if (start >= end) {
						break;
					}
					element = textModel.getLeaf(start);
					if (element == null
							|| textModel.getAttributeStyleManager()
									.getHyperLink(element.getAttributes()) == null) {
						continue;
					}
					break;
				} while (true);

				if (start >= end) {
					start = -1;
				}
			}
		}
		return start;
	}

	@Override
	public int[][] copy(DocumentModel document, long copyStart, long len,WPClipItemInfo clipInfo) {
		// link1 is the first copied character's link and link2 the last one's; len must be at
		// least 1 for the second lookup to stay inside the copy.
		HyperLink link1 = document.getAttributeStyleManager().getHyperLink(
				document.getLeaf(copyStart).getAttributes());
		HyperLink link2 = document.getAttributeStyleManager().getHyperLink(
				document.getLeaf(copyStart + len - 1).getAttributes());
		ArrayList<Integer> list = null;
		int[][] r = null;
		
		long realStart = getLinkStart(copyStart, copyStart);
		long realEnd = getLinkEnd(copyStart, copyStart, realStart);
		long copyEnd = copyStart + len;
		
		// A copy that lies inside one link run without covering all of it records no rows. It sets
		// clipboard flag 18 and returns null, and paste later restores the link from the
		// neighbouring text.
		if (link1 == link2 && ((copyStart == realStart && copyEnd < realEnd)
				|| (copyStart > realStart && copyEnd == realEnd) ||
				(copyStart > realStart && copyEnd < realEnd))){
			
			clipInfo.setCopyFucFlag(true, 18);
			
			return r;
		}
		
		HyperLink[] links = getHyperLinks(copyStart, len);
		
		int linkNum = links.length;
		int index = -1;
		for (int i = 0; i < linkNum; i++) {
			if (list == null) {
				list = new ArrayList<>();
			}
			// Links not found in the key-30 store are skipped, and indexOfLink matches by
			// identity.
			index = indexOfLink(links[i]);
			if (index != -1) {
				int rowIndex = 0;
				// App type 2 passes -1 as the target row; other app types keep the source index.
				if(document.getSysSheet().getAppType() == 2){
					rowIndex = CellOps.copyCellByOwner(
							document.getAuxSheet(), 30,
							index, clipInfo.getClipBinder(),
							30, -1, document.getSysSheet().getID());
				} else {
					rowIndex = CellOps.copyCellByOwner(
							document.getAuxSheet(), 30,
							index, clipInfo.getClipBinder(),
							30, index, document.getSysSheet().getID());
				}

				// Each copied link adds the triple (1966080, 30, row) to the list.
				list.add(1966080);
				list.add(30);
				list.add(rowIndex);
			}

		}

		// The rows are converted against the aux sheet ID and registered on clipInfo as hyperlink
		// roots; paste reads those roots back.
		if (list != null && list.size() > 0) {
			r = WPClipItemInfo.convertCliptoData(list, document
					.getAuxSheet().getID(), 1);
			clipInfo.addHyperlinkRoots(r);
		}

		return r;
	}
	
	@Override
	public int[][] cut(DocumentModel document, long cutStart, long len,
			WPClipItemInfo clipInfo) {
			// Cut records exactly what copy records; nothing is removed from the document here.
			return copy(document, cutStart, len, clipInfo);
	}

	public long getClickActionStart(long start, long end) {
		long max = Math.max(start, end);
		start = Math.min(start, end);
		end = max;
		long paraEnd = MUtilities.getAreaEndOffset(textModel, start);
		// Same walk as getLinkStart, keyed on the click action (CellAttribute) instance.
		if (start < 0) {
			start = -1;
		} else if (start > end) {
			start = -1;
		} else {
			if (paraEnd < end) {
				start = -1;
			} else {
				DocElement element = textModel.getLeaf(start);
				CellAttribute clickactionInfo = textModel
						.getAttributeStyleManager().getClickActionInfo(
								element.getAttributes());

				// Same backward walk as getLinkStart, keyed on the CellAttribute instance.
				if (clickactionInfo != null) {
					do {
						long curEnd = textModel.getLeafStartOffset(start);
						if (curEnd == 0
								|| curEnd == 5764607523034234880L
								|| curEnd == textModel
										.getAreaStartOffset(curEnd)) {
							return curEnd;
						}
						start = curEnd - 1;
						element = textModel.getLeaf(start);
						if (textModel.getAttributeStyleManager()
								.getClickActionInfo(element.getAttributes()) == clickactionInfo) {

							continue;
						}
						return curEnd;
					} while (true);
				}

				// Unlike getLinkStart, this forward walk does not check for a null leaf.
				do {
					start = textModel.getLeafEndOffset(start);
					if (start >= end) {
						break;
					}
					element = textModel.getLeaf(start);
					if (textModel.getAttributeStyleManager().getClickActionInfo(
							element.getAttributes()) == null) {
						continue;
					}
					break;
				} while (true);

				if (start >= end) {
					start = -1;
				}
			}
		}
		return start;
	}

	@Override
	public void dispose() {
		textModel = null;
		view = null;
	}

	public void removeLink(long len, long off2) {
		// The first argument is used as the start offset and the second as the length. The
		// no-colour flag is false, so plain leaves get underline 0 and black text.
		removeLinkAttributes(len, off2, false);
	}
	
	public HyperLink[] getHyperLinks(long start, long len) {

		ArrayList linklist = new ArrayList();
		long streamEnd = start + len;
		// Collection stops at the area end of start, so a range that crosses paragraphs reports
		// only links in the first one.
		long rightBoundary = textModel.getAreaEndOffset(start);

		ElementCursor leafPath = textModel.getLeafPath(start);

		long startOffset = start;
		// The latest collected link is compared by identity, so a link is added only when it
		// differs from the previous one collected; clipLinkRange returns the same object, which
		// keeps that comparison valid.
		HyperLink newLink = null;
		for (; leafPath != null

				&& (leafPath.getStartOffset5() < streamEnd)
				&& ((leafPath.getStartOffset5() < rightBoundary)); leafPath = leafPath
				.next()) {

			DocElement element = leafPath.getChild();
			// A null child discards everything collected so far and returns an empty array.
			if (element == null) {
				return new HyperLink[0];
			}
			HyperLink link = textModel.getAttributeStyleManager().getHyperLink(
					element.getAttributes());
			int linkListSize = linklist.size();
			if (linkListSize != 0) {
				newLink = (HyperLink) linklist.get(linkListSize - 1);
			}
			if (link != null) {
				if (newLink == null) {
					// Clipping makes each returned offset relative to start.
					link = clipLinkRange(link, startOffset, start, len);
					linklist.add(link);
				}
				if (newLink != null && link != newLink) {
					linklist.add(clipLinkRange(link, startOffset, start, len));
				}
			}
			// startOffset is start itself for the first leaf and each following leaf's start
			// afterwards.
			startOffset = leafPath.getEndOffset();
		}

		HyperLink[] returnLinks = (HyperLink[]) linklist
				.toArray(new HyperLink[0]);
		return returnLinks;
	}

	/**
	 * 将选取范围内的所有超链接都移除
	 * 
	 * @param off1
	 * @param len
	 */
	@Override
	public long filter(long off1, long len) {
		// The result is 0 in every case.
		if (len == 0) {
			return 0;
		}
		long start = off1;
		while (true) {
			long paraEnd = textModel.getLeafEndOffset(start);
			// A leaf extending past off1 + len stops the walk, so the last, partly covered leaf
			// keeps its link. Example: off1 5 and len 7 over leaves [5,9) and [9,12) processes
			// both and stops at 12.
			if (paraEnd > off1 + len) {
				break;
			}
			DocElement element = textModel.getLeaf(start);
			HyperLink hyperLink = textModel.getAttributeStyleManager()
					.getHyperLink(element.getAttributes());
			if (hyperLink != null) {
				// Link removal covers the whole leaf from its own start, even when off1 falls
				// inside it.
				long hypOffset = element.getStartOffset(textModel);
				removeLink(hypOffset, element.getLength(textModel));
			}
			if (paraEnd == off1 + len) {
				break;
			}
			start = paraEnd;
		}
		return 0;
	}

	public void removeLinkStyle(long off1, long len) {
		AttrStyleManager asManager = textModel.getAttributeStyleManager();
		AttributeArraySet set = new AttributeArraySet();
		// One batched write clears the link, attribute -307 and the based style together.
		asManager.setHyperLink(set, null);
		
		set.removeAttribute(-307);
		asManager.setBasedStyle(set, -1);
		((WPDocument) textModel).msetLeafAttributes(off1, len, set);
	}

	@Override
	public void paste(DocumentModel document, long pasteStart, long len,
			WPClipItemInfo clipInfo) {

		// Presentation content type 11, or type 14 when the edited shape's small value is 12,
		// takes no links.
		if(ContentTypes.isPresentation(document.getContentType())){
			if (document.getContentType() == 11) {
				return;
			} else if (document.getContentType() == 14) {
				WpEditView pane = ShapeTextObject.getEditor2(document.getAuxSheet(), 14);
				if (pane.getTextObject() != null) {
					ShapeObject solidObject = pane.getTextObject().getSolidObject();
					if (solidObject != null && solidObject.getSmallValue() == 12) {
						return;
					}
				}
			}
		}
		
		
		// The roots are the rows that copy recorded.
		int indexes[][] = clipInfo.getHyperlinkRoots();

		if (indexes != null && indexes.length >= 1) {
			for (int i = 0; i < indexes.length; i++) {
				// Each root row supplies the context type in [0], the context ID in [2] and the
				// start and end index in [3] and [4].
				int contextType = indexes[i][0];
				int contextID = indexes[i][2];
				int startIndex = indexes[i][3];
				int endIndex = indexes[i][4];
				// The root object is cloned from the clipboard sheet's key-30 store into this
				// document's key-30 store.
				HyperLink link = (HyperLink) CellOps.cloneCellValue(clipInfo.getRootObject(contextID,
						contextType, startIndex, endIndex), clipInfo.getClipBinder()
						.getSheetAt(contextID), 30, document.getAuxSheet(),
						30, 536870912);
				// The offset is relative to the paste start, as clipLinkRange set it at copy time.
				long hyphOffset = link.getOffset();
				long hyphLength = link.getLength();

				// 只粘贴落在当前区域内的超链接
				if (pasteStart + hyphOffset >= document
						.getAreaStartOffset(pasteStart))
					if ((pasteStart + hyphOffset + hyphLength) < document
							.getAreaEndOffset(pasteStart)) {
						this.applyLinkStyle(link, view, pasteStart + hyphOffset,
								hyphLength, true);
					}
			}
		} else {
			// Without recorded roots, the links are restored from the text around the paste.
			restorePastedLinks(document, pasteStart, len, clipInfo);
		}

	}

}
