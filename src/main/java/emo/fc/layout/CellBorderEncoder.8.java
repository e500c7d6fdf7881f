package emo.fc.layout;

import com.android.java.awt.Color;
import emo.common.config.defaults.DefaultConsts;
import emo.fc.attr.IntList;
import emo.fc.attr.SheetFormatUtils;
import emo.log.ErrorLog;
import emo.sheet.AttrSet;
import emo.sheet.SheetContext;
import emo.text.font.FontFamily;
import emo.text.style2.AttrStyleHelper;
import emo.text.style2.AttributeArraySet;
import emo.text.style2.DocElement;
import emo.text.style2.TextAttributes;
import emo.wp.funcs.bullet.CharFormat;
import emo.wp.model.AttrStyleManager;
import emo.wp.model.WPDocument;

import java.io.IOException;
import java.util.Stack;
import java.util.Vector;

/**
 * Builds binary property records in byte buffers. Codes and 16-bit values are written low byte
 * first. Colors are written as 32-bit values, high byte first.
 */
public class CellBorderEncoder {
    protected int[] lineOffsets;
    protected int[] indentStops;
    Vector<byte[]> diagonalRecords;
    Vector<byte[]> bodyChunks;
    Vector<byte[]> footerChunks;
    private byte[] fontBuffer;
    private byte[] colorBuffer;
    private byte[] bottomBorderColors;
    private byte[] listBuffer;
    private int borderColorSize;
    private short[] marks;
    private byte[] fillColorBufA;
    private int checksum;
    private byte[] fillColorBufB;
    private byte[] fillColorBufC;
    private int fillBufferSize;
    protected int baseOffset;
    protected int depth;
    protected String fontName;
    protected int count;
    protected Color fontColor;
    protected float scale;
    protected boolean enabled;
    protected String fontName2;
    protected byte[][] extraRecords;
    protected Stack<byte[][]> stateStack;
    protected int level;
    protected Stack<Integer> levelStack;
    protected TextAttributes currentAttrs;
    protected TextAttributes charAttrs;
    protected DocElement currentPara;
    protected TextAttributes endAttrs;
    protected DocElement bodyParagraph;
    protected AttributeArraySet defaultAttrs = new AttributeArraySet(DefaultConsts.DEFAULT_ATTRS);
    protected AttrSet styleIdMap = new AttrSet(24);
    protected IntList charBuffer = new IntList();
    protected AttrSet baseStyleIdMap = new AttrSet(24);
    protected AttrSet styleCache = new AttrSet(24);
    private IntList doublelineBits = new IntList();
    private WPDocument document;
    private DocStreamWriter borderWriter;
    private ColumnLayout columnLayout;
    private AuxWriter auxWriter;
    private AttrStyleManager styleManager;
    private SheetContext colorMap;
    private byte[] buffer;
    private Vector<DocElement> items;
    private IntList codeMapA;
    private IntList codeMapB;
    private IntList codeMapC;
    private IntList codeMapD;
    private IntList codeMapE;
    private Vector<Boolean> flagList;
    protected byte[] tempBuffer;
    private byte[] bufferB;
    private Vector<DocElement> elements;
    private IntList elementMap;
    private IntList lineBitsB;
    private IntList colBitsB;
    private IntList lengthMap;
    protected byte[] buffer2;
    private Vector<String> fontNames;
    private Vector<FontFamily> fontObjects;

    /**
     * Writes the paragraph indent records into buffer2, starting at offset 0, and stores the byte
     * length in baseOffset. The length is 16 without a tab stop and 24 with one.
     */
    protected void encodeParaAttrs(CharFormat g1) {
        int rightMf = g1.getIndent();
        // The second value is measured from the indent, not from the margin. For example, an
        // indent of 200 and a text position of 720 give 520.
        int leftMf = g1.getTextPosition() - rightMf;
        int q = 0;
        q = writeInt16(buffer2, q, 0x840F);
        q = writeInt16(buffer2, q, rightMf);

        q = writeInt16(buffer2, q, 0x8411);
        q = writeInt16(buffer2, q, leftMf);

        if (!g1.isNoTab()) {
            // 制表位：长度、删除数、添加数、位置、类型
            q = writeInt16(buffer2, q, 0xC615);
            // The length byte counts the bytes that follow in this record: deleted count (1),
            // added count (1), position (2) and type (1), which makes 5.
            q = writeByte(buffer2, q, 5);
            q = writeByte(buffer2, q, 0);
            q = writeByte(buffer2, q, 1);
            q = writeInt16(buffer2, q, g1.getTabPosition());

            q = writeByte(buffer2, q, 6);
        }

        // The same two values are written again under a second pair of codes, in the same order as
        // above.
        q = writeInt16(buffer2, q, 0x845E);
        q = writeInt16(buffer2, q, rightMf);

        q = writeInt16(buffer2, q, 0x8460);
        // Later offsets such as the one in writeFrame depend on baseOffset being the end of
        // exactly these records.
        baseOffset = writeInt16(buffer2, q, leftMf);
    }

