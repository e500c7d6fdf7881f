/*
 * Records drawing calls as a stream of numbered EMF tags written to a MetaFileStream, and keeps
 * the graphics state (transform, clip, colour, paint, font, stroke) in fields alongside. Each
 * operation fills the shared EMFTagInfo with values or an object and then calls tag.write with a
 * tag number, so EMFTag reads whatever was set just before the call. Shapes go through writePath,
 * which writes the winding rule when it changes and lets EMFPathConstructor write the outline;
 * bitmaps go through writeImage. Coordinates are written scaled up by zoomIn, and setTransform
 * writes a zoomOut scale as the base transform ahead of the user transform. A writer needs
 * initEnverioment, then beginWriter, then drawing calls, then endFile; create() makes child
 * contexts on the same stream that write a closing tag on dispose.
 */
package emo.image.plugin.emf.writer;

import com.android.java.awt.Color;
import com.android.java.awt.Font;
import com.android.java.awt.FontMetrics;
import com.android.java.awt.Polygon;
import com.android.java.awt.Rectangle;
import com.android.java.awt.font.TransformAttribute;
import com.android.java.awt.geom.AffineTransform;
import com.java.awt.MediaTracker;

import emo.chart.palette.GradientPaint;
import emo.dialog.CrashLogger;
import emo.image.plugin.common.MetaFileStream;

import java.awt.font.TextAttribute;
import java.text.AttributedCharacterIterator;
import java.util.Map;

import unnamed.ArcShape.ArcShapeImpl;
import unnamed.BaseImage;
import unnamed.BitmapCanvas;
import unnamed.BitmapConverter;
import unnamed.BitmapPaint;
import unnamed.ClipArea;
import unnamed.Composite;
import unnamed.CompositeFactory;
import unnamed.CropSource;
import unnamed.DeviceConfiguration;
import unnamed.DrawListener;
import unnamed.EllipseShape.RectangleShapeImpl;
import unnamed.GlyphSource;
import unnamed.GlyphVector;
import unnamed.Graphics;
import unnamed.Graphics2D;
import unnamed.GraphicsEngine;
import unnamed.ImageRegion;
import unnamed.LineShape.LineShapeImpl;
import unnamed.Paint2;
import unnamed.RenderableSource;
import unnamed.RenderedSource;
import unnamed.RenderingHints;
import unnamed.RoundRectShape.RoundRectShapeImpl;
import unnamed.ScreenDevice;
import unnamed.ScreenEnvironment;
import unnamed.Shape2;
import unnamed.Stroke;
import unnamed.StrokeStyle;

public class EMFGraphics2D extends Graphics2D {

	 /**
	  * Factor applied to every written translation and, through toUnit, to written coordinates;
	  * with 20, a translation of 3 user units is written as 60.
	  */
	 public static final int zoomIn = 20;
     /**
      * Reciprocal of zoomIn, 0.05, which setTransform writes as the base scale so that coordinates
      * scaled up by zoomIn return to user size.
      */
     public static final float zoomOut = 1.0f / zoomIn;

	private MetaFileStream stream;

	private Stroke currentStroke;

	private Color currentColor;

	/**
	 * Last colour written with tag 24; drawString compares against it so the tag goes out only
	 * when currentColor has changed.
	 */
	private Color textColor;

	private Color backColor;

	private Paint2 currentPaint;

	private AffineTransform currentTransform;

	private RenderingHints currentHints;

	private Font currentFont;

	private Composite currentComposite;

	/**
	 * Copied from the parent in the copy constructor and returned by getGdiObjNum; nothing in this
	 * class assigns it otherwise.
	 */
	private int gdiObjNum;


	/**
	 * Canvas size in user units, used for the default clip rectangle and the extents that
	 * beginWriter writes.
	 */
	private int width;
	private int height;

	/**
	 * Mirrors the winding rule last written by writePath, so tag 19 is written only when a shape's
	 * rule differs from it.
	 */
	private boolean evenOdd;

	/**
	 * Clip held in device space, already passed through currentTransform; null means unclipped.
	 */
	private ClipArea userClip;

	/**
	 * True only for contexts made by create(); dispose uses it to write the closing tag once.
	 */
	private boolean doRestoreOnDispose;

	/**
	 * tagInfo is a scratch slot read by tag on each write, so the values for a tag must be set
	 * right before its write and nothing may be written in between.
	 */
	private EMFTagInfo tagInfo;
	private EMFTag tag;
	private EMFPathConstructor pathWriter;

	/**
	 * These constructors only store the stream and size; tag, tagInfo, pathWriter and all state
	 * stay null until initEnverioment runs.
	 */
	protected EMFGraphics2D(MetaFileStream mfs) {
		this(mfs, 1024, 768);
	}

