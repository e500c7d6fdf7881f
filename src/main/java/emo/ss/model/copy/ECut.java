/*
 * Performs a spreadsheet cut and paste: cut moves either a whole sheet or a block of cells from
 * the clip item's source range to a destination range, and it gathers every step into one
 * CompoundEdit for undo. For a block, it first snapshots validation, conditional formats and
 * names, then moves shapes, merges and filters. It then calls cutRange, which copies cells in
 * replaceRange, empties the source in clearRange, and rewrites formulas that point at either area
 * through adjustDesFormula and adjustSrcFormula. Named ranges and data-validation bounds in every
 * visible workbook are re-pointed by cutMoveName and cutValidtion. The static isRefError flag is
 * shared state: it is reset before each formula adjustment and read straight after it. Order
 * matters here, because cells are written to the destination before the source is cleared, and
 * formulas are adjusted only after both steps.
 */
package emo.ss.model.copy;

import com.android.java.awt.Rectangle;

import emo.cell.attr.ChartFlagAttr;
import emo.cell.attr.ChartObject;
import emo.cell.attr.ShiftUndoAction;
import emo.clipboard.ClipItem;
import emo.clipboard.ClipboardManager2;
import emo.dialog.ViewOptions;
import emo.sheet.BasicRange;
import emo.sheet.CellOps;
import emo.sheet.Document2;
import emo.sheet.DocumentManager;
import emo.sheet.SheetContext;
import emo.sheet.undo.BaseEdit;
import emo.sheet.undo.CompoundEdit;
import emo.sheet.undo.UndoableEdit;
import emo.hit.EditView;
import emo.hit.editor.ObjectEditor;
import emo.draw.shape.EditorHook;
import emo.draw.shape.GroupShape;
import emo.draw.shape.ShapeObject;
import emo.image.Picture;
import emo.main.MainApp;
import emo.resource.header.ResourceStrings;
import emo.ss.doors.DoorsEditor;
import emo.ss.formula.FormulaRefAdjuster;
import emo.ss.formula.RecalcEngine;
import emo.ss.g.sheetview.ShapeLayoutAdjuster;
import emo.ss.layout.CellLayout;
import emo.ss.model.AutoFilterData;
import emo.ss.model.Cell;
import emo.ss.model.CellAttrOp;
import emo.ss.model.CommentsUtility;
import emo.ss.model.ConditionalFormatOp;
import emo.ss.model.CrossList;
import emo.ss.model.EIOModelUtilities;
import emo.ss.model.ExtendedCell;
import emo.ss.model.MultiCalculationSupport;
import emo.ss.model.ShareObject;
import emo.ss.model.SharedData;
import emo.ss.model.Sheet;
import emo.ss.model.TrackOperate;
import emo.ss.model.UndoEdit;
import emo.ss.model.ValidationData;
import emo.ss.model.ValidationRange;
import emo.ss.model.WorkBook;
import emo.ss.model.data.Formula;
import emo.ss.model.data.Name;
import emo.ss.model.format.DCellAttr;
import emo.ss.model.pivot.model.PivotSupport;
import emo.ss.model.undo.MoveCommentEdit;
import emo.ss.model.undo.NamedRangeEdit;
import emo.ss.formula2.RefToken;
import emo.ss.view.SheetView;
import emo.wp.action.ShapeTextObject;
import emo.wp.model.ComposeElement;
import emo.wp.model.WPClipItemInfo;

import java.util.Vector;

import unnamed.RectUtil;
import unnamed.Point2D;

public class ECut {

	/**
	 * 调整Formula
	 */
	public static Vector[] adjustDesFormula(CopyRange srcRange,CopyRange rg){
		// Undo and redo are filled in lockstep with triples: a cloned RefToken, a formula stack
		// and a Boolean flag. Undo always stores TRUE as the flag, while redo stores the
		// isRefError value seen for that cell.
		Vector undo=new Vector();
		Vector redo=new Vector();
		Vector fathers=new Vector();
		int startRow=rg.row;
		int startCol=rg.column;
		// End bounds are inclusive, so a destination at row 10 with 3 rows ends at row 12.
		int endRow=startRow+rg.rowCount-1;
		int endCol=startCol+rg.columnCount-1;		
		int sRow=srcRange.row;
		int sCol=srcRange.column;
		String book=rg.bookName;
		int sheetID=rg.sheetID;
		
		// These rectangles use x for row and y for column, with width as the row count and height
		// as the column count. If splitRectangles yields pieces, each piece is searched for
		// referring formulas; otherwise the whole destination block is searched.
		Rectangle[] rs=RectUtil.splitRectangles(new Rectangle(startRow,startCol,rg.rowCount,rg.columnCount), new Rectangle(sRow,sCol,srcRange.rowCount,srcRange.columnCount));
		if(rs.length!=0){
			for(int i=0;i<rs.length;i++){
				// A piece at x=10, y=2, width=3, height=2 is queried as rows 10..12 and columns
				// 2..3.
				fathers.addAll(CrossList.getAllFathersReferTheRange(book, sheetID, rs[i].x, rs[i].y, rs[i].x+rs[i].width-1, rs[i].y+rs[i].height-1));
			}
		}else{
			fathers.addAll(CrossList.getAllFathersReferTheRange(book, sheetID, startRow, startCol, endRow,  endCol));
		}
		
		int size=fathers.size();
		for(int i=0;i<size;i++){
			// The token's first row and column locate the formula cell that depends on the range,
			// and that cell is read and rewritten below.
			RefToken node=(RefToken) fathers.get(i);
			int row,col;
			row=node.firstRow;
			col=node.firstCol;
			
			WorkBook workbook = DocumentManager.findBinderByName(node.bookName).getWorkBook();
			Sheet sst=workbook.getSheet(node.sheetName);
			Object value=sst.getCellValue(row, col);
			if(value instanceof Formula){
				Object data=((Formula)value).getValue();
				// Formula type 1 holds only an index into the sheet's shared data. The real
				// formula is therefore rebuilt from the shared one, shifted by this cell's offset
				// from the shared anchor: an anchor at row 5 col 1 and a cell at row 8 col 3 give
				// a column shift of 2 and a row shift of 3.
				if(((Formula)value).getFormulaType()==1){
					int index=FormulaRefAdjuster.getSharedIndex((Formula)value);
					SharedData shared=sst.getSharedDataArray()[index];
					value=shared.getFormula();
					value=FormulaRefAdjuster.rebuildFormula(((Formula)value).getStack(), col-shared.getFormulaCol(), row-shared.getFormulaRow(), sst, row, col, true);
				}
				// The stack is cloned before adjustment so that undo can restore the exact bytes
				// the cell held.
				byte[] temp=(byte[]) ((Formula)value).getStack().clone();
				// The flag is reset before the adjuster runs, so the check after it reflects only
				// this cell. The cached result is then copied onto the new formula so the cell
				// keeps its shown value until recalculation.
				isRefError=false;
				Object obj=FormulaRefAdjuster.collectBoundsSum(srcRange, rg, value, workbook,sst);
				((Formula)obj).setValue(data);
				if(isRefError){
					((Formula)obj).setFlag(true,8192);
					sst.setCircularFlag(true);
				}
				sst.setCellValue(row, col, obj);
				undo.add(node.clone());
				undo.add(temp);
				undo.add(Boolean.TRUE);
				
				redo.add(node.clone());
				redo.add(((Formula)obj).getStack().clone());
				redo.add(isRefError);
			}
		}
		return new Vector[]{undo,redo};
	}
	