    /**
     * Writes one record for each attribute present in attrs, in a fixed order, into tempBuffer
     * from offset 0. depth gets the total length. Attributes that are absent write nothing, so
     * they are not reset to a default.
     */
    protected void encodeCharAttrs(short[] attrs) {
        try {
            AttributeArraySet textAttrs = new AttributeArraySet(attrs);
            int q = 0;
            // 添加着重号
            if (AttrStyleHelper.containsAttribute(attrs, -279)) {
                int e = styleManager.hasEmphasisMark(textAttrs);
                // Maps 2 to 1 and 3 to 2. All other values pass through unchanged, so both 1 and 2
                // come out as 1.
                if (e == 2 || e == 3) {
                    e--;
                }
                q = writeInt16(tempBuffer, q, 0x2A34);
                q = writeByte(tempBuffer, q, e);
            }
            // 添加加粗
            if (AttrStyleHelper.containsAttribute(attrs, -306)) {
                q = writeInt16(tempBuffer, q, 0x0835);  // 加粗
                q = writeByte(tempBuffer, q, styleManager.isBold(textAttrs) ? 0x01 : 0x00);
            }
            // 添加倾斜
            if (AttrStyleHelper.containsAttribute(attrs, -305)) {
                q = writeInt16(tempBuffer, q, 0x0836);  // 倾斜
                q = writeByte(tempBuffer, q, styleManager.isItalic(textAttrs) ? 0x01 : 0x00);
            }
            // 添加删除线
            if (AttrStyleHelper.containsAttribute(attrs, -298)) {
                // The two flags are written as a pair and never both set. Type 1 sets the first,
                // type 2 sets the second, and any other type clears both.
                int t = styleManager.getStrikeType(textAttrs);
                if (t == 1) {
                    q = writeInt16(tempBuffer, q, 0x0837);
                    q = writeByte(tempBuffer, q, 1);
                    q = writeInt16(tempBuffer, q, 0x2A53);
                    q = writeByte(tempBuffer, q, 0);
                } else if (t == 2) {
                    q = writeInt16(tempBuffer, q, 0x0837);
                    q = writeByte(tempBuffer, q, 0);
                    q = writeInt16(tempBuffer, q, 0x2A53);
                    q = writeByte(tempBuffer, q, 1);
                } else {
                    q = writeInt16(tempBuffer, q, 0x0837);
                    q = writeByte(tempBuffer, q, 0);
                    q = writeInt16(tempBuffer, q, 0x2A53);
                    q = writeByte(tempBuffer, q, 0);
                }
            }
            // 装饰
            if (AttrStyleHelper.containsAttribute(attrs, -296)) {
                // All four flags are always written. Types 1, 2, 4 and 8 each set a single flag,
                // type 3 sets the first two, and anything else clears all four.
                int d = styleManager.getDecorateType(textAttrs);
                if (d == 1) {
                    q = writeInt16(tempBuffer, q, 0x0838);
                    q = writeByte(tempBuffer, q, 0);
                    q = writeInt16(tempBuffer, q, 0x0839);
                    q = writeByte(tempBuffer, q, 1);
                    q = writeInt16(tempBuffer, q, 0x0854);
                    q = writeByte(tempBuffer, q, 0);
                    q = writeInt16(tempBuffer, q, 0x0858);
                    q = writeByte(tempBuffer, q, 0);
                } else if (d == 2) {
                    q = writeInt16(tempBuffer, q, 0x0838);
                    q = writeByte(tempBuffer, q, 1);
                    q = writeInt16(tempBuffer, q, 0x0839);
                    q = writeByte(tempBuffer, q, 0);
                    q = writeInt16(tempBuffer, q, 0x0854);
                    q = writeByte(tempBuffer, q, 0);
                    q = writeInt16(tempBuffer, q, 0x0858);
                    q = writeByte(tempBuffer, q, 0);
                } else if (d == 3) {
                    q = writeInt16(tempBuffer, q, 0x0838);
                    q = writeByte(tempBuffer, q, 1);
                    q = writeInt16(tempBuffer, q, 0x0839);
                    q = writeByte(tempBuffer, q, 1);
                    q = writeInt16(tempBuffer, q, 0x0854);
                    q = writeByte(tempBuffer, q, 0);
                    q = writeInt16(tempBuffer, q, 0x0858);
                    q = writeByte(tempBuffer, q, 0);
                } else if (d == 4) {
                    q = writeInt16(tempBuffer, q, 0x0838);
                    q = writeByte(tempBuffer, q, 0);
                    q = writeInt16(tempBuffer, q, 0x0839);
                    q = writeByte(tempBuffer, q, 0);
                    q = writeInt16(tempBuffer, q, 0x0854);
                    q = writeByte(tempBuffer, q, 0);
                    q = writeInt16(tempBuffer, q, 0x0858);
                    q = writeByte(tempBuffer, q, 1);
                } else if (d == 8) {
                    q = writeInt16(tempBuffer, q, 0x0838);
                    q = writeByte(tempBuffer, q, 0);
                    q = writeInt16(tempBuffer, q, 0x0839);
                    q = writeByte(tempBuffer, q, 0);
                    q = writeInt16(tempBuffer, q, 0x0854);
                    q = writeByte(tempBuffer, q, 1);
                    q = writeInt16(tempBuffer, q, 0x0858);
                    q = writeByte(tempBuffer, q, 0);
                } else {
                    q = writeInt16(tempBuffer, q, 0x0838);
                    q = writeByte(tempBuffer, q, 0);
                    q = writeInt16(tempBuffer, q, 0x0839);
                    q = writeByte(tempBuffer, q, 0);
                    q = writeInt16(tempBuffer, q, 0x0854);
                    q = writeByte(tempBuffer, q, 0);
                    q = writeInt16(tempBuffer, q, 0x0858);
                    q = writeByte(tempBuffer, q, 0);
                }
            }
            // 全部大写
            if (AttrStyleHelper.containsAttribute(attrs, -295)) {
                // The two caps flags exclude each other. An unknown type clears both.
                int c = styleManager.getCapsType(textAttrs);
                if (c == 1) {
                    q = writeInt16(tempBuffer, q, 0x083A);
                    q = writeByte(tempBuffer, q, 1);
                    q = writeInt16(tempBuffer, q, 0x083B);
                    q = writeByte(tempBuffer, q, 0);
                } else if (c == 2) {
                    q = writeInt16(tempBuffer, q, 0x083A);
                    q = writeByte(tempBuffer, q, 0);
                    q = writeInt16(tempBuffer, q, 0x083B);
                    q = writeByte(tempBuffer, q, 1);
                } else {
                    q = writeInt16(tempBuffer, q, 0x083A);
                    q = writeByte(tempBuffer, q, 0);
                    q = writeInt16(tempBuffer, q, 0x083B);
                    q = writeByte(tempBuffer, q, 0);
                }
            }
            //隐藏文字
            if (AttrStyleHelper.containsAttribute(attrs, -294)) {
                q = writeInt16(tempBuffer, q, 0x083C);
                q = writeByte(tempBuffer, q, styleManager.isHidden(textAttrs) ? 1 : 0);
            }
            //下划线
            if (AttrStyleHelper.containsAttribute(attrs, -301)) {
                int u = styleManager.getUnderlineType(textAttrs);
                // An index outside the table writes no record at all, not a zero.
                if (u >= 0 && u < FieldCodes.UNDERLINE_TYPES.length) {
                    q = writeInt16(tempBuffer, q, 0x2A3E);
                    q = writeByte(tempBuffer, q, FieldCodes.UNDERLINE_TYPES[u]);
                }
            }
            //脚本属性
            if (AttrStyleHelper.containsAttribute(attrs, -297)) {
                q = writeInt16(tempBuffer, q, 0x2A48);
                q = writeByte(tempBuffer, q, styleManager.getScriptType(textAttrs));
            }
            //字符间距
            if (AttrStyleHelper.containsAttribute(attrs, -293)) {
                float val = styleManager.getCharSpace(textAttrs);
                // Scaled by 20 and truncated toward zero. For example, 1.53 gives 30, and with
                // type 2 it becomes -30.
                int v = (int) (val * 20);
                if (styleManager.getCharSpaceType(textAttrs) == 2) {
                    v = -v;
                }
                q = writeInt16(tempBuffer, q, 0x8840);
                q = writeInt16(tempBuffer, q, v);
            }
            // 设置字体大小
            if (AttrStyleHelper.containsAttribute(attrs, -304)) {
                q = writeInt16(tempBuffer, q, 0x4A43);
                // Half-point units, rounded. For example, 10.5 gives 21.
                q = writeInt16(tempBuffer, q, Math.round(styleManager.getFontSize(textAttrs) * 2));
            }
            //字符位置
            if (AttrStyleHelper.containsAttribute(attrs, -292)) {
                float val = styleManager.getCharPosition(textAttrs);
                // Scaled by 2 and truncated, not rounded as the font size is. For example, 3.75
                // gives 7.
                int v = (int) (val * 2);
                if (styleManager.getCharPositionType(textAttrs) == 2) {
                    v = -v;
                }
                q = writeInt16(tempBuffer, q, 0x4845);
                q = writeInt16(tempBuffer, q, v);
            }
            //自动调整的字号
            if (AttrStyleHelper.containsAttribute(attrs, -288)) {
                q = writeInt16(tempBuffer, q, 0x484b);
                // Truncated. For example, 10.75 gives 21, whereas the rounding used for the font
                // size would give 22.
                q = writeInt16(tempBuffer, q, (int) (styleManager.getAutoSpaceFontSize(textAttrs) * 2));
            }
            //西文英字型
            if (AttrStyleHelper.containsAttribute(attrs, 106)) {
                int index = getFontIndex(styleManager.getLatinNameForFC(textAttrs));
                // The one Latin font index is written under two codes.
                q = writeInt16(tempBuffer, q, 0x4A4F);
                q = writeInt16(tempBuffer, q, index);
                q = writeInt16(tempBuffer, q, 0x4A51);
                q = writeInt16(tempBuffer, q, index);
            }
            //东亚字型
            if (AttrStyleHelper.containsAttribute(attrs, 107)) {
                int index = getFontIndex(styleManager.getAsiaNameForFC(textAttrs));
                q = writeInt16(tempBuffer, q, 0x4A50);
                q = writeInt16(tempBuffer, q, index);
            }
            //伸缩字符
            if (AttrStyleHelper.containsAttribute(attrs, -290)) {
                q = writeInt16(tempBuffer, q, 0x4852);
                // Truncated percentage. For example, 1.5 gives 150.
                q = writeInt16(tempBuffer, q, (int) (styleManager.getCharZoom(textAttrs) * 100));
            }
            //复杂文字粗体
            if (AttrStyleHelper.containsAttribute(attrs, -284)) {
                q = writeInt16(tempBuffer, q, 0x085C);
                q = writeByte(tempBuffer, q, styleManager.isBoldComplexText(textAttrs) ? 1 : 0);
            }
            //复杂文字斜体
            if (AttrStyleHelper.containsAttribute(attrs, -283)) {
                q = writeInt16(tempBuffer, q, 0x085D);
                q = writeByte(tempBuffer, q, styleManager.isItalicComplexText(textAttrs) ? 1 : 0);
            }
            //复杂文字字型
            if (AttrStyleHelper.containsAttribute(attrs, 108)) {
                int index = getFontIndex(styleManager.getComplexTextName(textAttrs));
                q = writeInt16(tempBuffer, q, 0x4A5E);
                q = writeInt16(tempBuffer, q, index);
            }
            //复杂文字字号
            if (AttrStyleHelper.containsAttribute(attrs, -302)) {
                float size = styleManager.getFontSizeComplexText(textAttrs);
                q = writeInt16(tempBuffer, q, 0x4A61);
                q = writeInt16(tempBuffer, q, Math.round(size * 2));
            }
            //按字符对齐网格
            if (AttrStyleHelper.containsAttribute(attrs, -289)) {
                q = writeInt16(tempBuffer, q, 0x0868);
                q = writeByte(tempBuffer, q, styleManager.isCharSnapToGrid(textAttrs) ? 1 : 0);
            }
            //远东文字
            if (AttrStyleHelper.containsAttribute(attrs, -58)) {
                q = writeInt16(tempBuffer, q, 0x286F);
                q = writeByte(tempBuffer, q, styleManager.isFarEastScript(textAttrs) ? 1 : 0);
            }
            //字体颜色
            if (AttrStyleHelper.containsAttribute(attrs, -303)) {
                Color color = styleManager.getFontColor(textAttrs);
                if (color != null) {
                    int index = SheetFormatUtils.paletteIndexOf(color);
                    // The palette record is written only when the color is found in the palette.
                    // The RGB record below is written in either case.
                    if (index > -1) {
                        q = writeInt16(tempBuffer, q, 0x2A42);
                        q = writeByte(tempBuffer, q, index);
                    }
                    q = writeInt16(tempBuffer, q, 0x6870);
                    // The shift drops alpha and moves RGB into the top three bytes. For example,
                    // 0xFF336699 becomes 0x33669900, written as 33 66 99 00.
                    q = writeInt32(tempBuffer, q, color.getRGB() << 8);
                } else {
                    q = writeInt16(tempBuffer, q, 0x2A42);
                    q = writeByte(tempBuffer, q, 0);
                    q = writeInt16(tempBuffer, q, 0x6870);
                    // With no color, both records are still written, using fixed values.
                    q = writeInt32(tempBuffer, q, 0xFF);
                }
            }
            //下划线颜色
            if (AttrStyleHelper.containsAttribute(attrs, -299)) {
                int c = styleManager.getUnderlineColorRGB(textAttrs);
                q = writeInt16(tempBuffer, q, 0x6877);
                // Only the two lowest int values take the fixed value. Every other value is
                // shifted the same way as the font color.
                if (c > Integer.MIN_VALUE + 1) {
                    q = writeInt32(tempBuffer, q, c << 8);
                } else {
                    q = writeInt32(tempBuffer, q, 0xFF);
                }
            }
            // tempBuffer's size is never checked. A record that runs past its end throws, and that
            // is handled by the catch below.
            depth = q;
        } catch (Exception e) {
            ErrorLog.log(e);
            depth = 0;
        }
    }

