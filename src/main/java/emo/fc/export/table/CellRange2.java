package emo.fc.export.table;

import com.android.java.awt.Color;

import emo.draw.fill.IColor;
import emo.fc.common.ConvertUtil;
import emo.ss.model.Sheet;
import emo.ss.model.format.DCellAttr;
import java.util.Vector;

/**
 * Builds the byte records for one row of table cells: header, fills, border colours, diagonals and
 * indents.
 */
public class CellRange2 {

    // Record buffers
    Vector<byte[]> diagonalRecords;     // 54816记录 - 对角线边框
    Vector<byte[]> bodyChunks;          // 54831记录 - 对角线边框颜色
    Vector<byte[]> footerChunks;        // 54834记录 - 缩进
    private byte[] fontBuffer;          // 54810记录 - 上边框线条颜色
    private byte[] colorBuffer;         // 54811记录 - 左边框线条颜色
    private byte[] bottomBorderColors;  // 54812记录 - 底边框线条颜色
    private byte[] listBuffer;          // 54813记录 - 右边框线条颜色
    private int borderColorSize;        // 边框颜色记录大小
    private boolean hasGradientFill;     // 是否有渐变填充
    private int pageNumber;             // 附加记录的总字节数
    private byte[] headerBytes;         // 54792记录缓冲区
    private int checksum;               // 54792记录长度
    private byte[] fillColorBufA;       // 54796/54802/54806记录 - 填充颜色A
    private byte[] fillColorBufB;       // 54896/54897/54898记录 - 填充颜色B
    private int fillBufferSize;         // 填充缓冲区大小

    protected int baseOffset;           // 输出数据结束位置

    protected int flags;

    protected byte[][] extraRecords; // 额外的记录数据

    // Output data
    protected int dataSize;             // 附加数据大小
    protected emo.text.style2.TextAttributes currentAttrs;
    protected emo.text.style2.TextAttributes auxWriter;
    private ObjectHandler context;      // 上下文
    protected byte buffer2[];           // 输出缓冲区

