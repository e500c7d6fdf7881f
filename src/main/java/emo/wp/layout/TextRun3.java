package emo.wp.layout;

import emo.log.ErrorLog;

import android.graphics.Canvas;

import com.android.java.awt.Color;
import com.android.java.awt.Font;

import emo.border.PooledBorder;
import emo.text.font.CompositeFont;
import emo.text.font.CompositeFontMetrics;
import emo.text.font.DecoratedGraphics;
import emo.text.font.FontFallback;
import emo.text.font.TextFontCache;
import emo.text.layout.AbstractLayoutNode;
import emo.text.layout.CharFormat;
import emo.text.layout.CharSpacing;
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
import emo.wp.model.AttrStyleManager;
import emo.wp.factory.pool.Container;
import emo.wp.factory.pool.PoolBlock;

/**
 * 文本布局中的一段文本
 */
public class TextRun3 extends AbstractLayoutNode implements StyledRun, Container {
	
	/**
	 * 文本相对所在段落开始的偏移
	 */
	protected int offset;
	protected int length;
	
	/**
	 * 文本的字体
	 */
	protected CompositeFontMetrics font;
	
	/**
	 * 文本的属性
	 */
	protected CharFormat charAttrs;
	
	/**
	 * 文本的颜色
	 */
	protected Color color;
	
	public float insetX, insetY;
	public byte mode, styleFlags;
	
	private byte direction;
	
	private boolean valid = true, hidden, farEast, rtl, bidiJoin;
	private byte layoutFlags;
	private int noteType;
	
	private char[] chars;
	
	private PoolBlock host;
	private int index;
	
	public TextRun3(DocElement element) {
		setContainer(element);
	}
	
	private CharSpacing paragraph(){
		return chars != null ? null : (CharSpacing) getTextSource();
	}

	@Override
	public boolean isSelected() {
		return this.hidden;
	}

	@Override
	public int getLevel() {
		return 0;
	}

	@Override
	public boolean isVisible() {
		return farEast;
	}

	@Override
	public byte getAlignment() {
		return 0;
	}
	
	@Override
	public byte getVerticalAlign() {
		return direction;
	}

	@Override
	public Color getColor() {
		return color;
	}

	@Override
	public byte getBaseDirection() {
		return 0;
	}

	@Override
	public boolean isUnderlined() {
		return true;
	}

	public int getNoteType() {
		return this.noteType;
	}

	/**
	 * 未处于有效状态时归还到对象池
	 */
	public void validate() {
		if (!valid) {
			valid = true;
			ObjectFactory.tPool.release(this);
		}
	}
	
	private char[] readChars(DocumentModel doc, long start, long end) {
		if (noteType == 2) {
			if (rtl) {
				// 取所在段落的范围，没有段落时使用给定范围
				TextRun run = getParent();
				long rangeStart;
				long rangeEnd;
				while (true) {
					if (run == null) {
						rangeEnd = end;
						rangeStart = start;
						break;
					}
					if (run.getPageCount() == 3 || run.getPageCount() == 4) {
						rangeStart = run.getStartOffset(doc);
						rangeEnd = run.getEndOffset(doc);
						break;
					}
					run = run.getParent();
				}
				char[] text = doc.getText(rangeStart, rangeEnd - rangeStart).toCharArray();
				int off = (int) (start - rangeStart), len = (int) (end - start);
				FontFallback.reorderCharsEx(text, off, len, 0, bidiJoin);
				char[] temp = new char[len];
				System.arraycopy(text, off, temp, 0, len);
				return temp;
			}
			return doc.getText(start, end - start).toCharArray();
		}
		// the text read for the run's range; a break (setIndent2) changes the range
		if (this.chars == null || this.chars.length != length) {
			String string = TextLayout.getRunText(doc, this, getStartOffset(doc));
			this.chars = string.toCharArray();
		}
		return this.chars;
	}

