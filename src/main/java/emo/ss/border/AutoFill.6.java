package emo.ss.border;

import emo.cell.attr.CellAttrUtil;
import emo.cell.attr.CellValueUtil;
import emo.cell.attr.DoorsPrevLine;
import emo.cell.attr.ObjectLinkAttr;
import emo.cell.attr.SheetRefAttr;
import emo.cell.attr.ValueAttr;
import emo.sheet.AuxSheet;
import emo.sheet.DocumentManager;
import emo.sheet.DoorsObject;
import emo.sheet.CellOps;
import emo.sheet.SheetData2;
import emo.ss.model.Sheet;

/**
 * 为标签生成单元格引用区域，并维护行上的标签与编号属性
 */
public class AutoFill {
	public static int currentIndex = -1;
	// 保持填充的单元格范围
	private static Object[] rowObject;
	// 最近一次拆分区域时得到的公共引用区域
	private static SheetRefAttr oldRange;
	private static String currentText = "";

	// 设置标签的四个引用区域及其存在标志
	public static void setCorners(AuxSheet sheet, int col, ObjectLinkAttr _attr,
								  SheetRefAttr c, SheetRefAttr d, SheetRefAttr e, SheetRefAttr f) {
		// Bits 0 to 3 of key 16240 record which of c, d, e and f exist. refreshMergeMarks reads
		// the same bits and the slots 16236 to 16239 as indexes into the row at attribute 16210.
		int others = getLayoutFlag(_attr);
		others = CellAttrUtil.applyBit(others, c != null, 0);
		others = CellAttrUtil.applyBit(others, d != null, 1);
		others = CellAttrUtil.applyBit(others, e != null, 2);
		others = CellAttrUtil.applyBit(others, f != null, 3);
		// The calls run innermost first. The flag word 16240 is written first, then c, d, e and f
		// are appended in that order. A missing area stores Integer.MAX_VALUE in its slot.
		_attr.setOthers(CellOps.setIntEntryNoFlags(CellOps.setIntEntryNoFlags(CellOps.setIntEntryNoFlags(
				CellOps.setIntEntryNoFlags(CellOps.setIntEntryNoFlags(_attr.getOthers(), 16240, others, false),
						16236, c == null ? Integer.MAX_VALUE : appendRowObject(sheet, col, c), false),
				16237, d == null ? Integer.MAX_VALUE : appendRowObject(sheet, col, d), false),
				16238, e == null ? Integer.MAX_VALUE : appendRowObject(sheet, col, e), false),
				16239, f == null ? Integer.MAX_VALUE : appendRowObject(sheet, col, f), false));
	}

