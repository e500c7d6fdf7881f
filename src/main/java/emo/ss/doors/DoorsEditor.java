/*
 * Keeps the packed per-line span arrays of a sheet's auxiliary store in step with edits to whole
 * rows or columns: inserts, deletes, moves, fills of a selection, sheet-to-sheet transfers, and
 * copy or cut-and-paste of whole lines. Each edit reads the array from a SpanStore built over the
 * sheet's auxiliary sheet, works on a copy, and compares it with the original through sameArrays.
 * Only when the two differ does it create a SpanUndoAction, store the new array, capture the store
 * again and fire events on the sheet. Undo and redo go back through undoHiddenEdit and
 * redoHiddenEdit, which replay saved hide flags and stored entries. Separately, setRowValue and
 * setColumnValue stage values in static arrays that commitHiddenState later packs into a store, so
 * the setters must run before the commit.
 */
package emo.ss.doors;

import emo.sheet.AuxSheet;
import emo.sheet.BasicRange;
import emo.sheet.undo.CompoundEdit;
import emo.sheet.undo.UndoableEdit;
import emo.ss.model.Sheet;
import emo.ss.model.WorkBook;
import emo.ss.model.copy.CopyRange;
import emo.ss.model.copy.EIODataTransfer;
import emo.ss.model.edit.Range;

import java.util.Vector;

/**
 * Every member is static, so the staged arrays and the two SpanStore references below are shared
 * by all callers and all workbooks.
 */
public final class DoorsEditor {

	/**
	 * resetCaches sets this back to null together with currentState.
	 */
	private static SpanStore pendingState;
	/**
	 * Public, so other code can read or replace it; resetCaches sets it to null.
	 */
	public static SpanStore currentState;
	/**
	 * Set by setEnabled; no method here sets it back to false.
	 */
	protected static boolean enabled;
	/**
	 * Staging arrays, created on first use by setRowValue (65538 entries) and setColumnValue (258
	 * entries), read by commitHiddenState and dropped by clearFlags or resetCaches.
	 */
	private static int[] rowValues, columnValues;
	
	/**
	 * Returns the lowest start (min true) or the highest end (min false) over all ranges, in rows
	 * or columns. The list must not be empty, since ranges.get(0) is read first. Example: rows
	 * 2..4 and 7..9 give 2 for min and 9 for max.
	 */
	private static int findBoundary(Vector<BasicRange> ranges, boolean isRow, boolean min) {
	    
	    int count = ranges.size();
	    BasicRange range = (BasicRange) ranges.get(0);
	    int value;
	    
	    if(isRow) {
	        if(min) {
	            value = range.getStartRow();
	            for(int i = 1; i < count; i++) {
	                int test = ranges.get(i).getStartRow();
	                if(test < value) value = test;
	            }
	        }
	        else { // find max
	            value = range.getEndRow();
	            for(int i = 1; i < count; i++) {
	                int test = ranges.get(i).getEndRow();
	                if(test > value) value = test;
	            }
	        }
	    }
	    else { // columns
	        if(min) {
	            value = range.getStartColumn();
	            for(int i = 1; i < count; i++) {
	                int test = ranges.get(i).getStartColumn();
	                if(test < value) value = test;
	            }
	        }
	        else { // find max
	            value = range.getEndColumn();
	            for(int i = 1; i < count; i++) {
	                int test = ranges.get(i).getEndColumn();
	                if(test > value) value = test;
	            }
	        }
	    }
	    return value;
	}
	
	/**
	 * Copies the span at the given index over the inserted or deleted block.
	 * Fires changes.
	 * @param sheet input sheet
	 * @param rowIndex row to insert at
	 * @param rowCount number of rows to insert
	 * @param isRow true for rows, false for columns
	 * @param insert true for an insert, false for delete range
	 * @return edit to the existing sheet
	 */
	private static UndoableEdit shiftCells(AuxSheet sheet, int rowIndex,
										   int rowCount, boolean isRow,
										   boolean insert) {	
		// The undo action stays null unless the array actually changes, so a null return means
		// nothing was stored or fired.
		SpanUndoAction undo = null;
		SpanStore store;
		if(isRow) store = new SpanStore(sheet, true);
		else store = new SpanStore(sheet, false);		
		int[] packedValues = store.getPackedValues();
		// The clone is the working copy; the untouched original is needed for the comparison
		// further down.
		int[] packedValuesCpy = packedValues.clone();			
		int length = packedValues.length;
		if(insert) {
			// An insert point past the end of the array leaves the spans alone, because no span is
			// stored there to repeat.
			if(rowIndex < length) {
				// Room is kept for the whole inserted block plus two trailing entries, e.g. index
				// 5 and count 3 need length 10; resizeArray caps this at the row or column limit.
				int newLength = rowIndex + rowCount + 2;
				if(newLength > length) {
					packedValuesCpy = resizeArray(packedValues, newLength,
												  isRow);
				}
				// Read from the original array, so the value does not depend on the resize.
				int newValue = packedValues[rowIndex]; // span of shifting
					// block				
				for(int i = rowCount - 1; i > 0; i--) { // should not go down to 0
					packedValuesCpy[rowIndex + i] = newValue;
				}
				if(!sameArrays(packedValuesCpy, packedValues)) {
				    Sheet sh = (Sheet)sheet.getMainSheet();
					// The action is created while the store still holds the old array and is
					// captured after the new one is stored, so the two calls bracket the change;
					// swapping the order would record no difference.
					undo = new SpanUndoAction(sh, store);
					store.store(sh, packedValuesCpy);
					undo.capture(sh, store);
					sh.fireEvents(34359738368L);
				}
			}
		}
		else { // delete range
			// For a delete, rowIndex is the last line of the block (see setSelectionHidden), and
			// the block runs back from it.
			if(rowIndex - rowCount <= length) {				
				// Makes sure rowIndex itself is a valid index in the working copy before it is
				// read.
				if(rowIndex + 2 > length) {
					packedValuesCpy = resizeArray(packedValues, rowIndex + 2,
													isRow);
				}
				// Copies the value at the block's last line over the lines before it: rowIndex 9
				// and count 3 set entries 8 and 7 to the value at 9. The working copy is read, so
				// after a resize the source may be a new zero entry.
				for(int i = rowCount - 1; i > 0; i--) {
					packedValuesCpy[rowIndex - i] = packedValuesCpy[rowIndex];
				}
				if(!sameArrays(packedValuesCpy, packedValues)) {
                    Sheet sh = (Sheet)sheet.getMainSheet();
					undo = new SpanUndoAction(sh, store);
					store.store(sh, packedValuesCpy);
					undo.capture(sh, store);
					sh.fireEvents(34359738368L);			
				}
			}
		}
		return undo;
	}
	
