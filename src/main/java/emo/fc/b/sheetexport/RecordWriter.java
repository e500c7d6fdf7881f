package emo.fc.b.sheetexport;

import app.fc.BufferedRandomFile;
import emo.fc.ole.CompoundFile;
import emo.sheet.AuxSheet;
import emo.ss.model.format.ExternDataManager;
import java.io.IOException;
import java.util.Vector;

/**
 * Writes the records of a binary workbook's globals stream (BIFF8) for BiffStyleWriter. Each
 * method writes one record, its type and length first; the bodies come from the writer's own
 * tables (font entries, XF entries, palette) or from the caller's values.
 */
public class RecordWriter {

    private final BufferedRandomFile out;
    private final BiffStyleWriter owner;

    public RecordWriter(BufferedRandomFile out, BiffStyleWriter owner) {
        this.out = out;
        this.owner = owner;
    }

    private void header(int type, int length) throws IOException {
        out.writeShortLE(type);
        out.writeShortLE(length);
    }

    /** A record whose body is one 16-bit value. */
    private void shortRecord(int type, int value) throws IOException {
        header(type, 2);
        out.writeShortLE(value);
    }

    /** BOF of the globals stream, with the values BiffStyleWriter.writeFileHeader writes. */
    public void writeBof() throws IOException {
        header(0x0809, 0x10);
        out.writeShortLE(0x0600);
        out.writeShortLE(0x05);
        out.writeShortLE(0x18D9);
        out.writeShortLE(0x07CD);
        out.writeShortLE(0xC0C1);
        out.writeShortLE(0x00);
        out.writeShortLE(0x0306);
        out.writeShortLE(0x00);
    }

    /** EOF. */
    public void writeEof() throws IOException {
        header(0x000A, 0);
    }

    /** INTERFACEHDR: the code page of the user interface strings (UTF-16). */
    public void writeInterfaceHeader() throws IOException {
        shortRecord(0x00E1, 1200);
    }

    /** MMS (no added or deleted menu items). */
    public void writeMms() throws IOException {
        shortRecord(0x00C1, 0);
    }

    /** INTERFACEEND. */
    public void writeInterfaceEnd() throws IOException {
        header(0x00E2, 0);
    }

    /**
     * FILESHARING: read-only recommended, the hash of the password asked before editing (0 none;
     * CompoundFile.checkPassword checks it when the file is opened) and the user who reserved it.
     */
    public void writeFileSharing(String password, String user, boolean readOnly) throws IOException {
        String s = user == null ? "" : user;
        header(0x005B, 7 + 2 * s.length());
        out.writeShortLE(readOnly ? 1 : 0);
        out.writeShortLE(password == null || password.length() == 0 ? 0 : CompoundFile.editPasswordHash(password));
        writeUnicodeString(s);
    }

    /** CODEPAGE: the strings are written in UTF-16 (1200). */
    public void writeCodePage() throws IOException {
        shortRecord(0x0042, 1200);
    }

    /** DSF (no second BIFF5 stream). */
    public void writeDsf() throws IOException {
        shortRecord(0x0161, 0);
    }

    /** EXCEL9FILE. */
    public void writeExcel9File() throws IOException {
        header(0x01C0, 0);
    }

    /** TABID: the ids of the sheets in tab order. */
    public void writeTabId(int[] sheetIds) throws IOException {
        header(0x013D, 2 * sheetIds.length);
        for (int id : sheetIds) {
            out.writeShortLE(id);
        }
    }

    /** OBPROJ: the workbook holds a VBA project. */
    public void writeVbaProject() throws IOException {
        header(0x00D3, 0);
    }

    /** OBNOMACROS: the VBA project holds no macros. */
    public void writeNoMacros() throws IOException {
        header(0x01BD, 0);
    }

    /**
     * CODENAME of the workbook as the reader kept it (SheetRecordLoader reads record 0x1BA into
     * its length and body; VbaExtractor saved those bytes): only the record type goes before them.
     */
    public void writeCodeName(byte[] lengthAndBody) throws IOException {
        out.writeShortLE(0x01BA);
        out.writeBytes(lengthAndBody);
    }

    /**
     * OLESIZE: the cells shown when the workbook is an embedded object (a selection or an
     * embedded table): first row, last row, first column, last column.
     */
    public void writeColorMap(int[] range) throws IOException {
        header(0x00DE, 8);
        out.writeShortLE(0);
        out.writeShortLE(range[0]);
        out.writeShortLE(range[1]);
        out.writeByte(range[2]);
        out.writeByte(range[3]);
    }

