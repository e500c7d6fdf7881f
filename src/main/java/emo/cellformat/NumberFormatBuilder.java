/*
 * Builds spreadsheet number-format codes and applies them to the current selection as an undoable
 * edit. applyFormatChange is the entry point. Category picks go to buildSpecialAttr, which sets a
 * fixed default code. Other option changes go to buildFromCellAttr, which reads the active cell's
 * code, derives decimal places, currency symbol, negative style and thousands flag from it, then
 * lets applyOption change one setting and rebuild through buildFormats. All settings live in
 * fields of the shared INSTANCE, so each call overwrites the state left by the previous call.
 * buildFormats must run before any sub-builder because it creates patternBuffer.
 */
package emo.cellformat;

import emo.resource.messages.EditTypes;
import emo.resource.object.ss.SSResourceObjectCons;
import emo.ss.formula2.FormatSymbols;
import emo.ss.formula2.SpreadsheetNumberFormatter;
import emo.ss.layout.FormatCodeUtil;
import emo.ss.model.CellAttrOp;
import emo.ss.model.Sheet;
import emo.ss.model.WorkBook;
import emo.ss.model.WorkBooks;
import emo.ss.model.format.DCellAttr;

import java.util.StringTokenizer;

/**
 * 数字格式构造器。
 */
public class NumberFormatBuilder {

	/**
	 * 构造器实例
	 */
	public static NumberFormatBuilder INSTANCE = new NumberFormatBuilder();

	/**
	 * 当前的数字格式
	 */
	private String numberFormat = "General";

	/**
	 * 数字格式索引
	 */
	private int numberIndex = 0;

	/**
	 * 生成的候选格式代码
	 */
	private String[] formatOptions = { "", "", "", "", "" };

	/**
	 * 格式模式
	 */
	private StringBuffer patternBuffer;

	/**
	 * 小数位数
	 */
	private int decimalPlaces = 2;

	/**
	 * 是否使用千位分组
	 */
	private boolean useThousands;

	/**
	 * 负数格式
	 */
	private int negativeStyle = 0;

	/**
	 * 货币符号索引
	 */
	private int symbolIndex = 0;

	/**
	 * 货币符号
	 */
	private String curSymbol;

	/**
	 * 货币符号格式
	 */
	private String curFormat;

	/**
	 * 重复一个字符串
	 */
	private String repeatString(int times, String str) {
		// Builds the repeated text by concatenation, so times 3 with "0" gives "000", and zero or
		// a negative count gives "".
		String result = "";
		for (int i = 0; i < times; i++) {
			result += str;
		}
		return result;
	}
	
