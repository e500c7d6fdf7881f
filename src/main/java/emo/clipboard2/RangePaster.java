/*
 * Pastes a copied spreadsheet range, held as a CopyRange inside a ClipItem, into a text document
 * as a new table. setModel must run first: it reads the range, sets the row count and the column
 * count (capped at 63) and builds the per-column cell lists that the other overrides read.
 * editCellsChecked then inserts a merged table of that size and fills it. When keepAttributes is
 * set, it also copies row heights, column widths and cell formats. It then removes hidden and
 * extra rows and applies text direction, revision marks and captions. Last, it may merge the table
 * with a table just before it and sets the next paste offset.
 */
package emo.clipboard2;

import emo.sheet.BasicRange;
import emo.sheet.SheetData2;
import emo.table.layout.CellMerge;
import emo.table.layout.CellSpan;
import emo.table.layout.RowGroup;
import emo.table.layout.SheetTable;
import emo.table.layout.SheetView;
import app.text.layout.HitTester;
import app.text.layout.ParagraphView;
import app.format.selection.TableDefault;
import emo.resource.object.wp.WpFuncsConst;
import emo.ss.formula.FormulaRefAdjuster;
import emo.ss.model.Cell;
import emo.ss.model.SharedData;
import emo.ss.model.Sheet;
import emo.ss.model.copy.CopyRange;
import emo.ss.model.data.Formula;
import emo.ss.model.format.DCellAttr;
import emo.ss.model.format.LibSet;
import emo.text.style2.AttributeArraySet;
import emo.text.style2.DocumentModel;
import emo.text.style2.TextAttributes;
import emo.text.handler.WpEditView;
import emo.clipboard.ClipItem;
import emo.wp.action.ClipboardPaster;
import emo.wp.action.EditHelper;
import emo.wp.action.EditOps;
import emo.wp.funcs.caption.CaptionField;
import emo.wp.layout.TextLayout;
import emo.wp.model.ComposeElement;
import emo.wp.model.ParagraphElement;
import emo.wp.model.WPDocument;

import java.util.ArrayList;
import java.util.Vector;

/**
 * 从 STable 复制，粘贴到 WTable
 * */
public class RangePaster extends TableEditor {
	
	/**
	 * The source copy range, assigned only in setModel. Inside editCellsChecked the parameter
	 * range is the offset array, so this field is reached there as this.range.
	 */
	CopyRange range;
	
	/**
	 * Column count of the pasted table; it stays -1 until setModel runs.
	 */
	int maxCols = -1;

	/**
	 * Runs the checked edit with isCheck true; on EditCancelledException it calls
	 * TableCellUtils.undoLastEdit and returns null instead of a table.
	 */
	@Override
	public SheetView editCells(TextAttributes attr, long[] range
			, DocumentModel doc, WpEditView ve) {
		try{
			return editCellsChecked(attr, range, doc, ve, true);
			
		}catch (EditCancelledException e) {
			TableCellUtils.undoLastEdit(ve);
		}
		return null;
	}
	
