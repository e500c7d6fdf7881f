package emo.fc.b.sheetexport;

import com.android.java.awt.Color;
import emo.cell.attr.ChartObject;
import emo.draw.shape.ShapeObject;
import app.fc.BiffElement;
import app.fc.BufferedRandomFile;
import emo.fc.attr.BiffUtil;
import emo.fc.attr.IntList;
import emo.fc.ole.CompoundFileWriter;
import emo.fc.xls.DirNode;
import emo.fc.ole.SummaryWriter;
import emo.fc.b.biff.SheetBiffWriter;
import emo.fc.drawing.SheetDrawingWriter;
import emo.print.PageSetup;
import emo.sheet.AuxSheet;
import emo.sheet.SheetContext;
import emo.ss.model.Cell;
import emo.ss.model.ShareObject;
import emo.ss.model.Sheet;
import emo.ss.model.WorkBook;
import emo.ss.model.format.DCellAttr;
import java.io.IOException;
import java.util.Vector;

public class BiffStyleWriter implements BiffElement {
    private static byte version;
    protected static String defaultFontName;
    private boolean enabled;
    private Color[] palette;
    private Vector<String> numberFormats;
    private IntList formatTable;
    private IntList indexList;
    private int activeSheet;
    private StringBuffer textBuffer;
    private WorkBook workBook;
    private AuxSheet auxSheet;
    private BiffRecordWriter recordWriter;
    private int[] fontData = new int[7];

