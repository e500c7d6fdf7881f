/*
 * Keeps the slides of a presentation model in step with edits made in its outline document,
 * treating level-0 paragraphs as slide boundaries. Text deletions go through removeRange. It maps
 * the deleted offsets onto a range of slide indexes, may prompt before slides with unfilled cells
 * are lost, fires undoable refresh and shape edits, then removes the pages and fires selection
 * event 104. The static skipUndo flag links those two paths: removeRange sets it so that the 104
 * handler in onSelectionChanged clears it and returns instead of deleting the same outline text
 * again. Insertions add missing title or body cells to the slide under the offset, structure
 * updates lower the model timestamp to the earliest changed offset, and caret moves in the outline
 * select the slide under the caret.
 */
package emo.pg.layout;

import emo.clipboard.ClipItem;
import emo.dialog.ErrorDialog;
import emo.draw.shape.ShapeObject;
import emo.pg.data.PresentationModel;
import emo.pg.event.SelectionEvent;
import emo.pg.event.SelectionListener;
import emo.pg.layout2.SlideLayout;
import emo.pg.undo.MediaObjectEdit;
import emo.pg.undo.ShapeArrayEdit;
import emo.pg.undo.ViewRefreshEdit;
import emo.sheet.undo.CompoundEdit;
import emo.sheet.undo.UndoableEdit;
import emo.text.handler.ChangeListener;
import emo.text.handler.HandlerHolder;
import emo.text.handler.WpEditView;
import emo.text.style2.AttributeArraySet;
import emo.text.style2.DocElement;
import emo.text.style2.DocTracker;
import emo.text.style2.DocumentListener;
import emo.text.style2.DocumentModel;
import emo.text.style2.ElementChange;
import emo.text.style2.ElementInfo;
import emo.text.style2.TextAttributes;
import emo.wp.undo.SelectionEdit;
import emo.wp.model.AttrStyleManager;
import emo.wp.model.ComposeElement;
import emo.wp.model.DocDoorsKit;
import emo.wp.model.MUtilities;
import emo.wp.model.WPDocument;

import java.util.Arrays;

/**
 * 大纲视图编辑监听器.
 */
public final class OutlineEditListener implements SelectionListener, ChangeListener, DocumentListener, DocTracker {
	/**
	 * Outline document this listener is attached to; every handler reaches the presentation model
	 * through it via SlideLayoutUtils.
	 */
	private DocumentModel document;

	/**
	 * While focusLocked is true, caret moves do not change slide selection; syncing is true only
	 * around the selectSlide call in onSelectionChanged(HandlerHolder).
	 */
	private boolean focusLocked, syncing;

	/**
	 * Set by remove when removeRange returns false, and read by the DocTracker caller through
	 * isInterrupted.
	 */
	private boolean interrupted;

	// 删除幻灯片前置位，使随后的选择事件不再重复删除大纲文本
	public static boolean skipUndo;

	public OutlineEditListener(DocumentModel document) {
		this.document = document;
	}

