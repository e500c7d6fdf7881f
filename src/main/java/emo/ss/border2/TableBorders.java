/*
 * Works out which border preset matches the current selection and applies a chosen preset to it.
 * getBorderPattern walks every selected sheet and range, builds a grid of the cells' border
 * attributes, and folds each outer edge and each set of inner lines into a one-element int state
 * that the resolve methods share and update in place. A state of -3 means not yet seen, -2 means
 * mixed, -1 means no line, and 0 or more is a single line type. The six final states are mapped to
 * a code from 0 to 9, and 10 covers everything else. applyBorder first runs clearBorders, then
 * turns the preset into six side flags with getBorderFlags and writes range attribute edits; each
 * of the two methods ends by firing its own compound BORDER undo update.
 */
package emo.ss.border2;

import com.android.java.awt.Color;

import emo.ebeans.Theme;
import emo.resource.messages.EditTypes;
import emo.sheet.BasicRange;
import emo.sheet.undo.CompoundEdit;
import emo.ss.model.EIOModelUtilities;
import emo.ss.model.Sheet;
import emo.ss.model.WorkBook;
import emo.ss.model.WorkBooks;
import emo.ss.model.copy.EIODataTransfer;
import emo.ss.model.format.DCellAttr;
import emo.ss.model.format.LibSet;

import java.lang.reflect.Array;
import java.util.Vector;

/**
 * Static helpers only; no state is kept between calls.
 */
public class TableBorders {

