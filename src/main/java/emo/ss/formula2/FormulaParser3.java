/*
 * Compiles a spreadsheet formula, given as a list of already-typed tokens, into a byte stack in
 * postfix order, and works out a number format the result cell could take. parseFormula sets up
 * the sheet, cell position and output buffer. A recursive-descent chain then runs from
 * parseArgument down through the comparison, concatenation, additive, multiplicative, power,
 * percent, prefix, range, union and intersection levels to parsePrimary, and each level writes its
 * operator code after its operands. A two-element int array travels down the chain and records
 * whether the current operand is a reference, which the range, union and intersection operators
 * require. All parse state lives in fields of the one shared instance, so a parse must finish
 * before another starts, and release should be called between them.
 */
package emo.ss.formula2;

import com.android.java.awt.Color;

import emo.fc.oox.xlsx.PivotFormula;
import emo.file.storage.DocumentHandler;
import emo.sheet.DocumentManager;
import emo.sheet.SheetContext;
import emo.config.SettingsAccessor;
import emo.resource.format.FormatResources;
import emo.ss.formula.FormulaEvaluator;
import emo.ss.formula.FormulaRefAdjuster;
import emo.ss.formula.FormulaText;
import emo.ss.model.Sheet;
import emo.ss.model.WorkBook;
import emo.ss.model.data.Formula;
import emo.ss.model.format.DCellAttr;
import emo.ss.model.pivot.model.Pivot;

import java.io.File;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.LinkedList;
import java.util.Stack;

/**
 * The private constructor and the static block mean only one instance exists. setAllowExternal and
 * setQualifySheetNames change how later parses treat references, and each stays in force until it
 * is set again.
 */
final class FormulaParser3 {
    /**
     * Read from the front by advance through poll, and pushed back onto the front with addFirst
     * when a token must be read again. It is the caller's own list, so parsing empties it.
     */
    private LinkedList<Token> tokens;
    /**
     * Together with tokenType, this is the token now being looked at; once the list runs out it is
     * null and tokenType is -1, which the parsers treat as end of input.
     */
    private Token currentToken;
    private int tokenType;
    /**
     * Type of the last token left that was not a space token (219 or 220); parseFunction checks it
     * for 250 to spot an argument list that opens with a comma.
     */
    private int previousTokenType;
    /**
     * Output stack. It starts as a 1024-byte direct buffer in parseFormula and is reassigned by
     * ensureCapacity before writes, so code must read the field afresh rather than keep an older
     * reference.
     */
    private ByteBuffer buffer;
    /**
     * Holds prefix operator tokens in parsePrefix until their operand has been written; release
     * empties it, which matters when an exception leaves tokens on it.
     */
    private Stack<Token> groupStack;
    private Sheet sheet;
    /**
     * Cell the formula belongs to, together with col; passed to ReferenceParser and, in formula
     * mode, used to shift parsed references by -row and -col.
     */
    private int row;
    private int col;
    /**
     * Kind handed to the Formula constructor; the public parseFormula passes the field's current
     * value back in, so it reuses the kind from the previous parse.
     */
    private short formulaKind;
    /**
     * When pivotFormula is set, name tokens (type 2) get their index from it; otherwise pivot and
     * pivotIndex are used. pivotFormula is kept across parses until release clears it.
     */
    private Pivot pivot;
    private int pivotIndex;
    PivotFormula pivotFormula;
    /**
     * Lets resolveSheetBook look up other workbooks for references that are not yet bound to a
     * book-and-sheets entry.
     */
    private boolean allowExternal;
    /**
     * Makes advance prefix each plain reference token with the current sheet's quoted name and
     * retype it to its sheet-qualified type.
     */
    private boolean qualifySheetNames;
    /**
     * Set by parseFunction when any function met is in isVolatileFunction's list; reset at the
     * start of each parse and turned into the Formula's must-calculate flag.
     */
    private boolean mustCalculate;
    /**
     * Set by parsePrimary when a reference of type 15, 17 or 18 carries a book name or book path;
     * becomes flag 65536 on the Formula.
     */
    private boolean hasExternalRef;
    /**
     * cellAttr is copied from the target cell before parsing and formulaAttr is derived from the
     * formula; effectiveAttr merges the two.
     */
    private DCellAttr cellAttr;
    private DCellAttr formulaAttr;
    /**
     * Absolute path of the workbook file resolveBook last opened, reset to empty at each
     * resolveBook call. resolveSheetBook reads it right after that call to set the token's file
     * path, so the two must run in that order.
     */
    private String bookPath;
    static final FormulaParser3 instance;

    private FormulaParser3() {
        groupStack = new Stack<>();
    }

    /**
     * Maps a function code to the format its result should show. Codes 710 to 739 give no format.
     * Some codes build a fresh attribute with a fixed index and pattern; for example 391 gets
     * index 4 with FormatSymbols' date-time format, and 320 gets index 6 with "0%". A second group
     * returns the attribute passed in, which parseFunction fills from the first argument that had
     * one. Code 606 yields a blue font with underline type 2 in blue, and any other code gives
     * null.
     */
    private DCellAttr cellAttrForCode(int funcCode, DCellAttr attr) {
        if (funcCode >= 710 && funcCode <= 739) {
            return null;
        }
        switch (funcCode) {
            case 380:
            case 395: {
                attr = new DCellAttr();
                attr.hasNumber = true;
                attr.numberIndex = 4;
                attr.numberFormat = FormatSymbols.getDefaultDatePattern();
                break;
            }
            case 440:
            case 448:
            case 460:
            case 461:
            case 462:
            case 470:
            case 479:
            case 501:
            case 525:
            case 527:
            case 528: {
                // these functions keep the format taken from their arguments
                break;
            }

            case 391: {
                attr = new DCellAttr();
                attr.hasNumber = true;
                attr.numberIndex = 4;
                attr.numberFormat = FormatSymbols.getDateTimeFormat();
                break;
            }
            case 393: {
                attr = new DCellAttr();
                attr.hasNumber = true;
                attr.numberIndex = 5;
                attr.numberFormat = FormatSymbols.getTimeAmPmFormat();
                break;
            }

            case 309:
            case 310:
            case 316:
            case 319:
            case 326:
            case 327:
            case 328:
            case 331:
            case 334:
            case 335:
            case 338: {
                attr = new DCellAttr();
                attr.hasNumber = true;
                attr.numberIndex = 2;
                attr.numberFormat = FormatResources.currencyFormat;
                break;
            }
            case 320:
            case 323:
            case 332: {
                attr = new DCellAttr();
                attr.hasNumber = true;
                attr.numberIndex = 6;
                attr.numberFormat = "0%";
                break;
            }
            case 606: {
                attr = new DCellAttr();
                attr.hasFGround = true;
                attr.fontColor = Color.blue;
                attr.hasUType = true;
                attr.underLineType = 2;
                attr.hasUColor = true;
                attr.underLineColor = Color.blue;
                break;
            }
            default: {
                attr = null;
                break;
            }
        }
        return attr;
    }

