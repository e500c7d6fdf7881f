package emo.ss.border;

import emo.cell.attr.CellAttrUtil;
import emo.log.ErrorLog;
import emo.cell.attr.SheetRefAttr;
import emo.cell.base.SheetContext;
import emo.sheet.AuxSheet;
import emo.sheet.BasicRange;
import emo.sheet.DocumentManager;
import emo.ss.formula2.NumberFormatParser;
import emo.ss.model.Sheet;
import emo.ss.model.format.DCellAttr;

import java.io.File;

public class AutoFill {

    private static Object[] borderCache = null;
    
    /**
     * 检查是否有不连续或不重复的区域
     */
    private static boolean hasGap(BasicRange[] ranges) {
		// Null or single-element input never has a gap, and an empty array falls through the loop
		// to false. Each neighbouring pair is tested, and the first pair that fails returns true.
		if (ranges == null || ranges.length == 1) {
			return false;
		} else {
			BasicRange range;
			int i;
			int sRow1 = 0;
			int eRow1 = 0;
			int sCol1 = 0;
			int eCol1 = 0;
			for (i = 0; i < ranges.length - 1; i++) {
				if (enabled) {
					range = ranges[i];
					eRow1 = range.getEndRow();
					sCol1 = range.getEndColumn();
					range = ranges[i + 1];
					sRow1 = range.getStartRow();
					eCol1 = range.getEndColumn();
					// A pair passes when the next range starts on the row right after this one
					// ends, or when both end on the same column. For example, rows 1-3 followed by
					// rows 4-6 pass.
					if (eRow1 + 1 == sRow1|| sCol1 == eCol1) {
						
					} else {
						return true;
					}
				} else if (!enabled)
					if (eCol1 + 1 != sRow1 && sCol1 + 1 != eRow1){
						range = ranges[i];
						eRow1 = range.getStartRow();
						sCol1 = range.getEndColumn();
						range = ranges[i + 1];
						sRow1 = range.getStartRow();
						eCol1 = range.getStartColumn();
						if (sCol1 + 1 == eCol1|| eRow1 == sRow1) {
						} else {
							return true;
						}
					}
			}
			return false;
		}
	}
    
    public static double[] getDoubleArray(AuxSheet auxSheet, ErrorLog errorLog, int startCol) {

		// The cast throws ClassCastException if the stored object under kind 46 is not a double[].
		return (double[]) auxSheet.getCellObject(46, emo.sheet.CellOps.getEncodedCellRef(errorLog.getOthers(), startCol));
	}
    
    /**
	 * 除去
	 */
    public static int[] removeAt(int[] range, int idx) {
		// Null or an out-of-range index returns the same array, not a copy. Otherwise a new array
		// one shorter is built: {4, 7, 9} with idx 1 gives {4, 9}.
		if (range == null || idx < 0 || idx >= range.length)
			return range;
		int[] ret = new int[range.length - 1];
		int i;
		for (i = 0; i < idx; i++)
			ret[i] = range[i];
		for (i = idx + 1; i < range.length; i++)
			ret[i - 1] = range[i];
		return ret;
	}
    
    /**
     * 绑定新的范围到范围数组
     */
    public static BasicRange[] append(BasicRange[] ranges, BasicRange range) {
		// The input array is never modified. A new array is always returned, so callers must keep
		// the result.
		if (ranges == null) {
			return new BasicRange[] {range};
		} else {
			BasicRange[] newRanges = new BasicRange[ranges.length + 1];
			System.arraycopy(ranges, 0, newRanges, 0, ranges.length);
			newRanges[ranges.length] = range;
			return newRanges;
		}
	}
    
    /**
     * 除去
     */
    public static Object[] removeAt(Object[] range, int idx) {
    	Object[] ret;
		// Null, a negative index, idx greater than the length, or a one-element array all give
		// null, not an empty array. {a, b, c} with idx 0 gives {b, c}.
		if (range == null || idx < 0 || idx > range.length || range.length == 1)
			ret = null;
		else {
			ret = new Object[range.length - 1];
			System.arraycopy(range, 0, ret, 0, idx);
			System.arraycopy(range, idx + 1, ret, idx, range.length - idx - 1);
		}
		return ret;
	}

