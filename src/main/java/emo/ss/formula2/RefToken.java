/*
 * Holds one cell, area or named-range reference used in formulas and converts it to and from a
 * compact big-endian byte record. The record starts with a two-byte kind code that getType derives
 * from which fields are filled. Next come either a flags byte with row and column fields, or a
 * two-byte range-name index. Qualified kinds then append a four-byte index into the workbook's
 * reference table. When reading, the two read methods reset every field and then use the owning
 * sheet's workbook to turn stored indexes back into range names and book, path and sheet text.
 * When writing, toBytes sizes the array from the kind and encode fills it, registering the
 * reference with the workbook when no index exists yet.
 */
package emo.ss.formula2;

import emo.sheet.DocumentManager;
import emo.sheet.SheetContext;
import emo.ss.formula.FormulaText;
import emo.ss.model.Sheet;
import emo.ss.model.WorkBook;

import java.io.File;
import java.nio.ByteBuffer;

public final class RefToken {
    public boolean firstColAbs;
    public boolean lastColAbs;
    public boolean firstRowAbs;
    public boolean lastRowAbs;
    public Sheet sheet;
    public int startCol;
    public int startRow;
    public int endCol;
    public int endRow;
    /**
     * Cached kind code: -1 means not yet derived; getType fills it lazily, and resetType or reset
     * clear it again.
     */
    private short refKind = -1;
    public String rangeName = "";
    /**
     * Index into the workbook's reference table that maps to the book path, book name and sheet
     * names; -1 when none has been read or assigned.
     */
    public int nameIndex = -1;
    public int firstRow = -1;
    public int lastRow = -1;
    public int firstCol = -1;
    public int lastCol = -1;
    public String sheetName = "";
    // last sheet of a multi-sheet reference; empty when it equals sheetName
    public String altSheetName = "";
    public String bookName = "";
    public String bookPath = "";
    public int sheetId;
    public int externalId;
    public int tag = -1;

    public RefToken(){
    }

    /**
     * Leaves refKind at -1, so the kind is derived by getType the first time it is needed.
     */
    public RefToken(int tag, int firstRow,int firstCol,int lastRow, int lastCol){
        this.tag = tag;
        this.firstRow = firstRow;
        this.firstCol = firstCol;
        this.lastRow  = lastRow;
        this.lastCol = lastCol;
    }

    /**
     * Fixes the kind to the plain single-cell form, so getType returns it as is and skips its own
     * derivation.
     */
    public RefToken(int firstRow,boolean firstRowAbs,int firstCol,boolean firstColAbs){
        this.firstRow = firstRow;
        this.firstRowAbs = firstRowAbs;
        this.firstCol = firstCol;
        this.firstColAbs = firstColAbs;
        this.refKind = 3;
    }

    public RefToken(String bookName,int externalId,int sheetId,int firstRow,
                    int lastRow,int firstCol,int lastCol){
        this.bookName = bookName;
        this.sheetId = externalId;
        this.firstCol = firstCol;
        this.firstRow = firstRow;
        this.externalId = sheetId;
        this.lastRow = lastRow;
        this.lastCol = lastCol;
    }


    public RefToken(String bookName,int externalId,int sheetId,int firstRow,
                    int lastRow,int firstCol,int lastCol,boolean firstRowAbs,boolean
                    lastRowAbs,boolean firstColAbs,boolean lastColAbs){
        this.bookName = bookName;
        this.sheetId = externalId;
        this.firstCol = firstCol;
        this.firstRow = firstRow;
        this.externalId = sheetId;
        this.lastRow = lastRow;
        this.lastCol = lastCol;
        this.firstRowAbs = firstRowAbs;
        this.lastRowAbs = lastRowAbs;
        this.firstColAbs = firstColAbs;
        this.lastColAbs = lastColAbs;
    }

