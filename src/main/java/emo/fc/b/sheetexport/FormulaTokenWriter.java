/*
 * Encodes the program's internal formula token stacks as BIFF formula bytes and writes formula,
 * value, string, array and table records through a BiffRecordWriter. compile and convertFormula
 * walk a stack from byte 3 and call writeToken for each token, filling the shared output buffer
 * and keeping array-constant data in extraData. compile also logs tokens in tokenInfo so each call
 * or operator can retag its argument tokens. Named calls open a gap before their arguments through
 * findTokenPosition and insertToken. writeFormula picks a path by formula type, uses tables loaded
 * by the read methods, and falls back to writeValue when compiling fails.
 */
package emo.fc.b.sheetexport;

import emo.fc.attr.BiffUtil;
import emo.fc.attr.IntList;
import emo.sheet.AuxSheet;
import emo.sheet.BasicRange;
import emo.ss.formula.FormulaRefAdjuster;
import emo.ss.formula2.CalendarUtil;
import emo.ss.formula2.RefToken;
import emo.ss.formula2.ReferenceParser;
import emo.ss.model.SharedData;
import emo.ss.model.Sheet;
import emo.ss.model.WorkBook;
import emo.ss.model.data.Formula;
import emo.ss.model.data.FormulaCommonError;
import emo.ss.model.data.LinkRangeValue;
import emo.ss.model.format.ExternDataManager;
import emo.url.LinkedRef;

import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.Hashtable;
import java.util.Vector;

import unnamed.IntIndexMap;

/**
 * Each compile or convertFormula call reuses and overwrites output, offset, tokenInfo and
 * extraData, so one instance works on one formula at a time.
 */
public class FormulaTokenWriter {
    /**
     * Maps an internal error type to the one-byte code stored in cached results and array
     * constants. Types 7 through 12 each get their own code, and every other value, including 13
     * and negatives, gets 0x17. errorCodeToBiffToken uses the same values written in decimal, so
     * the two tables must change together.
     */
    protected static byte errorCodeOf(int error) {
        byte byteError;
        switch (error) {
            case 7:
                byteError = 0x0f;
                break;
            case 8:
                byteError = 0x07;
                break;
            case 9:
                byteError = 0x2a;
                break;
            case 10:
                byteError = 0x00;
                break;
            case 11:
                byteError = 0x1d;
                break;
            case 12:
                byteError = 0x24;
                break;
            default:
                byteError = 0x17;
                break;
        }
        return byteError;
    }

    /**
     * Rows loaded by readRangeRows. Slots 0–3 are the bounds that writeArrayFormula tests, slot 4
     * selects the record layout, and slots 5–8 are the cells passed to writeRangeRecord.
     */
    private int[][] rangeRows;
    /**
     * Ranges from readMergedRanges; null when the aux sheet lists none.
     */
    private BasicRange[] mergedRanges;
    /**
     * Per-key lists of names numbered by stringIndex, created lazily and cleared by release.
     */
    private Hashtable<Integer, Vector<String>> stringIndexMap;
    /**
     * Returns the 1-based position of string in the list for name and appends the string when it
     * is absent, so the result is never below 1. For example, on a fresh map, ACCRINT, then
     * ODDFYIELD, then ACCRINT again under 0x3A01 yield 1, 2 and 1.
     */
    private int stringIndex(int name, String string) {
        int key = name;
        // Zero is folded into 0x3A01, so callers passing either key share one list.
        if (key == 0)
            key = 0x3A01;
        if (stringIndexMap == null)
            stringIndexMap = new Hashtable<Integer, Vector<String>>();
        Vector<String> strings = stringIndexMap.get(key);
        if (strings == null)
            stringIndexMap.put(key, strings = new Vector<String>());
        int c = strings.indexOf(string, 0);
        int d;
        if (c > -1) {
            d = c + 1;
        } else {
            strings.addElement(string);
            d = strings.size();
        }
        return d;
    }
    /**
     * Returns the first merged range whose inclusive row and column bounds contain the cell,
     * scanning from the last array entry back to the first, so a later entry wins when ranges
     * overlap. Null slots are skipped. The result is null when no ranges were read or none
     * matches.
     */
    private BasicRange findMergedRange(int row, int col) {
        BasicRange range = null;
        if (mergedRanges == null)
            return range;
        for (int i = mergedRanges.length-1;  i >= 0; i--) {
            range = mergedRanges[i];
            if (range == null)
                continue;
            if (row < range.getStartRow() || row > range.getEndRow()
                || col < range.getStartColumn() || col > range.getEndColumn()) {
                ;
            } else {
                return range;
            }
        }
        range = null;
        return range;
    }
    /**
     * Opens a gap of length bytes in output in front of the operands of the call being written and
     * returns the gap's offset for the caller to fill. The type argument is passed to
     * findTokenPosition as the number of operands to step back over, so with two arguments the gap
     * lands where the first argument's token starts. pad is the growth step; callers pass length 7
     * with pad 11, or length 5 with pad 9.
     */
    int insertToken(byte type, int length, int pad) {
        // tokenPositions is rebuilt from scratch on every insert because an earlier insert shifts
        // all later offsets.
        if (tokenPositions == null)
            tokenPositions = new IntList();
        else
            tokenPositions.clear();

        fixTokenPositions();
        int index = findTokenPosition(type);
        int totalLength = output.length;
        // Grows output by pad bytes when the used length plus pad would reach capacity, so the
        // shift below has room.
        if (outputLength + pad >= totalLength) {
            byte[] oldValues = output;
            output = new byte[totalLength + pad];
            System.arraycopy(oldValues, 0, output, 0, totalLength);
            totalLength += pad;
        }
        // Moves the bytes from index rightwards by length. The copied span stops pad bytes short
        // of the end, and length is smaller than pad in every call, so the destination stays
        // inside the array. outputLength grows by length before the caller fills the gap.
        System.arraycopy(output, index, output, index + length, totalLength - index - pad);
        outputLength += length;
        // When compile has set up tokenInfo, every entry from the one starting at index onwards
        // has its offset part moved by length, and the tag in its last two decimal digits is kept.
        if (tokenInfo != null) {
            int arraySize = tokenInfo.length;
            int insertAt = -1;
            for (int i = 0; i < arraySize; i++) {
                // An entry is offset*100 plus a two-digit tag; for example, 1203 is a token at
                // offset 12 with tag 03, and it becomes 1903 after a 7-byte insert.
                int valueX = tokenInfo[i] / 100;
                if (valueX == index)
                    insertAt = i;
                if (insertAt >= 0)
                    tokenInfo[i] = ((valueX + length) * 100) + ((tokenInfo[i] % 100));
            }
            // A slot is opened at insertAt for the inserted token. Its value 20 has a tag of 10 or
            // more, so compile's argument walk treats it as already consumed and never retags it.
            if (insertAt >= 0) {
                // The array grows by one when it has no slot beyond tokenTotal; otherwise entries
                // shift in place and the last one drops off.
                if (arraySize < tokenTotal + 1) {
                    int[] oldArray = tokenInfo;
                    tokenInfo = new int[arraySize + 1];
                    System.arraycopy(oldArray, 0, tokenInfo, 0, insertAt+1);
                    System.arraycopy(oldArray, insertAt, tokenInfo, insertAt+1, arraySize-insertAt-1);
                } else {
                    System.arraycopy(tokenInfo, insertAt, tokenInfo, insertAt + 1, arraySize - insertAt - 1);
                }
                // Both counters advance so compile's next entry lands after the inserted slot.
                tokenCount++;
                tokenTotal++;
                tokenInfo[insertAt] = 20;
            }
        }
        return index;
    }
    /**
     * Operand class tables are read by position: entry i applies to argument i of a call, and the
     * array length is the largest argument count compile accepts. Entry 1 makes compile subtract
     * 0x20 from the argument token's first byte, 3 adds 0x20, and 2 leaves the byte as written.
     */
    private byte[] operandClass0 = {0};
    private byte[] operandClass1 = {1};
    private byte[] operandClass2 = {1, 1};
    private byte[] operandClass3 = {1, 1, 1};
    private byte[] operandClass4 = {1, 1, 1, 1};
    private byte[] operandClass5 = {1, 1, 1, 1, 1};
    private byte[] operandClass6 = {1, 1, 1, 1, 1, 1};
    private byte[] operandClass7 = {1, 1, 1, 1, 1, 1, 1};
    private byte[] operandClass8 = {1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1};
    private byte[] operandClass9 = {1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1};
    private byte[] operandClass10 = {2};
    private byte[] operandClass11 = {2, 2};
    private byte[] operandClass12 = {2, 2, 2};
    private byte[] operandClass13 = {2, 2, 2, 2};
    private byte[] operandClass14 = {2, 2, 2, 2, 2};
    private byte[] operandClass15 = {2, 2, 2, 2, 2, 2};
    private byte[] operandClass16 = {2, 2, 2, 2, 2, 2, 2};
    private byte[] operandClass17 = {2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2};
    private byte[] operandClass18 = {1, 2};
    private byte[] operandClass19 = {1, 2, 2};
    private byte[] operandClass20 = {1, 2, 2, 2};
    private byte[] operandClass21 = {1, 2, 1};
    private byte[] operandClass22 = {1, 2, 2, 2, 2};
    private byte[] operandClass23 = {2, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1};
    private byte[] operandClass24 = {2, 1};
    private byte[] operandClass25 = {2, 1, 2};
    private byte[] operandClass26 = {2, 1, 1, 2};
    private byte[] operandClass27 = {2, 1, 1};
    private byte[] operandClass28 = {2, 3, 3};
    private byte[] operandClass29 = {3};
    private byte[] operandClass30 = {3, 3};
    private byte[] operandClass31 = {3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3};
    private byte[] operandClass32 = {3, 3, 2, 2};
    /**
     * 1-based name table filled by addString; its positions are the indexes written by nameIndex
     * and writeFunctionName.
     */
    protected Vector<String> stringTable;
    /**
     * Returns the 1-based position of string in stringTable. A new non-empty string is appended
     * and also queued in pendingNames. Null or empty input that is not already present returns -1,
     * which callers turn into error bytes. Example: on an empty table, addString("X") gives 1, and
     * a second call gives 1 again without adding a second pendingNames entry.
     */
    int addString(String string) {
        int i = -1;
        int j = this.stringTable.indexOf(string, 0);
        if (j > -1) {
            i = j + 1;
        } else if ((string != null) && (string.length() > 0)) {
            this.stringTable.addElement(string);
            if (this.pendingNames == null) {
                this.pendingNames = new Vector<String>();
                FormatRefRegistry.indexOfFormat(-1, this.book);
            }
            this.pendingNames.addElement(string);
            i = this.stringTable.size();
        }
        return i;
    }
    /**
     * Returns the live map itself, so callers see later additions, and release clears it.
     */
    public Hashtable<Integer, Vector<String>> getStringIndexMap() {
        return stringIndexMap;
    }
    private WorkBook book;
    /**
     * Used to parse references; setSheet replaces the sheet taken from the book in the
     * constructor.
     */
    private Sheet sheet;

    /**
     * Starts with a 128-byte direct buffer, which compile and convertFormula enlarge to the stack
     * length when needed, and an empty name table.
     */
    public FormulaTokenWriter(WorkBook book) {
        this.book = book;
        this.sheet = book.getSheet();
        this.buffer = ByteBuffer.allocateDirect(128);
        this.stringTable = new Vector<String>();
    }

