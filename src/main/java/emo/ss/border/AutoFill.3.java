package emo.ss.border;

import emo.cell.attr.CellAttrUtil;
import emo.cell.attr.ObjectLinkAttr;
import emo.cell.attr.SheetRefAttr;
import emo.chart.axis.ChartView;
import emo.sheet.AuxSheet;
import emo.sheet.BasicRange;
import emo.sheet.CellOps;
import emo.sheet.DocumentManager;
import emo.config.SettingsAccessor;
import emo.ss.model.Sheet;
import emo.system.app.core.Utilities;
import java.util.Comparator;

public class AutoFill {

	private static Object[] borderCache;
	private static boolean enabled = true;

	private static String defaultText = "";
	public static int currentIndex = -1;

	/**
	 * Orders ranges by start row, then start column; only the sign of each difference is used.
	 */
	static class RangeComparator implements Comparator {
		private RangeComparator() {
		}

		@Override
		public int compare(Object arg0, Object arg1) {
			BasicRange range0, range1;
			int row, col;
			range0 = (BasicRange) arg0;
			range1 = (BasicRange) arg1;
			row = range0.getStartRow() - range1.getStartRow();
			col = range0.getStartColumn() - range1.getStartColumn();
			if (row < 0)
				return -1;
			else if (row == 0) {
				if (col < 0)
					return -1;
				else if (col == 0)
					return 0;
				else
					return 1;
			} else
				return 1;
		}

	}

