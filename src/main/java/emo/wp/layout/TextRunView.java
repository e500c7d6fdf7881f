/*
 * A pooled layout run that covers part of one document leaf. It resolves its font, color and
 * character format from model attributes, builds the characters it shows, measures and breaks them
 * through TextLayout, maps points and offsets to each other, and paints itself. Its offsets are
 * relative: getLastOffset is the leaf start found among its getLastChild ancestors plus start, and
 * getStartOffset2 adds endDelta to that. render must run before measuring, layout, draw or
 * getWidth, because those read font, fontAttrs and chars, which are null after construction or
 * reset. The available flag, release and reset tie each instance to the ObjectFactory.amPool pool.
 */
package emo.wp.layout;

import android.graphics.Canvas;

import com.android.java.awt.Color;
import com.android.java.awt.Font;

import emo.border.PooledBorder;
import emo.pg.layout.ContentTypes;
import emo.text.font.CompositeFont;
import emo.text.font.CompositeFontMetrics;
import emo.text.font.DecoratedGraphics;
import emo.text.font.FontFallback;
import emo.text.font.TextFontCache;
import emo.text.layout.AbstractLayoutNode;
import emo.text.layout.CharFormat;
import emo.text.layout.FloatRectangle;
import emo.text.layout.LayoutContext;
import emo.text.layout.LayoutParams;
import emo.text.layout.RunAttributes;
import emo.text.layout.StyledRun;
import emo.text.layout.TextRun;
import emo.text.style2.AttributeArraySet;
import emo.text.style2.DocElement;
import emo.text.style2.DocumentModel;
import emo.text.style2.TextAttributes;
import emo.unit.UnitUtil;
import emo.wp.factory.pool.Container;
import emo.wp.factory.pool.PoolBlock;
import emo.wp.funcs.caption.TextViewUtils;
import emo.wp.funcs.field2.FieldHandler;
import emo.wp.funcs.field2.FieldNode;
import emo.wp.funcs.field2.FieldParser;
import emo.wp.funcs.pagenum.PageNumberFormatter;
import emo.wp.model.AttrStyleManager;
import emo.wp.model.MUtilities;

public class TextRunView extends AbstractLayoutNode implements StyledRun, Container {
	/**
	 * Offset of the run from its leaf start; setLength writes it and getCharCount returns it.
	 */
	protected int start;
	/**
	 * Length of the run: getStartOffset2 is getLastOffset plus this, and setIndent2 derives it
	 * from an absolute end.
	 */
	protected int endDelta;
	protected CompositeFontMetrics font; //字体
	protected Color color;		
	public byte alignment;		// 上下角标，byte类型
	private byte direction; // 文字显示的方向
	protected CharFormat fontAttrs;	// 字符属性
	/**
	 * Filled by buildText at the end of render; null until then.
	 */
	private char[] chars; // 文字的字符数组
	/**
	 * Set in render from the strike or hidden format flags, and returned by isSelected.
	 */
	private boolean hidden;
	private boolean farEast;
	private PoolBlock owner;
	private int index;
	private byte flowMode; // CTL流方式
	/**
	 * Written by setAlignment; measuring and layout test both its high and low four bits.
	 */
	private byte layoutFlags;
	private int styleType;
	private int styleIndex;
	/**
	 * Seven field switches parsed in render, in the order \l \n \p \r \t \w \s, and passed to
	 * buildViewString.
	 */
	private boolean[] switchFlags; // 开关
	/**
	 * Bits 4 to 0x40 come from setUnderlineStyle and are read by getBaseDirection; bit 0x10000
	 * comes from setNewLine and is read by isUnderlined.
	 */
	private int flags;
	/**
	 * True while the instance is free; release hands it to the pool only when this is false.
	 */
	private boolean available;// 可获得的，判断
	/**
	 * Written by setVisible and returned by isEmpty; when set, buildText reorders the built
	 * characters.
	 */
	private boolean shapeEnabled;
	/**
	 * Set through setWidth and setHeight rather than the node's own size, and passed only to
	 * drawDecorations.
	 */
	public float extraWidth;
	public float extraHeight;

	public TextRunView(DocElement textModel) {
		this.available = true;
		setTextModel(textModel);
	}

