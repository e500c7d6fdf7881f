/*
 * Stands in a table for a repeated copy of another row, as a TableRow wrapping that row. Most
 * size, offset, style and layout queries go straight to the wrapped row, while position setters
 * move only the proxy itself. attach records the wrapped row, its style model and its row model.
 * bind then fills the proxy with one ProxyElement per cell of that row, each pointed at the cell
 * it mirrors, and hands the proxy to the given row. draw paints those elements at the proxy's own
 * origin, so the row's cells appear again there. release releases the elements and drops every
 * reference.
 */
package app.text.layout;

import android.graphics.Canvas;
import android.view.View;

import com.android.java.awt.Color;
import com.android.java.awt.Rectangle;

import emo.border.Attribute2;
import emo.table.layout.RowData;
import emo.text.font.DecoratedGraphics;
import emo.text.layout.Bounded;
import emo.text.layout.FloatRectangle;
import emo.text.layout.LayoutContainer;
import emo.text.layout.LayoutHost;
import emo.text.layout.TextRun;
import emo.text.style2.DocElement;
import emo.text.style2.DocumentModel;
import emo.wp.layout.ObjectFactory;

import unnamed.Paint2;

public class ProxyContainer extends TableRow implements LayoutItem {
	/**
	 * Level byte stored by setLevel and answered by getLevel2.
	 */
	private byte kind;
	/**
	 * Wrapped row that the delegating methods read; attach sets it and release clears it.
	 */
	TableRow row;

	public ProxyContainer(int index) {
		super(index);
	}

	/**
	 * The wrapped row's attribute index goes to the superclass before attach links the row itself.
	 */
	public ProxyContainer(TableRow row) {
		super(row.getAttrIndex());
		this.attach(row);
	}

	@Override
	public float getLeadingWidth() {
		return row.getLeadingWidth();
	}

	@Override
	public boolean getPadding() {
		return false;
	}

	@Override
	public boolean isSelected() {
		return false;
	}

	@Override
	public boolean isEmptyRun() {
		return false;
	}

	@Override
	protected boolean refreshFlags() {
		return row.isSelected();
	}

	@Override
	public float getExtraSpace() {
		return 0;
	}

	@Override
	public byte getLevel2() {
		return kind;
	}

	@Override
	public void release() {
		ParagraphLayout2 root = (ParagraphLayout2) getRoot();
		while (root != null) {
			root.release();
			root = (ParagraphLayout2) root.getNext();
		}
		this.appendRun((TextRun) null);
		textModel = null;
		marginLeft = 0;
		marginRight = 0;
		marginTop = 0;
		marginBottom = 0;
		attributes = null;
		renderer = null;
		owner = null;
		mirror = null;
		model = null;
		mirror = null;
		rowData = null;
		row = null;
	}

	@Override
	public boolean isRoot() {
		return false;
	}

	@Override
	public TableLayout getStyle2() {
		return row.getStyle2();
	}

	@Override
	public int getLayoutType() {
		return 30;
	}

	@Override
	public float getSpacingOf(byte level) {
		return row.getSpacingOf(level);
	}

	@Override
	public long findOffset(float px, float py, boolean[] preferLeading,
			boolean x4) {
		return -1;
	}

	@Override
	public long getOffsetOf(DocumentModel model) {
		return row.getOffsetOf(model);
	}

	@Override
	public FloatRectangle getBoundsAt(long offset, boolean preferLeading,
			FloatRectangle rect) {
		return row.getBoundsAt(offset, preferLeading, rect);
	}

	@Override
	public FloatRectangle getBoundsIn(FloatRectangle rect) {
		// Position is the proxy's own origin, but the width and height come from getLeadingWidth
		// and getSheetIndex, both derived from the wrapped row.
		if (rect == null) {
			rect = new FloatRectangle(originX, originY, getLeadingWidth(), getSheetIndex());
		} else {
			rect.setRect(originX, originY, getLeadingWidth(), getSheetIndex());
		}
		return rect;
	}

	@Override
	public TextRun createRun(float pPosX, float pPosY, float w, float h,
			LayoutHost host) {
		return null;
	}

	@Override
	public void setLeadingWidth(float leadingWidth) {
		row.setLeadingWidth(leadingWidth);
	}