	// 把旧行上的区域属性复制到当前行，按引用区域重新对应标签，对应不上的删除
	private static void removeOverlap(AuxSheet sheet, int col, AuxSheet old, int ival, int col2) {
		Object[] rowData2 = old.getRowObject(col2);
		if (rowData2 == null)
			return;

		int index = CellAttrUtil.getAttrIndex(old, ival, 851968);
		if (index != Integer.MAX_VALUE && index != -1) {
			Object[] obj3 = old.getRowObject(index);
			int nums = CellAttrUtil.trimArray(obj3).length;
			int m = CellOps.copyRowToSheet(old, index, sheet, -1, 134217728);

			Object[] rowData = sheet.getRowObject(m);
			sheet.clearRow(CellAttrUtil.getAttrIndex(sheet, col, 851968));
			Object[] obj2 = CellAttrUtil.getRowObjectsOfType(sheet, col, 720896);
			int length = obj2.length;
			for (int i = 0; i < nums; i++) {
				// The value packs two fields: the high 16 bits hold the label value and the low 16
				// bits a second number that is kept as is. For example, 0x00030005 gives j = 3 and
				// otherInt = 5.
				int j = ((ValueAttr) rowData[i]).getValue() >> 16;
				int otherInt = ((ValueAttr) rowData[i]).getValue() & 0xffff;
				int idx = CellAttrUtil.getAttrIndexByString(rowData2, 720896, j);
				ObjectLinkAttr linkAttr = null;

				if (idx >= 0) {
					linkAttr = (ObjectLinkAttr) rowData2[idx];
				}
				if (linkAttr == null) {
					continue;
				}
				// 当前行没有标签时不删除
				boolean notExist = false;
				for (int k = 0; k < length; k++) {
					ObjectLinkAttr linkAttr2 = (ObjectLinkAttr) obj2[k];
					if (sameFormatAttrs(getCellObject(linkAttr, 16238, old, ival),
							getCellObject(linkAttr2, 16238, sheet, col))) {
						((ValueAttr) rowData[i]).setValue((linkAttr2.getValue() << 16) + otherInt);
						notExist = false;
						break;
					}
					// This is set only after a label fails to match. If the current row has no
					// labels (length 0), it stays false, so the entry is kept.
					notExist = true;
				}
				if (notExist) {
					SheetData2 sheetDatabase = sheet.getParent().getSheetData();
					int sharedAttrIndex = ((ValueAttr) rowData[i]).getSharedAttrIndex();
					// Removing entry i leaves a gap in the ordered references. Every entry ordered
					// after it moves down by one, so the order stays dense.
					sharedAttrIndex = sheetDatabase.findOrderedRef(268435502, sharedAttrIndex, -171);
					for (int k = 0; k < nums; k++) {
						int refering = ((ValueAttr) rowData[k]).getSharedAttrIndex();
						refering = sheetDatabase.findOrderedRef(268435502, refering, -171);
						if (refering > sharedAttrIndex) {
							int temp = ((ValueAttr) rowData[k]).getSharedAttrIndex();
							((ValueAttr) rowData[k]).setSharedAttrIndex(
									sheetDatabase,
									sheetDatabase.nopKey(268435502, temp, -171, (refering - 1)),
									sheet.getID(), sheet.getID());
						}
					}

					// 从数据存储中删除相应的链接属性
					((DoorsObject) rowData[i]).clear(sheet, m, sheet.getID());
					// 从数组中移除该项
					rowData = removeAt(rowData, i);
					// removeAt shifts the later items left, so the same i is visited again and the
					// count shrinks to match.
					i--;
					nums--;
				}
			}
			// 删除空属性
			obj3 = CellAttrUtil.trimArray(rowData);
			// If every entry was removed, the row is cleared and attribute 16206 is reset to -1
			// rather than left pointing at an empty row.
			if (obj3 == null || obj3.length == 0) {
				sheet.clearRow(m);
				CellAttrUtil.updateAttr(sheet, col, 196608, -1, -1, 16206, false);
			} else {
				rowData = CellAttrUtil.sortRows(obj3, 851968);
				CellAttrUtil.setRowAttrInt(sheet, col, 196608, 16206,
						m == Integer.MAX_VALUE ? sheet.setSingleRowObject(rowData) : sheet.modifyRowObject(m, rowData));
			}
		}

		// 同一张表时把原行上的标签移到当前行，并清除原行
		if (sheet.getID() == old.getID() && sheet.getParent().getBookId() == old.getParent().getBookId()) {
			for (int i = 0; i < rowData2.length; i++) {
				if (rowData2[i] == null)
					continue;
				((ObjectLinkAttr) rowData2[i]).applyLinks(sheet, col, -1, sheet.getID());
			}
			old.clearRow(col2);
		}
	}

