/*
 * Lays out, measures, hit-tests, positions the caret for and paints one embedded auto shape inside
 * a line of text, treating it as a single unit. render() must run first: it resolves the font
 * metrics and character format, fetches the shape from the auxiliary sheet by the id in the text
 * attributes, decides whether painting is skipped and allocates the bounds rectangle that later
 * measuring and painting refill through WPShapeUtil.getRealRect. The inherited orientation value
 * type selects the axis: 0 and 1 use the shape's width, 2 and 3 its height, and 1 and 3 reverse
 * hit-testing and caret direction. Offsets are relative: startOffset is added to the end offset of
 * the nearest ancestor whose page count is 3 or 4, and span is added on top. getEndPos clears the
 * references and hands the run back to ObjectFactory.vPool through release.
 */
package emo.wp.layout;

import android.graphics.Canvas;

import com.android.java.awt.Color;
import com.android.java.awt.geom.AffineTransform;
import emo.border.PooledBorder;
import emo.hit.EditorView;
import emo.draw.shape.ObjectEditor;
import emo.draw.shape.ShapeObject;
import app.text.warp.GeometryUtil;
import emo.ss.linkrange.LinkRangeDrawer;
import emo.text.font.CompositeFont;
import emo.text.font.CompositeFontMetrics;
import emo.text.font.DecoratedGraphics;
import emo.text.font.TextFontCache;
import emo.text.handler.WpEditView;
import emo.text.layout.AbstractLayoutNode;
import emo.text.layout.CharFormat;
import emo.text.layout.FloatRectangle;
import emo.text.layout.LayoutContainer;
import emo.text.layout.LayoutContext;
import emo.text.layout.LayoutParams;
import emo.text.layout.RunAttributes;
import emo.text.layout.StyledRun;
import emo.text.layout.TextRun;
import emo.text.style2.AttributeArraySet;
import emo.text.style2.AttrStyleHelper;
import emo.text.style2.DocElement;
import emo.text.style2.DocumentModel;
import emo.text.style2.TextAttributes;
import emo.unit.UnitUtil;
import emo.wp.action.ShapeTextObject;
import emo.wp.funcs.wpshape.WPShapeUtil;
import emo.wp.factory.pool.Container;
import emo.wp.factory.pool.PoolBlock;
import emo.wp.model.AttrStyleManager;
import emo.wp.model.DocDoorsKit;
import emo.wp.model.MUtilities;

import java.util.List;

import unnamed.Point2D;
import unnamed.Bounds;

/**
 * 一个 AutoShapeRun 对象，表示文本中的一个自动图形
 */
public class AutoShapeRun extends AbstractLayoutNode implements StyledRun, Container {
	
	/**
	 * Offset of the run relative to findAnchorOffset, written by setLength and also returned by
	 * getCharCount.
	 */
	protected int startOffset;
	/**
	 * Amount getStartOffset2 adds to getLastOffset, derived in setIndent2 and reset to 0 when
	 * layoutLine returns 1.
	 */
	protected int span;
	protected CompositeFontMetrics font;
	protected CharFormat charAttrs;
	
	/**
	 * Paddings stored by setWidth and setHeight and forwarded to TextLayout.drawDecorations.
	 */
	public float paddingX, paddingY;
	/**
	 * Stored by setAlignment and passed to drawDecorations as the layout flags.
	 */
	private byte layoutFlags;
	private boolean skipPaint;//是否跳过绘制
	/**
	 * Written by setDirection and returned by both getDirection and getVerticalAlign.
	 */
	private byte extraFlags;
	/**
	 * Only bit 0x20 is used: render sets it when wordMode is 1, and draw then uses a 1.5 instead
	 * of 0.5 decoration offset.
	 */
	private byte styleFlags;
	/**
	 * True means release must not hand the run to the pool; it starts true, so release pools
	 * nothing until setFree(false) has been called.
	 */
	private boolean pooled = true;
	/**
	 * Resolved in render; null before that, after getEndPos, or when layoutLine drops it.
	 */
	private ShapeObject autoShape;
	private byte alignment;
	/**
	 * Scratch rectangle that getRealRect fills; render allocates it when a shape is found, and
	 * release clears it.
	 */
	private Bounds.Rect bounds;
	private PoolBlock owner;
	private int index;
	/**
	 * Set by setVisible and returned by isEmpty.
	 */
	private boolean dirty6;
	private boolean inEditArea;// 图形是否位于特定的编辑区域
	/**
	 * Far-east script flag from render, returned by isVisible and passed to measureCharAt.
	 */
	private boolean farEast;
	/**
	 * Set in render only for docType 10 outside the edit area, when the shape content type is 17;
	 * it lets layoutLine return 2 for a run at the start of a line.
	 */
	private boolean needsRefit;