	protected EMFGraphics2D(MetaFileStream mfs, int w, int h) {
		stream = mfs;
		width = w;
		height = h;
	}

	/**
	 * Child context for create(): it takes its own copies of the transform and clip so later
	 * changes here leave the parent alone, but shares the stream and the same hints map object,
	 * and gets a fresh tag and tagInfo on that stream. A parent without a clip gives the child a
	 * full-canvas clip.
	 */
	private EMFGraphics2D(EMFGraphics2D g2d, boolean doRestore) {
		currentStroke = g2d.currentStroke;
		currentColor = g2d.currentColor;
		textColor = g2d.textColor;
		backColor = g2d.backColor;
		currentPaint = g2d.currentPaint;
		currentTransform = new AffineTransform(g2d.currentTransform);
		currentHints = g2d.currentHints;
		currentFont = g2d.currentFont;
		currentComposite = g2d.currentComposite;

		stream = g2d.stream;

		width = g2d.width;
		height = g2d.height;
		gdiObjNum = g2d.gdiObjNum;

		evenOdd = g2d.evenOdd;
		userClip = g2d.userClip != null ? new ClipArea(g2d.userClip) :
			new ClipArea(new Rectangle(0, 0, width, height));

		doRestoreOnDispose = doRestore;


		tagInfo = new EMFTagInfo();
		tag = new EMFTag(tagInfo, stream, this);

		pathWriter = new EMFPathConstructor(this);
	}
	private void drawLine(double x1, double y1, double x2, double y2) {
		draw(new LineShapeImpl(x1, y1, x2, y2));
	}

	/**
	 * The message is appended only when not null; the exception goes to CrashLogger rather than
	 * being rethrown.
	 */
	private void printException(String info, String msg, Exception e) {
		String s = "write emf file exception : " + info;
		if (msg != null)
			s += " : " + msg;
		CrashLogger.logException(s, e);
	}

	/**
	 * Prints the method signature and info to standard output, or a fixed note when info is null;
	 * the methods that call only this write nothing to the stream.
	 */
	private void printInfo(String method, String info) {
		System.out.print(method);
		if ( info != null )
			System.out.println(" : " + info);
		else
			System.out.println(" : The method has not content.");
	}

	/**
	 * The shape is written in user space, since the transform already written to the stream
	 * applies to it; a null shape writes nothing.
	 */
	private void writeClip(Shape2 shape, int p_type) {
		if (shape == null)
			return;
		writePath(shape);
		tagInfo.setIntValue(p_type);
		tag.write(67);
	}

	/**
	 * The image goes between tag 33 and tag 34 with -1, and its placement transform is written
	 * inside that bracket so it does not persist. Images that are not a BitmapCanvas are first
	 * drawn into a new canvas of their size; a zero or negative size returns false and writes
	 * nothing.
	 */
	private boolean writeImage(BaseImage image, AffineTransform tr, Color bg) {

		if (image == null)
			return false;

		BitmapCanvas innerImage;
		if (image instanceof BitmapCanvas)
			innerImage = (BitmapCanvas) image;
		else {
			int w = image.getWidth(null);
			int h = image.getHeight(null);
			if (w <= 0 || h <= 0)
				return false;
			innerImage = new BitmapCanvas(w, h, 6);
			Graphics ig = innerImage.getGraphics();
			ig.drawImage(image, 0, 0, null);
			ig.dispose();
		}

		tag.write(33);

		// flip vertically so the bitmap rows are written bottom-up
		AffineTransform transform = new AffineTransform(1.0, 0, 0, -1.0, 0,
				innerImage.getHeight());

		// preConcatenate applies tr after the flip, so row y first maps to h minus y and then
		// through tr; with h 50 and tr identity the translation is (0, 50).
		transform.preConcatenate(tr);

		// Keeps the linear part and scales only the translation by zoomIn to match the written
		// coordinates, so (0, 50) becomes (0, 1000).
		transform = new AffineTransform(transform.getScaleX(),
				             transform.getShearY(),
				             transform.getShearX(),
				             transform.getScaleY(),
				             transform.getTranslateX() * zoomIn,
				             transform.getTranslateY() * zoomIn);

		tagInfo.setObject(transform);
		tagInfo.setIntValue(2);
		tag.write(36);

		// A null background colour is written as opaque white.
		tagInfo.setIntValue((bg == null) ? Color.WHITE.getRGB() : bg.getRGB());
		tagInfo.setObject(innerImage);
		tag.write(114);
		tagInfo.setIntValue(-1);
		tag.write(34);

		return true;
	}