    /**
     * Gives the number format of the reference's first cell. Plain references (types 3 and 4) read
     * it from this sheet's book. Sheet-qualified ones (17 and 18) read it from the workbook found
     * through nameIndex, using the sheet at the first tab position. Other types give null.
     */
    private DCellAttr refAttr(RefToken refToken) {
        DCellAttr attr = null;
        int firstRow = refToken.firstRow;
        int firstCol = refToken.firstCol;
        short type = refToken.getType();
        switch (type) {
            case 3:
            case 4:
                attr = sheet.getBook().getCellNumberFormat(
                        sheet.getID(), firstRow, firstCol);
                break;

            case 17:
            case 18:
                // the book and first/last tab positions of the token's book-and-sheets entry
                Object[] result = sheet.getBook().getReference(refToken.nameIndex);
                // A missing entry or a negative first position means there is no sheet to read, so
                // no format is returned.
                if (result == null || result[0] == null || ((int[]) result[1])[0] < 0)
                    break;
                WorkBook workBook = (WorkBook) result[0];
                attr = workBook.getCellNumberFormat(
                        workBook.getSheetID(((int[]) result[1])[0]), firstRow,
                        firstCol);
                break;
        }
        return attr;
    }

    /**
     * Parses a function call in postfix form: each argument's code is written first, then the
     * function code, or for an unknown name the name itself through writeExternalName, and finally
     * one byte with the argument count. The count is checked against the limits from
     * CalendarUtil.argCountsFor. The first non-null argument format goes to cellAttrForCode to
     * pick the result's format.
     */
    private DCellAttr parseFunction(Token functionToken, int[] referenceResult) throws FormulaException {
        DCellAttr lastArgAttr = null;
        int funcCode = CalendarUtil.functionCode(functionToken.text);
        // Once a volatile function has been seen, the flag stays set for the rest of the parse.
        if (!mustCalculate) {
            mustCalculate = isVolatileFunction(funcCode);
        }
        // argCounts[0] is the minimum and argCounts[1] the maximum argument count, and entries
        // from index 2 on are per-position codes read by checkArgSeparator. A null array skips
        // every count check.
        int[] argCounts = CalendarUtil.argCountsFor(funcCode);
        // argState[0] = 1 marks argument context, which stops parseRange from reading the comma
        // (258) as an operator inside this list.
        int[] argState = new int[2];
        argState[0] = 1;
        int argCount = 0;
        // The first call moves from the name to the token after it, the opening bracket (250). The
        // second reaches the first token of the first argument, or the closing bracket (215) for
        // an empty list.
        nextToken();
        nextToken();
        while (tokenType != 215) {
            // Running out of tokens before a closing 215 is an error.
            if (currentToken == null) {
                throw new FormulaException("w10015");
            }
            // A comma here follows either a finished argument or an empty one.
            if (tokenType == 258) {
                ++argCount;
                // A comma right after the opening bracket means the first argument was omitted.
                // For example, in F(,1) argCount becomes 1 here and one placeholder is written.
                if (previousTokenType == 250) {
                    argState[1] = 0;
                    checkArgSeparator(
                            argCounts, argState, argCount - 1);
                    // placeholder for an omitted argument
                    writeChar(118);
                }
                // Each further comma in a row is another omitted argument; for example, F(1,,2)
                // writes one placeholder here and ends with argCount 3.
                for (nextToken(); tokenType == 258; nextToken()) {
                    argState[1] = 0;
                    checkArgSeparator(argCounts, argState,
                            argCount);
                    ++argCount;
                    writeChar(118);
                }
                // A comma just before the closing bracket leaves a trailing empty argument with
                // its own placeholder and count; for example, F(1,) ends with argCount 2.
                if (tokenType != 215)
                    continue;
                argState[1] = 0;
                checkArgSeparator(argCounts, argState,
                        argCount);
                ++argCount;
                writeChar(118);
                continue;
            }
            // The argument's first token is pushed back because parseArgument starts by calling
            // nextToken. argState[1] is reset so each argument's reference status is judged on its
            // own.
            argState[1] = 0;
            tokens.addFirst(currentToken);
            DCellAttr argAttr = parseArgument(argState);
            // Keeps the first non-null format: once lastArgAttr is set, later arguments cannot
            // replace it.
            if (lastArgAttr != null) {
                argAttr = lastArgAttr;
            }
            lastArgAttr = argAttr;
            // Runs after parsing, when argState[1] tells whether this argument turned out to be a
            // reference.
            checkArgSeparator(argCounts, argState,
                    argCount);
            // At a comma the loop goes back so the top branch can count it; only at the closing
            // bracket or at end of input is the final argument counted here.
            if ((tokenType != -1) && (tokenType != 215))
                continue;
            ++argCount;
            break;
        }
        // For a function that is not variadic and has a maximum of 2: 3 arguments throw w10003, 4
        // or more throw w10015, and fewer than argCounts[0] throw w10055. A maximum of 0 rejects
        // any argument with w10015. Variadic functions allow 0 to 30 arguments, so 31 throws
        // w10003.
        if (argCounts != null) {
            boolean varArgs = CalendarUtil
                    .isVarArgFunction(funcCode);
            int maxParams = varArgs ? 30
                    : argCounts[1];
            if ((maxParams == 0) && (argCount > 0)) {
                throw new FormulaException("w10015");
            }

            if (argCount > (maxParams + 1)) {
                throw new FormulaException("w10015");
            }
            if (argCount < (varArgs ? 0
                    : argCounts[0])) {
                throw new FormulaException("w10055");
            }
            if (argCount == (maxParams + 1)) {
                throw new FormulaException("w10003");
            }

        }

        // A function on isReferenceToken's list can yield a reference, so an unknown status
        // becomes 1; any other function makes its operand a plain value (-1).
        if (isReferenceToken(functionToken)) {
            if (referenceResult[1] == 0) {
                referenceResult[1] = 1;
            }

        } else if (referenceResult[1] != -1) {
            referenceResult[1] = -1;
        }

        if (funcCode != -1)
            writeChar(funcCode);
        else
            writeExternalName(functionToken.type, functionToken.text);
        writeByte((byte) argCount);
        return cellAttrForCode(funcCode, lastArgAttr);
    }

