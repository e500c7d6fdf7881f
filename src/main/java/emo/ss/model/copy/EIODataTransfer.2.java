package emo.ss.model.copy;

import emo.sheet.SheetData2;
import emo.sheet.BasicRange;
import emo.sheet.AuxSheet;
import emo.sheet.undo.CompoundEdit;
import emo.sheet.undo.UndoableEdit;
import emo.config.SettingsAccessor;
import emo.draw.control.ObjectEditor;
import app.text.warp.ShapeEditor;
import app.text.warp.GeometryUtil;
import emo.draw.shape.ShapeContent;
import emo.draw.shape.ShapeObject;
import emo.image.ImageToFile;
import emo.image.Picture;
import emo.clipboard.ClipboardManager2;
import emo.clipboard.ClipItem;
import emo.resource.header.ResourceStrings;
import emo.resource.messages.EditTypes;
import emo.ss.celledit.CellEditor;
import emo.ss.celledit.ChangeSource;
import emo.ss.layout.SheetSelectionState;
import emo.ss.formula.RecalcEngine;
import emo.ss.view.SheetView;
import emo.ss.model.CommentsUtility;
import emo.ss.model.DataTable;
import emo.ss.model.EIOModelUtilities;
import emo.ss.model.MergeOp;
import emo.ss.model.MultiCalculationSupport;
import emo.ss.model.Sheet;
import emo.ss.model.UndoEdit;
import emo.ss.model.WorkBook;
import emo.ss.model.WorkBooks;
import emo.ss.model.format.DCellAttr;
import emo.ss.model.format.NotAttribute;
import emo.wp.action.ShapeTextObject;
import emo.wp.model.ComposeElement;
import emo.wp.model.WPClipItemInfo;
import emo.wp.border.TextStyle2;
import emo.table.layout.CellMerge;
import emo.chart.axis.ChartRenderer;
import emo.chart.axis.ChartView;
import emo.sheet.view.ChartController;
import emo.sheet.view.ObjectPainter;
import emo.text.handler.WpEditView;
import emo.dialog.ErrorDialog;
import emo.filter.dropdown.CellValidator;

import java.io.File;
import java.util.ArrayList;
import java.util.Vector;

import unnamed.BaseImage;
import unnamed.Bounds;

/**
 * 包含剪切、复制、粘贴等大部分数据传输接口的工具方法的类
 */
public class EIODataTransfer {

	/**
	 * 剪切操作标志
	 */
	private static boolean isCut = false;

	/**
	 * 判断复制的是否为对象（图片、自选图形等）
	 */
	private static boolean isCopyObject = false;

	/**
	 * 粘贴区域的行数
	 */
	private static int pasteRowCount = 0;

	/**
	 * 粘贴区域的列数
	 */
	private static int pasteColCount = 0;

	private static boolean pasteAll = false;

	/**
	 * 粘贴的类型
	 */
	private static int pasteNum = 0;

	/**
	 * 插入粘贴时的状态
	 */
	private static int insertState;

	/**
	 * 虚线金蚂蚁区域所在sheet的ID;
	 */
	public static int dashSheetID = -1;

	private static boolean showError = true;

	private static String NO_PASTE = "w10087";

