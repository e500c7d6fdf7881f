/*
 * Static helpers that turn parsed paragraph, table, frame and field data into sheet cell
 * attributes, drawing shapes, field codes and packed date values, plus small char-array, string
 * and lookup routines. For tables, applyCellFormat calls applyTableBorders and, when the paragraph
 * inherits a style, applyParaFormat; applyRowBorders builds each cell's attribute set and calls
 * applyCellBorders, and both levels are interned in SheetData2. Row 203 of the AuxSheet serves as
 * shared scratch storage: alignment in column 9, the smallest row gap in column 10, margins in
 * columns 1 to 4 and outer border data in columns 18 to 23. getParaAlignType, readLineSpacing and
 * readCellMargins read the first three of these back. markCellUsed fills a usage mask that
 * clearUnusedCellFormats or clearUnmarkedCellFormats then uses to drop unused paragraph and
 * character format rows.
 */
package emo.fc.attr;

import emo.text.style2.ClipSupport;
import com.android.java.awt.Color;

import emo.common.constants.tables.FormatTables;
import emo.draw.shape.ShapeObject;
import emo.fc.drawing.ObjectCache;
import emo.fc.drawing.SheetObjectUtil;
import emo.fc.layout.AttributeParser;
import emo.fc.layout.BorderStyle;
import emo.fc.layout.CellFormat;
import emo.fc.layout.CellStyle;
import emo.fc.layout.FieldCodes;
import emo.fc.layout.ParaAttributes;
import emo.i.effects.ShapeFillKit;
import emo.sheet.AuxSheet;
import emo.sheet.BasicRange;
import emo.sheet.SheetContext;
import emo.sheet.SheetData2;
import emo.ss.model.Cell;
import emo.ss.model.ShareObject;
import emo.ss.model.Sheet;
import emo.ss.model.WorkBook;
import emo.ss.model.format.DCellAttr;
import emo.ss.model.format.LibSet;
import emo.table.layout.CellMerge;
import emo.table.layout.SheetTable;
import emo.text.font.FontFallback;
import emo.text.font.FontFamily;
import emo.text.style2.AttrStyleHelper;
import emo.text.style2.AttributeArraySet;
import emo.text.style2.DocElement;
import emo.text.style2.DocumentModel;
import emo.text.style2.TextAttributes;
import emo.wp.action.ShapeTextObject;
import emo.wp.funcs.bookmark.Bookmark;
import emo.wp.funcs.bullet.BulletUtils;
import emo.wp.funcs.bullet.CharFormat;
import emo.wp.funcs.bullet.ParaFormat;
import emo.wp.funcs.field2.FieldNode;
import emo.wp.funcs.wpshape.WPShapeMediator;
import emo.wp.model.AttrStyleManager;
import emo.wp.model.ComposeElement;
import emo.wp.model.DocDoorsKit;
import emo.wp.model.MUtilities;
import emo.wp.model.ParagraphElement;
import emo.wp.model.Text;
import emo.wp.model.WPDocument;

import java.util.Calendar;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Holds no fields; every member is static and keeps its working state in the objects passed in,
 * chiefly the AuxSheet, the Sheet and the SheetData2 attribute pool.
 */
public class SheetFormatUtils {
    /**
     * Walks up from startRow toward row 1 and returns the first row whose cell at col has a
     * compose object. Row 0 is never examined, and 1 is returned in three cases: row 1 holds an
     * object, nothing is found, or startRow is below 1. For example, startRow 5 with an object
     * only at row 3 checks 5, 4 and 3 and returns 3.
     */
    public static int findLastNonEmptyRow(int col, int startRow, Sheet sheet) {
        for (int row = startRow; row > 0; row--) {
            if (CellMerge.getCellComposeObject(sheet, col, row) != null)
                return row;
        }
        return 1;
    }

    /**
     * Linear search returning the first index that holds value. A miss also returns 0, so a miss
     * looks the same as a hit at index 0. applyRowBorders therefore acts on the leading boundary
     * only when the result is above 0, and an unmatched cell boundary falls to column 0.
     */
    public static int indexOfInt(int value, int[] array) {
        int count = array.length;
        for (int i = 0; i < count; i++) {
            if (value == array[i]) return i;
        }
        return 0;
    }

    /**
     * Returns the highest palette index from 16 down to 1 whose color equals the argument; entry 0
     * is never compared. A color that is not found gives -1, while a null color gives 0. The
     * palette must hold at least 17 entries.
     */
    public static int paletteIndexOf(Color color) {
        if (color != null) {
            int i = 16;
            while (i > 0) {
                if (color.equals(FieldCodes.palette[i]))
                    return i;
                i--;
            }
            return -1;
        }

        return 0;
    }

    /**
     * Prefers the paragraph's own alignment when attribute -329 is set on attrs in the given
     * model. Otherwise it falls back to the value that applyParaFormat or applyCellFormat cached
     * in AuxSheet row 203, column 9.
     */
    public static int getParaAlignType(TextAttributes attrs, AuxSheet auxSheet, boolean isMergeCell, DocumentModel model, AttrStyleManager manager) {
        int align;
        if (ClipSupport.hasAttributeValue(attrs, -329, model)) {
            align = manager.getParaAlignType(attrs);
        } else {
            Integer paraAlign = (Integer) auxSheet.getCellObjectForFC(203, 9);
            // With no cached alignment, a plain cell gets 0 and a merged cell gets 2.
            align = paraAlign != null ? paraAlign.intValue() : (!isMergeCell) ? 0 : 2;
        }
        return align;
    }

    /**
     * Returns how far past from the next footnote or endnote anchor lies, probing one character at
     * a time from from + 1 up to from + end - 1. A type of 1 returns 1 without probing. When
     * nothing is found the loop exits with i equal to end, and an end of 1 or less also yields 1.
     */
    public static int findNextNoteOffset(DocumentModel model, int type, long from, int end, boolean isFootnote) {
        int i = 1;
        if (type == 1) return i;
        // 104 and 105 only select which MUtilities check runs inside the loop.
        int noteType = isFootnote ? 104 : 105;
        for (; i < end; i++) {
            // a note of the kind is anchored at the offset
            if (noteType == 104 ? MUtilities.hasFootNote(model, from + i, 1) : MUtilities.hasEndNote(model, from + i, 1))
                return i;
        }
        return i;
    }

    /**
     * Builds a bit mask over the element's whole range: 1 when it holds a footnote, 2 for an
     * endnote, 3 for both, 0 for neither.
     */
    public static int getNoteFlags(DocElement elem, DocumentModel model) {
        long start = elem.getStartOffset(model);
        long len = elem.getLength(model);
        boolean hasFoot = MUtilities.hasFootNote(model, start, len);
        boolean hasEnd = MUtilities.hasEndNote(model, start, len);
        return (hasFoot && hasEnd) ? 3 : (hasEnd ? 2 : (hasFoot ? 1 : 0));
    }

