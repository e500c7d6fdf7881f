/*
 * Holds one lazily created instance with a fixed list of border styles and reports a width and a
 * number for the current and previous entries. Position 0 is a placeholder, so the reported number
 * is the position minus one; both cursors start at position 1.
 */
package emo.q.tabs.scale;

import emo.style.BorderStyle;

public class ScaleTable {
	
	public static ScaleTable instance;

	private int previousIndex = 1;

	/**
	 * Position 0 holds -1 arguments, and positions 1 to 24 carry first arguments 0 to 23, which
	 * matches the minus-one numbering the index getters report.
	 */
	private BorderStyle[] table = {
			new BorderStyle(-1, null, -1.0f)
			,new BorderStyle(0, null, 0.5f)
			,new BorderStyle(1, null, 0.5f)
			,new BorderStyle(2, null, 0.5f)
			,new BorderStyle(3, null, 0.5f)
			,new BorderStyle(4, null, 0.5f)
			,new BorderStyle(5, null, 0.5f)
			,new BorderStyle(6, null, 0.5f)
			,new BorderStyle(7, null, 0.5f)
			,new BorderStyle(8, null, 3f)
			,new BorderStyle(9, null, 3f)
			,new BorderStyle(10, null, 3f)
			,new BorderStyle(11, null, 3f)
			,new BorderStyle(12, null, 3f)
			,new BorderStyle(13, null, 3f)
			,new BorderStyle(14, null, 3f)
			,new BorderStyle(15, null, 3f)
			,new BorderStyle(16, null, 3f)
			,new BorderStyle(17, null, 0.75f)
			,new BorderStyle(18, null, 0.75f)
			,new BorderStyle(19, null, 3f)
			,new BorderStyle(20, null, 3f)
			,new BorderStyle(21, null, 3f)
			,new BorderStyle(22, null, 0.75f)
			,new BorderStyle(23, null, 0.75f)
	};
	private ScaleTable(){};
	
	public static ScaleTable getInstance(){
		if(instance==null) instance=new ScaleTable();
		return instance;
	}
	
	private int currentIndex = 1;

	public float getCurrentWidth() {
		return table[currentIndex].getWidth();
	}
	
	/**
	 * Example: with currentIndex at 1, this reports 0 while getCurrentWidth reads position 1.
	 */
	public int getCurrentIndex() {
		return currentIndex - 1;
	}

	public float getPreviousWidth() {
		return table[previousIndex].getWidth();
	}
	
	public int getPreviousIndex() {
		return previousIndex - 1;
	}
}
