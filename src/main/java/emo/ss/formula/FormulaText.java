/*
 * Turns a formula's stored byte stack, a header followed by tokens in postfix order, back into the
 * text a user would type, such as "=SUM(A1,B2)". formulaToString walks the tokens one at a time:
 * each token's text is built in a shared builder and pushed onto a shared operand stack, while
 * operators and function calls pop their operands and push the combined text. References are
 * parsed into RefToken objects, moved for shared or conditional formulas, then written in A1 or
 * R1C1 style. The buffers, stack, builder and scratch formula are static fields, so one conversion
 * must finish before another starts.
 */
package emo.ss.formula;

import emo.sheet.DocumentManager;
import emo.sheet.SheetContext;
import emo.ss.formula2.CalendarUtil;
import emo.ss.formula2.FormatSymbols;
import emo.ss.formula2.NumberFormatter;
import emo.ss.formula2.ReferenceParser;
import emo.ss.formula2.RefToken;
import emo.ss.model.SharedData;
import emo.ss.model.Sheet;
import emo.ss.model.WorkBook;
import emo.ss.model.data.Formula;
import emo.ss.model.data.FormulaCommonError;
import emo.ss.model.data.Name;
import emo.ss.model.format.ConditionalFormatting;
import emo.ss.model.funcs.NamedRangeManager;
import emo.ss.model.pivot.data.PivotField;
import emo.ss.model.pivot.model.Pivot;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.Stack;

/**
 * Has only static members; every conversion runs through the static fields below.
 */
public final class FormulaText {
    /**
     * Reused only for type 3 formulas, whose text follows a 5-byte header; copyToBuffer replaces
     * it with a larger direct buffer when that text does not fit.
     */
    private static ByteBuffer directBuffer = ByteBuffer.allocateDirect(13);
    /**
     * Holds the text of each operand, in push order, while formulaToString walks the tokens;
     * cleared at the start of each conversion.
     */
    private static Stack<String> operandStack = new Stack<>();
    /**
     * Receives the text of the current token and is cleared before each one; appendFunction writes
     * straight into it.
     */
    private static StringBuilder formulaBuilder = new StringBuilder();
    /**
     * Created on first use by byteStackToString and reused after that, so a raw stack can be
     * passed to formulaToString without building a new Formula each time.
     */
    private static Formula scratchFormula;

    public static String formatNumber(double value, int maxLength) {
        String text;
        // analyze packs two values into one int: the high 16 bits become decimalIndex and the low
        // 16 bits, read as a signed short, become the exponent.
        int digits = NumberFormatter.analyze(value);
        int decimalIndex = digits >> 16;
        short exponent = (short) digits;
        // The alternate path is taken when the exponent reaches maxLength, when it is at or below
        // -(maxLength - 1), or for a value strictly between -1 and 1 whose digit span exceeds
        // maxLength - 1; with maxLength 21 this means an exponent of 21 or more, or of -20 or
        // less.
        if (exponent >= maxLength || exponent <= -(maxLength - 1) || (-1.0d < value && value < 1.0d && decimalIndex - exponent > maxLength - 1)) {
            StringBuffer sb = new StringBuffer(maxLength + 2);
            NumberFormatter.formatTo(sb, value, 2, decimalIndex - 1, 0, 0, false);
            // formatTo is given no sign, so the minus sign is put in front here for negative
            // values.
            if (value < 0.0d) {
                sb.insert(0, '-');
            }
            text = sb.toString();
        } else {
            text = NumberFormatter.format(value);
        }
        return text;
    }

    /**
     * Gives one letter for columns 0 to 25 and two letters otherwise; col 27 gives rem 1 and high
     * 'A'+0, so "AB", and col 255 gives rem 21 and 234/26 - 1 = 8, so "IV". Three-letter labels
     * are never produced.
     */
    public static String columnLabel(int col) {
        if (col < 26) {
            return String.valueOf((char) (col + 65));
        }
        int rem = col % 26;
        int col2 = col - rem;
        char high = (char) (65 + ((col2 / 26) - 1));
        char low = (char) (rem + 65);
        return String.valueOf(new char[]{high, low});
    }

