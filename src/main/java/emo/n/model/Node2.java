/*
 * Tree node with text, ObjectHolder items, child nodes and name/value attributes; each list stays
 * null until its first add.
 */
package emo.n.model;

import java.util.Vector;

public class Node2 {
	/**
	 * These values match the FontSpec style bits: bold 1, italic 2, both 3.
	 */
	public static int TYPE_PLAIN = 0;		
	public static int TYPE_BOLD = 1;		
	public static int TYPE_ITALIC = 2;		
	public static int TYPE_BOLD_ITALIC = 3;	

	private Vector<ObjectHolder> items;
	private String text;
	private Vector<Node2> children;
	private Vector<String> attributes;

	public void addChild(Node2 child) {
		// A null child is dropped, while addItem keeps null items.
		if (child != null) {
			if (children == null) {
				children = new Vector<Node2>();
			}
			children.add(child);
		}
	}

	public void addItem(ObjectHolder item) {
		if(items == null) {
			items = new Vector<ObjectHolder>();
		}
		items.add(item);
	}

	public void setText(String text) {
		this.text = text;
	}

	public void addAttribute(String name, String value) {
		if (attributes == null) {
			attributes = new Vector<String>();
		}
		// Stored flat: the name sits at an even index and its value at the next odd one.
		attributes.add(name);
		attributes.add(value);
	}
}
