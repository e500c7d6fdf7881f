/*
 * Draws a shape object's warped fill, outline, picture and lighter second layer onto a Graphics2D,
 * plus a separate static path that draws through an ObjectHandler. drawObject reads fill, line and
 * shadow attributes from the object's document and derives an outline width, stroke and two
 * colors. It gets an array of paths from computePaths, which runs a lazily created WarpPathBuilder
 * kept in the singleton's cache field. It paints the later array entries first with the lighter
 * color and entry 0 last with the main color. It then restores the caller's composite, transform,
 * stroke and color; getInstance and release manage the singleton and its cache.
 */
package app.text.warp;

import emo.draw.util.ObjectHandler;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Region;

import com.android.java.awt.Color;
import com.android.java.awt.Rectangle;
import com.android.java.awt.geom.AffineTransform;

import emo.i.effects.LineAttr;
import emo.i.effects.ShadowAttr;
import emo.i.effects.ShapeFillKit;
import emo.shape.CurvePath;
import emo.shape.BaseShape;
import emo.draw.shape.ObjectEditor;
import emo.draw.shape.ShapeFillPainter;
import emo.draw.shape.ShapeObject;
import drawing.style.ArrowShapes;
import emo.image.Picture;
import emo.pg.data.PresentationUtil;
import emo.sheet.SheetData2;
import emo.ss.model.ShareObject;
import emo.text.font.AndroidTextTarget;
import emo.text.font.DecoratedGraphics;

import unnamed.CompositeFactory;
import unnamed.GraphicsState;
import unnamed.StrokeStyle;
import unnamed.Graphics;
import unnamed.Graphics2D;
import unnamed.Shape2;
import unnamed.Stroke;
import unnamed.PathBuilder;
import unnamed.Point2D;
import unnamed.BitmapCanvas;

public class ShapeRenderer {

	/**
	 * Created on first use by getInstance; release clears its cache and drops it, so the next
	 * getInstance call builds a fresh renderer.
	 */
	private static ShapeRenderer instance;

	/**
	 * Translates by the offset and scales, lets the handler draw, then undoes the scale and
	 * translation in reverse order so the graphics transform returns to the caller's. When the
	 * handler is enabled, it first receives the object's final path, transformed by the object.
	 */
	public static final void drawWithTransform(Graphics g,
			ShapeObject obj, ObjectHandler h, double sx, double sy, Point2D offset,
			boolean hide3d, boolean hideCal, int pageType, boolean anti) {
		// Nothing is drawn while the presentation is loading.
		if (PresentationUtil.isLoading()) return;

		Graphics2D g2 = (Graphics2D) g;
		if (offset != null) {
			g2.translate(offset.getX(), offset.getY());
		}
		g2.scale(sx, sy);
		if (h.isEnabled()) {
			h.applyShape(obj.transformShape(obj.getGeometry().buildFinalPath(obj)), obj);
		}
		h.draw(g2, hide3d, hideCal, pageType, sx, sy, offset, anti);
		g2.scale(1 / sx, 1 / sy);
		if (offset != null) {
			g2.translate(-offset.getX(), -offset.getY());
		}
	}

