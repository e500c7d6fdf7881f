/*
 * Exposes the inclusive integer range from minValue to maxValue as wheel items, where item i is
 * minValue + i.
 */
package unnamed;

public class IntRangeWheelAdapter implements WheelAdapter2 {
    private int minValue;
    private int maxValue;

    public IntRangeWheelAdapter(int minValue, int maxValue) {
        this.minValue = minValue;
        this.maxValue = maxValue;
    }

    @Override
    public Object getItem(int index) {
        if (index >= 0 && index < getItemsCount()) {
            return minValue + index;
        } else {
            // Out-of-range indices yield 0, not a boundary value; e.g. range 5..9 has 5 items, and
            // index 7 returns 0.
            return 0;
        }
    }

    @Override
    public int getItemsCount() {
        return maxValue - minValue + 1;
    }
}
