/*
 * Turns reference text into a RefToken and encodes cell or range coordinates into reference bytes.
 * Every public parse or encode method fills and returns the one static cachedRef, so a returned
 * token is overwritten by the next call and calls must not overlap. Parsing converts the text to
 * half-width and hands any book or sheet prefix before the last '!' to parseExternalRef.
 * parseRangePart then reads one or two corners with parseA1 or parseR1C1 into a four-int array
 * (row, row-absolute flag, column, column-absolute flag) and copies them into the token. Rows run
 * 0 to 65535 and columns 0 to 255.
 */
package emo.ss.formula2;

import emo.ss.model.Sheet;

/**
 * 引用文本的解析，以及引用字节组的编码
 */
public final class ReferenceParser {
    private static final RefToken cachedRef = new RefToken();


    /**
     * Characters that make isValidName reject a name wherever they appear.
     */
    public static final char invalidNameChars[] = {96, 126, 33, 64, 35, 36, 37, 94, 38, 42, 40, 41, 45, 43, 61, 124, 91, 93, 123, 125, 58, 59, 44, 62, 60, 47, 63, 39, 34};
    /**
     * Characters rejected anywhere in a sheet name.
     */
    public static final char invalidSheetChars[] = {63, 42, 58, 91, 93, 47, 92};


    /**
     * 由指定的字节组来构造引用信息类
     * @param bytes 引用字节组
     * @param offset 开始位置
     * @param sheet 引用表
     */
    public static RefToken parseFromBytes(byte[] bytes, int offset, Sheet sheet)
    {
        // Returns the shared token, not a copy.
        cachedRef.readFromBytes(bytes, offset, sheet);

        return cachedRef;
    }

    /**
     * 解析引用
     * @param text 引用文本
     * @param fsheet 引用所在表
     * @return 如果成功，返回一个 RefToken 对象；否则返回 null
     */
    public static RefToken parse(String text, Sheet fsheet)
    {
        // R1C1 mode comes from the book flag, except on FT sheets, which always use A1; the active
        // cell is the base for relative R1C1 offsets.
        boolean rc = fsheet.isFTSheet() ? false : fsheet.getBook().isRCFlag();
        return parseReference(text, fsheet, fsheet.getActiveRow(), fsheet.getActiveColumn(), rc);
    }

    /**
     * 解析引用，结果不一定是一个标准引用，也可能是个普通名字。
     * @param text 引用文本
     * @param sheet 引用所在表
     * @param row 单元格行
     * @param col 单元格列
     * @param isR1C1 是否是R1C1格式
     * @return 如果成功，返回一个 RefToken 对象；否则返回 null
     */
    public static RefToken parseReference(String text, Sheet sheet, int row, int col, boolean isR1C1)
    {
        RefToken tk = null;		// return object

        // Empty text is rejected before cachedRef is reset, so the shared token then keeps its
        // earlier contents.
        if (text == null || text.length() == 0) return null;
        cachedRef.reset();

        String ref = FormatSymbols.toHalfWidth(text); //转成半角的符号，然后解析；否则，例如输入的是全角的冒号：的时候，显示的“解析失败，无效引用”
        int i = ref.lastIndexOf('!');
        if (i == 0 || i == ref.length()-1)	// "!123"或者"ABC!",都不是有效引用
            return null;

        // [0] 如果是外部引用（叹号在最后一个单引号之后）
        if (i > 0 && i > ref.lastIndexOf('\''))
        {
            // The half-width prefix is used for checks and bracket position, while the original
            // text supplies the stored path, book and sheet names.
            if (!parseExternalRef(ref.substring(0, i), text.substring(0, i), cachedRef))
                return null;

            ref = ref.substring(i+1);
            text = text.substring(i+1);
        }

        // [1] 测试是否能解析成正确的引用
        if (!parseRangePart(ref.toUpperCase(), row, col, isR1C1, cachedRef))
        {	// 不能解析成正确的引用，则认为是普通的名字而已
            // The name keeps the original, unconverted text.
            cachedRef.rangeName = text;
        }

        // [2] 设置相关信息
        cachedRef.sheet = sheet;
        // Only types 3, 4, 17 and 18 are returned; any other type gives null, though cachedRef has
        // still been changed.
        switch (cachedRef.getType())
        {
            case 3:
            case 4:
                tk = cachedRef;
                break;
            case 17:
            case 18:
                tk = cachedRef;
                break;
        }
        return tk;
    }