	/**
	 * 查找所在段落的开始位置
	 */
	private long findStart(DocumentModel doc) {
		for (TextRun run = getParent(); run != null; run = run.getParent()) {
			if (run.getPageCount() == 3 || run.getPageCount() == 4) {
				return run.getStartOffset(doc);
			}
		}
		return 0L;
	}

	@Override
	public float getSpacingFor(byte side, float width) {
		
		// 阿拉伯延长符 (tatweel) 的宽度
		float size = font.measureCharAt('\u0640', charAttrs, farEast, styleFlags);
		if (width - size > 0) {
			if (side == 0) {
				this.width += size;
			} else {
				height += size;
			}
		} else {
			size = 0;
		}
		
		return size;
	}
	
	@Override
	public float setIndent(int indent) {
		
		float proportion = 0;
		
		if (indent == 1) {
			float divisor;
			float dividend;
			if (rtl) {
				divisor = font.getArabHeightFor(charAttrs);
				dividend = font.getArabAscentFor(charAttrs);
			}	else {
				divisor = font.getHeightFor(charAttrs);
				dividend = font.getAscentFor(charAttrs);
			}
			
			proportion = dividend / divisor;
		}
		
		return proportion;
	}

	@Override
	public float measureWidth(DocumentModel doc, LayoutContext context, RunAttributes parentAttributes) {
		char[] chars = readChars(doc, getStartOffset(doc), getEndOffset(doc));
		CharSpacing paragraph = paragraph();
		if ((byte)(layoutFlags >> 4) == 0 && (layoutFlags & 0xf) == 0 && type != 0 && type != 1) {
			return TextLayout.measureRun(chars, font, charAttrs, y, paragraph, offset, farEast, type,
					context.complexTextNumber, Float.MAX_VALUE, styleFlags);
		}

		return TextLayout.measureWidth(chars, font, charAttrs, doc, context, parentAttributes,
				x, paragraph, offset, farEast, type, context.complexTextNumber, Float.MAX_VALUE,
				styleFlags);
	}

	@Override
	public float measureRange(DocumentModel doc, LayoutContext context, RunAttributes parentAttributes,
			long start, long end, boolean isEnd) {
		long startPos = getStartOffset(doc);
		int offset2 = startPos == start ? offset : offset + (int) (start - startPos);
		char[] chars = readChars(doc, start, end);
		CharSpacing paragraph = paragraph();
		float size;
		if ((byte) (layoutFlags >> 4) == 0 && (layoutFlags & 0xf) == 0 && type != 0 && type != 1) {
			size = TextLayout.measureRun(chars, font, charAttrs, y, paragraph, offset2, farEast, type,
					context.complexTextNumber, Float.MAX_VALUE, styleFlags);
			if (isEnd) {
				size = (getStyle() != null ? ((PooledBorder) getStyle()).getTopExtent() : 0) + size;
			}
		} else {
			size = TextLayout.measureWidth(chars, font, charAttrs, doc, context, parentAttributes, x,
					paragraph, offset2, farEast, type, context.complexTextNumber, Float.MAX_VALUE,
					styleFlags);
			if (isEnd) {
				if (type != 0 && type != 1) {
	        size = (getStyle() != null ? ((PooledBorder) getStyle()).getBottomExtent() : 0) + size;
	      } else {
	        size = (getStyle() != null ? ((PooledBorder) getStyle()).getLeftExtent() : 0) + size;
	      }
			}
		}

		return size;
	}

	@Override
	public int getCharCount() {
		return this.offset;
	}

	@Override
	public int layoutLine(DocumentModel doc, LayoutContext context, LayoutParams parameters,
			RunAttributes parentAttributes, float width, int lineFlags, DocElement lineRun) {
		CharSpacing paragraph = paragraph();
		long start = getStartOffset(doc);
		long end = start + length;
		int len = length;
		char[] chars = readChars(doc, start, end);
		int state = TextLayout.layoutChars(chars, font, this.charAttrs, width, paragraph, offset, farEast,
				context.complexTextNumber, this, lineFlags, context, parameters, parentAttributes, doc, styleFlags);
		if (noteType != 2 && length > 0) {
			if (state == 1 && !ErrorLog.hasFlag(lineFlags, 4)) {
				// a later run of the line keeps the characters that fit (layoutChars ended it before the one
				// that overflows): the line breaks at the word break at or before them (FontFallback.findBreakOffset)
			} else {
				if (state == 1) {
					this.width = measureRange(doc, context, parentAttributes, start, end, attributes != null);
				}
				this.length = len;
			}
		}

		return state;
	}
	
