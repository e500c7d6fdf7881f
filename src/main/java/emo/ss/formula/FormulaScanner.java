/*
 * Walks a formula's token stack forward from byte 3. Plain operand tokens go straight to a
 * FormulaTokenWriter, and the walk stops at each operator or function token (and at ids 2, 15, 107
 * and 110) to return a FormulaToken built by the writer. initialize must run first: it picks the
 * stack (the formula's own or a shared formula's) and sets the row and column offsets applied to
 * relative references. When a scan is needed and recalc-function ids are present, it also builds
 * one short[] struct per such function holding its id, operand count and per-operand token ranges.
 * nextToken, consumeToken and updateSelectiveState share tokenIndex and specialIndex, which count
 * down as tokens are consumed, so the structs can tell which pending functions enclose the current
 * token. After updateSelectiveState reads the condition of a function with id 792 or 602,
 * skipSelectiveBranch drops the operands that were not chosen.
 */
package emo.ss.formula;

import emo.ss.model.ArrayFormulaData;
import emo.ss.model.SharedData;
import emo.ss.model.Sheet;
import emo.ss.model.data.Formula;
import emo.ss.model.format.ConditionalFormatting;
import emo.ss.model.pivot.model.Pivot;
import emo.ss.formula2.RefToken;
import emo.ss.formula2.ReferenceParser;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Walks a formula's RPN byte stack one token at a time, handing each token to a writer.
 *
 * <p>The scanner also pre-scans the token sequence to record the operand ranges of special
 * functions, so that the untaken branches of selective functions can be skipped.</p>
 */
final class FormulaScanner {
    private Pivot pivot;
    private byte[] stack;
    private int stackLength;
    /**
     * Byte offset of the current token. initialize sets it to 3, so the first three bytes of the
     * stack are never read as a token; only consumeToken advances it, by the token's full length.
     */
    private int position;
    /**
     * Set only for formula type 6; together with formula type 4 it makes processToken pass true as
     * offsetArea's fourth argument.
     */
    private boolean arrayMode;

    /**
     * Type read from the formula. Type 6 is rewritten to 2 once its offsets are set, so later code
     * sees 2 plus arrayMode.
     */
    private int formulaType;
    /**
     * Conversion type passed to initialize; computeResultType falls back to it.
     */
    private int baseType;
    /**
     * Conversion type for the token nextToken returned last. It starts as baseType, and array
     * formulas raise 0 to 1.
     */
    private int resultType;
    // Offsets applied to relative references
    private int rowOffset;
    private int colOffset;

    private Sheet sheet;
    private int row;
    private int col;
    private ArrayFormulaData arrayFormula;

    // Leading bytes of each scanned token
    private ArrayList<byte[]> tokenBuffers;
    /**
     * The scanner's own struct list. specialStructs may be pointed at a shared formula's cached
     * list, and reset switches back to this one.
     */
    private ArrayList<short[]> defaultStructs;
    /**
     * One short[] per recalc function: [0] is the token id and [1] the operand count n. For
     * operand p (1..n), [2p] and [2p+1] hold the countdown numbers of its first and last token, so
     * [2p] >= [2p+1]. Example: for tokens A B F, operand 1 (A) is [2,2], operand 2 (B) is [1,1],
     * and F itself has countdown 0.
     */
    private ArrayList<short[]> specialStructs;

    /**
     * Countdown of the current token: count-1 at the first token, one less per consumed token, and
     * -1 when no scan data exists.
     */
    private int tokenIndex;
    /**
     * Highest struct index still pending. Structs are numbered from the end of the stack, so the
     * struct with this index belongs to the earliest recalc function token not yet consumed.
     */
    private int specialIndex;
    /**
     * Index of the 792 or 602 struct whose condition has been evaluated, or -1.
     */
    private int selectiveIndex;
    /**
     * -1 means undecided, 0 keeps no operand after the condition, and k keeps operand k+1 while
     * skipping the other branches.
     */
    private int selectiveState = -1;

