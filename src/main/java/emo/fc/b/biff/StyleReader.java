/*
 * Reads the style records that follow an object in a BIFF record stream into small int arrays
 * (lineAttrs, borderAttrs, fillAttrs) and writes those arrays onto rows or cells of an AuxSheet
 * through CellAttrUtil. The records it reads are line formats, area formats and the Escher
 * fill-property blocks carried in 4198/60 records. For export it goes the other way:
 * buildBorderBytes and buildFillBytes turn stored attributes into 4103 and 4106 record bytes, and
 * writeChunks and writeEnd emit a fill block. One instance lives in a static field, made by create
 * and dropped by reset. setPalette must supply the BiffStyleWriter before findIndex or the build
 * methods run.
 */
package emo.fc.b.biff;

import com.android.java.awt.Color;

import emo.cell.attr.CellAttrUtil;
import emo.chart.pie.ColorUtil;
import emo.unit.font.CellFont;
import app.fc.BufferedRandomFile;
import app.fc.RecordReader;
import emo.fc.attr.BiffUtil;
import emo.fc.attr.IntList;
import emo.fc.drawing.PictureDecoder;
import emo.fc.drawing.ShapeStyle;
import emo.fc.drawing.ShapeWriter2;
import emo.fc.drawing.SheetObjectUtil;
import emo.fc.b.sheetexport.BiffStyleWriter;
import emo.fc.b.sheetexport.DoorsBiffParser;
import emo.i.effects.ShapeFillKit;
import emo.sheet.AuxSheet;
import emo.sheet.SheetData2;
import emo.ss.model.ShareObject;
import emo.text.style2.AttrStyleHelper;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

/**
 * Attribute arrays are reused between reads: readRecords nulls all three, each reader allocates on
 * first use, and readLineStyle and readColorAttrs zero them when reused.
 */
public class StyleReader{
    
    /**
     * Slots filled by readFillAttrs: [0] mode (0 none, 1 for line type 5, 2 drawn), [1] remapped
     * line type, [2] weight plus 2, [3] raw color index, [4] 1 when flag bit 0x4 is set.
     * buildBorderBytes reuses it for mode, style, width and an RGB value read from the sheet.
     */
    protected int[] borderAttrs;
    /**
     * readColorAttrs stores [0] from flag bit 0x2, [2] fill mode (0, 1 or 2), [3] the index from
     * createMarkRecord or applyFill, and [4], [5] the record's two leading ints, which
     * readImageData turns into colors. buildFillBytes reuses [2] as mode and [3] as an RGB value.
     */
    protected int[] fillAttrs;
    /**
     * Seven slots from readLineStyle: [0] mode, [1] mapped style, [2] weight, [3] and [4]
     * foreground and background RGB, [5] and [6] -1, or -2 when the matching color was replaced by
     * 0x7fffffff.
     */
    protected int[] lineAttrs;
    /**
     * Each call of buildBorderBytes or buildFillBytes allocates a new array, so an array already
     * returned is not overwritten by the next call.
     */
    protected byte[] recordBytes;
    /**
     * Substituted by findIndex for a negative font index.
     */
    protected int defaultIndex;
    /**
     * Flat list of (font index, attribute, font record) triples, so each pair is registered with
     * paletteMapper only once.
     */
    protected IntList indexMap;
    protected boolean shadowed;
    protected boolean hasPicture;
    protected BiffStyleWriter paletteMapper;
    private Color currentColor;
    private RecordReader reader;
    /**
     * Palette-relative value from readColor's mode 0x10, or -1 when the last color read was of
     * another mode.
     */
    private int pendingColor;
    /**
     * Created lazily by getFont; fonts stay cached with the scale in force when first built.
     */
    private HashMap<Integer,CellFont> fontCache;
    private AuxSheet context;
    private int ownerId;
    private SheetData2 settings;
    /**
     * Multiplier for font sizes in findIndex and getFont; 1.0 leaves sizes as read.
     */
    private float scale;
    /**
     * Unscaled size times 20 of the font findIndex created most recently; a cache hit leaves it
     * unchanged.
     */
    private int fontHeight;
    /**
     * create replaces it and reset sets it to null.
     */
    protected static StyleReader instance;
    
    private StyleReader(RecordReader rrs, AuxSheet aux, int owner){
    	pendingColor = -1;
        reader = rrs;
        context = aux;
        ownerId = owner;
        settings = aux.getParent().getEditor();
        scale = 1.0f;
        indexMap = new IntList();
    }
    
    protected static StyleReader getInstance(){
    	return instance;
    }
    
    /**
     * Replaces any previous shared instance, so indexMap and the font cache start empty for the
     * new reader.
     */
    protected static StyleReader create(RecordReader rrs, AuxSheet aux, int owner){
    	instance = new StyleReader(rrs,aux,owner);
    	return instance;
    }
    
    /**
     * Consumes exactly four bytes: three color bytes and a mode byte. Below 8 the bytes are RGB.
     * Mode 8 picks a palette entry (0x08..0x3f from colorPalette, 0x40 black, 0x41 white, 0x50 a
     * fixed RGB) and leaves currentColor null for other values. Mode 0x10 sets pendingColor
     * instead. Both outputs are cleared first, so callers see only this read. Example: mode 0x10,
     * byte2 2, byte3 0x40 gives 0x1FE - 0x40 = 446; with byte2 1 it gives 64.
     */
    private void readColor(BufferedRandomFile brf){
        currentColor = null;
        pendingColor = -1;
        int byte1 = 0xff & brf.readByte();
        int byte2 = 0xff & brf.readByte();
        int byte3 = 0xff & brf.readByte();
        int colorMode = 0xff & brf.readByte();
        if (colorMode < 8){
            currentColor = ShareObject.getColor(byte1, byte2, byte3);
        } else if (colorMode == 0x8) {
           if (byte1 >= 0x8 && byte1 <= 0x3f) {
                currentColor = DoorsBiffParser.colorPalette[byte1];
            } else if (byte1 == 0x41) {
                currentColor = Color.WHITE;
            } else if (byte1 == 0x40) {
                currentColor = Color.BLACK;
            } else if (byte1 == 0x50)
                currentColor = ShareObject.getColor(0xfe, 0xff, 0xcc);
        } else if (colorMode == 0x10) {
            pendingColor = byte2 == 0x02 ? (0x1FE - byte3) : byte3;
        }
    }
    