    /**
     * 解析名字
     * @param text 引用文本
     * @param sheet 引用所在表
     * @param isR1C1 是否是R1C1格式
     * @return 如果成功，返回一个 RefToken 对象；否则返回 null
     */
    public static RefToken parseRef(String text, Sheet sheet, boolean isR1C1)
    {
        // Accepts only text that is not an A1 cell or range, passes isValidName and makes getType
        // return 15 or 107. In R1C1 mode the A1 test is skipped, so text such as "A1" is judged by
        // isValidName alone.
        RefToken tk = null;		// return object
        if (text == null || text.length() == 0) return null;

        String ref = FormatSymbols.toHalfWidth(text);		// 转半角解析

        int i = ref.lastIndexOf('!');
        if (i == 0 || i == ref.length()-1)	// "!123"或者"ABC!",都不是有效引用
            return null;

        cachedRef.reset();
        // [0] 如果是外部引用（叹号在最后一个单引号之后）
        if (i > 0 && i > ref.lastIndexOf('\''))
        {
            if (!parseExternalRef(ref.substring(0, i), text.substring(0, i), cachedRef))
                return null;

            ref = ref.substring(i+1);
            text = text.substring(i+1);
        }

        // 能解析成A1引用的，不是名字
        if (!isR1C1 && parseRangePart(ref, 0, 0, false, cachedRef))
            return null;

        // [1] 保存为范围名字
        if (isValidName(text))
        {
            cachedRef.rangeName = text;
            cachedRef.sheet = sheet;

            switch (cachedRef.getType())
            {
                case 15:
                case 107:
                    tk = cachedRef;
                    break;
            }
        }
        return tk;
    }

    /**
     * 判定在指定类型是否是范围类型
     * @param type 引用类型
     */
    public static boolean isRangeType(int type)
    {
        switch ( type )
        {
            case 3:
            case 4:
            case 17:
            case 18:
                return true;
        }
        return false;
    }

    /**
     * 字符串s应为R[m]C[n]或R[m]或C[n]，m和n都为整数
     * @return 0表示单元格，1表示整行，2表示整列，-1表示解析失败
     */
    private static int parseR1C1(String s, int row, int col, int[] ds)
    {
        // Fills ds as row, row-absolute flag, column, column-absolute flag. Bracketed offsets are
        // added to the base cell, plain numbers are 1-based absolutes, and a missing number means
        // the base row or column. With base row 4, "R[2]C3" gives row 6 relative and column 2
        // absolute. Text without R leaves ds[0] at the caller's -1 and yields a whole column.
        // Non-numeric text throws NumberFormatException for the caller to catch.
        int slen, i, slen2;

        slen = s.length();
        i = 0;
        if (s.charAt(0) == 'R')
        {
            i = s.indexOf('C');
            if (i == -1)
                i = slen;
            String rowPart = s.substring(1, i);

            if (rowPart.length() == 0)	// 没有指定行偏移，则偏移为0
            {
                ds[0] = row;
                ds[1] = 0;
            }
            else if (rowPart.charAt(0) == '[')	// 有偏移指定
            {
                if (rowPart.charAt(rowPart.length()-1) == ']')
                {
                    rowPart = rowPart.substring(1, rowPart.length()-1);
                    ds[1] = 0;
                }
                else
                {
                    return -1;
                }
            }
            else	// 没有指定偏移
            {
                ds[1] = 1;
            }

            if (rowPart.length() > 0)
            {
                ds[0] = Integer.parseInt(rowPart);
                if (ds[1] == 0)
                {
                    if (ds[0] > 65535 || ds[0] < -65535)
                    {
                        return -1;
                    }
                    // Wraps rather than fails, so base row 0 with R[-1] gives 65535.
                    ds[0] = (row + ds[0]) & 0xFFFF;
                }
                else
                {
                    // Absolute rows are 1-based, so R1 is row 0 and R0 fails.
                    ds[0]--;
                    if (ds[0] < 0 || ds[0] > 65535)
                    {
                        return -1;
                    }
                }
            }
        }

        // No C part means a whole row, with the column marked absolute.
        if (i >= slen)	// 只有行，是整行
        {
            ds[3] = 1;
            return 1;
        }

        s = s.substring(i);
        if (s.charAt(0) != 'C')
        {	// 此处不应该走到的，若是，则字符串的格式有问题。
            return -1;
        }

        s = s.substring(1);
        slen2 = s.length();
        if (slen2 == 0)	// 没有指定列偏移，则偏移为0
        {
            ds[2] = col;
            ds[3] = 0;
        }
        else if (s.charAt(0) == '[')
        {	// 有偏移指定
            if (s.charAt(s.length()-1) == ']')
            {
                s = s.substring(1, s.length()-1);
                ds[3] = 0;
            }
            else
            {
                return -1;
            }
        }
        else	// 没有指定偏移
        {
            ds[3] = 1;
        }

        if (s.length() > 0)
        {
            ds[2] = Integer.parseInt(s);
            if (ds[3] == 0)
            {
                if (ds[2] > 255 || ds[2] < -255)
                {
                    return -1;
                }
                // Columns wrap at 256, so base column 0 with C[-1] gives 255.
                ds[2] = (col + ds[2]) & 0xFF;
            }
            else
            {
                ds[2]--;
                if (ds[2] < 0 || ds[2] > 255)
                {
                    return -1;
                }
            }
        }
        if (ds[0] == -1)	// 没有指定行，是整列
        {
            ds[1] = 1;
            return 2;
        }
        return 0;
    }