    /**
     * Callers must pass an array that starts zeroed, because the flag bits are ORed into byte 2
     * rather than assigned. The single-cell and area kinds without a qualifier return their length
     * at once. The kinds with a qualifier first write the row and column fields and then put the
     * four-byte name index in the last four bytes. For example, the qualified area kind gets n =
     * 13, so the index goes into bytes 9 to 12.
     */
    private int encode(byte[] bs) {
        int n;
        switch (this.refKind) {
            case 3:
                bs[0] = 0;
                bs[1] = 3;
                RefToken.writeFirstRef(bs, this.firstRow, this.firstRowAbs,
                        this.firstCol, this.firstColAbs);
                return 6;
            case 4:
                bs[0] = 0;
                bs[1] = 4;
                RefToken.writeFirstRef(bs, this.firstRow, this.firstRowAbs,
                        this.firstCol, this.firstColAbs);
                RefToken.writeSecondRef(bs, this.lastRow, this.lastRowAbs,
                        this.lastCol, this.lastColAbs);
                return 9;
            // Bytes 0 to 3 hold the kind and range-name index; the four-byte reference index
            // follows at bytes 4 to 7.
            case 15:
                n = 8;
                this.writeRangeName(bs,this.refKind);
                break;
            case 17:
                n = 10;
                bs[0] = 0;
                bs[1] = 17;
                RefToken.writeFirstRef(bs, this.firstRow, this.firstRowAbs,
                        this.firstCol, this.firstColAbs);
                break;
            case 18:
                n = 13;
                bs[0] = 0;
                bs[1] = 18;
                RefToken.writeFirstRef(bs, this.firstRow, this.firstRowAbs,
                        this.firstCol, this.firstColAbs);
                RefToken.writeSecondRef(bs, this.lastRow, this.lastRowAbs,
                        this.lastCol, this.lastColAbs);
                break;
            // The unqualified range-name kind stops after four bytes and carries no reference
            // index.
            case 107:
                this.writeRangeName(bs,this.refKind);
                return 4;
            default:
                return 0;
        }
        // May look up or create the index in the workbook; if it stays -1, the returned length
        // becomes 0, although the header bytes have already been written.
        this.ensureNameIndex();
        if (this.nameIndex == -1) {
            n = 0;
        } else {
            int m = n - 4;
            bs[m] = (byte) (this.nameIndex >> 24);
            bs[m + 1] = (byte) (this.nameIndex >> 16);
            bs[m + 2] = (byte) (this.nameIndex >> 8);
            bs[m + 3] = (byte) this.nameIndex;
        }
        return n;
    }

    /**
     * The range-name index is stored in only two bytes, so only its low 16 bits survive. This
     * needs sheet to be set, because the index is resolved through the sheet's workbook.
     */
    private void writeRangeName(byte[] bs,int refKind) {
        bs[0] = (byte) (refKind >> 8);
        bs[1] = (byte) refKind;
        int nameIndex = this.sheet.getBook().getRangeNameIndex(
                this.sheet.getBook(), this.sheet, this.rangeName);
        bs[2] = (byte) (nameIndex >> 8);
        bs[3] = (byte) nameIndex;
    }

    /**
     * The row is written big-endian in bytes 3 and 4, and only the low byte of the column is kept
     * in byte 5. For example, row 300 with both parts absolute gives bs[3] = 1 and bs[4] = 44,
     * with bs[2] becoming 3.
     */
    private static void writeFirstRef(byte[] bs, int row, boolean rowAbs,
                                      int col, boolean colAbs) {
        bs[3] = (byte) (row >> 8);
        bs[4] = (byte) row;
        bs[5] = (byte) col;
        if(rowAbs){
            bs[2] |= 1;
        }
        if(colAbs){
            bs[2] |= 2;
        }
    }

    /**
     * Uses the same layout as the first corner, shifted to bytes 6 to 8. Its absolute flags use
     * bits 4 and 8 of the shared flags byte.
     */
    private static void writeSecondRef(byte[] bs, int row, boolean rowAbs,
                                       int col, boolean colAbs) {
        bs[6] = (byte) (row >> 8);
        bs[7] = (byte) row;
        bs[8] = (byte) col;
        if(rowAbs){
            bs[2] |= 4;
        }
        if(colAbs){
            bs[2] |= 8;
        }
    }

    /**
     * A true argument picks sheetName and a false one picks altSheetName; an empty name gives -1.
     * With no book name the sheet is looked up in the local workbook. Otherwise the open document
     * is found by bookPath + bookName, and -1 is returned if that document or its workbook is not
     * available.
     */
    public int getSheetId(boolean cur_other) {
        String s = cur_other?this.sheetName:this.altSheetName;
        if (s.length() == 0) {
            return -1;
        }
        if (this.bookName.length() == 0) {
            return this.sheet.getBook().getSheetID(s);
        } else {
            SheetContext binder = DocumentManager.findBinderByName(bookPath+bookName);
            if (binder == null) return -1;
            WorkBook book = binder.getWorkBook();
            if (book == null) return -1;
            return book.getSheetID(s);
        }
    }

    /**
     * Refreshes the book path and name from the name table and returns them joined.
     */
    public String resolveRef(Sheet ss){
        // The reference table entry holds the path at slot 0 and the book name at slot 1. If the
        // lookup returns null, the current path and name are left unchanged.
        if(nameIndex != -1){
            String[] nameRef = ss.getBook().getRefText(nameIndex);
            if (nameRef != null) {
                bookPath = nameRef[0];
                bookName = nameRef[1];
            }
        }
        return bookPath + bookName;
    }