    /**
     * Adds the number of text characters held in the note's paragraphs to count and returns the
     * total. The note must be an Object[] of length 3 for an endnote or 2 otherwise, with a
     * DocElement at index 1. That element's attribute 16048 names a column of AuxSheet row 89, and
     * the SheetTable there gives the sheet whose own AuxSheet rows, from 251 onward, hold the
     * paragraphs. Any failed check, or an exception (which is printed), gives 0 rather than the
     * incoming count.
     */
    public static int countTextInNotes(Object note, AuxSheet auxSheet, WorkBook book, boolean isEndNote, WPDocument doc, int count) {
        try {
            // A note that is not an array throws ClassCastException here, and the catch turns it
            // into a 0 result.
            Object[] objs = (Object[]) (Object[]) note;
            if (objs != null && ((isEndNote && objs.length == 3) || (!isEndNote && objs.length == 2))) {
                int sheetCol = AttrStyleHelper.findAttributeValue(((DocElement) objs[1]).getOtherAttr(), 16048);
                // The column must lie inside the row-89 objects, or nothing is counted.
                if (sheetCol >= 0 && sheetCol < auxSheet.getColumnCount(89)) {
                    int sheetIndex = ((SheetTable) auxSheet.getCellObjectForFC(89, sheetCol)).getSheetIndex();
                    if (book != null) {
                        Sheet sheet = book.getSheet(sheetIndex);
                        if (sheet != null) {
                            AuxSheet aux = sheet.getAuxSheet();
                            if (aux != null) {
                                // Rows are read from 251 onward until one is missing or does not
                                // start with a ParagraphElement; that row ends the walk and the
                                // running count is returned.
                                int row = 251;
                                while (true) {
                                    Object[] objs2 = aux.getSingleRowObjectForFC(row);
                                    if (objs2 == null || !(objs2[0] instanceof ParagraphElement))
                                        return count;
                                    // A paragraph without extra attributes adds the char length of
                                    // each Text after index 0, stopping at the first null slot;
                                    // Texts of 3 and 4 chars followed by null add 7. A paragraph
                                    // with extra attributes is passed back in as a nested note
                                    // with isEndNote false, so the row must have length 2 and a
                                    // DocElement at index 1. The nested result replaces count, and
                                    // a nested call that fails its checks returns 0.
                                    if (!CellMerge.hasOtherAttr((DocElement) objs2[0], doc)) {
                                        int len = objs2.length;
                                        for (int k = 1; k < len; k++) {
                                            Text text = (Text) objs2[k];
                                            if (text == null) break;
                                            int tl = text.getChars().length;
                                            count += tl;
                                        }
                                    } else {
                                        count = countTextInNotes(objs2, auxSheet, book, false, doc, count);
                                    }
                                    row++;
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            SheetObjectUtil.printError(e);
        }
        return 0;
    }

    /**
     * Maps a field keyword, compared without regard to case, to the internal field code used by
     * the other field helpers. An unknown keyword gives -1, and a null keyword throws
     * NullPointerException. For example, "page" gives 55, which mapFieldType turns into 33 and
     * isKnownFieldType accepts. Codes in the gaps, such as 60, 63 and 67, are never produced here.
     */
    public static int fieldTypeCode(String str) {
        int code = -1;
        if (str.equalsIgnoreCase("AutoNum")) code = 50;
        else if (str.equalsIgnoreCase("AutoNumLgl")) code = 51;
        else if (str.equalsIgnoreCase("AutoNumOut")) code = 52;
        else if (str.equalsIgnoreCase("BarCode")) code = 53;
        else if (str.equalsIgnoreCase("ListNum")) code = 54;
        else if (str.equalsIgnoreCase("Page")) code = 55;
        else if (str.equalsIgnoreCase("RevNum")) code = 56;
        else if (str.equalsIgnoreCase("Section")) code = 57;
        else if (str.equalsIgnoreCase("SectionPages")) code = 58;
        else if (str.equalsIgnoreCase("Seq")) code = 59;
        else if (str.equalsIgnoreCase("Advance")) code = 61;
        else if (str.equalsIgnoreCase("Eq")) code = 62;
        else if (str.equalsIgnoreCase("AutoText")) code = 64;
        else if (str.equalsIgnoreCase("AutoTextList")) code = 65;
        else if (str.equalsIgnoreCase("Hyperlink")) code = 66;
        else if (str.equalsIgnoreCase("IncludeText")) code = 68;
        else if (str.equalsIgnoreCase("Link")) code = 69;
        else if (str.equalsIgnoreCase("NoteRef")) code = 70;
        else if (str.equalsIgnoreCase("PageRef")) code = 71;
        else if (str.equalsIgnoreCase("Ref")) code = 73;
        else if (str.equalsIgnoreCase("StyleRef")) code = 74;
        else if (str.equalsIgnoreCase("CreateDate")) code = 75;
        else if (str.equalsIgnoreCase("Date")) code = 76;
        else if (str.equalsIgnoreCase("EditTime")) code = 77;
        else if (str.equalsIgnoreCase("PrintDate")) code = 78;
        else if (str.equalsIgnoreCase("SaveDate")) code = 79;
        else if (str.equalsIgnoreCase("Time")) code = 80;
        else if (str.equalsIgnoreCase("Index")) code = 81;
        else if (str.equalsIgnoreCase("TOC")) code = 86;
        else if (str.equalsIgnoreCase("Author")) code = 88;
        else if (str.equalsIgnoreCase("Comments")) code = 89;
        else if (str.equalsIgnoreCase("DocProperty")) code = 90;
        else if (str.equalsIgnoreCase("FileName")) code = 91;
        else if (str.equalsIgnoreCase("FileSize")) code = 93;
        else if (str.equalsIgnoreCase("Info")) code = 94;
        else if (str.equalsIgnoreCase("Keywords")) code = 95;
        else if (str.equalsIgnoreCase("LastSavedBy")) code = 96;
        else if (str.equalsIgnoreCase("NumChars")) code = 97;
        else if (str.equalsIgnoreCase("NumPages")) code = 98;
        else if (str.equalsIgnoreCase("NumWords")) code = 99;
        else if (str.equalsIgnoreCase("Subject")) code = 100;
        else if (str.equalsIgnoreCase("Template")) code = 101;
        else if (str.equalsIgnoreCase("Title")) code = 102;
        else if (str.equalsIgnoreCase("MacroButton")) code = 107;
        else if (str.equalsIgnoreCase("UserAddress")) code = 109;
        else if (str.equalsIgnoreCase("UserInitials")) code = 110;
        else if (str.equalsIgnoreCase("UserName")) code = 111;
        else if (str.equalsIgnoreCase("MergeField")) code = 117;

        return code;
    }

    /**
     * Finds the last start position, no later than srcFrom, at which the target range matches the
     * source range, and returns it relative to srcOff, or -1 if there is none. A negative srcFrom
     * gives -1, and an empty target returns the clamped start position itself. Example: source
     * "abcabc", target "bc" and srcFrom 6 make ret 4; the scan finds 'c' at 5, checks 'b' at 4 and
     * returns 4.
     */
    static int lastIndexOfChars(char[] src, int srcOff, int srcCount, char[] tgt, int tgtOff, int tgtCount, int srcFrom) {
        // The rightmost start at which the whole target still fits. A target longer than the
        // source makes this negative, and the search below then returns -1.
        int ret = srcCount - tgtCount;
        if (srcFrom < 0) ret = -1;
        else {
            if (srcFrom <= ret) ret = srcFrom;
            if (tgtCount != 0) {
                // Matching works backwards: k indexes the target's last char, min is the lowest
                // source index that char can sit at, and i starts at the last char of the
                // rightmost candidate.
                int k = tgtOff + tgtCount - 1;
                char lst = tgt[k];
                int min = srcOff + tgtCount - 1;
                int i = min + ret;
                searchLast:
                while (true) {
                    // Skip left to the next source char equal to the target's last char.
                    while (i >= min && src[i] != lst) {
                        i--;
                    }
                    if (i < min) {
                        return -1;
                    }
                    // Compare the rest of the target right to left; on the first mismatch, move
                    // one place left and resume the outer search.
                    int j = i - 1;
                    int start = j - (tgtCount - 1);
                    int k2 = k - 1;
                    while (j > start) {
                        if (src[j--] != tgt[k2--]) {
                            i--;
                            continue searchLast;
                        }
                    }
                    // start is one place before the match's first char, so adding 1 and removing
                    // srcOff gives the match position.
                    return start - srcOff + 1;
                }
            }
        }
        return ret;
    }

    /**
     * Returns the first position of tgt in src, or -1. An empty tgt gives 0, and an empty src with
     * a non-empty tgt gives -1.
     */
    public static int indexOfChars(char[] src, char[] tgt) {
        return indexOfCharsFrom(src, 0, src.length, tgt, 0, tgt.length, 0);
    }

    // Packed layout: year - 1900 from bit 20, month from bit 16, day from bit 11, hour from bit 6, minute in the low bits.
    public static long unpackDateTime(long dateTime) {
        // Rebuilds a time in milliseconds from the packed layout above, in the default time zone.
        // clear() first zeroes every field, so seconds and milliseconds come out as 0 and nothing
        // from the current time leaks in.
        Calendar c = Calendar.getInstance();
        c.clear();
        // 0x1ff00000 keeps nine year bits, so offsets 0 to 511 can be stored.
        c.set(Calendar.YEAR, (int) ((dateTime & 0x1ff00000L) >>> 20) + 1900);
        // 983040 is 0xF0000, four bits from bit 16. The stored month counts from 1 while Calendar
        // counts from 0, so a stored 3 becomes Calendar month 2.
        c.set(Calendar.MONTH, (int) ((dateTime & 983040) >>> 16) - 1);
        // 63488 (0xF800) keeps five day bits, 1984 (0x7C0) keeps five hour bits, and 63 keeps six
        // minute bits.
        c.set(Calendar.DATE, (int) ((dateTime & 63488) >>> 11));
        c.set(Calendar.HOUR_OF_DAY, (int) ((dateTime & 1984) >>> 6));
        c.set(Calendar.MINUTE, (int) ((dateTime & 63)));
        return c.getTimeInMillis();
    }

    /**
     * Decodes the same way as unpackDateTime, but into the caller's calendar without clearing it.
     * The calendar's time zone, and any seconds or milliseconds already set, stay in the result,
     * and the calendar is left holding the decoded fields.
     */
    public static long unpackDateTimeWith(long dateTime, Calendar calendar) {
        calendar.set(Calendar.YEAR, (int) ((dateTime & 0x1ff00000L) >>> 20) + 1900);
        calendar.set(Calendar.MONTH, (int) ((dateTime & 983040) >>> 16) - 1);
        calendar.set(Calendar.DATE, (int) ((dateTime & 63488) >>> 11));
        calendar.set(Calendar.HOUR_OF_DAY, (int) ((dateTime & 1984) >>> 6));
        calendar.set(Calendar.MINUTE, (int) ((dateTime & 63)));
        return calendar.getTimeInMillis();
    }

    /**
     * Builds a text shape from a CellStyle, registers it with the document and returns it.
     * Defaults come first, then cached shape values from ObjectCache. When cellStyle is given,
     * anchor, alignment, bounds, border distances and wrapping values follow, written into a new
     * SheetData2 row. A fill reset comes last and runs even without a style. With a null
     * cellStyle, the shape is neither stored in the AuxSheet nor given a layer.
     */
    public static ShapeObject buildFrameShape(CellStyle cellStyle, AttributeArraySet attrArraySet, int shapeLevel, SheetData2 sd2, WPDocument wpDoc, AuxSheet auxSheet, AttrStyleManager attrStyleMgr, int layer) {
        ShapeObject sh = new ShapeObject(auxSheet, new ShapeTextObject(auxSheet, 13), 202, null, null);
        sh.setNeedsLayout(true);
        sh.setColIndex(7);
        sh.setWrapMode((byte) 1);
        sh.setLevel(shapeLevel);
        sh.setFlagBitLow(true);
        sh.setEditEnabled(true);
        ObjectCache cache = ObjectCache.getInstance();
        // The cache is filled from sd2 only on first use; later calls reuse it for every shape.
        if (cache.getHeader() == null)
            cache.initMetrics(sd2);
        // A first id above 0 means the cache holds shape values, and all seven are copied. The
        // first and third are overwritten by the fill reset at the end, and the sixth and seventh
        // inside the style block.
        int id = cache.getFirstId();
        if (id > 0 && sh != null) {
            sh.setFlagRange(id);
            sh.setAlignment(cache.getSecondId());
            sh.setVerticalOffset(cache.getThirdId());
            sh.setShadowIndex(cache.getFourthId());
            sh.setFlagValue(cache.getFifthId());
            sh.setAutoShapeIndex(cache.getSixthId());
            sh.setSharedAttr(cache.getSeventhId());
        }

        SheetObjectUtil.initAdjustFlags(sh);
        if (cellStyle != null) {
            byte groupId = cellStyle.kind == 1 ? (byte) 0 : (byte) 2;
            // The frame's anchor as DrawingParser stores a docx anchor's: horizontal relative-from
            // (16298: 0 margin, 1 page, 2 column), vertical relative-from (16300: 0 margin, 1 page,
            // 2 paragraph), horizontal align (16297) and vertical align (16299: 0 top, 1 centre,
            // 2 bottom, 3 inside, 4 outside, -1 a position).
            sh.setAttrByteD(cellStyle.kind == 2 ? (byte) 1 : groupId);
            // This changes the caller's CellStyle: a style that is neither auto nor manual leaves
            // with lineRule 2. Any rule other than 0 or 1 sets the pending flag below.
            if (!cellStyle.isAuto && !cellStyle.isManual)
                cellStyle.lineRule = 2;
            sh.setAttrByteF((byte) cellStyle.lineRule);
            if (!(cellStyle.lineRule == 0 || cellStyle.lineRule == 1))
                sh.setPendingFlag(true);
            else
                sh.setPendingFlag(false);
            // Preset horizontal codes 0, -4, -8, -12 and -16 map to align bytes 0 to 4. Any other
            // value is an explicit position and gives -1.
            int align = cellStyle.alignCode;
            if (align == 0) sh.setAlignByte((byte) 0);
            else if (align == -4) sh.setAlignByte((byte) 1);
            else if (align == -8) sh.setAlignByte((byte) 2);
            else if (align == -12) sh.setAlignByte((byte) 3);
            else if (align == -16) sh.setAlignByte((byte) 4);
            else sh.setAlignByte((byte) -1);
            align = cellStyle.valignCode;
            // Preset vertical codes -4 to -20 map to the vertical align 0 to 4. Any other value,
            // including 0, gives -1.
            if (align == -4) sh.setAttrByteE((byte) 0);
            else if (align == -8) sh.setAttrByteE((byte) 1);
            else if (align == -12) sh.setAttrByteE((byte) 2);
            else if (align == -16) sh.setAttrByteE((byte) 3);
            else if (align == -20) sh.setAttrByteE((byte) 4);
            else sh.setAttrByteE((byte) -1);
            // Both type codes are read here and passed to clearKey at the end of this block, which
            // then replaces the auto-shape index they were read from.
            int ftype = sh.getAutoShapeIndex();
            int ltype = sh.getTypeCodeF();
            // A fresh SheetData2 row of kind 7 holds this shape's extra values under negative
            // keys; every later setRawValue and setFloatAt for the shape writes there.
            int srow = sd2.appendRow(7);
            // Only a style with index 0 takes border distances from the paragraph. Each side that
            // has a border gets its distance plus 4, and a positive width grows by 20 times their
            // sum. Example: a left distance of 2 and no right border give left 6 and right 0,
            // adding 120 to a width of 1000 to make 1120.
            if (cellStyle.index == 0) {
                short[] borderSetting = attrStyleMgr.getBorderSetting(attrArraySet);
                if (borderSetting != null && borderSetting.length > 0) {
                    float left = 0.0F;
                    float right = 0.0F;
                    short[] strs = attrStyleMgr.getParaLeftBorder(attrArraySet);
                    if (strs != null && strs.length > 0)
                        left = attrStyleMgr.getBorderDistanceLeft(borderSetting, true) + 4.0F;
                    strs = attrStyleMgr.getParaRightBorder(attrArraySet);
                    if (strs != null && strs.length > 0)
                        right = attrStyleMgr.getBorderDistanceRight(borderSetting, true) + 4.0F;
                    sd2.setRawValue(srow, -426, 0);
                    sd2.setRawValue(srow, -425, 0);
                    sd2.setFloatAt(srow, -428, left);
                    sd2.setFloatAt(srow, -427, right);
                    float cp = (left + right) * 20.0F;
                    if (cellStyle.width > 0)
                        cellStyle.width = (int) (cp + cellStyle.width);
                } else {
                    // Without a border setting, all four distance keys are zeroed.
                    sd2.setRawValue(srow, -426, 0);
                    sd2.setRawValue(srow, -425, 0);
                    sd2.setRawValue(srow, -428, 0);
                    sd2.setRawValue(srow, -427, 0);
                }
            }
            // Nonzero align codes are shifted down by 1 to give x and y, and 0 stays 0. Values are
            // scaled by FormatTables.unitScale. The height uses its magnitude because height < 0
            // is tested again further down.
            int x = cellStyle.alignCode != 0 ? cellStyle.alignCode - 1 : (int) cellStyle.alignCode;
            int y = cellStyle.valignCode != 0 ? cellStyle.valignCode - 1 : (int) cellStyle.valignCode;
            sh.setBoundsAnimated((float) (x * FormatTables.unitScale), (float) (y * FormatTables.unitScale),
                    (float) ((x + cellStyle.width) * FormatTables.unitScale),
                    (float) ((y + Math.abs(cellStyle.height)) * FormatTables.unitScale), true);
            // Orientation 1 gives shared attribute 3 and any other value gives 0, replacing the
            // cached value copied earlier.
            if (cellStyle.orient == 1)
                sh.setSharedAttr((byte) 3);
            else sh.setSharedAttr((byte) 0);
            sh.setWidthMode(cellStyle.direction);
            // The left margin feeds both C and D, and the top margin feeds both A and B.
            sh.setAttrFloatC((float) (cellStyle.marginLeft * FormatTables.unitScale));
            sh.setAttrFloatD((float) (cellStyle.marginLeft * FormatTables.unitScale));
            sh.setAttrFloatA((float) (cellStyle.marginTop * FormatTables.unitScale));
            sh.setAttrFloatB((float) (cellStyle.marginTop * FormatTables.unitScale));
            sd2.setRawValue(srow, -362, cellStyle.extAttr);
            // For a style with a nonzero index, when layer is 1, kind is 0 and the align code is
            // 0, the shape moves to x 0, keeps its y and size, and gets alignment -1.
            if (cellStyle.index != 0) {
                if (layer == 1 && cellStyle.kind == 0 && cellStyle.alignCode == 0) {
                    sh.setAlignByte((byte) -1);
                    float shy = sh.getPosY(true);
                    sh.setBoundsAnimated(0.0F, shy, sh.getWidth(), shy + sh.getHeightValue(), true);
                }
                sh.setColIndex(28);
                sh.setLevel(cellStyle.index);
                sh.setColIndex(cellStyle.colIndex);
                // These styles carry no border distances, so the four distance keys are zeroed.
                sd2.setRawValue(srow, -426, 0);
                sd2.setRawValue(srow, -425, 0);
                sd2.setRawValue(srow, -428, 0);
                sd2.setRawValue(srow, -427, 0);
                // The refresh code combines two choices: vertical text gives 0 or 1 and other text
                // gives 2 or 3, taking the lower value when the style does not wrap or has a
                // negative height.
                if (cellStyle.vertical){
                    if(cellStyle.noWrap || cellStyle.height<0)
                        sh.refreshAfterChange((byte) 0);
                    else
                        sh.refreshAfterChange((byte) 1);
                }else if (cellStyle.noWrap || cellStyle.height < 0)
                    sh.refreshAfterChange((byte) 2);
                else
                    sh.refreshAfterChange((byte) 3);
            }
            // Key -430 is 1 whenever the shape is vertical, does not wrap, or has a negative
            // height. When the height is negative, or horizontal text does not wrap, -429 becomes
            // 2 and an explicit size is set, using 100 for a zero width and 200 for a zero height.
            // Example: width 0 and height -300 give 100 by 300 before scaling.
            if (cellStyle.vertical || cellStyle.noWrap || cellStyle.height < 0) {
                sd2.setRawValue(srow, -430, 1);
                if (cellStyle.height < 0 || (!cellStyle.vertical && cellStyle.noWrap)) {
                    sd2.setRawValue(srow, -429, 2);
                    int w = cellStyle.width != 0 ? cellStyle.width:100;
                    int h = cellStyle.height != 0 ? Math.abs(cellStyle.height):200;
                    sh.setPosition3((float) (w * FormatTables.unitScale), (float) (h * FormatTables.unitScale));
                    sh.setSFlag(true);
                } else {
                    // Only vertical text with a height of 0 or more reaches this branch, whether
                    // it wraps or not.
                    sd2.setRawValue(srow, -429, -1);
                }
            } else {
                // A horizontal, wrapping shape with a height of 0 or more gets -430 = 0 and -429 =
                // 2.
                sd2.setRawValue(srow, -430, 0);
                sd2.setRawValue(srow, -429, 2);
            }
            // clearKey takes the row and the two type codes read earlier and yields the new
            // auto-shape index.
            sh.setAutoShapeIndex(sd2.clearKey(srow, ltype, ftype));
            // The next free column of AuxSheet row 49 becomes the shape's slot and group index,
            // and the same number is added as a layer through the document's shape mediator. Hide
            // state 1 is set before the shape is stored.
            int ns = DocDoorsKit.getColUsed(auxSheet, 49);
            sh.setHideState((byte) 1);
            DocDoorsKit.setData(wpDoc, auxSheet, 49, ns, sh);
            sh.setGroupIndex(ns);
            ((WPShapeMediator) wpDoc.getHandler(2)).addLayer(ns);
        }
        // Runs with or without a style: flag range and vertical offset are recomputed from sd2 for
        // the shape's solid and 3D indices, replacing any cached first and third ids.
        sh.setFlagRange(ShapeFillKit.setFillEnabled(sd2, sh.getTypeCodeB(), sh.getSolidIndex(), false));
        sh.setVerticalOffset(ShapeFillKit.setFillEnabled(sd2, sh.getTypeCodeB(), sh.getThreeDIndex(), false));
        return sh;
    }

    /**
     * Returns a clone of attr whose right-border fields come from the attribute already on the
     * cell at row and col, looked up in libSet by the cell's attr index. When the cell, attr or
     * library entry is missing, attr itself is returned rather than a copy, so changing the result
     * then changes the argument.
     */
    public static DCellAttr copyBorderAttrs(DCellAttr attr, LibSet libSet, Sheet sheet, int row, int col) {
        DCellAttr cellAttr;
        Cell cell = sheet.getCell(row, col);
        if (cell != null && attr != null) {
            DCellAttr libAttr = libSet.getDCellAttr(cell.getAttrIndex());
            if (libAttr != null) {
                cellAttr = (DCellAttr) attr.clone();
                cellAttr.hasRightB = libAttr.hasRightB;
                cellAttr.rbColor = libAttr.rbColor;
                cellAttr.rbType = libAttr.rbType;
                cellAttr.rbWidth = libAttr.rbWidth;
                return cellAttr;
            }
        }
        cellAttr = attr;
        return cellAttr;
    }

    /**
     * Looks the font up by name. When it is not known, a new FontFamily is built from the name
     * alone.
     */
    public static FontFamily getFontOrDefault(SheetContext context, String name) {
        FontFamily font = FontFallback.findFontByName(context, name);
        return font != null ? font : new FontFamily(name);
    }

    /**
     * The default character-format entry: one NUL char, a nine-byte data block whose first byte is
     * 1, and kind 0. clearExtraCells and clearUnusedCellFormats use it for a missing slot in a row
     * that has no reference row.
     */
    public static CharFormat newDefaultFormatData() {
        CharFormat c1 = new CharFormat();
        c1.setChars(new char[1]);
        byte[] data = new byte[9];
        data[0] = 1;
        c1.setData(data);
        c1.setKind((byte) 0);
        return c1;
    }

    /**
     * Appends a quoted format for the switch text s to f and returns f. A leading "[$-411]" is
     * stripped first, and empty text before or after that leaves f unchanged. A case-insensitive
     * match in FieldCodes.localeKeys appends the parallel localeFormats entry, and a match in
     * formatKeys appends the parallel formatNames entry. Otherwise s itself is appended after the
     * two marker rewrites below.
     */
    public static String appendNumFormatLocale(String f, String s) {
        if (s.length() >= 1) {
            if (s.startsWith("[$-411]"))
                s = s.substring(7);
            if (s.length() >= 1) {
                int i = FieldCodes.localeKeys.length;
                for (int j = 0; j < i; j++) {
                    if (s.equalsIgnoreCase(FieldCodes.localeKeys[j])) {
                        f += "\"" + FieldCodes.localeFormats[j] + "\"";
                        return f;
                    }
                }
                int j = FieldCodes.formatKeys.length;
                boolean d = false;
                String si = s;
                for (int k = 0; k < j; k++) {
                    if (s.equalsIgnoreCase(FieldCodes.formatKeys[k])) {
                        si = FieldCodes.formatNames[k];
                        d = true;
                        break;
                    }

                }
                // Marker rewriting applies only to text not found in formatKeys. The first
                // five-character marker becomes AMPM and the first "aaaa" becomes a fixed
                // three-character replacement; later occurrences are left as they are. Example: f
                // "X" and s "hh aaaa" give X, a quote, "hh ", the replacement and a closing quote.
                if (!d) {
                    int end = si.indexOf("上午/下午");
                    if (end >= 0) {
                        String start = si.substring(0, end);
                        end = end + 5;
                        start = start + "AMPM";
                        String d1 = start + si.substring(end);
                        si = d1;
                    }
                    end = si.indexOf("aaaa");
                    if (end >= 0) {
                        String start = si.substring(0, end);
                        end = end + 4;
                        start = start + "星期W";
                        String d1 = start + si.substring(end);
                        si = d1;
                    }
                }
                // The text is wrapped in double quotes and appended, so each call that gets this
                // far adds exactly one quoted section.
                f += "\"" + si + "\"";
            }
        }
        return f;
    }

    /**
     * Tracks vertically merged table cells as border runs. Each run is {first row, left position,
     * right position, count}, with the count starting at 1. markerFlags runs parallel to
     * borderRuns: a nonzero flag makes the scan skip that run, and this method sets 3 on any run
     * it extends. A left or right index past the end of cells or positions returns without any
     * change.
     */
    public static void mergeBorderRun(int row, int left, int right, CellFormat[] cells, short[] positions, byte[] markerFlags, Vector<int[]> borderRuns) {
        if (left >= cells.length) return;
        if (right >= positions.length) return;
        CellFormat cell = cells[left];
        int index = -1;
        // markerFlags must not be longer than borderRuns, because each unmarked flag reads the run
        // at the same index.
        for (int k = 0; k < markerFlags.length; k++) {
            int flag = markerFlags[k];
            if (flag != 0) {
                markerFlags[k] = (byte) flag;
                continue;
            }
            int[] run = borderRuns.get(k);
            // Count how many ends of the run line up with this cell's left and right positions.
            if (run[1] == positions[left]) flag++;
            if (run[2] == positions[right]) flag++;
            if (flag == 0) {
                markerFlags[k] = (byte) flag;
                continue;
            }
            // The first run matching at least one end decides the result.
            if (flag == 2) {
                index = k;
            }
            break;
        }
        // A restarting cell opens a new run, whatever the scan found.
        if (cell.verticalRestart) {
            borderRuns.add(new int[]{row, positions[left], positions[right], 1});
            return;
        }

        // A continuing cell extends only a run that matched both ends. That run is flagged 3, so
        // later calls skip it, and its count grows by one. Example: run {0,100,300,1} with flag 0
        // and positions 100 and 300 ends with flag 3 and count 2.
        if (cell.verticalMerged && index != -1) {
            markerFlags[index] = 3;
            borderRuns.get(index)[3] = borderRuns.get(index)[3] + 1;
        }
    }

    /**
     * Fills in font and line-height defaults that attrSet2 does not already hold. Codes 1028 and
     * 1041 each choose their own font name, while 2052 and every other code share one name. Only
     * absent keys are filled: 106 through setLabel with a fixed font name, 107 through setSubtitle
     * with the chosen name, and -304 through setMinLineHeight with 10.
     */
    public static void applyDefaultFont(int code, AttributeSet2 attrSet2) {
        String fontName;
        switch (code) {
            case 1028:
                fontName = "PMingLiU";
                break;
            case 1041:
                fontName = "MS Mincho";
                break;
            case 2052:
                fontName = "宋体";
                break;
            default:
                fontName = "宋体";
                break;
        }
        if (!attrSet2.containsKey(106)) attrSet2.setLabel("Times New Roman");
        if (!attrSet2.containsKey(107)) attrSet2.setSubtitle(fontName);
        if (!attrSet2.containsKey(-304)) attrSet2.setMinLineHeight(10.0F);
    }

    /**
     * Normalizes the first count paragraph-format rows of AuxSheet column 52 and their nine
     * character-format slots in columns 53 to 61. Duplicate indexA values are renumbered, then the
     * slots a row should have are filled and the slots past its limit are cleared. Each row must
     * hold a ParaFormat. An exception is printed and stops the walk, with earlier rows already
     * changed.
     */
    public static void clearExtraCells(AuxSheet auxSheet, WPDocument wpDoc, int count) {
        try {
            IntList seen = new IntList(count);
            int nextIndexA = 0;
            for (int row = 0; row < count; row++) {
                ParaFormat pFormat = (ParaFormat) auxSheet.getCellObjectForFC(52, row);
                int idxA = pFormat.getIndexA();
                // A repeated indexA gets the next unused value from a counter that starts at 1 and
                // only grows. Example: indexA 5, 5, 1 become 5, 1, 2: the second 5 takes 1, and
                // the later 1, now taken, moves on to 2.
                if (seen.isUsed(idxA)) {
                    nextIndexA = nextIndexA + 1;
                    idxA = nextIndexA;
                    while (seen.isUsed(idxA))
                        idxA = ++nextIndexA;
                    pFormat.setIndexA(idxA);
                }
                seen.markUsed(idxA);
                // Flag six limits the row to one character slot; otherwise all nine are kept.
                int keepCount = pFormat.isFlagSix() ? 1 : 9;
                // objectId is the row the slots are taken from, or -1 for none. That row's slot in
                // the same column must exist, or the cast or clone throws and the walk stops.
                int objectRef = pFormat.getObjectId();
                for (int col = 0; col < 9; col++) {
                    Object obj = auxSheet.getCellObjectForFC(col + 53, row);
                    // A missing kept slot becomes a clone of the reference row's slot, or a
                    // default entry when there is no reference row.
                    if (obj == null && col < keepCount) {
                        if (objectRef > -1) {
                            CharFormat cf = (CharFormat) auxSheet.getCellObjectForFC(col + 53, objectRef);
                            CharFormat cf2 = (CharFormat) cf.clone();
                            auxSheet.setCellObjectForFC(col + 53, row, cf2);
                        } else {
                            CharFormat nd = newDefaultFormatData();
                            auxSheet.setCellObjectForFC(col + 53, row, nd);
                        }
                    } else if (obj != null) {
                        // An existing kept slot borrows data and chars from the reference row only
                        // where its own are missing. Slots past the limit are cleared.
                        if (col < keepCount) {
                            if (objectRef > -1) {
                                CharFormat cf = (CharFormat) obj;
                                if (cf.getData() == null) {
                                    byte[] d = ((CharFormat) auxSheet.getCellObjectForFC(col + 53, objectRef)).getData();
                                    if (d != null) {
                                        cf.setData(d);
                                    }
                                }
                                if (!cf.hasChars()) {
                                    char[] ch = ((CharFormat) auxSheet.getCellObjectForFC(col + 53, objectRef)).getChars();
                                    if (ch != null) {
                                        cf.setChars(ch);
                                    }
                                }
                            }
                        } else {
                            auxSheet.setCellObjectForFC(col + 53, row, null);
                        }
                    }
                }
            }
        } catch (Exception e) {
            SheetObjectUtil.printError(e);
        }
    }

    /**
     * Does the same renumbering and slot repair as clearExtraCells over every row covered by
     * usageMask, and also deletes rows the mask leaves unmarked. Rows whose indexA is 268435324 to
     * 268435331, 268435336 or 268435337 are never deleted. When any other row is marked as used,
     * list numbering is refreshed at the end. A null mask does nothing.
     */
    public static void clearUnusedCellFormats(AuxSheet auxSheet, WPDocument wpDoc, boolean[] usageMask) {
        if (usageMask == null) return;
        boolean changed = false;
        try {
            int total = usageMask.length;
            IntList seen = new IntList(total);
            int nextIndexA = 0;
            changed = false;
            for (int row = 0; row < total; row++) {
                ParaFormat pFormat = (ParaFormat) auxSheet.getCellObjectForFC(52, row);
                int idxA = pFormat.getIndexA();
                // Renumbering runs before the deletion check, so a deleted row's indexA still
                // counts as taken.
                if (seen.isUsed(idxA)) {
                    nextIndexA = nextIndexA + 1;
                    idxA = nextIndexA;
                    while (seen.isUsed(idxA))
                        idxA = ++nextIndexA;
                    pFormat.setIndexA(idxA);
                }
                seen.markUsed(idxA);
                // Outside that fixed set of indexA values, an unmarked row loses its paragraph
                // format and all nine character slots and is skipped, while a marked row sets
                // changed.
                if (idxA < 268435324 || (idxA > 268435331 && idxA != 268435336 && idxA != 268435337)) {
                    if (!usageMask[row]) {
                        auxSheet.setCellObjectForFC(52, row, null);
                        for (int col = 0; col < 9; col++) {
                            auxSheet.setCellObjectForFC(col + 53, row, null);
                        }
                        continue;
                    }
                    if (!changed) changed = true;
                }
                int keepCount = pFormat.isFlagSix() ? 1 : 9;
                int objectRef = pFormat.getObjectId();
                for (int col = 0; col < 9; col++) {
                    Object obj = auxSheet.getCellObjectForFC(col + 53, row);
                    if (obj == null && col < keepCount) {
                        if (objectRef > -1) {
                            CharFormat cf = (CharFormat) auxSheet.getCellObjectForFC(col + 53, objectRef);
                            CharFormat cf2 = (CharFormat) cf.clone();
                            auxSheet.setCellObjectForFC(col + 53, row, cf2);
                        } else {
                            CharFormat nd = newDefaultFormatData();
                            auxSheet.setCellObjectForFC(col + 53, row, nd);
                        }
                    } else if (obj != null) {
                        if (col < keepCount) {
                            if (objectRef > -1) {
                                CharFormat cf = (CharFormat) obj;
                                if (cf.getData() == null) {
                                    byte[] d = ((CharFormat) auxSheet.getCellObjectForFC(col + 53, objectRef)).getData();
                                    if (d != null) {
                                        cf.setData(d);
                                    }
                                }
                                if (!cf.hasChars()) {
                                    char[] ch = ((CharFormat) auxSheet.getCellObjectForFC(col + 53, objectRef)).getChars();
                                    if (ch != null) {
                                        cf.setChars(ch);
                                    }
                                }
                            }
                        } else {
                            auxSheet.setCellObjectForFC(col + 53, row, null);
                        }
                    }
                }

            }

        } catch (Exception e) {
            SheetObjectUtil.printError(e);
        }
        // The refresh also runs after an exception above, as long as a marked row was seen before
        // it.
        if(changed)
            try {
                BulletUtils.setEnabled(true);
                BulletUtils.updateListState(wpDoc, 2);
            }catch (Exception ex){
                SheetObjectUtil.printError(ex);
            }
    }

    /**
     * Marks row as used, together with the row its format takes character slots from, so the
     * clearing methods keep the source of those slots. Nothing happens for a null mask, a row past
     * its end, or a row already marked; in the last case the reference row is not marked again.
     */
    public static void markCellUsed(AuxSheet auxSheet, boolean[] usageMask, int row){
        if(usageMask==null||usageMask.length<=row||usageMask[row])
            return;
        usageMask[row] = true;
        ParaFormat pFormat = (ParaFormat) auxSheet.getCellObjectForFC(52, row);
        if(pFormat!=null&&pFormat.getObjectId()!=-1){
            usageMask[pFormat.getObjectId()] = true;
        }
    }

    /**
     * Normalizes a parsed border width and code in place. A width outside 1 to 48 first becomes 2.
     * A width of exactly 11 gives width 2 with code -1. Any other width is divided by 8 and its
     * code is mapped through AttributeParser.mapCodeValue. Example: 12 gives 1.5, while 60 is
     * reset to 2 and ends as 0.25.
     */
    public static void normalizeBorderWidth(BorderStyle border) {
        int begin = 1;
        int end = 48;
        byte fineWidth = 8;
        if (border.width < begin || border.width > end) border.width = 2.0F;
        if (border.width == 11.0F) {
            border.width = 2.0F;
            border.code = -1;
        } else {
            border.width = border.width / fineWidth;
            border.code = (short) AttributeParser.mapCodeValue(border.code);
        }
    }

    /**
     * Writes one table row's layout into sheet: row-level spacing and alignment, column widths,
     * and one interned attribute set per cell, spread over every column the cell spans. tabs holds
     * the table's column boundary positions and attrs.tabPositions holds this row's cell
     * boundaries. A boundary maps to its index in tabs, and one not found maps to 0. border and
     * cellAttr are scratch sets reused for each cell.
     */
    public static void applyRowBorders(ParaAttributes attrs, int row, int priority, int[] defaultBorderSpacing, Sheet sheet, AuxSheet auxSheet, AttributeSet2 cellAttr, AttributeSet2 border, SheetData2 sd2, int[] tabs, LibSet libSet, Vector<BasicRange> rangeList, int numIndex, int defaultSpace) {
        // The smallest space-before across rows is kept in AuxSheet row 203, column 10, scaled by
        // 50, and readLineSpacing reads it back. Example: a space-before of 0.5 gives 25, which
        // replaces a stored 40.
        int gap = (int) (attrs.spaceBefore * 50.0F);
        if (auxSheet.getCellObjectForFC(203, 10) == null)
            auxSheet.setCellObjectForFC(203, 10, ShareObject.getInteger(gap));
        else {
            int lastGap = ((Integer) auxSheet.getCellObjectForFC(203, 10)).intValue();
            auxSheet.setCellObjectForFC(203, 10, ShareObject.getInteger(Math.min(lastGap, gap)));
        }
        sheet.setExtAttrIndex(row, -1, 16261, attrs.alignment);
        sheet.setExtAttrIndex(row, -1, 16262, attrs.spacingMode);
        // A negative paraCount is stored as its magnitude with flag 16269 set to 1, and a positive
        // one with the flag set to 0; both are scaled by 50.
        if (attrs.paraCount < 0) {
            sheet.setExtAttrIndex(row, -1, 16269, 1);
            sheet.setExtAttrIndex(row, -1, 16260, (int) (-attrs.paraCount * 50.0F));
        } else {
            sheet.setExtAttrIndex(row, -1, 16269, 0);
            sheet.setExtAttrIndex(row, -1, 16260, (int) (attrs.paraCount * 50.0F));
        }
        short cellCount = attrs.tabCount;
        CellFormat[] cells = attrs.cellFormats;
        short[] boundaries = attrs.tabPositions;
        // When the row's first boundary sits past the table's first column, the gap from the
        // table's first boundary, less defaultSpace and floored at 0, is stored under the width
        // key 16265 at column 0.
        if (indexOfInt(boundaries[0], tabs) > 0) {
            int width = Math.abs(tabs[0] - boundaries[0]);
            sheet.setExtAttrIndex(row, 0, 16265, (int) ((width > defaultSpace ? width - defaultSpace : 0) * 50.0F));
        }
        int j;
        // j ends as the boundary after the cell. A first-merged cell absorbs the merged cells
        // after it, so j can skip several boundaries; that scan runs to cells.length, not to the
        // cell count.
        for (int i = 0; i < cellCount; i = j) {
            j = i + 1;
            if (cells[i].firstMerged) {
                int total = cells.length;
                for (int k = j; k < total; k++) {
                    if (cells[k].merged) j = k + 1;
                    else break;
                }
            }
            // col and merged are the table columns of the cell's left and right boundaries, and
            // the cell covers columns col to merged - 1.
            int col = indexOfInt(boundaries[i], tabs);
            int merged = indexOfInt(boundaries[j], tabs);
            int width = boundaries[j] - boundaries[i];
            cells[i].widthType = 3;
            // A positive width is stored for column col under key 16265. For example, width 400
            // with defaultSpace 100 gives (400 - 100) * 50 = 15000.
            if (width > 0) {
                int value = 0;
                if (cells[i].widthType == 2) {
                    if (auxSheet.getCellObjectForFC(203, 12) == null) {
                        auxSheet.setCellObjectForFC(203, 12, 1);
                    }
                    value = (int) (width * 1000.0F / 50.0F);
                } else {
                    value = (int) ((width > defaultSpace ? width - defaultSpace : 0) * 50.0F);
                }
                sheet.setExtAttrIndex(row, col, 16265, value);
            }
            // Background color and pattern go into border first. Here border collects the cell's
            // shading, padding and flags rather than its border lines.
            border.clear();
            border.put(-258, cells[i].bgColor);
            border.put(-259, cells[i].bgPattern);
            // Padding of -1 on all four sides sets 16267 to 1 and writes no padding. Otherwise
            // each side uses its own value times 50, or the matching defaultBorderSpacing entry
            // where the value is -1, in the order left, top, right, bottom.
            if (cells[i].paddingLeft == -1 && cells[i].paddingTop == -1 && cells[i].paddingRight == -1 && cells[i].paddingBottom == -1) {
                sheet.setExtAttrIndex(row, col, 16267, 1);
            } else {
                sheet.setExtAttrIndex(row, col, 16267, 0);
                int dv0 = defaultBorderSpacing[0];
                if (cells[i].paddingLeft != -1) dv0 = (int) (cells[i].paddingLeft * 50.0F);
                border.put(-246, dv0);
                dv0 = defaultBorderSpacing[1];
                if (cells[i].paddingTop != -1) dv0 = (int) (cells[i].paddingTop * 50.0F);
                border.put(-257, dv0);
                dv0 = defaultBorderSpacing[2];
                if (cells[i].paddingRight != -1) dv0 = (int) (cells[i].paddingRight * 50.0F);
                border.put(-245, dv0);
                dv0 = defaultBorderSpacing[3];
                if (cells[i].paddingBottom != -1) dv0 = (int) (cells[i].paddingBottom * 50.0F);
                border.put(-244, dv0);
            }
            if (cells[i].weight > 0) border.put(-66, cells[i].weight);
            // Cell flags: 4 when the text is not wrapped, 8 for shrink, 16 for a merged or spanned
            // cell.
            int flags = 0;
            if (cells[i].noWrap) flags = 4;
            if (cells[i].fitText) flags |= 8;
            // When both boundaries fall on the same table column, the cell is given one column.
            // Every cell but the first is then skipped, with nothing written for it.
            if (col == merged) {
                merged = col + 1;
                if (i > 0) continue;
            }
            // A merged cell is flagged 16. An unmerged cell spanning several columns also gets a
            // BasicRange for the row, and the span check below flags it as well. Example: col 2
            // and merged 5 add a range over columns 2 to 4.
            if (cells[i].verticalMerged || cells[i].merged) {
                flags |= 16;
            } else if (merged - col > 1) {
                rangeList.add(new BasicRange(row, col, row, merged - 1));
            }

            if (merged - col > 1) flags |= 16;
            if (flags != 0)
                border.put(-254, flags);
            // The shading set must be interned before applyCellBorders runs, because that method
            // clears border and reuses it for the line styles.
            cellAttr.clear();
            cellAttr.put(26, sd2.internCell(border.toArray(), 268435486));
            // The cell's own extra attribute wins. Otherwise, when the row has numbering, numIndex
            // is applied.
            if (cells[i].extraAttr != -1) {
                cellAttr.put(19, cells[i].extraAttr);
            } else if (attrs.numberingIndex != -1) {
                cellAttr.put(19, numIndex);
            }
            applyCellBorders(cellAttr, border, sd2, cells[i]);
            int sIndex = sd2.internCell(cellAttr.toArray(), 268435484);
            // Every spanned column gets the same interned index, with a Cell created where none
            // exists; the result of setAttrIndex is what gets stored.
            while (col < merged) {
                Cell cell = sheet.getCell(row, col);
                if (cell == null) {
                    cell = new Cell();
                }
                cell = cell.setAttrIndex(sIndex);
                sheet.setCell(row, col, cell, 512);
                col++;
            }
        }
    }

    /**
     * Builds the table-wide default attributes from attrs.borderStyles and sets them as sheet's
     * attribute index. Entries 0 to 3 become line keys 52, 53, 55 and 54, the same keys
     * applyCellBorders uses for top, left, bottom and right. A null entry gets the empty index,
     * and code -1 is turned into -2 before it is interned. Entries 4 and 5 are not interned but
     * kept in AuxSheet row 203. A non-null array must hold at least six entries.
     */
    public static void applyTableBorders(ParaAttributes attrs, Sheet sheet, AuxSheet auxSheet, LibSet libSet, AttributeSet2 attr, SheetData2 sd2) {
        attr.clear();
        if (attrs.borderStyles != null) {
            if (attrs.borderStyles[0] != null) {
                short code = attrs.borderStyles[0].code;
                if (code == -1) code = -2;
                if (code != -1)
                    attr.put(52, attr.getAttrIndex(sd2, attrs.borderStyles[0].color, attrs.borderStyles[0].width, code));
            } else attr.put(52, attr.getEmptyAttrIndex(sd2));

            if (attrs.borderStyles[1] != null) {
                short code = attrs.borderStyles[1].code;
                if (code == -1) code = -2;
                if (code != -1)
                    attr.put(53, attr.getAttrIndex(sd2, attrs.borderStyles[1].color, attrs.borderStyles[1].width, code));
            } else attr.put(53, attr.getEmptyAttrIndex(sd2));

            if (attrs.borderStyles[2] != null) {
                short code = attrs.borderStyles[2].code;
                if (code == -1) code = -2;
                if (code != -1)
                    attr.put(55, attr.getAttrIndex(sd2, attrs.borderStyles[2].color, attrs.borderStyles[2].width, code));
            } else attr.put(55, attr.getEmptyAttrIndex(sd2));

            if (attrs.borderStyles[3] != null) {
                short code = attrs.borderStyles[3].code;
                if (code == -1) code = -2;
                if (code != -1)
                    attr.put(54, attr.getAttrIndex(sd2, attrs.borderStyles[3].color, attrs.borderStyles[3].width, code));
            } else attr.put(54, attr.getEmptyAttrIndex(sd2));

            if (attrs.borderStyles[4] != null) {
                short code = attrs.borderStyles[4].code;
                if (code == -1) code = -2;
                // Column 18 takes the code, column 19 the color's RGB when there is a color, and
                // column 20 the width as a Float (21 to 23 for entry 5). A null entry writes only
                // -2 to the code column and leaves the other two as they were.
                auxSheet.setCellObjectForFC(203, 18, Integer.valueOf(code));
                if (code != -1) {
                    if (attrs.borderStyles[4].color != null)
                        auxSheet.setCellObjectForFC(203, 19, ShareObject.getInteger(attrs.borderStyles[4].color.getRGB()));
                    auxSheet.setCellObjectForFC(203, 20, new Float(attrs.borderStyles[4].width));
                }
            } else auxSheet.setCellObjectForFC(203, 18, -2);
            if (attrs.borderStyles[5] != null) {
                short code = attrs.borderStyles[5].code;
                if (code == -1) code = -2;
                auxSheet.setCellObjectForFC(203, 21, Integer.valueOf(code));
                if (code != -1) {
                    if (attrs.borderStyles[5].color != null)
                        auxSheet.setCellObjectForFC(203, 22, ShareObject.getInteger(attrs.borderStyles[5].color.getRGB()));
                    auxSheet.setCellObjectForFC(203, 23, new Float(attrs.borderStyles[5].width));
                }
            } else auxSheet.setCellObjectForFC(203, 21, -2);
        } else {
            attr.put(52, attr.getEmptyAttrIndex(sd2));
            attr.put(53, attr.getEmptyAttrIndex(sd2));
            attr.put(55, attr.getEmptyAttrIndex(sd2));
            attr.put(54, attr.getEmptyAttrIndex(sd2));
            auxSheet.setCellObjectForFC(203, 18, -2);
            auxSheet.setCellObjectForFC(203, 21, -2);
        }

        // The diagonal keys 56 and 57 are always empty at table level.
        attr.put(56, attr.getEmptyAttrIndex(sd2));
        attr.put(57, attr.getEmptyAttrIndex(sd2));

        // The line set is interned first and then referenced under key 18 of a second set, the
        // same two-level layout applyCellBorders gives each cell. attr is cleared between the two
        // sets.
        short[] shorts = attr.toArray();
        attr.clear();

        int idx = sd2.internCell(shorts, 268435478);
        attr.put(18, idx);

        // Numbering, when present, goes on the outer set under key 19.
        if (attrs.numberingIndex != -1)
            attr.put(19, attrs.numberingIndex);
        idx = sd2.internCell(attr.toArray(), 268435484);
        sheet.setAttrIndex(idx);
    }

    /**
     * Interns the six border lines of one cell (52 top, 53 left, 55 bottom, 54 right, 56 diagonal
     * down, 57 diagonal up) and stores the result in cellAttr under key 18; the caller interns
     * cellAttr afterwards. A null side gets the empty index, while a side whose code is -1 gets no
     * key at all. border is cleared first, so anything the caller still needs from it must be
     * interned before this call.
     */
    public static void applyCellBorders(AttributeSet2 cellAttr, AttributeSet2 border, SheetData2 sd2, CellFormat cell) {
        border.clear();
        if (cell.topBorder != null) {
            short code = cell.topBorder.code;
            if (code != -1)
                border.put(52, border.getAttrIndex(sd2, cell.topBorder.color, cell.topBorder.width, code));
        } else border.put(52, border.getEmptyAttrIndex(sd2));
        if (cell.leftBorder != null) {
            short code = cell.leftBorder.code;
            if (code != -1)
                border.put(53, border.getAttrIndex(sd2, cell.leftBorder.color, cell.leftBorder.width, code));
        } else border.put(53, border.getEmptyAttrIndex(sd2));
        if (cell.bottomBorder != null) {
            short code = cell.bottomBorder.code;
            if (code != -1)
                border.put(55, border.getAttrIndex(sd2, cell.bottomBorder.color, cell.bottomBorder.width, code));
        } else border.put(55, border.getEmptyAttrIndex(sd2));
        if (cell.rightBorder != null) {
            short code = cell.rightBorder.code;
            if (code != -1)
                border.put(54, border.getAttrIndex(sd2, cell.rightBorder.color, cell.rightBorder.width, code));
        } else border.put(54, border.getEmptyAttrIndex(sd2));
        if (cell.diagonalDownBorder != null) {
            short code = cell.diagonalDownBorder.code;
            if (code != -1)
                border.put(56, border.getAttrIndex(sd2, cell.diagonalDownBorder.color, cell.diagonalDownBorder.width, code));
        } else border.put(56, border.getEmptyAttrIndex(sd2));
        if (cell.diagonalUpBorder != null) {
            short code = cell.diagonalUpBorder.code;
            if (code != -1)
                border.put(57, border.getAttrIndex(sd2, cell.diagonalUpBorder.color, cell.diagonalUpBorder.width, code));
        } else border.put(57, border.getEmptyAttrIndex(sd2));

        int cellIndex = sd2.internCell(border.toArray(), 268435478);
        cellAttr.put(18, cellIndex);
    }

    /**
     * Sets a column layout on attr2 through its setters as named: setItalic takes the same-width
     * flag, setVerticalAlign the count, setTabArray the widths, setFloatArray the gaps and
     * setUnderline isModify. Nothing happens for a column count of 0 or less.
     */
    public static void applyColumnWidths(AttributeSet2 attr2, int column, float[] widths, float[] gaps, boolean isAdjust, boolean isModify) {
        if (column > 0) {
            if (!isAdjust) {
                attr2.setItalic(false);
            } else {
                // For equal columns the arrays are changed in place: every width copies widths[0]
                // and each of the column - 1 gaps copies gaps[0]. Example: 3 columns copy
                // widths[0] into widths[1] and widths[2], and gaps[0] into gaps[1].
                for (int i = 1; i < column; i++)
                    widths[i] = widths[0];
                for (int i = 1; i < column - 1; i++)
                    gaps[i] = gaps[0];
                attr2.setItalic(true);
            }
            attr2.setVerticalAlign(column);
            attr2.setTabArray(widths);
            attr2.setFloatArray(gaps);
            attr2.setUnderline(isModify);
        }
    }

    /**
     * Applies the same column rules as applyColumnWidths, written through the style manager's
     * column setters into attrArraySet.
     */
    public static void applyColumnLayout(AttrStyleManager atm, int column, float[] widths, float[] gaps, boolean isAdjust, boolean isModify, AttributeArraySet attrArraySet) {
        if (column > 0) {
            if (!isAdjust) atm.setColumnIsSameWidth(attrArraySet, false);
            else {
                for (int i = 1; i < column; i++)
                    widths[i] = widths[0];
                for (int i = 1; i < column - 1; i++)
                    gaps[i] = gaps[0];
                atm.setColumnIsSameWidth(attrArraySet, true);
            }
            atm.setColumnCount(attrArraySet, column);
            atm.setColumnWidth(attrArraySet, widths);
            atm.setColumnSpace(attrArraySet, gaps);
            atm.setColumnHasLines(attrArraySet, isModify);
        }
    }

    /**
     * Applies a style's anchor, alignment, line rule and indents to table and attrSet. Horizontal
     * codes 0, -4 and -8 also cache alignment 0, 1 or 2 in AuxSheet row 203, column 9, and on the
     * paragraph, where getParaAlignType finds it; -12 and -16 set only the table's byte. Any other
     * code is a position: (code - 1) times FieldCodes.twipsPerUnit is stored and the byte is set
     * to -1.
     */
    public static void applyParaFormat(SheetTable table, CellStyle cellStyle, ParaAttributes attrs, AttributeArraySet attrSet, AuxSheet auxSheet, AttrStyleManager atm) {
        auxSheet.setCellObjectForFC(203, 11, 1);
        atm.setNeedRaoPai(attrSet, true);
        table.setAttrByteA((byte) 0);
        // Kinds 0, 1 and 2 become 2, 0 and 1.
        table.setAttrByteD((byte) ((cellStyle.kind + 2) % 3));

        if (cellStyle.alignCode == 0) {
            table.setAlignByte((byte) 0);
            auxSheet.setCellObjectForFC(203, 9, 0);
            atm.setParaAlignType(attrSet, 0);
        } else if (cellStyle.alignCode == -8) {
            table.setAlignByte((byte) 2);
            auxSheet.setCellObjectForFC(203, 9, 2);
            atm.setParaAlignType(attrSet, 2);
        } else if (cellStyle.alignCode == -4) {
            table.setAlignByte((byte) 1);
            auxSheet.setCellObjectForFC(203, 9, 1);
            atm.setParaAlignType(attrSet, 1);
        } else if (cellStyle.alignCode == -12) {
            table.setAlignByte((byte) 3);
        } else if (cellStyle.alignCode == -16) {
            table.setAlignByte((byte) 4);
        } else {
            table.setDefaultHeight((cellStyle.alignCode - 1) * FieldCodes.twipsPerUnit);
            table.setAlignByte((byte) -1);
        }
        // As in buildFrameShape, this changes the caller's style.
        if (!cellStyle.isAuto && !cellStyle.isManual) cellStyle.lineRule = 2;
        table.setStartColumn(cellStyle.lineRule);

        // Unlike the horizontal codes, a vertical code of 0 is not a preset here; it is stored as
        // the position -twipsPerUnit.
        if (cellStyle.valignCode == -4) table.setAttrByteE((byte) 0);
        else if (cellStyle.valignCode == -12) table.setAttrByteE((byte) 2);
        else if (cellStyle.valignCode == -8) table.setAttrByteE((byte) 1);
        else if (cellStyle.valignCode == -16) table.setAttrByteE((byte) 3);
        else if (cellStyle.valignCode == -20) table.setAttrByteE((byte) 4);
        else {
            table.setDefaultWidth((cellStyle.valignCode - 1) * FieldCodes.twipsPerUnit);
            table.setAttrByteE((byte) -1);
        }
        // Indents are multiplied by FieldCodes.twipsPerUnit, the same factor used for the
        // positions above.
        table.setAttrFloatA(attrs.leftIndent * FieldCodes.twipsPerUnit);
        table.setAttrFloatB(attrs.rightIndent * FieldCodes.twipsPerUnit);

        table.setAttrFloatC(attrs.firstLineIndent * FieldCodes.twipsPerUnit);
        table.setAttrFloatD(attrs.specialIndent * FieldCodes.twipsPerUnit);
        table.setFontCodeAttr(cellStyle.fontCode);
    }

    /**
     * Turns bullet handling on and refreshes list numbering. An offset of -1 rebuilds the whole
     * list state with mode 2; any other offset refreshes only the paragraph there.
     */
    public static void refreshBulletNumbering(WPDocument wpDoc, long offset) {
        BulletUtils.setEnabled(true);
        if (offset == -1L) {
            BulletUtils.updateListState(wpDoc, 2);
        } else {
            BulletUtils.refreshParagraphAt(wpDoc, offset);
        }
    }

    /**
     * Counts occurrences per key: an absent key starts at 1, and a present key goes up by 1.
     */
    public static void incrementCount(Hashtable<Integer, Integer> counts, int key) {
        Integer count = counts.get(key);
        if (count == null) {
            counts.put(key, 1);
        } else {
            counts.put(key, count.intValue() + 1);
        }
    }

    /**
     * Orders fields by start offset and chains neighbours with setNext and setPrevious. Offsets
     * are read once into a parallel array that is swapped along with the fields, so each field's
     * offset is fetched only once. Null, empty or single-field lists are left alone, and the first
     * field's previous and the last field's next are not touched.
     */
    public static void linkFieldsByOffset(Vector<FieldNode> fields, WPDocument wpDoc) {
        int size;
        if (fields != null) {
            size = fields.size();
        } else {
            size = 0;
        }
        if (size > 1) {
            long[] offsets = new long[size];
            for (int i = 0; i < size; i++) {
                offsets[i] = fields.elementAt(i).getStartOffset(wpDoc);
            }
            // Selection sort by start offset.
            for (int i = 0; i < size - 1; i++) {
                long min = offsets[i];
                int minIndex = i;
                // Only a strictly smaller offset moves the minimum, so among equal offsets the
                // first found is chosen, though the swaps can still reorder equal fields.
                for (int k = i + 1; k < size; k++) {
                    if (min > offsets[k]) {
                        min = offsets[k];
                        minIndex = k;
                    }
                }
                if (minIndex != i) {
                    FieldNode field = fields.elementAt(i);
                    fields.set(i, fields.elementAt(minIndex));
                    fields.set(minIndex, field);
                    long temp = offsets[i];
                    offsets[i] = offsets[minIndex];
                    offsets[minIndex] = temp;
                }
            }
            for (int i = 0; i < size - 1; i++) {
                FieldNode current = fields.elementAt(i);
                FieldNode next = fields.elementAt(i + 1);
                current.setNext(next);
                next.setPrevious(current);
            }
        }
    }

    /**
     * Sorts bookmarks by start in place with the same selection sort and writes them into AuxSheet
     * row 63, columns 0 to size - 1; columns beyond that keep what they held. Any exception ends
     * the method without a trace, possibly after the vector has been reordered but before row 63
     * is fully written.
     */
    public static void sortBookmarks(Vector<Bookmark> bookmarks, WPDocument wpDoc, AuxSheet auxSheet) {
        try {
            int size = bookmarks.size();
            long[] starts = new long[size];
            for (int i = 0; i < size; i++) {
                starts[i] = bookmarks.elementAt(i).getStart(wpDoc);
            }
            for (int i = 0; i < size; i++) {
                long min = starts[i];
                int minIndex = i;
                for (int k = i + 1; k < size; k++) {
                    if (min > starts[k]) {
                        min = starts[k];
                        minIndex = k;
                    }
                }
                if (minIndex != i) {
                    Bookmark bookmark = bookmarks.elementAt(i);
                    bookmarks.set(i, bookmarks.elementAt(minIndex));
                    bookmarks.set(minIndex, bookmark);
                    long temp = starts[i];
                    starts[i] = starts[minIndex];
                    starts[minIndex] = temp;
                }
            }
            for (int i = 0; i < size; i++) {
                auxSheet.setCellObjectForFC(63, i, bookmarks.elementAt(i));
            }
        } catch (Exception e) {}
    }

    /**
     * True for the codes fieldTypeCode gives to CreateDate, Date, PrintDate, SaveDate and Time;
     * 77, EditTime, is not included.
     */
    public static boolean isDateField(int fieldType) {
        boolean date = false;
        switch (fieldType) {
            case 75:
            case 76:
            case 78:
            case 79:
            case 80:
                date = true;
                break;
            default:
                break;
        }
        return date;
    }

    /**
     * Section 0 counts a slot only when it differs from the default header or footer. Later
     * sections count any non-null slot, which must be a ComposeElement or the cast throws.
     */
    private static boolean hasHeaderFooterAt(int section, int index, int row, AuxSheet auxSheet, WPDocument wpDoc) {
        if (section == 0) {
            return !MUtilities.isDefaultHF(wpDoc, row, index);
        }
        return (ComposeElement) auxSheet.getCellObjectForFC(row, index) != null;
    }

    /**
     * Passes mode -1, which takes the range path and checks sections 0 to section - 1.
     */
    public static boolean hasHeaderFooter(AuxSheet auxSheet, int section, WPDocument wpDoc) {
        return hasHeaderFooter(auxSheet, section, wpDoc, -1);
    }

    /**
     * Reports whether any header or footer slot is in use, reading AuxSheet rows 102 and 103,
     * which hold three slots per section at section * 3 + 0, 1 and 2. A positive mode checks only
     * the given section. Any other mode checks sections 0 to section - 1, leaving the given
     * section out. Example: section 2 with mode -1 looks at slots 0 to 5 of both rows.
     */
    public static boolean hasHeaderFooter(AuxSheet auxSheet, int section, WPDocument wpDoc, int mode) {
        Object[] headers = auxSheet.getSingleRowObjectForFC(102);
        Object[] footers = auxSheet.getSingleRowObjectForFC(103);
        int end;
        if (mode > 0) {
            end = section + 1;
        } else {
            end = section;
            section = 0;
        }
        // Slots 0 and 1 of both rows are tried before slot 2. The first hit returns, and slots
        // past an array's end are skipped.
        for (; section < end; section++) {
            int index = section * 3;
            if (headers != null && index < headers.length && hasHeaderFooterAt(section, index, 102, auxSheet, wpDoc)) {
                return true;
            }
            index = section * 3 + 1;
            if (headers != null && index < headers.length && hasHeaderFooterAt(section, index, 102, auxSheet, wpDoc)) {
                return true;
            }
            index = section * 3;
            if (footers != null && index < footers.length && hasHeaderFooterAt(section, index, 103, auxSheet, wpDoc)) {
                return true;
            }
            index = section * 3 + 1;
            if (footers != null && index < footers.length && hasHeaderFooterAt(section, index, 103, auxSheet, wpDoc)) {
                return true;
            }
            index = section * 3 + 2;
            if (headers != null && index < headers.length && hasHeaderFooterAt(section, index, 102, auxSheet, wpDoc)) {
                return true;
            }
            index = section * 3 + 2;
            if (footers != null && index < footers.length && hasHeaderFooterAt(section, index, 103, auxSheet, wpDoc)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only tests for null; the style's contents are not examined.
     */
    public static boolean hasCellStyle(CellStyle cellStyle) {
        return cellStyle != null;
    }

    /**
     * Compares two border arrays entry by entry. borders must not be null, and a null or
     * different-length others gives false. Two null entries match. Otherwise isSameAs is asked
     * from each non-null side, so a pair matches only when every non-null entry accepts the other.
     */
    public static boolean bordersEqual(BorderStyle[] borders, BorderStyle[] others) {
        if (others != null && others.length == borders.length) {
            int count = borders.length;
            for (int i = 0; i < count; i++) {
                if (borders[i] != null && !borders[i].isSameAs(others[i]) || others[i] != null && !others[i].isSameAs(borders[i])) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Takes everything from begin to the end of the array.
     */
    public static char[] subChars(char[] chars, int begin) {
        return subChars(chars, begin, chars.length);
    }

    /**
     * Returns chars from begin up to, but not including, end. The full range returns the same
     * array rather than a copy, so writes to the result reach the input; any other range gets a
     * new array. Example: length 5, begin 1 and end 3 give two chars. Null input throws
     * IllegalArgumentException, and a begin below 0 or an end past the length throws
     * StringIndexOutOfBoundsException.
     */
    public static char[] subChars(char[] chars, int begin, int end) {
        if (chars == null) {
            throw new IllegalArgumentException("value can't be null");
        }
        if (begin < 0) {
            throw new StringIndexOutOfBoundsException(begin);
        }
        if (end > chars.length) {
            throw new StringIndexOutOfBoundsException(end);
        }
        // begin > end can only happen when the range is not the full one, so the check sits inside
        // this branch.
        if (begin != 0 || end != chars.length) {
            if (begin > end) {
                throw new IllegalArgumentException("beginIndex should'n bigger than endIndex");
            }
            char[] sub = new char[end - begin];
            System.arraycopy(chars, begin, sub, 0, sub.length);
            chars = sub;
        }
        return chars;
    }

    /**
     * Reads four cached values from AuxSheet row 203 in the column order 1, 3, 2, 4, the same
     * order in which applyCellFormat fills its returned array. Each value is rounded to a multiple
     * of 50. Missing columns 1 and 2 give 0, and missing columns 3 and 4 give 5400.
     */
    public static int[] readCellMargins(AuxSheet auxSheet) {
        int[] margins = new int[4];
        Integer value = (Integer) auxSheet.getCellObjectForFC(203, 1);
        if (value != null) {
            margins[0] = roundToTwipStep(value);
        }
        value = (Integer) auxSheet.getCellObjectForFC(203, 3);
        if (value != null) {
            margins[1] = roundToTwipStep(value);
        } else {
            margins[1] = 5400;
        }
        value = (Integer) auxSheet.getCellObjectForFC(203, 2);
        if (value != null) {
            margins[2] = roundToTwipStep(value);
        }
        value = (Integer) auxSheet.getCellObjectForFC(203, 4);
        if (value != null) {
            margins[3] = roundToTwipStep(value);
        } else {
            margins[3] = 5400;
        }
        return margins;
    }

    /**
     * Applies a paragraph's table-level formatting: border defaults through applyTableBorders,
     * cached values in row 203, alignment and direction. When the paragraph inherits a style and
     * both table and cellStyle exist, applyParaFormat adds the style settings. Returns the four
     * scaled values stored in columns 1, 3, 2 and 4, in the order readCellMargins reads them back;
     * values are scaled by 50 and truncated to int.
     */
    public static int[] applyCellFormat(SheetTable table, ParaAttributes attrs, CellStyle cellStyle, AttributeArraySet attrSet, Sheet sheet, AuxSheet auxSheet, LibSet libSet, AttrStyleManager atm, AttributeSet2 attr2, SheetData2 sd2, boolean isGB) {
        int[] indexArray = new int[4];

        AttrStyleHelper.removeAttributeRange(attrSet, -311, 0);
        applyTableBorders(attrs, sheet, auxSheet, libSet, attr2, sd2);
        // A border index stores a five-int array in column 7: the index, then 2 or 0 for each of
        // keep-with-next, page-break-before, widow control and suppressed line numbers, depending
        // on whether it is set.
        if (attrs.borderIndex != -1) {
            int[] obj = new int[5];
            obj[0] = attrs.borderIndex;
            if (attrs.keepWithNext) obj[1] = 2;
            if (attrs.pageBreakBefore) obj[2] = 2;
            if (attrs.widowControl) obj[3] = 2;
            if (attrs.suppressLineNumbers) obj[4] = 2;
            auxSheet.setCellObjectForFC(203, 7, obj);
        }

        // attrs.borderStyle is the value cached in column 9 and set as the paragraph alignment,
        // the same slot getParaAlignType reads.
        auxSheet.setCellObjectForFC(203, 9, ShareObject.getInteger(attrs.borderStyle));
        atm.setParaAlignType(attrSet, attrs.borderStyle);

        if (attrs.borderWidth != 0) atm.setDirection(attrSet, 1);

        // -1 means unset and becomes 0, except that in columns 3 and 4 with isGB it is replaced by
        // lineSpacing. Example: sectionStart 36 stores 1800 in column 1 and in indexArray[0].
        auxSheet.setCellObjectForFC(203, 1, ShareObject.getInteger(indexArray[0] = (int) ((attrs.sectionStart == -1 ? 0 : attrs.sectionStart) * 50.0F)));
        auxSheet.setCellObjectForFC(203, 2, ShareObject.getInteger(indexArray[2] = (int) ((attrs.headerIndex == -1 ? 0 : attrs.headerIndex) * 50.0F)));
        auxSheet.setCellObjectForFC(203, 3, ShareObject.getInteger(indexArray[1] = (int) ((attrs.footerIndex == -1 ? (isGB ? attrs.lineSpacing : 0) : attrs.footerIndex) * 50.0F)));
        auxSheet.setCellObjectForFC(203, 4, ShareObject.getInteger(indexArray[3] = (int) ((attrs.dropCapIndex == -1 ? (isGB ? attrs.lineSpacing : 0) : attrs.dropCapIndex) * 50.0F)));
        auxSheet.setCellObjectForFC(203, 6, Integer.valueOf(attrs.keepLines));

        // An outline level of 2 also sets column 8 and scales by 20 (1000 / 50) instead of 50, so
        // indentLevel 5 gives 100 rather than 250.
        if (attrs.indentLevel > 0) {
            int value;
            if (attrs.outlineLevel == 2) {
                auxSheet.setCellObjectForFC(203, 8, 1);
                value = (int) (attrs.indentLevel * 1000.0F / 50.0F);
            } else {
                value = (int) (attrs.indentLevel * 50.0F);
            }
            auxSheet.setCellObjectForFC(203, 5, ShareObject.getInteger(value));
        }

        // A bookmarkIndex of 0 stores -1. A positive one is doubled and scaled by 50, so 3 gives
        // 300. A negative one leaves column 0 as it was.
        if (attrs.bookmarkIndex == 0) auxSheet.setCellObjectForFC(203, 0, -1);
        else if (attrs.bookmarkIndex > 0)
            auxSheet.setCellObjectForFC(203, 0, ShareObject.getInteger((int) ((attrs.bookmarkIndex << 1) * 50.0F)));

        if (attrs.inheritStyle && cellStyle != null && table != null) {
            applyParaFormat(table, cellStyle, attrs, attrSet, auxSheet, atm);
        }
        return indexArray;
    }

    /**
     * Maps an external field number to the internal field code; unknown numbers give -1.
     * mapFieldType undoes most of these pairs, for example 33 to 55 and back. It has no entry for
     * 62, 69 or 107, and it maps both 91 and 92 to 29.
     */
    public static int mapWordFieldId(int i) {
        int o = -1;
        switch (i) {
            case 3:
                o = 73;
                break;
            case 8:
                o = 81;
                break;
            case 10:
                o = 74;
                break;
            case 12:
                o = 59;
                break;
            case 13:
                o = 86;
                break;
            case 14:
                o = 94;
                break;
            case 15:
                o = 102;
                break;
            case 16:
                o = 100;
                break;
            case 17:
                o = 88;
                break;
            case 18:
                o = 95;
                break;
            case 19:
                o = 89;
                break;
            case 20:
                o = 96;
                break;
            case 21:
                o = 75;
                break;
            case 22:
                o = 79;
                break;
            case 23:
                o = 78;
                break;
            case 24:
                o = 56;
                break;
            case 25:
                o = 77;
                break;
            case 26:
                o = 98;
                break;
            case 27:
                o = 99;
                break;
            case 28:
                o = 97;
                break;
            case 29:
                o = 91;
                break;
            case 30:
                o = 101;
                break;
            case 31:
                o = 76;
                break;
            case 32:
                o = 80;
                break;
            case 33:
                o = 55;
                break;
            case 37:
                o = 71;
                break;
            case 49:
                o = 62;
                break;
            case 51:
                o = 107;
                break;
            case 52:
                o = 52;
                break;
            case 53:
                o = 51;
                break;
            case 54:
                o = 50;
                break;
            case 56:
                o = 69;
                break;
            case 59:
                o = 117;
                break;
            case 60:
                o = 111;
                break;
            case 61:
                o = 110;
                break;
            case 62:
                o = 109;
                break;
            case 63:
                o = 53;
                break;
            case 65:
                o = 57;
                break;
            case 66:
                o = 58;
                break;
            case 68:
                o = 68;
                break;
            case 69:
                o = 93;
                break;
            case 72:
                o = 70;
                break;
            case 79:
                o = 64;
                break;
            case 84:
                o = 61;
                break;
            case 85:
                o = 90;
                break;
            case 88:
                o = 66;
                break;
            case 89:
                o = 65;
                break;
            case 90:
                o = 54;
                break;
        }
        return o;
    }

    /**
     * Packs a millisecond time, read in c's time zone, into the layout unpackDateTime reads:
     * minute from bit 0, hour from bit 6, day from bit 11, month counting from 1 from bit 16, and
     * year - 1900 from bit 20. Seconds and milliseconds are dropped, and c is left set to millis.
     * Only years 1900 to 2411 survive a round trip, because the unpacker keeps nine year bits.
     */
    public static int packDateTime(long millis, Calendar c) {
        c.setTimeInMillis(millis);
        int dateTime = c.get(Calendar.MINUTE);
        dateTime = dateTime | (c.get(Calendar.HOUR_OF_DAY) << 6);
        dateTime = dateTime | (c.get(Calendar.DAY_OF_MONTH) << 11);
        dateTime = dateTime | ((c.get(Calendar.MONTH) + 1) << 16);
        int y2d = c.get(Calendar.YEAR);
        y2d = y2d - 1900;
        return dateTime | (y2d << 20);
    }

    /**
     * Classifies a name by prefix, ignoring case under the default locale: "_ref" gives 1, "_toc"
     * 2, "_top" 3, any other leading underscore 4, and anything else 0. The specific prefixes are
     * tested before the bare underscore, which would otherwise catch them all. A null name throws.
     */
    public static int targetKind(String name) {
        int i = 0;
        name = name.toLowerCase();
        if (name.startsWith("_ref")) i = 1;
        else if (name.startsWith("_toc")) i = 2;
        else if (name.startsWith("_top")) i = 3;
        else if (name.startsWith("_")) i = 4;
        return i;
    }

    /**
     * Finds the first position at or after srcFrom where the target range matches, relative to
     * srcOff, or -1. A start at or past the end gives -1, or srcCount when the target is empty. A
     * negative start is treated as 0, and an empty target otherwise matches at the start. Example:
     * "abcabc" and "ca" skip to the 'c' at 2, match 'a' at 3 and return 2.
     */
    private static int indexOfCharsFrom(char[] src, int srcOff, int srcCount, char[] tgt, int tgtOff, int tgtCount, int srcFrom) {
        int ret = srcCount;
        if (srcFrom >= srcCount) {
            if (tgtCount != 0) {
                ret = -1;
            }
        } else {
            if (srcFrom < 0) {
                srcFrom = 0;
            }
            if (tgtCount == 0) {
                ret = srcFrom;
            } else {
                char c = tgt[tgtOff];
                // max is the last index at which a full match could begin.
                int max = srcOff + (srcCount - tgtCount);
                for (int ii = srcFrom + srcOff; ii <= max; ii++) {
                    if (src[ii] != c) {
                        // Skip ahead to the next occurrence of the target's first char.
                        while (++ii <= max && src[ii] != c) {
                        }
                    }
                    if (ii <= max) {
                        // Check the remaining target chars; j reaching end means they all matched.
                        int j = ii + 1;
                        int end = j + tgtCount - 1;
                        for (int k = tgtOff + 1; j < end && src[j] == tgt[k]; j++, k++) {
                        }
                        if (j == end) {
                            return ii - srcOff;
                        }
                    }
                }
                ret = -1;
            }
        }
        return ret;
    }

    /**
     * Returns the last position of tgt anywhere in src, or -1; an empty tgt gives src.length.
     */
    public static int findCharsFromEnd(char[] src, char[] tgt) {
        return lastIndexOfChars(src, 0, src.length, tgt, 0, tgt.length, src.length);
    }

    /**
     * Reads back the smallest row gap that applyRowBorders kept, rounds it to a multiple of 50 and
     * divides by 50, undoing that method's scaling. No stored gap gives 0. Example: a stored 37
     * rounds to 50 and yields 1.
     */
    public static short readLineSpacing(AuxSheet auxSheet) {
        Integer gap = (Integer) auxSheet.getCellObjectForFC(203, 10);
        return gap != null ? (short) (int) (roundToTwipStep(gap.intValue()) / 50.0F) : (short) 0;
    }

    /**
     * Renumbers duplicate indexA values and deletes unmarked rows exactly as
     * clearUnusedCellFormats does. It leaves the character slots of kept rows alone and does not
     * refresh list numbering. There is no catch here, so a row without a ParaFormat throws to the
     * caller. A null mask does nothing.
     */
    public static void clearUnmarkedCellFormats(AuxSheet auxSheet, WPDocument wpDoc, boolean[] usageMask) {
        if (null != usageMask) {
            int total = usageMask.length;
            IntList seen = new IntList(total);
            int nextIndexA = 0;
            for (int row = 0; row < total; row++) {
                ParaFormat pFormat = (ParaFormat) auxSheet.getCellObjectForFC(52, row);
                int idxA = pFormat.getIndexA();
                if (seen.isUsed(idxA)) {
                    nextIndexA = nextIndexA + 1;
                    idxA = nextIndexA;
                    while (seen.isUsed(idxA))
                        idxA = ++nextIndexA;
                    pFormat.setIndexA(idxA);
                }
                seen.markUsed(idxA);
                if (idxA >= 268435324 && (idxA <= 268435331 || idxA == 268435336 || idxA == 268435337)) continue;
                if (!usageMask[row]) {
                    auxSheet.setCellObjectForFC(52, row, null);
                    for (int col = 0; col < 9; col++) {
                        auxSheet.setCellObjectForFC(col + 53, row, null);
                    }
                }
            }
        }
    }

    /**
     * Returns a cell attribute with a border on all four sides, each of type 0 and width 0.5; no
     * colors are set. It also writes the outer border codes and widths to AuxSheet row 203,
     * columns 18, 20, 21 and 23, the slots applyTableBorders fills, leaving color columns 19 and
     * 22 untouched.
     */
    public static DCellAttr newBorderedCellAttr(AuxSheet auxSheet) {
        DCellAttr cellAttr = new DCellAttr();
        cellAttr.hasTopB = true;
        cellAttr.tbType = 0;
        cellAttr.tbWidth = 0.5F;
        cellAttr.hasLeftB = true;
        cellAttr.lbType = 0;
        cellAttr.lbWidth = 0.5F;
        cellAttr.hasBottomB = true;
        cellAttr.bbType = 0;
        cellAttr.bbWidth = 0.5F;
        cellAttr.hasRightB = true;
        cellAttr.rbType = 0;
        cellAttr.rbWidth = 0.5F;

        auxSheet.setCellObjectForFC(203, 18, 0);
        auxSheet.setCellObjectForFC(203, 20, new Float(0.5F));
        auxSheet.setCellObjectForFC(203, 21, 0);
        auxSheet.setCellObjectForFC(203, 23, new Float(0.5F));
        return cellAttr;
    }

    /**
     * True for the codes fieldTypeCode gives to AutoNum, AutoNumLgl, AutoNumOut, BarCode, ListNum,
     * Advance, AutoTextList and IncludeText.
     */
    public static boolean isAutoNumberType(int fieldType) {
        boolean autoNumber = false;
        switch (fieldType) {
            case 50:
            case 51:
            case 52:
            case 53:
            case 54:
            case 61:
            case 65:
            case 68:
                autoNumber = true;
        }
        return autoNumber;
    }

    /**
     * True when any char of s appears in FieldCodes.specialChars. Each char is checked against the
     * whole table, empty text gives false, and a null s throws.
     */
    public static boolean containsSpecialChar(String s) {
        boolean flag = false;
        int i = s.length();
        int j = FieldCodes.specialChars.length;
        for (int k = 0; k < i; k++) {
            for (int l = 0; l < j; l++) {
                if (s.charAt(k) == FieldCodes.specialChars[l]) {
                    return true;
                }
            }
        }
        return flag;
    }

    /**
     * Maps an internal field code to its external field number, or -1 for an unknown code. Both 91
     * and 92 map to 29. For example, 55 gives 33 and 117 gives 59.
     */
    public static int mapFieldType(int type) {
        int t = -1;
        switch (type) {
            case 50:
                t = 54;
                break;
            case 51:
                t = 53;
                break;
            case 52:
                t = 52;
                break;
            case 53:
                t = 63;
                break;
            case 54:
                t = 90;
                break;
            case 55:
                t = 33;
                break;
            case 56:
                t = 24;
                break;
            case 57:
                t = 65;
                break;
            case 58:
                t = 66;
                break;
            case 59:
                t = 12;
                break;
            case 61:
                t = 84;
                break;
            case 64:
                t = 79;
                break;
            case 65:
                t = 89;
                break;
            case 66:
                t = 88;
                break;
            case 68:
                t = 68;
                break;
            case 70:
                t = 72;
                break;
            case 71:
                t = 37;
                break;
            case 73:
                t = 3;
                break;
            case 74:
                t = 10;
                break;
            case 75:
                t = 21;
                break;
            case 76:
                t = 31;
                break;
            case 77:
                t = 25;
                break;
            case 78:
                t = 23;
                break;
            case 79:
                t = 22;
                break;
            case 80:
                t = 32;
                break;
            case 81:
                t = 8;
                break;
            case 86:
                t = 13;
                break;
            case 88:
                t = 17;
                break;
            case 89:
                t = 19;
                break;
            case 90:
                t = 85;
                break;
            case 91:
            case 92:
                t = 29;
                break;
            case 93:
                t = 69;
                break;
            case 94:
                t = 14;
                break;
            case 95:
                t = 18;
                break;
            case 96:
                t = 20;
                break;
            case 97:
                t = 28;
                break;
            case 98:
                t = 26;
                break;
            case 99:
                t = 27;
                break;
            case 100:
                t = 16;
                break;
            case 101:
                t = 30;
                break;
            case 102:
                t = 15;
                break;
            case 109:
                t = 62;
                break;
            case 110:
                t = 61;
                break;
            case 111:
                t = 60;
                break;
            case 117:
                t = 59;
                break;
            default:
                t = -1;
        }
        return t;
    }

    /**
     * Strips leading and trailing ASCII spaces only; unlike String.trim, it keeps tabs and other
     * whitespace. Null or empty input, and input with nothing to strip, come back as the same
     * instance, and a string of only spaces gives an empty string. Example: two spaces, "ab" and
     * one space give left 2, right 4 and "ab".
     */
    public static String trimSpaces(String name) {
        if (name == null || name.length() == 0) {
            return name;
        }
        char space = ' ';
        int len = name.length();
        int left = 0;

        while(left < len && name.charAt(left) == space) {
            ++left;
        }

        int right;
        for(right = len; left < right && name.charAt(right - 1) == space; --right) {

        }

        return left <= 0 && right >= len ? name : name.substring(left, right);
    }

    /**
     * True for exactly the codes mapFieldType translates, so a true result means that method will
     * not return -1. The true case falls through into default, which returns the flag.
     */
    public static boolean isKnownFieldType(int type) {
        boolean flag = false;
        switch(type) {
            case 50:
            case 51:
            case 52:
            case 53:
            case 54:
            case 55:
            case 56:
            case 57:
            case 58:
            case 59:
            case 61:
            case 64:
            case 65:
            case 66:
            case 68:
            case 70:
            case 71:
            case 73:
            case 74:
            case 75:
            case 76:
            case 77:
            case 78:
            case 79:
            case 80:
            case 81:
            case 86:
            case 88:
            case 89:
            case 90:
            case 91:
            case 92:
            case 93:
            case 94:
            case 95:
            case 96:
            case 97:
            case 98:
            case 99:
            case 100:
            case 101:
            case 102:
            case 109:
            case 110:
            case 111:
            case 117:
                flag = true;
            default:
                return flag;
        }
    }

    /**
     * Names for styles 1 to 4; any other value gives an empty string.
     */
    public static String borderStyleName(int style) {
        switch(style) {
            case 1:
                return "round";
            case 2:
                return "square";
            case 3:
                return "angle";
            case 4:
                return "curly";
            default:
                return "";
        }
    }

    /**
     * Maps border codes 0, 4 and so on up to 40 to indexes 1 to 11 (code / 4 + 1); every other
     * code gives 0.
     */
    public static int borderCodeToIndex(int code) {
        switch(code) {
            case 0:
                return 1;
            case 4:
                return 2;
            case 8:
                return 3;
            case 12:
                return 4;
            case 16:
                return 5;
            case 20:
                return 6;
            case 24:
                return 7;
            case 28:
                return 8;
            case 32:
                return 9;
            case 36:
                return 10;
            case 40:
                return 11;
            default:
                return 0;
        }
    }

    /**
     * Reverse of borderCodeToIndex: index 0 gives -4, indexes 1 to 11 give (index - 1) * 4, and
     * any other index falls to the default shared with 2, giving 4. Indexes 0 to 11 round-trip,
     * since -4 maps back to 0.
     */
    public static int indexToBorderCode(int index) {
        switch(index) {
            case 0:
                return -4;
            case 1:
                return 0;
            case 2:
            default:
                return 4;
            case 3:
                return 8;
            case 4:
                return 12;
            case 5:
                return 16;
            case 6:
                return 20;
            case 7:
                return 24;
            case 8:
                return 28;
            case 9:
                return 32;
            case 10:
                return 36;
            case 11:
                return 40;
        }
    }

    /**
     * Rounds to the nearest multiple of 50, with halves going up: 124 gives 100 and 125 gives 150.
     * Integer division truncates toward zero, and a negative remainder is never 25 or more, so
     * negative input rounds toward zero: -80 gives -50.
     */
    public static int roundToTwipStep(int dv) {
        int units = dv / 50;
        int remainder = dv % 50;
        int roundStep = remainder >= 25 ? 50 : 0;
        return units * 50 + roundStep;
    }
}