	@Override
	SheetView editCellsChecked(TextAttributes  attr, long[] range, DocumentModel doc,
			WpEditView ve, boolean isCheck) {
		
		boolean isSTable = emo.pg.layout.ContentTypes.isPresentation(doc.getContentType());
		// Its result decides whether, at the end, one character right after the table is removed.
		boolean addMark = recordAction(range, ve, doc, isSTable);
		
		// When the start offset is not below what clampOffset gives for it, it is moved back by
		// one before anything is inserted.
		if (range[0] >= EditHelper.clampOffset(doc, range[0])) {
			range[0] -= 1;
		}
		
		boolean addCaption = false;
		if (!isSTable && ve != null && isCheck) {
			addCaption = CaptionField.isCaptionEnabled();
			// A caption is inserted before the table only outside the offset band
			// [1152921504606846976, 5764607523034234880); the offset it returns replaces range[0],
			// so the table goes after the caption.
			if (addCaption && (range[0] < 1152921504606846976L || range[0] >= 5764607523034234880L)) {
				CaptionField cf = (CaptionField) doc.getHandler(16);
				range[0] = cf.insertCaptionAction(WpFuncsConst.CHECK[3], ve, Long.valueOf(range[0]));
			}
		}
		Vector<BasicRange> merge = this.range.getMerge();
		// The default table is built with count rows and maxCols columns, both set by setModel.
		TableDefault tableDefault = new TableDefault(count, maxCols, 0, 10, emo.common.graphics.GraphicsDefaults.DEFAULT);
		// the table width at the point, as DeleteAction's table insert takes it (the width of the
		// table just before, -1 for the default)
		float sy = HitTester.getLineSpacingAt(ve, range[0]);
		// When no table starts at the offset but an object follows it, the spacing is taken from
		// that object's paragraph view border height instead.
		SheetView obj = CellMerge.findObjectAtPosition(range[0] + 1, doc);
		// 紧邻的是表格，不需要计算y值
		if ((CellMerge.findTableAt(range[0], doc) == null) && obj != null) {
			ParagraphView pv = HitTester.findTableForRange(obj, ve);
			if (pv != null){
				sy = pv.getBorderHeight();
			}
		}
		// 插入表格，行自动扩展，需要恢复
		SheetView table = CellMerge.insertMergedTable(doc, range[0], attr,
				tableDefault, null, sy,
				(CellMerge.findTableAt(range[0], doc) != null), merge);
		// Aux sheet that holds the new table's row, column and cell attributes.
		Sheet sheet = CellMerge.getAuxSheetAt(doc, table.getSheetIndex());
		boolean[] hides = null;
		if (keepAttributes) {
			hides = new boolean[count];
			for (int i = 0; i < count; i++) {
				hides[i] = this.range.isRowHide(i);
				// getCellIndex is the identity here, so row i reads source row i.
				int height = this.range.getRowHight(getCellIndex(i));
				// 自适应行高
				int attrIndex = 16269;
				CellMerge.applySheetAttr(sheet, i, attrIndex, 0);
				// 行高值方式
				attrIndex = 16260;
				// Heights are stored as the rounded value times 1000; for example, if rounding
				// leaves a height of 15 unchanged, 15000 is stored.
				CellMerge.applySheetAttr(sheet, i, attrIndex, (int) (1000 * CellMerge.roundToThousandth(height)));
			}
			
			for (int i = 0; i < maxCols; i++) {
				// Each width gets 5 added before scaling, so a source width of 60 is stored as
				// 65000 if rounding leaves it unchanged.
				int wid = this.range.getColWidth(toSourceCol(i));
				wid += 5;
				// 列宽值方式 (on the column's header cell, row -1, where CellMerge.getColumnWidth reads it)
				int attrIndex = 16263;
				sheet.setExtAttrIndex(-1, i, attrIndex, ((int) (1000 * CellMerge.roundToThousandth(wid))));
			}
			// One more column, at index maxCols just past the last pasted one, gets a width of 12.
			int attrIndex = 16263;
			sheet.setExtAttrIndex(-1, maxCols, attrIndex, (int) (1000 * CellMerge.roundToThousandth(12)));

			CellMerge.adjustParagraphIndents(table);
		}
		// 逐项复制元素
		fillRegion(doc, ve, table, 0, 0, count, maxCols, 1, true);
		LibSet libSet = model.getBinder().getWorkBook().getLibSet();
		// libSet belongs to the clip's workbook and libSet2 to the document's aux-sheet workbook;
		// both go to the attribute copy below.
		LibSet libSet2 = doc.getAuxSheet().getParent().getWorkBook().getLibSet();
		SheetData2 ss =  model.getBinder().getEditor();
		if (keepAttributes) {
			// 外观一致
			for (int i = count - 1; i >= 0; i--) {
				RowGroup row = table.getRowAtIndex(i);
				// The inner loop starts at getPageCount()-2, so the last child of each row is
				// never visited. Rows and cells are walked from the end, and only selected cells
				// receive attributes.
				for (int j = row.getPageCount()-2; j >= 0; j--) {
					CellSpan cell = row.getChild(j);
					if (cell.isSelected()) {
						TableCellUtils.copyRangeAttrs(doc, this.range, ss, libSet, libSet2, sheet, cell);
					}
				}
			}
			TableCellUtils.copyRangeSheetAttr(doc, this.range, ss, libSet, libSet2, sheet, table);
			// the table's own format changed: its views lay it out again (as DeleteAction after
			// a table attribute change)
			CellMerge.createSheetId(table);
			TableCellUtils.applyCellStyleIndexes(table, sheet);
		}
		// 隐藏行需要标记，移除单元
		if (hides != null) {
			int len = 0;
			for (int i = hides.length - 1; i >= 0; i--) {
				if (hides[i]) {
					RowGroup row = table.getRowAtIndex(i);
					CellMerge.markColumnRange(doc, table, row, row);
					len++;
				}
			}
			count = count - len;
		}
		// 剔除多余行和列，不需要恢复
		CellMerge.deleteRows(doc, table, 0, count - 1);
		CellMerge.deleteBlock(doc, table);
		SheetView wTable = (SheetView) table.getParent2();
		boolean isRtl = false;
		if (wTable != null) {
			byte t = wTable.getCellAtPos(range[0], doc).getBorder().getTextDirection();
			// Text directions other than 0 and 4 (vertical text) make the pasted table a table the
			// text wraps around, as DeleteAction's table insert does for vertical text (the
			// variable's name is not the meaning).
			isRtl = !(t == 0 || t == 4);
		} else {
			// Outside a table, the section's text direction decides (1: vertical).
			int dir = doc.getAttributeStyleManager().getTextDirection(doc.getSection(range[0]));
			isRtl = dir == 1;
		}
		if (isRtl) {
			// unit 203 key 11 (wrap around) with the paragraph's NeedRaoPai, the pair every reader
			// and DeleteAction's insert set together
			table.getSheetModel().setHidden(true);
			AttributeArraySet newAttrs = new AttributeArraySet();
			doc.getAttributeStyleManager().setNeedRaoPai(newAttrs, true);
			((ParagraphElement) table.getLayout()).setAttributes(newAttrs, doc.getAuxSheet());
		}
		// The leaf attributes over [range[0], table end) are first given a null revision and then
		// a revision array newly added to the tracker.
		if (doc.isTrackRevisions() && !EditOps.isInTextBox(doc, range[0])) {// 需要修订
			AttributeArraySet newAttrs = new AttributeArraySet();
			doc.getAttributeStyleManager().setRevision(newAttrs, null);
			((WPDocument) doc).hsetLeafAttributes(range[0], table.getEndPos() - range[0], newAttrs);
			int[] revArr = ((WPDocument) doc).getTracker().addRevisions(null, 1);
			doc.getAttributeStyleManager().setRevision(newAttrs, revArr);
			((WPDocument) doc).hsetLeafAttributes(range[0], table.getEndPos() - range[0], newAttrs);
		}

		TableCellUtils.applyDefaultRowHeight(table);
		table.getStartPos();
		CellMerge.clearAttrCache(table);
		
		// When the band check holds but no caption went in before the table, the caption is added
		// for the finished table instead.
		if (!isSTable && ve != null && isCheck
				&& (range[0] < 1152921504606846976L || range[0] >= 5764607523034234880L) && ! addCaption) {
			CaptionField cf = (CaptionField) doc.getHandler(16);
			cf.insertCaptionAction(WpFuncsConst.CHECK[3], ve, table);
		}
		
		// 粘贴完成，需要移动光标

		if (ve != null && !isSTable) {
			// Without kept attributes, a table ending right before the new one is merged with it
			// when canMerge allows.
			if (!keepAttributes) {
				// 复制格式光标位于表格前方，不需要合并前方表格
				SheetTable son = (SheetTable) CellMerge.findTableAt(table.getStartPos() - 1, doc);
				if (son != null && CellMerge.canMerge(son, table)) {
					CellMerge.mergeTables(doc, son, table);
				}
			}
			// The next paste continues at the table's end offset.
			ClipboardPaster.instance.setNextOffset(table.getEndPos());
		}

		// Removes the one character right after the table when recordAction returned true.
		if(addMark){
			doc.remove(table.getEndPos(), 1);
		}
		return table;

	}

	
	@Override
	DCellAttr getCellAttr(int i,int j) {
		 return range.getCellAttr(i, j);
	}