    /**
     * Once a non-negative kind is cached it is returned without recomputing, so callers that
     * change fields must call resetType first. For example, firstRow = 2 and firstCol = 3, with
     * both last fields -1, no sheet name and no index, yields the plain single-cell kind. The same
     * cell with a sheet name yields the qualified single-cell kind.
     */
    public short getType() {
        if (this.refKind == -1) {
            if (this.rangeName.length() > 0) {
                if (this.bookName.length() == 0 && this.sheetName.length() == 0) {
                    this.refKind = 107;
                } else {
                    this.refKind = 15;
                }
                return this.refKind;
            }
            // A reference into another book that has no sheet name returns -1 without caching it.
            // Checking the book name against the current book needs sheet to be set when bookPath
            // is empty.
            if ((this.bookPath.length() != 0 || (this.bookName.length() != 0 && !this.bookName.equals(this.sheet.getBook().getBookName()))) && this.sheetName.length() == 0) {
                return this.refKind;
            }
            if (this.firstRow > -1 && this.firstCol > -1 && this.lastRow == -1 && this.lastCol == -1) {
                if (this.sheetName.length() == 0 && this.nameIndex == -1) {
                    this.refKind = 3;
                } else {
                    this.refKind = 17;
                }
            } else if (this.firstRow > -1 && this.lastRow > -1 || this.firstCol > -1 && this.lastCol > -1) {
                if (this.sheetName.length() == 0 && this.nameIndex == -1) {
                    this.refKind = 4;
                } else {
                    this.refKind = 18;
                }
            }
        }
        return this.refKind;
    }

    /**
     * Splits at the last platform separator, with the separator kept on the path. For example, on
     * a system using '/' the path "/docs/a.xls" gives bookPath "/docs/" and bookName "a.xls". A
     * path with no separator becomes the book name alone.
     */
    void setFilePath(String path) {
        int iSeparator = path.lastIndexOf(File.separatorChar);
        if(iSeparator == -1)
            bookName = path;
        else{
            bookPath = path.substring(0 ,iSeparator + 1);
            bookName = path.substring(iSeparator + 1);
        }
    }

    /**
     * Reads the same layout as readFromBytes, with multi-byte values taken in the buffer's byte
     * order. getChar yields unsigned 16-bit values.
     */
    public void readFromBuffer(ByteBuffer buffer, int offset, Sheet ss) {
        this.reset();
        this.sheet = ss;
        if (this.sheet != null) {
            this.bookName = this.sheet.getBook().getBookName();
            this.sheetId = this.sheet.getID();
        }
        this.refKind = (short)buffer.getChar(offset);
        if (this.refKind == 107 || this.refKind == 15) {
            int i = buffer.getChar(offset + 2);
            if (this.sheet != null) {
                this.rangeName = this.sheet.getBook().getRangeName(i);
            }
        } else {
            final int rand = buffer.get(offset + 2);
            this.firstRowAbs = (rand & 1) == 1;
            this.firstColAbs = (rand & 2) == 2;
            this.lastRowAbs = (rand & 4) == 4;
            this.lastColAbs = (rand & 8) == 8;
            // Single-cell kinds end with the last row and column equal to the first ones, not -1
            // as in readFromBytes.
            this.lastRow = this.firstRow = buffer.getChar(offset + 3);
            this.lastCol = this.firstCol = buffer.get(offset + 5) & 255;
            if (this.refKind == 4 || this.refKind == 18) {
                this.lastRow = buffer.getChar(offset + 6);
                this.lastCol = buffer.get(offset + 8) & 255;
            }
        }
        // Only the qualified kinds carry a four-byte index: it sits at offset 6 for the single
        // cell, 9 for the area and 4 for the range name. Every other kind stops here.
        int nIndex = 0;
        switch (this.refKind) {
            case 17:
                nIndex = offset + 6;
                break;
            case 18:
                nIndex = offset + 9;
                break;
            case 15:
                nIndex = offset + 4;
                break;
            default:
                return;
        }
        this.nameIndex = buffer.getInt(nIndex);
        if (this.sheet != null) {
            final String[] bookBuff = this.sheet.getBook().getRefText(this.nameIndex);
            if (bookBuff != null) {
                this.bookPath = bookBuff[0];
                this.bookName = bookBuff[1];
                this.sheetName = bookBuff[2];
                this.altSheetName = bookBuff[3];
                // A null sheet name clears both sheet names. A last sheet equal to the first is
                // stored as empty, which keeps the rule stated on altSheetName.
                if (this.sheetName == null) {
                    this.sheetName = "";
                    this.altSheetName = "";
                } else if (this.sheetName.equals(this.altSheetName)) {
                    this.altSheetName = "";
                }
            }
        }
    }

