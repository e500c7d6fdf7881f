/*
 * Turns zero-based row and column bounds into spreadsheet reference text: plain A1, A1 with a '$'
 * on every part, A1 whose '$' marks come from a RefToken's absolute flags, absolute R1C1, and R1C1
 * offsets from a base cell. Each public method clears the one static buffer and tests the shape in
 * a fixed order: single cell, whole columns (rows 0 to 65535), whole rows (columns 0 to 255), then
 * a general range. It then writes the text, with appendColumnLetters supplying letters and
 * appendOffset supplying bracketed offsets in that buffer. Since the buffer is shared static
 * state, calls must not overlap.
 */
package emo.ss.layout;

import emo.ss.formula2.RefToken;

public final class CellRefFormatter
{
    /**
     * Every public method calls setLength(0) before writing and returns toString(), so no text
     * from an earlier call leaks into the result.
     */
    private static StringBuffer buffer = new StringBuffer();

    /**
     * Rows print one-based and columns as letters. Whole columns are tested before whole rows, so
     * the full sheet (0, 0, 65535, 255) yields "A:IV" rather than "1:65536". Example: firstRow 2,
     * firstCol 1 as a single cell gives "B3"; rows 0 to 4 over columns 0 to 2 give "A1:C5".
     */
    public static String toAddress(int firstRow, int firstCol, int lastRow, int lastCol)
    {
        String s;
        buffer.setLength(0);
        if (firstRow == lastRow && firstCol == lastCol)
        {
            appendColumnLetters(buffer, firstCol);
            s = buffer.append(firstRow + 1).toString();
        }
        else if (firstRow == 0 && lastRow == 65535)
        {
            appendColumnLetters(buffer, firstCol);
            buffer.append(':');
            appendColumnLetters(buffer, lastCol);
            s = buffer.toString();
        }
        else if (firstCol == 0 && lastCol == 255)
        {
            s = buffer.append(firstRow + 1).append(':').append(lastRow + 1).toString();
        }
        else
        {
            appendColumnLetters(buffer, firstCol);
            buffer.append(firstRow + 1).append(':');
            appendColumnLetters(buffer, lastCol);
            s = buffer.append(lastRow + 1).toString();
        }
        return s;
    }

    /**
     * Offsets are measured from the cell at baseRow, baseCol; note baseCol comes before baseRow in
     * the parameters. A bound equal to its base gets no bracket, so its letter stands alone.
     * Example: the single cell at row 4, column 1 with base row 4, column 3 gives "RC[-2]"; whole
     * columns 3 to 5 with base column 3 give "C:C[2]".
     */
    public static String toR1C1Range(int firstRow, int firstCol, int lastRow, int lastCol, int baseCol, int baseRow)
    {
        String r = String.valueOf('R');
        String address;
        
        buffer.setLength(0);
        if (firstRow == lastRow && firstCol == lastCol)
        {
            buffer.append(r);
            appendOffset(buffer, firstRow, baseRow);
            buffer.append('C');
            appendOffset(buffer, firstCol, baseCol);
            address = buffer.toString();
        }
        else if (firstRow == 0 && lastRow == 65535)
        {
            // A whole-column range of one column collapses to a single C term rather than
            // repeating it around a colon.
            if (firstCol != lastCol)
            {
                buffer.append('C');
                appendOffset(buffer, firstCol, baseCol);
                buffer.append(':').append('C');
                appendOffset(buffer, lastCol, baseCol);
                address = buffer.toString();
            }
            else
            {
                buffer.append('C');
                appendOffset(buffer, firstCol, baseCol);
                address = buffer.toString();
            }
        }
        else if (firstCol == 0 && lastCol == 255)
        {
            // Likewise a single whole row prints one R term.
            if (firstRow != lastRow)
            {
                buffer.append(r);
                appendOffset(buffer, firstRow, baseRow);
                buffer.append(':').append(r);
                appendOffset(buffer, lastRow, baseRow);
                address = buffer.toString();
            }
            else
            {
                buffer.append(r);
                appendOffset(buffer, firstRow, baseRow);
                address = buffer.toString();
            }
        }
        else
        {
            buffer.append(r);
            appendOffset(buffer, firstRow, baseRow);
            buffer.append('C');
            appendOffset(buffer, firstCol, baseCol);
            buffer.append(':').append(r);
            appendOffset(buffer, lastRow, baseRow);
            buffer.append('C');
            appendOffset(buffer, lastCol, baseCol);
            address = buffer.toString();
        }
        return address;
    }

