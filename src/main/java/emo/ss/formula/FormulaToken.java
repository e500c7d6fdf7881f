/*
 * Holds one operand of formula evaluation: a scalar (number, logical, string, object, empty or
 * error code), a pivot reference, a cell or range reference, or an array encoded in a direct
 * ByteBuffer. A setter or readFromBytes stores the raw value and its type. evaluate(flags) then
 * resolves references and arrays into a shape (rows, cols, single) and loads the first or
 * intersected value. getValueAt moves on to other elements, and getNumber, getString and
 * getLogical convert the loaded value lazily behind the cached flag. FormulaTokenWriter pools and
 * reuses these tokens, so the value setters clear the cache and, for ranges, the cached sheet
 * list.
 */
package emo.ss.formula;

import emo.config.SettingsAccessor;
import emo.ss.formula2.FormulaContext;
import emo.ss.formula2.RefToken;
import emo.ss.model.ArrayFormulaData;
import emo.ss.model.ShareObject;
import emo.ss.model.Sheet;
import emo.ss.model.WorkBook;
import emo.ss.model.data.FormulaCommonError;
import emo.ss.model.format.NotAttribute;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.ArrayList;

final class FormulaToken {
    /**
     * Supplies the current sheet, cell, pivot, result type and array formula; each reuse from the
     * pool replaces it through setContext.
     */
    private FormulaScanner context;
    /**
     * The token's stored kind; evaluate overwrites it with the kind of the value it loaded when
     * the token resolves to a single value.
     */
    private short type;
    /**
     * Kind of the value currently loaded; the getters and toObject switch on it, and getValueAt
     * returns it.
     */
    private short resultType;
    /**
     * Refilled and returned by getDimensions on every call, so a caller holding it sees later
     * changes.
     */
    private int[] dimensions;
    /**
     * Row and column of the array element that offset points at, counted row-major; lets
     * getValueAt read neighbouring cells without rescanning from the start.
     */
    private int[] cursor;
    /**
     * Byte position of an encoded array element; elements begin at 3, after the two-byte row count
     * and one-byte column count.
     */
    private int offset;
    private double numberValue;
    /**
     * Pivot reference. The high 32 bits go to the pivot as a field index. Low 32 bits of -1 select
     * a field value; any other low word selects an item lookup.
     */
    private long refPacked;
    /**
     * Set to -1 by readFromBytes, replaced in evaluate by getItemValue's result, then passed to
     * getTotalObject.
     */
    private long refIndex;
    private String stringValue;
    private double logicalValue;
    private RefToken range;
    private Object objectValue;
    private int rows;
    private int cols;
    /**
     * Holds array elements for types 15, 16, 121 and 122; package-visible so the writer can swap
     * in a larger buffer.
     */
    ByteBuffer buffer;
    /**
     * True when the token stands for one value; getValueAt then returns resultType without reading
     * anything.
     */
    private boolean single;
    /**
     * Selects the sheet list entry and the arrayValues row; it is reset to 0 when resolveSize
     * rebuilds the list.
     */
    private int sheetIndex;
    /**
     * One flag shared by getNumber, getString and getLogical; every stored value clears it.
     */
    private boolean cached;
    /**
     * Flags of the last evaluate call; resolveNumber tests bit 32 of them.
     */
    private int flags;
    /**
     * Sheets that a reference spans, filled by resolveSize and kept until setRange or
     * readFromBytes clears them.
     */
    private ArrayList<Sheet> sheets;
    private Sheet sheet;
    /**
     * Used when sheets is empty: one row of values per sheet index, each row flattened row-major.
     */
    private Object[][] arrayValues;

    /**
     * The capacity is raised to 13, the size FormulaTokenWriter requests for scalar tokens.
     */
    FormulaToken(FormulaScanner c, int initialCapacity) {
        this.dimensions = new int[2];
        this.cursor = new int[2];
        if (initialCapacity < 13) {
            initialCapacity = 13;
        }
        this.setContext(c);
        this.buffer = ByteBuffer.allocateDirect(initialCapacity);
        this.sheets = new ArrayList();
        this.range = new RefToken();
    }