    /** FNGROUPCOUNT: the built-in function groups (14). */
    public void writeFnGroupCount() throws IOException {
        shortRecord(0x009C, 14);
    }

    /** WINDOWPROTECT: the workbook windows are locked (1) or not. */
    public void writeWindowProtect(int value) throws IOException {
        shortRecord(0x0019, value);
    }

    /** PROTECT: the workbook structure is protected (1) or not. */
    public void writeProtect(int value) throws IOException {
        shortRecord(0x0012, value);
    }

    /** PASSWORD of the workbook protection: none is written (0). */
    public void writePassword() throws IOException {
        shortRecord(0x0013, 0);
    }

    /** PROT4REV: the shared workbook's revisions are not protected. */
    public void writeProt4Rev() throws IOException {
        shortRecord(0x01AF, 0);
    }

    /** PROT4REVPASS: no password for the revision protection. */
    public void writeProt4RevPass() throws IOException {
        shortRecord(0x01BC, 0);
    }

    /** BACKUP: no backup copy on save. */
    public void writeBackup() throws IOException {
        shortRecord(0x0040, 0);
    }

    /** HIDEOBJ: 0 objects shown, 1 placeholders, 2 hidden. */
    public void writeHideObj(int value) throws IOException {
        shortRecord(0x008D, value);
    }

    /**
     * DATEMODE, where the globals have it (after HIDEOBJ): 1 when the dates count from 1904. The
     * writer hands the document's setting (600001, 10, 1); unset is the 1900 system.
     */
    public void writeShowAll(boolean date1904) throws IOException {
        shortRecord(0x0022, date1904 ? 1 : 0);
    }

    /**
     * PRECISION, after DATEMODE: fFullPrec, 0 when values are kept as displayed. The writer hands
     * the document's setting (600001, 10, 2), which is read here as "precision as displayed" (unset,
     * the values keep their full precision).
     */
    public void writeShowHidden(boolean asDisplayed) throws IOException {
        shortRecord(0x000E, asDisplayed ? 0 : 1);
    }

    /** REFRESHALL: external data is not refreshed on load. */
    public void writeRefreshAll() throws IOException {
        shortRecord(0x01B7, 0);
    }

    /** BOOKBOOL: the default workbook options (external link values saved). */
    public void writeBookBool() throws IOException {
        shortRecord(0x00DA, 0);
    }

    /** WRITEACCESS: the user name as a unicode string, padded with spaces to 112 bytes. */
    public void writeWriteAccess(String name) throws IOException {
        // The fixed part (length, flag) takes 3 bytes and each character 2, so at most 54 fit.
        int len = Math.min(name.length(), 54);
        header(0x005C, 112);
        out.writeShortLE(len);
        out.writeByte(1);
        out.writeChars(name.substring(0, len).toCharArray());
        for (int i = 3 + 2 * len; i < 112; i++) {
            out.writeByte(0x20);
        }
    }

    /**
     * WINDOW1 from the 13 options writeSheetWindow fills: 0-3 position and size (twips), 4-8 the
     * flags hidden, iconic, horizontal scroll bar, vertical scroll bar, sheet tabs (bits 0, 1, 3,
     * 4, 5), 9 the active sheet, 10 the first visible tab, 11 the selected tab count, 12 the tab
     * bar width ratio (per mille).
     */
    public void writeWindowOptions(int[] options) throws IOException {
        header(0x003D, 18);
        out.writeShortLE(options[0]);
        out.writeShortLE(options[1]);
        out.writeShortLE(options[2]);
        out.writeShortLE(options[3]);
        int flags = (options[4] & 1) | (options[5] & 1) << 1 | (options[6] & 1) << 3
                | (options[7] & 1) << 4 | (options[8] & 1) << 5;
        out.writeShortLE(flags);
        out.writeShortLE(options[9]);
        out.writeShortLE(options[10]);
        out.writeShortLE(options[11]);
        out.writeShortLE(options[12]);
    }

