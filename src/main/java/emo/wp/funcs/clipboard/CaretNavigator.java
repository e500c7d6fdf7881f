package emo.wp.funcs.clipboard;

import com.android.java.awt.Rectangle;

import emo.config.SettingsAccessor;
import emo.draw.shape.ShapeObject;
import emo.editor.selection.FormatToggler;
import emo.table.layout.CellMerge;
import emo.table.layout.CellSpan;
import emo.text.font.FontFallback;
import emo.text.handler.EditorState;
import emo.text.handler.WpEditView;
import emo.text.layout.LayoutContext;
import emo.text.style2.AttributeArraySet;
import emo.text.style2.DocElement;
import emo.text.style2.DocumentModel;
import emo.text.style2.ElementCursor;
import emo.text.style2.ElementHandler2;
import emo.text.style2.TextElement;
import emo.wp.action.EditHelper;
import emo.wp.action.EditOps;
import emo.wp.action.WPCaret;
import emo.wp.funcs.WPEditUtil;
import emo.wp.funcs.field2.FieldHandler;
import emo.wp.funcs.field2.FieldNode;
import emo.wp.funcs.wpshape.WPShapeMediator;
import emo.wp.funcs.wpshape.WPShapeUtil;
import emo.wp.model.AttrStyleManager;
import emo.wp.model.MUtilities;
import emo.wp.model.WPDocument;

public class CaretNavigator implements EditorHost {

	private WpEditView editor;
	private DocumentModel document;
	private AttrStyleManager styleManager;
	private ElementHandler2 handler;
	private ElementCursor paragraphPath;
	private DocElement paragraph;
	private ElementCursor leafPath;
	private DocElement leaf;
	private LayoutContext renderParams;
	private boolean trackFlag = true;

	public CaretNavigator() {
		this.reload();
	}

	public CaretNavigator(WpEditView editor) {
		this.editor = editor;
		this.reload();
	}

	@Override
	public String getText(long startOffset, long endOffset) {
		return document.getTextString(startOffset, endOffset);
	}

	@Override
	public void reload() {
		if (editor != null) {
			this.document = editor.getDocument();
			this.styleManager = document.getAttributeStyleManager();
			if(WPEditUtil.hasHandler(4, document)) {
				this.handler = document.getHandler(4);
			}
			if(this.renderParams == null) {
				renderParams = new LayoutContext();
			}
			this.renderParams.readOnlyLock = SettingsAccessor.isReadOnlyLock();
			this.renderParams.legacyMode = SettingsAccessor.isLegacyMode();
		}
	}

	@Override
	public void selectRange(long startOffset, long endOffset, boolean isShiftPressed, boolean moveDown) {
		if (Math.abs(endOffset - startOffset) == 1 && WPShapeUtil.getShapeByOffset(document, startOffset) != null) {
			ShapeObject drawObject = WPShapeUtil.getShapeByOffset(document, startOffset);
			editor.getMediator().select(drawObject, true);
			editor.getMediator().synchronizeState(drawObject);
		} else {
			WPCaret wpCaret = (WPCaret) editor.getCaret();
			boolean isDragging = wpCaret.isAllowDrag();
			wpCaret.setAllowDrag(true);
			long[] offsetRange = new long[]{startOffset, endOffset, startOffset};
			if (this.handler != null) {
				offsetRange = ((FieldHandler) this.handler).adjustSelection(editor, offsetRange);
			}
			long adjustedStart = offsetRange[0];
			long adjustedEnd = offsetRange[1];
			boolean starHasYinLong = false;
			boolean endHasYinLong = false;
			if (MUtilities.isChineseVersionLeaf(document.getLeaf(adjustedStart), document) || (this.styleManager.getPinYin(document.getLeaf(adjustedStart)) != null && document.getLeaf(adjustedStart).getLength(document) > 1L))
				starHasYinLong = true;
			if (document.getLeafStartOffset(adjustedEnd) != adjustedEnd && (MUtilities.isChineseVersionLeaf(document.getLeaf(adjustedEnd), document) || (this.styleManager.getPinYin(document.getLeaf(adjustedEnd)) != null && document.getLeaf(adjustedEnd).getLength(document) > 1L)))
				endHasYinLong = true;
			// an Alef preceded by U+0644 is selected together with that character
			boolean shouldAdjustAlef = false;
			if (FontFallback.isAlef(document.getChar(adjustedStart))) {
				if (adjustedStart - 1 >= document.getAreaStartOffset(adjustedStart)
						&& document.getChar(adjustedStart - 1) == 0x644) {
					shouldAdjustAlef = true;
				}
			}
			if (isShiftPressed) {
				if(!starHasYinLong && !endHasYinLong) {
					if(shouldAdjustAlef) {
						wpCaret.setSelectionRange(adjustedStart - 1, adjustedEnd);
					}
					else {
						wpCaret.setSelectionRange(adjustedStart, adjustedEnd);
					}
				}
				else {
					long newStart = starHasYinLong
							? document.getLeafStartOffset(adjustedStart)
							: shouldAdjustAlef
									? adjustedStart - 1
									: adjustedStart;
					long newEnd = endHasYinLong
							? document.getLeafEndOffset(adjustedEnd)
							: adjustedEnd;
					wpCaret.setSelectionRange(newStart, newEnd);
				}
			} else {
				if(!starHasYinLong && !endHasYinLong) {
					if(shouldAdjustAlef) {
						wpCaret.moveCaretTo(adjustedStart - 1, adjustedEnd, moveDown);
					}
					else {
						// a cell holding a formula is selected whole (its value is not typed into)
						if (FormatToggler.isInFormField(this.editor, adjustedStart)) {
							CellSpan cellSpan = CellMerge.findTableAt(adjustedStart, document).getCellAtPos(adjustedStart, document);
							wpCaret.moveCaretTo(cellSpan.getStartPosition(), cellSpan.getEndPosition(), moveDown);
						} else {
							wpCaret.moveCaretTo(adjustedStart, adjustedEnd, moveDown);
						}
					}
				}
				else {
					long newStart = starHasYinLong
							? document.getLeafStartOffset(adjustedStart)
							: shouldAdjustAlef
									? adjustedStart - 1
									: adjustedStart;
					long newEnd = endHasYinLong
							? document.getLeafEndOffset(adjustedEnd)
							: adjustedEnd;
					wpCaret.moveCaretTo(newStart, newEnd, moveDown);
				}
			}
			wpCaret.setAllowDrag(isDragging);
		}
	}