    /**
     * 将列标转为列数字
     * @param s 列标
     * @return 列数字，非法时返回-1
     */
    private static int parseColumnLetters( String s )
    {
        // Reads one or two letters in base 26 with A as 0: "Z" gives 25, "AA" gives (0+1)*26+0 =
        // 26 and "IV" gives 9*26+21 = 255. Anything past 255, a non-letter or any other length
        // gives -1.
        int col;
        int slen = s.length();
        if (slen > 2 || slen == 0)
        {
            return -1;
        }
        else
        {
            s = s.toUpperCase();
            col = s.charAt(0);
            if (!FormatSymbols.isLatinLetter((char)col))
            {
                col = -1;
            }
            else
            {
                col -= 65;
                if (slen == 2)
                {
                    char ch = s.charAt(1);
                    if (!FormatSymbols.isLatinLetter( ch ))
                    {
                        col = -1;
                    }
                    else
                    {
                        col++;
                        col *= 26;
                        col += ch - 65;
                        if (col > 255)
                        {
                            col = -1;
                        }
                    }
                }
            }
        }
        return col;
    }

    /**
     * 解析A1样式
     * @param s 单元格样式，如：A1，$A1，$A$1，A$1
     * @param ds 存放行列值和相对绝对性质的一个int数组,ds[0]:行值,ds[1]:1表示行绝对,0表示行相对;
     * 						ds[2]:列值,ds[3]:1表示列绝对,0表示列相对;
     * @return 0表示单元格,1表示整行(如：5),2表示整列(如：A),-1表示解析失败
     */
    private static int parseA1(String s, int ds[])
    {
        // Letters give the column and digits give the 1-based row, so "$B$3" yields column 1 and
        // row 2, both absolute. Digits alone make a whole row and letters alone a whole column. A
        // whole row is recognised by ds[2] still being -1, so ds must arrive filled with -1.
        int col = 0;
        int i = 0;
        int slen = 0;
        boolean isColAbs = s.charAt(0) == '$';		// 列是否绝对
        int start = isColAbs ? 1 : 0;
        slen = s.length();

        for(i = start; i < slen; i++)
        {
            if(!FormatSymbols.isLatinLetter(s.charAt(i))) break;
        }

        if(i > start)										// 分析列号
        {
            if((col = parseColumnLetters(s.substring(start, i))) < 0)
            {
                return -1;
            }
            ds[2] = col;
            ds[3] = isColAbs ? 1 : 0;
        }

        if(i < slen)
        {
            // In "$5" the '$' follows no letters, so the string is kept whole and that '$' marks
            // the row absolute.
            if (!isColAbs || i != 1)		// 没有列标时，"$"属于行号
                s = s.substring(i);

            slen = s.length();
            boolean isRowAbs = s.charAt(0) == '$';		// 行是否绝对
            start = isRowAbs ? 1 : 0;		// 起始位置

            for(i = start; i < slen; i++)// 检查文本是否全为数字
            {
                if(!FormatSymbols.isDigit(s.charAt(i)))
                    return -1;
            }
            try {// 取数值
                // Row 0 and numbers too large for int both fail.
                ds[0] = Integer.parseInt(s.substring(start)) - 1;
                if (ds[0] < 0)
                    return -1;
                ds[1] = isRowAbs ? 1 : 0;
            } catch(NumberFormatException nfe) {
                return -1;
            }
            if(ds[2] == -1)	// 没有列标，是整行
            {
                ds[3] = 1;
                return 1;
            }
            return 0;
        }

        // 未检查到数字,代表整列的情况
        ds[1] = 1;
        return 2;
    }

