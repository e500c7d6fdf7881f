/*
 * Replaces the separators between a table's cells with one character and, when that character is a
 * tab, rebuilds the left indent and tab stops of each affected paragraph from the cell widths.
 * applyCharToSelection finds the table at an offset. Then collectWidths and collectOffsets walk
 * its rows, cells and continued pieces, and also tables nested in empty cells when deep is set,
 * filling two arrays in the same visiting order. applyCharacter edits the text from the offsets,
 * and applyIndentStyles turns the widths into paragraph attributes. The walks write through the
 * static cursors fsIndex and leafIndex, which must be zeroed before each run.
 */
package emo.editor.selection;

import emo.dialog.ErrorDialog;
import app.text.layout.HitTester;
import app.text.layout.ParagraphLayout2;
import app.text.layout.ParagraphView;
import app.text.layout.TableRow;
import emo.table.layout.CellMerge;
import emo.table.layout.CellSpan;
import emo.table.layout.SheetView;
import emo.text.handler.WpEditView;
import emo.text.layout.TextRun;
import emo.text.style2.TextAttributes;
import emo.text.style2.AttrStyleHelper;
import emo.text.style2.AttributeArraySet;
import emo.text.style2.DocElement;
import emo.text.style2.DocumentModel;
import emo.unit.UnitUtil;
import emo.wp.action.EditOps;
import emo.wp.funcs.bullet.BulletUtils;

/**
 * 处理制表符缩进功能的类
 */
public class IndentFormatter {
	/**
	 * Next slot of the offsets array; every recursive collectOffsets call, nested or continued,
	 * advances this one cursor, so entries stay in visiting order.
	 */
	private static int leafIndex;
	/**
	 * Next slot of the widths array, shared by all collectWidths calls in the same way leafIndex
	 * is shared.
	 */
	private static int fsIndex;
	private static int sequence = 1;

	/**
	 * Converts an accumulated pixel position into the unit stored in tab sets; the value goes
	 * through the converter scaled by 1000 and is divided back afterwards, so 12.5 is passed as
	 * 12500.
	 */
	private static float roundMillis(final float v) {
		return UnitUtil.fromPixelsUnit(v * 1000f) / 1000f;
	}

	/**
	 * 在各单元格结束位置写入指定字符，并删除竖排单元格处的字符
	 * @param offsets 各单元格的结束偏移，-1、-2为特殊单元格，0表示结束
	 * @param ch
	 * @param wpView
	 * @return 处理后最后一个段落的结束偏移
	 */
	private static long applyCharacter(long[] offsets, final char ch, WpEditView wpView) {
		final DocumentModel doc = wpView.getDocument();
		int length = offsets.length;
		if (offsets != null && length > 0) {
			// The first cell end is handled before the loop: ch is inserted at offsets[0]-1, which
			// pushes the old separator to offsets[0], where it is removed, so the length is
			// unchanged and shift stays 0.
			long pos = offsets[0];
			TextAttributes attributes = doc.getParagraph(offsets[0] - 1L).getAttributes();
			if (ch != '\n' && !isProtectedParagraph(wpView, doc, offsets[0])) {
				doc.insertString(offsets[0] - 1L, String.valueOf(ch), attributes);
				removeCharAt(doc, offsets[0]);
			}
			long tableStart = EditOps.getTableStartOffset(wpView, pos);
			// 已插入与删除字符的差值，用于修正后续偏移
			int shift = 0;
			// Example: offsets {10, 20, -1, 30, 0} replace at 19, insert at 20 (pos 21, shift 1),
			// then move 30 to 31 and replace at 30, and stop at the 0.
			for (int i = 1; i < length; i++) {
				long value = offsets[i];
				if (value > 0L) {
					pos = shift + value;
					value = pos;
				} else if (value == -1L && offsets[i - 1] == -2L) {
					pos = doc.getParagraph(pos).getEndOffset(doc);
				}
				if (value == 0L) {
					break;
				}
				// Gives the paragraph and leaf at pos the wrap state, then deletes the character
				// before pos and reapplies the saved leaf's attributes at that spot; later
				// positive offsets move back one through shift.
				if (value == -2L) {
					short[] wrapState = {-9, 0, 0};
					doc.setParagraphAttributes(pos, 1L, new AttributeArraySet(wrapState));
					doc.setLeafAttributes(pos, 1L, new AttributeArraySet(wrapState));
					DocElement leaf = doc.getLeaf(pos - 1L);
					removeCharAt(doc, pos - 1L);
					doc.setLeafAttributes(pos - 1L, 1L, leaf);
					shift--;
					pos -= 1L;
					if (pos - 1L < tableStart) {
						pos = 11L + tableStart;
					}
					DocElement paragraph = doc.getParagraph(pos - 1L);
					long startOffset = paragraph.getStartOffset(doc);
					// Only when attributes is still null are the paragraph's own attributes
					// reapplied to its start.
					if (attributes == null) {
						attributes = paragraph.getAttributes();
					}
					doc.setParagraphAttributes(startOffset, 1L, attributes);
				} else if (value == -1L) {
					doc.insertString(pos, String.valueOf(ch), attributes);
					pos += 1L;
					shift++;
				} else {
					// Positive end offset: the separator at pos-1 is replaced in place, keeping
					// the length the same; a newline or a protected paragraph leaves it as it is.
					attributes = doc.getParagraph(pos - 1L).getAttributes();
					if (ch != '\n' && !isProtectedParagraph(wpView, doc, pos)) {
						doc.replace(pos - 1L, 1L, String.valueOf(ch), attributes);
					}
				}
			}
			// Ends at the end of the paragraph holding the last pos; an empty array returns 0.
			return doc.getParagraph(pos).getEndOffset(doc);
		}
		return 0L;
	}

