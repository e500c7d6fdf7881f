/*
 * Evaluates the information-category spreadsheet functions. evaluate picks one private helper by
 * numeric function ID; each helper reads the first argument token, evaluates it, and writes the
 * result through the FormulaTokenWriter, either as one value or as an array bracketed by
 * beginArray and endArray. Array results are filled row by row, one element per cell. Type code 9
 * is written for ID 726 and for an empty argument list, and 7 marks unsupported keys or shapes.
 * Helpers that create temporary range tokens through the writer hand them back with recycle once
 * the value is read.
 */
package emo.ss.formula;

import com.android.java.awt.Point;

import emo.sheet.DocumentManager;
import emo.sheet.Limits;
import emo.resource.strings.formula.RecalcText;
import emo.ss.formula2.RefToken;
import emo.ss.model.ArrayFormulaData;
import emo.ss.model.EIOModelUtilities;
import emo.ss.model.ModelOp;
import emo.ss.model.Sheet;
import emo.ss.model.WorkBook;
import emo.ss.model.WorkBooks;
import emo.ss.model.format.BasicSup;
import emo.ss.model.format.DCellAttr;

import java.io.File;
import java.util.ArrayList;

/**
 * 信息类函数的计算。
 */
final class InfoFunctions {

  // ------------------------------------------------------------------------
  static Object evaluate(short funcID, ArrayList<FormulaToken> args,
      FormulaScanner sc, FormulaTokenWriter writer) {

    if (funcID == 726) { // 直接返回错误值
      setErrorValue(writer);
    } else if (args.size() < 1) {
      // With no arguments every ID other than 726 also yields type 9, so the helpers below can
      // read args.get(0) without a size check.
      writer.writeType((short) 9);
    } else {
      switch (funcID) {

        case 710:
        case 724:
          // IDs 710 and 724 share one helper, which inverts its result for 724.
          fillParity(args, writer, funcID);
          break;

        case 711:
          fillCellProperty(args, sc, writer);
          break;

        case 712:
          countBlanks(args, writer);
          break;

        case 713:
          fillTypeCodes(args, sc, writer);
          break;

        case 714:
          fillSystemInfo(args, sc, writer);
          break;

        case 715:
        case 716:
        case 717:
        case 718:
        case 719:
        case 720:
        case 721:
        case 723:
          // The scanner's array formula, possibly null, sets the minimum output size for these
          // eight IDs.
          fillFormulaFlags(args, sc.getArrayFormula(), writer, funcID);
          break;

        case 722:
          fillCellCategory(args, writer);
          break;

        case 725:
          fillCellValue(args, writer);
          break;

        case 727:
          fillCellTypeCode(args, writer);
          break;

        default:
          // An unknown ID makes evaluate return null instead of the writer, and nothing is written
          // for it.
          writer = null;
          break;
      }
    }
    return writer;
  }

  // ------------------------------------------------------------------------
  private static void setErrorValue(FormulaTokenWriter writer) {
    writer.writeType((short) 9);
  }

  // ------------------------------------------------------------------------
  private static void fillTypeCodes(ArrayList args, FormulaScanner sc,
      FormulaTokenWriter writer) {
    FormulaToken arr = (FormulaToken) args.get(0);
    // Rows come back in the low 32 bits and columns in the high 32 bits: packed = (3L << 32) | 2
    // gives nrows 2 and ncols 3.
    long packed = FormulaMath.packDimensions(arr, sc, arr.getType());
    int nrows, ncols;
    nrows = (int) // low int
        (packed & 0xffffffffL);
    int k = 32;
    ncols = (int) // high int
        (packed >>> k);

    writer.beginArray(nrows, ncols);

    short dt;

    // Each cell's value type is mapped to a number from 1 to 7, type 123 to 0, and anything else
    // to type 9.
    for (int i = 0; i < nrows; i++) {
      for (int j = 0; j < ncols; j++) {
        dt = arr.getValueAt(i, j);

        if (dt == 10) {
          writer.writeNumberElement(1.0);
        } else if (dt == 8) {
          writer.writeNumberElement(2.0);
        } else if (dt == 7) {
          writer.writeNumberElement(3.0);
        } else if (dt == 13) {
          writer.writeNumberElement(4.0);
        } else if (dt == 11) {
          writer.writeNumberElement(5.0);
        } else if (dt == 12) {
          writer.writeNumberElement(6.0);
        } else if (dt == 9) {
          writer.writeNumberElement(7.0);
        } else if (dt == 123) {
          writer.writeNumberElement(0.0);
        } else
          writer.writeTypeElement((short) 9);
      }
    }

    writer.endArray(nrows, ncols);
  }