    /**
     * 判断字符是否可用于表名。
     * @param ch 字符
     * @return 可用返回true，否则返回false
     */
    private static boolean isValidSheetChar(char ch)
    {
        for(int i = invalidSheetChars.length-1; i >= 0; i--)
        {
            if(ch == invalidSheetChars[i])
                return false;
        }
        return true;
    }

    /**
     * 根据ref解析范围，并将结果设置到rt中。
     * @param ref 字符串
     * @param row 该字符串所在单元格的行号
     * @param col 该字符串所在单元格的列号
     * @param isR1C1 是否是R1C1格式，如果为false，则是A1格式
     * @param rt 需要设置的RefToken
     * @return 如果成功，则返回true;否则返回false
     */
    private static boolean parseRangePart( String ref, int row, int col, boolean isR1C1, RefToken rt )
    {
        int index = ref.indexOf(':');
        // 取得相应坐标
        int[] ds = new int[]{-1,-1,-1,-1};
        String str = index == -1 ? ref : ref.substring(0, index);
        str = str.trim().toUpperCase();
        int state;
        try {
            if (isR1C1) {
                state = parseR1C1(str,row,col,ds);
            } else {
                state = parseA1( str, ds );
            }
        } catch (Exception e) {
            return false;
        }

        // In A1 a lone whole row or column is not a reference, so "5" fails while "5:5" and "C:C"
        // pass; in R1C1 a lone "R2" is instead doubled to "R2:R2" below.
        if (state == -1 || !isR1C1 && state != 0 && index == -1)
            return false;
        // 判断范围值的正确性
        if( isR1C1 && state != 0 ) // 是R1C1格式，并且是ROW或COLUMN，则第二部分必须和第一部分一致(必须是ROW或COLUMN格式)
        {
            if( index > -1 ) // 如果已经有冒号
            {
                // Only the first characters of the two sides are compared, so both must start with
                // the same letter.
                if( ref.charAt(0) != ref.charAt(index+1) )	// 格式不一致，如：R1C1:R
                    return false;
            }
            else
            {
                index = ref.length();
                ref = ref+":"+ref;	// 补成冒号格式
            }
        }
        // 有第二部分的情况
        if( index > -1 )
        {
            int[] ds2 = new int[]{-1,-1,-1,-1};
            ref = ref.substring(index+1).trim().toUpperCase();
            try {
                // Both corners must be of the same kind, so "A1:5" fails.
                if( state != (isR1C1 ? parseR1C1(ref, row, col, ds2) : parseA1( ref, ds2)) )
                    return false;
            } catch(Exception e) {
                return false;
            }

            //-- 小坐标数放左边,大坐标数放右边
            int i;
            // Rows and columns are ordered separately, each carrying its flag along, so "C5:A1"
            // becomes first row 0, column 0 and last row 4, column 2.
            if(ds[0] > ds2[0])
            {
                i = ds[0];
                ds[0] = ds2[0];
                ds2[0] = i;
                i = ds[1];
                ds[1] = ds2[1];
                ds2[1] = i;
            }
            if(ds[2] > ds2[2])
            {
                i = ds[2];
                ds[2] = ds2[2];
                ds2[2] = i;
                i = ds[3];
                ds[3] = ds2[3];
                ds2[3] = i;
            }
            // 计算范围
            clampRange(state, ds, ds2);

            // 设置范围
            rt.lastRow = ds2[0];
            rt.lastRowAbs = ds2[1] == 1;
            rt.lastCol = ds2[2];
            rt.lastColAbs = ds2[3] == 1;
        }

        // 设置起始点
        rt.firstRow = ds[0];
        rt.firstRowAbs = ds[1] == 1;
        rt.firstCol = ds[2];
        rt.firstColAbs = ds[3] == 1;

        return true;
    }

    /**
     * 整行或整列时补全范围
     * @param state 解析状态，1表示整行，2表示整列
     * @param ds 起始坐标
     * @param ds2 结束坐标
     */
    private static void clampRange(int state, int[] ds, int[] ds2)
    {
        // A whole row spans columns 0 to 255 and a whole column spans rows 0 to 65535, so "3:5" in
        // A1 gives rows 2 to 4 across every column.
        if(state == 1)		// 整行：列取全部
        {
            ds[2] = 0;
            ds2[2] = 255;
        }
        else if( state == 2 )		// 整列：行取全部
        {
            ds[0] = 0;
            ds2[0] = 65535;
        }
    }