    // Moves the buffer offset to the encoded array element at (r, c) and records the following cell in the cursor.
    private void skipTo(int r, int c) {
        // Sequential access: offset already points at the requested element, so only the cursor
        // moves; readValue advances offset after reading.
        if (r == this.cursor[0] && c == this.cursor[1]) {
            int nextCol = c + 1;
            int nextRow = r;
            if (nextCol == this.cols) {
                nextRow = r + 1;
                nextCol = 0;
            }
            this.cursor[0] = nextRow;
            this.cursor[1] = nextCol;
            return;
        } else {
            int i;
            // A target before the cursor cannot be reached by skipping forward, so the scan
            // restarts at the first element.
            if (r < this.cursor[0] || r == this.cursor[0] && c < this.cursor[1]) {
                this.offset = 3;
                this.cursor[0] = 0;
                this.cursor[1] = 0;
            }
            // Counts the elements to skip. With 3 columns and the cursor at (0,2), a target of
            // (2,1) gives 3-2+1 = 2, plus 3*(2-1) = 5, matching linear indexes 2 to 7.
            if (c < this.cursor[1]) {
                this.cursor[0]++;
                i = this.cols - this.cursor[1] + c;
            } else {
                i = c - this.cursor[1];
            }
            if (r > this.cursor[0]) {
                i += this.cols * (r - this.cursor[0]);
            }
            while(i > 0) {
                this.offset += FormulaTokenWriter.tokenSize(this.buffer, this.offset);
                --i;
            }
            int nextCol = c + 1;
            if (nextCol == this.cols) {
                r++;
                nextCol = 0;
            }
            this.cursor[0] = r;
            this.cursor[1] = nextCol;
            return;
        }
    }

    /**
     * Loads the value at (row, col), relative to the range start, and sets resultType. Types other
     * than references, pivot references and buffered arrays leave the value untouched.
     */
    private void readValue(int row, int col) {
        boolean logical = false;
        this.cached = false;
        if (this.type != 4 && this.type != 18 && this.type != 3 && this.type != 17 && this.type != 2) {
            switch(this.type) {
                case 16:
                case 121:
                case 122:
                    this.skipTo(row, col);
                    // Each element starts with its own two-byte type, and its payload follows at
                    // offset+2; reference elements are handed the element start, header included.
                    this.resultType = this.buffer.getShort(this.offset);
                    switch(this.resultType) {
                        case 0:
                            this.numberValue = (double)this.buffer.getLong(this.offset + 2);
                            break;
                        case 1:
                            this.numberValue = this.buffer.getDouble(this.offset + 2);
                            break;
                        case 3:
                        case 4:
                        case 17:
                        case 18:
                            this.range.readFromBuffer(this.buffer, this.offset, this.context.getSheet());
                            break;
                        case 5:
                            this.logicalValue = 0.0D;
                            break;
                        case 6:
                            this.logicalValue = 1.0D;
                            break;
                        case 109:
                            this.stringValue = FormulaText.readString(this.buffer, this.offset + 2, this.context.getSheet());
                            this.resolveNumber();
                            break;
                        default:
                            break;
                    }

                    // Stepping past the element keeps offset in step with the cursor that skipTo
                    // just advanced.
                    this.offset += FormulaTokenWriter.tokenSize(this.buffer, this.offset);
            }
        } else {
            Object value;
            if (this.type == 2) {
                // A low word of -1 means the pivot field value; otherwise evaluate has already
                // turned refIndex into an item for getTotalObject.
                if ((int)this.refPacked == -1) {
                    value = this.context.getPivot().getFiledValue((int)(this.refPacked >> 32 & 4294967295L));
                } else {
                    value = this.context.getPivot().getTotalObject(this.refIndex);
                }
            } else {
                if (this.sheets.size() != 0) {
                    // Turns the relative position into a sheet row.
                    row += this.range.firstRow;
                    // When the previous read was empty and the row lies past the sheet's last data
                    // row, the early return keeps that empty result and skips the cell lookup.
                    if (this.resultType == '\u0076' && row - 1 > this.sheet.getMaxDataRow()) {
                        return;
                    }

                    col += this.range.firstCol;
                    if (this.resultType == '\u0076' && col - 1 > this.sheet.getMaxDataColumn()) {
                        return;
                    }

                    value = this.sheet.getCellValueForFormula(row, col);
                } else {
                    // Row-major flattening: with 3 columns, (1,2) reads index 5.
                    value = this.arrayValues[this.sheetIndex][this.cols * row + col];
                }
            }

            // A null cell becomes the empty kind. Strings and other objects go through
            // resolveNumber, which turns them into numbers only when flag 32 is set.
            if (value == null) {
                this.stringValue = null;
                this.resultType = 118;
            } else if (value instanceof Double) {
                this.numberValue = (Double)value;
                this.resultType = 1;
            } else if (value instanceof Long) {
                this.numberValue = (double)((Long)value).longValue();
                this.resultType = 0;
            } else if (value instanceof Boolean) {
                this.logicalValue = (Boolean)value ? 1.0D : 0.0D;
                if (this.logicalValue == 1.0D) {
                    logical = true;
                }

                this.resultType = (short)(logical ? 6 : 5);
            } else if (value instanceof String) {
                this.resultType = 109;
                this.stringValue = (String)value;
                this.resolveNumber();
            } else if (value instanceof FormulaCommonError) {
                // The error object's own code becomes the result kind, which lets toObject map it
                // back.
                this.resultType = (short)((FormulaCommonError)value).getErrorType();
            } else {
                this.resultType = 117;
                this.objectValue = value;
                this.resolveNumber();
            }

        }
    }

