package emo.fc.layout;

import emo.text.style2.ClipSupport;
import com.android.java.awt.Color;
import emo.common.config.defaults.DefaultConsts;
import emo.ebeans.Theme;
import emo.fc.attr.IntList;
import emo.fc.attr.SheetFormatUtils;
import emo.sheet.AttrSet;
import emo.sheet.SheetContext;
import emo.text.font.FontFamily;
import emo.text.style2.AttributeArraySet;
import emo.text.style2.DocElement;
import emo.text.style2.TextAttributes;
import emo.wp.model.AttrStyleManager;
import emo.wp.model.WPDocument;
import emo.wp.model.DocDoorsKit;
import java.util.Stack;
import java.util.Vector;


import emo.text.font.FontFileParseKit;
import emo.text.style2.AttrStyleHelper;
import java.io.IOException;
import emo.fc.drawing.SheetObjectUtil;
import emo.sheet.AuxSheet;
import emo.ss.model.format.DCellAttr;
import emo.table.layout.CellMerge;
import java.util.Arrays;
import java.util.Calendar;
import emo.i.effects.ShapeFillKit;
import emo.ss.model.Sheet;
import emo.ss.model.format.LibSet;
import emo.table.layout.SheetTable;
import emo.print.PageSetup;
import emo.log.ErrorLog;
import emo.wp.funcs.bullet.CharFormat;public class CellBorderEncoder {

    /**
     * Source of every attribute array read here (getAttributes(document)) and of the shared
     * attribute library that the revision, border and fill lookups read from; reset sets it to
     * null.
     */
    private WPDocument document;

    private RecordWriter streamWriter;
    private RecordBuilder recordGen;
    private AttrStyleManager attrStyleManager;
    /**
     * Settings taken from the DocFileWriter; the constructor resolves the seed font against them,
     * and colorMap holds the same object for the font lookups in getFontIndex.
     */
    private SheetContext sheetContext;

    /**
     * Run attributes whose font size, zoom and spacing give the character width (charWidth) used
     * for indents given in characters; layoutSection also takes the grid's base font size from
     * them and uses 10.5 when they are null.
     */
    protected TextAttributes charAttrs;
    /**
     * Paired with bodyParagraph: charWidthAlt reads font size, zoom and spacing from these two for
     * first-line and hanging indents given in characters.
     */
    protected DocElement currentPara;
    /**
     * Base passed as the third argument when computeEndPosition diffs a run's attributes before
     * and after a tracked format change, and the starting point that placeStyledParagraph copies
     * for type 14 paragraphs.
     */
    protected TextAttributes auxWriter;
    protected DocElement bodyParagraph;
    /**
     * In mode 9 makes writeAttrDiff write fontName2 as the East Asian font as well, and in modes 8
     * and 9 makes it write the 10351 entry with the value 1.
     */
    protected boolean asianFontFlag;
    /**
     * In mode 8 makes writeAttrDiff write the character-position entry with the fixed value -4
     * instead of the run's own position.
     */
    protected boolean indentFlag;
    /**
     * Font that mode 9 of writeAttrDiff writes as the Latin font, and also under 19025 unless
     * FontFileParseKit reports it as a CJK font.
     */
    protected String fontName2;
    /**
     * Base that encodeCellAttrs compares against for block type 11 when no parent attributes are
     * given; any other block type without a parent encodes an empty list.
     */
    protected AttributeArraySet defaultAttrs;
    /**
     * Output ids for styles listed in charBuffer and for their based-on ancestors; each gets a
     * value from nextStyleId once, on first use in writeAttrDiff, and keeps it for the rest of the
     * document.
     */
    protected AttrSet baseStyleIdMap;
    /**
     * Next free output style id; it starts at 15 and only grows, while style indexes up to 10 keep
     * their own number in styleIdMap.
     */
    protected int nextStyleId;
    /**
     * Maps a style index to the id written into the output: indexes up to 10 map to themselves,
     * all others to a fresh nextStyleId when first loaded.
     */
    protected AttrSet styleIdMap;

    /**
     * Attribute sets of styles loaded through styleManager.getStyle, keyed by style index, so each
     * style is built once and the based-on chain walk in writeAttrDiff can look up ancestors
     * already loaded.
     */
    protected AttrSet styleCache;

    /**
     * Style indexes whose output id comes from baseStyleIdMap rather than styleIdMap;
     * writeAttrDiff adds indexes 1 to 9 when it first loads them, encodeCellAttrs adds every style
     * it loads.
     */
    protected IntList charBuffer;
    /**
     * Group ids that two-lines-in-one runs carry explicitly (attribute -489); counted ids in
     * writeAttrDiff skip over them so a counted group never takes an id already used explicitly.
     */
    private IntList doublelineBits;
    protected int indentStops[];
    protected int tabStops[];

    /**
     * Bracket type of the last two-lines-in-one run that used a counted id; starting at -1 makes
     * the first such run always advance the counter.
     */
    protected int lastIndex;
    /**
     * Per-row lists rebuilt by encodeCellFormats: diagonalRecords holds the 10-byte diagonal
     * records with a palette index, bodyChunks the matching 14-byte records with RGB colour in the
     * same order so they are written as pairs, footerChunks the 9-byte cell margin records.
     */
    Vector<byte[]> diagonalRecords;
    Vector<byte[]> bodyChunks;
    Vector<byte[]> footerChunks;

    /**
     * Byte total of the records writeFormatRecords stores in extraRecords, apart from slot 10;
     * encodeCellFormats adds it to the size it reserves in buffer2.
     */
    protected int dataSize;
    /**
     * Operand written after the font index in the mode 6 prefix of computeEndPosition.
     */
    protected int count;
    /**
     * The 14 record slots that writeFormatRecords fills for one table row; a null slot is skipped
     * by encodeCellFormats, and slots 3 to 6 are always set.
     */
    protected byte extraRecords[][];
    protected boolean chineseLayout;
    /**
     * When set, every run list from writeAttrDiff gets the right-to-left entry; addItem stores its
     * value with each type 0 entry, so runs encoded under the other value are never reused.
     */
    protected boolean bidiFlag;
    /**
     * Four-byte operand of the SPRM_TXT_UNDERLINE_COLOR entry in the computeEndPosition prefixes
     * of modes 2, 3, 5, 7 and 13; mode 1 writes 0 there instead.
     */
    protected int flags;
    /**
     * Font written as an index into the font table by the mode 6 prefix of computeEndPosition.
     */
    protected String fontName;
    /**
     * Colour that mode 4 of writeAttrDiff writes instead of the run's own colour; null writes
     * palette entry 0 and the colour word 255.
     */
    protected Color fontColor;
    /**
     * In mode 13 a non-zero value replaces the run's own position, written doubled and negated:
     * 3.0 gives -6.
     */
    protected float positionOffset;
    /**
     * In modes 8, 9 and 12 a positive value replaces the run's own font size, written doubled and
     * rounded: 10.5 gives 21.
     */
    protected float scale;
    /**
     * Length in bytes of the list last built in buffer2; addRow copies exactly this many bytes
     * into the page, and it is set to 0 whenever nothing was encoded.
     */
    protected int baseOffset;
    /**
     * Base that the placement methods compare new run and paragraph attributes against.
     */
    protected TextAttributes currentAttrs;
    /**
     * The four per-row border colour records (top, left, bottom, right in the order
     * encodeCellFormats fills them), each 3 header bytes plus 4 colour bytes per column; they are
     * replaced only when a wider row needs more room.
     */
    private byte fontBuffer[];
    private byte colorBuffer[];
    private byte bottomBorderColors[];
    private byte listBuffer[];
    /**
     * Byte length of each of those four records, colCount*4+3, so 3 columns give 15.
     */
    private int borderColorSize;
    /**
     * Set when any column of the current row uses a gradient fill; only then are the two fill
     * buffers written, so rows without one carry no fill data.
     */
    private boolean hasGradientFill;
    /**
     * Byte count of the row parts encodeCellFormats adds beside extraRecords: the column header,
     * the diagonal and margin records, the fill data and the four border colour records.
     */
    private int pageNumber;
    private short gridAttrs[];
    private long fileOffset;
    /**
     * Column header of the row: code, length, column count, boundaries and 20 bytes per column;
     * checksum holds its used length, colCount*22+7, since the array can be longer after a wider
     * row.
     */
    private byte headerBytes[];
    private int checksum;

    /**
     * Fill data for the row, 10 bytes per column, kept in two forms: A writes an absent colour as
     * 0,0,0,255, B writes columns without gradient as two -1 words and 65535.
     */
    private byte fillColorBufA[];
    private byte fillColorBufB[];
    private int fillBufferSize;
    /**
     * Stored with every new type 0 run entry (codeMapE); placeParagraph reuses an entry only when
     * this value still matches.
     */
    protected int flagValue;
    /**
     * Bytes used on the run page buffer; 0 means no page has been started, so placeParagraph calls
     * initBuffer first.
     */
    private int initState;
    private int lastBufferIndex;
    /**
     * The 512-byte run page: a 4-byte start value, then the end values and offsets writeTables
     * fills in, with the property entries stacked down from the top and the entry count in the
     * last byte.
     */
    private byte buffer[];
    /**
     * Runs with a stored entry on the current page, kept parallel to codeMapA (their word
     * offsets), codeMapE (flagValue) and flagList (bidiFlag); placeParagraph searches them from
     * the newest when looking for a reusable entry.
     */
    private Vector<DocElement> items;
    private IntList codeMapA;
    /**
     * Start value of every run page begun by initBuffer; takeLastParaList appends the final end
     * value.
     */
    private IntList codeMapB;
    /**
     * End value of each run placed on the current page, in order; writeTables writes each as 4
     * bytes.
     */
    private IntList codeMapC;
    /**
     * Word offset of the entry each run uses, one per codeMapC value; writeTables writes each as a
     * single byte.
     */
    private IntList codeMapD;
    private IntList codeMapE;
    private Vector<Boolean> flagList;
    /**
     * Scratch array where run property lists are built; depth holds the length of the last one.
     */
    protected byte tempBuffer[];
    /**
     * Bytes used on the paragraph page bufferB; 0 means none has been started, so
     * placeStyledParagraph calls initAltBuffer first.
     */
    private int gridInitState;
    /**
     * Offset below which the next paragraph entry is stacked; 510 on a fresh page.
     */
    private int halfPos;
    /**
     * The 512-byte paragraph page: start value, 4-byte end values, then a 13-byte slot per entry
     * whose first byte is the entry's word offset; entries stack down from halfPos and the count
     * sits in byte 511.
     */
    private byte bufferB[];
    /**
     * Paragraphs with a stored entry on the current page, with their word offsets in elementMap;
     * types 11 and 14 are never recorded, so those are always encoded anew.
     */
    private Vector<DocElement> elements;
    private IntList elementMap;
    /**
     * Start value of every paragraph page begun; takeLastListA appends the final end value.
     */
    private IntList lineBitsB;
    /**
     * End value of each paragraph placed on the current page; lengthMap holds the matching word
     * offsets.
     */
    private IntList colBitsB;
    private IntList lengthMap;
    /**
     * Scratch array for paragraph and table-row lists; encodeCellFormats replaces it with a larger
     * array when a row needs more than it holds.
     */
    protected byte buffer2[];
    /**
     * Exclusive upper bound for a based-on style index that writeAttrDiff writes or follows up a
     * chain.
     */
    protected int baseStyleLimit;
    protected boolean inTable;
    /**
     * Fit-text group id of the last run; together with lastAdjustWidth it lets consecutive runs of
     * equal width share one id.
     */
    protected int adjustCounter;
    protected int lastAdjustWidth;
    /**
     * Length of the run list in tempBuffer, set by computeEndPosition and encodeCharAttrs; addItem
     * copies this many bytes and reserves depth+1 on the page.
     */
    protected int depth;
    /**
     * Counted group id for two-lines-in-one runs without an explicit id; every run without the
     * feature advances it, so only adjacent runs with the same bracket share an id.
     */
    protected int doublelineCounter;
    /**
     * Font table: fontNames and fontObjects are parallel, index 0 is the seed font added by the
     * constructor, and getFontIndex appends every new name to both.
     */
    private Vector<String> fontNames;
    private Vector<FontFamily> fontObjects;
    /**
     * Record slots (stateStack) and dataSize values (levelStack) of outer tables, pushed by
     * writeFormatRecords before a nested table overwrites them.
     */
    protected Stack<byte[][]> stateStack;
    protected Stack<Integer> levelStack;

    /**
     * Creates the encoder for one document; both page counters start at 0 so the first placement
     * opens a fresh page, and the font table starts with one seed font at index 0, which
     * getFontIndex also returns for a null or empty name.
     */
    public CellBorderEncoder(WPDocument document, RecordWriter streamWriter, RecordBuilder recordGen, DocFileWriter docFileWriter) {
        defaultAttrs = new AttributeArraySet(DefaultConsts.DEFAULT_ATTRS);
        nextStyleId = 15;
        styleIdMap = new AttrSet(24);
        charBuffer = new IntList();
        baseStyleIdMap = new AttrSet(24);

        styleCache = new AttrSet(24);
        doublelineBits = new IntList();
        lastIndex = -1;
        this.document = document;
        this.streamWriter = streamWriter;
        this.recordGen = recordGen;
        this.context = docFileWriter;
        attrStyleManager = document.getAttributeStyleManager();
        sheetContext = docFileWriter.docSettings;
        // The same writers, style manager and settings stand under more fields (the section,
        // border and page writers use borderWriter, columnLayout, styleManager; the font list
        // colorMap): they hold the same objects.
        borderWriter = streamWriter;
        columnLayout = recordGen;
        styleManager = attrStyleManager;
        colorMap = sheetContext;
        // initState and gridInitState at 0 mark both pages as not begun; placeParagraph and
        // placeStyledParagraph then start them through initBuffer and initAltBuffer.
        initState = 0;
        lastBufferIndex = 511;
        buffer = new byte[512];
        items = new Vector<>();
        codeMapA = new IntList();
        codeMapB = new IntList();
        codeMapC = new IntList();
        codeMapD = new IntList();
        codeMapE = new IntList();
        flagList = new Vector<>();
        tempBuffer = new byte[512];
        gridInitState = 0;
        halfPos = 510;
        bufferB = new byte[512];
        elements = new Vector<>();
        elementMap = new IntList();
        lineBitsB = new IntList();
        colBitsB = new IntList();
        lengthMap = new IntList();
        buffer2 = new byte[512];
        fontNames = new Vector<>();
        fontObjects = new Vector<>();
        // The seed font is resolved through the same settings as every later font so both lists
        // stay the same length.
        fontNames.addElement(Theme.fontFallbackChain[2]);
        fontObjects.addElement(SheetFormatUtils.getFontOrDefault(sheetContext, Theme.fontFallbackChain[2]));
    }



    // Maps a source code to its target code; negatives become 0, unlisted values pass through unchanged.
    public static int mapToLevel(int level) {
        // Codes 0 to 3 are not listed and pass through, 6 to 8 shift down by two (7 becomes 5),
        // and pairs such as 25 and 37 both become 22, so the mapping cannot be reversed; shading
        // pattern indexes and gradient blend values are written through it.
        if (level < 0)
            level = 0;
        else
            switch (level) {
                case 4:
                    level = 37;
                    break;

                case 5:
                    level = 38;
                    break;

                case 6:
                case 7:
                case 8:
                    level -= 2;
                    break;

                case 9:
                    level = 43;
                    break;

                case 10:
                    level = 44;
                    break;

                case 11:
                    level = 7;
                    break;

                case 12:
                    level = 46;
                    break;

                case 13:
                    level = 8;
                    break;

                case 14:
                    level = 49;
                    break;

                case 15:
                    level = 9;
                    break;

                case 16:
                    level = 51;
                    break;

                case 17:
                    level = 52;
                    break;

                case 18:
                    level = 10;
                    break;

                case 19:
                    level = 11;
                    break;

                case 20:
                    level = 12;
                    break;

                case 21:
                    level = 57;
                    break;

                case 22:
                    level = 58;
                    break;

                case 23:
                    level = 13;
                    break;

                case 24:
                    level = 60;
                    break;

                case 25:
                case 37:
                    level = 22;
                    break;

                case 26:
                case 38:
                    level = 23;
                    break;

                case 27:
                case 29:
                    level = 16;
                    break;

                case 28:
                case 30:
                    level = 17;
                    break;

                case 31:
                case 39:
                    level = 21;
                    break;

                case 32:
                case 40:
                    level = 20;
                    break;

                case 33:
                case 35:
                    level = 15;
                    break;

                case 34:
                case 36:
                    level = 14;
                    break;

                case 41:
                case 42:
                case 43:
                case 44:
                case 45:
                case 46:
                case 47:
                case 48:
                case 49:
                case 50:
                case 51:
                case 52:
                case 54:
                case 57:
                case 58:
                case 59:
                case 60:
                    level = 18;
                    break;

                case 53:
                    level = 19;
                    break;

                case 55:
                case 56:
                    level = 24;
                    break;

                default:
                    break;
            }
        return level;
    }

    protected int column;
    /**
     * fontName
     */
    /**
     * Asian字体标识
     */
    /**
     * 文字排列方向标识
     */
    /**
     * 是否写入了语言标记
     */
    protected boolean hasLanguageMark;
    private AttrStyleManager styleManager;

    /**
     * 将两属性集的差异编码到缓冲区中
     *
     * @param attrs 当前的属性集
     * @param base 作为比较基础的属性集
     * @param idx 编码类型
     * @param num 数据起始位置
     * @param toSecond 粗体、斜体与比较基础相同时是否也写入
     * @return 数据终止位置
     */
    private int writeAttrDiff(TextAttributes attrs, TextAttributes base, int idx, int num, boolean toSecond) {
        // Both arrays are read once; most properties below are written only when itemset contains
        // them, so a property that attrs does not set never appears, and the rest depend on idx or
        // on the encoder's fields.
        short[] itemset = attrs.getAttributes(document);
        short[] tempItemSet = base.getAttributes(document);
        int idxType;
        // A highlight colour outside the palette is written with the index 7 instead of a palette
        // position.
        if (AttrStyleHelper.containsAttribute(itemset, -287)) { //-287 = 高亮显示
            idxType = SheetFormatUtils.paletteIndexOf(styleManager.getHighlightColor(attrs));
            if (idxType > -1) {
                num = writeInt16(tempBuffer, num, 10764);
                num = writeByte(tempBuffer, num, idxType);
            } else {
                num = writeInt16(tempBuffer, num, 10764);
                num = writeByte(tempBuffer, num, 7);
            }
        }

        boolean basedOnFlag = false;
        TextAttributes baseBasedOnAttrs = null;
        short[] baseBasedOnItemset = null;
        int baseBasedOnId;
        // Mode 10 never writes a based-on style; elsewhere it is written only for an index from 0
        // up to baseStyleLimit, and that style's attributes then serve as the comparison reference
        // below (basedOnFlag).
        if ((idx != 10) && AttrStyleHelper.containsAttribute(itemset, -307)) { //-307 = 基于
            baseBasedOnId = styleManager.getBasedStyle(attrs);
            if ((baseBasedOnId > -1) && (baseBasedOnId < baseStyleLimit)) {
                //需要找到基于的属性集，然后写入编码流
                baseBasedOnAttrs = (TextAttributes)styleCache.get(baseBasedOnId);
                // First use of the style: its attributes are cached, it gets an output id (its own
                // number up to 10, nextStyleId beyond), and indexes 1 to 9 also go into
                // charBuffer.
                if (baseBasedOnAttrs == null) {
                    baseBasedOnAttrs = new AttributeArraySet(styleManager.getStyle(baseBasedOnId));
                    styleCache.put(baseBasedOnId, baseBasedOnAttrs);
                    styleIdMap.put(baseBasedOnId, Integer.valueOf((baseBasedOnId <= 10) ? baseBasedOnId : nextStyleId++));
                    if ((baseBasedOnId > 0) && (baseBasedOnId < 10)) {
                        charBuffer.add(baseBasedOnId);
                    }
                }
                baseBasedOnItemset = baseBasedOnAttrs.getAttributes(document);
                // A style in charBuffer takes its id from baseStyleIdMap; on first use its
                // based-on chain is walked upward and each unmapped ancestor gets a fresh id, then
                // the style itself the next one. Example with nextStyleId 15: style 3 based on
                // style 12 maps 12 to 15 and 3 to 16, and 16 is written.
                if (charBuffer.contains(baseBasedOnId)) {
                    Integer val = (Integer)baseStyleIdMap.get(baseBasedOnId);
                    if (val == null) {
                        TextAttributes tempBaseBasedOnAttrs = baseBasedOnAttrs;
                        // The walk stops at an ancestor outside 1 to baseStyleLimit-1, one that
                        // points back to the starting style, one already mapped, or one not yet in
                        // styleCache, so it always ends.
                        while (tempBaseBasedOnAttrs != null && ClipSupport.hasAttributeValue(tempBaseBasedOnAttrs, -307, document)) {
                            int tempBaseBasedIdx = styleManager.getBasedStyle(tempBaseBasedOnAttrs);
                            if ((tempBaseBasedIdx <= 0) || (tempBaseBasedIdx >= baseStyleLimit) || (tempBaseBasedIdx == baseBasedOnId)) {
                                break;
                            }

                            if (baseStyleIdMap.get(tempBaseBasedIdx) != null) {
                                break;
                            }

                            baseStyleIdMap.put(tempBaseBasedIdx, Integer.valueOf(nextStyleId++));
                            tempBaseBasedOnAttrs = (TextAttributes)styleCache.get(tempBaseBasedIdx);
                        }

                        baseStyleIdMap.put(baseBasedOnId, Integer.valueOf(nextStyleId));
                        baseBasedOnId = nextStyleId++;
                    } else {
                        baseBasedOnId = Integer.valueOf(val).intValue();
                    }
                } else {
                    // Any other style writes its styleIdMap id, or its raw index when it has none.
                    Integer val = (Integer)styleIdMap.get(baseBasedOnId);
                    if (val != null) {
                        baseBasedOnId = Integer.valueOf(val).intValue();
                    }
                }

                num = writeInt16(tempBuffer, num, 18992);
                num = writeInt16(tempBuffer, num, baseBasedOnId);
                basedOnFlag = true;
            }
        }

        boolean superscriptFlag = false;  // 标识是否由-279属性引申而来
        // 着重号
        if (AttrStyleHelper.containsAttribute(itemset, -279)) {
            // Values 2 and 3 are written as 1 and 2 and set superscriptFlag, which later forces
            // the East Asian language entries to 1041; other values are written unchanged.
            baseBasedOnId = styleManager.hasEmphasisMark(attrs);
            if ((baseBasedOnId == 2) || (baseBasedOnId == 3)) {
                baseBasedOnId--;
                superscriptFlag = true;
            }
            num = writeInt16(tempBuffer, num, 10804);  // 着重号
            num = writeByte(tempBuffer, num, baseBasedOnId);
        }
        boolean differFlag;
        int baseType;
        // 粗体
        if (AttrStyleHelper.containsAttribute(itemset, -306)) {
            // The reference is the based-on style when it sets bold itself, else base. A
            // difference is written with 129; with toSecond an equal value is still written as an
            // explicit 1 or 0, otherwise nothing.
            if (basedOnFlag && AttrStyleHelper.containsAttribute(baseBasedOnItemset, -306)) {
                differFlag = styleManager.isBold(baseBasedOnAttrs);
            } else {
                differFlag = styleManager.isBold(base);
            }

            if (differFlag != styleManager.isBold(attrs)) {
                num = writeInt16(tempBuffer, num, 2101);  // 粗体
                num = writeByte(tempBuffer, num, 129);  // 粗体
            } else if (toSecond) {
                num = writeInt16(tempBuffer, num, 2101);  // 粗体
                num = writeByte(tempBuffer, num, styleManager.isBold(attrs) ? 1 : 0);  // 粗体
            }
        }
        // 斜体
        if (AttrStyleHelper.containsAttribute(itemset, -305)) {
            // Italic uses the same reference choice and the same three outcomes as bold.
            if (basedOnFlag && AttrStyleHelper.containsAttribute(baseBasedOnItemset, -305)) {
                differFlag = styleManager.isItalic(baseBasedOnAttrs);
            } else {
                differFlag = styleManager.isItalic(base);
            }

            if (differFlag != styleManager.isItalic(attrs)) {
                num = writeInt16(tempBuffer, num, 2102);  // 斜体
                num = writeByte(tempBuffer, num, 129);  // 斜体
            } else if (toSecond) {
                num = writeInt16(tempBuffer, num, 2102);  // 斜体
                num = writeByte(tempBuffer, num, styleManager.isItalic(attrs) ? 1 : 0);  // 斜体
            }
        }
        // 删除线
        if (AttrStyleHelper.containsAttribute(itemset, -298)) {
            // The strike type is compared with the reference type (based-on style if it sets one,
            // else base if it does, else none). 2103 with 129 is written when exactly one side is
            // 1, and 10835 when exactly one side is 2, with 1 if the current type is 2 and 0
            // otherwise. Example: current 1 against reference 2 writes 2103=129 and 10835=0;
            // current 2 with no reference writes 10835=1.
            baseBasedOnId = styleManager.getStrikeType(attrs);
            if (baseBasedOnId == 1) {
                if (basedOnFlag && AttrStyleHelper.containsAttribute(baseBasedOnItemset, -298)) {
                    baseType = styleManager.getStrikeType(baseBasedOnAttrs);
                    if (baseType == 2) {
                        num = writeInt16(tempBuffer, num, 2103);
                        num = writeByte(tempBuffer, num, 129);
                        num = writeInt16(tempBuffer, num, 10835);
                        num = writeByte(tempBuffer, num, 0);
                    } else if (baseType == 0) {
                        num = writeInt16(tempBuffer, num, 2103);
                        num = writeByte(tempBuffer, num, 129);
                    }
                } else if (AttrStyleHelper.containsAttribute(tempItemSet, -298)) {
                    baseType = styleManager.getStrikeType(base);
                    if (baseType == 2) {
                        num = writeInt16(tempBuffer, num, 2103);
                        num = writeByte(tempBuffer, num, 129);
                        num = writeInt16(tempBuffer, num, 10835);
                        num = writeByte(tempBuffer, num, 0);
                    } else if (baseType == 0) {
                        num = writeInt16(tempBuffer, num, 2103);
                        num = writeByte(tempBuffer, num, 129);
                    }
                } else {
                    num = writeInt16(tempBuffer, num, 2103);
                    num = writeByte(tempBuffer, num, 129);
                }
            } else if (baseBasedOnId == 2) {
                if (basedOnFlag && AttrStyleHelper.containsAttribute(baseBasedOnItemset, -298)) {
                    baseType = styleManager.getStrikeType(baseBasedOnAttrs);
                    if (baseType == 1) {
                        num = writeInt16(tempBuffer, num, 2103);
                        num = writeByte(tempBuffer, num, 129);
                        num = writeInt16(tempBuffer, num, 10835);
                        num = writeByte(tempBuffer, num, 1);
                    } else if (baseType == 0) {
                        num = writeInt16(tempBuffer, num, 10835);
                        num = writeByte(tempBuffer, num, 1);
                    }
                } else if (AttrStyleHelper.containsAttribute(tempItemSet, -298)) {
                    baseType = styleManager.getStrikeType(base);
                    if (baseType == 1) {
                        num = writeInt16(tempBuffer, num, 2103);
                        num = writeByte(tempBuffer, num, 129);
                        num = writeInt16(tempBuffer, num, 10835);
                        num = writeByte(tempBuffer, num, 1);
                    } else if (baseType == 0) {
                        num = writeInt16(tempBuffer, num, 10835);
                        num = writeByte(tempBuffer, num, 1);
                    }
                } else {
                    num = writeInt16(tempBuffer, num, 10835);
                    num = writeByte(tempBuffer, num, 1);
                }
            } else if (basedOnFlag && AttrStyleHelper.containsAttribute(baseBasedOnItemset, -298)) {
                baseType = styleManager.getStrikeType(baseBasedOnAttrs);
                if (baseType == 1) {
                    num = writeInt16(tempBuffer, num, 2103);
                    num = writeByte(tempBuffer, num, 129);
                } else if (baseType == 2) {
                    num = writeInt16(tempBuffer, num, 10835);
                    num = writeByte(tempBuffer, num, 0);
                }
            } else if (AttrStyleHelper.containsAttribute(tempItemSet, -298)) {
                baseType = styleManager.getStrikeType(base);
                if (baseType == 1) {
                    num = writeInt16(tempBuffer, num, 2103);
                    num = writeByte(tempBuffer, num, 129);
                } else if (baseType == 2) {
                    num = writeInt16(tempBuffer, num, 10835);
                    num = writeByte(tempBuffer, num, 0);
                }
            }
        }
        // 文字修饰
        if (AttrStyleHelper.containsAttribute(itemset, -296)) {
            // Each decoration type stands for a set of codes: 2 for 2104, 1 for 2105, 3 for both,
            // 8 for 2132, 4 for 2136, 0 for none, and every code in exactly one of the current and
            // reference sets is written with 129. Example: current 3 against reference 8 writes
            // 2104, 2105 and 2132; with no reference the current set is written, and equal types
            // write nothing.
            baseBasedOnId = styleManager.getDecorateType(attrs);
            if (baseBasedOnId == 2) {
                if (basedOnFlag && AttrStyleHelper.containsAttribute(baseBasedOnItemset, -296)) {
                    baseType = styleManager.getDecorateType(baseBasedOnAttrs);
                    if (baseType == 1) {
                        num = writeInt16(tempBuffer, num, 2104);
                        num = writeByte(tempBuffer, num, 129);
                        num = writeInt16(tempBuffer, num, 2105);
                        num = writeByte(tempBuffer, num, 129);
                    } else if (baseType == 3) {
                        num = writeInt16(tempBuffer, num, 2105);
                        num = writeByte(tempBuffer, num, 129);
                    } else if (baseType == 8) {
                        num = writeInt16(tempBuffer, num, 2104);
                        num = writeByte(tempBuffer, num, 129);
                        num = writeInt16(tempBuffer, num, 2132);
                        num = writeByte(tempBuffer, num, 129);
                    } else if (baseType == 4) {
                        num = writeInt16(tempBuffer, num, 2104);
                        num = writeByte(tempBuffer, num, 129);
                        num = writeInt16(tempBuffer, num, 2136);
                        num = writeByte(tempBuffer, num, 129);
                    } else if (baseType == 0) {
                        num = writeInt16(tempBuffer, num, 2104);
                        num = writeByte(tempBuffer, num, 129);
                    }
                } else if (AttrStyleHelper.containsAttribute(tempItemSet, -296)) {
                    baseType = styleManager.getDecorateType(base);
                    if (baseType == 1) {
                        num = writeInt16(tempBuffer, num, 2104);
                        num = writeByte(tempBuffer, num, 129);
                        num = writeInt16(tempBuffer, num, 2105);
                        num = writeByte(tempBuffer, num, 129);
                    } else if (baseType == 3) {
                        num = writeInt16(tempBuffer, num, 2105);
                        num = writeByte(tempBuffer, num, 129);
                    } else if (baseType == 8) {
                        num = writeInt16(tempBuffer, num, 2104);
                        num = writeByte(tempBuffer, num, 129);
                        num = writeInt16(tempBuffer, num, 2132);
                        num = writeByte(tempBuffer, num, 129);
                    } else if (baseType == 4) {
                        num = writeInt16(tempBuffer, num, 2104);
                        num = writeByte(tempBuffer, num, 129);
                        num = writeInt16(tempBuffer, num, 2136);
                        num = writeByte(tempBuffer, num, 129);
                    } else if (baseType == 0) {
                        num = writeInt16(tempBuffer, num, 2104);
                        num = writeByte(tempBuffer, num, 129);
                    }
                } else {
                    num = writeInt16(tempBuffer, num, 2104);
                    num = writeByte(tempBuffer, num, 129);
                }
            } else if (baseBasedOnId == 1) {
                if (basedOnFlag && AttrStyleHelper.containsAttribute(baseBasedOnItemset, -296)) {
                    baseType = styleManager.getDecorateType(baseBasedOnAttrs);
                    if (baseType == 2) {
                        num = writeInt16(tempBuffer, num, 2104);
                        num = writeByte(tempBuffer, num, 129);
                        num = writeInt16(tempBuffer, num, 2105);
                        num = writeByte(tempBuffer, num, 129);
                    } else if (baseType == 3) {
                        num = writeInt16(tempBuffer, num, 2104);
                        num = writeByte(tempBuffer, num, 129);
                    } else if (baseType == 8) {
                        num = writeInt16(tempBuffer, num, 2105);
                        num = writeByte(tempBuffer, num, 129);
                        num = writeInt16(tempBuffer, num, 2132);
                        num = writeByte(tempBuffer, num, 129);
                    } else if (baseType == 4) {
                        num = writeInt16(tempBuffer, num, 2105);
                        num = writeByte(tempBuffer, num, 129);
                        num = writeInt16(tempBuffer, num, 2136);
                        num = writeByte(tempBuffer, num, 129);
                    } else if (baseType == 0) {
                        num = writeInt16(tempBuffer, num, 2105);
                        num = writeByte(tempBuffer, num, 129);
                    }
                } else if (AttrStyleHelper.containsAttribute(tempItemSet, -296)) {
                    baseType = styleManager.getDecorateType(base);
                    if (baseType == 2) {
                        num = writeInt16(tempBuffer, num, 2104);
                        num = writeByte(tempBuffer, num, 129);
                        num = writeInt16(tempBuffer, num, 2105);
                        num = writeByte(tempBuffer, num, 129);
                    } else if (baseType == 3) {
                        num = writeInt16(tempBuffer, num, 2104);
                        num = writeByte(tempBuffer, num, 129);
                    } else if (baseType == 8) {
                        num = writeInt16(tempBuffer, num, 2105);
                        num = writeByte(tempBuffer, num, 129);
                        num = writeInt16(tempBuffer, num, 2132);
                        num = writeByte(tempBuffer, num, 129);
                    } else if (baseType == 4) {
                        num = writeInt16(tempBuffer, num, 2105);
                        num = writeByte(tempBuffer, num, 129);
                        num = writeInt16(tempBuffer, num, 2136);
                        num = writeByte(tempBuffer, num, 129);
                    } else if (baseType == 0) {
                        num = writeInt16(tempBuffer, num, 2105);
                        num = writeByte(tempBuffer, num, 129);
                    }
                } else {
                    num = writeInt16(tempBuffer, num, 2105);
                    num = writeByte(tempBuffer, num, 129);
                }
            } else if (baseBasedOnId == 3) {
                if (basedOnFlag && AttrStyleHelper.containsAttribute(baseBasedOnItemset, -296)) {
                    baseType = styleManager.getDecorateType(baseBasedOnAttrs);
                    if (baseType == 2) {
                        num = writeInt16(tempBuffer, num, 2105);
                        num = writeByte(tempBuffer, num, 129);
                    } else if (baseType == 1) {
                        num = writeInt16(tempBuffer, num, 2104);
                        num = writeByte(tempBuffer, num, 129);
                    } else if (baseType == 8) {
                        num = writeInt16(tempBuffer, num, 2104);
                        num = writeByte(tempBuffer, num, 129);
                        num = writeInt16(tempBuffer, num, 2105);
                        num = writeByte(tempBuffer, num, 129);
                        num = writeInt16(tempBuffer, num, 2132);
                        num = writeByte(tempBuffer, num, 129);
                    } else if (baseType == 4) {
                        num = writeInt16(tempBuffer, num, 2104);
                        num = writeByte(tempBuffer, num, 129);
                        num = writeInt16(tempBuffer, num, 2105);
                        num = writeByte(tempBuffer, num, 129);
                        num = writeInt16(tempBuffer, num, 2136);
                        num = writeByte(tempBuffer, num, 129);
                    } else if (baseType == 0) {
                        num = writeInt16(tempBuffer, num, 2104);
                        num = writeByte(tempBuffer, num, 129);
                        num = writeInt16(tempBuffer, num, 2105);
                        num = writeByte(tempBuffer, num, 129);
                    }
                } else if (AttrStyleHelper.containsAttribute(tempItemSet, -296)) {
                    baseType = styleManager.getDecorateType(base);
                    if (baseType == 2) {
                        num = writeInt16(tempBuffer, num, 2105);
                        num = writeByte(tempBuffer, num, 129);
                    } else if (baseType == 1) {
                        num = writeInt16(tempBuffer, num, 2104);
                        num = writeByte(tempBuffer, num, 129);
                    } else if (baseType == 8) {
                        num = writeInt16(tempBuffer, num, 2104);
                        num = writeByte(tempBuffer, num, 129);
                        num = writeInt16(tempBuffer, num, 2105);
                        num = writeByte(tempBuffer, num, 129);
                        num = writeInt16(tempBuffer, num, 2132);
                        num = writeByte(tempBuffer, num, 129);
                    } else if (baseType == 4) {
                        num = writeInt16(tempBuffer, num, 2104);
                        num = writeByte(tempBuffer, num, 129);
                        num = writeInt16(tempBuffer, num, 2105);
                        num = writeByte(tempBuffer, num, 129);
                        num = writeInt16(tempBuffer, num, 2136);
                        num = writeByte(tempBuffer, num, 129);
                    } else if (baseType == 0) {
                        num = writeInt16(tempBuffer, num, 2104);
                        num = writeByte(tempBuffer, num, 129);
                        num = writeInt16(tempBuffer, num, 2105);
                        num = writeByte(tempBuffer, num, 129);
                    }
                } else {
                    num = writeInt16(tempBuffer, num, 2104);
                    num = writeByte(tempBuffer, num, 129);
                    num = writeInt16(tempBuffer, num, 2105);
                    num = writeByte(tempBuffer, num, 129);
                }
            } else if (baseBasedOnId == 8) {
                if (basedOnFlag && AttrStyleHelper.containsAttribute(baseBasedOnItemset, -296)) {
                    baseType = styleManager.getDecorateType(baseBasedOnAttrs);
                    if (baseType == 2) {
                        num = writeInt16(tempBuffer, num, 2104);
                        num = writeByte(tempBuffer, num, 129);
                        num = writeInt16(tempBuffer, num, 2132);
                        num = writeByte(tempBuffer, num, 129);
                    } else if (baseType == 1) {
                        num = writeInt16(tempBuffer, num, 2105);
                        num = writeByte(tempBuffer, num, 129);
                        num = writeInt16(tempBuffer, num, 2132);
                        num = writeByte(tempBuffer, num, 129);
                    } else if (baseType == 3) {
                        num = writeInt16(tempBuffer, num, 2104);
                        num = writeByte(tempBuffer, num, 129);
                        num = writeInt16(tempBuffer, num, 2105);
                        num = writeByte(tempBuffer, num, 129);
                        num = writeInt16(tempBuffer, num, 2132);
                        num = writeByte(tempBuffer, num, 129);
                    } else if (baseType == 4) {
                        num = writeInt16(tempBuffer, num, 2132);
                        num = writeByte(tempBuffer, num, 129);
                        num = writeInt16(tempBuffer, num, 2136);
                        num = writeByte(tempBuffer, num, 129);
                    } else if (baseType == 0) {
                        num = writeInt16(tempBuffer, num, 2132);
                        num = writeByte(tempBuffer, num, 129);
                    }
                } else if (AttrStyleHelper.containsAttribute(tempItemSet, -296)) {
                    baseType = styleManager.getDecorateType(base);
                    if (baseType == 2) {
                        num = writeInt16(tempBuffer, num, 2104);
                        num = writeByte(tempBuffer, num, 129);
                        num = writeInt16(tempBuffer, num, 2132);
                        num = writeByte(tempBuffer, num, 129);
                    } else if (baseType == 1) {
                        num = writeInt16(tempBuffer, num, 2105);
                        num = writeByte(tempBuffer, num, 129);
                        num = writeInt16(tempBuffer, num, 2132);
                        num = writeByte(tempBuffer, num, 129);
                    } else if (baseType == 3) {
                        num = writeInt16(tempBuffer, num, 2104);
                        num = writeByte(tempBuffer, num, 129);
                        num = writeInt16(tempBuffer, num, 2105);
                        num = writeByte(tempBuffer, num, 129);
                        num = writeInt16(tempBuffer, num, 2132);
                        num = writeByte(tempBuffer, num, 129);
                    } else if (baseType == 4) {
                        num = writeInt16(tempBuffer, num, 2132);
                        num = writeByte(tempBuffer, num, 129);
                        num = writeInt16(tempBuffer, num, 2136);
                        num = writeByte(tempBuffer, num, 129);
                    } else if (baseType == 0) {
                        num = writeInt16(tempBuffer, num, 2132);
                        num = writeByte(tempBuffer, num, 129);
                    }
                } else {
                    num = writeInt16(tempBuffer, num, 2132);
                    num = writeByte(tempBuffer, num, 129);
                }
            } else if (baseBasedOnId == 4) {
                if (basedOnFlag && AttrStyleHelper.containsAttribute(baseBasedOnItemset, -296)) {
                    baseType = styleManager.getDecorateType(baseBasedOnAttrs);
                    if (baseType == 2) {
                        num = writeInt16(tempBuffer, num, 2104);
                        num = writeByte(tempBuffer, num, 129);
                        num = writeInt16(tempBuffer, num, 2136);
                        num = writeByte(tempBuffer, num, 129);
                    } else if (baseType == 1) {
                        num = writeInt16(tempBuffer, num, 2105);
                        num = writeByte(tempBuffer, num, 129);
                        num = writeInt16(tempBuffer, num, 2136);
                        num = writeByte(tempBuffer, num, 129);
                    } else if (baseType == 3) {
                        num = writeInt16(tempBuffer, num, 2104);
                        num = writeByte(tempBuffer, num, 129);
                        num = writeInt16(tempBuffer, num, 2105);
                        num = writeByte(tempBuffer, num, 129);
                        num = writeInt16(tempBuffer, num, 2136);
                        num = writeByte(tempBuffer, num, 129);
                    } else if (baseType == 8) {
                        num = writeInt16(tempBuffer, num, 2132);
                        num = writeByte(tempBuffer, num, 129);
                        num = writeInt16(tempBuffer, num, 2136);
                        num = writeByte(tempBuffer, num, 129);
                    } else if (baseType == 0) {
                        num = writeInt16(tempBuffer, num, 2136);
                        num = writeByte(tempBuffer, num, 129);
                    }
                } else if (AttrStyleHelper.containsAttribute(tempItemSet, -296)) {
                    baseType = styleManager.getDecorateType(base);
                    if (baseType == 2) {
                        num = writeInt16(tempBuffer, num, 2104);
                        num = writeByte(tempBuffer, num, 129);
                        num = writeInt16(tempBuffer, num, 2136);
                        num = writeByte(tempBuffer, num, 129);
                    } else if (baseType == 1) {
                        num = writeInt16(tempBuffer, num, 2105);
                        num = writeByte(tempBuffer, num, 129);
                        num = writeInt16(tempBuffer, num, 2136);
                        num = writeByte(tempBuffer, num, 129);
                    } else if (baseType == 3) {
                        num = writeInt16(tempBuffer, num, 2104);
                        num = writeByte(tempBuffer, num, 129);
                        num = writeInt16(tempBuffer, num, 2105);
                        num = writeByte(tempBuffer, num, 129);
                        num = writeInt16(tempBuffer, num, 2136);
                        num = writeByte(tempBuffer, num, 129);
                    } else if (baseType == 8) {
                        num = writeInt16(tempBuffer, num, 2132);
                        num = writeByte(tempBuffer, num, 129);
                        num = writeInt16(tempBuffer, num, 2136);
                        num = writeByte(tempBuffer, num, 129);
                    } else if (baseType == 0) {
                        num = writeInt16(tempBuffer, num, 2136);
                        num = writeByte(tempBuffer, num, 129);
                    }
                } else {
                    num = writeInt16(tempBuffer, num, 2136);
                    num = writeByte(tempBuffer, num, 129);
                }
            } else if (basedOnFlag && AttrStyleHelper.containsAttribute(baseBasedOnItemset, -296)) {
                baseType = styleManager.getDecorateType(baseBasedOnAttrs);
                if (baseType == 2) {
                    num = writeInt16(tempBuffer, num, 2104);
                    num = writeByte(tempBuffer, num, 129);
                } else if (baseType == 1) {
                    num = writeInt16(tempBuffer, num, 2105);
                    num = writeByte(tempBuffer, num, 129);
                } else if (baseType == 3) {
                    num = writeInt16(tempBuffer, num, 2104);
                    num = writeByte(tempBuffer, num, 129);
                    num = writeInt16(tempBuffer, num, 2105);
                    num = writeByte(tempBuffer, num, 129);
                } else if (baseType == 8) {
                    num = writeInt16(tempBuffer, num, 2132);
                    num = writeByte(tempBuffer, num, 129);
                } else if (baseType == 4) {
                    num = writeInt16(tempBuffer, num, 2136);
                    num = writeByte(tempBuffer, num, 129);
                }
            } else if (AttrStyleHelper.containsAttribute(tempItemSet, -296)) {
                baseType = styleManager.getDecorateType(base);
                if (baseType == 2) {
                    num = writeInt16(tempBuffer, num, 2104);
                    num = writeByte(tempBuffer, num, 129);
                } else if (baseType == 1) {
                    num = writeInt16(tempBuffer, num, 2105);
                    num = writeByte(tempBuffer, num, 129);
                } else if (baseType == 3) {
                    num = writeInt16(tempBuffer, num, 2104);
                    num = writeByte(tempBuffer, num, 129);
                    num = writeInt16(tempBuffer, num, 2105);
                    num = writeByte(tempBuffer, num, 129);
                } else if (baseType == 8) {
                    num = writeInt16(tempBuffer, num, 2132);
                    num = writeByte(tempBuffer, num, 129);
                } else if (baseType == 4) {
                    num = writeInt16(tempBuffer, num, 2136);
                    num = writeByte(tempBuffer, num, 129);
                }
            }
        }
        // 大小写
        if (AttrStyleHelper.containsAttribute(itemset, -295)) {
            // Caps follow the same set rule: type 1 stands for 2106, type 2 for 2107, and each
            // code present on only one side is written with 129, so current 1 against reference 2
            // writes both codes.
            baseBasedOnId = styleManager.getCapsType(attrs);
            if (baseBasedOnId == 1) {
                if (basedOnFlag && AttrStyleHelper.containsAttribute(baseBasedOnItemset, -295)) {
                    baseType = styleManager.getCapsType(baseBasedOnAttrs);
                    if (baseType == 2) {
                        num = writeInt16(tempBuffer, num, 2106);
                        num = writeByte(tempBuffer, num, 129);
                        num = writeInt16(tempBuffer, num, 2107);
                        num = writeByte(tempBuffer, num, 129);
                    } else if (baseType == 0) {
                        num = writeInt16(tempBuffer, num, 2106);
                        num = writeByte(tempBuffer, num, 129);
                    }
                } else if (AttrStyleHelper.containsAttribute(tempItemSet, -295)) {
                    baseType = styleManager.getCapsType(base);
                    if (baseType == 2) {
                        num = writeInt16(tempBuffer, num, 2106);
                        num = writeByte(tempBuffer, num, 129);
                        num = writeInt16(tempBuffer, num, 2107);
                        num = writeByte(tempBuffer, num, 129);
                    } else if (baseType == 0) {
                        num = writeInt16(tempBuffer, num, 2106);
                        num = writeByte(tempBuffer, num, 129);
                    }
                } else {
                    num = writeInt16(tempBuffer, num, 2106);
                    num = writeByte(tempBuffer, num, 129);
                }
            } else if (baseBasedOnId == 2) {
                if (basedOnFlag && AttrStyleHelper.containsAttribute(baseBasedOnItemset, -295)) {
                    baseType = styleManager.getCapsType(baseBasedOnAttrs);
                    if (baseType == 1) {
                        num = writeInt16(tempBuffer, num, 2106);
                        num = writeByte(tempBuffer, num, 129);
                        num = writeInt16(tempBuffer, num, 2107);
                        num = writeByte(tempBuffer, num, 129);
                    } else if (baseType == 0) {
                        num = writeInt16(tempBuffer, num, 2107);
                        num = writeByte(tempBuffer, num, 129);
                    }
                } else if (AttrStyleHelper.containsAttribute(tempItemSet, -295)) {
                    baseType = styleManager.getCapsType(base);
                    if (baseType == 1) {
                        num = writeInt16(tempBuffer, num, 2106);
                        num = writeByte(tempBuffer, num, 129);
                        num = writeInt16(tempBuffer, num, 2107);
                        num = writeByte(tempBuffer, num, 129);
                    } else if (baseType == 0) {
                        num = writeInt16(tempBuffer, num, 2107);
                        num = writeByte(tempBuffer, num, 129);
                    }
                } else {
                    num = writeInt16(tempBuffer, num, 2107);
                    num = writeByte(tempBuffer, num, 129);
                }
            } else if (basedOnFlag && AttrStyleHelper.containsAttribute(baseBasedOnItemset, -295)) {
                baseType = styleManager.getCapsType(baseBasedOnAttrs);
                if (baseType == 1) {
                    num = writeInt16(tempBuffer, num, 2106);
                    num = writeByte(tempBuffer, num, 129);
                } else if (baseType == 2) {
                    num = writeInt16(tempBuffer, num, 2107);
                    num = writeByte(tempBuffer, num, 129);
                }
            } else if (AttrStyleHelper.containsAttribute(tempItemSet, -295)) {
                baseType = styleManager.getCapsType(base);
                if (baseType == 1) {
                    num = writeInt16(tempBuffer, num, 2106);
                    num = writeByte(tempBuffer, num, 129);
                } else if (baseType == 2) {
                    num = writeInt16(tempBuffer, num, 2107);
                    num = writeByte(tempBuffer, num, 129);
                }
            }
        }
        // 隐藏字体
        boolean tmpHid;
        // Hidden text is written only as a difference, with 129; unlike bold, toSecond never
        // forces an explicit value.
        if (AttrStyleHelper.containsAttribute(itemset, -294)) {
            if (basedOnFlag && AttrStyleHelper.containsAttribute(baseBasedOnItemset, -294)) {
                tmpHid = styleManager.isHidden(baseBasedOnAttrs);
            } else {
                tmpHid = styleManager.isHidden(base);
            }

            tmpHid = styleManager.isHidden(attrs) != tmpHid;
            if (tmpHid) {
                num = writeInt16(tempBuffer, num, 2108);  // 隐藏字体
                num = writeByte(tempBuffer, num, 129);  // 隐藏字体
            }
        }
        // 下划线类型 Underline_Type
        if (AttrStyleHelper.containsAttribute(itemset, -301)) {
            baseBasedOnId = styleManager.getUnderlineType(attrs);
            // Underline types index FieldCodes.UNDERLINE_TYPES. A negative or too-large type
            // writes no underline entry at all.
            if ((baseBasedOnId >= 0) && (baseBasedOnId < FieldCodes.UNDERLINE_TYPES.length)) {
                num = writeInt16(tempBuffer, num, 10814);  // 下划线类型
                num = writeByte(tempBuffer, num, FieldCodes.UNDERLINE_TYPES[baseBasedOnId]);  // 下划线类型
            }
        }
        // 字体间距
        if (AttrStyleHelper.containsAttribute(itemset, -293)) {  // 字体间距
            // Spacing is written in twentieths of a point, truncated and negated for type 2: 1.5
            // pt condensed gives -30.
            int tmpFomt = (int)(styleManager.getCharSpace(attrs) * 20.0F);
            // 字符间距是否紧凑
            boolean fpFlag = styleManager.getCharSpaceType(attrs) == 2;
            // 紧凑
            if (fpFlag) {
                tmpFomt = -tmpFomt;
            }
            num = writeInt16(tempBuffer, num, 34880);  // 字体间距
            num = writeInt16(tempBuffer, num, tmpFomt);  // 字体间距
        }
        // Modes 8, 9 and 12 take the size from scale when it is positive; otherwise the run's own
        // size is written if set. Sizes are doubled and rounded, so 10.5 pt gives 21.
        if (((idx == 9) || (idx == 8) || (idx == 12)) && (scale > 0.0F)) {
            // 字号
            num = writeInt16(tempBuffer, num, 19011);  // 字号
            num = writeInt16(tempBuffer, num, Math.round(scale * 2.0F));  // 字号
        } else if (AttrStyleHelper.containsAttribute(itemset, -304)) {
            // 字号
            num = writeInt16(tempBuffer, num, 19011);  // 字号
            num = writeInt16(tempBuffer, num, Math.round(styleManager.getFontSize(attrs) * 2.0F));  // 字号
        }
        // 字符位置
        if ((idx == 8) && indentFlag) {
            // The position comes from the first matching source: mode 8 with indentFlag writes -4,
            // mode 13 a non-zero positionOffset doubled and negated, otherwise the run's position
            // doubled and negated for type 2, so 3 pt lowered gives -6.
            num = writeInt16(tempBuffer, num, 18501);
            num = writeInt16(tempBuffer, num, -4);
        } else if ((idx == 13) && (positionOffset != 0.0F)) {
            num = writeInt16(tempBuffer, num, 18501);
            num = writeInt16(tempBuffer, num, -(int)(positionOffset * 2.0F));
        } else if (AttrStyleHelper.containsAttribute(itemset, -292)) {
            float tmpVF = styleManager.getCharPosition(attrs) * 2.0F;
            // 提升还是降低
            boolean vFlag = styleManager.getCharPositionType(attrs) == 2;
            // 降低
            if (vFlag) {
                tmpVF = -tmpVF;
            }
            num = writeInt16(tempBuffer, num, 18501);
            num = writeInt16(tempBuffer, num, (int)tmpVF);
        }
        // 上下标
        if (AttrStyleHelper.containsAttribute(itemset, -297)) {  // 上下标
            num = writeInt16(tempBuffer, num, 10824);  // 上下标
            num = writeByte(tempBuffer, num, styleManager.getScriptType(attrs));  // 上下标
        }
        if (AttrStyleHelper.containsAttribute(itemset, -288)) {  // 自动间距字号
            // The auto-spacing font size is doubled and truncated rather than rounded.
            num = writeInt16(tempBuffer, num, 18507);
            num = writeInt16(tempBuffer, num, (int)(styleManager.getAutoSpaceFontSize(attrs) * 2.0F));
        }
        boolean latinEqualAsian = false;
        // 19025 repeats the Latin font index unless latinEqualAsian: in mode 9 that holds when
        // fontName2 is a CJK font, with attribute 106 when the Latin name equals the East Asian
        // name (of attrs if it sets one, else of base) and is a CJK font. latinEqualAsian also
        // decides the 10351 entry for mode 0 below.
        if (idx == 9) {
            // 拉丁字体
            baseBasedOnId = getFontIndex(fontName2);
            num = writeInt16(tempBuffer, num, 19023);  // 拉丁字体
            num = writeInt16(tempBuffer, num, baseBasedOnId);  // 拉丁字体
            latinEqualAsian = FontFileParseKit.isCjkFont(fontName2);
            if (!latinEqualAsian) {
                num = writeInt16(tempBuffer, num, 19025);
                num = writeInt16(tempBuffer, num, baseBasedOnId);
            }
        } else if (AttrStyleHelper.containsAttribute(itemset, 106)) {  //106 = FontLatinName
            // 拉丁字体
            String fontName = styleManager.getLatinNameForFC(attrs);
            baseBasedOnId = getFontIndex(fontName);
            num = writeInt16(tempBuffer, num, 19023);  // 拉丁字体
            num = writeInt16(tempBuffer, num, baseBasedOnId);  // 拉丁字体
            latinEqualAsian = fontName.equals(AttrStyleHelper.containsAttribute(itemset, 107)? styleManager.getAsiaNameForFC(attrs) : styleManager.getAsiaNameForFC(base))
                    && FontFileParseKit.isCjkFont(fontName);
            if (!latinEqualAsian) {
                num = writeInt16(tempBuffer, num, 19025);
                num = writeInt16(tempBuffer, num, baseBasedOnId);
            }
        }
        // Asian字体
        if ((idx == 9) && asianFontFlag) {
            // Mode 9 with asianFontFlag writes fontName2 as the East Asian font too; getFontIndex
            // adds any unseen name to the shared font table.
            num = writeInt16(tempBuffer, num, 19024);  // Asian字体
            num = writeInt16(tempBuffer, num, getFontIndex(fontName2));  // Asian字体
        } else if (AttrStyleHelper.containsAttribute(itemset, 107)) { // 107 = FontEAName
            num = writeInt16(tempBuffer, num, 19024);  // Asian字体
            num = writeInt16(tempBuffer, num, getFontIndex(styleManager.getAsiaNameForFC(attrs)));  // Asian字体
        }
        if (AttrStyleHelper.containsAttribute(itemset, -290)) {
            num = writeInt16(tempBuffer, num, 18514);  // 水平缩放
            // Horizontal zoom is written in percent, truncated: 1.5 gives 150.
            num = writeInt16(tempBuffer, num, (int)(styleManager.getCharZoom(attrs) * 100.0F));  // 水平缩放
        }
        // The right-to-left entry is written whenever bidiFlag is set, and in mode 0 also when the
        // run's own -145 attribute gives a text-bidi joint of 1.
        if (bidiFlag || ((idx == 0) && AttrStyleHelper.containsAttribute(itemset, -145) && (styleManager.getTextBidiJoint(attrs) == 1))) {
            num = writeInt16(tempBuffer, num, 2138);  // 从右向左
            num = writeByte(tempBuffer, num, 129);  // 从右向左
        }
        // Complex-script bold and italic are written only as differences, with 129, using the same
        // reference choice as bold.
        if (AttrStyleHelper.containsAttribute(itemset, -284) &&  // 粗体复杂
                         (((basedOnFlag && AttrStyleHelper.containsAttribute(baseBasedOnItemset, -284)) ? styleManager.isBoldComplexText(baseBasedOnAttrs) : styleManager.isBoldComplexText(base)) != styleManager.isBoldComplexText(attrs))) {
            num = writeInt16(tempBuffer, num, 2140);  // 粗体复杂
            num = writeByte(tempBuffer, num, 129);  // 粗体复杂
        }
        if (AttrStyleHelper.containsAttribute(itemset, -283) &&  // 斜体复杂
                         (((basedOnFlag && AttrStyleHelper.containsAttribute(baseBasedOnItemset, -283)) ? styleManager.isItalicComplexText(baseBasedOnAttrs) : styleManager.isItalicComplexText(base)) != styleManager.isItalicComplexText(attrs))) {
            num = writeInt16(tempBuffer, num, 2141);  // 斜体复杂
            num = writeByte(tempBuffer, num, 129);  // 斜体复杂
        }
        if (AttrStyleHelper.containsAttribute(itemset, 108)) {  // 复杂字体
            num = writeInt16(tempBuffer, num, 19038);  // 复杂字体
            num = writeInt16(tempBuffer, num, getFontIndex(styleManager.getComplexTextName(attrs)));  // 复杂字体
            // The complex-script font index is always followed by the fixed 18527 entry with 1025.
            num = writeInt16(tempBuffer, num, 18527);  // 复杂字体
            num = writeInt16(tempBuffer, num, 1025);  // 复杂字体
        }
        if (AttrStyleHelper.containsAttribute(itemset, -302)) {  // 复杂字号
            num = writeInt16(tempBuffer, num, 19041);  // 复杂字号
            num = writeInt16(tempBuffer, num, Math.round(styleManager.getFontSizeComplexText(attrs) * 2.0F));  // 复杂字号
        }
        if (AttrStyleHelper.containsAttribute(itemset, -289)) {  // 对齐网格
            num = writeInt16(tempBuffer, num, 2152);  // 对齐网格
            num = writeByte(tempBuffer, num, styleManager.isCharSnapToGrid(attrs) ? 1 : 0);  // 对齐网格
        }
        // 文字主体
        if ((idx != 8) && (idx != 9)) {
            // The 10351 entry: mode 0 writes 1 when latinEqualAsian, else the run's far-east flag
            // if it sets one; modes 8 and 9 write 1 only with asianFontFlag; every other mode
            // writes none.
            if (idx == 0) {
                if (latinEqualAsian) {
                    num = writeInt16(tempBuffer, num, 10351);  // 文字主体
                    num = writeByte(tempBuffer, num, 1);  // 文字主体
                } else if (AttrStyleHelper.containsAttribute(itemset, -58)) {
                    num = writeInt16(tempBuffer, num, 10351);  // 文字主体
                    num = writeByte(tempBuffer, num, styleManager.isFarEastScript(attrs)? 1 : 0);  // 文字主体
                }
            }
        } else if (asianFontFlag) {
            num = writeInt16(tempBuffer, num, 10351);  // 文字主体
            num = writeByte(tempBuffer, num, 1);  // 文字主体
        }
        boolean eLang = false;
        // 非亚洲语言
        int nfaMark = 1033;
        // The non-East-Asian language goes into both 18541 and 18547; hasLanguageMark records that
        // some language entry was written for the caller to read.
        if (AttrStyleHelper.containsAttribute(itemset, -371)) {
            hasLanguageMark = true;
            eLang = true;
            nfaMark = styleManager.getNoFareastLanguageMark(attrs);
            // 非亚洲语言
            num = writeInt16(tempBuffer, num, 18541);  // 非亚洲语言
            num = writeInt16(tempBuffer, num, nfaMark);  // 非亚洲语言
            num = writeInt16(tempBuffer, num, 18547);  // 非亚洲语言(二)
            num = writeInt16(tempBuffer, num, nfaMark);  // 非亚洲语言(二)
        }
        // 亚洲语言
        boolean hasLang = false;
        int lm;
        // superscriptFlag takes precedence over the run's own East Asian language and writes 1041
        // into both entries.
        if (superscriptFlag) {
            hasLanguageMark = true;
            hasLang = true;
            lm = 1041;
            num = writeInt16(tempBuffer, num, 18542);  // 亚洲语言
            num = writeInt16(tempBuffer, num, lm);  // 亚洲语言
            num = writeInt16(tempBuffer, num, 18548);  // 亚洲语言(二)
            num = writeInt16(tempBuffer, num, lm);  // 亚洲语言(二)
        } else if (AttrStyleHelper.containsAttribute(itemset, -268)) {
            hasLanguageMark = true;
            hasLang = true;
            lm = styleManager.getLanguageMark(attrs);
            num = writeInt16(tempBuffer, num, 18542);  // 亚洲语言
            num = writeInt16(tempBuffer, num, lm);  // 亚洲语言
            num = writeInt16(tempBuffer, num, 18548);  // 亚洲语言(二)
            num = writeInt16(tempBuffer, num, lm);  // 亚洲语言(二)
        }
        // 非亚洲语言
        if (eLang && !hasLang) {
            // With only a non-East-Asian language, its value also fills 18548 so that entry is
            // still present.
            num = writeInt16(tempBuffer, num, 18548);  // 亚洲语言(二)
            num = writeInt16(tempBuffer, num, nfaMark);  // 亚洲语言(二)
        }

        // 字体颜色
        if (idx == 4) {
            // Mode 4 writes the field fontColor instead of the run colour. The palette entry
            // appears only for palette colours; 26736 always follows with getRGB()<<8 written high
            // byte first, so opaque red gives FF 00 00 00, and a null colour writes palette 0 and
            // 00 00 00 FF.
            if (fontColor != null) {
                idxType = SheetFormatUtils.paletteIndexOf(fontColor);
                if (idxType > -1) {
                    num = writeInt16(tempBuffer, num, 10818);  // 普通字体颜色
                    num = writeByte(tempBuffer, num, idxType);  // 普通字体颜色
                }

                num = writeInt16(tempBuffer, num, 26736);  // 字体其他颜色
                num = writeInt32(tempBuffer, num, fontColor.getRGB() << 8);  // 字体其他颜色
            } else {
                num = writeInt16(tempBuffer, num, 10818);  // 普通字体颜色
                num = writeByte(tempBuffer, num, 0);  // 普通字体颜色
                num = writeInt16(tempBuffer, num, 26736);  // 字体其他颜色
                num = writeInt32(tempBuffer, num, 255);  // 字体其他颜色
            }
        } else if (AttrStyleHelper.containsAttribute(itemset, -303)) {
            Color tmpFC = styleManager.getFontColor(attrs);
            if (tmpFC != null) {
                idxType = SheetFormatUtils.paletteIndexOf(tmpFC);
                if (idxType > -1) {
                    num = writeInt16(tempBuffer, num, 10818);  // 普通字体颜色
                    num = writeByte(tempBuffer, num, idxType);  // 普通字体颜色
                }

                num = writeInt16(tempBuffer, num, 26736);  // 字体其他颜色
                num = writeInt32(tempBuffer, num, tmpFC.getRGB() << 8);  // 字体其他颜色
            } else {
                num = writeInt16(tempBuffer, num, 10818);  // 普通字体颜色
                num = writeByte(tempBuffer, num, 0);  // 普通字体颜色
                num = writeInt16(tempBuffer, num, 26736);  // 字体其他颜色
                num = writeInt32(tempBuffer, num, 255);  // 字体其他颜色
            }
        }
        // 下划线颜色
        if (AttrStyleHelper.containsAttribute(itemset, -299)) { // Underline_Color
            // An underline colour of -2147483647 or below (the two lowest int values) is written
            // as 255; any other is shifted left by 8 and written high byte first.
            nfaMark = styleManager.getUnderlineColorRGB(attrs);
            num = writeInt16(tempBuffer, num, 26743);  // 下划线颜色
            if (nfaMark > -2147483647) {
                num = writeInt32(tempBuffer, num, nfaMark << 8);
            } else {
                num = writeInt32(tempBuffer, num, 255);
            }
        }
        // 边框
        if (AttrStyleHelper.containsAttribute(itemset, 51) || AttrStyleHelper.containsAttribute(itemset, 151)) {
            // A missing border array or a negative width writes the cleared form: 26725 with 0 and
            // 51826 with the 255 and 0 colour words.
            short[] bo = styleManager.getCharBorder(attrs);
            if (bo == null) {
                num = writeInt16(tempBuffer, num, 26725);  // 边框
                num = writeInt32(tempBuffer, num, 0);  // 边框
                num = writeInt16(tempBuffer, num, 51826);  // 边框色彩
                num = writeByte(tempBuffer, num, 8);  // 边框色彩
                num = writeInt32(tempBuffer, num, 255);  // 边框色彩
                num = writeInt32(tempBuffer, num, 0);  // 边框色彩
            } else {
                float bW = styleManager.getBorderWidth(bo);
                if (bW < 0) {
                    num = writeInt16(tempBuffer, num, 26725);  // 边框
                    num = writeInt32(tempBuffer, num, 0);  // 边框
                    num = writeInt16(tempBuffer, num, 51826);  // 边框色彩
                    num = writeByte(tempBuffer, num, 8);  // 边框色彩
                    num = writeInt32(tempBuffer, num, 255);  // 边框色彩
                    num = writeInt32(tempBuffer, num, 0);  // 边框色彩
                } else {
                    // 边框阴影
                    short[] bs = styleManager.getBorderSetting(attrs);
                    // 阴影
                    boolean shadow = styleManager.getBorderHasShadow(bs);

                    // 边框样式
                    int bS = mapBorderType(styleManager.getBorderLineType(bo));
                    // 边框色彩
                    Color bC = styleManager.getBorderColor(bo);
                    // keyValue is 0x20 for a shadowed border; without a shadow it becomes 0x40
                    // only when the run also has a second border array and the mapped style is one
                    // of the listed codes.
                    byte keyValue = 0;
                    // 阴影
                    if (shadow) {
                        keyValue = 0x20;
                    } else {
                        bo = styleManager.getCharBorderTwo(attrs);
                        if ((bo != null) && (bo.length > 0)) {
                            switch (bS) {
                                case 8:
                                case 9:
                                case 11:
                                case 12:
                                case 14:
                                case 15:
                                case 24:
                                case 25:
                                    keyValue = 0x40;
                                    break;
                                default:
                                    break;
                            }
                        }
                    }

                    // 26725 is written only for a palette colour; 51826 always follows with R, G,
                    // B (0,0,0 for null), 0, the width in eighths of a point truncated (0.75 pt
                    // gives 6), the mapped style and keyValue.
                    idxType = SheetFormatUtils.paletteIndexOf(bC);
                    // 边框色彩
                    if (idxType != -1) {
                        num = writeInt16(tempBuffer, num, 26725);  // 边框
                        num = writeByte(tempBuffer, num, (int)(bW * 8.0F));  // 边框
                        num = writeByte(tempBuffer, num, bS);  // 边框
                        num = writeByte(tempBuffer, num, idxType);  // 边框
                        num = writeByte(tempBuffer, num, keyValue);  // 边框
                    }

                    num = writeInt16(tempBuffer, num, 51826);  // 边框色彩
                    num = writeByte(tempBuffer, num, 8);  // 边框色彩
                    if (bC == null) {
                        num = writeByte(tempBuffer, num, 0);  // 边框色彩
                        num = writeByte(tempBuffer, num, 0);  // 边框色彩
                        num = writeByte(tempBuffer, num, 0);  // 边框色彩
                    } else {
                        num = writeByte(tempBuffer, num, bC.getRed());  // 边框色彩
                        num = writeByte(tempBuffer, num, bC.getGreen());  // 边框色彩
                        num = writeByte(tempBuffer, num, bC.getBlue());  // 边框色彩
                    }
                    num = writeByte(tempBuffer, num, 0);  // 边框色彩
                    num = writeByte(tempBuffer, num, (int)(bW * 8.0F));  // 边框色彩
                    num = writeByte(tempBuffer, num, bS);  // 边框色彩
                    num = writeByte(tempBuffer, num, keyValue);  // 边框色彩
                    num = writeByte(tempBuffer, num, 0);  // 边框色彩
                }
            }
        }
        // 底纹
        if (AttrStyleHelper.containsAttribute(itemset, 62)) {
            // Shading writes 10 operand bytes: foreground and background each as R, G, B, 0 (or
            // 0,0,0,255 when null), then the pattern index passed through mapToLevel; an empty
            // shading array writes nothing.
            short[] ss = styleManager.getCharShading(attrs);
            int j;
            if ((ss != null) && (ss.length > 0)) {
                Color tc = styleManager.getShadingForeground(ss);
                Color bgC = styleManager.getShadingBackground(ss);
                int shadingIdx = styleManager.getShadingIndex(ss);
                num = writeInt16(tempBuffer, num, 51825);  // 底纹
                num = writeByte(tempBuffer, num, 10);  // 底纹

                if (tc == null) {
                    num = writeByte(tempBuffer, num, 0);  // 底纹
                    num = writeByte(tempBuffer, num, 0);  // 底纹
                    num = writeByte(tempBuffer, num, 0);  // 底纹
                    num = writeByte(tempBuffer, num, 255);  // 底纹
                } else {
                    num = writeByte(tempBuffer, num, tc.getRed());  // 底纹
                    num = writeByte(tempBuffer, num, tc.getGreen());  // 底纹
                    num = writeByte(tempBuffer, num, tc.getBlue());  // 底纹
                    num = writeByte(tempBuffer, num, 0);  // 底纹
                }

                if (bgC == null) {
                    num = writeByte(tempBuffer, num, 0);  // 底纹
                    num = writeByte(tempBuffer, num, 0);  // 底纹
                    num = writeByte(tempBuffer, num, 0);  // 底纹
                    num = writeByte(tempBuffer, num, 255);  // 底纹
                } else {
                    num = writeByte(tempBuffer, num, bgC.getRed());  // 底纹
                    num = writeByte(tempBuffer, num, bgC.getGreen());  // 底纹
                    num = writeByte(tempBuffer, num, bgC.getBlue());  // 底纹
                    num = writeByte(tempBuffer, num, 0);  // 底纹
                }
                j = mapToLevel(shadingIdx);
                num = writeInt16(tempBuffer, num, j);  // 底纹
            }
        }
        // Mode 10 skips fit-text and two-lines-in-one, so neither counter moves for it.
        if (idx != 10) {
            // 文字调整宽度
            if (AttrStyleHelper.containsAttribute(attrs.getOtherAttr(), 16428)) {
                // A positive width reuses adjustCounter when it equals the previous run's width,
                // else takes the incremented counter. A run without the attribute increments the
                // counter and clears lastAdjustWidth, so widths 40, 40, none, 40 from counter 0
                // give ids 1, 1, none, 3; a present attribute with width 0 or less changes
                // nothing.
                short bodyLength = (short) styleManager.getTextAdjustWidth(attrs);
                if (bodyLength > 0) {
                    num = writeInt16(tempBuffer, num, 51830);  // 文字调整宽度
                    num = writeByte(tempBuffer, num, 8);  // 文字调整宽度
                    num = writeInt16(tempBuffer, num, bodyLength);  // 文字调整宽度
                    num = writeInt16(tempBuffer, num, 0);  // 文字调整宽度
                    if (bodyLength == lastAdjustWidth) {
                        num = writeInt(tempBuffer, num, adjustCounter);  // 文字调整宽度
                    } else {
                        num = writeInt(tempBuffer, num, ++adjustCounter);  // 文字调整宽度
                        lastAdjustWidth = bodyLength;
                    }
                }
            } else {
                adjustCounter++;
                lastAdjustWidth = 0;
            }
            // 是否需要转化为双行合一
            if (styleManager.getDoubleline(attrs) > 0) {
                // Two-lines-in-one: fixed length and kind bytes, the bracket type clamped to 0-4,
                // then a 4-byte group id.
                num = writeInt16(tempBuffer, num, 51832);  // 双行合一
                num = writeByte(tempBuffer, num, 6);  // 双行合一
                num = writeByte(tempBuffer, num, 2);  // 双行合一
                // 括号类型
                idxType = styleManager.getKuoHaoType(attrs);
                if ((idxType < 0) || (idxType > 4)) {
                    idxType = 0;
                }
                num = writeByte(tempBuffer, num, idxType);  // 双行合一
                if (AttrStyleHelper.containsAttribute(itemset, -489)) {
                    // An explicit id is written and remembered in doublelineBits. Otherwise the
                    // counted id is used, advanced when the bracket type differs from lastIndex
                    // and past any id taken explicitly; a run without the feature increments the
                    // counter below, so only adjacent runs with the same bracket share an id.
                    lm = styleManager.getDoublelineID(attrs);
                    num = writeInt(tempBuffer, num, lm);  // 双行合一
                    doublelineBits.add(lm);
                } else {
                    if (idxType != lastIndex) {
                        doublelineCounter++;
                        lastIndex = idxType;
                    }
                    while (doublelineBits.contains(doublelineCounter)) {
                        doublelineCounter++;
                    }
                    num = writeInt(tempBuffer, num, doublelineCounter);  // 双行合一
                }
            } else {
                doublelineCounter++;
            }
        }
        // The returned offset is where the next entry goes; computeEndPosition stores it in depth.
        return num;
    }

   private RecordWriter borderWriter;
   private RecordBuilder columnLayout;
   /**
    * Offset passed to patchLength and replaced by its result; layoutSection stores the value
    * before patching in sectionPositions.
    */
   private long position;

   /**
    * Encodes one paragraph border side into out at pos and returns the end. side 0-3 picks left,
    * top, right and bottom; side 4 (the middle border) has no distance getter and keeps distance
    * 0. attrs is the border-settings struct the distances come from, and flag marks a shadow.
    */
   private int encodeBorder(short[] attrs, short[] borderAttrs, int side, int pos, byte[] out, boolean flag) {
      int dval;
      // A missing or empty side writes the cleared form: the short code with a 0 word and the long
      // code with the 255 and 0 colour words.
      if (borderAttrs != null && borderAttrs.length > 0) {
         float borderWidth = this.styleManager.getBorderWidth(borderAttrs);
         if (borderWidth < 0.0F) {
            dval = writeInt16(out, pos, this.mapLineCodeB(side));
            dval = writeInt32(out, dval, 0);
            dval = writeInt16(out, dval, this.mapLineCode(side));
            dval = writeByte(out, dval, 8);
            dval = writeInt32(out, dval, 255);
            dval = writeInt32(out, dval, 0);
         } else {
            int lineType = this.mapBorderType(this.styleManager.getBorderLineType(borderAttrs));
            Color borderColor = this.styleManager.getBorderColor(borderAttrs);
            float borderDistanceLeft = 0.0F;
            if (side == 0) {
               borderDistanceLeft = this.styleManager.getBorderDistanceLeft(attrs, true);
            } else if (side == 1) {
               borderDistanceLeft = this.styleManager.getBorderDistanceTop(attrs, true);
            } else if (side == 2) {
               borderDistanceLeft = this.styleManager.getBorderDistanceRight(attrs, true);
            } else if (side == 3) {
               borderDistanceLeft = this.styleManager.getBorderDistanceBottom(attrs, true);
            }

            // A negative distance falls back to 1 for top and bottom and 4 for left and right.
            if (borderDistanceLeft < 0.0F) {
               if (side == 1 || side == 3) {
                  borderDistanceLeft = 1.0F;
               } else {
                  borderDistanceLeft = 4.0F;
               }
            }

            byte lenB;
            // Long form first: colour, width in eighths of a point truncated (1.5 pt gives 12),
            // mapped style and the distance byte; the short form with a palette index follows only
            // for a palette colour.
            if (borderColor != null) {
               dval = writeInt16(out, pos, this.mapLineCode(side));
               dval = writeByte(out, dval, 8);
               dval = writeByte(out, dval, borderColor.getRed());
               dval = writeByte(out, dval, borderColor.getGreen());
               dval = writeByte(out, dval, borderColor.getBlue());
               dval = writeByte(out, dval, 0);
               dval = writeByte(out, dval, (int) (borderWidth * 8.0F));
               dval = writeByte(out, dval, lineType);
               // The distance is rounded into one byte and bit 32 marks a shadow: 4 pt with shadow
               // gives 36.
               lenB = (byte)Math.round(borderDistanceLeft);
               if (flag) {
                  lenB = (byte)(lenB | 32);
               }

               dval = writeByte(out, dval, lenB);
               dval = writeByte(out, dval, 0);
               int paletteIdx = SheetFormatUtils.paletteIndexOf(borderColor);
               if (paletteIdx != -1) {
                  // palette-based copy of the same border
                  dval = writeInt16(out, dval, this.mapLineCodeB(side));
                  dval = writeByte(out, dval, (int) (borderWidth * 8.0F));
                  dval = writeByte(out, dval, lineType);
                  dval = writeByte(out, dval, paletteIdx);
                  dval = writeByte(out, dval, lenB);
               }
            } else {
               // Without a colour the long form gets the 255 colour word and the short form
               // palette index 0, so both forms are always written.
               dval = writeInt16(out, pos, this.mapLineCode(side));
               dval = writeByte(out, dval, 8);
               dval = writeInt32(out, dval, 255);
               dval = writeByte(out, dval, (int) (borderWidth * 8.0F));
               dval = writeByte(out, dval, lineType);
               lenB = (byte)Math.round(borderDistanceLeft);
               if (flag) {
                  lenB = (byte)(lenB | 32);
               }

               dval = writeByte(out, dval, lenB);
               dval = writeByte(out, dval, 0);
               dval = writeInt16(out, dval, this.mapLineCodeB(side));
               dval = writeByte(out, dval, (int) (borderWidth * 8.0F));
               dval = writeByte(out, dval, lineType);
               dval = writeByte(out, dval, 0);
               dval = writeByte(out, dval, lenB);
            }
         }
      } else {
         dval = writeInt16(out, pos, this.mapLineCodeB(side));
         dval = writeInt32(out, dval, 0);
         dval = writeInt16(out, dval, this.mapLineCode(side));
         dval = writeByte(out, dval, 8);
         dval = writeInt32(out, dval, 255);
         dval = writeInt32(out, dval, 0);
      }

      return dval;
   }

   /**
    * Adds one entry to the paragraph page. A special entry stores a new list (count byte, dType as
    * two bytes, baseOffset bytes of buffer2) stacked down from halfPos; a reused one repeats the
    * word offset of elements entry axisType. len is the bytes the entry costs in all: 20 plus the
    * list for a special entry (4-byte end value, 13-byte slot, 3 header bytes), 17 for a reused
    * one.
    */
   private void addRow(int dType, DocElement element, boolean isSpecial, int len, int wtypeCode, int cdEtype, int rType, int axisType) {
      boolean isColumns = false;
      int dataLen = this.gridInitState + len;
      this.gridInitState = dataLen;
      if (isSpecial) {
         // Entries start on an even offset. Example: baseOffset 10 on a fresh page gives
         // 510-13=497, which is odd, so halfPos becomes 496, the entry starts at 497 after a pad
         // byte, the pad is counted in gridInitState, and the stored word offset is 248.
         this.halfPos -= 3 + this.baseOffset;
         if (this.halfPos % 2 != 0) {
            --this.halfPos;
            ++this.gridInitState;
            isColumns = true;
         }
      }

      // page is full: flush it and place the entry on a fresh one
      if (this.gridInitState > 512) {
         this.writeFontTable();
         this.initAltBuffer(wtypeCode);
         // The retry runs on the fresh page: a special entry is added again with the same length,
         // while a reused one goes back through placeStyledParagraph, which encodes the paragraph
         // anew because elements was cleared.
         if (isSpecial) {
            this.addRow(dType, element, isSpecial, len, wtypeCode, cdEtype, rType, axisType);
         } else {
            this.placeStyledParagraph(element, dType, wtypeCode, cdEtype, rType);
         }
      } else {
         if (isSpecial) {
            dataLen = this.halfPos;
            if (isColumns) {
               // The count byte holds the entry length in two-byte words: baseOffset 10 (padded)
               // gives 6, baseOffset 11 (unpadded) gives 7.
               dataLen = writeByte(this.bufferB, dataLen + 1, (this.baseOffset + 2) / 2);
            } else {
               dataLen = writeByte(this.bufferB, dataLen, (this.baseOffset + 3) / 2);
            }

            dataLen = writeInt16(this.bufferB, dataLen, dType);
            writeBytes(this.bufferB, dataLen, this.buffer2, this.baseOffset);
            // halfPos/2 identifies the entry; lengthMap gets it for this paragraph, and unless the
            // type is 11 or 14 elements and elementMap keep it for later reuse.
            int mapIndex = this.halfPos / 2;
            if (rType != 11 && rType != 14) {
               this.elements.addElement(element);
               this.elementMap.append(mapIndex);
            }

            this.lengthMap.append(mapIndex);
         } else {
            int mapIndexc = this.elementMap.get(axisType);
            this.lengthMap.append(mapIndexc);
         }

         // Every entry, new or reused, appends its end value, which writeFontTable writes as 4
         // bytes.
         this.colBitsB.append(cdEtype);
      }

   }

   /**
    * Special entries are written downward from maxCode (511 on a fresh page) while initState counts the bytes in use.
    * Each entry takes depth + 1 bytes and starts on an even offset; a padding byte counts toward
    * the 512-byte limit.
    */
   private void addItem(DocElement element, boolean isSpecial, int len, int wtypeCode, int cdEtype, int rType, int axisType) {
      // len counts the 4-byte end value and the 1-byte offset, plus for a special entry the count
      // byte and depth bytes: depth+6 against 5 for a reused one.
      this.initState += len;
      if (isSpecial) {
         // Example on a fresh page: depth 6 puts the count byte at 504 with the data after it; a
         // following depth 4 would start at 499, so it moves to 498 and the pad byte is counted in
         // initState.
         this.maxCode -= this.depth + 1;
         if (this.maxCode % 2 != 0) {
            --this.maxCode;
            ++this.initState;
         }
      }

      if (this.initState <= 512) {
         if (isSpecial) {
            int offset = writeByte(this.buffer, this.maxCode, this.depth);
            writeBytes(this.buffer, offset, this.tempBuffer, this.depth);
            int mapIndex = this.maxCode / 2;
            // Only type 0 entries are kept for reuse, together with the flagValue and bidiFlag
            // they were encoded under.
            if (rType == 0) {
               this.items.addElement(element);
               this.codeMapA.append(mapIndex);
               this.codeMapE.append(this.flagValue);
               this.flagList.addElement(this.bidiFlag);
            }

            this.codeMapD.append(mapIndex);
         } else if (rType == 0) {
            // A reused entry repeats the word offset of items entry axisType.
            this.codeMapD.append(this.codeMapA.get(axisType));
         } else {
            // A non-special entry of another type points at the most recently stacked entry, or at
            // offset 255 on an empty page.
            this.codeMapD.append(this.maxCode / 2);
         }

         this.codeMapC.append(cdEtype);
      } else {
         // page is full: flush it and place the entry on a fresh one
         this.writeTables();
         this.initBuffer(wtypeCode);
         // On the new page a special entry is added again, while a reused one goes back through
         // placeParagraph, which has to encode the run again since items was cleared.
         if (isSpecial) {
            this.addItem(element, isSpecial, len, wtypeCode, cdEtype, rType, axisType);
         } else {
            this.placeParagraph(element, wtypeCode, cdEtype, rType);
         }
      }

   }

   /**
    * Writes the section's page borders: when attribute 151 points to a border-settings object, its
    * in-front, distance-from and first/other page values go out once, then each side 0 to 3
    * through writeBorder; without the attribute nothing is written.
    */
   private void applyBorders(TextAttributes attrs) throws IOException {
      short[] pageBorder = null;
      int attrIndex = this.styleManager.getAttribute(attrs, 151);
      if (attrIndex >= 0) {
         pageBorder = (short[])this.styleManager.getObject(536870969, attrIndex);
      }

      if (pageBorder != null) {
         boolean hasShadow = this.styleManager.getBorderHasShadow(pageBorder);
         boolean inFront = this.styleManager.getBorderIsInFront(pageBorder);
         int distanceFrom = this.styleManager.getBorderDistanceFrom(pageBorder);
         boolean firstPage = this.styleManager.getBorderApplyToFirstPage(pageBorder);
         boolean otherPage = this.styleManager.getBorderApplyToOtherPage(pageBorder);
         this.borderWriter.writeParaFlags(inFront, distanceFrom, firstPage, otherPage);
         this.writeBorder(hasShadow, 0, attrs, pageBorder);
         this.writeBorder(hasShadow, 1, attrs, pageBorder);
         this.writeBorder(hasShadow, 2, attrs, pageBorder);
         this.writeBorder(hasShadow, 3, attrs, pageBorder);
      }

   }

   /**
    * Writes footnote settings (bit 1 of noteMask) and endnote settings (bit 2) for the section;
    * for the first section (sectionIndex 0) the same values also go to columnLayout. A footnote
    * number type outside 0-2 is written as 0.
    */
   private void writeNotes(TextAttributes attrs, int noteMask, int sectionIndex) throws IOException {
      if ((noteMask & 1) == 1) {
         int positionType = this.styleManager.getFootNotePositionType(attrs);
         int numberType = this.styleManager.getFootNoteNumberType(attrs);
         if (numberType < 0 || numberType > 2) {
            numberType = 0;
         }

         int numberFormat = this.styleManager.getFootNoteNumberFormat(attrs);
         int beginNumber = this.styleManager.getFootNoteBeginNumber(attrs);
         if (sectionIndex == 0) {
            this.columnLayout.setRangeBounds(positionType, numberType, numberFormat, beginNumber);
         }

         this.borderWriter.writeColumns(positionType, numberType, numberFormat, beginNumber);
      }

      if ((noteMask & 2) == 2) {
         int numberType = this.styleManager.getEndNoteNumberType(attrs);
         int numberFormat = this.styleManager.getEndNoteNumberFormat(attrs);
         int beginNumber = this.styleManager.getEndNoteBeginNumber(attrs);
         if (sectionIndex == 0) {
            this.columnLayout.setDisplayFlags(numberType, numberFormat, beginNumber);
         }

         this.borderWriter.writeFontRef(numberType, numberFormat, beginNumber);
      }

   }

   /**
    * Writes one page-border side: side 0-3 selects the section's left, top, right or bottom border
    * and its distance from the settings. A missing side or one with a negative width writes
    * nothing, and any other side value finds no border.
    */
   private void writeBorder(boolean hasShadow, int side, TextAttributes attrs, short[] pageBorder) throws IOException {
      float borderDistance = 0.0F;
      short[] sideBorder = null;
      switch(side) {
      case 0:
         sideBorder = this.styleManager.getSectLeftBorder(attrs);
         borderDistance = this.styleManager.getBorderDistanceLeft(pageBorder, false);
         break;
      case 1:
         sideBorder = this.styleManager.getSectAboveBorder(attrs);
         borderDistance = this.styleManager.getBorderDistanceTop(pageBorder, false);
         break;
      case 2:
         sideBorder = this.styleManager.getSectRightBorder(attrs);
         borderDistance = this.styleManager.getBorderDistanceRight(pageBorder, false);
         break;
      case 3:
         sideBorder = this.styleManager.getSectBelowBorder(attrs);
         borderDistance = this.styleManager.getBorderDistanceBottom(pageBorder, false);
      }

      if (sideBorder != null) {
         int lineType = this.styleManager.getBorderLineType(sideBorder);
         Color borderColor = this.styleManager.getBorderColor(sideBorder);
         float borderWidth = this.styleManager.getBorderWidth(sideBorder);
         boolean noBorder = borderWidth < 0.0F;
         if (!noBorder) {
            int mappedType = this.mapBorderType(lineType);
            this.borderWriter.writeCharFormat(side, hasShadow, mappedType, borderWidth, borderDistance, borderColor);
         }
      }

   }

   /**
    * Elements count as equal when both are null, or both are non-null with the same attribute id
    * and equal other-attribute arrays; one null side never equals the other.
    */
   private boolean sameAttrs(DocElement first, DocElement second) {
      boolean same = false;
      if (first == null && second == null) {
         same = true;
      } else if (first != null && second != null && first.getAttrsID() == second.getAttrsID()) {
         same = ClipSupport.arraysEqual(first.getOtherAttr(), second.getOtherAttr());
      }

      return same;
   }

   /**
    * Builds the tab-stop entry of a paragraph, or null when nothing is cleared, removed or added.
    * Layout: two code bytes, a length byte counting the bytes after it, a delete count with 2-byte
    * positions, an add count with 2-byte positions, then one type byte per added tab; positions
    * are in twentieths of a point. Deletions are the explicitly cleared positions plus base tabs
    * missing from tabStops.
    */
   private byte[] encodeTabStops(short[] tabStops, float[] clearedPositions, short[] baseTabStops) {
      int clearedCount;
      if (clearedPositions != null && clearedPositions.length > 0) {
         clearedCount = clearedPositions.length;
      } else {
         clearedCount = 0;
      }

      int missingCount = 0;
      int tabCount;
      int removedCount;
      float[] removedPositions;
      if (tabStops != null) {
         tabCount = AttrStyleHelper.countAttrEntries(tabStops);
         if (baseTabStops != null) {
            boolean found = false;
            removedCount = AttrStyleHelper.countAttrEntries(baseTabStops);
            float[] candidates = new float[removedCount];

            // collect the base tab positions that the new tab list no longer has
            for(int k = 0; k < removedCount; ++k) {
               // A base tab counts as removed only when no tab in tabStops has exactly the same
               // position.
               float tabPos = ClipSupport.getAttributeValue(baseTabStops, k);

               for(int m = 0; m < tabCount; ++m) {
                  if (tabPos == ClipSupport.getAttributeValue(tabStops, m)) {
                     found = true;
                  }
               }

               if (found) {
                  found = false;
               } else {
                  candidates[missingCount] = tabPos;
                  ++missingCount;
               }
            }

            if (missingCount > 0) {
               removedPositions = new float[missingCount];
               System.arraycopy(candidates, 0, removedPositions, 0, missingCount);
            } else {
               removedPositions = null;
            }

            // An empty (not null) tabStops array removes every base tab.
            if (tabStops.length == 0) {
               removedPositions = new float[removedCount];

               for(int k = 0; k < removedCount; ++k) {
                  removedPositions[k] = ClipSupport.getAttributeValue(baseTabStops, k);
               }
            } else {
               removedCount = missingCount;
            }
         } else {
            removedPositions = null;
            removedCount = 0;
         }
      } else {
         removedPositions = null;
         removedCount = 0;
         tabCount = 0;
      }

      byte[] result;
      if (clearedCount == 0 && tabCount == 0 && removedCount == 0) {
         result = null;
      } else {
         // Worst-case size: 3 bytes per tab, 2 per deletion and 5 fixed bytes; the result is cut
         // to the used length at the end.
         byte[] data = new byte[tabCount * 3 + 5 + (clearedCount + removedCount) * 2];
         // two-byte property code, low byte first
         data[0] = 13;
         data[1] = -58;
         int offset = 4;
         float lastPos;
         if (clearedCount <= 0 && removedCount <= 0) {
            data[3] = 0;
            offset = 4;
            lastPos = 0.0F;
         } else {
            int deleteCount = 0;
            lastPos = 0.0F;

            for(int k = 0; k < clearedCount; ++k) {
               // A position equal to the one just before it is written once; only neighbours are
               // compared, so repeats that are not adjacent stay.
               if (k <= 0 || clearedPositions[k] != clearedPositions[k - 1]) {
                  // 10 pt gives 200, written low byte first.
                  lastPos = clearedPositions[k] * 20.0F;
                  data[offset++] = (byte)((int)lastPos);
                  data[offset++] = (byte)((int)lastPos >> 8);
                  ++deleteCount;
               }
            }

            for(int k = 0; k < removedCount; ++k) {
               if (k <= 0 || removedPositions[k] != removedPositions[k - 1]) {
                  lastPos = removedPositions[k] * 20.0F;
                  data[offset++] = (byte)((int)lastPos);
                  data[offset++] = (byte)((int)lastPos >> 8);
                  ++deleteCount;
               }
            }

            data[3] = (byte)deleteCount;
         }

         int end;
         if (tabCount > 0) {
            float previous = 0.0F;
            IntList kept = new IntList();
            end = offset + 1;
            int k = 0;

            while(k < tabCount) {
               if (k <= 0) {
                  lastPos = previous;
               }

               float tabPos = 20.0F * ClipSupport.getAttributeValue(tabStops, k);
               // The first tab is always kept; a later one is dropped when equal to the previous
               // tab, and kept indexes are remembered so the type bytes match the written
               // positions.
               if (tabPos != lastPos || k <= 0) {
                  data[end++] = (byte)((int)tabPos);
                  data[end++] = (byte)((int)tabPos >> 8);
                  kept.add(k);
               }

               ++k;
               previous = lastPos;
               lastPos = tabPos;
            }

            int keptCount = kept.size();
            data[offset] = (byte)keptCount;

            for(int n = 0; n < keptCount; ++n) {
               int index = kept.get(n);
               int tabType = ClipSupport.getAttributeValueIndex(tabStops, index);
               int tabFlags = ClipSupport.getAttributeFlags(tabStops, index);
               // Type 4 is written as 5; each byte is type<<3 | flags, so type 1 with flags 0
               // gives 8.
               if (tabType == 4) {
                  tabType = 5;
               }

               data[end++] = (byte)(tabType << 3 | tabFlags);
            }
         } else {
            end = offset + 1;
            data[offset] = 0;
         }

         // Example: one cleared tab at 10 pt, no base tabs and one new tab at 36 pt of type 1 give
         // 0D C6 07 01 C8 00 01 D0 02 08, ten bytes.
         data[2] = (byte)(end - 3);
         result = new byte[end];
         System.arraycopy(data, 0, result, 0, end);
      }

      return result;
   }

    /**
     * The DocFileWriter that created the encoder: table depth, list numbers, the inner-cell and
     * protection flags and the shared calendar are read from it.
     */
    private DocFileWriter context;
    /**
     * Offset below which the next run entry is stacked; 511 on a fresh page.
     */
    private int maxCode;

    // Builds the two border operands (six borders each) of a cell; null when no border is set.
    private byte[][] buildBorderBytes(DCellAttr attr, AuxSheet sheet) {
        byte[][] result = new byte[2][];

        // Short operand: code, length 24 and 4 bytes per border; the long operand below has code,
        // length 48 and 8 bytes per border. Borders go in the order top, left, bottom, right, then
        // the two diagonals read from the sheet's cell objects.
        byte[] sprmBytes = new byte[27];
        int idx = 0;
        idx = writeInt16(sprmBytes, idx, 0xD605);
        idx = writeByte(sprmBytes, idx, 24);

        byte[] coordBytes = new byte[51];
        int cIdx = 0;
        cIdx = writeInt16(coordBytes, cIdx, 0xD613);
        cIdx = writeByte(coordBytes, cIdx, 48);

        // Without cell attributes a default bordered attribute set from the sheet is used.
        if (attr == null) attr = SheetFormatUtils.newBorderedCellAttr(sheet);

        int count6 = 0;
        Color[] colors = new Color[6];
        float[] widths = new float[6];
        int[] types = new int[6];

        // Type -2 means the border is not set: it counts toward count6 and is written empty, and
        // only when all six are unset is no operand built.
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

        if (count6 == 6) {
            result = null;
        } else {
            // A set border writes its colour (0,0,0,255 when null), the width in eighths of a
            // point rounded (1 pt gives 8) and the mapped style in the long form, width and style
            // in the short one; both end with two zero bytes.
            for (int i = 0; i < 6; i++) {
                Color color = colors[i];
                float width = widths[i];
                int borderType = types[i];

                // A type of -1 counts as set, so it keeps the result from being null, but is
                // written like an empty border.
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

    /**
     * Starts a new run page: records its start value in codeMapB, zeroes the page, clears the
     * per-page lists, writes the value into the first 4 bytes and sets the used count to 5, which
     * addItem measures against 512.
     */
    private void initBuffer(int value) {
        codeMapB.add(value);
        maxCode = 511;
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

    /**
     * Writes the section's columns only for more than one column: equal columns give the count,
     * the first spacing and the separator flag (nothing when the spacing array is null), unequal
     * ones the widths and all spacings.
     */
    private void writeColumns(TextAttributes attr) throws IOException {
        if (attr != null) {
            int colCount = styleManager.getColumnCount(attr);
            if (colCount > 1) {
                float[] spacing = styleManager.getColumnSpace(attr);
                boolean separator = styleManager.getColumnHasLines(attr);
                if (styleManager.getColumnIsSameWidth(attr)) {
                    if (spacing != null) {
                        borderWriter.writeBullet(colCount, spacing[0], separator);
                    }
                } else {
                    borderWriter.writeTabs(colCount, styleManager.getColumnWidth(attr), spacing, separator);
                }
            }
        }
    }

    /**
     * Starts a new paragraph page the same way, with 6 bytes counted as used and entries stacked
     * down from 510.
     */
    private void initAltBuffer(int value) {
        lineBitsB.add(value);
        halfPos = 510;
        Arrays.fill(bufferB, (byte) 0);
        elements.clear();
        elementMap.clear();
        colBitsB.clear();
        lengthMap.clear();
        writeInt(bufferB, 0, value);
        gridInitState = 6;
    }

    /**
     * Long border code for a paragraph side: 1 top, 2 right, 3 bottom, 4 middle; 0 (left) and any
     * other value get the default.
     */
    private int mapLineCode(int type) {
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

    /**
     * Short border code for the same sides, with the same default for 0 and unknown values.
     */
    private int mapLineCodeB(int lineType) {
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
     * Maps a border line type to its written style code: -2 gives 255, -1 gives 0, and ranges
     * shift by fixed amounts (3-5 and 19-21 by +4, 7-16 by +3), so 10 gives 13; 0 and any unlisted
     * type give 1.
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

    /**
     * Width of one character: font size times zoom plus twice the spacing, all from charAttrs.
     * Example: 10.5 pt at zoom 1 with no spacing gives 10.5, so a 2-character indent is written as
     * 420; a negative or NaN result becomes 0.
     */
    private float charWidth() {
        float w = styleManager.getFontSize(charAttrs) * styleManager.getCharZoom(charAttrs) + styleManager.getCharSpace(charAttrs) * 2;
        if (!(w > 0)) {
            w = 0;
        }

        return w;
    }

    /**
     * The same width taken from the bodyParagraph and currentPara pair; first-line and hanging
     * indents in characters use it.
     */
    private float charWidthAlt() {
        float w = styleManager.getFontSize(bodyParagraph, currentPara) * styleManager.getCharZoom(bodyParagraph, currentPara) + styleManager.getCharSpace(bodyParagraph, currentPara) * 2;
        if (!(w > 0)) {
            w = 0;
        }

        return w;
    }

    /**
     * Line pitch used to turn spacing given in lines into points: the section grid's page line
     * span when the grid type is not 0 and the span positive, else 12. Example: 0.5 line on a 15.6
     * pt grid is written as 156.
     */
    private float gridLineSpan() {
        float span = 12;
        if (styleManager.getGridType(gridAttrs) != 0) {
            span = styleManager.getPageLineSpan(gridAttrs);
            if (span <= 0) {
                span = 12;
            }
        }

        return span;
    }

    /**
     * Encodes a paragraph's list into buffer2, sets baseOffset to its length and returns the style
     * id the page entry is stored under: scope, unless a tracked change supplies the old style's
     * id. With no parent, block type 11 is compared with defaultAttrs and any other type yields an
     * empty list; an exception is logged and also leaves an empty list.
     */
    protected int encodeCellAttrs(TextAttributes srcAttrs, TextAttributes parentAttrs, int blockType, int scope) {
        int blockId = scope;

        try {
            TextAttributes base;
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
            // Block type 10 skips revision data. A revision whose second value is 17 writes the
            // old properties (other attribute 16362) first, then the 50799 entry with the revision
            // id and packed date and the 9828 entry, and the current list follows.
            if (blockType != 10) {
                int[] revision = styleManager.getRevision(srcAttrs);
                if (revision != null && revision[1] == 17) {
                    long date = styleManager.getRevisionTime(revision, 0);
                    // Revision ids are written one higher than stored.
                    int revId = revision[0] + 1;
                    int otherAttrId = AttrStyleHelper.findAttributeValue(srcAttrs.getOtherAttr(), 16362);
                    if (otherAttrId >= 0) {
                        short[] otherAttrs = document.getSharedAttrLib().cellArray(268435469, otherAttrId);
                        short[] elementAttrs = srcAttrs.getAttributes(document);
                        if (srcAttrs instanceof DocElement) {
                            int attrsID = ((DocElement) srcAttrs).getAttrsID();
                            elementAttrs = document.getSharedAttrLib().cellArray(268435469, attrsID);
                        }
                        short[] effectiveAttrs = AttrStyleHelper.diffAttributes(elementAttrs, otherAttrs, base.getAttributes(document), document);
                        if (otherAttrs != null && effectiveAttrs != null) {
                            AttributeArraySet otherAttrSet = new AttributeArraySet(otherAttrs);
                            TextAttributes baseAttrs;
                            // When the old properties name a based-on style (0 if negative), it is
                            // loaded and registered as in writeAttrDiff but always added to
                            // charBuffer, and its mapped id becomes the returned id.
                            if (AttrStyleHelper.containsAttribute(otherAttrs, -307)) {
                                styleId = styleManager.getBasedStyle(otherAttrSet);
                                if (styleId < 0) {
                                    styleId = 0;
                                }

                                baseAttrs = (TextAttributes) styleCache.get(styleId);
                                if (baseAttrs == null) {
                                    baseAttrs = new AttributeArraySet(styleManager.getStyle(styleId));
                                    styleCache.put(styleId, baseAttrs);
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
                            // Only the attributes that differ between the element and its old
                            // properties are encoded as the current list.
                            srcAttrs = new AttributeArraySet(effectiveAttrs);
                        }

                        int blockPos = writeInt16(buffer2, appendIndex, 50799);
                        int packedLen = writeByte(buffer2, blockPos, 7);
                        blockPos = writeByte(buffer2, packedLen, 1);
                        packedLen = writeInt16(buffer2, blockPos, revId);
                        // The calendar lives in context and is created on first need, so all
                        // packed dates share one instance.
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

            // appended lets writeParaAttributes write the 17920 style entry with scope ahead of
            // the current list.
            baseOffset = writeParaAttributes(srcAttrs, base, blockType, appendIndex, appended, scope);
            blockId = styleId;
        } catch (Exception e) {
            SheetObjectUtil.printError(e);
            baseOffset = 0;
        }

        return blockId;
    }

    protected float factor;
    protected byte[][] segments;
    protected boolean chineseAlignOverride;
    protected TextAttributes element;

    /**
     * Encodes the paragraph attributes of curPara, compared with lastPara, into buffer2 starting at ofs
     * and returns the offset behind the last written value.
     */
    protected int writeParaAttributes(TextAttributes curPara, TextAttributes lastPara, int contentType, int ofs, boolean first, int imgCount) {
        short[] paraStruct = curPara.getAttributes(this.document);
        // The style entry is written only when first is set and the paragraph names a based-on
        // style; imgCount supplies the style id.
        if (first && ClipSupport.containsAttribute(paraStruct, -307)) {
            ofs = writeInt16(this.buffer2, writeInt16(this.buffer2, ofs, 17920), imgCount);
        }
        if (ClipSupport.containsAttribute(paraStruct, -329)) {
            int srcParAlignType = this.styleManager.getParaAlignType(curPara);
            int destParAlignType = srcParAlignType;
            // 9219 gets the alignment as stored, 9313 the value with left and right swapped for
            // right-to-left paragraphs: RTL alignment 0 gives 9219=0 and 9313=2.
            ofs = writeByte(this.buffer2, writeInt16(this.buffer2, ofs, 9219), srcParAlignType);
            // right-to-left paragraphs swap left and right alignment
            if (this.styleManager.getDirection(curPara) == 1) {
                if (srcParAlignType == 0) {
                    destParAlignType = 2;
                } else if (srcParAlignType == 2) {
                    destParAlignType = 0;
                }
            }
            ofs = writeByte(this.buffer2, writeInt16(this.buffer2, ofs, 9313), destParAlignType);
        }
        // Bits of attribute -319 (and of -318 and -320 further down) select which boolean flags
        // are written; each is then written as 1 or 0 from the current paragraph.
        if (ClipSupport.testAttributeBits(paraStruct, -319, 128)) {
            ofs = writeByte(this.buffer2, writeInt16(this.buffer2, ofs, 9221), this.styleManager.isNoNewPageInPara(curPara) ? 1 : 0);
        }
        if (ClipSupport.testAttributeBits(paraStruct, -319, 256)) {
            ofs = writeByte(this.buffer2, writeInt16(this.buffer2, ofs, 9222), this.styleManager.isInSamePageWithNextPara(curPara) ? 1 : 0);
        }
        if (ClipSupport.testAttributeBits(paraStruct, -319, 512)) {
            ofs = writeByte(this.buffer2, writeInt16(this.buffer2, ofs, 9223), this.styleManager.isNewPageBeforePara(curPara) ? 1 : 0);
        }
        boolean emptyBullet = false;
        // A hidden bullet writes an explicit list-off (its level, list 0) only when lastPara had a
        // visible bullet; a level outside 0-8 is written as 0.
        if (this.styleManager.isHideBulletNumber(curPara)) {
            if (this.styleManager.getBNIndex(lastPara) > -1 && !this.styleManager.isHideBulletNumber(lastPara)) {
                byte level = this.styleManager.getBNLevel(curPara);
                if (level > 8 || level < 0) {
                    level = 0;
                }
                ofs = writeInt16(this.buffer2, writeInt16(this.buffer2, writeByte(this.buffer2, writeInt16(this.buffer2, ofs, 9738), level), 17931), 0);
            }
        } else if (ClipSupport.containsAttribute(paraStruct, -10) || ClipSupport.containsAttribute(paraStruct, -54)) {
            // A bullet whose list data exists writes its level and the list number from
            // context.listIndices (0 when the index lies beyond that array) and sets emptyBullet
            // for the indent code below; without list data, a bullet on lastPara is turned off
            // with level 0 and list 0.
            int index = this.styleManager.getBNIndex(curPara);
            if (index >= 0 && DocDoorsKit.getData(this.document.getAuxSheet(), 52, index) != null) {
                emptyBullet = true;
                byte level2 = this.styleManager.getBNLevel(curPara);
                if (level2 > 8 || level2 < 0) {
                    level2 = 0;
                }
                int ofs2 = writeInt16(this.buffer2, writeByte(this.buffer2, writeInt16(this.buffer2, ofs, 9738), level2), 17931);
                ofs = this.context.listIndices != null && this.context.listIndices.length > index
                        ? writeInt16(this.buffer2, ofs2, this.context.listIndices[index])
                        : writeInt16(this.buffer2, ofs2, 0);
            } else if (this.styleManager.getBNIndex(lastPara) >= 0) {
                ofs = writeInt16(this.buffer2, writeInt16(this.buffer2, writeByte(this.buffer2, writeInt16(this.buffer2, ofs, 9738), 0), 17931), 0);
            }
        }
        if (ClipSupport.testAttributeBits(paraStruct, -319, 1024)) {
            ofs = writeByte(this.buffer2, writeInt16(this.buffer2, ofs, 9228), this.styleManager.isNoLinenumber(curPara) ? 1 : 0);
        }
        // Tabs are compared with lastPara's tabs, so its tabs that this paragraph lacks are
        // removed along with the explicitly deleted ones.
        byte[] tabset = encodeTabStops(this.styleManager.getTabset(curPara), this.styleManager.getDeletedTabset(curPara), this.styleManager.getTabset(lastPara));
        if (tabset != null) {
            ofs = writeBytes(this.buffer2, ofs, tabset);
        }
        if (ClipSupport.containsAttribute(paraStruct, -326)) {
            // A right indent in characters writes the twips (characters × charWidth × 20, or × 100
            // for content type 10), the characters × 100 in 17493, and the twips again in 33885: 2
            // characters at 10.5 pt give 420 and 200. An indent in points writes 17493 as 0 only
            // when lastPara's indent was in characters.
            boolean lastRightIndentByChar = this.styleManager.isParaRightIndentByChar(lastPara);
            boolean rightIndentByChar = this.styleManager.isParaRightIndentByChar(curPara);
            float rightIndentValue = this.styleManager.getParaRightIndent(curPara);
            if (rightIndentByChar) {
                int rightIndent = contentType != 10 ? (int) (charWidth() * rightIndentValue * 20.0f) : (int) (100.0f * rightIndentValue);
                ofs = writeInt16(this.buffer2, writeInt16(this.buffer2, ofs, 33806), rightIndent);
                ofs = writeInt16(this.buffer2, writeInt16(this.buffer2, ofs, 17493), (int) (rightIndentValue * 100.0f));
                ofs = writeInt16(this.buffer2, writeInt16(this.buffer2, ofs, 33885), rightIndent);
            } else {
                int rightIndent2 = (int) (20.0f * rightIndentValue);
                ofs = writeInt16(this.buffer2, writeInt16(this.buffer2, ofs, 33806), rightIndent2);
                if (lastRightIndentByChar) {
                    ofs = writeInt16(this.buffer2, writeInt16(this.buffer2, ofs, 17493), 0);
                }
                ofs = writeInt16(this.buffer2, writeInt16(this.buffer2, ofs, 33885), rightIndent2);
            }
        }
        float leftIndentValue = 0.0f;
        boolean leftIndentByChar2 = false;
        boolean hasLeftIndent = false;
        if (ClipSupport.containsAttribute(paraStruct, -327)) {
            hasLeftIndent = true;
            leftIndentByChar2 = this.styleManager.isParaLeftIndentByChar(curPara);
            leftIndentValue = this.styleManager.getParaLeftIndent(curPara);
        }
        // A hanging indent (type 2) sets indentDist to the negated special value in twips and
        // writes the left indent as left - indentDist and the first line as indentDist. Example:
        // left 0 and value 2 characters at 10.5 pt give indentDist -420, a left entry of 420 and a
        // first-line entry of -420.
        if (ClipSupport.containsAttribute(paraStruct, -325)) {
            boolean specialIndentByChar = this.styleManager.isParaSpecialIndentByChar(curPara);
            int specialIndentType = this.styleManager.getParaSpecialIndentType(curPara);
            float specialIndentValue = this.styleManager.getParaSpecialIndentValue(curPara);
            if (specialIndentType == 2) {
                // hanging indent: the left indent is written reduced by the hanging amount
                float indentValue = -specialIndentValue;
                if (specialIndentByChar) {
                    int indentDist = contentType != 10 ? (int) (charWidthAlt() * indentValue * 20.0f) : (int) (100.0f * indentValue);
                    if (hasLeftIndent) {
                        if (leftIndentByChar2) {
                            int leftIndent = contentType != 10 ? (int) (charWidth() * leftIndentValue * 20.0f) : (int) (100.0f * leftIndentValue);
                            ofs = writeInt16(this.buffer2, writeInt16(this.buffer2, ofs, 33807), leftIndent - indentDist);
                            ofs = writeInt16(this.buffer2, writeInt16(this.buffer2, ofs, 17494), (int) (leftIndentValue * 100.0f));
                            ofs = writeInt16(this.buffer2, writeInt16(this.buffer2, ofs, 33886), leftIndent - indentDist);
                        } else {
                            int leftIndent = (int) (20.0f * leftIndentValue);
                            ofs = writeInt16(this.buffer2, writeInt16(this.buffer2, ofs, 33807), leftIndent - indentDist);
                            if (this.styleManager.isParaLeftIndentByChar(lastPara)) {
                                ofs = writeInt16(this.buffer2, writeInt16(this.buffer2, ofs, 17494), 0);
                            }
                            ofs = writeInt16(this.buffer2, writeInt16(this.buffer2, ofs, 33886), leftIndent - indentDist);
                        }
                    } else {
                        ofs = writeInt16(this.buffer2, writeInt16(this.buffer2, ofs, 33807), -indentDist);
                        if (this.styleManager.isParaLeftIndentByChar(lastPara)) {
                            ofs = writeInt16(this.buffer2, writeInt16(this.buffer2, ofs, 17494), 0);
                        }
                        ofs = writeInt16(this.buffer2, writeInt16(this.buffer2, ofs, 33886), -indentDist);
                    }
                    ofs = writeInt16(this.buffer2, writeInt16(this.buffer2, ofs, 33809), indentDist);
                    ofs = writeInt16(this.buffer2, writeInt16(this.buffer2, ofs, 17495), (int) (100.0f * indentValue));
                    ofs = writeInt16(this.buffer2, writeInt16(this.buffer2, ofs, 33888), indentDist);
                } else {
                    int indentDist2 = (int) (20.0f * indentValue);
                    if (hasLeftIndent) {
                        if (leftIndentByChar2) {
                            int leftIndent = contentType != 10 ? (int) (charWidth() * leftIndentValue * 20.0f) : (int) (100.0f * leftIndentValue);
                            ofs = writeInt16(this.buffer2, writeInt16(this.buffer2, ofs, 33807), leftIndent - indentDist2);
                            ofs = writeInt16(this.buffer2, writeInt16(this.buffer2, ofs, 17494), (int) (leftIndentValue * 100.0f));
                            ofs = writeInt16(this.buffer2, writeInt16(this.buffer2, ofs, 33886), leftIndent - indentDist2);
                        } else {
                            int leftIndent = (int) (20.0f * leftIndentValue);
                            ofs = writeInt16(this.buffer2, writeInt16(this.buffer2, ofs, 33807), leftIndent - indentDist2);
                            if (this.styleManager.isParaLeftIndentByChar(lastPara)) {
                                ofs = writeInt16(this.buffer2, writeInt16(this.buffer2, ofs, 17494), 0);
                            }
                            ofs = writeInt16(this.buffer2, writeInt16(this.buffer2, ofs, 33886), leftIndent - indentDist2);
                        }
                    } else if (emptyBullet) {
                        int leftIndent = (int) (this.styleManager.getParaLeftIndent(curPara) * 20.0f);
                        ofs = writeInt16(this.buffer2, writeInt16(this.buffer2, ofs, 33807), leftIndent - indentDist2);
                        if (this.styleManager.isParaLeftIndentByChar(lastPara)) {
                            ofs = writeInt16(this.buffer2, writeInt16(this.buffer2, ofs, 17494), 0);
                        }
                        ofs = writeInt16(this.buffer2, writeInt16(this.buffer2, ofs, 33886), leftIndent - indentDist2);
                    } else {
                        float hangLeftIndent = this.styleManager.getParaLeftIndent(lastPara);
                        if (this.styleManager.isParaLeftIndentByChar(lastPara)) {
                            int leftIndent = contentType != 10 ? (int) (hangLeftIndent * charWidth() * 20.0f) : (int) (hangLeftIndent * 100.0f);
                            ofs = writeInt16(this.buffer2, writeInt16(this.buffer2, ofs, 33807), leftIndent - indentDist2);
                            ofs = writeInt16(this.buffer2, writeInt16(this.buffer2, ofs, 33886), leftIndent - indentDist2);
                        } else {
                            int leftIndent = (int) (hangLeftIndent * 20.0f);
                            ofs = writeInt16(this.buffer2, writeInt16(this.buffer2, ofs, 33807), leftIndent - indentDist2);
                            ofs = writeInt16(this.buffer2, writeInt16(this.buffer2, ofs, 33886), leftIndent - indentDist2);
                        }
                    }
                    ofs = writeInt16(this.buffer2, writeInt16(this.buffer2, ofs, 33809), indentDist2);
                    if (this.styleManager.isParaSpecialIndentByChar(lastPara)) {
                        ofs = writeInt16(this.buffer2, writeInt16(this.buffer2, ofs, 17495), 0);
                    }
                    ofs = writeInt16(this.buffer2, writeInt16(this.buffer2, ofs, 33888), indentDist2);
                }
            } else {
                // Other special types write the left indent as before, or without one restate it
                // for emptyBullet or when lastPara was hanging; then the first-line value goes to
                // 33809 and 33888, with the characters × 100 in 17495 when given in characters.
                if (hasLeftIndent) {
                    if (leftIndentByChar2) {
                        int leftIndent = contentType != 10 ? (int) (charWidth() * leftIndentValue * 20.0f) : (int) (100.0f * leftIndentValue);
                        ofs = writeInt16(this.buffer2, writeInt16(this.buffer2, ofs, 33807), leftIndent);
                        ofs = writeInt16(this.buffer2, writeInt16(this.buffer2, ofs, 17494), (int) (leftIndentValue * 100.0f));
                        ofs = writeInt16(this.buffer2, writeInt16(this.buffer2, ofs, 33886), leftIndent);
                    } else {
                        int leftIndent = (int) (20.0f * leftIndentValue);
                        ofs = writeInt16(this.buffer2, writeInt16(this.buffer2, ofs, 33807), leftIndent);
                        if (this.styleManager.isParaLeftIndentByChar(lastPara)) {
                            ofs = writeInt16(this.buffer2, writeInt16(this.buffer2, ofs, 17494), 0);
                        }
                        ofs = writeInt16(this.buffer2, writeInt16(this.buffer2, ofs, 33886), leftIndent);
                    }
                } else if (emptyBullet) {
                    int leftIndent = (int) (this.styleManager.getParaLeftIndent(curPara) * 20.0f);
                    ofs = writeInt16(this.buffer2, writeInt16(this.buffer2, ofs, 33807), leftIndent);
                    if (this.styleManager.isParaLeftIndentByChar(lastPara)) {
                        ofs = writeInt16(this.buffer2, writeInt16(this.buffer2, ofs, 17494), 0);
                    }
                    ofs = writeInt16(this.buffer2, writeInt16(this.buffer2, ofs, 33886), leftIndent);
                } else if (this.styleManager.getParaSpecialIndentType(lastPara) == 2) {
                    float hangLeftIndent = this.styleManager.getParaLeftIndent(lastPara);
                    int leftIndent;
                    if (this.styleManager.isParaLeftIndentByChar(lastPara)) {
                        leftIndent = contentType != 10 ? (int) (hangLeftIndent * charWidth() * 20.0f) : (int) (hangLeftIndent * 100.0f);
                    } else {
                        leftIndent = (int) (hangLeftIndent * 20.0f);
                    }
                    ofs = writeInt16(this.buffer2, writeInt16(this.buffer2, ofs, 33807), leftIndent);
                    ofs = writeInt16(this.buffer2, writeInt16(this.buffer2, ofs, 33886), leftIndent);
                }
                if (specialIndentByChar) {
                    int specialIndent = contentType != 10 ? (int) (charWidthAlt() * specialIndentValue * 20.0f) : (int) (100.0f * specialIndentValue);
                    ofs = writeInt16(this.buffer2, writeInt16(this.buffer2, ofs, 33809), specialIndent);
                    ofs = writeInt16(this.buffer2, writeInt16(this.buffer2, ofs, 17495), (int) (100.0f * specialIndentValue));
                    ofs = writeInt16(this.buffer2, writeInt16(this.buffer2, ofs, 33888), specialIndent);
                } else {
                    int specialIndent = (int) (20.0f * specialIndentValue);
                    ofs = writeInt16(this.buffer2, writeInt16(this.buffer2, ofs, 33809), specialIndent);
                    if (this.styleManager.isParaSpecialIndentByChar(lastPara)) {
                        ofs = writeInt16(this.buffer2, writeInt16(this.buffer2, ofs, 17495), 0);
                    }
                    ofs = writeInt16(this.buffer2, writeInt16(this.buffer2, ofs, 33888), specialIndent);
                }
            }
        } else if (hasLeftIndent) {
            // No special indent here: the left indent alone. In points it is widened by the
            // special value when the paragraph's special type is 2 and either emptyBullet is set
            // or lastPara's special indent was not in characters.
            if (leftIndentByChar2) {
                int leftIndent = contentType != 10 ? (int) (charWidth() * leftIndentValue * 20.0f) : (int) (100.0f * leftIndentValue);
                ofs = writeInt16(this.buffer2, writeInt16(this.buffer2, ofs, 33807), leftIndent);
                ofs = writeInt16(this.buffer2, writeInt16(this.buffer2, ofs, 17494), (int) (leftIndentValue * 100.0f));
                ofs = writeInt16(this.buffer2, writeInt16(this.buffer2, ofs, 33886), leftIndent);
            } else {
                int leftIndent = (int) (20.0f * ((emptyBullet || !this.styleManager.isParaSpecialIndentByChar(lastPara))
                        && this.styleManager.getParaSpecialIndentType(curPara) == 2
                        ? leftIndentValue + this.styleManager.getParaSpecialIndentValue(curPara) : leftIndentValue));
                ofs = writeInt16(this.buffer2, writeInt16(this.buffer2, ofs, 33807), leftIndent);
                if (this.styleManager.isParaLeftIndentByChar(lastPara)) {
                    ofs = writeInt16(this.buffer2, writeInt16(this.buffer2, ofs, 17494), 0);
                }
                ofs = writeInt16(this.buffer2, writeInt16(this.buffer2, ofs, 33886), leftIndent);
            }
        } else if (emptyBullet) {
            // A bullet with no indents of its own still clears character-based left and first-line
            // values that lastPara had.
            if (this.styleManager.isParaLeftIndentByChar(lastPara)) {
                ofs = writeInt16(this.buffer2, writeInt16(this.buffer2, ofs, 17494), 0);
            }
            if (this.styleManager.isParaSpecialIndentByChar(lastPara)) {
                ofs = writeInt16(this.buffer2, writeInt16(this.buffer2, ofs, 17495), 0);
            }
        }
        if (ClipSupport.containsAttribute(paraStruct, -322) || ClipSupport.containsAttribute(paraStruct, -321)) {
            // Line spacing writes two words: types 0, 1 and 2 give 240, 360 and 480 with 1; type 3
            // the value in twips with 0; type 4 its negation with 0; any other type value × 240
            // with 1, so 1.5 gives 360.
            int spaceType = this.styleManager.getParaLineSpaceType(curPara);
            float lineSpaceValue = this.styleManager.getParaLineSpaceValue(curPara) * 20.0f;
            int ofs48 = writeInt16(this.buffer2, ofs, 25618);
            if (spaceType == 0) {
                ofs = writeInt16(this.buffer2, writeInt16(this.buffer2, ofs48, 240), 1);
            } else if (spaceType == 1) {
                ofs = writeInt16(this.buffer2, writeInt16(this.buffer2, ofs48, 360), 1);
            } else if (spaceType == 2) {
                ofs = writeInt16(this.buffer2, writeInt16(this.buffer2, ofs48, 480), 1);
            } else if (spaceType == 3) {
                ofs = writeInt16(this.buffer2, writeInt16(this.buffer2, ofs48, (int) lineSpaceValue), 0);
            } else if (spaceType == 4) {
                ofs = writeInt16(this.buffer2, writeInt16(this.buffer2, ofs48, -((int) lineSpaceValue)), 0);
            } else {
                ofs = writeInt16(this.buffer2, writeInt16(this.buffer2, ofs48, (int) (lineSpaceValue * 12.0f)), 1);
            }
        }
        if (ClipSupport.containsAttribute(paraStruct, -324)) {
            // Space before (and after, below): negatives become 0; in lines it is pitch × lines ×
            // 20 (or × 100 for content type 10) with lines × 100 in 17496 or 17497, in points × 20
            // with that second entry cleared only when lastPara used lines.
            float value = this.styleManager.getParaBeforeSpace(curPara);
            if (value < 0.0f) {
                value = 0.0f;
            }
            if (this.styleManager.isParaBeforeSpaceByChar(curPara)) {
                ofs = writeInt16(this.buffer2, writeInt16(this.buffer2, ofs, 42003), contentType != 10 ? (int) (gridLineSpan() * value * 20.0f) : (int) (100.0f * value));
                ofs = writeInt16(this.buffer2, writeInt16(this.buffer2, ofs, 17496), (int) (value * 100.0f));
            } else {
                ofs = writeInt16(this.buffer2, writeInt16(this.buffer2, ofs, 42003), (int) (value * 20.0f));
                if (this.styleManager.isParaBeforeSpaceByChar(lastPara)) {
                    ofs = writeInt16(this.buffer2, writeInt16(this.buffer2, ofs, 17496), 0);
                }
            }
        }
        if (ClipSupport.containsAttribute(paraStruct, -323)) {
            float value2 = this.styleManager.getParaAfterSpace(curPara);
            if (value2 < 0.0f) {
                value2 = 0.0f;
            }
            if (this.styleManager.isParaAfterSpaceByChar(curPara)) {
                ofs = writeInt16(this.buffer2, writeInt16(this.buffer2, ofs, 42004), contentType != 10 ? (int) (gridLineSpan() * value2 * 20.0f) : (int) (100.0f * value2));
                ofs = writeInt16(this.buffer2, writeInt16(this.buffer2, ofs, 17497), (int) (value2 * 100.0f));
            } else {
                ofs = writeInt16(this.buffer2, writeInt16(this.buffer2, ofs, 42004), (int) (value2 * 20.0f));
                if (this.styleManager.isParaAfterSpaceByChar(lastPara)) {
                    ofs = writeInt16(this.buffer2, writeInt16(this.buffer2, ofs, 17497), 0);
                }
            }
        }
        // Content type 11 marks the paragraph as table text; at depth 1 segments[10], when set, is
        // appended right after.
        if (contentType == 11) {
            ofs = writeByte(this.buffer2, writeInt16(this.buffer2, ofs, 9238), 1);
            if (this.context.tableDepth == 1 && this.segments[10] != null) {
                ofs = writeBytes(this.buffer2, ofs, this.segments[10]);
            }
        }
        if (ClipSupport.containsAttribute(paraStruct, -309)) {
            ofs = writeByte(this.buffer2, writeInt16(this.buffer2, ofs, 9307), this.styleManager.getParaIsBeforeSpaceAuto(curPara) ? 1 : 0);
        }
        if (ClipSupport.containsAttribute(paraStruct, -308)) {
            ofs = writeByte(this.buffer2, writeInt16(this.buffer2, ofs, 9308), this.styleManager.getParaIsAfterSpaceAuto(curPara) ? 1 : 0);
        }
        if (ClipSupport.testAttributeBits(paraStruct, -319, 2048)) {
            ofs = writeByte(this.buffer2, writeInt16(this.buffer2, ofs, 9258), this.styleManager.isNoDispartWord(curPara) ? 1 : 0);
        }
        if (ClipSupport.testAttributeBits(paraStruct, -319, 64)) {
            ofs = writeByte(this.buffer2, writeInt16(this.buffer2, ofs, 9265), this.styleManager.isIsolatedParaControl(curPara) ? 1 : 0);
        }
        if (ClipSupport.testAttributeBits(paraStruct, -318, 64)) {
            ofs = writeByte(this.buffer2, writeInt16(this.buffer2, ofs, 9267), this.styleManager.isControlStartEndChar(curPara) ? 1 : 0);
        }
        if (ClipSupport.testAttributeBits(paraStruct, -318, 128)) {
            ofs = writeByte(this.buffer2, writeInt16(this.buffer2, ofs, 9268), this.styleManager.isAllowEnglishNewLineInWord(curPara) ? 0 : 1);
        }
        if (ClipSupport.testAttributeBits(paraStruct, -318, 256)) {
            ofs = writeByte(this.buffer2, writeInt16(this.buffer2, ofs, 9269), this.styleManager.isAllowPunctuationOverflow(curPara) ? 1 : 0);
        }
        if (ClipSupport.testAttributeBits(paraStruct, -318, 512)) {
            ofs = writeByte(this.buffer2, writeInt16(this.buffer2, ofs, 9270), this.styleManager.isAllowLineStartPuncuationCompress(curPara) ? 1 : 0);
        }
        if (ClipSupport.testAttributeBits(paraStruct, -318, 1024)) {
            ofs = writeByte(this.buffer2, writeInt16(this.buffer2, ofs, 9271), this.styleManager.isAutoFitChineseEnglishSpace(curPara) ? 1 : 0);
        }
        if (ClipSupport.testAttributeBits(paraStruct, -318, 2048)) {
            ofs = writeByte(this.buffer2, writeInt16(this.buffer2, ofs, 9272), this.styleManager.isAutoFitChineseNumberSpace(curPara) ? 1 : 0);
        }
        // With chineseAlignOverride, alignment type 1 is written as 2; otherwise the stored type
        // is written when present.
        if (this.chineseAlignOverride && this.styleManager.getChineseAlignType(curPara) == 1) {
            ofs = writeInt16(this.buffer2, writeInt16(this.buffer2, ofs, 17465), 2);
        } else if (ClipSupport.containsAttribute(paraStruct, -317)) {
            ofs = writeInt16(this.buffer2, writeInt16(this.buffer2, ofs, 17465), this.styleManager.getChineseAlignType(curPara));
        }
        if (ClipSupport.containsAttribute(paraStruct, -328)) {
            // The outline level is written one lower: level 1 gives 0, level 0 or below gives 9.
            int destLevel = this.styleManager.getParaLevel(curPara) - 1;
            ofs = writeByte(this.buffer2, writeInt16(this.buffer2, ofs, 9792), destLevel < 0 ? 9 : destLevel);
        }
        if (ClipSupport.containsAttribute(paraStruct, -8)) {
            int isRTL = this.styleManager.getDirection(curPara) == 1 ? 1 : 0;
            ofs = writeByte(this.buffer2, writeInt16(this.buffer2, ofs, 9281), isRTL != 0 ? 1 : 0);
        }
        if (ClipSupport.testAttributeBits(paraStruct, -320, 32)) {
            ofs = writeByte(this.buffer2, writeInt16(this.buffer2, ofs, 9287), this.styleManager.isParaSnapToGrid(curPara) ? 1 : 0);
        }
        if (ClipSupport.testAttributeBits(paraStruct, -320, 16)) {
            ofs = writeByte(this.buffer2, writeInt16(this.buffer2, ofs, 9288), this.styleManager.isAutoFitRightIndentToGrid(curPara) ? 1 : 0);
        }
        // Table paragraphs carry their depth as 4 bytes; the first one written while
        // context.innerCellPending is set at depth above 1 also gets 9291=1 and clears the flag,
        // so only one paragraph carries it.
        if (contentType == 11) {
            ofs = writeInt(this.buffer2, writeInt16(this.buffer2, ofs, 26185), this.context.tableDepth);
        }
        if (contentType == 11 && this.context.innerCellPending && this.context.tableDepth > 1) {
            this.context.innerCellPending = false;
            ofs = writeByte(this.buffer2, writeInt16(this.buffer2, ofs, 9291), 1);
        }
        // Paragraph shading uses the same 10-byte layout as run shading, under 50765.
        if (ClipSupport.containsAttribute(paraStruct, 154)) {
            short[] shading = this.styleManager.getParaShading(curPara);
            if (shading != null && shading.length > 0) {
                Color color1 = this.styleManager.getShadingForeground(shading);
                Color color2 = this.styleManager.getShadingBackground(shading);
                int value3 = this.styleManager.getShadingIndex(shading);
                int ofs54 = writeByte(this.buffer2, writeInt16(this.buffer2, ofs, 50765), 10);
                if (color1 == null) {
                    ofs54 = writeByte(this.buffer2, writeByte(this.buffer2, writeByte(this.buffer2, writeByte(this.buffer2, ofs54, 0), 0), 0), 255);
                } else {
                    int ofs56 = writeByte(this.buffer2, ofs54, color1.getRed());
                    ofs54 = writeByte(this.buffer2, writeByte(this.buffer2, writeByte(this.buffer2, ofs56, color1.getGreen()), color1.getBlue()), 0);
                }
                if (color2 == null) {
                    ofs54 = writeByte(this.buffer2, writeByte(this.buffer2, writeByte(this.buffer2, writeByte(this.buffer2, ofs54, 0), 0), 0), 255);
                } else {
                    int ofs58 = writeByte(this.buffer2, ofs54, color2.getRed());
                    ofs54 = writeByte(this.buffer2, writeByte(this.buffer2, writeByte(this.buffer2, ofs58, color2.getGreen()), color2.getBlue()), 0);
                }
                ofs = writeInt16(this.buffer2, ofs54, mapToLevel(value3));
            }
        }
        short[] struct = null;
        // The border settings (attribute 151) supply the distance and shadow flag for every side
        // written below.
        int borderIndex = this.styleManager.getAttribute(curPara, 151);
        if (borderIndex >= 0) {
            struct = (short[]) this.styleManager.getObject(536870969, borderIndex);
        }
        boolean hasShadow = false;
        boolean sameBorder = false;
        if (struct != null) {
            hasShadow = this.styleManager.getBorderHasShadow(struct);
        }
        // a border set differing from the previous paragraph is written out completely
        if (this.styleManager.getAttribute(lastPara, 151) != borderIndex && borderIndex >= 0) {
            sameBorder = true;
        }
        // A side the paragraph sets itself is written alone and clears sameBorder; only when no
        // side is set but the settings differ from lastPara's are all four sides written from the
        // paragraph. The middle border (153) leaves sameBorder as it is.
        if (ClipSupport.containsAttribute(paraStruct, 49)) {
            ofs = encodeBorder(struct, this.styleManager.getParaLeftBorder(curPara), 0, ofs, this.buffer2, hasShadow);
            sameBorder = false;
        }
        if (ClipSupport.containsAttribute(paraStruct, 47)) {
            ofs = encodeBorder(struct, this.styleManager.getParaAboveBorder(curPara), 1, ofs, this.buffer2, hasShadow);
            sameBorder = false;
        }
        if (ClipSupport.containsAttribute(paraStruct, 50)) {
            ofs = encodeBorder(struct, this.styleManager.getParaRightBorder(curPara), 2, ofs, this.buffer2, hasShadow);
            sameBorder = false;
        }
        if (ClipSupport.containsAttribute(paraStruct, 48)) {
            ofs = encodeBorder(struct, this.styleManager.getParaBelowBorder(curPara), 3, ofs, this.buffer2, hasShadow);
            sameBorder = false;
        }
        if (ClipSupport.containsAttribute(paraStruct, 153)) {
            ofs = encodeBorder(struct, this.styleManager.getParaCentreBorder(curPara), 4, ofs, this.buffer2, hasShadow);
        }
        if (sameBorder) {
            int ofs59 = encodeBorder(struct, this.styleManager.getParaLeftBorder(curPara), 0, ofs, this.buffer2, hasShadow);
            int ofs60 = encodeBorder(struct, this.styleManager.getParaAboveBorder(curPara), 1, ofs59, this.buffer2, hasShadow);
            int ofs61 = encodeBorder(struct, this.styleManager.getParaRightBorder(curPara), 2, ofs60, this.buffer2, hasShadow);
            ofs = encodeBorder(struct, this.styleManager.getParaBelowBorder(curPara), 3, ofs61, this.buffer2, hasShadow);
        }
        if (ClipSupport.testAttributeBits(paraStruct, -320, 8)) {
            ofs = writeByte(this.buffer2, writeInt16(this.buffer2, ofs, 9325), this.styleManager.isNoSpaceBetweenSamePara(curPara) ? 1 : 0);
        }
        // The returned offset is the end of the list in buffer2.
        return ofs;
    }











	private SheetContext colorMap;








	/**
	 * Returns a font's index in the shared table, appending an unseen name with its resolved font
	 * object. Null or empty gives 0, the seed font; lookup compares exact strings, so names
	 * differing only in case get separate entries.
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
	 * Writes value as 4 bytes, low byte first, and returns the next index: 0x01020304 gives 04 03
	 * 02 01.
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
	 * Writes each char as 2 bytes, low byte first, with no length or terminator, and returns the
	 * next index.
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
	 * Copies length bytes from values at pos into buffer at topLeft and returns the end;
	 * System.arraycopy throws if either range lies outside its array.
	 */
	protected int copyBytes(byte[] buffer, int topLeft, byte[] values, int pos, int length) {
		System.arraycopy(values, pos, buffer, topLeft, length);
		return topLeft + length;
	}

	/**
	 * Writes the run page: from byte 4 the end value of each entry (4 bytes), then each entry's
	 * word offset (1 byte), and the count into byte 511, around the start value and the stacked
	 * entries already in place. It does not start a new page; addItem calls initBuffer next and
	 * finishPages writes the last one.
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
			// Word offsets fit in a byte because every entry lies within 512 bytes: an entry at
			// 504 is stored as 252.
			index = writeByte(tempBuffer, index, paragraphStyleValue);
		}

		// 末字节记录项数
		writeByte(tempBuffer, 511, fontCount);

		try {
			// The full 512 bytes go out even when part of the page is empty.
			this.borderWriter.charStream.write(tempBuffer);
		} catch (Exception localIOException) {
			if (localIOException instanceof RuntimeException) throw (RuntimeException) localIOException; // the reads rethrow their IOException unchecked

		}
	}

	// 生成单元格的各条格式记录，依次存入 extraRecords，并累计 dataSize
	protected void writeFormatRecords(int playMode, int contextRange, int[] playTimeLimit, LibSet attrSet,
			Sheet nameSet, AuxSheet changeAttrMap, SheetTable formatContext, boolean isLeapToPlay, Integer highestLevel,
			boolean isSimpleLeap, int fontIndex) {
		// 嵌套时保存上一层的记录
		if (this.context.tableDepth > 1) {
			// Nested tables (depth above 1) push the outer table's records and size before the
			// slots are replaced.
			if (this.stateStack == null)
				this.stateStack = new Stack<byte[][]>();
			this.stateStack.push(this.extraRecords);

			if (this.levelStack == null)
				this.levelStack = new Stack<Integer>();
			this.levelStack.push(this.dataSize);
		}

		this.extraRecords = new byte[14][];
		this.dataSize = 0;

		// Record 0 is a 4-byte flag word: a code from FieldCodes.formulaCodes for the first value
		// when within range, bits 0x200000 to 0x1000000 for each of values 1-4 equal to 2, and
		// bits 0x10000 to 0x80000 always.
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
			// Record 1: fixed header bytes, then -1 writes 0 and any other value the rounded value
			// / 50 / 2, so a rounded 1000 gives 10.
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
		// Record 3 is always written: 38402 with the font index.
		int left = 0;

		//设置标识符
		left = writeInt16(chaBytes, left, 38402);
		//数据
		writeInt16(chaBytes, left, fontIndex);

		this.extraRecords[3] = chaBytes;
		this.dataSize += chaBytes.length;

		// 5.记录 4：四条边，值相同的边合并为一条
		int j = 36, k = 0;
		// Record 4: one 9-byte entry per group of equal values in playTimeLimit[0..3]; its type
		// byte sums the bits of its sides (1, 2, 4, 8) and its value is rounded / 50. Example:
		// 100, 100, 200, 100 give type 11 with 2 and type 4 with 4, 18 bytes in all.
		byte[] valuesT = new byte[j];
		byte[] flag = new byte[4];
		for (int i = 0, lens = flag.length; i < lens; i++) {
			// A side already merged into an earlier entry is skipped.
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
		// Record 5, the row height: a user-set height (object 8 equal to 1) writes mode 2 and
		// round(h × 50 / 1000) capped at 30000, so 20000 gives 1000; otherwise mode 3 and the
		// rounded height / 50 capped at 31680; no height writes mode 1 and 0.
		Integer rowHeight = (Integer) changeAttrMap.getCellObjectForFC(203, 5);
		if ((rowHeight != null) && (rowHeight.intValue() > 0)) {
			int rHeight = rowHeight.intValue();
			Object rowHeightUser = changeAttrMap.getCellObjectForFC(203, 8);
			if ((rowHeightUser != null) && ((Integer) rowHeightUser).intValue() == 1) {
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
		// Record 6 always takes 5 bytes; playMode fills the last two only for range 0 without
		// isLeapToPlay or range 2 with it, otherwise they stay 0.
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

		// Records 7 to 10 are built only for isSimpleLeap rows whose object 11 is 1.
		if (isSimpleLeap) {
			Object extEle = changeAttrMap.getCellObjectForFC(203, 11);
			if (Integer.valueOf(1).equals(extEle)) {
				float left0 = formatContext.getTopMargin2();
				float top0 = formatContext.getLeftMargin2();

				// 11 fixed bytes plus 4 for each positive margin read here.
				int len = (left0 > 0.0F ? 4 : 0) + 11 + (top0 > 0.0F ? 4 : 0);

				// 记录 7；第一层时另写一份到记录 10
				byte[] values0 = new byte[len];

				byte[] valuesStyles = null;
				int m = 0;

				// At depth 1 record 10 gets the same values under other codes; it is not counted
				// in dataSize and encodeCellFormats does not write it.
				if (this.context.tableDepth == 1) {
					valuesStyles = new byte[len];
				}

				// The mode byte packs vertical = (getModeByteB()+1)%3 from bit 6 and
				// getModeByteD() from bit 4: 0 and 2 give 0x60.
				byte vertical = (byte) ((formatContext.getModeByteB() + 1) % 3);
				byte marginTop = formatContext.getModeByteD();
				int left1 = 0;
				left1 = writeInt16(values0, left1, 13837);
				left1 = writeByte(values0, left1, (vertical << 6) | (marginTop << 4));

				if (this.context.tableDepth == 1) {
					m = writeInt16(valuesStyles, m, 9755);
					m = writeByte(valuesStyles, m, (vertical << 6) | (marginTop << 4));
				}

				// 设置text align
				int textAlign = 0;
				// Mode -1 writes the total width in FieldCodes.lengthUnit steps plus 1, rounded;
				// modes 1 to 4 write 65532 down to 65520 in steps of 4; any other mode writes 0.
				switch (formatContext.getModeByte()) {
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
				int borderWidth = formatContext.getModeByteC();
				// The height works the same way: -1 uses the total height, 0 to 4 give 65532 down
				// to 65516, other values 65532.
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

				// Record 8 carries the other two margins and is omitted when neither is positive.
				float right = formatContext.getBottomMargin();
				float bottom = formatContext.getRightMargin();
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
				if (!formatContext.isFlagTertiary()) {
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
		// Records 11 and 12 are the cell's two border operands from buildBorderBytes, omitted when
		// no border is set.
		DCellAttr cellInfo = styleSet.getDCellAttr(nameSet.getAttrIndex());
		byte[][] values1 = buildBorderBytes(cellInfo, changeAttrMap);
		if (values1 != null) {
			this.extraRecords[11] = values1[0];

			this.dataSize += this.extraRecords[11].length;

			this.extraRecords[12] = values1[1];

			this.dataSize += this.extraRecords[12].length;
		}

		// 记录 13：单元格渐变
		if ((cellInfo != null) && (cellInfo.hasFillEffect)) {
			// Record 13 is written only for a non-zero solid fill index of mode 2 whose blend
			// value is not -1.
			int fillIdx = cellInfo.fillIndex;
			if ((fillIdx != 0) && (ShapeFillKit.isFillSolid(this.document.getSharedAttrLib(), 268435479,
					fillIdx)))
				if (ShapeFillKit.getFillMode(this.document.getSharedAttrLib(), 268435479, fillIdx) == 2) {
					j = 13;
					left = 0;
					byte[] values2 = new byte[j];

					//标识符
					left = writeInt16(values2, left, 54880);
					left = writeByte(values2, left, 10);

					Color startColor = ShapeFillKit.getStartColor(this.document.getSharedAttrLib(), 268435479,
							fillIdx);
					Color endColor = ShapeFillKit.getEndColor(this.document.getSharedAttrLib(), 268435479, fillIdx);
					int fillAngle = ShapeFillKit.getFillBlend(this.document.getSharedAttrLib(), 268435479, fillIdx);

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


    /**
     * Grid type that layoutSection writes when the draft layout is type 1.
     */
    static final int GRID_TYPE_LINECHAR = 3;

    static final int SPRM_TXT_BOLDITALIC = 2050;

    static final int SPRM_TXT_DEL = 2048;

    static final int SPRM_TXT_DEL_ID = 18531;

    static final int SPRM_TXT_DEL_DATE = 26724;

    static final int SPRM_TXT_EMPHMARK = 2108;

    static final int SPRM_TXT_FONTNAME = 27145;

    static final int SPRM_TXT_INS = 2049;

    static final int SPRM_TXT_INS_DATE = 26629;

    static final int SPRM_TXT_INS_END = 10883;

    static final int SPRM_TXT_INS_END_AUTHOR = 51849;

    static final int SPRM_TXT_INS_START = 18436;

    static final int SPRM_TXT_LINECOLOR = 2133;

    static final int SPRM_TXT_LINTTYPE = 2134;

    static final int SPRM_TXT_LOCK = 2165;

    static final int SPRM_TXT_SMALLCAPS = 2054;

    static final int SPRM_TXT_UNDERLINE = 2058;

    static final int SPRM_TXT_UNDERLINE_COLOR = 27139;

    /**
     * Attribute library type under which computeEndPosition looks up a run's old and current
     * attributes.
     */
    static final int STYLE_LRC = 268435470;

    /**
     * Filled by layoutSection: lineOffsets[i+1] receives the section writer's length after section
     * i, and sectionPositions[i] the position before patching.
     */
    protected int[] lineOffsets;

    protected int[] sectionPositions;

    private short[] sectionGrid;


























    protected byte[] dataBuffer;

    /**
     * Builds a run list in tempBuffer and sets depth to its length: mode prefix entries first,
     * then, unless mode is 10, the run's revision entries, then writeAttrDiff's differences from
     * current. A null current gives an empty list, a null target only the prefix; an exception is
     * logged and leaves depth 0.
     */
    protected void computeEndPosition(TextAttributes target, TextAttributes current, int mode) {
        try {
            if (current == null) {
                depth = 0;
            } else {
                int offset = 0;
                // Modes 2, 3, 5, 7 and 13 write flags as the 4-byte underline-colour operand, mode
                // 1 writes 0 there, mode 15 and 6 have their own entries, and any other mode has
                // no prefix.
                if (mode == 1) {
                    offset = writeInt16(tempBuffer, 0, SPRM_TXT_UNDERLINE_COLOR);
                    offset = writeInt(tempBuffer, offset, 0);
                    offset = writeInt16(tempBuffer, offset, SPRM_TXT_LINECOLOR);
                    offset = writeByte(tempBuffer, offset, 1);
                } else if (mode == 2) {
                    offset = writeInt16(tempBuffer, 0, SPRM_TXT_UNDERLINE_COLOR);
                    offset = writeInt(tempBuffer, offset, flags);
                    offset = writeInt16(tempBuffer, offset, SPRM_TXT_UNDERLINE);
                    offset = writeByte(tempBuffer, offset, 1);
                    offset = writeInt16(tempBuffer, offset, SPRM_TXT_LINECOLOR);
                    offset = writeByte(tempBuffer, offset, 1);
                    offset = writeInt16(tempBuffer, offset, SPRM_TXT_LINTTYPE);
                    offset = writeByte(tempBuffer, offset, 1);
                } else if (mode == 5 || mode == 13) {
                    offset = writeInt16(tempBuffer, 0, SPRM_TXT_UNDERLINE_COLOR);
                    offset = writeInt(tempBuffer, offset, flags);
                    offset = writeInt16(tempBuffer, offset, SPRM_TXT_LINECOLOR);
                    offset = writeByte(tempBuffer, offset, 1);
                    offset = writeInt16(tempBuffer, offset, SPRM_TXT_LOCK);
                    offset = writeByte(tempBuffer, offset, 1);
                } else if (mode == 15) {
                    // a floating shape's character 8 (sprmCFSpec)
                    offset = writeInt16(tempBuffer, 0, SPRM_TXT_LINECOLOR);
                    offset = writeByte(tempBuffer, offset, 1);
                } else if (mode == 3) {
                    offset = writeInt16(tempBuffer, 0, SPRM_TXT_BOLDITALIC);
                    offset = writeByte(tempBuffer, offset, 129);
                    offset = writeInt16(tempBuffer, offset, SPRM_TXT_UNDERLINE_COLOR);
                    offset = writeInt(tempBuffer, offset, flags);
                    offset = writeInt16(tempBuffer, offset, SPRM_TXT_SMALLCAPS);
                    offset = writeByte(tempBuffer, offset, 1);
                    offset = writeInt16(tempBuffer, offset, SPRM_TXT_LINECOLOR);
                    offset = writeByte(tempBuffer, offset, 1);
                } else if (mode == 6) {
                    // Mode 6 writes the font index of fontName followed by count.
                    offset = writeInt16(tempBuffer, 0, SPRM_TXT_FONTNAME);
                    offset = writeInt16(tempBuffer, offset, getFontIndex(fontName));
                    offset = writeInt16(tempBuffer, offset, count);
                } else if (mode == 7) {
                    offset = writeInt16(tempBuffer, 0, SPRM_TXT_UNDERLINE_COLOR);
                    offset = writeInt(tempBuffer, offset, flags);
                    offset = writeInt16(tempBuffer, offset, SPRM_TXT_EMPHMARK);
                    offset = writeByte(tempBuffer, offset, 129);
                    offset = writeInt16(tempBuffer, offset, SPRM_TXT_LINECOLOR);
                    offset = writeByte(tempBuffer, offset, 1);
                }
                if (target == null) {
                    depth = offset;
                } else {
                    TextAttributes currentAttrs = target;
                    boolean preWrite = false;
                    if (mode != 10) {
                        int[] rids = styleManager.getRevision(target);
                        if (rids != null) {
                            int count = styleManager.getRevisionCount(rids);
                            boolean first1 = true;
                            boolean first2 = true;
                            boolean first3 = true;
                            // The calendar is created once, on first need, and then reused through
                            // the context for every packed date.
                            if (context.calendar == null) {
                                context.calendar = Calendar.getInstance();
                            }
                            // Each revision takes four ints in rids, its id first, written plus
                            // one. Deletions and insertions each write their start entry once,
                            // then an id and a packed date per revision.
                            for (int i = 0; i < count; i++) {
                                int t = styleManager.getRevisionType(rids, i);
                                long ti = styleManager.getRevisionTime(rids, i);
                                int ni = rids[i * 4] + 1;
                                if (t == 2) {
                                    if (first2) {
                                        offset = writeInt16(tempBuffer, offset, SPRM_TXT_DEL);
                                        offset = writeByte(tempBuffer, offset, 129);
                                        first2 = false;
                                    }
                                    offset = writeInt16(tempBuffer, offset, SPRM_TXT_DEL_ID);
                                    offset = writeInt16(tempBuffer, offset, ni);
                                    offset = writeInt16(tempBuffer, offset, SPRM_TXT_DEL_DATE);
                                    offset = writeInt(tempBuffer, offset, SheetFormatUtils.packDateTime(ti, context.calendar));
                                } else if (t == 1) {
                                    if (first3) {
                                        offset = writeInt16(tempBuffer, offset, SPRM_TXT_INS);
                                        offset = writeByte(tempBuffer, offset, 129);
                                        first3 = false;
                                    }
                                    offset = writeInt16(tempBuffer, offset, SPRM_TXT_INS_START);
                                    offset = writeInt16(tempBuffer, offset, ni);
                                    offset = writeInt16(tempBuffer, offset, SPRM_TXT_INS_DATE);
                                    offset = writeInt(tempBuffer, offset, SheetFormatUtils.packDateTime(ti, context.calendar));
                                } else if (first1 && t == 12) {
                                    int tab_attr = AttrStyleHelper.findAttributeValue(currentAttrs.getOtherAttr(), 16362);
                                    short[] oldTabs = document.getSharedAttrLib().cellArray(STYLE_LRC, tab_attr);
                                    short[] newTabs = currentAttrs.getAttributes(document);
                                    if (currentAttrs instanceof DocElement) {
                                        int attrID = ((DocElement) currentAttrs).getAttrsID();
                                        newTabs = document.getSharedAttrLib().cellArray(STYLE_LRC, attrID);
                                    }
                                    short[] changedAttrs = AttrStyleHelper.diffAttributes(newTabs, oldTabs, auxWriter.getAttributes(document), document);
                                    if (oldTabs != null && changedAttrs != null) {
                                        offset = writeAttrDiff(new AttributeArraySet(oldTabs), current, mode, offset, false);
                                        offset = writeInt16(tempBuffer, offset, SPRM_TXT_INS_END);
                                        offset = writeByte(tempBuffer, offset, 1);
                                        offset = writeInt16(tempBuffer, offset, SPRM_TXT_INS_END_AUTHOR);
                                        offset = writeByte(tempBuffer, offset, 7);
                                        offset = writeByte(tempBuffer, offset, 1);
                                        offset = writeInt16(tempBuffer, offset, ni);
                                        offset = writeInt(tempBuffer, offset, SheetFormatUtils.packDateTime(ti, context.calendar));
                                        currentAttrs = new AttributeArraySet(changedAttrs);
                                        preWrite = true;
                                        first1 = false;
                                    } else {
                                        offset = writeInt16(tempBuffer, offset, SPRM_TXT_INS_END);
                                        offset = writeByte(tempBuffer, offset, 1);
                                        offset = writeInt16(tempBuffer, offset, SPRM_TXT_INS_END_AUTHOR);
                                        offset = writeByte(tempBuffer, offset, 7);
                                        offset = writeByte(tempBuffer, offset, 1);
                                        offset = writeInt16(tempBuffer, offset, ni);
                                        offset = writeInt(tempBuffer, offset, SheetFormatUtils.packDateTime(ti, context.calendar));
                                        preWrite = true;
                                        first1 = false;
                                    }
                                }
                            }
                        }
                    }
                    depth = writeAttrDiff(currentAttrs, current, mode, offset, preWrite);
                }
            }
        } catch (Exception e) {
            ErrorLog.log(e);
            depth = 0;
        }
    }

    /**
     * Writes one section's properties through the RecordWriter in a fixed order, then records
     * where the section ends: lineOffsets[offset+1] and sectionPositions[offset] are set and
     * position moves to the patched length. offset is the section's index, and index 0 also sets
     * the document-wide note settings.
     */
    protected void layoutSection(DocElement element, int offset) throws IOException {
        TextAttributes attr = element.getAttributes();
        short[] attrs = attr.getAttributes(document);
        int direction = styleManager.getTextDirection(attr);
        // RecordWriter's section property writers, named by the layout they were first read in:
        // writeLeftIndent sprmSTextFlow, writeRunProps the page numbers, writeRunEnd
        // sprmSFProtected (1: unlocked), writeSectionEnd sprmSBOrientation, writeFontMetrics the
        // line numbers, writeAlign sprmSBkc, writeSpacing sprmSXaPage/SYaPage (height first),
        // writeEncodingMarker sprmSDmPaperReq, writeBorderInsets the page margins (left, right,
        // top, bottom), writeIndent sprmSDzaGutter, writeSpacingAfter sprmSVjc, writeMargins the
        // header/footer distances and sprmSFTitlePage, writeFrameLine the document grid,
        // writeReset sprmSFEndnote 0, patchLength the section's property length.
        borderWriter.writeLeftIndent(direction);
        // Page numbering is written only when attribute 144 is set; writeRunEnd only when the
        // document uses protection and this section is not protected.
        if (styleManager.getAttribute(attr, 144) >= 0) {
            borderWriter.writeRunProps(styleManager.getPageNumberSetting(attr));
        }
        if (context.protectionOn && !styleManager.isSectionProtected(attr)) {
            borderWriter.writeRunEnd();
        }
        short[] cm = styleManager.getSectionMargin(attr);
        short[] paper = styleManager.getSectionPaper(attr);
        int margin_direction = styleManager.getMarginDirection(cm);
        borderWriter.writeSectionEnd(margin_direction);
        // Line numbering defaults to type 0, step 1, start 1 and distance 0, each replaced when
        // the section sets it.
        if (styleManager.hasLineNumber(attr)) {
            int line_number_type = 0;
            if (AttrStyleHelper.containsAttribute(attrs, -347)) {
                line_number_type = styleManager.getLineNumberType(attr);
            }
            int step = 1;
            if (AttrStyleHelper.containsAttribute(attrs, -348)) {
                step = styleManager.getLineNumberSpace(attr);
            }
            int offsets = 1;
            if (AttrStyleHelper.containsAttribute(attrs, -350)) {
                offsets = styleManager.getStartLineNumber(attr);
            }
            float start = 0;
            if (AttrStyleHelper.containsAttribute(attrs, -349)) {
                start = styleManager.getLineNumberBetweenText(attr);
            }
            borderWriter.writeFontMetrics(line_number_type, step, offsets, start);
        }
        if (AttrStyleHelper.containsAttribute(attrs, -363)) {
            int typenum = styleManager.getSectionType(attr);
            borderWriter.writeAlign(typenum);
        }
        writeNotes(attr, SheetFormatUtils.getNoteFlags(element, document), offset);
        float width = styleManager.getPaperWidth(paper);
        float height = styleManager.getPaperHeight(paper);
        int page_type = styleManager.getMultiPageType(document);
        // Page types 3 and 4 halve the width; type 2 halves the height when margin_direction is 1
        // and the width otherwise. Example: 600 × 800 with type 2 and direction 0 gives 300 × 800.
        if (page_type == 4 || page_type == 3) {
            width = width / 2.0f;
        } else if (page_type == 2) {
            if (margin_direction == 1) {
                height = height / 2.0f;
            } else {
                width = width / 2.0f;
            }
        }
        borderWriter.writeSpacing(height, width);
        int paper_index = PageSetup.findIndex(width, height);
        // The extra paper marker is written only for paper index 13 from PageSetup.findIndex.
        if (paper_index == 13) {
            borderWriter.writeEncodingMarker();
        }
        float left = styleManager.getLeftMargin(cm);
        float right = styleManager.getRightMargin(cm);
        float top = styleManager.getAboveMargin(cm);
        float bottom = styleManager.getBelowMargin(cm);
        borderWriter.writeBorderInsets(left, right, top, bottom);
        float binding = styleManager.getBindingLine(cm);
        int bindingIndex = styleManager.getBindingLinePosition(document);
        borderWriter.writeIndent(binding);
        // The gutter position goes to bit 15 of the DOP word at 82 (fGutterAtTop, which
        // DocReader reads back as setGutterPosition(1)): RecordBuilder.setViewType sets that bit.
        columnLayout.setViewType(bindingIndex);
        int col_align_type = styleManager.getSectionAlignType(attr);
        // Alignment types 2 and 3 swap before writing; others pass through.
        if (col_align_type == 2) {
            col_align_type = 3;
        } else if (col_align_type == 3) {
            col_align_type = 2;
        }
        borderWriter.writeSpacingAfter(col_align_type);
        float header = styleManager.getHeaderSpace(cm);
        float footer = styleManager.getFooterSpace(cm);
        writeColumns(attr);
        boolean differentPage = styleManager.getSectionFirstPage(attr);
        borderWriter.writeMargins(header, footer, differentPage);
        this.sectionGrid = styleManager.getSectionGrid(attr);
        // The grid starts from the run font size (10.5 without charAttrs): character pitch is that
        // size unless the grid sets one, line pitch the grid's line span, grid type 1 unless set.
        float fontsize = 10.5f;
        if (charAttrs != null) {
            fontsize = styleManager.getFontSize(charAttrs);
        }
        float linespace = fontsize;
        if (AttrStyleHelper.containsAttribute(sectionGrid, -34)) {
            linespace = styleManager.getLineCharSpan(sectionGrid);
        }
        float height2 = styleManager.getPageLineSpan(sectionGrid);
        int grid_type = 1;
        if (AttrStyleHelper.containsAttribute(sectionGrid, -36)) {
            grid_type = styleManager.getGridType(sectionGrid);
        }
        int draft_type = styleManager.getDraftType(attr);
        // Draft type 1 derives both pitches from the text area. Example: 600 × 800 page, margins
        // 100, no gutter, horizontal text, row type 0: 600 / 10 gives 60 pt lines and 400 / 20
        // gives 20 pt characters.
        if (draft_type == 1) {
            grid_type = GRID_TYPE_LINECHAR;
            int row_col_type = styleManager.getDraftRowColumnType(attr);
            float lineExtent;
            float charExtent;
            // Directions other than 0 and 4 swap the line and character axes.
            if (direction != 0 && direction != 4) {
                // bindingIndex 1 takes the gutter from the page height, any other value from the
                // width.
                if (bindingIndex == 1) {
                    charExtent = height - top - bottom - binding;
                    lineExtent = width - left - right;
                } else {
                    charExtent = height - top - bottom;
                    lineExtent = width - left - right - binding;
                }
            } else if (bindingIndex == 1) {
                lineExtent = height - top - bottom - binding;
                charExtent = width - left - right;
            } else {
                lineExtent = height - top - bottom;
                charExtent = width - left - right - binding;
            }
            if (row_col_type == 0) {
                height2 = lineExtent / 10.0f;
                linespace = charExtent / 20.0f;
            } else if (row_col_type == 1) {
                height2 = lineExtent / 15.0f;
                linespace = charExtent / 20.0f;
            } else if (row_col_type == 3) {
                height2 = lineExtent / 20.0f;
                linespace = charExtent / 25.0f;
            } else {
                height2 = lineExtent / 20.0f;
                linespace = charExtent / 20.0f;
            }
        } else if (draft_type == 2) {
            grid_type = 1;
            int row_col_type = styleManager.getDraftRowColumnType(attr);
            float lineExtent;
            if (margin_direction == 1) {
                if (bindingIndex == 1) {
                    lineExtent = height - top - bottom - binding;
                } else {
                    lineExtent = height - top - bottom;
                }
            } else if (bindingIndex == 1) {
                lineExtent = width - left - right;
            } else {
                lineExtent = width - left - right - binding;
            }
            if (row_col_type == 0) {
                height2 = lineExtent / 10.0f;
                linespace = fontsize;
            } else if (row_col_type == 1) {
                height2 = lineExtent / 15.0f;
                linespace = fontsize;
            } else if (row_col_type == 3) {
                height2 = lineExtent / 24.0f;
                linespace = fontsize;
            } else {
                height2 = lineExtent / 20.0f;
                linespace = fontsize;
            }
        }
        // Clamps: pitches above 1584 become 1584; a line pitch of 0 or less becomes 1.36 × font
        // size (14.28 for 10.5 pt); a character pitch below 0.9 × font size becomes that (9.45 for
        // 10.5 pt).
        if (height2 > 1584.0f) {
            height2 = 1584.0f;
        } else if (height2 <= 0) {
            height2 = fontsize * 1.36f;
        }
        if (linespace > 1584.0f) {
            linespace = 1584.0f;
        } else if (linespace < 0.9d * fontsize) {
            linespace = 0.9f * fontsize;
        }
        if (width - left - right - binding == 442.24994f && fontsize == 16 && linespace == 15.7946f) {
            linespace = 15.792725f;
        }
        // The line pitch goes out in twentieths of a point, truncated: 15.6 gives 312.
        borderWriter.writeFrameLine(grid_type, linespace, (int) (height2 * 20.0f), fontsize);
        if (styleManager.isNoEndNote(attr)) {
            borderWriter.writeReset();
        }
        // Page borders come last, before the section's length is recorded.
        this.applyBorders(attr);
        lineOffsets[offset + 1] = borderWriter.getLength();
        sectionPositions[offset] = (int) position;
        position = borderWriter.patchLength(position);
    }

    /**
     * Places one run on the run page. level is the start value used if a page must be begun, count
     * the end value stored, type the mode passed to computeEndPosition; type 0 reuses an equal
     * entry on the page when allowed, other types always encode anew.
     */
    protected void placeParagraph(DocElement para, int level, int count, int type) {
        if (initState == 0) {
            initBuffer(level);
        }
        if (type == 0) {
            if (para == null) {
                // A null run reuses the newest null entry; without one an empty entry (depth 0) is
                // added.
                for (int i = items.size() - 1; i >= 0; i--) {
                    DocElement pEle = items.get(i);
                    if (pEle == null) {
                        addItem(pEle, false, 5, level, count, type, i);
                        return;
                    }
                }
                depth = 0;
            } else {
                // A run with other attribute 16428 is never reused, so it always passes through
                // writeAttrDiff, where its fit-text id is assigned; a reused run skips
                // writeAttrDiff and moves neither the fit-text nor the two-lines-in-one counter.
                boolean hasBookmark = AttrStyleHelper.containsAttribute(para.getOtherAttr(), 16428);
                if (!hasBookmark) {
                    for (int i = items.size() - 1; i >= 0; i--) {
                        // Entries encoded under another flagValue or bidiFlag cannot be shared;
                        // the search runs from the newest entry down.
                        if (flagValue != codeMapE.get(i) || bidiFlag != flagList.get(i)) {
                            continue;
                        }
                        DocElement pEle = items.get(i);
                        boolean isSame = sameAttrs(para, pEle);
                        if (isSame) {
                            addItem(pEle, false, 5, level, count, type, i);
                            return;
                        }
                    }
                }
                TextAttributes current = para.getAttributes();
                computeEndPosition(current, currentAttrs, type);
            }
            // depth + 6 bytes: the list plus count byte, offset byte and 4-byte end value.
            addItem(para, true, depth + 6, level, count, type, -1);
        } else {
            if (para != null) {
                TextAttributes pa = para.getAttributes();
                computeEndPosition(pa, currentAttrs, type);
            } else {
                computeEndPosition(null, currentAttrs, type);
            }
            addItem(para, true, depth + 6, level, count, type, -1);
        }
    }

    /**
     * Places one paragraph on the paragraph page. start is the style id passed to encodeCellAttrs
     * and written with the entry, end the page start value, count the end value, type the block
     * type; types 11 and 14 always get a new entry, others first reuse an equal paragraph on the
     * page at 17 bytes.
     */
    protected void placeStyledParagraph(DocElement para, int start, int end, int count, int type) {
        if (gridInitState == 0) {
            initAltBuffer(end);
        }
        if (type == 11) {
            if (para != null) {
                TextAttributes pa = para.getAttributes();
                start = encodeCellAttrs(pa, currentAttrs, type, start);
            } else {
                baseOffset = 0;
            }
            addRow(start, para, true, baseOffset + 20, end, count, type, -1);
        } else if (type == 14) {
            if (para != null) {
                // Type 14 encodes a copy of auxWriter with bullet, indents, special indent, line
                // and paragraph spacing and grid snapping reset, not the paragraph's own
                // attributes.
                AttributeArraySet pa = new AttributeArraySet(auxWriter, document);
                styleManager.setBNIndex(pa, -1);
                styleManager.setParaLeftIndent(pa, 0.0F);
                styleManager.setParaRightIndent(pa, 0.0F);
                AttrStyleHelper.removeAttributeRange(pa, -325, 0);
                styleManager.setParaLineSpaceType(pa, 0);
                styleManager.setParaBeforeSpace(pa, 0.0F);
                styleManager.setParaIsBeforeSpaceAuto(pa, false);
                styleManager.setParaAfterSpace(pa, 0.0F);
                styleManager.setParaIsAfterSpaceAuto(pa, false);
                styleManager.setParaSnapToGrid(pa, false);
                start = encodeCellAttrs(pa, currentAttrs, type, start);
            } else {
                baseOffset = 0;
            }
            addRow(start, para, true, baseOffset + 20, end, count, type, -1);
        } else {
            int size = elements.size();
            for (int i = 0; i < size; i++) {
                DocElement pEle = elements.get(i);
                boolean isSame = sameAttrs(para, pEle);
                if (isSame) {
                    addRow(start, pEle, false, 17, end, count, type, i);
                    return;
                }
            }
            if (para != null) {
                TextAttributes pa = para.getAttributes();
                start = encodeCellAttrs(pa, currentAttrs, type, start);
            } else {
                baseOffset = 0;
            }
            addRow(start, para, true, baseOffset + 20, end, count, type, -1);
        }
    }

    private short[] marks;
    private byte[] fillColorBufC;
    protected boolean enabled;
    protected int level;
    protected TextAttributes endAttrs;

    /**
     * Writes a short paragraph list for a bullet format into buffer2 and sets baseOffset: left
     * indent, first-line indent as first minus left (left 360 and first 0 give -360), an optional
     * single tab, then both indents again under a second pair of codes.
     */
    protected void encodeParaAttrs(CharFormat g1) {
        int rightMf = g1.getIndentLeftRaw();
        int leftMf = g1.getIndentFirstRaw() - rightMf;
        int q = 0;
        q = writeInt16(buffer2, q, 0x840F);
        q = writeInt16(buffer2, q, rightMf);

        q = writeInt16(buffer2, q, 0x8411);
        q = writeInt16(buffer2, q, leftMf);

        if (!g1.isBitFlag()) {
            // 制表位：长度、删除数、添加数、位置、类型
            q = writeInt16(buffer2, q, 0xC615);
            q = writeByte(buffer2, q, 5);
            q = writeByte(buffer2, q, 0);
            q = writeByte(buffer2, q, 1);
            q = writeInt16(buffer2, q, g1.getIndentRightRaw());

            q = writeByte(buffer2, q, 6);
        }

        q = writeInt16(buffer2, q, 0x845E);
        q = writeInt16(buffer2, q, rightMf);

        q = writeInt16(buffer2, q, 0x8460);
        baseOffset = writeInt16(buffer2, q, leftMf);
    }

    /**
     * Writes a run list with every present attribute stated outright instead of as a difference:
     * the codes are those of writeAttrDiff in hex (0x0835 is 2101), booleans are 1 or 0, and
     * strike, decoration and caps write all their flags. Sets depth; an exception is logged and
     * leaves depth 0.
     */
    protected void encodeCharAttrs(short[] attrs) {
        try {
            AttributeArraySet textAttrs = new AttributeArraySet(attrs);
            int q = 0;
            // 添加着重号
            if (AttrStyleHelper.containsAttribute(attrs, -279)) {
                int e = styleManager.hasEmphasisMark(textAttrs);
                // Emphasis 2 and 3 are written as 1 and 2 as in writeAttrDiff, but here no
                // language entry is forced.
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
                int t = styleManager.getStrikeType(textAttrs);
                // Type 1 writes 1 then 0, type 2 writes 0 then 1, any other type clears both.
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
                // Each decoration type sets one of the four flags (type 3 sets two); every other
                // flag is written as 0.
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
                q = writeInt16(tempBuffer, q, Math.round(styleManager.getFontSize(textAttrs) * 2));
            }
            //字符位置
            if (AttrStyleHelper.containsAttribute(attrs, -292)) {
                float val = styleManager.getCharPosition(textAttrs);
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
                q = writeInt16(tempBuffer, q, (int) (styleManager.getAutoSpaceFontSize(textAttrs) * 2));
            }
            //西文英字型
            if (AttrStyleHelper.containsAttribute(attrs, 106)) {
                int index = getFontIndex(styleManager.getLatinNameForFC(textAttrs));
                // Both Latin codes always get the index here, unlike writeAttrDiff, which drops
                // the second for matching CJK fonts.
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
                    if (index > -1) {
                        q = writeInt16(tempBuffer, q, 0x2A42);
                        q = writeByte(tempBuffer, q, index);
                    }
                    q = writeInt16(tempBuffer, q, 0x6870);
                    q = writeInt32(tempBuffer, q, color.getRGB() << 8);
                } else {
                    q = writeInt16(tempBuffer, q, 0x2A42);
                    q = writeByte(tempBuffer, q, 0);
                    q = writeInt16(tempBuffer, q, 0x6870);
                    q = writeInt32(tempBuffer, q, 0xFF);
                }
            }
            //下划线颜色
            if (AttrStyleHelper.containsAttribute(attrs, -299)) {
                int c = styleManager.getUnderlineColorRGB(textAttrs);
                q = writeInt16(tempBuffer, q, 0x6877);
                // Same rule as writeAttrDiff: the two lowest int values are written as 255, others
                // shifted and written high byte first.
                if (c > Integer.MIN_VALUE + 1) {
                    q = writeInt32(tempBuffer, q, c << 8);
                } else {
                    q = writeInt32(tempBuffer, q, 0xFF);
                }
            }
            depth = q;
        } catch (Exception e) {
            ErrorLog.log(e);
            depth = 0;
        }
    }

    // 高字节在前写入 32 位整数
    protected int writeInt32(byte[] buf, int index, int val) {
        // Example: 0x01020304 gives 01 02 03 04; the colour words use this order.
        buf[index++] = (byte) ((val >>> 24) & 0xFF);
        buf[index++] = (byte) ((val >>> 16) & 0xFF);
        buf[index++] = (byte) ((val >>>  8) & 0xFF);
        buf[index++] = (byte) ((val >>>  0) & 0xFF);
        return index;
    }

    /**
     * Takes the document grid of the section whose paragraphs are written next (gridAttrs: the
     * line pitch gridLineSpan converts spacing given in lines with). layoutSection reads the same
     * grid again (sectionGrid) when the section ends; the paragraphs come before that.
     */
    protected void beginSection(DocElement section) {
        gridAttrs = section != null ? styleManager.getSectionGrid(section.getAttributes()) : null;
    }

    /**
     * Writes out the character page (writeTables) and the paragraph page (writeFontTable) still
     * open after the last run and paragraph were placed; a page nothing was placed on is not
     * written. DocFileWriter calls it once, after the text and before the pages are copied out.
     */
    protected void finishPages() {
        if (initState != 0) {
            writeTables();
        }
        if (gridInitState != 0) {
            writeFontTable();
        }
    }

    /**
     * Returns the start value of every run page begun, adding the last entry's end value first;
     * each call appends again, so it belongs after the last page is written.
     */
    protected IntList takeLastParaList() {
        int n = codeMapC.size();
        if (n > 0) {
            codeMapB.add(codeMapC.get(n - 1));
        }
        return codeMapB;
    }

    /**
     * Adds a type-11 row entry from the list already in buffer2 and baseOffset, as left by
     * encodeCellFormats; only those baseOffset bytes are copied, so the row list must be built
     * before this call.
     */
    protected void writeFrame(DocElement lastPara, int intersectCnt, int size, int inTable) {
        addRow(intersectCnt, lastPara, true, baseOffset + 17 + 3, size, inTable, 0x0b, -1);
    }

    // 为行范围编码单元格格式
    protected void encodeCellFormats(int altFillFlag, short[] colBoundaries,
                                     DCellAttr[] cellAttrs, int[] xfOffsets, int[] fontSizes,
                                     int rowY, int[] extraBuf, int[] fmtFlags,
                                     boolean locked, boolean hidden, DCellAttr lineAttrs,
                                     int formatCode, Sheet sheet, boolean fitToPage, boolean hasRightAlign,
                                     int rowHeightModel, boolean rmldt) {
        // Builds the whole list of one table row in buffer2 and sets baseOffset to its length;
        // writeFormatRecords must run first, since its slots and dataSize are read here.
        pageNumber = 0;
        // The header holds colCount+1 boundaries and 20 bytes per column after 5 header bytes: 3
        // columns need 73 bytes, with 70 in the length field.
        int colCount = colBoundaries.length - 1;
        int dataLen = colCount * 22 + 7;
        checksum = dataLen;
        if (headerBytes == null || headerBytes.length < dataLen) {
            headerBytes = new byte[dataLen];
        }
        int pos = 0;
        pos = this.writeInt16(headerBytes, pos, 54792);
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
        // Ten fill bytes per column: start colour, end colour and a 2-byte blend.
        fillBufferSize = colCount * 10;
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

        // Each border colour record is code, length byte and 4 colour bytes per column.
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
        int pa = 0;
        int topColorIndex = 0;
        int pb = 0;

        // 主循环 - 遍历每列
        int align = 0;
        for (int col = 0; col < colCount; col++) {
            DCellAttr cell = cellAttrs[col];

            // 处理阴影模式
            align = 0;
            // fmtFlags 2 sets 32 and 1 sets 96; 0x600 is always set afterwards.
            if (fmtFlags[col] == 2) {
                align = 32;
            } else if (fmtFlags[col] == 1) {
                align = 96;
            }

            // 处理垂直对齐
            int verAlign;
            // Vertical alignment from the cell, else from the row: 1 becomes 128, 2 becomes 256,
            // and any other value is OR'ed in unchanged.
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
            align = align | 0x00600 | verAlign;
            // 处理文本方向
            if (cell.hasTextDirection) {
                // Text direction 1 to 4 sets 20, 12, 4 or 16, taken from the cell or else from the
                // row.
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
                // Set unless wrapping is both set and on.
                align |= 8192;
            }

            // 处理适合页面
            if (cell.setFit && cell.isFit) {
                // Set only when fitting is both set and on.
                align |= 4096;
            }
            // 计算宽度
            float colValue = fontSizes[col];
            float cellWidth;
            // A column whose fontSizes value is 0 or the float of Integer.MAX_VALUE gets width 0
            // and loses bit 0x400 (64511 is 0xFBFF); otherwise its width is the boundary span less
            // rowHeightModel, 0 when the span is not larger.
            if (colValue != 2.1474836E09F && colValue != 0.0F) {
                float span = colBoundaries[col + 1] - colBoundaries[col];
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
            // A side counts when set and its type is not -1; a colour outside the palette falls
            // back to index 0. The index variables live outside the loop, so a column without that
            // border keeps the previous column's index.
            if (cell.hasTopB && cell.tbType != -1) {
                topWidth = cell.tbWidth;
                topType = mapBorderType(cell.tbType);
                topColorIndex = SheetFormatUtils.paletteIndexOf(cell.tbColor);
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
                leftColorIndex = SheetFormatUtils.paletteIndexOf(cell.lbColor);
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
                bottomColorIndex = SheetFormatUtils.paletteIndexOf(cell.bbColor);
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
                rightColorIndex = SheetFormatUtils.paletteIndexOf(cell.rbColor);
                if (rightColorIndex == -1) {
                    rightColorIndex = 0;
                }
            } else {
                rightType = 0;
                rightWidth = 0.0F;
            }

            int temp;
            // Each side packs width × 8, style << 8 and palette index << 16 into 4 bytes: 1 pt,
            // style 1 and index 0 give 264.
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
            // The row's fill is used unless the cell has a fill effect with index 0 or a solid
            // fill of mode 2, which replaces it, so a cell index of 0 clears the row's fill.
            if (lineAttrs != null) {
                glIdx = lineAttrs.fillIndex;
            }
            if (cell.hasFillEffect) {
                if (cell.fillIndex == 0 || ShapeFillKit.isFillSolid(document.getSharedAttrLib(), 268435479, cell.fillIndex)
                        && ShapeFillKit.getFillMode(document.getSharedAttrLib(), 268435479, cell.fillIndex) == 2) {
                    glIdx = cell.fillIndex;
                }
            }
            // Only a solid fill of mode 2 is written as a gradient; with a blend other than -1
            // both buffers get the colours and the mapped blend, otherwise the same empty form as
            // the default.
            if (glIdx != 0 && ShapeFillKit.isFillSolid(document.getSharedAttrLib(), 268435479, glIdx)
                    && ShapeFillKit.getFillMode(document.getSharedAttrLib(), 268435479, glIdx) == 2) {
                // 渐变色填充
                Color startColor = ShapeFillKit.getStartColor(document.getSharedAttrLib(), 268435479, glIdx);
                Color endColor = ShapeFillKit.getEndColor(document.getSharedAttrLib(), 268435479, glIdx);
                int blendCode = ShapeFillKit.getFillBlend(document.getSharedAttrLib(), 268435479, glIdx);
                hasGradientFill = true;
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
            // Border colour: type -2 on a set side writes 255 four times, no border or no colour
            // writes 0,0,0,255, otherwise R, G, B, 0.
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
            // Diagonals come from the cell when it sets one or there are no row attributes, else
            // from the row; only a type of 0 or more is written, as a 10-byte record with palette
            // index and a 14-byte one with RGB, both naming columns col to col+1 and flagged 1<<4
            // (left) or 2<<4 (right).
            DCellAttr tempCell = (cell.hasLTopB && cell.ltbType != -1 || lineAttrs == null) ? cell : lineAttrs;
            if (tempCell.hasLTopB && tempCell.ltbType >= 0) {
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

                cVal = (byte) SheetFormatUtils.paletteIndexOf(bgColor);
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

                cVal = (byte) SheetFormatUtils.paletteIndexOf(bgColor);
                if (cVal == -1) {
                    cVal = 0;
                }
                pos7 = this.writeByte(buffer2, pos7, cVal);
                diagonalRecords.addElement(buffer2);
                bodyChunks.addElement(buffer3);
            }

            // 处理缩进
            if (sheet.getExtAttrIndex(formatCode, xfOffsets[col], 0x3F8B) == 0) {
                // Cell margins are written only when the sheet reports extension index 0 for the
                // cell; each side differing from its extraBuf default (top, left, bottom, right)
                // gets a 9-byte record with side bit 1, 2, 4 or 8 and the rounded value / 50.
                int temp2 = 0;
                byte[] buffer2 = null;
                int pos7;

                if (cell.hasTopIndent) {
                    temp2 = SheetFormatUtils.roundToTwipStep(cell.topIndent);
                    //上缩进与默认缩进不同时加入
                    if (temp2 != extraBuf[0]) {
                        buffer2 = new byte[9];
                        pos7 = 0;
                        pos7 = this.writeInt16(buffer2, pos7, 54834);
                        pos7 = this.writeByte(buffer2, pos7, buffer2.length - 3);

                        pos7 = this.writeByte(buffer2, pos7, col);
                        pos7 = this.writeByte(buffer2, pos7, col + 1);
                        pos7 = this.writeByte(buffer2, pos7, 1);
                        pos7 = this.writeByte(buffer2, pos7, 3);
                        pos7 = this.writeInt16(buffer2, pos7, Math.round((float) temp2 / 50));

                        footerChunks.addElement(buffer2);
                    }
                }

                if (cell.hasLeftIndent) {
                    temp2 = SheetFormatUtils.roundToTwipStep(cell.leftIndent);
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
                    temp2 = SheetFormatUtils.roundToTwipStep(cell.bottomIndent);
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
                    temp2 = SheetFormatUtils.roundToTwipStep(cell.rightIndent);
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
        // Diagonal records are copied in pairs, 24 bytes per diagonal; margin records take 9 bytes
        // each.
        byte[] buf1 = null, buf2 = null;
        if (diagonalRecords.size() > 0) {
            pos7 = 0;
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
        // pageNumber now totals header, diagonal and margin bytes; fill and border colour bytes
        // are added next.
        pageNumber += checksum;

        // 填充颜色数据按每块220字节分段
        int temp4 = 1;
        // Fill data is split into 220-byte parts (22 columns each) with 3 header bytes per part in
        // each buffer. Example: 30 columns make 300 bytes in 2 parts, (300 + 6) × 2 = 612 bytes in
        // all.
        if (hasGradientFill) {
            if (colCount % 22 == 0) {
                temp4 = colCount / 22;
            } else {
                temp4 = colCount / 22 + 1;
            }
            pageNumber += (fillBufferSize + temp4 * 3) * 2; //填充颜色（54802、54896）数据区的总字节数
        }
        // Four border colour records of borderColorSize each.
        pageNumber += (borderColorSize << 2); // 四个边框颜色记录的总字节数

        // Fixed entries: 12 bytes (two flags and the 6-byte depth entry), 3 more when nested, 4
        // for hasRightAlign, 4 per row-position entry (once with hasRightAlign, twice without), 6
        // unless hidden, 3 when locked, 4 for altFillFlag.
        int totalSize = (hasRightAlign ? 4 : 0)
                + ((rowY != 0 && !rmldt ? 4 : 0) * (hasRightAlign ? 1 : 2) + 12 + (hidden ? 0 : 6)
                + (locked ? 3 : 0) + (altFillFlag != 0 ? 4 : 0)) + dataSize + pageNumber;
        if (context.tableDepth > 1) {
            totalSize += 3;
        }

        // 确保缓冲区足够大
        if (buffer2.length < totalSize) {
            // buffer2 is replaced by a larger array rather than grown in place, so earlier
            // contents are not kept.
            buffer2 = new byte[totalSize];
        }

        // 填充输出缓冲区
        pos7 = 0;
        // Entries follow a fixed order, with the writeFormatRecords slots placed among them; slots
        // 3 to 6 are always present.
        pos7 = this.writeInt16(buffer2, pos7, 9238);
        pos7 = this.writeByte(buffer2, pos7, 1);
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

        // Only the used checksum bytes of headerBytes are copied, since the array is reused and
        // may be longer.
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
            // One part writes each buffer whole; two parts split at 220 under a second code; three
            // or more write the bytes from 440 on first under a third code, then the first two
            // parts.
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
                pos10 = this.copyBytes(buffer2, pos10, fillColorBufA, 220, fillBufferSize - 220);
                pos10 = this.writeInt16(buffer2, pos10, 54896);
                pos10 = this.writeByte(buffer2, pos10, 220);
                pos10 = this.writeBytes(buffer2, pos10, fillColorBufB, 220);
                pos10 = this.writeInt16(buffer2, pos10, 54897);
                pos10 = this.writeByte(buffer2, pos10, fillBufferSize - 220);
                pos10 = this.copyBytes(buffer2, pos10, fillColorBufB, 220, fillBufferSize - 220);
            } else {
                pos10 = this.writeInt16(buffer2, pos10, 54796);
                pos10 = this.writeByte(buffer2, pos10, (fillBufferSize - 440));
                pos10 = this.copyBytes(buffer2, pos10, fillColorBufA, 440, fillBufferSize - 440);
                pos10 = this.writeInt16(buffer2, pos10, 54802);
                pos10 = this.writeByte(buffer2, pos10, 220);
                pos10 = this.writeBytes(buffer2, pos10, fillColorBufA, 220);
                pos10 = this.writeInt16(buffer2, pos10, 54806);
                pos10 = this.writeByte(buffer2, pos10, 220);
                pos10 = this.copyBytes(buffer2, pos10, fillColorBufA, 220, 220);
                pos10 = this.writeInt16(buffer2, pos10, 54896);
                pos10 = this.writeByte(buffer2, pos10, 220);
                pos10 = this.writeBytes(buffer2, pos10, fillColorBufB, 220);
                pos10 = this.writeInt16(buffer2, pos10, 54897);
                pos10 = this.writeByte(buffer2, pos10, 220);
                pos10 = this.copyBytes(buffer2, pos10, fillColorBufB, 220, 220);
                pos10 = this.writeInt16(buffer2, pos10, 54898);
                pos10 = this.writeByte(buffer2, pos10, (fillBufferSize - 440));
                pos10 = this.copyBytes(buffer2, pos10, fillColorBufB, 440, fillBufferSize - 440);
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
        if (!rmldt && !hasRightAlign && rowY != 0) {
            pos10 = this.writeInt16(buffer2, pos10, 21642);
            pos10 = this.writeInt16(buffer2, pos10, rowY);
        }
        // baseOffset marks the end of the row list for writeFrame.
        baseOffset = pos10;
    }

    // 低字节在前写入 16 位整数
    protected int writeInt16(byte[] buf, int index, int val) {
        // Example: 300 gives 2C 01; only the low 16 bits are kept, so 65532 and -4 produce the
        // same bytes.
        buf[index++] = (byte) ((val >>> 0) & 0xFF);
        buf[index++] = (byte) ((val >>> 8) & 0xFF);
        return index;
    }

    /**
     * Writes the paragraph page: the end values as 4 bytes each from byte 4, then one 13-byte slot
     * per entry with the word offset in its first byte and the other 12 left as initAltBuffer
     * zeroed them, and the count in byte 511 (1023-512). Like writeTables it starts no new page.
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

        writeByte(bufferB, 1023 - 512, len);

        try {
            borderWriter.paraStream.write(bufferB);
        } catch (Exception e) {
        if (e instanceof RuntimeException) throw (RuntimeException) e; // the reads rethrow their IOException unchecked
        }
    }

    /**
     * Writes the low 8 bits only: 300 is written as 44.
     */
    protected int writeByte(byte[] buf, int index, int ch) {
        buf[index++] = (byte) ((ch >>> 0) & 0xFF);
        return index;
    }

    /**
     * Returns the start value of every paragraph page begun, adding the last entry's end value
     * first; each call appends again.
     */
    protected IntList takeLastListA() {
        int n = colBitsB.size();
        if (n > 0) {
            lineBitsB.add(colBitsB.get(n - 1));
        }
        return lineBitsB;
    }

    /**
     * Returns the live font list in the order of the indexes getFontIndex hands out; later calls
     * can still add to it.
     */
    public Vector<FontFamily> getFontList() {
        return fontObjects;
    }

    /**
     * Clears and drops every buffer, list and map, closes the RecordWriter and releases the
     * RecordBuilder. The encoder cannot be used afterwards: most fields are null, so the next call
     * that touches them throws a NullPointerException.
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
        // The writers are closed here, so reset must follow every page write, including those from
        // finishPages.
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
