package emo.fc.b.sheetexport;

import com.android.java.awt.Color;

import app.fc.RecordReader;
import emo.fc.attr.BiffUtil;
import emo.fc.ole.CompoundFile;
import emo.i.effects.ShapeFillKit;
import emo.sheet.SheetData2;
import emo.ss.model.WorkBook;
import emo.ss.model.format.ExternDataManager;
import emo.ss.model.data.Formula;
import emo.unit.font.CellFont;

import java.util.Hashtable;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Vector;

/**
 * Reads the workbook globals of a BIFF8 stream (BOF .. EOF): the sheet list, palette, fonts, number
 * formats, cell formats and the shared string table. The tables are static: the cell and shape readers
 * of the sheets (StyleReader, RecordParser, ShapeRecordReader) look them up while the book loads.
 */
public class DoorsBiffParser {

    /** The workbook colour index: BiffUtil's default palette, entries 8.. replaced by a PALETTE record. */
    public static Color[] colorPalette = BiffUtil.DEFAULT_PALETTE.clone();
    /** FONT records: [0] height in twips, [1] italic, [2] strike, [3] colour index, [4] weight, [5] script, [6] underline. */
    public static Vector<int[]> fontRecords = new Vector<int[]>();
    public static Vector<String> fontNames = new Vector<String>();
    /** FORMAT records by Integer.toHexString(format id). */
    public static Hashtable<String, String> numberFormats = new Hashtable<String, String>();

    /** The built-in defined names of a NAME record ([MS-XLS] 2.5.157, indexes 0..13). */
    static final String[] BUILTIN_NAMES = {
        "Consolidate_Area", "Auto_Open", "Auto_Close", "Extract", "Database", "Criteria", "Print_Area",
        "Print_Titles", "Recorder", "Data_Form", "Auto_Activate", "Auto_Deactivate", "Sheet_Title",
        "_FilterDatabase"
    };

    private RecordReader reader;
    private Vector<String> sheetNames = new Vector<String>();
    private Vector<Integer> sheetOffsets = new Vector<Integer>();
    private Vector<Integer> xfFonts = new Vector<Integer>();
    private Vector<Boolean> ownBooks = new Vector<Boolean>();
    private BiffSheetReader auxParser;
    private Hashtable<String, Hashtable<Integer, Formula>> solverFormulas =
            new Hashtable<String, Hashtable<Integer, Formula>>();
    private Object[] constants;
    /** The font index of each XF record, in record order. */
    public int[] xfIndexes;

    public void setReader(RecordReader reader) {
        this.reader = reader;
    }

    /**
     * Reads the globals up to their EOF record. The stream stands after the BOF record's id.
     */
    public void parse(WorkBook workBook, RecordReader stream, String path, FormulaParser formulaParser,
                      CompoundFile compoundFile) {
        this.reader = stream;
        fontRecords.clear();
        fontNames.clear();
        numberFormats.clear();
        colorPalette = BiffUtil.DEFAULT_PALETTE.clone();
        auxParser = new BiffSheetReader(compoundFile, stream, false);
        int id;
        do {
            id = stream.readUnsignedShort();
            if (id == 0xFC) {
                constants = readConstantsBlock();
                continue;
            }
            int length = stream.readUnsignedShort();
            int end = stream.getPosition() + length;
            switch (id) {
                case 0x85: // BOUNDSHEET
                    sheetOffsets.addElement(stream.readInt());
                    stream.skip(2);
                    sheetNames.addElement(readShortString(stream));
                    break;
                case 0x31: // FONT
                    readFont(stream);
                    break;
                case 0x41E: { // FORMAT
                    int format = stream.readUnsignedShort();
                    String pattern = readString(stream, stream.readCharCount());
                    numberFormats.put(Integer.toHexString(format),
                            convertNumberFormat(roundHalfString(pattern), new StringBuffer()));
                    break;
                }
                case 0xE0: // XF
                    xfFonts.addElement(stream.readUnsignedShort());
                    break;
                case 0x92: { // PALETTE
                    int count = stream.readUnsignedShort();
                    for (int i = 0; i < count && i + 8 < colorPalette.length; i++) {
                        int r = stream.readUnsignedByte();
                        int g = stream.readUnsignedByte();
                        int b = stream.readUnsignedByte();
                        stream.skip(1);
                        colorPalette[i + 8] = new Color(r, g, b);
                    }
                    break;
                }
                case 0x1AE: // SUPBOOK: the book's own is marked 0x0401 after its sheet count
                    stream.skip(2);
                    ownBooks.addElement(stream.readUnsignedShort() == 0x0401);
                    break;
                case 0x17: { // EXTERNSHEET: each reference index's SUPBOOK and first and last sheet
                    int count = stream.readUnsignedShort();
                    for (int i = 0; i < count; i++) {
                        int book = stream.readUnsignedShort();
                        int[] ref = {0, stream.readShort(), stream.readShort()};
                        if (book < ownBooks.size() && ownBooks.elementAt(book))
                            workBook.getExternDataManagerFC().getDataSys().setCellObjectForFC(
                                    ExternDataManager.EXTERNARRAY_ROW, i, ref);
                    }
                    break;
                }
                default:
                    break;
            }
            stream.seek(end);
        } while (id != 0x0A);
        xfIndexes = new int[xfFonts.size()];
        for (int i = 0; i < xfIndexes.length; i++) {
            xfIndexes[i] = xfFonts.elementAt(i);
        }
    }