	/**
	 * 边框样式点选区域对比
	 * @param book
	 * @return 返回对应的边框设置类型
	 */
	public static int getBorderPattern(WorkBook book){

		//样式值
		int[] topBorder = {-3};
		// Every state starts at -3 so that the first range seeds it. Later ranges and sheets must
		// then agree with it, or it becomes -2.
		int[] rightBorder = {-3};
		int[] bottomBorder = {-3};
		int[] leftBorder = {-3};
		int[] vBorder = {-3};
		int[] hBorder = {-3};

		// Cells whose attribute index is -1 fall back to the book's default attribute, but only
		// when that default actually carries a border.
		boolean hasDefBorder = book.getDefAttr() != null && book.getDefAttr().hasBorder();
		// borderFilter becomes 3 once a range spans more than 2 rows and 2 once one spans more
		// than 2 columns. It becomes 4 when both happen, in either order across ranges, and then
		// no longer changes. For example, a 5x2 range gives 3, and a later 2x4 range turns it into
		// 4.
		int borderFilter = 1;
		
		LibSet libSet = book.getLibSet();//借鉴样式表
		// Both loops below use this same sheet list and the book's range list, so every range is
		// checked on every selected sheet.
		int[] shIdx  = book.getSelectSheetsIndex(book.getActiveViewID());//选中页签
		Vector<BasicRange> ranges = book.getSelectVector();//选中区域
		int regionN = ranges.size();//区域个数
		for (int j = 0; j < shIdx.length; j++) {//页签循环
			Sheet sheet = book.getSheetFromIndex(shIdx[j]);
			
			for (int i = 0; i < regionN; i++) {//区域循环
				BasicRange cp = ranges.get(i);
				int topRow = cp.r0();
				int leftCol = cp.c0();
				int bottomRow = cp.r1();
				int rightCol = cp.c1();
				
				int rn = bottomRow-topRow+1;
				int cn = rightCol-leftCol+1;
				
				// The merge state is read from the top-left corner of the range. It is 0, 1 or 2
				// for a matching merge and 3 otherwise, as getMergeState shows.
				int mergeMode = getMergeState(book, topRow, leftCol);
				
				//ajust the properties
				if (borderFilter != 4) {
					if (rn > 2) {
						if (borderFilter == 2) {
							borderFilter = 4;
						} else {
							borderFilter = 3;
						}
					}
					if (cn > 2) {
						if (borderFilter == 3) {
							borderFilter = 4;
						} else {
							borderFilter = 2;
						}
					}
				}
				// The filter drops back to 1 when its shape pairs with the merge state: wide with
				// a one-row merge, tall with a one-column merge, or both with a block merge.
				if (borderFilter == 2 && mergeMode == 0
						|| borderFilter == 3 && mergeMode == 1
						|| borderFilter == 4 && mergeMode == 2) {
					borderFilter = 1;
				}
				int lineIdx;
				//adjust the usable range
				if(rn==65536){
					bottomRow = Math.min(Math.min(bottomRow , sheet.getMaxViewDataRow()), sheet.getMaxRow());
					if(bottomRow<=topRow){     //无有效数据行时只取两行
						rn = 2;
						bottomRow = topRow + rn - 1;
						
					}else{
						rn = bottomRow - topRow + 1;
					}
				}
				// A whole-row range (256 columns) is clipped the same way to the last viewed data
				// column, again keeping at least two columns.
				if(cn==256){//同上，只取最大有数据列
					rightCol = Math.min(rightCol , sheet.getMaxViewDataColumn());
					if(rightCol<=leftCol){
						cn = 2;
						rightCol = leftCol + cn - 1;
					}else{
						cn = rightCol - leftCol + 1;
					}
				}
				
				//准备
				int[] rc = {rn, cn} ;
				// Creates an rn x cn grid; attr[row][col] maps to sheet cell (topRow+row,
				// leftCol+col).
				DCellAttr[][] attr = (DCellAttr[][])Array.newInstance(DCellAttr.class, rc);

				// lineIdx caches the last attribute index, so a run of cells that share an index
				// reuses a single library lookup. The -1 start forces a lookup on the first cell.
				lineIdx = -1; 
				DCellAttr curAttr = null;
				int curIdx;
				int col, row; 
				//计算用边框表
				for (row=0; row<rn; row++) {
					for (col=0; col<cn; col++) {
						curIdx = sheet.getEntireAttrIndex(row + topRow, col + leftCol);
						// An index equal to the cached one keeps curAttr from the previous cell.
						if (curIdx == lineIdx) {
						} else {
							lineIdx = curIdx;
							curAttr = libSet.getDCellAttr(lineIdx);
							// An attribute with no border is stored as null, and every resolve
							// method reads null as having no line on any side.
							if (curAttr == null || !curAttr.hasBorder()) {
								curAttr = null;
							} else {
								curAttr = (DCellAttr)curAttr.clone();
							}
						}
						// The default attribute is used only for index -1 and only when
						// hasDefBorder is true. Otherwise the cell gets the cached library
						// attribute.
						attr[row][col] = (curIdx == -1 && hasDefBorder)?book.getDefAttr():curAttr;
					}
				}
				//上下左右
				//resolve the args of top border pattern: table
				//考虑上边线
				resolveTopEdge(sheet, topRow, leftCol, attr[0], topBorder);
				//考虑右边线
				resolveRightEdge(sheet, topRow, leftCol, rightCol, attr, rightBorder);
				//考虑下边线
				resolveBottomEdge(sheet, leftCol, bottomRow, attr[rn - 1], bottomBorder);
				//考虑左边线
				resolveLeftEdge(sheet, topRow, leftCol, attr, leftBorder);
				//处理内框线
				resolveInnerVertical(attr, vBorder);//垂直内框判定
				// The top and bottom edges were given only the first and last grid rows. The left,
				// right and inner checks walk the whole grid, and the inner checks never look at
				// neighbouring cells outside the range.
				resolveInnerHorizontal(attr, hBorder);//水平内框判定
				
				//对合并类型添加对应边框可选配置
				switch (mergeMode) { 
					// The merge state overrides the inner states that were just computed, even a
					// -2. A one-row merge has no inner vertical line to show, a one-column merge
					// has no inner horizontal one, and a block merge has neither. Merge state 3
					// changes nothing.
					case 0: vBorder[0] = -1; break;
					case 1: hBorder[0] = -1; break;
					case 2: hBorder[0] = -1; vBorder[0] = -1; break;
				}
				
				
			}//end的循环
		}
		
		// The codes match getBorderFlags. 0 is all lines, 1 is the box plus inner horizontal, 2 is
		// the box plus inner vertical and 3 is the box only. 4 to 9 each stand for one line alone:
		// top, inner horizontal, bottom, left, inner vertical and right.
		int ret;
		
		// A test of "> -1" means a uniform line; "< 0" covers no line (-1), mixed (-2) and unseen
		// (-3). For example, a single column with a uniform box and inner horizontal lines has
		// vBorder -1, which gives code 1.
		if (topBorder[0] > -1 && rightBorder[0] > -1 && bottomBorder[0] > -1 && leftBorder[0] > -1 && vBorder[0] > -1 && hBorder[0] > -1) {
			ret = 0;
		} else if (topBorder[0] > -1 && rightBorder[0] > -1 && bottomBorder[0] > -1 && leftBorder[0] > -1 && vBorder[0] < 0 && hBorder[0] > -1) {
			ret = 1;
		} else if (topBorder[0] > -1 && rightBorder[0] > -1 && bottomBorder[0] > -1 && leftBorder[0] > -1 && vBorder[0] > -1 && hBorder[0] < 0) {
			ret = 2;
		} else if (topBorder[0] > -1 && rightBorder[0] > -1 && bottomBorder[0] > -1 && leftBorder[0] > -1 && vBorder[0] < 0 && hBorder[0] < 0) {
			ret = 3;
		} else if (topBorder[0] > -1 && rightBorder[0] < 0 && bottomBorder[0] < 0 && leftBorder[0] < 0 && vBorder[0] < 0 && hBorder[0] < 0) {
			ret = 4;
		} else if (topBorder[0] < 0 && rightBorder[0] < 0 && bottomBorder[0] < 0 && leftBorder[0] < 0 && vBorder[0] < 0 && hBorder[0] > -1) {
			ret = 5;
		} else if (topBorder[0] < 0 && rightBorder[0] < 0 && bottomBorder[0] > -1 && leftBorder[0] < 0 && vBorder[0] < 0 && hBorder[0] < 0) {
			ret = 6;
		} else if (topBorder[0] < 0 && rightBorder[0] < 0 && bottomBorder[0] < 0 && leftBorder[0] > -1 && vBorder[0] < 0 && hBorder[0] < 0) {
			ret = 7;
		} else if (topBorder[0] < 0 && rightBorder[0] < 0 && bottomBorder[0] < 0 && leftBorder[0] < 0 && vBorder[0] > -1 && hBorder[0] < 0) {
			ret = 8;
		} else if (topBorder[0] < 0 && rightBorder[0] > -1 && bottomBorder[0] < 0 && leftBorder[0] < 0 && vBorder[0] < 0 && hBorder[0] < 0) {
			ret = 9;
		} else {
			ret = 10;
		}
		
		return ret;
	}
	
	
	/**
	 * Finds a merge on the active sheet that contains (topRow, leftCol) and whose bottom-right
	 * corner matches the last selected range. It returns 0 for a one-row merge, 2 for a merge
	 * spanning several rows and columns, 1 for a one-column merge spanning several rows, and 3
	 * when nothing matches.
	 */
	private static int getMergeState(WorkBook book, int topRow, int leftCol){
		int mergeMode = 0;
		// Reads the book's current sheet, not the sheet that the caller is looping over.
		Vector merges= book.getSheet().getMergeVector();
		
		if (merges != null) {
			Vector<BasicRange> ranges = book.getSelectVector();//选中区域
			int[] shIdx  = book.getSelectSheetsIndex(book.getActiveViewID());//选中页签
			int regionN = ranges.size();//区域个数
		
			// After both loops these hold r1 and c1 of the last range in the selection; the sheet
			// loop only repeats the same assignments.
			int rightColTemp = 0;
			int bottomRowTemp = 0;
			
			for (int j = 0; j < shIdx.length; j++) {
				for (int i = 0; i < regionN; i++) {
					BasicRange cp = ranges.get(i);
					bottomRowTemp = cp.r1();
					rightColTemp = cp.c1();
				}
			}
			
			// The first merge that matches decides the result, so the order of the merge vector
			// matters when merges overlap.
			int n = merges.size();
			for (int i = 0; i < n; i++) {
				BasicRange merge = (BasicRange)merges.get(i);
				//合并的正方形内
				if (merge.getStartRow() <= topRow && merge.r1() >= topRow
					&& merge.c0() <= leftCol && merge.c1() >= leftCol
					&& merge.r1() == bottomRowTemp && merge.c1() == rightColTemp
					) {
					// By the time this runs, c1 == rightColTemp already holds, so only the row and
					// column spans choose the case. For example, rows 2-2 by columns 1-4 gives 0,
					// rows 2-5 by column 1 gives 1, and rows 2-5 by columns 1-4 gives 2.
					if (merge.r0() == merge.r1() 
							&& merge.c1() == rightColTemp) {
						mergeMode = 0;
					} else if (merge.c0() != merge.c1() 
							&& merge.c1() == rightColTemp) {
						mergeMode = 2;
					} else {
						mergeMode = 1;
					}
					
					return mergeMode;
				}
			}
			// With no matching merge the result is 3, which leaves the inner states in
			// getBorderPattern untouched.
			return 3;
		}
		return 3;
	}
	
