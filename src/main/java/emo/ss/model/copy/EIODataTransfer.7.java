package emo.ss.model.copy;

import com.android.java.awt.Rectangle;
import emo.clipboard.ClipItem;
import emo.sheet.BasicRange;
import emo.sheet.CellOps;
import emo.sheet.undo.CompoundEdit;
import emo.sheet.undo.UndoableEdit;
import emo.desk.frame.view.ViewUpdater;
import emo.dialog.ErrorDialog;
import emo.hit.SelectionEvent;
import emo.draw.link.LinkModel;
import emo.draw.shape.AbstractShape;
import emo.draw.shape.GroupShape;
import emo.draw.shape.MediatedEditor;
import emo.draw.shape.ObjectEditor;
import emo.draw.shape.ShapeLinkUtil;
import emo.draw.shape.ShapeObject;
import emo.draw.util.ShapeContentUtil;
import emo.draw.util.ShapeRenderer;
import emo.image.ImageToFile;
import emo.pg.view.PGEmbedTable;
import emo.ss.selection.RangeSelector;
import emo.ss.formula.RecalcEngine;
import emo.ss.formula2.RefToken;
import emo.ss.model.EIOModelUtilities;
import emo.ss.model.MultiCalculationSupport;
import emo.ss.model.Sheet;
import emo.ss.model.UndoEdit;
import emo.ss.model.WorkBook;
import emo.ss.view.EmbedTable;
import emo.ss.view.SheetView;
import emo.clipboard2.ClipData2;
import emo.wp.action.ShapeTextObject;
import emo.wp.model.WPClipItemInfo;
import java.util.Enumeration;
import java.util.Vector;

import unnamed.BaseImage;

/**
 * 执行粘贴时相应的操作
 */
public class EIODataTransfer {

	private static int insertState;
	private static boolean isCopyObject;
	private static boolean isCut;
	private static boolean pasteAll;
	private static int pasteColCount;
	private static int pasteRowCount;

	/**
	 * 从剪贴板获取数据执行粘贴操作
	 *
	 * @param toBook 粘贴到工作簿
	 * @param toSheet 粘贴到工作表
	 * @param sheetIdxs 粘贴到的工作表
	 * @param selectionRanges 粘贴到的区域
	 * @param clipBoard 剪贴板数据
	 * @param toFlags 粘贴标志
	 * @param sheetView 工作表视图
	 * @return 粘贴的Edit
	 */
	static boolean canPaste = true;
	/**
	 * -1 means no sheet is set.
	 */
	public static int dashSheetID = -1;
	private static boolean showError = true;

