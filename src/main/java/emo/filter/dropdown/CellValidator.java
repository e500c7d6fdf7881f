/*
 * Checks a cell's proposed or stored content against the data-validation rule that covers it, then
 * shows an alert, marks invalid cells or updates the audit marker. validateInput and
 * validateActiveCell parse the content and choose a check by the rule's allow type (1 to 7). On
 * failure they show an alert, and the alert's answer becomes a cursor move. Bound checks go
 * through checkBounds, which stores the evaluated minimum and maximum in the static firstOperand
 * and secondOperand; checkNumericRange, getListItems and checkCustomFormula read those fields, so
 * each of them must run directly after checkBounds. Relative bound formulas are shifted from the
 * inherited actVRRow and actVRCol, which findInvalidCells sets to the top-left corner of each
 * validation range.
 */
package emo.filter.dropdown;

import emo.ss.model.format.ENumberFormat;
import emo.dialog.ErrorDialog;
import emo.resource.text.validation.ValidationStrings;
import emo.resource.insert.CellErrorStrings;
import emo.sheet.DocumentManager;
import emo.sheet.DoorsObject;
import emo.main.MainApp;
import emo.ss.formula.FormulaEvaluator;
import emo.ss.formula.FormulaText;
import emo.ss.formula.RecalcEngine;
import emo.ss.formula2.FormatSymbols;
import emo.ss.formula2.FormulaContext;
import emo.ss.formula2.RefToken;
import emo.ss.formula2.ReferenceParser;
import emo.ss.layout.CellInputParser;
import emo.ss.layout.ComposeHelper;
import emo.ss.model.EIOModelUtilities;
import emo.ss.model.Sheet;
import emo.ss.model.ValidationData;
import emo.ss.model.ValidationRange;
import emo.ss.model.WorkBook;
import emo.ss.model.WorkBooks;
import emo.ss.model.data.Formula;
import emo.ss.model.data.FormulaCommonError;
import emo.ss.model.format.BasicSup;
import emo.ss.model.format.ConditionalFormatting;
import emo.ss.model.format.DCellAttr;
import emo.ss.model.funcs.DataValidationCheck;
import emo.ss.trace.ValidateAddress;
import emo.ss.view.SheetView;
import emo.text.style2.DocElement;
import emo.url.LinkedRef;
import emo.wp.model.ComposeElement;

import java.lang.reflect.Array;
import java.util.Vector;

public class CellValidator extends DataValidationCheck
{
	
