package emo.fc.layout;

import com.android.java.awt.Color;
import emo.common.config.defaults.DefaultConsts;
import emo.fc.attr.IntList;
import emo.fc.attr.SheetFormatUtils;
import emo.fc.drawing.SheetObjectUtil;
import emo.sheet.AttrSet;
import emo.sheet.AuxSheet;
import emo.ss.model.format.DCellAttr;
import emo.table.layout.CellMerge;
import emo.text.style2.AttrStyleHelper;
import emo.text.style2.AttributeArraySet;
import emo.text.style2.DocElement;
import emo.text.style2.TextAttributes;
import emo.wp.model.AttrStyleManager;
import emo.wp.model.WPDocument;

import java.io.IOException;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Vector;

public class CellBorderEncoder {
    private short[] gridAttrs;
    protected int flags;
    protected int depth;
    protected int baseOffset;
    protected float scale;
    protected String fontName;
    protected boolean asianFontFlag;
    protected DocElement currentPara;
    protected DocElement bodyParagraph;
    protected TextAttributes currentAttrs;
    protected TextAttributes charAttrs;
    protected AttributeArraySet defaultAttrs = new AttributeArraySet(DefaultConsts.DEFAULT_ATTRS);
    protected IntList charBuffer = new IntList();
    protected AttrSet styleCache = new AttrSet(24);
    protected int nextStyleId = 15;
    protected AttrSet styleIdMap = new AttrSet(24);
    private DocFileWriter context;
    private WPDocument document;
    private RecordWriter borderWriter;
    private AttrStyleManager styleManager;
    private int initState;
    private int maxCode;
    private byte[] buffer;
    private Vector<DocElement> items;
    private IntList codeMapA;
    private IntList codeMapB;
    private IntList codeMapC;
    private IntList codeMapD;
    private IntList codeMapE;
    private Vector<Boolean> flagList;
    protected byte[] tempBuffer;
    private int gridInitState;
    private int halfPos;
    private byte[] bufferB;
    private Vector<DocElement> elements;
    private IntList elementMap;
    private IntList lineBitsB;
    private IntList colBitsB;
    private IntList lengthMap;
    protected byte[] buffer2;

