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

}