	/**
	 * 判定右边线标识
	 * @param sheet
	 * @param crow
	 * @param ccol
	 * @param ccolNow
	 * @param attr
	 * @param rightBorder
	 */
	private static void resolveRightEdge(Sheet sheet, int crow, int ccol, int ccolNow, DCellAttr[][]attr, int[] rightBorder) {
		// Once a state is mixed, later ranges are skipped, because nothing can make it uniform
		// again.
		if (rightBorder[0] == -2) {
			return;
		}
		
		int row; 
		// maxidx is the grid index of the range's last column.
		int maxidx = ccolNow - ccol;
		// The first range's first row seeds the state. When both the cell's right line and the
		// next column's left line exist, the neighbour's type is taken if borderCompare returns
		// true, and the cell's own type otherwise. A missing gridline colour falls back to
		// Theme.shadowColor.
		if (rightBorder[0] == -3) {//first cell
			if (attr[0][maxidx] != null && attr[0][maxidx].hasRightB && attr[0][maxidx].rbType != -1) {
				// Column 255 is the last of 256 columns, so it has no neighbour to its right.
				if (ccolNow < 255) {//calculate the next cell of the first row
					DCellAttr cattr = sheet.getAttribute(crow, ccolNow+1);
					if (cattr != null && cattr.hasLeftB && cattr.lbType > -1) {
						Color backColor = sheet.getGridlineColor();
						if (backColor == null) {
							backColor = Theme.shadowColor;
						}
						if (EIOModelUtilities.borderCompare(
								(int)cattr.lbType, 
								(float)cattr.lbWidth, 
								(Color)(cattr.lbColor == null ? backColor : cattr.lbColor), 
								(int)attr[0][maxidx].rbType, 
								(float)attr[0][maxidx].rbWidth, 
								(Color)(attr[0][maxidx].rbColor == null ? backColor : attr[0][maxidx].rbColor)
							)) {
							rightBorder[0] = (int)cattr.lbType;
						} else {
							rightBorder[0] = (int)attr[0][maxidx].rbType;
						}
					} else {
						rightBorder[0] = (int)attr[0][maxidx].rbType;
					}
				} else {
					rightBorder[0] = (int)attr[0][maxidx].rbType;
				}
			} else {
				if (ccolNow < 255) {//calculate the next cell of the first row
					DCellAttr cattr = sheet.getAttribute(crow, ccolNow+1);
					if (cattr != null && cattr.hasLeftB && cattr.lbType != -1) {
						rightBorder[0] = (int)cattr.lbType;
					} else {
						rightBorder[0] = -1;
					}
				} else {
					rightBorder[0] = -1;
				}
			}
			// Starts at row 1 when the first row just seeded the state. A range after the first
			// starts at row 0 and is checked against the state it carried over.
			row = 1;//第一行已双重判定
		} else {
			row = 0;
		}
		
		// Each later row must give the same line type, or the state becomes -2 and the loop stops.
		// A row with no line on either side is allowed only while the state is -1. For example,
		// with state 1, a row that has no right line and no left line next door makes it -2.
		for (int n = attr.length; row< n; row++) {
			if (attr[row][maxidx] != null && attr[row][maxidx].hasRightB && attr[row][maxidx].rbType != -1) {
				if (ccolNow < 255) {//next cell
					DCellAttr cattr = sheet.getAttribute(crow + row, ccolNow + 1);
					if (cattr != null && cattr.hasLeftB && cattr.lbType > -1) {
						Color backColor = sheet.getGridlineColor();
						if (backColor == null) {
							backColor = Theme.shadowColor;
						}
						// When both sides have lines, only the neighbour's type is compared with
						// the state. The state is then set to whichever side borderCompare
						// selects.
						if ((int)cattr.lbType != rightBorder[0]) {
							rightBorder[0] = -2;
							break;
						} else if (EIOModelUtilities.borderCompare(
								(int)cattr.lbType, 
								(float)cattr.lbWidth, 
								(Color)(cattr.lbColor == null ? backColor : cattr.lbColor), 
								(int)attr[row][maxidx].rbType, 
								(float)attr[row][maxidx].rbWidth, 
								(Color)(attr[row][maxidx].rbColor == null ? backColor : attr[row][maxidx].rbColor)
							)) {
							rightBorder[0] = (int)cattr.lbType;
						} else {
							rightBorder[0] = (int)attr[row][maxidx].rbType;
						}						
					} else {
						// When only the cell's own right line exists, its type must equal the
						// state.
						if ((int)attr[row][maxidx].rbType != rightBorder[0]) {
							rightBorder[0] = -2;
							break;
						}
					}
				} else {
					if ((int)attr[row][maxidx].rbType != rightBorder[0]) {
						rightBorder[0] = -2;
						break;
					}
				}
			} else {
				// When the cell has no right line, the neighbour's left line alone must match. If
				// neither side has a line, the state must not be a real line type.
				if (ccolNow < 255) {//next cell
					DCellAttr cattr = sheet.getAttribute(crow + row, ccolNow + 1);
					if (cattr != null && cattr.hasLeftB && cattr.lbType != -1) {
						if ((int)cattr.lbType != rightBorder[0]) {
							rightBorder[0] = -2;
							break;
						}
					} else if (rightBorder[0] > -1) {
						rightBorder[0] = -2;
						break;
					}
				} else if (rightBorder[0] > -1) {
					rightBorder[0] = -2;
					break;
				}
			}
		}

	}
	