	/**
	 * Set by getListItems to the sheet that a list rule's reference resolves to, once that sheet
	 * has been found.
	 */
	static Sheet validationSheet = null;
	/**
	 * Evaluated minimum bound written by checkBounds. For list rules it holds the list source, and
	 * for custom rules the formula; checkBounds overwrites it on each call and reset clears it.
	 */
	private static Object firstOperand = null;
	/**
	 * Evaluated maximum bound, written only when checkBounds is called with isDouble true.
	 */
	private static Object secondOperand = null;
	/**
	 * Turns the alert dialog's result code into a cursor move: 1 or 5 give -1, 2 gives 1, and any
	 * other code gives 0. For example, result 2 returns 1. Focus goes back to the table first.
	 */
	private static int arrowKeyDelta(SheetView table, int result) {
		table.requestFocus();
		int move = -1;
		switch (result) {
		case 1:
		case 5:
			move = -1;
			break;
		case 2:
			move = 1;
			break;
		default:
			move = 0;
			break;
		}
		return move;
	}
	/**
	 * Returns the move from arrowKeyDelta when the content fails, otherwise 0. The do/while(false)
	 * lets each guard break out to the single return at the end.
	 */
	public static int validateInput(SheetView table, Sheet sheet, Object content, int r, int c) {
		int move = 0;
		do {
			if(table == null || sheet == null) {
				break;
			}
			WorkBook book  = sheet.getBook();
			if(book == null) {
				break;
			}
			int row = r, col = c;
			boolean isCellSelect =  false;
			// Negative row and column mean "use the editing cell, or else the active cell". Only
			// in that case is a trailing carriage return stripped from string content and the
			// apostrophe flag ignored below.
			if(row < 0 && col < 0) {//没传入单元格的位置，则获得正在编辑的单元格
				isCellSelect = true;
				if(table.isCellEditorActive()) {
					row = table.getEditingRow();
					col = table.getEditingColumn();
				} else {//没有正在编辑的单元格，则获得活动单元格
					row = sheet.getActiveRow();
					col = sheet.getActiveColumn();
				}
				if(content instanceof String) {//去掉末尾的回车符
					int index = ((String)content).length();
					if(index > 0 && ((String)content).charAt(index-1) =='\r') {
						content = ((String)content).substring(0, index-1);
					}
				}
			}
			ValidationData data = getValidationData(sheet, row, col, false);
			// Checking goes on only when a rule exists and either the table already holds validate
			// addresses or the rule shows error alerts.
			if(data == null || !(table.getValidateAddress() != null || data.getShowErrorAlert())) {
				break;
			}
			// When the rule ignores blanks, null or empty content passes. The highlight is
			// refreshed with the sheet's current show state and is not removed.
			if (data.getIgnoreBlank() && (content == null || content.toString().length() == 0)) {
				updateValidationHighlight(table, book, sheet, sheet.isShow, false);
				break;
			}
			// Null is replaced by an empty string so that toString and the checks below get a
			// value.
			if (content == null) {
				content = "";
			}
			int allowType = data.getAllowValue();
			Object value = null;
			DCellAttr attr = sheet.getAttribute(row, col);
			// Apostrophe-marked cells (except when the cell was resolved from the selection) and
			// cells whose numberIndex is 9 keep the raw content. Other content goes through
			// CellInputParser, which may turn it into a number or a formula.
			if(attr != null && ((attr.isApostrophe && !isCellSelect) || attr.numberIndex == 9)) {//如果是文本，直接使用不作解析。
				value = content;
			} else {
				value = CellInputParser.parseInput(sheet, row, col, content.toString());
			}
			// A trailing carriage return left by the parser is removed. A parsed formula is given
			// the sheet's recalculated flag so it is treated like the stored cells.
			if(value instanceof String) {//去掉末尾的回车符
				String temp = (String)value;
				int index = temp.length();
				if(index > 0 && temp.charAt(index-1) =='\r') {
					temp = temp.substring(0, index-1);
					value = temp;
				}
			} else if (value instanceof Formula) {
				((Formula) value).setRecalculated(sheet.isCalculated());
			}
			// The candidate value is written into the cell and named ranges are recalculated, so
			// bound or custom formulas that refer to this cell see the new value. origin is kept
			// so the cell can be restored afterwards.
			Object origin = sheet.getCellValue(row, col);
			sheet.setCellValue(row, col, value);
			RecalcEngine.markSkipWarning();
			RecalcEngine.recalcNamedRange(sheet.getBook().getBookName(), sheet.getID(), row, col);
			boolean success = true;
			// Allow type 1 uses checkValueStrict with fractions rejected, 2 allows fractions, 3
			// checks list membership, 4 and 5 compare through checkRangeValue, 6 checks text
			// length and 7 evaluates a custom formula. Any other type passes.
			switch (allowType)
			{
			case 1:
				success = checkValueStrict(sheet, row, col, value, data, false);
				break;
			case 2:
				success = checkValue(sheet, row, col, value, data);
				break;
			case 3:
				success = checkListValue(sheet, row, col, value, data);
				break;
			case 4:
				success = checkDateValue(sheet, row, col, value, data);
				break;
			case 5:
				success = checkTimeValue(sheet, row, col, value, data);
				break;
			case 6:
				success = checkTextLength(sheet, row, col, value, data);
				break;
			case 7:
				success = checkCustomFormula(sheet, row, col, value, data);
				break;
			default:
				break;
			}
			if(origin instanceof Formula) {
				((Formula) origin).setRecalculated(sheet.isCalculated());
			}
			// The original value is put back and named ranges are recalculated again before any
			// dialog appears, whether or not the check passed. Without this the candidate value
			// would stay in the cell.
			sheet.setCellValue(row, col, origin);
			RecalcEngine.markSkipWarning();
			RecalcEngine.recalcNamedRange(sheet.getBook().getBookName(), sheet.getID(), row, col);
			if (!success) {
				// Without an error alert a failing value is simply left alone and the move stays
				// 0.
				if(!data.getShowErrorAlert()) {//没有出错提示，直接返回.
					break;
				}
				int result = showValidationAlert(table, data);
				move = arrowKeyDelta(table, result);
				// A move of 0 with highlighting shown starts a formula trace for the rejected
				// cell.
				if(move == 0 && sheet.isShow) {
					table.showFormulaTrace(new int[]{row,col});
				}
			} else {
				// Passing content moves the audit marker to this cell.
				table.showAuditPoint(row, col);//标记最新的箭头
			}
		} while(false);
		return move;
	}

	/**
	 * An empty title or message falls back to the default strings. Alert style 0 uses dialog code
	 * -1 and the plain message. Style 1 uses -2, appends alertSuffix and passes the extra flag 1
	 * << 21. Any other style uses -3 and appends the suffix. The dialog's result is returned
	 * unchanged for arrowKeyDelta.
	 */
	private static int showValidationAlert(SheetView table, ValidationData data) {
		String title = data.getAlertTitle();
		if (title.length() == 0)
			title = ValidationStrings.defaultTitle;
		String msg = data.getAlertMessage();
		if (msg.length() == 0)
			msg = ValidationStrings.defaultMessage;
		int type = data.getAlertStyle();
		int result ;
		if(type == 0) {
			result = ErrorDialog.showCodedMessage(title, -1, -1, msg);
		} else if(type == 1) {
			result = ErrorDialog.showCodedMessage(title, -2, -1, msg+ValidationStrings.alertSuffix
							, 1 << 21);
		} else {
			result = ErrorDialog.showCodedMessage(title, -3, -1, msg+ValidationStrings.alertSuffix);
		}
		return result;
	}
	