    /**
     * Reads a gradient of length bytes: a stop count, two skipped bytes, an entry size, then
     * entries of three color bytes, a pad byte and a 16.16 fixed-point position. The stop count is
     * what fits in length - 6 at entrySize bytes each, capped at the declared count: length 30,
     * entrySize 8 and count 5 give 3 stops. stops holds the gaps between neighbouring positions,
     * so positions 0, 0.5 and 1.0 give {0.5, 0.5}. The stream is always left at start + length.
     */
    private void readGradient(BufferedRandomFile brf, int length, ShapeStyle aShapeStyle){
        int start = brf.position();
        int count = brf.readUnsignedShortLE();
        brf.skip(2);
        int entrySize = brf.readUnsignedShortLE();
        int stopCount = entrySize > 0 ? (length - 6) / entrySize : 0;
        if (stopCount >= count) stopCount = count;
        // An entry size of 0 or a count below 1 leaves the style's gradient untouched.
        if (stopCount < 1) {
            brf.setPosition(start + length);
            return;
        }
        Color colors[] = new Color[stopCount];
        float stops[] = new float[stopCount - 1];
        float f1 = 0.0F;
        for (int x = 0; x < stopCount; x++){
            colors[x] = ShareObject.getColor(0xff & brf.readByte(), 0xff & brf.readByte(), 0xff & brf.readByte());
            brf.skip(1);
            float f2 = (float) brf.readIntLE() / 65536F;
            if (x != 0)
                stops[x - 1] = f2 - f1;
            f1 = f2;
        }
        brf.setPosition(start + length);
        aShapeStyle.gradientColors = colors;
        aShapeStyle.gradientPositions = stops;
    }
    
    // The GELFRAME's fill properties by their Escher ids (0x180 fillType .. 0x1BF the fill
    // booleans), stored under the names ShapeStyle.applyFill builds the fill from.
    private void readProperty(BufferedRandomFile brf, int propertyId, ShapeStyle shapestyle){
         switch (propertyId){
         case 384: 
                 shapestyle.fillType = brf.readIntLE();
                 break;
         case 385:
                 readColor(brf);
                 shapestyle.fillColorA = currentColor;
                 break;
         case 386:
                 shapestyle.fillOpacity = brf.readIntLE();
                 break;
         case 387:
                 readColor(brf);
                 shapestyle.fillColorB = currentColor;
                 // A back tint is recorded only for a mode 0x10 color; otherwise fillBackTint
                 // keeps its earlier value.
                 if (pendingColor != -1)
                    shapestyle.fillBackTint = pendingColor;
                 break;
         case 388:
                 shapestyle.fillBackOpacity = brf.readIntLE();
                 break;
         case 390:
                 shapestyle.fillPictureId = brf.readIntLE();
                 break;
         case 395:
                 // Integer division keeps only the whole part of the 16.16 value, e.g. 0x005A0000
                 // gives 90.
                 shapestyle.fillAngle = brf.readIntLE() / 0x10000;
                 break;
         case 396:
                 shapestyle.fillFocus = brf.readIntLE();
                 break;
         case 397:
                 shapestyle.fillToLeft = brf.readIntLE();
                 break;
         case 398:
                 shapestyle.fillToTop = brf.readIntLE();
                 break;
         case 406:
                 shapestyle.rotation = brf.readIntLE();
                 break;
         case 412:
                 shapestyle.fillShadeType = brf.readIntLE();
                 break;
         case 447:
                 int flags = brf.readIntLE();
                 // Each setting is applied only when the check passed true succeeds, so an unset
                 // flag leaves fillDefined, filled and fillRecolor as they were.
                 if (SheetObjectUtil.checkBitFlag(flags, 443, 447, true)) {
                    shapestyle.fillDefined = true;
                    shapestyle.filled = SheetObjectUtil.checkBitFlag(flags, 443, 447, false);
                 }
                 if (SheetObjectUtil.checkBitFlag(flags, 441, 447, true))
                    shapestyle.fillRecolor = SheetObjectUtil.checkBitFlag(flags, 441, 447, false);
                 break;
         default:
                 // Every simple property carries a four-byte value, so unknown ids still consume
                 // it and the next id stays aligned.
                 brf.skip(4);
         }
    }

    /**
     * Scans indexMap for the (font index, attribute) pair. On a miss it builds the font with
     * AttrStyleHelper.createHeadingDoc, scales and fixes its size when scale is not 1, registers
     * it through paletteMapper.addFontRecord and appends the triple. Example: the first
     * findIndex(3, 0) appends (3, 0, r) and returns r; a second call returns r without building a
     * font.
     */
    protected int findIndex(int fontIndex, int attr) {
        int result = -1;
        if (fontIndex < 0) {
            // 小于 0 时使用默认索引
            fontIndex = defaultIndex;
        }
        // indexMap 按 (字体索引, 属性, 结果) 三个一组存放
        int size = indexMap.size();
        for (int k = 0; k < size; k = k + 3) {
            if (indexMap.get(k) == fontIndex && indexMap.get(k + 1) == attr) {
                result = indexMap.get(k + 2);
                break;
            }
        }
        // 未找到时新建字体并记录
        if ( result < 0 ) {
            CellFont aCellFont = AttrStyleHelper.createHeadingDoc(fontIndex, settings);
            // Taken before scaling, so a size of 11 gives 220 at any scale.
            fontHeight = (int) (aCellFont.getSize() * 20F);
            if (scale != 1.0) {
                //此处 做了 缩放
                aCellFont.setSize(aCellFont.getSize() * scale);
                //此处 做了 固定大小
                aCellFont.setSizeFixed(true);
            }
            result = paletteMapper.addFontRecord(aCellFont, attr);
            indexMap.append(fontIndex);
            indexMap.append(attr);
            indexMap.append(result);
        }
        return result;
    }

