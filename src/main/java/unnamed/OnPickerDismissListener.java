package unnamed;

/**
 * Told when a picker view is dismissed.
 */
public interface OnPickerDismissListener {
    void onDismiss(Object picker);
}
