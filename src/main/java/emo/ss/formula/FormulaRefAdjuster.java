/*
 * Rewrites formula token streams when cells are copied, cut or shifted and when sheets move
 * between workbooks, and reads them to collect the areas, names and external references they use.
 * Each stack is a byte array with a three-byte header, and its tokens start at offset 3; every
 * walk reads a token's type with FormulaScanner.readShort and steps on with getTokenLength.
 * Reference tokens of types 3, 4, 17 and 18 are decoded either into FormulaRef's parse state or
 * into RefToken objects, then changed and appended to an output array that is trimmed at the end.
 * A ref that cannot be kept becomes a two-byte type 13 error token. Shared formulas (type 1) hold
 * only an index and are expanded from the sheet's SharedData template through the static
 * sharedFormula and scratchBuffer, which every such call reuses.
 */
package emo.ss.formula;

import emo.sheet.BasicRange;
import emo.sheet.SheetContext;
import emo.sheet.DocumentManager;
import emo.sheet.SheetContext;
import emo.ss.formula2.RefToken;
import emo.ss.formula2.ReferenceParser;
import emo.ss.model.Cell;
import emo.ss.model.ConditionalFormatRange;
import emo.ss.model.EIOModelUtilities;
import emo.ss.model.FormulaAdjusting;
import emo.ss.model.SharedData;
import emo.ss.model.SharedFormulaAdjust;
import emo.ss.model.Sheet;
import emo.ss.model.ValidationData;
import emo.ss.model.ValidationRange;
import emo.ss.model.WorkBook;
import emo.ss.model.WorkBooks;
import emo.ss.model.copy.CopyRange;
import emo.ss.model.copy.ECut;
import emo.ss.model.data.ConditionalFormatData;
import emo.ss.model.data.ConditionalFormatDataModel;
import emo.ss.model.data.Formula;
import emo.ss.model.data.LinkRangeValue;
import emo.ss.model.format.ExternDataManager;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Rebuilds, shifts and remaps formula token streams when cells, sheets or
 * references change.
 */
public final class FormulaRefAdjuster {

    // ------------------------------------------------------------------ //
    // Shared state                                                        //
    // ------------------------------------------------------------------ //

    private static Formula sharedFormula;
    /**
     * Staging buffer that rebuildFormula fills from offset 3. It starts at 13 bytes, and the field
     * is reassigned to whatever FormulaEvaluator.ensureBufferCapacity returns whenever a token has
     * to fit.
     */
    private static ByteBuffer scratchBuffer;
    /**
     * Shared ByteStream used to write and read shorts, bytes and ints at given offsets of token
     * arrays, including the two-byte type 13 error tokens built throughout the class.
     */
    static final ByteStream writer;

    static {
        // Created with formula type 1. It is the template in shiftStack and the result of
        // rebuildFormula when standalone is false, so its stack is replaced by each such call.
        sharedFormula = new Formula(1);
        scratchBuffer = ByteBuffer.allocateDirect(13);
        writer = new ByteStream();
    }

    // ------------------------------------------------------------------ //
    // Byte-level helpers                                                  //
    // ------------------------------------------------------------------ //

    private static int readInt(int startIndex, byte[] buf) {
        // Reads four bytes big-endian from startIndex: bytes 00 00 01 02 give 1 * 256 + 2 = 258.
        // The shifts run 24, 16, 8 and 0, and the & 0xFF stops negative bytes from sign-extending
        // into the higher bits.
        int val = 0;
        for (int shift = 3; shift >= 0; --shift) {
            val += (buf[startIndex++] & 0xFF) << shift * 8;
        }
        return val;
    }

    /**
     * Copies the whole of src into dst at dstPos and returns the position just after it, so
     * callers chain writes as writePos = appendBytes(writePos, token, out). dst must have room for
     * src.length more bytes, or arraycopy throws.
     */
    private static int appendBytes(int dstPos, byte[] src, byte[] dst) {
        System.arraycopy(src, 0, dst, dstPos, src.length);
        return dstPos + src.length;
    }

    // ------------------------------------------------------------------ //
    // Public entry points                                                 //
    // ------------------------------------------------------------------ //

    /**
     * Passes the reference tokens of a formula through the given adjusting and
     * replaces the refused ones with error tokens.
     *
     * @return bitmask: bit0 = has an area or sheet-range ref, bit1 = a ref became an error
     */
    public static int adjustFormulaForMove(WorkBook book, WorkBook book2, int fromSheet,
                                           Formula formula, FormulaAdjusting adj) {
        // changed records that some ref became an error token, and hasRange records an area or
        // sheet-range ref; they become bits 1 and 0 of the result.
        boolean changed = false;
        boolean hasRange = false;
        byte[] stack = formula.getStack();
        int len = stack.length;
        // The output is a copy of the input, so the three header bytes come along unchanged and
        // tokens are written over it from offset 3.
        byte[] result = stack.clone();
        int writePos = 3;
        int pos = 3;

        while (pos < len) {
            short type = FormulaScanner.readShort(stack, pos);
            int tokLen = FormulaScanner.getTokenLength(stack, pos);
            // Each token is copied out so the adjusting can inspect it without touching the source
            // stack.
            byte[] token = new byte[tokLen];
            System.arraycopy(stack, pos, token, 0, tokLen);
            pos += tokLen;

            if (type == 3 || type == 4 || type == 17 || type == 18) {
                // parseRef loads the token into FormulaRef's static state. getSheet and getExtra
                // then give the second row and second column, which the class treats as -1 when
                // the ref has none.
                FormulaRef.parseRef(token);
                int lastRow = FormulaRef.getSheet();
                int lastCol = FormulaRef.getExtra();

                // skip refs on non-selected sheets
                boolean sheetSkipped = (type == 3 || type == 4)
                        && !adj.isSelectedSheet(fromSheet)
                        || (type == 17 || type == 18)
                        && !adj.isSelectedSheet(FormulaRef.getFirstSheetId(book));
                // Types 3 and 4 belong to fromSheet, while types 17 and 18 name their first sheet
                // through the book's reference table. A ref whose sheet the adjusting does not
                // select is copied unchanged.
                if (sheetSkipped) {
                    writePos = appendBytes(writePos, token, result);
                    continue;
                }

                // Any second row, second column or second sheet marks the formula as using a
                // range, which sets bit 0 of the result.
                if (lastRow != -1 || lastCol != -1
                        || FormulaRef.getSecondSheetId(book) != -1) {
                    hasRange = true;
                }

                // The token bytes are appended after this call, so any change isChangeAddress
                // makes to them is kept. A false result replaces the ref with a type 13 error
                // token.
                if (!adj.isChangeAddress(token, book, book2)) {
                    byte[] errToken = new byte[2];
                    writer.writeShort(13, 0, errToken);
                    writePos = appendBytes(writePos, errToken, result);
                    changed = true;
                    continue;
                }
            }

            writePos = appendBytes(writePos, token, result);
        }

        // Trimming is needed only when error tokens made the stream shorter than the input.
        if (writePos < stack.length) {
            byte[] trimmed = new byte[writePos];
            System.arraycopy(result, 0, trimmed, 0, writePos);
            result = trimmed;
        }
        formula.setStack(result);
        // Example: an area ref that was turned into an error gives 1 | 2 = 3.
        return (hasRange ? 1 : 0) | (changed ? 2 : 0);
    }

    /**
     * Returns the shared-formula index for a formula, or -1 if not shared.
     */
    public static int getSharedIndex(Formula formula) {
        int idx = -1;
        // For formula type 1, the shared index is stored at offsets 3 and 4, low byte first, as
        // makeIntToken writes it: bytes 0x05 0x01 give 0x0105 = 261. Every other formula type
        // returns -1.
        if (formula.getFormulaType() == 1) {
            byte[] stack = formula.getStack();
            int lo = stack[3] & 0xFF;
            idx = (stack[4] & 0xFF) << 8;
            idx += lo;
        }
        return idx;
    }

    /**
     * Reads the shared-formula index from a byte array at the fixed offset.
     */
    public static int readSharedIndex(byte[] stack) {
        // Same little-endian read as getSharedIndex but with no type check, so the caller must
        // pass a shared-formula stack of at least five bytes.
        return (stack[3] & 0xFF) + ((stack[4] & 0xFF) << 8);
    }

    /**
     * Turns a parsed RefToken into a RecalcEngine range. A ref on activeSheet gets the sheet-less
     * CellRange or RectRange, and any other ref gets the sheet-bound SheetCell or SheetRange.
     * Types 17 and 18 resolve their sheets through the book's reference table. A single sheet
     * gives the same four shapes, and a span of sheets gives a BookRange unless targetSheet is
     * embedded. Null is returned for other types, an unresolved reference, a -1 bound, a missing
     * sheet, or a span on an embedded sheet.
     */
    static RecalcEngine.CellRange createRangeRef(Sheet targetSheet, Sheet activeSheet,
                                                 RefToken ref, int type) {
        switch (type) {
            case 3:
                // cell ref
                int row3  = ref.firstRow;
                int col3  = ref.firstCol;
                return targetSheet == activeSheet
                        ? new RecalcEngine.CellRange(row3, col3)
                        : new RecalcEngine.SheetCell(targetSheet, row3, col3);

            case 4:
                // area ref
                int row4  = ref.firstRow;
                int col4  = ref.firstCol;
                int row5  = ref.lastRow;
                int col5  = ref.lastCol;
                return targetSheet == activeSheet
                        ? new RecalcEngine.RectRange(row4, col4, row5, col5)
                        : new RecalcEngine.SheetRange(targetSheet, row4, col4, row5, col5);

            case 17:
            case 18:
                // cell/area ref through the book's reference table
                int r0  = ref.firstRow;
                int c0  = ref.firstCol;
                int r1  = ref.lastRow;
                int c1  = ref.lastCol;
                int refIdx = ref.nameIndex;
                // Slot 0 of the reference data is cast to the referenced WorkBook and slot 1 to an
                // int pair of first and last sheet index. A null book ends the case with null.
                Object[] refData = targetSheet.getBook().getReference(refIdx);
                if (refData == null || refData[0] == null) break;
                WorkBook externBook = (WorkBook) refData[0];
                int[] sheetBounds   = (int[]) refData[1];
                int si1 = sheetBounds[0];
                int si2 = sheetBounds[1];
                if (si1 == -1 || si2 == -1) break;
                // Equal bounds mean a single sheet, so the ref is built like type 3 or 4 but
                // against that sheet.
                if (si1 == si2) {
                    Sheet externSheet = externBook.getSheetFromIndex(si1);
                    if (externSheet != null) {
                        return type == 17
                                ? externSheet == activeSheet
                                ? new RecalcEngine.CellRange(r0, c0)
                                : new RecalcEngine.SheetCell(externSheet, r0, c0)
                                : externSheet == activeSheet
                                ? new RecalcEngine.RectRange(r0, c0, r1, c1)
                                : new RecalcEngine.SheetRange(externSheet, r0, c0, r1, c1);
                    }
                } else if (!targetSheet.isEmbedSheet()) {
                    // A type 17 cell has no second corner, so its first corner is copied into the
                    // last to make a one-cell BookRange.
                    if (type == 17) {
                        c1 = c0;
                        r1 = r0;
                    }
                    return new RecalcEngine.BookRange(externBook, si1, si2, r0, c0, r1, c1);
                }
                break;
            default:
                break;
        }
        return null;
    }

    // ------------------------------------------------------------------ //
    // Copy / shift formulas                                               //
    // ------------------------------------------------------------------ //

    /**
     * Creates a copy of a formula, shifting refs by the given delta.
     */
    public static Formula copyFormulaAt(Formula src, int rowOff, int colOff,
                                        Sheet targetSheet, int destRow, int destCol) {
        // Formulas of type 3 give null, so callers must handle a null result.
        if (src.getFormulaType() == 3) return null;
        byte[] srcStack;
        if (src.getFormulaType() == 1) {
            int si = getSharedIndex(src);
            SharedData sd = targetSheet.getSharedData(si);
            srcStack = sd.getFormula().getStack();
            // The template is anchored at its own cell, so the offsets grow by the distance from
            // that anchor to the destination. Example: anchor row 2, destination row 5 and rowOff
            // 0 give rowOff 3.
            rowOff = rowOff + destRow - sd.getFormulaRow();
            colOff = colOff + destCol - sd.getFormulaCol();
        } else {
            srcStack = src.getStack();
        }
        // The stack is copied because shiftRefs changes the array it is given in place.
        byte[] copy = new byte[srcStack.length];
        System.arraycopy(srcStack, 0, copy, 0, srcStack.length);
        shiftRefs(copy, rowOff, colOff);
        // The new formula receives only the shifted stack; this code sets neither its value nor
        // its type.
        Formula result = new Formula();
        result.setStack(copy);
        return result;
    }

    /**
     * Shifts refs in a formula by (rowOff, colOff); with clampRange set, refs
     * shifted out of the sheet become error tokens.
     */
    public static Formula shiftFormula(Formula src, int rowOff, int colOff,
                                       Sheet targetSheet, int destRow, int destCol,
                                       boolean clampRange, boolean checkExternal) {
        byte[] srcStack = src.getStack();
        // A shared formula is first expanded into the stack it has at (destRow, destCol), so the
        // shift below starts from that cell's own refs.
        if (src.getFormulaType() == 1) {
            srcStack = shiftStack(srcStack, destRow, destCol, targetSheet);
        }

        byte[] tokens = new byte[srcStack.length];
        // Tokens are written from offset 3 onward. The three header bytes are filled in from the
        // source at the end.
        int pos = 3;
        int writePos = 3;

        while (pos < srcStack.length) {
            short type = FormulaScanner.readShort(srcStack, pos);
            byte[] token = copyToken(srcStack, pos);
            pos += FormulaScanner.getTokenLength(srcStack, pos);

            if (type == 3 || type == 4 || type == 17 || type == 18) {
                // With checkExternal false, type 17 and 18 refs are copied unshifted.
                if (!checkExternal && (type == 17 || type == 18)) {
                    writePos = appendBytes(writePos, token, tokens);
                    continue;
                }
                FormulaRef.parseRef(token);
                if (rowOff != 0) {
                    int row1 = FormulaRef.getRow();
                    int row2 = FormulaRef.getSheet();
                    // whole-column refs keep their rows
                    if (row1 != 0 || row2 != 65535) {
                        // Only a present first row for which isRowRelative returns false is moved.
                        // For an area (type 4), a result below 0 is pulled up to 0 before the
                        // range check: row 2 shifted by -5 becomes row 0, so such an area never
                        // errors at the top.
                        if (row1 != -1 && !FormulaRef.isRowRelative()) {
                            int shifted = row1 + rowOff;
                            // ranges are clamped to minimum row 0
                            if (type == 4 && shifted < 0) shifted = 0;
                            // With clampRange, a cell pushed outside rows 0..65535 becomes a type
                            // 13 error token, and continue skips the rest of that token.
                            if (clampRange && (shifted < 0 || shifted > 65535)) {
                                byte[] err = new byte[2];
                                writer.writeShort(13, 0, err);
                                writePos = appendBytes(writePos, err, tokens);
                                continue;
                            }
                            // encodeOperand writes the first row into the token. The & 0xFFFF
                            // keeps 16 bits, so without clampRange row 65535 + 1 wraps to 0.
                            FormulaRef.encodeOperand(shifted & 0xFFFF, token);
                        }
                        // The second row moves when it is present and isSheetRelative returns
                        // false. It gets the same range check, but no pull up to 0.
                        if (row2 != -1 && !FormulaRef.isSheetRelative()) {
                            int shifted = row2 + rowOff;
                            if (clampRange && (shifted < 0 || shifted > 65535)) {
                                byte[] err = new byte[2];
                                writer.writeShort(13, 0, err);
                                writePos = appendBytes(writePos, err, tokens);
                                continue;
                            }
                            FormulaRef.encodeType6(shifted & 0xFFFF, token);
                        }
                    }
                }
                if (colOff != 0) {
                    // A column flagged by isColRelative or isExtFlag is loaded as -1 and so stays
                    // in place. Only unflagged columns take colOff.
                    int col1 = FormulaRef.isColRelative() ? -1 : FormulaRef.getCol();
                    int col2 = FormulaRef.isExtFlag() ? -1 : FormulaRef.getExtra();
                    // whole-row refs keep their columns
                    if (col1 != 0 || col2 != 255) {
                        if (col1 != -1 && !FormulaRef.isColRelative()) {
                            int shifted = col1 + colOff;
                            // ranges are clamped to minimum col 0
                            if (type == 4 && shifted < 0) shifted = 0;
                            if (clampRange && (shifted < 0 || shifted > 255)) {
                                byte[] err = new byte[2];
                                writer.writeShort(13, 0, err);
                                writePos = appendBytes(writePos, err, tokens);
                                continue;
                            }
                            // setByte5 stores the first column as one byte, so without clampRange
                            // column 255 + 1 wraps to 0.
                            FormulaRef.setByte5(shifted & 0xFF, token);
                        }
                        if (col2 != -1 && !FormulaRef.isExtFlag()) {
                            int shifted = col2 + colOff;
                            if (clampRange && (shifted < 0 || shifted > 255)) {
                                byte[] err = new byte[2];
                                writer.writeShort(13, 0, err);
                                writePos = appendBytes(writePos, err, tokens);
                                continue;
                            }
                            // setByte8 stores the second column the same way.
                            FormulaRef.setByte8(shifted & 0xFF, token);
                        }
                    }
                }
            }
            writePos = appendBytes(writePos, token, tokens);
        }

        if (writePos < tokens.length) {
            byte[] trimmed = new byte[writePos];
            System.arraycopy(tokens, 0, trimmed, 0, writePos);
            tokens = trimmed;
        }
        Formula result = new Formula();
        result.setStack(tokens);
        // The loop never wrote bytes 0..2, so they are filled from the source stack here.
        System.arraycopy(srcStack, 0, tokens, 0, 3);
        // The shifted formula keeps the source formula's current value.
        result.setValue(src.getValue());
        return result;
    }

