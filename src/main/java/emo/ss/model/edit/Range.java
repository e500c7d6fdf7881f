package emo.ss.model.edit;

/**
 * Where a block of whole rows or whole columns goes (DoorsEditor.applyRangeEdit): rows top..bottom
 * when vertical, else columns left..right.
 */
public class Range {

    private final int top;
    private final int left;
    private final int bottom;
    private final int right;
    private final boolean vertical;

    public Range(int top, int left, int bottom, int right, boolean vertical) {
        this.top = top;
        this.left = left;
        this.bottom = bottom;
        this.right = right;
        this.vertical = vertical;
    }

    /** Whether the block is of rows (top..bottom) rather than columns (left..right). */
    public boolean getVertical() {
        return vertical;
    }

    public int getTop() {
        return top;
    }

    public int getLeft() {
        return left;
    }

    public int getBottom() {
        return bottom;
    }

    public int getRight() {
        return right;
    }
}
