/*
 * Helpers for sparse Object arrays in which null marks an empty slot and the used length ends just
 * after the last non-null element. Growth returns a new null-padded array only when the old one is
 * too short. Removal shifts the caller's array in place before returning a shorter copy, so
 * callers must keep the returned array. The grid helpers copy only the outer array, so row arrays
 * stay shared between the old and the new grid.
 */
package emo.sheet;

class ArrayKit {
    /**
     * Gives -1 for a null array and 0 when every slot is null; [a, null, b, null] gives 3.
     */
    static int usedLength(Object[] array){
        if(array != null){
            for(int i = array.length - 1; i >= 0; --i){
	            if(array[i] != null) {
		            return i + 1;
	            }
            }
        } else return -1;
        return 0;
    }
    
    /**
     * A row that exists but holds only nulls does not count toward the result; a null grid gives
     * -1.
     */
    static int usedRowCount(Object[][] array){
	    if(array != null) {
		    for(int i = array.length - 1; i >= 0; --i){
			    if(array[i] != null) {
				    for(int j = array[i].length - 1; j >= 0; --j){
					    if(array[i][j] != null) {
						    return i + 1;
					    }
				    }
			    }
		    }
	    } else {
		    return -1;
	    }
	    return 0;
    }

    static Object[] ensureLength(Object[] array, int len){
        if(array == null) {
            return new Object[len];
        } else {
            if(array.length < len){
                Object[] na = new Object[len];
                System.arraycopy(array, 0, na, 0, array.length);
                return na;
            } else return array;
        }
    }
    
    /**
     * The same for int arrays: a zero-padded copy when shorter than len.
     */
    static int[] ensureLength(int[] array, int len){
        if(array == null) {
            return new int[len];
        }
        return array.length < len ? java.util.Arrays.copyOf(array, len) : array;
    }

    /**
     * Elements after the span move left in place, and the tail is nulled before the shorter copy
     * is made; a span running past the end is clipped. With length 5, start 1 and span 2, slots
     * 3-4 move to 1-2 and the result has length 3.
     */
    static Object[] removeRange(Object[] array, int start, int span){
        int length = array.length;
        if(start < length){
            if(start + span >= length){
                for(int i = start; i < length; ++i){
	                array[i] = null;
                }
	            span = length - start;
            } else{
                System.arraycopy(array, start + span, array, start, length - start - span);
                for(int i = 0; i < span; ++i){
	                array[length - i - 1] = null;
                }
            }
            Object[] na = new Object[length - span];
            System.arraycopy(array, 0, na, 0, length - span);
            return na;
        } else return array;
    }
    
    /**
     * Overwrites the slots from col onward with target instead of shifting them; with original
     * length 3, col 2 and target length 2, the array grows to length 4.
     */
    static Object[] insertArray(Object[] original, int col, Object[] target){
        if(target != null && col >= 0){
            int len = target.length;
           	if(original == null){
           	    original = new Object[col + len];
           	}
            if(col + len > original.length){
	            original = ensureLength(original, col + len);
            }
            System.arraycopy(target, 0, original, col, len);
        }
        return original;
    }

    static Object[][] ensureRows(Object[][] array, int len){
        if(array == null) {
            return new Object[len][];
        } else {
	        if(array.length < len){
		        Object[][] na = new Object[len][];
		        System.arraycopy(array, 0, na, 0, array.length);
		        return na;
	        } else return array;
        }
    }

    static Object[][] removeRows(Object[][] array, int start, int span){
	    if(array == null) return null;
        int length = array.length;
	    if(start >= length) return array;
	    if(start + span >= length){
		    for(int i = start; i < length; ++i){
			    array[i] = null;
		    }
		    span = length - start;
	    } else{
		    System.arraycopy(array, start + span, array, start, length - start - span);
		    for(int i = 0; i < span; ++i){
			    array[length - i - 1] = null;
		    }
	    }
	    Object[][] na = new Object[length - span][];
	    System.arraycopy(array, 0, na, 0, length - span);
	    return na;
    }
    
    /**
     * Rows from start up to the used count move down by num, and the grid grows to leave delta
     * spare rows when it would fill. With length 10, used 6, start 2 and num 3, rows 2-5 go to 5-8
     * and rows 2-4 become null.
     */
    static Object[][] insertRows(Object[][] original, int start, int num, int delta){
	    if(original == null){
			original = ensureRows(original, num);
		}else{
			int used = usedRowCount(original);
			if(start >= used){
				if(start + num >= original.length){
					original = ensureRows(original, start + num + delta);
				}
			}else{
				if(used + num >= original.length){
					original = ensureRows(original, used + num + delta);
				}
				System.arraycopy(original, start, original, start + num, used - start);
				for(int i = 0; i < num; ++i){
					original[start + i] = null;
				}
			}
    	}
        return original;
    }
    
    /**
     * Grows to used+span, or to col+span when col is past the used part, in which case nothing
     * shifts. With used 4, col 1 and span 2, slots 1-3 move to 3-5 and slots 1-2 become null.
     */
    static Object[] insertGap(Object[] target, int col, int span){
        if(target == null) return ensureLength(target, span);
        int used = usedLength(target);
        target = ensureLength(target, used > col ? used + span : col + span);
        if(col < used){
            System.arraycopy(target, col, target, col + span, used - col);
            for(int i = 0; i < span; ++i){
                target[col + i] = null;
            }
        }
        return target;
    }
    
    /**
     * Pads with null where the source runs out: with source length 5, pos 3 and length 4, two
     * elements are copied, followed by two nulls.
     */
    static Object[] copyRange(Object[] array, int pos, int length){
        if(pos >= array.length) return null;
        Object[] na = new Object[length];
        System.arraycopy(array, pos, na, 0, Math.min(array.length - pos, length));
        return na;
    }
}
