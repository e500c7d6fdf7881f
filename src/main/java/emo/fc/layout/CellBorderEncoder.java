package emo.fc.layout;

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
import java.util.Stack;
import java.util.Vector;

public class CellBorderEncoder {

    private WPDocument document;

    private RecordWriter streamWriter;
    private RecordBuilder recordGen;
    private DocFileWriter docFileWriter;
    private AttrStyleManager attrStyleManager;
    private SheetContext sheetContext;

    protected TextAttributes charAttrs;
    protected DocElement currentPara;
    protected TextAttributes auxWriter;
    protected DocElement bodyParagraph;
    protected boolean asianFontFlag;
    protected boolean indentFlag;
    protected String fontName2;
    protected AttributeArraySet defaultAttrs;
    protected AttrSet baseStyleIdMap;
    protected int nextStyleId;
    protected AttrSet styleIdMap;

    protected AttrSet styleCache;

    protected IntList charBuffer;
    private IntList doublelineBits;
    protected int indentStops[];
    protected int tabStops[];

    protected int lastIndex;
    Vector<byte[]> diagonalRecords;
    Vector<byte[]> bodyChunks;
    Vector<byte[]> footerChunks;

    protected int dataSize;
    protected int count;
    protected byte extraRecords[][];
    protected boolean chineseLayout;
    protected boolean bidiFlag;
    protected int flags;
    protected String fontName;
    protected Color fontColor;
    protected float positionOffset;
    protected float scale;
    protected int baseOffset;
    protected TextAttributes currentAttrs;
    private byte fontBuffer[];
    private byte colorBuffer[];
    private byte bottomBorderColors[];
    private byte listBuffer[];
    private int borderColorSize;
    private boolean hasGradientFill;
    private int pageNumber;
    private short gridAttrs[];
    private long fileOffset;
    private byte headerBytes[];
    private int checksum;

    private byte fillColorBufA[];
    private byte fillColorBufB[];
    private int fillBufferSize;
    protected int flagValue;
    private int initState;
    private int lastBufferIndex;
    private byte buffer[];
    private Vector<DocElement> items;
    private IntList codeMapA;
    private IntList codeMapB;
    private IntList codeMapC;
    private IntList codeMapD;
    private IntList codeMapE;
    private Vector<Boolean> flagList;
    protected byte tempBuffer[];
    private int gridInitState;
    private int halfPos;
    private byte bufferB[];
    private Vector<DocElement> elements;
    private IntList elementMap;
    private IntList lineBitsB;
    private IntList colBitsB;
    private IntList lengthMap;
    protected byte buffer2[];
    protected int baseStyleLimit;
    protected boolean inTable;
    protected int adjustCounter;
    protected int lastAdjustWidth;
    protected int depth;
    protected int doublelineCounter;
    private Vector<String> fontNames;
    private Vector<FontFamily> fontObjects;
    protected Stack<byte[][]> stateStack;
    protected Stack<Integer> levelStack;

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
        this.docFileWriter = docFileWriter;
        // Both document and docFileWriter are dereferenced here, so neither may be null.
        attrStyleManager = document.getAttributeStyleManager();
        // This must be assigned before the font lookup at the end of the constructor, which reads
        // sheetContext.
        sheetContext = docFileWriter.docSettings;
        initState = 0;
        // This is the last valid index of the 512-byte buffer allocated next (512 - 1 = 511). It
        // must be kept in step if the buffer size changes.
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
        // fontNames and fontObjects are filled in step, so an index refers to the same font in
        // both. Slot 0 always holds the third fallback entry and its resolved font.
        fontNames.addElement(Theme.fontFallbackChain[2]);
        fontObjects.addElement(SheetFormatUtils.getFontOrDefault(sheetContext, Theme.fontFallbackChain[2]));
    }



    // Maps a source code to its target code; negatives become 0, unlisted values pass through unchanged.
    public static int mapToLevel(int level) {
        // The clamp runs before the switch, so a negative input never reaches any case and always
        // yields 0.
        if (level < 0)
            level = 0;
        else
            switch (level) {
                // The mapping is applied once and is not idempotent. Several outputs are
                // themselves inputs with a different mapping, so a second call changes the result:
                // 4 gives 37, and 37 then gives 22.
                case 4:
                    level = 37;
                    break;

                case 5:
                    level = 38;
                    break;

                case 6:
                case 7:
                case 8:
                    // Shifts this run down by two: 6 becomes 4, 7 becomes 5 and 8 becomes 6.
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

                // From here on, pairs of inputs share one output, so the mapping cannot be
                // reversed to recover the input.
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

                // All of these inputs collapse to 18. Of the 41–60 range, only 53, 55 and 56 map
                // elsewhere.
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

                // Inputs 0 to 3 and anything above 60 reach this branch and are returned
                // unchanged.
                default:
                    break;
            }
        return level;
    }



}