    /**
     * Starting from reset means fields absent from the record keep their -1 or empty defaults.
     * With a sheet, the book name and sheet id default to the owning sheet until the reference
     * table overrides them.
     */
    public void readFromBytes(byte[] bs, int offset, Sheet ss) {
        this.reset();
        this.sheet = ss;
        if (this.sheet != null) {
            this.bookName = this.sheet.getBook().getBookName();
            this.sheetId = this.sheet.getID();
        }
        this.refKind = (short)((bs[offset] & 255) << 8 |
                bs[offset + 1] & 255);
        switch (this.refKind) {
            // These four kinds carry no row or column fields, so the first row and column stay at
            // -1. Kinds 21 and 22 still read a reference index below.
            case 21:
            case 22:
            case 19:
            case 20:
                this.firstRow = this.firstCol = -1;
                break;
            case 15:
            case 107:
                int n = (bs[offset + 2] & 255) << 8 |
                        bs[offset + 3] & 255;
                if (this.sheet != null) {
                    this.rangeName = this.sheet.getBook().getRangeName(n);
                }
                break;
            default:
                final int b = bs[offset + 2];
                this.firstRowAbs = (b & 1) == 1;
                this.firstColAbs = (b & 2) == 2;
                this.lastRowAbs = (b & 4) == 4;
                this.lastColAbs = (b & 8) == 8;
                this.firstRow = (bs[offset + 3] & 255) << 8 |
                        bs[offset + 4] & 255;
                this.firstCol = bs[offset + 5] & 255;
                // Only the area kinds read a second corner from bytes 6 to 8. A single cell keeps
                // lastRow and lastCol at -1, which getType reads as the single-cell case.
                if (this.refKind == 4 || this.refKind == 18) {
                    this.lastRow = (bs[offset + 6] & 255) << 8 |
                            bs[offset + 7] & 255;
                    this.lastCol = bs[offset + 8] & 255;
                    break;
                }
                break;
        }
        int nIndex = 0;
        switch (this.refKind) {
            case 17:
            case 21:
                nIndex = offset + 6;
                break;
            case 18:
            case 22:
                nIndex = offset + 9;
                break;
            default:
                return;
            case 15:
                nIndex = offset + 4;
                break;
        }
        // Assembles the index big-endian from four bytes, masking each byte to avoid sign
        // extension.
        this.nameIndex = (bs[nIndex] & 255) << 24;
        this.nameIndex += (bs[nIndex + 1] & 255) << 16;
        this.nameIndex += (bs[nIndex + 2] & 255) << 8;
        this.nameIndex += bs[nIndex + 3] & 255;
        if (this.sheet != null) {
            final String[] refText = this.sheet.getBook().getRefText(this.nameIndex);
            if (refText != null) {
                this.bookPath = refText[0];
                this.bookName = refText[1];
                this.sheetName = refText[2];
                this.altSheetName = refText[3];
                if (this.sheetName == null) {
                    this.sheetName = "";
                    this.altSheetName = "";
                } else if (this.sheetName.equals(this.altSheetName)) {
                    this.altSheetName = "";
                }
            }
        }
    }

    /**
     * Ignores sheet, rangeName, nameIndex and refKind, so two tokens built differently still match
     * if their text, coordinates, flags, ids and tag agree.
     */
    public boolean isSameRef(RefToken another) {
        return this.bookPath.equals(another.bookPath) && this.bookName.equals(another.bookName) && this.sheetName.equals(another.sheetName)
                && this.altSheetName.equals(another.altSheetName)
                && this.firstRow == another.firstRow &&
                this.firstRowAbs == another.firstRowAbs
                && this.firstCol == another.firstCol &&
                this.firstColAbs == another.firstColAbs
                && this.lastRow == another.lastRow &&
                this.lastRowAbs == another.lastRowAbs
                && this.lastCol == another.lastCol &&
                this.lastColAbs == another.lastColAbs &&
                this.sheetId == another.sheetId &&
                this.externalId == another.externalId &&
                this.tag == another.tag;
    }

    /**
     * Forces getType to derive the kind again from the current fields.
     */
    public void resetType() {
        this.refKind = -1;
    }