    /**
     * Chooses the format for + and - operands. With one side null, the other is used. Otherwise
     * index 11 is first resolved through NumberFormatParser.getFormatType. Equal kinds or a left 9
     * keep the left. After that, kind 9, then 4 or 5, then 2 or 3 win in that order, with the left
     * side checked first.
     */
    private DCellAttr pickFormatAttr(DCellAttr leftAttr, DCellAttr rightAttr) {
        DCellAttr bestAttr = leftAttr;
        if (leftAttr == null)
            bestAttr = rightAttr;
        else if (rightAttr == null) {
            bestAttr = leftAttr;
        } else {
            int leftFormat = leftAttr.numberIndex;
            if (leftFormat == 11) {
                leftFormat = NumberFormatParser
                        .getFormatType(leftAttr.numberFormat);
            }
            int rightFormat = rightAttr.numberIndex;
            if (rightFormat == 11) {
                rightFormat = NumberFormatParser
                        .getFormatType(rightAttr.numberFormat);
            }
            if ((leftFormat == rightFormat)
                    || (leftFormat == 9)) {
                bestAttr = leftAttr;
            } else if (rightFormat == 9) {
                bestAttr = rightAttr;
            } else if ((leftFormat == 4) || (leftFormat == 5)) {
                bestAttr = leftAttr;
            } else if ((rightFormat == 4)
                    || (rightFormat == 5)) {
                bestAttr = rightAttr;
            } else {
                if ((leftFormat == 2) || (leftFormat == 3)) {
                    bestAttr = leftAttr;
                } else if ((rightFormat == 2)
                        || (rightFormat == 3)) {
                    bestAttr = rightAttr;
                } else {
                    // The nested checks rank 6, then 8, then 7, then 1, with the left winning
                    // ties. For example, left 7 with right 8 gives the right, left 8 with right 7
                    // keeps the left, and kinds outside the list keep the left.
                    if (leftFormat != 6) {
                        if (rightFormat == 6) {
                            bestAttr = rightAttr;
                        } else {
                            if (leftFormat != 8) {
                                if (rightFormat == 8) {
                                    bestAttr = rightAttr;
                                } else {
                                    if (leftFormat != 7) {
                                        if (rightFormat == 7) {
                                            bestAttr = rightAttr;
                                        } else if (leftFormat != 1) {
                                            if (rightFormat == 1) {
                                                bestAttr = rightAttr;
                                            }
                                        }
                                    }
                                }
                            }
                        }

                    }

                }
            }

        }

        return bestAttr;
    }

    // referenceResult[1]: 0 = not yet known, 1 = reference, -1 = plain value
    private DCellAttr parseArgument(int[] referenceResult) throws FormulaException {
        // The top-level call passes null, so a fresh array with [0] = 0 is made and commas become
        // range operators at that level.
        if (referenceResult == null) {
            referenceResult = new int[2];
        }
        DCellAttr attr = null;
        // Callers must leave the argument's first token as the next one in the list, since this
        // advances before parsing.
        nextToken();
        attr = parseComparison(referenceResult);
        // An argument must end at end of input (-1), a closing bracket (215) or a comma (258); any
        // other token left over is a syntax error.
        switch (tokenType) {
            case -1:
            case 215:
            case 258:
                break;
            default:
                throw new FormulaException("w10015");
        }

        return attr;
    }

    private File resolveBookFile(String bookPath, String bookName) {
        return null;
    }

    private void writeByte(byte value) {
        ensureCapacity(1);
        buffer.put(value);
    }

    /**
     * Writes four header bytes: the type, then the byte length of the name, each as two bytes with
     * the high byte first. The name's bytes follow, as produced by the workbook parent after
     * CalendarUtil.escapeQuotes with the double-quote character. For example, a 5-byte name of
     * type 109 gives 0, 109, 0, 5 and then the five bytes.
     */
    private void writeExternalName(int type, String name) {
        String exName = CalendarUtil.escapeQuotes(name, '"');
        byte[] bytes = sheet.getParent().stringToBytes(exName);
        int nameLen = bytes.length;
        byte[] stack = new byte[4 + nameLen];
        stack[0] = (byte) (type >> 8);
        stack[1] = (byte) type;
        stack[2] = (byte) (nameLen >> 8);
        stack[3] = (byte) nameLen;
        System.arraycopy(bytes, 0, stack, 4, nameLen);
        writeBytes(stack);
    }

    private void writeLong(long value) {
        ensureCapacity(8);
        buffer.putLong(value);
    }

    /**
     * Numbers are tagged. A value equal to its long cast is written as char 0 and then 8 long
     * bytes; any other value, including one beyond the long range, is written as char 1 and then 8
     * double bytes. That makes 10 bytes either way, which is why 10 are reserved at once. For
     * example, "3" gives 0 and then 3L, and "2.5" gives 1 and then 2.5. Text that converts to NaN
     * is rejected.
     */
    private void writeNumber(String text) throws FormulaException {
        double value = CalendarUtil.toDouble(text);
        if (Double.isNaN(value)) {
            throw new FormulaException("w10015");
        }
        ensureCapacity(10);
        long longValue = (long) value;
        if (value == longValue) {
            writeChar(0);
            buffer.putLong(longValue);
        } else {
            writeChar(1);
            buffer.putDouble(value);
        }
    }

    private void writeBytes(byte[] bytes) {
        ensureCapacity(bytes.length);
        buffer.put(bytes);
    }

    /**
     * Rejects an argument that is not a reference (parsed[1] != 1) when the code for its position
     * is 62, 80, 81, 119 or 137. Position p reads args[p + 2], and positions past the end reuse
     * the last entry; for example, with args of length 4, positions 1, 2 and 3 all read args[3]. A
     * null array, or one with no per-position entries (length 2 or less), lets everything pass.
     */
    private void checkArgSeparator(int[] args, int[] parsed, int position) throws FormulaException {
        if ((args == null) || (args.length <= 2) || (parsed[1] == 1)) {
            return;
        }
        int index = position + 2;
        if (index >= args.length) {
            index = args.length - 1;
        }
        switch (args[index]) {
            case 62:
            case 80:
            case 81:
            case 119:
            case 137:
                throw new FormulaException("w10015");
        }

    }

    /**
     * Function codes that give the formula the must-calculate flag; any other code, including -1,
     * returns false.
     */
    private static boolean isVolatileFunction(int code) {
        boolean isVolatile = false;
        switch (code) {
            case 110:
            case 391:
            case 395:
            case 401:
            case 457:
            case 458:
            case 610:
            case 614:
            case 711:
            case 714:
                isVolatile = true;
        }

        return isVolatile;
    }

    /**
     * Token types 2, 3, 4, 13, 15, 17, 18 and 107 count as possible references. So do function
     * tokens (110) whose code is unknown (-1) or one of five listed codes. A null token does not
     * count.
     */
    private boolean isReferenceToken(Token token) {
        boolean isRef = false;
        if (token != null) {
            switch (token.type) {
                case 2:
                case 3:
                case 4:
                case 13:
                case 15:
                case 17:
                case 18:
                case 107:
                    isRef = true;
                    break;

                case 110:
                    // An unknown function counts as a possible reference, so it may take part in
                    // reference operators.
                    int funcCode = CalendarUtil.functionCode(token.text);
                    switch (funcCode) {
                        case -1:
                        case 602:
                        case 607:
                        case 610:
                        case 614:
                        case 792:
                            isRef = true;
                            break;
                    }

                    break;
            }
        }
        return isRef;
    }

