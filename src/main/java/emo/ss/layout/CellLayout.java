/*
 * Static layout helpers for a spreadsheet view: they turn row and column sizes into pixels, map
 * coordinates to freeze/split regions and to cells, work out how far a cell's text may spill into
 * neighbouring columns, widen ranges to cover merged cells, find data-block edges for
 * keyboard-style navigation, and rename sheets. getCellOverflowRange drives the overflow path
 * through canOverflowText, getTextAlignSide, findNonEmptyColumn, advanceColumnsByWidth and the two
 * find*OverflowEnd scans. Renderers and editors are cached per class in static hashtables, and
 * disposeCaches disposes and clears them. getCellViewPoint, computeVisibleCounts and
 * computeVisibleSpan return shared static objects that the next call overwrites, so callers must
 * copy results they keep.
 */
package emo.ss.layout;

import android.content.Context;
import android.view.View;

import com.android.java.awt.Point;

import emo.sheet.BasicRange;
import emo.sheet.CellOps;
import emo.image.Picture;
import emo.main.MainTool;
import emo.ss.formula.FormulaText;
import emo.ss.model.Cell;
import emo.ss.model.Sheet;
import emo.ss.model.WorkBook;
import emo.ss.model.data.Formula;
import emo.ss.model.data.LinkRangeValue;
import emo.ss.model.data.OtherApplication;
import emo.ss.model.event.ERangeEvent;
import emo.ss.model.event.ERangeListener;
import emo.ss.model.event.ReshapeInterface;
import emo.ss.model.format.BasicSup;
import emo.ss.model.format.ConditionalFormatting;
import emo.ss.model.format.DCellAttr;
import emo.ss.model.format.LibSet;
import emo.ss.model.viewdata.RegionViewModel;
import emo.ss.model.viewdata.SheetViewModel;
import emo.text.style2.DocElement;
import emo.ss.view.SheetView;
import emo.ss.render.CellView;
import emo.ss.render.SheetViewRenderer;
import emo.ss.render.LinkRangePainter;
import emo.ss.celledit.ChangeSource;
import emo.ss.celledit.CellEditor;
import emo.ss.formula2.ReferenceParser;
import emo.ss.selection2.ShapeStyle;
import emo.resource.header.ResourceStrings;
import emo.dialog.ErrorDialog;
import emo.draw.shape.ShapeObject;
import app.text.warp.Alignment;
import unnamed.Point2D;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

/**
 * 表格排版
 * <p>
 * 区域类型: 0 非冻结区域; 1 右侧区域; 2 下方区域; 3 右下区域.
 */

public final class CellLayout implements ERangeListener {
	public static boolean enabled;

	public static Point defaultOffset = new Point(16, 16);

	/**
	 * Shared point that getCellViewPoint overwrites and returns on every call; a caller that keeps
	 * the result must copy x and y before the next call, and calls from two threads would
	 * overwrite each other.
	 */
	static Point scratchPoint = new Point(0, 0);

	/**
	 * Four-slot buffer shared by computeVisibleCounts and computeVisibleSpan; both fill it and
	 * return this same array, so a later call changes a result already handed out.
	 */
	private static float[] splitIndexBuffer = new float[4];

	/**
	 * One renderer per requested class, filled lazily by getOrCreateViewDrawer and disposed and
	 * emptied by disposeCaches.
	 */
	private static Hashtable<Class, SheetViewRenderer> viewDrawerCache = new Hashtable();

	/**
	 * Shortcut to the CellView renderer used by createCellView; disposeCaches sets it to null
	 * because the instance it points to is disposed with the rest of viewDrawerCache.
	 */
	private static CellView cachedCellDrawer;
	/**
	 * ChangeSource instances keyed by class, filled by getOrCreateSheetDrawer and disposed by
	 * disposeCaches.
	 */
	private static Hashtable<Class, ChangeSource> sheetDrawerCache = new Hashtable();

	/**
	 * 计算当前点所属的区域类型
	 * @param view 表格视图
	 * @param sheetConstantView 是否使用区域的起始行列进行比较
	 * @param column 列索引
	 * @param row 行索引
	 * @return 区域类型
	 */
	public static int getSplitRegion(SheetView view, boolean sheetConstantView, int column, int row) {
		int type = view.getSplitFreezeType();
		int freezeSplit = 5; // 冻结行间距
		int splitRegion = 0;

		// Bits 0x2 or 0x8 of the freeze type enable the right-hand test, and bit 0x2 adds the
		// 5-pixel gap to splitX; with splitX 100 and type 2, column 104 stays in region 0 while
		// 105 becomes region 1. With sheetConstantView the start column of region 1 is the
		// threshold instead of a pixel split.
		if (((type & 0xa) != 0) && column >= (sheetConstantView ?
				view.getRegionStartColumn(1) :
				(view.getSplitX() + ((type & 2) != 0 ? freezeSplit : 0)))) {
			splitRegion |= 1; // |= 右
		}

		// Same test on the vertical axis with bits 0x5, bit 0x1 adding the gap; both tests can
		// pass, giving region 3.
		if (((type & 5) != 0) && row >= (sheetConstantView ?
				view.getRegionStartRow(2) :
				(view.getSplitY() + ((type & 1) != 0 ? freezeSplit : 0)))) {
			splitRegion |= 2; // |= 下
		}

		return splitRegion;
	}

	/**
	 * 返回指定行的像素高度。使用用户缩放为显示。
	 * 
	 * @param sheet
	 *            页面
	 * @param row
	 *            行
	 * @return 行高度
	 */

	public static int getRowHeightPx(Sheet sheet, int row) {
		// Delegates with both zoom factors at 1, so the result is the row height rounded to whole
		// pixels, or 0 for a hidden row, a null sheet or a sheet whose total row height is 0.
		return getScaledRowPx(sheet, row, 1, 1);
	}

	/**
	 * 返回指定列的像素宽度。使用用户缩放为显示。
	 * 
	 * @param sheet
	 *            页面
	 * @param column
	 *            列
	 * @return 列宽度
	 */
	public static int getColumnWidthPx(Sheet sheet, int column) {
		return getScaledColumnPx(sheet, column, 1, 1);
	}

	/**
	 * 返回指定列的像素宽度。使用用户缩放为显示。
	 * 
	 * @param sheet
	 *            页面
	 * @param column
	 *            列
	 * @param sheetZoom
	 *            页面缩放
	 * @param winZoom
	 *            窗口缩放
	 * @return 列宽度
	 */

	private static int getScaledColumnPx(Sheet sheet, int column, float sheetZoom, float winZoom) {
		// Yields 0 for a null sheet, a sheet with zero total column width, or a hidden column;
		// otherwise width times both zooms, rounded half up by adding 0.5 before truncation, so
		// 63.6 becomes 64 and 63.4 becomes 63.
		return (sheet != null) && sheet.getTotalColumnWidth() != 0 && !sheet.isColumnHide(column)
				? (int) (sheet.getColumnWidth(column, true) * winZoom * sheetZoom + 0.5)
				: 0;
	}

	/**
	 * 获取指定列范围的显示宽度
	 * 
	 * @param sheet
	 *            页面
	 * @param startColumn
	 *            开始列
	 * @param endColumn
	 *            结束列
	 * @return 列宽度
	 */
	public static int getColumnsWidthSum(Sheet sheet, int startColumn, int endColumn) {
		return getColumnsWidthScaled(sheet, startColumn, endColumn, 1);
	}

	/**
	 * 获取指定列范围的显示宽度(不包含 ”隐藏“ 的列)
	 *
	 * @param sheet  页面
	 * @param startColumn 开始列 包含
	 * @param endColumn 结束列 包含
	 *
	 * @param winZoom
	 *            窗口缩放
	 * @return 列宽度
	 */
	public static int getColumnsWidthScaled(Sheet sheet, int startColumn, int endColumn, float winZoom) {
		int sum = 0;
		// Both ends are inclusive and each column is rounded on its own before summing; when
		// startColumn is greater than endColumn the loop does not run and the sum is 0.
		for (int col = startColumn; col <= endColumn; col++) {
			if (!sheet.isColumnHide(col)) {
				sum += (int) (sheet.getColumnWidth(col, false) * winZoom + 0.5);
			}
		}
		return sum;
	}

