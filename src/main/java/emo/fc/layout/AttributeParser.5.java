package emo.fc.layout;

import app.fc.RecordReader;
import emo.fc.attr.AttributeSet2;
import emo.fc.attr.BiffUtil;
import emo.text.style2.AttrStyleHelper;
import emo.wp.funcs.pagenum.PageNumberSetting;
import java.util.ArrayList;

public class AttributeParser {
 
	
	protected static ArrayList<Long> revisionTimes;
	protected static ArrayList<short[]> shortArrays;
	
	
	protected static String[] names;
	

	
	protected static boolean enabled = true;
	
	// Joins both records behind a two-byte little-endian length header before parsing.
	static protected void mergeRecord(byte[] firRecord, int startIndex, byte[] subRecord, AttrUndoContext attrUndoContext, emo.text.style2.AttributeArraySet list) {
		if(subRecord == null) {
			if(firRecord != null) {
				parseAttributes(firRecord, startIndex, false, attrUndoContext, list, false);
			}
		} else {
			byte[] tmp = null;
			if(firRecord == null) {
				tmp = new byte[subRecord.length + 2];
				System.arraycopy(subRecord, 0, tmp, 2, subRecord.length);
			} else {
				int recordLength = firRecord[startIndex] & 0xFF;
				tmp = new byte[recordLength + 2 + subRecord.length];
				int copyLength = Math.min(Math.min(recordLength + 1, firRecord.length - startIndex - 1), tmp.length - 2);
				System.arraycopy(firRecord, startIndex+1, tmp, 2, Math.max(copyLength, 0));
				System.arraycopy(subRecord, 0, tmp, recordLength + 2, subRecord.length);
			}
			int len = tmp.length - 2;
			tmp[1] = (byte)((len >>> 8)&0xff);
			tmp[0] = (byte)(len & 0xff);
			parseAttributes(tmp, 0, true, attrUndoContext, list, false);
		}
	}
	
	// Joins both records behind a two-byte little-endian length header; the sub record is padded to an even length.
	static protected void mergeBorderRecord(byte[] firRecord, int startIndex, byte[] subRecord, RecordReader recordStream, BorderCodes borderCodes) {
		if(subRecord == null) {
			decodeRecords(firRecord, startIndex, recordStream, false, borderCodes, false);
		} else {
			byte[] tmp = null;
			if(firRecord == null) {
				tmp = new byte[subRecord.length + 2];
				System.arraycopy(subRecord, 0, tmp, 2, subRecord.length);
			} else {
				int start = startIndex + 1;
				int end = (firRecord[startIndex]&0xFF) * 2 - 1;
				if(end <= 0) {
					end = (firRecord[start]&0xff)*2;
					start++;
				}
				
				end = end + start;
				if(firRecord.length < end) {
					end = firRecord.length - 1;
				}
				
				int length = end - start + 2;
				int tmpRec = subRecord.length;
				if((tmpRec & 1) != 0) {
					tmpRec = subRecord.length + 1;
				}
				tmp = new byte[length + tmpRec];
						
				System.arraycopy(firRecord, start, tmp, 2, end - start + 1);
				System.arraycopy(subRecord, 0, tmp, end - start + 2, subRecord.length);
			}

			int len = tmp.length - 2;
			tmp[1] = (byte)((len >>> 8)&0xff);
			tmp[0] = (byte)(len & 0xff);
			decodeRecords(tmp, 0, recordStream, true, borderCodes, false);
		}
	}	  
	