    /**
     * Adjusts a number format string of the given category so that it can be
     * written to the file.
     */
    private String convertNumberFormat(String dateFormat, int itemLen, boolean java8Mode, String format) {
        // itemLen picks the format category; categories with no case here reach only the final
        // currency pass. dateFormat must not be null.
        switch (itemLen) {
            case 1:
                if (dateFormat.indexOf("0;[Red]-") != -1) {
                    // Both sections are rebuilt from the positive section, e.g.
                    // "#,##0;[Red]-#,##0" becomes "#,##0_ ;[Red]-#,##0 ", so any other text in the
                    // negative section is dropped.
                    dateFormat = dateFormat.substring(0, dateFormat.indexOf(";")) + "_ ;[Red]-" + dateFormat.substring(0, dateFormat.indexOf(";")) + " ";
                }
                if (!java8Mode) break;
                // Only the first occurrence of this marker is changed, and the second marker is
                // not checked when this one is present.
                if (dateFormat.indexOf(9650) != -1) {
                    if (textBuffer == null) {
                        textBuffer = new StringBuffer();
                    }
                    textBuffer.setLength(0);
                    textBuffer.append(dateFormat);
                    // The three inserts turn the marker c into "c " with quotes, i.e. quote, c,
                    // space, quote. Each later index is shifted to allow for the characters
                    // already inserted.
                    textBuffer.insert(dateFormat.indexOf(9650), '\"');
                    textBuffer.insert(dateFormat.indexOf(9650) + 2, ' ');
                    textBuffer.insert(dateFormat.indexOf(9650) + 3, '\"');
                    dateFormat = textBuffer.toString();
                    break;
                }
                // The second marker gets the same quoting, but only when the first marker is
                // absent.
                if (dateFormat.indexOf(9651) == -1) break;
                if (textBuffer == null) {
                    textBuffer = new StringBuffer();
                }
                textBuffer.setLength(0);
                textBuffer.append(dateFormat);
                textBuffer.insert(dateFormat.indexOf(9651), '\"');
                textBuffer.insert(dateFormat.indexOf(9651) + 2, ' ');
                textBuffer.insert(dateFormat.indexOf(9651) + 3, '\"');
                dateFormat = textBuffer.toString();
                break;
            case 3:
                // Formats containing ");" are left as they are. Any other category 3 format must
                // be at least five characters long, because characters 2 to 4 are read.
                if (dateFormat.indexOf(");") != -1) break;
                if ("US$".equals(dateFormat.substring(2, 5))) {
                    dateFormat = FormatUtils.convertAccountingUsDollar(dateFormat);
                }
                // The symbol is read at index 2 after any US$ conversion, so it reflects the
                // converted string.
                String symbol = dateFormat.substring(2, 3);
                if ("\uffe5".equals(symbol)) {
                    dateFormat = FormatUtils.convertAccountingYuan(dateFormat);
                    break;
                }
                if (!"$".equals(symbol)) break;
                dateFormat = FormatUtils.convertAccountingDollar(dateFormat);
                break;
            case 5: {
                // A format without the ";@" suffix gets it here. Outside java8Mode, an AM/PM
                // format also gets the [$-409] prefix.
                if (!dateFormat.endsWith(";@")) {
                    if (!java8Mode && dateFormat.indexOf("AM/PM") != -1) {
                        dateFormat = "[$-409]" + dateFormat + ";@";
                        break;
                    }
                    dateFormat = dateFormat.concat(";@");
                    break;
                }
                // Formats that already end in ";@" are prefixed with [$-409] only outside
                // java8Mode, when they contain AM/PM and lack [$-411].
                if (java8Mode || dateFormat.indexOf("AM/PM") == -1 || dateFormat.indexOf("[$-411]") != -1) {
                    if ("[DBNum1]h\"时\"mm\"分\";@".equals(dateFormat)) {
                        dateFormat = "[DBNum1][$-804]h\"时\"mm\"分\";@";
                        break;
                    }
                    if ("[DBNum1]上午/下午h\"时\"mm\"分\";@".equals(dateFormat)) {
                        dateFormat = "[DBNum1][$-804]上午/下午h\"时\"mm\"分\";@";
                        break;
                    }
                    if (!java8Mode || !dateFormat.startsWith("[DBNum1]")) break;
                    // substring(8) removes the eight-character "[DBNum1]" tag, e.g.
                    // "[DBNum1]h:mm;@" becomes "[DBNum1][$-411]h:mm;@".
                    dateFormat = "[DBNum1][$-411]" + dateFormat.substring(8);
                    break;
                }
                dateFormat = "[$-409]" + dateFormat;
                break;
            }
            case 4:
                // Only formats that already carry the ";@" suffix are prefixed in this category.
                if (!dateFormat.endsWith(";@")) break;
                if (dateFormat.startsWith("aaa")) {
                    dateFormat = "[$-804]" + dateFormat;
                    break;
                }
                if (dateFormat.indexOf("AM/PM") != -1 || dateFormat.startsWith("d") || dateFormat.startsWith("mmm")) {
                    dateFormat = "[$-409]" + dateFormat;
                    break;
                }
                if ("[DBNum1]m\"月\"d\"日\";@".equals(dateFormat)) {
                    dateFormat = "[DBNum1][$-804]m\"月\"d\"日\";@";
                    break;
                }
                if ("[DBNum1]yyyy\"年\"m\"月\";@".equals(dateFormat)) {
                    dateFormat = "[DBNum1][$-804]yyyy\"年\"m\"月\";@";
                    break;
                }
                if (!"[DBNum1]yyyy\"年\"m\"月\"d\"日\";@".equals(dateFormat)) break;
                dateFormat = "[DBNum1][$-804]yyyy\"年\"m\"月\"d\"日\";@";
                break;
            case 10:
                if ("[DBNum5]General".equals(dateFormat)) {
                    dateFormat = "General";
                    break;
                }
                if ("[DBNum1]General".equals(dateFormat)) {
                    // java8Mode chooses [$-411] and otherwise [$-804]. The same choice is made for
                    // [DBNum2] below.
                    if (java8Mode) {
                        dateFormat = "[DBNum1][$-411]General";
                        break;
                    }
                    dateFormat = "[DBNum1][$-804]General";
                    break;
                }
                if (!"[DBNum2]General".equals(dateFormat)) break;
                if (java8Mode) {
                    dateFormat = "[DBNum2][$-411]General";
                    break;
                }
                dateFormat = "[DBNum2][$-804]General";
                break;
            case 11: {
                // The labelled block stops at the first match. The yen quoting after the block
                // still runs for every result, including unmatched formats.
                formats: {
                    if ("[DBNum1]yyyy\"年\"m\"月\"d\"日\"".equals(dateFormat)) {
                        dateFormat = "[DBNum1][$-804]yyyy\"年\"m\"月\"d\"日\"".concat(";@");
                        break formats;
                    }
                    if ("[DBNum1]yyyy\"年\"m\"月\"".equals(dateFormat)) {
                        dateFormat = "[DBNum1][$-804]yyyy\"年\"m\"月\"".concat(";@");
                        break formats;
                    }
                    if ("[DBNum1]m\"月\"d\"日\"".equals(dateFormat)) {
                        dateFormat = "[DBNum1][$-804]m\"月\"d\"日\"".concat(";@");
                        break formats;
                    }
                    if ("aaaa".equals(dateFormat)) {
                        dateFormat = "[$-804]aaaa".concat(";@");
                        break formats;
                    }
                    if ("aaa".equals(dateFormat)) {
                        dateFormat = "[$-804]aaa".concat(";@");
                        break formats;
                    }
                    if ("yyyy/m/d".equals(dateFormat)) {
                        dateFormat = "yyyy\\/m\\/d";
                        break formats;
                    }
                    if ("yyyy/m/d h:mm AM/PM".equals(dateFormat) || "yyyy-m-d h:mm AM/PM".equals(dateFormat) || "yyyy-m-d h:mm AM/PM;@".equals(dateFormat)) {
                        dateFormat = "[$-409]yyyy/m/d h:mm AM/PM;@";
                        break formats;
                    }
                    if ("yyyy/m/d h:mm".equals(dateFormat)) {
                        dateFormat = "yyyy/m/d h:mm".concat(";@");
                        break formats;
                    }
                    if ("yy/m/d".equals(dateFormat)) {
                        dateFormat = "yy/m/d".concat(";@");
                        break formats;
                    }
                    if ("m/d".equals(dateFormat)) {
                        dateFormat = "m/d".concat(";@");
                        break formats;
                    }
                    if ("m/d/yy".equals(dateFormat)) {
                        dateFormat = "m/d/yy".concat(";@");
                        break formats;
                    }
                    if ("mm/dd/yy".equals(dateFormat)) {
                        dateFormat = "mm/dd/yy".concat(";@");
                        break formats;
                    }
                    if ("d/mmm".equals(dateFormat)) {
                        dateFormat = "[$-409]d/mmm;@";
                        break formats;
                    }
                    if ("d/mmm/yy".equals(dateFormat)) {
                        dateFormat = "[$-409]d/mmm/yy;@";
                        break formats;
                    }
                    if ("dd/mmm/yy".equals(dateFormat)) {
                        dateFormat = "[$-409]dd/mmm/yy;@";
                        break formats;
                    }
                    if ("mmm/yy".equals(dateFormat)) {
                        dateFormat = "[$-409]mmm/yy;@";
                        break formats;
                    }
                    if ("mmmm/yy".equals(dateFormat)) {
                        dateFormat = "[$-409]mmmm/yy;@";
                        break formats;
                    }
                    if ("mmmmm".equals(dateFormat)) {
                        dateFormat = "[$-409]mmmmm;@";
                        break formats;
                    }
                    if ("mmmmm/yy".equals(dateFormat)) {
                        dateFormat = "[$-409]mmmmm/yy;@";
                        break formats;
                    }
                    if ("h:mm AM/PM".equals(dateFormat)) {
                        dateFormat = "[$-409]h:mm AM/PM;@";
                        break formats;
                    }
                    if ("h:mm:ss".equals(dateFormat)) {
                        dateFormat = "h:mm:ss".concat(";@");
                        break formats;
                    }
                    if ("h:mm:ss AM/PM".equals(dateFormat)) {
                        dateFormat = "[$-409]h:mm:ss AM/PM;@";
                        break formats;
                    }
                    if ("h\"时\"mm\"分\"".equals(dateFormat)) {
                        dateFormat = "h\"时\"mm\"分\";@";
                        break formats;
                    }
                    if ("h\"时\"mm\"分\"ss\"秒\"".equals(dateFormat)) {
                        dateFormat = "h\"时\"mm\"分\"ss\"秒\";@";
                        break formats;
                    }
                    if ("上午/下午h\"时\"mm\"分\"".equals(dateFormat)) {
                        dateFormat = "上午/下午h\"时\"mm\"分\";@";
                        break formats;
                    }
                    if ("上午/下午h\"时\"mm\"分\"ss\"秒\"".equals(dateFormat)) {
                        dateFormat = "上午/下午h\"时\"mm\"分\"ss\"秒\";@";
                        break formats;
                    }
                    if ("[DBNum1]h\"时\"mm\"分\"".equals(dateFormat)) {
                        dateFormat = "[DBNum1][$-804]h\"时\"mm\"分\";@";
                        break formats;
                    }
                    if ("[DBNum1]上午/下午h\"时\"mm\"分\"".equals(dateFormat)) {
                        dateFormat = "[DBNum1][$-804]上午/下午h\"时\"mm\"分\";@";
                        break formats;
                    }
                    if ("[BNum2]eneral".equals(dateFormat)) {
                        dateFormat = "General";
                        break formats;
                    }
                    if ("yyyy-m-d h:mm".equals(dateFormat) || "yy-m-d".equals(dateFormat) || "m-d".equals(dateFormat) || "m-d-yy".equals(dateFormat) || "mm-dd-yy".equals(dateFormat) || "d-mmm".equals(dateFormat) || "d-mmm-yy".equals(dateFormat) || "d-mmm-yyyy".equals(dateFormat) || "dd-mmm-yy".equals(dateFormat) || "mmm-yy".equals(dateFormat) || "mmmm-yy".equals(dateFormat) || "mmmmm-yy".equals(dateFormat) || "mm-yy".equals(dateFormat) || "m-yy".equals(dateFormat)) {
                        // Only the listed exact formats are changed, e.g. "d-mmm-yy" becomes
                        // "d/mmm/yy".
                        dateFormat = dateFormat.replaceAll("-", "/");
                        break formats;
                    }
                    if (dateFormat.indexOf("US$") != -1 && dateFormat.indexOf("\"US$\"") == -1) {
                        if (textBuffer == null) {
                            textBuffer = new StringBuffer();
                        }
                        textBuffer.setLength(0);
                        int len = dateFormat.length();
                        int row = 0;
                        // quote the "US$" currency text
                        while (row < len) {
                            String sub = dateFormat.substring(row, row + 1);
                            if ("U".equals(sub)) {
                                sub = "\"U";
                            } else if ("$".equals(sub)) {
                                sub = "$\"";
                            }
                            textBuffer.append(sub);
                            ++row;
                        }
                        dateFormat = textBuffer.toString();
                        break formats;
                    }
                    if (java8Mode && "[$-411]aaa".equals(dateFormat)) {
                        dateFormat = "aaa";
                        break formats;
                    }
                    if ("0-a".equals(dateFormat) || "0-b".equals(dateFormat) || "0-c".equals(dateFormat)) {
                        // "0-a" becomes 0\-\a, escaping both the hyphen and the letter.
                        dateFormat = dateFormat.substring(0, 1) + "\\-\\" + dateFormat.substring(2, 3);
                        break formats;
                    }
                    // The [$-411] prefix is added only once, in java8Mode, and only to formats
                    // containing "ge" and both tested character codes.
                    if (!java8Mode || dateFormat.indexOf("ge") == -1 || dateFormat.indexOf(109) == -1 || dateFormat.indexOf(100) == -1 || dateFormat.startsWith("[$-411]")) break formats;
                    dateFormat = "[$-411]" + dateFormat;
                }
                // This runs only when the format starts with the yen sign and does not already
                // contain it in quotes, so repeated calls do not quote it twice.
                if (java8Mode && dateFormat.startsWith("\u00a5") && dateFormat.indexOf("\"\u00a5\"") == -1) {
                    dateFormat = replaceChar(dateFormat, '\u00a5', "\"\u00a5\"");
                }
                break;
            }
            case 7:
                if (!java8Mode || !"# ??/100".equals(dateFormat)) break;
                dateFormat = "# ?/100";
                break;
            case 2:
                // replaceAll swaps every occurrence of the localized colour name in the string,
                // not only the one inside the brackets.
                if (dateFormat.indexOf("[红色]") != -1) {
                    dateFormat = dateFormat.replaceAll("红色", "Red");
                }
                if (dateFormat.indexOf("[赤]") != -1) {
                    dateFormat = dateFormat.replaceAll("赤", "Red");
                }
                // Every category 2 format must be at least three characters long, because its
                // first three characters are compared.
                if ("US$".equals(dateFormat.substring(0, 3))) {
                    dateFormat = FormatUtils.convertUsDollar(dateFormat);
                }
                if (!java8Mode || !dateFormat.startsWith("\u00a5") || dateFormat.indexOf("\"\u00a5\"") != -1) break;
                dateFormat = replaceChar(dateFormat, '\u00a5', "\"\u00a5\"");
                break;
        }
        // replace every full-width currency sign with the given symbol
        if (java8Mode && itemLen != 3) {
            int index = dateFormat.indexOf("\uffe5");
            while (index != -1) {
                String first = dateFormat.substring(0, index);
                dateFormat = first + format + dateFormat.substring(index + 1);
                index = dateFormat.indexOf("\uffe5");
            }
        }
        return dateFormat;
    }