	/**
	 * 查找指定坐标在文本中对应的位置
	 * 
	 * @param x1 - 指定的X坐标
	 * @param y1 - 指定的Y坐标
	 * @param degExceeded - 返回位置是否位于字符之后
	 * @param isLeft - 命中结尾的控制字符时是否保留在结束位置
	 * @return 查找到的位置，没有文本时为-1
	 */
	@Override
	public long findOffset(final float x1, final float y1, boolean[] degExceeded, boolean isLeft) {
		
		DocumentModel doc = getTextSource();
		long endPos;
		
		if (noteType != 1) {
			
			//得到文本的开始的位置
			long startPos = getStartOffset(doc);
			
			//得到文本的结束的位置
			endPos = getEndOffset(doc);
			CharSpacing paragraph = paragraph();
			char[] chars = noteType == 2 ? readChars(doc, startPos, endPos) : doc.getText(startPos, endPos - startPos).toCharArray();
			
			if (chars != null && chars.length >= 1) {
				char ch = chars[chars.length - 1];
				float xx = this.x, yy = this.y;
				
				if (type == 1) {
					xx += width;
				} else if (type == 3) {
					yy += height;
				}
				
				if (attributes != null) {
					if (type != 0 && type != 1) {
						if (type == 2) {
							yy += attributes == null ? 0 : ((PooledBorder) attributes).getTopExtent();
						} else {
							yy -= attributes == null ? 0 : ((PooledBorder) attributes).getBottomExtent();
						}
					} else {
						xx += attributes == null ? 0 : ((PooledBorder) attributes).getLeftExtent();
					}
				}

				long position;
				if (type != 2 && type != 3) {
					position = TextLayout.getCharOffset(chars, font, charAttrs, xx, x1, paragraph, offset, type,
							false, doc.getComplexTextNumber(), styleFlags);
				} else if ((byte) (layoutFlags >> 4) == 0 && (layoutFlags & 0xf) == 0) {
					position = TextLayout.getCharOffset(chars, font, charAttrs, yy, y1, paragraph, offset,
							type, false, doc.getComplexTextNumber(), styleFlags);
				} else {
					position = TextLayout.getCharOffset(chars, font, charAttrs, yy, y1, paragraph, offset, type,
							false, doc.getComplexTextNumber(), styleFlags);
				}
				
				//加上文本的开始位置
				position += startPos;
				
				if (position == endPos) {
					if (ch >= '\n' && ch <= '\u000f') {
						if (isLeft) {
							degExceeded[0] = true;
						} else {
							endPos -= 1L;
							degExceeded[0] = false;
						}
					} else {
						degExceeded[0] = true;
						endPos = position;
					}
				} else if (position != textModel.getStartOffset(doc) && position != startPos) {
					degExceeded[0] = getLevel() == 0;
					endPos = position;
				} else {
					degExceeded[0] = false;
					endPos = position;
				}
			} else {
				endPos = -1L;
			}

		} else {
			boolean exceeded;
			
			switch (type) {
			case 0:
				exceeded = x1 > (x + width / 2);
				break;
			case 1:
				exceeded = x1 < (x + width / 2);
				break;
			case 2:
				exceeded = y1 > (y + height / 2);
				break;
			default:
				exceeded = y1 < (y + height / 2);
			}
			
			if (exceeded) {
				degExceeded[0] = true;
				endPos = getEndOffset(doc);
			} else {
				degExceeded[0] = false;
				endPos = getStartOffset(doc);
			}
		}
		
		return endPos;
	}
	
