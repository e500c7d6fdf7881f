/*
 * Integer range defined by its first value and a count; contains() tests first..first+count-1.
 * With count 0, last is first-1, so nothing is contained.
 */
package unnamed;

public class IntRange2 {

    private int first;
    private int count;

    public IntRange2() {
        this(0, 0);
    }

    public IntRange2(int first, int count) {
        this.first = first;
        this.count = count;
    }

    public int getFirst() {
        return first;
    }

    public int getLast() {
        return getFirst() + getCount() - 1;
    }

    public int getCount() {
        return count;
    }

    public boolean contains(final int obj) {
        return obj >= getFirst() && obj <= getLast();
    }
}