	/**
	 * 调整Formula
	 */
	public static Vector[] adjustSrcFormula(CopyRange srcRange,CopyRange des){
		// Mirrors adjustDesFormula for formulas that refer to the source block, but uses
		// moveBoundsRefs so their references follow the moved cells to the destination. Only the
		// source rectangle is searched, as one block.
		Vector undo=new Vector();
		Vector redo=new Vector();
		int sRow=srcRange.row;
		int sCol=srcRange.column;
		int sendRow=sRow+srcRange.rowCount-1;
		int sendCol=sCol+srcRange.columnCount-1;
		int startRow=des.row;
		int startCol=des.column;
		int endRow=startRow+des.rowCount-1;
		int endCol=startCol+des.columnCount-1;
		String sBook=srcRange.getBookName();
		int sSheetId=srcRange.getSheetID();
		int desSheetId=des.sheetID;
		Vector fathers;
		fathers=CrossList.getAllFathersReferTheRange(sBook, sSheetId, sRow, sCol, sendRow, sendCol);
		int size=fathers.size();
		RefToken ref;
		for(int m=0;m<size;m++){
			ref=(RefToken) fathers.get(m);
			int row=ref.firstRow;
			int column=ref.firstCol;
			// The sheet is resolved by id from the token here, while adjustDesFormula resolves it
			// by name.
			int sheetId=ref.getSheetId(true);
			String bookName=ref.bookName;
			WorkBook book=DocumentManager.findBinderByName(bookName).getWorkBook();
			Sheet sst=book.getSheet(sheetId);
			Object value=sst.getCellValue(row, column);
			if(value instanceof Formula){
				Object data=((Formula)value).getValue();
				if(((Formula)value).getFormulaType()==1){
					int index=FormulaRefAdjuster.getSharedIndex((Formula)value);
					SharedData shared=sst.getSharedDataArray()[index];
					value=shared.getFormula();
					value=FormulaRefAdjuster.rebuildFormula(((Formula)value).getStack(), column-shared.getFormulaCol(), row-shared.getFormulaRow(), sst, row, column, true);
				}
				byte[] temp=(byte[]) ((Formula)value).getStack().clone();
				isRefError=false;
				Object obj=FormulaRefAdjuster.moveBoundsRefs(srcRange, des, value, book,sst,false);
				((Formula)obj).setValue(data);
				if(isRefError){
					((Formula)obj).setFlag(true,8192);
					sst.setCircularFlag(true);
				}
				sst.setCellValue(row, column, obj);
				// A triple is recorded unless the books and sheets all match and the formula cell
				// lies inside the source or the destination rectangle. Cells inside those
				// rectangles are also spanned by the RangeContentEdit objects that cut adds ahead
				// of the FormulaEdit.
				if(!(row>=sRow&&row<=sendRow&&column>=sCol&&column<=sendCol&&sBook.equals(des.getBookName())&&desSheetId==sSheetId&&sBook.equals(book.getBookName())&&sSheetId==sst.getID()))
					if(!(row>=startRow&&row<=endRow&&column>=startCol&&column<=endCol&&sBook.equals(des.getBookName())&&desSheetId==sSheetId&&sBook.equals(book.getBookName())&&sSheetId==sst.getID())){
						undo.add(ref);
						undo.add(temp);
						undo.add(Boolean.TRUE);
						redo.add(ref.clone());
						redo.add(((Formula) obj).getStack().clone());
						redo.add(isRefError);
					}
				
			}
		}
		return new Vector[]{undo,redo};
	}
	
	static UndoableEdit copyProtect(Sheet srcSheet,Sheet desSheet,CopyRange srcRange,CopyRange rg){
		// 只比较表名，总是返回null
		if(srcSheet!=null&&srcSheet.getBook()!=null){
			if(srcSheet.getName().equals(ResourceStrings.RESERVED_SHEET_NAME)){
			}
		}
		return null;
	}
	