    /**
     * Reads one object's style block. The first length word covers a header whose first short sets
     * shadowed and whose second is returned; that second short is present only when the length is
     * at least 4, so a length of 2 returns 0. Record ids are then read until 4148 (0x1034): 4103
     * goes to readFillAttrs, 4106 to readColorAttrs and 4198 to readImageData, and the rest are
     * skipped by their length words. Nulling the arrays first keeps an earlier object's values out
     * of this result.
     */
    protected int readRecords(boolean flag) throws IOException {
        shadowed = false;
        borderAttrs = null;
        fillAttrs = null;
        lineAttrs = null;
        int reads = reader.readShort();
        int position = reader.position();
        // Shadowed only when the whole word equals 4, whereas readFlagRecord tests bit 0x4 alone.
        shadowed = reader.readShort() == 0x0004;
        int headerValue = reads >= 0x0004 ? reader.readShort() : 0x0000;
        reader.seek(position + reads);
        boolean after_seek = false;
        int skip = -1;
        int record;
        do {
            // A 2129 (0x0851) record frames the record after it: skip keeps the frame's length and
            // position its payload start, and once the framed record is handled the reader jumps
            // to position + skip. after_seek holds that jump back until a non-frame record has
            // been read.
            if (skip != -1 && after_seek) {
                reader.seek(skip + position);
                skip = -1;
            }
            record = reader.readRecordHeader();
            after_seek = record != 2129;
            switch (record) {
                default:
                    // For an unhandled framed record, the jump past the frame replaces the usual
                    // length-based skip.
                    if (skip != -1) {
                        reader.seek(skip + position);
                        skip = -1;
                        break;
                    }
                    reads = reader.readShort();
                    reader.skip(reads);
                    break;
                case 2129:
                    skip = reader.readRecordHeader();
                    position = reader.position();
                    reader.skip(0x0004);
                    break;
                case 4103:
                    readFillAttrs();
                    break;
                case 4106:
                    readColorAttrs(flag);
                    break;
                case 4198:
                    readImageData();
                    // readImageData reads the following frames and data records itself, so no jump
                    // is left pending.
                    skip = -1;
                    break;
            }
        } while (record != 4148);
        return headerValue;
    }

    /**
     * NaN is ignored so scale keeps its last value; zero or negative values are accepted.
     */
    protected void setScale(float value) {
        if (!Double.isNaN(value))
            scale = value;
    }

    /**
     * Packs foreground and background RGB from three bytes each, skipping a pad byte after each,
     * then reads line type, flags, two color indexes and a weight. The weight is divided by 20 and
     * clamped to 2..32: 100 gives 5, 10 gives 2, 1000 gives 32. The reader moves to the record end
     * before lineAttrs is rewritten, so extra record bytes are skipped.
     */
    protected void readLineStyle(int colorIndex) {
        int recordLength = reader.readRecordHeader();
        int baseLocation = reader.position();
        int foreHigh = reader.readUnsignedByte() << 16;
        int foreMid = reader.readUnsignedByte() << 8;
        int foreColor = foreHigh + foreMid + reader.readUnsignedByte();
        reader.skip(1);
        int backHigh = reader.readUnsignedByte() << 16;
        int backMid = reader.readUnsignedByte() << 8;
        int backColor = backHigh + backMid + reader.readUnsignedByte();
        reader.skip(1);
        int lineType = reader.readShort();
        int flags = reader.readShort();
        int foreIndex = reader.readShort();
        int backIndex = reader.readShort();
        int weight = reader.readShort() / 20;
        if (weight > 32) weight = 32;
        if (weight < 2) weight = 2;
        reader.seek(recordLength + baseLocation);
        if (lineAttrs == null) {
            lineAttrs = new int[7];
        } else
        {
            lineAttrs[0] = 0;
            lineAttrs[1] = 0;
            lineAttrs[2] = 0;
            lineAttrs[3] = 0;
            lineAttrs[4] = 0;
            lineAttrs[5] = 0;
            lineAttrs[6] = 0;
        }
        // Flag bit 0x1 gives mode 0, line type 0 gives mode 1, and any other type gives mode 2
        // with style, weight and colors.
        if ((flags & 0x0001) == 1)
        {
            lineAttrs[0] = 0; // ( 如果 == 1 则 线无样式)
        } else if (lineType == 0)
        {
            lineAttrs[0] = 1;
        } else
        {
            lineAttrs[0] = 2;
            if ((flags & 0x0001) != 1) {
                // ( 绘制线的样式
                int style;
                // Types map as 1 to 1, 2 to 0, 3..5 to one less, 6 and 7 to one more, and 8
                // upwards to three less; 6 gives 7 and 9 gives 6. Negative results clamp to 0.
                if (lineType == 1)
                    style = 1;
                else
                    if (lineType == 2)
                        style = 0;
                    else
                        if (lineType < 6)
                            style = lineType - 1;
                        else
                            if (lineType < 8)
                                style = lineType + 1;
                            else
                                style = lineType - 3;
                if (style < 0)
                    style = 0;
                lineAttrs[1] = ColorUtil.mapColorIndex(style);
                lineAttrs[2] = weight;
                // Color indexes 0x4d, 0x4e and 0x4f replace the record's RGB with black.
                if (foreIndex == 0x004d || foreIndex == 0x004e || foreIndex == 0x004f)
                    lineAttrs[3] = ShareObject.BLACK.getRGB();
                else
                    lineAttrs[3] = foreColor;
                lineAttrs[5] = -1;
                if (backIndex == 0x004d || backIndex == 0x004e || backIndex == 0x004f)
                    lineAttrs[4] = ShareObject.BLACK.getRGB();
                else
                    lineAttrs[4] = backColor;
                lineAttrs[6] = -1;
                // Bit 4 clears the background color and bit 5 the foreground: the RGB becomes
                // 0x7fffffff and its marker slot -2.
                if (BiffUtil.isBitSet(flags, 4)) {
                    lineAttrs[4] = 0x7fffffff;
                    lineAttrs[6] = -2;
                }
                if (BiffUtil.isBitSet(flags, 5))
                {
                    lineAttrs[3] = 0x7fffffff;
                    lineAttrs[5] = -2;
                }
            } else
                if (colorIndex >= 0)
                {
                    lineAttrs[1] = ColorUtil.mapColorIndex(colorIndex);
                    lineAttrs[2] = weight;
                    int paletteIndex = colorIndex + 32;
                    for (; paletteIndex > 63; paletteIndex -= 56);
                    lineAttrs[3] = DoorsBiffParser.colorPalette[paletteIndex].getRGB();
                    lineAttrs[4] = lineAttrs[3];
                } else
                {
                    lineAttrs[0] = 0;
                }

        }

    }