	/**
	 * 将格式代码中本地化的 General 与颜色名称替换为英文形式
	 */
	private String normalizeFormat(String formatCode){
		// A null code becomes "" instead of failing in the indexOf calls below.
		if(formatCode == null){
			formatCode = "";
			return formatCode;
		}
		// Only the first occurrence of the localized General text is checked for being unquoted,
		// yet String.replace then swaps every occurrence.
		int pos = formatCode.indexOf(SSResourceObjectCons.stringCustom[0]);
		if(pos != -1){
			// 本地化的 General 在该位置有效时替换成 General
			if(!SSResourceObjectCons.stringCustom[0].equals("General")&&SpreadsheetNumberFormatter.isUnquotedAt(formatCode,pos)){
				formatCode = formatCode.replace(SSResourceObjectCons.stringCustom[0], "General");
			}
		}
		// Color names appear only inside brackets, so codes without both '[' and ']' skip all the
		// color passes.
		if(formatCode.indexOf('[')!=-1&&formatCode.indexOf(']')!=-1){
			boolean finish = false;
			// The array is scanned from its last entry backwards and stops at the first bracketed
			// variant found, so at most one variant per color is replaced, though every occurrence
			// of that variant is swapped.
			for(int i=SSResourceObjectCons.RED_ARRAY.length;i>0&&!finish;i--){			
				String rowRed = "["+SSResourceObjectCons.RED_ARRAY[i-1]+"]";
				if(formatCode.contains(rowRed)){
					formatCode = formatCode.replace(rowRed, "[Red]");
					finish = true;
				}
			}
			// The flag is reset so that each color is searched independently of the one before.
			finish = false;
			for(int i=SSResourceObjectCons.BLUE_ARRAY.length;i>0&&!finish;i--){			
				String rowBlue = "["+SSResourceObjectCons.BLUE_ARRAY[i-1]+"]";
				if(formatCode.contains(rowBlue)){
					formatCode = formatCode.replace(rowBlue, "[Blue]");
					finish = true;
				}
			}
			finish = false;
			for(int i=SSResourceObjectCons.CYAN_ARRAY.length;i>0&&!finish;i--){			
				String rowCyan = "["+SSResourceObjectCons.CYAN_ARRAY[i-1]+"]";
				if(formatCode.contains(rowCyan)){
					formatCode = formatCode.replace(rowCyan, "[Cyan]");
					finish = true;
				}
			}
			finish = false;
			for(int i=SSResourceObjectCons.GREEN_ARRAY.length;i>0&&!finish;i--){			
				String rowGreen = "["+SSResourceObjectCons.GREEN_ARRAY[i-1]+"]";
				if(formatCode.contains(rowGreen)){
					formatCode = formatCode.replace(rowGreen, "[Green]");
					finish = true;
				}
			}
			finish = false;
			for(int i=SSResourceObjectCons.MAGENTA_ARRAY.length;i>0&&!finish;i--){			
				String rowMagenta = "["+SSResourceObjectCons.MAGENTA_ARRAY[i-1]+"]";
				if(formatCode.contains(rowMagenta)){
					formatCode = formatCode.replace(rowMagenta, "[Magenta]");
					finish = true;
				}
			}
			finish = false;
			for(int i=SSResourceObjectCons.WHITE_ARRAY.length;i>0&&!finish;i--){			
				String rowWhite = "["+SSResourceObjectCons.WHITE_ARRAY[i-1]+"]";
				if(formatCode.contains(rowWhite)){
					formatCode = formatCode.replace(rowWhite, "[White]");
					finish = true;
				}
			}
			finish = false;
			for(int i=SSResourceObjectCons.YELLOW_ARRAY.length;i>0&&!finish;i--){			
				String rowYellow = "["+SSResourceObjectCons.YELLOW_ARRAY[i-1]+"]";
				if(formatCode.contains(rowYellow)){
					formatCode = formatCode.replace(rowYellow, "[Yellow]");
					finish = true;
				}
			}
			finish = false;
			for(int i=SSResourceObjectCons.BLACK_ARRAY.length;i>0&&!finish;i--){			
				String rowBlack = "["+SSResourceObjectCons.BLACK_ARRAY[i-1]+"]";
				if(formatCode.contains(rowBlack)){
					formatCode = formatCode.replace(rowBlack, "[Black]");
					finish = true;
				}
			}
			
		}
		return formatCode;
	}

	/**
	 * 通过一些参数创建数值格式
	 */
	private void buildDecimalFormats() {
		// Prefixes the decimal pattern; with 2 places, thousands on and a '.' separator, "0.00"
		// becomes "#,##0.00".
		if (useThousands)
			patternBuffer.insert(0, "#,##");
		else
			patternBuffer.insert(0, "#");

		String str = patternBuffer.toString();

		// The five variants are indexed by negativeStyle; unlike the currency path, no clamp is
		// applied, so negativeStyle must already be 0 to 4.
		formatOptions[0] = str + "_ ;[Red]-" + str + "_ ";
		formatOptions[1] = str + "_ ";
		formatOptions[2] = str + "_);[Red]" + str;
		formatOptions[3] = str + "_);" + "(" + str + ")";
		formatOptions[4] = str + ";[Red]" + str;

		numberFormat = formatOptions[negativeStyle];
	}

