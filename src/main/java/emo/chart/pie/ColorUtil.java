package emo.chart.pie;

import com.android.java.awt.Color;
import com.android.java.awt.Point;
import com.android.java.awt.Rectangle;

import drawing.style.ArrowShapes;

import emo.cell.attr.AttrConstants;
import emo.cell.attr.CellAttrUtil;
import emo.chart.palette.PatternIcons;
import emo.fc.attr.BiffUtil;
import emo.i.effects.ShapeFillKit;
import emo.pg.data.PresentationUtil;
import emo.sheet.AuxSheet;
import emo.sheet.SheetData2;
import emo.ss.linkrange.LinkRangeDrawer;
import emo.ss.model.ShareObject;
import emo.text.font.CompositeFontMetrics;
import emo.text.font.TextFontCache;
import emo.text.layout.CharFormat;
import emo.unit.UnitUtil;
import emo.unit.font.CellFont;

import java.util.Calendar;
import java.util.GregorianCalendar;

import unnamed.Bounds;
import unnamed.CubicCurve;
import unnamed.Graphics;
import unnamed.Graphics2D;
import unnamed.LineShape;
import unnamed.Paint2;
import unnamed.RectangleShape;
import unnamed.EllipseShape;
import unnamed.RoundRectShape;
import unnamed.Shape2;
import unnamed.Stroke;
import unnamed.StrokeStyle;

/**
 * Helpers shared by the chart renderers, axes and labels: fonts of the chart's font table, the
 * shared scratch objects, plain lines, strokes, number-format tests and serial dates.
 */
public class ColorUtil {

	/** Scratch rectangles; each caller fills one before use and the next call overwrites it. */
	public static Rectangle scratchRect = new Rectangle();
	public static Rectangle tempRect = new Rectangle();
	public static Rectangle hitRect = new Rectangle();
	public static Rectangle tempBounds = new Rectangle();
	public static Rectangle boundsRect = new Rectangle();

	/** Scratch rectangle of the legend keys' frames; set with setFrame before each use. */
	public static RectangleShape rect = new Bounds.FloatBounds();

	/** Scratch rectangles of the highlight frames; set with setRect before each use. */
	public static Bounds tempRect2D = new Bounds.FloatBounds();
	public static Bounds scratchRect2 = new Bounds.FloatBounds();

	/** Scratch rounded rectangle of the chart area's frame; set with setRoundRect before each use. */
	public static final RoundRectShape.RoundRectShapeImpl ROUND_RECT = new RoundRectShape.RoundRectShapeImpl();

	/** Scratch point returned by the point lookups. */
	public static Point tempPoint = new Point();

	/** Shared text buffers for labels, separators and tool tips; cleared by their users. */
	public static StringBuffer sharedBuffer = new StringBuffer();
	public static StringBuffer labelBuffer = new StringBuffer();
	public static StringBuffer textBuffer = new StringBuffer();
	public static StringBuffer tipBuffer = new StringBuffer();
	public static StringBuffer sb = new StringBuffer();
	public static StringBuffer sb2 = new StringBuffer();

	/** The one-pixel stroke lines fall back to. */
	public static final StrokeStyle defaultStroke = new StrokeStyle(1.0F);

	/** The parts of the stroke last set on the graphics, kept so a caller can restore it. */
	public static int strokeCap;
	public static int strokeJoin;
	public static float strokeWidth;
	public static float[] strokeDash;
	public static float strokeMiterLimit;
	public static float strokeDashPhase;

	/** Calendar the date conversions fill; callers read the fields right after a call. */
	private static final Calendar calendar = new GregorianCalendar();

	/**
	 * Metrics of the font with the given index in the font table of the sheet's book.
	 */
	public static CompositeFontMetrics getFontMetrics(int fontIndex, AuxSheet sheet) {
		return TextFontCache.getFontSetInfo(TextFontCache.getFontSetById(fontIndex, sheet.getParent()));
	}

	/**
	 * The label text laid out in lines: a line break is put before each character offset that
	 * size[2], size[3], ... give, the offsets at which TextLayout.measureChars/measure started a new
	 * line (size[0] and size[1] are the measured width and height). The labels then draw the text
	 * line by line (GeometryUtil.splitLines(text, '\n')). Breaks the text already holds stay;
	 * offsets outside the text, or not after the previous one, are skipped; a size of two entries
	 * (ShapeTextObject.getLayoutSize) leaves the text as it is. Null text gives null.
	 */
	public static String wrapText(String text, float[] size) {
		if (text == null || size == null || size.length <= 2) {
			return text;
		}
		StringBuilder out = new StringBuilder(text.length() + size.length);
		int from = 0;
		for (int i = 2; i < size.length; i++) {
			int at = (int) size[i];
			if (at <= from || at >= text.length()) {
				continue;
			}
			out.append(text, from, at);
			// A break already standing at the offset is not doubled.
			if (text.charAt(at - 1) != '\n' && text.charAt(at) != '\n') {
				out.append('\n');
			}
			from = at;
		}
		out.append(text, from, text.length());
		return out.toString();
	}

	/**
	 * value as plain digits rounded half up to places decimal places (the axis' decimal places,
	 * AxisUtil.precisionOf: negative places round to tens, hundreds ..., written without decimals):
	 * 2.345 with 2 gives "2.35", 1234 with -2 gives "1200". NaN and infinities give
	 * String.valueOf(value).
	 */
	public static String formatValue(double value, int places) {
		if (Double.isNaN(value) || Double.isInfinite(value)) {
			return String.valueOf(value);
		}
		java.math.BigDecimal d = java.math.BigDecimal.valueOf(value).setScale(places, java.math.RoundingMode.HALF_UP);
		if (places < 0) {
			d = d.setScale(0);
		}
		return d.toPlainString();
	}

	/**
	 * The automatic marker of a series (its -162 marker type unset): the BIFF MarkerFormat order
	 * by series index modulo 9 - diamond 2, square 1, triangle 3, X 4, star 5, short bar 6, long
	 * bar 7, circle 8, plus 9 (the type codes ChartReader.readMarker stores). The order is the file
	 * format's, not read from code here.
	 */
	public static int getDefaultMarkerType(int seriesIndex) {
		int i = seriesIndex % AUTO_MARKERS.length;
		return AUTO_MARKERS[i < 0 ? i + AUTO_MARKERS.length : i];
	}

	private static final int[] AUTO_MARKERS = { 2, 1, 3, 4, 5, 6, 7, 8, 9 };

	/**
	 * The marker type (the -162 code, the file's MarkerFormat imk, as getDefaultMarkerType gives
	 * it) of the intermediate style the binary chart readers make of an imk (StyleReader
	 * .readLineStyle, SheetBiffParser.readFormatRef: imk 1 -> 1, 2 -> 0, 3..5 -> imk - 1, 6 and 7
	 * -> imk + 1, 8 and 9 -> imk - 3); the inverse of that step, so the writer
	 * (CellRecordWriter.writeCellStyle) writes back the imk read. Styles outside 0..8 give the
	 * first automatic marker.
	 */
	public static int mapColorIndex(int style) {
		return style >= 0 && style < MARKER_OF_STYLE.length ? MARKER_OF_STYLE[style] : AUTO_MARKERS[0];
	}

