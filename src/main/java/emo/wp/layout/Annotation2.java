/*
 * Lays out and draws a two-line revision annotation: the caller's label on the first line and a
 * bold label chosen from the revision type on the second. Instances come from the shared static
 * pool through obtain and are filled by initialize, which sets metrics, size, color and character
 * format. The five-argument draw then renders them. recycle clears the drawing state and hands the
 * object back to the pool, and the attached flag, which setFree writes, keeps one object from
 * being released twice.
 */
package emo.wp.layout;

import android.graphics.Canvas;
import android.view.View;

import com.android.java.awt.Color;
import com.android.java.awt.Font;

import emo.ebeans.Theme;
import emo.resource.comment.Labels;
import emo.ss.model.ShareObject;
import emo.text.font.CompositeFont;
import emo.text.font.CompositeFontMetrics;
import emo.text.font.DecoratedGraphics;
import emo.text.font.TextFontCache;
import emo.text.layout.Border;
import emo.text.layout.CharFormat;
import emo.text.layout.FloatRectangle;
import emo.text.layout.LayoutContext;
import emo.text.layout.RunAttributes;
import emo.text.layout.TextRun;
import emo.text.style2.AttributeArraySet;
import emo.text.style2.DocElement;
import emo.text.style2.DocumentModel;
import emo.unit.UnitUtil;
import emo.wp.factory.pool.Container;
import emo.wp.factory.pool.ObjectPool;
import emo.wp.factory.pool.PoolBlock;
import emo.wp.model.AttrStyleManager;

import unnamed.BitmapCanvas;

public class Annotation2 extends TextFragment implements Border
{
	/**
	 * Shared by every instance; created once in the static block and used by obtain and
	 * returnToPool.
	 */
	public static ObjectPool pool;
	protected float x;
	protected float y;
	protected float width;
	protected float height;
	private float startX;
	private float ascent;
	private float endX;
	private byte alignment;
	private byte verticalAlign;
	protected short format;
	private long startOffset;
	private long endOffset;
	private float textWidth;
	private float extraWidth;
	private byte type;
	private Color color;
	/**
	 * Caller-supplied text drawn on the first line; draw casts it to String.
	 */
	private Object firstText;
	/**
	 * Revision label from getLabel, drawn on the second line and the only text measured for
	 * textWidth.
	 */
	private Object secondText;
	private CompositeFontMetrics metrics;
	private float scale;
	protected DocElement element;
	private CharFormat charFormat;
	private TextRun parentRun;
	private BitmapCanvas bitmapCanvas;
	private PoolBlock block;
	private int index;
	/**
	 * True while the object is not waiting to be released; returnToPool releases only when it is
	 * false, then sets it back to true.
	 */
	private boolean attached;
	/**
	 * Template handed to pool.acquire, built lazily from the element of the first obtain call.
	 */
	private static Container prototype;
	/**
	 * Drops the references and position values that draw reads, so a recycled object holds no
	 * document objects and draw skips it until initialize runs again; size, offsets and format are
	 * left as they are, which releaseElements resets as well.
	 */
	private void clearFields() 
	{
		this.metrics = null;
		this.charFormat = null;
		this.parentRun = null;
		this.firstText = null;
		this.secondText = null;
		this.element = null;
		this.color = null;
		this.bitmapCanvas = null;
		this.x = 0.0F;
		this.y = 0.0F;
		this.startX = 0.0F;
		this.ascent = 0.0F;
		this.endX = 0.0F;
		this.scale = 0.0F;
	}
	// Builds the bold metrics used to draw the revision labels.
	private CompositeFontMetrics createMetrics(DocumentModel documentModel, long type, DocElement element, RunAttributes runAttributes)
	{
		AttrStyleManager attributeStyleManager = documentModel.getAttributeStyleManager();
		AttributeArraySet attributeArraySet = new AttributeArraySet();
		attributeStyleManager.setBold(attributeArraySet, true);
		attributeStyleManager.setBoldComplexText(attributeArraySet, true);
        // The base size is read from an attribute set holding only the two bold flags and
        // converted to pixels by UnitUtil.pixelScale.
        float baseSize = attributeStyleManager.getFontSize(attributeArraySet, attributeArraySet) * UnitUtil.pixelScale;
		CompositeFont fontSetByStyleId = TextFontCache.getFontSetByStyleId(attributeStyleManager, 153, attributeArraySet);
		// The style-153 font set is resized by the ratio (its size + 0.5) / baseSize, for example
		// 11.5 against a base of 12 gives 1.0, then styled with 1 and turned into metrics.
		return TextFontCache.getFontSetInfo(TextFontCache.styleFontSet(TextFontCache.scaleFontSetFloat(fontSetByStyleId, (fontSetByStyleId.getSize() + 0.5f) / baseSize), 1));
	}
	/**
	 * Elements passed on later calls reach the fragment only through setElement; the prototype
	 * keeps the element of the first call.
	 */
	public static Annotation2 obtain(DocElement element)
	{
		if(prototype == null)
		{
			prototype = new Annotation2(element);
		}
		Annotation2 fragment = (Annotation2) pool.acquire(prototype);
		fragment.setElement(element);
		return fragment;
	}
    @Override
	public int getType()
	{
		return 0;
	}
    @Override
	public FloatRectangle getBoundsIn(FloatRectangle floatRectangle)
	{
		// A null argument gets a fresh rectangle, so callers may pass one to reuse or null to
		// allocate.
		if(floatRectangle == null)
		{
			floatRectangle = new FloatRectangle();
		}
		floatRectangle.setRect(this.x, this.y, this.width, this.height);
		return floatRectangle;
	}
    @Override
	public float getAscentOf(byte axis)
	{
		return axis == 1? this.y:this.x;
	}
    @Override
	public float getDescentOf(byte axis)
	{
		return axis==1?this.height:this.width;
	}
    @Override
	public void moveTo(float baseline, float top)
	{
		this.x = baseline;
		this.y = top;
	}