	/**
	 * Same dispatch as validateInput, but always for the active cell, only for rules with error
	 * alerts, and without writing the candidate into the cell before checking. Blank content with
	 * ignore-blank is stored through setCellValue with flag 1 before the highlight refresh.
	 * Returns the cursor move from arrowKeyDelta, or 0.
	 */
	public static int validateActiveCell(SheetView table, Object content) {
		int move = 0;

		WorkBook book = table.getModel();
		if (book == null)
			return move;

		Sheet sheet = book.getSheet();
		if (sheet == null)
			return move;

		int row = sheet.getActiveRow();
		int col = sheet.getActiveColumn();

		ValidationData data = getValidationData(sheet, row, col, false);
		if (data == null || !data.getShowErrorAlert()) {
			table.showAuditPoint(row, col);
			return move;
		}
		if (data.getIgnoreBlank()
				&& (content == null || content.toString().length() == 0)) {
			sheet.setCellValue(row, col, content, 1);
			updateValidationHighlight(table, book, sheet, sheet.isShow, false);
			return move;
		}
		int allowType = data.getAllowValue();
		Object value = null;
		DCellAttr attr = sheet.getAttribute(row, col);
		// Unlike validateInput, an apostrophe-marked cell here always keeps the raw content.
		if(attr != null && (attr.isApostrophe || attr.numberIndex == 9)) {//如果是文本，直接使用不作解析。
			value = content;
		} else {
			value = CellInputParser.parseInput(sheet, row, col, content.toString());
		}
		if(value instanceof String) {//去掉末尾的回车符
			String temp = (String)value;
			int index = temp.length();
			if(index > 0 && temp.charAt(index-1) =='\r') {
				temp = temp.substring(0, index-1);
				value = temp;
			}
		} 
		boolean success = true;
		switch (allowType) {
		case 1:
			success = checkValueStrict(sheet, row, col, value, data, false);
			break;
		case 2:
			success = checkValue(sheet, row, col, value, data);
			break;
		case 3:
			success = checkListValue(sheet, row, col, value, data);
			break;
		case 4:
			success = checkDateValue(sheet, row, col, value, data);
			break;
		case 5:
			success = checkTimeValue(sheet, row, col, value, data);
			break;
		case 6:
			success = checkTextLength(sheet, row, col, value, data);
			break;
		case 7:
			success = checkCustomFormula(sheet, row, col, value, data);
			break;
		default:
			break;
		}
		if (!success) {
			int result = showValidationAlert(table, data);
			move = arrowKeyDelta(table, result);
			// The validate addresses are read before the highlight refresh. They are handed to the
			// table only for a move of 0 or 1, after the refresh has set the table's marked cells.
			ValidateAddress validate = sheet.getValidateAddress();
			int[][] addr = validate == null ? null : validate.addresses;
			updateValidationHighlight(table, book, sheet, sheet.isShow, false);
			if(move == 1 || move == 0)
				table.setValidationCell(addr);
		} else {
			table.showAuditPoint(row, col);
		}
		return move;
	}
	/**
	 * Unwraps formulas recursively until the value is not a Formula, so a formula whose value is
	 * itself a formula gives the innermost value.
	 */
	private static Object resolveFormulaValue( Object value )
	{
		if ( value instanceof Formula )
			return resolveFormulaValue( ( ( Formula ) value ).getValue() );
		else
			return value;
	}
	
