/*
 * Static helpers that copy, move, clear, clone, compare and serialize cell values kept in
 * auxiliary sheets, and that edit the compact short[] entry arrays pointing at them. An entry
 * array holds triples (code, high, low) sorted by code, with zero-code triples at the end as spare
 * room. high and low pack a 32-bit value that is often a row or column reference. isSpecialCode
 * marks codes whose value is a whole row; getCategory maps other codes to a category row whose
 * column is the packed value. The copy, move, clear and byte-writing routines walk the entries,
 * act on each referenced cell or row, and write any new position back into the entry.
 */
package emo.sheet;

import emo.common.config.sheet.SheetConstants;
import emo.storage.Bytes;
import emo.storage.ByteBuilder;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Set;
import java.util.Vector;

import unnamed.Point2D;
import unnamed.Bounds;

public final class CellOps {

	static final int[] categoryTable = new int[]{
		-1, 50, 74, 74, 74, 74, 46, 46, 45, 24, 24, -1, 24, 24, 24, 30, 24,
		24, 37, 36, 75, 23, 24, 24, 24, 24, 24, 42, 35, 35, 35, 35, 39, 43,
		33, 49, 47, 41, 40, 30, 29, 29, 28, 34, 34, 38, 27, 1, 88, 88, 88,
		49, 30, 24, 90, 82, 82, 24, 49, 23, 94, 94, 94, 94, 95, 96, 23, 23,
		23, 23, 24, 24, 46, 24, 99, 98, 99, 100, 101, 102, 77, 24, 95, 95,
		109, 109, 77, 77, 24, 30, 88, 88, 49, 24, 77, 45, 74, 24, 24, 45,
		45, 49, 30, 94, 94, 94, 107, 107, 107, 45, 45, 94
	};

	static final int[] codeTable = new int[]{
		-1, 16070, 16199, 16200, 16201, 16202, 16203, 16204, 16205,
		16206, 16207, 16208, 16210, 16371, 16417
	};

	/**
	 * Re-targets one packed reference for a copy: Integer.MAX_VALUE (the unset marker) and copy
	 * flag 3 pass result through unchanged. A special code copies the whole row and returns its
	 * new row index. A categorised code copies the cell in row cindex, column result, and returns
	 * the new column. Any other code gives -1.
	 */
	public static final int resolveCellCopy( int ori, int result, AuxSheet from,
			AuxSheet to, int copyMode ) {
		if ( result == Integer.MAX_VALUE
				|| AbstractAttr.getFlag( copyMode ) == 3 ) {
			return result;
		}
		if ( isSpecialCode( ori ) ) {
			return copyRowToSheet( from, result, to, -1, copyMode );
		}
		int cindex = getCategory( ori );
		if ( cindex > 0 ) {
			return copyCellAcrossSheets( from, cindex, result, to, cindex, -1, copyMode );
		}
		return -1;
	}

	/**
	 * Resolves the destination sheet from the context by the source sheet's ID, so source and
	 * destination may be the same sheet object.
	 */
	public static final int copyCellByOwner( AuxSheet from, int ro, int co,
			SheetContext context, int x, int y, int copyMode ) {
		return copyCellAcrossSheets( from, ro, co,
				context.getSheetByIndex( from.getID() ), x, y, copyMode );
	}

	/**
	 * Moves one cell object and returns the column it landed in, or -1 for a negative source
	 * position. A negative duiColumn appends through setCellObject, which picks the column itself.
	 */
	public static final int moveCellBetweenSheets( AuxSheet src,
			int srcRow, int srcCol, AuxSheet target,
			int duiRow, int duiColumn, int copyMode, int relOffset ) {
		if ( srcRow < 0 || srcCol < 0 ) {
			return -1;
		}
		if ( src == target ) {
			// Target is the same cell, or an append within the same row; nothing moves and the old
			// column is returned.
			if ( srcRow == duiRow && ( srcCol == duiColumn || duiColumn < 0 ) ) {
				return srcCol;
			}

			Object value = src.getCellObject( srcRow, srcCol );
			// The source cell is emptied before the write, so the value ends up held only by the
			// target cell.
			src.modifyCellObject( srcRow, srcCol, null );

			if ( duiColumn < 0 ) {
				return target.setCellObject( duiRow, value );
			}
			return target.modifyCellObject( duiRow, duiColumn, value );
		}

		Object value = src.getCellObject( srcRow, srcCol );
		// Across sheets a DoorsObject is told about the move before the cell changes hands, while
		// it still sits in src.
		if ( value instanceof DoorsObject ) {
			( (DoorsObject) value ).prepareMove( src, srcRow, target, duiRow, copyMode, relOffset );
		}

		src.modifyCellObject( srcRow, srcCol, null );

		if ( duiColumn < 0 ) {
			return target.setCellObject( duiRow, value );
		}
		return target.modifyCellObject( duiRow, duiColumn, value );
	}

	/**
	 * Copies a whole row, cloning each element through cloneCellValue, and returns the row index
	 * used in to. If resultIndex is negative, or modifyRowObject reports a different index, the
	 * row is appended with setSingleRowObject instead.
	 */
	public static final int copyRowToSheet( AuxSheet from,
			int ind, AuxSheet to, int resultIndex, int copyMode ) {
		if ( ind < 0 ) {
			return -1;
		}

		Object[] objs = from.getRowObject( ind );
		// A missing source row still occupies a new row in to, so the caller gets a valid index
		// back.
		if ( objs == null ) {
			return to.setSingleRowObject( (Object[]) null );
		}

		int length = objs.length;
		Object[] dest = new Object[ length ];
		for ( int i = 0; i < length; i++ ) {
			dest[ i ] = cloneCellValue( objs[ i ], from, ind, to,
					resultIndex, copyMode );
		}

		if ( resultIndex < 0 || to.modifyRowObject( resultIndex, dest ) != resultIndex ) {
			return to.setSingleRowObject( dest );
		}
		return resultIndex;
	}

	/**
	 * Row version of moveCellBetweenSheets: returns the destination row index, or -1 for a
	 * negative index.
	 */
	public static final int moveRowBetweenSheets( AuxSheet src,
			int index, AuxSheet dest, int resultindex, int copyMode,
			int relOffset ) {
		if ( index < 0 ) {
			return -1;
		}

		if ( src == dest ) {
			// Within one sheet, a negative resultindex or the same index leaves the row where it
			// is.
			if ( index == resultindex || resultindex < 0 ) {
				return index;
			}

			Object[] objs = src.getRowObject( index );

			src.clearRow( index );
			if ( resultindex < 0 || dest.modifyRowObject( resultindex, objs ) != resultindex ) {
				return dest.setSingleRowObject( objs );
			}
			return resultindex;
		}

		Object[] objs = src.getRowObject( index );

		// A null row has length 0 here, so no DoorsObject is notified and a null row is placed in
		// dest.
		int length = objs == null ? 0 : objs.length;
		for ( int i = 0; i < length; i++ ) {
			if ( objs[ i ] instanceof DoorsObject ) {
				( (DoorsObject) objs[ i ] ).prepareMove( src, index,
						dest, resultindex, copyMode, relOffset );
			}
		}

		src.clearRow( index );
		if ( resultindex < 0 || dest.modifyRowObject( resultindex, objs ) != resultindex ) {
			return dest.setSingleRowObject( objs );
		}
		return resultindex;
	}

	/**
	 * @return 上层索引行 * 0x10000 + 上层索引列
	 */
	public static int packCellRef( short result_upperidx, short resultupcol ) {
		// The high short is shifted and the low short is masked through char, so it is not
		// sign-extended; for example high 1 and low -1 (0xFFFF) give 0x0001FFFF = 131071. A
		// negative high short gives a negative result.
		return ( result_upperidx << 0x10 ) | (char) resultupcol;
	}

	/**
	 * Looks up an attribute code and returns its packed value. A null array or an absent code
	 * gives Integer.MAX_VALUE, which callers treat as unset.
	 */
	public static int getEncodedCellRef( short[] datas, int index ) {
		if ( datas == null ) {
			return Integer.MAX_VALUE;
		}
		int i = binarySearchEntry( datas, index,
				usedEntryLength( datas ) );
		if ( i >= 0 ) {
			return packCellRef( datas[ i + 1 ], datas[ i + 2 ] );
		}
		return Integer.MAX_VALUE;
	}