	// 根据图表的源数据引用计算并设置图表数据区域
	public static void applyChartRanges(ChartView view, int actionType, int y) {
		clearChartDataArea();
		// clearChartDataArea runs before every guard, so it takes effect even when the method
		// returns early.
		if (view.getChartType() == 9 || view.getChartType() == 8 || SettingsAccessor.isInteractive() ||
					actionType == -1 || view == null || Utilities.busy || Utilities.session.isBlocked() || Utilities.nestLevel > 1)
			return;
		AuxSheet context = view.context;
		if (context.getMainSheet() == null)
			return;
		Sheet sheetK = CellAttrUtil.getSheet(context, view.sheetIndex);
		if (sheetK == null || sheetK.getParent().getDocumentId() != context.getParent().getDocumentId()
				|| sheetK.getID() != ((Sheet) context.getMainSheet()).getID())
			return;
		BasicRange[] ranges;
		switch (actionType) {
		case 0:
		case 1:
			int[] ids = CellAttrUtil.getSortedIndexes(context, view.sheetIndex, false);
			if (ids == null || ids.length == 0)
				return;

			// enabled is static, so this value of flag 8 of attribute -197 outlives the call. It
			// also decides the shape of ranges[1] below.
			enabled = CellAttrUtil.hasBit(CellAttrUtil.lookupAttr(context,
					view.sheetIndex, 196608, -197), 8);
			if (!canMergeRegion(enabled, context, sheetK, view.sheetIndex)) {
				return;
			}
			if (DocumentManager.getActiveBinder().getCurrentSheetId() != sheetK.getID())
				return;
			int size = ids.length;
			int kind;
			kind = CellAttrUtil.lookupAttrNoCreate(context,
					view.sheetIndex, 196608, 16209);
			// Packed value: e.g. 0x00090003 gives kind 9 and shortKind 3.
			int shortKind = kind & 65535;
			kind = kind >> 16;
			// 将最后一个引用移到最前
			if (kind == 9
					&& ((shortKind == 2 && size == 4) || (shortKind == 3 && size == 5))) {
				// Rotates right by one, so the last id moves to the front and the rest shift back:
				// [a, b, c, d] becomes [d, a, b, c]. This applies to kind 9 with 4 ids at sub-kind
				// 2, or 5 ids at sub-kind 3.
				int t;
				for (int i = size - 1; i > 0; i--) {
					t = ids[i];
					ids[i] = ids[i - 1];
					ids[i - 1] = t;
				}
			}

			ranges = new BasicRange[4];
			BasicRange[] outlineRange = null;
			BasicRange[] legendRange = null;
			BasicRange[] titleRange = null;
			// Bit 0 of layoutFlag feeds titleRange (16236) and bit 1 feeds legendRange (16237).
			// Bits 2 and 3 both feed outlineRange (16238, 16239). Only references with exactly one
			// area are taken, appended in ids order.
			for (int i = 0; i < size; i++) {
				ObjectLinkAttr linkAttr;
				int layoutFlag;
				linkAttr = CellAttrUtil.getObjectLink(context,
						view.sheetIndex, ids[i]);
				layoutFlag = getLayoutFlag(linkAttr);
				
				if (((layoutFlag >> 2)&0x1) == 1) {
					SheetRefAttr ref = getRangeRef(linkAttr, 16238,
							context, view.sheetIndex);
					if (ref != null && ref.getStartRows() != null
							&& ref.getStartRows().length == 1) {
						outlineRange = append(outlineRange, new BasicRange(
								ref.getStartRows()[0],
								ref.getStartCols()[0],
								ref.getEndRows()[0],
								ref.getEndCols()[0]));
					}
				}
				
				if ((layoutFlag & 0x1) == 1) {
					SheetRefAttr ref = getRangeRef(linkAttr, 16236,
							context, view.sheetIndex);
					if (ref != null && ref.getStartRows() != null
							&& ref.getStartRows().length == 1) {
						titleRange = append(titleRange, new BasicRange(
								ref.getStartRows()[0],
								ref.getStartCols()[0],
								ref.getEndRows()[0],
								ref.getEndCols()[0]));
					}
				}
				
				if (((layoutFlag >> 1)&0x1) == 1) {
					SheetRefAttr ref = getRangeRef(linkAttr, 16237,
							context, view.sheetIndex);
					if (ref != null && ref.getStartRows() != null
							&& ref.getStartRows().length == 1) {
						legendRange = append(legendRange, new BasicRange(
								ref.getStartRows()[0],
								ref.getStartCols()[0],
								ref.getEndRows()[0],
								ref.getEndCols()[0]));
					}
				}
				
				
				if (((layoutFlag >> 3)&0x1) == 1) {
					SheetRefAttr ref = getRangeRef(linkAttr, 16239,
							context, view.sheetIndex);
					if (ref != null && ref.getStartRows() != null
							&& ref.getStartRows().length == 1) {
						outlineRange = append(outlineRange, new BasicRange(
								ref.getStartRows()[0],
								ref.getStartCols()[0],
								ref.getEndRows()[0],
								ref.getEndCols()[0]));
					}
				}

			}
			// A gap in any collected list abandons the whole update.
			if (hasGap(outlineRange) || hasGap(titleRange) || hasGap(legendRange))
				return;

			// Spans from the start of the first outline entry to the end of the last one, so it
			// depends on the append order above.
			if (outlineRange != null)
				ranges[0] = new BasicRange(outlineRange[0].getStartRow(),
						outlineRange[0].getStartColumn(),
						outlineRange[outlineRange.length - 1].getEndRow(),
						outlineRange[outlineRange.length - 1].getEndColumn());
			// With enabled set, the end row comes from ranges[0] and the end column from the last
			// title entry. Otherwise the end row comes from the last title entry and the end
			// column from ranges[0]. ranges[3] stays null on this path.
			if (titleRange != null)
				ranges[1] = new BasicRange(
						titleRange[0].getStartRow(),
						titleRange[0].getStartColumn(),
						enabled ? ranges[0].getEndRow() : (titleRange[
								titleRange.length - 1].getEndRow()),
						enabled ? (titleRange[titleRange.length - 1]
								.getEndColumn()) : (ranges[0].getEndColumn()));
			if (legendRange != null)
				ranges[2] = new BasicRange(legendRange[0].getStartRow(),
						legendRange[0].getStartColumn(),
						legendRange[legendRange.length - 1].getEndRow(),
						legendRange[legendRange.length - 1].getEndColumn());
			adjustChartDataArea(ranges);
			break;

		case 13:
		case 14:
			int layoutFlag;
			// The high 16 bits of y carry a one-based index: y = 0x00030000 gives index 2. Any y
			// below 0x10000 gives -1 and returns.
			int index = (y >> 16) - 1;
			if (index < 0)
				return;
			ranges = new BasicRange[4];
			ObjectLinkAttr linkAttr = CellAttrUtil.getObjectLink(context,
					view.sheetIndex, index);
			layoutFlag = getLayoutFlag(linkAttr);
			// Unlike actions 0 and 1, each layout bit here fills its own slot, with bit 3 going to
			// ranges[3]. References with either 0x60000 flag bit set are skipped.
			if (((layoutFlag >> 2)&0x1) == 1) {
				SheetRefAttr ref = getRangeRef(linkAttr, 16238,
						context, view.sheetIndex);
				if (ref != null
						&& (ref.getFlags() & 0x60000) == 0
						&& ref.getStartRows() != null
						&& ref.getStartRows().length == 1) {
					ranges[0] = new BasicRange(ref.getStartRows()[0],
							ref.getStartCols()[0], ref.getEndRows()[0],
							ref.getEndCols()[0]);
				}
			}
			if ((layoutFlag & 0x1) == 1) {
				SheetRefAttr ref = getRangeRef(linkAttr, 16236,
						context, view.sheetIndex);
				if (ref != null
						&& (ref.getFlags() & 0x60000) == 0
						&& ref.getStartRows() != null
						&& ref.getStartRows().length == 1) {
					ranges[1] = new BasicRange(ref.getStartRows()[0],
							ref.getStartCols()[0], ref.getEndRows()[0],
							ref.getEndCols()[0]);
				}
			}
			if (((layoutFlag >> 1)&0x1) == 1) {
				SheetRefAttr ref = getRangeRef(linkAttr, 16237,
						context, view.sheetIndex);
				if (ref != null
						&& (ref.getFlags() & 0x60000) == 0
						&& ref.getStartRows() != null
						&& ref.getStartRows().length == 1) {
					ranges[2] = new BasicRange(ref.getStartRows()[0],
							ref.getStartCols()[0], ref.getEndRows()[0],
							ref.getEndCols()[0]);
				}
			}
			if (((layoutFlag >> 3)&0x1) == 1) {
				SheetRefAttr ref = getRangeRef(linkAttr, 16239,
						context, view.sheetIndex);
				if (ref != null
						&& (ref.getFlags() & 0x60000) == 0
						&& ref.getStartRows() != null
						&& ref.getStartRows().length == 1) {
					ranges[3] = new BasicRange(ref.getStartRows()[0],
							ref.getStartCols()[0], ref.getEndRows()[0],
							ref.getEndCols()[0]);
				}
			}
			adjustChartDataArea(ranges);
			break;

		default:

		}

	}