	/**
	 * 创建格式
	 * 
	 * @param category 1 数值，2 货币，3 会计专用，6 百分比，8 科学计数
	 */
	private void buildFormats(int category) {
		// The buffer is recreated on every call, so the "#" or "#,##" prefixes inserted by the
		// sub-builders never accumulate across rebuilds.
		patternBuffer = new StringBuffer("0");
		// With 0 decimal places the pattern stays "0" and has no separator.
		if (decimalPlaces >= 1) {
			// 小数分隔符
			patternBuffer.append(FormatSymbols.getDecimalSeparator());
			patternBuffer.append(repeatString(decimalPlaces, "0"));
		}

		// Any category other than 1, 2, 3, 6 or 8 leaves numberFormat unchanged.
		switch (category) {
		case 1:
			buildDecimalFormats();
			break;
		case 2:
			buildCurrencyFormats();
			break;
		case 3:
			buildAccountingFormats();
			break;
		case 6:
			buildPercentFormat();
			break;
		case 8:
			buildScientificFormat();
			break;
		}
	}

	/**
	 * 应用选项
	 * 
	 * @param type
	 * @param value
	 */
	private void applyOption(int type, Object value) {
		switch (type) {
		// Each case stores one setting, then rebuilds its category using the other settings loaded
		// from the active cell. The casts throw if the value has the wrong boxed type. Only the
		// fraction case changes numberIndex; the other cases keep the cell's index.
		case 167:
			// 数值：设置小数位数
			decimalPlaces = ((Integer) value).intValue();
			buildFormats(1);
			break;
		case 168:
			// 数值：设置千位分隔符
			useThousands = ((Boolean) value).booleanValue();
			buildFormats(1);
			break;
		case 169:
			// 数值：设置负数格式
			negativeStyle = ((Integer) value).intValue();
			buildFormats(1);
			break;
		case 175:
			// 货币：设置小数位数
			decimalPlaces = ((Integer) value).intValue();
			buildFormats(2);
			break;
		case 177:
			// 货币：设置货币符号
			symbolIndex = ((Integer) value).intValue();
			buildFormats(2);
			break;
		case 176:
			// 货币：设置千位分隔符
			useThousands = ((Boolean) value).booleanValue();
			buildFormats(2);
			break;
		case 178:
			// 货币：设置负数情况
			negativeStyle = ((Integer) value).intValue();
			buildFormats(2);
			break;
		case 180:
			// 会计专用：设置小数位数
			decimalPlaces = ((Integer) value).intValue();
			buildFormats(3);
			break;
		case 181:
			// 会计专用：设置是否使用千位分隔符
			useThousands = ((Boolean) value).booleanValue();
			buildFormats(3);
			break;
		case 182:
			// 会计专用：设置货币符号
			symbolIndex = ((Integer) value).intValue();
			buildFormats(3);
			break;

		case 184:
			// 百分比：设置小数位数
			decimalPlaces = ((Integer) value).intValue();
			buildFormats(6);
			break;
		case 185:
			// 百分比：设置是否使用千位分隔符
			useThousands = ((Boolean) value).booleanValue();
			buildFormats(6);
			break;

		case 186:
			// 百分比：设置负数情况
			negativeStyle = ((Integer) value).intValue();
			buildFormats(6);
			break;

		case 171:
			// 科学计数：设置小数位数
			decimalPlaces = ((Integer) value).intValue();
			buildFormats(8);
			break;
			// 时间哪种格式
		case 190:
			// An index past the table end falls back to entry 0. A negative index is not guarded
			// and would throw.
			int timeType = (((Integer) value).intValue() < SSResourceObjectCons.CHN_TIME_FORMAT.length) ? ((Integer) value)
					.intValue() : 0;
			numberFormat = SSResourceObjectCons.CHN_TIME_FORMAT[timeType];
			break;
			// 日期哪种格式
		case 188:
			int dateType = (((Integer) value).intValue() < SSResourceObjectCons.CHN_DATE_FORMAT.length) ? ((Integer) value)
					.intValue() : 0;
			numberFormat = SSResourceObjectCons.CHN_DATE_FORMAT[dateType];
			break;
		// 分数哪种格式
		case 173:
			int numberType = (((Integer) value).intValue() < SSResourceObjectCons.stringFractionFormat.length) ? ((Integer) value)
					.intValue() : 0;
			numberFormat = SSResourceObjectCons.stringFractionFormat[numberType];
			// The fraction category index is 7, matching the value used by buildSpecialAttr.
			numberIndex = 7;
			break;
		}
	}