	public AutoShapeRun(){}
	
	public AutoShapeRun(DocElement elem) {
		setRunAttrs(elem);
	}
	
	/**
	 * 方法说明：向上查找类型为 3 或 4 的父节点，以其偏移量作为锚字符偏移量
	 * @return long 锚字符偏移量，找不到时为 0
	 */
	private long findAnchorOffset() {
		long offset = 0L;
		// The first matching ancestor wins and the loop stops there, so ancestors further out are
		// never consulted.
		for (TextRun run = getParent(); run != null; run = run.getParent()) {
			if (run.getPageCount() == 3 || run.getPageCount() == 4) {
				offset = run.getEndOffset2(run.getTextSource());
				break;
			}
		}
		return offset;
	}
	
	/**
	 * The translation is the run's position plus the graphics origin minus the shape's real-rect
	 * origin, scaled; e.g. x 10, gX 5, bounds.x 3, scale 2 gives tx (10 + 5 - 3) * 2 = 24. Inside
	 * the edit area the shape's own X and Y are added as well.
	 */
	private void paintShape(Canvas canvas, DecoratedGraphics g, float gX, float gY, float scale) {
		boolean translated = false;
		AffineTransform save = null;
		WpEditView view5 = (WpEditView)getView5();
		double tx = 0, ty = 0;
		
		// 计算偏移量
		if (inEditArea) {
			Point2D anchor = autoShape.getAnchor();
			// The stored origin and anchor are reset to zero only when they are non-zero, so
			// getRealRect measures the shape from the origin and no setter runs when nothing has
			// changed.
			if (autoShape.getPosX(true) != 0 || autoShape.getPosY(true) != 0) {
				autoShape.setOriginPosition(0, 0, true);
			}
			if (anchor != null && (anchor.getX() != 0 || anchor.getY() != 0)) {
				anchor.setLocation(0, 0);
				autoShape.setAnchor(anchor);
			}
			WPShapeUtil.getRealRect(autoShape, bounds);
			tx = (this.x + gX + autoShape.getX() - bounds.x) * scale;
			ty = (this.y + gY + autoShape.getY() - bounds.y) * scale;
		} else {
			WPShapeUtil.getRealRect(autoShape, bounds);
			tx = (this.x + gX - bounds.x) * scale;
			ty = (this.y + gY - bounds.y) * scale;
		}
		
		// The editor view is needed by paintAutoShape and by the selection border and handle
		// painters below.
		EditorView editView = view5.getMediator().getView();
		
		// A zero offset is painted without a translate, and the transform is restored only when it
		// was changed.
		if (!(tx == 0 && ty == 0)) {
			translated = true;
			save = g.getTransform();
			g.translate(tx, ty);
		}
		
		if (!skipPaint) {
			LayoutContainer lb = getLayout();
			// The paint flag stays 0 unless the layout container's page count is 17; a shape
			// linked to a previous or next shape whose layout index is 2 is painted with
			// LinkRangeDrawer.previewFlag instead.
			int flag = 0;
			if (lb != null && lb.getPageCount() == 17) {
				flag = ((FlowLayoutBlock)lb).getLayoutIndex();
				if ((autoShape.hasPrevLink() || autoShape.hasNextLink()) && flag == 2) {
					flag = LinkRangeDrawer.previewFlag;
				}
			}
			autoShape.getContent();
			WPShapeUtil.paintAutoShape(editView, g, autoShape, scale, GeometryUtil.getPaintFlag(g), flag);
			
			// Selection decorations appear only in the edit area: the border is skipped when marks
			// are hidden and the shape is a valid ink object, marks are drawn only for polygon
			// paths, and handles are always drawn.
			if (autoShape.isSelected() && inEditArea) {
				if (!(editView.getMediator().isMarkHide() && emo.shape2.ShapeBinder.isValidInkObject(autoShape))) {
					WPShapeUtil.paintBorder(editView, g, autoShape, scale, scale, null);
				}
				if (GeometryUtil.hasPolygonPath(autoShape)) {
					GeometryUtil.paintMarks(g, autoShape, scale, scale, null);
				}
				GeometryUtil.paintHandles(editView, g, autoShape, scale, scale, null);
			}
		} 
		// Restoring after the skipPaint branch keeps the transform balanced even when nothing was
		// drawn.
		if (translated) g.setTransform(save);
		
		// 同步浮动图形的位置
		if (!autoShape.isInline())
			FloatLayout.updateBounds(this, autoShape, bounds, true);
	}
	
