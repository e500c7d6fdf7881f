/*
 * Edits the formula-trace and validation-address marks that a SheetView holds: it reads the view's
 * arrays, builds a shorter or longer copy and hands it back through the view's setters. Trace
 * marks are TraceCell arrays. They are removed either whole (matched by the trace's own cell) or
 * one referenced cell at a time inside each trace. Validation marks live in a ValidateAddress
 * whose addresses and areas arrays run in parallel, so every add or remove rebuilds both at the
 * same positions. Screen rectangles come from getCellBounds, which widens a cell inside a merged
 * range to the whole range.
 */
package emo.ss.trace;

import com.android.java.awt.Rectangle;

import emo.sheet.BasicRange;
import emo.sheet.Disposable;
import emo.ss.model.Sheet;
import emo.ss.model.WorkBook;
import emo.ss.model.data.Formula;
import emo.ss.view.SheetView;

import java.util.Iterator;
import java.util.Vector;

public class FormulaTraceController implements Disposable, AuditingListener {
   private static int MAX_TRACE_SIZE = 10;
   private static int MAX_TRACE_LEVELS = 5;
   /**
    * ID of the sheet last passed to setSheet.
    */
   private int sheetId;
   private SheetView sheetView;
   private BasicRange cellRange;
   private Rectangle bounds;

   /**
    * The view and its active sheet are both dereferenced here, so neither may be null.
    */
   public FormulaTraceController(SheetView view) {
      this.sheetView = view;
      this.cellRange = new BasicRange();
      this.bounds = new Rectangle(0, 0, 0, 0);
      this.setSheet(view.getActiveSheet());
   }

   /**
    * Returns the view rectangle of a cell, or of the whole merged range holding it. The first
    * merge range that contains the cell decides, and the result is the union of the rectangles of
    * its top-left and bottom-right cells. For example, a cell at (3,2) inside a merge over rows 2
    * to 4 and columns 1 to 2 gets the union of the rectangles of (2,1) and (4,2). A null merge
    * vector, or no containing range, gives the cell's own rectangle.
    */
   private Rectangle getCellBounds(SheetView view, int row, int col) {
      Rectangle currentBounds = null;
      Sheet sheet = view.getActiveSheet();
      Vector<BasicRange> mergeVector = sheet.getMergeVector();
      if (mergeVector != null) {
         Iterator<BasicRange> iterator = mergeVector.iterator();

         while(iterator.hasNext()) {
            BasicRange mr = iterator.next();
            if (mr.contains(row, col)) {
               int startRow = mr.getStartRow();
               int endRow = mr.getEndRow();
               int startColumn = mr.getStartColumn();
               int endColumn = mr.getEndColumn();
               Rectangle firstCellBounds = view.getCellRect(0, startRow, startColumn, false);
               Rectangle lastCellBounds = view.getCellRect(0, endRow, endColumn, false);
               currentBounds = firstCellBounds.union(lastCellBounds);
               if (currentBounds != null) {
                  return currentBounds;
               }

               return view.getCellRect(0, row, col, false);
            }
         }
      }

      return currentBounds == null ? view.getCellRect(0, row, col, false) : currentBounds;
   }

   /**
    * Linear search that returns the first range containing the cell. A null or empty array, or no
    * hit, gives null.
    */
   private BasicRange findRangeAt(BasicRange[] ranges, int row, int col) {
      if (ranges != null && ranges.length != 0) {
         for(int i = 0; i < ranges.length; ++i) {
            if (ranges[i].contains(row, col)) {
               return ranges[i];
            }
         }

         return null;
      } else {
         return null;
      }
   }

