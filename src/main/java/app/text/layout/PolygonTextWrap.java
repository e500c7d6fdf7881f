/*
 * Lays a paragraph's text runs inside a polygon shape given as vertex points. layout first runs
 * table-row line layout under a class-wide lock, takes each run's size, and hands those sizes to
 * LabelPlacer to place as line rectangles for a three- or four-vertex shape. clipSegments then
 * narrows each placed line to the shape, and the runs receive the results as their bounds. draw
 * clips to a shared scaled copy of the polygon before it draws the runs. A separate set of hit
 * points backs containsPointRelative, and both cached polygons are rebuilt lazily after their
 * point setters clear them.
 */
package app.text.layout;

import android.graphics.Canvas;

import com.android.java.awt.Color;
import com.android.java.awt.Point;
import com.android.java.awt.Polygon;
import com.android.java.awt.Rectangle;

import emo.text.font.DecoratedGraphics;
import emo.text.layout.FloatRectangle;
import emo.text.layout.LayoutContainer;
import emo.text.layout.LayoutContext;
import emo.text.layout.LayoutHost;
import emo.text.layout.LayoutParams;
import emo.text.layout.RunAttributes;
import emo.text.layout.TextRun;
import emo.text.style2.DocElement;
import emo.text.style2.DocumentModel;
import emo.wp.layout.LineLayout;
import emo.wp.layout.ParaLayout;
import emo.wp.model.ParagraphElement;

import java.util.LinkedList;
import java.util.List;
import java.util.Vector;

import unnamed.Region;

class PolygonTextWrap extends ParaLayout {
    /**
     * Being static, it serializes the layout step across all instances.
     */
    final static Object layoutLock = new Object();	/* 形状排版的同步锁 */
    boolean curved = true;				/* 是否是曲线拟合 */
    Polygon outline;					/* 标签文本货围折线 */
    /**
     * Vertex i is stored at indices 2i and 2i+1.
     */
    float[] points, hitPoints;				/* 标签围折线点对, 要更紧凑的边界 */
    Rectangle[] lineBounds;
    Polygon hitPolygon;

    /**
     * One instance is shared by all objects; each use synchronizes on it and refills it.
     */
    private static final Polygon scratchPolygon = new Polygon();

    public PolygonTextWrap(int count, DocElement p) {
	super(p);
	points = new float[count << 1];
    	hitPoints = new float[count << 1];
    }

    /**
     * 对每条线段添加裁减
     * @param segs             线段的边界线
     */
    private void clipSegments(Rectangle[] segs) {
	// A null entry means no clipped rectangle, and layout then falls back to the placed one.
	lineBounds = new Rectangle[segs.length];
	// The int-truncated outline is rebuilt only after setPoint or setPointCount clears it.
	if (outline == null) {
	    outline = new Polygon();
	    for (int i = 0; i < points.length; i += 2)
		outline.addPoint((int) points[i], (int) points[i + 1]);
	}
        Region zone = new Region(outline);  /* 形状区域 */
        Rectangle rect, bounds = new Rectangle(); /* 直线所在矩形区域 */
        Region area1, area2, area3;
        for (int i = 0; i < segs.length; i++) {
            rect = segs[i].getBounds();
            // A rectangle at the origin is a placeholder for a line that found no place in the
            // shape.
            if (rect.x == rect.y && rect.x == 0) {
                lineBounds[i] = null;
            } else if (!outline.contains((rect.x == 0 ? 1.0 : rect.x), rect.y, rect.width + 1, rect.height)) {
                // One-pixel strips along the line's top and bottom edges are intersected with the
                // shape, each widened to the full line height, and then intersected with each
                // other. Example: rect (10,20,100,12), with the shape spanning x 30–90 at y 20 and
                // 40–95 at y 32, gives x 40–90, y 20–32.
                bounds.setBounds(rect.x, rect.y, rect.width, 1);
                area1 = new Region(bounds);
                bounds.setBounds(rect.x, rect.y + rect.height, rect.width, 1);
                area2 = new Region(bounds);
                area1.intersect(zone);
                area2.intersect(zone);
                bounds = area1.getBounds();
                bounds.height = rect.height;
                area3 = new Region(bounds);
                bounds = area2.getBounds();
                // Shifts the bottom strip up by the line height so both bands cover y 20–32 in the
                // example.
                bounds.y -= rect.height;
                bounds.height = rect.height;
                area3.intersect(new Region(bounds));
                lineBounds[i] = area3.getBounds();
            } else
                lineBounds[i] = null;
        }
    }