	/**
	 * 从指定列开始按溢出方向逐列扣除宽度（跳过隐藏列），直到宽度用完或到达表格边界
	 *
	 * @param sheet  			数据模型
	 * @param startColumnIndex 	开始列
	 * @param textWidth 		需要容纳的宽度
	 * @param overflowDirection 溢出方向，大于 0 向右，小于 0 向左
	 * @param winZoom           缩放比例
	 * @return 停止时的列索引
	 */
	private static int advanceColumnsByWidth(Sheet sheet, int startColumnIndex, int textWidth,
										 int overflowDirection, float winZoom) {
		// Unlike getColumnsWidthScaled, this scan also multiplies by the sheet's column zoom.
		float columnZoom = sheet.getColumnZoom();

		int endColumnIndex = startColumnIndex;
		// The walk stops once the width is used up or the index passes 255 going right or 0 going
		// left, so it can return 256 or -1. The returned index is one step past the column that
		// used the last width: from column 3 rightwards with 40-pixel columns and 70 pixels,
		// column 3 leaves 30, column 4 leaves -10, and 5 is returned. With no width to place, the
		// start column comes back unchanged.
		while (textWidth > 0 && ((overflowDirection > 0 && endColumnIndex <= 255) || (overflowDirection < 0 && endColumnIndex >= 0))) {
			if (!sheet.isColumnHide(endColumnIndex)) {
				textWidth -= (int) (sheet.getColumnWidth(endColumnIndex, false) * columnZoom * winZoom + 0.5);
			}

			endColumnIndex += overflowDirection;
		}

		return endColumnIndex;
	}

	/**
	 * 通过单元格绘图器测量指定单元格
	 * 
	 * @param sheet
	 *            页面
	 * @param x
	 *            行索引
	 * @param y
	 *            列索引
	 * @param scaleWithSheet
	 *            是否跟随页面缩放
	 * @return 测量结果的第一个值（四舍五入），无结果时返回 -1
	 */
	public static int getRowIndexAt(Sheet sheet, int x, int y, boolean scaleWithSheet) {
		// The renderer comes from the shared cache, which calls recycle() on it each time it is
		// fetched.
		CellView drawer = (CellView) getOrCreateViewDrawer(CellView.class);

		float[] position = drawer.measureCell(sheet, x, y, scaleWithSheet, true);
		// The first measured value is rounded half up; a null measurement gives -1.
		return (position == null) ? -1 : (int) (position[0] + 0.5);
	}

	/**
	 * 使用指定的绘图器测量单元格
	 *
	 * @param sheet  数据模型
	 * @param x 行
	 * @param y 列
	 * @param change 是否跟随页面缩放
	 * @param drawer 绘图器，如果是 null，那么使用缓存的绘图器
	 * @return 测量结果的第一个值（四舍五入），无结果时返回 -1
	 */
	private static int resolveRowIndex(Sheet sheet, int x, int y, boolean change, CellView drawer) {
		// With no renderer supplied the cached CellView measures the cell; otherwise the given one
		// does the same measurement with the same rounding.
		if (drawer == null) {
			return getRowIndexAt(sheet, x, y, change);
		} else {
			float[] position = drawer.measureCell(sheet, x, y, change, true);
			return (position == null) ? -1 : (int) (position[0] + 0.5);
		}
	}

	/**
	 * 查找列，找没有空数据的列
	 * <p>
	 * 主要用于确定非空白单元格的显示范围
	 * 
	 * @param sheet
	 *            页面
	 * @param pcary
	 *            扩展属性
	 * @param sview
	 *            表格视图，不为 null 时用它判断列是否可见
	 * @param row
	 *            行索引
	 * @param column
	 *            列索引
	 * @param max
	 *            查找的列边界，小于 0 时使用该行的最大列
	 * @param bynums
	 *            查找步长，大于 0 向右查找，否则向左查找
	 * @return 指定行非空白单元格的索引
	 */
	public static int findNonEmptyColumn(Sheet sheet, LibSet pcary, SheetView sview, int row, int column, int max,
			int bynums) {
		int index = -1;
		int stat = 0;
		// A negative max means the search is bounded by the row's own maximum column.
		if (max < 0) {
			max = sheet.getMaxColumn(row, row); // 获取行的最大列。
		}

		int end = -1;
		int seek = column;
		// Rightwards the search starts at column + 1 and stops before max, which is exclusive; max
		// 0 is raised to 1, and when the first index already reaches max the result is -1.
		if (bynums > 0) {
			if (max == 0)
				max = 1;
			if ((seek += 1) >= max) {
				return index;
			}
		} else {
			// Leftwards the search starts at column - 1, or at max when the column lies beyond it,
			// and runs down to 0 inclusive because max becomes -1; from column 5 with a row
			// maximum of 10 it scans 4, 3, 2, 1, 0.
			if (column <= max)
				max = column - 1;
			if (max < 0)
				return index;
			seek = max;
			max = end;
		}
		while (true) {
			if (seek == max) {
				break;
			}

			// With a view, an index whose getRowHeightScale value is 0 is stepped over; without
			// one, the sheet's hidden-column flag decides.
			if (sview != null ? sview.getRowHeightScale(seek) == 0 : sheet.isColumnHide(seek)) {
				seek += bynums;
				continue;
			}

			Cell cell;
			// Missing cells are stepped over, so only existing cells can end the search.
			cell = sheet.getEntireCell(row, seek);
			if (cell == null) {
				seek += bynums;
				continue;
			}
			Object cellValue = cell.getCellValue();

			// 空字符串但带有超链接的单元格也视为非空
			if (cellValue != null) {
				if (!cellValue.equals("")) {
					index = seek;
					break;
				} else {
					int id = cell.getExtAttrValue(32715);
					if (CellOps.isValidInt(id) && sheet.getHyperLink(id) != null) {
						index = seek;
						break;
					}
				}
			}
			// stat records once whether the sheet has any merges: 0 not yet checked, 1 merges
			// exist, -1 none, so later cells skip the attribute lookup when no merge exists.
			if (stat < 0) {
				seek += bynums;
				continue;
			}
			if (stat == 0) {
				Vector mergeRanges = sheet.getMergeVector();
				if (mergeRanges != null && mergeRanges.size() != 0) {
					stat = 1;
				} else {
					stat = -1;
					seek += bynums;
					continue;
				}
			}
			// cellValue is reused to hold the cell's display attributes; a merged cell ends the
			// search even when its value is empty or null.
			cellValue = pcary.getDCellAttr(cell.getAttrIndex());
			if (cellValue != null && ((DCellAttr) cellValue).isMerge) {
				index = seek;
				break;
			}
			seek += bynums;
		}

		return index;
	}

	/**
	 * 根据水平对齐方式得到溢出方向
	 *
	 * @return 1 向左溢出; 2 向右溢出; 3 向两侧溢出; 4、5 按相同对齐的相邻单元格计算
	 */
	public static int getTextAlignSide(DCellAttr ext, boolean fixLeftRightPos, boolean isRtl) {
		int direction = 1;
		if (ext == null) {
			// Without attributes the result is 2 on a right-to-left text or when fixLeftRightPos
			// is false, otherwise 1.
			return (isRtl || !fixLeftRightPos) ? 2 : 1;
		}

		int horAlign = ext.horAlign;
		// For horAlign 0 a negative rotation always gives 1; otherwise 1 only for left-to-right
		// text on a sheet with fixLeftRightPos set, and 2 in all other cases.
		if (horAlign == 0 || horAlign == 1) {
			if (horAlign == 0 && ext.degree < 0)
				return direction;

			if (horAlign == 0) {
				if (!isRtl && fixLeftRightPos)
					return direction;
				return 2;
			}
			// For horAlign 1 the condition reduces to isRtl or fixLeftRightPos, so 2 is returned
			// only for left-to-right text when fixLeftRightPos is false.
			if ((!isRtl && fixLeftRightPos) || isRtl)
				return direction;
			return 2;
		}

		if (horAlign == 2) {
			direction = 3;
			return direction;
		}
		if (horAlign == 4) {
			direction = 5;
			return direction;
		}
		if (horAlign == 6) {
			direction = 4;
			return direction;
		}
		if (horAlign == 3) {
			// For horAlign 3 left-to-right text gets 2 when fixLeftRightPos is set and 1 when not;
			// right-to-left text always gets 2.
			direction = (!isRtl && fixLeftRightPos) ? 2 : (!isRtl ? 1 : 2);
			return direction;
		}

		if ((horAlign == 5 || horAlign == 7) && ext.degree < 0) {
			return direction;
		}

		// Reached by horAlign 5 or 7 with a non-negative rotation and by any horAlign not tested
		// above: 2 on right-to-left text or when fixLeftRightPos is false, else 1.
		if (isRtl || !fixLeftRightPos) {
			direction = 2;
		}
		return direction;
	}