    /**
     * Expands a shared formula into a private copy for a given cell position.
     */
    public static Formula expandSharedFormula(Formula src, Sheet targetSheet, int row, int col) {
        // The template is rebuilt as a standalone formula, shifted by the distance from its anchor
        // to (row, col), so the result is not tied to sharedFormula. The column delta comes before
        // the row delta, in rebuildFormula's parameter order.
        int si = getSharedIndex(src);
        SharedData sd = targetSheet.getSharedData(si);
        Formula rebuilt = rebuildFormula(sd.getFormula().getStack(),
                col - sd.getFormulaCol(), row - sd.getFormulaRow(),
                targetSheet, row, col, true);
        rebuilt.setValue(src.getValue());
        return rebuilt;
    }

    /**
     * Fills a LinkRangeValue with range info extracted from the first ref token
     * in a formula.
     */
    public static Formula fillLinkRange(Formula formula, WorkBook book) {
        Object val = formula.getValue();
        // Only a LinkRangeValue is filled; any other value leaves the formula untouched.
        if (!(val instanceof LinkRangeValue)) return formula;
        LinkRangeValue lrv = (LinkRangeValue) val;
        byte[] stack = formula.getStack();
        int len = stack.length;
        // Only the first reference token found is used, and the method returns right after it. A
        // formula without refs is returned unchanged.
        for (int pos = 3; pos < len; pos += FormulaScanner.getTokenLength(stack, pos)) {
            short type = FormulaScanner.readShort(stack, pos);
            if (type != 3 && type != 4 && type != 17 && type != 18) continue;
            FormulaRef.parseRefAt(stack, pos);
            String bookName = FormulaRef.getRefText(book);
            // An empty or missing reference text means the ref lies in this book, so the book's
            // own name is used.
            lrv.setBookName(bookName == null || bookName.length() == 0
                    ? book.getOnlyName() : bookName);
            // Types 3 and 4 lie on the book's current sheet, while types 17 and 18 take their
            // first sheet from the reference table.
            lrv.setSheetID(type == 3 || type == 4
                    ? book.getSheet().getID()
                    : FormulaRef.getFirstSheetId(book));
            lrv.setStartRow(FormulaRef.getRow());
            int endRow = FormulaRef.getSheet();
            // A single-cell ref reads -1 for its end row and end column, so the end is set equal
            // to the start.
            lrv.setEndRow(endRow == -1 ? FormulaRef.getRow() : endRow);
            lrv.setStartColumn(FormulaRef.getCol());
            int endCol = FormulaRef.getExtra();
            lrv.setEndColumn(endCol == -1 ? FormulaRef.getCol() : endCol);
            return formula;
        }
        return formula;
    }

    /**
     * Rebuilds a formula token stream, shifting all refs by (rowDelta, colDelta).
     * If standalone is true the result is a new formula; otherwise it is
     * written into the shared template and evaluated there.
     */
    public static Formula rebuildFormula(byte[] origStack, int colDelta, int rowDelta,
                                         Sheet sheet, int row, int col, boolean standalone) {
        ((Buffer) scratchBuffer).position(3);
        // Position 3 was set above, so the header stays free until its length bytes are written at
        // the end.
        int srcPos = 3;
        // The book is looked up by its parent's full path. bookPath is also compared below with
        // the reference text of external refs.
        String bookPath = sheet.getBook().getParent().getFullPath();
        WorkBook book = DocumentManager.findBinderByName(bookPath).getWorkBook();

        while (srcPos < origStack.length) {
            short type = FormulaScanner.readShort(origStack, srcPos);
            int tokLen = FormulaScanner.getTokenLength(origStack, srcPos);
            switch (type) {
                case 3:
                case 4:
                case 17:
                case 18:
                    // The ref is parsed into a RefToken and shifted without wrapping. A first
                    // corner that leaves the sheet therefore comes back with firstRow and firstCol
                    // set to -1.
                    RefToken ref = ReferenceParser.parseFromBytes(origStack, srcPos, sheet);
                    offsetArea(ref, rowDelta, colDelta, false, false);
                    short refType = ref.getType();
                    // A first corner that is still valid is re-encoded with toBytes; otherwise the
                    // ref becomes a type 13 error token. Example: a relative ref at row 1 shifted
                    // by rowDelta -3 gives -1 and is replaced.
                    if (ref.firstRow >= 0 && ref.firstCol >= 0) {
                        byte[] bs = ref.toBytes();
                        // The buffer is reassigned before each put, because ensureBufferCapacity
                        // may return a different buffer with room for the bytes.
                        scratchBuffer = FormulaEvaluator.ensureBufferCapacity(
                                scratchBuffer, scratchBuffer.position(), bs.length);
                        scratchBuffer.put(bs);
                    } else {
                        refType = 13;
                        scratchBuffer = FormulaEvaluator.ensureBufferCapacity(
                                scratchBuffer, scratchBuffer.position(), 2);
                        scratchBuffer.putShort((short) 13);
                    }
                    srcPos += tokLen;
                    // An external ref that is still valid registers its new area with the book,
                    // unless its reference text (parts 0 and 1 joined) equals this book's own
                    // path.
                    if (refType != 13 && ref.nameIndex != -1) {
                        String[] refParts = book.getRefText(ref.nameIndex);
                        String fullName = refParts[0].concat(refParts[1]);
                        if (!fullName.equals(bookPath)) {
                            // A single-cell ref has no last corner (-1), so the first corner
                            // doubles as the last one.
                            int rr = ref.lastRow >= 0 ? ref.lastRow : ref.firstRow;
                            int rc = ref.lastCol >= 0 ? ref.lastCol : ref.firstCol;
                            book.registReferData(ref.nameIndex,
                                    ref.firstRow, ref.firstCol, rr, rc);
                        }
                    }
                    break;
                default:
                    scratchBuffer = FormulaEvaluator.ensureBufferCapacity(
                            scratchBuffer, scratchBuffer.position(), tokLen);
                    scratchBuffer.put(origStack, srcPos, tokLen);
                    srcPos += tokLen;
                    break;
            }
        }

        // The position now equals the whole stream length, header included. putChar(0) stores it
        // big-endian in bytes 0 and 1, so a 20-byte stream gets 0x00 0x14.
        int outLen = scratchBuffer.position();
        byte[] out = new byte[outLen];
        scratchBuffer.putChar(0, (char) outLen);
        ((Buffer) scratchBuffer).position(0);
        scratchBuffer.get(out);
        // Bit 0x20 of header byte 2 is copied over from the original stack.
        if ((origStack[2] & 0x20) == 32) {
            out[2] = (byte) (out[2] | 0x20);
        }

        Formula formula;
        // standalone gives a fresh Formula. Otherwise sharedFormula is reused, so a caller must
        // take what it needs before the next non-standalone call replaces its stack.
        if (standalone) {
            formula = new Formula();
        } else {
            formula = sharedFormula;
        }
        formula.setStack(out);
        formula.setRecalculated(sheet.isCalculated());

        // The template is evaluated at (row, col) with formula type 0, and then set back to type
        // 1, the type sharedFormula was created with.
        if (!standalone) {
            sharedFormula.setFormulaType(0);
            FormulaEvaluator.evaluateQuietly(formula, sheet, row, col);
            sharedFormula.setFormulaType(1);
        }
        return formula;
    }

    /**
     * Converts a formula from one workbook to another, shifting its refs,
     * remapping sheet indexes and registering external references.
     *
     * @param evaluate     evaluate the converted formula at its new position
     * @param withExternal also convert refs through the reference table
     */
    public static Object convertFormulaBetweenBooks(WorkBook dstBook, WorkBook srcBook, Formula src,
                                                    Sheet destSheet, Sheet srcSheet, int row, int col,
                                                    int rowOff, int colOff, boolean evaluate, boolean withExternal) {
        // Type 3 formulas are not converted and their value is returned instead, which is why the
        // result is an Object.
        if (src.getFormulaType() == 3) return src.getValue();

        byte[] srcStack = src.getStack();
        int formType = src.getFormulaType();
        byte[] resolvedStack;

        // A shared formula is expanded at (row, col) from the source sheet's template and
        // converted as an ordinary formula, so its result gets type 0. Destination sheet IDs of
        // 465537 or more take the standalone rebuild; the others reuse sharedFormula, whose stack
        // is cloned right after.
        if (formType == 1 && srcSheet != null) {
            int si = getSharedIndex(src);
            SharedData sd = srcSheet.getSharedData(si);
            if (destSheet.getID() >= 465537) {
                srcStack = rebuildFormula(sd.getFormula().getStack(),
                        col - sd.getFormulaCol(), row - sd.getFormulaRow(),
                        srcSheet, row, col, true).getStack();
            } else {
                srcStack = rebuildFormula(sd.getFormula().getStack(),
                        col - sd.getFormulaCol(), row - sd.getFormulaRow(),
                        srcSheet, row, col, false).getStack();
            }
            // The clone is the output array, written over from offset 3 while srcStack is read.
            resolvedStack = srcStack.clone();
            formType = 0;
        } else {
            resolvedStack = srcStack.clone();
        }

        int writePos = 3;
        int pos = 3;

        while (pos < srcStack.length) {
            short type = FormulaScanner.readShort(srcStack, pos);
            byte[] token = copyToken(srcStack, pos);
            pos += FormulaScanner.getTokenLength(srcStack, pos);

            // Types 3 and 4 are always shifted and re-ordered; types 17 and 18 are handled only
            // with withExternal.
            if (type == 3 || type == 4 || withExternal && (type == 17 || type == 18)) {
                FormulaRef.parseRef(token);
                int row1 = FormulaRef.getRow();
                int row2 = FormulaRef.getSheet();
                int col1 = FormulaRef.getCol();
                int col2 = FormulaRef.getExtra();
                // row1Rel and col1Rel are true when isRowRelative and isColRelative return false,
                // and only then does the first corner move.
                boolean row1Rel = !FormulaRef.isRowRelative();
                boolean col1Rel = !FormulaRef.isColRelative();
                // whole-row and whole-column refs are not shifted along them
                boolean notWholeRow = col2 - col1 != 255;
                boolean notWholeCol = row2 - row1 != 65535;
                // Example: first row 10 with rowOff 5 moves to 15. With rowOff -12 it would be -2,
                // outside 0..65535, so the token becomes a type 13 error token.
                if (row1Rel && notWholeCol) {
                    row1 += rowOff;
                    if (row1 < 0 || row1 > 65535) {
                        byte[] err = new byte[2];
                        writer.writeShort(13, 0, err);
                        writePos = appendBytes(writePos, err, resolvedStack);
                        continue;
                    }
                }
                // An area also moves its second row. Afterwards the smaller row is written with
                // encodeOperand and the larger with encodeType6, so rows 10 and 4 after the shift
                // are stored as 4..10.
                if (row2 != -1) {
                    boolean row2Rel = !FormulaRef.isSheetRelative();
                    if (row2Rel && notWholeCol) {
                        row2 += rowOff;
                        if (row2 < 0 || row2 > 65535) {
                            byte[] err = new byte[2];
                            writer.writeShort(13, 0, err);
                            writePos = appendBytes(writePos, err, resolvedStack);
                            continue;
                        }
                    }
                    int bottom;
                    if (row1 > row2) {
                        // swap the ends, absolute flags included
                        FormulaRef.setRowRelative(!row2Rel, token);
                        FormulaRef.setSheetRelative(!row1Rel, token);
                        bottom = row1;
                    } else {
                        bottom = row2;
                        row2 = row1;
                    }
                    FormulaRef.encodeType6(bottom, token);
                } else {
                    // A single cell has no second row, so row2 takes row1, and encodeOperand below
                    // writes the shifted first row.
                    row2 = row1;
                }
                FormulaRef.encodeOperand(row2, token);
                // Columns follow the same steps with the range 0..255, the second column stored
                // through setByte8 and the first through setByte5.
                if (col1Rel && notWholeRow) {
                    col1 += colOff;
                    if (col1 < 0 || col1 > 255) {
                        byte[] err = new byte[2];
                        writer.writeShort(13, 0, err);
                        writePos = appendBytes(writePos, err, resolvedStack);
                        continue;
                    }
                }
                if (col2 != -1) {
                    boolean col2Rel = !FormulaRef.isExtFlag();
                    if (col2Rel && notWholeRow) {
                        col2 += colOff;
                        if (col2 < 0 || col2 > 255) {
                            byte[] err = new byte[2];
                            writer.writeShort(13, 0, err);
                            writePos = appendBytes(writePos, err, resolvedStack);
                            continue;
                        }
                    }
                    int right;
                    // When the columns cross, their fixed flags are exchanged through
                    // setColRelative and setExtFlagBit8.
                    if (col1 > col2) {
                        FormulaRef.setColRelative(!col2Rel, token);
                        FormulaRef.setExtFlagBit8(!col1Rel, token);
                        right = col1;
                    } else {
                        right = col2;
                        col2 = col1;
                    }
                    FormulaRef.setByte8(right, token);
                } else {
                    col2 = col1;
                }
                FormulaRef.setByte5(col2, token);
                if (withExternal && (type == 17 || type == 18)) {
                    // For destination sheet IDs of 465537 or more, refs through the reference
                    // table become type 13 error tokens.
                    if (destSheet.getID() >= 465537) {
                        byte[] err = new byte[2];
                        writer.writeShort(13, 0, err);
                        writePos = appendBytes(writePos, err, resolvedStack);
                        continue;
                    }
                    // If the source book resolves the reference to an open workbook, dstBook gives
                    // a names index for that book's path and name and its two sheet names.
                    // Otherwise dstBook registers a copy of srcBook's entry, and the token keeps
                    // its old index when that returns -1.
                    Object[] refData = srcBook.getReference(FormulaRef.getRefIndex());
                    if (refData != null && refData[0] != null) {
                        WorkBook externBook = (WorkBook) refData[0];
                        int[] bounds = (int[]) refData[1];
                        int toIdx   = externBook.getSheetID(bounds[0]);
                        int fromIdx = externBook.getSheetID(bounds[1]);
                        if (externBook != null && toIdx != -1 && fromIdx != -1) {
                            String toName   = externBook.getSheet(toIdx).getName();
                            String fromName = externBook.getSheet(fromIdx).getName();
                            FormulaRef.encodeByType(dstBook.getNamesIndex(externBook.getNamePath(),
                                    externBook.getOnlyName(), toName, fromName), type, token);
                        }
                    } else {
                        int remapped = dstBook.registReferData(srcBook, FormulaRef.getRefIndex());
                        if (remapped != -1) {
                            FormulaRef.encodeByType(remapped, type, token);
                        }
                    }
                }
            }
            // Type 107 keeps a name index at offset 2, which is changed to the index of the
            // same-named range in dstBook.
            if (type == 107) {
                String rangeName = srcBook.getRangeName(writer.readShort(2, token));
                writer.writeShort(dstBook.getRangeNameIndex(dstBook, null, rangeName), 2, token);
            } else if (withExternal && type == 17) {
                registerReference(dstBook, 6, readInt(6, token), token);
            } else if (withExternal && type == 18) {
                registerReference(dstBook, 9, readInt(9, token), token);
            }
            writePos = appendBytes(writePos, token, resolvedStack);
        }

        if (writePos < resolvedStack.length) {
            byte[] trimmed = new byte[writePos];
            System.arraycopy(resolvedStack, 0, trimmed, 0, writePos);
            resolvedStack = trimmed;
        }
        // The result keeps the source formula type, or 0 when a shared formula was expanded above.
        Formula result = new Formula(formType);
        result.setStack(resolvedStack);
        result.setRecalculated(destSheet.isCalculated());
        // The source value is copied only when WorkBooks.getRecalcType is not 0.
        if (WorkBooks.getRecalcType() != 0) {
            result.setValue(src.getValue());
        }
        // Evaluation runs at the destination cell (row + rowOff, col + colOff) and is skipped for
        // formula type 2.
        if (evaluate && result.getFormulaType() != 2) {
            FormulaEvaluator.evaluateQuietly(result, destSheet, row + rowOff, col + colOff);
        }
        // A LinkRangeValue result is replaced with what partlyClone returns for the source value.
        if (result.getValue() instanceof LinkRangeValue) {
            result.setValue(((LinkRangeValue) result.getValue()).partlyClone(src.getValue()));
        }
        return result;
    }