	protected static UndoableEdit pasteFromSS(WorkBook toBook,
											  Sheet toSheet, int[] sheetIdxs, Vector<BasicRange> selectionRanges,
											  ClipItem clipBoard, byte toFlags, SheetView sheetView) {
		// The book's reset flag is cleared for the paste and restored in the finally block, so
		// every early return and every exception puts it back.
		boolean isIften = toBook.getResetFlag();

		toBook.resetFlag(false);
		try {
			CopyRange copyRange = (CopyRange) clipBoard.getData();
			/**
			 * 只复制了对象时，按自选图形粘贴
			 */
			if (copyRange.shapeRow != -1 && copyRange.rowCount == -1 && sheetView != null) {
				return pasteAutoShape(toBook, toSheet, sheetIdxs,
						selectionRanges, clipBoard, sheetView);
			}
			/**
			 * 如果跨表复制不能粘贴到多张选定表
			 */
			if ((copyRange.isMultiSheet() && sheetIdxs.length == 1)
					|| (isCut && sheetIdxs.length > 1)) {
				ErrorDialog.showMessage("w10005");
				return null;
			}
			if (copyRange.isMulti()
					&& selectionRanges.size() > 1) {
				ErrorDialog.showMessage("w10011");
				return null;
			}

			CopyRange copyRange1 = (CopyRange) clipBoard.getData();
			if (((copyRange1.sheetID >= 465537 && toSheet.getID() < 465537) || (toSheet.getID() >= 465537 && copyRange1.sheetID < 465537))
					&& copyRange1.hasChart()) {
				showError(NO_PASTE);
				return null;
			}
			// 同表粘贴时直接退出
			if (sheetView != null && toBook.getBookName().equals(copyRange.getBookName()) && copyRange.getSheetID() == toSheet.getID()
					&& (toFlags != 0 && !copyRange.isMulti())) {
				if (copyRange.isSheet() && sheetIdxs.length == 1 && selectionRanges.size() == 1) {
					BasicRange range = (BasicRange) selectionRanges.get(0);

					// A single cell at row 0, column 0 or a full 65536x256 selection counts as the
					// whole sheet. Pasting a sheet onto itself only recalculates and reselects the
					// full grid.
					if ((range.getRowStart() == 0 && range.getColumnStart() == 0 && range.getRowCount() == 1 && range.getColumnCount() == 1)
							|| (range.getRowCount() == 65536 && range.getColumnCount() == 256)) {
						if (isCut)
							clearClipboard();
						RecalcEngine.recalcBook(toBook);
						sheetView.setSelectRange(new BasicRange(0, 0, 65535, 255));
						return null;
					}
				}
				RangeSelector rangeSelector = sheetView.getSelectRange();
				RefToken[] tokens = null;
				if (rangeSelector != null)
					tokens = rangeSelector.getRanges();
				if (rangeSelector != null && tokens != null && selectionRanges.size() == tokens.length) {
					// The paste is dropped only when every target range exactly matches one of the
					// current selection tokens; the first range with no match sets vector and ends
					// the search, and reaching i == 0 means all of them matched.
					for (int i = selectionRanges.size() - 1; i >= 0; i--) {
						BasicRange range1 = (BasicRange) selectionRanges.get(i);

						int n1 = range1.getRowStart(),
								n2 = range1.getColumnStart(),
								n3 = range1.getRowEnd(),
								n4 = range1.getColumnEnd();

						boolean vector = false;
						for (int k = tokens.length - 1; k >= 0; k--) {
							RefToken token = tokens[k];
							if (n1 == token.firstRow && n2 == token.firstCol && n3 == token.lastRow && n4 == token.lastCol) {
								break;
							} else {
								if (k == 0) {
									vector = true;
									break;
								}
							}
						}
						if (vector) {
							break;
						}
						if (i == 0) {
							if (isCut)//cut
								clearClipboard();
							RecalcEngine.recalcBook(toBook);
							return null;
						}
					}
				}

			}

			//撤消信息
			CompoundEdit compoundEdit = new CompoundEdit();
			/*
			 * 此条件表示为当前同表时，至少包含了真正的剪切
			 */
			if (isCut && (copyRange.getSheetID() == toSheet.getID()
					|| (copyRange.getSheetID() < 100000) && (toSheet.getID() < 100000))) {

				/* 检查剪贴板的数据是否有效 */
				Object[] oa = reviewCutRange(toBook, toSheet, sheetIdxs,
						selectionRanges, clipBoard, toFlags, 1);

				if (oa == null) {
					return null;
				}

				// 保存公式版本
				compoundEdit.addEdit(MultiCalculationSupport.deleteKeyListEdit(toBook, 1));
				/* 设置剪切开始 */
				compoundEdit.addEdit(cutSSRange(toBook, toSheet, sheetIdxs,
						clipBoard, oa, toFlags, sheetView));

			} else {
				/* 检查剪贴板的数据是否有效 */
				Object[] obj = reviewCopyRange(toBook, toSheet, sheetIdxs,
						selectionRanges, clipBoard, 1);
				if (obj == null) return null;

				Sheet[] resSheets = new Sheet[sheetIdxs.length];
				for (int i = 0; i < sheetIdxs.length; i++) {
					resSheets[i] = toBook.getSheet(sheetIdxs[i]);
				}
				BasicRange[] resRanges = new BasicRange[selectionRanges.size()];
				selectionRanges.toArray(resRanges);

				// 保存公式版本
				compoundEdit.addEdit(MultiCalculationSupport.deleteKeyListEdit(toBook, 1));
				compoundEdit.addEdit(pasteSSRange(toBook, toSheet, sheetIdxs,
						clipBoard, obj, toFlags, 1, sheetView, false));
				copyRange.getBook().fireFunChanged(new Sheet[]{copyRange.getSheet()},
						copyRange.getMultiRange(), resSheets, resRanges, null,
						13, false, compoundEdit);
				//修正行高列宽
				Sheet tsheet;
				// Every range in obj[2] is recalculated on every target sheet, and every copied
				// range's row heights and column widths are applied to each sheet.
				for (int i = 0; i < sheetIdxs.length; i++) {
					tsheet = toBook.getSheet(sheetIdxs[i]);
					Vector vector = (Vector) obj[2];
					int size = vector.size();
					BasicRange range2;
					for (int k = 0; k < size; k++) {
						range2 = (BasicRange) vector.get(k);
						if (tsheet != null) {
							RecalcEngine.recalcRect(toBook, tsheet,
									range2.getStartRow(), range2.getStartColumn(),
									range2.getEndRow(), range2.getEndColumn());
						}
					}
					CopyRange[] copyRanges = (CopyRange[]) obj[1];
					for (int k = 0; k < copyRanges.length; k++) {
						compoundEdit.addEdit(ClipboardKit.configHeightWidth(tsheet, copyRanges[k]));
					}
				}
			}
			compoundEdit.end();
			// 增加重算
			RecalcEngine.recalcFullBook(toBook);
			return compoundEdit;
		} finally {
			toBook.resetFlag(isIften);
		}
	}