	/**
	 * 实现剪切操作
	 */
	public static void cut(SheetView sheetView) {
		WorkBook book = sheetView.getModel();
		Sheet sheet = book.getSheet();
		pasteNum = 0;
		isCopyObject = false;
		ChartView vChart = getVChart(sheetView);
		// A chart sheet whose chart is outside model bounds and has nothing selected gives nothing
		// to cut.
		if (sheet.isChartSheet() && sheetView.getSheetChart() != null && !sheetView.getSheetChart().getModelBounds()
				&& sheetView.getSheetChart().getChartMediator().getSelectedObjects() == null) {
			return;
		}
		// The reserved sheet cannot be cut.
		if (sheet.getName().equals(ResourceStrings.RESERVED_SHEET_NAME)) {
			ErrorDialog.showMessage("w11392");
			return;
		}
		ObjectEditor chartMediator = sheetView.getChartMediator();
		if (sheetView != null && chartMediator.getView().getEditor() != null) {
			WpEditView editor = (WpEditView) chartMediator.getView().getEditor();
			editor.getActionManager().cut(editor);
			return;
		} else if (vChart != null && vChart.getModelBounds()) {
			WpEditView word = vChart.getWord();
			word.getActionManager().cut(word);
			return;
		} else {
			ObjectEditor chartMediator1 = null;
			ChartView chart = ChartRenderer.getActiveChartFiltered(true);
			if (chart != null) {
				chartMediator1 = chart.getChartMediator();
			}
			ObjectEditor mediator2 = null;
			if (chartMediator1 != null) {
				mediator2 = ((ChartController) chartMediator1).getView2();
			}
			// The chart's own mediator replaces view2 unless the chart item is 0, or is -2 with no
			// selected objects, or view2 already has an object selected.
			if (chart == null || chart.getSelectItem() != 0
					&& (chart.getSelectItem() != -2 || chart.getChartMediator().getSelectedObjects() != null)
					&& (mediator2 == null || !mediator2.isObjectSelect())) {
				mediator2 = chartMediator1;
			}
			if (sheetView != null && (sheetView.getMediatorComponent().isSelected()
					|| (mediator2 != null && mediator2.getSelectedObjects() != null))) {
				ShapeObject[] selected0 = sheetView.getMediator().getSelectedObjects(3);
				ShapeObject[] selected = null;
				if (mediator2 != null) {
					selected = mediator2.getSelectedObjects(3);
				}
				clearClipboard();
				isCut = true;
				isCopyObject = true;
				ClipItem clip;
				// 判断是否有选择，如果为空直接返回
				if (selected != null) {
					if (selected == null || selected.length == 0) {
						return;
					}
					clip = convertClip(book, sheet, selected, true);
				} else {
					if (selected0 == null || selected0.length == 0) {
						return;
					}
					clip = convertClip(book, sheet, selected0);
				}
				ClipboardManager2.setCurrent(clip);
				if (selected != null) {// 选中了图表里面的对象
					// 如果在编辑状态下让它结束编辑
					if (mediator2 instanceof ChartController) {
						((ObjectPainter) mediator2.getView()).endEditing();
					}
					// The exit edit goes in before the deletion, so both are undone as one cut
					// step.
					CompoundEdit compoundEdit = new CompoundEdit();
					compoundEdit.addEdit(new ShapeEditor.EditExitEdit(mediator2, selected));
					compoundEdit.addEdit(mediator2.deleteSelectObjects(isCut));
					compoundEdit.end();
					WorkBooks.fireUndoableEditUpdate(compoundEdit, EditTypes.CUT, null, book.getBookName(), null,
							book.getSelectID(), true, true, false);
				} else {
					// 剪切表格中选中的对象
					CompoundEdit compoundEdit = new CompoundEdit();
					compoundEdit.addEdit(new ShapeEditor.EditExitEdit(sheetView.getMediator(), selected0));
					compoundEdit.addEdit(sheetView.getMediator().deleteSelectObjects(isCut));
					compoundEdit.end();
					WorkBooks.fireUndoableEditUpdate(compoundEdit, EditTypes.CUT, null, book.getBookName(), null,
							book.getSelectID(), true, true, false);
				}
				sheetView.gainFocus();
				return;
			}
			CellValidator.update(sheetView, null, null, false, false);
			SheetSelectionState.clearPending("");
			// During cell editing only a CellEditor can cut its text; any other editor shows a
			// message.
			if (SheetSelectionState.getEditor() != null) {// 单元格编辑状态下的剪切
				ChangeSource m = SheetSelectionState.getEditor();
				if (m instanceof CellEditor) {
					CellEditor edtir = (CellEditor) m;
					edtir.getTextEditor().getActionManager().cut(edtir.getTextEditor());
				} else {
					ErrorDialog.showMessage("w10629");
				}
				return;
			}
			Vector<BasicRange> selectVector = sheet.getSelectVector();
			// Only one selected range can be cut.
			if (selectVector.size() != 1) {
				ErrorDialog.showMessage("w10011");
				return;
			}
			BasicRange range = selectVector.get(0);
			final int state = 1;// 剪切
			CopyRange copyRange = new CopyRange(book, sheet, range.r0(), range.c0(), range.r1(), range.c1(), false);
			// The move check runs before the clipboard is cleared, so a refused cut leaves the
			// previous clipboard contents in place.
			String ret = copyRange.moveable((byte) -1, false);
			if (ret != "CORRECT") {
				ErrorDialog.showMessage(ret);
				return;
			}
			clearClipboard();
			isCut = true;
			cutCopySingleRange(book, sheet, selectVector, sheetView, state, false);
			// insertState is 2 when the selection matches isRCS, and 1 otherwise.
			insertState = ClipboardKit.isRCS(selectVector) ? 2 : 1;
		}
	}