	public void setCaretToCell(long targetPosition, AttributeArraySet wpCaret) {
		if(this.styleManager.getAutoshape(wpCaret) != -2) {
			this.styleManager.setAutoshape(wpCaret, Integer.MIN_VALUE);
		}
		
		if(this.styleManager.getRevision(wpCaret) != null) {
			wpCaret.removeAttribute(16042);
		}
		
		if(this.styleManager.isFieldHidden(wpCaret)) {
			FieldNode fieldAtPosition = ((FieldHandler) this.handler).findFieldAt(targetPosition);
			if(fieldAtPosition == null || fieldAtPosition.getStartOffset(this.document) == targetPosition) {
				wpCaret.removeAttribute(16043);
			} else {
				this.styleManager.setFieldHidden(wpCaret, false);
			}
		}
		
		if(this.styleManager.getPinYin(wpCaret) != null) {
			this.styleManager.setPinYin(wpCaret, null);
		}
	}

	@Override
	public void setInputText(String text) {
		editor.fireUndoActionName2(text);
	}

	public boolean isShapeChar(char charCode, long offset) {
		ShapeObject shapeAtOffset = WPShapeUtil.getShapeByOffset(document, offset);
		if(charCode == '\u0015' || charCode == '\u0001') {
			return shapeAtOffset != null && shapeAtOffset.getModeByteE() != 6;
		} else if(charCode == '\u0005') {
			return shapeAtOffset != null && shapeAtOffset.getObjectType() != 5;
		} else if(charCode == '\u0006') {
			return shapeAtOffset != null && shapeAtOffset.getObjectType() != 6;
		}
		return false;
	}

	@Override
	public boolean gotoParagraph(long position) {
		paragraphPath = document.getParagraphPath(position);
		if (paragraphPath == null) {
			return false;
		}
		paragraph = paragraphPath.getChild();
		return true;
	}

	public boolean isChineseBoundary(long position, boolean isForward) {
		boolean isFound = this.styleManager.getPinYin(this.leaf) != null && this.leaf.getLength(document) > 1L;
		if (this.styleManager.getTarget(this.leaf) > 0) {
			isFound = true;
		}
		
		DocElement adjacentLeaf = this.document.getLeaf(!isForward ? position - 1 : position);
		if ((MUtilities.isChineseVersionLeaf(adjacentLeaf, this.document)
				|| MUtilities.isChineseVersionLeaf(this.leaf, this.document))
				&& adjacentLeaf != this.leaf) {
			isFound = true;
		}
		return isFound;
	}

	public long[] adjustSelection(long[] range) {
		if (this.handler != null) {
			return ((FieldHandler) this.handler).adjustSelection(this.editor, range);
		}
		return range;
	}

	public long getTextSpanLength(long offset, boolean isHidden) {
		if(this.handler == null) {
			return 0L;
		}
		FieldNode field = ((FieldHandler) this.handler).findFieldForEdit(offset, true);
		if(field != null) {
			if(!isHidden) {
				if(field.getEndOffset(document) - 1 == offset) {
					return field.getEndOffset(document) - field.getStartOffset(document);
				}
			} else if(field.getStartOffset(document) == offset) {
				return field.getEndOffset(document) - field.getStartOffset(document);
			}
		}
		return 0;
	}

