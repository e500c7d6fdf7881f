/*
 * Document model holding metadata, a slot, a root Node2, a theme, records and page frames, each
 * filled by a plain setter. The image library and style cache are transient and are created on
 * first get whenever they are null.
 */
package emo.n.model;

import com.javax.swing.event.EventListenerList;

import emo.image.ImageLib;
import emo.n.cache.StyleCache;

public class Document2 {

	private Blank meta;
	private Slot slot;
	private Node2 root;
	private TreeNode theme;
	private Record[] records;
	private PageFrame[] elements;
	
	private transient ImageLib images;
	private transient StyleCache styleCache;
	/**
	 * The listener list is built at field initialization, unlike the two lazily made transient
	 * fields.
	 */
	private transient EventListenerList listeners = new EventListenerList();
	
	public StyleCache getStyleCache() {
		// TextRun.paint looks fonts up here by variant, so every run must see the same cache
		// instance.
		if (styleCache == null) {
			styleCache = new StyleCache();
		}
		return styleCache;
	}

	public void setSlot(Slot slot) {
		this.slot = slot;
	}
	
	public void setRoot(Node2 root) {
		this.root = root;
	}
	
	public void setMeta(Blank meta) {
		this.meta = meta;
	}
	
	public void setTheme(TreeNode theme) {
		this.theme = theme;
	}
	
	public void setRecords(Record[] records) {
		this.records = records;
	}
	
	public void setElements(PageFrame[] elements) {
		this.elements = elements;
	}

	public ImageLib getImages() {
		if (images == null) {
			images = ImageLib.getInstance();
		}
		return images;
	}

	public Slot getSlot() {
		return slot;
	}

	public PageFrame[] getElements() {
		return elements;
	}
}
