/*
 * Evaluates a small set of logical formula functions chosen by a numeric id, and writes each
 * result to a FormulaTokenWriter as a type code, a pushed token or an array. The dispatcher passes
 * the argument tokens to an AND-style fold, an OR-style fold, a conditional chooser or an
 * element-wise mapper. The two folds walk scalars, references and lists through andRange or
 * orRange, which carry a two-slot short state array from call to call. Range walks clip their
 * extent to the sheet's data bounds. Errors and special types end evaluation early once they have
 * been written to the writer.
 */
package emo.ss.formula;

import emo.ss.model.Sheet;
import emo.ss.formula2.RefToken;

import java.util.ArrayList;

/**
 * Holds only static helpers and keeps no instance state, so calls share nothing but the writer and
 * the tokens passed in.
 */
final class ArrayUtil {
   /**
    * Returns the writer it was given when regId is one of the six handled ids, 790 to 795, and
    * null for any other id, so a caller can tell whether the function was handled here; the
    * results themselves go to the writer.
    */
   static Object evaluate(short regId, ArrayList<FormulaToken> tokens, FormulaScanner scanner, FormulaTokenWriter writer) {
      switch(regId) {
      case 790:
         writeTrue(writer);
         break;
      case 791:
         andAllArguments(tokens, writer);
         break;
      case 792:
         ifArray(tokens, scanner, writer);
         break;
      case 793:
         orFirstArgument(tokens, scanner, writer);
         break;
      case 794:
         orAllArguments(tokens, writer);
         break;
      case 795:
         writeFalse(writer);
         break;
      default:
         writer = null;
      }

      return writer;
   }

   private static void writeTrue(FormulaTokenWriter writer) {
      writer.writeType((short)5);
   }

   private static void writeFalse(FormulaTokenWriter writer) {
      writer.writeType((short)6);
   }

   /**
    * Folds every argument with bitwise AND over short values, starting from 1. Values are
    * truncated to int and combined bitwise rather than as booleans: scalars 1 and 1 leave 1, so
    * type 6 is written, but 1 and 2 give 1 & 2 = 0, so type 5 is written.
    */
   private static void andAllArguments(ArrayList<FormulaToken> tokens, FormulaTokenWriter writer) {
      int size = tokens.size();
      // state[0] holds the latest folded value and state[1] a seen-any flag; andRange updates and
      // returns this same array, or returns null after it has already written a type.
      short[] state = new short[]{1, 0};
      short result = 1;

      for(int i = 0; i < size; ++i) {
         FormulaToken token = tokens.get(i);
         short type = token.getType();
         switch(type) {
         case 3:
         case 4:
         case 16:
            state = andRange(token, state, writer);
            // A null state means andRange already wrote to the writer, so nothing more may be
            // written.
            if(state == null) {
               return;
            }

            result &= state[0];
            break;
         case 17:
         case 18:
            // These types are evaluated in mode 4 first; a negative size is reported as type 13, a
            // size of one or less is folded like a plain range, and larger sizes fall through to
            // the column loop below.
            token.evaluate(4);
            if(token.resolveSize() < 0) {
               writer.writeType((short)13);
               return;
            }

            if(token.resolveSize() <= 1) {
               state = andRange(token, state, writer);
               if(state == null) {
                  return;
               }

               result &= state[0];
               break;
            }
         case 121:
         case 122:
            // When reached by fall-through from 17 or 18 this guard is false, so those tokens keep
            // their mode 4 evaluation and are not evaluated again in mode 10.
            if(type == 122 || type == 121) {
               token.evaluate(10);
            }

            int col = token.getDimensions()[1];

            // Each column is visited at row 0; after element (0, j) is read, a temporary token
            // built from the token's range is folded and passed to recycle before the null check,
            // so it is released even on an early return.
            for(int j = 0; j < col; ++j) {
               token.getValueAt(0, j);
               FormulaToken vt = writer.createRangeToken(token.getRange());
               state = andRange(vt, state, writer);
               writer.recycle(vt);
               if(state == null) {
                  return;
               }

               result &= state[0];
            }
            break;
         default:
            // A special type is copied to the writer unchanged, and a scalar whose logical value
            // is NaN becomes type 7.
            if(FormulaEvaluator.isSpecialToken(type)) {
               writer.writeType(type);
               return;
            }

            token.evaluate(0);
            double value = token.getLogical();
            if(Double.isNaN(value)) {
               writer.writeType((short)7);
               return;
            }

            state[0] = (short)((int)value);
            state[1] = 1;
            result &= state[0];
         }
      }

      // state[1] is still 0 only when no argument or cell supplied a countable value, for example
      // when every scanned cell was 109 or 118.
      if(state[1] != 0) {
         writer.writeType(result == 1?(short)6:(short)5);
      } else {
         writer.writeType((short)7);
      }

   }