    /**
     * Both struct fields start as the same list, so defaultStructs can be restored after
     * specialStructs is pointed at shared data.
     */
    FormulaScanner() {
        tokenBuffers = new ArrayList<>();
        specialStructs = new ArrayList<>();
        defaultStructs = specialStructs;
    }

    /**
     * Fixed byte size of a token, including its 2-byte id. Extended functions take 3 bytes: the id
     * plus the operand-count byte that scanTokens reads. Unlisted ids take only the id. For ids
     * 16, 109, 110, 121 and 122 this is just the head, and getTokenLength adds the variable part.
     */
    static int sizeOfToken(short tokenId) {
        int size = 2;
        if (tokenId < 200 || tokenId == 219 || tokenId == 220) {
            switch (tokenId) {
                case 0:
                case 1:
                case 2:
                case 17:
                case 21:
                    size = 10;
                    break;
                case 3:
                case 19:
                    size = 6;
                    break;
                case 15:
                    size = 8;
                    break;
                case 4:
                case 20:
                    size = 9;
                    break;
                case 16:
                case 110:
                case 121:
                case 122:
                    size = 5;
                    break;
                case 18:
                case 22:
                    size = 13;
                    break;
                case 107:
                case 109:
                case 219:
                case 220:
                    size = 4;
                    break;
            }
        } else if (EvalContext.isExtendedFunction(tokenId)) {
            size = 3;
        }

        return size;
    }

    // Records the operand token ranges of special functions
    private int scanTokens(short tokenCount, int structIndex) {
        short[] struct = null;
        boolean specialFunction = false;
        int operandCount = -1;

        while (this.tokenIndex >= 0) {
            byte[] token = this.tokenBuffers.get(this.tokenIndex);
            --this.tokenIndex;
            short tokenId = readShort(token, 0);

            // Ids 200–299 count as operators unless listed below; the listed ids are passed over
            // without changing the count.
            if (tokenId >= 200 && tokenId < 300) {
                switch (tokenId) {
                    case 213:
                    case 215:
                    case 216:
                    case 217:
                    case 219:
                    case 220:
                        continue;
                    default:
                        // A subtree topped by an operator owes two operands. An operator met later
                        // fills one slot and opens two, a net gain of one.
                        if (operandCount == -1) {
                            operandCount = 2;
                            continue;
                        }

                        ++operandCount;
                        continue;
                }
            }

            if (EvalContext.isExtendedFunction(tokenId)) {
                // Byte 2 of an extended-function header is its operand count. A count of zero
                // leaves the token to be counted as a leaf below.
                int paramCount = readUnsignedByte(token, 2);
                if (paramCount != 0) {
                    tokenId = readShort(token, 0);
                    specialFunction = EvalContext.isRecalcFunction(tokenId);
                    // Only recalc functions get a struct; other functions are still recursed so
                    // that their operands are consumed.
                    if (specialFunction) {
                        struct = this.specialStructs.get(structIndex);
                        // Structs start with 62 shorts: room for the header pair and 30 operand
                        // pairs. A larger count grows the array and stores it back in the list.
                        if (struct.length < 2 * paramCount + 2) {
                            struct = Arrays.copyOf(struct, 2 * paramCount + 2);
                            this.specialStructs.set(structIndex, struct);
                        }
                        struct[0] = tokenId;
                        struct[1] = (short) paramCount;
                        ++structIndex;
                    }

                    // Operands are scanned last to first because the walk runs backward, so p
                    // counts down from n.
                    while (paramCount > 0) {
                        if (specialFunction) {
                            // Before recursing, tokenIndex is the operand's last token in stack
                            // order, and tokenCount - tokenIndex - 1 turns it into run-time
                            // countdown numbering. After recursing, tokenIndex sits one before the
                            // operand's first token, hence the - 2.
                            struct[2 * paramCount + 1] = (short) (tokenCount - this.tokenIndex - 1);
                        }

                        structIndex = this.scanTokens(tokenCount, structIndex);
                        if (specialFunction) {
                            struct[2 * paramCount] = (short) (tokenCount - this.tokenIndex - 2);
                        }

                        --paramCount;
                    }
                }
            }

            // Plain operands and functions each fill one slot of the parent's operand count.
            if (tokenId < 200 || EvalContext.isExtendedFunction(tokenId)) {
                --operandCount;
            }

            // A lone leaf starts at -1 and drops to -2, so a single-token operand also ends the
            // loop here.
            if (operandCount <= 0) {
                break;
            }
        }

        return structIndex;
    }