	private static final int[] MARKER_OF_STYLE = { 2, 1, 3, 4, 5, 8, 9, 6, 7 };

	/**
	 * Markers drawn by their outline only (no interior to fill): X 4, star 5, the bars 6 and 7 and
	 * plus 9. CurveSeriesRenderer gives them brush -2; the binary writer writes their back colour
	 * as automatic.
	 */
	public static boolean isOutlineMarker(int type) {
		return type == 4 || type == 5 || type == 6 || type == 7 || type == 9;
	}

	/** wrapText for the legend entries and the data labels' built text (a String or StringBuffer). */
	public static String fitText(CharSequence text, float[] size) {
		return text == null ? null : wrapText(text.toString(), size);
	}

	/**
	 * The character format a cell font gives: colour, bold (bit 1 of the bold/italic type),
	 * underline, strike-through and hidden.
	 */
	public static CharFormat toCharFormat(CellFont font) {
		CharFormat format = new CharFormat();
		if (font == null) {
			return format;
		}
		format.color = font.getColor();
		format.bold = (font.getBoldItalicType() & 1) != 0;
		format.underlined = font.getUnderlineType() > 0;
		format.strike = font.getStrikeSingle() == 1 || font.getStrikeDouble() == 1;
		format.hidden = font.getHidden() == 1;
		return format;
	}

	public static double distance(float x1, float y1, float x2, float y2) {
		return Math.hypot(x2 - x1, y2 - y1);
	}

	/**
	 * Half the side of the square a point is hit in: the half size of the handles the chart
	 * selection draws at a point (ChartRenderer.drawSelectionHandles: 6 by 6 around it).
	 */
	private static final int HIT_HALF_SIZE = 3;

	/** The square a data point at x, y is hit in (the selection handle's square). */
	public static Rectangle getPointBounds(int x, int y) {
		return new Rectangle(x - HIT_HALF_SIZE, y - HIT_HALF_SIZE, HIT_HALF_SIZE * 2, HIT_HALF_SIZE * 2);
	}

	/**
	 * The band a line from x1, y1 to x2, y2 is hit in: HIT_HALF_SIZE on each side of the segment
	 * (a point's square when both ends meet).
	 */
	public static com.android.java.awt.Polygon getLineHitArea(double x1, double y1, double x2, double y2) {
		double length = Math.hypot(x2 - x1, y2 - y1);
		com.android.java.awt.Polygon band = new com.android.java.awt.Polygon();
		if (length == 0) {
			Rectangle r = getPointBounds((int) x1, (int) y1);
			band.addPoint(r.x, r.y);
			band.addPoint(r.x + r.width, r.y);
			band.addPoint(r.x + r.width, r.y + r.height);
			band.addPoint(r.x, r.y + r.height);
			return band;
		}
		// the normal of the segment, HIT_HALF_SIZE long
		double nx = -(y2 - y1) / length * HIT_HALF_SIZE;
		double ny = (x2 - x1) / length * HIT_HALF_SIZE;
		band.addPoint((int) Math.round(x1 + nx), (int) Math.round(y1 + ny));
		band.addPoint((int) Math.round(x2 + nx), (int) Math.round(y2 + ny));
		band.addPoint((int) Math.round(x2 - nx), (int) Math.round(y2 - ny));
		band.addPoint((int) Math.round(x1 - nx), (int) Math.round(y1 - ny));
		return band;
	}

	/** The area a curve segment is hit in: the outline drawn with a pen 2 * HIT_HALF_SIZE wide. */
	public static Shape2 getCurveHitArea(Shape2 curve) {
		return new StrokeStyle(HIT_HALF_SIZE * 2).createStrokedShape(curve);
	}

	/**
	 * One cubic segment shared by the line renderers (CurveSeriesRenderer.buildCurvePath): it is
	 * overwritten by the next segment built.
	 */
	public static final CubicCurve sharedCurve = new CubicCurve.Double();

	/** Whether x, y lies within HIT_HALF_SIZE of the segment of line. */
	public static boolean containsPoint(LineShape line, int x, int y) {
		return line.ptSegDist(x, y) <= HIT_HALF_SIZE;
	}

	/** Line width scaled by the view scale. */
	public static float scaleWidth(float width, float scale) {
		return width * scale;
	}