    /**
     * 由于形状要和内容同时缩放和移动, 加载相应的多边形供同步使用
     */
    private boolean loadScaledPolygon(float zoom, float offsetX, float offsetY) {
	// Returns false only when points is null, in which case draw paints nothing.
	boolean ret = false;
	if (points != null) {
	    synchronized (scratchPolygon) {
		scratchPolygon.reset();
		int len = points.length;
		for (int i = 0; i < len - 1; i += 2)
		    scratchPolygon.addPoint((int) (points[i] * zoom), (int) (points[i + 1] * zoom));
		// The offset is scaled as well, so the polygon matches zoomed runs; offsetX 10 at zoom 1.5
		// moves it by 15.
		scratchPolygon.translate((int) (offsetX * zoom), (int) (offsetY * zoom));
		ret = true;
	    }
	}
	return ret;
    }

    @Override
    public long findOffset(float x, float y, boolean[] a, boolean b) {
	// Chooses the run whose rectangle centre is nearest to the point, after moving the point into
	// paragraph coordinates; with no runs the result is -1.
	TextRun pLine = getRoot(), p = pLine;
	x -= getX();
	y -= getY();
	float d, dmin = Float.MAX_VALUE;
	while (p != null) {
	    /* 取(x, y)到对象外接矩形中心的距离 */
	    float cx = (float) (p.getX() + p.getWidth() / 2.0);
	    float cy = (float) (p.getY() + (p.getHeight() / 2.0));
	    // Example: centre (50,10) and point (53,14) are 5 apart.
	    d  = (float) Math.sqrt((cx - x) * (cx - x) + (cy - y) * (cy - y));
	    if (d < dmin) {
		pLine = p;
		dmin = d;
	    }
	    p = p.getNext();
	}
	return pLine == null ? -1 : pLine.findOffset(x, y, a, b);
    }

    @Override
    public FloatRectangle getBoundsAt(long offset, boolean is, FloatRectangle a) {
        // The first run holding the offset supplies the rectangle, shifted by the paragraph
        // position; otherwise the root run is asked, and with no runs a is returned unchanged.
        for (TextRun it = getRoot(); it != null; it = it.getNext()) {
            if (it.isSelectedAt(offset, is)) {
            	a = it.getBoundsAt(offset, is, a);
            	a.left += getX();
            	a.top += getY();
            	return a;
            }
        }
        if (getRoot() != null) {
            a = getRoot().getBoundsAt(offset, is, a);
            a.left += getX();
            a.top += getY();
        }
        return a;
    }