    // ------------------------------------------------------------------ //
    // Name / sheet-name remapping on copy                                 //
    // ------------------------------------------------------------------ //

    /**
     * Remaps sheet and external references when copying a formula between
     * sheets or workbooks.
     *
     * @return the remapped value (may be Formula or byte[])
     */
    public static Object remapFormulaNames(WorkBook srcBook, WorkBook dstBook,
                                           Object src, String bookName, String bookPath,
                                           int srcSheetIdx, int dstSheetIdx, boolean sameBook) {
        int formType;
        byte[] srcStack;
        if (src instanceof Formula) {
            Formula f = (Formula) src;
            formType = f.getFormulaType();
            // A type 3 formula is returned as its value unless it stays on the same sheet of the
            // same book.
            if (f.getFormulaType() == 3 && (!sameBook || srcSheetIdx != dstSheetIdx)) {
                return f.getValue();
            }
            srcStack = f.getStack();
        } else if (src instanceof byte[]) {
            srcStack = (byte[]) src;
            formType = 0;
        } else {
            formType = 0;
            srcStack = null;
        }

        if (srcStack != null) {
            byte[] out = srcStack.clone();
            int writePos = 3;
            int pos      = 3;
            while (pos < srcStack.length) {
                short type = FormulaScanner.readShort(srcStack, pos);
                byte[] token = copyToken(srcStack, pos);
                pos += FormulaScanner.getTokenLength(srcStack, pos);

                if (type == 3 || type == 4 || type == 17 || type == 18) {
                    FormulaRef.parseRef(token);
                    WorkBook externBook;
                    int toSheet;
                    int fromSheet;
                    // Types 3 and 4 have no external book. For 17 and 18, the source book's
                    // reference table gives the referenced book and the sheet IDs of both bounds;
                    // an unresolved entry is copied as is.
                    if (type != 17 && type != 18) {
                        externBook = null;
                        toSheet = -1;
                        fromSheet = -1;
                    } else {
                        Object[] refData = srcBook.getReference(FormulaRef.getRefIndex());
                        if (refData == null || refData[0] == null) {
                            writePos = appendBytes(writePos, token, out);
                            continue;
                        }
                        externBook = (WorkBook) refData[0];
                        int[] bounds = (int[]) refData[1];
                        fromSheet = externBook.getSheetID(bounds[0]);
                        toSheet   = externBook.getSheetID(bounds[1]);
                    }
                    // Within one book, only a change of sheet matters. A type 3 or 4 ref is
                    // re-encoded with a names index for the source sheet's name at both ends, and
                    // types 17 and 18 are kept.
                    if (sameBook) {
                        if (srcSheetIdx != dstSheetIdx) {
                            int row1 = FormulaRef.getRow();
                            int col1 = FormulaRef.getCol();
                            // row1Abs and col1Abs pass the isRowRelative and isColRelative results
                            // straight to the encoder, so the ref keeps its fixed markers.
                            boolean row1Abs = FormulaRef.isRowRelative();
                            boolean col1Abs = FormulaRef.isColRelative();
                            if (type == 3) {
                                String sheetName = srcBook.getSheet(srcSheetIdx).getName();
                                token = ReferenceParser.encodeRef(row1, row1Abs, col1, col1Abs,
                                        srcBook.getNamesIndex(bookPath, bookName, sheetName, sheetName));
                            } else if (type == 4) {
                                int row2 = FormulaRef.getSheet();
                                int col2 = FormulaRef.getExtra();
                                boolean row2Abs = FormulaRef.isSheetRelative();
                                boolean col2Abs = FormulaRef.isExtFlag();
                                String sheetName = srcBook.getSheet(srcSheetIdx).getName();
                                token = ReferenceParser.encodeRange(row1, row1Abs, col1, col1Abs, row2, row2Abs,
                                        col2, col2Abs, srcBook.getNamesIndex(bookPath, bookName, sheetName, sheetName));
                            }
                        }
                    } else {
                        // Into another book, every ref gets a names index from dstBook. An
                        // external ref keeps its own book and sheet names, while a plain ref is
                        // tied to the source sheet of the book given by bookPath and bookName. The
                        // new area is then registered in dstBook.
                        int row1 = FormulaRef.getRow();
                        int col1 = FormulaRef.getCol();
                        boolean row1Abs = FormulaRef.isRowRelative();
                        boolean col1Abs = FormulaRef.isColRelative();
                        if (externBook != null) {
                            // from external workbook
                            String fromSheetName = externBook.getSheet(fromSheet).getName();
                            String toSheetName   = externBook.getSheet(toSheet).getName();
                            int idx = dstBook.getNamesIndex(externBook.getNamePath(),
                                    externBook.getOnlyName(), fromSheetName, toSheetName);
                            if (type == 17) {
                                token = ReferenceParser.encodeRef(row1, row1Abs, col1, col1Abs, idx);
                                registerReference(dstBook, 6, readInt(6, token), token);
                            } else if (type == 18) {
                                int row2 = FormulaRef.getSheet();
                                int col2 = FormulaRef.getExtra();
                                token = ReferenceParser.encodeRange(row1, row1Abs, col1, col1Abs,
                                        row2, FormulaRef.isSheetRelative(), col2, FormulaRef.isExtFlag(), idx);
                                registerReference(dstBook, 9, readInt(9, token), token);
                            }
                        } else if (type == 3) {
                            String sheetName = srcBook.getSheet(srcSheetIdx).getName();
                            token = ReferenceParser.encodeRef(row1, row1Abs, col1, col1Abs,
                                    dstBook.getNamesIndex(bookPath, bookName, sheetName, sheetName));
                            registerReference(dstBook, 6, readInt(6, token), token);
                        } else if (type == 4) {
                            int row2 = FormulaRef.getSheet();
                            int col2 = FormulaRef.getExtra();
                            boolean row2Abs = FormulaRef.isSheetRelative();
                            boolean col2Abs = FormulaRef.isExtFlag();
                            String sheetName = srcBook.getSheet(srcSheetIdx).getName();
                            token = ReferenceParser.encodeRange(row1, row1Abs, col1, col1Abs, row2, row2Abs,
                                    col2, col2Abs, dstBook.getNamesIndex(bookPath, bookName, sheetName, sheetName));
                            registerReference(dstBook, 9, readInt(9, token), token);
                        }
                    }
                }

                byte[] target;
                // A re-encoded token can be longer than the one it replaces, so the output grows
                // to exactly the size needed before the append.
                if (token.length + writePos > out.length) {
                    target = new byte[token.length + writePos];
                    System.arraycopy(out, 0, target, 0, writePos);
                } else {
                    target = out;
                }
                writePos = appendBytes(writePos, token, target);
                out = target;
            }

            if (writePos < out.length) {
                byte[] trimmed = new byte[writePos];
                System.arraycopy(out, 0, trimmed, 0, writePos);
                out = trimmed;
            }

            // A Formula input yields a new Formula with the original type and value, marked
            // recalculated like the destination sheet. A byte[] input yields the byte array.
            if (src instanceof Formula) {
                Formula result = new Formula();
                result.setStack(out);
                result.setFormulaType(formType);
                result.setRecalculated(dstBook.getSheet(dstSheetIdx).isCalculated());
                result.setValue(((Formula) src).getValue());
                src = result;
            } else {
                src = out;
            }
        }
        return src;
    }

    // ------------------------------------------------------------------ //
    // Cut and paste reference checks                                      //
    // ------------------------------------------------------------------ //

    /**
     * Checks the references of a formula against the source and destination
     * bounds of a cut and turns the ones the move breaks into error tokens.
     *
     * @param src      the source bounds
     * @param dst      the destination bounds
     * @param value    Formula or byte[] to process
     * @param book     workbook the formula belongs to
     * @param sheet    sheet the formula belongs to
     * @return modified value (same type as input)
     */
    public static Object collectBoundsSum(CopyRange src, CopyRange dst,
                                          Object value, WorkBook book, Sheet sheet) {
        int formType;
        byte[] stack;
        if (value instanceof Formula) {
            stack = ((Formula) value).getStack();
            formType = ((Formula) value).getFormulaType();
        } else {
            // Values other than Formula or byte[] are returned unchanged.
            if (!(value instanceof byte[])) {
                return value;
            }
            stack = (byte[]) value;
            formType = 0;
        }
        // Tokens are rewritten from offset 3 over a copy of the input, so the header is kept.
        byte[] out = stack.clone();

        // Holds the areas that lie wholly inside both the source and the destination on the source
        // sheet. In the second pass, a ref covering any of them is kept.
        Vector<int[]> overlaps = new Vector<int[]>();
        int dstTop    = dst.row;
        int dstLeft   = dst.column;
        // Bounds are inclusive: a destination at row 4 with 3 rows covers rows 4..6.
        int dstBottom = dst.rowCount + dstTop - 1;
        int dstRight  = dst.columnCount + dstLeft - 1;
        int srcTop    = src.row;
        int srcLeft   = src.column;
        int srcBottom = src.rowCount + srcTop - 1;
        int srcRight  = src.columnCount + srcLeft - 1;
        String dstBookName = dst.bookName;
        String srcBookName = src.bookName;
        int dstSheetID = dst.sheetID;
        int srcSheetID = src.sheetID;
        int rowShift = dstTop - srcTop;
        int colShift = dstLeft - srcLeft;
        WorkBook dstBookObj = dst.getBook();
        WorkBook srcBookObj = src.getBook();
        // The destination book's selected sheet IDs go into a table keyed by their decimal text,
        // so membership is a lookup of String.valueOf(id).
        int[] selectIds = dstBookObj.getSelectID();
        Hashtable<String, String> sheetSet = new Hashtable<String, String>();
        for (int i = 0; i < selectIds.length; ++i) {
            sheetSet.put(String.valueOf(selectIds[i]), String.valueOf(selectIds[i]));
        }

        // First pass: collect refs lying inside both bounds
        int len = stack.length;
        for (int p = 3; p < len; p += FormulaScanner.getTokenLength(stack, p)) {
            switch (FormulaScanner.readShort(stack, p)) {
                case 3:
                case 4:
                case 17:
                case 18: {
                    FormulaRef.parseRefAt(stack, p);
                    String refBookName = FormulaRef.getRefText(book);
                    if (refBookName == null || refBookName.length() == 0) refBookName = book.getBookName();
                    int firstSheet = FormulaRef.getFirstSheetId(book);
                    int lastSheet  = FormulaRef.getSecondSheetId(book);
                    RefToken ref = ReferenceParser.parseFromBytes(stack, p, sheet);
                    // Single-cell refs have lastRow and lastCol of -1, so taking the max with the
                    // first corner makes them one-cell areas.
                    int r0 = ref.firstRow, r1 = Math.max(ref.lastRow, r0);
                    int c0 = ref.firstCol, c1 = Math.max(ref.lastCol, c0);
                    // Missing sheet bounds default to the destination sheet, and a reversed pair
                    // collapses onto the lower bound: first 5 and last 3 give 3..3.
                    if (firstSheet == -1) firstSheet = dstSheetID;
                    if (lastSheet  == -1) lastSheet  = dstSheetID;
                    if (firstSheet > lastSheet) firstSheet = lastSheet;
                    if (firstSheet >= lastSheet) lastSheet = firstSheet;
                    boolean allSelected = true;
                    // Every sheet of the span must be selected, or the ref is not recorded.
                    for (int sid = firstSheet; sid <= lastSheet; ++sid) {
                        if (sheetSet.get(String.valueOf(sid)) == null) {
                            allSelected = false;
                            break;
                        }
                    }
                    boolean sameSheet = allSelected && srcBookName.equals(refBookName)
                            && firstSheet == srcSheetID;
                    // Only refs inside the intersection of source and destination bounds, on the
                    // source sheet of the source book, are recorded.
                    if (r0 >= srcTop && r1 <= srcBottom && c0 >= srcLeft && c1 <= srcRight
                            && r0 >= dstTop && r1 <= dstBottom && c0 >= dstLeft && c1 <= dstRight && sameSheet) {
                        overlaps.add(new int[]{r0, c0, r1, c1});
                    }
                    break;
                }
                default:
                    break;
            }
        }

        // Second pass: turn refs broken by the move into error tokens
        int pos = 3;
        int writePos = 3;
        tokenLoop:
        while (pos < stack.length) {
            short type = FormulaScanner.readShort(stack, pos);
            byte[] token = copyToken(stack, pos);
            pos += FormulaScanner.getTokenLength(stack, pos);
            if (type == 3 || type == 4 || type == 17 || type == 18) {
                FormulaRef.parseRef(token);
                int refIndex = FormulaRef.getRefIndex();
                String refBookName = FormulaRef.getRefText(book);
                if (refBookName == null || refBookName.length() == 0) {
                    refBookName = book.getBookName();
                }
                int firstSheet = FormulaRef.getFirstSheetId(book);
                int lastSheet = FormulaRef.getSecondSheetId(book);
                // A ref with no reference index lies on the formula's own sheet.
                if (refIndex == -1) {
                    firstSheet = sheet.getID();
                    lastSheet = sheet.getID();
                }
                if (firstSheet == -1) {
                    firstSheet = dstSheetID;
                }
                if (lastSheet == -1) {
                    lastSheet = dstSheetID;
                }
                if (firstSheet > lastSheet) {
                    firstSheet = lastSheet;
                }
                if (firstSheet >= lastSheet) {
                    lastSheet = firstSheet;
                }
                boolean allSelected = true;
                for (int sid = firstSheet; sid <= lastSheet; sid++) {
                    if (sheetSet.get(String.valueOf(sid)) == null) {
                        allSelected = false;
                        break;
                    }
                }
                // Refs touching an unselected sheet, refs to another book, and spans that do not
                // contain the destination sheet are copied unchanged.
                if (!allSelected || !dstBookName.equals(refBookName)) {
                    writePos = appendBytes(writePos, token, out);
                    continue;
                }
                if (!dstBookName.equals(refBookName) || dstSheetID < firstSheet || dstSheetID > lastSheet) {
                    writePos = appendBytes(writePos, token, out);
                    continue;
                }
                // The corners are made inclusive the same way as in the first pass.
                int refR0 = FormulaRef.getRow();
                int refR1 = Math.max(FormulaRef.getSheet(), refR0);
                int refC0 = FormulaRef.getCol();
                int refC1 = Math.max(FormulaRef.getExtra(), refC0);
                // A ref on the source sheet whose columns lie in both bounds is kept when its rows
                // straddle the move. Either its first row lies in the source, the source reaches
                // the destination top and the ref ends at or below the destination bottom; or its
                // last row lies in the source, the source starts at or above the destination
                // bottom and the ref starts at or above the destination top.
                if (refC0 >= dstLeft && refC1 <= dstRight && refC0 >= srcLeft && refC1 <= srcRight
                        && firstSheet == srcSheetID && srcBookName.equals(refBookName)) {
                    if (srcTop <= refR0 && srcBottom >= refR0 && srcBottom >= dstTop && dstBottom <= refR1
                            || srcTop <= refR1 && srcBottom >= refR1 && srcTop <= dstBottom && dstTop >= refR0) {
                        writePos = appendBytes(writePos, token, out);
                        continue;
                    }
                } else if (refR0 >= dstTop && refR1 <= dstBottom && refR0 >= srcTop && refR1 <= srcBottom
                        && firstSheet == srcSheetID && srcBookName.equals(refBookName)
                        && (srcLeft <= refC0 && srcRight >= refC0 && srcRight >= dstLeft && dstRight <= refC1
                        || srcLeft <= refC1 && srcRight >= refC1 && srcLeft <= dstRight && dstLeft >= refC0)) {
                    writePos = appendBytes(writePos, token, out);
                    continue;
                }

                // refs covering an area inside both bounds stay
                int size = overlaps.size();
                for (int i = 0; i < size; i++) {
                    int[] area = overlaps.get(i);
                    // An area counts as covered when its rows and columns lie within the ref's
                    // rows and columns.
                    if (area[1] < refC0 || area[3] > refC1 || area[0] < refR0 || area[2] > refR1) {
                        continue;
                    }
                    writePos = appendBytes(writePos, token, out);
                    continue tokenLoop;
                }

                boolean broken;
                // Three shapes can break a ref: the destination covers it wholly, covers its
                // columns and cuts into its rows, or covers its rows and cuts into its columns.
                // Inside each shape some cases keep the ref, and the rest fall through to broken.
                if (dstLeft <= refC0 && dstRight >= refC1 && dstTop <= refR0 && dstBottom >= refR1) {
                    // A wholly covered ref on the source sheet survives when the source spans its
                    // rows with a left or right edge inside its columns, or spans its columns with
                    // a top or bottom edge inside its rows.
                    if (srcTop <= refR0 && srcBottom >= refR1
                            && (srcLeft >= refC0 && srcLeft <= refC1 || srcRight >= refC0 && srcRight <= refC1)
                            && srcBookName.equals(refBookName) && firstSheet == srcSheetID) {
                        writePos = appendBytes(writePos, token, out);
                        continue;
                    }
                    if (srcLeft <= refC0 && srcRight >= refC1
                            && (srcTop >= refR0 && srcTop <= refR1 || srcBottom >= refR0 && srcBottom <= refR1)
                            && srcBookName.equals(refBookName) && firstSheet == srcSheetID) {
                        writePos = appendBytes(writePos, token, out);
                        continue;
                    }
                    broken = true;
                } else if (dstLeft <= refC0 && dstRight >= refC1
                        && (dstTop >= refR0 && dstTop <= refR1 || dstBottom >= refR0 && dstBottom <= refR1)) {
                    // When both bounds lie within the ref's rows and the source spans its columns,
                    // the ref stays unless the source sits on a row end and holds fewer rows than
                    // the shift. Example: ref rows 10..20, source 10..11 and rowShift 5 give 11 -
                    // 10 + 1 = 2 < 5, so the ref breaks.
                    if (srcTop >= refR0 && srcBottom <= refR1 && dstTop >= refR0 && dstBottom <= refR1
                            && srcLeft <= refC0 && srcRight >= refC1
                            && srcBookName.equals(refBookName) && firstSheet == srcSheetID) {
                        if ((srcTop != refR0 || srcBottom - refR0 + 1 >= Math.abs(rowShift))
                                && (srcBottom != refR1 || refR1 - srcTop + 1 >= Math.abs(rowShift))) {
                            writePos = appendBytes(writePos, token, out);
                            continue;
                        }
                    } else if (srcBottom >= refR0 && srcTop <= refR1 && srcLeft <= refC0 && srcRight >= refC1
                            || dstTop < refR0 || dstBottom > refR1) {
                        if ((!srcBookName.equals(refBookName) || firstSheet != srcSheetID)
                                && (dstTop > refR0 || dstBottom < refR0) && (dstTop > refR1 || dstBottom < refR1)) {
                            writePos = appendBytes(writePos, token, out);
                            continue;
                        }
                    } else if (dstTop != refR0 && dstBottom != refR1) {
                        writePos = appendBytes(writePos, token, out);
                        continue;
                    }
                    broken = true;
                } else if (dstTop <= refR0 && dstBottom >= refR1
                        && (dstLeft >= refC0 && dstLeft <= refC1 || dstRight >= refC0 && dstRight <= refC1)) {
                    if (srcLeft >= refC0 && srcRight <= refC1 && dstLeft >= refC0 && dstRight <= refC1
                            && srcTop <= refR0 && srcBottom >= refR1
                            && srcBookName.equals(refBookName) && firstSheet == srcSheetID) {
                        if ((srcLeft != refC0 || srcRight - refC0 + 1 >= Math.abs(colShift))
                                && (srcRight != refC1 || refC1 - srcLeft + 1 >= Math.abs(colShift))) {
                            writePos = appendBytes(writePos, token, out);
                            continue;
                        }
                    } else if (srcRight >= refC0 && srcLeft <= refC1 && srcTop <= refR0 && srcBottom >= refR1
                            || dstLeft < refC0 || dstRight > refC1) {
                        if ((!srcBookName.equals(refBookName) || firstSheet != srcSheetID)
                                && (dstLeft > refC0 || dstRight < refC0) && (dstLeft > refC1 || dstRight < refC1)) {
                            writePos = appendBytes(writePos, token, out);
                            continue;
                        }
                    } else if (dstLeft != refC0 && dstRight != refC1) {
                        writePos = appendBytes(writePos, token, out);
                        continue;
                    }
                    broken = true;
                } else {
                    broken = false;
                }
                // A broken ref becomes a type 13 error token and sets the static ECut.isRefError
                // flag.
                if (broken) {
                    byte[] err = new byte[2];
                    writer.writeShort(13, 0, err);
                    writePos = appendBytes(writePos, err, out);
                    ECut.isRefError = true;
                    continue;
                }
            }
            // Tokens that reach here keep their bytes. Name tokens are moved to the same-named
            // range in the destination book, and external refs register their area with book.
            if (type == 107) {
                String rangeName = srcBookObj.getRangeName(writer.readShort(2, token));
                writer.writeShort(dstBookObj.getRangeNameIndex(dstBookObj, null, rangeName), 2, token);
            } else if (type == 17) {
                registerReference(book, 6, readInt(6, token), token);
            } else if (type == 18) {
                registerReference(book, 9, readInt(9, token), token);
            }
            writePos = appendBytes(writePos, token, out);
        }

        if (writePos < out.length) {
            byte[] trimmed = new byte[writePos];
            System.arraycopy(out, 0, trimmed, 0, writePos);
            out = trimmed;
        }
        // A Formula input gives a new Formula with only its stack and type set; this code carries
        // no value over.
        if (value instanceof Formula) {
            Formula result = new Formula();
            value = result;
            result.setStack(out);
            result.setFormulaType(formType);
        } else {
            value = out;
        }
        return value;
    }