    private static UndoableEdit fillSelection(AuxSheet sheet,
                                              Vector<BasicRange> ranges,
                                              boolean isRow,
                                              boolean insert) {
        // Gives every selected line one shared value, instead of shifting each range separately.
        SpanUndoAction undo = null;
        SpanStore store;
        if(isRow)
            store = new SpanStore(sheet, true);
        else
            store = new SpanStore(sheet, false);		
        int[] packedValues = store.getPackedValues();
        int[] packedValuesCpy = (int[])packedValues.clone();			
        int length = packedValuesCpy.length;
        // get minimum and maximum selection
        int min = 65535;
        int max = -1;
        int count = ranges.size();
        for(int i = 0; i < count; i++) {
            BasicRange range = ranges.get(i);
            int startSpan, endSpan;
            if(isRow) {
                startSpan = range.getStartRow();
                endSpan = range.getEndRow();
            }
            else {
                startSpan = range.getStartColumn();
                endSpan = range.getEndColumn();
            }
            if(min > startSpan) min = startSpan;
            if(max < endSpan) max = endSpan;
        }
        // If even the lowest selected line lies past the stored array, no span covers the
        // selection and nothing is done.
        if(min < length) {
            // Two entries past the highest selected line, e.g. max 9 gives length 11.
            int newLength = max + 2;
            if(newLength > length) {
                packedValuesCpy = resizeArray(packedValues, newLength,
                                                    isRow);
            }
            // findBoundary is called with min equal to insert: an insert takes the value at the
            // first selected line, a delete the value at the last.
            int index = findBoundary(ranges, isRow, insert);
            // A boundary past the original array counts as 0.
            int fillValue = (index < length) ? packedValues[index] : 0; // span of shifting block
            for(int k = 0; k < count; k++) {
                BasicRange range = ranges.get(k);
                // Column bounds are read first and replaced by row bounds for row work. Example:
                // rows 3..4 and 8..9 on insert set entries 3, 4, 8 and 9 to the value at 3.
                int i = range.getStartColumn();
                int j = range.getEndColumn();
                if(isRow) {
                    i = range.getStartRow();
                    j = range.getEndRow();
                }
                for(; i <= j; i++) {
                    packedValuesCpy[i] = fillValue;
                }
            }
            if(!sameArrays(packedValuesCpy, packedValues)) {
                Sheet sh = (Sheet)sheet.getMainSheet();
                undo = new SpanUndoAction(sh, store);
                store.store(sh, packedValuesCpy);
                undo.capture(sh, store);
                sh.fireEvents(34359738368L);			
            }
        }
        return undo;
    }
	
	/**
	 * Repeats the spans of the block [from, to] over the range it was moved
	 * to, up to LRorTB or down to destination. Fires changes.
	 */
	private static UndoableEdit moveBlock(SpanStore store, int from, int to,
									    int destination, int LRorTB,
                                    	boolean rows) {
		int[] packedValues = store.getPackedValues();
		int[] packedValuesCpy = packedValues.clone();			
		int length = packedValuesCpy.length;
		// left means the block goes toward higher indexes, so copies run forward from to+1;
		// otherwise they run backward from from-1.
		boolean left = from <= destination;
		// The array must reach LRorTB, plus two more entries.
		int newLength = LRorTB + 2; // wanted length
		if(newLength > length) {
			packedValuesCpy = resizeArray(packedValues, newLength, rows);
		}
		if(left) {
			int blockSize = to - from + 1;
			// Whole repeats of the block that fit between to and LRorTB; the loop after them fills
			// any remainder from the block's start. Example: from 2, to 3, LRorTB 8: two repeats
			// fill 4..7 with the values at 2,3,2,3, then entry 8 gets the value at 2.
			int nCycles = (LRorTB - to)/blockSize;
			int index = to + 1;
			for(int n = 0; n < nCycles; n++) {												
				for(int i = from; i <= to; i++) {
					packedValuesCpy[index++] = packedValuesCpy[i];
				}
			}
			int diff = index;
			for(; index <= LRorTB; index++) {
				packedValuesCpy[diff++] = packedValuesCpy[from++];				
			}
		}
		else {
			int blockSize = to - from + 1;
			// Whole repeats that fit between destination and from, written in reverse. Example:
			// from 6, to 7, destination 2 writes 5,4,3,2 from 7,6,7,6 and leaves no remainder.
			int nCycles = (from - destination)/blockSize;
			int index = from - 1;
			for(int n = 0; n < nCycles; n++) {
				for(int i = to; i >= from; i--) {
					packedValuesCpy[index--] = packedValuesCpy[i];
				}
			}
			int diff = index;
			// The remainder takes values from the block's end backward, down to destination.
			for(; index >= destination; index--) {
				packedValuesCpy[diff--] = packedValuesCpy[to--];				
			}
		}
		SpanUndoAction undo = null;
		if(!sameArrays(packedValues, packedValuesCpy)) {
		    // The owning sheet comes from the store's auxiliary sheet, because no sheet is passed
		    // in.
		    Sheet sh = (Sheet)store.getAuxStore().getMainSheet();
			undo = new SpanUndoAction(sh, store);				
			store.store(sh, packedValuesCpy);
			undo.capture(sh, store);
			sh.fireEvents(34359738368L);			
		}		
		return undo;
	}
	
