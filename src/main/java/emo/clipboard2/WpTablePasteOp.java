/*
 * Pastes a table held on the clipboard into a word-processing or presentation document. editCells
 * runs editCellsChecked inside a batch copy-paste. editCellsChecked copies the clipboard sheet's
 * selected cells, headers and merges into a new sheet, inserts that sheet as a table, then pastes
 * each cell's clip item into its cell. dispatchEdit compares the clipboard's range kind with the
 * kind at the cursor and picks one of several paste paths. setModel must run first, because it
 * fills model, cellLists, clipItemInfos and count, which the other methods read.
 */
package emo.clipboard2;

import emo.clipboard.ClipItem;
import emo.dialog.ErrorDialog;
import emo.sheet.AuxSheet;
import emo.sheet.BasicRange;
import emo.sheet.CellOps;
import emo.sheet.SheetContext;
import emo.sheet.SheetData2;
import emo.pg.clipboard.PasteHelper;
import emo.pg.layout.ContentTypes;
import emo.resource.object.wp.WpFuncsConst;
import emo.ss.model.Sheet;
import emo.ss.model.WorkBook;
import emo.ss.model.data.Formula;
import emo.ss.model.format.DCellAttr;
import emo.table.layout.CellMerge;
import emo.table.layout.CellSpan;
import emo.table.layout.SheetTable;
import emo.table.layout.SheetView;
import emo.edit.undo.ModelOpEdit;
import emo.edit.undo.TableUndoEdit;
import emo.editor.selection.EditModeState;
import emo.editor.selection.FormatToggler;
import app.text.layout.HitTester;
import emo.text.style2.AttrStyleHelper;
import emo.text.style2.AttributeArraySet;
import emo.text.style2.DocElement;
import emo.text.style2.DocumentModel;
import emo.text.style2.TextAttributes;
import emo.text.handler.WpEditView;
import emo.unit.UnitUtil;
import emo.wp.action.ClipboardPaster;
import emo.wp.action.EditHelper;
import emo.wp.action.EditOps;
import emo.wp.funcs.WPEditUtil;
import emo.wp.funcs.caption.CaptionField;
import emo.wp.model.ComposeElement;
import emo.wp.model.CopyUtility;
import emo.wp.model.DocDoorsKit;
import emo.wp.model.MUtilities;
import emo.wp.model.ParagraphElement;
import emo.wp.model.WPClipItemInfo;
import emo.wp.model.WPDocument;

import java.util.ArrayList;
import java.util.Vector;

/**
 * Word表格的粘贴操作
 */
public class WpTablePasteOp extends TableEditor {

	/**
	 * Per-cell clip items indexed [row][col] in clipboard-sheet coordinates, set by setModel and
	 * read by fillCell; a null entry means that cell has nothing to paste and is skipped.
	 */
	private WPClipItemInfo[][] clipItemInfos;

	/**
	 * 递归遍历辅助表中的段落，对含有嵌套文档的段落，把嵌套文档辅助表的203行15列单元置为-1
	 */
	private void splitParagraphRows(DocumentModel docModel, AuxSheet auxSheetThis) {
		// Scanning starts at row 251, so rows below it are never examined; for each table
		// paragraph found, the nested aux sheet's unit (203, 15) is set to -1 before recursing
		// into it, and recursion stops at sheets with no table paragraphs.
		int rowCount = auxSheetThis.getRowCount();
		for (int row = 251; row < rowCount; row++) {
			Object cellObj0 = DocDoorsKit.getData(auxSheetThis, row, 0);
			if (cellObj0 instanceof ParagraphElement) {
				ParagraphElement SPEle = (ParagraphElement) cellObj0;
				if (CellMerge.isTableParagraph(SPEle, docModel)) {
					short[] otherattrid = SPEle.getOtherAttr();
					// The value of attribute 16048 is the column in row 89 of the document's aux
					// sheet where the nested table's view is stored.
					int moliyerattrid = AttrStyleHelper.findAttributeValue(otherattrid, 16048);
					SheetView viewSheet = (SheetView) docModel.getAuxSheet().getCellObject(89, moliyerattrid);
					AuxSheet inDeeperCells = CellMerge.getAuxSheetAt(viewSheet.getSheetIndex(), docModel);
					inDeeperCells.setDoorsUnit(203, 15, -1);
					splitParagraphRows(docModel, inDeeperCells);
				}
			}
		}
	}

