package emo.ss.border;

import emo.cell.attr.CellAttrUtil;
import emo.cell.attr.IndexAttr;
import emo.cell.attr.SheetRefAttr;
import emo.sheet.AuxSheet;
import emo.sheet.DocumentManager;
import emo.ss.formula2.NumberFormatParser;
import emo.ss.model.Sheet;
import emo.ss.model.format.DCellAttr;

/**
 * All state here is static and shared by every caller; setRangeBorders resets lastRange and
 * borderCache at the start of each call, so their values only describe the most recent call.
 */
public class AutoFill {
	
	private static Object[] borderCache = null;

	private static SheetRefAttr lastRange = null;
	private static String defaultText = "";
	public static int currentIndex = -1;

	/**
	 * 按模式更新属性; type小于0时作用于按类型取得的全部索引, 否则只作用于type
	 */
	public static void applyBorderEdges(AuxSheet aux, int index, int bcmode, int rm, int type) {
		int[] grid;
		int[] cols;
		int[] cells;
		// With a negative type the clearing steps below use the single whole-attribute update,
		// because cells stays null; with a given type they clear each filtered cell row instead.
		if (type < 0) {
			grid = CellAttrUtil.getIndexesByType(aux, index, false);
			// No indexes of this type means nothing to update, so every mode is skipped.
			if(grid == null)
				return;
			cols = CellAttrUtil.getRowIndexesTwo(aux, index);
			cells = null;
		} else {
			grid = new int[] { type };
			cols = CellAttrUtil.getIndexesOfGroup(aux, index, type);
			cells = CellAttrUtil.filterIndexes(aux, index, type);
		}
		
		switch (bcmode) {
		case 0:
		case 1:
			if(rm != 0) {
				if (type < 0) {
					CellAttrUtil.updateAttr(aux, index, 196608, -1, -1, 16206, false);
				} else if (cells != null) {
					int count = cells.length;
					for (int i = 0; i < count; i++) {
						CellAttrUtil.clearAttrRow(aux, index, 851968, cells[i]);
					}
				}
			}
			for (int i = 0; i < grid.length; i++) {
				CellAttrUtil.updateAttr(aux, index, 655360, grid[i], -1, 30, true);
			}
			if (cols != null) {
				for (int i = 0; i < cols.length; i++) {
					CellAttrUtil.updateAttr(aux, index, 327680, cols[i], -1, 30, true);
				}
			}
			break;
			
		case 2:
			// Mode 2 clears only for rm 1, 2, 4 and 5, and also clears every cell row reached
			// through the collected indexes, not just the filtered cells.
			if (rm == 1 || rm == 2 || rm == 4 || rm == 5) {
				if (type < 0) {
					CellAttrUtil.updateAttr(aux, index, 196608, -1, -1, 16206, false);
				} else if (cells != null) {
					int count = cells.length;
					for (int i = 0; i < count; i++) {
						CellAttrUtil.clearAttrRow(aux, index, 851968, cells[i]);
					}
				}
				int[] rowscols = CellAttrUtil.collectIndexes(aux, index,
						CellAttrUtil.getAttrValueOrDefault(aux, index,
								655360, type, 16242), false);
				if (rowscols != null) {
					for (int row : rowscols) {
						int[] rowCells = CellAttrUtil.filterIndexes(aux, index, row);
						if (rowCells != null) {
							for (int cell : rowCells) {
								CellAttrUtil.clearAttrRow(aux, index, 851968, cell);
							}
						}
					}
				}
			}
			// rm 0 to 2 add the 30 update after each 66 or 68 update; the order within each pair
			// is kept.
			boolean extraLine = rm == 0 || rm == 1 || rm == 2;
			for (int i = 0; i < grid.length; i++) {
				CellAttrUtil.updateAttr(aux, index, 655360, grid[i], -1, 66, true);
				if (extraLine) {
					CellAttrUtil.updateAttr(aux, index, 655360, grid[i], -1, 30, true);
				}
			}

			if (cols != null) {
				for (int i = 0; i < cols.length; i++) {
					CellAttrUtil.updateAttr(aux, index, 327680, cols[i], -1, 68, true);
					if (extraLine)
						CellAttrUtil.updateAttr(aux, index, 327680, cols[i], -1, 30, true);
				}
			}
			break;
			
		case 3:
		case 6:
			if (type < 0) {
				CellAttrUtil.updateAttr(aux, index, 196608, -1, -1, 16206, false);
			} else if (cells != null) {
				int count = cells.length;
				for (int i = 0; i < count; i++) {
					CellAttrUtil.clearAttrRow(aux, index, 851968, cells[i]);
				}
			}
			for (int i = 0; i < grid.length; i++) {
				CellAttrUtil.updateAttr(aux, index, 655360, grid[i], -1, 30, true);
			}
			if (cols != null) {
				for (int i = 0; i < cols.length; i++) {
					CellAttrUtil.updateAttr(aux, index, 327680, cols[i], -1, 30, true);
				}
			}
			break;
			
		// Mode 4 never clears first; rm 3 and 4 set 16397 to 1 instead of removing it, and rm
		// above 4 gets only the 66/68 updates.
		case 4:
			for (int i = 0; i < grid.length; i++) {
				CellAttrUtil.updateAttr(aux, index, 655360, grid[i], -1, 66, true);
				
				if (rm == 0) {
					CellAttrUtil.updateAttr(aux, index, 655360, grid[i], -1, 72, true);
					CellAttrUtil.updateAttr(aux, index, 655360, grid[i], -1, 16397, false);
					
				} else if (rm == 1) {
					CellAttrUtil.updateAttr(aux, index, 655360, grid[i], -1, 16397, false);
				} else if (rm == 2) {
					CellAttrUtil.updateAttr(aux, index, 655360, grid[i], -1, 30, true);
					CellAttrUtil.updateAttr(aux, index, 655360, grid[i], -1, 16397, false);
				} else if (rm == 3) {
					CellAttrUtil.setRowAttrIntSimple(aux, index, 655360, grid[i], 16397, 1);
				} else if (rm == 4) {
					CellAttrUtil.updateAttr(aux, index, 655360, grid[i], -1, 30, true);
					CellAttrUtil.setRowAttrIntSimple(aux, index, 655360, grid[i], 16397, 1);
				}
			}
			if (cols != null) {
				for (int i = 0; i < cols.length; i++) {
					CellAttrUtil.updateAttr(aux, index, 327680, cols[i], -1, 68, true);
					if (rm == 0) {
						CellAttrUtil.updateAttr(aux, index, 327680, cols[i], -1, 74, true);
						
					} else if (rm == 2) {
						CellAttrUtil.updateAttr(aux, index, 327680, cols[i], -1, 30, true);
					}
				}
			}
			break;
			
		case 5:
			if (rm != 0) {
				if (type < 0) {
					CellAttrUtil.updateAttr(aux, index, 196608, -1, -1, 16206, false);
				} else if (cells != null) {
					int count = cells.length;
					for (int i = 0; i < count; i++) {
						CellAttrUtil.clearAttrRow(aux, index, 851968, cells[i]);
					}
				}
			}
			for (int i = 0; i < grid.length; i++) {
				CellAttrUtil.updateAttr(aux, index, 655360, grid[i], -1, 30, true);
			}
			if (cols != null) {
				for (int i = 0; i < cols.length; i++) {
					CellAttrUtil.updateAttr(aux, index, 327680, cols[i], -1, 30, true);
				}
			}
			break;
			
		case 7:
			if (type < 0) {
				CellAttrUtil.updateAttr(aux, index, 196608, -1, -1, 16206, false);
			} else if (cells != null) {
				int count = cells.length;
				for (int i = 0; i < count; i++) {
					CellAttrUtil.clearAttrRow(aux, index, 851968, cells[i]);
				}
			}
			// For rm outside 0..2 this mode still clears and sets the flag bit but adds no edge
			// updates.
			if (rm == 0) {
				for (int i = 0; i < grid.length; i++) {
					CellAttrUtil.updateAttr(aux, index, 655360, grid[i], -1, 30, true);
					CellAttrUtil.updateAttr(aux, index, 655360, grid[i], -1, 66, true);
				}
				if (cols != null) {
					for (int i = 0; i < cols.length; i++) {
						CellAttrUtil.updateAttr(aux, index, 327680, cols[i], -1, 30, true);
						CellAttrUtil.updateAttr(aux, index, 327680, cols[i], -1, 68, true);
					}
				}
			} else if (rm == 1) {
				for (int i = 0; i < grid.length; i++) {
					CellAttrUtil.updateAttr(aux, index, 655360, grid[i], -1, 66, true);
				}
				if (cols != null) {
					for (int i = 0; i < cols.length; i++) {
						CellAttrUtil.updateAttr(aux, index, 327680, cols[i], -1, 68, true);
					}
				}
			} else if (rm == 2) {
				for (int i = 0; i < grid.length; i++) {
					CellAttrUtil.updateAttr(aux, index, 655360, grid[i], -1, 30, true);
				}
				if (cols != null) {
					for (int i = 0; i < cols.length; i++) {
						CellAttrUtil.updateAttr(aux, index, 327680, cols[i], -1, 30, true);
					}
				}
			}
			// 第5位未置位时置位, 并同时设置 -139 标记
			int flags = CellAttrUtil.lookupAttrDefault(aux, index, 131072, 0, 29, -140);
			// Bit 5 and the -139 marker are written only when bit 5 is still clear, so repeated
			// calls leave an existing -139 value as it is.
			if (!CellAttrUtil.hasBit(flags, 5)) {
				CellAttrUtil.setIntAttrPair(aux, index, 131072, 0, 29, -140, CellAttrUtil.applyBit(flags, true, 5));
				CellAttrUtil.setIntAttrPair(aux, index, 131072, 0, 29, -139, 1);
			}
			break;
			
		case 8:
			for (int i = 0; i < grid.length; i++) {
				CellAttrUtil.updateAttr(aux, index, 655360, grid[i], -1, 30, true);
			}
			if (cols != null) {
				for (int i = 0; i < cols.length; i++) {
					CellAttrUtil.updateAttr(aux, index, 327680, cols[i], -1, 30, true);
				}
			}
			break;
			
		// These modes only clear and draw no edges.
		case 10:
		case 11:
		case 12:
			CellAttrUtil.updateAttr(aux, index, 196608, -1, -1, 16206, false);
			break;
			
		default:
			break;
		}
	}