   /**
    * Scans the cells of one reference, ANDs each into the state passed in and returns that same
    * array. A cell of type 5 forces the result to 0, type 6 only marks a value as seen, and 109
    * and 118 are skipped without marking. Other cells go through getLogical; a special type or NaN
    * writes a type and returns null.
    */
   private static short[] andRange(FormulaToken token, short[] state, FormulaTokenWriter writer) {
      RefToken ref = token.getRange();
      int start = 0;
      // start is the first sheet row of the reference and is used to look up each scanned row's
      // data width; without a reference, rows are counted from 0.
      if(ref != null) {
         start = ref.firstRow;
      }

      token.evaluate(0);
      Sheet sheet = token.getSheet();
      int[] dim = token.getDimensions();
      short result = state[0];
      short hasNum = state[1];
      short value = 0;
      int row = dim[0];
      int col = dim[1];
      // The scan is clipped to the sheet's data bounds, and each row further to its own data size;
      // for example, a reference 10 rows by 5 columns scans only 3 columns of a row that holds 3
      // data cells.
      if(sheet != null) {
         row = Math.min(row, sheet.getMaxDataRow());
         col = Math.min(col, sheet.getMaxDataColumn());
      }

      for(int i = 0; i < row; ++i) {
         int mc;
         if(sheet != null) {
            mc = sheet.getRowDataSize(i + start);
            mc = col > mc?mc:col;
         } else {
            mc = col;
         }

         for(int j = 0; j < mc; ++j) {
            short type = token.getValueAt(i, j);
            switch(type) {
            case 5:
               result &= 0;
               hasNum = 1;
               break;
            case 6:
               hasNum = 1;
               break;
            case 109:
            case 118:
               break;
            default:
               if(FormulaEvaluator.isSpecialToken(type)) {
                  writer.writeType(type);
                  return null;
               }

               double num = token.getLogical();
               if(Double.isNaN(num)) {
                  writer.writeType((short)7);
                  return null;
               }

               value = (short)((int)num);
               result &= value;
               hasNum = 1;
            }
         }
      }

      state[0] = result;
      state[1] = hasNum;
      return state;
   }

   /**
    * Adds the logical value of every scanned cell to result and returns the new total, with the
    * same clipping as andRange. Cells 109 and 118 and values that give NaN are skipped; a special
    * type is written to the writer and NaN is returned so the caller can stop. Unlike andRange,
    * the token is evaluated before its range is read.
    */
   private static double sumCells(FormulaToken token, double result, FormulaTokenWriter writer) {
      token.evaluate(0);
      RefToken ref = token.getRange();
      int start = 0;
      if(ref != null) {
         start = ref.firstRow;
      }

      Sheet sheet = token.getSheet();
      int[] dim = token.getDimensions();
      int row = dim[0];
      int col = dim[1];
      if(sheet != null) {
         row = Math.min(row, sheet.getMaxDataRow());
         col = Math.min(col, sheet.getMaxDataColumn());
      }

      for(int i = 0; i < row; ++i) {
         int mc;
         if(sheet != null) {
            mc = sheet.getRowDataSize(i + start);
            mc = col > mc?mc:col;
         } else {
            mc = col;
         }

         for(int j = 0; j < mc; ++j) {
            short type = token.getValueAt(i, j);
            switch(type) {
            case 109:
            case 118:
               break;
            default:
               if(FormulaEvaluator.isSpecialToken(type)) {
                  writer.writeType(type);
                  return Double.NaN;
               }

               double value = token.getLogical();
               if(!Double.isNaN(value)) {
                  result += value;
               }
            }
         }
      }

      return result;
   }