	/*
	 * 得到文字的字符数组
	 */
	private char[] buildText(LayoutUnit paraView) {
		// Without a layout unit the text is taken whole from getParent2. Otherwise, when the
		// paragraph's last child exists, it follows the getRoot chain to the first type-3 node for
		// the begin limit and the duplicate chain to the first type-3 node for the end limit,
		// stopping at null or an empty run. A missing node leaves its limit at 0. The length
		// passed is end minus begin: begin 10 and end 25 give 15.
		long borderOffset = 0;
		char[] text = null;
		// paraview为空
		if (paraView == null) {
			// 得到文字并转换为字符数组
			text = getParent2().getText().toCharArray();
		} else {
			long beginLImit = 0;
			long endLImit = 0;
			// 得到父视图对象
			BlockLayout p = (BlockLayout) paraView.getLastChild();
			if (p != null) {
				TextRun tmp = paraView.getRoot();
				// tmp不为空或者不是伪节点
				while (tmp != null && !tmp.isEmptyRun()) {
					// 得到该TextRun的类型
					int type = tmp.getPageCount();
					if (type == 3) {
						beginLImit = tmp.getLastOffset(getTextSource());
						break;
					}
					// 循环得到下一个节点
					tmp = tmp.getRoot();
				}
				tmp = paraView.duplicate();
				while (tmp != null && !tmp.isEmptyRun()) {
					// 得到该TextRun的类型
					int type = tmp.getPageCount();
					if (type == 3) {
						borderOffset = tmp.getStartOffset2(getTextSource());
						endLImit = borderOffset;
						break;
					}
					// 循环得到下一个节点
					tmp = tmp.duplicate();
				}
			}
			// 构建显示的字符串
			String buf = TextViewUtils.buildViewString(getTextSource(),
					getLastOffset(getTextSource()), beginLImit, endLImit
							- beginLImit, styleIndex, styleType, switchFlags);
			// 字符串转成字符数组
			text = buf.toCharArray();
			// The characters are reordered in place over their full length, then copied into a new
			// array of the same length.
			if (shapeEnabled) {
				// 文字重排序
				FontFallback.reorderChars(text, 0, buf.length(),0);
				// 文字长度
				int len = text.length;
				// 创建一个数组来保存重排序的字符数组
				char[] tmpText = new char[len];
				// 拷贝字符数组到tmpText
				System.arraycopy(text, 0, tmpText, 0, len);
				text = tmpText;
			}
		}
		return text;
	}

	/*
	 * 判断是否选中
	 */
	@Override
	public boolean isSelected() {
		return hidden;
	}

	/*
	 * 得到GetView的级别
	 */
	@Override
	public int getLevel() {
		//TextRunView的级别
		return 0;
	}

	/*
	 * 判断是否可见
	 */
	@Override
	public boolean isVisible() {
		// Returns the far-east script flag resolved in render.
		return farEast;
	}

	/*
	 * 得到对齐方式，直接返回0
	 */
	@Override
	public byte getAlignment() {
		return 0;
	}

	@Override
	public byte getVerticalAlign() {
		// Per getBoundsAt: 0 horizontal, 1 horizontal reversed, 2 vertical, 3 vertical reversed.
		return this.direction;
	}

	/*
	 * 得到字体颜色
	 */
	@Override
	public Color getColor() {
		// 直接返回颜色
		return this.color;
	}

	/*
	 * 得到从左边到右边还是右边到左边的方向
	 */
	@Override
	public byte getBaseDirection() {
		// isMultiline is false here, so the flag bits decide the result in a fixed order: 4 gives
		// 0, 8 gives 1, 0x10 gives 2, and otherwise, if 0x20 is clear, 0x40 gives 4 or else 0.
		// Only 0x20 alone keeps 3. For flags 0x28, bit 8 is tested before 0x20 and the result is
		// 1.
		byte ztype = 3;
		//判断是否折行
		if (!isMultiline()) {
			if ((flags & 4) != 0) {
				ztype = 0;
			} else if ((flags & 8) != 0) {
				ztype = 1;
			} else if ((flags & 0x10) != 0) {
				ztype = 2;
			} else if ((flags & 0x20) == 0) {
				ztype = (flags & 0x40) != 0 ? (byte)4 : (byte)0;
			}
		}
		return ztype;
	}

	/*
	 * 判断是否有下划线
	 */
	@Override
	public boolean isUnderlined() {
		return (flags & 0x10000) != 0;
	}

	/**
	 * 得到段落层视图
	 */
	public final TextRun getParaLayout() {
		// Walks up through getLastChild until a ParaLayout is found, and returns null if there is
		// none.
		TextRun n = getLastChild();
		while (n != null && !(n instanceof ParaLayout)) {
			n = n.getLastChild();
		}
		return n;
	}

	public boolean isMultiline() {
		return false;
	}