    private static void readFont(RecordReader stream) {
        int[] font = new int[7];
        font[0] = stream.readUnsignedShort();
        int flags = stream.readUnsignedShort();
        font[1] = (flags & 2) != 0 ? 1 : 0;
        font[2] = (flags & 8) != 0 ? 1 : 0;
        font[3] = stream.readUnsignedShort();
        font[4] = stream.readUnsignedShort();
        font[5] = stream.readUnsignedShort();
        font[6] = stream.readUnsignedByte();
        stream.skip(3);
        fontRecords.addElement(font);
        fontNames.addElement(readShortString(stream));
    }

    /** A string with a one-byte character count and an option byte. */
    private static String readShortString(RecordReader stream) {
        return readString(stream, stream.readUnsignedByte());
    }

    private static String readString(RecordReader stream, int count) {
        int option = stream.readEncoding();
        return stream.readString(count, option & 1);
    }

    /**
     * Reads an SST record (the stream stands after its id) and the CONTINUE records that follow it:
     * the shared strings in index order.
     */
    public Object[] readConstantsBlock() {
        RecordReader stream = this.reader;
        int length = stream.readUnsignedShort();
        int end = stream.getPosition() + length;
        stream.skip(4);
        int unique = stream.readInt();
        Object[] strings = new Object[Math.max(unique, 0)];
        for (int i = 0; i < strings.length; i++) {
            if (stream.getPosition() >= end) {
                end = nextContinue(stream, end);
                if (end < 0) {
                    break;
                }
            }
            int count = stream.readUnsignedShort();
            int option = stream.readUnsignedByte();
            int runs = (option & 8) != 0 ? stream.readUnsignedShort() : 0;
            int extSize = (option & 4) != 0 ? stream.readInt() : 0;
            StringBuilder text = new StringBuilder(count);
            while (text.length() < count) {
                if (stream.getPosition() >= end) {
                    end = nextContinue(stream, end);
                    if (end < 0) {
                        break;
                    }
                    option = stream.readUnsignedByte();
                }
                int wide = option & 1;
                int room = (end - stream.getPosition()) / (wide == 1 ? 2 : 1);
                int n = Math.min(count - text.length(), room);
                if (n <= 0) {
                    stream.seek(end);
                    continue;
                }
                text.append(stream.readString(n, wide));
            }
            strings[i] = text.toString();
            skipAcross(stream, runs * 4 + extSize, end);
            end = lastEnd;
        }
        stream.seek(end < 0 ? stream.getPosition() : end);
        return constants = strings;
    }

    private int lastEnd;

    /** Skips the rich text runs and extension bytes of a string, across CONTINUE records. */
    private void skipAcross(RecordReader stream, int bytes, int end) {
        while (bytes > 0 && end >= 0) {
            int n = Math.min(bytes, end - stream.getPosition());
            stream.skip(n);
            bytes -= n;
            if (bytes > 0) {
                end = nextContinue(stream, end);
            }
        }
        lastEnd = end;
    }

    /** Moves into the CONTINUE record that follows; its end, or -1 when none follows. */
    private static int nextContinue(RecordReader stream, int end) {
        stream.seek(end);
        int pos = stream.getPosition();
        if (stream.readUnsignedShort() != 0x3C) {
            stream.seek(pos);
            return -1;
        }
        int length = stream.readUnsignedShort();
        return stream.getPosition() + length;
    }

    public Vector<String> getSheetNames() {
        return sheetNames;
    }

    public BiffSheetReader getAuxParser() {
        return auxParser;
    }

    public Hashtable<String, Hashtable<Integer, Formula>> getSolverFormulas() {
        return solverFormulas;
    }

    public Object[] getConstants() {
        return constants;
    }

    /** The stream offsets of the sheets' BOF records, from the BOUNDSHEET records. */
    public int[] getDimensions() {
        int[] offsets = new int[sheetOffsets.size()];
        for (int i = 0; i < offsets.length; i++) {
            offsets[i] = sheetOffsets.elementAt(i);
        }
        return offsets;
    }

    /**
     * The format of a key: a FORMAT record's (hex id), else a built-in one ("INNER_" + hex id) from the
     * NumberFormat resource bundle, as WorkbookFileReader looks them up.
     */
    public static String lookupNumberFormat(String code) {
        if (code == null) {
            return null;
        }
        String format = numberFormats.get(code);
        if (format == null) {
            try {
                if (numberFormatBundle == null) {
                    numberFormatBundle = ResourceBundle.getBundle("emo/resource/international/fc/NumberFormat");
                }
                format = roundHalfString(numberFormatBundle.getString(code));
            } catch (MissingResourceException e) {
                format = null;
            }
        }
        return format;
    }