	/**
	 * 判定上边线
	 * @param sheet
	 * @param crow
	 * @param ccol
	 * @param attr
	 * @param topBorder
	 */
	private static void resolveTopEdge(Sheet sheet, int crow, int ccol, DCellAttr[] attr, int[] topBorder) {
		// Works like resolveRightEdge, but along the first grid row: it pairs each cell's top line
		// with the bottom line of the cell above.
		if (topBorder[0] == -2) {
			return;
		}
			
		int col;
		// The first cell seeds the state. Row 0 has no cell above, so there only the cell's own
		// top line counts.
		if (topBorder[0] == -3) {//first cell
			if (attr[0] != null && attr[0].hasTopB && attr[0].tbType != -1) {
				// The cell above is read only when the range does not start on the first row.
				if (crow > 0) {//calculate the cell above the first cell
					DCellAttr cattr = sheet.getAttribute(crow - 1 , ccol);
					if (cattr != null && cattr.hasBottomB && cattr.bbType > -1) {
						Color backColor = sheet.getGridlineColor();
						if (backColor == null) {
							backColor = Theme.shadowColor;
						}
						if (EIOModelUtilities.borderCompare(
								(int)cattr.bbType, 
								(float)cattr.bbWidth, 
								(Color)(cattr.bbColor == null ? backColor : cattr.bbColor), 
								(int)attr[0].tbType, 
								(float)attr[0].tbWidth, 
								(Color)(attr[0].tbColor == null ? backColor : attr[0].tbColor)
							)) {
							topBorder[0] = (int)cattr.bbType;
						} else {
							topBorder[0] = (int)attr[0].tbType;
						}
					} else {
						topBorder[0] = (int)attr[0].tbType;
					}
				} else {
					topBorder[0] = (int)attr[0].tbType;
				}
			} else {
				 if (crow > 0) {//calculate the cell above the first cell
					DCellAttr cattr = sheet.getAttribute(crow - 1, ccol);
					if (cattr != null && cattr.hasBottomB && cattr.bbType != -1) {
						topBorder[0] = cattr.bbType;
					} else {
						topBorder[0] = -1;
					}
				} else {
					topBorder[0] = -1;
				}
			}
			col = 1;//第一列已双重判定
		} else {
			col = 0;
		}
		
		// Every remaining column of the first row must give the same line type, or the state
		// becomes -2. A column with no line on either side is allowed only while the state is -1.
		for (int n = attr.length; col< n; col++) {
			if (attr[col] != null && attr[col].hasTopB && attr[col].tbType != -1) {
				if (crow > 0) {//adjacent cell
					DCellAttr cattr = sheet.getAttribute(crow - 1, ccol + col);
					if (cattr != null && cattr.hasBottomB && cattr.bbType > -1) {
						Color backColor = sheet.getGridlineColor();
						if (backColor == null) {
							backColor = Theme.shadowColor;
						}
						if ((int)cattr.bbType != topBorder[0]) {
							topBorder[0] = -2;
							break;
						} else if (EIOModelUtilities.borderCompare(
								(int)cattr.bbType, 
								(float)cattr.bbWidth, 
								(Color)(cattr.bbColor == null ? backColor : cattr.bbColor), 
								(int)attr[col].tbType, 
								(float)attr[col].tbWidth, 
								(Color)(attr[col].tbColor == null ? backColor : attr[col].tbColor)
							)) {
							topBorder[0] = (int)cattr.bbType;
						} else {
							topBorder[0] = (int)attr[col].tbType;
						}	
					} else {
						if ((int)attr[col].tbType != topBorder[0]) {
							topBorder[0] = -2;
							break;
						}
					}
				} else {
					if ((int)attr[col].tbType != topBorder[0]) {
						topBorder[0] = -2;
						break;
					}
				}
			} else {
				if (crow > 0) {//adjacent cell
					DCellAttr cattr = sheet.getAttribute(crow - 1 , ccol + col);
					if (cattr != null && cattr.hasBottomB && cattr.bbType != -1) {
						if ((int)cattr.bbType != topBorder[0]) {
							topBorder[0] = -2;
							break;
						}
					} else if (topBorder[0] > -1) {
						topBorder[0] = -2;
						break;
					}
				} else if (topBorder[0] > -1) {
					topBorder[0] = -2;
					break;
				}
			}
		}

	}
	