	private static String NO_PASTE="w10087";

	protected static UndoableEdit pasteFromWP(WorkBook toBook,
											  int[] sheetIdxs, Vector<BasicRange> selectionRanges, ClipItem clipItem, SheetView sheetView) {
		CompoundEdit compoundEdit = null;
		/**
		 * 复制自选形状时，多表的时候，不允许粘贴自选图形到表内。
		 */
		int oldViewID = toBook.getActiveViewID();
		int oldID = toBook.getActiveSheetID();

		if (sheetIdxs.length > 1 && ClipboardKit.isCopyAutoShape(clipItem)){
			ErrorDialog.showMessage(NO_PASTE);
		} else {
			compoundEdit = new CompoundEdit();
			Sheet sheet;
			for (int i = sheetIdxs.length - 1; i >= 0; i--) {// 选中多个表时全部生效
				sheet = toBook.getSheet(sheetIdxs[i]);
				// Chart sheets are skipped; the compound edit may end up empty.
				if (sheet.isChartSheet()) {
					continue;
				}
				compoundEdit.addEdit(dealWP(sheet, selectionRanges, clipItem, sheetView));
			}
			toBook.setActiveViewID(oldViewID);
			toBook.setActiveSheet(oldID);
			compoundEdit.end();
		}
		return compoundEdit;
	}