	/**
	 * Stops at the first high-priority character; null or empty chars give false.
	 */
	public boolean hasFarEastChar() {
		// 判断终止符
		boolean ok = false;
		// 字符数组不为空
		if (chars != null) {
			// 文字的长度
			int len = chars.length;
			// 循环文字数组
			for (int i = 0; i < len; i++) {
				// 判断文字的高优先级
				if (FontFallback.isHighPriorityChar(chars[i], farEast)) {
					return true;
				} 
			}
		}
		return ok;
	}

	public char[] getChars() {
		return this.chars;
	}

	/**
	 * 释放
	 */
	public void release() {
		// Marking the instance free after handing it back keeps a second call from returning it to
		// the pool again.
		if (!this.available) {
			//放回对象池
			ObjectFactory.amPool.release(this);
			this.available = true;
		}
	}


	/*
	 * 测量阿拉伯连接符的宽度，空间足够时加到宽度或高度上
	 */
	@Override
	public float getSpacingFor(byte floorFlag, float fullLimit) {
		// Measures U+0640 with the run's format. The amount is added to width when floorFlag is 0,
		// else to height, but only if it stays strictly below fullLimit; otherwise 0 is returned.
		// Example: limit 5 and glyph 3 add 3.
		float width = this.font.measureCharAt('\u0640', this.fontAttrs,
				this.farEast, this.flowMode);//测量阿拉伯字符
		if ((fullLimit - width) > 0) {
			if (floorFlag == 0) {
				this.width += width;
			} else {
				this.height += width;
			}
		} else {
			width = 0;
		}
		return width;
	}

	/*
	 * 得到ascent占高度的比例
	 */
	@Override
	public float setIndent(int direction) {
		// Only direction 1 gives a nonzero ratio: ascent 12 over height 16 returns 0.75.
		float scale = 0;
		//判断方向
		if (direction == 1) {
			//得到高度
			float height = this.font.getHeightFor(fontAttrs);
			//得到Ascent并且求得比例
			scale = this.font.getAscentFor(fontAttrs) / height;
		}
		//返回比例
		return scale;
	}


	/**
	 * 测量文字宽度
	 */
	@Override
	public float measureWidth(DocumentModel model, LayoutContext context,RunAttributes attr) {
		// If any layoutFlags bit is set or the run is horizontal, the format-aware measureWidth is
		// used. Only vertical runs with no flags use measureRun, which takes flowMode.
		float adv = Float.MAX_VALUE;
		if (((byte)(layoutFlags >> 4)) != 0 || (layoutFlags & 0x0F) != 0
				|| direction == 0 || direction == 1) {
			adv = TextLayout.measureWidth(chars, font, fontAttrs, model, context, attr, y, null, start,
					farEast, direction, context.scale, adv,0);
		} else {
			adv = TextLayout.measureRun(chars, font, fontAttrs, y, null, start,
					farEast, direction, context.scale, adv, flowMode);
		}
		return adv;
	}
	
	@Override
	public float measureRange(DocumentModel model,LayoutContext context, RunAttributes attr,
			long startOffset, long endOffset,boolean raw){
		float adv = Float.MAX_VALUE;
		if (((byte)(layoutFlags >> 4)) != 0 || (layoutFlags & 0x0F) != 0
				|| direction == 0 || direction == 1) {
			adv = TextLayout.measureWidth(chars, font, fontAttrs, model, context, attr, y, null, start,
					farEast, direction, context.scale, adv,0);
			// With raw set, the border extent on the leading side is added: left for horizontal
			// runs, bottom for vertical ones. Nothing is added when there is no border attribute.
			if(raw){
				if (direction == 0 || direction == 1) {
					adv += getAttribute() != null ? ((PooledBorder)getAttribute()).getLeftExtent() : 0;
				}
				else {
					adv += getAttribute() != null ? ((PooledBorder)getAttribute()).getBottomExtent() : 0;
				}				
			}
		} else {
			adv = TextLayout.measureRun(chars, font, fontAttrs, y, null, start,//  测量阿拉伯字符串
					farEast, direction, context.scale, adv, flowMode);
			if (raw) {
				adv += getAttribute() != null ? ((PooledBorder)getAttribute()).getTopExtent() : 0;
			}
        }
		return adv;
	}

	/**
	 * 获得字符个数
	 */
	@Override
	public int getCharCount() {
		// Returns the start field, the same value setLength writes.
		return start;
	}