	/**
	 * Moves a block of cells from cr into targetSheet and returns target. A null range, or the
	 * same sheet with the same id, is returned untouched.
	 */
	static final BasicRange moveRangeToSheet( AuxSheet cr,
			BasicRange target, AuxSheet targetSheet, int oldSheetId,
			int newSheetId ) {
		if ( target == null || ( cr == targetSheet && oldSheetId == newSheetId ) ) {
			return target;
		}
		// The source bounds are captured before allotRange so that the rows cleared at the end are
		// the rows the objects were read from.
		int start_row = target.getStartRow();
		int end_row = target.getEndRow();
		int rowCount = target.getRowCount();
		int columnCount = target.getColumnCount();
		Object[][] filler;
		// The objects are read before allotRange runs, because allotRange may repositon target on
		// the destination side.
		filler = cr._getRangeObjectS( target, 0, rowCount );

		targetSheet.allotRange(
				target,
				rowCount,
				columnCount
		);

		// positions in the target sheet, read after allotRange
		int ci = target.getStartRow();
		int colFrom = target.getStartColumn();
		int cj = target.getEndRow();
		int colTo = target.getEndColumn();

		// Filler rows and columns are paired with target positions by offset; a loop stops at
		// whichever runs out first, the range or the filler row.
		for ( int row = ci, k = 0, len = filler.length;
				row <= cj && k < len; row++, k++ ) {
			if ( filler[ k ] == null ) {
				continue;
			}
			for ( int j = colFrom, m = 0, len1 = filler[ k ].length;
					j <= colTo && m < len1; j++, m++ ) {
				Object value = filler[ k ][ m ];
				if ( value instanceof DoorsObject ) {
					DoorsObject tmp = (DoorsObject) value;
					// The DoorsObject is given its original source row, which is recovered from
					// start_row plus the offset into the range.
					tmp.prepareMove( cr, start_row + ( row - ci ),
							targetSheet, row, oldSheetId, newSheetId );
				}

				targetSheet.modifyCellObject( row, j, value );
			}
		}
		// The source rows are cleared only after every object has been written to the target.
		for ( int i = start_row; i <= end_row; i++ ) {
			cr.clearRow( i );
		}
		return target;
	}

	/**
	 * Reads the aux-sheet object behind an attribute code. The row is the code's category and the
	 * column is the packed value. Null comes back for null inputs, a sheet without an aux sheet,
	 * an uncategorised code, an absent code, or a negative reference.
	 */
	public static final Object getAuxCellObject( short[] datas,
			int code, AuxSheet bfo ) {
		Object result = null;
		if ( datas == null || bfo == null ) {
			return result;
		}
		AuxSheet auxSheet = bfo.getAuxSheet();
		if ( auxSheet == null ) {
			return result;
		}
		int cindex = getCategory( code );
		if ( cindex < 0 ) {
			return result;
		}
		int m = binarySearchEntry( datas, code,
				usedEntryLength( datas ) );
		if ( m >= 0 ) {
			int ref = packCellRef( datas[ m + 1 ], datas[ m + 2 ] );
			if ( ref >= 0 ) {
				result = auxSheet.getCellObject( cindex, ref );
			}
		}
		return result;
	}

	public static final Object copyDoorsUnitCellByOwner( AuxSheet from,
			int ro, int co, SheetContext context, int copyMode ) {
		return copyDoorsUnitCell( from, ro, co,
				context.getSheetByIndex( from.getID() ), ro, co, copyMode );
	}

	/**
	 * Clones the DoorsUnit at (ro, co) into (destRow, destCol) of to and returns the clone. In
	 * realtime-save mode the four-argument setDoorsUnit form is used with 1 as its last argument.
	 */
	public static final Object copyDoorsUnitCell( AuxSheet from,
			int ro, int co, AuxSheet to, int destRow,
			int destCol, int copyMode ) {
		Object result = cloneCellValue( from.getDoorsUnit( ro, co ), from, ro,
				to, destRow, copyMode );

		if ( !AbstractAttr.isRealtimeSave( copyMode ) ) {
			to.setDoorsUnit( destRow,
					destCol, result );
		} else {
			to.setDoorsUnit( destRow,
					destCol, result, 1 );
		}
		return result;
	}

	public static final Object cloneValueByOwner( Object obj,
			AuxSheet from, int ro, SheetContext context,
			int destRow, int copyMode ) {
		return cloneCellValue( obj, from, ro,
				context.getSheetByIndex( from.getID() ), destRow, copyMode );
	}

	/**
	 * Copies one cell value. A DoorsObject gets the context-aware clone. A one-dimensional array
	 * gets Java's shallow array clone, so the elements of an Object[] stay shared. Anything else
	 * goes through deepCloneValue. Despite its name, co is the destination row that callers pass
	 * on to the DoorsObject clone.
	 */
	public static final Object cloneCellValue( Object obj,
			AuxSheet from, int ro, AuxSheet to, int co, int copyMode ) {
		if ( obj == null ) {
			return null;
		}

		Object value = null;
		if ( obj instanceof DoorsObject ) {
			value = ( (DoorsObject) obj ).clone( from, ro, to,
					co, copyMode );
		} else if ( obj instanceof short[] ) {
			value = ( (short[]) obj ).clone();
		} else if ( obj instanceof int[] ) {
			value = ( (int[]) obj ).clone();
		} else if ( obj instanceof float[] ) {
			value = ( (float[]) obj ).clone();
		} else if ( obj instanceof double[] ) {
			value = ( (double[]) obj ).clone();
		} else if ( obj instanceof long[] ) {
			value = ( (long[]) obj ).clone();
		} else if ( obj instanceof char[] ) {
			value = ( (char[]) obj ).clone();
		} else if ( obj instanceof byte[] ) {
			value = ( (byte[]) obj ).clone();
		} else if ( obj instanceof boolean[] ) {
			value = ( (boolean[]) obj ).clone();
		} else if ( obj instanceof Object[] ) {
			value = ( (Object[]) obj ).clone();
		} else {
			value = deepCloneValue( obj );
		}

		return value;
	}

	/**
	 * 把区域内容清空, 并收回所有空间。
	 */
	public static final void clearRowCells( AuxSheet sheet,
			int ind, int context0Renew ) {
		int ro, len;
		ro = ind;
		len = sheet.getColumnCount( ro );
		// Each cell is cleared on its own first, so a DoorsObject can release its state before the
		// row itself is cleared.
		for ( int i = 0; i < len; i++ ) {
			clearCellObject( sheet, ro, i, context0Renew );
		}

		sheet.clearRow( ro );
	}

	/**
	 * Empties one cell. Negative coordinates and an empty cell do nothing. A DoorsObject gets
	 * clear() before its reference is dropped.
	 */
	public static final void clearCellObject( AuxSheet bfo, int ro,
			int co, int context0Renew ) {
		if ( ro < 0 || co < 0 ) {
			return;
		}

		Object value = bfo.getCellObject( ro, co );
		if ( value == null ) {
			return;
		}

		if ( value instanceof DoorsObject ) {
			( (DoorsObject) value ).clear( bfo, ro,
					context0Renew );
		}
		bfo.modifyCellObject( ro, co, null );
	}

	/**
	 * Clears the cells of an inclusive rectangle row by row, calling clearRow on each row after
	 * its columns are done; a null range does nothing.
	 */
	public static final void clearRangeCells( AuxSheet sheet,
			BasicRange cr, int context0Renew ) {
		if ( cr == null ) {
			return;
		}

		int ro, le, ta, right;
		ro = cr.getStartRow();
		le = cr.getStartColumn();
		ta = cr.getEndRow();
		right = cr.getEndColumn();
		for ( ; ro <= ta; ro++ ) {
			for ( int i = le; i <= right; i++ ) {
				clearCellObject( sheet, ro, i, context0Renew );
			}
			sheet.clearRow( ro );
		}
	}