	/**
	 * 除两者同为类型3且分别为2和5的情况外, 视源的属性从源复制或清除 196608 上的相关属性
	 */
	public static void copyBorderAttrs(AuxSheet aux, int index, int dstBorders, int srcBorders, 
			AuxSheet srcAux, int srcIndex) {
		// The border value is packed with the style in the low 16 bits and the kind in the high
		// bits, e.g. 0x00030005 gives kind 3, style 5; >> is signed, so a negative value yields a
		// negative kind.
		int dstStyle = 0xFFFF & dstBorders;
		int srcStyle = 0xFFFF & srcBorders;
		int dstKind = dstBorders >> 16;
		int srcKind = srcBorders >> 16;
		// && binds tighter than ||, so the copy/clear step is skipped only when both kinds are 3
		// and the styles are exactly the pair 2/5 in either order; any kind mismatch always
		// proceeds.
		if (dstKind != 3 || srcKind != dstKind || (dstStyle != 2 || srcStyle != 5) && (dstStyle != 5 || srcStyle != 2)) {
			int prevBorders = CellAttrUtil.lookupAttrNoDefault(srcAux, srcIndex, 196608, 16209, false);
			int prevStyle = 0xFFFF & prevBorders;
			int prevKind = prevBorders >> 16;
			// The six paired and six single attributes are copied from the source only when the
			// source's stored 16209 value is also kind 3 with style 2 or 5; otherwise the same
			// twelve are cleared on the destination, so both branches must list the same keys.
			if (prevKind == 3 && srcKind == prevKind && (prevStyle == 2 || prevStyle == 5)
					&& (srcStyle == 2 || srcStyle == 5)) {
				CellAttrUtil.setIntAttrOnRow(aux, index, 196608, 58, -114, CellAttrUtil.lookupAttrTwo(srcAux, srcIndex, 196608, 58, -114));
				CellAttrUtil.setIntAttrOnRow(aux, index, 196608, 59, -114, CellAttrUtil.lookupAttrTwo(srcAux, srcIndex, 196608, 59, -114));
				CellAttrUtil.setIntAttrOnRow(aux, index, 196608, 58, -113, CellAttrUtil.lookupAttrTwo(srcAux, srcIndex, 196608, 58, -113));
				CellAttrUtil.setIntAttrOnRow(aux, index, 196608, 59, -113, CellAttrUtil.lookupAttrTwo(srcAux, srcIndex, 196608, 59, -113));
				CellAttrUtil.setIntAttrOnRow(aux, index, 196608, 58, -112, CellAttrUtil.lookupAttrTwo(srcAux, srcIndex, 196608, 58, -112));
				CellAttrUtil.setIntAttrOnRow(aux, index, 196608, 59, -112, CellAttrUtil.lookupAttrTwo(srcAux, srcIndex, 196608, 59, -112));
				CellAttrUtil.setRowAttrInt(aux, index, 196608, 16420, 
						CellAttrUtil.lookupAttrNoCreate(srcAux, srcIndex, 196608, 16420));
				CellAttrUtil.setRowAttrInt(aux, index, 196608, 16421, 
						CellAttrUtil.lookupAttrNoCreate(srcAux, srcIndex, 196608, 16421));
				CellAttrUtil.setRowAttrInt(aux, index, 196608, 16419, 
						CellAttrUtil.lookupAttrNoCreate(srcAux, srcIndex, 196608, 16419));
				CellAttrUtil.setRowAttrInt(aux, index, 196608, 16418, 
						CellAttrUtil.lookupAttrNoCreate(srcAux, srcIndex, 196608, 16418));
				CellAttrUtil.setIntAttr(aux, index, 196608, 32683, 
						CellAttrUtil.getDoubleObj(srcAux, srcIndex, 196608, 32683));
				CellAttrUtil.setIntAttr(aux, index, 196608, 32682,
						CellAttrUtil.getDoubleObj(srcAux, srcIndex, 196608, 32682));
			}
			else {
				CellAttrUtil.updateAttr(aux, index, 196608, -1, 58, -114, true);
				CellAttrUtil.updateAttr(aux, index, 196608, -1, 59, -114, true);
				CellAttrUtil.updateAttr(aux, index, 196608, -1, 58, -113, true);
				CellAttrUtil.updateAttr(aux, index, 196608, -1, 59, -113, true);
				CellAttrUtil.updateAttr(aux, index, 196608, -1, 58, -112, true);
				CellAttrUtil.updateAttr(aux, index, 196608, -1, 59, -112, true);
				CellAttrUtil.updateAttr(aux, index, 196608, -1, -1, 16420, false);
				CellAttrUtil.updateAttr(aux, index, 196608, -1, -1, 16421, false);
				CellAttrUtil.updateAttr(aux, index, 196608, -1, -1, 16419, false);
				CellAttrUtil.updateAttr(aux, index, 196608, -1, -1, 16418, false);
				CellAttrUtil.updateAttr(aux, index, 196608, -1, -1, 32683, false);
				CellAttrUtil.updateAttr(aux, index, 196608, -1, -1, 32682, false);
			}
		}
	}