	/**
	 * Builds the list items as a flat vector of triples: display text, row Integer, column
	 * Integer. Literal items and placeholders carry null coordinates. The result is never empty,
	 * because the single triple ("", null, null) stands in when nothing is found. It depends on
	 * checkBounds having just stored the list source in firstOperand.
	 */
	static Vector<Object> getListItems(Sheet sheet, int row, int col,
			ValidationData data) {
		if (!checkBounds(sheet, row, col, data, false))
			return null;

		Vector<Object> items = new Vector<Object>();
		Object obj;

		// The source formula is shifted by this cell's offset from the range's top-left corner, so
		// a relative reference follows the validated cell.
		if (firstOperand instanceof Formula) {
			Formula formula = changeFormula(sheet, (Formula) firstOperand,
					actVRRow, actVRCol, row - actVRRow, col - actVRCol, false,
					true);
			RefToken reftoken = FormulaEvaluator
					.getSingleToken(formula, sheet, row, col);
			// A reference that cannot be resolved gives the single blank placeholder triple.
			if (reftoken == null) {
				items.addElement("");
				items.addElement( null);
				items.addElement( null);
				return items;
			}
			int row1 = reftoken.firstRow;
			int col1 = reftoken.firstCol;
			int row2 = reftoken.lastRow;
			int col2 = reftoken.lastCol;

			WorkBook book;
			// An empty book name means the reference points into the validated cell's own
			// workbook. Otherwise the workbook is looked up by name.
			if (reftoken.bookName.length() == 0)
				book = sheet.getBook();
			else {
				book = DocumentManager.findBinderByName(reftoken.bookName).getWorkBook();
			}
			if (book == null) {
				items.addElement("");
				items.addElement( null);
				items.addElement( null);
				return items;
			}
			// A named sheet replaces the validated sheet for the rest of the scan, and
			// validationSheet records it.
			if (reftoken.sheetName.length() != 0)
				sheet = book.getSheet(reftoken.sheetName);
			if (sheet == null) {
				items.addElement("");
				items.addElement( null);
				items.addElement( null);
				return items;
			}
			validationSheet = sheet;
			// The end row and column are clamped to the sheet's data extent but never below the
			// start. For example, a reference covering rows 0 to 65535 on a sheet whose
			// getMaxDataRow is 10 is scanned only over rows 0 to 9.
			row2 = sheet.getMaxDataRow() - 1 > row2 ? row2 : sheet.getMaxDataRow() - 1;
			col2 = sheet.getMaxColumn() - 1 > col2 ? col2 : sheet.getMaxColumn() - 1;
			
			if (row2 < row1)
				row2 = row1;
			if (col2 < col1)
				col2 = col1;
			// When zeros are hidden in the active view, numeric zeros are listed as empty text but
			// keep their coordinates.
			boolean doDoor = sheet.getDisplayZero(book.getActiveViewID()) == false; 
			for (int r = row1; r <= row2; r++) {
				for (int c = col1; c <= col2; c++) {
					obj = sheet.getCellValue(r, c);
					if (obj instanceof DoorsObject) {
						int type = ( ( DoorsObject ) obj ).getDoorsObjectType();
						// DoorsObject cells of these two types are left out entirely, with no
						// triple.
						if(type == 65536 || type == 3080192)
							continue;
					} else if (obj instanceof Number && doDoor) {
						if (((Number) obj).doubleValue() == 0) {
							items.addElement( "");
							items.addElement( r);
							items.addElement( c);
							continue;
						} 
					}
					// Every other cell contributes its formatted display text, using the cell's
					// own view attribute.
					items.addElement( ENumberFormat.getCellDisplay(book, obj, sheet.getViewAttribute( r, c )));
					items.addElement( r);
					items.addElement( c);
				}
			}
		} else {
			// A literal list is split on the locale list separator, and spaces are trimmed from
			// both ends of each piece. Pieces that are empty after trimming are dropped. With ','
			// as separator, "a , ,b" gives the items "a" and "b". Only the space character is
			// trimmed.
			String title = firstOperand.toString();
			int len = title.length();
			int start;
			int last;
			char listSeparator = FormatSymbols.getListSeparator();
			for (int i = 0; i < len; i++) {
				last = title.indexOf(listSeparator, i);
				if (last < 0)
					last = len;
				for (start = i; start < last; start++) {
					if (title.charAt(start) == ' ')
						continue;
					else
						break;
				}
				// The left trim moves i to the first non-space character. The right trim then
				// walks start back from the separator, so title.substring(i, start) is the trimmed
				// item.
				i = start;
				for (start = last; i < start; start--) {
					if (title.charAt(start - 1) == ' ')
						continue;
					else
						break;
				}
				if (i < start) {
					items.addElement( title.substring(i, start));
					items.addElement( null);
					items.addElement( null);
				}
				// Jumping to the separator index lets the loop's i++ step past it to the next
				// piece.
				i = last;
			}
		}
		if (items.size() == 0) {
			items.addElement("");
			items.addElement(null);
			items.addElement( null);
		}
		return items;
	}

	/**
	 * Clears the cached bound operands so later reads do not see values from an earlier rule.
	 */
	public static void reset() {
		firstOperand = null;
		secondOperand = null;
	}

	/**
	 * Runs only for the active table. It refreshes the drop-down first, then shows the rule's
	 * input message when messages are enabled, the text is not empty and auto shapes are not
	 * hidden. Last it shows the error-check hint when the cell's errorCheck is nonzero and the
	 * track-change flag is off.
	 */
	public static void showCellHints(SheetView table)
	{
		if ( table == null || table != MainApp.getActiveTable())
			return;
		WorkBook book = table.getModel();
		if ( book == null )
			return;

		Sheet sheet = book.getSheet();
		if ( sheet == null )
			return;

		int row = table.getActiveRow();
		int col = table.getActiveColumn();

		showDropDown(table);

		ValidationData data = getValidationData( sheet, row, col, false );
		if ( data != null && data.getShowMessage()
				&& ! sheet.getBook().isAutoShapeHide() )
		{
			String msg = data.getMessage();
			if ( msg.length() != 0 )
				showTooltip( table, row, col, data.getTitle(), msg, true );
		}

		DCellAttr attr = sheet.getViewAttribute( row, col );
		if ( ( attr != null ) && ( attr.errorCheck != 0 )
				&& ! EIOModelUtilities.isTrackChangeFlag( sheet.getBook()) )
			showTooltip( table, row, col, null, CellErrorStrings.errorMessage,
					false );
	}

	private static void showTooltip(SheetView table, int row, int col, String title, String msg, boolean isMsg) {

	}
	
	/**
	 * With show false, it clears the marked cells and sets isShow false. With show true, it marks
	 * each cell that findInvalidCells reports, which may be none. With no validation ranges it
	 * clears the marks and returns without touching isShow or undo. A null sheet means the table's
	 * current sheet. remove also discards that sheet's undo edits.
	 */
	public static void updateValidationHighlight(SheetView table,
			WorkBook book, Sheet sheet, boolean show, boolean remove) {
		if (table != null) {
			if (sheet == null) {
				book = table.getModel();
				sheet = book.getSheet();
			}
			if (!show) {
				if(remove)//清除该工作表的撤销记录
					WorkBooks.undo.discardAllEditsInCertainSheet(book
						.getBookName(), sheet.getID());
				table.setValidationCell(null);
				sheet.isShow = false;
			} else {
				Vector<ValidationRange> vec = sheet.getValidationVector();
				if (vec == null || vec.size() == 0) {
					table.setValidationCell(null);
					return;
				}
				int[][] cells = findInvalidCells(vec, sheet);
				table.setValidationCell(cells);
				if (remove)
					WorkBooks.undo.discardAllEditsInCertainSheet(book
							.getBookName(), sheet.getID());
				sheet.isShow = show;
			}
		}
	}