	/**
	 * 处理大纲中的删除，必要时同步删除对应的幻灯片.
	 *
	 * @return 为 false 时删除被取消
	 */
	public static boolean removeRange(DocumentModel document, long start, long length, String value) {
		// Offsets outside edit area 0 return false at once, so remove() marks the listener
		// interrupted without touching slides.
		if (MUtilities.getEditArea(start) != 0) {
			return false;
		}
		PresentationModel model = SlideLayoutUtils.getPresentationModel(document);
		AttrStyleManager styleManager = document.getAttributeStyleManager();
		// Deletions longer than one character may span several paragraphs and slides; the else
		// branch handles a single character.
		if (length > 1) {
			int startIndex0 = document.getParagraphIndex0(start);
			DocElement startElem = document.getParagraph(start);
			int startLevel = styleManager.getParaLevel(startElem.getAttributes());

			// The end paragraph is the one holding the last deleted character (start + length -
			// 1), not the one after the range.
			int endIndex0 = document.getParagraphIndex0(start + length - 1);
			DocElement endElem = document.getParagraph(start + length - 1);
			int endLevel = styleManager.getParaLevel(endElem.getAttributes());

			// a1 is the first slide to remove, a2 the exclusive end and a3 a running slide
			// counter; a3 staying -1 means no level-0 paragraph was hit, so no slide is removed.
			int a1 = -1, a2 = -1, a3 = -1;

			// A range inside one paragraph that stops short of its end only removes text, so the
			// slides are left alone.
			if (startElem == endElem && (start + length) != endElem.getEndOffset(document)) {
				return true;//删除段落内容
			}
			// Deleting all of a first title paragraph whose next paragraph is body text keeps its
			// break: for a paragraph ending at 6, start 0 with length 6 becomes length 5.
			if (startIndex0 == 0 && startLevel == 0) {
				if (startIndex0 == endIndex0 && (start + length) == startElem.getEndOffset(document)) {
					DocElement secondElem = document.getParagraph0(0, endIndex0 + 1);
					if (secondElem != null && styleManager.getParaLevel(secondElem.getAttributes()) != 0) {
						length -= 1;
					}
				}
			}

			boolean modified = false;
			// range is slide 0's offset span and range2 that of the slide holding the last deleted
			// character. An end before slide 0's end only refreshes slide 0. An end strictly
			// inside a later slide skips the first paragraph in the count and sets modified, which
			// blocks the a1 shift below.
			if (startIndex0 == 0) {
				long[] range = new long[2], range2 = new long[2];
				int sectionIn1 = SlideLayoutUtils.getSectionIndexAt(document, start + length - 1);
				SlideLayoutUtils.getSlideRange(document, 0, range);
				SlideLayoutUtils.getSlideRange(document, sectionIn1, range2);
				if ((start + length) < range[1]) {
					document.getTrackerState().add(0);
					document.fireUndoableEditUpdate(new ViewRefreshEdit(model, 0, true));
					return true;
				} else if ((start + length) > range[1] && (start + length) < range2[1]) {
					startIndex0++;
					document.getTrackerState().add(0);
					document.fireUndoableEditUpdate(new ViewRefreshEdit(model, 0, true));
					modified = true;
				}
			}
			// Each level-0 paragraph starting at or before the deletion end advances a3, and the
			// first such paragraph seeds a1 and a3 with its section index. For example, titles of
			// sections 2 and 3 give a1 = 2, a3 = 3 and a2 = 4.
			for (int i = startIndex0; i <= endIndex0; i++) {
				DocElement para = document.getParagraph0(0, i);
				if (styleManager.getParaLevel(para.getAttributes()) == 0 && (start + length) >= para.getStartOffset(document)) {
					a3++;
					if (a1 == -1) {
						a3 = SlideLayoutUtils.getSectionIndexAt(document, para.getStartOffset(document));
						a1 = a3;
					}

					// When a body-level start is cut mid-paragraph and the range ends exactly at
					// the last paragraph's end, a following level-0 paragraph is counted too.
					if (i == endIndex0 && startLevel > 0 && start != startElem.getStartOffset(document) && (start + length) == para.getEndOffset(document)) {
						DocElement elem = document.getParagraph(start + length);
						if (elem != null && elem != para) {
							if (styleManager.getParaLevel(elem) == 0) {
								a3++;
							}
						}
					}
				}
				a2 = a3 + 1;
			}
			// A multi-paragraph range that starts at a paragraph start and ends inside a level-0
			// paragraph keeps that last slide, because part of its title remains.
			if (start > 0 && startIndex0 != endIndex0 && start == startElem.getStartOffset(document) && endLevel == 0 && (start + length) < endElem.getEndOffset(document)) {
				a2--;
			}
			if (!modified) {
				// Only callers passing non-empty text reach this shift, which keeps the first
				// counted slide; remove() always passes "".
				if (value.length() > 0 && (start + length) == endElem.getEndOffset(document)) {
					a1++;
				}
			}
			if (a3 != -1) {
				// Only the first page with an unfilled cell prompts; a dialog result of 2 cancels
				// the whole removal, and any other result proceeds without prompting again.
				for (int i = a1; i < a2; i++) {
					SlideLayout slide = model.getPageAt(i);
					if (slide != null) {
						if (slide.hasUnfilledCell()) {
							if (ErrorDialog.showMessage("q20373") == 2) {
								return false;
							}
							break;
						}
					}
				}
				int[] indexs = new int[a2 - a1];
				// Set before the pages go, so the 104 event fired below is swallowed by
				// onSelectionChanged.
				OutlineEditListener.skipUndo = true;
				int index = 0;
				for (int i = a1; i < a2; i++) {
					indexs[index] = i;
					index++;
				}
				// Layouts are captured before removal so the shape and compound edits can restore
				// them on undo.
				SlideLayout[] layouts = new SlideLayout[indexs.length];
				for (int i = 0; i < indexs.length; i++) {
					layouts[i] = model.getPageAt(indexs[i]);
				}
				// If the deletion runs past the first paragraph's end, the preceding slide is
				// refreshed as well, since its text may have merged.
				if (a1 > 0 && (start + length) >= startElem.getEndOffset(document)) {
					document.getTrackerState().add(a1 - 1);
					document.fireUndoableEditUpdate(new ViewRefreshEdit(model, a1 - 1, true));
				}
				document.fireUndoableEditUpdate(new ViewRefreshEdit(model, a1, true));
				document.getTrackerState().add(a1);
				document.fireUndoableEditUpdate(new ViewRefreshEdit(model, a2, true));
				document.getTrackerState().add(a2);
				if (a2 > a1) {
					document.fireUndoableEditUpdate(new ShapeArrayEdit(model, layouts, indexs));
				}

				CompoundEdit edit = SlideLayoutUtils.buildEditForElements(model, layouts);
				if (edit != null) {
					document.fireUndoableEditUpdate(edit);
				}
				// Removing at a1 repeatedly works because each removal shifts later pages down: a1
				// = 2 with a2 = 4 removes original pages 2 and 3.
				for (int j = a1; j < a2; j++) {
					model.removePageAt(a1);
				}
				// Selects the slide before the removed block, or slide 0 when the block started at
				// 0.
				ContentTypes.selectSlide(model, a1 > 0 ? a1 - 1 : a1);
				SelectionEvent ev2 = new SelectionEvent(model, 104);
				ev2.setSelectedIndices(indexs);
				model.fireSelectionEvent(ev2);
				SlideLayoutUtils.resetEmptyDocument(document);
			} else {
				// Without slide removal, the start slide and the next are refreshed when text
				// moves between them. That happens when the range crosses sections, turns a title
				// into a non-title, or takes body text up to a level-0 paragraph, the document end
				// or the area end.
				DocElement sec0 = document.getSection(start);
				DocElement sec1 = document.getSection(start + length);
				DocElement endDocEle = document.getParagraph(start + length);
				if (sec0 != sec1 || (startLevel == 0 && endLevel != startLevel) || (startLevel > 0 && (endDocEle == null || endLevel == 0 || endDocEle.getEndOffset(document) == document.getAreaEndOffset(start)))) {
					int index = SlideLayoutUtils.getSectionIndexAt(document, start);
					document.getTrackerState().add(index);
					document.getTrackerState().add(index + 1);
					int[] pages = new int[] { index, index + 1 };
					document.fireUndoableEditUpdate(new ViewRefreshEdit(model, pages, true));
				}
			}
		} else {
			// index is the slide holding the deleted character and range its start and end
			// offsets.
			int index = SlideLayoutUtils.getSectionIndexAt(document, start);
			DocElement para = document.getParagraph(start);
			long[] range = new long[2];
			SlideLayoutUtils.getSlideRange(document, index, range);
			int level = styleManager.getParaLevel(para.getAttributes());
			boolean deleteSection = false;
			int deleteSectionIndex = index;
			// With empty value, removal happens in two cases. Deleting a slide's last character
			// from a title or non-empty body paragraph removes a slide. So does deleting the lone
			// character of an empty title at a slide start after slide 0, and then selection moves
			// back one slide.
			if (value.length() == 0) {
				if ((level == 0 || (level > 0 && para.getLength(document) > 1)) && start == range[1] - 1 && index < model.getPageCountValue()) {
					deleteSection = true;
				} else if (value.length() == 0 && level == 0 && start == range[0] && para.getLength(document) == 1 && index > 0) {
					deleteSectionIndex--;
					deleteSection = true;
				}
			}
			// Same refresh rule as the multi-character branch, with a missing next paragraph
			// taking the current level.
			if (!deleteSection) {
				DocElement sec0 = document.getSection(start);
				DocElement sec1 = document.getSection(start + length);
				DocElement endDocEle = document.getParagraph(start + length);
				int endLevel;
				if (endDocEle == null) {
					endLevel = level;
				} else {
					endLevel = styleManager.getParaLevel(endDocEle.getAttributes());
				}
				if ((level == 0 && endLevel != level) || sec0 != sec1 || (level > 0 && (endDocEle == null || endLevel == 0 || endDocEle.getEndOffset(document) == document.getAreaEndOffset(start)))) {
					document.getTrackerState().add(index);
					document.getTrackerState().add(index + 1);
					document.fireUndoableEditUpdate(new ViewRefreshEdit(model, new int[] { index, index + 1 }, true));
				}
			} else {
				// The page removed stays at index when deleting at the slide start or on the last
				// page; otherwise the next slide goes, for example page 2 when the end of slide 1
				// of 4 is deleted.
				if (start == range[0] || index == model.getPageCountValue() - 1) {
				} else {
					index++;
				}
				SlideLayout slide = model.getPageAt(index);
				if (slide != null) {
					if (slide.hasUnfilledCell()) {
						if (ErrorDialog.showMessage("q20373") == 2) {
							return false;
						}
					}
				}
				OutlineEditListener.skipUndo = true;
				SlideLayout[] layouts = new SlideLayout[] { model.getPageAt(index) };
				// Neighbours on both sides are refreshed before the shape edits and the removal
				// are recorded.
				int[] pages = new int[] { index + 1, index - 1 };
				document.fireUndoableEditUpdate(new ViewRefreshEdit(model, pages, true));
				document.fireUndoableEditUpdate(new ShapeArrayEdit(model, layouts, new int[] { index }));
				CompoundEdit edit = SlideLayoutUtils.buildEditForElements(model, layouts);
				if (edit != null) {
					document.fireUndoableEditUpdate(edit);
				}
				// Selection moves before removePageAt so it never points at the page being
				// removed.
				ContentTypes.selectSlide(model, deleteSectionIndex);
				model.removePageAt(index);
				SelectionEvent ev2 = new SelectionEvent(model, 104);
				ev2.setSelectedIndex(index);
				model.fireSelectionEvent(ev2);
				document.getTrackerState().add(deleteSectionIndex);
				SlideLayoutUtils.resetEmptyDocument(document);
			}
		}
		return true;
	}