	/**
	 * Builds the clip for the first selected range, reselects that range and marks its sheet for
	 * the dashed outline.
	 */
	private static void cutCopySingleRange(WorkBook book, Sheet sheet, Vector<BasicRange> selectVector,
										   SheetView sheetView, int state, boolean isMove) {
		BasicRange range = selectVector.elementAt(0);
		ClipItem scb = convertClip(book.getBookName(), sheet.getID(), range.r0(), range.c0(), range.getRowCount(),
				range.getColumnCount(), 1);
		scb.setCut(isCut);
		// Only a plain range that is copied, not cut, may be pasted as a link. A whole sheet or
		// several sheets never is.
		boolean isFull = ((CopyRange) scb.getData()).isSheet() || ((CopyRange) scb.getData()).isMultiSheet();
		scb.setLinkable(
				!isFull && !isCut
		);
		// State 0 keeps the item in ClipboardKit.SSBrushItem and leaves the shared clipboard
		// untouched. Any other state publishes it with a tip.
		if (state != 0) {
			scb.setHasTip(true);
			scb.setTip(ClipboardKit.getTipString(scb));
			ClipboardManager2.enabled = true;
			ClipboardManager2.setCurrent(scb);
		} else {
			ClipboardKit.SSBrushItem = scb;
		}
		
		((CopyRange) scb.getData()).setSheetViewID(sheetView.getActiveSheetViewID());
		BasicRange sel = (BasicRange) range.clone();
		sheetView.selectRange(sel, false);
		dashSheetID = sheet.getID();

	}

	/**
	 * The result slots are read in parallel by index: [0] the clip items, [1] the target ranges,
	 * [2] table text per item, [3] the selection to restore. A null result yields a null edit.
	 */
	private static UndoableEdit cutSSRange(WorkBook book, Sheet sheet, int[] range, ClipItem scb, Object[] result,
			byte flag, SheetView sheetView) {
		UndoableEdit ue = null;
		if (result == null) {
			return ue;
		}
		Vector selection = null;
		ClipItem[] scbArray = (ClipItem[]) result[0];
		CopyRange[] copyRangeArray = (CopyRange[]) result[1];
		String[] textTableStrs = (String[]) result[2];
		selection = (Vector) result[3];
		CopyRange copyRange = (CopyRange) scb.getData();
		int row = copyRange.row;
		int col = copyRange.column;
		CompoundEdit compoundEdit = new CompoundEdit();
		for (int i = 0; i < scbArray.length; i++) {
			String textTableStr = textTableStrs[i];
			CopyRange cr = (CopyRange) scbArray[i].getData();
			CopyRange range_frame = copyRangeArray[i];
			// Table variables are moved only when the source and target are on the same sheet.
			if (cr.getSheet() == range_frame.getSheet()) {
				compoundEdit.addEdit(DataTable.changeTableVariable(cr.getBookName(), cr.getSheetID(), cr.getRow(),
						cr.getColumn(), range_frame.getRow(), range_frame.getColumn(), range_frame.getRowsCount(),
						range_frame.getColumnsCount()));
			}
			UndoableEdit undoableEdit = null;
			if (textTableStr != null && textTableStr.length() > 0 && !cr.isSheet()) {
				// A track-changes book aborts the whole cut with null, and any edits already
				// gathered for earlier items are dropped with it.
				if (EIOModelUtilities.isTrackChangeFlag(book)) {
					ErrorDialog.showMessage("w11031");
					return null;
				}
				// Offsets are taken from the clipboard anchor; with anchor row 5 and target row 8
				// the table moves down by 3.
				undoableEdit = ClipboardKit.cutTable(cr.bookName, cr.sheetID, range_frame.row - row,
						range_frame.column - col, textTableStr, book.getBookName(), range_frame.sheetID);
			}
			compoundEdit.addEdit(ECut.cut(scbArray[i], copyRangeArray[i], flag));
			compoundEdit.addEdit(undoableEdit);
		}
		compoundEdit.end();
		ue = compoundEdit;
		// With bit value 8 in flag, the saved selection is applied only when it differs from the
		// current single range, and the clipboard is emptied after the cut lands.
		if ((flag & 8) > 0) {
			Vector<BasicRange> selection0 = sheetView.getSelectVector();
			if (selection0.size() != 1 || selection.size() != 1 || !selection0.get(0).equals(selection.get(0))) {
				sheetView.setSelectVector(selection);
			}
			clearClipboard();
			CellValidator.refresh(sheetView);
		}
		return ue;
	}