    /**
     * Moves the references of a formula that lie in the cut source bounds
     * along with the cut, and turns the ones the move breaks into error tokens.
     *
     * @param errorOnOtherBook refs moved into another workbook become errors
     */
    public static Object moveBoundsRefs(CopyRange src, CopyRange dst,
                                        Object value, WorkBook book,
                                        Sheet sheet, boolean errorOnOtherBook) {
        int formType;
        byte[] stack;
        if (value instanceof Formula) {
            stack = ((Formula) value).getStack();
            formType = ((Formula) value).getFormulaType();
        } else if (value instanceof byte[]) {
            stack = (byte[]) value;
            formType = 0;
        } else {
            formType = 0;
            stack = null;
        }
        // A null stack skips the work, and the value is returned unchanged.
        if (stack != null) {
            int srcTop    = src.row;
            int srcLeft   = src.column;
            int srcBottom = src.rowCount + srcTop - 1;
            int srcRight  = src.columnCount + srcLeft - 1;
            int rowShift = dst.row - srcTop;
            int colShift = dst.column - srcLeft;
            String dstBookName = dst.getBookName();
            WorkBook dstBook = dst.getBook();
            int dstSheetID = dst.getSheetID();
            String srcBookName = src.getBookName();
            int srcSheetID = src.getSheetID();
            WorkBook srcBook = src.getBook();
            byte[] out = stack.clone();
            int[] selectIds = src.getBook().getSelectID();
            Arrays.sort(selectIds);
            Hashtable<String, String> sheetSet = new Hashtable<String, String>();
            for (int i = 0; i < selectIds.length; i++) {
                sheetSet.put(String.valueOf(selectIds[i]), String.valueOf(selectIds[i]));
            }
            int writePos = 3;
            int pos = 3;
            while (pos < stack.length) {
                short type = FormulaScanner.readShort(stack, pos);
                byte[] token = copyToken(stack, pos);
                pos += FormulaScanner.getTokenLength(stack, pos);
                if (type == 3 || type == 4 || type == 17 || type == 18) {
                    FormulaRef.parseRef(token);
                    int refIndex = FormulaRef.getRefIndex();
                    boolean moved = false;
                    String refBookName = FormulaRef.getRefText(book);
                    if (refBookName == null || refBookName.length() == 0) {
                        refBookName = book.getBookName();
                    }
                    int firstSheet = FormulaRef.getFirstSheetId(book);
                    int lastSheet = FormulaRef.getSecondSheetId(book);
                    // A ref with no reference index lies on the formula's own sheet. Missing
                    // bounds default to the source sheet, and a reversed pair collapses as in
                    // collectBoundsSum.
                    if (refIndex == -1) {
                        firstSheet = sheet.getID();
                        lastSheet = sheet.getID();
                    }
                    if (firstSheet == -1) {
                        firstSheet = srcSheetID;
                    }
                    if (lastSheet == -1) {
                        lastSheet = srcSheetID;
                    }
                    if (firstSheet > lastSheet) {
                        firstSheet = lastSheet;
                    }
                    if (firstSheet >= lastSheet) {
                        lastSheet = firstSheet;
                    }
                    // A span of several sheets is copied unchanged unless its last sheet is the
                    // source sheet. Refs to another book, and refs whose span excludes the source
                    // sheet, are copied unchanged too.
                    if (srcSheetID != lastSheet && firstSheet != lastSheet) {
                        writePos = appendBytes(writePos, token, out);
                        continue;
                    }
                    if (!srcBookName.equals(refBookName)) {
                        writePos = appendBytes(writePos, token, out);
                        continue;
                    }
                    if (!srcBookName.equals(refBookName) || src.getSheetID() < firstSheet
                            || src.getSheetID() > lastSheet) {
                        byte[] target;
                        if (token.length + writePos > out.length) {
                            target = new byte[token.length + writePos];
                            System.arraycopy(out, 0, target, 0, writePos);
                        } else {
                            target = out;
                        }
                        writePos = appendBytes(writePos, token, target);
                        out = target;
                        continue;
                    }
                    int top = FormulaRef.getRow();
                    int bottom = FormulaRef.getSheet();
                    int left = FormulaRef.getCol();
                    int right = FormulaRef.getExtra();
                    // The other-book test comes before the position test here. So with
                    // errorOnOtherBook and another destination book, every single-cell ref
                    // reaching this point becomes an error token.
                    if (bottom == -1) {
                        if (errorOnOtherBook && !dstBookName.equals(srcBookName)) {
                            byte[] err = new byte[2];
                            writer.writeShort(13, 0, err);
                            writePos = appendBytes(writePos, err, out);
                            ECut.isRefError = true;
                            continue;
                        }
                        // A cell inside the source moves by the full shift. Example: source rows
                        // 5..9, destination row 20 and same column give rowShift 15, so a cell at
                        // row 6 becomes row 21.
                        if (top >= srcTop && top <= srcBottom && left >= srcLeft && left <= srcRight) {
                            top += rowShift;
                            left += colShift;
                            FormulaRef.encodeOperand(top, token);
                            FormulaRef.setByte5(left, token);
                            moved = true;
                        }
                    } else {
                        boolean broken = false;
                        // An area wholly inside the source moves on all four sides, unless
                        // errorOnOtherBook sends it to another book, which breaks it.
                        if (top >= srcTop && bottom <= srcBottom && left >= srcLeft && right <= srcRight) {
                            if (errorOnOtherBook && !dstBookName.equals(srcBookName)) {
                                broken = true;
                            } else {
                                top += rowShift;
                                left += colShift;
                                bottom += rowShift;
                                right += colShift;
                                FormulaRef.encodeOperand(top, token);
                                FormulaRef.encodeType6(bottom, token);
                                FormulaRef.setByte5(left, token);
                                FormulaRef.setByte8(right, token);
                                moved = true;
                            }
                        } else if (srcLeft <= left && srcRight >= right) {
                            // The source covers the area's bottom end, so the bottom follows the
                            // move. Example: area rows 2..10, source 8..10 moved down 3 gives rows
                            // 2..13. Moving up by more than bottom - srcTop + 1 = 3 rows breaks
                            // the area.
                            if (srcBottom >= bottom && srcTop >= top && srcTop <= bottom) {
                                if (colShift == 0 && srcSheetID == dstSheetID && srcBookName.equals(dstBookName)
                                        && bottom + rowShift >= top
                                        && (rowShift >= 0 || Math.abs(rowShift) <= bottom - srcTop + 1)) {
                                    if (bottom + rowShift >= top) {
                                        bottom += rowShift;
                                        FormulaRef.encodeType6(bottom, token);
                                    }
                                } else {
                                    broken = true;
                                }
                            } else if (srcTop <= top && srcBottom >= top && srcBottom < bottom) {
                                if (colShift == 0 && srcSheetID == dstSheetID && srcBookName.equals(dstBookName)
                                        && top + rowShift <= bottom
                                        && (rowShift <= 0 || Math.abs(rowShift) <= srcBottom - top + 1)) {
                                    if (top + rowShift <= bottom) {
                                        top += rowShift;
                                        FormulaRef.encodeOperand(top, token);
                                    }
                                } else {
                                    broken = true;
                                }
                            }
                        } else if (srcTop <= top && srcBottom >= bottom) {
                            if (srcRight >= right && srcLeft >= left && srcLeft <= right) {
                                if (rowShift == 0 && srcSheetID == dstSheetID && srcBookName.equals(dstBookName)
                                        && right + colShift >= left
                                        && (colShift >= 0 || Math.abs(colShift) <= right - srcLeft + 1)) {
                                    if (right + colShift >= left) {
                                        right += colShift;
                                        FormulaRef.setByte8(right, token);
                                    }
                                } else {
                                    broken = true;
                                }
                            } else if (srcLeft <= left && srcRight >= left && srcRight < right) {
                                if (rowShift == 0 && srcSheetID == dstSheetID && srcBookName.equals(dstBookName)
                                        && left + colShift <= right
                                        && (colShift <= 0 || Math.abs(colShift) <= srcRight - left + 1)) {
                                    if (left + colShift <= right) {
                                        left += colShift;
                                        FormulaRef.setByte5(left, token);
                                    }
                                } else {
                                    broken = true;
                                }
                            }
                        }
                        if (broken) {
                            byte[] err = new byte[2];
                            writer.writeShort(13, 0, err);
                            writePos = appendBytes(writePos, err, out);
                            ECut.isRefError = true;
                            continue;
                        }
                    }
                    // A moved plain ref that lands on another sheet or book is re-encoded, with
                    // its fixed markers kept, using a names index for the destination sheet.
                    if (type != 17 && type != 18) {
                        if (moved && (srcSheetID != dstSheetID || !srcBookName.equals(dstBookName))) {
                            boolean topAbs = FormulaRef.isRowRelative();
                            boolean leftAbs = FormulaRef.isColRelative();
                            boolean bottomAbs = FormulaRef.isSheetRelative();
                            boolean rightAbs = FormulaRef.isExtFlag();
                            int namesIndex = book.getNamesIndex(dstBook.getNamePath(), dstBook.getOnlyName(),
                                    dstBook.getSheet(dstSheetID).getName(), dstBook.getSheet(dstSheetID).getName());
                            if (type == 3) {
                                token = ReferenceParser.encodeRef(top, topAbs, left, leftAbs, namesIndex);
                            } else if (type == 4) {
                                token = ReferenceParser.encodeRange(top, topAbs, left, leftAbs,
                                        bottom, bottomAbs, right, rightAbs, namesIndex);
                            }
                        }
                    } else {
                        // For an external ref, a bound equal to the source sheet ID is replaced by
                        // the destination sheet ID, and the token gets a names index built from
                        // the destination book's sheet names.
                        Object[] refData = book.getReference(FormulaRef.getRefIndex());
                        if (refData == null || refData[0] == null) {
                            writePos = appendBytes(writePos, token, out);
                            continue;
                        }
                        WorkBook externBook = (WorkBook) refData[0];
                        int[] bounds = (int[]) refData[1];
                        int firstId = externBook.getSheetID(bounds[0]);
                        int lastId = externBook.getSheetID(bounds[1]);
                        if (moved && (!srcBookName.equals(dstBookName) || srcSheetID != dstSheetID)
                                && firstId != -1 && lastId != -1) {
                            int newFirst = firstId == srcSheetID ? dstSheetID : firstId;
                            if (lastId == srcSheetID) {
                                lastId = dstSheetID;
                            }
                            FormulaRef.encodeByType(book.getNamesIndex(dstBook.getNamePath(), dstBook.getOnlyName(),
                                    dstBook.getSheet(newFirst).getName(), dstBook.getSheet(lastId).getName()),
                                    type, token);
                        }
                    }
                }
                if (type == 107) {
                    String rangeName = srcBook.getRangeName(writer.readShort(2, token));
                    writer.writeShort(dstBook.getRangeNameIndex(dstBook, null, rangeName), 2, token);
                } else if (type == 17) {
                    registerReference(book, 6, readInt(6, token), token);
                } else if (type == 18) {
                    registerReference(book, 9, readInt(9, token), token);
                }
                byte[] target;
                if (token.length + writePos > out.length) {
                    target = new byte[token.length + writePos];
                    System.arraycopy(out, 0, target, 0, writePos);
                } else {
                    target = out;
                }
                writePos = appendBytes(writePos, token, target);
                out = target;
            }
            if (writePos < out.length) {
                byte[] trimmed = new byte[writePos];
                System.arraycopy(out, 0, trimmed, 0, writePos);
                out = trimmed;
            }
            // A shared formula (type 1) comes back as its bare byte array rather than a Formula,
            // as does a byte[] input.
            if (value instanceof Formula && ((Formula) value).getFormulaType() != 1) {
                Formula result = new Formula();
                value = result;
                result.setStack(out);
                result.setFormulaType(formType);
            } else {
                value = out;
            }
        }
        return value;
    }