    /**
     * 判断字符串是否为有效的行号
     * @param r 字符串
     * @return 是1到65536之间的整数返回true，否则返回false
     */
    static boolean isRowNumber(String r)
    {
        // Accepts the 1-based numbers 1 to 65536; unparsable text gives false.
        try
        {
            int i = Integer.parseInt(r);
            return 1 <= i && i <= 65536;
        }
        catch(Exception ex)
        {
            return false;
        }
    }

    /**
     * 根据字符串信息，解析外部引用的路径、文件名和表名
     * @param ewn 转成半角后的引用前缀
     * @param eref 原始的引用前缀
     * @param tk 需要设置的RefToken
     * @return 如果成功，则返回true;否则返回false
     */
    public static boolean parseExternalRef(String ewn, String eref, RefToken tk)
    {
        // 如果有单引号'，则需要除去前后单引号
        int len = ewn.length();
        // A quoted prefix must be longer than two characters and end with a quote; both forms are
        // then unquoted by CalendarUtil.unquote.
        if (ewn.charAt(0) == '\'') {
            if (len <= 2) return false;
            if (ewn.charAt(len-1) != '\'') return false;
            ewn = CalendarUtil.unquote(ewn, '\'');
            if (ewn == null) return false;
            eref = CalendarUtil.unquote(eref, '\'');
            len = ewn.length();
        }

        int pos2 = ewn.lastIndexOf(']');
        int pos1 = eref.lastIndexOf('/');

        int pos3 = eref.lastIndexOf('\\');
        if (pos3 >= pos1) {
            pos1 = pos3;
        }

        // With brackets, '[' must follow the last '/' or '\'. So "C:\dir\[Book.xls]Sheet1" gives
        // path "C:\dir\", book "Book.xls" and sheet "Sheet1", and "[Book.xls]Sheet1" gives an
        // empty path. Without brackets but with a separator, the text is only a path and book, and
        // no sheet is read.
        if( pos2 > -1 )	// 有外部引用
        {
            if ((pos1 < --len && ewn.charAt(pos1+1) == '['))
            {
                tk.bookPath = eref.substring( 0, pos1+1 );
                tk.bookName = eref.substring( pos1+2, pos2);// 取"[]"之中内容
            }
            else
                return false;
        }
        else if(pos1 != -1)
        {
            tk.bookPath = eref.substring( 0,pos1+1 );
            tk.bookName = eref.substring( pos1+1 );
            return true;
        }

        tk.sheetName = eref.substring(pos2+1);
        if(tk.sheetName.length() == 0)
            return false;
        // A colon, half-width or full-width, splits a sheet span, so "S1:S3" gives sheet "S1" and
        // alternate "S3". A leading colon fails, and both names must pass isValidSheetName.
        int l = tk.sheetName.indexOf(':');
        if (l < 0)
        {
            l = tk.sheetName.indexOf('：');	// 兼容全角冒号
        }

        if(l == 0)
            return false;
        else if(l > 0)
        {
            tk.altSheetName = tk.sheetName.substring(l+1);
            if(!isValidSheetName(tk.altSheetName))
                return false;
            tk.sheetName = tk.sheetName.substring(0, l);
        }

        return isValidSheetName(tk.sheetName);
    }

    /**
     * 将指定数据编码成引用字节组
     * @param row 行坐标
     * @param isRowAbs 行是否绝对
     * @param col 列坐标
     * @param isColAbs 列是否绝对
     * @return 引用字节组，失败时返回null
     */
    public static byte[] encodeRef( int row , boolean isRowAbs, int col , boolean isColAbs, int fileID)
    {
        // Serializes one cell through the shared token; any exception from toBytes yields null.
        cachedRef.reset();
        cachedRef.firstRow = row;
        cachedRef.firstRowAbs = isRowAbs;
        cachedRef.firstCol = col;
        cachedRef.firstColAbs = isColAbs;
        cachedRef.nameIndex = fileID;

        byte bytes[] = null ;
        try {
            bytes = cachedRef.toBytes();
        } catch (Exception e) {
        }
        return bytes;
    }