    /**
     * Under flag 32, converts the loaded value to a number; an unconvertible value (NaN) becomes
     * kind 7, anything else kind 1.
     */
    private void resolveNumber() {
        if (FormulaEvaluator.testFlag(this.flags, 32)) {
            this.getNumber();
            if (Double.isNaN(this.numberValue)) {
                this.resultType = 7;
            } else {
                this.resultType = 1;
            }
        }

    }

    short getType() {
        return this.type;
    }

    /**
     * Resolves the token for the given flags and returns its new kind. Multi-cell results keep
     * their type and set rows, cols and single for getValueAt.
     */
    short evaluate(int flags) {
        boolean singleLine = true;

        this.flags = flags;
        this.sheet = null;
        this.single = true;
        int count;
        switch(this.type) {
            case 2:
                // Item references are resolved first; flag 128 stops there, leaving the resolved
                // index in refIndex without loading a value.
                if ((int)this.refPacked != -1) {
                    this.refIndex = this.context.getPivot().getItemValue((int)(this.refPacked >> 32 & 4294967295L), (int)this.refPacked, this.refIndex);
                    if (FormulaEvaluator.testFlag(this.flags, 128)) {
                        break;
                    }
                }

                this.readValue(0, 0);
                if (this.single) {
                    this.type = this.resultType;
                }
                break;
            case 3:
            case 4:
            case 17:
            case 18:
                count = this.resolveSize();
                // count is the number of sheets or value rows referenced. A negative or zero count
                // is an error, and several sheets need flag 4.
                if (count <= 0 || count > 1 && !FormulaEvaluator.testFlag(flags, 4)) {
                    this.type = 13;
                    break;
                }

                // With none of flags 4, 2 or 1, a range is reduced to its size or to one
                // intersected cell. Otherwise the reference spans sheets as a 1xN row.
                if (!FormulaEvaluator.testFlag(flags, 4) && !FormulaEvaluator.testFlag(flags, 2) && !FormulaEvaluator.testFlag(flags, 1)) {
                    if (this.type != 4 && this.type != 18) {
                        this.rows = 1;
                        this.cols = 1;
                        this.single = true;
                    } else {
                        // For example, a range covering rows 2 to 5 and columns 1 to 3 gives rows
                        // 4 and cols 3.
                        this.rows = this.range.lastRow - this.range.firstRow + 1;
                        this.cols = this.range.lastCol - this.range.firstCol + 1;
                        this.single = this.rows * this.cols == 1;
                    }

                    if (this.single) {
                        this.readValue(0, 0);
                        this.type = this.resultType;
                        break;
                    }

                    if (!FormulaEvaluator.testFlag(flags, 64)) {
                        int resultType = this.context.getResultType();
                        // A 65536-row range in an array or result-type-2 context with flag 16
                        // becomes the single kind 12.
                        if (this.rows == 65536 && FormulaEvaluator.testFlag(flags, 16) && (resultType == 2 || resultType == 1)) {
                            this.rows = 1;
                            this.cols = 1;
                            this.type = 12;
                            break;
                        }

                        if (resultType == 2) {
                            break;
                        }

                        // In an array formula the range is clipped to the formula's area: a 10x3
                        // range under a 5x1 array formula keeps 5 rows and 1 column.
                        if (resultType == 1) {
                            ArrayFormulaData arrayFormula = this.context.getArrayFormula();
                            int sumRow = arrayFormula.getEndRow() - arrayFormula.getStartRow() + 1;
                            int sumCol = arrayFormula.getEndColumn() - arrayFormula.getStartColumn() + 1;
                            if (this.rows > sumRow) {
                                this.rows = sumRow;
                            }

                            if (this.cols > sumCol) {
                                this.cols = sumCol;
                            }
                            break;
                        }

                        // Nonzero flags in a nonzero result-type context keep the full range; the
                        // other cases fall through to intersection.
                        if (flags != 0 && resultType != 0) {
                            break;
                        }
                    } else if (this.context.getArrayFormula() != null) {
                        break;
                    }

                    // Implicit intersection of the range with the current cell.
                    this.rows = 1;
                    this.cols = 1;
                    this.single = true;
                    // For a single-column range spanning rows 0 to 9, a formula on row 4 within
                    // the column span reads the range's fifth cell through readValue(4, 0).
                    if (this.range.firstRow == this.range.lastRow && this.range.firstCol <= this.context.getCol() && this.context.getCol() <= this.range.lastCol) {
                        this.readValue(0, this.context.getCol() - this.range.firstCol);
                    } else if (this.range.firstCol == this.range.lastCol && this.range.firstRow <= this.context.getRow() && this.context.getRow() <= this.range.lastRow) {
                        this.readValue(this.context.getRow() - this.range.firstRow, 0);
                    } else {
                        // A formula cell outside the range cannot be intersected, giving kind 7.
                        if (this.range.firstRow > this.context.getRow() || this.context.getRow() > this.range.lastRow || this.range.firstCol > this.context.getCol() || this.context.getCol() > this.range.lastCol) {
                            this.type = 7;
                            break;
                        }

                        this.readValue(this.context.getRow() - this.range.firstRow, this.context.getCol() - this.range.firstCol);
                    }

                    this.type = this.resultType;
                } else {
                    // Cross-sheet shape: one row with a column per sheet, which getValueAt uses to
                    // pick the sheet.
                    this.rows = 1;
                    this.cols = count;
                    if (this.cols != 1) {
                        singleLine = false;
                    }

                    this.single = singleLine;
                }
                break;
            case 5:
                this.logicalValue = 0.0D;
                break;
            case 6:
                this.logicalValue = 1.0D;
                break;
            case 15:
                this.rows = 1;
                this.cols = 2;
                this.single = false;
                // The first char of the buffer becomes the number; getValueAt later returns the
                // int at byte 2.
                this.numberValue = (double)this.buffer.getChar(0);
                break;
            case 122:
                // Kind 122 needs flag 8 and then, falling through, flag 2 as well; kind 121 needs
                // only flag 2. A missing flag gives kind 7.
                if (!FormulaEvaluator.testFlag(flags, 8)) {
                    this.type = 7;
                    break;
                }
                // falls through
            case 121:
                if (!FormulaEvaluator.testFlag(flags, 2)) {
                    this.type = 7;
                    break;
                }
                // falls through
            case 16:
                // Reads the shape from the three-byte array header and rewinds to the first
                // element before loading it.
                this.rows = this.buffer.getChar(0) + 1;
                this.cols = (this.buffer.get(2) & 255) + 1;
                this.single = this.rows * this.cols == 1;
                this.cursor[0] = 0;
                this.cursor[1] = 0;
                this.offset = 3;
                this.readValue(0, 0);
                if (this.single) {
                    this.type = this.resultType;
                }
                break;
            case 109:
                this.resolveNumber();
                this.type = this.resultType;
                break;
            case 117:
                if (!FormulaEvaluator.testFlag(this.flags, 64)) {
                    this.type = 7;
                }
                break;
            default:
                this.single = true;
        }

        // Single values and special kinds become the loaded kind, so getValueAt and the getters
        // report them.
        if (this.single || FormulaEvaluator.isSpecialToken(this.type)) {
            this.resultType = this.type;
        }

        return this.type;
    }

