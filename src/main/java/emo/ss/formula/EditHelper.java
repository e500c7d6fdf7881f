/*
 * Evaluates a compiled formula as a stack machine. The scanner hands out tokens one at a time, and
 * the writer holds the operand stack: each operator token pops its operands, combines them element
 * by element and writes a new token back. Names are evaluated recursively through a second helper
 * that is built on first use, and a shared set of name stacks under evaluation stops a name from
 * re-entering itself. evaluate and evaluateCell are the entry points, and evaluateCell also
 * spreads an array formula's result over its cells. reset clears state for reuse, while release
 * drops the scanner and writer altogether.
 */
package emo.ss.formula;

import emo.ss.model.ArrayFormula;
import emo.ss.model.ArrayFormulaData;
import emo.ss.model.Sheet;
import emo.ss.model.WorkBook;
import emo.ss.model.data.Formula;
import emo.ss.model.data.FormulaCommonError;
import emo.ss.model.funcs.CellComp;
import emo.ss.model.pivot.data.CalcItem;
import emo.ss.model.pivot.data.PivotField;
import emo.ss.model.pivot.data.PivotItem;
import emo.ss.model.pivot.model.Pivot;
import emo.ss.formula2.NumberFormatter;
import emo.ss.formula2.RefToken;
import emo.ss.formula2.ReferenceParser;

import java.util.ArrayList;
import java.util.Hashtable;

/**
 * Each instance owns one scanner and one writer, and the writer is built on that scanner, so the
 * two are replaced or dropped together, as release does.
 */
final class EditHelper
{
  private FormulaScanner scanner = new FormulaScanner();

  /**
   * Serves as the evaluation stack: operands are popped from it and each operation's result is
   * written back to it.
   */
  private FormulaTokenWriter writer = new FormulaTokenWriter(this.scanner);

  /**
   * Reused across function calls to hold the popped arguments in left-to-right order, and cleared
   * after each call.
   */
  private ArrayList<FormulaToken> args = new ArrayList<>();
  /**
   * Slot 0 holds the left or only operand and slot 1 the right one while an operator runs.
   */
  private FormulaToken[] operands = new FormulaToken[2];
  /**
   * Created by the first name evaluation and reused for later ones, together with nameFormula and
   * nameData; reset and release drop all three at once.
   */
  private EditHelper nameHelper;
  private Formula nameFormula;
  private ArrayFormulaData nameData;
  /**
   * Static, so every call to evaluate on any helper overwrites this one instance.
   */
  private static ArrayFormulaData cellData = new ArrayFormulaData();

  // name stacks under evaluation, so that a recursive name definition stops
  private static Hashtable<byte[], Boolean> activeStacks = new Hashtable<>();

  // negative, zero or positive like a comparator; NaN when the values cannot be compared
  static double compareValues(FormulaToken first, short firstType, FormulaToken second, short secondType)
  {
    // Types 0 and 1 are read as numbers and 109 as text. A first type outside the listed cases
    // leaves NaN. Example: a number against type 109 gives -1, so numbers order before text.
    double result = Double.NaN;
    int order = 0;
    switch (firstType)
    {
    case 0:
    case 1:
      switch (secondType)
      {
      case 6:
      case 5:
      case 109:
        result = -1.0D;
        break;
      // Type 118 counts as zero here, so only the sign of the number decides: 3 gives 3 and -2
      // gives -2.
      case 118:
        result = first.getNumber();
        break;
      default:
        result = NumberFormatter.compare(first.getNumber(), second.getNumber());
      }break;
    case 109:
      switch (secondType)
      {
      case 6:
      case 5:
        result = -1.0D;
        break;
      case 0:
      case 1:
        result = 1.0D;
        break;
      case 118:
        String text = first.getString();
        // Text against type 118 is equal only when it is empty; any other text orders after it.
        result = text.length() == 0 ? 0 : 1;
        break;
      case 109:
        String left = first.getString();
        String right = second.getString();
        // The flag is cleared only for this comparison and then put back, so the setting CellComp
        // holds is the same afterward.
        boolean biHua = CellComp.isBiHua();
        CellComp.setBiHua(false);
        order = CellComp.compareString(left, right, false);
        CellComp.setBiHua(biHua);
        result = order;
        break;
      default:
        result = Double.NaN;
      }break;
    // Type 5 orders below 6, equals 5 and 118, and orders above everything else. Type 6 orders
    // above all other types and equals only itself. These are the two types comparison writes for
    // no match and for a match.
    case 5:
      switch (secondType)
      {
      case 6:
        result = -1.0D;
        break;
      case 5:
      case 118:
        result = 0.0D;
        break;
      default:
        result = 1.0D;
      }break;
    case 6:
      switch (secondType)
      {
      case 6:
        result = 0.0D;
        break;
      default:
        result = 1.0D;
      }break;
    case 118:
      switch (secondType)
      {
      case 118:
      case 5:
        result = 0.0D;
        break;
      case 6:
        result = -1.0D;
        break;
      case 109:
        String text = second.getString();
        // Non-empty text orders after 118. Empty text leaves order at its initial 0, so the two
        // are equal.
        result = text.length() != 0 ? -1 : order;
        break;
      default:
        // Negating the other number mirrors the number-versus-118 case, again treating 118 as
        // zero.
        result = (0.0D - second.getNumber());
      }break;
    }
    return result;
  }