    /**
     * 将指定数据编码成范围引用字节组
     * @param firstRow 开始行坐标
     * @param isFirstRowAbs 开始行是否绝对
     * @param firstCol 开始列坐标
     * @param isFirstColAbs 开始列是否绝对
     * @param lastRow 结束行坐标
     * @param isLastRowAbs 结束行是否绝对
     * @param lastCol 结束列坐标
     * @param isLastColAbs 结束列是否绝对
     * @return 引用字节组，失败时返回null
     */
    public static byte[] encodeRange( int firstRow , boolean isFirstRowAbs, int firstCol , boolean isFirstColAbs,
                                      int lastRow , boolean isLastRowAbs, int lastCol , boolean isLastColAbs,
                                      int nameIndex )
    {
        // Works as encodeRef does but for a range; the corners are stored as given, without
        // ordering.
        cachedRef.reset();
        cachedRef.firstRow = firstRow;
        cachedRef.firstRowAbs = isFirstRowAbs;
        cachedRef.firstCol = firstCol;
        cachedRef.firstColAbs = isFirstColAbs;
        cachedRef.lastRow = lastRow;
        cachedRef.lastCol = lastCol;
        cachedRef.lastRowAbs = isLastRowAbs;
        cachedRef.lastColAbs = isLastColAbs;
        cachedRef.nameIndex = nameIndex;

        byte bytes[] = null ;
        try {
            bytes = cachedRef.toBytes();
        } catch (Exception e ){}
        return bytes;
    }

    //***** 判断是否列标 *****//
    static boolean isColumnLabel(String s)
    {
        // Accepts one letter, or two letters up to IV, so "HZ" and "IV" pass and "IW" fails.
        int l = s.length();
        if (l == 0 || l > 2) return false;
        s = s.toUpperCase();
        char c = s.charAt(0);
        if (!FormatSymbols.isLatinLetter(c)) return false;
        if (l == 1) return true;
        char c2 = s.charAt(1);
        return ('A' <= c2 && ((c2 <= 'Z' && c < 'I') || (c == 'I' && c2 <= 'V')));	// 最大列为IV
    }

    /**
     * 判断是否是有效的名字
     * @param s 名字
     * @return 有效返回true，否则返回false
     */
    public static boolean isValidName(String s)
    {
        // Length is checked before half-width conversion. Besides barred characters and a leading
        // digit or decimal separator, a name may not read as an R1C1 row or column. "R10" and
        // "R5X" fail because the digits after R parse to 10 and 5, within 65536. "C300" passes
        // because columns stop at 256, and "R1.5" passes when '.' is the separator because k
        // becomes -1.
        int sl = s.length();
        if(sl == 0 || sl > 255) return false;
        s = FormatSymbols.toHalfWidth(s);

        // [1] 判断是否包含非法字符
        for(int i = sl-1; i >= 0; i--)
        {
            char c = s.charAt(i);
            for(int j = invalidNameChars.length-1; j >= 0; j--)
            {
                if (c == invalidNameChars[j])
                    return false;
            }
        }

        // [2] 判断起始字符的合法性
        char c = s.charAt(0);
        if (FormatSymbols.isDigit(c))	// 不能以数字开头
            return false;
        if (c == FormatSymbols.getDecimalSeparator())	// 不能以小数点开头
            return false;
        if (c == 'c' || c == 'C' || c == 'r' || c == 'R')	// 不能是R1C1样式的行或列
        {
            if (sl == 1) return false;
            if(!FormatSymbols.isDigit(s.charAt(1)))
                return true;
            int k;
            for (k = 2; k < sl; k++)
            {
                char cc = s.charAt(k);

                if (cc == FormatSymbols.getDecimalSeparator())
                {
                    k = -1;
                    break;
                }
                if (!FormatSymbols.isDigit(cc))
                    break;
            }
            if (k > 1)
            {
                try
                {
                    int col = Integer.parseInt(s.substring(1, k));
                    int max = (c == 'c' || c == 'C') ? 256 : 65536;
                    if(0 < col && col <= max) return false;
                } catch(NumberFormatException nfe) {}
            }
        }
        return true;
    }

    /**
     * 判断名字是否是有效的表名
     * @param name 表名
     * @return 有效返回true，否则返回false
     */
    public static boolean isValidSheetName(String name)
    {
        // Requires 1 to 31 characters, no quote at either end and none of invalidSheetChars.
        int len = name.length();
        if(len == 0 || len > 31)
            return false;
        name = FormatSymbols.toHalfWidth(name);

        if (name.charAt(0) == '\'' || name.charAt(len-1) == '\'')
            return false;

        for (int i = 0; i < len; i++)
        {
            if (!isValidSheetChar(name.charAt(i)))
                return false;
        }
        return true;
    }
}
