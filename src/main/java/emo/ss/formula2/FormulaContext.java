/*
 * Turns cell input text into a value: the unchanged string, an error value, a Boolean, a Long or
 * Double from ShareObject, or a compiled Formula. Each public entry point sets the shared
 * storeAttr and reportErrors flags and the builder options, then calls parseValue; most reset them
 * afterwards, but evaluateWithFlags leaves them set. Formula text goes through the tokenizer,
 * which produces tokens, and then through the static FormulaParser3 builder, which is released
 * after each successful build. All callers share one instance, tokenizer, builder and set of
 * flags, so options left set by one call carry into the next. The static helpers tokenize,
 * scanRanges and buildRefList reuse the same tokenizer.
 */
package emo.ss.formula2;

import emo.fc.oox.xlsx.PivotFormula;
import emo.dialog.ErrorDialog;
import emo.ss.formula.FormulaEvaluator;
import emo.ss.formula.FormulaRefAdjuster;
import emo.ss.formula.FormulaText;
import emo.ss.model.ShareObject;
import emo.ss.model.Sheet;
import emo.ss.model.data.Formula;
import emo.ss.model.data.FormulaCommonError;
import emo.ss.model.format.DCellAttr;
import emo.ss.model.pivot.model.Pivot;

import java.util.Hashtable;
import java.util.LinkedList;
import java.util.Vector;

public final class FormulaContext
{
    public final static FormulaContext instance = new FormulaContext();

    /**
     * The builder is static so the static buildRefList can use it too.
     */
    private final static FormulaParser3 builder = FormulaParser3.instance;

    private FormulaParser2 tokenizer;

    private NumberInputParser numberParser;

    private DateTimeParser refParser;

    private DCellAttr cellAttr;

    // toFormula() 执行期间为 true
    private boolean formulaMode;

    // 为 true 时记录解析得到的单元格属性
    private boolean storeAttr;

    // 为 true 时提示公式语法错误
    private boolean reportErrors;

    private FormulaContext()
    {
        FormatSymbols.initCurrencySymbols();
        tokenizer = new FormulaParser2();
        numberParser = new NumberInputParser();
        refParser = new ChineseDateFormatParser();
    }

    // 计算编辑串、日期串等
    public static double evaluateNumber(String str, Sheet sheet, int flags)
    {
        // Flag 1 tries the number parser without a sheet, and a non-NaN result is returned at
        // once. Flag 2 then tries the date parser. With flags=3 and text the number parser
        // rejects, the result comes from refParser; with flags=1 the result is NaN. Exceptions are
        // swallowed and give NaN.
        double val = Double.NaN;
        try
        {
            if (FormulaEvaluator.testFlag(flags, 1))
            {
                val = instance.numberParser.evaluate(str, null, -1, -1);
                if (!Double.isNaN(val))
                    return val;
            }
            if (FormulaEvaluator.testFlag(flags, 2))
            {
                // Flag 4 drops the sheet, so the date parser works without sheet context.
                if (sheet != null && FormulaEvaluator.testFlag(flags, 4))
                    sheet = null;
                return instance.refParser.evaluate(str, sheet, -1, -1);
            }
        }
        catch (Exception ex)
        {
        }
        return val;
    }

    // 将已分词的公式转成公式对象
    private Formula buildFormula(Sheet sheet, int r, int c, short flags, Pivot table,
								 int key) throws FormulaException
    {
        // Works on the tokens left by the last tokenizer.evaluate, so that call must come first
        // with the same text.
        LinkedList<Token> tokens = tokenizer.getTokens();
        Formula formula = builder.parseFormula(tokens, sheet, r, c, flags, table, key);
        // If parseFormula throws, release() below is skipped; parseValue's catch releases the
        // builder instead.
        formula.setRecalculated(sheet.isCalculated());
        builder.release();
        return formula;
    }
	