    /**
     * Returns the kind of the value at (row, col) after evaluate, loading that value as a side
     * effect.
     */
    short getValueAt(int row, int col) {
        if (this.single) {
            return this.resultType;
        } else {
            switch(this.type) {
                case 4:
                case 16:
                case 121:
                case 122:
                    break;
                case 15:
                    this.numberValue = (double)this.buffer.getInt(2);
                    return this.resultType;
                case 17:
                case 18:
                    // With several sheets, the range is retargeted to the sheet at index col and
                    // re-encoded, not read. Without a sheet list it yields kind 13.
                    if (this.resolveSize() > 1) {
                        if (this.sheets.size() == 0) {
                            this.resultType = 13;
                        } else {
                            this.range.nameIndex = -1;
                            this.range.sheetName = ((Sheet)this.sheets.get(col)).getName();
                            this.range.altSheetName = "";
                            this.range.toBytes();
                        }
                        return this.resultType;
                    }
                    break;
                default:
                    return this.resultType;
            }

            // A single-column token asked for another column keeps whatever value was loaded last.
            if (col != 0 && this.cols == 1) {
                return this.resultType;
            }

            // A single row is repeated down: on a 1x3 array, (4,1) reads (0,1).
            if (row != 0 & this.rows == 1) {
                row = 0;
            }

            // Beyond the shape, for example (0,5) on a 2x3 array, yields kind 9.
            if (row >= this.rows || col >= this.cols) {
                this.resultType = 9;
                return this.resultType;
            }

            this.readValue(row, col);
            return this.resultType;
        }
    }