	/**
	 * 用指定字符替换表格各单元格之间的分隔符；ch为'\t'时还重新设置段落缩进及制表位
	 * @param wpView
	 * @param offset
	 * @param ch
	 * @param deep 是否同时处理单元格中嵌套的表格
	 */
	public static void applyCharToSelection(WpEditView wpView, long offset, final char ch, final boolean deep) {
		if (wpView == null || !wpView.isEditable() || !wpView.isEnabled()) {
			return;
		}

		// 修订状态下先提示用户
		int flag = -1;
		boolean revsion = false;
		// With revisions tracked, the prompt appears only for offsets outside a text box, and
		// result 2 aborts; any other result, or a text-box offset, turns tracking off until the
		// finally block restores it.
		if (wpView.getDocument().isTrackRevisions()) {
			revsion = EditOps.isInTextBoxOffset(wpView, offset);
			if (!revsion) {
				flag = ErrorDialog.showMessage("q21048");
				if (flag == 2) {
					return;
				}
			}
		}
		if (flag != -1 || revsion) {
			wpView.getDocument().setTrackRevisions(false);
		}
		try {
			
		// With no paragraph node at offset nothing is edited, though the finally block still
		// restores tracking.
		final TextRun textRun = HitTester.findParagraphNode(wpView, offset); 
		if (textRun != null) {
			final ParagraphView paraView = (ParagraphView) textRun; 
				
			final SheetView sheetView = paraView.getModel();
			// 缩进的大小
			final float indentWidth = sheetView.getSheetModel().getLeftIndent();
			final long start =  sheetView.getStartPos();
			final long end = sheetView.getEndPos() - start;
			// Both cursors must start at 0 because the walks below index the arrays through them.
			leafIndex = 0;
			fsIndex = 0;
			final ParagraphView headerView = paraView.getLayoutOwner(); 
			// Widths and offsets are read from the layout before any edit, so applyCharacter can
			// correct later offsets only through its own shift count.
			final float[] values = collectWidths(headerView, wpView, null, deep, false);
			final long[] offsets = collectOffsets(headerView, wpView, null, deep, ch, false);
			final DocumentModel doc = wpView.getDocument();
			CellMerge.replaceRowElements(sheetView, deep);
			// 返回处理后最后一个段落的结束偏移
			final long newEnd = applyCharacter(offsets, ch, wpView);
			// 只有在输入制表符时才重新布置段落属性
			if (ch == '\t') {
				applyIndentStyles(values, offsets, start, newEnd, doc, indentWidth);
			}
		}
		} finally {
			// 恢复修订跟踪
			if (flag != -1 || revsion) {
				wpView.getDocument().setTrackRevisions(true);
			}
		}
	}