	@Override public boolean isSelected() {
		return autoShape == null;
	}

	@Override public int getLevel() {
		return 0;
	}

	@Override public boolean isVisible() {
		return farEast;
	}

	@Override public byte getAlignment() {
		return 0;
	}

	@Override public byte getVerticalAlign() {
		return extraFlags;
	}

	@Override public Color getColor() {
		return null;
	}

	@Override public byte getBaseDirection() {
		return 4;
	}

	@Override public boolean isUnderlined() {
		return true;
	}

	/**
	 * 回收
	 */
	public void release() {
		// 回收对象
		if (!pooled) {
			ObjectFactory.vPool.release(this);
			pooled = true;
		}
		
		bounds = null;
	}
	
	@Override
	public float getSpacingFor(byte mode, float oldExtent) {
		float newExtent = font.measureCharAt('\u0640', charAttrs, farEast, 0);
		if (!((oldExtent - newExtent) > 0f)) {
			newExtent = 0f; 
		} else {
			if (mode == 0) {
				width += newExtent;
			} else {
				height += newExtent;
			}
		}
		return newExtent;
	}
	
	@Override
	public float setIndent(int offset) {
		return 1f;
	}

	@Override
	public float measureWidth(DocumentModel model, LayoutContext view, RunAttributes style) {
		float rect = 0f;
		// Horizontal types report the shape's width and vertical types its height; without a shape
		// the result is 0.
		if (type == 0 || type == 1) {
			if (autoShape != null) {
				rect = WPShapeUtil.getRealRect(autoShape, bounds).width;
			} 
		} else {
			if (autoShape != null) {
				rect = WPShapeUtil.getRealRect(autoShape, bounds).height;
			} 
		}
		return rect;
	}

	@Override
	public float measureRange(DocumentModel model, LayoutContext view, RunAttributes style, long x, long y,
			boolean extent) {
		// The range arguments are ignored, so any range yields the whole shape.
		float rect = 0f;
		if (type == 0 || type == 1) {
			if (autoShape != null) {
				rect = WPShapeUtil.getRealRect(autoShape, bounds).width;
			}
			// With extent the border is added: the left extent when horizontal, the bottom extent
			// for type 3 and the top extent for type 2; e.g. width 40 with left extent 2 gives 42.
			if (extent) {
				rect += getStyle() != null ? ((PooledBorder) getStyle()).getLeftExtent() : 0;
			}
		} else {
			if (autoShape != null) {
				rect = WPShapeUtil.getRealRect(autoShape, bounds).height;
			} 
			if (extent) {
				rect += type == 3 ? (getStyle() != null ? ((PooledBorder) getStyle()).getBottomExtent() : 0): (getStyle() != null ? ((PooledBorder) getStyle()).getTopExtent() : 0);
			}
		}
		return rect;
	}