	/*
	 * 布局TextRun
	 */
	@Override
	public int layoutLine(
		DocumentModel model,
		LayoutContext context,
		LayoutParams status,
		RunAttributes attributes,
		float maxWidth,
		int state,
		DocElement textModel)
    {
		// For flagged or horizontal runs, the section attributes and model are dropped when the
		// layout level is 3 or more and the leaf's edit area is neither of two specific values.
		// endDelta is saved and restored around each such call, so it keeps its value across
		// layoutChars.
		int result;

		if ((byte)(layoutFlags >> 4) != 0 || (layoutFlags & 0x0F) != 0
				|| direction == 0 || direction == 1){
			long leafOffset = MUtilities.getEditArea(getLastOffset(model));
			if (status.level >= 3
					&& leafOffset != 1152921504606846976L && leafOffset != 2305843009213693952L){
				int tmp = endDelta;
				//布置TextRun
				result = TextLayout.layoutChars(chars, font, fontAttrs, maxWidth,
						null, start, farEast, context.scale, this, state, context,
						status, null, model,0);
				endDelta = tmp;
			}else{
				int tmp = endDelta;
				//布置TextRun
				result = TextLayout.layoutChars(chars, font, fontAttrs, maxWidth,
						null, start, farEast, context.scale, this, state, context,
						status, attributes, model,0);

				endDelta = tmp;
			}
		}else{
			//布置TextRun
			result = TextLayout.layoutChars(chars, font, fontAttrs, maxWidth,
					null, start, farEast, context.scale, this, state, context,
					status, null, null, 0);
		}
		// Bit 4 of state decides how a result of 1 is handled.
		boolean leftAlign = LineLayout.isBitSet(state , 4);
		// Without bit 4, a result of 1 collapses the run to zero length and size. With bit 4, the
		// result becomes 0. Any other result raises an endDelta of 0 to 1, so the run spans at
		// least one position.
		if (result == 1) {
			if (!leftAlign) {
				endDelta = 0;
				width = 0;
				height = 0;
			} else {
				result = 0;
			}
		} else {
			if (endDelta == 0) {
				endDelta = 1;
			}

		}
		status.laidOut = true;
		return result;
	}


	/**
	 * 根据GetView信息获得该View位置的Offset值
	 */
	@Override
	public long findOffset(float x, float y, boolean[] affinity, boolean hAlign) {
		long offset = 0;
		DocumentModel model = getTextSource();
		// A point in the left half maps to the run start with affinity true, and the right half to
		// the run end. Example: x 10 and width 20 split at 20.
		if (x < getX() + getBoundsWidth() / 2.0F) {
			affinity[0] = true;
			offset = getLastOffset(model);
		} else {
			affinity[0] = false;
			offset = getStartOffset2(model);
		}
		return offset;
	}




	/**
	 * 根据选择的区域得到一个Offset值
	 */
	@Override
	public long locate(long offset, boolean next, boolean hAlign,
			boolean[] affinity, boolean continuous) {
		// Negative offsets are direction requests. -1 counts as forward for directions 1 and 3;
		// other negatives count as forward for 0 and 2. Forward yields getLastOffset plus 1 with
		// affinity true; otherwise getStartOffset2 minus 1.
		if (offset < 0) {
			long newOffset;
			DocumentModel model = getTextSource();
			boolean forward = (offset == -1) ? (direction == 1
					|| direction == 3) :(direction == 0
							|| direction == 2);
			if (forward) {
				newOffset = getLastOffset(model)+1;
				affinity[0] = true;
			} else {
				affinity[0] = false;
				newOffset = getStartOffset2(model)-1;
			}
			return newOffset;
		}
		// Reversed directions flip next before delegating to locateEnd.
		if (direction == 1) {
			next = !next;
		} else if (direction == 3) {
			next = !next;
		}
		return locateEnd(offset, next,
				hAlign, affinity, continuous);
	}

	/**
	 * 根据偏移量得到Leaf
	 */
	@Override
	public long getOffsetOf(DocumentModel model) {
		// End of the leaf that contains the run start.
		return model.getLeafEndOffset(getLastOffset(model));
	}