    /**
     * FONT from a font entry of BiffStyleWriter (0 height in twips, 1 style bits, 2 colour index,
     * 3 weight, 4 super/subscript, 5 underline, 6 the name's index in its string table) and the
     * record body buildFontRecord made for the name (family, charset, name length and the name).
     */
    public void writeFontRecord(int[] font, byte[] body) throws IOException {
        body[0] = (byte) font[0];
        body[1] = (byte) (font[0] >>> 8);
        body[2] = (byte) font[1];
        body[3] = (byte) (font[1] >>> 8);
        body[4] = (byte) font[2];
        body[5] = (byte) (font[2] >>> 8);
        body[6] = (byte) font[3];
        body[7] = (byte) (font[3] >>> 8);
        body[8] = (byte) font[4];
        body[9] = (byte) (font[4] >>> 8);
        body[10] = (byte) font[5];
        writeRawFontRecord(body);
    }

    /**
     * The fonts before the writer's own list: indices 0 to 3 and 5 the default font, 6 the small
     * one (9 pt, automatic colour; comments). Index 4 is never written (BIFF skips it), so the
     * writer's first font is 7. Entry 6 of each indexes the font name table.
     */
    public void writeDefaultFonts(int[] defaultFont, int[] smallFont, java.util.Vector<String> names)
            throws IOException {
        for (int i = 0; i < 5; i++) {
            writeFontRecord(defaultFont, owner.buildFontRecord(names.elementAt(defaultFont[6])));
        }
        writeFontRecord(smallFont, owner.buildFontRecord(names.elementAt(smallFont[6])));
    }

    /** FONT whose body is complete already (the byte[] entries of the writer's font list). */
    public void writeRawFontRecord(byte[] body) throws IOException {
        header(0x0031, body.length);
        out.writeBytes(body);
    }

    /** FORMAT: the number format string under the given format number. */
    public void writeFormat(String format, int index) throws IOException {
        String s = format == null ? "" : format;
        header(0x041E, 5 + 2 * s.length());
        out.writeShortLE(index);
        writeUnicodeString(s);
    }

    /**
     * XF from an XF entry of BiffStyleWriter: 0 font, 1 format, 2 type and protection, 3
     * alignment and rotation, 4 indent and used-attribute bits, 5 border line styles, 6 left and
     * right border colours, 7 top/bottom/diagonal colours, diagonal style and fill pattern, 8
     * pattern colours.
     */
    public void writeXf(int[] xf) throws IOException {
        header(0x00E0, 20);
        for (int i = 0; i < 7; i++) {
            out.writeShortLE(xf[i]);
        }
        out.writeIntLE(xf[7]);
        out.writeShortLE(xf[8]);
    }

    /**
     * The FORMAT records of the built-in currency and accounting formats (5 to 8, 41 to 44),
     * whose strings depend on the locale and so are written out ([MS-XLS] 2.4.126); the writer's
     * own formats follow from 176.
     */
    public void writeBuiltinFormats() throws IOException {
        writeFormat("\"$\"#,##0_);\\(\"$\"#,##0\\)", 5);
        writeFormat("\"$\"#,##0_);[Red]\\(\"$\"#,##0\\)", 6);
        writeFormat("\"$\"#,##0.00_);\\(\"$\"#,##0.00\\)", 7);
        writeFormat("\"$\"#,##0.00_);[Red]\\(\"$\"#,##0.00\\)", 8);
        writeFormat("_(\"$\"* #,##0_);_(\"$\"* \\(#,##0\\);_(\"$\"* \"-\"_);_(@_)", 42);
        writeFormat("_(* #,##0_);_(* \\(#,##0\\);_(* \"-\"_);_(@_)", 41);
        writeFormat("_(\"$\"* #,##0.00_);_(\"$\"* \\(#,##0.00\\);_(\"$\"* \"-\"??_);_(@_)", 44);
        writeFormat("_(* #,##0.00_);_(* \\(#,##0.00\\);_(* \"-\"??_);_(@_)", 43);
    }

    /**
     * The 21 XFs before the writer's own (its first is 21): 0 the Normal style (the style form of
     * the default cell XF), 1 to 14 the style XFs Excel keeps (fonts 1, 1, 2, 2, then 0; only the
     * font is theirs), 15 the default cell XF, 16 to 20 the Comma, Comma [0], Currency,
     * Currency [0] and Percent styles (font 1; only the number format is theirs).
     */
    public void writeDefaultXfs(int[] normalStyle, int[] defaultCell) throws IOException {
        writeXf(normalStyle);
        for (int i = 1; i < 15; i++) {
            int[] xf = normalStyle.clone();
            xf[0] = i < 3 ? 1 : i < 5 ? 2 : 0;
            xf[1] = 0;
            xf[4] = (xf[4] & 0x03FF) | 0xF400;
            writeXf(xf);
        }
        writeXf(defaultCell);
        int[] formats = {43, 41, 44, 42, 9};
        for (int format : formats) {
            int[] xf = normalStyle.clone();
            xf[0] = 1;
            xf[1] = format;
            xf[4] = (xf[4] & 0x03FF) | 0xF800;
            writeXf(xf);
        }
    }