	// 将输入串解析为常量、错误值或公式对象
	private Object parseValue(String str_, Sheet sheet, int r, int c, boolean forceNullSheet)
	{
		// val starts as the raw input, so any path that changes nothing returns the original
		// string.
		Object val = str_;
		if (str_ == null)
			return null;
		try
		{
			int len = str_.length();
			// 空串原样返回
			if (len == 0)
				return val;
			// Cleared so an attribute from an earlier parse is not reported for this input.
			cellAttr = null;
			String str = FormatSymbols.toHalfWidth(str_);
			// s stays null; it is passed in place of the sheet when forceNullSheet is set.
			Sheet s = null;
			switch (str.charAt(0))
			{
				case '\'': // 强制串型
					return val;
				case '*': // 公式错误值
					FormulaCommonError error = FormulaCommonError.getError(str);
					if (error != null)
						val = error;
					return val;
				case '+': // 看上去是数值
				case '-':
					// A lone "+" or "-" breaks out and stays a string.
					if (len <= 1)
						break;
					double dval = numberParser.evaluate(str, (forceNullSheet ? s : sheet), r, c);
					if (!Double.isNaN(dval))
					{
						if (storeAttr)
							cellAttr = numberParser.getAttr();
						// Whole values become Long and others Double: "+3" gives 3.0, which equals
						// (long) 3, so Long 3; "-2.5" gives a Double.
						return dval == (long) dval ? (Object) ShareObject.getLong((long) dval) : ShareObject
								.getDouble(dval);
					}
					// 不是数值时按公式解析
				case '=': // 验证公式
				case '@':
					// A signed input that is not a number falls through to here and is parsed as a
					// formula. A bare "=" or a null sheet leaves the string unchanged. The
					// tokenizer gets the original text, not the half-width copy.
					if (len > 1 && sheet != null)
					{
						tokenizer.evaluate(str_, sheet, r, c);
						Formula formula = buildFormula(sheet, r, c, (short) 0, null, 0);
						if (storeAttr)
							cellAttr = builder.effectiveAttr();
						val = formula;
					}
					break;
				default:
					// TRUE and FALSE match case-insensitively.
					if (str.toUpperCase().equals("TRUE"))
						return Boolean.TRUE;
					if (str.toUpperCase().equals("FALSE"))
						return Boolean.FALSE;

					// The number parser is tried first, then the date parser; the stored attribute
					// comes from whichever one succeeded.
					dval = numberParser.evaluate(str_, (forceNullSheet ? s : sheet), r, c);
					if (Double.isNaN(dval))
					{
						dval = refParser.evaluate(str_, sheet, r, c);
						if (!Double.isNaN(dval) && storeAttr)
							cellAttr = refParser.getAttr();
					}
					else if (storeAttr)
					{
						cellAttr = numberParser.getAttr();
					}
					if (!Double.isNaN(dval))
						val = (dval == (long) dval ? (Object) ShareObject.getLong((long) dval) : ShareObject
								.getDouble(dval));
					break;
			}
		}
		catch (FormulaException ex)
		{
			// buildFormula skips its own release when parseFormula throws, so the builder is
			// released here.
			builder.release();
			// Dialogs appear only when errors are reported and the book is not in the background;
			// the input then comes back with a leading quote so it stays text. Otherwise val keeps
			// the original string.
			if (reportErrors && !sheet.getBook().isBackground())
			{
				String errorCode = ex.getErrorCode();
				// Both branches give the same value; only w10015 shows the quoted text in the
				// dialog.
				if (errorCode.equals("w10015")) {
					ErrorDialog.showMessage(errorCode, "'" + str_, "");
					val = "'" + str_;
				} else {
					ErrorDialog.showMessage(errorCode);
					val = "'" + str_; // 使用单引号开头，保持字符串
				}
			}
		}
		catch (Exception ex)
		{
		}
		// Any other exception is swallowed, so the result is whatever val held when it was thrown.
		return val;
	}
	
	// 返回公式 Token 中引用到的区域列表
	public static Vector buildRefList(LinkedList<Token> tokens, Sheet sheet, int r, int c)
	{
		Vector refList = null;
		if (tokens == null || tokens.size() == 0)
			return refList;
		
		// parseFormula consumes tokens from the list, so a copy keeps them for the scan. rpnCount
		// becomes the number consumed: with 5 tokens and none left over, 5 are scanned; a parse
		// error lowers the count by one more.
		LinkedList<Token> bwdList = (LinkedList<Token>) tokens.clone();
		int rpnCount = bwdList.size();
		try
		{
			builder.parseFormula(tokens, sheet, r, c, (short) 0, null, 0);
		}
		catch (FormulaException ex)
		{
			// 这里允许抛弃最后的操作数
			rpnCount--;
		}
		rpnCount -= tokens.size(); // 回退入栈的参数
		refList = new Vector();
		Hashtable mappings = new Hashtable(); // hash for names
		// Walks the copy from the front for exactly the consumed count. Types 3, 4, 17 and 18 are
		// parsed as references and cloned; type 107 expands a name through the name stack, with
		// one mappings table shared across all names.
		while (rpnCount > 0)
		{
			Token token = bwdList.poll();
			switch (token.type)
			{
				case 3:
				case 4:
				case 17:
				case 18:
					// FT sheets always parse in A1 style; other sheets follow the book's R1C1
					// flag.
					refList.add(ReferenceParser.parseReference(token.text, sheet, r, c,
							sheet.isFTSheet() ? false : sheet.getBook().isRCFlag()).clone());
					break;
				case 107:
					FormulaRefAdjuster.collectReferencedAreas(refList, sheet.getBook().getNameStack(sheet, token.text), sheet, r, c, mappings);
					break;
			}
			rpnCount--;
		}
		return refList;
	}

