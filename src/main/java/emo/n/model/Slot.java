/*
 * Mutable holder of an index and a HandleSet content, starting at 0 and null.
 */
package emo.n.model;

public class Slot {
	
	private int index;
	private HandleSet content;
	
	public HandleSet getContent() {
		return content;
	}
	public void setIndex(int index) {
		this.index = index;
	}
	public void setContent(HandleSet content) {
		this.content = content;
	}
	

}