	/**
	 * Types 1, 2, 4 and 5 set the document id, the sheet index and the sheet name read from the
	 * binder called name. Type 3 only sets 0x10000 and the sheet index. Type 4 clears the flags
	 * above the low 16 bits, types 1 and 5 leave the flags as they are, and any other type changes
	 * nothing.
	 */
	private static void setReferenceSheet(SheetRefAttr otherMembers, String name, int type, int sheetId) {
		if (type == 4) {
			otherMembers.setFlags(otherMembers.getFlags()
					& 0xffff);
			otherMembers.setDocId(name);
			otherMembers.setSheetIndex(sheetId);
			otherMembers.sheetName = DocumentManager.findBinderByName(name).getWorkbook()
					.getSheetName(sheetId);
		}
		else if (type == 3) {
			otherMembers.setFlags(otherMembers.getFlags()
					| 0x10000);
			otherMembers.setSheetIndex(sheetId);
		}
		else if (type == 1) {
			otherMembers.setDocId(name);
			otherMembers.setSheetIndex(sheetId);
			otherMembers.sheetName = DocumentManager.findBinderByName(name).getWorkbook()
					.getSheetName(sheetId);
		}
		else if (type == 2) {
			otherMembers.setFlags(otherMembers.getFlags()
					| 0x10000);
			otherMembers.setDocId(name);
			otherMembers.setSheetIndex(sheetId);
			otherMembers.sheetName = DocumentManager.findBinderByName(name).getWorkbook()
					.getSheetName(sheetId);
		}
		else if(type == 5) {
			otherMembers.setSheetIndex(sheetId);
			otherMembers.setDocId(name);
			otherMembers.sheetName = DocumentManager.findBinderByName(name).getWorkbook()
				.getSheetName(sheetId);
		}

	}
	