    private int colWidths[];
    private int pendingRow = -1;
    /**
     * Each auxSheet entry for sheetIndex is used only when it has the expected type; a missing or
     * differently typed entry keeps the default set above.
     */
    private void writeXf(int sheetIndex, int workbookId, AuxSheet format, int windowIndex) throws IOException {
        int locked = 0;
        int unlocked = 1;
        int left = 1;
        int merged = 0;
        Object willautofit = this.auxSheet.getCellObjectForFC(sheetIndex, 6);
        if (willautofit instanceof Boolean) {
            locked = ((Boolean)willautofit).booleanValue() ? 1 : 0;
        }
        Object willleft = this.auxSheet.getCellObjectForFC(sheetIndex, 3);
        if (willleft instanceof Boolean && !((Boolean)willleft).booleanValue()) {
            unlocked = 0;
        }
        Object willfacolor = this.auxSheet.getCellObjectForFC(sheetIndex, 5);
        if (willfacolor instanceof Boolean && !((Boolean)willfacolor).booleanValue()) {
            left = 0;
        }
        Object willfntcolor = this.auxSheet.getCellObjectForFC(sheetIndex, 7);
        if (willfntcolor instanceof Integer) {
            int textColor = (Integer)willfntcolor;
            if (textColor == 12 || textColor == 8 || textColor == 4) {
                merged = 1;
            }
        }
        Object willall = this.auxSheet.getCellObjectForFC(sheetIndex, 9);
        int showAll = willall instanceof Boolean && !((Boolean)willall).booleanValue() ? 0 : 1;
        int bgColor2 = ShareObject.GRAY.getRGB();
        Object data = this.auxSheet.getCellObjectForFC(sheetIndex, 4);
        if (data instanceof Integer) {
            bgColor2 = (Integer)data;
        }
        int textColor = findColorIndex(bgColor2);
        int defaultColor = bgColor2 == ShareObject.GRAY.getRGB() ? 1 : 0;
        // The autofit flag comes from fixed row 201, column 19, not from sheetIndex, so it is the
        // same for every sheet.
        Object colCount = this.auxSheet.getCellObjectForFC(201, 19);
        int autofit = colCount instanceof Boolean && ((Boolean)colCount).booleanValue() ? 1 : 0;
        // The bit layout is locked=bit0, unlocked=bit1, left=bit2, merged=bit3, showAll=bit4,
        // defaultColor=bit5 and autofit=bit6; bit7 is always set. With all defaults (gray colour)
        // the value is 2+4+16+32+128 = 182.
        int bgColor = autofit << 6 | (locked | unlocked << 1 | left << 2 | merged << 3 | showAll << 4 | defaultColor << 5) | 0x80;
        int textAlign = 100;
        Object willpos = this.auxSheet.getCellObjectForFC(sheetIndex, 10);
        if (willpos instanceof Float) {
            float xWeight = ((Float)willpos).floatValue();
            // The weight is scaled to a whole percent and truncated, e.g. 0.75 gives 75 and 0.333
            // gives 33.
            textAlign = (int)(xWeight * 100.0f);
        }
        int textAlignALL = 100;
        Object willend = this.auxSheet.getCellObjectForFC(sheetIndex, 11);
        if (willend instanceof Float) {
            float yWeight = ((Float)willend).floatValue();
            textAlignALL = (int)(yWeight * 100.0f);
        }
        int vCol = 1;
        if (version > 0) {
            vCol = this.activeSheet;
        } else if (windowIndex > 0) {
            // A non-null entry must be a Number, otherwise the cast throws.
            Object mescell = format.getCellObjectForFC(windowIndex, 0);
            if (mescell != null) {
                vCol = ((Number)mescell).intValue();
            }
        }
        int textDal = 0;
        if (version == 0) {
            int[] totalSel = (int[])format.getCellObjectForFC(windowIndex, 6);
            if (totalSel != null) {
                int bgProperty = this.workBook.getSheetIndex(workbookId);
                int l = totalSel.length;
                // The list is scanned from the end. l stays at or above zero only when the sheet
                // index is found, and an empty array leaves l at -1.
                do {
                    if (--l < 0) {
                        break;
                    }
                } while (bgProperty != totalSel[l]);
                if (l >= 0) {
                    textDal = 1;
                }
            }
        }
        boolean isSelected = false;
        // The sheet matching vCol is always marked both selected and flagged, whatever the search
        // above found.
        if (vCol == workbookId) {
            isSelected = true;
            textDal = 1;
        }
        Object defaultObj = this.auxSheet.getCellObjectForFC(sheetIndex, 8);
        int isDefault;
        int frozen;
        if (defaultObj instanceof Boolean && ((Boolean)defaultObj).booleanValue()) {
            isDefault = 1;
            frozen = 0;
        } else if (merged == 1) {
            frozen = 1;
            isDefault = 0;
        } else {
            isDefault = 0;
            frozen = 0;
        }
        // The bits are frozen=bit0, textDal=bit1, selected=bit2 and isDefault=bit3. frozen and
        // isDefault are never both set, e.g. selected with merged set gives 1|2|4 = 7.
        int activeFlag = (isSelected ? 1 : 0) << 2 | (textDal << 1 | frozen) | isDefault << 3;
        int topRow = 0;
        int leftCol = 0;
        Object viewObj = this.auxSheet.getCellObjectForFC(sheetIndex, 13);
        // Entry 13 holds the id of another auxSheet row; its columns 0 and 1 give the top row and
        // left column.
        if (viewObj instanceof Number) {
            int viewCellId = ((Number)viewObj).intValue();
            Object cellviewData = this.auxSheet.getCellObjectForFC(viewCellId, 0);
            if (cellviewData instanceof Integer) {
                topRow = (Integer)cellviewData;
            }
            if ((cellviewData = this.auxSheet.getCellObjectForFC(viewCellId, 1)) instanceof Integer) {
                leftCol = (Integer)cellviewData;
            }
        }
        this.recordWriter.writeViewRecord(bgColor, activeFlag, topRow, leftCol, textColor, textAlign, textAlignALL);
    }