    // Copies the leading bytes of the tokens whose ids are in filterTypes (all tokens when null)
    private int copyTokens(int[] filterTypes) {
        int tokenCount = 0;

        int pos;
        for (pos = this.position; pos < this.stack.length; pos += getTokenLength(this.stack, pos)) {
            short tokenId = readShort(this.stack, pos);
            boolean accept = false;
            if (filterTypes != null) {
                for (int i = filterTypes.length - 1; i >= 0; --i) {
                    if (tokenId == filterTypes[i]) {
                        accept = true;
                        break;
                    }
                }
            } else {
                accept = true;
            }

            if (accept) {
                byte[] buffer;
                if (this.tokenBuffers.size() <= tokenCount) {
                    buffer = new byte[3];
                    this.tokenBuffers.add(buffer);
                } else {
                    buffer = this.tokenBuffers.get(tokenCount);
                }

                ++tokenCount;
                int tokenLength = getTokenLength(this.stack, pos);
                System.arraycopy(this.stack, pos, buffer, 0, tokenLength <= 3 ? tokenLength : 3);
                // For id 110, byte 2 of the buffer is taken from the token's last byte instead.
                if (tokenId == 110) {
                    buffer[2] = this.stack[pos + tokenLength - 1];
                }
            }
        }

        return tokenCount + 0;
    }

    /**
     * Signed view of the big-endian 16-bit value.
     */
    static short readShort(byte[] buffer, int offset) {
        return (short) readUnsignedShort(buffer, offset);
    }

    // True if the current token lies inside a special function listed in filterTypes
    private boolean inSpecialFunction(int[] filterTypes, boolean checkNested) {
        int tokenNumber = this.tokenIndex + 1;
        int operandNumber;

        for (int structIndex = this.specialIndex; structIndex >= 0; --structIndex) {
            short[] struct = this.specialStructs.get(structIndex);
            short operandCount = struct[1];
            if (this.tokenIndex == struct[operandCount * 2 + 1] - 1) {
                return true;
            }

            for (operandNumber = operandCount * 2; operandNumber > 0; operandNumber -= 2) {
                if (tokenNumber <= struct[operandNumber] && tokenNumber >= struct[operandNumber + 1]) {
                    for (int i = filterTypes.length - 1; i >= 0; --i) {
                        if (struct[0] == filterTypes[i]) {
                            return true;
                        }
                    }

                    if (!checkNested) {
                        return false;
                    }
                }
            }
        }

        return false;
    }

    static int readUnsignedByte(byte[] buffer, int offset) {
        return buffer[offset] & 255;
    }

    // Writes the current token, shifting area references by the reference offsets
    private void processToken(FormulaTokenWriter writer) {
        if (!this.skipSelectiveBranch(writer)) {
            int pos = this.position;
            int tokenLength = this.consumeToken();
            int tokenId = readShort(this.stack, pos);
            RefToken refToken;
            switch (tokenId) {
                case 3:
                case 4:
                case 17:
                case 18:
                    if (this.rowOffset == 0 && this.colOffset == 0) {
                        break;
                    }

                    refToken = ReferenceParser.parseFromBytes(stack, pos, sheet);
                    boolean isSharedArray = formulaType == 4 || arrayMode;
                    FormulaRefAdjuster.offsetArea(refToken, this.rowOffset, this.colOffset, isSharedArray, true);
                    if (refToken.firstRow >= 0 && refToken.firstCol >= 0) {
                        writer.writeRange(refToken);
                    } else {
                        writer.writeType((short) 13);
                    }

                    return;
                default:
                    break;
            }

            writer.writeBytes(this.stack, pos, tokenLength);
        }
    }