	/**
	 * 得到Bounds
	 */
	@Override
	public FloatRectangle getBoundsAt(long offset, boolean next, FloatRectangle bounds	) {
		// Builds a zero-thickness caret rectangle whose thickness is the font height from
		// getWidthOf. Offsets at or before the run start sit on the leading edge for the
		// direction; later offsets sit on the trailing edge. Horizontal edges are pushed out by
		// marginLeft or marginRight.
		DocumentModel model = getTextSource();
		DocumentModel root = model;
		FloatRectangle bds = getBoundsIn(bounds); 
		if (offset <= getLastOffset(root)) {
			//判断文字的排序方式
			if (direction == 0) { 
				bds.setRect(bds.left - marginLeft, bds.top,
						0, getWidthOf(model));
			} else if (direction == 1) {// 水平反向
				bds.setRect(bds.left + bds.width, bds.top, 0,
						getWidthOf(model));
			} else if (direction == 2) {// 垂直
				bds.setRect(bds.left,
						bds.top, getWidthOf(model), 0);
			} else {// 垂直反向
				bds.setRect(
						bds.left, bds.top + bds.height,
						getWidthOf(model), 0);
			}
		} else {
			//判断文字的排序方式
			if (direction == 0) { 
				bds.setRect(bds.left + bds.width + marginRight, bds.top, 0,
						getWidthOf(model));
			} else if (direction == 1) {// 水平反向
				bds.setRect(bds.left, bds.top, 0, getWidthOf(model));
			} else if (direction == 2) {// 垂直
				bds.setRect(bds.left, bds.top + bds.height, getWidthOf(model), 0);
			} else {// 垂直反向
				bds.setRect(bds.left, bds.top, getWidthOf(model), 0);
			}
		}
		return bds;
	}

	@Override
	public TextRun subRun(DocumentModel model, long start, long end) {
		return null;
	}


	/**
	 * 每次进行画页时调用，画出所有得TextRun的内容
	 */
	@Override
	public synchronized void draw(Canvas g, DecoratedGraphics worker, float x,
			float y, float scale) {
		// Paints the background first, then shifts the origin to the baseline by the ascent on the
		// cross axis and by the border extent on the main axis.
		DocumentModel model = getTextSource();
		float ox = x + this.x;
		float oy = y + this.y;
		TextLayout.drawRunBackground(worker, x, y, this, this.textModel, model,
				fontAttrs, direction, false, scale);
		if (direction != 0 && direction != 1) {// 垂直
			ox += font.getAscentFor(fontAttrs);
			if (attributes != null) {
				if (direction == 2) {
					oy += ((PooledBorder)attributes).getTopExtent();
				} else {
					oy -= ((PooledBorder)attributes).getBottomExtent();
				}
			}
		} else {// 水平
			oy += font.getAscentFor(fontAttrs);
			ox += (attributes == null) ? 0 : ((PooledBorder)attributes)
					.getLeftExtent();
		}
		// draw characters
		int txtCtrl = model.getComplexTextNumber();
		// The worker's font and color are saved here and restored at the end, so later runs drawn
		// with the same worker are unaffected.
		Font oldFont = worker.getFont();
		Color oldColor = worker.getColor();
		Font f = font.getFont();
		// The font set is rescaled only when the scale differs from 1.
		if (scale != 1) {
			f = TextFontCache
					.scaleFontSetFloat((CompositeFont) f, scale);
		}
		worker.applyFont(f, fontAttrs);
		worker.setColor(color);
		// Reversed runs start painting from their far edge.
		if (direction == 1) {
			ox += width;
		} else if (direction == 3) {
			oy += height;
		}

		if (chars != null) {
			TextLayout.layoutSegment(chars, chars.length, ox, oy, worker, font, null,
					start, 0, direction, layoutFlags, farEast, txtCtrl,
					0, scale);
		}
		// Decorations are drawn after the glyphs and use the same shifted origin.
		TextLayout.drawDecorations(this, this.fontAttrs, worker,
				font, ox, oy, x, y, this.width, this.height, extraWidth, extraHeight, direction, layoutFlags, scale);
		worker.setFont(oldFont);
		worker.setColor(oldColor);
	}

