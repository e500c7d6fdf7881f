package emo.dialog;

/**
 * Holds view options: static flags shared app-wide, plus one instance (the private constructor
 * allows no other) whose public fields callers set directly.
 */
public final class ViewOptions {

	public static boolean showRulers;

	public static final ViewOptions instance = new ViewOptions();

	public static boolean autoSave = true;

	public static boolean showGrid;

	public static boolean snapToGrid;

	public String label;

	public float scale;
	public float offset;

	public int count;
	public boolean visible;
	public boolean enabled;
	public boolean changed;

	private ViewOptions() {

	}
}