    /**
     * A safe dispose of the object contained in the cell. Objects,
     * which can't be disposed, are skipped.<br>
     *
     * @param data Object
     */
    public static void disposeObject(Object data) {
        if(data == null) {
            return; // Nothing to do.
        }
        // A CellDataSheet whose ID is 1239 is left untouched. Types that are not handled below are
        // ignored.
        if (!(data instanceof CellDataSheet) ||
                ((CellDataSheet)data).getID()!=1239) {
            if(data instanceof Disposable) {
                ( (Disposable) data ).dispose(); // Dispose object
            } else if(data instanceof Vector) {
                Vector<Object> vector = (Vector<Object>)data;
                int i = vector.size();
                // Disposal walks backwards over the Vector and then clears it; each element is
                // disposed recursively.
                while(--i >= 0) {
                    disposeObject(vector.get(i));
                }
                vector.clear();
            } else if(data instanceof Hashtable) {
                Hashtable ht = (Hashtable)data;
                // Both values and keys are disposed; the keys stay in the table until clear() runs
                // after the walk.
                for(java.util.Enumeration<Object> e = ht.keys(); e.hasMoreElements();) {
                    Object obj = e.nextElement();
                    disposeObject(ht.get(obj));
                    disposeObject(obj);
                }
                ht.clear();
            } else if(data instanceof HashMap) {
                HashMap hashMap = (HashMap)data;
                Set keys = hashMap.keySet();
                // The key set is copied to an array first, so the walk does not depend on the live
                // key view while entries are disposed.
                Object[] objs = keys.toArray();
                int i =  keys.size();
                while(--i >= 0){
                    disposeObject(hashMap.get(objs[i]));
                    disposeObject(objs[i]);
                    objs[i] = null;
                }
                hashMap.clear();
            } else if(data instanceof Object[]) {
                // The array is not shortened; each slot is nulled after its element is disposed.
                Object[] objs = (Object[])data;
                int len = objs.length;
                while(--len >= 0) {
                    disposeObject(objs[len]);
                    objs[len] = null;
                }
            }
        }
    }

	/**
	 * Walks a value tree and passes a workbook or sheet-id change on to every BookChangeListener
	 * found in it. The walk runs only when a change is detected.
	 */
	public static void changeBookAndIdInValue( Object value,
			SheetContext oldSC, SheetContext newSC, int oldId, int newId ) {
		if ( value == null ) {
			return;
		}
		String oldBookName = oldSC.getDisplayName();
		String newBookName = newSC.getDisplayName();
		// A change is counted only when both sides are known: both names non-null, or both ids
		// other than Integer.MAX_VALUE.
		boolean nameChanged = oldBookName != null && newBookName != null ? !oldBookName.equals( newBookName )
				: false;
		boolean idChanged = oldId != Integer.MAX_VALUE && newId != Integer.MAX_VALUE ? oldId != newId
				: false;
		if ( nameChanged || idChanged ) {
			if ( value instanceof BookChangeListener ) {
				BookChangeListener b = (BookChangeListener) value;
				// A listener is called only when the id changed; a change of name alone reaches no
				// listener.
				if ( idChanged ) {
					b.changeBookAndID( oldSC.getWorkBook(), newSC.getWorkBook(), oldId, newId );
				}
			} else if ( value instanceof Vector ) {
				Vector v = (Vector) value;
				for ( int i = v.size(); --i >= 0; ) {
					Object obj = v.get( i );
					changeBookAndIdInValue( obj, oldSC, newSC, oldId, newId );
				}
			} else if ( value instanceof Hashtable ) {
				Hashtable ht = (Hashtable) value;
				Enumeration enumeration = ht.keys();
				while ( enumeration.hasMoreElements() ) {
					Object key = enumeration.nextElement();
					Object obj = ht.get( key );
					changeBookAndIdInValue( obj, oldSC, newSC, oldId, newId );
					// Only values are visited, never keys. Putting the same key back is not a
					// structural change to the map, so the HashMap iterator below stays valid.
					ht.put( key, obj );
				}
			} else if ( value instanceof HashMap ) {
				HashMap hm = (HashMap) value;
				Set set = hm.keySet();
				Iterator iterator = set.iterator();
				while ( iterator.hasNext() ) {
					Object key = iterator.next();
					Object obj = hm.get( key );
					changeBookAndIdInValue( obj, oldSC, newSC, oldId, newId );
					hm.put( key, obj );
				}
			} else {
				// For an array of objects each element is visited; arrays of primitives and empty
				// arrays are skipped.
				Class<?> cls = value.getClass();
				Class<?> t = cls.getComponentType();
				if ( t != null ) {
					int length = Array.getLength( value );
					if ( length != 0 && !t.isPrimitive() ) {
						for ( int i = 0; i < length; i++ ) {
							Object obj = Array.get( value, i );
							changeBookAndIdInValue( obj, oldSC, newSC, oldId, newId );
						}
					}
				}
			}
		}
	}

	/**
	 * Appends the byte form of one value to buf. No type marker or length is written for the boxed
	 * cases, so a reader must know the layout in advance. Types that are not listed, and null,
	 * write nothing.
	 */
	static void writeCellValue( Object obj, AuxSheet bfo, ByteBuilder buf, int context ) {
		byte[] bytes;

		if ( obj instanceof DoorsObject ) {
			bytes = ( (DoorsObject) obj ).getBytes( bfo, context );
		} else if ( obj instanceof String ) {
			bytes = Bytes.stringToBytes( (String) obj );
		} else if ( obj instanceof int[] ) {
			bytes = Bytes.intsToBytes( (int[]) obj );
		} else if ( obj instanceof float[] ) {
			bytes = Bytes.floatsToBytes( (float[]) obj );
		} else if ( obj instanceof double[] ) {
			bytes = Bytes.doublesToBytes( (double[]) obj );
		} else if ( obj instanceof short[] ) {
			bytes = Bytes.shortsToBytes( (short[]) obj );
		} else if ( obj instanceof long[] ) {
			bytes = Bytes.longsToBytes( (long[]) obj );
		} else if ( obj instanceof byte[] ) {
			// Byte arrays go in as-is rather than through a Bytes conversion.
			buf.appendAll( (byte[]) obj );
			bytes = null;
		} else if ( obj instanceof char[] ) {
			bytes = Bytes.charsToBytes( (char[]) obj );
		} else if ( obj instanceof Integer ) {
			Integer INT = (Integer) obj;
			// advance reserves the slot at the end of the buffer, and size - 4 is its start.
			// Booleans use the same 4-byte slot as 1 or 0, and floats store their raw int bits.
			buf.advance( 4 );
			Bytes.putInt( buf.data, buf.size - 4, INT.intValue() );
			bytes = null;
		} else if ( obj instanceof Boolean ) {
			Boolean BOOLEAN = (Boolean) obj;
			buf.advance( 4 );
			Bytes.putInt( buf.data, buf.size - 4, BOOLEAN.booleanValue() ? 1 : 0 );
			bytes = null;
		} else if ( obj instanceof Float ) {
			Float FLOAT = (Float) obj;
			buf.advance( 4 );
			Bytes.putInt( buf.data, buf.size - 4, Float.floatToIntBits( FLOAT.floatValue() ) );
			bytes = null;
		} else if ( obj instanceof Short ) {
			Short SHORT = (Short) obj;
			buf.advance( 2 );
			Bytes.putShort( buf.data, buf.size - 2, SHORT.shortValue() );
			bytes = null;
		} else if ( obj instanceof Long ) {
			Long LONG = (Long) obj;
			buf.advance( 8 );
			Bytes.putLong( buf.data, buf.size - 8, LONG.longValue() );
			bytes = null;
		} else if ( obj instanceof Double ) {
			Double DOUBLE = (Double) obj;
			buf.advance( 8 );
			Bytes.putLong( buf.data, buf.size - 8, Double.doubleToLongBits( DOUBLE.doubleValue() ) );
			bytes = null;
		} else if ( obj instanceof int[][] ) {
			int[][] datas = (int[][]) obj;
			for ( int i = 0, size = datas.length; i < size; i++ ) {
				bytes = Bytes.intsToBytes( datas[ i ] );
				buf.appendAll( bytes );
			}
			bytes = null;
		} else if ( obj instanceof ArrayList ) {
			ArrayList<?> list = (ArrayList<?>) obj;
			for ( int i = 0, size = list.size(); i < size; i++ ) {
				Object data = list.get( i );
				writeCellValue( data, bfo, buf, context );
			}
			bytes = null;
		} else {
			// Vector elements are written recursively like ArrayList elements; any other type adds
			// nothing.
			if ( obj instanceof Vector ) {
				Vector<?> vector = (Vector<?>) obj;
				for ( int i = 0, size = vector.size(); i < size; i++ ) {
					Object data = vector.get( i );
					writeCellValue( data, bfo, buf, context );
				}
			}
			bytes = null;
		}
		if ( bytes != null ) {
			buf.appendAll( bytes );
		}
	}