    // Builds the two border operands (six borders each) of a cell; null when no border is set.
    private byte[][] buildBorderBytes(DCellAttr attr, AuxSheet sheet) {
        byte[][] result = new byte[2][];

        // 27 bytes are the 2-byte opcode, the length byte 24 and 4 bytes for each of the six
        // borders (width, type, two zero bytes); 3 + 6*4 = 27.
        byte[] sprmBytes = new byte[27];
        int idx = 0;
        idx = writeInt16(sprmBytes, idx, 0xD605);
        idx = writeByte(sprmBytes, idx, 24);

        // 51 bytes are the opcode, the length byte 48 and 8 bytes per border (4 colour bytes,
        // width, type, two zero bytes); 3 + 6*8 = 51.
        byte[] coordBytes = new byte[51];
        int cIdx = 0;
        cIdx = writeInt16(coordBytes, cIdx, 0xD613);
        cIdx = writeByte(coordBytes, cIdx, 48);

        if (attr == null) attr = SheetFormatUtils.newBorderedCellAttr(sheet);

        // Counts unset borders; slots 0 to 3 come from the tb, lb, bb and rb fields, slots 4 and 5
        // from sheet keys 18 to 20 and 21 to 23.
        int count6 = 0;
        Color[] colors = new Color[6];
        float[] widths = new float[6];
        int[] types = new int[6];

        if (attr.tbType != -2) {
            colors[0] = attr.tbColor;
            widths[0] = attr.tbWidth;
            types[0] = attr.tbType;
        } else {
            types[0] = -1;
            count6++;
        }
        if (attr.lbType != -2) {
            colors[1] = attr.lbColor;
            widths[1] = attr.lbWidth;
            types[1] = attr.lbType;
        } else {
            types[1] = -1;
            count6++;
        }
        if (attr.bbType != -2) {
            colors[2] = attr.bbColor;
            widths[2] = attr.bbWidth;
            types[2] = attr.bbType;
        } else {
            types[2] = -1;
            count6++;
        }
        if (attr.rbType != -2) {
            colors[3] = attr.rbColor;
            widths[3] = attr.rbWidth;
            types[3] = attr.rbType;
        } else {
            types[3] = -1;
            count6++;
        }
        Integer tlbrType = (Integer) sheet.getCellObjectForFC(203, 18);
        if (tlbrType != null && tlbrType != -2) {
            Integer tlbrColor = (Integer) sheet.getCellObjectForFC(203, 19);
            if (tlbrColor != null) colors[4] = CellMerge.toColor(tlbrColor);
            widths[4] = (Float) sheet.getCellObjectForFC(203, 20);
            types[4] = tlbrType;
        } else {
            types[4] = -1;
            count6++;
        }
        Integer trblType = (Integer) sheet.getCellObjectForFC(203, 21);
        if (trblType != null && trblType != -2) {
            Integer trblColor = (Integer) sheet.getCellObjectForFC(203, 22);
            if (trblColor != null) colors[5] = CellMerge.toColor(trblColor);
            widths[5] = (Float) sheet.getCellObjectForFC(203, 23);
            types[5] = trblType;
        } else {
            types[5] = -1;
            count6++;
        }

        // Only when all six borders are unset is null returned; one set border makes all six slots
        // be written.
        if (count6 == 6) {
            result = null;
        } else {
            for (int i = 0; i < 6; i++) {
                Color color = colors[i];
                float width = widths[i];
                int borderType = types[i];

                // An unset border is written as colour 0,0,0,255 with zero width and type 0, so
                // every slot keeps its fixed size.
                if (borderType < 0) {
                    cIdx = writeByte(coordBytes, cIdx, 0);
                    cIdx = writeByte(coordBytes, cIdx, 0);
                    cIdx = writeByte(coordBytes, cIdx, 0);
                    cIdx = writeByte(coordBytes, cIdx, 255);
                    cIdx = writeByte(coordBytes, cIdx, 0);
                    cIdx = writeByte(coordBytes, cIdx, 0);
                    idx = writeByte(sprmBytes, idx, 0);
                    idx = writeByte(sprmBytes, idx, 0);
                } else {
                    if (color != null) {
                        cIdx = writeByte(coordBytes, cIdx, color.getRed());
                        cIdx = writeByte(coordBytes, cIdx, color.getGreen());
                        cIdx = writeByte(coordBytes, cIdx, color.getBlue());
                        cIdx = writeByte(coordBytes, cIdx, 0);
                    } else {
                        cIdx = writeByte(coordBytes, cIdx, 0);
                        cIdx = writeByte(coordBytes, cIdx, 0);
                        cIdx = writeByte(coordBytes, cIdx, 0);
                        cIdx = writeByte(coordBytes, cIdx, 255);
                    }
                    // Width is stored in eighths and rounded, so 0.75 becomes 6 and 1.3 becomes
                    // 10.
                    int widthOct = Math.round(width * 8);
                    cIdx = writeByte(coordBytes, cIdx, widthOct);
                    int sprmType = mapBorderType(borderType);
                    cIdx = writeByte(coordBytes, cIdx, sprmType);
                    idx = writeByte(sprmBytes, idx, widthOct);
                    idx = writeByte(sprmBytes, idx, sprmType);
                }
                cIdx = writeByte(coordBytes, cIdx, 0);
                cIdx = writeByte(coordBytes, cIdx, 0);
                idx = writeByte(sprmBytes, idx, 0);
                idx = writeByte(sprmBytes, idx, 0);
            }
            result[0] = sprmBytes;
            result[1] = coordBytes;
        }
        return result;
    }

    private void initBuffer(int value) {
        codeMapB.add(value);
        maxCode = 511;
        // The buffer is cleared before the value is written at offset 0; the reverse order would
        // erase that value.
        Arrays.fill(buffer, (byte) 0);
        items.clear();
        codeMapA.clear();
        codeMapE.clear();
        flagList.clear();
        codeMapC.clear();
        codeMapD.clear();
        writeInt(buffer, 0, value);
        initState = 5;
    }