	public static void setValidationEnabled(boolean enabled) {
	}
	/**
	 * Operator codes: 0 passes when testValue is between value1 and value2 inclusive, 1 when it is
	 * strictly below value1 or above value2, 2 equal to value1, 3 not equal, 4 greater than, 5
	 * less than, 6 at least, 7 at most. Unknown codes pass. For example, operator 0 with bounds 1
	 * and 10 accepts 10 and rejects 10.5. Only codes 0 and 1 read value2.
	 */
	private static boolean compareNumber(int op, double testValue, double value1, double value2){
		boolean valid = true;
		switch (op)
		{
		case 0:
			if (!(value1 <= testValue && testValue <= value2))
				valid = false;
			break;
		case 1:
			valid = (testValue > value2 || testValue < value1 );
			break;

		case 2:
			if (testValue != value1)
				valid = false;
			break;
		case 3:
			if (testValue == value1)
				valid = false;
			break;
		case 4:
			if (!(testValue > value1))
				valid = false;
			break;
		case 5:
			if (!(testValue < value1))
				valid = false;
			break;
		case 6:
			if (!(testValue >= value1))
				valid = false;
			break;
		case 7:
			if (!(testValue <= value1))
				valid = false;
			break;
		default:
			break;
		}
		return valid;
	}
	/**
	 * Evaluates the rule's minimum, and with isDouble also the maximum on a second pass of the
	 * loop (flag 1), storing them in firstOperand and secondOperand. Formula bounds are computed
	 * at this cell relative to actVRRow and actVRCol. List rules (type 3) keep the formula itself,
	 * which getListItems resolves.
	 */
	private static boolean checkBounds(Sheet sheet, int row, int col,
			ValidationData data, boolean isDouble) {
		int flag = 0;

		Object obj = data.getMinimumValue();
		int type = data.getAllowValue();
		Object value = null;
		do {
			if (obj instanceof Formula) {
				// An error formula makes the method return at once, before either operand is
				// stored.
				if (obj instanceof FormulaCommonError) {
					return true;
				}
				if (type != 3) {
					value = ConditionalFormatting.computeFormula(sheet,
							(Formula) obj, actVRRow, actVRCol, row, col);
					if (value == null)
						value = "";
				} else {
					value = obj;
				}
				// A bound that evaluates to the text "0" and whose formula text parses as a
				// reference to an empty cell becomes Boolean.TRUE. checkNumericRange then skips
				// the comparison.
				if (value.equals("0")) {
					String text = FormulaText.formulaToString((Formula) obj,
							sheet, 0, 0, null);
					text = text.substring(text.indexOf("=") + 1);
					RefToken reftoken = ReferenceParser.parseReference(text,
							sheet, row, col, sheet.isFTSheet() ? false : sheet
									.getBook().isRCFlag());
					
					if ((reftoken != null) 
							&& (sheet.getCellValue(reftoken.firstRow,
									reftoken.firstCol) == null)) {
						value = Boolean.TRUE;
					}
				}
			} else if (obj instanceof ComposeElement) {
				/**提取comp元素里的文本*/
				value = ComposeHelper.getElementText((ComposeElement) obj);
			} else if (obj == null) {
				value = "";
			} else {
				value = obj;
			}
			if (flag == 0)
				firstOperand = value;
			else
				secondOperand = value;
			if (isDouble) {
				obj = data.getMaximumValue();
				flag++;
				isDouble = false;
				continue;
			}
			break;
		} while (true);

		return true;
	}

	private static boolean checkValue(Sheet sheet, int row, int col,
			Object content, ValidationData data) {
		return checkValueStrict(sheet, row, col, content, data, true);
	}
	
	/**
	 * canDouble false rejects non-integral Double content, while true accepts fractions. Both
	 * compare against the bounds that checkBounds has just stored.
	 */
	private static boolean checkValueStrict(Sheet sheet, int row, int col,
			Object content, ValidationData data, boolean canDouble) {
		if (!checkBounds(sheet, row, col, data, true))
			return false;
		return checkNumericRange(content, data, canDouble);

	}

