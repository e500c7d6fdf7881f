package emo.common.display;

import android.content.res.Resources;

/**
 * The display scale: the screen's density, pixels per density-independent pixel. Views keep their
 * zoom with it included (a 100 percent sheet has the zoom scale), sheets keep the plain percent.
 */
public final class DisplayScaleConfig {
	private DisplayScaleConfig() {
	}

	public static final float scale = Resources.getSystem().getDisplayMetrics().density;
	/** The zoom of 100 percent. */
	public static final float zoomBase = scale;
	public static final float baseScale = scale;
	/** Turns a zoom with the display scale included into the plain percent ratio (as SheetController divides by zoomBase). */
	public static final float zoomFactor = 1 / zoomBase;
}