	@Override
	ArrayList getColumnCells(int j) {
		// Column lists come from getClipStruct in setModel; j is the table column index.
		return cellLists.get(j);
	}
	

	@Override
	Vector<BasicRange> getSpans() {
		return range.getMerge();
	}

	@Override
	void setModel(ClipItem item) {
		this.model = item;
		range = (CopyRange) item.getData();
		if(range.isMulti()){
			BasicRange[] rngs = range.getMultiRange();
			BasicRange firstRng = rngs[0];
			int startRnIdx = firstRng.getStartRow();
			int startCnIdx = firstRng.getStartColumn();
			
			BasicRange lastRng =  rngs[rngs.length -1];
			int endRnIdx = lastRng.getEndRow();
			int endCnIdx = lastRng.getEndColumn();
			
			count = endRnIdx -startRnIdx +1;
			maxCols = endCnIdx - startCnIdx +1;
			maxCols = Math.min(63, maxCols);
		}else{
			
			count = range.getUsedRowsCount();
			maxCols = range.getUsedColumnsCount();
			maxCols = Math.min(63, maxCols);
			if(range.getRowsCount() < 10){
				count =  range.getRowsCount();
			}else{
				count = Math.max(10, count);
			}
			if(range.getColumnsCount() < 10){
				maxCols =  range.getColumnsCount();
			}else{
				maxCols = Math.max(10, maxCols);
			}
		}
		
		
		cellLists = range.getClipStruct(item);
	}


