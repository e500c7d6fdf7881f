package emo.pg.view;

import com.android.java.awt.Dimension;
import com.android.java.awt.Point;
import com.android.java.awt.Rectangle;

import emo.pg.data.PresentationModel;

/**
 * The view area of a slide view: the view's size, the scale of the slide (fixed, or fitted into
 * the view), the slide's rectangle in the view and the scroll origin used while an editor is open
 * and the view height shrinks.
 */
public class CellInfo {

	/**
	 * Space kept around the slide in a normal view. The views' gap is twice the margin and 30 px
	 * from a margin of 15 on (AbstractSlideView.getSlidePreferredHeight); no code gives the value.
	 */
	static final int MARGIN = 15;

	private PresentationModel presentation;
	private boolean preview;
	private Dimension pageSize;
	private double aspectRatio = 0.75D;
	private boolean autoFit;
	private double scale = 1D;
	private int viewWidth;
	private int viewHeight;
	private Rectangle viewRect;
	private final Point scrollOrigin = new Point();
	private final Point margin = new Point();

	public CellInfo() {
		margin.setLocation(MARGIN, MARGIN);
	}

	public void setPreview(boolean preview) {
		this.preview = preview;
		margin.setLocation(preview ? 0 : MARGIN, preview ? 0 : MARGIN);
		layout();
	}

	public void setPresentation(PresentationModel presentation) {
		this.presentation = presentation;
		this.pageSize = null;
		if (presentation == null) {
			viewRect = null;
		}
	}

	public void setPageSize(Dimension size) {
		this.pageSize = size == null ? null : new Dimension(size.width, size.height);
		layout();
	}

	/** Height over width of the slide. */
	public void setAspectRatio(double ratio) {
		if (ratio > 0D) {
			this.aspectRatio = ratio;
			layout();
		}
	}

	public boolean isAutoFit() {
		return autoFit;
	}

	public void setAutoFit(boolean autoFit) {
		this.autoFit = autoFit;
		if (autoFit) {
			scale = computeAutoFitScale(false, viewWidth, viewHeight, preview);
		}
		layout();
	}

	public double getScale() {
		return scale;
	}

	/**
	 * A fixed scale: the view stops fitting the slide. No scale (0: the presentation gives no zoom,
	 * as a .ppt's model) fits it, the least scale the view's zoom keeps (PgGestureHandler.zoomEnd).
	 */
	public void setScale(double scale) {
		if (scale > 0D) {
			this.autoFit = false;
			this.scale = scale;
			layout();
		} else {
			setAutoFit(true);
		}
	}

	/** Puts back a scale the views judged too close to the new one, keeping the fit mode. */
	public void resetScale(double scale) {
		if (scale > 0D) {
			this.scale = scale;
			layout();
		}
	}

	public Point getMargin() {
		return margin;
	}

	public int getViewWidth() {
		return viewWidth;
	}

	public int getViewHeight() {
		return viewHeight;
	}

	public void setViewSize(int width, int height) {
		this.viewWidth = width;
		this.viewHeight = height;
		if (autoFit) {
			scale = computeAutoFitScale(false, width, height, preview);
		}
		layout();
	}

	/** A new view size: the slide is fitted and placed again, without scroll. */
	public void resize(int width, int height) {
		scrollOrigin.setLocation(0, 0);
		setViewSize(width, height);
	}

	/**
	 * The view shrank while a text is edited (the soft keyboard): the scale stays as it was so the
	 * text does not jump, only the view size changes.
	 */
	public void resizeForEditing(int width, int height) {
		this.viewWidth = width;
		this.viewHeight = height;
		layout();
	}

	/** Shrinks the view for editing and scrolls the caret, size px below the view, into it. */
	public void scrollToCaret(int size, int width, int height) {
		resizeForEditing(width, height);
		scrollBy(size);
	}

	public void scrollBy(int size) {
		scrollOrigin.y += size;
		layout();
	}

	/** A copy of the scroll origin (callers change what they get). */
	public Point getScrollOrigin() {
		return new Point(scrollOrigin.x, scrollOrigin.y);
	}

	/**
	 * The scale at which the slide fits into a view of the given size within the margins (no
	 * margin in a preview). widthOnly fits the width alone.
	 */
	public double computeAutoFitScale(boolean widthOnly, int width, int height, boolean preview) {
		Dimension page = getPageSize();
		if (page == null || page.width <= 0 || width <= 0 || height <= 0) {
			return scale;
		}
		int gap = preview ? 0 : (int) margin.getX() * 2;
		double sx = (double) (width - gap) / page.width;
		if (widthOnly) {
			return sx > 0D ? sx : scale;
		}
		double pageHeight = page.width * aspectRatio;
		double sy = (double) (height - (preview ? 0 : (int) margin.getY() * 2)) / pageHeight;
		double s = Math.min(sx, sy);
		return s > 0D ? s : scale;
	}

	/** The slide's rectangle in the view; null until the view has a size. */
	public Rectangle getViewRect() {
		return viewRect;
	}

	public Rectangle toRectangle() {
		return viewRect == null ? new Rectangle() : new Rectangle(viewRect);
	}

	private Dimension getPageSize() {
		if (pageSize == null && presentation != null) {
			Dimension d = presentation.getPageDimensionFitted();
			if (d != null) {
				pageSize = new Dimension(d.width, d.height);
			}
		}
		return pageSize;
	}

	/** Places the slide at the scale: centred where it is smaller than the view, else at the margin. */
	private void layout() {
		Dimension page = getPageSize();
		if (page == null || viewWidth <= 0 || viewHeight <= 0) {
			return;
		}
		int width = (int) Math.round(page.width * scale);
		int height = (int) Math.round(page.width * aspectRatio * scale);
		int x = Math.max((int) margin.getX(), (viewWidth - width) / 2);
		int y = Math.max((int) margin.getY(), (viewHeight - height) / 2);
		if (viewRect == null) {
			viewRect = new Rectangle();
		}
		viewRect.setBounds(x - scrollOrigin.x, y - scrollOrigin.y, width, height);
	}
}