	/**
	 * 设置批注编辑
	 * 
	 * @param sheet
	 * @param copyRange
	 * @param startRow
	 * @param startColumn
	 * @param endRow
	 * @param endColumn
	 */
	private static void dealComment(Sheet sheet, CopyRange copyRange, int startRow, int startColumn, int endRow,
			int endColumn) {
		// Comments are skipped while the book is recovering. The scan runs from the bottom-right
		// cell to the top-left, so the nodes are stored in that reverse order.
		if (copyRange.hasComment() && sheet != null && !sheet.getBook().isRecovering()) {
			ArrayList<WPClipItemInfo> l = new ArrayList<WPClipItemInfo>();
			for (int rr = endRow; rr >= startRow; rr--) {
				for (int cc = endColumn; cc >= startColumn; cc--) {
					int key = CommentsUtility.getCommentDoorsColumn(sheet, rr, cc);
					if (key != -1) {
						ShapeObject shapeObject = sheet.getComment(key);
						if (shapeObject != null) {
							ShapeContent oe = shapeObject.getContent();
							if (oe != null && oe instanceof ShapeTextObject) {
								ShapeTextObject shapeTextObject = (ShapeTextObject) oe;
								ComposeElement e = shapeTextObject.getOrCreateElement();
								WPClipItemInfo clipItem = shapeTextObject.getEditorView().getDocument()
										.copy(copyRange.getCommentBinder(), e);
								l.add(clipItem);
							}
						}
					}
				}
			}

			// Existing comment nodes are replaced only when at least one text comment was found.
			if (l.size() > 0)
				copyRange.setCommentNodes(l.toArray(new WPClipItemInfo[0]));

		}
	}