    /**
     * Writes R1C1 text after whatever prefix sb already holds. A reference covering columns 0 to
     * 255 is written with rows only, for example "R1:R3". One covering rows 0 to 65535 is written
     * with columns only. Anything else is written as a single row-and-column cell, and ref types 4
     * and 18 add a second corner after ':'. Relative parts are measured from the formula's own row
     * and col.
     */
    private static String appendR1C1Ref(RefToken ref, int row, int col, StringBuilder sb) {
        if (ref.firstCol == 0 && ref.lastCol == 255) {
            appendRC(sb, true, row, ref.firstRow, ref.firstRowAbs);
            // The second half is left out only when both ends have the same row and the same
            // absolute flag, so a one-row reference becomes "R5" and not "R5:R5".
            if (ref.firstRow != ref.lastRow || ref.firstRowAbs != ref.lastRowAbs) {
                sb.append(':');
                appendRC(sb, true, row, ref.lastRow, ref.lastRowAbs);
            }
        } else if (ref.firstRow == 0 && ref.lastRow == 65535) {
            appendRC(sb, false, col, ref.firstCol, ref.firstColAbs);
            if (ref.firstCol != ref.lastCol || ref.firstColAbs != ref.lastColAbs) {
                sb.append(':');
                appendRC(sb, false, col, ref.lastCol, ref.lastColAbs);
            }
        } else {
            appendRC(sb, true, row, ref.firstRow, ref.firstRowAbs);
            appendRC(sb, false, col, ref.firstCol, ref.firstColAbs);
            short type = ref.getType();
            if (type == 4 || type == 18) {
                sb.append(':');
                appendRC(sb, true, row, ref.lastRow, ref.lastRowAbs);
                appendRC(sb, false, col, ref.lastCol, ref.lastColAbs);
            }
        }
        return sb.toString();
    }

    /**
     * Returns "" for a null ref. Otherwise it builds any workbook or sheet prefix first, then adds
     * "*REF!" for out-of-range coordinates, or the A1 or R1C1 reference text. row and col are used
     * only for R1C1 relative offsets.
     */
    public static String refToString(RefToken ref, Sheet sheet, int row, int col) {
        if (ref == null) {
            return "";
        }
        short type = ref.getType();
        StringBuilder sb = new StringBuilder();
        // Ref type 15 is a named range; it returns early with a quoted prefix, "!" and the range
        // name, and never writes coordinates.
        if (type == 15) {
            WorkBook book = sheet.getBook();
            Sheet sheet2 = book.getSheet(ref.sheetName);
            NamedRangeManager namedRangeManager = NamedRangeManager.getNamedRangeManager(book, false);
            Name pn = null;
            if (namedRangeManager != null) {
                pn = namedRangeManager.getName(sheet2, ref.rangeName);
            }
            // If the name is flagged special and the token has no sheet name, the current sheet's
            // name is used, so the prefix is not left empty.
            boolean isBuildin = pn != null && pn.isSpecial();
            String sheetName = ref.sheetName;
            if (sheetName.length() == 0 && isBuildin) {
                sheetName = sheet.getName();
            }
            sb.append('\'');
            // The book name is wrapped in brackets only when a sheet name follows it; otherwise
            // path and book name are written as they are.
            if (ref.bookPath.length() > 0 || ref.bookName.length() > 0) {
                sb.append(ref.bookPath);
                if (sheetName.length() > 0) {
                    sb.append('[');
                }
                sb.append(ref.bookName);
                if (sheetName.length() > 0) {
                    sb.append(']');
                }
                SheetContext sc = DocumentManager.findBinderByName(ref.bookPath + ref.bookName);
                if (sc != null && sc.getWorkBook() != null) {
                    sc.getWorkBook();
                }
            }
            // Sheet names go through escapeQuoted without wrapping, because the surrounding quotes
            // are already written above and below.
            if (sheetName.length() > 0) {
                sb.append(escapeQuoted(sheetName, '\'', false));
            }
            if (ref.altSheetName.length() > 0) {
                sb.append(':');
                sb.append(escapeQuoted(ref.altSheetName, '\'', false));
            }
            sb.append('\'').append('!');
            sb.append(ref.rangeName);
            return sb.toString();
        }
        // Ref types 17, 18, 21 and 22 carry a sheet prefix. Types 21 and 22, or a missing sheet
        // name, write "*REF!" inside the quotes in place of the sheet.
        if (type == 17 || type == 18 || type == 21 || type == 22) {
            sb.append('\'');
            if (ref.bookName.length() > 0) {
                sb.append(ref.bookPath);
                sb.append('[');
                sb.append(ref.bookName);
                sb.append(']');
            }
            if (ref.sheetName.length() > 0 && (type == 17 || type == 18)) {
                sb.append(escapeQuoted(ref.sheetName, '\'', false));
                if (ref.altSheetName.length() > 0) {
                    sb.append(':');
                    sb.append(escapeQuoted(ref.altSheetName, '\'', false));
                }
            } else {
                sb.append("*REF!");
            }
            sb.append('\'');
            sb.append('!');
        }
        // Rows must lie in 0 to 65535 and columns in 0 to 255. The second corner is checked only
        // for area types 4 and 18, because single-cell types do not use it.
        if (ref.firstRow < 0 || ref.firstRow > 65535 || ref.firstCol < 0 || ref.firstCol > 255 || ((type == 4 || type == 18) && (ref.lastRow < 0 || ref.lastRow > 65535 || ref.lastCol < 0 || ref.lastCol > 255))) {
            return sb.append("*REF!").toString();
        }
        // A1 style is used for FT sheets and whenever the workbook's RC flag is off; R1C1 is used
        // only when neither holds.
        if (sheet.isFTSheet() || !sheet.getBook().isRCFlag()) {
            return appendA1Ref(ref, sb);
        }
        return appendR1C1Ref(ref, row, col, sb);
    }