	@Override
	public void draw(Canvas canvas, DecoratedGraphics g, float baseX,
			float baseY, float factor) {
		if (row == null || model == null || model.isDisposed()) {
			return;
		}
		g.getCanvas().save();
		Rectangle clip = g.getClipBounds();
		Color color = g.getColor();

		ParagraphView container = this.getTable();
		float x = baseX + getX();
		float y = getY() + baseY + getDescent();
		if (container.getStyle2().isVertical()) {
			drawFrameLayer(g, x, y, container, factor, clip);
		}
		FloatRectangle destRect = ObjectFactory.getTextFactory();

		TextRun layout = getRoot();

		while (layout != null) {
			destRect.setRect((layout.getX() + x) * factor - 1,
					(layout.getY() + y) * factor, layout.getWidth()
							* factor + 2, layout.getSheetIndex() * factor);
			layout.draw(canvas, g, x, y, factor);
			layout = layout.getNext();
		}
		// The rectangle comes from ObjectFactory and is reset after the loop.
		destRect.reset();
		g.getCanvas().restore();
		g.setColor(color);
	}

	@Override
	public void setOwner(Attribute2 ower) {
		attributes = ower;
	}

	public void attach(TableRow row) {
		// Sets model, row and rowData, which the delegating calls and bind read, so this comes
		// first.
		this.model = row.getStyle2();
		this.row = row;
		this.rowData = row.getRowModel();
	}

	@Override
	public void setDirty(boolean b) {
		super.setDirty(b);
	}

	@Override
	public void setFlags(boolean dirty, boolean deep) {
	}

	@Override
	public boolean isDirty() {
		return row.isDirty();
	}

	@Override
	public boolean containsRect(float x, float y, float width, float height) {
		return true;
	}

	@Override
	public boolean isSelectedAt(long offset, boolean isSelected) {
		return super.isSelectedAt(offset, isSelected);
	}

	@Override
	public float getAscentOf(byte level) {
		return super.getAscentOf(level);
	}

	@Override
	public long getEndOffset2(DocumentModel model) {
		return row.getEndOffset2(model);
	}

	@Override
	protected void layoutHorizontal() {
		row.layoutHorizontal();
	}

	@Override
	public void setTop(float top) {
		row.setTop(top);
	}

	@Override
	public void setBounds4(float left, float top, float width, float height) {
		// Only the position is taken; width and height stay the wrapped row's.
		super.moveTo(left, top);
	}

	/**
	 * Element count comes from the wrapped row's getAttrIndex; each new ProxyElement mirrors
	 * row.getCell(i) and is merged into the proxy. The given row then attaches the proxy, and the
	 * proxy's cells are marked dirty.
	 */
	public void bind(TableRow rowData) {
		int n = this.row.getAttrIndex();
		ProxyElement element;
		TextRun layout = this.getRoot();
		for (int i = 0; i < n; i++) {
			element = null;
			if (i < 0) {
				element = (ProxyElement) this.getChildAt(i);
			}
			if (element == null) {
				element = new ProxyElement();
			}
			element.setSource(this.row.getCell(i));
			this.mergeRun(element);
		}

		if (rowData != null) {
			rowData.attachRow(this);
		}
		this.setCellsDirty(true);
	}

	@Override
	public void setRunVisible(boolean b) {
		return;
	}

	@Override
	public float getBaseline() {
		return row.getBaseline();
	}

	@Override
	public float getDescentOf(byte level) {
		return super.getDescentOf(level);
	}

	@Override
	public long getStartOffset2(DocumentModel doc) {
		return row.getStartOffset2(doc);
	}

	@Override
	protected TableRow attachRow(TableRow row) {
		this.setCellsDirty(true);
		this.setParent((LayoutItem) null);
		this.insertRun((TextRun) row);
		if (row != null) {
			row.setFlag7(false);
			row.setOwner(this);
			row.insertRun((TextRun) null);
			row.appendRun(this.getLastChild());
			row.setParent((LayoutItem) null);
			ParagraphLayout2 paraRun = (ParagraphLayout2) row.getRoot();
			TextRun prev = this.getRoot();
			// cells from a vertical-text paragraph onward are not attached
			while (paraRun != null
					&& paraRun.getLayoutType() != 35) {
				LayoutItem run = ((ParagraphLayout2) paraRun).attachRun(this,
						prev, false);
				if (run != null) {
					prev = run;
				}
				((ParagraphLayout2) paraRun).setCollapsed(false);
				paraRun = (ParagraphLayout2) paraRun.getNext();
			}
			row.setCellsDirty(true);
		}
		return row;
	}