	private void writePath(Shape2 shape) {
		// winding rule 0 is even-odd
		boolean temp = shape.getPathIterator(null).getWindingRule() == 0;
		// Written only when the rule differs from the last one, with 1 for even-odd and 2
		// otherwise; beginWriter writes 2 and initEnverioment sets evenOdd false, so field and
		// stream start in step.
		if (temp != evenOdd) {
			evenOdd = temp;
			tagInfo.setIntValue(evenOdd ? 1 : 2);
			tag.write(19);
		}
		// The outline written by pathWriter sits between tags 59 and 60.
		tag.write(59);
		pathWriter.writePath(shape);
		tag.write(60);
	}

	@Override
    public void addRenderingHints(Map<?, ?> hints) {
        // The map is shared with contexts made by create(), so hints added here are visible to
        // parent and child.
        currentHints.putAll(hints);
    }

	/**
	 * Must run after initEnverioment, since it reads tag, currentTransform and userClip. It writes
	 * the origin (0, 0) and the extent (width, height) through two tag pairs, then fixed settings,
	 * then the current transform and clip.
	 */
	protected void beginWriter() {
		tagInfo.setIntValue(8);
		tag.write(17);

		int[] lt = new int[] { 0, 0 };
		tagInfo.setIntValues(lt);
		tag.write(12);
		int[] tl = new int[] { width, height };
		tagInfo.setIntValues(tl);
		tag.write(11);

		int[] r1 = new int[] { 0, 0 };
		tagInfo.setIntValues(r1);
		tag.write(10);
		int[] r2 = new int[] { width, height };
		tagInfo.setIntValues(r2);
		tag.write(9);

		tagInfo.setIntValue(24);
		tag.write(22);
		tagInfo.setIntValue(0);
		tag.write(24);
		tagInfo.setIntValue(2);
		tag.write(19);

		setTransform(currentTransform);
		setClip(userClip);
		tagInfo.setIntValue(1);
		tag.write(18);

	}

	@Override
	public void clearRect(int x, int y, int width, int height) {
		// setPaint ignores null, so with a null background the rectangle is filled with the
		// current paint; the previous paint is restored afterwards either way.
		Paint2 lastPaint = getPaint();
		setPaint(getBackground());
		fillRect(x, y, width, height);
		setPaint(lastPaint);
	}

	@Override
	public void clip(Shape2 s) {
		// The stored clip is the shape in device space, intersected with any existing clip, while
		// the clip written to the stream is the untransformed shape, because the stream applies
		// its own transform.
		Shape2 t = getTransform().createTransformedShape(s);
		if (userClip != null) {
			if (t != null) {
				userClip.intersect(new ClipArea(t));
			} else {
				userClip = null;
			}
		} else {
			userClip = (t != null) ? new ClipArea(t) : null;
		}

		writeClip(s, 1);
	}

	@Override
	public void clipRect(int x, int y, int width, int height) {
		clip(new Rectangle(x, y, width, height));
	}

	@Override
	public void copyArea(int x, int y, int width, int height, int dx, int dy) {
		printInfo("copyArea(int x, int y, int width, int height, int dx, int dy)", null);
	}

	@Override
	public Graphics create() {
		Graphics g = null;
		try {
			// Tag 33 is written on this context before the copy is made; the copy's dispose writes
			// the matching tag 34 with -1. Any exception gives a null result.
			tag.write(33);
			g = new EMFGraphics2D(this, true);
		} catch (Exception e) {
		}
		return g;
	}

	@Override
	public void dispose() {
		// Writes once, and only for contexts from create(); a second dispose, or dispose on the
		// root context, writes nothing.
		if (doRestoreOnDispose) {
			tagInfo.setIntValue(-1);
			tag.write(34);
			doRestoreOnDispose = false;
		}
	}

	@Override
	public void draw(Shape2 shape) {
		if (shape == null)
			return;

		// Stroking writes tag 95, selects the pen index from tag with tag 37, writes the path,
		// then tag 64.
		tag.write(95);
		int index = tag.getPenIndex();
		tagInfo.setIntValue(index);
		tag.write(37);
		writePath(shape);
		tag.write(64);
	}

	@Override
	public void draw3DRect(int x, int y, int width, int height, boolean raised) {
		printInfo("draw3DRect(int x, int y, int width, int height, boolean raised)", null);
	}

	@Override
	public void drawArc(int x, int y, int width, int height, int startAngle,
			int arcAngle) {
		draw(new ArcShapeImpl(x, y, width, height, startAngle, arcAngle,
				0));
	}

	@Override
	public void drawBytes(byte[] data, int offset, int length, int x, int y) {
		String s = new String(data, offset, length);
		drawString(s, x, y);
	}

	@Override
	public void drawChars(char[] data, int offset, int length, int x, int y) {
		String s = new String(data, offset, length);
		drawString(s, x, y);
	}