	/**
	 * Element [2] of the ClipItem's first grid entry is the sheet index in the binder's workbook;
	 * every read of clipboard cells, merges, widths and formats goes through this lookup.
	 */
	private Sheet getCurrentSheet() {
		return model.getBinder().getWorkBook().getSheet(model.
				getGrid()[0][0][2]);
	}

	/**
	 * 在批量复制粘贴状态下将剪贴表格粘贴到文档中，出错时撤销
	 * @param desOffset 粘贴位置
	 * @param model 目标文档模型
	 * @param editView 编辑视图
	 * @return 返回表格对象，出错时返回null
	 */
	@Override
	public SheetView editCells(TextAttributes attrs, long[] desOffset, DocumentModel model, WpEditView editView) {
		// Batch mode always ends in finally. An EditCancelledException undoes the last edit and returns
		// null, while other exceptions end the batch and propagate.
		WPEditUtil.startBatchCopyPaste(model);
		try {
			return editCellsChecked(attrs, desOffset, model, editView, true);
		} catch (EditCancelledException e) {
			TableCellUtils.undoLastEdit(editView);
		} finally {
			WPEditUtil.endBatchCopyPaste(model, false);
		}
		// Reached only after an EditCancelledException was caught and the last edit undone.
		return null;
	}

	/**
	 * @param editView 编辑视图
	 * @param flag 是否进行结构域的检查
	 */
	@Override
	SheetView editCellsChecked(TextAttributes attrs, long[] desOffset, DocumentModel model, WpEditView editView,
			boolean flag) {
		// The flag is true only for a text-area document with exactly one paragraph whose type is
		// not 0; it is handed to each cell's clip item during its paste and cleared afterwards.
		boolean isTextArea = EditOps.isTextAreaType(model.getContentType());
		boolean isOneparaOrBlankDoc = false;
		if (isTextArea && model.getParagraphCount0(0) == 1) {
			DocElement des = model.getParagraph(0);
			if (des.getType(model) != 0) {
				isOneparaOrBlankDoc = true;
			}
		}
		// When pasting inside an existing table, the whole table span is recorded for undo first,
		// then the target cell's auto-wrap flag is cleared and the cell refreshed before its
		// special flag is cleared.
		SheetView clipTableView = CellMerge.getTableAt(desOffset[0], model);
		if (clipTableView != null) {
			if (model.getUndoFlag()) {
				WPDocument.DefaultModelEvent event = ((WPDocument) model).new DefaultModelEvent(model,
						clipTableView.getStartPos(), clipTableView.getEndPos() - clipTableView.getStartPos(), 1, 0);
				model.fireUndoableEditUpdate(new TableUndoEdit(model, clipTableView, event, 1));
			}
			CellSpan currentSpan = clipTableView.getCellAtPos(desOffset[0], model);
			currentSpan.getBorder().setAutoWrapFlag(false);
			CellMerge.updateCell(clipTableView, currentSpan);
			currentSpan.getBorder().setSpecialFlag(false);
		}
		Object[] original = null;
		// The destination paragraph attributes are captured before any edit so applyClipAttrs can
		// lay them over the inserted table's text near the end.
		if (!keepAttributes)

		{
			original = ClipboardPaster.captureParaAttrs(model, desOffset[0]);
		}
		boolean isContent = ContentTypes.isPresentation(model.getContentType());

		// The returned flag decides whether one character after the finished table is removed at
		// the very end.
		boolean isCheckDelNewPara = recordAction(desOffset, editView, model, isContent);

		// desOffset is changed in place, so the caller sees the new position; for example offset
		// 100 clamped to 100 becomes 99.
		if (desOffset[0] >= EditHelper.clampOffset(model, desOffset[0])) {
			desOffset[0] -= 1;
		}
		// 结构域中不制表时退出结构域
		boolean k = false;
		if (!isContent && editView != null && flag) {
			k = CaptionField.isCaptionEnabled();
			// insertCaptionAction returns the new offset; k remembers that captions were enabled
			// here, so the caption step after insertion runs only when this one did not.
			if (k && (desOffset[0] < 1152921504606846976L || desOffset[0] >= 5764607523034234880L)) {
				CaptionField field = (CaptionField) model.getHandler(16);
				desOffset[0] = field.insertCaptionAction(WpFuncsConst.CHECK[3], editView, Long.valueOf(desOffset[0]));
			}
		}
		// Indices [3] and [5] bound the copied rows and [4] and [6] the copied columns, both
		// inclusive.
		int[] currentSelCellIndex = this.model.getGrid()[0][0];
		Sheet sheet = getCurrentSheet();
		SheetContext contxt = model.getAuxSheet().getParent();
		WorkBook book = contxt.getWorkBook();
		// Without a workbook in the context a new one is made, so the new sheet always has a book
		// to live in.
		if (book == null) {
			book = new WorkBook(contxt, 0, false);
		}
		Sheet inDeeperSheet = book.addFTSheet(-1, -1);
		AuxSheet inDeeperCells = inDeeperSheet.getAuxSheet();
		// The marker links the new aux sheet to the destination document's aux sheet by its ID.
		inDeeperCells.getParentDoorsData().setMarker(model.getAuxSheet().getID());
		// The row-203 object array is cloned so the new sheet does not hold the clipboard sheet's
		// array itself.
		Object[] info = sheet.getAuxSheet().getSingleRowObjectForFC(203);
		if (info != null)
			inDeeperCells.setSingleRowObjectForFC(203, info.clone());

		// 处理单元格格式
		if (CellOps.isValidInt(sheet.getAttrIndex())) {
			int AttrIndex = SheetData2.transferCellOpt(sheet.getParent().getEditor(), inDeeperSheet.getBook()
					.getSharedAttrLib(), 268435484, sheet.getAttrIndex(), 0);
			inDeeperSheet.setAttrIndex(AttrIndex);
		}

		ClipData2 ct = (ClipData2) this.model.getData();
		WPClipItemInfo[][] data = ct.getItems();
		// Cells keep their clipboard coordinates in the new sheet; row headers are copied with
		// column -1 and column headers with row -1.
		for (int i = currentSelCellIndex[3]; i <= currentSelCellIndex[5]; i++) {
			for (int j = currentSelCellIndex[4]; j <= currentSelCellIndex[6]; j++) {
				CellOps.copyDoorsUnitCell(sheet, i, j, inDeeperSheet, i, j, 603979776);
			}
		}
		for (int i = currentSelCellIndex[3]; i <= currentSelCellIndex[5]; i++) {
			CellOps.copyDoorsUnitCell(sheet, i, -1, inDeeperSheet, i, -1, 603979776);
		}
		for (int j = currentSelCellIndex[4]; j <= currentSelCellIndex[6]; j++) {
			CellOps.copyDoorsUnitCell(sheet, -1, j, inDeeperSheet, -1, j, 603979776);
		}

		// 处理单元格合并
		Vector<BasicRange> tmpVec = sheet.getMergeVector();
		int mergeSize = tmpVec.size();
		Vector<BasicRange> mergeVec = new Vector(mergeSize);
		for (int i = 0; i < mergeSize; i++) {
			BasicRange range = (tmpVec.get(i));
			mergeVec.add((BasicRange) range.clone());
		}
		inDeeperSheet.setMergeVector(mergeVec);
		int count = 0;
		// For each row the columns are scanned from the last selected column index down to the
		// first merged or non-empty cell, and a carriage-return element is placed just after it;
		// with last index 4 and content only at column 2, the marker goes to column 3. count keeps
		// the widest result and becomes the table's column count.
		for (int row = 0; row <= currentSelCellIndex[5] - currentSelCellIndex[3]; row++) {
			int colCount = currentSelCellIndex[6];
			for (int col = colCount; col >= 0; col--) {
				DCellAttr attr = CellMerge.getRangeCellAttr(model, inDeeperSheet.getID(), row, col);
				if ((attr != null && attr.isMerge) || (CellMerge.getCellComposeObject(inDeeperSheet, row, col) != null)) {
					colCount = col + 1;
					break;
				}
			}
			ComposeElement elem = TableCellUtils.createComposeElement(inDeeperCells, 0, Character.toString('\r'));
			count = Math.max(count, colCount);
			CellMerge.setCellElement(inDeeperSheet, row, colCount, elem);
			CellMerge.setCellAttr(model, inDeeperSheet.getID(), row, colCount,
					CellMerge.getDefaultCellAttr(model, inDeeperSheet.getID()));
		}

		DocElement des = null;
		// Inside a table the paragraph is looked up with getParagraph, otherwise with
		// getParagraph0.
		if (CellMerge.getTableAt(desOffset[0], model) != null) {
			des = model.getParagraph(desOffset[0]);
		} else {
			des = model.getParagraph0(desOffset[0]);
		}
		// 插入位置是否不在段首
		boolean frontShort = desOffset[0] != des.getStartOffset(model);
		if (inDeeperCells.getDoorsUnit(203, 15) != null) {
		}
		// Rows are passed as the last selected row index and columns as count; the returned
		// table's parent is the enclosing table's view, or null at top level.
		SheetTable tb = (SheetTable) CellMerge.insertTable(-1, desOffset[0], attrs, frontShort, model, inDeeperSheet.getID(),
				currentSelCellIndex[5], count, true);
		SheetView view = (SheetView) tb.getParent2();
		boolean isBidi = false;
		if (view != null) {
			// A negative unit (203, 10) on the clipboard sheet resets the new table's left indent
			// to 0.
			Object doorsUnit = sheet.getAuxSheet().getDoorsUnit(203, 10);
			if (doorsUnit != null && ((Integer) doorsUnit).intValue() < 0.0F) {
				tb.getSheetModel().setLeftIndent(0.0F);
			}
			// Inside a table the cell's text direction decides: any value other than 0 or 4
			// (vertical text) makes the pasted table one the text wraps around, as DeleteAction's
			// table insert does (the variable's name is not the meaning). Outside a table the
			// section's text direction 1 decides.
			byte style = view.getCellAtPos(desOffset[0], model).getBorder().getTextDirection();
			if (style != 0 && style != 4) {
				isBidi = true;
			}
		} else {
			int style = model.getAttributeStyleManager().getTextDirection(model.getSection(desOffset[0]));
			if (style == 1) {
				isBidi = true;
			}
		}
		if (isBidi) {
			// unit 203 key 11 (wrap around) with the paragraph's NeedRaoPai, DeleteAction's pair
			tb.getSheetModel().setHidden(true);
			AttributeArraySet NRCS = new AttributeArraySet();
			model.getAttributeStyleManager().setNeedRaoPai(NRCS, true);
			((ParagraphElement) tb.getLayout()).setAttributes(NRCS, model.getAuxSheet());
		} else {
			// Without wrap-around, the clipboard format's paragraph attributes are moved through
			// the system sheet's attribute library, merged over the table paragraph's own
			// attributes and interned into the document library; setOthers runs only on this
			// branch.
			DocElement paraElement = tb.getLayout();
			short[] eleAttrs = DocDoorsKit.getAttrLib(model).cellArray(268435469, paraElement.getAttrsID());
			// 取表格剪贴式中段属性定义值
			short[] cliprValue = ct.getFormat().getAttributes(model);
			SheetData2 currData2 = sheet.getParent().getEditor();
			SheetData2 sysSheet = model.getSysSheet().getParent().getEditor();
			int memIdx = SheetData2.transferCellOpt(currData2, sysSheet, 268435469,
					currData2.internCell(cliprValue, 268435469), sheet.getID());
			short[] memPosAttrs = sysSheet.cellArray(268435469, memIdx);
			AttributeArraySet set = new AttributeArraySet(memPosAttrs);
			short[] mergedAttrs = model.getAttributeStyleManager().addAttrToShortArray(eleAttrs, set);
			int idx = DocDoorsKit.getAttrLib(model).internCell(mergedAttrs, 268435469);
			// addAttrToShortArray leaves state in the style manager, which is reset before the new
			// ID is set.
			model.getAttributeStyleManager().resetAttrMemory();
			paraElement.setAttrsID(idx, model);
			tb.setOthers(CellOps.moveEntriesBetweenSheets(ct.getOthers(), sheet, inDeeperSheet, 603979776));
		}
		ArrayList updateElement = new ArrayList<DocElement>();
		// Cells are filled from the last row and column back to the first; clip item and new-sheet
		// element share coordinates because cells were copied to the same row and column.
		for (int row = currentSelCellIndex[5]; row >= currentSelCellIndex[3]; row--) {
			for (int col = currentSelCellIndex[6]; col >= currentSelCellIndex[4]; col--) {
				if (data[row][col] != null) {
					ComposeElement element = (ComposeElement) (CellMerge.getCellComposeObject(inDeeperSheet, row, col));
					if (element != null) {
						// The list is reused, so it is cleared for each cell; it collects the
						// cell's paragraphs, which adjustElements updates before paste replaces
						// the element's range.
						updateElement.clear();
						TableCellUtils.collectElementData(model, updateElement, element);
						DocElement[] paraList = (DocElement[]) updateElement.toArray(new DocElement[0]);
						data[row][col].setIsonlyOneParaorBlankDoc(isOneparaOrBlankDoc);
						CopyUtility.pasteStyle(model, data[row][col]);
						CopyUtility.adjustElements(model, element.getStartOffset(model), paraList, data[row][col]);
						if (isContent) {
							PasteHelper.getInstance().addClipItem(data[row][col]);
						}
						CopyUtility.paste(model, element.getStartOffset(model), element.getLength(model),
								data[row][col]);
						data[row][col].setIsonlyOneParaorBlankDoc(false);

						if (isContent) {
							TableCellUtils.releaseComposeTables(model, data, tb, row, col, element);
						}
					}
				}
			}
		}
		// With tracked revisions, outside text boxes, the revision attribute is first cleared and
		// then set to a new revision over the span from the paste offset to the table's end.
		if (model.isTrackRevisions() && !EditOps.isInTextBox(model, desOffset[0])) {
			AttributeArraySet attributes = new AttributeArraySet();
			model.getAttributeStyleManager().setRevision(attributes, null);
			((WPDocument) model).hsetLeafAttributes(desOffset[0], tb.getEndPos() - desOffset[0], attributes);
			int[] rev = ((WPDocument) model).getTracker().addRevisions(null, 1);
			model.getAttributeStyleManager().setRevision(attributes, rev);
			((WPDocument) model).hsetLeafAttributes(desOffset[0], tb.getEndPos() - desOffset[0], attributes);
		}
		TableCellUtils.applyDefaultRowHeight(tb);
		// Applied over the table's text length only when keepAttributes is false, using the
		// attributes captured before insertion.
		if (!keepAttributes) {
			ClipboardPaster.applyClipAttrs(model, tb.getStartPos(), tb.countTextLength(inDeeperCells), original);
		}
		// All rows are laid out before merges are rebuilt, and only then is the insert event fired
		// for the table's full span.
		CellMerge.layoutRows(model, tb, 0, tb.getRowCount() - 1);
		CellMerge.rebuildMerges(model, tb);
		WPDocument.DefaultModelEvent event = ((WPDocument) model).new DefaultModelEvent(model, tb.getStartPos(),
				tb.getEndPos() - tb.getStartPos(), 1, 0);
		((WPDocument) model).fireInsertUpdate(event);
		// The table's state byte (SheetTable's kind, getCachedByteValue: 1 when made).
		tb.setHideState((byte) 3);
		// In presentations the table always ends with a left indent of 0.
		if (isContent) {
			tb.getSheetModel().setLeftIndent(0.0F);
		}
		tb.getStartPos();

		// The caption step for the new table runs only when the earlier one did not.
		if (!isContent && editView != null && flag
				&& (desOffset[0] < 1152921504606846976L || desOffset[0] >= 5764607523034234880L) && !k) {
			CaptionField field = (CaptionField) model.getHandler(16);
			field.insertCaptionAction(WpFuncsConst.CHECK[3], editView, tb);
		}
		if (editView != null && !isContent) {
			// A table directly before the new one is joined with it when canMerge allows; the next
			// paste offset is then set to the table's end.
			SheetTable lastTable = (SheetTable) CellMerge.getTableAt(tb.getStartPos() - 1, model);
			if (lastTable != null) {
				if (CellMerge.canMerge(lastTable, tb)) {
					CellMerge.mergeTables(model, lastTable, tb);
				}
			}
			ClipboardPaster.instance.setNextOffset(tb.getEndPos());
		}
		// When recordAction returned true, the character following the table is removed.
		if (isCheckDelNewPara) {
			model.remove(tb.getEndPos(), 1);
		}
		return tb;
	}