    /**
     * Writes an array in borderAttrs' layout onto a row (column -1) or a cell: mode under -155,
     * style -154, weight -153, RGB -151. Style, weight and color are written only in mode 2.
     * attrs[3] is a palette index: values above 63 drop by 56 until in range, except 0x4d..0x4f,
     * and only 8..63 give a color. Example: 70 becomes 14 and is written; 78 stays and writes
     * none.
     */
    protected void writeLine(int kind, int column, int row, int attrs[]) {
        if (attrs != null) {
            int colorIndex = attrs[3];
            if (colorIndex != 0x004d && colorIndex != 0x004e && colorIndex != 0x004f)
                for (; colorIndex > 63; colorIndex -= 56);
            int rgb;
            if (colorIndex > 7 && colorIndex < 64)
                rgb = DoorsBiffParser.colorPalette[colorIndex].getRGB();
            else
                rgb = 0x7fffffff;
            if (column == -1) {
                CellAttrUtil.setIntAttrOnRow(context, ownerId, kind, row, -155, attrs[0]);
                if (attrs[0] == 2) {
                    CellAttrUtil.setIntAttrOnRow(context, ownerId, kind, row, -154, attrs[1]);
                    CellAttrUtil.setIntAttrOnRow(context, ownerId, kind, row, -153, attrs[2]);
                    if (rgb != 0x7fffffff)
                        CellAttrUtil.setIntAttrOnRow(context, ownerId, kind, row, -151, rgb);
                }
            } else{
                CellAttrUtil.setIntAttrPair(context, ownerId, kind, column, row, -155, attrs[0]);
                if (attrs[0] == 2) {
                    CellAttrUtil.setIntAttrPair(context, ownerId, kind, column, row, -154, attrs[1]);
                    CellAttrUtil.setIntAttrPair(context, ownerId, kind, column, row, -153, attrs[2]);
                    if (rgb != 0x7fffffff)
                        CellAttrUtil.setIntAttrPair(context, ownerId, kind, column, row, -151, rgb);
                }
            }
        }
    }

    protected void setPalette(BiffStyleWriter mapper) {
        paletteMapper = mapper;
    }

    /**
     * Builds the fill-property container for background index in a temporary file. It then copies
     * it to brf as a 4198 record followed by 60 records of at most 8224 payload bytes each. When
     * flag wraps every chunk in a 2129 frame, the limit is 8216. Example without flag: 20000 bytes
     * go out as 8224, 8224 and 3552.
     */
    protected void writeChunks(BufferedRandomFile brf, int index, boolean flag)
        throws IOException
    {
        BufferedRandomFile brf1 = new BufferedRandomFile(BiffUtil.tempFileName(".txt"), "rw");
        // Header: two placeholder bytes, type 61451 (0xF00B) and a four-byte placeholder length,
        // patched once the body size is known.
        brf1.writeZeros(2);
        brf1.writeShortLE(61451);
        brf1.writeZeros(4);
        ShapeWriter2  shapeWriter2 = new ShapeWriter2((byte)103);
        if (paletteMapper != null)
            shapeWriter2.setColorMapper(paletteMapper);
        shapeWriter2.writeBackground(brf1, settings, index, 0x10000017);
        int length = brf1.size() - 8;
        if (length != 0) {
            // The first word gets (length - getRecordSize()) / 6 in its upper twelve bits and 3 in
            // the low four; readImageData reads that upper part as the property count. Example:
            // length 30 and record size 0 give 5 and the word 83. An empty body leaves both
            // placeholders zero.
            brf1.writeShortAt(0, ((length - shapeWriter2.getRecordSize()) / 6 << 4) + 3);
            brf1.writeIntAt(4, length);
        }
        brf1.setPosition(0);
        int size = brf1.size();
        int omg;
        if (flag)
            omg = 8216;
        else
            omg = 8224;
        int remaining = size;
        int first = 1;
        int omg1;
        for (; remaining > 0; remaining -= omg1) {
            if (remaining > omg)
                omg1 = omg;
            else
                omg1 = remaining;
            // Frame: id 2129, length omg1 + 8, 2129 again and two zero bytes.
            if (flag) {
                brf.writeShortLE(2129);
                brf.writeShortLE(omg1 + 8);
                brf.writeShortLE(2129);
                brf.writeZeros(2);
            }
            if (first != 0) {
                brf.writeShortLE(4198);
                first = 0;
            } else {
                brf.writeShortLE(60);
            }
            brf.writeShortLE(omg1);
            BiffUtil.copyBytes(brf1, brf, omg1);
        }

        brf1.delete();
    }

    /**
     * Writes a zero-length 4147 (0x1033) record when flag is set, else 4148 (0x1034). The skip
     * methods treat 0x1033 as opening a nested block that 0x1034 closes, and readRecords stops at
     * 4148.
     */
    protected void writeEnd(BufferedRandomFile brf, boolean flag) throws IOException {
        if (flag)
            brf.writeShortLE(4147);
        else
            brf.writeShortLE(4148);
        brf.writeZeros(2);
    }