  // =========================================================================
  private static void fillCellValue(ArrayList args, FormulaTokenWriter writer) {
    FormulaToken arg = (FormulaToken) args.get(0);

    short type = arg.getType();

    // Three paths by argument type: 16 is filled as an array, 121 is resolved again as a range,
    // and any other type is read as a single value; in every path special tokens pass through
    // while type 109 and NaN numbers become 0.
    if (type == 16) {
      arg.evaluate(0);
      int[] dim = arg.getDimensions();
      int nrow = dim[0], ncol = dim[1];

      writer.beginArray(nrow, ncol);

      for (int i = 0; i < nrow; i++) {
        for (int j = 0; j < ncol; j++) {
          short dt = arg.getValueAt(i, j);
          if (FormulaEvaluator.isSpecialToken(dt)) {
            writer.writeTypeElement(dt);
          } else {
            if (dt == 109) {
              writer.writeNumberElement(0.0);
            } else {
              // getNumber takes no position, so it is read directly after getValueAt for the same
              // cell.
              double val = arg.getNumber();
              if (Double.isNaN(val)) {
                writer.writeNumberElement(0.0);
              } else {
                writer.writeNumberElement(val);
              }
            }
          }
        }
      }
      writer.endArray(nrow, ncol);
    } else if (type == 121) {
      arg.evaluate(2);
      arg.getValueAt(0, 0);
      RefToken ref = arg.getRange();
      // 按引用区域重新取值
      FormulaToken rangeArg = writer.createRangeToken(ref);
      rangeArg.evaluate(0);

      // A reference covering more than one cell yields 7 instead of a value.
      if (rangeArg.resolveSize() > 1) {
        writer.writeType((short) 7);
      } else {
        short dt = rangeArg.getValueAt(0, 0);

        if (FormulaEvaluator.isSpecialToken(dt)) {
          writer.writeType(dt);
        } else {
          if (dt == 109) {
            writer.writeNumber(0.0);
          } else {
            double val = rangeArg.getNumber();
            if (Double.isNaN(val)) {
              writer.writeNumber(0.0);
            } else {
              writer.writeNumber(val);
            }
          }
        }
      }
      // The range token was created by the writer, so it is handed back after either branch.
      writer.recycle(rangeArg);
    } else {
      arg.evaluate(0);
      short dt = arg.getValueAt(0, 0);
      if (FormulaEvaluator.isSpecialToken(dt)) {
        writer.writeType(dt);
      } else {
        if (dt == 109) {
          writer.writeNumber(0.0);
        } else {
          double val = arg.getNumber();
          if (Double.isNaN(val)) {
            writer.writeNumber(0.0);
          } else {
            writer.writeNumber(val);
          }
        }
      }
    }
  }

  // ------------------------------------------------------------------------
  private static void fillParity(ArrayList args, FormulaTokenWriter writer,
      short funcID) {
    boolean b = false;
    FormulaToken arg = (FormulaToken) args.get(0); // first argument
    short type = arg.getType();
    // The raw token type is checked before evaluation, so an error argument is passed through
    // without being evaluated.
    if (FormulaEvaluator.isSpecialToken(type)) {
      writer.writeType(type);
      return;
    }
    short type0 = arg.evaluate(16);
    // Multi-cell arguments and anything resolving to more than one cell give 7.
    if (arg.isMultiCell()) {
      writer.writeType((short) 7);
      return;
    } else {
      if (arg.resolveSize() > 1) {
        writer.writeType((short) 7);
        return;
      }
    }

    if (FormulaEvaluator.isSpecialToken(type0)) {
      writer.writeType(type0);
      return;
    } else if (type0 == 6 || type0 == 5) {
      writer.writeType((short) 7);
      return;
    }
    double val = arg.getNumber();
    if (Double.isNaN(val)) {
      writer.writeType((short) 7);
    } else {
      // Math.abs()
      val = val < 0 ? -val : val;
      // fix for roundoff error
      b = Math.floor(val + 1E-10) % 2 == 0;

      // ID 724 reports the opposite parity of 710.
      if (funcID == 724)
        b = !b;

      writer.writeType(b ? (short) 6 : (short) 5);
    }
  }