	/**
	 * 剪切的接口
	 */
	public static UndoableEdit cut(ClipItem clipItem, CopyRange des, final byte option) {
		// The clip item's data must be a CopyRange; it is the source of the cut.
		CopyRange srcRange = (CopyRange) clipItem.getData();
		CompoundEdit cmpEdit = new CompoundEdit();
		Sheet desSheet = des.getSheet();
		Sheet srcSheet = srcRange.getSheet();
		WorkBook srcBook = srcRange.getBook();		
		// The active mediator is handed to cutAutoShape, which uses it as a change listener for
		// moved shapes and to mark the view changed.
		ObjectEditor ed=MainApp.getActiveMediator();
		// Whole-sheet cut: the destination's comments are deleted first and the sheet content is
		// moved. The source is then wiped over rows 0..65535 and columns 0..255, the same extent
		// given to the pivot call and to ShiftUndoAction.
		if(srcRange.isSheet()){
			cmpEdit.addEdit(ECopy.deleteComments(des));
			cmpEdit.addEdit(ECutSheet.cut(srcSheet, desSheet, srcRange.getCommentNodes()));
			// Shapes are moved only when the destination book shows auto shapes and has no
			// track-change flag.
			if(!desSheet.getBook().isAutoShapeHide()&&!EIOModelUtilities.isTrackChangeFlag(des.getBook()))
			cmpEdit.addEdit(cutAutoShape(ed, srcRange, des));	
			cmpEdit.addEdit(PivotSupport.cutPivot(srcSheet, desSheet, 0, 0, 0, 0, 65536, 256,false));
			cmpEdit.addEdit(srcSheet.clearRangeAll(0, 0, 65535, 255, 0));
			cmpEdit.addEdit(MultiCalculationSupport.deleteKeyListEdit(srcSheet.getBook(), 0));
			// The destination book is always recalculated; the source book only when it is a
			// different book.
			RecalcEngine.recalcSheet(desSheet.getBook(), desSheet);
			if(desSheet.getBook() != srcSheet.getBook()){
				RecalcEngine.recalcSheet(srcSheet.getBook(), srcSheet);
			}
			cmpEdit.addEdit(new ShiftUndoAction(des.getBookName(),srcSheet.getID(),desSheet.getID(),0,0,0,0,65536, 256));
			cmpEdit.end();			
			ClipboardManager2.clearCurrent();
		}else{
			// fireFunChanged is called with true here and again with false once all changes are
			// made, so it brackets the block move; both calls receive cmpEdit.
			desSheet.getBook().fireFunChanged(new Sheet[]{srcSheet}, srcRange.getMultiRange(), new Sheet[]{desSheet}, des.getMultiRange(), null, 14, true, cmpEdit);
			cmpEdit.addEdit(TrackOperate.cutRangeTrackChange(srcRange,des));
			int[][] srcIndexes = null;
			int[][] desIndexes = null;
			
			// With track changes on, each book's other-index table is read before the move and
			// written back near the end, after the second fireFunChanged.
			if(EIOModelUtilities.isTrackChangeFlag(srcBook)){
				srcIndexes = TrackOperate.getOtherIndex(srcRange, srcRange.rowCount, srcRange.columnCount);
			}
			if(EIOModelUtilities.isTrackChangeFlag(desSheet.getBook())){
				desIndexes = TrackOperate.getOtherIndex(des, srcRange.rowCount, srcRange.columnCount);
			}
			int sr = srcRange.row;
			int sc = srcRange.column;
			int dr = des.row;
			int dc = des.column;
			int rc = srcRange.rowCount;
			int cc = srcRange.columnCount;
			// Offsets from source to destination are used to rebuild merges: a source at row 2 col
			// 1 and a destination at row 10 col 4 give offsets 8 and 3.
			int rextSri=dr-sr;
			int rextSci=dc-sc;
			// Validation (mode 0) and conditional formats (mode 1) are snapshotted as clones
			// before any change so that undo can restore them. A missing format vector is stored
			// as an empty one.
			Vector<ValidationRange> validationVec = desSheet.getValidationVector();
			if(validationVec != null && validationVec.size() > 0){
				Vector<ValidationRange> srcValidation = (Vector<ValidationRange>) EIOModelUtilities.cloneObject(validationVec);
				cmpEdit.addEdit(new UndoEdit.ValidationEdit(desSheet, srcValidation, 0));
			}
			Vector formatVec = desSheet.getConditionalFormatVector();
			formatVec = (Vector) EIOModelUtilities.cloneObject(formatVec);
			cmpEdit.addEdit(new UndoEdit.ValidationEdit(desSheet, formatVec == null? new Vector() : formatVec, 1));
			// The source sheet's formats are captured separately only when it is a different sheet
			// object.
			if(desSheet != srcSheet){
				formatVec = srcSheet.getConditionalFormatVector();
				formatVec = (Vector) EIOModelUtilities.cloneObject(formatVec);
				cmpEdit.addEdit(new UndoEdit.ValidationEdit(srcSheet, formatVec == null? new Vector() : formatVec, 1));
			}
			cmpEdit.addEdit(new UndoEdit.NamedRangeEdit(srcBook));
			boolean sameSheet = false;
			// Book names are compared by reference and sheet ids by value.
			if(srcRange.getBookName() == des.getBookName() && srcSheet.getID() == desSheet.getID()){
				sameSheet = true;
			}
			Rectangle rtg = new Rectangle(des.row,des.column,des.rowCount,des.columnCount);
			// Destination validation is cleared unless both ranges are on one sheet and overlap,
			// and never while the destination book tracks changes.
			if(!sameSheet ||(sameSheet&&(!rtg.intersects(srcRange.row,srcRange.column,srcRange.rowCount,srcRange.columnCount)))){
				if(!EIOModelUtilities.isTrackChangeFlag(des.getBook())){
					desSheet.clearRangeValidation(dr,dc,des.rowCount,des.columnCount);
				}
				
			}
			// The conditional format move is not recorded as its own edit; undo relies on the
			// format snapshots taken above.
			ConditionalFormatOp.cutRange(srcRange, des);
			cmpEdit.addEdit(cutValidtion(srcRange, des));
			//特殊验证
			cmpEdit.addEdit(ESpecialValidation.cutValid(srcSheet, desSheet, sr, sc, dr, dc, rc, cc));
			cmpEdit.addEdit(PivotSupport.cutPivot(srcSheet,desSheet, sr, sc, dr, dc, rc, cc, false));
			if(!desSheet.getBook().isAutoShapeHide()&&!EIOModelUtilities.isTrackChangeFlag(des.getBook()))
			cmpEdit.addEdit(cutAutoShape(ed,srcRange,des));
			// Merges recorded for the source range are removed from the source before content
			// moves, and they are rebuilt at the offset position further down.
			Vector<BasicRange> v = srcRange.getMergeVector();
			int mergeSize = v.size();
			if(mergeSize > 0){
				cmpEdit.addEdit(srcSheet.unmergeCells(sr,sc,sr+rc-1,sc+cc-1, false, false));
			}
			// A non-null name edit means at least one name changed, and that result is passed on
			// to cutRange.
			UndoableEdit moveNameEdit=cutMoveName(srcRange, des);
			boolean needRefresh=moveNameEdit!=null?true:false;
			if(needRefresh){
				cmpEdit.addEdit(moveNameEdit);
				
			}
			cmpEdit.addEdit(changeFilter(srcRange, des));

			// Both range edits are built before any cell moves, but they are added only after
			// merges are rebuilt, just ahead of the FormulaEdit.
			UndoEdit.RangeContentEdit desEdit = new UndoEdit.RangeContentEdit(desSheet, dr, dc, dr+des.rowCount-1, dc+des.columnCount-1);
			UndoEdit.RangeContentEdit srcEdit = new UndoEdit.RangeContentEdit(srcSheet, sr, sc, sr+srcRange.rowCount-1, sc+srcRange.columnCount-1);
			cmpEdit.addEdit(new ShiftUndoAction(des.getBookName(),srcSheet.getID(),desSheet.getID(), sr, sc, dr, dc, rc, cc));
			// Any merge already in the destination is removed before the source merges are
			// recreated there.
			cmpEdit.addEdit(desSheet.unmergeCells(dr,dc,dr+des.rowCount-1,dc+des.columnCount-1, false, false));
			//在目标区域重建合并单元格
			if(mergeSize > 0){
				BasicRange r;
				DCellAttr attr;
				int startRow,startCol,rowCount,colCount;
				cmpEdit.addEdit(new UndoEdit.MergeEdit(desSheet));
				for(int k = 0;k < mergeSize; k++){
					r = v.get(k);
					startRow = r.getStartRow();
					startCol = r.getStartColumn();
					rowCount = r.getRowCount();
					colCount = r.getColumnCount();
					// Each merge moves by the offsets: rows 2..3 and columns 1..2 with offsets 8
					// and 3 become rows 10..11 and columns 4..5.
					startRow += rextSri;
					startCol += rextSci;
					attr = new DCellAttr();
					attr.isMerge = true;
					attr.setMerge = true;
					// The format change with mask 512 marks the cells as merged, and
					// mergeCellsForCopy then records the block on the sheet.
					desSheet.changeRangeFormat(startRow, startCol, startRow+rowCount-1, startCol+colCount-1, attr, 512);
					desSheet.mergeCellsForCopy(startRow, startCol, rowCount, colCount);
				}
				desSheet.setMergeVector(desSheet.getMergeVector());
			}
			cmpEdit.addEdit(desEdit);
			cmpEdit.addEdit(srcEdit);
			// cutRange does the actual cell move and returns four vectors of formula undo and redo
			// triples, which the FormulaEdit holds.
			cmpEdit.addEdit(new FormulaEdit(cutRange(clipItem, des, cmpEdit, needRefresh)));
			cmpEdit.addEdit(DoorsEditor.copyHidden(srcRange, des));
			desSheet.getBook().fireFunChanged(new Sheet[]{srcSheet}, srcRange.getMultiRange(), new Sheet[]{desSheet}, des.getMultiRange(), null, 14, false, cmpEdit);
			TrackOperate.adjustCutHeaderColor(srcBook);
			if(srcIndexes != null){
				TrackOperate.setOtherIndex(srcRange, srcIndexes, srcRange.rowCount, srcRange.columnCount);
			}
			if(desIndexes != null){
				TrackOperate.setOtherIndex(des, desIndexes, srcRange.rowCount, srcRange.columnCount);
			}
			// Row heights and column widths are configured for the destination, and for the source
			// only while its sheet still has a parent.
			cmpEdit.addEdit(ClipboardKit.configHeightWidth(desSheet, des));
			if(srcSheet!=null&&srcSheet.getParent()!=null){
				cmpEdit.addEdit(ClipboardKit.configHeightWidth(srcSheet, srcRange));
			}
			cmpEdit.end();
			ClipboardManager2.clearCurrent();
		}
		return cmpEdit;
	}
	