    /**
     * Bit 0x1 of the first word is returned as hidden and bit 0x4 sets shadowed; the reader then
     * moves to the record end whatever the length.
     */
    protected boolean readFlagRecord(RecordReader rs) {
        int reads = rs.readRecordHeader();
        int read_two_ints_bef = rs.position();
        short dataHidden = rs.readShort();
        boolean hidden = (dataHidden & 0x0001) == 1;
        shadowed = (dataHidden & 0x0004) == 4;
        rs.seek(read_two_ints_bef + reads);
        return hidden;
    }

    /**
     * For each owner attribute whose -180 entry differs from inter, stores a (key, value) pair at
     * intlist position slot * 2. The key is -slot - 1, so slot 0 gives -1. The slot comes from
     * 16242, with negatives made 0. The value comes from 16243, falling back to the 196608/16209
     * lookup on -1. A key already present is not written again. Returns true when any -180 entry
     * is 0.
     */
    protected boolean fillSlots(IntList intlist, int inter) {
        boolean flag = false;
        int xfrom = 0;
        int indexes[] = CellAttrUtil.getIndexesByType(context, ownerId, false);
        if (indexes != null) {
            xfrom = 0;
            for (int count = indexes.length; xfrom < count; xfrom++) {
                int attrIndex = CellAttrUtil.findAttrIndex(context, ownerId, 655360, indexes[xfrom], -180);
                flag = attrIndex == 0 ? true : flag;
                // 若原始的 styleIndex 不为此值
                if (attrIndex != inter) {
                    int slot = CellAttrUtil.lookupSubOther(context, ownerId, 655360, indexes[xfrom], 16242, true);
                    if (slot < 0)
                        slot = 0;
                    int value = CellAttrUtil.lookupSubOther(context, ownerId, 655360, indexes[xfrom], 16243, true);
                    if (value == -1)
                        value = CellAttrUtil.lookupAttrNoCreate(context, ownerId, 196608, 16209);
                    int key = -slot - 1;
                    if (intlist.indexOf(key) == -1) {// 若 slots 中没有 key
                        // ( 列表不够长时补零
                        while (slot * 2 > intlist.size() - 2) {
                            intlist.append(0);
                            intlist.append(0);
                        }
                        // ( 设置 索引-值 )
                        intlist.set(slot * 2, key);
                        intlist.set(slot * 2 + 1, value);
                    }
                }
            }

        }
        // 从后往前去掉成对的 0
        int i = intlist.size() - 1;
        // A removal shifts later pairs down, so the key, not the position, then identifies the
        // slot; [0, 0, -2, v] becomes [-2, v].
        while (i > 0){
            if (intlist.get(i) == 0 && intlist.get(i - 1) == 0) {
                intlist.removeAt(i);
                intlist.removeAt(i - 1);
            }
            i -= 2;
        }
        return flag;
    }

    /**
     * Builds a 16-byte 4103 record (bytes 7, 16, then length 12) in readFillAttrs's layout: RGB at
     * 4..6, line type 8, weight 10, flags 12, color index 14. Only c 0 with a real row reads the
     * row's shared 0x1000001f attributes. Any other call gives a default with weight 1 and index
     * 79: flags 9, or line type 5 and flags 8 for style 3.
     */
    protected byte[] buildBorderBytes(int r, int c, int defColorIndex, int style)
    {
        byte zero = 0;
        recordBytes = new byte[16];
        if (borderAttrs == null)
            borderAttrs = new int[4];
        if (c == 0)
        {
            if (r != -1 && r != 0x7fffffff) {
                borderAttrs[0] = CellAttrUtil.readSharedIntOrDefault(context, 0x1000001f, r, -155);
                if (borderAttrs[0] == 2) {
                    borderAttrs[1] = CellAttrUtil.readSharedIntOrDefault(context, 0x1000001f, r, -154);
                    borderAttrs[2] = CellAttrUtil.readSharedInt(context, 0x1000001f, r, -153, false);
                    borderAttrs[3] = CellAttrUtil.readSharedInt(context, 0x1000001f, r, -151, false);
                }
                recordBytes[0] = 7;
                recordBytes[1] = 16;
                recordBytes[2] = 12;
                // Read again whatever the mode, since the no-line test below uses it.
                borderAttrs[3] = CellAttrUtil.readSharedInt(context, 0x1000001f, r, -151, false);
                // Flags 9 set bit 0x1, read back as no line; line type 5 is read back as mode 1.
                if (borderAttrs[0] == 0 && borderAttrs[3] == 0x7fffffff) {
                    recordBytes[12] = 9;
                    recordBytes[14] = 77;
                } else if (borderAttrs[0] == 1) {
                    recordBytes[8] = 5;
                    recordBytes[14] = 77;
                } else {
                    boolean flag = false;
                    // With no color, defColorIndex -1 gives black and index 79. Otherwise the
                    // index is shifted by 32, folded below 64 in steps of 56 and raised by 8 when
                    // under 8; 40 gives 72, then 16.
                    if (borderAttrs[3] == 0x7fffffff)
                        if (defColorIndex == -1) {
                            borderAttrs[3] = ShareObject.BLACK.getRGB();
                            flag = true;
                        } else {
                            int paletteIndex = defColorIndex + 32;
                            for (; paletteIndex >= 64; paletteIndex -= 56);
                            if (paletteIndex < 8)
                                paletteIndex += 8;
                            borderAttrs[3] = BiffUtil.DEFAULT_PALETTE[paletteIndex].getRGB();
                        }
                    if (borderAttrs[3] != 0x7fffffff) {
                        recordBytes[4] = (byte)(borderAttrs[3] >>> 16);
                        recordBytes[5] = (byte)(borderAttrs[3] >>> 8);
                        recordBytes[6] = (byte)borderAttrs[3];
                    }
                    // Undoes readFillAttrs's mapping: styles 1..5 become types 0..4, 6 and 7 swap,
                    // others pass through.
                    if (borderAttrs[1] < 6 && borderAttrs[1] > 0)
                        recordBytes[8] = (byte)(borderAttrs[1] - 1);
                    else
                    if (borderAttrs[1] == 6)
                        recordBytes[8] = 7;
                    else
                    if (borderAttrs[1] == 7)
                        recordBytes[8] = 6;
                    else
                        recordBytes[8] = (byte)borderAttrs[1];
                    // A missing width defaults by style (1 to 3, 2 to 1, else 2). The width is
                    // stored minus 2, undoing readFillAttrs's plus 2, so width 4 writes 2. Width 1
                    // gives -1, written as 0xFFFF, and lower results write 0.
                    if (borderAttrs[2] == 0x7fffffff) {
                        if (style == 1)
                            borderAttrs[2] = 3;
                        else
                        if (style == 2)
                            borderAttrs[2] = 1;
                        else
                            borderAttrs[2] = 2;
                    }
                    borderAttrs[2] -= 2;
                    if (borderAttrs[2] == -1) {
                        recordBytes[10] = -1;
                        recordBytes[11] = -1;
                    } else {
                        recordBytes[10] = (borderAttrs[2] >= 0 ? (byte)borderAttrs[2] : zero);
                    }
                    if (borderAttrs[3] == 0x7fffffff)
                        recordBytes[14] = 77;
                    else
                        recordBytes[14] = (byte)paletteMapper.findColorIndex(borderAttrs[3]);
                    if (flag)
                        recordBytes[14] = 79;
                }
                return recordBytes;
            } else {
                return buildBorderBytes(0, -1, defColorIndex, style);
            }
        } else {
            recordBytes[0] = 7;
            recordBytes[1] = 16;
            recordBytes[2] = 12;
            if (style == 3) {
                recordBytes[8] = 5;
                recordBytes[12] = 8;
            } else {
                recordBytes[12] = 9;
            }
            recordBytes[10] = 1;
            recordBytes[14] = 79;
            return recordBytes;
        }
    }