    /*
     * 当形状非空矩形时, 则通过填充各段以达到形状上的排版效果
     */
    public FloatRectangle layout(DocumentModel model, LayoutContext paint, LayoutParams context, RunAttributes styles,
         Vector temp, Vector underlineLayer, long start, long len, long wrapRight, short indentMode, int ljustify, float width) {
	float rAscent = getAscentOf((byte)0);
	float rDescent = getAscentOf((byte)1);
	int layoutFlag = ljustify;
	// Keeps the caller's flags and sets bits 21 and 22 on top of them.
	layoutFlag = LineLayout.withBitFlag(layoutFlag, 21, true);
	layoutFlag = LineLayout.withBitFlag(layoutFlag, 22, true);
	setTop(getLastChild().getWidth());
	// Line layout and resetDepth run as one unit, so another instance's layout cannot interleave
	// with them.
	synchronized (layoutLock) {
	    LineLayout.layoutTableRow(model, paint, context, styles, this, temp, underlineLayer,
		rAscent, rDescent, 2.1474836E9F, 2.1474836E9F,
		modelNode.getEndOffset(model), true, layoutFlag);
	    ParagraphLayout4.resetDepth();
	}
	/* 分段边框取得 */
	TextRun p = getRoot();
	List layers = null;
	// Builds one origin-based rectangle per run, in chain order, holding the run's truncated width
	// and height.
	while (p != null) {
	    if (layers == null)
		layers = new LinkedList();
	    layers.add(new Rectangle(0, 0, (int) p.getWidth(), (int) p.getHeight()));
	    p = p.getNext();
	}
	if (layers != null) {
	    Rectangle[] segs = new Rectangle[layers.size()];
	    layers.toArray(segs);
	    Rectangle[] textlines = null;
	    List lines = new LinkedList();
	    for (int i = 0; i < points.length; i += 2) {
		Point pt = new Point();
		pt.setLocation(points[i], points[i + 1]);
		lines.add(pt);
	    }
	    // Three vertices pick layoutAtCross or layoutParallel according to curved; four pick
	    // layoutAlongLine. Any other count leaves textlines null, and the method returns without
	    // setting run bounds.
	    switch (lines.size()) {
	    case 3:	/* 三点一线 */
		if (curved)
		    textlines = LabelPlacer.layoutAtCross((Point) lines.get(0), (Point) lines.get(1), (Point) lines.get(2), segs);
		else
		    textlines = LabelPlacer.layoutParallel((Point) lines.get(0), (Point) lines.get(1), (Point) lines.get(2),
			    0.75f, segs);
		break;
	    case 4:
		textlines = LabelPlacer.layoutAlongLine((Point) lines.get(0), (Point) lines.get(1), (Point) lines.get(2),
			(Point) lines.get(3), segs);
	    }
	    if (textlines == null)
	    	return null;
	    Rectangle[] segs2 = new Rectangle[layers.size()];
	    layers.toArray(segs2);
	    /* 形状社区行数少的, 必须用空矩形占位 */
	    if (textlines.length < segs2.length) {
		for (int i = textlines.length; i < segs2.length; i++)
		    segs2[i].setBounds(0, 0, 0, 0);
		System.arraycopy(textlines, 0, segs2, 0, textlines.length);
		textlines = segs2;
	    }
	    /***** 针对各文字段收缩矩形宽度 */
	    clipSegments(textlines);
	    p = getRoot();
	    // Walks runs and rectangles together and stops at whichever runs out first.
	    for (int i = 0; i < textlines.length; p = p.getNext(), i++) {
		if (p == null)
		    break;
		// A placeholder parks the run as a zero-size box at the paragraph position plus the last
		// child's width and height.
		if (textlines[i].x == textlines[i].y && textlines[i].x == 0)
		    p.setBounds(getX() + getLastChild().getWidth(), getY() + getLastChild().getHeight(),
			0.0f, 0.0f);
		else {
		    Rectangle r = lineBounds[i] != null ? lineBounds[i] : textlines[i];
		    p.setBounds(r.x, r.y, r.width, r.height);
		}
	    }
	}
	// Results reach the caller only through the run bounds; every path returns null.
	return null;
    }