	/**
	 * 仅仅设置数字格式。不需要进行其他操作
	 */
	private DCellAttr buildSpecialAttr(WorkBook book, int type, Object value) {
		// Ignores book and value. Both the builder state and the returned attribute receive the
		// same default code and category index. For a type not listed here, the attribute has
		// hasNumber set and no format.
		DCellAttr attribute = new DCellAttr();
		attribute.hasNumber = true;
		switch (type) {
		case 192:
			// 常规
			attribute.hasNumber = true;
			numberFormat = "General";
			attribute.numberFormat = "General";
			numberIndex = 0;
			attribute.numberIndex = 0;
			break;
		case 166:
			// 数值
			numberFormat = "0.00";
			attribute.numberFormat = "0.00";
			numberIndex = 1;
			attribute.numberIndex = 1;
			break;

		case 183:
			// 百分比
			numberFormat = "0.00%";
			attribute.numberFormat = "0.00%";
			numberIndex = 6;
			attribute.numberIndex = 6;
			break;

		case 170:
			// 科学计数
			numberFormat = "0.00E+00";
			attribute.numberFormat = "0.00E+00";
			numberIndex = 8;
			attribute.numberIndex = 8;
			break;

		case 174:
			// 货币
			numberFormat = "￥#,##0.00;￥-#,##0.00";
			attribute.numberFormat = "￥#,##0.00;￥-#,##0.00";
			numberIndex = 2;
			attribute.numberIndex = 2;
			break;
		case 179:
			// 会计专用
			numberFormat = "_ ￥* #,##0.00_ ;_ " + "￥* -#,##0.00_ ;_ "
					+ "￥* \"-\"??_ ;_ @_ ";
			attribute.numberFormat = "_ ￥* #,##0.00_ ;_ " + "￥* -#,##0.00_ ;_ "
					+ "￥* \"-\"??_ ;_ @_ ";
			numberIndex = 3;
			attribute.numberIndex = 3;
			break;

		case 189:
			// 时间
			numberFormat = SSResourceObjectCons.CHN_TIME_FORMAT[0];
			attribute.numberFormat = SSResourceObjectCons.CHN_TIME_FORMAT[0];
			numberIndex = 5;
			attribute.numberIndex = 5;
			break;
		case 187:
			// 日期
			numberFormat = SSResourceObjectCons.CHN_DATE_FORMAT[0];
			attribute.numberFormat = SSResourceObjectCons.CHN_DATE_FORMAT[0];
			numberIndex = 4;
			attribute.numberIndex = 4;
			break;
		case 172:
			// 分数
			numberFormat = SSResourceObjectCons.stringFractionFormat[0];
			attribute.numberFormat = SSResourceObjectCons.stringFractionFormat[0];
			numberIndex = 7;
			attribute.numberIndex = 7;
			break;
		case 191:
			// 文本
			numberFormat = "@";
			attribute.numberFormat = "@";
			numberIndex = 9;
			attribute.numberIndex = 9;
			break;
		}
		return attribute;
	}