	private static UndoableEdit pasteSSRange(WorkBook toBook, Sheet toSheet, int[] sheetIdxs, ClipItem clipBoard,
											 Object[] obj, byte toFlags, int flags, SheetView sheetView, boolean copyFlag) {
		CompoundEdit compoundEdit;
		// obj holds the clip items, target CopyRanges, target ranges and table strings, in that
		// order.
		if (obj == null) {
			compoundEdit = null;
		} else {
			CopyRange copyRange = (CopyRange) clipBoard.getData();
			int row = copyRange.row;
			int column = copyRange.column;
			int rowCount = copyRange.rowCount;
			int columnCount = copyRange.columnCount;
			String bookName = toBook.getBookName();
			ClipItem[] items = (ClipItem[]) obj[0];
			CopyRange[] copyRanges = (CopyRange[]) obj[1];
			Vector ranges = (Vector) obj[2];
			String[] tables = (String[]) obj[3];
			// With pasteAll, rows add up and columns keep the widest value across calls; pasting
			// 3x4 and then 5x2 leaves 8 rows and 4 columns. Otherwise both are reset to 0.
			pasteRowCount = pasteAll ? pasteRowCount + rowCount : 0;
			pasteColCount = pasteAll ? (pasteColCount < columnCount ? columnCount : pasteColCount) : 0;
			// 宏
			if ((toFlags & 0x20) > 0) {
				((CopyRange) clipBoard.getData()).parseToMacro();
			}
			compoundEdit = new CompoundEdit();
			boolean intersected = false;
			Sheet curSheet = null;
			int length = items.length;
			for (int i = 0; i < length; i++) {
				if (items[i] != null) {
					CopyRange fromRange = (CopyRange) items[i].getData();
					CopyRange toRange = copyRanges[i];
					// Table data is copied only for a single, non-sheet source and when flags is
					// below 2.
					if (!fromRange.isMulti() && !fromRange.isSheet() && flags < 2) {
						String table = tables[i];
						if (table != null) {
							// 修订状态下不能粘贴数组公式
							if (EIOModelUtilities.isTrackChangeFlag(toBook)) {
								// The table string is read as 5-character records whose first
								// character is the cell type; a length of 15 checks offsets 0, 5
								// and 10.
								for (int k = 0; k < table.length() / 5; k++) {
									if (table.charAt(k * 5) == MultiCalculationSupport.ARRAY_TYPE) {
										ErrorDialog.showMessage("w11031");
										return null;
									}
								}
							}
							compoundEdit.addEdit(ClipboardKit.copyTable(toRange.row - row, toRange.column - column,
									toRange.rowCount, toRange.columnCount, fromRange.rowCount, fromRange.columnCount,
									table, bookName, toRange.getSheet(), false));
						}
					}
					// 换表时保存条件格式和有效性，并记录撤消信息
					if (curSheet != toRange.getSheet()) {
						if (curSheet != null) {
							curSheet.saveConditionFormat();
							curSheet.saveValidation();
						}
						curSheet = toRange.getSheet();
						if (curSheet != null) {
							Vector conditionalFormatVector = curSheet.getConditionalFormatVector();
							Vector formats = conditionalFormatVector != null
									? new Vector<>((Vector) EIOModelUtilities.cloneObject(conditionalFormatVector))
									: new Vector<>();
							compoundEdit.addEdit(new UndoEdit.ValidationEdit(curSheet, formats, 1));
							Vector validationVector = curSheet.getValidationVector();
							Vector validations = validationVector != null
									? new Vector<>((Vector) EIOModelUtilities.cloneObject(validationVector))
									: new Vector<>();
							compoundEdit.addEdit(new UndoEdit.ValidationEdit(curSheet, validations, 0));
						}
					}
					compoundEdit.addEdit(ECopy.copy(items[i], copyRanges[i], 0, flags, true, copyFlag));
					// The loop has no sheet change after the last item, so the last sheet is saved
					// here.
					if (curSheet != null && i + 1 == length) {
						curSheet.saveConditionFormat();
						curSheet.saveValidation();
					}
					if (toRange.isInter(fromRange)) {
						intersected = true;
					}
				}
			}
			compoundEdit.end();
			if ((toFlags & 8) > 0) {
				// A paste that overlaps its source clears the clipboard only while dashSheetID is
				// set; otherwise insertState is reset to 0.
				if (intersected && dashSheetID != -1) {
					clearClipboard();
				} else {
					insertState = 0;
				}
				// 是否所有的源数据相同
				int last = items.length - 1;
				boolean same = true;
				// Adjacent items are compared by reference; a single item leaves same as true.
				for (int i = 0; i < last; i++) {
					same = items[i] == items[i + 1];
					if (!same) {
						break;
					}
				}
				// The selection moves to the pasted ranges only when there is one item per target
				// sheet or the items differ.
				if (!pasteAll && sheetView != null && (items.length == sheetIdxs.length || !same)) {
					sheetView.setSelectVector(ranges);
				}
				ViewUpdater.update(sheetView);
			}
		}
		return compoundEdit;
	}