	@Override
	public int getCharCount() {
		return startOffset;
	}
	
	@Override
	public int layoutLine(DocumentModel model, LayoutContext view, LayoutParams params, RunAttributes style, float maxExtent, int flags, DocElement dat) {
		int toWrap = 2;
		if (type != 0 && type != 1) {
			// Bit 4 of flags marks a run that is already at the start of a line.
			boolean newLine = LineLayout.isBitSet(flags, 4);
			float realHeight = 0f;
			if (autoShape != null) {
				realHeight = WPShapeUtil.getRealRect(autoShape, bounds).height;
			} 
			setLeadingWidth(realHeight); 
			if (this.height > maxExtent) {
				if (newLine) {
					// 已位于行首，只有需要重新适配且超出足够多时才返回 2
					toWrap = needsRefit && this.height - maxExtent >= 0.5f ? 2 : 0;
				} else {
					span = 0;
					toWrap = 1;
				}
			} else {
				toWrap = 0;
			}
		} else {
			boolean newLine = LineLayout.isBitSet(flags, 4);
			// 图形类型不是 6 且未设置第 29 位时，不再保留该图形
			if (autoShape != null && autoShape.getModeByteE() != 6 && !LineLayout.isBitSet(flags, 29)) {
				// Once cleared, measureWidth, getWidthOf and draw treat the run as having no shape
				// until render fetches it again.
				autoShape = null;
			}
			
			float realWidth = 0f;
			if (autoShape != null) {
				realWidth = WPShapeUtil.getRealRect(autoShape, bounds).width;
			} 
			setTop(realWidth); 
			
			if (this.width > maxExtent) {
				if (newLine) {
					toWrap = needsRefit && this.width - maxExtent >= 0.5f ? 2 : 0;
				} else {
					span = 0;
					toWrap = 1;
				}
			} else {
				toWrap = 0;
			}
		}
		
		// 同步浮动图形的位置
		LayoutContainer lb = getLayout();
		// Bounds are synced only inside a container whose page count is 17.
		if (lb != null && lb.getPageCount() == 17)
			FloatLayout.updateBounds(this, autoShape, bounds, true);
			
		return toWrap;
	}
	
	@Override
	public synchronized long findOffset(float x, float y, boolean[] result, boolean wrap) {
		boolean before = false;
		DocumentModel model = getTextSource();
		long offset = 0;
		// Compares the point with the run's midpoint along its axis; e.g. type 0, x 10, width 20,
		// point x 25 > 20, so result[0] is true and getStartOffset2 is returned. Types 1 and 3
		// reverse the comparison.
		if (type == 0) {
			before = x > this.x + width / 2;
		} else if (type == 1) {
			before = x < this.x + width / 2;
		} else if (type == 2){
			before = y > this.y + height / 2;
		} else {
			before = y < this.y + height / 2;
		}
		
		if (before) {
			result[0] = true;
			offset = getStartOffset2(model);
		} else {
			result[0] = false;
			offset = getLastOffset(model);
		}
		return offset;
	}
	
	@Override
	public long locate(long offset, boolean isLeftToRight, boolean isInRunDir, boolean[] rtl, boolean wrap) {
		long target = 0;
		DocumentModel model = getTextSource();
		
		// A negative offset means the run was entered from one side: -1 picks the start offset for
		// types 1 and 3, and any other negative value picks it for types 0 and 2; otherwise the
		// last offset is used.
		if (offset < 0 ) {
			// 因为是图形，所以要么前后，要么上下
			boolean toSide = false;
			if (offset == -1L) {
				toSide = type == 1 || type == 3;
			} else {
				toSide = type == 0 || type == 2;
			}
			
			if (toSide) {
				rtl[0] = true;
				target = getStartOffset2(model);
			} else {
				rtl[0] = false;
				target = getLastOffset(model);
			}
			
		} else{
			// 类型为 1、3 时方向相反
			if (type == 1 || type == 3) {
				isLeftToRight = !isLeftToRight;
			}
			target = locateEnd(offset, isLeftToRight, isInRunDir, rtl, wrap);
		}
		
		return target;
	}
	