	@Override
	public void drawGlyphVector(GlyphVector g, float x, float y) {
		// The glyph outline at (x, y) is filled with the current paint, not written as text.
		fill(g.getOutline(x, y));
	}

	@Override
	public void drawImage(BitmapCanvas img, BitmapConverter op, int x, int y) {
		drawImage(op.convert(img, null), x, y, null);
	}

	@Override
	public boolean drawImage(BaseImage img, int dx1, int dy1, int dx2, int dy2,
			int sx1, int sy1, int sx2, int sy2, Color bgcolor, DrawListener observer) {
		try {
			// Corners are normalised so either order works: sx1 8 and sx2 2 give sx 2 and sw 6.
			int sx = Math.min(sx1, sx2);
			int sy = Math.min(sy1, sy2);
			int sw = Math.abs(sx2 - sx1);
			int sh = Math.abs(sy2 - sy1);
			int dw = Math.abs(dx2 - dx1);
			int dh = Math.abs(dy2 - dy1);

			// crop the source region when it is not the whole image
			if (sx != 0 || sy != 0 || sw != img.getWidth(observer)
					|| sh != img.getHeight(observer)) {
				// The cropped image is built from a CropSource and waited on with MediaTracker; an
				// interrupt is ignored and drawing goes on.
				ImageRegion region = new ImageRegion(sx, sy, sw, sh);
				img = GraphicsEngine.getInstance().createImage(
						new CropSource(img.getSource(), region));
				MediaTracker tracker = new MediaTracker();
				tracker.addImage(img, 0);
				try {
					tracker.waitForAll();
				} catch (InterruptedException e) {
				}
			}

			// A flip applies when exactly one of the source and destination spans is reversed; two
			// reversed spans cancel out.
			boolean flipX = (dx2 < dx1) ^ (sx2 < sx1);
			boolean flipY = (dy2 < dy1) ^ (sy2 < sy1);
			double translationX = flipX ? dx2 : dx1;
			double translationY = flipY ? dy2 : dy1;
			// Destination 10 to 30 drawn from source 0 to 10 gives scaleX 2 and translationX 10,
			// with no flip.
			double scaleX = (double) dw / sw;
			scaleX = flipX ? -scaleX : scaleX;
			double scaleY = (double) dh / sh;
			scaleY = flipY ? -scaleY : scaleY;
			AffineTransform tr = new AffineTransform(scaleX, 0, 0, scaleY,
					translationX, translationY);
			writeImage(img, tr, bgcolor);
			return true;
		} catch (Exception e) {
			// Any exception while cropping or writing is logged and the call returns false.
			printException("drawImage", "write image fail", e);
		}
		return false;

	}

	@Override
	public boolean drawImage(BaseImage img, int dx1, int dy1, int dx2, int dy2,
			int sx1, int sy1, int sx2, int sy2, DrawListener observer) {
		return drawImage(img, dx1, dy1, dx2, dy2, sx1, sy1, sx2, sy2, null, observer);
	}

	@Override
	public boolean drawImage(BaseImage img, int x, int y, int width,
			int height, Color bgcolor, DrawListener observer) {
		// The source rectangle is the whole image, taken from its own width and height.
		return drawImage(img, x, y, x + width, y + height, 0, 0, img
				.getWidth(observer), img.getHeight(observer), bgcolor, observer);
	}

	@Override
	public boolean drawImage(BaseImage img, int x, int y, int width, int height,
			DrawListener observer) {
		return drawImage(img, x, y, width, height, null, observer);
	}

	@Override
	public boolean drawImage(BaseImage img, int x, int y, Color bgcolor,
			DrawListener observer) {
		int w = img.getWidth(observer);
		int h = img.getHeight(observer);
		return drawImage(img, x, y, x + w, y + h, 0, 0, w, h, bgcolor, observer);
	}

	@Override
	public boolean drawImage(BaseImage img, int x, int y, DrawListener observer) {
		return drawImage(img, x, y, null, observer);
	}

	@Override
	public boolean drawImage(BaseImage img, AffineTransform xform,
			DrawListener obs) {
		// xform is used directly as the image placement, with no background colour.
		return writeImage(img, xform, null);
	}

	@Override
	public void drawLine(int x1, int y1, int x2, int y2) {
		drawLine((double) x1, (double) y1, (double) x2, (double) y2);
	}

	@Override
	public void drawOval(int x, int y, int width, int height) {
		draw(new RectangleShapeImpl(x, y, width, height));
	}

	@Override
	public void drawPolygon(Polygon p) {
		drawPolygon(p.xpoints, p.ypoints, p.npoints);
	}