    /**
     * Rows are written 1-based and columns as letters, each preceded by '$' when absolute. A cell
     * at column 0 (absolute) and row 4 (relative) gives "$A5"; a whole-row range over rows 0 to 2
     * gives "1:3".
     */
    private static String appendA1Ref(RefToken ref, StringBuilder sb) {
        if (ref.firstCol == 0 && ref.lastCol == 255) {
            if (ref.firstRowAbs) {
                sb.append('$');
            }
            sb.append(ref.firstRow + 1);
            sb.append(':');
            if (ref.lastRowAbs) {
                sb.append('$');
            }
            sb.append(ref.lastRow + 1);
        } else if (ref.firstRow == 0 && ref.lastRow == 65535) {
            if (ref.firstColAbs) {
                sb.append('$');
            }
            sb.append(columnLabel(ref.firstCol));
            sb.append(':');
            if (ref.lastColAbs) {
                sb.append('$');
            }
            sb.append(columnLabel(ref.lastCol));
        } else {
            if (ref.firstColAbs) {
                sb.append('$');
            }
            sb.append(columnLabel(ref.firstCol));
            if (ref.firstRowAbs) {
                sb.append('$');
            }
            sb.append(ref.firstRow + 1);
            short type = ref.getType();
            if (type == 4 || type == 18) {
                sb.append(':');
                if (ref.lastColAbs) {
                    sb.append('$');
                }
                sb.append(columnLabel(ref.lastCol));
                if (ref.lastRowAbs) {
                    sb.append('$');
                }
                sb.append(ref.lastRow + 1);
            }
        }
        return sb.toString();
    }