	// 对从源列表中复制到目标列表中
	public static void copyRange(AuxSheet destination, int destinationRange, AuxSheet sourcesheet, int sourceRange,
								 Object[] rowData, boolean flag) {
		int newInd = rowData.length;
		int oldLength;
		int ptrIndex;

		int[] oI = CellAttrUtil.getSortedIndexes(sourcesheet, sourceRange, false);
		if (oI != null) {

			oldLength = oI.length;
			int nIndex = CellAttrUtil.getAttrIndex(destination, destinationRange, 655360);
			ptrIndex = CellAttrUtil.getAttrIndex(destination, destinationRange, 720896);

			// Only the first min labels reuse source lines. For example, 5 new labels against 3
			// source lines gives min 3, and labels 3 and 4 get fresh numbering below.
			int min = ((newInd > oldLength) ? oldLength : newInd);
			DoorsPrevLine[] temp = new DoorsPrevLine[min];
			Object[] tmp = new Object[min];
			int[] indexs = new int[min];
			System.arraycopy(oI, 0, indexs, 0, min);

			for (int i = 0; i < min; i++) {
				DoorsPrevLine prevLine = CellAttrUtil.getRowByAttr(sourcesheet, sourceRange, indexs[i]);

				// With flag set, the source lines are shared as is. Otherwise each is cloned into
				// the destination.
				if (flag) {
					temp[i] = prevLine;

				} else {
					temp[i] = (DoorsPrevLine) prevLine.clone(sourcesheet, -1, destination, -1, 268435456);
				}

				tmp[i] = rowData[i];
				((ObjectLinkAttr) tmp[i]).setValue(indexs[i]);
			}
			Object[] sO = CellAttrUtil.sortRows(temp, 655360);
			Object[] sO1 = CellAttrUtil.sortRows(tmp, 720896);

			CellAttrUtil.setRowAttrInt(destination, destinationRange, 196608, 16203,
					nIndex != -1 && nIndex != Integer.MAX_VALUE
							? destination.modifyRowObject(nIndex, sO)
							: destination.setSingleRowObject(sO));

			CellAttrUtil.setRowAttrInt(destination, destinationRange, 196608, 16208,
					ptrIndex != -1 && ptrIndex != Integer.MAX_VALUE
							? destination.modifyRowObject(ptrIndex, sO1)
							: destination.setSingleRowObject(sO1));

			if (newInd == 1) {
				CellAttrUtil.clearAttr(destination, destinationRange, 655360, ((DoorsPrevLine) sO[0]).getValue(), -180, 1);
			}

			/*
			 * 更新行号属性范围
			 * 粘贴的规则行号属性范围比源列表中的多
			 * 或者粘贴的规则行号属性范围比源列表中的少
			 */
			int index = 0;
			// With more labels than source lines, the extras get numbering. With fewer, the
			// surplus source lines are dropped.
			if (newInd > oldLength) {
				for (int i = oldLength; i < newInd; i++) {
					CellAttrUtil.setRowNumbering(destination, destinationRange, (ObjectLinkAttr) rowData[i], false);
				}
			} else {
				for (int i = newInd; i < oldLength; i++) {
					CellAttrUtil.clearAttrRow(destination, destinationRange, 655360, oI[i]);
					index = CellAttrUtil.lookupAttrNoDef(destination, destinationRange, 655360, oI[i], 16242);
					// If nothing uses the removed number any longer, every higher number moves
					// down by one to close the gap.
					if (CellAttrUtil.getRowIndexes(destination, destinationRange, index) == null) {
						int[] o2 = CellAttrUtil.getAllIndexes(destination, destinationRange, false);
						for (int j = 0; j < o2.length; j++) {
							int num = CellAttrUtil.lookupAttrNoDef(destination, destinationRange,
									655360, o2[j], 16242);
							// MAX_VALUE means no number is set, so it is treated as 0.
							if (num == Integer.MAX_VALUE) {
								num = 0;
							}
							if (index < num)
								CellAttrUtil.setRowAttrIntSimple(destination, destinationRange, 655360,
										o2[j], 16242, num - 1);
						}
					}
				}
			}

			int[] obj = CellAttrUtil.getIndexesByKind(destination, destinationRange);
			if (obj != null) {
				for (int i = 0, length = obj.length; i < length; i++) {
					if (obj[i] >= newInd) {
						CellAttrUtil.clearAttrRow(destination, destinationRange, 524288, obj[i]);
					}
				}
			}

			// 更新剩余的行号属性范围
			int nextIndex = CellAttrUtil.nextSubIndex(destination, destinationRange);
			// delta counts the empty levels seen so far, and each later level's numbers move down
			// by that amount. For example, if levels 1 and 2 are empty, level 3's number 5 becomes
			// 3.
			int delta = 0;
			for (int j = 0; j < nextIndex; j++) {
				int[] o1 = CellAttrUtil.getIndexesAtLevel(destination, destinationRange, j, false);
				if (o1 == null) {
					delta++;
					continue;
				}
				for (int i = 0; i < o1.length; i++) {
					if (delta == 0) {
						continue;
					}
					int number = CellAttrUtil.lookupAttrNoDefault2(destination, destinationRange, 655360,
							o1[i], 16242, true);
					if (number > 0) {
						CellAttrUtil.setRowAttrIntSimple(destination, destinationRange, 655360, o1[i],
								16242, number - delta);
					}
				}
			}

			int[] wholeRowIndex = CellAttrUtil.getIndexesFiltered(destination, destinationRange, true, false, false);
			if (wholeRowIndex == null || wholeRowIndex.length == 0) {
				SheetData2 sheetDatabase = destination.getParent().getSheetData();
				int refering = 0, outputIndex = 0;
				for (int k = 0; k < sO.length; k++) {
					if (sO[k] != null) {
						refering = ((DoorsPrevLine) sO[k]).getSharedAttrIndex();
						outputIndex = sheetDatabase.addToCell(268435499, refering, -180);
						((DoorsPrevLine) sO[k]).setSharedAttrIndex(sheetDatabase, outputIndex, destination.getID(), destination.getID());
						// 记下最后一个非空项
						outputIndex = k;
					}
				}

				int pos = CellOps.getEncodedCellRef(((DoorsPrevLine) sO[outputIndex]).getOthers(), 16243);

				CellAttrUtil.updateRowFlags(destination, destinationRange, false);
				int flags = CellAttrUtil.getRowFlags(destination, destinationRange, 196608, -197);
				boolean he = CellAttrUtil.hasBit(flags, 6);
				boolean fr = CellAttrUtil.hasBit(flags, 7);
				// Diagonal-down (bit 8 of attribute 29) is saved before the resets below and
				// written back afterwards, so it survives them.
				if (!he) {
					boolean diagonalDown = CellAttrUtil.hasBit(
							CellAttrUtil.lookupAttrDefault(destination, destinationRange, 131072,
									2, 29, -140), 8);
					CellAttrUtil.updateAttr(destination, destinationRange, 131072,
							2, -1, 70, true);
					CellAttrUtil.updateAttr(destination, destinationRange, 131072,
							2, -1, -189,
							true);
					CellAttrUtil.updateAttr(destination, destinationRange, 131072,
							2, -1, 29,
							true);
					CellAttrUtil.updateAttr(destination, destinationRange, 131072,
							2, -1, 26,
							true);
					CellAttrUtil.updateAttr(destination, destinationRange, 131072,
							2, -1, 10,
							true);
					CellAttrUtil.updateAttr(destination, destinationRange, 131072,
							2, -1, 25,
							true);
					CellAttrUtil.updateAttr(destination, destinationRange, 131072,
							2, -1, -188,
							true);

					CellAttrUtil.setIntAttrPair(destination, destinationRange, 131072,
							2, 29, -140,
							CellAttrUtil.applyBit(
									CellAttrUtil.lookupAttrDefault(destination, destinationRange, 131072,
											2, 29, -140),
									diagonalDown, 8));
				}
				if (!fr) {
					CellAttrUtil.updateAttr(destination, destinationRange, 131072,
							3, -1, 70,
							true);
					CellAttrUtil.updateAttr(destination, destinationRange, 131072,
							3, -1, -189,
							true);
					CellAttrUtil.updateAttr(destination, destinationRange, 131072,
							3, -1, 29,
							true);
					CellAttrUtil.updateAttr(destination, destinationRange, 131072,
							3, -1, 26,
							true);
					CellAttrUtil.updateAttr(destination, destinationRange, 131072,
							3, -1, 10,
							true);
					CellAttrUtil.updateAttr(destination, destinationRange, 131072,
							3, -1, 25,
							true);
					CellAttrUtil.updateAttr(destination, destinationRange, 131072,
							3, -1, -188,
							true);
				}
				// pos holds two 16-bit halves. For example, 0x00010002 gives Value2 = 1 and Value1
				// = 2, which meets the condition.
				int Value1 = 0xffff & pos;
				int Value2 = pos >> 16;
				if ((Value2 == 0 || Value2 == 1) && (Value1 == 1 || Value1 == 2)) {
					CellAttrUtil.setIntAttrOnRow(destination, destinationRange, 196608,
							58, -132, 100);
				}
			}
		} else {
			// When the source has no lines, new ones numbered 0 to newInd-1 are built, and label i
			// points at line i.
			DoorsPrevLine[] tents = new DoorsPrevLine[newInd];
			for (int i = 0; i < newInd; i++) {
				tents[i] = new DoorsPrevLine(i);
				tents[i].setOthers(CellOps.setIntEntryNoFlags(tents[i].getOthers(), 16244, i, false));
				((ObjectLinkAttr) rowData[i]).setValue(i);
			}
			CellAttrUtil.setRowAttrInt(destination, destinationRange, 196608, 16203,
					destination.setSingleRowObject(tents));
			CellAttrUtil.setRowAttrInt(destination, destinationRange, 196608, 16208,
					destination.setSingleRowObject(rowData));
		}
	}