	/**
	 * 类型的变化涉及类型1时, 清除 786432 上的相关属性, 或按已有的行对象从源复制这些属性
	 */
			public static void copyAdjacentBorders(AuxSheet aux, int index, int prebordersactive, int borders,
					AuxSheet srcAux, int srcIndex, boolean active) {
				int borderstop = borders >> 16;
				// Nothing happens unless a change of kind involves kind 1; when active and the
				// kinds already match, the method returns without touching 786432.
				if ((!active || prebordersactive != borderstop)
						&& (prebordersactive == 1 || borderstop == 1)) {
					int top = CellAttrUtil.lookupAttrNoDefault(srcAux, srcIndex, 196608,
							16209, false) >> 16;
					// Sub-rows 1 and 2 are cleared outright on a kind-1 change; otherwise only the
					// sub-rows already present in the destination row object are refreshed from
					// the source.
					if (active && prebordersactive != borderstop
							&& (prebordersactive == 1 || borderstop == 1) || top != borderstop
							&& (top == 1 || borderstop == 1)) {
						CellAttrUtil.updateAttr(aux, index, 786432, 1, -1, 16215, false);
						CellAttrUtil.updateAttr(aux, index, 786432, 1, -1, 16216, false);
						CellAttrUtil.updateAttr(aux, index, 786432, 1, -1,
								16395, false);
						CellAttrUtil.updateAttr(aux, index, 786432, 1, -1,
								16396, false);
						CellAttrUtil.updateAttr(aux, index, 786432, 2, -1, 16215, false);
						CellAttrUtil.updateAttr(aux, index, 786432, 2, -1, 16216, false);
						CellAttrUtil.updateAttr(aux, index, 786432, 2, -1,
								16395, false);
						CellAttrUtil.updateAttr(aux, index, 786432, 2, -1,
								16396, false);
					} else {
						int row = CellAttrUtil.getAttrIndex(aux, index, 786432);
						// Integer.MAX_VALUE marks that the destination has no 786432 row, so there
						// is nothing to copy into.
						if(row != Integer.MAX_VALUE) {
							Object[] cbl = aux.getRowObject(row);
							if (cbl != null) {
								for (int j = 0; j < cbl.length; j++) {
									// Every non-null element of the row object is cast to
									// IndexAttr; any other element type throws ClassCastException.
									if (cbl[j] != null
											&& ((IndexAttr) cbl[j]).getValue() == 1) {
										CellAttrUtil.setIntAttrOnRow(aux, index, 786432, 1,
												16215, CellAttrUtil.getFloatAttrDefault(
														srcAux, srcIndex, 786432, 1, 16215));
										CellAttrUtil.setIntAttrOnRow(aux, index, 786432, 1,
												16216,
												CellAttrUtil.getFloatAttrDefault(srcAux, srcIndex, 786432, 1,
														16216));
										CellAttrUtil.setIntAttrOnRow(aux, index, 786432, 1,
												16395,
												CellAttrUtil.getFloatAttrDefault(srcAux, srcIndex, 786432, 1,
														16395));
										CellAttrUtil.setIntAttrOnRow(aux, index, 786432, 1,
												16396,
												CellAttrUtil.getFloatAttrDefault(srcAux, srcIndex, 786432, 1,
														16396));
									} else if (cbl[j] != null
											&& ((IndexAttr) cbl[j]).getValue() == 2) {
										CellAttrUtil.setIntAttrOnRow(aux, index, 786432, 2,
												16215, CellAttrUtil.getFloatAttrDefault(
														srcAux, srcIndex, 786432, 2, 16215));
										CellAttrUtil.setIntAttrOnRow(aux, index, 786432, 2,
												16216,
												CellAttrUtil.getFloatAttrDefault(srcAux, srcIndex, 786432, 2,
														16216));
										CellAttrUtil.setIntAttrOnRow(aux, index, 786432, 2,
												16395,
												CellAttrUtil.getFloatAttrDefault(srcAux, srcIndex, 786432, 2,
														16395));
										CellAttrUtil.setIntAttrOnRow(aux, index, 786432, 2,
												16396,
												CellAttrUtil.getFloatAttrDefault(srcAux, srcIndex, 786432, 2,
														16396));
									}
								}
							}
							
						}
					}
				}
			}