  // ------------------------------------------------------------------------
  private static void fillFormulaFlags(ArrayList args, ArrayFormulaData f,
      FormulaTokenWriter writer, int funcID) {
    // The output takes the larger of the array formula extent and the argument's dimensions: a 3x1
    // array formula with a 1x2 argument gives a 3x2 result.
    int nrows = 1, ncols = 1;
    FormulaToken arg = (FormulaToken) args.get(0); // first argument
    if (f != null) {
      nrows = f.getEndRow() - f.getStartRow() + 1;
      ncols = f.getEndColumn() - f.getStartColumn() + 1;
    }
    arg.evaluate(0);
    nrows = Math.max(nrows, arg.getDimensions()[0]);
    ncols = Math.max(ncols, arg.getDimensions()[1]);
    writer.beginArray(nrows, ncols);
    for (int g = 0, sz = nrows; g < sz; g++) {
      for (int i = 0, tz = ncols; i < tz; i++) {
        short dt = arg.getValueAt(g, i);
        // Type 123 is copied unchanged whatever the function ID.
        if (dt == 123) {
          writer.writeTypeElement(dt);
          continue;
        }
        // 6 表示真，5 表示假
        switch (funcID) {
          case 715:
            boolean isBK = dt == 118;
            writer.writeTypeElement(isBK ? (short) 6 : (short) 5);
            break;
          case 716:
            boolean notER = (dt != 9) && FormulaEvaluator.isSpecialToken(dt);
            writer.writeTypeElement(notER ? (short) 6 : (short) 5);
            break;
          case 717:
            boolean notER0 = FormulaEvaluator.isSpecialToken(dt);
            writer.writeTypeElement(notER0 ? (short) 6 : (short) 5);
            break;
          case 718:
            boolean notLL = (dt != 6) && (dt != 5);
            writer.writeTypeElement(notLL ? (short) 5 : (short) 6);
            break;
          case 719:
            boolean isNA = dt == 9;
            writer.writeTypeElement(isNA ? (short) 6 : (short) 5);
            break;
          case 720:
            boolean isNT = dt == 109;
            writer.writeTypeElement(isNT ? (short) 5 : (short) 6);
            break;
          case 721:
            boolean notNB = (dt != 1) && (dt != 0);
            writer.writeTypeElement(notNB ? (short) 5 : (short) 6);
            break;
          case 723:
            boolean isST = dt == 109;
            writer.writeTypeElement(isST ? (short) 6 : (short) 5);
            break;
          // evaluate passes only the eight IDs above, so this default is not reached from it.
          default:
            break;
        }
      }
    }
    writer.endArray(nrows, ncols);
  }

