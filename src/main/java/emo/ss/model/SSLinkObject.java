/*
 * Represents a link whose source is a rectangular cell range on one sheet of a named binder. The
 * constructor stores the binder, sheet id and range, then derives the link type from the clipboard
 * and the range shape. getSource uses that type to return the range itself, an object from a chart
 * sheet's auxiliary sheet, or data converted from the range's cells. sourceDelete clears this
 * link's entry in the auxiliary sheet and returns an undo edit.
 */
package emo.ss.model;

import emo.link.ArrayUtil;
import emo.edit.column.LinkEdit;
import emo.edit.column.RegistrableLink;
import emo.edit.column.SettableLink;
import emo.edit.column.SourceLinkBase;
import emo.clipboard.ClipItem;
import emo.clipboard.ClipboardManager2;
import emo.sheet.BasicRange;
import emo.sheet.DocumentManager;
import emo.sheet.SheetContext;
import emo.sheet.undo.UndoableEdit;
import emo.ss.model.copy.CopyRange;
import emo.ss.model.copy.EIODataTransfer;

/**
 * 表格区域的源连接
 */
public class SSLinkObject extends SourceLinkBase {
	
	private BasicRange range;
	
	public SSLinkObject(){
	}
	
	public SSLinkObject(String binderName, int sheet, int r, int c, int r2, int c2) {
		setBinder(DocumentManager.findBinderByName(binderName));
		setSheetID(sheet);
		range = new BasicRange(r, c, r2, c2);
		// This must run after the range is assigned, because resetLinkType reads the range bounds.
		resetLinkType();//重新设置连接的类型
	}
	
	@Override
	public Object clone(){
		// When cloning is disabled, the same instance is returned, so the caller shares its range.
		if (ArrayUtil.isCloneEnabled()) {
			SSLinkObject linkObject = (SSLinkObject) super.clone();
			// The range is cloned so that changing the copy's range leaves the original untouched.
			linkObject.setRange((BasicRange) range.clone());
			return linkObject;
		}
		return this;
	}
	
	@Override
	public Object getSource() {
		// Type 9 returns the range without checking that the binder or sheet still exists.
		if(this.getLinkType() == 9){
			return range;
		}
		
		 SheetContext context = DocumentManager.findBinderByName(getSourceBinderName());
		 if(context == null){
			 return null;
		 }
		 
		 Sheet sheet = context.getWorkBook().getSheet(getSheetID());
		 if(sheet == null){
			 return null;
		 }
		 
		//图表工作表返回其辅助表中的对象
         if((sheet.getSheetChartFlag())) {
        	 return sheet.getAuxSheet().getCellObject(202, 1);
         }
         
		 // Type 3 gets the range only after the binder and sheet are found, so it yields null if
		 // either is missing.
		 if(this.getLinkType() == 3){
			 return range;
		 }
		
		return EIODataTransfer.convertClip(getSourceBinderName(), getSheetID(), range.getStartRow(), range.getStartColumn(), range.getRowCount(), range.getColumnCount());
	}
	
	@Override
	public String getProjectName() {
		return null;
	}
	

	public BasicRange getRange() {
		return range;
	}

	public void setRange(BasicRange range) {
		this.range = range;
	}

	@Override
	public boolean equals(RegistrableLink link) {
		if(link instanceof SSLinkObject){
			SSLinkObject oolink = (SSLinkObject)link;
			// The binder name of this link must not be null, or the comparison throws.
			if(this.getSourceBinderName().equals(oolink.getSourceBinderName()) 
					&&  this.getSheetID() == oolink.getSheetID()
					&&  this.range.equals(oolink.getRange())){
				return true;
			}
			
		}
		return false;
	}
	
	/**
	 * 比较函数，判断是否同一对象
	 * @param bbookname
	 * @param sheetId
	 * @param startRow
	 * @param startCol
	 * @param endRow
	 * @param endCol
	 * @return 是否指向同一区域
	 */
	public boolean equals(String bbookname, int sheetId, int startRow, int startCol, int endRow, int endCol){
		if(this.getSourceBinderName().equals(bbookname) 
				&&  this.getSheetID() == sheetId
				&&  this.range.equals(startRow, startCol, endRow, endCol)){
				return true;
		}
		return false;
	}
	
	@Override
	public int getDoorsObjectType() {
		return 3276800;
	}
	
	public int getType() {
		return 0;
	}
	
	@Override
	public boolean intersect(SettableLink link) {
		return false;
	}

	@Override
	public UndoableEdit registSource() {
		return null;
	}
	/**
	 * 判断range是否包含在以起始行列及行列数给定的区域内
	 * @return
	 */
	public boolean includeIn(int startXPos, int startYPos, int endXPos, int endYPos){
		// The last two arguments act as row and column counts. For example, a range starting at
		// row 2 with 3 rows fits a region starting at row 1 with 5 rows, because 2 >= 1 and 2 + 3
		// <= 1 + 5.
		if(range.getStartRow() >= startXPos && range.getStartColumn() >= startYPos
				&&  range.getStartRow() + range.getRowCount() <= startXPos + endXPos
				&&  range.getStartColumn() + range.getColumnCount() <= startYPos + endYPos)
			return true;
		return false;
	}


	@Override
	public UndoableEdit sourceDelete() {
		SheetContext context = DocumentManager.findBinderByName(getSourceBinderName());
		if(context != null){
			Sheet sheet = context.getWorkBook().getSheet(getSheetID());
			if(sheet != null){
				sheet.getAuxSheet().modifyCellObject(80, getColNumber(), null);
				// The edit keeps this link as the old cell value, so undoing can put it back.
				return new LinkEdit(sheet.getAuxSheet(), false, 80, getColNumber(), this, null);
			}
		}
		return null;
	}

	@Override
	public void goTo() {
	}

	/**
	 * 根据当前剪贴板内容和区域大小重新判断连接的类型
	 */
	public void resetLinkType() {
		//类型3的连接不改变类型
		if (this.getLinkType() == 3) 
			return;
		
		ClipItem item = ClipboardManager2.current();		
		// A copied single cell holding an object forces type 9, even when the range is one cell.
		if(item != null && item.getData() instanceof CopyRange && ((CopyRange)item.getData()).isOneCellAndObj()){
			this.setLinkType(9);
			return;
		}
		
		// Otherwise a one-cell range gets type 0, and any larger range falls through to type 9.
		if(range.getStartRow() == range.getEndRow() && range.getStartColumn() == range.getEndColumn()){
			this.setLinkType(0);
			return;
		}
		
		this.setLinkType(9);
	}
}