    void setNumber(double num) {
        this.numberValue = num;
        this.cached = false;
        // Integral values take kind 0 and others kind 1: 3.0 gives 0, 2.5 gives 1. NaN, infinities
        // and values beyond the long range also give 1, since the round trip changes them.
        this.type = (short)(num == (double)((long)num) ? 0 : 1);
        this.resultType = this.type;
    }

    void setReference(long ref, long shapeId) {
        this.refPacked = ref;
        this.refIndex = shapeId;
    }

    void setContext(FormulaScanner c) {
        this.context = c;
    }

    void setRange(RefToken tag) {
        // The tag is copied into this token's own RefToken. Clearing the sheet list and arrays
        // makes the next resolveSize look the sheets up again.
        this.sheets.clear();
        this.arrayValues = (Object[][])null;
        tag.copyTo(this.range);
        this.cached = false;
        this.type = this.range.getType();
        this.resultType = this.type;
    }

    void setObject(Object obj) {
        this.objectValue = obj;
        this.cached = false;
        this.type = this.resultType = 117;
    }

    void setString(String val) {
        this.stringValue = val;
        this.cached = false;
        this.type = this.resultType = 109;
    }

    void setType(short type) {
        this.type = type;
        if (type == 6) {
            this.logicalValue = 1.0D;
        } else if (type == 5) {
            this.logicalValue = 0.0D;
        }

        this.resultType = this.type;
        this.cached = false;
    }

    /**
     * Loads one encoded token: a two-byte type followed by length-2 bytes of payload. Kinds 15 and
     * 16 copy the payload into the buffer, which acquire sized to at least length.
     */
    void readFromBytes(byte[] buf, int offset, int length) {
        this.single = true;
        this.type = FormulaScanner.readShort(buf, offset);
        this.resultType = this.type;
        // Skip the two-byte type header.
        int dataOffset = offset + 2;
        int dataLength = length - 2;
        this.cached = false;
        switch(this.type) {
            case 0:
                this.numberValue = (double)FormulaScanner.readLong(buf, dataOffset);
                break;
            case 1:
                this.numberValue = FormulaScanner.readDouble(buf, dataOffset);
                break;
            case 2:
                this.refIndex = -1L;
                this.refPacked = FormulaScanner.readLong(buf, dataOffset);
                break;
            case 3:
            case 4:
            case 17:
            case 18:
                this.sheets.clear();
                this.arrayValues = (Object[][])null;
                // The reference parser is handed the record start, type header included.
                this.range.readFromBytes(buf, offset, this.context.getSheet());
                break;
            case 5:
                this.logicalValue = 0.0D;
                break;
            case 6:
                this.logicalValue = 1.0D;
                break;
            case 15:
            case 16:
                this.offset = 0;
                ((Buffer)this.buffer).position(this.offset);
                this.buffer.put(buf, dataOffset, dataLength);
                break;
            case 107:
                this.numberValue = (double)FormulaScanner.readUnsignedShort(buf, dataOffset);
                break;
            case 109:
                this.stringValue = FormulaScanner.readString(buf, dataOffset);
                break;
            case 110:
                this.stringValue = FormulaScanner.readString(buf, dataOffset);
                // The last byte of the record is kept as a number next to the string.
                this.numberValue = (double)(buf[dataLength + dataOffset - 1] & 255);
                break;
            default:
                if (EvalContext.isExtendedFunction(this.type)) {
                    this.numberValue = (double)(buf[dataOffset] & 255);
                }
                break;
        }

    }