	// 得到剪贴表格中单元格的格式
	@Override
	DCellAttr getCellAttr(int r, int c) {
		// Reads the cell format from the clipboard sheet, not from the destination.
		return CellMerge.getSheetCellAttr(getCurrentSheet(), r, c);
	}

	@Override
	ArrayList getColumnCells(int col) {
		// cellLists comes from setModel and is indexed by column.
		return cellLists.get(col);
	}

	@Override
	Vector<BasicRange> getSpans() {
		return getCurrentSheet().getMergeVector();
	}

	// 设置剪贴式中文档属性数据
	@Override
	void setModel(ClipItem item) {
		// count is the number of copied rows, for example selected rows 2 to 5 give 4.
		model = item;
		ClipData2 data = (ClipData2) item.getData();
		cellLists = data.loadStruct(item);
		clipItemInfos = (WPClipItemInfo[][]) data.getItems();
		int[] selArea = item.getGrid()[0][0];
		count = selArea[5] - selArea[3] + 1;
	}

	@Override
	void fillCell(WpEditView vie, CellSpan span, int[] idx, Sheet sheet) {
		// idx[3] and idx[4] give the clipboard row and column; the item is pasted one position
		// before the span's end, then either the cell element is re-attached or one character is
		// removed two positions before the end.
		if (clipItemInfos[idx[3]][idx[4]] != null) {
			DocumentModel docModel = vie.getDocument();
			CopyUtility.fullPaste(docModel, span.getEndPosition() - 1, 1, clipItemInfos[idx[3]][idx[4]]);
			if (keepAttributes) {
				AuxSheet auxSheet = sheet.getAuxSheet();
				// the same step as RangePaster's fillCell twin (one member, CellMerge.attachCellElement)
				CellMerge.attachCellElement(auxSheet, (ComposeElement) span.getValue(), span, docModel);
			} else {
				docModel.remove(span.getEndPosition() - 2, 1);
			}
		}
	}