	/**
	 * 获取单元格可以溢出的列范围
	 * 
	 * @param sheet
	 *            页面
	 * @param pcary
	 *            扩展属性
	 * @param cell
	 *            单元格
	 * @param ext
	 *            调用该函数缓存的扩展属性
	 * @param column
	 *            列索引
	 * @param row
	 *            行索引
	 * @param ignoreFilter
	 *            是否先将公式转换为文本
	 * @param drawer
	 *            绘图器，如果是 null，那么使用缓存的绘图器
	 * @return 单元格可以溢出的列范围（高32位为起始列，低32位为结束列）
	 */
	public static long getCellOverflowRange(Sheet sheet, LibSet pcary, Cell cell, Object ext,
            int column, int row, boolean ignoreFilter, CellView drawer) {

		// The default range is one neighbour on each side, packed with the start column in the
		// high 32 bits and the end in the low 32; column 3 gives start 2 and end 4, and a null
		// cell returns this at once.
		int startColumn = column - 1;
		int endColumn = column + 1;
		if (cell == null)
			return endColumn | (((long) startColumn) << 32);

        int textWidth = 0;
		int columnWidth = sheet.getColumnWidth(column, false);
		boolean fixLeftRightPos = sheet.getRightToLeftForTable();// 表格的方向是否为从右向左

		DCellAttr attr;
		// With no cached attributes the conditional format at the cell is used; a cached object
		// that is not a DCellAttr is treated as no attributes.
		if (ext == null)
			attr = ConditionalFormatting.getConditionalFormat(sheet, row, column);
		else {
			if (ext instanceof DCellAttr)
                attr = (DCellAttr) ext;
			else
                attr = null;
		}

		// Text is right-to-left when the attribute's textDirection is 1, falling back to the
		// book's default attributes.
		boolean isRTL = (attr == null ? sheet.getBook().getDefAttr().textDirection : attr.textDirection) == 1;

		Object value = cell.getCellValue();
		if (canOverflowText(sheet, row, column, attr, value, ignoreFilter)) {
			// textWidth stays 0 when the value may not overflow, so only the side 4 or 5 branch
			// can then widen the range, through its block bounds.
			textWidth = resolveRowIndex(sheet, row, column, true, drawer);

			// Horizontal DocElement text is measured 4 pixels narrower (minus 5, plus 1) before
			// comparing with column widths.
			if ((value instanceof DocElement) && (attr != null) && (!attr.orientation) && (attr.degree != 90) && (attr.degree != -90)) {
                textWidth -= 5;
                textWidth++;
            }
        }

		int side = getTextAlignSide(attr, fixLeftRightPos, isRTL);
		int start;
		// Sides 4 and 5 first find a block of adjacent empty cells with the same alignment: bound
		// is the exclusive left edge and limit the exclusive right edge found by scanning right,
		// and width sums the visible columns strictly between them.
		if (side == 4 || side == 5) {
			// 先求出相同对齐方式的相邻空白单元格组成的块
			int bound;
			int limit;
			if (side == 4) {
				bound = column - 1;
				limit = findRightOverflowEnd(sheet, row, column);
			} else {
				limit = findCenterOverflowEnd(sheet, row, column);
				bound = column;
			}

			int width;
			// limit can be 256 and bound -1, so both ends are clamped to columns 0 through 255
			// before summing.
			if (bound < 0 && limit > 255) {
				width = getColumnsWidthScaled(sheet, 0, 255, 1);
			} else if (bound < 0) {
				width = getColumnsWidthScaled(sheet, 0, limit - 1, 1);
			} else if (limit > 255) {
				width = getColumnsWidthScaled(sheet, bound + 1, 255, 1);
			} else {
				width = getColumnsWidthScaled(sheet, bound + 1, limit - 1, 1);
			}

			// The excess is split evenly: text 150 pixels wide in a 100-pixel block spills 25
			// pixels past each edge. The left end stops at the nearest non-empty column if that is
			// reached first, and the right end takes the nearer of the next non-empty column and
			// the spill edge, using the edge when no non-empty column exists.
			if (textWidth > width) {
				// 超出部分平均分到两侧
				int seek = findNonEmptyColumn(sheet, pcary, null, row, column, -1, -1);
				start = advanceColumnsByWidth(sheet, bound, (int) ((textWidth - width) / 2.0F + 0.5F), -1, 1);
				if (seek > start) {
					start = seek;
				}
				endColumn = findNonEmptyColumn(sheet, pcary, null, row, column, -1, 1);
				int edge = advanceColumnsByWidth(sheet, limit, (int) ((textWidth - width) / 2.0F + 0.5F), 1, 1);
				if (endColumn >= edge || endColumn == -1) {
					endColumn = edge;
				}
			} else {
				start = startColumn;
			}
			// Whatever the text width, the range always reaches at least bound on the left and
			// limit on the right.
			if (bound < start) {
				start = bound;
			}
			if (limit > endColumn) {
				endColumn = limit;
			}
		} else if (textWidth > columnWidth) {
			if (side == 1 || side == 3) {
				// startColumn now holds the nearest non-empty column to the left, or -1 when there
				// is none.
				startColumn = findNonEmptyColumn(sheet, pcary, null, row, column, -1, -1);
				if (side == 3) {
					// Centred text advances half of text plus own width from its own column, which
					// spends its own width first: text 200 wide in a 60-pixel column advances 130,
					// so 70 pixels, half of 140, reach the left neighbours.
					start = advanceColumnsByWidth(sheet, column, (int) ((textWidth + columnWidth) / 2.0F + 0.5F), -1, 1);
				} else {
					start = advanceColumnsByWidth(sheet, column, textWidth, -1, 1);
				}
				// The spill may not pass an occupied column, so the nearer of the two left ends
				// wins.
				if (startColumn >= start) {
					start = startColumn;
				}
			} else {
				start = startColumn;
			}
			// Side 1 leaves the end at the right neighbour; sides 2 and 3 run the same search
			// rightwards.
			if (side == 2 || side == 3) {
				endColumn = findNonEmptyColumn(sheet, pcary, null, row, column, -1, 1);
				int edge;
				if (side == 3) {
					edge = advanceColumnsByWidth(sheet, column, (int) ((textWidth + columnWidth) / 2.0F + 0.5F), 1, 1);
				} else {
					edge = advanceColumnsByWidth(sheet, column, textWidth, 1, 1);
				}
				if (endColumn >= edge || endColumn == -1) // -1 表示没有找到非空单元格
					endColumn = edge;
			}
		} else {
			start = startColumn;
		}

		return endColumn | (((long) start) << 32);
	}

	/**
	 * 获取指定行相应的合并区域
	 * 
	 * @param pv
	 *            合并区域的集合
	 * @param isRow
	 *            是否是行索引
	 * @param start
	 *            行或列索引
	 * @param end
	 *            行或列索引
	 * @return 扩展后的范围（高32位为起始索引，低32位为结束索引）
	 */
	public static long expandMergedBounds(Vector<BasicRange> pv, boolean isRow, int start, int end) {
		// Full passes repeat until one changes nothing, because widening to one merge can make the
		// range overlap a merge already passed. Rows 5..5 with merges A rows 1..3 and B rows 3..6
		// become 3..6 after B on the first pass, 1..6 after A on the second, and the third pass
		// stops.
		if (pv != null && pv.size() > 0) {
			boolean found;
			do {
				found = false;
				Iterator iterator = pv.iterator();

				while (iterator.hasNext()) {
					Object next = iterator.next();
					if (isRow) {
						int begin = ((BasicRange) next).getStartRow();
						int ebr = ((BasicRange) next).getEndRow();
						if (start <= ebr && end >= begin) {
							if (start > begin) {
								found = true;
								start = begin;
							}
							if (end < ebr) {
								found = true;
								end = ebr;
							}
						}
					} else {
						int begin = ((BasicRange) next).getStartColumn();
						int ebc = ((BasicRange) next).getEndColumn();
						if (start <= ebc && end >= begin) {
							if (start > begin) {
								found = true;
								start = begin;
							}
							if (end < ebc) {
								found = true;
								end = ebc;
							}
						}
					}
				}
			} while (found == true);
		}
		// The start is packed in the high 32 bits and the end added into the low 32, matching
		// getCellOverflowRange for non-negative ends.
		return ((long) start << 32) + end;
	}