    private void writeRow(int sheetIndex, Sheet aux, int lastColWidth, int start, int end) throws IOException {
        this.pendingRow = -1;
        int l = aux.getRowStart(sheetIndex);
        // The scan starts one column before the row start when the start is positive. Columns with
        // no cell are skipped.
        for (int col = l > 0 ? l - 1 : l; col <= end; ++col) {
            Cell cell = aux.getCell(sheetIndex, col);
            if (cell == null) {
                this.pendingRow = -1;
                continue;
            }
            // A lastColWidth of 21 means a column before start uses its own colWidths entry unless
            // that is also 21, so colWidths must cover every index below start.
            int iteWid = lastColWidth != 21 ? lastColWidth : (col < start && 21 != this.colWidths[col] ? this.colWidths[col] : 21);
            this.writeCell(aux, sheetIndex, col, iteWid, cell);
        }
    }

    private void writeFont(int sheetIndex, Object biffAux, DCellAttr format) {
        String fontName = this.resolveFontName(sheetIndex, biffAux, format);
        this.fontData[6] = this.indexOfString(fontName);
        float fontSize = format.size;
        // Sizes above 409 are capped at 409, and so is NaN, because the negated comparison is true
        // for NaN.
        if (!(fontSize <= 409.0f)) {
            fontSize = 409.0f;
        }
        // The size is stored in twentieths, e.g. 11pt gives 220.
        this.fontData[0] = (int)(fontSize * 20.0f);
        // Italic sets bit1 and any strike-through type sets bit3.
        this.fontData[1] = (format.isItalic ? 1 : 0) << 1 | (format.delLineType != 0 ? 1 : 0) << 3;
        Color textColor = format.fontColor;
        if (textColor == null) {
            this.fontData[2] = 32767;
        } else {
            this.fontData[2] = findColorIndex(textColor.getRGB());
        }
        this.fontData[3] = format.isBold ? 700 : 400;
        this.fontData[4] = format.supSub;
        this.fontData[5] = this.underlineCode(format.underLineType);
    }