    void setRawType(short type) {
        this.type = type;
    }

    boolean isMultiCell() {
        return !this.single;
    }

    Sheet getSheet() {
        return this.sheet;
    }

    /**
     * Returns the number of sheets (or value rows) the range refers to, or -1 when the reference
     * cannot be resolved. It also sets sheet to the current entry.
     */
    int resolveSize() {
        int size = this.sheets.size();
        if (size > 0) {
            this.sheet = (Sheet)this.sheets.get(this.sheetIndex);
        } else if (this.arrayValues != null) {
            size = this.arrayValues.length;
        } else {
            this.sheetIndex = 0;
            WorkBook book;
            if (this.range.nameIndex < 0) {
                this.sheet = this.context.getSheet();
                this.sheets.add(this.sheet);
                size = 1;
            } else {
                // The book reference holds the workbook in slot 0 and an int pair of first and
                // last sheet index in slot 1.
                Object[] referenceObj = this.context.getSheet().getBook().getReference(this.range.nameIndex);
                if (referenceObj == null || referenceObj[0] == null) {
                    size = this.arrayValues == null ? -1 : this.arrayValues.length;
                    return size;
                }

                book = (WorkBook)referenceObj[0];
                int[] sheetRef = (int[])((int[])referenceObj[1]);
                int sheetStart = sheetRef[0];
                int sheetEnd = sheetRef[1];
                // Sheet indexes 2 to 4 give size 3. One missing sheet empties the list and returns
                // -1, so a partial list is never kept.
                if (sheetStart != -1 && sheetEnd != -1 && book != null) {
                    size = sheetEnd - sheetStart + 1;

                    for(int i = 0; i < size; ++i) {
                        Sheet sheet = book.getSheetFromIndex(sheetStart + i);
                        if (sheet == null) {
                            this.sheets.clear();
                            return -1;
                        }

                        this.sheets.add(sheet);
                    }

                    this.sheet = (Sheet)this.sheets.get(0);
                } else {
                    size = this.arrayValues == null ? -1 : this.arrayValues.length;
                }
            }
        }

        return size;
    }

    /**
     * Converts the loaded value to a number once per stored value. Logicals give 0 or 1, empty
     * gives 0, strings are parsed against the current sheet, and unconvertible kinds give NaN.
     */
    double getNumber() {
        if (!this.cached) {
            if (this.resultType != 1 && this.resultType != 0) {
                this.cached = true;
                switch(this.resultType) {
                    case 5:
                        this.numberValue = 0.0D;
                        break;
                    case 6:
                        this.numberValue = 1.0D;
                        break;
                    case 15:
                    case 107:
                        break;
                    case 109:
                        this.numberValue = FormulaContext.evaluateNumber(this.stringValue, this.context.getSheet(), 3);
                        break;
                    case 118:
                        this.numberValue = 0.0D;
                        break;
                    default:
                        if (EvalContext.isExtendedFunction(this.resultType)) {
                            break;
                        }

                        this.numberValue = Double.NaN;
                }
            }

            return this.numberValue;
        } else {
            return this.numberValue;
        }
    }

    /**
     * Converts the loaded value to text. Numbers are formatted with argument 20, logicals become
     * TRUE or FALSE, objects and empty become "", and other kinds fall back to their error string.
     */
    String getString() {
        if (!this.cached) {
            if (this.resultType != 109) {
                this.cached = true;
                switch(this.resultType) {
                    case 0:
                    case 1:
                        this.stringValue = FormulaText.formatNumber(this.numberValue, 20);
                        break;
                    case 5:
                        this.stringValue = "FALSE";
                        break;
                    case 6:
                        this.stringValue = "TRUE";
                        break;
                    case 110:
                        break;
                    case 117:
                        this.stringValue = "";
                        break;
                    case 118:
                        this.stringValue = "";
                        break;
                    default:
                        this.stringValue = FormulaCommonError.getCommonErrorString(this.resultType);
                }
            }

            return this.stringValue;
        } else {
            return this.stringValue;
        }
    }