	/**
	 * Walks the same containers as changeBookAndIdInValue, but the names are given directly. A
	 * BookChangeListener ends its branch without being called.
	 */
	static void changeBookAndIdByName( Object value, String oldBookName, String newBookName, int oldId, int newId ) {
		if ( value == null ) {
			return;
		}
		boolean nameChanged = oldBookName != null && newBookName != null ? !oldBookName.equals( newBookName )
				: false;
		boolean idChanged = oldId != Integer.MAX_VALUE && newId != Integer.MAX_VALUE ? oldId != newId
				: false;
		if ( nameChanged || idChanged ) {
			if ( value instanceof BookChangeListener ) {
				return;
			} else if ( value instanceof Vector ) {
				Vector v = (Vector) value;
				for ( int i = v.size(); --i >= 0; ) {
					Object obj = v.get( i );
					changeBookAndIdByName( obj, oldBookName, newBookName, oldId, newId );
				}
			} else if ( value instanceof Hashtable ) {
				Hashtable ht = (Hashtable) value;
				Enumeration enumeration = ht.keys();
				while ( enumeration.hasMoreElements() ) {
					Object key = enumeration.nextElement();
					Object obj = ht.get( key );
					changeBookAndIdByName( obj, oldBookName, newBookName, oldId, newId );
					ht.put( key, obj );
				}
			} else if ( value instanceof HashMap ) {
				HashMap hm = (HashMap) value;
				Set set = hm.keySet();
				Iterator iterator = set.iterator();
				while ( iterator.hasNext() ) {
					Object key = iterator.next();
					Object obj = hm.get( key );
					changeBookAndIdByName( obj, oldBookName, newBookName, oldId, newId );
					hm.put( key, obj );
				}
			} else {
				Class<?> cls = value.getClass();
				Class<?> t = cls.getComponentType();
				if ( t != null ) {
					int length = Array.getLength( value );
					if ( length != 0 && !t.isPrimitive() ) {
						for ( int i = 0; i < length; i++ ) {
							Object obj = Array.get( value, i );
							changeBookAndIdByName( obj, oldBookName, newBookName, oldId, newId );
						}
					}
				}
			}
		}
	}

	/**
	 * The returned array from setFloatEntryWithFlags is dropped here, so cf changes only when the
	 * update can be made in place: the code already exists, or there is a spare trailing triple.
	 */
	public static void setFloatEntry( short[] cf, int code, float data ) {
		setFloatEntryWithFlags( cf, code, data, false, false );
	}

	/**
	 * Here code is an array position, not an attribute code. The high half goes to datas[code] and
	 * the low half to datas[code + 1]; for example 0x00012345 gives 1 and 0x2345.
	 */
	public static void setIntEntry( short[] datas, int code, int i ) {
		if ( datas == null ) {
			return;
		}
		// Both slots must exist, so a position that is negative or the last slot is ignored.
		if ( code < 0 || code >= datas.length - 1 ) {
			return;
		}
		datas[ code ] = (short) ( i >> 0x10 );
		datas[ code + 1 ] = (short) i;
	}

	/**
	 * Stores 1 or 0. As with setFloatEntry, the array is changed only when setEntryValues can work
	 * in place.
	 */
	public static void setBooleanEntry( short[] datas, int code, boolean b ) {
		setEntryIntNoFlags( datas, code, b ? 1 : 0 );
	}

	public static final boolean isValidFloat( float data ) {
		// NaN is the only float that is not equal to itself, so this rejects NaN and both
		// infinities.
		return data == data && !Float.isInfinite( data );
	}

	public static final boolean isValidInt( int data ) {
		// Integer.MAX_VALUE is the unset marker returned by getEncodedCellRef and written by
		// moveEntriesBetweenSheets.
		return data != Integer.MAX_VALUE;
	}

	static final boolean equalDoubleObjects( Double data1, Double data2 ) {
		// Unboxed == makes NaN unequal to itself and 0.0 equal to -0.0, which is unlike
		// Double.equals; two nulls compare equal.
		return data1 == data2
				|| ( data1 != null && data2 != null && data1.doubleValue() == data2.doubleValue() );
	}

	static final boolean equalFloatObjects( Float data1, Float data2 ) {
		return data1 == data2
				|| ( data1 != null && data2 != null && data1.floatValue() == data2.floatValue() );
	}

	/**
	 * Compares two cell values by content. Arrays match only when both sides have the same array
	 * type. Object[] compares elements with equals and does not recurse. Float and double arrays
	 * use the element-wise helpers below.
	 */
	static final boolean deepValueEquals( Object oldValue, Object newValue ) {
		if ( oldValue == newValue ) {
			return true;
		} else if ( oldValue instanceof String ) {
			return oldValue.equals( newValue );
		} else if ( oldValue instanceof short[] && newValue instanceof short[] ) {
			return Arrays.equals( (short[]) oldValue, (short[]) newValue );
		} else if ( oldValue instanceof int[] && newValue instanceof int[] ) {
			return Arrays.equals( (int[]) oldValue, (int[]) newValue );
		} else if ( oldValue instanceof float[] && newValue instanceof float[] ) {
			return equalFloatArrays( (float[]) oldValue, (float[]) newValue );
		} else if ( oldValue instanceof byte[] && newValue instanceof byte[] ) {
			return Arrays.equals( (byte[]) oldValue, (byte[]) newValue );
		} else if ( oldValue instanceof long[] && newValue instanceof long[] ) {
			return Arrays.equals( (long[]) oldValue, (long[]) newValue );
		} else if ( oldValue instanceof double[] && newValue instanceof double[] ) {
			return equalDoubleArrays( (double[]) oldValue, (double[]) newValue );
		} else if ( oldValue instanceof char[] && newValue instanceof char[] ) {
			return Arrays.equals( (char[]) oldValue, (char[]) newValue );
		} else if ( oldValue instanceof boolean[] && newValue instanceof boolean[] ) {
			return Arrays.equals( (boolean[]) oldValue, (boolean[]) newValue );
		} else if ( oldValue instanceof Object[] && newValue instanceof Object[] ) {
			return Arrays.equals( (Object[]) oldValue, (Object[]) newValue );
		} else if ( oldValue instanceof Double && newValue instanceof Double ) {
			return equalDoubleObjects( (Double) oldValue, (Double) newValue );
		} else if ( oldValue instanceof Float && newValue instanceof Float ) {
			return equalFloatObjects( (Float) oldValue, (Float) newValue );
		} else {
			return oldValue != null && oldValue.equals( newValue );
		}
	}