	/**
	 * 生成货币格式代码
	 */
	private void buildCurrencyFormats() {
		if (useThousands)
			patternBuffer.insert(0, "#,##");
		else
			patternBuffer.insert(0, "#");

		// 选择无时不使用货币符号
		if (symbolIndex != 0) {
			// The symbol is the first space-separated token of the formatSym entry, and "R$" gets
			// a trailing space.
			curSymbol = new StringTokenizer(
					SSResourceObjectCons.formatSym[symbolIndex], " ")
					.nextToken();
			if (curSymbol.equals("R$")) {
				curSymbol = "R$ ";
			}
		} else {
			curSymbol = "";
		}

		// Indexes below type.length use the formatSym entry as is; higher ones are wrapped as "[$"
		// + entry + "]".
		curFormat = symbolIndex < SSResourceObjectCons.type.length ? SSResourceObjectCons.formatSym[symbolIndex]
				: "[$"
						+ SSResourceObjectCons.formatSym[symbolIndex]
						+ "]";
		String str = curFormat + patternBuffer.toString();

		// With curFormat "$" and pattern "#,##0.00", option 1 is "$#,##0.00;$-#,##0.00" and option
		// 3 is "$#,##0.00_);($#,##0.00)".
		formatOptions[0] = str + ";[Red]" + curFormat + "-"
				+ patternBuffer.toString();
		formatOptions[1] = str + ";" + curFormat + "-"
				+ patternBuffer.toString();
		formatOptions[2] = str + ";[Red]" + curFormat
				+ patternBuffer.toString();
		formatOptions[3] = str + "_);(" + str + ")";
		formatOptions[4] = str + ";[Red]" + str;

		// Styles above 4 fall back to 0 so that the array index stays in range; negative values
		// are not clamped.
		negativeStyle = negativeStyle > 4 ? 0
				: negativeStyle;

		numberFormat = formatOptions[negativeStyle];
	}

	/**
	 * 从活动单元格属性加载数字格式，再应用选项
	 */
	private DCellAttr buildFromCellAttr(WorkBook book, int type, Object value) {
		// Reads the active cell of the active view. When that cell has no attribute, the code
		// restarts from General with index 0.
		Sheet sheet = book.getSheet();
		int row = sheet.getActiveRow(book.getActiveViewID());
		int col = sheet.getActiveColumn(book.getActiveViewID());

		DCellAttr attrs = CellAttrOp.getViewAttribute(book.getLibSet(),sheet, row, col);

		if (attrs == null) {
			numberFormat = "General";
			numberIndex = 0;
		} else {
			numberFormat = attrs.numberFormat;
			numberIndex = attrs.numberIndex;
		}

		// The current settings are derived from the existing code, so changing one option keeps
		// the others; for example, a code with two decimal zeros yields decimalPlaces 2 before
		// applyOption overrides one field.
		decimalPlaces = FormatCodeUtil.countDecimalZeros(numberFormat);
		symbolIndex = FormatCodeUtil.getCurrencyFormatType(numberFormat);
		negativeStyle = FormatCodeUtil.getNegativeColorType(numberFormat);

		useThousands = FormatCodeUtil.isSpecialFormat(numberFormat);
		applyOption(type, value);

		DCellAttr attribute = new DCellAttr();
		attribute.hasNumber = true;

		// Localized General and color names are converted back to English before the code is
		// stored on the attribute.
		attribute.numberFormat = normalizeFormat(numberFormat);
		attribute.numberIndex = numberIndex;
		return attribute;
	}