    // 高字节在前写入 32 位整数
    protected int writeInt32(byte[] buf, int index, int val) {
        buf[index++] = (byte) ((val >>> 24) & 0xFF);
        buf[index++] = (byte) ((val >>> 16) & 0xFF);
        buf[index++] = (byte) ((val >>>  8) & 0xFF);
        buf[index++] = (byte) ((val >>>  0) & 0xFF);
        return index;
    }

    /**
     * Appends the last entry of codeMapC to codeMapB and returns codeMapB itself, not a copy. If
     * codeMapC is empty, codeMapB is left unchanged. Each call appends again, so calling twice
     * adds a duplicate.
     */
    protected IntList takeLastParaList() {
        int n = codeMapC.size();
        if (n > 0) {
            codeMapB.add(codeMapC.get(n - 1));
        }
        return codeMapB;
    }

    protected void writeFrame(DocElement lastPara, int intersectCnt, int size, int inTable) {
        // Uses baseOffset as last set by encodeParaAttrs, so that method must run first for the
        // same paragraph.
        addRow(intersectCnt, lastPara, true, baseOffset + 17 + 3, size, inTable, 0x0b, -1);
    }

    // 低字节在前写入 16 位整数
    protected int writeInt16(byte[] buf, int index, int val) {
        buf[index++] = (byte) ((val >>> 0) & 0xFF);
        buf[index++] = (byte) ((val >>> 8) & 0xFF);
        return index;
    }