	/**
	 * Elements are compared with !=, so any NaN element makes the arrays unequal.
	 * Arrays.equals(double[]) would treat NaN as equal to NaN.
	 */
	static boolean equalDoubleArrays( double[] data1,
			double[] data2 ) {
		if ( data1 == data2 ) {
			return true;
		} else if ( data1 == null || data2 == null ) {
			return false;
		}
		int length;
		if ( ( length = data1.length ) != data2.length ) {
			return false;
		}
		for ( int i = 0; i < length; i++ ) {
			if ( data1[ i ] != data2[ i ] ) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Same rule as equalDoubleArrays: NaN elements never match, and 0.0f matches -0.0f.
	 */
	static boolean equalFloatArrays( float[] fs1, float[] fs2 ) {
		if ( fs1 == fs2 ) {
			return true;
		} else if ( fs1 == null || fs2 == null ) {
			return false;
		}
		int length;
		if ( ( length = fs1.length ) != fs2.length ) {
			return false;
		}
		for ( int i = 0; i < length; i++ ) {
			if ( fs1[ i ] != fs2[ i ] ) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Serialises an entry array, including the aux-sheet objects its codes point at. Trailing
	 * empty triples are skipped. Returns null for a null array.
	 */
	public static final byte[] toCellBytes( short[] datas,
			AuxSheet owner, int context ) {
		if ( datas == null ) {
			return null;
		}

		int cc = usedEntryLength( datas );

		ByteBuilder buf = new ByteBuilder();

		byte[] bytes;
		AuxSheet sheet = null;
		if ( owner != null ) {
			sheet = owner.getAuxSheet();
		}

		Object value;

		for ( int i = 0; i < cc; i += 3 ) {
			int ori = datas[ i ];
			// A special code writes every non-null object in the referenced aux row.
			if ( sheet != null && isSpecialCode( ori ) ) {
				int row = packCellRef( datas[ i + 1 ], datas[ i + 2 ] );
				Object[] objs = sheet.getRowObject( row );
				int len = objs == null ? 0 : objs.length;
				for ( int j = 0; j < len; j++ ) {
					if ( objs[ j ] != null ) {
						writeCellValue( objs[ j ], sheet, buf, context );
					}
				}
				continue;
			}
			int cindex = getCategory( ori );

			// Uncategorised codes, and all codes when there is no aux sheet, are written as the
			// raw triple: six bytes, code first.
			if ( cindex <= 0 || sheet == null ) {
				buf.advance( 3 * 2 );
				Bytes.putShort( buf.data, buf.size - 3 * 2, datas[ i ] );
				Bytes.putShort( buf.data, buf.size - 2 * 2, datas[ i + 1 ] );
				Bytes.putShort( buf.data, buf.size - 1 * 2, datas[ i + 2 ] );
				continue;
			}

			// The cell is read from the category row at the packed column; an empty cell writes
			// nothing.
			value = sheet.getCellObject( cindex, packCellRef( datas[ i + 1 ], datas[ i + 2 ] ) );

			if ( value == null ) {
				continue;
			}
			writeCellValue( value, sheet, buf, context );
		}

		bytes = buf.toByteArray();

		return bytes;
	}

	/**
	 * Returns datas itself when it already has len slots; otherwise it copies into an array of
	 * exactly len. Null gives a new zeroed array.
	 */
	static int[] ensureIntCapacity( int[] datas, int len ) {
		if ( datas == null ) {
			datas = new int[ len ];
		} else if ( datas.length < len ) {
			int[] nc = new int[ len ];
			System.arraycopy( datas, 0, nc, 0, datas.length );
			datas = nc;
		}
		return datas;
	}

	/**
	 * Object-array counterpart of ensureIntCapacity; the grown slots are null.
	 */
	static Object[] ensureObjectCapacity( Object[] datas,
			int len ) {
		if ( datas == null ) {
			datas = new Object[ len ];
		} else if ( datas.length < len ) {
			Object[] nc = new Object[ len ];
			System.arraycopy( datas, 0, nc, 0, datas.length );
			datas = nc;
		}
		return datas;
	}

	/**
	 * 为节约空间, 把不使用的空间释放。
	 *
	 */
	static final short[] trimEntries( short[] entries ) {
		// Returns the same array when no trailing empty triple exists, null when every triple is
		// empty, and otherwise a copy of the used prefix. For example a 9-slot array with one
		// empty tail triple becomes a 6-slot copy.
		if ( entries == null )
			return null;
		int i = usedEntryLength( entries );
		if ( i == entries.length ) // no need to trim
		{
			return entries;
		} else if ( i == 0 )
		{
			return null;
		} else {
			short[] s = newEntryArray( i );
			System.arraycopy( entries, 0, s, 0, i );
			return s;
		}
	}

	public static short[] setFloatEntryNoFlags( short[] datas, int code, float data, boolean copy ) {
		return setFloatEntryWithFlags( datas, code, data, copy, true );
	}

	/**
	 * NaN and infinite values are not stored and datas comes back unchanged. That is why
	 * getFloatEntry can use NaN to mean absent.
	 */
	public static short[] setFloatEntryWithFlags( short[] datas, int code, float data, boolean copy, boolean trim ) {
		if ( isValidFloat( data ) ) {
			datas = setIntEntryWithFlags( datas, code, floatToIntBits( data ), copy, trim );
		}
		return datas;
	}

	public static short[] setIntEntryNoFlags( short[] datas, int code, int data, boolean copy ) {
		return setIntEntryWithFlags( datas, code, data, copy, true );
	}

	/**
	 * Splits i into its high and low shorts; for example 1.0f as bits 0x3F800000 gives 0x3F80 and
	 * 0.
	 */
	public static short[] setIntEntryWithFlags( short[] datas, int code, int i, boolean copy, boolean trim ) {
		return setEntryValues( datas, code, (short) ( i >> 0x10 ), (short) i, copy, trim );
	}

	/**
	 * Sets or inserts one triple and returns the array to keep, which may be new. copy clones
	 * before any write to entry1, and trim drops spare tail triples.
	 */
	public static short[] setEntryValues( short[] entry1, int code, short entry2, short entry3, boolean copy, boolean trim ) {
		short[] cf1;

		// Code 0 marks empty slots, so it is never stored; only the optional trim is applied.
		if ( code == 0 ) {
			cf1 = trim ? trimEntries( entry1 ) : entry1;
		} else if ( entry1 == null || entry1.length < 0x3 ) {
			cf1 = newEntryArray( 0x3 );
			cf1[ 0 ] = (short) code;
			cf1[ 1 ] = entry2;
			cf1[ 2 ] = entry3;
		} else {
			int used = usedEntryLength( entry1 );
			// m is a triple offset when the code is found, or an encoded insertion point when it
			// is not.
			int m = binarySearchEntry( entry1, code, used );

			if ( m >= 0 ) {
				cf1 = trim ? trimEntries( entry1 ) : entry1;
				if ( cf1[ m + 1 ] != entry2 || cf1[ m + 2 ] != entry3 ) {
					// A clone is taken only if trimming did not already give a new array, so the
					// caller's array is not changed.
					if ( copy && cf1 == entry1 ) {
						cf1 = cf1.clone();
					}
					cf1[ m + 1 ] = entry2;
					cf1[ m + 2 ] = entry3;
				}
				return cf1;
			}

			// Example: entries [5,0,1, 9,0,2] and code 7. The search returns -2, which decodes to
			// offset 3, and the result is [5,0,1, 7,h,l, 9,0,2].
			m = entryInsertOffset( m );

			// In-place insertion needs a spare tail triple and neither trim nor copy; any other
			// case builds an array of exactly used + 3.
			if ( used >= entry1.length || trim || copy ) {
				cf1 = newEntryArray( used + 0x3 );
			} else {
				cf1 = entry1;
			}

			// For a new array the prefix is copied first. The suffix shift below then works in
			// both cases, overlapping or not.
			if ( cf1 != entry1 ) {
				System.arraycopy( entry1, 0, cf1, 0, m );
			}
			System.arraycopy( entry1, m, cf1, m + 3, used - m );

			cf1[ m ] = (short) code;
			cf1[ m + 1 ] = entry2;
			cf1[ m + 2 ] = entry3;
		}

		return cf1;
	}

	/**
	 * With copy flag 3 the entries are only cloned; otherwise they are re-targeted into the sheet
	 * the context finds for the owner's ID.
	 */
	public static final short[] cloneEntriesByOwner( short[] entries,
			AuxSheet sheet, SheetContext context, int context0Renew ) {
		return AbstractAttr.getFlag( context0Renew ) == 3 ? entries == null ? null
				: (short[]) entries.clone()
				: moveEntriesBetweenSheets( entries, sheet,
						context.getSheetByIndex( sheet.getID() ), context0Renew );
	}

	/**
	 * Returns a copy of entries whose references point at copies made in to. The source array is
	 * not modified.
	 */
	public static final short[] moveEntriesBetweenSheets( short[] entries,
			AuxSheet from, AuxSheet to, int copyMode ) {
		if ( entries == null ) {
			return null;
		}

		if ( AbstractAttr.getFlag( copyMode ) == 3 ) {
			return (short[]) entries.clone();
		}

		// Codes are rewritten in temp, but the references below are read from the unchanged
		// entries array.
		short[] temp = (short[]) entries.clone();
		int enabledEntrySize = temp.length;

		int removeCode = 0, insertCode = 0, theIndex = -1;

		for ( int i = 0; i < enabledEntrySize; i += 3 ) {
			int code = temp[ i ];
			// These two codes are not copied; their value is reset to the unset marker.
			if ( code == 0x402D ) {
				setIntEntry( temp, i + 1, Integer.MAX_VALUE );
				continue;
			} else if ( code == 0x7FEA ) {
				setIntEntry( temp, i + 1, Integer.MAX_VALUE );
				continue;
			} else if ( code == 0x7FC5 ) {
				if ( AbstractAttr.getFlag( copyMode ) != 5 ) {
					continue;
				}
				code = 0x7FCC;
				temp[ i ] = 0x7FCC;
				removeCode = 0x7FC5;
				insertCode = 0x7FCC;
				theIndex = i;
			} else if ( code == 0x7FCC && AbstractAttr.getFlag( copyMode ) == 4 ) {
				temp[ i ] = 0x7FC5;
				insertCode = 0x7FC5;
				removeCode = 0x7FCC;
				theIndex = i;
				continue;
			}

			// A special code copies its whole row and stores the new row index; a categorised code
			// copies one cell and stores the new column.
			if ( isSpecialCode( code ) ) {
				int ref = packCellRef( entries[ i + 1 ], entries[ i + 2 ] );
				if ( ref != Integer.MAX_VALUE ) {
					setIntEntry( temp, i + 1, copyRowToSheet( from, ref, to, -1, copyMode ) );
				}
			} else {
				int cindex = getCategory( code );
				if ( cindex > 0 ) {
					int ref = packCellRef( entries[ i + 1 ], entries[ i + 2 ] );
					if ( ref != Integer.MAX_VALUE ) {
						setIntEntry( temp, i + 1, copyCellAcrossSheets( from, cindex, ref, to, cindex, -1, copyMode ) );
					}
				}
			}
		}

		// A renamed triple may now break the sort order, so it is moved. The old code is put back
		// first, so the binary search sees a sorted array.
		if ( theIndex >= 0 ) {
			int ref = packCellRef( temp[ theIndex + 1 ], temp[ theIndex + 2 ] );
			temp[ theIndex ] = (short) removeCode;
			int usedEntrySize = usedEntryLength( temp );
			int m = binarySearchEntry( temp, insertCode, usedEntrySize );
			if ( m < 0 ) {
				m = entryInsertOffset( m );

				// If the target lies after the triple, the triples in between slide down over it
				// and the slot moves back three. Otherwise the triples in between slide up.
				if ( theIndex < m ) {
					System.arraycopy( temp, theIndex + 3, temp, theIndex, m - theIndex - 3 );
					m = m - 3;
				} else {
					System.arraycopy( temp, m, temp, m + 3, theIndex - m );
				}
				temp[ m ] = (short) insertCode;
				// After the code is written, m points at the value slots, where setIntEntry stores
				// the packed reference. If insertCode already exists, nothing is moved and the
				// triple keeps its old code.
				m++;
				setIntEntry( temp, m, ref );
			}
		}
		return temp;
	}

	/**
	 * Like moveEntriesBetweenSheets, but the objects are moved rather than copied, and the new
	 * positions are written into entries itself.
	 */
	public static final short[] moveEntryRange( short[] entries, AuxSheet from,
			AuxSheet to, int copyMode, int relOffset ) {
		if ( entries == null ) {
			return null;
		}

		int enabledEntrySize = entries.length;
		// The full length is walked, trailing empty triples included. Both branches are tested
		// independently for each code.
		for ( int i = 0; i < enabledEntrySize; i += 3 ) {
			int code = entries[ i ];

			if ( isSpecialCode( code ) )
			{
				int ref = packCellRef( entries[ i + 1 ], entries[ i + 2 ] );
				if ( ref != Integer.MAX_VALUE ) {
					setIntEntry( entries, i + 1, moveRowBetweenSheets( from, ref, to, -1, copyMode, relOffset ) );
				}
			}

			int cindex = getCategory( code );
			if ( cindex > 0 ) {
				int ref = packCellRef( entries[ i + 1 ], entries[ i + 2 ] );
				if ( ref != Integer.MAX_VALUE ) {
					setIntEntry( entries, i + 1, moveCellBetweenSheets( from, cindex, ref, to, cindex, -1, copyMode, relOffset ) );
				}
			}
		}

		return entries;
	}

	/**
	 * entry2中的部分和entry1中的部分相同, 把entry1中的这部分去掉。
	 *
	 */
	public static final short[] subtractEntries( short[] entry1, short[] entry2 ) {
		// Removes from entry1 every code that also appears in entry2 and returns a new array; null
		// comes back if nothing would remain. Both arrays must be sorted by code.
		if ( entry1 == null || entry2 == null || entry2.length == 0 ) {
			return trimEntries( entry1 );
		}

		int length = entry1.length;

		int changed = 0;
		// First pass only counts the matches, so the result can be sized exactly.
		for ( int i = 0; i < entry2.length; i += 3 ) {
			if ( entry2[ i ] == 0 ) {
				continue;
			}

			int m = binarySearchEntry( entry1, entry2[ i ], length );
			if ( m >= 0 ) {
				changed++;
			}
		}
		if ( changed == 0 ) {
			return trimEntries( entry1 );
		}

		int copyFrom = 0, used1 = usedEntryLength( entry1 );
		// Every used triple matched, so nothing is left.
		if ( used1 <= ( changed * 3 ) ) {
			return null;
		}
		short[] temp = newEntryArray( used1 - ( changed * 3 ) );
		int pos = 0; // position in temp
		int used2 = usedEntryLength( entry2 );
		// Second pass copies the gaps between matched triples. entry2's codes must ascend, so the
		// matched offsets rise.
		for ( int i = 0;; i += 3 ) {
			if ( i > used2 - 1 ) {
				break;
			}
			int m = binarySearchEntry( entry1, entry2[ i ], used1 );
			// The match sits right at the copy position; it is skipped without copying anything.
			if ( m == copyFrom ) {
				copyFrom += 3;
				continue;
			}
			// Example: entry1 [1,a,b, 3,c,d, 5,e,f] with entry2 [3,..]. m = 3, so [1,a,b] is
			// copied and copyFrom jumps to 6. The tail copy then adds [5,e,f].
			if ( m > copyFrom ) {
				System.arraycopy( entry1, copyFrom, temp, pos, m - copyFrom );
				pos += m - copyFrom;
				copyFrom = m + 3;
			}
		}

		// Whatever follows the last match is copied as the tail.
		if ( copyFrom < used1 - 1 ) {
			System.arraycopy( entry1, copyFrom, temp, pos, used1 - copyFrom );
		}
		return temp;
	}

	/**
	 * 把cf2合并到cf1中, 代码相同时取cf2中的值。
	 *
	 * @param cf1
	 * @param cf2
	 * @param userFirst 为true时, 修改前先复制cf1。
	 * @return
	 */
	public static short[] mergeEntries( short[] cf1, short[] cf2, boolean userFirst ) {
		// An empty side returns the other side, trimmed.
		if ( cf1 == null || usedEntryLength( cf1 ) == 0 ) {
			return trimEntries( cf2 );
		} else if ( cf2 == null || usedEntryLength( cf2 ) == 0 ) {
			return trimEntries( cf1 );
		}

		int modifyNum;

		int usedEntrySize = usedEntryLength( cf1 );
		int usedEntrySize2 = usedEntryLength( cf2 );
		// maxValue is the largest used code in cf1. Comparing against it lets whole runs of new
		// cf2 codes be counted at once.
		int maxValue = cf1[ usedEntrySize - 3 ];
		short[] userChoiceEntry = null;
		int userEntryIndex = 0;

		// The code ranges overlap, so each cf2 code is checked: codes missing from cf1 are counted
		// in modifyNum. Value differences are recorded only while nothing new has been found.
		if ( !( cf2[ 0 ] > maxValue ) && !( cf1[ 0 ] > cf2[ usedEntrySize2 - 3 ] ) ) {
			modifyNum = 0;
			int start1 = 0;
			for ( int i = 0; i < usedEntrySize2; i += 3 ) {
				if ( cf2[ i ] == 0 ) {
					continue;
				}

				// start1 usually follows the matching position already, since both arrays ascend;
				// a binary search runs only on a mismatch.
				if ( start1 >= usedEntrySize
						|| cf1[ start1 ] != cf2[ i ] ) {
					start1 = binarySearchEntry( cf1, cf2[ i ], usedEntrySize );
					if ( start1 < 0 ) {
						// Every remaining cf2 code is above cf1's maximum, so all of them are new.
						if ( cf2[ i ] > maxValue ) {
							modifyNum += ( usedEntrySize2 - i ) / 3;
							break;
						}

						modifyNum++;
						start1 = 0;
						continue;
					}
				}

				// Once any new code appears, a full merge will run and recording conflicts is no
				// longer needed.
				if ( modifyNum == 0 && ( cf1[ start1 + 1 ] != cf2[ i + 1 ]
						|| cf1[ start1 + 2 ] != cf2[ i + 2 ] ) ) {
					if ( userChoiceEntry == null ) {
						userChoiceEntry = new short[ usedEntrySize2 - i ];
					}

					userChoiceEntry[ userEntryIndex + 0 ] = cf2[ i + 0 ];
					userChoiceEntry[ userEntryIndex + 1 ] = cf2[ i + 1 ];
					userChoiceEntry[ userEntryIndex + 2 ] = cf2[ i + 2 ];
					userEntryIndex += 3;
				}

				start1 += 3;
			}
		} else {
			// the code ranges do not overlap, every entry of cf2 is new
			modifyNum = usedEntrySize2 / 3;
		}

		// Merges both sorted arrays into one of size usedEntrySize + 3 × modifyNum. On equal codes
		// the cf2 triple is taken. Example: cf1 [2,0,1, 4,0,1] and cf2 [4,0,9, 6,0,3] give [2,0,1,
		// 4,0,9, 6,0,3].
		if ( modifyNum != 0 )
		{
			// make a new copy of cf1 with length enough for both
			int usedRet = usedEntryLength( cf2 );
			int retLen = usedEntrySize + 3 * modifyNum;
			short[] ret = newEntryArray( retLen );

			int start1 = 0;
			int start2 = 0;

			for ( int index = 0; index < retLen; index += 3 ) {
				if ( start1 > usedEntrySize - 3 ) // enter the rest part of cf2
				{
					if ( start2 > usedRet - 3 ) {
						break;
					}
					ret[ index + 0 ] = cf2[ start2 + 0 ];
					ret[ index + 1 ] = cf2[ start2 + 1 ];
					ret[ index + 2 ] = cf2[ start2 + 2 ];
					start2 += 3;
				} else if ( start2 > usedRet - 3 ) // enter the rest part of
													// cf1
				{
					if ( start1 > usedEntrySize - 3 ) {
						break;
					}
					ret[ index + 0 ] = cf1[ start1 + 0 ];
					ret[ index + 1 ] = cf1[ start1 + 1 ];
					ret[ index + 2 ] = cf1[ start1 + 2 ];
					start1 += 3;
				} else if ( cf1[ start1 ] == 0 || cf2[ start2 ] == 0 ) {
					return trimEntries( ret );
				} else if ( cf1[ start1 ] < cf2[ start2 ] ) {
					ret[ index + 0 ] = cf1[ start1 + 0 ];
					ret[ index + 1 ] = cf1[ start1 + 1 ];
					ret[ index + 2 ] = cf1[ start1 + 2 ];
					start1 += 3;
				} else if ( cf1[ start1 ] == cf2[ start2 ] ) {
					start1 += 3;
					ret[ index + 0 ] = cf2[ start2 + 0 ];
					ret[ index + 1 ] = cf2[ start2 + 1 ];
					ret[ index + 2 ] = cf2[ start2 + 2 ];
					start2 += 3;
				} else {
					ret[ index + 0 ] = cf2[ start2 + 0 ];
					ret[ index + 1 ] = cf2[ start2 + 1 ];
					ret[ index + 2 ] = cf2[ start2 + 2 ];
					start2 += 3;
				}
			}
			return ret;
		}

		// No new codes were found, only changed values. They are written into cf1 in place, or
		// into a clone when userFirst is set and trimming gave no copy.
		if ( userChoiceEntry != null ) // conflicted entries found
		{
			short[] retEntry = trimEntries( cf1 );
			if ( userFirst && retEntry == cf1 ) {
				retEntry = (short[]) cf1.clone();
			}

			for ( int index = 0; index < userEntryIndex; index += 3 ) {
				int entryIndex = binarySearchEntry( retEntry,
						userChoiceEntry[ index ], usedEntrySize );
				retEntry[ entryIndex + 1 ] = userChoiceEntry[ index + 1 ];
				retEntry[ entryIndex + 2 ] = userChoiceEntry[ index + 2 ];
			}
			return retEntry;
		}

		return cf1;
	}

	/**
	 * Same growth rule as ensureObjectCapacity, for an array of rows; the new rows are null.
	 */
	static Object[][] ensureRowArrayCapacity( Object[][] datas,
			int len ) {
		if ( datas == null ) {
			datas = new Object[ len ][];
		} else if ( datas.length < len ) {
			Object[][] nc = new Object[ len ][];
			System.arraycopy( datas, 0, nc, 0, datas.length );
			datas = nc;
		}
		return datas;
	}

	/**
	 * Returns NaN for a null array or an absent code; otherwise it rebuilds the float from the
	 * stored int bits.
	 */
	public static float getFloatEntry( short[] cf, int i ) {
		int r = getEncodedCellRef( cf, i );
		return r == Integer.MAX_VALUE ? Float.NaN : intBitsToFloat( r );
	}

	static int floatToIntBits( float data ) {
		return Float.floatToIntBits( data );
	}

	/**
	 * 把from中的单元格复制到to的辅助表中, 返回目标列。
	 *
	 * @param destRow 应放的目标单元格的偏移位置
	 * @param destCol 应放的目标单元格的偏移位置
	 */
	public static final int copyCellAcrossSheets( AuxSheet from, int ro,
			int co, AuxSheet to, int destRow, int destCol, int copyMode ) {
		// Clones the cell (ro, co) of from into the aux sheet of to and returns the column used;
		// negative source coordinates give -1.
		if ( ro < 0 || co < 0 ) {
			return -1;
		}

		Object obj = from.getCellObject( ro, co );
		Object result = cloneCellValue( obj, from, ro, to,
				destRow, copyMode );

		AuxSheet bfo = to.getAuxSheet();

		// With copy flag 1 or 3 the clone keeps its source column where possible: if that column
		// in destRow is occupied, it goes after the row's data instead. A non-negative destCol
		// overrides both.
		switch ( AbstractAttr.getFlag( copyMode ) ) {
			case 1:
			case 3:
			{
				if ( destCol < 0 ) {
					Object data = bfo.getCellObject( destRow, co );
					if ( data != null ) {
						co = bfo.getRowDataLength( destRow );
					}
				} else {
					co = destCol;
				}

				// The capacity requested is the source row's column count. If the source row is
				// empty and the chosen column lies past the destination row's count, 500 slots of
				// headroom are added.
				int ccLength = from.getColumnCount( ro );
				if ( ccLength == 0 ) {
					int ccLength2nd = bfo.getColumnCount( destRow );
					if ( co > ccLength2nd ) {
						ccLength = ccLength2nd + 500;
					}
				}

				bfo._ensureCapacity( destRow, ccLength );

				bfo.modifyCellObject( destRow, co, result );
				break;
			}
			// In other modes the column comes from the sheet: modifyCellObject for a given column,
			// or setCellObject to append.
			default:
			{
				co = destCol >= 0 ? bfo.modifyCellObject( destRow, destCol, result ) : bfo.setCellObject( destRow,
						result );
				break;
			}
		}

		return co;
	}

	/**
	 * Drops trailing triples whose code is 0. For example [4,0,1, 0,0,0] has 3 used slots.
	 */
	private static int usedEntryLength( short[] entries ) {
		// length without the empty entries at the end
		int enabledEntry = entries.length;
		for ( int i = enabledEntry - 3; i >= 0 && entries[ i ] == 0; i -= 3 ) {
			enabledEntry -= 3;
		}
		return enabledEntry;
	}

	/**
	 * 找到属性所在的数据单元索引, 属性代码被存在数据单元的整数位置上。3n位置存属性代码, 3n+1, 3n+2位置
	 * 存数据。
	 *
	 * @param kindex 属性代码
	 * @param first_len 搜索范围
	 */
	static int binarySearchEntry( short[] datas, int kindex, int first_len ) {
		// Binary search over the triple codes in the first first_len slots. A hit returns its
		// offset (index × 3); a miss returns -(triple index + 1), which entryInsertOffset turns
		// into an offset.
		if ( datas.length == 0 ) {
			return -1;
		}
		// b is the index of the last triple in range; indices are multiplied by 3 to reach their
		// code slots.
		if ( first_len > 3 ) {
			int c = 0;
			int b = first_len / 3 - 1;
			while ( c <= b ) {
				int a = ( c + b ) >> 1;
				if ( datas[ a * 3 ] < kindex ) {
					c = a + 1;
				} else if ( datas[ a * 3 ] > kindex ) {
					b = a - 1;
				} else {
					return a * 3;
				}
			}
			return -( c + 1 );
		} else {
			if ( datas[ 0 ] == kindex ) {
				return 0;
			} else if ( datas[ 0 ] > kindex || datas[ 0 ] == 0 ) {
				return -1;
			}
			return -2;
		}
	}

	/**
	 * Recursive copy. Vectors, ArrayLists and object arrays are copied element by element, and
	 * primitive arrays are copied by value. Hashtable and HashMap get only their shallow clone, so
	 * keys and values stay shared. Empty arrays and other unhandled types, Strings included, come
	 * back as the same instance.
	 */
	public static Object deepCloneValue( Object obj ) {
		if ( obj == null ) {
			return null;
		} else if ( obj instanceof DoorsObject ) {
			return ( (DoorsObject) obj ).clone();
		} else if ( obj instanceof Vector ) {
			Vector v = (Vector) obj;
			Object[] objs = v.toArray();
			int len = objs.length;
			Vector vector = new Vector( len );
			for ( int i = 0; i < len; i++ ) {
				vector.add( deepCloneValue( objs[ i ] ) );
			}
			return vector;
		} else if ( obj instanceof ArrayList ) {
			ArrayList list = (ArrayList) obj;
			Object[] objs = list.toArray();
			int len = objs.length;
			ArrayList list2 = new ArrayList( len );
			for ( int i = 0; i < len; i++ ) {
				list2.add( deepCloneValue( objs[ i ] ) );
			}
			return list2;
		} else if ( obj instanceof Hashtable ) {
			Hashtable ht = (Hashtable) obj;
			return (Hashtable) ht.clone();
		} else if ( obj instanceof HashMap ) {
			HashMap hm = (HashMap) obj;
			return (HashMap) hm.clone();
		} else if ( obj instanceof Point2D ) {
			return ( (Point2D) obj ).clone();
		} else if ( obj instanceof Bounds ) {
			return ( (Bounds) obj ).clone();
		} else {
			// Any other array is rebuilt with the same component type through reflection.
			Class<?> cls = obj.getClass();
			Class<?> t = cls.getComponentType();
			if ( t != null ) {
				int length = Array.getLength( obj );
				if ( length != 0 ) {
					Object objs = Array.newInstance( t, length );
					if ( t.isPrimitive() ) {
						System.arraycopy( obj, 0, objs, 0, length );
						return objs;
					} else {
						for ( int i = 0; i < length; i++ ) {
							Object o = deepCloneValue( Array.get( obj, i ) );
							Array.set( objs, i, o );
						}
					}
					return objs;
				}
			}
		}
		return obj;
	}

	/**
	 * Clears the aux-sheet rows and cells referenced by an entry array; code 0x402D is skipped.
	 * Categorised codes clear the cell in the category row at the packed column.
	 */
	public static final void clearEntryCells( short[] entry,
			AuxSheet sheet, int context0Renew ) {
		if ( entry == null ) {
			return;
		}
		int enabledEntrySize = entry.length;
		for ( int i = 0; i < enabledEntrySize; i += 3 ) {
			int code = entry[ i ];

			if ( code == 0x402D ) {
				continue;
			}
			if ( isSpecialCode( code ) ) {
				int ref = packCellRef( entry[ i + 1 ], entry[ i + 2 ] );
				if ( ref != Integer.MAX_VALUE ) {
					clearRowCells( sheet, ref, context0Renew );
				}
			}

			int cindex = getCategory( code );
			if ( cindex > 0 ) {
				int ref = packCellRef( entry[ i + 1 ], entry[ i + 2 ] );
				if ( ref != Integer.MAX_VALUE ) {
					clearCellObject( sheet, cindex, ref, context0Renew );
				}
			}
		}
	}

	/**
	 * A negative length gives null instead of an exception; the slots start at 0, which means
	 * empty.
	 */
	public static short[] newEntryArray( int len ) {
		if ( len < 0 ) {
			return null;
		}
		return new short[ len ];
	}

	static float intBitsToFloat( int data ) {
		return Float.intBitsToFloat( data );
	}

	/**
	 * Discards the returned array, like setFloatEntry, so only in-place updates reach datas.
	 */
	public static void setEntryIntNoFlags( short[] datas, int code, int i ) {
		setIntEntryWithFlags( datas, code, i, false, false );
	}

	/**
	 * Returns the array without the triple for itemKind. The result is null if that was the only
	 * triple, and the trimmed input if the code is absent or 0.
	 */
	public static short[] removeEntry( short[] cf, int itemKind ) {
		if ( itemKind == 0 || cf == null ) {
			return trimEntries( cf );
		}

		int enabledEntrySize = usedEntryLength( cf );
		int m = binarySearchEntry( cf, itemKind, enabledEntrySize );

		if ( m < 0 ) {
			return trimEntries( cf );
		} else if ( enabledEntrySize <= 3 ) {
			return null;
		} else {
			short[] temp = newEntryArray( enabledEntrySize - 3 );
			System.arraycopy( cf, 0, temp, 0, m );
			enabledEntrySize -= 3;
			System.arraycopy( cf, m + 3, temp, m, enabledEntrySize - m );
			return temp;
		}
	}

	/**
	 * Turns a negative search result into an insert offset, for example -2 into 3; a non-negative
	 * offset is returned unchanged.
	 */
	static int entryInsertOffset( int index ) {
		return index < 0 ? ( -index - 1 ) * 3 : index;
	}

	/**
	 * True only when ori is found in the table at an index above 0. Arrays.binarySearch requires
	 * that table to be sorted.
	 */
	public static final boolean isSpecialCode( int ori ) {
		return Arrays.binarySearch( DocumentManager.tertiaryIndexTable, ori ) > 0;
	}

	/**
	 * 返回行
	 */
	public static final int getCategory( int ori ) {
		// Codes from 0x3E81 up are looked up by their distance below 0x7FFF, so 0x7FFF reads entry
		// 0. A distance outside the table falls through to the fixed cases below.
		if ( ori >= 0x3E81 ) {
			int index = 0x7FFF - ori;
			if ( index >= 0 && index < DocumentManager.quaternaryIndexTable.length ) {
				return DocumentManager.quaternaryIndexTable[ index ];
			}
		}

		// Fixed codes map to category 0x18 (24) or 0x2D (45); any other code is uncategorised
		// (-1).
		switch ( ori ) {
			case 0x3E9B:
			case 0x4001:
			case 0x4004:
			case 0x4005:
			case 0x4006:
			case 0x4007:
			case 0x4008:
				return 0x18;
			case 0x3EEA:
			case 0x4002:
			case 0x4003:
				return 0x2D;
			default:
				return -1;
		}
	}

	/**
	 * Finds the row of SheetConstants.sheetIdRanges that holds code. A row of one element must
	 * equal the code; a row of two elements is an inclusive range. Rows of other lengths are
	 * ignored and the first match wins.
	 */
	public static int getGroupIndex( int code ) {
		int[][] table = SheetConstants.sheetIdRanges;
		if ( table == null ) {
			return -1;
		}

		int count = table.length;
		int index = -1;
		for ( int i = 0; i < count; i++ ) {
			if ( table[ i ].length == 1 && table[ i ][ 0 ] == code ) {
				index = i;
				break;
			}
			if ( table[ i ].length == 2
					&& table[ i ][ 0 ] <= code && table[ i ][ 1 ] >= code ) {
				index = i;
				// A match in row 26 is reported as group 3.
				if ( index == 26 ) {
					index = 3;
				}
				break;
			}
		}

		// If nothing matched, the search runs once more with 100000 subtracted, so 100005 is
		// looked up as 5; a second miss gives -1.
		if ( index == -1 ) {
			code -= 100000;
			for ( int i = 0; i < count; i++ ) {
				if ( table[ i ].length == 1 && table[ i ][ 0 ] == code ) {
					return i;
				}
				if ( table[ i ].length == 2
						&& table[ i ][ 0 ] <= code && table[ i ][ 1 ] >= code ) {
					if ( i == 26 ) {
						return 3;
					}
					return i;
				}
			}
		}

		return index;
	}

	/**
	 * Splits the int into two chars, high half first; for example 0x00410042 gives "AB".
	 */
	public static String codeToString( int code ) {
		return "" + (char) ( code >> 16 ) + (char) ( code & 0x0000ffff );
	}
}