	/**
	 * 生成会计格式代码
	 */
	private void buildAccountingFormats() {
		if (useThousands)
			patternBuffer.insert(0, "#,##");
		else
			patternBuffer.insert(0, "#");

		// When symbolIndex is past the ACCOUNT_TYPE table, layout 4 is used; its four sections are
		// identical to those of layout 0.
		int type = 4;

		if (symbolIndex < SSResourceObjectCons.ACCOUNT_TYPE.length) {
			type = SSResourceObjectCons.ACCOUNT_TYPE[symbolIndex];

			curFormat = SSResourceObjectCons.formatSym[symbolIndex];
		} else {
			curFormat = "[$"
					+ SSResourceObjectCons.formatSym[symbolIndex]
					+ "]";
		}

		String curF = curFormat;

		// Each layout fills four sections: positive, negative, zero and text. The zero section is
		// a quoted dash followed by one '?' per decimal place, so 2 places give "\"-\"??".
		switch (type) {
		case 0:
			formatOptions[0] = "_ " + curF + "* " + patternBuffer.toString()
					+ "_ ";
			formatOptions[1] = "_ " + curF + "* -" + patternBuffer.toString()
					+ "_ ";
			formatOptions[2] = "_ " + curF + "* \"-\""
					+ repeatString(decimalPlaces, "?") + "_ ";
			formatOptions[3] = "_ @_ ";
			break;
		case 1:
			formatOptions[0] = "_-" + curF + "* " + patternBuffer.toString()
					+ "_-";
			formatOptions[1] = "-" + curF + "* " + patternBuffer.toString()
					+ "_-";
			formatOptions[2] = "_-" + curF + "* \"-\""
					+ repeatString(decimalPlaces, "?") + "_-";
			formatOptions[3] = "_-@_-";
			break;
		case 2:
			formatOptions[0] = "_-" + curF + "* " + patternBuffer.toString()
					+ "_ ";
			formatOptions[1] = "_-" + curF + "* -" + patternBuffer.toString()
					+ " ";
			formatOptions[2] = "_-" + curF + "* \"-\""
					+ repeatString(decimalPlaces, "?") + "_ ";
			formatOptions[3] = "_-@_ ";

			break;
		case 3:
			formatOptions[0] = "_-* " + patternBuffer.toString() + " " + curF
					+ "_-";
			formatOptions[1] = "-* " + patternBuffer.toString() + " " + curF
					+ "_-";
			formatOptions[2] = "_-* \"-\"" + repeatString(decimalPlaces, "?")
					+ " " + curF + "_-";
			formatOptions[3] = "_-@_-";
			break;
		case 4:
			formatOptions[0] = "_ " + curF + "* " + patternBuffer.toString()
					+ "_ ";
			formatOptions[1] = "_ " + curF + "* -" + patternBuffer.toString()
					+ "_ ";
			formatOptions[2] = "_ " + curF + "* \"-\""
					+ repeatString(decimalPlaces, "?") + "_ ";
			formatOptions[3] = "_ @_ ";
			break;
		case 5:
			formatOptions[0] = "_-" + curF + "* " + patternBuffer.toString()
					+ "_-";
			formatOptions[1] = "-" + curF + "* " + patternBuffer.toString()
					+ "_-";
			formatOptions[2] = "_-" + curF + "* \"-\""
					+ repeatString(decimalPlaces, "?") + "_-";
			formatOptions[3] = "_-@_-";
			break;
		case 6:
			formatOptions[0] = "_ * " + patternBuffer.toString() + "  " + curF
					+ "_-";

			formatOptions[1] = "_ * " + patternBuffer.toString() + "  " + curF
					+ "-";
			formatOptions[2] = "_ * \"-\"" + repeatString(decimalPlaces, "?")
					+ curF + "_- ";
			formatOptions[3] = "_ @_ ";

			break;
		case 7:
			formatOptions[0] = "_-" + curF + " * " + patternBuffer.toString()
					+ "_-";
			formatOptions[1] = "-" + curF + " * " + patternBuffer.toString()
					+ "_-";
			formatOptions[2] = "_-" + curF + " * \"-\""
					+ repeatString(decimalPlaces, "?") + "_-";
			formatOptions[3] = "_-@_-";

			break;
		case 8:
			formatOptions[0] = "_-* " + patternBuffer.toString() + curF + "_-";
			formatOptions[1] = "-* " + patternBuffer.toString() + curF + "_-";
			formatOptions[2] = "_-* \"-\"" + repeatString(decimalPlaces, "?")
					+ curF + "_-";
			formatOptions[3] = "_-@_-";

			break;
		case 9:
			formatOptions[0] = "_-" + curF + " * " + patternBuffer.toString()
					+ "_-";

			formatOptions[1] = "_-" + curF + " * " + patternBuffer.toString()
					+ "-";
			formatOptions[2] = "_-" + curF + " * \"-\""
					+ repeatString(decimalPlaces, "?") + "_-";
			formatOptions[3] = "_-@_-";

			break;
		case 10:
			formatOptions[0] = "_-" + curF + " * " + patternBuffer.toString()
					+ "_-";

			formatOptions[1] = curF + " * -" + patternBuffer.toString() + " ";
			formatOptions[2] = "_-" + curF + " * \"-\""
					+ repeatString(decimalPlaces, "?") + "_-";
			formatOptions[3] = "_-@_ ";

			break;
		case 11:
			formatOptions[0] = "_ " + curF + " * " + patternBuffer.toString()
					+ "_ ";

			formatOptions[1] = "_ " + curF + " * -" + patternBuffer.toString()
					+ "_ ";
			formatOptions[2] = "_ " + curF + " * \"-\""
					+ repeatString(decimalPlaces, "?") + "_ ";
			formatOptions[3] = "_ @_ ";

			break;
		case 12:

			formatOptions[0] = "_-* " + patternBuffer.toString() + "  " + curF
					+ "_-";

			formatOptions[1] = "_-* " + patternBuffer.toString() + "  " + curF
					+ "-";
			formatOptions[2] = "_-* \"-\"" + repeatString(decimalPlaces, "?")
					+ curF + "_- ";
			formatOptions[3] = "_-@_-";

			break;
		}

		// The four sections are joined with ';'. Accounting formats do not read negativeStyle, and
		// formatOptions[4] keeps whatever an earlier build left there.
		numberFormat = formatOptions[0] + ";" + formatOptions[1] + ";"
				+ formatOptions[2] + ";" + formatOptions[3];
	}