	@Override
	void fillCell(WpEditView ve, CellSpan cell, int[] data, Sheet sheet) {
		// Pastes the clip content just before the cell's end offset; data[3] and data[4] are the
		// source row and column. The cell's element is attached to the aux sheet when the source
		// cell is missing, empty or holds a ComposeElement.
		ClipboardPaster.instance.pasteCell(ve, cell.getEndPos() - 1, data, model);
		Cell sCell = range.getCell(data[3], data[4]);
		if (sCell == null || sCell.getCellValue() == null || sCell.getCellValue() instanceof ComposeElement) {
			CellMerge.attachCellElement(sheet.getAuxSheet(), (ComposeElement) cell.getValue()
					, cell, ve.getDocument());
		}
	}

	@Override
	void dispatchEdit(TextAttributes  attr, DocumentModel doc, WpEditView ve,
			long[] range) {
		// In mode 0 the selection kind picks the action: 11, 12, 13, 16 and -1 edit text
		// direction; 2 and 4 delete cells; 3, 8, 9 and 17 merge; 14 and 15 add rows. Any other
		// kind does nothing. Other modes go to the base class.
		if (getMode() == 0) {
			int type = TableCellUtils.getSelectionKind(ve, range, true);
			if (type == 11 || type == 12 || type == 13 || type == 16
					|| type == -1) {
				editTextDirection(attr, range, doc, ve);
				return;
			}
			if (type == 4 || type == 2) {
				deleteCells(attr, range, doc, ve);
				return;
			}
			if (type == 3 || type == 8 || type == 9) {
				mergeCells(attr, range, doc, ve);
				return;
			}
			if(type == 17){
				mergeCells(attr, range, doc, ve);
				return;
			}
			if (type == 14 || type == 15) {
				addRows(attr, range, doc, ve);
			}
			return;
		}
		super.dispatchEdit(attr, doc, ve, range);
	}