	/**
	 * 按单元格内容把区域拆分后收集到 borderCache; 单列区域时把前一段保存在 lastRange
	 */
	public static void setRangeBorders(AuxSheet aux, int index, int bcmode, String bookName, int sheetIndex, int startRow, int startCol,
			int endRow, int endCol, boolean switchRowCol) {
		int i, j;
		SheetRefAttr curRange = null;
		
		lastRange = null;
		borderCache = null;
		// Mode 8 is delegated before the sheet is read, so both caches stay null for it.
		if(bcmode == 8) {
			mergeRange(aux, index, bookName, sheetIndex, startRow, startCol, endRow, endCol, switchRowCol);
			return;
		}
		Sheet sheet = DocumentManager.findBinderByName(bookName).getSheet(sheetIndex);
		Object cbl = sheet.getCellValue(startRow, startCol);
		// An empty single cell collects nothing, leaving borderCache null.
		if (startRow == endRow && startCol == endCol) {
			if(cbl != null) {
				curRange = new SheetRefAttr(bookName, sheetIndex, startRow, startCol, endRow, endCol, switchRowCol);
				borderCache = collect(borderCache, aux, index, null, null, curRange, null);
			}
		} else if (startRow == endRow) {
			// Single row: an empty first cell splits off the leading empty run, e.g. cols 2..6
			// with the first value at 4 give range1 2..3 and range2 4..6; if every cell is empty,
			// range1 is the first cell and range2 the rest.
			int firsttextcol = -1;
			SheetRefAttr range1 = null;
			SheetRefAttr range2 = null;
			if(cbl == null) {
				for (j = startCol + 1; j <= endCol; j++) {
					if(sheet.getCellValue(startRow, j) != null) {
						break;
					}
				}
				// -1 is the sentinel for "no later value found".
				if (j > endCol) {
					j = -1;
				}
				if(j == -1) {
					range1 = new SheetRefAttr(bookName, sheetIndex, startRow, startCol, endRow,startCol, switchRowCol);
					range2 = new SheetRefAttr(bookName, sheetIndex, startRow, startCol + 1, endRow, endCol, switchRowCol);
				}
				else {
					range1 = new SheetRefAttr(bookName, sheetIndex, startRow, startCol, endRow, j-1, switchRowCol);
					range2 = new SheetRefAttr(bookName, sheetIndex, startRow, j, endRow, endCol, switchRowCol);
				}
			}
			else if(hasTextValue(sheet, startRow, startCol))  {
				// The scan always stops at startCol at the latest, because that cell is known to
				// hold text.
				for (j = endCol; j >= startCol; j--) {
					if (hasTextValue(sheet, startRow, j)) {
						firsttextcol = j;
						break;
					}
				}
				// e.g. cols 1..5 with text in 1 and 3 give range1 1..3 and range2 4..5; text in
				// the last column splits off just that column.
				if(firsttextcol == endCol) {
					range1 = new SheetRefAttr(bookName, sheetIndex, startRow, startCol, endRow, endCol - 1, switchRowCol);
					range2 = new SheetRefAttr(bookName, sheetIndex, startRow, endCol, endRow, endCol, switchRowCol);
				}
				else {
					range1 = new SheetRefAttr(bookName, sheetIndex, startRow, startCol, endRow, firsttextcol, switchRowCol);
					range2 = new SheetRefAttr(bookName, sheetIndex, startRow, firsttextcol+1, endRow, endCol, switchRowCol);
				}
			}
			else {
				// A non-text first value keeps the whole row as one range with no range1.
				range2 = new SheetRefAttr(bookName, sheetIndex, startRow, startCol, endRow, endCol, switchRowCol);
			}
			borderCache = collect(borderCache, aux, index, range1, null, range2, null);
		} else if (startCol == endCol) {
			int firsttextrow = -1;
			SheetRefAttr range1 = null;
			SheetRefAttr range2;
			if(cbl == null) {
				for (j = startRow + 1; j <= endRow; j++) {
					if(sheet.getCellValue(j, startCol) != null) {
						break;
					}
				}
				if (j > endRow) {
					j = -1;
				}
				if(j == -1) {
					range1 = new SheetRefAttr(bookName, sheetIndex, startRow, startCol, startRow, endCol, switchRowCol);
					int count = 0;
					for (i = startRow + 1; i <= endRow; i++) {
						range2 = new SheetRefAttr(bookName, sheetIndex, i, startCol, i, endCol, switchRowCol);
						// Each row is collected with its own clone of range1, so entries in
						// borderCache do not share one range object.
						SheetRefAttr range1tmp = (SheetRefAttr)range1.clone();
						borderCache = collect(borderCache, aux, index, null, range1tmp, range2, null);
						count++;
						// Stops after 256 collected rows; later rows in a long column get no
						// entry.
						if(count > 255) {
							break;
						}
					}
				}
				else {
					range1 = new SheetRefAttr(bookName, sheetIndex, startRow, startCol, j-1, endCol, switchRowCol);
					int count = 0;
					for (i = j; i <= endRow; i++) {
						range2 = new SheetRefAttr(bookName, sheetIndex, i, startCol, i, endCol, switchRowCol);
						SheetRefAttr range1tmp = (SheetRefAttr)range1.clone();
						borderCache = collect(borderCache, aux, index, null, range1tmp, range2, null);
						count++;
						if(count > 255) {
							break;
						}
					}
				}
			}
			else if(hasTextValue(sheet, startRow, startCol)) {
				for (j = endRow; j >= startRow; j--) {
					if (hasTextValue(sheet, j, startCol)) {
						firsttextrow = j;
						break;
					}
				}
				if(firsttextrow == endRow) {
					DCellAttr attr = sheet.getViewAttribute(firsttextrow, startCol);
					// When the last cell's category or format type is 4 or 5, every row from
					// startRow is collected on its own and range1 stays null.
					if(attr.getCategory() == 4 || attr.getCategory() == 5 || 
							attr.getFormat() != null && (NumberFormatParser.getFormatType(attr.getFormat()) == 4 
							|| NumberFormatParser.getFormatType(attr.getFormat()) == 5)) {
						firsttextrow = startRow;
						int count = 0;
						for (i = firsttextrow; i <= endRow; i++) {
							range2 = new SheetRefAttr(bookName, sheetIndex, i, startCol, i, endCol, switchRowCol);
							borderCache = collect(borderCache, aux, index, null, null, range2, null);
							count++;
							if(count > 255) {
								break;
							}
						}
					}
					else {
						range1 = new SheetRefAttr(bookName, sheetIndex, startRow, startCol, endRow - 1, endCol, switchRowCol);
						range2 = new SheetRefAttr(bookName, sheetIndex, endRow, startCol, endRow, endCol, switchRowCol);
						SheetRefAttr range1tmp = (SheetRefAttr)range1.clone();
						borderCache = collect(borderCache, aux, index, null, range1tmp, range2, null);
					}
				}
				else {
					range1 = new SheetRefAttr(bookName, sheetIndex, startRow, startCol, firsttextrow, endCol, switchRowCol);
					int count = 0;
					for (i = firsttextrow + 1; i <= endRow; i++) {
						range2 = new SheetRefAttr(bookName, sheetIndex, i, startCol, i, endCol, switchRowCol);
						SheetRefAttr range1tmp = (SheetRefAttr)range1.clone();
						borderCache = collect(borderCache, aux, index, null, range1tmp, range2, null);
						count++;
						if(count > 255) {
							break;
						}
					}
				}
			}
			else {
				int count = 0;
				for (i = startRow; i <= endRow; i++) {
					range2 = new SheetRefAttr(bookName, sheetIndex, i, startCol, i, endCol, switchRowCol);
					borderCache = collect(borderCache, aux, index, null, null, range2, null);
					count++;
					if(count > 255) {
						break;
					}
				}
			}
			
			// lastRange keeps only the leading segment of a single-column range and may be null.
			lastRange = range1;
			
		} else {
			// Ranges spanning several rows and columns are handled as a whole and leave both
			// caches null here.
			drawRangeBorders(aux, index, bcmode, bookName, sheetIndex, startRow, startCol, endRow, endCol, switchRowCol);
		}
	}

}