	/**
	 * 根据Model节点复制文字字符创建TextRunView，在layout时用到
	 */
	@Override
	public void render(DocumentModel model, DocElement xtextModel,
			LayoutContext context, RunAttributes scetionAttr,
			LayoutParams layoutParams) {
		// 是否重新得到Fontset和颜色
		boolean flag = true;
		// 得到模型属性
		TextAttributes modelAttr = this.textModel.getAttributes();
		// Stays null when no parent element is given.
		TextAttributes parentAttr = null;
		if (xtextModel != null) {
			parentAttr = xtextModel.getAttributes();
		}
		AttrStyleManager attrStyleManager = model.getAttributeStyleManager();
		// In unstyled views, types 14 and 26 take a fixed style (ID 0 or 89) and clear flag, so
		// the shared block below does not overwrite their format.
		if (!context.viewAttrs.styled) {
			if (context.viewAttrs.viewType == 14 || context.viewAttrs.viewType == 26){
				int styleID = 0;
				CompositeFont fontSet = null;
				if (context.viewAttrs.viewType == 26) {
					styleID = 89;
				}
				fontSet = TextFontCache.getFontSetForAttr(attrStyleManager,modelAttr,parentAttr,styleID);
				flag = false;
				font = TextFontCache.getFontSetInfo(fontSet);
				color = attrStyleManager.getNormalColor();
				AttributeArraySet set = new AttributeArraySet(
						attrStyleManager.getStyle(attrStyleManager.getStyleIndexByID(styleID)));
				fontAttrs = attrStyleManager.getCharFontAttrsForView(
						set,
						set,
						this.textModel.getOtherAttr());
				farEast = attrStyleManager.isFarEastScript(modelAttr,parentAttr);
				fontAttrs.hidden = attrStyleManager.isHiddenForView(modelAttr,parentAttr,context,true);//判断是否隐藏
				fontAttrs.strike = attrStyleManager.isFieldHidden(modelAttr);//判断是否域隐藏
				// 域高亮
				fontAttrs.underlined = attrStyleManager.isField(modelAttr);//判断是否域
			} else if (context.viewAttrs.viewType == 20
					|| (getTextSource().getContentType() == 11 
					&& context.viewAttrs.viewType == 17)){
				// Types 20, and 17 with content type 11, use a Latin font set of size 32 and
				// black. flag stays true, so their format is recomputed below.
				CompositeFont fontSet = null;
				fontSet = TextFontCache.getFontSetForLatin(attrStyleManager, 
						modelAttr, parentAttr, 32.0F);
				font = TextFontCache.getFontSetInfo(fontSet);
				color = Color.black;
			}
		}else{
				// 根据属性为字体集字号赋值
				CompositeFont fontSet = TextFontCache.getFontSetForViews(modelAttr, parentAttr, attrStyleManager);
					// Type 23 scales the font set to style 30's size times pixelScale divided by
					// the current size. Example: size 10, pixelScale 1 and current 12 give a
					// factor of 10/12.
					if (context.viewAttrs.viewType == 23) {
						AttributeArraySet set = new AttributeArraySet(attrStyleManager
								.getStyle(30));
						float size = attrStyleManager.getFontSize(set, set); // 字号
						fontSet = TextFontCache.scaleFontSetFloat(fontSet,
								size * UnitUtil.pixelScale / fontSet.getSize());
					}	
					font = TextFontCache.getFontSetInfo(fontSet);
					// Presentation content types 1 and 3 keep the current color; other
					// presentation types take their color from getRunColor.
					if (ContentTypes.isPresentation(model.getContentType())) {
						if (model.getContentType() == 1
								|| model.getContentType() == 3) {
							flag = true;
						} else {
							color = ContentTypes.getRunColor(this, (ParaLayout) getParaLayout(),
									model);
							flag = true;
						}
					} else {
						// 获取修改文字颜色
						color = attrStyleManager.getFontColorForView(modelAttr,
								parentAttr, false, scetionAttr.kerning,
								layoutParams.backgroundColor);
					}
		}

		/*
		 * 重新赋值
		 */
		if (flag) {
			//复制字符属性
			fontAttrs = attrStyleManager.getCharFontAttrsForView(
					context.viewAttrs, modelAttr, parentAttr,
					this.textModel.getOtherAttr()); 
			//判断是否是远东的
			farEast = attrStyleManager.isFarEastScript(modelAttr,
					parentAttr);
			// For presentation content, the format color is black for types 1 and 3 and comes from
			// getFormatColor otherwise; the style is then adjusted.
			if (ContentTypes.isPresentation(model.getContentType())) {
				if (getTextSource().getContentType() != 1
						&& getTextSource().getContentType() != 3) {
					fontAttrs.color = ContentTypes.getFormatColor(this,
							(ParaLayout) getParaLayout(), model);
				} else {
					fontAttrs.color = Color.BLACK;
				}
				fontAttrs.style = ContentTypes.adjustStyle(fontAttrs.style,
						textModel, xtextModel, model);
			}
		}

		// A run counts as hidden when either the field-hidden flag or the hidden flag is set.
		this.hidden = fontAttrs.strike || fontAttrs.hidden;

		// Borders and shading are built only in styled views that are not simple.
		if (context.viewAttrs.styled && !context.viewAttrs.simple) {
			this.attributes = TextLayout.buildCharBorder(model, xtextModel, this);
			this.renderer = TextLayout.getCharShadingColor(model, xtextModel, this);
		}

		LayoutUnit layoutUnit = PageNumberFormatter.findPageNode(this);
		FieldNode field = ((FieldHandler) model.getHandler(4))
				.findFieldAt(getLastOffset(model));
		// The field at the run start supplies the style index, the style type and the switches.
		// Without a field or its text, the earlier values stay. The switch array is allocated once
		// and then reused.
		if (field != null) {
			String result = FieldParser.getTextBetween(model, field);
			if (result != null) {
				styleIndex = attrStyleManager.getStyleIndex(FieldParser.parseArgumentAfter(result, 74));
				styleType = attrStyleManager.getStyleType(styleIndex);
				if (switchFlags == null) {
					switchFlags = new boolean[7];
				}
				switchFlags[0] = FieldParser.containsWord(result, "\\l", true);
				switchFlags[1] = FieldParser.containsWord(result, "\\n", true);
				switchFlags[2] = FieldParser.containsWord(result, "\\p", true);
				switchFlags[3] = FieldParser.containsWord(result, "\\r", true);
				switchFlags[4] = FieldParser.containsWord(result, "\\t", true);
				switchFlags[5] = FieldParser.containsWord(result, "\\w", true);
				switchFlags[6] = FieldParser.containsWord(result, "\\s", true);
			}
		}

		// Built last because buildText reads styleIndex, styleType and switchFlags set just above.
		chars = buildText(layoutUnit);
		//是否隐藏
		if (fontAttrs.hidden) {
			//改变样式
			fontAttrs.style = 18;
		}
	}