	static protected void parseSectionAttributes(byte[] data, emo.text.style2.AttributeArraySet attrSet, int offset) {
		
		if(data == null) {
			return;
		}
		CellInfo.cellAttrs.load(attrSet.getAttributes(CellInfo.document));
		int opcode;
		int code;
		AttributeSet2 cellAttr = new AttributeSet2(9);
		boolean shr = true;
		boolean fitToWidth = true;
		boolean reversed = false;
		float[] widths = null;
		float[] positions = null;
		int widthCount = -1;
		int positionCount = -1;
		AttributeSet2 charAttr = new AttributeSet2(24);
		AttributeSet2 paraAttr = new AttributeSet2(9);
		AttributeSet2 border = null;
		boolean containsBorder = false;
		float topmargin = 0;
		float bottommargin = 0;
		float top = 0;
		float bottom = 0;
		float left = 0;
		boolean justify = false;
		boolean right_data = false;
		boolean top_data = false;
		PageNumberSetting pageSetting = new PageNumberSetting();

		boolean newstart = false;
		int count = 0;
		for (int i = 0; i < data.length - 2;) {
			int j = i + 1;
			int opc = data[i++];
			i++;
			opcode = BiffUtil.readOpcode((byte) opc, data[j++]);
			switch (opcode) {
			case 0x3000: {
				int x = data[i++] & 0xFF;
				if (x > 4) {
					x = 0;
				}
				pageSetting.setPosition(x);
				break;
			}
			case 0x3001: {
				int x = data[i++] & 0xFF;
				if (x >= 1 && x <= 9) {
					x--;
				} else {
					x = 0;
				}
				pageSetting.setLevel(x);
				pageSetting.setLevelEnabled(true);
				break;
			}
			case 0x3005:
				if (data[i++] == 0) {
					fitToWidth = false;
				}
				break;
			case 0x3006:
				if (data[i++] != 0 && ImportOptions.active && ImportOptions.sourceKind == 4) {
					ImportOptions.forced = true;
					CellInfo.cellAttrs.setProtected(false);
				}
				break;
			case 0x3009: {
				int breakType;
				switch (data[i++]) {
				case 0:
					breakType = 1;
					break;
				case 1:
					breakType = 4;
					break;
				case 2:
					breakType = 0;
					break;
				case 3:
					breakType = 2;
					break;
				case 4:
					breakType = 3;
					break;
				default:
					breakType = 0;
					break;
				}
				CellInfo.cellAttrs.setBreakType(breakType);
				break;
			}
			case 0x300A:
				if (data[i++] != 0) {
					CellInfo.cellAttrs.setTitlePage(true);
					pageSetting.setEnabled(false);
				}
				break;
			case 0x300D:
				i++;
				break;
			case 0x300E: {
				int x = data[i++] & 0xFF;
				switch (x) {
				case 0:
				case 1:
				case 2:
				case 3:
				case 4:
				case 11:
					break;
				case 14:
					x = 5;
					break;
				case 0x10:
					x = 12;
					break;
				case 0x12:
					x = 13;
					break;
				case 30:
					x = 6;
					break;
				case 31:
					x = 7;
					break;
				case 0x22:
				case 0x26:
					x = 8;
					break;
				case 0x23:
				case 0x27:
					x = 9;
					break;
				case 0x39:
					x = 10;
					break;
				default:
					x = 0;
				}
				pageSetting.setFormatString(" " + FieldCodes.NAMES[x]);
				break;
			}
			case 0x3011:
				pageSetting.setRestartNumbering(data[i++] == 0);
				break;
			case 0x3012:
				CellInfo.cellAttrs.setEndnoteFlag(data[i++] == 0);
				break;
			case 0x3013:
				CellInfo.cellAttrs.setLineFlag(data[i++]);
				break;
			case 0x3014:
				i++;
				break;
			case 0x3019:
				if (data[i++] != 0) {
					reversed = true;
				}
				break;
			case 0x301A: {
				byte align = data[i++];
				if (align == 2) {
					align = 3;
				} else if (align == 3) {
					align = 2;
				}
				CellInfo.cellAttrs.setVerticalAlignment(align);
				break;
			}
			case 0x301D:
				charAttr.setOrientation((data[i++] == 2 ? 0 : 1));
				break;
			case 0x303B:
				CellInfo.cellAttrs.setTextDirection(data[i++]-1);
				break;
			case 0x303C:
				CellInfo.cellAttrs.setPageOption(data[i++]);
				break;
			case 0x303E:
				CellInfo.cellAttrs.setGridMode(data[i++]);
				break;
			case 0x5007:
			case 0x5008:
			case 0x5026:
			case 0xB00F:
			case 0xB010:
				i++;
				i++;
				break;
			case 0x500B:
				count = BiffUtil.readWord(data[i++], data[i++]);
				if (count > 11) {
					count = 11;
				} else {
					count++;
				}
				break;
			case 0x5015: {
				short step = BiffUtil.readWord(data[i++], data[i++]);
				if (step > 0 && step <= 100) {
					CellInfo.cellAttrs.setLineNumberStep(step);
					CellInfo.cellAttrs.setLineNumberStepEnabled(true);
				}
				break;
			}
			case 0x501B:
				CellInfo.cellAttrs.setLineNumberStart(BiffUtil.readWord(data[i++], data[i++]) + 1);
				break;
			case 0x501C:
				pageSetting.setStartValue(BiffUtil.readWord(data[i++], data[i++]));
				newstart = true;
				break;
			case 0x5032: {
				short kt = BiffUtil.readWord(data[i++], data[i++]);
				if (kt == 2) {
					kt = 1;
				} else if (kt == 1) {
					kt = 2;
				}
				cellAttr.setLayoutMode(kt);
				shr = false;
				break;
			}
			case 0x5033:
				CellInfo.cellAttrs.setTextFlow(BiffUtil.readWord(data[i++], data[i++]));
				break;
			case 0x503F: {
				short lines = BiffUtil.readWord(data[i++], data[i++]);
				if (lines < 1) {
					lines = 1;
				}
				CellInfo.cellAttrs.setLinesPerPage(lines);
				break;
			}
			case 0x5040:
				CellInfo.cellAttrs.setLinePitchOffset(BiffUtil.readWord(data[i++], data[i++]));
				break;
			case 0x5041: {
				short b = BiffUtil.readWord(data[i++], data[i++]);
				if (b < 1) {
					b = 1;
				}
				CellInfo.cellAttrs.setCharsPerLine(b);
				break;
			}
			case 0x5042:
				CellInfo.cellAttrs.setCharPitchOffset(BiffUtil.readWord(data[i++], data[i++]));
				break;
			case 0x522F: {
				short borderData = BiffUtil.readWord(data[i++], data[i++]);
				if (!containsBorder) {
					border = new AttributeSet2(30);
				}
				if ((borderData & 8) == 8) {
					border.setBorderInFront(false);
				} else {
					border.setBorderInFront(true);
				}
				if ((borderData & 0x20) != 0) {
					justify = true;
					border.setBorderMeasure(1);
				} else {
					border.setBorderMeasure(0);
				}
				int borderBits = borderData & 3;
				boolean l = false;
				boolean r = false;
				if (borderBits == 1) {
					l = true;
				} else if (borderBits == 2) {
					r = true;
				}
				border.setOtherPagesBorder(r);
				border.setFirstPageBorder(l);
				containsBorder = true;
				break;
			}
			case 0x702B:
				if (!containsBorder) {
					border = new AttributeSet2(30);
				}
				CellInfo.cellAttrs.setLeftBorderStyle(readBorderStyle(data, i,
						border, 1));
				i += 4;
				containsBorder = true;
				break;
			case 0x702C:
				if (!containsBorder) {
					border = new AttributeSet2(30);
				}
				CellInfo.cellAttrs.setTopBorderStyle(readBorderStyle(data, i,
						border, 2));
				i += 4;
				containsBorder = true;
				break;
			case 0x702D:
				if (!containsBorder) {
					border = new AttributeSet2(30);
				}
				CellInfo.cellAttrs.setRightBorderStyle(readBorderStyle(data, i,
						border, 3));
				i += 4;
				containsBorder = true;
				break;
			case 0x702E:
				if (!containsBorder) {
					border = new AttributeSet2(30);
				}
				CellInfo.cellAttrs.setBottomBorderStyle(readBorderStyle(data, i,
						border, 4));
				i += 4;
				containsBorder = true;
				break;
			case 0x7030: {
				int line_space = BiffUtil.readInt(data[i++], data[i++], data[i++], data[i++]);
				int bits = 0;
				if ((0x80000000 & line_space) != 0) {
					line_space = (int) (4294967296L - line_space);
					bits = 1;
				}
				// Fixed-point value: integer part above bit 12, then three hexadecimal fraction digits.
				float lin = (float) ((float) ((float) ((float) (line_space >> 12) + (line_space >> 8 & 0xf) / 16.0)
						+ (line_space >> 4 & 0xf) / 16.0 / 16.0) + (line_space & 0xf) / 16.0 / 16.0 / 16.0);
				cellAttr.setCharSpacing((bits != 0 ? -lin : lin) + CellInfo.documentInfo.baseWidth);
				break;
			}
			case 0x900C: {
				short colSpace = BiffUtil.readWord(data[i++], data[i++]);
				if (count == 0) {
					widths = new float[1];
				} else {
					widths = new float[count];
				}
				widths[0] = colSpace / 20f;
				break;
			}
			case 0x9016:
				CellInfo.cellAttrs.setLineNumberDistance(BiffUtil.readWord(data[i++], data[i++]) / 20f);
				break;
			case 0x9023:
				charAttr.setTopOffset(Math
						.abs(BiffUtil.readWord(data[i++], data[i++]) / 20f));
				break;
			case 0x9024:
				charAttr.setBottomOffset(Math
						.abs(BiffUtil.readWord(data[i++], data[i++]) / 20f));
				break;
			case 0x9031: {
				float pitch = BiffUtil.readWord(data[i++], data[i++]) / 20f;
				if (pitch <= 0) {
					pitch = 0.05f;
				} else if (pitch > 1584f) {
					pitch = 1584f;
				}
				cellAttr.setLinePitch(pitch);
				break;
			}
			case 0xb017:
				charAttr.setHeaderDistance(BiffUtil.readWord(data[i++], data[i++]) / 20f);
				right_data = true;
				break;
			case 0xb018:
				charAttr.setFooterDistance(BiffUtil.readWord(data[i++], data[i++]) / 20f);
				top_data = true;
				break;
			case 0xb01f:
				topmargin = BiffUtil.readWord(data[i++], data[i++]) / 20f;
				if (CellInfo.documentInfo.doubleSpace) {
					topmargin *= 2;
				}
				paraAttr.setTopMargin(topmargin);
				break;
			case 0xb020:
				bottommargin = BiffUtil.readWord(data[i++], data[i++]) / 20f;
				paraAttr.setBottomMargin(bottommargin);
				break;
			case 0xb021:
				top = Math.abs((BiffUtil.readWord(data[i++], data[i++]) / 20f));
				charAttr.setTop(top);
				break;
			case 0xb022:
				bottom = Math
						.abs((BiffUtil.readWord(data[i++], data[i++]) / 20f));
				charAttr.setBottom(bottom);
				break;
			case 0xb025:
				left = BiffUtil.readWord(data[i++], data[i++]) / 20f;
				charAttr.setLeft(left);
				break;
			case 0xD227:
				i += 7;
				break;
			case 0xD234:
				code = data[i++] & 0xFF;
				if (!containsBorder) {
					border = new AttributeSet2(30);
				}
				CellInfo.cellAttrs.setLeftBorderStyle(readCellFormat(code, data, i,
						border, 1));
				i += code;
				containsBorder = true;
				break;
			case 0xD235:
				code = data[i++] & 0xFF;
				if (!containsBorder) {
					border = new AttributeSet2(30);
				}
				CellInfo.cellAttrs.setTopBorderStyle(readCellFormat(code, data, i,
						border, 2));
				i += code;
				containsBorder = true;
				break;
			case 0xD236:
				code = data[i++] & 0xFF;
				if (!containsBorder) {
					border = new AttributeSet2(30);
				}
				CellInfo.cellAttrs.setRightBorderStyle(readCellFormat(code, data, i,
						border, 3));
				i += code;
				containsBorder = true;
				break;
			case 0xD237:
				code = data[i++] & 0xFF;
				if (!containsBorder) {
					border = new AttributeSet2(30);
				}
				CellInfo.cellAttrs.setBottomBorderStyle(readCellFormat(code, data, i
						, border, 4));
				i += code;
				containsBorder = true;
				break;
			case 0xF203:
				i++;
				if ((data[i - 1] & 0xff) >= count) {
					i += 2;
					break;
				}
				if (positions == null) {
					positions = new float[count];
				}
				positionCount++;
				positions[positionCount] = BiffUtil.readWord(data[i++], data[i++]) / 20f;
				break;
			case 0xF204:
				if (widths == null) {
					widths = new float[count];
				}
				i++;
				if ((data[i - 1] & 0xff) >= count) {
					i += 2;
					break;
				}
				widthCount++;
				widths[widthCount] = BiffUtil.readWord(data[i++], data[i++]) / 20f;
				break;
			default:
				i = i + getFieldSize(opcode, data, i);
				break;
			}
		}
		if (count > 1) {
			if(widths == null) {
				widths = new float[count];
				for(int ii = 0; ii < count - 1; ii++) {
					widths[ii] = 36f;
				}
			}
			if(positions == null) {
				positions = new float[count];
				positions[0] = AttrStyleHelper.computeAverageSpacing(
						count, topmargin, top, bottom, left, CellInfo.documentInfo.spacing, widths);
			}
			if (widths.length < count) {
				int length_tmp = widths.length;
				float[] newarray = new float[count];
				System.arraycopy(widths, 0, newarray, 0, length_tmp);
				if (length_tmp != count - 1) {
					for (int jj = length_tmp; jj < count; jj++) {
						newarray[jj] = widths[length_tmp - 1];
					}
				}
				widths = newarray;
			}
			if (positions.length < count) {
				int ll = positions.length;
				float[] newarray = new float[count];
				System.arraycopy(positions, 0, newarray, 0, ll);
				for (int kk = ll; kk < count; kk++) {
					newarray[kk] = positions[ll - 1];
				}
				positions = newarray;
			}
			emo.fc.attr.SheetFormatUtils.applyColumnWidths(CellInfo.cellAttrs,count, positions, widths, fitToWidth, reversed);
		}
		if (!newstart && !pageSetting.isRestartNumbering()) {
			pageSetting.setStartValue(0);
		}
		CellInfo.cellAttrs.setPageNumberSetting(pageSetting);
		short[] charArray = cellAttr.toArray();
		if (shr) {
			if (!AttrStyleHelper
					.containsAttribute(charArray, -36)) {
				cellAttr.setLayoutMode(0);
				charArray = cellAttr.toArray();
			}

			if (!AttrStyleHelper
					.containsAttribute(charArray, -32)) {
				float defaultTabWidth = CellInfo.documentInfo.baseWidth * 1.36f;
				cellAttr.setLinePitch(defaultTabWidth);
				charArray = cellAttr.toArray();
			}
		} else {
			if (!AttrStyleHelper
					.containsAttribute(charArray, -32)) {
				float defaultTabWidth = CellInfo.documentInfo.baseWidth * 1.36f;
				cellAttr.setLinePitch(defaultTabWidth);
				charArray = cellAttr.toArray();
			}
		}
		CellInfo.cellAttrs.setCellAttributes(charArray);

		if (!right_data) {
			charAttr.setHeaderDistance(36f);
		}

		if (!top_data) {
			charAttr.setFooterDistance(36f);
		}
		charArray = charAttr.toArray();
		CellInfo.cellAttrs.setCharAttributes(charArray);

		int ispage = CellInfo.pageInfo.getMultiPageType(CellInfo.document);
		if (ispage == 2) {
			int direction = CellInfo.pageInfo.getMarginDirection(charArray);
			if (direction == 1) {
				bottommargin *= 2;
			} else {
				topmargin *= 2;
			}
		}
		paraAttr.setPaperSizeIndex(emo.print.PageSetup.findIndex(topmargin, bottommargin));
		if (ispage == 2) {
			paraAttr.setBottomMargin(bottommargin);
			paraAttr.setTopMargin(topmargin);
		}
		CellInfo.cellAttrs.setParaAttributes(paraAttr.toArray());

		if (containsBorder) {
			if (!justify) {
				border.setBorderMeasure(0);
			}
			CellInfo.cellAttrs.setBorderAttributes(border.toArray());
		}
		attrSet.setAttributes(CellInfo.cellAttrs.toArray());
		CellInfo.cellAttrs.clear();
	}
}
