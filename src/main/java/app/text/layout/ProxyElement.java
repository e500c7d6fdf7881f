/*
 * Mirrors one cell paragraph, the source, inside a repeated row. setSource points the element at
 * the cell and takes the cell's style context, frame and type. Most size, position and style
 * queries then read the source. draw copies the source's indents, height, width and type into the
 * element's fields, clips to the cell box, and draws the source's runs at this position, followed
 * by comments and borders. reset and getEndPos unlink the element and drop every reference, the
 * source included.
 */
package app.text.layout;

import android.graphics.Canvas;

import com.android.java.awt.Color;
import com.android.java.awt.Rectangle;

import emo.border.Attribute2;
import emo.border.TextDecorator;
import emo.text.font.DecoratedGraphics;
import emo.text.layout.FloatRectangle;
import emo.text.layout.TextRun;
import emo.text.layout.ViewRun;

import java.util.List;

import unnamed.GraphicsState;

public class ProxyElement extends ParagraphLayout2 {
	/**
	 * Mirrored cell paragraph; null before setSource and after getEndPos.
	 */
	private ParagraphLayout2 source;

	@Override
	public float getLeadingWidth() {
		return source.getLeadingWidth();
	}

	@Override
	public void release() {
		super.release();
		// getEndPos clears the source too, so the element mirrors nothing afterwards.
		getEndPos();
	}

	@Override
	public int getLayoutType() {
		return source.getLayoutType();
	}

	@Override
	public synchronized void draw(Canvas canvas, DecoratedGraphics graphics,
			float baseX, float baseY, float scale) {
		// Nothing is drawn without a source, a live context or a layout, or when the source is
		// hidden.
		if (source == null ||
				context == null ||
				context.isDisposed() ||
				this.getLayout() == null ||
				source.isHidden())
			return;
		attributes = getStyle();
		setStyleFlags(source.getStyleFlags());

		indentWidth = source.indentWidth;
		indentHeight = source.indentHeight;
		height = source.getSheetIndex();
		width = source.getLeadingWidth();
		kind = source.getLayoutType();

		graphics.getCanvas().save();
		Rectangle clip = graphics.getClipBounds();
		Rectangle tmpRect = new Rectangle(clip);
		float clipLeft = tmpRect.x;
		float clipTop = tmpRect.y;
		float clipWidth = tmpRect.width;
		float clipHeight = tmpRect.height;
		Color color = graphics.getColor();

		float x = getX() + baseX;
		float y = getY() + baseY;

		// Layout type 31 paints only the cell's bounds, never its runs.
		if (this.getLayoutType() == 31) {
			if (attributes != null)
				paintBounds(graphics, x, y, width, height, scale, clip);
			graphics.getCanvas().restore();
			return;
		}

		Rectangle currentClip = graphics.getClipBounds();
		// The clip in unscaled units relative to this element: e.g. clip x 200, element x 50 and
		// scale 2 give lX (200-100)/2 = 50.
		float lX = (float) (currentClip.x - x * scale) / scale;
		float lY = (float) (currentClip.y - y * scale) / scale;
		float fw = (float) clipWidth / scale;
		float fh = (float) clipHeight / scale;

		FloatRectangle rect = computeBox(x, y, width, height, scale);

		boolean isVertical = false;
		// Vertical text uses a box 12 units wide from x. The box reaches a pixel higher when the
		// row's minimum height is at most 1, and gets two pixels taller when its baseline is at
		// most 1.
		if (this.getLayoutType() == 35) {
			rect.left = x * scale;
			rect.width = 12 * scale;
			isVertical = true;

			TableRow row = this.getParagraphCell();
			if (row != null) {
				if (row.getMinHeight() <= 1.f)
					rect.top = (int) rect.top - 1;
				if (row.getBaseline() <= 1.f)
					rect.height = (int) rect.height + 2;
			}
		} else {
			if (graphics.isUnderlined()) {
				source.drawCellBorders(canvas, graphics, x, y, this.getLeadingWidth(), this.getSheetIndex(), scale);
			}
		}

		// Highlighting stretches the clip up to the canvas top; e.g. top 30 and height 40 become
		// top 0 and height 70.
		if (graphics.isHighlighted()) {
			int top = (int) rect.top;
			rect.top = 0;
			rect.height += top;
		} else if (!graphics.isBoxed() && attributes != null) {
			if (((TextDecorator) attributes).getTop() == null)
				rect.top--;
		}
		graphics.clipRect((int) rect.left, (int) rect.top, (int) rect.width,
				(int) rect.height);
		rect.reset();

		// Type 36 sources draw themselves. Otherwise only runs meeting the clip are drawn: the
		// clip's vertical span is tested for formats other than 0 and 1, the horizontal span for
		// those, and negative sizes count as 0.1.
		if (source.getLayoutType() == 36) {
			source.draw(canvas, graphics, baseX, baseY, scale);
		} else {
			TextRun run;
			short format = getFormat();
			run = source.getRoot();
			// only runs inside the visible clip area are drawn
			if (format != 0 && format != 1) {
				while (run != null) {
					float nodeW = run.getWidth() < 0 ? .1f : run.getWidth();
					if (run.containsRect(run.getX(), lY, nodeW, fh)) {
						run.draw(canvas, graphics, x, y, scale);
					}
					run = run.getNext();
				}
			} else {
				while (run != null) {
					float nodeH = run.getSheetIndex() < 0 ? .1f : run.getSheetIndex();
					if (run.containsRect(lX, run.getY(), fw, nodeH)) {
						run.draw(canvas, graphics, x, y, scale);
					}
					run = run.getNext();
				}
			}
		}

		// Vertical text gets no comments or borders. Other cells draw their comments, then restore
		// the original clip before painting bounds, so the borders aren't cut by the cell clip.
		if (!isVertical) {
			children = getComments();
			if (children != null) {
				drawChildren(canvas, graphics, children, scale, x, y);
			}
			GraphicsState.restoreClip(graphics, clip);
			if (attributes != null)
				paintBounds(graphics, x, y, width, height, scale, clip);
		}

		graphics.getCanvas().restore();
		graphics.setColor(color);
	}

