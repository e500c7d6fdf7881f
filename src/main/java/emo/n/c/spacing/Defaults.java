/*
 * Holds scale limits as public static floats and, per Editor, a Spacing built from INITIAL_SCALE
 * through the one-argument constructor, whose mode -1 keeps the value.
 */
package emo.n.c.spacing;

import emo.n.core.Editor;

public class Defaults {

	public static float MAX_SCALE = 5.0f;
	public static float SCALE_STEP = 0.1f;
	public static float INITIAL_SCALE = 1.0f;

	private static int DEFAULT_LIMIT = 100;

	private Editor editor;
	private Spacing spacing;

	public Defaults(Editor editor) {
		this.editor = editor;
		spacing = new Spacing(this.INITIAL_SCALE);
	}
}