	@Override
	public void setSelection(long start, long end) {
		int areaType = AreaUtil.getAreaType(document, start);
		if(areaType != 5 && areaType != 6) {
			EditOps.switchToArea(this.editor, end, false);
		}
		WPCaret wpCaret = (WPCaret) this.getCaret();
		if(start == end) {
			// a cell holding a formula is selected whole
			if (FormatToggler.isInFormField(this.editor, start)) {
				CellSpan cellSpan = CellMerge.findTableAt(start, document).getCellAtPos(start, document);
				wpCaret.moveCaretTo(cellSpan.getStartPosition(), cellSpan.getEndPosition(), false);
			}
			else {
				wpCaret.setLongValue(start);
			}
		}
		else {
			selectRange(start, end, false, false);
		}
		if(this.editor.getUI().getRectangle(start, false) != null) {
			Rectangle r2 = this.editor.getVisibleRect();
			Rectangle r3 = this.editor.getUI().getRectangle(this.editor.getCaret().getOffset(), false);
			if(r3 != null && (r3.width != 0 || r3.height != 0)) {
				double dy = this.editor.getVisibleRect().getY() - r3.getY();
				r3.width = r3.width <= 2 ? 2 : r3.width;
				r3.height = r3.height <= 2 ? 2 : r3.height;
				if(!r2.contains(r3)) {
					this.editor.scrollByDelta(0, (int) -dy - 80);
				}
			}
		}
	}

	@Override
	public boolean isTrackRevisions() {
		return this.styleManager.isTrackRevisions((WPDocument) this.document);
	}

	@Override
	public boolean gotoLeaf(long position) {
		leafPath = document.getLeafPath(position);
		if (leafPath == null) {
			return false;
		}
		leaf = leafPath.getChild();
		return true;
	}

	public long getLeafStart(long position) {
		return document.getLeafStartOffset(position);
	}

	@Override
	public DocumentModel getDocument() {
		return document;
	}

	public long getLeafEnd(long offset) {
		return document.getLeafEndOffset(offset);
	}

	@Override
	public EditorState getCaret() {
		return editor.getCaret();
	}

	public boolean isHidden(long offset) {
		DocElement leafAtOffset = this.document.getLeaf(offset);
		DocElement paragraphAtOffset = this.document.getParagraph(offset);
		return this.styleManager.isHiddenForView3(leafAtOffset, paragraphAtOffset, this.renderParams, false)
				|| this.styleManager.isReversionHidden(leafAtOffset, paragraphAtOffset, this.renderParams);
	}

	@Override
	public long[] getSelectionArray() {
		return editor.getSelectionArray();
	}

	public long getLeafLength(long offset) {
		DocElement leafAtOffset = this.document.getLeaf(offset);
		return leafAtOffset.getLength(null);
	}

	@Override
	public void moveLeft() {
		editor.attachView();
	}

	public long getDocLength(long offset) {
		return document.getLength(offset);
	}

	@Override
	public void moveRight() {
		editor.refreshDocument();
	}

	@Override
	public void deselect() {
		editor.commitEdit();
	}

	public char[] getCharsAt(long offset) {
		TextElement textLeaf = (TextElement) this.document.getLeaf(offset);
		return textLeaf.getChars();
	}

	@Override
	public boolean nextParagraph() {
		// past the last paragraph the cursor stays on it (a search asks again at every character)
		ElementCursor next = this.paragraphPath.next();
		if (next == null) {
			return false;
		}
		this.paragraphPath = next;
		this.paragraph = this.paragraphPath.getChild();
		return true;
	}

	public boolean isHiddenLeaf(long offset) {
		return false;
	}

	@Override
	public boolean prevParagraph() {
		ElementCursor previous = this.paragraphPath.previous();
		if (previous == null) {
			return false;
		}
		this.paragraphPath = previous;
		this.paragraph = this.paragraphPath.getChild();
		return true;
	}

	public boolean isLeafBoundary(long position) {
		return CellMerge.findTableAt(position, document) != CellMerge.findTableAt(1 + position, document);
	}

	@Override
	public char getCharAt(long offset) {
		return document.getChar(offset);
	}

	@Override
	public long getParagraphStart() {
		return paragraphPath.getStartOffset5();
	}

	@Override
	public long getParagraphEnd() {
		return paragraphPath.getEndOffset();
	}

	@Override
	public boolean nextLeaf() {
		ElementCursor next = leafPath.next();
		if (next == null) {
			return false;
		}
		leafPath = next;
		leaf = leafPath.getChild();
		return true;
	}

	@Override
	public boolean prevLeaf() {
		ElementCursor previous = leafPath.previous();
		if (previous == null) {
			return false;
		}
		leafPath = previous;
		leaf = leafPath.getChild();
		return true;
	}

	@Override
	public char[] getCurrentChars() {
		return ((TextElement) leaf).getChars();
	}

	@Override
	public boolean isCurrentHidden() {
		return styleManager.isHiddenForView2(leaf, paragraph, renderParams, false);
	}

	public WPShapeMediator getMediator() {
		return editor.getMediator();
	}

	@Override
	public long getLeafStartPos() {
		return leafPath.getStartOffset5();
	}

	@Override
	public long getLeafEndPos() {
		return leafPath.getEndOffset();
	}

	@Override
	public int getCurrentLength() {
		return (int) leaf.getLength(null);
	}

	@Override
	public void release() {
		this.editor = null;
		this.document = null;
		this.styleManager = null;
		this.handler = null;
		this.leafPath = null;
		this.paragraphPath = null;
		this.leaf = null;
		this.paragraph = null;
		this.renderParams = null;
	}

	
}