	/**
	 * 处理文字区域的粘贴
	 * 
	 * @param sheet        当前表
	 * @param selectVector 选择区域
	 * @param scb          剪切板数据
	 * @param sheetView
	 */
	private static UndoableEdit dealFT(Sheet sheet, Vector<BasicRange> selectVector, ClipItem scb, SheetView sheetView) {
		UndoableEdit ue = null;
		// Text paste needs exactly one target range.
		if (selectVector.size() != 1) {
			ErrorDialog.showMessage("w10011");
			return null;
		}
		if (scb == null) {
			return null;
		}
		// && binds tighter than ||, so text becomes an auto shape in two cases: sheet objects are
		// selected, the clip is not an auto shape and its slot is not 9; or the sheet has the
		// chart flag and the clip is not an auto shape.
		if (sheetView != null && sheetView.getMediator().getSelectedObjects() != null
				&& !ClipboardKit.isCopyAutoShape(scb) && scb.getSlot() != 9
				|| sheet.getSheetChartFlag()
						&& !ClipboardKit.isCopyAutoShape(scb)
		) {
			ue = ClipboardKit.createTextAutoShape(sheet, sheetView.getMediator(), scb);
		} else {
			BasicRange range = selectVector.get(0);
			int srcSR = range.getStartRow(), srcSC = range.getStartColumn();
			int rowOffset = srcSR;
			int columnOffset = srcSC;// 起始行、起始列的偏移
			int[][][] scbGrid = scb.getGrid();
			if (scbGrid == null)
				return null;
			int[] sourceRange = scbGrid[0][0];
			if (sourceRange == null)
				return null;
			// These defaults apply to every clip. The special source type overwrites them below
			// from the actual fill size.
			int endRow = rowOffset + sourceRange[5];
			int endCol = columnOffset + sourceRange[6];

			CompoundEdit compoundEdit = new CompoundEdit();
			if (sourceRange[1] == 2818048) {
				Sheet ss = (Sheet) scb.getBinder().getSheet(sourceRange[2]);

				Vector<BasicRange> mergeRange = ss.getMergeVector();
				// The counts are inclusive; rows 2 to 4 give 3 rows.
				int[] rowCol = { sourceRange[5] - sourceRange[3] + 1,
						sourceRange[6] - sourceRange[4] + 1 };

				FTPasteUnit[][] ftPasteUnits = new FTPasteUnit[rowCol[0]][rowCol[1]];

				// 将源Sheet的每个行列配置FTPasteUnit
				TextStyle2 textStyle = CellMerge.buildBorderSettings(ss);
				int sourceCellAttrIndex = ss.getAttrIndex();
				// -1 means there is no attribute, and it is used as is without copying between
				// libraries.
				if (sourceCellAttrIndex != -1) {
					sourceCellAttrIndex = SheetData2.copyAttrIndex(scb.getBinder().getLib(), sheet.getParent().getLib(),
							268435484, sourceCellAttrIndex, 0);
				}
				DCellAttr defaultAttr = sheet.getBook().getLibSet().getDCellAttr(sourceCellAttrIndex);

				for (int sr = sourceRange[3]; sr <= sourceRange[5]; sr++) {
					for (int sc = sourceRange[4]; sc <= sourceRange[6]; sc++) {
						FTPasteUnit unit = new FTPasteUnit();
						ftPasteUnits[sr][sc] = unit;
						Object celltext = CellMerge.getCellComposeObject(ss, sr, sc);
						boolean left = (sc == sourceRange[4]);
						boolean right = (sc == sourceRange[6]);
						boolean top = (sr == sourceRange[3]);
						boolean bottom = (sr == sourceRange[5]);
						int attrIndex = ss.getAttrIndex(sr, sc);
						if (attrIndex != -1) {
							attrIndex = SheetData2.copyAttrIndex(scb.getBinder().getLib(), sheet.getParent().getLib(),
									268435484, attrIndex, 0);
						}
						DCellAttr attr = sheet.getBook().getLibSet().getDCellAttr(attrIndex);
						DCellAttr cellAttr = null, attr0 = null;
						if (attr != null) {
							attr0 = (DCellAttr) attr.clone();
							cellAttr = attr0;
						}
						// Each cell attribute is laid over a clone of the sheet default. Clones
						// are used so that add() leaves the instances held by the library set
						// unchanged.
						if (defaultAttr != null) {
							cellAttr = (DCellAttr) defaultAttr.clone();
							if (attr0 != null)
								cellAttr.add(attr0);
						}
						DCellAttr dCellAttr = ClipboardKit.configFTAttr(cellAttr, textStyle, left, right, top, bottom);// attr 可能为null
						unit.setCellAttr(dCellAttr);

						// Only merged cells record a span, taken from the source merge list.
						if (dCellAttr != null && dCellAttr.isMerge) {// 如果合并表格信息，记录合并的行列数
							int[] rowColIndex = ClipboardKit.getMergeRowCol(mergeRange, sr, sc);
							// A 1x1 merge needs no span recorded.
							if (rowColIndex[0] == 1 && rowColIndex[1] == 1) {
								// 合并单元格的行列为1
							} else {
								unit.setMergeRowCount(rowColIndex[0]);
								unit.setMergeColCount(rowColIndex[1]);
							}
						}
						// 寻找结合wp成为composeElement的元素
						if (!(celltext instanceof ComposeElement)) {
							continue;
						}
						ComposeElement element = (ComposeElement) celltext;
						ClipboardKit.configFTUnitFromElement(sheet, scb, ss, element, unit);
					}
				}
				ClipboardKit.configFillEffect(ftPasteUnits, sheet.getParent().getLib());

				// 计算填充区域的最终行列数。
				int[] fillRowCol = ClipboardKit.getFTRowColLength(ftPasteUnits);
				// The fill size can differ from the source size; with offset 3 and 4 filled rows,
				// endRow is 6.
				endRow = rowOffset + fillRowCol[0] - 1;
				endCol = columnOffset + fillRowCol[1] - 1;

				String retStr = ClipboardKit.canPasteWPInSS(sheet, rowOffset, columnOffset, endRow, endCol);

				if (!"CORRECT".equals(retStr)) {
					// Only w20060 lets the user continue; a reply of 2 cancels. Any other message
					// aborts.
					if (!"w20060".equals(retStr)) {
						ErrorDialog.showMessage(retStr);
						return null;
					} else {
						int ret = ErrorDialog.showMessage(retStr);
						if (ret == 2)
							return null;
					}
				}
				// A reply of 2 about clearing link addresses cancels the paste.
				int retHit = EIOModelUtilities.canClrLinkAddr(sheet, rowOffset, columnOffset,
						endRow - rowOffset + 1, endCol - columnOffset + 1);
				if (retHit == 2)
					return null;
			
				// The old content is recorded before the unmerge and fill, so undo restores the
				// target as it was.
				compoundEdit.addEdit(new UndoEdit.RangeContentEdit(sheet, rowOffset, columnOffset, endRow, endCol,
						1));
				compoundEdit.addEdit(MultiCalculationSupport.deleteKeyListEdit(sheet.getBook(), 1));

				compoundEdit.addEdit(MergeOp.unmergeCells(sheet, rowOffset, columnOffset, endRow, endCol, false,
						4));
				// 将FTPasteUnit数据回填到对应的行列
				ClipboardKit.fillFTCell(sheet, rowOffset, columnOffset, ftPasteUnits, compoundEdit);
			}
			compoundEdit.addEdit(processFTAutoshape(sheet, scb, sheetView));
			if (sheetView != null) {
				// During paste-all the row counts add up and the column count keeps the widest
				// part; pasting 3x4 and then 2x6 gives 5 rows and 6 columns.
				if (pasteAll) {
					pasteRowCount += endRow - rowOffset + 1;
					pasteColCount = (pasteColCount < endCol - columnOffset + 1) ? endCol - columnOffset + 1
							: pasteColCount;
				} else {
					pasteRowCount = pasteColCount = 0;
				}
				if (!pasteAll) {
					Vector<BasicRange> vector = new Vector<BasicRange>();
					vector.add(new BasicRange(rowOffset, columnOffset, endRow, endCol));
					sheetView.setSelectVector(vector);
				}
				// Recalculation runs before the refresh event, so the repaint shows the new
				// results.
				RecalcEngine.recalcRect(sheet.getBook(), sheet, rowOffset, columnOffset, endRow, endCol);

				// 刷新
				sheet.fireEvents(8388608L);
			}
			compoundEdit.end();
			ue = compoundEdit;
		}
		return ue;
	}

	
	/**
	 * 将图片保存为临时文件后插入
	 * 
	 * @param image
	 * @param sheet
	 * @param sheetView
	 * @param f
	 * @return
	 */
	private static UndoableEdit dealImage(BaseImage image, Sheet sheet, SheetView sheetView, boolean f) {
		UndoableEdit undoableEdit = null;
		String path = ImageToFile.saveTempImage(image);
		File imageFile = new File(path);// 图片保存至临时文件
		// The temporary file is kept until the JVM exits rather than deleted after insertion.
		imageFile.deleteOnExit();
		undoableEdit = dealImage(imageFile, sheet, sheetView, f);
		return undoableEdit;
	}