	/**
	 * Transfers the hidden row and column state from src to dest. On a cut,
	 * the state of src is cleared.
	 * @return compound edit, or null if neither sheet has hidden lines
	 */
	public static UndoableEdit transferHiddenState(Sheet src, Sheet dest) {
		CompoundEdit edit = null;
		WorkBook srcBook = src.getBook();
		WorkBook destBook = dest.getBook();		
		int srcID = src.getID();
		int destID = dest.getID();		
		AuxSheet sheet1 = srcBook.getDoorsSheet(srcID);
		AuxSheet sheet2 = destBook.getDoorsSheet(destID);
		// When neither sheet has hidden lines, nothing is built and null is returned.
		if(hasHiddenLines(sheet1) || hasHiddenLines(sheet2)) {
		    // Four stores, rows and columns for each sheet, each read once here before any of them
		    // is changed.
		    SpanStore srcRowStore = new SpanStore(sheet1, true);
		    SpanStore srcColStore = new SpanStore(sheet1, false);
		    SpanStore destRowStore = new SpanStore(sheet2, true);
		    SpanStore destColStore = new SpanStore(sheet2, false);
		    
		    int[] srcRowSpans = srcRowStore.getPackedValues();
		    int[] srcColSpans = srcColStore.getPackedValues();
		    int[] destRowSpans = destRowStore.getPackedValues();
		    int[] destColSpans = destColStore.getPackedValues();
		    
    		SpanUndoAction srcRowUndo = null, 
    						srcColUndo = null, 
    						destRowUndo = null, 
    						destColUndo = null;
    		boolean mustFireEvents = false;
    		// No source row spans: the destination's row spans are cleared, but only if it has
    		// any. Otherwise the source array is cloned, so the two sheets never hold the same
    		// array.
    		if(srcRowSpans == null) {
    			if(destRowSpans != null) {
    				destRowUndo = new SpanUndoAction(dest, destRowStore);
    				destRowUndo.setSheet(dest);
    				destRowStore.clearSpans();
    				destRowUndo.capture(dest, destRowStore);
    				mustFireEvents = true;
    			}
    		}
    		else {
    			destRowUndo = new SpanUndoAction(dest, destRowStore); 
    			destRowUndo.setSheet(dest);
    			destRowStore.store(dest, (int[])srcRowSpans.clone());
    			destRowUndo.capture(dest, destRowStore);
    			mustFireEvents = true;    			    			
    		}
    		if(srcColSpans == null) {
    			if(destColSpans != null) {
    				destColUndo = new SpanUndoAction(dest, destColStore);
    				destColUndo.setSheet(dest);
    				destColStore.clearSpans();
    				destColUndo.capture(dest, destColStore);
    				mustFireEvents = true;
    			}
    		}
    		else {
    			destColUndo = new SpanUndoAction(dest, destColStore);
    			destColUndo.setSheet(dest);
    			destColStore.store(src, (int[])srcColSpans.clone());
    			destColUndo.capture(dest, destColStore);
    			mustFireEvents = true;
    		}
    		// A single event on the destination covers both the row and the column change.
    		if(mustFireEvents) { // if at least one flag has been set
    			dest.fireEvents(34359738368L);
    		}    			
    		boolean mustFireEvents2 = false;
    		// Only a cut clears the source; a copy leaves it as it is.
    		if(EIODataTransfer.isCut()) {							
    			if(srcRowSpans != null) {
    				srcRowUndo = new SpanUndoAction(src, srcRowStore);
    				srcRowUndo.setSheet(src);
    				srcRowStore.clearSpans();
    				srcRowUndo.capture(src, srcRowStore);
    				mustFireEvents2 = true;
    			}
    			if(srcColSpans != null) {
    				srcColUndo = new SpanUndoAction(src, srcColStore);
    				srcColUndo.setSheet(src);
    				srcColStore.clearSpans();
    				srcColUndo.capture(src, srcColStore);
    				mustFireEvents2 = true;
    			}
    			if(mustFireEvents2) {    				
    				src.fireEvents(34359738368L);    				
    			}
    		}
            // Collects up to four actions; an entry stays null when its store was not touched.
            edit = new CompoundEdit();
		    edit.addEdit(srcRowUndo);
		    edit.addEdit(srcColUndo);
		    edit.addEdit(destRowUndo);
		    edit.addEdit(destColUndo);
		    edit.end();
		}
		return edit;
	}
		