	/**
	 * 剪切的时候，也同时剪切框架
	 */
	private static UndoableEdit cutAutoShape(ObjectEditor ed,CopyRange des, CopyRange srcRange){
		// The second parameter is named des, but cut passes the cut source there and the paste
		// target as the third argument. So desSheet holds the shapes to move and srcSheet receives
		// them.
		boolean hasChange = false;
		final Sheet desSheet = des.getSheet();
		final int desStartRow = des.row;
		final int desStartCol = des.column;
		final int desEndRow=desStartRow+des.rowCount-1;
		final int desEndCol=desStartCol+des.columnCount-1;
		// The search area is widened through enlargeMergeArea, and the offsets below are measured
		// from this widened start.
		BasicRange range = ClipboardKit.enlargeMergeArea(des.bookName, desSheet.getID(), desStartRow, desStartCol, desEndRow, desEndCol);
		final int tmpStartRow = range.getStartRow();
		final int tmpStartCol = range.getStartColumn();
		final int tmpEndRow   = range.getEndRow();
		final int tmpEndCol   = range.getEndColumn();

		final Sheet srcSheet = srcRange.getSheet();
		final int srcStartRow = srcRange.row;
		final int srcStartCol = srcRange.column;
		final Vector<ShapeObject> shapes = desSheet.getShapeModel().findObjectsInRect(tmpStartRow, tmpEndRow, tmpStartCol, tmpEndCol, true);
		
		SheetView sh=MainApp.getActiveTable();

		// The sheets count as the same when book names match by reference and sheet ids match. In
		// that case shapes are repositioned in place instead of copied.
		final boolean isSelf = des.getBookName() == srcRange.getBookName() && desSheet.getID() == srcSheet.getID();
		
		CompoundEdit compoundEdit = new CompoundEdit();
		if(shapes != null && shapes.size() != 0){
			int size = shapes.size();
			int count = 0;
			int type;
			final int[] indexes = new int[size];
			for(int k = 0; k < size; k++){
				type = shapes.get(k).getShapeType();
				// Shapes of type 16 or 10 are never moved.
				if(type==16
						||type==10)
					continue;
				// A shape is kept only if its clamped mode is below 2, unless it is of type 3
				// while exactly one of the two sheet ids is at or above 465537.
				if(shapes.get(k).getClampedMode()<2 && ((des.sheetID<465537 || srcRange.sheetID>=465537) && 
						(srcRange.sheetID<465537 || des.sheetID>=465537) || type != 3)){
					// indexes is sized for all found shapes, but only the first count entries are
					// filled and read.
					indexes[count++] = desSheet.getShapeModel().getObjectId(shapes.get(k));
				}
			}
			ShapeObject[] shapesClone = new ShapeObject[count];
			ShapeObject[] shapesCopy = new ShapeObject[count];
			int index;
			// One snapshot edit covers every in-place move on the sheet.
			if(isSelf){
				compoundEdit.addEdit(new ShapeLayoutAdjuster.SnapshotEdit(desSheet));
			}
			for(int k = 0; k < count; k++){
				shapesClone[k] = (ShapeObject)desSheet.getAuxSheet().getCellObject(49, indexes[k]);
				// This is the offset from the widened origin to the target start: an origin at row
				// 4 col 2 and a target at row 10 col 6 give 6 rows and 4 columns.
				int extSri = srcStartRow - tmpStartRow;
				int extSci = srcStartCol - tmpStartCol;
				if(isSelf){
					// The first two cached values are shifted by the row offset and the last two
					// by the column offset. CellLayout.getCellRect then turns each pair, plus two
					// paddings, into a corner point.
					shapesClone[k].setCachedZOrder(shapesClone[k].getCachedZOrder()+extSri);
					shapesClone[k].setCachedAnchorType(shapesClone[k].getCachedAnchorType()+extSri);
					shapesClone[k].setCachedLayerIndex(shapesClone[k].getCachedLayerIndex()+extSci);
					shapesClone[k].setCachedWrapType(shapesClone[k].getCachedWrapType()+extSci);
					Point2D point=CellLayout.getCellRect(srcSheet, shapesClone[k].getCachedZOrder(),shapesClone[k].getCachedLayerIndex(), shapesClone[k].getPaddingLeft(), shapesClone[k].getPaddingRight());
					Point2D point2=CellLayout.getCellRect(srcSheet, shapesClone[k].getCachedAnchorType(),shapesClone[k].getCachedWrapType(), shapesClone[k].getPaddingTop(), shapesClone[k].getPaddingBottom());
					// In clamped mode 1 the far corner comes from the near corner plus the shape's
					// width and height, not from its own cell position.
					if(shapesClone[k].getClampedMode()==1){
						point2.setLocation(point.getX()+shapesClone[k].getWidth(), point.getY()+shapesClone[k].getHeight());
					}
					// Notification is switched off while the bounds are set and switched back on
					// right after.
					shapesClone[k].setNotifyEnabled(false);
					// the two corners placed as ObjectManager.adjustObjectBounds places them
					shapesClone[k].setBoundsAnimated((float)point.getX(),(float)point.getY(),(float)point2.getX(),(float)point2.getY(),true);
					shapesClone[k].setNotifyEnabled(true);
				}else{
					// Shapes of type 7 are copied with the extra mask 536870912; all other shapes
					// use 0.
					int typeRef = 0;
					if(shapesClone[k].getShapeType() == 7){
						typeRef = 536870912;
					}
					 // The shape is copied into the target aux sheet under a new index, removed
					 // from the origin, and restored in the target with the offsets. The remove
					 // and restore steps are recorded for undo.
					 index = CellOps.copyCellAcrossSheets(desSheet.getAuxSheet(), 49, indexes[k], srcSheet.getAuxSheet(), 49, -1, typeRef);
					shapesCopy[k] = (ShapeObject)srcSheet.getAuxSheet().getCellObject(49, index);			
					shapesCopy[k].setIndex(index);
					compoundEdit.addEdit(desSheet.getShapeModel().removeObject(shapesClone[k], 0));
					compoundEdit.addEdit(srcSheet.getShapeModel().restoreObject(index, extSri, extSci, true));
					emo.draw.shape.ObjectEditor oj=shapesClone[k].getContent();
					// The moved shape's content keeps listening to the active editor when both
					// sides support change listeners.
					if(oj!=null&&oj instanceof EditorHook&& ed instanceof emo.draw.shape.ChangeListener)
						((EditorHook) oj).addChangeListener((emo.draw.shape.ChangeListener) ed);
					// Text-box content is copied from the origin shape's document into the copy.
					// For a group, each child's text is copied from the origin group into the
					// child at the same position in the copy.
					if(oj!=null&&oj instanceof ShapeTextObject){
						ShapeTextObject wp=(ShapeTextObject) oj;
						ComposeElement root = wp.getOrCreateElement();
						WPClipItemInfo elementInfo = wp.getEditorView().getDocument().copy(des.getCommentBinder(), root);
						compoundEdit.addEdit(ClipboardKit.configTextBox(((ShapeTextObject)shapesCopy[k].getContent()), elementInfo, shapesCopy[k],false,sh));
						 if(sh!=null){
							   ECopySheet.ConfigTextBoxEdit configTextBoxEdit=new ECopySheet.ConfigTextBoxEdit(shapesCopy[k],((ShapeTextObject)shapesCopy[k].getContent()),sh.getMediator());
							   compoundEdit.addEdit(configTextBoxEdit);
							 }
						 }else if(shapesCopy[k] instanceof GroupShape){
							  //如果是组合图形
						   GroupShape group=(GroupShape) shapesCopy[k];
						   GroupShape group2=(GroupShape) shapesClone[k];
						   ShapeObject group_shaps[] = group.getChildShapes();
						   ShapeObject group_shaps_copy[] = group2.getChildShapes();
					  	  for(int j=0;j<group_shaps.length;j++){
					  		  emo.draw.shape.ObjectEditor oj2 = group_shaps_copy[j].getContent();
							  if(oj2 != null && oj2 instanceof ShapeTextObject){
								 
								 ShapeTextObject wp2=(ShapeTextObject) oj2;
								 ComposeElement root2 = wp2.getOrCreateElement();
								 WPClipItemInfo elementInfo2 = wp2.getEditorView().getDocument().copy(des.getCommentBinder(), root2);
								 compoundEdit.addEdit(ClipboardKit.configTextBox(((ShapeTextObject)group_shaps[j].getContent()), elementInfo2, group_shaps[j],false,sh));
								 if(sh!=null){
									   ECopySheet.ConfigTextBoxEdit configTextBoxEdit=new ECopySheet.ConfigTextBoxEdit(group_shaps[j],((ShapeTextObject)group_shaps[j].getContent()),sh.getMediator());
									   compoundEdit.addEdit(configTextBoxEdit);
								 }
							  }
						  }
					  }	
					// Bounds are recomputed after the copy, and the shape is fetched again by its
					// index.
					srcSheet.getShapeModel().adjustObjectBounds(index, extSri, extSci, true);
					shapesCopy[k] = (ShapeObject)srcSheet.getAuxSheet().getCellObject(49, index);
				}
				hasChange = true;
			}
			// The receiving sheet's shape model is refreshed once, after all shapes are handled.
			srcRange.getSheet().getShapeModel().refreshObjects();
		}
		
		compoundEdit.end();
		if (hasChange && ed != null)
			 ((EditView) ed.getView()).setChanged(true);
		return compoundEdit;
	}
	
