package emo.fc.ole;

import java.util.ArrayList;

/**
 * A node of the directory tree of a compound file: its entry (a DirEntry: the root, a storage or a
 * stream) and, for storages, the child nodes in sibling order.
 */
public class Workbook {

	private Object entry;

	private Workbook parent;

	private ArrayList<Workbook> children;

	public Workbook(Object entry) {
		this.entry = entry;
	}

	public Object getValue() {
		return entry;
	}

	public Object getEntry() {
		return entry;
	}

	public Object getData() {
		return entry;
	}

	public void setEntry(DirEntry entry) {
		this.entry = entry;
	}

	public int getChildCount() {
		return children == null ? 0 : children.size();
	}

	/**
	 * The child at index, null past the last one.
	 */
	public Workbook getChild(int index) {
		return children == null || index < 0 || index >= children.size() ? null : children.get(index);
	}

	public Workbook getFirstChild() {
		return getChild(0);
	}

	/**
	 * The next child of the same parent, null for the last one and for the root.
	 */
	public Workbook getNextSibling() {
		return parent == null ? null : parent.getChild(parent.children.indexOf(this) + 1);
	}

	/**
	 * The node after this one in a walk of the whole tree, parents before their children; null
	 * at the end.
	 */
	public Workbook nextNode() {
		if (getChildCount() > 0) {
			return getChild(0);
		}
		for (Workbook node = this; node != null; node = node.parent) {
			Workbook next = node.getNextSibling();
			if (next != null) {
				return next;
			}
		}
		return null;
	}

	/**
	 * Puts the node at index among the children, taking it from its former parent.
	 */
	public void insertChild(Workbook child, int index) {
		if (child.parent != null) {
			child.parent.children.remove(child);
		}
		if (children == null) {
			children = new ArrayList<Workbook>();
		}
		child.parent = this;
		children.add(index, child);
	}

	public void addChild(Workbook child) {
		insertChild(child, getChildCount());
	}

	public void addEntry(Workbook child) {
		addChild(child);
	}

	public void addEntry(Workbook child, int index) {
		insertChild(child, index);
	}

	public void removeChild(int index) {
		Workbook child = children.remove(index);
		child.parent = null;
	}
}
