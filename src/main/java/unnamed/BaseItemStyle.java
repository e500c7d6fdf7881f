/*
 * Supplies a shared dp17-based row height; subclasses choose only the text color.
 */
package unnamed;

/**
 * 列表项Style
 *
 */
public abstract class BaseItemStyle implements ItemStyle {

    @Override
    public int getItemHeight() {
        return AppContext2.getDimensionOffset(R2.DimenRes.dp17);
    }
}