	@Override
	public long getOffsetOf(DocumentModel model) {
		return model.getLeafEndOffset(getLastOffset(model));
	}

	@Override
	public synchronized FloatRectangle getBoundsAt(long offset, boolean rtl, FloatRectangle dst) {
		// Builds a zero-width caret rectangle, one font line tall, on the leading or trailing edge
		// of the run depending on whether offset is past getLastOffset; toAdd stays 0, and only
		// the type 3 trailing edge also subtracts marginTop.
		DocumentModel model = getTextSource();
		dst = getBoundsIn(dst);
		float toAdd = 0; 
		long lastOffset = getLastOffset(model);
		if (this.type == 0) {
			if (offset <= lastOffset) {
				dst.setRect(dst.left - toAdd, dst.top, 0, font.getHeightFor(charAttrs));
			} else {
				dst.setRect(dst.left + dst.width + toAdd, dst.top, 0, font.getHeightFor(charAttrs));
			}
		} else if (this.type == 1) {
			if (offset <= lastOffset) {
				dst.setRect(dst.left + dst.width + toAdd, dst.top, 0, font.getHeightFor(charAttrs));
			} else {
				dst.setRect(dst.left - toAdd, dst.top, 0, font.getHeightFor(charAttrs));
			}
		} else if (this.type == 2){
			if (offset <= lastOffset) {
				dst.setRect(dst.left, dst.top - toAdd, 0, font.getHeightFor(charAttrs));
			} else {
				dst.setRect(dst.left, dst.top + dst.height + toAdd, 0, font.getHeightFor(charAttrs));
			}
		} else {
			if (offset <= lastOffset) {
				dst.setRect(dst.left, dst.top + dst.height + toAdd, 0, font.getHeightFor(charAttrs));
			} else {
				dst.setRect(dst.left, dst.top - toAdd - marginTop, 0, font.getHeightFor(charAttrs));
			}
		}
		return dst;
	}

	@Override
	public TextRun subRun(DocumentModel model, long begin, long end) {
		return null;
	}

	@Override
	public synchronized void draw(Canvas canvas, DecoratedGraphics g, float gx, float gy, float deltaY) {
		if (autoShape != null) {
			// x and y are the decoration origin: horizontal runs move y to the bottom edge, and
			// vertical runs move x right by 0.8 of the ascent.
			float x = this.x + gx;
			float y = this.y + gy;
			float startX = 0f;
			float startY = 0f;
			if (type == 0 || type == 1) {
				startX = (attributes == null ? 0 : ((PooledBorder)attributes).getLeftExtent());
				y += height;
			} else {
				startY = (attributes == null ? 0 : ((PooledBorder)attributes).getTopExtent());
				x += font.getAscentFor(charAttrs) * 0.8f;
			}
			
			// The border extent shifts the position only for paintShape and is subtracted right
			// after, so the run's layout position is unchanged.
			this.x += startX;
			this.y += startY;
			// 开始画图形
			paintShape(canvas, g, gx, gy, deltaY);
			this.x -= startX;
			this.y -= startY;
			
			// 画完图形，画一下文字标记
			byte oldLi = charAttrs.leftIndent;
			// leftIndent is zeroed only while decorations are drawn and restored afterwards, so
			// the shared format keeps its value.
			charAttrs.leftIndent = 0;
			if (charAttrs.style > 1) {
				float offset = 0f;
				if ((styleFlags & 0x20) != 0) {
					// The offset shrinks as the scale grows; e.g. deltaY 2 gives 0.75 with bit
					// 0x20 set and 0.25 without it.
					offset = 1.5f / deltaY;
				} else {
					offset = 0.5f / deltaY;
				}
				boolean horizontal = type == 0 || type == 1;
				TextLayout.drawDecorations(this, this.charAttrs, g, font, x - (horizontal ? 0f : offset),
						y - (horizontal ? offset : 0f)
						, gx, gy, width, height, paddingX, paddingY, type, layoutFlags, deltaY);
			}
			charAttrs.leftIndent = oldLi;
		}
	}