	/**
	 * 从指定位置移动到下一个位置，负数位置表示从文本的一端进入
	 */
	@Override
	public long locate(long offset, boolean isNext, boolean isOpenDoc, boolean[] degExceeded,
			boolean isFlag) {
		
		long value;
		DocumentModel doc = getTextSource();
		
		if (noteType == 2) {
			if (offset < 0L) {
				
				//根据进入的一端和文本方向决定起始位置
				boolean flag = offset == -1L ? (type == 1 || type == 3) : (type == 0 || type == 2);
				
				if (flag) {
					value = getStartOffset(doc) + 1;
					degExceeded[0] = true;
				} else {
					degExceeded[0] = false;
					value = getEndOffset(doc) - 1;
				}
			} else {
				value = locateEnd(offset, type == 1 ? !isNext : type == 3 ? !isNext : isNext, isOpenDoc,
						degExceeded, isFlag);
			}
		} else if (offset < 0L) {
			
			//根据进入的一端和文本方向决定起始位置
			boolean flag = offset == -1L ? (type == 1 || type == 3) : (type == 0 || type == 2);
			
			if (flag) {
				degExceeded[0] = true;
				value = getEndOffset(doc);
			} else {
				degExceeded[0] = false;
				value = getStartOffset(doc);
			}
		} else {
			value = locateEnd(offset, type == 1 ? !isNext : type == 3 ? !isNext : isNext, isOpenDoc,
					degExceeded, isFlag);
		}
		return value;
	}

	@Override
	public FloatRectangle getBoundsAt(long offset, boolean isNext, FloatRectangle bounds) {
		
		DocumentModel doc = getTextSource();
		FloatRectangle dest = getBoundsIn(bounds);
		
		if (noteType != 1) {
			long startPos = getStartOffset(doc);
			long endPos = getEndOffset(doc);
			
			// 搜索点必须大于开始点，并且必须小于结束点
			if (startPos < offset && offset < endPos) {
				
				CharSpacing paragraph = paragraph();
				int complexTextNumber = doc.getComplexTextNumber();
				
				//得到文本的开始点到光标位置的字符
				char[] chars = noteType == 2 ? readChars(doc, startPos, offset) : doc.getText(startPos, offset - startPos).toCharArray();
				
				if (chars != null) {
					
					if (type != 0 && type != 1) {
						
						float offset2;
						
						if ((byte) (layoutFlags >> 4) == 0 && (layoutFlags & 0xf) == 0) {
							offset2 = TextLayout.measureRun(chars, font, charAttrs, y, paragraph, this.offset, false,
									type, complexTextNumber, Float.MAX_VALUE, styleFlags);
							offset2 = (getStyle() != null ? ((PooledBorder) getStyle()).getTopExtent() : 0) + offset2;
						} else {
							offset2 = TextLayout.measureWidth(chars, font, charAttrs, doc, null, null,
									y, paragraph, this.offset, false, type, complexTextNumber, Float.MAX_VALUE,
									styleFlags);
							offset2 = (getStyle() != null ? ((PooledBorder) getStyle()).getBottomExtent() : 0) + offset2;
						}

						offset2 = type == 3 ? height - offset2 : offset2;
						
						dest.setRect(bounds.left, offset2 + bounds.top, getWidthOf(doc), 0f);
					} else {
						
						float size = TextLayout.measureWidth(chars, font, charAttrs, doc, null, null, x,
								paragraph, this.offset, false, type, complexTextNumber, Float.MAX_VALUE,
								styleFlags);
						size = (getStyle() != null ? ((PooledBorder) getStyle()).getLeftExtent() : 0) + size;
						dest.setRect((type == 1 ? width - size : size) + bounds.left, bounds.top, 0f,
								getWidthOf(doc));
					}
				}
				
			} else if (offset <= startPos) {
				
				if (type == 0) {
					dest.setRect(bounds.left - marginLeft, bounds.top, 0f, getWidthOf(doc));
				} else if (type == 1) {
					dest.setRect(bounds.left + bounds.width + marginRight, bounds.top, 0f, getWidthOf(doc));
				} else if (type == 2) {
					dest.setRect(bounds.left, bounds.top - marginTop, getWidthOf(doc), 0f);
				} else {
					dest.setRect(bounds.left, bounds.top + bounds.height + marginBottom, getWidthOf(doc), 0f);
				}
				
			} else {
				
				if (type == 0) {
					dest.setRect(bounds.left + bounds.width + marginRight, bounds.top, 0f, getWidthOf(doc));
				} else if (type == 1) {
					dest.setRect(bounds.left - marginLeft, bounds.top, 0f, getWidthOf(doc));
				} else if (type == 2) {
					dest.setRect(bounds.left, bounds.top + bounds.height + marginBottom, getWidthOf(doc), 0f);
				} else {
					dest.setRect(bounds.left, bounds.top - marginTop, getWidthOf(doc), 0f);
				}
				
			}
			
		} else {
			
			long startPos = getStartOffset(doc);
			float size;
			if (rtl) {
				size = font.getArabHeightFor(charAttrs);
			} else {
				size = font.getHeightFor(charAttrs);
			}
			
			if (type == 0) {
				if (offset <= startPos) {
					dest.setRect(bounds.left - 0f, bounds.top, 0f, size);
				} else {
					dest.setRect(bounds.left + bounds.width + 0f, bounds.top, 0f, size);
				}
			} else if (type == 1) {
				if (offset <= startPos) {
					dest.setRect(bounds.left + bounds.width + 0f, bounds.top, 0f, size);
				} else {
					dest.setRect(bounds.left - 0f, bounds.top, 0f, size);
				}
			} else if (type == 2) {
				if (offset <= startPos) {
					dest.setRect(bounds.left, bounds.top - 0f, 0f, size);
				} else {
					dest.setRect(bounds.left, bounds.top + bounds.height + 0f, 0f, size);
				}
			} else if (offset <= startPos) {
				dest.setRect(bounds.left, bounds.top + bounds.height + 0f, 0f, size);
			} else {
				dest.setRect(bounds.left, bounds.top - 0f, 0f, size);
			}
		}
		
		return dest;
	}
	