	// 更新各标签引用区域所在的工作表，必要时重新取得引用的内容
	private static void refreshMergeMarks(AuxSheet sheet, int col, String sheetName, int sheetIndex, int sheetRow) {
		Object[] rowData = CellAttrUtil.getRowObjectsOfType(sheet, col, 720896);
		if (rowData == null || rowData.length == 0) {
			return;
		}
		// Only the high 16 bits of 16209 are used. A value of 4 selects per-label strings at the
		// 16237 slot.
		int flag = CellAttrUtil.lookupAttrNoCreate(sheet, col, 196608, 16209)
				>> 16;
		int fidx = CellAttrUtil.lookupAttrNoCreate(sheet, col, 196608, 16210);
		Object[] obj2 = sheet.getRowObject(fidx);

		int len = rowData.length;
		for (int i = 0; i < len; i++) {
			ObjectLinkAttr objLinkAttr = (ObjectLinkAttr) rowData[i];
			int other2 = CellOps.getEncodedCellRef(objLinkAttr.getOthers(), 16240);
			// A label with no flag word ends the whole scan, so labels after it are not visited.
			if (other2 == Integer.MAX_VALUE) {
				break;
			}
			if ((other2 & 0x01) == 0x01) {
				int index = CellOps.getEncodedCellRef(objLinkAttr.getOthers(), 16236);
				SheetRefAttr sheetRefAttr = (SheetRefAttr) obj2[index];
				setReferenceSheet(sheetRefAttr, sheetName, sheetIndex, sheetRow);
				// Flag bit 0x00010000 means the referenced content is fetched again after the
				// sheet is updated.
				if ((sheetRefAttr.getFlags() & 0x00010000) == 0x00010000) {
					setCellString(sheet, objLinkAttr, CellValueUtil.getCellText(sheet, col, objLinkAttr.getValue()));
				}
			}
			if (((other2 >> 1) & 0x01) == 0x01) {
				int index = CellOps.getEncodedCellRef(objLinkAttr.getOthers(), 16237);
				SheetRefAttr sheetRefAttr = (SheetRefAttr) obj2[index];
				setReferenceSheet(sheetRefAttr, sheetName, sheetIndex, sheetRow);
				if ((sheetRefAttr.getFlags() & 0x00010000) == 0x00010000) {
					setCellString(sheet, objLinkAttr, flag == 4
							? CellValueUtil.getCellStrings(sheet, col, objLinkAttr.getValue(), -1, null)
							: CellValueUtil.getRowMatrix(sheet, col, -1)[0]);
				}
			}
			if (((other2 >> 2) & 0x01) == 0x01) {
				int index = CellOps.getEncodedCellRef(objLinkAttr.getOthers(), 16238);
				SheetRefAttr sheetRefAttr = (SheetRefAttr) obj2[index];
				setReferenceSheet(sheetRefAttr, sheetName, sheetIndex, sheetRow);
				if ((sheetRefAttr.getFlags() & 0x00010000) == 0x00010000) {
					setCellDoubleValues(sheet, objLinkAttr, 32760,
							CellValueUtil.getColumnNumbers(sheet, col, objLinkAttr.getValue(), -1));
				}
			}
			if (((other2 >> 3) & 0x01) == 0x01) {
				int index = CellOps.getEncodedCellRef(objLinkAttr.getOthers(), 16239);
				SheetRefAttr sheetRefAttr = (SheetRefAttr) obj2[index];
				setReferenceSheet(sheetRefAttr, sheetName, sheetIndex, sheetRow);
				if ((sheetRefAttr.getFlags() & 0x00010000) == 0x00010000) {
					setCellDoubleValues(sheet, objLinkAttr, 32761,
							CellValueUtil.getValueArray(sheet, col, objLinkAttr.getValue(), -1));
				}
			}
		}
	}