    /**
     * Builds a 20-byte 4106 record (bytes 10, 16, then length 16) in readColorAttrs's layout:
     * colors at 4 and 8, pattern 12, flags 14, indexes 16 and 18. Only c 0 with a real row reads
     * the row's shared 0x10000017 fill, and elegant forces mode 2. Mode 0 writes flags 1, read
     * back as no fill. Mode 1 writes white with pattern 0. A solid mode 2 writes the RGB and its
     * palette index. A picture fill writes only pattern 1 and sets hasPicture.
     */
    protected byte[] buildFillBytes(int r, int c, boolean elegant)
    {
        hasPicture = false;
        recordBytes = new byte[20];
        if (fillAttrs == null)
            fillAttrs = new int[4];
        if (c == 0)
        {
            if (r != -1 && r != 0x7fffffff)
            {
                fillAttrs[0] = CellAttrUtil.readSharedIntOrDefault(context, 0x10000017, r, -212);
                fillAttrs[2] = CellAttrUtil.readSharedIntOrDefault(context, 0x10000017, r, -210);
                if (elegant)
                    fillAttrs[2] = 2;
                if (fillAttrs[2] == 2) {
                    // Fill kind -1 takes the solid color from -229. Kind 3 counts as a picture
                    // only when an image resource exists, otherwise the mode drops to 0. Any other
                    // kind is a picture.
                    int v = ShapeFillKit.getFillMode(settings, 0x10000017, r);
                    if (v == -1)
                        fillAttrs[3] = CellAttrUtil.readSharedIntOrDefault(context, 0x10000017, r, -229);
                    else
                    if (v == 3) {
                        if (ShapeFillKit.getImageResource(settings, 0x10000017, r) == null)
                            fillAttrs[2] = 0;
                        else
                            hasPicture = true;
                    } else {
                        hasPicture = true;
                    }
                }
            } else
            {
                fillAttrs[2] = 0;
            }
            recordBytes[0] = 10;
            recordBytes[1] = 16;
            recordBytes[2] = 16;
            if (fillAttrs[2] == 0)
            {
                recordBytes[12] = 1;
                recordBytes[14] = 1;
                recordBytes[16] = 78;
                recordBytes[18] = 77;
            } else
            if (fillAttrs[2] == 1)
            {
                recordBytes[4] = -1;
                recordBytes[5] = -1;
                recordBytes[6] = -1;
                recordBytes[16] = 78;
                recordBytes[18] = 77;
            } else
            if (!hasPicture)
            {
                int index = paletteMapper.findColorIndex(fillAttrs[3]);
                recordBytes[4] = (byte)(fillAttrs[3] >>> 16);
                recordBytes[5] = (byte)(fillAttrs[3] >>> 8);
                recordBytes[6] = (byte)fillAttrs[3];
                recordBytes[12] = 1;
                recordBytes[16] = (byte)index;
                recordBytes[18] = 79;
            } else
            {
                recordBytes[12] = 1;
            }
            return recordBytes;
        }
        // Other columns get the no-fill record with flags 1 and pattern 0.
        recordBytes[0] = 10;
        recordBytes[1] = 16;
        recordBytes[2] = 16;
        recordBytes[14] = 1;
        recordBytes[16] = 78;
        recordBytes[18] = 77;
        return recordBytes;
    }

    /**
     * Builds each index's font once through DoorsBiffParser.buildCellFont and caches it. A size in
     * SheetRecordLoader.rowScales for the index replaces the built size; otherwise the size is
     * multiplied by scale, so 10 at 1.5 gives 15. The size is fixed either way, unless it comes
     * out at 0.01 or less. Negative indexes return null.
     */
    protected CellFont getFont(int i)
    {
        if (i < 0)
            return null;
        if (fontCache == null)
            fontCache = new HashMap<Integer,CellFont>();
        Object cached = fontCache.get(i);
        if (cached != null)
        {
            return (CellFont)cached;
        } else
        {
            CellFont aCellFont = DoorsBiffParser.buildCellFont(i);
            Float scaleValue = SheetRecordLoader.rowScales != null ? SheetRecordLoader.rowScales.get(i) : null;
            if (scaleValue != null)
            {
                aCellFont.setSize(scaleValue.floatValue());
                aCellFont.setSizeFixed(true);
            } else
            {
                aCellFont.setSize(aCellFont.getSize() * scale);
                aCellFont.setSizeFixed(true);
            }
            if (aCellFont.isSizeFixed() && aCellFont.getSize() <= 0.01D)
                aCellFont.setSizeFixed(false);
            fontCache.put(i, aCellFont);
            return aCellFont;
        }
    }