    /**
     * Steps from name to the following sheet of book until it reaches a sheet whose name is not
     * among sheets, and returns that name. Example: with sheets holding the second and third
     * sheets, starting at the second returns the fourth.
     */
    private static String nextUnusedSheetName(WorkBook book, Sheet[] sheets, String name) {
        do {
            int idx = book.getSheetIndex(name);
            name = book.getSheetFromIndex(idx + 1).getName();
        } while (EIOModelUtilities.sheetNameIndex(name, sheets) != -1);
        return name;
    }
    /**
     * Same walk as nextUnusedSheetName, but backward through the preceding sheets.
     */
    private static String prevUnusedSheetName(WorkBook book, Sheet[] sheets, String name) {
        do {
            int idx = book.getSheetIndex(name);
            name = book.getSheetFromIndex(idx - 1).getName();
        } while (EIOModelUtilities.sheetNameIndex(name, sheets) != -1);
        return name;
    }

    // ------------------------------------------------------------------ //
    // Reference collection                                                //
    // ------------------------------------------------------------------ //

    /**
     * Collects all areas referenced by a formula, names included, shifted by
     * the given offset. Returns null when a name cannot be resolved or is met
     * a second time.
     */
    public static Vector<RefToken> collectReferencedAreas(Vector<RefToken> result, byte[] stack,
                                                          Sheet sheet, int rowOff, int colOff,
                                                          Hashtable<byte[], Boolean> visited) {
        if (stack == null) return null;
        // visited is shared across recursion, so a name stack met anywhere in the walk counts as
        // met. Each name's refs are gathered in a vector of their own and then copied into out.
        Vector<RefToken> out = result == null ? new Vector<RefToken>() : result;
        Hashtable<byte[], Boolean> seen = visited == null ? new Hashtable<byte[], Boolean>() : visited;
        int len = stack.length;

        for (int pos = 3; pos < len; pos += FormulaScanner.getTokenLength(stack, pos)) {
            short type = FormulaScanner.readShort(stack, pos);
            switch (type) {
                // Types 15 and 107 name a range. The name text is parsed from the token, and its
                // definition stack is looked up on this sheet's book and walked recursively.
                case 15:
                case 107:
                    byte[] nameStack;
                    String name = ((RefToken) ReferenceParser.parseFromBytes(stack, pos, sheet).clone()).rangeName;
                    // A name with no definition, or whose stack was already met, ends the whole
                    // walk with null. Hashtable keys of type byte[] compare by identity, so only
                    // the same array instance counts as met.
                    if ((nameStack = sheet.getBook().getNameStack(sheet, name)) == null
                            || seen.get(nameStack) != null) {
                        return null;
                    }
                    seen.put(nameStack, Boolean.TRUE);
                    Vector<RefToken> nameRefs = collectReferencedAreas(null, nameStack, sheet, rowOff, colOff, seen);
                    if (nameRefs != null && nameRefs.size() > 0) {
                        // The name's refs are appended last first, so they appear in the reverse
                        // order of the name's own stack.
                        int k = nameRefs.size() - 1;
                        while (k >= 0) {
                            out.add(nameRefs.get(k--));
                        }
                        nameRefs.clear();
                    }
                    break;
                case 3:
                case 4:
                case 17:
                case 18:
                    // Refs are cloned and then shifted with wrap and sort, so a position past the
                    // sheet edge wraps (row 65536 becomes 0) and the corners come out ordered.
                    RefToken ref = (RefToken) ReferenceParser.parseFromBytes(stack, pos, sheet).clone();
                    offsetArea(ref, rowOff, colOff, true, true);
                    out.add(ref);
                    break;
                default:
                    break;
            }
        }
        return out;
    }

    // ------------------------------------------------------------------ //
    // Range collection                                                    //
    // ------------------------------------------------------------------ //

    /**
     * Adds the ranges a formula refers to, names included, to refs.
     *
     * @return flags: 0x20 when a token of type 214 is found,
     *         0x80 for a token of type 469 when checkToken469 is set
     */
    static short referencesSheetsCheck(WorkBook book, Sheet sheet, int row, int col,
                                       byte[] stack, byte[] args,
                                       ArrayList<Object> refs, boolean keepAbsFlags,
                                       boolean inName, boolean checkToken469, boolean positionalNames) {
        short flags = 0;
        Sheet activeSheet = RecalcEngine.getCurrentSheet();
        boolean isEmbed = sheet.isEmbedSheet();
        int len = stack.length;
        // argIdx rises with every token, not only with arguments. It is the index into args used
        // by positional name lookups.
        int argIdx = 0;
        RefToken ref = null;

        for (int pos = 3; pos < len; pos += FormulaScanner.getTokenLength(stack, pos)) {
            short type = FormulaScanner.readShort(stack, pos);
            switch (type) {
                case 3:
                case 4:
                case 17:
                case 18:
                    // Refs are parsed without a sheet. Inside a name, and only when keepAbsFlags
                    // is false, the ref is shifted by the cell's (row, col) with wrap and sort.
                    ref = ReferenceParser.parseFromBytes(stack, pos, null);
                    if (!keepAbsFlags & inName) {
                        offsetArea(ref, row, col, true, true);
                    }
                    break;
                default:
                    break;
            }

            switch (type) {
                case 3: {
                    // keepAbsFlags copies the ref's fixed markers onto the range, and inside a
                    // name it also marks the range relative.
                    RecalcEngine.CellRange cell = createRangeRef(sheet, activeSheet, ref, type);
                    if (keepAbsFlags) {
                        cell.rowFixed = ref.firstRowAbs;
                        cell.colFixed = ref.firstColAbs;
                        if (inName) cell.relative = true;
                    }
                    refs.add(cell);
                    break;
                }

                case 4: {
                    RecalcEngine.RectRange rect = (RecalcEngine.RectRange)
                            createRangeRef(sheet, activeSheet, ref, type);
                    if (keepAbsFlags) {
                        rect.rowFixed      = ref.firstRowAbs;
                        rect.colFixed      = ref.firstColAbs;
                        rect.endRowFixed   = ref.lastRowAbs;
                        rect.endColFixed   = ref.lastColAbs;
                        if (inName) rect.relative = true;
                    }
                    refs.add(rect);
                    break;
                }

                // Type 15 names a range of another book. The int at offset 4 is a reference index
                // that gives that book and its first sheet, and the short at offset 2 gives the
                // name text in this book. Embedded sheets skip it.
                case 15: {
                    if (isEmbed) break;
                    Object[] refData = book.getReference(readInt(pos + 4, stack));
                    if (refData != null) {
                        if (refData[0] == null) break;
                        WorkBook externBook = (WorkBook) refData[0];
                        int[] sheetRange = (int[]) refData[1];
                        String extName = book.getRangeName(writer.readShort(pos + 2, stack));
                        byte[] extNameStack = externBook.getNameStack(
                                externBook.getSheetFromIndex(sheetRange[0]), extName);
                        if (extNameStack instanceof byte[]) {
                            byte[] nb = (byte[]) extNameStack;
                            // Bit 8 of the definition's third byte marks it as being walked. A
                            // name already marked is skipped, which stops a name reached again
                            // through itself from recursing without end. The mark is set before
                            // the recursive call and cleared after it.
                            if ((nb[2] & 8) != 0) break;
                            nb[2] = (byte) (nb[2] | 8);
                            flags = (short) (referencesSheetsCheck(externBook, sheet, row, col, nb, args,
                                    refs, keepAbsFlags, true, checkToken469, positionalNames) | flags);
                            // Bit 0x20 in the definition's header byte also sets 0x20 in the
                            // result.
                            if ((nb[2] & 0x20) != 0) flags = (short) (flags | 0x20);
                            nb[2] = (byte) (nb[2] & 0xFFFFFFF7);
                        }
                    }
                    break;
                }

                case 17:
                case 18: {
                    // createRangeRef returns null when the reference cannot be resolved, and such
                    // refs are skipped.
                    RecalcEngine.CellRange cell = createRangeRef(sheet, activeSheet, ref, type);
                    if (cell == null) break;
                    if (keepAbsFlags) {
                        cell.rowFixed = ref.firstRowAbs;
                        cell.colFixed = ref.firstColAbs;
                        // kind() above 1 makes the range a RectRange whose end markers are also
                        // set. A type 17 cell uses its first-corner markers for both ends.
                        if (cell.kind() > 1) {
                            RecalcEngine.RectRange rect = (RecalcEngine.RectRange) cell;
                            if (type == 17) {
                                rect.endRowFixed = ref.firstRowAbs;
                                rect.endColFixed = ref.firstColAbs;
                            } else {
                                rect.endRowFixed = ref.lastRowAbs;
                                rect.endColFixed = ref.lastColAbs;
                            }
                        }
                        if (inName) cell.relative = true;
                    }
                    refs.add(cell);
                    break;
                }

                case 107: {
                    if (isEmbed) break;
                    String rangeName = book.getRangeName(writer.readShort(pos + 2, stack));
                    byte[] nameStack;
                    // positionalNames selects the lookup that also takes the cell and
                    // args[argIdx], the entry for this token's place in the stream.
                    if (positionalNames) {
                        nameStack = book.getNameStack(sheet, row, col, rangeName, args[argIdx]);
                    } else {
                        nameStack = book.getNameStack(sheet, rangeName);
                    }
                    if (nameStack instanceof byte[]) {
                        byte[] nb = (byte[]) nameStack;
                        if ((nb[2] & 8) != 0) break;
                        nb[2] = (byte) (nb[2] | 8);
                        flags = (short) (referencesSheetsCheck(book, sheet, row, col, nb, args,
                                refs, keepAbsFlags, true, checkToken469, positionalNames) | flags);
                        if ((nb[2] & 0x20) != 0) flags = (short) (flags | 0x20);
                        nb[2] = (byte) (nb[2] & 0xFFFFFFF7);
                    }
                    break;
                }

                case 214:
                    flags = (short) (flags | 0x20);
                    break;

                case 469:
                    if (checkToken469) flags = (short) (flags | 0x80);
                    break;

                default:
                    break;
            }
            argIdx++;
        }
        return flags;
    }

    /**
     * Writes the header fields through writeRefHeader, then one byte, 1 or 0 for flag, at writer's
     * current position.
     */
    static void registerReferenceHelper(int index, int type, int first, int second,
                                        int third, int fourth, int fifth, boolean flag, byte[] token) {
        writeRefHeader(index, type, first, second, third, fourth, fifth, token);
        writer.writeByte(flag ? 1 : 0, writer.getPosition(), token);
    }

    static void writeRefHeader(int index, int type, int first, int second,
                               int third, int fourth, int fifth, byte[] token) {
        // The fields are written one after another, each at writer.getPosition(): shorts for type,
        // first, second and fourth, single bytes for third and fifth, and an int for index.
        writer.writeShort(type, 0, token);
        writer.writeShort(first, writer.getPosition(), token);
        writer.writeShort(second, writer.getPosition(), token);
        writer.writeByte(third, writer.getPosition(), token);
        writer.writeShort(fourth, writer.getPosition(), token);
        writer.writeByte(fifth, writer.getPosition(), token);
        writer.writeInt(index, writer.getPosition(), token);
    }

    // ------------------------------------------------------------------ //
    // Area offset helpers                                                 //
    // ------------------------------------------------------------------ //

    /**
     * Applies a (rowOff, colOff) delta to the relative parts of a RefToken in-place.
     *
     * @param ref      the token to adjust
     * @param rowOff   row delta
     * @param colOff   column delta
     * @param wrap     wrap out-of-sheet positions instead of marking them with -1
     * @param sort     whether to ensure first <= last afterwards
     */
    public static void offsetArea(RefToken ref, int rowOff, int colOff,
                                  boolean wrap, boolean sort) {
        // A zero offset returns at once, so no sorting and no range fixing happen either.
        if (rowOff == 0 && colOff == 0) return;

        // Only corners that are not fixed move; a fixed corner keeps its position whatever the
        // offset.
        if (!ref.firstRowAbs) ref.firstRow += rowOff;
        if (!ref.firstColAbs) ref.firstCol += colOff;

        // A first corner outside rows 0..65535 or columns 0..255 either marks the ref with -1 and
        // returns before the last corner is moved, or with wrap is masked: row -1 becomes 65535,
        // column 256 becomes 0.
        if (ref.firstRow < 0 || ref.firstRow > 65535 || ref.firstCol < 0 || ref.firstCol > 255) {
            if (!wrap) {
                ref.firstRow = -1;
                ref.firstCol = -1;
                return;
            }
            ref.firstRow &= 65535;
            ref.firstCol &= 255;
        }

        // Types 3 and 17 are single cells, so their last corner is left alone.
        if (ref.getType() == 3 || ref.getType() == 17) return;

        if (!ref.lastRowAbs) ref.lastRow += rowOff;
        if (!ref.lastColAbs) ref.lastCol += colOff;

        // A last corner out of range is handled the same way, but only lastRow and lastCol get -1.
        if (ref.lastRow < 0 || ref.lastRow > 65535 || ref.lastCol < 0 || ref.lastCol > 255) {
            if (!wrap) {
                ref.lastRow = -1;
                ref.lastCol = -1;
                return;
            }
            ref.lastRow &= 65535;
            ref.lastCol &= 255;
        }

        // sort puts the smaller row and column first: rows 8 and 3 become 3 and 8.
        if (sort) {
            if (ref.firstRow > ref.lastRow) {
                int tmp = ref.firstRow;
                ref.firstRow = ref.lastRow;
                ref.lastRow = tmp;
            }
            if (ref.firstCol > ref.lastCol) {
                int tmp = ref.firstCol;
                ref.firstCol = ref.lastCol;
                ref.lastCol = tmp;
            }
        }
    }

    // ------------------------------------------------------------------ //
    // Shared formula source re-evaluation                                 //
    // ------------------------------------------------------------------ //

    /**
     * Adjusts the refs of a shared formula for the given area. If a ref
     * cannot stay shared, the shared formula is converted to normal ones.
     */
    public static void recalcSharedSourcesHelper(SharedData shared, BasicRange area,
                                                 SharedFormulaAdjust adj) {
        Formula origFormula = shared.getFormula();
        // Work is done on a clone of the template, so the original formula stays in place if the
        // adjustment is dropped.
        Formula copy = (Formula) origFormula.clone();
        byte[] origStack = origFormula.getStack();
        byte[] copyStack = copy.getStack();
        // tokenIdx keeps sourceVector in step with the ref tokens: the n-th ref token pairs with
        // the n-th source area, so every ref token, skipped or not, advances it.
        int tokenIdx = 0;
        Vector<RefToken> sources = shared.sourceVector;
        int len = origStack.length;
        boolean converted = false;

        for (int pos = 3; pos < len; pos += FormulaScanner.getTokenLength(origStack, pos)) {
            short type = FormulaScanner.readShort(origStack, pos);
            int tokLen = FormulaScanner.getTokenLength(origStack, pos);
            switch (type) {
                case 3:
                case 4:
                case 17:
                case 18:
                    FormulaRef.parseRefAt(origStack, pos);
                    // Refs on unselected sheets are not adjusted. Types 3 and 4 check the shared
                    // formula's sheet, and types 17 and 18 their first referenced sheet.
                    if (type <= 4 && !adj.isSelectedSheet(shared.getSheet().getID())) {
                        tokenIdx++;
                        continue;
                    }
                    if (type >= 17 && !adj.isSelectedSheet(
                            FormulaRef.getFirstSheetId(shared.getSheet().getBook()))) {
                        tokenIdx++;
                        continue;
                    }
                    byte[] token = new byte[tokLen];
                    System.arraycopy(origStack, pos, token, 0, tokLen);
                    // needTrunFormula gets the source area, a copy of the token and the area. When
                    // it returns true, trunToNormal converts the shared formula and the loop
                    // stops.
                    if (adj.needTrunFormula(sources.get(tokenIdx++), token, area)) {
                        adj.trunToNormal(shared);
                        converted = true;
                    }
                    // The token bytes, as needTrunFormula left them, go back into the clone at the
                    // same offset, so the clone's length stays the same.
                    System.arraycopy(token, 0, copyStack, pos, tokLen);
                    break;
                default:
                    break;
            }
            if (converted) break;
        }

        if (!converted) {
            // apply the adjusted copy and rebuild its source areas
            SharedData saved = (SharedData) shared.clone();
            shared.setFormula(copy);
            // recalcSharedSources rebuilds the source areas from the copy. If any area had to be
            // clipped to the sheet, the original formula is restored and the shared formula is
            // converted; otherwise the state saved before the change goes to addToChangeVector.
            if (recalcSharedSources(shared)) {
                shared.setFormula(origFormula);
                adj.trunToNormal(shared);
            } else {
                adj.addToChangeVector(saved);
            }
        }
    }

    // ------------------------------------------------------------------ //
    // Private helpers                                                     //
    // ------------------------------------------------------------------ //

    private static void registerReference(WorkBook book, int type, int nameIndex, byte[] token) {
        // Type 6 is a single cell: the row short at offset 3 and the column byte at offset 5 serve
        // as both corners. Type 9 also reads the last row at 6 and the last column at 8. Other
        // codes register nothing.
        if (type == 6) {
            int r = writer.readShort(3, token);
            int c = writer.readUnsignedByte(5, token);
            book.registReferData(nameIndex, r, c, r, c);
        } else if (type == 9) {
            book.registReferData(nameIndex, writer.readShort(3, token), writer.readUnsignedByte(5, token),
                    writer.readShort(6, token), writer.readUnsignedByte(8, token));
        }
    }