	/**
	 * Stores flag under key 16240 among the link's other entries.
	 */
	public static void setOtherFlag(ObjectLinkAttr linkAttr, int flag){
		linkAttr.setOthers(CellOps.setIntEntryNoFlags(linkAttr.getOthers(), 16240, flag, false));
	}
	
	/**
	 * A null rangeRef removes key. Otherwise the reference is appended and the returned id is
	 * stored under key.
	 */
	public static void setOtherReference(ObjectLinkAttr linkAttr, int key,
			AuxSheet tabManager, int sheetIndex, SheetRefAttr rangeRef) {
		if (rangeRef != null) {
			int id = appendRowObject(tabManager, sheetIndex, rangeRef);
			linkAttr.setOthers(CellOps.setIntEntryNoFlags(
					linkAttr.getOthers(), key, id, false));
		} else {
			linkAttr.setOthers(CellOps.removeEntry(
					linkAttr.getOthers(), key));
		}
	}

	/**
	 * 将属性 -381 和 -380 的取值限制在 0 到 44 之间。
	 */
	public static void clampOrientation(AuxSheet tabManager, int sheetIndex) {
		// Only layout mode 2 is clamped, and a value is written only when out of range: -3 becomes
		// 0, 50 becomes 44, and 20 is left untouched.
		if (CellAttrUtil.getLayoutMode(tabManager, sheetIndex) == 2) {
			int key = CellAttrUtil.lookupAttrTwo(tabManager, sheetIndex,
					196608, 58, -381);
			if (key < 0)
				CellAttrUtil.setIntAttrOnRow(tabManager, sheetIndex,
						196608,
						58, -381, 0);
			else if (key > 44)
				CellAttrUtil.setIntAttrOnRow(tabManager, sheetIndex,
						196608,
						58, -381, 44);
			key = CellAttrUtil.lookupAttrTwo(tabManager, sheetIndex,
					196608, 58, -380);
			if (key < 0)
				CellAttrUtil.setIntAttrOnRow(tabManager, sheetIndex,
						196608,
						58, -380, 0);
			else if (key > 44)
				CellAttrUtil.setIntAttrOnRow(tabManager, sheetIndex,
						196608,
						58, -380, 44);
		}
	}