	private static UndoableEdit processFTAutoshape(Sheet toSheet, ClipItem clipBoard, SheetView sheetView) {
		float[] solidMin = ClipboardKit.getFTSolidMin(clipBoard);
		Rectangle rect = new Rectangle(0, 0, 0, 0);
		if (sheetView != null) {
			rect = sheetView.getCellRect(0, sheetView.getActiveRow(), sheetView.getActiveColumn(), false);
		}
		// 以活动单元格为基准的偏移量
		float dx = rect.x - solidMin[0];
		float dy = rect.y - solidMin[1];
		WPClipItemInfo[][] clipItemInfo = ((ClipData2) clipBoard.getData()).getItems();
		CompoundEdit compoundEdit = new CompoundEdit();
		Vector<ShapeObject> newShapes = new Vector<>();
		Vector<ShapeObject> oldShapes = new Vector<>();
		for (int i = 0; i < clipItemInfo.length; i++) {
			// Every row is read with the length of row 0.
			for (int j = 0; j < clipItemInfo[0].length; j++) {
				int[][] roots;
				if (clipItemInfo[i][j] == null) {
					roots = null;
				} else {
					roots = clipItemInfo[i][j].getAutoshapeRoots();
				}
				WPClipItemInfo[] textNodes;
				if (clipItemInfo[i][j] == null) {
					textNodes = null;
				} else {
					textNodes = clipItemInfo[i][j].getTextObjectNodes();
				}
				if (roots != null) {
					// Text nodes are consumed in order across all roots of one clip cell, at most
					// one per text editor; when they run out, the box is set up with null.
					int textIndex = 0;
					for (int k = 0; k < roots.length; k++) {
						int[] root = roots[k];
						if (root[1] == 1769472 && root[3] != 65) {
							WorkBook book = toSheet.getBook();
							if (EIOModelUtilities.isTrackChangeFlag(book) || book.isAutoShapeHide()) {
								ErrorDialog.showMessage(NO_PASTE);
								return null;
							}
							// The source shape is added alongside the new shape so both lists stay
							// index-aligned for copyLinks below.
							oldShapes.add((ShapeObject) clipBoard.getClipBook().getAuxSheet(root[2]).getCellObject(49, root[4]));
							int shapeIndex = CellOps.copyCellObject(clipBoard.getClipBook().getAuxSheet(root[2]), root[3], root[4],
									toSheet.getAuxSheet(), 49, -1, 536870912);
							ShapeObject shape = (ShapeObject) toSheet.getAuxSheet().getCellObject(49, shapeIndex);
							shape.setCellIndex(shapeIndex);
							newShapes.add(shape);
							shape.prepare();
							shape.setState(0);
							shape.setOthers(CellOps.maskOthers(shape.getOthers(), 16311));
							// Type 8 becomes an image only on sheets with ID 465537 or above;
							// types 5, 12, 6 and 30 always become images. The copied cell objects
							// are removed first.
							if (shape != null && shape.getShapeType() == 8 && toSheet.getID() >= 465537) {
								// 转为图片粘贴
								BaseImage image = ShapeRenderer.renderImage(new ShapeObject[]{shape}, true);
								toSheet.getAuxSheet().delCellObject(48, shape.getDataIndex());
								toSheet.getAuxSheet().delCellObject(26, shape.getAttrIndex());
								compoundEdit.addEdit(dealImage(ImageToFile.saveTempImage(image), toSheet, sheetView, false));
							} else if (shape != null && (shape.getShapeType() == 5 || shape.getShapeType() == 12
									|| shape.getShapeType() == 6 || shape.getShapeType() == 30)) {
								// 转为图片粘贴
								BaseImage image = ShapeRenderer.renderImage(new ShapeObject[]{shape}, true);
								CellOps.removeCellObject(toSheet.getAuxSheet(), 49, shape.getCellIndex(), 0);
								compoundEdit.addEdit(dealImage(ImageToFile.saveTempImage(image), toSheet, sheetView, false));
							} else {
								if (shape.getShapeType() == 21) {
									ShapeContentUtil.update((AbstractShape) shape, ((AbstractShape) shape).getContent());
								}
								if (hasCompositeEmbedTable(shape)) {
									ShapeObject[] children = ((GroupShape) shape).getChildren();
									for (int n = 0; n < children.length; n++) {
										ObjectEditor editor = children[n].getEditor();
										if (editor != null && editor instanceof ShapeTextObject) {
											if (children[n].getShapeType() == 28) {
												children[n].setKind(7);
											}
											WPClipItemInfo info = null;
											if (textNodes != null && textIndex < textNodes.length && textNodes[textIndex] != null) {
												info = textNodes[textIndex];
												textIndex++;
											}
											ClipboardKit.configTextBox((ShapeTextObject) editor, info, children[n], true, sheetView);
										}
									}
								}
								// A non-null edit means the shape was replaced by an image, so it
								// is neither placed nor finished.
								UndoableEdit edit = processSolidEmbedTable(shape, toSheet, sheetView);
								if (edit != null) {
									compoundEdit.addEdit(edit);
								} else {
									compoundEdit.addEdit(toSheet.getShapeModel().placeShape(shapeIndex, dx, dy));
									ObjectEditor editor = shape.getEditor();
									if (editor != null && editor instanceof MediatedEditor && sheetView != null) {
										((MediatedEditor) editor).setMediator(sheetView.getMediator());
									}
									if (editor != null && editor instanceof ShapeTextObject) {
										WPClipItemInfo info;
										if (textNodes != null && textIndex < textNodes.length && textNodes[textIndex] != null) {
											info = textNodes[textIndex];
											textIndex++;
										} else {
											info = null;
										}
										compoundEdit.addEdit(ClipboardKit.configTextBox((ShapeTextObject) editor, info, shape, true, sheetView));
										if (sheetView != null) {
											compoundEdit.addEdit(new ECopySheet.ConfigTextBoxEdit(shape, (ShapeTextObject) editor,
													sheetView.getMediator()));
										}
									} else if (shape instanceof GroupShape) {
										ShapeObject[] children = ((GroupShape) shape).getChildren();
										for (int n = 0; n < children.length; n++) {
											ObjectEditor childEditor = children[n].getEditor();
											if (childEditor != null && childEditor instanceof ShapeTextObject) {
												WPClipItemInfo info;
												if (textNodes != null && textIndex < textNodes.length && textNodes[textIndex] != null) {
													info = textNodes[textIndex];
													textIndex++;
												} else {
													info = null;
												}
												compoundEdit.addEdit(ClipboardKit.configTextBox((ShapeTextObject) childEditor, info,
														children[n], true, sheetView));
												if (sheetView != null) {
													compoundEdit.addEdit(new ECopySheet.ConfigTextBoxEdit(children[n],
															(ShapeTextObject) childEditor, sheetView.getMediator()));
												}
											}
										}
									}
									shape.finishPaste();
								}
							}
						}
					}
				}
			}
		}
		if (newShapes.size() > 0 && sheetView != null) {
			// Both lists are non-empty and equal in size here, so the arrays are exactly sized.
			ShapeObject[] shapes = newShapes.toArray(new ShapeObject[1]);
			ShapeLinkUtil.copyLinks(oldShapes.toArray(new ShapeObject[1]), shapes);
			sheetView.getMediator().fireStateChangeEvent(SelectionEvent.create(sheetView.getMediator().getView(), shapes, true));
		}
		compoundEdit.end();
		return compoundEdit;
	}