  /**
   * Returns the overlap of two ranges on the same sheet, or null. A lastRow of -1 marks a single
   * cell at firstRow and firstCol. When both are areas, the overlap is written into second, which
   * changes the caller's range in place. Example: rows 2-5, cols 1-4 against rows 4-8, cols 3-6
   * leaves second as rows 4-5, cols 3-4.
   */
  private RefToken intersectRange(RefToken first, RefToken second, Sheet sheet)
  {
    RefToken result = null;
    if (isSameSheet(first.nameIndex, second.nameIndex, sheet))
    {
      // Two single cells overlap only when they are the same cell.
      if ((first.lastRow == -1) && (second.lastRow == -1))
      {
        if ((first.firstRow == second.firstRow) && (first.firstCol == second.firstCol))
          result = second;
      }
      else if ((first.lastRow > -1) && (second.lastRow == -1))
      {
        // The single cell in second is returned only when it lies inside the area of first.
        if ((first.firstRow <= second.firstRow) && (first.firstCol <= second.firstCol) && (first.lastRow >= second.firstRow) && (first.lastCol >= second.firstCol))
        {
          result = second;
        }
        else
          result = null;
      }
      else if ((first.lastRow == -1) && (second.lastRow > -1))
      {
        if ((first.firstRow >= second.firstRow) && (first.firstCol >= second.firstCol) && (first.firstRow <= second.lastRow) && (first.firstCol <= second.lastCol))
        {
          result = first;
        }
        else
          result = null;
      }
      else
      {
        second.firstRow = (first.firstRow >= second.firstRow ? first.firstRow : second.firstRow);
        second.firstCol = (first.firstCol >= second.firstCol ? first.firstCol : second.firstCol);
        second.lastRow = (first.lastRow <= second.lastRow ? first.lastRow : second.lastRow);
        second.lastCol = (first.lastCol <= second.lastCol ? first.lastCol : second.lastCol);
        // An empty overlap shows up as a first bound above its last bound. For example, rows 2-3
        // against rows 5-6 give 5 > 3.
        if ((second.firstRow <= second.lastRow) && (second.firstCol <= second.lastCol))
          result = second;
        else
          result = null;
      }
    }
    else
      result = null;
    return result;
  }

  /**
   * Writes one numeric element for the current position. Operator 200 adds, 201 subtracts, 202
   * multiplies and 203 divides, and any other code goes to SheetFunctions.powerResult.
   */
  private void arithmetic(FormulaToken first, FormulaToken second, int operator)
  {
    double left = first.getNumber();
    double right = second.getNumber();
    double value = 0.0D;
    switch (operator)
    {
    case 200:
      // Only when the scanner is at its end does addition go through NumberFormatter.subtract,
      // written as left minus negated right. Earlier steps use plain arithmetic.
      if (this.scanner.isEnd())
        value = NumberFormatter.subtract(left, -right);
      else
        value = left + right;
      break;
    case 201:
      if (this.scanner.isEnd())
        value = NumberFormatter.subtract(left, right);
      else
        value = left - right;
      break;
    case 202:
      value = left * right;
      break;
    case 203:
      // Division by zero writes type 8 and returns before the finite check below.
      if (right != 0.0D)
        value = left / right;
      else
      {
        this.writer.writeTypeElement((short)8);
        return;
      }
      break;
    default:
      SheetFunctions.powerResult(this.writer, left, right);
      return;
    }
    // A result that overflows or is undefined, such as 1e308 * 10, becomes type 12 instead of a
    // number element.
    if ((Double.isInfinite(value)) || (Double.isNaN(value)))
      this.writer.writeTypeElement((short)12);
    else
      this.writer.writeNumberElement(value);
  }

  /**
   * A reference is kept only when the operator is 211, the second operand is type 2 and the first
   * ref is not -1. The same ref on both sides is written back, and different refs give type 118.
   * Every other case writes type 7.
   */
  private void pivotReferenceOperation(FormulaToken first, FormulaToken second, short operator)
  {
    if ((second.getType() == 2) && (operator == 211) && ((int)first.getRef() != -1))
      if (first.getRef() != second.getRef())
        this.writer.writeType((short)118);
      else
        this.writer.writeReference(first.getRef(), first.getRefIndex());
    else
      this.writer.writeType((short)7);
  }