    /**
     * Big-endian. The (char) cast keeps only the low 16 bits of the sign-extended shifted high
     * byte, so bytes 0xFF 0x01 give 65281.
     */
    static int readUnsignedShort(byte[] buffer, int offset) {
        return (char) (buffer[offset] << 8) | buffer[offset + 1] & 255;
    }

    // 跳过选择类函数未命中的分支
    private boolean skipSelectiveBranch(FormulaTokenWriter writer) {
        boolean skipped = false;
        if (this.selectiveIndex >= 0 && this.selectiveState >= 0 && this.tokenIndex >= 0) {
            short specialId = this.specialStructs.get(this.selectiveIndex)[0];
            if (specialId == 792 || specialId == 602) {
                short[] struct = this.specialStructs.get(this.selectiveIndex);
                boolean pushedBlank = false;

                for (int i = 1; i <= struct[1] - 1; ++i) {
                    // A current token above a branch's start precedes that branch and every later
                    // one, so the search ends. Reaching the chosen branch also ends it, so that
                    // branch is written normally. State 0 matches no i, so every branch is
                    // dropped.
                    if (this.tokenIndex > struct[i * 2 + 2]) {
                        break;
                    }

                    if (this.tokenIndex == struct[i * 2 + 2]) {
                        if (this.selectiveState == i) {
                            break;
                        }

                        for (int j = struct[i * 2 + 2] - struct[i * 2 + 3] + 1; j > 0; --j) {
                            this.consumeToken();
                        }

                        //  未命中分支写入类型 6 占位。
                        writer.writeType((short) 6);
                        pushedBlank = true;
                    }
                }

                if (pushedBlank) {
                    skipped = true;
                }

                return skipped;
            }
        }

        return skipped;
    }

    /**
     * Big-endian 32-bit read, built from the highest shift down.
     */
    static int readInt(byte[] buffer, int offset) {
        int result = 0;

        for (int shift = 3; shift >= 0; --shift) {
            result += (buffer[offset] & 255) << shift * 8;
            ++offset;
        }

        return result;
    }

    /**
     * The first four bytes form the high word and the last four the low word. The low word is
     * masked to 32 bits so its sign does not spill into the high half.
     */
    static long readLong(byte[] buffer, int offset) {
        return ((long) (buffer[offset] << 24 | (buffer[offset + 1] & 255) << 16 | (buffer[offset + 2] & 255) << 8 | buffer[offset + 3] & 255) << 32) | ((long) ((buffer[offset + 4] & 255) << 24 | (buffer[offset + 5] & 255) << 16 | (buffer[offset + 6] & 255) << 8 | buffer[offset + 7] & 255) & 4294967295L);
    }

    //  从字节缓冲区读取双精度浮点数。
    static double readDouble(byte[] buffer, int offset) {
        return Double.longBitsToDouble(readLong(buffer, offset));
    }

    //  从字节缓冲区读取字符串 token。
    static String readString(byte[] buffer, int offset) {
        // A 2-byte big-endian length at offset precedes the bytes, which are decoded starting at
        // offset + 2.
        return EvalContext.decodeString(buffer, offset + 2, readUnsignedShort(buffer, offset));
    }

    //  获取指定位置开始的 token 字节长度。
    static int getTokenLength(byte[] stack, int offset) {
        // Example: an id 110 token whose short at offset 2 reads 7 spans 5 + 7 = 12 bytes. Array
        // ids add the summed element lengths from getArrayTokenLength.
        short tokenId = readShort(stack, offset);
        int length = sizeOfToken(tokenId);
        switch (tokenId) {
            case 16:
            case 121:
            case 122:
                length += getArrayTokenLength(stack, offset + 2);
                break;
            case 109:
            case 110:
                length += readUnsignedShort(stack, offset + 2);
                break;
            default:
                break;
        }

        return length;
    }

    // Byte length of the elements of an inline array constant
    private static int getArrayTokenLength(byte[] buffer, int arrayOffset) {
        int columns = readUnsignedShort(buffer, arrayOffset) + 1;
        int rowsOffset = arrayOffset + 2;
        int rows = readUnsignedByte(buffer, rowsOffset) + 1;
        int dataStart = rowsOffset + 1;
        int elementCount = rows * columns;
        int pos = dataStart;

        for (int element = 0; element < elementCount; element++) {
            pos += getTokenLength(buffer, pos);
        }

        return pos - dataStart;
    }