	/** The copy mirrors the cell of the row it repeats. */
	@Override
	public boolean isPlaceholder() {
		return true;
	}

	/**
	 * Must run before any delegating method; the paragraph's frame becomes this element's owner.
	 */
	public void setSource(ParagraphLayout2 para) {
		source = para;
		context = para.getStyle2();
		this.owner = para.getLayoutFrame();
		setType(para.getLayoutType());
	}

	@Override
	public List<ViewRun> getComments() {
		return source.getComments();
	}

	@Override
	public boolean hasNoComments() {
		return source.hasNoComments();
	}

	@Override
	public boolean isVerticalText() {
		return getLayoutType() == 35;
	}

	@Override
	public boolean isLastCellOfRow() {
		return first == null || getParagraphCell().getPrevious() == null;
	}

	@Override
	public float getAscentOf(byte level) {
		return source.getAscentOf(level);
	}

	@Override
	public float getX() {
		return source.getX();
	}

	@Override
	public float getY() {
		return source.getY();
	}

	@Override
	public float getDescentOf(byte level) {
		return source.getDescentOf(level);
	}

	@Override
	protected void updateHeight() {
		source.updateHeight();
	}

	@Override
	public boolean equals(Object layout) {
		return super.equals(layout) || (source != null && source.equals(layout));
	}

	@Override
	public synchronized void reset() {
		this.appendRun((TextRun) null);
		this.joinRun((TextRun) null);
		this.removeRun((TextRun) null);
		this.insertRun((TextRun) null);
		this.getEndPos();
	}

	@Override
	public synchronized void getEndPos() {
		textModel = null;
		marginLeft = 0;
		marginRight = 0;
		marginTop = 0;
		marginBottom = 0;
		attributes = null;
		renderer = null;

		if (cells != null) {
			for (int i = 0; i < cells.length; i++) {
				if (cells[i] != null)
					cells[i].dispose();
			}
			cells = null;
		}
		if (content != null) {
			content.clear();
			content = null;
		}

		attrs = null;
		context = null;
		owner = null;
		first = null;
		childNode = null;
		attributes = null;
		children = null;
		source = null;
		lineState = null;
	}

	@Override
	public Attribute2 getStyle() {
		return source.getStyle();
	}

	@Override
	public float getHeight() {
		return source.getHeight();
	}

	@Override
	public short getFormat() {
		return source.getFormat();
	}

	@Override
	public float getDescent() {
		return source.getDescent();
	}

	@Override
	public float getSheetIndex() {
		return source.getSheetIndex();
	}

	@Override
	public float getSpan() {
		return source.getSpan();
	}

	@Override
	public float getTop() {
		return source.getTop();
	}

	@Override
	public int getPageCount() {
		return source.getPageCount();
	}
}