  /**
   * Grows bounds to cover every range in row 0 of token, taking each range's nameIndex. A lastRow
   * of -1 means a single cell, so that side's first row and column serve as its far corner.
   * Example: bounds at single cell (3,2) and a range of rows 1-4, cols 5-6 give rows 1-4, cols
   * 2-6.
   */
  private void extendRange(FormulaToken token, RefToken bounds)
  {
    int count = token.getDimensions()[1];
    for (int index = 0; index < count; index++)
    {
      // getValueAt moves the token to element index, so getRange then returns that element's
      // range.
      token.getValueAt(0, index);
      RefToken range = token.getRange();
      bounds.nameIndex = range.nameIndex;
      int firstRow = range.firstRow <= bounds.firstRow ? range.firstRow : bounds.firstRow;
      int firstCol = range.firstCol <= bounds.firstCol ? range.firstCol : bounds.firstCol;
      int lastRow;
      int lastCol;
      if ((bounds.lastRow > -1) && (range.lastRow > -1))
      {
        lastRow = range.lastRow >= bounds.lastRow ? range.lastRow : bounds.lastRow;
        lastCol = range.lastCol >= bounds.lastCol ? range.lastCol : bounds.lastCol;
      }
      else if (bounds.lastRow > -1)
      {
        lastRow = range.firstRow >= bounds.lastRow ? range.firstRow : bounds.lastRow;
        lastCol = range.firstCol >= bounds.lastCol ? range.firstCol : bounds.lastCol;
      }
      else if (range.lastRow > -1)
      {
        lastRow = range.lastRow >= bounds.firstRow ? range.lastRow : bounds.firstRow;
        lastCol = range.lastCol >= bounds.firstCol ? range.lastCol : bounds.firstCol;
      }
      else
      {
        lastRow = range.firstRow >= bounds.firstRow ? range.firstRow : bounds.firstRow;
        lastCol = range.firstCol >= bounds.firstCol ? range.firstCol : bounds.firstCol;
      }
      // The new corners are all computed before any is stored, so each comparison above reads the
      // old bounds.
      bounds.firstRow = firstRow;
      bounds.firstCol = firstCol;
      bounds.lastRow = lastRow;
      bounds.lastCol = lastCol;
    }
  }

  /**
   * Pushes a name's result onto the writer. Types 17 and 18 are resolved as ranges. A range that
   * points to another book, to more than one sheet, or to a sheet other than the current one
   * becomes a 1-by-count array with one element per sheet; sheet indexes 2 to 4 give three
   * elements. Otherwise the book and sheet qualifiers are cleared and a plain range is written.
   * Any other type is pushed unchanged.
   */
  private void pushNameResult(FormulaToken result, Sheet sheet)
  {
    short type = result.getType();
    if ((type == 17) || (type == 18))
    {
      type = result.evaluate(4);
      if (FormulaEvaluator.isSpecialToken(type))
      {
        this.writer.writeType(type);
        return;
      }
      RefToken range = result.getRange();
      WorkBook book = sheet.getBook();
      Object[] reference = book.getReference(range.nameIndex);
      // Without a complete book and sheet-index pair the range cannot be requalified, so the token
      // is pushed as it is.
      if ((reference == null) || (reference[0] == null) || (reference[1] == null))
      {
        this.writer.pushToken(result);
        return;
      }
      WorkBook refBook = (WorkBook)reference[0];
      int[] sheetIndexes = (int[])reference[1];
      Sheet currentSheet = this.scanner.getSheet();
      if ((refBook != currentSheet.getBook()) || (sheetIndexes[0] != sheetIndexes[1]) || (currentSheet.getID() != currentSheet.getBook().getSheetID(sheetIndexes[0])))
      {
        int firstIndex = sheetIndexes[0];
        int lastIndex = sheetIndexes[1];
        String[] refText = book.getRefText(range.nameIndex);
        // An empty book name in the reference text falls back to the path and name of the book's
        // parent.
        if (refText[1].length() != 0)
        {
          range.bookPath = refText[0];
          range.bookName = refText[1];
        }
        else
        {
          range.bookPath = book.getParent().getFullPath();
          range.bookName = book.getParent().getName();
        }
        int count = lastIndex - firstIndex + 1;
        range.sheet = this.scanner.getSheet();
        this.writer.beginArrayWithType(1, count, (short)200);
        for (int index = firstIndex; index <= lastIndex; index++)
        {
          Sheet refSheet = refBook.getSheetFromIndex(index);
          range.sheetName = refSheet.getName();
          range.altSheetName = "";
          // Clearing nameIndex before ensureNameIndex gives a fresh index for the sheet name just
          // set. The same range object is rewritten for every element.
          range.nameIndex = -1;
          range.ensureNameIndex();
          this.writer.writeRangeElement(range);
        }
        this.writer.endArrayWithType(1, count, (short)122);
      }
      else
      {
        range.bookPath = "";
        range.bookName = "";
        range.nameIndex = -1;
        range.resetType();
        range.sheetName = "";
        range.altSheetName = "";
        this.writer.writeRange(range);
      }
    }
    else
    {
      this.writer.pushToken(result);
    }
  }

