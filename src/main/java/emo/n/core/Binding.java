/*
 * Keeps the Editor and the SheetContext its getInfo returns at construction time.
 */
package emo.n.core;

import emo.sheet.SheetContext;

public class Binding {
	
	private Editor editor;
	private SheetContext info;
	
	public Binding(Editor editor) {
		this.editor = editor;
		info = this.editor.getInfo();
	}
}