	@Override
	public void onSelectionChanged(SelectionEvent ev) {
		PresentationModel model = SlideLayoutUtils.getPresentationModel(document);
		// Event 104 follows slide removal; with no pages left, the notes editor is attached to a
		// header element stored at the layer index, or a new one whose column becomes the layer
		// index.
		if (ev.getIndex() == 104) {
			if (model.getPageCountValue() == 0) {
				WpEditView view = ContentTypes.getNotesEditor(model);
				int lineNo = model.getLayerIndex();
				Object val;
				if (lineNo > -1) {
					val = DocDoorsKit.getData(model.getSheet(), 23, lineNo);
				} else {
					val = null;
				}
				ComposeElement header;
				if (val != null) {
					header = (ComposeElement) val;
				} else {
					header = (ComposeElement) MUtilities.allocateRange(11, view.getDocument());
					model.setLayerIndex(header.getOffsetCol());
				}
				ContentTypes.attachElement(view, header);
			}
			// skipUndo is consumed here: removeRange already deleted the outline text, so clearing
			// it and returning prevents a second deletion.
			if (document.getUndoFlag()) {
				if (skipUndo) {
					skipUndo = false;
					return;
				}
				int[] index = ev.getSelectedIndices();
				// Indexes are sorted and removed from highest to lowest, so earlier slide ranges
				// stay valid while later text goes.
				Arrays.sort(index);
				SlideLayoutUtils.unsyncOutline(model);
				WpEditView view = model.getViewPane().getOutlinePane();
				view.commitEdit();
				long[] range = new long[2];
				for (int i = index.length - 1; i >= 0; i--) {
					SlideLayoutUtils.getSlideRange(document, index[i], range);
					// A slide spanning the whole document keeps its final character, so the
					// document never becomes empty.
					if (range[0] == 0 && range[1] == document.getLength(0)) {
						range[1] = range[1] - 1;
					}
					((WPDocument) document).mremove(range[0], range[1] - range[0]);// 删除文本
				}
				// A one-character remainder at body level is reset to its base style rounded down
				// to a multiple of 18, for example 40 to 36; with no pages left a fixed attribute
				// set is applied.
				if (document.getLength(0) == 1) {
					DocElement elem = document.getParagraph(0);
					if (document.getAttributeStyleManager().getParaLevel(elem.getAttributes()) > 0) {
						int code = document.getAttributeStyleManager().getBasedStyle(elem.getAttributes());
						int styleCode = code - (code % 18);
						AttributeArraySet val = new AttributeArraySet();
						document.getAttributeStyleManager().setBasedStyle(val, styleCode);
						((WPDocument) document).msetParagraphAttributes(0, 1, val);
					}
					if (model.getPageCountValue() == 0) {
						AttributeArraySet val = new AttributeArraySet(new short[] { -313, 0, 0 });
						((WPDocument) document).msetParagraphAttributes(0, 1, val);
					}
				}
				view.refreshDocument();
				// range still holds the lowest removed slide's span; the caret goes to its start,
				// moved back one if that equals the document length.
				view.getCaret().setOffset(range[0] == document.getLength(0) ? range[0] - 1 : range[0]);
				UndoableEdit edit = view.getUndoManager().getActiveUndoEdit();
				if (edit instanceof SelectionEdit) {
					((SelectionEdit) edit).captureAfter(view);
				}
				SlideLayoutUtils.resetEmptyDocument(document);
				SlideLayoutUtils.syncOutline(model);
				// Each removed index refreshes the slide after it. The index that was last before
				// removal refreshes the one before: with 5 pages and indexes 3 and 4 removed, 4
				// refreshes 3 and 3 refreshes 4.
				int[] needRefresh = new int[index.length];
				for (int i = 0; i < index.length; i++) {
					needRefresh[i] = index[i] + 1;
					if (index[i] == (model.getPageCountValue() + index.length - 1)) {
						needRefresh[i] = index[i] - 1;
					}
				}
				document.fireUndoableEditUpdate(new ViewRefreshEdit(model, needRefresh, false));
			}
		} else {
			// Both 103 and 123 require an outline pane, but only 103 refreshes it.
			if (ev.getIndex() == 103 || ev.getIndex() == 123) {
				if (model.getViewPane() != null) {
					if (model.getViewPane().getOutlinePane() != null) {
						WpEditView view = model.getViewPane().getOutlinePane();
						if (ev.getIndex() != 123) {
							view.refreshView();
						}
					}
				}
			} else if (ev.getIndex() == 105) {

			}
		}
	}

