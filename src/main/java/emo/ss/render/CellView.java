package emo.ss.render;

import android.content.Context;
import android.view.View;

import com.android.java.awt.Color;
import com.android.java.awt.Font;
import com.android.java.awt.FontMetrics;
import com.android.java.awt.Rectangle;

import emo.sheet.BasicRange;
import emo.ss.layout.CellLayout;
import emo.ss.model.Cell;
import emo.ss.model.Sheet;
import emo.ss.model.data.Formula;
import emo.ss.model.format.ConditionalFormatting;
import emo.ss.model.format.DCellAttr;
import emo.ss.model.format.ENumberFormat;
import emo.text.font.DecoratedGraphics;
import emo.text.font.TextFontCache;

import unnamed.Graphics2D;

/**
 * The plain cell renderer: the shown text of one cell (its value through the cell's number
 * format), in the cell's font and colour, placed in the cell by its alignment. LinkRangePainter
 * is its twin for link-range results; CellLayout keeps one shared instance and also measures
 * cell texts with it (the overflow of a text into its neighbours).
 */
public class CellView extends View implements SheetViewRenderer {

	private Sheet sheet;
	private DCellAttr attr;
	private String text;
	private Object value;
	private Font font;
	private float zoom = 1.0F;
	private BasicRange paintMerge;

	public CellView(Context context) {
		super(context);
	}

	/**
	 * Measures the shown text of a cell: { width, height } in pixels, at the sheet's zoom when
	 * scaleWithSheet is set; null for an empty cell. The last flag (true where the callers read
	 * the width, false where they read the height) is not read: both are always given.
	 */
	public float[] measureCell(Sheet sheet, int row, int column, boolean scaleWithSheet, boolean horizontal) {
		Cell cell = sheet.getEntireCell(row, column);
		if (cell == null || cell.getCellValue() == null) {
			return null;
		}
		DCellAttr cellAttr = ConditionalFormatting.getConditionalFormat(sheet, row, column);
		String shown = ENumberFormat.getCellDisplay(sheet.getBook(), cellValue(cell), cellAttr);
		if (shown == null || shown.length() == 0) {
			return null;
		}
		Font cellFont = ENumberFormat.getCellFont(sheet, cellAttr);
		float scale = scaleWithSheet ? sheet.getZoomPercent() : 1.0F;
		if (scale != 1.0F) {
			cellFont = cellFont.deriveFont(cellFont.getSize2D() * scale);
		}
		FontMetrics metrics = TextFontCache.getFontMetrics(cellFont);
		return new float[] { metrics.stringWidth(shown), metrics.getHeight() };
	}

	/** The value shown: a formula shows its result. */
	private static Object cellValue(Cell cell) {
		Object v = cell.getCellValue();
		return v instanceof Formula ? ((Formula) v).getValue() : v;
	}

	@Override
	public View createView(Object container, Sheet renderSheet, Object cell, DCellAttr owner, int minRow, int maxRow,
			int minCol, int maxCol, int x, int y, int width, int height) {
		if (renderSheet == null || cell == null || ((Cell) cell).getCellValue() == null) {
			return null;
		}
		sheet = renderSheet;
		attr = owner;
		value = cellValue((Cell) cell);
		text = ENumberFormat.getCellDisplay(renderSheet.getBook(), value, owner);
		Font cellFont = ENumberFormat.getCellFont(renderSheet, owner);
		font = zoom != 1.0F ? cellFont.deriveFont(cellFont.getSize2D() * zoom) : cellFont;
		return this;
	}

	/**
	 * Paints the text into rect: across by the alignment side CellLayout gives the cell (1 to the
	 * right edge, 3/4/5 centred, else from the left edge), down by the vertical alignment (0 top,
	 * 1 middle, else the bottom, as ShapeWriter maps verAlign to the text anchor).
	 */
	public void paint(DecoratedGraphics g, Rectangle rect) {
		// The one shared instance is also fetched (and recycled) by the sheet view's refresh worker
		// while the window draws: the state is read once.
		Sheet sheet = this.sheet;
		DCellAttr attr = this.attr;
		String text = this.text;
		Font font = this.font;
		if (sheet == null || text == null || text.length() == 0 || font == null) {
			return;
		}
		g.setFont(font);
		g.setColor(attr != null && attr.fontColor != null ? attr.fontColor : Color.black);
		FontMetrics metrics = g.getFontMetrics(font);
		int textWidth = metrics.stringWidth(text);
		boolean rtl = (attr == null ? sheet.getBook().getDefAttr().textDirection : attr.textDirection) == 1;
		int side = CellLayout.getTextAlignSide(attr, sheet.getRightToLeftForTable(), rtl);
		int x;
		if (side == 1) {
			x = rect.x + rect.width - textWidth;
		} else if (side == 3 || side == 4 || side == 5) {
			x = rect.x + (rect.width - textWidth) / 2;
		} else {
			x = rect.x;
		}
		int verAlign = attr != null ? attr.verAlign : 2;
		int baseline;
		if (verAlign == 0) {
			baseline = rect.y + metrics.getAscent();
		} else if (verAlign == 1) {
			baseline = rect.y + (rect.height - metrics.getHeight()) / 2 + metrics.getAscent();
		} else {
			baseline = rect.y + rect.height - metrics.getDescent();
		}
		g.drawString(text, (float) x, (float) baseline);
	}

	@Override
	public void paintRect(Graphics2D g, Rectangle rect) {
		if (g instanceof DecoratedGraphics) {
			paint((DecoratedGraphics) g, rect);
		}
	}

	@Override
	public void recycle() {
		sheet = null;
		attr = null;
		text = null;
		value = null;
		font = null;
		paintMerge = null;
	}

	@Override
	public void setZoom(float zoom) {
		this.zoom = zoom;
	}

	@Override
	public void setPaintMerge(BasicRange range) {
		paintMerge = range;
	}

	@Override
	public void dispose() {
		recycle();
	}
}
