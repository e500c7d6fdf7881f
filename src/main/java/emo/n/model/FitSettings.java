/*
 * Geometry (left, top, width, height, gap) fixed at construction, plus a label and PageFrame
 * content set later. The static strings name the fit modes callers choose from.
 */
package emo.n.model;

public class FitSettings {
	public static String XYZ_MODE = "XYZ";
	public static String FIT_MODE = "FIT";
	public static String FIT_HEIGHT_MODE = "FITH";
	public static String FIT_VERTICAL_MODE = "FITV";
	public static String FIT_REGION_MODE = "FITR";

	private float left;
	private float top;
	private float width;
	private float height;
	private float gap;

	private String label;
	private PageFrame content;

	/**
	 * Values are stored as given, with no range checks.
	 */
	public FitSettings(float left, float top, float width, float height, float gap) {
		this.left = left;
		this.top = top;
		this.width = width;
		this.height = height;
		this.gap = gap;
	}

	public void setContent(PageFrame content) {
		this.content = content;
	}

	public void setLabel(String label) {
		this.label = label;
	}
}
