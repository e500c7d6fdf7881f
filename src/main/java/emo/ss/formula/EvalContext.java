/*
 * Holds static state shared by formula evaluation: a lazily loaded active sheet, reusable long,
 * double and string stacks, and fixed tables of function ids. The sheet is fetched from the
 * document manager on first use and kept until setSheet replaces it or clearSheetCache drops it.
 * The workbook, reference and string-conversion helpers all go through that cached sheet. Callers
 * borrow a stack by growing it in place and get the one shared instance back, and resetStacks
 * empties and shrinks them afterwards. Because everything is static, every caller sees and changes
 * the same instances.
 */
package emo.ss.formula;

import emo.sheet.DocumentManager;
import emo.ss.model.Sheet;
import emo.ss.model.WorkBook;

import java.util.ArrayList;
import java.util.LinkedList;

final class EvalContext {
    /**
     * getValidReference reads this field directly rather than through getActiveSheet, so it must
     * already be set by setSheet or by an earlier getActiveSheet call.
     */
    private static Sheet activeSheet;
    static FormulaToken[] operands;
    static double[] numbers;
    private static LongStack longStack;
    private static DoubleStack doubleStack;
    private static StringStack stringStack;
    private static ArrayList<Object> objects;
    private static boolean recalculating;
    private static int[] scratch;
    private static LinkedList<int[]> pendingRefs;
    /**
     * Each row starts with a function id followed by one or more integers; the last two rows carry
     * every value from 1 through 29.
     */
    static final int[][] argumentTable;
    static final int[] volatileFunctionIds;
    static final int[] arrayFunctionIds;
    /**
     * Searched by isRecalcFunction; every id in it is at least 300.
     */
    public static final int[] recalcFunctionIds;

    static Sheet getActiveSheet() {
        if (activeSheet == null) {
            activeSheet = DocumentManager.getActiveBinder().getWorkBook().getSheet();
        }
        return activeSheet;
    }

    static void setSheet(final Sheet activeSheet) {
        EvalContext.activeSheet = activeSheet;
    }

    /**
     * The next getActiveSheet call reloads the sheet from the active document; the result is
     * always false.
     */
    static boolean clearSheetCache() {
        activeSheet = null;
        return false;
    }

    static void setRecalculating(final boolean recalculating) {
        EvalContext.recalculating = recalculating;
    }

    static DoubleStack getDoubleStack() {
        return EvalContext.doubleStack;
    }

    static LongStack getLongStack() {
        return EvalContext.longStack;
    }

    /**
     * Example: 300 and 1023 count and 1024 and 299 do not, while 110 is the one id below 300 that
     * counts.
     */
    static boolean isExtendedFunction(final short n) {
        return (n >= 300 && n <= 1023) || n == 110;
    }

    static boolean isRecalcFunction(final short n) {
        // Ids below 300 return false without scanning; larger ids are compared with each entry of
        // recalcFunctionIds, starting from the end.
        if (n >= 300) {
            final int length = EvalContext.recalcFunctionIds.length;
            for (int i = length - 1; i >= 0; --i) {
                if (n == EvalContext.recalcFunctionIds[i]) {
                    return true;
                }
            }
            return false;
        }
        return false;
    }

    /**
     * Grows the one shared string stack to hold at least n entries and returns it.
     * StringStack.push never grows the array, so this is how room is made before pushing.
     */
    static StringStack borrowStringStack(final int n) {
        EvalContext.stringStack.ensureCapacity(n);
        return EvalContext.stringStack;
    }

    /**
     * Returns the same instance on every call, so all borrowers work on the same contents and
     * size.
     */
    static LongStack borrowLongStack(final int n) {
        EvalContext.longStack.ensureCapacity(n);
        return EvalContext.longStack;
    }

    static boolean isRangeReference(final int n) {
        if (n < 0) {
            return false;
        }
        final Object[] reference = getActiveSheet().getBook().getReference(n);
        if (reference != null) {
            final int[] obj = (int[]) reference[1];
            final int n2 = obj[0];
            final int n3 = obj[1];
            // reference[1] holds two ints, and it counts as a range only when both are set and
            // differ: {2, 5} gives true, while {3, 3} and {-1, 4} give false.
            if (n2 != n3 && n2 != -1 && n3 != -1) {
                return true;
            }
        }
        return false;
    }

    static String decodeString(final byte[] array, final int offset, final int n) {
        return getActiveSheet().getParent().bytesToStringRange(array, offset, n);
    }

    static byte[] encodeString(final String s) {
        return getActiveSheet().getParent().stringToBytes(s);
    }