    /**
     * After four color bytes come line type, weight, flags and color index. Type 5 gives mode 1
     * before flags are checked, flag bit 0x1 gives mode 0, anything else mode 2. In mode 2, types
     * 0..4 shift up one, 6 and 7 swap, 8 upwards stay, and weight is stored plus 2. Example: type
     * 0 and weight 0 give style 1 and width 2.
     */
    protected void readFillAttrs()
    {
        int length = reader.readRecordHeader();
        int start = reader.position();
        reader.skip(4);
        int lineType = reader.readShort();
        int weight = reader.readShort();
        int flags = reader.readShort();
        int colorIndex = reader.readShort();
        reader.seek(length + start);
        if (borderAttrs == null)
            borderAttrs = new int[5];
        if (lineType == 5)
            borderAttrs[0] = 1;
        else
        if ((flags & 1) == 1)
            borderAttrs[0] = 0;
        else
            borderAttrs[0] = 2;
        if (borderAttrs[0] == 2)
        {
            if (lineType < 5)
                lineType++;
            else
            if (lineType == 5)
                lineType = 0;
            else
            if (lineType == 6)
                lineType = 7;
            else
            if (lineType == 7)
                lineType = 6;
            borderAttrs[1] = lineType;
            borderAttrs[2] = weight + 2;
            borderAttrs[3] = colorIndex;
        }
        if ((flags & 4) == 4)
            borderAttrs[4] = 1;
        else
            borderAttrs[4] = 0;
    }

    /**
     * Writes an array in readColorAttrs's layout onto a row (column -1) or a cell. The mode goes
     * under -210; in mode 2, attrs[3] first goes to setIntAttr for a row or clearAttrByKey for a
     * cell.
     */
    protected void writeFill(int kind, int column, int row, int attrs[]){
        if (attrs != null) {
            if (column == -1) {
                if (attrs[2] == 2)
                    CellAttrUtil.setIntAttr(context, ownerId, kind, row, attrs[3]);
                CellAttrUtil.setIntAttrOnRow(context, ownerId, kind, row, -210, attrs[2]);
            } else {
                if (attrs[2] == 2)
                    CellAttrUtil.clearAttrByKey(context, ownerId, kind, column, row, attrs[3]);
                CellAttrUtil.setIntAttrPair(context, ownerId, kind, column, row, -210, attrs[2]);
            }
        }
    }

    /**
     * Two ints stay raw in [4] and [5], followed by pattern, flags and two color indexes. With
     * flag bit 0x1 clear, pattern 0 gives mode 1 and other patterns give mode 2. That mode 2 color
     * comes from the background index when flag bit 0x10 is set and the foreground index
     * otherwise. flag turns a remaining mode 0 into mode 2 colored by the raw [4].
     */
    protected void readColorAttrs(boolean flag) {
        if (fillAttrs == null)
            fillAttrs = new int[6];
        else{
            fillAttrs[0] = 0;
            fillAttrs[1] = 0;
            fillAttrs[2] = 0;
            fillAttrs[3] = 0;
            fillAttrs[4] = 0;
            fillAttrs[5] = 0;
        }
        int length = reader.readRecordHeader();
        int position = reader.position();
        fillAttrs[4] = reader.readInt();
        fillAttrs[5] = reader.readInt();
        int pattern = reader.readShort();
        int flags = reader.readShort();
        int foreIndex = reader.readShort();
        int backIndex = reader.readShort();
        reader.seek(length + position);
        if ((flags & 1) != 1) {
            if (pattern == 0)
                fillAttrs[2] = 1;
            else{
                fillAttrs[2] = 2;
                if ((flags & 0x10) != 16)
                    backIndex = foreIndex;
                // Indexes 77..79 drop the fill to mode 1; others fold into 8..63, so 5 becomes 13
                // and 70 becomes 14.
                if (backIndex != 77 && backIndex != 78 && backIndex != 79) {
                    for (; backIndex > 63; backIndex -= 56);
                    for (; backIndex < 8; backIndex += 8);
                    fillAttrs[3] = CellAttrUtil.createMarkRecord(context, 2, DoorsBiffParser.colorPalette[backIndex].getRGB());
                } else {
                    fillAttrs[2] = 1;
                }
            }
        }
        if (flag && fillAttrs[2] == 0) {
            fillAttrs[2] = 2;
            fillAttrs[3] = CellAttrUtil.createMarkRecord(context, 2, fillAttrs[4]);
        }
        fillAttrs[0] = (flags & 2) != 2 ? 0 : 1;
    }