  /**
   * Evaluates a name token by running its stored stack through nameHelper. Type 107 looks the
   * stack up in the current book. Other types read the reference in element 1 and look the stack
   * up on the first sheet of the referenced book. An embedded sheet, a stack or sheet that is not
   * found, or a stack already in activeStacks writes type 11 instead.
   */
  private void evaluateName(FormulaToken token, Formula formula, int position)
  {
    Sheet sheet = this.scanner.getSheet();
    if (sheet.isEmbedSheet())
    {
      this.writer.writeType((short)11);
      return;
    }
    WorkBook book = sheet.getBook();
    short type = token.evaluate(0);
    String rangeName = book.getRangeName((int)token.getNumber());
    byte[] nameStack = null;
    if (type == 107)
    {
      nameStack = book.getNameStack(sheet, rangeName);
    }
    else
    {
      // Moves the token to element 1, whose number is the reference index used in the lookup
      // below.
      token.getValueAt(0, 1);
      Object[] reference = book.getReference((int)token.getNumber());
      if (reference != null)
      {
        WorkBook refBook = (WorkBook)reference[0];
        if (refBook != null)
        {
          int[] sheetIndexes = (int[])reference[1];
          sheet = refBook.getSheetFromIndex(sheetIndexes[0]);
          nameStack = refBook.getNameStack(sheet, rangeName);
        }
      }
    }
    if ((nameStack != null) && (sheet != null) && (
      (nameStack == null) || (activeStacks.get(nameStack) == null)))
    {
      // The stack is marked before the nested evaluation and removed after it, so a name that
      // refers back to itself finds its stack active and gets type 11. Keys are byte arrays, which
      // Hashtable matches by identity.
      activeStacks.put(nameStack, Boolean.TRUE);
      if (this.nameHelper == null)
      {
        this.nameHelper = new EditHelper();
        this.nameFormula = new Formula(6);
        this.nameData = new ArrayFormulaData();
      }
      this.nameFormula.setStack(nameStack);
      this.nameData.setBookName(this.scanner.getSheet().getParent().getName());
      this.nameData.setSheetID(this.scanner.getSheet().getID());
      // Inside an array formula the name is evaluated over the whole array area; otherwise it
      // covers the single cell being scanned.
      ArrayFormulaData arrayData = this.scanner.getArrayFormula();
      if (arrayData != null)
      {
        this.nameData.setStartRow(arrayData.getStartRow());
        this.nameData.setStartColumn(arrayData.getStartColumn());
        this.nameData.setEndRow(arrayData.getEndRow());
        this.nameData.setEndColumn(arrayData.getEndColumn());
      }
      else
      {
        this.nameData.setStartRow(this.scanner.getRow());
        this.nameData.setStartColumn(this.scanner.getCol());
        this.nameData.setEndRow(this.scanner.getRow());
        this.nameData.setEndColumn(this.scanner.getCol());
      }
      // A separate helper is needed because this helper's scanner and writer are in the middle of
      // an evaluation. The result is popped from nameHelper's writer.
      FormulaToken result = this.nameHelper.evaluateWith(this.nameFormula, sheet, this.scanner.getRow(), this.scanner.getCol(), this.nameData, null, 2);
      pushNameResult(result, sheet);
      activeStacks.remove(nameStack);
    }
    else
    {
      this.writer.writeType((short)11);
    }
  }

  /**
   * The ref packs the field index into its high 32 bits and the item index into its low 32 bits;
   * (5L << 32) | 7 gives field 5, item 7. An item index of -1 asks for the field total, and a
   * calculated item runs its own formula. The value's Java type decides what is written. A missing
   * field writes type 11.
   */
  private void evaluatePivotReference(FormulaToken token, Pivot pivot)
  {
    long ref = token.getRef();
    int fieldIndex = (int)(ref >> 32);
    int itemIndex = (int)(ref & 0xFFFFFFFF);
    PivotField field = pivot.getPivotModel().getField(fieldIndex);
    Object value;
    if (field != null)
    {
      PivotItem item = field.getItem(itemIndex);
      if ((itemIndex != -1) && ((item instanceof CalcItem)))
      {
        int formulaIndex = ((CalcItem)item).getFormulaIndex();
        Formula itemFormula = pivot.getPivotModel().getFormula(formulaIndex, false);
        value = FormulaEvaluator.evaluate(itemFormula, pivot.getSheet(), 0, 0, pivot);
      }
      else
      {
        long itemValue = pivot.getItemValue(fieldIndex, itemIndex, token.getRefIndex());
        if (itemIndex != -1)
          value = pivot.getTotalObject(itemValue);
        else
          value = pivot.getTotalObject(itemValue, fieldIndex);
      }
      if (value == null)
        this.writer.writeType((short)118);
      else if ((value instanceof Number))
        this.writer.writeNumber(((Number)value).doubleValue());
      else if ((value instanceof String))
        this.writer.writeString((String)value);
      else if ((value instanceof FormulaCommonError))
        this.writer.writeType((short)((FormulaCommonError)value).getErrorType());
      else
        this.writer.writeReference(token.getRef(), token.getRefIndex());
    }
    else
    {
      this.writer.writeType((short)11);
    }
  }