	@Override
	public void drawPolygon(int[] xPoints, int[] yPoints, int nPoints) {
		// The last argument is true for polygons and false for polylines; drawPolyline differs
		// only in that flag.
		draw(pathWriter.createShape(xPoints, yPoints, nPoints, true));
	}

	@Override
	public void drawPolyline(int[] xPoints, int[] yPoints, int nPoints) {
		draw(pathWriter.createShape(xPoints, yPoints, nPoints, false));
	}

	@Override
	public void drawRect(int x, int y, int width, int height) {
		draw(new Rectangle(x, y, width, height));
	}

	@Override
	public void drawRenderableImage(RenderableSource img,
			AffineTransform xform) {
		printInfo("drawRenderableImage(RenderableImage img, AffineTransform xform)",
				"has not display " + img);

	}

	@Override
	public void drawRenderedImage(RenderedSource img, AffineTransform xform) {
		// Only BitmapCanvas sources are drawn, using xform; others are printed and nothing is
		// written.
		if (img instanceof BitmapCanvas)
			drawImage((BitmapCanvas) img, xform, null);
		else
			printInfo("drawRenderedImage(RenderedImage img, AffineTransform xform)",
					"has not display " + img);
	}

	@Override
	public void drawRoundRect(int x, int y, int width, int height,
			int arcWidth, int arcHeight) {
		draw(new RoundRectShapeImpl(x, y, width, height, arcWidth, arcHeight));
	}

	@Override
	public void drawString(String str, float x, float y) {
		// Colour tag 24 is written only when currentColor differs from the last colour written for
		// text.
		if (textColor == null || !textColor.equals(currentColor)) {
			tagInfo.setIntValue(currentColor.getRGB());
			tag.write(24);
			textColor = currentColor;
		}
		// Text writes tag 82, then selects the font index from tag with tag 37.
		tag.write(82);
		tagInfo.setIntValue(tag.getFontIndex());
		tag.write(37);
		boolean needTrans = tag.getGdiFont().needTranslate();

		// When the font needs it, its TRANSFORM attribute, or identity when absent, is written
		// between tags 33 and 34 so it affects only this string; its translation is scaled by
		// zoomIn like other transforms.
		if (needTrans) {
			Object o = getFont().getAttributes().get(TextAttribute.TRANSFORM);
			AffineTransform tr;
			if (o != null)
				tr = ((TransformAttribute) o).getTransform();
			else
				tr = new AffineTransform();
			tag.write(33);
			tr = new AffineTransform(tr.getScaleX(),
					             tr.getShearY(),
					             tr.getShearX(),
					             tr.getScaleY(),
					             tr.getTranslateX() * zoomIn,
					             tr.getTranslateY() * zoomIn);
			tagInfo.setIntValue(2);
			tagInfo.setObject(tr);
			tag.write(36);
		}

		// The string and both float coordinates go to tag 84 as one object array in tagInfo.
		tagInfo.setObject(new Object[] { str, x, y });
		tag.write(84);

		if (needTrans) {
			tagInfo.setIntValue(-1);
			tag.write(34);
		}

	}

	@Override
	public void drawString(String str, int x, int y) {
		drawString(str, (float) x, (float) y);
	}

	@Override
	public void drawString(AttributedCharacterIterator iterator, float x,
			float y) {
		printInfo("drawString(AttributedCharacterIterator iterator, float x, float y)", null);

	}

	@Override
	public void drawString(AttributedCharacterIterator iterator, int x, int y) {
		drawString(iterator, (float) x, (float) y);
	}

	/**
	 * Writes tag 35 with identity, the tag setTransform uses for its zoomOut scale; call it after
	 * all drawing.
	 */
	protected void endFile() {
		tagInfo.setObject(new AffineTransform(1, 0, 0, 1, 0, 0));
		tag.write(35);
	}

	@Override
	public void fill(Shape2 shape) {
		if (shape == null)
			return;

		// Filling writes tag 39 and asks tag for a brush index; a negative index means no brush
		// and takes the image path below.
		tag.write(39);
		int index = tag.getBrushIndex();
		if ( index >= 0 ) {
			tagInfo.setIntValue(index);
			tag.write(37);
			writePath(shape);
			tag.write(62);
		} else {
			// no usable brush: clip to the shape and paint it as an image
			Rectangle bounds = shape.getBounds();
			// A shape with empty bounds draws nothing and leaves the clip untouched.
			if ( bounds == null
					|| bounds.width <= 0 || bounds.height <= 0 ) {
				return;
			}
			// The old clip is read in user space so setClip can restore it; with no clip it is
			// null, and setClip(null) then writes a full-canvas clip.
			Shape2 oldClip = getClip();

			writeClip(shape, 1);

			// A brush image from tag is used when there is one; otherwise the current paint is
			// painted into a canvas the size of the bounds, which is drawn at the bounds origin
			// and cut to the shape by the clip just written.
			BitmapCanvas bruhImg = tag.getBrushImage();
			if ( bruhImg == null
					&& getPaint() != null) {
				bruhImg = new BitmapCanvas(bounds.width, bounds.height, 6);
				Graphics2D g2d = (Graphics2D) bruhImg.getGraphics();
				g2d.setPaint(getPaint());
				g2d.fillRect(0, 0, bounds.width, bounds.height);
				g2d.dispose();
			}

			drawImage(bruhImg, (int) bounds.getX(), (int) bounds.getY(), null);

			setClip(oldClip);

		}
	}