    /**
     * Finds the workbook an external reference points to, returning null when the reference is
     * local or nothing can be opened. A reference with a book name but no path takes its directory
     * from DocumentManager or the temp directory. One with both a path and a name first looks for
     * an open document with that full name. Otherwise the file is opened through DocumentHandler,
     * and its absolute path is kept in bookPath for resolveSheetBook.
     */
    private WorkBook resolveBook(RefToken refToken) {
        WorkBook book;
        // Cleared first, so a failed lookup never leaves the path of an earlier book behind.
        this.bookPath = "";
        File file;
        Sheet localSheet = refToken.sheet;
        if ((refToken.bookPath.length() == 0)
                && (refToken.bookName.length() == 0)) {
            // With no book given, a sheet name found in this workbook, plus a second sheet name
            // that is empty or also found, means a local reference.
            if ((refToken.sheetName.length() != 0)
                    && (localSheet.getBook()
                    .getSheet(refToken.sheetName) != null)
                    && ((refToken.altSheetName.length() == 0) || (localSheet
                    .getBook().getSheet(refToken.altSheetName) != null))) {
                return null;
            }
            // A type 15 reference whose sheet name equals this document's parent name is cut at
            // its first dot and stays local; for example, "Report.xls" becomes "Report".
            if ((refToken.getType() == 15)
                    && (localSheet.getParent().getName()
                    .equals(refToken.sheetName))) {
                int dotIndex = refToken.sheetName.indexOf('.');
                if (dotIndex >= 0)
                    refToken.sheetName = refToken.sheetName.substring(0, dotIndex);
                return null;
            }

            file = resolveBookFile("", refToken.sheetName);
            if (file == null)
                return null;
        } else if ((refToken.bookPath.length() != 0)
                && (refToken.bookName.length() == 0)) {
            file = resolveBookFile(refToken.bookPath, refToken.bookName);
        } else {
            if (refToken.bookPath.length() == 0) {
                // A null directory from DocumentManager falls back to the temp directory, and an
                // empty result means no book can be located.
                refToken.bookPath = (String) DocumentManager.getAttribute(3, 8, 8);
                if (refToken.bookPath == null)
                    refToken.bookPath = SettingsAccessor
                            .getTempDir();
                if ((refToken.bookPath == null)
                        || (refToken.bookPath.length() == 0)) {
                    return null;
                }
                file = new File(refToken.bookPath, refToken.bookName);
                if (!file.exists()) {
                    file = resolveBookFile(refToken.bookPath, refToken.bookName);
                }
            } else {
                // An already open document with exactly this path and name is returned without
                // touching the file system.
                SheetContext binder = DocumentManager
                        .findBinderByName(refToken.bookPath.concat(refToken.bookName));
                if (binder == null) {
                    String fullBookName = refToken.bookPath
                            + refToken.bookName;
                    if (refToken.bookPath.toLowerCase().startsWith("ftp:/")) {
                    }
                    file = new File(fullBookName);
                    if (!file.exists()) {
                        file = resolveBookFile(refToken.bookPath, refToken.bookName);
                    }

                } else {
                    return binder.getWorkBook();
                }
            }
        }
        if (file == null) {
            book = null;

        } else {
            SheetContext openedBinder = DocumentHandler
                    .openDocument(file.getPath());
            if (openedBinder == null) {
                book = null;
            } else {
                // bookPath is set only once a document has actually opened.
                bookPath = file.getAbsolutePath();
                book = openedBinder.getWorkBook();
                // A document that opened without a workbook shows message w11003 and yields null.
                if (book == null) {
                    emo.dialog.ErrorDialog
                            .showMessage("w11003");
                    book = null;
                }

            }

        }
        return book;
    }

    /**
     * Chooses the format for * and / operands. With one side null, the other is used unless its
     * raw index is 6, which gives null. Otherwise, after resolving index 11, a 6 on either side
     * gives null against 1 or 10, keeps the percent side against 7, and takes the other side in
     * any other case. Without a 6, kind 9 wins with the left checked first, then kinds 2 to 5.
     * Among the remaining kinds, 8 ranks above 7 and the left wins ties.
     */
    private DCellAttr combineAttr(DCellAttr leftAttr, DCellAttr rightAttr) {
        DCellAttr bestAttr = leftAttr;
        if (leftAttr == null)
            bestAttr = rightAttr == null ? null : rightAttr.numberIndex == 6 ? null
                    : rightAttr;
        else if (rightAttr == null)
            bestAttr = leftAttr == null ? null : leftAttr.numberIndex == 6 ? null
                    : leftAttr;
        else {
            int leftFormat = leftAttr.numberIndex;
            if (leftFormat == 11) {
                leftFormat = NumberFormatParser
                        .getFormatType(leftAttr.numberFormat);
            }

            int rightFormat = rightAttr.numberIndex;
            if (rightFormat == 11) {
                rightFormat = NumberFormatParser
                        .getFormatType(rightAttr.numberFormat);
            }

            if ((leftFormat == 6) || (rightFormat == 6)) {
                DCellAttr percentAttr;
                DCellAttr otherAttr;
                int otherFormat;
                if (leftFormat == 6) {
                    percentAttr = leftAttr;
                    otherAttr = rightAttr;
                    otherFormat = rightFormat;
                } else {
                    otherAttr = leftAttr;
                    percentAttr = rightAttr;
                    otherFormat = leftFormat;
                }

                if ((otherFormat == 1)
                        || (otherFormat == 10)) {
                    bestAttr = null;
                } else if (otherFormat == 7) {
                    bestAttr = percentAttr;
                } else {
                    bestAttr = otherAttr;
                }
            } else {
                if (leftFormat == 9) {
                    bestAttr = leftAttr;
                } else if (rightFormat == 9) {
                    bestAttr = rightAttr;
                } else if ((leftFormat == 4)
                        || (leftFormat == 5)
                        || (leftFormat == 2)
                        || (leftFormat == 3)) {
                    if ((rightFormat == 4)
                            || (rightFormat == 5)
                            || (rightFormat == 2)
                            || (rightFormat == 3)) {
                        // Both operands are of kinds 2 to 5, so the result keeps the left's other
                        // attributes with a General number format; the clone leaves leftAttr
                        // itself unchanged.
                        bestAttr = (DCellAttr) leftAttr.clone();
                        bestAttr.numberIndex = 0;
                        bestAttr.numberFormat = "General";
                    } else {
                        bestAttr = leftAttr;
                    }

                } else if ((rightFormat == 4)
                        || (rightFormat == 5)
                        || (rightFormat == 2)
                        || (rightFormat == 3)) {
                    bestAttr = rightAttr;
                } else {
                    if ((leftFormat != rightFormat)
                            && (leftFormat != 8)) {
                        if (rightFormat == 8) {
                            bestAttr = rightAttr;
                        } else if (leftFormat != 7) {
                            if (rightFormat == 7) {
                                bestAttr = rightAttr;
                            }

                        }

                    }

                }
            }

        }
        return bestAttr;
    }

