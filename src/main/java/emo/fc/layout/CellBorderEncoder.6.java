package emo.fc.layout;

import com.android.java.awt.Color;

import emo.fc.attr.IntList;
import emo.fc.attr.SheetFormatUtils;
import emo.i.effects.ShapeFillKit;
import emo.sheet.AuxSheet;
import emo.sheet.SheetContext;
import emo.ss.model.Sheet;
import emo.ss.model.format.DCellAttr;
import emo.ss.model.format.LibSet;
import emo.table.layout.SheetTable;
import emo.text.font.FontFamily;
import emo.text.style2.TextAttributes;

import java.io.IOException;
import java.util.Stack;
import java.util.Vector;

/**
 * Builds one cell's format records into extraRecords, one slot per record number 0 to 13, and
 * keeps dataSize as the sum of the lengths of the counted slots. Slots that are not written stay
 * null.
 */
public class CellBorderEncoder {

	private IntList codeMapD;

	protected byte[][] extraRecords;

	protected int dataSize;

	protected int depth;

	protected Stack<byte[][]> stateStack;

	protected Stack<Integer> levelStack;

	protected TextAttributes currentAttrs;

	protected TextAttributes auxWriter;

	private RecordWriter borderWriter;

	private SheetContext colorMap;

	private IntList codeMapC;

	private byte[] buffer;

	protected byte[] tempBuffer;

	protected byte[] buffer2;

	private DocFileWriter context;

	private Vector<String> fontNames;

	private Vector<FontFamily> fontObjects;

	/**
	 * fontNames and fontObjects grow together, so one index addresses both. A null or empty name
	 * returns 0 without adding anything. A new name gets the last index.
	 */
	public int getFontIndex(String fontName) {
		int index;
		if (fontName == null || fontName.length() == 0) {
			index = 0;
		} else if (!this.fontNames.contains(fontName)) {
			this.fontNames.addElement(fontName);

			this.fontObjects.addElement(SheetFormatUtils.getFontOrDefault(this.colorMap, fontName));

			index = this.fontNames.size() - 1;
		} else {
			index = this.fontNames.indexOf(fontName);
		}

		return index;
	}

	/**
	 * Little-endian: 0x12345678 is stored as 78 56 34 12. Returns the offset just past the four
	 * bytes.
	 */
	protected int writeInt(byte[] wmfData, int index, int value) {
		int i = index;
		wmfData[i++] = (byte) (value >>> 0 & 0xFF);
		wmfData[i++] = (byte) (value >>> 8 & 0xFF);
		wmfData[i++] = (byte) (value >>> 16 & 0xFF);
		wmfData[i++] = (byte) (value >>> 24 & 0xFF);

		return i;
	}

	/**
	 * Two bytes per char, low byte first, with no terminator. The buffer needs 2 * length bytes
	 * from index.
	 */
	protected int writeString(byte[] buffer, int index, String value) {
		for (int i = 0, len = value.length(); i < len; i++) {
			char chaValue = value.charAt(i);
			buffer[index++] = (byte) chaValue;
			buffer[index++] = (byte) (chaValue >>> 8);
		}
		return index;
	}

	protected int writeBytes(byte[] buffer, int index, byte[] values) {
		return this.writeBytes(buffer, index, values, values.length);
	}

	protected int writeBytes(byte[] wmfData, int index, byte[] data, int length) {
		return this.copyBytes(wmfData, index, data, 0, length);
	}

	/**
	 * Returns the end offset, so writes can be chained.
	 */
	protected int copyBytes(byte[] buffer, int topLeft, byte[] values, int pos, int length) {
		System.arraycopy(values, pos, buffer, topLeft, length);
		return topLeft + length;
	}