	/**
	 * 判定左边线
	 * @param sheet
	 * @param crow
	 * @param ccol
	 * @param attr
	 * @param leftBorder
	 */
	private static void resolveLeftEdge(Sheet sheet, int crow, int ccol, DCellAttr[][] attr, int[] leftBorder) {
		// Works like resolveRightEdge, but down the first grid column: it pairs each cell's left
		// line with the right line of the cell to its left.
		if (leftBorder[0] == -2) {
			return;
		}
				
		int row;
		
		// The first cell seeds the state. Column 0 has no left neighbour, so there only the cell's
		// own left line counts.
		if (leftBorder[0] == -3) {//first cell
			if (attr[0][0] != null && attr[0][0].hasLeftB && attr[0][0].lbType != -1) {
				// The left neighbour is read only when the range does not start in the first
				// column.
				if (ccol > 0) {//calculate the cell left of the first cell
					DCellAttr cattr = sheet.getAttribute(crow, ccol - 1);
					if (cattr != null && cattr.hasRightB && cattr.rbType > -1) {
						Color backColor = sheet.getGridlineColor();
						if (backColor == null) {
							backColor = Theme.shadowColor;
						}
						if (EIOModelUtilities.borderCompare(
								(int)cattr.rbType, 
								(float)cattr.rbWidth, 
								(Color)(cattr.rbColor == null ? backColor : cattr.rbColor), 
								(int)attr[0][0].lbType, 
								(float)attr[0][0].lbWidth, 
								(Color)(attr[0][0].lbColor == null ? backColor : attr[0][0].lbColor)
							)) {
							leftBorder[0] = (int)cattr.rbType;
						} else {
							leftBorder[0] = (int)attr[0][0].lbType;
						}
					} else {
						leftBorder[0] = (int)attr[0][0].lbType;
					}
				} else {
					leftBorder[0] = (int)attr[0][0].lbType;
				}
			} else {
				 if (ccol > 0) {//calculate the cell left of the first cell
					DCellAttr cattr = sheet.getAttribute(crow, ccol - 1);
					if (cattr != null && cattr.hasRightB && cattr.rbType != -1) {
						leftBorder[0] = cattr.rbType;
					} else {
						leftBorder[0] = -1;
					}
				} else {
					leftBorder[0] = -1;
				}
			}
			row = 1;//第一行已双重判定
		} else {
			row = 0;
		}
		
		// Each remaining row must give the same line type, and any mismatch makes the state -2.
		for (int n = attr.length; row < n; row++) {
			if (attr[row][0] != null && attr[row][0].hasLeftB && attr[row][0].lbType != -1) {
				if (ccol > 0) {//adjacent cell
					DCellAttr cattr = sheet.getAttribute(crow + row, ccol - 1);
					if (cattr != null && cattr.hasRightB && cattr.rbType > -1) {
						Color backColor = sheet.getGridlineColor();
						if (backColor == null) {
							backColor = Theme.shadowColor;
						}
						if ((int)cattr.rbType != leftBorder[0]) {
							leftBorder[0] = -2;
							break;
						} else if (EIOModelUtilities.borderCompare(
								(int)cattr.rbType, 
								(float)cattr.rbWidth, 
								(Color)(cattr.rbColor == null ? backColor : cattr.rbColor), 
								(int)attr[row][0].lbType, 
								(float)attr[row][0].lbWidth, 
								(Color)(attr[row][0].lbColor == null ? backColor : attr[row][0].lbColor)
							)) {
							leftBorder[0] = (int)cattr.rbType;
						} else {
							leftBorder[0] = (int)attr[row][0].lbType;
						}
					} else {
						if ((int)attr[row][0].lbType != leftBorder[0]) {
							leftBorder[0] = -2;
							break;
						}
					}
					
				} else {
					if ((int)attr[row][0].lbType != leftBorder[0]) {
						leftBorder[0] = -2;
						break;
					}
				}
			} else {
				if (ccol > 0) {//adjacent cell
					DCellAttr cattr = sheet.getAttribute(crow + row, ccol - 1);
					if (cattr != null && cattr.hasRightB && cattr.rbType != -1) {
						if ((int)cattr.rbType != leftBorder[0]) {
							leftBorder[0] = -2;
							break;
						}
					} else if (leftBorder[0] > -1) {
						leftBorder[0] = -2;
						break;
					}
				} else if (leftBorder[0] > -1) {
					leftBorder[0] = -2;
					break;
				}
			}
		}
	}
	