    /**
     * Indexed by the shared-formula index; readSharedFormulas leaves a slot null when its row or
     * range is missing.
     */
    private SharedData[] sharedFormulas;
    /**
     * Writes one cell of a shared formula by rebuilding the anchor's stack for this cell and
     * writing it as an ordinary formula. width and height are offsets from the anchor: a cell at
     * row 7, column 3 with anchor row 5, column 2 passes width 1 and height 2. Nothing is written
     * when no table was read, the index is past the end, or the slot is null.
     */
    void writeSharedFormula(int row, int col, Formula formula, BiffRecordWriter writer, int type) throws IOException {
        if (sharedFormulas == null)
            return;
        int index = FormulaRefAdjuster.getSharedIndex(formula);
        if (index >= sharedFormulas.length)
            return;
        SharedData d = sharedFormulas[index];
        if (d == null)
            return;
        int startRow = d.getFormulaRow();
        int startCol = d.getFormulaCol();
        int width = col - startCol;
        int height = row - startRow;
        Formula formula2 = FormulaRefAdjuster.rebuildFormula(d.getFormula().getStack(), width, height, d.getSheet(), row, col, true);
        // The rebuilt formula takes this cell's cached result, so the record carries the value of
        // this cell rather than the anchor's.
        formula2.setValue(formula.getValue());
        writeSimpleFormula(formula2, writer, row, col, type);
    }
    /**
     * Created by readRangeRows. Keys are row*1000+col, so row 5, column 3 is 5003. writeValue
     * records cells here, and the shared and table paths check an anchor's key before writing a
     * pointer to it.
     */
    private IntIndexMap shareTracker;
    /**
     * Byte position of the current token in the stack. Token fields are read relative to it, and
     * it starts at 3 in both walkers.
     */
    private int offset;
    /**
     * Appends the encoding of the token at offset to output at outputLength, dispatching on the
     * internal token type. Stack fields are read big-endian, either through buffer, whose
     * ByteBuffer order defaults to big-endian, or through readShort. They are written
     * little-endian through writeShort and writeLong. Ids in the long case group go to
     * writeFunctionCall, and every other unlisted id goes to writeBuiltinFunction.
     */
    void writeToken(int token, byte[] stack) {
        switch (token) {
            case 0:
            case 1:
                // Token 0 stores a long at offset+2 and token 1 a double. The long is widened to
                // double before its bits are taken, so both come out as 8 double bytes after the
                // tag; a stored long 3 is written as the bits of 3.0.
                this.output[(this.outputLength++)] = 31;
                writeLong(Double.doubleToLongBits(token == 0 ? this.buffer.getLong(this.offset + 2)
                        : this.buffer.getDouble(this.offset + 2)), this.outputLength, this.output);
                this.outputLength += 8;
                break;
            case 2: {
                this.output[(this.outputLength++)] = 24;
                this.output[(this.outputLength++)] = 29;
                // refIndexes gives each distinct reference id a sequential number in first-seen
                // order. nextRefIndex starts at -1 and is incremented before use, so the first id
                // gets 0. A repeated id finds its list position, which equals its number as long
                // as resetRefs clears the list and the counter together.
                if (this.refIndexes == null)
                    this.refIndexes = new IntList();
                int refId;
                // With useNewFormat the id follows the token header directly; otherwise a leading
                // int is kept in refValue for getRefIndex and the id follows it.
                if (this.useNewFormat) {
                    refId = this.buffer.getInt(this.offset + 2);
                } else {
                    this.refValue = this.buffer.getInt(this.offset + 2);
                    refId = this.buffer.getInt(this.offset + 6);
                }
                int index = this.refIndexes.indexOf(refId);
                if (index == -1) {
                    this.nextRefIndex += 1;
                    index = this.nextRefIndex;
                    this.refIndexes.add(refId);
                }
                writeShort(index);
                writeShort(0);
                break;
            }
            case 3:
                writeRef(stack);
                break;
            case 4:
                writeArea(stack);
                break;
            case 5:
            case 6:
                // Token 6 writes 1 and token 5 writes 0 after the tag byte.
                this.output[(this.outputLength++)] = 29;
                this.output[(this.outputLength++)] = ((byte)(token == 6 ? 1 : 0));
                break;
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
                // Here the token type itself is the error type, so type 13 takes the default code
                // in errorCodeToBiffToken.
                errorCodeToBiffToken(token);
                break;
            case 15:
                writeExternRef(stack);
                break;
            case 16:
                writeArrayConstant(stack);
                break;
            case 17:
                writeNameRef(stack);
                break;
            case 18:
                writeRef3D(stack);
                break;
            case 107: {
                // The index comes from the 1-based stringTable. -1 means the name is null or
                // empty, and the two bytes errorCodeToBiffToken writes for an unlisted error are
                // written instead of a reference.
                int index = nameIndex(readShort(this.offset + 2, stack));
                if (index == -1) {
                    this.output[(this.outputLength++)] = 28;
                    this.output[(this.outputLength++)] = 23;
                    break;
                }
                // In arrayMode the byte is 0x20 below the default, the same shift compile applies
                // for operand class 1.
                this.output[(this.outputLength++)] = ((byte)(this.arrayMode ? 35 : 67));
                writeShort(index);
                writeShort(0);
                break;
            }
            case 109: {
                // String literal whose characters start 4 bytes into the token. Text that needs
                // Unicode is written as a length byte, flag 1, and two little-endian bytes per
                // char; other text is a length byte, flag 0, and the platform default charset
                // bytes. fixTokenPositions relies on this layout: "abc" takes 3+3 = 6 bytes, and a
                // 3-char Unicode string takes 3+6 = 9.
                int i = FormulaRefAdjuster.tokenLength(stack, this.offset);
                String str = this.book.getParent().bytesToStringRange(stack, this.offset + 4, i - 4);
                this.output[(this.outputLength++)] = 23;
                if (BiffUtil.needsUnicode(str)) {
                    i = str.length();
                    this.output[(this.outputLength++)] = ((byte)i);
                    this.output[(this.outputLength++)] = 1;
                    for (int j = 0; j < i; j++)
                        writeShort(str.charAt(j));
                    break;
                }
                byte[] bytes = str.getBytes();
                i = bytes.length;
                this.output[(this.outputLength++)] = ((byte)i);
                this.output[(this.outputLength++)] = 0;
                System.arraycopy(bytes, 0, this.output, this.outputLength, i);
                this.outputLength += i;
                break;
            }
            case 110:
                writeFunctionName(stack);
                break;
            // Operator ids become single bytes. findTokenPosition treats the bytes 3–17 produced
            // here as taking two operands and 18–21 as taking one, and compile takes their operand
            // counts from tokenSize.
            case 118:
                this.output[(this.outputLength++)] = 22;
                break;
            case 200:
                this.output[(this.outputLength++)] = 3;
                break;
            case 201:
                this.output[(this.outputLength++)] = 4;
                break;
            case 202:
                this.output[(this.outputLength++)] = 5;
                break;
            case 203:
                this.output[(this.outputLength++)] = 6;
                break;
            case 204:
                this.output[(this.outputLength++)] = 7;
                break;
            case 205:
                this.output[(this.outputLength++)] = 9;
                break;
            case 206:
                this.output[(this.outputLength++)] = 10;
                break;
            case 207:
                this.output[(this.outputLength++)] = 11;
                break;
            case 208:
                this.output[(this.outputLength++)] = 12;
                break;
            case 209:
                this.output[(this.outputLength++)] = 13;
                break;
            case 210:
                this.output[(this.outputLength++)] = 14;
                break;
            case 211:
                this.output[(this.outputLength++)] = 15;
                break;
            case 212:
                this.output[(this.outputLength++)] = 8;
                break;
            case 213:
                this.output[(this.outputLength++)] = 20;
                break;
            case 214:
                this.output[(this.outputLength++)] = 17;
                break;
            case 215:
                this.output[(this.outputLength++)] = 21;
                break;
            case 216:
                this.output[(this.outputLength++)] = 18;
                break;
            case 217:
                this.output[(this.outputLength++)] = 19;
                break;
            case 255:
                this.output[(this.outputLength++)] = 16;
                break;
            case 300:
            case 301:
            case 302:
            case 303:
            case 304:
            case 305:
            case 306:
            case 307:
            case 308:
            case 311:
            case 312:
            case 313:
            case 314:
            case 315:
            case 317:
            case 318:
            case 322:
            case 324:
            case 329:
            case 330:
            case 333:
            case 336:
            case 337:
            case 339:
            case 340:
            case 341:
            case 342:
            case 343:
            case 344:
            case 345:
            case 346:
            case 347:
            case 348:
            case 349:
            case 350:
            case 351:
            case 352:
            case 385:
            case 386:
            case 390:
            case 397:
            case 398:
            case 400:
            case 401:
            case 437:
            case 439:
            case 441:
            case 449:
            case 450:
            case 455:
            case 458:
            case 463:
            case 468:
            case 710:
            case 724:
            case 740:
            case 741:
            case 742:
            case 743:
            case 744:
            case 745:
            case 746:
            case 747:
            case 748:
            case 749:
            case 750:
            case 751:
            case 752:
            case 753:
            case 754:
            case 755:
            case 756:
            case 757:
            case 758:
            case 759:
            case 760:
            case 761:
            case 762:
            case 763:
            case 764:
            case 765:
            case 766:
            case 767:
            case 768:
            case 769:
            case 770:
            case 771:
            case 772:
            case 773:
            case 774:
            case 775:
            case 776:
            case 777:
            case 778:
            case 800:
                // These ids are written as calls by name through writeFunctionCall rather than by
                // numeric index.
                writeFunctionCall(token, stack);
                break;
            default:
                writeBuiltinFunction(token, stack);
                break;
        }
    }
    // Maps an internal function id to its BIFF function index; fixed-argument functions use tFunc, others tFuncVar.
    void writeBuiltinFunction(int token, byte[] stack) {
        // fixedArgs stays 0 for the variable-argument form, which also stores the argument count.
        int fixedArgs = 0;
        int funcIndex = 1;
        switch (token) {
            case 309:
                funcIndex = 247;
                break;
            case 310:
                funcIndex = 144;
                break;
            case 316:
                funcIndex = 57;
                break;
            case 319:
                funcIndex = 167;
                break;
            case 320:
                funcIndex = 62;
                break;
            case 321:
                funcIndex = 350;
                fixedArgs = 1;
                break;
            case 323:
                funcIndex = 61;
                fixedArgs = 1;
                break;
            case 325:
                funcIndex = 58;
                break;
            case 326:
                funcIndex = 11;
                break;
            case 327:
                funcIndex = 59;
                break;
            case 328:
                funcIndex = 168;
                break;
            case 331:
                funcIndex = 56;
                break;
            case 332:
                funcIndex = 60;
                break;
            case 334:
                funcIndex = 142;
                fixedArgs = 1;
                break;
            case 335:
                funcIndex = 143;
                fixedArgs = 1;
                break;
            case 338:
                funcIndex = 222;
                break;
            // These three ids are written like writeFunctionCall but with fixed names. Their
            // argument count is the last byte of the token rather than the byte at offset+2.
            case 353: {
                byte argCount = (byte) (stack[this.offset + FormulaRefAdjuster.tokenLength(stack, this.offset) - 1] & 0xff);
                // Opens a 7-byte gap before the arguments; that extra leading operand is why the
                // count written below is argCount+1.
                int pos = insertToken(argCount, 7, 11);
                int p = pos + 1;
                this.output[pos] = 57;
                writeShortAt2(FormatRefRegistry.indexOfFormat(-265, this.book), p, this.output);
                p += 2;
                writeShortAt2(stringIndex(0x3A01, "ACCRINT"), p, this.output);
                writeShortAt2(0, p + 2, this.output);
                this.output[(this.outputLength++)] = 66;
                this.output[(this.outputLength++)] = ((byte)(argCount + 1));
                writeShort(255);
                return;
            }
            case 354: {
                byte argCount = (byte) (stack[this.offset + FormulaRefAdjuster.tokenLength(stack, this.offset) - 1] & 0xff);
                int pos = insertToken(argCount, 7, 11);
                int p = pos + 1;
                this.output[pos] = 57;
                writeShortAt2(FormatRefRegistry.indexOfFormat(-265, this.book), p, this.output);
                p += 2;
                writeShortAt2(stringIndex(0x3A01, "ODDFYIELD"), p, this.output);
                writeShortAt2(0, p + 2, this.output);
                this.output[(this.outputLength++)] = 66;
                this.output[(this.outputLength++)] = ((byte)(argCount + 1));
                writeShort(255);
                return;
            }
            case 355: {
                byte argCount = (byte) (stack[this.offset + FormulaRefAdjuster.tokenLength(stack, this.offset) - 1] & 0xff);
                int pos = insertToken(argCount, 7, 11);
                int p = pos + 1;
                this.output[pos] = 57;
                writeShortAt2(FormatRefRegistry.indexOfFormat(-265, this.book), p, this.output);
                p += 2;
                writeShortAt2(stringIndex(0x3A01, "ODDFPRICE"), p, this.output);
                writeShortAt2(0, p + 2, this.output);
                this.output[(this.outputLength++)] = 66;
                this.output[(this.outputLength++)] = ((byte)(argCount + 1));
                writeShort(255);
                return;
            }
            case 380:
                funcIndex = 65;
                fixedArgs = 1;
                break;
            case 381:
                funcIndex = 351;
                break;
            case 382:
                funcIndex = 140;
                fixedArgs = 1;
                break;
            case 383:
                funcIndex = 67;
                fixedArgs = 1;
                break;
            case 384:
                funcIndex = 220;
                break;
            case 387:
                funcIndex = 71;
                fixedArgs = 1;
                break;
            case 388:
                funcIndex = 72;
                fixedArgs = 1;
                break;
            case 389:
                funcIndex = 68;
                fixedArgs = 1;
                break;
            case 391:
                funcIndex = 74;
                fixedArgs = 1;
                break;
            case 392:
                funcIndex = 73;
                fixedArgs = 1;
                break;
            case 393:
                fixedArgs = 1;
                funcIndex = 66;
                break;
            case 394:
                funcIndex = 141;
                fixedArgs = 1;
                break;
            case 395:
                funcIndex = 221;
                fixedArgs = 1;
                break;
            case 396:
                funcIndex = 70;
                break;
            case 399:
                funcIndex = 69;
                fixedArgs = 1;
                break;
            case 420:
                funcIndex = 24;
                fixedArgs = 1;
                break;
            case 421:
                funcIndex = 99;
                fixedArgs = 1;
                break;
            case 422:
                funcIndex = 233;
                fixedArgs = 1;
                break;
            case 423:
                funcIndex = 98;
                fixedArgs = 1;
                break;
            case 424:
                funcIndex = 232;
                fixedArgs = 1;
                break;
            case 425:
                funcIndex = 18;
                fixedArgs = 1;
                break;
            case 426:
                funcIndex = 97;
                fixedArgs = 1;
                break;
            case 427:
                funcIndex = 234;
                fixedArgs = 1;
                break;
            case 428:
                funcIndex = 288;
                fixedArgs = 1;
                break;
            case 429:
                funcIndex = 276;
                fixedArgs = 1;
                break;
            case 430:
                funcIndex = 16;
                fixedArgs = 1;
                break;
            case 431:
                funcIndex = 230;
                fixedArgs = 1;
                break;
            case 432:
                funcIndex = 346;
                fixedArgs = 1;
                break;
            case 433:
                funcIndex = 343;
                fixedArgs = 1;
                break;
            case 434:
                funcIndex = 279;
                fixedArgs = 1;
                break;
            case 435:
                funcIndex = 21;
                fixedArgs = 1;
                break;
            case 436:
                funcIndex = 184;
                fixedArgs = 1;
                break;
            case 438:
                funcIndex = 285;
                fixedArgs = 1;
                break;
            case 440:
                funcIndex = 25;
                fixedArgs = 1;
                break;
            case 442:
                funcIndex = 22;
                fixedArgs = 1;
                break;
            case 443:
                funcIndex = 109;
                break;
            case 444:
                funcIndex = 23;
                fixedArgs = 1;
                break;
            case 445:
                funcIndex = 163;
                fixedArgs = 1;
                break;
            case 446:
                funcIndex = 164;
                fixedArgs = 1;
                break;
            case 447:
                funcIndex = 165;
                fixedArgs = 1;
                break;
            case 448:
                funcIndex = 39;
                fixedArgs = 1;
                break;
            case 451:
                funcIndex = 298;
                fixedArgs = 1;
                break;
            case 452:
                funcIndex = 19;
                fixedArgs = 1;
                break;
            case 453:
                funcIndex = 337;
                fixedArgs = 1;
                break;
            case 454:
                funcIndex = 183;
                break;
            case 456:
                funcIndex = 342;
                fixedArgs = 1;
                break;
            case 457:
                funcIndex = 63;
                fixedArgs = 1;
                break;
            case 459:
                funcIndex = 354;
                break;
            case 460:
                funcIndex = 27;
                fixedArgs = 1;
                break;
            case 461:
                funcIndex = 213;
                fixedArgs = 1;
                break;
            case 462:
                funcIndex = 212;
                fixedArgs = 1;
                break;
            case 464:
                funcIndex = 26;
                fixedArgs = 1;
                break;
            case 465:
                funcIndex = 15;
                fixedArgs = 1;
                break;
            case 466:
                funcIndex = 229;
                fixedArgs = 1;
                break;
            case 467:
                funcIndex = 20;
                fixedArgs = 1;
                break;
            case 469:
                funcIndex = 344;
                break;
            case 470:
                funcIndex = 4;
                break;
            case 471:
                funcIndex = 345;
                break;
            case 472:
                funcIndex = 228;
                break;
            case 473:
                funcIndex = 321;
                break;
            case 474:
                funcIndex = 304;
                fixedArgs = 1;
                break;
            case 475:
                funcIndex = 305;
                fixedArgs = 1;
                break;
            case 476:
                funcIndex = 303;
                fixedArgs = 1;
                break;
            case 477:
                funcIndex = 17;
                fixedArgs = 1;
                break;
            case 478:
                funcIndex = 231;
                fixedArgs = 1;
                break;
            case 479:
                funcIndex = 197;
                break;
            case 500:
                funcIndex = 269;
                break;
            case 501:
                funcIndex = 5;
                break;
            case 502:
                funcIndex = 361;
                break;
            case 503:
                funcIndex = 273;
                fixedArgs = 1;
                break;
            case 504:
                funcIndex = 277;
                fixedArgs = 1;
                break;
            case 505:
                funcIndex = 307;
                fixedArgs = 1;
                break;
            case 506:
                funcIndex = 0;
                break;
            case 507:
                funcIndex = 169;
                break;
            case 508:
                funcIndex = 308;
                fixedArgs = 1;
                break;
            case 509:
                funcIndex = 278;
                fixedArgs = 1;
                break;
            case 510:
                funcIndex = 318;
                break;
            case 511:
                funcIndex = 280;
                fixedArgs = 1;
                break;
            case 512:
                funcIndex = 283;
                fixedArgs = 1;
                break;
            case 513:
                funcIndex = 284;
                fixedArgs = 1;
                break;
            case 514:
                funcIndex = 309;
                fixedArgs = 1;
                break;
            case 515:
                funcIndex = 271;
                fixedArgs = 1;
                break;
            case 516:
                funcIndex = 319;
                break;
            case 517:
                funcIndex = 52;
                break;
            case 518:
                funcIndex = 320;
                break;
            case 519:
                funcIndex = 289;
                fixedArgs = 1;
                break;
            case 520:
                funcIndex = 311;
                fixedArgs = 1;
                break;
            case 521:
                funcIndex = 322;
                break;
            case 522:
                funcIndex = 325;
                fixedArgs = 1;
                break;
            case 523:
                funcIndex = 291;
                fixedArgs = 1;
                break;
            case 524:
                funcIndex = 290;
                fixedArgs = 1;
                break;
            case 525:
                funcIndex = 7;
                break;
            case 526:
                funcIndex = 362;
                break;
            case 527:
                funcIndex = 227;
                break;
            case 528:
                funcIndex = 6;
                break;
            case 529:
                funcIndex = 363;
                break;
            case 530:
                funcIndex = 330;
                break;
            case 531:
                funcIndex = 292;
                fixedArgs = 1;
                break;
            case 532:
                funcIndex = 293;
                fixedArgs = 1;
                break;
            case 533:
                funcIndex = 296;
                fixedArgs = 1;
                break;
            case 534:
                funcIndex = 294;
                fixedArgs = 1;
                break;
            case 535:
                funcIndex = 312;
                fixedArgs = 1;
                break;
            case 536:
                funcIndex = 328;
                fixedArgs = 1;
                break;
            case 537:
                funcIndex = 299;
                fixedArgs = 1;
                break;
            case 538:
                funcIndex = 300;
                fixedArgs = 1;
                break;
            case 539:
                funcIndex = 317;
                break;
            case 540:
                funcIndex = 327;
                fixedArgs = 1;
                break;
            case 541:
                funcIndex = 216;
                break;
            case 542:
                funcIndex = 313;
                fixedArgs = 1;
                break;
            case 543:
                funcIndex = 323;
                break;
            case 544:
                funcIndex = 315;
                fixedArgs = 1;
                break;
            case 545:
                funcIndex = 326;
                fixedArgs = 1;
                break;
            case 546:
                funcIndex = 297;
                fixedArgs = 1;
                break;
            case 547:
                funcIndex = 12;
                break;
            case 548:
                funcIndex = 366;
                break;
            case 549:
                funcIndex = 193;
                break;
            case 550:
                funcIndex = 364;
                break;
            case 551:
                funcIndex = 314;
                fixedArgs = 1;
                break;
            case 552:
                funcIndex = 50;
                break;
            case 553:
                funcIndex = 331;
                fixedArgs = 1;
                break;
            case 554:
                funcIndex = 46;
                break;
            case 555:
                funcIndex = 367;
                break;
            case 556:
                funcIndex = 194;
                break;
            case 557:
                funcIndex = 365;
                break;
            case 558:
                funcIndex = 302;
                fixedArgs = 1;
                break;
            case 559:
                funcIndex = 272;
                break;
            case 560:
                funcIndex = 274;
                fixedArgs = 1;
                break;
            case 561:
                funcIndex = 306;
                fixedArgs = 1;
                break;
            case 562:
                funcIndex = 282;
                fixedArgs = 1;
                break;
            case 563:
                funcIndex = 281;
                fixedArgs = 1;
                break;
            case 564:
                funcIndex = 310;
                fixedArgs = 1;
                break;
            case 565:
                funcIndex = 286;
                fixedArgs = 1;
                break;
            case 566:
                funcIndex = 295;
                fixedArgs = 1;
                break;
            case 567:
                funcIndex = 51;
                break;
            case 568:
                funcIndex = 252;
                fixedArgs = 1;
                break;
            case 569:
                funcIndex = 316;
                fixedArgs = 1;
                break;
            case 570:
                funcIndex = 324;
                break;
            case 571:
                funcIndex = 332;
                fixedArgs = 1;
                break;
            case 572:
                funcIndex = 275;
                fixedArgs = 1;
                break;
            case 573:
                funcIndex = 270;
                break;
            case 574:
                funcIndex = 301;
                fixedArgs = 1;
                break;
            case 575:
                funcIndex = 287;
                fixedArgs = 1;
                break;
            case 576:
                funcIndex = 329;
                break;
            case 577:
                funcIndex = 49;
                break;
            case 600:
                funcIndex = 219;
                break;
            case 601:
                funcIndex = 75;
                fixedArgs = 1;
                break;
            case 602:
                funcIndex = 100;
                break;
            case 603:
                funcIndex = 9;
                break;
            case 604:
                funcIndex = 77;
                fixedArgs = 1;
                break;
            case 605:
                funcIndex = 101;
                break;
            case 606:
                funcIndex = 359;
                break;
            case 607:
                funcIndex = 29;
                break;
            case 608:
                funcIndex = 28;
                break;
            case 609:
                funcIndex = 64;
                break;
            case 610:
                funcIndex = 78;
                break;
            case 611:
                funcIndex = 8;
                break;
            case 612:
                funcIndex = 76;
                fixedArgs = 1;
                break;
            case 613:
                funcIndex = 102;
                break;
            case 614:
                funcIndex = 148;
                break;
            case 615:
                funcIndex = 83;
                fixedArgs = 1;
                break;
            case 630:
                funcIndex = 42;
                fixedArgs = 1;
                break;
            case 631:
                funcIndex = 40;
                fixedArgs = 1;
                break;
            case 632:
                funcIndex = 199;
                fixedArgs = 1;
                break;
            case 633:
                funcIndex = 235;
                fixedArgs = 1;
                break;
            case 634:
                funcIndex = 44;
                fixedArgs = 1;
                break;
            case 635:
                funcIndex = 43;
                fixedArgs = 1;
                break;
            case 636:
                funcIndex = 189;
                fixedArgs = 1;
                break;
            case 637:
                funcIndex = 45;
                fixedArgs = 1;
                break;
            case 638:
                funcIndex = 195;
                fixedArgs = 1;
                break;
            case 639:
                funcIndex = 41;
                fixedArgs = 1;
                break;
            case 640:
                funcIndex = 47;
                fixedArgs = 1;
                break;
            case 641:
                funcIndex = 196;
                fixedArgs = 1;
                break;
            case 642:
                funcIndex = 358;
                break;
            case 660:
                funcIndex = 214;
                fixedArgs = 1;
                break;
            case 661:
                funcIndex = 111;
                fixedArgs = 1;
                break;
            case 662:
                funcIndex = 162;
                fixedArgs = 1;
                break;
            case 663:
                funcIndex = 121;
                fixedArgs = 1;
                break;
            case 664:
                funcIndex = 336;
                break;
            case 665:
                funcIndex = 204;
                break;
            case 666:
                funcIndex = 117;
                fixedArgs = 1;
                break;
            case 667:
                funcIndex = 124;
                break;
            case 668:
                funcIndex = 205;
                break;
            case 669:
                funcIndex = 14;
                break;
            case 670:
                funcIndex = 215;
                fixedArgs = 1;
                break;
            case 671:
                funcIndex = 115;
                break;
            case 672:
                funcIndex = 208;
                break;
            case 673:
                funcIndex = 32;
                fixedArgs = 1;
                break;
            case 674:
                funcIndex = 211;
                fixedArgs = 1;
                break;
            case 675:
                funcIndex = 112;
                fixedArgs = 1;
                break;
            case 676:
                funcIndex = 31;
                fixedArgs = 1;
                break;
            case 677:
                funcIndex = 210;
                fixedArgs = 1;
                break;
            case 678:
                funcIndex = 114;
                fixedArgs = 1;
                break;
            case 679:
                funcIndex = 119;
                fixedArgs = 1;
                break;
            case 680:
                funcIndex = 207;
                fixedArgs = 1;
                break;
            case 681:
                funcIndex = 30;
                fixedArgs = 1;
                break;
            case 682:
                funcIndex = 116;
                break;
            case 683:
                funcIndex = 209;
                break;
            case 684:
                funcIndex = 82;
                break;
            case 685:
                funcIndex = 206;
                break;
            case 686:
                funcIndex = 120;
                break;
            case 687:
                funcIndex = 130;
                fixedArgs = 1;
                break;
            case 688:
                funcIndex = 118;
                fixedArgs = 1;
                break;
            case 689:
                funcIndex = 113;
                fixedArgs = 1;
                break;
            case 690:
                funcIndex = 33;
                fixedArgs = 1;
                break;
            case 692:
                funcIndex = 13;
                break;
            case 693:
                funcIndex = 48;
                fixedArgs = 1;
                break;
            case 711:
                funcIndex = 125;
                break;
            case 712:
                funcIndex = 347;
                fixedArgs = 1;
                break;
            case 713:
                funcIndex = 261;
                fixedArgs = 1;
                break;
            case 714:
                funcIndex = 244;
                fixedArgs = 1;
                break;
            case 715:
                funcIndex = 129;
                fixedArgs = 1;
                break;
            case 716:
                funcIndex = 126;
                fixedArgs = 1;
                break;
            case 717:
                funcIndex = 3;
                fixedArgs = 1;
                break;
            case 718:
                funcIndex = 198;
                fixedArgs = 1;
                break;
            case 719:
                funcIndex = 2;
                fixedArgs = 1;
                break;
            case 720:
                funcIndex = 190;
                fixedArgs = 1;
                break;
            case 721:
                funcIndex = 128;
                fixedArgs = 1;
                break;
            case 722:
                funcIndex = 105;
                fixedArgs = 1;
                break;
            case 723:
                funcIndex = 127;
                fixedArgs = 1;
                break;
            case 725:
                funcIndex = 131;
                fixedArgs = 1;
                break;
            case 726:
                funcIndex = 10;
                fixedArgs = 1;
                break;
            case 727:
                funcIndex = 86;
                fixedArgs = 1;
                break;
            case 790:
                funcIndex = 35;
                fixedArgs = 1;
                break;
            case 791:
                funcIndex = 36;
                break;
            // 792 keeps the initial values, so it is written in the variable form with index 1.
            case 792:
                break;
            case 793:
                funcIndex = 38;
                fixedArgs = 1;
                break;
            case 794:
                funcIndex = 37;
                break;
            case 795:
                funcIndex = 34;
                fixedArgs = 1;
                break;
            case 802:
                funcIndex = 257;
                break;
            // Unknown ids return without writing any bytes.
            default:
                return;
        }
        // The fixed form is one byte plus the 2-byte index, which fixTokenPositions sizes as 3
        // after folding 65 into 0x21. The variable form adds the argument count from offset+2:
        // index 4 with 3 arguments becomes bytes 66, 3, 4, 0.
        if (fixedArgs != 0) {
            this.output[(this.outputLength++)] = 65;
            writeShort(funcIndex);
        } else {
            // arrayMode writes the byte 0x20 lower than the default.
            if (this.arrayMode) {
                this.output[(this.outputLength++)] = 34;
            } else {
                this.output[(this.outputLength++)] = 66;
            }
            byte argCount = (byte) (stack[this.offset + 2] & 0xff);
            this.output[(this.outputLength++)] = argCount;
            writeShort(funcIndex);
        }
    }
    /**
     * Shared encode buffer; outputLength marks the end of valid bytes, and every writer appends
     * there.
     */
    private byte[] output;
    /**
     * Writes value little-endian at pos; the bits of 1.0, 0x3FF0000000000000, become 00 00 00 00
     * 00 00 F0 3F.
     */
    void writeLong(long value, int pos, byte[] data) {
        for (int i = 0; i < 8; i++)
            data[(pos + i)] = ((byte)(int)(value >>> i * 8));
    }
    /**
     * Loads the merged ranges for findMergedRange. The count and the objects come from the same
     * row key of the aux sheet, and the array stays null when the count is 0.
     */
    protected void readMergedRanges(AuxSheet ss) {
        mergedRanges = null;
        int length = ss.getColumnCount(0xd5);
        if (length == 0)
            return;
        mergedRanges = new BasicRange[length];
        Object[] ranges = ss.getRowObject(0xd5);
        for (int i = length - 1; i >= 0; i--)
            mergedRanges[i] = (BasicRange)ranges[i];
    }
    /**
     * Loads table rows for writeArrayFormula and always replaces shareTracker with an empty map.
     * It must therefore run before writeSharedOrSingle, which uses the tracker without a null
     * check. Slots 0–3 take values 1–4, slot 4 takes value 0, and slots 5–8 keep their positions.
     * Rows whose object is null stay all zero and can never match a cell, since no row is both at
     * least 1 and at most 0.
     */
    void readRangeRows(AuxSheet ss) {
        rangeRows = null;
        shareTracker = new IntIndexMap();
        int[] ids = (int[]) ss.getCellObjectForFC(210, 14);
        if (ids != null && ids.length != 0) {
            int count = ids.length;
            rangeRows = new int[count][9];
            for (int i = 0; i < count; i++) {
                Object[] row = ss.getSingleRowObjectForFC(ids[i]);
                if (row != null) {
                    int[] values = (int[]) row[0];
                    rangeRows[i][0] = values[1];
                    rangeRows[i][1] = values[2];
                    rangeRows[i][2] = values[3];
                    rangeRows[i][3] = values[4];
                    rangeRows[i][4] = values[0];
                    rangeRows[i][5] = values[5];
                    rangeRows[i][6] = values[6];
                    rangeRows[i][7] = values[7];
                    rangeRows[i][8] = values[8];
                }
            }
        }
    }
    /**
     * Loads shared-formula anchors. Slot i matches entry i of the id list, which is the index
     * writeSharedFormula looks up. A row object holds the anchor row and column as Integers in
     * slots 0 and 1, the covered range in slot 2, and the anchor formula in slot 3.
     */
    void readSharedFormulas(AuxSheet ss) {
        sharedFormulas = null;
        int[] ids = (int[]) ss.getCellObjectForFC(210, 15);
        if (ids != null) {
            int length = ids.length;
            if (length > 0) {
                sharedFormulas = new SharedData[length];
                for (int i = length - 1; i >= 0; i--) {
                    Object[] row = ss.getRowObject(ids[i]);
                    if (row != null) {
                        BasicRange range = (BasicRange) row[2];
                        if (range != null) {
                            SharedData data = new SharedData(sheet);
                            data.setIndex(i);
                            data.setFormulaRow((Integer) row[0]);
                            data.setFormulaCol((Integer) row[1]);
                            data.setStartRow(range.getStartRow());
                            data.setStartColumn(range.getStartColumn());
                            data.setEndRow(range.getEndRow());
                            data.setEndColumn(range.getEndColumn());
                            data.setFormula((Formula) row[3]);
                            sharedFormulas[i] = data;
                        }
                    }
                }
            }
        }
    }
    /**
     * Delegates to the writer; bool must not be null because booleanValue is called on it.
     */
    void writeBoolean(BiffRecordWriter writer, int row, int col, int type, Boolean bool) throws IOException {
        writer.writeBoolErrRecord(row, col, type, bool.booleanValue());
    }
    /**
     * err must be a FormulaCommonError; its type is mapped through errorCodeOf.
     */
    void writeError(BiffRecordWriter writer, int row, int col, int type, Object err) throws IOException {
        FormulaCommonError error = (FormulaCommonError)err;
        int code = error.getErrorType();
        writer.writeBoolErrValue(row, col, type, errorCodeOf(code));
    }
    /**
     * Writes a formula whose expression is only the cached result. It is used when a stack does
     * not compile or an anchor is not known to shareTracker. Nothing is written when
     * encodeValueToken produced no bytes, as for a value type it does not handle. A string result,
     * marked in currentValue by a zero first byte and 0xFF in bytes 6 and 7, is followed by its
     * own string record.
     */
    void writeValue(BiffRecordWriter writer, int row, int col, int type,
                                   byte[] currentValue, int calcFlag, Object value) throws IOException {
        outputLength = 0;
        encodeValueToken(currentValue, value);
        // The cell is recorded before the empty check, so it is noted even when no record follows.
        if (shareTracker != null)
            shareTracker.put(row * 1000 + col, -1);
        if (outputLength != 0) {
            // A copy is needed because output is reused by the next formula.
            byte[] bb = new byte[outputLength];
            System.arraycopy(output, 0, bb, 0, outputLength);
            writer.writeFormulaRecord(row, col, type, currentValue, calcFlag, bb);
            if (currentValue[0] == 0 && currentValue[6] == -1 && currentValue[7] == -1) {
                String string = value.toString();
                writer.writeStringRecord(string, BiffUtil.needsUnicode(string) ? 1 : 0);
            }
        }
    }
    /**
     * A null string writes nothing; flag 1 is passed when the text needs Unicode.
     */
    void writeString(BiffRecordWriter writer, String string) throws IOException {
        if (string != null) {
            writer.writeStringRecord(string, BiffUtil.needsUnicode(string) ? 1 : 0);
        }
    }
    protected void setSheet(Sheet sheet) {
        this.sheet = sheet;
    }
    /**
     * Entry point for each formula cell. It clears the output and extra buffers, then picks the
     * path from the formula type: 0 plain, 1 shared, 2 shared or single via merged ranges, 3 table
     * ranges. Any other type writes nothing.
     */
    void writeFormula(Formula formula, BiffRecordWriter writer, int row, int col, int type) throws IOException {
        int index = formula.getFormulaType();
        this.extraLength = 0;
        this.outputLength = 0;
        this.extraData = null;
        switch (index) {
            case 0:
                writeSimpleFormula(formula, writer, row, col, type);
                break;
            case 1:
                writeSharedFormula(row, col, formula, writer, type);
                break;
            case 2:
                writeSharedOrSingle(formula, writer, row, col, type);
                break;
            case 3:
                writeArrayFormula(formula, writer, row, col, type);
        }
    }
    /**
     * Appends value little-endian, so 0x1234 becomes 34 12; only the low 16 bits are kept.
     */
    void writeShort(int value) {
        this.output[(this.outputLength++)] = ((byte)value);
        this.output[(this.outputLength++)] = ((byte)(value >>> 8));
    }
    // When set, relative references are written as tRefN/tAreaN offsets from baseRow/baseCol.
    protected boolean sharedMode;
    /**
     * Eight-byte cached result built by encodeValue and passed to every formula record.
     */
    private byte[] valueBytes = new byte[8];
    /**
     * A number gives its double bits little-endian. Anything else gives 0xFF in bytes 6 and 7 with
     * a tag in byte 0: 0 for String or LinkedRef, 1 for Boolean with byte 2 set when true, 2 for
     * errors with the code in byte 2. Other objects and null get all eight bytes zero, which is
     * the bit pattern of 0.0, so no string record follows.
     */
    void encodeValue(Object value) {
        if ((value instanceof Number)) {
            long l = Double.doubleToLongBits(((Number)value).doubleValue());
            for (int i = 0; i < 8; i++)
                valueBytes[i] = ((byte)(int)(l >>> i * 8));
        } else {
            valueBytes[0] = 0;
            valueBytes[1] = 0;
            valueBytes[2] = 0;
            valueBytes[3] = 0;
            valueBytes[4] = 0;
            valueBytes[5] = 0;

            valueBytes[6] = -1;
            valueBytes[7] = -1;
            if (((value instanceof String)) || ((value instanceof LinkedRef))) {
            } else if ((value instanceof Boolean)) {
                valueBytes[0] = 1;
                if (((Boolean)value).booleanValue())
                    valueBytes[2] = 1;
            } else if ((value instanceof LinkRangeValue)) {
                valueBytes[0] = 2;
                // LinkRangeValue gets the same code that errorCodeOf gives for error type 11.
                valueBytes[2] = 29;
            } else if ((value instanceof FormulaCommonError)) {
                valueBytes[0] = 2;
                FormulaCommonError error = (FormulaCommonError)value;
                int code = error.getErrorType();
                valueBytes[2] = errorCodeOf(code);
            } else {
                valueBytes[6] = 0;
                valueBytes[7] = 0;
            }
        }
    }
    /**
     * Writes an external name reference: the int at offset+4 selects external data, and the short
     * at offset+2 selects the range name. With a ref array, the name is numbered in stringIndexMap
     * under refArray[0], which never yields -1. Otherwise it goes through nameIndex, whose -1 for
     * a null or empty name leads to the two error bytes. The success form is 7 bytes, matching
     * fixTokenPositions after folding 89 into 0x39.
     */
    void writeExternRef(byte[] stack)
    {
        int j;
        String str;
        int k;
        int i = this.buffer.getInt(this.offset + 4);


        ExternDataManager externDataManager = this.book.getExternDataManager();
        int[] refArray = externDataManager == null ? null : externDataManager.getRefArray(i);
        if (refArray != null) {
            str = this.book.getRangeName(readShort(this.offset + 2, stack));
            j = stringIndex(refArray[0], str);
            k = FormatRefRegistry.indexOfFormat(i, this.book);
        } else {
            k = FormatRefRegistry.indexOfFormat(i, this.book);
            j = nameIndex(readShort(this.offset + 2, stack));
        }
        if (j == -1) {
            this.output[(this.outputLength++)] = 28;
            this.output[(this.outputLength++)] = 23;
        } else {
            this.output[(this.outputLength++)] = 89;
            writeShort(k);
            writeShort(j);
            writeShort(0);
        }
    }
    /**
     * Builds a one-token expression for a cached result, tested in this order: number, string
     * marker in currentValue, error, boolean, LinkRangeValue. Because the string test reads
     * currentValue, a LinkedRef is written as its toString text. output is first made at least 10
     * bytes long so the 9-byte number token fits.
     */
    void encodeValueToken(byte[] currentValue, Object value) {
        if (output == null || output.length < 10)
            output = new byte[10];

        if ((value instanceof Number)) {
            output[0] = 31;
            // currentValue already holds the little-endian double from encodeValue, so it is
            // copied as is.
            System.arraycopy(currentValue, 0, output, 1, 8);
            outputLength = 9;
            return;
        }

        if ((currentValue[0] == 0) && (currentValue[6] == -1) && (currentValue[7] == -1)) {
            String str = value.toString();
            boolean bool = BiffUtil.needsUnicode(str);
            // Size check: 3 header bytes plus one byte per char, or two for Unicode; "ab" needs 5
            // bytes.
            int length = str.length();
            int jj = length;
            if (bool) {
                jj *= 2;
            }
            jj += 3;
            outputLength = jj;
            if (output.length < outputLength) {
                output = new byte[outputLength];
            }

            outputLength = 0;
            this.output[(this.outputLength++)] = 23;
            if (bool) {
                output[(this.outputLength++)] = ((byte)length);
                output[(this.outputLength++)] = 1;
                for (int j = 0; j < length; j++) {
                    writeShort(str.charAt(j));
                }
            } else {
                byte[] bytes = str.getBytes();
                int i = bytes.length;
                output[(this.outputLength++)] = ((byte)i);
                output[(this.outputLength++)] = 0;
                System.arraycopy(bytes, 0, output, this.outputLength, i);
                this.outputLength += i;
            }
            return;
        }

        if ((value instanceof FormulaCommonError)) {
            FormulaCommonError error = (FormulaCommonError)value;
            int k = error.getErrorType();
            errorCodeToBiffToken(k);
            return;
        }

        if ((value instanceof Boolean)) {
            this.output[(this.outputLength++)] = 29;
            this.output[(this.outputLength++)] = ((byte)(((Boolean)value).booleanValue() ? 1 : 0));
            return;
        }

        if ((value instanceof LinkRangeValue)) {
            // Rewrites currentValue with the bytes encodeValue already set for this type, then
            // emits the same tag-and-code pair an error token uses.
            currentValue[0] = 2;
            currentValue[2] = 29;

            this.output[(this.outputLength++)] = 28;
            this.output[(this.outputLength++)] = 29;
        }
    }

