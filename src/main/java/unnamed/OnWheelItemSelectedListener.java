package unnamed;

/**
 * Told by a WheelView which row settled in its middle.
 */
public interface OnWheelItemSelectedListener<T> {

    void onItemSelected(int position, T item);
}