  /**
   * Turns the result of compareValues into a type 6 element on a match and type 5 otherwise.
   * Operator 205 tests less than, 206 at most, 207 equal, 208 at least, 209 greater than and 210
   * not equal. Example: order -1 with 206 writes 6. A pair that cannot be compared writes 7, and
   * an unknown operator writes 5.
   */
  private void comparison(FormulaToken first, short firstType, FormulaToken second, short secondType, int operator)
  {
    int matches = 1;

    double order = compareValues(first, firstType, second, secondType);
    if (Double.isNaN(order))
    {
      this.writer.writeTypeElement((short)7);
    }
    else
    {
      switch (operator)
      {
      case 205:
        matches = order < 0.0D ? 1 : 0;
        break;
      case 207:
        matches = order == 0.0D ? 1 : 0;
        break;
      case 206:
        matches = order <= 0.0D ? 1 : 0;
        break;
      case 208:
        matches = order >= 0.0D ? 1 : 0;
        break;
      case 209:
        matches = order > 0.0D ? 1 : 0;
        break;
      case 210:
        matches = order != 0.0D ? 1 : 0;
        break;
      default:
        matches = 0;
      }
      this.writer.writeTypeElement(matches != 0 ? (short)6 : 5);
    }
  }

  /**
   * Writes one element. Operator 217 negates and 213 divides by 100, so 50 becomes 0.5. Operator
   * 216 copies types 0, 1 and 118 as numbers and 109 as text, and writes any other type as that
   * type. Any other operator writes nothing.
   */
  private void unaryElement(FormulaToken token, short type, short operator)
  {
    switch (operator)
    {
    case 213:
    case 217:
      double number = token.getNumber();
      if (Double.isNaN(number))
      {
        this.writer.writeTypeElement((short)7);
      }
      else
      {
        double value = operator == 217 ? -number : number / 100.0D;
        this.writer.writeNumberElement(value);
      }
      break;
    case 216:
      switch (type)
      {
      case 0:
      case 1:
      case 118:
        double element = token.getNumber();
        this.writer.writeNumberElement(element);
        break;
      case 109:
        String text = token.getString();
        this.writer.writeStringElement(text);
        break;
      default:
        this.writer.writeTypeElement(type);
      }
      break;
    }
  }

  /**
   * Evaluates the single operand with flags 48, or 16 for operator 216, and maps unaryElement over
   * each element into an array of the same size. A special type for the whole operand, or for one
   * element, is written in place of the value.
   */
  private void unaryOperation(short operator)
  {
    FormulaToken token = this.operands[0];
    short type = token.evaluate(operator != 216 ? 48 : 16);
    if (FormulaEvaluator.isSpecialToken(type))
    {
      this.writer.writeType(type);
    }
    else
    {
      int[] dimensions = token.getDimensions();
      int rows = dimensions[0];
      int cols = dimensions[1];
      this.writer.beginArrayWithType(rows, cols, operator);
      for (int row = 0; row < rows; row++)
        for (int col = 0; col < cols; col++)
        {
          type = token.getValueAt(row, col);
          if (FormulaEvaluator.isSpecialToken(type))
            this.writer.writeTypeElement(type);
          else
            unaryElement(token, type, operator);
        }
      this.writer.endArrayWithType(rows, cols, (short)16);
    }
  }

  /**
   * Equal name indexes always count as the same sheet. An index of -1 is compared against the
   * current sheet, so it is swapped into second and only first needs its reference text. A named
   * reference matches -1 only if entries 0 and 1 are empty and entries 2 and 3 both equal the
   * current sheet's name. Two named references must match in all four entries, and missing text
   * means different sheets.
   */
  private static boolean isSameSheet(int firstName, int secondName, Sheet sheet)
  {
    boolean same = true;
    if (firstName != secondName)
    {
      if ((firstName == -1) && (secondName != -1))
      {
        int swap = firstName;
        firstName = secondName;
        secondName = swap;
      }
      String[] firstText = sheet.getBook().getRefText(firstName);
      if (firstText == null)
        same = false;
      else if (secondName == -1)
      {
        if ((!firstText[0].equals("")) || (!firstText[1].equals("")) || (!firstText[2].equals(firstText[3])) || (!firstText[2].equals(sheet.getName())))
          same = false;
      }
      else
      {
        String[] secondText = sheet.getBook().getRefText(secondName);
        if (secondText == null)
          same = false;
        else if ((!firstText[0].equals(secondText[0])) || (!firstText[1].equals(secondText[1])) || (!firstText[2].equals(secondText[2])) || (!firstText[3].equals(secondText[3])))
          same = false;
      }
    }
    return same;
  }