	/**
	 * Validates a stored value without any dialog. findInvalidCells uses it for every cell in a
	 * range. Blank content passes when the rule ignores blanks and is otherwise checked as an
	 * empty string.
	 */
	public static boolean isValid(Sheet sheet, Object content, int row, int col,
			ValidationData data) {
		boolean success = true;
		int allowType = data.getAllowValue();
		if(content == null || content.toString().length() == 0) {
			if(!data.getIgnoreBlank()) {
				content = "";//content空，默认content为空字符串
			} else {
				return success;
			}
		} 
		switch (allowType)
		{
		case 1:
			success = checkValueStrict(sheet, row, col, content, data, false);
			break;
		case 2:
			success = checkValue(sheet, row, col, content, data);
			break;
		case 3:
			success = checkListValue(sheet, row, col, content, data);
			break;
		case 4:
			success = checkDateValue(sheet, row, col, content, data);
			break;
		case 5:
			success = checkTimeValue(sheet, row, col, content, data);
			break;
		case 6:
			success = checkTextLength(sheet, row, col, content, data);
			break;
		case 7:
			success = checkCustomFormula(sheet, row, col, content, data);
			break;
		default:
			break;
		}
		return success;
	}
	/**
	 * Empty or null operands count as 0, and numbers or numeric text are converted. A non-numeric
	 * operand fails the check unless either operand is the Boolean.TRUE marker. In that case
	 * parsing "true" throws, the catch is passed over, and the missing bound stays 0.
	 */
	private static boolean checkNumericRange(Object content, ValidationData data, boolean canDouble) {
		double val1 = 0, val2 = 0;
		try {
			if (firstOperand == null || firstOperand instanceof String
					&& ((String) firstOperand).length() == 0) {
				val1 = 0;
			} else if (firstOperand instanceof Number) {
				val1 = ((Number) firstOperand).doubleValue();
			} else if (firstOperand instanceof String) {
				val1 = Double.parseDouble((String) firstOperand);
			} else {
				val1 = Double.parseDouble(firstOperand.toString());
			}

			if (secondOperand == null || secondOperand instanceof String
					&& ((String) secondOperand).length() == 0) {
				val2 = 0;
			} else if (secondOperand instanceof Number) {
				val2 = ((Number) secondOperand).doubleValue();
			} else if (secondOperand instanceof String) {
				val2 = Double.parseDouble((String) secondOperand);
			} else {
				val2 = Double.parseDouble(secondOperand.toString());
			}
		} catch (NumberFormatException ex) {
			if ((firstOperand == null || !firstOperand.equals(Boolean.TRUE))
					&& !Boolean.TRUE.equals(secondOperand)) {
				return false;
			}
		}

		Object obj;
		// Content is unwrapped to a formula's value or a DocElement's text. A ComposeElement fails
		// at once, empty content counts as 0 and non-numeric text fails.
		if ( content instanceof Formula )
			obj = ( ( Formula ) content ).getValue();
		else if ( content instanceof DocElement )
			obj = ComposeHelper.getElementText((DocElement)content);
		else
			obj = content;

		if ( obj instanceof ComposeElement )
			return false;

		double contentValue = 0.0;
		if ( obj instanceof Number )
			contentValue = ( ( Number ) obj ).doubleValue();
		else if ( obj == null || obj instanceof String
				&& ( ( String ) obj ).length() == 0 )
			contentValue = 0;
		else
		{
			String s = ( obj instanceof String ) ? ( String ) obj : obj
					.toString();
			if ( s != null && s.length() > 0 )
			{
				try
				{
					contentValue = Double.parseDouble( s );
				}
				catch ( NumberFormatException ex )
				{
					return false;
				}
			}
		}
		// Only Double objects are tested for fractions. For example, 2.5 minus rint(2.5), which is
		// 2.0, leaves 0.5, so whole-number rules reject it.
		if (  ! canDouble && obj instanceof Double && contentValue - Math.rint( contentValue ) != 0 )
		{
			return false;
		}
		else if((firstOperand != null && firstOperand.equals(Boolean.TRUE))
				|| Boolean.TRUE.equals(secondOperand)) {//最小值或最大值为引用空单元格时，不作类型判断。
			return true;
		}
		int operator = data.getDataValue();
		return compareNumber(operator, contentValue, val1, val2);
	}

	/**
	 * Scans every cell of every validation range and collects the [row, column] pairs that fail
	 * isValid. The buffer starts at 50 rows and doubles; the 51st invalid cell grows it to 100 and
	 * copies the first 50. Returns an array sized to the number of hits, or null when there are
	 * none or the dialog answer is 2.
	 */
	private static int[][] findInvalidCells(Vector<ValidationRange> valVector,
			Sheet sheet) {
		int[][] resultCells = null;
		int[][] cells = null;
		int[] temp = null;
		int size = 50;
		int[] twoD = { size, 2 };
		cells = (int[][]) Array.newInstance(int.class, twoD);
		int flag = 0;

		ValidationRange valRange;
		int size1 = valVector.size();
		WorkBook book = sheet.getBook();
		for (int i = 0; i < size1; i++) {
			valRange = (ValidationRange) valVector.elementAt(i).clone();
			int row1 = valRange.getRowMin();
			int col1 = valRange.getColumnMin();
			int row2 = valRange.getRowMax();
			int col2 = valRange.getColumnMax();
			// The range corner is stored for isValid, so relative bound formulas are offset from
			// this range's top-left cell.
			actVRRow = row1;
			actVRCol = col1;
			ValidationData data = valRange.getValidationData();
			// While the recalculation type is nonzero, the message dialog is shown before each
			// range. Answer 0 recalculates the whole book and answer 2 aborts the scan.
			if (WorkBooks.getRecalcType() != 0) {
				int result = ErrorDialog.showMessage("c10871");
				switch (result) {
				case 0:
					RecalcEngine.recalcWholeBook(book);
					break;
				case 2:
					return null;
				default:
					break;
				}
			}
			for (int r = row1; r <= row2; r++) {
				for (int c = col1; c <= col2; c++) {
					Object content = sheet.getCellValue(r, c);
					if (!isValid(sheet, content, r, c, data)) {
						flag++;
						if (flag > size) {
							size *= 2;
							int[] newTwoD = { size, 2 };
							int[][] oldCells = cells;
							cells = (int[][]) Array.newInstance(int.class,
									newTwoD);
							System.arraycopy(oldCells, 0, cells, 0, flag - 1);
						}
						temp = new int[2];
						temp[0] = r;
						temp[1] = c;
						cells[flag - 1] = temp;
						temp = null;
					}
				}
			}
		}
		if (flag == 0)
			return null;

		int[] twoResultD = { flag, 2 };
		resultCells = (int[][]) Array.newInstance(int.class, twoResultD);
		System.arraycopy(cells, 0, resultCells, 0, flag);
		if (resultCells.length == 0) {
			resultCells = null;
		}
		return resultCells;
	}