    @Override
    protected void ensureLayout() {
	TextRun capt = getLastChild();
	// Descends through last children until one reports a page count of 28.
	while (capt != null && capt.getPageCount() != 28) {
	    capt = capt.getLastChild();
	}
	LayoutHost layoutState = null;
	if (capt != null) {
	    // the cell's lines are laid out by its table's cell layouter (TableLayout.getHost, set up
	    // with the document, canvas and params of the table's layout pass)
	    layoutState = ((ParagraphLayout2) capt).getStyle2().getHost();
	} else {
	    LayoutContainer con = getLayout();
	    if (con != null)
		layoutState = con.getLayoutState();
	}
	// Without a host from either source, nothing is laid out.
	if (layoutState != null) {
	    int layoutFlag = 0x00;
	    layoutFlag = LineLayout.withBitFlag(layoutFlag, 16, false);
	    layoutFlag = LineLayout.withBitFlag(layoutFlag, 15, true);
	    layoutFlag = LineLayout.withBitFlag(layoutFlag, 2, false);
	    layoutFlag = LineLayout.withBitFlag(layoutFlag, 3, false);
	    layoutFlag = LineLayout.withBitFlag(layoutFlag, 22, true);
	    // The width passed here is the last child's height, and fresh attributes and empty vectors
	    // are supplied.
	    layout(((ParagraphLayout) layoutState).getDocument(), ((ParagraphLayout) layoutState).getCanvas(),
		((ParagraphLayout) layoutState).getDocState(), new RunAttributes(),
		new Vector(), new Vector(), 0L, 0L, 0L, (short) 0, layoutFlag, getLastChild().getHeight());
	}
    }

    public void setPoint(int idx, float x, float y) {
	// Clearing outline makes clipSegments rebuild it; idx must be below the point count.
	points[idx << 1] = x;
	points[(idx << 1) + 1] = y;
	outline = null;
    }

    @Override
    public void draw(Canvas canvas, DecoratedGraphics g, float x, float y, float zoom) {
	      // The clip is bracketed by save and restore. The colour is restored after the runs draw.
	      // The polygon takes the same paragraph offset as the runs.
	      synchronized (scratchPolygon) {
	      // The outer lock keeps the scaled polygon stable from filling through clipping, because
	      // the instance is shared.
	      if (loadScaledPolygon(zoom, x + getX(), y + getY())) {
              g.getCanvas().save();
              g.clip(scratchPolygon);
              Color saved = g.getColor();
              // Runs get the same paragraph offset that was applied to the polygon.
              x += getX();
              y += getY();
              TextRun p = getRoot();
              while (p != null) {
                  p.draw(canvas, g, x, y, zoom);
                  p = p.getNext();
              }
              g.getCanvas().restore();
              g.setColor(saved);
          }
	      }
    }

    protected void setParagraph(ParagraphElement paragraph) {
	this.modelNode = paragraph;
    }

    /**
     * 作为可视对象, 必须知道绘图所需的折点坐标. 点数与形状的顶点数相当.
     */
    public void setPointCount(int nchips) {
	// Reallocates, zeroing every coordinate, only when the count changes; the same count keeps the
	// old points.
	if (points == null || points.length != (nchips << 1)) {
		points = new float[nchips << 1];
		outline = null;
	}
    }

    public void setHitPoint(int idx, float x, float y) {
        hitPoints[idx << 1] = x;
        hitPoints[(idx << 1) + 1] = y;
        hitPolygon = null;
    }

    public void setHitPointCount(int nchips) {
    	// Same rule as setPointCount, applied to the hit points and the hit polygon.
    	if (hitPoints == null || hitPoints.length != (nchips << 1)) {
    		hitPoints = new float[nchips << 1];
    		hitPolygon = null;
    	}
    }


    /**
     * Picks between the two placements used for three-vertex shapes.
     */
    public void setCurved(boolean state) {
	curved = state;
    }

    @Override
    public boolean containsPointRelative(float x, float y) {
    	// Built lazily from int-truncated hit points; it is cleared by setHitPoint and by
    	// setHitPointCount when the count changes.
    	if (hitPolygon == null) {
	    hitPolygon = new Polygon();
	    for (int i = 0; i < hitPoints.length; i += 2)
	    	hitPolygon.addPoint((int) hitPoints[i], (int) hitPoints[i + 1]);
        }
    	return hitPolygon.contains(x, y);
    }
}