    private void writeSelection(SheetContext si, BufferedRandomFile randomBuf, BufferedRandomFile randomSe) {
        SummaryWriter summary = new SummaryWriter();
        // The summary for si is written to randomBuf first and then to randomSe, each closed with
        // its own endRecord index.
        summary.writeRecordOf(randomBuf, si, false);
        summary.endRecord(0);
        summary.writeRecordOf(randomSe, si, false);
        summary.endRecord(1);
    }

    private void addFontRecord(PageSetup ps, int printArea) throws IOException {
        int paperSize = ps.getPaperSize();
        int scale = ps.getScale();
        int scalle = ps.isLeftToRight() ? 1 : 0;
        int autoSize = ps.isLandscape() ? 0 : 1;
        byte isRows = ps.getCommentsPrintMode();
        int notes = isRows == 0 ? 0 : 1;
        // A comments mode of 0 gives notes=0 and endNotes=0, mode 2 gives notes=1 and endNotes=0,
        // and any other mode gives notes=1 and endNotes=2.
        int endNotes = isRows != 2 && isRows != 0 ? 2 : 0;
        byte errorMode = ps.getErrorPrintMode();
        // errorMode must be 0 to 3, otherwise the table lookup throws. For example, comments mode
        // 1 with errorMode 2 gives 2+8=10.
        byte isDown = (byte)(endNotes + (new byte[]{0, 4, 8, 12})[errorMode]);
        long rate = Double.doubleToLongBits(FormatUtils.convertMargin(ps.getHeaderMargin()));
        long footerRate = Double.doubleToLongBits(FormatUtils.convertMargin(ps.getFooterMargin()));
        int fitWidth = ps.getFitWidth();
        // Fit counts outside 1 to 32767 are written as 0, and so is the height below.
        int isOld = fitWidth < 1 || fitWidth > Short.MAX_VALUE ? 0 : fitWidth;
        int fitHeight = ps.getFitHeight();
        int isOldHeight = fitHeight < 1 || fitHeight > Short.MAX_VALUE ? 0 : fitHeight;
        // The bits are scalle=bit0, autoSize=bit1, bit2=0, black-and-white=bit3, notes=bit5, and
        // bit7 when printArea > 1. For example, left-to-right, portrait, with notes gives 1|2|32 =
        // 35.
        int mul = notes << 5 | (scalle | autoSize << 1 | 0 | (ps.isBlackAndWhite() ? 1 : 0) << 3) | (printArea > 1 ? 1 : 0) << 7;
        this.recordWriter.writePageSetupRecord(printArea, mul, isDown, rate, footerRate, paperSize, isOld, isOldHeight, scale);
    }