	// 分发单元格粘贴模式
	@Override
	void dispatchEdit(TextAttributes attrs, DocumentModel model, WpEditView editView, long[] desOffset) {
		// Only mode 0 is routed here; branch order matters, so an insert kind of 10 always ends in
		// an error message. For example, if getPasteOperation returns none of 21, 23 or 19 in a
		// document that is not a presentation, clipboard kind 5 at insert kind 16 falls through
		// every test to addRows.
		if (getMode() == 0) {
			ClipData2 clipData = (ClipData2) this.model.getData();
			// 剪贴对象的单元格范围类型
			int cellRangeKind = clipData.getMode();
			// 光标位置的单元格范围类型
			int insCellRangeKind = TableCellUtils.getSelectionKind(editView, desOffset, true);
			int fillMode = clipData.getSectionId();
			int insExpandRangeKind = FormatToggler.countNestedRows(model, desOffset[0], desOffset[1]);
			boolean isContent = ContentTypes.isPresentation(model.getContentType());
			int clipboardOperation = FormatToggler.getPasteOperation(editView, this.model, insCellRangeKind,
					cellRangeKind, fillMode, insExpandRangeKind, desOffset);

			if (insCellRangeKind == 10) {
				ErrorDialog.showMessage("w11041");
			}
			else if (!isContent
					&& (clipboardOperation == 21
							|| clipboardOperation == 23
							|| clipboardOperation == 19)) {
				editCellsChecked(attrs, desOffset, model, editView, true);
			}
			else if (isContent && cellRangeKind == 4
					&& (insCellRangeKind == 12 || insCellRangeKind == 16)) {
				editTextDirection(attrs, desOffset, model, editView);
			}
			else if ((cellRangeKind == 2
					&& (insCellRangeKind == 12 || insCellRangeKind == 16))
					|| ((cellRangeKind == 2
							|| cellRangeKind == 4)
							&& (insCellRangeKind == 2
									|| insCellRangeKind == 4))) {
				editTextDirection(attrs, desOffset, model, editView);
			}
			else if (cellRangeKind == 3
					&& (insCellRangeKind == 3 || insCellRangeKind == 11
							|| insCellRangeKind == 16
							|| insCellRangeKind == 14)) {
				noopEdit(attrs, desOffset, model, editView);
			}
			else if (!isContent && ((cellRangeKind != 8
					&& insCellRangeKind == 8)
					|| (cellRangeKind == 4
							&& (insCellRangeKind == 11 || insCellRangeKind == 12
									|| insCellRangeKind == 16 || insCellRangeKind == 13))
					|| insCellRangeKind == -1)) {
				editSafely(attrs, desOffset, model, editView);
			}
			else if (insCellRangeKind != 16 && insCellRangeKind != 11
					&& insCellRangeKind != 12 && insCellRangeKind != 13
					&& insCellRangeKind != 14 && insCellRangeKind != 15) {
				editRange(attrs, desOffset, model, editView);
			} else {
				addRows(attrs, desOffset, model, editView);
			}

		} else {
			super.dispatchEdit(attrs, model, editView, desOffset);
		}
	}