    @Override
	public float getTrailingWidth()
	{
		return 0;
	}
    @Override
	public void setLeadingWidth(float leading)
	{
		this.height = leading;
	}

    @Override
	public float getExtent()
	{
		return this.width;
	}
    @Override
	public float measureOffset(long offset, float x, LayoutContext context, RunAttributes runAttributes, DocumentModel textSource)
	{
		return 0.0F;
	}
    @Override
	public float measureEmpty(boolean flag)
	{
		return 0.0F;
	}
    @Override
	public int getMappedIndex(int index)
	{
		return 0;
	}
    @Override
	public void moveBy(float width, float height)
	{
		this.width = width;
		this.height = height;
	}
    @Override
	public float getExtraWidth(int index)
	{
		return 0.0F;
	}
    @Override
	public boolean allowsPunctuationOverflow()
	{
		return false;
	}
    @Override
	public float getSheetIndex()
	{
		return this.height;
	}
    @Override
	public void setIndex(int index)
	{
		this.index = index;
	}
    @Override
	public int getIndex()
	{
		return this.index;
	}
    @Override
	public TextRun getLastChild()
	{
		return this.parentRun;
	}
    @Override
	public float getHeight()
	{
		return this.scale;
	}
    @Override
	public short getFormat()
	{
		return this.format;
	}
	public DocElement getElement()
	{
		return this.element;
	}
    @Override
	public DocumentModel getTextSource()
	{
		// Null until appendRun has attached a parent run; getView5 follows the same rule.
		return this.parentRun != null?this.parentRun.getTextSource():null;
	}
    @Override
	public void draw(Canvas canvas, DecoratedGraphics decoratedGraphics, float left, float top, int count, byte kind, short style, byte mode, float scale)
	{
	}
    @Override
	public void setBounds4(float x, float y, float width, float height)
	{
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}
    @Override
	public float getX()
	{
		return this.x;
	}
    @Override
	public float getY()
	{
		return this.y;
	}
    @Override
	public byte getAlignment()
	{
		return (byte)0;
	}

    @Override
    public View getView5() {
        if (parentRun != null) {
            return parentRun.getView5();
        }
        return null;
    }