	/**
	 * Either fills the shape (and, when a wedge is given, the wedge area outside the shape) or
	 * only strokes its outline, then fills the optional border on top in the same color.
	 */
	private void drawOutlined(Graphics2D g2, int mode, boolean fill, boolean stroke,
			Shape2 shape, Shape2 wedge, Shape2 border, Color color, boolean anti) {
		g2.setPaint(color);
		// Because && binds tighter than ||, this fills whenever fill is true, and otherwise only
		// when mode is none of 1, 2, 7, 10, 18, 21 or 28.
		if (mode != 1 && mode != 2 && mode != 7 && mode != 28 && mode != 18 && mode != 10
				&& mode != 21 || fill) {
			if (wedge == null) {
				ShapeFillPainter.fillShapeDefault(g2, -1, color, shape, anti, false);
				if (stroke) {
					drawShape(g2, shape, color, anti);
				}
			} else {
				Path path = PathUtils.toAndroidPath(shape);
				Path path2 = PathUtils.toAndroidPath(wedge);
				Canvas canvas = null;
				if (g2 instanceof DecoratedGraphics) {
					canvas = ((DecoratedGraphics) g2).getCanvas();
				} else if (g2 instanceof AndroidTextTarget) {
					canvas = ((AndroidTextTarget) g2).getAndroidCanvas();
				}
				// The wedge case needs a native Android canvas; if g2 is neither canvas-backed
				// type, neither path is drawn here.
				if(canvas != null) {
					// The save/restore pair discards the clips set below, so later drawing is not
					// limited by them.
					canvas.save();
					Paint p = new Paint();
					p.setAntiAlias(true);
					p.setStyle(Paint.Style.FILL);
					p.setColor(color.getRGB());

					canvas.drawPath(path, p);

					// limit the second fill to the area of the second path outside the first one
					Rect rect = canvas.getClipBounds();
					// When GraphicsState reports support, clipOutPath removes the shape and
					// clipPath keeps only the wedge. The other branch builds the same region: it
					// clips to the shape, then REVERSE_DIFFERENCE keeps the wedge minus that clip.
					if (GraphicsState.isSupported()) {
						canvas.clipOutPath(path);
						canvas.clipPath(path2);
					} else {
						canvas.clipPath(path);
						canvas.clipPath(path2, Region.Op.REVERSE_DIFFERENCE);
					}
					// REVERSE_DIFFERENCE can give an area beyond the earlier clip, so the bounds
					// saved before clipping are intersected again.
					canvas.clipRect(rect);
					canvas.drawPath(path2, p);
					canvas.restore();
				}
			}
		} else {
			drawShape(g2, shape, color, anti);//直接绘制形状的轮廓线
		}
		if (border != null) {
			ShapeFillPainter.fillShapeDefault(g2, -1, color, border, anti, false);
		}
	}

	/**
	 * With the alpha flag set and a translucent color, the outline is drawn with an opaque copy of
	 * the color. The translucent color is then put back on the graphics for the fills that follow.
	 */
	private void drawShape(Graphics2D g, Shape2 shape, Color color, boolean alpha) {
		if (alpha && color.getAlpha() != 0xFF) {
			g.setColor(ShareObject.getColor(color.getRed(), color.getGreen(), color.getBlue()));
			g.draw(shape);
			g.setColor(color);
		} else {
			g.draw(shape);
		}
	}

	public static void release() {
		if (instance != null) {
			instance.clearCache();
			instance = null;
		}
	}

	public static ShapeRenderer getInstance() {
		if (instance == null) {
			instance = new ShapeRenderer();
		}
		return instance;
	}

	/**
	 * Built on the first computePaths call that passes the shadow-type check; clearCache and
	 * release set it back to null.
	 */
	private WarpPathBuilder cache;

	public void clearCache() {
		cache = null;
	}