    private static void remapSheetRefs(WorkBook srcBook, WorkBook dstBook,
                                       WorkBook refBook, Sheet[] srcSheets,
                                       Sheet[] newSheets, Formula formula) {
        // Shared formulas and missing stacks are left alone. Otherwise the formula's stack is
        // replaced at the end.
        if (formula == null || formula.getFormulaType() == 1) return;
        byte[] stack = formula.getStack();
        if (stack == null) return;
        byte[] out = new byte[stack.length];
        System.arraycopy(stack, 0, out, 0, 3);
        int writePos = 3;
        int pos = 3;

        while (pos < stack.length) {
            byte[] token = copyToken(stack, pos);
            pos += token.length;
            short type = FormulaScanner.readShort(token, 0);
            int sheetNameIdx = -1;
            // The reference index sits at offset 6 in type 17, at offset 9 in type 18 and at
            // offset 4 in type 15.
            if (type == 17) {
                sheetNameIdx = readInt(6, token);
            } else if (type == 18) {
                sheetNameIdx = readInt(9, token);
            } else if (type == 15) {
                sheetNameIdx = readInt(4, token);
            } else if (type == 107 && dstBook != refBook) {
                // names of another book become a type 11 token
                token = toBytes16(11);
            }

            if (sheetNameIdx != -1) {
                // Parts 0 and 1 are compared with a book's path and name, and parts 2 and 3 are
                // the two sheet names, each looked up among srcSheets.
                String[] parts = refBook.getRefText(sheetNameIdx);
                if (parts != null) {
                    int toSheetIdx  = EIOModelUtilities.sheetNameIndex(parts[2], srcSheets);
                    int fromSheetIdx = EIOModelUtilities.sheetNameIndex(parts[3], srcSheets);
                    String namePath, onlyName;
                    // Empty book parts mean a ref within refBook itself. Both ends among the moved
                    // sheets, or a single moved sheet, point the ref to dstBook; a span with only
                    // one moved end gets an empty path and name; no moved sheet leaves it
                    // unchanged.
                    if (parts[0].length() == 0 && parts[1].length() == 0) {
                        if (toSheetIdx != fromSheetIdx) {
                            if (toSheetIdx != -1 && fromSheetIdx != -1) {
                                namePath = dstBook.getNamePath();
                                onlyName = dstBook.getOnlyName();
                            } else {
                                onlyName = "";
                                namePath = "";
                            }
                        } else if (toSheetIdx != -1) {
                            namePath = dstBook.getNamePath();
                            onlyName = dstBook.getOnlyName();
                        } else {
                            onlyName = null;
                            namePath = null;
                        }
                    } else if (srcBook.getNamePath().equals(parts[0])
                            && srcBook.getOnlyName().equals(parts[1])
                            && (toSheetIdx != -1 || fromSheetIdx != -1)) {
                        namePath = dstBook.getNamePath();
                        onlyName = dstBook.getOnlyName();
                    } else {
                        onlyName = null;
                        namePath = null;
                    }

                    if (namePath != null && onlyName != null) {
                        String[] sheetNames = resolveSheetNames(srcBook, srcSheets, newSheets,
                                parts, toSheetIdx, fromSheetIdx);
                        int namesIndex = refBook.getNamesIndex(namePath, onlyName,
                                sheetNames[0], sheetNames[1]);
                        // typeCode is the offset of the reference index in the token: 6 for type
                        // 17, 9 for type 18 and 4 for type 15. It also picks registerReference's
                        // layout, which acts only on 6 and 9.
                        int typeCode = type == 17 ? 6
                                : type == 18 ? 9 : 4;
                        writer.writeInt(namesIndex, typeCode, token);
                        registerReference(refBook, typeCode, namesIndex, token);
                        writer.writeInt(namesIndex, typeCode, token);
                    }
                }
            }

            // The output grows to fit when a token does not fit, and is trimmed after the loop.
            if (out.length < token.length + writePos) {
                byte[] bigger = new byte[token.length + writePos];
                System.arraycopy(out, 0, bigger, 0, out.length);
                out = bigger;
            }
            writePos = appendBytes(writePos, token, out);
        }

        if (writePos < out.length) {
            byte[] trimmed = new byte[writePos];
            System.arraycopy(out, 0, trimmed, 0, writePos);
            out = trimmed;
        }
        formula.setStack(out);
    }

    /** Replaces sheet-name indices in an external reference formula after a sheet copy. */
    public static void remapFormula(WorkBook srcBook, WorkBook dstBook,
                                    Sheet[] srcSheets, Sheet[] dstSheets,
                                    Formula formula, boolean keepCompat) {
        // Shared (type 1) and type 3 formulas are skipped. remapStack returns its input array when
        // there is nothing to remap, so setStack runs only when a new array was built.
        if (formula == null || formula.getFormulaType() == 1
                || formula.getFormulaType() == 3) return;
        byte[] newStack = remapStack(srcBook, dstBook, srcSheets, dstSheets, formula.getStack(), keepCompat);
        if (formula.getStack() != newStack) {
            formula.setStack(newStack);
        }
    }

    /** Remaps external reference indices across all formulas of the copied sheets. */
    public static void remapWorkbookFormulas(WorkBook srcBook, WorkBook dstBook,
                                             Sheet[] srcSheets, Sheet[] dstSheets,
                                             boolean keepCompat) {
        if (srcSheets == null || srcSheets.length == 0) return;

        // Source and destination sheets are paired by position, and a null on either side skips
        // the pair.
        for (int i = srcSheets.length; i > 0; --i) {
            Sheet srcSheet = srcSheets[i - 1];
            Sheet dstSheet = dstSheets[i - 1];
            if (srcSheet == null || dstSheet == null) continue;

            // Remap regular cell formulas
            Cell[][] cellArr = dstSheet.getSheetData().getCellArray();
            int rows = cellArr != null ? cellArr.length : 0;
            while (--rows > 0) {
                Cell[] rowCells = cellArr[rows];
                int cols = rowCells != null ? rowCells.length : 0;
                while (--cols > 0) {
                    Cell cell = rowCells[cols];
                    Object cellVal = cell != null ? cell.getCellValue() : null;
                    if (cellVal instanceof Formula) {
                        remapFormula(srcBook, dstBook, srcSheets, dstSheets,
                                (Formula) cellVal, keepCompat);
                        // Within one book, each remapped cell formula is evaluated again quietly.
                        if (srcBook == dstBook) {
                            FormulaEvaluator.evaluateQuietly((Formula) cellVal, dstSheet,
                                    rows - 1, cols - 1);
                        }
                    }
                }
            }

            // Remap shared formulas
            SharedData[] sdArr = dstSheet.getSharedDataArray();
            // Shared templates are remapped and stored back into the destination sheet at the same
            // index.
            if (sdArr != null) {
                for (int j = sdArr.length - 1; j >= 0; --j) {
                    if (sdArr[j] != null) {
                        remapFormula(srcBook, dstBook, srcSheets, dstSheets,
                                sdArr[j].getFormula(), keepCompat);
                        dstSheet.setSharedData(j, sdArr[j]);
                    }
                }
            }

            // Remap conditional-format rules
            Vector<ConditionalFormatRange> condFormats = srcSheet.getConditionalFormatVector();
            if (condFormats != null) {
                for (int j = condFormats.size(); j > 0; --j) {
                    ConditionalFormatRange cfr = condFormats.get(j - 1);
                    if (cfr == null) continue;
                    ConditionalFormatData cfd = cfr.getConditionalFormat();
                    if (cfd == null) continue;
                    ConditionalFormatDataModel[] models = cfd.getModel();
                    if (models == null) continue;
                    for (int k = models.length; k > 0; --k) {
                        if (models[k - 1] == null) continue;
                        if (models[k - 1].getFirstValue() instanceof Formula) {
                            remapFormula(srcBook, dstBook, srcSheets, dstSheets,
                                    (Formula) models[k - 1].getFirstValue(), keepCompat);
                        }
                        if (models[k - 1].getSecondValue() instanceof Formula) {
                            remapFormula(srcBook, dstBook, srcSheets, dstSheets,
                                    (Formula) models[k - 1].getSecondValue(), keepCompat);
                        }
                    }
                }
            }

            // Remap validation rules
            Vector<ValidationRange> validations = srcSheet.getValidationVector();
            if (validations != null) {
                for (int j = validations.size(); j > 0; --j) {
                    ValidationRange vr = validations.get(j - 1);
                    if (vr == null) continue;
                    ValidationData vd = vr.getValidationData();
                    if (vd == null) continue;
                    if (vd.getMinimumValue() instanceof Formula) {
                        remapFormula(srcBook, dstBook, srcSheets, dstSheets,
                                (Formula) vd.getMinimumValue(), keepCompat);
                    }
                    if (vd.getMaximumValue() instanceof Formula) {
                        remapFormula(srcBook, dstBook, srcSheets, dstSheets,
                                (Formula) vd.getMaximumValue(), keepCompat);
                    }
                }
            }
        }
    }

    // ------------------------------------------------------------------ //
    // Reference collection from formula token stream                      //
    // ------------------------------------------------------------------ //

    /**
     * Collects all references from a formula token stream, names included,
     * optionally shifted by the given offset.
     */
    public static void collectRefsFromFormula(Vector<Object> out, byte[] stack,
                                              boolean applyOffset, int rowOff,
                                              int colOff, WorkBook book, Sheet sheet) {
        String bookName = book.getBookName();
        int sheetId = sheet.getID();
        int len = stack.length;

        for (int pos = 3; pos < len; pos += FormulaScanner.getTokenLength(stack, pos)) {
            short type = FormulaScanner.readShort(stack, pos);
            switch (type) {
                // A cell ref is added as a clone only when out holds no equal one by RefToken's
                // equals.
                case 3: {
                    RefToken ref = ReferenceParser.parseFromBytes(stack, pos, sheet);
                    if (applyOffset) offsetArea(ref, rowOff, colOff, false, false);
                    if (!out.contains(ref)) out.add(ref.clone());
                    break;
                }
                case 4: {
                    RefToken ref = ReferenceParser.parseFromBytes(stack, pos, sheet);
                    if (applyOffset) offsetArea(ref, rowOff, colOff, false, false);
                    // An area is rebuilt as a RefToken carrying this book's name and this sheet's
                    // ID at both ends, so equal areas on one sheet collapse to one entry.
                    RefToken b = new RefToken(bookName, sheetId, sheetId,
                            ref.firstRow, ref.lastRow, ref.firstCol, ref.lastCol,
                            ref.firstRowAbs, ref.lastRowAbs, ref.firstColAbs, ref.lastColAbs);
                    if (!out.contains(b)) out.add(b.clone());
                    break;
                }
                case 17:
                case 18: {
                    RefToken ref = ReferenceParser.parseFromBytes(stack, pos, sheet);
                    if (applyOffset) offsetArea(ref, rowOff, colOff, false, false);
                    Object[] refData = book.getReference(ref.nameIndex);
                    if (refData == null) break;
                    // With no open workbook, the sheet bounds from the reference table are each
                    // increased by 1, and the path is the ref's bookPath joined to its bookName. A
                    // cell ref is added as parsed.
                    if (refData[0] == null) {
                        // reference without an open workbook
                        int[] bounds = (int[]) refData[1];
                        int s0 = bounds[0], s1 = bounds[1];
                        if (s0 < 0 || s1 < 0) break;
                        int fId = s0 + 1, lId = s1 + 1;
                        String absPath = ref.bookPath.concat(ref.bookName);
                        if (type == 17) {
                            if (!out.contains(ref)) out.add(ref.clone());
                        } else {
                            RefToken b = new RefToken(absPath, fId, lId,
                                    ref.firstRow, ref.lastRow, ref.firstCol, ref.lastCol,
                                    ref.firstRowAbs, ref.lastRowAbs, ref.firstColAbs, ref.lastColAbs);
                            if (!out.contains(b)) out.add(b.clone());
                        }
                    } else {
                        WorkBook extBook = (WorkBook) refData[0];
                        int[] bounds = (int[]) refData[1];
                        int s0 = bounds[0], s1 = bounds[1];
                        if (s0 == -1 || s1 == -1) break;
                        // With an open workbook, a span of several sheets becomes a RefToken on
                        // the first and last sheets' IDs. A single sheet adds cells as parsed and
                        // areas bound to that sheet's ID.
                        if (s0 != s1) {
                            Sheet fs = extBook.getSheetFromIndex(s0);
                            Sheet ls = extBook.getSheetFromIndex(s1);
                            if (fs == null || ls == null) break;
                            RefToken b = new RefToken(extBook.getBookName(), fs.getID(), ls.getID(),
                                    ref.firstRow, ref.lastRow, ref.firstCol, ref.lastCol,
                                    ref.firstRowAbs, ref.lastRowAbs, ref.firstColAbs, ref.lastColAbs);
                            if (!out.contains(b)) out.add(b.clone());
                        } else {
                            Sheet sheet2 = extBook.getSheetFromIndex(s0);
                            if (sheet2 == null) break;
                            if (type == 17) {
                                if (!out.contains(ref)) out.add(ref.clone());
                            } else {
                                RefToken b = new RefToken(extBook.getBookName(), sheet2.getID(), sheet2.getID(),
                                        ref.firstRow, ref.lastRow, ref.firstCol, ref.lastCol,
                                        ref.firstRowAbs, ref.lastRowAbs, ref.firstColAbs, ref.lastColAbs);
                                if (!out.contains(b)) out.add(b.clone());
                            }
                        }
                    }
                    break;
                }
                // A name is followed into its definition. Bit 0x80 of the definition's header byte
                // marks it during the recursive walk, so a name met again inside itself is
                // skipped; the bit is cleared afterwards.
                case 107: {
                    int nameIdx = FormulaScanner.readUnsignedShort(stack, pos + 2);
                    byte[] nameStack = book.getNameStack(sheet, book.getRangeName(nameIdx));
                    if (nameStack != null && nameStack instanceof byte[]) {
                        byte[] bs = (byte[]) nameStack;
                        if ((bs[2] & 0x80) == 0) {
                            bs[2] = (byte) (bs[2] | 0x80);
                            collectRefsFromFormula(out, bs, applyOffset, rowOff, colOff, book, sheet);
                            bs[2] = (byte) (bs[2] & 0x7F);
                        }
                    }
                    break;
                }
                default:
                    break;
            }
        }
    }

    /**
     * Marks the name indices (flags[1]) and reference indices (flags[0]) used
     * by a formula, following names into their definitions.
     */
    public static void markUsedNames(byte[] stack, WorkBook book, int sheetIdx,
                                     boolean[][] flags, Vector<byte[]> visited) {
        if (stack == null) return;
        int len = stack.length;

        for (int pos = 3; pos < len; pos += FormulaScanner.getTokenLength(stack, pos)) {
            short type = FormulaScanner.readShort(stack, pos);
            switch (type) {
                case 107: {
                    int nameIdx = FormulaScanner.readUnsignedShort(stack, pos + 2);
                    // flags[1] is indexed by name index and flags[0] by reference index. Indices
                    // beyond an array's length are not marked.
                    if (nameIdx < flags[1].length) flags[1][nameIdx] = true;
                    byte[] nameStack = book.getNameStack(book.getSheet(sheetIdx),
                            book.getRangeName(nameIdx));
                    // addIfAbsent returns true when the same stack array was met before, so each
                    // definition is walked once per visited list.
                    if (nameStack instanceof byte[] && !addIfAbsent((byte[]) nameStack, visited)) {
                        markUsedNames((byte[]) nameStack, book, sheetIdx, flags, visited);
                    }
                    break;
                }
                // Type 15 marks both its name index (offset 2) and its reference index (offset 4).
                // Its definition is followed only when the reference resolves to this same book
                // with valid sheet bounds.
                case 15: {
                    int extRef = FormulaScanner.readUnsignedShort(stack, pos + 2);
                    if (extRef < flags[1].length) flags[1][extRef] = true;
                    int namesIdx = FormulaScanner.readInt(stack, pos + 4);
                    if (namesIdx < flags[0].length) flags[0][namesIdx] = true;
                    Object[] refData = book.getReference(namesIdx);
                    if (refData == null) break;
                    WorkBook extBook = (WorkBook) refData[0];
                    if (extBook != book) break;
                    int[] bounds = (int[]) refData[1];
                    int s0 = bounds[0], s1 = bounds[1];
                    if (extBook == null || s0 == -1 || s1 == -1) break;
                    String extName = book.getRangeName(extRef);
                    byte[] nameStack = extBook.getNameStack(book.getSheetFromIndex(s0), extName);
                    if (nameStack instanceof byte[] && !addIfAbsent((byte[]) nameStack, visited)) {
                        markUsedNames((byte[]) nameStack, book, sheetIdx, flags, visited);
                    }
                    break;
                }
                case 17:
                case 18: {
                    RefToken ref = ReferenceParser.parseFromBytes(stack, pos, null);
                    if (ref.nameIndex < flags[0].length) flags[0][ref.nameIndex] = true;
                    break;
                }
                default:
                    break;
            }
        }
    }