   /**
    * Strips the referenced cell (row, col) from every trace whose reference list holds it,
    * ignoring a match at that trace's excludedIndex. removeTraceEntry may drop a whole trace and
    * shrink the array; the count then follows the new length so the loop stays in bounds. Returns
    * the possibly new array; an empty input comes back unchanged.
    */
   private TraceCell[] removeTracesAtCell(TraceCell[] traces, int row, int col) {
      int traceCount = traces.length;
      if (traceCount != 0) {
         TraceCell[] currentTraces = traces;

         for(int i = 0; i < traceCount; ++i) {
            int length = currentTraces[i].rowIndices.length;

            for(int j = 0; j < length; ++j) {
               if (currentTraces[i].rowIndices[j] == row && currentTraces[i].colIndices[j] == col && currentTraces[i].excludedIndex != j) {
                  currentTraces = this.removeTraceEntry(currentTraces, i, row, col);
                  if (traceCount > currentTraces.length) {
                     traceCount = currentTraces.length;
                     --i;
                  }
                  // Only one removal per trace per call; if the trace was dropped, the decremented
                  // i plus the loop's ++i revisits the slot the next trace shifted into.
                  break;
               }
            }
         }

         traces = currentTraces;
      }

      return traces;
   }

   /**
    * A trace whose only reference is this cell, and which has no range bounds, is dropped: the
    * result is a new array one shorter, e.g. length 3 with index 1 keeps old [0] and [2].
    * Otherwise the cell is removed inside the trace itself, which changes that TraceCell in place,
    * and the same array is returned.
    */
   private TraceCell[] removeTraceEntry(TraceCell[] traces, int index, int row, int col) {
      TraceCell[] currentTraces = traces;
      int[] rowIndices = traces[index].rowIndices;
      Rectangle[] rangeBounds = traces[index].rangeBounds;
      if (rowIndices.length == 1 && rangeBounds.length == 0 && rowIndices[0] == row && traces[index].colIndices[0] == col) {
         int traceCount = traces.length;
         currentTraces = new TraceCell[traceCount - 1];
         System.arraycopy(traces, 0, currentTraces, 0, index);
         System.arraycopy(traces, index + 1, currentTraces, index, traceCount - index - 1);
      } else {
         traces[index].removeCell(row, col);
      }

      return currentTraces;
   }

   /**
    * Position of the first trace not flagged removed whose own cell is (row, col), or -1 when
    * there is none.
    */
   private int indexOfTrace(int row, int col) {
      TraceCell[] traces = this.sheetView.getFormulaTraceCell();
      int len = traces.length;
      int index = -1;

      for(int i = 0; i < len; ++i) {
         if (!traces[i].removed && traces[i].row == row && traces[i].col == col) {
            index = i;
            break;
         }
      }

      return index;
   }

   /**
    * Drops the first address whose row and column equal (row, col), together with the area at the
    * same position, and stores the result back on the view. No ValidateAddress, a null or empty
    * address list, or no match leaves everything as it was.
    */
   public void removeValidateAddress(int row, int col) {
      ValidateAddress ava = this.sheetView.getValidateAddress();
      if (ava == null) {
         return;
      }

      if (ava.addresses != null && ava.addresses.length >= 1) {
         int len = ava.addresses.length;
         int[][] temp = ava.addresses;
         Rectangle[] areas = ava.areas;
         int index = -1;

         for(int i = 0; i < len; ++i) {
            if (temp[i][0] == row && temp[i][1] == col) {
               index = i;
               break;
            }
         }

         // Example: len 4, match at 1, so [0] is copied, then old [2..3] fill new slots 1..2 in
         // both arrays.
         if (index != -1) {
            ava.addresses = new int[len - 1][];
            ava.areas = new Rectangle[len - 1];
            System.arraycopy(temp, 0, ava.addresses, 0, index);
            System.arraycopy(areas, 0, ava.areas, 0, index);
            System.arraycopy(temp, index + 1, ava.addresses, index, len - index - 1);
            System.arraycopy(areas, index + 1, ava.areas, index, len - index - 1);
            this.sheetView.setValidateAddress(ava);
         }

      } else {
         return;
      }
   }

   /**
    * Any auditing change only invalidates the view; nothing in the trace data is touched.
    */
   @Override
   public void onTraceChanged(AuditingEvent event) {
      this.sheetView.invalidate();
   }