    private static ResourceBundle numberFormatBundle;

    /** The cell font of a BIFF font index (no index 4: as FormatUtils.applyFontFormat counts). */
    public static CellFont buildCellFont(int index) {
        CellFont font = new CellFont();
        if (index >= 4) {
            index--;
        }
        if (index < 0 || index >= fontRecords.size()) {
            return font;
        }
        int[] record = fontRecords.elementAt(index);
        font.setName(fontNames.elementAt(index));
        font.setNameFlag(true);
        font.setSize(roundHalf(record[0] / 20f));
        font.setSizeEnabled(true);
        int style = (record[4] >= 700 ? 1 : 0) | (record[1] != 0 ? 2 : 0);
        font.setStyle(style);
        font.setStyleEnabled(true);
        font.setStrike((byte) record[2]);
        font.setStrikeEnabled(true);
        if (record[3] >= 0 && record[3] < colorPalette.length) {
            font.setColor(colorPalette[record[3]]);
            font.setColorEnabled(true);
        }
        font.setUnderline(record[6]);
        font.setUnderlineEnabled(true);
        return font;
    }

    /** A font size rounded to the nearest half point. */
    public static float roundHalf(float size) {
        return Math.round(size * 2) / 2f;
    }

    /** The shared fill of a cell pattern with its foreground and background colours (as DocumentXmlReader builds it). */
    public static int roundHalfFill(int pattern, Color fore, Color back, SheetData2 lib) {
        return ShapeFillKit.buildColorFill(lib, 268435479, -1, pattern, -1, fore, -1, back, 0);
    }

    /**
     * The model's line type and width (points) of a BIFF line style code: info[0] -1 for none.
     * The inverse of FormatUtils.mapFontSizeCode (the writer's thresholds: thin < 1.5, medium 1.5, thick > 2.25).
     */
    public static void getBorderStyle(int code, float[] info) {
        switch (code) {
            case 1: info[0] = 0; info[1] = 1f; break;      // thin
            case 2: info[0] = 0; info[1] = 1.5f; break;    // medium
            case 3: info[0] = 3; info[1] = 1f; break;      // dashed
            case 4: info[0] = 2; info[1] = 1f; break;      // dotted
            case 5: info[0] = 0; info[1] = 3f; break;      // thick
            case 6: info[0] = 6; info[1] = 3f; break;      // double
            case 7: info[0] = 1; info[1] = 0.5f; break;    // hair
            case 8: info[0] = 3; info[1] = 1.5f; break;    // medium dashed
            case 9: info[0] = 4; info[1] = 1f; break;      // dash dot
            case 10: info[0] = 4; info[1] = 1.5f; break;   // medium dash dot
            case 11: info[0] = 5; info[1] = 1f; break;     // dash dot dot
            case 12: info[0] = 5; info[1] = 1.5f; break;   // medium dash dot dot
            case 13: info[0] = 4; info[1] = 1.5f; break;   // slanted dash dot
            default: info[0] = -1; info[1] = 0; break;
        }
    }

    /** A format string as read: nothing in the callers shows a change beyond dropping a missing value. */
    public static String roundHalfString(String text) {
        return text == null ? "" : text;
    }

    public static String convertNumberFormat(String pattern, StringBuffer buffer) {
        return winFormatToJavaFomat(pattern, buffer);
    }

    /**
     * A workbook number format as the model keeps it: locale tags ([$-804]) dropped, a currency tag
     * ([$¥-804]) reduced to its symbol, padding (_x) and fill (*x) markers dropped.
     */
    public static String winFormatToJavaFomat(String pattern, StringBuffer buffer) {
        if (pattern == null) {
            return null;
        }
        buffer.setLength(0);
        boolean quoted = false;
        for (int i = 0; i < pattern.length(); i++) {
            char c = pattern.charAt(i);
            if (c == '"') {
                quoted = !quoted;
                buffer.append(c);
            } else if (quoted) {
                buffer.append(c);
            } else if (c == '\\' && i + 1 < pattern.length()) {
                buffer.append(c).append(pattern.charAt(++i));
            } else if ((c == '_' || c == '*') && i + 1 < pattern.length()) {
                i++;
            } else if (c == '[' && pattern.startsWith("[$", i)) {
                int close = pattern.indexOf(']', i);
                if (close < 0) {
                    buffer.append(pattern.substring(i));
                    break;
                }
                int dash = pattern.indexOf('-', i);
                int symbolEnd = dash > 0 && dash < close ? dash : close;
                buffer.append(pattern, i + 2, symbolEnd);
                i = close;
            } else {
                buffer.append(c);
            }
        }
        return buffer.length() == 0 ? "General" : buffer.toString();
    }

    public static String getBuiltinName(int index) {
        return index >= 0 && index < BUILTIN_NAMES.length ? BUILTIN_NAMES[index] : null;
    }
}