	/**
	 * Updates the spans of the selected whole rows or columns.
	 * 		mode = 0: insert row range
	 * 		mode = 1: insert column range
	 * 		mode = 2: delete row range
	 * 		mode = 3: delete column range
	 * @param mode one of the modes above
	 * @return edit to book
	 */
	public static UndoableEdit setSelectionHidden(WorkBook book, int mode) {		
	    CompoundEdit edit = null;
		// Any mode outside 0..3 returns null without touching a sheet.
		if(mode != 0 && mode != 1 &&
			mode != 2 && mode != 3) return edit;
		boolean isRow = mode == 0 || mode == 2;		
		boolean insert = mode == 0 || mode == 1;		
		// Only selected sheets that already have hidden rows (or columns) are worked on; null
		// means there is none.
		int[] ids = getSelectedSheetIds(book, isRow);		
		if(ids == null) {
		    return edit;
		}		
		Vector<BasicRange> vector = book.getSelectVector();
		int count = vector.size();
		// check the range selects and convert to all rows or all columns
		Vector<BasicRange> rangeCoalesce = new Vector<BasicRange>();
		boolean uniSelect = true;
		if(isRow) {			
			for(int i = 0; i < count; i++) {
				BasicRange range = vector.get(i);				
				int rowCount = range.getRowCount();
				int columnCount = range.getColumnCount();
				boolean allRows = rowCount == 65536;
				boolean allColumns = columnCount == 256; // a ws select
				if(allRows && allColumns) { // single range all cells selected
					rangeCoalesce.clear();
					rangeCoalesce.add(range);
					break;
				}
				else if(allColumns) {
					rangeCoalesce.add(range);
				}
				else uniSelect = false;
			}
		}
		else {
			for(int i = 0; i < count; i++) {
				BasicRange range = vector.get(i);				
				int rowCount = range.getRowCount();
				int columnCount = range.getColumnCount();
				boolean allRows = rowCount == 65536;
				boolean allColumns = columnCount == 256; // a ws select			
				if(allRows && allColumns) { // single range all cells selected
					rangeCoalesce.clear();
					rangeCoalesce.add(range);
					break;
				}
				else if(allRows) rangeCoalesce.add(range);
				else uniSelect = false;
			}
		}		
		count = rangeCoalesce.size();
		if(count == 0) return edit; // no selection to hide
		// Several whole-line ranges are merged first; a single range always takes the per-range
		// shiftCells path below.
		if(count > 1) {
			mergeOverlapping(rangeCoalesce);
		}
		else uniSelect = false;
		int nSheets = ids.length;
		count = rangeCoalesce.size();
		edit = new CompoundEdit();
		for(int n = 0; n < nSheets; n++) {
			AuxSheet sheet = book.getDoorsSheet(ids[n]);
			// Several whole-line ranges with no partial one get one fill per sheet; otherwise each
			// range is shifted on its own.
			if(uniSelect) {
				edit.addEdit(fillSelection(sheet, rangeCoalesce, isRow, insert));
			}
			else {
				for(int i = 0; i < count; i++) {
					BasicRange range = rangeCoalesce.get(i);
					int matrixIndex = range.getStartColumn();
					int matrixValue = range.getColumnCount();
					if(isRow) {
						matrixIndex = range.getStartRow();
						matrixValue = range.getRowCount();
					}
					// A delete passes the block's last line: rows 4..6 give index 6 and count 3.
					if(!insert) {
						matrixIndex += matrixValue - 1;
					}
					edit.addEdit(shiftCells(sheet, matrixIndex, matrixValue,
											isRow, insert)); // apply to range
				}
			}
		}
		// The compound edit is returned even when every added edit was null.
		edit.end();
		return edit;		
	}
	
	/**
	 * Inserts rows into the DOORS spans of the current sheet. Fires changes.
	 * @param book input book
	 * @param rowIndex row to insert at
	 * @param rowCount number of rows to insert
	 */
	public static UndoableEdit insertRows(WorkBook book, int rowIndex, int rowCount) {
		// Works only on the workbook's current sheet, like every method built on applyRangeShift.
		return insertRange(book, rowIndex, rowCount, true);
	}
	
	/**
	 * Inserts units into the DOORS spans of the current sheet. Fires changes.
	 * @param book input book
	 * @param index index to insert at
	 * @param count number of units to insert
	 * @param isRow true for rows, false for columns
	 */
	private static UndoableEdit insertRange(WorkBook book, int index, int count, boolean isRow) {
        // Shares applyRangeShift with deleteRange, which passes false for insert.
        return applyRangeShift(book, index, count, isRow, true);
	}
	
    /**
     * Returns null when there is no current sheet, when the sheet has no hidden lines of that
     * kind, or when rowIndex is at or past the end of the stored array.
     */
    public static UndoableEdit applyRangeShift(WorkBook book, int rowIndex, int rowCount, boolean isRow, boolean insert) {
        SpanUndoAction undo = null;
        Sheet sheet = book.getSheet();
        if (sheet != null) {
            AuxSheet sh = book.getDoorsSheet(sheet.getID());
            SpanStore store = null;
            if (isRow) {
                if (!hasHiddenRows(sh)) {
                    return undo;
                }

                store = new SpanStore(sh, true);
            } else {
                if (!hasHiddenColumns(sh)) {
                    return undo;
                }

                store = new SpanStore(sh, false);
            }
            int[] packedValues = store.getPackedValues();
            int[] packedValuesCpy = packedValues.clone();
            int length = packedValues.length;
            if (length > rowIndex) {
                if (insert) {
                    // insertSpan grows the array and fills the new lines with the value just
                    // before them; removeSpan drops the deleted lines and shifts the rest down.
                    packedValuesCpy = insertSpan(packedValues, rowIndex, rowCount, isRow);
                } else {
                    packedValuesCpy = removeSpan(packedValues, rowIndex, rowCount);
                }
                if(!sameArrays(packedValues, packedValuesCpy)) {
                    // Unlike the other edits, this action is built and captured with the extra
                    // true argument.
                    undo = new SpanUndoAction(sheet, store, true);
                    store.store(sheet, packedValuesCpy);
                    undo.capture(sheet, store, true);
                    sheet.fireEvents(34359738368L);
                }
            }
        }
        return undo;
    }

    public static UndoableEdit applyRangeEdit(WorkBook book, int[] sheetIDs, int[] refrence, Range range) {
        CompoundEdit compundEdit = null;
        boolean isRow = range.getVertical();
        int oldStart, oldEnd, newStart, newEnd;
        if (isRow) {
            // refrence holds start column, start row, end column, end row. A row move is handled
            // only when it spans columns 0 to 255, and a column move only when it spans rows 0 to
            // 65535; anything else returns null.
            if (refrence[0] != 0 || refrence[2] != 255) {
                return compundEdit;
            }
            oldStart = refrence[1];
            oldEnd = refrence[3];
            newStart = range.getTop();
            newEnd = range.getBottom();
        } else {
            if (refrence[1] != 0 || refrence[3] != 65535) {
                return compundEdit;
            }
            oldStart = refrence[0];
            oldEnd = refrence[2];
            newStart = range.getLeft();
            newEnd = range.getRight();
        }
        int nSheets = sheetIDs.length;
        compundEdit = new CompoundEdit();
        for (int n = 0; n < nSheets; n++) {
            AuxSheet sh = book.getDoorsSheet(sheetIDs[n]);
            if (isRow) {
                if (!hasHiddenRows(sh)) {
                    continue;
                }
            } else {
                if (!hasHiddenColumns(sh)) {
                    continue;
                }
            }
            SpanStore store = new SpanStore(sh, isRow);
            // The last valid index; the sheet is skipped only when both the old and the new start
            // lie past the stored spans.
            int length = store.getPackedValues().length - 1;
            if (oldStart > length && newStart > length) {
                continue;
            }
            // The new start is the destination and the new end is the limit the block is repeated
            // up to.
            compundEdit.addEdit(moveBlock(store, oldStart, oldEnd, newStart,
                            newEnd, isRow));
        }
        compundEdit.end();
        return compundEdit;
    }
	