   /**
    * Mirrors andAllArguments with bitwise OR and a starting result of 0: scalars 0 and 1 give 1,
    * so type 6 is written; 0 and 0 give type 5; a lone 2 is not 1, so type 5 is written too.
    */
   private static void orAllArguments(ArrayList<FormulaToken> tokens, FormulaTokenWriter writer) {
      int size = tokens.size();
      short[] state = new short[]{0, 0};
      short result = 0;

      for(int i = 0; i < size; ++i) {
         FormulaToken token = tokens.get(i);
         short type = token.getType();
         switch(type) {
         case 3:
         case 4:
         case 16:
            state = orRange(token, state, writer);
            if(state == null) {
               return;
            }

            result |= state[0];
            break;
         case 17:
         case 18:
            // Same fall-through as in the AND fold: only sizes above one reach the column loop.
            token.evaluate(4);
            if(token.resolveSize() < 0) {
               writer.writeType((short)13);
               return;
            }

            if(token.resolveSize() <= 1) {
               state = orRange(token, state, writer);
               if(state == null) {
                  return;
               }

               result |= state[0];
               break;
            }
         case 121:
         case 122:
            if(type == 122 || type == 121) {
               token.evaluate(10);
            }

            int col = token.getDimensions()[1];

            for(int j = 0; j < col; ++j) {
               token.getValueAt(0, j);
               FormulaToken vt = writer.createRangeToken(token.getRange());
               state = orRange(vt, state, writer);
               writer.recycle(vt);
               if(state == null) {
                  return;
               }

               result |= state[0];
            }
            break;
         default:
            if(FormulaEvaluator.isSpecialToken(type)) {
               writer.writeType(type);
               return;
            }

            token.evaluate(0);
            double value = token.getLogical();
            if(Double.isNaN(value)) {
               writer.writeType((short)7);
               return;
            }

            state[0] = (short)((int)value);
            state[1] = 1;
            result |= state[0];
         }
      }

      if(state[1] != 0) {
         writer.writeType(result == 1?(short)6:(short)5);
      } else {
         writer.writeType((short)7);
      }

   }

   /**
    * OR counterpart of andRange: type 6 sets the result to 1, type 5 only marks a value as seen,
    * 109 and 118 are skipped, and other cells are ORed in after truncation to short.
    */
   private static short[] orRange(FormulaToken token, short[] state, FormulaTokenWriter writer) {
      RefToken ref = token.getRange();
      int start = 0;
      if(ref != null) {
         start = ref.firstRow;
      }

      token.evaluate(0);
      Sheet sheet = token.getSheet();
      int[] dim = token.getDimensions();
      short result = state[0];
      short hasNum = state[1];
      short value = 0;
      int row = dim[0];
      int col = dim[1];
      if(sheet != null) {
         row = Math.min(row, sheet.getMaxDataRow());
         col = Math.min(col, sheet.getMaxDataColumn());
      }

      for(int i = 0; i < row; ++i) {
         int mc;
         if(sheet != null) {
            mc = sheet.getRowDataSize(i + start);
            mc = col > mc?mc:col;
         } else {
            mc = col;
         }

         for(int j = 0; j < mc; ++j) {
            short type = token.getValueAt(i, j);
            switch(type) {
            case 5:
               hasNum = 1;
               break;
            case 6:
               result = 1;
               hasNum = 1;
               break;
            case 109:
            case 118:
               break;
            default:
               if(FormulaEvaluator.isSpecialToken(type)) {
                  writer.writeType(type);
                  return null;
               }

               double num = token.getLogical();
               if(Double.isNaN(num)) {
                  writer.writeType((short)7);
                  return null;
               }

               value = (short)((int)num);
               result |= value;
               hasNum = 1;
            }
         }
      }

      state[0] = result;
      state[1] = hasNum;
      return state;
   }