	static UndoableEdit cutMoveName(CopyRange srcRange,CopyRange desRange){
		// flag is not reset between workbooks, so once one name changes, every later workbook's
		// NamedRangeEdit is added as well.
		boolean flag=false;
		Vector<SheetContext> v = DocumentManager.getVisibleBinders();
		if (v == null)
			return null;
		int size = v.size();
		if (size == 0)
			return null;
		WorkBook srcWorkBook = srcRange.getBook();
		WorkBook desWorkBook = desRange.getBook();
		String srcBookName = srcWorkBook.getBookName();
		String desOnlyName = desWorkBook.getNamePath();
		CompoundEdit cmpEdit = null;
		Name n;
		Vector<Name> names;
		for (int k = 0; k < size; k++) {
			WorkBook workbook = ((Document2) v.get(k)).getWorkBook();
			if (workbook == null)
				continue;
			names = workbook.getNamedVector();
			if (names == null)
				continue;
			// The NamedRangeEdit is created before any name in this workbook changes, and it is
			// added only if flag is set.
			NamedRangeEdit undoEdit = new NamedRangeEdit(workbook);
			int len = names.size();
			if (len != 0) {
				for (int i = 0; i < len; i++) {
					n = names.get(i);
					byte stack[] = n.getStack();
					// Only names that overlapsRange accepts go through the three passes:
					// collectBoundsSum, name remapping between the books, then moveBoundsRefs.
					if (FormulaRefAdjuster.overlapsRange(srcRange, desRange, stack, workbook)) {
						Object obj = FormulaRefAdjuster.collectBoundsSum(srcRange, desRange, stack, workbook, workbook.getSheet(n.getSheetID()));
						obj = FormulaRefAdjuster.remapFormulaNames(srcWorkBook, desWorkBook, obj, srcBookName, desOnlyName, srcRange.getSheetID(), desRange.getSheetID(), srcWorkBook == desWorkBook);
						Object fromula=FormulaRefAdjuster.moveBoundsRefs(srcRange, desRange, obj, workbook, workbook.getSheet(n.getSheetID()),false);
						// A change is detected by reference: a result that is not the same object
						// as the stored stack counts as changed.
						if (n.getStack() != fromula)
							flag = true;
						n.setReferenceObject(desWorkBook, fromula);
					}
				}
			}
			if (flag) {
				if (cmpEdit == null) {
					cmpEdit = new CompoundEdit();
				}
				cmpEdit.addEdit(undoEdit);
			}
		}
		// Returns null when no name changed, and cut relies on that null to decide needRefresh.
		if (cmpEdit != null) {
			cmpEdit.end();
			return cmpEdit;
		}
		return cmpEdit;
	}

	/**
	 * 移动单元格内容并调整引用它们的公式
	 */
	private static Vector[] cutRange(ClipItem clip, CopyRange desRange, CompoundEdit cmpEdit, boolean needRefresh){
		CopyRange srcRange = (CopyRange) clip.getData();
		// replaceRange writes the destination first, and its boolean result is handed to
		// clearRange. Whole-column or whole-row cuts (256 columns or 65536 rows) then go through
		// DealHeader with a recorded edit; other cuts copy row and column attributes without one.
		boolean hasCellAttr = replaceRange(clip, desRange, cmpEdit);
		// 整列或整行剪切时处理表头
		if(srcRange.columnCount==256||srcRange.rowCount==65536)
			cmpEdit.addEdit(DealHeader.dealHeaderForCut(srcRange,desRange));
		else 
			ECopy.dealRowColAttr(srcRange, desRange, false, false);
		
		// The source is cleared only after the destination holds the moved cells.
		clearRange(srcRange, desRange, cmpEdit, hasCellAttr);
		// Destination formulas are adjusted before source ones. The result order is destination
		// undo, destination redo, source undo, source redo.
		Vector obj[]=adjustDesFormula(srcRange,desRange);
		Vector obj1[]=adjustSrcFormula(srcRange,desRange);
		// The whole source book is recalculated here, not the destination book.
		RecalcEngine.recalcFullBook(srcRange.getBook());
		return new Vector[]{obj[0],obj[1],obj1[0],obj1[1]};
	}
	