    /**
     * STYLE records of the built-in styles over XFs 16 to 20 and 0: Comma (3), Comma [0] (6),
     * Currency (4), Currency [0] (7), Normal (0), Percent (5).
     */
    public void writeStyles() throws IOException {
        int[][] styles = {{16, 3}, {17, 6}, {18, 4}, {19, 7}, {0, 0}, {20, 5}};
        for (int[] style : styles) {
            header(0x0293, 4);
            out.writeShortLE(0x8000 | style[0]);
            out.writeByte(style[1]);
            out.writeByte(0xFF);
        }
    }

    /** USESELFS: natural language formulas are allowed. */
    public void writeUseSelfs() throws IOException {
        shortRecord(0x0160, 1);
    }

    /** COUNTRY: the user interface and system country codes (86, China, as the font charsets). */
    public void writeCountry() throws IOException {
        header(0x008C, 4);
        out.writeShortLE(86);
        out.writeShortLE(86);
    }

    /** PALETTE: red, green, blue and a zero byte for each colour. */
    public void writePalette(int[][] colors) throws IOException {
        header(0x0092, 2 + 4 * colors.length);
        out.writeShortLE(colors.length);
        for (int[] c : colors) {
            out.writeByte(c[0]);
            out.writeByte(c[1]);
            out.writeByte(c[2]);
            out.writeByte(c[3]);
        }
    }

    /**
     * BOUNDSHEET of a sheet of the given type (0 worksheet, 2 chart) and visibility (null or 0
     * visible). Returns the position of the sheet's BOF offset, which the caller fills in once
     * the sheet streams are placed.
     */
    public long writeSheetEntry(int type, Integer state, String name) throws IOException {
        String s = name == null ? "" : name;
        header(0x0085, 8 + 2 * s.length());
        int pos = out.position();
        out.writeIntLE(0);
        out.writeByte(state == null ? 0 : state.intValue());
        out.writeByte(type);
        out.writeByte(s.length());
        out.writeByte(1);
        out.writeChars(s.toCharArray());
        return pos;
    }

    /**
     * SUPBOOK: 0x0401 the workbook itself with its sheet count, 0x3A01 the add-in functions
     * (their names follow as EXTERNNAME records); any other type is the index of an external
     * workbook in the extern data: its path (folder and file name as stored) and sheet names.
     */
    public void writeExternHeader(int type, int count, boolean internal, ExternDataManager externData)
            throws IOException {
        if (internal || externData == null || externData.getRow(type) < 0) {
            header(0x01AE, 4);
            out.writeShortLE(type == 0x3A01 ? 1 : count);
            out.writeShortLE(type);
            return;
        }
        AuxSheet data = externData.getDataSys();
        int row = externData.getRow(type);
        Object folder = data.getCellObjectForFC(row, ExternDataManager.FILEPATH_COL);
        Object file = data.getCellObjectForFC(row, ExternDataManager.FILENAME_COL);
        String path = (folder == null ? "" : folder.toString()) + (file == null ? "" : file.toString());
        String[] sheets = (String[]) data.getCellObjectForFC(row, ExternDataManager.SHEETNAMES_COL);
        int n = sheets == null ? 0 : sheets.length;
        int length = 2 + 3 + 2 * path.length();
        for (int i = 0; i < n; i++) {
            length += 3 + 2 * (sheets[i] == null ? 0 : sheets[i].length());
        }
        header(0x01AE, length);
        out.writeShortLE(n);
        writeUnicodeString(path);
        for (int i = 0; i < n; i++) {
            writeUnicodeString(sheets[i] == null ? "" : sheets[i]);
        }
    }

    /**
     * EXTERNSHEET: the references formulas use, each {SUPBOOK index, first sheet, last sheet} as
     * FormatRefRegistry collects them.
     */
    public void writeExternItems(Vector<int[]> items) throws IOException {
        int n = items.size();
        header(0x0017, 2 + 6 * n);
        out.writeShortLE(n);
        for (int i = 0; i < n; i++) {
            int[] item = items.elementAt(i);
            out.writeShortLE(item[0]);
            out.writeShortLE(item[1]);
            out.writeShortLE(item[2]);
        }
    }