	@Override
	public void setBlock(PoolBlock owner) {
		this.owner = owner;
	}

	/**
	 * @return true if this run intersects the argument rectangle.
	 */
	@Override
	public boolean containsRect(float x, float y, float width, float height) {
		// A non-positive size on either rectangle gives false. Only the main axis is compared,
		// with margins added. Example: x 10, marginLeft 2 and width 20 span 8 to 30, so a query at
		// 25 with width 10 intersects.
		boolean intersect = false;
		float _x1 = this.x - marginLeft;
		float _y1 = this.y - marginTop;
		float _width = this.width;
		float _height = this.height;
		if ((width <= 0) || (height <= 0) || (_width <= 0) || (_height <= 0)) {
			return false;
		}
		float _x2 = _width + (this.x + marginRight);
		float _y2 = _height + (this.y + marginBottom);

	    if (((direction == 0 || direction == 1)
				&& (_x1 < x + width) && (x < _x2))
				|| ((direction == 2 || direction == 3)
						&& (_y1 < y + height) && (y < _y2))) {
			intersect = true;
		}

		return intersect;
	}

	@Override
	public void setIndex(int index) {
		this.index = index;
	}

	@Override
	public int getPageCount() {
		// Fixed type code for this run; buildText and getLeafStart test other nodes' codes in the
		// same way.
		return 47;
	}

	@Override
	public int getEnd() {
		return endDelta;
	}

	@Override
	public long locateEnd(long offset, boolean next, boolean hAlign,
			boolean[] affinity, boolean continuous) {
		// -1 and -2 jump just outside the run start or end. Stepping forward past getStartOffset2
		// returns the sentinel -2, and stepping back below getLastOffset returns -1. Reaching
		// either boundary exactly sets the affinity. Example: in a run from 5 to 9, next from 9
		// gives 10, which returns -2.
		long newOffset;
		DocumentModel model = getTextSource();
		if (offset == -1) {
			affinity[0] = false;
			newOffset = getStartOffset2(model)-1;
		} else if (offset == -2) {
			affinity[0] = true;
			newOffset = getLastOffset(model)+1;
		} else{
			if (next) {
				newOffset = offset + 1;
				long last = getStartOffset2(model);
				if (newOffset > last) {
					newOffset = -2;
				} else if (newOffset == last) {
					affinity[0] = true;
				}
			} else {
				newOffset = offset-1;
				long start = getLastOffset(model);
				if (newOffset < start) {
					newOffset = -1;
				} else if (newOffset == start) {
					affinity[0] = false;
				}
			}
		}

		return newOffset;
	}

	@Override
	public long getEndOffset2(DocumentModel model) {
		// Start of the leaf that contains the run start.
		return model.getLeafStartOffset(getLastOffset(model));
	}

	public void setTextModel(DocElement owner) {
		this.textModel = owner;
	}
	/**
	 * 设置起始窗口的偏移量
	 */
	@Override
	public void setOffset(long offset) {
	}

	@Override
	public void setLength(int length) {
		start = length;
	}

	@Override
	public long getStartOffset2(DocumentModel model) {
		// Example: leaf start 100, start 4 and endDelta 3 give 107.
		return getLastOffset(model) + endDelta;
	}

	@Override
	public void setUnderlined(boolean underlined) {
	}

	@Override
	public long getLastOffset(DocumentModel model) {
		// Example: leaf start 100 and start 4 give 104.
		return getLeafStart(model) + start;
	}