    /**
     * Returns null for a negative index, a missing entry, a -1 in either int of reference[1], or a
     * null reference[0]; otherwise it returns the workbook's entry as is.
     */
    static Object[] getValidReference(final int n) {
        Object[] reference;
        if (n < 0) {
            reference = null;
        } else {
            reference = activeSheet.getBook().getReference(n);
            if (reference != null) {
                int[] iArr = (int[]) reference[1];
                int sRow = iArr[0];
                int sCol = iArr[1];
                if (sRow == -1 || sCol == -1 || reference[0] == null) {
                    reference = null;
                }
            }
        }
        return reference;
    }

    /**
     * Each stack drops its contents and goes back to 10 slots if it had grown past 16, and the
     * object list is emptied.
     */
    static void resetStacks() {
        EvalContext.longStack.trim();
        EvalContext.doubleStack.trim();
        EvalContext.stringStack.trim();
        EvalContext.objects.clear();
    }

    static WorkBook getWorkBook() {
        return getActiveSheet().getBook();
    }

    static {
        EvalContext.activeSheet = null;
        EvalContext.operands = new FormulaToken[30];
        EvalContext.numbers = new double[30];
        EvalContext.longStack = new LongStack(10);
        EvalContext.doubleStack = new DoubleStack(10);
        EvalContext.stringStack = new StringStack(10);
        EvalContext.objects = new ArrayList<Object>();
        EvalContext.recalculating = false;
        EvalContext.scratch = new int[5];
        EvalContext.pendingRefs = new LinkedList<int[]>();
        argumentTable = new int[][]{{522, 0}, {545, 0}, {570, 0}, {569, 0, 1}, {432, 0}, {576, 0}, {320, 0}, {323, 0}, {609, 1}, {541, 1}, {610, 0}, {608, 1, 2}, {605, 1}, {613, 1}, {553, 0}, {711, 1}, {633, 0, 2}, {630, 0, 2}, {631, 0, 2}, {632, 0, 2}, {634, 0, 2}, {635, 0, 2}, {637, 0, 2}, {638, 0, 2}, {639, 0, 2}, {640, 0, 2}, {641, 0, 2}, {540, 0}, {536, 0}, {539, 0, 1}, {471, 0, 2}, {469, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23, 24, 25, 26, 27, 28, 29}, {326, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23, 24, 25, 26, 27, 28, 29}};
        volatileFunctionIds = new int[] { 470, 502, 501, 525, 526, 528, 529, 791, 794, 516, 330, 318, 346, 474, 475, 476, 506, 543, 725, 454, 712, 776, 775, 777, 778, 744, 748, 743, 762, 763, 764, 756, 767, 755, 757, 758, 768, 759, 761, 769, 770, 760, 765, 740, 773, 753, 742, 741, 772, 774, 752, 754, 771, 766, 745, 746, 747, 302, 301, 303, 305, 306, 304, 615, 473, 555, 556, 557, 548, 549, 550, 300, 343, 390, 724, 710, 500, 510, 351, 352, 339, 312, 313, 749, 750, 340, 324, 458, 329, 333, 344, 345, 445, 447, 446, 527, 342, 311, 341, 314, 315, 322, 349, 350, 348, 518, 398, 386, 397, 337, 385, 400, 530, 751, 307, 507, 521, 554, 547, 336, 308, 441, 439, 437, 455, 449, 450, 463, 687, 725 };
        arrayFunctionIds = new int[] { 612, 604, 561, 564, 317, 472, 542, 508, 607, 505, 544, 514, 520, 567, 577, 552, 517, 535, 551, 601 };
        recalcFunctionIds = new int[] {
                522, 545, 570, 569, 432, 576, 320, 609, 541, 610,
                553, 711, 323, 540, 536, 539, 608, 605, 613, 633,
                630, 631, 632, 634, 635, 637, 638, 639, 640, 641,
                471, 792, 602, 470, 502, 501, 525, 526, 528, 529, 791,
                794, 516, 330, 318, 346, 474, 475, 476, 506, 543, 725,
                454, 712, 300, 343, 776, 775, 777, 778, 744, 748, 743,
                762, 763, 764, 756, 767, 755, 757, 758, 768, 759, 761,
                769, 770, 760, 765, 740, 773, 753, 742, 741, 772, 774, 752,
                754, 771, 766, 745, 746, 747, 326, 340, 302, 301, 303, 305, 306,
                304, 473, 555, 556, 557, 548, 549, 550, 749, 750, 313, 390,
                724, 710, 500, 510, 351, 352, 339, 312, 458, 324, 329, 333, 344,
                345, 445, 447, 446, 527, 342, 311, 341, 314, 315, 322, 349, 350,
                348, 337, 518, 398, 386, 397, 385, 400, 530, 507, 521, 554, 751,
                547, 307, 336, 308, 441, 439, 437, 455, 449, 450, 463, 687, 725,
                612, 604, 567, 577, 564, 561, 568, 317, 505, 472, 542, 508, 607,
                544, 514, 520, 552, 517, 535, 551, 601, 615, 457, 606, 469
        };
    }