	// 按区域的形状把单元格区域拆成若干引用区域，加入 rowObject；每种拆法最多处理 256 组
	private static void mergeRange(AuxSheet sheet, int col, String sheetName, int sheetIndex, int sheetRowIndex, int minColIndex,
								   int maxRowIndex, int maxColIndex, boolean rasterized) {
		SheetRefAttr c = null;
		SheetRefAttr d = null;
		SheetRefAttr e = null;
		SheetRefAttr f = null;
		SheetRefAttr b = null;
		SheetRefAttr temp = null;
		int count;
		Sheet s = DocumentManager.findBinderByName(sheetName).getSheet(sheetIndex);
		Object rData = s.getCellValue(sheetRowIndex, minColIndex);

		// A single cell is added only when it holds a value. An empty single cell adds nothing.
		if (sheetRowIndex == maxRowIndex && minColIndex == maxColIndex) {
			if (rData != null) {
				SheetRefAttr cell = new SheetRefAttr(sheetName, sheetIndex, sheetRowIndex, minColIndex,
						maxRowIndex, maxColIndex, rasterized);
				rowObject = collect(rowObject, sheet, col, null, null, cell, null);
			}
		} else if (sheetRowIndex == maxRowIndex) {
			if (hasTextValue(s, sheetRowIndex, minColIndex)) {
				SheetRefAttr leftRef = new SheetRefAttr(sheetName, sheetIndex, sheetRowIndex, minColIndex,
						maxRowIndex, minColIndex, rasterized);
				SheetRefAttr rightRef = new SheetRefAttr(sheetName, sheetIndex, sheetRowIndex, minColIndex + 1,
						maxRowIndex, maxColIndex, rasterized);
				rowObject = collect(rowObject, sheet, col, leftRef, null, rightRef, null);
			} else {
				SheetRefAttr onlyRef = new SheetRefAttr(sheetName, sheetIndex, sheetRowIndex, minColIndex,
						maxRowIndex, maxColIndex, rasterized);
				rowObject = collect(rowObject, sheet, col, null, null, onlyRef, null);
			}
		} else if (minColIndex == maxColIndex) {
			boolean value = hasTextValue(s, sheetRowIndex, minColIndex);
			// The parity decides whether the first row acts as a common header. For example, rows
			// 0 to 3 with text in row 0 give a span of 3, so row 0 is the header and the pairs are
			// (1,2) and (3,none).
			if ((value && (maxRowIndex - sheetRowIndex) % 2 == 1) || (!value && (maxRowIndex - sheetRowIndex) % 2 == 0)) {
				temp = new SheetRefAttr(sheetName, sheetIndex, sheetRowIndex, minColIndex,
						sheetRowIndex, maxColIndex, rasterized);
				count = 0;
				for (int i1 = sheetRowIndex + 1; i1 <= maxRowIndex; i1 += 2) {
					c = new SheetRefAttr(sheetName, sheetIndex, i1, minColIndex, i1, maxColIndex, rasterized);
					if (i1 < maxRowIndex) {
						e = new SheetRefAttr(sheetName, sheetIndex, i1 + 1, minColIndex, i1 + 1, maxColIndex,
								rasterized);
					} else {
						e = null;
					}
					// Each group gets its own clone of the header, so no two groups share one
					// object.
					b = (SheetRefAttr) temp.clone();
					rowObject = collect(rowObject, sheet, col, null, b, c, e);
					count++;
					// Each split adds at most 256 groups. The check runs after the 256th group is
					// added.
					if (count > 255) {
						break;
					}
				}
			} else {
				count = 0;
				while (sheetRowIndex <= maxRowIndex) {
					c = new SheetRefAttr(sheetName, sheetIndex, sheetRowIndex, minColIndex,
							sheetRowIndex, maxColIndex, rasterized);
					if (sheetRowIndex < maxRowIndex) {
						d = new SheetRefAttr(sheetName, sheetIndex, sheetRowIndex + 1, minColIndex,
								sheetRowIndex + 1, maxColIndex, rasterized);
					} else {
						d = null;
					}
					rowObject = collect(rowObject, sheet, col, null, null, c, d);
					count++;
					if (count > 255) {
						break;
					}
					sheetRowIndex += 2;
				}
			}
			// In the branch with no header, temp is null, so oldRange is cleared.
			oldRange = temp;
		} else if (sheetRowIndex == maxRowIndex - 1 && minColIndex == maxColIndex - 1) {
			if (hasTextValue(s, sheetRowIndex + 1, minColIndex)) {
				SheetRefAttr leftRef = new SheetRefAttr(sheetName, sheetIndex, sheetRowIndex, minColIndex,
						sheetRowIndex, minColIndex, rasterized);
				SheetRefAttr rightRef = new SheetRefAttr(sheetName, sheetIndex, sheetRowIndex, maxColIndex,
						sheetRowIndex, maxColIndex, rasterized);
				SheetRefAttr rightRef2 = new SheetRefAttr(sheetName, sheetIndex, maxRowIndex, maxColIndex,
						maxRowIndex, maxColIndex, rasterized);
				rowObject = collect(rowObject, sheet, col, leftRef, null, rightRef, rightRef2);
			} else {
				SheetRefAttr leftRef = new SheetRefAttr(sheetName, sheetIndex, sheetRowIndex, minColIndex,
						sheetRowIndex, maxColIndex, rasterized);
				SheetRefAttr rightRef = new SheetRefAttr(sheetName, sheetIndex, maxRowIndex, minColIndex,
						maxRowIndex, maxColIndex, rasterized);
				rowObject = collect(rowObject, sheet, col, null, null, leftRef, rightRef);
			}
		} else if (sheetRowIndex == maxRowIndex - 1) {
			// In two rows, text in the second row's first column makes that cell the c area. The
			// top row, minus its first column, becomes the common area.
			if (hasTextValue(s, sheetRowIndex + 1, minColIndex)) {
				d = new SheetRefAttr(sheetName, sheetIndex, sheetRowIndex, minColIndex + 1,
						sheetRowIndex, maxColIndex, rasterized);
				c = new SheetRefAttr(sheetName, sheetIndex, maxRowIndex, minColIndex,
						maxRowIndex, minColIndex, rasterized);
				e = new SheetRefAttr(sheetName, sheetIndex, maxRowIndex, minColIndex + 1,
						maxRowIndex, maxColIndex, rasterized);
				b = (SheetRefAttr) d.clone();
			} else {
				e = new SheetRefAttr(sheetName, sheetIndex, sheetRowIndex, minColIndex,
						sheetRowIndex, maxColIndex, rasterized);
				f = new SheetRefAttr(sheetName, sheetIndex, maxRowIndex, minColIndex,
						maxRowIndex, maxColIndex, rasterized);
			}
			rowObject = collect(rowObject, sheet, col, c, b, e, f);
			oldRange = d;
		} else if (minColIndex == maxColIndex - 1) {
			if (hasTextValue(s, sheetRowIndex + 1, minColIndex)) {
				int fs = sheetRowIndex, fe = maxRowIndex;
				// An even span means an odd number of rows. The first row becomes the common area,
				// and pairing starts one row lower. For example, rows 0 to 4 give a header at row
				// 0 and pairs (1,2) and (3,4).
				if ((maxRowIndex - sheetRowIndex) % 2 == 0) {
					d = new SheetRefAttr(sheetName, sheetIndex, sheetRowIndex, maxColIndex,
							sheetRowIndex, maxColIndex, rasterized);
					fs++;
				}
				count = 0;
				temp = null;
				for (int i1 = fs; i1 <= fe; i1 += 2) {
					c = new SheetRefAttr(sheetName, sheetIndex, i1, minColIndex, i1, minColIndex, rasterized);
					e = new SheetRefAttr(sheetName, sheetIndex, i1, maxColIndex, i1, maxColIndex, rasterized);
					f = i1 < maxRowIndex
							? new SheetRefAttr(sheetName, sheetIndex, i1 + 1, maxColIndex, i1 + 1, maxColIndex,
									rasterized)
							: null;
					if (d != null) {
						temp = (SheetRefAttr) d.clone();
					}
					rowObject = collect(rowObject, sheet, col, c, temp, e, f);
					count++;
					if (count > 255) {
						break;
					}
				}
			} else {
				int fs = sheetRowIndex, fe = maxRowIndex;
				if ((maxRowIndex - sheetRowIndex) % 2 == 0) {
					d = new SheetRefAttr(sheetName, sheetIndex, sheetRowIndex, minColIndex,
							sheetRowIndex, maxColIndex, rasterized);
					fs++;
				}
				count = 0;
				temp = null;
				for (int i1 = fs; i1 <= fe; i1 += 2) {
					c = new SheetRefAttr(sheetName, sheetIndex, i1, minColIndex, i1, maxColIndex, rasterized);
					f = i1 < maxRowIndex
							? new SheetRefAttr(sheetName, sheetIndex, i1 + 1, minColIndex, i1 + 1, maxColIndex,
									rasterized)
							: null;
					if (d != null) {
						temp = (SheetRefAttr) d.clone();
					}
					rowObject = collect(rowObject, sheet, col, null, temp, c, f);
					count++;
					if (count > 255) {
						break;
					}
				}
			}
			oldRange = d;
		} else {
			// Exactly three rows go to addEdgeBorders, and any larger block goes to
			// drawStripedBorders.
			if ((maxRowIndex - sheetRowIndex) == 2) {
				addEdgeBorders(sheet, col, sheetName, sheetIndex, sheetRowIndex, minColIndex, maxRowIndex, maxColIndex,
						rasterized);
			} else {
				drawStripedBorders(sheet, col, sheetName, sheetIndex, sheetRowIndex, minColIndex, maxRowIndex,
						maxColIndex, rasterized);
			}
		}
	}

	// 在指定表中所有的把一个表格名引用换成另个一表格名
	public static void replaceSheetName(AuxSheet sheet, int index, String text1, String text2) {
		int att = CellAttrUtil.lookupAttrNoCreate(sheet, index, 196608,
				16210);
		Object[] rowData = sheet.getRowObject(att);
		if (rowData == null || rowData.length == 0) {
			return;
		}
		for (int i = 0, length = rowData.length; i < length; i++) {
			// Entries are matched by exact document ID. Null slots are skipped.
			if (rowData[i] != null && ((SheetRefAttr) rowData[i]).getDocId().equals(text1)) {
				((SheetRefAttr) rowData[i]).setDocId(text2);
			}
		}
		// The edited array is written back so the changes are stored in the row.
		sheet.modifyRowObject(att, rowData);
	}
}