	/**
	 * 替换目标Range的值
	 * @param clip 要复制的item
	 * @param des 目标rang
	 * @param cmpEdit 复合的编辑
	 */
	private static boolean replaceRange(ClipItem clip, CopyRange des, CompoundEdit cmpEdit){
		// b starts true and turns false whenever a destination receives the source cell object
		// itself, a shared cell, or null instead of a clone.
		boolean b = true;
		final CopyRange srcRange=(CopyRange) clip.getData();
		final int srcStartRow = srcRange.row;
		final int srcStartCol = srcRange.column;
		final int desStartRow = des.row;
		final int desStartCol = des.column;
		final int srcRowCount = srcRange.rowCount;
		final int srcColCount = srcRange.columnCount;
		
		final WorkBook srcWorkBook = srcRange.getBook();
		final WorkBook desWorkBook = des.getBook();
		
		final String srcBookName = srcRange.bookName;
		final String desBookName = des.bookName;
		final String srcOnlyName = srcWorkBook.getOnlyName();
		final String srcNamePath = srcWorkBook.getNamePath();
		
		final Sheet srcSheet = srcRange.getSheet();
		final Sheet desSheet = des.getSheet();
		
		final int srcSheetId = srcRange.sheetID;
		final int desSheetId = des.sheetID;
		
		// isSelf means the source and destination rectangles overlap, and isSelf2 means they are
		// identical.
		final Rectangle rtg = new Rectangle(srcStartRow,srcStartCol,srcRowCount,srcRange.columnCount);
		final boolean isSelf = rtg.intersects(desStartRow,desStartCol,des.rowCount,des.columnCount);
		
		
		final boolean isSelf2 = srcStartRow == desStartRow && srcStartCol == desStartCol
				&&srcRowCount==des.rowCount&&srcColCount==des.columnCount;
		
		boolean sameSheet = false;
		if(srcRange.getBookName() == des.getBookName() && srcSheet.getID() == desSheet.getID()){
			sameSheet = true;
		}
		
		Cell cell;
		Cell[][] cellsData = ((CopyRange)srcRange).getCellsData();
		// Clones are made against the sheet and workbook taken from the clip item's binder and
		// grid, not from srcRange.
		Sheet sourceSheet = clip.getBinder().getSheetModel(clip.getGrid()[0][0][2]);
		WorkBook sourceWorkBook = clip.getBinder().getWorkBook();
		boolean iscomment=false;
		SheetContext container = srcSheet.getParent();
		// 同表内相交移动时，先缓存源单元格
		if(cellsData==null&&sameSheet&&isSelf&&(!isSelf2)){
			int row=((CopyRange)srcRange).usedRowsCount;
			int column=((CopyRange)srcRange).usedColumnsCount;
			cellsData = new Cell[row][column];
			for (int m = 0; m < row; m++) {
				for (int n = 0; n < column; n++) {
					cellsData[m][n] = srcSheet.getCell(srcStartRow+m, srcStartCol + n);
				}
			}
			((CopyRange)srcRange).setCellsData(cellsData);
		}
		boolean isCopyGrid = cellsData != null;
		// Cells are processed from the last row and column back to the first.
		for (int row = srcRowCount-1; row >= 0; row--) {		
			for (int col = srcColCount-1; col >= 0; col--) {
				int dr = desStartRow + row;
				int dc = desStartCol + col;				
				if(isCopyGrid){
					if(row<cellsData.length&&col<cellsData[0].length)
						cell = cellsData[row][col];
					else
						cell= null;
				}else
					cell = (Cell)srcSheet.getCell(row + srcStartRow, col + srcStartCol);
				// A cell counts as grid data unless it is an ExtendedCell or holds a Picture or
				// ChartObject; a null cell counts as grid data.
				boolean isGrid = !(cell instanceof ExtendedCell)
						&&(cell==null||!(cell.getCellValue() instanceof Picture))
						&&(cell==null||!(cell.getCellValue() instanceof ChartObject));
								
				int isComm=0;
				
				
				// Non-grid cells are skipped across sheets while the destination's parent is open.
				if(desSheet.getParent().isOpen()&&(!isGrid)&&(!sameSheet)){
					continue;
				}
				final Cell desCell = (Cell)desSheet.getCell(dr, dc);
				Object desCellValue = null;
				if(desCell != null){
					desCellValue = desCell.getCellValue();
				}
				// A comment on a destination cell outside the source rectangle is removed with an
				// undoable edit and sets isComm to 1. If that test fails, a Picture at the
				// destination is cleared instead.
				if(desCell instanceof ExtendedCell && !rtg.contains(dr, dc)&&(!desSheet.getParent().isOpen())){
					// Key 32716 holds the comment index of an extended cell.
					int commentsIndex = desCell.getExtAttrValue(32716);
					if(CellOps.isValidInt(commentsIndex)){
						isComm=1;
						ShapeObject shapeObject = desSheet.getComment(commentsIndex);
						if(shapeObject != null){
							cmpEdit.addEdit(desSheet.getShapeModel().removeObject(shapeObject,0));
							iscomment=true;
						}
					}
				}
				else{
					if(desCellValue instanceof Picture){
						((Picture)desCellValue).clear(desSheet.getAuxSheet(), 24, desSheet.getAuxSheet().getID());
					}
				}
				
				// Grid cells within one book (compared by reference), read live on the same sheet
				// or not holding a ComposeElement, are placed as is when live and cloned when
				// cached. A cell with no parent container and no source workbook becomes a shared
				// cell, and all other cells are cloned into the destination sheet.
				if (isGrid) {
					if(cell==null)
						cell=null;
					else if(((sameSheet&&!isCopyGrid)||!(cell.getCellValue() instanceof ComposeElement)) &&
							srcRange.getBookName()==des.getBookName())
						{
						if(isCopyGrid)
							cell = (Cell)cell.clone(sourceSheet, -1, desSheet, -1, 0);		
						else
						b=false;
					}
					else if(container==null){
						if(sourceWorkBook==null)
						{
							cell=ShareObject.getCell(cell.getCellValue());
							b=false;
						}
							else
							 cell = (Cell)cell.clone(sourceSheet, -1, desSheet, -1, 0);
					}				
					else{
						cell = (Cell)cell.clone(sourceSheet, -1, desSheet, -1, 0);
					}
				} else {
					// Non-grid cells on the same sheet: a comment shape is moved to the new cell
					// and replayed, recorded by a MoveCommentEdit. Other cells are cloned with
					// mask 1342177280.
					if(sameSheet){
						// 当复制的是批注时，若该批注已被删除，则批注或批注索引都为null
						if(cell instanceof ExtendedCell){
							int commentsIndex = cell.getExtAttrValue(32716);
							if(CellOps.isValidInt(commentsIndex)){
								ShapeObject shapeObject = desSheet.getComment(commentsIndex);
								if(shapeObject != null&&(!desSheet.getParent().isOpen())){
									cmpEdit.addEdit(new MoveCommentEdit(shapeObject));
									shapeObject.setIndexQ(dr);
									shapeObject.setIndexR(dc);
									desSheet.getShapeModel().placeObjectInCell(desSheet, dr, dc, shapeObject);
									shapeObject.handleInput(desSheet.getParent().getCommandManager(), desSheet.getAuxSheet(), 49, commentsIndex, false, 0); // as ObjectManager.placeObjectEdit replays a placed shape		
								}
							}
							if(isCopyGrid)
								cell = (Cell)cell.clone(sourceSheet, -1, desSheet, -1, 0);								
							else
								b=false;
						}else{
							if(cell!=null){
								cell = (Cell)cell.clone(sourceSheet, -1, desSheet, -1, 1342177280);
							}
							else{
								cell=null;
								b=false;
							}
								
						}
					}else if(cell!=null)
						cell = (Cell)cell.clone(sourceSheet, -1, desSheet, -1, 1342177280);
					else{
						cell=null;
						b=false;
					}
				}				
				// isComm is 1 only when the destination cell held a valid comment index.
				desSheet.setDoorsUnit(dr, dc, cell, isComm);
				
				Object value = null;
				if(cell != null){
					value = cell.getCellValue();
				}
				// Shared formulas are expanded against the source sheet's shared data using the
				// cell's source position, then written to the destination.
				if(value != null && value instanceof Formula){											
					if (((Formula) value).getFormulaType() == 1) {						
						SharedData shared = srcSheet.getSharedDataArray()[FormulaRefAdjuster.getSharedIndex((Formula) value)];												
						Object obj = ((Formula) value).getValue();
						value = FormulaRefAdjuster.rebuildFormula(shared.getFormula().getStack(), col + srcStartCol - shared.getFormulaCol(), 
								row + srcStartRow - shared.getFormulaRow(), srcSheet, row + srcStartRow, col + srcStartCol, true);
						((Formula)value).setValue(obj);
						desSheet.setCellValue(dr, dc, value);
					}
					// Across sheets, names in the formula are remapped to the destination book; on
					// the same sheet the formula flag is reset to 0.
					if(!sameSheet){
						value=FormulaRefAdjuster.remapFormulaNames(srcWorkBook, desWorkBook, value, srcOnlyName, srcNamePath, srcSheetId, desSheetId, srcBookName == desBookName);
						desSheet.setCellValue(dr, dc, value);
					}else{
						((Formula) value).formulaFlag = 0;
					}
				}
				if (value instanceof ChartObject) {
					final ChartFlagAttr attr = ((ChartObject)value).getChartData();
					if (attr != null) {
						attr.applyChartEffect(desSheet.getParent().getCommandManager(), ((ChartObject)value).getSheet(), ((ChartObject)value).getCellIndex(), 0, false, 0);
					}
				}
			}
		}
		// Comments are copied for cross-sheet moves unless the destination book is recovering.
		if(!sameSheet && !desSheet.getBook().isRecovering()){
			cmpEdit.addEdit(ESpecialComments.copyCommentsImpl(srcRange,des,true));
		}
		if(!desSheet.getParent().isOpen()){
			desSheet.getShapeModel().pasteCommentObjects();
		}
		 // After a comment was removed, an event is fired, and the view option is reset when the
		 // sheet has no comment left.
		 if(iscomment){
			desSheet.fireEvents(65536L);
			if (!CommentsUtility.hasCommentInSheet(desSheet)) {
				ViewOptions.instance.changed = false;
			}
		}
		return b;
	}
	