	/**
	 * The part [start, end) of the run, which LineLayout.splitRunAt keeps on a line that breaks
	 * inside the run: a run of the same leaf, with the format this one resolved.
	 */
	@Override
	public TextRun subRun(DocumentModel doc, long start, long end) {
		TextRun3 part = (TextRun3) ObjectFactory.createElement(textModel, (short) 0, doc);
		part.offset = offset + (int) (start - getStartOffset(doc));
		part.length = (int) (end - start);
		part.font = font;
		part.charAttrs = charAttrs;
		part.color = color;
		part.styleFlags = styleFlags;
		part.noteType = noteType;
		part.farEast = farEast;
		part.hidden = hidden;
		part.rtl = rtl;
		part.bidiJoin = bidiJoin;
		part.layoutFlags = layoutFlags;
		part.direction = direction;
		part.attributes = attributes;
		part.renderer = renderer;
		part.type = type;
		return part;
	}

	@Override
	public void draw(Canvas out, DecoratedGraphics g2d, float tx, float ty, float scale) {
		
		//保存文档模型对象
		DocumentModel doc = getTextSource();
		CharSpacing paragraph = paragraph();
		
		float x = this.x + tx;
		float y = this.y + ty;
		
		float startX;
		float startY = y;
		
		if (type != 0 && type != 1) {
			startX = x + (rtl ? font.getArabAscentFor(charAttrs) : font.getAscentFor(charAttrs));
			if (attributes != null) {				
				if (type == 2) {
					startY = ((PooledBorder) attributes).getTopExtent() + startY;
				} else {
					startY -= ((PooledBorder) attributes).getBottomExtent();
				}
			}
		} else {
			startY += rtl ? font.getArabAscentFor(charAttrs) : font.getAscentFor(charAttrs);
			startX = (attributes == null ? 0 : ((PooledBorder) attributes).getLeftExtent()) + x;
		}
		
		long start = getStartOffset(doc);
		long end = getEndOffset(doc);
		int complexTextNumber = doc.getComplexTextNumber();
		
		//画高亮背景色
		TextLayout.drawRunBackground(g2d, tx, ty, this,
				textModel, doc, charAttrs, type, false, scale);
		char[] chars = readChars(doc, start, end);
		
		//保存当前图形环境的字体和颜色
		//以及当前文本所用的字体和颜色，并在
		//绘制图形完成后再恢复原来的参数
		Font oldFont = g2d.getFont();
		Color oldColor = g2d.getColor();
		Font font = this.font.getFont();
		
		//设置图形字体
		if (scale != 1f) {
			font = TextFontCache.scaleFontSetFloat((CompositeFont) font, scale);
		}
		g2d.applyFont(font, charAttrs);
		
		//设置文本颜色
		g2d.setColor(this.color);
		
		if (type == 1) {
			startX += width;
		} else if (type == 3) {
			startY += height;
		}
		
		if (chars != null) {
			TextLayout.layoutSegment(chars, chars.length, startX, startY, g2d, this.font, paragraph, offset,
					0, type, layoutFlags, farEast, complexTextNumber, styleFlags, scale);
		}
		
		TextLayout.drawDecorations(this, charAttrs, g2d, this.font, startX, startY,
				tx, ty, width, height, insetX, insetY, type, layoutFlags, scale);
		//恢复原来的字体和颜色
		g2d.setFont(oldFont);
		g2d.setColor(oldColor);
	}