    /**
     * Comparison operators 205 to 210 chain left to right. Each comparison makes the operand a
     * plain value, and the format stays that of the first operand because the right side's format
     * is dropped.
     */
    private DCellAttr parseComparison(int[] referenceResult) throws FormulaException {

        DCellAttr attr = null;
        attr = parseConcat(referenceResult);

        while ((tokenType == 205) || (tokenType == 209)
                || (tokenType == 207) || (tokenType == 206)
                || (tokenType == 208) || (tokenType == 210)) {
            int operator = tokenType;
            nextToken();
            parseConcat(referenceResult);
            if (referenceResult[1] != -1)
                referenceResult[1] = -1;
            writeChar(operator);
        }

        return attr;
    }

    /**
     * Each operator or tag code takes two bytes in the stack.
     */
    private void writeChar(int i) {
        ensureCapacity(2);
        buffer.putChar((char) i);
    }

    /**
     * Binds a reference to another workbook when external references are allowed and the token is
     * not yet tied to a book-and-sheets entry (nameIndex -1). Only types 15, 17 and 18 are looked
     * up. A type 15 takes the found book's first sheet name. Types 17 and 18 require their sheet,
     * and any different second sheet name, to exist and not be a chart sheet. The token is updated
     * in place, and the found book is returned, or null.
     */
    private WorkBook resolveSheetBook(RefToken refToken) throws FormulaException {
        WorkBook workBook = null;

        if ((allowExternal) && (refToken.nameIndex == -1)) {
            short type = refToken.getType();
            switch (type) {
                case 15:
                case 17:
                case 18:
                    WorkBook otherWorkBook = resolveBook(refToken);
                    if (otherWorkBook != null)
                        if (type == 15) {
                            Sheet firstSheet = otherWorkBook.getSheet();
                            if (firstSheet != null) {
                                refToken.sheetName = firstSheet.getName();
                                workBook = otherWorkBook;
                            }
                        } else {
                            Sheet otherSheet = otherWorkBook.getSheet(refToken.sheetName);
                            String[] oldSheetNameList = new String[2];
                            String[] newSheetNameList = new String[2];
                            if ((otherSheet == null) || otherSheet.isChartSheet())
                                throw new FormulaException("w10015");
                            if ((refToken.altSheetName != null)
                                    && (refToken.altSheetName.length() > 0)
                                    && (!refToken.altSheetName
                                    .equalsIgnoreCase(refToken.sheetName))
                                    && ((otherWorkBook.getSheet(refToken.altSheetName) == null)
                                    || otherWorkBook.getSheet(refToken.altSheetName)
                                    .isChartSheet()))
                                throw new FormulaException("w10015");
                            // Uses the path resolveBook stored just before; an empty path, as with
                            // an already open document, leaves the token's path unchanged.
                            if ((bookPath != null) && (bookPath.length() > 0))
                                refToken.setFilePath(bookPath);
                            if (sheet.getBook().getExternDataManager() != null)
                                sheet.getBook().getExternDataManager()
                                        .replaceSheet(otherWorkBook,
                                                oldSheetNameList,
                                                newSheetNameList);
                            workBook = otherWorkBook;
                        }
                    break;
            }

        }
        return workBook;
    }

    /**
     * Concatenation (212) chains left to right. Once any & appears, the result has no format and
     * the operand becomes a plain value.
     */
    private DCellAttr parseConcat(int[] referenceResult) throws FormulaException {
        DCellAttr attr = null;
        attr = parseAdditive(referenceResult);

        while (tokenType == 212) {
            nextToken();
            attr = null;
            parseAdditive(referenceResult);
            if (referenceResult[1] != -1)
                referenceResult[1] = -1;
            writeChar(212);
        }

        return attr;
    }

    /**
     * Parses an array constant after its opening token 253: it writes code 16, three bytes for the
     * dimensions, then each element, and stops at the closing 254. Elements are numbers, literal
     * codes 5 to 13 or external names. Token 260 separates columns and 259 separates rows; values
     * and separators must alternate, and every row needs the same column count. For example,
     * {1,2;3,4} ends with numRows 2 and numColumns 2, so the dimensions are written as 1 and 1.
     */
    private void parseArray() throws FormulaException {
        nextToken();
        writeChar(16);
        // row and column counts are patched in once the whole array has been read
        int mapPos = buffer.position();
        // Reserves the dimension slots so the later positioned overwrite lands on bytes already
        // inside the buffer.
        writeChar((char) 1);
        writeByte((byte) 1);
        int numColumns = 1;
        boolean expectValue = true;
        boolean hasRowSeparator = false;
        int previousColumns = 1;
        int numRows = 1;
        // The loop also stops when the list is empty before a 254 is current, and the check after
        // the loop then fails.
        while ((tokens != null) && (!tokens.isEmpty())
                && (tokenType != 254)) {
            switch (tokenType) {
                case 0:
                case 1:
                    if (!expectValue) {
                        throw new FormulaException("w10015");
                    }
                    writeNumber(currentToken.text);
                    expectValue = false;
                    break;
                case 5:
                case 6:
                case 7:
                case 8:
                case 9:
                case 10:
                case 11:
                case 12:
                case 13:
                    if (!expectValue) {
                        throw new FormulaException("w10015");
                    }
                    writeChar(tokenType);
                    expectValue = false;
                    break;
                case 109:
                    if (!expectValue) {
                        throw new FormulaException("w10015");
                    }
                    writeExternalName(tokenType, currentToken.text);
                    expectValue = false;
                    break;
                case 259:
                    if (expectValue) {
                        throw new FormulaException("w10015");
                    }
                    // The first row separator only records the column count; each later separator
                    // requires the same count as the row before it.
                    ++numRows;
                    if (!hasRowSeparator) {
                        hasRowSeparator = true;
                    } else if (numColumns != previousColumns)
                        throw new FormulaException("w10015");

                    expectValue = true;
                    previousColumns = numColumns;
                    numColumns = 1;
                    break;
                case 260:
                    ++numColumns;
                    // Columns are capped at 256 so numColumns - 1 fits in the single dimension
                    // byte.
                    if ((expectValue) || (numColumns > 256)) {
                        throw new FormulaException("w10015");
                    }

                    expectValue = true;
                    break;
                default:
                    if (expectValue)
                        throw new FormulaException("w10015");
                    throw new FormulaException("w10015");
            }
            nextToken();
        }

        if ((tokenType != 254) || (expectValue)) {
            throw new FormulaException("w10015");
        }
        // The last row has no separator after it, so its width is compared with the previous row's
        // here.
        if (hasRowSeparator) {
            if (numColumns == previousColumns)
                numColumns = previousColumns;
            else
                throw new FormulaException("w10015");
        }
        // Saves the end position, rewinds to the reserved slot, writes the real sizes and moves
        // back, so later writes continue after the elements.
        int curMapPos = buffer.position();
        ((Buffer) buffer).position(mapPos);
        writeChar((char) (numRows - 1));
        numColumns--;
        writeByte((byte) numColumns);
        ((Buffer) buffer).position(curMapPos);
    }