	/**
	 * Sets the selection's borders to a preset code from getBorderPattern's scheme.
	 */
	public static void applyBorder(WorkBook book, int property) {
		// Clearing comes first, so any side the preset does not cover ends up with no line.
		clearBorders(book);//clear origin border
		if (property == 10) {//none border
			return;
		}
		
		// The flags are indexed as 0 top, 1 bottom, 2 left, 3 right, 4 inner vertical and 5 inner
		// horizontal.
		boolean[] handleFlag = getBorderFlags(property);//handle flags
		// Code 10 has already returned, so every preset that reaches this point draws line type 0
		// at width 0.25.
		int border = (property == 10) ? -1 : 0;
		float width = (property == 10) ? 0 : 0.25f;
		// Only this active sheet gets the change events below, while the attribute edits go to
		// every selected sheet.
		Sheet sheet = book.getSheet();
		Vector<BasicRange> ranges = book.getSelectVector();//选中区域
		
		DCellAttr startPos = null;
		DCellAttr endPos = null;
		DCellAttr topPos = null;
		if (handleFlag[0]) {
			topPos = new DCellAttr();
			topPos.hasTopB = true;
			topPos.tbType = border;
			topPos.tbColor = null;
			topPos.tbWidth = width;
		}
		DCellAttr bottomPos = null;
		// In a right-to-left table the right flag writes a left line on the range's first column
		// (endPos). Otherwise it writes a right line on the last column (startPos).
		if (handleFlag[3]) {
			//sheet layout changed because of RTL
			if (sheet.getRightToLeftForTable()) {
				endPos = new DCellAttr();
				endPos.hasLeftB = true;
				endPos.lbType = border;
				endPos.lbColor = null;
				endPos.lbWidth = width;
			} else {
				startPos = new DCellAttr();
				startPos.hasRightB = true;
				startPos.rbType = border;
				startPos.rbColor = null;
				startPos.rbWidth = width;
			}
		}
		
		// The bottom line is written as a bottom border on the range's last row.
		if (handleFlag[1]) {
			bottomPos = new DCellAttr();
			bottomPos.hasBottomB = true;
			bottomPos.bbType = border;
			bottomPos.bbColor = null;
			bottomPos.bbWidth = width;
		}
		// The left flag mirrors the right one. In right-to-left layout it writes a right line on
		// the last column; otherwise it writes a left line on the first column.
		if (handleFlag[2]) {
			//sheet layout changed because of RTL
			if (sheet.getRightToLeftForTable()) {
				startPos = new DCellAttr();
				startPos.hasRightB = true;
				startPos.rbType = border;
				startPos.rbColor = null;
				startPos.rbWidth = width;
			} else {
				endPos = new DCellAttr();
				endPos.hasLeftB = true;
				endPos.lbType = border;
				endPos.lbColor = null;
				endPos.lbWidth = width;
			}
		}
		
		boolean hasHLine = handleFlag[5];
		boolean hasVLine = handleFlag[4];
		// Edits are made only when at least one side or inner line is requested.
		if (topPos != null || startPos != null || bottomPos != null || endPos != null || hasHLine || hasVLine) {
			DCellAttr inVLine;
			DCellAttr inHLine;
			
			// The reset flag is switched off while the edits run and restored in finally, even if
			// an edit throws.
			boolean currResetFlag = book.getResetFlag();
			book.resetFlag(false);
			try { 
				Sheet[] sheets = book.getSelectSheets();
				int sn = sheets.length;
				// Row heights are reconfigured only when a top or bottom line changes.
				boolean rowChange = (topPos != null) || (bottomPos != null);
				CompoundEdit cdEdit = new CompoundEdit();
				int n = ranges.size(); //区域个数
				for (int i = 0; i < n; i++) { //区域循环
					BasicRange cr = ranges.get(i);
					int rn = cr.r0();
					int rc = cr.c0();
					int rlt = cr.r1();
					int rct = cr.c1();
					// cn holds the range's row count and cc its column count.
					int cn = cr.getRowCount();
					int cc = cr.getColumnCount();
	
					// With more than two columns, the interior columns rc+1 to rct-1 get both a
					// left and a right line. For example, columns 0-3 give columns 1 and 2 both
					// sides, which covers the boundaries 0|1, 1|2 and 2|3.
					if (cc > 2 && hasVLine) {
						inVLine = new DCellAttr();
						inVLine.hasLeftB = true;
						inVLine.lbType = border;
						inVLine.lbColor = null;
						inVLine.lbWidth = width;

						inVLine.hasRightB = true;
						inVLine.rbType = border;
						inVLine.rbColor = null;
						inVLine.rbWidth = width;

						cdEdit.addEdit(book.changeRangeAttribute(sheets, rn, rc + 1, rlt, rct - 1, inVLine, 4));
					} else if (cc == 2 && hasVLine) {
						inVLine = new DCellAttr();
						inVLine.hasLeftB = true;
						inVLine.lbType = border;
						inVLine.lbColor = null;
						inVLine.lbWidth = width;
						cdEdit.addEdit(book.changeRangeAttribute(sheets, rn, rc + 1, rlt, rct, inVLine, 4));
					}
					// startPos, when set, is a right line on the last column, and endPos is a left
					// line on the first column.
					if (startPos != null) {
						cdEdit.addEdit(book.changeRangeAttribute(sheets, rn, rct, rlt, rct, startPos, 4));
					}
					if (endPos != null) {
						cdEdit.addEdit(book.changeRangeAttribute(sheets, rn, rc, rlt, rc, endPos, 4));
					}
					
					// Inner horizontal lines follow the same rule as the vertical ones. With more
					// than two rows, rows rn+1 to rlt-1 get a top and a bottom line; with exactly
					// two rows, row rlt gets only a top line.
					if (cn > 2 && hasHLine) {
						inHLine = new DCellAttr();
						inHLine.hasTopB = true;
						inHLine.tbType = border;
						inHLine.tbColor = null;
						inHLine.tbWidth = width;

						inHLine.hasBottomB = true;
						inHLine.bbType = border;
						inHLine.bbColor = null;
						inHLine.bbWidth = width;

						cdEdit.addEdit(book.changeRangeAttribute(sheets, rn + 1, rc, rlt - 1, rct, inHLine, 4));
					} else if (cn == 2 && hasHLine) {
						inHLine = new DCellAttr();
						inHLine.hasTopB = true;
						inHLine.tbType = border;
						inHLine.tbColor = null;
						inHLine.tbWidth = width;
						cdEdit.addEdit(book.changeRangeAttribute(sheets, rn + 1, rc, rlt, rct, inHLine, 4));
					}
					if (topPos != null) {
						cdEdit.addEdit(book.changeRangeAttribute(sheets, rn, rc, rn, rct, topPos, 4));
					}
					// The bottom line is skipped for a whole-column range (65536 rows) when inner
					// horizontal lines are also drawn.
					if (bottomPos != null && !(hasHLine && cn == 65536))  {
						cdEdit.addEdit(book.changeRangeAttribute(sheets, rlt, rc, rlt, rct, bottomPos, 4));
					}
					// Row heights are reconfigured for rows rn to rlt on every selected sheet, and
					// each result is added to the same compound edit.
					if (rowChange) {
						for (int s = 0; s < sn; s++) {
							cdEdit.addEdit(sheets[s].configRowHeight(rn, rlt, true, 4));
						}
					}
					// The change event covers only the first row of the range.
					sheet.fireEvents(rn, rc, rn, rct, 2097152L);
	
				}
				// All of the range edits are closed into one compound edit and reported as a
				// single BORDER update, then the clipboard is cleared.
				cdEdit.end();
				WorkBooks.fireUndoableEditUpdate(cdEdit, book, EditTypes.BORDER);
				EIODataTransfer.clearClipboard();
			} finally {
				book.resetFlag(currResetFlag);
		    }

		}
	
	}