	public static void applyCellBorders(AuxSheet tabManager,
			int sheetIndex, int row) {
		int headerId = CellAttrUtil.lookupAttrNoCreate(tabManager, sheetIndex,
				196608,
				16209);
		// Integer.MAX_VALUE means there is no row-level value, or row is negative, so the
		// sheet-wide headerId is used instead. The low 16 bits become typeId and the high 16 bits
		// type.
		int k = row >= 0 ? CellAttrUtil.lookupAttrNoDefault2(tabManager,
				sheetIndex, 655360, row,
				16243, false) : Integer.MAX_VALUE;
		int kind;
		if (k == Integer.MAX_VALUE)
			kind = headerId;
		else
			kind = k;
		
		int typeId = kind & 0xFFFF;
		int type = kind >> 16;
		
		if(row < 0) {
			CellAttrUtil.updateAttr(tabManager, sheetIndex,
					196608, -1,
					58, -132, true);
			CellAttrUtil
					.updateAttr(tabManager, sheetIndex,
							196608, -1,
							59, -132, true);
		} else {
			// Attribute 58 is chosen when the row's -180 value is 1, otherwise 59. Row is
			// non-negative here, so the nested row test always takes the lookup.
			if ((type == 0 || type == 1)
					&& (typeId == 0 || typeId == 3)) {
				CellAttrUtil
						.updateAttr(
								tabManager,
								sheetIndex,
								196608,
								-1,
								row >= 0 ? CellAttrUtil.findAttrIndex(tabManager,
										sheetIndex, 655360,
										row, -180) == 1 ? 58
										: 59
										: 58, -132,
								true);
			}
			CellAttrUtil.updateAttr(tabManager, sheetIndex,
					655360, row, -1,
					16397, false);
		}

		if ((type == 0 || type == 1)
				&& (typeId == 1 || typeId == 2)) {
			CellAttrUtil
					.setIntAttrOnRow(
							tabManager,
							sheetIndex,
							196608,
							row >= 0 ? CellAttrUtil.findAttrIndex(tabManager,
									sheetIndex, 655360, row,
									-180) == 1 ? 58
									: 59
									: 58, -132, 100);
		}

		if (row < 0
				&& (type == 0 || type == 1)
				&& (typeId == 1 || typeId == 2)) {
			CellAttrUtil.setIntAttrOnRow(tabManager, sheetIndex,
					196608,
					58, -132, 100);
		}

		// Uses headerId rather than the row-level kind, so a row value does not change this
		// choice.
		if (headerId >> 16 != 9) {
			CellAttrUtil
					.updateAttr(tabManager, sheetIndex,
							196608,
							-1,
							58,
							-120, true);
			CellAttrUtil.updateAttr(tabManager, sheetIndex,
					196608, -1,
					58,
					-121, true);
			CellAttrUtil.updateAttr(tabManager, sheetIndex,
					196608, -1,
					59,
					-120, true);
			CellAttrUtil.updateAttr(tabManager, sheetIndex,
					196608, -1,
					59,	-121, true);
		}

		if (headerId >> 16 == 9
				&& row != -1) {
			CellAttrUtil.updateAttr(tabManager, sheetIndex,
					655360, row, -1,
					66, true);
			CellAttrUtil.updateAttr(tabManager, sheetIndex,
					655360, row, -1,
					72, true);
			CellAttrUtil.updateAttr(tabManager, sheetIndex,
					655360, row, -1,
					30, true);
		}
		computeRangeFlags(tabManager, sheetIndex, type, typeId, row);
		// A negative row updates the sheet-wide slots 0, 1 and 4. Any other row is handed to
		// applyBorderSides with type as its flag.
		if (row < 0) {
			CellAttrUtil.clearAttrRow(tabManager, sheetIndex,
					131072, 2);
			CellAttrUtil.clearAttrRow(tabManager, sheetIndex,
					131072, 3);
			int mAttr = CellAttrUtil.lookupAttr(tabManager, sheetIndex,
					196608,
					-197);
			// Turns off flags 6 and 7 of -197 and writes the result back.
			mAttr = CellAttrUtil
					.applyBit(CellAttrUtil.applyBit(mAttr, false,
							6), false, 7);
			CellAttrUtil.setIntAttr(tabManager, sheetIndex,
					196608,
					-197, mAttr);
			// Type 5 clears flag 9 of -140 in slot 0. Other types set it, but only when slot 0
			// already holds attribute 29, i.e. the lookup did not return Integer.MAX_VALUE.
			if(type != 5){
				int sAttr0 = CellAttrUtil.lookupAttrFlagged(tabManager,
					sheetIndex, 131072,
					0,
					29, false);
				if (sAttr0 != Integer.MAX_VALUE) {
					int bit = CellAttrUtil.lookupAttrDefault(tabManager, sheetIndex,
							131072,
							0,
							29, -140);
					if (!CellAttrUtil.hasBit(bit, 9)) {
						bit = CellAttrUtil.applyBit(bit, true,
								9);
						CellAttrUtil
								.setIntAttrPair(
										tabManager,
										sheetIndex,
										131072,
										0,
										29, -140,
										bit);
					}
				}
			} else {
				int bit = CellAttrUtil.lookupAttrDefault(tabManager, sheetIndex,
						131072,
						0,
						29, -140);
				if (CellAttrUtil.hasBit(bit, 9)) {
					bit = CellAttrUtil.applyBit(bit, false,
							9);
					CellAttrUtil
							.setIntAttrPair(
									tabManager,
									sheetIndex,
									131072,
									0,
									29, -140,
									bit);
				}
			}
			// Types 4 and 8 get positions 0 and 15 and keep their -138 value.
			if (type != 4 && type != 8) {
				int line = CellAttrUtil
						.findAttrIndex(tabManager, sheetIndex,
								131072,
								0,
								-189);
				// Picks which of positions 0-3 stays on. It is 2 only when bits 16 and 3 are off
				// and bit 2 is on; every other case gives 3. For example, line = 0x4 gives 2 and
				// 0x10004 gives 3.
				int atype = (line >> 16) & 0x1;
				if (atype == 0) {
					if (((line >> 3) & 0x1) == 1)
						atype = 3;
					else if (((line >> 2) & 0x1) == 1)
						atype = 2;
					else
						atype = 3;
				} else {
					atype = 3;
				}
				// Leaves exactly one of positions 0-3 on. The loops below do the same for
				// positions 12-15: 14 for the listed types, 15 otherwise.
				for (int j = 0; j < 4; j++) {
					if (j == atype) {
						line = CellAttrUtil.applyBit(line, true, j);
					} else {
						line = CellAttrUtil.applyBit(line, false, j);
					}
				}
				if (((type == 0 || type == 1) && typeId > 2)
						|| type == 10 || type == 11
						|| type == 12) {
					for (int j = 12; j < 16; j++) {
						if (j == 14)
							line = CellAttrUtil.applyBit(line, true, j);
						else
							line = CellAttrUtil.applyBit(line, false, j);
					}
				} else {
					for (int j = 12; j < 16; j++) {
						if (j == 15)
							line = CellAttrUtil.applyBit(line, true, j);
						else
							line = CellAttrUtil.applyBit(line, false, j);
					}
				}
				CellAttrUtil.clearAttr(tabManager, sheetIndex,
						131072,
						0,
						-189, line);
				CellAttrUtil.setIntAttrPair(tabManager, sheetIndex,
						131072, 0, 29, -138, 0);
			} else {
				int line = CellAttrUtil
						.findAttrIndex(tabManager, sheetIndex,
								131072,
								0,
								-189);
				for (int j = 0; j < 4; j++) {
					if (j == 0)
						line = CellAttrUtil.applyBit(line, true, j);
					else
						line = CellAttrUtil.applyBit(line, false, j);
				}
				for (int j = 12; j < 16; j++) {
					if (j == 15)
						line = CellAttrUtil.applyBit(line, true, j);
					else
						line = CellAttrUtil.applyBit(line, false, j);
				}
				CellAttrUtil.clearAttr(tabManager, sheetIndex,
						131072,
						0,
						-189, line);
			}
			int line = CellAttrUtil.findAttrIndex(tabManager, sheetIndex,
					131072,
					1,
					-189);
			for (int j = 0; j < 4; j++) {
				if (j == 0)
					line = CellAttrUtil.applyBit(line, true, j);
				else
					line = CellAttrUtil.applyBit(line, false, j);
			}
			for (int j = 12; j < 16; j++) {
				if (j == 15)
					line = CellAttrUtil.applyBit(line, true, j);
				else
					line = CellAttrUtil.applyBit(line, false, j);
			}
			CellAttrUtil.clearAttr(tabManager, sheetIndex,
					131072,
					1,
					-189, line);
			// Slot 4 is changed only when isValidAttrPair accepts type and typeId.
			if (CellAttrUtil.isValidAttrPair(type, typeId)) {
				int sAttr = CellAttrUtil.findAttrIndex(tabManager, sheetIndex,
						131072,
						4,
						-189);
				for (int j = 0; j < 4; j++) {
					if (j == 0)
						sAttr = CellAttrUtil.applyBit(sAttr, true, j);
					else
						sAttr = CellAttrUtil.applyBit(sAttr, false, j);
				}
				CellAttrUtil.clearAttr(tabManager, sheetIndex,
						131072,
						4,
						-189, sAttr);
			}
		} else {
			applyBorderSides(tabManager, sheetIndex, row,
					type);
		}

	}