	private static void clearRange(CopyRange srcRange, CopyRange desRange, CompoundEdit cmpEdit, boolean needRefresh){
		final int srcStartRow = srcRange.row;
		final int srcStartCol = srcRange.column;
		// Iteration covers the used extent of the source, not its full row and column counts,
		// starting from the last cell.
		int row = srcRange.usedRowsCount;
		int col = srcRange.getUsedColumnsCount();
		final int colCount = col;
		final Sheet srcSheet = srcRange.getSheet();
		Object cellValue;
		Cell cell;
		int row1;
		int col1;
		
		int desSheetId=desRange.getSheetID();
		boolean sameSheet = false;
		if(srcRange.getBookName() == desRange.getBookName() && srcSheet.getID() == desSheetId){
			sameSheet = true;
		}
		
		boolean hasCmts = false;
		while (row-- > 0) {	
			for (col = colCount-1; col >= 0; col--) {
				row1 = row + srcStartRow;
				col1 = col + srcStartCol;
				cellValue = srcSheet.getCellValue(row1, col1);
				// Comment shapes are removed from the source only for cross-sheet moves; on the
				// same sheet replaceRange has already moved them.
				if(!sameSheet){
					if((cell=srcSheet.getCell(row1, col1))instanceof ExtendedCell){
						int commentsIndex = cell.getExtAttrValue(32716);
						if(CellOps.isValidInt(commentsIndex)){
							ShapeObject shapeObject = srcSheet.getComment(commentsIndex);
							if(shapeObject != null){
								hasCmts = true;
								cmpEdit.addEdit(srcSheet.getShapeModel().removeObject(shapeObject,0));
							}
						}
					}
				}
				if(cellValue instanceof Picture){
					((Picture)cellValue).clear(srcSheet.getAuxSheet(), 24, srcSheet.getAuxSheet().getID() );
				}
				// On the same sheet, cells inside the destination rectangle now hold moved content
				// and are kept. For example, source rows 0..4 cut to rows 2..6 in the same columns
				// clears only rows 0 and 1.
				if(sameSheet){
					if(row1 < desRange.row || col1 < desRange.column || 
							row1 > (desRange.row+desRange.rowCount-1) || col1 > (desRange.column+desRange.columnCount-1)){
						srcSheet.setCell(row1, col1, null);
					}
				}else{					
					srcSheet.setCell(row1, col1, null);
				}
			}
		}
		// When a comment shape was removed, the shape model's listener is marked changed.
		if(hasCmts){
			if(srcSheet.getShapeModel().findChangeListener() != null){
				srcSheet.getShapeModel().findChangeListener().setChanged(true);
			}
		}
	}
	
	/**
	 * 更改AutoFilter
	 */
	static UndoableEdit changeFilter(CopyRange srcRange, CopyRange desRange){
		// Only same-sheet cuts touch the filter.
		Sheet sheet = srcRange.getSheet();
		if(sheet != desRange.getSheet()){
			return null;
		}
		AutoFilterData filter = sheet.getAutoFilterData();
		if(filter != null){
			int col = srcRange.getColumn();
			// The filter is extended only when the start column is unchanged, the source spans all
			// filter columns and covers the filter's end row, and the destination ends lower. For
			// example, a filter on columns 2..5 ending at row 20, with source rows 10..20 and
			// columns 0..7 moved to rows 15..25, gets a new end row of 25.
			if(desRange.getColumn() == srcRange.getColumn() && col <= filter.getStartCol() && 
					(col + srcRange.getColumnsCount() - 1)>= filter.getEndCol()){
				
				int endRow = filter.getEndRow();
				if(srcRange.getRow() <= endRow){
					if((srcRange.getRow() + srcRange.getRowsCount() - 1) >= endRow){
						int newEndRow = desRange.getRow() + desRange.getRowsCount() - 1;
						if(newEndRow > endRow){
							filter.setEndRow(newEndRow);
							sheet.setAutoFilterData(filter);
							// The FilterEdit keeps the old end row, 20 in that example, so undo
							// can restore it.
							return new FilterEdit(sheet, filter, endRow);
						}
					}
				}
			}
		}
		return null;
	}