    /**
     * Same shapes as toAddress, but whole rows are tested before whole columns, so a full-sheet
     * token without flags prints "1:65536". A '$' precedes each letter group or row number whose
     * absolute flag is set; a single cell reads only firstColAbs and firstRowAbs. Example: column
     * 2, row 4 with only firstColAbs set gives "$C5".
     */
    public static String toFormulaAddress(RefToken ref)
    {
        CellRefFormatter.buffer.setLength(0);
        int row = ref.firstRow;
        int lastRowNum = ref.lastRow;
        int col = ref.firstCol;
        int lastCol = ref.lastCol;
        String s;
        if (row == lastRowNum && col == lastCol)
        {
            if (ref.firstColAbs)
            {
                CellRefFormatter.buffer.append('$');
            }
            appendColumnLetters(CellRefFormatter.buffer, col);
            if (ref.firstRowAbs)
            {
                CellRefFormatter.buffer.append('$');
            }
            StringBuffer sb = CellRefFormatter.buffer;
            // row and lastRowNum are int copies of the token fields, so these increments make the
            // printed numbers one-based and leave the token unchanged.
            row++;
            s = sb.append(row).toString();
        }
        else if (col == 0 && lastCol == 255)
        {
            if (ref.firstRowAbs)
            {
                CellRefFormatter.buffer.append('$');
            }
            StringBuffer sb = CellRefFormatter.buffer;
            row++;
            sb.append(row)
                .append(':');
            if (ref.lastRowAbs)
            {
                CellRefFormatter.buffer.append('$');
            }
            StringBuffer sb1 = CellRefFormatter.buffer;
            lastRowNum++;
            s = sb1.append(lastRowNum).toString();
        }
        else if (row == 0 && lastRowNum == 65535)
        {
            if (ref.firstColAbs)
            {
                CellRefFormatter.buffer.append('$');
            }
            appendColumnLetters(CellRefFormatter.buffer, col);
            CellRefFormatter.buffer.append(':');
            if (ref.lastColAbs)
            {
                CellRefFormatter.buffer.append('$');
            }
            appendColumnLetters(CellRefFormatter.buffer, lastCol);
            s = CellRefFormatter.buffer.toString();
        }
        else
        {
            if (ref.firstColAbs)
            {
                CellRefFormatter.buffer.append('$');
            }
            appendColumnLetters(CellRefFormatter.buffer, col);
            if (ref.firstRowAbs)
            {
                CellRefFormatter.buffer.append('$');
            }
            StringBuffer sb = CellRefFormatter.buffer;
            row++;
            sb.append(row)
                .append(':');
            if (ref.lastColAbs)
            {
                CellRefFormatter.buffer.append('$');
            }
            appendColumnLetters(CellRefFormatter.buffer, lastCol);
            if (ref.lastRowAbs)
            {
                CellRefFormatter.buffer.append('$');
            }
            StringBuffer sb1 = CellRefFormatter.buffer;
            lastRowNum++;
            s = sb1.append(lastRowNum).toString();
        }
        return s;
    }

    // appends a relative R1C1 offset such as "[3]" when value differs from base
    private static String appendOffset(StringBuffer buffer, int value, int base)
    {
        // The bracket holds value minus base: value 2 with base 5 appends "[-3]", while value 5
        // with base 5 appends nothing.
        return base - value != 0 ? buffer.append('[').append(value - base).append(']').toString() : "";
    }

    // appends the column letters (A, B, ..., Z, AA, ...) for a zero-based column index
    private static void appendColumnLetters(StringBuffer buffer, int value)
    {
        // Bijective base 26: each pass turns value % 26 into a letter and continues with value /
        // 26 - 1, inserting at the position fixed before the loop, so the most significant letter
        // ends up first. Example 27: 'B' goes in, value becomes 0, then 'A' goes before it, giving
        // "AB"; 255 gives "IV". A negative value appends nothing.
        for (int start = buffer.length(); value >= 0; value = value / 26 - 1)
        {
            buffer.insert(start, (char)(value % 26 + 65));
        }
    }

    /**
     * A lastRow and lastCol of -1 form a further single-cell case, reached only after the other
     * shapes fail: firstRow 0, firstCol 0 with -1 bounds gives "$A$1", and rows 0 to 1 over
     * columns 0 to 1 give "$A$1:$B$2".
     */
    public static String toAbsoluteAddress(int firstRow, int firstCol, int lastRow, int lastCol)
    {
        String address;
        buffer.setLength(0);
        if (firstRow == lastRow && firstCol == lastCol)
        {
            buffer.append('$');
            appendColumnLetters(buffer, firstCol);
            address = buffer.append('$').append(firstRow + 1).toString();
        }
        else if (firstRow == 0 && lastRow == 65535)
        {
            buffer.append('$');
            appendColumnLetters(buffer, firstCol);
            buffer.append(':').append('$');
            appendColumnLetters(buffer, lastCol);
            address = buffer.toString();
        }
        else if (firstCol == 0 && lastCol == 255)
        {
            address = buffer.append('$').append(firstRow + 1).append(':').append('$').append(lastRow + 1).toString();
        }
        else if (lastCol == -1 && lastRow == -1)
        {
            buffer.append('$');
            appendColumnLetters(buffer, firstCol);
            address = buffer.append('$').append(firstRow + 1).toString();
        }
        else
        {
            buffer.append('$');
            appendColumnLetters(buffer, firstCol);
            buffer.append('$').append(firstRow + 1).append(':').append('$');
            appendColumnLetters(buffer, lastCol);
            address = buffer.append('$').append(lastRow + 1).toString();
        }
        return address;
    }

    /**
     * One-based numbers with no brackets: row 2, column 3 as a single cell gives "R3C4", whole
     * columns 1 to 3 give "C2:C4", and rows 0 to 2 across all columns give "R1:R3".
     */
    public static String toR1C1Address(int firstRow, int firstCol, int lastRow, int lastCol)
    {
        String r = String.valueOf('R');
        String address;
        buffer.setLength(0);
        if (firstRow == lastRow && firstCol == lastCol)
        {
            address = buffer.append(r).append(lastRow + 1).append('C').append(lastCol + 1).toString();
        }
        else if (firstRow == 0 && lastRow == 65535)
        {
            if (firstCol != lastCol)
            {
                address = buffer.append('C').append(firstCol + 1).append(':').append('C').append(lastCol + 1).toString();
            }
            else
            {
                address = buffer.append('C').append(firstCol + 1).toString();
            }
        }
        else if (firstCol == 0 && lastCol == 255)
        {
            if (firstRow != lastRow)
            {
                address = buffer.append(r).append(firstRow + 1).append(':').append(r).append(lastRow + 1).toString();
            }
            else
            {
                address = buffer.append(r).append(firstRow + 1).toString();
            }
        }
        else
        {
            address = buffer.append(r).append(firstRow + 1).append('C').append(firstCol + 1).append(':').append(r).append(lastRow + 1).append('C').append(lastCol + 1).toString();
        }
        return address;
    }
}