	public static UndoableEdit copyHidden(CopyRange srcRange, CopyRange dstRange) {
		CompoundEdit edit = null;
		int rowCount = srcRange.getRowsCount();
		int colCount = srcRange.getColumnsCount();
		// isRow is true when not every row was copied, which is the whole-row case; isCol is
		// likewise the whole-column case. When both are false the stores stay null and the method
		// returns null further down.
		boolean isRow = rowCount != 65536;
		boolean isCol = colCount != 256;
		if(!isRow || !isCol) {
			WorkBook srcBook = srcRange.getBook();
			WorkBook destBook = dstRange.getBook();
			// Both books must have a parent, otherwise null is returned.
			if(srcBook == null || srcBook.getParent() == null) return null;
			if(destBook == null || destBook.getParent() == null) return null;
			Sheet src = srcRange.getSheet();
			Sheet dest = dstRange.getSheet();
			if(src == null || dest == null) return null;
			int srcID = src.getID();
			int destID = dest.getID();
			AuxSheet sh1 = srcBook.getDoorsSheet(srcID);
			AuxSheet sh2 = destBook.getDoorsSheet(destID);
			if(hasHiddenLines(sh1) || hasHiddenLines(sh2))	{
			    SpanStore srcStore = null, dstStore = null;			    
			    int[] srcValues = null, dstValues = null;
			    int srcStart = 0, srcEnd = 0, dstPos = 0, dstEnd = 0;
			    int repeatCount = 1;
			    if(isCol) {
			        srcStore = new SpanStore(sh1, false);
			        srcStart = srcRange.getColumn(); 
			        srcEnd = srcStart + srcRange.getColumnsCount() - 1;
                }
			    else if(isRow) {
                    srcStore = new SpanStore(sh1, true);
                    srcStart = srcRange.getRow(); 
                    srcEnd = srcStart + srcRange.getRowsCount() - 1;
			    }

			    if(srcStore != null) {
			        srcValues = srcStore.getPackedValues();
    				if(srcValues != null) srcValues = srcValues.clone();
			    }
				if(isRow) {
					dstStore = new SpanStore(sh2, true);
					dstPos = dstRange.getRow(); 
					dstEnd = dstPos + dstRange.getRowsCount() - 1;
					// Integer division: 2 source rows pasted into 6 give 3 repeats, and into 5
					// give 2.
					repeatCount = dstRange.getRowsCount()/srcRange.getRowsCount();
				}
				else if(isCol) {
					dstStore = new SpanStore(sh2, false);
					dstPos = dstRange.getColumn(); 
					dstEnd = dstPos + dstRange.getColumnsCount() - 1;
					repeatCount = dstRange.getColumnsCount()/srcRange.getColumnsCount();
				}
	            if(dstStore != null) {
		            dstValues = dstStore.getPackedValues();
		            if(dstValues != null) dstValues = dstValues.clone();
	            }				
				
    		    SpanUndoAction undo1 = null, undo2 = null;
    		    boolean mustFireEvents = false;
    		    // Neither sheet stores spans for the direction, so there is nothing to copy or
    		    // clear.
    		    if(srcValues == null && dstValues == null) {
    		        return null; // no chanes
    		    }
    		    else if(srcValues == null) {
    		        // No source spans: the pasted lines are set to 0, cut off at the end of the
    		        // destination array, and left alone if they start past it.
    		        int length2 = dstValues.length;
    		        int index1 = dstPos, index2 = dstEnd;
    		        if(index1 < length2) {
    		            if(index2 > length2 - 1) {
    		                index2 = length2 - 1;
    		            }
    		            for(int i = index1; i <= index2; i++) {
    		                dstValues[i] = 0;
    		            }
    		            mustFireEvents = true;
    		        }
    		    }
    		    else if(dstValues == null) {
    		        int length1 = srcValues.length;
    		        if(srcStart < length1) {
    		            if(srcEnd > length1 - 1) {
    		                srcEnd = length1 - 1;
    		            }
    		            // A destination with no array gets a new one, two entries longer than the
    		            // pasted block, filled with repeatCount copies of the source slice.
    		            dstEnd += 2;
        		        dstValues = new int[dstEnd];
                        for(int n=0; n < repeatCount; n++) {
                            for(int i = srcStart; i <= srcEnd; i++) {
                                dstValues[dstPos] = srcValues[i];
                                dstPos++;
                            }
                        }
        		        mustFireEvents = true;
    		        }
    		    }
    		    else {
    		        int length1 = srcValues.length;
    		        int length2 = dstValues.length;
        		    // A source starting past its own array holds only zeros, so the pasted lines
        		    // are cleared instead; if they also start past the destination array, nothing
        		    // changes.
        		    if(srcStart < length1) {
        		        // Grown so the pasted block plus two trailing entries fit.
        		        if(length2 < dstEnd + 2) { // resize							
        		            int[] newPackedValues = new int[dstEnd + 2];
        		            System.arraycopy(dstValues, 0, newPackedValues, 0,
        		                             length2);
        		            dstValues = newPackedValues;
        		        }
        		        if(srcEnd > length1 - 1) {
        		            srcEnd = length1 - 1;
        		        }
    		            for(int n=0; n < repeatCount; n++) {
        		            for(int i = srcStart; i <= srcEnd; i++) {
    	    		            dstValues[dstPos] = srcValues[i];
    	    		            dstPos++;
        		            }
    		            }	    		        
        		        mustFireEvents = true;
        		    }
        		    else if(dstPos < length2){
        		        if(dstEnd > length2 - 1) {
        		            dstEnd = length2 - 1;
        		        }
        		        for(int i = dstPos; i <= dstEnd; i++) {
        		            dstValues[i] = 0;
        		        }
        		        mustFireEvents = true;
        		    }    		    
    		    }
    		    if(mustFireEvents) {
    		        // Here events are fired before capture, the reverse of the other edits.
    		        undo1 = new SpanUndoAction(dest, dstStore);
    		        undo1.setSheet(dest);
    		        dstStore.store(dest, dstValues);
    		        dest.fireEvents(34359738368L);
    		        undo1.capture(dest, dstStore); 
    		        // Reset so that the cut step below fires and records only when it clears
    		        // something itself.
    		        mustFireEvents = false;
    		    }
    			if(EIODataTransfer.isCut() && srcValues != null) {
    				// For another sheet, the source is cleared from its own copy srcValues. For the same
    				// sheet, dstValues already holds the pasted values, so the clear is applied on top of
    				// them and both land in one array.
    				if(dest != src) {
    					dstValues = srcValues;
    				}
    				// The lines of the source block inside the array are set to 0; a block
    				// starting past its end leaves the source unchanged.
    				int length2 = dstValues.length;
    				if(srcStart < length2) {
            		    if(srcEnd > length2 - 1) {
                		    srcEnd = length2 - 1;
                		}
            		    for(int i = srcStart; i <= srcEnd; i++) {
            		        dstValues[i] = 0;
            		    }
            		    mustFireEvents = true;
        		    }
                    if(mustFireEvents) {
                        undo2 = new SpanUndoAction(src, srcStore);
                        undo2.setSheet(src);
                        srcStore.store(src, dstValues);
                        src.fireEvents(34359738368L);
                        undo2.capture(src, srcStore);		        
                    }
    		    }
    			// A compound edit is made only when at least one store was written; otherwise null
    			// is returned.
    			if(undo1 != null || undo2 != null) {
    		        edit = new CompoundEdit();
    			    edit.addEdit(undo1);
    			    edit.addEdit(undo2);
    			    edit.end();
    		    }
			}
		}
		return edit;
	}
	