    /**
     * 用给定的范围生成一个新对象并追加到数组末尾
     */
    public static Object[] collect(Object[] ranges, AuxSheet auxSheet, int sheetId, SheetRefAttr headerRange,
            SheetRefAttr labelRange, SheetRefAttr dataRange, SheetRefAttr extraRange) {
    	// Each call fills a fresh ErrorLog and appends it. The caller must reassign the returned
    	// array, because append never grows the one passed in.
    	ErrorLog errorLog = new ErrorLog();
    	fillSeries(auxSheet, sheetId, errorLog, headerRange, labelRange, dataRange, extraRange);
    	return append(ranges, errorLog);
    }
    
    /**
     * 绑定新的范围到范围数组
     */
    public static Object[] append(Object[] ranges, Object range) {
		
    	Object[] newRanges;
    	if (ranges == null) {
			return new Object[] { range };
		} else {
			newRanges = new Object[ranges.length + 1];
			System.arraycopy(ranges, 0, newRanges, 0, ranges.length);
			newRanges[ranges.length] = range;
		}
		return newRanges;
	}

    public static int computeDefaultLayout(SheetContext context, int row, int column) {
    	return computeLayout(context, row, column, 0, CellAttrUtil.getSheet(context.auxSheet, context.sheetId),
    			context.auxSheet, context.sheetId, true, false);
    }

    /**
     * 取得路径中的文件名
     */
    public static String getFileName(String path) {
    	// Cuts after whichever comes later, '/' or the platform separator. With neither, max is
    	// -1, so the whole path is kept. Null gives "".
    	return path == null ? "" : path.substring(Math.max(path.lastIndexOf("/"), path.lastIndexOf(File.separator)) + 1, path.length());
    }