	@Override
	public void setBaseline(float height) {
		super.setBaseline(height);
	}

	@Override
	public boolean hitsPoint(float px, float py) {
		return row.hitsPoint(px, py);
	}

	@Override
	public void moveTo(float px, float py) {
		super.moveTo(px, py);
	}

	/**
	 * Left empty: the proxy moves only through moveTo and setBounds4.
	 */
	@Override
	public void moveBy(float dx, float dy) {

	}

	@Override
	public float getSheetIndex() {
		float y = 0;
		if (!this.isEmpty()) {
			y = this.row.getSheetIndex();
			if (this.row.getNext() == null) {
				float span = model.getPad();
				if (span > 0) {
					y -= span / 2;
				} else {
					y -= this.row.getBaseline();
				}
			}
		}
		return y;
	}

	@Override
	public long getLastOffset(DocumentModel model) {
		return row.getLastOffset(model);
	}

	@Override
	public int getPageCount() {
		return 27;
	}

	public TableRow findPrevRow() {
		return row;
	}

	@Override
	public float getWidth() {
		// Reads 0, while getBoundsWidth and getLeadingWidth give the wrapped row's width.
		return 0;
	}

	@Override
	public int getIndex3() {
		return -1;
	}

	@Override
	public float getHeight() {
		return row.getHeight();
	}

	/**
	 * The size is the wrapped row's, as getHeight and getLeadingWidth are (ParagraphView restacks
	 * the repeated header copies by it).
	 */
	@Override
	public float getBoundsWidth() {
		return row.getBoundsWidth();
	}

	@Override
	public float getBoundsHeight() {
		return row.getBoundsHeight();
	}

	@Override
	public float getTop() {
		return row.getTop();
	}

	@Override
	public float getSpan() {
		return row.getSpan();
	}

	@Override
	public Attribute2 getStyle() {
		return row.getStyle();
	}

	@Override
	public float getDescent() {
		return row.getDescent();
	}

	@Override
	public void setLevel(byte level) {
		this.kind = level;
	}

	@Override
	public LayoutItem getPrevious2() {
		return null;
	}

	@Override
	public DocumentModel getDocument() {
		return row == null ? null : row.getDocument();
	}

	@Override
	public RowData getStartPos() {
		return this.rowData;
	}

	@Override
	public Bounded asContext() {
		return this;
	}

	@Override
	public Paint2 getPainter() {
		return row.getPainter();
	}

	@Override
	public void setLeft(float left) {
		super.setLeft(left);
	}

	@Override
	public DocElement getParent2() {
		return row.getParent2();
	}

	@Override
	public void reset() {
		super.reset();
	}

	@Override
	public void getEndPos() {
		super.getEndPos();
	}

	@Override
	public TextRun getLastChild() {
		return super.getLastChild();
	}

	@Override
	public short getFormat() {
		return row.getFormat();
	}

	@Override
	public View getView5() {
		return super.getView5();
	}

	@Override
	public DocumentModel getTextSource() {
		return super.getTextSource();
	}

	@Override
	public LayoutContainer getLayout() {
		return super.getLayout();
	}

	/**
	 * The proxy keeps no selection mark of its own: isSelected answers false and refreshFlags
	 * reads the wrapped row's.
	 */
	@Override
	public void setSelectedFlag(boolean flag, boolean threaded) {
	}

	@Override
	public void setSelected(boolean b) {
	}

	/** Nor a removed mark: the wrapped row is the one laid out and removed. */
	@Override
	public void setRemoved(boolean removed) {
	}

	/**
	 * A table with cell spacing shows its own decoration round and between its cells: the table's
	 * shading (a BorderFrame) is painted under this row's cells over the row's box at factor,
	 * inside clip, as a cell paints its own (ParagraphLayout2.paintBounds).
	 */
	private void drawFrameLayer(DecoratedGraphics g, float x, float y, ParagraphView table, float factor,
			Rectangle clip) {
		if (table.getShading() instanceof emo.border.BorderFrame) {
			((emo.border.BorderFrame) table.getShading()).paint(g, x, y, getBoundsWidth(), getBoundsHeight(), factor, clip);
		}
	}
}