    /**
     * Passes the current write position (0 when there is no buffer yet) and the number of bytes
     * about to be written to FormulaEvaluator; the returned buffer replaces the field.
     */
    private void ensureCapacity(int sizeToAdd) {
        buffer = FormulaEvaluator.ensureBufferCapacity(buffer,
                buffer == null ? 0 : buffer.position(), sizeToAdd);
    }

    /**
     * Returns the next token that is not a space token (219, 220), or null at the end.
     * parsePrimary calls advance directly after a reference instead, so that a space can act as an
     * operator.
     */
    private Token nextToken() {
        Token tempToken = null;
        do {
            {
                tempToken = advance();
                if (tempToken == null)
                    return null;
            }
        } while ((tempToken.type == 220) || (tempToken.type == 219));
        return tempToken;
    }

    /**
     * + and - (200, 201) chain left to right; formats are merged with pickFormatAttr, and the
     * operand becomes a plain value.
     */
    private DCellAttr parseAdditive(int[] referenceResult) throws FormulaException {
        DCellAttr attr = null;
        attr = parseMultiplicative(referenceResult);

        while ((tokenType == 200) || (tokenType == 201)) {
            int operator = tokenType;
            nextToken();
            attr = pickFormatAttr(attr,
                    parseMultiplicative(referenceResult));
            if (referenceResult[1] != -1)
                referenceResult[1] = -1;
            writeChar(operator);
        }

        return attr;
    }

    /**
     * Moves to the next token and updates currentToken and tokenType, which become null and -1 at
     * the end. previousTokenType is not updated while the token being left is a space. With
     * qualifySheetNames set, a plain reference such as A1 on sheet S becomes S!A1 with
     * FormulaText.quoteName applied to the sheet name, and its type changes from 3 to 17 or from 4
     * to 18.
     */
    private Token advance() {
        Token curToken = null;
        if ((tokenType != 220) && (tokenType != 219))
            previousTokenType = tokenType;
        if ((tokens == null) || (tokens.isEmpty())) {
            currentToken = null;
            tokenType = -1;

        } else {
            currentToken = tokens.poll();
            if ((currentToken != null) && (qualifySheetNames)) {
                if ((currentToken.type == 3)
                        || (currentToken.type == 4)) {
                    String sheetName = FormulaText
                            .quoteName(sheet.getName());
                    currentToken.text = (sheetName + "!" + currentToken.text);
                    if (currentToken.type == 3) {
                        currentToken.type = 17;

                    } else {
                        currentToken.type = 18;

                    }
                }
            }
            tokenType = currentToken.type;
            curToken = currentToken;

        }
        return curToken;
    }

    /**
     * * and / (202, 203) chain left to right; formats are merged with combineAttr.
     */
    private DCellAttr parseMultiplicative(int[] referenceResult) throws FormulaException {
        DCellAttr attr = null;
        attr = parsePower(referenceResult);

        while ((tokenType == 202) || (tokenType == 203)) {
            int operator = tokenType;
            nextToken();
            attr = combineAttr(attr, parsePower(referenceResult));
            if (referenceResult[1] != -1)
                referenceResult[1] = -1;
            writeChar(operator);
        }

        return attr;
    }

    /**
     * Power (204) chains left to right here and keeps only the first operand's format.
     */
    private DCellAttr parsePower(int[] referenceResult) throws FormulaException {
        DCellAttr attr = null;
        attr = parsePercent(referenceResult);

        while (tokenType == 204) {
            nextToken();
            parsePercent(referenceResult);
            if (referenceResult[1] != -1)
                referenceResult[1] = -1;
            writeChar(204);
        }

        return attr;
    }

    /**
     * Percent (213) is postfix: its code is written right after the operand, so a repeated sign
     * writes it once per occurrence.
     */
    private DCellAttr parsePercent(int[] referenceResult) throws FormulaException {
        DCellAttr attr = null;
        attr = parsePrefix(referenceResult);

        while (tokenType == 213) {
            if (referenceResult[1] != -1)
                referenceResult[1] = -1;
            writeChar(213);
            nextToken();
        }

        return attr;
    }

    /**
     * Prefix tokens (216, 217) are stacked until their operand is written, then popped so the one
     * nearest the operand is written first. For example, 216 then 217 before x writes x, then 217,
     * then 216. More than 39 in a row are rejected. Because nested calls share the stack, each
     * level pops only the count it pushed.
     */
    private DCellAttr parsePrefix(int[] referenceResult) throws FormulaException {
        DCellAttr attr = null;
        int prefixCount = 0;
        while ((tokenType == 216) || (tokenType == 217)) {
            ++prefixCount;
            groupStack.push(currentToken);
            nextToken();
        }
        if (prefixCount > 39) {
            throw new FormulaException("w10015");
        }

        attr = parseRange(referenceResult);

        while (prefixCount-- > 0) {
            if (referenceResult[1] != -1)
                referenceResult[1] = -1;
            int lastToken = groupStack.pop().type;
            writeChar(lastToken);
        }

        return attr;
    }

    /**
     * Judges the operand's reference status in a copy whose [1] starts at 0, and passes the result
     * up unless the caller already holds a plain value. Outside function argument lists ([0] !=
     * 1), a comma (258) joins two references with code 255, as in (A1,B2) within brackets. Either
     * side not being a reference is an error.
     */
    private DCellAttr parseRange(int[] parentState) throws FormulaException {
        DCellAttr attr = null;
        int[] newState = (int[]) parentState.clone();
        newState[1] = 0;
        attr = parseUnion(newState);
        if (parentState[1] != -1)
            parentState[1] = newState[1];
        if (parentState[0] != 1) {
            while (tokenType == 258) {
                if ((newState[1] != 1)) {
                    throw new FormulaException("w10015");
                }
                nextToken();
                parseUnion(newState);
                if (newState[1] != 1) {
                    throw new FormulaException("w10015");
                }
                writeChar(255);
            }
        }

        return attr;
    }

