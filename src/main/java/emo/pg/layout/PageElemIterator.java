/*
 * Iterates the presentation outline document as a WPElemIterator. Range rows are offset by the
 * presentation model's gap, and area bounds come from the range element at an offset, falling back
 * to the one just before it. getView maps a selection or an element path onto the edit states of
 * the title, primary and secondary cell texts of the slides it touches. Several paste, section and
 * init overrides do nothing.
 */
package emo.pg.layout;

import emo.draw.shape.ShapeObject;
import emo.pg.data.PresentationModel;
import emo.pg.layout2.SlideLayout;
import emo.text.layout.TextRun;
import emo.text.style2.DocElement;
import emo.text.style2.DocumentModel;
import emo.text.style2.ElementInfo;
import emo.text.style2.TextAttributes;
import emo.wp.action.ShapeTextObject;
import emo.wp.layout.FlowLayoutBlock;
import emo.wp.model.ComposeElement;
import emo.wp.model.MUtilities;
import emo.wp.model.WPElemIterator;
import emo.clipboard.ClipItem;

import java.util.ArrayList;

public final class PageElemIterator extends WPElemIterator {

	/**
	 * Scratch list reused by getView, cleared at its start and before its array is returned.
	 */
	private ArrayList<TextRun> items = new ArrayList<TextRun>();
	/**
	 * The model's gap, also passed to resetRangeStartRow. Every range row here is counted from it.
	 */
	private int startRow;

	public PageElemIterator(DocumentModel doc) {
		super(doc);
		startRow = SlideLayoutUtils.getPresentationModel(doc).getGap();
		resetRangeStartRow(startRow);
	}

	/**
	 * May return null when no range covers offset.
	 */
	private ComposeElement getElementAt(long offset) {
		return getRange(offset, getRangeIndex(offset));
	}

	@Override
	public void prevPaste(long offset, ClipItem clip) {

	}

	@Override
	public void postPaste(long offset, ClipItem clip) {

	}

	@Override
	public long getAreaEndOffset(DocumentModel doc, long offset) {
		// When nothing covers offset, the element just before it is tried. If both are null, the
		// end is 1 and the start is 0.
		ComposeElement range = getElementAt(offset);
		if (range == null) {
			range = getElementAt(offset - 1);
		}
		return (range != null) ? range.getEndOffset(doc) : 1;
	}

	@Override
	public long getAreaStartOffset(DocumentModel doc, long offset) {
		ComposeElement range = getElementAt(offset);
		if (range == null) {
			range = getElementAt(offset - 1);
		}
		return (range == null) ? 0 : range.getStartOffset(doc);
	}

	@Override
	public int getDocParaStartRow(long offset) {
		// A fixed 10 rows past startRow, whatever the offset.
		return startRow + 10;
	}

	/**
	 * 返回指定位置所在CompositeElement的段落总数。
	 */
	@Override
	public int getParagraphCount(long offset) {
		ComposeElement range = getRange(offset, getRangeIndex(offset));
		return range.getEndParaRow(doc) - range.getStartParaRow(doc);
	}

	@Override
	public int getRangeRow(long offset) {
		// Range row equals gap plus edit area index; a gap of 4 and index 2 give row 6.
		return startRow + MUtilities.getEditAreaIndex(offset);
	}

	/**
	 * 返回当前段落开始序号
	 */
	@Override
	public int getStartParaIndex(long offset) {
		int index = getRangeIndex(offset);
		ComposeElement range = getRange(offset, index);
		if (range == null) {
			// When no range is at this index, the one before it is used. The result is made
			// relative to getStartParagraphRow.
			range = getRange(offset, index - 1);
		}
		return range.getStartParaRow(doc) - getStartParagraphRow(offset);
	}

	@Override
	public void initDocument() {}

	@Override
	public boolean isCopySection(long start, long end) {
		return false;
	}

	@Override
	public boolean isRemoveJoinPre(long start, long end, ElementInfo info, short code) {
		switch (code) {
		case 101:
			return false;
		default:
			return true;
		}
	}

	@Override
	public void removeSection(long start, long end) {}

	@Override
	public void replace(long start, long end, String content, TextAttributes attr) {
		// Replacement is a removal followed by an insert of content at the same start.
		doc.remove(start, end);
		doc.insertString(start, content, attr);
	}

	@Override
	public void updateComposeElement(ElementInfo info, ComposeElement rangeElem) {
		super.updateComposeElement(info, rangeElem);
		// as RowIterator.updateComposeElement: the shape texts' auxiliary copies of the shifted
		// ranges are stale now
		SlideLayoutUtils.disposeAuxElements(doc.getAuxSheet());
	}