    /*
     * NAME ([MS-XLS] Lbl): flags, keyboard shortcut, the name's length, the formula's length, the
     * sheet it belongs to (itab: 0 the workbook, else the sheet's index + 1), four unused bytes,
     * the name (a built-in name is one character, its code in DoorsBiffParser.BUILTIN_NAMES), the
     * formula's tokens and the array constants after them.
     */
    private void writeName(int flags, int key, String name, int builtinCode, int itab, byte[] formula, int extra)
            throws IOException {
        int cce = formula == null ? 0 : formula.length - extra;
        int nameBytes = builtinCode >= 0 ? 1 : 2 * name.length();
        header(0x0018, 15 + nameBytes + (formula == null ? 0 : formula.length));
        out.writeShortLE(flags);
        out.writeByte(key);
        out.writeByte(builtinCode >= 0 ? 1 : name.length());
        out.writeShortLE(cce);
        out.writeShortLE(0);
        out.writeShortLE(itab);
        out.writeIntLE(0);
        if (builtinCode >= 0) {
            out.writeByte(0);
            out.writeByte(builtinCode);
        } else {
            out.writeByte(1);
            out.writeChars(name.toCharArray());
        }
        if (formula != null) {
            out.writeBytes(formula);
        }
    }

    /**
     * A built-in name over a range of one sheet (the sheets' filter ranges: hidden, built-in,
     * _FilterDatabase): code holds the built-in name's code in its high byte and the keyboard
     * shortcut in its low byte; the formula is the 3-D area rows first..last, columns
     * first..last of the EXTERNSHEET entry xti.
     */
    public void writeNameRange(int flags, int code, int xti, int firstRow, int lastRow, int firstCol, int lastCol,
            int itab) throws IOException {
        byte[] area = new byte[11];
        area[0] = 0x3B;
        FormatUtils.writeLongLE(area, xti, 1, 2);
        FormatUtils.writeLongLE(area, firstRow, 3, 2);
        FormatUtils.writeLongLE(area, lastRow, 5, 2);
        FormatUtils.writeLongLE(area, firstCol, 7, 2);
        FormatUtils.writeLongLE(area, lastCol, 9, 2);
        writeName(flags, code & 0xFF, null, (code >> 8) & 0xFF, itab, area, 0);
    }

    /** A defined name: its flags, sheet, name and formula (with extra bytes of array constants after the tokens). */
    public void writeNameDef(int itab, byte[] formula, int flags, String name, int extra) throws IOException {
        writeName(flags, 0, name, -1, itab, formula, extra);
    }

    /** A sheet's built-in database name (Extract, Database, Criteria) with its formula. */
    public void writeNameRef(String name, int itab, byte[] formula) throws IOException {
        int code = -1;
        for (int i = 0; i < DoorsBiffParser.BUILTIN_NAMES.length; i++) {
            if (DoorsBiffParser.BUILTIN_NAMES[i].equalsIgnoreCase(name)) {
                code = i;
                break;
            }
        }
        if (code < 0) {
            writeName(0, 0, name, -1, itab, formula, 0);
        } else {
            writeName(0x20, 0, name, code, itab, formula, 0);
        }
    }

    /** The largest record body: longer data goes on in CONTINUE records. */
    private static final int MAX_BODY = 8224;