	@Override
	public void render(DocumentModel model, DocElement attr, LayoutContext style, RunAttributes runAttrs,
			LayoutParams pl) {
		TextAttributes textAttrs = this.textModel.getAttributes();
		TextAttributes paraAttrs = attr == null ? null : attr.getAttributes();
		AttrStyleManager deliverer = model.getAttributeStyleManager();
		// Without document fonts, the font and format come from style 0; with them, they come from
		// the view config and the text and paragraph attributes.
		if (!style.config.useDocFonts) {
			this.font = TextFontCache.getFontSetInfo(TextFontCache.getFontSetForAttr(deliverer, textAttrs, paraAttrs, 0));
			AttributeArraySet styleSet = new AttributeArraySet(deliverer.getStyleByID(0));
			this.charAttrs = deliverer.getCharFontAttrsForView(styleSet, styleSet, textModel.getOtherAttr());
			this.farEast = deliverer.isFarEastScript(textAttrs, paraAttrs);
		} else {
			CompositeFont compositeFont = TextFontCache.getFontSetForViews(textAttrs, paraAttrs, deliverer);
			if (style.config.docType == 23) {
				// 按样式 30 的字号缩放字体
				AttributeArraySet styleSet = new AttributeArraySet(deliverer.getStyleByID(30));
				// For docType 23 the font is scaled by the size of style 30 times pixelScale
				// divided by the current size, so a font of size 12 scaled to a target of 9 gets
				// ratio 0.75.
				compositeFont = TextFontCache.scaleFontSetFloat(compositeFont, deliverer.getFontSize(styleSet, styleSet) * UnitUtil.pixelScale / compositeFont.getSize());
			} 
			this.font = TextFontCache.getFontSetInfo(compositeFont);
			this.charAttrs = deliverer.getCharFontAttrsForView(style.config, textAttrs, paraAttrs, textModel.getOtherAttr());
			this.farEast = deliverer.isFarEastScript(textAttrs, paraAttrs);
		}
		
		//自动图形	
		int autoshapeType=deliverer.getAutoshape(textAttrs);
		autoShape = (ShapeObject) DocDoorsKit.getData(model.getAuxSheet(), 49, autoshapeType);
		if(autoShape!=null){
			// Painting is forced on for mode 6 shapes in docType 16 and when the shared attribute
			// -387 equals 2; otherwise TextLayout.isPlaceholderNeeded decides.
			if (autoShape.getModeByteE() == 6 && style.config.docType == 16) {
				skipPaint = false;
			} else {
				skipPaint = TextLayout.isPlaceholderNeeded(autoShape, style.config.docType);
			}
			
			if (model != null && AttrStyleHelper.findAttributeValue(model.getSharedAttrLib().cellArray(268435467, model.getAttrsID()), -387) == 2) {
				skipPaint = false;
			}
			if (autoShape != null && bounds == null) {
				bounds = new Bounds.Rect();
			}
			
			long layoutOffset = getLastOffset(model);
			// The run counts as being in the edit area only when the edit area of its last offset
			// equals this fixed value.
			inEditArea = MUtilities.getEditArea(layoutOffset) == 5764607523034234880L;
			// 检查图形里的内容是否需要重新适配
			if (autoShape != null && !inEditArea && style.config.docType == 10) {
				ObjectEditor obj = autoShape.getContent();
				needsRefit = obj != null && obj.getContentType() == 17;
			} 
			
		}
		
		if (style.wordMode == 1) {
			styleFlags |= 0x20;
		} else {
			// 0xdf clears only bit 0x20 and keeps the other bits.
			styleFlags &= 0xdf;
		}
		
		// 是否隐藏文字
		if (this.charAttrs.hidden) {
			if (style.hiddenTextMode == 0) {
				// Style 18 is greater than 1, so draw still takes its decoration branch for hidden
				// text.
				this.charAttrs.style = 18;
			}
		}
		
		if (style.config.useDocFonts && !style.config.layoutOnly) {
			// Border and shading are built only with document fonts and not for layout-only
			// passes; draw, measureRange and getStretch read the border back as a PooledBorder.
			this.attributes = TextLayout.buildCharBorder(model, attr, this);
			this.renderer = TextLayout.getCharShadingColor(model, attr, this);
		}
		
		// 向上查找类型为 3 的父节点
		TextRun blocks;
		// The empty loop stops at the nearest ancestor whose page count is 3, which then gets a
		// maximum width of 150.
		for (blocks = getParent(); blocks != null && blocks.getPageCount() != 3; blocks = blocks.getParent()) {
		}
		if (blocks != null) {
			((ParaLayout) blocks).setMaxWidth(150.0F);
		}
	}
	