	@Override
	public void onSelectionChanged(HandlerHolder ev) {
		WpEditView handler = ev.getHandler();
		if (!focusLocked) {
			if (handler == null) {
				return;
			}
			if (handler != null && handler.getComponentType() != 8) {

			}
			PresentationModel model = SlideLayoutUtils.getPresentationModel(document);
			// Slide sync applies only with no view pane or when focus view 1 is current.
			if (model.getViewPane() == null || model.getViewPane().getCurrentFocusView() == 1) {
				long start = handler.getSelectionStart();
				long end = handler.getSelectionEnd();
				int currentSlideIndex = model.getCurrentIndex();
				int slideIndex = SlideLayoutUtils.getSectionIndexAt(handler.getDocument(), start);
				// 光标所在幻灯片变化时同步选中该幻灯片
				if (currentSlideIndex != slideIndex && slideIndex + 1 >= 1 && slideIndex + 1 <= model.getPageCountValue()) {
					syncing = true;
					ContentTypes.selectSlide(model, slideIndex);
					syncing = false;
				}
				model.setSelectedRange(start, end);
			}
		}

	}

	@Override
	public void changedUpdate(ElementInfo elemInfo) {

	}

	@Override
	public void copy(long[] ranges, ClipItem item) {

	}

	@Override
	public void insertBreak(long offset, TextAttributes attr, int codeType, int breakType) {

	}