    /**
     * Fills bufferB from offset 4: first every colBitsB entry, then one lengthMap byte for each
     * entry with a stride of 13 bytes. lengthMap must hold at least as many entries as colBitsB.
     */
    protected void writeFontTable() {
        int pos = 4;
        int len = colBitsB.size();
        int i;
        for (i = 0; i < len; i++) {
            pos = writeInt(bufferB, pos, colBitsB.get(i));
        }

        for (i = 0; i < len; i++) {
            pos = writeByte(bufferB, pos, lengthMap.get(i));
            pos += 12;
        }

        // The entry count goes at the fixed offset 511 (1023 - 512), whatever was written before
        // it. Only its low byte is kept.
        writeByte(bufferB, 1023 - 512, len);

        try {
            // The whole bufferB is written, including bytes that were skipped or never set.
            borderWriter.paraStream.write(bufferB);
        } catch (IOException e) {
        }
    }

    /**
     * Only the low 8 bits of ch are kept.
     */
    protected int writeByte(byte[] buf, int index, int ch) {
        buf[index++] = (byte) ((ch >>> 0) & 0xFF);
        return index;
    }

    /**
     * Same rule as takeLastParaList: the last colBitsB entry is appended to lineBitsB, nothing is
     * appended when colBitsB is empty, and repeated calls add duplicates.
     */
    protected IntList takeLastListA() {
        int n = colBitsB.size();
        if (n > 0) {
            lineBitsB.add(colBitsB.get(n - 1));
        }
        return lineBitsB;
    }