	/**
	 * 删除指定偏移处的一个字符
	 * @param doc
	 * @param offset
	 */
	private static void removeCharAt(DocumentModel doc, long offset) {
		doc.remove(offset, 1);
	}

	/**
	 * 设置缩进属性及制表位
	 * 只有在输入制表符的时候才调用这个方法
	 * @param viewWidths 各单元格的宽度
	 * @param offsets 各单元格的结束偏移
	 * @param start
	 * @param end
	 * @param doc
	 * @param indentWidth
	 */
	private static void applyIndentStyles(float[] viewWidths, long[] offsets, long start,
			long end, DocumentModel doc, final float indentWidth) {
		int index = 0;
		// limit is the shorter array's length; the loop stops at limit-1 because each step reads
		// the next width.
		int limit = viewWidths.length < offsets.length ? viewWidths.length : offsets.length; 
		
		short[] tabset = new short[0]; 
		AttributeArraySet modifiedAttrs = new AttributeArraySet();
		
		DocElement para;
		float pos = 0;
		int paraCount = 0;
		
		// 逐个单元格累加制表位，遇到段落结束时应用到该段落
		for (; index < limit - 1; index++) {
			// 小于0的值不参与制表位计算
			if (viewWidths[index] < 0) {
				continue; 
			}
			// 下一个值大于0时，当前单元格只累加制表位
			if (viewWidths[index+1] > 0) {
				// Example: widths {100, 50, -1} add a stop at 100 for cell 0; cell 1, followed by
				// a negative value, then closes the paragraph with that one stop, and its own
				// width of 50 is not added.
				pos += viewWidths[index]; 
				tabset = emo.text.style2.ClipSupport.addAttribute(tabset, roundMillis(pos), 0, 0); 
			} else {
				if (offsets[index] > 0) {
					// Start moves to one before the cell's end, less the paragraphs already
					// closed: end offset 40 after 2 paragraphs gives 37. A non-positive offset
					// keeps the start carried over from the previous paragraph.
					start = offsets[index] - 1 - paraCount; 
				}
				para = doc.getParagraph(start); 
				Float bulletWidth = null; 
				if (doc.getAttributeStyleManager().getShowBNIndex(para) >= 0) {  // 如果这一行有自动编号
					bulletWidth = BulletUtils.getFirstTabStop(doc, para);
					// For a numbered paragraph with special indent type 2, its special indent
					// value is taken off the left indent, except when the paragraph starts at or
					// after the previous cell's end.
					final int indentIndex = doc.getAttributeStyleManager().getParaSpecialIndentType(para);
					float specialBack = 0;
					if (indentIndex == 2) {
						specialBack = doc.getAttributeStyleManager().getParaSpecialIndentValue(para);// 取得段落缩进的实际值
					}
					
					if (index > 0 && offsets[index - 1] > 0 && para.getStartOffset(doc) >= offsets[index - 1]) {
						doc.getAttributeStyleManager().setParaLeftIndent(modifiedAttrs, indentWidth);
					} else {
						// 减去特殊缩进值
						doc.getAttributeStyleManager().setParaLeftIndent(modifiedAttrs, indentWidth - specialBack);
					}
				} else { // 普通段落
					doc.getAttributeStyleManager().setParaLeftIndent(modifiedAttrs, indentWidth);
				}
				doc.getAttributeStyleManager().setParaAlignType(modifiedAttrs, 0); 
				
				// 设置待删除及已删除的制表位
				doc.getAttributeStyleManager().setWillDeletedTabset(modifiedAttrs, new float[] {Float.MIN_VALUE});
				doc.getAttributeStyleManager().setDeletedTabset(modifiedAttrs, new float[] {Float.MIN_VALUE});
				// A bullet's first tab stop replaces the placeholder in the deleted tab set.
				if (bulletWidth != null) {
					final float bulletFloat = bulletWidth;
					doc.getAttributeStyleManager().setDeletedTabset(modifiedAttrs, new float[] {bulletFloat});
				}
				
				// 设置制表位
				if (pos > 0) {
					// 制表位不为空，则应用并设置
					doc.getAttributeStyleManager().setTabset(modifiedAttrs, tabset);
				}
				
				// 设置段落属性
				doc.setParagraphAttributes(start, 1, modifiedAttrs);
				
				// 重置制表位和段属性
				tabset = new short[0]; 
				modifiedAttrs = new AttributeArraySet();
				// 为下一次循环提供新的startOffset
				start = para.getEndOffset(doc);
				// Resetting pos to 0 means the next paragraph gets a tab set only if a positive
				// width is accumulated for it.
				pos = 0;
				
				paraCount++;
			}
			
			// end is the offset applyCharacter returned, so paragraphs past the edited text are
			// left alone.
			if (start >= end) {
				// 已到达结束位置
				break;
			}
		}
	}
	