    @Override
	public void setElement(DocElement element)
	{
		this.element = element;
	}
    @Override
	public void drawRange(DecoratedGraphics decoratedGraphics, float left, float top, float scale, long start, long end, AttributeArraySet attributeSet)
	{
	}
    @Override
	public void appendRun(TextRun run)
	{
		// The only setter of parentRun, which getLastChild, getTextSource and getView5 read.
		this.parentRun = run;
	}
    @Override
	public void drawHighlight(DecoratedGraphics decoratedGraphics, float left, float top, float scale, AttributeArraySet attributeSet)
	{
	}
    @Override
	public float getTotalWidth()
	{
		return this.textWidth+this.extraWidth;
	}
    @Override
	public int getSpacingEntry(int index)
	{
		return 0;
	}
    @Override
	public boolean containsWideSpace()
	{
		return false;
	}
    @Override
	public float getLineHeight() 
	{
		// Matches the spacing of the second baseline in draw: with an ascent of 10 stored in
		// lineHeight the result is 2 × 10 + 5 = 25.
		return 2*this.lineHeight + 5.0f;
	}
    @Override
	public void setBlock(PoolBlock block)
	{
		this.block = block;
	}
    @Override
	public void setFree(boolean pooled)
	{
		// Stores the flag in attached; passing false lets the next returnToPool release the
		// object.
		this.attached = pooled;
	}
    @Override
	public boolean isSpecialPair(char first, char second, int index, String text)
	{
		return false;
	}
    @Override
	public int getPageCount() {
		return 9;
	}

    @Override
    public void releaseElements() {
        // Resets what clearFields does plus size, widths, lineHeight, alignment, format and
        // offsets; unlike recycle it does not return the object to the pool.
        this.clearFields();
        this.width = 0.0F;
        this.height = 0.0F;
        this.textWidth = 0.0F;
        this.extraWidth = 0.0F;
        this.lineHeight = 0.0F;
        this.alignment = 0;
        this.format = 0;
        this.verticalAlign = 0;
        this.startOffset = 0L;
        this.endOffset = 0L;
    }