    /**
     * Growable array of longs used as a stack; size counts the live entries and data.length is the
     * capacity.
     */
    static class LongStack
    {
        private long[] data;
        private int size;

        LongStack() {
            this(10);
        }

        LongStack(final int n) {
            if (n < 0) {
                throw new IllegalArgumentException("Illegal Capacity: " + n);
            }
            this.data = new long[n];
        }

        public int getSize() {
            return this.size;
        }

        public void push(final long n) {
            this.ensureCapacity(this.size + 1);
            this.data[this.size++] = n;
        }

        /**
         * Grows to 1.5 times plus one, or to n if that is larger, and copies only the live
         * entries: capacity 10 becomes 16, or 20 when n is 20.
         */
        public void ensureCapacity(final int n) {
            final int length = this.data.length;
            if (n > length) {
                final long[] data = this.data;
                int length2 = length * 3 / 2 + 1;
                if (length2 < n) {
                    length2 = n;
                }
                this.data = new long[length2];
                System.arraycopy(data, 0, this.data, 0, this.size);
            }
        }

        public void clear() {
            this.size = 0;
        }

        public long get(final int n) {
            return this.data[n];
        }

        /**
         * Has no capacity check, so the caller must first reserve room with ensureCapacity or
         * borrowLongStack.
         */
        public void pushUnchecked(final long n) {
            this.data[this.size++] = n;
        }

        /**
         * Arrays of 16 or fewer slots are kept, so one growth from 10 to 16 survives a trim while
         * a second growth to 25 is discarded.
         */
        public void trim() {
            if (this.data.length > 16) {
                this.data = new long[10];
            }
            this.size = 0;
        }
    }

    /**
     * Same growth and trim rules as LongStack, applied to doubles.
     */
    static class DoubleStack
    {
        private double[] data;
        private int size;

        DoubleStack() {
            this(10);
        }

        DoubleStack(final int n) {
            if (n < 0) {
                throw new IllegalArgumentException("Illegal Capacity: " + n);
            }
            this.data = new double[n];
        }

        public int getSize() {
            return this.size;
        }

        public void push(final double n) {
            this.ensureCapacity(this.size + 1);
            this.data[this.size++] = n;
        }

        public void ensureCapacity(final int n) {
            final int length = this.data.length;
            if (n > length) {
                final double[] data = this.data;
                int length2 = length * 3 / 2 + 1;
                if (length2 < n) {
                    length2 = n;
                }
                this.data = new double[length2];
                System.arraycopy(data, 0, this.data, 0, this.size);
            }
        }

        public double get(final int n) {
            return this.data[n];
        }

        /**
         * Copies only the size live entries into a new array, so later pushes do not show up in
         * it.
         */
        public double[] toArray() {
            final double[] dest = new double[this.size];
            System.arraycopy(this.data, 0, dest, 0, this.size);
            return dest;
        }

        public void clear() {
            this.size = 0;
        }

        public void trim() {
            if (this.data.length > 16) {
                this.data = new double[10];
            }
            this.size = 0;
        }
    }

    /**
     * Same growth and trim rules as LongStack, but its push does not grow the array.
     */
    static class StringStack
    {
        private String[] data;
        private int size;

        StringStack() {
            this(10);
        }

        StringStack(final int n) {
            if (n < 0) {
                throw new IllegalArgumentException("Illegal Capacity: " + n);
            }
            this.data = new String[n];
        }

        public void clear() {
            this.size = 0;
        }

        public void ensureCapacity(final int n) {
            final int length = this.data.length;
            if (n > length) {
                final String[] data = this.data;
                int length2 = length * 3 / 2 + 1;
                if (length2 < n) {
                    length2 = n;
                }
                this.data = new String[length2];
                System.arraycopy(data, 0, this.data, 0, this.size);
            }
        }

        /**
         * Throws ArrayIndexOutOfBoundsException once size reaches capacity, unless room was
         * reserved first through ensureCapacity.
         */
        public void push(final String s) {
            this.data[this.size++] = s;
        }

        public String get(final int n) {
            return this.data[n];
        }

        /**
         * When the array is replaced, the old strings are released with it; arrays of 16 or fewer
         * slots keep them until they are overwritten.
         */
        public void trim() {
            if (this.data.length > 16) {
                this.data = new String[10];
            }
            this.size = 0;
        }
    }
}