    /**
     * The result is 2 when baseType is 2, or when the token lies inside an arrayFunctionIds
     * function, with outer structs searched only for array formulas. With no pending structs, or
     * outside array formulas, it is baseType, except 1 for an array formula with nothing pending.
     * Array formulas also get 2 inside volatileFunctionIds functions or in operands listed by
     * argumentTable.
     */
    private int computeResultType() {
        int scanResultType = 1;

        if (baseType == 2) {
            scanResultType = 2;
        } else if (specialIndex < 0) {
            scanResultType = arrayFormula == null ? baseType : 1;
        } else if (this.inSpecialFunction(EvalContext.arrayFunctionIds, arrayFormula != null)) {
            scanResultType = 2;
        } else if (arrayFormula == null) {
            scanResultType = baseType;
        } else if (this.inSpecialFunction(EvalContext.volatileFunctionIds, true)) {
            scanResultType = 2;
        } else {
            int tokenNumber = this.tokenIndex + 1;

            // Walks pending structs outward and stops at the first one whose own token is current
            // or whose first operand does not contain the token.
            structLoop:
            for (int structIndex = this.specialIndex; structIndex >= 0; --structIndex) {
                short[] struct = this.specialStructs.get(structIndex);
                short operandCount = struct[1];
                if (this.tokenIndex == struct[operandCount * 2 + 1] - 1 || tokenNumber > struct[2] || tokenNumber < struct[3]) {
                    break;
                }

                for (int i = EvalContext.argumentTable.length - 1; i >= 0; --i) {
                    int[] functionInfo = EvalContext.argumentTable[i];
                    if (struct[0] == functionInfo[0]) {
                        for (int j = functionInfo.length - 1; j > 0; --j) {
                            // argumentTable rows hold a function id followed by zero-based operand
                            // numbers. For example, an entry 1 means operand 2, whose range is
                            // struct[4]..struct[5].
                            int operand = functionInfo[j] + 1;
                            if (tokenNumber <= struct[2 * operand] && tokenNumber >= struct[2 * operand + 1]) {
                                scanResultType = 2;
                                break structLoop;
                            }
                        }
                    }
                }
            }
        }

        return scanResultType;
    }

    //  消费当前位置的一个 token，返回其字节长度并移动指针。
    private int consumeToken() {
        // Consuming a recalc function's own token retires the struct at specialIndex, so structs
        // 0..specialIndex stay limited to functions whose token is still ahead.
        if (specialIndex >= 0 && EvalContext.isRecalcFunction(readShort(stack, position))) {
            --specialIndex;
        }

        int tokenLength = getTokenLength(stack, position);
        tokenIndex--;
        position += tokenLength;
        return tokenLength;
    }

    int getResultType() {
        return this.resultType;
    }

    /**
     * Writes operand tokens through the writer until it meets one the caller must handle. It then
     * sets resultType, consumes that token and returns the writer's FormulaToken, or returns null
     * once the stack is exhausted.
     */
    FormulaToken nextToken(FormulaTokenWriter writer) {
        while (!isEnd()) {
            short tokenId = readShort(stack, position);
            switch (tokenId) {
                // Ids 215, 219 and 220 are consumed with no output.
                case 215:
                case 219:
                case 220:
                    consumeToken();
                    continue;
                case 602:
                case 792:
                    //  选择类函数：重置分支状态
                    selectiveState = -1;
                    selectiveIndex = -1;
                    break;
                case 19:
                case 20:
                case 21:
                case 22:
                    //  写入类型 13 占位
                    consumeToken();
                    writer.writeType((short) 13);
                    continue;
                default:
                    break;
            }

            // Ids below 200 are written in place, except 2, 15, 107 and 110, which are returned
            // like operators and functions.
            if (tokenId < 200 && tokenId != 110 && tokenId != 107 && tokenId != 15 && tokenId != 2) {
                processToken(writer);
                continue;
            }

            // This must come before consumeToken, since consuming a recalc function token lowers
            // specialIndex and moves tokenIndex.
            this.resultType = computeResultType();
            int tokenPosition = position;
            int tokenLength = consumeToken();
            FormulaToken formulaToken = writer.createToken(this.stack, tokenPosition, tokenLength);

            return formulaToken;
        }

        return null;
    }