	/**
	 * Shared between calls: it is reset before each FormulaRefAdjuster adjustment in this class
	 * and read after it. A true value marks the formula with flag 8192 and sets the sheet's
	 * circular flag.
	 */
	public static boolean isRefError=false;

	/**
	 * Undo entry for the filter end row. It holds the other value and swaps it with the live one,
	 * so one swap serves both undo and redo.
	 */
	static class FilterEdit extends BaseEdit{
		Sheet sheet;
		AutoFilterData data;
		int savedEndRow;
		
		
		FilterEdit(Sheet sheet, AutoFilterData data, int savedEndRow){
			this.data = data;
			this.savedEndRow = savedEndRow;
			this.sheet = sheet;
		}
		
		/**
		 * With a live end of 25 and a saved 20, undo makes the live end 20 and the saved value 25,
		 * and redo swaps them back.
		 */
		private void undoOrRedo(){
			int m = savedEndRow;
			savedEndRow = data.getEndRow();
			data.setEndRow(m);
			sheet.setAutoFilterData(data);
		}

		@Override
		public boolean redo() {
			// Nothing is swapped when the base edit refuses the step.
			if(!super.redo()){
				return false;
			}
			undoOrRedo();
			return true;
		}


		@Override
		public boolean undo() {
			if(!super.undo()){
				return false;
			}
			undoOrRedo();
			return true;
		}
	}
	/**
	 * 判断是否相交
	 */
	public static boolean contince(int row,int column,int endRow,int endColumn,CopyRange range,WorkBook wb){
		// Returns false for another workbook. An end of -1 stands for the single row or column at
		// the start.
		boolean flag = false;
		if(wb == range.getBook()){
			int sr = range.getRow();
			int er = sr+range.getRowsCount()-1;
			int sc = range.getColumn();
			int ec = sc+range.getColumnsCount()-1;
			if(endRow == -1){
				endRow = row;
			}
			if(endColumn == -1){
				endColumn = column;
			}
			// Beyond plain overlap, the range must either span all given rows with a given column
			// edge inside it, or span all given columns with a given row edge inside it. A range
			// of rows 5..10 and columns 2..4 with input (6,3,-1,-1) gives true.
			if(row <= er && endRow >= sr && column <= ec && endColumn >= sc){
				if(sr <= row && er >= endRow){	
					if((sc<=column&&ec>=column)||(sc<=endColumn&&ec>=endColumn)){
						flag = true;
					}
				}else if(column >= sc && endColumn <= ec){
					if((sr<=row&&er>=row)||(sr<=endRow&&er>=endRow)){
						flag = true;
					}
				}
			}
		}		
		return flag;
	}
	/**
	 * 剪切时调整数据有效性中的公式引用
	 */
	static UndoableEdit cutValidtion(CopyRange srcRange,CopyRange desRange){
		// Returns null only when there are no visible binders; otherwise it returns an ended
		// CompoundEdit, which may hold no edits.
		boolean flag=false;
		Vector<SheetContext> v = DocumentManager.getVisibleBinders();
		if (v == null)
			return null;
		int size = v.size();
		if (size == 0)
			return null;
		WorkBook srcWorkBook = srcRange.getBook();
		WorkBook desWorkBook = desRange.getBook();
		String srcBookName = srcWorkBook.getBookName();
		String desOnlyName = desWorkBook.getNamePath();
		CompoundEdit cmpEdit;
		WorkBook workbook;
		Vector<Sheet> sheets;
		Vector<ValidationRange> ranges;
		ValidationRange range;
		ValidationData data;
		Object obj;
		Sheet sheet;
		UndoEdit.ValidationEdit undoEdit;
		int len;
		int count;
		boolean sameBook = false;
		if(srcWorkBook == desWorkBook){
			sameBook = true;
		}
		cmpEdit = new CompoundEdit();
		for (int k = 0; k < size; k++) {
			workbook = ((Document2) v.get(k)).getWorkBook();
			if (workbook == null)
				continue;
			sheets = workbook.getSheetVector();
			if(sheets==null||sheets.size()==0)
				continue;
			len = sheets.size();
			for(int d=0;d<len;d++){
				 sheet=sheets.get(d);
				 ranges= sheet.getValidationVector();
				 if (ranges==null)
						 continue;
				count = ranges.size();
				if(count==0)
					continue;
				// A clone of each sheet's validation list is captured before any of its bounds
				// change.
				undoEdit = new UndoEdit.ValidationEdit(sheet, (Vector<ValidationRange>) EIOModelUtilities.cloneObject(ranges), 0);
				for (int i = 0; i < count; i++) {
					range = ranges.get(i);
					data = range.getValidationData();
					// The maximum and minimum bounds each go through the same three passes as
					// names, but only when overlapsRange accepts them.
					obj = data.getMaximumValue();
					if (FormulaRefAdjuster.overlapsRange(srcRange, desRange, obj,  workbook)) {
						obj = FormulaRefAdjuster.collectBoundsSum(srcRange, desRange, obj,workbook, sheet);
						obj = FormulaRefAdjuster.remapFormulaNames(srcWorkBook, workbook, obj, srcBookName, desOnlyName, srcRange.getSheetID(), sheet.getID(), sameBook);
						obj = FormulaRefAdjuster.moveBoundsRefs(srcRange, desRange, obj,workbook, sheet,false);						
						if (obj != data.getMaximumValue())
							flag = true;
						data.setMaximumValue(obj);						
					} 
					obj = data.getMinimumValue();
					if (FormulaRefAdjuster.overlapsRange(srcRange, desRange, obj, workbook)) {
						obj = FormulaRefAdjuster.collectBoundsSum(srcRange, desRange, obj, workbook, sheet);
						obj = FormulaRefAdjuster.remapFormulaNames(srcWorkBook, workbook, obj, srcBookName, desOnlyName, srcRange.getSheetID(), sheet.getID(), sameBook);
						obj = FormulaRefAdjuster.moveBoundsRefs(srcRange, desRange, obj, workbook, sheet,false);
						if (obj != data.getMinimumValue())
							flag = true;
						data.setMinimumValue(obj);						
					} 
				}
				// flag is not reset per sheet, so after the first change every later sheet's
				// snapshot is added and its vector is set again as well.
				if (flag) {
					cmpEdit.addEdit(undoEdit);
					sheet.setValidationVector(ranges);
				}
			}

		}
		cmpEdit.end();
		return cmpEdit;
	}
	
	

}
