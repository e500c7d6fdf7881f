package emo.table.layout;

/**
 * 布局导航。
 */
public interface LayoutNavigator {

	abstract public int getDepth();

	abstract public LayoutItem getPrevious();

	abstract public LayoutItem getNext();

	abstract public int getFirstIndex();

	abstract public int getLastIndex();

	abstract public LayoutItem[] getChildren();
	
	abstract public LayoutItem[] getAllChildren();

	/**
	 * The changed item as the layout reads it: its getItemType tells a row, a cell or the table.
	 */
	abstract public RowData getItem();

	/**
	 * The items added (getChildren) and removed (getAllChildren) as model items.
	 */
	abstract public RowData[] getAddedItems();

	abstract public RowData[] getDeletedItems();

}