	public static void clearFlags() {
		// Only the staged arrays are dropped; resetCaches also drops the two SpanStore references.
		rowValues = null;
		columnValues = null;
	}
	
	/**
	 * The array is created with 65538 entries on first use, so any index outside 0..65537 throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public static void setRowValue(int rowIndex, int fontIndexOfDoors) {
		if(rowValues == null) {
			rowValues = new int[65538];
		}
		rowValues[rowIndex] = fontIndexOfDoors;		
	}
	
	public static void undoHiddenEdit(Sheet sheet, SpanUndoAction undo) {
		WorkBook book = sheet.getBook();
		// The book's reset flag is turned off during the restore and put back in finally, even if
		// the restore throws.
		boolean flag = book.getResetFlag();
		book.resetFlag(false);
		try {
			AuxSheet sh = book.getDoorsSheet(sheet.getID());		
			book.mustSave(true);
			// Saved hide flags go first, line by line from index 0; the stored entries are
			// restored after them by restoreSheetData.
			boolean[] valuesCpy = undo.getSavedHidden();
			SpanStore store;
			Vector<Object> vector1;
			if(undo.isRow()) {
			    if(valuesCpy != null) restoreRowHidden(book, sheet, 0, valuesCpy.length - 1, valuesCpy);
				store = new SpanStore(sh, true);
				vector1 = undo.getSavedEntries();
			}
			else {
			    if(valuesCpy != null) restoreColumnHidden(book, sheet, 0, valuesCpy.length - 1, valuesCpy);
				store = new SpanStore(sh, false);
				vector1 = undo.getSavedEntries();
			}
			restoreSheetData(sheet, store, vector1);
		}
		finally {
			book.resetFlag(flag);
		}
	}
	
	/**
     * 填充DoorsSheet的各个属性，fireEvents. 
     */
    private static void restoreSheetData(Sheet sheet, SpanStore store, Vector<Object> vector) {
        // A null or empty list leaves the store as it is and fires nothing.
        if (vector != null && vector.size() != 0) {
            int size = vector.size();
            int indexLast, index1;
            if (size < 5) {
                index1 = size;
            } else {
                index1 = 5;
            }
            // The first five entries are stored as they are, with int arrays cloned so the store
            // and the undo action do not share one array; later entries are RangeSpan copies. Entry
            // k goes to key k + 218.
            for (indexLast = 0; indexLast < index1; indexLast++) {
                Object obj = vector.get(indexLast);
                if (obj instanceof int[]) {
                	obj = ((int[]) obj).clone();
                }
                store.setSpan(indexLast + 218, obj);
            }
            for (; indexLast < size; indexLast++) {
                store.setSpan(indexLast + 218, ((RangeSpan) vector.get(indexLast)).clone());
            }
            sheet.fireEvents(34359738368L);
            // Once the sheet has no hidden lines left, the static staged arrays and stores are
            // dropped too.
            if (!hasHiddenLines(sheet.getBook().getDoorsSheet(sheet.getID()))) {
                resetCaches();
            }
        }
    }
	
	private static void restoreRowHidden(WorkBook book, Sheet sheet, int i, int j, boolean[] valuesCpy) {
		// valuesCpy[0] belongs to line i; lines are set from j back down to i.
		if(j < i) return;
		int index = j - i;		
		while(j >= i) {
			sheet.setRowHide(j, valuesCpy[index], 1);
			j--;
			index--;
		}
		sheet.fireEvents(34359738368L);
		// The shapes are laid out again over the rows and columns now shown or hidden (the
		// adjuster's edit is not kept: this restore is itself an undo step).
		sheet.getShapeModel().getLayoutAdjuster().createDefaultEdit();
		book.mustSave(true);
	}
		