	@Override
	void copyCellAttr(DocumentModel model, int sr, int sc, Sheet srcSheet, int dr, int dc, CellSpan destspan,
			SheetView destView) {
		// After the superclass copy, the clipboard cell at the source coordinates is checked for a
		// formula.
		super.copyCellAttr(model, sr, sc, srcSheet, dr, dc, destspan, destView);
		Sheet destSheet = getCurrentSheet();
		Object data = destSheet.getCellValue(sr, sc);
		// A formula in the clipboard cell needs the user's consent when the target cell keeps its
		// format. Answer 2 throws EditCancelledException, which editCells turns into an undo of the last
		// edit.
		if (data instanceof Formula) {
			if (destspan.getBorder().isAutoWrapFlag()) {
				if (ErrorDialog.showMessage("w21060") == 2)
					throw new EditCancelledException();

				if (model.getUndoFlag()) {
					model.fireUndoableEditUpdate(new ModelOpEdit(destView, destspan, 3));
				}
				destspan.getBorder().setAutoWrapFlag(false);
				EditModeState.setEnabled(true);

				CellMerge.updateCell(destView, destspan);
			}
			// A pasted formula is written into the destination sheet and the span's special flag
			// marks it; otherwise the flag is cleared only when the destination cell held a
			// formula.
			CellMerge.setCellValue(model, srcSheet, dr, dc, data);
			destspan.getBorder().setSpecialFlag(true);
		} else {
			if (srcSheet.getCellValue(dr, dc) instanceof Formula)
				destspan.getBorder().setSpecialFlag(false);
		}
		// A valid extended attribute 16270 turns on auto-wrap and sets rotation to its value,
		// recorded for undo when undo is on.
		int acagFontValue = destSheet.getExtAttrIndex(sr, sc, 16270);
		if (CellOps.isValidInt(acagFontValue)) {
			if (model.getUndoFlag()) {
				model.fireUndoableEditUpdate(new ModelOpEdit(destView, destspan, 3));
			}
			destspan.getBorder().setAutoWrapFlag(true);
			destspan.getBorder().setRotation(acagFontValue);
			CellMerge.updateCell(destView, destspan);

		}
	}