   public void setSheet(Sheet sheet) {
      this.sheetId = sheet.getID();
   }

   /**
    * Appends the {row, col} address and its bounds unless an equal row and column pair is already
    * stored. A null address is ignored. The passed array itself is stored, not a copy. When
    * nothing is stored yet, the work goes through setValidateAddresses, which also computes the
    * area.
    */
   public void addValidateAddress(int[] address) {
      if (address != null) {
         ValidateAddress ava = this.sheetView.getValidateAddress();
         if (ava == null) {
            ava = new ValidateAddress();
         }

         int[][] addresses = ava.addresses;
         int length = addresses.length;
         if (length > 0) {
            for(int i = 0; i < length; ++i) {
               if (addresses[i][0] == address[0] && addresses[i][1] == address[1]) {
                  return;
               }
            }

            int[][] temp = new int[addresses.length + 1][2];
            System.arraycopy(addresses, 0, temp, 0, addresses.length);
            temp[addresses.length] = address;
            Rectangle[] newAreas = new Rectangle[temp.length];
            System.arraycopy(ava.areas, 0, newAreas, 0, addresses.length);
            // getCellBounds gives a merged cell its whole range's bounds.
            newAreas[addresses.length] = this.getCellBounds(this.sheetView, address[0], address[1]);
            ava.addresses = temp;
            ava.areas = newAreas;
            this.sheetView.setValidateAddress(ava);
         } else {
            int[][] newTemp = new int[1][2];
            newTemp[0] = address;
            this.setValidateAddresses(newTemp);
         }

      }
   }

   /**
    * Replaces the stored addresses with this array, kept by reference, and recomputes every area.
    * A null or empty array clears the marks instead. For an address inside a merge range, the area
    * starts from the range's top-left cell and its width and height are then overwritten from view
    * size helpers over the range. Other addresses take getCellBounds.
    */
   public void setValidateAddresses(int[][] addresses) {
      if (addresses != null && addresses.length != 0) {
         ValidateAddress ava = this.sheetView.getValidateAddress();
         if (ava == null) {
            ava = new ValidateAddress();
         }

         ava.addresses = addresses;
         int length = addresses.length;
         if (length >= 1) {
            ava.areas = new Rectangle[length];
            Sheet sheet = this.sheetView.getActiveSheet();
            Vector<BasicRange> mergeVector = sheet.getMergeVector();
            int eleSize = mergeVector != null ? mergeVector.size() : 0;

            // The label lets an address already handled as merged skip the plain-cell fallback
            // below.
            label74:
            for(int i = 0; i < length; ++i) {
               for(int k = 0; k < eleSize; ++k) {
                  BasicRange mr = mergeVector.get(k);
                  if (mr.contains(addresses[i][0], addresses[i][1])) {
                     int startRow = mr.getStartRow();
                     int endRow = mr.getEndRow();
                     int startColumn = mr.getStartColumn();
                     int endColumn = mr.getEndColumn();
                     ava.areas[i] = this.getCellBounds(this.sheetView, startRow, startColumn);
                     ava.areas[i].width = this.sheetView.getRowsHeight(startColumn, endColumn);
                     ava.areas[i].height = this.sheetView.getRowHeightSum(startRow, endRow);
                     continue label74;
                  }
               }

               ava.areas[i] = this.getCellBounds(this.sheetView, addresses[i][0], addresses[i][1]);
            }

            this.sheetView.setValidateAddress(ava);
         }

      } else {
         this.clearValidateAddress();
      }
   }