   /**
    * Chooses between the second argument and an optional third one by the first. The condition is
    * evaluated in mode 0; a special type is written unchanged and type 121 gives 7. Every other
    * argument is evaluated before any choice is made.
    */
   private static void ifArray(ArrayList<FormulaToken> tokens, FormulaScanner scanner, FormulaTokenWriter writer) {
      FormulaToken con = tokens.get(0);
      short type = con.evaluate(0);
      if(FormulaEvaluator.isSpecialToken(type)) {
         writer.writeType(type);
      } else if(type == 121) {
         writer.writeType((short)7);
      } else {
         int size = tokens.size();

         int row;
         for(row = 1; row < size; ++row) {
            tokens.get(row).evaluate(0);
         }

         // Single-cell condition: 1 pushes argument 1, 0 pushes argument 2 when there are three
         // arguments or type 5 otherwise, and any other value gives 7. remove takes the chosen
         // token out of the list passed in, so that list is changed.
         if(!con.isMultiCell()) {
            double flag = con.getLogical();
            if(flag == 1.0D) {
               writer.pushToken(tokens.remove(1));
            } else if(flag == 0.0D) {
               if(size == 3) {
                  writer.pushToken(tokens.remove(2));
               } else {
                  writer.writeType((short)5);
               }
            } else {
               writer.writeType((short)7);
            }

         } else {
            int rowCount = 1;
            int col = 1;
            // Without an array formula on the scanner the result stays one by one. The packed
            // value keeps rows in the high 32 bits and columns in the low 32.
            if(scanner.getArrayFormula() != null) {
               long dim = FormulaMath.packListDimensions(tokens, scanner, 0);
               rowCount = (int)(dim >>> 32);
               col = (int)(~0L & dim);
            }

            for(int i = 0; i < size; ++i) {
               short type0 = tokens.get(i).getType();
               if(FormulaEvaluator.isSpecialToken(type0)) {
                  writer.writeType(type0);
                  return;
               }

               // A reference of type 4 or 18 whose last row minus first row equals 65535 is
               // rejected with type 12 before any array output starts.
               if((type0 == 4 || type0 == 18) && tokens.get(i).getRange().lastRow - tokens.get(i).getRange().firstRow == '\uffff') {
                  writer.writeType((short)12);
                  return;
               }
            }

            // Elements are produced column by column, and getValueAt takes the column first,
            // matching the order passed to beginArray. Each element takes the condition's logical
            // value and copies the matching branch element, or writes 5 or 7 as in the single-cell
            // case.
            writer.beginArray(col, rowCount);
            FormulaToken range = tokens.get(1);

            for(int c = 0; c < col; ++c) {
               for(row = 0; row < rowCount; ++row) {
                  short vt = con.getValueAt(c, row);
                  if(FormulaEvaluator.isSpecialToken(vt)) {
                     writer.writeTypeElement(vt);
                  } else {
                     short t = range.getValueAt(c, row);
                     short et = 0;
                     if(size == 3) {
                        et = tokens.get(2).getValueAt(c, row);
                     }

                     double flag = con.getLogical();
                     if(flag == 1.0D) {
                        writer.writeCellValue(range, t);
                     } else if(flag == 0.0D) {
                        if(size == 3) {
                           writer.writeCellValue(tokens.get(2), et);
                        } else {
                           writer.writeTypeElement((short)5);
                        }
                     } else {
                        writer.writeTypeElement((short)7);
                     }
                  }
               }
            }

            // The array is closed with type 16.
            writer.endArrayWithType(col, rowCount, (short)16);
         }
      }
   }

   /**
    * Maps the first argument to logical results. For type 122 the cells of every column are summed
    * through sumCells: a total of exactly 1.0 writes 5 and any other total writes 6, so a sum of 2
    * gives 6. Otherwise the argument is evaluated and each element becomes 6 when it is 0, 5 when
    * it is non-zero, 7 when it is NaN, or its own special type.
    */
   private static void orFirstArgument(ArrayList<FormulaToken> tokens, FormulaScanner scanner, FormulaTokenWriter writer) {
      FormulaToken con = tokens.get(0);
      short type = con.getType();
      if(FormulaEvaluator.isSpecialToken(type)) {
         writer.writeType(type);
      } else if(type == 122) {
         double row = 0.0D;
         con.evaluate(10);
         int col = con.getDimensions()[1];

         for(int j = 0; j < col; ++j) {
            con.getValueAt(0, j);
            FormulaToken vt = writer.createRangeToken(con.getRange());
            row = sumCells(vt, row, writer);
            writer.recycle(vt);
            // A NaN total means sumCells has already written a special type.
            if(Double.isNaN(row)) {
               return;
            }
         }

         writer.writeType(row == 1.0D?(short)5:(short)6);
      } else {
         short valueType = con.evaluate(0);
         if(FormulaEvaluator.isSpecialToken(valueType)) {
            writer.writeType(valueType);
         } else {
            // low 32 bits hold the row count, high 32 bits the column count
            long dim = FormulaMath.packDimensions(con, scanner, valueType);
            int row = (int)(~0L & dim);
            int col = (int)(dim >>> 32);
            writer.beginArray(row, col);

            for(int i = 0; i < row; ++i) {
               for(int j = 0; j < col; ++j) {
                  short t = con.getValueAt(i, j);
                  if(FormulaEvaluator.isSpecialToken(t)) {
                     writer.writeTypeElement(t);
                  } else {
                     double value = con.getLogical();
                     if(Double.isNaN(value)) {
                        writer.writeTypeElement((short)7);
                     } else {
                        writer.writeTypeElement(value == 0.0D?(short)6:(short)5);
                     }
                  }
               }
            }

            writer.endArray(row, col);
         }
      }
   }
}
