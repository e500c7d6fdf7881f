/*
 * Shared types for the cells: two enums that map XML integer attributes to constants, and a
 * mutable width-and-height pair returned by child measurement.
 */
package com.alibaba.android.dingtalkbase.uidic.cells;

public interface Cell {

    public enum ImageSize {
        SIZE_XXS(0), SIZE_XS(1), SIZE_S(2), SIZE_M(3), SIZE_L(4), SIZE_XL(5), SIZE_XXL(6);

        private final int value;

        ImageSize(int value) {
            this.value = value;
        }

        public int typeValue() {
            return this.value;
        }

        /**
         * A linear search over the constants; an unknown value such as 9 falls back to SIZE_S
         * rather than failing.
         */
        public static ImageSize fromValue(int value) {
            for (ImageSize t : values()) {
                if (t.typeValue() == value) {
                    return t;
                }
            }
            return SIZE_S;
        }
    }

    public enum DividerAlign {
        AlignParent(0), AlignHeader(1), AlignContent(2);

        private final int value;

        DividerAlign(int value) {
            this.value = value;
        }

        public int typeValue() {
            return this.value;
        }

        /**
         * Unknown values fall back to AlignParent.
         */
        public static DividerAlign fromValue(int value) {
            for (DividerAlign t : values()) {
                if (t.typeValue() == value) {
                    return t;
                }
            }
            return AlignParent;
        }
    }

    /**
     * A plain holder with public mutable fields; toString gives, for example, 48x32.
     */
    class MeasuredSize {
        public int width;
        public int height;
        public int getWidth() {
            return width;
        }
        public int getHeight() {
            return height;
        }
        @Override
        public String toString() {
            return "" + width + "x" + height;
        }
    }
}