    /**
     * SST: the shared strings in index order, each with its run table as BiffStyleWriter builds
     * it (row 0: the string's kind, bit 0 set for a string that needs two bytes a character, 12 or
     * 13 for one with formatting runs; rows 1..: a run's first character and font index). The
     * strings go out as [MS-XLS] rich strings (the high-byte flag, the rich flag and the runs; no
     * phonetic block, of which the code keeps nothing), split into CONTINUE records where the
     * record is full: a string's characters go on after a new high-byte flag, as DoorsBiffParser
     * reads them back.
     */
    public void writeSst(Vector<String> strings, Vector<int[][]> runs) throws IOException {
        int count = strings == null ? 0 : strings.size();
        java.io.ByteArrayOutputStream body = new java.io.ByteArrayOutputStream();
        java.util.ArrayList<byte[]> records = new java.util.ArrayList<byte[]>();
        putInt(body, count);
        putInt(body, count);
        for (int i = 0; i < count; i++) {
            String s = strings.elementAt(i) == null ? "" : strings.elementAt(i);
            int[][] table = runs != null && i < runs.size() ? runs.elementAt(i) : null;
            int kind = table != null && table.length > 0 && table[0].length > 0 ? table[0][0] : 0;
            int runCount = table != null && kind >= 12 ? table.length - 1 : 0;
            int wide = kind & 1;
            // the string's header and its first character stay in one record
            if (body.size() + 5 + 2 > MAX_BODY) {
                records.add(body.toByteArray());
                body.reset();
            }
            putShort(body, s.length());
            body.write(wide | (runCount > 0 ? 0x08 : 0));
            if (runCount > 0) {
                putShort(body, runCount);
            }
            for (int c = 0; c < s.length(); c++) {
                if (body.size() + (wide == 1 ? 2 : 1) > MAX_BODY) {
                    records.add(body.toByteArray());
                    body.reset();
                    body.write(wide);
                }
                char ch = s.charAt(c);
                body.write(ch);
                if (wide == 1) {
                    body.write(ch >>> 8);
                }
            }
            for (int r = 1; r <= runCount; r++) {
                if (body.size() + 4 > MAX_BODY) {
                    records.add(body.toByteArray());
                    body.reset();
                }
                putShort(body, table[r][0]);
                putShort(body, table[r][1]);
            }
        }
        records.add(body.toByteArray());
        for (int i = 0; i < records.size(); i++) {
            byte[] data = records.get(i);
            header(i == 0 ? 0x00FC : 0x003C, data.length);
            out.writeBytes(data);
        }
    }

    private static void putShort(java.io.ByteArrayOutputStream b, int v) {
        b.write(v);
        b.write(v >>> 8);
    }

    private static void putInt(java.io.ByteArrayOutputStream b, int v) {
        putShort(b, v);
        putShort(b, v >>> 16);
    }

    /** EXTERNNAME of an add-in function or external name: no flags, the name, no definition. */
    public void writeExternName(String name) throws IOException {
        String s = name == null ? "" : name;
        header(0x0023, 10 + 2 * s.length());
        out.writeShortLE(0);
        out.writeIntLE(0);
        out.writeByte(s.length());
        out.writeByte(1);
        out.writeChars(s.toCharArray());
        out.writeShortLE(0);
    }

    /** XCT: the count of CRN records that follow and the sheet they belong to. */
    public void writeEntry(int count, int sheetIndex) throws IOException {
        header(0x0059, 4);
        out.writeShortLE(count);
        out.writeShortLE(sheetIndex);
    }

    /**
     * Begins a CRN (cached values of one row of an external sheet) and returns its position;
     * endRow sets the length once the values are written.
     */
    public int startRow(int lastCol, int firstCol, int row) throws IOException {
        int pos = out.position();
        header(0x005A, 0);
        out.writeByte(lastCol);
        out.writeByte(firstCol);
        out.writeShortLE(row);
        return pos;
    }

    public void endRow(int index) throws IOException {
        out.writeShortAt(index + 2, out.position() - index - 4);
    }

    /** A cached number (the double's bits). */
    public void writeNumber(long bits) throws IOException {
        out.writeByte(0x01);
        out.writeLong(bits);
    }

    /** A cached boolean or error value: its type, the value and seven zero bytes. */
    public void writeBoolValue(int type, int value) throws IOException {
        out.writeByte(type);
        out.writeByte(value);
        out.writeZeros(7);
    }

    /** A cached string. */
    public void writeString(String s) throws IOException {
        out.writeByte(0x02);
        writeUnicodeString(s == null ? "" : s);
    }

    private void writeUnicodeString(String s) throws IOException {
        out.writeShortLE(s.length());
        out.writeByte(1);
        out.writeChars(s.toCharArray());
    }

    /** Starts the stream: the records are written from its beginning (the BOF first). */
    public void writeBegin() throws IOException {
        out.seek(0);
    }

    /** BOOKEXT with no option set (the book's extension record: the defaults). */
    public void writeBookExtras() throws IOException {
        writeBookExt(0);
    }

    /** BOOKEXT: the pivot table field list shown or hidden (fHidePivotList, bit 1). */
    public void writeShowPivot(boolean show) throws IOException {
        writeBookExt(show ? 0 : 2);
    }

    /** BOOKEXT (FRT header: type, no flags, 8 reserved bytes; the record size; the option bits). */
    private void writeBookExt(int options) throws IOException {
        header(0x0863, 20);
        out.writeShortLE(0x0863);
        out.writeShortLE(0);
        out.writeZeros(8);
        out.writeIntLE(20);
        out.writeIntLE(options);
    }
}