  // ------------------------------------------------------------------------
  private static void fillSystemInfo(ArrayList args, FormulaScanner sc,
      FormulaTokenWriter writer) {
    // Every key cell is matched case-insensitively against a fixed set of names; a null string or
    // an unknown name gives 7.
    FormulaToken arr = (FormulaToken) args.get(0);
    long packed = FormulaMath.packDimensions(arr, sc, arr.getType());
    int nrows, ncols;
    nrows = (int) (packed & 0xffffffffL);
    ncols = (int) (packed >>> 32);

    writer.beginArray(nrows, ncols);

    for (int i = 0; i < nrows; i++) {
      for (int j = 0; j < ncols; j++) {
        short dt = arr.getValueAt(i, j);

        if (FormulaEvaluator.isSpecialToken(dt)) {
          writer.writeTypeElement(dt);
          continue;
        }

        // getString reads the string of the cell just fetched by getValueAt.
        String key = arr.getString();

        if (key == null)
          writer.writeTypeElement((short) 7);
        else if (key.equalsIgnoreCase("osversion")) {
          writer.writeStringElement(System.getProperty("os.name") + " "
              + System.getProperty("os.arch") + " "
              + System.getProperty("os.version"));
        } else if (key.equalsIgnoreCase("system")) {
          writer.writeStringElement(System.getProperty("os.name"));
        } else if (key.equalsIgnoreCase("directory")) { // 获取文件路径名不含文件名、含尾斜线
          String book_full_name = EvalContext.getActiveSheet().getBook().getBookName();
          // Keeps everything up to and including the last separator: "/docs/a.xls" gives "/docs/";
          // with no separator lastIndexOf is -1 and the result is empty.
          writer.writeStringElement(book_full_name.substring(0,
              book_full_name.lastIndexOf(File.separator) + 1));
        } else if (key.equalsIgnoreCase("origin")) { // 获取视图可视区域左上角位置
          Sheet sheet = EvalContext.getActiveSheet();
          Point pt = new Point(0, 0);
          // pt.x holds the first visible row and pt.y the first visible column of the active view.
          pt.x = sheet.getViewStartRow(sheet.getBook().getActiveViewID(), 0);
          pt.y = sheet.getViewStartColumn(sheet.getBook().getActiveViewID(), 0);
          // Hidden rows and columns are skipped, stopping at the sheet limits.
          while (sheet.isRowHide(pt.x) && pt.x < Limits.maxRow)
            pt.x += 1;
          while (sheet.isColumnHide(pt.y) && pt.y < Limits.maxColumn)
            pt.y += 1;
          // Zero-based positions become one-based: row 0 and column 2 give "$A:R1C3" in R1C1 mode,
          // or "$A:$" plus colToChar(2) plus "$1" otherwise.
          if (WorkBooks.isRCFlag())
            writer.writeStringElement("$A:R" + (pt.x + 1) + "C" + (pt.y + 1));
          else
            writer.writeStringElement("$A:$" + BasicSup.colToChar(pt.y) + "$" + (pt.x + 1));
        } else if (key.equalsIgnoreCase("totmem_jvm")) { // 获取jvm中当前已经分配的堆内存，单位：bytes
          writer.writeNumberElement(Runtime.getRuntime().totalMemory());
        } else if (key.equalsIgnoreCase("memavail_jvm")) { // 获取jvm中当前可以使用的堆内存，单位：bytes
          writer.writeNumberElement(Runtime.getRuntime().freeMemory());
        } else if (key.equalsIgnoreCase("memused_jvm")) { // 获取jvm中当前已经使用的堆内存，单位：bytes
          writer.writeNumberElement(Runtime.getRuntime().totalMemory()
              - Runtime.getRuntime().freeMemory());
        } else if (key.equalsIgnoreCase("numfile")) { // 当前工作簿里工作表的个数
          writer.writeNumberElement(DocumentManager.findBinderByName(
              EvalContext.getActiveSheet().getBook().getBookName()).getWorkBook()
              .getSheetCount());
        } else if (key.equalsIgnoreCase("release")) { // 不输出任何值
        } else if (key.equalsIgnoreCase("recalc")) { // 获取当前工作簿的重算方式
          // Only recalc type 1 selects MODE_ONE; every other type gives OTHER_MODE.
          writer.writeStringElement((WorkBooks.getRecalcType() == 1) ? RecalcText.MODE_ONE
              : RecalcText.OTHER_MODE);
        } else {
          writer.writeTypeElement((short) 7);
        }
      }
    }
    writer.endArray(nrows, ncols);
  }

  // ------------------------------------------------------------------------
  private static void fillCellCategory(ArrayList args, FormulaTokenWriter writer) {
    FormulaToken arg = (FormulaToken) args.get(0);
    // The decision uses the token type alone, except type 18, which is evaluated in mode 4 and
    // yields 6 only when it resolves to at most one cell.
    switch (arg.getType()) {
      case 3:
      case 4:
      case 17:
      case 121:
        writer.writeType((short) 6);
        break;
      case 18:
        arg.evaluate(4);
        if (arg.resolveSize() > 1) {
          writer.writeType((short) 5);
        } else {
          writer.writeType((short) 6);
        }
        break;
      default:
        writer.writeType((short) 5);
    }
  }