    public void initialize(DocumentModel documentModel, DocElement docElement, RunAttributes runAttributes, byte type, LayoutContext layoutContext, String label)
	{
		AttrStyleManager attributeStyleManager = documentModel.getAttributeStyleManager();
		this.type = type;
		this.firstText = label;
		// The second line's text is chosen from the revision type; types getLabel does not list
		// keep its initial string.
		this.secondText = this.getLabel(type);
		this.metrics = this.createMetrics(documentModel, type, docElement, runAttributes);
		// Width is the second label's width plus 15.
		this.textWidth = this.metrics.stringWidth(this.secondText.toString())+15;
		// lineHeight holds the ascent, which getLineHeight doubles.
		this.lineHeight = this.metrics.getAscent();
		// Sets width to textWidth and height to twice the font height, room for the two lines.
		this.moveBy(this.textWidth, 2*this.metrics.getHeight());
		short[] styleByID = attributeStyleManager.getStyleByID(153);
        // Insert and delete revisions take color and character format from style 153; an attribute
        // value of -2147483647 falls back to the theme shadow color.
        if (this.type == 1 || this.type == 2) {
            int attribute = attributeStyleManager.getAttribute(styleByID, -303);
            this.color = attribute == -2147483647 ? Theme.shadowColor : ShareObject.getColor(attribute);
            AttributeArraySet attributeSet = new AttributeArraySet(styleByID);
            this.charFormat = attributeStyleManager.getCharFontAttrsForView(layoutContext.viewContext, attributeSet, attributeSet, null);
        }
		else
		{
			// Other types always use the shadow color and a default CharFormat, with leftIndent
			// set to 1 when attribute -298 of style 153 equals 1.
			this.color = Theme.shadowColor;
			this.charFormat = new CharFormat();
            if (attributeStyleManager.getAttribute(styleByID, -298) == 1) {
                this.charFormat.leftIndent = 1;
            }
		}
	}
	/**
	 * Types 12, 17 and 19 map to the format label, 1 to the insert label and 2 to the delete
	 * label; any other type keeps the initial string.
	 */
	public String getLabel(byte type)
	{
		String str = "暂时未实现的修订属性";
		switch (type)
		{
			case 12:
			case 17:
			case 19: {
				str = Labels.formatLabel;
				break;
			}
			case 1:
				str = Labels.insertLabel;
				break;
			case 2: {
				str = Labels.deleteLabel;
				break;
			}
		}
		return str;
	}
    @Override
	public float getWidth()
	{
		return this.charFormat.spacingAfter;
	}
    @Override
	public void setFormat(short format)
	{
		this.format = format;
	}
    @Override
	public void setAscent(float ascent)
	{
		this.ascent = ascent;
	}
    @Override
	public float getDescent()
	{
		return this.ascent;
	}
    @Override
	public void setLeft(float top)
	{
		this.y = top;
	}
    @Override
	public void setBaseline(float baseline)
	{
		this.x = baseline;
	}
    @Override
	public float getSpan()
	{
		return this.startX;
	}
    @Override
	public void setStartX(float startX)
	{
		this.startX = startX;
	}
    @Override
	public float getTop()
	{
		return this.endX;
	}
    @Override
	public void setEndX(float endX)
	{
		this.endX = endX;
	}
	// Draws the label text on the first line and the revision label on the second.
    @Override
	public synchronized void draw(Canvas canvas, DecoratedGraphics decoratedGraphics, float x, float y, float scale)
	{
		// draw and recycle both lock this object, so fields are not cleared mid-draw; nothing is
		// drawn before initialize or after recycle, since clearFields nulls these fields.
		if(this.firstText != null &&  this.metrics != null && this.secondText != null)
        {
			Font font = decoratedGraphics.getFont();
			Color color = decoratedGraphics.getColor();
			Font font2 = this.metrics.getFont();
			// The font is rescaled only when the scale differs from 1, so at scale 1 the metrics
			// font is used as is.
			if (scale != 1.0f) {
				font2 = TextFontCache.scaleFontSetFloat((CompositeFont)font2, scale);
			}
			decoratedGraphics.applyFont(font2, this.charFormat);
			decoratedGraphics.setColor(this.color);
			// Both lines start at the fragment's x added to the caller's origin.
			float textX = x + this.x;
			// First baseline: one ascent below the fragment's top.
			float textY = this.y + y + this.metrics.getAscent();
            char[] chars = ((String) this.firstText).toCharArray();
			TextLayout.layoutSegment(chars, chars.length, textX, textY, decoratedGraphics, this.metrics, this, 0, 0, (short)0, (byte)0, false, 0, 0, scale);
			// Second baseline: two ascents plus 5 below the top, the spacing getLineHeight
			// reports.
			textY = this.y + y + this.metrics.getAscent() * 2 + 5.0f;
            chars = ((String) this.secondText).toCharArray();
			TextLayout.layoutSegment(chars, chars.length, textX, textY, decoratedGraphics, this.metrics, this, 0, 0, (short)0, (byte)0, false, 0, 0, scale);
			// Restores the caller's font and color so runs drawn after this one are unaffected.
			decoratedGraphics.setFont(font);
			decoratedGraphics.setColor(color);
		}
	}
    @Override
	public void setScale(float scale)
	{
		this.scale = scale;
	}
    @Override
	public void reset()
	{
		// Delegates to recycle, so reset also returns the object to the pool.
		this.recycle();
	}
    @Override
	public void setTop(float value)
	{
		this.width = value;
	}
    @Override
	public PoolBlock getBlock()
	{
		return this.block;
	}
    @Override
	public synchronized void recycle()
	{
		this.clearFields();
		this.returnToPool();
	}
    @Override
	public void returnToPool()
	{
		// attached starts true in the constructor, so release happens only after setFree(false),
		// and setting it true afterwards blocks a second release.
		if(!this.attached)
		{
			pool.release(this);
			this.attached = true;
		}
	}

    @Override
    public Object newInstance()
	{
		// The copy keeps element, position and lineHeight; everything else stays at its default
		// until initialize runs.
		Annotation2 annotation2 = new Annotation2(this.element);
		annotation2.x = this.x;
		annotation2.y = this.y;
		annotation2.lineHeight = this.lineHeight;
		return annotation2;
	}
    static
    {
        // Created once when the class loads; prototype starts null so the first obtain builds it.
        pool = new ObjectPool(512, 256);
        prototype = null;
    }

    public Annotation2(DocElement element) {
        super(element);
        // New objects count as attached, so none is released until setFree(false) is called.
        this.attached = true;
    }
}