	/**
	 * 清除边框
	 * @param book
	 */
	private static void clearBorders(WorkBook book){
		// Removes every border from the selection, using the same reset-flag handling and undo
		// reporting as applyBorder.
		boolean currResetFlag = book.getResetFlag();
		book.resetFlag(false);
		try {
            Sheet[] sheets = book.getSelectSheets();
            int sn = sheets.length;
            // Each call records its own compound edit, separate from the one applyBorder builds
            // next.
            CompoundEdit cdEdit = new CompoundEdit();
			Vector<BasicRange> ranges = book.getSelectVector();//选中区域
			int n = ranges.size(); //区域个数
            for (int i = 0; i < n; i++) { //区域循环
                BasicRange cr = ranges.get(i);
                int rn = cr.r0();
                int rc = cr.c0();
                int rlt = cr.r1();
                int rct = cr.c1();
                
                // A fresh attribute is built for each range. It marks all four sides as set with
                // line type -1.
                DCellAttr defAttr = new DCellAttr();
                defAttr.hasLeftB = true;
                defAttr.lbType = -1;
                
                defAttr.hasRightB = true;
                defAttr.rbType = -1;                
                
                defAttr.hasBottomB = true;
                defAttr.bbType = -1;
                
                
                defAttr.hasTopB = true;
                defAttr.tbType = -1;
                
                //斜表格线
    			defAttr.hasLTopB = true;
    			// Both diagonal lines are cleared as well.
    			defAttr.ltbType = -1;
    			defAttr.hasRTopB = true;
    			defAttr.rtbType = -1;
                
                // One edit covers the whole range on every selected sheet.
                cdEdit.addEdit(book.changeRangeAttribute(sheets, rn, rc, rlt, rct, defAttr, 4));
                // Row heights are reconfigured on each selected sheet for the range's rows.
                for (int s = 0; s < sn; s++) {
                    cdEdit.addEdit(sheets[s].configRowHeight(rn, rlt, true, 4));
                    
                }
                Sheet sheet = book.getSheet();
                // As in applyBorder, only the active sheet is notified, and only for the first row
                // of the range.
                sheet.fireEvents(rn, rc, rn, rct, 2097152L);
                
            }
            
            
            // The clear is reported as its own BORDER undo update, and the clipboard is cleared.
            cdEdit.end();
            WorkBooks.fireUndoableEditUpdate(cdEdit, book, EditTypes.BORDER);
            EIODataTransfer.clearClipboard();
			
		}finally {
			book.resetFlag(currResetFlag);
	    }
	}
	
	/**
	 * 判定内部竖线类型
	 * @param attr
	 * @param vBorder
	 */
	private static void resolveInnerVertical(DCellAttr[][] attr, int[] vBorder) {
		// A grid with fewer than two columns has no inner vertical line, so the state is left
		// untouched.
		if (attr.length < 1 || attr[0].length < 2) {//列数小于2
			return;
		}
		// A state already marked mixed stays mixed, so later ranges are skipped.
		if (vBorder[0] == -2) {
			return;
		}
		
		int row, col, n, cn; 
		// An unseen state is seeded from the left line of cell [0][1], or -1 when that cell has
		// none.
		if (vBorder[0] == -3) {
			if (attr[0][1] != null && attr[0][1].hasLeftB && attr[0][1].lbType != -1) {
				vBorder[0] = (int)attr[0][1].lbType;
			} else {
				vBorder[0] = -1;
			}
		}

		//判定内部竖线区域
		for (row=0,n=attr.length; row<n; row++) {
			// Column 0 is never read. Right lines are checked on columns 1 to cn-2, and left lines
			// on columns 1 to cn-2, plus column 1 when cn is 2. For example, cn=4 reads col1 left
			// and right and col2 left and right, which matches what applyBorder writes.
			for (col=1,cn=attr[row].length; col<cn; col++) {
				// A present right line must equal the state, and a missing one is allowed only
				// while the state is -1. Any failure sets -2 and returns.
				if (col + 1 < cn) {
					if (attr[row][col] != null && attr[row][col].hasRightB && attr[row][col].rbType != -1) {
						if ((int)attr[row][col].rbType != vBorder[0]) {
							vBorder[0] = -2;
							return;
						} 
					} else if (vBorder[0] > -1) {
						vBorder[0] = -2;
						return;
					}
				} 
				// Left lines follow the same rule. The exception for cn == 2 lets the single inner
				// boundary be read from the second column.
				if (col + 1 < cn || cn == 2) {
					if (attr[row][col] != null && attr[row][col].hasLeftB && attr[row][col].lbType != -1) {
						if ((int)attr[row][col].lbType != vBorder[0]) {
							vBorder[0] = -2;
							return;
						} 
					} else if (vBorder[0] > -1) {
						vBorder[0] = -2;
						return;
					}
				}
			}
		}
	}
	
	/**
	 * 设置不同属性对应的边框
	 * @param property
	 * @return
	 */
	private static boolean[] getBorderFlags(int property) {
		// Turns a preset code into the six side flags that applyBorder reads.
		boolean[] handleFlag = new boolean[6];
		switch(property) {
		case 0://all
			handleFlag[0] = true;
			handleFlag[1] = true;
			handleFlag[2] = true;
			handleFlag[3] = true;
			handleFlag[4] = true;
			handleFlag[5] = true;
			break;
		case 1://outer and inner horizontal
			handleFlag[0] = true;
			handleFlag[1] = true;
			handleFlag[2] = true;
			handleFlag[3] = true;
			handleFlag[5] = true;
			break;
		case 2://outer and inner vertical
			handleFlag[0] = true;
			handleFlag[1] = true;
			handleFlag[2] = true;
			handleFlag[3] = true;
			handleFlag[4] = true;
			break;
		case 3://box
			handleFlag[0] = true;
			handleFlag[1] = true;
			handleFlag[2] = true;
			handleFlag[3] = true;
			break;
		case 4://top
			handleFlag[0] = true;
			break;
		case 5://inner horizontal
			handleFlag[5] = true;
			break;
		case 6://bottom
			handleFlag[1] = true;
			break;
		case 7://left
			handleFlag[2] = true;
			break;
		case 8://inner vertical
			handleFlag[4] = true;
			break;
		case 9://right
			handleFlag[3] = true;
			break;
		// An unknown code sets all six flags, the same as code 0.
		default:
			handleFlag[0] = true;
			handleFlag[1] = true;
			handleFlag[2] = true;
			handleFlag[3] = true;
			handleFlag[4] = true;
			handleFlag[5] = true;
		}
	
	
		return handleFlag;
	}
	