	// 构造公式的 Token 队列
	public static LinkedList<Token> tokenize(String str_, Sheet sheet, int r, int c)
	{
		try
		{
			// Errors are ignored, so the tokens produced before the error are returned.
			instance.tokenizer.evaluate(str_, sheet, r, c);
		}
		catch (FormulaException ex)
		{
		}
		return instance.tokenizer.getTokens();
	}

	// 返回两个列表：引用 int[type,pos,len] 与 int[type,pos,level]
	public static LinkedList<int[]>[] scanRanges(String str_, Sheet sheet, int r, int c)
	{
		try
		{
			// Prefix stripping is on only for this scan and is turned off on both paths.
			instance.tokenizer.setStripAtPrefix(true);
			instance.tokenizer.evaluate(str_, sheet, r, c);
			instance.tokenizer.setStripAtPrefix(false);
		}
		catch (FormulaException ex)
		{
			instance.tokenizer.setStripAtPrefix(false);
		}
		LinkedList<Token> tokens = instance.tokenizer.getTokens();
		LinkedList[] lists = null;
		if (tokens != null && tokens.size() != 0)
		{
			String hwstr = FormatSymbols.toHalfWidth(str_);
			// Offsets count from after a leading "="; each token advances pos by its text length,
			// so the offsets are right only if token texts follow the input without gaps.
			int pos = hwstr.charAt(0) == '=' ? 1 : 0;
			int size = tokens.size();
			LinkedList ranges = new LinkedList(), jumps = new LinkedList();
			int weight = 0;
			for (int i = 0; i < size; ++i)
			{
				Token token = tokens.get(i);
				switch (token.type)
				{
					case 3:
					case 4:
					case 17:
					case 18:
						ranges.add(new int[]{token.type, pos, token.text.length()});
						break;
					case 107:
						// A name is recorded only if it resolves to a name stack.
						if (sheet.getBook().getNameStack(sheet, token.text) != null)
							ranges.add(new int[]{token.type, pos, token.text.length()});
						break;
					// Type 250 records the level and then raises it; type 215 lowers it and then
					// records it, so a matching pair shares a level: outer 0, nested 1, nested
					// close 1, outer close 0.
					case 215:
						--weight;
						jumps.add(new int[]{token.type, pos, weight});
						break;
					case 250:
						jumps.add(new int[]{token.type, pos, weight});
						++weight;
						break;
				}
				pos += token.text.length();
			}
            // lists stays null when there are no tokens.
            lists = new LinkedList[]{ranges, jumps};
		}
		return lists;
	}

    public Formula parsePivotFormula(String formula, Sheet sheet, PivotFormula pGet)
    {
        Formula formula2 = null;
        try
        {
            // Mode 5 applies only to this pivot parse and is reset on both paths; on an error the
            // result is null.
            tokenizer.setMode(5);
            tokenizer.evaluate(formula, sheet, 0, 0);
            tokenizer.setMode(0);
            LinkedList<Token> tokens = tokenizer.getTokens();
            formula2 = builder.parseFormula(tokens, sheet, pGet);
            formula2.setRecalculated(sheet.isCalculated());
        builder.release();
        }
        catch (FormulaException ex)
        {
            tokenizer.setMode(0);
        }
        return formula2;
    }

    // 最近一次解析得到的单元格属性
    public DCellAttr getCellAttr()
    {
        return cellAttr;
    }

    public Object evaluateActive(String str_, Sheet sheet) throws FormulaException
    {
        // Parses at the active cell with attributes stored, errors reported and external
        // references allowed; all three are reset afterwards.
        storeAttr = true;
        reportErrors = true;
        builder.setAllowExternal(true);
        Object val = parseValue(str_, sheet, sheet.getActiveRow(), sheet.getActiveColumn(), false);
        storeAttr = false;
        reportErrors = false;
        builder.setAllowExternal(false);
        return val;
    }