  /**
   * Returns true when every range in row 0 of both tokens is on the same sheet as the first range
   * of first. When second is null, only first is checked.
   */
  private static boolean allOnSameSheet(FormulaToken first, FormulaToken second, FormulaScanner scanner)
  {
    boolean same = false;
    Sheet sheet = scanner.getSheet();
    first.getValueAt(0, 0);
    int nameIndex = first.getRange().nameIndex;
    for (int index = 0; index < first.getDimensions()[1]; index++)
    {
      first.getValueAt(0, index);
      if (!isSameSheet(nameIndex, first.getRange().nameIndex, sheet))
        return same;
    }
    if (second != null)
    {
      for (int index = 0; index < second.getDimensions()[1]; index++)
      {
        second.getValueAt(0, index);
        if (!isSameSheet(nameIndex, second.getRange().nameIndex, sheet))
          return same;
      }
      return true;
    }
    else
    {
      same = true;
    }
    return same;
  }

  /**
   * Broadcasts a binary operator over both operands. The result takes the larger row count and the
   * larger column count, so 1x3 and 2x1 give 2x3, and getValueAt supplies each operand's value at
   * every position. Flag 16 is added when the scanner's result type is 2, and flag 32 for the
   * arithmetic operators. A special type in first, and only then in second, is written in place of
   * the element.
   */
  private void binaryOperation(short operator)
  {
    int flags = 0;
    if (this.scanner.getResultType() == 2)
      flags |= 16;
    if ((operator == 200) || (operator == 201) || (operator == 202) || (operator == 203) || (operator == 204))
      flags |= 32;
    FormulaToken first = this.operands[0];
    first.evaluate(flags);
    FormulaToken second = this.operands[1];
    second.evaluate(flags);
    int[] firstDimensions = first.getDimensions();
    int rows = firstDimensions[0];
    int cols = firstDimensions[1];
    int[] secondDimensions = second.getDimensions();
    if (rows < secondDimensions[0])
      rows = secondDimensions[0];
    if (cols < secondDimensions[1])
      cols = secondDimensions[1];
    this.writer.beginArrayWithType(rows, cols, operator);
    for (int row = 0; row < rows; row++)
      for (int col = 0; col < cols; col++)
      {
        short firstType = first.getValueAt(row, col);
        short secondType;
        if (FormulaEvaluator.isSpecialToken(firstType))
        {
          this.writer.writeTypeElement(firstType);
        }
        else
        {
          secondType = second.getValueAt(row, col);
          if (FormulaEvaluator.isSpecialToken(secondType))
          {
            this.writer.writeTypeElement(secondType);
          }
          else
          {
            switch (operator)
            {
            case 200:
            case 201:
            case 202:
            case 203:
            case 204:
              arithmetic(first, second, operator);
              break;
            case 205:
            case 206:
            case 207:
            case 208:
            case 209:
            case 210:
              comparison(first, firstType, second, secondType, operator);
              break;
            case 212:
              String left = first.getString();
              String right = second.getString();
              this.writer.writeStringElement(left + right);
              break;
            default:
              break;
            }
          }
        }
      }
    this.writer.endArrayWithType(rows, cols, (short)16);
  }

  /**
   * Drops this helper for good, nulling the scanner, writer, operand slots and argument list, and
   * recursively releases nameHelper. Returns true when the scanner, the writer or the nested
   * helper reported a change.
   */
  private boolean release()
  {
    boolean changed = false;
    int scannerChanged = this.scanner.reset() ? 1 : 0;
    this.scanner = null;
    if ((!this.writer.dispose()) && (scannerChanged == 0))
      changed = false;
    else
      changed = true;
    this.writer = null;
    this.operands = null;
    this.args.clear();
    this.args = null;
    if (this.nameHelper != null)
    {
      if ((this.nameHelper.release()) || (changed))
        changed = true;
      else
        changed = false;
      this.nameHelper = null;
      this.nameFormula.dispose();
      this.nameFormula = null;
      this.nameData = null;
    }
    return changed;
  }