	@Override
	public void fill3DRect(int x, int y, int width, int height, boolean raised) {
		printInfo("fill3DRect(int x, int y, int width, int height, boolean raised)", null);

	}

	@Override
	public void fillArc(int x, int y, int width, int height, int startAngle,
			int arcAngle) {
		fill(new ArcShapeImpl(x, y, width, height, startAngle, arcAngle,
				0));
	}

	@Override
	public void fillOval(int x, int y, int width, int height) {
		fill(new RectangleShapeImpl(x, y, width, height));
	}

	@Override
	public void fillPolygon(Polygon p) {
		fillPolygon(p.xpoints, p.ypoints, p.npoints);
	}

	@Override
	public void fillPolygon(int[] xPoints, int[] yPoints, int nPoints) {
		fill(pathWriter.createShape(xPoints, yPoints, nPoints, true));
	}

	@Override
	public void fillRect(int x, int y, int width, int height) {
		fill(new Rectangle(x, y, width, height));
	}

	@Override
	public void fillRoundRect(int x, int y, int width, int height,
			int arcWidth, int arcHeight) {
		fill(new RoundRectShapeImpl(x, y, width, height, arcWidth, arcHeight));
	}

	@Override
	public Color getBackground() {
		return backColor;
	}

	@Override
	public Shape2 getClip() {
		Shape2 shape = null;
		// The device-space clip is mapped back through the inverse transform; a transform with no
		// inverse throws, which is swallowed, giving null.
		if ( userClip != null ) {
			try {
				shape = currentTransform.createInverse().createTransformedShape(
						userClip);
			} catch (Exception ne) {
			}
		}
		return shape;
	}

	@Override
	public Rectangle getClipBounds() {
		// Null only when there is no clip; otherwise the bounds of the clip in user space.
		return userClip == null ? null : getClip().getBounds();
	}

	@Override
	public Rectangle getClipBounds(Rectangle r) {
		// The clip bounds are copied into r; with no clip, a non-null r is returned unchanged.
		Rectangle rect = getClipBounds();
		if (rect != null) {
			r.x = rect.x;
			r.y = rect.y;
			r.width = rect.width;
			r.height = rect.height;
		} else if (r == null) {
			throw new NullPointerException("null rectangle parameter");
		}
		return r;
	}

	@Override
	public Rectangle getClipRect() {
		return getClipBounds();
	}

	@Override
	public Color getColor() {
		return currentColor;
	}

	@Override
	public Composite getComposite() {
		return currentComposite;
	}

	@Override
	public DeviceConfiguration getDeviceConfiguration() {
		// Uses the first screen device's default configuration, or null when no environment or
		// devices exist.
		ScreenEnvironment cEnv = ScreenEnvironment.getLocalGraphicsEnvironment();
		if (cEnv != null) {
			ScreenDevice[] scD = cEnv.getScreenDevices();
			if (scD != null && scD.length > 0) {
				return scD[0].getDefaultConfiguration();
			}
		}
		return null;
	}

	@Override
	public Font getFont() {
		return currentFont;
	}

	@Override
	public FontMetrics getFontMetrics() {
		return getFontMetrics(currentFont);
	}

	@Override
	public FontMetrics getFontMetrics(Font font) {
		return GraphicsEngine.getInstance().getFontMetrics(font);
	}

	@Override
    public GlyphSource getFontRenderContext() {
        // Each call returns a new context with identity transform and both antialiasing and
        // fractional metrics on.
        AffineTransform tx = new AffineTransform(1, 0 ,0 , 1, 0 , 0);
        boolean isAntiAliased = true;
        boolean usesFrac = true;
        return new GlyphSource( tx,
                                          isAntiAliased,
                                          usesFrac );
    }

	protected int getGdiObjNum() {
		return gdiObjNum;
	}

	protected int getHeight() {
		return height;
	}

	protected int getMaxRecord() {
		// The count of tags written so far, as kept by tag.
		return tag.getTagCount();
	}

	@Override
	public Paint2 getPaint() {
		return currentPaint;
	}