	@Override
	void copyCellAttr(DocumentModel doc0,int i,int j, Sheet localSheet, int k,
			int wpCellIndex, CellSpan wpCell, SheetView wTable) {
		super.copyCellAttr(doc0, i, j, localSheet, k, wpCellIndex, wpCell, wTable);
		Cell cell = range.getCell(i, j);
		Object cValue = null;
		// cValue is only assigned when the copy is not a form copy and the cell exists; otherwise
		// it stays null and the Number/String copy below is skipped.
		if (!range.isFormCopy()
				&& cell != null
				&& (cValue = cell.getCellValue()) instanceof Formula) {
			
			Formula f = (Formula) ((Formula) cValue).clone();
			boolean setAsValue = false;
			int f_type = f.getFormulaType();
			if (f_type == 1) {
				if (range.getSheet().getParent() != null) {
					int shared_id = FormulaRefAdjuster.getSharedIndex(f);
					if (range.getSheet().getSharedDataArray() == null) {
						// Without a shared-data array only the formula's value is stored. If the
						// source sheet has no parent, the unchanged clone is stored as a formula.
						setAsValue = true;
					} else {
						SharedData sd = range.getSheet().getSharedDataArray()[shared_id];
						// A shared formula is rebuilt relative to its anchor: with the anchor at
						// row 3, column 2 and a target at k=5, wpCellIndex=4, both deltas are 2.
						int deltaRow = k - sd.getFormulaRow();
						// 按目标位置的偏移重建共享公式
						int deltaCol = wpCellIndex - sd.getFormulaCol();
						f = FormulaRefAdjuster.rebuildFormula(
								sd.getFormula().getStack(), deltaCol, deltaRow,
								range.getSheet(), k, wpCellIndex, true);
					}
				}
			} else if (f_type == 2) {
				// Formula type 2 is stored as type 0.
				f.setFormulaType(0);
			}
			if (setAsValue) {
				CellMerge.setCellValue(localSheet, k, wpCellIndex, f.getValue());
			} else {
				CellMerge.setCellValue(doc0, localSheet, k, wpCellIndex, f);
				wpCell.getBorder().setSpecialFlag(true);
			}

		} else if (localSheet.getCellValue(k, wpCellIndex) instanceof Formula) {
			// The special flag is cleared when the target already holds a formula but the source
			// supplied none.
			wpCell.getBorder().setSpecialFlag(false);
		}
		
		if (cValue instanceof Number || cValue instanceof String) {
			CellMerge.setCellValue(localSheet, k, wpCellIndex, cValue);
		}
	}



	@Override
	void applyEdit(boolean isEditing, long[] range, DocumentModel doc,
			WpEditView ve, ClipItem model) {
		super.applyEdit(isEditing, range, doc, ve, model);
	}

	@Override
	int getCellIndex(int index) {
		return index;
	}

	@Override
	boolean isMergeable(int i,int j) {
		//剪切区域单元内，为合并单元，即需要合并。
		DCellAttr cellAttr = range.getBook().getLibSet().getDCellAttr(range.getSheet().getAttrIndex(i, j));
		if(cellAttr==null || cellAttr.isMerge){
			Vector<BasicRange> vector = range.getMerge();
			for(int m=0,len = vector.size();m<len;m++){
				BasicRange r = vector.get(m);
				if(r.contains(i, j)){
					return r.getStartRow()==i&&r.getStartColumn()==j;
				}
			}
			return true;
		}

        return true;
	}

	@Override
	float getColumnWidth(int i) {
		return  range.getRowHight(i);

	}

	
	/**
	 * Maps a table column to its source column one to one; the width copy reads source widths
	 * through it.
	 */
	int toSourceCol(int i){
		
		return i;
	}
}