	@Override
	public void insertNote(long start, TextAttributes attr, int wordIndex, String hdrOrmsg, int length) {

	}

	@Override
	public void insertShapeLeaf(long offset, TextAttributes attr) {

	}

	@Override
	public long insertString(long offset, String value, TextAttributes attr) {
		AttrStyleManager styleManager = document.getAttributeStyleManager();
		// i is the slide holding the insertion offset; nothing happens when no page exists there.
		int i = SlideLayoutUtils.getSectionIndexAt(document, offset);
		PresentationModel model = SlideLayoutUtils.getPresentationModel(document);
		SlideLayout page = model.getPageAt(i);
		if (page != null) {
			if (styleManager.getParaLevel(document.getParagraph(offset).getAttributes()) == 0) {
				// A line break typed in a title paragraph refreshes this slide and the next, since
				// the text now spans two slides.
				if ("\r".equals(value) || "\n".equals(value) || value.indexOf('\n') != -1 || value.indexOf('\r') != -1) {
					document.fireUndoableEditUpdate(new ViewRefreshEdit(model, i, true));
					i++;
					document.fireUndoableEditUpdate(new ViewRefreshEdit(model, i, true));

				} else {
					// Typing into a title of a page with no title cell adds one, and
					// MediaObjectEdit records the prior cell count so undo can remove it.
					if (page.findTitleCell() == null) {
						int finish = page.getCellCount();
						ShapeObject val = page.addComposeBox((ComposeElement) document.getSection(offset));
						document.fireUndoableEditUpdate(new MediaObjectEdit(page, val, finish));
					}
				}
			} else {
				// Body-level text likewise adds a primary cell only when the page has none.
				if (page.findPrimaryCell() == null) {
					int finish = page.getCellCount();
					ShapeObject val = page.addComposeElement((ComposeElement) document.getSection(offset), 1);
					document.fireUndoableEditUpdate(new MediaObjectEdit(page, val, finish));
				}
			}
		}
		return offset;
	}