	/**
	 * Packs the staged values for one direction into the sheet's store. No undo is recorded, and
	 * the staged array is not cleared.
	 */
	public static void commitHiddenState(WorkBook book, Sheet sheet, boolean isRow) {
		int[] values;
		if(isRow) values = rowValues;
		else values = columnValues;
		// Does nothing if no value was staged for this direction.
		if(book == null || sheet == null || values == null) return;
		int index1 = values.length;
		int index2;
		int index = index1 - 1;
		// find the last positive value; the length keeps two more entries
		do {
			index2 = index - 1;
			if(index2 < 0) {
				index2 = 0;
				break;
			}
			if(values[index2] > 0) {
				index2 += 2;
				break;
			}
			index = index2;
		} while(true);
		if(index2 != 0) {
			int[] packedValues = new int[index2];
			System.arraycopy(values, 0, packedValues, 0, Math.min(index1, index2));
			AuxSheet sh = book.getDoorsSheet(sheet.getID());
			SpanStore store = new SpanStore(sh, isRow);
			store.store(sheet, packedValues);
			// The store is always written, but events fire only when this sheet is the book's
			// current sheet.
			if(book.getSheet() == sheet) {
			    sheet.fireEvents(34359738368L);
			}
		}		
	}
	
	/**
	 * Each pass finds the first pair whose intersects call is true, removes both, appends their
	 * union and starts again; it stops after a pass with no such pair.
	 */
	private static void mergeOverlapping(Vector<BasicRange> vector) {
	    BasicRange range1, range2;
	    boolean flag;
	    do {
	        flag = false;
	        for(int i1 =0; i1 < vector.size(); i1++) {
	            range1 = vector.get(i1);
	            for(int i2 = 0; i2 < vector.size(); i2++) {
	                if(i1 == i2) continue;
	                range2 = vector.get(i2);
	                if(range1.intersects(range2)) {
	                    vector.remove(range1);
	                    vector.remove(range2);
	                    BasicRange union = range1.union(range2);
	                    vector.add(union);
	                    flag = true;
	                    break;
	                }
	            }
	            if(flag) break;
	        }
	    }
	    while(flag);
	}
	
	public static boolean hasHiddenRows(AuxSheet sheet) {
		boolean flag = false;
		if(sheet != null) {
			// The value under keys 217 and 218 is read as an Integer count; a missing value or 0
			// means no hidden rows, and a null sheet also gives false.
			Object obj = sheet.getDoorsUnit(217, 218);
			int count = obj == null? 0 : (Integer)(obj);
			if(count != 0) flag = true;
		}
		return flag;
	}
	/**
	 * Two nulls, or the same array, count as equal; one null or different lengths do not.
	 */
	public static boolean sameArrays(int[] a1, int[] a2) {		
		boolean same = true;
		if(a1 == a2) return same; // same reference
		if(a1 == null || a2 == null) return false;
		int length = a1.length;
		if(length != a2.length) return false;
		for(int i = length - 1; i >=0; i--) {
			if(a1[i] != a2[i]) {
				same = false;
				break;
			}
		}
		return same;		
	}

	/**
	 * For inserting or deleting rows ot columns.
	 * @param book input book
	 * @param isRow true for rows, false for columns
	 * @return ids of the selected sheets with hidden lines, or null if none
	 */
	private static int[] getSelectedSheetIds(WorkBook book, boolean isRow) {
		// Keeps the order of the book's selected ids. It returns the full array when every sheet
		// passes, a trimmed copy when only some do, and null when none does.
		int length = 0;
		int[] selectIDs = book.getSelectID();
		int n = selectIDs.length;
		int[] validSheetIDs = new int[n];
		if(isRow) {
			for(int i = 0; i < n; i++) {
				AuxSheet sheet = book.getDoorsSheet(selectIDs[i]);
				boolean hasHiddenRows = hasHiddenRows(sheet);
				if(hasHiddenRows) {
					validSheetIDs[length] = selectIDs[i];
					length++;
				}
			}			
		}
		else {
			for(int i = 0; i < n; i++) {
				AuxSheet sheet = book.getDoorsSheet(selectIDs[i]);
				boolean hasHiddenColumns = hasHiddenColumns(sheet);
				if(hasHiddenColumns) {
					validSheetIDs[length] = selectIDs[i];
					length++;
				}
			}
		}
		if(length == 0) {
			return null;
		}
		else if(length == n) {
			return validSheetIDs;
		}
		else {
			int[] smallerValidIDs = new int[length];
			for(int i = 0; i < length; i++) {
				smallerValidIDs[i] = validSheetIDs[i];
			}
			return smallerValidIDs;
		}
	}
	
	/**
	 * Example: length 10, index 3, 2 deleted: the result has 8 entries, a[0..2] then a[5..9]. If
	 * the deleted lines reach the end, the result is index+2 entries with everything from index on
	 * set to 0. The caller keeps index inside the array.
	 */
	private static int[] removeSpan(int[] a, int index, int deletedLength) {		
		int[] newSpans;
		int length = a.length;
		int length2 = index + deletedLength;
		if(length > length2){
            newSpans = new int[length - deletedLength];
		}
		else newSpans = new int[index + 2];
		System.arraycopy(a, 0, newSpans, 0, index);
		if(length > length2) {
			System.arraycopy(a, length2, newSpans, index, length - length2);
		}
		return newSpans;
	}
	
	/**
	 * The new length is the old length plus the inserted count, capped at 65537 for rows and 257
	 * for columns; past the cap the tail is cut off.
	 */
	private static int[] insertSpan(int[] a, int index, int newLength, boolean isRow) {
		int size = 65537;
		int newLength1 = newLength + a.length;
		if(isRow) {
			if(newLength1 <= size) {
				size = newLength1;
			}
		}
		else if(newLength1 > 257) {
			size = 257;
		}
		else size = newLength1;
		int[] newSpans = new int[size];
		System.arraycopy(a, 0, newSpans, 0, index);			
		// The inserted lines copy the value just before them, or 0 when inserting at the start.
		// Example: length 6, index 2, 3 inserted gives 9 entries: a[0], a[1], three copies of
		// a[1], then a[2..5].
		if(index == 0) {
			for(int i = index; i < index + newLength; i++) {
				newSpans[i] = 0;
			}
		}
		else {
			for(int i = index; i < index + newLength; i++) {
				newSpans[i] = newSpans[index - 1];
			}			
		}
		System.arraycopy(a, index, newSpans, index + newLength, size - index - newLength);
		return newSpans;
	}
	