	// 段落属性-311为1、2或-48时不替换字符
	private static boolean isProtectedParagraph(WpEditView wpView, DocumentModel doc, long offset) {
		// Callers also skip the replacement for a newline, whatever this returns.
		int protectType = doc.getAttributeStyleManager().getAttribute(doc.getParagraph(offset).getAttributes(), -311);
		return protectType == 1 || protectType == 2 || protectType == -48;
	}

	/**
	 * 收集表格中各单元格的宽度
	 * @param pView
	 * @param wpView
	 * @param widths2
	 * @param bigSort 是否同时收集单元格中嵌套的表格
	 * @param append
	 */
	private static float[] collectWidths(ParagraphView pView, WpEditView wpView, 
			float[] widths2, final boolean bigSort, final boolean append) {
		final DocumentModel doc = wpView.getDocument();
		
		final int firstCol = pView.getAttrIndex();
		// Sized as collectOffsets' twin array: getAttrIndex counts the view's rows, and the model's
		// column count (SheetView.getMaxRow) less one is the last index of the other dimension.
		final int lastRow = pView.getModel().getMaxRow() - 1; 
		final int nRows = lastRow + 1;
		
		float[] widths;
		// With no array, one is allocated for this table; append grows the passed array by this
		// table's size and keeps earlier values, while a continued piece reuses the array as is.
		if (widths2 == null) {
			widths = new float[firstCol * nRows];
		} else {
			if (append) {
				final float[] grown = new float[firstCol * nRows + widths2.length];
				System.arraycopy(widths2, 0, grown, 0, widths2.length);
				widths2 = grown;
			}
			widths = widths2;
		}
		
		final boolean isdisplay = pView.isCollapsed();
		TextRun row = pView.getRoot();
		TableRow tRow = (TableRow) row;
		// A collapsed view whose first row is an end row starts at the first row after the run of
		// end rows, or at the last row if all of them are end rows.
		if (isdisplay && tRow.isEndRow()) {
			TextRun preRow = row;
			row = row.getNext();
			while(row != null) {
				if (!((TableRow) row).isEndRow()) {
					break;
				}
				preRow = row;
				row = row.getNext();
			}
			if (row == null) {
				row = preRow;
			}
		}
		if (((TableRow) row).isCollapsed()) {
			row = row.getNext();
		}
		while (row != null) {		
			
			TextRun cell = row.getRoot();
			while (cell != null) {
				final ParagraphLayout2 cellView = (ParagraphLayout2) cell;
				long p0 = cellView.getStartOffset(doc);
				long p1 = cellView.getEndOffset(doc); 
				// Nested tables in empty cells are walked first, through children whose
				// getPageCount() is 4 and that are not collapsed, so their entries land before the
				// enclosing cell's entry; p0 tracks the next child's start to stop at the cell
				// end.
				if (bigSort) {
					if (cellView.getLayoutFrame().isEmpty()) {
						TextRun fcell = cellView.getRoot();
						while (fcell != null && p0 < p1) {
							if (fcell.getPageCount() == 4 && !((ParagraphView) fcell).isCollapsed()) {
								widths = collectWidths((ParagraphView)fcell, wpView, widths, bigSort, true);
							}
							fcell = fcell.getNext();
							if (fcell != null) {
								p0 = fcell.getStartOffset(doc);
							}
						}
					}
				}
				
				// -2 marks vertical text, and -1 marks cells whose width is not collected;
				// applyIndentStyles skips negative values. A cell's value is its laid-out width, else
				// its preferred width (ext attribute 16265, read as CellBorderManager.getFontSize as
				// TableLayout reads it).
				if (cellView.isVerticalText()) {			
					widths[fsIndex] = -2;
				} else if(cellView.isRootCell()) {
					float height = cellView.getLeadingWidth(); 
					if (height <= 0) {
						height = cellView.getLayoutFrame().getBorder().getFontSize();
					}
					widths[fsIndex] = height;
				} else if (cellView.getLayoutType() == 31) {
					float height = cellView.getLeadingWidth(); 
					if (height <= 0) {
						height = cellView.getLayoutFrame().getBorder().getFontSize();
					}
					widths[fsIndex] = height;
				} else {
					widths[fsIndex] = -1;
				}
				
				fsIndex++;
				
				cell = cell.getNext();
			}
			row = row.getNext();
		}

		// Continued pieces of the same table fill the same array without growing it.
		pView = (ParagraphView) pView.getNextPiece(); 
		if (pView != null) {
			return collectWidths(pView, wpView, widths, bigSort, false);			
		}
		
		return widths;
	}