  /**
   * Applies a reference operator. Operator 214 builds one range covering both operands, 211 lists
   * every pairwise overlap, and 255 lists every range of both. Each operand must be a range type
   * or type 121. Type 2 operands go to pivotReferenceOperation. Ranges on different sheets give
   * type 7.
   */
  private void referenceOperation(short operator)
  {
    FormulaToken first = this.operands[0];
    short firstType = first.evaluate(7);
    // A multi-cell operand is refused when its type is 122 or it resolves to more than one
    // element.
    if ((first.isMultiCell()) && ((firstType == 122) || (first.resolveSize() > 1)))
    {
      this.writer.writeType((short)7);
      return;
    }
    if (FormulaEvaluator.isSpecialToken(firstType))
    {
      this.writer.writeType(firstType);
      return;
    }
    FormulaToken second = this.operands[1];
    short secondType = second.evaluate(7);
    if ((second.isMultiCell()) && ((secondType == 122) || (second.resolveSize() > 1)))
    {
      this.writer.writeType((short)7);
      return;
    }
    if (FormulaEvaluator.isSpecialToken(secondType))
    {
      this.writer.writeType(secondType);
      return;
    }
    if (firstType == 2) {
      pivotReferenceOperation(first, second, operator);
    }
    else if (((!ReferenceParser.isRangeType(firstType)) && (firstType != 121)) || ((!ReferenceParser.isRangeType(secondType)) && (secondType != 121)))
    {
      this.writer.writeType((short)7);
    }
    else if (!allOnSameSheet(first, second, this.scanner))
    {
      this.writer.writeType((short)7);
    }
    else
    {
      Sheet sheet = this.scanner.getSheet();
      int firstCount = first.getDimensions()[1];
      int secondCount = second.getDimensions()[1];
      switch (operator)
      {
      case 214:
        first.getValueAt(0, 0);
        // The range is cloned so that widening it leaves the first operand's range unchanged.
        // first itself needs extendRange only when it holds more than one range, since element 0
        // already seeds bounds.
        RefToken bounds = (RefToken)first.getRange().clone();
        if (firstCount > 1)
          extendRange(first, bounds);
        extendRange(second, bounds);
        this.writer.writeRange(bounds);
        RecalcEngine.addPendingRef(bounds);
        break;
      case 211:
        int found = 0;
        for (int firstIndex = 0; firstIndex < firstCount; firstIndex++)
        {
          first.getValueAt(0, firstIndex);
          RefToken firstRange = first.getRange();
          for (int secondIndex = 0; secondIndex < secondCount; secondIndex++)
          {
            second.getValueAt(0, secondIndex);
            RefToken secondRange = second.getRange();
            secondRange = intersectRange(firstRange, secondRange, sheet);
            if (secondRange != null)
            {
              // The array is opened at the first overlap with room for every pair, so 2 and 3
              // ranges reserve 6, and it is closed with the actual count found. No overlap at all
              // writes type 10.
              if (++found == 1)
                this.writer.beginArray(1, firstCount * secondCount);
              this.writer.writeRangeElement(secondRange);
            }
          }
        }
        if (found != 0)
          this.writer.endArrayWithType(1, found, (short)121);
        else
          this.writer.writeType((short)10);
        break;
      case 255:
        this.writer.beginArray(1, firstCount + secondCount);
        for (int index = 0; index < firstCount; index++)
        {
          first.getValueAt(0, index);
          this.writer.writeRangeElement(first.getRange());
        }
        for (int index = 0; index < secondCount; index++)
        {
          second.getValueAt(0, index);
          this.writer.writeRangeElement(second.getRange());
        }
        this.writer.endArrayWithType(1, firstCount + secondCount, (short)121);
        break;
      default:
        break;
      }
    }
  }

  /**
   * Evaluates a single cell. The static cellData is filled with that cell as the area, and the
   * formula's own stack is marked active so that a name cannot run it again. Afterward
   * activeStacks is cleared, which also removes any marks left by nested evaluations.
   */
  FormulaToken evaluate(Formula formula, Sheet sheet, int row, int column)
  {
    cellData.setBookName(sheet.getParent().getName());
    cellData.setSheetID(sheet.getID());
    cellData.setStartRow(row);
    cellData.setStartColumn(column);
    cellData.setEndRow(row);
    cellData.setEndColumn(column);

    activeStacks.put(formula.getStack(), Boolean.TRUE);

    FormulaToken result = evaluateWith(formula, sheet, row, column, cellData, null, 2);

    activeStacks.clear();
    return result;
  }

  /**
   * Operator tokens pop their operands from the writer and write their result back, and binary
   * operators pop the right operand first because it was pushed last. Each token is recycled after
   * it is handled. When the scanner ends, the top of the writer is popped and returned as the
   * result.
   */
  protected FormulaToken evaluateWith(Formula formula, Sheet sheet, int row, int column, ArrayFormulaData arrayData, Pivot pivot, int mode)
  {
    EvalContext.setSheet(sheet);
    // Recalculating is set whenever arrayData is present, which includes every call from evaluate
    // and evaluateName.
    EvalContext.setRecalculating(arrayData != null);

    this.scanner.initialize(formula, sheet, row, column, arrayData, pivot, mode);

    int position = 0;
    if ((row == 11) && (column == 6));
    while (!this.scanner.isEnd())
    {
      FormulaToken token = this.scanner.nextToken(this.writer);
      if (token == null)
        break;
      short type = token.getType();
      switch (type)
      {
      case 15:
      case 107:
        evaluateName(token, formula, position);
        break;
      case 204:
      case 202:
      case 205:
      case 206:
      case 207:
      case 208:
      case 209:
      case 201:
      case 203:
      case 210:
      case 200:
      case 212:
        this.operands[1] = this.writer.pop();
        this.operands[0] = this.writer.pop();
        binaryOperation(type);
        this.writer.recycle(this.operands[0]);
        this.writer.recycle(this.operands[1]);
        break;
      case 211:
      case 214:
      case 255:
        this.operands[1] = this.writer.pop();
        this.operands[0] = this.writer.pop();
        referenceOperation(type);
        this.writer.recycle(this.operands[0]);
        this.writer.recycle(this.operands[1]);
        break;
      case 216:
      case 217:
      case 213:
        this.operands[0] = this.writer.pop();
        unaryOperation(type);
        this.writer.recycle(this.operands[0]);
        break;
      case 2:
        evaluatePivotReference(token, pivot);
        break;
      default:
        if (EvalContext.isExtendedFunction(type))
        {
          // The token's number is the argument count. Inserting each popped argument at index 0
          // restores call order: a, b and c pushed in that order pop as c, b, a and end up as [a,
          // b, c].
          int argCount = (int)token.getNumber();
          for (int index = 0; index < argCount; index++)
          {
            FormulaToken arg = this.writer.pop();
            this.args.add(0, arg);
          }
          if (type == 110)
          {
            this.writer.writeType((short)11);
          }
          else
          {
            FormulaMath.evaluateFunction(type, this.args, this.scanner, this.writer);
            // After function 606 runs, the text of its first argument is stored on the formula as
            // hyperlinkLocation.
            if (type == 606)
            {
              FormulaToken location = (FormulaToken)this.args.get(0);
              location.evaluate(0);
              formula.hyperlinkLocation = location.getString();
            }

          }

          // Arguments are recycled only after the function has used them, and then the list is
          // cleared for the next call.
          for (int index = this.args.size() - 1; index >= 0; index--)
            this.writer.recycle((FormulaToken)this.args.get(index));
          this.args.clear();
        }
        break;
      }

      // position counts the tokens handled so far and is passed to evaluateName.
      position++;
      this.writer.recycle(token);
    }

    return this.writer.pop();
  }