	@Override
	public void insertString(long offset, String value, TextAttributes attr,
			TextAttributes attr1, int endOffset) {
		// Extra attributes and the end offset are ignored; only slide cell creation matters here.
		insertString(offset, value, attr);
	}

	@Override
	public void insertString(long offset, String[] values, String label, TextAttributes[] attr) {
		// Only the label is passed on, with null attributes.
		insertString(offset, label, null);
	}

	@Override
	public void insertUpdate(ElementInfo elemInfo) {

	}

	@Override
	public boolean isInterrupted() {
		return interrupted;
	}

	@Override
	public void moveShapeLeaf(long leaf, long offset) {

	}

	@Override
	public void paste(long offset, ClipItem item) {

	}

	@Override
	public void remove(long offset, long length) {
		// Passing an empty value makes removeRange treat this as a plain deletion; a cancelled
		// prompt sets interrupted.
		interrupted = removeRange(document, offset, length, "") == false;
	}

	@Override
	public void removeShapeLeaf(long start, long end) {

	}

	@Override
	public void removeShapeLeaf(long leaf) {

	}

	@Override
	public void removeUpdate(ElementInfo elemInfo) {

	}

	@Override
	public void setDocAttributes(TextAttributes attr) {

	}

	@Override
	public void setInterrupted(boolean interrupted) {
		this.interrupted = interrupted;
	}

	@Override
	public void setLeafAttributes(long offset, long end, TextAttributes attr) {

	}

	@Override
	public void setLeafStyle(long start, long end, int offset) {

	}

	@Override
	public void setParagraphAttributes(long start, int end, int sectionIndex, TextAttributes attr) {

	}

	@Override
	public void setParagraphAttributes(long offset, long end, TextAttributes attr) {

	}

	@Override
	public void setParagraphStyle(long start, long endPos, int offset) {

	}

	@Override
	public void setSectionAttributes(long start, long end, TextAttributes attr) {

	}

	@Override
	public void updateStructure(ElementInfo elemInfo) {
		// The model timestamp keeps the smallest offset changed since it was last set, never
		// moving forward.
		if ((elemInfo.getViewLevel() & 0x20000) != 0) {
			PresentationModel model = SlideLayoutUtils.getPresentationModel(document);
			long old = model.getTimestamp();
			model.setTimestamp(Math.min(elemInfo.getOffset(), old));
		} else {
			ElementChange change = elemInfo.getParagraphChange();
			if (change != null) {
				DocElement[] startDocs = change.getStartPath();
				DocElement[] endDocs = change.getEndPath();
				// A paragraph change with empty start and end paths leaves the timestamp
				// unchanged.
				if ((startDocs == null || startDocs.length <= 0) && (endDocs == null || endDocs.length <= 0)) {
					return;
				}
				PresentationModel model = SlideLayoutUtils.getPresentationModel(document);
				long old = model.getTimestamp();
				model.setTimestamp(Math.min(elemInfo.getOffset(), old));
			}
		}

	}

}