	/**
	 * Synchronized because every caller shares the one cache. Colors, stroke and paths are all
	 * derived before any drawing. Saved transform, stroke and color are restored at the end.
	 */
	public synchronized void drawObject(Graphics g, ShapeObject obj, double sx, double sy,
			Point2D offset, int pageMode, boolean antialias) {
		SheetData2 doc = obj.getDocument2();
		int mode = obj.getModeValue();
		int type = obj.getType();
		int edgeIndex = obj.getTypeCodeB();
		boolean isClrFill = ShapeFillKit.isFillSolid(doc, edgeIndex, obj.getSolidIndex());
		int textIndex = obj.getThreeDIndex();
		boolean isTextFill = ShapeFillKit.isFillSolid(doc, edgeIndex, textIndex);
		boolean isImage = obj.isPicture();
		// Returns unless one of the two fill indexes is solid or the object holds a picture.
		if (!isClrFill && !isTextFill && !isImage) {
			return;
		}
		int combo = obj.getTypeCodeE();
		int extIndex = obj.getShadowIndex();
		int shadowType = ShadowAttr.getShadowType(doc, combo, extIndex);
		// Same check that computePaths applies, so an object rejected here would get no paths
		// there.
		if (!PathUtils.canApply(obj, shadowType) || shadowType == 20) {
			return;
		}
		// A set shadow flag lets the object be treated as color-filled even without a solid fill.
		if (!isClrFill) {
			if (ShadowAttr.isShadowFlag(doc, combo, extIndex)) {
				isClrFill = true;
			}
		}
		PathBuilder shape = obj.buildOutline();
		int idx0 = obj.getTypeCodeC();
		int idx1 = obj.getFillIndex();
		if (obj.getSmallValue() == 0xB) {
			isTextFill = false;
		}
		Graphics2D g2 = (Graphics2D) g;
		AffineTransform tranS = g2.getTransform();
		Stroke osd = g2.getStroke();
		Color ocr = g2.getColor();
		if (offset != null)
			g2.translate(offset.getX(), offset.getY());
		g2.scale(sx, sy);
		int alpha = ShadowAttr.getShadowAlpha(doc, combo, extIndex);
		if (alpha != 0xFF) {
			// This equals alpha / 255; for example alpha 128 gives 1 - 127/255, about 0.502.
			float ta = 1 - (0xFF - alpha) / 255F;
			g2.setComposite(CompositeFactory.createComposite(3, ta));
		}
		// The document width is scaled by 4/3, so 1.5 becomes 2.0.
		float outlineWidth = LineAttr.getLineWidth(doc, idx0, idx1) * 4.0F
				/ 3.0F;
		// When the object is both color-filled and outlined, an outline no wider than 1.7 is
		// dropped; without an outline the width is fixed at 1.7.
		if (isTextFill && outlineWidth <= 1.7 && isClrFill) {
			isTextFill = false;
		}
		if (!isTextFill) {
			outlineWidth = 1.7F;
		}
		BaseShape pathObj = obj.getGeometry();
		int stroke;
		boolean filter;
		StrokeStyle stk;
		// Color-filled objects use stroke style 0. filter is true when mode is not 2 and alpha is
		// in 0..254, or when mode is 2 and the width exceeds 2. In that case the stroked outline
		// is later filled as a wedge instead of setting the stroke now.
		if (isClrFill) {
			stroke = 0;
			stk = ArrowShapes
					.getStroke(0, outlineWidth, obj.getGeometry().getJoinStyle(),
							LineAttr.getCapStyle(doc, idx0, idx1));
			if (mode != 2 && alpha >= 0 && alpha < 255 || mode == 2 && outlineWidth > 2.0F) {
				filter = true;
			} else {
				LineAttr.applyStroke(100, stk, g2);
				filter = false;
			}
		} else {
			stroke = LineAttr.getLineStyle(doc, idx0, idx1);
			stk = ArrowShapes
					.getStroke(stroke, outlineWidth, pathObj.getJoinStyle(),
							LineAttr.getCapStyle(doc, idx0, idx1));
			LineAttr.applyStroke(stroke + 100, stk, g2);
			filter = false;
		}
		Color color = obj.getFillColor();
		if (color != null) {
			color = ShareObject.getColor(color.getRed(), color.getGreen(),
					color.getBlue(), alpha);
		} else {
			color = ShadowAttr.resolveShadowColor(doc, combo, extIndex,
					obj.getPathHolderA() == null ? null : obj.getPathHolderA().getFormat(), pageMode);
		}
		Color shadowColor = null;
		Color mainColor = ShapeBinder.getDefaultColor(doc, obj, color, alpha, shadowType, pageMode,
				ShapeBinder.getFillColor(doc, obj, shadowType, pageMode));
		if (shadowType == 12
				|| shadowType == 16
				|| shadowType == 17) {
			// Each channel is lightened by 0x66 and capped at 255: a red of 200 becomes 255, a red
			// of 50 becomes 152.
			int R = mainColor.getRed() + 0x66;
			int G = mainColor.getGreen() + 0x66;
			int B = mainColor.getBlue() + 0x66;
			if (R > 255) {
				R = 255;
			}
			if (G > 255) {
				G = 255;
			}
			if (B > 255) {
				B = 255;
			}
			shadowColor = ShareObject.getColor(R, G, B, mainColor.getAlpha());
		}
		// Page mode 2 swaps in fixed colors: black unless the main alpha is 0x80 with no lighter
		// color. The lighter color, when present, becomes the dim color.
		if (pageMode == 2) {
			mainColor = (mainColor.getAlpha() != 0x80 ? Color.black : (shadowColor == null ? PresentationUtil.shadowColor : Color.black));
			shadowColor = shadowColor == null ? null : PresentationUtil.dimColor;
		}
		// With antialias in mode 2, both colors lose their alpha.
		if (antialias && mode == 2) {
			mainColor = mainColor == null ? null : ShareObject.getColor(mainColor
					.getRed(), mainColor.getGreen(), mainColor.getBlue());
			shadowColor = shadowColor == null ? null : ShareObject.getColor(shadowColor
					.getRed(), shadowColor.getGreen(), shadowColor.getBlue());
		}
		// Picture without color fill: each path gets its own image from shadowImage, drawn into
		// the path's bounds, plus an optional rectangle outline.
		if (isImage && !isClrFill) {
			ObjectEditor mc = obj.getContent();
			Picture fig = mc instanceof Picture ? (Picture) mc : null;
			if (fig != null) {
				fig.setWHScale(sx, sy);
				fig.setViewDimension(0, 0, obj.getWidth(), obj.getHeight());
				BitmapCanvas src = fig.getImage();
				if (src != null) {
					fig.setImageColor(null);
					// Degrees to radians; 90 gives about 1.571.
					float area = (float) (obj.getTotalRotation() * Math.PI / 180);
					int flip = obj.getFlipState();
					// Flip state 0 mirrors x only, 1 mirrors y only, 2 mirrors both, and any other
					// value mirrors neither.
					int vertx = (flip == 0 || flip == 2) ? -1 : 1;
					int verty = (flip == 1 || flip == 2) ? -1 : 1;
					boolean needDraw = ShapeFillKit.isFillSolid(doc, edgeIndex, textIndex);
					float width = 0;
					// The rectangle outline is at least 1 wide; otherwise the rounded outline
					// width is used.
					if (needDraw) {
						if (outlineWidth < 1) {
							width = 1;
						} else {
							width = Math.round(outlineWidth);
						}
					}
					AffineTransform rotateTran = GeometryUtil.createTransform();
					BitmapCanvas[] images = obj.shadowImage(src, mainColor, shadowColor);
					Rectangle r = shape.getBounds();
					// The shape is rotated back by the object's rotation around its center, so its
					// paths are upright. Each image is then rotated forward around its own path's
					// center.
					rotateTran.setToRotation(-area, r.getCenterX(), r.getCenterY());
					Shape2[] shapes = computePaths(obj, rotateTran.createTransformedShape(shape));
					if (shapes == null) {
						return;
					}
					// diff is half of width plus one, truncated: width 3 gives 2, shifting the
					// rectangle out by 2 and widening it by 3.
					int diff = (int) ((width + 1) / 2);
					// Runs from the last entry down to 0, so entry 0 in the main color is painted
					// last and lies on top; the images array is read with the same index.
					for (int i = shapes.length - 1; i >= 0; i--) {
						r = shapes[i].getBounds();
						float cx = (float) r.getCenterX();
						float cy = (float) r.getCenterY();
						if (r.width <= 0 || r.height <= 0) {
							continue;
						}
						// Per-iteration transform, restored at the loop end so rotation and
						// mirroring do not add up across entries.
						AffineTransform loopTran = g2.getTransform();
						if (area != 0) {
							g2.rotate(area, cx, cy);
						}
						if (vertx != 1 || verty != 1) {
							g2.translate(cx, cy);
							g2.scale(vertx, verty);
							g2.translate(-cx, -cy);
						}
						g2.drawImage(images[i], (int) r.getX(), (int) r.getY(), (int) r.getWidth(), (int) r.getHeight(), null);
						r = shapes[i].getBounds();
						r.setFrame(r.x - diff, r.y - diff, r.width + width, r.height + width);
						if (needDraw) {
							if (i == 0) {
								color = mainColor;
							} else {
								color = shadowColor;
							}
							g2.setColor(color);
							LineAttr.applyStroke(stroke + 100, stk, g2);
							g2.draw(r);
						}
						g2.setTransform(loopTran);
					}
				} else if (isTextFill){
					fig.setImageColor(null);
					float width = 0;
					if (ShapeFillKit.isFillSolid(doc, edgeIndex, textIndex)) {
						if (outlineWidth < 1) {
							width = 1;
						} else {
							width = Math.round(outlineWidth);
						}
					}
					Shape2 shpArr[] = computePaths(obj, shape);
					if (shpArr == null) {
						return;
					}
					int diff = (int) ((width + 1) / 2);
					LineAttr.applyStroke(stroke, stk, g2);
					for (int i = shpArr.length - 1; i >= 0; i--) {
						Rectangle r = shpArr[i].getBounds();
						if (r.width <= 0 || r.height <= 0) {
							continue;
						}
						r.setFrame(r.x - diff, r.y - diff, r.width + width, r.height + width);
						if (i == 0) {
							color = mainColor;
						} else {
							color = shadowColor;
						}
						g2.setColor(color);
						g2.draw(r);
					}
				}
			}
		} else {
			if (isImage) {
				// A picture here is color-filled; with an outline, the outline itself is replaced
				// by its stroked shape.
				Picture pic = (Picture) obj.getContent();
				pic.setImageColor(null);
				if (isTextFill) {
					shape = (PathBuilder) stk.createStrokedShape(shape);
				}
			}
			Shape2[] shapes = null;
			// The source path depends on the shape type: the cached closed outline, the rendered
			// path for none or edge types, or the built outline.
			if (ShapeFillPainter.isSpaceTypeOpt(type, false)
					&& (((CurvePath) pathObj).isClosed2() || isClrFill)) {
				Shape2 temp = obj.transformShape(((CurvePath) pathObj).getCachedOutline());
				shapes = computePaths(obj, temp);
			} else if (ShapeFillPainter.isNoneType(type)
					|| ShapeFillPainter.isEdgeTypeOpt(type, false)) {
				// For none or edge types, a color fill is turned into a line drawn with the
				// document's line style.
				if (isClrFill == true) {
					isClrFill = false;
					stroke = LineAttr.getLineStyle(doc, idx0, idx1);
					stk = ArrowShapes.getStroke(stroke, outlineWidth, pathObj.getJoinStyle(),
							LineAttr.getCapStyle(doc, idx0, idx1));
					LineAttr.applyStroke(100 + stroke, stk, g2);
				}
				Shape2 temp = obj.transformShape(pathObj.buildRenderedPath(obj));
				shapes = computePaths(obj, temp);
			} else {
				shapes = computePaths(obj, shape);
			}
			boolean hasShadow = pathObj.hasShadow();
			Shape2[] shadowShapes = null;
			Shape2[] shapes2 = null;
			// The paths are replaced by clones before computePaths runs again for the shadow path.
			if (hasShadow) {
				if (shapes != null) {
					for (int i = 0; i < shapes.length; i++) {
						shapes[i] = (Shape2) ((PathBuilder) shapes[i]).clone();
					}
				}
				Shape2 temp = obj.transformShape(pathObj.getShadowPath());
				shadowShapes = computePaths(obj, temp);
			}
			boolean hasBorder = false;
			// Bordered types add a border from the rendered path only when the outline is wider
			// than 1.7; a thinner one also turns the shadow off.
			if (ShapeFillPainter.isBorderedType(type)) {
				if (outlineWidth <= 1.7F) {
					hasBorder = false;
					hasShadow = false;
				} else {
					hasBorder = true;
				}
			}
			if (hasBorder) {
				if (hasShadow) {
					if (shadowShapes != null) {
						for (int i = 0; i < shadowShapes.length; i++) {
							shadowShapes[i] = (Shape2) ((PathBuilder) shadowShapes[i]).clone();
						}
					}
				} else if (shapes != null) {
					for (int i = 0; i < shapes.length; i++) {
						shapes[i] = (Shape2) ((PathBuilder) shapes[i]).clone();
					}
				}
				Shape2 temp = obj.transformShape(pathObj.buildRenderedPath(obj));
				shapes2 = computePaths(obj, temp);
			}
			if (shapes != null) {
				// With a lighter color, entries 1 and 0 are both read, entry 1 painted first;
				// without one, only entry 0 is drawn.
				if (shadowColor != null) {
					{
						boolean topFill = isClrFill;
						Shape2 topBorder = null;
						if (filter && shapes[1] != null) {
							topBorder = stk.createStrokedShape(shapes[1]);
						}
						drawOutlined(g2, mode, topFill, isTextFill, shapes[1], topBorder,
								(hasShadow && shadowShapes != null) ? shadowShapes[1] : null, shadowColor,
								antialias);
					}
					LineAttr.applyStroke(100 + stroke, stk, g2);
					{
						boolean topFill = isClrFill;
						Shape2 topBorder = null;
						if (filter && shapes[0] != null) {
							topBorder = stk.createStrokedShape(shapes[0]);
						}
						drawOutlined(g2, mode, topFill, isTextFill, shapes[0], topBorder,
								(hasShadow && shadowShapes != null) ? shadowShapes[0] : null, mainColor,
								antialias);
					}
					// Borders are stroked after the fills using the document line style, lighter
					// layer first.
					if (hasBorder && shapes2 != null) {
						int style = LineAttr.getLineStyle(doc, idx0, idx1);
						StrokeStyle stroke2 = ArrowShapes.getStroke(style, outlineWidth, pathObj.getJoinStyle(), LineAttr.getCapStyle(doc, idx0, idx1));
						LineAttr.applyStroke(100 + style, stroke2, g2);
						drawShape(g2, shapes2[1], shadowColor, antialias);
						drawShape(g2, shapes2[0], mainColor, antialias);
					}
				} else {
					{
						boolean topFill = isClrFill;
						Shape2 topBorder = null;
						if (filter && shapes[0] != null) {
							topBorder = stk.createStrokedShape(shapes[0]);
						}
						drawOutlined(g2, mode, topFill, isTextFill, shapes[0], topBorder,
								(hasShadow && shadowShapes != null) ? shadowShapes[0] : null, mainColor,
								antialias);
					}
					if (hasBorder && shapes2 != null) {
						int style = LineAttr.getLineStyle(doc, idx0, idx1);
						StrokeStyle stroke2 = ArrowShapes.getStroke(style, outlineWidth, pathObj.getJoinStyle(), LineAttr.getCapStyle(doc, idx0, idx1));
						LineAttr.applyStroke(100 + style, stroke2, g2);
						drawShape(g2, shapes2[0], mainColor, antialias);
					}
				}
			}
		}
		// A translucent composite set above is reset to type 3 without an alpha before the saved
		// transform, stroke and color are restored.
		if (alpha != 0xFF) {
			g2.setComposite(CompositeFactory.createComposite(3));
		}
		g2.setTransform(tranS);
		g2.setStroke(osd);
		g2.setColor(ocr);
	}

	/**
	 * Returns null when the object fails the shadow-type check or type 20 is set. Otherwise it
	 * returns the paths the cached builder makes from the given shape and the object's shadow
	 * attributes.
	 */
	public Shape2[] computePaths(ShapeObject obj, Shape2 shape) {
		SheetData2 doc = obj.getDocument2();
		int combo = obj.getTypeCodeE();
		int extIndex = obj.getShadowIndex();
		int shadowType = ShadowAttr.getShadowType(doc, combo, extIndex);
		Shape2[] result = null;
		if (PathUtils.canApply(obj, shadowType) && shadowType != 20) {
			if (cache == null) {
				cache = new WarpPathBuilder();
			}
			result = cache.createPaths(obj, (PathBuilder) shape, doc, combo, extIndex, shadowType);
			int type = obj.getType();
			if (ShapeFillPainter.isSpaceTypeOpt(type, true)) {
			} else if (ShapeFillPainter.isEdgeTypeOpt(type, false)) {
			}
		}
		return result;
	}
}