	@Override
	public void render(DocumentModel doc, DocElement lineRun, LayoutContext context,
			RunAttributes parentAttributes, LayoutParams parameters) {
		
		//得到当前的属性列表
		TextAttributes attrs = textModel.getAttributes();
		TextAttributes pattrs;
		if (lineRun == null) {
			pattrs = null;
		} else {
			pattrs = lineRun.getAttributes();
		}
		AttrStyleManager manager = doc.getAttributeStyleManager();
		
		//是否是双向字符连接
		bidiJoin = manager.getTextBidiJoint(attrs) == 1;
		
		CompositeFont compositeFont;
		if (!context.view.formatted) {
			compositeFont = TextFontCache.getFontSetForAttr(manager, attrs, pattrs, 0);
			font = TextFontCache.getFontSetInfo(compositeFont);
			color = manager.getNormalColor();
			AttributeArraySet resultAttrs = new AttributeArraySet(manager.getStyleByID(0));
			this.charAttrs = manager.getCharFontAttrsForView(resultAttrs, resultAttrs, textModel.getOtherAttr());
			farEast = manager.isFarEastScript(attrs, pattrs);
			this.charAttrs.hidden = manager.isHiddenForView(attrs, pattrs, context, true);
			this.charAttrs.underlined = manager.isField(attrs);
		} else {
			
			//取得文字的字体
			compositeFont = TextFontCache.getFontSetForViews(attrs, pattrs, manager);
			
			if (context.view.viewMode == 23) {
				AttributeArraySet resultAttrs = new AttributeArraySet(manager.getStyleByID(30));
				compositeFont = TextFontCache.scaleFontSetFloat(compositeFont,
						manager.getFontSize(resultAttrs, resultAttrs) * UnitUtil.pixelScale / compositeFont.getSize());
			}
			
			this.font = TextFontCache.getFontSetInfo(compositeFont);
			this.color = manager
          .getFontColorForView(attrs, pattrs, false, parentAttributes.kerning, parameters.backgroundColor);
			
			//获取文本属性值
        	this.charAttrs = manager.getCharFontAttrsForView(context.view, attrs, pattrs, textModel.getOtherAttr());
			
			hidden = charAttrs.hidden;
			farEast = manager.isFarEastScript(attrs, pattrs);
		}
		
		styleFlags |= compositeFont.styleId;
		noteType = manager.getNoteTextType(attrs);
		if (noteType != 2) {			
			String string = TextLayout.getRunText(doc, this, getStartOffset(doc));
			chars = string.toCharArray();
		}

		if (context.view.formatted && !context.view.hideBorders) {
			attributes = TextLayout.buildCharBorder(doc, lineRun, this);
			renderer = TextLayout.getCharShadingColor(doc, lineRun, this);
		}
		
		//文本隐藏
		if (charAttrs.hidden) {
			charAttrs.style = 18;
		}
	}