	// 把 textList 交给图形内文本的布局块处理
	public void setTextList(List<RevisionView> textList) {
		// getContent is called directly, so a shape must already have been resolved by render;
		// content that is not a ShapeTextObject is left alone.
		ObjectEditor obj = autoShape.getContent();
		if(obj instanceof ShapeTextObject){
			ShapeTextObject wpTextObject = (ShapeTextObject) obj;
			if(wpTextObject!=null){
				FlowLayoutBlock block = wpTextObject.ensureEditState();
				if(block!=null){
					block.removeItems(textList);
				}
			}
		}
	}
	
	/**
	 * 判断是否与给定矩形在排列方向上相交。
	 */
	@Override
	public boolean containsRect(float rx, float ry, float rw, float rh) {
		// Tests overlap only along the run's axis, with the margins widening the span; any
		// non-positive size gives false. E.g. horizontal, x 10, marginLeft 2, width 20,
		// marginRight 3 gives (8, 33), and rx 30 with rw 5 overlaps because 8 < 35 and 30 < 33.
		float minX = this.x - this.marginLeft;
		float minY = this.y - this.marginTop;
		float w = width;
		float h = height;
		if (!(rw <= 0 || rh <= 0 || w <= 0 || h <= 0)) {
			float maxX = w + (this.x + this.marginRight);
			float maxY = h + (this.y + this.marginBottom);
			return  (type == 0 || type == 1) && minX < rw + rx && rx < maxX || (type == 2 || type == 3) && minY < rh + ry && ry < maxY;
		}
		return false;
	}

	@Override
	public void setIndex(int newPos) {
		index = newPos;
	}

	@Override
	public int getEnd() {
		return span;
	}
	
	@Override
	public long locateEnd(long offset, boolean isLeftToRight, boolean isInRunDir, boolean[] rtl, boolean wrap) {
		DocumentModel model = getTextSource();
		long result;
		
		// -1 and -2 jump to the last and start offsets; other offsets step once, and a step that
		// leaves the run returns the opposite sentinel.
		if (offset == -1L) {
			rtl[0] = false;
			result = getLastOffset(model);
		} else if (offset == -2L) {
			rtl[0] = true;
			result = getStartOffset2(model);
		} else if (isLeftToRight) {
			result = getStartOffset2(model);
			// E.g. start 15: offset 15 gives 16 > 15 and returns -2, while offset 14 returns 15
			// with rtl true.
			if (1L + offset > result) {
				result = -2L;
			} else {
				rtl[0] = true;
			}
		} else {
			result = getLastOffset(model);
			// E.g. last offset 10: offset 10 gives 9 < 10 and returns -1, while offset 11 returns
			// 10 with rtl false.
			if (offset - 1L < result) {
				result = -1L;
			} else {
				rtl[0] = false;
			}
		}
		
		return result;
	}
	
	@Override
	public long getEndOffset2(DocumentModel model) {
		return model.getLeafStartOffset(getLastOffset(model));
	}
	
	
	@Override
	public void setLength(int noNewLineTextLength) {
		startOffset = noNewLineTextLength;
	}

	@Override
	public void setOffset(long newPos) {
		// do nothing
	}
	