    /**
     * Handles a space token (219 or 220) that parsePrimary left current between two references,
     * writing code 211 after the second; both sides must be references.
     */
    private DCellAttr parseUnion(int[] referenceResult) throws FormulaException {
        DCellAttr attr = null;
        attr = parseIntersection(referenceResult);

        while ((tokenType == 220) || (tokenType == 219)) {
            nextToken();
            if (referenceResult[1] != 1) {
                throw new FormulaException("w10015");
            }
            parseIntersection(referenceResult);
            if (referenceResult[1] != 1) {
                throw new FormulaException("w10015");
            }
            writeChar(211);
        }

        return attr;
    }

    /**
     * Operator 214 needs references on both sides and writes its own code after the second
     * operand.
     */
    private DCellAttr parseIntersection(int[] referenceResult) throws FormulaException {
        DCellAttr attr = null;
        attr = parsePrimary(referenceResult);

        while (tokenType == 214) {
            if (referenceResult[1] != 1) {
                throw new FormulaException("w10015");
            }
            nextToken();
            parsePrimary(referenceResult);
            if (referenceResult[1] != 1) {
                throw new FormulaException("w10015");
            }
            writeChar(214);
        }

        return attr;
    }

    /**
     * Parses one operand and writes its code. References, names, code 13 and reference-yielding
     * functions set an unknown status to 1. Numbers, literals, arrays and external names make the
     * status -1. A bracketed expression copies its inner status over whatever was there before.
     */
    private DCellAttr parsePrimary(int[] referenceResult) throws FormulaException {
        DCellAttr attr = null;
        switch (tokenType) {
            case 3:
            case 4:
            case 17:
            case 18: {
                RefToken refToken = null;
                // Sheets for which isFTSheet holds always parse references in A1 form; other
                // sheets follow the book's R1C1 flag.
                if (sheet.isFTSheet())
                    refToken = ReferenceParser.parseReference(currentToken.text, sheet, row, col, false);
                else {
                    refToken = ReferenceParser.parseReference(currentToken.text, sheet, row, col, sheet.getBook().isRCFlag());
                }
                if (refToken == null) {
                    throw new FormulaException("w10015");
                }
                // In formula mode the parsed reference is shifted by minus the cell's row and
                // column before it is encoded.
                if (FormulaContext.instance.isFormulaMode()) {
                    FormulaRefAdjuster.offsetArea(refToken, -row, -col, true, false);
                }
                // The work is done on a clone because resolveSheetBook may rewrite its sheet name
                // and file path; the clone is reset once its bytes are written.
                RefToken clonedToken = (RefToken) refToken.clone();
                resolveSheetBook(clonedToken);
                byte[] stack = clonedToken.toBytes();
                short type = clonedToken.getType();
                // References of type 15, 17 or 18 that carry a book name or path mark the formula
                // as having an external reference.
                if (((type == 17) || (type == 18) || (type == 15))
                        && ((clonedToken.bookName.length() > 0) || (clonedToken.bookPath.length() > 0))) {
                    hasExternalRef = true;
                }
                if (stack == null)
                    throw new FormulaException("w10015");
                writeBytes(stack);
                if (referenceResult[1] == 0)
                    referenceResult[1] = 1;
                // The format of the reference's first cell becomes the operand's format.
                if ((tokenType != 107) && (tokenType != 15))
                    attr = refAttr(clonedToken);
                clonedToken.reset();
                break;

            }
            case 2: {
                long index;
                String nameText = currentToken.text;
                String fieldText = null;

                // Name tokens are pivot items. A PivotFormula maps the text straight to an index.
                // Otherwise, text with a '[' after position 0 is split there, its last character
                // must be ']', and single quotes around the first part are removed. For example,
                // 'Region'[East] gives nameText Region and fieldText East, which the pivot then
                // looks up.
                if (pivotFormula != null)
                    index = pivotFormula.getIndex(nameText);
                else {
                    int leftBracket = nameText.indexOf('[');
                    if (leftBracket > 0) {
                        int rightBracket = nameText.length() - 1;
                        if (nameText.charAt(rightBracket) != ']') {
                            throw new FormulaException("w10015");
                        }
                        fieldText = nameText.substring(leftBracket + 1, rightBracket);
                        nameText = nameText.substring(0, leftBracket);
                    }
                    if ((nameText.charAt(0) == '\'') && (nameText.charAt(nameText.length() - 1) == '\'')) {
                        nameText = nameText.substring(1, nameText.length() - 1);
                    }
                    index = pivot.getFieldItemIndex(pivotIndex, nameText, fieldText);
                }
                // Written as code 2 followed by an 8-byte index, and counted as a reference.
                writeChar(2);
                writeLong(index);
                if (referenceResult[1] == 0)
                    referenceResult[1] = 1;
                break;

            }
            case 250: {
                // A fresh state with [0] = 0 lets commas inside the brackets act as the range
                // operator, even within a function's arguments. The closing bracket's code 215 is
                // written too, so the brackets are kept in the stack.
                int[] innerResult = new int[2];
                parseArgument(innerResult);

                if (tokenType != 215) {
                    throw new FormulaException("w10015");
                }
                // The bracketed expression's status replaces the outer one outright, so (A1) still
                // counts as a reference.
                referenceResult[1] = innerResult[1];
                writeChar(tokenType);

                break;

            }
            case 15:
            case 107: {
                // Types 15 and 107 are parsed without the cell's row and column and give no
                // format.
                RefToken ref = ReferenceParser.parseRef(currentToken.text, sheet, sheet.getBook().isRCFlag());
                if (ref == null) {
                    throw new FormulaException("w10015");
                }
                RefToken clonedRef = (RefToken) ref.clone();
                resolveSheetBook(clonedRef);
                byte[] bytes = clonedRef.toBytes();
                if (bytes == null) {
                    throw new FormulaException("w10015");
                }
                writeBytes(bytes);
                if (referenceResult[1] == 0)
                    referenceResult[1] = 1;
                clonedRef.reset();
                break;

            }
            case 253: {
                parseArray();
                if (referenceResult[1] != -1)
                    referenceResult[1] = -1;
                break;

            }

            case 0:
            case 1: {
                if (referenceResult[1] != -1)
                    referenceResult[1] = -1;
                writeNumber(currentToken.text);

                break;
            }
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
            case 12: {
                if (referenceResult[1] != -1)
                    referenceResult[1] = -1;
                writeChar(tokenType);

                break;
            }

            // Code 13 is written like a literal but counts as a reference, matching
            // isReferenceToken.
            case 13: {
                if (referenceResult[1] == 0)
                    referenceResult[1] = 1;
                writeChar(tokenType);

                break;
            }

            case 109: {
                if (referenceResult[1] != -1)
                    referenceResult[1] = -1;
                writeExternalName(tokenType, currentToken.text);

                break;
            }

            // parseFunction reads through the closing bracket itself and sets the status.
            case 110: {
                attr = parseFunction(currentToken, referenceResult);
                break;

            }
            default:
                throw new FormulaException("w10015");
        }
        // After a reference, the next token is read with advance so a space stays visible. If the
        // space is followed by a reference or an opening bracket, that token is pushed back and
        // the space is made current for parseUnion. Otherwise the space is dropped and the token
        // after it is current.
        if (referenceResult[1] == 1) {
            advance();
            // a space between two references is an intersection operator
            if ((tokenType == 220) || (tokenType == 219)) {
                Token spaceToken = currentToken;
                nextToken();
                if ((currentToken != null) && ((isReferenceToken(currentToken)) || (currentToken.type == 250))) {
                    tokens.addFirst(currentToken);
                    currentToken = spaceToken;
                    tokenType = currentToken.type;
                }

            }
        } else
            nextToken();
        return attr;
    }