	@Override
	public TextRun[] getView(ElementInfo info, TextRun selectedItem) {
		// Type 2 selects trunk mode, which matches a shape by identity with the first element of
		// the path. Without a path, the overlap test on offsets is used instead.
		boolean isTrunk = info.getType() == 2;
		items.clear();
		PresentationModel page = SlideLayoutUtils.getPresentationModel(doc);
		DocumentModel pageDoc = page.getDocument5();
		long offset = info.getOffset();
		long length = info.getLength();
		DocElement selectedElement;
		if (info.getElementPath() == null) {
			selectedElement = null;
			isTrunk = false;
		} else {
			selectedElement = info.getElementPath()[0];
		}
		try {
			// Slides are scanned from the section at offset through the section found at offset +
			// length; the first missing slide ends the scan.
			int startPage = SlideLayoutUtils.getSectionIndexAt(pageDoc, offset);
			int endPage = SlideLayoutUtils.findSectionIndex(pageDoc, offset + length, true);
			for (int i = startPage; i <= endPage; i++) {
				SlideLayout pageLayout = page.getPageAt(i);
				if (pageLayout == null) {
					break;
				}
				ShapeObject title = pageLayout.findTitleCell();
				if (title != null) {
					ShapeTextObject content = (ShapeTextObject) title.getContent();
					ComposeElement oldElem = content.getOrCreateElement();
					if (isTrunk) {
						if (selectedElement == oldElem) {
							// Attribute memory is reset only when the shape has no edit state yet,
							// before ensureEditState supplies one.
							if (content.getEditState() == null) {
								content.getEditorView().getDocument().getAttributeStyleManager().resetAttrMemory();
							}
							items.add(content.ensureEditState());
							break;
						}
					} else {
						// A shape's text span runs from the start of its first paragraph row to
						// the end of row EndParaRow - 1. A missing paragraph makes the whole view
						// null.
						final DocElement first = (DocElement) sheet.getElement(oldElem.getStartParaRow(doc), 0);
						if (first == null) {
							return null;
						}
						long startOffset = first.getStartOffset(pageDoc);
						final DocElement last = (DocElement) sheet.getElement(oldElem.getEndParaRow(doc) - 1, 0);
						if (last == null) {
							return null;
						}
						long endOffset = last.getEndOffset(pageDoc);
						// A shape counts when its span holds the selection start, holds the
						// selection end, or lies inside the selection. Selection [10,20) with span
						// [15,30) matches on the second test.
						if ((startOffset <= offset && endOffset > offset)
								|| (startOffset <= offset + length && endOffset > offset + length)
								|| (startOffset >= offset && endOffset <= offset + length)) {
							if (content.getEditState() == null) {
								content.getEditorView().getDocument().getAttributeStyleManager().resetAttrMemory();
							}
							items.add(content.ensureEditState());
						}
						// If the selection ends before the title's end, the scan stops here,
						// skipping this slide's body and secondary cells.
						if (offset + length < endOffset) {
							break;
						}
					}
				}
				ShapeObject body = pageLayout.findPrimaryCell();
				if (body != null) {
					ShapeTextObject content = (ShapeTextObject) body.getContent();
					// Body and secondary cells are only considered when their component type is
					// 10.
					if (content.getComponentType() == 10) {
						ComposeElement oldElem = content.getOrCreateElement();
						if (isTrunk) {
							if (selectedElement == oldElem) {
								if (content.getEditState() == null) {
									content.getEditorView().getDocument().getAttributeStyleManager().resetAttrMemory();
								}
								items.add(content.ensureEditState());
								break;
							}
						} else {
							final DocElement first = (DocElement) sheet.getElement(oldElem.getStartParaRow(doc), 0);
							if (first == null) {
								return null;
							}
							long startOffset = first.getStartOffset(pageDoc);
							final DocElement last = (DocElement) sheet.getElement(oldElem.getEndParaRow(doc) - 1, 0);
							if (last == null) {
								return null;
							}
							long endOffset = last.getEndOffset(pageDoc);
							if ((startOffset <= offset && endOffset > offset)
									|| (startOffset <= offset + length && endOffset > offset + length)
									|| (startOffset >= offset && endOffset <= offset + length)) {
								if (content.getEditState() == null) {
									content.getEditorView().getDocument().getAttributeStyleManager().resetAttrMemory();
								}
								items.add(content.ensureEditState());
							}
						}
					}
				}
				ShapeObject sub = pageLayout.findSecondaryCell();
				if (sub != null) {
					ShapeTextObject content = (ShapeTextObject) sub.getContent();
					if (content.getComponentType() == 10) {
						ComposeElement oldElem = content.getOrCreateElement();
						if (isTrunk) {
							if (selectedElement == oldElem) {
								if (content.getEditState() == null) {
									content.getEditorView().getDocument().getAttributeStyleManager().resetAttrMemory();
								}
								FlowLayoutBlock item = content.ensureEditState();
								// The secondary cell adds only a non-null block not already
								// listed. A trunk match here does not break, but the check after
								// the cells stops the loop anyway.
								if (item != null && !items.contains(item)) {
									items.add(item);
								}
							}
						} else {
							final DocElement first = (DocElement) sheet.getElement(oldElem.getStartParaRow(doc), 0);
							if (first == null) {
								return null;
							}
							long startOffset = first.getStartOffset(pageDoc);
							final DocElement last = (DocElement) sheet.getElement(oldElem.getEndParaRow(doc) - 1, 0);
							if (last == null) {
								return null;
							}
							long endOffset = last.getEndOffset(pageDoc);
							if ((startOffset <= offset && endOffset > offset)
									|| (startOffset <= offset + length && endOffset > offset + length)
									|| (startOffset >= offset && endOffset <= offset + length)) {
								if (content.getEditState() == null) {
									content.getEditorView().getDocument().getAttributeStyleManager().resetAttrMemory();
								}
								FlowLayoutBlock item = content.ensureEditState();
								if (item != null && !items.contains(item)) {
									items.add(item);
								}
							}
						}
					}
				}
				// Trunk mode never looks past the first slide.
				if (isTrunk) {
					break;
				}
			}
			// Returns a new array and leaves the list empty; returns null when no shape matched.
			if (items.size() > 0) {
				TextRun[] piviewViews = new TextRun[items.size()];
				items.toArray(piviewViews);
				items.clear();
				return piviewViews;
			} else {
				return null;
			}
		} catch (Exception e) {
			return null;
		}
	}
}