    /**
     * Returns the live list. It is emptied and becomes null once reset runs.
     */
    public Vector<FontFamily> getFontList() {
        return fontObjects;
    }

    /**
     * Releases all state, so the encoder cannot be used after this. Collections are cleared before
     * being set to null, so any other holder of the same list sees it empty.
     */
    protected void reset() {
        fillColorBufA = null;
        checksum = 0;
        fillColorBufB = null;
        fillColorBufC = null;
        fillBufferSize = 0;
        fontBuffer = null;
        colorBuffer = null;
        bottomBorderColors = null;
        listBuffer = null;
        borderColorSize = 0;
        if (diagonalRecords != null) {
            diagonalRecords.clear();
            diagonalRecords = null;
        }
        if (bodyChunks != null) {
            bodyChunks.clear();
            bodyChunks = null;
        }
        if (footerChunks != null) {
            footerChunks.clear();
            footerChunks = null;
        }
        buffer = null;
        if (items != null) {
            items.clear();
            items = null;
        }
        if (codeMapA != null) {
            codeMapA.clear();
            codeMapA = null;
        }
        if (codeMapE != null) {
            codeMapE.clear();
            codeMapE = null;
        }
        if (flagList != null) {
            flagList.clear();
            flagList = null;
        }
        if (doublelineBits != null) {
            doublelineBits.clear();
            doublelineBits = null;
        }
        if (codeMapB != null) {
            codeMapB.clear();
            codeMapB = null;
        }
        if (codeMapC != null) {
            codeMapC.clear();
            codeMapC = null;
        }
        if (codeMapD != null) {
            codeMapD.clear();
            codeMapD = null;
        }
        bufferB = null;
        if (elements != null) {
            elements.clear();
            elements = null;
        }
        if (elementMap != null) {
            elementMap.clear();
            elementMap = null;
        }
        if (lineBitsB != null) {
            lineBitsB.clear();
            lineBitsB = null;
        }
        if (colBitsB != null) {
            colBitsB.clear();
            colBitsB = null;
        }
        if (lengthMap != null) {
            lengthMap.clear();
            lengthMap = null;
        }
        fontColor = null;
        fontName2 = null;
        fontName = null;
        if (fontNames != null) {
            fontNames.clear();
            fontNames = null;
        }
        if (fontObjects != null) {
            fontObjects.clear();
            fontObjects = null;
        }
        if (styleCache != null) {
            styleCache.clear();
            styleCache = null;
        }
        if (styleIdMap != null) {
            styleIdMap.clear();
            styleIdMap = null;
        }
        if (charBuffer != null) {
            charBuffer.clear();
            charBuffer = null;
        }
        if (baseStyleIdMap != null) {
            baseStyleIdMap.clear();
            baseStyleIdMap = null;
        }
        extraRecords = (byte[][]) null;
        if (stateStack != null) {
            stateStack.clear();
            stateStack = null;
        }
        if (levelStack != null) {
            levelStack.clear();
            levelStack = null;
        }
        document = null;
        colorMap = null;
        styleManager = null;
        currentAttrs = null;
        defaultAttrs = null;
        charAttrs = null;
        currentPara = null;
        endAttrs = null;
        bodyParagraph = null;
        marks = null;
        // These two calls have no null check. A second reset throws because borderWriter is
        // already null at that point.
        borderWriter.close();
        borderWriter = null;
        columnLayout.release();
        columnLayout = null;
        lineOffsets = null;
        indentStops = null;
        buffer2 = null;
        tempBuffer = null;
        auxWriter = null;
    }
}