  // ------------------------------------------------------------------------
  private static void fillCellProperty(ArrayList args, FormulaScanner sc,
      FormulaTokenWriter writer) {
    FormulaToken arr = (FormulaToken) args.get(0);
    long packed = FormulaMath.packDimensions(arr, sc, arr.getType());
    int nrows, ncols;
    nrows = (int) (packed & 0xffffffffL);
    ncols = (int) (packed >>> 32);

    writer.beginArray(nrows, ncols);

    // Defaults target the scanner sheet's active cell, its book and its sheet name.
    Sheet sheet = sc.getSheet();
    int row = sheet.getActiveRow(), col = sheet.getActiveColumn();
    WorkBook book = sheet.getBook();
    String fileName = book.getBookName();
    String sheetName = sheet.getName();

    RefToken ref = new RefToken(row, false, col, false);
    boolean localSheet;
    // 第二个参数为错误值时，每个结果都返回该错误值；-1 表示没有错误
    short argError;
    // A second argument, evaluated in mode 1, replaces the target with the first cell of its range
    // unless it evaluates to a special token.
    if (args.size() == 2) {
      FormulaToken ahr = (FormulaToken) args.get(1);
      ahr.evaluate(1);
      argError = ahr.getValueAt(0, 0);
      if (!FormulaEvaluator.isSpecialToken(argError)) {
        ref = ahr.getRange();
        row = ref.firstRow;
        col = ref.firstCol;
        short type = ref.getType();
        // Types 3 and 4 stay on the current sheet; other references are resolved through the
        // book's reference table, and ensureNameIndex must run before nameIndex is read.
        localSheet = type == 3 || type == 4;
        if (localSheet) {
          sheetName = sheet.getName();
        } else {
          ref.ensureNameIndex();
          Object[] o = sheet.getBook().getReference(ref.nameIndex);
          book = (WorkBook) (o[0]);
          fileName = book.getBookName();
          sheet = book.getSheet(ref.getCurrentSheetId());
          sheetName = sheet.getName();
        }
        argError = -1;
      } else {
        localSheet = false;
      }
    } else {
      // Without a second argument localSheet is false, so the address key includes the book and
      // sheet names.
      localSheet = false;
      argError = -1;
    }

    for (int i = 0; i < nrows; i++) {
      for (int j = 0; j < ncols; j++) {
        short dt = arr.getValueAt(i, j);
        if (FormulaEvaluator.isSpecialToken(dt)) {
          writer.writeTypeElement(dt);
          continue;
        }

        // Special tokens in the key array are written first; otherwise a second-argument error
        // replaces every result.
        if (argError != -1) {
          writer.writeTypeElement(argError);
          continue;
        }

        String key = arr.getString();

        if (key == null)
          writer.writeTypeElement((short) 7);
        else if (key.equalsIgnoreCase("address")) {
          key = BasicSup.addrToString(col, row, 1, 1);
          if (!localSheet) {
            // With fileName "/d/b.xls" and sheet "S1" the address is prefixed with "[b.xls]S1!".
            key = "[" + fileName.substring(fileName.lastIndexOf(File.separator) + 1) + "]"
                + sheetName + "!" + key;
          }
          writer.writeStringElement(key);
        } else if (key.equalsIgnoreCase("col"))
          writer.writeNumberElement(col + 1);
        else if (key.equalsIgnoreCase("color")) {
          DCellAttr attr = sheet.getAttribute(row, col, 524288);
          String fmtCode = "";
          if (attr != null && attr.hasNumber)
            fmtCode = attr.numberFormat;
          // Lowercasing lets "[Red]" and "[RED]" match; a null attribute or one without a number
          // format leaves an empty code and gives 0.
          if (fmtCode.toLowerCase().indexOf("[red]") > 0)
            writer.writeNumberElement(1.0);
          else
            writer.writeNumberElement(0.0);
        } else if (key.equalsIgnoreCase("contents")) {
          FormulaToken vhr = writer.createRangeToken(ref); // 创建引用记录
          vhr.evaluate(0);
          short dt_2 = vhr.getValueAt(0, 0);
          if (FormulaEvaluator.isSpecialToken(dt_2)) {
            writer.writeTypeElement(dt_2);
          } else {
            // A non-NaN number is written as is; otherwise the cell's string is used, and a null
            // string gives 7.
            double val = vhr.getNumber();
            if (Double.isNaN(val)) {
              key = vhr.getString();
              if (key != null)
                writer.writeStringElement(key);
              else
                writer.writeTypeElement((short) 7);
            } else
              writer.writeNumberElement(val);
          }
          writer.recycle(vhr);
        } else if (key.equalsIgnoreCase("filename")) {
          // An unsaved book gives an empty string; otherwise "/d/b.xls" with sheet "S1" gives
          // "/d/[b.xls]S1".
          if (book.getMainSave().getSaveState() == 0) // 0：没保存
            writer.writeStringElement("");
          else
            writer.writeStringElement(fileName.substring(0, fileName.lastIndexOf(File.separator) + 1)
                + "[" + fileName.substring(fileName.lastIndexOf(File.separator) + 1) + "]" + sheetName);
        } else if (key.equalsIgnoreCase("format")) {
          // The format key returns "G" and parentheses returns 0 regardless of the cell.
          writer.writeStringElement("G");
        } else if (key.equalsIgnoreCase("parentheses")) {
          writer.writeNumberElement(0.0);
        } else if (key.equalsIgnoreCase("prefix")) {
          writer.writeStringElement(ModelOp.getCellAlignType(sheet, book.getLibSet(), row, col));
        } else if (key.equalsIgnoreCase("protect")) {
          writer.writeNumberElement(EIOModelUtilities.isCellLockOrHidden(sheet, row, col, 1, 1));
        } else if (key.equalsIgnoreCase("row")) {
          writer.writeNumberElement(row + 1);
        } else if (key.equalsIgnoreCase("type")) {
          FormulaToken vhr = writer.createRangeToken(ref); // 创建引用记录
          vhr.evaluate(0);
          short dt_2 = vhr.getValueAt(0, 0);

          // Type 123 passes through, 118 gives "b", 109 gives "l", and every other type, including
          // other special tokens, gives "v".
          if (dt_2 == 123) {
            writer.writeTypeElement(dt_2);
          } else if (dt_2 == 118) {
            writer.writeStringElement("b");
          } else if (dt_2 == 109) {
            writer.writeStringElement("l");
          } else {
            writer.writeStringElement("v");
          }

          writer.recycle(vhr);
        } else if (key.equalsIgnoreCase("width")) {
          // The column width is read with false as the second argument to getColumnWidth.
          writer.writeNumberElement(sheet.getColumnWidth(col, false));
        } else {
          writer.writeTypeElement((short) 7);
        }
      }
    }
    writer.endArray(nrows, ncols);
  }