    // 计算表达式
    public Object evaluateAt(String str_, Sheet sheet, int r, int c)
    {
        Object val = str_;
        storeAttr = true;
        builder.setAllowExternal(true);
        // Number formatting is ignored while parsing and restored afterwards; errors are reported
        // only if an earlier call left reportErrors set.
        numberParser.setIgnoreFormat(true);
        val = parseValue(str_, sheet, r, c, false);
        storeAttr = false;
        builder.setAllowExternal(false);
        numberParser.setIgnoreFormat(false);
        return val;
    }

    // 按 flags 设置解析选项后解析，选项不会复位
    public Object evaluateWithFlags(final String str, Sheet sheet, int r, int c, int flags)
    {
        Object val = null;
        // Bits: 1 stores attributes, 2 reports errors, 8 ignores number format, 16 qualifies sheet
        // names, 4 allows external references, 32 forces a null sheet for numbers. With flags=3,
        // attributes are stored and errors reported, and everything else is off.
        storeAttr = FormulaEvaluator.testFlag(flags, 1);
        reportErrors = FormulaEvaluator.testFlag(flags, 2);
        numberParser.setIgnoreFormat(FormulaEvaluator.testFlag(flags, 8));
        builder.setQualifySheetNames(FormulaEvaluator.testFlag(flags, 16));
        builder.setAllowExternal(FormulaEvaluator.testFlag(flags, 4));
        val = parseValue(str, sheet, r, c, FormulaEvaluator.testFlag(flags, 32));
        return val;
    }

    // 不提示错误、不记录属性地解析，数值解析时不使用 sheet
    public Object evaluateRaw(String str_, Sheet sheet, int r, int c)
    {
        Object val = null;
        try
        {
            // Qualified sheet names and ignored formats are not touched here, so values left by
            // evaluateWithFlags still apply.
            reportErrors = false;
            builder.setAllowExternal(false);
            storeAttr = false;
            val = parseValue(str_, sheet, r, c, true);
        }
        catch (Exception ex)
        {
        }
        return val;
    }

    public boolean isFormulaMode()
    {
        return formulaMode;
    }

    // 不提示错误、不允许外部引用地解析
    public Object evaluateSilently(String str_, Sheet sheet, int r, int c)
    {
        Object val = null;
        try
        {
            // storeAttr is left as set by the last caller, so an attribute may still be recorded.
            reportErrors = false;
            builder.setAllowExternal(false);
            val = parseValue(str_, sheet, r, c, false);
        }
        catch (Exception ex)
        {
        }
        return val;
    }

    // 编译公式，出错时返回 null
    public Formula compileFormula(String str_, Sheet sheet, int r, int c)
    {
        Formula formula2 = null;
        try
        {
            // A syntax error gives null rather than an exception.
            tokenizer.evaluate(str_, sheet, r, c);
            formula2 = buildFormula(sheet, r, c, (short) 0, null, 0);
        }
        catch (FormulaException ex)
        {
        }
        return formula2;
    }

    // 将输入串转成公式对象，常量值转成 "=常量" 的公式
    public Formula toFormula(String str_, Sheet sheet, int r, int c) throws FormulaException
    {
        reportErrors = true; // 需要处理语法错误的提示
        formulaMode = true;
        builder.setQualifySheetNames(true);
        // Numbers are parsed without sheet context, so sheet-dependent number formats are not
        // used.
        Object val = parseValue(str_, sheet, r, c, true);
        reportErrors = false;
        formulaMode = false;
        builder.setQualifySheetNames(false);
        if (val == null)
            return null;
        else if (val instanceof Formula)
            return (Formula) val;
        else
        {
            String valstr = null;
            if (val instanceof Number || val instanceof Boolean || val instanceof FormulaCommonError)
                valstr = val.toString();
            else
            {
                // Text equal to the input is quoted and compiled as a string formula, so "abc"
                // becomes "=" plus the quoted text, and "12" becomes "=12" through the Number
                // branch. Text that differs from the input, such as the quoted form made after an
                // error, gives null.
                if (str_.equals(val))
                    valstr = FormulaText.quoteText(str_);
                else
                    return null;
            }
            return compileFormula("=" + valstr, sheet, r, c);
        }
    }
}