    private void writeColumns(TextAttributes attr) throws IOException {
        if (attr != null) {
            int colCount = styleManager.getColumnCount(attr);
            // Single-column layouts write nothing. Equal-width columns pass only the first
            // spacing, and are skipped when no spacing exists.
            if (colCount > 1) {
                float[] spacing = styleManager.getColumnSpace(attr);
                boolean separator = styleManager.getColumnHasLines(attr);
                if (styleManager.getColumnIsSameWidth(attr)) {
                    if (spacing != null) {
                        borderWriter.writeBullet(colCount, spacing[0], separator);
                    }
                } else {
                    borderWriter.writeColumnWidths(colCount, styleManager.getColumnWidth(attr), spacing, separator);
                }
            }
        }
    }

    private void initAltBuffer(int value) {
        lineBitsB.add(value);
        halfPos = 510;
        // Clearing must come before the value is written at offset 0, or it would be wiped.
        Arrays.fill(bufferB, (byte) 0);
        elements.clear();
        elementMap.clear();
        colBitsB.clear();
        lengthMap.clear();
        writeInt(bufferB, 0, value);
        gridInitState = 6;
    }

    private int mapLineCode(int type) {
        // Types other than 1 to 4, including 0, give 50767.
        int mapped = 50767;
        switch (type) {
            case 1:
                mapped = 50766;
                break;
            case 2:
                mapped = 50769;
                break;
            case 3:
                mapped = 50768;
                break;
            case 4:
                mapped = 50770;
        }

        return mapped;
    }

    private int mapLineCodeB(int lineType) {
        // Types other than 1 to 4, including 0, give 25637.
        int code = 25637;
        switch (lineType) {
            case 1:
                code = 25636;
                break;
            case 2:
                code = 25639;
                break;
            case 3:
                code = 25638;
                break;
            case 4:
                code = 25640;
        }

        return code;
    }

    /**
     * Types 3 to 5 and 19 to 21 shift by 4, types 7 to 16 by 3 (3 gives 7, 7 gives 10, 16 gives
     * 19); any unlisted type maps to 1.
     */
    private int mapBorderType(int borderType) {
        int code = 1;
        switch (borderType) {
            case -2:
                code = 255;
                break;
            case -1:
                code = 0;
                break;
            case 1:
                code = 6;
                break;
            case 2:
                code = 22;
                break;
            case 3:
            case 4:
            case 5:
                code = borderType + 4;
                break;
            case 6:
                code = 3;
                break;
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
            case 16:
                code = borderType + 3;
                break;
            case 17:
                code = 20;
                break;
            case 18:
                code = 21;
                break;
            case 19:
            case 20:
            case 21:
                code = borderType + 4;
                break;
            case 22:
                code = 26;
                break;
            case 23:
                code = 27;
        }

        return code;
    }

    private float charWidth() {
        float w = styleManager.getFontSize(charAttrs) * styleManager.getCharZoom(charAttrs) + styleManager.getCharSpace(charAttrs) * 2;
        // The negated test also turns NaN into 0. Example: size 10, zoom 1 and spacing 1 give 10*1
        // + 1*2 = 12.
        if (!(w > 0)) {
            w = 0;
        }

        return w;
    }

    private float charWidthAlt() {
        float w = styleManager.getFontSize(bodyParagraph, currentPara) * styleManager.getCharZoom(bodyParagraph, currentPara) + styleManager.getCharSpace(bodyParagraph, currentPara) * 2;
        if (!(w > 0)) {
            w = 0;
        }

        return w;
    }

    private float gridLineSpan() {
        float span = 12;
        // The span is 12 when grid type is 0, or when the page line span is zero or negative.
        if (styleManager.getGridType(gridAttrs) != 0) {
            span = styleManager.getPageLineSpan(gridAttrs);
            if (span <= 0) {
                span = 12;
            }
        }

        return span;
    }