  // =========================================================================
  private static void countBlanks(ArrayList args, FormulaTokenWriter writer) {
    FormulaToken arg = (FormulaToken) args.get(0); // first argument
    // Arguments resolving to more than one cell give 7 before any evaluation.
    if (arg.resolveSize() > 1) {
      writer.writeType((short) 7);
      return;
    }

    RefToken ref = arg.getRange();
    short type = arg.evaluate(0);
    if (FormulaEvaluator.isSpecialToken(type)) {
      writer.writeType(type);
      return;
    }
    // Without a range the origin is row 0, column 0 for the data-extent checks.
    int row0 = 0, col0 = 0;
    if (ref != null) {
      row0 = ref.firstRow;
      col0 = ref.firstCol;
    }

    int[] dim = arg.getDimensions();
    int nrows = dim[0];
    int ncols = dim[1];

    int l = 0, k;
    Sheet sheet = arg.getSheet();
    // 区域位于数据范围之外时全部为空
    if ((sheet != null) && (sheet.getMaxDataRow() < row0 + 1)
        && (sheet.getMaxDataColumn() < (col0 + 1))) {
      // Here both the first row and first column lie beyond the sheet's data, so every cell is
      // counted: a 4x3 area gives 12.
      writer.writeNumber(nrows * ncols);
      return;
    }

    int rowSize, endPos;
    for (int i = 0; i < nrows; i++) {
      if (sheet != null) {
        // Cells at index endPos and beyond are counted without being read: ncols 5 and endPos 2
        // add 3 blanks and read only 2 cells.
        endPos = sheet.getRowDataSize(i + row0);
        // 行数据之后的单元格都计为空白
        if (ncols > endPos) {
          l += ncols - endPos;
          rowSize = endPos;
        } else {
          rowSize = ncols;
        }
      } else {
        rowSize = ncols;
      }
      for (int g = 0; g < rowSize; g++) {
        k = arg.getValueAt(i, g);
        // A cell counts as blank when its type is 118, or 109 with an empty string.
        if (k == 118
            || (k == 109 && arg.getString().equals(""))) {
          l++;
        }
      }
    }
    writer.writeNumber(l);
  }

  // ------------------------------------------------------------------------
  private static void fillCellTypeCode(ArrayList args, FormulaTokenWriter writer) {
    FormulaToken arg = (FormulaToken) args.get(0); // first argument
    // The order matters: types 1, 0 and 118 give 1 before the special-token test, and the
    // multi-cell test only applies to non-special types.
    short dt = arg.evaluate(0);
    if (dt == 1 || dt == 0 || dt == 118) {
      writer.writeNumber(1.0);
    } else if (dt == 6 || dt == 5) {
      writer.writeNumber(4.0);
    } else if (dt == 109) {
      writer.writeNumber(2.0);
    } else if (FormulaEvaluator.isSpecialToken(dt)) {
      writer.writeNumber(16.0);
    } else if (arg.isMultiCell()) {
      writer.writeNumber(64.0);
    } else {
      writer.writeNumber(128.0);
    }
  }

}
