/*
 * Holds the Editor it was built by; Dispatcher obtains this object through Editor.getHolder.
 */
package emo.n.c.control;

import emo.n.core.Editor;

public class Holder {
	
	private Editor editor;

	public Holder(Editor editor) {
		this.editor = editor;
	}
}
