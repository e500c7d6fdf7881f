/*
 * Wrapper around an ItemRenderer that is created in attach. Before attach, pointAt throws
 * NullPointerException and getGlyphLayout returns null; each attach replaces the renderer.
 */
package emo.n.core;

import android.graphics.PointF;

import emo.render.ItemRenderer;

public class Layout2 {
	
	private Editor editor;
	private ItemRenderer glyphLayout;
	
	public Layout2() {
		
	}
	
	public PointF pointAt(int index) {
		return glyphLayout.getPartPoint(index);
	}
	
	public ItemRenderer getGlyphLayout() {
		return glyphLayout;
	}

	public void attach(Editor editor) {
		this.editor = editor;
		glyphLayout = new ItemRenderer(this.editor);
	}
}