	private static int[] resizeArray(int[] a, int newLength, boolean isRow) {
		int oldLength = a.length;
		int[] newSpans;
		// An array already long enough is cloned at its own length, never shrunk.
		if(oldLength >= newLength) {
			newSpans = a.clone();
		}
		else {
			// Growth is capped at 65537 entries for rows and 257 for columns.
			int maxRow = 65537;
			int maxColumn = 257;
			if(isRow) {
				if(newLength > maxRow) {
					newLength = maxRow;
				}
			}
			else if(newLength > maxColumn) {
			    newLength = maxColumn;
			}
			newSpans = new int[newLength];
			System.arraycopy(a, 0, newSpans, 0, oldLength );
		}
		return newSpans;
	}
	/**
	 * Inserts columns into the DOORS spans of the current sheet. Fires changes.
	 * @param book input book
	 * @param rowIndex column to insert at
	 * @param rowCount number of columns to insert
	 */
	public static UndoableEdit insertColumns(WorkBook book, int rowIndex, int rowCount) {
		// Despite the parameter names, index and count refer to columns here.
		return insertRange(book, rowIndex, rowCount, false);
	}	
	
	/**
	 * Removes units from the DOORS spans of the current sheet. Fires changes.
	 * @param book input book
	 * @param rowIndex index to delete at
	 * @param rowCount number of units to delete
	 * @param isRow true for rows, false for columns
	 */
	private static UndoableEdit deleteRange(WorkBook book, int rowIndex, int rowCount, boolean isRow) {
		return applyRangeShift(book, rowIndex, rowCount, isRow, false);
	}
	
	/**
	 * Mirrors undoHiddenEdit, but reads the action's new hide flags and new entries instead of the
	 * saved ones.
	 */
	public static void redoHiddenEdit(Sheet sheet, SpanUndoAction redo) {
		WorkBook book = sheet.getBook();
		boolean flag = book.getResetFlag();
		book.resetFlag(false);
		try {
			AuxSheet sh = book.getDoorsSheet(sheet.getID());
			book.mustSave(true);
			boolean[] valuesCpy = redo.getNewHidden();
			SpanStore store;
			Vector<Object> vector1;
			if(redo.isRow()) {
			    if(valuesCpy != null)
			        restoreRowHidden(book, sheet, 0, valuesCpy.length - 1, valuesCpy);
				store = new SpanStore(sh, true);
				vector1 = redo.getNewEntries();
			}
			else {
			    if(valuesCpy != null)
			        restoreColumnHidden(book, sheet, 0, valuesCpy.length - 1, valuesCpy);
				store = new SpanStore(sh, false);
				vector1 = redo.getNewEntries();
			}
			restoreSheetData(sheet, store, vector1);
		}
		finally {
			book.resetFlag(flag);
		}
	}
	
	private static void restoreColumnHidden(WorkBook book, Sheet sheet, int startColumn, int endColumn, boolean[] valuesCpy) {
		// valuesCpy[0] belongs to startColumn; columns are set from the end back down.
		if(endColumn < startColumn) return;
		int index = endColumn - startColumn;		
		while(endColumn >= startColumn) {
			sheet.setColumnHide(endColumn, valuesCpy[index], 1);
			endColumn--;
			index--;
		}
		sheet.fireEvents(34359738368L);
		// The shapes are laid out again over the rows and columns now shown or hidden (the
		// adjuster's edit is not kept: this restore is itself an undo step).
		sheet.getShapeModel().getLayoutAdjuster().createDefaultEdit();
		book.mustSave(true);
	}

	public static void setEnabled() {
		enabled = true;
	}
		
	/**
	 * Created with 258 entries on first use; any index outside 0..257 throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public static void setColumnValue(int columnIndex, int fontIndexOfDoors) {
		if(columnValues == null) {
			columnValues = new int[258];
		}
		columnValues[columnIndex] = fontIndexOfDoors;		
	}
	
	public static boolean hasHiddenColumns(AuxSheet sheet) {
		boolean flag = false;
		if(sheet != null) {
			// Reads the same keys, 217 and 218, as hasHiddenRows; a null sheet or a missing or
			// zero count gives false.
			Object obj = sheet.getDoorsUnit(217, 218);
			int count = obj == null? 0 : (Integer)(obj);
			if(count != 0) flag = true;
		}
		return flag;
	}
	
	public static UndoableEdit deleteRows(WorkBook book, int rowIndex, int rowCount) {
		return deleteRange(book, rowIndex, rowCount, true);
	}
	
	/**
	 * Called from restoreSheetData when a sheet has no hidden lines left; besides the staged
	 * arrays it drops both SpanStore references.
	 */
	private static void resetCaches() {
		rowValues = null;
		columnValues = null;
		if(currentState != null) currentState = null;
		if(pendingState != null) pendingState = null;
	}
	
	public static boolean hasHiddenLines(AuxSheet sheet) {
		// True when either check finds a non-zero count, so callers skip sheets only when both
		// find none.
		return hasHiddenRows(sheet) || hasHiddenColumns(sheet);
	}

	public static UndoableEdit deleteColumns(WorkBook book, int columnIndex, int columnCount) {
		return deleteRange(book, columnIndex, columnCount, false);
	}

	/**
	 * A fresh row store is built just to read the flag; nothing is stored or fired.
	 */
	public static boolean hasRowState(AuxSheet sheet) {
		SpanStore store = new SpanStore(sheet, true);
		return store.isFlagOne();
	}

	/**
	 * Like hasRowState, but returns the row store's second flag.
	 */
	public static boolean hasRowFlags(AuxSheet sheet) {
		SpanStore store = new SpanStore(sheet, true);
		boolean rowSpans = store.isFlagTwo();
		return rowSpans;		
	}
}