  /**
   * Evaluates a cell's formula and records the result; flag 65536 skips the cell entirely. An
   * array formula (type 2) is evaluated once from the top-left cell of its area. Without area data
   * it is downgraded to type 0 and evaluated as a single cell. Flag 8 is set on the formula and on
   * each array cell, and flag 2 is copied to the cells when it is set.
   */
  void evaluateCell(Formula formula, Sheet sheet, int row, int column, boolean storeValue)
  {
    short type;
    if (!formula.getFlag(65536))
    {
      ArrayFormulaData arrayData = null;
      if (formula.getFormulaType() == 2)
      {
        arrayData = ArrayFormula.getArrayFormulaData(sheet, row, column);
        if (arrayData != null)
        {
          row = arrayData.getStartRow();
          column = arrayData.getStartColumn();
        }
        else
        {
          formula.setFormulaType(0);
        }
      }
      FormulaToken result = evaluateWith(formula, sheet, row, column, arrayData, null, 0);

      // evaluate(64) yields the result type, which decides below whether each array cell reads its
      // own element.
      type = result.evaluate(64);

      if (!formula.getFlag(8))
        formula.setFlag(true, 8);
      if (storeValue)
        formula.setValue(result.toObject());
      if (arrayData == null)
      {
        this.writer.recycle(result);
      }
      else
      {
        int startRow = arrayData.getStartRow();
        int startColumn = arrayData.getStartColumn();
        int endRow = arrayData.getEndRow();
        int endColumn = arrayData.getEndColumn();

        boolean flag = formula.getFlag(2);
        int cellRow = startRow;
        while (cellRow <= endRow)
        {
          int cellColumn = startColumn;
          while (cellColumn <= endColumn)
          {
            Formula cell = (Formula)sheet.getCellValue(cellRow, cellColumn);
            if (!cell.getFlag(8))
              cell.setFlag(true, 8);
            if (flag)
              cell.setFlag(flag, 2);
            if (storeValue)
            {
              // For result types 16, 4 and 18 the result is moved to the cell's offset in the
              // area: cell (5,3) in an area starting at (4,2) reads element (1,1). With any other
              // type every cell gets the same value.
              if ((type == 16) || (type == 4) || (type == 18))
              {
                result.getValueAt(cellRow - startRow, cellColumn - startColumn);
              }
              cell.setArrayFormulaValueForCalc(formula, result.toObject());
            }
            cellColumn++;
          }
          cellRow++;
        }
        this.writer.recycle(result);
        // The sheet cache in EvalContext is cleared once the array area has been written.
        EvalContext.clearSheetCache();
      }
    }
  }

  /**
   * Prepares this helper for another evaluation. It clears the shared activeStacks, the arguments
   * and the operand slots, and empties the scanner and writer while keeping them, unlike release.
   * The nested name helper is released completely. Returns true when any of these reported a
   * change.
   */
  boolean reset()
  {
    boolean changed = false;

    activeStacks.clear();
    this.args.clear();
    this.operands[0] = null;
    this.operands[1] = null;
    int scannerChanged = this.scanner.clear() ? 1 : 0;
    if ((!this.writer.releaseAll()) && (scannerChanged == 0))
      changed = false;
    else
      changed = true;
    if (this.nameHelper != null)
    {
      if ((this.nameHelper.release()) || (changed))
        changed = true;
      else
        changed = false;
      // The helper, formula and data are dropped together. A later name evaluation allocates a new
      // helper, formula and data.
      this.nameHelper = null;
      this.nameFormula.dispose();
      this.nameFormula = null;
      this.nameData = null;
    }
    return changed;
  }
}