	/** Whether value is one of values. */
	public static boolean containsValue(int[] values, int value) {
		if (values == null) {
			return false;
		}
		for (int v : values) {
			if (v == value) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Whether a stroke differs from the one given by its parts; a stroke that is not a
	 * StrokeStyle always differs.
	 */
	public static boolean strokeDiffers(Stroke stroke, float width, int cap, int join, float miterLimit,
			float[] dash, float dashPhase) {
		if (!(stroke instanceof StrokeStyle)) {
			return true;
		}
		StrokeStyle s = (StrokeStyle) stroke;
		return s.getLineWidth() != width || s.getEndCap() != cap || s.getLineJoin() != join
				|| s.getMiterLimit() != miterLimit || !java.util.Arrays.equals(s.getDashArray(), dash)
				|| s.getDashPhase() != dashPhase;
	}

	/**
	 * Draws a line without attribute styling: black, one pixel, the ends scaled by dx and dy.
	 * type is the print/preview type of the caller; the line is black in every type.
	 */
	public static void drawPlainLine(Graphics g, int x1, int y1, int x2, int y2, float dx, float dy, int type) {
		Color old = g.getColor();
		g.setColor(Color.black);
		if (g instanceof Graphics2D && (dx != 1.0F || dy != 1.0F)) {
			((Graphics2D) g).draw(new LineShape.LineShapeImpl(x1 * dx, y1 * dy, x2 * dx, y2 * dy));
		} else {
			g.drawLine(x1, y1, x2, y2);
		}
		g.setColor(old);
	}

	/** The shared record of a line format: -155 kind, -154 dash, -153 weight, -151 RGB colour. */
	private static final int LINE_FORMAT = 268435487;

	/** The shared record of a fill format: -210 kind (0 automatic, 1 none, others a fill). */
	private static final int FILL_FORMAT = 268435479;

	/**
	 * Width in pixels of the line format at attr, from its -153 weight (unset reads single). The
	 * chart reader stores a line of up to 0.5 point as 1 (hairline), up to 1.5 as 2 (single), up
	 * to 2.5 as 3 (medium) and wider as 4 (thick), so single, medium and thick stand for 1, 2 and
	 * 3 points (UnitUtil.pixelScale pixels a point, the chart's unit); a hairline is the
	 * one-pixel line of defaultStroke. series is the line's series (-1 axes and frames); the
	 * weight is the record's either way.
	 */
	public static float getLineWidth(AuxSheet sheet, int series, int attr) {
		switch (CellAttrUtil.readSharedIntOrDefault(sheet, LINE_FORMAT, attr, -153)) {
			case 1:
				return defaultStroke.getLineWidth();
			case 3:
				return 2.0F * UnitUtil.pixelScale;
			case 4:
				return 3.0F * UnitUtil.pixelScale;
			default:
				return UnitUtil.pixelScale;
		}
	}

	/**
	 * Colour of the line format at attr drawn as kind (its -155: 0 automatic, 1 none, 2 custom):
	 * an automatic line is black (as the data label frames resolve it), any other its -151
	 * colour, black when none is stored.
	 */
	public static Color getLineColor(AuxSheet sheet, int series, int attr, int kind) {
		if (kind == 0) {
			return Color.black;
		}
		int rgb = CellAttrUtil.readSharedInt(sheet, LINE_FORMAT, attr, -151, false);
		return rgb == Integer.MAX_VALUE ? Color.black : ShareObject.getColor(rgb);
	}

	/**
	 * The default fill of series (or point) index for the print type: 2 white, the
	 * black-and-white preview (LinkRangeDrawer.previewFlag) black, white or one of the 19
	 * patterns by index (as the series renderers fill an automatic area), 1 the grey of the
	 * series colour, other types the series colour (getSeriesColor with count, scheme, variant).
	 */
	public static Paint2 getDefaultFill(int index, int count, int scheme, int variant, int type) {
		if (type == 2) {
			return Color.WHITE;
		}
		if (type == LinkRangeDrawer.previewFlag) {
			int pattern = Math.floorMod(index, 19);
			return pattern == 0 ? Color.BLACK : pattern == 1 ? Color.WHITE
					: PatternIcons.createIcon(AttrConstants.patterns[pattern], Color.black, Color.WHITE);
		}
		Color color = getSeriesColor(index, count, scheme, variant);
		return type == 1 ? PresentationUtil.toGrayscale(color) : color;
	}

	/**
	 * Fills shape, already scaled, with the default fill of series (or point) index (see
	 * getDefaultFill). draft as in drawPieBorderStyled.
	 */
	public static void fillDefault(int index, Graphics g, Shape2 shape, int type, int count, int scheme, int variant,
			boolean draft) {
		fillWith(g, shape, getDefaultFill(index, count, scheme, variant, type));
	}

	/**
	 * Fills the rectangle (x, y, width, height), already scaled, with paint the caller chose for
	 * index and type: rounded with corner arcs of corner pixels, plain when corner is -1.
	 */
	public static void fillRectDefault(int index, Graphics g, float x, float y, float width, float height, int corner,
			Paint2 paint, int type) {
		fillWith(g, corner < 0 ? new Bounds.FloatBounds(x, y, width, height)
				: new RoundRectShape.RoundRectShapeImpl(x, y, width, height, corner, corner), paint);
	}

	/**
	 * Fills shape, already scaled, with the fill format at attr (the 268435479 record) of series
	 * (or point) index. fillKind is its -210 value when the caller read it (-1 reads it): 1 (none)
	 * fills nothing, 0 (automatic) the default fill of index (count, scheme and variant as
	 * getDefaultFill takes them), others paint when the caller made it for this shape, else the
	 * record's paint for the print type (ShapeFillKit.getPaletteFillPaint, the preview drawing as
	 * type 0 as the renderers ask it). data is the book's SheetData2 (null: the sheet's).
	 */
	public static void fillShape(AuxSheet sheet, int index, int attr, Graphics g, Shape2 shape, Paint2 paint,
			SheetData2 data, int fillKind, boolean draft, int type, int count, int scheme, int variant) {
		if (fillKind == -1) {
			fillKind = CellAttrUtil.readSharedIntOrDefault(sheet, FILL_FORMAT, attr, -210);
		}
		if (fillKind == 1) {
			return;
		}
		if (fillKind == 0) {
			fillDefault(index, g, shape, type, count, scheme, variant, draft);
			return;
		}
		if (paint == null) {
			if (data == null) {
				data = sheet.getParent().getEditor();
			}
			paint = ShapeFillKit.getPaletteFillPaint(data, FILL_FORMAT, attr, shape, null,
					type == LinkRangeDrawer.previewFlag ? 0 : type, -1, -1);
		}
		fillWith(g, shape, paint);
	}

	/**
	 * Fills the rectangle (x, y, width, height), already scaled, with the fill format at attr of
	 * series (or point) index: rounded with corner arcs of corner pixels, plain when corner is -1
	 * (fillRectDefault's rule), then fillShape (draft, type, count, scheme, variant as it takes
	 * them). light is the renderers' reversed (bars) or line (ChartRenderer) case, whose automatic
	 * preview fill cycles the light patterns: entry 0 white, 18 black (as the callers fill a rect
	 * without a format). The two flags after it (every caller passes false; the bar renderer's
	 * chart types 10/11, ChartRenderer's keepPie) are not read: what they change is given nowhere.
	 */
	public static void fillArea(AuxSheet sheet, int index, int attr, Graphics g, float x, float y, float width,
			float height, int corner, boolean draft, int type, boolean light, boolean flag1, boolean flag2, int count,
			int scheme, int variant) {
		Shape2 shape = corner < 0 ? new Bounds.FloatBounds(x, y, width, height)
				: new RoundRectShape.RoundRectShapeImpl(x, y, width, height, corner, corner);
		int fillKind = CellAttrUtil.readSharedIntOrDefault(sheet, FILL_FORMAT, attr, -210);
		if (fillKind == 0 && light && type == LinkRangeDrawer.previewFlag) {
			int pattern = Math.floorMod(index, 19);
			fillWith(g, shape, pattern == 0 ? Color.WHITE : pattern == 18 ? Color.BLACK
					: PatternIcons.createIcon(AttrConstants.reversedPatterns[pattern], Color.black, Color.WHITE));
			return;
		}
		fillShape(sheet, index, attr, g, shape, null, null, fillKind, draft, type, count, scheme, variant);
	}

	/**
	 * Fills the frame (x, y, width, height), already scaled, of a legend, label or up/down bar
	 * (series -1 the legend or the chart area, -3 the labels, -4/-5 the up/down bars) with its fill format at attr
	 * (the part's key 19), its shadow under it when shadow is 2 (the callers pass 2 where the
	 * part's shadow bit is set: the legend's -185 bit 1, which the binary reader sets from the
	 * frame's shadow and the writer writes back as a shadowed frame; the labels' -187 bit 2, set
	 * from the same shadow) and -1 otherwise; offset 3 pixels as the plot's shadows. A part
	 * without a fill format (attr -1) or with an automatic one is not filled: the code gives the
	 * automatic fill of a part that is not a series nowhere (fillShape's default is a series'
	 * colour). draft and type as fillShape takes them; light (false in every caller) not read.
	 */
	public static void drawFrame(AuxSheet sheet, int series, int attr, Graphics g, float x, float y, float width,
			float height, int shadow, boolean draft, int type, boolean light) {
		drawFrame(sheet, series, attr, g, new Bounds.FloatBounds(x, y, width, height), shadow, draft, type);
	}

	/**
	 * drawFrame for a frame of any outline, already scaled (the chart area's rounded frame): the
	 * same shadow, fill format and automatic-fill rules.
	 */
	public static void drawFrame(AuxSheet sheet, int series, int attr, Graphics g, Shape2 frame, int shadow,
			boolean draft, int type) {
		if (shadow == 2 && g instanceof Graphics2D) {
			drawShadow((Graphics2D) g, frame, shadow, 3, type);
		}
		if (attr == -1) {
			return;
		}
		int fillKind = CellAttrUtil.readSharedIntOrDefault(sheet, FILL_FORMAT, attr, -210);
		if (fillKind == 0 && series < 0) {
			return;
		}
		fillShape(sheet, series, attr, g, frame, null, null, fillKind, draft, type, -1, -1, 0);
	}

	/**
	 * Fills a face of a 3-D pie slice, already scaled, with the default fill of point index: the
	 * 2-D pies' fillDefault (type, count, scheme, variant and draft as it takes them), which
	 * PiePlot2 calls at the same step. face is the face drawn (0 the top face, 2 the walls and
	 * sides as PieChartPlot passes them), the -1, 0 pair and tilted (the chart's tilt angle is not
	 * 0) are passed by every caller alike; no shading of the walls stands in the code, so the fill
	 * does not depend on them.
	 */
	public static void drawPieSlice(int index, Graphics g, Shape2 shape, int face, int unused1, int unused2, int type,
			int count, int scheme, int variant, boolean tilted, boolean draft) {
		fillDefault(index, g, shape, type, count, scheme, variant, draft);
	}

	/**
	 * Fills a face of a 3-D pie slice, already scaled, with the fill format at attr of point
	 * index: the 2-D pies' fillShape (paint, data, fillKind, draft, type, count, scheme and
	 * variant as it takes them), which PiePlot2 calls at the same step. face, the -1, 0 pair and
	 * tilted as in drawPieSlice.
	 */
	public static void drawPieSliceStyled(AuxSheet sheet, int index, int attr, Graphics g, Shape2 shape, int face,
			int unused1, int unused2, int fillKind, Paint2 paint, SheetData2 data, boolean draft, int type,
			boolean tilted, int count, int scheme, int variant) {
		fillShape(sheet, index, attr, g, shape, paint, data, fillKind, draft, type, count, scheme, variant);
	}

	/**
	 * Whether a pie label centred on (labelX, labelY) lies beyond the slice's edge: on the other
	 * side, from the pie's centre (centerX, centerY), of the tangent through the rim point (rimX,
	 * rimY), slope the slope the callers compute as the negative reciprocal of the radius' slope
	 * (infinite for a horizontal radius: the tangent is vertical). Only such a label gets a leader
	 * line from the rim; a point on the tangent is not beyond it.
	 */
	public static boolean isBeyondEdge(int rimX, int rimY, int centerX, int centerY, int labelX, int labelY,
			float slope) {
		double centerSide;
		double labelSide;
		if (Float.isInfinite(slope) || Float.isNaN(slope)) {
			centerSide = centerX - rimX;
			labelSide = labelX - rimX;
		} else {
			centerSide = (centerY - rimY) - slope * (double) (centerX - rimX);
			labelSide = (labelY - rimY) - slope * (double) (labelX - rimX);
		}
		return centerSide * labelSide < 0.0D;
	}

	/**
	 * The two points where the lines from (px, py) touch the circle of radius r about (cx, cy)
	 * (the tangent points of a pie-of-pie connector on the small pie), as x, y pairs in [0..1]
	 * and [2..3]. A point on or inside the circle has no tangents: both pairs are NaN, which no
	 * shape contains, so the callers take their fallback (the sector's edge ends).
	 */
	public static double[] computeArcPoints(double px, double py, double cx, double cy, double r) {
		double dx = px - cx;
		double dy = py - cy;
		double d = Math.sqrt(dx * dx + dy * dy);
		if (d <= r || r <= 0.0D) {
			return new double[] { Double.NaN, Double.NaN, Double.NaN, Double.NaN };
		}
		double theta = Math.atan2(dy, dx);
		double alpha = Math.acos(r / d);
		return new double[] { cx + r * Math.cos(theta - alpha), cy + r * Math.sin(theta - alpha),
				cx + r * Math.cos(theta + alpha), cy + r * Math.sin(theta + alpha) };
	}

	private static void fillWith(Graphics g, Shape2 shape, Paint2 paint) {
		if (paint == null || !(g instanceof Graphics2D)) {
			return;
		}
		Graphics2D g2 = (Graphics2D) g;
		Paint2 oldPaint = g2.getPaint();
		g2.setPaint(paint);
		g2.fill(shape);
		g2.setPaint(oldPaint);
	}

	/**
	 * Colour of a series' line format at attr drawn as kind: an automatic line takes the
	 * series' default line colour (getSeriesColor at series + 8 in variant 0, the palette's line
	 * colours from entry 32 that the binary reader and writer give an automatic series line);
	 * other kinds as getLineColor(sheet, series, attr, kind). count, scheme and variant as
	 * getSeriesColor takes them.
	 */
	public static Color getLineColor(AuxSheet sheet, int series, int attr, int kind, int count, int scheme,
			int variant) {
		if (kind == 0 && series >= 0) {
			return getSeriesColor(variant == 0 ? series + 8 : series, count, scheme, variant);
		}
		return getLineColor(sheet, series, attr, kind);
	}

	/**
	 * The default colour of series (or point) index: the default palette from entry 24 on,
	 * wrapping past 63 to entry 8, as the binary writer writes a series' default area (index + 8
	 * gives the default line and marker colours, entry 32 on). count is the chart's highest series
	 * index, scheme its chart style (16432) and variant its 16431, which no reader stores (it reads
	 * 0). The colours of the chart styles are given nowhere in the code, so every style takes the
	 * palette's.
	 */
	public static Color getSeriesColor(int index, int count, int scheme, int variant) {
		int colorIndex = 8 + Math.floorMod(index + 16, 56);
		return BiffUtil.DEFAULT_PALETTE[colorIndex];
	}

	/** The default colour of series index (see getSeriesColor). */
	public static Color getSeriesColor(int index) {
		return getSeriesColor(index, -1, -1, 0);
	}

	/**
	 * A marker's default foreground (which 0) or background (1) colour: both are the series'
	 * colour at index (callers pass series + 8 in variant 0), as the binary writer writes a
	 * marker's two default colours.
	 */
	public static Color getDefaultMarkerColor(int index, int count, int scheme, int variant, int which) {
		return getSeriesColor(index, count, scheme, variant);
	}

	/**
	 * Draws a series' marker at (x, y), already scaled, from the marker format at attr (the
	 * 268435490 record ChartReader.readMarker writes: -163 0 automatic, 1 none, 2 set; -162 the
	 * type; -161 the size in points; -157/-156 the fore/back colours, MAX_VALUE automatic; -159 and
	 * -158 the line and fill states, -2 none). attr -1 (no format) draws the series' default marker
	 * (drawMarker(series, ...)). An automatic size follows the line weight (lineWeight - 1) * 2 + 3,
	 * automatic colours are the series' default marker colours, and an automatic outline type is
	 * not filled, all as CurveSeriesRenderer draws its markers. type is the print type (1 grey, 2
	 * black on white, the preview black on black for an automatic marker); count, scheme and
	 * variant as getSeriesColor takes them. flag (radar charts, or false) is not read.
	 */
	public static void drawMarker(AuxSheet sheet, int series, int attr, Graphics g, int x, int y, boolean flag,
			int lineWeight, float scale, int type, int count, int scheme, int variant) {
		if (attr == -1) {
			drawMarker(series, g, x, y, lineWeight, scale, type, count, scheme, variant, flag);
			return;
		}
		int mode = CellAttrUtil.readSharedIntOrDefault(sheet, 268435490, attr, -163);
		if (mode == 1) {
			return;
		}
		int shape = CellAttrUtil.readSharedIntOrDefault(sheet, 268435490, attr, -162);
		if (shape == -1) {
			shape = getDefaultMarkerType(series);
		}
		int size = CellAttrUtil.readSharedIntOrDefault(sheet, 268435490, attr, -161);
		if (mode == 0) {
			size = (lineWeight - 1) * 2 + 3;
		}
		int colorIndex = variant == 0 ? series + 8 : series;
		int rgb = CellAttrUtil.readSharedInt(sheet, 268435490, attr, -157, false);
		Color fore = rgb != Integer.MAX_VALUE ? ShareObject.getColor(rgb)
				: getDefaultMarkerColor(colorIndex, count, scheme, variant, 0);
		rgb = CellAttrUtil.readSharedInt(sheet, 268435490, attr, -156, false);
		Color back = rgb != Integer.MAX_VALUE ? ShareObject.getColor(rgb)
				: getDefaultMarkerColor(colorIndex, count, scheme, variant, 1);
		int pen = CellAttrUtil.readSharedIntOrDefault(sheet, 268435490, attr, -159);
		int brush = CellAttrUtil.readSharedIntOrDefault(sheet, 268435490, attr, -158);
		if (mode == 0 && isOutlineMarker(shape)) {
			brush = -2;
		}
		if (type == 1) {
			fore = PresentationUtil.toGrayscale(fore);
			back = PresentationUtil.toGrayscale(back);
		} else if (type == 2) {
			fore = Color.black;
			back = Color.white;
		} else if (type == LinkRangeDrawer.previewFlag && mode == 0) {
			fore = Color.black;
			back = Color.black;
		}
		drawMarker(g, shape, x, y, (int) (size * UnitUtil.pixelScale * scale), fore, back, pen, brush, flag);
	}

	/**
	 * Draws the default marker of series (a series without a marker format) at (x, y), already
	 * scaled: the type getDefaultMarkerType gives, sized by the line weight ((lineWeight - 1) * 2 +
	 * 3 points), in the series' default marker colours, outline types unfilled; print type,
	 * count, scheme, variant and flag as in drawMarker(sheet, ...).
	 */
	public static void drawMarker(int series, Graphics g, int x, int y, int lineWeight, float scale, int type,
			int count, int scheme, int variant, boolean flag) {
		int shape = getDefaultMarkerType(series);
		int colorIndex = variant == 0 ? series + 8 : series;
		Color fore = getDefaultMarkerColor(colorIndex, count, scheme, variant, 0);
		Color back = getDefaultMarkerColor(colorIndex, count, scheme, variant, 1);
		if (type == 1) {
			fore = PresentationUtil.toGrayscale(fore);
			back = PresentationUtil.toGrayscale(back);
		} else if (type == 2) {
			fore = Color.black;
			back = Color.white;
		} else if (type == LinkRangeDrawer.previewFlag) {
			fore = Color.black;
			back = Color.black;
		}
		int size = (int) (((lineWeight - 1) * 2 + 3) * UnitUtil.pixelScale * scale);
		drawMarker(g, shape, x, y, size, fore, back, -1, isOutlineMarker(shape) ? -2 : -1, flag);
	}

	/**
	 * Draws a marker of type (ChartReader's codes: 1 square, 2 diamond, 3 triangle, 4 x, 5 star,
	 * 6 dash, 7 dot, 8 circle, 9 plus; 0 or others none) centred on (x, y) in a box of size
	 * pixels: filled with back unless brush is -2 (no fill), outlined in fore unless pen is -2 (no
	 * line), with the graphics' current stroke (the callers set it, from the marker size for 6
	 * and 7). The line types (x, star, dash, dot, plus) are drawn in fore. flag is not read.
	 */
	public static void drawMarker(Graphics g, int type, int x, int y, int size, Color fore, Color back, int pen,
			int brush, boolean flag) {
		int h = size / 2;
		int left = x - h;
		int top = y - h;
		Color old = g.getColor();
		int[] xs = null;
		int[] ys = null;
		switch (type) {
			case 1:
				xs = new int[] { left, left + size, left + size, left };
				ys = new int[] { top, top, top + size, top + size };
				break;
			case 2:
				xs = new int[] { x, left + size, x, left };
				ys = new int[] { top, y, top + size, y };
				break;
			case 3:
				xs = new int[] { x, left + size, left };
				ys = new int[] { top, top + size, top + size };
				break;
			case 8:
				if (brush != -2 && back != null) {
					g.setColor(back);
					g.fillOval(left, top, size, size);
				}
				if (pen != -2 && fore != null) {
					g.setColor(fore);
					g.drawOval(left, top, size, size);
				}
				break;
			default:
				if (fore != null && pen != -2) {
					g.setColor(fore);
					if (type == 4 || type == 5) {
						g.drawLine(left, top, left + size, top + size);
						g.drawLine(left, top + size, left + size, top);
					}
					if (type == 5 || type == 9) {
						g.drawLine(x, top, x, top + size);
					}
					if (type == 6 || type == 9) {
						g.drawLine(left, y, left + size, y);
					}
					if (type == 7) {
						g.drawLine(x, y, x, y);
					}
				}
				break;
		}
		if (xs != null) {
			if (brush != -2 && back != null) {
				g.setColor(back);
				g.fillPolygon(xs, ys, xs.length);
			}
			if (pen != -2 && fore != null) {
				g.setColor(fore);
				g.drawPolygon(xs, ys, xs.length);
			}
		}
		g.setColor(old);
	}

	/**
	 * Whether the line format at attr is a hairline (-153 weight 1; useDefault as in
	 * CellAttrUtil.readSharedInt): a hairline keeps its one device pixel at every view scale, so
	 * the callers draw it with the view scale moved from the graphics onto the coordinates.
	 */
	public static boolean needsScale(AuxSheet sheet, int attr, boolean useDefault) {
		return CellAttrUtil.readSharedInt(sheet, LINE_FORMAT, attr, -153, useDefault) == 1;
	}

	/**
	 * The stroke of a chart line: width in pixels, dash the -154 value (1 solid, 2 dash, 3 dot,
	 * 4 dash-dot, 5 dash-dot-dot, as the binary reader and writer map them to the record's 0 to
	 * 4; 6 to 8, the grey lines, are drawn solid). Solid lines keep the square caps and bevel
	 * joins of the chart's default stroke; dashes are the shape lines' patterns, butt-ended.
	 */
	public static Stroke getLineStroke(float width, int dash) {
		switch (dash) {
			case 2:
				return ArrowShapes.getStroke(3, width, 2, 0);
			case 3:
				return ArrowShapes.getStroke(2, width, 2, 0);
			case 4:
				return ArrowShapes.getStroke(4, width, 2, 0);
			case 5:
				return ArrowShapes.getStroke(7, width, 2, 0);
			default:
				return new StrokeStyle(width, 2, 2);
		}
	}

	/**
	 * The colour a line is drawn in for the print type: 1 (grey print) its grey, 2 and the
	 * black-and-white preview (LinkRangeDrawer.previewFlag) black, other types the colour itself.
	 */
	public static Color toPrintColor(Color color, int type) {
		if (type == 2 || type == LinkRangeDrawer.previewFlag) {
			return Color.black;
		}
		if (color == null) {
			return Color.black;
		}
		return type == 1 ? PresentationUtil.toGrayscale(color) : color;
	}

	/**
	 * Strokes shape with the line format at attr. width, dash, color and kind are the format's
	 * values when the caller read them already; -1 (width below 0, color null) reads them from
	 * attr. A line of kind 1 (none) is not drawn. The width is scaled by scale and never thinner
	 * than one pixel. draft is the renderers' draft flag; the line is the same either way.
	 */
	public static void drawPieBorderStyled(AuxSheet sheet, int attr, Graphics g, Shape2 shape, float width, int dash,
			Color color, int kind, boolean draft, int type, float scale) {
		if (kind == -1) {
			kind = CellAttrUtil.readSharedIntOrDefault(sheet, LINE_FORMAT, attr, -155);
		}
		if (kind == 1 || !(g instanceof Graphics2D)) {
			return;
		}
		if (dash == -1) {
			dash = CellAttrUtil.readSharedIntOrDefault(sheet, LINE_FORMAT, attr, -154);
		}
		if (width < 0.0F) {
			width = getLineWidth(sheet, -1, attr);
		}
		if (color == null) {
			color = getLineColor(sheet, -1, attr, kind);
		}
		// A hairline stays one pixel (see needsScale).
		float w = needsScale(sheet, attr, false) ? width : width * scale;
		Graphics2D g2 = (Graphics2D) g;
		Stroke oldStroke = g2.getStroke();
		Color oldColor = g2.getColor();
		g2.setStroke(getLineStroke(w < 1.0F ? 1.0F : w, dash));
		g2.setColor(toPrintColor(color, type));
		g2.draw(shape);
		g2.setColor(oldColor);
		g2.setStroke(oldStroke);
	}

	/**
	 * Strokes path, already scaled, with the line format at attr of series (-1 and below: axes,
	 * walls and their tick marks) read from the record, as drawPieBorderStyled, but a solid line
	 * ends with cap and joins with join (the order of StrokeStyle and strokeDiffers; the 3-D
	 * tick marks pass 0, 2: butt ends, bevel joins); dashed lines keep getLineStroke's ends.
	 */
	public static void drawPathMark(AuxSheet sheet, int series, int attr, Graphics g, Shape2 path, int cap, int join,
			boolean draft, int type, float scale) {
		int kind = CellAttrUtil.readSharedIntOrDefault(sheet, LINE_FORMAT, attr, -155);
		if (kind == 1 || !(g instanceof Graphics2D)) {
			return;
		}
		int dash = CellAttrUtil.readSharedIntOrDefault(sheet, LINE_FORMAT, attr, -154);
		float width = getLineWidth(sheet, series, attr);
		float w = needsScale(sheet, attr, false) ? width : width * scale;
		if (w < 1.0F) {
			w = 1.0F;
		}
		Graphics2D g2 = (Graphics2D) g;
		Stroke oldStroke = g2.getStroke();
		Color oldColor = g2.getColor();
		g2.setStroke(dash >= 2 && dash <= 5 ? getLineStroke(w, dash) : new StrokeStyle(w, cap, join));
		g2.setColor(toPrintColor(getLineColor(sheet, series, attr, kind), type));
		g2.draw(path);
		g2.setColor(oldColor);
		g2.setStroke(oldStroke);
	}

	/**
	 * Strokes shape with the line format at attr of series (SurfaceFace's outline; -9 the
	 * walls), all its values read from the record: drawPieLine, the series taken to the width and
	 * colour reads (getLineWidth, getLineColor).
	 */
	public static void drawShapeOutline(AuxSheet sheet, int series, int attr, Graphics g, Shape2 shape, boolean draft,
			int type, float scale) {
		int kind = CellAttrUtil.readSharedIntOrDefault(sheet, LINE_FORMAT, attr, -155);
		drawPieBorderStyled(sheet, attr, g, shape, getLineWidth(sheet, series, attr), -1,
				getLineColor(sheet, series, attr, kind), kind, draft, type, scale);
	}

	/** Strokes shape with the line format at attr, all its values read from the record. */
	public static void drawPieLine(AuxSheet sheet, int attr, Graphics g, Shape2 shape, boolean draft, int type,
			float scale) {
		drawPieBorderStyled(sheet, attr, g, shape, -1.0F, -1, null, -1, draft, type, scale);
	}

	/**
	 * Draws the shadow of shape, already scaled, under its fill: the shape filled offset pixels
	 * right and down in the program's shadow colour (PresentationUtil.shadowColor) for the print
	 * type (toPrintColor). The callers draw it where the series (-182) or point (-178) shadow
	 * flag is 1 (the binary writer writes the same flag as the series format's shadow bit), with
	 * offset 3 pixels at the view scale, never below 1. kind is 2 in every caller; what another
	 * value would change is given nowhere, so it is not read.
	 */
	public static void drawShadow(Graphics2D g, Shape2 shape, int kind, int offset, int type) {
		Color oldColor = g.getColor();
		g.translate(offset, offset);
		g.setColor(toPrintColor(PresentationUtil.shadowColor, type));
		g.fill(shape);
		g.setColor(oldColor);
		g.translate(-offset, -offset);
	}

	/**
	 * Draws the chart area's shadow (the -199 bit 1 of the chart) under its frame (x, y, width,
	 * height), already scaled: rounded with corner arcs of corner pixels, plain when corner is -1,
	 * as the frame is drawn (see drawShadow(g, shape, kind, offset, type)).
	 */
	public static void drawShadow(AuxSheet sheet, Graphics g, int x, int y, int width, int height, int corner,
			int kind, int offset, int type) {
		if (!(g instanceof Graphics2D)) {
			return;
		}
		drawShadow((Graphics2D) g, corner < 0 ? new Bounds.FloatBounds(x, y, width, height)
				: new RoundRectShape.RoundRectShapeImpl(x, y, width, height, corner, corner), kind, offset, type);
	}

	/**
	 * Strokes shape with the default line of a part without a line format: black, one pixel
	 * scaled by scale and never thinner (as the pie connectors draw).
	 */
	public static void drawPieBorder(Graphics g, Shape2 shape, float scale, int type) {
		if (!(g instanceof Graphics2D)) {
			return;
		}
		Graphics2D g2 = (Graphics2D) g;
		Stroke oldStroke = g2.getStroke();
		Color oldColor = g2.getColor();
		g2.setStroke(new StrokeStyle(scale < 1.0F ? 1.0F : scale, 2, 2));
		g2.setColor(Color.black);
		g2.draw(shape);
		g2.setColor(oldColor);
		g2.setStroke(oldStroke);
	}

	/**
	 * Draws the line from (x1, y1) to (x2, y2), its ends scaled by dx and dy, with the line
	 * format at attr (values as drawPieBorderStyled takes them; the width scales with dx).
	 * series is the line's series (-1 axes, gridlines and frames).
	 */
	public static void drawStyledLine(AuxSheet sheet, int series, int attr, Graphics g, int x1, int y1, int x2, int y2,
			float width, int dash, Color color, int kind, boolean draft, int type, float dx, float dy) {
		drawPieBorderStyled(sheet, attr, g, new LineShape.LineShapeImpl(x1 * dx, y1 * dy, x2 * dx, y2 * dy), width,
				dash, color, kind, draft, type, dx);
	}

	/**
	 * Outlines the rectangle (x, y, width, height), already scaled, with the line format at attr
	 * (lineWidth, dash, color and kind as drawPieBorderStyled takes them; series as in
	 * drawStyledLine). The first flag is passed true by every caller; the outline does not
	 * depend on it.
	 */
	public static void drawBorder(boolean flag, AuxSheet sheet, int series, int attr, Graphics g, float x, float y,
			float width, float height, float lineWidth, int dash, Color color, int kind, boolean draft, int type,
			float scale) {
		drawPieBorderStyled(sheet, attr, g, new Bounds.FloatBounds(x, y, width, height), lineWidth, dash, color, kind,
				draft, type, scale);
	}

	/**
	 * Outlines the ellipse in (x, y, width, height), already scaled, with the line format at attr:
	 * drawBorder's rectangle outline for round marks (the bubbles). lineWidth, dash, color and
	 * kind as drawPieBorderStyled takes them (-1/null: read from attr), series as in
	 * drawStyledLine.
	 */
	public static void drawOutline(AuxSheet sheet, int series, int attr, Graphics g, int x, int y, int width,
			int height, float lineWidth, int dash, Color color, int kind, boolean draft, int type, float scale) {
		drawPieBorderStyled(sheet, attr, g, new EllipseShape.RectangleShapeImpl(x, y, width, height), lineWidth, dash,
				color, kind, draft, type, scale);
	}

	/**
	 * Outlines the chart area (x, y, width, height), already scaled, with the line format at attr
	 * read from the record: a rounded frame with corner arcs of corner pixels, or a plain one
	 * when corner is -1 (the chart's rounded-corners bit).
	 */
	public static void drawBorder(AuxSheet sheet, int series, int attr, Graphics g, int x, int y, int width, int height,
			int corner, boolean draft, int type, float scale) {
		Shape2 frame = corner < 0 ? new Bounds.FloatBounds(x, y, width, height)
				: new RoundRectShape.RoundRectShapeImpl(x, y, width, height, corner, corner);
		drawPieBorderStyled(sheet, attr, g, frame, -1.0F, -1, null, -1, draft, type, scale);
	}

	/**
	 * The legend text of the trend line key ((series id << 16) + trend line, the 851968 entries
	 * ChartReader.readTrendline stores): its own name (128) when the file gave one (bit 3 of its
	 * -172 flags cleared), else the name of its series; never null.
	 */
	public static String labelText(emo.chart.axis.ChartView view, int key) {
		String text = null;
		int flags = CellAttrUtil.findAttrIndex(view.editHelper, view.chartIndex, 851968, key, -172);
		if (!CellAttrUtil.hasBit(flags, 3)) {
			text = CellAttrUtil.getSubString(view.editHelper, view.chartIndex, 851968, key, 128);
		}
		if (text == null) {
			text = view.getSeriesNameOf(key >> 16, 3, false);
		}
		return text != null ? text : "";
	}

	/**
	 * Whether the trend line key ((series id << 16) + trend line) is shown: not on a 3-D chart
	 * (is3D), and its series is of a kind that keeps trend lines (the kinds AutoFill.applyBorderEdges
	 * leaves them on: column, bar and area of sub type 0, line of sub type 0, 3 or 6, scatter,
	 * bubble and the others; pie, doughnut and radar never). The series' kind is its own (16243)
	 * or the chart's (16209).
	 */
	public static boolean isSeriesEnabled(AuxSheet sheet, int chart, int key, boolean is3D) {
		if (is3D) {
			return false;
		}
		int packed = CellAttrUtil.lookupSubOther(sheet, chart, 655360, key >> 16, 16243, false);
		if (packed == Integer.MAX_VALUE || packed == -1) {
			packed = CellAttrUtil.lookupAttrNoCreate(sheet, chart, 196608, 16209);
		}
		int kind = packed >> 16;
		int sub = packed & 0xffff;
		switch (kind) {
			case 0:
			case 1:
			case 5:
				return sub == 0;
			case 2:
				return sub != 1 && sub != 2 && sub != 4 && sub != 5;
			case 3:
			case 6:
			case 7:
				return false;
			default:
				return true;
		}
	}

	/**
	 * Fills an up/down bar (x, y, width, height), already scaled, that has no fill format of its
	 * own: a down bar (down: the last series below the first) black, an up bar white, the
	 * palette's default up and down bar fills (as ChartWriter writes them); type as in
	 * fillRectDefault. The series rows (last, first) are not read.
	 */
	public static void drawUpDownBar(Graphics g, float x, float y, float width, float height, boolean down,
			int type, int lastRow, int firstRow) {
		fillRectDefault(-1, g, x, y, width, height, -1, down ? Color.BLACK : Color.WHITE, type);
	}

	/**
	 * The line width the dash and dot markers (types 6 and 7) are drawn with for a marker of size
	 * points: the line weight an automatic marker of that size stands for (the renderers size an
	 * automatic marker (weight - 1) * 2 + 3 from its line's weight).
	 */
	public static int getMarkerStrokeWidth(int size) {
		return (size - 3) / 2 + 1;
	}

	/**
	 * Outlines the rectangle (x, y, width, height), already scaled, with the default line of a
	 * part without a line format (see drawPieBorder). The first flag as in drawBorder.
	 */
	public static void drawBorderDefault(boolean flag, Graphics g, float x, float y, float width, float height,
			boolean draft, float scale, int type) {
		drawPieBorder(g, new Bounds.FloatBounds(x, y, width, height), scale, type);
	}

	/**
	 * Draws a series' line from (x1, y1) to (x2, y2), already scaled, with its line format at attr
	 * (values as drawPieBorderStyled takes them); an automatic line takes the series' default line
	 * colour (getLineColor with count, scheme and variant). The first flag as in drawBorder.
	 */
	public static void drawLine(boolean flag, AuxSheet sheet, int series, int attr, Graphics g, int x1, int y1, int x2,
			int y2, float width, int dash, Color color, int kind, boolean draft, int type, int count, int scheme,
			int variant, float scale) {
		drawCurveSegment(sheet, series, attr, g, new LineShape.LineShapeImpl(x1, y1, x2, y2), width, dash, color, kind,
				draft, type, count, scheme, variant, scale);
	}

	/**
	 * Draws a series' line segment from (x1, y1) to (x2, y2), its ends scaled by dx and dy, with
	 * its line format at attr (width, dash, color and kind as drawPieBorderStyled takes them,
	 * -1/null read from attr; the width scales with dx unless a hairline); an automatic line takes
	 * the series' default line colour (getLineColor with count, scheme and variant). A solid line
	 * ends with cap and joins with join (the callers pass 0, 2 as drawPathMark's); dashes keep
	 * getLineStroke's ends. The first flag as in drawBorder.
	 */
	public static void drawLine(boolean flag, AuxSheet sheet, int series, int attr, Graphics g, int x1, int y1, int x2,
			int y2, float width, int dash, Color color, int kind, int cap, int join, boolean draft, int type, float dx,
			float dy, int count, int scheme, int variant) {
		if (kind == -1) {
			kind = CellAttrUtil.readSharedIntOrDefault(sheet, LINE_FORMAT, attr, -155);
		}
		if (kind == 1 || !(g instanceof Graphics2D)) {
			return;
		}
		if (dash == -1) {
			dash = CellAttrUtil.readSharedIntOrDefault(sheet, LINE_FORMAT, attr, -154);
		}
		if (width < 0.0F) {
			width = getLineWidth(sheet, series, attr);
		}
		if (color == null) {
			color = getLineColor(sheet, series, attr, kind, count, scheme, variant);
		}
		float w = needsScale(sheet, attr, false) ? width : width * dx;
		if (w < 1.0F) {
			w = 1.0F;
		}
		Graphics2D g2 = (Graphics2D) g;
		Stroke oldStroke = g2.getStroke();
		Color oldColor = g2.getColor();
		g2.setStroke(dash >= 2 && dash <= 5 ? getLineStroke(w, dash) : new StrokeStyle(w, cap, join));
		g2.setColor(toPrintColor(color, type));
		g2.draw(new LineShape.LineShapeImpl(x1 * dx, y1 * dy, x2 * dx, y2 * dy));
		g2.setColor(oldColor);
		g2.setStroke(oldStroke);
	}

	/**
	 * Strokes a series' line shape, already scaled, with its line format at attr, all values
	 * read from the record (an automatic line in the series' default line colour).
	 */
	public static void drawCurveSegment(AuxSheet sheet, int series, int attr, Graphics g, Shape2 shape, boolean draft,
			int type, int count, int scheme, int variant, float scale) {
		drawCurveSegment(sheet, series, attr, g, shape, -1.0F, -1, null, -1, draft, type, count, scheme, variant, scale);
	}

	private static void drawCurveSegment(AuxSheet sheet, int series, int attr, Graphics g, Shape2 shape, float width,
			int dash, Color color, int kind, boolean draft, int type, int count, int scheme, int variant, float scale) {
		if (kind == -1) {
			kind = CellAttrUtil.readSharedIntOrDefault(sheet, LINE_FORMAT, attr, -155);
		}
		if (color == null) {
			color = getLineColor(sheet, series, attr, kind, count, scheme, variant);
		}
		drawPieBorderStyled(sheet, attr, g, shape, width, dash, color, kind, draft, type, scale);
	}

	/**
	 * Draws the line from (x1, y1) to (x2, y2), already scaled, as the automatic line of series
	 * index (a part without a line format): solid, single weight scaled by scale (never thinner
	 * than one pixel), in the series' automatic line colour (getLineColor; black for an index
	 * below 0) for the print type.
	 */
	public static void drawDefaultLine(int index, Graphics g, int x1, int y1, int x2, int y2, int type, int count,
			int scheme, int variant, float scale) {
		if (!(g instanceof Graphics2D)) {
			return;
		}
		Color color = index >= 0 ? getSeriesColor(variant == 0 ? index + 8 : index, count, scheme, variant)
				: Color.black;
		float w = UnitUtil.pixelScale * scale;
		Graphics2D g2 = (Graphics2D) g;
		Stroke oldStroke = g2.getStroke();
		Color oldColor = g2.getColor();
		g2.setStroke(getLineStroke(w < 1.0F ? 1.0F : w, 1));
		g2.setColor(toPrintColor(color, type));
		g2.draw(new LineShape.LineShapeImpl(x1, y1, x2, y2));
		g2.setColor(oldColor);
		g2.setStroke(oldStroke);
	}

	/** Draws the line from (x1, y1) to (x2, y2) with the line format at attr, read from the record. */
	public static void drawAttrLine(AuxSheet sheet, int attr, Graphics g, int x1, int y1, int x2, int y2, boolean draft,
			int type, float dx, float dy) {
		drawStyledLine(sheet, -1, attr, g, x1, y1, x2, y2, -1.0F, -1, null, -1, draft, type, dx, dy);
	}

	/**
	 * One unit of the last of places decimal places (0.01 for 2, 1 for 0, 100 for -2): the axis'
	 * precision, below which steps and differences count as none.
	 */
	public static double unitScale(int places) {
		return Math.pow(10.0, -places);
	}

	/** Whether a number format is the text format "@". */
	public static boolean isTextFormat(String format) {
		return format != null && format.trim().equals("@");
	}

	/** Whether a number format shows negative numbers in red ("[Red]", any case). */
	public static boolean hasRedNegative(String format) {
		return format != null && format.toLowerCase().contains("[red]");
	}

	/** The calendar the date conversions fill. */
	public static Calendar getCalendar() {
		return calendar;
	}

	/**
	 * Serial number of a date in the 1900 date system (1 is 1 January 1900; the system counts a
	 * 29 February 1900, so dates from 1 March 1900 on are days since 30 December 1899). month
	 * counts from 1.
	 */
	public static int toSerialDate(int year, int month, int day) {
		Calendar c = new GregorianCalendar(year, month - 1, day);
		Calendar base = new GregorianCalendar(1899, Calendar.DECEMBER, 30);
		int days = (int) Math.round((c.getTimeInMillis() - base.getTimeInMillis()
				+ (c.get(Calendar.DST_OFFSET) - base.get(Calendar.DST_OFFSET))) / 86400000.0);
		return days < 61 ? days - 1 : days;
	}

	/**
	 * Sets the shared calendar to the date of a serial number and returns it counted in the
	 * axis unit: 1 the month (0 to 11; the year is left in the calendar), 2 the year, other units
	 * the day's serial number.
	 */
	public static int toUnitIndex(double serial, int unit) {
		int days = (int) Math.floor(serial);
		// Serials below 61 are one day behind the real calendar (the system's 29 February 1900).
		int offset = days < 61 ? days + 1 : days;
		calendar.clear();
		calendar.set(1899, Calendar.DECEMBER, 30);
		calendar.add(Calendar.DATE, offset);
		switch (unit) {
			case 1:
				return calendar.get(Calendar.MONTH);
			case 2:
				return calendar.get(Calendar.YEAR);
			default:
				return days;
		}
	}

	/**
	 * The fill of a chart style's up bars (up true) or down bars, as ChartWriter writes them for a
	 * chart whose 16431 is 1: the palette's white and black, the default fills of up and down
	 * bars. The styles' own colours are given nowhere (see getSeriesColor), so scheme and variant
	 * are not read.
	 */
	public static Color toColor(int scheme, int variant, boolean up) {
		return BiffUtil.DEFAULT_PALETTE[up ? 9 : 8];
	}
}