	@Override
	public void setAlignment(byte alignment) {
		layoutFlags = alignment;
	}

	@Override
	public void setSpacing(int spacing) {
	}

	@Override
	public void setVisible(boolean visible) {
		shapeEnabled = visible;
	}

	@Override
	public boolean isEmpty() {
		return shapeEnabled;
	}

	@Override
	public void setIndent2(int indent) {
		// Turns an absolute end into a length: indent 7 with start 4 stores 3.
		endDelta = indent - start;
	}

	@Override
	public float getWidthOf(DocumentModel model) {
			// Returns the font height; getBoundsAt uses it as caret thickness.
			return this.font.getHeightFor(this.fontAttrs);
	}

	@Override
	public float getStretch(boolean sign) {
		// Horizontal runs report the bottom border extent and vertical runs the right one; 0 when
		// there is no border.
		if (attributes != null) {
			if (direction == 0 || direction == 1) {
				return ((PooledBorder)attributes).getBottomExtent();
			} else {
				return ((PooledBorder)attributes).getRightExtent();
			}
		}
		return 0;
	}

	@Override
	public CharFormat getAttrs() {
		return this.fontAttrs;
	}

	@Override
	public void setVerticalAlign(byte alignment) {
		this.alignment = alignment;
	}

	@Override
	public void setWidth(float width) {
		extraWidth = width;
	}

	/**
	 * 向上查找类型为3或4的节点，返回其偏移量
	 * @param tableModel
	 */
	public long getLeafStart(DocumentModel tableModel){
		// Returns getEndOffset2 of the nearest type-3 or type-4 ancestor, or 0 when none is found.
		TextRun node = getLastChild();
		while (node != null) {
			if(node.getPageCount() == 3 || node.getPageCount() == 4)
				return node.getEndOffset2(tableModel);
			node = node.getLastChild();
		}
		return 0;
	}

	@Override
	public CompositeFontMetrics getFont() {
		return this.font;
	}

	@Override
	public void setDirection(byte direction) {
		this.direction = direction;
	}

	public byte getDirection() {
		return this.direction;
	}

	@Override
	public void setHeight(float height) {
		extraHeight = height;
	}

	@Override
	public void setNewLine(boolean isNewLine) {
		// Sets or clears bit 0x10000, which isUnderlined reads.
		flags = isNewLine ? flags | 0x10000 : flags & (~0x10000);
	}

	@Override
	public float getAscent() {
		// Asian extra leading applies when any character is high priority; otherwise normal extra
		// leading applies.
		return hasFarEastChar() ? font.getAsianExtraLeadingFor(fontAttrs) : font.getNormalExtraLeadingFor(fontAttrs);
	}

	@Override
	public void setUnderlineStyle(byte style) {
		// Bits are only ever added, never cleared, so repeated calls accumulate and the bit
		// getBaseDirection tests first wins. Unknown styles act like 0.
		if (style == 0) {
			flags |= 4;
		} else if (style == 1) {
			flags |= 8;
		} else if (style == 2) {
			flags |= 0x10;
		} else if (style == 3) {
			flags |= 0x20;
		} else if (style == 4) {
			flags |= 0x40;
		} else {
			flags |= 4;
		}
	}

	@Override
	public void setDescent(float descent) {
	}

	@Override
	public void setFree(boolean available) {
		this.available = available;
	}

	@Override
	public byte getScript() {
		// Returns the value stored by setVerticalAlign.
		return this.alignment;
	}

	@Override
	public synchronized void reset() {
		// Clears the run's text, font and size state, then calls release, which acts only if
		// setFree had marked the instance as in use.
		super.reset();
		this.start = 0;
		this.endDelta = 0;
		this.font = null;
		this.color = null;
		this.width = 0;
		this.height = 0;
		this.fontAttrs = null;
		this.chars = null;
		this.switchFlags = null;
		this.release();
	}

	@Override
	public float getWidth() {
		// Reads spacingAfter from fontAttrs, so render must have run first.
		return this.fontAttrs.spacingAfter;
	}

	@Override
	public float getBaseline() {
		return 0;
	}

	@Override
	public Object newInstance() {
		// Carries over only textModel, start, endDelta and the font and color references. chars,
		// fontAttrs, flags and direction keep their defaults until render.
		TextRunView run = new TextRunView(this.textModel);
		run.start = this.start;
		run.endDelta = this.endDelta;
		run.font = this.font;
		run.color = this.color;
		return run;
	}

	@Override
	public PoolBlock getBlock() {
		return this.owner;
	}

	@Override
	public int getIndex() {
		return this.index;
	}



}