    /**
     * Returns "" for a null formula or a null stack. It returns null as soon as any token produces
     * no text, for example an unknown token code or an operator with fewer than two operands.
     * Otherwise it returns '=' followed by the joined operand texts, wrapped in braces for formula
     * type 2.
     */
    public static String formulaToString(Formula form, Sheet sheet, int row, int col, Pivot pvt) {
        byte[] stack;
        if (form == null) {
            return "";
        }
        int type = form.getFormulaType();
        // Type 3 stores only text after a 5-byte header, which is read back as one length-prefixed
        // string with no token walking.
        if (type == 3) {
            byte[] stack2 = form.getStack();
            directBuffer = copyToBuffer(directBuffer, stack2, 5, stack2.length - 5);
            return readString(directBuffer, 0, sheet);
        }
        int extraRowDelta = 0;
        int extraColDelta = 0;
        // Type 1 takes its tokens from the shared formula stored on the sheet. The deltas are this
        // cell's distance from the shared formula's anchor cell, so a formula anchored at row 2
        // and shown at row 5 shifts relative references by 3 rows.
        if (type == 1) {
            SharedData atddata = sheet.getSharedData(FormulaRefAdjuster.getSharedIndex(form));
            stack = atddata.getFormula().getStack();
            extraRowDelta = row - atddata.getFormulaRow();
            extraColDelta = col - atddata.getFormulaCol();
        } else if (type == 4) {
            stack = form.getStack();
            int[] formulaPos = ConditionalFormatting.getConditionalFormulaAddress();
            extraRowDelta = row - formulaPos[0];
            extraColDelta = col - formulaPos[1];
        } else if (type == 6) {
            stack = form.getStack();
            extraRowDelta = row;
            extraColDelta = col;
        } else {
            stack = form.getStack();
        }
        if (stack == null) {
            return "";
        }
        // the first 3 bytes of the stack are a header, the RPN tokens follow
        int stackLen = stack.length - 3;
        int rpnBufferPos = 0;
        // The copy leaves the position at the end of the data; the reset keeps later relative
        // reads aligned, although most reads below use absolute indexes.
        ByteBuffer rpnBuffer = copyToBuffer(null, stack, 3, stackLen);
        ((Buffer) rpnBuffer).position(0);
        WorkBook book = sheet.getBook();
        // Cleared here because an earlier conversion that returned null partway through may have
        // left operands behind.
        operandStack.clear();
        while (rpnBufferPos < stackLen) {
            formulaBuilder.delete(0, formulaBuilder.length());
            // size is the full length of the token, including its 2-byte code, and is how far
            // rpnBufferPos moves on.
            int size = FormulaTokenWriter.tokenSize(rpnBuffer, rpnBufferPos);
            short ptg = rpnBuffer.getShort(rpnBufferPos);
            if (FormulaEvaluator.isSpecialToken(ptg)) {
                formulaBuilder.append(FormulaCommonError.getCommonErrorString(ptg));
            } else if (ptg == 801) {
                String str = operandStack.pop();
                if (str != null && str.length() > 0) {
                    formulaBuilder.append('(');
                    formulaBuilder.append(str);
                    formulaBuilder.append(')');
                }
            } else if (ptg == 110) {
                String name = readString(rpnBuffer, rpnBufferPos + 2, sheet);
                byte b2 = rpnBuffer.get((rpnBufferPos + size) - 1);
                appendFunction(name, b2);
            } else if (EvalContext.isExtendedFunction(ptg)) {
                String name2 = CalendarUtil.functionName(ptg);
                byte b22 = rpnBuffer.get(rpnBufferPos + 2);
                appendFunction(name2, b22);
            } else if ((ptg >= 200 && ptg <= 204) || (ptg >= 205 && ptg <= 210) || ptg == 212 || ptg == 211 || ptg == 214 || ptg == 255) {
                String result;
                switch (ptg) {
                    case 200:
                        result = "+";
                        break;
                    case 201:
                        result = "-";
                        break;
                    case 202:
                        result = "*";
                        break;
                    case 203:
                        result = "/";
                        break;
                    case 204:
                        result = "^";
                        break;
                    case 205:
                        result = "<";
                        break;
                    case 206:
                        result = "<=";
                        break;
                    case 207:
                        result = "=";
                        break;
                    case 208:
                        result = ">=";
                        break;
                    case 209:
                        result = ">";
                        break;
                    case 210:
                        result = "<>";
                        break;
                    case 211:
                        result = " ";
                        break;
                    case 212:
                        result = "&";
                        break;
                    case 214:
                        result = ":";
                        break;
                    case 255:
                        result = String.valueOf(FormatSymbols.getListSeparator());
                        break;
                    default:
                        continue;
                }
                appendBinaryOp(formulaBuilder, operandStack, result);
            } else {
                switch (ptg) {
                    case 0:
                        // Code 0 stores an 8-byte integer, which is widened to double for
                        // formatting with the same 21-character limit as code 1.
                        long v1 = rpnBuffer.getLong(rpnBufferPos + 2);
                        formulaBuilder.append(formatNumber(v1, 21));
                        break;
                    case 1:
                        double d2 = rpnBuffer.getDouble(rpnBufferPos + 2);
                        formulaBuilder.append(formatNumber(d2, 21));
                        break;
                    case 2:
                        // pivot field reference: high 32 bits field index, low 32 bits item index
                        long v12 = rpnBuffer.getLong(rpnBufferPos + 2);
                        // An item index of -1 means the whole field, so only the field name is
                        // written; otherwise the output has the form field[item]. A field id not
                        // found in the model gives "*NAME?" and drops any item part.
                        int id = (int) (v12 >> 32);
                        String fieldName = "*NAME?";
                        PivotField field = pvt.getPivotModel().getField(id);
                        if (field != null) {
                            fieldName = field.getName();
                        }
                        fieldName = pvt.checkName(fieldName);
                        int i = (int) v12;
                        if (i == -1) {
                            formulaBuilder.append(fieldName);
                            break;
                        } else {
                            if (field != null) {
                                formulaBuilder.append(fieldName);
                                formulaBuilder.append('[');
                                String name3 = pvt.checkName((String) pvt.getPivotModel().getItemName(id, i, true));
                                formulaBuilder.append(name3);
                                formulaBuilder.append(']');
                                break;
                            }
                            break;
                        }
                    case 3:
                    case 4:
                    case 17:
                    case 18:
                    case 21:
                    case 22:
                        // shared depends on the formula type, not on the token code, and is passed
                        // to offsetArea with the deltas worked out above.
                        boolean shared = type == 4 || type == 6;
                        String stack3 = readRefToken(rpnBuffer, rpnBufferPos, sheet, row, col, extraRowDelta, extraColDelta, shared);
                        formulaBuilder.append(stack3);
                        break;
                    case 5:
                        formulaBuilder.append("FALSE");
                        break;
                    case 6:
                        formulaBuilder.append("TRUE");
                        break;
                    case 15:
                        // Named-range tokens are formatted with zero deltas and shared off,
                        // because they carry no coordinates to move.
                        formulaBuilder.append(readRefToken(rpnBuffer, rpnBufferPos, sheet, row, col, 0, 0, false));
                        break;
                    case 16:
                        appendArrayConstant(formulaBuilder, rpnBufferPos, rpnBuffer, sheet);
                        break;
                    case 19:
                    case 20:
                        formulaBuilder.append("*REF!");
                        break;
                    case 107:
                        char index = rpnBuffer.getChar(rpnBufferPos + 2);
                        // The 2-byte index after the code chooses the range name in the workbook.
                        formulaBuilder.append(book.getRangeName(index));
                        break;
                    case 109:
                        String str2 = readString(rpnBuffer, rpnBufferPos + 2, sheet);
                        formulaBuilder.append(quoteText(str2));
                        break;
                    case 118:
                        // missing argument: pushes an empty operand
                        operandStack.push("");
                        rpnBufferPos += size;
                        continue;
                    case 213:
                        formulaBuilder.append(operandStack.pop());
                        formulaBuilder.append('%');
                        break;
                    case 215:
                        String str3 = operandStack.pop();
                        if (str3 != null && str3.length() > 0) {
                            formulaBuilder.append('(');
                            formulaBuilder.append(str3);
                            formulaBuilder.append(')');
                            break;
                        }
                        break;
                    case 216:
                    case 217:
                        formulaBuilder.append(ptg == 216 ? '+' : '-');
                        formulaBuilder.append(operandStack.pop());
                        break;
                    case 219:
                    case 220:
                        // The repeat count is the byte at offset 3; code 220 writes that many
                        // spaces and 219 writes that many carriage returns, and the result is
                        // pushed as one operand.
                        int cc = rpnBuffer.get(rpnBufferPos + 3);
                        for (int i2 = 0; i2 < cc; i2++) {
                            formulaBuilder.append(ptg == 220 ? ' ' : '\r');
                        }
                        break;
                    default:
                        break;
                }
            }
            // An empty builder means the token produced nothing, so the whole conversion stops and
            // returns null.
            if (formulaBuilder.length() == 0) {
                return null;
            }
            rpnBufferPos += size;
            operandStack.push(formulaBuilder.toString());
        }
        formulaBuilder.delete(0, formulaBuilder.length());
        formulaBuilder.append('=');
        // The loop count is taken once from the starting size, and each pass removes the bottom
        // element, so the operands are joined in the order they were pushed.
        for (int i3 = operandStack.size() - 1; i3 >= 0; i3--) {
            formulaBuilder.append(operandStack.remove(0));
        }
        String cachedText = formulaBuilder.toString();
        if (type == 2) {
            cachedText = "{" + cachedText + "}";
        }
        return cachedText;
    }