    /**
     * Array-constant values that follow the token bytes, written by writeArrayConstant;
     * extraLength counts the valid bytes.
     */
    private byte[] extraData;
    /**
     * Set only during convertFormula; it makes references, names and variable calls use the byte
     * 0x20 below the default.
     */
    private boolean arrayMode;
    private int outputLength;
    /**
     * Converts a stack without operand-class adjustment, starting after its 3-byte header, and
     * returns the token bytes followed by any array-constant data in one array. fu sets arrayMode
     * for the whole walk and is cleared afterwards. Null input returns null, and a stack of 3
     * bytes or fewer returns an empty array, whereas compile returns null when nothing is written.
     */
    public byte[] convertFormula(byte[] bb, boolean fu) {
        byte[] data = null;
        if (bb == null)
            return data;

        arrayMode = fu;
        extraData = null;
        extraLength = 0;
        int length = bb.length;
        // Twice the stack length is reserved for the encoded bytes.
        if (output == null || output.length < length * 2)
            output = new byte[length * 2];

        outputLength = 0;
        if (buffer.capacity() < length)
            buffer = ByteBuffer.allocateDirect(length);

        ((Buffer) buffer).position(0);
        // The stack is copied into buffer from position 0 so absolute reads at offset+n see the
        // same bytes as the array.
        buffer.put(bb, 0, length);
        // Each step writes one token and moves offset by the token's length from
        // FormulaRefAdjuster.
        offset = 3;
        while (offset < length) {
            int c = FormulaRefAdjuster.tokenType(bb, offset);
            writeToken(c, bb);
            offset += FormulaRefAdjuster.tokenLength(bb, offset);
        }
        arrayMode = false;
        if (extraLength > 0) {
            data = new byte[extraLength+outputLength];
            System.arraycopy(output, 0, data, 0, outputLength);
            System.arraycopy(extraData, 0, data, outputLength, extraLength);
        } else {
            data = new byte[outputLength];
            System.arraycopy(output, 0, data, 0, outputLength);
        }
        return data;
    }
    /**
     * Operand count of an operator token for compile: 2 for the listed ids, 1 for 213 and 217, and
     * 3 for anything else.
     */
    byte tokenSize(int c) {
        int s;
        switch (c) {
            case 200:
            case 201:
            case 202:
            case 203:
            case 204:
            case 205:
            case 206:
            case 207:
            case 208:
            case 209:
            case 210:
            case 211:
            case 212:
            case 214:
            case 255:
            s =  2;
            break;
            case 213:
            case 217:
            s =  1;
            break;
            default:
            s = 3;
        }
        return (byte)s;
    }