	@Override
	public void setBlock(PoolBlock host) {
		this.host = host;
	}
	
	/**
	 * 检测是否与指定的矩形相交
	 * 
	 * @param x1 - 矩形起始位置x
	 * @param y1 - 矩形起始位置y
	 * @param w1 - 矩形宽度
	 * @param h1 - 矩形高度
	 * @return 相交时返回true，否则返回false
	 */
	@Override
	public boolean containsRect(float x1, float y1, float w1, float h1) {
		
		float leftX = x - marginLeft;
		float topY = y - marginTop;
		float width1 = width;
		float height1 = height;
		
		if (!(w1 <= 0) && !(h1 <= 0) && !(width1 <= 0) && !(height1 <= 0)) {
			
			float rightX = width1 + (x + marginRight);
			float bottomY = height1 + (y + marginBottom);
			
			//类型0和1比较x方向
			if ((type == 0 || type == 1) && leftX < x1 + w1 && x1 < rightX) {
				return true;
			}
			
			//类型2和3比较y方向
			if ((type == 2 || type == 3) && topY < y1 + h1 && y1 < bottomY) {
				return true;
			}
		}

		return false;
	}

	@Override
	public void setIndex(int num) {
		this.index = num;
	}

	@Override
	public int getEnd() {
		return this.length;
	}

	/** The run's first and end offsets, as the line layout and its hit tests read a run's range (getLastOffset, getStartOffset2). */
	@Override
	public long getLastOffset(DocumentModel doc) {
		return getStartOffset(doc);
	}

	@Override
	public long getStartOffset2(DocumentModel doc) {
		return getEndOffset(doc);
	}

	/**
	 * 从指定位置向前或向后移动一个位置，-1和-2分别表示从文本的尾部和头部进入
	 */
	@Override
	public long locateEnd(long offset, boolean isNext, boolean isOpenDoc, boolean[] degExceeded,
			boolean isFlag) {
		
		long value;
		DocumentModel doc = getTextSource();
		
		if (noteType == 2) {
			
			if (offset == -1L) {
				degExceeded[0] = false;
				//最后一个字符
				value = getEndOffset(doc) - 1;
			} else if (offset == -2L) {
				//第一个字符之后
				value = getStartOffset(doc) + 1;
				degExceeded[0] = true;
			} else if (isNext) {
				
				//偏移量往后加一
				value = offset + 1;
				
				//得到文本的结束的位置
				long endPos = getEndOffset(doc);
				
				if (value > endPos) {
					value = -2L;
				} else {
					
					if (value == endPos) {						
						degExceeded[0] = true;
					}
					
					long startPos = getStartOffset(doc);
					
					//当前偏移量必须大于文本开始的偏移量
					if (value <= startPos) {						
						value = startPos + 1;
					}
				}
			} else {
				
				//偏移量往前减一
				value = offset - 1;
				
				//得到文本的开始的位置
				long startPos = getStartOffset(doc);
				
				if (value < startPos) {
					value = -1L;
				} else {
					
					if (value == startPos) {
						degExceeded[0] = false;
					}
					
					//当前偏移量必须小于文本结束的偏移量
					long endPos = getEndOffset(doc);
					if (value >= endPos) {						
						value = endPos - 1;
					}
				}

			}
			return value;
		}
		
		if (offset == -1L) {
			degExceeded[0] = false;
			value = getStartOffset(doc);
		} else if (offset == -2L) {
			degExceeded[0] = true;
			value = getEndOffset(doc);
		} else if (isNext) {
			value = getEndOffset(doc);
			if (offset + 1 > value) {
				value = -2L;
			} else {				
				degExceeded[0] = true;
			}
		} else {
			value = getStartOffset(doc);
			if (offset - 1 < value) {
				value = -1L;
			} else {				
				degExceeded[0] = false;
			}
		}
		
		return value;
	}
	