    /**
     * Numbers, including Long values widened to double, are formatted with a 15-character limit
     * instead of the 21 used inside formulas; booleans become TRUE or FALSE and any other object
     * uses toString.
     */
    public static String valueToString(Object o) {
        if (o == null) {
            return "";
        }
        double val;
        if (o instanceof Long) {
            long v = ((Long) o).longValue();
            val = (double) v;
        } else if (o instanceof Double) {
            val = ((Double) o).doubleValue();
        } else if (o instanceof Boolean) {
            boolean b2 = ((Boolean) o).booleanValue();
            return b2 ? "TRUE" : "FALSE";
        } else {
            return o.toString();
        }
        return formatNumber(val, 15);
    }

    public static String quoteName(String text) {
        return escapeQuoted(text, '\'', true);
    }

    // doubles every occurrence of the quote character or its full-width form
    private static String escapeQuoted(String text, char quote, boolean leading) {
        // Whichever of the plain or full-width quote comes first is handled next. The character
        // appended after it is always the plain quote. With leading set, "it's" gives "'it''s'".
        char quote2 = FormatSymbols.toFullWidth(quote);
        StringBuilder sb = new StringBuilder();
        int start = 0;
        int end = text.length();
        if (leading) {
            sb.append(quote);
        }
        while (true) {
            if (start >= end) {
                break;
            }
            int index = text.indexOf(quote, start);
            int index2 = text.indexOf(quote2, start);
            if (index >= index2 || index == -1) {
                if (index2 != -1) {
                    index = index2;
                }
            }
            if (index == -1) {
                break;
            }
            int index3 = index + 1;
            sb.append(text.substring(start, index3));
            sb.append(quote);
            start = index3;
        }
        // Copies the tail after the last quote, or the whole text when no quote was found.
        if (start != -1 && start < end) {
            sb.append(text.substring(start, end));
        }
        if (leading) {
            sb.append(quote);
        }
        return sb.toString();
    }