	public void setRunAttrs(DocElement element) {
		this.textModel = element;
	}
	
	
	@Override
	public long getStartOffset2(DocumentModel model) {
		// E.g. anchor 100, startOffset 5 and span 1 give a last offset of 105 and a start offset
		// of 106.
		return getLastOffset(model) + span;
	}
	
	@Override
	public void setIndent2(int endLine) {
		// E.g. endLine 6 with startOffset 5 makes span 1.
		span = endLine - startOffset;
	}

	@Override
	public void setUnderlined(boolean isUnderlined) {
	}

	@Override
	public long getLastOffset(DocumentModel model) {
		return findAnchorOffset() + startOffset;
	}

	@Override
	public void setAlignment(byte runColorFlag) {
		layoutFlags = runColorFlag;
	}

	@Override
	public void setSpacing(int fix) {
	}

	@Override
	public void setVisible(boolean directionLeftToRight) {
		dirty6 = directionLeftToRight;
	}

	@Override
	public boolean isEmpty() {
		return dirty6;
	}
	
	@Override
	public float getWidthOf(DocumentModel model) {
		float extent = 0;
		// Uses the opposite axis to measureWidth: height for horizontal types and width for
		// vertical types.
		if (type == 0 || type == 1) {
			if (autoShape != null) {
				extent = WPShapeUtil.getRealRect(autoShape, bounds).height;
			} 
		} else {
			if (autoShape != null) {
				extent = WPShapeUtil.getRealRect(autoShape, bounds).width;
			} 
		}
		return extent;
	}

	/**
	 * 边框导致的偏移量
	 */
	@Override
	public float getStretch(boolean yOrN) {
		float f = 0f;
		if (this.attributes != null) {
			// Horizontal types report the border's bottom extent and vertical types its right
			// extent; without a border the result is 0.
			f = (type == 0 || type == 1) ? ((PooledBorder)this.attributes).getBottomExtent() : ((PooledBorder)this.attributes).getRightExtent();
		}
		return f;
	}

	@Override
	public CharFormat getAttrs() {
		return charAttrs;
	}

	@Override
	public byte getScript() {
		return alignment;
	}

	@Override
	public void setVerticalAlign(byte script) {
		this.alignment = script;
	}

	@Override
	public void setWidth(float width) {
		// setWidth and setHeight store the paddings passed to TextLayout.drawDecorations, not the run size.
		paddingX = width;
	}

	@Override
	public CompositeFontMetrics getFont() {
		return font;
	}

	@Override
	public void setDirection(byte direction) {
		this.extraFlags = direction;
	}

	public byte getDirection() {
		return this.extraFlags;
	}

	@Override
	public float getWidth() {
		return charAttrs.scale;
	}

	@Override
	public void setHeight(float height) {
		paddingY = height;
	}

	@Override
	public void setNewLine(boolean f2) {
	}
	
	@Override
	public float getAscent() {
		return 0;
	}

	@Override
	public void setUnderlineStyle(byte underlineStyle) {
	}

	@Override
	public void setDescent(float descent) {
	}

	@Override
	public void setFree(boolean pooled) {
		this.pooled = pooled;
	}

	@Override
	public synchronized void getEndPos() {
		// References are cleared before release, so a pooled run holds no font, format or shape.
		super.getEndPos();
		this.font = null;
		this.charAttrs = null;
		this.autoShape = null;
		release();
	}
	
	@Override
	public float getBaseline() {
		return 0;
	}
	
	@Override
	public Object newInstance() {
		// Only the element, offsets, span and font (shared by reference) are copied; the format,
		// shape and bounds stay unset until render runs on the copy.
		AutoShapeRun copy = new AutoShapeRun(this.textModel);
		copy.startOffset = this.startOffset;
		copy.span = this.span;
		copy.font = this.font;
		return copy;
	}

	@Override
	public PoolBlock getBlock() {
		return owner;
	}

	@Override
	public void setBlock(PoolBlock pm) {
		this.owner = pm;
	}

	@Override
	public int getIndex() {
		return index;
	}

	/**
	 * 自动图形节点的类型
	 */
	@Override
	public int getPageCount() {
		return 21;
	}

}