	/**
	 * Refreshes the drop-down only for the active table, and only when the active cell's rule has
	 * allow type 3 with its drop-down flag set.
	 */
	public static void showDropDown(SheetView table)
	{
		if ( table == null || table != MainApp.getActiveTable() )
			return;
		Sheet sheet = table.getActiveSheet();
		if ( sheet == null )
			return;

		int row = table.getActiveRow();
		int col = table.getActiveColumn();

		ValidationData data = getValidationData( sheet, row, col, false );
		if ( data != null && data.getAllowValue() == 3
				&& data.getDropDown() )
			refreshDropDown( table );
	}
	/**
	 * Walks the triples from getListItems and returns true on the first match. The input's display
	 * text uses the validated cell's format. A cell item that is the validated cell itself passes.
	 * Number items need equal numeric input, and String items need string input whose display text
	 * equals the value. Other items are compared by title text; numeric input is also compared
	 * with the title evaluated as a number, so input 2 matches the literal item "2". Any exception
	 * fails the check.
	 */
	private static boolean checkListValue(Sheet sheet, int row, int col,
			Object content, ValidationData data) {
		Vector<Object> items = getListItems(sheet, row, col, data);
		if (items != null) {
			Object obj = resolveFormulaValue( content );
			String value = ENumberFormat.getCellDisplay( sheet.getBook(), obj, sheet.getViewAttribute( row, col ));
			int size = items.size();
			for (int i = 0; i < size; i += 3) {
				try {
					String title = ( String ) ( items.elementAt( i ) );
					Object r = items.elementAt( i + 1 );
					Object c = items.elementAt( i + 2 );
					Object obj1 = null;
					if ( r != null && c != null )
					{
						int row1;
						int col1;
						try {
						row1 = ( ( Integer ) r ).intValue();
						col1 = ( ( Integer ) c ).intValue();
						//同一个单元格不进行数据校验
						if (row == row1 && col == col1) {
							return true;
						}
						}catch(NumberFormatException e) {
							return false;
						}
						// The value at the item's coordinates is read from the validated sheet,
						// with links resolved and formulas unwrapped to their value.
						obj1 = sheet.getCellValue( row1, col1 );
						if(obj1 instanceof LinkedRef) {
							obj1 = ((LinkedRef)obj1).resolveTarget();
						}
						if ( obj1 instanceof Formula )
							obj1 = ( ( Formula ) obj1 ).getValue();
					}

					if ( obj1 instanceof Number )
					{// 数值，类型相同
						if ((!(obj instanceof Number))
								|| ((( Number ) obj1).doubleValue() !=
										( ( Number ) obj ).doubleValue()))
							continue;
					} else if ( obj1 instanceof String )
					{// 字符，类型相同
						if (!(obj instanceof String) || !value.equals(obj1))
							continue;
					} else
					{// 按序列文本比较
						if ( obj instanceof Number )
						{ 
							double value0 = FormulaContext.evaluateNumber(title, sheet, 3);
							if(((Number)obj).doubleValue() == value0)
								return true;
						}
						if (!value.equals(title))
							continue;
					}
					return true;
				} catch ( Exception e ) {
					return false;
				}
			}
			return false;
		}
		return false;
	}