    /**
     * Reads a 2-byte unsigned length at offset, then that many bytes, which the sheet's parent
     * decodes. The buffer position is left just past the string.
     */
    public static String readString(ByteBuffer buffer, int offset, Sheet sheet) {
        byte[] srcBuf = new byte[buffer.getChar(offset)];
        ((Buffer) buffer).position(offset + 2);
        buffer.get(srcBuf);
        return sheet.getParent().bytesToString(srcBuf);
    }

    /**
     * The token bytes are copied so the parser can read them from index 0. The parsed reference is
     * shifted by the deltas before formatting, so shared and conditional formulas show references
     * relative to the cell being displayed.
     */
    private static String readRefToken(ByteBuffer buffer, int offset, Sheet sheet, int row, int col, int extraRowDelta, int extraColDelta, boolean shared) {
        int tsize = FormulaTokenWriter.tokenSize(buffer, offset);
        byte[] tokenBuf = new byte[tsize];
        ((Buffer) buffer).position(offset);
        buffer.get(tokenBuf);
        RefToken tk = ReferenceParser.parseFromBytes(tokenBuf, 0, sheet);
        FormulaRefAdjuster.offsetArea(tk, extraRowDelta, extraColDelta, shared, true);
        return refToString(tk, sheet, row, col);
    }

    /**
     * With shared set, the formula type is switched to 6 for one call and then set to 0. Without
     * it, the scratch formula keeps whatever type it already had.
     */
    public static String byteStackToString(byte[] stack, Sheet sheet, int row, int col, boolean shared) {
        if (scratchFormula == null) {
            scratchFormula = new Formula();
        }
        scratchFormula.setStack(stack);
        if (shared) {
            scratchFormula.setFormulaType(6);
        }
        String text2 = formulaToString(scratchFormula, sheet, row, col, null);
        if (shared) {
            scratchFormula.setFormulaType(0);
        }
        return text2;
    }

    /**
     * Reuses the given buffer when its capacity is at least len and allocates a new direct buffer
     * otherwise. Data is always written from position 0, and the limit is left unchanged.
     */
    private static ByteBuffer copyToBuffer(ByteBuffer buffer, byte[] data, int offset, int len) {
        ByteBuffer newBuf = buffer;
        if (newBuf == null || newBuf.capacity() < len) {
            newBuf = ByteBuffer.allocateDirect(len);
        }
        ((Buffer) newBuf).position(0);
        newBuf.put(data, offset, len);
        return newBuf;
    }

