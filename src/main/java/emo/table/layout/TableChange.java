/*
 * Describes one change to a table layout: the table, the parent item that changed, an index pair,
 * and, depending on the constructor, added and removed items, changed items or change flags. The
 * LayoutNavigator methods only hand these fields back. getDepth gives the type, getPrevious the
 * table and getNext the parent. getFirstIndex and getLastIndex give index and startIndex, and
 * getChildren and getAllChildren give the added and removed arrays. getItem and the RowData
 * getters return the same values typed as RowData.
 */
package emo.table.layout;

public class TableChange implements LayoutNavigator {

    /**
     * Stays -1 unless the first constructor sets it, so getFirstIndex gives -1 for every other
     * kind of change.
     */
    int index = -1;
    SheetView table;
    LayoutItem parent;
    int startIndex;
    LayoutItem[] added;
    LayoutItem[] removed;
    int type;
    LayoutItem[] changed;
    boolean[] changedFlags;
    
    public TableChange(SheetView table, LayoutItem item, int index, int startIndex, 
            LayoutItem[] added, LayoutItem[] removed, int type) {
        this.table = table;
        parent = item;
        this.index = index;
        this.startIndex = startIndex;
        this.added = added;
        this.removed = removed;
        this.type = type;
    }

    public TableChange(SheetView table, LayoutItem item, int startIndex, 
            LayoutItem[] added, LayoutItem[] removed, int type) {
        this.table = table;
        parent = item;
        this.startIndex = startIndex;
        this.added = added;
        this.removed = removed;
        this.type = type;
    }

    /**
     * With this constructor and the next one, added and removed stay null, so getChildren,
     * getAllChildren and both RowData getters return null. The index pair stays at -1 and 0.
     */
    public TableChange(SheetView table, LayoutItem item, LayoutItem[] changed, int type) {
        this.table = table;
        parent = item;
        this.type = type;
        this.changed = changed;
    }

    public TableChange(SheetView table, LayoutItem item, boolean[] changed, int type) {
        this.table = table;
        parent = item;
        this.type = type;
        this.changedFlags = changed;
    }

    @Override
    public int getDepth() {
        return type;
    }

    @Override
    public LayoutItem getPrevious() {
        return table;
    }

    @Override
    public LayoutItem getNext() {
        return parent;
    }

    @Override
    public int getFirstIndex() {
        return index;
    }

    @Override
    public int getLastIndex() {
        return startIndex;
    }

    @Override
    public LayoutItem[] getChildren() {
        return added;
    }

    @Override
    public LayoutItem[] getAllChildren() {
        return removed;
    }

    /**
     * The changed item (the parent given at construction); the table when that is no model item.
     */
    @Override
    public RowData getItem() {
        return parent instanceof RowData ? (RowData) parent : table;
    }

    @Override
    public RowData[] getAddedItems() {
        return asRowData(added);
    }

    @Override
    public RowData[] getDeletedItems() {
        return asRowData(removed);
    }

    /**
     * Keeps the input's length and order and puts null in place of any entry that is not RowData.
     * For example, [row, view, row], where the view is not a RowData, gives [row, null, row]. A
     * null input gives null rather than an empty array.
     */
    private static RowData[] asRowData(LayoutItem[] items) {
        if (items == null) {
            return null;
        }
        RowData[] data = new RowData[items.length];
        for (int i = 0; i < items.length; i++) {
            data[i] = items[i] instanceof RowData ? (RowData) items[i] : null;
        }
        return data;
    }

    /**
     * Arrays are appended with their default toString, so the text shows array references instead
     * of the items. index and the flags are not printed.
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("Type: ").append(type).append("\n");
        builder.append("Table: ").append(table).append("\n");
        builder.append("Parent: ").append(parent).append("\n");
        builder.append("StartIndex: ").append(startIndex).append("\n");
        builder.append("Added: ").append(added).append("\n");
        builder.append("Removed: ").append(removed).append("\n");
        builder.append("Changed: ").append(changed);
        return builder.toString();
    }
}