	@Override
	public void setLength(int length) {
		this.offset = length;
	}
	
	@Override
	public void setOffset(long offset) {
		
	}
	
	public void setContainer(DocElement parent) {
		this.textModel = parent;
	}

	/**
	 * The style flags the run's characters are measured and drawn with (layoutSegment's styleFlags).
	 */
	public int getStyleFlags() {
		return styleFlags;
	}

	@Override
	public long getEndOffset(DocumentModel doc) {
		return getStartOffset(doc) + length;
	}

	@Override
	public void setIndent2(int ind) {
		length = ind - offset;
	}

	@Override
	public void setUnderlined(boolean unlined) {
		
	}

	@Override
	public long getStartOffset(DocumentModel doc) {
		return findStart(doc) + offset;
	}

	@Override
	public void setAlignment(byte align) {
		layoutFlags = align;
	}

	/**
	 * The layout byte setAlignment stores (LineLayout's mapped direction); its two nibbles both 0
	 * mark the simple measuring path, as measureWidth tests them.
	 */
	public byte getAlign() {
		return layoutFlags;
	}

	@Override
	public void setSpacing(int spacing) {
		
	}

	@Override
	public void setVisible(boolean hide) {
		rtl = hide;
	}

	@Override
	public boolean isEmpty() {
		return this.rtl;
	}

	@Override
	public float getWidthOf(DocumentModel doc) {
		return rtl ? font.getArabHeightFor(charAttrs) : font.getHeightFor(charAttrs);
	}

	@Override
	public float getStretch(boolean isHungWord) {
		return attributes != null ? (type != 0 && type != 1
				? ((PooledBorder) attributes).getRightExtent()
				: ((PooledBorder) attributes).getBottomExtent()) : 0f;
	}

	@Override
	public CharFormat getAttrs() {
		return charAttrs;
	}

	@Override
	public void setVerticalAlign(byte vAlign) {
		mode = vAlign;
	}

	@Override
	public void setWidth(float width) {
		this.insetX = width;
	}

	@Override
	public CompositeFontMetrics getFont() {
		return this.font;
	}

	@Override
	public void setDirection(byte dire) {
		direction = dire;
	}

	public byte getDirection() {
		return direction;
	}

	@Override
	public void setHeight(float height) {
		insetY = height;
	}

	@Override
	public void setNewLine(boolean showPara) {
		
	}

	@Override
	public float getAscent() {
		return 0;
	}

	@Override
	public void setUnderlineStyle(byte style) {
		
	}

	@Override
	public void setDescent(float gap) {
		
	}

	@Override
	public void setFree(boolean validate) {
		this.valid = validate;
	}

	@Override
	public byte getScript() {
		return this.mode;
	}

	/**
	 * Clears the run's own state after AbstractLayoutNode's (reset calls it on release).
	 */
	@Override
	public void getEndPos() {
		super.getEndPos();
		this.font = null;
		this.color = null;
		this.offset = 0;
		this.length = 0;
		farEast = false;
		layoutFlags = 0;
		this.noteType = 0;
		this.chars = null;
		styleFlags = 0;
		bidiJoin = false;
		validate();
	}

	@Override
	public float getWidth() {
		return this.charAttrs.spacingAfter;
	}

	@Override
	public float getBaseline() {
		return 0;
	}

	@Override
	public Object newInstance() {
		TextRun3 clone = new TextRun3(this.textModel);
		clone.offset = this.offset;
		clone.length = this.length;
		clone.font = this.font;
		clone.color = this.color;
		clone.chars = this.chars;
		clone.noteType = this.noteType;
		clone.styleFlags = styleFlags;
		return clone;
	}

	@Override
	public PoolBlock getBlock() {
		return this.host;
	}

	@Override
	public int getIndex() {
		return index;
	}

	@Override
	public int getPageCount() {
		return 15;
	}
}