	@Override
	void applyEdit(boolean confirm, long[] desOffset, DocumentModel model, WpEditView editView, ClipItem item) {
		// 判断表格内不能粘贴表格
		long currentType = MUtilities.getEditArea(desOffset[0]);
		// A clipboard holding autoshapes with text is refused in these edit areas (w10141, as
		// ClipboardPaster refuses them there), and protected text is accepted only in area 0
		// (w11130, as ClipboardPaster checks it).
		if ((currentType == 4611686018427387904L || currentType == 3458764513820540928L
				|| currentType == 5764607523034234880L)
				&& ((ClipData2) item.getData()).containsAutoShapeText()) {
			ErrorDialog.showMessage("w10141");
			return;
		} else if (((ClipData2) item.getData()).containsProtectedText() && currentType != 0) {
			// 公式也不能在非正文区粘贴
			ErrorDialog.showMessage("w11130");
			return;
		}

		// Reached only when neither refusal applies.
		super.applyEdit(confirm, desOffset, model, editView, item);
	}

	@Override
	int getCellIndex(int idx) {
		// Clipboard indices map to table indices unchanged.
		return idx;
	}

	@Override
	void noopEdit(TextAttributes attrs, long[] desOffset, DocumentModel model, WpEditView editView) {
		// A protected table only shows a message; otherwise the user is asked to confirm once per
		// operation, and a refusal throws EditCancelledException.
		SheetView view = TableCellUtils.getTableForRange(desOffset, model);
		if (view != null) {
			if (view.getSheetModel().isProtected()) {
				ErrorDialog.showMessage("w11070");
			} else {
				// 只需用户确认一次
				if (!confirmed) {
					if (!FormatToggler.shouldShowRevision(false, editView, desOffset[0]))
						throw new EditCancelledException();
					confirmed = true;
				}
				CellSpan currSpan = view.getCellAtPos(desOffset[0], model);
				int destColumn = currSpan.getRange().getStartColumn();
				// Missing rows are added at the end, for example count 5 in a table of 3 adds 2
				// rows after index 2.
				int xCount = count - view.getPageCount();

				if (xCount > 0) {
					CellMerge.insertRows(view, view.getPageCount() - 1, xCount, false);
				}
				// The returned value is inserted as that many columns at the current cell's start
				// column; afterwards each row whose cell at the column past the new ones is
				// missing or covered gets cells appended.
				int theRow = TableCellUtils.maxWidth(this);
				int currRow = currSpan.getColumn();
				CellMerge.insertColumns(model, view, currSpan.getRange().getStartColumn(), theRow, true);
				int colCount = view.getPageCount();
				for (int i = 0; i < colCount; i++) {
					CellSpan aSpan = view.getCell(i, currRow + theRow);
					if (aSpan == null || aSpan.isCovered()) {
						int colNum = view.getRowAtIndex(i).getPageCount() - 1;
						CellMerge.insertCells(model, view, i, colNum, currRow + theRow - colNum, true);
					}
				}

				CellMerge.rebuildMerges(model, view);

				CellMerge.adjustWidth(view, HitTester.findTableForRange(view, editView).getBorderHeight());
				CellMerge.resetCellMode(model, view);

				// 粘贴期间关闭修订
				boolean isTrackraw = model.isTrackRevisions();
				model.setTrackRevisions(false);
				fillRegion(model, editView, view, 0, currRow, count, theRow, 1, true);
				model.setTrackRevisions(isTrackraw);

				// The caret then spans from the original start column to the end column of the
				// last inserted column in row 0.
				long[] row = FormatToggler.getCellRange(destColumn,
						view.getCell(0, currRow + theRow - 1).getRange().getEndColumn(), view);
				editView.getCaret().setLongArrayAt(row, 0);
			}
		}
	}

	/**
	 * 剪贴表格中该单元格是否有元素
	 * @param row 单元格对应的行
	 * @param col 单元格对应的列
	 */
	@Override
	boolean isMergeable(int row, int col) {
		// True when the clipboard sheet's cell holds a compose element.
		return CellMerge.getCellComposeObject(getCurrentSheet(), row, col) != null;
	}

	@Override
	float getColumnWidth(int col) {
		// Widths come from the clipboard sheet, not from the destination table.
		Sheet sheet = getCurrentSheet();
		// The column width the table readers write (16263) as CellMerge reads it; 0 when the
		// column has no valid width attribute.
		return CellMerge.getColumnWidth(sheet, col);
	}

	@Override
	public SheetView editSafely(TextAttributes attrs, long[] desOffset, DocumentModel model, WpEditView editView) {
		// Delegates to the superclass unchanged, exposing it as public.
		return super.editSafely(attrs, desOffset, model, editView);
	}
}