    protected int encodeCellAttrs(TextAttributes srcAttrs, TextAttributes parentAttrs, int blockType, int scope) {
        int blockId = scope;

        try {
            TextAttributes base;
            // Without parent attributes only block type 11 proceeds, using the defaults; any other
            // type writes nothing and returns scope unchanged.
            if (parentAttrs == null) {
                if (blockType == 11) {
                    base = defaultAttrs;
                } else {
                    baseOffset = 0;
                    return blockId;
                }
            } else {
                base = parentAttrs;
            }

            boolean appended = false;
            int appendIndex = 0;
            int styleId = scope;
            if (blockType != 10) {
                int[] revision = styleManager.getRevision(srcAttrs);
                // Only revisions of kind 17 get a revision block; block type 10 never does.
                if (revision != null && revision[1] == 17) {
                    long date = styleManager.getRevisionTime(revision, 0);
                    // The id written is one more than the stored revision id.
                    int revId = revision[0] + 1;
                    int otherAttrId = AttrStyleHelper.findAttributeValue(srcAttrs.getOtherAttr(), 16362);
                    if (otherAttrId >= 0) {
                        short[] otherAttrs = context.attributePool.lookup(268435469, otherAttrId);
                        short[] elementAttrs = srcAttrs.getAttributes(document);
                        if (srcAttrs instanceof DocElement) {
                            int attrsID = ((DocElement) srcAttrs).getAttrsID();
                            elementAttrs = context.attributePool.lookup(268435469, attrsID);
                        }
                        short[] effectiveAttrs = AttrStyleHelper.diffAttributes(elementAttrs, otherAttrs, base.getAttributes(document), document);
                        if (otherAttrs != null && effectiveAttrs != null) {
                            AttributeArraySet otherAttrSet = new AttributeArraySet(otherAttrs);
                            TextAttributes baseAttrs;
                            if (AttrStyleHelper.containsAttribute(otherAttrs, -307)) {
                                styleId = styleManager.getBasedStyle(otherAttrSet);
                                // A negative based style falls back to style 0.
                                if (styleId < 0) {
                                    styleId = 0;
                                }

                                baseAttrs = (TextAttributes) styleCache.get(styleId);
                                if (baseAttrs == null) {
                                    baseAttrs = new AttributeArraySet(styleManager.getStyle(styleId));
                                    styleCache.put(styleId, baseAttrs);
                                    // Style ids up to 10 keep their number; any higher id gets the
                                    // next number, starting at 15, in first-seen order. charBuffer
                                    // records the same first-seen order.
                                    styleIdMap.put(styleId, Integer.valueOf(styleId <= 10 ? styleId : nextStyleId++));
                                    charBuffer.add(styleId);
                                }

                                Integer rawGroupId = (Integer) styleIdMap.get(styleId);
                                if (rawGroupId != null) {
                                    styleId = rawGroupId;
                                }
                            } else {
                                baseAttrs = base;
                            }

                            appendIndex = writeParaAttributes(otherAttrSet, baseAttrs, blockType, 0, false, styleId);
                            srcAttrs = new AttributeArraySet(effectiveAttrs);
                        }

                        // The revision block written here is opcode 50799, length 7, the byte 1,
                        // revId and the packed date; 7 = 1 + 2 + 4. It goes after any attributes
                        // already written from the other attribute set, or at offset 0 when
                        // nothing was written.
                        int blockPos = writeInt16(buffer2, appendIndex, 50799);
                        int packedLen = writeByte(buffer2, blockPos, 7);
                        blockPos = writeByte(buffer2, packedLen, 1);
                        packedLen = writeInt16(buffer2, blockPos, revId);
                        // One shared Calendar is created on first use and kept in the context for
                        // later dates.
                        if (context.calendar == null) {
                            context.calendar = Calendar.getInstance();
                        }

                        int dateValue = SheetFormatUtils.packDateTime(date, context.calendar);
                        appendIndex = writeInt(buffer2, packedLen, dateValue);
                        appendIndex = writeInt16(buffer2, appendIndex, 9828);
                        appendIndex = writeByte(buffer2, appendIndex, 1);
                        appended = true;
                    }
                }
            }

            // When a revision block was appended, the attributes are written after it, starting at
            // appendIndex.
            baseOffset = writeParaAttributes(srcAttrs, base, blockType, appendIndex, appended, scope);
            blockId = styleId;
        } catch (Exception e) {
            SheetObjectUtil.printError(e);
            baseOffset = 0;
        }

        return blockId;
    }
}