    /**
     * 删除指定行的属性, 并重新整理其余行的属性
     */
    public static void normalizeRows(AuxSheet auxSheet, int sheetId, int maxRow) {
        int[] rows = CellAttrUtil.getIndexesByType(auxSheet, sheetId, false);
        if (maxRow < 0 || rows == null){
        	return;
        }
        // These three values are read before maxRow's attributes are cleared below, because the
        // clears remove what they depend on.
        int sRow = CellAttrUtil.lookupAttrNoDef(auxSheet, sheetId, 655360, maxRow, 16242);
        boolean isValidDate = CellAttrUtil.findAttrIndex(auxSheet, sheetId, 655360, maxRow, -180) == 1 ? true : false;
        int selectedDataVal = CellAttrUtil.getRowKind(auxSheet, sheetId, maxRow);
        CellAttrUtil.clearAttrRow(auxSheet, sheetId, 720896, maxRow);
        CellAttrUtil.clearAttrRow(auxSheet, sheetId, 655360, maxRow);
        CellAttrUtil.clearAttrRow(auxSheet, sheetId, 524288, maxRow);
        int[] indexes  = CellAttrUtil.getIndexesOfGroup(auxSheet, sheetId, maxRow);
        if (indexes != null) for (int i = 0; i < indexes.length; i++) {
			CellAttrUtil.clearAttrRow(auxSheet, sheetId, 327680, indexes[i]);
		}
        // Re-read after the clears, since clearing maxRow can change the row set.
        rows = CellAttrUtil.getIndexesByType(auxSheet, sheetId, false);
        if (rows != null) {
            int row;
            int flag;
            
            if (CellAttrUtil.getFilteredIndexes(auxSheet, sheetId, true) == null) {
            	int[] allRows = CellAttrUtil.getIndexesByType(auxSheet, sheetId, false);
            	for (int i = 0; i < allRows.length; i++) {
    				CellAttrUtil.updateAttr(auxSheet, sheetId, 655360, allRows[i], -1, -180, true);
    			}
            	
            	// Clears bits 6 and 7 of the -197 attribute and keeps the other bits.
            	CellAttrUtil.setIntAttr(auxSheet, sheetId, 196608, -197, 
            			CellAttrUtil.applyBit(CellAttrUtil.applyBit(
            					CellAttrUtil.lookupAttr(auxSheet, sheetId, 196608, -197), false, 6), 
            					false, 7));
            	CellAttrUtil.clearAttrRow(auxSheet, sheetId, 131072, 2);
            	CellAttrUtil.clearAttrRow(auxSheet, sheetId, 131072, 3);
            	
            	CellAttrUtil.updateAttr(auxSheet, sheetId, 196608, -1, -1, 58, true);
            	
            	int sTable = CellAttrUtil.lookupAttr(auxSheet, sheetId, 196608, 59);
            	int indexOf;
            	indexOf = CellAttrUtil.lookupAttrIndexed(auxSheet, 268435503, sTable, -133, false);
            	// Integer.MAX_VALUE means the lookup found nothing, so that entry is left
            	// unchanged. The same rule holds for each lookup below.
            	if(indexOf != Integer.MAX_VALUE) {
                	CellAttrUtil.setIntAttr(auxSheet, sheetId, 196608, 58, -133, indexOf);
                }
            	indexOf = CellAttrUtil.lookupAttrIndexed(auxSheet, 268435503, sTable, -132, false);
            	if(indexOf != Integer.MAX_VALUE) {
            		CellAttrUtil.setIntAttr(auxSheet, sheetId, 196608, 58, -132, indexOf);
                }
            	indexOf = CellAttrUtil.lookupAttrIndexed(auxSheet, 268435503, sTable, -130, false);
            	if(indexOf != Integer.MAX_VALUE) {
            		CellAttrUtil.setIntAttr(auxSheet, sheetId, 196608, 58, -130, indexOf);
                }
            	indexOf = CellAttrUtil.lookupAttrIndexed(auxSheet, 268435503, sTable, -129, false);
            	if(indexOf != Integer.MAX_VALUE) {
            		CellAttrUtil.setIntAttr(auxSheet, sheetId, 196608, 58, -129, indexOf);
                }
            	indexOf = CellAttrUtil.lookupAttrIndexed(auxSheet, 268435503, sTable, -126, false);
            	if(indexOf != Integer.MAX_VALUE) {
            		CellAttrUtil.setIntAttr(auxSheet, sheetId, 196608, 58, -126, indexOf);
                }
            	indexOf = CellAttrUtil.lookupAttrIndexed(auxSheet, 268435503, sTable, -124, false);
            	if(indexOf != Integer.MAX_VALUE) {
            		CellAttrUtil.setIntAttr(auxSheet, sheetId, 196608, 58, -124, indexOf);
                }
            	indexOf = CellAttrUtil.lookupAttrIndexed(auxSheet, 268435503, sTable, -121, false);
            	if(indexOf != Integer.MAX_VALUE) {
            		CellAttrUtil.setIntAttr(auxSheet, sheetId, 196608, 58, -121, indexOf);
                }
            	indexOf = CellAttrUtil.lookupAttrIndexed(auxSheet, 268435503, sTable, -120, false);
            	if(indexOf != Integer.MAX_VALUE) {
            		CellAttrUtil.setIntAttr(auxSheet, sheetId, 196608, 58, -120, indexOf);
                }
            	indexOf = CellAttrUtil.lookupAttrIndexed(auxSheet, 268435503, sTable, -119, false);
            	if(indexOf != Integer.MAX_VALUE) {
            		CellAttrUtil.setIntAttr(auxSheet, sheetId, 196608, 58, -119, indexOf);
                }
            	indexOf = CellAttrUtil.lookupAttrIndexed(auxSheet, 268435503, sTable, 77, false);
            	if(indexOf != Integer.MAX_VALUE) {
            		CellAttrUtil.setIntAttr(auxSheet, sheetId, 196608, 58, 77, indexOf);
                }
            	indexOf = CellAttrUtil.lookupAttrIndexed(auxSheet, 268435503, sTable, 63, false);
            	if(indexOf != Integer.MAX_VALUE) {
            		CellAttrUtil.setIntAttr(auxSheet, sheetId, 196608, 58, 63, indexOf);
                }
            	indexOf = CellAttrUtil.lookupAttrIndexed(auxSheet, 268435503, sTable, 78, false);
            	if(indexOf != Integer.MAX_VALUE) {
            		CellAttrUtil.setIntAttr(auxSheet, sheetId, 196608, 58, 78, indexOf);
                }
            	indexOf = CellAttrUtil.lookupAttrIndexed(auxSheet, 268435503, sTable, 64, false);
            	if(indexOf != Integer.MAX_VALUE) {
            		CellAttrUtil.setIntAttr(auxSheet, sheetId, 196608, 58, 64, indexOf);
                }
            	indexOf = CellAttrUtil.lookupAttrIndexed(auxSheet, 268435503, sTable, 81, false);
            	if(indexOf != Integer.MAX_VALUE) {
            		CellAttrUtil.setIntAttr(auxSheet, sheetId, 196608, 58, 81, indexOf);
                }
            	indexOf = CellAttrUtil.lookupAttrIndexed(auxSheet, 268435503, sTable, -460, false);
            	if(indexOf != Integer.MAX_VALUE) {
            		CellAttrUtil.setIntAttr(auxSheet, sheetId, 196608, 58, -460, indexOf);
                }
            	indexOf = CellAttrUtil.lookupAttrIndexed(auxSheet, 268435503, sTable, -458, false);
            	if(indexOf != Integer.MAX_VALUE) {
            		CellAttrUtil.setIntAttr(auxSheet, sheetId, 196608, 58, -458, indexOf);
                }
            	
            	CellAttrUtil.updateAttr(auxSheet, sheetId, 196608, -1, -1, 59, true);
			}
            // Renumbering runs only when no rows still refer to sRow.
            if (CellAttrUtil.getRowIndexes(auxSheet, sheetId, sRow) == null) {
                for (int i = 0; i < rows.length; i++) {
                    row = CellAttrUtil.lookupAttrNoDef(auxSheet, sheetId, 655360, rows[i], 16242);
                    // A missing value counts as 0. Values above sRow drop by one to close the gap:
                    // with sRow 2, a stored 5 becomes 4.
                    if (row == Integer.MAX_VALUE) row = 0;
                    if (sRow < row) CellAttrUtil.setRowAttrIntSimple(auxSheet, sheetId, 655360, rows[i], 16242, row - 1);
                }
                if (!isValidDate) {

                	CellAttrUtil.clearAttrRow(auxSheet, sheetId, 131072, 2);
                	CellAttrUtil.clearAttrRow(auxSheet, sheetId, 131072, 3);
                	// Sets bits 4 and 5 and clears bits 6 and 7, keeping the rest.
                	CellAttrUtil.setIntAttr(auxSheet, sheetId, 196608, -197, 
                			CellAttrUtil.applyBit(CellAttrUtil.applyBit(CellAttrUtil.applyBit(CellAttrUtil.applyBit(CellAttrUtil.lookupAttr(
                					auxSheet, sheetId, 196608, -197), 
                					true, 4), true, 5), false, 6), false, 7 
                					));
                }
                 row = CellAttrUtil.nextSubIndex(auxSheet, sheetId);
                int leftType = -1;
                int rightType = -1;
                for (int i = 0; i < row; i++) {
                    int[] rightIndexes = CellAttrUtil.getRowIndexes(auxSheet, sheetId, i);
                    if (rightIndexes != null) {
                        // The kind is taken from the upper 16 bits of the first row in each group.
                        flag = CellAttrUtil.getRowKind(auxSheet, sheetId, rightIndexes[0]) >> 16;
                        // The else binds to the inner if. rightType becomes 1 for kind 3 or 0 for
                        // kind 6, and only the first match counts. leftType follows the same rule
                        // for kinds 0 and 1.
                        if (rightType == -1) if (flag == 3) rightType = 1;
						else if (flag == 6) rightType = 0;
						if (leftType == -1) {
                            if (flag == 0) leftType = 1;
							else if (flag == 1) leftType = 0;
						}
                    }
                }
                CellAttrUtil.distributeRowItems(auxSheet, sheetId, rightType, leftType);
                applyBorderSides(auxSheet, sheetId, -1, selectedDataVal >> 16);
                CellAttrUtil.updateRowFlags(auxSheet, sheetId, false);
            }
            int spill = CellAttrUtil.getRowCode(auxSheet, sheetId);
            if (spill != -1) {
                CellAttrUtil.setRowAttrInt(auxSheet, sheetId, 196608, 16209, spill);
            }
        }
        }