	/**
	 * Layout: codeMapC values as 4-byte ints from offset 4, then the same number of codeMapD
	 * values as single bytes, then the count in byte 511. codeMapD must hold at least as many
	 * entries as codeMapC. The buffer needs at least 512 bytes, and 4 + 5n must stay at or below
	 * 511, so n is at most 101. The whole buffer is written, including bytes this method did not
	 * set.
	 */
	protected void writeTables() {
		byte[] tempBuffer = this.buffer;
		int index = 4;

		// 第一个列表：每项写 4 字节
		int fontCount = codeMapC.size();
		for (int i = 0, len = fontCount; i < len; i++) {
			int fontIndex = codeMapC.get(i);
			index = writeInt(tempBuffer, index, fontIndex);
		}

		// 第二个列表：每项写 1 字节
		for (int i = 0, len = fontCount; i < len; i++) {
			int paragraphStyleValue = codeMapD.get(i);
			index = writeByte(tempBuffer, index, paragraphStyleValue);
		}

		// 末字节记录项数
		writeByte(tempBuffer, 511, fontCount);

		try {
			this.borderWriter.charStream.write(tempBuffer);
		} catch (IOException localIOException) {

		}
	}

	// 生成单元格的各条格式记录，依次存入 extraRecords，并累计 dataSize
	protected void writeFormatRecords(int playMode, int contextRange, int[] playTimeLimit, LibSet attrSet,
			Sheet nameSet, AuxSheet changeAttrMap, SheetTable formatContext, boolean isLeapToPlay, Integer highestLevel,
			boolean isSimpleLeap, int fontIndex) {
		// 嵌套时保存上一层的记录
		if (this.context.tableDepth > 1) {
			// Both stacks are pushed together, so each saved record array stays paired with its
			// own dataSize.
			if (this.stateStack == null)
				this.stateStack = new Stack<byte[][]>();
			this.stateStack.push(this.extraRecords);

			if (this.levelStack == null)
				this.levelStack = new Stack<Integer>();
			this.levelStack.push(this.dataSize);
		}

		// Fresh slots on every call. When nested, the outer table's records were pushed just
		// before this. Slot 10 is filled below but never added to dataSize.
		this.extraRecords = new byte[14][];
		this.dataSize = 0;

		// Only written for a 5-entry array with a positive first entry. A code outside
		// formulaCodes contributes no bits. Entries 1 to 4 each set one bit when they equal 2.
		// Bits 0x10000 to 0x80000 are always set.
		int[] formulaInfo = (int[]) changeAttrMap.getCellObjectForFC(203, 7);
		// 1.记录 0
		if ((formulaInfo != null) && (formulaInfo.length == 5) && (formulaInfo[0] > 0)) {
			byte[] chaBytes = new byte[6];
			int textUnderlineColor = 0x0;
			if (formulaInfo[0] < FieldCodes.formulaCodes.length) {
				textUnderlineColor |= FieldCodes.formulaCodes[formulaInfo[0]];
			}

			if (formulaInfo[1] == 2)
				textUnderlineColor |= 0x200000;
			if (formulaInfo[2] == 2)
				textUnderlineColor |= 0x400000;
			if (formulaInfo[3] == 2)
				textUnderlineColor |= 0x800000;
			if (formulaInfo[4] == 2) {
				textUnderlineColor |= 0x1000000;
			}

			textUnderlineColor |= 0x10000;
			textUnderlineColor |= 0x20000;
			textUnderlineColor |= 0x40000;
			textUnderlineColor |= 0x80000;

			//设置标识符
			int index = writeInt16(chaBytes, 0, 29706);
			writeInt(chaBytes, index, textUnderlineColor);

			this.extraRecords[0] = chaBytes;
			this.dataSize += chaBytes.length;
		}

		// 2.记录 1
		if ((highestLevel != null) && ((highestLevel.intValue() > 0) || (highestLevel.intValue() == -1))) {
			byte[] chaBytes = new byte[9];
			int left = 0;

			//设置标识符
			int index = writeInt16(chaBytes, left, 54835);
			index = writeByte(chaBytes, index, 6);
			index = writeByte(chaBytes, index, 0);
			index = writeByte(chaBytes, index, 1);
			index = writeByte(chaBytes, index, 15);
			index = writeByte(chaBytes, index, 3);

			//数据
			int intent = (int) (highestLevel.intValue() == -1 ? 0.0F
					: SheetFormatUtils.roundToTwipStep(highestLevel.intValue()) / 50.0F / 2.0F);
			writeInt16(chaBytes, index, intent);

			this.extraRecords[1] = chaBytes;
			this.dataSize += chaBytes.length;
		}

		Integer wrapText = (Integer) changeAttrMap.getCellObjectForFC(203, 6);
		// 3.记录 2：未设置或值为 1 时写入
		if ((wrapText == null) || (wrapText.intValue() == 1)) {
			byte[] chaBytes = new byte[3];
			int left = 0;

			//设置标识符
			left = writeInt16(chaBytes, left, 13845);
			//数据
			writeByte(chaBytes, left, 1);

			this.extraRecords[2] = chaBytes;
			this.dataSize += chaBytes.length;
		}

		// 4.记录 3
		byte[] chaBytes = new byte[4];
		int left = 0;

		//设置标识符
		left = writeInt16(chaBytes, left, 38402);
		//数据
		writeInt16(chaBytes, left, fontIndex);

		this.extraRecords[3] = chaBytes;
		this.dataSize += chaBytes.length;

		// 5.记录 4：四条边，值相同的边合并为一条
		int j = 36, k = 0;
		byte[] valuesT = new byte[j];
		byte[] flag = new byte[4];
		for (int i = 0, lens = flag.length; i < lens; i++) {
			// Skips an edge that was already merged into an earlier entry.
			if (flag[i] != 0)
				continue;
			// type 为各边位标志之和
			int type = (int) Math.pow(2.0D, i);
			for (int j2 = i + 1, lens2 = flag.length; j2 < lens2; j2++) {
				if (playTimeLimit[j2] == playTimeLimit[i]) {
					int value = (int) Math.pow(2.0D, j2);
					type += value;
					flag[j2] = 1;
				}
			}
			chaBytes = new byte[9];
			left = 0;

			//设置标识符
			left = writeInt16(chaBytes, left, 54836);
			left = writeByte(chaBytes, left, 6);
			left = writeByte(chaBytes, left, 0);
			left = writeByte(chaBytes, left, 1);
			left = writeByte(chaBytes, left, type);//类型
			left = writeByte(chaBytes, left, 3);

			//数据
			int m = Math.round(playTimeLimit[i] / 50.0F);
			writeInt16(chaBytes, left, m);

			k = writeBytes(valuesT, k, chaBytes);
		}

		byte[] values = new byte[k];
		System.arraycopy(valuesT, 0, values, 0, k);

		this.extraRecords[4] = values;

		//设置数据大小
		this.dataSize += values.length;

		// 6.记录 5
		chaBytes = new byte[5];
		left = writeInt16(chaBytes, 0, 62996);
		Integer rowHeight = (Integer) changeAttrMap.getCellObjectForFC(203, 5);
		if ((rowHeight != null) && (rowHeight.intValue() > 0)) {
			int rHeight = rowHeight.intValue();
			Object rowHeightUser = changeAttrMap.getCellObjectForFC(203, 8);
			if ((rowHeightUser != null) && ((Integer) rowHeightUser).intValue() == 1) {
				// User-set height: rHeight * 50 / 1000, rounded and capped at 30000. For example,
				// 20000 gives 1000. This is tagged 2, the rounded path is tagged 3, and a missing
				// or non-positive height is tagged 1 with value 0.
				int r = Math.round(rHeight * 50 / 1000.0F);
				if (r > 30000)
					r = 30000;
				left = writeByte(chaBytes, left, 2);
				left = writeInt16(chaBytes, left, r);
			} else {
				int r = Math.round(SheetFormatUtils.roundToTwipStep(rHeight) / 50.0F);
				if (r > 31680)
					r = 31680;
				left = writeByte(chaBytes, left, 3);
				left = writeInt16(chaBytes, left, r);
			}
		} else {
			left = writeByte(chaBytes, left, 1);
			left = writeInt16(chaBytes, left, 0);
		}

		this.extraRecords[5] = chaBytes;

		//设置数据大小
		this.dataSize += chaBytes.length;

		// 7.记录 6
		chaBytes = new byte[5];
		left = 0;

		//标识符
		left = writeInt16(chaBytes, left, 63073);
		left = writeByte(chaBytes, left, 3);

		//数据
		if (((contextRange == 0) && (!isLeapToPlay)) || ((contextRange == 2) && (isLeapToPlay))) {
			left = writeInt16(chaBytes, left, playMode);
		}

		this.extraRecords[6] = chaBytes;

		//设置数据大小
		this.dataSize += chaBytes.length;

		if (isSimpleLeap) {
			Object extEle = changeAttrMap.getCellObjectForFC(203, 11);
			// equals also covers a null value, in which case records 7 to 10 are skipped.
			if (Integer.valueOf(1).equals(extEle)) {
				float left0 = formatContext.getMarginLeft();
				float top0 = formatContext.getMarginTop();

				// 11 fixed bytes (3 + 4 + 4), plus 4 for each positive left or top margin.
				// valuesStyles has the same layout with different ids and exists only at depth 1.
				int len = (left0 > 0.0F ? 4 : 0) + 11 + (top0 > 0.0F ? 4 : 0);

				// 记录 7；第一层时另写一份到记录 10
				byte[] values0 = new byte[len];

				byte[] valuesStyles = null;
				int m = 0;

				if (this.context.tableDepth == 1) {
					valuesStyles = new byte[len];
				}

				// Maps 0 to 1, 1 to 2 and 2 to 0, packed into the high bits with padding at bit 4.
				byte vertical = (byte) ((formatContext.getVerticalAlign() + 1) % 3);
				byte marginTop = formatContext.getPaddingTop();
				int left1 = 0;
				left1 = writeInt16(values0, left1, 13837);
				left1 = writeByte(values0, left1, (vertical << 6) | (marginTop << 4));

				if (this.context.tableDepth == 1) {
					m = writeInt16(valuesStyles, m, 9755);
					m = writeByte(valuesStyles, m, (vertical << 6) | (marginTop << 4));
				}

				// 设置text align
				int textAlign = 0;
				// -1 is derived from the total width. Other unlisted values write 0.
				switch (formatContext.getTextAlign()) {
				case -1:
					textAlign = Math.round(formatContext.getTotalWidth() / FieldCodes.lengthUnit + 1.0F);
					break;
				case 1:
					textAlign = 65532;
					break;
				case 2:
					textAlign = 65528;
					break;
				case 3:
					textAlign = 65524;
					break;
				case 4:
					textAlign = 65520;
					break;
				}
				left1 = writeInt16(values0, left1, 37902);
				left1 = writeInt16(values0, left1, textAlign);

				if (this.context.tableDepth == 1) {
					m = writeInt16(valuesStyles, m, 33816);
					m = writeInt16(valuesStyles, m, textAlign);
				}

				//设置border width
				int borderWidth = formatContext.getBorderWidth();
				// -1 is derived from the total height. Unlisted values write the same as 0.
				if (borderWidth == -1) {
					borderWidth = Math.round(formatContext.getTotalHeight() / FieldCodes.lengthUnit + 1.0F);
				} else {
					int bWidth;
					switch (borderWidth) {
					case 0:
						bWidth = 65532;
						break;
					case 1:
						bWidth = 65528;
						break;
					case 2:
						bWidth = 65524;
						break;
					case 3:
						bWidth = 65520;
						break;
					case 4:
						bWidth = 65516;
						break;
					default:
						bWidth = 65532;
					}
					borderWidth = bWidth;
				}
				left1 = writeInt16(values0, left1, 37903);
				left1 = writeInt16(values0, left1, borderWidth);

				if (this.context.tableDepth == 1) {
					m = writeInt16(valuesStyles, m, 33817);
					m = writeInt16(valuesStyles, m, borderWidth);
				}

				if (left0 > 0) {
					left1 = writeInt16(values0, left1, 37904);
					left1 = writeInt16(values0, left1, Math.round(left0 / FieldCodes.lengthUnit));

					if (this.context.tableDepth == 1) {
						m = writeInt16(valuesStyles, m, 33839);
						m = writeInt16(valuesStyles, m, Math.round(left0 / FieldCodes.lengthUnit));
					}
				}

				if (top0 > 0) {
					writeInt16(values0, writeInt16(values0, left1, 37905), Math.round(top0 / FieldCodes.lengthUnit));

					if (this.context.tableDepth == 1) {
						writeInt16(valuesStyles, writeInt16(valuesStyles, m, 33838), Math.round(top0 / FieldCodes.lengthUnit));
					}
				}

				this.extraRecords[7] = values0;

				//设置数据大小
				this.dataSize += values0.length;

				if (this.context.tableDepth == 1) {
					this.extraRecords[10] = valuesStyles;
				}

				float right = formatContext.getMarginRight();
				float bottom = formatContext.getMarginBottom();
				// Right and bottom margins go into a separate record 8, written only when at least
				// one of them is positive.
				int len2 = (right > 0.0F ? 4 : 0) + (bottom > 0.0F ? 4 : 0);
				if (len2 > 0) {
					values0 = new byte[len2];

					int left2 = 0;
					if (right > 0.0F) {
						left2 = writeInt16(values0, 0, 37918);
						left2 = writeInt16(values0, left2, Math.round(right / FieldCodes.lengthUnit));
					}

					if (bottom > 0.0F) {
						writeInt16(values0, writeInt16(values0, left2, 37919), Math.round(bottom / FieldCodes.lengthUnit));
					}

					this.extraRecords[8] = values0;

					this.dataSize += values0.length;
				}

				// 记录 9：isLocked() 为 false 时写入
				if (!formatContext.isLocked()) {
					int lockSize = 3;
					byte[] valuesLock = new byte[lockSize];

					valuesLock[0] = 101;
					valuesLock[1] = 52;
					valuesLock[2] = 1;

					this.extraRecords[9] = valuesLock;

					this.dataSize += valuesLock.length;
				}
			}

		}

		// 记录 11、12
		LibSet styleSet = attrSet;
		DCellAttr cellInfo = styleSet.getDCellAttr(nameSet.getAttrIndex());
		// A null result leaves both slots 11 and 12 empty. Otherwise both are counted.
		byte[][] values1 = buildBorderBytes(cellInfo, changeAttrMap);
		if (values1 != null) {
			this.extraRecords[11] = values1[0];

			this.dataSize += this.extraRecords[11].length;

			this.extraRecords[12] = values1[1];

			this.dataSize += this.extraRecords[12].length;
		}

		// 记录 13：单元格渐变
		if ((cellInfo != null) && (cellInfo.hasFillEffect)) {
			int fillIdx = cellInfo.fillIndex;
			if ((fillIdx != 0) && (ShapeFillKit.isFillSolid(this.context.document, 268435479,
					fillIdx)))
				if (ShapeFillKit.getFillMode(this.context.document, 268435479, fillIdx) == 2) {
					j = 13;
					left = 0;
					byte[] values2 = new byte[j];

					//标识符
					left = writeInt16(values2, left, 54880);
					left = writeByte(values2, left, 10);

					Color startColor = ShapeFillKit.getStartColor(this.context.document, 268435479,
							fillIdx);
					Color endColor = ShapeFillKit.getEndColor(this.context.document, 268435479, fillIdx);
					int fillAngle = ShapeFillKit.getFillBlend(this.context.document, 268435479, fillIdx);

					if (fillAngle != -1) {
						if (startColor == null) {
							left = writeByte(values2, left, 0);
							left = writeByte(values2, left, 0);
							left = writeByte(values2, left, 0);
							left = writeByte(values2, left, 255);
						} else {
							left = writeByte(values2, left, startColor.getRed());
							left = writeByte(values2, left, startColor.getGreen());
							left = writeByte(values2, left, startColor.getBlue());
							left = writeByte(values2, left, 0);
						}

						if (endColor == null) {
							left = writeByte(values2, left, 0);
							left = writeByte(values2, left, 0);
							left = writeByte(values2, left, 0);
							left = writeByte(values2, left, 255);
						} else {
							left = writeByte(values2, left, endColor.getRed());
							left = writeByte(values2, left, endColor.getGreen());
							left = writeByte(values2, left, endColor.getBlue());
							left = writeByte(values2, left, 0);
						}

						int imvalue = mapToLevel(fillAngle);
						writeInt16(values2, left, imvalue);

						this.extraRecords[13] = values2;

						this.dataSize += values2.length;
					}
				}
		}
	}
}