	@Override
    public Object getRenderingHint(RenderingHints.Key hintKey) {
        return currentHints.get(hintKey);
    }

	@Override
	public RenderingHints getRenderingHints() {
		return currentHints;
	}

	@Override
	public Stroke getStroke() {
		return currentStroke;
	}

	protected EMFTag getTag() {
		return tag;
	}

	protected EMFTagInfo getTagInfo() {
        return tagInfo;
    }

	@Override
	public AffineTransform getTransform() {
		 // Returns a copy, so callers cannot change the stored transform without going through a
		 // method that also writes it.
		 return new AffineTransform(currentTransform);
	}

	protected int getWidth() {
		return width;
	}

	@Override
	public boolean hit(Rectangle rect, Shape2 s, boolean onStroke) {
		// The test is done in device space: the stroke outline when onStroke and a stroke is set,
		// transformed, intersected with a copy of the clip, then checked against rect.
		if (onStroke) {
			if (getStroke() != null)
				s = getStroke().createStrokedShape(s);
		}
		s = (getTransform() != null) ? getTransform().createTransformedShape(s) : s;
		ClipArea clipArea = new ClipArea(s);
		if (userClip != null)
			clipArea.intersect(new ClipArea(userClip));
		return clipArea.intersects(rect);
	}

	@Override
	public boolean hitClip(int x, int y, int width, int height) {
		Rectangle rect = getClipBounds();
		// With no clip every rectangle counts as hit.
		return (rect == null) ? true : rect.intersects(x, y, width, height);
	}

	/**
	 * Must run before beginWriter and any drawing: it creates tag, tagInfo and pathWriter and sets
	 * defaults of black, fully transparent white background, Dialog at size 12 and a full-canvas
	 * clip. It also resets the static EMFTag.gdiIndex, which is shared by every instance.
	 */
	protected void initEnverioment() {
		tagInfo = new EMFTagInfo();
		tag = new EMFTag(tagInfo, stream, this);
		pathWriter = new EMFPathConstructor(this);

		currentStroke = new StrokeStyle(1.0F, 2, 0, 10.0F, null, 0.0F);
		currentColor = Color.BLACK;
		backColor = new Color ( 255 , 255, 255, 0);
		currentTransform = new AffineTransform();
		currentHints = new RenderingHints(null);
		currentFont = new Font ( "Dialog", 0 , 12 );

		userClip = new ClipArea(new Rectangle(0, 0, width, height));;

        currentComposite = CompositeFactory.createComposite(3);
        evenOdd = false;
        EMFTag.gdiIndex = 0;

	}

	@Override
	public void rotate(double theta) {
		// The written matrix (cos, sin, -sin, cos) is the rotation currentTransform.rotate
		// applies, so stream and field agree; for a quarter turn it is (0, 1, -1, 0), with no
		// translation to scale.
		currentTransform.rotate(theta);
		double cos = Math.cos(theta);
		double sin = Math.sin(theta);
		tagInfo.setIntValue(2);
		tagInfo.setObject(new AffineTransform(cos, sin, -sin, cos, 0, 0));
		tag.write(36);
	}

	@Override
	public void rotate(double theta, double x, double y) {
		// A zero angle writes nothing; otherwise it writes three tags: translate to the pivot,
		// rotate, translate back.
		if ( theta != 0 ) {
			translate(x, y);
			rotate(theta);
			translate(-x, -y);
		}
	}

	@Override
	public void scale(double sx, double sy) {
		// The factors are truncated at thousandths, so 1.0005 gives 1000 and is skipped when the
		// other factor passes too, while 0.9995 gives 999 and is written.
		if ((int) (sx * 1000) != 1000 || (int) (sy * 1000) != 1000) {
			currentTransform.scale(sx, sy);
			tagInfo.setIntValue(2);
			tagInfo.setObject(new AffineTransform(sx, 0, 0, sy, 0, 0));
			tag.write(36);
		}
	}

	@Override
	public void setBackground(Color color) {
		backColor = color;
	}

	@Override
	public void setClip(int x, int y, int width, int height) {
		setClip(new Rectangle(x, y, width, height));
	}

	@Override
	public void setClip(Shape2 s) {
		// A null clip clears the field but writes the full canvas, mapped into user space, as the
		// clip; without an inverse transform the exception is swallowed and nothing is written.
		if (s == null) {
			userClip = null;
			try {
				writeClip(currentTransform.createInverse().createTransformedShape(
						new Rectangle(0, 0, width, height)), 5);
			} catch (Exception ne) {
			}
		} else {
			// The field keeps the clip in device space while the stream gets s in user space, as
			// in clip().
			Shape2 t = getTransform().createTransformedShape(s);
			userClip = new ClipArea(t);
			writeClip(s, 5);
		}
	}