    // 为行范围编码单元格格式
    protected void encodeCellFormats(int altFillFlag, short[] colBoundaries,
                                     DCellAttr[] cellAttrs, int[] xfOffsets, int[] fontSizes,
                                     int rowY, int[] extraBuf, int[] fmtFlags,
                                     boolean locked, boolean hidden, DCellAttr lineAttrs,
                                     int formatCode, Sheet sheet, boolean fitToPage, boolean hasRightAlign,
                                     int rowHeightModel, boolean rmldt) {
        // pageNumber accumulates the bytes of the variable-length records for this row only.
        pageNumber = 0;
        int colCount = colBoundaries.length - 1;
        // The header record is 2 bytes of id, 2 bytes of length, a 1-byte count, colCount+1
        // boundaries of 2 bytes each, and 20 bytes per column (2 align, 2 width, four 4-byte
        // border words). That totals 22 * colCount + 7. For example, 2 columns give 51 bytes.
        int dataLen = colCount * 22 + 7;
        checksum = dataLen;
        // Buffers persist across calls and only grow. Stale bytes past the current sizes are never
        // copied out, because every copy is bounded by the stored size.
        if (headerBytes == null || headerBytes.length < dataLen) {
            headerBytes = new byte[dataLen];
        }
        int pos = 0;
        pos = this.writeInt16(headerBytes, pos, 54792);
        // The length field is dataLen minus 3, so 48 for 2 columns.
        pos = this.writeInt16(headerBytes, pos, colCount * 22 + 4);
        pos = this.writeByte(headerBytes, pos, colCount);
        for (int i = 0; i < colBoundaries.length; i++) {
            pos = this.writeInt16(headerBytes, pos, colBoundaries[i]);
        }
        // 边框颜色索引在列之间保留
        int leftColorIndex = 0;
        int rightColorIndex = 0;
        int bottomColorIndex = 0;
        // 初始化填充颜色缓冲区
        hasGradientFill = false;
        // Each column takes exactly 10 bytes in both fill buffers on every path: two 4-byte
        // colours and a 2-byte code.
        fillBufferSize = colCount * 10;
        // The A and B buffers are only ever allocated together, so checking A is enough.
        if (fillColorBufA == null || fillColorBufA.length < fillBufferSize) {
            fillColorBufA = new byte[fillBufferSize];
            fillColorBufB = new byte[fillBufferSize];
        }

        int pos3;
        int pos4;
        int pos5;
        int pos6;

        // 初始化边框颜色记录
        borderColorSize = colCount * 4 + 3;
        if (fontBuffer == null || fontBuffer.length < borderColorSize) {
            fontBuffer = new byte[borderColorSize];
            colorBuffer = new byte[borderColorSize];
            bottomBorderColors = new byte[borderColorSize];
            listBuffer = new byte[borderColorSize];
        }

        int remaining = colCount * 4;
        pos3 = 0;
        pos3 = this.writeInt16(fontBuffer, pos3, 54810);
        pos3 = this.writeByte(fontBuffer, pos3, remaining);

        pos4 = 0;
        pos4 = this.writeInt16(colorBuffer, pos4, 54811);
        pos4 = this.writeByte(colorBuffer, pos4, remaining);

        pos5 = 0;
        pos5 = this.writeInt16(bottomBorderColors, pos5, 54812);
        pos5 = this.writeByte(bottomBorderColors, pos5, remaining);

        pos6 = 0;
        pos6 = this.writeInt16(listBuffer, pos6, 54813);
        pos6 = this.writeByte(listBuffer, pos6, remaining);

        // 初始化记录向量
        if (diagonalRecords != null) {
            diagonalRecords.clear();
        } else {
            diagonalRecords = new Vector<>();
        }
        if (bodyChunks != null) {
            bodyChunks.clear();
        } else {
            bodyChunks = new Vector<>();
        }
        if (footerChunks != null) {
            footerChunks.clear();
        } else {
            footerChunks = new Vector<>();
        }
        // pa and pb are running offsets into the fill buffers across all columns.
        int pa = 0;
        int topColorIndex = 0;
        int pb = 0;

        // 主循环 - 遍历每列
        int align = 0;
        // cellAttrs, fmtFlags, fontSizes and xfOffsets need at least colCount entries, and each
        // cell must be non-null.
        for (int col = 0; col < colCount; col++) {
            DCellAttr cell = cellAttrs[col];

            // 处理阴影模式
            align = 0;
            // fmtFlags 2 sets 32 and 1 sets 96; any other value adds nothing.
            if (fmtFlags[col] == 2) {
                align = 32;
            } else if (fmtFlags[col] == 1) {
                align = 96;
            }

            // 处理垂直对齐
            int verAlign;
            if (cell.hasVerAlign) {
                verAlign = cell.verAlign;
                if (verAlign == 2) {
                    verAlign = 256;
                } else if (verAlign == 1) {
                    verAlign = 128;
                }
            } else if (lineAttrs != null && lineAttrs.hasVerAlign) {
                verAlign = lineAttrs.verAlign;
                if (verAlign == 2) {
                    verAlign = 256;
                } else if (verAlign == 1) {
                    verAlign = 128;
                }
            } else {
                verAlign = 0;
            }
            // 0x600 is always set. Vertical alignment 1 becomes 128 and 2 becomes 256; other
            // values are ORed in unchanged.
            align = align | 0x00600 | verAlign;
            // 处理文本方向
            if (cell.hasTextDirection) {
                if (cell.textDirection == 1) {
                    align |= 20;
                } else if (cell.textDirection == 2) {
                    align |= 12;
                } else if (cell.textDirection == 3) {
                    align |= 4;
                } else if (cell.textDirection == 4) {
                    align |= 16;
                }
            } else if (lineAttrs != null && lineAttrs.hasTextDirection) {
                if (lineAttrs.textDirection == 1) {
                    align |= 20;
                } else if (lineAttrs.textDirection == 2) {
                    align |= 12;
                } else if (lineAttrs.textDirection == 3) {
                    align |= 4;
                } else if (lineAttrs.textDirection == 4) {
                    align |= 16;
                }
            }

            // 处理自动换行
            if (!cell.setWrap || !cell.isWrap) {
                align |= 8192;
            }

            // 处理适合页面
            if (cell.setFit && cell.isFit) {
                align |= 4096;
            }
            // 计算宽度
            float colValue = fontSizes[col];
            float cellWidth;
            // A font-size entry of 0 or 2.1474836E09F gives width 0. It also clears bit 0x400 from
            // the 0x600 set above, because 64511 is 0xFBFF.
            if (colValue != 2.1474836E09F && colValue != 0.0F) {
                float span = colBoundaries[col + 1] - colBoundaries[col];
                // The width is the column span minus rowHeightModel, floored at 0. For example,
                // boundaries 100 and 400 with rowHeightModel 30 give 270.
                cellWidth = span > rowHeightModel ? span - rowHeightModel : 0.0F;
            } else {
                cellWidth = 0.0F;
                align &= 64511;
            }
            // 写入列头数据
            pos = this.writeInt16(headerBytes, pos, align);
            pos = writeInt16(headerBytes, pos, Math.round(cellWidth));

            // 处理边框
            float topWidth;
            int topType;
            if (cell.hasTopB && cell.tbType != -1) {
                topWidth = cell.tbWidth;
                topType = mapBorderType(cell.tbType);
                topColorIndex = ConvertUtil.paletteIndexOf(cell.tbColor);
                if (topColorIndex == -1) {
                    topColorIndex = 0;
                }
            } else {
                topType = 0;
                topWidth = 0.0F;
            }

            float leftWidth;
            int leftType;
            if (cell.hasLeftB && cell.lbType != -1) {
                leftWidth = cell.lbWidth;
                leftType = mapBorderType(cell.lbType);
                leftColorIndex = ConvertUtil.paletteIndexOf(cell.lbColor);
                if (leftColorIndex == -1) {
                    leftColorIndex = 0;
                }
            } else {
                leftType = 0;
                leftWidth = 0.0F;
            }

            float bottomWidth;
            int bottomType;
            if (cell.hasBottomB && cell.bbType != -1) {
                bottomWidth = cell.bbWidth;
                bottomType = mapBorderType(cell.bbType);
                bottomColorIndex = ConvertUtil.paletteIndexOf(cell.bbColor);
                if (bottomColorIndex == -1) {
                    bottomColorIndex = 0;
                }
            } else {
                bottomType = 0;
                bottomWidth = 0.0F;
            }

            float rightWidth;
            int rightType;
            if (cell.hasRightB && cell.rbType != -1) {
                rightWidth = cell.rbWidth;
                rightType = mapBorderType(cell.rbType);
                rightColorIndex = ConvertUtil.paletteIndexOf(cell.rbColor);
                if (rightColorIndex == -1) {
                    rightColorIndex = 0;
                }
            } else {
                rightType = 0;
                rightWidth = 0.0F;
            }

            int temp;
            // Packed border word: the width in eighths (truncated) is in the low byte, the mapped
            // type is in bits 8-15 and the palette index starts at bit 16. For example, width 1.5,
            // type 1 and index 8 give 0x0008010C. A side with no border writes width 0 and type 0
            // but keeps the colour index from the last column that had that side.
            temp = ((int) (topWidth * 8.0F) | (topType << 8) | (topColorIndex << 16));
            pos = this.writeInt(headerBytes, pos, temp);
            temp = ((int) (8.0F * leftWidth) | (leftType << 8) | (leftColorIndex << 16));
            pos = this.writeInt(headerBytes, pos, temp);
            temp = ((int) (8.0F * bottomWidth) | (bottomType << 8) | (bottomColorIndex << 16));
            pos = this.writeInt(headerBytes, pos, temp);
            temp = ((int) (8.0F * rightWidth) | (rightType << 8) | (rightColorIndex << 16));
            pos = this.writeInt(headerBytes, pos, temp);

            // 处理填充
            int glIdx = 0;
            if (lineAttrs != null) {
                glIdx = lineAttrs.fillIndex;
            }
            if (cell.hasFillEffect) {
                // A cell fill replaces the line fill only when its index is 0 or it is a solid
                // fill with mode 2. Index 0 therefore suppresses a line fill.
                if (cell.fillIndex == 0 || IColor.isFillSolid(context.fillDoc, 268435479, cell.fillIndex)
                        && IColor.getFillMode(context.fillDoc, 268435479, cell.fillIndex) == 2) {
                    glIdx = cell.fillIndex;
                }
            }
            if (glIdx != 0 && IColor.isFillSolid(context.fillDoc, 268435479, glIdx)
                    && IColor.getFillMode(context.fillDoc, 268435479, glIdx) == 2) {
                // 渐变色填充
                Color startColor = IColor.getStartColor(context.fillDoc, 268435479, glIdx);
                Color endColor = IColor.getEndColor(context.fillDoc, 268435479, glIdx);
                int blendCode = IColor.getFillBlend(context.fillDoc, 268435479, glIdx);
                hasGradientFill = true;
                // Even with blend code -1 the gradient records are still emitted, with the
                // placeholder values written below.
                if (blendCode != -1) {
                    if (startColor == null) {
                        pa = this.writeByte(fillColorBufA, pa, 0);
                        pa = this.writeByte(fillColorBufA, pa, 0);
                        pa = this.writeByte(fillColorBufA, pa, 0);
                        pa = this.writeByte(fillColorBufA, pa, 255);
                        pb = this.writeByte(fillColorBufB, pb, 0);
                        pb = this.writeByte(fillColorBufB, pb, 0);
                        pb = this.writeByte(fillColorBufB, pb, 0);
                        pb = this.writeByte(fillColorBufB, pb, 255);
                    } else {
                        pa = this.writeByte(fillColorBufA, pa, startColor.getRed());
                        pa = this.writeByte(fillColorBufA, pa, startColor.getGreen());
                        pa = this.writeByte(fillColorBufA, pa, startColor.getBlue());
                        pa = this.writeByte(fillColorBufA, pa, 0);
                        pb = this.writeByte(fillColorBufB, pb, startColor.getRed());
                        pb = this.writeByte(fillColorBufB, pb, startColor.getGreen());
                        pb = this.writeByte(fillColorBufB, pb, startColor.getBlue());
                        pb = this.writeByte(fillColorBufB, pb, 0);
                    }

                    if (endColor == null) {
                        pa = this.writeByte(fillColorBufA, pa, 0);
                        pa = this.writeByte(fillColorBufA, pa, 0);
                        pa = this.writeByte(fillColorBufA, pa, 0);
                        pa = this.writeByte(fillColorBufA, pa, 255);
                        pb = this.writeByte(fillColorBufB, pb, 0);
                        pb = this.writeByte(fillColorBufB, pb, 0);
                        pb = this.writeByte(fillColorBufB, pb, 0);
                        pb = this.writeByte(fillColorBufB, pb, 255);
                    } else {
                        pa = this.writeByte(fillColorBufA, pa, endColor.getRed());
                        pa = this.writeByte(fillColorBufA, pa, endColor.getGreen());
                        pa = this.writeByte(fillColorBufA, pa, endColor.getBlue());
                        pa = this.writeByte(fillColorBufA, pa, 0);
                        pb = this.writeByte(fillColorBufB, pb, endColor.getRed());
                        pb = this.writeByte(fillColorBufB, pb, endColor.getGreen());
                        pb = this.writeByte(fillColorBufB, pb, endColor.getBlue());
                        pb = this.writeByte(fillColorBufB, pb, 0);
                    }

                    int mappedCode = mapToLevel(blendCode);
                    pa = this.writeInt16(fillColorBufA, pa, mappedCode);
                    pb = this.writeInt16(fillColorBufB, pb, mappedCode);
                } else {
                    // 使用单色填充
                    pa = this.writeByte(fillColorBufA, pa, 0);
                    pa = this.writeByte(fillColorBufA, pa, 0);
                    pa = this.writeByte(fillColorBufA, pa, 0);
                    pa = this.writeByte(fillColorBufA, pa, 255);
                    pa = this.writeByte(fillColorBufA, pa, 0);
                    pa = this.writeByte(fillColorBufA, pa, 0);
                    pa = this.writeByte(fillColorBufA, pa, 0);
                    pa = this.writeByte(fillColorBufA, pa, 255);
                    pa = this.writeInt16(fillColorBufA, pa, 0);
                    pb = this.writeInt(fillColorBufB, pb, -1);
                    pb = this.writeInt(fillColorBufB, pb, -1);
                    pb = this.writeInt16(fillColorBufB, pb, 65535);
                }
            } else {
                // 使用默认颜色填充
                pa = this.writeByte(fillColorBufA, pa, 0);
                pa = this.writeByte(fillColorBufA, pa, 0);
                pa = this.writeByte(fillColorBufA, pa, 0);
                pa = this.writeByte(fillColorBufA, pa, 255);
                pa = this.writeByte(fillColorBufA, pa, 0);
                pa = this.writeByte(fillColorBufA, pa, 0);
                pa = this.writeByte(fillColorBufA, pa, 0);
                pa = this.writeByte(fillColorBufA, pa, 255);
                pa = this.writeInt16(fillColorBufA, pa, 0);
                pb = this.writeInt(fillColorBufB, pb, -1);
                pb = this.writeInt(fillColorBufB, pb, -1);
                pb = this.writeInt16(fillColorBufB, pb, 65535);
            }
            // 写入边框颜色
            Color topColor;
            // Border colours take one of three forms. Type -2 writes four 255 bytes. No border or
            // no colour writes 0,0,0,255. A colour writes r,g,b,0.
            if (cell.hasTopB && cell.tbType == -2) {
                pos3 = this.writeByte(fontBuffer, pos3, 255);
                pos3 = this.writeByte(fontBuffer, pos3, 255);
                pos3 = this.writeByte(fontBuffer, pos3, 255);
                pos3 = this.writeByte(fontBuffer, pos3, 255);
            } else {
                topColor = cell.tbColor;
                if (cell.tbType == -1 || topColor == null) { // 当前列无上边框或者是没有颜色
                    pos3 = this.writeByte(fontBuffer, pos3, 0);
                    pos3 = this.writeByte(fontBuffer, pos3, 0);
                    pos3 = this.writeByte(fontBuffer, pos3, 0);
                    pos3 = this.writeByte(fontBuffer, pos3, 255);
                } else if (topColor != null) {
                    pos3 = this.writeByte(fontBuffer, pos3, topColor.getRed());
                    pos3 = this.writeByte(fontBuffer, pos3, topColor.getGreen());
                    pos3 = this.writeByte(fontBuffer, pos3, topColor.getBlue());
                    pos3 = this.writeByte(fontBuffer, pos3, 0);
                }
            }
            if (cell.hasLeftB && cell.lbType == -2) {
                pos4 = this.writeByte(colorBuffer, pos4, 255);
                pos4 = this.writeByte(colorBuffer, pos4, 255);
                pos4 = this.writeByte(colorBuffer, pos4, 255);
                pos4 = this.writeByte(colorBuffer, pos4, 255);
            } else {
                // topColor is reused for the left, bottom and right colours.
                topColor = cell.lbColor;
                if (cell.lbType == -1 || topColor == null) { // 无左边框或者是没有颜色
                    pos4 = this.writeByte(colorBuffer, pos4, 0);
                    pos4 = this.writeByte(colorBuffer, pos4, 0);
                    pos4 = this.writeByte(colorBuffer, pos4, 0);
                    pos4 = this.writeByte(colorBuffer, pos4, 255);
                } else if (topColor != null) {
                    pos4 = this.writeByte(colorBuffer, pos4, topColor.getRed());
                    pos4 = this.writeByte(colorBuffer, pos4, topColor.getGreen());
                    pos4 = this.writeByte(colorBuffer, pos4, topColor.getBlue());
                    pos4 = this.writeByte(colorBuffer, pos4, 0);
                }
            }
            if (cell.hasBottomB && cell.bbType == -2) {
                pos5 = this.writeByte(bottomBorderColors, pos5, 255);
                pos5 = this.writeByte(bottomBorderColors, pos5, 255);
                pos5 = this.writeByte(bottomBorderColors, pos5, 255);
                pos5 = this.writeByte(bottomBorderColors, pos5, 255);
            } else {
                topColor = cell.bbColor;
                if (cell.bbType == -1 || topColor == null) { //底边框没有颜色
                    pos5 = this.writeByte(bottomBorderColors, pos5, 0);
                    pos5 = this.writeByte(bottomBorderColors, pos5, 0);
                    pos5 = this.writeByte(bottomBorderColors, pos5, 0);
                    pos5 = this.writeByte(bottomBorderColors, pos5, 255);
                } else if (topColor != null) {
                    pos5 = this.writeByte(bottomBorderColors, pos5, topColor.getRed());
                    pos5 = this.writeByte(bottomBorderColors, pos5, topColor.getGreen());
                    pos5 = this.writeByte(bottomBorderColors, pos5, topColor.getBlue());
                    pos5 = this.writeByte(bottomBorderColors, pos5, 0);
                }
            }
            if (cell.hasRightB && cell.rbType == -2) {
                pos6 = this.writeByte(listBuffer, pos6, 255);
                pos6 = this.writeByte(listBuffer, pos6, 255);
                pos6 = this.writeByte(listBuffer, pos6, 255);
                pos6 = this.writeByte(listBuffer, pos6, 255);
            } else {
                topColor = cell.rbColor;
                if (cell.rbType == -1 || topColor == null) {
                    pos6 = this.writeByte(listBuffer, pos6, 0);
                    pos6 = this.writeByte(listBuffer, pos6, 0);
                    pos6 = this.writeByte(listBuffer, pos6, 0);
                    pos6 = this.writeByte(listBuffer, pos6, 255);
                } else if (topColor != null) {
                    pos6 = this.writeByte(listBuffer, pos6, topColor.getRed());
                    pos6 = this.writeByte(listBuffer, pos6, topColor.getGreen());
                    pos6 = this.writeByte(listBuffer, pos6, topColor.getBlue());
                    pos6 = this.writeByte(listBuffer, pos6, 0);
                }
            }
            // 处理左对角边框
            byte cVal = 0x0;
            // The cell's own diagonal is used when it is set and its type is not -1, or when there
            // are no line attributes. Otherwise the line attributes supply it. Only types of 0 or
            // more produce records.
            DCellAttr tempCell = (cell.hasLTopB && cell.ltbType != -1 || lineAttrs == null) ? cell : lineAttrs;
            if (tempCell.hasLTopB && tempCell.ltbType >= 0) {
                int pos7 = 0;
                int pos8 = 0;
                // Fresh arrays are needed because they are kept in the vectors. The length byte is
                // the size minus the 3 head bytes, so 7 and 11. Bytes not written stay zero from
                // allocation.
                byte[] buffer2 = new byte[10];
                byte[] buffer3 = new byte[14];
                pos7 = this.writeInt16(buffer2, pos7, 54816);
                pos7 = this.writeByte(buffer2, pos7, buffer2.length - 3);

                pos8 = this.writeInt16(buffer3, pos8, 54831);
                pos8 = this.writeByte(buffer3, pos8, buffer3.length - 3);

                pos7 = this.writeByte(buffer2, pos7, col);
                pos7 = this.writeByte(buffer2, pos7, col + 1);
                // 16 marks the left diagonal; the right one uses 32.
                pos7 = this.writeByte(buffer2, pos7, 1 << 4);

                pos8 = this.writeByte(buffer3, pos8, col);
                pos8 = this.writeByte(buffer3, pos8, col + 1);
                pos8 = this.writeByte(buffer3, pos8, 1 << 4);
                Color bgColor = tempCell.ltbColor;
                if (bgColor != null) {
                    pos8 = this.writeByte(buffer3, pos8, bgColor.getRed());
                    pos8 = this.writeByte(buffer3, pos8, bgColor.getGreen());
                    pos8 = this.writeByte(buffer3, pos8, bgColor.getBlue());
                    pos8 = this.writeByte(buffer3, pos8, 0);
                } else {
                    // 当对角线没有颜色时默认为黑色
                    pos8 = this.writeByte(buffer3, pos8, 0);
                    pos8 = this.writeByte(buffer3, pos8, 0);
                    pos8 = this.writeByte(buffer3, pos8, 0);
                    pos8 = this.writeByte(buffer3, pos8, 255);
                }
                float diagonalWidth = tempCell.ltbWidth;
                pos7 = this.writeByte(buffer2, pos7, Math.round(8.0F * diagonalWidth));
                pos8 = this.writeByte(buffer3, pos8, Math.round(diagonalWidth * 8.0F));

                pos7 = this.writeByte(buffer2, pos7, mapBorderType(tempCell.ltbType));
                pos8 = this.writeByte(buffer3, pos8, mapBorderType(tempCell.ltbType));

                cVal = (byte) ConvertUtil.paletteIndexOf(bgColor);
                if (cVal == -1) {
                    cVal = 0;
                }
                pos7 = this.writeByte(buffer2, pos7, cVal);
                diagonalRecords.addElement(buffer2);
                bodyChunks.addElement(buffer3);
            }

            // 处理右对角边框
            tempCell = (cell.hasRTopB && cell.rtbType != -1 || lineAttrs == null) ? cell : lineAttrs;
            if (tempCell.hasRTopB && tempCell.rtbType >= 0) {
                int pos7 = 0;
                int pos8 = 0;
                byte[] buffer2 = new byte[10];
                byte[] buffer3 = new byte[14];
                pos7 = this.writeInt16(buffer2, pos7, 54816);
                pos7 = this.writeByte(buffer2, pos7, buffer2.length - 3);

                pos8 = this.writeInt16(buffer3, pos8, 54831);
                pos8 = this.writeByte(buffer3, pos8, buffer3.length - 3);

                pos7 = this.writeByte(buffer2, pos7, col);
                pos7 = this.writeByte(buffer2, pos7, col + 1);
                pos7 = this.writeByte(buffer2, pos7, 2 << 4);

                pos8 = this.writeByte(buffer3, pos8, col);
                pos8 = this.writeByte(buffer3, pos8, col + 1);
                pos8 = this.writeByte(buffer3, pos8, 2 << 4);
                Color bgColor = tempCell.rtbColor;
                if (bgColor != null) {
                    pos8 = this.writeByte(buffer3, pos8, bgColor.getRed());
                    pos8 = this.writeByte(buffer3, pos8, bgColor.getGreen());
                    pos8 = this.writeByte(buffer3, pos8, bgColor.getBlue());
                    pos8 = this.writeByte(buffer3, pos8, 0);
                } else {
                    // 对角线没有颜色默认为黑色
                    pos8 = this.writeByte(buffer3, pos8, 0);
                    pos8 = this.writeByte(buffer3, pos8, 0);
                    pos8 = this.writeByte(buffer3, pos8, 0);
                    pos8 = this.writeByte(buffer3, pos8, 255);
                }
                float diagonalWidth = tempCell.rtbWidth;
                pos7 = this.writeByte(buffer2, pos7, Math.round(8.0F * diagonalWidth));
                pos8 = this.writeByte(buffer3, pos8, Math.round(diagonalWidth * 8.0F));

                pos7 = this.writeByte(buffer2, pos7, mapBorderType(tempCell.rtbType));
                pos8 = this.writeByte(buffer3, pos8, mapBorderType(tempCell.rtbType));

                cVal = (byte) ConvertUtil.paletteIndexOf(bgColor);
                if (cVal == -1) {
                    cVal = 0;
                }
                pos7 = this.writeByte(buffer2, pos7, cVal);
                diagonalRecords.addElement(buffer2);
                bodyChunks.addElement(buffer3);
            }

            // 处理缩进
            if (sheet.getExtAttrIndex(formatCode, xfOffsets[col], 0x3F8B) == 0) {
                int temp2 = 0;
                byte[] buffer2 = null;
                int pos7;

                if (cell.hasTopIndent) {
                    temp2 = ConvertUtil.roundToTwipStep(cell.topIndent);
                    //上缩进与默认缩进不同时加入
                    if (temp2 != extraBuf[0]) {
                        buffer2 = new byte[9];
                        pos7 = 0;
                        pos7 = this.writeInt16(buffer2, pos7, 54834);
                        pos7 = this.writeByte(buffer2, pos7, buffer2.length - 3);

                        pos7 = this.writeByte(buffer2, pos7, col);
                        pos7 = this.writeByte(buffer2, pos7, col + 1);
                        // Side mask: 1 is top, 2 is left, 4 is bottom and 8 is right.
                        pos7 = this.writeByte(buffer2, pos7, 1);
                        pos7 = this.writeByte(buffer2, pos7, 3);
                        // For example, a rounded indent of 150 is written as 3.
                        pos7 = this.writeInt16(buffer2, pos7, Math.round((float) temp2 / 50));

                        footerChunks.addElement(buffer2);
                    }
                }

                if (cell.hasLeftIndent) {
                    temp2 = ConvertUtil.roundToTwipStep(cell.leftIndent);
                    //左缩进与默认缩进不同时加入
                    if (temp2 != extraBuf[1]) {
                        buffer2 = new byte[9];
                        pos7 = 0;
                        pos7 = this.writeInt16(buffer2, pos7, 54834);
                        pos7 = this.writeByte(buffer2, pos7, buffer2.length - 3);

                        pos7 = this.writeByte(buffer2, pos7, col);
                        pos7 = this.writeByte(buffer2, pos7, col + 1);
                        pos7 = this.writeByte(buffer2, pos7, 2);
                        pos7 = this.writeByte(buffer2, pos7, 3);
                        pos7 = this.writeInt16(buffer2, pos7, Math.round((float) temp2 / 50));

                        footerChunks.addElement(buffer2);
                    }
                }

                if (cell.hasBottomIndent) {
                    temp2 = ConvertUtil.roundToTwipStep(cell.bottomIndent);
                    //底缩进与默认缩进不同时加入
                    if (temp2 != extraBuf[2]) {
                        buffer2 = new byte[9];
                        pos7 = 0;
                        pos7 = this.writeInt16(buffer2, pos7, 54834);
                        pos7 = this.writeByte(buffer2, pos7, buffer2.length - 3);

                        pos7 = this.writeByte(buffer2, pos7, col);
                        pos7 = this.writeByte(buffer2, pos7, col + 1);
                        pos7 = this.writeByte(buffer2, pos7, 4);
                        pos7 = this.writeByte(buffer2, pos7, 3);
                        pos7 = this.writeInt16(buffer2, pos7, (Math.round((float) temp2 / 50)));

                        footerChunks.addElement(buffer2);
                    }
                }

                if (cell.hasRightIndent) {
                    temp2 = ConvertUtil.roundToTwipStep(cell.rightIndent);
                    //右缩进与默认缩进不同时加入
                    if (temp2 != extraBuf[3]) {
                        buffer2 = new byte[9];
                        pos7 = 0;
                        pos7 = this.writeInt16(buffer2, pos7, 54834);
                        pos7 = this.writeByte(buffer2, pos7, buffer2.length - 3);

                        pos7 = this.writeByte(buffer2, pos7, col);
                        pos7 = this.writeByte(buffer2, pos7, col + 1);
                        pos7 = this.writeByte(buffer2, pos7, 8);
                        pos7 = this.writeByte(buffer2, pos7, 3);
                        pos7 = this.writeInt16(buffer2, pos7, Math.round((float) temp2 / 50));

                        footerChunks.addElement(buffer2);
                    }
                }
            }
        }

        // 合并所有记录
        int pos7 = 0, pos8 = 0;
        byte[] buf1 = null, buf2 = null;
        if (diagonalRecords.size() > 0) {
            pos7 = 0;
            // Every diagonal adds one 10-byte 54816 record and one 14-byte 54831 record together,
            // so both vectors always have the same size. The pairs are interleaved here, each
            // 54816 followed by its 54831.
            buf1 = new byte[diagonalRecords.size() * (10 + 14)];
            byte[] temp5;
            for (int i1 = 0; i1 < diagonalRecords.size(); i1++) {
                temp5 = diagonalRecords.elementAt(i1);
                System.arraycopy(temp5, 0, buf1, pos7, temp5.length);
                pos7 += temp5.length;
                temp5 = bodyChunks.elementAt(i1);
                System.arraycopy(temp5, 0, buf1, pos7, temp5.length);
                pos7 += temp5.length;
            }
            pageNumber += buf1.length;
        }

        if (footerChunks.size() > 0) {
            pos8 = 0;
            buf2 = new byte[footerChunks.size() * 9];
            byte[] temp5;
            for (int i1 = 0; i1 < footerChunks.size(); i1++) {
                temp5 = footerChunks.elementAt(i1);
                System.arraycopy(temp5, 0, buf2, pos8, temp5.length);
                pos8 += temp5.length;
            }
            pageNumber += buf2.length;
        }
        // At this point pageNumber holds the diagonal, indent and header bytes. The fill and
        // border terms are added next.
        pageNumber += checksum;

        // 填充颜色数据按每块220字节分段
        int temp4 = 1;
        // Fill data is cut into chunks of 220 bytes, which is 22 columns of 10 bytes. temp4 is the
        // chunk count, ceil(colCount / 22). Each chunk has a 3-byte head, and there are two fill
        // buffers. For example, colCount 30 gives fillBufferSize 300 and temp4 2, which adds (300
        // + 2 * 3) * 2 = 612 bytes.
        if (hasGradientFill) {
            if (colCount % 22 == 0) {
                temp4 = colCount / 22;
            } else {
                temp4 = colCount / 22 + 1;
            }
            pageNumber += (fillBufferSize + temp4 * 3) * 2; //填充颜色（54802、54896）数据区的总字节数
        }
        pageNumber += (borderColorSize << 2); // 四个边框颜色记录的总字节数

        // Each term sizes a fixed record written below. hasRightAlign adds 4 bytes for 22027 plus
        // its value. The rowY pair costs 4 bytes and is counted twice when hasRightAlign is false,
        // because it is then written both after 0x6649 and at the very end. The 12 bytes are 9238
        // (3) + 9239 (3) + 0x6649 with its int (6). Visible rows add 6, locked adds 3 and a
        // non-zero altFillFlag adds 4. dataSize has to cover every extraRecords array copied
        // below, since nothing else here sizes them.
        int totalSize = (hasRightAlign ? 4 : 0)
                + ((rowY != 0 && !rmldt ? 4 : 0) * (hasRightAlign ? 1 : 2) + 12 + (hidden ? 0 : 6)
                + (locked ? 3 : 0) + (altFillFlag != 0 ? 4 : 0)) + dataSize + pageNumber;
        if (context.tableDepth > 1) {
            totalSize += 3;
        }

        // 确保缓冲区足够大
        if (buffer2.length < totalSize) {
            buffer2 = new byte[totalSize];
        }

        // 填充输出缓冲区
        pos7 = 0;
        pos7 = this.writeInt16(buffer2, pos7, 9238);
        pos7 = this.writeByte(buffer2, pos7, 1);
        // A depth above 1 writes 9291 and 9292 instead of 9239, which accounts for the extra 3
        // bytes counted above.
        if (context.tableDepth == 1) {
            pos7 = this.writeInt16(buffer2, pos7, 9239);
            pos7 = this.writeByte(buffer2, pos7, 1);
        } else {
            pos7 = this.writeInt16(buffer2, pos7, 9291);
            pos7 = this.writeByte(buffer2, pos7, 1);
            pos7 = writeInt16(buffer2, pos7, 9292);
            pos7 = this.writeByte(buffer2, pos7, 1);
        }
        pos7 = this.writeInt16(buffer2, pos7, 0x6649);
        pos7 = this.writeInt(buffer2, pos7, context.tableDepth);
        if (!rmldt && rowY != 0) {
            pos7 = this.writeInt16(buffer2, pos7, 21504);
            pos7 = this.writeInt16(buffer2, pos7, rowY);
        }
        // Entries 3, 4 and 6 of extraRecords are written without a null check, unlike the other
        // entries.
        pos7 = this.writeBytes(buffer2, pos7, extraRecords[3]);
        if (!hidden) {
            pos7 = this.writeInt16(buffer2, pos7, 13315);
            pos7 = this.writeByte(buffer2, pos7, 1);
            pos7 = this.writeInt16(buffer2, pos7, 13414);
            pos7 = this.writeByte(buffer2, pos7, 1);
        }

        if (locked) {
            pos7 = this.writeInt16(buffer2, pos7, 13316);
            pos7 = this.writeByte(buffer2, pos7, 1);
        }

        if (extraRecords[11] != null) {
            pos7 = this.writeBytes(buffer2, pos7, extraRecords[11]);
        }

        if (altFillFlag != 0) {
            pos7 = this.writeInt16(buffer2, pos7, 0x9407);
            pos7 = writeInt16(buffer2, pos7, altFillFlag);
        }

        // Only the current header length is copied, because headerBytes may be longer from an
        // earlier call.
        pos7 = this.writeBytes(buffer2, pos7, headerBytes, checksum);
        int pos10 = pos7;
        if (extraRecords[0] != null) {
            pos10 = this.writeBytes(buffer2, pos10, extraRecords[0]);
        }
        if (hasRightAlign) {
            pos10 = this.writeInt16(buffer2, pos10, 22027);
            pos10 = this.writeInt16(buffer2, pos10, 1);
        }
        if (extraRecords[7] != null) {
            pos10 = this.writeBytes(buffer2, pos10, extraRecords[7]);
        }

        if (hasGradientFill) {
            // A single chunk uses fillBufferSize as its one-byte length, which is at most 220
            // here.
            if (temp4 == 1) {
                pos10 = this.writeInt16(buffer2, pos10, 54802);
                pos10 = this.writeByte(buffer2, pos10, fillBufferSize);
                pos10 = this.writeBytes(buffer2, pos10, fillColorBufA, fillBufferSize);
                pos10 = this.writeInt16(buffer2, pos10, 54896);
                pos10 = this.writeByte(buffer2, pos10, fillBufferSize);
                pos10 = this.writeBytes(buffer2, pos10, fillColorBufB, fillBufferSize);
            } else if (temp4 == 2) {
                pos10 = this.writeInt16(buffer2, pos10, 54802);
                pos10 = this.writeByte(buffer2, pos10, 220);
                pos10 = this.writeBytes(buffer2, pos10, fillColorBufA, 220);
                pos10 = this.writeInt16(buffer2, pos10, 54806);
                pos10 = this.writeByte(buffer2, pos10, fillBufferSize - 220);
                pos10 = this.writeBytes(buffer2, pos10, fillColorBufA, 220, fillBufferSize - 220);
                pos10 = this.writeInt16(buffer2, pos10, 54896);
                pos10 = this.writeByte(buffer2, pos10, 220);
                pos10 = this.writeBytes(buffer2, pos10, fillColorBufB, 220);
                pos10 = this.writeInt16(buffer2, pos10, 54897);
                pos10 = this.writeByte(buffer2, pos10, fillBufferSize - 220);
                pos10 = this.writeBytes(buffer2, pos10, fillColorBufB, 220, fillBufferSize - 220);
            } else {
                pos10 = this.writeInt16(buffer2, pos10, 54796);
                pos10 = this.writeByte(buffer2, pos10, (fillBufferSize - 440));
                pos10 = this.writeBytes(buffer2, pos10, fillColorBufA, 440, fillBufferSize - 440);
                pos10 = this.writeInt16(buffer2, pos10, 54802);
                pos10 = this.writeByte(buffer2, pos10, 220);
                pos10 = this.writeBytes(buffer2, pos10, fillColorBufA, 220);
                pos10 = this.writeInt16(buffer2, pos10, 54806);
                pos10 = this.writeByte(buffer2, pos10, 220);
                pos10 = this.writeBytes(buffer2, pos10, fillColorBufA, 220, 220);
                pos10 = this.writeInt16(buffer2, pos10, 54896);
                pos10 = this.writeByte(buffer2, pos10, 220);
                pos10 = this.writeBytes(buffer2, pos10, fillColorBufB, 220);
                pos10 = this.writeInt16(buffer2, pos10, 54897);
                pos10 = this.writeByte(buffer2, pos10, 220);
                pos10 = this.writeBytes(buffer2, pos10, fillColorBufB, 220, 220);
                pos10 = this.writeInt16(buffer2, pos10, 54898);
                pos10 = this.writeByte(buffer2, pos10, (fillBufferSize - 440));
                pos10 = this.writeBytes(buffer2, pos10, fillColorBufB, 440, fillBufferSize - 440);
            }
        }
        if (extraRecords[12] != null) {
            pos10 = this.writeBytes(buffer2, pos10, extraRecords[12]);
        }

        if (extraRecords[5] != null) {
            pos10 = this.writeBytes(buffer2, pos10, extraRecords[5]);
        }
        if (extraRecords[2] != null) {
            pos10 = this.writeBytes(buffer2, pos10, extraRecords[2]);
        }
        pos10 = this.writeBytes(buffer2, pos10, fontBuffer, borderColorSize);
        pos10 = this.writeBytes(buffer2, pos10, colorBuffer, borderColorSize);
        pos10 = this.writeBytes(buffer2, pos10, bottomBorderColors, borderColorSize);
        pos10 = this.writeBytes(buffer2, pos10, listBuffer, borderColorSize);
        if (extraRecords[8] != null) {
            pos10 = this.writeBytes(buffer2, pos10, extraRecords[8]);
        }
        if (buf1 != null) {
            pos10 = this.writeBytes(buffer2, pos10, buf1);
        }
        if (buf2 != null) {
            pos10 = this.writeBytes(buffer2, pos10, buf2);
        }
        if (extraRecords[1] != null) {
            pos10 = this.writeBytes(buffer2, pos10, extraRecords[1]);
        }
        pos10 = this.writeBytes(buffer2, pos10, extraRecords[4]);
        if (extraRecords[13] != null) {
            pos10 = this.writeBytes(buffer2, pos10, extraRecords[13]);
        }
        pos10 = this.writeBytes(buffer2, pos10, extraRecords[6]);
        if (extraRecords[9] != null) {
            pos10 = this.writeBytes(buffer2, pos10, extraRecords[9]);
        }
        // This is the second rowY record, counted by the doubled term in totalSize.
        if (!rmldt && !hasRightAlign && rowY != 0) {
            pos10 = this.writeInt16(buffer2, pos10, 21642);
            pos10 = this.writeInt16(buffer2, pos10, rowY);
        }
        // Callers read buffer2 up to this offset.
        baseOffset = pos10;
    }

}