	/**
	 * The row's -180 value picks the slot: 1 means slot 0, anything else slot 2. Slot 3 is updated
	 * only for a non-negative row whose value is not 1.
	 */
	public static void applyBorderSides(AuxSheet tabManager, int nsheet, int row, int flag) {
		boolean negative = CellAttrUtil.findAttrIndex(tabManager, nsheet,
				655360, row, -180) == 1;
		// Flag 0 or 1 sets flag 9 only when the slot already holds attribute 29. Flag 5 clears it
		// whenever it is on.
		if (flag == 1 || flag == 0) {
			if (negative) {
				int sAttributeMask = CellAttrUtil.lookupAttrFlagged(tabManager,
						nsheet, 131072,
						0,
						29, false);
				if (sAttributeMask != Integer.MAX_VALUE) {
					int bit = CellAttrUtil.lookupAttrDefault(tabManager, nsheet,
							131072,
							0,
							29, -140);
					if (!CellAttrUtil.hasBit(bit, 9)) {
						bit = CellAttrUtil.applyBit(bit, true,
								9);
						CellAttrUtil
								.setIntAttrPair(
										tabManager,
										nsheet,
										131072,
										0,
										29, -140,
										bit);
					}
				}
			} else {
				// negative is already false in this branch, so only the row test has effect.
				if (row >= 0 && !negative) {
					int sAttributeMask = CellAttrUtil.lookupAttrFlagged(tabManager,
							nsheet, 131072,
							2,
							29, false);
					if (sAttributeMask != Integer.MAX_VALUE) {

						int bit = CellAttrUtil.lookupAttrDefault(tabManager,
								nsheet, 131072,
								2,
								29, -140);
						if (!CellAttrUtil.hasBit(bit, 9)) {
							bit = CellAttrUtil.applyBit(bit, true,
									9);
							CellAttrUtil
									.setIntAttrPair(
											tabManager,
											nsheet,
											131072,
											2,
											29, -140,
											bit);
						}
					}
				}
			}
		} else if (flag == 5) {
			if (negative) {
				int bit = CellAttrUtil.lookupAttrDefault(tabManager, nsheet,
						131072,
						0,
						29, -140);
				if (CellAttrUtil.hasBit(bit, 9)) {
					bit = CellAttrUtil.applyBit(bit, false,
							9);
					CellAttrUtil
							.setIntAttrPair(
									tabManager,
									nsheet,
									131072,
									0,
									29, -140, bit);
				}
			} else if (row >= 0 && !negative) {
				int bit = CellAttrUtil.lookupAttrDefault(tabManager, nsheet,
						131072,
						2,
						29, -140);
				if (CellAttrUtil.hasBit(bit, 9)) {
					bit = CellAttrUtil.applyBit(bit, false,
							9);
					CellAttrUtil
							.setIntAttrPair(
									tabManager,
									nsheet,
									131072,
									2,
									29, -140, bit);
				}
			}
		}
		// Flag 4 resets to position 0 only when every filtered index has kind 4 in its high 16
		// bits. An empty list counts as all matching. Otherwise neither slot changes.
		if (flag == 4) {
			int[] ranges = CellAttrUtil.getFilteredIndexes(
					tabManager, nsheet, negative);
			int size = ranges.length;
			boolean flags = true;
			for (int i = 0; i < size; i++) {
				if ((CellAttrUtil.getRowKind(tabManager,
						nsheet, ranges[i]) >> 16) != 4) {
					flags = false;
					break;
				}
			}
			if (flags && negative) {
				int line = CellAttrUtil.findAttrIndex(tabManager, nsheet,
						131072,
						0,
						-189);
				for (int j = 0; j < 4; j++) {
					if (j == 0)
						line = CellAttrUtil.applyBit(line, true, j);
					else
						line = CellAttrUtil.applyBit(line, false, j);
				}
				CellAttrUtil.clearAttr(tabManager, nsheet,
						131072,
						0,
						-189, line);
			} else if (flags && !negative) {
				int line = CellAttrUtil.findAttrIndex(tabManager, nsheet,
						131072,
						2,
						-189);
				for (int j = 0; j < 4; j++) {
					if (j == 0)
						line = CellAttrUtil.applyBit(line, true, j);
					else
						line = CellAttrUtil.applyBit(line, false, j);
				}
				CellAttrUtil.clearAttr(tabManager, nsheet,
						131072,
						2,
						-189, line);
			}
		} else {
			// Same position choice as in applyCellBorders, after which -138 is reset to 0.
			if (negative) {
				int line = CellAttrUtil.findAttrIndex(tabManager, nsheet,
						131072,
						0,
						-189);
				int a=(line >> 16) & 0x1;
				if (a == 0) {
					if (((line >> 3) & 0x1) == 1)
						a = 3;
					else if (((line >> 2) & 0x1) == 1)
						a = 2;
					else
						a = 3;
				} else {
					a = 3;
				}
				for (int j = 0; j < 4; j++) {
					if (j == a)
						line = CellAttrUtil.applyBit(line, true, j);
					else
						line = CellAttrUtil.applyBit(line, false, j);
				}
				CellAttrUtil.clearAttr(tabManager, nsheet,
						131072,
						0,
						-189, line);
				CellAttrUtil.setIntAttrPair(
						tabManager,
						nsheet,
						131072,
						0,
						29, -138, 0);
			} else {
				int line = CellAttrUtil.findAttrIndex(tabManager, nsheet,
						131072,
						2,
						-189);
				int a = (line >> 16) & 0x1;
				if (a == 0) {
					if (((line >> 3) & 0x1) == 1)
						a = 3;
					else if (((line >> 2) & 0x1) == 1)
						a = 2;
					else
						a = 3;
				} else {
					a = 3;
				}
				for (int j = 0; j < 4; j++) {
					if (j == a)
						line = CellAttrUtil.applyBit(line, true, j);
					else
						line = CellAttrUtil.applyBit(line, false, j);
				}
				CellAttrUtil.clearAttr(tabManager, nsheet,
						131072,
						2,
						-189, line);
				CellAttrUtil.setIntAttrPair(
						tabManager,
						nsheet,
						131072,
						2,
						29, -138, 0);
			}

		}
		if (row >= 0 && !negative) {
			int line = CellAttrUtil.findAttrIndex(tabManager, nsheet,
					131072,
					3,
					-189);
			for (int j = 0; j < 4; j++) {
				if (j == 0)
					line = CellAttrUtil.applyBit(line, true, j);
				else
					line = CellAttrUtil.applyBit(line, false, j);
			}
			CellAttrUtil.clearAttr(tabManager, nsheet,
					131072,
					3,
					-189, line);
		}
	}


}