	private static UndoableEdit processSolidEmbedTable(ShapeObject shape, Sheet toSheet, SheetView sheetView) {
		UndoableEdit edit = null;
		ObjectEditor editor = shape.getEditor();
		// The image is rendered before the shape is removed and disposed. Connectors are detached
		// at both ends so they no longer point at the disposed shape.
		if (editor != null && editor instanceof EmbedTable) {
			String path = ImageToFile.saveTempImage(ShapeRenderer.renderImage(new ShapeObject[]{shape}, true));
			// 断开连接线
			Enumeration connectors = shape.getConnectors();
			if (connectors != null) {
				while (connectors.hasMoreElements()) {
					ShapeObject connector = (ShapeObject) connectors.nextElement();
					LinkModel model = (LinkModel) connector.getLinkModel();
					model.setStartShape(connector, null);
					model.setEndShape(connector, null);
				}
			}
			CellOps.removeCellObject(toSheet.getAuxSheet(), 49, shape.getCellIndex(), 0);
			shape.dispose();
			edit = dealImage(path, toSheet, sheetView, false);
		} else if (shape instanceof GroupShape) {
			ShapeObject[] children = ((GroupShape) shape).getChildren();
			String path = null;
			boolean found = false;
			for (int i = 0; i < children.length; i++) {
				if (children[i] != null) {
					ObjectEditor childEditor = children[i].getEditor();
					// The first child holding an embedded table turns the whole group into one
					// image.
					if (childEditor != null && (childEditor instanceof EmbedTable || childEditor instanceof PGEmbedTable)) {
						path = ImageToFile.saveTempImage(ShapeRenderer.renderImage(new ShapeObject[]{shape}, true));
						// 断开连接线
						Enumeration connectors = shape.getConnectors();
						if (connectors != null) {
							while (connectors.hasMoreElements()) {
								ShapeObject connector = (ShapeObject) connectors.nextElement();
								LinkModel model = (LinkModel) connector.getLinkModel();
								model.setStartShape(connector, null);
								model.setEndShape(connector, null);
							}
						}
						CellOps.removeCellObject(toSheet.getAuxSheet(), 49, shape.getCellIndex(), 0);
						shape.dispose();
						found = true;
						break;
					}
				}
			}
			if (found) {
				edit = dealImage(path, toSheet, sheetView, false);
			}
			return edit;
		}
		return edit;
	}

	public static void resetAutoShapeStatue(boolean enable) {
		// Paste is disabled only when enable is false and an object was copied.
		canPaste = enable || !isCopyObject;
	}

}