	/**
	 * 收集表格中各单元格的结束偏移
	 * @param pView
	 * @param wpView
	 * @param offsets2
	 * @param bigSort 是否同时收集单元格中嵌套的表格
	 * @param ch
	 * @param append
	 */
	private static long[] collectOffsets(ParagraphView pView, WpEditView wpView, 
			long[] offsets2, final boolean bigSort, final char ch, final boolean append) {
		final DocumentModel doc = wpView.getDocument(); 
		final SheetView sheetV = pView.getModel();
		// This array's size comes from getFrozenColumns times getMaxRow, while collectWidths uses
		// getAttrIndex; applyIndentStyles reads only up to the shorter length.
		final int firstCol = sheetV.getFrozenColumns();
		final int srtRow = sheetV.getMaxRow();
		
		long[] offsets;
		if (offsets2 == null) {
			offsets = new long[firstCol * srtRow];
		} else {
			if (append) {
				final long[] grown = new long[firstCol * srtRow + offsets2.length];
				System.arraycopy(offsets2, 0, grown, 0, offsets2.length);
				offsets2 = grown;
			}
			offsets = offsets2;
		}
		
		final boolean isdisplay = pView.isCollapsed();
		TextRun row = pView.getRoot();
		TableRow tRow = (TableRow) row;
		// Same start-row selection as collectWidths, keeping both arrays in the same cell order.
		if (isdisplay && tRow.isEndRow()) {
			TextRun preRow = row;
			row = row.getNext();
			while(row != null) {
				if (!((TableRow) row).isEndRow()) {
					break;
				}
				preRow = row;
				row = row.getNext();
			}
			if (row == null) {
				row = preRow;
			}
		}
		if (((TableRow) row).isCollapsed()) {
			row = row.getNext();
		}
		while (row != null) {
			TextRun cell = row.getRoot();
			while (cell != null) {
				final ParagraphLayout2 cellView = (ParagraphLayout2) cell;
				final CellSpan frame = cellView.getLayoutFrame(); 
				long p0 = frame.getStartPos();
				long p1 = frame.getEndPos();
				// 考虑空单元内有大表格的情形
				if (bigSort) {
					if (frame.isEmpty()) {
						TextRun fcell = cellView.getRoot();
						while (fcell != null && p0 < p1) {
							if (fcell.getPageCount() == 4 && !((ParagraphView) fcell).isCollapsed()) {
								offsets = collectOffsets((ParagraphView)fcell, wpView, offsets, bigSort, ch, true);
							}
							fcell = fcell.getNext();
							if (fcell != null) {
								p0 = fcell.getStartOffset(doc);
							}
						}
					}
				}
				// Layout type 35 becomes -2 and types 31 and 33 become -1, which applyCharacter
				// handles as a removal and an insertion; other cells record their frame end
				// position.
				final int type = cellView.getLayoutType();
				if (type == 35) {			
					offsets[leafIndex] = -2;
				} else if (type == 31 || type == 33) {
					offsets[leafIndex] = -1;
				} else {
					offsets[leafIndex] = p1;
				}
				leafIndex++;

				cell = cell.getNext();
			}
			row = row.getNext();
		}

		pView = (ParagraphView) pView.getNextPiece();
		if (pView != null) {
			return collectOffsets(pView, wpView, offsets, bigSort, ch, false);
		}

		return offsets;
	}
}