	public static View createCellView(SheetView local, Sheet sheet, int row, Object cell,
			DCellAttr cacheAttr, int x, int y, int baseY, int offsetX, int offsetY, int layoutFlag, int splitRegion) {
		// A null cell or a cell with a null value gets no view.
		if (cell == null)
			return null;
		Object value = ((Cell) cell).getCellValue();

		if (value == null) {
			return null;
		} else {
			if (value instanceof Formula) {
				// When formulas are not shown and the result is a LinkRangeValue, the
				// LinkRangePainter builds the view instead of the cell renderer.
				if (!local.getSheetViewModel().showFormula()) {
					Object result = ((Formula) value).getValue();
					if (result instanceof LinkRangeValue) {
						return getOrCreateViewDrawer(LinkRangePainter.class).createView(local, sheet, cell, cacheAttr,
								x, y, row, baseY, offsetX, offsetY, layoutFlag, splitRegion);
					}
					((Formula) value).getValue();
				}
			}

			// The cell renderer is fetched once and kept in cachedCellDrawer, avoiding the
			// hashtable lookup and recycle() on later calls.
			CellView drawer = cachedCellDrawer;
			if (drawer == null) {
				drawer = (CellView) getOrCreateViewDrawer(CellView.class);
				cachedCellDrawer = drawer;
			}

			return drawer.createView(local, sheet, cell, cacheAttr, x, y, row, baseY, offsetX, offsetY, layoutFlag,
					splitRegion);
		}
	}

	/**
	 * 根据指定的坐标获取在屏幕中的位置
	 *
	 * @param local  表格视图
	 * @param x 横坐标
	 * @param y 纵坐标
	 * @return 屏幕位置
	 */
	public static Point getCellViewPoint(SheetView local, int x, int y) {
		// x and y are pixel positions, so the region is found against the split pixels rather than
		// region start columns.
		int region = getSplitRegion(local, false, x, y); // 区域类型
		int freeze = local.getSplitFreezeType(); // 冻结类型
		int xpos; // 当先点的像素位置

		// 列计算
		if (region == 1 || region == 3) {
            int splitX = local.getSplitX();
            xpos = x - ((freeze & 2) != 0 ? (5 + splitX) : splitX);
        } else {
            xpos = x - local.getViewX();
        }

        scratchPoint.x = xpos + local.getRegionStartX(region);

        // 行计算
        if (region == 2 || region == 3) {
            int splitY = local.getSplitY();
            xpos = y - ((freeze & 1) != 0 ? (5 + splitY) : splitY);
        } else {
            xpos = y - local.getViewY();
        }

		scratchPoint.y = xpos + local.getRegionStartY(region);

		SheetViewModel model = local.getSheetViewModel();
		RegionViewModel[] models = model.getRegionViewModel();
		int offsetY = 0, offsetX = 0;
		// Each axis adds the model offset in regions past the split on that axis, and in every
		// region when the region model for that axis is absent.
		switch (region) {
		case 0:
			offsetX = models[1] == null ? model.getOffsetX() : 0;
			offsetY = models[2] == null ? model.getOffsetY() : 0;
			break;
		case 1:
			offsetX = model.getOffsetX();
			offsetY = models[2] == null ? model.getOffsetY() : 0;
			break;
		case 2:
			offsetX = models[1] == null ? model.getOffsetX() : 0;
			offsetY = model.getOffsetY();
			break;
		case 3:
			offsetX = model.getOffsetX();
			offsetY = model.getOffsetY();
			break;
		}

		scratchPoint.x = offsetX + scratchPoint.x;
		scratchPoint.y = offsetY + scratchPoint.y;

		return scratchPoint;
	}

	/**
	 * 根据指定的行列获取单元格内指定偏移处的坐标
	 *
	 * @param sheet  数据模型
	 * @param row 行索引
	 * @param column 列索引
	 * @param ux 偏移宽度
	 * @param uy 偏移高度
	 * @return 坐标点
	 */
	public static Point2D getCellRect(Sheet sheet, int row, int column, float ux, float uy) {
		return computeCellRect(sheet, row, column, ux, uy, true);
	}

	/**
	 * x is the sum of the widths of all columns before the given one plus ux; on the zoomed path
	 * hidden columns add 0 and a hidden target column drops ux. The same holds for rows and uy, so
	 * the cost grows with row plus column.
	 */
	private static Point2D computeCellRect(Sheet sheet, int row, int column, float ux, float uy, boolean zoomed) {
		float x = 0;
		for (int i = 0; i < column; i++)
			x += zoomed ? getColumnWidthPx(sheet, i) : sheet.getColumnWidth(i, true);

		x += (zoomed && sheet.isColumnHide(column)) ? 0 : ux;

		float y = 0;
		for (int i = 0; i < row; i++)
			y += zoomed ? getRowHeightPx(sheet, i) : sheet.getRowHeight(i, false);

		y += (zoomed && sheet.isRowHide(row)) ? 0 : uy;

        // 处理阿拉伯从右向左
        x = sheet.getRightToLeftForTable() ? sheet.getTotalColumnWidth() - x : x;

		return new Point2D.Point2(x, y);
	}

	public static ChangeSource lookupSheetDrawer(Class c) {
		return (ChangeSource) sheetDrawerCache.get(c);
	}

	/**
	 * The first request for a class creates the editor and caches it under that class; later
	 * requests return the same instance.
	 */
	public static ChangeSource getOrCreateSheetDrawer(Class c, Sheet sheet) {
		ChangeSource drawer = (ChangeSource) sheetDrawerCache.get(c);
		if (drawer == null) {
			drawer = createSheetDrawer(c, sheet);
			sheetDrawerCache.put(c, drawer);
		}
		return drawer;
	}

	/** The cached editor of the class, or null when none was made (none is made here). */
	public static ChangeSource getSheetDrawer(Class c) {
		return (ChangeSource) sheetDrawerCache.get(c);
	}

	/**
	 * The instance is always a CellEditor on the book's sheet with the same ID, whatever class is
	 * passed; the class only keys the cache.
	 */
	private static ChangeSource createSheetDrawer(Class<ChangeSource> c, Sheet sheet) {
		WorkBook book = sheet.getBook();
		return new CellEditor(book.getDoorsSheet(sheet.getID()));
	}

	public static SheetViewRenderer getOrCreateViewDrawer(Class c) {
		SheetViewRenderer drawer = (SheetViewRenderer) viewDrawerCache.get(c);
        if (drawer == null) {
            try {
                // The class needs a public constructor taking a Context; on any exception a
                // CellView is built instead and cached under the requested class.
                drawer = (SheetViewRenderer) c.getConstructor(Context.class).newInstance(MainTool.getContext());
            } catch (Exception e) {
                drawer = new CellView(MainTool.getContext());
            }
            viewDrawerCache.put(c, drawer);
        }

		// recycle() runs on every fetch, cache hit or not, before the renderer is returned.
		drawer.recycle();
		return drawer;
	}

	public static String getPictureKey(Picture obj) {
		String idpath;
		// The ID path is preferred and the source path is used only when it is null; the result is
		// null when both are.
		if ((idpath = obj.getIDPath()) == null)
			idpath = obj.getSourcePath();
		return idpath;
	}

	public static void disposeCaches() {
		// Each cached editor and renderer is disposed before its table is cleared, and the
		// CellView shortcut is dropped because its instance is among those disposed.
		for (Enumeration elements = sheetDrawerCache.elements(); elements.hasMoreElements();)
			((ChangeSource) elements.nextElement()).dispose();
		sheetDrawerCache.clear();
		for (Enumeration elements2 = viewDrawerCache.elements(); elements2.hasMoreElements();)
			((SheetViewRenderer) elements2.nextElement()).dispose();
		cachedCellDrawer = null;
		viewDrawerCache.clear();
	}

	@Override
	public void changeSelectRange(ERangeEvent e) {
	}

	public static void expandRangesToMerges(Vector<BasicRange> mergeVector, Vector<BasicRange> rangeSelections) {
		Vector rs = rangeSelections;
		Vector ms = mergeVector;

		if (ms == null || rs == null) {
			return;
		}

		// Each selection is widened in place to the bounds of every merge it intersects. Unlike
		// expandMergedBounds, this makes a single pass over the merges for each selection.
		for (int i = rs.size() - 1; i >= 0; i--) { // 遍历所有选区
			Object r = rs.get(i);
			for (int i1 = ms.size() - 1; i1 >= 0; i1--) { // 遍历所有合并单元格
				Object m = ms.get(i1);
				// 如果选区与合并单元格有交集，则扩大选区以包含合并单元格
				if (((BasicRange) m).intersects((BasicRange) r)) {
					if (((BasicRange) m).getStartRow() < ((BasicRange) r).getStartRow()) {
						((BasicRange) r).setStartRow(((BasicRange) m).getStartRow());
					}
					if (((BasicRange) m).getStartColumn() < ((BasicRange) r).getStartColumn()) {
						((BasicRange) r).setStartColumn(((BasicRange) m).getStartColumn());
					}
					if (((BasicRange) m).getEndRow() > ((BasicRange) r).getEndRow()) {
						((BasicRange) r).setEndRow(((BasicRange) m).getEndRow());
					}
					if (((BasicRange) m).getEndColumn() > ((BasicRange) r).getEndColumn()) {
						((BasicRange) r).setEndColumn(((BasicRange) m).getEndColumn());
					}
				}
			}
		}
	}