    void updateSelectiveState(FormulaToken token) {
        //  选择类函数的条件已求值：根据结果记录命中的分支。
        if (specialIndex >= 0 && selectiveIndex < 0 && tokenIndex >= 0) {
            for (int spIndex = specialIndex; spIndex >= 0; --spIndex) {
                short[] spStruct = specialStructs.get(spIndex);
                short spId = spStruct[0];
                // Matches the innermost pending 792 or 602 struct whose first operand's last
                // countdown number equals tokenIndex + 1, that is, whose condition ended with the
                // token just consumed.
                if ((spId == 792 || spId == 602) && tokenIndex + 1 == spStruct[3]) {
                    selectiveIndex = spIndex;
                    break;
                }
            }

            //  找到对应的函数：根据条件结果确定命中的分支。
            if (selectiveIndex >= 0) {
                // A special result sets state 0, so every branch is dropped. A multi-cell result
                // in an array formula returns with the state still -1, so no branch is skipped.
                short resultCvt = token.evaluate(0);
                if (FormulaEvaluator.isSpecialToken(resultCvt)) {
                    selectiveState = 0;
                } else if (arrayFormula != null && token.isMultiCell()) {
                    return;
                } else {
                    if (resultCvt == 16) {
                        token.getValueAt(0, 0);
                    }

                    short spFuncId = specialStructs.get(selectiveIndex)[0];
                    if (spFuncId == 792) {
                        double val = token.getLogical();
                        if (Double.isNaN(val)) {
                            selectiveState = 0;
                        } else {
                            // For 792, a logical 1.0 keeps branch 1 (operand 2), and any other
                            // number keeps branch 2.
                            selectiveState = val == 1.0 ? 1 : 2;
                        }
                    } else if (spFuncId == 602) {
                        double val = token.getNumber();
                        // For 602, a number in (0, 30] is truncated to the branch kept: 2.7 keeps
                        // branch 2, which is operand 3. NaN and anything else set 0.
                        if (!Double.isNaN(val) && val > 0.0 && val <= 30.0) {
                            selectiveState = (int) val;
                        } else {
                            selectiveState = 0;
                        }
                    }
                }
            }

        }
    }