    /**
     * Copies the sheet by reference, along with every other field including refKind.
     */
    public void copyTo(RefToken another) {
        another.sheet = this.sheet;
        another.bookPath = this.bookPath;
        another.bookName = this.bookName;
        another.rangeName = this.rangeName;
        another.sheetName = this.sheetName;
        another.altSheetName = this.altSheetName;
        another.refKind = this.refKind;
        another.nameIndex = this.nameIndex;
        another.firstRow = this.firstRow;
        another.firstRowAbs = this.firstRowAbs;
        another.firstCol = this.firstCol;
        another.firstColAbs = this.firstColAbs;
        another.lastRow = this.lastRow;
        another.lastRowAbs = this.lastRowAbs;
        another.lastCol = this.lastCol;
        another.lastColAbs = this.lastColAbs;
        another.sheetId = this.sheetId;
        another.externalId = this.externalId;
        another.tag = tag;
    }

    /**
     * getType is called first so the cached kind is current. The array length follows the kind,
     * for example 13 for the qualified area. Kinds it does not know give null.
     */
    public byte[] toBytes() {
        byte[] bs = null;
        this.getType();
        if (this.refKind == -1) {
            return bs;
        }
        switch (this.refKind) {
            case 3:
                bs = new byte[6];
                break;
            case 4:
                bs = new byte[9];
                break;
            case 15:
                bs = new byte[8];
                break;
            case 17:
                bs = new byte[10];
                break;
            case 18:
                bs = new byte[13];
                break;
            case 107:
                bs = new byte[4];
                break;
            default:
                return bs;
        }
        // The length that encode returns is not used here, so the whole sized array is returned
        // even when encode reports 0.
        this.encode(bs);
        return bs;
    }

    @Override
    public Object clone(){
        RefToken other = new RefToken();
        other.sheetName = sheetName;
        other.firstRow = firstRow;
        other.firstRowAbs = firstRowAbs;
        other.firstCol = firstCol;
        other.firstColAbs = firstColAbs;
        other.altSheetName = altSheetName;
        other.lastRow = lastRow;
        other.lastRowAbs = lastRowAbs;
        other.lastCol = lastCol;
        other.lastColAbs = lastColAbs;
        other.rangeName = rangeName;
        other.nameIndex = nameIndex;
        other.bookPath = bookPath;
        other.bookName = bookName;
        other.sheet = sheet;
        other.sheetId = sheetId;
        other.externalId = externalId;
        other.tag = tag;
        return other;
    }

    /**
     * Only acts when no index is set yet, and it needs sheet. For the qualified range-name kind,
     * when there is no book name and sheetName is not a sheet of this workbook, the qualifier goes
     * into the book-name slot with empty sheet slots. Other kinds pass the last sheet, falling
     * back to the first.
     */
    public void ensureNameIndex() {
        if (this.nameIndex == -1) {
            final WorkBook book = this.sheet.getBook();
            if(this.refKind == 15){
                if(bookName.length() == 0 && book.getSheet(sheetName) == null)
                    this.nameIndex = book.getNamesIndex(bookPath, sheetName, "", "");
                else
                    this.nameIndex = book.getNamesIndex(bookPath, bookName, sheetName,
                            altSheetName.length() == 0 ? sheetName : altSheetName);
            } else{
                this.nameIndex = book.getNamesIndex(bookPath, bookName, sheetName, altSheetName.length() == 0 ? sheetName : altSheetName);
                // Registers the referenced area with the workbook, filling any missing far corner
                // from the first one. For example, a single cell at row 2, column 1 registers 2,
                // 1, 2, 1.
                if(nameIndex != -1){
                    book.registReferData(nameIndex, firstRow, firstCol,
                            lastRow  != -1 ? lastRow: firstRow,
                            lastCol != -1 ? lastCol:firstCol);
                }
            }
        }
    }

    public int getCurrentSheetId() {
        return getSheetId(true);
    }

    public int getOtherSheetId(){
        return getSheetId(false);
    }

    /**
     * Sets every field back to its empty, -1, false or null default, including sheet and tag.
     */
    public void reset() {
        this.sheetName = "";
        this.sheetId = -1;
        this.externalId = -1;
        this.firstRow = -1;
        this.firstRowAbs = false;
        this.firstCol = -1;
        this.firstColAbs = false;
        this.altSheetName = "";
        this.lastRow = -1;
        this.lastRowAbs = false;
        this.lastCol = -1;
        this.lastColAbs = false;
        this.rangeName = "";
        this.refKind = -1;
        this.nameIndex = -1;
        this.bookPath = "";
        this.bookName = "";
        this.sheet = null;
        this.tag = -1;
    }

    @Override
    public String toString(){
        return FormulaText.refToString(this,sheet,sheet.getActiveRow(), sheet.getActiveColumn());
    }
}