	/**
	 * 判断单元格内容是否可用溢出
	 */
	public static boolean canOverflowText(Sheet sheet, int r, int c, DCellAttr ext, Object v, boolean overflow) {
		if (v != null) {
			// With the flag set, a formula is first turned into its text, so the type test below
			// sees a String.
			if (overflow && (v instanceof emo.ss.model.data.Formula)) {
				v = FormulaText.formulaToString((emo.ss.model.data.Formula) v, sheet, r, c, null);
			}

			if (ext != null) {
				boolean textRightLeft = sheet.getRightToLeftForTable();
				// shrinkToFit first holds the wrap flag; autoWrap is wrapping with no rotation,
				// and shrinkToFit is then reset to the fit flag only when wrap is off.
				boolean shrinkToFit = ext.isWrap;
				boolean autoWrap = shrinkToFit && ext.degree == 0;

				shrinkToFit = ext.isWrap ? false : ext.isFit;
				// Any of these keeps text inside its cell: fit to cell, unrotated wrapping, a
				// merged cell, vertical orientation, a 90 or -90 degree rotation, or any rotation
				// on a right-to-left sheet.
				if (shrinkToFit || autoWrap || ext.isMerge || ext.orientation || ext.degree == 90
						|| ext.degree == -90 || ((ext.degree != 0) && textRightLeft)) {
					return false;
				}

				int horTextAlign = ext.horAlign;
				int verTextAlign = ext.verAlign;
				// verAlign 3 without rotation, horAlign 4, and horAlign 5 or 7 without rotation
				// also prevent overflow.
				if ((verTextAlign == 3 && ext.degree == 0) || horTextAlign == 4
						|| ((horTextAlign == 5 || horTextAlign == 7) && ext.degree == 0)) {
					return false;
				}
			}

			if (v != null) {
				Object result = v;
				// An unconverted formula is judged by its result; only strings, DocElement values,
				// displayed ReshapeInterface values and OtherApplication values may overflow, so
				// numbers and other types stay in their cell.
				if (result instanceof emo.ss.model.data.Formula) {
					result = ((emo.ss.model.data.Formula) result).getValue();
				}

				if ((result instanceof String) || (result instanceof DocElement)) {
					return true;
				} else if (result instanceof ReshapeInterface && ((ReshapeInterface) result).isDisplay()) {
					return true;
				} else if (result instanceof OtherApplication) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * 判断选区是否是合并单元格
	 */
	public static boolean isMergeRange(Sheet sheet, BasicRange range) {
		Vector ranges = sheet.getMergeVector();

		if (ranges != null) {
			for (Iterator iterator = ranges.iterator(); iterator.hasNext();) {
				Object next = iterator.next();

				// Matching uses equals against each merge, so only a range equal to a merge
				// counts; a range inside a larger merge does not.
				if (range.equals(next)) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * 重命名
	 * 
	 * @param sheet
	 *            用于改名的sheet
	 * @param name
	 *            新表名
	 * @param reportError
	 *            是否提示错误
	 */
	public static boolean renameSheet(Sheet sheet, String name, boolean reportError) {
		char oldName[] = null;
		if (name != null) {
			// 验证表名规则
			int length = name.length();
			oldName = new char[length];
			name.getChars(0, length, oldName, 0);

			// Invalid syntax and a name already used by another sheet both show message w10143,
			// while the reserved name shows w10289; a null name returns false with no message.
			if (!ReferenceParser.isValidSheetName(name)) {
				if (reportError) {
					ErrorDialog.showMessage("w10143");
				}
				return false;
			}
			if (BasicSup.equals(name, ResourceStrings.RESERVED_SHEET_NAME)) {
				if (reportError) {
					ErrorDialog.showMessage("w10289");
				}
				return false;
			}

			// 判断是否已存在此表名
			WorkBook book = sheet.getBook();
			int index = sheet.getID();
			ShapeStyle[] dos = book.getSheetsProperty();
			// The sheet's own entry is skipped by index, so renaming a sheet to its current name
			// is allowed.
			for (int i = dos.length - 1; i >= 0; i--) {
				if (index != dos[i].getIndex() && BasicSup.equals(dos[i].getName(), name)) {
					if (reportError) {
						ErrorDialog.showMessage("w10143");
					}
					return false;
				}
			}

			// 改名
			book.setSheetName(sheet, name);
			return true;
		}
		return false;
	}

	/**
	 * 验证表名是否合法
	 * 
	 * @param name
	 *            表名
	 * @param reportError
	 *            是否提示错误
	 * @return 是否合法
	 */
	public static boolean isValidSheetName(String name, boolean reportError) {
		// Only the reserved name is rejected, compared without regard to case; a null name throws
		// NullPointerException.
		if (name.equalsIgnoreCase(ResourceStrings.RESERVED_SHEET_NAME)) {
			if (reportError) {
				ErrorDialog.showMessage("w10289");
			}
			return false;
		}
		return true;
	}

	/**
	 * 计算一个视图能显示多少行多少列，不考虑合并单元格的情况
	 * 
	 * @param sheet
	 *            页面
	 * @param width
	 *            视图的宽度
	 * @param height
	 *            视图的高度
	 * @return 0（行），1（列），2（列方向余数），3（行方向余数）
	 */
	public static float[] computeVisibleCounts(Sheet sheet, float width, float height) {

		// Rows are counted from row 0 until the next one no longer fits, at most 65535 rows and
		// 255 columns, with no hidden-row check; the running total is truncated to int at each
		// step.
		int rowCount = 65535;
		int colCount = 255;
		/* 计算行 */
		int preVal = 0;
		float w = 0;
		int row = 0;
		// With 20-pixel rows and height 50, rows 0 and 1 fit at 40, 60 exceeds 50, so the count is
		// 2 and the row remainder in slot 3 is 10.
		while ((w = (preVal + sheet.getRowHeight(row, false))) <= height && row < rowCount) {
			preVal = (int) w;
			row++;
		}

		splitIndexBuffer[0] = row;
		splitIndexBuffer[3] = height - preVal; // 余数
		/* 计算列 */
		preVal = 0;
		w = 0;
		int column = 0;
		while ((w = (preVal + sheet.getColumnWidth(column, true))) <= width && column < colCount) {
			preVal = (int) w;
			column++;
		}
		splitIndexBuffer[1] = column;
		splitIndexBuffer[2] = width - preVal;

		return splitIndexBuffer;
	}

	/**
	 * 获取指定坐标所在的行列及其在单元格内的余数
	 *
	 * @param sheet  数据模型
	 * @param x 选区 x
	 * @param y 选区 y
	 * @param theta 角度
	 * @param w 选区宽
	 * @param h 选区高
	 * @param sheetSelected 侧向旋转时的换算方向
	 * @return 0（行）、1（列）、2（x 余数）、3（y 余数）
	 */
	public static float[] computeVisibleSpan(Sheet sheet, float x, float y,
			float theta, float w, float h, boolean sheetSelected) {
		// On a right-to-left sheet x is mirrored against the total column width before the walk.
		if (sheet.getRightToLeftForTable())// 阿拉伯从右向左
		{
			x = sheet.getTotalColumnWidth() - x;
		}

		// For a sideways rotation the point is moved by half the difference of width and height;
		// with w 100 and h 40 and sheetSelected set, x grows by 30 and y shrinks by 30, and the
		// other direction reverses both shifts.
		if (Alignment.isSidewaysAngle(theta)) {
			if (sheetSelected) {
				x = w / 2 + x - h / 2;
				y = h / 2 + y - w / 2;
			} else {
				x = x - w / 2 + h / 2;
				y = y - h / 2 + w / 2;
			}
		}
		/* 计算行 */
		int preVal = 0;
		float w1 = 0;
		int row = 0;

		int rowCount = 65535;

		// The last unhidden row becomes the upper bound so the walk does not end on trailing
		// hidden rows.
		while (sheet.isRowHide(rowCount) && rowCount > -1) {
			rowCount--;
		}

		// The walk uses zoomed pixel heights, so hidden rows add 0. With 20-pixel rows and y 45,
		// rows 0 and 1 end at 40 and row 2 would end at 60, so the row is 2 with remainder 5; y
		// exactly 40 gives row 2 with remainder 0.
		while ((w1 = (preVal + getRowHeightPx(sheet, row))) <= y && row < rowCount) {
			preVal = (int) w1;
			row++;
		}

		splitIndexBuffer[0] = row;
		splitIndexBuffer[3] = y - preVal; // 余数
		/* 计算列 */
		preVal = 0;
		w1 = 0;
		int column = 0;

		int colCount = 255;
		while (sheet.isColumnHide(colCount) && colCount > -1) {
			colCount--;
		}
		// Columns are walked the same way against x, bounded by the last unhidden column.
		while ((w1 = (preVal + getColumnWidthPx(sheet, column))) <= x && column < colCount) {
			preVal = (int) w1;
			column++;
		}

		splitIndexBuffer[1] = column;
		splitIndexBuffer[2] = x - preVal; // 余数

		return splitIndexBuffer;
	}

	/**
	 * 按图形对象的角度与大小计算指定坐标所在的行列
	 * 
	 * @param sheet
	 *            页面
	 * @param x0
	 *            起始x
	 * @param y0
	 *            起始y
	 * @param object
	 *            参考图形对象
	 * @param sheetSelected
	 *            侧向旋转时的换算方向
	 * @return 记录结果，0（行），1（列），2（x），3（y）
	 */
	public static float[] computeVisibleSpanForView(Sheet sheet, float x0, float y0,
			ShapeObject object, boolean sheetSelected) {

		float x = x0;
		float y = y0;
		// The shape's rotation and size feed computeVisibleSpan, which shares the same result
		// buffer.
		float theta = object.getRotationAngle();
		float w = object.getWidth();
		float h = object.getHeight();

		return computeVisibleSpan(sheet, x, y, theta, w, h,
				sheetSelected);
	}

	/**
	 * 获取使用过的行列范围
	 * 
	 * @param sheet
	 *            页面
	 * @return 使用过的行列范围
	 */
	public static int[] getUsedRange(Sheet sheet) {
		int mfr = 0;
		int mfc = 0;
		int[] result = new int[2];
		/* 行计算 */
		mfr = sheet.getMaxRow() - 1; // 行列索引从零开始，表格从一开始
		// The row is capped at 65535 and the column at 255.
		if (mfr > 65535) {
			mfr = 65535;
		}
		/* 列计算 */
		mfc = sheet.getMaxColumn() - 1;
		if (mfc > 255) {
			mfc = 255;
		}
		/* 行处理 */
		int k = mfr;
		// Hidden trailing rows are passed backwards; when every row down to 0 is hidden, the
		// search instead goes forward from just past the used range (or from 0) for the first
		// visible row, up to 65535.
		while (k >= 0 && sheet.isRowHide(k)) {
			k--;
		}
		if (k < 0) {
			k = (mfr > 0) ? (mfr + 1) : 0;
			while (k < 65535 && sheet.isRowHide(k)) {
				k++;
			}
		}
		mfr = k;
		/* 列处理 */
		k = mfc;
		// Columns follow the same rule, going forward up to 255 when every used column is hidden.
		while (k >= 0 && sheet.isColumnHide(k)) {
			k--;
		}
		if (k < 0) {
			k = (mfc > 0) ? (mfc + 1) : 0;
			while (k < 255 && sheet.isColumnHide(k)) {
				k++;
			}
		}
		mfc = k;

		result[0] = mfr;
		result[1] = mfc;

		return result;
	}

	/**
	 * 获取与指定矩形区域相交的合并单元
	 * 
	 * @param sheet
	 *            页面
	 * @param startRow
	 *            开始行
	 * @param startColumn
	 *            开始列
	 * @param endRow
	 *            结束行
	 * @param endColumn
	 *            结束列
	 * @return 与指定矩形区域相交的合并单元，没有时返回 null
	 */
	public static BasicRange[] findMergesInRange(Sheet sheet, int startRow, int startColumn, int endRow, int endColumn) {
		if (sheet != null) {

			int i, j, m;
			Vector ms_vector = sheet.getMergeVector();
			if (ms_vector != null && (m = ms_vector.size()) > 0) {
				/* 确保前边的小 */
				if (startRow > endRow) {
					i = endRow;
					endRow = startRow;
					startRow = i;
				}
				if (startColumn > endColumn) {
					i = endColumn;
					endColumn = startColumn;
					startColumn = i;
				}
				/* 开始纪录 */
				BasicRange[] obj_temp = new BasicRange[m];
				Object[] obj = ms_vector.toArray();
				for (j = 0, i = 0; i < m; i++) {
					BasicRange range_temp = (BasicRange) obj[i];

					// Overlap is inclusive on all four sides, so a merge touching only the edge
					// row or column counts.
					if ((range_temp.getStartRow() <= endRow)
							&& (range_temp.getStartColumn() <= endColumn)
							&& (range_temp.getEndRow() >= startRow)
							&& (range_temp.getEndColumn() >= startColumn)) {
						obj_temp[j] = range_temp;
						j++;

					}
				}
				if (j == 0) {
					/* 没找到 */
					return null;
				}

				BasicRange range_arry[];
				// When every merge matched, the working array is returned as is; otherwise it is
				// trimmed to the match count. No match, no merges or a null sheet gives null.
				if (j == m)
					range_arry = obj_temp;
				else {
					range_arry = new BasicRange[j];
					System.arraycopy(obj_temp, 0, range_arry, 0, j);
				}

				return range_arry;

			}
		}
		return null;
	}

	/**
	 * 给定列范围，求出这个范围内一共有多少像素宽度。使用用户缩放为显示。
	 * 
	 * @param sheet
	 *            页面
	 * @param startColumn
	 *            开始列
	 * @param endColumn
	 *            结束列
	 * @return 总列宽
	 */
	public static int getColumnsWidthPx(Sheet sheet, int startColumn, int endColumn) {
		int sum = 0;

		for (int i = startColumn; i <= endColumn; i++) {
			// Each column goes through getColumnWidthPx, so hidden columns add 0 and each width is
			// rounded on its own.
			sum += getColumnWidthPx(sheet, i);
		}
		return sum;
	}

	/**
	 * 给定垂直范围，求出这个范围内一共有多少像素高度（不包含隐藏行）。
	 *
	 * @param sheet
	 *            页面
	 * @param startRow
	 *            开始行
	 * @param endRow
	 *            结束行
	 * @param winZoom
	 *            缩放比例
	 * @return 总行高
	 */
	public static int getRowsHeightScaled(Sheet sheet, int startRow, int endRow, float winZoom) {
		int sum = 0;

		for (int i = startRow; i <= endRow; i++) {
			// Hidden rows are skipped and each visible row is rounded on its own before summing.
			if (!sheet.isRowHide(i)) {
				sum += (int) (sheet.getRowHeight(i, false) * winZoom + 0.5);
			}
		}
		return sum;
	}

	/**
	 * 通过单元格绘图器测量指定单元格
	 * 
	 * @param sheet
	 *            页面
	 * @param x
	 *            行索引
	 * @param y
	 *            列索引
	 * @param scaleWithSheet
	 *            是否跟随页面缩放
	 * @return 测量结果的第二个值，无结果时返回 0
	 */
	public static int getColumnIndexAt(Sheet sheet, int x, int y, boolean scaleWithSheet) {
		CellView drawer = (CellView) getOrCreateViewDrawer(CellView.class);
		// The second measured value is truncated, not rounded, and a null measurement gives 0
		// rather than the -1 of getRowIndexAt.
		float[] xcoords = drawer.measureCell(sheet, x, y, scaleWithSheet, false);
		return (xcoords != null) ? (int) xcoords[1] : 0;
	}

	/**
	 * 给定垂直范围，求出这个范围内一共有多少像素高度（不包含隐藏行）。
	 * 
	 * @param sheet
	 *            页面
	 * @param startRow
	 *            开始行
	 * @param endRow
	 *            结束行
	 * @return 总行高
	 */
	public static int getRowsHeightRange(Sheet sheet, int startRow, int endRow) {
		return getRowsHeightScaled(sheet, startRow, endRow, 1);
	}

	/**
	 * 给定垂直范围，求出这个范围内一共有多少像素高度。使用用户缩放为显示。
	 * 
	 * @param sheet
	 *            页面
	 * @param startRow
	 *            开始行
	 * @param endRow
	 *            结束行
	 * @return 总行高
	 */
	public static int getRowsHeightPx(Sheet sheet, int startRow, int endRow) {
		int sum = 0;
		for (int i = startRow; i <= endRow; i++) {
			// Each row goes through getScaledRowPx, so hidden rows add 0.
			sum += getScaledRowPx(sheet, i, 1, 1);
		}
		return sum;
	}

	/**
	 * 返回指定行的像素高度。使用用户缩放为显示。
	 * 
	 * @param sheet
	 *            页面
	 * @param row
	 *            行
	 * @param sheetZoom
	 *            页面缩放
	 * @param winZoom
	 *            窗口缩放
	 * @return 行高度
	 */
	private static int getScaledRowPx(Sheet sheet, int row, float sheetZoom, float winZoom) {
		// Same rules as getScaledColumnPx: 0 for a null sheet, zero total height or a hidden row,
		// otherwise rounded half up after both zooms.
		return (sheet != null) && sheet.getTotalRowHeight() != 0 && !sheet.isRowHide(row)
				? (int) (sheet.getRowHeight(row, false) * winZoom * sheetZoom + 0.5)
				: 0;
	}

	/**
	 * 获取指定单元格右侧连续空白单元格的像素宽度<br>
	 * 被隐藏的列不计算宽度
	 * 
	 * @param sheet
	 *            页面
	 * @param row
	 *            行索引
	 * @param column
	 *            列索引
	 * @param sheetZoom
	 *            页面缩放
	 * @return 像素宽度
	 */
	public static int getTrailingColumnsWidth(Sheet sheet, int row, int column, float sheetZoom) {
		float zoom = sheet.getColumnZoom();
		int width = 0;
		int col = column;
		// The walk starts at column + 1 and ends at column 255; hidden columns are passed without
		// adding width. It stops at a missing cell or at any cell whose value is not null, so only
		// existing cells with a null value can count.
		while (col < 255) {
			col++;
			Cell cell = sheet.getEntireCell(row, col);
			if (sheet.isColumnHide(col))
				continue;
			if (cell == null || cell.getCellValue() != null)
				break;

			// 只有水平对齐为 6 且未合并的空白单元格才计入宽度
			DCellAttr attr = sheet.getViewAttribute(row, col);
			if (attr == null || attr.horAlign != 6 || attr.isMerge)
				break;
			// Each counted column is scaled by the sheet's column zoom and sheetZoom, then rounded
			// on its own.
			width += (int) (sheet.getColumnWidth(col, false) * zoom * sheetZoom + 0.5);
		}
		return width;
	}


	/**
	 * 找到区域块下端所在的行
	 * <p>
	 * 如果给定的单元格有数据，则查找范围为连续有数据的区域或者下一块有数据的区域; <br>
	 * 如果给定的单元格没有数据，则查找范围为所在的行向下直至下一块有数据区域，或者查找范围为
	 * 所在的行向下的最大行号
	 * 
	 * @param sheet
	 *            页面
	 * @param row
	 *            行索引
	 * @param column
	 *            列索引
	 * @return 区域块下端索引
	 */
	public static int findBlockEndRow(Sheet sheet, int row, int column) {
		int seek = 65535;
		int max;
		Object value, value2;
		boolean cont;
		int diff;

		// 给定单元格之后没有数据时，返回最后一个未隐藏的行
		if ((max = sheet.getMaxRow(column, column)) <=  row) {
			while (sheet.isRowHide(seek))
				seek--;
			return (seek < 0) ? 0 : seek;
		}

		// 将给定单元格与下方单元格比较
		value = sheet.getCellValue(row, column);
		seek = row + 1;
		// From a cell with data the walk goes down through data cells; diff counts hidden rows
		// since the last data row plus one, so seek - diff lands on that data row. Data in rows 2
		// and 3, row 4 hidden and row 5 empty gives 5 - 2 = 3.
		if (value != null && value != ""/* 空字符串 */) {
			for (diff = 1; seek <= max; seek++) {
				if (sheet.isRowHide(seek)) {
					diff++;
					continue;
				}
				value2 = sheet.getCellValue(seek, column);
				if (value2 == null || value2 == ""/* 空字符串 */)
					break;
				diff = 1;
			}
			// When the next visible cell is already empty, the row itself is the block end, so the
			// search moves past that cell to find the next block.
			if ((seek - diff) > row) {
				return seek - diff;
			}
			seek++;
		}

		// 继续查找逻辑
		for (cont = seek < max; seek <= max; seek++) {
			value2 = sheet.getCellValue(seek, column);
			if (!sheet.isRowHide(seek)) {
				if (value2 == null || value2 == ""/* 空字符串 */) {
					cont = false;
					continue;
				}
				cont = false;
				break;
			}
		}

		// Running past max gives the last unhidden row at or below max when cont stayed true,
		// otherwise the last unhidden row of the sheet.
		if (seek > max) {
			seek = (cont ? max : 65535);
			while (sheet.isRowHide(seek))
				seek--;
			return (seek < 0) ? 0 : seek;
		} else
			return seek;
	}

	/**
	 * 找到区域块上端所在的行
	 * <p>
	 * 如果给定的单元格有数据，则查找范围为连续有数据的区域或者上一块有数据的区域; <br>
	 * 如果给定的单元格没有数据，则查找范围为所在的行向上直至上一块有数据区域，或者查找范围为
	 * 所在的行向上的最小行号
	 * 
	 * @param sheet
	 *            页面
	 * @param row
	 *            行索引
	 * @param column
	 *            列索引
	 * @return 区域块上端索引
	 */
	public static int findBlockStartRow(Sheet sheet, int row, int column) {
		int seek = 0;
		Object value, value2;
		int diff;

		// Row 0 or below returns 0, since nothing lies above.
		if (row <= 0 || (seek = row - 1) < 0)
			return seek;
		// 将给定单元格与上方单元格比较
		value = sheet.getCellValue(row, column);
		if (value != null && value != ""/* 空字符串 */) {
			// Mirror of the downward walk: seek + diff is the topmost visible data row of the
			// block containing the cell.
			for (diff = 1, seek = row - 1; seek >= 0; seek--) {
				if (sheet.isRowHide(seek)) {
					diff++;
					continue;
				}
				value2 = sheet.getCellValue(seek, column);
				if (value2 == null || value2 == ""/* 空字符串 */)
					break;
				diff = 1;
			}
			if ((seek + diff) < row) {
				return seek + diff;
			}
			seek--;
		}

		// 继续查找逻辑
		for (; seek >= 0; seek--) {
			value2 = sheet.getCellValue(seek, column);
			if (!sheet.isRowHide(seek) && value2 != null && value2 != ""/* 空字符串 */) {
				break;
			}
		}

		// With no data above, the first unhidden row from the top is returned.
		if (seek < 0) {
			seek = 0;
			while (sheet.isRowHide(seek))
				seek++;
		}
		return seek;
	}

	/**
	 * 找到区域块右端所在的列
	 * <p>
	 * 如果给定的单元格有数据，则查找范围为连续有数据的区域或者下一块有数据的区域; <br>
	 * 如果给定的单元格没有数据，则查找范围为所在的列向右直至下一块有数据区域，或者查找范围为
	 * 所在的列向右的最大列号
	 * 
	 * @param sheet
	 *            页面
	 * @param row
	 *            行索引
	 * @param column
	 *            列索引
	 * @return 区域块右端索引
	 */
	public static int findBlockEndColumn(Sheet sheet, int row, int column) {
		int seek = 255;
		int max;
		Object value, value2;
		boolean cont;
		int diff;

		// 给定单元格之后没有数据时，返回最后一个未隐藏的列
		if ((max = sheet.getMaxColumn(row, row)) <= column) {
			while (sheet.isColumnHide(seek))
				seek--;
			return (seek < 0) ? 0 : seek;
		}

		// 将给定单元格与右侧单元格比较
		seek = column + 1;
		value = sheet.getCellValue(row, column);
		if (value != null && value != ""/* 空字符串 */) {
			for (diff = 1; seek <= max; seek++) {
				if (sheet.isColumnHide(seek)) {
					diff++;
					continue;
				}
				value2 = sheet.getCellValue(row, seek);
				if (value2 == null || value2 == ""/* 空字符串 */)
					break;
				diff = 1;
			}
			if ((seek - diff) > column) {
				return seek - diff;
			}
			seek++;
		}

		// 继续查找逻辑
		for (cont = seek < max; seek <= max; seek++) {
			value2 = sheet.getCellValue(row, seek);
			if (!sheet.isColumnHide(seek)) {
				if (value2 == null || value2 == ""/* 空字符串 */) {
					cont = false;
					continue;
				}
				cont = false;
				break;
			}
		}

		if (seek > max) {
			seek = (cont ? max : 255);
			while (sheet.isColumnHide(seek))
				seek--;
			return (seek < 0) ? 0 : seek;
		} else
			return seek;
	}

	/**
	 * 找到区域块左端所在的列
	 * <p>
	 * 如果给定的单元格有数据，则查找范围为连续有数据的区域或者上一块有数据的区域; <br>
	 * 如果给定的单元格没有数据，则查找范围为所在的列向左直至上一块有数据区域，或者查找范围为
	 * 所在的列向左最小列号
	 * 
	 * @param sheet
	 *            页面
	 * @param row
	 *            行索引
	 * @param column
	 *            列索引
	 * @return 区域块左端索引
	 */
	public static int findBlockStartColumn(Sheet sheet, int row, int column) {
		int seek = 0;
		Object value, value2;
		int diff;

		// Column 0 or below returns 0.
		if (column <= 0 || (seek = column - 1) < 0)
			return 0;

		// 将给定单元格与左侧单元格比较
		value = sheet.getCellValue(row, column);
		// Mirror of findBlockStartRow along the row: the leftmost visible data column of the
		// block, or else the next block to the left.
		if (value != null && value != ""/* 空字符串 */) {
			for (diff = 1, seek = column - 1; seek >= 0; seek--) {
				if (sheet.isColumnHide(seek)) {
					diff++;
					continue;
				}
				value2 = sheet.getCellValue(row, seek);
				if (value2 == null || value2 == ""/* 空字符串 */)
					break;
				diff = 1;
			}
			if ((seek + diff) < column) {
				return seek + diff;
			}
			seek--;
		}

		// 继续查找逻辑
		for (; seek >= 0; seek--) {
			value2 = sheet.getCellValue(row, seek);
			if (!sheet.isColumnHide(seek) && value2 != null && value2 != ""/* 空字符串 */) {
				break;
			}
		}

		// With no data to the left, the first unhidden column is returned.
		if (seek < 0) {
			seek = 0;
			while (sheet.isColumnHide(seek))
				seek++;
		}
		return seek;
	}

	/**
	 * 返回持有指定单元格的合并区域。
	 * 
	 * @param sheet
	 *            页面
	 * @param row
	 *            行索引
	 * @param column
	 *            列索引
	 * @return 持有指定单元格的合并区域
	 */
	public static BasicRange getMergeAt(Sheet sheet, int row, int column) {
		Vector pv = sheet.getMergeVector();
		BasicRange pr;

		if (pv != null) {
			// The first merge in vector order that contains the cell is returned; null entries are
			// skipped.
			for (int k = 0, m = pv.size(); k < m; k++) {
				pr = (BasicRange) pv.get(k);
				if (pr != null) {
					if (pr.contains(row, column))
						return pr;
				}
			}
		}
		return null;
	}

	/**
	 * 获取指定单元格所在合并单元格的边缘信息
	 *
	 * @param row    行索引
	 * @param column 列索引
	 * @return -1 --- 不在合并单元格内
	 * <p>
	 * 0x01 --- 在合并单元格的顶边
	 * <p>
	 * 0x10 --- 在合并单元格的底边
	 * <p>
	 * 0x100 --- 在合并单元格的左边
	 * <p>
	 * 0x1000 --- 在合并单元格的右边
	 */
	public static int getMergeEdgeFlags(Sheet sheet, int row, int column) {
		int edgeFlag = -1; // 将要返回的mask

		if (sheet == null)
			return edgeFlag;

		Vector pv = sheet.getMergeVector();
		BasicRange mergeRange;

		if (pv != null) {
			int start = pv.size();

			if (start > 0) {
				// The vector is scanned from the end, so the last merge containing the cell
				// decides the flags.
				for (int end = start - 1; end >= 0; end--) {
					mergeRange = (BasicRange) pv.get(end); // 获取一个合并区域

					int sr = mergeRange.getStartRow();
					int er = mergeRange.getEndRow();

					int sc = mergeRange.getStartColumn();
					int ec = mergeRange.getEndColumn();
					if (sr > row || er < row || sc > column || ec < column) {
						continue;
					}

					// Flags combine per edge: for a merge over rows 2..4 and columns 1..3, cell
					// (4, 1) gives 0x10 | 0x100 = 0x110, a cell strictly inside gives 0 (unlike -1
					// for no merge), and a one-cell merge gives 0x1111.
					edgeFlag = (sr == row) ? 0x01 : 0;
					// 底边
					edgeFlag |= (er == row) ? 0x10 : 0;
					// 左边
					edgeFlag |= (sc == column) ? 0x100 : 0;
					// 右边
					edgeFlag |= (ec == column) ? 0x1000 : 0;
					return edgeFlag;
				}
			}
		}
		return edgeFlag;
	}

	public static boolean hasMergeSelectionOverlap(Sheet sheet) {
		Vector<BasicRange> mergeVector = sheet.getMergeVector();
		Vector<BasicRange> selectionVector = sheet.getSelectVector();

		if (mergeVector == null || selectionVector == null)
			return false;

		for (int k = 0, m = mergeVector.size(), n = selectionVector.size(); k < m; k++) {
			BasicRange mr = mergeVector.get(k);

			for (int k1 = 0; k1 < n; k1++) {
				BasicRange sr = selectionVector.get(k1);

				// True when a selection spans a merge's full row extent while touching its
				// columns, or its full column extent while touching its rows. For a merge over
				// rows 2..4 and columns 1..3, a selection of rows 0..10 in column 3 matches, while
				// one strictly inside the merge does not.
				if (sr.getStartRow() <= mr.getStartRow() && sr.getEndRow() >= mr.getEndRow()
						&& sr.getStartColumn() <= mr.getEndColumn()
						&& sr.getEndColumn() >= mr.getStartColumn())
					return true;
				else if (sr.getStartColumn() <= mr.getStartColumn()
						&& sr.getEndColumn() >= mr.getEndColumn()
						&& sr.getStartRow() <= mr.getEndRow()
						&& sr.getEndRow() >= mr.getStartRow())
					return true;
			}
		}
		return false;
	}

	/**
	 * 向右查找第一个不能继续溢出的列（水平对齐不为 6、已合并或非空白）
	 * 
	 * @param sheet
	 *            页面
	 * @param row
	 *            行索引
	 * @param column
	 *            列索引
	 * @return 找到的列，直到表格末尾都没有时返回 256
	 */
	private static int findRightOverflowEnd(Sheet sheet, int row, int column) {
		int col = column;

		// Hidden columns are skipped before the cell is checked, so a hidden occupied column does
		// not end the scan; the column returned is an exclusive right edge for the block in
		// getCellOverflowRange.
		while (col < 255) {
			col++;
			Cell cell = sheet.getEntireCell(row, col);
			if (sheet.isColumnHide(col))
				continue;
			if (cell == null)
				return col;

			Object content = cell.getCellValue();
			if (content != null && content != "") {
				return col;
			}

			DCellAttr rendAttr = sheet.getViewAttribute(row, col);
			if (rendAttr == null || rendAttr.horAlign != 6 || rendAttr.isMerge) {
				return col;
			}
		}
		col = 256;
		return col;
	}

	/**
	 * 向右查找第一个不能继续溢出的列（水平对齐不为 4、已合并或非空白）
	 * 
	 * @param sheet
	 *            页面
	 * @param row
	 *            行索引
	 * @param column
	 *            列索引
	 * @return 找到的列，直到表格末尾都没有时返回 256
	 */
	private static int findCenterOverflowEnd(Sheet sheet, int row, int column) {
		int col = column;

		// Same scan as findRightOverflowEnd, except that the block is made of empty cells with
		// horAlign 4, the side 5 case in getCellOverflowRange.
		while (col < 255) {
			col++;
			Cell cell = sheet.getEntireCell(row, col);
			if (sheet.isColumnHide(col))
				continue;
			if (cell == null)
				return col;

			Object content = cell.getCellValue();
			if (content != null && content != "") {
				return col;
			}

			DCellAttr rendAttr = sheet.getViewAttribute(row, col);
			if (rendAttr == null || rendAttr.horAlign != 4 || rendAttr.isMerge) {
				return col;
			}
		}
		col = 256;
		return col;
	}
}