    /**
     * Refreshes the source-refs list of a shared formula after the underlying
     * formula changes.
     *
     * @return true if an area had to be clipped to the sheet
     */
    public static boolean recalcSharedSources(SharedData shared) {
        // Nothing is rebuilt unless isChanged is set. The old areas are cleared first, so
        // afterwards the vector holds one entry per ref token, in stack order.
        if (!shared.isChanged) return false;
        shared.sourceVector.clear();
        boolean clipped = false;
        byte[] stack = shared.formula.getStack();
        int len = stack.length;

        for (int pos = 3; pos < len; pos += FormulaScanner.getTokenLength(stack, pos)) {
            short type = FormulaScanner.readShort(stack, pos);
            switch (type) {
                case 3:
                case 4:
                case 17:
                case 18: {
                    RefToken ref = ReferenceParser.parseFromBytes(stack, pos, shared.sheet);
                    // A relative coordinate is spread over every cell of the shared block: its
                    // template value, anchored at formulaRow, moves by startRow - formulaRow for
                    // the low bound and endRow - formulaRow for the high bound. Example: template
                    // row 5, anchor 2 and block rows 2..9 give rows 5..12; a fixed row stays 5..5.
                    int maxRow = ref.firstRow;
                    int minRow;
                    if (!ref.firstRowAbs) {
                        minRow = shared.startRow - shared.formulaRow + maxRow;
                        maxRow += shared.endRow - shared.formulaRow;
                    } else {
                        minRow = maxRow;
                    }
                    int maxCol = ref.firstCol;
                    int minCol;
                    if (!ref.firstColAbs) {
                        minCol = maxCol + (shared.startColumn - shared.formulaCol);
                        maxCol += shared.endColumn - shared.formulaCol;
                    } else {
                        minCol = maxCol;
                    }
                    // Areas widen the bounds with their last corner too, so the source area covers
                    // both corners across the block.
                    if (type == 4 || type == 18) {
                        int lastMax = ref.lastRow;
                        int lastMin;
                        if (!ref.lastRowAbs) {
                            lastMin = shared.startRow - shared.formulaRow + lastMax;
                            lastMax += shared.endRow - shared.formulaRow;
                        } else {
                            lastMin = lastMax;
                        }
                        minRow = Math.min(minRow, lastMin);
                        maxRow = Math.max(maxRow, lastMax);
                        int lastMaxCol = ref.lastCol;
                        int lastMinCol;
                        if (!ref.lastColAbs) {
                            lastMinCol = shared.startColumn - shared.formulaCol + lastMaxCol;
                            lastMaxCol += shared.endColumn - shared.formulaCol;
                        } else {
                            lastMinCol = lastMaxCol;
                        }
                        minCol = Math.min(minCol, lastMinCol);
                        maxCol = Math.max(maxCol, lastMaxCol);
                    }
                    // Bounds are clamped to rows 0..65535 and columns 0..255, and any clamp makes
                    // the method return true.
                    if (minRow < 0) { minRow = 0; clipped = true; }
                    if (minCol < 0) { minCol = 0; clipped = true; }
                    if (maxRow > 65535) { maxRow = 65535; clipped = true; }
                    if (maxCol > 255) { maxCol = 255; clipped = true; }
                    // A missing sheet ID falls back to the shared formula's sheet, and a missing
                    // second sheet equals the first.
                    int sheet1 = ref.getCurrentSheetId();
                    if (sheet1 == -1) sheet1 = shared.sheet.getID();
                    int sheet2 = ref.getOtherSheetId();
                    if (sheet2 == -1) sheet2 = sheet1;
                    RefToken r = new RefToken(ref.resolveRef(shared.sheet), sheet1, sheet2,
                            minRow, maxRow, minCol, maxCol);
                    // External refs also register the area with the book, using the first corner
                    // where an end reads -1.
                    if (type == 17 || type == 18) {
                        shared.sheet.getBook().registReferData(ref.nameIndex, minRow, minCol,
                                maxRow == -1 ? minRow : maxRow, maxCol == -1 ? minCol : maxCol);
                    }
                    shared.sourceVector.add(r);
                    break;
                }
                default:
                    break;
            }
        }
        return clipped;
    }

    // ------------------------------------------------------------------ //
    // isSameFormulaShifted                                                 //
    // ------------------------------------------------------------------ //

    /**
     * Checks whether two formulas are the same when one is shifted by the
     * distance between their positions.
     */
    public static boolean isSameFormulaShifted(Sheet sheet1, Formula form1, int r1, int c1,
                                               Formula form2, int r2, int c2) {
        byte[] ref;
        byte[] ref2;
        // Each shared formula is replaced by its template stack and its anchor cell, so the
        // comparison runs on template stacks placed at their anchors. Two equal shared formulas
        // match at once.
        if (form1.getFormulaType() == 1) {
            if (form2.getFormulaType() == 1) {
                if (form1.equals(form2)) return true;
                SharedData sd = sheet1.getSharedData(getSharedIndex(form2));
                ref = sd.getFormula().getStack();
                r2 = sd.getFormulaRow();
                c2 = sd.getFormulaCol();
            } else {
                ref = form2.getStack();
            }
            SharedData sd = sheet1.getSharedData(getSharedIndex(form1));
            ref2 = sd.getFormula().getStack();
            r1 = sd.getFormulaRow();
            c1 = sd.getFormulaCol();
        } else {
            ref2 = form1.getStack();
            if (form2.getFormulaType() == 1) {
                SharedData sd = sheet1.getSharedData(getSharedIndex(form2));
                ref = sd.getFormula().getStack();
                r2 = sd.getFormulaRow();
                c2 = sd.getFormulaCol();
            } else {
                ref = form2.getStack();
            }
        }
        // Stacks of different length cannot match. Equal lengths are compared token by token at
        // the same offsets, checking only token types and refs.
        if (ref2.length != ref.length) return false;

        // The first formula's refs move by the distance to the second: form1 at row 2 and form2 at
        // row 5 shift form1's relative refs 3 rows down before comparing.
        int rowOff = r2 - r1;
        int colOff = c2 - c1;
        RefToken refToken1 = new RefToken();
        RefToken refToken2 = new RefToken();
        int len = ref2.length;

        for (int pos = 3; pos < len; pos += FormulaScanner.getTokenLength(ref2, pos)) {
            short type1 = FormulaScanner.readShort(ref2, pos);
            short type2 = FormulaScanner.readShort(ref, pos);
            if (type1 != type2) return false;
            switch (type1) {
                case 3:
                case 4:
                case 17:
                case 18:
                    refToken1.readFromBytes(ref2, pos, sheet1);
                    refToken2.readFromBytes(ref, pos, sheet1);
                    offsetArea(refToken1, rowOff, colOff, true, true);
                    if (!refToken1.isSameRef(refToken2)) return false;
                    break;
                default:
                    break;
            }
        }
        return true;
    }

    // ------------------------------------------------------------------ //
    // referencesSheets check                                               //
    // ------------------------------------------------------------------ //

    /**
     * Checks whether a formula references any of the given sheets.
     */
    public static boolean referencesSheets(WorkBook book1, Sheet sheet1, byte[] stack1,
                                           WorkBook book2, int[] sheetIds, boolean sameBook) {
        int len = stack1.length;
        for (int pos = 3; pos < len; pos += FormulaScanner.getTokenLength(stack1, pos)) {
            short type = FormulaScanner.readShort(stack1, pos);
            switch (type) {
                // Type 15 follows the name's definition in the other book, marking it with bit 8
                // during the walk so a name met again inside itself is skipped.
                case 15: {
                    Object[] refData = book1.getReference(readInt(pos + 4, stack1));
                    if (refData == null || refData[0] == null) break;
                    WorkBook extBook = (WorkBook) refData[0];
                    int[] bounds = (int[]) refData[1];
                    String extName = book1.getRangeName(writer.readShort(pos + 2, stack1));
                    byte[] nameStack = extBook.getNameStack(extBook.getSheetFromIndex(bounds[0]), extName);
                    if (nameStack instanceof byte[]) {
                        byte[] nb = (byte[]) nameStack;
                        if ((nb[2] & 8) == 0) {
                            nb[2] = (byte) (nb[2] | 8);
                            boolean found = referencesSheets(extBook, sheet1, nb, book2, sheetIds, sameBook);
                            nb[2] = (byte) (nb[2] & 0xFFFFFFF7);
                            if (found) return true;
                        }
                    }
                    break;
                }
                case 107: {
                    byte[] nameStack = book1.getNameStack(sheet1,
                            book1.getRangeName(writer.readShort(pos + 2, stack1)));
                    if (nameStack instanceof byte[]) {
                        byte[] nb = (byte[]) nameStack;
                        if ((nb[2] & 8) == 0) {
                            nb[2] = (byte) (nb[2] | 8);
                            boolean found = referencesSheets(book1, sheet1, nb, book2, sheetIds, sameBook);
                            nb[2] = (byte) (nb[2] & 0xFFFFFFF7);
                            if (found) return true;
                        }
                    }
                    break;
                }
                case 17:
                case 18: {
                    RefToken ref = ReferenceParser.parseFromBytes(stack1, pos, null);
                    int nameIdx = ref.nameIndex;
                    // In the same book, the ref's reference index itself is compared with
                    // sheetIds. Otherwise the ref must resolve to book2, and sheetIds are compared
                    // with its sheet index bounds, where a span matches any ID between them
                    // inclusive.
                    if (sameBook) {
                        for (int i = sheetIds.length - 1; i >= 0; --i) {
                            if (nameIdx == sheetIds[i]) return true;
                        }
                    } else {
                        Object[] refData = book1.getReference(nameIdx);
                        if (refData == null || refData[0] == null) break;
                        if (book2 != (WorkBook) refData[0]) break;
                        int[] bounds = (int[]) refData[1];
                        int s0 = bounds[0], s1 = bounds[1];
                        if (s0 == -1 || s1 == -1) break;
                        if (s0 != s1) {
                            for (int i = sheetIds.length - 1; i >= 0; --i) {
                                if (s0 <= sheetIds[i] && sheetIds[i] <= s1) return true;
                            }
                        } else {
                            for (int i = sheetIds.length - 1; i >= 0; --i) {
                                if (s0 == sheetIds[i]) return true;
                            }
                        }
                    }
                    break;
                }
                default:
                    break;
            }
        }
        return false;
    }

    // ------------------------------------------------------------------ //
    // overlapsRange check                                                  //
    // ------------------------------------------------------------------ //

    /**
     * Checks whether a formula's references overlap either of the given ranges.
     */
    public static boolean overlapsRange(CopyRange src, CopyRange dst, Object value, WorkBook book) {
        // When neither range is in this book, no overlap is reported.
        if (src.getBook() != book && dst.getBook() != book) return false;

        byte[] stack = null;
        if (value instanceof Formula) {
            Formula f = (Formula) value;
            // A type 3 formula copied across books or sheets reports no overlap.
            if (f.getFormulaType() == 3
                    && (src.getBook() != dst.getBook()
                    || src.getSheet() != dst.getSheet())) return false;
            stack = f.getStack();
        } else if (value instanceof byte[]) {
            stack = (byte[]) value;
        }
        if (stack == null) return false;

        int len = stack.length;
        for (int pos = 3; pos < len; pos += FormulaScanner.getTokenLength(stack, pos)) {
            short type = FormulaScanner.readShort(stack, pos);
            switch (type) {
                case 3:
                case 4:
                case 17:
                case 18:
                    FormulaRef.parseRefAt(stack, pos);
                    int r0 = FormulaRef.getRow();
                    int r1 = FormulaRef.getSheet();
                    int c0 = FormulaRef.getCol();
                    int c1 = FormulaRef.getExtra();
                    // The first ref that ECut.contince accepts against the source or the
                    // destination range makes the result true.
                    if (ECut.contince(r0, c0, r1, c1, src, book)) return true;
                    if (ECut.contince(r0, c0, r1, c1, dst, book)) return true;
                    break;
                default:
                    break;
            }
        }
        return false;
    }

    // ------------------------------------------------------------------ //
    // Token checks                                                        //
    // ------------------------------------------------------------------ //

    /**
     * Returns true if the formula contains a token of type 469.
     */
    public static boolean containsVolatileToken(Formula formula, Sheet sheet) {
        // A shared formula is checked through its template stack, and only each token's type is
        // compared with 469.
        byte[] stack = resolveStack(formula, sheet);
        int len = stack.length;
        for (int pos = 3; pos < len; pos += FormulaScanner.getTokenLength(stack, pos)) {
            if (FormulaScanner.readShort(stack, pos) == 469) return true;
        }
        return false;
    }