   /**
    * Removes the trace whose own cell is the view's active cell, returning false when there is
    * none. The book's reset flag is switched off while this runs and is restored in finally, so
    * the early return restores it too. In page break preview the sheet is also told to fire
    * events.
    */
   public boolean removeActiveTrace() {
      WorkBook book = this.sheetView.getModel();
      boolean bool = book.getResetFlag();
      book.resetFlag(false);

      boolean result;
      try {
         int row = this.sheetView.getActiveRow();
         int col = this.sheetView.getActiveColumn();
         TraceCell[] traces = this.sheetView.getFormulaTraceCell();
         int index = this.indexOfTrace(row, col);
         int len;
         TraceCell[] newTraces;
         if (index == -1) {
            result = false;
            return result;
         }

         len = traces.length;
         newTraces = new TraceCell[len - 1];
         System.arraycopy(traces, 0, newTraces, 0, index);
         System.arraycopy(traces, index + 1, newTraces, index, len - index - 1);
         this.sheetView.setFormulaTrace(newTraces);
         if (this.sheetView.isPageBreakPreview()) {
            book.getSheet().fireEvents(268435456L);
         }

         result = true;
      } finally {
         book.resetFlag(bool);
      }

      return result;
   }

   /**
    * Drops every trace not flagged removed whose own cell lies in the inclusive rectangle. It
    * works in two passes: first it nulls the hits in the view's array and counts the survivors,
    * then it compacts them into a new array. Example: 5 traces with 2 inside gives a new array of
    * 3 in their original order. Always returns true.
    */
   public boolean removeTracesInRange(int startRow, int startCol, int endRow, int endCol) {
      TraceCell[] traces = this.sheetView.getFormulaTraceCell();
      int len = traces.length;
      if (len > 0) {
         int tracesCount = len;

         for(int i = 0; i < len; ++i) {
            if (!traces[i].removed && traces[i].row >= startRow && traces[i].row <= endRow && traces[i].col >= startCol && traces[i].col <= endCol) {
               traces[i] = null;
               --tracesCount;
            }
         }

         TraceCell[] newTraces = new TraceCell[tracesCount];
         int index = 0;

         for(int k = 0; k < len; ++k) {
            if (traces[k] != null) {
               newTraces[index] = traces[k];
               ++index;
            }
         }

         this.sheetView.setFormulaTrace(newTraces);
      }

      return true;
   }

   /**
    * If the cell falls in one of the ranges, the range's top-left cell is read instead. The result
    * is true only when that value is a Formula with flag bit 4096 set.
    */
   public boolean isFormulaAt(Sheet sheet, int row, int col, BasicRange[] ranges) {
      BasicRange range = this.findRangeAt(ranges, row, col);
      if (range != null) {
         row = range.getStartRow();
         col = range.getStartColumn();
      }

      Object value = sheet.getCellValue(row, col);
      return value instanceof Formula ? ((Formula)value).getFlag(4096) : false;
   }

   public boolean hasFormulaTrace() {
      TraceCell[] traces = this.sheetView.getFormulaTraceCell();
      return traces != null && traces.length > 0;
   }

   /**
    * Removes each cell of the inclusive rectangle from the reference lists of all traces, cell by
    * cell, then gives the result to the view. A trace disappears only when its last plain
    * reference goes and it has no range bounds. Always returns true.
    */
   public boolean clearTraceRange(int startRow, int startCol, int endRow, int endCol) {
      TraceCell[] traces = this.sheetView.getFormulaTraceCell();
      int len = traces.length;
      if (len > 0) {
         for(int i = startRow; i <= endRow; ++i) {
            for(int j = startCol; j <= endCol; ++j) {
               traces = this.removeTracesAtCell(traces, i, j);
               // Stops the inner column scan once no trace is left.
               if (traces.length <= 0) {
                  break;
               }
            }
         }

         this.sheetView.setFormulaTrace(traces);
      }

      return true;
   }

   /**
    * Empties both arrays but keeps the object on the view. With no ValidateAddress nothing
    * happens.
    */
   public void clearValidateAddress() {
      ValidateAddress ava = this.sheetView.getValidateAddress();
      if (ava != null) {
         ava.addresses = new int[0][];
         ava.areas = new Rectangle[0];
         this.sheetView.setValidateAddress(ava);
      }

   }

   /**
    * After this, any method that goes through sheetView throws NullPointerException.
    */
   @Override
   public void dispose() {
      this.cellRange = null;
      this.bounds = null;
      this.bounds = null;
      this.sheetView = null;
   }
}