    private void writeWorkBook(DirNode dirNode, ChartObject picTables, BufferedRandomFile selection, SheetBiffWriter roleBuf, SheetDrawingWriter draw) throws IOException {
        DCellAttr attr = this.workBook.getDefAttr();
        if (attr == null) {
            attr = new DCellAttr();
        }
        if (attr.hasNumber) {
            String newFormat = attr.numberFormat;
            // The default number format is recorded only when it is non-null and not "General",
            // ignoring case.
            if (newFormat != null && !"General".equalsIgnoreCase(newFormat)) {
                this.numberFormats.addElement(newFormat);
                this.formatTable.add(attr.numberIndex);
            }
        }
        roleBuf.writeSheet((ShapeObject)null);
        // fontStart is read after writeSheet, so it points at the slot that the palette loop below
        // fills.
        int fontStart = roleBuf.getFixupPosition();
        BufferedRandomFile bf = new BufferedRandomFile(BiffUtil.getTempPath("workBook.txt"), "rw");
        this.writeFileHeader(bf);
        bf.writeShortLE(66);
        bf.writeShortLE(2);
        bf.writeShortLE(1200);
        bf.writeShortLE(34);
        bf.writeShortLE(2);
        bf.writeShortLE(0);
        this.writeDeferredNames(bf);
        this.writeFonts(bf, attr);
        bf.writeShortLE(61);
        bf.writeShortLE(18);
        bf.writeShortLE(1440);
        bf.writeShortLE(960);
        bf.writeShortLE(4500);
        bf.writeShortLE(3450);
        bf.writeShortLE(0);
        bf.writeShortLE(12323);
        bf.writeShortLE(12334);
        bf.writeShortLE(24368);
        bf.writeShortLE(15145);
        bf.writeShortLE(133);
        bf.writeShortLE(8);
        // The four bytes at drawStart are a placeholder. They are later overwritten with
        // bf.position(), an absolute offset rather than a length.
        int drawStart = bf.position();
        bf.writeIntLE(0);
        bf.writeShortLE(512);
        bf.writeShortLE(0);
        if (draw != null) {
            draw.writeDrawingGroup(bf, false);
        }
        bf.writeShortLE(10);
        bf.writeShortLE(0);
        bf.writeShortAt(drawStart, bf.position());
        // palette: 56 RGB entries, missing ones taken from the defaults
        selection.writeShortAt(fontStart, 56);
        fontStart += 2;
        int k = 0;
        while (k < 56) {
            Color col;
            if ((col = this.palette[k]) == null) {
                col = BiffUtil.DEFAULT_COLORS[k + 8];
            }
            selection.writeByteAt(fontStart++, (byte)col.getRed());
            selection.writeByteAt(fontStart++, (byte)col.getGreen());
            selection.writeByteAt(fontStart++, (byte)col.getBlue());
            selection.writeByteAt(fontStart++, (byte)0);
            ++k;
        }
        // The palette is cleared after the patch, so it must be rebuilt before this method is
        // called again.
        this.palette = null;
        // Every write to selection above used absolute offsets, so its position is rewound to copy
        // the whole buffer after the workbook globals.
        selection.setPosition(0);
        BiffUtil.copy(selection, bf, selection.size());
        dirNode.addEntry(new CompoundFileWriter().newEntry("Workbook", 2, bf, -1, 0));
    }
}