	/**
	 * Numeric input is evaluated again from its text, and null or empty input counts as 0; any
	 * other content fails. A formula bound is shifted to this cell and evaluated, and a
	 * non-numeric result fails. A literal bound that is not numeric counts as 0. A formula bound
	 * of 0 that references an empty cell accepts the input outright. The final test is
	 * compareNumber with the minimum as value1 and the maximum as value2.
	 */
	private static boolean checkRangeValue(Sheet sheet, int row, int col, Object content,
			ValidationData data, boolean isDate) {
		Object chValue;
		double chInputValue, upboundValue = 0, lowboundValue = 0;
		if (content instanceof Formula)
			content = ((Formula)content).getValue();
		chInputValue = 0;
		if (content == null)
			chInputValue = 0;
		else if (content instanceof Formula || content instanceof Number) {
			chValue = FormulaContext.evaluateNumber(content.toString(),
					sheet, 3);
			if (chValue instanceof Number)
				chInputValue = (( Number ) chValue).doubleValue();
			else
				return false;
		} else if (content instanceof String
				&& content.toString().length() == 0) {
			chInputValue = 0;
		} else
			return false;
		Object maxValue = data.getMaximumValue();
		Object minValue = data.getMinimumValue();
		if (maxValue instanceof Formula) {
			Formula formulaMax = changeFormula((Sheet) sheet,
					(Formula) maxValue, actVRRow, actVRCol, row - actVRRow, col
							- actVRCol, false, true);
			chValue = FormulaContext.evaluateNumber(formulaMax.toString(),
					sheet, 3);
			if (chValue instanceof Number)
				upboundValue = (( Number ) chValue).doubleValue();
			else
				return false;
			// 最大值引用空单元格
			if (upboundValue == 0) {
				String text = FormulaText.formulaToString(
						(Formula) formulaMax, sheet, 0,
						0, null);
				text = text.substring(text.indexOf("=") + 1);
				RefToken reftoken = ReferenceParser.parseReference(text, sheet,
						row, col, sheet.isFTSheet() ? false : sheet.getBook()
								.isRCFlag());
				if ((reftoken != null)
						&& (sheet.getCellValue(reftoken.firstRow,
								reftoken.firstCol) == null))
					return true;
			}
		} else if (maxValue != null) {
			chValue = FormulaContext.evaluateNumber(maxValue.toString(),
					sheet, 3);

			if (chValue instanceof Number)
				upboundValue = (( Number ) chValue).doubleValue();
			else
				upboundValue = 0;
		} else
			upboundValue = 0;

		if (minValue instanceof Formula) {
			Formula formulaMin = changeFormula((Sheet) sheet,
					(Formula) minValue, actVRRow, actVRCol, row - actVRRow, col
							- actVRCol, false, true);
			chValue = FormulaContext.evaluateNumber(formulaMin.toString(),
					sheet, 3);
			if (chValue instanceof Number)
				lowboundValue = (( Number ) chValue).doubleValue();
			else
				return false;
			// 最小值引用空单元格
			if (lowboundValue == 0) {
				String text = FormulaText.formulaToString(
						(Formula) formulaMin, sheet, 0,
						0, null);
				text = text.substring(text.indexOf("=") + 1);
				RefToken reftoken = ReferenceParser.parseReference(text, sheet,
						row, col, sheet.isFTSheet() ? false : sheet.getBook()
								.isRCFlag());
				if ((reftoken != null)
						&& (sheet.getCellValue(reftoken.firstRow,
								reftoken.firstCol) == null))
					return true;
			}
		} else if (minValue != null) {
			chValue = FormulaContext.evaluateNumber(minValue.toString(),
					sheet, 3);
			if (chValue instanceof Number)
				lowboundValue = (( Number ) chValue).doubleValue();
			else
				lowboundValue = 0;
		} else
			lowboundValue = 0;
		int operator = data.getDataValue();
		return compareNumber(operator, chInputValue, lowboundValue, upboundValue);
	}

	public static void refreshDropDown(SheetView table) {
		clearDropDown(table);
	}

	private static boolean checkDateValue(Sheet sheet, int row, int col, Object content, ValidationData data) {
		return checkRangeValue(sheet, row, col, content, data, true);
	}

	private static void clearDropDown(SheetView table)
	{
	}
	
	private static boolean checkTimeValue(Sheet sheet, int row, int col, Object content, ValidationData data) {
		return checkRangeValue(sheet, row, col, content, data, false);
	}

	/**
	 * Measures the text length, leaving out a leading apostrophe and a trailing carriage return.
	 * For example, "'abc\r" has 5 characters and measures 3. Non-string values use their toString
	 * length, and null content fails. The length is then checked as a whole number against the
	 * rule's bounds.
	 */
	private static boolean checkTextLength(Sheet sheet, int row, int col, Object content,
			ValidationData data) {
		boolean valid = false;

		Object obj;
		if ( content instanceof LinkedRef )
			obj = ( ( LinkedRef ) content ).resolveTarget();
		else
			obj = content;

		if ( obj instanceof Formula )
			obj = ( ( Formula ) obj ).getValue();

		if ( obj != null )
		{
			int length = 0;
			if ( obj instanceof String )
			{
				String str = ( String ) obj;
				if ( str.length() > 0 )
				{
					if ( str.charAt( 0 ) == '\'' )
					{// 以单引号开始表示输入的数据时文本类型，而不是其它类型
						length = str.length() - 1;
					}
					else
						length = str.length();

					// 当输入内容含有回车符号时，不计算其长度。
					if ( str.charAt( str.length() - 1 ) == '\r' )
						length--;
				}
			}
			else
				length = obj.toString().length();

			valid = checkValueStrict( sheet, row, col, Integer
					.valueOf( length ), data, false);
		}

		return valid;
	}

	/**
	 * Temporarily stores the candidate value, or a formula's value, in the cell with flag 1.
	 * checkBounds then evaluates the custom formula at this cell against it, and compareFormulaIs
	 * judges the result. The old value is put back on every return path, so the sheet is unchanged
	 * afterwards.
	 */
	private static boolean checkCustomFormula(Sheet sheet, int row, int col,
			Object content, ValidationData data) {
		boolean valid = false;

		Object oldValue = sheet.getCellValue(row, col);
		sheet.setCellValue(row, col,
				content instanceof Formula ? ((Formula) content).getValue()
						: content, 1);

		if (!checkBounds(sheet, row, col, data, true)) {
			sheet.setCellValue(row, col, oldValue, 1);
			return false;
		}

		valid = ConditionalFormatting.compareFormulaIs(firstOperand);

		sheet.setCellValue(row, col, oldValue, 1);
		return valid;
	}

}