	/**
	 * 设置图片插入
	 * 
	 * @param file
	 * @param sheet
	 * @param sheetView
	 * @param f         true为单元格图片，false为插入图片
	 * @return
	 */
	private static UndoableEdit dealImage(File file, Sheet sheet, SheetView sheetView, boolean f) {
		UndoableEdit ret = null;
		// Track changes or hidden auto shapes block any picture insertion.
		if (EIOModelUtilities.isTrackChangeFlag(sheet.getBook()) || sheet.getBook().isAutoShapeHide()) {
			showError(NO_PASTE);
		} else if (sheet.isProtected() && (sheet.getProtectOption() & (1 << 13)) == 0) {
			ErrorDialog.showMessage("w11393");
		} else {
			ShapeObject[] selection = null;
			if (sheetView != null) {
				selection = sheetView.getMediator().getSelectedObjects();
			}
			CompoundEdit compoundEdit = new CompoundEdit();
			String absolutePath = file.getPath();
			Picture p = new Picture(absolutePath);
			AuxSheet as = sheet.getAuxSheet();
			p.setISheet(as);
			// A cell picture fills only the active cell, as a 1x1 range.
			if (f) {
				int activeRow = sheet.getActiveRow();
				int activeColumn = sheet.getActiveColumn();
				NotAttribute.initCellPicture(sheet, activeRow, activeColumn,
						(SettingsAccessor.getRecalcDelay() == 1));
				compoundEdit.addEdit(sheet.fillRange(activeRow, activeColumn, 1, 1, p, 5));
			} else {
				ShapeObject shape = new ShapeObject(as, p, false, (sheetView != null) ? sheetView.getMediator() : null);
				int index = shape.getStyleHelper().computeStyleIndex(shape.getDocument2(), shape.getTypeCodeB(),
						shape.getThreeDIndex(), false);
				shape.setStyleIndex(index);
				shape.setBounds2(0.0F, 0.0F, p.getBasicWidth(), p.getBasicHeight());
				shape.setFlags(0);
				
				compoundEdit.addEdit(sheet.getShapeModel().addObject(shape));
				if (sheetView != null) {
					int i;
					int x = 0;
					int y = 0;
					// x is the total width of the columns left of the active one; for active
					// column 3 it sums columns 0 to 2.
					for (i = sheet.getActiveColumn() - 1; i >= 0; i--) {
						x += sheet.getColumnWidth(i, false);
					}
					for (i = sheet.getActiveRow() - 1; i >= 0; i--) {
						y += sheet.getRowHeight(i, false);
					}
					// In right-to-left tables, x is measured from the far edge.
					if (sheet.getRightToLeftForTable())
						x = sheet.getTotalColumnWidth() - x;
					shape.translate(x + shape.getOffsetX(), shape.getOffsetY() + y);
					sheetView.getMediator().select(shape, true, false, true);
					sheetView.getMediatorComponent().setChangedNoRepaint(true);
				}
				// 图片超出表格范围时移回表格内
				Bounds bounds = shape.getBounds(3);
				int sheetTotalWidth = sheet.getTotalColumnWidth();
				int sheetTotalHeight = sheet.getTotalRowHeight();
				float tx = 0f, ty = 0f;
				boolean translated = false;
				// Overflow is pulled back by its excess; a right edge at 1080 on a 1000-wide sheet
				// gives tx = -80.
				if (bounds.getX() + bounds.getWidth() > sheetTotalWidth) {
					tx = (float) sheetTotalWidth - (float) (bounds.getX() + bounds.getWidth());
					translated = true;
				}
				if (bounds.getY() + bounds.getHeight() > sheetTotalHeight) {
					ty = (float) sheetTotalHeight - (float) (bounds.getY() + bounds.getHeight());
					translated = true;
				}
				if (translated) {
					shape.moveBy(tx, ty, tx, ty, 0);
				}
				GeometryUtil.fitInSheet(shape, sheet);
				shape.setFlags(1);
				// This edit captures the selection from before insertion and the one that follows
				// it.
				compoundEdit.addEdit(new ShapeEditor.ObjectActionEdit(sheetView.getMediator(), selection, sheetView.getMediator().getSelectedObjects()));
			}
			compoundEdit.end();
			ret = compoundEdit;
		}
		return ret;
	}
}