	@Override
	public void setColor(Color c) {
		// Sets both colour and paint, so getPaint returns this colour; null is ignored.
		if (c != null) {
			currentColor = c;
			currentPaint = c;
		}
	}

	@Override
	public void setComposite(Composite comp) {
		currentComposite = comp;
	}

	@Override
	public void setFont(Font font) {
		if (font != null) {
			currentFont = font;
		}
	}

	@Override
	public void setPaint(Paint2 paint) {
		// A paint equal to the current one is skipped; colours go through setColor so currentColor
		// follows, and any other Paint2 kind leaves the paint unchanged.
		if (paint != null && !paint.equals(getPaint())) {
			if (paint instanceof Color) {
				setColor((Color) paint);
			} else if (paint instanceof GradientPaint) {
				currentPaint = paint;
			} else if (paint instanceof BitmapPaint) {
				currentPaint = paint;
			} else
            	printInfo("setPaint(Paint paint)", paint.toString());
		}

	}

	@Override
	public void setPaintMode() {
		printInfo("setPaintMode()", null);
	}

	@Override
	public void setRenderingHint(RenderingHints.Key hintKey, Object hintValue) {
        // Values that the key rejects are dropped without error.
        if (hintKey.isCompatibleValue(hintValue)) {
            currentHints.put(hintKey, hintValue);
        }
	}

	@Override
    public void setRenderingHints(Map<?, ?> hints) {
        // Clears the map that create() relatives share, then copies the new hints in.
        currentHints.clear();
        currentHints.putAll(hints);
    }

	@Override
	public void setStroke(Stroke s) {
		currentStroke = s;
	}

	@Override
	public void setTransform(AffineTransform tx) {
		// The field takes tx's values; the stream gets the zoomOut base scale with tag 35, then tx
		// with tag 36 only when tx is not identity, so a translation of (5, 0) is written as (100,
		// 0).
		currentTransform.setTransform(tx);
		try {
			// record coordinates are written scaled up by zoomIn
			AffineTransform transform = AffineTransform.getScaleInstance(zoomOut, zoomOut);
			tagInfo.setObject(transform);
			tag.write(35);
			if (tx.getScaleX() != 1 || tx.getShearY() != 0
					|| tx.getShearX() != 0 || tx.getScaleY() != 1
					|| tx.getTranslateX() != 0 || tx.getTranslateY() != 0) {
				tx = new AffineTransform(tx.getScaleX(),
									     tx.getShearY(),
									     tx.getShearX(),
									     tx.getScaleY(),
									     tx.getTranslateX() * zoomIn,
									     tx.getTranslateY() * zoomIn);
				tagInfo.setIntValue(2);
				tagInfo.setObject(tx);
				tag.write(36);
			}

		} catch (Exception npe) {
			// A failure is only logged, and the field has already been updated by then.
			printException("setTransform", "", npe);
		}
	}

	@Override
	public void setXORMode(Color c1) {
		printInfo("setXORMode(Color c1)", null);
	}

	@Override
	public void shear(double shx, double shy) {
		// The matrix (1, shy, shx, 1) is the one currentTransform.shear applies, so stream and
		// field agree.
		currentTransform.shear(shx, shy);
		tagInfo.setIntValue(2);
		tagInfo.setObject(new AffineTransform(1, shy, shx, 1, 0, 0));
		tag.write(36);
	}

	protected int toUnit(double value) {
        // Truncates toward zero after scaling, so 2.57 becomes 51 and 0.04 becomes 0.
        return (int) (value * zoomIn);
    }

	@Override
	public void transform(AffineTransform tx) {
		// The field applies tx before the existing transform; the stream gets tx with only its
		// translation scaled by zoomIn.
		currentTransform.concatenate(tx);
		tx = new AffineTransform(tx.getScaleX(), tx.getShearY(), tx.getShearX(), tx.getScaleY(),
				tx.getTranslateX() * zoomIn, tx.getTranslateY() * zoomIn);
		tagInfo.setIntValue(2);
		tagInfo.setObject(tx);
		tag.write(36);
	}

	@Override
	public void translate(double tx, double ty) {
		// Moves are truncated at hundredths, so 0.004 on both axes gives 0 and writes nothing, as
		// does -0.009; the field is not moved either.
		if ((int) (tx * 100) != 0
				|| (int) (ty * 100) != 0) {
			currentTransform.translate(tx, ty);
			tagInfo.setIntValue(2);
			tagInfo.setObject(new AffineTransform(1, 0, 0, 1, tx * zoomIn, ty * zoomIn));
			tag.write(36);
		}
	}

	@Override
	public void translate(int x, int y) {
		translate((double) x, (double) y);
	}
}