    /**
     * Returns true if the formula contains a name token (type 107 or 15) for
     * the given name index.
     */
    public static boolean refersToNameIndex(byte[] stack, int nameIdx) {
        int len = stack.length;
        for (int pos = 3; pos < len; pos += FormulaScanner.getTokenLength(stack, pos)) {
            short type = FormulaScanner.readShort(stack, pos);
            // Types 107 and 15 both keep their name index as an unsigned short at offset 2.
            if ((type == 107 || type == 15)
                    && nameIdx == FormulaScanner.readUnsignedShort(stack, pos + 2)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns true if an external reference of the formula points to an open
     * workbook whose main save state is 0.
     */
    public static boolean hasInvalidExternRef(byte[] stack, ExternDataManager mgr) {
        if (stack == null) return false;
        int len = stack.length;
        for (int pos = 3; pos < len; pos += FormulaScanner.getTokenLength(stack, pos)) {
            short type = FormulaScanner.readShort(stack, pos);
            switch (type) {
                case 17:
                case 18:
                    RefToken ref = ReferenceParser.parseFromBytes(stack, pos, null);
                    // A ref is checked only when getRefArray gives a positive first entry and
                    // non-negative second and third entries. The first such ref that resolves to a
                    // WorkBook with main save state 0 makes the result true.
                    int[] bookIds = mgr.getRefArray(ref.nameIndex);
                    if (bookIds == null || bookIds[0] <= 0
                            || bookIds[1] < 0 || bookIds[2] < 0) break;
                    Object[] refData = mgr.getReference(ref.nameIndex);
                    if (refData == null || refData[0] == null) break;
                    if (refData[0] instanceof WorkBook
                            && ((WorkBook) refData[0]).getMainSave().getSaveState() == 0) {
                        return true;
                    }
                    break;
                default:
                    break;
            }
        }
        return false;
    }

    // ------------------------------------------------------------------ //
    // Small internal helpers                                              //
    // ------------------------------------------------------------------ //

    private static boolean addIfAbsent(byte[] key, Vector<byte[]> list) {
        // equals on arrays is identity, so two arrays with the same bytes count as different keys.
        // Returns true when the key is found; otherwise adds it and returns false.
        for (int i = list.size() - 1; i >= 0; --i) {
            if (key.equals(list.get(i))) return true;
        }
        list.add(key);
        return false;
    }

    static byte[] toBytes16(int value) {
        // High byte first: 13 gives 0x00 0x0D, the two-byte type 13 error token used elsewhere,
        // and 11 gives 0x00 0x0B.
        return new byte[]{(byte) (value >> 8), (byte) value};
    }

    /**
     * Remaps the reference and name indices of a formula token stream from
     * one workbook to another after sheets were copied.
     */
    public static byte[] remapStack(WorkBook sourceBook, WorkBook destBook,
                                    Sheet[] destSheets, Sheet[] clonedSheets,
                                    byte[] formula, boolean errorOnSplitRange) {
        if (formula == null) return null;
        int len = formula.length;
        boolean needsRemap = false;

        // check whether there is anything to remap at all
        for (int pos = 3; pos < len; pos += tokenLength(formula, pos)) {
            short type = tokenType(formula, pos);
            if (type == 17 && readInt(pos + 6, formula) >= 0) {
                needsRemap = true;
                break;
            }
            if (type == 18 && readInt(pos + 9, formula) >= 0) {
                needsRemap = true;
                break;
            }
            if (type == 15 && readInt(pos + 4, formula) >= 0) {
                needsRemap = true;
                break;
            }
            if (type == 107) {
                needsRemap = true;
                break;
            }
        }
        if (!needsRemap) return formula;

        String srcPath = sourceBook.getNamePath();
        String srcName = sourceBook.getOnlyName();
        String destPath = destBook.getNamePath();
        String destName = destBook.getOnlyName();

        // out starts at the input length and grows on demand, since type 107 tokens are rebuilt as
        // four bytes.
        byte[] out = new byte[len];
        System.arraycopy(formula, 0, out, 0, 3);
        int writePos = 3;
        int pos = 3;

        while (pos < len) {
            byte[] tok = copyToken(formula, pos);
            pos += tok.length;
            short type = FormulaScanner.readShort(tok, 0);
            int idx2 = -1;
            int nameIdx;
            if (type == 17) {
                idx2 = readInt(6, tok);
                nameIdx = -1;
            } else if (type == 18) {
                idx2 = readInt(9, tok);
                nameIdx = -1;
            } else if (type == 15) {
                nameIdx = writer.readShort(2, tok);
                idx2 = readInt(4, tok);
            } else {
                if (type == 107) {
                    // regenerate name index in destination book
                    int newNameIdx = destBook.getRangeNameIndex(destBook, null,
                            sourceBook.getRangeName(writer.readShort(2, tok)));
                    // The replacement token is four bytes: the type short, then the destination
                    // name index short.
                    tok = new byte[4];
                    writer.writeShort(type, 0, tok);
                    writer.writeShort(newNameIdx, 2, tok);
                }
                nameIdx = -1;
            }

            if (idx2 != -1) {
                String[] info = sourceBook.getRefText(idx2);
                if (info != null) {
                    int refErrorFlag = 0;
                    // Empty book parts mean a ref within the source book. When both sheet names
                    // are among destSheets, the ref points to the destination book; otherwise it
                    // keeps the source book's path and name.
                    if (info[0].length() == 0 && info[1].length() == 0) {
                        int toIdx = EIOModelUtilities.sheetNameIndex(info[2], destSheets);
                        int fromIdx = EIOModelUtilities.sheetNameIndex(info[3], destSheets);
                        String newName;
                        String newPath;
                        if (toIdx != -1 && fromIdx != -1) {
                            newName = destName;
                            newPath = destPath;
                        } else {
                            newName = srcName;
                            newPath = srcPath;
                        }
                        if (errorOnSplitRange && toIdx != fromIdx
                                && (toIdx == -1 || fromIdx == -1)) {
                            // only one end of the sheet range was copied — emit error
                            tok = toBytes16(13);
                            // refErrorFlag 1 skips the index write and registration below, since
                            // tok is now only two bytes.
                            refErrorFlag = 1;
                        } else {
                            String[] sheetNames = resolveSheetNames(sourceBook, destSheets,
                                    clonedSheets, info, toIdx, fromIdx);
                            idx2 = destBook.getNamesIndex(newPath, newName, sheetNames[0],
                                    sheetNames[1]);
                            refErrorFlag = 0;
                        }
                    } else if (info[0].equals(destPath) && info[1].equals(destName)) {
                        idx2 = destBook.getNamesIndex("", "", info[2], info[3]);
                    } else {
                        idx2 = destBook.registReferData(sourceBook, idx2);
                    }
                    if (refErrorFlag == 0) {
                        // typeId is the offset of the reference index: 6, 9, or 4 for type 15. A
                        // type 15 token also gets its name index at offset 2 remapped by name.
                        int typeId = type == 17 ? 6 : type == 18 ? 9 : 4;
                        writer.writeInt(idx2, typeId, tok);
                        if (nameIdx != -1) {
                            int destNameIdx = destBook.getRangeNameIndex(destBook, null,
                                    sourceBook.getRangeName(nameIdx));
                            writer.writeShort(destNameIdx, 2, tok);
                        }
                        registerReference(destBook, typeId, idx2, tok);
                    }
                }
            }

            if (out.length < tok.length + writePos) {
                byte[] bigger = new byte[tok.length + writePos];
                System.arraycopy(out, 0, bigger, 0, out.length);
                out = bigger;
            }
            writePos = appendBytes(writePos, tok, out);
        }

        if (writePos < out.length) {
            byte[] trimmed = new byte[writePos];
            System.arraycopy(out, 0, trimmed, 0, writePos);
            out = trimmed;
        }
        return out;
    }

    /**
     * Passes each ref token of a name definition through isChangeName, with book on both sides.
     * Refused refs become type 13 error tokens, all other tokens and the header are kept, and the
     * stream is trimmed if it shrank.
     */
    public static byte[] adjustNameStack(WorkBook book, byte[] stack, FormulaAdjusting adj) {
        byte[] result = stack.clone();
        int writePos = 3;
        int pos = 3;
        while (pos < stack.length) {
            short type = FormulaScanner.readShort(stack, pos);
            int len = FormulaScanner.getTokenLength(stack, pos);
            byte[] token = new byte[len];
            System.arraycopy(stack, pos, token, 0, len);
            pos += len;
            if (type == 3 || type == 4 || type == 17 || type == 18) {
                FormulaRef.parseRef(token);
                if (!adj.isChangeName(token, book, book)) {
                    byte[] err = new byte[2];
                    writer.writeShort(13, 0, err);
                    writePos = appendBytes(writePos, err, result);
                    continue;
                }
            }
            writePos = appendBytes(writePos, token, result);
        }
        if (writePos < result.length) {
            byte[] trimmed = new byte[writePos];
            System.arraycopy(result, 0, trimmed, 0, writePos);
            result = trimmed;
        }
        return result;
    }

    /** Encodes a Java string as a formula token of type 109 with a two-byte length. */
    static byte[] encodeFormulaString(String s) {
        // Layout: type 109 as two bytes, then the body length high byte first, then the body. A
        // 300-byte body gets length bytes 0x01 0x2C.
        byte[] encoded = EvalContext.encodeString(s);
        int bodyLen = encoded.length;
        byte[] result = new byte[bodyLen + 4];
        result[0] = 0;
        result[1] = 109;
        result[2] = (byte) (bodyLen >> 8);
        result[3] = (byte) bodyLen;
        System.arraycopy(encoded, 0, result, 4, bodyLen);
        return result;
    }

    private static byte[] shiftRefs(byte[] stack, int row, int col) {
        int len = stack.length;
        // A zero shift leaves the stack untouched, and the same array is returned in every case.
        if (row != 0 || col != 0) {
            int pos = 3;
            while (pos < len) {
                short type = FormulaScanner.readShort(stack, pos);
                int flags;
                switch (type) {
                    case 4:
                    case 18:
                        // Areas keep the first row at offsets 3..4 and the last row at 6..7
                        // big-endian, the first column at 5 and the last at 8. Bits 1, 2, 4 and 8
                        // of the flag byte at offset 2 mark the first row, first column, last row
                        // and last column that stay fixed.
                        int r0 = (stack[pos + 3] & 0xFF) << 8 | stack[pos + 4] & 0xFF;
                        int r1 = (stack[pos + 6] & 0xFF) << 8 | stack[pos + 7] & 0xFF;
                        int c0 = stack[pos + 5] & 0xFF;
                        int c1 = stack[pos + 8] & 0xFF;
                        flags = stack[pos + 2];
                        // An area spanning rows 0..65535 keeps its rows, and one spanning columns
                        // 0..255 keeps its columns.
                        if (row != 0 && (r0 != 0 || r1 != 65535)) {
                            if ((flags & 1) == 0) {
                                r0 += row;
                                // There is no range check: only the low 16 bits are written, so
                                // row 65535 + 1 becomes 0 and row 0 - 1 becomes 65535.
                                stack[pos + 3] = (byte) (r0 >>> 8);
                                stack[pos + 4] = (byte) r0;
                            }
                            if ((flags & 4) == 0) {
                                r1 += row;
                                stack[pos + 6] = (byte) (r1 >>> 8);
                                stack[pos + 7] = (byte) r1;
                            }
                        }
                        if (col != 0 && (c0 != 0 || c1 != 255)) {
                            if ((flags & 2) == 0) {
                                // Columns are cast to one byte, so column 255 + 1 becomes 0.
                                stack[pos + 5] = (byte) (c0 + col);
                            }
                            if ((flags & 8) == 0) {
                                stack[pos + 8] = (byte) (c1 + col);
                            }
                        }
                        break;
                    // Cells use the same offsets for their first row and column, with bits 1 and
                    // 2.
                    case 3:
                    case 17:
                        flags = stack[pos + 2];
                        if (row != 0 && (flags & 1) == 0) {
                            int r0v = (stack[pos + 3] & 0xFF) << 8 | stack[pos + 4] & 0xFF;
                            r0v += row;
                            stack[pos + 3] = (byte) (r0v >>> 8);
                            stack[pos + 4] = (byte) r0v;
                        }
                        if (col != 0 && (flags & 2) == 0) {
                            stack[pos + 5] = (byte) ((stack[pos + 5] & 0xFF) + col);
                        }
                        break;
                    default:
                        break;
                }
                pos += FormulaScanner.getTokenLength(stack, pos);
            }
        }
        return stack;
    }

    public static byte[] shiftStack(byte[] stack, int row, int col, Sheet sheet) {
        // sharedFormula is loaded with the shared-formula stack so its index can be read. The
        // template is then expanded at (row, col), and afterwards sharedFormula holds the rebuilt
        // stack rather than the input.
        sharedFormula.setStack(stack);
        return resolveStackShifted(sharedFormula, sheet, row, col);
    }

    /** Resolves the two sheet names of a sheet-range reference after a sheet copy. */
    private static String[] resolveSheetNames(WorkBook book, Sheet[] srcNames,
                                              Sheet[] dstNames, String[] existing,
                                              int toIdx, int fromIdx) {
        // Sheet names come from parts 2 and 3 of the reference. When both ends, or the single
        // sheet, were copied, each found end takes the name of its copy in dstNames at the same
        // index. When only the first end was copied, it becomes the next sheet after it not among
        // srcNames; when only the last end was copied, it becomes the previous such sheet.
        String toName = existing[2];
        String fromName = existing[3];
        if (toIdx == fromIdx || (toIdx != -1 && fromIdx != -1)) {
            if (toIdx != -1) toName = dstNames[toIdx].getName();
            if (fromIdx != -1) fromName = dstNames[fromIdx].getName();
        } else if (toIdx != -1) {
            toName = nextUnusedSheetName(book, srcNames, existing[2]);
        } else if (fromIdx != -1) {
            fromName = prevUnusedSheetName(book, srcNames, existing[3]);
        }
        return new String[]{toName, fromName};
    }

    // ------------------------------------------------------------------ //
    // Address adjustment (insert/delete rows/cols)                        //
    // ------------------------------------------------------------------ //

    /**
     * Passes the reference tokens of a formula through the given adjusting and
     * replaces the refused ones with error tokens.
     */
    public static void adjustFormulaAddresses(WorkBook book, WorkBook refBook,
                                              int sheetIdx, Formula formula,
                                              FormulaAdjusting adj) {
        boolean changed = false;
        byte[] stack = formula.getStack();
        byte[] result = stack.clone();
        int writePos = 3;
        int pos = 3;

        while (pos < stack.length) {
            short type = FormulaScanner.readShort(stack, pos);
            int tokLen = FormulaScanner.getTokenLength(stack, pos);
            byte[] token = new byte[tokLen];
            System.arraycopy(stack, pos, token, 0, tokLen);
            pos += tokLen;

            if (type == 3 || type == 4 || type == 17 || type == 18) {
                FormulaRef.parseRef(token);
                // Refs without a first sheet in the reference table, on a sheet the adjusting does
                // not select, are copied unchanged. Refs that isChangeAddress refuses become type
                // 13 error tokens.
                boolean skip = FormulaRef.getFirstSheetId(book) == -1
                        && FormulaRef.getFirstSheetId(book) == -1
                        && !adj.isSelectedSheet(sheetIdx);
                if (skip) { writePos = appendBytes(writePos, token, result); continue; }
                if (!adj.isChangeAddress(token, book, refBook)) {
                    byte[] err = new byte[2];
                    writer.writeShort(13, 0, err);
                    writePos = appendBytes(writePos, err, result);
                    changed = true;
                    continue;
                }
            }
            changed = true;
            writePos = appendBytes(writePos, token, result);
        }

        // The stack is replaced only when changed is set, trimmed first if error tokens shortened
        // it.
        if (changed) {
            if (writePos < result.length) {
                byte[] trimmed = new byte[writePos];
                System.arraycopy(result, 0, trimmed, 0, writePos);
                result = trimmed;
            }
            formula.setStack(result);
        }
    }

    /** Remaps the sheet references of formulas in all open workbooks after sheets were moved. */
    public static void remapAllBookFormulas(WorkBook targetBook, WorkBook replacedBook,
                                            Sheet[] oldSheets, Sheet[] newSheets, boolean skipDestBook) {
        // Every visible document's workbook is walked, except replacedBook when skipDestBook is
        // set. Moved sheets themselves, found in oldSheets or newSheets, are skipped.
        Vector<SheetContext> docs = DocumentManager.getVisibleBinders();
        if (docs == null) return;
        int count = docs.size();
        if (count == 0) return;

        int[] oldIndices = new int[oldSheets.length];
        for (int i = 0; i < oldSheets.length; ++i) {
            oldIndices[i] = targetBook.getSheetIndex(oldSheets[i]);
        }

        for (int d = 0; d < count; ++d) {
            WorkBook wb = ((SheetContext) docs.get(d)).getWorkBook();
            if (wb == null) continue;
            if (skipDestBook && wb == replacedBook) continue;
            Vector<Sheet> sheets = wb.getSheetVector();
            if (sheets == null || sheets.size() <= 0) continue;

            for (int s = sheets.size(); s > 0; --s) {
                Sheet sheet = sheets.get(s - 1);
                if (sheet == null) continue;
                if (EIOModelUtilities.isMovedSheet(oldSheets, sheet)) continue;
                if (EIOModelUtilities.isMovedSheet(newSheets, sheet)) continue;

                // Shared templates and then cell formulas go to remapSheetRefs, with targetBook as
                // the moved sheets' source, replacedBook as destination and wb as the book whose
                // reference table is read.
                SharedData[] sds = sheet.getSharedDataArray();
                if (sds != null) {
                    for (int k = sds.length - 1; k >= 0; --k) {
                        if (sds[k] != null) {
                            remapSheetRefs(targetBook, replacedBook, wb, oldSheets, newSheets,
                                    sds[k].getFormula());
                        }
                    }
                }

                int maxRow = sheet.getMaxDataRow();
                // Rows and columns are walked from the end down, with counters starting at the
                // count and reduced by 1 to give cell indices.
                for (int r = maxRow; r > 0; --r) {
                    int maxCol = sheet.getRowEnd(r - 1);
                    for (int c = maxCol; c > 0; --c) {
                        Object val = sheet.getCellValue(r - 1, c - 1);
                        if (val instanceof Formula) {
                            remapSheetRefs(targetBook, replacedBook, wb, oldSheets, newSheets,
                                    (Formula) val);
                        }
                    }
                }
            }
        }
    }

    /**
     * The stack of a shared formula (formula type 1) whose shared data has this index: the token
     * makeIntToken makes, which getSharedIndex reads back (the file readers give their shared
     * formula cells this stack).
     */
    public static byte[] createSharedStack(int index) {
        return makeIntToken(index);
    }

    /** Creates a 5-byte token with the given value stored low byte first at offset 3. */
    public static byte[] makeIntToken(int value) {
        // Example: 261 gives 00 00 00 05 01. Only the low 16 bits are kept, and getSharedIndex
        // reads them back as 261.
        return new byte[]{0, 0, 0, (byte) value, (byte) (value >>> 8)};
    }

    private static byte[] resolveStack(Formula formula, Sheet sheet) {
        // A shared formula yields its template stack unshifted, not the stack at the formula's own
        // cell.
        if (formula.getFormulaType() == 1) {
            int si = getSharedIndex(formula);
            return sheet.getSharedData(si).getFormula().getStack();
        }
        return formula.getStack();
    }

    private static byte[] resolveStackShifted(Formula formula, Sheet sheet, int row, int col) {
        // Expands the template through the non-standalone rebuild, so it is also evaluated at
        // (row, col) and sharedFormula ends up holding the result.
        int si = getSharedIndex(formula);
        SharedData sd = sheet.getSharedData(si);
        Formula rebuilt = rebuildFormula(sd.getFormula().getStack(),
                col - sd.getFormulaCol(), row - sd.getFormulaRow(),
                sheet, row, col, false);
        return rebuilt.getStack();
    }

    public static byte[] makeStringToken(String value) {
        // The type 109 string token goes after three zero header bytes, making a one-token stack:
        // a 5-byte encoded body gives 3 + 4 + 5 = 12 bytes.
        byte[] body = encodeFormulaString(value);
        int len = body.length;
        byte[] result = new byte[len + 3];
        System.arraycopy(body, 0, result, 3, len);
        return result;
    }

    // ------------------------------------------------------------------ //
    // Token copy helper                                                   //
    // ------------------------------------------------------------------ //

    /** Extracts the full byte range of the token starting at pos. */
    static byte[] copyToken(byte[] data, int pos) {
        // The copy lets callers change a token before appending it without touching the source
        // stack.
        int len = FormulaScanner.getTokenLength(data, pos);
        byte[] token = new byte[len];
        System.arraycopy(data, pos, token, 0, len);
        return token;
    }

    public static int tokenLength(byte[] data, int pos) {
        // Wrappers over FormulaScanner used by remapStack's first scan.
        return FormulaScanner.getTokenLength(data, pos);
    }

    public static short tokenType(byte[] data, int pos) {
        return FormulaScanner.readShort(data, pos);
    }

}