    /**
     * Pops argCount operands and inserts each one just after '(', so popping from last to first
     * gives the arguments in left-to-right order. A whitespace-only operand is inserted but does
     * not count toward argCount. An empty operand counts, which leaves a blank slot between
     * separators. If the stack runs out, the remaining arguments are skipped.
     */
    private static void appendFunction(String funName, int argCount) {
        int startPos;
        formulaBuilder.append(funName);
        formulaBuilder.append('(');
        int startPos2 = formulaBuilder.length();
        int sepFromEnd = -1;
        int i = 0;
        while (i < argCount) {
            if (operandStack.isEmpty()) {
                startPos = startPos2;
            } else {
                String arg = operandStack.pop();
                if (arg.length() > 0 && arg.trim().length() == 0) {
                    i--;
                    startPos = startPos2;
                } else {
                    startPos = startPos2;
                    // Every counted argument gets a separator to its right. Later insertions all
                    // happen to the left, so the distance of the first separator from the end
                    // stays fixed. For F with arguments a and b the builder goes "F(b," then
                    // "F(a,b,", and the trailing separator is then deleted.
                    formulaBuilder.insert(startPos2, FormatSymbols.getListSeparator());
                    if (sepFromEnd < 0) {
                        sepFromEnd = formulaBuilder.length() - startPos2 - 1;
                    }
                }
                formulaBuilder.insert(startPos, arg);
            }
            i++;
            startPos2 = startPos;
        }
        if (sepFromEnd >= 0) {
            formulaBuilder.deleteCharAt(formulaBuilder.length() - 1 - sepFromEnd);
        }
        formulaBuilder.append(')');
    }

    /**
     * After the code comes a 2-byte row count minus one, then a 1-byte column count minus one,
     * then one value token per element in row-major order. Each element is followed by one
     * separator; at the end of each row that separator is replaced by another, and the final one
     * is deleted. A 2x2 constant comes out as {1c2r3c4}, where c and r are the two separators.
     */
    private static void appendArrayConstant(StringBuilder sb, int offset, ByteBuffer buffer, Sheet sheet) {
        int i = offset + 2;
        int rows = buffer.getChar(i) + 1;
        int col = i + 2;
        int cols = (buffer.get(col) & 255) + 1;
        int col2 = col + 1;
        sb.append('{');
        int i2 = 0;
        int offset2 = col2;
        while (i2 < rows) {
            int len = sb.length();
            int k = 0;
            while (k < cols) {
                short type = buffer.getShort(offset2);
                if (type == 1) {
                    double d = buffer.getDouble(offset2 + 2);
                    sb.append(formatNumber(d, 21));
                } else if (type == 5) {
                    sb.append("FALSE");
                } else if (type == 6) {
                    sb.append("TRUE");
                } else if (type == 0) {
                    long v = buffer.getLong(offset2 + 2);
                    sb.append(formatNumber(v, 21));
                } else if (type == 109) {
                    String str = readString(buffer, offset2 + 2, sheet);
                    sb.append(quoteText(str));
                } else if (FormulaEvaluator.isSpecialToken(type)) {
                    sb.append(FormulaCommonError.getCommonErrorString(type));
                }
                sb.append(FormatSymbols.getThousandsSeparator());
                offset2 += FormulaTokenWriter.tokenSize(buffer, offset2);
                k++;
            }
            if (len != sb.length()) {
                sb.deleteCharAt(sb.length() - 1);
                sb.append(FormatSymbols.getFormatSeparator());
            }
            i2++;
        }
        sb.deleteCharAt(sb.length() - 1);
        sb.append('}');
    }

    /**
     * Pops the right operand first. With only one operand present, that operand is dropped and
     * nothing is written, so formulaToString returns null.
     */
    private static void appendBinaryOp(StringBuilder sb, Stack<String> stack, String op) {
        if (!stack.isEmpty()) {
            String p2 = stack.pop();
            if (!stack.isEmpty()) {
                String p1 = stack.pop();
                sb.append(p1);
                sb.append(op);
                sb.append(p2);
            }
        }
    }

    /**
     * Absolute parts are written 1-based. Relative parts are written as a bracketed offset from
     * base, and left out when the offset is zero: with base row 5, row 3 gives "R[-2]" and row 5
     * gives "R".
     */
    private static void appendRC(StringBuilder sb, boolean isRow, int base, int ref, boolean absolute) {
        sb.append(isRow ? 'R' : 'C');
        if (absolute) {
            sb.append(ref + 1);
        } else if (ref != base) {
            sb.append('[');
            sb.append(ref - base);
            sb.append(']');
        }
    }

    /**
     * Wraps the text in double quotes and doubles each quote inside it, so a string token reads
     * back as a literal.
     */
    public static String quoteText(String text) {
        return escapeQuoted(text, '\"', true);
    }
}