    /**
     * Runs after readRecords has read a 4198 id. Gathers its payload and those of following 60
     * records into a temporary file, stepping over 2129 frames. Then parses them as one property
     * container into a ShapeStyle, whose applyFill result becomes fillAttrs[3] in mode 2. The
     * colors come from fillAttrs[4] and [5], so the 4106 record must be read first. The file is
     * closed and deleted even when parsing fails.
     */
    protected void readImageData() throws IOException
    {
        File file = new File(BiffUtil.tempFileName(".data"));
        BufferedRandomFile brf1 = new BufferedRandomFile(file, "rw");
        try {
        int recordId = 4198;
        boolean flag = false;
        for (; recordId == 4198 || recordId == 60 || recordId == 2129; recordId = reader.readRecordHeader())
            if (recordId == 2129)
            {
                reader.skip(6);
                flag = true;
            } else
            {
                int byteSize = reader.readRecordHeader();
                byte bytes[] = new byte[byteSize];
                reader.readBytes(bytes, 0, byteSize);
                brf1.writeBytes(bytes, 0, byteSize);
                flag = false;
            }

        // A trailing 4147 block is skipped whole, through skipRecords(2) when a frame came just
        // before. Any other id is stepped back over for readRecords.
        if (recordId == 4147)
        {
            if (flag){
                skipRecords(2);
            }else{
                skipRecord(false);
            }
                
        } else
        {
            reader.seek(reader.position() - 2);
        }
        brf1.setPosition(0);
        
        ShapeStyle shapestyle = new ShapeStyle();
        shapestyle.setShapeKind((byte)1);
        // The upper twelve bits give the property count, as writeChunks stores it; the six skipped
        // bytes are the type word and four-byte length.
        int header = brf1.readShort() & 0xffff;
        int propertyCount = ((header & 0xfff0) >> 4);
        brf1.skip(6);
        IntList propertyIds = null;
        IntList propertyValues = null;
        for(int i = 0; i < propertyCount; i++){
            int word = 0;
            int propertyId = 0;
            word = brf1.readShort();
            word &= 0xffff;
            // The low 14 bits are the id. With the top bit set, the value is the length of data
            // stored after the table, so id and length are queued until the table ends.
            propertyId = word & 0x3fff;
            int val = ((word & 0x8000) >> 15);
            if (val == 1) {
                if (propertyIds == null) {
                    propertyIds = new IntList();
                    propertyValues = new IntList();
                }
                propertyIds.add(propertyId);
                propertyId = brf1.readIntLE();
                propertyValues.add(propertyId);
            } else {
                readProperty(brf1, propertyId, shapestyle);
            }
        }
        Object picture = null;
        if (propertyIds != null)
        {
            int count = propertyIds.size();
            for (int k = 0; k < count; k++)
            {
                int propertyId = propertyIds.elementAt(k);
                int value = propertyValues.elementAt(k);
                // Queued data is read in table order. 390 is decoded by PictureDecoder: readImage
                // result 7 gives the transparency, any other the no-picture path. 391 is a name of
                // (value - 2) / 2 characters plus two skipped bytes, so 10 gives 4 characters. 407
                // is a gradient, and other data is skipped by length.
                if (propertyId == 390 && value >= 2)
                    if (PictureDecoder.readImage(brf1, brf1.position(), value) == 7){
                        picture = Integer.valueOf(PictureDecoder.getTransparency());
                    }else{
                        picture = PictureDecoder.getNoPicturePath();
                    }
                else if (propertyId == 391 && value >= 2)
                {
                    shapestyle.fillPictureName = brf1.readString((value - 2) / 2, 1);
                    brf1.skip(2);
                } else if (propertyId == 407 && value > 6)
                    readGradient(brf1, value, shapestyle);
                else
                    brf1.skip(value);
            }

        }
        fillAttrs[1] = 1;
        fillAttrs[2] = 2;
        fillAttrs[3] = shapestyle.applyFill(0, 0x10000017, picture, settings, null, ShareObject.getColor(fillAttrs[4]), ShareObject.getColor(fillAttrs[5]));
        } finally {
            brf1.close();
            file.delete();
        }
    }

    /**
     * Skips records through the 0x1034 that closes a block. Mode 1 first skips a length-prefixed
     * span plus 16 bytes, mode 2 a length plus 4. In the loop, 0x1033 opens a nested block skipped
     * recursively, and a 0x0851 frame skips six bytes. A zero word is passed over alone, and other
     * ids skip their payload. The last step moves 4 bytes past the 0x1034 id.
     */
    protected void skipRecords(int mode)
    {
        short word = 0;
        boolean flag = false;
        if (mode == 1)
        {
            int length = reader.readShort();
            reader.skip(length);
            reader.skip(0x0010);
        } else
        if (mode == 2)
            reader.skip(0x0004 + reader.readShort());
        do
        {
            word = reader.readShort();
            if (word == 0x1033)
            {
                if (flag)
                    skipRecords(2);
                else
                    skipRecord(false);
            } else
            if (word == 0x0851)
            {
                reader.skip(6);
                flag = true;
            } else
            if (word != 0)
            {
                flag = false;
                int length = reader.readShort();
                reader.skip(length);
                flag = false;
            }
        } while (word != 0x1034);
        reader.skip(0x0004);
    }

    /**
     * With flag set it first skips one length-prefixed record and goes on only if the next id is
     * 0x1033; otherwise it steps back 2 bytes. It then walks records as skipRecords does, except
     * that a zero word is read with a length, and it stops right after reading the 0x1034 id.
     */
    protected void skipRecord(boolean flag)
    {
        if (flag)
        {
            int length = reader.readShort();
            reader.skip(length);
            int recordId = reader.readRecordHeader();
            if (recordId != 0x1033)
            {
                reader.seek(reader.position() - 2);
                return;
            }
        }
        boolean continued = false;
        short word = 0;
        reader.skip(0x0002);
        do
        {
            word = reader.readShort();
            if (word == 0x1033)
            {
                if (continued)
                    skipRecords(2);
                else
                    skipRecord(false);
            } else
            if (word == 0x0851)
            {
                continued = true;
                reader.skip(6);
            } else
            {
                continued = false;
                int length = reader.readShort();
                reader.skip(length);
            }
        } while (word != 0x1034);
    }

    /**
     * 0 until findIndex first builds a font.
     */
    protected int getFontHeight(){
    	return fontHeight;
    }
    
    /**
     * After this, getInstance returns null until create runs again, and findIndex on this object
     * has no indexMap, which only the constructor creates.
     */
    protected void reset(){
    	borderAttrs = null;
        fillAttrs = null;
        lineAttrs = null;
        recordBytes = null;
        currentColor = null;
        indexMap = null;
        fontCache = null;
        instance = null;
    }
}