    /**
     * Resets the per-parse flags and context, parses the whole token list as one top-level
     * argument, and accepts the result only when every token was used. The stack bytes are copied
     * into an array three bytes longer, starting at offset 3, so its first three bytes stay zero.
     * That array goes to a new Formula, together with the must-calculate and external-reference
     * flags.
     */
    Formula parseFormula(LinkedList<Token> tokens, Sheet sheet, int row,
                         int col, short formulaKind, Pivot pivot, int pivotIndex)
            throws FormulaException {
        this.tokens = tokens;
        this.mustCalculate = false;
        this.hasExternalRef = false;
        this.sheet = sheet;
        this.row = row;
        this.col = col;
        this.formulaKind = formulaKind;
        this.pivot = pivot;
        this.pivotIndex = pivotIndex;
        // Each parse starts with a fresh 1024-byte direct buffer at position 0, and ensureCapacity
        // grows it as needed.
        buffer = ByteBuffer.allocateDirect(1024);
        ((Buffer) buffer).position(0);
        // Taken before parsing, so effectiveAttr can later compare the cell's format with the
        // format derived from the formula.
        cellAttr = FormulaParser.copyAttribute(sheet, row, col);

        formulaAttr = parseArgument(null);
        // Success needs both no current token and an empty list. A leftover token, such as a stray
        // closing bracket that parseArgument stopped at, raises w10015.
        if ((currentToken == null)
                && ((this.tokens == null) || (this.tokens.isEmpty()))) {
            int length = buffer.position();
            byte[] data = new byte[length + 3];
            ((Buffer) buffer).position(0);
            for (int i = 0; i < length; i++) {
                data[i + 3] = buffer.get();
            }
            Formula formula = new Formula(this.formulaKind);
            formula.setStack(data);
            if (mustCalculate) {
                formula.setMustCalculatingFlag();
            }
            if (hasExternalRef) {
                formula.setFlag(true, 65536);
            }
            return formula;
        } else {
            throw new FormulaException("w10015");
        }
    }

    /**
     * Entry for pivot formulas: it stores pivotFormula so name tokens use it, then parses at row
     * 0, column 0 with no pivot and the current formulaKind.
     */
    public Formula parseFormula(LinkedList<Token> tokenList, Sheet sheet, PivotFormula pivotFormula)
            throws FormulaException {
        this.pivotFormula = pivotFormula;
        return parseFormula(tokenList, sheet, 0, 0, formulaKind, null, 0);
    }

    /**
     * Merges the cell's own format with the formula's. A null cell format gives the formula's, and
     * a null formula format or an equal index gives the cell's. Otherwise 9 wins, with the cell
     * checked first. After index 11 is resolved, the cell's kind decides: 0 takes the formula's;
     * 1, 2, 4, 5, 9 and 10 keep the cell's; 3 keeps it only against 1 or 10; 6, 7 and 8 keep it
     * against 0, 1 or 10. For example, cell 6 with formula 2 gives the formula's format.
     */
    DCellAttr effectiveAttr() {
        DCellAttr effectiveCellAttr;
        if (cellAttr == null)
            effectiveCellAttr = formulaAttr;
        else if ((formulaAttr != null)
                && (formulaAttr.numberIndex != cellAttr.numberIndex)) {
            if (cellAttr.numberIndex == 9)
                effectiveCellAttr = cellAttr;
            else if (formulaAttr.numberIndex == 9) {
                effectiveCellAttr = formulaAttr;
            } else {
                int myIndex = cellAttr.numberIndex;
                if (myIndex == 11) {
                    myIndex = NumberFormatParser
                            .getFormatType(cellAttr.numberFormat);
                }
                int otherIndex = formulaAttr.numberIndex;
                if (otherIndex == 11) {
                    otherIndex = NumberFormatParser
                            .getFormatType(formulaAttr.numberFormat);
                }
                switch (myIndex) {
                    case 0:
                        effectiveCellAttr = formulaAttr;
                        break;
                    case 1:
                    case 2:
                    case 4:
                    case 5:
                    case 9:
                    case 10:
                        effectiveCellAttr = cellAttr;
                        break;
                    case 3:
                        switch (otherIndex) {
                            case 1:
                            case 10:
                                effectiveCellAttr = cellAttr;
                                break;
                            default:
                                effectiveCellAttr = formulaAttr;
                        }
                        break;
                    case 6:
                    case 7:
                    case 8:
                        switch (otherIndex) {
                            case 1:
                            case 10:
                            case 0:
                                effectiveCellAttr = cellAttr;
                                break;
                            default:
                                effectiveCellAttr = formulaAttr;
                        }
                        break;
                    default:
                        effectiveCellAttr = formulaAttr;
                }
            }
        }
        else {
            effectiveCellAttr = cellAttr;
        }
        return effectiveCellAttr;
    }

    /**
     * Stays in effect for every later parse on the shared instance until set again.
     */
    void setAllowExternal(boolean allow) {
        allowExternal = allow;
    }

    /**
     * Read by advance for every token of every later parse until set again.
     */
    void setQualifySheetNames(boolean qualify) {
        qualifySheetNames = qualify;
    }

    /**
     * Drops the references to the sheet, pivot, buffer and pivot formula. It empties the token
     * list, which is the caller's own list since it was stored as given, and then forgets it. It
     * also clears groupStack, which an exception thrown during parsePrefix can leave non-empty.
     * The return value is always true.
     */
    boolean release() {
        sheet = null;
        pivot = null;
        currentToken = null;
        buffer = null;
        pivotFormula = null;
        if (tokens != null) {
            tokens.clear();
            tokens = null;
        }
        groupStack.clear();

        return true;
    }

    static {
        instance = new FormulaParser3();

    }

}