	/**
	 * 判定下边界
	 * @param sheet
	 * @param ccol
	 * @param crowNow
	 * @param attr
	 * @param bottomBorder
	 */
	private static void resolveBottomEdge(Sheet sheet, int ccol, int crowNow, DCellAttr[] attr, int[] bottomBorder) {
		// Works like resolveTopEdge, but along the last grid row: it pairs each cell's bottom line
		// with the top line of the cell below.
		if (bottomBorder[0] == -2) {
			return;
		}
		
		int col;
		// The first cell seeds the state. On the last sheet row (65535) only the cell's own bottom
		// line counts.
		if (bottomBorder[0] == -3) {//first cell
			if (attr[0] != null && attr[0].hasBottomB && attr[0].bbType != -1) {
				// The cell below is read only when crowNow is not the last of 65536 rows.
				if (crowNow < 65535) {//calculate the cell below the first cell
					DCellAttr cattr = sheet.getAttribute(crowNow+1, ccol);
					if (cattr != null && cattr.hasTopB && cattr.tbType > -1) {
						Color backColor = sheet.getGridlineColor();
						if (backColor == null) {
							backColor = Theme.shadowColor;
						}
						if (EIOModelUtilities.borderCompare(
								(int)cattr.tbType, 
								(float)cattr.tbWidth, 
								(Color)(cattr.tbColor == null ? backColor : cattr.tbColor), 
								(int)attr[0].bbType, 
								(float)attr[0].bbWidth, 
								(Color)(attr[0].bbColor == null ? backColor : attr[0].bbColor)
							)) {
							bottomBorder[0] = (int)cattr.tbType;
						} else {
							bottomBorder[0] = (int)attr[0].bbType;
						}
					} else {
						bottomBorder[0] = (int)attr[0].bbType;
					}
				} else {
					bottomBorder[0] = (int)attr[0].bbType;
				}
			} else {
				 if (crowNow < 65535) {//calculate the cell below the first cell
					DCellAttr cattr = sheet.getAttribute(crowNow+1, ccol);
					if (cattr != null && cattr.hasTopB && cattr.tbType != -1) {
						bottomBorder[0] = cattr.tbType;
					} else {
						bottomBorder[0] = -1;
					}
				} else {
					bottomBorder[0] = -1;
				}
			}
			col = 1;//第一列已双重判定
		} else {
			col = 0;
		} 
		
		// Every remaining column of the last row must give the same line type, or the state
		// becomes -2. A column with no line on either side is allowed only while the state is -1.
		for (int n = attr.length; col< n; col++) {
			if (attr[col] != null && attr[col].hasBottomB && attr[col].bbType != -1) {
				
				if (crowNow < 65535) {//adjacent cell
					DCellAttr cattr = sheet.getAttribute(crowNow+1, ccol+col);
					if (cattr != null && cattr.hasTopB && cattr.tbType > -1) {
						Color backColor = sheet.getGridlineColor();
						if (backColor == null) {
							backColor = Theme.shadowColor;
						}
						if ((int)cattr.tbType != bottomBorder[0]) {
							bottomBorder[0] = -2;
							break;
						} else if (EIOModelUtilities.borderCompare(
								(int)cattr.tbType, 
								(float)cattr.tbWidth, 
								(Color)(cattr.tbColor == null ? backColor : cattr.tbColor), 
								(int)attr[col].bbType, 
								(float)attr[col].bbWidth, 
								(Color)(attr[col].bbColor == null ? backColor : attr[col].bbColor)
							)) {
							bottomBorder[0] = (int)cattr.tbType;
						} else {
							bottomBorder[0] = (int)attr[col].bbType;
						}	
					} else {
						if ((int)attr[col].bbType != bottomBorder[0]) {
							bottomBorder[0] = -2;
							break;
						}
					}
					
					
				} else {
					if ((int)attr[col].bbType != bottomBorder[0]) {
						bottomBorder[0] = -2;
						break;
					}
				}
			} else {
				if (crowNow < 65535) {//adjacent cell
					DCellAttr cattr = sheet.getAttribute(crowNow + 1 , ccol + col);
					if (cattr != null && cattr.hasTopB && cattr.tbType != -1) {
						if ((int)cattr.tbType != bottomBorder[0]) {
							bottomBorder[0] = -2;
							break;
						}
					} else if (bottomBorder[0] > -1) {
						bottomBorder[0] = -2;
						break;
					}
				} else if (bottomBorder[0] > -1) {
					bottomBorder[0] = -2;
					break;
				}
			}
		}
	}
	
	/**
	 * 这里判定内部横线区域
	 * @param attr
	 * @param hBorder
	 */
	private static void resolveInnerHorizontal(DCellAttr[][] attr, int[] hBorder) {
		// A grid with fewer than two rows has no inner horizontal line, so the state is left
		// untouched.
		if (attr.length < 2 || attr[0].length < 1) {//行数小于2
			return;
		}
		if (hBorder[0] == -2) {
			return;
		}
		int row, col, cn, n; 
		// An unseen state is seeded from the top line of cell [1][0], or -1 when that cell has
		// none.
		if (hBorder[0] == -3) {
			if (attr[1][0] != null && attr[1][0].hasTopB && attr[1][0].tbType != -1) {
				hBorder[0] = (int)attr[1][0].tbType;
			} else {
				hBorder[0] = -1;
			}
		}
		//判定内部横线区域
		for (row=1, n=attr.length; row < n; row++) {//内部区域
			// Row 0 is never read. For example, with four rows, rows 1 and 2 have both their top
			// and bottom lines checked, and row 3 is skipped.
			for (col=0, cn = attr[row].length; col<cn; col++) {
				// A present bottom line must equal the state, and a missing one is allowed only
				// while the state is -1. Any failure sets -2 and returns.
				if (row + 1 < n) {//最底行除外
					if (attr[row][col] != null && attr[row][col].hasBottomB && attr[row][col].bbType != -1) {
						if ((int)attr[row][col].bbType != hBorder[0]) {
							hBorder[0] = -2;
							return;
						} 
					} else if (hBorder[0] > -1) {
						hBorder[0] = -2;
						return;
					}
				
				}
				// Top lines follow the same rule. The exception for n == 2 lets the single inner
				// boundary be read from the second row's top line.
				if (row + 1 < n || n == 2) {//bottom row only when there are two rows
					if (attr[row][col] != null && attr[row][col].hasTopB && attr[row][col].tbType != -1) {
						if ((int)attr[row][col].tbType != hBorder[0]) {
							hBorder[0] = -2;
							return;
						} 
					} else if (hBorder[0] > -1) {
						hBorder[0] = -2;
						return;
					}
				}
			}
		}
	
	}

}