    /**
     * Gives 1.0 or 0.0 for true or false: any nonzero number is true, strings match TRUE or FALSE
     * ignoring case, and empty is false; anything else gives NaN.
     */
    double getLogical() {
        if (!this.cached) {
            if (this.resultType != 6 && this.resultType != 5) {
                this.cached = true;
                switch(this.resultType) {
                    case 0:
                    case 1:
                        this.logicalValue = this.numberValue == 0.0D ? 0.0D : 1.0D;
                        break;
                    case 109:
                        if (this.stringValue.equalsIgnoreCase("TRUE")) {
                            this.logicalValue = 1.0D;
                        } else if (this.stringValue.equalsIgnoreCase("FALSE")) {
                            this.logicalValue = 0.0D;
                        } else {
                            this.logicalValue = Double.NaN;
                        }
                        break;
                    case 118:
                        this.logicalValue = 0.0D;
                        break;
                    default:
                        this.logicalValue = Double.NaN;
                }
            }

            return this.logicalValue;
        } else {
            return this.logicalValue;
        }
    }

    /**
     * Returns the live internal RefToken, not a copy, so changes a caller makes show up in this
     * token.
     */
    RefToken getRange() {
        switch(this.type) {
            case 3:
            case 4:
            case 17:
            case 18:
            case 121:
            case 122:
                return this.range;
            default:
                return null;
        }
    }

    long getRef() {
        return this.refPacked;
    }

    long getRefIndex() {
        return this.refIndex;
    }

    /**
     * A single token always reports 1x1, whatever rows and cols still hold from earlier use.
     */
    int[] getDimensions() {
        if (this.single) {
            this.dimensions[0] = 1;
            this.dimensions[1] = 1;
        } else {
            this.dimensions[0] = this.rows;
            this.dimensions[1] = this.cols;
        }

        return this.dimensions;
    }

    /**
     * Turns the loaded value into a cell object. Empty becomes the long zero, kinds 121 and 122
     * become errors 7 and 13, and kinds not listed give null.
     */
    Object toObject() {
        Object result = null;
        switch(this.resultType) {
            case 0:
                result = ShareObject.getLong((long)this.getNumber());
                break;
            case 1:
                double value = this.getNumber();
                // When the document setting is on, the double is passed through the cell's decimal
                // format at the formula's position before being boxed.
                if (SettingsAccessor.isDocHiddenShown(this.context.getSheet().getParent())) {
                    Number number = (Number)NotAttribute.decimalFormat(this.context.getSheet(), this.context.getRow(), this.context.getCol(), value);
                    if (number != null) {
                        value = number.doubleValue();
                    }
                }

                result = ShareObject.getDouble(value);
                break;
            case 5:
                result = Boolean.FALSE;
                break;
            case 6:
                result = Boolean.TRUE;
                break;
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
            case 123:
                result = FormulaCommonError.getError(this.resultType);
                break;
            case 109:
                result = this.getString();
                break;
            case 117:
                result = this.objectValue;
                break;
            case 118:
                result = ShareObject.LONG_0;
                break;
            case 121:
                result = FormulaCommonError.getError(7);
                break;
            case 122:
                result = FormulaCommonError.getError(13);
        }

        return result;
    }

    /**
     * Tears the token down for good; it cannot be evaluated afterwards. Returns true when its
     * buffer was at least 1,048,576 bytes, in which case System.gc is requested.
     */
    boolean release() {
        this.range.reset();
        this.range = null;
        this.context = null;
        this.dimensions = null;
        this.cursor = null;
        if (this.sheets.size() > 0) {
            this.sheets.clear();
            this.sheet = null;
        }

        this.sheets = null;
        int i;
        if (this.arrayValues != null) {
            int cols = this.arrayValues[0].length;

            for(i = this.arrayValues.length - 1; i >= 0; --i) {
                for(int j = cols - 1; j >= 0; --j) {
                    this.arrayValues[i][j] = null;
                }

                this.arrayValues[i] = null;
            }

            this.arrayValues = (Object[][])null;
        }

        this.objectValue = null;
        i = this.buffer.capacity();
        boolean gc = i >= 1048576;
        this.buffer = null;
        if (gc) {
            System.gc();
        }

        return gc;
    }
}