	private static boolean enabled = true;
	
    private static String defaultText = "";
    
    public static int currentIndex = -1;
    
    private static SheetRefAttr lastRange = null;
    
    /**
     * 根据起始单元格的内容把区域拆分为文本部分和数据部分, 结果存入 borderCache
     */
    public static void addSelection(AuxSheet auxSheet, int sheetId, int type, String srcSheetName2, int srcSheetId2,
            int startRow1, int startCol1, int endRow2, int endCol2,
            boolean forEndRow) {
    	// Both caches are reset first, so each call starts from an empty result and results from
    	// earlier calls are not kept.
    	lastRange = null;
		borderCache = null;

		if (type == 8) {
			fillRectRange(auxSheet, sheetId, srcSheetName2, srcSheetId2, startRow1, startCol1, endRow2, endCol2, forEndRow);
		} else {
			Sheet sheet = DocumentManager.findBinderByName(srcSheetName2).getSheet(srcSheetId2);
			Object value1 = sheet.getCellValue(startRow1, startCol1);
			if (startRow1 == endRow2 && startCol1 == endCol2) {
				// A single empty cell leaves borderCache null.
				if (value1 == null) {
					return;
				}
				SheetRefAttr rangeForAuto = new SheetRefAttr(srcSheetName2, srcSheetId2, startRow1, startCol1, endRow2, endCol2, forEndRow);
				borderCache = collect(borderCache, auxSheet, sheetId, null, null, rangeForAuto, null);
			} else if (startCol1 == endCol2) {
				DCellAttr attr;
				SheetRefAttr range;
				SheetRefAttr range2;
				if (value1 == null) {
					// Leading empty cells become the header range and the data starts at the first
					// non-empty row. For rows 0-5 with the first value in row 3, the header is 0-2
					// and the data is 3-5.
					int tempRow = startRow1 + 1;
					while (tempRow <= endRow2) {
						if (sheet.getCellValue(tempRow, startCol1) != null) {
							break;
						} else {
							tempRow++;
						}
					}
					if (tempRow > endRow2) {
						tempRow = -1;
					}
					// If the whole column is empty, the first row alone is the header and the rest
					// is data.
					if (tempRow == -1) {
						range2 = new SheetRefAttr(srcSheetName2, srcSheetId2, startRow1, startCol1,
								startRow1, endCol2, forEndRow);
						range = new SheetRefAttr(srcSheetName2, srcSheetId2, startRow1 + 1, startCol1, endRow2,
								endCol2, forEndRow);
					} else {
						range2 = new SheetRefAttr(srcSheetName2, srcSheetId2, startRow1, startCol1, tempRow - 1,
								endCol2, forEndRow);
						range = new SheetRefAttr(srcSheetName2, srcSheetId2, tempRow, startCol1, endRow2, endCol2,
								forEndRow);
					}
				} else if (!hasTextValue(sheet, startRow1, startCol1)) {
					// A non-text first cell makes the whole column data, with no header.
					range = new SheetRefAttr(srcSheetName2, srcSheetId2, startRow1, startCol1, endRow2,
							endCol2, forEndRow);
					range2 = null;
				} else {
					int tempRow = endRow2;
					// Scans up from the bottom for the last text cell. Everything through it is
					// header and the rows below are data.
					while (tempRow >= startRow1) {
						if (hasTextValue(sheet, tempRow, startCol1)) {
							break;
						} else {
							tempRow--;
						}
					}
					if (tempRow < startRow1) {
						tempRow = -1;
					}
					if (tempRow == endRow2) {
						attr = sheet.getViewAttribute(tempRow, startCol1);
						// When the last cell is itself text, category 4 or 5, or format type 4 or
						// 5, keeps the whole column as data. Otherwise only the last row is data.
						if (attr.getCategory() == 4 || attr.getCategory() == 5
								|| attr.getFormat() != null
								&& (NumberFormatParser.getFormatType(attr.getFormat()) == 4 || NumberFormatParser
										.getFormatType(attr.getFormat()) == 5)) {
							range2 = null;
							range = new SheetRefAttr(srcSheetName2, srcSheetId2, startRow1, startCol1,
									endRow2, endCol2, forEndRow);
						} else {
							range2 = new SheetRefAttr(srcSheetName2, srcSheetId2, startRow1, startCol1,
									endRow2 - 1, endCol2, forEndRow);
							range = new SheetRefAttr(srcSheetName2, srcSheetId2, endRow2, startCol1, endRow2,
									endCol2, forEndRow);
						}
					} else {
						range2 = new SheetRefAttr(srcSheetName2, srcSheetId2, startRow1, startCol1, tempRow,
								endCol2, forEndRow);
						range = new SheetRefAttr(srcSheetName2, srcSheetId2, tempRow + 1, startCol1, endRow2,
								endCol2, forEndRow);
					}
				}
				borderCache = collect(borderCache, auxSheet, sheetId, range2, null, range, null);
			} else if (startRow1 == endRow2) {

				DCellAttr attr;
				SheetRefAttr range;
				SheetRefAttr range2;
				if (value1 == null) {
					// In a row, each data column gets its own entry. Each entry gets a clone of
					// the leading label range, so no two entries share a label object.
					int tempCol = startCol1 + 1;
					while (tempCol <= endCol2) {
						if (sheet.getCellValue(startRow1, tempCol) != null) {
							break;
						} else {
							tempCol++;
						}
					}
					if (tempCol > endCol2) {
						tempCol = -1;
					}
					if (tempCol == -1) {
						range = new SheetRefAttr(srcSheetName2, srcSheetId2, startRow1, startCol1,
								startRow1, startCol1, forEndRow);
						int count = 0;
						for (tempCol = startCol1 + 1; tempCol <= endCol2; ++tempCol) {
							range2 = new SheetRefAttr(srcSheetName2, srcSheetId2, startRow1, tempCol, startRow1,
									tempCol, forEndRow);
							SheetRefAttr range3 = (SheetRefAttr) range.clone();
							borderCache = collect(borderCache, auxSheet, sheetId, null, range3, range2, null);
							++count;
							// The count is checked after each collect, so one call adds at most
							// 256 entries.
							if (count > 255) {
								break;
							}
						}
					} else {
						range = new SheetRefAttr(srcSheetName2, srcSheetId2, startRow1, startCol1, endRow2,
								tempCol - 1, forEndRow);
						int count = 0;
						for (; tempCol <= endCol2; ++tempCol) {
							range2 = new SheetRefAttr(srcSheetName2, srcSheetId2, startRow1, tempCol, endRow2,
									tempCol, forEndRow);
							SheetRefAttr range3 = (SheetRefAttr) range.clone();
							borderCache = collect(borderCache, auxSheet, sheetId, null, range3, range2, null);
							++count;
							if (count > 255) {
								break;
							}
						}
					}
				} else if (!hasTextValue(sheet, startRow1, startCol1)) {
					int count = 0;
					// This loop advances the startCol1 parameter itself. Each column is a
					// data-only entry, and lastRange ends up null.
					for (; startCol1 <= endCol2;) {
						range = new SheetRefAttr(srcSheetName2, srcSheetId2, startRow1, startCol1, endRow2,
								startCol1, forEndRow);
						borderCache = collect(borderCache, auxSheet, sheetId, null, null, range, null);
						++count;
						if (count > 255) {
							break;
						}
						++startCol1;
					}
					range = null;
				} else {
					int tempCol = endCol2;
					while (tempCol >= startCol1) {
						if (hasTextValue(sheet, startRow1, tempCol)) {
							break;
						} else {
							tempCol--;
						}
					}
					if (tempCol < startCol1) {
						tempCol = -1;
					}
					if (tempCol == endCol2) {
						attr = sheet.getViewAttribute(startRow1, tempCol);
						SheetRefAttr range3;
						// The whole row then forms one data entry with no label.
						if (attr.getCategory() == 4 || attr.getCategory() == 5
								|| attr.getFormat() != null
								&& (NumberFormatParser.getFormatType(attr.getFormat()) == 4 || NumberFormatParser
										.getFormatType(attr.getFormat()) == 5)) {
							range2 = new SheetRefAttr(srcSheetName2, srcSheetId2, startRow1, startCol1,
									endRow2, endCol2, forEndRow);
							range = null;
							range3 = null;
						} else {
							range = new SheetRefAttr(srcSheetName2, srcSheetId2, startRow1, startCol1,
									endRow2, endCol2 - 1, forEndRow);
							range2 = new SheetRefAttr(srcSheetName2, srcSheetId2, startRow1, endCol2, endRow2,
									endCol2, forEndRow);
							range3 = (SheetRefAttr) range.clone();
						}
						borderCache = collect(borderCache, auxSheet, sheetId, null, range3, range2, null);
					} else {
						range = new SheetRefAttr(srcSheetName2, srcSheetId2, startRow1, startCol1, endRow2,
								tempCol, forEndRow);
						int count = 0;
						for (tempCol = tempCol + 1; tempCol <= endCol2; ++tempCol) {
							range2 = new SheetRefAttr(srcSheetName2, srcSheetId2, startRow1, tempCol, endRow2,
									tempCol, forEndRow);
							SheetRefAttr range3 = (SheetRefAttr) range.clone();
							borderCache = collect(borderCache, auxSheet, sheetId, null, range3, range2, null);
							++count;
							if (count > 255) {
								break;
							}
						}
					}
				}
				// Only the row case records the label range here. The single-cell and column cases
				// leave lastRange null.
				lastRange = range;
			} else {
				fillBlockRange(auxSheet, sheetId, type, srcSheetName2, srcSheetId2, startRow1, startCol1, endRow2,
						endCol2, forEndRow);
			}
		}
	}

    
}