	/**
	 * 生成百分比格式代码
	 */
	private void buildPercentFormat() {
		// Only the decimal count shapes this code; for example, 2 places give "0.00%". The buffer
		// gets no prefix here, so the thousands flag and negative style are not read.
		numberFormat = patternBuffer.toString() + "%";
	}

	/**
	 * 生成科学计数法格式代码
	 */
	private void buildScientificFormat() {
		// With 0 decimal places the pattern "0" becomes "0.E+00", using a literal '.' rather than
		// the locale separator.
		numberFormat = patternBuffer.toString() + "E+00";
		if (decimalPlaces == 0)
			numberFormat = patternBuffer.toString() + ".E+00";
	}

	/**
	 * 应用数字格式的改变到当前选区。依据有:1使用参数设置decimalPlaces,useThousands,symbolIndex,negativeStyle;
	 * 2:使用条件中指定的值
	 * 
	 * @param book
	 * @param type
	 * @param value
	 */
	public void applyFormatChange(WorkBook book, int type, Object value) {
		// The listed types are category selections that get fixed default codes; every other type
		// is treated as an option change on top of the active cell's existing code.
		DCellAttr cellAttr = (type == 166
				|| type == 170
				|| type == 172
				|| type == 174
				|| type == 179
				|| type == 183
				|| type == 187
				|| type == 189
				|| type == 191
				|| type == 192 ? buildSpecialAttr(
				book, type, value) : buildFromCellAttr(book, type, value));

		// The attribute is applied across the selected sheets and selection ranges, and the
		// resulting edit is reported as a NUMBER_FORMAT change so that it can be undone.
		WorkBooks.fireUndoableEditUpdate(book.changeRangeAttribute(book
				.getSelectSheets(), book.getSelectVector(), cellAttr,
				4), EditTypes.NUMBER_FORMAT, null, book.getBookName(),
				null, book.getSelectID(), true, false, false);
	}
}