    /**
     * Set by compileShared and kept for later compiles; it selects where a type-2 token's id sits.
     */
    private boolean useNewFormat;
    /**
     * Anchor cell subtracted from relative rows and columns when sharedMode is on.
     */
    protected int    baseRow;
    protected int    baseCol;
    protected int    extraLength;
    /**
     * One entry per token written by compile: output offset*100 plus a tag. The units digit is 1
     * for references and names, 2 for functions, and 3 for other operands and operators. compile
     * adds 10 each time a token is taken as an argument, so later calls skip an entry whose tag is
     * 10 or more; token 215 starts at 13 and is never taken.
     */
    private int[]    tokenInfo;
    /**
     * Start offsets of the tokens in output, rebuilt by fixTokenPositions for findTokenPosition.
     */
    private IntList  tokenPositions;
    /**
     * New names from addString, in order of first use.
     */
    protected Vector<String> pendingNames;
    /**
     * Rebuilds tokenPositions by stepping through output with each token's byte length. Codes in
     * 0x40–0x5F and 0x60–0x7F are first folded down by 0x20 and 0x40, so the three variants of one
     * token share a size. The table must match what the writers emit, because a wrong size would
     * misalign every later position.
     */
    void fixTokenPositions() {
        int i = 0;
        while (i < outputLength) {
            tokenPositions.append(i);
            int c = output[i];
            if (c >= 0x40 && c < 0x60) {
                c -= 0x20;
            } else if (c >= 0x60 && c < 0x80)
                c -= 0x40;
            switch (c) {
            case 0x03:
            case 0x04:
            case 0x05:
            case 0x06:
            case 0x07:
            case 0x08:
            case 0x09:
            case 0x0a:
            case 0x0b:
            case 0x0c:
            case 0x0d:
            case 0x0e:
            case 0x0f:
            case 0x10:
            case 0x11:
            case 0x12:
            case 0x13:
            case 0x14:
            case 0x15:
            case 0x16:
                i += 1;
                break;
            // A string token is 3 header bytes plus the count from its length byte, doubled when
            // the flag byte is nonzero.
            case 0x17:
                int n = output[i + 1] & 0xff;
                if (output[i + 2] != 0)
                    n *= 2;
                n += 3;
                i += n;
                break;
            case 0x19:
            case 0x22:
                i += 4;
                break;
            case 0x20:
                i += 8;
                break;
            case 0x1c:
            case 0x1d:
                i += 2;
                break;
            case 0x1f:
            case 0x25:
            case 0x2b:
            case 0x2d:
                i += 9;
                break;
            case 0x21:
            case 0x29:
            case 0x2e:
            case 0x2f:
                i += 3;
                break;
            case 0x23:
            case 0x24:
            case 0x2a:
            case 0x2c:
                i += 5;
                break;
            case 0x26:
            case 0x27:
            case 0x28:
            case 0x39:
            case 0x3a:
            case 0x3c:
                i += 7;
                break;
            case 0x3b:
            case 0x3d:
                i += 11;
                break;
            default:
                i += 1;
            }
        }
    }
    /**
     * First int of the last old-format type-2 token, returned by getRefIndex.
     */
    private int refValue;
    /**
     * Little-endian short at pos; 300 becomes 2C 01.
     */
    void writeShortAt2(int s, int pos, byte[] data) {
        data[pos] = ((byte)s);
        data[(pos + 1)] = ((byte)(s >>> 8));
    }
    /**
     * Appends an error token: byte 28 followed by the code. It uses the same values as
     * errorCodeOf, written in decimal, with every type other than 7–12 giving 23.
     */
    void errorCodeToBiffToken(int errorType) {
        this.output[this.outputLength] = 28;
        this.outputLength += 1;
        byte c;
        switch (errorType) {
            case 7:
                c = 15;
                break;
            case 8:
                c = 7;
                break;
            case 9:
                c = 42;
                break;
            case 10:
                c = 0;
                break;
            case 11:
                c = 29;
                break;
            case 12:
                c = 36;
                break;
            default:
                c = 23;
        }
        this.output[this.outputLength] = c;
        this.outputLength += 1;
    }
    /**
     * Writes a non-shared formula. It caches the result bytes, compiles the stack, and writes a
     * formula record, using the extended form when an array constant left extra data. When compile
     * returns null, because the stack is empty, a call has too many arguments, or too few operands
     * precede it, only the cached result is written through writeValue. A string result is
     * followed by a string record.
     */
    void writeSimpleFormula(Formula formula, BiffRecordWriter writer, int row, int col, int type) throws IOException {
        boolean recalc = formula.needCalculate();
        int calcFlag = recalc ? 1 : 0;
        Object value = formula.getValue();
        encodeValue(value);
        byte[] xbytes = compile(formula.getStack());
        if (xbytes == null) {
            writeValue(writer, row, col, type, this.valueBytes, calcFlag, value);
        } else {
            if (this.extraLength > 0) {
                byte[] extra = new byte[this.extraLength];
                System.arraycopy(this.extraData, 0, extra, 0, this.extraLength);
                writer.writeFormulaRecordExtended(row, col, type, this.valueBytes, calcFlag, xbytes, extra);
            } else {
                writer.writeFormulaRecord(row, col, type, this.valueBytes, calcFlag, xbytes);
            }
            if ((this.valueBytes[0] == 0) && (this.valueBytes[6] == -1) && (this.valueBytes[7] == -1)) {
                String string = value.toString();
                writeString(writer, string);
            }
        }
    }
    // Writes a tArray token and appends the constant values to extraData.
    void writeArrayConstant(byte[] stack) {
        // The token is 8 bytes: code, last column, last row, then four fixed bytes. This matches
        // fixTokenPositions after folding 96 into 0x20.
        this.output[(this.outputLength++)] = 96;
        int lastRow = readShort(this.offset + 2, stack);
        int lastCol = stack[this.offset + 4] & 0xff;
        this.output[(this.outputLength++)] = (byte) lastCol;
        writeShort(lastRow);
        this.output[(this.outputLength++)] = -96;
        this.output[(this.outputLength++)] = 121;
        this.output[(this.outputLength++)] = 38;
        this.output[(this.outputLength++)] = 2;
        // Elements start 5 bytes into the stack token, after the short at offset+2 and the byte at
        // offset+4.
        int pos = 5;
        int tokenLength = FormulaRefAdjuster.tokenLength(stack, this.offset);
        // Reserves three bytes per stack byte and keeps what earlier array constants in the same
        // formula wrote.
        if (this.extraData == null) {
            this.extraData = new byte[tokenLength * 3];
        } else {
            byte[] oldData = this.extraData;
            this.extraData = new byte[tokenLength * 3 + this.extraLength];
            System.arraycopy(oldData, 0, this.extraData, 0, this.extraLength);
        }
        // The extra data repeats the dimensions, then holds (lastRow+1)*(lastCol+1) tagged values
        // in row order; lastRow 1 and lastCol 2 give six values.
        this.extraData[this.extraLength++] = (byte) lastCol;
        writeShortAt2(lastRow, this.extraLength, this.extraData);
        this.extraLength += 2;
        for (int r = 0; r <= lastRow; r++) {
            for (int c = 0; c <= lastCol; c++) {
                short type = FormulaRefAdjuster.tokenType(stack, this.offset + pos);
                int length = FormulaRefAdjuster.tokenLength(stack, this.offset + pos);
                // Non-string values need at most 9 bytes, so room for 9 is ensured before each;
                // strings check their own length below.
                if (type != 109 && this.extraLength + 9 >= this.extraData.length) {
                    byte[] oldData = this.extraData;
                    this.extraData = new byte[this.extraLength + 9];
                    System.arraycopy(oldData, 0, this.extraData, 0, this.extraLength);
                }
                switch (type) {
                    // Numbers are tag 1 followed by 8 little-endian double bytes; a type-0 long is
                    // widened to double first.
                    case 0:
                        this.extraData[this.extraLength++] = 1;
                        writeLong(Double.doubleToLongBits(this.buffer.getLong(this.offset + pos + 2)), this.extraLength, this.extraData);
                        this.extraLength += 8;
                        break;
                    case 1:
                        this.extraData[this.extraLength++] = 1;
                        writeLong(Double.doubleToLongBits(this.buffer.getDouble(this.offset + pos + 2)), this.extraLength, this.extraData);
                        this.extraLength += 8;
                        break;
                    // Booleans are tag 4, the value byte, then seven fixed padding bytes, so every
                    // non-string entry is 9 bytes.
                    case 5:
                    case 6:
                        this.extraData[this.extraLength++] = 4;
                        this.extraData[this.extraLength++] = (byte) (type == 6 ? 1 : 0);
                        this.extraData[this.extraLength++] = 0;
                        this.extraData[this.extraLength++] = 0;
                        this.extraData[this.extraLength++] = 0;
                        this.extraData[this.extraLength++] = -52;
                        this.extraData[this.extraLength++] = -52;
                        this.extraData[this.extraLength++] = 33;
                        this.extraData[this.extraLength++] = 64;
                        break;
                    // Strings are tag 2, a 2-byte length, a flag, then UTF-16LE chars or
                    // default-charset bytes.
                    case 109: {
                        String str = this.book.getParent().bytesToStringRange(stack, this.offset + pos + 4, length - 4);
                        int strLength = str.length();
                        if (BiffUtil.needsUnicode(str)) {
                            if (this.extraLength + 4 + strLength * 2 >= this.extraData.length) {
                                byte[] oldData = this.extraData;
                                this.extraData = new byte[this.extraLength + 4 + strLength * 2];
                                System.arraycopy(oldData, 0, this.extraData, 0, this.extraLength);
                            }
                            this.extraData[this.extraLength++] = 2;
                            writeShortAt2(strLength, this.extraLength, this.extraData);
                            this.extraLength += 2;
                            this.extraData[this.extraLength++] = 1;
                            for (int k = 0; k < strLength; k++) {
                                writeShortAt2(str.charAt(k), this.extraLength, this.extraData);
                                this.extraLength += 2;
                            }
                            break;
                        }
                        byte[] bytes = str.getBytes();
                        int byteLength = bytes.length;
                        if (this.extraLength + 4 + byteLength >= this.extraData.length) {
                            byte[] oldData = this.extraData;
                            this.extraData = new byte[this.extraLength + 4 + byteLength];
                            System.arraycopy(oldData, 0, this.extraData, 0, this.extraLength);
                        }
                        this.extraData[this.extraLength++] = 2;
                        writeShortAt2(byteLength, this.extraLength, this.extraData);
                        this.extraLength += 2;
                        this.extraData[this.extraLength++] = 0;
                        System.arraycopy(bytes, 0, this.extraData, this.extraLength, byteLength);
                        this.extraLength += byteLength;
                        break;
                    }
                    // Any other type is written as tag 16 with the errorCodeOf code of the type,
                    // padded to 9 bytes like booleans.
                    default:
                        this.extraData[this.extraLength++] = 16;
                        this.extraData[this.extraLength++] = errorCodeOf(type);
                        this.extraData[this.extraLength++] = 0;
                        this.extraData[this.extraLength++] = 0;
                        this.extraData[this.extraLength++] = 0;
                        this.extraData[this.extraLength++] = -52;
                        this.extraData[this.extraLength++] = -52;
                        this.extraData[this.extraLength++] = 33;
                        this.extraData[this.extraLength++] = 64;
                        break;
                }
                pos += length;
            }
        }
    }
    /**
     * Last number handed out for a type-2 id; -1 means none yet.
     */
    private int nextRefIndex = -1;
    /**
     * Distinct type-2 ids in first-seen order; an id's list position is the number written for it.
     */
    private IntList refIndexes;
    /**
     * Compiles with useNewFormat set from readOnly; the flag stays in effect for later compile
     * calls until it is changed here.
     */
    public byte[] compileShared(byte[] bx, boolean readOnly) {
        this.useNewFormat = readOnly;
        return compile(bx);
    }
    /**
     * Forgets all numbered ids so the next new id is numbered 0 again.
     */
    public void resetRefs() {
        if (this.refIndexes != null) {
            this.refIndexes.clear();
            this.refIndexes = null;
        }
        this.nextRefIndex = -1;
    }
    /**
     * Returns the ids in the order their numbers were given, or null before any type-2 token.
     */
    public int[] getRefIndexes() {
        return refIndexes == null ? null : refIndexes.toArray();
    }
    /**
     * Returns the leading int of the most recent old-format type-2 token, or 0 if none was seen.
     */
    public int getRefIndex() {
        return refValue;
    }
    /**
     * Maps a function index (token id minus 300) to its operand class table. null means compile
     * neither checks the argument count nor retags arguments for that call.
     */
    byte[] operandClassFor(int function) {
        byte[] classes;
        switch (function) {
            // For example, index 0 gets five class-1 entries, so up to five arguments are accepted
            // and each is shifted down by 0x20.
            case 0:
            case 11:
            case 18:
            case 29:
            case 33:
            case 41:
                classes = operandClass5;
                break;
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 163:
            case 217:
            case 252:
            case 267:
            case 471:
                classes = operandClass4;
                break;
            case 7:
            case 8:
            case 30:
            case 42:
                classes = operandClass6;
                break;
            case 9:
            case 10:
            case 16:
            case 25:
            case 27:
            case 31:
            case 259:
            case 300:
                classes = operandClass14;
                break;
            case 12:
            case 13:
            case 15:
            case 17:
            case 24:
            case 85:
            case 86:
            case 97:
            case 149:
            case 155:
            case 158:
            case 168:
            case 268:
            case 441:
            case 442:
            case 445:
            case 446:
            case 447:
            case 448:
            case 449:
            case 450:
            case 451:
            case 452:
            case 454:
            case 460:
            case 465:
            case 470:
            case 472:
            case 473:
            case 474:
            case 475:
            case 476:
            case 477:
                classes = operandClass2;
                break;
            case 19:
            case 28:
            case 32:
                classes = operandClass15;
                break;
            case 20:
            case 132:
            case 222:
            case 236:
            case 240:
            case 245:
            case 253:
                classes = operandClass18;
                break;
            case 21:
            case 35:
            case 203:
            case 219:
            case 232:
            case 258:
            case 265:
            case 379:
            case 380:
            case 386:
                classes = operandClass13;
                break;
            case 23:
            case 270:
                classes = operandClass19;
                break;
            case 26:
            case 169:
            case 302:
                classes = operandClass23;
                break;
            case 34:
            case 36:
            case 37:
            case 80:
            case 81:
            case 84:
            case 93:
            case 204:
            case 209:
            case 211:
            case 223:
            case 224:
            case 231:
            case 238:
            case 246:
            case 262:
            case 263:
            case 367:
            case 368:
            case 369:
            case 376:
            case 377:
            case 384:
            case 385:
                classes = operandClass12;
                break;
            case 38:
                classes = operandClass16;
                break;
            case 39:
            case 40:
            case 90:
            case 98:
            case 100:
            case 330:
            case 331:
            case 333:
            case 334:
            case 335:
            case 336:
            case 337:
            case 338:
            case 339:
            case 340:
            case 341:
            case 443:
            case 444:
            case 466:
                classes = operandClass3;
                break;
            case 43:
                classes = operandClass7;
                break;
            case 82:
            case 83:
            case 87:
            case 88:
            case 89:
            case 92:
            case 94:
            case 99:
            case 120:
            case 121:
            case 122:
            case 123:
            case 124:
            case 125:
            case 127:
            case 130:
            case 131:
            case 133:
            case 134:
            case 135:
            case 136:
            case 140:
            case 142:
            case 144:
            case 151:
            case 156:
            case 164:
            case 165:
            case 166:
            case 167:
            case 178:
            case 212:
            case 213:
            case 215:
            case 233:
            case 234:
            case 360:
            case 361:
            case 362:
            case 363:
            case 370:
            case 373:
            case 374:
            case 375:
            case 378:
            case 388:
            case 389:
            case 390:
            case 391:
            case 413:
            case 414:
            case 415:
            case 416:
            case 417:
            case 418:
            case 419:
            case 420:
            case 421:
            case 423:
            case 427:
            case 493:
                classes = operandClass10;
                break;
            case 91:
            case 95:
            case 152:
            case 157:
            case 426:
            case 490:
            case 495:
                classes = operandClass0;
                break;
            case 96:
            case 126:
            case 128:
            case 129:
            case 138:
            case 143:
            case 148:
            case 153:
            case 159:
            case 160:
            case 161:
            case 162:
            case 179:
            case 237:
            case 260:
            case 306:
            case 314:
            case 365:
            case 366:
            case 371:
            case 372:
            case 381:
            case 382:
            case 383:
            case 392:
                classes = operandClass11;
                break;
            case 137:
            case 301:
            case 303:
            case 304:
            case 311:
            case 312:
            case 387:
            case 410:
            case 412:
            case 422:
            case 424:
            case 425:
            case 440:
            case 453:
            case 455:
            case 456:
            case 457:
            case 458:
            case 459:
            case 461:
            case 462:
            case 463:
            case 464:
            case 467:
            case 468:
            case 469:
                classes = operandClass1;
                break;
            case 139:
            case 141:
            case 150:
                classes = operandClass8;
                break;
            case 145:
            case 146:
                classes = operandClass29;
                break;
            case 147:
            case 174:
            case 175:
            case 176:
            case 205:
            case 208:
            case 220:
            case 235:
            case 242:
            case 244:
            case 251:
            case 261:
            case 264:
                classes = operandClass30;
                break;
            case 154:
            case 170:
            case 173:
            case 200:
            case 201:
            case 202:
            case 206:
            case 207:
            case 210:
            case 216:
            case 218:
            case 221:
            case 225:
            case 226:
            case 227:
            case 228:
            case 229:
            case 243:
            case 247:
            case 248:
            case 249:
            case 250:
            case 254:
            case 255:
            case 256:
            case 257:
            case 491:
            case 494:
                classes = operandClass9;
                break;
            case 171:
                classes = operandClass21;
                break;
            case 172:
            case 230:
                classes = operandClass31;
                break;
            case 177:
            case 411:
                classes = operandClass24;
                break;
            case 214:
                classes = operandClass28;
                break;
            case 239:
            case 269:
                classes = operandClass32;
                break;
            case 241:
                classes = operandClass25;
                break;
            case 305:
            case 313:
                classes = operandClass26;
                break;
            case 307:
                classes = operandClass20;
                break;
            case 308:
            case 309:
            case 492:
                classes = operandClass27;
                break;
            case 310:
                classes = operandClass22;
                break;
            case 364:
                classes = operandClass17;
                break;
            default:
                classes = null;
                break;
        }
        return classes;
    }
    /**
     * Class tables for operator ids. Most binary ids keep both operands as written, 211 and 214
     * shift both down by 0x20, and 213 keeps its single operand. compile sends only ids 200–214
     * here, so the entries for 217 and 255 are not reached from it.
     */
    byte[] operandClassForValue(int token) {
        byte[] bytes;
        switch (token) {
        case 200:
        case 202:
        case 203:
        case 204:
        case 205:
        case 206:
        case 207:
        case 208:
        case 209:
        case 210:
        case 212:
        bytes = operandClass11;
            break;
        case 201:
        bytes = operandClass11;
            break;
        case 211:
        case 214:
        case 255:
        bytes = operandClass2;
            break;
        case 213:
        bytes = operandClass10;
            break;
        case 217:
        bytes = operandClass1;
            break;
        default:
        bytes = null;
        }
        return bytes;
    }
    /**
     * Drops the tables and buffers kept between formulas. encodeValue writes into valueBytes and
     * addString into stringTable, so neither may run afterwards. operandClassFor then yields null,
     * which compile treats as having no class table.
     */
    public void release() {
        extraData = null;
        rangeRows = null;
        valueBytes = null;
        operandClass0 = null;
        operandClass1 = null;
        operandClass2 = null;
        operandClass3 = null;
        operandClass4 = null;
        operandClass5 = null;
        operandClass6 = null;
        operandClass7 = null;
        operandClass8 = null;
        operandClass9 = null;
        operandClass10 = null;
        operandClass11 = null;
        operandClass12 = null;
        operandClass13 = null;
        operandClass14 = null;
        operandClass15 = null;
        operandClass16 = null;
        operandClass17 = null;
        operandClass18 = null;
        operandClass19 = null;
        operandClass21 = null;
        operandClass20 = null;
        operandClass22 = null;
        operandClass23 = null;
        operandClass24 = null;
        operandClass25 = null;
        operandClass26 = null;
        operandClass27 = null;
        operandClass28 = null;
        operandClass29 = null;
        operandClass30 = null;
        operandClass31 = null;
        operandClass32 = null;
        if (this.stringTable != null) {
            this.stringTable.clear();
            this.stringTable = null;
        }
        if (stringIndexMap != null) {
            this.stringIndexMap.clear();
            this.stringIndexMap = null;
        }
        if (tokenPositions != null) {
            this.tokenPositions.clear();
            this.tokenPositions = null;
        }
        this.tokenInfo = null;
    }
    /**
     * Writes a 3-D name reference. The parsed name index is looked up in FormatRefRegistry,
     * falling back to the lookup for -1, and if both fail the two error bytes are written. Outside
     * arrayMode the token is 90. In arrayMode, a reference whose last row and column are both -1
     * takes 58 and any other takes 122; all three fold to the 7-byte case 0x3A.
     */
    void writeNameRef(byte[] bx) {
        RefToken ref = ReferenceParser.parseFromBytes(bx, this.offset, this.sheet);
        int level1 = ref.firstRow;
        int level2 = ref.firstCol;
        int level3 = FormatRefRegistry.indexOfFormat(ref.nameIndex, this.book);
        if (level3 == -1) {
            level3 = FormatRefRegistry.indexOfFormat(-1, this.book);
            if (level3 == -1) {
                this.output[(this.outputLength++)] = 28;
                this.output[(this.outputLength++)] = 23;
                return;
            }
        }
        if (this.arrayMode && ref.lastCol == -1 && ref.lastRow == -1) {
            this.output[(this.outputLength++)] = 58;
        } else {
            this.output[(this.outputLength++)] = ((byte)(this.arrayMode ? 122 : 90));
        }

        writeShort(level3);
        writeShort(level1);
        // Bit 15 marks a relative row and bit 14 a relative column; a relative row with absolute
        // column 3 gives 32771.
        writeShort((!ref.firstRowAbs ? 32768 : 0) + level2 + (!ref.firstColAbs ? 16384 : 0));
    }
    /**
     * Numbers the range name for nameId in stringTable; returns -1 for a null or empty name.
     */
    int nameIndex(int nameId) {
        String string = this.book.getRangeName(nameId);
        int k = addString(string);
        return k;
    }
    /**
     * Writes a call to a function given by name. The name from CalendarUtil is numbered in
     * stringIndexMap under 0x3A01, and a 7-byte token carrying the registry index for -265 and
     * that number is inserted before the arguments. The call is then written in the variable form
     * with index 255 and argCount+1 arguments. With arguments A1 and B1, the output becomes the
     * inserted token, A1, B1, then bytes 66, 3, 255, 0.
     */
    void writeFunctionCall(int c, byte[] bx) {
        String funName = CalendarUtil.functionName(c);
        int urlId = FormatRefRegistry.indexOfFormat(-265, this.book);
        byte argCount = (byte)(bx[(this.offset + 2)] & 0xFF);
        int pos = insertToken(argCount, 7, 11);
        byte[] output = this.output;
        int p = pos + 1;
        output[pos] = 57;
        writeShortAt2(urlId, p, this.output);
        int p2 = p + 2;
        writeShortAt2(stringIndex(0x3A01, funName), p2, this.output);
        writeShortAt2(0, p2 + 2, this.output);
        this.output[(this.outputLength++)] = 66;
        this.output[(this.outputLength++)] = ((byte)(argCount + 1));
        writeShort(255);
    }
    /**
     * Writes a cell of a formula that may span a merged range; the anchor is the top-left of the
     * range holding the cell, or the cell itself. When shareTracker does not know the anchor's
     * key, only the cached value is written. Otherwise every cell gets a 5-byte payload of tag 1
     * plus the anchor row and column. The anchor cell alone also writes the compiled expression as
     * a record covering the whole range.
     */
    void writeSharedOrSingle(Formula formula, BiffRecordWriter writer, int row, int col, int type) throws IOException {
        int startRow;
        int startCol;
        Object value = formula.getValue();
        encodeValue(value);
        BasicRange range = findMergedRange(row, col);
        boolean recalc = formula.needCalculate();
        int calcFlag = recalc ? 1 : 0;
        if (range == null) {
            startRow = row;
            startCol = col;
        } else {
            startRow = range.getStartRow();
            startCol = range.getStartColumn();
        }
        // The key is startRow*1000+startCol, the same packing writeValue records.
        int len1 = shareTracker.indexOf(startRow * 1000 + startCol);
        if (len1 == -1) {
            writeValue(writer, row, col, type, this.valueBytes, calcFlag, value);
        } else {
            byte[] data = null;
            if (row - startRow == 0 && col - startCol == 0) {
                // Only the anchor compiles its stack; a null result falls back to the cached value
                // before any pointer record is written.
                data = compile(formula.getStack());
                if (data == null) {
                    writeValue(writer, row, col, type, this.valueBytes, calcFlag, value);
                    return;
                }
            }
            byte[] xbytes = new byte[5];
            xbytes[0] = 1;
            writeShortAt2(startRow, 1, xbytes);
            writeShortAt2(startCol, 3, xbytes);
            writer.writeFormulaRecord(row, col, type, this.valueBytes, calcFlag, xbytes);
            if (row - startRow == 0 && col - startCol == 0) {
                if (range != null) {
                    // row and col are reused as the range's last cell for the covering record; a
                    // cell outside any range covers only itself.
                    row = range.getEndRow();
                    col = range.getEndColumn();
                }
                if (this.extraLength > 0) {
                    byte[] extra = new byte[this.extraLength];
                    System.arraycopy(this.extraData, 0, extra, 0, this.extraLength);
                    writer.writeArrayFormulaPair(startRow, row, startCol, col, calcFlag, data, extra);
                } else {
                    writer.writeArrayFormula(startRow, row, startCol, col, calcFlag, data);
                }
            }
            // Only a string result, as marked by encodeValue, is followed by a string record.
            if ((this.valueBytes[0] != 0) || (this.valueBytes[6] != -1) || (this.valueBytes[7] != -1))
                return;
            String string = value.toString();
            writeString(writer, string);
        }
    }
    /**
     * Reads a big-endian short from the stack. The high byte keeps its sign, so bytes FF 01 give
     * -255, while 01 02 give 258.
     */
    int readShort(int pos, byte[] bx) {
        return bx[pos] << 8 | bx[(pos + 1)] & 0xFF;
    }
    /**
     * Writes a single-cell reference of 5 bytes: a row short and a column word.
     */
    void writeRef(byte[] bx) {
        RefToken ref = ReferenceParser.parseFromBytes(bx, this.offset, this.sheet);
        boolean rowAbsolute = ref.firstRowAbs;
        boolean colAbsolute = ref.firstColAbs;
        int row = ref.firstRow;
        int col = ref.firstCol;
        // In sharedMode with any relative part, form 76 is used. A relative row becomes its offset
        // from baseRow. A relative column keeps the low 8 bits of its offset from baseCol with bit
        // 14 set, plus bit 15 when the row is relative. With baseRow 10, baseCol 2, and a fully
        // relative cell at row 12, column 5, the words are 2 and 0xC003.
        if (this.sharedMode && (!rowAbsolute || !colAbsolute)) {
            this.output[this.outputLength++] = 76;
            this.writeShort(!rowAbsolute ? row - this.baseRow : row);
            this.writeShort(!colAbsolute
                    ? (rowAbsolute ? 0 : 1) << 15 | ((col - this.baseCol) & 0xff) | 0x4000
                    : col + (!rowAbsolute ? 32768 : 0));
        }
        else {
            // Otherwise row and column are written as is, with bit 15 for a relative row and bit
            // 14 for a relative column, under 68, or 36 in arrayMode.
            this.output[this.outputLength++] = ((byte)(this.arrayMode ? 36 : 68));
            this.writeShort(row);
            this.writeShort(col + (rowAbsolute ? 0 : 32768) + (!colAbsolute ? 16384 : 0));
        }
    }
    /**
     * Writes a 3-D area reference of 11 bytes. The sheet index comes from FormatRefRegistry for
     * the parsed name index, with the same -1 fallback and error bytes as writeNameRef. It is
     * followed by first and last row and two column words carrying the relative bits. No
     * sharedMode offsets are applied here.
     */
    void writeRef3D(byte[] bx) {
        RefToken ref = ReferenceParser.parseFromBytes(bx, this.offset, this.sheet);
        int startRow = ref.firstRow;
        int endRow = ref.lastRow;
        int startCol = ref.firstCol;
        int endCol = ref.lastCol;
        int sheetRef = FormatRefRegistry.indexOfFormat(ref.nameIndex, this.book);
        if (sheetRef == -1) {
            sheetRef = FormatRefRegistry.indexOfFormat(-1, this.book);
            if (sheetRef == -1) {
                this.output[this.outputLength++] = 28;
                this.output[this.outputLength++] = 23;
                return;
            }
        }

        this.output[this.outputLength++] = ((byte)(this.arrayMode ? 59 : 91));
        this.writeShort(sheetRef);
        this.writeShort(startRow);
        this.writeShort(endRow);
        boolean startRowAbsolute = ref.firstRowAbs;
        boolean startColAbsolute = ref.firstColAbs;
        boolean endRowAbsolute = ref.lastRowAbs;
        boolean endColAbsolute = ref.lastColAbs;
        this.writeShort((startColAbsolute ? 0 : 16384) + (startCol + (startRowAbsolute ? 0 : 32768)));
        this.writeShort((endRowAbsolute ? 0 : 32768) + endCol + (!endColAbsolute ? 16384 : 0));
    }
    /**
     * Writes a cell of a table range from rangeRows, scanning from the last row back so a later
     * entry wins. A row covers cells from one past its first row and column up to its last row and
     * column inclusive; bounds 2, 3, 6, 5 cover rows 3–6 and columns 4–5, with anchor (3, 4). A
     * cell in no row, or any cell when no rows were read, gets no record.
     */
    void writeArrayFormula(Formula formula, BiffRecordWriter writer, int row, int col, int type) throws IOException {
        if(this.rangeRows != null) {
            for(int k = this.rangeRows.length - 1; k >= 0; --k) {
                int[] range = this.rangeRows[k];
                if(row >= range[0] + 1 && row <= range[2] && col >= range[1] + 1 && col <= range[3]) {
                    Object value = formula.getValue();
                    this.encodeValue(value);
                    int calcFlag = formula.needCalculate() ? 1 : 0;
                    int firstRow = range[0];
                    int firstCol = range[1];
                    // The tracker is checked with the un-incremented bounds, which is 2003 in the
                    // example above; when that key is unknown, only the cached value is written.
                    if(this.shareTracker.indexOf(firstRow * 1000 + firstCol) == -1) {
                        this.writeValue(writer, row, col, type, this.valueBytes, calcFlag, value);
                        return;
                    }
                    firstRow++;
                    firstCol++;
                    // Every covered cell gets a 5-byte payload: tag 2 plus the anchor row and
                    // column.
                    byte[] ref = new byte[5];
                    ref[0] = 2;
                    this.writeShortAt2(firstRow, 1, ref);
                    this.writeShortAt2(firstCol, 3, ref);
                    writer.writeFormulaRecord(row, col, type, this.valueBytes, calcFlag, ref);
                    if(firstRow == row && firstCol == col) {
                        int inputCol2 = 0;
                        int lastRow = range[2];
                        int lastCol = range[3];
                        int flags = 0;
                        int inputRow1;
                        int inputCol1;
                        int inputRow2;
                        // Slot 4 picks the layout. 0 gives flags 4 and 1 gives flags 0, both with
                        // one input cell and 16384 as the second input row; any other value gives
                        // flags 12 and two input cells.
                        if(range[4] == 0) {
                            flags = 4;
                            inputRow1 = range[5];
                            inputCol1 = range[6];
                            inputRow2 = 16384;
                        }
                        else if(range[4] == 1) {
                            inputRow1 = range[5];
                            inputCol1 = range[6];
                            inputRow2 = 16384;
                        }
                        else {
                            flags = 12;
                            inputRow1 = range[5];
                            inputCol1 = range[6];
                            inputRow2 = range[7];
                            inputCol2 = range[8];
                        }
                        writer.writeRangeRecord(firstRow, lastRow, firstCol, lastCol, flags, inputRow1, inputCol1, inputRow2, inputCol2);
                    }

                    if(this.valueBytes[0] == 0 && this.valueBytes[6] == -1 && this.valueBytes[7] == -1) {
                        String string = value.toString();
                        writer.writeStringRecord(string, BiffUtil.needsUnicode(string) ? 1 : 0);
                    }

                    return;
                }
            }

            return;
        }
    }
    /**
     * Writes an area reference of 9 bytes: first row, last row, first column word, last column
     * word.
     */
    void writeArea(byte[] bx) {
        RefToken ref = ReferenceParser.parseFromBytes(bx, this.offset, this.sheet);
        boolean startRowAbsolute = ref.firstRowAbs;
        boolean startColAbsolute = ref.firstColAbs;
        boolean endRowAbsolute = ref.lastRowAbs;
        boolean endColAbsolute = ref.lastColAbs;
        int startRow = ref.firstRow;
        int endRow = ref.lastRow;
        int startCol = ref.firstCol;
        int endCol = ref.lastCol;
        // In sharedMode with any relative part, form 77 applies writeRef's offset rules to each
        // end. With baseRow 10, a relative first row 8 is written as -2, bytes FE FF.
        if(this.sharedMode && (!startRowAbsolute || !startColAbsolute || !endRowAbsolute || !endColAbsolute)) {
            this.output[this.outputLength++] = 77;
            this.writeShort(!startRowAbsolute ? startRow - this.baseRow : startRow);
            this.writeShort(!endRowAbsolute ? endRow - this.baseRow : endRow);
            this.writeShort(!startColAbsolute
                    ? (startRowAbsolute ? 0 : 1) << 15 | ((startCol - this.baseCol) & 0xff) | 0x4000
                    : (startRowAbsolute ? 0 : 32768) + startCol);
            this.writeShort(!endColAbsolute
                    ? ((endCol - this.baseCol) & 0xff) | (!endRowAbsolute ? 1 : 0) << 15 | 0x4000
                    : endCol + (!endRowAbsolute ? 32768 : 0));
            return;
        }

        // Otherwise 69, or 37 in arrayMode, is used with absolute values and the relative bits.
        this.output[this.outputLength++] = ((byte)(this.arrayMode ? 37 : 69));
        this.writeShort(startRow);
        this.writeShort(endRow);
        this.writeShort((startColAbsolute ? 0 : 16384) + (startCol + (startRowAbsolute ? 0 : 32768)));
        this.writeShort(endCol + (endRowAbsolute ? 0 : 32768) + (!endColAbsolute ? 16384 : 0));
    }
    /**
     * Writes a call by a function name read from the token, whose last byte is the argument count.
     * An empty name writes a variable call with index 255 and one extra argument. A few names map
     * to fixed indexes in the variable or fixed form. Any other name is numbered in stringTable
     * and inserted as a 5-byte token before the arguments, so the call takes argCount+1; RTD and
     * BATHTEXT are numbered under prefixed names.
     */
    void writeFunctionName(byte[] stack) {
        int length = FormulaRefAdjuster.tokenLength(stack, this.offset);
        String name = this.book.getParent().bytesToStringRange(stack, this.offset + 4, length - 5);
        if(name == null || "".equals(name)) {
            this.output[this.outputLength++] = 66;
            this.output[this.outputLength++] = ((byte)((stack[length + this.offset - 1] & 0xFF) + 1));
            // writeShortAt is big-endian, so 0xFF00 lays down FF 00, the same bytes
            // writeShort(255) gives.
            this.writeShortAt(0xFF00, this.outputLength, this.output);
            this.outputLength += 2;
        }
        else if("INDIRECT".equals(name)) {
            this.output[this.outputLength++] = 66;
            this.output[this.outputLength++] = ((byte)(stack[length + this.offset - 1] & 0xFF));
            this.writeShort(148);
        }
        else if("BETADIST".equals(name)) {
            this.output[this.outputLength++] = 66;
            this.output[this.outputLength++] = ((byte)(stack[length + this.offset - 1] & 0xFF));
            this.writeShort(270);
        }
        else if("PERCENTRANK".equals(name)) {
            this.output[this.outputLength++] = 66;
            this.output[this.outputLength++] = ((byte)(stack[length + this.offset - 1] & 0xFF));
            this.writeShort(329);
        }
        else if("GAMMAINV".equals(name)) {
            this.output[this.outputLength++] = 65;
            this.writeShort(287);
        }
        else if("TDIST".equals(name)) {
            this.output[this.outputLength++] = 65;
            this.writeShort(301);
        }
        else if("PHONETIC".equals(name)) {
            this.output[this.outputLength++] = 65;
            this.writeShort(360);
        }
        else if(!"RTD".equals(name) && !"BATHTEXT".equals(name)) {
            byte argCount = (byte)(stack[length + this.offset - 1] & 0xFF);
            // The 5-byte gap holding byte 35 matches the 0x23 case of fixTokenPositions.
            int pos = this.insertToken(argCount, 5, 9);
            int p = pos + 1;
            this.output[pos] = 35;
            this.writeShortAt2(this.addString(name), p, this.output);
            this.writeShortAt2(0, p + 2, this.output);
            this.output[this.outputLength++] = 66;
            this.output[this.outputLength++] = ((byte)(argCount + 1));
            this.writeShortAt(0xFF00, this.outputLength, this.output);
            this.outputLength += 2;
        }
        else {
            byte argCount = (byte)(stack[length + this.offset - 1] & 0xFF);
            int pos = this.insertToken(argCount, 5, 9);
            int p = pos + 1;
            this.output[pos] = 35;
            this.writeShortAt2(this.addString("RTD".equals(name) ? "_xlfn.RTD" : "_xlfn.BATHTEXT"), p, this.output);
            this.writeShortAt2(0, p + 2, this.output);
            this.output[this.outputLength++] = 66;
            this.output[this.outputLength++] = ((byte)(argCount + 1));
            this.writeShortAt(0xFF00, this.outputLength, this.output);
            this.outputLength += 2;
        }
    }
    /**
     * Walks back over the tokens already written and returns the output offset
     * of the token that starts the given operand, counting from the end.
     */
    int findTokenPosition(int x) {
        int size = this.tokenPositions.size();
        // With a single token there is nothing to step back over.
        if(size == 1) {
            return 0;
        }
        int count = 0;
        for(int k = size - 1; k >= 0; --k) {
            int pos = this.tokenPositions.get(k);
            int c = this.output[pos];
            if(c >= 0x40 && c < 0x60) {
                c -= 0x20;
            }
            else {
                if(c >= 0x60 && c < 0x80) {
                    c -= 0x40;
                }
            }

            // count is the number of complete operands between this token and the end: each token
            // adds one, and operators and calls then take back what they consume. For A1, B1, a
            // binary operator, C1 and x 2, the walk gives 1 at C1, 0 at the operator, 1 at B1 and
            // 2 at A1, so A1's offset is returned.
            ++count;
            switch(c) {
                case 3:
                case 4:
                case 5:
                case 6:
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
                case 17: {
                    count -= 2;
                    break;
                }
                case 18:
                case 19:
                case 20:
                case 21: {
                    --count;
                    break;
                }
                case 0x21: {
                    count -= FormatUtils.getCharsetClass(this.output[pos + 1] & 0xFF | this.output[pos + 2] << 8);
                    break;
                }
                case 0x22: {
                    // A variable call subtracts its stored argument count.
                    count -= this.output[pos + 1];
                    break;
                }
                default:
                    break;
            }

            if(count == x) {
                return pos;
            }
        }

        // Returns 0, the start of the output, when no position reaches x.
        return 0;
    }
    /**
     * Direct buffer holding a copy of the current stack; its default big-endian order decides how
     * getInt, getLong and getDouble read token fields.
     */
    private ByteBuffer buffer;
    /**
     * Big-endian short at pos, the reverse byte order of writeShortAt2.
     */
    void writeShortAt(int s, int pos, byte[] data) {
        data[pos] = ((byte)(s >> 8));
        data[(pos + 1)] = ((byte)s);
    }
    /**
     * Index of the next tokenInfo entry during compile; insertToken advances it too.
     */
    private int tokenCount;
    /**
     * Number of tokens in the stack being compiled, plus any added by insertToken.
     */
    private int tokenTotal;
    /**
     * Compiles a stack with operand-class adjustment and returns the encoded bytes. It returns
     * null when nothing was written or a call's arguments do not fit. A first pass counts tokens
     * to size tokenInfo, reusing and zeroing the array when it is large enough. Before writing a
     * call or operator 200–214, the main pass walks back over unconsumed entries to retag each
     * argument and mark it consumed. Array-constant data stays in extraData for the caller.
     */
    public byte[] compile(byte[] oldStack) {
        int length = oldStack.length;
        this.offset = 3;
        this.tokenTotal = 0;
        while(this.offset < length) {
            ++this.tokenTotal;
            this.offset += FormulaRefAdjuster.tokenLength(oldStack, this.offset);
        }

        if(this.tokenInfo != null && this.tokenTotal <= this.tokenInfo.length) {
            for(int i = this.tokenInfo.length - 1; i >= 0; --i) {
                this.tokenInfo[i] = 0;
            }
        }
        else {
            this.tokenInfo = new int[this.tokenTotal];
        }

        if(this.output == null || this.output.length < length * 2) {
            this.output = new byte[length * 2];
        }

        this.outputLength = 0;
        if(this.buffer.capacity() < length) {
            this.buffer = ByteBuffer.allocateDirect(length);
        }

        ((Buffer) this.buffer).position(0);
        // The same 3-byte header skip as the counting pass keeps both passes on the same token
        // boundaries.
        this.buffer.put(oldStack, 0, length);
        this.offset = 3;
        this.tokenCount = 0;
        int tokenStart = 0;
        this.extraData = null;
        this.extraLength = 0;
        while(this.offset < length) {
            short type = FormulaRefAdjuster.tokenType(oldStack, this.offset);
            boolean isFunction = type >= 300 && type <= 820;
            // Operands, and non-function tokens 215 and above, take this branch. References and
            // names get tag 1, which marks them as the tokens whose class a later call may change.
            if(!isFunction && !(type < 215 && type >= 200)) {
                if(type != 3 && type != 4 && type != 17 && type != 18 && type != 107) {
                    if(type == 215) {
                        this.tokenInfo[this.tokenCount] = 13;
                    }
                    else {
                        this.tokenInfo[this.tokenCount] = 3;
                    }
                }
                else {
                    this.tokenInfo[this.tokenCount] = 1;
                }
                this.writeToken(type, oldStack);
                // The tag is kept and the token's start offset is placed above it; a reference
                // starting at byte 12 becomes 1201.
                this.tokenInfo[this.tokenCount] = tokenStart * 100 + this.tokenInfo[this.tokenCount] % 100;
            }
            else {
                byte[] classes;
                int argCount;
                if(isFunction) {
                    // A call's argument count is the byte at offset+2, and its class table is
                    // looked up by id minus 300.
                    argCount = oldStack[this.offset + 2] & 0xFF;
                    classes = this.operandClassFor(type - 300);
                }
                else {
                    argCount = this.tokenSize(type);
                    classes = this.operandClassForValue(type);
                }

                // Too many arguments for the table, such as three for a two-entry table, abandons
                // the compile, and the caller then writes only the cached value.
                if(classes != null && argCount - 1 >= classes.length) {
                    return null;
                }

                int index = this.tokenCount;
                if(classes != null) {
                    // Adjust the operand class of each argument token to what the function expects.
                    while(argCount > 0) {
                        // Running out of tokens before all arguments are found also abandons the
                        // compile.
                        if(index == 0) {
                            return null;
                        }

                        int info = this.tokenInfo[index - 1];
                        // Entries with a tag of 10 or more were consumed by an earlier call or
                        // operator and are passed over, so only this call's own arguments are
                        // matched, last argument first. For f(A1, B1+C1), the operator first
                        // consumes C1 and B1; f then takes the operator as its second argument,
                        // skips C1 and B1, and takes A1 as its first.
                        if(info % 100 < 10) {
                            // Calls (tag 2) and references (tag 1) are retagged, while other
                            // operands (tag 3) are only marked consumed. Class 1 lowers the first
                            // byte by 0x20 and class 3 raises it, so a reference written as 68
                            // becomes 36 or 100.
                            if(info % 10 == 2) {
                                int pos = info / 100;
                                byte operandClass = classes[argCount - 1];
                                if(operandClass == 1) {
                                    this.output[pos] = ((byte)(this.output[pos] - 0x20));
                                }
                                else if(operandClass == 3) {
                                    this.output[pos] = ((byte)(this.output[pos] + 0x20));
                                }
                            }
                            else if(info % 10 != 3) {
                                int pos = info / 100;
                                byte operandClass = classes[argCount - 1];
                                if(operandClass == 1) {
                                    this.output[pos] = ((byte)(this.output[pos] - 0x20));
                                }
                                else if(operandClass == 3) {
                                    this.output[pos] = ((byte)(this.output[pos] + 0x20));
                                }
                            }

                            // Adding 10 marks the entry consumed without changing its offset or
                            // tag.
                            info += 10;
                            this.tokenInfo[index - 1] = info;
                            --argCount;
                        }
                        --index;
                    }
                }

                this.writeToken(type, oldStack);
                // The call or operator gets tag 2 or 3 and its start offset, and stays unconsumed
                // until a later call takes it.
                this.tokenInfo[this.tokenCount] = (isFunction ? 2 : 3) + tokenStart * 100;
            }

            ++this.tokenCount;
            // tokenStart is where the next token will begin in output.
            tokenStart = this.outputLength;
            this.offset += FormulaRefAdjuster.tokenLength(oldStack, this.offset);
        }

        byte[] data;
        // An empty result gives null, which callers treat as not compilable.
        if(this.outputLength > 0) {
            data = new byte[this.outputLength];
            System.arraycopy(this.output, 0, data, 0, this.outputLength);
        }
        else {
            data = null;
        }

        return data;
    }
}