    void initialize(Formula formula, Sheet targetSheet, int targetRow, int targetCol, ArrayFormulaData arrayData, Pivot pivotContext, int cvtType) {
        SharedData sharedData = null;
        this.arrayFormula = arrayData;
        this.baseType = cvtType;
        this.resultType = baseType;
        // Array formulas never keep result type 0.
        if (this.arrayFormula != null && this.resultType == 0) {
            this.resultType = 1;
        }

        sheet = targetSheet;
        row = targetRow;
        col = targetCol;
        pivot = pivotContext;
        position = 3;
        tokenIndex = -1;
        specialIndex = -1;
        selectiveIndex = -1;
        selectiveState = -1;
        rowOffset = 0;
        colOffset = 0;
        arrayMode = false;
        formulaType = formula.getFormulaType();

        if (formulaType == 1) {
            sharedData = sheet.getSharedData(FormulaRefAdjuster.getSharedIndex(formula));
            stack = sharedData.getFormula().getStack();
            // Set here because both cached-scan returns below skip the later assignment.
            stackLength = stack.length;
            rowOffset = row - sharedData.getFormulaRow();
            colOffset = col - sharedData.getFormulaCol();
            // A shared formula already scanned reuses the cached counters and struct list. A
            // cached token count of 0 leaves every counter at -1.
            if (sharedData.hasStructScaned) {
                if (sharedData.tokenCounter == 0) {
                    return;
                }

                tokenIndex = sharedData.tokenCounter - 1;
                specialIndex = sharedData.specialFunctionCounter - 1;
                selectiveIndex = sharedData.selectiveFunctionCounter - 1;
                // specialStructs now points at the shared list; reset restores defaultStructs, so
                // this list is not cleared.
                specialStructs = sharedData.specialFunctionStruct;
                return;
            }

            // Keeps bits 8–15 of formulaFlag and clears the low byte before the rescan below.
            formula.formulaFlag &= 65280;
        } else if (this.formulaType == 4) {
            this.stack = formula.getStack();
            int[] address = ConditionalFormatting.getConditionalFormulaAddress();
            this.rowOffset = this.row - address[0];
            this.colOffset = this.col - address[1];
        } else if (formulaType == 6) {
            stack = formula.getStack();
            rowOffset = row;
            colOffset = col;
            formulaType = 2;
            arrayMode = true;
        } else {
            stack = formula.getStack();
        }

        stackLength = stack.length;
        // The scan runs unless flag 8 is set and flag 1 is not. Flag 1 is set whenever a scan
        // finds a recalc function, so those formulas are rescanned on each call.
        if (!formula.getFlag(8) || formula.getFlag(1)) {
            specialStructs = defaultStructs;
            // The first copyTokens pass only counts recalc function tokens, to size the struct
            // list. The second pass overwrites the buffers with every token for scanTokens.
            int counter = copyTokens(EvalContext.recalcFunctionIds);
            if (counter != 0) {
                formula.setFlag(true, 1);
                if (specialStructs.size() < counter) {
                    for (int i = specialStructs.size(); i < counter; ++i) {
                        specialStructs.add(new short[62]);
                    }
                }

                specialIndex = counter - 1;
                counter = (short) copyTokens((int[]) null);

                for (int i = 0; i < counter; ++i) {
                    // Flag 2 records that id 606 appears anywhere in the stack.
                    if (readShort(this.tokenBuffers.get(i), 0) == 606) {
                        formula.setFlag(true, 2);
                        break;
                    }
                }

                tokenIndex = counter - 1;
                // Build struct descriptors for the special functions
                scanTokens((short) counter, 0);
                // scanTokens moves tokenIndex, so it is restored to the first token's countdown
                // number before walking.
                tokenIndex = counter - 1;
                // Shared formulas cache cloned structs, so later cells with the same shared data
                // skip the scan while this scanner's arrays stay reusable.
                if (sharedData != null) {
                    sharedData.hasStructScaned = true;
                    sharedData.tokenCounter = tokenIndex + 1;
                    sharedData.specialFunctionCounter = specialIndex + 1;
                    sharedData.selectiveFunctionCounter = selectiveIndex + 1;

                    for (int i = 0; i < sharedData.specialFunctionCounter; ++i) {
                        ((ArrayList) sharedData.specialFunctionStruct).add(specialStructs.get(i).clone());
                    }
                }
            } else if (sharedData != null) {
                sharedData.hasStructScaned = true;
            }
        }

    }

    boolean isEnd() {
        return this.position >= this.stackLength;
    }

    Pivot getPivot() {
        return this.pivot;
    }

    ArrayFormulaData getArrayFormula() {
        return this.arrayFormula;
    }

    Sheet getSheet() {
        return this.sheet;
    }

    int getRow() {
        return this.row;
    }

    int getCol() {
        return this.col;
    }

    /**
     * Same as reset; both always return false.
     */
    boolean clear() {
        return this.reset();
    }

    /**
     * Drops the sheet, stack and context. specialStructs is switched back to defaultStructs before
     * clearing, so a shared formula's cached struct list stays intact.
     */
    boolean reset() {
        pivot = null;
        arrayFormula = null;
        sheet = null;
        row = 0;
        col = 0;
        rowOffset = 0;
        colOffset = 0;
        stack = null;
        stackLength = 0;
        position = -1;
        selectiveIndex = -1;
        selectiveState = -1;
        specialStructs = defaultStructs;
        if (specialStructs != null) {
            specialStructs.clear();
        }

        specialIndex = -1;
        if (tokenBuffers != null) {
            tokenBuffers.clear();
        }

        tokenIndex = -1;
        return false;
    }
}
