package unnamed;

import java.util.List;

/**
 * A section of a list: its header and its items, shown under the header unless the section is
 * collapsed.
 */
public class DiffItem<H, T> {
    private final H header;
    private final List<T> items;
    private boolean collapsed;

    public DiffItem(H header, List<T> items, boolean collapsed) {
        this.header = header;
        this.items = items;
        this.collapsed = collapsed;
    }

    public H getHeader() {
        return header;
    }

    public List<T> getItems() {
        return items;
    }

    /** The number of items, shown or not. */
    public int getSize() {
        return items == null ? 0 : items.size();
    }

    public boolean isCollapsed() {
        return collapsed;
    }

    public void setCollapsed(boolean collapsed) {
        this.collapsed = collapsed;
    }
}
